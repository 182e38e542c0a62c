/*
 * Base for paintable view elements that hold required insets and an integer state; paint does
 * nothing by default.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ViewItem
{
  private Insets layout;
  private int state;
  
  public void paint(Graphics graphics, int x, int y, int width, int height) {}
  
  public Insets getLayout()
  {
    return this.layout;
  }
  
  public Rect translate(Rect bounds)
  {
    // For bounds of 100x50 with insets left 5, right 10, top 2 and bottom 3, the result is Rect(5,
    // 2, 85, 45).
    return new Rect(this.layout.left, this.layout.top, bounds.getWidth() - this.layout.right - this.layout.left, bounds.getHeight() - this.layout.top - this.layout.bottom);
  }
  
  public ViewItem(Insets insets)
  {
    // Insets are required because translate dereferences them.
    if (insets == null) {
      throw new IllegalArgumentException();
    }
    this.layout = insets;
  }
  
  public void setState(int state)
  {
    this.state = state;
  }
  
  public int getState()
  {
    return this.state;
  }
}
