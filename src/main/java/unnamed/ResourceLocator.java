/*
 * Resolves a URL, optionally relative to another locator's URL, and opens it through a shared
 * static array of protocol handlers. Each open walks the array in order, and the first handler
 * whose supports check accepts the URL opens the stream. register and registerAll replace the
 * array with a longer copy, so added handlers are consulted after the existing ones.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens resources by URL through the registered protocol handlers.
 */
public final class ResourceLocator implements ResourceSource {
	private static ResourceSource[] handlers = {new FileProtocolHandler(), new HttpProtocolHandler(),
			new ResourceProtocolHandler() };

	private String url;

	public ResourceLocator(String url) {
		this((String) null, url);
	}

	public ResourceLocator(ResourceLocator base, String url) {
		this(base.url, url);
	}

	private ResourceLocator(String baseUrl, String url) {
		if (url == null)
			throw new IllegalArgumentException("null");

		if (baseUrl != null) {

			// Keeps the base up to and including its last slash and appends url, e.g. base
			// "a/b/c.txt" with "d.png" gives "a/b/d.png"; a base with no slash contributes nothing
			// because lastIndexOf returns -1.
			this.url = baseUrl.substring(0, baseUrl.lastIndexOf('/') + 1) + url;
		}

		else

			this.url = url;
	}

	public final boolean supports(String url) {
		if (url != null) {
			// Handlers are asked with a lowercased copy here, while openForProtocol passes the URL
			// as given.
			String lowerCase = url.toLowerCase();
			for (int i = 0; i < handlers.length; i++)
				if (handlers[i].supports(lowerCase))
					return true;
		}
		return false;
	}

	/*
	 * Öffnet den InputStream für die im Konstruktor angegebene URL.
	 */
	public final InputStream open() {
		return openForProtocol(url);
	}

	public final InputStream openStream() {
		return openForProtocol(url);
	}

	public final byte[] readAll() throws IOException {

		InputStream is = open();
		if (is != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int lenin;
			try {
				// Reads 1024-byte chunks until read returns 0 or -1; the finally block closes the
				// stream even when a read throws, ignoring close errors.
				while ((lenin = is.read(buffer)) > 0) {
					bos.write(buffer, 0, lenin);
				}
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			return bos.toByteArray();
		}

		else
			throw new IllegalArgumentException("Stream could not open: " + url);
	}

	/*
	 * Öffnet den InputStream für die gegebenen URL.
	 */
	public final InputStream openForProtocol(String url) {
		// The first matching handler wins; an IllegalArgumentException is thrown when none
		// matches.
		for (int i = 0; i < handlers.length; i++)
			if (handlers[i].supports(url))
				return handlers[i].openForProtocol(url);
		throw new IllegalArgumentException("Protocol not supported: " + url);
	}

	/**
	 * Registriert ein neues ResourceSource-Objekt. Dieses Objekt
	 * übernimmt die Aufgabe eine bestimmte URL, resp. eine bestimmte Gruppe von
	 * URLs zu laden.
	 */
	public static void register(ResourceSource handler) {
		registerAll(new ResourceSource[] { handler });
	}

	/**
	 * Fügt ein ResourceSource-Objekt hinzu.
	 */
	public static void registerAll(ResourceSource[] source) {
		// Existing handlers are copied first and the new ones after them, so earlier entries keep
		// priority.
		ResourceSource[] newHandlers = new ResourceSource[handlers.length
				+ source.length];
		System.arraycopy(handlers, 0, newHandlers, 0, handlers.length);
		System.arraycopy(source, 0, newHandlers, handlers.length, source.length);
		handlers = newHandlers;
	}

	public final String toString() {
		return url;
	}

}
