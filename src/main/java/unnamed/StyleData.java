/*
 * Holds one theme style's icon, background color, direction and border.
 */
package unnamed;

public final class StyleData {
	public Icon icon;
	
	public Integer backgroundColor;
	
	public Integer direction;
	
	public String borderName;
	
	public ViewItem border;
}
