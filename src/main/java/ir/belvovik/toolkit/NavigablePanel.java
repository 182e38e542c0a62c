/*
 * Wraps one content widget with a bottom bar of buttons (an optional back button, an optional
 * keyboard button and any added extras) and lays them all out on event 8. It can also swap that
 * bar for an on-screen keyboard panel. It turns the '0' key, key code -11 and a long horizontal
 * drag into back actions. `handlePointer` takes over pointer capture from child widgets so that it
 * can watch for drags. It still forwards each later pointer event to the child that first held the
 * capture.
 */
package ir.belvovik.toolkit;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.Button;
import unnamed.Dimension;
import unnamed.PointerCapture;
import unnamed.PlatformDetector;
import unnamed.StyleData;
import unnamed.Widget;

public class NavigablePanel
  extends Widget
{
  /**
   * The wrapped widget. It always sits at the top-left corner at full width, and only its height
   * changes with the keyboard and bar state.
   */
  private Widget content;
  private Button backButton;
  private boolean keyboardEnabled = false;
  private boolean buttonsOnBottom;
  /**
   * Bar widgets in the order they were added. In inline mode the back button is also put here, so
   * it is laid out along with the other bar buttons.
   */
  private Vector extras = new Vector();
  private boolean buttonsInline;
  private int dragStartX;
  /**
   * Set once a drag has triggered back, so that a single drag cannot fire back again.
   */
  private boolean dragged = false;
  /**
   * The child that held the pointer capture before this panel took it over. Later pointer events
   * are forwarded to it.
   */
  private Widget dragTarget = null;
  private LanguagePanel keyboardPanel = null;
  
  public NavigablePanel (Widget widget, boolean backable, boolean buttonsOnBottom, boolean buttonsInline)
  {
    this(widget, backable, buttonsOnBottom, buttonsInline, false);
  }
  
  public NavigablePanel (Widget widget, boolean backable, boolean buttonsOnBottom, boolean buttonsInline, boolean keyboardEnabled)
  {
    content = widget;
    add(widget);
    // A back button is created only when there is already at least one screen in the paging to
    // return to.
    if ((backable) && (Midlet.instance.getPaging().getScreenCount() > 0))
    {
      StyleData backStyle = getState().getResource("TOOLKIT_BACK_NORMAL");
      // When the themed back style exists, the button gets an empty label. Layout only relabels a
      // button whose text is not empty, so a styled button stays without text.
      backButton = new Button(backStyle == null ? getBackLabel() : "");
      if (backStyle != null)
      {
        backButton.buttonStyle = "TOOLKIT_BACK_NORMAL";
        backButton.buttonDownStyle = "TOOLKIT_BACK_DOWN";
        backButton.resetState();
      }
      backButton.addListener(new BackCommand(this));
      add(backButton);
    }
    // This call must come before `keyboardEnabled` is assigned. `addKeyboardButton` refuses to run
    // once the flag is true, and at this point the field still holds its initial false.
    if (keyboardEnabled) {
      addKeyboardButton();
    }
    this.keyboardEnabled = keyboardEnabled;
    this.buttonsOnBottom = buttonsOnBottom;
    this.buttonsInline = buttonsInline;
    // In inline mode the back button is appended after any keyboard button, so it is placed second
    // from the right edge rather than at the edge itself.
    if ((buttonsInline) && (backButton != null)) {
      if (extras == null) {
        extras = new Vector();
      }
      extras.addElement(backButton);
    }
  }
  
  public final void setButtonsOnBottom(boolean buttonsOnBottom)
  {
    this.buttonsOnBottom = buttonsOnBottom;
  }
  
  public final void showKeyboard()
  {
    // Does nothing unless the keyboard is enabled and no keyboard panel is showing. While the
    // panel is shown, the back button and every bar button are hidden, and `invalidate` makes the
    // next layout give the keyboard its space.
    if ((keyboardEnabled) && (null == this.keyboardPanel))
    {
      this.keyboardPanel = new LanguagePanel();
      this.keyboardPanel.setVisible(true);
      this.keyboardPanel.addListener(new KeyboardCloseListener(this));
      add(this.keyboardPanel);
      if (backButton != null) {
        backButton.setVisible(false);
      }
      Enumeration elements = extras.elements();
      while (elements.hasMoreElements())
      {
        ((Widget)elements.nextElement()).setVisible(false);
      }
      invalidate();
    }
  } 
  
  public final void hideKeyboard()
  {
    // Reverses `showKeyboard`: it removes and drops the panel, shows the hidden buttons again and
    // requests a new layout.
    if (keyboardPanel != null)
    {
      removeChild(keyboardPanel);
      keyboardPanel = null;
      if (backButton != null) {
        backButton.setVisible(true);
      }
      Enumeration elements = extras.elements();
      while (elements.hasMoreElements())
      {
        ((Widget)elements.nextElement()).setVisible(true);
      }
      invalidate();
    }
  }
  
  public final boolean addKeyboardButton()
  {
    // Returns false if the keyboard is already enabled or the platform reports no keyboard. A
    // panel built without the keyboard can still gain one later through this method.
    if ((!keyboardEnabled) && (PlatformDetector.getPlatform().hasKeyboard()))
    {
      keyboardEnabled = true;
      Button keyboardButton = new Button();
      keyboardButton.addListener(new ShowKeyboardAction(this));
      addBarButton(keyboardButton);
      keyboardButton.buttonStyle = "TOOLKIT-KEYBOARD";
      keyboardButton.buttonSelectStyle = "TOOLKIT-KEYBOARD-SELECT";
      keyboardButton.buttonDownStyle = "TOOLKIT-KEYBOARD-DOWN";
      // The styles are assigned after the button has been added, and `resetState` makes the button
      // pick them up.
      keyboardButton.resetState();
      return true;
    }
    return false;
  }
  
  public final LanguagePanel getKeyboardPanel()
  {
    return this.keyboardPanel;
  }
  
  public final void addBarButton(Widget widget)
  {
    // The null check covers the case where a constructor call reaches this method before the field
    // initializer has run.
    if (this.extras == null) {
      this.extras = new Vector();
    }
    this.extras.addElement(widget);
    add(widget);
  }
  
  public final Widget getContent()
  {
    return this.content;
  }
  
  /**
   * Picks one of two labels depending on whether the current paging reports itself as scrollable.
   */
  public String getBackLabel()
  {
    return Midlet.instance.getPaging().isScrollable() ? "0>" : "<0";
  }
  
  public void onEvent(int type, Object data)
  {
    if (type == 8)
    {
      // Button size example: a line height of 20 gives 30. A 240 by 320 panel gives min(240, 320)
      // / 5 = 48. The cap is 50, so the buttons are 30 pixels square.
      int fontHeight = getTheme().getLineHeight();
      int buttonSize = Math.min(Math.min((int)(fontHeight * 1.5), Math.min(getWidth(), getHeight2()) / 5), 50);
      int contentHeight;
      if ((keyboardPanel != null) && (keyboardPanel.getKeypad() != null))
      {
        int keyboardWidth = getWidth();
        int keyboardHeight;
        // The keyboard takes at most three fifths of the height once it needs more than half
        if ((keyboardHeight = keyboardPanel.getPreferredHeight(keyboardWidth)) > getHeight2() >> 1) {
          keyboardHeight = getHeight2() * 3 / 5;
        }
        // Example: on a panel 320 high, a keyboard that prefers 200 is more than 160, so it is cut
        // to 192 and the content gets the top 128.
        contentHeight = getHeight2() - keyboardHeight;
        // Because of operator precedence, the subtraction happens before the shift. The keyboard
        // width equals the panel width here, so x comes out as 0.
        int keyboardX = getWidth() - keyboardWidth >> 1;
        keyboardPanel.setBounds(keyboardX, getHeight2() - keyboardHeight, keyboardWidth, keyboardHeight);
      }
      else
      {
        // With the keyboard showing, no space is kept for the bar buttons because they are hidden.
        // Otherwise the bottom strip is reserved only when buttons sit on the bottom.
        contentHeight = getHeight2() - (buttonsOnBottom ? buttonSize : 0);
      }
      content.setBounds(0, 0, getWidth(), contentHeight);
      if ((backButton != null) && (backButton.getText().length() > 0)) {
        backButton.setText(getBackLabel());
      }
      if (buttonsInline)
      {
        if (extras != null)
        {
          // Extra buttons are laid out from the right edge leftwards
          int offset = 0;
          // Each button keeps its own minimum width. Example: with widths 40 and 30 on a 240-wide
          // panel, the first sits at x = 200 and the second at x = 170.
          for (int index = 0; index < extras.size(); index++)
          {
            Widget widget = (Widget)extras.elementAt(index);
            Dimension size = widget.getMinimumSize();
            offset += size.getWidth();
            widget.setBounds(getWidth() - offset, getHeight2() - buttonSize, size.getWidth(), buttonSize);
          }
          return;
        }
      }
      else
      {
        if (backButton != null) {
          // In non-inline mode the back button gets a square in the bottom-right corner, while the
          // extras are placed from the left edge.
          backButton.setBounds(getWidth() - buttonSize, getHeight2() - buttonSize, buttonSize, buttonSize);
        }
        if (extras != null)
        {
          int offset = 0;
          for (int index = 0; index < extras.size(); index++)
          {
            Widget widget = (Widget)extras.elementAt(index);
            // Each extra is at least one button size wide and is placed directly to the right of
            // the one before it.
            int width = Math.max(widget.getMinimumSize().getWidth(), buttonSize);
            widget.setBounds(offset, getHeight2() - buttonSize, width, buttonSize);
            offset += width;
          }
        }
      }
    }
    else if (type == 11)
    {
      // Event 11 hands focus to the wrapped content.
      content.requestFocus();
    }
  }
  
  public void dispatchKey(int type, int key, int gameAction, boolean injected)
  {
    boolean handled = false;
    Widget focused;
    // The '0' key means back only when no focused child consumed it. Only this case is marked
    // handled, so every other key, including -11, still reaches the parent dispatcher.
    if (((focused = content.getFocusedChild()) == null || !focused.handleKey(key, gameAction)) && (type == 1) && (key == '0'))
    {
      Midlet.instance.back();
      handled = true;
    }
    if ((type == 1) && (key == -11)) {
      Midlet.instance.doCommand("back", null);
    }
    if (!handled) {
      super.dispatchKey(type, key, gameAction, injected);
    }
  }
  
  public final void onPointerEvent(int type, int x, int y, int value)
  {
    switch (type)
    {
    case 7: 
      // A horizontal drag over a quarter of the width goes back
      if ((isDismissable()) && (!dragged)
          && (x - dragStartX) * (Midlet.instance.getCanvas().isReversed() ? -1 : 1) > getWidth() / 4)
      {
        Midlet.instance.doCommand("back", null);
        dragged = true;
        dragStartX = x;
      }
      break;
    }
  }
  
  public final void handlePointer(int type, int x, int y, long time, PointerCapture event)
  {
    super.handlePointer(type, x, y, time, event);
    // On type 4 the panel becomes the capture target, keeping the original target and start point.
    // If the capture was already this panel, it clears the forward target instead, so later events
    // are not sent back to itself.
    if (type == 4)
    {
      if (equals(event.target))
      {
        dragTarget = null;
        return;
      }
      dragTarget = event.target;
      dragStartX = event.startX;
      dragged = false;
      event.setTarget(this, event.startX, event.startY);
    }
    else if (dragTarget != null)
    {
      // Every non-4 pointer event is passed on to the original child, so that child still handles
      // taps and scrolling.
      dragTarget.handlePointer(type, x, y, time, event);
    }
  }
  
  /**
   * Subclasses return false to turn off drag-to-back.
   */
  public boolean isDismissable()
  {
    return true;
  }
}
