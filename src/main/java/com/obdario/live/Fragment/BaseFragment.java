package com.obdario.live.Fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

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
}
