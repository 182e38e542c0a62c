package unnamed;

import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

/**
 * Collects the devices found by an inquiry and the connection URL of the service
 * found on a device. searchDevices and searchServices block until the search ends
 * or is cancelled.
 */
public class InquiryListener implements DiscoveryListener {
	private Vector devices = new Vector();
	private boolean done;
	private int searchId = -1;
	private String found;

	/**
	 * Runs a general inquiry and returns the devices found.
	 */
	public Vector searchDevices(DiscoveryAgent agent) throws BluetoothStateException {
		synchronized (this) {
			devices.removeAllElements();
			done = false;
			if (agent.startInquiry(DiscoveryAgent.GIAC, this)) {
				waitDone();
			}
		}
		return devices;
	}

	/**
	 * Searches the device for services of the UUID and returns the connection URL
	 * of the first one found, or null.
	 */
	public String searchServices(DiscoveryAgent agent, RemoteDevice device, UUID uuid)
			throws BluetoothStateException {
		synchronized (this) {
			done = false;
			found = null;
			searchId = agent.searchServices(null, new UUID[] { uuid }, device, this);
			waitDone();
			searchId = -1;
			return found;
		}
	}

	/**
	 * Stops the running inquiry or service search.
	 */
	public void cancel(DiscoveryAgent agent) {
		if (agent != null) {
			agent.cancelInquiry(this);
			if (searchId >= 0) {
				agent.cancelServiceSearch(searchId);
			}
		}
		synchronized (this) {
			done = true;
			notifyAll();
		}
	}

	private void waitDone() {
		while (!done) {
			try {
				wait();
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
		if (!devices.contains(device)) {
			devices.addElement(device);
		}
	}

	public void servicesDiscovered(int transID, ServiceRecord[] records) {
		for (int i = 0; i < records.length; i++) {
			String url = records[i].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
			if (url != null && found == null) {
				found = url;
			}
		}
	}

	public synchronized void serviceSearchCompleted(int transID, int respCode) {
		done = true;
		notifyAll();
	}

	public synchronized void inquiryCompleted(int discType) {
		done = true;
		notifyAll();
	}
}
