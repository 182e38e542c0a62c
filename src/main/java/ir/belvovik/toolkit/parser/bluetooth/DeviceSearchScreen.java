/*
 * Searches for nearby Bluetooth phones in a background thread, lists each one as a button, and
 * pushes the files to the OBEX Object Push service of the phone the user picks. One Runnable does
 * both jobs: run() performs the inquiry while no phone is chosen, and performs the push once
 * choose() has set chosen and started a second thread. showStatus keeps the status line current,
 * and the PushListener's onFailed is called when a push fails.
 */
package ir.belvovik.toolkit.parser.bluetooth;

import ir.belvovik.toolkit.LocalizedStrings;
import ir.belvovik.toolkit.TransferScreen;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;

import unnamed.Event;
import unnamed.EventListener;
import unnamed.InquiryListener;
import unnamed.SelectList;
import unnamed.Widget;

/**
 * Lists the phones found by an inquiry; choosing one pushes the files to its OBEX
 * Object Push service (0x1105). A status line tells what is going on.
 */
public final class DeviceSearchScreen extends TransferScreen implements Runnable {
	private static final UUID OBEX_PUSH = new UUID(0x1105);

	private LocalizedStrings resources = LocalizedStrings.getInstance();
	private Vector files;
	private PushListener action;
	private InquiryListener inquiry = new InquiryListener();
	private DiscoveryAgent agent;
	private RemoteDevice chosen;
	private SelectList status;

	public DeviceSearchScreen(Vector files) {
		this.files = files;
		status = addButton(resources.localize("bluetooth.search"), "text");
		status.setFocusable(false);
		new Thread(this).start();
	}

	public void setAction(PushListener action) {
		this.action = action;
	}

	/**
	 * Runs the inquiry the first time, then a push to the chosen phone each time one is chosen.
	 */
	public void run() {
		// chosen is null on the first run, which the constructor starts, so this branch performs
		// the inquiry and returns.
		if (chosen == null) {
			try {
				agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
				Vector devices = inquiry.searchDevices(agent);
				for (int i = 0; i < devices.size(); i++) {
					RemoteDevice device = (RemoteDevice) devices.elementAt(i);
					SelectList item = addButton(getName(device), "text");
					item.setData(device);
					item.addListener(new EventListener() {
						public void run(Event e) {
							choose((RemoteDevice) ((Widget) e.getSource()).getData());
						}
					});
				}
				showStatus(devices.size() > 0 ? "bluetooth.choose" : "bluetooth.nodevice");
			} catch (Exception ex) {
				Logger.log("DeviceSearchScreen", null, ex);
				showStatus("bluetooth.nodevice");
			}
			return;
		}
		try {
			showStatus("bluetooth.sending");
			String url = inquiry.searchServices(agent, chosen, OBEX_PUSH);
			if (url == null) {
				throw new IOException("no OBEX push service on " + chosen.getBluetoothAddress());
			}
			Vector sent = new Vector();
			ObexPushScreen.push(url, files, sent, action);
			// If push adds nothing to sent, this counts as a refused connection, so the failure
			// path runs even though push threw no exception.
			if (sent.isEmpty()) {
				throw new IOException("OBEX connect refused");
			}
			showStatus("bluetooth.sent");
		} catch (Exception ex) {
			Logger.log("DeviceSearchScreen", null, ex);
			showStatus("bluetooth.failed");
			if (action != null) {
				action.onFailed();
			}
		}
		// Clearing chosen lets choose() accept the next phone; choices made while a push is
		// running are ignored.
		chosen = null;
	}

	/**
	 * Synchronized so that of two quick choices, only the first one made while chosen is null
	 * starts a thread.
	 */
	private synchronized void choose(RemoteDevice device) {
		if (chosen == null) {
			chosen = device;
			new Thread(this).start();
		}
	}

	private void showStatus(String key) {
		status.setText(resources.localize(key));
		getContent().invalidate();
		repaint();
	}

	private static String getName(RemoteDevice device) {
		try {
			String name = device.getFriendlyName(false);
			if (name != null && name.length() > 0) {
				return name;
			}
		} catch (IOException ex) {
		}
		// Used when the friendly name is empty or cannot be read.
		return device.getBluetoothAddress();
	}
}
