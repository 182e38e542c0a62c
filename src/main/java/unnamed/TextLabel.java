/*
 * Draws one line of text, vertically centred in the inner bounds, placed by alignment or, while
 * scrolling, by scrollOffset. Event 8 starts a ScrollTask thread when the text is wider than the
 * inner width. Event 15, or a width that fits, clears the scrolling flag. The static accessors
 * give that task the flag, the offset and the text width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line label. When the text is wider than the label it scrolls as a
 * marquee (a ScrollTask thread), towards the start side, and comes back from the end side.
 */
public class TextLabel extends Widget {
	private String text;
	private final int alignment;
	private boolean scrolling;
	private int scrollOffset;

	public TextLabel() {
		this("");
	}

	public TextLabel(String text) {
		this(text, 0);
	}

	/**
	 * @param alignment 2 centred, 8 at the end side, otherwise at the start side
	 */
	public TextLabel(String text, int alignment) {
		this.text = text;
		this.alignment = alignment;
		setFocusable(false);
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
		// A new text restarts any marquee from offset 0, and getMinimumSize depends on the text
		// width, hence invalidate.
		scrollOffset = 0;
		invalidate();
		repaint();
	}

	public final Dimension getMinimumSize() {
		Insets in = getPainter();
		return new Dimension(getTheme().measureText(text) + in.left + in.right, getTheme().getLineHeight() + in.top + in.bottom);
	}

	public final void onEvent(int type, Object data) {
		if (type == 8) {
			if (getTheme().measureText(text) > getInnerBounds().getWidth() && getInnerBounds().getWidth() > 0) {
				if (!scrolling) {
					scrolling = true;
					// The scrolling flag keeps repeated events from starting a second thread. The
					// step is negative for left-to-right text and positive for right-to-left text.
					new Thread(new ScrollTask(this, isRightToLeft() ? 2 : -2, 80)).start();
				}
			} else {
				scrolling = false;
				scrollOffset = 0;
			}
		} else if (type == 15) {
			scrolling = false;
		}
	}

	protected final void paintContent(Graphics g) {
		Rect r = getInnerBounds();
		int textWidth = getTheme().measureText(text);
		int pos = 0;
		if (scrolling)
			pos = scrollOffset;
		else if (alignment == 2)
			pos = (r.getWidth() - textWidth) >> 1;
		else if (alignment == 8)
			pos = r.getWidth() - textWidth;
		boolean rtl = isRightToLeft();
		// pos counts from the start side, so in right-to-left it is measured back from the right
		// edge: width 100 and pos 10 put the anchor at x+90.
		getTheme().drawTextAt(g, text, r.getX() + (rtl ? r.getWidth() - pos : pos),
				r.getY() + ((r.getHeight() - getTheme().getLineHeight()) >> 1), rtl);
	}

	static boolean isScrolling(TextLabel label) {
		return label.scrolling;
	}

	static int getScrollOffset(TextLabel label) {
		return label.scrollOffset;
	}

	static int getTextWidth(TextLabel label) {
		return label.getTheme().measureText(label.text);
	}

	static void addScrollOffset(TextLabel label, int delta) {
		label.scrollOffset += delta;
	}

	static void setScrollOffset(TextLabel label, int offset) {
		label.scrollOffset = offset;
	}
}
