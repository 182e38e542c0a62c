/*
 * Reads one archive entry whose bytes may run across consecutive blocks. It starts in block 0 just
 * past the entry's offset, opens the next block whenever the current one runs out, and stops after
 * the entry's length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class ArchiveStream extends InputStream {

    /*
     * variables
     */
    private ArchiveEntry source;
    private int position;
    private int length;
    private int blockIndex;
    private InputStream stream; /// current stream
    /*
     * methods
     */

    public ArchiveStream(ResourceArchive resourceArchive, ArchiveEntry entry) {
        try {
            source = entry;
            stream = ArchiveEntry.openBlock(source, blockIndex);
            length = ArchiveEntry.getLength(source);
            stream.skip(ArchiveEntry.getOffset(source));
        } catch (IOException ex) {
            ResourceArchive.logError("Error in archive: " + ArchiveEntry.getName(source), ex);
        }
    }

    public int read() throws IOException {
        // position is counted up before each read, so with length 3 three calls return bytes and
        // the fourth returns -1 without touching the stream.
        if (++position > length) {
            return -1;
        } else {
            int result = stream.read();

            if (result == -1) {

                try {
                    stream.close(); // close priveous stream

                } catch (Exception e) {
                    ResourceArchive.logError(null, e);
                }
                stream = ArchiveEntry.openBlock(source, ++blockIndex);
                result = stream.read();
            }
            return result;
        }
    }

    public int available() {

        // Bytes left in the entry, as counted by read.
        return length - position;
    }

    public void close() throws IOException {
        stream.close();
    }
}
