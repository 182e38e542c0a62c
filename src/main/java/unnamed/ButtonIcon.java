/*
 * Paints the owning Button's icon for the Button's current state, and hands every pointer event on
 * to that Button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ButtonIcon extends Widget {
	private final Button owner;
	ButtonIcon(Button owner) {
		this.owner=owner;
	}
   	protected final void paintContent(Graphics g) {
		Icon obj = Button.getImagesOf(owner)[Button.getStateIndexOf(owner)];
		// A state with no icon paints nothing.
		if (obj!=null) {
			obj.item.draw(g,obj.index, 0, 0, 20 );
		}
	}
	public final void onPointerEvent(int type, int x, int y,
			int clickCount) {
		owner.onPointerEvent(type, x, y, clickCount);
	}
}
