package unnamed;

/**
 * The worker of a BackgroundTask: waits the start delay, then runs the target,
 * every period while the task is repeating and running. An interrupt (start()
 * on a running task) cuts the current wait short.
 */
final class BackgroundTaskThread extends Thread {
	private final BackgroundTask task;

	BackgroundTaskThread(BackgroundTask task) {
		this.task = task;
	}

	public final void run() {
		pause(BackgroundTask.getStartDelay(task));
		while (BackgroundTask.isRunning(task)) {
			try {
				BackgroundTask.getTarget(task).run();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!BackgroundTask.isRepeating(task)) {
				synchronized (this) {
					if (BackgroundTask.isRunning(task))
						BackgroundTask.clearThread(task, this);
				}
				return;
			}
			pause(BackgroundTask.getPeriod(task));
		}
	}

	private synchronized void pause(int millis) {
		if (millis > 0 && BackgroundTask.isRunning(task)) {
			try {
				wait(millis);
			} catch (InterruptedException e) {
			}
		}
	}
}
