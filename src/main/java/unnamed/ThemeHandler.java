/*
 * Turns theme XML tags into entries of a ValueStore. A start tag either imports another theme file
 * into the same store and image cache, stores a named border, color, size or image under its name
 * attribute, or sets a property of the current StyleData such as its icon, background color,
 * direction or border name. The style end tag stores that StyleData under the name from the style
 * start tag and starts a new one, so property tags belong between the two. The image cache is
 * shared across imports, so a repeated image name is loaded once.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

final class ThemeHandler implements TagListener {
	private final ResourceLocator source;
	
	private final ValueStore store;
	
	private StyleData style;
	
	private String styleName;
	
	private final Hashtable imageCache;
	
	private final ThemeLoader loader;
	
	ThemeHandler(ThemeLoader loader, ResourceLocator source, ValueStore store,
			Hashtable imageCache) {
		this.loader = loader;
		this.source = source;
		this.store = store;
		this.imageCache = imageCache;
		style = new StyleData();
		styleName = null;
	}
	
	public final void onStartTag(String name, Hashtable attrs) {
		// Only tags with a name attribute reach the value branches below; style property tags such
		// as border-name come without one.
		String valueName = attrs == null ? null : (String) attrs.get("name");
		if (name.equals("import")) {
			// The src path is resolved against this file's location, and the nested load runs its
			// own handler on the same store and cache.
			ResourceLocator location = new ResourceLocator(source, attrs
					.get("src").toString());
			ThemeLoader.loadThemeFor(loader, location, store, imageCache);
		} else if (valueName != null) {
			if (name.startsWith("border")) {
				// skip the "border-" prefix
				String borderType = name.substring(7);
				String backgroundColor = (String) attrs.get("bgcolor");
				String borderColor = (String) attrs.get("color");
				
				// Margins follow this top, left, bottom, right order; -1 marks one not given, for
				// each border type to fill its own default.
				String[] borderNames = { "top", "left", "bottom", "right" };
				int[] margins = new int[borderNames.length];
				for (int i = 0; i < borderNames.length; i++)
					if (attrs.get(borderNames[i] + "margin") != null)
						margins[i] = ThemeLoader.parseIntFor(loader, attrs
								.get(borderNames[i] + "margin"));
					else
						margins[i] = -1;
				
				ViewItem border;
				if ("simple".equals(borderType)) {
					SimpleBorder border2 = new SimpleBorder(ThemeLoader
							.parseHexIntFor(loader, borderColor));
					border2.setBackgroundColor(ThemeLoader.parseHexIntFor(loader,
							backgroundColor));
					border = border2;
				} else if ("bevel".equals(borderType)) {
					// Type "raised" selects 0 and any other or missing value 1.
					BevelBorder border2 = new BevelBorder("raised"
							.equals(attrs.get("type")) ? 0
							: 1, ThemeLoader.parseHexIntFor(
							loader, attrs.get("highlightouter")),
							ThemeLoader.parseHexIntFor(loader, attrs
									.get("highlightinner")), ThemeLoader
									.parseHexIntFor(loader, attrs
											.get("shadowouter")),
							ThemeLoader.parseHexIntFor(loader, attrs
									.get("shadowinner")));
					border2.setBackgroundColor(ThemeLoader.parseHexIntFor(loader,
							backgroundColor));
					border = border2;
				} else if ("roundrect".equals(borderType)) {
					int radius = ThemeLoader.parseIntFor(loader, attrs
							.get("radius"));
					int padding = ThemeLoader.parseIntFor(loader, attrs
							.get("padding"));
					// Unset margins default to radius plus padding, so radius 4 and padding 2 give
					// 6.
					for (int i = 0; i < margins.length; i++)
						if (margins[i] == -1)
							margins[i] = radius + padding;
					RoundRectBorder border2 = new RoundRectBorder(ThemeLoader
							.parseHexIntFor(loader, borderColor), ThemeLoader
							.parseHexIntFor(loader, backgroundColor), radius,
							padding, new Insets(margins));
					border = border2;
				} else if ("image".equals(borderType)) {
					// Slots 0 to 3 hold the top, right, bottom and left edges, 4 to 7 the corners
					// clockwise from top left, 8 to 11 the edge centers in the same order and 12
					// the fill.
					Image[] images = { ThemeLoader.loadImageFor(loader,
							imageCache, source, attrs.get(borderNames[0])),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get(borderNames[3])),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get(borderNames[2])),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get(borderNames[1])),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get("topleft")),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get("topright")),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get("bottomright")),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get("bottomleft")),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get("topcenter")),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get("rightcenter")),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get("bottomcenter")),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get("leftcenter")),
							ThemeLoader.loadImageFor(loader, imageCache,
									source, attrs.get("fill")) };
					
					Object fillType = attrs.get("filltype");
					int fill = 0;
					// Without a filltype, 2 is used when a fill image exists and 0 otherwise; an
					// unknown filltype keeps 0.
					if (fillType == null)
						fill = images[12] == null ? 0 : 2;
					else if ("draw_center".equals(fillType))
						fill = 0;
					else if ("draw_all".equals(fillType))
						fill = 1;
					else if ("center".equals(fillType))
						fill = 2;
					else if ("tile_center".equals(fillType))
						fill = 3;
					else if ("tile_all".equals(fillType))
						fill = 4;
					
					// Margin i maps to image slot (4 - i) % 4, so top uses 0, left 3, bottom 2,
					// right 1; top and bottom take the image height, the sides its width, and a
					// missing image gives 0.
					for (int i = 0; i < margins.length; i++)
						if (margins[i] == -1)
							if (images[(4 - i) % 4] != null)
								margins[i] = (i == 0 || i == 2) ? images[i]
										.getHeight() : images[(4 - i) % 4].getWidth();
							else
								margins[i] = 0;
					
					FrameBorder border2 = new FrameBorder(new Insets(margins),
							images, ThemeLoader.parseHexIntFor(loader,
									backgroundColor), fill);
					border = border2;
				} else if ("margin".equals(borderType)) {
					int padding = ThemeLoader.parseIntFor(loader, attrs
							.get("space"));
					// The space attribute fills every margin not given.
					for (int i = 0; i < borderNames.length; i++)
						if (margins[i] == -1)
							margins[i] = padding;
					
					Backgrounds background = new Backgrounds(new Insets(margins));
					border = background;
				} else {
					// Unknown border types store nothing.
					return;
				}
				
				store.put(valueName, border);
			} else if ("color".endsWith(name)) {
				Integer color = new Integer(ThemeLoader.parseHexIntFor(loader,
						attrs.get("value")));
				store.put(valueName, color);
			} else if ("size".endsWith(name)) {
				Integer val = new Integer(ThemeLoader.parseIntFor(loader, attrs
						.get("value")));
				store.put(valueName, val);
			} else if ("image".endsWith(name)) {
				Image image = ThemeLoader.loadImageFor(loader, imageCache,
						source, attrs.get("value"));
				// A failed image load leaves the name unset in the store.
				if (image != null)
					store.put(valueName, image);
			} else if ("style".equals(name))
				styleName = (String) attrs.get("name");
		} else if ("icon".equals(name)) {
			String iconName = (String) attrs.get("src");
			int w = ThemeLoader.parseIntFor(loader, attrs.get("width"));
			int h = ThemeLoader.parseIntFor(loader, attrs.get("height"));
			int index = ThemeLoader.parseIntFor(loader, attrs.get("index"));
			try {
				style.icon = new Icon();
				// Icons are cached by their src string, so styles naming the same file share one
				// IconImage and the width and height of its first use.
				style.icon.item = (IconImage) imageCache.get(iconName);
				if (style.icon.item == null) {
					style.icon.item = new IconImage(new ResourceLocator(source,
							iconName), w, h);
					imageCache.put(iconName, style.icon.item);
				}
				style.icon.index = index;
			} catch (Exception e) {
				// On failure the style keeps a new Icon whose item may be null.
				ResourceArchive.logError(
						"Error in praper icon: \n\tsrc: " + iconName + "\n\t"
								+ "w,h: " + w + "," + h + "\n\t" + "index: "
								+ index, e);
			}
		} else if ("background-color".equals(name))
			style.backgroundColor = ThemeLoader.parseHexColorFor(loader, attrs
					.get("value"));
		else if ("direction".equals(name))
			if (attrs.get("value") != null)
				style.direction = new Integer("rtl"
						.equalsIgnoreCase((String) attrs.get("value")) ? 1 : 0);
			else
				style.direction = null;
		else if ("border-name".equals(name))
			style.borderName = (String) attrs.get("value");
		
	}
	
	public final void onText(String text) {
		
	}
	
	public final void onEndTag(String name) {
		if ("style".equals(name) && (styleName != null || style == null)) {
			// The StyleData is replaced after storing so the next style starts empty.
			store.put(styleName, style);
			style = new StyleData();
		}
	}
}
