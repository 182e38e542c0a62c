package unnamed;

import static org.junit.Assert.*;

import ir.belvovik.toolkit.Started;

import org.junit.Test;

public class PageRulesTest {
	@Test
	public void cursorWalksStartAndEndTagsWithDecodedTextAndAttributes() throws Exception {
		XmlCursor x = new XmlCursor();
		x.setInput(new Utf8LineReader(new StringSource("<?xml version=\"1.0\"?><A h=\"1&amp;2\"> t &lt;<b/>u </A>")));
		assertEquals(XmlCursor.START_DOCUMENT, x.getEventType());
		assertEquals(XmlCursor.START_TAG, x.next());
		assertEquals("a", x.getTagName());
		assertEquals("1&2", x.getAttribute("", "h"));
		assertNull(x.getAttribute("", "none"));
		assertEquals("t <u", x.getText());
		assertEquals(XmlCursor.START_TAG, x.next());
		assertEquals(XmlCursor.END_TAG, x.next());
		assertEquals("b", x.getTagName());
		assertEquals(XmlCursor.END_TAG, x.next());
		assertEquals(XmlCursor.END_DOCUMENT, x.next());
		assertEquals(XmlCursor.END_DOCUMENT, x.next());
	}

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
			assertTrue(pages[i].length == 4 || i == pages.length - 1);
			for (int j = 0; j < pages[i].length; j++)
				all.append(pages[i][j]);
		}
		assertTrue(pages.length > 1);
		assertEquals(text + "\n\n", all.toString());
	}
}
