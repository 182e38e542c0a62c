package ir.belvovik.toolkit;

import ir.belvovik.toolkit.parser.HtmlParser;
import ir.belvovik.toolkit.parser.bluetooth.ErrorLog;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.HtmlSerializer;
import unnamed.KineticScroller;
import unnamed.StringSource;
import unnamed.TextOutput;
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
			String content = TransferScreen.buildPageText(page, data);
			String target = Midlet.instance.encodeString(content);
			TextOutput output = new TextOutput();
			HtmlSerializer serializer = new HtmlSerializer();
			serializer.setOutput(output);
			serializer.setProperty("UTF-8", Boolean.TRUE);
			serializer.startElement("", "html");
			serializer.startElement("", "body");
			serializer.startElement("", "a");
			serializer.attribute("", "class", "sms");
			serializer.attribute("", "href", "w:transfersms::" + target);
			serializer.text(strings.localize("transfer.sms"));
			serializer.endElement("", "a");
			serializer.endElement("", "body");
			serializer.endElement("", "html");
			serializer.finish();
			String html = output.getBuffer().toString();
			HtmlParser parser = new HtmlParser();
			Midlet.instance.getPaging().push(parser.parse(new Utf8LineReader(new StringSource(html)), new Object[] {"false", "true"}));
		}
		catch (Exception e)
		{
			ErrorLog.log(TransferScreen.getClassName(), null, e);
		}
	}
}
