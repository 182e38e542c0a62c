/*
 * Shows a splash screen built from one or more images chosen by the "loadingmode" setting, slides
 * them off one at a time, then opens the paging menu. The constructor fills images. The last
 * element is drawn on top and moves; the one before it is drawn still behind it. recordStartTime
 * must run before startLoading, which turns the remaining delay into 100 ms ticks and starts a
 * background task that calls run. When the last image has left, finishLoading pops this screen.
 */
package ir.belvovik.toolkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class LoadingScreen extends unnamed.Widget implements Runnable
{
	public LoadingScreen()
	{
		super();
		this.setBackgroundColor(0x000000);

		try
		{
			final String loadingMode = LocalizedStrings.getInstance().getValue("loadingmode");
			final String loadingPath = LocalizedStrings.getInstance().getValue("loadingpath");

			if ("mode5".equals(loadingMode))
			{
				final String[] loadingAddrs = Midlet.instance.split(loadingPath, ';');
				images = new Image[loadingAddrs.length];
				for (int i = 0; i < loadingAddrs.length; ++i)
				{
					unnamed.ResourceLocator url = new unnamed.ResourceLocator(Midlet.instance.processArg(loadingAddrs[i]));
					InputStream file = null;
					try
					{
						if ((file = url.open()) != null)
						{
							// Paths are stored in reverse, so the first listed path ends up last
							// and is the first to slide away.
							images[loadingAddrs.length - i - 1] = Image.createImage(file);
						}
						else
						{
							System.out.println("Loading file not found: " + url);
						}
					}
					catch (final Exception e)
					{
						System.out.println("url: " + url);
						e.printStackTrace();
					}
					finally
					{
						try
						{
							if (file != null)
							{
								file.close();
							}
						}
						catch (final Exception ee)
						{
						}
					}
				}
			}
			else if ("mode4".equals(loadingMode))
			{
				unnamed.ResourceArchive archive = new unnamed.ResourceArchive(new unnamed.ResourceLocator(loadingPath), new unnamed.ArchiveFormat());
				Random rand = new Random();
				// Picks 0 to count-2, e.g. 5 entries give "0.png" to "3.png"; default.png is last,
				// so it is shown first with the random image behind it.
				final int imageIndex = rand.nextInt(archive.entryCount() - 1);
				images = new Image[]
				{
					Image.createImage(archive.openEntry(imageIndex + ".png")),
					Image.createImage(archive.openEntry("default.png")),
				};
			}
			else if ("mode3".equals(loadingMode))
			{
				unnamed.ResourceArchive archive = new unnamed.ResourceArchive(new unnamed.ResourceLocator("/loading/"), new unnamed.ArchiveFormat());
				Random rand = new Random();
				final int imageIndex = rand.nextInt(archive.entryCount());
				Enumeration e = archive.entryNames();
				// Skipping imageIndex names leaves the enumeration on a randomly chosen entry.
				for (int i = 0; i < imageIndex; ++i)
				{
					e.nextElement();
				}
				images = new Image[]
				{
					Image.createImage(archive.openEntry(e.nextElement().toString())),};
			}
			else if ("mode2".equals(loadingMode))
			{
				images = new Image[]
				{Image.createImage("/loading.png"), Image.createImage("/preloading.png")};
			}
			else
			{
				Image img;
				try
				{
					// Any failure to load the size-specific image falls back to the plain one.
					img = Image.createImage("/loading_" + Midlet.instance.processAction("c:size")[0] + ".png");
				}
				catch (Exception ex)
				{
					img = Image.createImage("/loading.png");
				}
				images = new Image[]
				{
					img,};
			}
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	protected final void recordStartTime()
	{
		startTime = new Date().getTime();
	}

	protected final void paintContent(final Graphics g)
	{
		if (images != null)
		{
			if (images.length > 1 && images[images.length - 2] != null)
			{
				g.drawImage(images[images.length - 2], this.getWidth() >> 1, this.getHeight2() >> 1, Graphics.HCENTER | Graphics.VCENTER);
			}

			if (images.length > 0)
			{
				g.translate(0, offsetY);
				{
					final int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
					// In translated coordinates this keeps the clip's bottom at getHeight2() on
					// screen, whatever offsetY is.
					g.setClip(0, 0, this.getWidth(), this.getHeight2() - offsetY);
					{
						if (images[images.length - 1] != null)
						{
							g.drawImage(images[images.length - 1], this.getWidth() >> 1, this.getHeight2() >> 1, Graphics.HCENTER | Graphics.VCENTER);
						}
					}
					// Restores the caller's clip so later painting is not cut off.
					g.setClip(clipX, clipY, clipWidth, clipHeight);
				}
				g.translate(0, -offsetY);
			}
		}
	}

	protected final void startLoading(final int delayInSeconds)
	{
		long dur = new Date().getTime() - startTime;
		int min;
		// Example: a 3 s delay with 1200 ms already gone gives min = 1800, so frame starts at -18
		// and motion begins after about 18 ticks.
		if (dur < delayInSeconds * 1000)
		{
			min = (int) (delayInSeconds * 1000 - dur);
		}
		else
		{
			min = 0;
		}

		if (images != null && images.length > 0)
		{
			frame = -min / 100;
			animator = new unnamed.BackgroundTask(this, 0, 100);
			animator.setRunning(true);
		}
		else
		{
			finishLoading();
		}
		// After one image leaves, run resets frame to -frameCount, a pause of the full delay
		// before the next image moves.
		frameCount = delayInSeconds * 10;
	}

	public final void run()
	{
		++frame;
		if (frame > 0)
		{
			// With t = frame - 2, frames 1..6 give offsetY 15, 16, 15, 0, -65, -240: a small dip,
			// then a fast rise upward.
			final int t = frame - 2;
			final int t2 = t * t;
			final int t4 = t2 * t2;
			offsetY = 16 - t4;
			repaint();
			if (offsetY < -this.getHeight2())
			{
				if (images.length > 1)
				{
					frame = -frameCount;
					offsetY = 0;
					// Drops the image that just left; the one behind becomes the moving top image.
					final Image[] newImages = new Image[images.length - 1];
					System.arraycopy(images, 0, newImages, 0, newImages.length);
					images = newImages;
				}
				else
				{
					finishLoading();
				}
			}
		}
	}

	private void finishLoading()
	{
		// No animator is started when there are no images to show
		if (animator != null)
		{
			animator.setRunning(false);
			animator = null;
		}

		// The screen is removed before the menu is shown.
		Midlet.instance.getCanvas().popScreen(this);
		unnamed.Paging menu = Midlet.instance.getPaging();
		menu.show();
	}

	private Image[] images;
	private int offsetY = 0;
	private int frame = 0;
	private int frameCount;
	private unnamed.BackgroundTask animator;
	private long startTime = 0L;
}
