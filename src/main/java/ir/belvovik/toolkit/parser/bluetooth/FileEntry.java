package ir.belvovik.toolkit.parser.bluetooth;

/**
 * A file offered for OBEX push. The path is a ResourceLocator URL; a length
 * below one is not known (no LENGTH header is sent).
 */
public final class FileEntry {
	private String name, description, type, path;
	private long length;

	public FileEntry(String name, String description, String type, long length, String path) {
		this.name = name;
		this.description = description;
		this.type = type;
		this.length = length;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public long getLength() {
		return length;
	}
}
