package ir.belvovik.toolkit;

import unnamed.ResourceProperties;

/**
 * Loads an xml file as ResourceProperties and localizes some of its string values on demand.
 */
public final class LocalizedStrings extends ResourceProperties
{
	/**
	 * Translates the specified non-localized text.
	 *
	 * @param str text as found in the internal file;
	 * @return localized equivalent of the specified text or the text itself if no localization is found.
	 */
	public final String localize(final String str)
	{
		// For example, language "fa" and str "title" look up "fa.title".
		final String locKey = getValue("language") + "." + str;
		final String loc = getValue(locKey);
		if (loc == null)
		{
			return str;
		}
		else
		{
			return loc;
		}
	}

	/**
	 * Returns the localized strings.
	 *
	 * @return the only instance of this object in the system.
	 */
	public final static LocalizedStrings getInstance()
	{
		// Created and loaded from /config.xml on the first call; later calls return the same
		// object.
		if (instance == null)
		{
			instance = new LocalizedStrings();
			instance.setRootTag("properties");
			LocalizedStrings.instance.load(LocalizedStrings.instance
				.getClass().getResourceAsStream(
				"/config.xml"));
		}
		return instance;
	}

	/** Saves the properties that differ from the files in the record store "properties" (c:psave, and on leaving). */
	public final boolean saveProperties()
	{
		return saveAs("properties");
	}

	/**
	 * True only when a '.' appears at index 0, 1 or 2. For example, "fa.title" gives true, while
	 * "abcd.x" and text without a dot give false.
	 */
	protected final boolean hasShortPrefix(String str)
	{
		final int i = str.indexOf('.');
		if (i >= 0 && i < 3)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private static LocalizedStrings instance = null;
}
