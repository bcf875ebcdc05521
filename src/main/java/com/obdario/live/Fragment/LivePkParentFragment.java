package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PkInitiateResult;

/**
 * The PK panel opened from the live menu. Its pages are child fragments stacked in its container;
 * back pops a page, and back on the first page closes the panel.
 */
public class LivePkParentFragment extends BaseFragment {
    private static final int CONTAINER_ID = View.generateViewId();
    private LiveRoomInfo roomInfo;
    private PkInitiateResult initiateResult;
    private ActionCallback callback;

    public void setRoomInfo(LiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setInitiateResult(PkInitiateResult initiateResult) {
        this.initiateResult = initiateResult;
    }

    public PkInitiateResult getInitiateResult() {
        return initiateResult;
    }

    public void setActionCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public ActionCallback getActionCallback() {
        return callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(CONTAINER_ID);
        return root;
    }

    /** Shows a page on top of the panel's pages. */
    public void pushChildFragment(Fragment page) {
        getChildFragmentManager().beginTransaction()
                .add(CONTAINER_ID, page, page.getClass().getSimpleName())
                .addToBackStack(page.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /** Removes the top page. */
    public void popChildFragment() {
        FragmentManager manager = getChildFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    /**
     * Back pressed while the panel is up: with more than one page the caller pops one; with one
     * page or none the panel closes itself. Answers whether back was used here.
     */
    public boolean handleBackPressed() {
        if (!isVisible()) {
            return false;
        }
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            return false;
        }
        FragmentManager owner = getFragmentManager();
        if (owner == null) {
            return false;
        }
        owner.beginTransaction().remove(this).commitAllowingStateLoss();
        return true;
    }
}
