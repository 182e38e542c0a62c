/*
 * Resolves resource URLs with several prefixes to input streams and returns null when nothing can
 * be opened. supports claims every prefixed form handled here, and also any name that contains no
 * slash.
 */
package ir.belvovik.toolkit;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import unnamed.Archive;
import unnamed.ResourceArchive;
import unnamed.ResourceLocator;
import unnamed.ResourceSource;
import unnamed.SecureInputStream;

public final class ResourceLoader implements ResourceSource
{
    public final boolean supports(String url)
    {
    	return url.startsWith("content:") || url.startsWith("secure:") || url.startsWith("multiurl:") || url.startsWith("archive:") || url.indexOf("/") == -1;
    }
    public final InputStream openForProtocol(String url)
	{
		if (url != null)
		{
			if (url.startsWith("content:"))
			{
				// For inline content, the text after "content:" becomes the stream as its own
				// UTF-8 bytes.
				String content = url.substring(8);
				byte[] bytes = null;
				
				try
				{
					bytes = content.getBytes("UTF-8");
				}
				catch (Exception e)
				{
					
				}
				return new ByteArrayInputStream(bytes);
			}

			if (url.startsWith("secure:"))
			{
				ResourceLocator locator;
				InputStream stream;
				if ((stream = (locator = new ResourceLocator(url.substring(7))).open()) != null)
					return new SecureInputStream(stream);
			}
			else if (url.equals("selfarchive"))
				return new ArchiveInputStream();

			if (url.startsWith("multiurl:"))
			{
				// Alternatives separated by ';' are tried in order after argument processing. The
				// first one that opens is returned, and a failure is logged before the next is
				// tried, so "multiurl:a.png;b.png" falls back to b.png.
				String[] urlList = Midlet.instance.split(url.substring(9), ';');

				for (int i = 0; i < urlList.length; ++i) try
				{
					InputStream stream;
					if ((stream = new ResourceLocator(Midlet.instance.processArg(urlList[i])).open()) != null)
						return stream;
				}
				catch (Exception e)
				{
					ResourceArchive.logError(null, e);
				}
			}
			else
			{
				// Plain names and "archive:" names are looked up in each loaded archive in order,
				// skipping null slots.
				String strippedUrl = url;

				if (url.startsWith("archive:"))
					strippedUrl = url.substring(8);

				Archive[] archives = Midlet.instance.getArchives();
				for (int i = 0; i < archives.length; ++i)
				{
					InputStream stream;
					if (archives[i] != null && (stream = archives[i].openEntry(strippedUrl)) != null)
						return stream;
				}
			}
		}

		return null;
	}
}
