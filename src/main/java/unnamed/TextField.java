package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * An editable text box. Phone keys 0-9 type through the multi-tap key map of the
 * current Layout ('#' switches to the next key map); keys
 * sent by the on-screen keypad, and other printable keys, type their own character.
 * A CharFilter limits what may be typed; a masked field shows its text as stars (password).
 * The text is drawn by a ListView: one scrolled line, or wrapped lines when the field
 * is at least two lines high. Fires property "Text" on every change.
 */
public class TextField extends Widget {
	/**
	 * In milliseconds: pressing the same key again within this time cycles its characters instead
	 * of typing a new one.
	 */
	private static final int MULTI_TAP_DELAY = 800;
	/**
	 * In milliseconds between caret blink flips.
	 */
	private static final int BLINK_PERIOD = 500;

	public String normalStyleName = "TEXTFIELD";
	public String selectedStyleName = "TEXTFIELD-SELECT";

	private final ListView view;
	private String text = "";
	private int caretPos;
	private Vector keyMaps = new Vector();
	private int keyMapIndex;
	private CharFilter charFilter;
	private boolean masked, pendingReplace;

	// the last key pressed (or the pointer y while dragging), its time, and the multi-tap character index
	private int lastKeyCode;
	private long lastKeyTime;
	private int tapIndex = -1;

	private boolean editing;
	private String[] wrappedLines = { "" };
	private int[] lineStarts = { 0 };
	private int scrollY, scrollTop;

	private boolean cursorOn = true;
	private long blinkTime;

	private int highlightColor = 0xff99ccff, inactiveHighlightColor = 0xffdddddd;
	private ViewItem normalStyle = Backgrounds.EMPTY, selectedStyle = Backgrounds.EMPTY;

	public TextField() {
		view = new ListView(this);
		view.setFocusable(false);
		add(view);
		setFocusable(true);
		resetState();
	}

	public final String getText() {
		return text;
	}

	public final void setText(String s) {
		// Null becomes the empty text. The caret goes to the end, and a pending replace or
		// multi-tap cycle is dropped.
		text = s == null ? "" : s;
		caretPos = text.length();
		pendingReplace = false;
		tapIndex = -1;
		update();
	}

	public final void setCharFilter(CharFilter filter) {
		charFilter = filter;
	}

	/**
	 * @param masked whether the text is shown as stars (password)
	 */
	public final void setMasked(boolean masked) {
		this.masked = masked;
		invalidate();
		repaint();
	}

	public final void addKeyMap(Layout layout) {
		keyMaps.addElement(layout);
	}

	public final void setKeyMapIndex(int index) {
		keyMapIndex = index;
	}

	/**
	 * @return the layout phone keys type with, or null (keys type digits)
	 */
	public final Layout getKeyMap() {
		// Any index at or past the list size gives null, including every index while no key map
		// was added.
		return keyMapIndex < keyMaps.size() ? (Layout) keyMaps.elementAt(keyMapIndex) : null;
	}

	/**
	 * @param replace whether the next character typed replaces the whole text
	 */
	public final void setPendingReplace(boolean replace) {
		pendingReplace = replace;
		repaint();
	}

	public void setState(ValueStore values) {
		normalStyle = values.getStyle(normalStyleName);
		selectedStyle = values.getStyle(selectedStyleName);
		Integer color = values.getInteger("HIGHLIGHT");
		if (color != null)
			highlightColor = color.intValue();
		color = values.getInteger("HIGHLIGHT-INACTIVE");
		if (color != null)
			inactiveHighlightColor = color.intValue();
		// updateStyle runs last so that background, view bounds and wrapping follow the styles
		// just read.
		super.setState(values);
		updateStyle();
	}

	private void updateStyle() {
		setBackground(hasFocus() ? selectedStyle : normalStyle);
		view.setBounds(getInnerBounds());
		wrap();
	}

	public Dimension getMinimumSize() {
		Insets in = getPainter();
		// Two pixels wider than the text plus the style insets, and one line high.
		return new Dimension(getTheme().measureText(text) + 2 + in.left + in.right,
				getTheme().getLineHeight() + in.top + in.bottom);
	}

	public int getPreferredHeight(int width) {
		// The height never grows with the width, so a field wraps only when it is given two lines
		// of height.
		return getMinimumSize().getHeight();
	}

	public void onEvent(int type, Object payload) {
		if (type == 8) {
			view.setBounds(getInnerBounds());
			wrap();
		} else if (type == 11 || type == 12) {
			updateStyle();
			showCursor();
			repaint();
		}
	}

	public void onPointerEvent(int type, int x, int y, int clickCount) {
		if (type == 4 && !hasFocus())
			requestFocus();
	}

	protected void paintContent(Graphics g) {
		// without a style in the theme, a plain frame shows where to type
		if (getBackground() == Backgrounds.EMPTY)
			g.drawRect(0, 0, getWidth() - 1, getHeight2() - 1);
	}

	public void updateChildren() {
		super.updateChildren();
		long now = System.currentTimeMillis();
		// The cursor blinks only while the field has focus, and it flips at most once per update
		// pass.
		if (hasFocus() && now - blinkTime >= BLINK_PERIOD) {
			cursorOn = !cursorOn;
			blinkTime = now;
			repaint();
		}
	}

	/**
	 * Whether this field takes the key, so that containers leave it alone
	 * (focus moves, back on '0', transfer on '3', page slides).
	 */
	public boolean handleKey(int key, int action) {
		// Characters (non-negative codes), -8 (delete) and the LEFT and RIGHT game actions are
		// always claimed.
		if (key >= 0 || key == -8 || action == 2 || action == 5)
			return true;
		// UP and DOWN are claimed only while wrapping and a line exists in that direction, so
		// focus can still leave from the first or last line.
		if (editing && (action == 1 || action == 6)) {
			int line = caretLine() + (action == 1 ? -1 : 1);
			return line >= 0 && line < wrappedLines.length;
		}
		return false;
	}

	/**
	 * The key hook: type 1 pressed, 3 repeated. Keys injected by the on-screen
	 * keypad (injected true) type their character; its arrow keys are -4 backward
	 * and -3 forward.
	 */
	public void onKeyEvent(int type, int keyCode, int action, boolean injected) {
		if (type != 1 && type != 3)
			return;
		// Injected keys skip the key map and type their own code.
		Layout keyMap = injected ? null : getKeyMap();
		String chars = keyMap == null ? null : keyMap.getKeyChars(keyCode);
		if (keyCode == -8 || keyCode == 8) {
			deleteBack();
		} else if (keyCode < 0) {
			if (action == 2 || action == 5) {
				// For a phone key, LEFT means back unless the field is right-to-left, which swaps
				// the two sides.
				boolean back = injected ? keyCode == -4 : (action == 2) != isRightToLeft();
				moveCaret(back ? caretPos - 1 : caretPos + 1);
			} else if ((action == 1 || action == 6) && handleKey(keyCode, action)) {
				int line = caretLine();
				// Keeps the caret's character offset in its line; moveToLine clips it to the
				// target line.
				moveToLine(this, line + (action == 1 ? -1 : 1), caretPos - lineStarts[line]);
			}
		} else if (keyMap != null && keyCode == '#') {
			// '#' types nothing while a key map is set; it cycles to the next map and wraps to the
			// first.
			keyMapIndex = (keyMapIndex + 1) % keyMaps.size();
		} else if (chars != null && chars.length() > 0) {
			multiTap(keyCode, chars);
		} else if (keyCode != 0) {
			insert((char) keyCode);
		}
		// Only presses are stored, after handling, so multiTap compares a press against the
		// previous one.
		if (type == 1)
			lastKeyCode = keyCode;
	}

	private void multiTap(int keyCode, String chars) {
		// Cycling needs the same key, a character typed by the last tap, a character left of the
		// caret, and a press within the delay.
		if (keyCode == lastKeyCode && tapIndex >= 0 && caretPos > 0
				&& System.currentTimeMillis() - lastKeyTime < MULTI_TAP_DELAY) {
			// the same key again in time: the next character it holds replaces the last one
			for (int i = 1; i < chars.length(); i++) {
				// Starts one past the current character and wraps. With "abc" and tapIndex 2, k
				// tries 0 then 1, and the current character is never retried.
				int k = (tapIndex + i) % chars.length();
				if (accepts(chars.charAt(k))) {
					tapIndex = k;
					replaceBack(chars.charAt(k));
					return;
				}
			}
		}
		// No other character fits the filter, or the press is not a repeat: it starts a fresh
		// character.
		tapIndex = -1;
		for (int k = 0; k < chars.length(); k++) {
			if (accepts(chars.charAt(k))) {
				tapIndex = k;
				insert(chars.charAt(k));
				return;
			}
		}
		// none of the key's characters fits the filter: try the digit itself
		insert((char) keyCode);
	}

	private boolean accepts(int ch) {
		return charFilter == null || charFilter.accepts(ch);
	}

	private void insert(char ch) {
		if (!accepts(ch))
			return;
		// The pending replace clears the text only once a character passes the filter.
		if (pendingReplace) {
			pendingReplace = false;
			text = "";
			caretPos = 0;
		}
		text = text.substring(0, caretPos) + ch + text.substring(caretPos);
		caretPos++;
		typed();
	}

	private void replaceBack(char ch) {
		// Replaces the character left of the caret and leaves the caret in place; multiTap ensures
		// caretPos > 0.
		text = text.substring(0, caretPos - 1) + ch + text.substring(caretPos);
		typed();
	}

	private void deleteBack() {
		// With a pending replace, delete empties the whole text instead of removing one character.
		if (pendingReplace) {
			pendingReplace = false;
			text = "";
			caretPos = 0;
		} else if (caretPos > 0) {
			text = text.substring(0, caretPos - 1) + text.substring(caretPos);
			caretPos--;
		} else
			return;
		// Deleting ends the multi-tap cycle, so the next press types a new character.
		tapIndex = -1;
		typed();
	}

	private void typed() {
		// Only edits restart the multi-tap timer; caret moves reset tapIndex instead.
		lastKeyTime = System.currentTimeMillis();
		showCursor();
		update();
	}

	private void update() {
		wrap();
		fireTextEvent("Text");
		repaint();
	}

	private void moveCaret(int pos) {
		// Clamped to 0..length, so a move past either end stays at that end.
		caretPos = Math.max(0, Math.min(pos, text.length()));
		tapIndex = -1;
		showCursor();
		scrollToCaret();
		repaint();
	}

	private void showCursor() {
		cursorOn = true;
		blinkTime = System.currentTimeMillis();
	}

	/**
	 * Splits the text into the lines shown: the whole text in one line, or, when
	 * the field is two lines high or more (and not masked), lines broken at new
	 * lines and wrapped at spaces to the view width. The lines keep every
	 * character but the new lines, so each caret index has one line and offset.
	 */
	private void wrap() {
		TextRenderer theme = getTheme();
		int width = view.getWidth();
		// Wrapping needs room for two lines; a masked field always keeps one horizontally scrolled
		// line.
		editing = !masked && view.getHeight2() >= 2 * theme.getLineHeight();
		Vector lines = new Vector(), starts = new Vector();
		int start = 0, n = text.length();
		while (true) {
			int end = start, space = -1;
			if (!editing)
				end = n;
			else
				while (end < n && text.charAt(end) != '\n'
						&& (end == start || theme.measureText(text.substring(start, end + 1)) <= width)) {
					if (text.charAt(end) == ' ')
						space = end;
					end++;
				}
			boolean newline = end < n && text.charAt(end) == '\n';
			int next = newline ? end + 1 : end;
			// When the width runs out, the line breaks after its last space. With "ab cd" and room
			// for "ab c", the lines are "ab " and "cd". Without a space, a word is cut mid-word.
			if (!newline && end < n && space >= 0)
				end = next = space + 1;
			lines.addElement(text.substring(start, end));
			starts.addElement(new Integer(start));
			// A trailing new line adds one more, empty line so the caret after it has a line. An
			// empty text gives one empty line.
			if (next >= n && !newline)
				break;
			start = next;
		}
		wrappedLines = new String[lines.size()];
		lines.copyInto(wrappedLines);
		lineStarts = new int[starts.size()];
		for (int i = 0; i < lineStarts.length; i++)
			lineStarts[i] = ((Integer) starts.elementAt(i)).intValue();
		scrollToCaret();
	}

	private int caretLine() {
		int line = 0;
		while (line + 1 < lineStarts.length && lineStarts[line + 1] <= caretPos)
			line++;
		return line;
	}

	private void scrollToCaret() {
		TextRenderer theme = getTheme();
		if (editing) {
			int lineHeight = theme.getLineHeight(), top = caretLine() * lineHeight;
			// Scrolls only as far as needed to bring the caret line fully into view.
			if (top < scrollY)
				scrollY = top;
			else if (top + lineHeight > scrollY + view.getHeight2())
				scrollY = top + lineHeight - view.getHeight2();
			scrollTop = 0;
		} else {
			String shown = text;
			if (masked) {
				char[] stars = new char[text.length()];
				for (int i = 0; i < stars.length; i++)
					stars[i] = '*';
				shown = new String(stars);
			}
			// When masked, the stars are measured so the caret offset matches the text shown.
			int x = theme.measureText(shown, caretPos, isRightToLeft());
			// Keeps the caret x inside the visible window, from scrollTop to scrollTop + width -
			// 1.
			if (x - scrollTop > view.getWidth() - 1)
				scrollTop = x - view.getWidth() + 1;
			else if (x < scrollTop)
				scrollTop = x;
			// no scrolling past the end of the text (the view may have been narrower before)
			scrollTop = Math.min(scrollTop, Math.max(0, theme.measureText(shown) - view.getWidth() + 1));
			scrollY = 0;
		}
	}

	/*
	 * Accessors for the text area (ListView).
	 */

	static String[] getWrappedLines(TextField field) {
		return field.wrappedLines;
	}

	static int getScrollY(TextField field) {
		return field.scrollY;
	}

	static void setScrollY(TextField field, int y) {
		field.scrollY = y;
	}

	static void addScrollY(TextField field, int dy) {
		field.scrollY += dy;
	}

	/**
	 * @return the horizontal scroll offset of the text, in pixels
	 */
	static int getScrollTop(TextField field) {
		return field.scrollTop;
	}

	static int getLastKeyCode(TextField field) {
		return field.lastKeyCode;
	}

	static void setLastKeyCode(TextField field, int code) {
		field.lastKeyCode = code;
	}

	/**
	 * Puts the caret at an offset of a shown line.
	 */
	static void moveToLine(TextField field, int line, int offset) {
		// An offset past the line end lands at its end: offset 5 on a 3-character line gives
		// lineStart + 3.
		field.moveCaret(field.lineStarts[line] + Math.min(offset, field.wrappedLines[line].length()));
	}

	static boolean isEditing(TextField field) {
		return field.editing;
	}

	static boolean isCursorVisible(TextField field) {
		return field.cursorOn;
	}

	static boolean isEnabled(TextField field) {
		return field.hasFocus();
	}

	/**
	 * @return the caret as offset in its line (first) and line (second)
	 */
	static CaretPosition getCaretInfo(TextField field) {
		int line = field.caretLine();
		// Argument order is the offset in the line, then the line.
		return new CaretPosition(field.caretPos - field.lineStarts[line], line);
	}

	static String getTextValue(TextField field) {
		return field.text;
	}

	static boolean isMasked(TextField field) {
		return field.masked;
	}

	static long getLastKeyTime(TextField field) {
		return field.lastKeyTime;
	}

	static boolean isPendingReplace(TextField field) {
		return field.pendingReplace;
	}

	static int getHighlightColor(TextField field) {
		return field.highlightColor;
	}

	static int getInactiveHighlightColor(TextField field) {
		return field.inactiveHighlightColor;
	}

	static int getCaretPos(TextField field) {
		return field.caretPos;
	}
}
