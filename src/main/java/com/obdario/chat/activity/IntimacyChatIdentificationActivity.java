/*
 * Shows the intimacy-identification page for one other user, whose id comes from the "userid"
 * intent extra. onCreate binds the views, then initData creates the presenter. initData fills the
 * header icons from the local user cache, or asks the presenter for user info on a cache miss, and
 * always requests the page data. The presenter answers through bindUserInfo, showPageResult,
 * showCrystalFlowerDetails and showError. The userId and presenter fields are shared by every
 * request, and both a matching refresh event and each resume after the first fetch again. Tapping
 * a list row opens its deep link, requests crystal-flower details for a dialog, or shows a toast
 * and then opens the row's link.
 */
package com.obdario.chat.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.obdario.common.util.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.adapter.IntimacyIdentificationListAdapter;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.data.bean.IntimacyIdentificationPageResult;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.mvp.IntimacyContract;
import com.obdario.chat.mvp.IntimacyPresenter;
import com.obdario.chat.view.dialog.CrystalFlowerDetailsDialog;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.common.view.FaceTextCallback;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 亲密标识
 */
@EventSubscriber
public class IntimacyChatIdentificationActivity extends BaseObdaRioActivity implements IntimacyContract.View {
    /**
     * Holds the identification rows, which showPageResult fills through intimacyAdapter.
     */
    private RecyclerView lightRecyclerView;
    //头像
    private ImageView avatarImage;
    //用户名
    private TextView showNameText;
    //描述
    private TextView descText;
    //时间
    private TextView timeText;
    //大描述
    private TextView lightText;
    //标题
    private TextView titleText;

    /**
     * Assigned only in setPresenter. Every request in this class goes through it, so it must be
     * set before initData makes its calls.
     */
    private IntimacyContract.Presenter presenter;
    private ImageView callIconImage;
    private ImageView guardTogetherImage;
    private ImageView ringImage;
    private ImageView sameDayImage;
    private ImageView stoneImage;
    private ImageView marriageImage;
    private ImageView boomLightImage;
    private ImageView crystalFlowerImage;
    private ImageView showTreeImage;
    private ImageView coupleFaceImage;
    private ImageView nobleImage;
    private ImageView cpImage;
    private ImageView accostGiftImage;
    private IntimacyIdentificationListAdapter intimacyAdapter;
    /**
     * Id of the user this page describes. It is read from the intent in onCreate, passed to every
     * presenter call, and compared with event data in onMessageEvent.
     */
    public String userId;
    /**
     * Created lazily on the first preview that arrives, then reused for later results.
     */
    private FaceGifHelper faceGifHelper;
    private ImageView accostGiftServerImage;
    private View heartSpaceView;
    private ImageView ppfIconImage;
    /**
     * Lets the first onResume skip the user-info request, because initData has just made the same
     * requests right after onCreate.
     */
    private boolean firstLaunch = true;

    /**
     * Returns early once the helper exists, so repeated calls neither rebuild it nor reapply its
     * settings.
     */
    private void initFaceGifHelper() {
        if (null != faceGifHelper)
            return;
        faceGifHelper = new FaceGifHelper(this);
        // Configured with animation off and compact mode on before first use in showPageResult.
        faceGifHelper.setAnimated(false);
        faceGifHelper.setCompactMode(true);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intimacy_chat_identification);

        ActivityHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        ActivityHelper.setBarHeight(findViewById(com.mianmian.liao.R.id.statusBarTintView));
        // May be null if the extra is absent; the value is passed unchanged to the cache lookup
        // and the presenter calls.
        userId = getIntent().getStringExtra("userid");
        // initView must run before initData, because the cache path calls bindUserInfo
        // synchronously and writes straight into the views found here.
        initView();
        initData();
    }

    private void initData() {
        // The instance is not kept here. The presenter field is set only through setPresenter, so
        // the calls below rely on that callback having run during construction.
        new IntimacyPresenter(this);
        UserInfoCache userInfoCache = new UserInfoCache();
        // A cache hit is bound at once and skips the network user-info request. Only a miss
        // fetches it, while the page data below is requested in both cases.
        UserInfo userInfo = userInfoCache.queryUserInfo(userId);
        if (userInfo != null)
            bindUserInfo(userInfo);
        else
            presenter.getUserInfo(userId);
        presenter.getIdentificationPage(userId);
    }

    private void initView() {
        lightRecyclerView = findViewById(R.id.light_rv);
        avatarImage = findViewById(R.id.avatar_iv);
        showNameText = findViewById(R.id.tv_show_name);
        descText = findViewById(R.id.desc_tv);
        timeText = findViewById(R.id.time_tv);
        lightText = findViewById(R.id.light_tv);
        titleText = findViewById(R.id.title_tv);
        callIconImage = findViewById(R.id.iv_call_icon);
        guardTogetherImage = findViewById(R.id.iv_guard_together);
        ringImage = findViewById(R.id.iv_ring);
        sameDayImage = findViewById(R.id.iv_same_day);
        stoneImage = findViewById(R.id.iv_stone);
        marriageImage = findViewById(R.id.iv_marriage);
        boomLightImage = findViewById(R.id.iv_boom_light);
        crystalFlowerImage = findViewById(R.id.iv_crystal_flower);
        showTreeImage = findViewById(R.id.iv_show_tree);
        coupleFaceImage = findViewById(R.id.iv_couple_face);
        nobleImage = findViewById(R.id.tv_noble_img);
        cpImage = findViewById(R.id.iv_cp_img);
        accostGiftImage = findViewById(R.id.tv_accost_gift_img);
        accostGiftServerImage = findViewById(R.id.iv_accost_gift_img_server);
        heartSpaceView = findViewById(R.id.heart_space_view);
        ppfIconImage = findViewById(R.id.iv_ppf_icon);
        // The back arrow simply closes the page.
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every row gets 10dp side insets, and every row except the first gets an 8dp top gap so
        // the first row sits flush. For example, position 0 gives top 0, and position 3 gives top
        // 8dp converted to pixels.
        lightRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) > 0)
                    outRect.top = DensityUtils.dpToPx(IntimacyChatIdentificationActivity.this, 8);
                else
                    outRect.top = 0;
                outRect.left = DensityUtils.dpToPx(IntimacyChatIdentificationActivity.this, 10);
                outRect.right = DensityUtils.dpToPx(IntimacyChatIdentificationActivity.this, 10);
            }
        });
        lightRecyclerView.setNestedScrollingEnabled(false);
        intimacyAdapter = new IntimacyIdentificationListAdapter(new ArrayList<>());
        intimacyAdapter.bindToRecyclerView(lightRecyclerView);
        // Click priority: a non-empty tag wins and is opened as a deep link. Otherwise a
        // crystal_pedal with is_click_popup "1" requests details, which return in
        // showCrystalFlowerDetails. Any other crystal_pedal shows its toast text if present and
        // then opens its own tag. A row with neither a tag nor a crystal_pedal does nothing.
        intimacyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                IntimacyIdentificationPageResult.ListBean item = (IntimacyIdentificationPageResult.ListBean) adapter.getData().get(position);
                if (StringUtils2.isNotEmpty(item.getTag())) {
                    DeepLinkHandler.handleUrl(item.getTag(), IntimacyChatIdentificationActivity.this);
                } else if (null != item.getCrystal_pedal()) {
                    IntimacyDetailsBean.DataBean.CrystalPedalBean crystal_pedal = item.getCrystal_pedal();
                    if ("1".equals(crystal_pedal.getIs_click_popup())) {
                        // The page's userId is sent with the fixed "symbol" argument; the result
                        // opens a dialog rather than updating the list.
                        presenter.getCrystalFlowerDetails(userId, "symbol");
                    } else {
                        if (StringUtils2.isNotEmpty(crystal_pedal.getToast_text())) {
                            // Text over 50 characters gets LENGTH_LONG, so a 60-character text
                            // shows long and a 20-character text shows short. The toast is pinned
                            // to the top of the screen.
                            Toast toast = Toast.makeText(IntimacyChatIdentificationActivity.this, crystal_pedal.getToast_text(), crystal_pedal.getToast_text().length() > 50 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP, 0, 0);
                            toast.show();
                        }
                        // Runs whether or not a toast was shown, so a pedal with only a tag still
                        // navigates.
                        DeepLinkHandler.handleUrl(crystal_pedal.getTag(), IntimacyChatIdentificationActivity.this);
                    }
                }
            }
        });

    }

    @Override
    public void showError(ErrorItem errorItem) {
        // Presenter failures are routed to the base activity's shared error handling.
        handleErrorAction(errorItem);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before any presenter was
        // handed in.
        if (presenter != null)
            presenter.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Only a refresh for this page's own user reloads. The data must be a String equal to
        // userId, and null data becomes empty through nullToEmpty. When it matches, both user info
        // and page data are requested again.
        if ("chat_EVENT_CODE_056".equals(event.getEventCode())) {
            if (event.getData() instanceof String) {
                String eventUserId = StringUtils2.nullToEmpty((String) event.getData());
                if (eventUserId.equals(userId)) {
                    presenter.getUserInfo(userId);
                    presenter.getIdentificationPage(userId);
                }
            }
        } else if ("EVENT_CODE_0178".equals(event.getEventCode())) {
            // 此事件无需处理
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.onUserPageResume((Context) this, userId);
        // After the first resume, returning to this page refreshes only the header icons through
        // getUserInfo; the list is not re-requested here.
        if (!firstLaunch && null != presenter) {
            presenter.getUserInfo(userId);
        }
        firstLaunch = false;
    }

    @Override
    public void setPresenter(IntimacyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindUserInfo(UserInfo userInfo) {
        // A null result leaves every icon in its previous state.
        if (userInfo == null) {
            return;
        }
        // Each icon follows one pattern: it is made visible and loaded when its URL is non-empty,
        // otherwise it is set to GONE. The call, guard, stone, marriage, light, crystal, tree and
        // couple-face icons also require isUserValid on the user's id, while ring and same-day do
        // not.
        if (CommonUtils.isUserValid(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getCall_icon())) {
            callIconImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(callIconImage.getContext(), (Object) userInfo.getCall_icon(), callIconImage, 0);
        } else {
            callIconImage.setVisibility(View.GONE);
        }
        if (CommonUtils.isUserValid(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getGuard_each_other_icon())) {
            guardTogetherImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(guardTogetherImage.getContext(), (Object) userInfo.getGuard_each_other_icon(), guardTogetherImage, 0);
        } else {
            guardTogetherImage.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(userInfo.getRing_icon())) {
            ringImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(ringImage.getContext(), (Object) userInfo.getRing_icon(), ringImage, 0);
        } else {
            ringImage.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(userInfo.getSame_day_icon())) {
            sameDayImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(sameDayImage.getContext(), (Object) userInfo.getSame_day_icon(), sameDayImage, 0);
        } else {
            sameDayImage.setVisibility(View.GONE);
        }
        if (CommonUtils.isUserValid(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getStone_icon())) {
            stoneImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(stoneImage.getContext(), (Object) userInfo.getStone_icon(), stoneImage, 0);
        } else {
            stoneImage.setVisibility(View.GONE);
        }
        if (CommonUtils.isUserValid(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getMarriage_icon())) {
            marriageImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(marriageImage.getContext(), (Object) userInfo.getMarriage_icon(), marriageImage, 0);
        } else {
            marriageImage.setVisibility(View.GONE);
        }

        if (CommonUtils.isUserValid(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getLight_icon())) {
            boomLightImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(boomLightImage.getContext(), (Object) userInfo.getLight_icon(), boomLightImage, 0);
        } else {
            boomLightImage.setVisibility(View.GONE);
        }

        if (CommonUtils.isUserValid(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getLove_crystal_icon())) {
            crystalFlowerImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(crystalFlowerImage.getContext(), (Object) userInfo.getLove_crystal_icon(), crystalFlowerImage, 0);
        } else {
            crystalFlowerImage.setVisibility(View.GONE);
        }

        // Only a show_tree value of exactly "1" shows the tree. The bundled drawable is used when
        // no tree icon URL is given.
        if (CommonUtils.isUserValid(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getShow_tree()) && "1".equals(userInfo.getShow_tree())) {
            if (StringUtils2.isEmpty(userInfo.getLove_tree_icon())) {
                showTreeImage.setImageResource(R.drawable.news_list_tree_icon);
            } else {
                ImageLoader2.getInstance().loadImage(showTreeImage.getContext(), (Object) userInfo.getLove_tree_icon(), showTreeImage, 0);
            }
            showTreeImage.setVisibility(View.VISIBLE);
        } else {
            showTreeImage.setVisibility(View.GONE);
        }
        // The heart slot is reset on every bind: all three heart images are hidden and the spacer
        // is shown, then at most one branch shows one image. Priority runs from the cp list icon,
        // to the server heart icon, to the red heart drawable, to the hollow heart drawable.
        boolean isShowCoupleFace = true;
        cpImage.setVisibility(View.GONE);
        accostGiftServerImage.setVisibility(View.GONE);
        accostGiftImage.setVisibility(View.GONE);
        heartSpaceView.setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(userInfo.getCp_list_icon())) {
            accostGiftServerImage.setVisibility(View.GONE);
            cpImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage((Context) this, (Object) userInfo.getCp_list_icon(), cpImage, 0);
            // The first three branches clear isShowCoupleFace. The hollow-heart branch leaves it
            // true, so the couple-face icon can still appear alongside it.
            isShowCoupleFace = false;

        } else if (StringUtils2.isNotEmpty(userInfo.getNewslist_heart_icon()) && CommonUtils.isHeartIconEnabled(userInfo.getNewslist_heart_icon())) {
            accostGiftServerImage.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) accostGiftServerImage.getLayoutParams();
            // A wide icon gets 20dp width and hides the spacer; any other icon gets 12dp and keeps
            // the spacer. The right margin is zero in both cases.
            if (CommonUtils.isWideHeartIcon(userInfo.getNewslist_heart_icon())) {
                marginLayoutParams.width = DensityUtils.dpToPx(this, 20);
                marginLayoutParams.rightMargin = 0;
                heartSpaceView.setVisibility(View.GONE);
            } else {
                marginLayoutParams.width = DensityUtils.dpToPx(this, 12);
                marginLayoutParams.rightMargin = 0;
            }
            ImageLoader2.getInstance().loadImage((Context) this, (Object) userInfo.getNewslist_heart_icon(), accostGiftServerImage, 0);
            isShowCoupleFace = false;

        } else if ("1".equals(userInfo.getMsglist_redheart_show()) && CommonUtils.isHeartIconEnabled("")) {
            accostGiftImage.setImageResource(R.drawable.intimacy_icon);
            accostGiftImage.setVisibility(View.VISIBLE);
            isShowCoupleFace = false;
        } else if (ApplicationBase.getMsgListCfg().getShow_icon() != null && "1".equals(ApplicationBase.getMsgListCfg().getShow_icon().getHollow_icon()) && "1".equals(userInfo.getMsglist_hollow_show()) && CommonUtils.isHeartIconEnabled("")) {
            accostGiftImage.setImageResource(R.drawable.intimacy_icon_h);
            accostGiftImage.setVisibility(View.VISIBLE);
        }

        // Shown only when no heart branch above cleared the flag, the user id passes isUserValid,
        // and a looks-icon URL exists.
        if (isShowCoupleFace && CommonUtils.isUserValid(userInfo.getUserid()) && StringUtils2.isNotEmpty(userInfo.getLove_looks_icon())) {
            coupleFaceImage.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(coupleFaceImage.getContext(), (Object) userInfo.getLove_looks_icon(), coupleFaceImage, 0);
        } else {
            coupleFaceImage.setVisibility(View.GONE);
        }

        // When the config flag is off, this block is skipped entirely, so the noble icon and the
        // name colour keep whatever they had before.
        if (AppConfig.getBoolean("recentmsgico_config_nobility", false)) {
            if (userInfo.getNobility_info() != null) {
                CommonUtils.showNobilityIcon(this, nobleImage, userInfo.getNobility_info().getNobility_level());
                CommonUtils.setNobilityNameColor("#000000", showNameText, userInfo.getNobility_info().getNobility_level());
            } else {
                // Without nobility info, the noble icon is cleared and hidden and the name colour
                // goes back to black, so stale styling from an earlier bind does not remain.
                nobleImage.setImageBitmap(null);
                nobleImage.setVisibility(View.GONE);
                showNameText.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    @Override
    public void showPageResult(IntimacyIdentificationPageResult result) {
        // A null result or null data leaves the whole page unchanged.
        if (result == null || result.getData() == null)
            return;
        IntimacyIdentificationPageResult.DataBean data = result.getData();
        // The server title is used when non-empty; otherwise the fixed default title string is
        // shown.
        titleText.setText(StringUtils2.isNotEmpty(data.getTitle_text()) ? data.getTitle_text() : "亲密标识");
        if (data.getUserinfo() != null) {
            ImageLoader2.getInstance().loadImage((Context) this, (Object) data.getUserinfo().getAvatar(), avatarImage, 0);
            showNameText.setText(data.getUserinfo().getNickname());
        }

        if (data.getPreview() != null) {
            if (faceGifHelper == null)
                initFaceGifHelper();
            // The preview tips text is rendered through the face helper into descText, with null
            // treated as empty.
            faceGifHelper.showFaceText(descText, StringUtils2.nullToEmpty(data.getPreview().getTips_new()), new FaceTextCallback(descText));
            timeText.setText(data.getPreview().getTime());
        }
        if (data.getDetail() != null) {
            // The count is rendered as HTML markup, and a null count becomes empty text.
            lightText.setText(Html.fromHtml(StringUtils2.nullToEmpty(data.getDetail().getCount())));
            // setNewData replaces the rows instead of appending, so a reload triggered by an event
            // does not duplicate entries.
            intimacyAdapter.setNewData(data.getDetail().getItems());
        }
    }

    @Override
    public void showCrystalFlowerDetails(CrystalFlowerDetailsResult result) {
        if (result == null || result.getData() == null)
            return;
        // A new dialog is built for each response, so repeated taps each open their own dialog.
        CrystalFlowerDetailsDialog crystalFlowerDetailsDialog = new CrystalFlowerDetailsDialog(this);
        crystalFlowerDetailsDialog.setData(result.getData());
        crystalFlowerDetailsDialog.show();

    }
}
