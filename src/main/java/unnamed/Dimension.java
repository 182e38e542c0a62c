/*
 * Holds a width and height pair, fixed at construction and only read afterwards.
 */
package unnamed;

/**
 * An immutable width and height.
 */
public final class Dimension {
	private final int width, height;

	public Dimension(int w, int h) {
		this.width = w;
		this.height = h;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Formats as width then height, e.g. 176 and 208 give "176x208".
	 */
	public String toString() {
		return width + "x" + height;
	}
}
