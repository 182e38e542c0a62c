/*
 * Runs the w:text action through a started MIDlet and checks the text view it opens. A missing
 * file opens no screen, and a long file opens at a given offset, where the right and left game
 * keys page forward and back. Key 9 moves the "font" string to the next entry of the
 * semicolon-separated "fonts" list. The default theme's highlight is checked to fall under the
 * styled characters in both text directions. Each test that opens a screen closes it with c:back
 * in a finally block, so the paging screen count ends where it began.
 */
package ir.belvovik.toolkit.parser;

import static org.junit.Assert.*;

import ir.belvovik.toolkit.LocalizedStrings;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.Started;
import ir.belvovik.toolkit.TransferPanel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.DefaultTheme;
import unnamed.PagedTextView;
import unnamed.TextStyle;

public class PagedTextTest {
	@Test
	public void longTextOpensAtTheOffsetAndKeysTurnItsPages() throws Exception {
		Midlet m = Started.midlet();
		int pages = m.getPaging().getScreenCount();
		// A missing file gives a null first result and pushes no screen, which the count check on
		// the next line confirms.
		assertNull(m.processAction("w:text:/text/none.txt")[0]);
		assertEquals(pages, m.getPaging().getScreenCount());

		// offset 108 is the line "40"
		TransferPanel panel = (TransferPanel) m.processAction("w:text:/text/lines.txt:true:108:40")[0];
		try {
			PagedTextView view = (PagedTextView) panel.getContent();
			assertTrue(view.getText().startsWith("1\n2\n")); // the byte order mark is dropped
			assertTrue(view.getPageCount() > 1);
			String at = view.getPageText();
			assertTrue(at, at.indexOf("\n40\n") >= 0);
			Started.game(Canvas.RIGHT);
			// Paging right must change the page text, and paging left must give back exactly the
			// starting text, so turning pages is reversible.
			assertFalse(at.equals(view.getPageText()));
			Started.game(Canvas.LEFT);
			assertEquals(at, view.getPageText());
		} finally {
			m.processAction("c:back");
		}
		assertEquals(pages, m.getPaging().getScreenCount());
	}

	@Test
	public void key9LoadsTheFontAfterTheCurrentOneOfFonts() throws Exception {
		Midlet m = Started.midlet();
		LocalizedStrings strings = LocalizedStrings.getInstance();
		strings.setValue("fonts", "/look/none.txt;/look/font.txt");
		// Because the current font is the first list entry, key 9 picks the second one, the bitmap
		// font whose line height is 3.
		strings.setValue("font", "/look/none.txt");
		m.processAction("w:text:/text/lines.txt");
		try {
			Started.key(Canvas.KEY_NUM9);
			assertEquals("/look/font.txt", strings.getValue("font"));
			assertEquals(3, Started.top().getTheme().getLineHeight()); // the bitmap font's
		} finally {
			m.processAction("c:back");
			// Resetting the canvas theme and both strings restores the default font for later
			// tests.
			m.getCanvas().setTheme(null);
			strings.setValue("fonts", null);
			strings.setValue("font", null);
		}
	}

	/** The right-most column of the highlight the default theme paints behind characters from..to-1 of line. */
	private static int highlightRight(String line, int from, int to, int x, boolean rightToLeft) {
		Image image = Image.createImage(176, 30);
		TextStyle[] styles = new TextStyle[line.length()];
		TextStyle style = new TextStyle();
		style.color = 0xffff0000;
		// Only characters from..to-1 get the red style and the rest stay unstyled, so any pure red
		// pixel comes from the highlight.
		for (int i = from; i < to; i++)
			styles[i] = style;
		new DefaultTheme().drawText(image.getGraphics(), line, styles, 176, x, 0, true, 0, rightToLeft);
		int[] pixels = new int[176 * 30];
		image.getRGB(pixels, 0, 176, 0, 0, 176, 30);
		int right = -1;
		// The alpha byte is masked off, and the largest column of any red pixel in any row is
		// kept, with -1 when none is found.
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xffffff) == 0xff0000)
				right = Math.max(right, i % 176);
		return right;
	}

	@Test
	public void highlightSitsOnTheWordWhereTheFontDrawsIt() throws Exception {
		Started.midlet();
		// English in a right-to-left app: drawn leftward from x = 176, its last word at the right
		assertEquals(175, highlightRight("ab cd", 3, 5, 176, true));
		// Persian in a left-to-right app: drawn from x = 0 right-to-left, its first word at the right
		String fa = "\u0633\u0644\u0627\u0645 \u062f\u0646\u06cc\u0627";
		// Drawn left-to-right from x = 0, the first Persian word still ends up at the right, so
		// its highlight ends at the string width minus one.
		assertEquals(Font.getDefaultFont().stringWidth(fa) - 1, highlightRight(fa, 0, 4, 0, false));
	}
}
