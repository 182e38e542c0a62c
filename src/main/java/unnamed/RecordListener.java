package unnamed;

/**
 * A record filter for PagedIndexReader.
 */
public interface RecordListener {
	/**
	 * @return true to skip the record
	 */
	public boolean onRecord(String key, String value);
}
