package unnamed;

final class DecrementCommand
  implements EventListener
{
  private final ToggleBar counter;
  
  DecrementCommand(ToggleBar toggleBar)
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
    i--;
    int j = Math.max(i, ToggleBar.getMode(this.counter));
    ToggleBar.getCenterField(this.counter).setText(Integer.toString(j));
  }
}
