package ir.belvovik.toolkit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Event;
import unnamed.Layout;
import unnamed.PagedIndexReader;
import unnamed.PlatformDetector;
import unnamed.PropertyListener;
import unnamed.Rect;
import unnamed.ResourceLocator;
import unnamed.RecordSource;
import unnamed.TextField;
import unnamed.ViewItem;
import unnamed.Widget;

/**
 * The search form over the paged index at basePath (INDEX, i, CHARS and the page files,
 * read by PagedIndexReader): a key field on top and the keys below it. Typing moves the
 * list to the first key not before the typed text and shows only the keys that start with
 * it; up/down move the selection, fire or a click chooses a key. Then the loader fires an
 * Event whose data is the key's value (the tab-separated file names) and whose controller
 * is a RecordSource(basePath, key).
 */
public final class SearchForm extends Widget implements PropertyListener {
	private final String basePath;
	private final PagedIndexReader reader;
	private final TextField keyField = new TextField();
	private final KeyList list;
	private String prefix = "";

	public SearchForm(String basePath, int dir) {
		this.basePath = basePath;
		// For example, height 320 and line height 16 give 320 / 20 - 3 = 13 rows; the reader keeps
		// at least 3.
		int rows = PlatformDetector.getPlatform().getScreenSize().getHeight() / (getTheme().getLineHeight() + 4) - 3;
		reader = new PagedIndexReader(new ResourceLocator(basePath), Math.max(3, rows), null, Midlet.instance.getToolkitEncoding());
		// The list arrays match the reader's cache, so fillKeys fills every slot.
		list = new KeyList(this, reader.getCacheSize());
		Layout[] layouts = Midlet.instance.getLayouts();
		for (int i = 0; layouts != null && i < layouts.length; i++)
			keyField.addKeyMap(layouts[i]); // phone keys type letters, '#' switches the layout
		keyField.addListener(this);
		add(keyField);
		add(list);
		setDirection(dir); // lays out the field and the list: both must exist
		list.update();
	}

	/**
	 * @return the widget that fires the Event of a chosen key
	 */
	public Widget getLoader() {
		return list;
	}

	public void onEvent(int type, Object data) {
		// The field keeps its preferred height on top; the list takes the rest of the inner
		// bounds.
		if (type == 8) {
			Rect r = getInnerBounds();
			int h = keyField.getPreferredHeight(r.getWidth());
			keyField.setBounds(r.getX(), r.getY(), r.getWidth(), h);
			list.setBounds(r.getX(), r.getY() + h, r.getWidth(), r.getHeight() - h);
		} else if (type == 11) {
			keyField.requestFocus();
		}
	}

	public void onStateChanged(Object source, String property) {
		if (source == keyField && "Text".equals(property)) {
			prefix = keyField.getText();
			// Seek first: update reads the reader's window, so the reversed order would show the
			// keys of the old text.
			reader.seekTo(prefix);
			list.update();
		}
	}

	/**
	 * Arrow keys move the selection and fire chooses; '0' on an empty key field and the
	 * back key (-11) go back, as on other pages; other keys belong to the key field.
	 */
	public void onKeyEvent(int type, int keyCode, int gameAction, boolean repeat) {
		// Checked before the code test below, since '0' is a non-negative code that would be left
		// to the field.
		if (type == 1 && (keyCode == -11 || keyCode == '0' && keyField.getText().length() == 0)) {
			Midlet.instance.back();
			return;
		}
		// Non-negative codes are characters for the key field; only negative codes reach the arrow
		// and fire handling.
		if (keyCode >= 0)
			return;
		if ((type == 1 || type == 3) && (gameAction == Canvas.UP || gameAction == Canvas.DOWN))
			list.move(gameAction == Canvas.UP ? -1 : 1);
		else if (type == 2 && gameAction == Canvas.FIRE)
			list.choose();
	}

	/**
	 * The key rows: the reader's window of keys, narrowed to those starting with the
	 * typed text, with the reader's current key selected.
	 */
	private static final class KeyList extends Widget {
		private final SearchForm form;
		private final String[] keys;
		private final int[] shown;
		private int count;
		private int current;
		private boolean narrowed;

		KeyList(SearchForm form, int size) {
			this.form = form;
			setFocusable(false);
			keys = new String[size];
			shown = new int[size];
		}

		void update() {
			current = form.reader.fillKeys(keys);
			count = 0;
			// Every slot must hold a key: startsWith on a null entry would throw.
			for (int i = 0; i < keys.length; i++)
				if (keys[i].startsWith(form.prefix))
					shown[count++] = i;
			// When nothing matches, every key is shown unnarrowed, and move then lets the
			// selection go anywhere.
			narrowed = count > 0;
			if (!narrowed) // nothing starts with the text: show the nearest keys
				for (count = 0; count < keys.length; count++)
					shown[count] = count;
			repaint();
		}

		void move(int distance) {
			if (keys.length == 0)
				return;
			form.reader.move(distance);
			// While narrowed, a step that leaves the prefix is undone, so the selection stays on a
			// matching key.
			if (narrowed && !form.reader.currentKey().startsWith(form.prefix))
				form.reader.move(-distance);
			update();
		}

		void choose() {
			if (keys.length == 0)
				return;
			// The event data is the chosen key's value; the controller reads records under that
			// key.
			Event e = new Event(this, form.reader.currentValue());
			e.setController(new RecordSource(new ResourceLocator(form.basePath), form.reader.currentKey()));
			dispatchEvent(e);
		}

		private int getRowHeight() {
			ViewItem style = getState().getStyle("SELECT");
			return getTheme().getLineHeight() + style.getLayout().top + style.getLayout().bottom;
		}

		/**
		 * @return the first row painted, so that the selected row is visible
		 */
		private int getFirstRow() {
			int row = 0;
			while (row < count && shown[row] != current)
				row++;
			// For example, 10 rows shown, selected at row 7, room for 4 rows: 7 - 4 + 1 = 4, so
			// rows 4 to 7 show. A selection not shown counts as the last row.
			return Math.max(0, Math.min(row, count - 1) - Math.max(1, getHeight2() / getRowHeight()) + 1);
		}

		public void onPointerEvent(int type, int x, int y, int clicks) {
			if (type == 6) {
				int row = getFirstRow() + y / getRowHeight();
				if (row < count) {
					// Moves the reader by the index difference, making the tapped key the current
					// one before it is chosen.
					form.reader.move(shown[row] - current);
					update();
					form.keyField.requestFocus();
					choose();
				}
			}
		}

		protected void paintContent(Graphics g) {
			ViewItem normal = getState().getStyle("SELECT"), selected = getState().getStyle("SELECT-SELECTED");
			int w = getWidth(), h = getRowHeight();
			boolean rtl = isRightToLeft();
			for (int row = getFirstRow(), y = 0; row < count && y < getHeight2(); row++, y += h) {
				ViewItem style = shown[row] == current ? selected : normal;
				style.paint(g, 0, y, w, h);
				Rect s = style.translate(new Rect(0, y, w, h));
				// Right-to-left text is anchored at the right edge of the style's inner box.
				getTheme().drawTextAt(g, keys[shown[row]], rtl ? s.getX() + s.getWidth() : s.getX(), y + s.getY(), rtl);
			}
		}
	}
}
