package com.obdario.common.media;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plays the videos of a list by themselves: when the list stops scrolling, the first video view of the list that
 * is fully on screen plays (muted lists keep their own volume) and every other one pauses. pause() stops all of
 * them while the screen is away, resume() looks again, release() stops and lets go of the list.
 */
public class VideoAutoPlayer {

    private RecyclerView recyclerView;
    private boolean autoPlay = true;
    private boolean paused;
    private VideoView playing;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                check();
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.post(this::check);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopPlaying();
        } else {
            check();
        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void pause() {
        paused = true;
        stopPlaying();
    }

    public void resume() {
        paused = false;
        check();
    }

    public void release() {
        stopPlaying();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
    }

    /** Plays the first fully visible video, pauses the rest. */
    public void check() {
        if (recyclerView == null || paused || !autoPlay) {
            return;
        }
        VideoView target = null;
        Rect visible = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            VideoView video = findVideo(recyclerView.getChildAt(i));
            if (video == null) {
                continue;
            }
            boolean fully = video.getLocalVisibleRect(visible) && visible.height() >= video.getHeight()
                    && video.getHeight() > 0;
            if (target == null && fully) {
                target = video;
            } else if (video.isPlaying()) {
                video.pause();
            }
        }
        if (target != playing) {
            stopPlaying();
        }
        playing = target;
        if (target != null && !target.isPlaying()) {
            target.start();
        }
    }

    private void stopPlaying() {
        if (playing != null && playing.isPlaying()) {
            playing.pause();
        }
        playing = null;
    }

    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VideoView v = findVideo(group.getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
