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
			for (int i = 0, pos = 0; i < str.length(); i++) {
				int w = font.charWidth(str.charAt(i));
				if (i < styles.length && styles[i] != null) {
					int left = rightToLeft ? x - pos - w : x + pos;
					g.setColor(styles[i].color);
					g.fillRect(left, top, w, height);
					if (underline) {
						g.setColor(color);
						g.drawLine(left, top + height - 1, left + w - 1, top + height - 1);
					}
				}
				pos += w;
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
