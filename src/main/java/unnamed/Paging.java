package unnamed;

/**
 * The page stack. Its children are the pages, the last one on top; only the top
 * page is visible. It stays hidden from init() until show().
 */
public class Paging extends Widget {

	public Paging() {
	}

	/**
	 * Hides the stack until show() is called (the loading screen is shown meanwhile).
	 */
	public final void init() {
		setVisible(false);
	}

	public final void show() {
		setVisible(true);
		showTop();
	}

	/**
	 * Shows a new page full size on top of the stack and focuses it.
	 */
	public final void addPage(Widget page) {
		Widget top = getTop();
		add(page);
		page.setBounds(0, 0, getWidth(), getHeight2());
		if (top != null && top != page)
			top.setVisible(false);
		showTop();
	}

	/**
	 * Removes up to n pages from the top; the first page is kept.
	 */
	public final void goBack(int n) {
		for (int i = 0; i < n && getChildCount() > 1; i++)
			removeChild(getTop());
		showTop();
	}

	public final int getScreenCount() {
		return getChildCount();
	}

	/**
	 * @param i index from the bottom of the stack
	 */
	public final Widget getScreen(int i) {
		return getChild(i);
	}

	public final void removeScreen(Widget page) {
		removeChild(page);
		showTop();
	}

	/**
	 * @return true when the pages run right-to-left
	 */
	public final boolean isScrollable() {
		return isRightToLeft();
	}

	public final ValueStore getStyleSheet() {
		return getState();
	}

	public final void onEvent(int type, Object data) {
		if (type == 8) {
			for (int i = 0; i < getChildCount(); i++)
				getChild(i).setBounds(0, 0, getWidth(), getHeight2());
		}
	}

	private Widget getTop() {
		return getChildCount() == 0 ? null : getChild(getChildCount() - 1);
	}

	private void showTop() {
		Widget top = getTop();
		if (top != null) {
			top.setVisible(true);
			top.requestFocus();
		}
		repaint();
	}
}
