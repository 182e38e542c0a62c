package ir.belvovik.toolkit.parser.bluetooth;

import unnamed.ResourceArchive;

/**
 * Logs an error or a message with its tag.
 */
public final class Logger {
	public static void log(String tag, String message, Throwable error) {
		ResourceArchive.logError(tag + (message == null ? "" : ": " + message), error);
	}
}
