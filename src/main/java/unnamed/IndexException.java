package unnamed;

import java.io.IOException;

/**
 * Unchecked wrapper of an IOException met while reading a paged index.
 */
public final class IndexException extends RuntimeException {
	public IndexException(IOException cause) {
		super(cause.toString());
	}
}
