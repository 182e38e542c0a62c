package unnamed;

/**
 * The root widget inside MainCanvas. Its children are the screens, the last one
 * on top. It paints them, routes keys and pointer events to them, sends its
 * repaints to the canvas and drives the animations with a timer tick.
 */
public class Engine extends Widget implements Runnable {
	private final MainCanvas canvas;
	private final BackgroundTask ticker;

	public Engine(MainCanvas canvas) {
		this.canvas = canvas;
		setBackgroundColor(0xffffffff);
		ticker = new BackgroundTask(this, 0, 50, true);
		ticker.start();
	}

	/**
	 * The root is always focused, so that hasFocus holds along the focus path.
	 */
	public boolean hasFocus() {
		return true;
	}

	/**
	 * Replaces the bottom screen.
	 */
	public final void setScreen(Widget screen) {
		// A different old bottom screen is removed. The new one goes in at index 0, under any
		// pushed screens.
		if (getChildCount() > 0 && getChild(0) != screen)
			removeChild(getChild(0));
		insertChild(screen, 0);
		screen.setBounds(0, 0, getWidth(), getHeight2());
		// It takes the focus only when no screen is pushed over it.
		if (getChild(getChildCount() - 1) == screen)
			screen.requestFocus();
		repaint();
	}

	/**
	 * Puts a screen on top of the others and focuses it.
	 */
	public final void pushScreen(Widget screen, int anim) {
		add(screen);
		screen.setBounds(0, 0, getWidth(), getHeight2());
		screen.requestFocus();
		repaint();
	}

	/**
	 * Removes a screen and gives the focus back to the top one.
	 */
	public final void popScreen(Widget screen) {
		if (removeChild(screen)) {
			if (getChildCount() > 0)
				getChild(getChildCount() - 1).requestFocus();
			repaint();
		}
	}

	/**
	 * Sets the direction: 1 right-to-left, 0 left-to-right.
	 */
	public final void applyDirection(int direction) {
		setDirection(direction);
		invalidateTree(true);
		repaint();
	}

	public final boolean isActive() {
		return canvas.isShown();
	}

	public final void onEvent(int type, Object data) {
		// On event 8 every stacked screen gets the root's full bounds, not only the top one.
		if (type == 8) {
			for (int i = 0; i < getChildCount(); i++)
				getChild(i).setBounds(0, 0, getWidth(), getHeight2());
		} else if (type == 9) {
			repaint();
		}
	}

	public final void repaintRegion(int x, int y, int w, int h) {
		canvas.repaint(x, y, w, h);
	}

	/**
	 * Timer tick: lets the widgets animate.
	 */
	public final void run() {
		// No animation step runs while the canvas is not shown.
		if (isActive())
			updateChildren();
	}

	/**
	 * @return the root engine of a widget, or null when it is not attached
	 */
	static Engine getEngine(Widget w) {
		// Climbs to the top of the tree. A widget whose top is not an Engine gives null.
		while (w.getParent() != null)
			w = w.getParent();
		return w instanceof Engine ? (Engine) w : null;
	}

	/**
	 * @return the bounds of a widget in screen coordinates
	 */
	static Rect toScreen(Widget w) {
		int x = 0, y = 0;
		for (Widget item = w, p; (p = item.getParent()) != null; item = p) {
			// In a right-to-left parent x is mirrored: parent width 240, item x 10 and width 50
			// gives 180.
			x += p.isRightToLeft() ? p.getWidth() - item.getX() - item.getWidth() : item.getX();
			y += item.getY();
		}
		return new Rect(x, y, w.getWidth(), w.getHeight2());
	}
}
