package unnamed;

public final class StyleData {
	public Slot icon;
	
	public Integer backgroundColor;
	
	public Integer direction;
	
	public String borderName;
	
	public ViewItem border;
}
