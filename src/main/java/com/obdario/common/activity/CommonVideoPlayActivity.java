/*
 * Builds a black full-screen frame with a centred VideoView at runtime and plays the "videoUrl"
 * extra through it with a MediaController attached. It pauses when the screen leaves the
 * foreground and stops playback when the screen is destroyed.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a user's video full screen ("videoUrl"; "autoPlay" starts it at once) with the system controls; the
 * video loops until the screen is closed.
 */
public class CommonVideoPlayActivity extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("videoUrl");
        // With no URL the screen closes before any view is built, so videoView stays null, which
        // the checks in onPause and onDestroy allow for.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        // Looping can only be set here, because the MediaPlayer is handed over only once it is
        // prepared.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        // autoPlay defaults to true, so playback starts unless the caller passes false.
        if (getIntent().getBooleanExtra("autoPlay", true)) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
