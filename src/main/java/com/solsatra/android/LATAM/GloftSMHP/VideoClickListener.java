/*
 * Ends playback when the view is clicked by calling endVideo on the stored MyVideoView.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import android.view.View;

class VideoClickListener implements android.view.View.OnClickListener {

    final MyVideoView videoView;

    VideoClickListener(MyVideoView video) {
        super();
        videoView = video;
    }

    public void onClick(View view) {	
    	videoView.endVideo();
    }
}
