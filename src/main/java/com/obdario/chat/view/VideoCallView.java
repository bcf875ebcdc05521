package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The video of a call. The call's mask and camera states are shared by the call screen and its
 * floating window: "1" on, "0" off.
 */
public class VideoCallView extends FrameLayout {
    /** The user's own video is masked. */
    public static String ownMaskShow = "0";
    /** The partner's video is masked. */
    public static String otherMaskShow = "0";
    /** The user's camera is on. */
    public static String localCameraStatus = "1";
    /** The partner's camera is on. */
    public static String remoteCameraStatus = "1";

    public VideoCallView(Context context) {
        super(context);
    }

    public VideoCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the states of a new call. */
    public static void resetStates() {
        ownMaskShow = "0";
        otherMaskShow = "0";
        localCameraStatus = "1";
        remoteCameraStatus = "1";
    }
}
