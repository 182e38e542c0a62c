package ir.belvovik.toolkit;

import unnamed.Container;

final class ActionThread extends Thread
{
	private final String[] actions;
	private final Container screen;

	ActionThread(String[] actions, Container screen)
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
