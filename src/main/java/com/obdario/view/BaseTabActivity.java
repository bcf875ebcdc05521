package com.obdario.view;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.obdario.commonlibrary.helper.event.EventData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the main tab screen: a TabActivity whose tabs host the section pages, listening on the
 * event bus while it exists (subclasses override onMessageEvent).
 */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Events of the app's bus; the tab screen picks the ones it handles. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventData<Object> event) {
    }

    /** Lets the content draw under the status bar (false) or keeps it below (true). */
    public void applyFitsSystemWindows(boolean on) {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(on);
            root.requestApplyInsets();
        }
    }
}
