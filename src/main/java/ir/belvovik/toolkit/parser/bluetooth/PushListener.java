package ir.belvovik.toolkit.parser.bluetooth;

/**
 * Told the result of an OBEX push: onSent once for every file a phone accepted,
 * onFailed once for every failed attempt.
 */
public interface PushListener {
	/**
	 * Called once per accepted file, so several times for one push.
	 */
	void onSent();

	void onFailed();
}
