package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A horizontal rule of the given thickness, with a thickness of space above and below.
 */
public class Divider extends Widget {
	private final int thickness;

	public Divider(int thickness) {
		this.thickness = thickness;
		setFocusable(false);
	}

	public final Dimension getMinimumSize() {
		return new Dimension(0, thickness * 3);
	}

	protected final void paintContent(Graphics g) {
		Rect r = getInnerBounds();
		g.fillRect(r.getX(), r.getY() + ((r.getHeight() - thickness) >> 1), r.getWidth(), thickness);
	}
}
