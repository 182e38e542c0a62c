package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The device profile: screen size, touch and keyboard support, key code mapping.
 * Subclasses (NokiaPlatform, SonyEricssonPlatform, TouchPlatform) are device families chosen by the microedition.platform name.
 */
public class Platform {
	private Dimension screenSize;
	private boolean touch;

	private static final class Probe extends Canvas {
		protected void paint(Graphics g) {
		}
	}

	/**
	 * Probed once, on first use. Full-screen mode makes the size the whole drawable area.
	 */
	private void probe() {
		if (screenSize == null) {
			Probe c = new Probe();
			c.setFullScreenMode(true);
			screenSize = new Dimension(c.getWidth(), c.getHeight());
			touch = c.hasPointerEvents();
		}
	}

	/**
	 * @param name the lower case platform name
	 * @return whether this profile describes that platform
	 */
	public boolean matches(String name) {
		return false;
	}

	public Dimension getScreenSize() {
		probe();
		return screenSize;
	}

	public int mapKeyCode(int keyCode) {
		// By default key codes pass through unchanged.
		return keyCode;
	}

	public boolean hasTouch() {
		probe();
		return touch;
	}

	/**
	 * @return whether pages offer the on-screen keyboard
	 */
	public boolean hasKeyboard() {
		return false;
	}

	public boolean isTablet() {
		Dimension d = getScreenSize();
		// The shorter side must be at least 480: 480x800 counts, 360x640 does not.
		return Math.min(d.getWidth(), d.getHeight()) >= 480;
	}
}
