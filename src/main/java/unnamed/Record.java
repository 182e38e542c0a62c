package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * One record slot of a paged index: a "key<TAB>value" line.
 */
public final class Record {
	private final char[] buffer;
	private String key;
	private String value;
	int recordNumber;

	public Record(int maxRecordSize) {
		buffer = new char[maxRecordSize];
	}

	/**
	 * Reads the next line of a page file into this slot.
	 * @return false at the end of the page file
	 */
	public boolean load(Reader reader) throws IOException {
		// End of input right after a '\n' gives no extra empty record. A blank line gives an empty
		// key and value.
		int ch = reader.read();
		if (ch == -1)
			return false;
		int length = 0, tab = -1;
		while (ch != -1 && ch != '\n') {
			// '\r' is dropped and does not count toward the buffer length, so CRLF files read the
			// same.
			if (ch != '\r') {
				if (length == buffer.length)
					throw new IOException("record longer than max_record_size");
				// Only the first tab splits: "a\tb\tc" gives key "a" and value "b\tc".
				if (ch == '\t' && tab < 0)
					tab = length;
				buffer[length++] = (char) ch;
			}
			ch = reader.read();
		}
		if (tab < 0) {
			key = new String(buffer, 0, length);
			value = "";
		} else {
			key = new String(buffer, 0, tab);
			value = new String(buffer, tab + 1, length - tab - 1);
		}
		return true;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
