/*
 * Shows one of two paged user lists, picked by the inherited name field: "fans" or "focus". When
 * the view is created, the list is filled from the local user cache. Network pages are then
 * requested through FansListAsyncTask or FocusListAsyncTask and come back in doAfterAscTask, which
 * passes the rows to onPageLoaded to replace or extend the shared items list that the adapter
 * renders. The offset field holds the start of the next page between requests; pull-to-refresh,
 * the EventBus2 refresh message and each visible call reset it to 0. Event bus messages patch
 * single rows in place (avatar frame, remark, follow state), and a follow change for a user not
 * shown triggers a full reload.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.FansListAsyncTask;
import com.obdario.me.asynctask.FocusListAsyncTask;
import com.obdario.me.model.bean.FansBean;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.me.model.binder.FansFocusBinder;
import com.obdario.me.view.view.azList.AZTitleDecoration;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.RemarkEventBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback for both list tasks, so the result of either task arrives in
 * doAfterAscTask.
 */
@EventSubscriber
public class FocusFansListFragment extends BaseFriendsFragment implements AsyncTaskCallback {

    /**
     * 刷新类型
     */
    public static final int REFRESH_TYPE = 1;
    private MultiTypeAdapter adapter;
    private FansFocusBinder binder;
    /**
     * One backing list shared by the adapter and the binder; it holds UserBaseInfo rows or, when
     * nothing is left, the single emptyItem placeholder.
     */
    private Items items = new Items();
    UserInfoCache userCache = new UserInfoCache();
    /**
     * Time value from the last fans response, sent back with the next fans request; it stays "0"
     * until a fans page arrives and is not sent for focus.
     */
    private String pageTime = "0";
    /**
     * Start of the next page request; onPageLoaded sets it to the returned offset plus 20 when
     * rows arrive, so a returned offset of 20 with rows gives 40.
     */
    private int offset = 0;
    /**
     * Makes sure the first network load happens only once while hosted in RecentChatActivityNew.
     */
    private boolean hasLoaded = false;
    /**
     * Kept so that onDestroy can unregister it from EventBus2 under the same class-name key.
     */
    private Observable<EventMsg> subscription;
    /**
     * Placeholder row built in onCreate; the same instance is reused each time the list turns out
     * empty.
     */
    private CommonEmptyBinder.EmptyBean emptyItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getChildLayoutId() {
        return 0;
    }

    /**
     * Connects the adapter and the binder to the same items list and gives the binder the tab
     * name. Pull-up fetches the page at the current offset, and pull-down reloads from offset 0.
     */
    private void initView(View view) {
        adapter = new MultiTypeAdapter(items);
        binder = new FansFocusBinder();
        binder.setItems(items);
        binder.setName(name);
        adapter.register(UserBaseInfo.class, binder);
        adapter.register(CommonEmptyBinder.EmptyBean.class, new CommonEmptyBinder());
        AZTitleDecoration.TitleAttributes attr = new AZTitleDecoration.TitleAttributes(getActivity());
        recyclerView.addItemDecoration(new AZTitleDecoration(attr));
        recyclerView.setAdapter(adapter);
        // With change animations off, notifyItemChanged redraws a patched row in place instead of
        // cross-fading it.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadFromStart();
            }
        });
    }

    /**
     * Sets the per-user stored counter under the fans-new key to 0; it is called when the fans tab
     * becomes visible.
     */
    private void addChildLayout() {
        PreferenceHelper
                .getInstance()
                .putInt("me_KEY_FANS_ADD_NEW" + UserManager.getInstance().getUserId(), 0);
    }

    /**
     * Reads cached users by relation code, "3" for fans and "2" for focus; for any other name the
     * cache list stays null and the list is left as it is.
     */
    private void loadCachedList() {
        List<UserBaseInfo> cacheList = null;
        if (name.equals("fans")) {
            cacheList = userCache.queryByRelation("3");
        } else if (name.equals("focus")) {
            cacheList = userCache.queryByRelation("2");
        }
        // An empty cache leaves the current rows untouched. The placeholder appears only if
        // filtering out the "8000" user empties the list.
        if (cacheList != null && cacheList.size() > 0) {
            for (UserBaseInfo userBaseInfo : cacheList) {
                userBaseInfo.setNobility_level("0");
            }
            removeSystemUser(cacheList);
            items.clear();
            items.addAll(cacheList);
            if (ListUtils.isEmpty(items)) {
                if (null != items) {
                    items.add(emptyItem);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fans requests send the offset and pageTime, focus requests send only the offset, and any
     * other name sends nothing. Results arrive later in doAfterAscTask.
     */
    private void requestPage() {
        if ("fans".equals(name)) {
            FansListAsyncTask asyncTask = new FansListAsyncTask(this);
            asyncTask.executeTask(new String[]{String.valueOf(offset), pageTime});
        } else if ("focus".equals(name)) {
            FocusListAsyncTask asyncTask = new FocusListAsyncTask(this);
            asyncTask.executeTask(new String[]{String.valueOf(offset)});
        }
    }

    private void loadInitialData() {
        loadCachedList();
    }

    /**
     * Setting the offset to 0 first makes onPageLoaded treat the answer as a first page, which
     * clears the old rows and stops the refresh spinner.
     */
    private void reloadFromStart() {
        offset = 0;
        requestPage();
    }

    /**
     * Listens on EventBus2 under this class name; only REFRESH_TYPE messages reload from offset 0,
     * and other types are ignored.
     */
    private void subscribeRefreshEvent() {
        subscription = EventBus2.getInstance().register(FocusFansListFragment.class.getName());
        subscription.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == REFRESH_TYPE) {
                    reloadFromStart();
                }
            }
        });
    }

    @Override
    public void dobeforeAscTask() {
    }

    /**
     * Only a focus or fans bean with errno 0 updates the stored following or followers count and
     * the list. Fans results also keep the returned time for the next request and pass the
     * show_del flag to the binder. Any other result, including a failed bean, only stops both
     * spinners.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof FocusBean && baseBean.getErrno() == 0) {
            FocusBean focusBean = (FocusBean) baseBean;
            ApplicationBase.getUserInfo().setFollowing(String.valueOf(focusBean.getCount()));
            onPageLoaded(focusBean.getOffset(), focusBean.getData());
        } else if (baseBean instanceof FansBean && baseBean.getErrno() == 0) {
            FansBean fansBean = (FansBean) baseBean;
            ApplicationBase.getUserInfo().setFollowers(String.valueOf(fansBean.getCount()));
            pageTime = String.valueOf(fansBean.getTime());
            onPageLoaded(fansBean.getOffset(), fansBean.getData());
            if (null != binder)
                binder.setShow_del(fansBean.getShow_del());
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The focus tab gets the follow prompt, and every other name, fans included, gets the
        // invite prompt; name must already be set when this runs.
        emptyItem = new CommonEmptyBinder.EmptyBean("focus".equals(name) ? "赶紧去关注感兴趣的朋友吧" : "赶快邀请朋友来关注你吧");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadInitialData();
        subscribeRefreshEvent();
    }

    @Override
    public void onLazyLoadInvisible() {
        if (null != binder)
            binder.sendStopPlayAudioMessage();
    }


    @Override
    public void onLazyLoadVisible() {
        offset = 0;
        if (StringUtils2.isNotEmpty(name) && name.equals("fans")) {
            addChildLayout();
        }
        if (getActivity() instanceof RecentChatActivityNew) {
            if (!hasLoaded) {
                hasLoaded = true;
                requestPage();
            }
        } else {
            requestPage();
        }
    }

    /**
     * The offset parameter is the page start returned by the server and hides the field. Offset 0
     * clears the old rows, so a refresh replaces the list and later pages append to it. For
     * example, offset 40 with 20 rows appends them and sets the next offset to 60, while an empty
     * page leaves the offset unchanged.
     */
    private void onPageLoaded(int offset, List<UserBaseInfo> data) {
        if (offset == 0) {
            items.clear();
        }
        if (data != null && data.size() > 0) {
            removeSystemUser(data);
            items.addAll(data);
            this.offset = offset + 20;
        }
        if (ListUtils.isEmpty(items)) {
            if (null != items) {
                items.add(emptyItem);
            }
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        // The same page-zero test as the clear above decides which spinner to stop.
        if (offset == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Removes at most one entry, the first whose user id is "8000", and stops scanning there; the
     * caller's list is changed in place.
     */
    private void removeSystemUser(List<UserBaseInfo> list) {
        Iterator<UserBaseInfo> it = list.iterator();
        UserBaseInfo u = null;
        while (it.hasNext()) {
            u = it.next();
            if (u != null && "8000".equals(u.getUserid())) {
                it.remove();
                break;
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_0162":
                //更新头像框
                String key = "fans".equals(name) ? "list_fans" : "list_follow";
                if (AvatarFrameManager.getInstance().isEnabled(key) && event.getData() instanceof FriendAvatarFrameBean) {
                    FriendAvatarFrameBean friendAvatarFrameBean = (FriendAvatarFrameBean) event.getData();
                    if (StringUtils2.isNotEmpty(friendAvatarFrameBean.getUserId())) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof UserBaseInfo) {
                                UserBaseInfo info = (UserBaseInfo) items.get(i);
                                if (friendAvatarFrameBean.getUserId().equals(info.getUserid())) {
                                    info.setAvatar_frame_image(friendAvatarFrameBean.getAvatar_frame_image());
                                    info.setAvatar_frame_image_anim(friendAvatarFrameBean.getAvatar_frame_image_anim());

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
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof UserBaseInfo) {
                                UserBaseInfo info = (UserBaseInfo) items.get(i);
                                if (eventRemarkBean.getUserId().equals(info.getUserid())) {
                                    info.setRemark(eventRemarkBean.getRemark());
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0076":
                //关注状态变化
                boolean isChanged = false;
                if (event.getData() instanceof String) {
                    String otherUserId = (String) event.getData();
                    if (!StringUtils2.isEmpty(otherUserId)) {
                        UserInfo info = new UserInfoCache().getUserInfo(otherUserId);
                        if (info != null) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) instanceof UserBaseInfo) {
                                    UserBaseInfo userBaseInfo = (UserBaseInfo) items.get(i);
                                    if (StringUtils2.nullToEmpty(otherUserId).equals(userBaseInfo.getUserid())) {
                                        if ("fans".equals(name)) {
                                            if ("0".equals(info.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(i);
                                            } else if ("1".equals(info.getIsfollowed())) {
                                                userBaseInfo.setIsfollowed(StringUtils2.nullToEmpty(info.getIsfollowed()));
                                                adapter.notifyItemChanged(i);
                                            } else if ("2".equals(info.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(i);
                                            }
                                        } else if ("focus".equals(name)) {
                                            if ("0".equals(info.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(i);
                                            } else if ("1".equals(info.getIsfollowed())) {
                                                userBaseInfo.setIsfollowed(StringUtils2.nullToEmpty(info.getIsfollowed()));
                                                adapter.notifyItemChanged(i);
                                            } else if ("3".equals(info.getIsfollowed())) {
                                                items.remove(userBaseInfo);
                                                adapter.notifyItemRemoved(i);
                                            }
                                        }
                                        isChanged = true;
                                        break;
                                    }
                                }
                            }
                            // If no row had the user id, the whole list is fetched again from
                            // offset 0; a user missing from the cache skips this.
                            if (!isChanged) {
                                reloadFromStart();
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
        if (null != binder)
            binder.stopPlayAudio();
        if (null != subscription) {
            EventBus2.getInstance().unregister(FocusFansListFragment.class.getName(), subscription);
        }
    }
}
