/*
 * Checks how themes, fonts, text direction, languages and keyboard layouts change the running
 * MIDlet. The class extends Started.Pages, so pages each test opens are closed afterwards. count
 * paints the canvas offscreen and counts pixels of one colour, which lets a test see a theme take
 * effect. Tests that change shared settings put them back in finally blocks, so later tests on the
 * same MIDlet start from the defaults.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.BevelBorder;
import unnamed.PointerCapture;
import unnamed.FontLoader;
import unnamed.MainCanvas;
import unnamed.RoundRectBorder;
import unnamed.SimpleBorder;
import unnamed.ValueStore;
import unnamed.ViewItem;
import unnamed.Widget;

public class LookTest extends Started.Pages {
	/** Pixels of the given RGB colour on the painted screen. */
	private static int count(MainCanvas canvas, int rgb) {
		// Paints into a new image the size of the canvas. getRGB returns ARGB, so the alpha byte
		// is masked off before comparing.
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(image.getGraphics());
		int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
		image.getRGB(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
		int n = 0;
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xffffff) == rgb)
				n++;
		return n;
	}

	@Test
	public void themeLoadsBordersColoursStylesAndImportsAndRepaints() throws Exception {
		m.processAction("w:html:/look/page.xml");
		// The pixel count taken before the theme is the baseline; after loading, the theme colour
		// must cover more pixels.
		int before = count(m.getCanvas(), 0xddeeff);
		assertEquals("true", m.processAction("c:theme:/look/theme.xml")[0]);
		assertTrue(count(m.getCanvas(), 0xddeeff) > before);
		ValueStore store = ValueStore.getInstance();
		ViewItem frame = store.getStyle("FRAME");
		assertTrue(frame instanceof SimpleBorder);
		assertTrue(store.getStyle("SELECT") instanceof BevelBorder);
		assertTrue(store.getStyle("SELECT-SELECTED") instanceof RoundRectBorder);
		// TEXTFIELD shares the very border object of FRAME but has its own direction.
		assertSame(frame, store.getStyle("TEXTFIELD"));
		assertEquals(new Integer(1), store.getResource("TEXTFIELD").direction);
		assertEquals(new Integer(0xffffcc00), store.getResource("title").backgroundColor);
		assertEquals(new Integer(0xffff8800), store.getInteger("HIGHLIGHT"));

		// A missing theme returns false and leaves the loaded styles in place.
		assertEquals("false", m.processAction("c:theme:/look/none.xml")[0]);
		assertSame(frame, store.getStyle("FRAME"));
	}

	@Test
	public void themeTagEndingInAnEqualsSignDoesNotStopTheTheme() throws Exception {
		// A tag ending in '=' does not stop loading, and the later colour for "bare" is still set.
		assertEquals("true", m.processAction("c:theme:/look/bare.xml")[0]);
		assertEquals(new Integer(0xff0000ff), ValueStore.getInstance().getResource("bare").backgroundColor);
	}

	@Test
	public void fontReLaysOutEveryPageAndAMissingOneChangesNothing() throws Exception {
		try {
			// The call returns the path of the font in use. A missing file keeps the earlier font
			// and path, as the line height of 3 shows.
			assertEquals("/look/font.txt", m.processAction("c:font:/look/font.txt")[0]);
			assertTrue(Started.top().getTheme() instanceof FontLoader);
			assertEquals(3, Started.top().getTheme().getLineHeight());
			// The test expects each A to be 2 wide and ? to be 1 wide, 5 in all.
			assertEquals(2 + 2 + 1, Started.top().getTheme().measureText("AA?"));
			assertEquals("/look/font.txt", m.processAction("c:font:/look/none.txt")[0]);
			assertEquals(3, Started.top().getTheme().getLineHeight());
		} finally {
			// Drops the font from the canvas and the property so later tests measure with the
			// default.
			m.getCanvas().setTheme(null);
			LocalizedStrings.getInstance().setValue("font", null);
		}
	}

	@Test
	public void directionMirrorsEveryPage() throws Exception {
		try {
			assertEquals("rtl", m.processAction("c:direction:rtl")[0]);
			assertTrue(Started.top().isRightToLeft());
		} finally {
			m.processAction("c:direction:ltr");
		}
		assertFalse(Started.top().isRightToLeft());
	}

	@Test
	public void rightToLeftMirrorsPointerPositions() throws Exception {
		// The parent spans 0..100 and the child 10..30. Left to right, x 75 hits only the parent.
		// With direction 1 the point lands in the child, and the test expects startX 5.
		Widget parent = new Widget(), child = new Widget();
		parent.add(child);
		parent.setBounds(0, 0, 100, 10);
		child.setBounds(10, 0, 20, 10);
		PointerCapture e = new PointerCapture(null);
		parent.handlePointer(4, 75, 5, 0L, e);
		assertSame(parent, e.target);
		parent.setDirection(1);
		parent.handlePointer(4, 75, 5, 0L, e);
		assertSame(child, e.target);
		assertEquals(5, e.startX);
	}

	@Test
	public void languageLoadsItsStringsAndTurnsRightToLeft() throws Exception {
		LocalizedStrings strings = LocalizedStrings.getInstance();
		// The path is a template; {p:language} is filled from the language property when a
		// language loads its strings.
		strings.setValue("languagepath", "/look/{p:language}");
		try {
			assertEquals("fa", m.processAction("c:language:fa")[0]);
			// Choosing fa reverses the canvas and puts the fa layout first.
			assertTrue(m.getCanvas().isReversed());
			assertEquals("fa", m.getLayouts()[0].getName());
			assertEquals("\u0628\u0627\u0632\u06af\u0634\u062a", m.processAction("c:bundle:back")[0]);
			m.processAction("w:html:/look/page.xml::true");
			// The last select list on a page opened afterwards is its back link, which now shows
			// the translated bundle text.
			unnamed.SelectList back = (unnamed.SelectList) Started.find(Started.top(), unnamed.SelectList.class).lastElement();
			assertEquals("\u0628\u0627\u0632\u06af\u0634\u062a", back.getText());
			assertEquals("en", m.processAction("c:language:en")[0]);
			assertFalse(m.getCanvas().isReversed());
		} finally {
			strings.setValue("languagepath", null);
			strings.setValue("language", null);
			m.processAction("c:direction:ltr");
			// Restores both layouts in their starting order.
			m.processAction("c:layouts:en,fa");
		}
	}

	@Test
	public void layoutsLoadAndLayoutSelectsOneByName() throws Exception {
		try {
			assertEquals("en,fa", m.processAction("c:layouts:en,fa")[0]);
			assertEquals("en", m.getLayouts()[0].getName());
			// layout moves the named layout to the front, and the former first one becomes second.
			assertEquals("fa", m.processAction("c:layout:fa")[0]);
			assertEquals("fa", m.getLayouts()[0].getName());
			assertEquals("en", m.getLayouts()[1].getName());
		} finally {
			m.processAction("c:layouts:en,fa");
		}
	}

	@Test
	public void phoneKeysTypeThroughTheLayoutOfTheFocusedInput() throws Exception {
		m.processAction("w:html:/look/page.xml");
		try {
			// Two presses of 4 step to the next letter, and the 900 ms pause commits it. A single
			// 4 then gives another letter, # moves the field to the next layout, and two presses
			// of 2 give one letter of that layout.
			Started.key('4');
			Started.key('4');
			Thread.sleep(900);
			Started.key('4');
			Started.key('#');
			Started.key('2');
			Started.key('2');
			Vector inputs = Started.find(Started.top(), LayoutItem.class);
			assertEquals("hg\u0628", ((LayoutItem) inputs.elementAt(0)).getValue());
			// Moving focus to the second input makes fa the first layout, so one press of 2 types
			// in it.
			Started.game(Canvas.DOWN);
			assertEquals("fa", m.getLayouts()[0].getName());
			Started.key('2');
			assertEquals("\u0627", ((LayoutItem) inputs.elementAt(1)).getValue());
		} finally {
			// Puts en back first for later tests.
			m.processAction("c:layout:en");
		}
	}
}
