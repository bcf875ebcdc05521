/*
 * Builds the conversation list from RecentMsgManager and keeps two lists. reload() copies the
 * manager's rows into all and fills in missing partner info from UserInfoCache. filter() then
 * narrows all into shown by the search text, and both the adapter and the row click read shown.
 * Every EventBus2 event and every onResume ends in reload(); event 1003 first copies the pin state
 * onto the matching row.
 */
package com.obdario.chat.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.TextCountHolder;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.CommonStrings;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.userdata.cache.UserInfoCache;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The conversation list of the message tab: one row per chat partner (name, as the profile cache has it, last message, time and
 * unread count), sorted by RecentMsgManager's sort type. A tap opens the chat. The search box
 * (showSearch) filters the rows by name and message. Event 1003 on EventBus2 under this class's
 * name (a TextCountHolder: talk id, 1 pinned / 0 not) pins or unpins a row.
 */
public class RecentMsgFragment extends BaseCommonFragment {
    /**
     * The event's TextCountHolder carries the partner's user id as text and the new flag as count;
     * a flag of 1 makes the row read "[置顶] ".
     */
    public static final int EVENT_TOP_CHANGED = 1003;
    /**
     * Opened through setClassName with this string, so the class is resolved only when a row is
     * tapped.
     */
    private static final String CHAT_ACTIVITY = "com.obdario.chat.activity.NewChatActivity";

    /**
     * Every conversation from the last reload, before the search filter is applied.
     */
    private final List<RecentMessage> all = new ArrayList<>();
    /**
     * The filtered rows; adapter positions and click positions both index this list, so it must
     * change only together with notifyDataSetChanged.
     */
    private final List<RecentMessage> shown = new ArrayList<>();
    private EditText searchEdit;
    private ListView listView;
    private TextView emptyView;
    private RecentAdapter adapter;
    private Observable<EventMsg> events;
    private Disposable eventDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        searchEdit = new EditText(context);
        searchEdit.setHint("搜索");
        searchEdit.setSingleLine(true);
        // Hidden until showSearch(); while hidden its text is empty, so filter() keeps every row.
        searchEdit.setVisibility(View.GONE);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke, and also when showSearch() clears the text.
                filter();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        root.addView(searchEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView = new TextView(context);
        emptyView.setText("暂无消息");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into shown, the same list whose size the adapter
                // reports.
                openChat(shown.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the class name, the key that senders post to; onDestroy unregisters the
        // same key and observable.
        events = EventBus2.getInstance().register(RecentMsgFragment.class.getName());
        // Delivered on the main thread because onEvent rebuilds the lists and touches the adapter
        // and views.
        eventDisposable = events.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg eventMsg) {
                onEvent(eventMsg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the list on every resume, so the unread count cleared by openChat shows once the
        // user comes back.
        reload();
    }

    @Override
    public void onDestroy() {
        // The subscription is disposed before the observable is unregistered, so no event arrives
        // during teardown.
        if (eventDisposable != null) eventDisposable.dispose();
        EventBus2.getInstance().unregister(RecentMsgFragment.class.getName(), events);
        super.onDestroy();
    }

    private void onEvent(EventMsg eventMsg) {
        if (eventMsg == null) return;
        // Example: a holder with text "123" and count 1 sets flag 1 on the row whose user id is
        // "123"; any other event only reloads.
        if (eventMsg.getType() == EVENT_TOP_CHANGED && eventMsg.getMsg() instanceof TextCountHolder) {
            TextCountHolder holder = (TextCountHolder) eventMsg.getMsg();
            for (RecentMessage m : all) {
                if (holder.getText() != null && holder.getText().equals(m.getUserid())) m.setFlag(holder.getCount());
            }
            reload();
        } else {
            reload();
        }
    }

    /** Reads the list again and shows it in the current sort. */
    public void reload() {
        all.clear();
        // Replaces all rather than merging into it, so rows the manager no longer returns
        // disappear.
        all.addAll(RecentMsgManager.getInstance().getRecentMessages(false));
        UserInfoCache cache = new UserInfoCache();
        for (RecentMessage m : all) {
            // Only rows without user info are looked up, using one cache object per reload.
            if (m.getUserInfo() == null) {
                m.setUserInfo(cache.getUserInfo(m.getUserid())); // the partner's name, whoever wrote last
            }
        }
        filter();
    }

    /** Toggles newest first / by intimacy and shows the list in the new order. */
    public void switchSortType() {
        RecentMsgManager.getInstance().switchSortType();
        reload();
    }

    /** The sort type was changed elsewhere. */
    public void onSortTypeChanged() {
        reload();
    }

    /** Shows the search box (or hides it and clears the filter when shown). */
    public void showSearch() {
        // Does nothing before onCreateView has built the box.
        if (searchEdit == null) return;
        if (searchEdit.getVisibility() == View.VISIBLE) {
            // Clearing the text first triggers a refilter with an empty key, so every row shows
            // again before the box is hidden.
            searchEdit.setText("");
            searchEdit.setVisibility(View.GONE);
        } else {
            searchEdit.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
        }
    }

    private void filter() {
        shown.clear();
        // The key is trimmed and matched case-sensitively with String.contains. Example: key "an"
        // keeps a row named "Dan" or a row whose last message contains "an"; an empty key keeps
        // every row.
        String key = searchEdit == null ? "" : searchEdit.getText().toString().trim();
        for (RecentMessage m : all) {
            if (key.isEmpty() || contains(nameOf(m), key) || contains(textOf(m), key)) shown.add(m);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        // The empty text also shows when a search matches no row.
        if (emptyView != null) emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static boolean contains(String s, String key) {
        return s != null && s.contains(key);
    }

    /**
     * The row's last message: a gift's body is the gift's data, so its row reads as a gift (the peer's: TAG_PEER_SENT_GIFT);
     * a voice's, picture's or video's body is its file, so its row reads TAG_VOICE, TAG_PICTURE or TAG_SHORT_VIDEO;
     * a recalled one reads as recalled, as its chat row does.
     */
    private static String textOf(RecentMessage m) {
        // Checked first, so a recalled gift or picture reads as recalled; "receiver" rows get the
        // partner's wording.
        if (m.getUserExt() != null && m.getUserExt().retract != 0) {
            return "receiver".equals(m.getMsgSendType()) ? CommonStrings.PEER_RECALLED_MESSAGE : CommonStrings.YOU_RECALLED_MESSAGE;
        }
        if (m.getCommType() == ChatMessageUtils.TYPE_GIFT) {
            // Your own gift reads as the literal "[礼物]".
            return "receiver".equals(m.getMsgSendType()) ? CommonStrings.TAG_PEER_SENT_GIFT : "[礼物]";
        }
        if (m.getCommType() == ChatMessageUtils.TYPE_VOICE) {
            return CommonStrings.TAG_VOICE;
        }
        // Only these two media types get a tag; any other type falls through to its message text.
        if (m.getCommType() == ChatMessageUtils.TYPE_IMAGE || m.getCommType() == ChatMessageUtils.TYPE_PRIVATE_VIDEO) {
            return m.getCommType() == ChatMessageUtils.TYPE_IMAGE ? CommonStrings.TAG_PICTURE : CommonStrings.TAG_SHORT_VIDEO;
        }
        return m.getMessage() == null ? "" : m.getMessage();
    }

    private static String nameOf(RecentMessage m) {
        // An empty or null remark falls back to the show name, which may itself be null;
        // contains() and getView both allow for that.
        return !TextUtils.isEmpty(m.getRemark()) ? m.getRemark() : m.getShowName();
    }

    private void openChat(RecentMessage m) {
        // Rows without a user id cannot open a chat, and the fragment must still be attached to an
        // activity.
        if (m == null || getActivity() == null || TextUtils.isEmpty(m.getUserid())) return;
        // The unread count is set to 0 in the store before the chat opens.
        RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).updateUnreadCount(m.getUserid(), 0);
        // By name: the chat screen is a separate part of the app.
        Intent intent = new Intent().setClassName(getActivity(), CHAT_ACTIVITY);
        // The chat screen reads the partner from the "userid" extra.
        intent.putExtra("userid", m.getUserid());
        startActivity(intent);
    }

    private class RecentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public RecentMessage getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context c = parent.getContext();
            LinearLayout row;
            TextView name;
            TextView message;
            TextView info;
            // A recycled row must keep its three children in the order the else branch adds them
            // (name, message, info), because they are read back by index.
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
                name = (TextView) row.getChildAt(0);
                message = (TextView) row.getChildAt(1);
                info = (TextView) row.getChildAt(2);
            } else {
                row = new LinearLayout(c);
                row.setOrientation(LinearLayout.VERTICAL);
                // 12 dp in pixels; at density 2 this is 24 px on the sides and 12 px at the top
                // and bottom.
                int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                name = new TextView(c);
                message = new TextView(c);
                message.setSingleLine(true);
                info = new TextView(c);
                row.addView(name);
                row.addView(message);
                row.addView(info);
            }
            RecentMessage m = shown.get(position);
            name.setText((m.getFlag() == 1 ? "[置顶] " : "") + (nameOf(m) == null ? "" : nameOf(m)));
            message.setText(textOf(m));
            // A createTime of 0 or less shows no time; otherwise it is formatted as month-day
            // hour:minute.
            String time = m.getCreateTime() > 0 ? DateFormat.format("MM-dd HH:mm", m.getCreateTime()).toString() : "";
            // A row with 3 unread messages reads its time followed by "  未读 3"; with none, only
            // the time shows.
            info.setText(m.getNewNum() > 0 ? time + "  未读 " + m.getNewNum() : time);
            return row;
        }
    }
}
