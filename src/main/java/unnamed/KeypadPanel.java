package unnamed;

/**
 * A keypad panel grid of keys.
 */
public final class KeypadPanel extends BaseWidget implements EventListener, KeyListener {

    /**
     * All a child keys and controlls.
     */
    private KeyRepeater[] keys;

    /**
     * The number of rows of children.
     */
    private int rows;

    /**
     * The number of control keys at the last row.
     */
    private int controlKeyCount;
    /**
     * Are we in the alternative (numbers) mode?
     */
    private boolean shifted = false;
    /**
     * Are we in uppercase mode?
     */
    private boolean upperCase = false;
    /**
     * The lowercase keys label names.
     */
    private String[] lowerLabels;
    /**
     * The uppercase keys label names.
     */
    private String[] upperLabels;
    /**
     * The alternattive mode lowercase keys label names.
     */
    private final String[] lowerAltLabels;
    /**
     * The alternattive mode uppercase keys label names.
     */
    private final String[] upperAltLabels;
    /**
     * Creates the KeyPad.
     * @param owner the main canvas.
     * @param rows the number of keys rows, excluding the last row of controll
     * keys.
     */
    public KeypadPanel(MainCanvas owner,
            String emptyText,
            int rows,
            String[] lowerLabels,
            String[] upperLabels,
            String[] _lowerAltLabels,
            String[] _upperAltLabels) {
        // Rows count only the letter rows; one more row of control keys is always added below
        // them.
        super(owner);
        this.rows = rows;
        this.lowerLabels = lowerLabels;
        this.upperLabels = upperLabels;
        this.lowerAltLabels = _lowerAltLabels;
        this.upperAltLabels = _upperAltLabels;
        // Control keys come after the letter keys in the keys array, in this order. onEvent widens
        // the keys labelled " ", "Enr" and "Del" by their text.
        final String[] controlLabels = {"A", "12", " ", "Enr","\u2190","\u2192", "Del"};
        // Parallel to controlLabels. A 0 gives the key null codes, which makes run() treat it as a
        // mode or navigation control. The third KeyRepeater argument is true for those keys and
        // for -8.
        final int[] keyCodes = {0, 0,' ','\n',0,0,-8};
        controlKeyCount = controlLabels.length;

        // Indices below lowerLabels.length hold the letter keys that setLabels rewrites. The
        // control keys sit after them.
        keys = new KeyRepeater[lowerLabels.length + controlLabels.length];
        for (int i = 0; i < lowerLabels.length; i++) {
            String key = lowerLabels[i];
            KeyRepeater button = new KeyRepeater(key, toCodePoints(key), false);
            button.addListener(this);
            keys[i] = button;
            add(button);
        }

        for (int i = 0; i < controlLabels.length; i++) {
            KeyRepeater button = new KeyRepeater(controlLabels[i], keyCodes[i] == 0? null:new int[]{keyCodes[i]}, keyCodes[i] == 0 || keyCodes[i]==-8);
            button.addListener(this);
            keys[lowerLabels.length + i] = button;
            add(button);
        }
    }

    private static int[] toCodePoints(String key) {
        char[] chars;
        // Each UTF-16 char becomes its own entry, so a surrogate pair gives two codes, not one
        // code point.
        int[] cps = new int[(chars=key.toCharArray()).length];
        for (int i = 0; i < chars.length; i++) {
            cps[i] = chars[i];
        }
        return cps;
    }

    /**
     * Sends a key event to the canvas as if it came from the low level
     * input handler.
     *
     * @param key the key pressed.
     * @param keyState the key event type.
     * @param keyCode the key code.
     */
    public final void refreshKey(Object key, int keyState, int keyCode) {
        // Only events whose source is a KeyRepeater reach the canvas. Others are ignored.
        if (key instanceof KeyRepeater) {
            getCanvas().dispatchKey(keyState,keyCode,true);
        }
    }
    
    public final boolean isRightToLeft() {
        return false;
    }

    /**
     * The keypad height for the given width: half the width less the side insets.
     */
    public final int getPreferredHeight(int lineOffset) {
        final Insets in = getPainter();
        // The inner width is rounded down to a multiple of 10 before halving. For example, width
        // 330 with insets 5 and 5 gives 320 / 10 * 5 = 160, and 325 also gives 160.
        return ((lineOffset - in.left - in.right) / 10) * 5;
    }

    public final void onEvent(int type, Object data) {
        if (type == 8) { //on size changed.
            final Rect bounds = getInnerBounds();
            final int x = bounds.getX();
            final int y = bounds.getY();
            final int width = bounds.getWidth();
            final int height = bounds.getHeight();

            // Letter keys are laid out as rows x columnCount. For example, 30 labels in 3 rows
            // give 10 columns. The label count is expected to be a multiple of rows.
            final int columnCount = lowerLabels.length / rows;
            final int rowHeight = height / (rows + 1);
            final int keyWidth = width / columnCount;
            int sx, sy = y;
            // The width the control row leaves unused is shared by the three wide keys. For
            // example, 10 columns, 7 controls and keyWidth 32 give 3 * 32 / 3 = 32 extra each.
            int controlExtraWidth = ((columnCount - controlKeyCount) * keyWidth) / 3;
            for (int row = 0, keyNumber=0; row < rows + 1; row++) {
                sx = x;
                for (int column = 0; column < ((rows == row) ? controlKeyCount : columnCount); column++) {
                    String text = keys[keyNumber].getText();
                    int actualKeyWidth = keyWidth;
                    if (text.equals(" ") || text.equals("Enr") || text.equals("Del")) {
                        actualKeyWidth = keyWidth + controlExtraWidth;
                    }
                    keys[keyNumber].setBounds(sx,sy+rowHeight*row, actualKeyWidth,rowHeight);
                    sx += actualKeyWidth;
                    keyNumber++;
                }
            }
        }
    }

    public final void run(Event e) {
        if (e.getSource() instanceof KeyRepeater) {
            KeyRepeater key = (KeyRepeater) e.getSource();
            // Keys that carry codes are not handled here. Only code-less keys switch labels or
            // send navigation keys.
            if (key.getKeyCodes() == null) { //see if it is a control that  change keys
                // Each toggle flips its own label, so the next press takes the opposite branch.
                // upperCase and shifted together choose one of the four label sets.
                if ("A".equals(key.getText())) {
                    upperCase = true;
                    setLabels(shifted ? upperAltLabels : upperLabels);
                    key.setText("a");
                } else if ("a".equals(key.getText())) {
                    upperCase = false;
                    setLabels(shifted ? lowerAltLabels : lowerLabels);
                    key.setText("A");
                } else if ("12".equals(key.getText())) {
                    shifted = true;
                    setLabels(upperCase ? upperAltLabels : lowerAltLabels);
                    key.setText("ab");
                } else if ("ab".equals(key.getText())) {
                    shifted = false;
                    setLabels(upperCase ? upperLabels : lowerLabels);
                    key.setText("12");
                } else if ("Clr".equals(key.getText())) {
                    // Each navigation press sends key state 1 and then key state 2 for the same
                    // code.
                    refreshKey(key, 1, -8);
                    refreshKey(key, 2, -8);
                } else if ("\u2191".equals(key.getText())){ //up
                    refreshKey(key, 1, -1);
                    refreshKey(key, 2, -1);
                } else if ("\u2193".equals(key.getText())){ // down
                    refreshKey(key, 1, -2);
                    refreshKey(key, 2, -2);
                } else if ("\u2190".equals(key.getText())){ //backward
                    refreshKey(key, 1, -4);
                    refreshKey(key, 2, -4);
                } else if ("\u2192".equals(key.getText())){ //forward
                    refreshKey(key, 1, -3);
                    refreshKey(key, 2, -3);
                }
            }
        }
    }

    /**
     * labels may be no longer than lowerLabels. A longer array would reach into the control keys.
     */
    private void setLabels(String[] labels) {
        for (int i = 0; i < labels.length; i++) {
            keys[i].setText(labels[i]);
            keys[i].setKeyCodes(toCodePoints(labels[i]));
        }
    }
}
