package com.solsatra.android.LATAM.GloftSMHP;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The start command (README): plays the phone's part on a fresh install. It launches the game,
 * starts each activity that the app asks for, lets the intro video play to its end, and drives
 * the GL view's renderer as the GL thread would. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart
{
	/** The process's own stdout, where the engine stand-in prints too, so that both keep their order. */
	private static final PrintStream SCREEN_OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true);

	@Test
	public void start() throws Exception
	{
		new File("/sdcard/solsatra/games/GloftSMHP/checkInst.dat").delete();
		Activity screen = show(Robolectric.buildActivity(Spiderman.class));
		Intent next;
		while (Spiderman.currentActivity == null && (next = Shadows.shadowOf(screen).getNextStartedActivity()) != null)
		{
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = show(Robolectric.buildActivity(cls, next));
			VideoView video = find(screen.getWindow().getDecorView(), VideoView.class);
			if (video != null)
				Shadows.shadowOf(video).getOnCompletionListener().onCompletion(null);
		}
		GameRenderer renderer = find(screen.getWindow().getDecorView(), GameGLSurfaceView.class).renderer;
		renderer.onSurfaceCreated(null, null);
		for (int frame = 0; frame < 3; frame++)
			renderer.onDrawFrame(null);
	}

	/** Starts an activity as Android does: one that finishes in onCreate is not resumed. */
	private static Activity show(ActivityController<? extends Activity> controller)
	{
		Activity activity = controller.create().get();
		if (activity.isFinishing())
			controller.destroy();
		else
			controller.start().postCreate(null).resume().visible();
		SCREEN_OUT.println("screen: " + activity.getClass().getName().replace(activity.getPackageName() + ".", ""));
		return activity;
	}

	private static <T extends View> T find(View view, Class<T> cls)
	{
		if (cls.isInstance(view))
			return cls.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				T found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}
}
