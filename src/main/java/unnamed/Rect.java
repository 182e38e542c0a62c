package unnamed;

/**
 * An immutable rectangle.
 */
public final class Rect {
	public static final Rect EMPTY = new Rect(0, 0, 0, 0);

	private final int x, y, width, height;

	public Rect(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * @return whether the point, in the coordinates this rectangle is given in, lies inside
	 */
	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	/**
	 * @return whether the point, relative to this rectangle's origin, lies inside
	 */
	public boolean containsLocal(int px, int py) {
		return px >= 0 && py >= 0 && px < width && py < height;
	}

	/**
	 * @return whether r, given relative to this rectangle's origin (a child's bounds), overlaps it
	 */
	public boolean intersects(Rect r) {
		return r.x < width && 0 < r.x + r.width && r.y < height && 0 < r.y + r.height;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Rect))
			return false;
		Rect r = (Rect) o;
		return r.x == x && r.y == y && r.width == width && r.height == height;
	}

	public int hashCode() {
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}
}
