/*
 * STAND-IN for tests and manual runs, not part of the product: a second phone for the
 * Bluetooth OBEX push (BlueCove emulator). It hosts BlueCove's emulated device manager
 * on 127.0.0.1 only and runs one emulated device with an OBEX Object Push service that
 * saves every file it receives into a folder.
 *
 * Start:  java -cp <microemulator, bluecove, bluecove-emu jars>:<classes> bluetooth.ObexReceiver [port [folder]]
 *         (port 8090 and folder "received" by default; folder --no-phone runs the device
 *         manager alone, so that no phone is in reach)
 * MIDlet: -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=127.0.0.1 -Dbluecove.emu.rmiRegistryPort=<port>
 */
package bluetooth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import com.intel.bluetooth.MicroeditionConnector;

public final class ObexReceiver extends ServerRequestHandler {
	/** The name BlueCove's emulator clients look up in the registry. */
	private static final String SERVICE_NAME = "BlueCoveRMIService";

	private static Registry registry;
	private static Remote service;

	private final File folder;

	public ObexReceiver(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		File folder = new File(args.length > 1 ? args[1] : "received");
		startDeviceManager(port);
		if ("--no-phone".equals(folder.getName())) {
			System.out.println("ObexReceiver ready on 127.0.0.1:" + port + ", no phone");
			while (true) {
				Thread.sleep(60000);
			}
		}
		SessionNotifier notifier = openService(port, folder);
		System.out.println("ObexReceiver ready on 127.0.0.1:" + port + ", saving into " + folder.getAbsolutePath());
		while (true) {
			notifier.acceptAndOpen(new ObexReceiver(folder));
		}
	}

	/**
	 * Starts the RMI registry and exports BlueCove's device manager service, both
	 * listening on 127.0.0.1 only. Inquiries take about 3 s unless the system property
	 * bluecove.emulator.properties names another configuration file.
	 */
	public static void startDeviceManager(int port) throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		if (System.getProperty("bluecove.emulator.properties") == null) {
			File config = File.createTempFile("bluecove-emulator", ".properties");
			config.deleteOnExit();
			OutputStream out = new FileOutputStream(config);
			out.write("deviceInquiryDuration=3\ndeviceInquiryRandomDelay=false\n".getBytes("ISO-8859-1"));
			out.close();
			System.setProperty("bluecove.emulator.properties", config.getAbsolutePath());
		}
		RMIServerSocketFactory loopback = new RMIServerSocketFactory() {
			public ServerSocket createServerSocket(int p) throws IOException {
				return new ServerSocket(p, 50, InetAddress.getByName("127.0.0.1"));
			}
		};
		registry = LocateRegistry.createRegistry(port, null, loopback);
		Constructor c = Class.forName("com.intel.bluetooth.rmi.RemoteServiceImpl").getDeclaredConstructor();
		c.setAccessible(true);
		service = (Remote) c.newInstance();
		registry.rebind(SERVICE_NAME, UnicastRemoteObject.exportObject(service, 0, null, loopback));
	}

	/**
	 * Makes this JVM's Bluetooth stack an emulated device of the manager on the port and
	 * opens its discoverable OBEX Object Push service.
	 */
	public static SessionNotifier openService(int port, File folder) throws IOException {
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "127.0.0.1");
		System.setProperty("bluecove.emu.rmiRegistryPort", Integer.toString(port));
		folder.mkdirs();
		LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
		return (SessionNotifier) MicroeditionConnector.open("btgoep://localhost:0000110500001000800000805F9B34FB;name=ObexReceiver");
	}

	public int onPut(Operation op) {
		try {
			HeaderSet headers = op.getReceivedHeaders();
			String name = new File((String) headers.getHeader(HeaderSet.NAME)).getName();
			InputStream in = op.openInputStream();
			OutputStream out = new FileOutputStream(new File(folder, name));
			byte[] buffer = new byte[4096];
			int read;
			long total = 0;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				total += read;
			}
			out.close();
			in.close();
			op.close();
			System.out.println("received " + name + " " + total);
			return ResponseCodes.OBEX_HTTP_OK;
		} catch (Exception ex) {
			ex.printStackTrace();
			return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
		}
	}
}
