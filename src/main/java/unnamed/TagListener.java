package unnamed;

import java.util.Hashtable;

/**
 * Receives what XmlReader reads: start tags with their attributes, end tags and text.
 */
public interface TagListener {
	void onStartTag(String name, Hashtable attributes);

	void onEndTag(String name);

	void onText(String text);
}
