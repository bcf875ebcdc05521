/*
 * Shows a two-column grid of mall items for one mall type from the arguments, optionally grouped
 * under a horizontal category bar. Each load renders data twice: requestData first renders the
 * JSON cached under a per-type key and then asks the presenter, and showMallList caches and
 * renders the fresh response. Both paths go through renderList, which refills the items and
 * categories lists in place and then notifies the adapters built from them. While categories
 * exist, scrolling the grid selects the category of the first visible item and the bar follows,
 * and tapping a category jumps the grid to its first item. The search box opens a search screen
 * carrying the type, host title and tip texts.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MallCategoryBean;
import com.obdario.me.model.bean.MallItemBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.view.activity.MallActivity;
import com.obdario.me.view.activity.MallNoTabActivity;
import com.obdario.me.view.activity.MallSearchActivity;
import com.obdario.me.view.adapter.MallCategoryAdapter;
import com.obdario.me.view.adapter.MallItemAdapter;
import com.obdario.mvp.MallContract;
import com.obdario.mvp.MallPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallFragment extends BaseCommonFragment implements MallContract.MallListView {

    private MallItemAdapter        itemAdapter;           //商城列表Adapter
    private List<MallItemBean>     items = new ArrayList<>();            //商品列表数据
    private RecyclerView           itemRecyclerView;  //商品列表

    private MallCategoryAdapter    categoryAdapter;       //分类Adapter
    private List<MallCategoryBean> categories = new ArrayList<>();        //分类列表数据
    private RecyclerView           categoryRecyclerView; //分类列表

    private RelativeLayout searchLayout;  //搜索框
    private TextView       searchText;    //搜索框文案

    /**
     * Set only through setPresenter; onCreate constructs a MallPresenterImpl with this view but
     * keeps no reference to it here.
     */
    private MallContract.MallPresenter presenter; //数据加载
    /**
     * Mall type from the arguments; it selects the cache key and the request, and is passed on to
     * search.
     */
    private String type;

    /**
     * Filled only when a response enables the search box, and then forwarded to search as
     * hint_tips.
     */
    private String hintTips;  //搜索框默认提示文案

    /**
     * Set by renderList; while false the grid scroll listener does no category syncing.
     */
    private boolean hasCategories; //是否有分类

    /**
     * renderList stores this and noInputTips as empty strings when absent, so the search click
     * forwards them only when the server sent text.
     */
    private String emptyTips; //搜索结果空文案

    private String noInputTips; //用户未搜索时空文案

    /**
     * Defaults to an empty string when the argument is missing, and is then not forwarded to
     * search.
     */
    private String username;//用户id


    /**
     * Binds the views and wires the search box; it must run before initRecyclerViews and
     * renderList, which use these fields.
     */
    private void findView(View view) {
        itemRecyclerView = (RecyclerView) view.findViewById(R.id.rv_data);
        categoryRecyclerView = (RecyclerView) view.findViewById(R.id.rv_category);
        searchLayout = (RelativeLayout) view.findViewById(R.id.rl_search);
        // The extras depend on the host: a MallActivity also passes its picture width and height,
        // a MallNoTabActivity only its title, and any other host passes neither.
        searchLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MallSearchActivity.class);
            if (getContext() instanceof MallActivity) {
                String title = ((MallActivity) getContext()).title;
                int me_PICWIDTH = ((MallActivity) getContext()).picWidth;
                int me_PICHEIGHT = ((MallActivity) getContext()).picHeight;
                intent.putExtra("me_TITLE", title);
                intent.putExtra("me_PIC_WIDTH", me_PICWIDTH);
                intent.putExtra("me_PIC_HEIGHT", me_PICHEIGHT);
            } else if (getContext() instanceof MallNoTabActivity) {
                String title = ((MallNoTabActivity) getContext()).title;
                intent.putExtra("me_TITLE", title);
            }
            intent.putExtra("me_TYPE", type);
            // Optional strings are added only when non-empty, so the search screen sees a missing
            // extra rather than an empty one.
            if (StringUtils2.isNotEmpty(username)) {
                intent.putExtra("to_username", username);
            }
            if (StringUtils2.isNotEmpty(emptyTips)) {
                intent.putExtra("empty_tips", emptyTips);
            }
            if (StringUtils2.isNotEmpty(noInputTips)) {
                intent.putExtra("no_input_tips", noInputTips);
            }
            if (StringUtils2.isNotEmpty(hintTips)) {
                intent.putExtra("hint_tips", hintTips);
            }
            startActivity(intent);
        });
        searchText = (TextView) view.findViewById(R.id.tv_search);
    }


    /**
     * Renders the copy saved by showMallList for this type, so the screen has content before the
     * network answers; an empty cache, or one without data, leaves the views as they are.
     */
    private void loadCache() {
        // Must match the key written in showMallList.
        String CACHE_KEY = "KEY_MALL_LIST_DATA_" + type;
        String cache = CacheSetup.getInstance().getString(CACHE_KEY);
        if (StringUtils2.isEmpty(cache)) {
            return;
        }
        GsonParse gsonParse = new GsonParse();
        MallListBean mallListBean = gsonParse.fromJson(cache, MallListBean.class);
        if (mallListBean != null) {
            if (mallListBean.getData()!=null){
                renderList(mallListBean);
            }
        }
    }


    private void initRecyclerViews() {
        itemAdapter = new MallItemAdapter(items);
        // Positions index straight into items, which also holds the hidden filler entries that
        // renderList adds.
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            MallItemBean bean = items.get(position);
            if (bean != null) {
                DeepLinkHandler.handleUrl(bean.getDetail_url(), view.getContext());
            }
        });
        // Spacing values of 9dp and 10dp are converted to pixels for the two-column decoration.
        itemRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                        DensityUtils.dp2px(ApplicationBase.instance, 9.0F),
                        DensityUtils.dp2px(ApplicationBase.instance, 10.0F), false, false));
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        itemRecyclerView.setLayoutManager(gridLayoutManager);
        itemRecyclerView.setAdapter(itemAdapter);
        // Disables the change animation so rows rebound after a notify do not flash.
        if (itemRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        itemRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Without categories there is no bar to keep in sync.
                if (!hasCategories) {
                    return;
                }
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // The size check skips positions past the end of items, such as the footer row.
                if (items.size() <= firstVisibleItemPosition) {
                    return;
                }
                MallItemBean itemBean = items.get(firstVisibleItemPosition);
                if (itemBean == null) {
                    return;
                }
                // Marks only the matching category as selected and clears the rest;
                // categoryTargetPos is set only when the match was not already selected, so
                // scrolling inside one category does not keep moving the bar. Example: with
                // categories A, B, C and A selected, once the first visible item belongs to B, A
                // is cleared, B is selected and the bar scrolls to index 1. An item matching no
                // category clears every selection and moves nothing.
                int categoryTargetPos = -1;
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).getId() != null && categories.get(i).getId().equals(itemBean.getCategory())) {
                        if (!categories.get(i).isSelected()) {
                            categories.get(i).setSelected(true);
                            categoryTargetPos = i;
                        }
                    } else {
                        categories.get(i).setSelected(false);
                    }
                }
                if (categoryTargetPos > -1) {
                    scrollCategoryTo(categoryTargetPos);
                }
            }
        });

        categoryAdapter = new MallCategoryAdapter(categories);

        // The snap helper settles the horizontal bar on a category after a fling.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(categoryRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryRecyclerView.setAdapter(categoryAdapter);
        if (categoryRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) categoryRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // Finds the first item whose category equals the tapped category id; if none is found the
        // grid stays where it is.
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            MallCategoryBean bean = categories.get(position);
            int pos = -1;
            if (bean != null && CollectionUtils.isNotEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && bean.getId() != null && bean.getId().equals(items.get(i).getCategory())) {
                        pos = i;
                        break;
                    }
                }
            }
            if (pos != -1) {
                // Stopping the scroll first cancels any fling that would otherwise carry the grid
                // away from the jump target.
                itemRecyclerView.stopScroll();
                // Offset 0 places the category's first item at the top edge of the grid.
                gridLayoutManager.scrollToPositionWithOffset(pos, 0);
            }
        });
    }

    /**
     * Cache first, then network; the cached render is replaced when showMallList delivers the
     * response.
     */
    public void requestData() {
        loadCache();
        presenter.loadMallList(type,username);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type and username stay null.
        if (getArguments() != null) {
            type = getArguments().getString("KEY_TYPE");
            username = getArguments().getString("to_username", "");
        }
        new MallPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so setup and the first request run
        // once per fragment instance; a reused view is detached from its old parent first, since
        // adding a view that still has a parent throws.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_mall, container, false);
            findView(mRootView);
            initRecyclerViews();
            requestData();
        } else {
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
        if (presenter != null) {
            presenter.destroy();
        }
    }


    /**
     * Applies one response in order: search box, title line mode, categories and items, footer,
     * tip texts and the host title.
     */
    private void renderList(MallListBean mallListBean) {
        if (mallListBean.getData() == null) {
            return;
        }
        // Only the flag value "1" shows the search box; any other value, including null, hides it
        // and leaves hintTips as it was.
        if ("1".equals(mallListBean.getData().getShow_search())) {
            searchLayout.setVisibility(View.VISIBLE);
            searchText.setText(mallListBean.getData().getSearch_tips());
            hintTips = mallListBean.getData().getSearch_tips();
        } else {
            searchLayout.setVisibility(View.GONE);
        }
        // Item titles wrap over several lines only when this flag is "1".
        if ("1".equals(mallListBean.getData().getTitle_show_more_line())) {
            itemAdapter.setSingleLine(false);
        } else {
            itemAdapter.setSingleLine(true);
        }
        if (CollectionUtils.isNotEmpty(mallListBean.getData().getCategory())) {
            hasCategories = true;
            categories.clear();
            categories.addAll(mallListBean.getData().getCategory());
            categoryRecyclerView.setVisibility(View.VISIBLE);

            if (CollectionUtils.isNotEmpty(mallListBean.getData().getList())) {
                // 按分类分组，奇数个时补一个隐藏项，使每组占满整行
                Map<String, List<MallItemBean>> itemBeanMap = new HashMap<>();
                // Groups items by category id; the map loses the server order between groups,
                // which is rebuilt below from the category order.
                for (MallItemBean itemBean : mallListBean.getData().getList()) {
                    List<MallItemBean> list = itemBeanMap.get(itemBean.getCategory());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(itemBean);
                    itemBeanMap.put(itemBean.getCategory(), list);
                }
                for (String key : itemBeanMap.keySet()) {
                    List<MallItemBean> list = itemBeanMap.get(key);
                    if (CollectionUtils.isNotEmpty(list)) {
                        // An odd group gets a hidden filler item of the same category so the next
                        // group starts on a new row of the two-column grid; after padding every
                        // group has an even size of at least two, so list.size() - 2 is a valid
                        // index.
                        if (list.size() % 2 == 1) {
                            MallItemBean itemBean = new MallItemBean();
                            itemBean.setCategory(key);
                            itemBean.setHide(true);
                            list.add(itemBean);
                        }
                        // The last two entries of each group, one full row, are marked as last.
                        // Example: group A holds a1, a2, a3; a hidden item h is appended and a3
                        // and h are marked.
                        list.get(list.size() - 2).setLast(true);
                        list.get(list.size() - 1).setLast(true);
                    }
                }
                items.clear();
                // Items are appended in category order, so items whose category matches no
                // category id are left out; the first category starts selected and every other one
                // unselected.
                for (int i = 0; i < categories.size(); i++) {
                    String category = categories.get(i).getId();
                    List<MallItemBean> list = itemBeanMap.get(category);
                    if (CollectionUtils.isNotEmpty(list)) {
                        items.addAll(list);
                    }
                    if (i == 0) {
                        categories.get(i).setSelected(true);
                    } else {
                        categories.get(i).setSelected(false);
                    }
                }
                // The final row of the whole list is unmarked again, so only rows that end a group
                // followed by another keep the flag. Continuing the example with B holding b1, b2:
                // items become a1, a2, a3, h, b1, b2, and only a3 and h stay marked.
                if (items.size() >= 2) {
                    items.get(items.size() - 1).setLast(false);
                    items.get(items.size() - 2).setLast(false);
                }
                itemAdapter.notifyDataSetChanged();
            } else {
                // With categories but no items, the grid is emptied while the bar still shows.
                items.clear();
                itemAdapter.notifyDataSetChanged();
            }
            categoryAdapter.notifyDataSetChanged();
        } else {
            // Without categories the server list is shown as is, with no grouping, padding or last
            // flags.
            hasCategories = false;
            categoryRecyclerView.setVisibility(View.GONE);
            items.clear();
            if (CollectionUtils.isNotEmpty(mallListBean.getData().getList())) {
                items.addAll(mallListBean.getData().getList());
            }
            itemAdapter.notifyDataSetChanged();
        }
        // Any previous footer is removed before the new one is added, so the cache render followed
        // by the network render still leaves one footer.
        if (mallListBean.getData().getBottom_tips() != null) {
            if (itemAdapter.getFooterLayoutCount() > 0) {
                itemAdapter.removeAllFooterView();
            }
            View footer = View.inflate(getContext(), R.layout.layout_mall_foot, null);
            TextView tvTips = (TextView) footer.findViewById(com.rensavio.im.R.id.tv_tips);
            tvTips.setText(StringUtils2.emptyIfNull(mallListBean.getData().getBottom_tips().getName()));
            ImageView ivTips = (ImageView) footer.findViewById(R.id.iv_tips);
            ImageLoader2.getInstance().loadImage(getContext(), (Object) mallListBean.getData().getBottom_tips().getImage(), ivTips, 0);
            // The click reads the tag from the response captured by the lambda, not from a field.
            footer.setOnClickListener(v -> DeepLinkHandler.handleUrl(mallListBean.getData().getBottom_tips().getTag(), getContext()));
            itemAdapter.addFooterView(footer);
        } else {
            itemAdapter.removeAllFooterView();
        }
        emptyTips = StringUtils2.emptyIfNull(mallListBean.getData().getEmpty_tips());
        noInputTips = StringUtils2.emptyIfNull(mallListBean.getData().getNo_input_tips());
        // Only the no-tab host takes the page title and right title from the response.
        if (getContext() instanceof MallNoTabActivity) {
            ((MallNoTabActivity) getContext()).setTitleInfo(StringUtils2.emptyIfNull(mallListBean.getData().getTitle()), mallListBean.getData().getRight_title());
        }
    }


    /**
     * Scrolls the category bar so the selected index lands near its middle, then redraws the bar
     * to show the new selection.
     */
    private void scrollCategoryTo(int pos) {
        if (categoryRecyclerView.getLayoutManager() == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) categoryRecyclerView.getLayoutManager();
        int position = findCategoryPosition(pos);
        layoutManager.scrollToPositionWithOffset(position, 0);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMallList(MallListBean mallListBean) {
        // A response without data is neither cached nor rendered, so any list already shown stays.
        if (mallListBean.getData() != null) {
            // Same key that loadCache reads; the whole response is stored as JSON.
            String CACHE_KEY = "KEY_MALL_LIST_DATA_" + type;
            GsonParse gsonParse = new GsonParse();
            String cacheJson = gsonParse.toJson(mallListBean);
            CacheSetup.getInstance().putString(CACHE_KEY, cacheJson);
            renderList(mallListBean);
        }
    }

    @Override
    public void showError(ErrorItem errorItem) {

    }

    @Override
    public void setPresenter(MallContract.MallPresenter presenter) {
        this.presenter = presenter;
    }

    // 让选中的分类尽量居中显示
    private int findCategoryPosition(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) categoryRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // Half the count of visible categories, rounded down. Example: with items 2 to 7 visible,
        // center is (7 - 2) / 2 = 2, so target 5 becomes 3; scrollToPositionWithOffset puts 3 at
        // the left edge, leaving 5 in the third slot.
        int center = (lastItem - firstItem) / 2;
        int to = position - center;
        // The result is clamped between 0 and the last adapter position.
        if (to < 0) {
            to = 0;
        } else if (to > categoryAdapter.getItemCount() - 1) {
            to = categoryAdapter.getItemCount() - 1;
        }
        return to;
    }

}
