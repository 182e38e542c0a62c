/*
 * A SlideView that shows one record from a RecordSource as a page parsed by HtmlParser. buildPage
 * reads the record's title and text. It fills the template named in the owner's third argument,
 * or, without one, writes a minimal html document with a title paragraph and a body paragraph. The
 * parsed widget is kept in parsedPage, which updateFromPager rebuilds and then slides to. The
 * PagerCallbacks set in the constructor share the same owner and source. parsedPage is null until
 * buildPage first runs.
 */
package ir.belvovik.toolkit.parser;

import ir.belvovik.toolkit.Midlet;

import unnamed.ResourceArchive;
import unnamed.ResourceLocator;
import unnamed.RecordSource;
import unnamed.SlideView;
import unnamed.StringOutput;
import unnamed.StringSource;
import unnamed.TextUtils;
import unnamed.Utf8LineReader;
import unnamed.Widget;
import unnamed.XmlReader;
import unnamed.XmlWriter;

final class PageLoader extends SlideView {

    private final PageRequest owner;
    private RecordSource source;
    private String title;
    private Widget parsedPage;

    final void updateFromPager() {
        // Rebuilding first makes slideTo receive the new page rather than the previous one.
        buildPage();
        slideTo(parsedPage);
    }

    public PageLoader(PageRequest owner, RecordSource source) {
        super(null, true, true, 3);
        this.owner = owner;
        this.parsedPage = null;
        this.source = source;
        setPager(new PagerCallbacks(this, owner, source));
    }

    final void buildPage() {
        this.title = this.source.getTitle();
        String text = this.source.getText();
        // Doubled backslashes become single ones, and the two-character sequence backslash-n
        // separates lines. For example, title T with text a, backslash-n, b splits into T, a, b.
        text = TextUtils.replaceAll(text, "\\\\", "\\");
        String[] splitText = TextUtils.splitByString(title + "\\n" + text, "\\n");
        String xml = null;
        Object[] params = null;
        // A template is used only when the owner has a third argument with non-empty text. Its
        // parameters then come from the Midlet's defaults for that file.
        if (owner.getArgs().length > 2 && owner.getArgs()[2].toString().length() > 0) {
            String templateFile = Midlet.instance.processArg(owner.getArgs()[2]);
            ResourceLocator templateXml = new ResourceLocator(templateFile);
            xml = XmlReader.fillTemplate(templateXml, splitText);
            params = Midlet.instance.getDefaultParams(templateFile);
        }
        // if no template defined fill page with plain message
        if (xml == null) {
            StringOutput sw = null;
            try {
                sw = new StringOutput();
                XmlWriter out = new XmlWriter();
                out.setOutput(sw);
                out.startDocument("UTF-8", Boolean.TRUE);
                out.startTag("", "html");
                out.startTag("", "body");
                out.startTag("", "p");
                out.attribute("", "class", "title");
                out.text(title);
                out.endTag("", "p");
                out.startTag("", "p");
                // In the fallback page the backslash-n separators become real newlines inside one
                // paragraph, after a title paragraph with class "title".
                out.text(TextUtils.replaceAll(text, "\\n", "\n"));
                out.endTag("", "p");
                out.endTag("", "body");
                out.endTag("", "html");
                out.endDocument();
                xml = sw.getContent().toString();
            } catch (Exception ex) {
                ResourceArchive.logError(null, ex);
            }
        }
        HtmlParser handler = new HtmlParser();
        // When the template supplies no parameters, args[4] sets scrolling (default "false") and
        // args[5] the back link (default "true"). They feed HtmlParser's params[0] and params[1].
        if (params == null || params.length == 0) {
            params = new Object[]{
                        owner.getArgs().length > 4 ? Midlet.instance.processArg(owner.getArgs()[4]) : "false",
                        owner.getArgs().length > 5 ? Midlet.instance.processArg(owner.getArgs()[5]) : "true"
                    };
        }
        // HtmlParser returns null on a markup error, and that null is stored as the page.
        this.parsedPage = handler.parse(new Utf8LineReader(new StringSource(xml)), params);
    }

    static Widget parsedPageOf(PageLoader loader) {
        return loader.parsedPage;
    }

    static String titleOf(PageLoader loader) {
        return loader.title;
    }
}
