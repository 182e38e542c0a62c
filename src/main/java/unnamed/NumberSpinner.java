/*
 * Numeric spinner made of a text field between two buttons whose listeners, DecrementCommand on
 * the left and IncrementCommand on the right, get the spinner and read its field and limits
 * through the static accessors. Left and right game actions fire the buttons, swapped in
 * right-to-left layout. Event 8 lays the three children out inside the inner bounds.
 */
package unnamed;

public final class NumberSpinner
  extends Widget
{
   private TextField text_field;
   private Button left_arrow_button;
   private Button right_arrow_button;
   private int minimum = 1;
   private int maximum = 100;

   private String fieldNormalStyle;
   private String fieldSelectedStyle;

   private String leftButtonStyle;
   private String leftButtonDownStyle;

   private String rightButtonStyle;
   private String rightButtonDownStyle;
   
   
   public NumberSpinner() {
			
	 text_field = new TextField();
	 text_field.setText("0");
	 text_field.setDirection(0);
	 add(text_field);
	 
	 text_field.setCharFilter(new NumberFilter(true));
	 left_arrow_button = new Button();
	 add(left_arrow_button);
	 left_arrow_button.addListener(new DecrementCommand(this));
	 right_arrow_button = new Button();
	 add(right_arrow_button);
	 right_arrow_button.addListener(new IncrementCommand(this));
	 
	 // Style names are captured after the children exist, so they hold the children's defaults
	 // that setState puts back.
	 fieldNormalStyle  = text_field.normalStyleName;
	 fieldSelectedStyle = text_field.selectedStyleName;
	 leftButtonStyle = left_arrow_button.buttonStyle;
	 leftButtonDownStyle = left_arrow_button.buttonDownStyle;
	 rightButtonStyle = right_arrow_button.buttonStyle;
	 rightButtonDownStyle = right_arrow_button.buttonDownStyle;
   }

   	 
	/**
	 * Restores the captured style names and resets each child before the superclass applies the
	 * spinner's own state.
	 */
	public final void setState(ValueStore id)
   				{
		
		text_field.normalStyleName = fieldNormalStyle;
		text_field.selectedStyleName = fieldSelectedStyle;
		text_field.resetState();
		left_arrow_button.buttonStyle = leftButtonStyle;
		left_arrow_button.buttonDownStyle = leftButtonDownStyle;
		left_arrow_button.resetState();
		right_arrow_button.buttonStyle = rightButtonStyle;
		right_arrow_button.buttonDownStyle = rightButtonDownStyle;
		right_arrow_button.resetState();
		super.setState(id);
   }

   
   public final void onEvent(int id, Object value)
   {
		super.onEvent(id, value);
		
		if(id == 8)
		
		{
			Rect local_rect = getInnerBounds();
			
			// Arrow text follows reading direction: in right-to-left layout the left button shows
			// > and the right one <.
			if(isRightToLeft())
				
			{
				left_arrow_button.setText("  >  ");
				right_arrow_button.setText("  <  ");
				
			} else {
				left_arrow_button.setText("  <  ");
				right_arrow_button.setText("  >  ");
			}

			Dimension local_dim = left_arrow_button.getMinimumSize();
			left_arrow_button.setBounds(local_rect.getX(), local_rect.getY(), local_dim.getWidth(), local_rect.getHeight());
			Dimension local_right_dim = right_arrow_button.getMinimumSize();
			right_arrow_button.setBounds(local_rect.getX() + local_rect.getWidth() - local_right_dim.getWidth(), local_rect.getY(), local_right_dim.getWidth(), local_rect.getHeight());

			// The field fills what the buttons leave, with a 10-pixel gap on each side; e.g. inner
			// width 200 and buttons 30 wide put it at x + 40 with width 120.
			text_field.setBounds(local_rect.getX() + local_dim.getWidth() + 10, local_rect.getY(), local_rect.getWidth() - local_dim.getWidth() - local_right_dim.getWidth() - 20, local_rect.getHeight());
		}
	}

	
   public final boolean handleKey(int keyCode, int gameAction)
   {
	   // Game actions 2 and 5 are Canvas.LEFT and Canvas.RIGHT, and only these are reported as
	   // handled.
	   if((gameAction == 2)  ||  (gameAction == 5))
		   
		   return true;
	   else
		   
		   return false;
   }

   
   public final void onKeyEvent(final int code, 
		   
		   int type, int value, boolean flag)
   
   {
	   super.onKeyEvent(code, type, value, flag);
	   
	   // Code 1 is a key press and value is the game action; e.g. LEFT fires the left,
	   // decrementing button in left-to-right layout and the right one in right-to-left.
	   if(code == 1)

	   {
		   switch (value)
		   {
		   
		   	case 2:
		   					
		   		if(!isRightToLeft())
		   		{
		   			left_arrow_button.fireEvent();
		   			
		   		} else {
		   			right_arrow_button.fireEvent();
		   		}
		   		
		   		break;
		   		
		   	case 5:
		   		if(isRightToLeft())
		   		{
		   			left_arrow_button.fireEvent();
		   			
		   		} else {
		   			right_arrow_button.fireEvent(); 
		   		}
		   		
		   		break;
		   }
	   }
   }

   
   public final void setMinimum(int minimum)
   {
	   this.minimum = minimum;
   }

   
   public final void setMaximum(int maximum)
   {
	   this.maximum = maximum;
   }


   /**
    * Width sums the three children and height is the tallest of them; the 20 pixels of gaps used
    * in layout are not added.
    */
   public final Dimension getMinimumSize()
   {
	   Dimension local_left_dim = left_arrow_button.getMinimumSize();
	   
	   Dimension local_right_dim = right_arrow_button.getMinimumSize();
	   
	   Dimension local_text_field_dim = text_field.getMinimumSize();
			   
	   return new Dimension(local_left_dim.getWidth() + local_right_dim.getWidth() + local_text_field_dim.getWidth(),

			   Math.max(Math.max(local_left_dim.getHeight(), local_right_dim.getHeight()), local_text_field_dim.getHeight()));
   }

   
   static TextField getCenterField(NumberSpinner spinner)
   {
	   return spinner.text_field;
   }

   
   static int getMinimum(NumberSpinner spinner)
   {
	   return spinner.minimum;
   }

   
   static int getMaximum(NumberSpinner spinner)
   {
    return spinner.maximum;
   }
}
