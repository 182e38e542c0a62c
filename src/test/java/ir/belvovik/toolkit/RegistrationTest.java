/*
 * Drives the registration page opened by a w:register action. It checks that the page shows the
 * MIDlet's hash code joined to a random code kept in the record store. Wrong serial and code pairs
 * must leave the page open and the MIDlet unregistered. After a new handler is installed, the SMS
 * button must send the kept code. shows looks for a text block with exactly the given text, and
 * finally pops every page the test opened.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import unnamed.Button;
import unnamed.SelectList;
import unnamed.TextField;
import unnamed.Widget;

public class RegistrationTest {

	private static boolean shows(Widget w, String text) {
		Vector blocks = Started.find(w, TextBlock.class);
		for (int i = 0; i < blocks.size(); i++)
			if (text.equals(TextBlock.getText((TextBlock) blocks.elementAt(i))))
				return true;
		return false;
	}

	@Test
	public void pageShowsRequestCodeAndRefusesWhatDoesNotVerify() throws Exception {
		Midlet m = Started.midlet();
		// An empty result means the MIDlet is not registered.
		assertEquals("", m.processAction("c:isregistered")[0]);
		int pages = m.getPaging().getScreenCount();
		// The SMS request from this page goes to 5550, as the outbox text checked at the end
		// shows.
		m.processAction("w:register:/index.xml:c\\:back:5550:5551:http\\://127.0.0.1/reg");
		assertEquals(pages + 1, m.getPaging().getScreenCount());
		try {
			Widget page = Started.top();
			// The random code is read from the record store, where opening the page has put it.
			String random = LocalizedStrings.getInstance().load("randcode");
			assertNotNull(random);
			assertTrue(shows(page, m.getHashCode() + "-" + random));

			Vector fields = Started.find(page, TextField.class);
			TextField serial = (TextField) fields.elementAt(0), code = (TextField) fields.elementAt(1);
			SelectList verify = (SelectList) Started.find(page, SelectList.class).elementAt(3); // sms, phone, web, verify
			// no code, no serial, a code that does not match, a serial that is no number
			String[][] tries = { { "12", "" }, { "", "999" }, { "12", "999" }, { "x", "999" } };
			for (int i = 0; i < tries.length; i++) {
				serial.setText(tries[i][0]);
				code.setText(tries[i][1]);
				verify.fireEvent();
				// Each refused try keeps the same page on top with the page count unchanged.
				assertEquals(pages + 1, m.getPaging().getScreenCount());
				assertSame(page, Started.top());
				assertEquals("", m.processAction("c:isregistered")[0]);
			}
			// the random code is kept in the record store
			m.processAction("c:back");
			m.processAction("w:register:/index.xml:c\\:back:5550:5551:http\\://127.0.0.1/reg");
			assertEquals(random, LocalizedStrings.getInstance().load("randcode"));
			// after a restart (a new handler) the SMS button's request carries the kept code to the number
			File dir = new File(System.getProperty("java.io.tmpdir"), "regtest-" + System.nanoTime());
			// Sends the emulator's SMS files to a new temp folder, so the outbox holds only this
			// message.
			System.setProperty("microemu.sms.dir", dir.getPath());
			m.getParsers().put("register", new RegistrationHandler());
			m.processAction("w:register:/index.xml:c\\:back:5550:5551:http\\://127.0.0.1/reg");
			((SelectList) Started.find(Started.top(), SelectList.class).elementAt(0)).fireEvent();
			((Button) Started.find((SendInputForm) Started.top(), Button.class).elementAt(0)).fireEvent();
			// Waits up to about 5 s for the send form to close after sending.
			for (int i = 0; i < 100 && Started.top() instanceof SendInputForm; i++)
				Thread.sleep(50);
			System.clearProperty("microemu.sms.dir");
			File sent = new File(dir, "outbox").listFiles()[0];
			// The header lines and a blank line come first. The body follows with version, hash
			// code, kept random code and an empty serial.
			assertEquals("sender=5550000\nnumber=5550\nport=0\n\nversion=1\nhashcode=" + m.getHashCode() + "\nrandcode="
					+ random + "\nserial=", new String(Files.readAllBytes(sent.toPath()), "UTF-8"));
		} finally {
			// Pops back to the page count taken before the page opened.
			while (m.getPaging().getScreenCount() > pages)
				m.processAction("c:back");
		}
	}
}
