package ir.belvovik.toolkit.parser;

import unnamed.CharFilter;

/**
 * Accepts the characters listed in the input's "filter" attribute.
 */
final class CustomFilter implements CharFilter {
	private final String chars;

	CustomFilter(HtmlParser parser, String chars) {
		this.chars = chars;
	}

	public boolean accepts(int ch) {
		return chars.indexOf(ch) >= 0;
	}
}
