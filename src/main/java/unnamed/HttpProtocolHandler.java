package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Opens http:// and https:// URLs. The body is read whole, so the connection can be closed at once;
 * null unless the server answers 200.
 */
public final class HttpProtocolHandler implements ResourceSource {
	public boolean supports(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}

	public InputStream openForProtocol(String url) {
		HttpConnection http = null;
		InputStream in = null;
		try {
			http = (HttpConnection) Connector.open(url);
			if (http.getResponseCode() != HttpConnection.HTTP_OK)
				return null;
			in = http.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return new ByteArrayInputStream(out.toByteArray());
		} catch (Exception e) {
			ResourceArchive.logError("Cannot open: " + url, e);
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (http != null)
					http.close();
			} catch (Exception e) {
			}
		}
	}
}
