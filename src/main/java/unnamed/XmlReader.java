/*
 * Reads XML as alternating runs: text up to '<', then tag content up to '>'. It reports text,
 * start tags with their attributes, and end tags to a TagListener, lowercasing element names. The
 * first opened element is taken as the root, and its end tag stops parsing. Parsing also stops
 * when readUntil throws XmlParseException because the input ended as a run began. The static
 * fillTemplate fills numbered placeholders in a text resource and drops bracketed sections whose
 * placeholders stayed unfilled.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

/**
 * XML tokenizer.
 */
public class XmlReader {

    /** The listener notified of text and tags.*/
    private TagListener handler;
    /** The input reader. */
    private Reader reader;


    /** The document root name. */
    private String rootName;

    /** Convert element names to lowercase.*/
    private boolean lowerCaseNames;

    /** Creates the xml parser.
     * @param listener the listener notified of text and tags.
     */
    public XmlReader(TagListener listener) {
        rootName = null;
        this.handler = listener;
        this.lowerCaseNames = true;
    }

    /**
     * Reads the next char.
     *@throws IOException */
    private int readChar() throws IOException {
        int ch = reader.read();
        if (ch == -1) {
            return -1;
        }
        return ch;
    }

    /**
     * Read a string delimited by a single character.
     *@throws IOException */
    private String readUntil(char delim) throws IOException, XmlParseException {
        StringBuffer buffer = new StringBuffer();
        int ch = readChar();
        // Only an end of input at the very start of a run throws; a run that ends midway returns
        // what was read.
        if(ch == -1){
            throw new XmlParseException();
        }
        while (ch != -1 && ch != delim) {
            buffer.append((char) ch);
            ch = readChar();
        }
        // parse passes only '<' and '>', so those delimiters are consumed but never appended;
        // reading "b>" with '>' returns "b".
        if (ch != -1 && ch != '<' && ch != '>') {
            buffer.append((char) ch);
        }
        return buffer.toString();
    }

    /** White spaces chars.*/
    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }

    /**
     * Parses the XML read from the reader.
     * @param reader the reader of the XML content.
     *@throws IOException */
    public final void parse(Reader reader) throws IOException {
        this.reader = reader;
        //character data between tags
        try {
            while (true) {
                String value = readUntil('<');
                // Text is reported even when empty, e.g. between "<a>" and "<b>".
                handler.onText(value);
                //tag
                value = readUntil('>');
                // Tags starting with '?' produce no events.
                if (value.startsWith("?")) {
                    //skip XML declarations and processing instructions
                    continue;
                }
                int start = 0, end = value.length();
                boolean open = true, close = false;
                // "/b" yields only an end tag; "br/" yields a start tag and then an end tag.
                if (value.startsWith("/")) {
                    open = false;
                    start++;
                }
                if (value.endsWith("/")) {
                    close = true;
                    end--;
                }
                String content = value.substring(start, end);

                //extract element name
                int i = 0;
                // The element name runs up to the first whitespace character.
                while (i < content.length()) {
                    char ch = content.charAt(i);
                    if (isWhitespace(ch)) {
                        break;
                    }
                    i++;
                }
                value = content.substring(0, i);
                if(lowerCaseNames){
                    value = value.toLowerCase();
                }
                //extract name/value attribute pairs
                Hashtable attribs = null;
                if (i != content.length()) {
                    // One whitespace character after the name is dropped; the rest is scanned for
                    // name=value pairs.
                    content = content.substring(i + 1);
                    attribs = new Hashtable();
                    int pos = 0, max = content.length();

                    while (true) {
                        if (pos >= max) {
                            break;
                        }
                        //extract attribute name
                        StringBuffer temp = new StringBuffer();
                        char ch = content.charAt(pos);
                        while (isWhitespace(ch)) {
                            pos++;
                            if (pos == max) {
                                break;
                            }
                            ch = content.charAt(pos);
                        }
                        if (ch == '>' || pos == max) {
                            break;
                        }
                        // The name gathers every character up to '='; a pair with no '=' ends the
                        // scan, dropping it and anything after. The name goes through
                        // TextUtils.trim before it is stored.
                        while (ch != '=') {
                            temp.append(ch);
                            pos++;
                            if (pos == max) {
                                break;
                            }
                            ch = content.charAt(pos);
                        }
                        if (pos == max) {
                            break;
                        }
                        String name = temp.toString();
                        pos++;
                        if (pos == max) {
                            break;
                        }

                        //extract attribute value
                        ch = content.charAt(pos);
                        while (isWhitespace(ch)){
                            pos++;
                            if(pos == max){
                                break;
                            }
                            ch = content.charAt(pos);
                        }
                        // Mode 0 is an unquoted value, which keeps its first character; modes 1
                        // and 2 are double- and single-quoted values, which skip the opening
                        // quote. A value ends at whitespace (mode 0), at the matching quote, or at
                        // the end of the content. So a="x y" gives "x y", while b=z w gives "z".
                        int mode = 0;
                        if (ch == '\"') {//"
                            mode = 1;
                        } else if (ch == '\'') {
                            mode = 2;
                        }
                        temp.setLength(0);
                        if (mode == 0) {
                            temp.append(ch);
                        }
                        pos++; // continue parsing
                        while (pos < max) {
                            ch = content.charAt(pos);
                            pos++;
                            if ((mode == 0 && isWhitespace(ch))
                                    || (mode == 1 && ch == '\"')
                                    || (mode == 2 && ch == '\'')) {
                                break;
                            }
                            temp.append(ch);
                        }
                        String attrib = temp.toString();

                        // A repeated attribute name replaces the earlier value in the Hashtable.
                        attribs.put(TextUtils.trim(name), attrib);
                    }
                }

                if (open) {
                    //tag open
                    if (rootName == null) {
                        // rootName is set only once, by the first opened element.
                        rootName = value;
                    }
                    handler.onStartTag(value, attribs);
                }
                // A self-closing tag and a plain end tag both reach onEndTag. An end tag named
                // like the root ends parsing, so any input after it is not read.
                if (close || !open) {
                    //tag close
                    handler.onEndTag(value);
                    if (rootName != null && value.equals(rootName)) {
                        break; // stop parsing
                    }
                }
            }
        }catch (XmlParseException io){
            // end of input reached
        }
    }

    /**
     * An empty parser.
     */
    public XmlReader() {
    }

    /**
     * A static helper method  to handle loading templates.
     */
    public static String fillTemplate(ResourceLocator templateLocator, String[] params) {
        try {
            // The whole resource is read and decoded as UTF-8 before any substitution.
            String template = TextUtils.readUtf8(templateLocator.readAll());
            for (int i = 0; i < params.length; i++) {
                // Placeholders count from 1: params[0] replaces @@TEMPLATE1@@.
                template = TextUtils.replaceAll(
                        template,
                        "@@TEMPLATE" + (i + 1) + "@@",
                        params[i]
                        );
            }
            int lastIndex = -1;
            int index;
            // Each placeholder still left removes its enclosing [...] section, brackets included.
            // With two params, "a[b @@TEMPLATE3@@ c]d" becomes "ad". The search then resumes from
            // the point of removal. A leftover placeholder outside any bracket gives begin -1, so
            // substring throws and the catch below returns null.
            while ((index = template.indexOf("@@TEMPLATE", lastIndex + 1)) >= 0) {
                int end = findClosingBracket(template, ']', '[', index) + 1;
                int begin = findOpeningBracket(template, '[', ']', index);
                template =
                        template.substring(0, begin) + template.substring(end);
                lastIndex = begin;
            }
            // Brackets of the kept sections are stripped while their contents stay.
            return TextUtils.replaceAll(TextUtils.replaceAll(template, "[", ""), "]", "");
        } catch (Exception ex) {
            // Any failure, in reading or in the bracket search, is logged and null is returned.
            ResourceArchive.logError(null, ex);
            return null;
        }
    }

    /** Locates the closing bracket ']' for the correponding left bracket.*/
    public static int findClosingBracket(String str, int closeChar, int openChar, int start) {
        // Scans forward from start at depth 1, with '[' adding a level and ']' removing one. It
        // returns the ']' that brings the depth to zero, or else the last ']' seen, or -1.
        int openCount = 1;
        int i = -1;
        for (int pos = start, max = str.length(); pos < max && openCount > 0; pos++) {
            if (str.charAt(pos) == ']') {
                openCount--;
                i = pos;
            } else if (str.charAt(pos) == '[') {
                openCount++;
            }
        }
        return (i);
    }

    /** Locates the opening bracket '[' for the correponding right bracket.*/
    public static int findOpeningBracket(String str, int openChar, int closeChar, int start) {
        int i = -1;
        // Mirrors findClosingBracket, scanning backward from start. ']' adds a level, and the '['
        // that brings the depth to zero is returned, or else the last one seen, or -1.
        for (int pos = start, openCount = 1; pos >= 0
                && openCount > 0; pos--) {
            if (str.charAt(pos) == '[') {
                openCount--;
                i = pos;
            } else if (str.charAt(pos) == ']') {
                openCount++;
            }
        }
        return (i);
    }
}
