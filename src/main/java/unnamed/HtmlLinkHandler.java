/*
 * Accepts links whose value ends in .xml or .htm, in any letter case, and loads each one by
 * passing an encoded "w:html:" action to the running Midlet.
 */
package unnamed;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.WrappedRuntimeException;

public final class HtmlLinkHandler extends FileLoader {

	public final boolean accepts(TextUtils link) {
		String href = link.value.toLowerCase();
		return (href.endsWith(".xml")) || (href.endsWith(".htm"));
	}

	public final void loadFile(TextUtils link) {
		try {
			Midlet.instance.processAction("w:html:"
					+ Midlet.instance.encodeString(link.value));
		} catch (WrappedRuntimeException e) {
			e.printStackTrace();
		}
	}
}
