package ir.belvovik.toolkit;

import ir.belvovik.toolkit.parser.HtmlParser;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.PagedTextView;
import unnamed.StringSource;
import unnamed.Utf8LineReader;
import unnamed.Widget;

final class TransferNavigation
  implements EventListener
{
  private final TransferPanel owner;
  
  private TransferNavigation(TransferPanel owner, byte marker)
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
    String text = "total".equals(data) ? view.getText() : view.getPageText();
    StringBuffer buffer;
    (buffer = new StringBuffer()).append("<html><body>");
    if (Midlet.instance.getParsers().containsKey("transfersms")) {
      buffer.append("<a class='sms' href='w:transfersms::").append(Midlet.instance.encodeString(text)).append("'>").append(strings.localize("transfer.sms")).append("</a>");
    }
    buffer.append("<a class='back' href='c:back'>").append(LocalizedStrings.getInstance().localize("back")).append("</a>");
    buffer.append("</body></html>");
    HtmlParser parser = new HtmlParser();
    Midlet.instance.getPaging().addPage(parser.parse(new Utf8LineReader(new StringSource(buffer.toString())), new Object[0]));
  }
  
  TransferNavigation(TransferPanel owner)
  {
    this(owner, (byte)0);
  }
}
