package ir.belvovik.toolkit;

/**
 * What an e-mail is about: the address it goes to and its subject.
 */
public final class EmailInfo
{
	private final String address;
	private final String subject;

	/**
	 * Either value may be null; TransferEmailForm shows a null as empty text.
	 */
	public EmailInfo(String address, String subject)
	{
		this.address = address;
		this.subject = subject;
	}

	/** @return the e-mail address, may be null */
	public final String getAddress()
	{
		return address;
	}

	/** @return the subject, may be null */
	public final String getSubject()
	{
		return subject;
	}
}
