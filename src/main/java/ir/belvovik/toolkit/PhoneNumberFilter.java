/*
 * Character filter that accepts only the plus sign and the ASCII digits 0 through 9.
 */
package ir.belvovik.toolkit;

import unnamed.CharFilter;

final class PhoneNumberFilter implements CharFilter
{
	PhoneNumberFilter(SendInputForm form)
	{
		
	}

	public final boolean accepts(int ch)
	{
		if (("+0123456789").indexOf(ch) != -1)
			return true;

		return false;
	}
}
