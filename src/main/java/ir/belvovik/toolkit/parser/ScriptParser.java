package ir.belvovik.toolkit.parser;

import ir.belvovik.toolkit.StandardCommands;

import unnamed.Utf8LineReader;
import unnamed.Widget;
import unnamed.XmlCursor;

/**
 * Runs a script page (w:script:&lt;url&gt;[:&lt;p1&gt;...]) as c:script does (StandardCommands.runScript),
 * @@script_param1@@, @@script_param2@@... being the parameters. It shows no page.
 */
public final class ScriptParser extends BaseParser {

    public final Widget parse(XmlCursor xml, Object[] params) {
        return null;
    }

    public final Widget parse(Utf8LineReader reader, Object[] params) {
        // No reader, nothing to run.
        if (reader == null) {
            return null;
        }
        // Slot 0 stays null and params fill slots 1 to n, so each param matches its
        // @@script_paramN@@ number. A non-String param makes arraycopy throw.
        String[] args = new String[params.length + 1];
        System.arraycopy(params, 0, args, 1, params.length);
        StandardCommands.runScript(reader, args);
        return null;
    }
}
