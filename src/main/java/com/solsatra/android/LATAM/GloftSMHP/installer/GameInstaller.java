package com.solsatra.android.LATAM.GloftSMHP.installer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solsatra.android.LATAM.GloftSMHP.Spiderman;

import java.io.File;

/**
 * Installer activity. Spiderman starts it when the marker file checkInst.dat is missing. It
 * prepares the game folder, writes the marker and starts the game again. The game data ships
 * with the game, so nothing is downloaded.
 */
public class GameInstaller extends Activity
{
	/** True once the installer has run in this process: Spiderman then skips the marker check. */
	public static boolean sbStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sbStarted = true;

		File target = new File("/sdcard/solsatra/games/GloftSMHP/");
		if (!target.exists())
			target.mkdirs();

		try {
			new File("/sdcard/solsatra/games/GloftSMHP/checkInst.dat").createNewFile();
		} catch (Exception e) {
			Log.i("GameInstaller", "checkInst.dat not written: " + e);
		}

		startActivity(new Intent(this, Spiderman.class));
		finish();
	}
}
