package ir.belvovik.toolkit;

/**
 * What an e-mail is about: the address it goes to and its subject.
 */
public final class SourceInfo
{
	private final String url;
	private final String subject;

	public SourceInfo(String url, String subject)
	{
		this.url = url;
		this.subject = subject;
	}

	/** @return the e-mail address, may be null */
	public final String getUrl()
	{
		return url;
	}

	/** @return the subject, may be null */
	public final String getSubject()
	{
		return subject;
	}
}
