package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Opens file:// URLs through the JSR-75 file connection; null if the file does not exist.
 */
public final class FileProtocolHandler implements ResourceSource {
	public boolean supports(String url) {
		return url.startsWith("file://");
	}

	public InputStream openForProtocol(String url) {
		FileConnection file = null;
		try {
			file = (FileConnection) Connector.open(url, Connector.READ);
			return file.exists() ? file.openInputStream() : null;
		} catch (Exception e) {
			ResourceArchive.logError("Cannot open: " + url, e);
			return null;
		} finally {
			// the stream stays open after its connection is closed
			try {
				if (file != null)
					file.close();
			} catch (Exception e) {
			}
		}
	}
}
