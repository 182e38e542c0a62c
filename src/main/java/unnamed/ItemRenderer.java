package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemRenderer extends Widget {
	private final Button owner;
	ItemRenderer(Button owner) {
		this.owner=owner;
	}
   	protected final void paintContent(Graphics g) {
		Slot obj = Button.getImagesOf(owner)[Button.getStateIndexOf(owner)];
		if (obj!=null) {
			obj.item.draw(g,obj.index, 0, 0, 20 );
		}
	}
	public final void onPointerEvent(int eventType, int timestamp, int keyCode,
			int isVirtual) {
		owner.onPointerEvent(eventType, timestamp, keyCode, isVirtual);
	}
}
