package com.obdario.route.live;

import android.app.Activity;

import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;

/** Which screens the live features open: the anchor's (broadcasting) screen and the viewer's room. */
public class LiveRouter {

    private static final LiveRouter INSTANCE = new LiveRouter();

    public static LiveRouter getInstance() {
        return INSTANCE;
    }

    public Class<? extends Activity> getPushActivity() {
        return LiveAnchorActivity.class;
    }

    public Class<? extends Activity> getRoomActivity() {
        return LivePlayActivity.class;
    }
}
