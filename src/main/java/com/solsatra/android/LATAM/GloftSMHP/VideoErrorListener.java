/*
 * Hands every MediaPlayer error to videoView.handlePlaybackError and returns true, marking it
 * handled so MediaPlayer does not then call its completion listener.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final MyVideoView videoView;

    VideoErrorListener(MyVideoView videoView) {
        this.videoView = videoView;
       
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
    	videoView.handlePlaybackError();
        return true;
    }
}
