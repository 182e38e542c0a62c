package unnamed;

/**
 * Something that pops up over a target widget at (x, y).
 */
public interface Command {
	public void attach(Widget target, int x, int y);
}
