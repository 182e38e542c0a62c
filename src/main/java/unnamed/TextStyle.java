package unnamed;

/**
 * Style of one character passed to TextRenderer.drawText: the colour (0xAARRGGBB)
 * painted behind the character.
 */
public class TextStyle {
	public int color;

	public TextStyle() {
	}
}
