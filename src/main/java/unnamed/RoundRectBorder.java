package unnamed;

/**
 * A rounded rectangle of the given corner radius, filled with bgColor and
 * outlined with color. The padding is already part of the margins (Insets).
 * Colours are 0xAARRGGBB; a colour with a zero alpha byte is not painted.
 */
public class RoundRectBorder extends SimpleBorder {
	public RoundRectBorder(int color, int bgColor, int radius, int padding, Insets insets) {
		super(color, radius * 2, insets);
		setState(bgColor);
	}
}
