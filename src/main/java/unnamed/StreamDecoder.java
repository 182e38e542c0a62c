package unnamed;

import java.io.InputStream;

/**
 * Decodes the INDEX and 'i' streams of a simple archive.
 */
public interface StreamDecoder {
	InputStream apply(InputStream in);
}
