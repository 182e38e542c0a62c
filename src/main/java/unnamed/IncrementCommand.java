package unnamed;

final class IncrementCommand
  implements EventListener
{
  private final ToggleBar counter;
  
  IncrementCommand(ToggleBar toggleBar)
  {
    this.counter = toggleBar;
  }
  
  public final void run(Event event)
  {
    int i = 0;
    try
    {
      i = Integer.parseInt(ToggleBar.getCenterField(this.counter).getText());
    }
    catch (Throwable t) {}
    i++;
    int j = Math.min(i, ToggleBar.getLimit(this.counter));
    ToggleBar.getCenterField(this.counter).setText(Integer.toString(j));
  }
}
