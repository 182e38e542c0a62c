/*
 * Runs the w:search action over a test index using the midlet m and the starting screen count
 * pages that it inherits. Typing narrows the key list, and fire lists the files of a key. A text
 * file opens at the page that holds the word, and an XML file opens as a page. Key 0 backs out one
 * screen at a time, a trailing rtl opens the form right-to-left, and a missing index or folder
 * opens nothing.
 */
package unnamed;

import static org.junit.Assert.*;

import ir.belvovik.toolkit.SearchForm;
import ir.belvovik.toolkit.KeyHandlerForm;
import ir.belvovik.toolkit.Started;
import ir.belvovik.toolkit.TransferPanel;
import ir.belvovik.toolkit.TransferScreen;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** w:search over the index in src/test/resources/search (keys apple, banana, cherry, melon, plum). */
public class SearchTest extends Started.Pages {
	@Test
	public void typedKeyNarrowsTheListAndATextOpensAtTheWord() throws Exception {
		m.processAction("w:search:/search:/search");
		assertTrue(Started.top() instanceof SearchForm);
		Started.key(Canvas.KEY_NUM6); // 'm' in the en layout
		Started.game(Canvas.DOWN); // only melon starts with m: stays there, not plum
		Started.game(Canvas.FIRE);
		TransferScreen files = (TransferScreen) Started.top();
		// Only one file is listed under melon.
		assertEquals(1, ((KeyHandlerForm) files.getContent()).getChildCount()); // fruit.txt
		Started.game(Canvas.FIRE);
		PagedTextView text = (PagedTextView) ((TransferPanel) Started.top()).getContent();
		// A page index above 1 shows that the view did not open at the start but at the page
		// holding the word.
		assertTrue(PagedTextView.getPageIndex(text) > 1);
		assertTrue(text.getPageText().indexOf("melon") >= 0);
	}

	@Test
	public void emptyKeyListsTheFirstKeysFilesAnXmlOpensAsPageAndZeroGoesBack() throws Exception {
		m.processAction("w:search:/search:/search");
		Started.game(Canvas.FIRE); // empty key: apple
		TransferScreen files = (TransferScreen) Started.top();
		// The down key then moves from the text file to the XML file, which opens as a page and
		// not as text.
		assertEquals(2, ((KeyHandlerForm) files.getContent()).getChildCount()); // fruit.txt, apple.xml
		Started.game(Canvas.DOWN);
		Started.game(Canvas.FIRE);
		TransferScreen page = (TransferScreen) Started.top();
		assertEquals("An apple a day.\n", TransferScreen.buildPageText((KineticScroller) page.getContent(), ""));
		for (int i = 0; i < 3; i++)
			Started.key(Canvas.KEY_NUM0); // page, file list, then the search form with its empty field
		assertEquals(pages, m.getPaging().getScreenCount());
	}

	@Test
	public void directionParameterOpensTheFormThatWay() throws Exception {
		m.processAction("w:search:/search:/search:rtl");
		assertTrue(Started.top() instanceof SearchForm);
		assertTrue(Started.top().isRightToLeft());
	}

	@Test
	public void missingIndexOrFolderOpensNoPage() throws Exception {
		// Neither a folder that doesn't exist nor a missing folder field adds a screen.
		m.processAction("w:search:/search:/nosuch");
		m.processAction("w:search:/search");
		assertEquals(pages, m.getPaging().getScreenCount());
	}
}
