package unnamed;

import java.io.InputStream;

/**
 * An archive that is a plain folder: entry "name" is the resource "name" relative to the folder URL.
 * It has no INDEX, titles or extra fields. The empty name is no entry (it would open the folder itself).
 */
public final class UrlArchive implements Archive {
	private final ResourceLocator source;

	public UrlArchive(ResourceLocator source) {
		this.source = source;
	}

	public InputStream openEntry(String name) {
		if (name.length() == 0)
			return null;
		try {
			return new ResourceLocator(source, name).open();
		} catch (Exception e) {
			return null;
		}
	}

	public ResourceLocator getSource() {
		return source;
	}

	public String getIndexValue(String key) {
		return null;
	}

	public String getEntryTag(String name) {
		return null;
	}

	public String[] getEntryParts(String name) {
		return null;
	}
}
