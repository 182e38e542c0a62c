/*
 * Non-focusable text block that recomputes its rows whenever a preferred height is asked: the
 * theme wraps the text to the width, lines still too wide are split, a newline is appended to the
 * last row, and the height is rows times line height.
 */
package unnamed;

import java.util.Vector;

final class WrappedTextItem
  extends ScrollingTextList
{
	private String[] lines = new String[0];
	
	private String text;
	
	
	public WrappedTextItem(MessageBox owner, String value)
	{
      super(new String[0], false);
      this.text = value;
      this.setFocusable(false);
   }

    
    public final int getPreferredHeight(int width)
    {
      this.lines = getTheme().wrapText(this.text, width, this.isRightToLeft(), 
        null, true);
      // a word wider than the popup is broken where it reaches the edge
      Vector parts = new Vector();
      for (int i = 0; i < this.lines.length; i++)
      {
        String line = this.lines[i];
        int n;
        while (width > 0 && line.length() > 1 && getTheme().measureText(line) > width)
        {
          // Keeps the longest prefix that fits, but at least one character, so each pass shortens
          // the line.
          for (n = line.length() - 1; n > 1 && getTheme().measureText(line.substring(0, n)) > width; n--);
          parts.addElement(line.substring(0, n));
          line = line.substring(n);
        }
        parts.addElement(line);
      }
      this.lines = new String[parts.size()];
      parts.copyInto(this.lines);
      this.lines[this.lines.length - 1] += "\n";
      this.setItems(this.lines);
      return this.lines.length * getTheme().getLineHeight();
   }
}
