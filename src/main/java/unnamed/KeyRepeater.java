/*
 * A keyboard button that turns its checked state into key events. A press sends its first key
 * code, or, within 800 ms of the previous press, moves on to the next code multi-tap style. Each
 * press also schedules a RepeatTask on a Timer shared by all instances, and a release cancels that
 * task and sends the current key with type 2.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

final class KeyRepeater extends Button implements PropertyListener {

	/*
	 * variables
	 */
	private static int initialDelay = 800;
	private static int repeatInterval = 100;
	private static Timer timer = new Timer();

	private TimerTask task;
	private int[] keyCodes;
	private long firstDelay;
	private long period;
	private long lastPressTime = 0;
	private int index = 0;
	private int currentKey = 0;

	public KeyRepeater(String text, int[] keyCodes, boolean isControl) {
		this(text, keyCodes, initialDelay, repeatInterval, isControl);
	}

	/*
	 * methods
	 */
	private KeyRepeater(String text, int[] keyCodes, long firstDelay, long period, boolean isControl) {
		super(text);

		this.keyCodes = keyCodes;
		this.firstDelay = firstDelay;
		this.period = period;

		addListener(this);

		// The style names depend on whether the key is a control key; the "Del" control gets its
		// own pair.
		buttonSelectStyle = null;
		if (isControl) {
			if ("Del".equals(text)) {
				buttonStyle = "KEYBOARD-CONTROL2";
				buttonDownStyle = "KEYBOARD-CONTROL2-DOWN";
			} else {
				buttonStyle = "KEYBOARD-CONTROL";
				buttonDownStyle = "KEYBOARD-CONTROL-DOWN";
			}
		} else {
			buttonStyle = "KEYBOARD";
			buttonDownStyle = "KEYBOARD-DOWN";
		}

		resetState();
	}

	public int[] getKeyCodes() {
		return keyCodes;
	}

	public void setKeyCodes(int[] keyCodes) {
		this.keyCodes = keyCodes;
	}

	public void onStateChanged(Object object, String property) {

		// keyboard selector listener
		if (property.equals("State") && keyCodes != null) {
			// pressed
			if (isChecked()) {
				long pressTime = System.currentTimeMillis();
				long pressInterval = pressTime - lastPressTime;
				// task for multi tap
				if (pressInterval > initialDelay || keyCodes.length == 1) {
					index = 0;
					currentKey = keyCodes[index];
					fireKey(1, currentKey);
				} else {
					index++;
					if (index > keyCodes.length - 1)
						index = 0;
					currentKey = keyCodes[index];
					tapKey(currentKey);
				}
				lastPressTime = pressTime;

				task = new RepeatTask(this);
				timer.schedule(task, firstDelay, period);
			} else { // released
				if (task != null)
					task.cancel();
				fireKey(2, currentKey);
			}
		}
	}

	/**
	 * The replacement is sent as key -8 pressed and released, then the new code pressed, and any
	 * stored repeat task is cancelled.
	 */
	private void tapKey(int currentKey2) {
		fireKey(1, -8);
		fireKey(2, -8);
		fireKey(1, currentKey2);
		if (task != null)
			task.cancel();
	}

	static int[] keyCodesOf(KeyRepeater repeater) {
		return repeater.keyCodes;
	}

	static void sendTap(KeyRepeater repeater, int key) {
		repeater.tapKey(key);
	}
}
