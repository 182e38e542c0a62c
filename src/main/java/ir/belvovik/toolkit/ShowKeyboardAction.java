/*
 * Event listener that shows the on-screen keyboard of its navigable panel for every event it
 * receives.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;

final class ShowKeyboardAction implements EventListener
{
	private final NavigablePanel panel;

	ShowKeyboardAction(NavigablePanel panel)
	{
		this.panel = panel;
	}

	public final void run(Event event)
	{
		this.panel.showKeyboard();
	}
}
