package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the INDEX and 'i' streams of an index archive.
 */
public interface StreamFilter {
	InputStream wrap(InputStream in) throws IOException;
}
