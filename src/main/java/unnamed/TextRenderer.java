/*
 * Defines theme text drawing: subclasses supply drawing, measuring and line height, the drawTextAt
 * overloads fill in default arguments, and wrapping is passed to TextUtils together with this
 * renderer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TextRenderer {
    public abstract void drawText(Graphics g, String str, TextStyle[] styles, int width, int x, int y, boolean underline, int anchor, boolean rightToLeft);

    public final void drawTextAt(Graphics g, String str, int x, int y, boolean right_to_left) {
        // Draws with no styles, width -1, no underline and anchor 20.
        drawText(g, str, null, -1, x, y, false, 20, right_to_left);
    }

    public final void drawTextAt(Graphics g, String str, int x, int y, boolean right_to_left, int anchor) {
        drawText(g, str, null, -1, x, y, false, anchor, right_to_left);
    }

    public final String[] wrapText(String text, int width, boolean right_to_left, int[] indents, boolean preformatted) {
        // The five-argument form always enables word wrapping.
        return wrapText(text, width, right_to_left, indents, preformatted, true);
    }

    public String[] wrapText(String text, int width, boolean right_to_left, int[] indents, boolean preformatted, boolean word_wrap_enabled) {
        return TextUtils.wrapText(text, this, width, indents, word_wrap_enabled);
    }

    public abstract int measureText(String str, int width, boolean word_wrap_enabled);

    public abstract int getLineHeight();

    public abstract int measureText(String str);
}
