/*
 * Checks that a resource locator resolves a name relative to its base and opens it from a
 * classpath resource, an HTTP server on loopback, or a file under the emulator filesystem in
 * user.home. In each case a target that does not exist makes open() return null.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import ir.belvovik.toolkit.Started;

public class ResourceLocatorTest {
	static String read(ResourceLocator url) throws Exception {
		// Returns null when open() gives null; otherwise it returns all bytes decoded as UTF-8.
		return url.open() == null ? null : new String(url.readAll(), "UTF-8");
	}

	@Test
	public void jarResourceRelativeToBaseFolder() throws Exception {
		Started.midlet();
		ResourceLocator base = new ResourceLocator("/archive/x");
		// The relative name resolves in the base's folder, so url/u.txt against /archive/x reaches
		// /archive/url/u.txt.
		assertEquals("url entry", read(new ResourceLocator(base, "url/u.txt")));
		assertNull(new ResourceLocator(base, "url/none.txt").open());
	}

	@Test
	public void webServerOnLoopback() throws Exception {
		Started.midlet();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws java.io.IOException {
				boolean found = x.getRequestURI().getPath().equals("/d/b.txt");
				// Only /d/b.txt answers 200 with a 3-byte body; the -1 length sends a 404 with no
				// body.
				x.sendResponseHeaders(found ? 200 : 404, found ? 3 : -1);
				if (found)
					x.getResponseBody().write("web".getBytes());
				x.close();
			}
		});
		server.start();
		try {
			ResourceLocator page = new ResourceLocator("http://127.0.0.1:" + server.getAddress().getPort() + "/d/a.txt");
			assertEquals("web", read(new ResourceLocator(page, "b.txt")));
			// The base page is itself a 404, so opening it gives null.
			assertNull(page.open());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void fileOnDisk() throws Exception {
		Started.midlet();
		String home = System.getProperty("user.home");
		File dir = new File(System.getProperty("java.io.tmpdir"), "rltest" + System.nanoTime());
		File file = new File(dir, ".microemulator/filesystem/c/f.txt");
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		out.write("disk".getBytes());
		out.close();
		System.setProperty("user.home", dir.getPath());
		try {
			assertEquals("disk", read(new ResourceLocator("file:///c/f.txt")));
			// The single-slash form reaches the same file.
			assertEquals("disk", read(new ResourceLocator("file:/c/f.txt")));
			assertNull(new ResourceLocator("file:///c/none.txt").open());
		} finally {
			System.setProperty("user.home", home);
			file.delete();
		}
	}
}
