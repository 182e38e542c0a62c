package ir.belvovik.toolkit.parser;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.parser.bluetooth.Logger;

import unnamed.TextUtils;
import unnamed.Utf8LineReader;
import unnamed.Widget;
import unnamed.XmlCursor;

/**
 * Runs a script page (w:script:&lt;url&gt;[:&lt;p1&gt;...]) as c:script does: each non-empty line
 * not starting with '#' is run as an action, a line ending with '_' continues on the next line,
 * and @@script_param1@@, @@script_param2@@... are replaced by the parameters. It shows no page.
 */
public final class ScriptParser extends BaseParser {

    public final Widget parse(XmlCursor valueSelect, Object[] params) {
        return null;
    }

    public final Widget parse(Utf8LineReader reader, Object[] params) {
        if (reader == null) {
            return null;
        }
        try {
            String partial = "";
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.length() > 0 && line.charAt(0) != '#') {
                    line = partial + line;
                    if (line.charAt(line.length() - 1) == '_') {
                        partial = line.substring(0, line.length() - 1);
                    } else {
                        for (int i = 0; i < params.length; i++) {
                            line = TextUtils.replaceAll(line, "@@script_param" + (i + 1) + "@@",
                                    Midlet.instance.processArg(params[i]));
                        }
                        Midlet.instance.processAction(line);
                        partial = "";
                    }
                }
            }
        } catch (Exception ex) {
            Logger.log("ScriptParser", "Error in execute script", ex);
        }
        return null;
    }
}
