package com.obdario.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.route.live.LiveRouter;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the live page (FindActivityNew): the live rooms of the tab KEY_LIVE_NAME, loaded
 * from the server a page at a time; tapping a room opens it. The live page's minute timer (TIMER_REFRESH) and a
 * room that closes or is left (ACTION_LIVE_LIST_REFRESH) reload it. Also holds the live and beauty
 * configuration the live screens share (liveConfig, beautyConfig).
 */
public class LiveListFragment extends BaseCommonFragment {

    public static final String KEY_LIVE_NAME = "KEY_LIVE_NAME";
    /** Rooms asked for per page. */
    public static final int PAGE_SIZE = 20;

    /** The live configuration (streaming), shared by the live screens; null until loaded. */
    public static LiveConfig liveConfig;
    /** The beauty configuration of live pushing; null until loaded. */
    public static BeautyConfig beautyConfig;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LiveListEntity> rooms = new ArrayList<>();
    private ArrayAdapter<LiveListEntity> adapter;
    private ListView listView;
    private String tab = "";
    private boolean loading;
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSilently();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.getString(KEY_LIVE_NAME) != null) {
            tab = args.getString(KEY_LIVE_NAME);
        }
        listView = new ListView(inflater.getContext());
        // a row: the anchor's name over the live's title
        adapter = new ArrayAdapter<LiveListEntity>(inflater.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<LiveListEntity>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                LiveListEntity room = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(room.getNickname() == null ? "" : room.getNickname());
                ((TextView) row.findViewById(android.R.id.text2)).setText(room.getTitle() == null ? "" : room.getTitle());
                return row;
            }
        };
        listView.setAdapter(adapter);
        IntentFilter filter = new IntentFilter(BroadcastActions.TIMER_REFRESH);
        filter.addAction(BroadcastActions.ACTION_LIVE_LIST_REFRESH);
        ContextCompat.registerReceiver(inflater.getContext().getApplicationContext(), refreshReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRoom(position);
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rooms.isEmpty()) {
            loadList(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView.getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
    }

    /** Loads the first page (first: replacing what is shown) or the next page. */
    public void loadList(final boolean first) {
        if (loading) {
            return;
        }
        loading = true;
        final int offset = first ? 0 : rooms.size();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse r = ServerConfig.getLiveList("live", tab, String.valueOf(offset), String.valueOf(PAGE_SIZE));
                final List<LiveListEntity> page = r.isOk() ? new BlogCacheLoader().parseLiveList(r.data) : null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (page == null) {
                            return;
                        }
                        if (first) {
                            rooms.clear();
                        }
                        rooms.addAll(page);
                        show();
                    }
                });
            }
        }, "live-list").start();
    }

    /** Reloads the first page without clearing the list first. */
    public void refreshSilently() {
        loadList(true);
    }

    private void show() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        adapter.addAll(rooms);
        adapter.notifyDataSetChanged();
    }

    private void openRoom(int position) {
        if (position < 0 || position >= rooms.size() || getActivity() == null) {
            return;
        }
        LiveListEntity room = rooms.get(position);
        Intent intent = new Intent(getActivity(), LiveRouter.getInstance().getRoomActivity());
        intent.putExtra("liveRoomId", room.getRoomid());
        intent.putExtra("liveAnchorId", room.getUserid());
        startActivity(intent);
    }
}
