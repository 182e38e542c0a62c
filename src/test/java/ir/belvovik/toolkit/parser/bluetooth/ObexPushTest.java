/*
 * Pushes files from the bluetooth files page to a receiving phone that runs inside the same JVM.
 * startPhone reserves a free loopback port, starts the device manager there, and points this JVM's
 * BlueCove at it. It then starts a daemon thread that loads the receiver and Phone through a
 * separate class loader and accepts OBEX sessions without end, saving files into a temp folder.
 * Tests open the page with PAGE, where the appended last field chooses the automatic push or the
 * pick-a-phone one. They then poll until a.txt and b.txt match the test resources, while c.txt
 * never appears.
 */
package ir.belvovik.toolkit.parser.bluetooth;

import static org.junit.Assert.*;

import ir.belvovik.toolkit.LocalizedStrings;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.Started;
import ir.belvovik.toolkit.TransferScreen;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.Canvas;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import bluetooth.ObexReceiver;
import unnamed.Button;
import unnamed.InquiryListener;
import unnamed.SelectList;
import unnamed.Widget;

/**
 * The MIDlet's stack is an emulated BlueCove device of a device manager on 127.0.0.1; the receiving phone is the
 * stand-in ObexReceiver with its own BlueCove loaded in a separate class loader, behind Phone, which refuses the
 * connects while refuse is set. The automatic push runs before the pick-a-phone one, which then finds the phone free
 * again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ObexPushTest {
	/**
	 * The escaped colons keep c:property:btsent:yes as a single field, and the tests see btsent
	 * become yes after a successful push. The refused-connect test passes a btfailed action one
	 * field later instead.
	 */
	private static final String PAGE = "w:bluetooth:/bt/files.xml:Files:c\\:property\\:btsent\\:yes::";
	private static File folder;
	/**
	 * This one object is shared by the test and the Phone of the other class loader, which works
	 * because AtomicBoolean is a JDK class that both loaders resolve alike.
	 */
	private static final AtomicBoolean refuse = new AtomicBoolean();

	@BeforeClass
	public static void startPhone() throws Exception {
		// Port 0 makes the system choose a free port, and the socket is closed so that the
		// registry can bind that port next.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final int port = s.getLocalPort();
		s.close();
		ObexReceiver.startDeviceManager(port);
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "127.0.0.1");
		System.setProperty("bluecove.emu.rmiRegistryPort", Integer.toString(port));
		folder = Files.createTempDirectory("bt").toFile();
		// The parent is the system loader's parent, so only JDK classes such as File and
		// AtomicBoolean are shared. The receiver, BlueCove, its RMI service class and Phone are
		// loaded again, which gives the phone a Bluetooth stack apart from the MIDlet's.
		final ClassLoader loader = new URLClassLoader(new URL[] { where(ObexReceiver.class), where(LocalDevice.class),
				where(Class.forName("com.intel.bluetooth.rmi.RemoteServiceImpl")), where(Phone.class) },
				ClassLoader.getSystemClassLoader().getParent());
		final CountDownLatch ready = new CountDownLatch(1);
		Thread phone = new Thread() {
			public void run() {
				try {
					Class r = loader.loadClass("bluetooth.ObexReceiver");
					// Reflection is used because classes from the other loader cannot be cast to
					// this loader's copies of the same types.
					Object notifier = r.getMethod("openService", int.class, File.class).invoke(null, port, folder);
					Method accept = loader.loadClass("javax.obex.SessionNotifier").getMethod("acceptAndOpen",
							loader.loadClass("javax.obex.ServerRequestHandler"));
					Object handler = loader.loadClass(Phone.class.getName())
							.getConstructor(File.class, AtomicBoolean.class).newInstance(folder, refuse);
					// The latch opens only after the service is open and the handler is built, so
					// no test pushes before the phone can be found.
					ready.countDown();
					// Each accept serves one session with the same handler, and the loop ends only
					// when an invocation throws, which is then printed.
					while (true) {
						accept.invoke(notifier, handler);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		phone.setContextClassLoader(loader);
		// As a daemon, the endless accept loop does not keep the JVM running after the tests
		// finish.
		phone.setDaemon(true);
		phone.start();
		// Waits at most 20 seconds for the phone to get ready, and fails otherwise.
		assertTrue(ready.await(20, TimeUnit.SECONDS));
	}

	/**
	 * Gives the jar or class folder that a class came from, which is what the separate loader's
	 * URLs need.
	 */
	private static URL where(Class c) {
		return c.getProtectionDomain().getCodeSource().getLocation();
	}

	private static Button sendButton(TransferScreen page) {
		// The send button is taken to be the last child of the page content.
		return (Button) page.getContent().getChild(page.getContent().getChildCount() - 1);
	}

	@Test
	public void autoPushesTheCheckedFilesToThePhoneFoundAndKey0Cancels() throws Exception {
		Midlet m = Started.midlet();
		int pages = m.getPaging().getScreenCount();
		// Setting btsent to no first lets the later yes check show that this push set it.
		m.processAction("c:property:btsent:no");
		m.processAction(PAGE + "true");
		// the keys reach the send button below the files
		for (int i = 0; i < 4; i++) {
			Started.game(Canvas.DOWN);
		}
		Started.game(Canvas.FIRE);
		// The screen is kept so that it can be checked as stopped after key 0.
		ObexPushScreen screen = (ObexPushScreen) Started.top();
		assertTwoFilesArrive();
		assertEquals("yes", m.processAction("p:btsent")[0]);

		// After key 0 the loop polls up to 200 times, 50 ms apart (10 s), until no
		// PeriodicSearchThread is left.
		Started.key(Canvas.KEY_NUM0);
		assertTrue(ObexPushScreen.isStopped(screen));
		// the search thread ends once cancelled
		for (int i = 0; i < 200 && searching(); i++) {
			Thread.sleep(50);
		}
		assertFalse(searching());
		// The push screen stays on the stack after cancelling, so one c:back restores the count.
		assertEquals(pages + 1, m.getPaging().getScreenCount());
		m.processAction("c:back");
	}

	@Test
	public void pickAPhoneListsThePhoneFoundAndPushesToTheOneChosen() throws Exception {
		Midlet m = Started.midlet();
		int pages = m.getPaging().getScreenCount();
		// Deleting the files left by the automatic push makes assertTwoFilesArrive prove that this
		// push delivered them again.
		new File(folder, "a.txt").delete();
		new File(folder, "b.txt").delete();
		m.processAction(PAGE + "false");
		sendButton((TransferScreen) Started.top()).fireEvent();
		Widget list = ((DeviceSearchScreen) Started.top()).getContent();
		// the phones are listed once the status asks to choose one
		String choose = LocalizedStrings.getInstance().localize("bluetooth.choose");
		// Polls up to 300 times, 100 ms apart (30 s), until the first list child shows the
		// localized choose prompt; child 1 is then the phone that was found.
		for (int i = 0; i < 300 && !choose.equals(((SelectList) list.getChild(0)).getText()); i++) {
			Thread.sleep(100);
		}
		list.getChild(1).fireEvent();
		assertTwoFilesArrive();
		m.processAction("c:back");
		// Two backs close the device search screen and the files page.
		m.processAction("c:back");
		assertEquals(pages, m.getPaging().getScreenCount());
	}

	private static boolean searching() {
		// The array has 8 spare slots because threads may start between activeCount and enumerate.
		// enumerate returns how many slots it filled, and only those are walked.
		Thread[] threads = new Thread[Thread.activeCount() + 8];
		for (int i = Thread.enumerate(threads) - 1; i >= 0; i--)
			if (threads[i] instanceof PeriodicSearchThread)
				return true;
		return false;
	}

	private static void assertTwoFilesArrive() throws Exception {
		File a = new File(folder, "a.txt"), b = new File(folder, "b.txt");
		byte[] wantA = read("/bt/a.txt"), wantB = read("/bt/b.txt");
		// Waits up to 300 times 100 ms for both files to exist with exactly the resource bytes.
		for (int i = 0; i < 300 && !(same(a, wantA) && same(b, wantB)); i++) {
			Thread.sleep(100);
		}
		assertTrue(same(a, wantA));
		assertTrue(same(b, wantB));
		assertFalse(new File(folder, "c.txt").exists());
	}

	@Test
	public void sendWithNothingCheckedDoesNothing() throws Exception {
		Midlet m = Started.midlet();
		m.processAction(PAGE + "true");
		TransferScreen page = (TransferScreen) Started.top();
		int pages = m.getPaging().getScreenCount();
		// Every Button child is unchecked, the send button included, and firing it must then push
		// no new screen.
		for (int i = 0; i < page.getContent().getChildCount(); i++) {
			if (page.getContent().getChild(i) instanceof Button) {
				((Button) page.getContent().getChild(i)).setChecked(false);
			}
		}
		sendButton(page).fireEvent();
		assertEquals(pages, m.getPaging().getScreenCount());
		m.processAction("c:back");
	}

	@Test
	public void aPhoneThatFailsMoreThanThreeTimesIsGivenUp() throws Exception {
		Started.midlet();
		// The screen is built directly with an empty file list, then marked stopped with its
		// inquiry cancelled, so only the direct pushFiles calls below run.
		ObexPushScreen screen = new ObexPushScreen(new Vector());
		ObexPushScreen.markStopped(screen, true);
		InquiryListener inquiry = ObexPushScreen.getInquiryListener(screen);
		if (inquiry != null) {
			inquiry.cancel(ObexPushScreen.getDiscoveryAgent(screen));
		}
		final int[] failed = new int[1];
		screen.setListener(new PushListener() {
			public void onSent() {
			}

			public void onFailed() {
				failed[0]++;
			}
		});
		// Each push to this address fails. The first three leave it out of the served URLs, the
		// fourth adds it, and onFailed is counted all four times.
		String url = "btgoep://0B10000000FF:9";
		for (int i = 0; i < 3; i++) {
			ObexPushScreen.pushFiles(screen, url);
			assertFalse(ObexPushScreen.getServedUrls(screen).contains(url));
		}
		ObexPushScreen.pushFiles(screen, url);
		assertTrue(ObexPushScreen.getServedUrls(screen).contains(url));
		assertEquals(4, failed[0]);
	}

	@Test
	public void theAutoPushCountsARefusedConnectAsAFailure() throws Exception {
		Midlet m = Started.midlet();
		m.processAction("c:property:btfailed:no");
		// While refuse is set, Phone answers each connect with FORBIDDEN. The loop waits up to 20
		// s for btfailed to become yes.
		refuse.set(true);
		m.processAction("w:bluetooth:/bt/files.xml:Files::c\\:property\\:btfailed\\:yes:true");
		sendButton((TransferScreen) Started.top()).fireEvent();
		for (int i = 0; i < 200 && !"yes".equals(m.processAction("p:btfailed")[0]); i++) {
			Thread.sleep(100);
		}
		// The push is cancelled before refuse is cleared, so the phone accepts connects again for
		// the tests that follow.
		Started.key(Canvas.KEY_NUM0);
		refuse.set(false);
		assertEquals("yes", m.processAction("p:btfailed")[0]);
		m.processAction("c:back");
	}

	/** The receiving phone: the stand-in, but a connect is refused while refuse is set. */
	public static class Phone extends ServerRequestHandler {
		private final ObexReceiver receiver;
		private final AtomicBoolean refuse;

		public Phone(File folder, AtomicBoolean refuse) {
			this.receiver = new ObexReceiver(folder);
			this.refuse = refuse;
		}

		public int onConnect(HeaderSet request, HeaderSet reply) {
			return refuse.get() ? ResponseCodes.OBEX_HTTP_FORBIDDEN : ResponseCodes.OBEX_HTTP_OK;
		}

		public int onPut(Operation op) {
			return receiver.onPut(op);
		}
	}

	private static byte[] read(String path) throws Exception {
		InputStream in = ObexPushTest.class.getResourceAsStream(path);
		// The buffer is sized by available() and filled by a single read call.
		byte[] b = new byte[in.available()];
		in.read(b);
		in.close();
		return b;
	}

	private static boolean same(File f, byte[] want) throws Exception {
		// A missing file counts as not matching instead of throwing.
		return f.exists() && Arrays.equals(want, Files.readAllBytes(f.toPath()));
	}
}
