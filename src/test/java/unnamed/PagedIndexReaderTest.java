package unnamed;

import static org.junit.Assert.*;

import ir.belvovik.toolkit.Started;

import org.junit.Test;

public class PagedIndexReaderTest {
	@Test
	public void keysCompareByCharsAndReadingWraps() throws Exception {
		Started.midlet();
		// Reads the test index under /search/, with keys apple, banana, cherry, melon and plum;
		// the seeks below rely on that order.
		PagedIndexReader r = new PagedIndexReader(new ResourceLocator("/search/"), 2, null, "UTF-8");
		r.seekTo("B"); // a variant of b (CHARS lines 3-4), not before 'a' as in Unicode
		assertEquals("banana", r.currentKey());
		r.seekTo("c-h"); // '-' is not in the alphabet: skipped
		assertEquals("cherry", r.currentKey());
		r.seekTo("me"); // first key of the second page file
		assertEquals("melon", r.currentKey());
		assertEquals("fruit.txt", r.currentValue());
		r.move(1);
		assertEquals("plum", r.currentKey());
		r.move(1); // past the last key to the first
		assertEquals("apple", r.currentKey());
	}
}
