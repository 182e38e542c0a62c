/*
 * Streams one archive entry's bytes. The constructor opens block 0 and skips forward by the
 * entry's offset. read() then returns bytes until the entry length is reached, opening the next
 * block file whenever the current one ends.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the data of an index archive entry across its block files.
 */
final class ItemStream extends InputStream {
	private final IndexEntry entry;
	private final int length;
	private int position;
	private int blockIndex;
	private InputStream stream;

	ItemStream(ResourceIndex index, IndexEntry entry) {
		this.entry = entry;
		this.length = IndexEntry.getLength(entry);
		stream = IndexEntry.openBlock(entry, 0);
		try {
			long n = IndexEntry.getOffset(entry);
			// skip may return 0 before the end, so one byte is read instead; if that read also
			// ends the stream, the loop stops short.
			while (n > 0) {
				long skipped = stream.skip(n);
				if (skipped > 0)
					n -= skipped;
				else if (stream.read() >= 0)
					n--;
				else
					break;
			}
		} catch (IOException e) {
			ResourceArchive.logError("Error in item: " + IndexEntry.getName(entry), e);
		}
	}

	public int read() throws IOException {
		if (position >= length)
			return -1;
		int result = stream.read();
		// The current block is exhausted, so the entry continues in the next block.
		if (result == -1) {
			stream.close();
			stream = IndexEntry.openBlock(entry, ++blockIndex);
			result = stream.read();
		}
		if (result >= 0)
			position++;
		return result;
	}

	public int available() {
		return length - position;
	}

	public void close() throws IOException {
		stream.close();
	}
}
