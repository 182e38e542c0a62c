/*
 * Keeps a string-keyed table of values with typed getters that check the stored object's type and
 * give null or an empty style on a mismatch. getInteger and getStyle also accept a StyleData
 * entry, taking its backgroundColor or border. getImageResource prefers a StyleData icon and
 * otherwise wraps a stored Image. getInstance lazily creates one shared store, though the implicit
 * constructor allows others.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ValueStore {
	private Hashtable values = new Hashtable();

	private static ValueStore instance = null;

	public final void put(String name, Object value) {
		if (name == null)
			throw new IllegalArgumentException("null name");
		// Hashtable rejects a null value with NullPointerException.
		values.put(name, value);
	}

	private Object lookup(String name) {
		if (name == null)
			return null;
		return values.get(name);
	}

	public final Integer getInteger(String name) {
		if (name == null)
			return null;
		Object value = lookup(name);
		if (value == null)
			return null;
		else if (value instanceof Integer)
			return (Integer) value;
		else if (value instanceof StyleData
				&& ((StyleData) value).backgroundColor != null)
			return ((StyleData) value).backgroundColor;
		return null;
	}

	public final ViewItem getStyle(String name) {
		if (name == null)
			return Backgrounds.EMPTY;
		Object value = lookup(name);
		// Never returns null: a missing name or entry, a wrong type or StyleData without a border
		// all give Backgrounds.EMPTY.
		if (value == null)
			return Backgrounds.EMPTY;
		else if (value instanceof ViewItem)
			return (ViewItem) value;
		else if (value instanceof StyleData
				&& ((StyleData) value).border != null)
			return ((StyleData) value).border;
		return Backgrounds.EMPTY;
	}

	/**
	 * Unlike getInteger, a StyleData entry gives null here.
	 */
	public final Integer getIntegerStrict(String name) {
		Object value = lookup(name);
		return (value instanceof Integer) ? (Integer) value : null;
	}

	public final StyleData getResource(String name) {
		Object value = lookup(name);
		return (value instanceof StyleData) ? (StyleData) value : null;
	}

	public final Icon getImageResource(String name) {
		Object value = lookup(name);

		Icon o = value instanceof StyleData ? ((StyleData) value).icon : null;
		// A StyleData icon is used only with an item set and index 0 or more; otherwise a stored
		// Image is tried.
		if (o != null && o.item != null && o.index >= 0) {
			return o;
		} else
			value = lookup(name);

		Image image = value instanceof Image ? (Image) value : null;
		if (image != null) {
			// Each call wraps the Image in a new IconImage at index 0.
			Icon slot = new Icon();
			slot.item = new IconImage(image);
			slot.index = 0;
			return slot;
		}
		return null;
	}

	public final Enumeration elements() {
		return values.elements();
	}

	public final boolean contains(String name) {
		if (name == null)
			return false;
		return values.containsKey(name);
	}

	public static ValueStore getInstance() {
		if (instance == null)
			instance = new ValueStore();

		return instance;
	}
}
