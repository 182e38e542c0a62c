package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import ir.belvovik.toolkit.parser.bluetooth.Logger;

/**
 * A key/value store read from XML of the form
 * <pre>
 * &lt;properties&gt;
 * &lt;entry key="name"&gt;value&lt;/entry&gt;
 * &lt;/properties&gt;
 * </pre>
 * (any root element; the entities &amp;lt; &amp;gt; &amp;amp; &amp;quot; &amp;apos; and &amp;#n; are decoded).
 * saveAs(tag) saves the values that differ from the loaded files in the record store named tag; the first
 * load after setRootTag(tag) applies the values saved under tag over those of the file. load(key)/save(key,value) keep single values
 * in the record store "keys".
 */
public class ResourceProperties {
	private static final String KEY_STORE = "keys";

	private final Hashtable values = new Hashtable();
	private final Hashtable fileValues = new Hashtable();
	/**
	 * True only while a stream passed to load is parsed, so only file entries reach fileValues.
	 */
	private boolean fromFile;
	private String rootTag = "properties";
	/**
	 * The next load uses this up, whether or not anything was saved.
	 */
	private boolean restore;

	public String getValue(String key) {
		return (String) values.get(key);
	}

	/** Sets a value; a null value removes the key. */
	public void setValue(String key, String value) {
		if (value == null)
			values.remove(key);
		else
			values.put(key, value);
	}

	public void setRootTag(String tag) {
		rootTag = tag;
		restore = true;
	}

	public void load(InputStream in) {
		load(in, "UTF-8");
	}

	/** Adds the entries of the XML stream (nothing if in is null). */
	public void load(InputStream in, String enc) {
		if (in != null) {
			try {
				fromFile = true;
				new XmlReader(new EntryReader()).parse(new Utf8LineReader(in, enc));
			} catch (Exception e) {
				Logger.log("ResourceProperties", "Error in properties", e);
			}
		}
		// Saved values are parsed after the file, so they override it. With fromFile false they
		// stay out of fileValues, and build() still writes them.
		if (restore) {
			restore = false;
			try {
				// false: no store is created. A missing store throws, and that is ignored below.
				RecordStore store = RecordStore.openRecordStore(rootTag, false);
				byte[] saved;
				try {
					// saveAs leaves a single record in a fresh store, which is record 1.
					saved = store.getRecord(1);
				} finally {
					// The store is closed before parsing, even when getRecord fails.
					store.closeRecordStore();
				}
				fromFile = false;
				new XmlReader(new EntryReader()).parse(new Utf8LineReader(new ByteArrayInputStream(saved), "UTF-8"));
			} catch (Exception e) {
				// nothing saved yet
			}
		}
	}

	/** Serialises the store (without the keys hasShortPrefix accepts, nor values as the files gave them) to XML. */
	public String build() {
		StringBuffer b = new StringBuffer();
		b.append('<').append(rootTag).append(">\n");
		for (Enumeration e = values.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// Only new or changed values are written. A key removed with setValue(key, null) is
			// not written, so a later restore keeps the file's value.
			if (!hasShortPrefix(key) && !getValue(key).equals(fileValues.get(key)))
				b.append("<entry key=\"").append(encode(key)).append("\">").append(encode(getValue(key)))
						.append("</entry>\n");
		}
		return b.append("</").append(rootTag).append(">\n").toString();
	}

	/** Saves the store under the tag (one record of the record store of that name); true on success. */
	public boolean saveAs(String tag) {
		try {
			byte[] data = build().getBytes("UTF-8");
			try {
				// Deleting first leaves exactly one record after addRecord. A missing store throws
				// here, and that is ignored.
				RecordStore.deleteRecordStore(tag);
			} catch (Exception e) {
			}
			RecordStore store = RecordStore.openRecordStore(tag, true);
			try {
				store.addRecord(data, 0, data.length);
			} finally {
				store.closeRecordStore();
			}
			return true;
		} catch (Exception e) {
			Logger.log("ResourceProperties", "Cannot save " + tag, e);
			return false;
		}
	}

	/** Reads a value saved with save(key,value), or null. */
	public String load(String key) {
		try {
			// Created if absent, so an unknown key on a first run gives null, not an error.
			RecordStore store = RecordStore.openRecordStore(KEY_STORE, true);
			try {
				int id = findRecord(store, key);
				if (id > 0) {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
					// A record is the key as UTF, then the value as UTF; the key is skipped.
					in.readUTF();
					return in.readUTF();
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			Logger.log("ResourceProperties", "Cannot load " + key, e);
		}
		return null;
	}

	/** Keeps a value persistently under the key. */
	public void save(String key, String value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(key);
			out.writeUTF(value);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(KEY_STORE, true);
			try {
				// An existing key is overwritten in place, so each key has at most one record.
				int id = findRecord(store, key);
				if (id > 0)
					store.setRecord(id, data, 0, data.length);
				else
					store.addRecord(data, 0, data.length);
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			Logger.log("ResourceProperties", "Cannot save " + key, e);
		}
	}

	/** Keys for which this answers true are left out of build() and so are not saved. */
	protected boolean hasShortPrefix(String key) {
		return false;
	}

	private static int findRecord(RecordStore store, String key) throws Exception {
		// A linear scan that reads each record's leading key. 0 means none, since record ids start
		// at 1.
		RecordEnumeration e = store.enumerateRecords(null, null, false);
		try {
			while (e.hasNextElement()) {
				int id = e.nextRecordId();
				if (key.equals(new DataInputStream(new ByteArrayInputStream(store.getRecord(id))).readUTF()))
					return id;
			}
		} finally {
			e.destroy();
		}
		return 0;
	}

	/**
	 * The apostrophe is left as is: output goes only inside double-quoted attributes or element
	 * text.
	 */
	static String encode(String s) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<')
				b.append("&lt;");
			else if (c == '>')
				b.append("&gt;");
			else if (c == '&')
				b.append("&amp;");
			else if (c == '"')
				b.append("&quot;");
			else
				b.append(c);
		}
		return b.toString();
	}

	/** Collects the entry elements of the XML. */
	private final class EntryReader implements TagListener {
		private String key;
		private final StringBuffer text = new StringBuffer();

		public void onStartTag(String name, Hashtable attributes) {
			// An entry without attributes or without a key attribute is skipped, and so is its
			// text.
			if ("entry".equals(name) && attributes != null) {
				key = (String) attributes.get("key");
				text.setLength(0);
			}
		}

		/**
		 * Text may come in several calls, so it is gathered until the end tag.
		 */
		public void onText(String s) {
			if (key != null)
				text.append(s);
		}

		public void onEndTag(String name) {
			if ("entry".equals(name) && key != null) {
				setValue(XmlCursor.decode(key), XmlCursor.decode(text.toString()));
				if (fromFile)
					fileValues.put(XmlCursor.decode(key), XmlCursor.decode(text.toString()));
				// Clearing the key stops text between entries from being collected.
				key = null;
			}
		}
	}
}
