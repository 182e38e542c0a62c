package ir.belvovik.toolkit;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;
import unnamed.*;

public class H1ScratchTest {
	static void p(Midlet m, String a) {
		Object[] r = m.processAction(a);
		System.out.println("## " + a + " => [" + (r[0] == null ? "null" : r[0] + "") + "] ");
	}
	static Widget root(Midlet m) { Widget w = m.getPaging(); while (w.getParent() != null) w = w.getParent(); return w; }
	static void dump(Widget w, String ind) {
		System.out.println(ind + w.getClass().getSimpleName() + " vis=" + w.isVisible() + " foc=" + w.isFocused() + (w instanceof Button ? " '" + ((Button) w).getText() + "'" : "") + " " + w.getBounds().getX()+","+w.getBounds().getY()+" "+w.getWidth()+"x"+w.getHeight2());
		for (int i = 0; i < w.getChildCount(); i++) dump(w.getChild(i), ind + "  ");
	}
	static void key(Midlet m, int k) { m.getCanvas().keyPressed(k); m.getCanvas().keyReleased(k); }
	@Test
	public void scratch() throws Exception {
		Midlet m = Started.midlet();
		Widget r = root(m);
		int fire = m.getCanvas().getKeyCode(Canvas.FIRE);
		int right = m.getCanvas().getKeyCode(Canvas.RIGHT);
		p(m, "c:ispast:2000/1/1 10\\:00"); p(m, "c:ispast:2999/1/1 10\\:00\\:05"); p(m, "c:ispast:garbage"); p(m, "c:ispast:2000/1/1");
		p(m, "c:message1:hello:1");
		System.out.println("engine children " + r.getChildCount()); dump(r.getChild(r.getChildCount()-1), "");
		Thread.sleep(1500);
		System.out.println("after 1.5s engine children " + r.getChildCount());
		p(m, "c:message2:Choose:Yes:No:c\\:p\\:h1choice\\:yes:c\\:p\\:h1choice\\:no");
		dump(r.getChild(r.getChildCount()-1), "");
		key(m, right);
		dump(r.getChild(r.getChildCount()-1), "");
		key(m, fire);
		System.out.println("after fire engine children " + r.getChildCount());
		p(m, "c:p:h1choice");
		p(m, "c:message3:Wait:c\\:p\\:h1busy\\:done:c\\:p\\:h1busyerr\\:err");
		Thread.sleep(300);
		System.out.println("after busy engine children " + r.getChildCount());
		p(m, "c:p:h1busy");
		p(m, "c:message3:Wait:c\\:str_load\\:/nothere:c\\:p\\:h1busyerr\\:err");
		Thread.sleep(300);
		System.out.println("after busy2 engine children " + r.getChildCount());
		p(m, "c:p:h1busyerr");
		p(m, "c:script:/h1/s.txt:A:{c:add:1:1}");
		p(m, "c:p:h1s1"); p(m, "c:p:h1s2");
		p(m, "c:psave");
	}
}
