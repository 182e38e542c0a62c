package ir.belvovik.toolkit;

import ir.belvovik.toolkit.parser.BaseParser;
import ir.belvovik.toolkit.parser.SmsTransferParser;
import ir.belvovik.toolkit.parser.bluetooth.Logger;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Archive;
import unnamed.MessageBox;
import unnamed.DataPacketManager;
import unnamed.DateFormatter;
import unnamed.FileListParser;
import unnamed.FileLoader;
import unnamed.FileResourceSource;
import unnamed.FontLoader;
import unnamed.HashChecker;
import unnamed.HtmlLinkHandler;
import unnamed.KineticScroller;
import unnamed.Layout;
import unnamed.MainCanvas;
import unnamed.Paging;
import unnamed.PlatformDetector;
import unnamed.PortManager;
import unnamed.ResourceArchive;
import unnamed.ResourceIndex;
import unnamed.ResourceLocator;
import unnamed.ResourceProperties;
import unnamed.ResourceSource;
import unnamed.SelectList;
import unnamed.StageView;
import unnamed.TextField;
import unnamed.TextFileLoader;
import unnamed.TextUtils;
import unnamed.ThemeLoader;
import unnamed.UrlArchive;
import unnamed.ValueStore;
import unnamed.Widget;

public class Midlet extends MIDlet {

	public static Midlet instance;

	private MainCanvas canvas;
	private Paging paging;
	private StageView rootPanel;
	private Archive[] archives = new Archive[0];
	private int hashCode = 0;
	private Layout[] layouts;
	private Vector searchHandlers = new Vector();
	private Hashtable parsers = new Hashtable();
	private Hashtable commands = new Hashtable();
	private PortManager smsManager;
	private DataPacketManager dataPacketManager;

	public void startApp() {
		instance = this;
		if (canvas == null) {

			canvas = new ToolkitCanvas(this);

			ResourceLocator.registerAll(new ResourceSource[] {
					new FileResourceSource(), new ResourceLoader() });
			LoadingScreen loading = new LoadingScreen();
			canvas.setScreen(loading);
			Display.getDisplay(this).setCurrent(canvas);

			loading.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.repaint();
			loading.recordStartTime();

			// Get the string manager
			LocalizedStrings strings = LocalizedStrings.getInstance();

			// Create the home page
			this.paging = new Paging();
			this.paging.init();

			// Create and attach the page panel
			this.rootPanel = new StageView(null);
			canvas.pushScreen(rootPanel, 0);
			this.rootPanel.setBounds(0, 0, canvas.getWidth(), canvas
					.getHeight());
			this.rootPanel.add(paging);
			this.paging.requestFocus();

			parsers.put("html", new ir.belvovik.toolkit.parser.HtmlParser());
			parsers.put("transfersms", new SmsTransferParser());
			parsers.put("script", new ir.belvovik.toolkit.parser.ScriptParser());
			parsers.put("text", new ir.belvovik.toolkit.parser.TextParser());

			parsers.put("register", new RegistrationHandler());

			parsers.put("search", new FileListParser());
			parsers.put("records", new ir.belvovik.toolkit.parser.PageRequest());
			parsers.put("bluetooth", new ir.belvovik.toolkit.parser.bluetooth.BluetoothSenderParser());
			searchHandlers.addElement(new TextFileLoader());
			searchHandlers.addElement(new HtmlLinkHandler());

			commands.put("isregistered", new RegistrationHandler());
			ExtraCommand extra = new ExtraCommand();
			commands.put("sendsms", extra);
			commands.put("receivesms", extra);

			String cmd = strings.getValue("archives");
			if (cmd != null && cmd.length() > 0) {
				String[] args = split(cmd, ';');
				for (int i = 0; i < args.length; ++i) {
					try {
						// Process the script action
						processAction("c:addarchive:" + args[i]);
					} catch (Exception e) {
						Logger.log("Midlet", null, e);
					}
				}
			}

			// Reset the hash code
			setHashCode(0);

			cmd = strings.getValue("start");
			try {
				// Process the script action
				processAction(cmd);
			} catch (Exception e) {
				Logger.log("Midlet", null, e);
			}

			String sleep = strings.getValue("loadingwait");
			try {
				loading.startLoading(Integer.parseInt(sleep));
			} catch (Exception e) {
				// If no delay is specified, default to zero
				loading.startLoading(0);
			}

			TextField splash = new TextField();
			splash.onKeyEvent(1, 96, 0, false);

			if (this.paging.getChildCount() == 0) {
				throw new IllegalArgumentException("No page found!");
			}

			this.paging.requestFocus();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		try {
			LocalizedStrings strings = LocalizedStrings.getInstance();
			strings.saveProperties();
		} catch (Exception e) {
			Logger.log("Midlet", null, e);
		}
	}

	public void exit() {
		if (smsManager != null)
			smsManager.closeAll();

		Display.getDisplay(this).setCurrent(null);
		destroyApp(false);
		notifyDestroyed();
	}

	public PortManager getSmsManager() {
		if (smsManager == null) {
			smsManager = new PortManager();
		}

		return smsManager;
	}

	public DataPacketManager getDataPacketManager() {
		if (dataPacketManager == null) {
			dataPacketManager = new DataPacketManager();
		}

		return dataPacketManager;
	}

	public MainCanvas getCanvas() {
		return canvas;
	}

	public String getToolkitEncoding() {
		// Get the string manager
		LocalizedStrings strings = LocalizedStrings.getInstance();

		// Set the encoding
		String encoding = strings.getValue("toolkit_encoding");

		// Default to UTF-8 if no encoding is specified
		if (encoding == null)
			encoding = "UTF-8";

		return encoding;
	}

	public Object doCommand(String action) {
		return doCommand(action, null);
	}

	public Hashtable getCommands() {
		return commands;
	}

	public Hashtable getParsers() {
		return parsers;
	}

	public Vector getSearchHandlers() {
		return searchHandlers;
	}

	public Object doCommand(String action, String[] args) {
		try {
			// Make sure we have a valid command
			if (action == null)
				throw new IllegalArgumentException("null command");

			// Make sure we have a valid argument list
			if (args == null || args.length == 0)
				args = new String[0];

			LocalizedStrings strings = LocalizedStrings.getInstance();

			if (action.charAt(0) == 'n') {
				if ("number".equals(action)) {
					return TextUtils.toWesternDigits(processArg(args[0]));
				} else if ("now".equals(action)) {
					DateFormatter formatter = new DateFormatter();
					Date date = new Date();
					if (formatter.getPattern() == null)
						throw new IllegalArgumentException("null pattern");
					formatter.getCalendar().setTime(date);
					String text = formatter.getPattern();
					text = TextUtils.replaceAll(text, "yyyy", Integer
							.toString(formatter.getCalendar().get(Calendar.YEAR)));
					text = TextUtils.replaceAll(text, "MM", Integer
							.toString(formatter.getCalendar().get(Calendar.MONTH) + 1));
					text = TextUtils.replaceAll(text, "dd", Integer
							.toString(formatter.getCalendar().get(Calendar.DATE)));
					text = TextUtils.replaceAll(text, "HH", Integer
							.toString(formatter.getCalendar().get(Calendar.HOUR_OF_DAY)));
					text = TextUtils.replaceAll(text, "mm", Integer
							.toString(formatter.getCalendar().get(Calendar.MINUTE)));
					text = TextUtils.replaceAll(text, "ss", Integer
							.toString(formatter.getCalendar().get(Calendar.SECOND)));
					return text;
				} else if ("not".equals(action)) {
					if (args.length > 0) {
						String s = instance.processArg(args[0]);

						if ("true".equals(s))
							return "false";

						if ("false".equals(s))
							return "true";
					}
					return "true";
				}

				return invokeCommand(action, args);
			}

			if (action.charAt(0) == 'a') {
				if ("appproperty".equals(action)) {
					return getAppProperty(processArg(args[0]));
				} else if ("addarchive".equals(action)) {
					if (args.length > 1) {
						boolean hashCheck = args.length < 3
								|| "true".equals(args[2]);
						addArchive(args[0], args[1], hashCheck);
					}
					return null;
				} else if ("and".equals(action)) {
					if (args.length > 0) {
						for (int i = 0; i < args.length; ++i) {
							if (!"true".equals(processArg(args[i]))) {
								return "false";
							}
						}

						return "true";
					}
					return null;
				} else if ("add".equals(action)) {
					if (args.length > 1) {
						int sum = 0;
						for (int i = 0; i < args.length; ++i) {
							try {
								sum += Integer.parseInt(processArg(args[i]));
							} catch (Exception e) {
							}
						}
						return Integer.toString(sum);
					}
					return null;
				} else if ("addparser".equals(action)
						|| "addcommand".equals(action)) {
					if (args.length > 1) {
						try {
							String argument1 = processArg(args[0]);
							String command = processArg(args[1]);
							Object object = Class.forName(command).newInstance();
							if ("addparser".equals(action)) {
								parsers.put(argument1, object);
							} else {
								commands.put(argument1, object);
							}
							return "true";
						} catch (Exception e) {
							Logger.log("Midlet", "Error in " + action + ": "
									+ args[0] + " ,URL: " + args[1], e);
							return "false";
						}
					}
					return null;
				} else if ("addurlhandler".equals(action)) {
					if (args.length > 0) {
						try {
							String s = processArg(args[0]);
							ResourceSource resource = (ResourceSource) Class
									.forName(s).newInstance();
							ResourceLocator.register(resource);
							return "true";
						} catch (Exception e) {
							System.out.println("Error in " + action + ": "
									+ args[0]);
							return "false";
						}
					}
					return null;
				} else if ("addsearchhandler".equals(action)) {
					if (args.length > 0) {
						try {
							String s = processArg(args[0]);
							FileLoader loader = (FileLoader) Class.forName(s)
									.newInstance();
							searchHandlers.addElement(loader);
							return "true";
						} catch (Exception e) {
							System.out.println("Error in " + action + ": "
									+ args[0]);
							return "false";
						}
					}
					return null;
				} else if ("addpush".equals(action)) {
					if (args.length > 0) {
						String[] params = args;
						try {
							String connection = instance.processArg(params[0]);

							String filter = params.length > 1 && params[1].length() > 0 ? instance
									.processArg(params[1])
									: "*";

							PushRegistry.registerConnection(connection,
									Midlet.class.getName(), filter);

							if (params.length > 2) {
								instance.processAction(params[2]);
							}
						} catch (SecurityException e) {
							if (params.length > 4) {
								try {
									instance.processAction(params[4]);
								} catch (WrappedRuntimeException f) {
									f.printStackTrace();
								}
							}
							Logger.log("StandardCommnads", "Error in add push", e);
						} catch (Exception e) {
							if (params.length > 3) {
								try {
									instance.processAction(params[3]);
								} catch (WrappedRuntimeException f) {
									f.printStackTrace();
								}
							}
							Logger.log("StandardCommnads", "Error in add push", e);
						}
					}
					return null;
				}

				return invokeCommand(action, args);
			}

			if (action.charAt(0) == 'l') {
				if ("language".equals(action)) {
					if (args.length > 0) {
						String language = processArg(args[0]);
						if (setLanguage(processArg(args[0]))) {
							strings.setValue("language", language);
						}
					}
					return strings.getValue("language");
				} else if ("layout".equals(action)) {
					if (args.length > 0) {
						String layout = processArg(args[0]);
						if (setLayout(layout, null)) {
							strings.setValue("layout", layout);
						}
					}
					return strings.getValue("layout");
				} else if ("layouts".equals(action)) {
					if (args.length > 0) {
						String layoutsList = processArg(args[0], false);
						String[] layouts = split(layoutsList, ',');
						String path = strings.getValue("layoutspath");
						if (path == null || path.length() == 0) {
							path = "/layouts/";
							System.out
									.println("Info:\n\ttag: Midlet\n\tMessage: Load default layouts");
						}
						ResourceLocator layoutResource = new ResourceLocator(
								path);
						this.layouts = ir.belvovik.toolkit.parser.bluetooth.LayoutLoader
								.loadLayouts(layoutResource, PlatformDetector
										.getPlatformName(), layouts);

						strings.setValue("layouts", layoutsList);

						// Set current layout
						setLayout(layouts[0], null);
					}
					return strings.getValue("layouts");
				} else if ("larger".equals(action)) {
					if (args.length > 1) {
						if (toInt(args[0]) > toInt(args[1])) {
							if (args.length > 2) {
								return processArg(args[2]);
							}
							return "true";
						} else {
							if (args.length > 3) {
								return processArg(args[3]);
							}
							return "false";
						}
					}
					return null;
				}

				return invokeCommand(action, args);
			}

			if (action.charAt(0) != 's') {
				if ("hashandler".equals(action)) {
					if (args.length > 0) {
						String s = processArg(args[0]);
						if (instance.getParsers().containsKey(s)
								|| instance.getCommands().containsKey(s)) {
							return "true";
						}
						return "false";
					}
					return null;
				} else if ("exit".equals(action)) {
					if (args.length > 0) {
						String end = strings.getValue("end");
						if (end != null && "true".equals(processArg(args[0]))) {
							processAction(end);
							return null;
						}
						exit();
						return null;
					}
					exit();
					return null;
				} else if ("generatehash".equals(action)) {
					return Long.toString(StandardCommands.computeChecksum(args));
				} else if ("back".equals(action)) {
					paging.goBack(1);
					return null;
				} else if ("run".equals(action)) {
					if (args.length > 0) {
						Object[] results = new Object[args.length];
						for (int i = 0; i < args.length; ++i) {
							results[i] = processAction(processArg(args[i]))[0];
						}
						return results[0];
					}
					return null;
				} else if ("direction".equals(action)) {
					if (args.length > 0) {
						String s = processArg(args[0]);
						strings.setValue("direction", s);
						canvas.applyDirection("rtl".equals(s) ? 1 : 0);
					}
					return strings.getValue("direction");
				} else if ("pagedirection".equals(action)) {
					return null;
				} else if ("theme".equals(action)) {
					for (int i = 0; i < args.length; ++i) {
						try {
							String s = processArg(args[i]);
							ResourceLocator resource = new ResourceLocator(s);
							ThemeLoader loader = new ThemeLoader();
							if (loader.load(resource,
									ValueStore.getInstance())) {
								strings.setValue("theme", s);

								rootPanel.lockPaint();
								applyTheme(rootPanel, ValueStore.getInstance());
								paging.setBounds(rootPanel.getContentBounds());
								rootPanel.updateBackgroundImage();
								rootPanel.unlockPaint();

								strings.setValue("theme", s);

								return "true";
							}
						} catch (Exception e) {
							Logger.log("Midlet", "Error in load theme", e);
						}
					}
					return "false";
				} else if ("property".equals(action)
						|| "p".equals(action)) {
					String key = processArg(args[0]);

					if (args.length > 1) {
						if (strings.getValue(key) == null || args.length < 3
								|| "true".equals(args[2]))
							strings.setValue(key, processArg(args[1]));
					}

					if (strings.getValue(key) == null)
						return "";

					return strings.getValue(key);
				} else if ("psave".equals(action)) {
					strings.saveProperties();
					return null;
				} else if ("bundle".equals(action)) {
					if (args.length > 0) {
						String s = processArg(args[0]);
						if (args.length > 1) {
							s = processArg(args[1]) + "." + s;
							return strings.getValue(s);
						} else {
							return strings.localize(s);
						}
					}
					return null;
				} else if ("midlet".equals(action)) {
					if (args.length > 0) {
						String s = processArg(args[0]);
						if ("name".equals(s)) {
							return getAppProperty("MIDlet-Name");
						} else if ("vendor".equals(s)) {
							return getAppProperty("MIDlet-Vendor");
						} else if ("version".equals(s)) {
							return getAppProperty("MIDlet-Version");
						} else {
							return System.getProperty(s);
						}
					}
					return null;
				} else if ("touchsupport".equals(action)) {
					if (PlatformDetector.getPlatform().hasTouch())
						return "true";
					return "false";
				} else if ("font".equals(action)) {
					// Force garbage collection before loading the font
					System.gc();
					for (int i = 0; i < args.length; ++i) {
						try {
							String fontPath = processArg(args[i]);
							ResourceLocator resource = new ResourceLocator(
									fontPath);

							InputStream in = resource.open();
							FontLoader loader = new FontLoader();
							try {
								loader.load(in);
							} finally {
								try {
									in.close();
								} catch (Exception e) {
								}
							}
							canvas.setTheme(loader);

							if (paging != null) {
								paging.invalidateTree(true);
								paging.repaint();
							}

							strings.setValue("font", fontPath);
							break;
						} catch (Exception e) {
						}
					}
					return strings.getValue("font");
				} else if ("ispast".equals(action)) {
					if (args.length > 0) {
						try {
							String date = processArg(args[0]);

							DateFormatter formatter = new DateFormatter();
							if (formatter.getPattern() == null)
								throw new IllegalArgumentException("null pattern");

							// Expected form: year/month/day hour:minute[:second]
							String[] parts = TextUtils.splitByChar(date, ' ');
							String[] dateParts = TextUtils.splitByChar(parts[0], '/');
							String[] timeParts = TextUtils.splitByChar(parts[1], ':');
							int year = Integer.parseInt(dateParts[0]);
							int month = Integer.parseInt(dateParts[1]) - 1;
							int day = Integer.parseInt(dateParts[2]);
							int hour = Integer.parseInt(timeParts[0]);
							int minute = Integer.parseInt(timeParts[1]);
							formatter.getCalendar().set(Calendar.YEAR, year);
							formatter.getCalendar().set(Calendar.MONTH, month);
							formatter.getCalendar().set(Calendar.DATE, day);
							formatter.getCalendar().set(Calendar.HOUR_OF_DAY, hour);
							formatter.getCalendar().set(Calendar.MINUTE, minute);
							formatter.getCalendar().set(Calendar.SECOND, 0);
							formatter.getCalendar().set(Calendar.MILLISECOND, 0);
							if (timeParts.length > 2) {
								int second = Integer.parseInt(timeParts[2]);
								formatter.getCalendar().set(Calendar.SECOND, second);
							}
							Date d = formatter.getCalendar().getTime();

							Date now = new Date();

							if (now.getTime() > d.getTime())
								return "true";
							return "false";
						} catch (Exception e) {
							Logger.log("Midlet", null, e);
							return null;
						}
					}
					return null;
				} else if ("equals".equals(action)) {
					if (args.length > 1) {
						String s = processArg(args[0]);
						String s2 = processArg(args[1]);

						if (s != null && s.equals(s2)) {
							if (args.length > 2) {
								return processArg(args[2]);
							}
							return "true";
						} else {
							if (args.length > 3) {
								return processArg(args[3]);
							}
							return "false";
						}
					}
					return null;
				} else if ("elarger".equals(action)) {
					if (args.length > 1) {
						if (toInt(args[0]) >= toInt(args[1])) {
							if (args.length > 2) {
								return processArg(args[2]);
							}
							return "true";
						} else {
							if (args.length > 3) {
								return processArg(args[3]);
							}
							return "false";
						}
					}
					return null;
				} else if ("esmaller".equals(action)) {
					if (args.length > 1) {
						if (toInt(args[0]) <= toInt(args[1])) {
							if (args.length > 2) {
								return processArg(args[2]);
							}
							return "true";
						} else {
							if (args.length > 3) {
								return processArg(args[3]);
							}
							return "false";
						}
					}
					return null;
				} else if ("or".equals(action)) {
					if (args.length <= 1)
						return null;
					try {
						String s = processArg(args[0]);
						String s2 = processArg(args[1]);
						if (!"true".equals(s) && !"true".equals(s2))
							return "false";
						return "true";
					} catch (Exception e) {
					}
					return "false";
				} else if ("trace".equals(action)) {
					for (int i = 0; i < args.length; ++i) {
						System.out.println(i + ": " + processArg(args[i]));
						System.out.println();
					}
					return null;
				} else if ("message1".equals(action)) {
					StandardCommands.showTimedMessage(args);
					return null;
				} else if ("message2".equals(action)) {
					String[] params = args;
					if (args.length > 1) {
						String title = instance.processArg(params[0]);
						String yesLabel = instance.processArg(params[1]);

						String noLabel = params.length > 2 && params[2].length() > 0 ? instance
								.processArg(params[2])
								: null;
						String yesAction = params.length > 3 ? params[3] : null;
						String noAction = params.length > 4 ? params[4] : null;

						MessageBox container = new MessageBox(title, yesLabel,
								noLabel);
						container.attach(instance.getPaging(), 0, 0);
						ChoiceAction ca = new ChoiceAction(yesLabel, yesAction, noLabel, noAction);
						container.addListener(ca);
					}
					return null;
				} else if ("message3".equals(action)) {
					String[] params = args;
					String title = instance.processArg(params[0]);

					MessageBox container = new MessageBox(title, null, null);
					container.attach(instance.getPaging(), 0, 0);
					ActionThread thread = new ActionThread(params, container);
					thread.start();
					return null;
				} else if ("info".equals(action)) {
					ResourceProperties data = new ResourceProperties();
					data.setValue("name", instance.getAppProperty("MIDlet-Name"));
					data.setValue("version", instance
							.getAppProperty("MIDlet-Version"));
					data.setValue("platform", PlatformDetector.getPlatformName());
					data.setValue("zone", TimeZone.getDefault().getID());
					data.setValue("touch", PlatformDetector.getPlatform().hasTouch() ? "true"
							: "false");
					data.setValue("screen", PlatformDetector.getPlatform().getScreenSize()
							.toString());
					return data.build();
				} else if ("content_len".equals(action)) {
					return StandardCommands.getContentLength(args);
				} else if ("thread".equals(action)) {
					String s = args[0];
					new Thread(new ActionRunnable(this, s)).start();
					return null;
				} else if ("rand".equals(action)) {
					Random r = new Random();

					int low = args.length > 0 ? Integer.parseInt(instance
							.processArg(args[0])) : 0;

					if (args.length > 1) {
						int high = Integer.parseInt(instance.processArg(args[1]));
						return Integer.toString(low + r.nextInt(high - low));
					}

					return Integer.toString(low + r.nextInt(Integer.MAX_VALUE
							- low));
				} else if ("processarg".equals(action)) {
					return processArg(args[0]);
				} else if ("hasapi".equals(action)) {
					if (args.length > 0) {
						String s = instance.processArg(args[0]);
						if ("bluetooth".equals(s)) {
							if (PlatformDetector.hasBluetooth())
								return "true";
							return "false";
						} else if ("location".equals(s)) {
							if (PlatformDetector.hasLocationApi())
								return "true";
							return "false";
						}
						return "false";
					}
					return "true";
				}

				return invokeCommand(action, args);
			}

			if (action.startsWith("str_")) {
				return StandardCommands.evaluateStringFunction(action, args);
			} else if ("size".equals(action)) {
				int width = canvas.getWidth();
				int height = canvas.getHeight();
				if (width + height <= 396)
					return "small";
				if (width + height > 560)
					return "large";
				return "medium";
			} else if ("size-width".equals(action)) {
				int width = canvas.getWidth();
				if (width < 240)
					return "small";
				if (width >= 360)
					return "large";

				return "medium";
			} else if ("size-height".equals(action)) {
				int height = canvas.getHeight();
				if (height < 320)
					return "small";
				if (height >= 480)
					return "large";
				return "medium";
			} else if ("smaller".equals(action)) {
				if (args.length > 1) {
					if (toInt(args[0]) < toInt(args[1])) {
						if (args.length > 2) {
							return processArg(args[2]);
						}
						return "true";
					} else {
						if (args.length > 3) {
							return processArg(args[3]);
						}
						return "false";
					}
				}
				return null;
			} else if ("script".equals(action)) {
				StandardCommands.runScript(args);
				return null;
			}

			return invokeCommand(action, args);
		} catch (WrappedRuntimeException e) {
			throw new WrappedRuntimeException(e);
		} catch (Exception e) {
			StringBuffer message = new StringBuffer();
			message.append("Error in command: ").append(action).append("\n");
			for (int i = 0; i < args.length; ++i) {
				message.append("\t").append(args[i]).append("\n");
			}

			Logger.log("Midlet", message.toString(), e);
		}

		return null;
	}

	private Object invokeCommand(String action, String[] args) {
		ActionProvider handler = (ActionProvider) commands.get(action);
		if (handler != null) {
			return handler.invoke(action, args);
		}

		System.out.println("Command not found: " + action);
		return null;
	}

	private int toInt(Object value) {
		try {
			String s = processArg(value.toString());
			return Integer.parseInt(s);
		} catch (Exception e) {
		}

		return 0;
	}

	private void applyTheme(Widget widget, ValueStore state) {

		widget.setState(state);
		widget.invalidateTree(false);
		Enumeration children = widget.getChildren();
		while (children != null && children.hasMoreElements()) {
			applyTheme((Widget) children.nextElement(), state);
		}
	}

	public Archive addResource(String urlInfo) {
		String[] args = split(urlInfo, ':');
		if (args.length > 1) {
			boolean hashCheck = args.length < 3 || "true".equals(args[2]);
			return addArchive(args[0], args[1], hashCheck);
		}
		return null;
	}

	public Archive addArchive(String handler, String url, boolean hashCheck) {
		for (int i = 0; i < archives.length; ++i) {
			if (archives[i] != null) {
				if (archives[i].getSource().toString().equals(url)) {
					return archives[i];
				}
			}
		}

		if (!url.endsWith("/")) {
			url += "/";
		}

		// Create a new resource manager
		Archive archive = null;
		try {

			if ("simple".equals(handler)) {
				archive = new ResourceArchive(new ResourceLocator(url),
						hashCheck ? new HashChecker() : null);
			} else if ("index".equals(handler)) {
				archive = new ResourceIndex(new ResourceLocator(url),
						hashCheck ? new HashChecker() : null);
			} else if ("url".equals(handler)) {
				archive = new UrlArchive(new ResourceLocator(url));
			}

			// Get the hash code
			String property;
			if (hashCheck && (property = archive.getIndexValue("hashcode")) != null) {
				int arcHash = Integer.parseInt(property);

				if (hashCode != 0 && arcHash != hashCode) {
					processAction("c:exit");
				}

				setHashCode(arcHash);
			}

		} catch (Exception e) {
			Logger.log("Midlet", "Archive not found: " + url, e);
		}

		if (archive != null) {
			// Set the new archive
			Archive[] temp = new Archive[archives.length + 1];
			System.arraycopy(archives, 0, temp, 0, archives.length);
			temp[archives.length] = archive;
			archives = temp;
		}

		return archive;
	}

	public int getHashCode() {
		return hashCode;
	}

	public void setHashCode(int hash) {
		hashCode = hash;
		LocalizedStrings strings = LocalizedStrings.getInstance();
		strings.setValue("hashcode", Integer.toString(hashCode));
	}

	public String getTitle(String url) {
		String title = null;

		for (int i = 0; i < archives.length; ++i) {
			if (archives[i] != null) {
				title = archives[i].getEntryTag(url);
				if (title != null) {
					break;
				}
			}
		}
		return title;
	}

	public Archive[] getArchives() {
		return archives;
	}

	public Paging getPaging() {
		return paging;
	}

	public Layout[] getLayouts() {
		return layouts;
	}

	public Layout getLayout(String langName) {
		for (int i = 0; i < layouts.length; ++i) {
			if (langName.equals(layouts[i].getName()))
				return layouts[i];
		}
		return null;
	}

	public String processString(String source) {
		String[] temp = split(source, (char) 0);
		return temp[0];
	}

	public String encodeString(String source) {
		char[] array = source.toCharArray();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < array.length; ++i) {
			switch (array[i]) {
			case '\\':
			case ';':
			case ':':
			case '{':
			case '}':
				result.append("\\").append(array[i]);
				break;
			case '\n':
				result.append("\\n");
				break;
			default:
				result.append(array[i]);
			}
		}

		return result.toString();
	}

	public String processArg(Object source) {
		return processArg(source, true);
	}

	public String processArgWithError(Object source) {
		return processArgWithError(source, true);
	}

	public String processArg(Object source, boolean cleanPage) {
		try {
			return processArgWithError(source, cleanPage);
		} catch (Exception e) {
			Logger.log("Midlet", null, e);
		}

		if (source == null)
			return "";

		return source.toString();
	}

	public String processArgWithError(Object source, boolean cleanPage) {
		try {
			String s = source.toString();
			StringBuffer buffer = new StringBuffer();
			char[] array = s.toCharArray();
			for (int i = 0; i < array.length; ++i) {
				char c = array[i];
				if (isEscaped(array, i)) {
					buffer.setLength(buffer.length() - 1);
					if (c == 'n') {
						buffer.append('\n');
					} else {
						buffer.append(c);
					}
				} else {
					if (c == '{') {
						int p = findClosingBrace(array, i + 1);
						String action = new String(array, i + 1, p - i - 1);
						Object[] results = processAction(action, cleanPage);
						buffer.append(results[0]);
						i = p;
					} else {
						buffer.append(c);
					}
				}
			}

			return buffer.toString();

		} catch (Exception e) {
			throw new WrappedRuntimeException(e);
		}
	}

	private Object handleAction(String t, boolean cleanPage) {
		String firstArg;
		while (true) {
			String[] args = split(t, ':');

			firstArg = processArgWithError(args[0], cleanPage);

			// Execute actions locally
			if (firstArg.equalsIgnoreCase("http")
					|| firstArg.equalsIgnoreCase("https")
					|| firstArg.equalsIgnoreCase("tel")) {
				if (t.startsWith("tel:") && t.indexOf('-') >= 0) {
					int dashPosition = t.indexOf('-');
					String from = t
							.substring((dashPosition << 1) - t.length() + 1,
									dashPosition);
					String to = t.substring(dashPosition + 1);
					String baseUrl = t.substring(0, dashPosition - to.length());
					int f = Integer.parseInt(TextUtils.toWesternDigits(from));
					int end = Integer.parseInt(TextUtils.toWesternDigits(to));
					TransferScreen screen = new TransferScreen();
					ActionHandler handler = new ActionHandler();
					for (int i = f; i < end; ++i) {
						String number = String.valueOf(i);
						while (number.length() < from.length())
							number = "0" + number;
						String url = baseUrl.substring(baseUrl.indexOf(':') + 1)
								+ number;
						SelectList button = screen.addButton(url, "call");
						button.setData(baseUrl + number);
						button.addListener(handler);
					}
					paging.addPage(screen);
				} else if (t.startsWith("tel:") && t.indexOf(',') >= 0) {
					String x = instance.processArg(t.substring("tel:".length()));
					String[] s = TextUtils.splitByChar(x, ',');
					TransferScreen screen = new TransferScreen();
					ActionHandler handler = new ActionHandler();
					for (int i = 0; i < s.length; ++i) {
						SelectList button = screen.addButton(s[i], "call");
						button.setData("tel:" + s[i]);
						button.addListener(handler);
					}
					paging.addPage(screen);
				} else {
					PlatformRequestThread thread = new PlatformRequestThread(
							this, t);
					thread.start();
				}
				return firstArg;
			} else if (t.startsWith("email:") || t.startsWith("mailto:")) {
				String url = args.length > 1 ? processArg(args[1]) : null;
				String subject = args.length > 2 ? processArg(args[2]) : null;
				EmailPage wrap = new EmailPage(url, subject);
				paging.addPage(wrap);
				return firstArg;
			} else if (t.startsWith("sms:")) {
				String url = args.length > 1 ? processArg(args[1]) : null;
				String text = args.length > 2 ? processArg(args[2]) : null;
				SendInputForm form = new SendInputForm(url, text);
				paging.addPage(form);
				return firstArg;
			} else if (firstArg.equals("command")
					|| firstArg.equals("c")) {
				if (args.length > 1) {
					String[] newArgs = null;
					if (args.length > 2) {
						newArgs = new String[args.length - 2];
						System.arraycopy(args, 2, newArgs, 0, newArgs.length);
					}

					return doCommand(processArg(args[1]), newArgs);
				}
				return firstArg;
			} else if ("w".equals(firstArg)
					|| "widget".equals(firstArg)) {
				if (args.length > 1) {
					String key = processArg(args[1]);
					String value = args.length > 2 ? args[2] : null;
					String[] params = new String[0];
					if (args.length > 3) {
						params = new String[args.length - 3];
						System.arraycopy(args, 3, params, 0, params.length);
					} else {
						if (value != null) {
							String[] defaultParams = getDefaultParams(value);
							if (defaultParams != null) {
								params = defaultParams;
							}
						}
					}

					BaseParser handler = (BaseParser) parsers.get(key);
					if (handler != null) {
						Widget parsed = handler.parseUrl(value, params);
						if (parsed != null && cleanPage) {
							synchronized (lock) {
								paging.addPage(parsed);
							}
						}
						return parsed;
					} else {
						System.out.println("Parser not found: " + key
								+ " ,URL: " + value);
					}
				}
				return firstArg;
			} else if ("html".equals(firstArg)) {
				StringBuffer buffer = new StringBuffer("w:");
				buffer.append(t);
				t = buffer.toString();

			} else if ("p".equals(firstArg)
					|| "property".equals(firstArg)) {
				StringBuffer buffer = new StringBuffer("c:");
				buffer.append(t);
				t = buffer.toString();
			} else {
				break;
			}
		}

		return firstArg;
	}

	public String[] getDefaultParams(String source) {
		for (int i = 0; i < archives.length; ++i) {
			if (archives[i] != null) {
				String[] parts = archives[i].getEntryParts(source);
				if (parts != null && parts.length > 0) {
					return split(parts[0], ':');
				}
			}
		}
		return null;
	}

	public Object[] processAction(String action) {
		return processAction(action, true);
	}

	public KineticScroller getLastForm() {
		Widget comp = paging;
		while ((comp = comp.getFocusedChild()) != null) {
			// Make sure this is a scrollpane
			if (comp instanceof KineticScroller)
				return (KineticScroller) comp;

		}
		return null;
	}

	private static final Object lock = new Object();

	public Object[] processAction(String action, boolean cleanPage) {
		try {
			if (action != null && action.length() > 0) {
				String[] s = split(action, ';');
				Object[] result = new Object[s.length];
				for (int i = 0; i < s.length; ++i) {
					result[i] = handleAction(s[i], cleanPage);
				}
				return result;
			}
		} catch (WrappedRuntimeException e) {
			throw new WrappedRuntimeException(e);
		} catch (Exception e) {
			Logger.log("Midlet", "Error in action: " + action, e);
		}

		return new Object[] { "" };
	}

	public String[] split(String source, char separator) {
		Vector s = new Vector();
		StringBuffer buffer = new StringBuffer();
		char[] array = source.toCharArray();
		for (int i = 0; i < array.length; ++i) {
			char c = array[i];
			if (isEscaped(array, i)) {
				if (separator == c) {
					buffer.setLength(buffer.length() - 1);
				}
				buffer.append(c);
			} else {
				if (c == separator) {
					s.addElement(buffer.toString());
					buffer.setLength(0);
				} else {
					if (c == '{') {
						int p = findClosingBrace(array, i + 1);
						String t = new String(array, i, Math.min(p + 1, array.length) - i);
						buffer.append(t);
						i = p;
					} else {
						buffer.append(c);
					}
				}
			}
		}

		if (buffer.length() > 0)
			s.addElement(buffer.toString());

		String[] result = new String[s.size()];
		for (int i = 0; i < s.size(); ++i) {
			result[i] = (String) s.elementAt(i);
		}

		return result;
	}

	private static boolean isEscaped(char[] array, int position) {
		boolean escape = false;
		for (int i = position - 1; i >= 0; --i) {
			if (!(array[i] == '\\'))
				break;
			escape = !escape;
		}
		return escape;
	}

	private int findClosingBrace(char[] array, int position) {
		int i = position;
		for (; i < array.length; ++i) {
			char c = array[i];
			if (c == '}' && !isEscaped(array, i)) {
				return i;
			}
			if (c == '{' && !isEscaped(array, i)) {
				i = findClosingBrace(array, i + 1);
			}
		}
		return i;
	}

	private boolean setLanguage(String lang) {
		// Get the string manager
		LocalizedStrings strings = LocalizedStrings.getInstance();
		strings.setValue("language", lang);

		String arg = strings.getValue("languagepath");
		if (arg == null)
			arg = "/{p:language}";

		String[] langPaths = split(arg, ';');
		for (int i = 0; i < langPaths.length; ++i) {
			try {
				String langPath = processArg(langPaths[i]);
				if (strings.getValue("language") != null) {
					try {
						InputStream in = new ResourceLocator(langPath).open();
						try {
							strings.load(in, "UTF-8");
						} finally {
							in.close();
						}
					} catch (Exception e) {
						System.out.println("Error in loading language resource: "
								+ langPath);
					}
				}
			} catch (Exception e) {
				Logger.log("Midlet", null, e);
			}
		}

		// Right-to-left languages switch the canvas direction
		boolean rtl = "fa".equals(lang) || "ar".equals(lang);

		canvas.applyDirection(rtl ? 1 : 0);

		// set the layout
		return setLayout(lang, null);
	}

	public boolean setLayout(String layoutName, NavigablePanel navigable) {
		try {
			int position = layouts != null && layoutName.endsWith(layouts[0].getName()) ? 0 : -1;
			if (layouts != null) {
				for (int i = 1; i < layouts.length; ++i) {
					if (layoutName.endsWith(layouts[i].getName())) {
						position = i;
						break;
					}
				}
			}

			if (position < 0) {
				return false;
			}

			// Set the selected layout as default
			Layout first = layouts[0];
			layouts[0] = layouts[position];
			layouts[position] = first;

			if (navigable != null) {
				LanguagePanel panel = navigable.getKeyboardPanel();
				if (panel != null) {
					panel.buildButtons(getLanguages());
				}
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String[] getLanguages() {
		String[] languages = new String[layouts.length];
		for (int i = 0; i < languages.length; ++i) {
			languages[i] = layouts[i].getName();
		}
		return languages;
	}

	public void back() {
		try {
			instance.processAction("c:back");

		} catch (WrappedRuntimeException e) {
			e.printStackTrace();
		}

	}

	static StageView getRootPanel(Midlet instance) {
		return instance.rootPanel;
	}
}
