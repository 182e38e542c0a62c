package unnamed;

/**
 * A widget bound to the canvas, so it can inject key events (the on-screen keypad).
 */
public class BaseWidget extends Widget {
	private final MainCanvas canvas;

	public BaseWidget(MainCanvas canvas) {
		this.canvas = canvas;
	}

	public final MainCanvas getCanvas() {
		return canvas;
	}
}
