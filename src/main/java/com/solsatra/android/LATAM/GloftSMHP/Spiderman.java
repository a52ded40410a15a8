/*
 * Main game activity that loads the native spiderman library and sends first launches to an
 * installer or a video activity, and otherwise hosts a GameGLSurfaceView. Lifecycle callbacks
 * pause and resume the GL view and the accelerometer listener, and onPause blocks until the native
 * side reports it can be interrupted. Key and trackball input is stored in static fields or passed
 * to native methods, and accelerometer readings go to nativeAccelerator. Static methods expose
 * licensing, billing, payment and network state through activityContext, currentActivity and
 * connectivityManager, so they need onCreate to have run first.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.solsatra.android.LATAM.GloftSMHP.Billing.AndroidBilling;
import com.solsatra.android.LATAM.GloftSMHP.Billing.LicenseManagement;
import com.solsatra.android.LATAM.GloftSMHP.Billing.PaymentProfiles;
import com.solsatra.android.LATAM.GloftSMHP.GLUtils.SUtils;
import com.solsatra.android.LATAM.GloftSMHP.installer.GameInstaller;

import java.io.File;
import java.util.Locale;

public class Spiderman extends Activity implements SensorListener
{
	/**
	 * Set only near the end of a full onCreate and cleared by Exit; sendAppToBackground and the
	 * resumeState 2 branch of onResume need it non-null.
	 */
	public static Spiderman currentActivity;

	/**
	 * Assigned at the start of onCreate, before any early return, unlike currentActivity; the
	 * static launch and payment methods use it.
	 */
	static Spiderman activityContext;

	/**
	 * Cache for IsDemo: demoFlag holds the last answer, and demoCheckPending forces a new
	 * LicenseManagement query; LaunchBilling sets it again so a purchase can change the result.
	 */
	static boolean demoCheckPending = true;
	static int demoFlag = 1;

	/**
	 * Only the value 2 is tested here, and it makes onResume send the task to the back instead of
	 * resuming the GL view.
	 */
	static int resumeState = 0;

	public static boolean ready = false;

	static boolean initialized = false;

	static LicenseManagement licenseManagement;

	public static boolean created = false;

	static ConnectivityManager connectivityManager;

	public static TelephonyManager telephonyManager = null;
	static NetworkInfo activeNetworkInfo = null;

	static {
		// Loaded when the class initializes, before any native method below can be called.
		System.loadLibrary("spiderman");
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SUtils.setContext(this);
		activityContext = this;
		// Profiles are loaded before any early return, so the double-option getters have data
		// whenever activityContext is set.
		paymentProfiles = new PaymentProfiles();
		paymentProfiles.loadProfiles(this);

		// mkdirs also creates missing parent folders; its result is not checked.
		File target = new File("/sdcard/solsatra/games/GloftSMHP/");
		if (!target.exists())
			target.mkdirs();
		
		// A .nomedia file tells the Android media scanner to skip this folder; a failure to create
		// it is only printed.
		File nomedia = new File("/sdcard/solsatra/games/GloftSMHP/.nomedia");
		try {
			if(!nomedia.exists()){
				nomedia.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Unless the installer has already started, checkInst.dat decides the route: if it is
		// missing, GameInstaller is launched and this activity finishes; if it is present, it is
		// deleted and setup continues, so a later cold start goes to the installer again.
		if(!GameInstaller.sbStarted){
			File checkInstFile = new File("/sdcard/solsatra/games/GloftSMHP/checkInst.dat");
			try {
				if (!checkInstFile.exists()){
					Intent gameLauncher = new Intent();
					gameLauncher.setClassName(getPackageName(), getPackageName()+".installer.GameInstaller");
					startActivity(gameLauncher);
		
					finish();
					return;
				} else {
					checkInstFile.delete();
				}
			} catch (Exception e) {
				/// Ignore
			}
		}

		if (savedInstanceState != null)
		{
			Log.i("Spiderman", "Spiderman.onCreate - Welcome back!");
		} else {
			Log.i("Spiderman", "Spiderman.onCreate - Welcome to Spiderman!");
		}
		
		// first time
		if (MyVideoView.isVideoCompleted() == 0)
		{
			// When isVideoCompleted returns 0, control passes to MyVideoView with the logo clip
			// and this activity finishes; if starting it throws, setup continues here instead.
			try
			{
				// create video
				Log.i("Spiderman", "============== CREATE VIDEO =================== ");
				
				Intent intent = new Intent();
				intent.setClassName(getPackageName(), getPackageName()+".MyVideoView");
				intent.putExtra("video_name", "/sdcard/solsatra/games/GloftSMHP/logo.mp4");
				startActivity(intent);
				
				finish();
				
				Log.i("Spiderman", "============= START VIDEO =====================");
				
				return;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The window flags and the no-title feature are set before setContentView, because
		// requestWindowFeature must come before content is added.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN|LayoutParams.FLAG_KEEP_SCREEN_ON, 
			                 LayoutParams.FLAG_FULLSCREEN|LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Create an OpenGL view:
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Hardware volume keys change the music stream; onKeyDown and onKeyUp leave those keys
		// unhandled so the system acts on them.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		glSurfaceView = new GameGLSurfaceView(this);
		setContentView(glSurfaceView);

		// Set only once the GL view is in place, so Exit and sendAppToBackground act on a fully
		// created activity.
		currentActivity = this;

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		created = true;

		// The country code is passed to native code as the currency argument, and a null device ID
		// is replaced with "XXXX".
		String strCurrency = Locale.getDefault().getCountry();
		
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String strIMEI = tManager.getDeviceId();
		if(strIMEI==null)
		{
			strIMEI = "XXXX";
		}

		// Sends the locale, device ID, manufacturer_model and OS release to native code once per
		// full creation.
		Spiderman.nativeGetInfo(strCurrency, strIMEI,  Build.MANUFACTURER + "_" + Build.MODEL, Build.VERSION.RELEASE);

		// register TelephonyManager for continuous monitoring of the GSM phone state
		telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);    // monitor of the phone
		// The same listener is removed again in onDestroy.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Static and assigned only on the full onCreate path; onPause and onResume call it without a
	 * null check.
	 */
	private static GLSurfaceView glSurfaceView;

	@Override
	protected void onPause()
	{
		// Once the video has completed, this polls in 10 ms steps until nativeCanInterrupt returns
		// nonzero, and the UI thread stays blocked meanwhile.
		if (MyVideoView.isVideoCompleted() == 1)
		{
			// wait until the native side can be interrupted
			while (Spiderman.nativeCanInterrupt() == 0)
			{
				try { Thread.sleep(10); } catch (Exception e) {}
			}
		}
		
		super.onPause();
		glSurfaceView.onPause();
		// The accelerometer listener is dropped while paused; onResume registers it again.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}

		Log.i("Spiderman", "--onPause--");
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Log.i("Spiderman", "------------- entering onResume");

		// With resumeState 2 the task is moved to the back, and neither the GL view nor the sensor
		// is resumed.
		if (resumeState == 2)
		{
			currentActivity.moveTaskToBack(true);
		}
		else
		{
			glSurfaceView.onResume();

			// For continuous accelerometer events
			if (sensorManager == null) {
				sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
				boolean accelSupported = sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
				if (!accelSupported) {
					Log.i("Spiderman", "--!accelSupported--");
					sensorManager.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
				}
			}
		}
	}

	@Override
	protected void onStart()
	{
		Log.i("Spiderman", "Spiderman.onStart - Begin");
		super.onStart();

		// Marks that onStart has run at least once; nothing here resets it.
		started = true;

		Log.i("Spiderman", "Spiderman.onStart - End");
	}

	@Override
	protected void onDestroy()
	{
		Log.i("Spiderman", "onDestroy");
		super.onDestroy();
		if (telephonyManager != null)
		{
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		Log.i("Spiderman", "END onDestroy");
	}

	@Override
	protected void onRestart()
	{
		Log.i("Spiderman", "onRestart");
		super.onRestart();
		Log.i("Spiderman", "END onRestart");
	}

	@Override
	protected void onStop()
	{
		Log.i("Spiderman", "onStop");
		super.onStop();
		Log.i("Spiderman", "END onStop");
	}

	public static int IsDemo()
	{
		// LicenseManagement is queried only while a check is pending, giving 1 for a demo and 0
		// otherwise; later calls reuse demoFlag.
		if (demoCheckPending)
		{
			demoFlag = (LicenseManagement.isDemo() ? 1 : 0);
			demoCheckPending = false;
		}
		return demoFlag;
	}

	public static void LaunchIGP(int language)
	{
		// Negative languages become 0 and 6 becomes 8, so -3 gives 0; other values pass unchanged.
		if (language < 0)
			language = 0;
		else if (language == 6)
			language = 8;
		
		Intent intent = new Intent(activityContext, IGPActivity.class);
		intent.putExtra("language", language);
		intent.putExtra("game", "SMHP");
		// NEW_TASK is added because the intent is started from a context reached through a static
		// field.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activityContext.startActivity(intent);

	}

	public static void LaunchBilling()
	{
		Intent intent = new Intent(activityContext, AndroidBilling.class);
		// Request code 1001 identifies the billing result, and the demo check is marked stale so
		// the next IsDemo call queries the license again.
		activityContext.startActivityForResult(intent, 1001);
		demoCheckPending = true;
	}

	public static int IsDoubleOption()
	{
		// The double-option getters read the PaymentProfiles loaded in onCreate and return 1/0 or
		// bytes in the platform default charset.
		return activityContext.paymentProfiles.isEntryFlagged() ? 1 : 0;
	}

	public static byte[] GetDoubleOptionText1()
	{
		return activityContext.paymentProfiles.getSanitizedEntryValue().getBytes();
	}

	public static byte[] GetDoubleOptionText2()
	{
		return activityContext.paymentProfiles.getCarrierCurrency().getBytes();
	}

	public static byte[] GetDoubleOptionText3()
	{
		return activityContext.paymentProfiles.getCarrierUrl().getBytes();
	}

	public static void Exit()
	{
		Log.i("Spiderman", "Spiderman.Exit - Begin");
		// Finishes the current activity if there is one, clears the reference, then ends the whole
		// process.
		if (currentActivity != null)
		{
			currentActivity.finish();
		}

		currentActivity = null;
		System.exit(0);
	}

	public static int isWifiAlive()
	{
		// Returns 1 only when an active network exists and is Wi-Fi; no network or mobile data
		// give 0. The info is also cached in activeNetworkInfo.
		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			return 1;
		} else
		{
			return 0;
		}
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		// Long presses of Menu and Search are reported as unhandled; every other long press is
		// consumed.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
				return false;
			case KeyEvent.KEYCODE_SEARCH:
				return false;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean returnVal = false;

		// Volume and camera keys return false so the system handles them. Menu and Search start
		// tracking so onKeyLongPress can fire. Any other key is consumed and recorded as
		// lastKeyDown, with lastKeyUp reset.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				break;
			case KeyEvent.KEYCODE_CAMERA:
				break;
			case KeyEvent.KEYCODE_SEARCH:
			case KeyEvent.KEYCODE_MENU:
				event.startTracking();
				returnVal = true;
				break;
			default:
				returnVal = true;
				lastKeyUp = -1;
				lastKeyDown = keyCode;
				break;
		}

		return returnVal;
	}

	public static int pendingKey = 0;
	/**
	 * -1 means no key; each press or release stores its code on one side and resets the other to
	 * -1.
	 */
	public static int lastKeyDown = -1;
	public static int lastKeyUp = -1;
	public static boolean started = false;

	@Override
	public boolean onTrackballEvent(MotionEvent e) {
		int action = e.getAction();

		// ACTION_UP sends 0.
		if (action == MotionEvent.ACTION_UP)
		{
			Log.i("Spiderman", "---------------released  " + action);
			nativeonTrackballEvent(0);
		}
		else
		{
			// Relative motion is scaled by the reported precision before the axes are compared.
			float Xdev = e.getX() * e.getXPrecision();
			float Ydev = e.getY() * e.getYPrecision();

			// A vertical-dominant move sends 2 for down or 1 for up, so X 0.1 and Y -0.5 sends 1;
			// horizontal-dominant or equal moves send nothing.
			if (Math.abs(Xdev) > Math.abs(Ydev))
			{
				// horizontal movement is ignored
			}
			else if (Math.abs(Xdev) < Math.abs(Ydev))
			{
				if (Ydev > 0)
					nativeonTrackballEvent(2);
				else
					nativeonTrackballEvent(1);
			}
		}

		return true;
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Volume keys return false to keep system volume handling; any other release, Menu and
        // Search included, records lastKeyUp and clears lastKeyDown.
        if ( keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN )
        {
            return false;
        }

        lastKeyDown = -1;
        lastKeyUp = keyCode;
        return true;
    }

	public static native void nativeonTrackballEvent(int action);

	public static native void nativeGameInit();

	private static native void nativeOrientation(float x, float y, float z);

	private static native void nativeAccelerator(float x, float y, float z);
	private static native int nativeCanInterrupt();
	public static native void nativeGetInfo(String strCurrency, String strIMEI, String strPhoneVendor, String strFirmware);
	public static native void nativeKeyDown(int key);
	public static native void nativeKeyUp(int key);

	/**
	 * Non-null only between registration in onResume and onPause.
	 */
	private SensorManager sensorManager;

	/**
	 * Gate for forwarding sensor readings; it starts false and only onAccuracyChanged can set it.
	 */
	private boolean accelerometerEnabled = false;

	@Override
	public void onAccuracyChanged(int sensor, int accuracy)
	{
		// Samsung devices, matched in either capitalisation, always enable forwarding; other
		// devices need medium or high accuracy, and any lower accuracy turns it off.
		if ((android.os.Build.MANUFACTURER.equals("Samsung")) || (android.os.Build.MANUFACTURER.equals("samsung")))
		{
			accelerometerEnabled = true;
		}
		else
		{
			if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM)
			{
				accelerometerEnabled = true;
			}
			else
			{
				accelerometerEnabled = false;
			}
		}
	}

	@Override
	public void onSensorChanged(int sensor, float[] values)
	{
		// Synchronized on the activity; accelerometer values reach native code only while enabled,
		// and orientation values are dropped.
		synchronized (this)
		{
			if (sensor == SensorManager.SENSOR_ACCELEROMETER && accelerometerEnabled)
			{
				nativeAccelerator(values[0], values[1], values[2]);
			}
			else if (sensor == SensorManager.SENSOR_ORIENTATION && accelerometerEnabled)
			{
				// orientation events are ignored
			}
		}
	}
	/**
	 * Registered for call-state changes in onCreate and unregistered in onDestroy.
	 */
	private final PhoneStateListener phoneListener = new CallStateListener(Spiderman.this);
	PaymentProfiles paymentProfiles;

	public static void sendAppToBackground()
	{
		// Moves the whole task behind other apps without finishing it; it needs currentActivity
		// set by a full onCreate.
		currentActivity.moveTaskToBack(true);
	}
}
