package unnamed;

import java.util.Hashtable;

/**
 * A keyboard layout of one language, read from a UTF-8 text of "key=value" lines:
 * keys "0".."9" hold the multi-tap characters of that phone key, in order;
 * "rows" is the number of letter rows of the on-screen keypad, and "lower",
 * "upper", "lower2", "upper2" its key labels (letters, shifted letters, digits
 * and signs, shifted digits and signs), separated by single spaces, row after row.
 * "upper" defaults to "lower" and "upper2" to "lower2".
 */
public final class Layout {
	private static final String[] LABEL_KEYS = { "lower", "upper", "lower2", "upper2" };

	private final String name;
	private final Hashtable values = new Hashtable();

	public Layout(String name, String text) {
		this.name = name;
		String[] lines = TextUtils.splitByChar(text, '\n');
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (line.endsWith("\r"))
				line = line.substring(0, line.length() - 1);
			int eq = line.indexOf('=');
			if (eq > 0)
				values.put(line.substring(0, eq), line.substring(eq + 1));
		}
	}

	/**
	 * @return the language code, e.g. "en" or "fa"
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param key the phone key, '0' to '9'
	 * @return the characters that key cycles through, or null
	 */
	public String getKeyChars(int key) {
		return (String) values.get(String.valueOf((char) key));
	}

	/**
	 * @return the number of letter rows of the on-screen keypad
	 */
	public int getRows() {
		String rows = (String) values.get("rows");
		return rows == null ? 3 : Integer.parseInt(rows.trim());
	}

	/**
	 * @param set 0 lower, 1 upper, 2 lower digits and signs, 3 upper digits and signs
	 * @return the on-screen key labels of that set
	 */
	public String[] getLabels(int set) {
		String labels = (String) values.get(LABEL_KEYS[set]);
		if (labels == null && (set & 1) == 1)
			labels = (String) values.get(LABEL_KEYS[set - 1]);
		return TextUtils.splitByChar(labels, ' ');
	}
}
