package ir.belvovik.toolkit;

import unnamed.Button;
import unnamed.KineticScroller;
import unnamed.Layout;
import unnamed.PlatformDetector;
import unnamed.TextField;
import unnamed.TextLabel;
import unnamed.Widget;

/**
 * The SMS compose page: the text and the number (digits and '+'), and the buttons send, options
 * (the on-screen keyboard, offered when the platform has one) and back. Send runs
 * c:thread:{c:sendsms:..} (SendSmsAction).
 */
public final class SendInputForm extends NavigablePanel
{
	private final TextField contentField;
	private final TextField inputField;
	private final Button sendButton;
	private final Button optionsButton;
	private final Button backButton;
	private LanguagePanel options;

	public SendInputForm(String number, String text)
	{
		super(new KineticScroller(), false, true, false, false);
		LocalizedStrings strings = LocalizedStrings.getInstance();
		Widget content = getContent();
		content.add(new TextLabel(strings.localize("sms.text") + ":"));
		contentField = new TextField();
		contentField.setText(text == null ? "" : text);
		addKeyMaps(contentField);
		content.add(contentField);
		content.add(new TextLabel(strings.localize("sms.number") + ":"));
		inputField = new TextField();
		inputField.setCharFilter(new PhoneNumberFilter(this));
		inputField.setText(number == null ? "" : number);
		content.add(inputField);

		sendButton = new Button(strings.localize("send"));
		sendButton.addListener(new SendSmsAction(this));
		updateFocusPath(sendButton);
		if (PlatformDetector.getPlatform().hasKeyboard())
		{
			optionsButton = new Button();
			optionsButton.buttonStyle = "TOOLKIT-KEYBOARD";
			optionsButton.buttonSelectStyle = "TOOLKIT-KEYBOARD-SELECT";
			optionsButton.buttonDownStyle = "TOOLKIT-KEYBOARD-DOWN";
			optionsButton.resetState();
			optionsButton.addListener(new RunAction(this));
			updateFocusPath(optionsButton);
		}
		else
		{
			optionsButton = null;
		}
		backButton = new Button(getBackLabel());
		backButton.addListener(new BackAction(this));
		updateFocusPath(backButton);
	}

	/** Shows the on-screen keyboard in the lower part of the page, in place of the buttons. */
	public final void showOptions()
	{
		if (options == null)
		{
			options = new LanguagePanel();
			options.setVisible(true);
			options.addListener(new CloseListener(this));
			add(options);
			setButtonsVisible(false);
			invalidate();
		}
	}

	/** Removes the on-screen keyboard (its close button) and shows the buttons again. */
	public final void hideOptions()
	{
		if (options != null)
		{
			removeChild(options);
			options = null;
			setButtonsVisible(true);
			invalidate();
		}
	}

	private void setButtonsVisible(boolean visible)
	{
		sendButton.setVisible(visible);
		if (optionsButton != null)
			optionsButton.setVisible(visible);
		backButton.setVisible(visible);
	}

	public final void onEvent(int type, Object data)
	{
		super.onEvent(type, data);
		if (type == 8 && options != null)
		{
			// Like the keyboard of NavigablePanel: at most three fifths of the height once it needs more than half
			int height = options.getPreferredWidth(getWidth());
			if (height > getHeight2() >> 1)
				height = getHeight2() * 3 / 5;
			options.setBounds(0, getHeight2() - height, getWidth(), height);
			getContent().setBounds(0, 0, getWidth(), getHeight2() - height);
		}
	}

	/** Phone keys type letters through the layouts of the content ('#' switches the layout). */
	static void addKeyMaps(TextField field)
	{
		Layout[] layouts = Midlet.instance.getLayouts();
		for (int i = 0; layouts != null && i < layouts.length; i++)
			field.addKeyMap(layouts[i]);
	}

	/** @return the text field */
	public static TextField getContentField(SendInputForm form)
	{
		return form.contentField;
	}

	/** @return the number field */
	public static TextField getInputField(SendInputForm form)
	{
		return form.inputField;
	}
}
