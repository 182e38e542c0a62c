package unnamed;

/**
 * Touch-screen device family without a phone keypad: pages offer the on-screen keyboard.
 */
public class TouchPlatform extends Platform {
	public boolean matches(String name) {
		return name.indexOf("touch") >= 0;
	}

	public boolean hasKeyboard() {
		return true;
	}
}
