/*
 * Builds a TransferScreen from HTML-like markup by walking the XmlCursor events once. Each
 * recognised start tag turns into widgets that are appended to the screen's content in document
 * order. Attribute values are often sent through the Midlet's argument or action processing first,
 * so visibility, checked state and style class can be computed at parse time. The page, listener
 * and styleClass fields are per-parse state that the add helpers read. A select collects its
 * options into a pending LayoutItem that is added only at its closing tag. params[0] turns on
 * scrolling and params[1] appends a back link.
 */
package ir.belvovik.toolkit.parser;

import ir.belvovik.toolkit.ActionHandler;
import ir.belvovik.toolkit.LayoutItem;
import ir.belvovik.toolkit.LocalizedStrings;
import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.NavigablePanel;
import ir.belvovik.toolkit.TextItem;
import ir.belvovik.toolkit.TransferScreen;
import ir.belvovik.toolkit.parser.bluetooth.Logger;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.Button;
import unnamed.CharFilter;
import unnamed.Divider;
import unnamed.ComboBox;
import unnamed.FrameAnimation;
import unnamed.ImageHolder;
import unnamed.NumberFilter;
import unnamed.RadioGroup;
import unnamed.ResourceLocator;
import unnamed.SelectList;
import unnamed.TextField;
import unnamed.TextLabel;
import unnamed.NumberSpinner;
import unnamed.Widget;
import unnamed.XmlCursor;

public final class HtmlParser extends BaseParser {

    /**
     * Screen under construction. It is replaced at the start of each parse and saved and restored
     * around nested actions in iframe and widget tags.
     */
    private TransferScreen page;
    private ActionHandler listener;
    /**
     * Style class of the current start tag, read by addText and addLink. It is null when the tag
     * has no class or its action yields nothing.
     */
    private String styleClass;

    public final Widget parse(XmlCursor xml, Object[] params) {
        if (xml == null) {
            throw new IllegalArgumentException("null input");
        }

        // params must be non-null. An empty array means not scrolled, and only the exact processed
        // text "true" turns scrolling on.
        boolean scrolled = params.length > 0 && "true".equals(toText(params[0]));
        // Maps shortcut keys from a tags to their link buttons. The table is handed to the screen
        // before any entries are put in it.
        Hashtable shortcuts = new Hashtable();
        this.page = new TransferScreen(scrolled, false, shortcuts);

        listener = new ActionHandler();

        // Radio groups are keyed by the group attribute, so radios with the same group anywhere in
        // the document form one set. Checkboxes also create a group entry but are never added to
        // it.
        Hashtable radioGroups = new Hashtable();

        // Pending select control between its start and end tags. It is null when no select is
        // open.
        LayoutItem form = null;
        boolean stop = false;
        try {
            do {
                switch (xml.getEventType()) {
                    case XmlCursor.START_TAG:
                        // The class is resolved for every start tag before dispatch, so a tag
                        // without a class clears the style left by the previous tag.
                        Object styleResult = firstActionResult(xml.getAttribute("", "class"));
                        this.styleClass = styleResult == null ? null : styleResult.toString();
                        if ("p".equals(xml.getTagName())) {
                            String visible = xml.getAttribute("", "visible");
                            String direction = xml.getAttribute("", "dir");
                            // With parse="true" the element text goes through processArg;
                            // otherwise it is shown as written.
                            if ("true".equals(xml.getAttribute("", "parse"))) {
                                addText(Midlet.instance.processArg(xml.getText()), visible, direction);
                            } else {
                                addText(xml.getText(), visible, direction);
                            }
                        } else if ("img".equals(xml.getTagName())) {
                            addImages(xml.getAttribute("", "src"), xml.getAttribute("", "interval"));
                        } else if ("hr".equals(xml.getTagName())) {
                            addWidget(new Divider(2), xml.getAttribute("", "visible"));
                        } else if ("a".equals(xml.getTagName())) {
                            String action = xml.getAttribute("", "href");
                            String visible = xml.getAttribute("", "visible");
                            String shortcut = xml.getAttribute("", "shortcut");
                            // The element text becomes the button label, and href is stored as the
                            // button's data for the shared listener.
                            SelectList button = addLink(xml.getText(), action, visible);
                            // A repeated shortcut key replaces the earlier button in the table.
                            if (shortcut != null) {
                                shortcuts.put(shortcut, button);
                            }
                        } else if ("input".equals(xml.getTagName())) {
                            String type = xml.getAttribute("", "type");
                            String onclick = xml.getAttribute("", "onclick");
                            String name = xml.getAttribute("", "name");
                            String value = xml.getAttribute("", "value");
                            String group = xml.getAttribute("", "group");
                            String checked = xml.getAttribute("", "checked");
                            String visible = xml.getAttribute("", "visible");
                            String direction = xml.getAttribute("", "layout");
                            LayoutItem input = null;
                            if ("text".equals(type) || "password".equals(type)) {
                                String filter = xml.getAttribute("", "filter");
                                String filterMode = xml.getAttribute("", "filtermode");
                                TextField edit = new TextField();
                                // A missing value gives an empty field, and a given value is
                                // processed before it is shown.
                                edit.setText(value == null ? "" : Midlet.instance.processArg(value));
                                edit.setMasked("password".equals(type));
                                CharFilter cf = null;
                                // direction 1 is right-to-left, 0 is left-to-right
                                if ("number".equals(filterMode) || "number-en".equals(filterMode)) {
                                    cf = new NumberFilter("number-en".equals(filterMode));
                                    edit.setDirection(0);
                                } else if ("alphabetic-en".equals(filterMode)) {
                                    cf = new AlphabeticFilter(this);
                                    edit.setDirection(0);
                                } else {
                                    // A custom filter is used only when filtermode is neither
                                    // numeric nor alphabetic-en.
                                    if (filter != null) {
                                        cf = new CustomFilter(this, filter);
                                    }
                                    // The c:layout action must return a non-empty array. fa and ar
                                    // give right-to-left and en gives left-to-right; any other
                                    // value leaves the field's own default.
                                    String layout = (String) Midlet.instance.processAction("c:layout")[0];
                                    if ("fa".equals(layout)) {
                                        edit.setDirection(1);
                                    } else if ("ar".equals(layout)) {
                                        edit.setDirection(1);
                                    } else if ("en".equals(layout)) {
                                        edit.setDirection(0);
                                    }
                                }
                                if (cf != null) {
                                    edit.setCharFilter(cf);
                                }
                                input = new LayoutItem(edit, name, this.page, direction);
                                // Only when addKeyboardButton returns true are the buttons moved
                                // to the bottom and the screen invalidated.
                                if (this.page.addKeyboardButton()) {
                                    this.page.setButtonsOnBottom(true);
                                    this.page.invalidate();
                                }
                            } else if ("checkbox".equals(type) || "radio".equals(type)) {
                                RadioGroup rg = null;
                                // A checkbox or radio without a group falls into the shared
                                // "default" group.
                                if (group == null) {
                                    group = "default";
                                }
                                rg = (RadioGroup) radioGroups.get(group);
                                if (rg == null) {
                                    rg = new RadioGroup();
                                    radioGroups.put(group, rg);
                                }
                                Button button = new Button(value, "radio".equals(type) ? 2 : 1);
                                // checked is an action, not a literal. The button starts checked
                                // only when that action's first result equals "true".
                                button.setChecked(checked != null && "true".equals(Midlet.instance.processAction(checked)[0]));
                                button.addListener(listener);
                                // Without onclick the button carries no data, but it still reports
                                // to the shared listener.
                                if (onclick != null) {
                                    button.setData(onclick);
                                }
                                if ("radio".equals(type)) {
                                    rg.add(button);
                                }
                                input = new LayoutItem(button, name, this.page, direction);
                            } else if ("number".equals(type)) {
                                NumberSpinner spinner = new NumberSpinner();
                                String min = xml.getAttribute("", "min");
                                if (min == null) {
                                    spinner.setMinimum(0);
                                } else {
                                    spinner.setMinimum(Integer.parseInt(min));
                                }
                                String max = xml.getAttribute("", "max");
                                if (max == null) {
                                    spinner.setMaximum(100);
                                } else {
                                    spinner.setMaximum(Integer.parseInt(max));
                                }
                                input = new LayoutItem(spinner, name, this.page, direction);
                            }
                            // An unknown input type adds nothing, and its visible attribute is
                            // ignored.
                            if (input != null) {
                                addWidget(input, visible);
                            }
                        } else if ("select".equals(xml.getTagName())) {
                            ComboBox selection = new ComboBox();
                            // The LayoutItem gets no page or direction, and it is added only at
                            // the end tag, so the options in between can fill it first.
                            form = new LayoutItem(selection, xml.getAttribute("", "name"), null, null);
                            selection.addListener(listener);
                            String onchange = xml.getAttribute("", "onchange");
                            if (onchange != null) {
                                selection.setData(onchange);
                            }
                        } else if ("option".equals(xml.getTagName())) {
                            // An option outside an open select is ignored.
                            if (form != null) {
                                String checked = xml.getAttribute("", "selected");
                                String value = xml.getAttribute("", "value");
                                TextItem option = new TextItem(xml.getText(), value);
                                boolean focused = (checked != null && "true".equals(Midlet.instance.processAction(checked)[0]));
                                ComboBox listForm = (ComboBox) form.getWrapped();
                                listForm.addItem(option);
                                // Each selected option moves the index to the item just added, so
                                // the last one wins. For example, three options with the second
                                // and third selected end at index 2.
                                if (focused) {
                                    listForm.setSelectedIndex(listForm.getItemCount() - 1);
                                }
                            }
                        } else if ("marque".equals(xml.getTagName())) {
                            String visible = xml.getAttribute("", "visible");
                            TextLabel marque = new TextLabel(xml.getText());
                            addWidget(marque, visible);
                        } else if ("text".equals(xml.getTagName())) {
                            // The src attribute is processed, the whole resource is read and shown
                            // as UTF-8 text. A failure is logged and only this tag is skipped.
                            try {
                                String direction = xml.getAttribute("", "dir");
                                ResourceLocator loader = new ResourceLocator(toText(xml.getAttribute("", "src")));
                                byte[] text = loader.readAll();
                                addText(new String(text, "UTF-8"), xml.getAttribute("", "visible"), direction);
                            } catch (Exception ex) {
                                Logger.log("HtmlParser", null, ex);
                            }
                        } else if ("iframe".equals(xml.getTagName())) {
                            String action = xml.getAttribute("", "src");
                            if (action != null) {
                                try {
                                    TransferScreen outer = this.page; // a nested html parse reuses this parser
                                    // The nested action may run another HTML parse on this same
                                    // parser, which overwrites page; the saved screen is put back
                                    // right after. An empty result array throws here, and the
                                    // local catch logs it without ending the parse.
                                    Object result = Midlet.instance.processAction(action, false)[0];
                                    this.page = outer;
                                    if (result != null) {
                                        if (result instanceof TransferScreen) {
                                            TransferScreen screen = (TransferScreen) result;
                                            // The count is read before the loop and index 0 is
                                            // taken on every pass. Children are therefore moved in
                                            // order only if adding a widget detaches it from the
                                            // embedded screen.
                                            int childCount = screen.getContent().getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                addWidget(screen.getContent().getChild(0), null);
                                            }
                                        } else if (result instanceof Widget) {
                                            addWidget((Widget) result, null);
                                        }
                                    }
                                } catch (Exception ex) {
                                    Logger.log("HtmlParser", null, ex);
                                }
                            }
                        } else if ("widget".equals(xml.getTagName())) {
                            // src takes priority over command.
                            String action = xml.getAttribute("", "src");
                            if (action == null) {
                                action = xml.getAttribute("", "command");
                            }
                            Widget result = null;
                            if (action != null) {
                                TransferScreen outer = this.page; // a nested html parse reuses this parser
                                // This path has no local catch. An empty result array, or a result
                                // that is not a Widget, ends the whole parse with null.
                                result = (Widget) Midlet.instance.processAction(action, false)[0];
                                this.page = outer;
                            }
                            if (result != null) {
                                if (result instanceof TransferScreen) {
                                    Widget sc = ((TransferScreen) result).getContent();
                                    for (int i = sc.getChildCount(); i > 0; i--) {
                                        addWidget(sc.getChild(0), null);
                                    }
                                } else {
                                    addWidget(result, null);
                                }
                            }
                        }
                        break;
                    case XmlCursor.END_TAG:
                        // Only a closing select does any work: the pending combo box is added once
                        // and then cleared.
                        if ("select".equals(xml.getTagName())) {
                            if (form != null) {
                                addWidget(form, null);
                                form = null;
                            }
                        }
                        break;
                    case XmlCursor.END_DOCUMENT:
                        stop = true;
                        break;
                }
                // next() runs after every event, including unhandled ones such as text, and once
                // more after END_DOCUMENT before the loop ends.
                xml.next();
            } while (!stop);
        } catch (Exception e) {
            // Any failure without its own catch discards the partly built page.
            Logger.log("HtmlParser", "Error in HTML", e);
            return null;
        }
        // When params[1] processes to "true", a back link with class "back" and the c:back action
        // is added after all the content.
        if (params.length > 1 && "true".equals(Midlet.instance.processArg(params[1]))) {
            styleClass = "back";
            addLink(LocalizedStrings.getInstance().localize("back"), "c:back", null);
        }
        return this.page;
    }

    /**
     * Null text adds nothing. The block is hidden only when visible processes to "false". dir
     * accepts rtl or ltr and ignores any other value.
     */
    private void addText(String text, Object visible, Object dir) {
        if (text != null) {
            Widget block = page.addStyledTextBlock(text, this.styleClass);
            if (visible != null) {
                block.setVisible(!"false".equals(Midlet.instance.processArg(visible)));
            }
            if (dir != null) {
                String direction = Midlet.instance.processArg(dir);
                if ("rtl".equals(direction)) {
                    block.setDirection(1);
                } else if ("ltr".equals(direction)) {
                    block.setDirection(0);
                }
            }
        }
    }

    private SelectList addLink(String text, String action, Object visible) {
        SelectList button = page.addButton(text, this.styleClass);
        button.addListener(listener);
        button.setData(action);
        if (visible != null) {
            // Unlike addText and addWidget, the visibility value is wrapped in braces before
            // processing. The link is hidden only when the result is "false".
            button.setVisible(!"false".equals(Midlet.instance.processArg("{" + visible + "}")));
        }
        return button;
    }

    private void addWidget(Widget widget, Object visible) {
        // Visibility is applied after the widget is added. A null visible leaves the widget's
        // default.
        page.getContent().add(widget);
        if (visible != null) {
            widget.setVisible(!"false".equals(Midlet.instance.processArg(visible)));
        }
    }

    /**
     * src holds image paths separated by semicolons, and each one is processed, opened and decoded
     * in turn. A missing or failing image is logged and skipped, so there may be fewer frames than
     * paths.
     */
    private void addImages(String src, String interval) {
        String filename = toText(src);
        String[] images = Midlet.instance.split(filename, ';');
        Vector imageList = new Vector();
        for (int i = 0; i < images.length; i++) {
            InputStream inputStream = null;
            try {
                ResourceLocator loader = new ResourceLocator(toText(images[i]));
                inputStream = loader.open();
                if (inputStream != null) {
                    Image img = Image.createImage(inputStream);
                    imageList.addElement(new ImageHolder(img));
                } else {
                    Logger.log("HtmlParser", "Image not found", null);
                }
            } catch (Exception e) {
                Logger.log("HtmlParser", "Error load image: " + src, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        try {
            if (images.length > 0) {
                // The delay starts at 1000. An interval that cannot be parsed is logged and the
                // default is kept.
                int delay = 1000;
                if (interval != null) {
                    try {
                        delay = Integer.parseInt(interval);
                    } catch (Exception e) {
                        Logger.log("HtmlParser", null, e);
                    }
                }
                ImageHolder[] frames = new ImageHolder[imageList.size()];
                for (int j = 0; j < frames.length; j++) {
                    frames[j] = (ImageHolder) imageList.elementAt(j);
                }
                FrameAnimation flow = new FrameAnimation(frames, delay);
                addWidget(flow, null);
            }
        } catch (Exception ex) {
            Logger.log("HtmlParser", "Error load image: " + src, ex);
        }
    }
}
