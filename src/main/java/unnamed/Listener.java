package unnamed;

/**
 * Key injection callback, called from Widget.notifyPointer.
 */
public interface Listener extends Listener2 {
	public void refreshKey(Object source, int key, int modifier);
}
