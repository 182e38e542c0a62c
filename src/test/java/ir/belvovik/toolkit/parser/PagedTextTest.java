package ir.belvovik.toolkit.parser;

import static org.junit.Assert.*;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.Started;
import ir.belvovik.toolkit.TransferPanel;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.PagedTextView;

public class PagedTextTest {
	@Test
	public void longTextOpensAtTheOffsetAndKeysTurnItsPages() throws Exception {
		Midlet m = Started.midlet();
		int pages = m.getPaging().getScreenCount();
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
			HtmlParserTest.key(m.getCanvas().getKeyCode(Canvas.RIGHT));
			assertFalse(at.equals(view.getPageText()));
			HtmlParserTest.key(m.getCanvas().getKeyCode(Canvas.LEFT));
			assertEquals(at, view.getPageText());
		} finally {
			m.processAction("c:back");
		}
		assertEquals(pages, m.getPaging().getScreenCount());
	}
}
