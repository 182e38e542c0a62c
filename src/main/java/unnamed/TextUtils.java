/*
 * String helpers used across the toolkit. They cover splitting on a string or a character, word
 * wrapping against a font's measured widths, trimming spaces and replacing text. They also convert
 * between Arabic-Indic or Persian digits and ASCII, decode UTF-8 bytes and URL-encode text.
 * splitByString, splitByChar and wrapText collect their results in a Vector and convert it with
 * toArray.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class TextUtils {
	String key;
	String value;

	public TextUtils(String key, String value, String join, int kByte) {
		super();
		this.key = key;
		this.value = value;
	}

	public TextUtils() {
	}

	// various utility methods related to strings
	public static String[] splitByString(String text, String pattern) {
		if (text == null) {
			throw new IllegalArgumentException("null original text!");
		}
		if (pattern == null) {
			throw new IllegalArgumentException("null separator text!");
		}
		Vector lines = new Vector();
		int pos = text.indexOf(pattern);
		while (pos >= 0) {
			lines.addElement(text.substring(0, pos));
			text = text.substring(pos + pattern.length());
			pos = text.indexOf(pattern);
		}
		lines.addElement(text);
		return toArray(lines);
	}

	/**
	 * Same piece rules as splitByString with a single character code, so "x\ty\t" split on tab
	 * gives {"x", "y", ""}.
	 */
	public static String[] splitByChar(String text, int ch) {
		if (text == null) {
			throw new IllegalArgumentException("null original text!");
		}
		Vector lines = new Vector();
		int pos = text.indexOf(ch);
		while (pos >= 0) {
			lines.addElement(text.substring(0, pos));
			text = text.substring(pos + 1);
			pos = text.indexOf(ch);
		}
		lines.addElement(text);
		return toArray(lines);
	}

	/**
	 * Unless hasPars is set, "\n" is added to each paragraph's last word. Each word is measured
	 * with a trailing space and stays on the line while the running width stays strictly below
	 * width. With width 100 and 40-pixel words, two words fit (80) and the third (120) starts a
	 * new line. indents[k], when present, counts toward the width of output line k.
	 */
	public static String[] wrapText(String text, TextRenderer font, int width, int[] indents, boolean hasPars) {
		if (text == null) {
			throw new IllegalArgumentException("null text");
		}
		if (font == null) {
			throw new IllegalArgumentException("null font");
		}
		Vector lines = new Vector();
		String[] paragraphs = splitByChar(text, '\n');
		for (int i = 0; i < paragraphs.length; i++) {
			String[] words = splitByChar(paragraphs[i] + (hasPars ? "" : "\n"), ' ');
			int currentWidth = indents != null && indents.length > lines.size() ? indents[lines.size()] : 0;
			StringBuffer line = new StringBuffer();
			for (int j = 0; j < words.length; j++) {
				String t = words[j];
				int w = font.measureText(t + ' ');
				if (currentWidth + w < width) {
					if (j == words.length - 1) {
						line.append(t);
						break;
					} else {
						line.append(t + ' ');
					}
					currentWidth += w;
				} else { // wrap to next line
					lines.addElement(line.toString());
					line = new StringBuffer(j == words.length - 1 ? t : t + ' '); // no space after the last word
					currentWidth = w;
					currentWidth += indents != null && indents.length > lines.size() ? indents[lines.size()] : 0;
				}
			}
			if (!lines.contains(line)) {
				lines.addElement(line.toString());
			}
		}
		return toArray(lines);
	}

	/**
	 * Only ' ' is stripped, not tabs or newlines. A string of spaces alone gives "" because start
	 * and end both stay 0.
	 */
	public static String trim(String s) {
		if (s != null && s.length() > 0) {
			int start = 0;
			int length = s.length();
			int ch = ' ';
			for (int i = 0; i < length; i++) {
				if (s.charAt(i) != ch) {
					start = i;
					break;
				}
			}
			int endInd = length - 1;
			int end = 0;
			while (0 <= endInd) {
				if (s.charAt(endInd) != ch) {
					end = endInd + 1;
					break;
				}
				endInd--;
			}
			return s.substring(start, end);
		}
		return s;
	}

	/**
	 * Matches are replaced left to right without overlapping: replacing "aa" with "b" in "aaa"
	 * gives "ba".
	 */
	public static String replaceAll(String theString, String search, String replace) {
		StringBuffer sb = new StringBuffer();
		int searchStringPos = theString.indexOf(search);
		int startPos = 0;
		int searchStringLength = search.length();
		while (searchStringPos != -1) {
			sb.append(theString.substring(startPos, searchStringPos)).append(replace);
			startPos = searchStringPos + searchStringLength;
			searchStringPos = theString.indexOf(search, startPos);
		}
		sb.append(theString.substring(startPos, theString.length()));
		return sb.toString();
	}

	public static int parseDigitsInt(String sz) {
		return Integer.parseInt(toWesternDigits(sz));
	}

	public static long parseDigitsLong(String sz) {
		return Long.parseLong(toWesternDigits(sz));
	}

	/**
	 * Digits are shifted by code offset, so U+06F5 becomes '5' and other characters pass through;
	 * this lets parseDigitsInt and parseDigitsLong read mixed digit forms.
	 */
	public static String toWesternDigits(String sz) {
		char[] chars = sz.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			if (ch >= '\u0660' && ch <= '\u0669') { // Hindi digits
				chars[i] = (char) (ch - '\u0660' + '0');
			} else if (ch >= '\u06F0' && ch <= '\u06F9') { // Persian digits
				chars[i] = (char) (ch - '\u06F0' + '0');
			}
		}
		return new String(chars);
	}

	/**
	 * Characters are appended one at a time until read returns a negative value; an IOException
	 * yields null.
	 */
	public static String readUtf8(byte[] utf8) {
		try {
			Utf8LineReader r = new Utf8LineReader(new ByteArrayInputStream(utf8), "UTF-8");
			StringBuffer res = new StringBuffer();
			int ch = -1;
			while ((ch = r.read()) >= 0) {
				res.append((char) ch);
			}
			return res.toString();

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * For "fa" or "ar" in any letter case, each digit is shifted into U+06F0..U+06F9 and '-' is
	 * kept, so -12 becomes '-' followed by U+06F1 U+06F2. Any other code returns ASCII digits.
	 */
	public static String toLocalDigits(int number, String langCode) {
		char[] chars = Integer.toString(number).toCharArray();
		language: {
			if ("fa".equals(langCode.toLowerCase())) { // unicode farsi numbers
				break language;
			}
			if ("ar".equals(langCode.toLowerCase())) { // unicode farsi numbers
				break language;
			}
			return new String(chars);
		}
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] != '-')
				chars[i] += '\u06F0' - '0'; // convert to unicode farsi nums
		}
		return new String(chars);
	}

	/**
	 * Letters, digits and . - * _ pass through, space becomes '+' and other ASCII becomes %xx. A
	 * lead byte below 0xE0 is written with one following byte, and one below 0xF0 with two. Hex is
	 * lowercase, so U+00E9 (bytes C3 A9) gives "%c3%a9". writeUTF throws UTFDataFormatException
	 * when the encoded text exceeds 65535 bytes.
	 */
	public static String urlEncode(String str) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// encode in utf
		DataOutputStream dos = new DataOutputStream(baos);
		StringBuffer result = new StringBuffer();

		dos.writeUTF(str);

		// skip the two length bytes written by writeUTF
		ByteArrayInputStream encodedStr = new ByteArrayInputStream(baos.toByteArray());
		encodedStr.read();
		encodedStr.read();

		int val = encodedStr.read();
		while (val >= 0) {
			if ((val >= 'a' && val <= 'z') || (val >= 'A' && val <= 'Z') || (val >= '0' && val <= '9') || (val == '.')
					|| (val == '-') || (val == '*') || (val == '_')) {
				result.append((char) val);
			} else if (val == ' ') {
				result.append('+');
			} else if (val < 0x80) {
				appendHex(val, result);
			} else if (val < 0xE0) {
				appendHex(val, result);
				appendHex(encodedStr.read(), result);
			} else if (val < 0xF0) {
				appendHex(val, result);
				appendHex(encodedStr.read(), result);
				appendHex(encodedStr.read(), result);
			}

			// read the next byte
			val = encodedStr.read();
		}
		return result.toString();
	}

	private static void appendHex(int i, StringBuffer result) {
		result.append('%');
		// Pads a single hex digit, so 10 becomes "%0a".
		if (i < 0x10) {
			result.append('0');
		}
		result.append(Integer.toHexString(i));
	}

	/*
	 * helper methods
	 */
	private static String[] toArray(Vector lines) {
		String[] result = new String[lines.size()];
		if (lines.size() > 0) {
			for (int i = 0; i < lines.size(); i++) {
				result[i] = (String) lines.elementAt(i);
			}
		}
		return result;
	}

}
