package ir.belvovik.toolkit.parser;

import unnamed.PageNavigator;
import unnamed.RecordSource;
import unnamed.Widget;

/**
 * Moves a PageLoader's record source and gives the page built for the new record.
 */
final class PagerCallbacks implements PageNavigator {

    private final PageLoader loader;
    private final RecordSource source;

    PagerCallbacks(PageLoader loader, PageRequest request, RecordSource source) {
        this.loader = loader;
        this.source = source;
    }

    /**
     * Both directions depend only on the source being scrollable; no end of the records is checked
     * here.
     */
    public final boolean hasNext() {
        return source.isScrollable();
    }

    public final boolean hasPrevious() {
        return source.isScrollable();
    }

    public final Widget next() {
        // Move the source first: buildPage reads the new record, and the page it built is
        // returned.
        source.performAction(1);
        loader.buildPage();
        return PageLoader.parsedPageOf(loader);
    }

    public final Widget previous() {
        source.performAction(-1);
        loader.buildPage();
        return PageLoader.parsedPageOf(loader);
    }

    /**
     * @return the title (key) of the record shown, for the slider label.
     */
    public final String pageFraction() {
        return PageLoader.titleOf(loader);
    }
}
