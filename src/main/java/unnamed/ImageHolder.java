/*
 * Wraps an optional MIDP image; every method treats a missing image as zero size and draws
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageHolder {
	private Image image;
	
	public void draw(Graphics g, int x, int y) {
		// Anchor 0, which MIDP treats as top left.
		drawAnchored(g, x, y, 0);
	}
	
	public Dimension getSize() {
		if (image == null)
			return new Dimension(0, 0);
		return new Dimension(image.getWidth(), image.getHeight());
	}
	
	public int getWidth() {
		if (image == null)
			return 0;
		return image.getWidth();
	}
	
	public int getHeight() {
		if (image == null)
			return 0;
		return image.getHeight();
	}
	
	public ImageHolder() {
	
	}
	
	public ImageHolder(String imagePath) {
		try {
			image = Image.createImage(imagePath);
		} catch (Exception e) {
			// A failed load is logged and leaves the image null rather than throwing, so the
			// holder then reports size 0 by 0.
			ResourceArchive.logError(null, e);
		}
	}
	
	public ImageHolder(Image image) {
		this.image = image;
	}
	
	public void drawAnchored(Graphics g, int x, int y, int anchor) {
		if (image != null)
			g.drawImage(image, x, y, anchor);
	}
}
