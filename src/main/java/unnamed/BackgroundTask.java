/*
 * Holds a Runnable with a start delay, a period and a repeat flag, and runs it on a
 * BackgroundTaskThread. start and stop manage that single thread, and the static accessors hand
 * the thread the task's settings and its running flag. mapKeyCode is a separate key helper.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class BackgroundTask {

	/*
	 * variables
	 */
	// input variables
	private int startDelay;
	private boolean repeating;
	private Runnable target;
	private int period;
	// other variables
	private Thread thread; // null if no thread is running
	private boolean running = false;

	/*
	 * methods
	 */
	public BackgroundTask(Runnable target, int startDelay, int period, boolean repeating) {
		// period must be positive and target non-null; the start delay is not checked.
		if (target == null || period <= 0) {
			throw new IllegalArgumentException("invalid");
		}
		this.target = target;
		this.startDelay = startDelay;
		this.period = period;
		this.repeating = repeating;
	}

	public BackgroundTask(Runnable target, int startDelay, int period) {
		this(target, startDelay, period, true);
	}

	public BackgroundTask(Runnable target, int period) {
		this(target, 0, period, false);
	}

	public BackgroundTask() {
	}

	public final void setRunning(boolean value) {
		if (value) {
			start();
		} else {
			stop();
		}
	}

	/**
	 * Calling start while a thread exists interrupts that thread instead of creating a second one.
	 */
	public final void start() {
		if (thread == null) {
			thread = new BackgroundTaskThread(this);
			synchronized (thread) {
				running = true;
				thread.start();
			}
		} else {
			synchronized (thread) {
				thread.interrupt();
			}
		}
	}

	/**
	 * running is cleared and the thread notified under its lock, then the reference is dropped so
	 * a later start builds a new thread.
	 */
	public final void stop() {
		if (thread != null) {
			synchronized (thread) {
				running = false;
				thread.notify();
				thread = null;
			}
		}
	}

	static int getStartDelay(BackgroundTask task) {
		return task.startDelay;
	}

	static boolean isRepeating(BackgroundTask task) {
		return task.repeating;
	}

	static int getPeriod(BackgroundTask task) {
		return task.period;
	}

	static boolean isRunning(BackgroundTask task) {
		return task.running;
	}

	static Runnable getTarget(BackgroundTask task) {
		return task.target;
	}

	static Thread clearThread(BackgroundTask task, Thread value) {
		task.thread = null;
		return null;
	}

	/*
	 * helper methods
	 */
	// maps device key codes to game actions
	public static int mapKeyCode(int key) {
		// Only -1, -2, -3, -4 and -10 map to Canvas game actions; any other code gives 0.
		switch (key) {
		case -10:
			return Canvas.FIRE;
		case -4:
			return Canvas.RIGHT;
		case -3:
			return Canvas.LEFT;
		case -2:
			return Canvas.DOWN;
		case -1:
			return Canvas.UP;
		}
		return 0;
	}
}
