package com.rensavio.obdario.commonlibrary.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: while created it is on the EventBus, and app events
 * (EventMessage) reach onMessageEvent on the main thread for subclasses to handle.
 */
public class BaseCommonFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** The tag the fragment is added under (its class name unless a subclass says otherwise). */
    public String getFragmentTag() {
        return getClass().getName();
    }

    /** An app event; subclasses override to react. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
    }
}
