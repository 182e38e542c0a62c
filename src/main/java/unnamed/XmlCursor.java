package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A pull parser over XmlReader, with the event types of XmlPullParser.
 * setInput reads the whole document; next() then walks its start and end tags.
 * At a start tag, getText() gives the text content of that element (trimmed, entities decoded)
 * and does not move the cursor.
 */
public final class XmlCursor {
	public static final int START_DOCUMENT = 0;
	public static final int END_DOCUMENT = 1;
	public static final int START_TAG = 2;
	public static final int END_TAG = 3;

	/** The tags read, in document order. */
	private final Vector tags = new Vector();
	/** The current tag index: -1 before the first tag, tags.size() at the end. */
	private int index = -1;

	/** One start or end tag. */
	private static final class Tag {
		int type;
		String name;
		Hashtable attributes;
		StringBuffer text;
	}

	/** Collects the XmlReader events into tags. */
	private final class Collector implements TagListener {
		/** The start tags of the open elements. */
		private final Vector open = new Vector();

		public void onStartTag(String name, Hashtable attributes) {
			Tag tag = new Tag();
			tag.type = START_TAG;
			tag.name = name;
			tag.attributes = attributes;
			tag.text = new StringBuffer();
			tags.addElement(tag);
			// Every open element receives the text, so an outer element's text includes the text
			// of its children.
			open.addElement(tag);
		}

		public void onEndTag(String name) {
			Tag tag = new Tag();
			tag.type = END_TAG;
			tag.name = name;
			tags.addElement(tag);
			// Closes back to the innermost open tag of that name, which also closes any unclosed
			// tags inside it. An end tag with no matching open tag closes nothing.
			for (int i = open.size() - 1; i >= 0; i--) {
				if (((Tag) open.elementAt(i)).name.equals(name)) {
					open.setSize(i);
					break;
				}
			}
		}

		public void onText(String text) {
			for (int i = 0; i < open.size(); i++) {
				((Tag) open.elementAt(i)).text.append(text);
			}
		}
	}

	public void setInput(Reader reader) throws IOException {
		tags.removeAllElements();
		index = -1;
		new XmlReader(new Collector()).parse(reader);
	}

	public int getEventType() {
		if (index < 0) {
			return START_DOCUMENT;
		}
		if (index >= tags.size()) {
			return END_DOCUMENT;
		}
		return ((Tag) tags.elementAt(index)).type;
	}

	/**
	 * Moves to the next start tag, end tag or end of document.
	 *
	 * @return the new event type.
	 */
	public int next() {
		// The index stops at tags.size(), so further calls keep returning END_DOCUMENT.
		if (index < tags.size()) {
			index++;
		}
		return getEventType();
	}

	private Tag current() {
		return index >= 0 && index < tags.size() ? (Tag) tags.elementAt(index) : null;
	}

	/** @return the name of the current tag, null if not at a tag. */
	public String getTagName() {
		Tag tag = current();
		return tag == null ? null : tag.name;
	}

	/** @return the decoded value of the attribute of the current start tag, or null. */
	public String getAttribute(String namespace, String name) {
		Tag tag = current();
		if (tag == null || tag.attributes == null) {
			return null;
		}
		// The namespace is not used: attributes are looked up by name only.
		Object value = tag.attributes.get(name);
		return value == null ? null : decode(value.toString());
	}

	/** @return the text content of the element at the current start tag, null elsewhere. */
	public String getText() {
		Tag tag = current();
		if (tag == null || tag.type != START_TAG) {
			return null;
		}
		// Trimming comes before decoding, so whitespace written as a character reference is kept.
		return decode(tag.text.toString().trim());
	}

	/** Replaces the entities &lt; &gt; &amp; &quot; &apos; and &#n; / &#xh; by their characters. */
	static String decode(String text) {
		int amp = text.indexOf('&');
		if (amp < 0) {
			return text;
		}
		StringBuffer result = new StringBuffer();
		int start = 0;
		while (amp >= 0) {
			int semi = text.indexOf(';', amp);
			String ch = null;
			// At least one character must lie between '&' and ';', which keeps charAt(0) below in
			// range. "&;" stays as is.
			if (semi > amp + 1) {
				String entity = text.substring(amp + 1, semi);
				if ("lt".equals(entity)) {
					ch = "<";
				} else if ("gt".equals(entity)) {
					ch = ">";
				} else if ("amp".equals(entity)) {
					ch = "&";
				} else if ("quot".equals(entity)) {
					ch = "\"";
				} else if ("apos".equals(entity)) {
					ch = "'";
				} else if (entity.charAt(0) == '#') {
					try {
						int code = entity.length() > 1 && (entity.charAt(1) == 'x' || entity.charAt(1) == 'X')
								? Integer.parseInt(entity.substring(2), 16)
								: Integer.parseInt(entity.substring(1));
						// Above 0xFFFF a surrogate pair is built: 0xD7C0 + (code >> 10) equals
						// 0xD800 + ((code - 0x10000) >> 10). So 0x1F600 gives 0xD83D 0xDE00.
						ch = code > 0xFFFF ? new String(new char[] { (char) (0xD7C0 + (code >> 10)), (char) (0xDC00 | code & 0x3FF) })
								: String.valueOf((char) code);
					} catch (NumberFormatException e) {
						ch = null;
					}
				}
			}
			if (ch != null) {
				result.append(text.substring(start, amp)).append(ch);
				start = semi + 1;
			}
			// After an unknown entity, the search resumes one past its '&' and the text is copied
			// unchanged; after a decoded one, it resumes past its ';'.
			amp = text.indexOf('&', ch != null ? start : amp + 1);
		}
		result.append(text.substring(start));
		return result.toString();
	}
}
