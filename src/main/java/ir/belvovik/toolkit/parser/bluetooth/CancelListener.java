package ir.belvovik.toolkit.parser.bluetooth;

import ir.belvovik.toolkit.Midlet;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.InquiryListener;

/**
 * The cancel button of ObexPushScreen: stops the periodic search, ends a running
 * inquiry and goes back to the previous page.
 */
final class CancelListener implements EventListener {
	private final ObexPushScreen screen;

	CancelListener(ObexPushScreen screen) {
		this.screen = screen;
	}

	public void run(Event e) {
		ObexPushScreen.markStopped(screen, true);
		InquiryListener inquiry = ObexPushScreen.getInquiryListener(screen);
		if (inquiry != null) {
			inquiry.cancel(ObexPushScreen.getDiscoveryAgent(screen));
		}
		Midlet.instance.back();
	}
}
