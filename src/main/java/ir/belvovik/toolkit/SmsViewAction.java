/*
 * Handles the options on the transfer page. The data "back" issues the back command. Any other
 * data builds the page text, encodes it and opens a generated HTML page holding one link whose
 * href carries that text. Failures are logged under TransferScreen's class name.
 */
package ir.belvovik.toolkit;

import ir.belvovik.toolkit.parser.HtmlParser;
import ir.belvovik.toolkit.parser.bluetooth.Logger;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.XmlWriter;
import unnamed.KineticScroller;
import unnamed.StringSource;
import unnamed.StringOutput;
import unnamed.Utf8LineReader;
import unnamed.Widget;

final class SmsViewAction implements EventListener
{
	private KineticScroller page;

	public SmsViewAction(KineticScroller page)
	{
		this.page = page;
	}

	public final void run(Event event)
	{
		LocalizedStrings strings = LocalizedStrings.getInstance();
		Object data;
		if ("back".equals(data = ((Widget)event.getSource()).getData()))
		{
			Midlet.instance.doCommand("back");
			return;
		}

		try
		{
			// The data "page" keeps only the children currently on screen, and "total" keeps all
			// of them.
			String content = TransferScreen.buildPageText(page, data);
			String target = Midlet.instance.encodeString(content);
			StringOutput output = new StringOutput();
			// The document is written as XML into a string, then parsed by HtmlParser into a page
			// that is added to the midlet's paging.
			XmlWriter serializer = new XmlWriter();
			serializer.setOutput(output);
			serializer.startDocument("UTF-8", Boolean.TRUE);
			serializer.startTag("", "html");
			serializer.startTag("", "body");
			serializer.startTag("", "a");
			serializer.attribute("", "class", "sms");
			serializer.attribute("", "href", "w:transfersms::" + target);
			serializer.text(strings.localize("transfer.sms"));
			serializer.endTag("", "a");
			serializer.endTag("", "body");
			serializer.endTag("", "html");
			serializer.endDocument();
			String html = output.getContent().toString();
			HtmlParser parser = new HtmlParser();
			Midlet.instance.getPaging().addPage(parser.parse(new Utf8LineReader(new StringSource(html)), new Object[] {"false", "true"}));
		}
		catch (Exception e)
		{
			Logger.log(TransferScreen.getClassName(), null, e);
		}
	}
}
