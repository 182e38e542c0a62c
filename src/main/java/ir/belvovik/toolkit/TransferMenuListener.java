package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;

/**
 * The send button ('3') of a text page: opens its transfer menu.
 */
final class TransferMenuListener implements EventListener
{
	private final TransferPanel panel;

	TransferMenuListener(TransferPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * The event is not read: any activation opens the panel's transfer menu.
	 */
	public final void run(Event event)
	{
		panel.openTransferMenu();
	}
}
