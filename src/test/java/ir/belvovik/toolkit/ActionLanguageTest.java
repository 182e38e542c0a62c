/*
 * Tests the action language of the started midlet: how split cuts an action at a separator, how
 * processArg decodes escapes and splices in braced actions, and how processAction routes a prefix
 * to a command, a property or a page.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Widget;

public class ActionLanguageTest {
	@Test
	public void splitKeepsEscapedSeparatorsAndBracedGroups() throws Exception {
		Midlet m = Started.midlet();
		// A backslash-escaped separator or one inside braces stays in its part; the trailing ':'
		// gives no empty last part, while a leading one gives an empty first part.
		String[] s = m.split("a\\:b:{c:x:{y:z}}:\\\\n:", ':');
		assertArrayEquals(new String[] { "a:b", "{c:x:{y:z}}", "\\\\n" }, s);
		assertArrayEquals(new String[] { "", "a" }, m.split(":a", ':'));
	}

	@Test
	public void processArgDecodesEscapesAndSplicesActions() throws Exception {
		Midlet m = Started.midlet();
		assertEquals("x;y\nz", m.processArg("x\\;y\\nz"));
		// A braced action is replaced by its result text: add of 3 and 4 gives 7, and {c:back2}
		// gives null.
		assertEquals("[7]", m.processArg("[{c:add:3:4}]"));
		assertEquals("[null]", m.processArg("[{c:back2}]"));
		String text = "a:b;c{d}\\e\nf";
		assertEquals(text, m.processArg(m.encodeString(text)));
	}

	@Test
	public void prefixesRouteToCommandsPagesAndProperties() throws Exception {
		Midlet m = Started.midlet();
		assertEquals("true", m.processAction("c:not:false")[0]);
		assertEquals("plain", m.processAction("plain:word")[0]);
		m.processAction("c:property:actiontest:v1");
		assertEquals("v1", m.processAction("p:actiontest")[0]);
		assertEquals("v1", m.processAction("property:actiontest")[0]);
		// Called with false, w:html only returns the page Widget; the plain html action adds a
		// screen and c:back removes it.
		Object page = m.processAction("w:html:/index.xml", false)[0];
		assertTrue(page instanceof Widget);
		int pages = m.getPaging().getScreenCount();
		m.processAction("html:/index.xml");
		assertEquals(pages + 1, m.getPaging().getScreenCount());
		m.processAction("c:back");
		assertEquals(pages, m.getPaging().getScreenCount());
	}
}
