/*
 * Property listener that hides the keyboard of its navigable panel whenever a "close" property
 * change is reported, whatever the source object.
 */
package ir.belvovik.toolkit;

import unnamed.PropertyListener;

final class KeyboardCloseListener implements PropertyListener
{
	private final NavigablePanel panel;

	KeyboardCloseListener(NavigablePanel panel)
	{
		this.panel = panel;
	}

	public final void onStateChanged(Object object, String property)
	{
		if ("close".equals(property))
			this.panel.hideKeyboard();
	}
}
