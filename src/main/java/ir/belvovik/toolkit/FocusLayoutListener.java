package ir.belvovik.toolkit;

import unnamed.Layout;
import unnamed.PropertyListener;
import unnamed.TextField;

/**
 * When a text input with a "layout" list gains focus, makes the layout it types
 * with the current one (first in the language panel).
 */
public final class FocusLayoutListener implements PropertyListener {
	private final LayoutItem item;
	private final NavigablePanel panel;
	private final String[] layoutNames;

	public FocusLayoutListener(LayoutItem item, NavigablePanel panel, String[] layoutNames) {
		this.item = item;
		this.panel = panel;
		this.layoutNames = layoutNames;
	}

	public final void onStateChanged(Object source, String property) {
		// Only on gaining focus, not on losing it. A field with no key map falls back to the first
		// layout name.
		if ("Focused".equals(property) && item.isFocused()) {
			// The wrapped widget must be a TextField, or the cast throws.
			Layout keyMap = ((TextField) item.getWrapped()).getKeyMap();
			Midlet.instance.setLayout(keyMap != null ? keyMap.getName() : layoutNames[0], panel);
		}
	}
}
