package javax.wireless.messaging;

/**
 * Stand-in for the WMA (JSR-120) type of the same name. The MIDlet only passes null
 * (MessageConnection.setMessageListener(null)), so no member is declared.
 */
public interface MessageListener {
}
