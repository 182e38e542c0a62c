package unnamed;

/**
 * A modal message box shown over the screen: a timed message, a choice between
 * one or two buttons, or a please-wait box. A pressed button fires an Event whose
 * source is this container and whose name is the button text. Hiding the box
 * (setVisible(false) or setActive(false)) removes it from the screen.
 */
public class MessageBox extends Widget implements Popup, Runnable {
	private final PopupContainer popup;
	private int millis;

	/**
	 * A message that hides itself after the given time.
	 */
	public MessageBox(String text, int millis) {
		this(text, null, null);
		// The three-argument constructor leaves millis at 0, so only this constructor makes a
		// timed box.
		this.millis = millis;
	}

	/**
	 * @param message the message
	 * @param firstButton the label of the first button, or null
	 * @param secondButton the label of the second button, or null
	 */
	public MessageBox(String message, String firstButton, String secondButton) {
		popup = new PopupContainer(this, new WrappedTextItem(this, message), firstButton, secondButton);
		// a plain fill, so that the page does not show through when the theme has no POPUP style
		popup.setBackgroundColor(0xffffffff);
		add(popup);
	}

	public final void attach(Widget target, int x, int y) {
		Engine.getEngine(target).pushScreen(this, 0);
		// With millis 0 or less no task starts, and the box stays until it is hidden.
		if (millis > 0)
			new BackgroundTask(this, millis, millis, false).start();
	}

	/**
	 * Runs when the time of a timed message is up.
	 */
	public final void run() {
		setVisible(false);
	}

	public final void showMessage(String text) {
		dispatchEvent(new Event(this, text));
	}

	public final void setActive(boolean active) {
		setVisible(active);
	}

	public final void onEvent(int type, Object data) {
		if (type == 8) {
			Dimension d = popup.getMinimumSize();
			// Centred at its minimum size: width 240 and popup 200 give x = 20.
			popup.setBounds((getWidth() - d.getWidth()) >> 1, (getHeight2() - d.getHeight()) >> 1, d.getWidth(), d.getHeight());
		} else if (type == 10 && getParent() instanceof Engine) {
			((Engine) getParent()).popScreen(this);
		}
	}
}
