package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * One line of a page file 'i<k>' of an index archive: name, block, offset, length, title, alias, extra fields.
 * An entry with an alias stands for the entry of that name. The data is stored as in a simple archive.
 */
class IndexEntry {
	private final Archive index;
	private final String name;
	private final int block;
	private final int offset;
	private final int length;
	private final String value;
	private final String alias;
	private final String[] extra;

	IndexEntry(Archive index, String name, int block, int offset, int length, String value, String alias, String[] extra) {
		this.index = index;
		this.name = name;
		this.block = block;
		this.offset = offset;
		this.length = length;
		this.value = value;
		this.alias = alias;
		this.extra = extra;
	}

	/** Opens the i-th block file of the entry (an empty stream if it is missing). */
	static InputStream openBlock(IndexEntry entry, int i) {
		InputStream in = new ResourceLocator(entry.index.getSource(), Integer.toString(entry.block + i)).open();
		return in != null ? in : new ByteArrayInputStream(new byte[0]);
	}

	static String getName(IndexEntry entry) {
		return entry.name;
	}

	static int getOffset(IndexEntry entry) {
		return entry.offset;
	}

	static int getLength(IndexEntry entry) {
		return entry.length;
	}

	static String getAlias(IndexEntry entry) {
		return entry.alias;
	}

	static String getValue(IndexEntry entry) {
		return entry.value;
	}

	static String[] getParts(IndexEntry entry) {
		return entry.extra;
	}
}
