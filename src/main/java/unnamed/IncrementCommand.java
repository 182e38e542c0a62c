/*
 * Raises a spinner's center-field number by one, clamped so it never exceeds the spinner's
 * maximum.
 */
package unnamed;

final class IncrementCommand
  implements EventListener
{
  private final NumberSpinner counter;
  
  IncrementCommand(NumberSpinner spinner)
  {
    this.counter = spinner;
  }
  
  public final void run(Event event)
  {
    int i = 0;
    // Text that fails to parse leaves i at 0, so the result becomes 1 before clamping.
    try
    {
      i = Integer.parseInt(NumberSpinner.getCenterField(this.counter).getText());
    }
    catch (Throwable t) {}
    i++;
    int j = Math.min(i, NumberSpinner.getMaximum(this.counter));
    NumberSpinner.getCenterField(this.counter).setText(Integer.toString(j));
  }
}
