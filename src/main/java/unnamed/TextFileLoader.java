/*
 * Opens plain-text files: names ending in .txt in any case are accepted, and loadFile parses the
 * encoded path into a page, adds it to the paging, then searches the text for file.key with the
 * loader's search settings and scrolls to the hit.
 */
package unnamed;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.TransferPanel;
import ir.belvovik.toolkit.parser.TextParser;

public final class TextFileLoader  extends FileLoader
{
    public final boolean accepts(TextUtils file)
    {
        return file.value.toLowerCase().endsWith(".txt");
    }

    public final void loadFile(TextUtils file)
	{
        System.out.println(Midlet.instance.encodeString(file.value));
		TextParser parser = new TextParser();
		TransferPanel page = (TransferPanel) parser.parseUrl(Midlet.instance.encodeString(
				file.value), new Object[] { "true" });
		// A null parse result is reported as a missing file and nothing is added.
		if (page != null) {
            Midlet.instance.getPaging().addPage(page);
			PagedTextView textView = (PagedTextView) page.getContent();
			String text = textView.getText();
			CharacterFinder substringSearch = new CharacterFinder();
			CaretPosition hit = substringSearch.find(text,
					file.key,
					getSearchMode(),
					getSearchStart(),
					getSearchOptions());
			if (hit != null) {
				textView.pageForOffset(hit.getOffset());
				textView.scrollToOffset(hit.getOffset(), hit.getLine());
			} else {
                System.out.println("character not found!");
			}
		} else {
            System.out.println("File not found!: " + file.value);
		}
	}
}
