/*
 * Builds a user profile page as a RecyclerView of section beans and keeps those beans in step with
 * cached data, network results and event-bus messages. onCreateView inflates the layout once.
 * initViews registers a binder per bean type with a MultiTypeAdapter. initData picks the section
 * order from pageStyle and the server's info_sort list, renders cached data, then starts the async
 * loads. Task results arrive in onTaskSuccess and doAfterAscTask, which write into the shared bean
 * fields and call refreshSections. refreshSections rebuilds the visible items from sections,
 * keeping only beans whose data is filled. setUserArgs has to run before the view is created,
 * because initViews and initData read userId.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.AvatarAlbumDao;
import com.rensavio.android.data.db.cache.UserServerDataCache;
import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.android.sdk.helper.ActivityUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.asynctask.GiftListAsyncTask;
import com.obdario.common.activity.SystemRedPacketShowFragment;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ScreenUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.video.VideoAutoPlayHelper;
import com.obdario.component.album.AlbumDao;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.view.helper.SuperNumberIconHelper;
import com.obdario.me.view.view.HonorDialog;
import com.obdario.model.entity.AlbumOperateEvent;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.more.asynctask.AvatarListAsyncTask;
import com.obdario.more.asynctask.GetMedalListUserAsyncTask;
import com.obdario.more.asynctask.GuardAsyncTask;
import com.obdario.more.asynctask.UserBlogListAsyncTask;
import com.obdario.nearby.asynctask.UserAlbumAsyncTask;
import com.obdario.nearby.asynctask.UserDetailAsyncTask;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.entity.UserExtBean;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.entity.UserinfoMessageBean;
import com.obdario.nearby.model.bean.userinfo.LikeMeMessage;
import com.obdario.nearby.model.bean.userinfo.UserInfoAvatarFrame;
import com.obdario.nearby.model.bean.userinfo.UserInfoSuperNameBean;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.bean.userinfo.UserinfoHonorBean;
import com.obdario.nearby.model.bean.userinfo.UserinfoMedalTopBean;
import com.obdario.nearby.model.binder.userinfo.UserInfoSuperNameBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoAuthBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoBase;
import com.obdario.nearby.model.binder.userinfo.UserinfoFitDegreeBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoGiftBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoGuardBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoHonorBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoIntroduceBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoLabelBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoMedalBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoMedalTopBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMessageBinder;
import com.obdario.nearby.model.binder.userinfo.UserinfoMiddleBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoSignTextBinder3;
import com.obdario.nearby.model.binder.userinfo.UserinfoTagBinder;
import com.obdario.nearby.view.userinfoview.UserInfoIconListView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView2;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView3;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView3;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserAvatarFrameBean;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserSuperNumber;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.userdata.dao.HandleNoticeDao;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.asynctask.SetSignTextAsyncTask;
import com.obdario.view.asynctask.SetUserInfoAsyncTask;
import com.obdario.view.model.bean.RemarkEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 资料页
 */
public class UserInfoDetailFragment3 extends BaseFragment implements ChatEventCallback, AsyncTaskCallback, View.OnClickListener {

    /**
     * Public and static, so every instance of this fragment shares one value; initData resets it
     * to "0" whenever a fresh view is built.
     */
    public static String sSelectedSource = "0";
    private final static String TAG = "UserInfoDetailFragment3";
    /**
     * Request codes handed to the async tasks and matched in onTaskSuccess: user info (2), album
     * refresh (10), gift page (12) and blog list (13).
     */
    public final static int REQUEST_TYPE_USER_INFO = 2;   //用户信息
    public final static int REQUEST_TYPE_REFRESH = 10;
    public final static int REQUEST_TYPE_GIFT = 12;
    /**
     * Activity request codes handled in handleActivityResult; REQUEST_EDIT_INFO is also compared
     * there against the result code, where it marks a tag-selection result.
     */
    public final static int REQUEST_EDIT_INFO = 1000;   //资料页编辑
    public final static int REQUEST_EDIT_INTEREST = 1001;   //个性签名
    public final static int REQUEST_ABOUT_ME = 1002;
    public final static int EDIT_TYPE_TAGS = 101;
    public final static int EDIT_TYPE_SIGN_TEXT = 103;
    public final static int REQUEST_TYPE_BLOG = 13;
    private String avatarUrl;              //头像地址
    /**
     * Replaced in loadCachedUserInfo by the cached copy, which can be null when nothing is cached,
     * and later by each non-null network result in bindUserInfo; handlers below null-check it for
     * that reason.
     */
    public UserInfo userInfo = new UserInfo();
    public String source = "";
    public int sourceType = -1;
    private View rootView;
    /**
     * Alternative bottom bars; updateBottomViews makes at most one of them visible, chosen by page
     * style, and hides them all on the viewer's own page.
     */
    UserinfoBottomView bottomView;                       //底部按钮View
    private UserinfoBottomView2 bottomView2;
    private UserinfoBottomView3 bottomView3;
    private UserinfoTitleView3 titleView;                //标题布局
    private UserinfoHeaderView3 headerView;              //头像布局
    private ImageView redPacketView;                     //红包View
    private ImageView carShowView;                       //座驾
    private UserInfoIconListView iconListView;
    /**
     * Set by setUserArgs and compared with the logged-in user's id in many places to decide
     * own-page versus other-user behaviour.
     */
    private String userId = "";
    private GetMedalListUserAsyncTask.MedalListBean medalListBean;
    private GuardBean guardBean;
    private List<MyGift> giftList;
    /**
     * Written by bindRedPacketButton and by the "all" branch of EVENT_CODE_0067, and read on every
     * app bar offset change to decide whether the floating red packet button may be shown.
     */
    private boolean hasRedPacket;              //是否有红包
    private RecyclerView recyclerView;
    private CommonRoundFrameLayout roundFrameLayout;
    private MultiTypeAdapter adapter;
    private Gson gson = new Gson();
    private GsonParse jsonHelper = new GsonParse();
    /**
     * Set by the nearby_EVENT_CODE_010 event and consumed in onResume, so that reload waits until
     * the page is visible again.
     */
    private boolean needRefreshOnResume;
    private AppBarLayout appBarLayout;
    /**
     * Set by refreshUserInfo; while it is true, a medal result does not scroll the list back to
     * the top.
     */
    private boolean isRefreshPending;
    /**
     * Holds the edited tags or sign text until the server confirms the edit in doAfterAscTask;
     * editType records which of the two fields it carries.
     */
    private UserInfo pendingUserInfo;
    /**
     * The list the adapter displays: refreshSections refills it from sections in place, keeping
     * only beans whose data is filled, and then appends the spacer.
     */
    private Items items = new Items();
    /**
     * Ordered candidate sections, filled once in initData by one of the build methods; beans
     * absent from this list cannot appear in the page, whatever their data.
     */
    private List<UserinfoBase> sections = new ArrayList<>();
    private UserInfoCache userInfoCache = new UserInfoCache();
    /**
     * Section beans are created once and mutated in place. sections and items hold these same
     * instances, so the bind methods change what is shown without re-adding anything, and
     * updateSectionMargins finds the first row by identity comparison against these fields.
     */
    UserinfoMessageBean messageBean = new UserinfoMessageBean();
    UserinfoHonorBean honorBean = new UserinfoHonorBean();
    UserinfoMedalTopBean medalTopBean = new UserinfoMedalTopBean();
    UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBlogBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
    UserinfoAuthBinder.UserinfoAuthBean authBean = new UserinfoAuthBinder.UserinfoAuthBean();
    UserinfoTagBinder.UserinfoTagBean basicInfoBean = new UserinfoTagBinder.UserinfoTagBean();
    UserinfoIntroduceBinder.UserinfoIntroduceBean introduceBean = new UserinfoIntroduceBinder.UserinfoIntroduceBean();
    UserinfoSignTextBinder3.SignTextBean signTextBean = new UserinfoSignTextBinder3.SignTextBean();
    UserinfoLabelBinder3.UserinfoLabelBean extTagsBean = new UserinfoLabelBinder3.UserinfoLabelBean();
    UserinfoLabelBinder3.UserinfoLabelBean hobbyBean = new UserinfoLabelBinder3.UserinfoLabelBean();
    UserinfoMiddleBinder3.LiveBean liveBean = new UserinfoMiddleBinder3.LiveBean();
    UserinfoMiddleBinder3.NobleBean nobleBean = new UserinfoMiddleBinder3.NobleBean();
    UserinfoMiddleBinder3.FamilyBean familyBean = new UserinfoMiddleBinder3.FamilyBean();
    UserinfoGuardBinder3.UserinfoGuardBean guardInfoBean = new UserinfoGuardBinder3.UserinfoGuardBean();
    UserinfoMedalBinder3.UserinfoMedalBean medalBean = new UserinfoMedalBinder3.UserinfoMedalBean();
    UserinfoGiftBinder3.UserinfoGiftBean giftBean = new UserinfoGiftBinder3.UserinfoGiftBean();
    /**
     * A 60dp white spacer that refreshSections appends after the last section when the page
     * belongs to another user, the case in which updateBottomViews shows a bottom bar.
     */
    SpaceBean spaceBean = new SpaceBean(ScreenUtils.dip2px(ApplicationBase.appContext, 60.0F), R.color.white);
    UserinfoFitDegreeBinder.UserinfoFitDegreeBean fitDegreeBean = new UserinfoFitDegreeBinder.UserinfoFitDegreeBean();
    /**
     * Two beans of the same class; bindSuperNumber fills at most one of them, depending on the
     * super number status.
     */
    UserInfoSuperNameBean superNameWithBean = new UserInfoSuperNameBean();
    UserInfoSuperNameBean superNameWithoutBean = new UserInfoSuperNameBean();
    UserInfoAvatarFrame avatarFrameBean = new UserInfoAvatarFrame();
    /**
     * Set on the first ACTION_DOWN forwarded through dispatchTouchEvent; the app bar listener
     * applies its offset clamping only once this is true.
     */
    private boolean isTouching = false;
    /**
     * Lets loadAboutMeInfo run on the first user-info result only; later reloads get the
     * introduction through events such as EVENT_CODE_0068.
     */
    private boolean isFirstLoad = true;
    /**
     * Edit kinds kept in editType: TYPE_SORT_A is a tag edit from saveTags, TYPE_SORT_B a
     * sign-text edit from handleActivityResult, and -1 means no edit is pending.
     */
    private int TYPE_SORT_A = 1;
    private int TYPE_SORT_B = 2;
    private int editType = -1;
    /**
     * Pixel overlap of the rounded content container with the header, written by
     * updateSectionMargins in style 5 and added into the app bar listener's height test.
     */
    private int topOffset = 0;

    /**
     * Server-configured style read in onCreateView; "4" and "5" select their own layouts and
     * sections, and any other value is treated as style "3" by the title and header views.
     */
    private String pageStyle;
    /**
     * Read from preferences in initData and rewritten from each user-info response in
     * onTaskSuccess, so a changed value reorders sections only for the next instance that builds
     * its sections.
     */
    private String introduceStyle = "1";
    private String introduceInfoStyle = "1";
    private String textColorStyle = "1";
    private VideoAutoPlayHelper autoPlayHelper = new VideoAutoPlayHelper();
    private boolean isFirstResume = true;

    public boolean isRedPacketShowing = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before initViews, because initViews and the section builders branch on it.
        pageStyle = ApplicationBase.getAfterBean().getUserinfo_page_style();
        // When the fragment's view is recreated, the existing rootView is detached from its old
        // parent and returned unchanged. Initialisation and data loading therefore run only on the
        // first inflate, and the bound state survives.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.activity_userinfo_detail_new3, container, false);
            initViews();
            initData();
            setupAppBarListener();
        }
        return rootView;
    }

    private void initViews() {
        appBarLayout = rootView.findViewById(R.id.appbarLayout);
        headerView = rootView.findViewById(R.id.userinfoHeaderView3);
        // Own page with show_like_sum set to "1": four honor columns, or three in style 5, because
        // bindHeaderView adds the like-sum honor only outside style 5. Other users' pages get
        // three columns.
        if (CommonUtils.isCurrentUser(userId) && "1".equals(StringUtils.nullToEmpty(ApplicationBase.getAfterBean().getShow_like_sum()))) {
            if ("5".equals(pageStyle)) {
                headerView.setHonorsSpanCount(3);
            } else {
                headerView.setHonorsSpanCount(4);
            }
        } else {
            headerView.setHonorsSpanCount(3);
        }

        if (isStyleFour()) {
            headerView.setPageStyle("4");
        } else if (isStyleFive()) {
            headerView.setPageStyle("5");
        } else {
            headerView.setPageStyle("3");
        }

        // Uses the avatar URL passed through setUserArgs, so the header has an image before any
        // user data arrives.
        headerView.getUserinfoHeaderBean().setAvatar(avatarUrl);

        titleView = rootView.findViewById(R.id.userinfoTitleView);
        if (isStyleFour()) {
            titleView.setPageStyle("4");
        } else if (isStyleFive()) {
            titleView.setPageStyle("5");
        } else {
            titleView.setPageStyle("3");
        }

        bottomView = rootView.findViewById(R.id.userinfoBottomView);
        bottomView.setButtonBackground(R.drawable.userinfo_bottom_accost_button);
        // Video-call style is switched on only when userpage_video_type is "2"; a null value
        // counts as empty.
        bottomView.setVideoCallStyle("2".equals(StringUtils.nullToEmpty(ApplicationBase.getAfterBean().getUserpage_video_type())));
        bottomView2 = rootView.findViewById(R.id.userinfoBottomView2);
        bottomView3 = rootView.findViewById(R.id.userinfoBottomView3);

        redPacketView = rootView.findViewById(R.id.iv_red_packet_big);
        redPacketView.setOnClickListener(this);

        carShowView = rootView.findViewById(R.id.iv_car_show);
        iconListView = rootView.findViewById(R.id.icon_list_view);

        recyclerView = rootView.findViewById(R.id.userinfo_recyclerView);

        roundFrameLayout = rootView.findViewById(R.id.roundFrameLayout);

        // The adapter keeps a reference to items, so refreshSections can clear and refill that
        // same list and then call notifyDataSetChanged.
        adapter = new MultiTypeAdapter(items);
        adapter.register(UserinfoHeaderBean.class, new UserinfoHeaderBinder());
        UserinfoMessageBinder userinfoMessageBinder = new UserinfoMessageBinder();
        // Honor taps are ignored when no user is bound or on fast repeat clicks. On the viewer's
        // own page a logged-in user opens SetHelpActivity with the honor name. On another user's
        // page an HonorDialog opens for that honor.
        userinfoMessageBinder.setOnHonorClickListener(name -> {
            if (userInfo == null) return;
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (CommonUtils.isCurrentUser(userId)) {
                if (BlogLoginChecker.check()) {
                    Intent intent = new Intent(getContext(), SetHelpActivity.class);
                    intent.putExtra("helpName", name);
                    startActivity(intent);
                } else {
                    ToastUtil.show("");
                }
            } else {
                new HonorDialog(mContext, name, userInfo).show();
            }
        });
        adapter.register(UserinfoMessageBean.class, userinfoMessageBinder);

        // Same own-page behaviour as the message binder's listener, but a tap on another user's
        // page does nothing here.
        UserinfoHonorBinder userinfoHonorBinder = new UserinfoHonorBinder();
        userinfoHonorBinder.setOnHonorClickListener(name -> {
            if (userInfo == null) return;
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (CommonUtils.isCurrentUser(userId)) {
                if (BlogLoginChecker.check()) {
                    Intent intent = new Intent(getContext(), SetHelpActivity.class);
                    intent.putExtra("helpName", name);
                    startActivity(intent);
                } else {
                    ToastUtil.show("");
                }
            }
        });
        adapter.register(UserinfoHonorBean.class, userinfoHonorBinder);
        adapter.register(UserinfoMedalTopBean.class, new UserinfoMedalTopBinder());
        adapter.register(UserInfoSuperNameBean.class, new UserInfoSuperNameBinder());
        adapter.register(UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.class, new UserinfoAlbumBlogBinder3());
        adapter.register(UserinfoAuthBinder.UserinfoAuthBean.class, new UserinfoAuthBinder());
        // Registered for Object, so MultiTypeAdapter uses this binder for item classes that have
        // no exact registration of their own, which includes the live, noble and family beans
        // declared inside UserinfoMiddleBinder3.
        adapter.register(Object.class, new UserinfoMiddleBinder3());
        adapter.register(UserinfoSignTextBinder3.SignTextBean.class, new UserinfoSignTextBinder3());
        adapter.register(UserinfoLabelBinder3.UserinfoLabelBean.class, new UserinfoLabelBinder3());
        adapter.register(UserinfoGuardBinder3.UserinfoGuardBean.class, new UserinfoGuardBinder3());
        adapter.register(UserinfoMedalBinder3.UserinfoMedalBean.class, new UserinfoMedalBinder3());
        adapter.register(UserinfoGiftBinder3.UserinfoGiftBean.class, new UserinfoGiftBinder3());
        adapter.register(UserinfoTagBinder.UserinfoTagBean.class, new UserinfoTagBinder());
        adapter.register(UserinfoIntroduceBinder.UserinfoIntroduceBean.class, new UserinfoIntroduceBinder());
        adapter.register(UserinfoFitDegreeBinder.UserinfoFitDegreeBean.class, new UserinfoFitDegreeBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Renders whatever is cached before the network answers. The user is flagged as from cache and
     * the distance is cleared. The activity copy, albums, blogs, album row and introduction are
     * prepared first, so the single refreshSections inside bindUserInfo shows them together.
     */
    public void loadCachedUserInfo() {
        // String concatenation turns a null userId into the key "null" rather than failing.
        userInfo = userInfoCache.getUserInfo("" + userId);
        if (userInfo != null) {
            userInfo.setFromCache(true);
            userInfo.setDistance("");
        }
        syncFragmentUserInfo();
        loadCachedAlbums();
        loadCachedBlogs();
        loadAlbumList(false);
        loadIntroduceCache();
        bindUserInfo(userInfo);
    }

    /**
     * Sections must exist before loadCachedUserInfo, because its bindUserInfo call filters
     * sections into items; the network loads started afterwards overwrite the cached beans when
     * they return.
     */
    private void initData() {
        sSelectedSource = "0";
        updateBottomViews();
        introduceStyle = PreferenceHelper.getInstance().getString("common_KEY_USERINFO_INTRODUCE_STYLE", "1");
        introduceInfoStyle = PreferenceHelper.getInstance().getString("common_KEY_USERINFO_INTRODUCE_INFO", "1");
        textColorStyle = PreferenceHelper.getInstance().getString("common_KEY_USERINFO_TEXT_COLOR", "1");
        // Style 5 follows the server's info_sort order when that list is non-empty and otherwise
        // uses the fixed style-5 order; every other style uses buildDefaultSections.
        if (isStyleFive()) {
            if (ListUtils.isNotEmpty(ApplicationBase.getAfterBean().getInfo_sort())) {
                buildSectionsBySort();
            } else {
                buildStyleTwoSections();
            }
        } else {
            buildDefaultSections();
        }

        loadCachedUserInfo();
        loadUserLocationInfo();
        loadUserAlbumState();
        // Forced, so the blog list is requested now unless info_sort places the blog section after
        // basic info; in that case the request waits for the first user-info result.
        refreshBlogsIfNeeded(true);
        loadGiftList();
        loadAvatarList();
    }

    /**
     * Sends EVENT_CODE_0008 and EVENT_CODE_0040, the latter carrying the current user when one is
     * bound, and tells each bottom bar that the tab is being left.
     */
    public void onLeaveTab() {
        EventMessage<Object> mEventMessage = new EventMessage<>();
        mEventMessage.setEventCode("EVENT_CODE_0008");
        EventBusManager.getInstance().sendEvent(mEventMessage);
        bottomView.onLeave();
        bottomView2.onLeave();
        bottomView3.onLeave();
        if (userInfo != null) {
            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0040", userInfo));
        }
    }

    /**
     * Ensures blogs load once, either up front or after the user info. Forced calls (from
     * initData) load unless info_sort puts blog after basic_info. Unforced calls (after the first
     * user-info result) load exactly in that case. With an empty info_sort only the forced call
     * loads. Example: ["basic_info","blog"] makes isBlogBeforeBasicInfo false, so the forced call
     * skips and the unforced one loads.
     */
    private void refreshBlogsIfNeeded(boolean force) {
        if (force) {
            if (ListUtils.isNotEmpty(ApplicationBase.getAfterBean().getInfo_sort())) {
                boolean isBlogBeforeBasicInfo = isBlogBeforeBasicInfo();
                if (isBlogBeforeBasicInfo) {
                    loadBlogs();
                }
            } else {
                loadBlogs();
            }
        } else {
            if (ListUtils.isNotEmpty(ApplicationBase.getAfterBean().getInfo_sort())) {
                boolean isBlogBeforeBasicInfo = isBlogBeforeBasicInfo();
                if (!isBlogBeforeBasicInfo) {
                    loadBlogs();
                }
            }
        }
    }

    /**
     * 根据info_sort字段构建UI
     */
    private void buildSectionsBySort() {
        // Adds nothing when the host is not UserInfoDetailActivity, which leaves the page without
        // sections; keys are added in info_sort order through addSectionByKey.
        if (getActivity() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            for (String key : ApplicationBase.getAfterBean().getInfo_sort()) {
                addSectionByKey(activity, key);
            }
        }
    }

    /**
     * 非样式5时构建页面
     */
    private void buildDefaultSections() {
        // Fixed order for styles other than 5. The message row comes first in style 4, then blogs,
        // the own-page album row and live, then the auth/basic/introduce trio. After that come the
        // style-dependent sign text, noble and family rows, then extension tags, medals and gifts.
        if (getActivity() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();

            if (isStyleFour()) {
                sections.add(messageBean);
            }

            sections.add(albumBlogBean);

            // The album row is the activity's own bean and is added only when the viewer is
            // looking at their own page.
            if (UserManager.getInstance().getUserId().equals(userId)) {
                sections.add(activity.albumBlogBean);
            }

            sections.add(liveBean);

            // Cert style "1" keeps auth next to basic info when introduceInfoStyle is "1", and
            // next to introduce otherwise; in the other cert style auth sits next to introduce
            // when introduceInfoStyle is "1". Within a pair, introduceStyle "0" puts auth first.
            // Example: cert "1", info "1", introduce "0" gives auth, basic, introduce.
            if ("1".equals(ApplicationBase.getAfterBean().getUserpage_cert_style())) {
                if ("1".equals(introduceInfoStyle)) {
                    if ("0".equals(introduceStyle)) {
                        sections.add(authBean);
                        sections.add(basicInfoBean);
                    } else {
                        sections.add(basicInfoBean);
                        sections.add(authBean);
                    }
                    sections.add(introduceBean);
                } else {
                    if ("0".equals(introduceStyle)) {
                        sections.add(authBean);
                        sections.add(introduceBean);
                    } else {
                        sections.add(introduceBean);
                        sections.add(authBean);
                    }

                    sections.add(basicInfoBean);
                }
            } else {
                if ("1".equals(introduceInfoStyle)) {
                    sections.add(basicInfoBean);
                    if ("0".equals(introduceStyle)) {
                        sections.add(authBean);
                        sections.add(introduceBean);
                    } else {
                        sections.add(introduceBean);
                        sections.add(authBean);
                    }
                } else {
                    sections.add(introduceBean);

                    if ("0".equals(introduceStyle)) {
                        sections.add(authBean);
                        sections.add(basicInfoBean);
                    } else {
                        sections.add(basicInfoBean);
                        sections.add(authBean);
                    }
                }
            }

            // Style 3 puts sign text before extension tags and noble/family after them, and style
            // 4 reverses both; the remaining non-5 styles get neither sign text nor noble or
            // family rows.
            if ("3".equals(pageStyle)) {
                sections.add(signTextBean);
            }
            if ("4".equals(pageStyle)) {
                sections.add(nobleBean);
                sections.add(familyBean);
            }
            sections.add(extTagsBean);


            if ("3".equals(pageStyle)) {
                sections.add(nobleBean);
                sections.add(familyBean);
            }
            if ("4".equals(pageStyle)) {
                sections.add(signTextBean);
            }
            sections.add(medalBean);
            sections.add(giftBean);
        }
    }

    /**
     * 样式5且没有info_sort时构建页面
     */
    private void buildStyleTwoSections() {
        // Fixed style-5 order used when info_sort is empty. The medal header comes first, followed
        // by live, blogs and the own-page album. The fit-degree row is added only on other users'
        // pages, and family, noble, extension tags and gifts close the list.
        if (getActivity() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();

            //勋章
            sections.add(medalTopBean);
            sections.add(liveBean);
            sections.add(albumBlogBean);
            if (UserManager.getInstance().getUserId().equals(userId)) {
                sections.add(activity.albumBlogBean);
            }
            // Same pairing rules as buildDefaultSections, with sign text and the other-user
            // fit-degree row inserted between the pairs; outside cert style "1" they come first.
            if ("1".equals(ApplicationBase.getAfterBean().getUserpage_cert_style())) {
                if ("1".equals(introduceInfoStyle)) {
                    if ("0".equals(introduceStyle)) {
                        sections.add(authBean);
                        sections.add(basicInfoBean);
                    } else {
                        sections.add(basicInfoBean);
                        sections.add(authBean);
                    }

                    sections.add(signTextBean);
                    //hehun
                    if (!UserManager.getInstance().getUserId().equals(userId)) {
                        sections.add(fitDegreeBean);
                    }
                    sections.add(introduceBean);
                } else {
                    if ("0".equals(introduceStyle)) {
                        sections.add(authBean);
                        sections.add(introduceBean);
                    } else {
                        sections.add(introduceBean);
                        sections.add(authBean);
                    }
                    sections.add(signTextBean);
                    //hehun
                    if (!UserManager.getInstance().getUserId().equals(userId)) {
                        sections.add(fitDegreeBean);
                    }
                    sections.add(basicInfoBean);
                }
            } else {

                sections.add(signTextBean);
                //hehun
                if (!UserManager.getInstance().getUserId().equals(userId)) {
                    sections.add(fitDegreeBean);
                }
                if ("1".equals(introduceInfoStyle)) {
                    sections.add(introduceBean);
                    if ("0".equals(introduceStyle)) {
                        sections.add(authBean);
                        sections.add(basicInfoBean);
                    } else {
                        sections.add(basicInfoBean);
                        sections.add(authBean);
                    }
                } else {

                    sections.add(basicInfoBean);

                    if ("0".equals(introduceStyle)) {
                        sections.add(authBean);
                        sections.add(introduceBean);
                    } else {
                        sections.add(introduceBean);
                        sections.add(authBean);
                    }
                }
            }
            sections.add(familyBean);
            sections.add(nobleBean);
            sections.add(extTagsBean);
            sections.add(giftBean);
        }
    }


    /**
     * 判断是否是样式4
     *
     * @return 是则返回true
     */
    private boolean isStyleFour() {
        return "4".equals(pageStyle);
    }

    /**
     * 判断是否是样式5
     *
     * @return 是则返回true
     */
    private boolean isStyleFive() {
        return "5".equals(pageStyle);
    }

    /**
     * 根据key构建section,结合info_sort字段
     */
    private void addSectionByKey(UserInfoDetailActivity activity, String key) {
        // Maps one info_sort key to a bean; unknown keys are skipped. A key listed twice adds the
        // same bean instance twice. "album" is honoured only on the viewer's own page and "hehun"
        // only on other users' pages.
        switch (key) {
            case "auth":
                sections.add(authBean);
                break;
            case "basic_info":
                sections.add(basicInfoBean);
                break;
            case "blog":
                sections.add(albumBlogBean);
                break;
            case "album":
                if (UserManager.getInstance().getUserId().equals(userId)) {
                    sections.add(activity.albumBlogBean);
                }
                break;
            case "introduce":
                sections.add(introduceBean);
                break;
            case "family":
                sections.add(familyBean);
                break;
            case "noble":
                sections.add(nobleBean);
                break;
            case "signtext":
                sections.add(signTextBean);
                break;
            case "ext_tags":
                sections.add(extTagsBean);
                break;
            case "gift":
                sections.add(giftBean);
                break;
            // In this key mapping "medal" selects the style-5 medal header bean, not medalBean.
            case "medal":
                sections.add(medalTopBean);
                break;
            case "live":
                sections.add(liveBean);
                break;
            case "super_number_with":
                sections.add(superNameWithBean);
                break;
            case "super_number_without":
                sections.add(superNameWithoutBean);
                break;
            case "avatar_frame":
                sections.add(avatarFrameBean);
                break;
            case "hehun":
                if (!UserManager.getInstance().getUserId().equals(userId)) {
                    sections.add(fitDegreeBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every app bar offset change; i is the offset, 0 when expanded and negative while
     * collapsing. Clamping applies only after a touch and while the content container is shorter
     * than the full activity height.
     */
    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> {
            if (isTouching && roundFrameLayout.getHeight() < ApplicationBase.activityFullHeight) {
                //判断组件数量不足以滑动
                if (roundFrameLayout.getHeight() + headerView.getHeight() + topOffset > ApplicationBase.activityFullHeight) {
                    int diff = roundFrameLayout.getHeight() + headerView.getHeight() + topOffset - ApplicationBase.activityFullHeight;
                    if (Math.abs(i) - diff > 0) {
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                        if (behavior != null) {
                            behavior.setTopAndBottomOffset(-diff);
                        }
                        titleView.onScrollOffset(diff);
                    } else {
                        titleView.onScrollOffset(Math.abs(i));
                    }
                } else {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                    if (behavior != null) {
                        behavior.setTopAndBottomOffset(0);
                    }
                    titleView.onScrollOffset(0);
                }
            } else {
                titleView.onScrollOffset(Math.abs(i));
            }

            // Once the bar has collapsed more than 10px, the floating red packet button is hidden
            // and the title view shows its own red packet entry instead; without a red packet both
            // stay hidden.
            if (hasRedPacket) {
                if (i < -10) {
                    if (redPacketView.getVisibility() != View.GONE)
                        redPacketView.setVisibility(View.GONE);
                    titleView.setRedPacketShow(true);
                } else {
                    if (redPacketView.getVisibility() != View.VISIBLE)
                        redPacketView.setVisibility(View.VISIBLE);
                    titleView.setRedPacketShow(false);
                }
            } else {
                if (redPacketView.getVisibility() != View.GONE)
                    redPacketView.setVisibility(View.GONE);
                titleView.setRedPacketShow(false);
            }
        });
    }

    /**
     * Rebuilds items from sections, keeping filled beans only. Every kept bean gets a bottom line
     * except the last. Example: sections [auth, basic, introduce] with basic unfilled gives items
     * [auth, introduce], and introduce loses its line. The spacer is appended afterwards, so the
     * cast at the last index still sees a section bean.
     */
    private void refreshSections() {
        this.items.clear();
        for (UserinfoBase base : sections) {
            if (base.isDataFilled()) {
                base.setShowBottomLine(true);
                this.items.add(base);
            }
        }
        if (this.items.size() > 0) {
            ((UserinfoBase) this.items.get(this.items.size() - 1)).setShowBottomLine(false);
        }
        if (!CommonUtils.isCurrentUser(userId)) {
            this.items.add(spaceBean);
        }
        // Margins depend on which bean ended up first, so they can only be computed after
        // filtering; the full notify then redraws every row with those values.
        if (isStyleFive()) {
            updateSectionMargins();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据第一个模块调整上边距和圆角
     */
    private void updateSectionMargins() {
        // Style-5 layout of the first section and of the content container's overlap with the
        // header. Does nothing without a context or with an empty list. The listed beans' top
        // margins are reset to zero first, so an earlier first row loses its margin.
        if (getContext() == null) {
            return;
        }
        if (items.size() > 0) {
            topOffset = 0;
            albumBlogBean.setMarginTop(0);
            basicInfoBean.setMarginTop(0);
            signTextBean.setMarginTop(0);
            fitDegreeBean.setMarginTop(0);
            medalTopBean.setMarginTop(0);
            superNameWithBean.setMarginTop(0);
            avatarFrameBean.setMarginTop(0);
            // Guard-angel and count visibility decide how far the content container is pulled up
            // under the header, and topOffset keeps that distance in pixels for the app bar
            // listener.
            boolean isGuardShow = headerView.isGuardAngelVisible();
            boolean isCountShow = !CommonUtils.isInvisibleTo(userInfo, "user_count_invisible");
            if ((items.get(0) == honorBean) && items.size() > 1) {
                if (items.get(1) == medalTopBean) {
                    honorBean.setShowBottomLine(false);
                }
            } else {
                // Gives the current first section its top margin in dp; the chain after it handles
                // fit degree, introduction, super number and avatar frame independently of this
                // one.
                if (items.get(0) == albumBlogBean) {
                    albumBlogBean.setMarginTop(DensityUtils.dp2px(getContext(), 3));
                } else if (items.get(0) == basicInfoBean) { //基本资料
                    basicInfoBean.setMarginTop(DensityUtils.dp2px(getContext(), 3));
                } else if (items.get(0) == signTextBean) { //交友态度
                    signTextBean.setMarginTop(DensityUtils.dp2px(getContext(), 8));
                } else if (items.get(0) == medalTopBean) {//勋章
                    medalTopBean.setMarginTop(DensityUtils.dp2px(getContext(), 8));
                }
            }
            if (items.get(0) == fitDegreeBean) {//合婚
                fitDegreeBean.setMarginTop(DensityUtils.dp2px(getContext(), 8));
            } else if (items.get(0) == introduceBean) {//关于我
                introduceBean.setMarginTop(DensityUtils.dp2px(getContext(), 3));
            } else if (items.get(0) == superNameWithBean) {//超级靓号
                superNameWithBean.setMarginTop(DensityUtils.dp2px(getContext(), 8));
            } else if (items.get(0) == avatarFrameBean) {//头像框
                avatarFrameBean.setMarginTop(DensityUtils.dp2px(getContext(), 8));
            }

            // Four layouts. With neither guard nor count, the container overlaps by 21dp, gets
            // 18dp rounded top corners and the header's bottom background is hidden. Count without
            // guard overlaps by 18dp, and guard with count by 4dp. Guard without count moves it
            // down 1dp and replaces the first section's margin with a smaller or negative value.
            if (!isGuardShow && !isCountShow) {
                topOffset = DensityUtils.dp2px(mContext, -21);
                setRoundTopMargin(-21);
                roundFrameLayout.setTopLeftRadius(DensityUtils.dp2px(mContext, 18));
                roundFrameLayout.setTopRightRadius(DensityUtils.dp2px(mContext, 18));
                headerView.setBottomBgVisibility(View.GONE);
            } else if (!isGuardShow) {
                topOffset = DensityUtils.dp2px(mContext, -18);
                setRoundTopMargin(-18);
                roundFrameLayout.setTopLeftRadius(0);
                roundFrameLayout.setTopRightRadius(0);
                headerView.setBottomBgVisibility(View.VISIBLE);
            } else if (isCountShow) {
                topOffset = DensityUtils.dp2px(mContext, -4);
                setRoundTopMargin(-4);
                roundFrameLayout.setTopLeftRadius(0);
                roundFrameLayout.setTopRightRadius(0);
                headerView.setBottomBgVisibility(View.VISIBLE);
            } else {
                topOffset = DensityUtils.dp2px(mContext, 1);
                setRoundTopMargin(1);
                if ((items.get(0) == honorBean) && items.size() > 1) {
                    if (items.get(1) == medalTopBean) {
                        honorBean.setShowBottomLine(false);
                    }
                } else {
                    if (items.get(0) == albumBlogBean) {
                        albumBlogBean.setMarginTop(DensityUtils.dp2px(getContext(), -9));
                    } else if (items.get(0) == basicInfoBean) { //基本资料
                        basicInfoBean.setMarginTop(DensityUtils.dp2px(getContext(), -9));
                    } else if (items.get(0) == signTextBean) { //交友态度
                        signTextBean.setMarginTop(DensityUtils.dp2px(getContext(), -4));
                    } else if (items.get(0) == medalTopBean) {//勋章
                        medalTopBean.setMarginTop(DensityUtils.dp2px(getContext(), 0));
                    } else if (items.get(0) == superNameWithBean) {//超级靓号
                        superNameWithBean.setMarginTop(DensityUtils.dp2px(getContext(), 0));
                    } else if (items.get(0) == avatarFrameBean) {//头像框
                        avatarFrameBean.setMarginTop(DensityUtils.dp2px(getContext(), 0));
                    } else if (items.get(0) == fitDegreeBean) {
                        fitDegreeBean.setMarginTop(DensityUtils.dp2px(getContext(), 0));
                    } else if (items.get(0) == introduceBean) {
                        introduceBean.setMarginTop(DensityUtils.dp2px(getContext(), -9));
                    }
                }
                roundFrameLayout.setTopLeftRadius(0);
                roundFrameLayout.setTopRightRadius(0);
                headerView.setBottomBgVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Points the activity's userInfo field at this fragment's current object, including null;
     * callers run it after each reassignment of userInfo.
     */
    private void syncFragmentUserInfo() {
        if (getActivity() instanceof UserInfoDetailActivity) {
            //同步Activity的UserInfo数据
            ((UserInfoDetailActivity) getActivity()).userInfo = userInfo;
        }
    }

    /**
     * Reads the album JSON cached for this user and hands a non-empty list to the header; a later
     * successful loadAvatarList replaces these photos.
     */
    private void loadCachedAlbums() {
        if (!StringUtils2.isEmpty(userId)) {
            String albumsData = AvatarAlbumDao.getInstance().getAlbumByUserId(userId);
            if (!StringUtils2.isEmpty(albumsData)) {
                ArrayList<UserAlbumInfo> mAlbumList = (ArrayList<UserAlbumInfo>) new GsonParse().parseJson(albumsData, new TypeToken<ArrayList<UserAlbumInfo>>() {
                }.getType());
                if (ListUtils.isNotEmpty(mAlbumList)) {
                    headerView.getUserinfoHeaderBean().setPhotos(mAlbumList);
                }
            }
        }
    }

    /**
     * 加载缓存中的动态信息
     */
    private void loadCachedBlogs() {
        // Blog cache is looked up through the logged-in user's id from shared preferences and then
        // by the viewed userId. The section is bound without refreshing, because bindUserInfo
        // refreshes once at the end of loadCachedUserInfo.
        String mBlogString = HandleNoticeDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).getBlogData(userId);
        if (!TextUtils.isEmpty(mBlogString)) {
            ArrayList<BlogBaseEntity> blogBaseEntities = gson.fromJson(mBlogString, new TypeToken<ArrayList<BlogBaseEntity>>() {
            }.getType());
            if (CollectionUtils.isNotEmpty(blogBaseEntities)) {
                // The count shown is the number of cached entries, unlike the network path, which
                // uses the server's count string.
                bindBlogSection(blogBaseEntities, String.valueOf(blogBaseEntities.size()), false);
            } else {
                bindBlogSection(null, "", false);
            }
        } else {
            bindBlogSection(null, "", false);
        }
    }

    private void loadUserAlbumState() {
        // Its success branch in onTaskSuccess only calls loadAlbumList(true), which rereads albums
        // from AlbumDao and rebuilds the list.
        new UserAlbumAsyncTask(this, REQUEST_TYPE_REFRESH).executeTask(new String[]{userId});
    }

    private void loadUserLocationInfo() {
        // Sends userId, the two location components in reverse array order and source; the answer
        // arrives as REQUEST_TYPE_USER_INFO. refreshUserInfo reuses this call for every reload.
        Double[] location = ApplicationBase.getLocation();
        new UserDetailAsyncTask(this, REQUEST_TYPE_USER_INFO).executeTask(new String[]{String.valueOf(userId), String.valueOf(location[1]), String.valueOf(location[0]), StringUtils2.nullToEmpty(source)});
    }

    private void loadGiftList() {
        // Starts GuardAsyncTask for the first five entries; its GuardBean result is handled in
        // doAfterAscTask and stored in guardBean.
        new GuardAsyncTask(this).executeTask(new String[]{userId, "0", "5"});
    }

    /**
     * 获取头像墙头像列表
     */
    private void loadAvatarList() {
        // Header photos from the avatar wall replace those from loadCachedAlbums when errno is 0;
        // errors leave the cached photos in place.
        new AvatarListAsyncTask(userId, new AsyncCallback<AvatarListAsyncTask.AvatarListBean>() {
            @Override
            public void onSuccess(AvatarListAsyncTask.AvatarListBean bean) {
                if (bean.getErrno() == 0) {
                    headerView.getUserinfoHeaderBean().setPhotos(bean.getAlbums());
                    headerView.bindData();
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[]{});
    }

    /**
     * 动态是否在基本资料之前
     */
    private boolean isBlogBeforeBasicInfo() {
        // The last occurrence of each key wins. False is returned only when both keys exist and
        // blog comes after basic_info. Example: ["blog","basic_info"] gives indices 0 and 1, so
        // true; a list without basic_info also gives true.
        int blogIndex = -1;
        int basicInfoIndex = -1;
        for (int i = 0; i < ApplicationBase.getAfterBean().getInfo_sort().size(); i++) {
            if ("blog".equals(ApplicationBase.getAfterBean().getInfo_sort().get(i))) {
                blogIndex = i;
            } else if ("basic_info".equals(ApplicationBase.getAfterBean().getInfo_sort().get(i))) {
                basicInfoIndex = i;
            }
        }
        if (blogIndex > basicInfoIndex && basicInfoIndex > -1) {
            return false;
        }
        return true;
    }

    /**
     * 加载动态列表
     */
    private void loadBlogs() {
        // Skips the request once the activity is gone; otherwise the result returns as
        // REQUEST_TYPE_BLOG.
        if (getActivity() == null || !ActivityUtils.isAlive(getActivity())) {
            return;
        }
        new UserBlogListAsyncTask(this, REQUEST_TYPE_BLOG).execute(new String[]{String.valueOf(userId), "0", "5"});
    }

    /**
     * 加载勋章列表
     */
    private void loadMedalList() {
        new GetMedalListUserAsyncTask(this).executeTask(new String[]{String.valueOf(StringUtils2.nullToEmpty(userId))});
    }

    /**
     * Called by the host with touch events; only ACTION_DOWN matters, and it switches on the app
     * bar clamping.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isTouching = true;
        }
    }

    @Override
    public void onTaskSuccess(int requestType, Map<String, Object> data) {
        // One callback serves several tasks, so the request type selects the branch; tasks started
        // by loadAvatarList, loadAboutMeInfo and the guard, medal and user-edit tasks report
        // elsewhere.
        switch (requestType) {
            case REQUEST_TYPE_USER_INFO:
                // This local shadows the userInfo field. The field changes only inside
                // bindUserInfo, and only for a non-null result.
                UserInfo userInfo = (UserInfo) data.get("userInfo");
                if (userInfo != null) {
                    userInfo.setFromCache(false);
                    // The caches are written before binding so the next cached load has this
                    // response's extras, certification, be-light, fit degree and basic info.
                    saveUserExtCache(userInfo);
                    saveBeLightData(userInfo);
                    saveCertificationInfo(userInfo);
                    saveFitDegreeCache(userInfo);

                    // 基本资料
                    saveBasicInfoCache(userInfo);

                    // Style preferences are stored for the next instance; this instance built its
                    // sections in initData with the old values.
                    PreferenceHelper.getInstance().putString("common_KEY_USERINFO_INTRODUCE_STYLE", userInfo.getUserpage_introduce_style());

                    PreferenceHelper.getInstance().putString("common_KEY_USERINFO_INTRODUCE_INFO", userInfo.getUserpage_introduce_material_style());

                    // 文字颜色
                    PreferenceHelper.getInstance().putString("common_KEY_USERINFO_TEXT_COLOR", userInfo.getUserpage_text_color());

                    PreferenceHelper.getInstance().putString("common_KEY_USERINFO_AUTH_STYLE", userInfo.getUserpage_auth_style());
                }
                // A null result still goes through bindUserInfo, which then resets the header but
                // keeps the previous userInfo field.
                bindUserInfo(userInfo);
                if (isFirstLoad) {
                    loadAboutMeInfo();
                    isFirstLoad = false;
                }

                if (isFirstResume) {
                    refreshBlogsIfNeeded(false);
                    isFirstResume = false;
                }
                // Gift and medal loads follow every user-info result, including reloads, unless
                // the user hides them; the check uses the field after binding.
                if (!CommonUtils.isInvisibleTo(this.userInfo, "user_gift_invisible")) {
                    loadGiftPage("0", "20");
                }
                if (!CommonUtils.isInvisibleTo(this.userInfo, "user_medal_invisible")) {
                    loadMedalList();
                }
                break;
            case REQUEST_TYPE_GIFT:
                // Kept so that later bindUserInfo calls can rebind the gift wall without
                // reloading; show_giftwall is applied only when it arrives as a String.
                giftList = (List<MyGift>) data.get("result");
                Object show_giftwall = data.get("show_giftwall");
                if (show_giftwall instanceof String) {
                    giftBean.setShow_giftwall((String) show_giftwall);
                }
                refreshGifts(giftList);
                break;
            case REQUEST_TYPE_REFRESH:
                loadAlbumList(true);
                break;
            case REQUEST_TYPE_BLOG:
                // Passes true so that a blog row already on screen is updated in place instead of
                // rebuilding every row.
                bindBlogSection((ArrayList<BlogBaseEntity>) data.get("list"), (String) data.get("count"), true);
                break;
        }
    }

    @Override
    public void onTaskStart(int requestType, Map<String, Object> data) {

    }

    @Override
    public void onTaskProgress(int requestType, Map<String, Object> data) {

    }

    @Override
    public void onTaskError(int requestType, Map<String, Object> data) {

    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Results from several tasks arrive here, and the bean class identifies which one
        // finished.
        if (result instanceof GuardBean) {
            guardBean = (GuardBean) result;
            refreshGuard((GuardBean) result);
        } else if (result instanceof GetMedalListUserAsyncTask.MedalListBean) {
            medalListBean = (GetMedalListUserAsyncTask.MedalListBean) result;
            refreshMedals((GetMedalListUserAsyncTask.MedalListBean) result);
            // isRefreshPending is set by refreshUserInfo, so only medal results outside a refresh
            // move the list back to the top.
            if (!isRefreshPending) {
                recyclerView.scrollToPosition(0);
                isRefreshPending = false;
            }
            saveMedalCache();
        } else if (result instanceof SetUserInfoBean) {
            // On success, only the field named by editType is copied from pendingUserInfo into the
            // current user. The user is then cached, published as ApplicationBase.userInfo and
            // synced to the activity. Finally the matching section is rebound before the list is
            // rebuilt.
            if (result.getErrno() == 0) {
                if (userInfo != null && pendingUserInfo != null) {
                    if (editType == TYPE_SORT_A) {
                        userInfo.setExt_tags(pendingUserInfo.getExt_tags());
                    }
                    if (editType == TYPE_SORT_B) {
                        userInfo.setSigntext(pendingUserInfo.getSigntext());
                    }
                }
                new UserInfoCache().saveUserInfo(userInfo);
                ApplicationBase.userInfo = userInfo;
                syncFragmentUserInfo();
                if (adapter != null && editType != -1) {
                    if (editType == TYPE_SORT_A) {
                        bindExtTags(userInfo);
                    }
                    if (editType == TYPE_SORT_B) {
                        bindSignText(userInfo);
                    }
                    refreshSections();
                }
            }
            // The server message is shown whether or not the edit succeeded.
            if (!TextUtils.isEmpty(result.getContent())) {
                ToastUtil.showMessage(result.getContent());
            }
        }
    }

    /**
     * 加载用户相册列表
     */
    private void loadAlbumList(boolean refresh) {
        // Rebuilds the activity's album row from AlbumDao: the list is cleared, the count becomes
        // the row value, and the row is filled only when albums exist. Example: three albums give
        // the value "3". On the viewer's own page an empty UserAlbumInfo is inserted at index 0
        // and the row is shown even with no albums.
        if (getActivity() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
            activity.albumBlogBean.getUserinfoImageBeans().clear();
            ArrayList<UserAlbumInfo> userAlbumInfos = AlbumDao.queryByUserId(UserAlbumInfo.class, userId);
            headerView.getUserinfoHeaderBean().setUserAlbumInfos(userAlbumInfos);
            if (userAlbumInfos != null && userAlbumInfos.size() > 0) {
                activity.albumBlogBean.setTitle("");
                activity.albumBlogBean.setValue(String.valueOf(userAlbumInfos.size()));
                activity.albumBlogBean.setUserinfoImageBeans(userAlbumInfos);
                activity.albumBlogBean.setDataFilled(true);
            } else {
                activity.albumBlogBean.setDataFilled(false);
            }

            if (CommonUtils.isCurrentUser(userId)) {
                activity.albumBlogBean.setTitle("");
                UserAlbumInfo info = new UserAlbumInfo();
                activity.albumBlogBean.getUserinfoImageBeans().add(0, info);//添加一个媒体对象，用来显示添加图标
                activity.albumBlogBean.setDataFilled(true);
            }
            if (refresh) {
                refreshSections();
            }
        }
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo(UserInfo info) {
        // The header row counts as filled even without data, so the page is never empty of it.
        headerView.getUserinfoHeaderBean().setShowBottomLine(true);
        headerView.getUserinfoHeaderBean().setDataFilled(true);

        if (info != null) {
            headerView.setRingInfo(info.getRing_info());
            headerView.setBoomLight(info.getLight_tag());
            // Assigned before the section binders run, because several of them, such as the gift,
            // medal, red packet and car bindings, read the userInfo field rather than the
            // parameter.
            userInfo = info;
            bottomView3.setGender(userInfo.getGender());
            syncFragmentUserInfo();
            bindHeaderView(info);
            bindHonors(info);
            bindCertification(info);
            bindBasicInfo(info);
            bindLiveInfo(info);
            bindNoble(info);
            bindFamily(info);
            bindSignText(info);
            bindExtTags(info);
            bindHobbies(info);
            // Guard, medal and gift data come from earlier task results stored in fields; without
            // a medal result the cached medal JSON is used.
            bindGuardSection(guardBean);
            if (medalListBean != null) {
                bindMedalSection(medalListBean);
            } else {
                loadMedalCache();
            }
            bindGiftSection(giftList);
            bindRedPacketButton();
            bindCarView();
            bindFitDegree(info);

            // Cached users get message data, icons, super number and avatar frame from the extra
            // cache written by saveUserExtCache; fresh users supply them directly.
            if (info.isFromCache()) {
                bindCachedExtras(info);
            } else {
                bindMessageSection(info, null);
                bindIconList(info);
                bindSuperNumber(info);
                bindAvatarFrame(info);
            }
            // Header data is bound first so that the guard-angel visibility it reports is current
            // before it is copied to the message row and the title.
            headerView.bindData();
            messageBean.setShowGuardAngel(headerView.isGuardAngelVisible());
            titleView.setShowGuardAngel(headerView.isGuardAngelVisible());
        } else {
            headerView.loadAvatar();
            headerView.setRingInfo(null);
            headerView.setBoomLight("");
        }
        refreshSections();
    }

    /**
     * 绑定缓存数据
     *
     * @param info
     */
    private void bindCachedExtras(UserInfo info) {
        // Restores extras that the UserInfo cache does not carry. Without an ext entry, the
        // message row is bound without distance, counts or id. The icon list, super number and
        // avatar frame bindings are also skipped in that case.
        UserExtBean ext = null;
        String extString = UserServerDataCache.getInstance().getData(StringUtils.nullToEmpty(userId), "userinfo");
        if (StringUtils.isNotEmpty(extString)) {
            ext = jsonHelper.fromJson(extString, UserExtBean.class);
        }
        bindMessageSection(info, ext);
        if (ext != null) {
            info.setIcon_list(ext.getUserIconLists());
            bindIconList(info);
            info.setSuper_number(ext.getUserSuperNumber());
            info.setAvatar_frame(ext.getAvatarFrameBean());
            bindSuperNumber(info);
            bindAvatarFrame(info);
        }
    }

    /**
     * 绑定关于我数据
     */
    private void bindAboutMe(UserAboutMeInfoAsyncTask.UserAboutMeInfo aboutMeInfo) {
        // Another user's introduction is hidden when its description is blank, while the own page
        // shows it even when empty. Video auto-play is attached to the list when a video URL
        // exists and auto_play is "1".
        if (aboutMeInfo != null && aboutMeInfo.getData() != null) {
            if (!CommonUtils.isCurrentUser(userId)
                    && StringUtils.isBlank(aboutMeInfo.getData().getDescription())) {
                introduceBean.setDataFilled(false);
            } else {
                introduceBean.setTitle("");
                introduceBean.setSelf(CommonUtils.isCurrentUser(userId));
                introduceBean.setUserId(userId);
                introduceBean.setUserAboutMeInfo(aboutMeInfo);
                introduceBean.setShowBottomLine(true);
                introduceBean.setDataFilled(true);
            }
            if (StringUtils.isNotEmpty(aboutMeInfo.getData().getVideo_url()) && "1".equals(aboutMeInfo.getData().getAuto_play())) {
                if (recyclerView != null) {
                    autoPlayHelper.attach(recyclerView);
                    autoPlayHelper.setAutoPlay(true);
                }
            }
        } else {
            introduceBean.setDataFilled(false);
        }
    }

    /**
     * 绑定守护数据
     */
    private void bindGuardSection(GuardBean guardBean) {
        // The guard bean is filled only when the result holds a non-empty data list; otherwise it
        // is marked unfilled.
        if (guardBean != null && CollectionUtils.isNotEmpty(guardBean.getData())) {
            guardInfoBean.setTitle("");
            guardInfoBean.setGuardBean(guardBean);
            guardInfoBean.setDataFilled(true);
        } else {
            guardInfoBean.setDataFilled(false);
        }
    }

    /**
     * 绑定勋章数据
     */
    private void bindMedalSection(GetMedalListUserAsyncTask.MedalListBean bean) {
        // Style 5 uses the medal header. On the own page it shows when either lit or unlit medals
        // exist; on other pages it needs lit medals. Other styles clear both targets first. Medal
        // position "2" puts lit medals inside the message row, and any other position, including a
        // null one, uses medalBean.
        if (isStyleFive()) {
            medalTopBean.setDataFilled(false);
            if (!CommonUtils.isInvisibleTo(userInfo, "user_medal_invisible")) {
                if (bean != null && ((CommonUtils.isCurrentUser(userId) && (ListUtils.isNotEmpty(bean.getData()) || ListUtils.isNotEmpty(bean.getNolightup_list()))) || (ListUtils.isNotEmpty(bean.getData())))) {//自己时有一个不为空都显示 非自己必须点亮不为空
                    medalTopBean.setTitle("");
                    medalTopBean.setDataFilled(true);
                    medalTopBean.setMedalEntityList(bean.getData());
                    medalTopBean.setNolightupList(bean.getNolightup_list());
                    medalTopBean.setShow_lines(bean.getShow_lines());
                    medalTopBean.setLightup_num(bean.getLightup_num());
                }
            }
        } else {
            String medal_position = "1";
            if (userInfo != null) {
                medal_position = userInfo.getMedal_position();
            }
            messageBean.setShow_medal(false);
            medalBean.setDataFilled(false);
            if (!CommonUtils.isInvisibleTo(userInfo, "user_medal_invisible")) {
                if ("2".equals(medal_position)) {
                    if (bean != null && ListUtils.isNotEmpty(bean.getData())) {
                        messageBean.setShow_medal(true);
                        messageBean.setMedalEntityList(bean.getData());
                        messageBean.setShow_lines(bean.getShow_lines());
                        messageBean.setLightup_num(bean.getLightup_num());
                    }
                } else if (bean != null && CollectionUtils.isNotEmpty(bean.getData())) {
                    medalBean.setTitle("");
                    medalBean.setCount(bean.getCount());
                    medalBean.setMedalEntities(bean.getData());
                    medalBean.setDataFilled(true);
                }
            }
        }
    }

    /**
     * 刷新礼物墙
     */
    private void refreshGifts(List<MyGift> list) {
        // Each refresh helper rebinds one section and rebuilds the whole list, for results that
        // arrive after bindUserInfo has run.
        bindGiftSection(list);
        refreshSections();
    }

    private void refreshGuard(GuardBean bean) {
        bindGuardSection(bean);
        refreshSections();
    }

    /**
     * 刷新勋章数据
     */
    private void refreshMedals(GetMedalListUserAsyncTask.MedalListBean bean) {
        bindMedalSection(bean);
        refreshSections();
    }

    /**
     * 绑定礼物墙
     */
    private void bindGiftSection(List<MyGift> list) {
        // Hidden when the user marks gifts invisible; otherwise shown only for a non-empty list.
        if (CommonUtils.isInvisibleTo(userInfo, "user_gift_invisible")) {
            giftBean.setDataFilled(false);
        } else {
            if (CollectionUtils.isNotEmpty(list)) {
                giftBean.setTitle("");
                giftBean.setMyGifts(list);
                giftBean.setDataFilled(true);
            } else {
                giftBean.setDataFilled(false);
            }
        }
    }

    /**
     * 获取用户关于我数据
     */
    private void loadAboutMeInfo() {
        // The about-me result is bound, cached only when it has a non-empty description, and the
        // list is rebuilt once the adapter exists; errors are ignored.
        new UserAboutMeInfoAsyncTask(new AsyncCallback<UserAboutMeInfoAsyncTask.UserAboutMeInfo>() {
            @Override
            public void onSuccess(UserAboutMeInfoAsyncTask.UserAboutMeInfo result) {
                bindAboutMe(result);
                if (result != null && result.getData() != null
                        && StringUtils.isNotEmpty(result.getData().getDescription())) {
                    String aboutMeJson = jsonHelper.toJson(result);
                    UserServerDataCache.getInstance().saveData(userId, "introduce_data", aboutMeJson);
                }
                if (adapter != null) {
                    refreshSections();
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userId, "userinfo").executeTask(new String[]{});
    }

    /**
     * 保存勋章缓存数据
     */
    private void saveMedalCache() {
        // A failed result stores an empty string, and loadMedalCache treats an empty string as no
        // cache.
        String data = "";
        if (medalListBean != null && medalListBean.errno == 0) {
            data = jsonHelper.toJson(medalListBean);
        }
        UserServerDataCache.getInstance().saveData(StringUtils.nullToEmpty(userId), "medal", StringUtils.nullToEmpty(data));
    }

    /**
     * 加载缓存的勋章数据
     */
    private void loadMedalCache() {
        // Used by bindUserInfo while no live medal result exists; an entry that does not parse
        // leaves the medal sections as they were.
        String extString = UserServerDataCache.getInstance().getData(StringUtils.nullToEmpty(userId), "medal");
        if (!StringUtils.isEmpty(extString)) {
            GetMedalListUserAsyncTask.MedalListBean bean = jsonHelper.fromJson(extString, GetMedalListUserAsyncTask.MedalListBean.class);
            if (bean != null) {
                bindMedalSection(bean);
            }
        }
    }

    /**
     * 绑定贵族数据
     */
    private void bindNoble(UserInfo info) {
        // Without a nobility level, or with level "0", the own page shows the entry when
        // show_nobility_port is "1". With a level, the own page and style 5 follow that same flag.
        // Other styles show it unless userpage_show_header_nobility is "1", the flag that
        // bindMessageSection uses to show nobility in the message row.
        if (info.getNobility_info() == null || TextUtils.isEmpty(info.getNobility_info().getNobility_level()) || "0".equals(StringUtils2.nullToEmpty(info.getNobility_info().getNobility_level()))) {
            if (CommonUtils.isCurrentUser(userId) && "1".equals(info.getShow_nobility_port())) {
                nobleBean.setTitle("");
                nobleBean.setUserid(info.getUserid());
                nobleBean.setDataFilled(true);
            } else {
                nobleBean.setDataFilled(false);
            }
        } else {
            if (CommonUtils.isCurrentUser(userId)) {
                if ("1".equals(info.getShow_nobility_port())) {
                    nobleBean.setTitle("");
                    nobleBean.setUserid(info.getUserid());
                    nobleBean.setNobility_info(info.getNobility_info());
                    nobleBean.setDataFilled(true);
                } else {
                    nobleBean.setDataFilled(false);
                }
            } else if (isStyleFive()) {
                if ("1".equals(info.getShow_nobility_port())) {
                    nobleBean.setTitle("");
                    nobleBean.setUserid(info.getUserid());
                    nobleBean.setNobility_info(info.getNobility_info());
                    nobleBean.setDataFilled(true);
                } else {
                    nobleBean.setDataFilled(false);
                }
            } else {
                if ("1".equals(StringUtils.nullToEmpty(ApplicationBase.getAfterBean().getUserpage_show_header_nobility()))) {
                    nobleBean.setDataFilled(false);
                } else {
                    nobleBean.setTitle("");
                    nobleBean.setUserid(info.getUserid());
                    nobleBean.setNobility_info(info.getNobility_info());
                    nobleBean.setDataFilled(true);
                }
            }
        }
    }

    /**
     * 绑定家族数据
     */
    private void bindFamily(UserInfo info) {
        // Without a family, the own page still gets a filled row with an empty id, while other
        // users' pages hide it.
        if (info.getFamily() == null || TextUtils.isEmpty(info.getFamily().getId())) {
            if (CommonUtils.isCurrentUser(userId)) {
                familyBean.setId("");
                familyBean.setTitle("");
                familyBean.setDataFilled(true);
            } else {
                familyBean.setDataFilled(false);
            }
        } else {
            familyBean.setTitle("");
            familyBean.setId(info.getFamily().getId());
            familyBean.setLogo(info.getFamily().getLogo());
            familyBean.setLevel(info.getFamily().getLevel());
            familyBean.setName(info.getFamily().getName());
            familyBean.setLevel_icon(info.getFamily().getLevel_icon());
            familyBean.setDataFilled(true);
        }
    }

    /**
     * 绑定交友态度
     */
    private void bindSignText(UserInfo info) {
        // The own page shows the sign-text row with empty text when nothing is set, while other
        // users' pages hide it.
        if (!TextUtils.isEmpty(info.getSigntext())) {
            signTextBean.setUserid(info.getUserid());
            signTextBean.setTitle("");
            signTextBean.setSigntext(info.getSigntext());
            signTextBean.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(userId)) {
                signTextBean.setUserid(info.getUserid());
                signTextBean.setTitle("");
                signTextBean.setSigntext("");
                signTextBean.setDataFilled(true);
            } else {
                signTextBean.setDataFilled(false);
            }
        }
    }

    /**
     * 绑定兴趣爱好
     */
    private void bindHobbies(UserInfo info) {
        // Type 8 marks the hobby variant of the label bean, as opposed to type 0 for extension
        // tags, and the previous tag list is cleared before rebinding.
        hobbyBean.setTitle("");
        hobbyBean.setType(8);
        hobbyBean.getClazzTagBeans().clear();
        if (ListUtils.isNotEmpty(info.getExt_hobbys())) {
            hobbyBean.setLabels(info.getExt_hobbys());
            hobbyBean.setShowLines(2);
            hobbyBean.setClazzTagBeans(info.getExt_hobbys());
            hobbyBean.setSelf(CommonUtils.isCurrentUser(userId));
            hobbyBean.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(userId)) {
                hobbyBean.setSelf(CommonUtils.isCurrentUser(userId));
                hobbyBean.setDataFilled(true);
            } else {
                hobbyBean.setDataFilled(false);
            }
        }
    }

    /**
     * 绑定自定义标签
     */
    private void bindExtTags(UserInfo info) {
        // The line limit comes from tag_line_num, and values at or below zero fall back to 2. Only
        // String entries become ClazzTagBeans, while the labels keep the raw list. Example: ["a",
        // 5, "b"] keeps three labels but two tag beans.
        extTagsBean.setTitle("");
        extTagsBean.setType(0);
        extTagsBean.getClazzTagBeans().clear();
        if (ListUtils.isNotEmpty(info.getExt_tags())) {
            extTagsBean.setLabels(info.getExt_tags());
            int tagLines = StringUtils2.parseInt(info.getTag_line_num());
            if (tagLines <= 0) {
                tagLines = 2;
            }
            extTagsBean.setShowLines(tagLines);
            ArrayList<ClazzTagBean> clazzTagBeans = new ArrayList<>();
            for (int i = 0; i < info.getExt_tags().size(); i++) {
                Object item = info.getExt_tags().get(i);
                if (item instanceof String) {
                    ClazzTagBean tagBean = new ClazzTagBean();
                    tagBean.setName((String) item);
                    tagBean.setType("");
                    clazzTagBeans.add(tagBean);
                }
            }
            extTagsBean.setClazzTagBeans(clazzTagBeans);
            extTagsBean.setSelf(CommonUtils.isCurrentUser(userId));
            extTagsBean.setDataFilled(true);
        } else {
            if (CommonUtils.isCurrentUser(userId)) {
                extTagsBean.setLabels(new ArrayList<Object>());
                extTagsBean.setClazzTagBeans(new ArrayList<ClazzTagBean>());
                extTagsBean.setDataFilled(true);
                extTagsBean.setSelf(CommonUtils.isCurrentUser(userId));
            } else {
                extTagsBean.setDataFilled(false);
            }
        }
    }

    /**
     * 绑定直播数据
     */
    private void bindLiveInfo(UserInfo info) {
        // Shown only for users whose isliver flag is "1" and who have xingguang data.
        if (info.getXingguang() == null || !"1".equals(info.getIsliver())) {
            liveBean.setDataFilled(false);
        } else {
            liveBean.setTitle("");
            liveBean.setXingguang(info.getXingguang());
            liveBean.setIsliveing(info.getIsliveing());
            liveBean.setIsliver(info.getIsliver());
            liveBean.setDataFilled(true);
        }
    }

    /**
     * 绑定基本资料
     */
    private void bindBasicInfo(UserInfo info) {
        // Cached users read basic info from the "basic_info" JSON written by saveBasicInfoCache.
        // The ID is hidden in style 4, and bindSuperNumber, which runs later, can also hide it.
        if (info.isFromCache()) {
            String extString = UserServerDataCache.getInstance().getData(userId, "basic_info");
            if (StringUtils.isNotEmpty(extString)) {
                UserInfo.BasicInfo cache = jsonHelper.fromJson(extString, UserInfo.BasicInfo.class);
                if (cache != null) {
                    basicInfoBean.setTitle("");
                    basicInfoBean.setId(cache.getId());
                    basicInfoBean.setSelf(CommonUtils.isCurrentUser(userId));
                    basicInfoBean.setShowLines(StringUtils2.parseInt(cache.getRow_limit()));
                    basicInfoBean.setShowID(!isStyleFour());
                    basicInfoBean.setTags(cache.getInfo_list());
                    basicInfoBean.setDataFilled(true);
                } else {
                    basicInfoBean.setDataFilled(false);
                }
            } else {
                basicInfoBean.setDataFilled(false);
            }
        } else {
            //basic_info 基本资料
            if (ListUtils.isNotEmpty(info.getBasic_info())) {
                UserInfo.BasicInfo basic_info = info.getBasic_info();
                basicInfoBean.setTitle("");
                basicInfoBean.setId(basic_info.getId());
                basicInfoBean.setSelf(CommonUtils.isCurrentUser(userId));
                basicInfoBean.setShowLines(StringUtils2.parseInt(basic_info.getRow_limit()));
                basicInfoBean.setShowID(!isStyleFour());
                basicInfoBean.setTags(basic_info.getInfo_list());
                basicInfoBean.setDataFilled(true);
            } else {
                basicInfoBean.setDataFilled(false);
            }
        }
    }

    /**
     * 绑定认证信息
     */
    private void bindCertification(UserInfo info) {
        // Cached users read certification JSON saved by saveCertificationInfo. When no cache entry
        // exists, authBean keeps whatever state it had. The display style comes from the
        // preference stored on the last user-info response.
        if (info.isFromCache()) {
            String certificationJson = UserServerDataCache.getInstance().getData(StringUtils.nullToEmpty(userId), "certification_info");
            if (!StringUtils.isEmpty(certificationJson)) {
                List<UserInfo.CertificationInfo> certificationInfos = (List<UserInfo.CertificationInfo>) jsonHelper.parseJson(certificationJson, new TypeToken<List<UserInfo.CertificationInfo>>() {
                }.getType());
                if (ListUtils.isNotEmpty(certificationInfos)) {
                    String style = PreferenceHelper.getInstance().getString("common_KEY_USERINFO_AUTH_STYLE", "1");
                    authBean.setTitle("");
                    authBean.setUserId(userId);
                    authBean.setSelf(CommonUtils.isCurrentUser(userId));
                    authBean.setCertificationInfoList(certificationInfos);
                    authBean.setStyle(style);
                    authBean.setDataFilled(true);
                } else {
                    authBean.setDataFilled(false);
                }
            }
        } else {
            if (ListUtils.isNotEmpty(info.getCertification_info())) {
                String style = PreferenceHelper.getInstance().getString("common_KEY_USERINFO_AUTH_STYLE", "1");
                authBean.setTitle("");
                authBean.setUserId(userId);
                authBean.setSelf(CommonUtils.isCurrentUser(userId));
                authBean.setCertificationInfoList(info.getCertification_info());
                authBean.setStyle(style);
                authBean.setDataFilled(true);
            } else {
                authBean.setDataFilled(false);
            }
        }
    }

    /**
     * 绑定头部数据
     */
    private void bindHeaderView(UserInfo info) {
        // Copies identity, voice signature and watch-angle data into the header bean, then
        // rebuilds its honor list from scratch.
        headerView.getUserinfoHeaderBean().setUserid(userId);
        headerView.getUserinfoHeaderBean().setGender(info.getGender());
        headerView.getUserinfoHeaderBean().setRemark(info.getRemark());
        headerView.getUserinfoHeaderBean().setDistance(StringUtils2.nullToEmpty(info.getDistance()));
        headerView.getUserinfoHeaderBean().setNickname(StringUtils2.nullToEmpty(info.getNickname()));
        headerView.getUserinfoHeaderBean().setAvatar(StringUtils2.nullToEmpty(info.getAvatar()));
        headerView.getUserinfoHeaderBean().setAvatar_large(StringUtils2.nullToEmpty(info.getAvatar_large()));
        headerView.getUserinfoHeaderBean().setZhouxing(info.getZhouxing());
        UserinfoHeaderBean.SignSoundBean signSoundBean = new UserinfoHeaderBean.SignSoundBean();
        signSoundBean.setUserid(info.getUserid());
        signSoundBean.setSignsound(info.getSignsound());
        signSoundBean.setSignsoundtime(info.getSignsoundtime());
        signSoundBean.setSoundsign_praised(info.getSoundsign_praised());
        signSoundBean.setSoundsignpraise(info.getSoundsignpraise());
        headerView.getUserinfoHeaderBean().setSignSoundBean(signSoundBean);
        headerView.getUserinfoHeaderBean().setFromCache(info.isFromCache());
        headerView.getUserinfoHeaderBean().setWatch_angle(info.getWatch_angle());

        // Honor order in the header is tuhao, charm, like sum (outside style 5 only) and then
        // be-light.
        headerView.getUserinfoHeaderBean().getUserHonors().clear();
        if (info.getTuhao_honor() != null) {
            if (isStyleFive()) {
                info.getTuhao_honor().setTitle("");
            } else {
                info.getTuhao_honor().setTitle("");
            }
            info.getTuhao_honor().setValue(StringUtils2.nullToEmpty(info.getTuhao_value()));
            headerView.getUserinfoHeaderBean().getUserHonors().add(info.getTuhao_honor());
        }
        if (info.getCharm_honor() != null) {
            if (isStyleFive()) {
                info.getCharm_honor().setTitle("");
            } else {
                info.getCharm_honor().setTitle("");
            }
            info.getCharm_honor().setValue(StringUtils2.nullToEmpty(info.getCharm()));
            headerView.getUserinfoHeaderBean().getUserHonors().add(info.getCharm_honor());
        }
        if (!"5".equals(pageStyle) && !TextUtils.isEmpty(info.getLike_sum())) {
            UserHonor userHonor = new UserHonor();
            userHonor.setTitle("");
            userHonor.setValue(StringUtils2.nullToEmpty(info.getLike_sum()));
            headerView.getUserinfoHeaderBean().getUserHonors().add(userHonor);
        }
        // Be-light data comes from the live response when present; only cached users fall back to
        // the "be_light_data" cache entry.
        if (!TextUtils.isEmpty(info.getBe_light_desc())) {
            UserHonor userHonor = new UserHonor();
            userHonor.setTitle(info.getBe_light_desc());
            userHonor.setValue(StringUtils2.nullToEmpty(info.getBe_light_num()));
            userHonor.setClick_tag(info.getBe_light_tag());
            headerView.getUserinfoHeaderBean().getUserHonors().add(userHonor);
        } else if (info.isFromCache()) {
            String extString = UserServerDataCache.getInstance().getData(userId, "be_light_data");
            if (StringUtils.isNotEmpty(extString)) {
                UserHonor cache = jsonHelper.fromJson(extString, UserHonor.class);
                headerView.getUserinfoHeaderBean().getUserHonors().add(cache);
            }
        }
        titleView.setData(info);
        bottomView.setData(info);
        bottomView2.setData(info);
        bottomView3.setData(info);
        updateBottomViews(); // the greeting's state is asked once the buttons have the user
        // Runs after titleView.setData, because the red packet button's position is derived from
        // the title layout.
        relayoutRedPacket();
    }

    /**
     * 调整红包按钮位置
     */
    private void relayoutRedPacket() {
        // The title view edits the button's layout params, and setting them back applies the new
        // position.
        if (redPacketView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPacketView.getLayoutParams();
            titleView.adjustRedPacketParams(layoutParams);
            redPacketView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 绑定消息模块数据
     */
    private void bindMessageSection(UserInfo info, UserExtBean ext) {
        // The remark is preferred over the nickname for the shown name, and an isfollowed value of
        // "1" or "2" counts as followed. The row is marked filled in every case.
        messageBean.setUserId(userId);
        messageBean.setName(StringUtils.isNotEmpty(info.getRemark()) ? info.getRemark() : StringUtils2.nullToEmpty(info.getNickname()));
        messageBean.setRedName("1".equals(info.getIs_red_name()));
        messageBean.setGender(info.getGender());
        messageBean.setAge(info.getAge());
        messageBean.setFollowed("2".equals(info.getIsfollowed()) || "1".equals(info.getIsfollowed()));
        messageBean.setTuhaoHonor(info.getTuhao_honor());
        messageBean.setMeiliHonor(info.getCharm_honor());
        messageBean.setGuizuInfo(info.getNobility_info());
        messageBean.setShowGuizu("1".equals(StringUtils.nullToEmpty(ApplicationBase.getAfterBean().getUserpage_show_header_nobility())));
        // Cached users take distance, like and praise counts and the id from the ext cache, and
        // fresh users take them from the response and its basic info.
        if (info.isFromCache()) {
            if (ext != null) {
                messageBean.setDistance(StringUtils.nullToEmpty(ext.getDistance()));
                messageBean.setBeLove(StringUtils.nullToEmpty(ext.getLike_sum()));
                messageBean.setId(StringUtils.nullToEmpty(ext.getUsername()));
                messageBean.setBeZan(StringUtils.nullToEmpty(ext.getZan_sum()));
            }
        } else {
            messageBean.setDistance(info.getDistance());
            messageBean.setBeLove(info.getLike_sum());
            messageBean.setBeZan(info.getPraise_sum());
            UserInfo.BasicInfo basic_info = info.getBasic_info();
            if (basic_info != null) {
                messageBean.setId(basic_info.getId());
            }
        }
        messageBean.setDataFilled(true);
    }

    /**
     * 绑定动态数据
     */
    private void bindBlogSection(ArrayList<BlogBaseEntity> blogBaseEntities, String blogs, boolean updateSection) {
        // The count string is stored even when the list is empty. The own page gets a leading
        // empty BlogBaseEntity and is shown regardless of data.
        albumBlogBean.getUserinfoImageBeans().clear();
        albumBlogBean.setValue(blogs);
        if (ListUtils.isNotEmpty(blogBaseEntities) && !TextUtils.isEmpty(blogs)) {
            albumBlogBean.setTitle("");
            albumBlogBean.setUserinfoImageBeans(blogBaseEntities);
            albumBlogBean.setDataFilled(true);
        } else {
            albumBlogBean.setDataFilled(false);
        }

        if (CommonUtils.isCurrentUser(userId)) {
            albumBlogBean.setTitle("");
            BlogBaseEntity info = new BlogBaseEntity();
            albumBlogBean.getUserinfoImageBeans().add(0, info);//添加一个媒体对象，用来显示添加图标
            albumBlogBean.setDataFilled(true);
        }
        // An on-screen row is updated through notifyItemChanged with a payload; otherwise the list
        // is rebuilt so that the row can appear.
        if (updateSection) {
            if (items.contains(albumBlogBean)) {
                int index = items.indexOf(albumBlogBean);
                adapter.notifyItemChanged(index, true);
                Logger.debug(TAG, "INDEX==" + index);
            } else {
                refreshSections();
            }
        }
    }

    /**
     * 绑定合婚数据
     */
    private void bindFitDegree(UserInfo info) {
        // Cached users read the "fit_degree" JSON written by saveFitDegreeCache, fresh users read
        // hehun_info, and a missing source hides the row. The row is placed in sections only on
        // other users' pages.
        fitDegreeBean.setUserId(userId);
        if (info.isFromCache()) {
            String fitDegreeJson = UserServerDataCache.getInstance().getData(userId, "fit_degree");
            UserFitDegreeBean fitDegree = null;
            if (!TextUtils.isEmpty(fitDegreeJson)) {
                fitDegree = jsonHelper.fromJson(fitDegreeJson, UserFitDegreeBean.class);
            }

            if (fitDegree == null) {
                fitDegreeBean.setDataFilled(false);
            } else {
                fitDegreeBean.setTitle(fitDegree.getTitle());
                fitDegreeBean.setStatus(fitDegree.getStatus());
                fitDegreeBean.setSub_title(fitDegree.getSub_title());
                fitDegreeBean.setTag(fitDegree.getTag());
                fitDegreeBean.setInfoBean(fitDegree.getInfo());
                fitDegreeBean.setMatching_button_img(fitDegree.getMatching_button_img());
                fitDegreeBean.setUserAvatar(info.getAvatar());
                fitDegreeBean.setDataFilled(true);
            }
        } else {
            if (info.getHehun_info() == null) {
                fitDegreeBean.setDataFilled(false);
            } else {
                fitDegreeBean.setTitle(info.getHehun_info().getTitle());
                fitDegreeBean.setStatus(info.getHehun_info().getStatus());
                fitDegreeBean.setSub_title(info.getHehun_info().getSub_title());
                fitDegreeBean.setTag(info.getHehun_info().getTag());
                fitDegreeBean.setInfoBean(info.getHehun_info().getInfo());
                fitDegreeBean.setMatching_button_img(info.getHehun_info().getMatching_button_img());
                fitDegreeBean.setUserAvatar(info.getAvatar());
                fitDegreeBean.setDataFilled(true);
            }
        }
    }

    /**
     * 绑定超级靓号
     */
    private void bindSuperNumber(UserInfo info) {
        // Without a super number, or with show_list not "1", both beans are hidden. Status "1" or
        // "2" fills the "with" bean, and any other status fills the "without" bean. Status "1"
        // also hides the ID in basic info.
        if (info != null && info.getSuper_number() != null) {
            UserSuperNumber userSuperNumber = info.getSuper_number();
            if ("1".equals(userSuperNumber.getShow_list())) {
                if (("1".equals(userSuperNumber.getStatus()) || "2".equals(userSuperNumber.getStatus()))) {
                    superNameWithBean.setDataFilled(true);
                    superNameWithoutBean.setDataFilled(false);
                    superNameWithBean.setTitle("");
                    superNameWithBean.setStatus(userSuperNumber.getStatus());
                    superNameWithBean.setClickTag(userSuperNumber.getTag());
                    superNameWithBean.setImage(SuperNumberIconHelper.getInstance().getLevelIcon(userInfo.getSuper_num_level()));
                    superNameWithBean.setLevel(userInfo.getSuper_num_level());
                    superNameWithBean.setUsername(info.getUsername());
                    if ("1".equals(userSuperNumber.getStatus())) {
                        basicInfoBean.setShowID(false);
                    }
                } else {
                    superNameWithBean.setDataFilled(false);
                    superNameWithoutBean.setDataFilled(true);
                    superNameWithoutBean.setTitle("");
                    superNameWithoutBean.setStatus(userSuperNumber.getStatus());
                    superNameWithoutBean.setClickTag(userSuperNumber.getTag());
                }
            } else {
                superNameWithBean.setDataFilled(false);
                superNameWithoutBean.setDataFilled(false);
            }
        } else {
            superNameWithBean.setDataFilled(false);
            superNameWithoutBean.setDataFilled(false);
        }
    }

    /**
     * 绑定头像框
     */
    private void bindAvatarFrame(UserInfo userInfo) {
        // Filled only when the user has an avatar frame; the frame's fields are copied into the
        // bean.
        if (userInfo != null && userInfo.getAvatar_frame() != null) {
            UserAvatarFrameBean userAvatarFrame = userInfo.getAvatar_frame();
            avatarFrameBean.setDataFilled(true);
            avatarFrameBean.setTitle("");
            avatarFrameBean.setName(userAvatarFrame.getName());
            avatarFrameBean.setTag(userAvatarFrame.getTag());
            avatarFrameBean.setImage(userAvatarFrame.getImage());
            avatarFrameBean.setText(userAvatarFrame.getText());
        } else {
            avatarFrameBean.setDataFilled(false);
        }
    }

    /**
     * 绑定红包
     */
    private void bindRedPacketButton() {
        // Keeps hasRedPacket in step with the view, so the app bar listener applies the same rule
        // while scrolling.
        if (userInfo != null) {
            if ("1".equals(StringUtils.nullToEmpty(userInfo.getShow_redbag_icon()))) {
                hasRedPacket = true;
                redPacketView.setVisibility(View.VISIBLE);
            } else {
                hasRedPacket = false;
                redPacketView.setVisibility(View.GONE);
            }
        } else {
            redPacketView.setVisibility(View.GONE);
            hasRedPacket = false;
        }
    }

    private void bindCarView() {
        if (userInfo == null || userInfo.getCar() == null) {
            carShowView.setVisibility(View.GONE);
        } else {
            // Shown only for a car id that is non-empty and not "0". The click handler reads
            // userInfo at click time, so a later rebind changes its target.
            if (StringUtils2.isNotEmpty(userInfo.getCar().getId()) && !"0".equals(userInfo.getCar().getId())) {
                carShowView.setVisibility(View.VISIBLE);
                carShowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            if ("0".equals(userInfo.getCar().getId()) && StringUtils.isNotEmpty(ApplicationBase.getAfterBean().getMy_car_tag())) { // 未购车 购车售卖开关
                                Intent intent = new Intent(getActivity(), CarStoreActivity.class);
                                startActivity(intent);
                            } else {
                                CommonUtils.openCarBarn(getActivity(), userInfo.getUserid(), userInfo.getNickname());
                            }
                        }
                    }
                });
                if (StringUtils2.isNotEmpty(userInfo.getCar().getPic())) {
                    ImageLoader.getInstance().displayImage(userInfo.getCar().getPic(), carShowView, AvatarImageOptions.CAR_OPTIONS);
                }
            } else {
                carShowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定荣誉数据
     */
    private void bindHonors(UserInfo info) {
        // Used only in style 5. Data counts as present when either honor has a level above 0, and
        // the own page shows the row even without it.
        if (!isStyleFive()) {//Only style5 enabled
            return;
        }
        boolean hasData = false;
        if (info.getTuhao_honor() != null) {
            honorBean.setTuhaoName(info.getTuhao_honor().getName());
            honorBean.setTuhaoLevel(info.getTuhao_honor().getValue());
            honorBean.setTuhaoImage(info.getTuhao_honor().getLevel_icon());
            honorBean.setTuhaoBgColor(info.getTuhao_honor().getBgcolor());
            if (StringUtils2.parseInt(info.getTuhao_honor().getLevel()) > 0) {
                hasData = true;
            }
        }
        if (info.getCharm_honor() != null) {
            honorBean.setMeiliName(info.getCharm_honor().getName());
            honorBean.setMeiliLevel(info.getCharm_honor().getValue());
            honorBean.setMeiliImage(info.getCharm_honor().getLevel_icon());
            honorBean.setMeiliBgColor(info.getCharm_honor().getBgcolor());
            if (StringUtils2.parseInt(info.getCharm_honor().getLevel()) > 0) {
                hasData = true;
            }
        }
        if (!hasData && !CommonUtils.isCurrentUser(userId)) {
            honorBean.setDataFilled(false);
        } else {
            honorBean.setDataFilled(true);
        }
    }

    /**
     * 绑定图标列表
     */
    private void bindIconList(UserInfo userInfo) {
        // An icon list hides the car view; bindUserInfo calls bindCarView first, so the icon list
        // takes precedence.
        if (userInfo != null && ListUtils.isNotEmpty(userInfo.getIcon_list())) {
            carShowView.setVisibility(View.GONE);
            iconListView.setVisibility(View.VISIBLE);
            iconListView.setData(userInfo.getIcon_list());
        } else {
            iconListView.setVisibility(View.GONE);
        }
    }

    /**
     * 保存额外的用户缓存信息
     */
    private void saveUserExtCache(UserInfo info) {
        // Saves the fields that bindCachedExtras and bindMessageSection read back for cached
        // users.
        UserExtBean ext = new UserExtBean();
        ext.setDistance(StringUtils.nullToEmpty(info.getDistance()));
        ext.setZan_sum(StringUtils.nullToEmpty(info.getPraise_sum()));
        UserInfo.BasicInfo basic_info = info.getBasic_info();
        if (basic_info != null) {
            ext.setUsername(StringUtils.nullToEmpty(basic_info.getId()));
        }
        ext.setLike_sum(StringUtils.nullToEmpty(info.getLike_sum()));
        ext.setUserSuperNumber(info.getSuper_number());
        ext.setUserIconLists(info.getIcon_list());
        String extString = jsonHelper.toJson(ext);
        UserServerDataCache.getInstance().saveData(StringUtils.nullToEmpty(userId), "userinfo", StringUtils.nullToEmpty(extString));
    }

    /**
     * 保存认证信息
     */
    private void saveCertificationInfo(UserInfo info) {
        // An empty string is stored when certification is empty, which bindCertification treats as
        // no cache.
        String data = "";
        if (ListUtils.isNotEmpty(info.getCertification_info())) {
            data = jsonHelper.toJson(info.getCertification_info());
        }
        UserServerDataCache.getInstance().saveData(StringUtils.nullToEmpty(userId), "certification_info", StringUtils.nullToEmpty(data));
    }

    /**
     * 保存点亮数据
     */
    private void saveBeLightData(UserInfo info) {
        // Saved even when the description is empty; bindHeaderView reads it back only for cached
        // users without a live description.
        UserHonor userHonor = new UserHonor();
        userHonor.setClick_tag(info.getBe_light_tag());
        userHonor.setTitle(info.getBe_light_desc());
        userHonor.setValue(info.getBe_light_num());
        String extString = new GsonParse().toJson(userHonor);
        UserServerDataCache.getInstance().saveData(StringUtils.nullToEmpty(userId), "be_light_data", StringUtils.nullToEmpty(extString));
    }

    /**
     * 保存合婚缓存
     */
    private void saveFitDegreeCache(UserInfo info) {
        String data = "";
        if (info.getHehun_info() != null) {
            data = jsonHelper.toJson(info.getHehun_info());
        }
        UserServerDataCache.getInstance().saveData(StringUtils.nullToEmpty(userId), "fit_degree", StringUtils.nullToEmpty(data));
    }

    /**
     * 保存基本资料缓存
     */
    private void saveBasicInfoCache(UserInfo info) {
        String data = "";
        if (info.getBasic_info() != null) {
            data = jsonHelper.toJson(info.getBasic_info());
        }
        UserServerDataCache.getInstance().saveData(StringUtils.nullToEmpty(userId), "basic_info", StringUtils.nullToEmpty(data));
    }

    /**
     * 加载缓存的用户介绍
     */
    private void loadIntroduceCache() {
        // A missing cache hides the introduction until loadAboutMeInfo answers.
        String extString = UserServerDataCache.getInstance().getData(userId, "introduce_data");
        if (StringUtils.isNotEmpty(extString)) {
            UserAboutMeInfoAsyncTask.UserAboutMeInfo cache = jsonHelper.fromJson(extString, UserAboutMeInfoAsyncTask.UserAboutMeInfo.class);
            bindAboutMe(cache);
        } else {
            introduceBean.setDataFilled(false);
        }
    }

    /**
     * 底部按钮显示
     */
    private void updateBottomViews() {
        // Called from initData and again from bindHeaderView once the bars have user data. Styles
        // 4 and 5 use bottomView3, other styles use bottomView, and each visible bar fetches its
        // greeting state through getAccost.
        if (CommonUtils.isCurrentUser(userId)) {
            bottomView.setVisibility(View.GONE);
            bottomView2.setVisibility(View.GONE);
            bottomView3.setVisibility(View.GONE);
        } else {
            if (isStyleFour() || isStyleFive()) {
                bottomView.setVisibility(View.GONE);
                bottomView2.setVisibility(View.GONE);
                bottomView3.setVisibility(View.VISIBLE);
                bottomView3.getAccost();
            } else {
                bottomView.setVisibility(View.VISIBLE);
                bottomView.getAccost();
                bottomView2.setVisibility(View.GONE);
                bottomView3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload requested by an event while the page was hidden runs here, and the flag is
        // cleared so it happens once.
        if (needRefreshOnResume) {
            refreshUserInfo();
            needRefreshOnResume = false;
        }

        if (autoPlayHelper != null) {
            autoPlayHelper.resume();
        }

        // The icon list animation runs only while the list is visible and the fragment is resumed.
        if (iconListView != null && iconListView.getVisibility() == View.VISIBLE) {
            iconListView.startAnim();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoPlayHelper != null) {
            autoPlayHelper.pause();
        }
        if (iconListView != null && iconListView.getVisibility() == View.VISIBLE) {
            iconListView.stopAnim();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bottom bars, title, header banner and video helper, and stops the
        // watch-angle animation by setting it to -1.
        bottomView.release();
        bottomView2.release();
        bottomView3.release();
        titleView.release();
        if (headerView != null) {
            if (headerView.getUserinfoHeaderBean().getWatch_angle() != null) {
                headerView.getUserinfoHeaderBean().getWatch_angle().setAnimPlay(-1);
            }
            headerView.getUserinfoHeaderBean().setDestroy(true);
            headerView.releaseBanner();
        }
        autoPlayHelper.release();
        Logger.debug(TAG, "onDestroy");
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Marks a refresh so that the medal result that follows does not scroll to the top, then
        // reloads the user info.
        isRefreshPending = true;
        loadUserLocationInfo();
    }

    /**
     * The gift result arrives in onTaskSuccess as REQUEST_TYPE_GIFT.
     */
    private void loadGiftPage(String start, String size) {
        new GiftListAsyncTask(this, REQUEST_TYPE_GIFT, "userinfo")
                .execute(new String[]{userId, start, size});
    }

    /**
     * 接收事件
     *
     * @param eventMessage 事件体
     */
    public void onFragmentMessageEvent(EventMessage<Object> eventMessage) {
        // Ignored unless the host is UserInfoDetailActivity. Events for other users are filtered
        // per case, by userId or by comparing with the logged-in user.
        if (getActivity() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();

            switch (eventMessage.getEventCode()) {
                case "nearby_EVENT_CODE_010": {
                    needRefreshOnResume = true;
                    break;
                }
                case "EVENT_CODE_0010": {
                    loadBlogs();
                    break;
                }
                // Reloads only when the event carries this page's user id as a String.
                case "EVENT_CODE_0135":
                    if (eventMessage.getData() instanceof String && ((String) eventMessage.getData()).equals(userId)) {
                        refreshUserInfo();
                    }
                    break;
                case "nearby_EVENT_CODE_028":
                // Reloads only when the viewer is looking at their own page.
                case "EVENT_CODE_0130": {
                    if (UserManager.getInstance().getUserId().equals(userId)) {
                        refreshUserInfo();
                    }
                    break;
                }
                case "EVENT_CODE_0068": {//关于我
                    loadAboutMeInfo();
                    break;
                }
                case "EVENT_CODE_0067": {
                    if (eventMessage.getData() instanceof String) {
                        String type = (String) eventMessage.getData();
                        switch (type) {
                            // "all" removes the red packet button, while "introduce_myself"
                            // reloads the introduction.
                            case "all":
                                redPacketView.setVisibility(View.GONE);
                                hasRedPacket = false;
                                break;
                            case "introduce_myself":
                                loadAboutMeInfo();
                                break;
                        }
                    }
                    break;
                }
                case "EVENT_CODE_0049": {
                    LiveRedPacket redPacket = (LiveRedPacket) eventMessage.getData();
                    showRedPacket(redPacket);
                    break;
                }
                case "EVENT_CODE_0069": {
                    if (StringUtils2.nullToEmpty(UserManager.getInstance().getUserId()).equals(userId)) {
                        refreshUserInfo();
                    }
                    break;
                }
                case "EVENT_CODE_0016": {
                    // Follow changes for other users are skipped; a null userId lets every follow
                    // event through.
                    if (eventMessage.getData() instanceof FocusStatusData) {
                        FocusStatusData focusStatusData = (FocusStatusData) eventMessage.getData();
                        if (userId != null && !userId.equals(focusStatusData.getUserId())) {
                            break;
                        }
                        final boolean isFocused = focusStatusData.isFollowed();
                        if (titleView != null) {
                            titleView.setFollowed(isFocused);
                        }
                        messageBean.setFollowed(isFocused);
                        if (adapter != null) {
                            refreshSections();
                        }
                    }
                    break;
                }
                case "nearby_EVENT_CODE_009": {
                    if (eventMessage.getData() instanceof LikeMeMessage) {
                        LikeMeMessage likeMeMessage = (LikeMeMessage) eventMessage.getData();
                        // Adds the new likes to the shown count. Example: a BeLove of "12" and a
                        // num of "3" give "15", and an empty count starts from 0.
                        if (StringUtils.nullToEmpty(userId).equals(likeMeMessage.getToUserId())) {
                            if (headerView != null) {
                                headerView.incrementHonorValue(likeMeMessage.getNum());
                            }
                            if (StringUtils.isNotEmpty(likeMeMessage.getNum())) {
                                String like = messageBean.getBeLove();
                                int likeValue = StringUtils.isNotEmpty(like) ? StringUtils2.parseInt(like) : 0;
                                likeValue += StringUtils2.parseInt(likeMeMessage.getNum());
                                messageBean.setBeLove(String.valueOf(likeValue));
                                if (adapter != null) {
                                    refreshSections();
                                }
                            }
                        }
                    }
                    break;
                }
                case "EVENT_CODE_0090":
                    if (headerView != null && headerView.getUserinfoSignSoundView() != null) {
                        headerView.getUserinfoSignSoundView().stopPlay();
                    }
                    break;
                case "EVENT_CODE_0028":
                    if (eventMessage.getData() instanceof RemarkEvent) {
                        RemarkEvent remarkEvent = (RemarkEvent) eventMessage.getData();
                        // Updates the remark only for the bound user, then re-lays the title and
                        // the red packet button, whose position depends on it.
                        if (userInfo != null && StringUtils2.nullToEmpty(remarkEvent.getUserId()).equals(userInfo.getUserid())) {
                            userInfo.setRemark(StringUtils2.nullToEmpty(remarkEvent.getRemark()));
                            titleView.setData(userInfo);
                            relayoutRedPacket();
                        }
                    }
                    break;
                case "EVENT_CODE_0021":
                    EventMessage<Object> mEventMessage = eventMessage;
                    if (mEventMessage.getData() instanceof AlbumOperateEvent) {
                        AlbumOperateEvent albumEvent = (AlbumOperateEvent) mEventMessage.getData();
                        // Position 0 marks a newly added photo and increases the user's picture
                        // count, treating an empty count as 0. Other positions are shifted down by
                        // one, written back to the event, and then used to index the activity's
                        // album list.
                        if (albumEvent.getPosition() == 0) {// 新增相册
                            if (userInfo != null) {
                                long pictrues_num = Long.parseLong(!TextUtils.isEmpty(userInfo.getPictrues()) ? userInfo.getPictrues() : "0");
                                pictrues_num++;
                                userInfo.setPictrues(String.valueOf(pictrues_num));
                            }
                        } else {
                            int nPosition = albumEvent.getPosition() - 1;
                            albumEvent.setPosition(nPosition);
                            if (CollectionUtils.isNotEmpty(activity.albumBlogBean.getUserinfoImageBeans()) && activity.albumBlogBean.getUserinfoImageBeans().size() > nPosition) {
                                Object object = activity.albumBlogBean.getUserinfoImageBeans().get(nPosition);
                                if (object instanceof DragUserAlbumInfo) {
                                    UserAlbumInfo mUserAlbumInfo = (UserAlbumInfo) object;
                                    // Only DragUserAlbumInfo entries are updated: type 1
                                    // increments the share count string and type 2 the praise
                                    // count.
                                    switch (albumEvent.getType()) {
                                        case 0: //普通
                                            break;
                                        case 1://分享
                                            mUserAlbumInfo.share = (String.valueOf(Integer.parseInt(!TextUtils.isEmpty(mUserAlbumInfo.share) ? mUserAlbumInfo.share : "0") + 1));
                                            break;
                                        case 2://赞
                                            mUserAlbumInfo.m_praiseCount += 1;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0041":
                    if (eventMessage.getData() instanceof UserInfo) {
                        UserInfo editUserInfo = (UserInfo) eventMessage.getData();
                        // Applies the new avatar to the user, the header bean and the first header
                        // photo, then clears and rebinds the banner; me_EVENT_CODE_002 is sent
                        // even when nothing was bound.
                        if (headerView.getUserinfoHeaderBean() != null && adapter != null && userInfo != null) {
                            userInfo.setAvatar_large(StringUtils2.nullToEmpty(editUserInfo.getAvatar_large()));
                            userInfo.setAvatar(StringUtils2.nullToEmpty(editUserInfo.getAvatar()));
                            headerView.getUserinfoHeaderBean().setAvatar_large(StringUtils2.nullToEmpty(editUserInfo.getAvatar_large()));
                            headerView.getUserinfoHeaderBean().setAvatar(StringUtils2.nullToEmpty(editUserInfo.getAvatar()));
                            if (ListUtils.isNotEmpty(headerView.getUserinfoHeaderBean().getPhotos())) {
                                NetWorkImageInfoBase imageInfo = headerView.getUserinfoHeaderBean().getPhotos().get(0);
                                imageInfo.m_icoNetWorkUrl = StringUtils2.nullToEmpty(editUserInfo.getAvatar());
                                imageInfo.m_imageNetWorkUrl = StringUtils2.nullToEmpty(editUserInfo.getAvatar_large());
                            }
                            headerView.clearBannerAlbums();
                            headerView.bindData();
                        }
                        EventBusManager.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_002"));
                    }
                    break;
                case "EVENT_CODE_0125":
                    if (eventMessage.getData() instanceof UserFitDegreeBean) {
                        UserFitDegreeBean userFitDegreeBean = (UserFitDegreeBean) eventMessage.getData();
                        if (StringUtils.isNotEmpty(userFitDegreeBean.getUserId()) && userFitDegreeBean.getUserId().equals(userId)) {
                            // Replaces fit-degree data only when this user already had some; the
                            // cache is refreshed before rebinding.
                            if (userInfo.getHehun_info() != null) {
                                userInfo.setHehun_info(userFitDegreeBean);
                                saveFitDegreeCache(userInfo);
                                bindFitDegree(userInfo);
                                refreshSections();
                            }
                        }
                    }
                    break;
                case "EVENT_CODE_0009":
                    loadGiftPage("0", "20");
                    break;
                case "EVENT_CODE_0011":
                    refreshUserInfo();
                    break;

            }
        }
    }

    /**
     * Needs to run before the view is created, since initViews and initData read these values; a
     * null avatar URL becomes empty.
     */
    public void setUserArgs(String userAvatarUrl, String userId, String source, int sourceType) {
        this.avatarUrl = StringUtils2.nullToEmpty(userAvatarUrl);
        this.userId = userId;
        this.source = source;
        this.sourceType = sourceType;
    }

    /**
     * 处理页面返回结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The first switch handles request codes. The second handles result code REQUEST_EDIT_INFO
        // combined with request code 0, which carries a tag selection. Example: request 0 with
        // result 1000 and a selectItems list compares the tags and saves them if they changed.
        switch (requestCode) {
            case UserInfoDetailFragment3.REQUEST_EDIT_INFO:
                if (data != null && data.getBooleanExtra("isUpdateUserInfo", false)) {
                    refreshUserInfo();
                }
                break;
            case UserInfoDetailFragment3.REQUEST_ABOUT_ME:
                loadUserAlbumState();
                break;
            case UserInfoDetailFragment3.REQUEST_EDIT_INTEREST:
                // Sign text is held in pendingUserInfo with editType B until doAfterAscTask
                // applies it; the sync flag is sent as "1" or "0".
                if (data != null && userInfo != null && signTextBean != null) {
                    String interest = data.getStringExtra("interest");
                    pendingUserInfo = new UserInfo();
                    pendingUserInfo.setSigntext(interest);
                    editType = TYPE_SORT_B;
                    boolean interest_sync_to_blog = data.getBooleanExtra("interest_sync_to_blog", false);
                    new SetSignTextAsyncTask(this).executeTask(new String[]{interest, interest_sync_to_blog ? "1" : "0"});
                }
                break;
        }
        switch (resultCode) {
            case REQUEST_EDIT_INFO:
                if (data == null) {
                    return;
                }
                switch (requestCode) {
                    case 0:
                        ArrayList<String> mSelectItems = (ArrayList<String>) data.getSerializableExtra("selectItems");
                        if (mSelectItems == null) {
                            return;
                        }
                        if (isTagsChanged(userInfo.getExt_tags(), mSelectItems)) {
                            saveTags(mSelectItems);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * A null list counts as changed, two empty lists as unchanged, and different sizes as changed.
     * Otherwise each String tag is looked up in the selection, and the first miss returns true.
     * Example: ["a","b"] against ["b","a"] is unchanged, while ["a","b"] against ["a","c"] is
     * changed. A list with no String entries returns true.
     */
    private boolean isTagsChanged(List tags, ArrayList<String> selectedItems) {
        if (tags == null || selectedItems == null) {
            return true;
        }
        if (tags.size() == 0 && selectedItems.size() == 0) {
            return false;
        } else if (tags.size() != selectedItems.size()) {
            return true;
        }
        boolean change = true;
        for (int i = 0; i < tags.size(); i++) {
            Object obj = tags.get(i);
            if (obj instanceof String) {
                String tag = (String) obj;
                change = true;
                for (int j = 0; j < selectedItems.size(); j++) {
                    if (StringUtils2.nullToEmpty(selectedItems.get(j)).equals(tag)) {
                        change = false;
                        break;
                    }
                }
                if (change) {
                    break;
                }
            }
        }
        return change;
    }

    /**
     * Records the selection as a pending tag edit; doAfterAscTask copies it into the user once the
     * server accepts it.
     */
    private void saveTags(ArrayList mSelectItems) {
        pendingUserInfo = new UserInfo();
        pendingUserInfo.setExt_tags(mSelectItems);
        editType = TYPE_SORT_A;
        updateUserInfo(pendingUserInfo);
    }

    private void updateUserInfo(UserInfo updateUserInfo) {
        // Sends the update only when the login check passes; otherwise no request is made.
        if (BlogLoginChecker.check()) {
            if (updateUserInfo != null) {
                new SetUserInfoAsyncTask(this).executeTask(new UserInfo[]{updateUserInfo});
            }
        } else {
            showToast("");
        }
    }

    private void showToast(String text) {
        if (!StringUtils2.isEmpty(text)) {
            ToastUtil.showText(StringUtils2.nullToEmpty(text));
        }
    }

    @Override
    public void onClick(View v) {
        // The large red packet button delegates to the title view's red packet handling.
        switch (v.getId()) {
            case R.id.iv_red_packet_big: {
                titleView.onRedPacketClick();
                break;
            }
        }
    }

    /**
     * 显示红包
     *
     * @param redPacket
     */
    private void showRedPacket(LiveRedPacket redPacket) {
        // Waits one second before showing the red packet. A container in the root view is made
        // visible and receives SystemRedPacketShowFragment, tagged and added to the back stack.
        // The container is then moved into the activity's content view, so it covers the whole
        // activity. Failures are reported through ErrorLogger rather than thrown.
        if (redPacket == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() instanceof UserInfoDetailActivity) {
                        UserInfoDetailActivity activity = (UserInfoDetailActivity) getActivity();
                        FrameLayout fl_userinfodetail_container = rootView.findViewById(R.id.fl_userinfodetail_container);
                        fl_userinfodetail_container.setVisibility(View.VISIBLE);
                        SystemRedPacketShowFragment fragment = new SystemRedPacketShowFragment();
                        fragment.setActionCallback(new ActionCallback() {
                            @Override
                            public void onAction(int action, Object objData) {
                                // Action 1 removes the red packet fragment, hides the container
                                // and clears isRedPacketShowing.
                                if (action == 1) {
                                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(SystemRedPacketShowFragment.class.getName());
                                    if (fragment != null) {
                                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.remove(fragment);
                                        fragmentTransaction.commitAllowingStateLoss();
                                    }
                                    fl_userinfodetail_container.setVisibility(View.GONE);
                                    isRedPacketShowing = false;
                                }
                            }

                            @Override
                            public void onActionWithData(int action, Object objData, Object objData2, Object objData3) {

                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("redPacket", redPacket);
                        fragment.setArguments(bundle);
                        FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
                        beginTransaction
                                .add(R.id.fl_userinfodetail_container, fragment, SystemRedPacketShowFragment.class.getName())
                                .addToBackStack(SystemRedPacketShowFragment.class.getName());
                        beginTransaction.commitAllowingStateLoss();
                        if (fl_userinfodetail_container.getParent() != null) {
                            ((ViewGroup) fl_userinfodetail_container.getParent()).removeView(fl_userinfodetail_container);
                        }
                        activity.addContentView(fl_userinfodetail_container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        isRedPacketShowing = true;
                    }
                } catch (Exception e) {
                    ErrorLogger.report("" + e.getLocalizedMessage());
                }
            }
        }, 1000);
    }

    /**
     * Applies only in style 5 and only with a context; the dp offset becomes the container's top
     * margin, and the other margins are set to zero.
     */
    private void setRoundTopMargin(int offset) {
        if (!isStyleFive()) {
            return;
        }
        if (getContext() != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) roundFrameLayout.getLayoutParams();
            params.setMargins(0, DensityUtils.dp2px(getContext(), offset), 0, 0);
            roundFrameLayout.setLayoutParams(params);
        }
    }
}
