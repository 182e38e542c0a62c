package unnamed;

/**
 * Marker for every listener kept by Widget.addListener; Widget dispatches by the sub-interface.
 */
public interface WidgetListener {
}
