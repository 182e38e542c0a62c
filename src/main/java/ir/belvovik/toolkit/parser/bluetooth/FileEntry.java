package ir.belvovik.toolkit.parser.bluetooth;

import java.io.InputStream;

import unnamed.ResourceLocator;

/**
 * A file offered for OBEX push. The path is a ResourceLocator URL; a length
 * below zero is counted from the file itself the first time it is asked for.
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
		if (length < 0) {
			length = 0;
			try {
				InputStream in = new ResourceLocator(path).open();
				if (in != null) {
					long count = 0;
					byte[] buffer = new byte[1024];
					int read;
					while ((read = in.read(buffer)) > 0) {
						count += read;
					}
					in.close();
					length = count;
				}
			} catch (Exception ex) {
				Logger.log("FileEntry", path, ex);
			}
		}
		return length;
	}
}
