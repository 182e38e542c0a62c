package unnamed;

/**
 * Device family of Sony Ericsson phones.
 */
public class cu extends Platform {
	public boolean matches(String name) {
		return name.startsWith("sonyericsson");
	}
}
