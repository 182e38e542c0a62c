package org.microemu.cldc.sms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * STAND-IN for an SMS network, not part of the MIDlet: MicroEmulator has no "sms:" protocol and no
 * registry serves one. MicroEmulator loads this class for Connector.open("sms://..."); it must be on
 * the JVM class path together with the javax.wireless.messaging stand-ins.
 *
 * The network is a folder, named by the system property "microemu.sms.dir"
 * (default: java.io.tmpdir/microemu-sms):
 * - a message sent to sms://number[:port] becomes one file outbox/<time>.sms;
 * - a receiver on sms://:port takes the files inbox/<port>/*.sms in name order, deleting each one.
 * A file is UTF-8: the lines "sender=..", "number=..", "port=.." (0 when none), an empty line, then the
 * text. Write an inbox file under another name (e.g. .tmp) and rename it to .sms when complete.
 * The sender of outgoing messages is the system property "microemu.sms.number" (default 5550000).
 * A number that is empty or not digits (an optional leading '+' aside) is refused with an
 * IllegalArgumentException, like a malformed address; with "microemu.sms.deny=true" every open
 * throws SecurityException, like a user refusing the permission.
 */
public class Connection implements MessageConnection, ClosedConnection {
	private static long lastName;

	private String number;
	private String port;
	private volatile boolean closed;

	public javax.microedition.io.Connection open(String url) throws IOException {
		if ("true".equals(System.getProperty("microemu.sms.deny")))
			throw new SecurityException("SMS permission denied: " + url);
		String[] parts = parse(url);
		if (parts[0].length() == 0 && parts[1] == null)
			throw new IllegalArgumentException("No number and no port: " + url);
		if (parts[0].length() > 0 && !isNumber(parts[0]))
			throw new IllegalArgumentException("Invalid number: " + url);
		number = parts[0];
		port = parts[1];
		return this;
	}

	public Message newMessage(String type) {
		if (!"text".equals(type))
			throw new IllegalArgumentException("Only text messages: " + type);
		Text message = new Text();
		if (number.length() > 0)
			message.setAddress("sms://" + number + (port == null ? "" : ":" + port));
		return message;
	}

	public void send(Message message) throws IOException {
		checkOpen();
		String[] to = parse(message.getAddress());
		if (!isNumber(to[0]))
			throw new IllegalArgumentException("Invalid number: " + message.getAddress());
		String text = ((TextMessage) message).getPayloadText();
		String content = "sender=" + System.getProperty("microemu.sms.number", "5550000") + "\nnumber="
				+ to[0] + "\nport=" + (to[1] == null ? "0" : to[1]) + "\n\n" + (text == null ? "" : text);
		File dir = new File(baseDir(), "outbox");
		dir.mkdirs();
		String name = nextName();
		File tmp = new File(dir, name + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		if (!tmp.renameTo(new File(dir, name + ".sms")))
			throw new IOException("Cannot write " + tmp);
	}

	public Message receive() throws IOException {
		checkOpen();
		if (port == null || number.length() > 0)
			throw new IOException("Not a receiving connection (sms://:port)");
		File dir = new File(new File(baseDir(), "inbox"), port);
		while (true) {
			String[] names = dir.list();
			if (names != null) {
				Arrays.sort(names);
				for (int i = 0; i < names.length; i++) {
					if (!names[i].endsWith(".sms"))
						continue;
					File file = new File(dir, names[i]);
					String content = read(file);
					file.delete();
					int split = content.indexOf("\n\n");
					String head = split < 0 ? content : content.substring(0, split);
					Text message = new Text();
					message.setAddress("sms://" + header(head, "sender") + ":" + port);
					message.setPayloadText(split < 0 ? "" : content.substring(split + 2));
					return message;
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
			checkOpen();
		}
	}

	public void setMessageListener(MessageListener listener) throws IOException {
		checkOpen();
		if (listener != null)
			throw new IOException("Message listeners are not supported by this stand-in");
	}

	public void close() throws IOException {
		closed = true;
	}

	private void checkOpen() throws IOException {
		if (closed)
			throw new IOException("Connection closed");
	}

	private static File baseDir() {
		return new File(System.getProperty("microemu.sms.dir",
				System.getProperty("java.io.tmpdir") + File.separator + "microemu-sms"));
	}

	private static synchronized String nextName() {
		lastName = Math.max(System.currentTimeMillis(), lastName + 1);
		return Long.toString(lastName);
	}

	/** @return {number ("" when none), port (null when none)} of "sms://number[:port]" */
	private static String[] parse(String url) {
		if (url == null || !url.startsWith("sms://"))
			throw new IllegalArgumentException("Not an sms:// address: " + url);
		String rest = url.substring(6);
		int colon = rest.indexOf(':');
		String port = colon < 0 ? null : rest.substring(colon + 1);
		if (port != null && !isDigits(port))
			throw new IllegalArgumentException("Invalid port: " + url);
		return new String[] { colon < 0 ? rest : rest.substring(0, colon), port };
	}

	private static boolean isNumber(String number) {
		return isDigits(number.startsWith("+") ? number.substring(1) : number);
	}

	private static boolean isDigits(String s) {
		if (s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;
		return true;
	}

	private static String header(String head, String key) {
		String[] lines = head.split("\n");
		for (int i = 0; i < lines.length; i++)
			if (lines[i].startsWith(key + "="))
				return lines[i].substring(key.length() + 1).trim();
		return "";
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
			return new String(out.toByteArray(), "UTF-8").replace("\r\n", "\n");
		} finally {
			in.close();
		}
	}

	/** A text message of this stand-in. */
	static final class Text implements TextMessage {
		private String address;
		private String text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
