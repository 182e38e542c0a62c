package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The root panel pushed onto the canvas. It holds the page stack inside its
 * content bounds and paints the theme background: style, colour or image
 * named "BACKGROUND". While no child is visible it paints nothing, so the
 * loading screen below it shows.
 */
public class StageView extends Widget {
	private Icon image;

	public StageView(Widget content) {
		if (content != null)
			add(content);
		resetState();
	}

	public void setState(ValueStore s) {
		super.setState(s);
		setBackground(s.getStyle("BACKGROUND"));
		Integer color = s.getInteger("BACKGROUND");
		// The stored colour may have no alpha byte, so it is forced opaque: 0x336699 becomes
		// 0xff336699.
		if (color != null)
			setBackgroundColor(color.intValue() | 0xff000000);
	}

	/**
	 * @return the area left to the pages inside the background margins
	 */
	public final Rect getContentBounds() {
		return getInnerBounds();
	}

	public final void updateBackgroundImage() {
		image = getState().getImageResource("BACKGROUND");
		repaint();
	}

	public final void onEvent(int type, Object data) {
		// On these events every child is stretched to the content bounds, so the pages always fill
		// the area inside the margins.
		if (type == 8 || type == 13) {
			for (int i = 0; i < getChildCount(); i++)
				getChild(i).setBounds(getContentBounds());
		}
	}

	protected void paint(Graphics g) {
		for (int i = 0; i < getChildCount(); i++)
			if (getChild(i).isVisible()) {
				// One visible child is enough to paint the whole panel; with none, the panel
				// paints nothing.
				super.paint(g);
				return;
			}
	}

	protected void paintContent(Graphics g) {
		if (image != null)
			image.item.draw(g, image.index, getWidth() >> 1, getHeight2() >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}
}
