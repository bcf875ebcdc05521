package com.obdario.live.activity;

import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.obdario.find.entity.LiveListEntity;
import com.obdario.view.BaseActivity;

import java.util.List;

/**
 * Base of the live watching screens: keeps the screen on while the activity is shown and, once,
 * when the activity is finishing or destroyed, lets the subclass release its player and streams
 * in releaseResources.
 */
public abstract class LiveBaseActivity extends BaseActivity {
    private boolean resourcesReleased;

    /** The live room being watched. */
    protected String roomId;
    /** The rooms the viewer can swipe to, once the list has loaded. */
    protected List<LiveListEntity> liveList;
    private Fragment currentFragment;

    public String getRoomId() {
        return roomId;
    }

    /** The fragment of the watching pager that is in front (the room's content). */
    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /** Lets the viewer swipe between rooms (true) or pins the current one (false). */
    public void setPagerScrollEnabled(boolean enabled) {
        android.view.View content = findViewById(android.R.id.content);
        com.obdario.live.view.CustomViewPager pager = findPager(content);
        if (pager != null) {
            pager.setScanScroll(enabled);
        }
    }

    private static com.obdario.live.view.CustomViewPager findPager(android.view.View v) {
        if (v instanceof com.obdario.live.view.CustomViewPager) {
            return (com.obdario.live.view.CustomViewPager) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                com.obdario.live.view.CustomViewPager found = findPager(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isFinishing()) {
            releaseOnce();
        }
    }

    @Override
    protected void onDestroy() {
        releaseOnce();
        super.onDestroy();
    }

    private void releaseOnce() {
        if (!resourcesReleased) {
            resourcesReleased = true;
            releaseResources();
        }
    }

    /** Releases the player, streams and other live resources. */
    protected abstract void releaseResources();
}
