package com.obdario.chat.activity;

import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

/**
 * The live video-call screen. isStreaming is true while a call is on it; currentInstance is the
 * screen while it exists. dialogFlag nonzero tells a closing recharge dialog not to end the call.
 */
public class RTCStreamingActivity extends BaseCommonActivity {

    public static volatile boolean isStreaming;
    public static volatile RTCStreamingActivity currentInstance;

    public int dialogFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        isStreaming = true;
    }

    /** Ends the call and closes the screen. */
    public void endCall() {
        isStreaming = false;
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentInstance == this) {
            currentInstance = null;
            isStreaming = false;
        }
    }
}
