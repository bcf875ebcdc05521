package com.obdario.live.Fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.core.base.SdkGlobal;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.ErrorMessages;
import com.rensavio.obdario.commonlibrary.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the live and profile fragments: keeps the context it is attached to (mContext), calls
 * onLazyLoad the first time the fragment is shown, and onVisibilityChanged whenever it is shown
 * or hidden.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    private boolean lazyLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a fragment marked @EventSubscriber listens on the event bus while it lives, as the screens do
        if (getClass().isAnnotationPresent(com.rensavio.obdario.commonlibrary.event.EventSubscriber.class)
                && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (!lazyLoaded) {
                lazyLoaded = true;
                onLazyLoad();
            }
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !lazyLoaded && isResumed()) {
            lazyLoaded = true;
            onLazyLoad();
        }
        onVisibilityChanged(!hidden);
    }

    /** The fragment became visible (true) or was hidden (false). */
    public void onVisibilityChanged(boolean isVisible) {
    }

    /** The fragment is shown for the first time: load its data. */
    public void onLazyLoad() {
    }

    /** A request failed: toasts the server's message for it (the same wording the screens use). */
    public void handleErrorAction(ErrorItem errorItem) {
        if (errorItem == null) {
            return;
        }
        Context context = mContext != null ? mContext : SdkGlobal.appContext;
        ToastUtil.showToast(ErrorMessages.resolveErrorMessage(context,
                String.valueOf(errorItem.getCode()), errorItem.getMessage(), true));
    }

    /**
     * App events while the fragment listens on the event bus; fragments override it and call
     * super first. The base reacts to none itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
    }
}
