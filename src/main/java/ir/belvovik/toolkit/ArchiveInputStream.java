/*
 * Presents the entries of the archive under "/jar/" as one continuous byte stream, in the order
 * the archive enumerates their names. advance closes the current entry stream and opens the next
 * one. When the archive gives no stream for an entry, or reports no available bytes, a class-path
 * resource of the same name is used instead.
 */
package ir.belvovik.toolkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import unnamed.ResourceArchive;
import unnamed.ResourceLocator;

public final class ArchiveInputStream extends InputStream
{
	private ResourceArchive archive;
	private Enumeration entries;
	private String currentEntry;
	private InputStream currentStream;

	public ArchiveInputStream()
	{
		this.archive = new ResourceArchive(new ResourceLocator("/jar/"));
		this.entries = this.archive.entryNames();
		this.advance();
	}

	public final int read() throws IOException
	{
		if (this.currentEntry != null)
		{
			int data;
			if ((data = this.currentStream.read()) >= 0)
				return data;

			this.advance();
			
			// Recursing moves past empty entries, so -1 is returned only once no entry remains.
			if (this.currentEntry != null)
				return this.read();
		}

		return -1;
	}

	private void advance()
	{
		try
		{
			if (this.currentStream != null)
				this.currentStream.close();
			if (this.entries.hasMoreElements())
			{
				this.currentEntry = this.entries.nextElement().toString();
				this.currentStream = this.archive.openEntry(this.currentEntry);
				
				if (this.currentStream == null || this.currentStream.available() == 0)
					this.currentStream = this.getClass().getResourceAsStream(this.currentEntry);
			}
			else
				this.currentEntry = null;
		}
		catch (Throwable thrown)
		{
			// Checked I/O failures from opening or closing entries reach the constructor's and
			// read's callers unwrapped.
			throw sneakyThrow(thrown);
		}
	}

	// rethrows any throwable, checked ones included, without wrapping it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
