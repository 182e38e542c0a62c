/*
 * Builds a threaded sendsms action from the form's encoded message text and its number field,
 * which is not encoded. The action nests further actions for the wait text, going back and a
 * permission error message. It is passed to the midlet, and any failure is printed.
 */
package ir.belvovik.toolkit;

import unnamed.Event;
import unnamed.EventListener;

final class SendSmsAction implements EventListener
{
	private final SendInputForm sif;

	SendSmsAction(SendInputForm sif)
	{
		this.sif = sif;
	}

	public final void run(Event evt)
	{
		StringBuffer buffer;
		(buffer = new StringBuffer()).append("c:thread:{");
		buffer.append("c:sendsms:").append(Midlet.instance.encodeString(SendInputForm.getTextField(this.sif).getText())).append(":").append(SendInputForm.getNumberField(this.sif).getText()).append(":0:{c:bundle:pleasewait}:{c:back}:{c:message1:{c:bundle:transfer.permissionerror}:3}");
		buffer.append("}");

		try
		{
			Midlet.instance.processAction(buffer.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
