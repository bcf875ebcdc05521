/*
 * Shows the user's friend list sorted by letter, with an A–Z side bar for jumping to a letter.
 * Rows come first from the local FriendListDao and are then replaced by a FriendListAsyncTask
 * result. That request carries the last friend-list version stored in AppConfig, and the response
 * stores the new version. Pull-to-refresh and the EventBus2 refresh message both start the network
 * request, and the message reloads the local rows first. The adapter's data list is the single
 * store for rows, letter lookups and in-place edits from avatar-frame and remark events.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.obdario.R;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.FriendListAsyncTask;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.me.view.adapter.AZItemAdapter;
import com.obdario.me.view.view.azList.AZSideBarView;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.me.view.view.azList.LetterComparator;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.storage.friend.FriendListDao;
import com.obdario.view.model.bean.RemarkEventBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback for FriendListAsyncTask, so its results arrive in doAfterAscTask.
 */
@EventSubscriber
public class FriendListFragment extends BaseFriendsFragment implements AsyncTaskCallback {

    /**
     * 刷新类型
     */
    public static final int REFRESH_TYPE = 1;
    /**
     * Side bar whose letters updateLetters rebuilds after each full replacement of the rows.
     */
    private AZSideBarView sideBar;
    private AZItemAdapter adapter;
    private Observable<EventMsg> subscription;
    /**
     * Makes sure the first network load happens only once while hosted in RecentChatActivityNew.
     */
    private boolean hasLoaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.friends_fragment;
    }

    /**
     * Maps a tapped letter to the adapter position of its first row; -1 means no row has that
     * letter, so nothing scrolls. With a LinearLayoutManager the row is pinned to the top edge
     * (offset 0) rather than just scrolled into view.
     */
    private void initEvent() {
        sideBar.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                int position = adapter.getPositionForLetter(letter);
                if (position == -1) {
                    return;
                }
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    recyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
    }

    /**
     * Load-more is off because the list arrives whole; pulling down only repeats the versioned
     * network request.
     */
    private void initView(View view) {
        sideBar = (AZSideBarView) view.findViewById(R.id.azSideBarView);
        adapter = new AZItemAdapter(new ArrayList());
        adapter.setFragment(this);
        refreshLayout.setEnableLoadMore(false);
        AZTitleDecoration.TitleAttributes attr = new AZTitleDecoration.TitleAttributes(getActivity());
        recyclerView.addItemDecoration(new AZTitleDecoration(attr));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                addChildLayout();
            }
        });
    }

    /**
     * Sends the friend-list version stored for the current user, or 0 if there is none;
     * doAfterAscTask writes back the version the server returns.
     */
    private void addChildLayout() {
        int localfriendListVersion = AppConfig.getInt("friendListVersion_" + ApplicationBase.getUserInfo().getUserid(), 0);
        FriendListAsyncTask asyncTask = new FriendListAsyncTask(this);
        asyncTask.executeTask(new Integer[]{localfriendListVersion});
    }

    private void setupContent() {
        loadLocalFriends();
        initEvent();
    }

    /**
     * On a REFRESH_TYPE message, it first redraws from local storage and then asks the server;
     * other types are ignored.
     */
    private void subscribeRefresh() {
        subscription = EventBus2.getInstance().register(FriendListFragment.class.getName());
        subscription.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == REFRESH_TYPE) {
                    loadLocalFriends();
                    addChildLayout();
                }
            }
        });
    }

    /**
     * Replaces all adapter rows with the current user's stored friends after sorting them with
     * LetterComparator, then rebuilds the side-bar letters from the same sorted list.
     */
    private void loadLocalFriends() {
        ArrayList<UserBaseInfo> list = FriendListDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getFriends();
        Collections.sort(list, new LetterComparator());
        adapter.getDataList().clear();
        adapter.getDataList().addAll(list);
        adapter.notifyDataSetChanged();
        updateLetters(list);
    }

    @Override
    public void dobeforeAscTask() {
    }

    /**
     * A FriendBean with errno 0 and non-null data replaces all rows with the sorted data. The
     * returned version is stored for any FriendBean, failed ones included, and the spinner is
     * stopped. Results of other types change nothing.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof FriendBean) {
            final FriendBean bean = (FriendBean) baseBean;
            if (bean.getErrno() == 0) {
                AppConfig.getInt("friendListVersion_" + ApplicationBase.getUserInfo().getUserid(), 0);
                if (bean.getErrno() == 0 && bean.getData() != null) {
                    Collections.sort(bean.getData(), new LetterComparator());
                    adapter.getDataList().clear();
                    adapter.getDataList().addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    updateLetters(bean.getData());
                }
            }
            AppConfig.putInt("friendListVersion_" + ApplicationBase.getUserInfo().getUserid(), bean.getVersion());
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.init();
    }

    @Override
    public void onViewCreated(View view , @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before setupContent, because setupContent uses the adapter and side
        // bar that initView creates.
        initView(view);
        setupContent();
        subscribeRefresh();
    }

    @Override
    public void onLazyLoadInvisible() {
        if (null != adapter)
            adapter.onHidden();
    }

    @Override
    public void onLazyLoadVisible() {
        if (getActivity() instanceof RecentChatActivityNew) {
            if (!hasLoaded) {
                hasLoaded = true;
                addChildLayout();
            }
        } else {
            addChildLayout();
        }

        // The tip dialog appears once, because the flag is stored as true right after the dialog
        // starts. It needs an attached activity.
        if (null != getActivity() && !AppConfig.getBoolean("friend_tips_show", false)) {
            Intent intent = new Intent(getActivity(),
                    PictureDialogActivity.class);
            intent.putExtra("from", FriendListFragment.class.getName());
            intent.putExtra("opentype", "2");
            startActivity(intent);
            AppConfig.putBoolean("friend_tips_show", true);
        }
    }

    /**
     * Collects the group of each non-empty first letter once, in the order the rows appear. For
     * example, rows with A, a, B, empty, 1, ? give A, B, #.
     */
    public void updateLetters(List<UserBaseInfo> list) {
        ArrayList<String> strList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UserBaseInfo u = list.get(i);
            if (!TextUtils.isEmpty(u.getFirstLetter()) && !strList.contains(LetterComparator.letter(u))) {
                strList.add(LetterComparator.letter(u));
            }
        }
        // The letters keep the row order, so after sorting with LetterComparator they come out in
        // sort order.
        sideBar.setLetters(strList);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // The superclass handler is not called here. Each case edits only the first row whose user
        // id matches.
        switch (event.getCode()) {
            case "EVENT_CODE_0162":
                //更新头像框
                String key = "list_friend";
                // Applies only when AvatarFrameManager enables the "list_friend" key; the matching
                // row gets both frame images and is redrawn.
                if (AvatarFrameManager.getInstance().isEnabled(key) && event.getData() instanceof FriendAvatarFrameBean) {
                    FriendAvatarFrameBean friendAvatarFrameBean = (FriendAvatarFrameBean) event.getData();
                    if (StringUtils2.isNotEmpty(friendAvatarFrameBean.getUserId())) {
                        List<UserBaseInfo> list = adapter.getDataList();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                if (friendAvatarFrameBean.getUserId().equals(list.get(i).getUserid())) {
                                    list.get(i).setAvatar_frame_image(friendAvatarFrameBean.getAvatar_frame_image());
                                    list.get(i).setAvatar_frame_image_anim(friendAvatarFrameBean.getAvatar_frame_image_anim());

                                    if (null != adapter) {
                                        adapter.notifyItemChanged(i);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0028":
                //备注修改
                if (event.getData() instanceof RemarkEventBean) {
                    RemarkEventBean eventRemarkBean = (RemarkEventBean) event.getData();
                    if (StringUtils2.isNotEmpty(eventRemarkBean.getUserId())) {
                        List<UserBaseInfo> list = adapter.getDataList();
                        for (int i = 0; i < list.size(); i++) {
                            UserBaseInfo info = list.get(i);
                            if (eventRemarkBean.getUserId().equals(info.getUserid())) {
                                info.setRemark(eventRemarkBean.getRemark());
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adapter)
            adapter.release();
        if (null != subscription) {
            EventBus2.getInstance().unregister(FriendListFragment.class.getName(), subscription);
        }
    }
}
