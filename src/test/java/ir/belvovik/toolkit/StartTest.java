package ir.belvovik.toolkit;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Paging;

public class StartTest {
	@Test
	public void startsToHomePageFollowsLinkAndGoesBack() throws Exception {
		Midlet m = Started.midlet();
		Paging paging = m.getPaging();
		assertTrue(paging.getScreenCount() >= 1);
		// a fresh copy of the home page on top, focused on its first link
		m.processAction("w:html:/index.xml");
		int pages = paging.getScreenCount();
		Started.game(Canvas.FIRE);
		assertEquals(pages + 1, paging.getScreenCount());
		// Key 0 closes the page the link opened.
		Started.key(Canvas.KEY_NUM0);
		assertEquals(pages, paging.getScreenCount());
		// Closes the copy of the home page opened above, so the page count is as it was.
		m.processAction("c:back");
	}
}
