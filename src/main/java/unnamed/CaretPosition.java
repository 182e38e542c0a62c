package unnamed;

/**
 * Two ints: a point (x, y), or a caret (offset, line), or a match (offset, length).
 */
public final class CaretPosition {
	private final int first, second;

	public CaretPosition(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getX() {
		return first;
	}

	public int getY() {
		return second;
	}

	public int getOffset() {
		return first;
	}

	public int getLine() {
		return second;
	}
}
