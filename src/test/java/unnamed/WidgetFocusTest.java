package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.Started;

public class WidgetFocusTest {
	private static void press(MainCanvas canvas, int action) {
		int key = canvas.getKeyCode(action);
		canvas.keyPressed(key);
		canvas.keyReleased(key);
	}

	private static Widget top(Engine engine) {
		return engine.getChild(engine.getChildCount() - 1);
	}

	private static Widget find(Widget w, Class type) {
		if (type.isInstance(w))
			return w;
		for (int i = 0; i < w.getChildCount(); i++) {
			Widget found = find(w.getChild(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Non-white pixels inside r of an image painted by either the whole canvas or the widget alone. */
	private static int ink(MainCanvas canvas, Widget alone, Rect r) {
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		Graphics g = image.getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		if (alone == null)
			canvas.paint(g);
		else {
			g.translate(r.getX(), r.getY());
			alone.paint(g);
		}
		int[] pixels = new int[r.getWidth() * r.getHeight()];
		image.getRGB(pixels, 0, r.getWidth(), r.getX(), r.getY(), r.getWidth(), r.getHeight());
		int n = 0;
		for (int i = 0; i < pixels.length; i++)
			if ((pixels[i] & 0xffffff) != 0xffffff)
				n++;
		return n;
	}

	@Test
	public void selectPicksWithKeysThenDownMovesToTheNextField() throws Exception {
		Midlet m = Started.midlet();
		MainCanvas canvas = m.getCanvas();
		Engine engine = Engine.getEngine(m.getPaging());
		int pages = m.getPaging().getScreenCount();
		m.processAction("w:html:/ui/form.xml");
		try {
			press(canvas, Canvas.FIRE);
			assertTrue(top(engine) instanceof ActionCommand);
			press(canvas, Canvas.DOWN);
			press(canvas, Canvas.FIRE);
			assertFalse(top(engine) instanceof ActionCommand);
			assertEquals("v2", m.processAction("c:p:widgetfocus.sel")[0]);
			press(canvas, Canvas.DOWN);
			Widget page = m.getPaging().getChild(m.getPaging().getChildCount() - 1);
			assertTrue(find(page, TextField.class).hasFocus());
		} finally {
			m.getPaging().goBack(m.getPaging().getScreenCount() - pages);
		}
	}

	@Test
	public void messagePopupCoversThePageAndItsFirstButtonHasTheFocus() throws Exception {
		Midlet m = Started.midlet();
		MainCanvas canvas = m.getCanvas();
		Engine engine = Engine.getEngine(m.getPaging());
		int pages = m.getPaging().getScreenCount();
		m.processAction("w:html:/ui/form.xml");
		try {
			m.processAction("c:message2:Sure?:Yes:No:c\\:p\\:widgetfocus.msg\\:yes:c\\:p\\:widgetfocus.msg\\:no");
			Widget popup = top(engine).getChild(0);
			Rect r = Engine.toScreen(popup);
			assertEquals(ink(canvas, popup, r), ink(canvas, null, r));
			press(canvas, Canvas.FIRE);
			assertEquals("yes", m.processAction("c:p:widgetfocus.msg")[0]);
			assertFalse(top(engine) instanceof Container);
		} finally {
			m.getPaging().goBack(m.getPaging().getScreenCount() - pages);
		}
	}

	@Test
	public void messageWrapsAWordWiderThanThePopup() throws Exception {
		Midlet m = Started.midlet();
		Engine engine = Engine.getEngine(m.getPaging());
		String word = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
		m.processAction("c:message1:" + word + ":1");
		Container box = (Container) top(engine);
		Widget text = PopupContainer.getContent((PopupContainer) box.getChild(0));
		box.setActive(false);
		// the lines, each as wide as the popup at most, hold the whole word
		int lines = text.getHeight2() / text.getTheme().getLineHeight();
		assertTrue(lines * text.getWidth() >= text.getTheme().measureText(word));
	}
}
