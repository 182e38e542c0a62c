/*
 * Steps a 1-based page index stored in a PagedTextView, wrapping past either end, and reports the
 * position as "index/count", in Persian-style digits when the view is right-to-left.
 */
package unnamed;

final class PagedTextNavigator implements PageNavigator {
    private final PagedTextView view;

    PagedTextNavigator(PagedTextView view) {
        this.view = view;
    }

    public final boolean hasNext() {
        // There is a next page while the index is below the page count, e.g. page 3 of 5 gives
        // true and page 5 of 5 gives false.
        if (PagedTextView.getPageIndex(view) < PagedTextView.getPages(view).length) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean hasPrevious() {
        if (PagedTextView.getPageIndex(view) > 1) {
            return true;
        } else {
            return false;
        }
    }

    public final Widget next() {
        // When the value returned by incrementPage passes the page count, the index wraps to page
        // 1.
        PagedTextView.setPageIndex(view, PagedTextView.incrementPage(view) > PagedTextView.getPages(view).length
                ? 1 : PagedTextView.getPageIndex(view));
        return PagedTextView.createSelection(view, PagedTextView.getPageIndex(view));
    }

    public final Widget previous() {
        // When the value returned by decrementPage reaches zero or below, the index wraps to the
        // last page.
        PagedTextView.setPageIndex(view, PagedTextView.decrementPage(view) <= 0 ? PagedTextView.getPages(view).length
                : PagedTextView.getPageIndex(view));
        return PagedTextView.createSelection(view, PagedTextView.getPageIndex(view));
    }

    public final String pageFraction() {
        if (this.view.isRightToLeft()) {
            return TextUtils.toLocalDigits(PagedTextView.getPageIndex(view), "fa")
                    + "/" + TextUtils.toLocalDigits(PagedTextView.getPages(view).length, "fa");
        } else {
            return PagedTextView.getPageIndex(view) + "/" + PagedTextView.getPages(view).length;
        }
    }
}
