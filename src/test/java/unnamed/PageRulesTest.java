/*
 * Splits text into pages in a text view sized 60 wide and two lines high. Every page except the
 * last must hold four lines, and joining all pages gives back the text plus two newlines.
 */
package unnamed;

import static org.junit.Assert.*;

import ir.belvovik.toolkit.Started;

import org.junit.Test;

public class PageRulesTest {
	@Test
	public void textIsSplitIntoPagesOfTwiceTheVisibleLinesKeepingEveryCharacter() throws Exception {
		Started.midlet();
		String text = "one two three four five six seven eight nine ten\neleven twelve\n\nthirteen";
		PagedTextView view = new PagedTextView(text);
		int lineHeight = view.getTheme().getLineHeight();
		view.setBounds(0, 0, 60, lineHeight * 2);
		String[][] pages = PagedTextView.getPages(view);
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < pages.length; i++) {
			// Four entries per page is twice the two visible lines, and only the last page may be
			// shorter.
			assertTrue(pages[i].length == 4 || i == pages.length - 1);
			for (int j = 0; j < pages[i].length; j++)
				all.append(pages[i][j]);
		}
		assertTrue(pages.length > 1);
		assertEquals(text + "\n\n", all.toString());
	}
}
