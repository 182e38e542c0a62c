package unnamed;

/**
 * Action (click) callback, called from Widget.dispatchEvent.
 */
public interface EventListener extends Listener2 {
	public void run(Event event);
}
