/*
 * Runs the second string of an action array on its own thread and then hides the given message
 * box; if that action throws, the box is hidden and the third string, when present, is run
 * instead.
 */
package ir.belvovik.toolkit;

import unnamed.MessageBox;

final class ActionThread extends Thread
{
	private final String[] actions;
	private final MessageBox screen;

	ActionThread(String[] actions, MessageBox screen)
	{
		this.actions = actions;
		this.screen = screen;
	}

	public final void run()
	{
		try
		{
			Midlet.instance.processAction(this.actions[1]);
			this.screen.setVisible(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.screen.setVisible(false);
			
			if (actions.length > 2) try
			{
				Midlet.instance.processAction(this.actions[2]);
			}
			catch (WrappedRuntimeException e1)
			{
				e1.printStackTrace();
			}
		}
	}
}
