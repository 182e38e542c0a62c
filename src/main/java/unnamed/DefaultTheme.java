package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The default text renderer, drawing with the device's default MIDP Font.
 * x is where the text starts: its left edge, or its right edge when the text
 * is right-to-left. Characters with a style get their style colour painted
 * behind them, underlined too when underline is set.
 */
public class DefaultTheme extends TextRenderer {
	private final Font font = Font.getDefaultFont();

	public void drawText(Graphics g, String str, TextStyle[] styles, int width, int x, int y, boolean underline, int anchor, boolean rightToLeft) {
		int height = font.getHeight();
		int top = lineTop(y, anchor, height);
		if (styles != null) {
			int color = g.getColor();
			// drawString below puts the line's left edge at x - all (rightToLeft) or x, and the device
			// font lays the line out in the direction of its first letter: a Persian line from the right
			int all = font.stringWidth(str), edge = rightToLeft ? x - all : x;
			boolean rtl = startsRightToLeft(str);
			for (int i = 0, end = 0; i < str.length(); i = end) {
				end = i + 1;
				while (end < str.length() && end < styles.length && styles[end] == styles[i])
					end++;
				if (i < styles.length && styles[i] != null) {
					// a run of one style is measured whole, as the font joins its letters
					int pos = font.substringWidth(str, 0, i), w = font.substringWidth(str, 0, end) - pos;
					int left = rtl ? edge + all - pos - w : edge + pos;
					g.setColor(styles[i].color);
					g.fillRect(left, top, w, height);
					if (underline) {
						g.setColor(color);
						g.drawLine(left, top + height - 1, left + w - 1, top + height - 1);
					}
				}
			}
			g.setColor(color);
		}
		g.setFont(font);
		g.drawString(str, x, top, Graphics.TOP | (rightToLeft ? Graphics.RIGHT : Graphics.LEFT));
	}

	/** Pixel width of the first n characters of str. */
	public int measureText(String str, int n, boolean rightToLeft) {
		return font.substringWidth(str, 0, Math.min(n, str.length()));
	}

	public int measureText(String str) {
		return font.stringWidth(str);
	}

	public int getLineHeight() {
		return font.getHeight();
	}

	/**
	 * Whether the device font lays str out right-to-left: its first letter (digits are not
	 * letters) is one that FontLoader takes as right-to-left.
	 */
	private static boolean startsRightToLeft(String str) {
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (FontLoader.isRtl(ch) || FontLoader.isLtr(ch) && !FontLoader.isNumber(ch))
				return FontLoader.isRtl(ch);
		}
		return false;
	}

	/**
	 * Top of a line of the given height drawn at y. Anchor 1 (as ListView passes)
	 * or VCENTER centres the line on y, BOTTOM or BASELINE puts it above y, any
	 * other anchor (0, TOP, TOP|LEFT) puts it below y.
	 */
	static int lineTop(int y, int anchor, int height) {
		if ((anchor & (Graphics.HCENTER | Graphics.VCENTER)) != 0)
			return y - (height >> 1);
		if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
			return y - height;
		return y;
	}
}
