package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;

/**
 * The font button ('9') of a text page: loads the next font of the config key "fonts"
 * (URLs separated by ';', after the current "font", wrapping round) with c:font; nothing without the key.
 */
final class FontChangeListener implements EventListener
{
	private final TransferPanel panel;

	FontChangeListener(TransferPanel panel)
	{
		this.panel = panel;
	}

	public final void run(Event event)
	{
		LocalizedStrings strings = LocalizedStrings.getInstance();
		String list = strings.getValue("fonts");
		if (list == null || list.length() == 0)
			return;
		String[] fonts = Midlet.instance.split(list, ';');
		String current = strings.getValue("font");
		int next = 0;
		for (int i = 0; i < fonts.length; i++)
		{
			if (Midlet.instance.processArg(fonts[i]).equals(current))
				next = (i + 1) % fonts.length;
		}
		Midlet.instance.doCommand("font", new String[] { fonts[next] });
		panel.invalidate();
	}
}
