/*
 * Chooses a Platform for the device once and caches it. It lowercases the microedition.platform
 * property and asks each of three platform classes in turn whether it matches. It also reports
 * optional capabilities from system properties and from whether certain classes can be loaded.
 */
package unnamed;

public final class PlatformDetector {
	private static Platform platform = null;

	private static Class nokiaPlatformClass;

	private static Class sonyEricssonPlatformClass;

	private static Class touchPlatformClass;

	/**
	 * Returns the microedition.platform System property or null if it isn't
	 * set.
	 * 
	 * @return optional device model name
	 */
	public static String getPlatformName() {
		return System.getProperty("microedition.platform"); //$NON-NLS-1$
	}

	public static Platform getPlatform() {
		if (platform == null) {
			String name = getPlatformName();
			if (name != null) {
				name = name.toLowerCase();
				// Each platform class is loaded by name on first use and kept in its field. An
				// instance that fails to construct or match is logged and skipped.
				Class[] classes = new Class[] {
						nokiaPlatformClass == null ? (nokiaPlatformClass = loadClass("unnamed.NokiaPlatform")) : nokiaPlatformClass,
						sonyEricssonPlatformClass == null ? (sonyEricssonPlatformClass = loadClass("unnamed.SonyEricssonPlatform")) : sonyEricssonPlatformClass,
						touchPlatformClass == null ? (touchPlatformClass = loadClass("unnamed.TouchPlatform")) : touchPlatformClass };
				for (int k = 0; k < classes.length; k++) {
					try {
						Platform p = ((Platform) classes[k].newInstance());
						if (p.matches(name)) {
							platform = p;
							break;
						}
					} catch (Exception e) {
						ResourceArchive.logError(null, e);
						continue;
					}
				}
				if (platform != null) {
					return platform;
				}
			}
			// Falls back to the base Platform when the property is unset or nothing matches, so
			// later calls never search again.
			platform = new Platform();
		}
		return platform;
	}

	public static boolean hasLocationApi() {
		return (hasSystemProperty("microedition.location.version"));
	}

	public static boolean hasBluetooth() {
		return getPlatform() instanceof NokiaPlatform
				|| hasSystemProperty("bluetooth.api.version")
				|| hasBluetoothClass();
	}

	private static boolean hasBluetoothClass() {
		try {
			Class.forName("javax.bluetooth.LocalDevice");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean hasSystemProperty(String name) {
		String x=System.getProperty(name);
		// Blank values and the literal text "null", in any case, count as absent.
		return (x != null) && x.length() > 0 && !x.equalsIgnoreCase("null");
	}

	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing platform class surfaces as an Error, which the catch of Exception in
			// getPlatform does not intercept.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
