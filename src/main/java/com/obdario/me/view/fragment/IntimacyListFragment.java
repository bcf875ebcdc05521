/*
 * Shows a paged intimacy list in a RecyclerView. It fills the list first from a JSON copy cached
 * per user id, then from pages fetched by offset through IntimacyListAsyncTask. loadData starts
 * requests, and doAfterAscTask merges each result into the shared items list behind the
 * MultiTypeAdapter. pageOffset, requestOffset and loading tie the two together, so only one
 * request is in flight at a time and responses for an outdated offset are dropped. Refresh,
 * reload, sort changes and a reload event all reset pageOffset to 0 before loading. EventBus
 * messages patch single rows in place, and a filter set from outside removes one user's row on
 * resume.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.NetworkUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.obdario.R;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.chat.asynctask.IntimacyListAsyncTask;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.binder.IntimacyEmptyBinder;
import com.obdario.chat.model.binder.IntimacyItemBinder;
import com.obdario.chat.view.IntimacySortTypeView;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.storage.cache.AccostGiftCache;
import com.obdario.me.model.bean.FriendAvatarFrameBean;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.RemarkInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the task callback, the click handler for the back icon and arrow row, and the sort
 * panel's listener, so each of these paths runs against the same paging state.
 */
@EventSubscriber
public class IntimacyListFragment extends BaseLazyFragment implements AsyncTaskCallback, View.OnClickListener, IntimacySortTypeView.SortTypeClickListener {
    //按亲密度排序
    private static final String INTIMACY_SORT_LABEL = "亲密度排序";
    //按最近聊天排序
    private static final String RECENT_CHAT_SORT_LABEL = "最近聊天排序";
    /**
     * Also used as the title prefix once a count is known, for example "亲密的人(12)" when the server
     * reports 12.
     */
    public final static String INTIMACY_PEOPLE_LABEL = "亲密的人";

    /**
     * Kept across onCreateView calls, so the views, adapter and loaded items survive when the
     * fragment's view is recreated.
     */
    private View rootView;
    public TextView titleView;
    private LinearLayout arrowLayout;
    private ImageView leftIcon;
    private ImageView arrowIcon;
    private TextView sortTypeView;
    private IntimacySortTypeView sortTypePanel;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingDataView loadingView;
    private MultiTypeAdapter adapter;
    /**
     * Backs the adapter directly. It holds IntimacyDataBean rows, or a single IntimacyEmptyItem
     * when a first-page result leaves it empty.
     */
    private Items items = new Items();
    /**
     * True from the moment a request starts until doAfterAscTask handles an IntimacyBean result.
     */
    private boolean loading;
    private int pageSize = 20;
    /**
     * Offset of the next page to request. Refresh, reload and sort changes set it to 0, and each
     * non-empty page advances it by pageSize.
     */
    private int pageOffset = 0;
    /**
     * Offset sent with the request now in flight. doAfterAscTask compares it with pageOffset to
     * detect that a reset happened meanwhile.
     */
    private int requestOffset = 0;
    // 1-亲密度排序，2-最近聊天排序
    private int sortType = 1;
    /**
     * Taken from the server's data_num, then decremented locally by removeIntimacyItem so the
     * title count stays in step.
     */
    public int totalCount;
    /**
     * Public so code outside this class can set the user id. The type is set by EVENT_CODE_0027,
     * and both values are read on resume.
     */
    public IntimacyFilter filter=new IntimacyFilter();
    /**
     * Kept as a field so audio playback started from rows can be stopped when the page is hidden
     * or destroyed.
     */
    private IntimacyItemBinder itemBinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews and initData run only on the first call for this fragment instance. Later
        // calls return the same view with its data intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_intimacy_list, container, false);
            initViews();
            initData();
        } else {
            // A view that still has a parent cannot be added to a new container, so the reused
            // root is detached from the previous one first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void loadCachedList(){
        // The cache is per user id, so one account's cached list is never shown to another. A
        // first-page network result replaces these rows because doAfterAscTask clears items at
        // offset 0.
        AccostGiftCache cache = AccostGiftCache.getInstance(UserManager.getInstance().getUserId());
        String listJson = cache.getString("key_intimacy_list");
        if(!TextUtils.isEmpty(listJson)){
            IntimacyBean listBean = new GsonParse().fromJson(listJson, IntimacyBean.class);
            // Only a successful, non-empty cached result is shown. Bad or empty JSON leaves the
            // list empty until the network answers.
            if(listBean!=null && listBean.getErrno()==0 && CollectionUtils.isNotEmpty(listBean.getData())){
                items.addAll(listBean.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback directly because the view is going away for good. A hidden page only gets
        // a stop message, in onLazyLoadInvisible.
        if (itemBinder != null) {
            itemBinder.stopPlayAudio();
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        if(itemBinder!=null){
            itemBinder.sendStopPlayAudioMessage();
        }
    }

    /*
    * 筛选类型为"0"时，从列表中移除筛选指定的用户
    * **/
    private void removeIntimacyItem(){
        // Removes at most the first row whose user id (null treated as "") equals the filter's
        // user id. A null filter user id matches nothing. The loop breaks right after remove, so
        // the shifted indices are never visited.
        if (("0").equals(filter.getType()) && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i) instanceof IntimacyBean.IntimacyDataBean &&
                    StringUtils2.nullToEmpty(((IntimacyBean.IntimacyDataBean)items.get(i)).getUserid()).equals(filter.getUserId())){
                    items.remove(i);
                    adapter.notifyDataSetChanged();
                    // Keeps the title in step with the local removal without another request, for
                    // example 12 becomes "亲密的人(11)".
                    totalCount--;
                    titleView.setText(INTIMACY_PEOPLE_LABEL + "(" + totalCount + ")");
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on each resume lets a filter set while another screen was on top take effect as
        // soon as this page returns.
        removeIntimacyItem();
    }

    /**
     * 从缓存中读取
     */
    private void initData() {
        loadCachedList(); //从缓存中加载
        // loadData reads sortType from AppConfig before its network check, so the label set next
        // shows the stored sort even when offline.
        this.loadData();
        //关系页面显示“亲密度排序”或者“最近聊天排序”
        sortTypeView.setText(1 == sortType ? INTIMACY_SORT_LABEL : RECENT_CHAT_SORT_LABEL);
    }

    private void initViews() {
        loadingView = rootView.findViewById(R.id.loading_view);
        setReloadListener();
        refreshLayout = rootView.findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        setRefreshListener();
        sortTypePanel = rootView.findViewById(R.id.intimacySortTypeView);
        sortTypePanel.setOnIntimacySortTypeClickListener(this);
        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(INTIMACY_PEOPLE_LABEL);
        leftIcon = rootView.findViewById(R.id.iv_left);
        leftIcon.setOnClickListener(this);
        arrowIcon = rootView.findViewById(R.id.iv_arrow);
        sortTypeView = rootView.findViewById(R.id.tv_sort_type);
        arrowLayout = rootView.findViewById(R.id.ll_arrow);
        arrowLayout.setOnClickListener(this);

        recyclerView = rootView.findViewById(com.rensavio.im.R.id.recyclerView);
        // With change animations off, notifyItemChanged from the event handlers redraws a row in
        // place instead of cross-fading it.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // The adapter holds the same items instance that doAfterAscTask clears and fills, so every
        // change must be followed by a notify call.
        adapter = new MultiTypeAdapter(items);
        itemBinder = new IntimacyItemBinder();
        adapter.register(IntimacyBean.IntimacyDataBean.class, itemBinder);
        adapter.register(IntimacyEmptyBinder.IntimacyEmptyItem.class, new IntimacyEmptyBinder());

        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Re-read on every load, so a sort value stored by toggleSortType or elsewhere is sent
        // with the next request.
        sortType = AppConfig.getInt("intimacy_sort_type", 1);
        // Offline, any pending refresh or load-more spinner is closed so it does not hang. The
        // loading view's state 3 is shown only when there are no rows, and hidden otherwise so
        // cached rows stay visible.
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (CollectionUtils.isEmpty(items)) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3);
            } else {
                loadingView.setVisibility(View.GONE);
            }
            return;
        }

        // Only one request runs at a time. The flag is cleared in doAfterAscTask, and a trigger
        // that arrives while a request is running is not queued. If it reset the offset, the
        // running response is discarded and the first page is requested again.
        if (!loading) {
            loading = true;
            // Records which offset this response belongs to. With pageSize 20, a first load sends
            // "20", "0" and the sort type.
            requestOffset = pageOffset;
            new IntimacyListAsyncTask(this).startTask(new String[]{String.valueOf(pageSize), String.valueOf(pageOffset), String.valueOf(sortType)});
        }
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from the first page, while load-more keeps the current
                // pageOffset.
                pageOffset = 0;
                loadData();
            }
        });
    }

    private void setReloadListener() {
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload action on the loading view also starts over from the first page.
                pageOffset = 0;
                loadData();
            }
        });
    }

    /**
     * Plain holder for a filter type and user id. removeIntimacyItem acts on it only when the type
     * is "0".
     */
    public static class IntimacyFilter{

        private String type;
        private String userId;

        public IntimacyFilter() {
        }

        public String getType(){
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * 点击排序面板后，箭头恢复为向下
     * **/
    @Override
    public void OnIntimacyPanelClick() {
        // A tap on the panel closes it, so only the arrow image is reset here.
        arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
    }

    /**
     * 点击了排序选项,"亲密度排序"/"最近排序"
     * **/
    @Override
    public void OnIntimacySortTypeClick() {
        // Jumps to the top and restarts paging at offset 0 so the new order is shown from its
        // start. The label is then set from the sortType that loadData has just read from
        // AppConfig.
        recyclerView.scrollToPosition(0);
        pageOffset = 0;
        this.loadData();
        //设置排序文字，“亲密度排序”，“最近聊天排序”
        sortTypeView.setText(1 == sortType ? INTIMACY_SORT_LABEL :RECENT_CHAT_SORT_LABEL);
        arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
    }

    @Override
    public void doAfterAscTask(BaseBean detailBean) {
        if (detailBean instanceof IntimacyBean) {
            // Suppose a load-more request went out with requestOffset 20 and a refresh then set
            // pageOffset to 0. The refresh found loading true and sent nothing, so this stale page
            // is dropped and offset 0 is requested instead.
            if (requestOffset != pageOffset) {
                loading = false;
                loadData();
                return;
            }
            // On a nonzero errno the list is left as is, but the spinners are still closed and
            // loading is cleared below.
            if (detailBean.getErrno() == 0) {
                IntimacyBean data = (IntimacyBean) detailBean;
                // The title and count change only when data_num is present. StringUtils2.parseInt
                // converts it for later local decrements.
                if (!TextUtils.isEmpty(data.getData_num())) {
                    totalCount = StringUtils2.parseInt(data.getData_num());
                    titleView.setText(INTIMACY_PEOPLE_LABEL + "(" + data.getData_num() + ")");
                }
                if (data.getData() != null) {
                    // A first-page result replaces everything, including cached rows and an empty
                    // placeholder. Later pages append.
                    if (pageOffset == 0) {
                        items.clear();
                    }
                    // The offset advances only on a non-empty page. After an empty page at offset
                    // 40, the next load-more asks for 40 again.
                    if (data.getData().size() > 0) {
                        pageOffset = pageOffset + pageSize;
                    }
                    items.addAll(data.getData());
                    // An empty result on the first page shows the placeholder row and turns off
                    // both pull-to-refresh and load-more.
                    if (items.size() <= 0) {
                        items.add(new IntimacyEmptyBinder.IntimacyEmptyItem());
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.setEnableRefresh(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // Runs for every IntimacyBean result, successful or not, so spinners close and the
            // loading flag clears.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loading = false;
            loadingView.showState(1);
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    /** The host's title arrow opens or closes the sort panel, like this page's own arrow. */
    public void switchSortType(ImageView arrow) {
        // Same toggle as the ll_arrow case in onClick, but it sets the image on the arrow the
        // caller passes in, not on this page's arrowIcon.
        if (sortTypePanel.getVisibility() != View.VISIBLE) {
            arrow.setImageResource(R.drawable.top_sort_up_icon);
            sortTypePanel.setVisibility(View.VISIBLE);
        } else {
            arrow.setImageResource(R.drawable.top_sort_down_icon);
            sortTypePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon finishes the whole hosting activity.
            case R.id.iv_left:
                getActivity().finish();
                break;
            case R.id.ll_arrow:
                // Shows the panel with an up arrow, or hides it with a down arrow. This case then
                // falls into the empty default.
                if (sortTypePanel.getVisibility() != View.VISIBLE) {
                    arrowIcon.setImageResource(R.drawable.top_sort_up_icon);
                    sortTypePanel.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setImageResource(R.drawable.top_sort_down_icon);
                    sortTypePanel.setVisibility(View.GONE);
                }
            default:
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // Each case below updates only the first row with a matching user id, then notifies just
        // that position.
        int pos = -1;
        switch (message.getEventCode()) {
            case "EVENT_CODE_0070":// 用户关注状态改变
                if (message.getData() instanceof String) {
                    String userid = (String) message.getData();
                    if (StringUtil.isEmpty(userid)) {
                        break;
                    }
                    // The new follow state comes from UserInfoCache, not from the event. If that
                    // user is not cached, the row is left unchanged.
                    UserInfo userInfo = new UserInfoCache().getUserInfo(userid);
                    if (userInfo != null) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof IntimacyBean.IntimacyDataBean && StringUtil.nullToEmpty(userid).equals(((IntimacyBean.IntimacyDataBean) items.get(i)).getUserid())) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos > -1 && pos < items.size() && items.get(pos) instanceof IntimacyBean.IntimacyDataBean) {
                            ((IntimacyBean.IntimacyDataBean) items.get(pos)).setIsfollowed(StringUtil.nullToEmpty(userInfo.getIsfollowed()));
                            adapter.notifyItemChanged(pos);
                        }
                    }
                }
                break;
            case "EVENT_CODE_0028"://修改了备注
                if (message.getData() instanceof RemarkInfo) {
                    RemarkInfo remarkInfo = (RemarkInfo) message.getData();
                    if (StringUtil.isNotEmpty(remarkInfo.getUserId())) {
                        for (int i = 0; i < items.size(); i++) {
                            Object object = items.get(i);
                            if (object instanceof IntimacyBean.IntimacyDataBean) {
                                IntimacyBean.IntimacyDataBean bean = (IntimacyBean.IntimacyDataBean) object;
                                if (remarkInfo.getUserId().equals(bean.getUserid())) {
                                    bean.setRemark(remarkInfo.getRemark());
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0162":// 头像框变化，更新对应用户
                if (message.getData() instanceof FriendAvatarFrameBean) {
                    FriendAvatarFrameBean frameBean = (FriendAvatarFrameBean) message.getData();
                    if (StringUtil.isNotEmpty(frameBean.getUserId())) {
                        for (int i = 0; i < items.size(); i++) {
                            Object object = items.get(i);
                            if (object instanceof IntimacyBean.IntimacyDataBean) {
                                IntimacyBean.IntimacyDataBean bean = (IntimacyBean.IntimacyDataBean) object;
                                if (frameBean.getUserId().equals(bean.getUserid())) {
                                    // Drops the row's stored user info so the binder does not
                                    // reuse it. The frame images are copied only while the
                                    // list_intimacy frame is enabled.
                                    bean.setUserInfo(null);
                                    if (AvatarFrameManager.getInstance().isEnabled("list_intimacy")) {
                                        bean.setAvatar_frame_image(frameBean.getAvatar_frame_image());
                                        bean.setAvatar_frame_image_anim(frameBean.getAvatar_frame_image_anim());
                                    }
                                    if (adapter != null) {
                                        adapter.notifyItemChanged(i);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0164"://重新加载列表
                // Same reset as pull-to-refresh. If a request is running, doAfterAscTask sees the
                // changed offset and reloads from 0.
                this.pageOffset = 0;
                this.loadData();
                break;
            case "EVENT_CODE_0027"://设置筛选类型
                // Only stores the type. The row is removed on the next onResume, through
                // removeIntimacyItem.
                if (message.getData() instanceof String) {
                    String type = (String) message.getData();
                    filter.setType(type);
                }
                break;
            default:
        }
    }

    /**
     * 切换排序方式，并刷新列表
     */
    public void toggleSortType(ImageView iconView) {
        // A null icon makes this a no-op, leaving both the stored sort and the list unchanged.
        if (iconView != null) {
            int current = AppConfig.getInt("intimacy_sort_type", 1);
            // Flips between the two sort values and stores the new one, so loadData below sends
            // it. For example, stored 1 becomes 2 and the icon switches to my_close_icon_recent.
            int nextValue = current == 1 ? 2 : 1;
            iconView.setImageResource(nextValue == 2 ? R.drawable.my_close_icon_recent : R.drawable.my_close_icon_ranking);
            AppConfig.putInt("intimacy_sort_type", nextValue);
            recyclerView.scrollToPosition(0);
            pageOffset = 0;
            this.loadData();
        }
    }
}
