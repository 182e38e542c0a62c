/*
 * Full-screen canvas that hands painting, keys, pointer input, visibility and resizing to one
 * Engine created with it. Key callbacks become action codes 1 press, 2 release and 3 repeat. A
 * pointer press goes through the engine, which can leave a target in the shared PointerCapture,
 * and drags and the release then go straight to that target until it is cleared.
 */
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
	   
	  // Size is read after switching to full screen; later changes reach the engine through
	  // sizeChanged.
	  engine.setBounds(0, 0, this.getWidth(), this.getHeight());
  }

  public final void setScreen(Widget screen)
  {
     engine.setScreen(screen);
  }

  
  public final void pushScreen(Widget screen, int animation)
  {
     engine.pushScreen(screen, animation);
  }

  
  public final void popScreen(Widget screen)
  {
     engine.popScreen(screen);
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
       
       // The game action comes from BackgroundTask when the caller says keys are already mapped,
       // or when getGameAction throws for an unknown code.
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

   public void pointerPressed(int x, int y)
   {
      // A press that arrives while a target is still held first releases it, so that target gets
      // its release before a new press is handled.
      if(pointerState.target != null) {
    	  
    	  pointerReleased(x, y);
      }
      
      engine.handlePointer(4, x, y, 0L, pointerState);
      // The press leaves an origin in startX and startY, which becomes x minus that value; e.g. a
      // press at 30 with 10 stored gives 20, and a drag to 35 reaches the target as 15.
      pointerState.startX = x - pointerState.startX;
      pointerState.startY = y - pointerState.startY;
   }

   public void pointerReleased(int x, int y)
   {
	   if(pointerState.target != null)
        {
		   pointerState.target.handlePointer(5, x - pointerState.startX, y - pointerState.startY, System.currentTimeMillis(), null);
		   pointerState.target = null;
        }
   }

   public void pointerDragged(int x, int y)
   {
      if(pointerState.target != null) {
    	  
         pointerState.target.handlePointer(7, x - pointerState.startX, y - pointerState.startY, 0L, null);
        }
   }

   public void showNotify()
   {
      engine.postEvent(9, null);
   }

   public void hideNotify()
   {
   }

   public void sizeChanged(int width, int height)
   {
      engine.setBounds(0, 0, width, height);
   }

   
   public final void setTheme(TextRenderer theme)
   {
      engine.setTheme(theme);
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
