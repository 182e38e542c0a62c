package ir.belvovik.toolkit.parser;

import unnamed.CharFilter;

/**
 * Accepts Latin letters only (input filtermode "alphabetic-en").
 */
final class AlphabeticFilter implements CharFilter {
	AlphabeticFilter(HtmlParser parser) {
	}

	public boolean accepts(int ch) {
		return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z';
	}
}
