package unnamed;

/**
 * Finds a key in a text, character by character.
 */
public final class CharacterFinder {
	/** Modes: the key may start anywhere, or must be a whole word. */
	public static final int ANYWHERE = 0, WHOLE_WORD = 1;
	/** Option flags: compare letters case-insensitively; skip marks (ZWNJ, tatweel, harakat) in the text. */
	public static final int IGNORE_CASE = 1, IGNORE_MARKS = 2;

	/**
	 * @param text the text searched
	 * @param key the key to find
	 * @param mode ANYWHERE or WHOLE_WORD
	 * @param start the offset in text where the search starts
	 * @param options IGNORE_CASE and IGNORE_MARKS flags
	 * @return the offset and the length of the first match in text, or null
	 */
	public CaretPosition find(String text, String key, int mode, int start, int options) {
		if (key.length() == 0)
			return null;
		for (int i = Math.max(start, 0); i < text.length(); i++) {
			if (mode == WHOLE_WORD && i > 0 && isLetter(text.charAt(i - 1)))
				continue;
			int end = match(text, i, key, options);
			if (end < 0)
				continue;
			if (mode == WHOLE_WORD && end < text.length() && isLetter(text.charAt(end)))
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

	/**
	 * Letters and digits of any script, for WHOLE_WORD; marks belong to the word.
	 */
	private static boolean isLetter(char ch) {
		return ch > ' ' && " \t\r\n.,;:!?()[]{}<>\"'-/\\\u060c\u061b\u061f\u00ab\u00bb".indexOf(ch) < 0;
	}
}
