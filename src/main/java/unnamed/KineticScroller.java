/*
 * Stacks the visible children vertically, shifted by a scroll offset, and scrolls that stack with
 * momentum from drags and keys. Pointer drags and key presses add to velocity. Each updateChildren
 * call then moves offset by about half the velocity and repositions the children. Once velocity is
 * spent, it eases offset back when the content is pulled past its top or bottom edge.
 * adjustScrollPosition keeps the floating ScrollBar in step with the content height and stamps the
 * time, so updateChildren can hide the bar three seconds later.
 */
package unnamed;

public class KineticScroller extends Widget {

	/**
	 * Sits along the right edge of the inner bounds, or the left edge in right-to-left layouts,
	 * and is visible only while the content is taller than the view.
	 */
	private ScrollBar scrollBar;

	/**
	 * Vertical shift added to every visible child's y. Positive values pull the content below the
	 * top; negative values scroll it up.
	 */
	private int offset;
	/**
	 * Pending scroll distance in pixels, drained into offset about a half at a time by
	 * updateChildren.
	 */
	private int velocity;
	/**
	 * Time of the last scroll bar update; updateChildren hides the bar 3000 ms after it.
	 */
	private long lastTime;
	/**
	 * Last pointer y that was used to measure drag deltas.
	 */
	private int lastPointer;
	/**
	 * Line-step multiplier for key scrolling: 1 on a fresh press, raised by each repeat up to 5.
	 */
	private int speed = 0;

	/**
	 * Child hit at press time. Later pointer events are forwarded to it while this scroller holds
	 * the capture.
	 */
	private Widget dragTarget = null;

	public KineticScroller() {
			scrollBar = new ScrollBar(1);
			addFloating(scrollBar);
		}

	public final void onEvent(int eventType, Object source) {
		int x, y, width, height;
		// Event types 8, 14 and 13 trigger a full relayout: each visible child gets the full inner
		// width and its preferred height, stacked from offset.
		if((eventType == ( 8)) || (eventType == ( 14))
				|| (eventType == ( 13))) {
			Rect innerBounds = getInnerBounds();
			x = innerBounds.getX();
			y = innerBounds.getY();
			width = innerBounds.getWidth();
			height = innerBounds.getHeight();
			if((width > 0) && (height > 0)) {
				int act_y = 0;
				for(int i = 0; i < getChildCount(); i++) {
					Widget w;
					w = getChild(i);
					if(w.isVisible()) {
						int w_height = w.getPreferredHeight(width);
						w.setBounds(x, y + offset + act_y, width,
								w_height );
						act_y += w_height;
					}
				}
				int barWidth = scrollBar.getMinimumSize().getWidth();
				int startX = x + (isRightToLeft() ? (width - barWidth) : 0);
				scrollBar.setBounds(startX, y, barWidth, height );
			}
		}
	}

	public final void onPointerEvent(int kind, int keyCode, int pointer, int period) {
		if(4 == kind) {
			lastPointer = pointer;
		} else if(7 == kind) {
			// Movement up to the scale factor is ignored, so a still tap does not scroll. For
			// example, the pointer moving from 100 to 130 with factor 2 adds 30 to velocity.
			if(Math.abs(pointer - lastPointer) > getScaleFactor()) {
				velocity += (pointer - lastPointer );
				lastPointer = pointer;
				adjustScrollPosition();
			}
		}
	}

	private void adjustScrollPosition() {
		Widget first = findFirstVisible();
		Widget last = findLastVisible();
		if(first == null || last == null)
			return;
		// Measures from the first visible child's top to the last one's bottom, so the result does
		// not depend on the current offset.
		int height = (last.getY() + last.getHeight2())
				- first.getY();
		if(height > getHeight2()) {
			// -offset is the distance scrolled, so an offset of -40 places the bar 40 pixels into
			// content of this height.
			scrollBar.setScrollPosition(-offset, getHeight2(),
					height);
			lastTime = System.currentTimeMillis();
			scrollBar.setVisible(true);
		} else {
			scrollBar.setVisible(false);
		}
	}

	/**
	 * Moves the visible children without resizing them, so it keeps the widths set by the last
	 * onEvent layout.
	 */
	private void positionItems() {
		Rect innerBounds = getInnerBounds();
		int act_y = 0;
		for(int i = 0; i < getChildCount(); i++) {
			Widget w;
			w = getChild(i);
			if(w.isVisible()) {
				int w_height = w.getPreferredHeight(innerBounds.getWidth());
				w.setPosition(innerBounds.getX(), innerBounds.getY()
						+ offset + act_y);
				act_y += w_height;
			}
		}
	}

	public final void handlePointer(int kind, int x, int y, long l, PointerCapture event) {
		super.handlePointer(kind, x, y, l, event);
		if(kind == 4) {
			// A press on the scroller itself clears the forwarding target. A press on a child
			// takes the capture here and remembers the child, so a drag scrolls the list while the
			// child still gets the later events.
			if(equals(event.target)) {
				dragTarget = null;
			} else {
				dragTarget = event.target;
				lastPointer = event.startY;
				adjustScrollPosition();
				event.setTarget(this, event.startX, event.startY);
			}
		} else {
			if(dragTarget != null) {
				dragTarget.handlePointer(kind, x, y, l, event);
			}
		}
	}

	/**
	 * For key types 1 and 3 with game action 1 or 6, the focused child gets the key first. Only
	 * when it declines does the scroller focus the next focusable on-screen child in that
	 * direction, or, if there is none, scroll by line height times speed. A key handled this way
	 * is not passed to the superclass.
	 */
	public void dispatchKey(int type, int keyCode, int gameAction, boolean injected) {
		boolean cancelled = false;
		boolean modified = false;
		boolean modified2 = false;
		switch(type) {
		case 1:
			// A fresh press resets the multiplier, then shares the repeat handling below.
			speed = 1;
			// falls through
		case 3: 
			Widget focusedChild = getFocusedChild();
			switch(gameAction) {
			case 6: 
				modified2 = ((focusedChild == null) || !focusedChild
				.handleKey(keyCode, gameAction));
				break;
			case 1: 
				if(focusedChild == null) {
					modified = true;
					break;
				}
				if(!focusedChild.handleKey(keyCode,gameAction)) {
					modified = true;
				}
				break;
			}
			if(modified) {
				Widget last;
				last = getFocusedChild();
				int idx = -1;
				// The search starts above the focused child only if part of it is still on screen.
				// Otherwise idx stays -1, the loop runs no steps, and the view just scrolls by a
				// line step.
				if((last != null) && last.isOnScreen()
						&& ((last.getY() + last.getHeight2()) > 0)) {
					idx = indexOfChild(last);
				}
				last = null;
				for(int i = idx - 1; i >= 0; i--) {
					Widget w;
					w = getChild(i);
					if(w.isFocusable() && w.isOnScreen()) {
						last = w;
						break;
					}
				}
				if(last == null) {
					velocity += (getTheme().getLineHeight() * speed);
				} else {
					
					
					// A child above the top edge has a negative y, and scrolling by -y brings it
					// to the top; for example, y -25 adds 25 to velocity.
					int dif = -last.getY();
					if(dif > 0) {
						velocity += dif;
					}
					last.requestFocus();
				}
				cancelled = true;
			} else if(modified2) {
				Widget first;
				first = getFocusedChild();
				int idx = -1;
				if((first != null) && first.isOnScreen()
						&& (first.getY() < getHeight2())) {
					idx = indexOfChild(first);
				}
				first = null;
				int count = getChildCount();
				for(int i = idx + 1; i < count; i++) {
					Widget w;
					w = getChild(i);
					if(w.isFocusable() && w.isOnScreen()) {
						first = w;
						break;
					}
				}
				if(first == null) {
					velocity -= (getTheme().getLineHeight() * speed );
				} else {
					
					
					
					// Overhang of the next child below the bottom edge. For example, y 180 and
					// height 40 in a 200 high view give 20, so the content scrolls up by 20.
					int dif = (first.getY() + first.getHeight2())
							- getHeight2();
					if(dif > 0) {
						velocity -= dif;
					}
					first.requestFocus();
				}
				cancelled = true;
			}
			if(type == 3) {
				// Each repeat raises the line-step multiplier by one, capped at 5.
				speed = Math.min(5, speed + 1);
			}
		}
		if(!cancelled) {
			super.dispatchKey(type, keyCode, gameAction, injected);
		}
	}

	/**
	 * Runs one animation tick. lockPaint is taken only when something moves, and it is released at
	 * the end.
	 */
	public final void updateChildren() {
		super.updateChildren();
		if(getChildCount() > 0) {
			if((scrollBar.isVisible())
					&& ((System.currentTimeMillis() - lastTime) > 3000)) {
				scrollBar.setVisible(false);
			}
			if(velocity != 0) {
				lockPaint();
				if(velocity > 0) {
					// Halves the velocity each tick, moving at least 3 pixels when it is positive.
					// For example, velocity 12 moves offset by 6, then 3, then 3, and ends at 0.
					int dif = Math.max(3, velocity >> 1);
					velocity -= dif;
					offset += dif;
					positionItems();
				} else {
					int dif = Math.max(1, -velocity >> 1);
					velocity += dif;
					offset -= dif;
					positionItems();
				}
				adjustScrollPosition();
			} else {
			// Once momentum stops, a positive offset springs back by halving: 8 becomes 4, 2, 1,
			// then 0.
			if(offset > 0) {
				lockPaint();
				int dif = Math.max(1, offset >> 1);
				offset -= dif;
				positionItems();
				adjustScrollPosition();
			} else if(offset < 0) {
				lockPaint();
				Widget lastVisible;
				lastVisible = findLastVisible();
				int height = (lastVisible.getY() + lastVisible
						.getHeight2())
						- findFirstVisible().getY();
				// Content shorter than the view eases all the way back to offset 0. Taller content
				// eases only until its bottom meets the view's bottom edge.
				if(height < getHeight2()) {
					int dif = Math.max(1, -offset >> 1);
					offset += dif;
					positionItems();
					adjustScrollPosition();
				} else if((height + offset) < getHeight2()) {
					// For example, content 300 high at offset -150 in a 200 high view leaves a gap
					// of 50, so offset moves by 25 to -125.
					int dif = Math.max(1,
							(getHeight2() - (height + offset)) >> 1);
					offset += dif;
					positionItems();
					adjustScrollPosition();
				}
			} else {
				// nothing is moving, so painting was never locked
				return;
			}
		}
		// Every path that reaches this line has called lockPaint in one of the branches above.
		unlockPaint();
		}
	}

	/**
	 * @return the total height of the visible children
	 */
	public final int getContentHeight() {
		Widget first = findFirstVisible();
		Widget last = findLastVisible();
		// With no visible children the height is 0, because first and last are then both null.
		if(first == null)
			return 0;
		return (last.getY() + last.getHeight2()) - first.getY();
	}

	private Widget findFirstVisible() {
		for(int i = 0; i < getChildCount(); i++) {
			if(getChild(i).isVisible()) {
				return getChild(i);
			}
		}
		return null;
	}

	private Widget findLastVisible() {
		for(int i = getChildCount() - 1; i >= 0; i-- ) {
			if(getChild(i).isVisible()) {
				return getChild(i);
			}
		}
		return null;
	}
}
