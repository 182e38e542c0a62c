package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;

final class ScreenAction implements EventListener
{
	private final NavigablePanel panel;

	ScreenAction(NavigablePanel panel)
	{
		this.panel = panel;
	}

	public final void run(Event event)
	{
		this.panel.showKeyboard();
	}
}
