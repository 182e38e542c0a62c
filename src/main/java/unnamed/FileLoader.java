package unnamed;

/**
 * A search-result handler kept in Midlet's search handler list: opens the file
 * of a result link when it accepts it. The search settings are passed to
 * CharacterFinder to find the key in the opened text.
 */
public abstract class FileLoader {

	/**
	 * @param link the result: key is the search key, value the file URL
	 * @return whether this handler opens that file
	 */
	public abstract boolean accepts(TextUtils link);

	public abstract void loadFile(TextUtils link);

	/**
	 * @return CharacterFinder.ANYWHERE
	 */
	public int getSearchMode() {
		return CharacterFinder.ANYWHERE;
	}

	/**
	 * @return the text offset where the search starts
	 */
	public int getSearchStart() {
		return 0;
	}

	/**
	 * @return CharacterFinder.IGNORE_CASE and CharacterFinder.IGNORE_MARKS flags
	 */
	public int getSearchOptions() {
		return CharacterFinder.IGNORE_CASE | CharacterFinder.IGNORE_MARKS;
	}
}
