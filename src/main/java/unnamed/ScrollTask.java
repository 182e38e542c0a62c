/*
 * Runs a loop that moves a label's text offset by delta every delay milliseconds for as long as
 * the label reports scrolling.
 */
package unnamed;

final class ScrollTask
  implements Runnable
{
  private final int delta;
  private final int delay;
  private final TextLabel target;
  
  ScrollTask(TextLabel textLabel, int delta, int delay)
  {
    this.target = textLabel;
    this.delta = delta;
    this.delay = delay;
  }
  
  public final void run()
  {
    while (TextLabel.isScrolling(this.target)) {
      if (this.target.isVisible())
      {
        // While offset plus text width stays positive, the offset moves by delta, negated for
        // right-to-left labels; otherwise it resets to the inner width.
        if (TextLabel.getScrollOffset(this.target) + TextLabel.getTextWidth(this.target) > 0) {
          TextLabel.addScrollOffset(this.target, this.target.isRightToLeft() ? -this.delta : this.delta);
        } else {
          TextLabel.setScrollOffset(this.target, this.target.getInnerBounds().getWidth());
        }
        this.target.repaint();
      }
      try
      {
        // The loop sleeps even while the label is hidden, so isScrolling is polled at the same
        // rate.
        Thread.sleep(this.delay);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
