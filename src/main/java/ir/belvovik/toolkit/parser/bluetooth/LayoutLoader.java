package ir.belvovik.toolkit.parser.bluetooth;

import java.util.Vector;

import unnamed.Layout;
import unnamed.ResourceLocator;
import unnamed.TextUtils;

/**
 * Loads keyboard layouts: one UTF-8 file per language name in the layouts folder.
 */
public final class LayoutLoader {
	/**
	 * @param dir the layouts folder, e.g. "/layouts/"
	 * @param platformName the microedition.platform name (the files are the same for every platform)
	 * @param names the language names; the file of each is dir + name
	 * @return the layouts that could be read, in the order of names
	 */
	public static Layout[] loadLayouts(ResourceLocator dir, String platformName, String[] names) {
		Vector list = new Vector();
		for (int i = 0; i < names.length; i++) {
			// Names are trimmed, so spaces around the list entries are ignored.
			String name = TextUtils.trim(names[i]);
			try {
				byte[] data = new ResourceLocator(dir, name).readAll();
				list.addElement(new Layout(name, new String(data, "UTF-8")));
			} catch (Exception e) {
				Logger.log("LayoutLoader", name, e);
			}
		}
		Layout[] layouts = new Layout[list.size()];
		list.copyInto(layouts);
		return layouts;
	}
}
