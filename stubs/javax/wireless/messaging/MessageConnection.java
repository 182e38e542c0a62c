package javax.wireless.messaging;

import java.io.IOException;

/**
 * Stand-in for the WMA (JSR-120) type of the same name: only the members this MIDlet calls.
 * It is what Connector.open("sms://...") returns: "sms://number[:port]" to send, "sms://:port" to receive.
 */
public interface MessageConnection extends javax.microedition.io.Connection {
	/** @param type "text" for a TextMessage */
	public Message newMessage(String type);

	public void send(Message message) throws IOException;

	/** Blocks until a message arrives on the port. */
	public Message receive() throws IOException;

	public void setMessageListener(MessageListener listener) throws IOException;
}
