package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;
import unnamed.KineticScroller;

/**
 * The send button ('3') of a menu or HTML page: opens its transfer page.
 */
final class TransferPageListener implements EventListener
{
	private final TransferScreen screen;

	TransferPageListener(TransferScreen screen)
	{
		this.screen = screen;
	}

	public final void run(Event event)
	{
		// The screen's content must be a KineticScroller, or the cast throws.
		TransferScreen.showTransferPage((KineticScroller) screen.getContent());
	}
}
