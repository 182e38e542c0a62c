/*
 * Runs a thread that sends queued SMS text messages one at a time, always from the head of the
 * queue. A sent message is removed; after a failure it is removed only once retries drops below
 * zero, so a failing message stays first and is tried again. Listeners hear of success, denial on
 * SecurityException or other errors, and errors are logged when there is no listener. With an
 * empty queue the thread waits on its own monitor, which also guards the queue.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender extends Thread {
	private Vector queue;

	SmsSender(PortManager manager) {
		queue = new Vector();
	}

	public final void run() {
		while (true) {
			try {
				if (queue.size() > 0) {
					SmsMessage msg = peek(0);
					String address = "sms://" + msg.address;
					if (msg.port != 0)
						address = address + ":" + msg.port;
					MessageConnection connection = null;

					try {
						connection = (MessageConnection) Connector
								.open(address);

						TextMessage message = (TextMessage) connection
								.newMessage("text");
						message.setAddress(address);

						message.setPayloadText(msg.text);
						connection.send(message);
						removeMessage(msg);
						if (msg.listener != null) {
							msg.listener.onSent();
						}

					} catch (Throwable e) {

						if (msg.listener != null) {

							if (e instanceof SecurityException) {
								msg.listener.onSendDenied();
							} else
								msg.listener.onSendError(e);
						} else
							ResourceArchive.logError(null, e);

						// Starting at 2, three failures bring retries to -1 and remove the
						// message.
						msg.retries--;
						if (msg.retries < 0) {
							removeMessage(msg);
						}
					} finally {
						// Closes the connection after success or failure, ignoring close errors.
						try {
							if (connection != null)
								connection.close();
						} catch (Throwable e) {
						}

					}
				} else {
					synchronized (this) {
						try {
							if (queue.size() == 0)
								wait();
						} catch (Exception e) {
						}
					}
				}
			} catch (Exception e) {
				ResourceArchive.logError("Error in sender", e);
			}
		}
	}

	final void enqueue(SmsMessage msg) {
		synchronized (this) {
			queue.addElement(msg);
		}
	}

	private SmsMessage peek(int index) {
		synchronized (this) {
			return (SmsMessage) queue.elementAt(0);
		}
	}

	private void removeMessage(SmsMessage msg) {
		synchronized (this) {
			queue.removeElement(msg);
		}
	}

}
