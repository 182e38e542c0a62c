package ir.belvovik.toolkit.parser;

import static org.junit.Assert.*;

import ir.belvovik.toolkit.LayoutItem;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.Started;
import ir.belvovik.toolkit.TransferScreen;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Backgrounds;
import unnamed.KineticScroller;
import unnamed.SimpleBorder;
import unnamed.TextField;
import unnamed.ValueStore;
import unnamed.Widget;

public class HtmlParserTest {
	/**
	 * Focuses the wrapped widget itself, then fires on it.
	 */
	static void fire(Widget item) throws Exception {
		((LayoutItem) item).getWrapped().requestFocus();
		Started.game(Canvas.FIRE);
	}

	@Test
	public void pageOfEveryTagShowsItsItemsAndActsOnThem() throws Exception {
		Midlet m = Started.midlet();
		int pages = m.getPaging().getScreenCount();
		SimpleBorder select = new SimpleBorder(0);
		// A known object as the focused-field style, so assertSame can tell it apart; finally puts
		// EMPTY back.
		ValueStore.getInstance().put("TEXTFIELD-SELECT", select);
		m.processAction("w:html:/html/page.xml");
		KineticScroller c = (KineticScroller) ((TransferScreen) Started.top()).getContent();
		try {
			// iframe and widget each bring both paragraphs of the nested page; the unknown tag adds nothing
			assertEquals("Title\nhidden\n5\nlink\nnever\nx\ny\nx\ny\nend\n", TransferScreen.buildPageText(c, "total"));
			// Children 1 and 4 are the hidden items.
			assertEquals(18, c.getChildCount());
			assertFalse(c.getChild(1).isVisible());
			assertFalse(c.getChild(4).isVisible());

			Started.key(Canvas.KEY_NUM5); // the link's shortcut
			assertEquals("yes", m.processAction("p:h4link")[0]);
			m.getPaging().requestFocus();

			((LayoutItem) c.getChild(6)).getWrapped().requestFocus();
			Started.key(Canvas.KEY_NUM2); // a number field keeps the digit, not the letter of the key
			Started.key(Canvas.KEY_NUM5); // and the digit of a link's shortcut
			fire(c.getChild(7));
			Started.key(0); // a key with no character types nothing
			// only the focused field has the focus style
			assertSame(select, ((LayoutItem) c.getChild(7)).getWrapped().getBackground());
			assertNotSame(select, ((LayoutItem) c.getChild(6)).getWrapped().getBackground());
			fire(c.getChild(8));
			assertEquals("true", m.processAction("p:h4cb")[0]);
			fire(c.getChild(10));
			Widget spinner = ((LayoutItem) c.getChild(11)).getWrapped();
			spinner.requestFocus();
			for (int i = 0; i < 3; i++)
				Started.game(Canvas.RIGHT);
			Hashtable values = TransferScreen.collectValues(c);
			// "25": KEY_NUM2 gave its digit, not a letter, and KEY_NUM5 typed its digit instead of
			// firing the link.
			assertEquals("25", values.get("t"));
			assertEquals("pw", values.get("pw"));
			assertEquals("false", values.get("r1"));
			assertEquals("true", values.get("r2"));
			// Three presses of RIGHT cannot pass the spinner's maximum of 2.
			assertEquals("2", ((TextField) spinner.getChild(0)).getText()); // held at max

			fire(c.getChild(12)); // opens the combo's list, then choose its second item
			Started.game(Canvas.DOWN);
			Started.game(Canvas.FIRE);
			assertEquals("v2", m.processAction("p:h4sel")[0]);
		} finally {
			// Closes the page and restores the style even on failure, so other tests draw as
			// usual.
			m.processAction("c:back");
			ValueStore.getInstance().put("TEXTFIELD-SELECT", Backgrounds.EMPTY);
		}
		assertEquals(pages, m.getPaging().getScreenCount());
	}

	@Test
	public void linkMakesRoomForItsStyleAndAShortPageComesBackAfterDown() throws Exception {
		Midlet m = Started.midlet();
		ValueStore.getInstance().put("SELECT", new SimpleBorder(0)); // one pixel all round
		m.processAction("w:html:/html/page.xml");
		try {
			Widget link = ((TransferScreen) Started.top()).getContent().getChild(3);
			// Line height plus one border pixel above and one below: height + 2.
			assertEquals(link.getTheme().getLineHeight() + 2, link.getHeight2());
		} finally {
			m.processAction("c:back");
			ValueStore.getInstance().put("SELECT", Backgrounds.EMPTY);
		}
		m.processAction("w:html:/html/part.xml");
		Widget first = ((TransferScreen) Started.top()).getContent().getChild(0);
		try {
			int y = first.getY();
			Started.game(Canvas.DOWN); // nothing to focus below: the page moves up and comes back
			// Waits for the move up and back to finish before reading y.
			Thread.sleep(1500);
			assertEquals(y, first.getY());
		} finally {
			m.processAction("c:back");
		}
	}
}
