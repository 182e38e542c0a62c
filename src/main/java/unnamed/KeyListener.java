package unnamed;

/**
 * Key injection callback, called from Widget.fireKey.
 */
public interface KeyListener extends WidgetListener {
	/**
	 * Gets the type and key code that were passed to Widget.fireKey.
	 */
	public void refreshKey(Object source, int type, int keyCode);
}
