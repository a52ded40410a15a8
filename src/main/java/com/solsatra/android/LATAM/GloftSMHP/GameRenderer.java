/*
 * Drives the native game from GLSurfaceView callbacks. When the surface is created, it sets up the
 * JNI environment, initialises the game and GLMediaPlayer, sizes the native side to the display
 * and passes a device code. On each frame, at most one pending key event is forwarded, and once
 * the game has started and the video reports completion, the sound pool is updated and one native
 * update and render runs.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.content.Context;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Build;
import android.view.Display;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements Renderer {
  /**
   * Static, so every new renderer overwrites the context that GLMediaPlayer.init receives.
   */
  public static Context context = null;
  public long nativePointer = 0L;
  
  private native void nativeRendererGetJNIEnv();
  
  private static native void nativeRendererInit(int mode, int phoneType);
  
  private static native void nativeResize(int width, int height);
  
  private static native void nativeUpdateAndRender();
  
  private static native void nativeDone();
  
  private static native void nativeRender();
  
  public GameRenderer(Context context)
  {
    GameRenderer.context = context;
  }
  
  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    // GLSurfaceView calls this again whenever the GL context is recreated, so this whole sequence
    // can run more than once.
    nativeRendererGetJNIEnv();
    
    Spiderman.nativeGameInit();
    
    GLMediaPlayer.init(context);
    
    Display localDisplay = Spiderman.currentActivity.getWindowManager().getDefaultDisplay();
    // The full display size is passed, not this view's size.
    nativeResize(localDisplay.getWidth(), localDisplay.getHeight());
    
    nativeRendererInit(1, getTypePhone());
  }
  
  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {}
  
  @Override
  public void onDrawFrame(GL10 gl)
  {
    // A key down takes priority. If a down and an up are both pending, the up waits for the next
    // frame.
    if (Spiderman.lastKeyDown != -1)
    {
      Spiderman.nativeKeyDown(Spiderman.lastKeyDown);
      Spiderman.lastKeyDown = -1;
    }
    else if (Spiderman.lastKeyUp != -1)
    {
      Spiderman.nativeKeyUp(Spiderman.lastKeyUp);
      Spiderman.lastKeyUp = -1;
    }
    if (Spiderman.started)
    {
      if(MyVideoView.isVideoCompleted() == 1)
      {
        GLMediaPlayer.updateSoundPool();
        nativeUpdateAndRender();
      }
    }
  }
  
  /**
   * Compares the manufacturer, model and product strings case-insensitively and returns a device
   * code. Three specific model and product pairs from one maker give 2, 3 and 4, other devices
   * from that maker give 20, and every other device gives 0.
   */
  public static int getTypePhone()
  {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    String product = Build.PRODUCT;
    
    
    System.out.println("**********************************Manufacture :  " + manufacturer);
    System.out.println("**********************************Model :  " + model);
    System.out.println("**********************************Product :  " + product);
    
    if (manufacturer.toUpperCase().indexOf("HTC") != -1)
    {
      if ((model.toUpperCase().indexOf("T-MOBILE G2") != -1) && (product.toUpperCase().indexOf("HTC_VISION") != -1)) {
        return 2;
      }
      if ((model.toUpperCase().indexOf("DESIRE HD") != -1) && (product.toUpperCase().indexOf("HTC_ACE") != -1)) {
        return 3;
      }
      return (model.toUpperCase().indexOf("HTC DESIRE") != -1) && (product.toUpperCase().indexOf("HTC_BRAVO") != -1) ? 4 : 20;
    }
    return 0;
  }
}
