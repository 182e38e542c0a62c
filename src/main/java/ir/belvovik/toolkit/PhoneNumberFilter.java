package ir.belvovik.toolkit;

import unnamed.CharFilter;

final class PhoneNumberFilter implements CharFilter
{
	PhoneNumberFilter(SendInputForm parentObject)
	{
		
	}

	public final boolean accepts(int tag)
	{
		if (("+0123456789").indexOf(tag) != -1)
			return true;

		return false;
	}
}
