package ir.belvovik.toolkit;

import unnamed.SmsListener;
import unnamed.SmsMessage;

/**
 * Handles sms send result.
 */
final class SmsSendListener implements SmsListener
{
	/**
	 * Constructor for SmsSendListener.
	 * @param args command arguments; [4] = action run on success, [5] = run on failure
	 * or cancel, [6] = run on cancel.
	 * @param message page that is deactivated when sending ends, may be null.
	 */
	public SmsSendListener(ExtraCommand parent, String[] args, unnamed.MessageBox message)
	{
		super();
		this.args = args;
		this.page = message;
	}

	public final void onSent()
	{
		// Every outcome deactivates the page before any follow-up action runs.
		if (page != null)
		{
			page.setActive(false);
		}

		// With fewer than five args, success runs no action.
		if (args.length > 4)
		{
			try
			{
				Midlet.instance.processAction(args[4]);
			}
			catch (final Exception e)
			{
				unnamed.ResourceArchive.logError("smsSent", e);
			}
		}

	}

	public final void onSendError(Throwable t)
	{
		if (page != null)
		{
			page.setActive(false);
		}

		try
		{
			// Logged before the failure action, so the error is recorded even if args[5] is absent
			// or its action throws.
			unnamed.ResourceArchive.logError("smsSendError", t);

			if (args.length > 5)
			{
				Midlet.instance.processAction(args[5]);
			}
		}
		catch (final Exception e)
		{
			unnamed.ResourceArchive.logError("smsSendError", e);
		}
	}

	public final void onSendDenied()
	{
		if (page != null)
		{
			page.setActive(false);
		}

		try
		{
			// Cancel prefers its own action in args[6], falling back to the failure action in
			// args[5].
			if (args.length > 6)
			{
				Midlet.instance.processAction(args[6]);
			}
			else if (args.length > 5)
			{
				Midlet.instance.processAction(args[5]);
			}
		}
		catch (final Exception t)
		{
			unnamed.ResourceArchive.logError("smsSendCancel", t);
		}
	}

	/**
	 * Receive-side callbacks do nothing; this listener only reacts to sending.
	 */
	public final void onStart()
	{
	}

	public final void onError(Throwable t)
	{
	}

	public final void onReceive(SmsMessage t)
	{
	}

	public final void onDenied()
	{
	}

	private String[] args = null;
	private unnamed.MessageBox page = null;
}
