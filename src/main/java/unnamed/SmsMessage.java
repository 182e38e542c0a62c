package unnamed;

/**
 * A text message: one to send (queued with PortManager.enqueueTask) or one received on a port.
 */
public class SmsMessage {
	/** the recipient's number when sending, the sender's when received */
	String address;
	String text;
	/** 0 means none */
	int port;
	/** further attempts after a failed one; the message is dropped below 0 */
	int retries;
	SmsListener listener;

	public SmsMessage(String address, String text, int port, int retries, SmsListener listener) {
		this.address = address;
		this.text = text;
		this.port = port;
		this.retries = retries;
		this.listener = listener;
	}

	public String getText() {
		return text;
	}

	public String getSender() {
		return address;
	}

	public String toString() {
		// Example: "address: 123:5000\ntext: hi". Port 0 leaves out ":port".
		return "address: " + address + (port != 0 ? ":" + port : "") + "\ntext: " + text;
	}
}
