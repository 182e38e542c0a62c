package unnamed;

/**
 * Something that pops up over a target widget at (x, y).
 */
public interface Popup {
	/**
	 * Both popups shown push themselves on the target's Engine, so the target must be attached.
	 */
	public void attach(Widget target, int x, int y);
}
