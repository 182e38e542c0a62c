package ir.belvovik.toolkit;

/**
 * A display text paired with a value.
 */
public final class TextItem
{
	/**
	 * Constructor for TextItem.
	 *
	 * @param label item display title.
	 * @param value item value.
	 */
	public TextItem(String label, String value)
	{
		super();
		this.text = label;
		this.value = value;
	}

	/**
	 * Lists that render items by toString show the label; value is public and can be changed
	 * directly.
	 */
	public final String toString()
	{
		return text;
	}

	private String text;
	public String value;
}
