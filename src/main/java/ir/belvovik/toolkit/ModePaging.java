/*
 * Makes a record source's scrollability depend on a mode: 1 forces it on, 0 forces it off, and any
 * other value leaves the decision to the parent class.
 */
package ir.belvovik.toolkit;

import unnamed.ResourceLocator;
import unnamed.RecordSource;

public final class ModePaging
  extends RecordSource
{
  private final int mode;
  
  public ModePaging(ResourceLocator locator, String name, int mode)
  {
    super(locator, name);
    this.mode = mode;
  }
  
  public final boolean isScrollable()
  {
    if (mode == 1) {
      return true;
    }
    if (mode == 0) {
      return false;
    }
    return super.isScrollable();
  }
}
