package unnamed;

import static org.junit.Assert.*;

import ir.belvovik.toolkit.EncodedForm;
import ir.belvovik.toolkit.KeyHandlerForm;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.Started;
import ir.belvovik.toolkit.TransferPanel;
import ir.belvovik.toolkit.TransferScreen;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** w:search over the index in src/test/resources/search (keys apple, banana, cherry, melon, plum). */
public class SearchTest {
	static void key(int code) throws Exception {
		MainCanvas c = Started.midlet().getCanvas();
		c.keyPressed(code);
		c.keyReleased(code);
	}

	static void game(int action) throws Exception {
		key(Started.midlet().getCanvas().getKeyCode(action));
	}

	@Test
	public void typedKeyNarrowsTheListAndATextOpensAtTheWord() throws Exception {
		Midlet m = Started.midlet();
		int pages = m.getPaging().getScreenCount();
		m.processAction("w:search:/search:/search");
		try {
			assertTrue(Started.top() instanceof EncodedForm);
			key(Canvas.KEY_NUM6); // 'm' in the en layout
			game(Canvas.DOWN); // only melon starts with m: stays there, not plum
			game(Canvas.FIRE);
			TransferScreen files = (TransferScreen) Started.top();
			assertEquals(1, ((KeyHandlerForm) files.getContent()).getChildCount()); // fruit.txt
			game(Canvas.FIRE);
			PagedTextView text = (PagedTextView) ((TransferPanel) Started.top()).getContent();
			assertTrue(PagedTextView.getPageIndex(text) > 1);
			assertTrue(text.getPageText().indexOf("melon") >= 0);
		} finally {
			m.getPaging().goBack(m.getPaging().getScreenCount() - pages);
		}
	}

	@Test
	public void emptyKeyListsTheFirstKeysFilesAnXmlOpensAsPageAndZeroGoesBack() throws Exception {
		Midlet m = Started.midlet();
		int pages = m.getPaging().getScreenCount();
		m.processAction("w:search:/search:/search");
		try {
			game(Canvas.FIRE); // empty key: apple
			TransferScreen files = (TransferScreen) Started.top();
			assertEquals(2, ((KeyHandlerForm) files.getContent()).getChildCount()); // fruit.txt, apple.xml
			game(Canvas.DOWN);
			game(Canvas.FIRE);
			TransferScreen page = (TransferScreen) Started.top();
			assertEquals("An apple a day.\n", TransferScreen.buildPageText((KineticScroller) page.getContent(), ""));
			for (int i = 0; i < 3; i++)
				key(Canvas.KEY_NUM0); // page, file list, then the search form with its empty field
			assertEquals(pages, m.getPaging().getScreenCount());
		} finally {
			m.getPaging().goBack(m.getPaging().getScreenCount() - pages);
		}
	}

	@Test
	public void directionParameterOpensTheFormThatWay() throws Exception {
		Midlet m = Started.midlet();
		int pages = m.getPaging().getScreenCount();
		m.processAction("w:search:/search:/search:rtl");
		try {
			assertTrue(Started.top() instanceof EncodedForm);
			assertTrue(Started.top().isRightToLeft());
		} finally {
			m.getPaging().goBack(m.getPaging().getScreenCount() - pages);
		}
	}

	@Test
	public void missingIndexOrFolderOpensNoPage() throws Exception {
		Midlet m = Started.midlet();
		int pages = m.getPaging().getScreenCount();
		m.processAction("w:search:/search:/nosuch");
		m.processAction("w:search:/search");
		assertEquals(pages, m.getPaging().getScreenCount());
	}
}
