/*
 * Property listener that, on each "State" change of a language button, selects the keypad whose
 * language equals that button's text.
 */
package ir.belvovik.toolkit;

import unnamed.Button;
import unnamed.PropertyListener;

final class LanguageStateListener implements PropertyListener
{
	private final LanguagePanel panel;

	LanguageStateListener(LanguagePanel panel)
	{
		this.panel = panel;
	}

	public final void onStateChanged(Object object, String property)
	{
		if ("State".equals(property))
			LanguagePanel.selectLanguage(this.panel, ((Button)object).getText());
	}
}
