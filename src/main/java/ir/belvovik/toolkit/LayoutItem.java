/*
 * Named wrapper around one form widget that fills its own bounds and reports the widget's current
 * value as a string. For text fields it installs keyboard layouts: either the named ones, together
 * with a focus listener and a text direction, or every layout the midlet has. TransferScreen finds
 * these wrappers by name to fill combo boxes and to collect form values.
 */
package ir.belvovik.toolkit;

import unnamed.Button;
import unnamed.CaretPosition;
import unnamed.ComboBox;
import unnamed.Layout;
import unnamed.TextField;
import unnamed.TextUtils;
import unnamed.Widget;

public final class LayoutItem extends Widget
{
	private Widget wrapped;
	private String name;

	public LayoutItem(Widget wrapped, String name, NavigablePanel navigationPanel, String layout)
	{
		this.wrapped = wrapped;
		this.name = name;
		
		if (wrapped instanceof TextField)
		{
			TextField textField = (TextField)wrapped;

			if (layout != null)
			{
				// Comma-separated names such as "fa,en" add both key maps, but only the first name
				// sets the direction, so "fa,en" gives 1 and "en,fa" gives 0.
				String[] layoutNames = TextUtils.splitByString(layout, ",");
				
				for (int i = 0; i < layoutNames.length; ++i)
					textField.addKeyMap(Midlet.instance.getLayout(layoutNames[i]));

				this.addListener(new FocusLayoutListener(this, navigationPanel, layoutNames));
				
				if ("en".equals(layoutNames[0]))
					textField.setDirection(0);
				else if ("fa".equals(layoutNames[0]) || "ar".equals(layoutNames[0]))
					textField.setDirection(1);
			}
			else
			{
				Layout[] layoutResources = Midlet.instance.getLayouts();
				
				for (int i = 0; i < layoutResources.length; ++i)
					textField.addKeyMap(layoutResources[i]);
			}
		}

		this.add(wrapped);
	}

	public final Widget getWrapped()
	{
		return this.wrapped;
	}

	/**
	 * A null result means no value: an unknown widget type, a combo box with nothing selected, or
	 * a button of type 0.
	 */
	public final String getValue()
	{
		String value = null;

		if (this.wrapped instanceof TextField)
			value = ((TextField)this.wrapped).getText();
		else if (this.wrapped instanceof ComboBox)
		{
			ComboBox combo;
			if ((combo = (ComboBox)this.wrapped).getSelectedItem() != null)
				value = ((TextItem)combo.getSelectedItem()).value;
		}
		else if (this.wrapped instanceof Button)
		{
			Button button;
			if ((button = (Button)this.wrapped).getType() != 0)
				value = button.isCheckedFlag() ? "true" : "false";
		}

		return value;
	}

	public final String getName()
	{
		return this.name;
	}

	public final int getPreferredHeight(int width)
	{
		return this.wrapped.getPreferredHeight(width);
	}

	public final void onEvent(int type, Object data)
	{
		// On event 8 the wrapped widget is resized to cover this item's whole area from its
		// origin.
		if (type == 8)
			this.wrapped.setBounds(new CaretPosition(0, 0), this.getSize());
	}
}
