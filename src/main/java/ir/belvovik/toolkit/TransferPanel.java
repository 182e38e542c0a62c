/*
 * A back-enabled panel with bottom buttons that wraps a paged text view and adds send and font
 * buttons. Keys 3 and 9 act as shortcuts for those buttons. After the first layout with a real
 * size, the view jumps once to a start offset and can highlight a span there. The send button
 * opens a transfer menu whose choices are handled by `TransferNavigation`.
 */
package ir.belvovik.toolkit;

import javax.microedition.lcdui.Canvas;

import unnamed.Button;
import unnamed.PagedTextView;
import unnamed.SelectList;
import unnamed.TextLabel;

public final class TransferPanel
  extends NavigablePanel
{
  private Button fontButton;
  private Button sendButton;
  private int cursorPos;
  private String textValue;
  
  public TransferPanel(String text, boolean overlay, int offset, String highlight)
  {
    // Not inline, so the back button is placed in the bottom-right corner and the send and font
    // buttons run from the left.
    super(new PagedTextView(text, overlay), true, true, false);
    cursorPos = offset;
    textValue = highlight;
    
    // The labels "3" and "9" match the key shortcuts handled in `onKeyEvent`.
    sendButton = new Button("3");
    
    sendButton.addListener(new TransferMenuListener(this));
    addBarButton(sendButton);
    
    sendButton.buttonStyle = "TOOLKIT-SEND-NORMAL";
    sendButton.buttonDownStyle = "TOOLKIT-SEND-DOWN";
    sendButton.resetState();
    
    fontButton = new Button("9");
    
    fontButton.buttonStyle = "TOOLKIT-FONT-NORMAL";
    fontButton.buttonDownStyle = "TOOLKIT-FONT-DOWN";
    fontButton.resetState();
    
    fontButton.addListener(new FontChangeListener(this));
    addBarButton(fontButton);
  }
  
  public final void onKeyEvent(int type, int key, int gameAction, boolean injected)
  {
    super.onKeyEvent(type, key, gameAction, injected);
    if (type == 1)
    {
    
      if (key == Canvas.KEY_NUM3)
      {
        // Key 3 opens the menu directly, while key 9 fires the font button's own listener.
        openTransferMenu();
      }
      else if ((key == Canvas.KEY_NUM9) && 
        (fontButton != null)) {
        fontButton.fireEvent();
      }
    }
  }
  
  public final boolean isDismissable()
  {
    PagedTextView view = (PagedTextView)getContent();
    // Drag-to-back is allowed only when the text fits on a single page, so that horizontal drags
    // on longer text are not used for going back.
    return view.getPageCount() == 1;
  }
  
  public final void onEvent(int type, Object data)
  {
	  super.onEvent(type, data);
	  // Once laid out, jump to the initial cursor position a single time
	  if(type == 8 && getWidth() > 0 && getHeight2() > 0 && cursorPos >=0){
		  ((PagedTextView) getContent()).pageForOffset(cursorPos);
		  // The highlight uses the length of `textValue`, starting at the same offset.
		  if(textValue != null){
			  ((PagedTextView) getContent()).scrollToOffset(cursorPos, textValue.length());
		  }
		  // Setting the offset to -1 stops later layouts from jumping back to it.
		  cursorPos=-1;
	  }
  }
  
  public final void openTransferMenu()
  {
    LocalizedStrings strings = LocalizedStrings.getInstance();
    TransferScreen screen = new TransferScreen();
    TransferNavigation navigation = new TransferNavigation(this);
    screen.getContent().add(new TextLabel(strings.localize("transfer") + ":"));
    
    SelectList button;
    (button = screen.addButton(strings.localize("transfer.text.page"), "text")).setData("page");
    button.addListener(navigation);
    
    // The whole-text option appears only for texts shorter than 200 characters. The page option is
    // always offered.
    if (((PagedTextView)getContent()).getText().length() < 200)
    {
      (button = screen.addButton(strings.localize("transfer.text.total"), "text")).setData("total");
      button.addListener(navigation);
    }
    (button = screen.addButton(strings.localize("back"), "back")).setData("back");
    button.addListener(navigation);
    Midlet.instance.getPaging().addPage(screen);
  }
}
