/*
 * Keeps one SmsSender for outgoing messages and a list of SmsReceiver objects, one per port. The
 * sender is created and started on the first enqueue and woken with notify after later ones.
 * Opening and closing ports both hold a lock shared by every PortManager.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class PortManager {
	private static final Object lock = new Object();
	private SmsSender worker;
	
	/**
	 * ports را در این لیست نگه میدارد
	 */
	private Vector ports = new Vector();

	/**
	 * وظیفه‌ای را به آخر صف اضافه می‌کند
	 */
	public final void enqueueTask(SmsMessage task) {
		if (worker == null) {
			worker = new SmsSender(this);
			worker.enqueue(task);
			worker.start();
		} else {
			worker.enqueue(task);
			// notify requires the worker's monitor, which is held only for this call.
			synchronized (worker) {
				worker.notify();
			}
		}
	}

	public final void openPort(int count, int port,
			SmsListener listener, boolean allowSameConnection) {
		synchronized (lock) {
			if (ports.size() > 0) {
				for (int i = 0; i < ports.size(); i++) {
					SmsReceiver receiver = (SmsReceiver) ports.elementAt(i);
					if (receiver.port == port) {
						// Reusing a port resets its remaining count and listener, then calls
						// onStart and ignores any exception from it. Without allowSameConnection,
						// a port that is already open is refused with IllegalArgumentException.
						if (allowSameConnection) {
							receiver.remaining = count;
							receiver.listener = listener;
							if (receiver.listener != null) {
								try {
									receiver.listener.onStart();
								} catch (Exception e) {
								}
							}
							return;
						} else {
							throw new IllegalArgumentException(
									"Port already use: " + port);
						}
					}
				}
			}
			SmsReceiver receiver = new SmsReceiver(this, count, port,
					listener);
			ports.addElement(receiver);
			receiver.start();
		}
	}

	public final void closeAll() {
		synchronized (lock) {
			for (Enumeration e = ports.elements(); e.hasMoreElements();) {
				SmsReceiver rcv = (SmsReceiver) e.nextElement();
				try {
					// Closes each receiver's connection; an IOException is logged and the loop
					// goes on to the rest.
					rcv.connection.close();
				} catch (IOException e1) {
					ResourceArchive.logError(null, e1);
				}
			}
		}
	}

	static Object getLock() {
		return lock;
	}

	static Vector getPorts(PortManager manager) {
		return manager.ports;
	}
}
