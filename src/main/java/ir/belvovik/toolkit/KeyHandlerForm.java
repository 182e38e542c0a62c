package ir.belvovik.toolkit;

import java.util.Hashtable;

import unnamed.KineticScroller;
import unnamed.SelectList;

/**
 * The content area of a TransferScreen. It handles the key shortcuts of the
 * page's links (<a shortcut="..">): a key whose character is in the table fires
 * the event of that link, unless the focused widget takes the key; the key is not passed on.
 */
public final class KeyHandlerForm extends KineticScroller
{
	private final Hashtable shortcuts;

	public KeyHandlerForm(Hashtable shortcuts)
	{
		this.shortcuts = shortcuts;
	}

	public final void dispatchKey(int type, int keyCode, int action, boolean repeat)
	{
		SelectList link = null;
		if (shortcuts != null && keyCode > 0 && !handleKey(keyCode, action))
			link = (SelectList)shortcuts.get(String.valueOf((char)keyCode));
		if (link == null)
			super.dispatchKey(type, keyCode, action, repeat);
		else if (type == 1)
			link.fireEvent();
	}
}
