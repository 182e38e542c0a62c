package unnamed;

/**
 * Gives the pages of a SlideView one after the other.
 */
public interface PageNavigator {
	/**
	 * These tell whether a move stays inside the pages; next() and previous() may still wrap.
	 */
	boolean hasNext();

	boolean hasPrevious();

	/** Moves forward and returns the page to show. */
	Widget next();

	/** Moves back and returns the page to show. */
	Widget previous();

	/** @return the position shown in the slider, as "n/N". */
	String pageFraction();
}
