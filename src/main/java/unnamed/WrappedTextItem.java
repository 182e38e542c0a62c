package unnamed;

final class WrappedTextItem
  extends ScrollingTextList
{
	private String[] lines = new String[0];
	
	private String text;
	
	
	public WrappedTextItem(Container plain_text, String value)
	{
      super(new String[0], false);
      this.text = value;
      this.setFocusable(false);
   }

    
    public final int getPreferredWidth(int width)
    {
      this.lines = getTheme().wrapText(this.text, width, this.isRightToLeft(), 
        null, true);
      this.lines[this.lines.length - 1] += "\n";
      this.setItems(this.lines);
      return this.lines.length * getTheme().getLineHeight();
   }
}
