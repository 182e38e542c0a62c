package ir.belvovik.toolkit.parser;

import static org.junit.Assert.*;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.Started;
import ir.belvovik.toolkit.TransferScreen;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.KineticScroller;

public class RecordsTest {
	static String shown(PageLoader loader) {
		// The text of the page the loader shows now, without the total.
		TransferScreen page = (TransferScreen) PageLoader.parsedPageOf(loader);
		return TransferScreen.buildPageText((KineticScroller) page.getContent(), "total");
	}

	@Test
	public void recordsShowOneAtATimeAndKeysMoveAround() throws Exception {
		Midlet m = Started.midlet();
		int pages = m.getPaging().getScreenCount();
		// CHARS sorts b before a, and maps A to a
		PageLoader loader = (PageLoader) m.processAction("w:records::/records/:A:/records/tpl.xml")[0];
		try {
			assertEquals("a\nAy\n", shown(loader));
			Started.game(Canvas.RIGHT);
			assertEquals("c\nSee\n", shown(loader));
			Started.game(Canvas.RIGHT); // wraps round to the first record; its second line fills the [] section
			assertEquals("b\nsecond\nBee\n", shown(loader));
			Started.game(Canvas.LEFT);
			assertEquals("c\nSee\n", shown(loader));
			// resized, then the next record slides in from the right and stops at the left edge
			Thread.sleep(1500);
			m.getCanvas().sizeChanged(m.getCanvas().getWidth(), m.getCanvas().getHeight() - 20);
			Started.game(Canvas.RIGHT);
			Thread.sleep(1500);
			assertEquals(0, PageLoader.parsedPageOf(loader).getParent().getX());
		} finally {
			m.getCanvas().sizeChanged(m.getCanvas().getWidth(), m.getCanvas().getHeight());
			m.processAction("c:back");
		}
		loader = (PageLoader) m.processAction("w:records::/records/")[0];
		try {
			assertEquals("b\nBee\nsecond\n", shown(loader)); // no template: the plain title and text page
		} finally {
			m.processAction("c:back");
		}
		assertEquals(pages, m.getPaging().getScreenCount());
	}
}
