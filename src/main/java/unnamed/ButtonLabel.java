/*
 * Paints the owning Button's text, anchored at the right edge in right-to-left mode, and passes
 * its touches to the Button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ButtonLabel extends Widget {
	private final Button owner;
	
	ButtonLabel(Button owner) {
		this.owner = owner;
	}
	
	protected final void paintContent(Graphics g) {
		if (Button.getTextOf(owner) != null) {
			getTheme().drawTextAt(
					g,
					Button.getTextOf(owner),
					isRightToLeft() ? getWidth() : 0,
					0,
					isRightToLeft());
		}
	}
	
	public final void onPointerEvent(int type, int x, int y, int clickCount) {
		// Touches on the text then act as touches on the button itself.
		owner.onPointerEvent(type, x, y, clickCount);
	}
}
