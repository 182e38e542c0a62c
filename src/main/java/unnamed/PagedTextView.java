/*
 * Splits a text into pages of wrapped lines sized to the widget and shows them in a SlideView
 * driven by a PagedTextNavigator. Pages are rebuilt on layout event 8. Lookups such as getPageText
 * and createSelection treat page numbers as 1-based. Package-level static accessors read and step
 * pageIndex and build the ScrollingTextList for a page. That list becomes pageSelection and takes
 * key scrolling and highlighting.
 */
package unnamed;

public final class PagedTextView extends Widget {

	private PageNavigator pageNavigator;
	private SlideView slideView;
	/**
	 * Each row holds one page's wrapped lines; there are none until a layout with a positive size.
	 */
	private String[][] pages = new String[0][0];
	private int pageIndex = 0;
	private String text;
	private ScrollingTextList pageSelection;

	public PagedTextView(String str) {
		this(str,false);
	}

	public PagedTextView(String str, boolean removeStyle) {
		text = str;
		pageNavigator = new PagedTextNavigator(this);
		slideView = new SlideView(pageNavigator, true, removeStyle,
				3);
		add(slideView);
	}

	public final void onEvent(int eventType, Object source) {

		if (8 == eventType) {
			Rect bounds=getInnerBounds();
			int width=bounds.getWidth();
			int height=bounds.getHeight();
			if (width > 0 && height > 0) {
				slideView.setBounds(bounds);
				TextRenderer t = getTheme();
				String[] lines = t.wrapText(text, width, isRightToLeft(),
						null, true, false);
				lines[lines.length - 1] = lines[lines.length - 1] + "\n";
				// A page holds twice the number of whole lines that fit. For example, height 100
				// with line height 12 fits 8 lines, so allow is 16. A view shorter than one line
				// gives 0 and keeps the previous pages.
				int allow = (height / t.getLineHeight()) << 1;
				if (allow > 0) {
					// Rounds the page count up: 35 lines with allow 16 give 3 pages of 16, 16 and
					// 3 lines.
					int mod = lines.length / allow;
					if (lines.length % allow != 0) {
						mod++;
					}
					pages = new String[mod][];
					for (int i = 0; i < pages.length; i++) {
						int len = Math.min(allow, lines.length - i * allow);
						String[] a = new String[len];
						System.arraycopy(lines, i * allow, a, 0, len);
						pages[i] = a;
					}
					setPage(Math.min(Math.max(1, pageIndex), pages.length),true);
				}
				// The slider is shown only when there are two or more pages.
				if (pages.length < 2) {
					slideView.hideSlider();
				} else {
					slideView.showSlider();
				}
			}
		}
	}

	/**
	 * With mode true it stores num - 1 and slides back; otherwise it stores num + 1 and slides
	 * forward. For example, setPage(3, true) leaves pageIndex at 2.
	 */
	private void setPage(int num, boolean mode) {
		if (mode) {
			pageIndex = num - 1;
			slideView.slideToPrevious();
			updatePageLabel();
		} else {
			pageIndex = num + 1;
			slideView.slideToNext();
			updatePageLabel();
		}
		updatePageLabel();
	}

	private void updatePageLabel() {
		if (isRightToLeft()) {
			int idx = pageIndex;
			int len = pages.length;
			// In right-to-left layouts, both numbers are rendered with toLocalDigits for "fa".
			slideView.showLabel(TextUtils.toLocalDigits(idx, "fa" ) + "/"
					+ TextUtils.toLocalDigits(len, "fa"));
		} else {
			slideView.showLabel(pageIndex + "/" + pages.length);
		}
	}

	public final void refreshSelection() {
		if (pageSelection != null) {
			pageSelection.scrollPrevious();
		}
	}

	/**
	 * تعداد صفحات را بر میگرداند
	 * @return number of pages
	 */
	public final int getPageCount() {
		return pages.length;
	}

	/**
	 * صفحه‌ای را که یک افست در متن روی آن میباشد را محاسبه میکند
	 * @param offset may be in text
	 * @return -1 for fail
	 */
	public final int pageForOffset(int offset) {
		for (int i = 0; i < pages.length; i++) {
			for (int k = 0; k < pages[i].length; k++) {
				offset -= pages[i][k].length();
				if (offset <= 0) {
					final int sIndex = k;
					final int newIndex = i+1;
					setPage(newIndex, newIndex > pageIndex);
					if (pageSelection != null) {
						pageSelection.scrollToItem(sIndex);
					}
					return i+1;
				}
			}
		}
		return-1;
	}

	/**
	 * متن صفحه جاری را بر میگرداند
	 * @return current page text
	 */
	public final String getPageText() {
		StringBuffer buff = new StringBuffer();
		// Expects pageIndex to be between 1 and the page count.
		String[] actPage = pages[pageIndex - 1];
		for (int i = 0; i < actPage.length; i++) {
			buff.append(actPage[i]);
		}
		return buff.toString();
	}

	/**
	 * @return original text
	 */
	public final String getText() {
		return text;
	}

	/**
	 * Reports whether this view uses a game action: always for 1 and 6, and for 2 and 5 only when
	 * the navigator can move that way. The directions are swapped in right-to-left layouts.
	 */
	public final boolean handleKey(int keyCode, int gameAction) {
		if (gameAction == 1 || gameAction == 6) {
			return true;
		}
		else if (gameAction == 2) {
			if (isRightToLeft()) {
				return pageNavigator.hasNext();
			} else {
				return pageNavigator.hasPrevious();
			}
		}
		else if (gameAction == 5) {
			if (isRightToLeft()) {
				return pageNavigator.hasPrevious();
			} else {
				return pageNavigator.hasNext();
			}
		}
		return false;
	}

	public final void dispatchKey(int type, int keyCode, int gameAction, boolean injected) {
		super.dispatchKey(type, keyCode, gameAction,injected);
		// After normal dispatch, key types 1 and 3 with game action 1 or 6 scroll the current
		// page's list and refresh the label.
		if ((1 == type)
				|| (3 == type)) {
			if (gameAction == 1) {
				if (pageSelection != null) {
					pageSelection.scrollNext();
					updatePageLabel();
				}
				return;
			}
			if (gameAction == 6) {
				if (pageSelection != null) {
					pageSelection.scrollPrevious();
					updatePageLabel();
				}
				return;
			}
		}
	}

	/**
	 * Turns a text offset into an offset within its page. pageForOffset picks the page, then the
	 * lengths of all earlier pages are subtracted. For example, two 30-character pages and offset
	 * 40 give page 2 and in-page offset 10.
	 */
	public final void scrollToOffset(int offset,int length) {
		if (offset >= 0 && pageSelection != null) {
			int index = pageForOffset(offset);
			for (int i = 0; i < index - 1; i++) {
				for (int k = 0; k < pages[i].length; k++) {
					offset -= pages[i][k].length();
				}
			}
			pageSelection.setHighlight(offset,length);
		}
	}

	static int getPageIndex(PagedTextView view) {
		return view.pageIndex;
	}

	static String[][] getPages(PagedTextView view) {
		return view.pages;
	}

	static int setPageIndex(PagedTextView view, int index) {
		return view.pageIndex = index;
	}

	static int incrementPage(PagedTextView view) {
		return ++view.pageIndex;
	}

	/**
	 * Builds an unfocusable list from the given 1-based page and keeps it as pageSelection, which
	 * later key and highlight calls use.
	 */
	static ScrollingTextList createSelection(PagedTextView view,int index) {
		final int pageIdx=index;
		PagedTextView textView=view;
		ScrollingTextList list = new ScrollingTextList(textView.pages[pageIdx - 1], true);
		list.setFocusable(false);
		textView.pageSelection = list;
		return list;
	}

	static int decrementPage(PagedTextView view) {
		return --view.pageIndex;
	}
}
