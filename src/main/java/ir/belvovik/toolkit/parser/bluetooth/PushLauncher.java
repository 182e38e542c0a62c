/*
 * Gathers the data of every checked type-1 button among the owner screen's content children and
 * opens a push screen for them. If args has a fourth element equal to "true", an ObexPushScreen is
 * opened; otherwise a DeviceSearchScreen is opened. Either screen gets the listener and is added
 * as a new page.
 */
package ir.belvovik.toolkit.parser.bluetooth;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.TransferScreen;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.Button;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.Widget;

final class PushLauncher implements EventListener {

	/*
	 * variables
	 */
	private final PushListener listener;
	private final Object[] args;
	private final TransferScreen owner;
	/*
	 * methods
	 */

	PushLauncher(BluetoothSenderParser bluetoothSenderParser, TransferScreen owner, Object[] args, PushListener listener) {
		this.owner = owner;
		this.args = args;
		this.listener = listener;
	}

	public void run(Event e) {
		Vector files = new Vector();
		for (Enumeration it = owner.getContent().getChildren(); it.hasMoreElements();) {
			Widget component = (Widget) it.nextElement();
			if (component instanceof Button && ((Button) component).getType() == 1) {
				Button button = (Button) component;
				if (button.isCheckedFlag()) {
					files.addElement(button.getData());
				}
			}
		}
		// With nothing checked, no screen is opened.
		if (files.size() <= 0) {
			return;
		}
		if (args.length > 3 && "true".equals(args[3])) {
			ObexPushScreen sc = new ObexPushScreen(files);
			sc.setListener(listener);
			Midlet.instance.getPaging().addPage(sc);
		} else {
			DeviceSearchScreen sc = new DeviceSearchScreen(files);
			sc.setAction(listener);
			Midlet.instance.getPaging().addPage(sc);
		}
	}
}
