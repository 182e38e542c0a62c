package ir.belvovik.toolkit;

import ir.belvovik.toolkit.parser.bluetooth.Logger;

/**
 * Runs an action in its own thread (the c:thread command).
 */
final class ActionRunnable implements Runnable
{
	private final Midlet midlet;
	private final String action;

	ActionRunnable(Midlet midlet, String action)
	{
		this.midlet = midlet;
		this.action = action;
	}

	public final void run()
	{
		try
		{
			midlet.processAction(action);
		}
		catch (Exception e)
		{
			Logger.log("ActionRunnable", "Error in action: " + action, e);
		}
	}
}
