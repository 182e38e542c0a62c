/*
 * On-screen keyboard panel that holds one keypad per language, a row of buttons for choosing among
 * them and a close button. Each language button reports its state changes to selectLanguage, which
 * swaps the matching keypad in as the visible child. On event 8 the layout puts the keypad above a
 * bottom row of square buttons. Closing hides the panel and fires a "close" text event.
 */
package ir.belvovik.toolkit;

import unnamed.Button;
import unnamed.RadioGroup;
import unnamed.KeypadFactory;
import unnamed.KeypadPanel;
import unnamed.PlatformDetector;
import unnamed.Widget;

public final class LanguagePanel extends Widget
{
	private String[] languages;
	private KeypadPanel[] keypads;
	private KeypadPanel selectedKeypad;
	private Button[] languageItems;
	private Button closeButton;

	public LanguagePanel()
	{
		this(Midlet.instance.getLanguages());
	}

	private LanguagePanel(String[] languages)
	{
	    this.languages = languages;
		keypads = KeypadFactory.buildKeypads(Midlet.instance.getCanvas(), languages);
		buildButtons(languages);
	}

	public final void buildButtons(String[] languages)
	{
    	removeAllChildren();
    	RadioGroup container = new RadioGroup();
		languageItems = new Button[languages.length];
    	
    	// Index i pairs languages[i], keypads[i] and languageItems[i], and each button forwards
    	// its state changes through a LanguageStateListener.
    	for (int i = 0; i < keypads.length; ++i)
    	{
    		Button button;
    		(button = new Button(languages[i], 2)).checkedStyle = button.buttonDownStyle;
    		button.uncheckedStyle = button.buttonStyle;
    		button.setAlignment(66);
    		button.resetState();
    		this.add(button);
    		container.add(button);
    		button.setFocusable(false);
    		languageItems[i] = button;
    		button.addListener(new LanguageStateListener(this));
    	}
    	
    	closeButton = new Button("X");
    	this.add(closeButton);
    	closeButton.addListener(new CloseLanguageAction(this));
    	// The first language starts checked, so the languages array must not be empty.
    	languageItems[0].setChecked(true);
    	this.invalidate();
	}

	public final void onEvent(int type, Object data)
	{
		switch (type)
		{
			case 8:
				int totalWidth = this.getWidth();
				int height = this.getHeight2();

				if (totalWidth > 0 && height > 0)
				{
					// The button side is one theme line height; on tablets it is 1.5 times that,
					// capped at a sixth of the shorter side and at 45, so a line height of 30
					// gives 45 and stays 45 on an 800 by 1280 panel.
					int buttonWidth = this.getTheme().getLineHeight();

					if (PlatformDetector.getPlatform().isTablet())
					{
						buttonWidth = (int)(buttonWidth * 1.5);
						buttonWidth = Math.min(buttonWidth, Math.min(this.getWidth(), this.getHeight2()) / 6);
						buttonWidth = Math.min(buttonWidth, 45);
					}

					if (selectedKeypad != null)
						selectedKeypad.setBounds(0, 0, totalWidth, height - buttonWidth);

					// The close button sits at the bottom left, and language buttons fill
					// leftwards from the right edge, so at width 240 and side 20 the first starts
					// at x 220 and the second at x 200.
					closeButton.setBounds(0, height - buttonWidth, buttonWidth, buttonWidth);

					for (int i = 0; i < languageItems.length; ++i)
						languageItems[i].setBounds(totalWidth - (1 + i) * buttonWidth, height - buttonWidth, buttonWidth, buttonWidth);
				}
			default:
		}
	}

	public final int getPreferredHeight(int availableWidth)
	{
		// This needs a selected keypad and adds one and a half line heights for the button row, so
		// a line height of 15 adds 22 by integer division.
		return selectedKeypad.getPreferredHeight(availableWidth) + 3 * this.getTheme().getLineHeight() / 2;
	}

	static void selectLanguage(LanguagePanel languagePanel, String text)
	{
		if (languagePanel.selectedKeypad != null)
			languagePanel.removeChild(languagePanel.selectedKeypad);

		// If no language matches the text, the previous keypad stays removed and no keypad is
		// added.
		for (int i = 0; i < languagePanel.languages.length; ++i)
			if (languagePanel.languages[i].equals(text))
			{
				languagePanel.selectedKeypad = languagePanel.keypads[i];
				languagePanel.selectedKeypad.setVisible(true);
				languagePanel.add(languagePanel.selectedKeypad);
				languagePanel.invalidate();
			}
	}

	public final KeypadPanel getKeypad()
	{
		return selectedKeypad;
	}

	static void closePanel(LanguagePanel languagePanel)
	{
		languagePanel.setVisible(false);
		languagePanel.fireTextEvent("close");
	}
}
