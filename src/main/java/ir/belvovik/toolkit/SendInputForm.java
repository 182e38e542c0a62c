package ir.belvovik.toolkit;

import unnamed.Button;
import unnamed.KineticScroller;
import unnamed.Layout;
import unnamed.TextField;
import unnamed.TextLabel;
import unnamed.Widget;

/**
 * The SMS compose page: the text and the number (digits and '+'), and the buttons send, the
 * on-screen keyboard of NavigablePanel (offered when the platform has one) and back. Send runs
 * c:thread:{c:sendsms:..} (SendSmsAction).
 */
public final class SendInputForm extends NavigablePanel
{
	private final TextField textField;
	private final TextField numberField;

	public SendInputForm(String number, String text)
	{
		super(new KineticScroller(), false, true, false, false);
		LocalizedStrings strings = LocalizedStrings.getInstance();
		Widget content = getContent();
		content.add(new TextLabel(strings.localize("sms.text") + ":"));
		textField = new TextField();
		// A null text or number shows as an empty field.
		textField.setText(text == null ? "" : text);
		addKeyMaps(textField);
		content.add(textField);
		content.add(new TextLabel(strings.localize("sms.number") + ":"));
		numberField = new TextField();
		// The filter, given this form, decides which characters the number field accepts.
		numberField.setCharFilter(new PhoneNumberFilter(this));
		numberField.setText(number == null ? "" : number);
		content.add(numberField);

		Button sendButton = new Button(strings.localize("send"));
		sendButton.setFocusable(true);
		sendButton.addListener(new SendSmsAction(this));
		content.add(sendButton);
		addKeyboardButton();
		// Back goes on the bar, not in the scrolling content like send.
		Button backButton = new Button(getBackLabel());
		backButton.addListener(new BackAction(this));
		addBarButton(backButton);
	}

	/** RunAction and CloseListener call these: the keyboard of NavigablePanel. */
	public final void showOptions()
	{
		showKeyboard();
	}

	public final void hideOptions()
	{
		hideKeyboard();
	}

	/** Phone keys type letters through the layouts of the content ('#' switches the layout). */
	static void addKeyMaps(TextField field)
	{
		Layout[] layouts = Midlet.instance.getLayouts();
		// Null layouts leave the field without key maps; layouts are added in their given order.
		for (int i = 0; layouts != null && i < layouts.length; i++)
			field.addKeyMap(layouts[i]);
	}

	/** @return the text field */
	public static TextField getTextField(SendInputForm form)
	{
		return form.textField;
	}

	/** @return the number field */
	public static TextField getNumberField(SendInputForm form)
	{
		return form.numberField;
	}
}
