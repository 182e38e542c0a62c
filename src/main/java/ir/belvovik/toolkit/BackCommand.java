/*
 * Event listener that answers every event by issuing the midlet's "back" command with no argument.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;

final class BackCommand implements EventListener
{
	BackCommand(NavigablePanel panel)
	{
		
	}

	public final void run(Event event)
	{
		Midlet.instance.doCommand("back", null);
	}
}
