package unnamed;

/**
 * Device family of Sony Ericsson phones.
 */
public class SonyEricssonPlatform extends Platform {
	public boolean matches(String name) {
		// Case-sensitive prefix test; a null name throws NullPointerException.
		return name.startsWith("sonyericsson");
	}
}
