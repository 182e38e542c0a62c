package unnamed;

import java.io.InputStream;

/**
 * Opens class-path (JAR) resources, named by absolute paths starting with "/"; null if absent.
 */
public final class ResourceProtocolHandler implements ResourceSource {
	public boolean supports(String url) {
		return url.startsWith("/");
	}

	public InputStream openForProtocol(String url) {
		return getClass().getResourceAsStream(url);
	}
}
