package unnamed;

import java.io.InputStream;

/**
 * Opens the short file URL forms "file:/path" and "file:path" as "file:///path".
 */
public final class FileResourceSource implements ResourceSource {
	public boolean supports(String url) {
		return url.startsWith("file:") && !url.startsWith("file://");
	}

	public InputStream openForProtocol(String url) {
		String path = url.substring(5);
		while (path.startsWith("/"))
			path = path.substring(1);
		return new FileProtocolHandler().openForProtocol("file:///" + path);
	}
}
