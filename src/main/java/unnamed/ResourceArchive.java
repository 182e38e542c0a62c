package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * represents the index of archive and has methods to access named entries in
 * archive.
 */
public class ResourceArchive implements Archive {

	/*
	 * variables
	 */
	private Hashtable entries; // <String, ArchiveEntry>
	/**
	 * Number of lines read from the entry table, taken from record_count.
	 */
	private int recordCount;

	private ResourceProperties indexProperties; // the indexing information
	private ResourceLocator source; // locator from which this archive is loaded

	/*
	 * methods
	 */
	/**
	 * load archive index and table of content
	 * 
	 * @param packet
	 *            archive source from which the archive is loaded
	 */
	public ResourceArchive(ResourceLocator packet) {
		this(packet, null);
	}

	/**
	 * load the archive index and table of content of the given packet.
	 * 
	 * @param packet
	 *            the source resource from which this archive is loaded
	 * @param decoder
	 *            the decoder required for reading the entry
	 */
	public ResourceArchive(ResourceLocator packet, StreamDecoder decoder) {
		super();
		entries = null;
		this.source = packet;
		indexProperties = new ResourceProperties();
		// The INDEX entry is read first. version, packet_size and record_count must parse as
		// integers; the first two are parsed only as a check.
		ResourceLocator indexSource = new ResourceLocator(packet, "INDEX");
		InputStream in = null;
		try {
			in = indexSource.open();
			// When a decoder is given, it wraps both the index and the entry table streams.
			indexProperties.load(decoder == null ? in : decoder.apply(in), "UTF-8");
			Integer.parseInt(indexProperties.getValue("version"));
			Integer.parseInt(indexProperties.getValue("packet_size"));
			recordCount = Integer.parseInt(indexProperties.getValue("record_count"));
			entries = new Hashtable(recordCount);
		} finally {
			try {
				// Close failures are ignored, including a null stream after a failed open, so the
				// open error is the one that propagates.
				in.close();
			} catch (Exception e) {
			}
		}
		// The "i" entry must hold at least record_count lines. Each is split on tabs: name, three
		// integers, an optional fifth field, then tags. "a\t0\t5\t9\tx\tt1\tt2" gives the tags
		// {"t1", "t2"}.
		ResourceLocator entriesSource = new ResourceLocator(packet, "i");
		InputStream eIN = null;
		try {
			eIN = entriesSource.open();
			Utf8LineReader r = new Utf8LineReader(decoder == null ? eIN : decoder.apply(eIN), "UTF-8");
			for (int i = 0; i < recordCount; i++) {
				String line = r.readLine();
				String[] parts = TextUtils.splitByChar(line, '\t');
				String[] tags = null;
				if (parts.length > 5) {
					tags = new String[parts.length - 5];
					System.arraycopy(parts, 5, tags, 0, tags.length);
				}
				ArchiveEntry value = new ArchiveEntry(this, parts[0], Integer.parseInt(parts[1]),
						Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), parts.length > 4 ? parts[4] : null, tags);
				// A repeated name replaces the earlier entry, so entryCount can be less than
				// record_count.
				entries.put(parts[0], value);
			}
		} finally {
			try {
				eIN.close();
			} catch (Exception e1) {
			}
		}
	}

	public final Enumeration entryNames() {
		return entries.keys();
	}

	/**
	 * finds the contained entry with the given name and returns an input stream
	 * over it. if there is not such entry then returns null
	 */
	public final InputStream openEntry(String entryName) {
		ArchiveEntry entry = (ArchiveEntry) entries.get(entryName);
		// An unknown name gives null, not an empty stream.
		return entry == null ? null : new ArchiveStream(this, entry);
	}

	/*
	 * helper methods
	 */
	public final String getEntryTag(String key) {
		ArchiveEntry entry = (ArchiveEntry) entries.get(key);
		return entry == null ? null : ArchiveEntry.getTag(entry);
	}

	public final int entryCount() {
		return entries.size();
	}

	public final ResourceLocator getSource() {
		return source;
	}

	public final String getIndexValue(String key) {
		return indexProperties.getValue(key);
	}

	public final String[] getEntryParts(String key) {
		ArchiveEntry entry = (ArchiveEntry) entries.get(key);
		return entry == null ? null : ArchiveEntry.getParts(entry);
	}

	static ResourceLocator sourceOf(ResourceArchive archive) {
		return archive.source;
	}

	public ResourceArchive() {
	}

	/**
	 * Either argument may be null; a null one is skipped.
	 */
	public static void logError(String message, Throwable err) {
		if (message != null) {
			System.out.println("message: " + message);
		}
		if (err != null) {
			err.printStackTrace();
		}
	}

}
