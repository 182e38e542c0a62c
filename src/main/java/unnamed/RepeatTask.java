package unnamed;

import java.util.TimerTask;

/**
 * Runs while an on-screen key is held. A one-character key (Del, space, a letter)
 * is pressed again on every run; a multi-tap key is replaced once by its last
 * character (sendTap cancels this task).
 */
final class RepeatTask extends TimerTask {
	private final KeyRepeater repeater;

	RepeatTask(KeyRepeater repeater) {
		this.repeater = repeater;
	}

	public void run() {
		int[] codes = KeyRepeater.keyCodesOf(repeater);
		// A key with codes {a, b, c} sends 'c' once. A one-code key repeats its code with type 1.
		if (codes.length == 1)
			repeater.fireKey(1, codes[0]);
		else
			KeyRepeater.sendTap(repeater, codes[codes.length - 1]);
	}
}
