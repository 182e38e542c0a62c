package unnamed;

/**
 * Empty vertical space of the given height in pixels.
 */
public class Spacer extends Widget {
	private final int height;

	public Spacer(int height) {
		this.height = height;
		setFocusable(false);
	}

	public final Dimension getMinimumSize() {
		return new Dimension(0, height);
	}
}
