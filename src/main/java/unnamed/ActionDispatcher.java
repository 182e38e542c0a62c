/*
 * On any event, opens a DropDownList popup over the owning ComboBox, but only when it has at least
 * one item.
 */
package unnamed;

final class ActionDispatcher implements EventListener {
	private final ComboBox owner;
	ActionDispatcher(ComboBox owner) {
		this.owner=owner;
	}
	public final void run(Event e) {
		if (ComboBox.getItems(owner) != null && ComboBox.getItems(owner).length > 0) {
			Popup c = new DropDownList(owner);
			c.attach(owner, 0, 0);
		}
	}
}
