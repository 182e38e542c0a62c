package ir.belvovik.toolkit.parser.bluetooth;

import ir.belvovik.toolkit.LocalizedStrings;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.TransferScreen;
import ir.belvovik.toolkit.parser.BaseParser;
import unnamed.Button;
import unnamed.Widget;
import unnamed.XmlCursor;

/**
 * Builds the "send files over Bluetooth" page. Midlet registers it at start as
 * "bluetooth"; it is opened with w:bluetooth:URL:heading:onsent:onfailed:auto, where URL is a list
 * of files such as
 *
 * <files>
 *   <file name="a.jpg" src="/files/a.jpg" type="image/jpeg" description="A picture" length="1234" checked="true"/>
 * </files>
 *
 * (name, src needed; the rest optional; without length no LENGTH header is sent). Each
 * file becomes a checkbox labelled with its description, or its name. heading is an
 * optional text shown above the files; onsent and onfailed are actions run for every
 * file sent and every failed attempt; auto "true" pushes to every phone in reach
 * (ObexPushScreen), anything else lets the user pick a phone (DeviceSearchScreen).
 */
public class BluetoothSenderParser extends BaseParser {

	public BluetoothSenderParser() {
	}

	public Widget parse(XmlCursor xml, final Object[] args) {
		TransferScreen page = new TransferScreen();
		// args[0] is the heading; a missing or empty heading adds no text block.
		if (args.length > 0 && toText(args[0]).length() > 0) {
			page.addTextBlock(toText(args[0]));
		}
		try {
			boolean stop = false;
			// Walks every event up to END_DOCUMENT; only file start tags are used.
			do {
				switch (xml.getEventType()) {
				case XmlCursor.START_TAG:
					if ("file".equals(xml.getTagName())) {
						String name = xml.getAttribute("", "name");
						String description = xml.getAttribute("", "description");
						String length = xml.getAttribute("", "length");
						FileEntry entry = new FileEntry(name, description, xml.getAttribute("", "type"),
								length == null ? -1 : Long.parseLong(length), xml.getAttribute("", "src"));
						Button button = new Button(description != null ? description : name, 1);
						button.setChecked("true".equals(xml.getAttribute("", "checked")));
						button.setData(entry);
						page.getContent().add(button);
					}
					break;
				case XmlCursor.END_DOCUMENT:
					stop = true;
					break;
				}
				// No next() after END_DOCUMENT: the cursor is already at the end.
				if (!stop) {
					xml.next();
				}
			} while (!stop);
		} catch (Exception ex) {
			Logger.log("BluetoothSenderParser", "Error in file list", ex);
			// Any parse error is logged and gives no page at all.
			return null;
		}
		Button send = new Button(LocalizedStrings.getInstance().localize("send"));
		send.setFocusable(true);
		send.addListener(new PushLauncher(this, page, args, new PushListener() {
			public void onSent() {
				// args[3] is run for each file sent and args[4] for each failure; run skips a
				// missing, null or empty action.
				run(args, 1);
			}

			public void onFailed() {
				run(args, 2);
			}
		}));
		page.getContent().add(send);
		return page;
	}

	private static void run(Object[] args, int index) {
		if (args.length > index && args[index] != null && args[index].toString().length() > 0) {
			Midlet.instance.processAction(args[index].toString());
		}
	}
}
