package ir.belvovik.toolkit;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.microemu.app.Headless;

import unnamed.Widget;

/**
 * Starts the real MIDlet once per test JVM in MicroEmulator's headless host, with the system class loader so
 * that tests and MIDlet share Midlet.instance.
 */
public final class Started {
	public static synchronized Midlet midlet() throws InterruptedException {
		// Starts the MIDlet only once; later calls find the instance already there.
		if (Midlet.instance == null || Midlet.instance.getPaging() == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--usesystemclassloader", "--logCallLocation", "false",
					Midlet.class.getName() });
		}
		// Waits up to 200 × 50 ms = 10 s until the home page is shown.
		for (int i = 0; i < 200; i++) {
			Midlet m = Midlet.instance;
			if (m != null && m.getPaging() != null && m.getPaging().getChildCount() > 0 && m.getPaging().isVisible())
				return m;
			Thread.sleep(50);
		}
		throw new IllegalStateException("the MIDlet did not reach its home page");
	}

	/** The page on top of the stack. */
	public static Widget top() throws InterruptedException {
		Midlet m = midlet();
		// The last child of the paging is the top page.
		return m.getPaging().getChild(m.getPaging().getChildCount() - 1);
	}

	/** The widgets of the type in the tree below root, root included, in order. */
	public static Vector find(Widget root, Class type) {
		Vector found = new Vector();
		if (type.isInstance(root))
			found.addElement(root);
		for (int i = 0; i < root.getChildCount(); i++) {
			// Depth first, each parent before its children, so indices follow the order on the
			// page.
			Vector below = find(root.getChild(i), type);
			for (int j = 0; j < below.size(); j++)
				found.addElement(below.elementAt(j));
		}
		return found;
	}

	/** Presses and releases the key on the MIDlet's canvas. */
	public static void key(int code) throws InterruptedException {
		midlet().getCanvas().keyPressed(code);
		midlet().getCanvas().keyReleased(code);
	}

	/** Presses the key of the game action (Canvas.FIRE, DOWN...). */
	public static void game(int action) throws InterruptedException {
		// The key code of a game action depends on the device, so it is asked of the canvas.
		key(midlet().getCanvas().getKeyCode(action));
	}

	/** Tests whose pages are closed after each test, back to the pages there were before it. */
	public static class Pages {
		protected Midlet m;
		protected int pages;

		@Before
		public void countPages() throws InterruptedException {
			m = midlet();
			pages = m.getPaging().getScreenCount();
		}

		@After
		public void goBack() {
			// Closes as many pages as the test added; none if it added none.
			m.getPaging().goBack(m.getPaging().getScreenCount() - pages);
		}
	}
}
