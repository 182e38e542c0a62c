/*
 * Listener for a yes/no message box. The event's name picks which stored action to run, checked
 * against the yes target first, and the box that raised the event is then hidden. A matching
 * target whose action is null runs nothing.
 */
package ir.belvovik.toolkit;

import unnamed.MessageBox;
import unnamed.Event;
import unnamed.EventListener;

final class ChoiceAction implements EventListener
{
	private final String yesTarget;
	private final String yesAction;
	private final String noTarget;
	private final String noAction;

	ChoiceAction(String yesTarget, String yesAction, String noTarget, String noAction)
	{
		this.yesTarget = yesTarget;
		this.yesAction = yesAction;
		this.noTarget = noTarget;
		this.noAction = noAction;
	}

	public final void run(Event event)
	{
		try
		{
			if (event.getName().equals(this.yesTarget) && this.yesAction != null)
				Midlet.instance.processAction(this.yesAction);
			else if (event.getName().equals(this.noTarget) && this.noAction != null)
				Midlet.instance.processAction(this.noAction);

			((MessageBox)event.getSource()).setVisible(false);
		}
		catch (WrappedRuntimeException e)
		{
			e.printStackTrace();
		}
	}
}
