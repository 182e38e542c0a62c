package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An icon strip: one image cut into cells of w x h pixels, numbered left to
 * right, then top to bottom.
 */
public class IconImage {
	private final Image image;
	private final int width, height;

	public IconImage(Image image) {
		this.image = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
	}

	public IconImage(ResourceLocator src, int w, int h) throws IOException {
		InputStream is = src.open();
		try {
			image = Image.createImage(is);
		} finally {
			is.close();
		}
		width = w > 0 ? w : image.getWidth();
		height = h > 0 ? h : image.getHeight();
	}

	/** Width of one cell. */
	public int getWidth() {
		return width;
	}

	/** Height of one cell. */
	public int getHeight() {
		return height;
	}

	public void draw(Graphics g, int index, int x, int y) {
		draw(g, index, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void draw(Graphics g, int index, int x, int y, int anchor) {
		int columns = Math.max(image.getWidth() / width, 1);
		g.drawRegion(image, (index % columns) * width, (index / columns) * height, width, height,
				Sprite.TRANS_NONE, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}
}
