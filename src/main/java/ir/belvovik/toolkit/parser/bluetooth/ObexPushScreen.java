/*
 * Shows a Bluetooth sending screen and pushes a list of files to phones over OBEX. The screen has
 * a centred background, a spinner animation and a cancel button that the 0 key also fires. The
 * constructor builds the widgets, gets the local device's discovery agent, reads the retry limit
 * and starts a PeriodicSearchThread for this screen. Package-level static accessors expose the
 * screen's state to its helper classes. pushFiles wraps push with per-URL failure counting:
 * servedUrls gathers URLs that got a file or were given up on, and failCounts holds devices still
 * below the limit.
 */
package ir.belvovik.toolkit.parser.bluetooth;

import ir.belvovik.toolkit.LocalizedStrings;
import ir.belvovik.toolkit.TransferScreen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;

import unnamed.Button;
import unnamed.Dimension;
import unnamed.FrameAnimation;
import unnamed.ImageHolder;
import unnamed.InquiryListener;
import unnamed.Rect;
import unnamed.ResourceArchive;
import unnamed.ResourceLocator;
import unnamed.TextLabel;

public final class ObexPushScreen extends TransferScreen {
	private LocalizedStrings resources = LocalizedStrings.getInstance();

	/**
	 * files holds the FileEntry items to send; servedUrls gets one element per file delivered plus
	 * one for each device abandoned after too many failures.
	 */
	private Vector files, servedUrls = new Vector();
	private FrameAnimation backgroundAnim;
	private FrameAnimation spinnerAnim;
	private ImageHolder[] spinnerFrames;
	private ImageHolder[] tickFrames;
	private Button cancelButton;

	private LocalDevice localDevice;
	private DiscoveryAgent discoveryAgent;

	/**
	 * Failed-push count per device URL; a device's entry is removed once it is given up.
	 */
	private Hashtable /* <String,Integer> */failCounts = new Hashtable();
	private boolean stopped = false;
	/**
	 * Retry limit, 3 unless the bluetooth_retry_number resource is set; a non-numeric value makes
	 * parseInt throw out of the constructor.
	 */
	private int maxTries = 3;

	private InquiryListener inquiryListener;
	private PushListener listener;

	public ObexPushScreen(Vector files) {
		this.files = files;
		backgroundAnim = new FrameAnimation(new ImageHolder[] { new ImageHolder("/bluetooth/bg.png") }, 1000);

		add(backgroundAnim);
		spinnerFrames = new ImageHolder[] { new ImageHolder("/bluetooth/s1.png"),
				new ImageHolder("/bluetooth/s2.png"), new ImageHolder("/bluetooth/s3.png"),
				new ImageHolder("/bluetooth/s4.png"), };
		tickFrames = new ImageHolder[] { new ImageHolder("/bluetooth/t1.png"), new ImageHolder("/bluetooth/t2.png"),
				new ImageHolder("/bluetooth/t3.png"), };

		spinnerAnim = new FrameAnimation(spinnerFrames, 300);
		add(spinnerAnim);

		new TextLabel();
		// The (0) suffix matches dispatchKey, which fires this button when the 0 key is pressed.
		cancelButton = new Button(resources.localize("cancel") + "(0)");
		add(cancelButton);
		cancelButton.addListener(new CancelListener(this));

		// If the Bluetooth stack cannot be reached the error is only logged, and discoveryAgent
		// stays null for readers of getDiscoveryAgent.
		try {
			localDevice = LocalDevice.getLocalDevice();
			discoveryAgent = localDevice.getDiscoveryAgent();
		} catch (Exception ex) {
			ResourceArchive.logError("Error in prapering device", ex);
		}

		String maxRetry = resources.getValue("bluetooth_retry_number");
		if (maxRetry != null && maxRetry.length() > 0) {
			maxTries = Integer.parseInt(maxRetry);
		}

		new PeriodicSearchThread(this).start();
	}

	public void onEvent(int type, Object object) {
		// Event type 8 lays out the widgets, centring each one by halving the free space: an inner
		// width of 240 and a widget width of 200 give x = (240 - 200) >> 1 = 20. The cancel button
		// is placed from the background's final position, so the background must be laid out
		// first.
		if (type == 8) {
			// lay out the widgets
			Rect innerBounds = getInnerBounds();

			Dimension d = backgroundAnim.getMinimumSize();
			backgroundAnim.setBounds((innerBounds.getWidth() - d.getWidth()) >> 1,
					(innerBounds.getHeight() - d.getHeight()) >> 1, d.getWidth(), d.getHeight());

			d = spinnerAnim.getMinimumSize();
			spinnerAnim.setBounds((innerBounds.getWidth() - d.getWidth()) >> 1,
					(innerBounds.getHeight() - d.getHeight()) >> 1, d.getWidth(), d.getHeight());

			d = cancelButton.getMinimumSize();
			cancelButton.setBounds((innerBounds.getWidth() - d.getWidth()) >> 1,
					backgroundAnim.getY() + backgroundAnim.getHeight2(), d.getWidth(), d.getHeight());
		}
	}

	public void setListener(PushListener listener) {
		this.listener = listener;
	}

	/**
	 * The '0' key never reaches super: type 1 fires the cancel button and every other event type
	 * for that key is dropped.
	 */
	public void dispatchKey(int type, int keyCode, int gameAction, boolean injected) {
		switch (keyCode) {
		case '0':
			if (type == 1) {
				cancelButton.fireEvent();
			}
			break;

		default:
			super.dispatchKey(type, keyCode, gameAction, injected);
			break;
		}
	}

	static InquiryListener setInquiryListener(ObexPushScreen screen, InquiryListener inquiryListener) {
		screen.inquiryListener = inquiryListener;
		return inquiryListener;
	}

	static LocalizedStrings getResources(ObexPushScreen screen) {
		return screen.resources;
	}

	static InquiryListener getInquiryListener(ObexPushScreen screen) {
		return screen.inquiryListener;
	}

	static boolean markStopped(ObexPushScreen screen, boolean value) {
		screen.stopped = true;
		return true;
	}

	static ImageHolder[] getSpinnerFrames(ObexPushScreen screen) {
		return screen.spinnerFrames;
	}

	static FrameAnimation getSpinnerAnim(ObexPushScreen screen) {
		return screen.spinnerAnim;
	}

	static DiscoveryAgent getDiscoveryAgent(ObexPushScreen screen) {
		return screen.discoveryAgent;
	}

	static boolean isStopped(ObexPushScreen screen) {
		return screen.stopped;
	}

	static ImageHolder[] getTickFrames(ObexPushScreen screen) {
		return screen.tickFrames;
	}

	static Vector getServedUrls(ObexPushScreen screen) {
		return screen.servedUrls;
	}

	/**
	 * A failure from push is logged, reported to the listener and counted against url. With
	 * maxTries 3 the stored count goes 1, 2, 3 over the first three failures. The fourth gives
	 * tries = 4 > 3, so the count is dropped and url goes into servedUrls.
	 */
	static void pushFiles(ObexPushScreen screen, String url) {
		try {
			push(url, screen.files, screen.servedUrls, screen.listener);
		} catch (Exception ex) {
			ResourceArchive.logError(null, ex);
			if (screen.listener != null) {
				screen.listener.onFailed();
			}
			Integer count = (Integer) screen.failCounts.get(url);
			int tries = count == null ? 0 : count.intValue();
			// give up on a device after more than maxTries failures
			if (++tries > screen.maxTries) {
				screen.failCounts.remove(url);
				screen.servedUrls.addElement(url);
				return;
			}
			screen.failCounts.put(url, new Integer(tries));
		}
	}

	/**
	 * The push of both modes (pushFiles, DeviceSearchScreen): sends the files to the OBEX service at url,
	 * adding url to servedUrls for each file sent; a failure is thrown. The session is closed either way
	 * (a session left open refuses every later push to that phone).
	 */
	static void push(String url, Vector files, Vector servedUrls, PushListener listener) throws Exception {
		ClientSession session = (ClientSession) Connector.open(url);
		try {
			HeaderSet headers = session.createHeaderSet();
			// Files are sent only after connect answers OK. Each file is its own PUT carrying NAME
			// and, when present, DESCRIPTION, TYPE and a positive LENGTH.
			if (session.connect(headers).getResponseCode() == ResponseCodes.OBEX_HTTP_OK) {
				for (int i = 0; i < files.size(); i++) {
					FileEntry entry = (FileEntry) files.elementAt(i);
					HeaderSet fileHeaders = session.createHeaderSet();
					fileHeaders.setHeader(HeaderSet.NAME, entry.getName());
					if (entry.getDescription() != null) {
						fileHeaders.setHeader(HeaderSet.DESCRIPTION, entry.getDescription());
					}
					if (entry.getType() != null) {
						fileHeaders.setHeader(HeaderSet.TYPE, entry.getType());
					}
					if (entry.getLength() > 0) {
						fileHeaders.setHeader(HeaderSet.LENGTH, new Long(entry.getLength()));
					}
					Operation operation = session.put(fileHeaders);
					OutputStream out = operation.openOutputStream();
					InputStream in = new ResourceLocator(entry.getPath()).open();
					byte[] buffer = new byte[5120];
					int read;
					try {
						while ((read = in.read(buffer)) > 0) {
							out.write(buffer, 0, read);
						}
						out.flush();
						// the phone's answer to the file; anything but OK refuses it
						if (operation.getResponseCode() != ResponseCodes.OBEX_HTTP_OK) {
							throw new IOException("file refused: " + entry.getName());
						}
					} finally {
						out.close();
						operation.close();
						in.close();
					}
					// Reached only after the phone answers OK, so url is recorded and onSent fires
					// once per delivered file.
					servedUrls.addElement(url);
					if (listener != null) {
						listener.onSent();
					}
				}
				session.disconnect(null);
			} else {
				throw new IOException("OBEX connect refused");
			}
		} finally {
			session.close();
		}
	}

}
