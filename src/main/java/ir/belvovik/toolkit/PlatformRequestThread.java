package ir.belvovik.toolkit;

import ir.belvovik.toolkit.parser.bluetooth.Logger;

/**
 * Hands a URL (http:, https:, tel:, mailto:) to the phone with MIDlet.platformRequest,
 * outside the event thread.
 */
final class PlatformRequestThread extends Thread
{
	private final Midlet midlet;
	private final String url;

	PlatformRequestThread(Midlet midlet, String url)
	{
		this.midlet = midlet;
		this.url = url;
	}

	public final void run()
	{
		try
		{
			midlet.platformRequest(url);
		}
		catch (Exception e)
		{
			Logger.log("PlatformRequestThread", "Cannot open: " + url, e);
		}
	}
}
