/*
 * Builds an e-mail page: a TransferEmailForm for the given address and subject, shown inside a
 * NavigablePanel.
 */
package ir.belvovik.toolkit;

public final class EmailPage extends NavigablePanel
{
	public EmailPage(String address, String subject)
	{
		this(new EmailInfo(address, subject), false);
	}

	private EmailPage(EmailInfo info, boolean asPremium)
	{
		super(new TransferEmailForm(info, false), false, true, true, true);
	}
}
