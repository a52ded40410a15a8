/*
 * Hosts a GameRenderer and turns Android touch events into native calls with action 0 for up, 1
 * for down and 2 for move, plus integer pixel coordinates and a pointer id. On API 14 and later, a
 * static list of pointer ids is kept, so that a new first-finger down or a cancel can send an up
 * for every pointer still held. On earlier APIs, the pointer index bits are decoded by hand
 * instead. Gaining window focus resumes the native side, and losing it pauses all sounds and then
 * the native side. The surface size is recorded in static fields.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.ListIterator;

class GameGLSurfaceView
  extends GLSurfaceView
{
  /**
   * Ids of pointers reported down and not yet released. The list is static, so every instance
   * shares it.
   */
  private static ArrayList activePointers = new ArrayList();
  GameRenderer renderer;
  /**
   * -1 until the first onSizeChanged.
   */
  public static int surfaceWidth = -1;
  public static int surfaceHeight = -1;
  
  public static int windowId = 0;
  public static int sessionState = 0;
  public static boolean paused = false;
  public static int pendingCount;
  public static native void nativePause(int id);
  
  public static native void nativeResume(int id);
  
  public static native void nativeOnTouch(int action, int x, int y, int pointerId);
  
  public GameGLSurfaceView(Context context)
  {
    super(context);
    
    this.renderer = new GameRenderer(context);
    
    setRenderer(this.renderer);
  }
  
  public static void processTouch(MotionEvent event) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);

        int pointerCount = event.getPointerCount();
        int numHistorical = event.getHistorySize();
        ArrayList pointerIds = new ArrayList();
        for (int i=0; i < pointerCount; i++) {
            pointerIds.add(i, new Integer(event.getPointerId(i)));
        }

        switch(action) {
            case MotionEvent.ACTION_DOWN: {
                //When ACTION_DOWN event is triggered, release all UP events for active pointers
                try {
                    ListIterator li = activePointers.listIterator();
                    while (li.hasNext()) {
                        int id = ((Integer) li.next()).intValue();
                        int i = event.findPointerIndex(id);
                        if (i != -1) {
                            nativeOnTouch(0, (int)event.getX(i), (int)event.getY(i), id);
                        }
                        else {
                            //send the UP event at (0, 0), we don't know in which coordinates each pointer is
                            nativeOnTouch(0, 0, 0, id);
                        }
                    }
                    activePointers.clear();
                    // The list restarts with only the pointer of this new gesture.
                    activePointers.add(new Integer(pointerId));
                    //proceed with DOWN event normally
                    nativeOnTouch(1, (int) event.getX(), (int) event.getY(), event.getPointerId(0));
                    return;
                } catch (Exception e) {
                    // A failed case breaks out to the fallback after the switch, which releases
                    // this action's pointer.
                    break;
                }
            }
            case MotionEvent.ACTION_UP: {
                try {
                    // The last finger has lifted. Batched positions are replayed as moves first,
                    // so the native side sees the final path before the up for each pointer.
                    activePointers.clear();
                    //"historical" means all batched movement data not already delivered in a MOVE event
                    for (int h = 0; h < numHistorical; h++) {
                        for (int p = 0; p < pointerCount; p++) {
                            nativeOnTouch(2, (int) event.getHistoricalX(p, h), (int) event.getHistoricalY(p, h), event.getPointerId(p));
                        }
                    }
                    for (int i = 0; i < pointerCount; i++) {
                        nativeOnTouch(0, (int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                    }
                    return;
                } catch (Exception e) {
                    break;
                }
            }
            case MotionEvent.ACTION_MOVE: {
                try {
                    // Batched samples go oldest first, then the current positions. For example, 2
                    // pointers and 3 historical samples give 6 + 2 = 8 move calls.
                    for (int h = 0; h < numHistorical; h++) {
                        for (int p = 0; p < pointerCount; p++) {
                            nativeOnTouch(2, (int) event.getHistoricalX(p, h), (int) event.getHistoricalY(p, h), event.getPointerId(p));
                        }
                    }
                    for (int i = 0; i < pointerCount; i++) {
                        nativeOnTouch(2, (int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                    }
                    return;
                } catch (Exception e) {
                    break;
                }
            }
            case MotionEvent.ACTION_CANCEL: {
                //release all active pointers
                try {
                    ListIterator li = activePointers.listIterator();
                    while (li.hasNext()) {
                        int id = ((Integer) li.next()).intValue();
                        int i = event.findPointerIndex(id);
                        if (i != -1) {
                            nativeOnTouch(0, (int) event.getX(i), (int) event.getY(i), id);
                        }
                        else {
                            //an id missing from the event is released at (0, 0)
                            nativeOnTouch(0, 0, 0, id);
                        }
                    }
                    activePointers.clear();
                    return;
                } catch (Exception e) {
                    break;
                }
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                //ACTION_DOWN for non-first pointers
                try {
                    activePointers.add(new Integer(pointerId));
                    nativeOnTouch(1, (int) event.getX(pointerIndex), (int) event.getY(pointerIndex), pointerId);
                    return;
                } catch (Exception e) {
                    break;
                }
            }
            case MotionEvent.ACTION_POINTER_UP: {
                //propagate UP event only for the pointer that was released
                try {
                    ListIterator li = activePointers.listIterator();
                    //remove release pointer from active pointers
                    while (li.hasNext()) {
                        int id = ((Integer) li.next()).intValue();
                        if (id == pointerId) {
                            li.remove();
                            break;
                        }
                    }
                    // Only the lifted index passes this check, so exactly one up is sent. With 3
                    // pointers and index 1 lifted, one call goes out for getPointerId(1).
                    for (int i = 0; i < pointerCount; i++) {
                        if (i != pointerIndex) {
                            continue;
                        }
                        nativeOnTouch(0, (int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                    }
                    return;
                } catch (Exception e) {
                    break;
                }
            }
            // Any other action, such as hover or outside, is ignored.
            default:
                return;
        }
        //a case failed: release the pointer of this action
        ListIterator li = activePointers.listIterator();
        // Every matching entry is removed, and an up is sent for each one. If the pointer is not
        // in the list, nothing is sent.
        while (li.hasNext()) {
            if (((Integer) li.next()).intValue() == pointerId) {
                li.remove();
                nativeOnTouch(0, (int) event.getX(pointerIndex), (int) event.getY(pointerIndex), pointerId);
            }
        }
    }
    else
    {

        // UP, DOWN and MOVE are compared against the full action, and POINTER_UP and POINTER_DOWN
        // against the masked one. For example, 0x0105 masks to 5 (ACTION_POINTER_DOWN), with
        // pointer index 0x0105 >> 8 = 1.
        int action = event.getAction();
        int maskedAction = action & MotionEvent.ACTION_MASK;
        int pointerCount = event.getPointerCount();

        int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = event.getPointerId(pointerIndex);
        if(action == MotionEvent.ACTION_UP){
            for(int i = 0; i < pointerCount; i++) {
                int id = event.getPointerId(i);
                nativeOnTouch(0, (int)event.getX(i), (int)event.getY(i), id);
            }
        }
        // In this branch, a first-finger down is always reported as pointer id 0.
        if (action == MotionEvent.ACTION_DOWN) { nativeOnTouch(1, (int)event.getX(0), (int)event.getY(0), 0); }

        if (action == MotionEvent.ACTION_MOVE) {
            for(int i = 0; i < pointerCount; i++) {
                int id = event.getPointerId(i);
                nativeOnTouch(2, (int)event.getX(i), (int)event.getY(i), id);
            }
        }
        if (maskedAction == MotionEvent.ACTION_POINTER_UP) nativeOnTouch(0, (int)event.getX(pointerIndex), (int)event.getY(pointerIndex), pointerId);
        if (maskedAction == MotionEvent.ACTION_POINTER_DOWN) nativeOnTouch(1, (int)event.getX(pointerIndex), (int)event.getY(pointerIndex), pointerId);
    }
 }

	/**
	 * Returning true consumes every event, so the rest of the gesture keeps coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        processTouch(event);

		return true;
	}
    
    /**
     * isSilentMode runs on every focus change. A pending GLive open is tried before nativeResume,
     * and a failure there is only logged, so the resume still happens.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        Spiderman.ready = hasFocus;
    	GLMediaPlayer.isSilentMode();
    	if (hasFocus)
    	{
    		if(GLiveMain.pendingOpen)
    		{
    			try
    			{
    				GLMediaPlayer.OpenGLive(GLiveMain.pendingOpenArgument);
    			}catch(Exception ex){ex.printStackTrace();}
    		}
    		nativeResume(windowId);
    	}
    	else
    	{
    		GLMediaPlayer.pauseAll();
        	nativePause(windowId);
    	}
    }
      
    /**
     * The size is only recorded here; it is not forwarded to the renderer.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        surfaceWidth = width;
        surfaceHeight = height;
    }
}
