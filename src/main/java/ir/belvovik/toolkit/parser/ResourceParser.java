/*
 * Builds a SearchForm rooted at a base path instead of reading markup; the cursor argument is
 * never used. params[0] gives the base path, which is made to end with "/". params[1], when
 * present, sets the text direction; otherwise the paging direction is used. The parser registers
 * itself as an EventListener on the form's loader. It reads the optional CHARS resource under the
 * base path into three fields that subclasses read through getters.
 */
package ir.belvovik.toolkit.parser;

import ir.belvovik.toolkit.SearchForm;
import ir.belvovik.toolkit.Midlet;

import java.io.InputStream;

import unnamed.EventListener;
import unnamed.Utf8LineReader;
import unnamed.Widget;
import unnamed.XmlCursor;

public abstract class ResourceParser extends BaseParser implements EventListener {

    private String chars;
    private String charsStart;
    private String charsEnd;
    private Object[] params;
    private String basePath = null;

    public final Widget parse(XmlCursor xml, Object[] params) {
        // Null or empty params return null and leave every field from an earlier parse unchanged.
        if (params == null || params.length <= 0) {
            return null;
        }
        this.params = params;
        basePath = Midlet.instance.processArg(params[0].toString());
        if (!basePath.endsWith("/")) {
            basePath += "/";
        }
        int dir = Midlet.instance.getPaging().getDirection();
        if (params.length > 1) {
            // 1 is right-to-left, 0 is left-to-right
            dir = "rtl".equals(Midlet.instance.processArg(params[1])) ? 1 : 0;
        }
        SearchForm form = new SearchForm(basePath, dir);
        form.getLoader().addListener(this);
        InputStream in = getClass().getResourceAsStream(basePath + "CHARS");
        // When CHARS is missing only chars is cleared. charsStart and charsEnd keep their values
        // from any earlier parse.
        if (in == null) {
            chars = null;
        } else {
            try {
                Utf8LineReader lines = new Utf8LineReader(in, "UTF-8");
                // the first line of the CHARS resource is skipped
                lines.readLine();
                // The second line gets a newline, a zero-width non-joiner and a space appended.
                // The third and fourth lines are kept as read.
                chars = lines.readLine() + "\n\u200c ";
                charsStart = lines.readLine();
                charsEnd = lines.readLine();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }
        return form;
    }

    public final Object[] getParams() {
        return this.params;
    }

    public final String getChars() {
        return this.chars;
    }

    public final String getCharsStart() {
        return this.charsStart;
    }

    public final String getCharsEnd() {
        return this.charsEnd;
    }
}
