package unnamed;

/**
 * The drop-down list of a ComboBox, shown over the whole screen below (or above)
 * the form. Choosing an item selects it in the form and fires the form's
 * property "Value"; a click outside the list or the key '0' closes it.
 */
final class DropDownList extends Widget implements Popup, EventListener {
	private final ComboBox owner;
	private final KineticScroller list;

	DropDownList(ComboBox owner) {
		this.owner = owner;
		list = new KineticScroller();
		list.setBackground(getState().getStyle("POPUP"));
		list.setBackgroundColor(0xffffffff);
		add(list);
		Object[] items = ComboBox.getItems(owner);
		for (int i = 0; i < items.length; i++) {
			SelectList item = new SelectList(items[i].toString(), 1, true);
			item.setData(new Integer(i));
			item.addListener(this);
			list.add(item);
		}
	}

	public final void attach(Widget target, int x, int y) {
		Engine engine = Engine.getEngine(target);
		Rect t = Engine.toScreen(target);
		engine.pushScreen(this, 0);
		// The list padding (the painter's top and bottom) plus each item's preferred height at the
		// field's width.
		int height = list.getPainter().top + list.getPainter().bottom;
		for (int i = 0; i < list.getChildCount(); i++)
			height += list.getChild(i).getPreferredHeight(t.getWidth());
		int top = t.getY() + y + t.getHeight();
		int below = getHeight2() - top, above = t.getY() + y;
		// The list opens above only when it does not fit below and there is more room above.
		// Either way it is cut to the room on that side. Example: 250 high, 100 below, 300 above
		// gives top = 300 - 250.
		if (height > below && above > below) {
			height = Math.min(height, above);
			top = above - height;
		} else {
			height = Math.min(height, below);
		}
		int left = t.getX() + x;
		list.setBounds(isRightToLeft() ? getWidth() - left - t.getWidth() : left, top, t.getWidth(), height);
		int selected = owner.getSelectedIndex();
		// An index past the last item leaves the focus where pushScreen put it.
		if (selected < list.getChildCount())
			list.getChild(selected).requestFocus();
	}

	public final void run(Event e) {
		// The item's data is its index, set in the constructor. The list is closed before "Value"
		// fires.
		owner.setSelectedIndex(((Integer) ((Widget) e.getSource()).getData()).intValue());
		close();
		owner.fireTextEvent("Value");
	}

	public final void onPointerEvent(int type, int x, int y, int count) {
		if (type == 6)
			close();
	}

	public final void onKeyEvent(int type, int keyCode, int action, boolean repeat) {
		if (type == 1 && keyCode == '0')
			close();
	}

	private void close() {
		if (getParent() instanceof Engine)
			((Engine) getParent()).popScreen(this);
	}
}
