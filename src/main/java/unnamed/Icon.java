/*
 * Mutable holder pairing an IconImage with an integer index starting at 0.
 */
package unnamed;

public final class Icon
{
   public IconImage item;
   public int index = 0;
   
   
   public Icon() {}
}
