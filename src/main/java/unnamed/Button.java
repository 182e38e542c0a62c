/*
 * Implements a plain push button (type 0) and toggle buttons (other types) whose checked flag
 * drives both look and events. setState pulls seven skins and seven icons from the theme in a
 * fixed order, and getStateIndex picks one slot from type, focus and the flag for paintContent.
 * onEvent type 8 only positions the two children iconPainter and textPainter. Input changes the
 * flag through changeChecked; for type 0 the flag means currently pressed and is cleared on
 * release.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Button extends Widget {
    /**
     * setState looks these names up in field order, which fixes the slot indexes 0 to 6 that
     * getStateIndex returns; a changed name takes effect only at the next setState.
     */
    public String buttonStyle = "BUTTON";
    public String buttonSelectStyle = "BUTTON-SELECT";
    public String buttonDownStyle = "BUTTON-DOWN";
    public String checkedStyle = "CHECKED";
    private String checkedSelectStyle = "CHECKED-SELECT";
    public String uncheckedStyle = "UNCHECKED";
    private String uncheckedSelectStyle = "UNCHECKED-SELECT";
    private String text;
    private boolean checked;
    /**
     * Bit set read by onEvent: bit 2 centers horizontally, bit 8 pushes right and, when 0x40 is
     * clear, also to the bottom, and 0x40 centers vertically.
     */
    private int alignment;
    private ViewItem[] skins;
    private Icon[] images;
    private ButtonIcon iconPainter;
    private ButtonLabel textPainter;
    private int type;

    public Button() {
        this("");
    }

    public Button(String text) {
        this(text, 0);
    }

    public Button(String text, int type) {
        // Only non-plain types take focus. Default 68 holds bits 0x40 and 4, and bit 4 is not
        // tested in layout, so toggle content sits left and vertically centered; 66 holds 0x40 and
        // 2, centering plain buttons both ways.
        setFocusable(type != 0);
        this.text = text;
        this.type = type;
        if (type != 0) {
            alignment = 68;
        } else {
            alignment = 66;
        }
        iconPainter = new ButtonIcon(this);
        add(iconPainter);
        textPainter = new ButtonLabel(this);
        add(textPainter);
        resetState();
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
        // The text width feeds both getMinimumSize and the layout in onEvent, so the widget is
        // invalidated as well as repainted.
        fireTextEvent("Text");
        invalidate();
        repaint();
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        invalidate();
        repaint();
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setState(ValueStore theme) {
        // Must run before paintContent, onEvent or getMinimumSize, because skins and images stay
        // null until here. A null icon is treated as zero size, but paintContent calls paint on
        // the skin in the current slot.
        super.setState(theme);
        skins = new ViewItem[]
                {
                        theme.getStyle(buttonStyle),
                        theme.getStyle(buttonSelectStyle),
                        theme.getStyle(buttonDownStyle),
                        theme.getStyle(checkedStyle),
                        theme.getStyle(checkedSelectStyle),
                        theme.getStyle(uncheckedStyle),
                        theme.getStyle(uncheckedSelectStyle)
                };

        images = new Icon[]
                {
                        theme.getImageResource(buttonStyle),
                        theme.getImageResource(buttonSelectStyle),
                        theme.getImageResource(buttonDownStyle),
                        theme.getImageResource(checkedStyle),
                        theme.getImageResource(checkedSelectStyle),
                        theme.getImageResource(uncheckedStyle),
                        theme.getImageResource(uncheckedSelectStyle)
                };
    }

    protected final void paintContent(Graphics g) {
        int index = getStateIndex();
        ViewItem skin = skins[index];
        Rect b = getInnerBounds();
        skin.paint(g, b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    public final void onEvent(int type, Object value) {
        // lay out the icon and the text inside the skin
        if (type == 8) {
            // Layout always uses slot 3 for toggles and slot 0 for plain buttons, so child bounds
            // do not shift when focus or the checked state changes the painted skin.
            int index;
            if (this.type != 0) {
                index = 3;
            } else {
                index = 0;
            }
            Rect b = getInnerBounds();
            Insets pad = skins[index].getLayout();

            int left = b.getX() + (isRightToLeft() ? pad.right : pad.left);
            int top = b.getY() + pad.top;
            int width = b.getWidth() - pad.left - pad.right;
            int height = b.getHeight() - pad.top - pad.bottom;
            // With no room left after padding the method returns early and the children keep their
            // previous bounds.
            if ((width <= 0) || (height <= 0)) {
                return;
            }
            Icon icon = images[index];

            int iconWidth = (icon == null) ? 0 : icon.item.getWidth();
            int iconHeight = (icon == null) ? 0 : icon.item.getHeight();
            int textWidth = (text == null) ? 0 : getTheme().measureText(text);
            int textHeight = (text == null) ? 0 : getTheme().getLineHeight();

            // Example: width 100, a 16-pixel icon and 40-pixel text with bit 2 set move x right by
            // (100 - 16 - 40) >> 1 = 22; with bit 8 instead, by 44.
            int x = left;
            if ((alignment & 2) > 0) {
                x += (width - iconWidth - textWidth) >> 1;
            } else if ((alignment & 8) > 0) {
                x += width - iconWidth - textWidth;
            }
            if (iconWidth > 0) {
                int y = top;
                if ((alignment & 0x40) > 0) {
                    y += (height - iconHeight) >> 1;
                } else if ((alignment & 8) > 0) {
                    y += height - iconHeight;
                }

                iconPainter.setBounds(x,
                        y,
                        iconWidth,
                        iconHeight);

                x += iconWidth;
            }

            if (textWidth > 0) {
                int y = top;
                if ((alignment & 0x40) > 0) {
                    y += (height - textHeight) >> 1;
                } else if ((alignment & 8) > 0) {
                    y += height - textHeight;
                }

                textPainter.setBounds(x,
                        y,
                        textWidth,
                        textHeight);
            }
        }
    }

    private void changeChecked(boolean checked) {
        // Fires and repaints only on an actual change, so repeated presses or drags that leave the
        // flag as it is stay silent.
        if (this.checked != checked) {
            this.checked = checked;
            fireTextEvent("State");
            repaint();
        }
    }

    public final boolean isCheckedFlag() {
        return checked;
    }

    public final int getType() {
        return type;
    }

    public final void setChecked(boolean checked) {
        if ((type != 0) && (this.checked != checked)) {
            changeChecked(checked);
        }
    }

    public final Dimension getMinimumSize() {
        // Sized from the slot 0 skin and icon whatever the type. Example: 40-pixel text, a
        // 16-pixel icon, background padding 2+2 and skin padding 4+4 give width 40 + 16 + 4 + 8 =
        // 68. Height starts at one line even when text is null.
        int width = (text == null) ? 0 : getTheme().measureText(text);
        if (images[0] != null) {
            width += images[0].item.getWidth();
        }
        width += getBackground().getLayout().left + getBackground().getLayout().right;
        width += skins[0].getLayout().left + skins[0].getLayout().right;

        int height = getTheme().getLineHeight();
        if (images[0] != null) {
            height = Math.max(height, images[0].item.getHeight());
        }
        height += getBackground().getLayout().top + getBackground().getLayout().bottom;
        height += skins[0].getLayout().top + skins[0].getLayout().bottom;

        return new Dimension(width, height);
    }

    public final int getPreferredHeight(int sizeHint) {
        return getMinimumSize().getHeight();
    }

    public final void onPointerEvent(int type, int x, int y, int repeats) {
        switch (type) {
            case 4:
                // pointer pressed
                if (isFocusable()) {
                    requestFocus();
                }
                // Plain buttons become pressed, type 1 flips its flag, and any other type only
                // sets it, so a press never clears it.
                if (this.type == 0) {
                    changeChecked(true);
                } else if (this.type == 1) {
                    changeChecked(!checked);
                } else if (!checked) {
                    changeChecked(true);
                }
                break;
            case 5:
                // pointer released
                if (this.type == 0) {
                    changeChecked(false);
                }
                break;
            case 6:
                // clicked
                if (this.type == 0) {
                    fireEvent();
                }
                break;
            // For every type the flag follows whether the drag point lies inside getBounds(), so
            // dragging off a button drops its flag and dragging back restores it.
            case 7:
                // dragged
                if (checked != getBounds().contains(x, y)) {
                    changeChecked(!checked);
                }
                break;
            default:
                break;
        }
    }

    public final void onKeyEvent(int type, int keyCode, int gameAction, boolean injected) {
        // key pressed
        if (type == 1) {
            if (gameAction == 8) {
                if (this.type == 0) {
                    changeChecked(true);
                } else if (this.type == 1) {
                    changeChecked(!checked);
                } else if (!checked) {
                    changeChecked(true);
                }
            }
        // key released
        } else if (type == 2) {
            if (gameAction == 8) {
                // Plain buttons fire on key release, while the pointer path fires on the click
                // event of case 6.
                if (this.type == 0) {
                    changeChecked(false);
                    fireEvent();
                }
            }
        }
    }

    private int getStateIndex() {
        // Slots follow the field order: plain buttons use 0, 1 or 2 with focus winning over
        // pressed; toggles use 4 or 6 when focused and 3 or 5 otherwise, by checked state.
        int index;
        if (type == 0) {
            if (hasFocus()) {
                index = 1;
            } else if (checked) {
                index = 2;
            } else {
                index = 0;
            }
        } else {
            if (hasFocus()) {
                if (checked) {
                    index = 4;
                } else {
                    index = 6;
                }
            } else if (checked) {
                index = 3;
            } else {
                index = 5;
            }
        }
        return index;
    }

    /**
     * Package accessors let helper widgets read private state; ButtonLabel reads the text through
     * getTextOf.
     */
    static String getTextOf(Button button) {
        return button.text;
    }

    static Icon[] getImagesOf(Button button) {
        return button.images;
    }

    static int getStateIndexOf(Button button) {
        return button.getStateIndex();
    }
}
