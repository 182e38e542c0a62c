package ir.belvovik.toolkit;

import ir.belvovik.toolkit.parser.HtmlParser;
import java.io.IOException;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.PagedTextView;
import unnamed.StringOutput;
import unnamed.StringSource;
import unnamed.Utf8LineReader;
import unnamed.Widget;
import unnamed.XmlWriter;

/**
 * Handles the buttons of the transfer menu. "back" goes back. Any other choice takes the whole
 * text or the current page of the owner's paged view and builds a small HTML page from it. That
 * page links to the "transfersms" parser when one is registered and always has a back link. The
 * page is then parsed and pushed as a new page.
 */
final class TransferNavigation
  implements EventListener
{
  private final TransferPanel owner;
  
  TransferNavigation(TransferPanel owner)
  {
    this.owner = owner;
  }
  
  public final void run(Event event)
  {
    LocalizedStrings strings = LocalizedStrings.getInstance();
    Object data = ((Widget)event.getSource()).getData();
    if ("back".equals(data))
    {
      Midlet.instance.doCommand("back");
      return;
    }
    PagedTextView view = (PagedTextView)this.owner.getContent();
    // "total" takes the whole text. Any other data, such as "page", takes only the current page.
    String text = "total".equals(data) ? view.getText() : view.getPageText();
    StringBuffer buffer;
    (buffer = new StringBuffer()).append("<html><body>");
    // The SMS link is written only when a "transfersms" parser is registered, and an `XmlWriter`
    // builds the anchor with its attributes.
    if (Midlet.instance.getParsers().containsKey("transfersms")) {
      StringOutput link = new StringOutput();
      XmlWriter writer = new XmlWriter();
      writer.setOutput(link);
      try
      {
        writer.startTag("", "a");
        writer.attribute("", "class", "sms");
        // The chosen text is encoded into the link target after "w:transfersms::".
        writer.attribute("", "href", "w:transfersms::" + Midlet.instance.encodeString(text));
        writer.text(strings.localize("transfer.sms"));
        writer.endTag("", "a");
        writer.endDocument();
      }
      catch (IOException e) {}
      buffer.append(link.getContent());
    }
    buffer.append("<a class='back' href='c:back'>").append(LocalizedStrings.getInstance().localize("back")).append("</a>");
    buffer.append("</body></html>");
    HtmlParser parser = new HtmlParser();
    // The built HTML is read back as UTF-8 lines by `HtmlParser`, and the resulting widget is
    // pushed as a new page.
    Midlet.instance.getPaging().addPage(parser.parse(new Utf8LineReader(new StringSource(buffer.toString())), new Object[0]));
  }
}
