package unnamed;

final class ActionDispatcher implements EventListener {
	private final Form owner;
	ActionDispatcher(Form owner) {
		this.owner=owner;
	}
	public final void run(Event e) {
		if (Form.getCommands(owner) != null && Form.getCommands(owner).length > 0) {
			Popup c = new DropDownList(owner);
			c.attach(owner, 0, 0);
		}
	}
}
