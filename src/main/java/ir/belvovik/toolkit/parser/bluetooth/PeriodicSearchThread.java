package ir.belvovik.toolkit.parser.bluetooth;

import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;

import unnamed.FrameAnimation;
import unnamed.InquiryListener;

/**
 * Searches for phones again and again until the screen is cancelled: an inquiry,
 * then a search for the OBEX Object Push service (0x1105) on every phone found,
 * and the files are pushed to every such phone not served yet. A phone that fails is
 * tried again in the next round until ObexPushScreen gives it up. The spinner turns
 * while searching; the tick shows for a while after a round that served a phone.
 */
final class PeriodicSearchThread extends Thread {
	private static final UUID OBEX_PUSH = new UUID(0x1105);
	private static final int PAUSE = 2000;

	private final ObexPushScreen screen;

	PeriodicSearchThread(ObexPushScreen screen) {
		this.screen = screen;
	}

	public void run() {
		DiscoveryAgent agent = ObexPushScreen.getDiscoveryAgent(screen);
		FrameAnimation spinner = ObexPushScreen.getSpinnerAnim(screen);
		FrameAnimation tick = new FrameAnimation(ObexPushScreen.getTickFrames(screen), 300);
		tick.setVisible(false);
		screen.add(tick);
		InquiryListener inquiry = ObexPushScreen.setInquiryListener(screen, new InquiryListener());
		Vector served = ObexPushScreen.getServedUrls(screen);
		try {
			// A null agent ends the thread at once; otherwise rounds run until the screen stops.
			while (agent != null && !ObexPushScreen.isStopped(screen)) {
				setShown(spinner, true);
				setShown(tick, false);
				// If the served list grew during this round, a phone was served and the tick
				// shows.
				int before = served.size();
				Vector devices = inquiry.searchDevices(agent);
				for (int i = 0; i < devices.size() && !ObexPushScreen.isStopped(screen); i++) {
					String url = inquiry.searchServices(agent, (RemoteDevice) devices.elementAt(i), OBEX_PUSH);
					if (url != null && !served.contains(url)) {
						ObexPushScreen.pushFiles(screen, url);
					}
				}
				if (served.size() > before) {
					// The tick takes the spinner's place.
					tick.setBounds(spinner.getBounds());
					setShown(spinner, false);
					setShown(tick, true);
				}
				// The 2000 ms pause is taken in 20 steps of 100 ms, so a stop is noticed within
				// 100 ms.
				for (int i = 0; i < PAUSE / 100 && !ObexPushScreen.isStopped(screen); i++) {
					Thread.sleep(100);
				}
			}
		} catch (Exception ex) {
			Logger.log("PeriodicSearchThread", null, ex);
		}
		// Hides the spinner however the loop ends, an exception included.
		setShown(spinner, false);
	}

	private void setShown(FrameAnimation anim, boolean shown) {
		anim.setVisible(shown);
		screen.repaint();
	}
}
