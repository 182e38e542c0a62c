package unnamed;

import ir.belvovik.toolkit.Midlet;

import java.util.Vector;

/**
 * Click handler of the search-result buttons built by FileListParser: hands the
 * clicked button's TextUtils link to the first search handler that accepts it.
 */
public final class ItemListener implements EventListener {
	public ItemListener(FileListParser parser) {
	}

	public void run(Event event) {
		TextUtils link = (TextUtils) ((Widget) event.getSource()).getData();
		Vector handlers = Midlet.instance.getSearchHandlers();
		// The order of the handlers matters: only the first one that accepts loads the link.
		for (int i = 0; i < handlers.size(); i++) {
			FileLoader loader = (FileLoader) handlers.elementAt(i);
			if (loader.accepts(link)) {
				loader.loadFile(link);
				return;
			}
		}
		// When no handler accepts it, the link is only printed.
		System.out.println("No search handler for: " + link.value);
	}
}
