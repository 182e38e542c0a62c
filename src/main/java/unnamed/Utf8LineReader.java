package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * A decoding reader (UTF-8 unless another encoding is given) that also reads whole lines.
 */
public final class Utf8LineReader extends Reader {
	private final Reader in;
	/** A char read ahead by readLine after a '\r', or -2 if none. */
	private int pending = -2;

	public Utf8LineReader(InputStream stream) {
		this(stream, "UTF-8");
	}

	public Utf8LineReader(InputStream stream, String encoding) {
		Reader r;
		try {
			r = new InputStreamReader(stream, encoding);
		} catch (UnsupportedEncodingException e) {
			try {
				r = new InputStreamReader(stream, "UTF-8");
			} catch (UnsupportedEncodingException e2) {
				r = new InputStreamReader(stream);
			}
		}
		in = r;
	}

	public int read(char[] buffer, int offset, int length) throws IOException {
		if (length <= 0) {
			return 0;
		}
		if (pending != -2) {
			int ch = pending;
			pending = -2;
			if (ch == -1) {
				return -1;
			}
			buffer[offset] = (char) ch;
			int n = length > 1 ? in.read(buffer, offset + 1, length - 1) : 0;
			return n > 0 ? n + 1 : 1;
		}
		return in.read(buffer, offset, length);
	}

	public int read() throws IOException {
		if (pending != -2) {
			int ch = pending;
			pending = -2;
			return ch;
		}
		return in.read();
	}

	/**
	 * Reads a line ended by "\n", "\r\n" or "\r", without its end.
	 *
	 * @return the line, or null at the end of the input.
	 */
	public String readLine() {
		try {
			StringBuffer line = new StringBuffer();
			int ch = read();
			if (ch == -1) {
				return null;
			}
			while (ch != -1 && ch != '\n') {
				if (ch == '\r') {
					ch = in.read();
					if (ch != '\n') {
						pending = ch;
					}
					break;
				}
				line.append((char) ch);
				ch = read();
			}
			return line.toString();
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public void close() throws IOException {
		in.close();
	}
}
