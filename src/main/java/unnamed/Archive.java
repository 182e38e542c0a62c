package unnamed;

import java.io.InputStream;

/**
 * A container of named entries: a simple archive, an index archive or a folder of URLs.
 */
public interface Archive {
	/** Opens the named entry, or returns null if this archive has no such entry. */
	InputStream openEntry(String name);

	/** The locator of the archive folder. */
	ResourceLocator getSource();

	/** A value of the archive's INDEX file, or null. */
	String getIndexValue(String key);

	/** The title of the entry, or null. */
	String getEntryTag(String name);

	/** The extra fields of the entry, or null. */
	String[] getEntryParts(String name);
}
