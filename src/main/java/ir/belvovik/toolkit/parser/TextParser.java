/*
 * Reads a reader's whole content into one string and shows it in a TransferPanel, with params
 * optionally setting overlay, offset and highlight.
 */
package ir.belvovik.toolkit.parser;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.TransferPanel;
import ir.belvovik.toolkit.parser.bluetooth.Logger;

import unnamed.Utf8LineReader;
import unnamed.Widget;
import unnamed.XmlCursor;

public final class TextParser extends BaseParser {

    public final Widget parse(XmlCursor xml, Object[] params) {
        return null;
    }

    /**
     * A null reader from a null stream throws and is logged, giving null. Overlay defaults to
     * true, offset to -1 and highlight to null.
     */
    public final Widget parse(Utf8LineReader reader, Object[] params) {
        try {
            StringBuffer sb = new StringBuffer();
            int c = reader.read();
            // skip a leading byte order mark
            if (c != 0xfeff && c != -1) {
                sb.append((char) c);
            }
            char[] buff = new char[1024];
            while ((c = reader.read(buff)) > 0) {
                sb.append(buff, 0, c);
            }
            boolean overlay = true;
            if (params.length != 0) {
                // params[0] is an action, and overlay stays on only when its first result is
                // "true".
                overlay = "true".equals(Midlet.instance.processAction(params[0].toString())[0]);
            }
            int offset = -1;
            if (params.length > 1) {
                // A non-numeric offset throws and makes the whole parse return null.
                offset = Integer.parseInt(Midlet.instance.processArg(params[1]));
            }
            String highlight = null;
            if (params.length > 2) {
                highlight = Midlet.instance.processArg(params[2]);
            }
            return new TransferPanel(sb.toString(), overlay, offset, highlight);
        } catch (Exception ex) {
            Logger.log("TextParser", null, ex);
            return null;
        }
    }
}
