package unnamed;

/**
 * An event record: the widget that fired it and its data.
 */
public class Event {
	private Widget source;
	private Object data;
	private Object controller;

	public Event() {
	}

	public Event(Widget source, Object data) {
		this.source = source;
		this.data = data;
	}

	public Event(Widget source, Object data, int type, int keyCode) {
		this(source, data);
	}

	public void setSource(Widget source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	public Object getData() {
		return data;
	}

	/**
	 * @return the data as a name, e.g. the label of the pressed dialog button
	 */
	public String getName() {
		return data == null ? null : data.toString();
	}

	public Object getController() {
		return controller;
	}

	public void setController(Object controller) {
		this.controller = controller;
	}
}
