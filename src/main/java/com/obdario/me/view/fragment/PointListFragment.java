/*
 * Shows a paged vertical list of point detail entries for the type given in the arguments, with an
 * optional rich-text header and an empty state. loadFirstPage renders the first page cached under
 * a per-type key, then requests page 1. showPointDetail replaces the list on page 1, appends on
 * later pages, and advances the page counter only when a page returns entries. Further pages are
 * requested from the footer, either by tapping its text or by stopping a scroll at the bottom, and
 * the loading flag plus the footer text guard against repeated requests. onDestroy releases the
 * presenter, the adapter and the emoji helper.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.me.model.bean.PointListDetailBean;
import com.obdario.me.view.activity.GoldListActivity;
import com.obdario.me.view.adapter.PointListItemImageAdapter;
import com.obdario.me.view.adapter.PointListItemNormalAdapter;
import com.obdario.mvp.MallContract;
import com.obdario.mvp.MallPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class PointListFragment extends BaseCommonFragment implements MallContract.PointDetailView {
    private BaseQuickAdapter                      adapter; //列表 adapter
    private List<PointListDetailBean.ListBean>    items = new ArrayList<>();  //列表数据
    private MallContract.MallPresenter            presenter; //数据加载
    private String type; //列表类型
    /**
     * Next page to request; starts at 1 and grows by one after each page that returns entries.
     */
    private int                                   page = 1;  //数据页码
    /**
     * True from a request until showPointDetail or showError runs; it blocks the scroll trigger.
     */
    private boolean                               loading = false; //是否正在加载
    /**
     * Its text doubles as load-more state: "加载更多" means another page may be requested, "加载中..."
     * means one is pending.
     */
    private TextView                              loadMoreText;     //加载更多视图
    private View                                  footerView;       //加载更多容器
    private LinearLayout                          emptyLayout;      //空布局
    private TextView                              emptyText;        //空提示语

    private FaceGifHelper                         faceHelper;   //emojis辅助类
    private FaceUtil.FaceDrawer                   defaultFaceDrawer;                          //普通face
    private FaceUtil.FaceDrawer                   gifFaceDrawer;                              //gifFace
    /**
     * "1" selects the normal adapter; any other value, including none, selects the image adapter.
     */
    private String                                pageType; //页面展示类型

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
            pageType = getArguments().getString("KEY_PAGE_TYPE");
        }
        // Constructs the presenter with this view; the presenter field is filled only through
        // setPresenter.
        new MallPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view survives view recreation, so views are built and page 1 is loaded once; a
        // reused view is detached from its previous parent first.
        if (null == mRootView) {
            mRootView = inflater.inflate(com.obdario.R.layout.fragment_point_list, container, false);
            initView(mRootView);
            // initView must come first, because loadFirstPage renders cached data into the adapter
            // and empty views it creates.
            loadFirstPage();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }

        // The field has the base adapter type, so each known adapter type is checked before its
        // release call.
        if (null!=adapter){
            if (adapter instanceof PointListItemImageAdapter){
                ((PointListItemImageAdapter)adapter).release();
            }else if (adapter instanceof PointListItemNormalAdapter){
                ((PointListItemNormalAdapter)adapter).release();
            }
        }
        // The emoji helper is stopped, released and cleared.
        if (null != faceHelper) {
            faceHelper.stop();
            faceHelper.release();
            faceHelper = null;
        }
    }

    /**
     * 显示列表空布局或加载更多
     */
    private void showEmptyState(PointListDetailBean pointListDetailBean) {
        // The server's empty text replaces the layout default only when non-empty.
        if (StringUtils2.isNotEmpty(pointListDetailBean.getData().getEmpty_tips())) {
            emptyText.setText(pointListDetailBean.getData().getEmpty_tips());
        }
        // An empty list shows the empty layout; otherwise the load-more footer is attached, but
        // only while the adapter has no footer yet.
        if (CollectionUtils.isEmpty(items)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (adapter.getFooterLayoutCount() == 0) {
                // footerView is normally built in initView; this branch rebuilds it with the same
                // click handling if it is missing.
                if (footerView == null) {
                    footerView = View.inflate(getContext(), com.obdario.R.layout.foot_point_list, null);
                    loadMoreText = (TextView) footerView.findViewById(com.obdario.R.id.tv_load_more);
                    loadMoreText.setOnClickListener(view -> {
                        if (loadMoreText.getText().toString().equals("加载更多")) {
                            loadMoreText.setText("加载中...");
                            loading = true;
                            presenter.loadPointDetail(type, page);
                        }
                    });
                }
                // Visibility is reset only when the footer is attached here; a footer already
                // attached and then hidden stays hidden.
                footerView.setVisibility(View.VISIBLE);
                adapter.addFooterView(footerView);
            }
        }
    }


    /**
     * 显示列表头部
     */

    private void showHeader(PointListDetailBean pointListDetailBean) {
        // A response without data leaves the header as is; an empty top_html removes it.
        if (pointListDetailBean.getData() == null) {
            return;
        }
        if (StringUtils2.isEmpty(pointListDetailBean.getData().getTop_html())) {
            adapter.removeAllHeaderView();
        } else {
            // The header is rebuilt on each response, so the old one is removed and the previous
            // emoji helper is stopped and released before a new animated one starts.
            if (adapter.getHeaderLayoutCount() > 0) {
                adapter.removeAllHeaderView();
            }
            if (null != faceHelper) {
                faceHelper.stop();
                faceHelper.release();
            }
            faceHelper = new FaceGifHelper(getContext());
            faceHelper.setCompact(false);
            faceHelper.setAnimate(true);
            faceHelper.start();

            View headerView = View.inflate(getContext(), com.obdario.R.layout.layout_head_point_list, null);
            TextView tvHead = (TextView) headerView.findViewById(com.obdario.R.id.tv_head_top);
            // top_html is passed as both text arguments, with the static and animated face drawers
            // built below.
            faceHelper.setFaceText(pointListDetailBean.getData().getTop_html(), tvHead,pointListDetailBean.getData().getTop_html(),createFaceDrawer(FaceUtil.FaceType.DefaultFace),createGifFaceDrawer(FaceUtil.FaceType.DefaultGifFace),true);
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        // Resets paging and shows any cached first page, then requests page 1 with loading set so
        // the scroll trigger stays quiet until the answer arrives.
        page = 1;
        loadCache();
        loading = true;
        presenter.loadPointDetail(type, page);
    }


    /**
     * 加载本地缓存数据
     */

    private void loadCache() {
        // Matches the key that showPointDetail writes for page 1 responses.
        String CACHE_KEY = "KEY_POINT_LIST_DETAIL_DATA_" + type;
        String cache = CacheSetup.getInstance().getString(CACHE_KEY);
        if (StringUtils2.isEmpty(cache)) {
            return;
        }
        GsonParse gsonParse = new GsonParse();
        PointListDetailBean pointListDetailBean = gsonParse.fromJson(cache, PointListDetailBean.class);
        if (pointListDetailBean != null) {
            // A cached response without a list is ignored; one with an empty list shows the empty
            // layout.
            if (pointListDetailBean.getData() != null && pointListDetailBean.getData().getList() != null) {
                items.clear();
                items.addAll(pointListDetailBean.getData().getList());
                adapter.notifyDataSetChanged();
                showEmptyState(pointListDetailBean);
                updateTitle(pointListDetailBean.getData());
            }
        }
    }


    /***
     * 初始化各个view
     */
    private void initView(View mRootView) {
        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        if ("1".equals(pageType)){
            adapter = new PointListItemNormalAdapter(getContext(),items);
        }else{
            adapter = new PointListItemImageAdapter(getContext(),items);
        }
        // The bounds check keeps taps on positions outside the data from indexing items.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (position < items.size() && position >= 0) {
                PointListDetailBean.ListBean bean = items.get(position);
                if (bean != null) {
                    DeepLinkHandler.handleUrl(bean.getTag(),getContext());
                }
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The footer is built here but attached only by showEmptyState once there are items.
        footerView = View.inflate(getContext(), com.obdario.R.layout.foot_point_list, null);
        loadMoreText = (TextView) footerView.findViewById(com.obdario.R.id.tv_load_more);
        // A tap requests the next page only while the text reads "加载更多", switching it to "加载中..."
        // first so repeated taps do nothing.
        loadMoreText.setOnClickListener(view -> {
            if (loadMoreText.getText().toString().equals("加载更多")) {
                loadMoreText.setText("加载中...");
                loading = true;
                presenter.loadPointDetail(type, page);
            }
        });
        emptyLayout = (LinearLayout) mRootView.findViewById(com.obdario.R.id.ll_empty);
        emptyText = (TextView) mRootView.findViewById(com.obdario.R.id.tv_empty_tips);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-load fires when scrolling stops with no request pending, the first item not
                // fully in view, the bottom reached, and the footer visible in its ready state.
                // The first-item check keeps a short list that fits on screen from loading by
                // itself.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!loading) {
                        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                            if (isAtBottom(recyclerView)) {
                                if (footerView.getVisibility() == View.VISIBLE) {
                                    if (loadMoreText.getText().toString().equals("加载更多")) {
                                        loadMoreText.setText("加载中...");
                                        loading = true;
                                        presenter.loadPointDetail(type, page);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void showError(ErrorItem errorItem) {
        // Hiding the footer also stops the scroll trigger, which requires a visible footer.
        loading = false;
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPointDetail(PointListDetailBean pointListDetailBean) {
        // A response without data or list changes nothing except clearing loading.
        loading = false;
        if (pointListDetailBean != null ) {
            if (pointListDetailBean.getData()!=null && pointListDetailBean.getData().getList()!=null){
                updateTitle(pointListDetailBean.getData());
                // Page 1 replaces the list, and it is the only page cached, as the full response
                // JSON.
                if (page == 1) {
                    items.clear();
                    String CACHE_KEY = "KEY_POINT_LIST_DETAIL_DATA_" + type;
                    GsonParse gsonParse = new GsonParse();
                    String cacheJson = gsonParse.toJson(pointListDetailBean);
                    CacheSetup.getInstance().putString(CACHE_KEY, cacheJson);
                }
                items.addAll(pointListDetailBean.getData().getList());
                // An empty page hides the footer as the end of the list and leaves page unchanged;
                // a non-empty page re-arms the footer text and moves page on. Example: after pages
                // 1 and 2 return entries page is 3, and if page 3 is empty the footer hides and
                // page stays 3.
                if (CollectionUtils.isEmpty(pointListDetailBean.getData().getList())) {
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    if (loadMoreText != null) {
                        loadMoreText.setText("加载更多");
                    }
                    page++;
                }
                adapter.notifyDataSetChanged();
                // Header and empty state are refreshed after the items change, since
                // showEmptyState decides on the new items.
                showHeader(pointListDetailBean);
                showEmptyState(pointListDetailBean);
            }
        }
    }

    @Override
    public void setPresenter(MallContract.MallPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 是否滚动到底部
     */
    private static boolean isAtBottom(RecyclerView recyclerView) {
        if (null == recyclerView) {
            return false;
        }
        // The bottom is reached when the visible extent plus the scroll offset covers the content
        // range. Example: range 2000px and extent 800px give true at offset 1200px and false at
        // 1100px.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    private FaceUtil.FaceDrawer createFaceDrawer(FaceUtil.FaceType type) {
        // Reuses one drawer and sets its face type on each call; only DefaultFace sets a 25 by 25
        // size, other types keep the size already set.
        if (null == defaultFaceDrawer) {
            defaultFaceDrawer = new FaceUtil.FaceDrawer(false);
        }
        defaultFaceDrawer.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceDrawer.setSize(25, 25);
        }
        return defaultFaceDrawer;
    }

    private FaceUtil.FaceDrawer createGifFaceDrawer(FaceUtil.FaceType type) {
        // Same reuse as createFaceDrawer, with a 27 by 27 size set only for DefaultGifFace.
        if (null == gifFaceDrawer) {
            gifFaceDrawer = new FaceUtil.FaceDrawer(false);
        }
        gifFaceDrawer.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceDrawer.setSize(27, 27);
        }
        return gifFaceDrawer;
    }

    private void updateTitle(PointListDetailBean.DataBean dataBean){
        // Only a GoldListActivity host takes the title, and only when it is non-empty.
        if (dataBean==null){
            return;
        }
        if (StringUtils2.isNotEmpty(dataBean.getTitle()) && getActivity() instanceof GoldListActivity){
            ((GoldListActivity)getActivity()).setPageTitle(dataBean.getTitle());
        }
    }
}
