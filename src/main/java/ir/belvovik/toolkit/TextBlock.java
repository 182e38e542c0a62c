/*
 * Non-focusable list of wrapped text lines whose items are recomputed from the stored text each
 * time a preferred height is requested.
 */
package ir.belvovik.toolkit;

import unnamed.ScrollingTextList;

public final class TextBlock extends ScrollingTextList
{
	private String text;
	private String[] lines;

	public TextBlock(TransferScreen transferScreen, String text)
	{
		super(new String[0], false);
		this.lines = new String[0];
		this.text = text;
	}

	public final int getPreferredHeight(int width)
	{
		this.lines = this.getTheme().wrapText(this.text, width, this.isRightToLeft(), null, true, false);
		// A newline is appended to the last wrapped line, and the height is lines times line
		// height, so 4 lines at 15 give 60.
		this.lines[this.lines.length - 1] = this.lines[this.lines.length - 1] + "\n";
		this.setItems(this.lines);
		return this.lines.length * this.getTheme().getLineHeight();
	}

	static String getText(TextBlock textBlock)
	{
		return textBlock.text;
	}
}
