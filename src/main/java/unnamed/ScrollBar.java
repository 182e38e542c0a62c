/*
 * Paints a thumb whose start and size are proportional to position and visible out of total.
 * setScrollPosition repaints only when one of the three values changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scroll indicator: a thumb showing which part of the content is visible.
 * Colour: theme integer "SCROLLBAR", else the widget colour.
 */
public class ScrollBar extends Widget {
	private final int orientation;
	private int position, visible, total;

	/**
	 * @param orientation 1 vertical, otherwise horizontal
	 */
	public ScrollBar(int orientation) {
		this.orientation = orientation;
		setFocusable(false);
	}

	public final void setScrollPosition(int position, int visible, int total) {
		if (this.position != position || this.visible != visible || this.total != total) {
			this.position = position;
			this.visible = visible;
			this.total = total;
			repaint();
		}
	}

	public final Dimension getMinimumSize() {
		int thickness = Math.max(3, getScaleFactor() >> 1);
		return orientation == 1 ? new Dimension(thickness, 0) : new Dimension(0, thickness);
	}

	protected final void paintContent(Graphics g) {
		if (total <= 0)
			return;
		int length = orientation == 1 ? getHeight2() : getWidth();
		// Example: position 50, visible 25, total 100 and length 80 give start 40 and size 20.
		// position is first clamped to 0..total.
		int start = Math.max(0, Math.min(position, total)) * length / total;
		int size = Math.max(4, Math.min(visible, total) * length / total);
		// Keeps a thumb widened to the 4-pixel minimum from running past the end of the track.
		start = Math.min(start, length - size);
		Integer color = getState().getInteger("SCROLLBAR");
		if (color != null)
			g.setColor(color.intValue());
		if (orientation == 1)
			g.fillRect(0, start, getWidth(), size);
		else
			g.fillRect(start, 0, size, getHeight2());
	}
}
