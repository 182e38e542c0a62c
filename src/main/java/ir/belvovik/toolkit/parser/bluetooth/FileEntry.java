package ir.belvovik.toolkit.parser.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.obex.ClientSession;
import javax.obex.HeaderSet;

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

	/**
	 * The OBEX headers of this file on the session: its name, and its description, type and length where known.
	 */
	HeaderSet headers(ClientSession session) {
		HeaderSet headers = session.createHeaderSet();
		headers.setHeader(HeaderSet.NAME, name);
		if (description != null) {
			headers.setHeader(HeaderSet.DESCRIPTION, description);
		}
		if (type != null) {
			headers.setHeader(HeaderSet.TYPE, type);
		}
		if (getLength() > 0) {
			headers.setHeader(HeaderSet.LENGTH, new Long(getLength()));
		}
		return headers;
	}

	/**
	 * Writes the bytes of the file to out.
	 */
	void copyTo(OutputStream out) throws IOException {
		InputStream in = new ResourceLocator(path).open();
		byte[] buffer = new byte[5120];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		in.close();
	}
}
