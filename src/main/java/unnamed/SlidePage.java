package unnamed;

/**
 * One of the two sliding page slots of a SlideView; it shows one child full size.
 */
final class SlidePage extends Widget {
	Widget child;

	SlidePage(SlideView owner, Widget child) {
		setContent(child);
	}

	/**
	 * Makes the widget the content of this page; given another SlidePage, swaps
	 * the contents of the two pages.
	 */
	public final void showContent(Widget w) {
		// Each page takes the other's child. mine is kept first because setContent overwrites
		// child.
		if (w instanceof SlidePage) {
			SlidePage other = (SlidePage) w;
			Widget mine = child;
			setContent(other.child);
			other.setContent(mine);
		} else {
			setContent(w);
		}
	}

	private void setContent(Widget w) {
		// The parent check keeps a swap from removing a child that has already moved to the other
		// page.
		if (child != null && child.getParent() == this)
			removeChild(child);
		child = w;
		if (w != null) {
			add(w);
			w.setBounds(0, 0, getWidth(), getHeight2());
		}
		repaint();
	}

	public final void onEvent(int type, Object data) {
		// The child follows the page's size on event 8.
		if (type == 8 && child != null)
			child.setBounds(0, 0, getWidth(), getHeight2());
	}
}
