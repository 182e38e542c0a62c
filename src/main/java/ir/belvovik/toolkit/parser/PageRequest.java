package ir.belvovik.toolkit.parser;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.ModePaging;

import java.io.InputStream;

import unnamed.ResourceLocator;
import unnamed.Widget;
import unnamed.XmlCursor;

/**
 * The record browser parser: shows the records of a paged index one by one in a template.
 * Midlet registers it at start as "records": open
 * w:records:&lt;url&gt;:&lt;indexFolder&gt;[:&lt;startKey&gt;[:&lt;template&gt;[:&lt;paging&gt;[:&lt;scrolled&gt;[:&lt;backLink&gt;]]]]].
 * The url itself is not read (its archive default parameters apply when none are given).
 * paging: "true" always pages, "false" never, anything else pages when there is more than one record.
 * Each request keeps its own arguments (getArgs) for the pages built later.
 */
public final class PageRequest extends BaseParser {

    private final Object[] args;

    public PageRequest() {
        this(new Object[0]);
    }

    private PageRequest(Object[] args) {
        this.args = args;
    }

    /**
     * @return the parameters of the request: [0] index folder, [1] start key, [2] template url,
     * [3] paging mode, [4] and [5] the HtmlParser parameters (scrolled, back link).
     */
    public final Object[] getArgs() {
        return args;
    }

    public final Widget parse(XmlCursor cursor, Object[] params) {
        return parse((InputStream) null, params);
    }

    public final Widget parse(InputStream input, Object[] params) {
        if (params == null || params.length == 0) {
            return null;
        }
        String folder = Midlet.instance.processArg(params[0]);
        String key = params.length > 1 ? Midlet.instance.processArg(params[1]) : null;
        String mode = params.length > 3 ? Midlet.instance.processArg(params[3]) : null;
        ModePaging source = new ModePaging(new ResourceLocator(folder), key,
                "true".equals(mode) ? 1 : "false".equals(mode) ? 0 : -1);
        PageLoader loader = new PageLoader(new PageRequest(params), source);
        loader.updateFromPager();
        return loader;
    }
}
