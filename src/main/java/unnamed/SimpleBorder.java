package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A one pixel line around the area, filled with the background colour.
 * Colours are 0xAARRGGBB; a colour with a zero alpha byte is not painted.
 */
public class SimpleBorder extends ViewItem {
	private final int color;

	public SimpleBorder(int color) {
		super(new Insets(new int[] { 1, 1, 1, 1 }));
		this.color = color;
	}

	public void setBackgroundColor(int color) {
		setState(color);
	}

	public void paint(Graphics g, int x, int y, int width, int height) {
		if ((getState() & 0xff000000) != 0) {
			g.setColor(getState());
			g.fillRect(x, y, width, height);
		}
		if ((color & 0xff000000) != 0) {
			g.setColor(color);
			g.drawRect(x, y, width - 1, height - 1);
		}
	}
}
