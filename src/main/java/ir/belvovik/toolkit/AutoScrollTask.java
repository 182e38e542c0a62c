package ir.belvovik.toolkit;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * The automatic scroll of a TransferScreen, started and stopped by its send button: each tick moves
 * the content one step down, as the DOWN key does. The screen's counter counts the steps (down from 0).
 */
final class AutoScrollTask extends TimerTask
{
	private final TransferScreen screen;

	AutoScrollTask(TransferScreen screen)
	{
		this.screen = screen;
	}

	public final void run()
	{
		// One tick counts one step down, then moves the content as a DOWN key press (type 1)
		// would, and repaints.
		TransferScreen.decrementCounter(screen);
		screen.getContent().dispatchKey(1, 0, Canvas.DOWN, false);
		screen.repaint();
	}
}
