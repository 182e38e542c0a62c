/*
 * A header bar for a SlideView: a centred text label between two arrow buttons, all laid out when
 * the size changes. The owner writes the label text and shows or hides the arrows. A tap on either
 * half of the bar slides the owner. setState picks arrow styles by text direction.
 */
package unnamed;

final class SliderControl extends Widget {
    public SliderControl(SlideView owner) {
        this.owner = owner;
        valueLabel = new TextLabel("",2);
        add(valueLabel);
        leftArrow = new Button();
        add(leftArrow);
        leftArrow.setFocusable(false);
        // The style names stay null here; setState assigns them once the arrows exist.
        leftArrow.buttonStyle = null;
        leftArrow.buttonSelectStyle = null;

        rightArrow = new Button();
        add(rightArrow);
        rightArrow.buttonStyle = null;
        rightArrow.buttonSelectStyle = null;

        applyState(true);
        setFocusable(false);
    }

    /**
     * Slides the owner when the bar is tapped: the left half slides one way,
     * the right half the other.
     */
    public final void handlePointer(int id, int x, int y,long timestamp,PointerCapture ev) {
        final Rect bounds = getInnerBounds();
        if (bounds.contains(x, y)) {
            // For a bar 200 wide, a tap at x=50 is in the left half, so a left-to-right view calls
            // slideToNext; right-to-left swaps the two calls.
            if (x < bounds.getWidth() >> 1) {
                if (isRightToLeft()) {
                    owner.slideToPrevious();
                } else {
                    owner.slideToNext();
                }
            } else {
                if (isRightToLeft()) {
                    owner.slideToNext();
                } else {
                    owner.slideToPrevious();
                }
            }
        }
    }

    public final Dimension getMinimumSize() {
        // The line height is used only while there is no left arrow; otherwise the arrow's minimum
        // height wins, plus the painter's top and bottom insets.
        int height = getTheme().getLineHeight();
        if (leftArrow != null) {
            height = leftArrow.getMinimumSize().getHeight();
        }
        int width = owner.getWidth() ;
        return new Dimension(width, (getPainter().top + getPainter().bottom) + height);
    }

    public final void setState(ValueStore theme) {
        super.setState(theme);
        ViewItem headerBar = theme.getStyle("SLIDER-HEADER");
        if (headerBar == null) {
            headerBar = Backgrounds.defaultHeader;
        }
        setBackground(headerBar);
        if (leftArrow != null) {
            // leftArrow is placed at the right edge in onEvent, so in left-to-right mode it takes
            // the NEXT styles and rightArrow the PREV ones.
            leftArrow.buttonStyle = isRightToLeft() ? "SLIDER-PREV-NORMAL" : "SLIDER-NEXT-NORMAL";
            leftArrow.buttonSelectStyle = leftArrow.buttonStyle;
            leftArrow.buttonDownStyle = isRightToLeft() ? "SLIDER-PREV-DOWN" : "SLIDER-NEXT-DOWN";
            // With a theme style for the arrow the text is empty; otherwise a text arrow such as "
            // > " stands in.
            leftArrow.setText(theme.contains(leftArrow.buttonStyle) ? "" : isRightToLeft() ? " < " : " > ");
            leftArrow.resetState();

            rightArrow.buttonStyle = isRightToLeft() ? "SLIDER-NEXT-NORMAL" : "SLIDER-PREV-NORMAL";
            rightArrow.buttonSelectStyle = rightArrow.buttonStyle;
            rightArrow.buttonDownStyle = isRightToLeft() ? "SLIDER-NEXT-DOWN" : "SLIDER-PREV-DOWN";
            rightArrow.setText(theme.contains(rightArrow.buttonStyle)? "" : isRightToLeft()? " > " : " < ");
            rightArrow.resetState();
        }
    }

    public final void onEvent(int type, Object data) {
        // Layout is skipped until both width and height are positive.
        if(type == 8 && getWidth() > 0 && getHeight2() > 0) {//On size changed.
            Rect bounds = getInnerBounds();
            int x = bounds.getX();
            int y = bounds.getY();
            if (leftArrow != null) {
                Dimension controlDim = leftArrow.getMinimumSize();
                // Vertical centring: with an inner height of 40 and an arrow 24 high, the arrow
                // sits 8 below the inner top.
                leftArrow.setBounds(x + bounds.getWidth() - controlDim.getWidth(), y + ((bounds.getHeight() - controlDim.getHeight()) >> 1),
                    controlDim.getWidth(), controlDim.getHeight());
                controlDim = rightArrow.getMinimumSize();

                rightArrow.setBounds(x, y + ((bounds.getHeight() - controlDim.getHeight()) >> 1),
                    controlDim.getWidth(), controlDim.getHeight());
                resetState();
                // The label spans the gap between the two arrows and is centred vertically by one
                // theme line height.
                valueLabel.setBounds(rightArrow.getWidth(),
                        (getHeight2() - getTheme().getLineHeight()) >> 1,
                        getWidth() - rightArrow.getWidth() - leftArrow.getWidth(),
                        getTheme().getLineHeight());
            } else {
                valueLabel.setBounds(0,
                        (getHeight2() - getTheme().getLineHeight()) >> 1,
                        getWidth(),
                        getTheme().getLineHeight());
            }
        }
    }

    TextLabel valueLabel;
    Button leftArrow, rightArrow;
    private final SlideView owner;

}
