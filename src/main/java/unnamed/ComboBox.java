package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A combo box (the HTML select element). It shows the selected item; fire or a
 * click opens the drop-down list (ActionDispatcher and DropDownList). A choice
 * made in that list fires the property "Value".
 */
public class ComboBox extends Widget {
	private final Vector items = new Vector();
	/**
	 * Not kept in range: setSelectedIndex takes any value, and getSelectedItem returns null past
	 * the end.
	 */
	private int selected = 0;
	private ViewItem normalStyle = Backgrounds.EMPTY, selectedStyle = Backgrounds.EMPTY;

	public ComboBox() {
		setFocusable(true);
		addListener(new ActionDispatcher(this));
		resetState();
	}

	public final void addItem(Object item) {
		items.addElement(item);
		repaint();
	}

	public final void clearItems() {
		items.removeAllElements();
		// Back to 0 so the index never points past the emptied list.
		selected = 0;
		repaint();
	}

	public final int getItemCount() {
		return items.size();
	}

	public final Object getSelectedItem() {
		return selected < items.size() ? items.elementAt(selected) : null;
	}

	public final int getSelectedIndex() {
		return selected;
	}

	public final void setSelectedIndex(int i) {
		selected = i;
		repaint();
	}

	static Object[] getItems(ComboBox form) {
		Object[] result = new Object[form.items.size()];
		form.items.copyInto(result);
		return result;
	}

	public final void setState(ValueStore values) {
		normalStyle = values.getStyle("SELECT");
		selectedStyle = values.getStyle("SELECT-SELECTED");
		super.setState(values);
	}

	public final int getPreferredHeight(int width) {
		// One text line plus the style's and the painter's top and bottom padding.
		return getTheme().getLineHeight() + normalStyle.getLayout().top + normalStyle.getLayout().bottom
				+ getPainter().top + getPainter().bottom;
	}

	public final Dimension getMinimumSize() {
		int width = 0;
		for (int i = 0; i < items.size(); i++)
			width = Math.max(width, getTheme().measureText(items.elementAt(i).toString()));
		// The widest item plus one line height of room for the arrow, plus the style's and the
		// painter's side padding.
		return new Dimension(width + getTheme().getLineHeight() + normalStyle.getLayout().left + normalStyle.getLayout().right
				+ getPainter().left + getPainter().right, getPreferredHeight(0));
	}

	public final void onKeyEvent(int type, int keyCode, int action, boolean repeat) {
		// Only fire (action 8, Canvas.FIRE) on key type 2 opens the list.
		if (type == 2 && action == 8)
			fireEvent();
	}

	public final void onPointerEvent(int type, int x, int y, int count) {
		// Type 4 only takes focus; type 6 opens the list.
		if (type == 4)
			requestFocus();
		else if (type == 6)
			fireEvent();
	}

	protected final void paintContent(Graphics g) {
		Rect r = getInnerBounds();
		ViewItem style = hasFocus() ? selectedStyle : normalStyle;
		style.paint(g, r.getX(), r.getY(), r.getWidth(), r.getHeight());
		Rect s = style.translate(r);
		int lineHeight = getTheme().getLineHeight();
		// The arrow is half a line wide and a quarter line tall: a line height of 16 gives 8 by 4.
		int arrow = lineHeight >> 1;
		boolean rtl = isRightToLeft();
		// the drop-down mark at the end side
		int ax = r.getX() + s.getX() + (rtl ? 0 : s.getWidth() - arrow);
		// Centred vertically: (inner height - arrow height) / 2 below the inner top.
		int ay = r.getY() + s.getY() + ((s.getHeight() - (arrow >> 1)) >> 1);
		g.fillTriangle(ax, ay, ax + arrow, ay, ax + (arrow >> 1), ay + (arrow >> 1));
		Object item = getSelectedItem();
		// Right-to-left text is anchored at the right edge and left-to-right at the left, and
		// centred vertically.
		if (item != null)
			getTheme().drawTextAt(g, item.toString(), r.getX() + s.getX() + (rtl ? s.getWidth() : 0),
					r.getY() + s.getY() + ((s.getHeight() - lineHeight) >> 1), rtl);
	}
}
