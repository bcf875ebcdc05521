/*
 * Header for the recent-messages list that holds a search view, a call tip view and a horizontal
 * strip of shortcut items. setMatchmakingData parses a JSON string into beans and seeds each
 * bean's matching flag from static state of the two searching activities. It then sets item
 * spacing for the item count and hands the list to the adapter; a string identical to the stored
 * one is ignored. setMatchmakingAnim later flips those flags for one match type and rebinds, and
 * tapping an item passes its tag to DeepLinkHandler.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.adapter.RecentMsgMatchmakingAdapter;
import com.obdario.chat.model.bean.RecentMsgMatchmakingBean;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RecentMsgHeaderView extends LinearLayout {
    private RecyclerView                   matchmakingRecyclerView;
    private MessageSearchView              messageSearchView;
    private AudioCallTipView               audioCallTipView;
    private RecentMsgMatchmakingAdapter    matchmakingAdapter;
    private String                         matchmakingData;
    private Context                        context;
    private View                           rootView;

    public RecentMsgHeaderView(Context context) {
        this(context, null);
    }

    public RecentMsgHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentMsgHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to this LinearLayout, so rootView refers
        // to this view itself.
        rootView = View.inflate(context, R.layout.header_view_recent_msg, this);
        messageSearchView = (MessageSearchView) rootView.findViewById(R.id.searchView);
        audioCallTipView = (AudioCallTipView) rootView.findViewById(R.id.audioCallTipView);
        matchmakingRecyclerView = rootView.findViewById(R.id.matchmaking_rv);
        matchmakingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        matchmakingAdapter = new RecentMsgMatchmakingAdapter(new ArrayList<>());
        // The adapter starts with an empty list until setMatchmakingData supplies items.
        matchmakingAdapter.bindToRecyclerView(matchmakingRecyclerView);
        matchmakingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String           tag  = ((RecentMsgMatchmakingBean) adapter.getData().get(position)).getTag();
                // Items without a tag do nothing when tapped.
                if (StringUtils2.isEmpty(tag)) {
                    return;
                }

                DeepLinkHandler.handleUrl(tag, RecentMsgHeaderView.this.getContext());
            }
        });
    }

    private void updateRandomChatMatching() {
        for (RecentMsgMatchmakingBean bean : matchmakingAdapter.getData()) {
            // Uses exact equality, so only items whose tag is exactly this string are marked, and
            // every other item is cleared.
            if ("obdario://randomchat".equals(bean.getTag())) {
                bean.setMatching(true);
            } else {
                bean.setMatching(false);
            }
        }
    }

    private void updateRandomVideoChatMatching() {
        for (RecentMsgMatchmakingBean bean : matchmakingAdapter.getData()) {
            if ("obdario://randomVideoChat".equals(bean.getTag())) {
                bean.setMatching(true);
            } else {
                bean.setMatching(false);
            }
        }
    }

    private void clearMatching() {
        for (RecentMsgMatchmakingBean bean : matchmakingAdapter.getData()) {
            bean.setMatching(false);
        }
    }

    /**
     * Only cancels the adapter's animator. The items and the stored JSON are kept, so a later call
     * to setMatchmakingData with the same string still returns early.
     */
    public void clearMatchmakingData() {
        if (null != this.matchmakingAdapter) {
            this.matchmakingAdapter.cancelAnimator();
        }
    }

    public AudioCallTipView getAudioCallTipView() {
        return audioCallTipView;
    }

    public MessageSearchView getMessageSearchView() {
        return messageSearchView;
    }

    public void setAudioCallTipView(AudioCallTipView audioCallTipView) {
        this.audioCallTipView = audioCallTipView;
    }

    public void setMatchmakingAnim(int matchType) {
        // Does nothing while the strip is hidden or empty, which is the state after empty data.
        if (this.matchmakingRecyclerView.getVisibility() == View.GONE) {
            return;
        }

        if (ListUtils.isEmpty(this.matchmakingAdapter.getData())) {
            return;
        }
        // A value of 1 marks the video item and 0 the chat item; any other value, such as 2,
        // clears every item's flag.
        if (1 == matchType) {
            updateRandomVideoChatMatching();
        } else if (0 == matchType) {
            updateRandomChatMatching();
        } else {
            clearMatching();
        }

        // The beans are changed in place, so a full rebind is needed for the rows to show the new
        // flags.
        this.matchmakingAdapter.notifyDataSetChanged();
    }

    public void setMatchmakingData(String data) {
        // A null stored value compares as "", so passing "" before any data was set returns here
        // without hiding the strip.
        if (StringUtils2.nullToEmpty(this.matchmakingData).equals(data)) {
            return;
        }

        this.matchmakingData = data;
        // Empty data clears the items, stops the animator and hides the strip, the same as a parse
        // result with no items.
        if (StringUtils2.isEmpty(this.matchmakingData)) {
            this.matchmakingAdapter.setNewData(new ArrayList<>());
            this.matchmakingAdapter.cancelAnimator();
            this.matchmakingRecyclerView.setVisibility(View.GONE);
            return;
        }

        Type                                           type  = new TypeToken<ArrayList<RecentMsgMatchmakingBean>>() {
        }.getType();
        ArrayList<RecentMsgMatchmakingBean>            list  = (ArrayList<RecentMsgMatchmakingBean>) new GsonParse().fromJson(data, type);
        if (ListUtils.isNotEmpty(list)) {
            this.matchmakingRecyclerView.setVisibility(View.VISIBLE);
            for (RecentMsgMatchmakingBean bean : list) {
                // Matches by prefix, unlike the exact match in setMatchmakingAnim, so tags with
                // extra text after the path also take the current state. The static activity
                // fields let a match that is already running show at once.
                if (StringUtils2.nullToEmpty(bean.getTag()).startsWith("obdario://randomVideoChat")) {
                    bean.setMatching(BoyVideoTalkSearchingActivity.isMatching);
                } else if (StringUtils2.nullToEmpty(bean.getTag()).startsWith("obdario://randomchat")) {
                    bean.setMatching(BoySearchingActivity.shouldExitMatch);
                }
            }

            // Each non-empty call adds exactly one decoration. Removing index 0 first keeps
            // offsets from piling up over repeated calls.
            if (matchmakingRecyclerView.getItemDecorationCount() > 0) {
                matchmakingRecyclerView.removeItemDecorationAt(0);
            }
            if (list.size() > 4) {
                // With more than four items, every item gets this gap on its right and the first
                // also gets 10dp on its left. For example, at 1080 px wide and 3 px per dp: (1080
                // - 984 - 30) / 4 = 16 px after integer division.
                final int spacing = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 328) - DensityUtils.dp2px(getContext(), 10)) / 4;
                matchmakingRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = DensityUtils.dp2px(getContext(), 10);
                        } else {
                            outRect.left = 0;
                        }

                        outRect.right = spacing;
                    }
                });
            } else {
                // With four or fewer items, the gap goes on the left of every item except the
                // first, which gets 14dp. On the same screen: (1080 - 876 - 84) / 3 = 40 px.
                final int spacing = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 292) - DensityUtils.dp2px(getContext(), 28)) / 3;
                matchmakingRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = DensityUtils.dp2px(getContext(), 14);
                        } else {
                            outRect.left = spacing;
                        }
                    }
                });
            }
            this.matchmakingAdapter.setNewData(list);
        } else {
            // A null or empty parse result is handled like empty input.
            this.matchmakingAdapter.setNewData(new ArrayList<>());
            this.matchmakingAdapter.cancelAnimator();
            this.matchmakingRecyclerView.setVisibility(View.GONE);
        }
    }

    public void setMessageSearchView(MessageSearchView messageSearchView) {
        this.messageSearchView = messageSearchView;
    }
}
