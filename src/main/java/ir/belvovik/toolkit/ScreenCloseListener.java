package ir.belvovik.toolkit;

import unnamed.PropertyListener;

final class ScreenCloseListener implements PropertyListener
{
	private final NavigablePanel panel;

	ScreenCloseListener(NavigablePanel panel)
	{
		this.panel = panel;
	}

	public final void onStateChanged(Object object, String property)
	{
		if ("close".equals(property))
			this.panel.hideKeyboard();
	}
}
