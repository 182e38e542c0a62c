/*
 * Shows a focusable block of text over one of two ValueStore styles chosen by focus, with an
 * optional icon beside the first lines. The theme's wrapText splits the text into lines during
 * getPreferredHeight or on event type 8. paintContent centres those lines vertically, indents the
 * lines next to the icon and mirrors positions for right-to-left layout. Key game action 8 on key
 * type 2, and pointer type 6, are forwarded through dispatchEvent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SelectList extends Widget {
	public String selectLabel = "SELECT";
	private String selectedLabel = "SELECT-SELECTED";
	private String text = "";
	private int wrapWidth;
	private String[] lines;
	private ViewItem normalStyle = Backgrounds.EMPTY, selectedStyle = Backgrounds.EMPTY;

	private IconImage icon;
	private int iconIndex;
	private boolean singleLine;

	public SelectList() {
		this("");
	}

	private SelectList(String text) {
		this(text, 4, false);
	}

	public SelectList(String text, int lines, boolean singleLine) {
		this.text = text;
		this.singleLine = singleLine;
		setFocusable(true);
		resetState();
	}

	public final void setState(ValueStore values) {
		normalStyle = values.getStyle(selectLabel);
		selectedStyle = values.getStyle(selectedLabel);
		// Zero never equals a positive width, so the next type 8 event rewraps with the new
		// styles.
		wrapWidth = 0;
		super.setState(values);
	}

	public final void onEvent(int type, Object data) {
		if (type == 8) {
			Rect r = normalStyle.translate(getInnerBounds());
			int w = r.getWidth(), h = r.getHeight();
			if (w <= 0 || h <= 0)
				return;

			if (icon != null && iconIndex != -1) {
				int iconWidth = icon.getWidth();

				int iconHeight = icon.getHeight();
				// One indent entry per line the icon overlaps plus one, e.g. icon height 30 with
				// line height 12 gives 3 entries of iconWidth.
				int[] indent = new int[iconHeight / getTheme().getLineHeight() + 1];
				for (int i = 0; i < indent.length; i++)
					indent[i] = iconWidth;

				if (!singleLine) {
					// wrapWidth is set only by getPreferredHeight, so lines wrapped there are
					// reused when the width still matches.
					if (lines == null || wrapWidth != w)
						lines = getTheme().wrapText(text, w, isRightToLeft(),
								indent, false);
				} else {
					lines = new String[] { text };
				}
			} else {
				if (singleLine)
					lines = new String[] { text };
				else if (lines == null || wrapWidth != w)
					lines = getTheme().wrapText(text, w, isRightToLeft(), null,
							false);
			}
		}
	}

	public final int getPreferredHeight(int availWidth) {
		if (availWidth <= 0)
			return 0;
		// A single line uses only the normal style's top and bottom insets, not the background's.
		if (singleLine)
			return getTheme().getLineHeight()
					+ normalStyle.getLayout().top
					+ normalStyle.getLayout().bottom;
		else {
			int pad = getBackground().getLayout().top
					+ getBackground().getLayout().bottom;
			int height = pad
					+ normalStyle.getLayout().top
					+ normalStyle.getLayout().bottom;

			// Width left for text after removing the background and normal-style side insets.
			availWidth -= getBackground().getLayout().left
					+ getBackground().getLayout().right;
			availWidth -= normalStyle.getLayout().left
					+ normalStyle.getLayout().right;

			if (icon != null && iconIndex != -1) {
				int iconWidth = icon.getWidth();
				int iconHeight = icon.getHeight();

				int[] indent = new int[iconHeight / getTheme().getLineHeight()
						+ 1];
				for (int i = 0; i < indent.length; i++)
					indent[i] = iconWidth;

				wrapWidth = availWidth;
				lines = getTheme().wrapText(text, availWidth, isRightToLeft(),
						indent, false);
				// The taller of text and icon wins, e.g. 2 lines of 12 px beside a 30 px icon give
				// 30 plus padding.
				return height
						+ Math.max(getTheme().getLineHeight() * lines.length,
								iconHeight);
			} else {
				lines = getTheme().wrapText(text, availWidth, isRightToLeft(),
						null, false);
				return height + getTheme().getLineHeight() * lines.length;
			}
		}
	}

	public final void onKeyEvent(int type, int keyCode, int gameAction,
			boolean injected) {
		switch (type) {
		case 2:
			switch (gameAction) {
			case 8:
				dispatchEvent(new Event(this, null, type, gameAction));
				break;
			}
			break;

		default:
			break;
		}
	}

	public final void onPointerEvent(int type, int x, int y, int data) {
		switch (type) {
		default:
			break;
		case 4:
			requestFocus();
			break;

		case 6:
			dispatchEvent(new Event(this, null, type, data));
			break;
		case 7:
			break;
		case 5:
			break;
		case 8:
			System.out.println("Hold");
			break;
		}
	}

	public final void paintContent(Graphics g) {

		int paintWidth = getWidth();
		int paintHeight = getHeight2();

		if (paintWidth <= 0 || paintHeight <= 0)
			return;

		Rect r = getInnerBounds();
		ViewItem viewitem = isFocused() ? selectedStyle : normalStyle;
		viewitem.paint(g, r.getX(), r.getY(), r.getWidth(), r.getHeight());
		Rect s = viewitem.translate(r);

		int x = s.getX();
		int width = s.getWidth();
		int lineHeight = getTheme().getLineHeight();
		if (isRightToLeft()) {
			// Centres the block in the full widget height, e.g. height 60 with 3 lines of 12 gives
			// y 12.
			int y = (getHeight2() - (lines.length * lineHeight)) >> 1;

			int iconLines = 0;
			if (icon != null && iconIndex != -1) {
				int iconWidth = icon.getWidth();

				int imageHeight = icon.getHeight();
				// number of text lines covered by the icon, rounded up
				iconLines = imageHeight / lineHeight
						+ (imageHeight % lineHeight == 0 ? 0 : 1);

				iconLines = Math.min(iconLines, lines.length);
				// Centres the icon over the lines it covers, e.g. 3 lines of 12 px and a 30 px
				// icon shift it down (36-30)>>1 = 3.
				icon
						.draw(g, iconIndex, x + width - iconWidth,
								y
										+ ((iconLines * lineHeight - imageHeight) >> 1));

				// In right-to-left mode the text is anchored at its right end, so lines beside the
				// icon end at the icon's left edge.
				for (int i = 0; i < iconLines; i++)
					getTheme().drawTextAt(g, lines[i], x + width - iconWidth,
							y + i * lineHeight, true);
			}

			for (int i = iconLines; i < lines.length; i++)
				getTheme().drawTextAt(g, lines[i], x + width, y + i * lineHeight,
						true);
		} else {

			int y = (getHeight2() - (lines.length * lineHeight)) >> 1;

			int iconLines = 0;
			if (icon != null && iconIndex != -1) {
				int iconWidth = icon.getWidth();

				int imageHeight = icon.getHeight();
				iconLines = imageHeight / lineHeight
						+ (imageHeight % lineHeight == 0 ? 0 : 1);

				iconLines = Math.min(iconLines, lines.length);
				icon.draw(g, iconIndex, x,
						y + ((iconLines * lineHeight - imageHeight) >> 1));

				for (int i = 0; i < iconLines; i++)
					getTheme().drawTextAt(g, lines[i], x + iconWidth,
							y + i * lineHeight, false);
			}

			for (int i = iconLines; i < lines.length; i++)
				getTheme().drawTextAt(g, lines[i], x, y + i * lineHeight, false);
		}
	}

	public final void setIcon(IconImage nicon, int nIconIndex) {
		// When the current icon is null, the new one is always taken and the event fires;
		// resetting wrapWidth forces a rewrap.
		if (icon == null || !icon.equals(nicon)) {
			icon = nicon;
			wrapWidth = 0;
			fireTextEvent("Icons");
		}
		if (iconIndex != nIconIndex) {
			iconIndex = nIconIndex;
			wrapWidth = 0;
			fireTextEvent("IconIndex");
		}
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		if (text == null)
			throw new IllegalArgumentException("null");
		this.text = text;
		invalidate();
	}

}
