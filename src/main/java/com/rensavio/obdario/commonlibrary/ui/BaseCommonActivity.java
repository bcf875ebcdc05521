package com.rensavio.obdario.commonlibrary.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the modules' activities. onCreate sets the layout initContentView names (if any), then
 * runs initViews and initDatas. While created the activity is on the EventBus, and app events
 * reach onMessageEvent on the main thread. A screen that Android restores into a fresh process
 * (the app was killed) restarts the app from its launcher unless needCheckAppStatus is cleared.
 */
public class BaseCommonActivity extends AppCompatActivity {

    /** Path of the app's launcher screen. */
    public static final String LAUNCHER_PATH = "/app/AppStartPager";

    protected boolean needCheckAppStatus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needCheckAppStatus && savedInstanceState != null
                && AppStatusManager.getInstance().getStatus() == AppStatusManager.STATUS_FORCE_KILLED) {
            ARouter.getInstance().build(LAUNCHER_PATH).navigation(this);
            finish();
            return;
        }
        int layout = initContentView();
        if (layout != 0) {
            setContentView(layout);
        }
        initViews();
        initDatas();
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

    /** The layout of the screen, or 0 when the subclass sets its own content. */
    protected int initContentView() {
        return 0;
    }

    /** Finds and sets up the views, after the layout is set. */
    protected void initViews() {
    }

    /** Loads the screen's data, after initViews. */
    protected void initDatas() {
    }

    /** An app event; subclasses override to react. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<Object> event) {
    }
}
