package unnamed;

/**
 * Accepts western digits only, as Integer.parseInt reads them (ToggleBar).
 */
public final class NumericFilter implements CharFilter {
	public boolean accepts(int ch) {
		return ch >= '0' && ch <= '9';
	}
}
