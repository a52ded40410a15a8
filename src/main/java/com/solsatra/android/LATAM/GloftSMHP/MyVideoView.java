package com.solsatra.android.LATAM.GloftSMHP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.VideoView;

/**
 * Full-screen video activity for the intro video and the in-game movies. The file comes in the
 * "video_name" extra. A tap, the end of the video or a playback error ends it.
 */
public class MyVideoView extends Activity
{
	/** 0 while a video shows, 1 once it has ended. */
	static int videoCompleted = 0;

	VideoView videoView;

	public static int isVideoCompleted()
	{
		return videoCompleted;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		videoCompleted = 0;

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setOnClickListener(new VideoClickListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setVideoPath(getIntent().getStringExtra("video_name"));
		videoView.start();
	}

	/**
	 * Marks the video as completed and closes it. On the first start the game is not running yet,
	 * so it is started here.
	 */
	public void endVideo()
	{
		if (isFinishing())
			return;
		videoView.stopPlayback();
		videoCompleted = 1;
		if (Spiderman.currentActivity == null)
			startActivity(new Intent(this, Spiderman.class));
		finish();
	}

	/** A video that cannot play is skipped, so the game goes on. */
	public void handlePlaybackError()
	{
		Log.i("MyVideoView", "playback error, skipping the video");
		endVideo();
	}
}
