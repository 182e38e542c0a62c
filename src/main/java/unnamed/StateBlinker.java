/*
 * Turns a button into a repeater. While it is checked, it calls performAction with its index on
 * the target once when the State property becomes checked, then on every second updateChildren
 * call. It listens to its own property changes, and unchecking disarms it.
 */
package unnamed;

final class StateBlinker extends Button implements PropertyListener {
	private final RecordSource target;
	private boolean armed, phase;
	private int targetIndex;

	public StateBlinker(RecordSource target, int index) {
		this.target = target;
		armed = false;
		addListener(this);
		targetIndex = index;
	}

	public final synchronized void updateChildren() {
		super.updateChildren();
		if (armed && phase)
			notifyTarget();
		phase = !phase;
	}

	private void notifyTarget() {
		target.performAction(targetIndex);
	}

	public final void onStateChanged(Object trigger, String property) {
		if (property.equals("State")) {
			if (isChecked()) {
				notifyTarget();
				// phase false makes the next updateChildren only flip it, so the repeat fires one
				// call later.
				phase = false;
				armed = true;
			} else
				armed = false;
		}
	}

}
