package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A one pixel line around the area, filled with the background colour; BevelBorder and RoundRectBorder
 * share its fill. Colours are 0xAARRGGBB; a colour with a zero alpha byte is not painted.
 */
public class SimpleBorder extends ViewItem {
	private final int color, arc;

	public SimpleBorder(int color) {
		this(color, 0, new Insets(new int[] { 1, 1, 1, 1 }));
	}

	SimpleBorder(int color, int arc, Insets insets) {
		super(insets);
		this.color = color;
		this.arc = arc;
	}

	public void setBackgroundColor(int color) {
		setState(color);
	}

	public void paint(Graphics g, int x, int y, int width, int height) {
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
