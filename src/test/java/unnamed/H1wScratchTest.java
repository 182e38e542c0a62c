package unnamed;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.Started;

public class H1wScratchTest {
	static void dump(Widget w, String ind) {
		System.out.println(ind + w.getClass().getName() + " " + w.getBounds().getX() + "," + w.getBounds().getY() + " " + w.getWidth() + "x" + w.getHeight2()
			+ (w.isFocused() ? " F" : "") + (w.isFocusable() ? " f" : "") + (w.isVisible() ? "" : " hidden"));
		for (int i = 0; i < w.getChildCount(); i++) dump(w.getChild(i), ind + "  ");
	}
	static void key(MainCanvas c, int k) { c.keyPressed(k); c.keyReleased(k); }
	@Test
	public void scratch() throws Exception {
		Midlet m = Started.midlet();
		MainCanvas c = m.getCanvas();
		Widget root = m.getPaging(); while (root.getParent() != null) root = root.getParent();
		m.processAction(System.getProperty("page", "w:html:/index.xml"));
		Thread.sleep(500);
		dump(root, "");
		int down = c.getKeyCode(Canvas.DOWN);
		String keys = System.getProperty("keys", "DDDD");
		for (int i = 0; i < keys.length(); i++) {
			char ch = keys.charAt(i);
			int k = ch == 'D' ? down : ch == 'U' ? c.getKeyCode(Canvas.UP) : ch == 'F' ? c.getKeyCode(Canvas.FIRE) : ch;
			key(c, k);
			Thread.sleep(400);
			System.out.println("==== after " + ch);
			dump(root, "");
		}
	}
}
