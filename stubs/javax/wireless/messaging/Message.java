package javax.wireless.messaging;

/**
 * Stand-in for the WMA (JSR-120) type of the same name: only the members this MIDlet calls.
 * No Maven registry serves javax.wireless.messaging; on a phone the device's own classes are used.
 */
public interface Message {
	/** @return "sms://number[:port]": the sender of a received message, the recipient of one to send */
	public String getAddress();

	public void setAddress(String address);
}
