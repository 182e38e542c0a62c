package unnamed;

import java.io.InputStream;

/**
 * A URL protocol handler of ResourceLocator.
 */
public interface ResourceSource {
	/** Tells whether this handler opens the given URL. */
	boolean supports(String url);

	/** Opens the URL; null when the resource cannot be found. */
	InputStream openForProtocol(String url);
}
