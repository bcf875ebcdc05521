/*
 * Shows the host FriendsActivity's recent messages in a RecyclerView, or a single empty-state row
 * when there are none. onCreateView inflates the layout only once. On that first call it builds
 * the adapter over the shared items list and fills it. Later calls reuse the cached rootView. The
 * binder is kept in a field so its audio playback can be stopped when the fragment is destroyed or
 * hidden. A matching event only redraws the existing rows and does not reread the activity's list.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.me.model.binder.RecentContactsBinder;
import com.obdario.me.model.binder.RecentContactsEmptyBinder;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public class RecentContactsFragment extends BaseLazyFragment {
    private RecentContactsBinder binder;
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Needs the adapter from setupRecyclerView. Items is always cleared, but it is refilled and
     * the adapter notified only when the host is a FriendsActivity.
     */
    private void updateList() {
        items.clear();
        if (getActivity() != null) {
            if (getActivity() instanceof FriendsActivity) {
                List<RecentMessage> recentMessageList = ((FriendsActivity) getActivity()).recentMessages;
                if (ListUtils.isNotEmpty(recentMessageList)) {
                    // Sorts the activity's own list in place by RecentMessage's natural order, so
                    // the activity sees the new order too.
                    Collections.sort(recentMessageList);
                    for (RecentMessage recentMessage : recentMessageList) {
                        // Clears user info on the same objects the activity holds, not on copies.
                        recentMessage.setUserInfo(null);
                    }
                    items.addAll(recentMessageList);
                } else {
                    items.add(new RecentContactsEmptyBinder.RecentContactsEmptyBean());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // The adapter wraps this same items instance, so updateList can change items and then just
        // notify.
        adapter = new MultiTypeAdapter(items);
        binder = new RecentContactsBinder();
        adapter.register(RecentMessage.class, binder);
        adapter.register(RecentContactsEmptyBinder.RecentContactsEmptyBean.class, new RecentContactsEmptyBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call, setup must run before updateList, because updateList calls
        // adapter.notifyDataSetChanged.
        if (rootView == null) {
            rootView = inflater.inflate(com.obdario.R.layout.fragment_recent_contacts, container, false);
            setupRecyclerView();
            updateList();
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.stopPlayAudio();
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {
        if (binder != null) {
            binder.stopPlayAudio();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> messageEvent) {
        // Only redraws with the current items. New or removed messages appear only after
        // updateList runs.
        if ("EVENT_CODE_0175".equals(messageEvent.getEventCode())) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
