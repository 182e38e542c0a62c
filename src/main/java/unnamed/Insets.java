package unnamed;

/**
 * Margins of a border, given as {top, left, bottom, right}.
 */
public final class Insets {
	public int top, left, bottom, right;

	public Insets(int[] v) {
		top = v[0];
		left = v[1];
		bottom = v[2];
		right = v[3];
	}
}
