/*
 * Event listener that closes its language panel, which hides the panel and fires its "close" text
 * event.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;

final class CloseLanguageAction implements EventListener
{
	private final LanguagePanel panel;

	CloseLanguageAction(LanguagePanel panel)
	{
		this.panel = panel;
	}

	public final void run(Event event)
	{
		LanguagePanel.closePanel(this.panel);
	}
}
