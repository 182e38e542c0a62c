package unnamed;

/**
 * Action (click) callback, called from Widget.dispatchEvent.
 */
public interface EventListener extends WidgetListener {
	/**
	 * Handlers take the acting widget from the event's source.
	 */
	public void run(Event event);
}
