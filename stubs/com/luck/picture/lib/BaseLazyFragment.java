/*
 * Stands in for the picker library's BaseLazyFragment (the base of the app's ChatPictureSelectorFragment): a page
 * told when it becomes visible to the user (resumed, not hidden, and the selected page of its pager) and when it
 * stops being so. A subclass marked @EventSubscriber is registered on the app's event bus while it exists and gets
 * its EventMessages in onMessageEvent.
 */
package com.luck.picture.lib;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLazyFragment extends Fragment {
    private boolean selected = true;
    private boolean resumed;
    private boolean hiddenNow;
    private boolean visibleNow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(EventSubscriber.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBusManager.getInstance().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBusManager.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    /** An event from the app's event bus (subclasses that subscribe override this with @Subscribe). */
    public void onMessageEvent(EventMessage<Object> message) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        selected = isVisibleToUser;
        update();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        update();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenNow = hidden;
        update();
    }

    private void update() {
        boolean visible = selected && resumed && !hiddenNow;
        if (visible == visibleNow) {
            return;
        }
        visibleNow = visible;
        if (visible) {
            onLazyLoadVisible();
        } else {
            onLazyLoadInvisible();
        }
    }

    /** The page has become visible. */
    public abstract void onLazyLoadVisible();

    /** The page is no longer visible. */
    public abstract void onLazyLoadInvisible();
}
