/*
 * Shows a paged list of intimate contacts, loaded by IntimacyListAsyncTask in pages of 20, with
 * the sort type re-read from AppConfig on each request. Pull-to-refresh, the reload button and a
 * sort change reset offset to 0, while load-more keeps the current offset. doAfterAscTask appends
 * the page, advances offset, writes the total into the title and shows an empty placeholder when
 * nothing is loaded. The loading and reloadPending flags keep one request in flight and resend an
 * offset-0 request that arrived during it. An event records a removal type, and onResume removes
 * the matching row.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.NetworkUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.obdario.R;
import com.obdario.chat.asynctask.IntimacyListAsyncTask;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.binder.IntimacyEmptyBinder;
import com.obdario.chat.model.binder.IntimacyItemBinder;
import com.obdario.chat.view.IntimacySortTypeView;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.view.BaseObdaRioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public class IntimacyListActivity extends BaseObdaRioActivity implements AsyncTaskCallback, View.OnClickListener, IntimacySortTypeView.SortTypeClickListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingDataView loadingView;
    private MultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter. It holds IntimacyDataBean rows, or a single empty
     * placeholder when no rows loaded.
     */
    private Items items = new Items();
    /**
     * True from sending a request until doAfterAscTask handles its reply; it blocks overlapping
     * requests.
     */
    private boolean loading;

    private int pageSize = 20;
    /**
     * Offset of the next page to ask for. It grows by pageSize only on non-empty pages, giving 0,
     * 20, 40 and so on.
     */
    private int offset   = 0;
    /**
     * Parsed from the server's data_num and decremented locally when a row is removed, so the
     * title count stays in step.
     */
    public int totalCount;

    /**
     * Removal applied in onResume. A row is removed only when the type is "0" and the row's userid
     * equals the stored userId.
     */
    public RemovalTarget pendingRemoval = new RemovalTarget();

    public static class RemovalTarget {
        private String userId;

        private String type;

        public RemovalTarget() {
        }

        public String getType() {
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

    public static final  String INTIMACY_TITLE      = "亲密的人";
    private              TextView    sortTypeText;
    private              ImageView   arrowImage;
    public TextView    titleText;
    private IntimacySortTypeView sortTypeView;
    private LinearLayout arrowLayout;
    private ImageView    backImage;

    /**
     * 亲密度排序
     */
    private static final String INTIMACY_SORT_LABEL = "亲密度排序";
    /**
     * 最近聊天排序
     */
    private static final String RECENT_CHAT_SORT_LABEL = "最近聊天排序";
    /**
     * 1 selects the intimacy-sort label and any other value the recent-chat label. It is
     * overwritten from AppConfig on every request.
     */
    private int sortType = 1;

    /**
     * Set when a request from offset 0 arrives while another request is in flight.
     */
    private boolean reloadPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intimacy_list);

        initView();
        initData();
    }

    private void initView() {
        loadingView = findViewById(R.id.loading_view);
        initReloadAction();
        refreshLayout = findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        initRefreshLayout();

        sortTypeView = findViewById(R.id.intimacySortTypeView);
        sortTypeView.setOnIntimacySortTypeClickListener(this);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(INTIMACY_TITLE);

        backImage = findViewById(R.id.iv_left);
        backImage.setOnClickListener(this);
        arrowImage = findViewById(R.id.iv_arrow);
        sortTypeText = findViewById(R.id.tv_sort_type);

        arrowLayout = findViewById(R.id.ll_arrow);
        arrowLayout.setOnClickListener(this);

        recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        // Two view types are registered, contact rows and the empty placeholder, matching the two
        // kinds of objects that doAfterAscTask puts into items.
        adapter.register(IntimacyBean.IntimacyDataBean.class, new IntimacyItemBinder());
        adapter.register(IntimacyEmptyBinder.IntimacyEmptyItem.class, new IntimacyEmptyBinder());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void OnIntimacyPanelClick() {
        arrowImage.setImageResource(R.drawable.top_sort_down_icon);
    }

    @Override
    public void OnIntimacySortTypeClick() {
        // Scrolls to the top and restarts from offset 0. The label is set after
        // requestIntimacyList so that it reflects the sortType value just re-read from config.
        recyclerView.scrollToPosition(0);
        offset = 0;
        requestIntimacyList();
        sortTypeText.setText(1 == sortType ? INTIMACY_SORT_LABEL : RECENT_CHAT_SORT_LABEL);
        arrowImage.setImageResource(R.drawable.top_sort_down_icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_arrow:
                // Toggles the sort panel and flips the arrow to match its state;
                // OnIntimacyPanelClick and OnIntimacySortTypeClick set the arrow back to down.
                if (sortTypeView.getVisibility() != View.VISIBLE) {
                    arrowImage.setImageResource(R.drawable.top_sort_up_icon);
                    sortTypeView.setVisibility(View.VISIBLE);
                } else {
                    arrowImage.setImageResource(R.drawable.top_sort_down_icon);
                    sortTypeView.setVisibility(View.GONE);
                }
            default:
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current offset, so it asks for the page after the last
                // non-empty one.
                requestIntimacyList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                offset = 0;
                requestIntimacyList();
            }
        });
    }

    private void initReloadAction() {
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offset = 0;
                requestIntimacyList();
            }
        });
    }

    private void initData() {
        requestIntimacyList();
        // Same ordering as in OnIntimacySortTypeClick: the label is set after the request has read
        // sortType.
        sortTypeText.setText(1 == sortType ? INTIMACY_SORT_LABEL : RECENT_CHAT_SORT_LABEL);
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof IntimacyBean) {
            // A reset request arrived while this one was in flight. This reply is discarded,
            // loading is cleared so requestIntimacyList is not blocked, and the offset-0 request
            // is sent. The refresh indicators are finished when that new reply arrives.
            if (reloadPending) {
                reloadPending = false;
                loading = false;
                requestIntimacyList();
                return;
            }
            // A non-zero errno skips the data, but the code below still stops the indicators and
            // clears loading.
            if (result.getErrno() == 0) {
                IntimacyBean serializationResult = (IntimacyBean) result;
                if (!TextUtils.isEmpty(serializationResult.getData_num())) {
                    totalCount = StringUtil.parseInt(serializationResult.getData_num());
                    titleText.setText(INTIMACY_TITLE + "(" + serializationResult.getData_num() + ")");
                }

                if (serializationResult.getData() != null) {
                    // A reply for offset 0 replaces the list. For example, refreshing after 40
                    // rows loaded clears them, adds the first 20 and leaves offset at 20.
                    if (offset == 0) {
                        items.clear();
                    }
                    // An empty page does not advance offset, so the next load-more asks for the
                    // same offset again.
                    if (serializationResult.getData().size() > 0) {
                        offset += pageSize;
                    }
                    items.addAll(serializationResult.getData());
                    // With no rows at all, the placeholder is added and both pull gestures are
                    // turned off; any loaded row turns them back on.
                    if (items.size() <= 0) {
                        items.add(new IntimacyEmptyBinder.IntimacyEmptyItem());
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.setEnableRefresh(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setEnableRefresh(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // Runs whether the reply succeeded or not, so the refresh and load-more spinners
            // always stop.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loading = false;
            loadingView.showState(1);
        }
    }

    private void requestIntimacyList() {
        // Re-read on every request, so a sort chosen in the sort panel takes effect from the next
        // page.
        sortType = AppConfig.getInt("intimacy_sort_type", 1);
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) { // 没有网络直接给异常页面
            // Offline calls stop the spinners and return before touching loading, so the next call
            // can send at once.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loadingView.showState(3);
            return;
        }
        // At most one request is in flight; a call from offset 0 while loading is sent again once
        // the current reply arrives, other calls while loading are dropped.
        if (!loading) {
            loading = true;
            new IntimacyListAsyncTask(IntimacyListActivity.this).startTask(new String[]{String.valueOf(pageSize), String.valueOf(offset), String.valueOf(sortType)});
        } else if (offset == 0) {
            reloadPending = true;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        String eventCode = event.getEventCode();
        switch (eventCode) {
            // Only the type is recorded here; the removal itself waits for the next onResume.
            case "EVENT_CODE_0027":// 记录待移除类型，onResume 时处理
                if (event.getData() instanceof String ) {
                    String type = (String) event.getData();
                    pendingRemoval.setType(type);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pending removal is applied on every resume, including the first one after onCreate.
        removeDeletedIntimacy();
    }

    private void removeDeletedIntimacy() {
        // Removes at most one row: the first IntimacyDataBean whose userid, with null read as
        // empty, equals the pending userId. It then decrements totalCount and rewrites the title,
        // so a count of 12 becomes "(11)".
        if ("0".equals(pendingRemoval.getType()) && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof IntimacyBean.IntimacyDataBean) {
                    if (StringUtil.emptyIfNull(((IntimacyBean.IntimacyDataBean) items.get(i)).getUserid()).equals(pendingRemoval.getUserId())) {
                        items.remove(i);
                        adapter.notifyDataSetChanged();
                        totalCount--;
                        titleText.setText(INTIMACY_TITLE + "(" + totalCount + ")");
                        break;
                    }
                }
            }
        }
    }
}
