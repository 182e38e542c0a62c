package unnamed;

import java.util.Vector;

/**
 * Makes type-2 Buttons exclusive: when one gets checked the others are unchecked.
 * It is not a Widget; the buttons stay children of their own panel.
 */
public class RadioGroup implements PropertyListener {
	private final Vector buttons = new Vector();

	public final void add(Button button) {
		buttons.addElement(button);
		button.addListener(this);
	}

	public final void onStateChanged(Object source, String property) {
		// Only checking acts. Unchecking the others fires "State" again, but isChecked is then
		// false, so nothing recurses.
		if ("State".equals(property) && ((Button) source).isChecked()) {
			for (int i = 0; i < buttons.size(); i++) {
				Button b = (Button) buttons.elementAt(i);
				if (b != source && b.isChecked())
					b.setChecked(false);
			}
		}
	}
}
