/*
 * Event listener that answers every event by calling the midlet's back method.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;

final class BackAction implements EventListener
{
	BackAction(SendInputForm form)
	{
		
	}

	public final void run(Event event)
	{
		Midlet.instance.back();
	}
}
