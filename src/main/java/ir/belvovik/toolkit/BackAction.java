package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;

final class BackAction implements EventListener
{
	BackAction(SendInputForm parent_window)
	{
		
	}

	public final void run(Event event)
	{
		Midlet.instance.back();
	}
}
