/*
 * Lists the user's special numbers in a vertical list that is paged by an item offset, with an
 * empty-state panel that has a tip text and a buy button. On the first view creation initView sets
 * up the list and renders the JSON saved under "KEY_PROPS_ME_SUPER_NUM", and then requestData asks
 * the presenter for offset pageIndex. The presenter answers through showList. showList stops the
 * spinners, renders the page through showResult, caches the first page, advances the offset by 20
 * and enables load-more when the page had items. A row's use button leads to a dialog, a toast, a
 * deep link or presenter.useSuperNum. onActionSuccess and two event codes reset the offset and
 * reload, or close the activity.
 */
package com.obdario.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.me.model.bean.MySuperNumBean;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.me.view.adapter.SuperNumMeAdapter;
import com.obdario.view.contract.PropsContract;
import com.obdario.view.contract.PropsPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心-靓号Fragment
 */
@EventSubscriber
public class MySuperNumFragment extends BaseCommonFragment implements PropsContract.SuperNumView, View.OnClickListener {

    private RecyclerView recyclerView;
    private View dataLayout,emptyLayout;
    private TextView emptyText,buyButton;

    private SmartRefreshLayout smartRefreshLayout;

    private SuperNumMeAdapter adapter;

    private PropsContract.Presenter presenter;

    private int itemOffset = DensityUtils.dpToPx(ApplicationBase.instance, 4.5f);

    /**
     * The offset of the next page to request. 0 means the first page, which clears the list before
     * it is shown.
     */
    private int pageIndex = 0;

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
     * The buy button's listener is attached here once. showResult only changes the button's text,
     * tag and visibility.
     */
    private void findView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_data);
        dataLayout = rootView.findViewById(R.id.rl_data);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        emptyText = rootView.findViewById(com.rensavio.ad.R.id.tv_empty);
        buyButton = rootView.findViewById(R.id.tv_buy);
        smartRefreshLayout = rootView.findViewById(R.id.smart);

        buyButton.setOnClickListener(this);
    }

    private GsonParse jsonHelper = new GsonParse();

    /**
     * The cached response is rendered as page 0, so it clears the adapter and applies its tips
     * like a fresh first page.
     */
    private void loadLocalData() {
        String cache = CacheSetup.getInstance().getString("KEY_PROPS_ME_SUPER_NUM");
        if (StringUtils2.isNotEmpty(cache)) {
            MySuperNumResult result = jsonHelper.fromJson(cache, MySuperNumResult.class);
            if (result != null && result.getData() != null) {
                showResult(result, 0);
            }
        }
    }

    private void requestData() {
        if (presenter != null) {
            presenter.requestSuperNumData(pageIndex);
        }
    }

    /**
     * The list gets a 4dp top padding. Load-more stays off until showList receives a non-empty
     * page.
     */
    private void initView() {
        recyclerView.setPadding(0, DensityUtils.dpToPx(ApplicationBase.instance, 4.0f), 0, 0);

        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);

        adapter = new SuperNumMeAdapter(R.layout.adapter_props_super_num_me,new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Every row gets 14dp above it, including the first one, so the first row sits 18dp below
        // the list top.
        int offset = DensityUtils.dpToPx(ApplicationBase.instance, 14);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 0;
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.top = offset;
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The offset is reset first, so the reply is treated as page 0 and replaces the
                // list.
                pageIndex = 0;
                requestData();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MySuperNumBean bean = (MySuperNumBean) adapter.getData().get(position);
                if (view.getId() == R.id.use_bt){
                    if (bean.getDialog() != null) {
                        showUseDialog(bean);
                    } else if (StringUtils.isNotEmpty(bean.getToast())) {
                        ToastUtil.show(bean.getToast());
                    } else {
                        String url = bean.getButton_tag();
                        if (StringUtils.nullToEmpty(url).startsWith("obdario://tag_confirm")) {
                            presenter.useSuperNum(bean.getId());
                        } else {
                            DeepLinkHandler.handleUrl(url, getActivity());
                        }
                    }
                }
            }
        });

        // Runs after the adapter is bound, because showResult writes into it.
        loadLocalData();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_buy){
            // Without a String tag a click does nothing.
            if (v.getTag() instanceof String){
                DeepLinkHandler.handleUrl((String) v.getTag(), getActivity());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PropsPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are found, then initView sets up the list and renders the cache, and then the
        // first page is requested. Later calls reuse the same root view.
        if (mRootView == null) {
            // 将布局文件转化成View对象
            mRootView = inflater.inflate(R.layout.fragment_props_list, container, false);
            // 找到控件
            findView(mRootView);
            initView();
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
        // "me_EVENT_CODE_018" reloads from offset 0. "EVENT_CODE_0174" closes the host activity
        // unless its context is already destroyed.
        if ("me_EVENT_CODE_018".equals(event.getCode())) {
            pageIndex = 0;
            requestData();
        } else if ("EVENT_CODE_0174".equals(event.getCode())) {
            if (AppUtils.isContextDestroyed(getActivity())) {
                return;
            }
            getActivity().finish();
        }
    }

    @Override
    public void onActionSuccess(BaseBean baseBean) {
        // A non-empty content string from the server is shown as a toast. The method then
        // broadcasts "nearby_EVENT_CODE_028" and reloads from offset 0, so the list is rebuilt
        // from the first page.
        if (StringUtils2.isNotEmpty(baseBean.content)) {
            ToastUtil.show(baseBean.content);
        }
        EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_028"));
        pageIndex = 0;
        requestData();
    }

    @Override
    public void onError(ErrorItem errorItem) {

    }

    private void showUseDialog(MySuperNumBean bean) {
        if (null != bean && null != bean.getDialog()) {
            ButtonDialogHelper dialogHelper = new ButtonDialogHelper();
            dialogHelper.setListener(new ActionCallback() {
                @Override
                public void onAction(int action, Object data, Object data2, Object data3) {
                    if (data3 instanceof DialogButton) {
                        if ("obdario://tag_confirm".equals(((DialogButton) data3).getTag())) {
                            presenter.useSuperNum(bean.getId());
                        }
                    }
                }

                @Override
                public void onAction(int action, Object data) {

                }
            });
            dialogHelper.showButton(getActivity(), 5, "", bean.getDialog());
        }
    }

    private void showResult(MySuperNumResult result, int pageIndex) {
        MySuperNumResult.DataBean dataBean = result.getData();
        // Page 0 empties the list and refreshes the tips, and an empty button label hides the
        // button. Later pages only append items.
        if (pageIndex == 0) {
            adapter.setNewData(new ArrayList<>());
            if (ListUtils.isNotEmpty(dataBean.getData_tips())) {
                emptyText.setText(StringUtils.nullToEmpty(dataBean.getData_tips().getTips_text()));
                if (StringUtils2.isNotEmpty(dataBean.getData_tips().getBotton_text())) {
                    buyButton.setVisibility(View.VISIBLE);
                    buyButton.setText(StringUtils.nullToEmpty(dataBean.getData_tips().getBotton_text()));
                    buyButton.setTag(dataBean.getData_tips().getBotton_tag());
                } else {
                    buyButton.setVisibility(View.GONE);
                }
            }
        }
        if (ListUtils.isNotEmpty(dataBean.getList())) {
            adapter.addData(dataBean.getList());
        }

        // The empty view depends on all rows loaded so far, so an empty later page keeps the
        // earlier rows visible.
        showEmptyView(ListUtils.isEmpty(adapter.getData()));
    }

    @Override
    public void setPresenter(PropsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showList(MySuperNumResult result, int pageIndex) {
        // Both spinners are stopped before the null check, so they also stop when the response has
        // no data.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();

        if (result == null || result.getData() == null) {
            return;
        }

        showResult(result, pageIndex);

        // Only the first page is cached, which matches loadLocalData rendering the cache as page
        // 0.
        if (pageIndex == 0) {
            CacheSetup.getInstance().putString("KEY_PROPS_ME_SUPER_NUM", jsonHelper.toJson(result));
        }

        // The offset advances by 20 whatever the page size. For example, offset 0 returning 5
        // items sets the offset to 20 and enables load-more. A later empty page turns load-more
        // off and leaves the offset unchanged.
        if (ListUtils.isNotEmpty(result.getData().getList())) {
            this.pageIndex = pageIndex + 20;
            smartRefreshLayout.setEnableLoadMore(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
        }

    }
}
