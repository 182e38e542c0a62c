/*
 * Replaces MicroEmulator's host with one that records each platformRequest URL instead of acting
 * on it. This lets tests check what the MIDlet hands to the phone for mail, tel and web actions.
 * setUp saves the real host and installs the recorder, which passes every other call on to the
 * saved host; tearDown puts the real host back. request waits for one URL, checks that exactly one
 * arrived and empties the list, so each test sees only its own requests.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

import unnamed.SelectList;
import unnamed.TextField;
import unnamed.TextLabel;
import unnamed.Widget;

/** Observes MIDlet.platformRequest at MicroEmulator's MIDletBridge. */
public class PhoneWebMailTest extends Started.Pages {
	/**
	 * Vector's methods are synchronized, and request polls it because URLs can arrive after
	 * processAction returns.
	 */
	private final Vector requests = new Vector();
	private MicroEmulator host;

	@Before
	public void setUp() throws Exception {
		host = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator(new MicroEmulator() {
			public boolean platformRequest(String url) {
				requests.addElement(url);
				// Returning false tells the MIDlet that it does not have to exit before the
				// request is handled.
				return false;
			}
			public RecordStoreManager getRecordStoreManager() { return host.getRecordStoreManager(); }
			public Launcher getLauncher() { return host.getLauncher(); }
			public String getAppProperty(String key) { return host.getAppProperty(key); }
			public InputStream getResourceAsStream(String name) { return host.getResourceAsStream(name); }
			public void notifyDestroyed(MIDletContext c) { host.notifyDestroyed(c); }
			public void destroyMIDletContext(MIDletContext c) { host.destroyMIDletContext(c); }
			public int checkPermission(String p) { return host.checkPermission(p); }
		});
	}

	@After
	public void tearDown() {
		MIDletBridge.setMicroEmulator(host);
	}

	@Test
	public void emailFormHandsTypedMailToThePhone() throws Exception {
		// The email page shows the address and the subject in labels after ": ".
		m.processAction("email:me@example.com:Hi there");
		Widget page = Started.top();
		assertTrue(page instanceof EmailPage);
		String labels = "";
		for (int i = 0; i < Started.find(page, TextLabel.class).size(); i++)
			labels += ((TextLabel) Started.find(page, TextLabel.class).elementAt(i)).getText() + "|";
		assertTrue(labels, labels.indexOf(": me@example.com|") > 0 && labels.indexOf(": Hi there|") > 0);
		((TextField) Started.find(page, TextField.class).elementAt(0)).setText("a b&c");
		((SelectList) Started.find(page, SelectList.class).elementAt(0)).fireEvent();
		// Subject and body are percent-encoded: a space becomes %20 and & becomes %26.
		assertEquals("mailto:me@example.com?subject=Hi%20there&body=a%20b%26c", request());
	}

	@Test
	public void telAndWebAddressesAreHandedWhole() throws Exception {
		m.processAction("tel:123");
		assertEquals("tel:123", request());
		// Web addresses, including the port and comma, are handed over unchanged and open no page.
		m.processAction("http://127.0.0.1:8080/a-b,c");
		assertEquals("http://127.0.0.1:8080/a-b,c", request());
		assertEquals(pages, m.getPaging().getScreenCount());
	}

	@Test
	public void rangeAndListOfferOneCallButtonPerNumber() throws Exception {
		// The range gives the four numbers listed, each as one call button.
		m.processAction("tel:0912000000-04");
		assertEquals("0912000000,0912000001,0912000002,0912000003,", labels(Started.top()));
		((SelectList) Started.find(Started.top(), SelectList.class).elementAt(2)).fireEvent();
		assertEquals("tel:0912000002", request());
		// A comma list gives one button per entry, in order.
		m.processAction("tel:0911,0922,0933");
		assertEquals("0911,0922,0933,", labels(Started.top()));
		((SelectList) Started.find(Started.top(), SelectList.class).elementAt(1)).fireEvent();
		assertEquals("tel:0922", request());
		int before = m.getPaging().getScreenCount();
		// A range whose end is not a number opens no page.
		m.processAction("tel:0912000001-x");
		assertEquals(before, m.getPaging().getScreenCount());
	}

	private String request() throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s in all.
		for (int i = 0; i < 100 && requests.isEmpty(); i++)
			Thread.sleep(50);
		// Exactly one request must have arrived; a second one would fail the test.
		assertEquals(1, requests.size());
		String url = (String) requests.elementAt(0);
		requests.removeAllElements();
		return url;
	}

	private static String labels(Widget page) {
		Vector lists = Started.find(page, SelectList.class);
		String s = "";
		for (int i = 0; i < lists.size(); i++)
			s += ((SelectList) lists.elementAt(i)).getText() + ",";
		return s;
	}

}
