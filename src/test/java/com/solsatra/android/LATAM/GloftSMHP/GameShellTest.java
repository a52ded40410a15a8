/*
 * Walks the game shell through Robolectric. Starting the game activity hands off to the installer
 * until GameInstaller.sbStarted is set or the checkInst.dat marker exists. It then hands off to
 * the intro video until MyVideoView.videoCompleted is 1, and only after both does it show its GL
 * view. reset clears these statics and the marker before each test, and game() sets both flags to
 * reach the game directly. Engine calls are checked through the text log named by the ENGINE_LOG
 * environment variable: a test notes its length, acts, then reads only the lines added since.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.solsatra.android.LATAM.GloftSMHP.installer.GameInstaller;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The game shell: installer, intro video, game activity and its GL view, promotion screen. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest
{
	static final String DIR = "/sdcard/solsatra/games/GloftSMHP/";
	static final File MARKER = new File(DIR + "checkInst.dat");
	/**
	 * Package prefix that next() puts before the short class names it checks.
	 */
	static final String PKG = "com.solsatra.android.LATAM.GloftSMHP.";

	/**
	 * Controller of the activity most recently built here, kept so a test can drive its later
	 * lifecycle.
	 */
	ActivityController<? extends Activity> ctl;

	@Before
	public void reset() throws Exception
	{
		// Every static the gates and tests read goes back to its fresh-install value: installer
		// not run, video not completed, no current activity, no pending keys (-1), demo check
		// pending.
		GameInstaller.sbStarted = false;
		MyVideoView.videoCompleted = 0;
		Spiderman.currentActivity = null;
		Spiderman.lastKeyDown = Spiderman.lastKeyUp = -1;
		Spiderman.started = false;
		Spiderman.resumeState = 0;
		Spiderman.demoCheckPending = true;
		GLiveMain.pendingOpen = false;
		MARKER.delete();
	}

	@After
	public void clean()
	{
		MARKER.delete();
		new File(DIR + ".nomedia").delete();
	}

	/** Starts an activity as Android would: one that finishes in onCreate goes no further. */
	Activity start(Intent intent) throws Exception
	{
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ctl = Robolectric.buildActivity(cls, intent).create();
		// An activity that finishes during create is destroyed at once and never started or
		// resumed.
		if (ctl.get().isFinishing())
			ctl.destroy();
		else
			ctl.start().postCreate(null).resume().visible();
		return ctl.get();
	}

	/** The next activity the app started, which must be the named one. */
	static Intent next(String name)
	{
		// Consumes the recorded intent, so consecutive calls walk the started activities in order.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PKG + name, i.getComponent().getClassName());
		return i;
	}

	Spiderman game() throws Exception
	{
		// With both gates set, the start goes straight to the game activity.
		GameInstaller.sbStarted = true;
		MyVideoView.videoCompleted = 1;
		return (Spiderman) start(new Intent(RuntimeEnvironment.getApplication(), Spiderman.class));
	}

	static GameGLSurfaceView view(Activity a)
	{
		return (GameGLSurfaceView) shadowOf(a).getContentView();
	}

	@Test
	public void freshInstallGoesThroughInstallerAndVideoToTheGame() throws Exception
	{
		// With no flag and no marker the game finishes and hands off to the installer, which sets
		// sbStarted, creates the marker and finishes; the game then finishes again to play the
		// intro video.
		assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), Spiderman.class)).isFinishing());
		assertTrue(start(next("installer.GameInstaller")).isFinishing());
		assertTrue(GameInstaller.sbStarted && MARKER.exists());
		assertTrue(start(next("Spiderman")).isFinishing());
		Intent video = next("MyVideoView");
		assertEquals(DIR + "logo.mp4", video.getStringExtra("video_name"));

		MyVideoView v = (MyVideoView) start(video);
		assertEquals(0, MyVideoView.isVideoCompleted());
		assertEquals(DIR + "logo.mp4", shadowOf(v.videoView).getVideoPath());
		// A click on the video counts as finishing it: the completed flag becomes 1 and the
		// activity finishes and starts the game.
		v.videoView.performClick();
		assertEquals(1, MyVideoView.isVideoCompleted());
		assertTrue(v.isFinishing());

		Spiderman game = (Spiderman) start(next("Spiderman"));
		assertFalse(game.isFinishing());
		assertNotNull(view(game));
		assertSame(game, Spiderman.currentActivity);
	}

	@Test
	public void videoEndAndPlaybackErrorGoOnToTheGameButAnInGameMovieOnlyCloses() throws Exception
	{
		Intent intro = new Intent(RuntimeEnvironment.getApplication(), MyVideoView.class).putExtra("video_name", DIR + "logo.mp4");
		MyVideoView v = (MyVideoView) start(intro);
		// Completion and a handled playback error (onError returns true) both set the flag and
		// start the game; each new video start puts the flag back to 0.
		shadowOf(v.videoView).getOnCompletionListener().onCompletion(null);
		assertEquals(1, MyVideoView.isVideoCompleted());
		next("Spiderman");

		v = (MyVideoView) start(intro);
		assertEquals(0, MyVideoView.isVideoCompleted());
		assertTrue(shadowOf(v.videoView).getOnErrorListener().onError(null, 1, 0));
		assertEquals(1, MyVideoView.isVideoCompleted());
		assertTrue(v.isFinishing());
		next("Spiderman");

		game();
		// A movie loaded from the running game completes through GLMediaPlayer's own flag and
		// starts no further activity.
		GLMediaPlayer.loadMovie(DIR + "movie.mp4");
		v = (MyVideoView) start(next("MyVideoView"));
		assertEquals(0, GLMediaPlayer.isVideoCompleted());
		shadowOf(v.videoView).getOnCompletionListener().onCompletion(null);
		assertEquals(1, GLMediaPlayer.isVideoCompleted());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theMarkerIsUsedUpByOneStart() throws Exception
	{
		// With the marker present the game runs although sbStarted is false and deletes the
		// marker, so the next start returns to the installer.
		MARKER.createNewFile();
		MyVideoView.videoCompleted = 1;
		Spiderman game = (Spiderman) start(new Intent(RuntimeEnvironment.getApplication(), Spiderman.class));
		assertFalse(game.isFinishing());
		assertFalse(MARKER.exists());
		assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), Spiderman.class)).isFinishing());
		next("installer.GameInstaller");
	}

	@Test
	public void keysReachTheEngineOnePerFrameAndVolumeKeysGoToTheSystem() throws Exception
	{
		Spiderman game = game();
		GameRenderer renderer = view(game).renderer;
		renderer.onSurfaceCreated(null, null);
		int k = KeyEvent.KEYCODE_DPAD_CENTER;
		assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k)));
		assertEquals(k, Spiderman.lastKeyDown);
		// Each frame passes the pending key to the engine and resets lastKeyDown or lastKeyUp to
		// -1, so one key reaches the engine per frame.
		renderer.onDrawFrame(null);
		assertEquals(-1, Spiderman.lastKeyDown);
		assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k)));
		assertEquals(k, Spiderman.lastKeyUp);
		renderer.onDrawFrame(null);
		assertEquals(-1, Spiderman.lastKeyUp);

		// Volume keys answer false so the system handles them, and both last-key fields stay at
		// -1.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(game.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(-1, Spiderman.lastKeyDown);
		assertEquals(-1, Spiderman.lastKeyUp);
	}

	static long engineLogLength()
	{
		// The log's current length marks where the calls made by a test begin.
		return new File(System.getenv("ENGINE_LOG")).length();
	}

	/** The engine calls logged after the given log length whose text matches the pattern. */
	static List<String> engineCallsSince(long from, String pattern) throws Exception
	{
		RandomAccessFile log = new RandomAccessFile(System.getenv("ENGINE_LOG"), "r");
		// The buffer holds exactly the bytes added since from, read from that offset.
		byte[] added = new byte[(int) (log.length() - from)];
		log.seek(from);
		log.readFully(added);
		log.close();
		// The engine: prefix is stripped before filtering, so patterns match from the call name;
		// removeIf needs the ArrayList copy because Arrays.asList is fixed-size.
		List<String> calls = new ArrayList<>(Arrays.asList(new String(added, StandardCharsets.UTF_8).replace("engine: ", "").split("\n")));
		calls.removeIf(c -> !c.matches(pattern));
		return calls;
	}

	@Test
	public void gameViewStartHandsTheDeviceInfoAndTheSurfaceToTheEngine() throws Exception
	{
		Locale locale = Locale.getDefault();
		// Locale and build values are set before the activity is built; the finally restores the
		// locale even when the start fails.
		Locale.setDefault(new Locale("es", "AR"));
		ShadowBuild.setManufacturer("HTC");
		ShadowBuild.setModel("Desire HD");
		ShadowBuild.setProduct("htc_ace");
		long from = engineLogLength();
		GameInstaller.sbStarted = true;
		MyVideoView.videoCompleted = 1;
		ctl = Robolectric.buildActivity(Spiderman.class);
		// The device id is set on the shadow before setup, because the device-info call made
		// during startup reports it.
		shadowOf(ctl.get().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		try
		{
			GameRenderer renderer = view(ctl.setup().get()).renderer;
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, 480, 800);
			renderer.onDrawFrame(null);
		}
		finally
		{
			Locale.setDefault(locale);
		}
		List<String> calls = engineCallsSince(from, "native(GetInfo|RendererGetJNIEnv|GameInit|Resize|RendererInit|UpdateAndRender)\\(.*");
		android.view.Display display = Spiderman.currentActivity.getWindowManager().getDefaultDisplay();
		// Expected order: device info (locale country, id, manufacturer and model joined by an
		// underscore, release), then environment, init, a resize to the display size rather than
		// the 480 by 800 passed in, renderer init and one frame.
		assertEquals(Arrays.asList("nativeGetInfo(AR, 356938035643809, HTC_Desire HD, " + android.os.Build.VERSION.RELEASE + ")",
				"nativeRendererGetJNIEnv()", "nativeGameInit()", "nativeResize(" + display.getWidth() + ", " + display.getHeight() + ")",
				"nativeRendererInit(1, 3)", "nativeUpdateAndRender()"), calls);
	}

	/** A touch event of the given action, one pointer per {id, x, y}. */
	static MotionEvent touch(int action, int[]... pointers)
	{
		// Each {id, x, y} fills one PointerProperties and one PointerCoords, so a pointer's id can
		// differ from its index.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
		for (int i = 0; i < pointers.length; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = pointers[i][0];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = pointers[i][1];
			coords[i].y = pointers[i][2];
		}
		return MotionEvent.obtain(0, 0, action, pointers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void twoFingerTouchesReachTheEngineWithTheirIds() throws Exception
	{
		GameGLSurfaceView v = view(game());
		long from = engineLogLength();
		// Shifted into the pointer-index bits, this marks index 1 as the pointer going down or up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] {0, 120, 80}));
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, new int[] {0, 120, 80}, new int[] {1, 300, 200}));
		MotionEvent move = touch(MotionEvent.ACTION_MOVE, new int[] {0, 130, 90}, new int[] {1, 310, 210});
		MotionEvent.PointerCoords[] last = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		last[0].x = 140; last[0].y = 100; last[1].x = 320; last[1].y = 220;
		move.addBatch(0, last, 0);
		v.dispatchTouchEvent(move);
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, new int[] {0, 140, 100}, new int[] {1, 320, 220}));
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new int[] {0, 140, 100}));
		// A finger whose up never came is released at (0, 0) by the next first touch.
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] {1, 30, 40}));
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] {0, 50, 60}));
		List<String> calls = engineCallsSince(from, "nativeOnTouch\\(.*");
		calls.replaceAll(c -> c.substring("nativeOnTouch".length()));
		// Each call reads (action, x, y, id), with 1 for down, 2 for move and 0 for up; the
		// batched move reports the older position before the current one for each finger, and the
		// stray down of id 1 is released at (0, 0) when id 0 next goes down.
		assertEquals(Arrays.asList("(1, 120, 80, 0)", "(1, 300, 200, 1)", "(2, 130, 90, 0)", "(2, 310, 210, 1)", "(2, 140, 100, 0)",
				"(2, 320, 220, 1)", "(0, 320, 220, 1)", "(0, 140, 100, 0)", "(1, 30, 40, 1)", "(0, 0, 0, 1)",
				"(1, 50, 60, 0)"), calls);

		// Before API 14, with finger 0 lifted, fingers 1 and 2 sit at indices 0 and 1.
		from = engineLogLength();
		int sdk = android.os.Build.VERSION.SDK_INT;
		// SDK_INT is forced to 8 to take the pre-14 path and restored in finally, so later tests
		// see the real level.
		ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 8);
		try
		{
			v.onTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] {1, 30, 40}, new int[] {2, 300, 200}));
			v.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, new int[] {1, 30, 40}, new int[] {2, 300, 200}));
		}
		finally
		{
			ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
		}
		// On that path the move reports ids 1 and 2, and the up at index 1 releases id 2 at its
		// own position.
		assertEquals(Arrays.asList("nativeOnTouch(2, 30, 40, 1)", "nativeOnTouch(2, 300, 200, 2)", "nativeOnTouch(0, 300, 200, 2)"),
				engineCallsSince(from, "nativeOnTouch\\(.*"));
	}

	@Test
	public void trackballAndAccelerometerReachTheEngine() throws Exception
	{
		ShadowBuild.setManufacturer("motorola");
		GameInstaller.sbStarted = true;
		MyVideoView.videoCompleted = 1;
		ctl = Robolectric.buildActivity(Spiderman.class);
		SensorManager sensors = ctl.get().getSystemService(SensorManager.class);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before setup, so the activity finds it and registers one
		// listener.
		shadowOf(sensors).addSensor(accelerometer);
		Activity game = ctl.setup().get();
		long from = engineLogLength();
		game.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.3f, -1, 0));
		game.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1, 0));
		game.dispatchTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		SensorEventListener listener = shadowOf(sensors).getListeners().get(0);
		listener.onAccuracyChanged(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {3, 4, 5}).setTimestamp(1).build());
		listener.onAccuracyChanged(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 2, 9.5f}).setTimestamp(2).build());
		List<String> calls = engineCallsSince(from, "native(onTrackballEvent|Accelerator)\\(.*");
		// Trackball x 0.3 with y -1 gives 1, y 1 gives 2 and release gives 0; only the reading
		// after accuracy turned medium reaches the engine, with each axis negated, so {1, 2, 9.5}
		// becomes (-1, -2, -9.5).
		assertEquals(Arrays.asList("nativeonTrackballEvent(1)", "nativeonTrackballEvent(2)", "nativeonTrackballEvent(0)",
				"nativeAccelerator(-1, -2, -9.5)"), calls);
		ctl.pause();
		// Pausing removes the listener and resuming registers exactly one again.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		ctl.resume();
		assertEquals(1, shadowOf(sensors).getListeners().size());
	}

	@Test
	public void focusLossPausesTheGameAndRegainReopensAPendingGLive() throws Exception
	{
		Spiderman game = game();
		GameGLSurfaceView v = view(game);
		v.renderer.onSurfaceCreated(null, null);
		// A 1000 ms length is registered for the first sound file, so the media player shadow can
		// create the emitter.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(GLMediaPlayer.soundDir + GLMediaPlayer.soundFiles[0]), new ShadowMediaPlayer.MediaInfo(1000, 0));
		int music = GLMediaPlayer.createEmitter(0, 1, 1);
		// Losing focus clears ready and parks the playing emitter in pausedEmitters; regaining it
		// sets ready and starts the pending screen, argument 7 arriving as language 6.
		v.onWindowFocusChanged(false);
		assertFalse(Spiderman.ready);
		assertTrue(GLMediaPlayer.pausedEmitters.containsKey(music));
		GLiveMain.pendingOpen = true;
		GLiveMain.pendingOpenArgument = 7;
		v.onWindowFocusChanged(true);
		assertTrue(Spiderman.ready);
		assertEquals(6, next("GLiveMain").getIntExtra("language", -1));
	}

	@Test
	public void aCallInProgressSendsTheGameBackOnResume() throws Exception
	{
		Spiderman game = game();
		// Setting the call state fires the game's phone listener, which records resumeState 2; the
		// task moves back only on the next resume.
		shadowOf(Spiderman.telephonyManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals(2, Spiderman.resumeState);
		assertFalse(shadowOf(game).isTaskMovedToBack());
		ctl.pause().resume();
		assertTrue(shadowOf(game).isTaskMovedToBack());
	}

	@Test
	public void launchIgpOpensThePromotionPage() throws Exception
	{
		game();
		// The argument maps to the intent's language: 6 gives 8, a negative value gives 0 and 2
		// stays 2.
		Spiderman.LaunchIGP(6);
		Intent i = next("IGPActivity");
		assertEquals(8, i.getIntExtra("language", -1));
		Activity igp = start(i);
		WebView web = (WebView) shadowOf(igp).getContentView();
		// The promotion address carries game code, language and version.
		assertEquals("http://localhost/igp?game=SMHP&lang=8&ver=1.0&code=SMHP", shadowOf(web).getLastLoadedUrl());
		igp.onBackPressed();
		assertTrue(igp.isFinishing());

		Spiderman.LaunchIGP(-3);
		assertEquals(0, next("IGPActivity").getIntExtra("language", -1));
		Spiderman.LaunchIGP(2);
		assertEquals(2, next("IGPActivity").getIntExtra("language", -1));
	}

	@Test
	public void demoAndDoubleOptionAnswerFromLicenceAndSelectedProfile() throws Exception
	{
		game();
		// With no SIM the game reports no double option and demo mode.
		assertEquals(0, Spiderman.IsDoubleOption());
		assertEquals(1, Spiderman.IsDemo());

		// videoCompleted is still 1 from game(), so sbStarted alone reaches the game; the SIM set
		// before setup selects entry 1, which turns on the double option and supplies its three
		// texts.
		GameInstaller.sbStarted = true;
		ctl = Robolectric.buildActivity(Spiderman.class);
		shadowOf(ctl.get().getSystemService(TelephonyManager.class)).setSimCountryIso("mx");
		shadowOf(ctl.get().getSystemService(TelephonyManager.class)).setSimOperator("334020");
		shadowOf(ctl.get().getSystemService(TelephonyManager.class)).setSimOperatorName("Telcel");
		ctl.setup();
		assertEquals(1, Spiderman.IsDoubleOption());
		assertEquals("Full game: &#3629 MXN", new String(Spiderman.GetDoubleOptionText1()));
		assertEquals("&#3629 MXN", new String(Spiderman.GetDoubleOptionText2()));
		assertEquals("1 SMS of &#3629 MXN plus tax", new String(Spiderman.GetDoubleOptionText3()));
	}
}
