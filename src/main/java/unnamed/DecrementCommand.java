/*
 * Lowers a spinner's center-field number by one, clamped so it never drops below the spinner's
 * minimum.
 */
package unnamed;

final class DecrementCommand
  implements EventListener
{
  private final NumberSpinner counter;
  
  DecrementCommand(NumberSpinner spinner)
  {
    this.counter = spinner;
  }
  
  public final void run(Event event)
  {
    int i = 0;
    // Text that fails to parse leaves i at 0, so the result becomes -1 before clamping.
    try
    {
      i = Integer.parseInt(NumberSpinner.getCenterField(this.counter).getText());
    }
    catch (Throwable t) {}
    i--;
    int j = Math.max(i, NumberSpinner.getMinimum(this.counter));
    NumberSpinner.getCenterField(this.counter).setText(Integer.toString(j));
  }
}
