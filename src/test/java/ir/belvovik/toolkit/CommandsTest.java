/*
 * Runs the MIDlet's command language end to end. Each test feeds action strings to processAction
 * on the shared running MIDlet and compares the first result, as a string, with the expected text.
 * Arguments are separated by colons, "\\:" keeps a colon inside one argument, and braces run a
 * nested command whose result becomes the argument. The tests write LocalizedStrings values that
 * every later test would see, so forgetProperties removes each of those keys after every test,
 * whatever order the tests run in.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import unnamed.Button;
import unnamed.MessageBox;
import unnamed.Widget;

public class CommandsTest {
	/**
	 * A null first element comes back as null. The tests use that to mean the command gave no
	 * result, for example when it has too few arguments.
	 */
	private static String run(String action) throws Exception {
		Object r = Started.midlet().processAction(action)[0];
		return r == null ? null : r.toString();
	}

	/**
	 * Climbs from the paging widget to the root. The dialog tests count the root's children,
	 * because a dialog opens as one more child after the existing ones.
	 */
	private static Widget screens() throws Exception {
		Widget w = Started.midlet().getPaging();
		while (w.getParent() != null)
			w = w.getParent();
		return w;
	}

	@After
	public void forgetProperties() {
		// Every key the tests or the scripts they run write, "end" included; setting each to null
		// drops it.
		String[] keys = { "cmdtest", "cmdtest.s", "cmdtest.t", "cmdtest.busy", "fa.cmdtest", "end" };
		for (int i = 0; i < keys.length; i++)
			LocalizedStrings.getInstance().setValue(keys[i], null);
	}

	@Test
	public void logicAndComparisonWithThenElse() throws Exception {
		assertEquals("false", run("c:not:true"));
		// The nested {c:not:false} runs first and gives true, so and:true:true gives "true".
		assertEquals("true", run("c:and:true:{c:not:false}"));
		// A word that is not a boolean, such as x, counts as false here and in or.
		assertEquals("false", run("c:and:true:x"));
		assertEquals("true", run("c:or:false:true"));
		assertEquals("false", run("c:or:false:x"));
		// The escaped colons keep "a:b" as one operand. Equal operands return the fourth argument
		// and unequal ones the fifth.
		assertEquals("same", run("c:equals:a\\:b:a\\:b:same:other"));
		assertEquals("other", run("c:equals:a:b:same:other"));
		assertNull(run("c:equals:a"));
		// larger is strict, so 3 against 3 is false, while elarger also accepts equal values.
		assertEquals("false", run("c:larger:3:3"));
		assertEquals("yes", run("c:elarger:3:3:yes:no"));
		assertEquals("no", run("c:smaller:3:3:yes:no"));
		assertEquals("true", run("c:esmaller:x:0"));
		assertEquals("true", run("c:hashandler:html"));
		assertEquals("false", run("c:hashandler:nothing"));
	}

	@Test
	public void arithmeticAndDigits() throws Exception {
		// The nested add gives 3, so the outer one sums 1 + 2 + 3 = 6. With a single operand it
		// gives null.
		assertEquals("6", run("c:add:1:2:{c:add:1:2}"));
		assertNull(run("c:add:1"));
		// rand over 5 and 6 is expected to give only 5.
		assertEquals("5", run("c:rand:5:6"));
		// The escaped digit characters are expected to come back as the ASCII text "123".
		assertEquals("123", run("c:number:\u06f1\u06f2\u0663"));
	}

	@Test
	public void nowAndIspast() throws Exception {
		java.util.Calendar c = java.util.Calendar.getInstance();
		String now = run("c:now");
		// Month is counted from 1 and nothing is zero-padded, as the \d+ parts of the pattern
		// allow.
		assertTrue(now, now.startsWith(c.get(java.util.Calendar.YEAR) + "/" + (c.get(java.util.Calendar.MONTH) + 1) + "/"));
		assertTrue(now, now.matches("\\d{4}/\\d+/\\d+ \\d+:\\d+:\\d+"));
		// A time with only hour and minute, or with seconds as well, is accepted. A date with no
		// time gives null.
		assertEquals("true", run("c:ispast:2000/1/1 10\\:00"));
		assertEquals("false", run("c:ispast:2999/12/31 10\\:00\\:59"));
		assertNull(run("c:ispast:2000/1/1"));
		String minute = c.get(java.util.Calendar.YEAR) + "/" + (c.get(java.util.Calendar.MONTH) + 1) + "/"
				+ c.get(java.util.Calendar.DAY_OF_MONTH) + " " + c.get(java.util.Calendar.HOUR_OF_DAY) + "\\:"
				+ c.get(java.util.Calendar.MINUTE);
		// The current minute without seconds counts as past, and the test checks this on each of
		// 20 calls.
		for (int i = 0; i < 20; i++)
			assertEquals(minute, "true", run("c:ispast:" + minute));
	}

	@Test
	public void propertiesBundleAndSaving() throws Exception {
		// An unset property reads as the empty string, not null.
		assertEquals("", run("c:p:cmdtest"));
		assertEquals("a", run("c:property:cmdtest:a"));
		// With false the earlier "a" is kept, while true replaces it with "c". Either way the call
		// returns the value the property ends up with.
		assertEquals("a", run("c:p:cmdtest:b:false"));
		assertEquals("c", run("c:p:cmdtest:c:true"));
		assertEquals("c", run("p:cmdtest"));
		// Kept so the language can be put back before psave writes the store.
		String language = LocalizedStrings.getInstance().getValue("language");
		run("c:p:language:fa:true");
		run("c:p:fa.cmdtest:salam");
		// Under language fa the key cmdtest resolves to the fa.cmdtest value. A key with no entry
		// comes back as the key itself.
		assertEquals("salam", run("c:bundle:cmdtest"));
		assertEquals("salam", run("c:bundle:cmdtest:fa"));
		assertEquals("other", run("c:bundle:other"));
		LocalizedStrings.getInstance().setValue("language", language);
		// After psave, a new instance read with the "properties" root tag holds cmdtest but not
		// fa.cmdtest.
		run("c:psave");
		LocalizedStrings restarted = new LocalizedStrings();
		restarted.setRootTag("properties");
		restarted.load((java.io.InputStream) null);
		assertEquals("c", restarted.getValue("cmdtest"));
		assertNull(restarted.getValue("fa.cmdtest"));
		// values as config.xml gives them are not saved, so a changed config.xml still applies
		assertNull(restarted.getValue("start"));
	}

	@Test
	public void dialogs() throws Exception {
		Widget screens = screens();
		int count = screens.getChildCount();
		// The message box closes itself after its time of 1 second; the 1.5 s sleep gives it room
		// to do so.
		run("c:message1:hello:1");
		assertTrue(screens.getChild(count) instanceof MessageBox);
		Thread.sleep(1500);
		assertEquals(count, screens.getChildCount());

		// The escaped colons keep each button action whole until its button runs it. The last two
		// arguments are the actions for Yes and No.
		run("c:message2:Sure?:Yes:No:c\\:p\\:cmdtest\\:yes:c\\:p\\:cmdtest\\:no");
		assertEquals(count + 1, screens.getChildCount());
		((Button) Started.find(screens.getChild(count), Button.class).elementAt(1)).fireEvent(); // No
		assertEquals("no", run("c:p:cmdtest"));
		assertEquals(count, screens.getChildCount());

		// message3 runs its first action and then the success or the error action. Loading the
		// missing /nothing fails, so the second call runs its error action.
		run("c:message3:wait:c\\:p\\:cmdtest.busy\\:done:c\\:p\\:cmdtest.busy\\:error");
		run("c:message3:wait:c\\:str_load\\:/nothing:c\\:p\\:cmdtest\\:error");
		Thread.sleep(500);
		assertEquals("done", run("c:p:cmdtest.busy"));
		assertEquals("error", run("c:p:cmdtest"));
		assertEquals(count, screens.getChildCount());
	}

	@Test
	public void scriptThreadAndRun() throws Exception {
		// After the script runs with "A" and 2, cmdtest.s reads "A-2".
		run("c:script:/commands/script.txt:A:{c:add:1:1}");
		assertEquals("A-2", run("c:p:cmdtest.s"));
		assertEquals("\u0633\u0644\u0627\u0645", run("c:p:cmdtest.t"));
		run("w:script:/commands/script.txt:B:{c:add:2:2}");
		assertEquals("B-4", run("c:p:cmdtest.s"));
		// run returns the first action's result, 3, and also runs the second action.
		assertEquals("3", run("c:run:c\\:add\\:1\\:2:c\\:p\\:cmdtest\\:ran"));
		assertEquals("ran", run("c:p:cmdtest"));
		// The action runs on another thread, so the test sleeps before reading.
		run("c:thread:c\\:p\\:cmdtest.busy\\:threaded");
		Thread.sleep(300);
		assertEquals("threaded", run("c:p:cmdtest.busy"));
	}

	@Test
	public void stringFunctions() throws Exception {
		// The length counts the unescaped text "h:llo", which is 5 characters.
		assertEquals("5", run("c:str_len:h\\:llo"));
		// str_encode escapes the colon again so the text can pass as one argument; processarg
		// turns it back into "a:b".
		String encoded = run("c:str_encode:a\\:b");
		assertEquals("a\\:b", encoded);
		assertEquals("a:b", run("c:processarg:" + encoded));
		run("c:p:cmdtest:x\\:y");
		assertEquals("x\\:y", run("c:str_encode:{c:p:cmdtest}"));
		// Matching ignores case ("ELL" in "Hello") and is true when any listed candidate occurs.
		assertEquals("true", run("c:str_contains:Hello:x:ELL"));
		assertEquals("false", run("c:str_contains:Hello:x"));
		// Arguments after the text are pairs: l becomes L, o becomes 0.
		assertEquals("heLL0", run("c:str_replace:hello:l:L:o:0"));
		// Pads 7 on the left with 0 to a width of 3.
		assertEquals("007", run("c:str_pad:7:3:0"));
		assertTrue(run("c:str_load:/index.xml").startsWith("<html>"));
	}

	@Test
	public void queries() throws Exception {
		// The headless screen is 176x220, which size reports as "small" in both directions.
		assertEquals("small", run("c:size"));
		assertEquals("small", run("c:size-width"));
		assertEquals("small", run("c:size-height"));
		assertEquals("false", run("c:hasapi:other"));
		// Reaches the emulator's private jad manifest by reflection to give the MIDlet a name. It
		// is cleared afterwards so no name is left for other tests.
		java.lang.reflect.Field field = org.microemu.app.Common.class.getDeclaredField("jad");
		field.setAccessible(true);
		java.util.jar.Attributes jad = ((java.util.jar.Manifest) field.get(org.microemu.MIDletBridge.getMicroEmulator())).getMainAttributes();
		jad.putValue("MIDlet-Name", "Toolkit");
		assertEquals("Toolkit", run("c:midlet:name"));
		jad.clear();
		assertTrue(run("c:info").indexOf("<entry key=\"screen\">176x220</entry>") >= 0);
		// A missing resource has length 0; otherwise the length is the UTF-8 byte count of what
		// str_load reads.
		assertEquals("0", run("c:content_len:/nothing"));
		assertEquals(Integer.toString(run("c:str_load:/index.xml").getBytes("UTF-8").length),
				run("c:content_len:/index.xml"));
	}

	@Test
	public void extensionAndPush() throws Exception {
		assertEquals("false", run("c:hashandler:cmdtestsms"));
		// Registers the class as the handler for the name. It is removed afterwards so each run
		// starts without it.
		assertEquals("true", run("c:addcommand:cmdtestsms:ir.belvovik.toolkit.ExtraCommand"));
		assertEquals("true", run("c:hashandler:cmdtestsms"));
		Started.midlet().getCommands().remove("cmdtestsms");
		// Each add command returns false when the class cannot be found.
		assertEquals("false", run("c:addparser:cmdtest:no.Such"));
		assertEquals("false", run("c:addsearchhandler:no.Such"));
		assertEquals("false", run("c:addurlhandler:no.Such"));
		run("c:addpush:sms\\://\\:5000:*:c\\:p\\:cmdtest\\:ok:c\\:p\\:cmdtest\\:error");
		assertEquals("ok", run("c:p:cmdtest"));
	}

	@Test
	public void exitWithEndRunsEndAndKeepsRunning() throws Exception {
		// The action stored under "end" is what exit runs.
		run("c:p:end:c\\:p\\:cmdtest\\:ended");
		run("c:exit:true");
		assertEquals("ended", run("c:p:cmdtest"));
		Midlet m = Started.midlet();
		// With "end" set, exit runs that action and the canvas stays current, so the shared MIDlet
		// keeps serving later tests.
		assertSame(m.getCanvas(), javax.microedition.lcdui.Display.getDisplay(m).getCurrent()); // no display once exited
	}

	@Test
	public void unknownOrEmptyCommandGivesNull() throws Exception {
		// An unknown name and an empty name both give null.
		assertNull(run("c:nosuchcommand:1"));
		assertNull(run("c::1"));
	}
}
