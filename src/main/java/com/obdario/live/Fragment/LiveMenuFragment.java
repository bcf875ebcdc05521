/*
 * Shows the server's menu entries as tappable rows built in code. setMenuList copies the entries
 * in and rebinds. bind does nothing before onCreateView, which binds once itself, so a list set
 * early still appears.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.live.streaming.entity.LiveMenu;

import java.util.ArrayList;
import java.util.List;

/** The anchor's live menu: one row per entry the server sent; a tapped row goes to the room (setOnMenuClickListener). */
public class LiveMenuFragment extends BaseFragment {
    /** Hears the row tapped. */
    public interface OnMenuClickListener {
        void onMenuClick(LiveMenu item);
    }

    /**
     * Owned copy: callers' lists are copied in, and getMenuList hands out a new copy.
     */
    private final List<LiveMenu> menuList = new ArrayList<>();
    private LinearLayout listView;
    private OnMenuClickListener menuClickListener;

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setMenuList(List<LiveMenu> list) {
        menuList.clear();
        if (list != null) {
            menuList.addAll(list);
        }
        bind();
    }

    public List<LiveMenu> getMenuList() {
        return new ArrayList<>(menuList);
    }

    private void bind() {
        if (listView == null) {
            return;
        }
        // Rows are rebuilt from scratch on each bind, so no stale rows remain.
        listView.removeAllViews();
        for (LiveMenu item : menuList) {
            TextView row = new TextView(listView.getContext());
            // The label is the name, else the key; the key is also kept as the row's tag.
            row.setText(item.getName() != null ? item.getName() : item.getKey());
            row.setTag(item.getKey());
            row.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after binding still gets taps; with
                // none set, the tap is ignored.
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(item);
                }
            });
            listView.addView(row);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new LinearLayout(inflater.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        bind();
        return listView;
    }
}
