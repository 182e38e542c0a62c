/*
 * Draws a list of text lines that scrolls by keys or pointer drags, with an optional coloured
 * highlight over a character range counted across all items joined end to end. Scroll requests add
 * to flingOffset, and each updateChildren call moves part of it into offset, the vertical shift of
 * the first line. With no fling pending, offset is eased back so the content meets the top or
 * bottom edge. updateBounds mirrors offset into the scroll bar, which is hidden once 3000 ms pass
 * after startAnimation last ran.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollingTextList extends Widget {
	private int offset;
	private int flingOffset;
	private int dragY;
	private String[] items;
	private int[] itemStarts;
	private ScrollBar scroller;
	private boolean scrollable = false;
	private long lastDragTime;
	private int highlightStart = -1, highlightLength = -1, highlightColor = 0;

	public ScrollingTextList(String[] items, boolean scrollable) {
		scroller = new ScrollBar(1);
		add(scroller);
		setItems(items);
		this.scrollable = scrollable;
		setFocusable(true);
		resetState();
	}

	public final void setState(ValueStore values) {
		Integer integer = values.getInteger("HIGHLIGHT");
		if (integer != null)
			highlightColor = integer.intValue();
	}

	protected final void paintContent(Graphics g) {
		Rect bounds = getInnerBounds();
		int width = bounds.getWidth();
		int lineHeight = getTheme().getLineHeight();
		int firstLine = Math.max(-offset / lineHeight, 0);
		int lastLine = Math.min((bounds.getHeight()) / lineHeight + 1
				+ firstLine, items.length);

		for (int i = firstLine; i < lastLine; i++) {
			String text = items[i];

			TextStyle[] styles1 = null;

			// highlighting only applies when the colour has an alpha part
			if (highlightStart >= 0
					&& ((highlightColor & ~0xffffff) != 0)) {

				// Converts the global highlight range to item positions, e.g. itemStarts[i] 10,
				// highlightStart 8, length 5 give st 0 and en 3.
				int st = Math.max(highlightStart - itemStarts[i], 0);
				int en = Math.min(highlightStart - itemStarts[i]
						+ highlightLength, text.length());
				if (st < en) {

					styles1 = new TextStyle[text.length()];
					TextStyle style = new TextStyle();
					style.color = highlightColor;

					for (int j = st; j < en; j++)
						styles1[j] = style;
				}
			}
			getTheme().drawText(g, text, styles1, width,
					isRightToLeft() ? width : 0, offset + lineHeight * i, true,
					0, isRightToLeft());
		}
	}

	public final void onKeyEvent(int type, int keyCode, int gameAction,
			boolean injected) {

		if (scrollable && (1 == type || 3 == type)) {
			if (gameAction == 1)
				scrollNext();
			else if (gameAction == 6)
				scrollPrevious();
			updateBounds();
		}
	}

	public final void setItems(String[] nItems) {

		items = nItems;
		// itemStarts holds each item's start in the joined text, e.g. "ab", "cde" give 0 and 2.
		int ofs = 0;
		itemStarts = new int[nItems.length];
		for (int i = 0; i < nItems.length; i++) {
			itemStarts[i] = ofs;
			ofs += nItems[i].length();
		}
	}

	public final void scrollNext() {

		if (scrollable)
			flingOffset += getTheme().getLineHeight();

		startAnimation();
	}

	public final void scrollPrevious() {

		if (scrollable)
			flingOffset -= getTheme().getLineHeight();

		startAnimation();
	}

	public final void scrollToItem(int item) {

		// Sets a distance still to travel from the current offset, replacing any pending fling, so
		// updateChildren animates the move.
		flingOffset = -getTheme().getLineHeight() * item;
	}

	public final void onPointerEvent(int type, int x, int y, int data) {

		if (scrollable) {

			if (4 == type) {
				dragY = y;

				updateBounds();
			} else if (7 == type)

				if (Math.abs(y - dragY) > getScaleFactor()) {

					flingOffset += y - dragY;

					dragY = y;

					updateBounds();
				}
			startAnimation();
		}
	}

	private void startAnimation() {

		scroller.setVisible(scrollable);

		lastDragTime = System.currentTimeMillis();
	}

	private void stopAnimation() {

		scroller.setVisible(false);
	}

	private void updateBounds() {

		int totalHeight = items.length * getTheme().getLineHeight();
		scroller.setScrollPosition(-offset, getHeight2(), totalHeight);
	}

	public final void onEvent(int type, Object data) {

		if (8 == type) {

			int scrollWidth = scroller.getMinimumSize().getWidth();

			int totalHeight = items.length * getTheme().getLineHeight();
			if (totalHeight > getHeight2()) {

				scroller.setBounds(getWidth() - scrollWidth, 0, scrollWidth,
						getHeight2());
				startAnimation();
			} else

				stopAnimation();
		}
	}

	public final void updateChildren() {

		super.updateChildren();
		if (scrollable) {
			if (lastDragTime != 0
					&& System.currentTimeMillis() - lastDragTime > 3000) {

				stopAnimation();
			}

			if (flingOffset != 0) {

				lockPaint();
				if (flingOffset > 0) {

					// Moves half the fling, at least 3 px; e.g. fling 10 moves offset by 5, 3, 3,
					// then -1 in the negative branch, totalling 10.
					int delta = Math.max(3, flingOffset >> 1);
					flingOffset -= delta;

					offset += delta;
					repaint();
				} else {

					int delta = Math.max(1, -flingOffset >> 1);
					flingOffset += delta;

					offset -= delta;
					repaint();
				}

				updateBounds();
			} else if (offset > 0) {

				lockPaint();
				int delta = Math.max(1, offset >> 1);
				offset -= delta;
				repaint();
				updateBounds();
			} else if (offset < 0) {

				lockPaint();
				int totalHeight = items.length * getTheme().getLineHeight();
				// scrollLimit is where the content's bottom sits; e.g. view 100, total 200, offset
				// -150 give limit 50 and delta (100-50)>>1 = 25.
				int scrollLimit = totalHeight + offset;
				if (totalHeight < getHeight2()) {

					int delta = Math.max(1, -offset >> 1);
					offset += delta;
					repaint();
					updateBounds();
				} else if (scrollLimit < getHeight2()) {

					int delta = Math.max(1, getHeight2() - scrollLimit >> 1);
					offset += delta;
					repaint();
					updateBounds();
				}
			} else
				return;
			// Balances the lockPaint of whichever branch ran; the final else returns early because
			// it locked nothing.
			unlockPaint();
		}
	}

	public final void setHighlight(int start, int length) {

		highlightStart = start;
		highlightLength = length;
		repaint();
	}
}
