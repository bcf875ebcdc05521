/*
 * Shows the user's avatar frames in a two-column grid, grouped under section headers, and fills it
 * first from a cached JSON copy of page 0 and then from a presenter load. onCreate reads the giver
 * id and title extras, sets up the title, the refresh layout and the grid, binds the cached data,
 * then asks for a fresh load. Results come in through showFrames, which stores page 0 and flattens
 * the sections into adapter items, and errors come in through showError, which shows the empty
 * view. Item taps open the detail screen or a deep link, carrying the giver id, and a reload event
 * restarts the list from page 0.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.view.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.avatarframe.activity.AvatarFrameInfoActivity;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.TextHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.PropsMyAvatarFrameAdapter;
import com.obdario.view.presenter.AvatarFrameContract;
import com.obdario.view.presenter.AvatarFramePresenter;
import com.obdario.view.model.bean.MineAvatarFrameResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的头像框列表
 */
@EventSubscriber
public class MyAvatarFrameActivity extends BaseObdaRioActivity implements AvatarFrameContract.AvatarFrameView, View.OnClickListener {

    private CommonTitleView        titleView;
    /**
     * Created in initView. getSpanSize, the item listener and showEmptyView all read it, so it
     * must exist before any data is bound.
     */
    private PropsMyAvatarFrameAdapter adapter;

    /**
     * Set only from the KEY_TITLE_COMMON extra. It stays null when that extra is absent, and the
     * title then falls back to the default text.
     */
    private String title;
    /**
     * Stays null until setPresenter runs. onDestroy releases it only when it was set.
     */
    private AvatarFrameContract.Presenter presenter;
    private SmartRefreshLayout     refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One instance is used both to write page-0 results as JSON and to read them back at start.
     */
    private GsonParse jsonHelper   = new GsonParse();

    /**
     * Reset to 0 by pull-to-refresh and by the reload event. The loads below use the current
     * value.
     */
    private int pageIndex = 0;

    private void initTitleAndRefresh() {
        recyclerView = findViewById(R.id.rv_data);
        refreshLayout = findViewById(R.id.smart);
        // Both gestures are switched off here. The listener is still attached, and its refresh
        // path resets the page to 0 before loading.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more does not advance pageIndex, so it requests whatever page index is
                // currently held.
                requestAvatarFrames();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 0;
                requestAvatarFrames();
            }
        });
        titleView = findViewById(com.mianmian.liao.R.id.commonTitleView);
        if (StringUtils2.isNotEmpty(title)) {
            titleView.getTv_title().setText(title);
        } else {
            titleView.getTv_title().setText("我的头像框");
        }
    }

    /**
     * Reads the page-0 JSON that showFrames stored. An empty cache or a null parse result leaves
     * the list untouched. Found data is bound as page 0, so the empty view's tips are set from it
     * too.
     */
    private void loadCachedAvatarFrames() {
        String cachedJson = CacheSetup.getInstance().getString("KEY_PROPS_ME_AVATAR_FRAME");
        if (TextHelper.hasValue(cachedJson)) {
            MineAvatarFrameResult result = jsonHelper.fromJson(cachedJson, MineAvatarFrameResult.class);
            if (result != null) {
                bindAvatarFrameData(result, 0);
            }
        }
    }

    private void requestAvatarFrames() {
        // The new instance is not kept here. The presenter field is set only through setPresenter,
        // and no load is made while it is null.
        new AvatarFramePresenter(this);
        if (presenter != null)
            presenter.loadFrames(pageIndex);
    }

    private void initView() {
        // Padding is 9dp on the left and right and 16dp on top, converted to pixels. The bottom
        // padding is 0.
        recyclerView.setPadding(DensityUtils.dpToPx(ApplicationBase.instance, 9.0f), DensityUtils.dpToPx(ApplicationBase.instance, 16.0F), DensityUtils.dpToPx(ApplicationBase.instance, 9.0f), 0);
        // A span of 2 equals the full row because the grid has exactly two columns.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 0 (section headers) and the empty view take both columns. Other items take
                // one of two.
                if (adapter.getItemViewType(position) == 0 || adapter.getItemViewType(position)== BaseQuickAdapter.EMPTY_VIEW)
                    return 2;
                else
                    return 1;
            }
        });
        // Starts with no items. bindAvatarFrameData later replaces the whole list through
        // setNewData.
        adapter = new PropsMyAvatarFrameAdapter(new ArrayList<AvatarFrameMallBean>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                //处理双击问题
                try {
                    // Returns early if the activity is already destroyed, so nothing is started
                    // from it.
                    if (AppUtils.isContextDestroyed(MyAvatarFrameActivity.this)) {
                        return;
                    }
                    // Returns early whenever isFastClick reports true.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Section headers (type 0) take no action when tapped.
                    if (adapter1.getItemViewType(position) == 0) {
                        return;
                    }
                    // The cast holds because the adapter list holds only AvatarFrameMallBean
                    // items, headers included.
                    AvatarFrameMallBean avatarFrameBean = (AvatarFrameMallBean) adapter1.getData().get(position);
                    if (StringUtils2.isNotEmpty(avatarFrameBean.getTag())){
                        // Info-frame tags open the detail screen directly with the parsed
                        // parameters. Other tags go through the deep link with the giver id added.
                        // Items without a tag open the detail screen without parameters.
                        if(avatarFrameBean.getTag().startsWith("obdario://avatar_frame_info") ) {
                            // The parameters parsed from the tag go to the detail screen under
                            // key_params.
                            String frameParams = DeepLinkHandler.parseParams(avatarFrameBean.getTag());
                            Intent itx = new Intent(MyAvatarFrameActivity.this, AvatarFrameInfoActivity.class);
                            itx.putExtra("me_avatar_frame_bean",avatarFrameBean);
                            itx.putExtra("avatar_frame_id",avatarFrameBean.getId());
                            itx.putExtra("key_params",frameParams);
                            //判断赠送人
                            if (StringUtils2.isNotEmpty(giveUserId)){
                                itx.putExtra("key_give_user_id",giveUserId);
                            }
                            startActivity(itx);
                        }else{
                            //拼接参数
                            String url = avatarFrameBean.getTag();
                            DeepLinkHandler.open(appendGiveUserId(url), MyAvatarFrameActivity.this);
                        }
                    }else{
                        Intent itx = new Intent(MyAvatarFrameActivity.this, AvatarFrameInfoActivity.class);
                        itx.putExtra("me_avatar_frame_bean",avatarFrameBean);
                        itx.putExtra("avatar_frame_id",avatarFrameBean.getId());
                        //判断赠送人
                        if (StringUtils2.isNotEmpty(giveUserId)){
                            itx.putExtra("key_give_user_id",giveUserId);
                        }
                        startActivity(itx);
                    }

                } catch (Exception e) {
                    // Any exception during a tap is printed and swallowed, so it does not leave
                    // this listener.
                    e.printStackTrace();
                }
            }
        });
        // The adapter is attached to the list before the layout manager is set.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(manager);
    }
    /**
     * Replaced in onCreate by the key_give_user_id extra, so it can be null when that extra is
     * missing. It is added to detail intents and to deep links.
     */
    public String giveUserId = "";
    /**
     * 给url拼接give_userid，如果url有带略过，否则拼在后面
     */
    private String appendGiveUserId(String url) {
        if (StringUtils2.isNotEmpty(giveUserId) && !url.contains("give_userid")) {
            if (url.contains("?")) {
                url += "&give_userid=" + giveUserId;
            } else {
                url += "?give_userid=" + giveUserId;
            }
        }
        return url;
    }

    @Override
    public void onClick(View v) {
        // Only the empty view's buy button is handled. Other views set to this listener do
        // nothing.
        if (v.getId() == R.id.tv_buy) {
            // The tag comes from showEmptyView. Without a String tag, the button falls back to the
            // mall link.
            if (v.getTag() instanceof String)
                DeepLinkHandler.open(appendGiveUserId((String) v.getTag()), this);
            else
                DeepLinkHandler.open("obdario://avatar_frame_mall", this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_props_list);
        //获取赠送人
        giveUserId = getIntent().getStringExtra("key_give_user_id");
        // Without the extra, title keeps its earlier value, which is null on a fresh start.
        if (getIntent().hasExtra("KEY_TITLE_COMMON")) {
            title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        }
        // Order matters: initTitleAndRefresh finds recyclerView, which initView uses, and initView
        // creates the adapter that the cached data is bound into.
        initTitleAndRefresh();
        initView();
        // Cached page-0 data is shown first. The network request then replaces it.
        loadCachedAvatarFrames();
        requestAvatarFrames();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only if setPresenter supplied one.
        if (presenter != null)
            presenter.destroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // The reload event code restarts the list from page 0. Every message still reaches the
        // base handler first.
        if ("me_EVENT_CODE_020".equals(message.getCode())) {
            pageIndex = 0;
            requestAvatarFrames();
        }
    }

    @Override
    public void showError(ErrorItem error) {
        // Base error handling runs first. The empty view is then shown with null tips, so its
        // texts and button tag keep their earlier values or the layout defaults.
        handleErrorAction(error);
        //显示空页面
        showEmptyView(null);
    }

    private void showEmptyView(MineAvatarFrameResult.DataTipsBean tipsBean) {
        View emptyView = null;
        // The empty view is inflated once and then reused on later calls.
        if (adapter.getEmptyViewCount() == 0) {
            // Inflated with no parent, because setEmptyView hands it to the adapter to attach.
            emptyView = View.inflate(this, R.layout.layout_my_avatar_frame_empty, null);
            adapter.setEmptyView(emptyView);
        } else
            emptyView = adapter.getEmptyView();
        if (emptyView != null && tipsBean != null) {
            TextView tv_empty = emptyView.findViewById(com.rensavio.ad.R.id.tv_empty);
            TextView tv_buy = emptyView.findViewById(R.id.tv_buy);
            tv_empty.setText(tipsBean.getTips_text());
            tv_buy.setText(tipsBean.getBotton_text());
            // The button's tag holds the link that onClick opens later.
            tv_buy.setTag(tipsBean.getBotton_tag());
            tv_buy.setOnClickListener(this);
        }
    }

    /**
     * The pageIndex parameter is the page of this result, not the field of the same name.
     */
    private void bindAvatarFrameData(MineAvatarFrameResult result, int pageIndex) {
        // Sections are flattened into one list. Example: [{name "A", list [x with cp_style "1",
        // y]}] gives [header A (type 0), x (type 2), y (type 1)]. A section with an empty name
        // adds no header.
        if (result == null || result.getData() == null)
            return;
        MineAvatarFrameResult.DataBean dataBean = result.getData();
        List<AvatarFrameMallBean> dataList = new ArrayList<>();
        // A missing or empty list_new yields an empty list, which still replaces the adapter data.
        if (CollectionUtils.isNotEmpty(dataBean.getList_new())) {
            for (MineAvatarFrameResult.ListNewBean bean : dataBean.getList_new()) {
                if (StringUtils2.isNotEmpty(bean.getName())){
                    AvatarFrameMallBean avatarFrameBean = new AvatarFrameMallBean();
                    avatarFrameBean.setItemType(0);
                    avatarFrameBean.setName(bean.getName());
                    dataList.add(avatarFrameBean);
                }
                if (CollectionUtils.isNotEmpty(bean.getList())) {
                    for (AvatarFrameMallBean bean1 : bean.getList()) {
                        // A cp_style of "1" gives type 2. Any other value, null included, gives
                        // type 1.
                        if ("1".equals(bean1.getCp_style()))
                            bean1.setItemType(2);
                        else
                            bean1.setItemType(1);
                        dataList.add(bean1);
                    }
                }

            }
        }
        // setNewData replaces the whole list, so each call shows only this result.
        adapter.setNewData(dataList);
        //处理数据为空的情况
        if (pageIndex == 0) {
            // Tips are refreshed only for page 0. The adapter displays this view only when the
            // list has no items.
            showEmptyView(dataBean.getData_tips());
        }
    }

    @Override
    public void setPresenter(AvatarFrameContract.Presenter presenter) {
        // A presenter must be set here before any load happens, because requestAvatarFrames skips
        // the load while this is null.
        this.presenter = presenter;
    }

    @Override
    public void showFrames(MineAvatarFrameResult result, int pageIndex) {
        // These run before the null check, so they happen even when the result has no data.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (result == null || result.getData()==null)
            return;
        // Only page 0 is cached, and it is the data loadCachedAvatarFrames restores on the next
        // start.
        if (pageIndex == 0)
            CacheSetup.getInstance().put("KEY_PROPS_ME_AVATAR_FRAME", jsonHelper.toJson(result));
        bindAvatarFrameData(result, pageIndex);
    }
}
