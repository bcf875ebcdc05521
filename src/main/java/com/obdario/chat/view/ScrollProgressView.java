/*
 * Draws a horizontal intimacy-level track: a RecyclerView of level items, a progress bar whose
 * width comes from the current value, and a row of send-gift and CP buttons. setList copies the
 * levels, tags each with an animation type from cached view configs, recomputes the bar and
 * rebinds the adapter. setValueAndUpdate or setValueAndRefresh then feed in the current value, and
 * scrollToCurrentLevel brings the level holding it into view. The bar width, the label offset and
 * the scroll position all derive from itemWidth, so changing it moves all three together. Button
 * layout depends on call order: setCpBean hides the whole button row when no send-gift bean is set
 * yet, and only setWings shows that row again.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.model.bean.SendGiftBean;
import com.obdario.chat.view.binder.EmptyIntimacyBinder;
import com.obdario.chat.view.binder.IntimacyProItemBinder;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.DisplayUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.util.SvgaResourceManager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ScrollProgressView extends LinearLayout {

    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private View sendGiftButton;
    private ImageView sendGiftIcon;
    private RensaVioSVGAImageView sendGiftSvga;
    private TextView sendGiftText;
    private View cpButton;
    private ImageView cpIcon;
    private TextView cpText;
    private View spaceHolder;
    private View buttonLayout;

    private View progressBar;
    private HorizontalScrollView progressLayout;
    private TextView progressText;
    private ViewGroup progressTextLayout;
    private SendGiftBean sendGiftBean;
    private SendGiftBean cpBean;
    private ActionCallback fastCallBack;
    private FaceGifHelper faceGifHelper;
    private String otherUserId;

    /**
     * Width of one level in pixels, fixed at 110dp by the constructor; the bar width, label
     * margin, item gap and scroll offsets are all built from it.
     */
    private int itemWidth = 0;

    /**
     * Levels from the last setList call, read by updateProgress and scrollToCurrentLevel. The
     * adapter renders adapterItems instead, which setList refills with these same objects once
     * their types are assigned.
     */
    private List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> friendlyLevels = new ArrayList<>();
    private List<Object> adapterItems = new ArrayList<>();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private IntimacyProItemBinder itemBinder;
    /**
     * Raw number compared against the level bounds. It is parsed with a -1 fallback, so text that
     * does not parse leaves the bar empty.
     */
    private String value = "";
    /**
     * Display text for the progress label; it is never parsed.
     */
    private String valueShow = "";
    private int wings = 0;
    private RensaVioSVGAImageView progressSvga;

    /**
     * Reads the configs from the cache on every call and turns null into an empty list, so callers
     * can iterate without a null check.
     */
    private List<QinmiduViewConfig> getListQinmi() {
        List<QinmiduViewConfig> qinmiduViewConfigs = new BlogCacheLoader().loadQinmiduViewConfigs();
        if (qinmiduViewConfigs == null) {
            qinmiduViewConfigs = new ArrayList<>();
        }
        return qinmiduViewConfigs;
    }

    public ActionCallback getFastCallBack() {
        return fastCallBack;
    }

    public List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> getList() {
        return friendlyLevels;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public String getValue() {
        return value;
    }

    public String getValueShow() {
        return valueShow;
    }

    public void setFaceGift(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public void setFastCallBack(ActionCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }

    /**
     * The list must not be null, or addAll throws. Types are assigned before the items reach the
     * adapter, so the first bind already sees them. The progress is recomputed against whatever
     * value is stored at this point, which is empty until a setValue method has run.
     */
    public void setList(List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> list) {
        friendlyLevels.clear();
        adapterItems.clear();
        friendlyLevels.addAll(list);
        assignLevelTypes();
        updateProgress();
        adapterItems.addAll(friendlyLevels);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes effect only because initViews has already created the binder, and every constructor
     * chains into initViews.
     */
    public void setMyClickListener(ItemBinder.OnItemClickListener<Object> listener) {
        if (itemBinder != null) {
            itemBinder.setItemClickListener(listener);
        }
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    /**
     * An empty URL hides the progress animation instead of loading one.
     */
    public void setProgressSvga(String svgaUrl) {
        if (StringUtils2.isNotEmpty(svgaUrl)) {
            progressSvga.setVisibility(View.VISIBLE);
            SvgaResourceManager.getInstance().loadImage(getContext(), svgaUrl, progressSvga);
        } else {
            progressSvga.setVisibility(View.GONE);
        }
    }

    public void setValueShow(String valueShow) {
        this.valueShow = valueShow;
    }

    /**
     * Besides restyling the items, this shows the spacer and the button row again, undoing any
     * hiding done by refreshSendGift or refreshCpButton. Call it before the bean setters if those
     * hides must stay.
     */
    public void setWings(int wings) {
        this.wings = wings;
        if (itemBinder != null) {
            itemBinder.setStyleType(wings);
        }
        if (spaceHolder != null) {
            spaceHolder.setVisibility(VISIBLE);
        }
        if (buttonLayout != null) {
            buttonLayout.setVisibility(VISIBLE);
        }
    }

    public ScrollProgressView(Context context) {
        this(context, null);
    }

    public ScrollProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * For each level, finds the first config in list order whose max exceeds the level's min, and
     * copies that config's animation type onto the level. It also stores the config's position on
     * the config itself. Example: config maxes 100 and 500 with a level min of 200 skip the first
     * (200 < 100 fails) and match the second, which gets index 1. A level whose min is at least
     * every max keeps its old type, and a blank min counts as 0. Both parses use
     * Double.parseDouble, which throws NumberFormatException on non-numeric text.
     */
    private void assignLevelTypes() {
        List<QinmiduViewConfig> listQinmi = getListQinmi();
        if (friendlyLevels != null) {
            for (IntimacyDetailsBean.DataBean.FriendlyLevelBean levelBean : friendlyLevels) {
                if (levelBean == null) {
                    continue;
                }
                double levelMin = 0;
                String levelMinText = levelBean.getMin();
                if (StringUtils2.isNotEmpty(levelMinText)) {
                    levelMin = Double.parseDouble(levelMinText);
                }
                if (ListUtils.isNotEmpty(listQinmi)) {
                    int index = 0;
                    for (QinmiduViewConfig item : listQinmi) {
                        double configMax = Double.parseDouble(item.getMax());
                        if (levelMin < configMax) {
                            item.setIndex(index);
                            levelBean.setType(item.getAnimation_type());
                            break;
                        }
                        index++;
                    }
                }
            }
        }
    }

    /**
     * Walks every level. A level whose max the value has reached adds a full itemWidth and counts
     * as passed. The level containing the value adds its filled fraction plus 6dp and reveals the
     * label. Later levels add nothing. Example at density 3 (itemWidth 330px, 6dp = 18px) with
     * levels 0-100, 100-500, 500-1000 and value 300: the first level adds 330, the second adds 0.5
     * × 330 + 18 = 183, giving a bar 513px wide and a label margin of 330.
     */
    private void updateProgress() {
        // Hidden first so the label appears only when the value falls inside some level; a value
        // past the last max, or below every min, leaves it hidden.
        progressText.setVisibility(GONE);
        int currLevelIt = 0; // 当前游标所在的level节点（切割的item数量）
        int widthMove = 0; // 移动到的宽度
        if (ListUtils.isNotEmpty(friendlyLevels)) {
            double curr = StringUtil.parseDouble(value, -1D);
            double max = -1D;
            double min = -1D;
            for (IntimacyDetailsBean.DataBean.FriendlyLevelBean levelBean : friendlyLevels) {
                // 最小值
                min = StringUtil.parseDouble(levelBean.getMin(), -1D);
                // 最大值
                max = StringUtil.parseDouble(levelBean.getMax(), -1D);
                // A bound or value that parsed to -1 skips the level, so a real value of -1 is
                // treated as missing too.
                if (min != -1D && max != -1D && curr != -1D) {
                    // This branch also takes a level where min equals max and the value has
                    // reached it, so the division below never sees a zero span.
                    if (curr >= max) {
                        currLevelIt++;
                        widthMove += itemWidth;
                    } else if (curr >= min) {

                        double percent = (curr - min) / (max - min);
                        widthMove += (int) (percent * itemWidth);
                        widthMove += DisplayUtil.dp2px(getContext(), 6.0f);
                        progressText.setVisibility(VISIBLE);
                    }
                }
            }
        }
        // The label container is one itemWidth wide and starts at the first unfinished level, so
        // it sits over the level being filled.
        ViewGroup.MarginLayoutParams progressTextParams = (ViewGroup.MarginLayoutParams) progressTextLayout.getLayoutParams();
        progressTextParams.leftMargin = currLevelIt * itemWidth;
        progressTextLayout.setLayoutParams(progressTextParams);
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        layoutParams.width = widthMove;
        progressBar.setLayoutParams(layoutParams);
    }

    /**
     * The click listener reads the sendGiftBean field at tap time, so later setSendGiftBean calls
     * change the target without registering a new listener. A non-empty tag opens as a deep link;
     * otherwise action 1 goes to fastCallBack, if one is set. A null bean hides the button and
     * spacer but leaves the row itself to refreshCpButton.
     */
    private void refreshSendGift() {
        if (sendGiftBean != null) {
            if (sendGiftButton != null) {
                sendGiftButton.setVisibility(View.VISIBLE);
                sendGiftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils2.isNotEmpty(sendGiftBean.getTag())) {
                            DeepLinkHandler.handleUrl(sendGiftBean.getTag(), sendGiftButton.getContext());
                        } else {
                            if (fastCallBack != null) {
                                fastCallBack.onAction(1, null);
                            }
                        }
                    }
                });
            }
            // An animated button graphic takes precedence over the static icon; only one of the
            // two is visible at a time.
            if (StringUtils2.isNotEmpty(sendGiftBean.getGift_button_svga())) {
                sendGiftIcon.setVisibility(View.GONE);
                sendGiftSvga.setVisibility(View.VISIBLE);
                SvgaResourceManager.getInstance().loadImage(getContext(), sendGiftBean.getGift_button_svga(), sendGiftSvga);
            } else {
                sendGiftSvga.setVisibility(View.GONE);
                sendGiftIcon.setVisibility(View.VISIBLE);
                // 礼物icon
                if (sendGiftIcon != null) {
                    ImageLoader2.getInstance().load(sendGiftIcon.getContext(), sendGiftBean.getIcon(), sendGiftIcon, -1);
                }
            }
            if (sendGiftText != null) {
                //礼物文案
                sendGiftText.setText(StringUtils2.nullToEmpty(sendGiftBean.getText()));
            }
        } else {
            if (sendGiftButton != null) {
                sendGiftButton.setVisibility(GONE);
            }
            if (spaceHolder != null) {
                spaceHolder.setVisibility(GONE);
            }
        }
    }

    /**
     * Resets the send-gift background, then takes one of two paths. With a CP bean, it shows the
     * CP button and narrows the send-gift button to 133dp with the second background so both
     * buttons fit. Without one, it hides the CP button and widens the send-gift button to 190dp.
     * The new width is applied through setLayoutParams at the end. sendGiftButton is used without
     * a null check, so the layout must contain send_gift_bnt.
     */
    private void refreshCpButton() {
        sendGiftButton.setBackgroundResource(R.drawable.qmyj_btn);
        ViewGroup.LayoutParams sendGiftLayoutParams = sendGiftButton.getLayoutParams();
        if (cpBean != null) {
            if (cpButton != null) {
                cpButton.setVisibility(View.VISIBLE);
                cpButton.setOnClickListener(view -> {
                    // Appends the other user's id as a query parameter: a tag such as cp/page
                    // becomes cp/page?userid=42, and cp/page?a=1 becomes cp/page?a=1&userid=42.
                    // otherUserId is read at click time, so setOtherUserId may be called after
                    // setCpBean.
                    if (StringUtils2.isNotEmpty(cpBean.getTag())) {
                        String tag = cpBean.getTag();
                        if (tag.contains("?")) {
                            tag += "&userid=" + otherUserId;
                        } else {
                            tag += "?userid=" + otherUserId;
                        }
                        DeepLinkHandler.handleUrl(tag, cpButton.getContext());
                    }
                });
            }
            if (cpIcon != null) {
                ImageLoader2.getInstance().load(cpIcon.getContext(), cpBean.getIcon(), cpIcon, -1);
            }
            if (cpText != null) {
                cpText.setText(StringUtils2.nullToEmpty(cpBean.getText()));
            }
            sendGiftButton.setBackgroundResource(R.drawable.qmyj_btn_2);
            sendGiftLayoutParams.width = DensityUtils.dp2px(getContext(), 133);
        } else {
            if (cpButton != null) {
                cpButton.setVisibility(GONE);
            }
            if (spaceHolder != null) {
                spaceHolder.setVisibility(GONE);
            }
            // The row is hidden only when neither button has a bean. If sendGiftBean is still null
            // here, a later setSendGiftBean does not bring the row back.
            if (sendGiftBean == null) {
                if (buttonLayout != null) {
                    buttonLayout.setVisibility(GONE);
                }
            }
            sendGiftButton.setBackgroundResource(R.drawable.qmyj_btn);
            sendGiftLayoutParams.width = DensityUtils.dp2px(getContext(), 190);
        }
        sendGiftButton.setLayoutParams(sendGiftLayoutParams);
    }

    public void setCpBean(SendGiftBean cpBean) {
        this.cpBean = cpBean;
        refreshCpButton();
    }

    public void setSendGiftBean(SendGiftBean sendGiftBean) {
        this.sendGiftBean = sendGiftBean;
        refreshSendGift();
    }

    /**
     * Every constructor ends here. itemWidth must be set before initViews, because initViews sizes
     * the label container and the item gap from it.
     */
    public ScrollProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        itemWidth = DensityUtils.dp2px(getContext(), 110);
        initViews();
    }

    /**
     * 更新当前值，并且刷新进度条
     */
    public void setValueAndUpdate(String value, String valueShow) {
        // Unlike setValueAndRefresh, the adapter is not notified, so level items already on screen
        // keep the old value until they are rebound.
        this.value = value;
        this.valueShow = valueShow;
        updateProgress();
        progressText.setText(valueShow);
        if (itemBinder != null) {
            itemBinder.setValue(value);
        }
    }

    /**
     * Inflates the layout into this view, caches the child views and wires up the horizontal list.
     * The list starts GONE and only setList reveals it, so an empty track is never shown.
     */
    private void initViews() {
        rootView = View.inflate(context, R.layout.scroll_progress_view, this);
        recyclerView = rootView.findViewById(R.id.recycle_rv);
        sendGiftButton = rootView.findViewById(R.id.send_gift_bnt);
        sendGiftIcon = rootView.findViewById(R.id.send_gift_iv);
        sendGiftSvga = rootView.findViewById(R.id.send_gift_svga);
        sendGiftSvga.setInterceptDetachedFromWindow(true);
        sendGiftText = rootView.findViewById(R.id.send_gift_tv);
        cpButton = rootView.findViewById(R.id.cp_bnt);
        cpIcon = rootView.findViewById(R.id.cp_iv);
        cpText = rootView.findViewById(R.id.cp_tv);
        spaceHolder = rootView.findViewById(R.id.space_holder);
        buttonLayout = rootView.findViewById(R.id.bnt_ll);
        progressBar = rootView.findViewById(R.id.progress_view);
        progressLayout = rootView.findViewById(R.id.progress_layout);
        progressSvga = rootView.findViewById(R.id.progress_svga);
        progressSvga.setInterceptDetachedFromWindow(true);
        progressText = rootView.findViewById(R.id.progress_tv);
        progressTextLayout = rootView.findViewById(R.id.progress_tv_layout);
        // The label container is exactly one level wide, so updateProgress can place it by whole
        // levels.
        ViewGroup.LayoutParams layoutParams = progressTextLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        progressTextLayout.setLayoutParams(layoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        // Nested scrolling is off; scrollToCurrentLevel moves progressLayout rather than the list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(6);
        itemBinder = new IntimacyProItemBinder();
        // The adapter is given the adapterItems list itself, so setList only has to refill that
        // list and notify.
        adapter.setItems(adapterItems);
        adapter.register(IntimacyDetailsBean.DataBean.FriendlyLevelBean.class, itemBinder);
        adapter.register(String.class, new EmptyIntimacyBinder());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(GONE);
        // Change animations are off so item changes redraw in place without the default change
        // fade.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // With itemWidth at 110dp this offset is 22dp; every item except the first gets it as a
        // left gap.
        final int offset = itemWidth - DensityUtils.dp2px(getContext(), 88);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = offset;
                } else {
                    outRect.left = 0;
                }
            }
        });
    }

    /**
     * Notifies the adapter, then posts the scroll so it runs after layout, when progressLayout has
     * a measured width. The loop does not stop at a match: a value on a shared boundary, such as
     * 100 for levels 0-100 and 100-500, matches both and the later level wins. A match at i > 1 is
     * roughly centred: at density 3 with itemWidth 330, i = 3 and a layout 1080px wide, 990 - 540
     * + 132 = 582, and results below 0 clamp to 0. Matches at levels 0 and 1 scroll to the start,
     * and a value past the last max scrolls to that level's left edge.
     */
    public void scrollToCurrentLevel() {
        if (friendlyLevels == null || friendlyLevels.size() == 0) {
            return;
        }
        adapter.notifyDataSetChanged();
        progressLayout.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < friendlyLevels.size(); i++) {
                    if (!StringUtils2.isEmpty(value)) {
                        double curr = StringUtil.parseDouble(value, -1D);
                        // 最小值
                        double minVal = StringUtil.parseDouble(friendlyLevels.get(i).getMin(), -1D);
                        // 最大值
                        double maxVal = StringUtil.parseDouble(friendlyLevels.get(i).getMax(), -1D);
                        if (minVal == -1D || maxVal == -1D || curr == -1D) {
                            continue;
                        }
                        if (curr >= minVal && curr <= maxVal) {
                            if (i > 1) {
                                int scrollWidth = i * itemWidth;
                                scrollWidth = scrollWidth - progressLayout.getWidth() / 2;
                                scrollWidth += DensityUtils.dp2px(getContext(), 44);
                                scrollWidth = scrollWidth < 0 ? 0 : scrollWidth - 0;
                                progressLayout.scrollTo(scrollWidth, 0);
                            } else {
                                progressLayout.scrollTo(0, 0);
                            }
                        } else if (i == friendlyLevels.size() - 1 && curr > maxVal) {
                            int scrollWidth = i * itemWidth;
                            progressLayout.scrollTo(scrollWidth, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Makes the same updates as setValueAndUpdate, but the binder gets the value before the
     * progress is recomputed, and the adapter is notified so visible items rebind with it.
     */
    public void setValueAndRefresh(String value, String valueShow) {
        this.value = value;
        this.valueShow = valueShow;
        progressText.setText(valueShow);
        if (itemBinder != null) {
            itemBinder.setValue(value);
        }
        updateProgress();
        adapter.notifyDataSetChanged();
    }
}
