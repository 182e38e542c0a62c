package unnamed;

/**
 * Device family with Bluetooth (Nokia).
 */
public class NokiaPlatform extends Platform {
	public boolean matches(String name) {
		// Platform.matches receives the name in lower case, so this prefix is lower case too.
		return name.startsWith("nokia");
	}
}
