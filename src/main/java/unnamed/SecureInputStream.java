package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a "secure:" resource: every byte was stored XOR 0xFF (inverted); the same operation encodes.
 */
public final class SecureInputStream extends InputStream {
	private final InputStream in;

	public SecureInputStream(InputStream in) {
		this.in = in;
	}

	public int read() throws IOException {
		int b = in.read();
		return b < 0 ? b : (b ^ 0xFF);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int n = in.read(b, off, len);
		for (int i = 0; i < n; i++)
			b[off + i] ^= (byte) 0xFF;
		return n;
	}

	public int available() throws IOException {
		return in.available();
	}

	public void close() throws IOException {
		in.close();
	}
}
