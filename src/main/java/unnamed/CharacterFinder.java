package unnamed;

/**
 * Finds a key in a text, character by character.
 */
public final class CharacterFinder {
	/** The only mode: the key may start anywhere. */
	public static final int ANYWHERE = 0;
	/** Option flags: compare letters case-insensitively; skip marks (ZWNJ, tatweel, harakat) in the text. */
	public static final int IGNORE_CASE = 1, IGNORE_MARKS = 2;

	/**
	 * @param text the text searched
	 * @param key the key to find
	 * @param mode ANYWHERE
	 * @param start the offset in text where the search starts
	 * @param options IGNORE_CASE and IGNORE_MARKS flags
	 * @return the offset and the length of the first match in text, or null
	 */
	public CaretPosition find(String text, String key, int mode, int start, int options) {
		if (key.length() == 0)
			return null;
		for (int i = Math.max(start, 0); i < text.length(); i++) {
			int end = match(text, i, key, options);
			if (end < 0)
				continue;
			return new CaretPosition(i, end - i);
		}
		return null;
	}

	/**
	 * @return the end offset of the key matched at offset i of text, or -1
	 */
	private static int match(String text, int i, String key, int options) {
		int k = 0;
		while (k < key.length()) {
			if (i == text.length())
				return -1;
			char t = text.charAt(i), c = key.charAt(k);
			if (t == c || (options & IGNORE_CASE) != 0 && Character.toLowerCase(t) == Character.toLowerCase(c)) {
				i++;
				k++;
			} else if (k > 0 && (options & IGNORE_MARKS) != 0 && isMark(t)) {
				i++;
			} else {
				return -1;
			}
		}
		return i;
	}

	private static boolean isMark(char ch) {
		return ch == '\u200c' || ch == '\u0640' || (ch >= '\u064b' && ch <= '\u0652');
	}
}
