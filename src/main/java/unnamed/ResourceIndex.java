/*
 * Looks up named entries in a paged index read through a resource locator. The constructor loads
 * header properties from INDEX and checks that its numeric fields parse. It then reads
 * index_number name-tab-number lines into arrays; binary search needs the names to be sorted. Each
 * lookup searches those names to pick a page, opens page i plus its number, and scans it for the
 * exact name. Pages are never cached, and an optional filter wraps every stream that is opened.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceIndex
  implements Archive
{
  private ResourceLocator source;
  /**
   * First name of each page, searched by findEntry; position j selects the page resource named i
   * followed by j.
   */
  private String[] entryNames;
  private int[] entryOffsets;
  private int entryCount;
  private ResourceProperties properties;
  private StreamFilter filter;
  
  public ResourceIndex(ResourceLocator locator)
  {
    this(locator, null);
  }
  
  public ResourceIndex(ResourceLocator locator, StreamFilter filter)
  {
    if (locator == null) {
      throw new IllegalArgumentException("null");
    }
    try
    {
      this.source = locator;
      this.filter = filter;
      this.properties = new ResourceProperties();
      // The header is resolved relative to the given locator, and the entry listing below is
      // resolved relative to the header.
      ResourceLocator indexLocator = new ResourceLocator(locator, "INDEX");
      InputStream stream = null;
      try
      {
        stream = indexLocator.open();
        this.properties.load(filter != null ? filter.wrap(stream) : stream, "UTF-8");
        // The remaining header fields are only parsed to validate them
        Integer.parseInt(this.properties.getValue("version"));
        Integer.parseInt(this.properties.getValue("packet_size"));
        Integer.parseInt(this.properties.getValue("record_count"));
        Integer.parseInt(this.properties.getValue("index_size"));
        // index_number sets how many listing lines are read and the size of both arrays.
        this.entryCount = Integer.parseInt(this.properties.getValue("index_number"));
        Integer.parseInt(this.properties.getValue("page_number"));
        
        this.entryNames = new String[this.entryCount];
        this.entryOffsets = new int[this.entryCount];
      }
      catch (IOException e)
      {
        System.out.println("Error in opening url: " + locator);
        throw e;
      }
      finally
      {
        try
        {
          // If open failed, stream is still null and the resulting exception is swallowed, so the
          // IOException still propagates.
          stream.close();
        }
        catch (Exception e) {}
      }
      ResourceLocator entriesLocator = new ResourceLocator(indexLocator, "i");
      stream = null;
      try
      {
        stream = entriesLocator.open();
        Utf8LineReader reader = new Utf8LineReader(filter != null ? filter.wrap(stream) : stream, "UTF-8");
        // A listing shorter than entryCount, or a line without a tab, throws here and reaches
        // sneakyThrow.
        for (int j = 0; j < this.entryCount; j++)
        {
          String line = reader.readLine();
          int tab = line.indexOf("\t");
          this.entryNames[j] = new String(line.substring(0, tab));
          this.entryOffsets[j] = Integer.parseInt(line.substring(tab + 1));
        }
      }
      finally
      {
        try
        {
          stream.close();
        }
        catch (Exception e) {}
      }
    }
    catch (Throwable t)
    {
      // Any failure, checked or not, leaves the constructor as the original throwable.
      throw sneakyThrow(t);
    }
  }
  
  public final InputStream openEntry(String name)
  {
    IndexEntry entry;
    // An entry with an alias restarts the lookup under the alias name; a missing name at any step
    // yields null.
    while ((entry = findEntry(name)) != null)
    {
      if (IndexEntry.getAlias(entry) == null) {
        return new ItemStream(this, entry);
      }
      name = IndexEntry.getAlias(entry);
    }
    return null;
  }
  
  private IndexEntry findEntry(String name)
  {
    String[] names = this.entryNames;
    int low = 0;
    int high = names.length - 1;
    int index;
    for (;;)
    {
      if (low > high)
      {
        index = -(low + 1);
        break;
      }
      // Addition binds tighter than shift, so this is (low + high) / 2 for non-negative bounds.
      int mid = low + high >> 1;
      int cmp = name.compareTo(names[mid]);
      if ((mid < 0) || (mid > high))
      {
        index = -(low + 1);
        break;
      }
      if (cmp > 0)
      {
        low = mid + 1;
      }
      else if (cmp < 0)
      {
        high = mid - 1;
      }
      else
      {
        index = mid;
        break;
      }
    }
    // Without an exact match, use the page whose first name precedes the searched one
    if (index < 0) {
      // With names {b, m}: a gives -1 and page 0, c gives -2 and page 0, z gives -3 and page 1.
      if (index == -1) {
        index = 0;
      } else {
        index = -index - 2;
      }
    }
    if (index >= 0)
    {
      // Pages are resolved against the source locator, not the header locator.
      String pageName = new StringBuffer().append("i").append(index).toString();
      ResourceLocator pageLocator = new ResourceLocator(this.source, pageName);
      InputStream stream = null;
      try
      {
        stream = pageLocator.open();
        Utf8LineReader reader = new Utf8LineReader(this.filter != null ? this.filter.wrap(stream) : stream, "UTF-8");
        String line;
        do
        {
          // The end of the page or an empty line means the name is absent.
          if (((line = reader.readLine()) == null) || (line.length() <= 0)) {
            return null;
          }
        } while (!name.equals(line.substring(0, line.indexOf('\t'))));
        // Fields are a name, three integers and two optional strings where empty means null; any
        // further fields become extras.
        String[] fields = TextUtils.splitByChar(line, '\t');
        String[] extraFields = null;
        if (fields.length > 6)
        {
          extraFields = new String[fields.length - 6];
          System.arraycopy(fields, 6, extraFields, 0, extraFields.length);
        }
        return new IndexEntry(this, fields[0], Integer.parseInt(fields[1]), Integer.parseInt(fields[2]), Integer.parseInt(fields[3]), (fields.length > 4) && (fields[4].length() > 0) ? fields[4] : null, (fields.length > 5) && (fields[5].length() > 0) ? fields[5] : null, extraFields);
      }
      catch (Exception e)
      {
        // Open, parse and missing-tab errors are logged and reported as not found.
        ResourceArchive.logError("Error in item: " + name, e);
        return null;
      }
      finally
      {
        try
        {
          stream.close();
        }
        catch (Exception e) {}
      }
    }
    return null;
  }
  
  public final String getEntryTag(String name)
  {
    IndexEntry entry;
    String value;
    if ((entry = findEntry(name)) == null) {
      value = null;
    } else {
      value = IndexEntry.getValue(entry);
    }
    return value;
  }
  
  public final ResourceLocator getSource()
  {
    return this.source;
  }
  
  /**
   * Returns any header key from INDEX, including those only validated in the constructor.
   */
  public final String getIndexValue(String key)
  {
    return this.properties.getValue(key);
  }
  
  public final String[] getEntryParts(String name)
  {
    IndexEntry entry;
    String[] parts;
    if ((entry = findEntry(name)) == null) {
      parts = null;
    } else {
      parts = IndexEntry.getParts(entry);
    }
    return parts;
  }
  
  static ResourceLocator sourceOf(ResourceIndex index)
  {
    return index.source;
  }
  
  // Rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // Erasure makes the cast unchecked, so the throwable is rethrown as is; the declared return
    // type only lets callers write throw.
    throw (T) thrown;
  }
}
