/*
 * Popup body for a MessageBox: a content widget above up to two buttons. Firing a button passes
 * its label to the owner's showMessage. The popup asks for three quarters of the owner's width and
 * lays out content and buttons on event 8. When the content declines a key, game actions 2 and 5
 * move focus between children, mirrored in right-to-left layouts.
 */
package unnamed;

final class PopupContainer extends Widget implements EventListener {
	private Widget content;
	private Button topButton;
	private Button bottomButton;
	private final MessageBox owner;
	public PopupContainer(MessageBox owner, Widget content, String topText,
			String bottomText) {
		this.owner = owner;
		this.content = content;
		add(content);
		if (topText != null) {
			topButton = new Button(topText);
			add(topButton);
			topButton.addListener(this);
			topButton.setFocusable(true);
		}
		if (bottomText != null) {
			bottomButton = new Button(bottomText);
			add(bottomButton);
			bottomButton.addListener(this);
			bottomButton.setFocusable(true);
		}
		resetState();
	}
	public final Dimension getMinimumSize() {
		// Width is three quarters of the owner's width minus the horizontal insets. For example,
		// an owner 240 wide with insets of 5 on each side gives 170.
		int height = getPainter().top + getPainter().bottom;
		int width;
		width = owner.getWidth() * 3 / 4;
		width -= getPainter().left + getPainter().right;
		if (topButton != null) {
			height += topButton.getMinimumSize().getHeight();
		}
		int h = content.getPreferredHeight(width);
		// a nearly empty content gets a square popup
		height = h > 10 ? height + h : width;
		return new Dimension(width, height);
	}
	public final void onEvent(int eventType, Object source) {
		if (8 == eventType) {
			if (getWidth() > 0 && getHeight2() > 0) {
				Rect bounds = getInnerBounds();
				Dimension size;
				// With a bottom button, both buttons share the strip under the content, each half
				// the inner width, with the top button on the left half.
				if (bottomButton != null) {
					int mh = bottomButton.getMinimumSize().getHeight();
					content.setBounds(bounds.getX(), bounds.getY(), bounds
							.getWidth(), bounds.getHeight() - mh);
					if (topButton != null) topButton
							.setBounds(bounds.getX(), bounds.getY()
									+ bounds.getHeight() - mh,
									bounds.getWidth() >> 1, mh);
					bottomButton.setBounds(bounds.getX() + (bounds.getWidth()
							>> 1), bounds.getY() + bounds.getHeight() - mh,
							bounds.getWidth() >> 1, mh);
				} else if (topButton != null) {
					// A lone top button is centered and is at least half the popup's outer width.
					// For example, inner width 200, outer width 210 and a 60 pixel minimum give a
					// 105 wide button placed 47 pixels in.
					size = topButton.getMinimumSize();
					content.setBounds(bounds.getX(), bounds.getY(), bounds
							.getWidth(), bounds.getHeight() - size.getHeight());
					int bWidth;
					bWidth = Math.max(size.getWidth(), getWidth() >> 1);
					int startX = bounds.getX() + ((bounds.getWidth() - bWidth) >> 1);
					topButton.setBounds(startX, bounds.getY()
							+ bounds.getHeight() - size.getHeight(), bWidth,
							size.getHeight());
				} else {
					content.setBounds(bounds.getX(), bounds.getY(), bounds
							.getWidth(), bounds.getHeight());
				}
			}
		}
	}
	public final void setState(ValueStore store) {
		// Applies the POPUP style as the background before the superclass takes the state.
		setBackground(store.getStyle("POPUP"));
		super.setState(store);
	}
	public final void run(Event event) {
		owner.showMessage(((Button) event.getSource()).getText());
	}
	public final void onKeyEvent(int type, int keyCode,
			int gameAction, boolean injected) {
		// Only key type 1 moves focus, and only when there is no content or the content declines
		// the key.
		if (type == 1
				&& (content == null || !content.handleKey(keyCode, gameAction))) {
			if (gameAction == 2) {
				if (isRightToLeft()) {
					focusNext();
				} else {
					focusPrevious();
				}
				return;
			}
			if (gameAction == 5) {
				if (isRightToLeft()) {
					focusPrevious();
				} else {
					focusNext();
				}
			}
		}
	}
	static Widget getContent(PopupContainer p) {
		return p.content;
	}
	static Button getTopButton(PopupContainer p) {
		return p.topButton;
	}
}
