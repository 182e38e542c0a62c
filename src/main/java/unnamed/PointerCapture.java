package unnamed;

/**
 * The pointer capture kept by MainCanvas: the widget that took the press, and the press point,
 * which MainCanvas then turns into the target's origin.
 */
public class PointerCapture {
	public Widget target;
	public int startX, startY;

	public PointerCapture(MainCanvas canvas) {
	}

	/**
	 * Replaces any earlier capture: target and point together.
	 */
	public void setTarget(Widget target, int x, int y) {
		this.target = target;
		this.startX = x;
		this.startY = y;
	}
}
