package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rounded rectangle of the given corner radius, filled with bgColor and
 * outlined with color. The padding is already part of the margins (Insets).
 * Colours are 0xAARRGGBB; a colour with a zero alpha byte is not painted.
 */
public class RoundRectBorder extends ViewItem {
	private final int color, radius;

	public RoundRectBorder(int color, int bgColor, int radius, int padding, Insets insets) {
		super(insets);
		this.color = color;
		this.radius = radius;
		setState(bgColor);
	}

	public void paint(Graphics g, int x, int y, int width, int height) {
		int arc = radius * 2;
		if ((getState() & 0xff000000) != 0) {
			g.setColor(getState());
			g.fillRoundRect(x, y, width, height, arc, arc);
		}
		if ((color & 0xff000000) != 0) {
			g.setColor(color);
			g.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
		}
	}
}
