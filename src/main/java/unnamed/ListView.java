/*
 * Paints and handles touch for a TextField's text area, reading and writing the owner's state
 * through static TextField accessors. While editing it draws the wrapped lines with vertical
 * scroll, a caret and a scroll bar; otherwise it draws one line, masked if required and optionally
 * highlighted. A press stores the touch y through setLastKeyCode, and case 7 scrolls by the
 * distance from that stored value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ListView extends Widget {
	private final TextField owner;
	
	ListView(TextField owner) {
		this.owner = owner;
	}
	
	public final void onPointerEvent(int type, int x, int y, int repeats) {
		switch (type) {
			case 4 :
				// pointer pressed
				if (owner.isFocusable()) {
					if (!owner.hasFocus()) {
						owner.requestFocus();
					}
				}
				TextField.setLastKeyCode(owner, y);
				break;
			case 5 :
				break;
			case 6 :
				// clicked: move the caret to the touched position
				int line = (TextField.getScrollY(owner) + y) / getTheme().getLineHeight();
				if (TextField.getWrappedLines(owner) != null
						&& TextField.getWrappedLines(owner).length > 0) {
					// Example: scroll 30, touch y 25 and line height 20 give line (30 + 25) / 20 =
					// 2, then clamped into the wrapped line range.
					line = Math.max(line, 0);
					line = Math.min(line, TextField.getWrappedLines(owner).length - 1);
					TextRenderer theme = getTheme();
					String text = TextField.getWrappedLines(owner)[line];
					int pixel = isRightToLeft() ? getInnerBounds().getWidth() - x : x;
					boolean rightToLeft = isRightToLeft();
					// the caret goes before the first character that ends past the touched pixel
					int offset = text.length();
					// Offset i - 1 is taken for the first prefix length i whose measured width
					// exceeds the touch pixel; if none does, the caret goes to the end of the
					// line.
					for (int i = 1; i < text.length(); i++) {
						if (pixel < theme.measureText(text, i, rightToLeft)) {
							offset = i - 1;
							break;
						}
					}
					TextField.moveToLine(owner, line, offset);
				}
				// A repeated tap (repeats above 1) marks the field for pending replace; a single
				// tap clears it.
				owner.setPendingReplace(repeats > 1);
				break;
			case 7 :
				// dragged: scroll the lines
				if (Math.abs(TextField.getLastKeyCode(owner) - y) > getScaleFactor()) {
					if (TextField.getWrappedLines(owner) != null
							&& TextField.getWrappedLines(owner).length
									* getTheme().getLineHeight() > getInnerBounds()
									.getHeight()) {
						// Reached only after a move larger than getScaleFactor() with lines taller
						// than the inner height. Example: 10 lines of 20 pixels in a 120-pixel
						// area give limit 80; dragging up raises the offset, clamped to 0..80, and
						// the anchor moves to the new y.
						int limit = getTheme().getLineHeight()
								* TextField.getWrappedLines(owner).length
								- getInnerBounds().getHeight();
						TextField.addScrollY(owner, TextField.getLastKeyCode(owner) - y);
						TextField.setScrollY(owner, Math.max(TextField.getScrollY(owner), 0));
						TextField.setScrollY(owner, Math.min(TextField.getScrollY(owner), limit));
						TextField.setLastKeyCode(owner, y);
						repaint();
					}
				}
				break;
			default :
				break;
		}
	}
	
	protected final void paintContent(Graphics g) {
		int width = getWidth();
		int y = getHeight2();
		int lineHeight = getTheme().getLineHeight();
		if (TextField.isEditing(owner)) {
			g.setColor(getColor());
			if (TextField.getWrappedLines(owner) != null) {
				for (int i = 0; i < TextField.getWrappedLines(owner).length; i++) {
					int row;
					// Lines wholly above the top are skipped, and drawing stops at the first line
					// starting below height y.
					if ((row = lineHeight * i - TextField.getScrollY(owner)) > -lineHeight) {
						if (row > y)
							break;
						getTheme().drawTextAt(g,
								TextField.getWrappedLines(owner)[i],
								isRightToLeft() ? width + TextField.getScrollTop(owner)
										: -TextField.getScrollTop(owner), row,
								isRightToLeft(), 16);
					}
				}
				
				// Draw the cursor
				if (TextField.isCursorVisible(owner) & TextField.isEnabled(owner)) {
				
					CaretPosition pos = TextField.getCaretInfo(owner);
					int off = getTheme()
							.measureText(
									TextField.getWrappedLines(owner)[pos.getLine()],
									pos.getOffset(), isRightToLeft());
					
					// The caret x is the measured width of the line prefix before the caret
					// offset, shifted by getScrollTop and mirrored from the right edge in
					// right-to-left mode.
					int caretX = isRightToLeft() ? width - off
							+ TextField.getScrollTop(owner) : off - TextField.getScrollTop(owner);
					int caretY = pos.getLine() * lineHeight - TextField.getScrollY(owner);
					g
							.drawLine(caretX, caretY, caretX, caretY
									+ lineHeight);
				}
			}
			// Draw the scroll bar if the lines do not fit
			if (TextField.getWrappedLines(owner).length * lineHeight > y) {
				int height = TextField.getWrappedLines(owner).length * lineHeight;
				// Thumb length is y*y/height and its top scroll*y/height; for y 100 and 400 pixels
				// of lines, a 25-pixel thumb sits at 50 when scrolled by 200.
				int visible = y * y / height;
				g.fillRect(0, TextField.getScrollY(owner) * y / height, 3, visible);
			}
		} else {
			String s = TextField.getTextValue(owner);
			if (TextField.isMasked(owner)) {
				if (s.length() > 0) {
					
					char[] digits = s.toCharArray();
					// All but the last character are starred; the last stays readable until 1000
					// ms after the last key time.
					for (int i = 0; i < digits.length - 1; i++)
						digits[i] = '*';
					
					if (System.currentTimeMillis() - TextField.getLastKeyTime(owner) > 1000)
						digits[digits.length - 1] = '*';
					s = new String(digits);
				}
			}
			
			// Draw highlight if necessary
			if (TextField.isPendingReplace(owner)) {
				int highlightColor = (owner.hasFocus()) ? TextField
						.getHighlightColor(owner) : TextField.getInactiveHighlightColor(owner);
				// Nothing is painted when the top byte of the color is zero; the band is
				// text-wide, capped at the widget width, and vertically centered.
				if ((highlightColor & 0xff000000) != 0) {
					g.setColor(highlightColor);
					TextRenderer theme = getTheme();
					int highlightWidth = Math.min(theme.measureText(s),
							getWidth());
					
					int highlightTop = (y - lineHeight) >> 1;
					if (isRightToLeft()) {
						g.fillRect(width - highlightWidth, highlightTop,
								highlightWidth, lineHeight);
					} else {
						g.fillRect(0, highlightTop, highlightWidth, lineHeight);
					}
				}
			}
			
			g.setColor(getColor());
			int textTop = y >> 1;
			getTheme().drawTextAt(g, s,
					isRightToLeft() ? width + TextField.getScrollTop(owner)
							: -TextField.getScrollTop(owner), textTop, isRightToLeft(),
					1);
			
			// Draw the cursor
			if (TextField.isCursorVisible(owner) & TextField.isEnabled(owner)) {
				int idx = TextField.getCaretPos(owner);
				int off = getTheme().measureText(s, idx, isRightToLeft());
				int caretX = isRightToLeft() ? width - off
						+ TextField.getScrollTop(owner) : off - TextField.getScrollTop(owner);
				g.drawLine(caretX, textTop - (lineHeight >> 1), caretX,
						textTop + (lineHeight >> 1));
			}
		}
	}
}
