package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The decoder of archives added with hash check on. The archive data is plain: the stream passes unchanged,
 * and the check itself is Midlet.addArchive comparing the INDEX value "hashcode" with the application's hash code.
 */
public final class HashChecker implements StreamDecoder, StreamFilter {
	public InputStream apply(InputStream in) {
		return in;
	}

	public InputStream wrap(InputStream in) throws IOException {
		return apply(in);
	}
}
