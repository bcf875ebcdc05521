/*
 * Shows the user's rings in a two-column grid, or an empty-state panel with a tip text and a buy
 * button when there is nothing to list. On the first view creation it builds the grid, applies
 * default tips, renders any JSON saved under "KEY_PROPS_ME_RING", and then asks the presenter for
 * fresh data. The presenter answers through showAndCacheRingData, which overwrites that cache and
 * renders again through showRingData. The presenter field is assigned only in setPresenter, and
 * every request is skipped while it is null. An "EVENT_CODE_0100" event triggers another request.
 */
package com.obdario.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.common.util.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.activity.RingStoreActivity;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.adapter.PropsMyRingAdapter;
import com.obdario.view.contract.PropsContract;
import com.obdario.view.contract.PropsPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的戒指Fragment
 */
@EventSubscriber
public class MyRingFragment extends BaseCommonFragment implements PropsContract.RingView, View.OnClickListener {

    private RecyclerView recyclerView;
    private View dataLayout,emptyLayout;
    private TextView emptyText,buyButton;

    private PropsMyRingAdapter adapter;

    private PropsContract.Presenter presenter;

    /**
     * Converted from 0.7dp to pixels once, when the fragment is constructed; it is the outer
     * horizontal gap of each grid cell.
     */
    private int itemOffset = DensityUtils.dpToPx(ApplicationBase.instance, 0.7f);

    /**
     * Exactly one of the two layouts is visible after each call.
     */
    private void showEmptyView(boolean isEmpty){
        if (isEmpty){
            emptyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }else {
            emptyLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before initRecyclerView and updateTips, because both use the views found here.
     * Refresh and load-more are switched off because requestRingData takes no page argument, so
     * the whole list arrives in one response.
     */
    private void findView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_data);
        dataLayout = rootView.findViewById(R.id.rl_data);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        emptyText = rootView.findViewById(com.rensavio.ad.R.id.tv_empty);
        buyButton = rootView.findViewById(R.id.tv_buy);
        SmartRefreshLayout smartRefreshLayout = rootView.findViewById(R.id.smart);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
    }

    private GsonParse jsonHelper = new GsonParse();

    /**
     * Renders the last saved response so the grid has content before the network answers. An empty
     * cache or a null parse result leaves the default tips set by updateTips(null).
     */
    private void loadLocalData(){
        String cache = CacheSetup.getInstance().getString("KEY_PROPS_ME_RING");
        if (StringUtils2.isNotEmpty(cache)) {
            MineDataBean bean = jsonHelper.fromJson(cache, MineDataBean.class);
            if (bean != null) {
                showRingData(bean);
            }
        }
    }

    /**
     * Does nothing until setPresenter has supplied a presenter.
     */
    private void requestData() {
        if (presenter != null) {
            presenter.requestRingData();
        }
    }

    /**
     * The padding is 9dp left and right, 16dp at the top and none at the bottom.
     */
    private void initRecyclerView(){
        recyclerView.setPadding(DensityUtils.dpToPx(ApplicationBase.instance, 9.0f), DensityUtils.dpToPx(ApplicationBase.instance, 16.0f), DensityUtils.dpToPx(ApplicationBase.instance, 9.0f), 0);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PropsMyRingAdapter(R.layout.item_props_my_ring_adapter,new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole click handler sits inside a catch-all, so a bad cast or a missing
                // activity is only printed and never crashes.
                try {
                    if (AppUtils.isContextDestroyed(getActivity())) {
                        return;
                    }

                    // The tap is ignored when ClickUtils.isFastClick() returns true.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Reads through the fragment's adapter field, because the callback parameter
                    // of the same name hides it.
                    RingInfoBean bean = (RingInfoBean) MyRingFragment.this.adapter.getData().get(position);
                    Intent intent = new Intent(getActivity(), RingInfoActivity.class);
                    intent.putExtra("bean", bean);
                    // "1" when the ring has a non-empty wear_number, otherwise "0".
                    intent.putExtra("wearStatus", StringUtils.isNotEmpty(bean.getWear_number())?"1":"0");
                    intent.putExtra("isShowWear", true);
                    intent.putExtra("type", "1");
                    intent.putExtra("fromType", "17");
                    intent.putExtra("oid", bean.getOid());
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adapter.bindToRecyclerView(recyclerView);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Even layout positions form the left column and odd positions the right column.
                // For example, position 2 gets 0.7dp on its left and position 3 gets 0.7dp on its
                // right. The outer edges end up 9.7dp from the list border, and the two cells meet
                // in the middle with no gap.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.right = 0;
                    outRect.left = itemOffset;
                } else {
                    outRect.right = itemOffset;
                    outRect.left = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A String tag, set from server tips in updateTips, is opened as a deep link. With no tag,
        // as after the default tips, the ring store opens instead.
        if (v.getId() == R.id.tv_buy){
            if(v.getTag() instanceof String){
                DeepLinkHandler.handleUrl((String) v.getTag(), getActivity());
            }else {
                startActivity(new Intent(getActivity(), RingStoreActivity.class));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not kept here; the field is only filled when setPresenter is
        // called.
        new PropsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused. findView must come first, initRecyclerView
        // creates the adapter that loadLocalData fills, and requestData comes last so that the
        // network result replaces the cached one.
        if (mRootView == null) {
            // 将布局文件转化成View对象
            mRootView = inflater.inflate(R.layout.fragment_props_list, container, false);
            // 找到控件
            findView(mRootView);
            initRecyclerView();
            updateTips(null);
            loadLocalData();
            requestData();
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Requests fresh data; the result is cached and shown again through showAndCacheRingData.
        if ("EVENT_CODE_0100".equals(event.getCode())){
            if (presenter != null) {
                presenter.requestRingData();
            }
        }
    }

    /**
     * Errors are ignored, so whatever was last rendered, cached or fresh, stays on screen.
     */
    @Override
    public void onError(ErrorItem errorItem) {

    }

    /**
     * Tips are updated only when the response carries them, so the earlier text stays otherwise.
     * The empty view is shown when the bean or its data is null, when both ring fields fail the
     * CollectionUtils check, or when the worn ring has a blank rid and ring_list is empty.
     * Otherwise the worn ring, if it has a rid, is placed first, followed by ring_list. For
     * example, a worn ring with rid "" and three listed rings shows three cells.
     */
    private void showRingData(MineDataBean dataBean) {
        if (dataBean != null && dataBean.getData_tips() != null) {
            updateTips(dataBean.getData_tips());
        }

        if (dataBean == null || dataBean.getData() == null) {
            showEmptyView(true);
            return;
        }

        if (CollectionUtils.isEmpty(dataBean.getData().getWear_ring()) && CollectionUtils.isEmpty(dataBean.getData().getRing_list())){
            showEmptyView(true);
            return;
        }

        if (dataBean.getData().getWear_ring() != null && StringUtils.isEmpty(dataBean.getData().getWear_ring().getRid())
                && CollectionUtils.isEmpty(dataBean.getData().getRing_list())) {
            showEmptyView(true);
            return;
        }

        showEmptyView(false);

        List<RingInfoBean> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dataBean.getData().getWear_ring()) && StringUtils.isNotEmpty(dataBean.getData().getWear_ring().getRid())){
            list.add(dataBean.getData().getWear_ring());
        }

        if (dataBean.getData().getRing_list() != null) {
            list.addAll(dataBean.getData().getRing_list());
        }

        // Replaces the whole list, so rendering the cache and then the network result never shows
        // duplicates.
        adapter.setNewData(list);

    }

    @Override
    public void setPresenter(PropsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAndCacheRingData(MineDataBean dataBean) {
        // Written before rendering, under the same key and class that loadLocalData reads back.
        CacheSetup.getInstance().putString("KEY_PROPS_ME_RING",jsonHelper.toJson(dataBean));
        showRingData(dataBean);
    }

    /**
     * With null tips, the built-in text and label are used and the click listener is attached
     * without a tag, so a click opens the store; visibility is left as the layout sets it. With
     * server tips, an empty label hides the button. A non-empty label sets the text and tag and
     * shows the button.
     */
    private void updateTips(MySuperNumResult.DataTipsBean dataTipsBean){
        if (dataTipsBean != null){
            emptyText.setText(StringUtils.nullToEmpty(dataTipsBean.getTips_text()));
            if (StringUtils.isEmpty(dataTipsBean.getBotton_text())){
                buyButton.setVisibility(View.GONE);
            }else {
                buyButton.setText(dataTipsBean.getBotton_text());
                buyButton.setTag(dataTipsBean.getBotton_tag());
                buyButton.setOnClickListener(this);
                buyButton.setVisibility(View.VISIBLE);
            }
        }else {
            emptyText.setText("你还没有戒指，去戒指商城看看吧~");
            buyButton.setText("购买戒指");
            buyButton.setOnClickListener(this);
        }

    }
}
