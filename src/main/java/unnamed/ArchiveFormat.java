package unnamed;

import java.io.InputStream;

/**
 * The decoder of the loading-screen archives. Their INDEX and 'i' files are plain, so the stream passes unchanged.
 */
public final class ArchiveFormat implements StreamDecoder {
	public InputStream apply(InputStream in) {
		return in;
	}
}
