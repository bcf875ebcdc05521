package com.obdario.nearby.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.obdario.view.pager.BasePagerFragment;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

/**
 * A page that loads when the user sees it: onLazyLoadVisible runs each time the page becomes visible
 * (started once, not hidden, and the selected page of its pager), onLazyLoadInvisible when it stops being so.
 * A pager's first page counts as selected from the start. The host going to the background (stopped) doesn't
 * hide the page: the pages keep their own pause and stop handling (a voice kept playing through a profile), and a
 * result handed to a stopped host still reaches a visible page.
 */
public abstract class BaseLazyFragment extends BaseCommonFragment {

    /** Log tag of the page: its class's simple name. */
    protected final String TAG = getClass().getSimpleName();

    /** The page's view, which a page may inflate once and hand back each time its view is created again. */
    protected View rootView;

    private boolean selected;
    private boolean started;
    private boolean hiddenNow;
    private boolean visibleNow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        selected = args == null || !args.containsKey(BasePagerFragment.KEY_IS_FIRST_PAGE)
                || args.getBoolean(BasePagerFragment.KEY_IS_FIRST_PAGE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        selected = isVisibleToUser;
        update();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        update();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenNow = hidden;
        update();
    }

    /** True while the page is shown to the user. */
    public boolean isLazyVisible() {
        return visibleNow;
    }

    private void update() {
        boolean visible = selected && started && !hiddenNow;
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

    /** The page has become visible: load or refresh its data. */
    public abstract void onLazyLoadVisible();

    /** The page is no longer visible: pause what it plays or polls. */
    public abstract void onLazyLoadInvisible();
}
