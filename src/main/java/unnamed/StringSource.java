package unnamed;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

/**
 * An input stream over the UTF-8 bytes of a string.
 */
public final class StringSource extends ByteArrayInputStream {
	public StringSource(String text) {
		super(toUtf8(text));
	}

	private static byte[] toUtf8(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}
}
