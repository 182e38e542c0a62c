package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base UI component. A widget holds child and floating widgets, tracks focus,
 * notifies listeners, paints itself and its children, and dispatches key and
 * pointer input down the tree.
 */
public class Widget {

	// Largest pointer movement, in pixels, still counted as a click; derived from the screen area.
	private static int scaleFactor = 4;
	protected static int getScaleFactor() {
		return scaleFactor;
	}

	/*
	 * Direction.
	 */
	private int direction = -1;

	/*
	 * Basics.
	 */
	private int backgroundColor = 0;
	private int color = 0xff000000;
	private Rect bounds = Rect.EMPTY, innerBounds = Rect.EMPTY;
	private ViewItem background = Backgrounds.DEFAULT;
	private boolean focusable = true, focused = false;

	/*
	 * Text.
	 */
	private static final TextRenderer defaultTheme = new DefaultTheme();
	private TextRenderer theme;

	static {
		Dimension screen = PlatformDetector.getPlatform().getScreenSize();
		// Integer division by 12800: a 240x320 screen gives 76800 / 12800 = 6 pixels. Screens
		// under 12800 pixels give 0, and then no release passes the strict less-than test in
		// handlePointer.
		scaleFactor = screen.getWidth() * screen.getHeight() / 12800;
	}

	/*
	 * Children.
	 */
	private Vector children;
	private Vector floating;
	private Widget parent;
	private boolean visible = true;

	/*
	 * Events.
	 */
	private Vector listeners;
	private long lastClickTime;
	private int clickCount;

	/*
	 * Data.
	 */
	private Object data;

	/*
	 * Keyboard: the child that received the last key-down.
	 */
	private Widget activeChild;

	/*
	 * State.
	 */
	private ValueStore state = ValueStore.getInstance();

	/*
	 * Pointer.
	 */
	private int pointerX, pointerY;

	/*
	 * Painting.
	 */
	private boolean paintLocked, repaintPending;

	/*
	 * Keyboard.
	 */
	private static Widget focusOwner = null;

	/*
	 * M E T H O D S
	 */

	public final Rect getBounds() {
		return bounds;
	}

	public final void setBounds(int x, int y, int w, int h) {
		setBounds(new Rect(x, y, w, h));
	}

	public final void setBounds(CaretPosition p, Dimension sz) {
		setBounds(new Rect(p.getX(), p.getY(), sz.getWidth(), sz.getHeight()));
	}

	public final void setBounds(Rect rect) {
		if (rect == null)
			throw new IllegalArgumentException("null");
		// Equal bounds change nothing: no event and no repaint.
		if (bounds.equals(rect))
			return;
		final Rect oldBounds = bounds;
		bounds = rect;
		innerBounds = background.translate(rect);
		if (oldBounds.getWidth() == rect.getWidth() && oldBounds.getHeight() == rect.getHeight()) {
			if (parent != null) {
				// Same size, new position: the repainted region covers both the old and the new
				// area, in the new local coordinates. Moving right from x 0 to 10 gives dx -10, so
				// the region starts at -10 and is 10 pixels wider. Moving left gives a positive
				// dx, so it starts at 0 with the same extra width.
				int dx = oldBounds.getX() - rect.getX(), dy = oldBounds.getY() - rect.getY();
				repaintRegion(Math.min(dx, 0), Math.min(dy, 0), rect.getWidth() + Math.abs(dx), rect.getHeight() + Math.abs(dy));
			} else
				repaint();
		} else {
			// A size change invalidates for relayout, after innerBounds has been recomputed from
			// the background.
			postEvent(8, null); // invalidated
			repaint();
		}
	}

	public final void setSize(int x, int y) {
		setBounds(bounds.getX(), bounds.getY(), x, y);
	}

	public final Dimension getSize() {
		return new Dimension(bounds.getWidth(), bounds.getHeight());
	}

	public final void setPosition(int x, int y) {
		setBounds(x, y, bounds.getWidth(), bounds.getHeight());
	}

	public final Rect getInnerBounds() {
		return innerBounds;
	}

	public final Insets getPainter() {
		return background.getLayout();
	}

	public final ViewItem getBackground() {
		return background;
	}

	public final void setBackground(ViewItem background) {
		if (background == null)
			throw new IllegalArgumentException("null");
		this.background = background;
		innerBounds = background.translate(bounds);
	}

	public final int getX() {
		return bounds.getX();
	}

	public final int getY() {
		return bounds.getY();
	}

	public final int getWidth() {
		return bounds.getWidth();
	}

	public final int getHeight2() {
		return bounds.getHeight();
	}

	public Dimension getMinimumSize() {
		return new Dimension(0, 0);
	}

	public int getPreferredHeight(int width) {
		return getMinimumSize().getHeight();
	}

	public final int getChildCount() {
		return children == null ? 0 : children.size();
	}

	public final Widget getParent() {
		return parent;
	}

	public final void removeAllChildren() {
		// Removing from the end keeps the remaining indices valid.
		if (children != null) {
			// remove children from last to first
			for (int i = children.size() - 1; i >= 0; i--)
				removeChild((Widget) children.elementAt(i));
		}
		// Left null so getChildren returns null and getChildCount returns 0 again.
		children = null;
	}

	/**
	 * Reapplies the current state to this widget only.
	 */
	public final void resetState() {
		applyState(false);
	}

	/**
	 * Reapplies the current state to this widget, and to all descendants if recursive.
	 * @param recursive the flag telling whether descendants should receive the same state
	 */
	public final void applyState(boolean recursive) {
		// Reapplies the widget's own stored store. Descendants each reapply their own, not this
		// one's.
		setState(state);
		if (recursive && children != null) {
			for (int i = children.size() - 1; i >= 0; i--) {
				final Widget w = getChild(i);
				w.applyState(recursive);
			}
		}
	}

	public void setState(ValueStore s) {
		// Only this widget's field is set.
		setStateRecursive(s, false);
	}

	private void setStateRecursive(ValueStore s, boolean apply) {
		state = s;
		if (apply && children != null) {
			for (int i = children.size() - 1; i >= 0; i--) {
				final Widget w = getChild(i);
				w.setStateRecursive(s, apply);
			}
		}
	}

	public final ValueStore getState() {
		return state;
	}

	/*
	 * <FOCUS>
	 */

	protected boolean canFocus() {
		return false;
	}

	/**
	 * Gives focus to this widget and marks the path up to the root as focused.
	 * If a visible, attached focus owner exists, focus is only taken when this
	 * widget is that owner or one of its ancestors.
	 */
	public final void requestFocus() {
		if (parent == null) {
			System.out.println("No parent found for focus");
			return;
		}
		if (focusOwner != null && focusOwner.visible && focusOwner.parent != null) {
			boolean found = false;
			// Walks from this widget up to the root, so the request passes only when the focus
			// owner is this widget or one of its ancestors.
			for (Widget item = this; item != null; item = item.parent) {
				if (item.equals(focusOwner)) {
					found = true;
					break;
				}
			}
			if (!found) {
				return;
			}
		}
		try {
			// Cleared so updateFocusPath can choose the new owner: the nearest widget on the path,
			// starting at this one, whose canFocus returns true.
			focusOwner = null;
			parent.updateFocusPath(this);
			repaint();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if the focus update throws. Focus then descends into the first focusable
			// child overlapping the bounds, and that child may descend further.
			Widget item = getFocusedChild();
			if (item == null) {
				// No focused child: pass focus on to the first focusable child overlapping these bounds.
				for (int i = 0; i < getChildCount(); i++) {
					item = getChild(i);
					if (item.focusable && bounds.intersects(item.bounds)) {
						item.requestFocus();
						break;
					}
				}
			}
		}
	}

	/**
	 * Implements the up traversal initiated by requestFocus.
	 * @param target Element to be focused (i.e. specified in requestFocus).
	 */
	private void updateFocusPath(Widget target) {
		Widget tracefin = this, child;
		while (true) {
			if (focusOwner == null && target.canFocus()) {
				focusOwner = target;
			}
			child = tracefin.getFocusedChild();
			if (child != null && child.equals(target) == false) {
				child.setFocused(false);
			}
			target.setFocused(true);
			// Climbs one level per pass, unfocusing the previously focused sibling and focusing
			// the current target. It stops below the root and below any non-focusable ancestor, so
			// neither of those has its focused flag changed here.
			if (tracefin.parent == null) {
				break;
			}
			if (tracefin.focusable == false) {
				break;
			}
			target = tracefin;
			tracefin = tracefin.parent;
		}
	}

	/**
	 * @return true if this widget and all its ancestors are focused
	 */
	public boolean hasFocus() {
		if (focusable & focused) {
			if (parent != null) {
				return parent.hasFocus();
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public final boolean isFocused() {
		return focused;
	}

	/**
	 * Simple flag set.
	 * Fires events for focus change.
	 */
	private void setFocused(boolean f) {
		if (focused != f) {
			focused = f;

			// The focus or blur events go to this widget and down the whole chain of focused
			// children, though only this widget's flag changes.
			Widget item = this;
			do {
				item.postEvent(f ? 11 : 12, null); // focused : blurred
				item.fireTextEvent("Focused");
			} while ((item = item.getFocusedChild()) != null);
			repaint();
		}
	}

	public final boolean isFocusable() {
		return focusable;
	}

	public final void setFocusable(boolean f) {
		focusable = f;
	}

	public final Widget focusNext() {
		if (children == null)
			return null;
		Widget child = getFocusedChild();
		int a = child == null ? -1 : children.indexOf(child), b = children.size();
		// Wraps around after the last child. The current child itself is not retried, and null
		// means there is no other candidate.
		for (int i = a + 1; i < b; i++) {
			child = getChild(i);
			if (child.focusable && child.visible) {
				child.requestFocus();
				return child;
			}
		}
		for (int i = 0; i < a; i++) {
			child = getChild(i);
			if (child.focusable && child.visible) {
				child.requestFocus();
				return child;
			}
		}
		return null;
	}

	public final Widget focusPrevious() {
		if (children == null)
			return null;
		final Widget child = getFocusedChild();
		// With no focused child, the search starts from the last child.
		int a = child == null ? children.size() : children.indexOf(child);
		for (int i = a - 1; i >= 0; i--) {
			Widget item = getChild(i);
			if (item.focusable && item.visible) {
				item.requestFocus();
				return item;
			}
		}
		for (int i = children.size() - 1; i > a; i--) {
			Widget item = getChild(i);
			if (item.focusable && item.visible) {
				item.requestFocus();
				return item;
			}
		}
		return null;
	}

	public final Widget getFocusedChild() {
		for (Enumeration en = getChildren(); en != null && en.hasMoreElements(); ) {
			Widget child = (Widget) en.nextElement();
			// Hidden children are skipped even when their focused flag is set, and the first match
			// in list order wins.
			if (child.visible && child.focused)
				return child;
		}
		return null;
	}

	/*
	 * </FOCUS>
	 */

	public final Object getData() {
		return data;
	}

	public final void setData(Object a) {
		data = a;
	}

	/**
	 * Whether this widget is visible and at least partly inside its parent's area.
	 */
	public final boolean isOnScreen() {
		if (false == visible)
			return false;
		if (parent == null)
			return false;
		if (parent.bounds.getWidth() == 0 || parent.bounds.getHeight() == 0)
			return false;
		// Bounds are in the parent's local coordinates. Touching an edge counts as off screen, and
		// a widget without a parent is never on screen.
		if (bounds.getX() >= parent.bounds.getWidth() || bounds.getY() >= parent.bounds.getHeight())
			return false;
		if (bounds.getX() + bounds.getWidth() <= 0 || bounds.getY() + bounds.getHeight() <= 0)
			return false;
		return true;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean v) {
		if (visible != v) {
			visible = v;
			// Detached widgets get no event, and their repaint goes nowhere.
			if (parent != null)
				postEvent(v ? 9 : 10, null); // shown : hidden
			repaint();
		}
	}

	/**
	 * Whether w is an ancestor of this widget.
	 */
	private boolean isDescendantOf(Widget w) {
		Widget item = this.parent;
		while (item != null) {
			if (item == w)
				return true;
			item = item.parent;
		}
		return false;
	}

	protected final void addFloating(Widget w) {
		if (w == null)
			throw new IllegalArgumentException("null");
		// Floating widgets get this widget as parent but are not in the children list. They are
		// not counted, hit-tested, focused or removed by removeChild, and a previous parent still
		// lists them.
		if (w == this || isDescendantOf(w))
			throw new IllegalArgumentException("cycle");
		if (floating == null)
			floating = new Vector();
		floating.addElement(w);
		w.parent = this;
	}

	public final void add(Widget child) {
		insertChild(child, -1);
	}

	public final synchronized void insertChild(Widget child, int i) {
		if (child == null)
			throw new IllegalArgumentException("null");
		if (child == this || isDescendantOf(child))
			throw new IllegalArgumentException("cycle");
		if (children == null)
			children = new Vector();
		// Re-adding to the same parent returns at once, so the child keeps its index and
		// insertChild cannot reorder it.
		if (child.parent != null) {
			if (child.parent.equals(this)) {
				return;
			}
			child.parent.removeChild(child);
		}
		// The index is clamped to the child count; a negative index appends.
		if (i >= 0)
			children.insertElementAt(child, Math.min(i, getChildCount()));
		else
			children.addElement(child);
		child.parent = this;
		// Cleared because removeChild leaves the flag set, and a stale flag would make
		// getFocusedChild pick this child.
		child.focused = false;
		postEvent(13, child); // child added
		child.invalidate();
	}

	public final synchronized boolean removeChild(Widget child) {
		if (children != null && children.removeElement(child)) {
			// Parent is cleared before the events, so handlers of 14 and 15 already see the child
			// detached.
			child.parent = null;
			postEvent(14, child); // child removed
			child.postEvent(15, this); // detached from parent
			return true;
		}
		return false;
	}

	public final Widget getChild(int i) {
		if (children == null)
			return null;
		// With no children at all, any index gives null instead of the exception.
		if (i < 0 || i >= children.size())
			throw new IllegalArgumentException("Out of rang (" + children.size() + " child): " + i);
		return (Widget) children.elementAt(i);
	}

	/**
	 * Retrieve an enumerator with all currently attached children,
	 * or null if there are none.
	 */
	public final Enumeration getChildren() {
		if (children == null)
			return null;
		return children.elements();
	}

	public final int indexOfChild(Widget child) {
		return child == null || children == null ?
			-1 :
			children.indexOf(child);
	}

	public final void addListener(WidgetListener l) {
		if (l == null)
			throw new IllegalArgumentException("null");
		if (listeners == null)
			listeners = new Vector();
		listeners.addElement(l);
	}

	/**
	 * Signal listeners to a modification affecting field/path.
	 * @param path the path component representing what has changed
	 */
	public final void fireTextEvent(String path) {
		if (listeners != null) {
			int i, size = listeners.size();
			Object o;
			// The size is read once, so a listener added during dispatch is not called in this
			// round. A listener implementing several listener types receives each kind.
			for (i = 0; i < size; i++)
				if ((o = listeners.elementAt(i)) instanceof PropertyListener) {
					((PropertyListener) o).onStateChanged(this, path);
				}
		}
	}

	/**
	 * Fires a event with no data
	 */
	public final void fireEvent() {
		dispatchEvent(new Event());
	}

	/**
	 * Fires the associated event.
	 * @param em The internal details for this event.
	 */
	public final void fireEvent(Object em) {
		dispatchEvent(new Event(this, em));
	}

	/**
	 * Prepares the event with the source and asks listeners to process it.
	 * @param e The event to fire to all (custom) subscribed listeners.
	 */
	public final void dispatchEvent(Event e) {
		e.setSource(this);
		if (listeners != null) {
			int i, size = listeners.size();
			Object o;
			for (i = 0; i < size; i++)
				if ((o = listeners.elementAt(i)) instanceof EventListener) {
					((EventListener) o).run(e);
				}
		}
	}

	public final void fireKey(int type, int keyCode) {
		if (listeners != null) {
			int i, size = listeners.size();
			Object o;
			for (i = 0; i < size; i++)
				if ((o = listeners.elementAt(i)) instanceof KeyListener) {
					((KeyListener) o).refreshKey(this, type, keyCode);
				}
		}
	}

	/**
	 * Returns the nearest theme set on this widget or an ancestor, else the default one.
	 * @return renderer
	 */
	public final TextRenderer getTheme() {
		Widget item = this;
		// Setting the theme to null makes this widget inherit one again.
		while (item.theme == null) {
			if (item.parent == null)
				return defaultTheme;
			item = item.parent;
		}
		return item.theme;
	}

	public final void setTheme(TextRenderer tr) {
		theme = tr;
		invalidateTree(false);
	}

	public void setDirection(int dir) {
		if (direction != dir) {
			direction = dir;
			invalidateTree(false);
			// Only direct children that inherit their direction are invalidated, not deeper
			// descendants.
			for (Enumeration en = getChildren(); en != null && en.hasMoreElements(); ) {
				Widget child = (Widget) en.nextElement();
				if (child.direction == -1)
					child.invalidateTree(false);
			}
		}
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * Direction -1 inherits from the parent, 0 is left-to-right, anything else right-to-left.
	 */
	public boolean isRightToLeft() {
		if (direction == -1)
			if (parent != null)
				return parent.isRightToLeft();
			else
				return false;
		else
		if (direction == 0)
			return false;
		else
			return true;
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int c) {
		color = c;
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/**
	 * Posts an invalidation event to this widget only.
	 */
	public final void invalidate() {
		invalidateTree(false);
	}

	public final void invalidateTree(boolean recursive) {
		postEvent(8, null); // invalidated
		if (recursive && children != null) {
			for (int i = 0; i < children.size(); i++)
				getChild(i).invalidateTree(recursive);
		}
	}

	public final void lockPaint() {
		paintLocked = true;
		// Requests recorded before locking are dropped.
		repaintPending = false;
	}

	public final void unlockPaint() {
		releaseLock(true);
	}

	public final void releaseLock(boolean paint_) {
		// The argument is not used; a pending repaint is always issued.
		paintLocked = false;
		if (repaintPending) {
			repaintPending = false;
			repaint();
		}
	}

	/**
	 * <p><b>Base</b> position: pixels 0 and 0.</p>
	 * <ol>
	 * <p><b>1a</b> Draw background
	 * <p><b>1b</b> Draw widget
	 * <p><b>1c</b> Draw children, then floating widgets
	 * </ol>
	 * @param g The Graphics, translated to this widget's origin.
	 */
	protected synchronized void paint(Graphics g) {
		// While locked, paint and repaintRegion only record that a repaint is owed; releaseLock
		// issues it once.
		if (paintLocked) {
			repaintPending = true;
			return;
		}
		int clx, cly, clw, clh, oldX, oldY, oldcolor;
		clx = g.getClipX();
		cly = g.getClipY();
		clw = g.getClipWidth();
		clh = g.getClipHeight();
		oldX = g.getTranslateX();
		oldY = g.getTranslateY();
		oldcolor = g.getColor();
		int sc = g.getStrokeStyle();

		// Fill the background only when its alpha byte is set
		if ((backgroundColor & 0xff000000) != 0) {
			// MIDP setColor ignores the high byte, so any nonzero alpha gives a fully opaque fill.
			// The default background colour 0 draws nothing.
			int bak = g.getColor();
			g.setColor(backgroundColor);
			g.fillRect(0, 0, bounds.getWidth(), bounds.getHeight());
			g.setColor(bak);
		}

		background.paint(g, 0, 0, bounds.getWidth(), bounds.getHeight());
		g.setColor(color);
		// Content paints over the background. Children then paint in index order, so later ones
		// are on top, and floating widgets paint after all children.
		paintContent(g);

		// <CHILDREN>

		for (int i = 0, r, b, q, s; i < getChildCount(); i++) {
			Widget child = getChild(i);
			if (child.visible == false)
				continue;
			r = child.bounds.getX() + child.bounds.getWidth();
			b = child.bounds.getY() + child.bounds.getHeight();
			if (r < 0 || b < 0)
				continue;
			if (child.bounds.getX() > bounds.getWidth() || child.bounds.getY() > bounds.getHeight())
				continue;
			// Reset position
			g.translate(oldX - g.getTranslateX(), oldY - g.getTranslateY());
			// With the translate above, this returns the origin and clip to their saved values
			// before each child. Graphics.translate is relative and clipRect only narrows, so
			// neither can be undone otherwise.
			g.setClip(clx, cly, clw, clh);
			// Right-to-left mirrors the child inside this width: with width 100, a child at x 10
			// with width 30 paints at x 60.
			q = isRightToLeft() ? bounds.getWidth() - child.bounds.getX() - child.bounds.getWidth() : child.bounds.getX();
			s = child.bounds.getY();
			g.translate(q, s);
			g.clipRect(0, 0, child.bounds.getWidth(), child.bounds.getHeight());
			if (g.getClipWidth() > 0 && g.getClipHeight() > 0)
				child.paint(g);
		}

		// <FLOATING>

		for (int i = 0, r, b, q, s, size = floating == null ? 0 : floating.size(); i < size; i++) {
			Widget child = (Widget) floating.elementAt(i);
			if (child.visible == false)
				continue;
			r = child.bounds.getX() + child.bounds.getWidth();
			b = child.bounds.getY() + child.bounds.getHeight();
			if (r < 0 || b < 0)
				continue;
			if (child.bounds.getX() > bounds.getWidth() || child.bounds.getY() > bounds.getHeight())
				continue;
			// Reset position
			g.translate(oldX - g.getTranslateX(), oldY - g.getTranslateY());
			g.setClip(clx, cly, clw, clh);
			q = isRightToLeft() ? bounds.getWidth() - child.bounds.getX() - child.bounds.getWidth() : child.bounds.getX();
			s = child.bounds.getY();
			g.translate(q, s);
			g.clipRect(0, 0, child.bounds.getWidth(), child.bounds.getHeight());
			if (g.getClipWidth() > 0 && g.getClipHeight() > 0)
				child.paint(g);
		}

		// Restore attributes
		g.translate(oldX - g.getTranslateX(), oldY - g.getTranslateY());
		g.setClip(clx, cly, clw, clh);
		g.setColor(oldcolor);
		// Restored because paintContent or a child may change the stroke style.
		g.setStrokeStyle(sc);
	}

	/**
	 * Triggers repaint on itself.
	 */
	public final void repaint() {
		repaintRegion(0, 0, bounds.getWidth(), bounds.getHeight());
	}

	/**
	 * Requests a repaint of a region given relative to this widget. The region is
	 * offset by this widget's position (mirrored when the parent is right-to-left)
	 * and forwarded to the parent, as long as the parent is visible.
	 * @param x left position
	 * @param y top position
	 * @param w width
	 * @param h height
	 */
	public void repaintRegion(int x, int y, int w, int h) {
		if (paintLocked) {
			repaintPending = true;
			return;
		}
		// A widget with no parent ends the request here unless a subclass overrides this method. A
		// locked widget on the way swallows the request and marks itself pending.
		if (parent == null || !parent.visible)
			return;
		int startX = bounds.getX();
		if (parent.isRightToLeft()) {
			startX = parent.bounds.getWidth() - bounds.getX() - bounds.getWidth();
		}
		parent.repaintRegion(startX + x, bounds.getY() + y, w, h);
	}

	/**
	 * Calls updateChildren on every visible child, last to first.
	 */
	public synchronized void updateChildren() {
		if (children != null) {
			for (int i = getChildCount() - 1; i >= 0; i--) {
				Widget child = (Widget) children.elementAt(i);
				if (child.visible)
					child.updateChildren();
			}
		}
	}

	/**
	 * Handles a key event locally, then forwards it: a key-down (type 1) goes to the
	 * focused child, which is remembered; other types go to the remembered child.
	 * @param type Event type.
	 * @param keyCode Key code.
	 * @param gameAction Game action of the key.
	 * @param injected Whether the key comes from the on-screen keypad.
	 */
	public void dispatchKey(int type, int keyCode, int gameAction, boolean injected) {
		// Each level sees the key before its descendants do.
		onKeyEvent(type, keyCode, gameAction, injected);

		if (1 == type) {
			Widget focused = getFocusedChild();
			if (focused != null) {
				focused.dispatchKey(type, keyCode, gameAction, injected);
			}
			// Stored even when null, so the matching repeat and release go to the child that got
			// the key-down, even if focus has moved since.
			activeChild = focused;
		} else {
			if (activeChild != null) {
				activeChild.dispatchKey(type, keyCode, gameAction, injected);
			}
		}
	}

	/**
	 * Dispatches a pointer event. A press (type 4) goes to the topmost visible child
	 * under the pointer, or is handled here when there is none. A release (type 5)
	 * close to the press position counts as a click (type 6).
	 * @param type Event type.
	 * @param x horizontal length from left
	 * @param y vertical length from top
	 * @param t timestamp
	 * @param e pointer event record
	 */
	public void handlePointer(int type, int x, int y, long t, PointerCapture e) {
		Widget target = null;
		int mx, my;
		if (type == 4) {
			pointerX = x;
			pointerY = y;
			// Mirrors the press into logical coordinates for right-to-left hit testing. Children
			// are searched last to first, so the topmost one wins.
			mx = isRightToLeft() ? bounds.getWidth() - x : x;
			my = y;
			for (int i = getChildCount() - 1; i >= 0; i--) {
				Widget child = (Widget) children.elementAt(i);
				if (child.visible && child.bounds.contains(mx, my)) {
					target = child;
					break;
				}
			}
			// Handle here if no child was hit.
			if (target == null) {
				e.setTarget(this, x, y);
				onPointerEvent(type, x, y, 0);
			} else {
				// The child receives coordinates relative to its painted, possibly mirrored,
				// origin.
				int startX = isRightToLeft() ? bounds.getWidth() - target.bounds.getWidth() - target.bounds.getX() : target.bounds.getX();
				target.handlePointer(type, x - startX, y - target
					.bounds.getY(), t, e);
			}
		} else {
			// Non-press events are not forwarded to children here; only this widget's hook
			// receives them.
			onPointerEvent(type, x, y, 0);

			// Dispatch clicks: release inside the bounds and near the press position
			if (type == 5 && bounds.containsLocal(x, y)) {
				// Compares the release with the press position stored at this level. With
				// scaleFactor 6, a press at (10,10) and a release at (15,12) is a click; a release
				// at (16,10) is not.
				if (Math.abs(pointerX - x) < scaleFactor && Math.abs(pointerY - y) < scaleFactor) {
					// A click within 500 units of t after the previous one raises the count, so a
					// double click reports 2.
					if (t - lastClickTime <= 500L) {
						clickCount++;
					} else {
						clickCount = 1;
					}
					lastClickTime = t;
					onPointerEvent(6, x, y, clickCount);
				}
			}
		}
	}

	/**
	 * Delivers an event to onEvent; shown/hidden events (9, 10) are also passed to focusable children.
	 * @param type Event type
	 * @param payLoad Accompanying object
	 */
	public final void postEvent(int type, Object payLoad) {
		onEvent(type, payLoad);
		// Only focusable children receive shown and hidden, and their subtrees receive them only
		// through those children.
		if (type == 9 || type == 10)
			for (int i = getChildCount() - 1; i >= 0; i--) {
				Widget child = (Widget) children.elementAt(i);
				if (child.focusable) {
					child.postEvent(type, payLoad);
				}
			}
	}

	/**
	 * Hook called by postEvent. The payload is the affected widget or null.
	 * Does nothing by default.
	 */
	public void onEvent(int type, Object payload) {}

	/**
	 * Hook for pointer input handled by this widget.
	 * <p>Null op.</P>
	 */
	public void onPointerEvent(int type, int x, int y, int clickCount) {}

	/**
	 * Hook for key input, called by dispatchKey before forwarding. Does nothing by default.
	 * @param type event type
	 * @param keyCode key code
	 * @param gameAction game action of the key
	 * @param injected whether the key came from the on-screen keypad
	 */
	public void onKeyEvent(int type, int keyCode, int gameAction, boolean injected) {}

	/**
	 * Forwards the key to the focused child.
	 * @param keyCode key code
	 * @param gameAction game action of the key
	 * @return processed
	 */
	public boolean handleKey(int keyCode, int gameAction) {
		Widget focused = getFocusedChild();
		return (focused != null) && focused.handleKey(keyCode, gameAction);
	}

	/**
	 * Forwards to the focused child.
	 * @return processed
	 */
	public final boolean dispatchTouch(int touch, int a, int b) {
		Widget focused = getFocusedChild();
		return (focused != null) && focused.dispatchTouch(touch, a, b);
	}

	/**
	 * Painting operation on itself.
	 * Bounds are top left for what is being drawn.
	 * @param g graphics
	 */
	protected void paintContent(Graphics g) {}

}
