/*
 * Event listener that answers every event by showing the options of its send input form.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;

final class RunAction implements EventListener
{
	private final SendInputForm sif;

	RunAction(SendInputForm sif)
	{
		this.sif = sif;
	}

	public final void run(Event evt)
	{
		this.sif.showOptions();
	}
}
