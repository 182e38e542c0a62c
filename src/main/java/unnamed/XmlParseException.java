package unnamed;

/**
 * Thrown by XmlReader when the input ends.
 */
public final class XmlParseException extends Exception {
	public XmlParseException() {
	}
}
