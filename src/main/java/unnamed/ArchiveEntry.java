package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * One line of the 'i' file of a simple archive: name, block, offset, length, title, extra fields.
 * The data starts at byte "offset" of block file "block" (named by its number, in the archive folder)
 * and continues from the start of the following block files.
 */
final class ArchiveEntry {
	private final ResourceArchive archive;
	private final String name;
	private final int block;
	private final int offset;
	private final int length;
	private final String tag;
	private final String[] parts;

	ArchiveEntry(ResourceArchive archive, String name, int block, int offset, int length, String tag, String[] parts) {
		this.archive = archive;
		this.name = name;
		this.block = block;
		this.offset = offset;
		this.length = length;
		this.tag = tag;
		this.parts = parts;
	}

	/** Opens the i-th block file of the entry (an empty stream if it is missing). */
	static InputStream openBlock(ArchiveEntry entry, int i) {
		InputStream in = new ResourceLocator(ResourceArchive.sourceOf(entry.archive), Integer.toString(entry.block + i)).open();
		return in != null ? in : new ByteArrayInputStream(new byte[0]);
	}

	static int getLength(ArchiveEntry entry) {
		return entry.length;
	}

	static int getOffset(ArchiveEntry entry) {
		return entry.offset;
	}

	static String getName(ArchiveEntry entry) {
		return entry.name;
	}

	static String getTag(ArchiveEntry entry) {
		return entry.tag;
	}

	static String[] getParts(ArchiveEntry entry) {
		return entry.parts;
	}
}
