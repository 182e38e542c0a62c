package unnamed;

import ir.belvovik.toolkit.Midlet;

/**
 * Builds the on-screen keypads from the loaded keyboard layouts.
 */
public final class KeypadFactory {
	/**
	 * @param canvas the canvas the keypads send their keys to
	 * @param languages layout names, as Midlet.getLanguages() gives them
	 * @return one keypad per language, in the same order
	 */
	public static KeypadPanel[] buildKeypads(MainCanvas canvas, String[] languages) {
		KeypadPanel[] keypads = new KeypadPanel[languages.length];
		for (int i = 0; i < languages.length; i++) {
			Layout layout = Midlet.instance.getLayout(languages[i]);
			keypads[i] = new KeypadPanel(canvas, languages[i], layout.getRows(), layout.getLabels(0),
					layout.getLabels(1), layout.getLabels(2), layout.getLabels(3));
		}
		return keypads;
	}
}
