/*
 * Tests sending and receiving SMS through MicroEmulator's file store, which setUp points at a new
 * temp folder for each test. Sent messages appear as .sms files under outbox. deliver drops
 * incoming ones under inbox/<port>, writing a .tmp file and renaming it so a receiver never reads
 * a half-written file. await and outbox poll for about 5 s because sends and receives finish on
 * other threads. tearDown clears both system properties and the smstest value, so tests do not
 * leak state.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.Button;
import unnamed.PagedTextView;

public class SmsTest extends Started.Pages {
	private File dir;

	@Before
	public void setUp() throws Exception {
		// nanoTime keeps each test's folder apart from the others.
		dir = new File(System.getProperty("java.io.tmpdir"), "smstest-" + System.nanoTime());
		System.setProperty("microemu.sms.dir", dir.getPath());
	}

	@After
	public void tearDown() {
		System.clearProperty("microemu.sms.dir");
		System.clearProperty("microemu.sms.deny");
		LocalizedStrings.getInstance().setValue("smstest", null);
	}

	@Test
	public void typedSmsArrivesInOutboxAndFormCloses() throws Exception {
		// The escaped colon in the text shows as a plain colon in the form.
		m.processAction("sms:0912000001:hello\\: there");
		SendInputForm form = (SendInputForm) Started.top();
		assertEquals("hello: there", SendInputForm.getTextField(form).getText());
		Button send = (Button) Started.find(form, Button.class).elementAt(0);
		assertEquals(LocalizedStrings.getInstance().localize("send"), send.getText());
		// the keys reach the send button: down past the number field, then fire
		Started.game(Canvas.DOWN);
		Started.game(Canvas.DOWN);
		Started.game(Canvas.FIRE);
		// The outbox file holds sender, number and port lines, then a blank line, then the text.
		assertEquals("sender=5550000\nnumber=0912000001\nport=0\n\nhello: there", outbox(1).elementAt(0));
		// The form closes on its own after sending, so the test waits for the page count to drop.
		for (int i = 0; i < 100 && m.getPaging().getScreenCount() > pages; i++)
			Thread.sleep(50);
		assertEquals(pages, m.getPaging().getScreenCount());
	}

	@Test
	public void failedAndDeniedSendsRunTheirActionsAndLeaveTheQueue() throws Exception {
		// The number is empty, so the send fails and runs the last action.
		m.processAction("c:sendsms:a::0::{c:p:smstest:sent}:c\\:p\\:smstest\\:failed");
		assertEquals("failed", await("smstest"));
		// With this property set, the send is refused and runs its denied action, the last
		// argument.
		System.setProperty("microemu.sms.deny", "true");
		// Cleared so await waits for the new outcome instead of returning the old one.
		LocalizedStrings.getInstance().setValue("smstest", null);
		m.processAction("c:sendsms:c:123:7::{c:p:smstest:sent}:{c:p:smstest:failed}:c\\:p\\:smstest\\:denied");
		assertEquals("denied", await("smstest"));
		System.clearProperty("microemu.sms.deny");
		LocalizedStrings.getInstance().setValue("smstest", null);
		m.processAction("c:sendsms:d:+123:7::{c:p:smstest:sent}:{c:p:smstest:failed}");
		assertEquals("sent", await("smstest"));
		assertEquals("sender=5550000\nnumber=+123\nport=7\n\nd", outbox(1).elementAt(0));
	}

	@Test
	public void receiveRunsTemplateForTheMessagesCounted() throws Exception {
		// Listens on port 16001 for a count of 2, filling {#sender} and {#text} into the action
		// for each message.
		assertEquals("true", m.processAction("c:receivesms:16001:2:c\\:p\\:smstest\\:{#sender}/{#text}")[0]);
		// Braces, a semicolon and a colon in the text reach the template unchanged.
		deliver(16001, "1", "0911", "hi; {you}: 1");
		assertEquals("0911/hi; {you}: 1", await("smstest"));
		deliver(16001, "2", "0912", "two");
		// smstest is already set, so await would return at once; this loop waits for the second
		// value instead.
		for (int i = 0; i < 100 && !"0912/two".equals(LocalizedStrings.getInstance().getValue("smstest")); i++)
			Thread.sleep(50);
		assertEquals("0912/two", LocalizedStrings.getInstance().getValue("smstest"));
		// A third message beyond the count of 2 is left unread, so its file still exists.
		File third = deliver(16001, "3", "0913", "three");
		Thread.sleep(500);
		assertTrue(third.exists());
		third.delete();
	}

	@Test
	public void samePortIsRefusedUnlessReused() throws Exception {
		assertEquals("true", m.processAction("c:receivesms:16002:1:c\\:p\\:smstest\\:first")[0]);
		// A second listener on the same port gives null, while a trailing true takes the port over
		// and replaces the action.
		assertNull(m.processAction("c:receivesms:16002:1:c\\:p\\:smstest\\:second")[0]);
		assertEquals("true", m.processAction("c:receivesms:16002:1:c\\:p\\:smstest\\:third:true")[0]);
		deliver(16002, "1", "0911", "x");
		assertEquals("third", await("smstest"));
	}

	@Test
	public void closedPortEndsTheReceiverThread() throws Exception {
		// Uses -1 as the count. After closeAll, the receiver thread must end.
		m.processAction("c:receivesms:16003:-1:c\\:p\\:smstest\\:{#text}");
		deliver(16003, "1", "0911", "open");
		assertEquals("open", await("smstest"));
		m.getSmsManager().closeAll(); // as c:exit does
		for (int i = 0; i < 100 && receiving(); i++)
			Thread.sleep(50);
		assertFalse(receiving());
	}

	/** Key 3, then the transfer menu's first link (the page) and the SMS link: the text of the SMS form. */
	private static String key3ToSmsForm() throws Exception {
		Started.key(Canvas.KEY_NUM3);
		assertTrue(Started.top() instanceof TransferScreen);
		Started.game(Canvas.FIRE);
		Started.game(Canvas.FIRE);
		return SendInputForm.getTextField((SendInputForm) Started.top()).getText();
	}

	@Test
	public void key3OnTextPageLeadsToSmsFormWithPageText() throws Exception {
		m.processAction("w:text:/sms/page.txt");
		String text = ((PagedTextView) ((TransferPanel) Started.top()).getContent()).getPageText();
		// The page text keeps <, & and quotes as literal characters.
		assertTrue(text.indexOf("It's <b> & \"c\".") >= 0);
		assertEquals(text, key3ToSmsForm());
	}

	@Test
	public void key3OnHtmlPageOpenedWithSendLeadsToSmsFormWithPageText() throws Exception {
		// The trailing true opens the HTML page so that key 3 can send it, and the form gets its
		// text lines.
		m.processAction("w:html:/html/part.xml:true");
		assertEquals("x\ny\n", key3ToSmsForm());
	}

	private static boolean receiving() {
		// Eight spare slots allow for threads started after activeCount, since enumerate drops any
		// that do not fit.
		Thread[] threads = new Thread[Thread.activeCount() + 8];
		// Matches by class name because the receiver class is not imported here.
		for (int i = Thread.enumerate(threads) - 1; i >= 0; i--)
			if (threads[i].getClass().getName().equals("unnamed.SmsReceiver"))
				return true;
		return false;
	}

	private static String await(String key) throws InterruptedException {
		for (int i = 0; i < 100 && LocalizedStrings.getInstance().getValue(key) == null; i++)
			Thread.sleep(50);
		return LocalizedStrings.getInstance().getValue(key);
	}

	private Vector outbox(int count) throws Exception {
		File out = new File(dir, "outbox");
		Vector texts = new Vector();
		// Lists the folder again each round and refills the vector, so its size is the number of
		// .sms files present now.
		for (int i = 0; i < 100 && texts.size() < count; i++) {
			Thread.sleep(50);
			String[] names = out.list();
			texts.clear();
			for (int j = 0; names != null && j < names.length; j++)
				if (names[j].endsWith(".sms"))
					texts.addElement(new String(java.nio.file.Files.readAllBytes(new File(out, names[j]).toPath()), "UTF-8"));
		}
		assertEquals(count, texts.size());
		return texts;
	}

	private File deliver(int port, String name, String sender, String text) throws Exception {
		File in = new File(dir, "inbox/" + port);
		in.mkdirs();
		File tmp = new File(in, name + ".tmp");
		FileOutputStream out = new FileOutputStream(tmp);
		// Incoming files use a sender line, a blank line, then the text.
		out.write(("sender=" + sender + "\n\n" + text).getBytes("UTF-8"));
		out.close();
		File sms = new File(in, name + ".sms");
		// The rename makes the .sms file appear only once it is complete.
		assertTrue(tmp.renameTo(sms));
		return sms;
	}
}
