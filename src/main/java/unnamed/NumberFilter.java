package unnamed;

/**
 * Accepts digits: western digits only, or also Persian and Arabic-Indic digits.
 */
public final class NumberFilter implements CharFilter {
	private final boolean western;

	public NumberFilter(boolean western) {
		this.western = western;
	}

	public boolean accepts(int ch) {
		if (ch >= '0' && ch <= '9')
			return true;
		return !western && (ch >= '\u06F0' && ch <= '\u06F9' || ch >= '\u0660' && ch <= '\u0669');
	}
}
