package unnamed;

/**
 * One line of the 'i' file of a simple archive: name, block, offset, length, title, extra fields.
 * The data starts at byte "offset" of block file "block" (named by its number, in the archive folder)
 * and continues from the start of the following block files.
 */
final class ArchiveEntry extends IndexEntry {
	ArchiveEntry(ResourceArchive archive, String name, int block, int offset, int length, String tag, String[] parts) {
		super(archive, name, block, offset, length, tag, null, parts);
	}

	static String getTag(ArchiveEntry entry) {
		return getValue(entry);
	}
}
