/*
 * Loads a three-glyph bitmap font from text and draws one Arabic letter followed by "AB",
 * right-to-left, into a 6 by 1 white image. Black pixels are then read back as '#'.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import ir.belvovik.toolkit.Started;

public class FontLoaderTest {
	@Test
	public void rightToLeftTextKeepsLatinRunsInTheirOwnOrder() throws Exception {
		Started.midlet();
		FontLoader font = new FontLoader();
		font.load(new ByteArrayInputStream("1\n41 2\n#.\n42 2\n##\n628 2\n.#\n".getBytes()));
		Image image = Image.createImage(6, 1);
		javax.microedition.lcdui.Graphics g = image.getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, 6, 1);
		g.setColor(0);
		font.drawText(g, "\u0628AB", null, -1, 6, 0, false, 0, true);
		int[] rgb = new int[6];
		image.getRGB(rgb, 0, 6, 0, 0, 6, 1);
		StringBuffer row = new StringBuffer();
		for (int i = 0; i < 6; i++)
			row.append((rgb[i] & 0xffffff) == 0 ? '#' : '.');
		// A (#.) takes columns 0-1 and B (##) columns 2-3, so the Latin run keeps its order, while
		// the Arabic letter (.#) is rightmost at columns 4-5.
		assertEquals("#.##.#", row.toString());
	}
}
