package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;
import unnamed.KineticScroller;
import unnamed.SelectList;
import unnamed.TextField;
import unnamed.TextLabel;
import unnamed.TextUtils;

/**
 * The e-mail compose page: the address and the subject (shown), the body
 * to type, and a send item that hands "mailto:address?subject=..&body=.." to the phone
 * (MIDlet.platformRequest, in a PlatformRequestThread).
 */
public final class TransferEmailForm extends KineticScroller implements EventListener
{
	private final EmailInfo info;
	private final TextField bodyField;

	/** @param editable false from its only caller, EmailPage; unread */
	public TransferEmailForm(EmailInfo info, boolean editable)
	{
		this.info = info;
		LocalizedStrings strings = LocalizedStrings.getInstance();
		// Nulls show as empty in the labels only; run passes the raw values on, and toMailto
		// handles null.
		String address = info.getAddress() == null ? "" : info.getAddress();
		String subject = info.getSubject() == null ? "" : info.getSubject();
		add(new TextLabel(strings.localize("email.to") + ": " + address));
		add(new TextLabel(strings.localize("email.subject") + ": " + subject));
		add(new TextLabel(strings.localize("email.body") + ":"));
		add(bodyField = new TextField());
		SendInputForm.addKeyMaps(bodyField);
		SelectList send = new SelectList(strings.localize("send"), 1, true);
		send.addListener(this);
		add(send);
	}

	/** The send item: hands the mail to the phone. */
	public final void run(Event event)
	{
		// The address and subject come from info, not from the labels; only the body is typed.
		new PlatformRequestThread(Midlet.instance, toMailto(info.getAddress(), info.getSubject(), bodyField.getText())).start();
	}

	/** @return "mailto:address?subject=..&body=..", subject and body percent-encoded (UTF-8) */
	static String toMailto(String address, String subject, String body)
	{
		// For example, "a@b", "hi there" and "" give "mailto:a@b?subject=hi%20there&body=". The
		// address is not encoded.
		return "mailto:" + (address == null ? "" : address) + "?subject=" + encode(subject) + "&body=" + encode(body);
	}

	private static String encode(String s)
	{
		try
		{
			// urlEncode writes a space as '+' (a '+' itself becomes %2b): mailto wants %20
			return TextUtils.replaceAll(TextUtils.urlEncode(s == null ? "" : s), "+", "%20");
		}
		catch (Exception e)
		{
			// A failed encoding leaves that field empty and the mail is still handed on.
			return "";
		}
	}
}
