package com.rensavio.obdario.commonlibrary.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.ErrorMessages;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: while created it is on the EventBus, and app events
 * (EventMessage) reach onMessageEvent on the main thread for subclasses to handle.
 */
public class BaseCommonFragment extends Fragment {

    /** The context the fragment is attached to (set in onAttach). */
    protected Context mContext;
    /** The fragment's root view, kept by subclasses that inflate it once in onCreateView. */
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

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

    /** Tells the user what went wrong with a request (a toast with the code's message). */
    public void handleErrorAction(ErrorItem errorItem) {
        if (errorItem == null) {
            return;
        }
        Context context = mContext != null ? mContext : getContext();
        ToastUtil.showToast(ErrorMessages.resolveErrorMessage(context,
                String.valueOf(errorItem.getCode()), errorItem.getMessage(), true));
    }
}
