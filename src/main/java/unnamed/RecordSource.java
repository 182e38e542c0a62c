package unnamed;

/**
 * A record source over a paged index folder (INDEX, i, CHARS, 0..n; see PagedIndexReader),
 * opened at the record named by the given key. The current record gives a page title (its key)
 * and text (its value); actions move through the records, wrapping around at both ends.
 */
public class RecordSource {
	private final ResourceLocator source;
	private final String name;
	private PagedIndexReader reader;

	/**
	 * @param source the index folder.
	 * @param name the key of the first record to show, or null/"" for the first record.
	 */
	public RecordSource(ResourceLocator source, String name) {
		this.source = source;
		this.name = name;
	}

	private PagedIndexReader getReader() {
		if (reader == null) {
			// Built on first use, so constructing a RecordSource opens nothing.
			reader = new PagedIndexReader(source, 1, null, "UTF-8");
			// A null or empty name leaves the reader on the first record.
			if (name != null && name.length() > 0) {
				reader.seekTo(name);
			}
		}
		return reader;
	}

	/** @return the index folder, ending with '/'. */
	public String getBasePath() {
		String path = source.toString();
		// "idx" becomes "idx/"; "idx/" stays as it is.
		return path.endsWith("/") ? path : path + "/";
	}

	/** @return the key of the current record. */
	public String getTitle() {
		return getReader().currentKey();
	}

	/** @return the value of the current record. */
	public String getText() {
		return getReader().currentValue();
	}

	/**
	 * Moves by the given number of records: 1 to the next one, -1 to the previous one.
	 */
	public void performAction(int step) {
		getReader().move(step);
	}

	/** @return true if there are other records to move to. */
	public boolean isScrollable() {
		// A single record is not scrollable: moving would only wrap back to it.
		return getReader().getRecordCount() > 1;
	}
}
