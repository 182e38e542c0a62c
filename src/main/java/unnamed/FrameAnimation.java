package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows image frames in a cycle, one every delay milliseconds (driven by the
 * Engine tick). Its minimum size is the size of the largest frame.
 */
public class FrameAnimation extends Widget {
	private final ImageHolder[] frames;
	private final int delay;
	private int frame;
	private long lastTime;

	public FrameAnimation(ImageHolder[] frames, int delay) {
		this.frames = frames;
		this.delay = delay;
		setFocusable(false);
	}

	public final Dimension getMinimumSize() {
		int w = 0, h = 0;
		for (int i = 0; i < frames.length; i++) {
			w = Math.max(w, frames[i].getWidth());
			h = Math.max(h, frames[i].getHeight());
		}
		return new Dimension(w, h);
	}

	public final void updateChildren() {
		super.updateChildren();
		long now = System.currentTimeMillis();
		if (frames.length > 1 && now - lastTime >= delay) {
			lastTime = now;
			frame = (frame + 1) % frames.length;
			repaint();
		}
	}

	protected final void paintContent(Graphics g) {
		if (frames.length > 0) {
			ImageHolder image = frames[frame];
			image.drawAnchored(g, (getWidth() - image.getWidth()) >> 1, (getHeight2() - image.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
		}
	}
}
