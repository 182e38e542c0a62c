package unnamed;

/**
 * Property change callback, called from Widget.fireTextEvent with the changed property's name.
 */
public interface PropertyListener extends WidgetListener {
	/**
	 * RadioGroup acts only on the property "State".
	 */
	public void onStateChanged(Object source, String property);
}
