/*
 * Turns widget events and property changes into action strings and passes them to
 * Midlet.instance.processAction. Clicks arrive through run. Button state changes and combo box
 * value changes arrive through onStateChanged, which first fills placeholders in the widget's data
 * string with the checked flag or the selected value. Any exception from processing is printed and
 * swallowed, so a failing action never reaches the caller.
 */
package ir.belvovik.toolkit;

import unnamed.Button;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.ComboBox;
import unnamed.PropertyListener;
import unnamed.TextUtils;
import unnamed.Widget;

public final class ActionHandler implements PropertyListener, EventListener
{
	public final void run(Event event)
	{
		try
		{
			// Combo boxes are skipped here because their changes go through the "Value" branch of
			// onStateChanged; any other widget acts only when it carries data.
			if (!(event.getSource() instanceof ComboBox) && event.getSource() instanceof Widget)
			{
				Widget widget;
				if ((widget = (Widget)event.getSource()).getData() != null)
					Midlet.instance.processAction(widget.getData().toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void onStateChanged(Object object, String property)
	{
		if (object instanceof Button && "State".equals(property))
		{
			Button button;
			// A type 1 button sends its action on every state change, and both placeholder
			// spellings become "true" or "false", so data "c:set:{#CHECKED}" on an unchecked
			// button yields "c:set:false".
			if ((button = (Button)object).getType() == 1 && button.getData() != null)
			{
				String action = button.getData().toString();
				action = TextUtils.replaceAll(action, "{#CHECKED}", button.isCheckedFlag() ? "true" : "false");
				action = TextUtils.replaceAll(action, "@@checked@@", button.isCheckedFlag() ? "true" : "false");
				System.out.println(action);
				
				try
				{
					Midlet.instance.processAction(action);
					return;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
			}
			else if (button.getType() == 2 && button.getData() != null && button.isCheckedFlag())
			{
				String action = button.getData().toString();
				action = TextUtils.replaceAll(action, "{#CHECKED}", button.isCheckedFlag() ? "true" : "false");
				action = TextUtils.replaceAll(action, "@@checked@@", button.isCheckedFlag() ? "true" : "false");
				System.out.println(action);
				
				try
				{
					Midlet.instance.processAction(action);
					return;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
			}
			return;
		}

		ComboBox form;
		if (object instanceof ComboBox && "Value".equals(property))
		{
			if ((form = (ComboBox)object).getData() != null)
			{
				// The selected item is cast to TextItem, and its value replaces {#combo_value} in
				// the combo box's data string.
				TextItem selectedItem = (TextItem)form.getSelectedItem();
				String action = form.getData().toString();
				action = TextUtils.replaceAll(action, "{#combo_value}", selectedItem.value);

				try
				{
					Midlet.instance.processAction(action);
					return;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
			}
			return;
		}
	}
}
