/*
 * Runs a thread that opens an SMS server connection on one port and hands each received text
 * message to the listener, or logs it when there is no listener. Reception ends after the given
 * count of text messages or on the first IOException from receive. A count of zero closes at once,
 * while a negative count never reaches zero. On open failure or normal end, the thread removes
 * itself from the owner's port list under PortManager's lock.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsReceiver extends Thread {
	MessageConnection connection;

	int port, remaining;
	SmsListener listener;

	private final PortManager owner;

	public SmsReceiver(PortManager owner, int count, int port,
			SmsListener listener) {

		this.owner = owner;
		remaining = count;
		this.port = port;
		this.listener = listener;
	}

	public final void run() {
		try {
			connection = (MessageConnection) Connector.open("sms://:" + port);
			if (listener != null)
				listener.onStart();

		} catch (Throwable e) {

			if (listener != null)
				if (e instanceof SecurityException)
					listener.onDenied();
				else
					listener.onError(e);
			else
				ResourceArchive.logError("Error in SMS receive", e);
			synchronized (PortManager.getLock()) {
				PortManager.getPorts(owner).removeElement(this);
			}

			return;
		}
		while (remaining != 0) {
			try {
				Message smsMessage;
				if (((smsMessage = connection.receive())) instanceof TextMessage) {
					TextMessage msg = (TextMessage) smsMessage;
					String address = msg.getAddress();

					int start = address.lastIndexOf('/') + 1;
					int end = address.indexOf(':', start);
					String phoneNumber = end == -1 ? address.substring(start)
							: address.substring(start, end);
					SmsMessage message = new SmsMessage(phoneNumber, msg
							.getPayloadText(), port, 0, null);
					if (listener != null)
						listener.onReceive(message);
					else
						ResourceArchive.logError("Sms receive: \n"
								+ message.toString(), null);
					// Only text messages count toward the limit.
					remaining--;
				}

			} catch (IOException e) {
				break;
			}
		}

		try {
			connection.setMessageListener(null);
			connection.close();
		} catch (IOException e) {
		}
		synchronized (PortManager.getLock()) {
			PortManager.getPorts(owner).removeElement(this);
		}

	}

}
