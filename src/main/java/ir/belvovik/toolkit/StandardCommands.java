package ir.belvovik.toolkit;

import java.io.InputStream;
import java.util.Random;

import ir.belvovik.toolkit.parser.bluetooth.Logger;
import unnamed.Popup;

/**
 * Contains command execution services.
 */
public final class StandardCommands
{
	/**
	 * Runs the specified script file.
	 * Each non-empty line that does not start with '#' is executed as an action;
	 * a line ending with '_' is continued on the next line.
	 *
	 * @param args [0] = url of the script file, [1] = value of
	 * @@script_param1@@ in the script file, [2] = value of @@script_param2@@, etc.
	 */
	public static void runScript(final String[] args)
	{
		// A missing file is only printed and other errors are only logged; nothing is thrown to
		// the caller, and the stream is closed either way.
		unnamed.ResourceLocator url = new unnamed.ResourceLocator(Midlet.instance.processArg(args[0]));
		InputStream file = null;
		try
		{
			if ((file = url.open()) != null)
			{
				runScript(new unnamed.Utf8LineReader(file, "UTF-8"), args);
			}
			else
			{
				System.out.println("Address not found: " + args[0]);
			}
		}
		catch (Exception e)
		{
			Logger.log("StandardCommnads", "Error in execute script", e);
		}
		finally
		{
			try
			{
				if (file != null)
				{
					file.close();
				}
			}
			catch (Exception ee)
			{
			}
		}
	}

	/**
	 * Runs the lines of a script as runScript(args) does; w:script runs its page with it.
	 *
	 * @param args args[1], args[2]... are the values of @@script_param1@@, @@script_param2@@...
	 */
	public static void runScript(unnamed.Utf8LineReader reader, final String[] args)
	{
		String partial = "";
		// Starting with "" makes the first pass a no-op; the loop ends when readLine returns null.
		// A continued line still pending at the end is never run.
		for (String line = ""; line != null; line = reader.readLine())
		{
			line = line.trim();
			// Comments are checked per physical line, so a continuation line starting with '#' is
			// skipped.
			if (line.length() > 0 && line.charAt(0) != '#')
			{
				// Lines are trimmed before joining, so "a:b_" followed by "c" becomes "a:bc" with
				// no space.
				line = partial + line;
				if (line.charAt(line.length() - 1) == '_')
				{
					partial = line.substring(0, line.length() - 1);
				}
				else
				{
					// Parameters are substituted after joining, and every args[i] is processed
					// again for each executed line.
					for (int i = 1; i < args.length; ++i)
					{
						String value = Midlet.instance.processArg(args[i]);
						line = unnamed.TextUtils.replaceAll(line, "@@script_param" + i + "@@", value);
					}
					Midlet.instance.processAction(line);
					partial = "";
				}
			}
		}
	}

	/**
	 * Shows a message box that displays a text, waits for a specific duration and then closes itself.
	 *
	 * @param args message [, delay in seconds, defaults to 4].
	 */
	public static void showTimedMessage(final String[] args)
	{
		if (args.length > 0)
		{
			int delay = 4;
			if (args.length > 1)
			{
				String delayStr = Midlet.instance.processArg(args[1]);
				delayStr = unnamed.TextUtils.toWesternDigits(delayStr);
				// Digits are converted first, so non-Western digits parse; any non-numeric text
				// makes parseInt throw.
				delay = Integer.parseInt(delayStr);
			}
			Popup cmd = new unnamed.MessageBox(Midlet.instance.processArg(args[0]), delay * 1000);
			cmd.attach(Midlet.instance.getPaging(), 0, 0);
		}
	}

	/**
	 * Returns the content length of a url as a string to the caller.
	 *
	 * @param args [0] = url
	 */
	public static String getContentLength(final String[] args)
	{
		if (args.length > 0)
		{
			try
			{
				unnamed.ResourceLocator url = new unnamed.ResourceLocator(Midlet.instance.processArg(args[0]));
				// Counts bytes of the whole content, not characters; null data and any error both
				// give "0".
				byte[] data = url.readAll();
				if (data == null)
				{
					return "0";
				}
				else
				{
					return Integer.toString(data.length);
				}
			}
			catch (Exception e)
			{
				unnamed.ResourceArchive.logError("getContentLength", e);
			}
		}

		return "0";
	}

	/**
	 * Computes a checksum for the specified values.
	 * The low four bits of each of the six lowest bytes of the return value carry four bits
	 * of the checksum; the high four bits of each byte are randomly generated in each call.
	 *
	 * @param args [0-n] = strings whose character codes are summed for the checksum.
	 *
	 * @return checksum.
	 */
	public static long computeChecksum(final String[] args)
	{
		// For example, "AB" sums 65 + 66 = 131 = 0x83. Only the low 24 bits of sum reach the
		// result.
		long sum = 0L;
		for (int i = 0; i < args.length; ++i)
		{
			char[] code = args[i].toCharArray();
			for (int j = 0; j < code.length; ++j)
			{
				sum += code[j];
			}
		}

		Random rand = new Random();
		long result = 0L;
		// The lowest nibble of sum lands in the highest of the six bytes. For 0x83 the low
		// nibbles, from the top byte down, are 3, 8, 0, 0, 0, 0.
		for (int i = 0; i < 6; ++i)
		{
			int x = (int) (sum & 0x0F);
			sum >>= 4;
			x |= (rand.nextInt() & 0x0F) << 4;
			result <<= 8;
			result |= x;
		}
		return result;
	}

	/**
	 * Executes a function that does text operations.
	 *
	 * @param name function name. It should start with "str_", e.g., "str_len".
	 * @param fargs function arguments.
	 *
	 * @return return value.
	 */
	public static String evaluateStringFunction(final String name, final String[] fargs)
	{
		if (name != null && name.startsWith("str_"))
		{
			final String fn = name.substring("str_".length());
			if ("len".equals(fn))
			{
				final String val = Midlet.instance.processArg(fargs[0]);
				// fargs[0] is required here and in the other functions.
				return Integer.toString(val.length());
			}
			else if ("load".equals(fn))
			{
				try
				{
					final unnamed.ResourceLocator fileUrl = new unnamed.ResourceLocator(Midlet.instance.processArg(fargs[0]));
					return unnamed.TextUtils.readUtf8(fileUrl.readAll());
				}
				catch (final Exception e)
				{
					Logger.log("StandardCommnads", "Error in str_load", e);
					// The wrapper drops the cause, so this log holds the only record of it.
					throw new WrappedRuntimeException(e);
				}
			}
			else if ("encode".equals(fn))
			{
				return Midlet.instance.encodeString(Midlet.instance.processArg(fargs[0]));
			}
			else if ("contains".equals(fn))
			{
				// Case-insensitive: true if any later argument occurs in the first. An empty
				// argument always matches; fewer than two arguments give "false".
				if (fargs.length > 1)
				{
					final String val1 = Midlet.instance.processArg(fargs[0]).toLowerCase();
					for (int i = 1; i < fargs.length; ++i)
					{
						String val2 = Midlet.instance.processArg(fargs[i]).toLowerCase();
						if (val1.indexOf(val2) >= 0)
						{
							return "true";
						}
					}
				}
				return "false";
			}
			else if ("replace".equals(fn))
			{
				String val = Midlet.instance.processArg(fargs[0]);
				// Arguments after fargs[0] are taken as old/new pairs, applied in order, each to
				// the result of the previous.
				for (int i = 1; i < fargs.length; i += 2)
				{
					String oldVal = Midlet.instance.processArg(fargs[i]);
					String newVal = Midlet.instance.processArg(fargs[i + 1]);
					val = unnamed.TextUtils.replaceAll(val, oldVal, newVal);
				}
				return val;
			}
			else if ("pad".equals(fn))
			{
				String val = Midlet.instance.processArg(fargs[0]);
				int len = Integer.parseInt(Midlet.instance.processArg(fargs[1]));
				String pad = Midlet.instance.processArg(fargs[2]);
				// The whole pad is prepended each time. For example, "7", 3, "0" gives "007", but
				// "7", 2, "ab" gives "ab7", longer than len.
				while (val.length() < len)
				{
					val = pad + val;
				}
				System.out.println("pad: " + val);
				return val;
			}
		}

		// Unknown functions and names without the "str_" prefix yield null.
		return null;
	}

	static Class cachedClass;

	/**
	 * Loads a class by name.
	 *
	 * @param cls name of the class.
	 * @return the class.
	 *
	 * @throws NoClassDefFoundError on failure.
	 */
	static Class loadClass(String cls)
	{
		// Turns the checked exception into an Error so callers need no throws clause; only the
		// message is kept.
		try
		{
			return Class.forName(cls);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
