/*
 * When the MediaPlayer reaches the end, calls endVideo on the stored MyVideoView, the same path a
 * click takes.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.media.MediaPlayer;

class VideoCompletionListener implements android.media.MediaPlayer.OnCompletionListener {

    final MyVideoView videoView;

    VideoCompletionListener(MyVideoView video) {
        super();
        videoView = video;
    }

    public void onCompletion(MediaPlayer mediaplayer) {	
    	videoView.endVideo();
    }
}
