package unnamed;

/**
 * Device family with Bluetooth (Nokia).
 */
public class dk extends Platform {
	public boolean matches(String name) {
		return name.startsWith("nokia");
	}
}
