package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MainCanvas
  extends Canvas
{
	private Engine engine;
	private PointerCapture pointerState;
	private Vector listeners = new Vector();
	
	  
	public MainCanvas()
	{
	   this(true);
   }

	private MainCanvas(boolean fullscreen_flag) {
	   
	  engine = new Engine(this);
	  pointerState = new PointerCapture(this);
	  setFullScreenMode(true);
	   
	  engine.setBounds(0, 0, this.getWidth(), this.getHeight());
  }

  public final void setScreen(Widget screen)
  {
     engine.setScreen(screen);
  }

  
  public final void pushScreen(Widget paramScreen, int paramAni)
  {
     engine.pushScreen(paramScreen, paramAni);
  }

  
  public final void popScreen(Widget paramScreen)
  {
     engine.popScreen(paramScreen);
  }

   public void paint(Graphics graph)
   {
      engine.paint(graph);
   }

   public void keyPressed(int keyCode)
   {
	   dispatchKey(1, keyCode, false);
   }

   public void keyReleased(int keyCode)
   {
      dispatchKey(2, keyCode, false);
   }

   public void keyRepeated(int keyCode)
   {
	   dispatchKey(3, keyCode, false);
   }

   public final void dispatchKey(int action, int keyCode, boolean gameKeysMapped)
   {
	   int gameAction;
       
       if(gameKeysMapped) {
           gameAction = BackgroundTask.mapKeyCode(keyCode);
       }
       else {        
    	   try{   
    		   gameAction = getGameAction(keyCode);
           }
    	   catch(Exception ex){
               gameAction = BackgroundTask.mapKeyCode(keyCode);
           }
          
       }

      engine.dispatchKey(action, PlatformDetector.getPlatform().mapKeyCode(keyCode), gameAction, gameKeysMapped);
     
   }

   public void pointerPressed(int paramInt1, int paramInt2)
   {
      if(pointerState.target != null) {
    	  
    	  pointerReleased(paramInt1, paramInt2);
      }
      
      engine.handlePointer(4, paramInt1, paramInt2, 0L, pointerState);
      pointerState.startX = paramInt1 - pointerState.startX;
      pointerState.startY = paramInt2 - pointerState.startY;
   }

   public void pointerReleased(int paramInt1, int paramInt2)
   {
	   if(pointerState.target != null)
        {
		   pointerState.target.handlePointer(5, paramInt1 - pointerState.startX, paramInt2 - pointerState.startY, System.currentTimeMillis(), null);
		   pointerState.target = null;
        }
   }

   public void pointerDragged(int paramInt1, int paramInt2)
   {
      if(pointerState.target != null) {
    	  
         pointerState.target.handlePointer(7, paramInt1 - pointerState.startX, paramInt2 - pointerState.startY, 0L, null);
        }
   }

   public void showNotify()
   {
      engine.postEvent(9, null);
   }

   public void hideNotify()
   {
   }

   public void sizeChanged(int paramInt1, int paramInt2)
   {
      engine.setBounds(0, 0, paramInt1, paramInt2);
   }

   
   public final void setTheme(TextRenderer paramTheme)
   {
      engine.setTheme(paramTheme);
   }

   public final void applyDirection(int direction)
   {
      engine.applyDirection(direction);
   }

   
   public final boolean isReversed()
   {
      return engine.isRightToLeft();
   }

   public final boolean isActive()
   {
      return engine.isActive();
   }

   static Vector getListeners(MainCanvas mcanvas)
   {
	   return mcanvas.listeners;
   }
}
