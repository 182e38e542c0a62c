/*
 * Tests reading resources through the archives the midlet can add: simple, index and url archives,
 * and the content:, secure: and multiurl: URLs. Each test registers archives or URLs with
 * processAction, then reads entries back as UTF-8 text through ResourceLocator. It also checks
 * that missing archives and unsupported URLs neither crash nor change the archive list or the page
 * stack.
 */
package ir.belvovik.toolkit;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

import unnamed.ResourceLocator;

public class ArchiveTest {
	/**
	 * Reads one byte at a time until read returns a negative value, then decodes the collected
	 * bytes as UTF-8; it returns null when the locator opens nothing.
	 */
	static String read(String url) throws Exception {
		InputStream in = new ResourceLocator(url).open();
		if (in == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;)
			out.write(b);
		return out.toString("UTF-8");
	}

	@Test
	public void simpleArchiveServesEntriesTitlesParamsAndHashCode() throws Exception {
		Midlet m = Started.midlet();
		try {
			m.processAction("c:addarchive:simple:/archive/simple/");
			assertEquals(123, m.getHashCode());
			// a.txt is found without an archive: prefix, and only a.txt has a title and default
			// params.
			assertEquals("spans two blocks ok.", read("a.txt"));
			assertEquals("bbb", read("archive:b.txt"));
			// The escaped colon keeps archive:b.txt as one argument; its content bbb has length 3.
			assertEquals("3", m.processAction("c:content_len:archive\\:b.txt")[0]);
			assertEquals("First", m.getTitle("a.txt"));
			assertArrayEquals(new String[] { "p1", "p2" }, m.getDefaultParams("a.txt"));
			assertNull(m.getTitle("b.txt"));
		} finally {
			m.setHashCode(0);
		}
	}

	@Test
	public void indexArchiveFindsPagesAndFollowsAliases() throws Exception {
		Midlet m = Started.midlet();
		m.processAction("c:addarchive:index:/archive/index/:false");
		assertEquals("APPLE", read("apple"));
		assertEquals("MELON", read("melon"));
		// cherry is served apple's content, while zebra and 0 open nothing.
		assertEquals("APPLE", read("cherry"));
		assertEquals("Melon", m.getTitle("melon"));
		assertNull(read("zebra"));
		assertNull(read("0"));
	}

	@Test
	public void urlArchiveAndSelfArchive() throws Exception {
		Midlet m = Started.midlet();
		m.processAction("c:addarchive:url:/archive/url/:false");
		assertEquals("url entry", read("u.txt"));
		// The empty name opens nothing, because UrlArchive.openEntry returns null for it.
		assertNull(read(""));
		String all = read("selfarchive");
		// Only the length and two substrings are checked, so the order of the joined parts is left
		// free.
		assertEquals(14, all.length());
		assertTrue(all.indexOf("hello") >= 0 && all.indexOf("url entry") >= 0);
	}

	@Test
	public void textSecureAndMultiUrls() throws Exception {
		Midlet m = Started.midlet();
		assertEquals("some text", read("content:some text"));
		assertEquals("secret", read("secure:/archive/secret"));
		// /archive/none opens nothing, so the next URL is used: "url entry" has 9 characters.
		assertEquals("9", m.processAction("c:content_len:multiurl\\:/archive/none\\;/archive/url/u.txt")[0]);
	}

	@Test
	public void missingEntryArchiveAndUnsupportedUrlDoNotCrash() throws Exception {
		Midlet m = Started.midlet();
		int archives = m.getArchives().length;
		m.processAction("c:addarchive:simple:/archive/none/:false");
		assertEquals(archives, m.getArchives().length);
		int pages = m.getPaging().getScreenCount();
		m.processAction("w:html:foo\\://x");
		assertEquals(pages, m.getPaging().getScreenCount());
		assertEquals("0", m.processAction("c:content_len:foo\\://x")[0]);
		// With defaultpage set, an unknown page still adds one screen; the finally block clears
		// the value again.
		LocalizedStrings.getInstance().setValue("defaultpage", "/index.xml");
		try {
			m.processAction("w:html:nosuch.xml");
			assertEquals(pages + 1, m.getPaging().getScreenCount());
			m.processAction("c:back");
		} finally {
			LocalizedStrings.getInstance().setValue("defaultpage", null);
		}
	}

	@Test
	public void generateHashCarriesTheCharSumInLowNibbles() throws Exception {
		long v = Long.parseLong((String) Started.midlet().processAction("c:generatehash:a:b")[0]);
		long sum = 0;
		// Nibble i of sum is the low nibble of byte 5-i of v; 'a'+'b' = 195 = 0xC3 takes 3 from
		// byte 5 and C from byte 4.
		for (int i = 0; i < 6; i++)
			sum |= ((v >> (8 * (5 - i))) & 0x0F) << (4 * i);
		assertEquals('a' + 'b', sum);
	}
}
