/*
 * Turns a URL, stream or reader into a Widget by wrapping the input one step at a time until it
 * reaches the abstract XmlCursor overload that each subclass implements. parseUrl resolves the URL
 * through the Midlet's argument processing and opens it. If opening gives null, it tries the
 * localized default page, and it closes the stream in every case. Each wrapping overload logs a
 * failure and returns null, and a null input is passed down as null rather than rejected. The two
 * static helpers turn a value into processed text and take the first result of an action.
 */
package ir.belvovik.toolkit.parser;

import ir.belvovik.toolkit.LocalizedStrings;
import ir.belvovik.toolkit.Midlet;

import java.io.InputStream;

import unnamed.ResourceArchive;
import unnamed.ResourceLocator;
import unnamed.Utf8LineReader;
import unnamed.Widget;
import unnamed.XmlCursor;

public abstract class BaseParser {

    /**
     * Returns null when any step throws. A null url still reaches parse, with a null stream, so
     * the subclass decides what empty input means.
     */
    public final Widget parseUrl(String url, Object[] args) {
        InputStream is = null;
        Widget page = null;
        try {
            if (url != null) {
                ResourceLocator locator = new ResourceLocator(Midlet.instance.processArg(url, false));
                is = locator.open();
                // The default page is opened through the same locator's protocol handling, and
                // only when the first open gave null and the localized key exists.
                if (is == null) {
                    String defaultPage = LocalizedStrings.getInstance().getValue("defaultpage");
                    if (defaultPage != null) {
                        is = locator.openForProtocol(defaultPage);
                    }
                }
            }
            page = parse(is, args);
        } catch (Exception ex) {
            ResourceArchive.logError("Error in parse URL", ex);
        } finally {
            // A failure while closing is swallowed, so it cannot replace the parsed page or hide
            // an earlier logged error.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
        return page;
    }

    public Widget parse(InputStream inputStream, Object[] params) {
        try {
            // The UTF-8 reader is built only for a non-null stream. A null stream becomes a null
            // reader, and the next overload turns it into a null cursor.
            return parse(inputStream == null ? null : new Utf8LineReader(inputStream, "UTF-8"), params);
        } catch (Exception error) {
            ResourceArchive.logError("Error in parse Inputstream", error);
            return null;
        }
    }

    public Widget parse(Utf8LineReader reader, Object[] params) {
        try {
            XmlCursor cursor = null;
            if (reader != null) {
                cursor = new XmlCursor();
                cursor.setInput(reader);
            }
            return parse(cursor, params);
        } catch (Exception error) {
            ResourceArchive.logError("Error in parse Inputstream", error);
            return null;
        }
    }

    public abstract Widget parse(XmlCursor xml, Object[] params);

    /**
     * Gives an empty string for null or for an object whose text is empty. Only non-empty text is
     * run through processArg.
     */
    public static String toText(Object source) {
        String dst = "";
        if (source != null) {
            dst = source.toString();
            if (dst.length() > 0) {
                dst = Midlet.instance.processArg(dst);
            }
        }
        return dst;
    }
    
    /**
     * Any exception from the action is swallowed. A null return means no action, a null or empty
     * result array, or a failure.
     */
    public static Object firstActionResult(Object action) {
        try {
            if (action != null) {
                Object[] result = Midlet.instance.processAction(action.toString());
                if (result != null && result.length > 0) {
                    return result[0];
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }
    
}
