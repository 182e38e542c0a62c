package unnamed;

/**
 * The set of characters a TextField accepts.
 */
public interface CharFilter {
	/**
	 * @param ch the character about to be typed
	 * @return whether the field may take it
	 */
	boolean accepts(int ch);
}
