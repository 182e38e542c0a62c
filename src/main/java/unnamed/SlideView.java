package unnamed;

/**
 * A view that slides between pages horizontally, driven by a page navigator,
 * keys and swipes.
 */
public class SlideView extends Widget {

    /**
     * The slide in progress: 0 none, 1 and 2 the two slide directions.
     */
    private int slideDirection = 0;
    /**
     * Are automatic slide movements paused?
     */
    private boolean paused;

    /** A slider bar .*/
    private SliderControl sliderBar;

    /**
     * The last time the slider label was shown.
     */
    private long lastTouchTime;

    /** The page navigator. */
    private PageNavigator pager;

    /** The drag start X-axis value.*/
    private int dragStartX;

    /** The focused child that receiving events while dragging.*/
    private Widget focusedChild = null;

    /**
     * The transition mode; in modes 2 and 3 the page contents also move by
     * half the page offset, in mode 3 only along x.
     */
    private int transitionMode;

    /** Slider transparent overlay mode. */
    private final boolean sliderOverlay;

    /** The current center visible page.*/
    private Widget currentChild = null;

    /** the internal slided pages. */
    private SlidePage pageA, pageB;

    /**
     * Creates the SlideView.
     */
    public SlideView() {
        // No pager, slider bar shown, not overlaid, transition mode 2.
        this(null, true);
    }

    /**
     * Creates the SlideView.
     * @param pager the page navigator.
     * @param slider true to enable use of the slider bar.
     */
    public SlideView(PageNavigator pager, boolean slider) {
        this(pager, slider, false,2);
    }

    /**
     * Creates the SlideView.
     * @param pager the page navigator.
     * @param slider true to enable use of the slider bar.
     * @param overlay true to overlay the slider bar above the
     * displayed page.
     * @param transitionMode the transition mode.
     */
    public SlideView(PageNavigator pager, boolean slider, boolean overlay,int transitionMode) {
        this.pager = pager;
        pageA = new SlidePage(this,null);
        add(pageA);
        pageB = new SlidePage(this,null);
        add(pageB);
        if (slider) {
            sliderBar = new SliderControl(this);
            add(sliderBar);
        }
        this.transitionMode = transitionMode;
        sliderOverlay = overlay;
    }

    /**
     * CAll back from children events.
     *
     * @param type the event ID.
     * @param data any extra info.
     */
    public final void onEvent(int type, Object data) {
        if(8 == type) { //on size changed.
            Rect bounds = getInnerBounds();
            int x = bounds.getX(), y = bounds.getY(), width = bounds.getWidth(), height = bounds.getHeight();
            if (width > 0 && height > 0) {
                if (sliderBar != null) {
                    // The bar spans the full width at the top, at its minimum height.
                    sliderBar.setBounds(0, 0, getWidth(), sliderBar.getMinimumSize().getHeight());
                    // In overlay mode the pages start below the bar and lose its height.
                    if(sliderOverlay){
                        y += sliderBar.getHeight2();
                        height -= sliderBar.getHeight2();
                    }
                }
                // place the pages according to the slide in progress
                if (slideDirection == 1) {
                    pageA.setBounds(x , y, width, height);
                    pageB.setBounds(x+width, y, width, height);
                }else if (slideDirection == 2) {
                    pageA.setBounds(x-width,y,width,height);
                    pageB.setBounds(x,y,width,height);
                } else {
                    pageA.setBounds(x - (pageA.getX() == x ? 0:width), y,width, height);
                    pageB.setBounds(x + (pageB.getX() == x ? 0:width), y, width, height);
                }
            }
            // A resize ends any slide in progress, because the pages have just been snapped to
            // their final places.
            slideDirection = 0;
            if(sliderBar != null && pager != null) {
                sliderBar.valueLabel.setText(pager.pageFraction());
            }
        } else if(11 == type){
            if(currentChild != null && currentChild.isFocusable()){
                currentChild.requestFocus();
            }
        }
    }

    /**
     * Slides to the next child.
     *
     * @return the page slided to.
     */
    public final Widget slideToNext() {
        // This direction takes the pager's previous page, and slideToPrevious takes the next one.
        // handleKey and dispatchKey pair them the same way.
        if (pager != null && pager.hasPrevious()) {
            Widget child = pager.previous();
            // When idle with pageA in view, the pages are first swapped in position so pageA can
            // slide in from the left.
            if (slideDirection == 0) {
                final Rect bounds = getInnerBounds();
                final int x = bounds.getX();
                final int y = bounds.getY() + ((sliderBar != null && sliderOverlay)?sliderBar.getHeight2():0);
                if (pageA.getX() == x) {
                    pageA.setPosition(x - pageA.getWidth(), y);
                    pageB.setPosition(x, y);
                    pageA.showContent(pageB);
                }
            }
            pageA.showContent(child);
            slideDirection = 1;
            updateFromPager();
            currentChild = child;
            // Focus moves to the new page only while this view holds focus.
            if (child.isFocusable() && hasFocus()) {
                child.requestFocus();
            }
            if (sliderBar != null) {
                sliderBar.leftArrow.setVisible(pager == null || pager.hasNext());
                sliderBar.rightArrow.setVisible(pager == null || pager.hasPrevious());
            }
            pageA.setVisible(true);
            pageB.setVisible(true);
            return child;
        }
        return null;
    }

    /**
     * Slides to the previous child.
     *
     * @return the page slided to.
     */
    public final Widget slideToPrevious() {
        if (pager != null && pager.hasNext()) {
            Widget child = pager.next();
            slideTo(child);
            return child;
        }
        return null;
    }

    private void updateFromPager(){
        // Needs a pager; it is read without a null check.
        showLabel(pager.pageFraction());
    }

    /**
     * Tells the slide view to slide to the specified child.
     *
     * @param child the child to slide to.
     */
    public void slideTo(Widget child) {
        if (child == null) {
            throw new IllegalArgumentException("null");
        }
        final Rect bounds = getInnerBounds();
        final int x = bounds.getX();
        final int y = bounds.getY() + ((sliderBar != null && sliderOverlay)?sliderBar.getHeight2():0);
        // Mirror of slideToNext: when idle with pageB in view, pageA takes x and pageB moves one
        // width right before pageB slides in.
        if (slideDirection == 0 && pageB.getX() == x) {
            pageA.setPosition(x, y);
            pageB.setPosition(x + pageB.getWidth(), y);
            pageA.showContent(pageB);
        }
        pageB.showContent(child);
        slideDirection = 2;
        updateFromPager();
        currentChild = child;
        if (child.isFocusable() && hasFocus()) {
            child.requestFocus();
        }
        if (sliderBar != null) {
            sliderBar.leftArrow.setVisible(pager == null || pager.hasNext());
            sliderBar.rightArrow.setVisible(pager == null || pager.hasPrevious());
        }
        pageA.setVisible(true);
        pageB.setVisible(true);
    }

    /**
     * Set the label slider showing text.
     */
    public final void showLabel(String text) {
        if (sliderBar != null) {
            if (text != null) {
                sliderBar.valueLabel.setText(text);
            }
            // A bar that has drifted above the top is put back and shown.
            if (sliderBar.getY() < 0){
                sliderBar.setPosition(0,0);
                sliderBar.setVisible(true);
            }
        }
        // Restarts the 3000 ms countdown after which updateChildren slides the bar away.
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Handles a low level key event; the left and right keys slide the pages
     * when the focused child does not use them.
     */
    public final void dispatchKey(int type, int keyCode, int gameAction, boolean injected) {
        if (pager != null && 1 == type) {
            Widget w = getFocusedChild();
            // The focused child gets the key first, and the view slides only if the child does not
            // consume it. In right-to-left layout the two directions swap. The return keeps the
            // key from reaching super.
            if (gameAction == 2 && ((w == null) || !w.handleKey(keyCode, gameAction))) {
                if (isRightToLeft()) {
                    slideToPrevious();
                } else {
                    slideToNext();
                }
                return;
            } else if (gameAction == 5 && ((w == null) || !w.handleKey(keyCode, gameAction))) {
                if (isRightToLeft()) {
                    slideToNext();
                } else {
                    slideToPrevious();
                }
                return;
            }
        }
        super.dispatchKey(type, keyCode, gameAction, injected);
    }

    /**
     * Sets a page options and actions provider.
     *
     * @param p the new page navigator.
     */
    public final void setPager(PageNavigator p) {
        pager = p;

    }

    public final void handlePointer(int id, int x, int y,long timestamp,PointerCapture ev) {
        super.handlePointer(id, x, y,timestamp,ev);
        // onPointerEvent treats ids 4 and 7 as drag start and drag. Both refresh the page label.
        if ((id == 4 || id == 7) && pager != null) {
            showLabel(pager.pageFraction());
        }
        // On the first down over a child, that child is remembered and the capture is retargeted
        // to this view. Later pointer events arrive here and are forwarded to the child.
        if (id == 4) { // remember first-down target for drag
            if (this.equals(ev.target)) {
                focusedChild = null;
            } else {
                focusedChild = ev.target;
                dragStartX = ev.startX;
                ev.setTarget(this, ev.startX, ev.startY);
            }

        } else if (focusedChild != null) {
            focusedChild.handlePointer(id,x,y,timestamp,ev);
        }
    }

    public final void onPointerEvent(int code,int x,int y, int keyCode) {
        if (pager == null) {
            return;
        }
        if (code == 4) {
            dragStartX = x;
            if(pager != null) {
                showLabel(pager.pageFraction());
            }
        } else if (code == 7) {
            // When dispatchTouch returns true, the drag does not slide the pages.
            if (dispatchTouch(x, y, 1)) {
                return;
            }
            int delta;
            // A drag of more than half the width slides once. dragStartX then resets, so a
            // continuing drag is measured from here. For example, width 320 gives a threshold of
            // 160, and a drag from 250 to 80 gives delta 170. The sign is flipped in right-to-left
            // layout.
            int halfWidth = getWidth() >> 1;
            if ((delta = (dragStartX - x) * (isRightToLeft() ? -1 : 1)) > halfWidth) {
                slideToPrevious();
                dragStartX = x;
                return;
            }
            if (delta < -halfWidth) {
                slideToNext();
                dragStartX = x;
                return;
            }
        }
    }

    /** pause automatic mlidemovements.*/
    public final void pause(){
        this.paused = true;
    }

    /** resume automatic slide movements at the next  update.*/
    public final void resume(){
        this.paused = false;
    }

    public final void updateChildren() {
        super.updateChildren();
        // While paused, pages and the slider bar stay put, but super.updateChildren still runs.
        if(paused){
            return;
        }
        if (slideDirection == 1) {
            int newPos = -pageA.getX();
            // The step is small far from the target and grows near the middle. For example, width
            // 320 and pageA at -320 give 320 - 10 = 310 > 160, so the step is 10. At -160 the step
            // is 155, then 5, landing exactly on 0.
            if ((newPos = newPos - (newPos >> 5)) > (pageA.getWidth() >> 1)) {
                newPos = pageA.getWidth() - newPos;
            }
            lockPaint();

            pageA.setPosition(pageA.getX() + newPos, pageA.getY());
            pageB.setPosition(pageB.getX() + newPos, pageB.getY());
            // Contents trail at half their page's offset. For example, pageA at -160 puts its
            // child at -80, and mode 3 keeps y at 0.
            if (transitionMode == 2 || transitionMode == 3) {
                if (pageA.child != null) {
                    pageA.child.setPosition(pageA.getX() >> 1, transitionMode == 3 ? 0 : pageA.getX() >> 1);
                }
                if (pageB.child != null) {
                    pageB.child.setPosition(pageB.getX() >> 1, transitionMode == 3 ? 0 : pageB.getX() >> 1);
                }
            }
            releaseLock(true);

            // The slide ends when pageA reaches x 0. The page that slid out is hidden.
            if (pageA.getX() == 0) {
                pageB.setVisible(false);
                slideDirection = 0;
            }
        } else if (slideDirection == 2) {
            // Mirror of direction 1: pageB moves left from one width right of 0 toward 0, with the
            // same step curve.
            int newPos = pageB.getX();
            if ((newPos = newPos - (newPos >> 5)) > (pageB.getWidth() >> 1)) {
                newPos = pageB.getWidth() - newPos;
            }
            lockPaint();
            pageA.setPosition(pageA.getX() - newPos, pageA.getY());
            pageB.setPosition(pageB.getX() - newPos, pageB.getY());
            if (transitionMode == 2 || transitionMode == 3) {
                if (pageA.child != null) {
                    pageA.child.setPosition(pageA.getX() >> 1, transitionMode == 3 ? 0 : pageA.getX() >> 1);
                }
                if (pageB.child != null) {
                    pageB.child.setPosition(pageB.getX() >> 1, transitionMode == 3 ? 0 : pageB.getX() >> 1);
                }
            }
            releaseLock(true);
            if (pageB.getX() == 0) {
                pageA.setVisible(false);
                slideDirection = 0;
            }
        } else if (slideDirection == 0 && !sliderOverlay) {
            if (lastTouchTime == 0 || sliderBar == null) {
                return;
            }
            // After 3000 ms without a touch, the bar rises 2 pixels per update. Once fully above
            // the top it is hidden and the countdown is cleared.
            if (System.currentTimeMillis() - lastTouchTime > 3000) {
                int y = sliderBar.getY();
                sliderBar.setPosition(sliderBar.getX(),y-2);
                if (y < -sliderBar.getHeight2()){
                    if (sliderBar != null) {
                        sliderBar.setVisible(false);
                    }
                    lastTouchTime = 0;
                }
            }
        }
    }

    /** Shows the slider at the top of the view. */
    public final void showSlider() {
        // Calling it again while a bar exists does nothing.
        if (sliderBar == null) {
            sliderBar = new SliderControl(this);
            add(sliderBar);
            invalidate();
        }
    }

    /** Hides the slider. */
    public final void hideSlider() {
        if (sliderBar != null) {
            removeChild(sliderBar);
            sliderBar = null;
            invalidate();
        }
    }

    /**
     * Returns true only when the pager has a page in the direction dispatchKey would slide for
     * this action. Without a pager, or for other actions, it returns false.
     */
    public final boolean handleKey(int keyCode, int gameAction) {
        if (pager == null) {
            return false;
        }
        if (gameAction == 2) {
            if (isRightToLeft()) {
                return pager.hasNext();
            } else {
                return pager.hasPrevious();
            }
        } else if (gameAction == 5) {
            if (isRightToLeft()) {
                return pager.hasPrevious();
            } else {
                return pager.hasNext();
            }
        } else {
            return false;
        }
    }

}
