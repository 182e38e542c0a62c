package javax.wireless.messaging;

/**
 * Stand-in for the WMA (JSR-120) type of the same name: only the members this MIDlet calls.
 */
public interface TextMessage extends Message {
	public String getPayloadText();

	public void setPayloadText(String text);
}
