/*
 * Property listener that hides the options of its send input form whenever a "close" property
 * change arrives.
 */
package ir.belvovik.toolkit;

import unnamed.PropertyListener;

final class CloseListener implements PropertyListener
{
	private final SendInputForm sif;

	CloseListener(SendInputForm sif)
	{
		this.sif = sif;
	}

	public final void onStateChanged(Object object, String property)
	{
		if ("close".equals(property))
			sif.hideOptions();
	}
}
