package unnamed;

/**
 * The SMS callback, for a port opened by PortManager.openPort (receive side) and for a queued
 * SmsMessage (send side).
 */
public interface SmsListener {
	/** The port is open, or was already open and is now reused with this listener. */
	public void onStart();

	/** Opening the port was denied (SecurityException). */
	public void onDenied();

	/** Opening the port failed. */
	public void onError(Throwable error);

	/** A text message arrived on the port. */
	public void onReceive(SmsMessage message);

	/** The message was sent. */
	public void onSent();

	/** Sending was denied (SecurityException). */
	public void onSendDenied();

	/** Sending failed. */
	public void onSendError(Throwable error);
}
