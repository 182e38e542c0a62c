package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font read from a plain text (ASCII) file, used through c:font:url.
 * <pre>
 * 8            line 1: the line height H in pixels (every glyph has H rows)
 * 41 5         glyph header: code point in hex, width in pixels (1 to 32)
 * ..#..        then H rows; a '#' at column i inks pixel i, any other
 * .#.#.        character (or a short row) leaves it blank
 * ...
 * </pre>
 * Blank lines between glyphs are skipped. Characters are drawn one by one as
 * stored (no joining of Arabic letters). Glyphs follow the text direction, except
 * that a run against it keeps its own order: Latin words and numbers inside
 * right-to-left text, Arabic-script words inside left-to-right text. A character
 * the font lacks is drawn as an empty box H/2 wide; characters below U+0020 are not drawn.
 */
public class FontLoader extends TextRenderer {
	private int height;

	/** code point (Integer) -> int[] { width, row 0 bits, .., row H-1 bits }, bit i = column i */
	private final Hashtable glyphs = new Hashtable();

	public FontLoader() {
	}

	public void load(InputStream in) throws IOException {
		String line = readLine(in);
		if (line == null)
			throw new IOException("empty font");
		height = Integer.parseInt(line.trim());
		while ((line = readLine(in)) != null) {
			line = line.trim();
			if (line.length() == 0)
				continue;
			int space = line.indexOf(' ');
			if (space < 0)
				throw new IOException("bad glyph header: " + line);
			int code = Integer.parseInt(line.substring(0, space), 16);
			int width = Integer.parseInt(line.substring(space + 1).trim());
			if (width < 1 || width > 32)
				throw new IOException("bad glyph width: " + line);
			int[] glyph = new int[height + 1];
			glyph[0] = width;
			for (int row = 1; row <= height; row++) {
				String bits = readLine(in);
				if (bits == null)
					throw new IOException("glyph " + Integer.toHexString(code) + " cut short");
				for (int i = 0; i < width && i < bits.length(); i++)
					if (bits.charAt(i) == '#')
						glyph[row] |= 1 << i;
			}
			glyphs.put(new Integer(code), glyph);
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuffer sb = new StringBuffer();
		int ch = in.read();
		if (ch == -1)
			return null;
		while (ch != -1 && ch != '\n') {
			if (ch != '\r')
				sb.append((char) ch);
			ch = in.read();
		}
		return sb.toString();
	}

	private int charWidth(char ch) {
		if (ch < ' ')
			return 0;
		int[] glyph = (int[]) glyphs.get(new Integer(ch));
		return glyph == null ? height >> 1 : glyph[0];
	}

	static boolean isRtl(char ch) {
		return ch >= 0x590 && ch < 0x900 && !isNumber(ch) || ch >= 0xfb1d && ch < 0xff00;
	}

	static boolean isNumber(char ch) {
		return ch >= '0' && ch <= '9' || ch >= 0x660 && ch <= 0x669 || ch >= 0x6f0 && ch <= 0x6f9;
	}

	static boolean isLtr(char ch) {
		return isNumber(ch) || ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z' || ch >= 0xc0 && ch < 0x590;
	}

	/**
	 * The left edge of each character drawn from x: in the text direction, a run
	 * against it (from a strong character of the other direction to the last one
	 * before a strong character of this direction) as one block in its own order.
	 */
	private int[] place(String str, int x, boolean rightToLeft) {
		int n = str.length();
		int[] left = new int[n];
		for (int i = 0, pos = 0; i < n; ) {
			int end = i + 1;
			char ch = str.charAt(i);
			if (rightToLeft ? isLtr(ch) : isRtl(ch)) {
				int last = i;
				while (end < n && !(rightToLeft ? isRtl(str.charAt(end)) : isLtr(str.charAt(end)))) {
					if (rightToLeft ? isLtr(str.charAt(end)) : isRtl(str.charAt(end)))
						last = end;
					end++;
				}
				end = last + 1;
			}
			int w = 0;
			for (int k = i; k < end; k++)
				w += charWidth(str.charAt(k));
			int block = rightToLeft ? x - pos - w : x + pos;
			for (int k = i, p = 0; k < end; k++) {
				int cw = charWidth(str.charAt(k));
				left[k] = rightToLeft ? block + p : block + w - p - cw;
				p += cw;
			}
			pos += w;
			i = end;
		}
		return left;
	}

	public void drawText(Graphics g, String str, TextStyle[] styles, int width, int x, int y, boolean underline, int anchor, boolean rightToLeft) {
		int top = DefaultTheme.lineTop(y, anchor, height);
		int color = g.getColor();
		int[] lefts = place(str, x, rightToLeft);
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			int w = charWidth(ch);
			if (w == 0)
				continue;
			int left = lefts[i];
			if (styles != null && i < styles.length && styles[i] != null) {
				g.setColor(styles[i].color);
				g.fillRect(left, top, w, height);
				g.setColor(color);
				if (underline)
					g.drawLine(left, top + height - 1, left + w - 1, top + height - 1);
			}
			int[] glyph = (int[]) glyphs.get(new Integer(ch));
			if (glyph == null) {
				g.drawRect(left + 1, top + 1, w - 3, height - 3);
			} else {
				for (int row = 0; row < height; row++) {
					int bits = glyph[row + 1];
					for (int col = 0; col < w; col++) {
						if ((bits & (1 << col)) == 0)
							continue;
						int start = col;
						while (col + 1 < w && (bits & (1 << (col + 1))) != 0)
							col++;
						g.fillRect(left + start, top + row, col - start + 1, 1);
					}
				}
			}
		}
	}

	/** Pixel width of the first n characters of str. */
	public int measureText(String str, int n, boolean rightToLeft) {
		int w = 0;
		for (int i = 0; i < n && i < str.length(); i++)
			w += charWidth(str.charAt(i));
		return w;
	}

	public int measureText(String str) {
		return measureText(str, str.length(), false);
	}

	public int getLineHeight() {
		return height;
	}
}
