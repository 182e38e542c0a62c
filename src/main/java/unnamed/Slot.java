package unnamed;

public final class Slot
{
   public IconImage item;
   public int index = 0;
   
   
   public Slot() {}
}
