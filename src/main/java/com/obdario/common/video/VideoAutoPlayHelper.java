package com.obdario.common.video;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.media.VideoAutoPlayer;

/** Auto-play of a profile's videos; see {@link VideoAutoPlayer}. */
public class VideoAutoPlayHelper extends VideoAutoPlayer {

    public void attach(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }
}
