package ir.belvovik.toolkit;

import unnamed.MessageBox;
import unnamed.SmsMessage;

/**
 * The SMS commands, registered by name (both names may share one instance):
 * <ul>
 * <li><code>c:sendsms:&lt;text&gt;:&lt;number&gt;[:&lt;port&gt;[:&lt;wait text&gt;[:&lt;on sent&gt;[:&lt;on failure&gt;[:&lt;on denied&gt;]]]]]</code>
 * queues the text for the number (port 0 = none) and shows the wait text in a box until the send ends.
 * The sent, failure and denied actions are run (denied falls back to failure).</li>
 * <li><code>c:receivesms:&lt;port&gt;:&lt;count&gt;:&lt;template&gt;[:&lt;reuse&gt;]</code> opens the port
 * for count messages (negative = no end) and runs the template action (taken raw) for each message,
 * with {#text} or @@SMS_TEXT@@ replaced by the escaped text and {#sender} or @@SMS_SENDER@@ by the
 * sender's number. A port already open is taken over only when reuse is "true", else the command fails.</li>
 * </ul>
 */
public final class ExtraCommand implements ActionProvider
{
	public ExtraCommand()
	{
	}

	public final Object invoke(String name, String[] args)
	{
		Midlet midlet = Midlet.instance;
		if ("sendsms".equals(name))
		{
			String text = midlet.processArg(args[0]);
			String number = midlet.processArg(args[1]);
			// Port 0 means none; an empty argument also gives 0.
			int port = args.length > 2 ? toInt(midlet.processArg(args[2])) : 0;
			MessageBox wait = null;
			if (args.length > 3)
			{
				wait = new MessageBox(midlet.processArg(args[3]), null, null);
				wait.attach(midlet.getPaging(), 0, 0);
			}
			// Queued, not sent here: the listener gets the raw args and the wait box, so it can
			// run the sent, failure or denied action later.
			midlet.getSmsManager().enqueueTask(new SmsMessage(number, text, port, 0, new SmsSendListener(this, args, wait)));
			return "true";
		}
		else if ("receivesms".equals(name))
		{
			int port = toInt(midlet.processArg(args[0]));
			int count = toInt(midlet.processArg(args[1]));
			boolean reuse = args.length > 3 && "true".equals(midlet.processArg(args[3]));
			// The template args[2] goes in unprocessed, so its placeholders are still there when
			// each message comes.
			midlet.getSmsManager().openPort(count, port, new SmsCallback(this, args[2], args), reuse);
			return "true";
		}
		// Any other name is not an SMS command: null.
		return null;
	}

	private static int toInt(String value)
	{
		// Empty text gives 0; other non-numeric text throws NumberFormatException.
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}
}
