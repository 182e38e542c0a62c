/*
 * Loads a theme from an XML resource into a ValueStore through ThemeHandler, then links each
 * stored StyleData to the border its borderName names. The private parsers turn attribute values
 * into numbers, colors and images, and the static methods ending in For forward to them so
 * ThemeHandler can reach them.
 */
package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ThemeLoader {
	public final boolean load(ResourceLocator source, ValueStore store) {
		// Each top-level load gets a fresh image cache, which its imports then share.
		return loadTheme(source, store, new Hashtable());
	}
	
	private boolean loadTheme(ResourceLocator source, ValueStore store,
			Hashtable imageCache) {
		
		ThemeHandler handler = new ThemeHandler(this, source, store, imageCache);
		XmlReader reader = new XmlReader(handler);
		InputStream is = null;
		try {
			is = source.open();
			reader.parse(new Utf8LineReader(is, "UTF-8"));
			
			// Runs after the whole parse over the entire store, so a style may name a border
			// defined later or in an import.
			for (Enumeration e = store.elements(); e.hasMoreElements();) {
				Object value = e.nextElement();
				if (value instanceof StyleData) {
					StyleData style = (StyleData) value;
					if (style.borderName != null)
						style.border = store.getStyle(style.borderName);
				}
			}
			
			return true;
		} catch (Exception e) {
			// Any failure returns false; values stored before it stay in the store.
			System.out.println("Error in theme: " + source);
			return false;
		} finally {
			try {
				// The empty catch also covers open having failed, leaving is null.
				is.close();
			} catch (Exception e) {
			}
		}
	}
	
	private static int parseHexInt(Object source) {
		if (source != null)
			try {
				// The first character is dropped and the rest read as hex through long, so
				// "#80ff0000" gives 2164195328, which the cast turns into -2130771968, keeping the
				// top byte.
				return (int) Long.parseLong(source.toString().substring(1), 16);
			} catch (Exception e) {
				return 0;
			}
		return 0;
	}
	
	private static Integer parseHexColor(Object source) {
		if (source != null)
			try {
				// Returns null, not 0, for a missing or bad value.
				return new Integer((int) Long.parseLong(source.toString()
						.substring(1), 16));
			} catch (Exception e) {
				System.out.println("Error in praper color: " + source);
				return null;
			}
		return null;
	}
	
	private static int parseInt(Object source) {
		if (source != null)
			try {
				return Integer.parseInt(source.toString());
			} catch (Exception e) {
				return 0;
			}
		return 0;
	}
	
	private static Image loadImage(Hashtable imageCache,
			ResourceLocator source, Object name) {
		if (name != null) {
			// The cache is keyed by the raw name, not the resolved location; only successful loads
			// are cached, and failures return null.
			Image image = (Image) imageCache.get(name);
			if (image != null)
				return image;
			
			ResourceLocator location = new ResourceLocator(source, name
					.toString());
			InputStream is = null;
			try {
				is = location.open();
				image = Image.createImage(is);
				imageCache.put(name, image);
				return image;
			} catch (Exception e) {
				System.out.println("Image not found: " + name);
				ResourceArchive.logError("Error in loading theme image: "
						+ location, e);
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
	
	static boolean loadThemeFor(ThemeLoader loader, ResourceLocator source,
			ValueStore store, Hashtable imageCache) {
		return loader.loadTheme(source, store, imageCache);
	}
	
	static int parseIntFor(ThemeLoader loader, Object source) {
		return parseInt(source);
	}
	
	static int parseHexIntFor(ThemeLoader loader, Object source) {
		return parseHexInt(source);
	}
	
	static Image loadImageFor(ThemeLoader loader, Hashtable imageCache,
			ResourceLocator source, Object name) {
		return loadImage(imageCache, source, name);
	}
	
	static Integer parseHexColorFor(ThemeLoader loader, Object source) {
		return parseHexColor(source);
	}
}
