/*
 * Writes XML to the Writer given to setOutput. startTag leaves the start tag open so attribute
 * calls can append to it. The next text, child startTag or endDocument closes it with '>', while
 * an endTag on a still-open tag writes " />" instead.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * A small XML serializer with the names of kXML's XmlSerializer.
 */
public final class XmlWriter {
	private Writer out;
	/** Is a start tag still open (its '>' not yet written)? */
	private boolean pending;

	public void setOutput(Writer writer) {
		out = writer;
		pending = false;
	}

	public void startDocument(String encoding, Boolean standalone) throws IOException {
		out.write("<?xml version='1.0'");
		if (encoding != null) {
			out.write(" encoding='" + encoding + "'");
		}
		if (standalone != null) {
			out.write(standalone.booleanValue() ? " standalone='yes'" : " standalone='no'");
		}
		out.write(" ?>");
	}

	public void startTag(String namespace, String name) throws IOException {
		closeStart();
		out.write('<');
		out.write(name);
		pending = true;
	}

	/**
	 * Only valid right after startTag, while the start tag is still open. The value is passed
	 * through ResourceProperties.encode.
	 */
	public void attribute(String namespace, String name, String value) throws IOException {
		out.write(' ');
		out.write(name);
		out.write("=\"");
		escape(value);
		out.write('"');
	}

	public void text(String text) throws IOException {
		closeStart();
		escape(text);
	}

	public void endTag(String namespace, String name) throws IOException {
		// An element with no text or children becomes self-closing: startTag a followed by endTag
		// a writes <a />.
		if (pending) {
			out.write(" />");
			pending = false;
		} else {
			out.write("</");
			out.write(name);
			out.write('>');
		}
	}

	public void endDocument() throws IOException {
		closeStart();
		out.flush();
	}

	private void closeStart() throws IOException {
		if (pending) {
			out.write('>');
			pending = false;
		}
	}

	private void escape(String text) throws IOException {
		if (text == null) {
			return;
		}
		out.write(ResourceProperties.encode(text));
	}
}
