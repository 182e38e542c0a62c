package unnamed;

/**
 * A background that only keeps margins and paints nothing (theme tag
 * border-margin), plus the shared defaults.
 */
public class Backgrounds extends ViewItem {
	public static final ViewItem EMPTY = new Backgrounds(new Insets(new int[] { 0, 0, 0, 0 }));

	public static final ViewItem DEFAULT = new Backgrounds(new Insets(new int[] { 0, 0, 0, 0 }));

	public static final ViewItem defaultHeader = new Backgrounds(new Insets(new int[] { 2, 2, 2, 2 }));

	public Backgrounds(Insets insets) {
		super(insets);
	}
}
