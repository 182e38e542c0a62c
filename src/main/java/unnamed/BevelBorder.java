package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A two pixel 3D border: raised (type 0) has the highlight on the top and left
 * sides and the shadow on the bottom and right; lowered (type 1) swaps them.
 * Colours are 0xAARRGGBB; a colour with a zero alpha byte is not painted.
 */
public class BevelBorder extends SimpleBorder {
	private final int type, hiOuter, hiInner, shadowOuter, shadowInner;

	public BevelBorder(int type, int hiOuter, int hiInner, int shadowOuter, int shadowInner) {
		super(0, 0, new Insets(new int[] { 2, 2, 2, 2 }));
		this.type = type;
		this.hiOuter = hiOuter;
		this.hiInner = hiInner;
		this.shadowOuter = shadowOuter;
		this.shadowInner = shadowInner;
	}

	public void paint(Graphics g, int x, int y, int width, int height) {
		super.paint(g, x, y, width, height);
		boolean raised = type == 0;
		frame(g, x, y, width, height, raised ? hiOuter : shadowOuter, raised ? shadowOuter : hiOuter);
		frame(g, x + 1, y + 1, width - 2, height - 2, raised ? hiInner : shadowInner, raised ? shadowInner : hiInner);
	}

	private static void frame(Graphics g, int x, int y, int width, int height, int topLeft, int bottomRight) {
		int r = x + width - 1, b = y + height - 1;
		if ((topLeft & 0xff000000) != 0) {
			g.setColor(topLeft);
			g.drawLine(x, y, r, y);
			g.drawLine(x, y, x, b);
		}
		if ((bottomRight & 0xff000000) != 0) {
			g.setColor(bottomRight);
			g.drawLine(x, b, r, b);
			g.drawLine(r, y, r, b);
		}
	}
}
