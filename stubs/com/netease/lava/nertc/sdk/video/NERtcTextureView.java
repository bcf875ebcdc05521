/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcTextureView: the view a local or remote video is rendered into (a plain TextureView here; no video is drawn).
 */
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.view.TextureView;

public class NERtcTextureView extends TextureView {
    /** 0 = fit, 1 = fill (crop), 2 = balanced. */
    private int scalingType;

    public NERtcTextureView(Context context) {
        super(context);
    }

    public void setScalingType(int scalingType) {
        this.scalingType = scalingType;
    }

    /** Clears the last rendered frame. */
    public void clearImage() {
        invalidate();
    }
}
