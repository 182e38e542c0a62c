package unnamed;

import java.io.Writer;

/**
 * A writer that collects what is written into a StringBuffer.
 */
public final class StringOutput extends Writer {
	private final StringBuffer content = new StringBuffer();

	public void write(char[] buffer, int offset, int length) {
		content.append(buffer, offset, length);
	}

	public void write(int ch) {
		content.append((char) ch);
	}

	public void write(String text) {
		content.append(text);
	}

	public void flush() {
	}

	public void close() {
	}

	/**
	 * @return the text written so far.
	 */
	public StringBuffer getContent() {
		return content;
	}
}
