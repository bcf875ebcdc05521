/*
 * Shows one family's detail page. It takes the family id from the launching intent or a deep-link
 * query, binds a cached copy of the family JSON at once, then asks the server for a fresh copy and
 * binds again. Replies from RoomActionTask and FamilyLogoUploadTask arrive in onNetResult, while
 * join checks and follow changes go through the FamilyInfoContract presenter and come back on
 * onCheckJoinFamily, onFollowSuccess or showError. familyInfo is the shared state: bindFamilyInfo,
 * updateRedDot, the menus and the click handlers read it, and broadcasts and bus events patch it
 * in place and rewrite the cache.
 */
package com.obdario.family.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.FileHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.MemberUserListActivity;
import com.obdario.common.ProfileNavigator;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AlbumLauncher;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.NetworkUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.ScreenUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.common.view.XScrollView;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.ImageFileHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressConfig;
import com.obdario.control.util.MyLinearTextView;
import com.obdario.control.util.ToastUtils;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyLogoUploadTask;
import com.obdario.family.asynctask.RoomActionTask;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyMember;
import com.obdario.family.entity.PatriarchInfo;
import com.obdario.family.entity.PrestigeInfo;
import com.obdario.familyinfo.mvp.FamilyInfoContract;
import com.obdario.familyinfo.mvp.FamilyInfoPresenter;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.live.view.HorizontalListView;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.me.view.helper.MeLevelHelper;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.layout.UserMedalLayout;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.DisplayConfig;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.custom.scrollview.MyScrollViewForPath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家族详情页
 */
@EventSubscriber
@Route(path = "/app/FamilyInfoDetailActivity")
public class FamilyInfoDetailActivity extends BaseActivity
        implements ChatEventCallback, MyScrollViewForPath.ScrollChangeCallback, View.OnClickListener, FamilyInfoContract.InfoView {
    /**
     * Same number as the literal 1 used for the camera intent, the camera permission request and
     * the camera branch of onActivityResult. Those places use the literal, not this field, so
     * changing the value here does not move them.
     */
    public final static int REQUEST_CAMERA = 1;
    /**
     * Filled only through setPresenter, because onCreate does not keep the object it builds. Every
     * use below checks this field for null first, so a missing presenter turns the join button and
     * the follow item into no-ops rather than crashes.
     */
    private FamilyInfoContract.Presenter presenter;
    private ImageView headView;// 头像
    private ImageView familyShowImage;
    private ImageView familyLevelImage;
    private TextView familyNumText;
    private MyLinearTextView introTextView;
    private ProgressBar prestigeProgress;
    private TextView prestigeCenterText, prestigeLeftText, prestigeRightText;
    private TextView liverNumText;
    private TextView medalNumText;
    private LinearLayout medalTotalLayout;
    private LinearLayout medalContentLayout;
    private LinearLayout medalListBox;
    /**
     * Background drawable for navBar. It starts fully transparent, and onScrollChanged raises its
     * alpha with the scroll offset. Because the same instance is installed on the bar, changing
     * its alpha is all the fade needs.
     */
    private Drawable titleBarBackground;
    private RelativeLayout navBar;
    private XScrollView scrollView;
    private TextView titleText;
    private TextView familyIdText;
    private RelativeLayout patriarchLayout;
    private FrameLayout signInInviteLayout;
    private LinearLayout joinLayout;
    private LinearLayout familyInfoLayout;
    private TextView weekRankText;
    private TextView totalRankText;
    private AvatarFrameLoadView patriarchAvatarView;
    private TextView patriarchNameText;
    private ImageView diamondGoldImage;
    private ImageView diamondPurpleImage;
    private ImageView diamondRedImage;
    private ImageView vipImage;
    private LinearLayout genderLayout;
    private TextView ageText;
    private ImageView liveLevelImage;
    private ImageView familyShowCircleImage;
    private ImageView charmLevelImage;
    private ImageView memberArrowImage;
    private ImageView liverArrowImage;
    private RelativeLayout memberTopLayout;
    private RelativeLayout liverLayout;
    private RelativeLayout medalTopLayout;
    private LinearLayout inviteLayout;
    private RelativeLayout tipsLayout;
    private TextView tipsText;
    private ImageView redDotImage;
    /**
     * Read from the "joinfamily" extra. The value "1" makes onCreate run the join check (task code
     * 85) instead of the plain load, and that check's success path then starts the plain load
     * itself.
     */
    private String joinFamilyFlag;
    private CustomizecLoadingProgress loadingDialog;
    private Button rightButton;
    private ImageView nobleImage;
    private ImageView superNumImage;
    private Button leftButton;
    /**
     * Empty until onCreate reads the "familyId" extra or the deep-link "id" query. It keys the
     * cache entry "famili_info_" + familyId and is passed to every RoomActionTask and
     * FamilyLogoUploadTask started here, so a null or empty id sends an empty id to the server.
     */
    private String familyId = "";// 家族ID
    /**
     * Options for the logo bitmap that gets blurred into the header. RGB_565 stores two bytes per
     * pixel instead of four, halving bitmap memory, and a failed load falls back to the default
     * header drawable.
     */
    private DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Options for the family logo in familyShowImage. The 90dp corner radius, converted to pixels
     * once when the activity is built, rounds the image, and EXACTLY scales the bitmap to the
     * target view size.
     */
    private DisplayImageOptions roundHeadOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(ScreenUtils.dp2px(ApplicationBase.instance, 90.0F)))
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Options for the patriarch avatar. The 6dp corners give a rounded square, and a failed load
     * shows the square default header, which also matches the background set on the avatar view in
     * initView.
     */
    private DisplayImageOptions squareHeadOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ms_common_def_header_square)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(ScreenUtils.dp2px(ApplicationBase.instance, 6.0F)))
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Options for the level and honor icons, with memory and disk caching like the others but no
     * failure image and no rounding.
     */
    private DisplayImageOptions plainImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    private Map<String, VipImage> vipImageMap = null;
    private Map<String, Map<String, VipImage>> nestedVipImageMap = null;
    /**
     * Latest parsed family data. It is replaced only in handleFamilyInfoResponse, patched by the
     * receiver and bus events, and nulled in onDestroy. It stays null until a cached or fresh
     * response with errno 0 parses, so most handlers test it before use.
     */
    private FamilyDetailInfo familyInfo = null;
    /**
     * From the "indexFrom" extra, -1 when absent. Only the value 1 is tested, letting
     * bindFamilyInfo toast the close notice to a non-member after a fresh load.
     */
    private int indexFrom = -1;
    /**
     * The list instance handed to the member adapter on its first refresh. bindFamilyInfo clears
     * and refills this same object so the adapter keeps seeing the data; assigning a new list to
     * the field would leave the adapter showing the old one.
     */
    private ArrayList<FamilyMember> familyMembers = new ArrayList<>();
    /**
     * 主播数据
     */
    private ArrayList<FamilyMember> liverMembers = new ArrayList<>();
    private HorizontalListView familyMemberList;
    private FamilyMemberAdapter familyMemberAdapter;
    private FamilyMemberAdapter liverMemberAdapter;
    private HorizontalListView liverMemberList;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private FamilyInfoReceiver familyReceiver;
    /**
     * Rebuilt on every bindFamilyInfo call that has medals. A cached bind followed by a fresh bind
     * therefore creates two layouts, and the second replaces the first inside medalListBox.
     */
    private UserMedalLayout medalLayout = null;
    private boolean menuToggled = false;
    /**
     * 家族加载模式
     */
    private String familyLoadMode = "normal";
    /**
     * 游客列表布局
     */
    private LinearLayout visitorsLayout;
    /**
     * 家族角色
     */
    private String role;
    /**
     * Used to read and write the cached menu JSON in updateMyMenusForFamily.
     * handleFamilyInfoResponse builds its own Gson instead of using this one.
     */
    private Gson gson = new Gson();
    /**
     * 菜单选择
     */
    private CustomizeDialogMenu menuDialog;
    /**
     * Follow state, "0" or "1". It is set from the response's top-level is_follow, flipped locally
     * by onFollowSuccess, and read both to label the visitor follow item and to choose the value
     * sent to changeFollow.
     */
    private String followStatus = "0";
    /**
     * Holds the code of the last permission request until onResume acts on it. -1 means nothing is
     * pending, and onResume resets it to -1 after every check.
     */
    private int pendingPermissionRequest = -1;

    /**
     * Reads familyInfo.getId() without a null check. Both menus that call it open only after
     * familyInfo has been bound, and the report scene is fixed to "family".
     */
    private void reportFamily() {
        ReportParamsBean reportParamsBean = new ReportParamsBean(FamilyInfoDetailActivity.this);
        reportParamsBean.setFamilyId(familyInfo.getId());
        reportParamsBean.setReportScene("family");
        CommonUtils.report(reportParamsBean);
    }

    private void signIn() {
        // Shows the spinner, then starts RoomActionTask with code 3 and the family id. onNetResult
        // dismisses the spinner and toasts any content text returned for code 3.
        showLoading();
        new RoomActionTask(this, 3).startTask(new String[]{familyId});
    }

    /**
     * 校验加家族信息。
     */
    private void checkJoinFamily() {
        // The code 85 reply is handled in onNetResult. errno 0 or 109 records this id on the
        // user's family and loads the page, while other errno values toast the content and show
        // the join bar.
        showLoading();
        new RoomActionTask(this, 85).startTask(new String[]{familyId});
    }

    /**
     * Reacts to page-wide broadcasts only while the viewer is a member. For a non-member, or
     * before any data has parsed, every broadcast, including the close request, is ignored.
     */
    private class FamilyInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FamilyInfoDetailActivity.this.isMember()) {
                if (BroadcastActions.ACTION_FAMILY_INFO_UPDATE.equals(intent.getAction())) {
                    // index uses the same values this page sends to SetFamilyInfoActivity: 0 for
                    // the introduction, 1 for the name and 2 for dissolving. Any other value, or
                    // an empty "str" extra, falls through to the return and changes nothing.
                    int index = intent.getIntExtra("index", -1);
                    if (index != 0) {
                        if (index != 1) {
                            if (index == 2) {
                                // Index 2 leaves for MainTabActivity and finishes this page
                                // without touching familyInfo or the cache.
                                FamilyInfoDetailActivity familyInfoDetailActivity = FamilyInfoDetailActivity.this;
                                familyInfoDetailActivity.startActivity(new Intent(familyInfoDetailActivity, MainTabActivity.class));
                                FamilyInfoDetailActivity.this.finish();
                                return;
                            }
                        } else {
                            // The new name is written into familyInfo only when it exists.
                            // showFamilyName reads familyInfo too, so with no data the title stays
                            // as it was.
                            String newName = intent.getStringExtra("str");
                            if (StringUtils2.isNotEmpty(newName)) {
                                if (!(FamilyInfoDetailActivity.this.familyInfo == null)) {
                                    FamilyInfoDetailActivity.this.familyInfo.setName(newName);
                                }
                                FamilyInfoDetailActivity.this.showFamilyName();
                                return;
                            }
                        }
                    } else {
                        // The new introduction is stored the same way. setupIntroText also reads
                        // familyInfo, so the text shows only when data is present.
                        String newIntroduce = intent.getStringExtra("str");
                        if (StringUtils2.isNotEmpty(newIntroduce)) {
                            if (!(FamilyInfoDetailActivity.this.familyInfo == null)) {
                                FamilyInfoDetailActivity.this.familyInfo.setIntroduce(newIntroduce);
                            }
                            FamilyInfoDetailActivity.this.setupIntroText();
                            return;
                        }
                    }
                    return;
                }
                // ACTION_PAGE_EVENT closes the page only with index 10001. Other indexes on that
                // action, and the default -1 when the extra is missing, are ignored.
                if (BroadcastActions.ACTION_PAGE_EVENT.equals(intent.getAction())
                        && 10001 == intent.getIntExtra("index", -1)) {
                    FamilyInfoDetailActivity.this.finish();
                }
            }
        }
    }

    /**
     * 初始化界面相关控件。
     */
    @SuppressLint({"NewApi"})
    private void initView() {
        // Setting the alpha to 0 here makes the bar transparent while the page sits at the top.
        // The drawable is only installed on navBar by onScrollChanged, on the first scroll.
        this.titleBarBackground = getResources().getDrawable(R.drawable.ms_data_top_bg);
        this.titleBarBackground.setAlpha(0);
        this.scrollView = (XScrollView) findViewById(R.id.sl_content);
        this.scrollView.setScrollEnableWhenChildAdded(false);
        // Scroll offsets feed onScrollChanged, which drives the title bar fade. The bottom
        // listener registered next has an empty body.
        this.scrollView.setScrollChangeCallback(this);
        this.scrollView.setOnScrollToBottomLintener(new XScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean atBottom) {
            }
        });
        this.navBar = (RelativeLayout) findViewById(R.id.navBar);
        this.headView = (ImageView) findViewById(R.id.public_contact_head);
        this.familyShowImage = (ImageView) findViewById(R.id.img_family_show_img);
        this.familyLevelImage = (ImageView) findViewById(R.id.img_family_level_img);
        this.titleText = (TextView) findViewById(R.id.titleTextView);
        this.familyIdText = (TextView) findViewById(R.id.tv_familyid);
        this.introTextView = (MyLinearTextView) findViewById(R.id.tv_family_info_text);
        // A long press copies the whole introduction to the clipboard and shows a toast. It
        // returns true in every case, so the press is consumed even when there is no data or no
        // text to copy.
        this.introTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!(FamilyInfoDetailActivity.this.familyInfo == null) && !StringUtils2.isEmpty(FamilyInfoDetailActivity.this.familyInfo.getIntroduce())) {
                    DensityUtils.copyToClipboard(ApplicationBase.instance, FamilyInfoDetailActivity.this.familyInfo.getIntroduce());
                    ToastUtil.showToast("已复制到剪贴板");
                }
                return true;
            }
        });
        this.prestigeProgress = (ProgressBar) findViewById(R.id.progressBar);
        this.prestigeLeftText = (TextView) findViewById(R.id.tv_pro_left);
        this.prestigeCenterText = (TextView) findViewById(R.id.tv_pro_cneter);
        this.prestigeRightText = (TextView) findViewById(R.id.tv_pro_right);
        this.medalTotalLayout = (LinearLayout) findViewById(R.id.ll_medal_total);
        this.medalContentLayout = (LinearLayout) findViewById(R.id.ll_medal_content);
        this.medalListBox = (LinearLayout) findViewById(R.id.ll_medallist_box);
        this.medalNumText = (TextView) findViewById(R.id.tv_medal_num);
        this.patriarchLayout = (RelativeLayout) findViewById(R.id.rl_family_head_info);
        this.signInInviteLayout = (FrameLayout) findViewById(R.id.fl_signin_invite);
        this.joinLayout = (LinearLayout) findViewById(R.id.fl_join);
        this.familyInfoLayout = (LinearLayout) findViewById(R.id.rl_family_info);
        // The bottom margin of the info block depends on ApplicationBase.screenWidth: below 1080
        // it is 12dp, otherwise 22dp. Either value is converted to pixels for this device before
        // being set.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.familyInfoLayout.getLayoutParams();
        if (ApplicationBase.screenWidth < 1080) {
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 12.0f));
        } else {
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 22.0f));
        }
        this.familyInfoLayout.setLayoutParams(layoutParams);
        this.weekRankText = (TextView) findViewById(R.id.zhou_num);
        this.totalRankText = (TextView) findViewById(R.id.good_num);
        this.patriarchAvatarView = (AvatarFrameLoadView) findViewById(R.id.img_family_head);
        // The square default image goes behind the avatar so something shows before the network
        // image loads and wherever it does not cover the view.
        this.patriarchAvatarView.getAvatarView().setBackgroundResource(R.drawable.ms_common_def_header_square);
        this.patriarchNameText = (TextView) findViewById(R.id.tv_family_head_name);
        this.diamondGoldImage = (ImageView) findViewById(R.id.img_diamond_gold);
        this.diamondPurpleImage = (ImageView) findViewById(R.id.img_diamond_purple);
        this.diamondRedImage = (ImageView) findViewById(R.id.img_diamond_red);
        this.vipImage = (ImageView) findViewById(R.id.img_vip);
        this.nobleImage = (ImageView) findViewById(R.id.img_noble);
        this.superNumImage = (ImageView) findViewById(R.id.img_super);
        this.genderLayout = (LinearLayout) findViewById(R.id.ll_user_sex);
        this.ageText = (TextView) findViewById(com.mianmian.liao.R.id.tv_user_age);
        this.liveLevelImage = (ImageView) findViewById(R.id.img_live_level);
        this.charmLevelImage = (ImageView) findViewById(R.id.img_charm_level);
        this.familyShowCircleImage = (ImageView) findViewById(R.id.img_family_show_img_cricle);
        this.medalTopLayout = (RelativeLayout) findViewById(R.id.rl_medal_top);
        this.memberTopLayout = (RelativeLayout) findViewById(R.id.rl_member_top);
        this.liverLayout = (RelativeLayout) findViewById(R.id.rl_liver_layout);
        this.inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
        this.tipsLayout = (RelativeLayout) findViewById(R.id.layout_tips);
        this.tipsText = (TextView) findViewById(com.rensavio.im.R.id.tv_tips);
        this.memberArrowImage = (ImageView) findViewById(R.id.view_member_right);
        this.liverArrowImage = (ImageView) findViewById(R.id.view_liver_right);
        this.rightButton = (Button) findViewById(R.id.rightButton);
        this.redDotImage = (ImageView) findViewById(R.id.iv_red_dot);
        this.leftButton = (Button) findViewById(R.id.leftButton);
        this.familyNumText = (TextView) findViewById(R.id.tv_family_num);
        this.liverNumText = (TextView) findViewById(R.id.tv_liver_num);
        this.visitorsLayout = (LinearLayout) findViewById(R.id.family_visitors_layout);
        this.patriarchLayout.setOnClickListener(this);
        this.memberArrowImage.setOnClickListener(this);
        this.medalTopLayout.setOnClickListener(this);
        this.liverLayout.setOnClickListener(this);
        this.memberTopLayout.setOnClickListener(this);
        this.liverArrowImage.setOnClickListener(this);
        this.leftButton.setOnClickListener(this);
        this.inviteLayout.setOnClickListener(this);
        this.tipsLayout.setOnClickListener(this);
        // The two prestige blocks open the weekly and all-time family lists through
        // ProfileNavigator, with "family_list" as the first key.
        findViewById(R.id.llFamilyPrestigeOfTheWeek).setOnClickListener(this);
        findViewById(R.id.llFamilyPrestigeOfTotal).setOnClickListener(this);
    }

    private void showAvatarPicker() {
        this.menuDialog = new CustomizeDialogMenu(this);
        // cameraPhotoPath is the file the camera writes to, and croppedPhotoPath is the file the crop writes to.
        // onActivityResult, cropPhoto and onNetResult all read these two paths later, so the
        // dialog must outlive the camera and crop round trips.
        this.menuDialog.cameraPhotoPath = MediaManager.createPhotoPath();
        this.menuDialog.croppedPhotoPath = MediaManager.createPhotoPath();
        ImageFileHelper.ensureFile(this.menuDialog.croppedPhotoPath);
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem localImageItem = new MenuItem(1, "本地图片");
        MenuItem cameraItem = new MenuItem(2, "手机拍摄");
        menuItems.add(localImageItem);
        menuItems.add(cameraItem);
        this.menuDialog.setMenuItems(menuItems, false);
        this.menuDialog.setTitle("请选择方式");
        this.menuDialog.setOnMenuItemClickListener(new CustomizeDialogMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int index, CustomizeDialogMenu menu, Object item, Object data) {
                // Item 1 opens a system image picker with request 2, and item 2 opens the camera
                // with request 1. onActivityResult passes both results to cropPhoto, so the
                // cropped file is what finally gets uploaded.
                if (index != 1) {
                    if (index == 2) {
                        // Run-time permissions apply from API 23. When the camera check returns
                        // non-zero, the request uses code 1, and onResume opens the camera once
                        // the dialog has closed and the permission is present.
                        if (Build.VERSION.SDK_INT > 22) {
                            if (PermissionChecker2.checkPermission(FamilyInfoDetailActivity.this, "android.permission.CAMERA") != 0) {
                                PermissionChecker2.requestPermissions(FamilyInfoDetailActivity.this, new String[]{"android.permission.CAMERA"}, 1);
                            } else {
                                FamilyInfoDetailActivity activity = FamilyInfoDetailActivity.this;
                                DensityUtils.openCamera(activity, activity.menuDialog.cameraPhotoPath, 1);
                            }
                        } else {
                            FamilyInfoDetailActivity activity = FamilyInfoDetailActivity.this;
                            DensityUtils.openCamera(activity, activity.menuDialog.cameraPhotoPath, 1);
                        }
                    }
                } else {
                    // createChooser lets the user pick which gallery app answers. The chosen image
                    // comes back as intent.getData() under request 2.
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    FamilyInfoDetailActivity activity = FamilyInfoDetailActivity.this;
                    activity.startActivityForResult(Intent.createChooser(intent, activity.getResources().getString(R.string.public_user_head_set_photo)), 2);
                }
            }
        });
        this.menuDialog.show();
    }

    private void showQuitDialog() {
        // Reuses the alert_dialog_layout_giftnum layout with its own title, hint and button text.
        // Confirming hands the typed text, which may be empty, to confirmQuit and then closes the
        // dialog, while the close icon only cancels.
        final Dialog dialog = new Dialog(this, R.style.adDialog);
        dialog.setCanceledOnTouchOutside(true);
        View inflate = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_giftnum, null, false);
        TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
        final EditText et_num = (EditText) inflate.findViewById(R.id.et_num);
        Button btn_ensure = (Button) inflate.findViewById(R.id.btn_ensure);
        ImageView iv_delete = (ImageView) inflate.findViewById(R.id.iv_delete);
        tv_num.setText("退出家族理由");
        et_num.setHint("请输入申请理由");
        // Input type 1 is InputType.TYPE_CLASS_TEXT, so the field accepts free text rather than
        // digits.
        et_num.setInputType(1);
        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = et_num.getText().toString();
                FamilyInfoDetailActivity.this.confirmQuit(reason);
                Dialog reasonDialog = dialog;
                if (reasonDialog != null) {
                    reasonDialog.cancel();
                }
            }
        });
        btn_ensure.setText("提交退出申请");
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog reasonDialog = dialog;
                if (reasonDialog != null) {
                    reasonDialog.cancel();
                }
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * 加载家族信息。
     */
    private void loadFamilyInfo() {
        // Starts RoomActionTask with code 1, the id and familyLoadMode. onNetResult passes code 1
        // replies to handleFamilyInfoResponse with fromCache false, so the invite tip and the
        // close notice may appear.
        showLoading();
        new RoomActionTask(this, 1).startTask(new String[]{familyId, familyLoadMode});
    }

    /**
     * 加载缓存里面关于家族的信息。
     */
    private void loadCachedInfo() {
        // Binds whatever is cached under "famili_info_" + familyId with fromCache true. An empty
        // cache string makes handleFamilyInfoResponse return at once, so a first visit shows the
        // bare layout until the server answers.
        handleFamilyInfoResponse(AppConfig.getString("famili_info_" + familyId, ""), true);
    }

    private void updateRedDot() {
        // The dot starts hidden, and each rule below can only turn it on, never back off, so the
        // order of checks does not change the outcome. For example, 1 pending join plus 0 pending
        // quits gives pendingCount 1 and shows the dot before any other check runs.
        this.redDotImage.setVisibility(View.GONE);
        // Both counters are stored per user under keys prefixed with the current user id, and each
        // defaults to 0 when missing.
        int pendingCount = AppConfig.getInt(UserManager.getInstance().getUserId() + "_joinHandleFamilyNum", 0) + AppConfig.getInt(UserManager.getInstance().getUserId() + "_quitHandleFamilyNum", 0);
        boolean openFamilyShown = PreferenceHelper.getInstance().getBoolean("login_key_user_open_family", false);
        boolean forbiddenShown = PreferenceHelper.getInstance().getBoolean("login_key_user_family_forbidden", false);
        if (pendingCount > 0) {
            this.redDotImage.setVisibility(View.VISIBLE);
        } else {
            // With nothing pending, the dot shows when the open-family prompt has not been seen
            // and join_room_setting has is_show "1", or when the forbidden prompt has not been
            // seen and visitor_forbidden_status is non-empty.
            if (!openFamilyShown) {
                if (!(this.familyInfo == null || this.familyInfo.getJoin_room_setting() == null || !TextUtils.equals(this.familyInfo.getJoin_room_setting().getIs_show(), "1"))) {
                    this.redDotImage.setVisibility(View.VISIBLE);
                }
            }
            if (!forbiddenShown) {
                if (this.familyInfo != null && StringUtil.isNotEmpty(this.familyInfo.getVisitor_forbidden_status())) {
                    this.redDotImage.setVisibility(View.VISIBLE);
                }
            }
        }
        // Members with role "15" or "10" also get the dot until the join-limit prompt flag is set.
        // Non-members get it until the follow prompt flag is set, which showVisitorMenu does each
        // time it opens.
        if (isMember()) {
            if (!PreferenceHelper.getInstance().getBoolean("login_key_user_join_family_limit", false)) {
                if (this.familyInfo != null) {
                    if ("15".equals(this.familyInfo.getRole()) || "10".equals(this.familyInfo.getRole())) {
                        this.redDotImage.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (!PreferenceHelper.getInstance().getBoolean("login_key_family_focus", false)) {
            this.redDotImage.setVisibility(View.VISIBLE);
        }
    }

    private void dismissLoading() {
        // Does nothing when no spinner has been created yet, so onResume and onNetResult can call
        // it unconditionally.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    private boolean isMember() {
        FamilyDetailInfo info = this.familyInfo;
        // Membership rests only on in_family being exactly "1". A null familyInfo, an empty value
        // or any other string counts as not a member.
        return info != null && !StringUtils2.isEmpty(info.getIn_family()) && "1".equals(this.familyInfo.getIn_family());
    }

    private void showApplyDialog() {
        // Prefills the reason by formatting the current user's nickname, or an empty string when
        // it is null, into a template. Confirming passes the edited text to requestJoinFamily,
        // which sends task code 2, and getCurrentUser() is assumed non-null here.
        final Dialog dialog = new Dialog(this, R.style.withBackgroundDialog);
        dialog.setCanceledOnTouchOutside(true);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_appply_reason, null, false);
        TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
        final EditText et_num = (EditText) inflate.findViewById(R.id.et_num);
        Button btn_ensure = (Button) inflate.findViewById(R.id.btn_ensure);
        ImageView iv_delete = (ImageView) inflate.findViewById(R.id.iv_delete);
        tv_num.setText("申请理由");
        et_num.setText(String.format("我是%s，希望能够加入你们的家族。", new Object[]{StringUtils2.nullToEmpty(ApplicationBase.getCurrentUser().getNickname())}));
        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = et_num.getText().toString();
                FamilyInfoDetailActivity.this.requestJoinFamily(reason);
                Dialog reasonDialog = dialog;
                if (reasonDialog != null) {
                    reasonDialog.cancel();
                }
            }
        });
        btn_ensure.setText("提交申请");
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog reasonDialog = dialog;
                if (reasonDialog != null) {
                    reasonDialog.cancel();
                }
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    private void registerFamilyReceiver() {
        // Listens for exactly the two actions FamilyInfoReceiver checks. The receiver lives until
        // onDestroy unregisters it, so broadcasts that arrive while the page is in the background
        // still update familyInfo.
        this.familyReceiver = new FamilyInfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_FAMILY_INFO_UPDATE);
        intentFilter.addAction(BroadcastActions.ACTION_PAGE_EVENT);
        registerReceiver(this.familyReceiver, intentFilter);
    }

    private void updateMyMenusForFamily() {
        // Patches the cached "my_menu_new" JSON, a list of groups of MeMenuBean, so the family
        // entry reads as not joined. In each group only the first item of type "family" changes,
        // because the break leaves only the inner loop. The whole structure is written back even
        // when nothing matched, and an empty cache string skips everything.
        String menuJson = AppConfig.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(menuJson)) {
            ArrayList menuGroups = (ArrayList) this.gson.fromJson(menuJson, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            if (menuGroups != null && menuGroups.size() > 0) {
                for (int i = 0; i < menuGroups.size(); i++) {
                    ArrayList group = (ArrayList) menuGroups.get(i);
                    if (group != null && group.size() > 0) {
                        for (int j = 0; j < group.size(); j++) {
                            MeMenuBean menuBean = (MeMenuBean) group.get(j);
                            if ("family".equals(menuBean.getType())) {
                                menuBean.setSubicon("");
                                menuBean.setSubtext("你还没有加入家族");
                                break;
                            }
                        }
                    }
                }
            }
            AppConfig.putString("my_menu_new", this.gson.toJson(menuGroups));
        }
    }

    private void setupIntroText() {
        FamilyDetailInfo info = this.familyInfo;
        // Only a non-empty introduction reaches the view; an empty one leaves the text the view
        // already shows. The four-argument callback is ignored, and only ACTION_SHOW_ALL from the
        // two-argument one opens the full-text dialog.
        if (!(info == null || !StringUtils2.isNotEmpty(info.getIntroduce()))) {
            this.introTextView.setContent(this.familyInfo.getIntroduce(), new ActionCallback() {
                @Override
                public void onAction(int type, Object data, Object data2, Object data3) {
                }

                @Override
                public void onAction(int type, Object arg) {
                    if (type == MyLinearTextView.ACTION_SHOW_ALL) {
                        FamilyInfoDetailActivity.this.showIntroDialog();
                    }
                }
            });
        }
    }

    private void loadLogo() {
        // Reads familyInfo.getLogo() straight away, so familyInfo must be non-null; each caller
        // checks it first. The logo shows rounded in familyShowImage and is loaded a second time
        // as a bitmap that gets blurred into the header background.
        if (!StringUtils2.isEmpty(this.familyInfo.getLogo())) {
            ImageLoader.getInstance().displayImage(this.familyInfo.getLogo(), this.familyShowImage, this.roundHeadOptions);
            ImageLoader.getInstance().loadImage(this.familyInfo.getLogo(), this.headerOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // The blur is posted to headView so it runs on the main thread, with
                        // radius 50 passed to BitmapUtils.blur. If blurring throws, System.gc() is
                        // requested and the header falls back to a plain gray background; a null
                        // loaded bitmap skips all of this.
                        FamilyInfoDetailActivity.this.headView.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = BitmapUtils.blur(FamilyInfoDetailActivity.this, loadedImage, 50);
                                } catch (Exception ignored) {
                                    System.gc();
                                }
                                if (bitmap != null) {
                                    FamilyInfoDetailActivity.this.headView.setImageBitmap(bitmap);
                                } else {
                                    FamilyInfoDetailActivity.this.headView.setBackgroundColor(NetworkUtils.getColor(R.color.gray));
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 显示家族名称。
     */
    private void showFamilyName() {
        FamilyDetailInfo info = this.familyInfo;
        // An empty or missing name keeps the current title, so a bind without a name, or a
        // receiver update before data exists, does not blank it.
        if (!(info == null || StringUtils2.isEmpty(info.getName()))) {
            this.titleText.setText(this.familyInfo.getName());
        }
    }

    private void showIntroDialog() {
        // Shows the full introduction in a dialog. The edit icon appears only for role "10" or
        // "15" and opens SetFamilyInfoActivity with index 0 and the current text, the same intent
        // the manage menu's item 2 builds.
        final Dialog dialog = new Dialog(this, R.style.withBackgroundDialog);
        dialog.setCanceledOnTouchOutside(true);
        View inflate = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_family_intro, null, false);
        ImageView iv_delete = (ImageView) inflate.findViewById(R.id.iv_delete);
        ImageView iv_edit = (ImageView) inflate.findViewById(R.id.iv_edit);
        TextView tv_intro = (TextView) inflate.findViewById(R.id.tv_intro);
        FamilyDetailInfo info = this.familyInfo;
        if (!(info == null || !StringUtils2.isNotEmpty(info.getIntroduce()))) {
            tv_intro.setText(this.familyInfo.getIntroduce());
        }
        if (StringUtils2.isNotEmpty(this.role)) {
            if ("10".equals(this.role) || "15".equals(this.role)) {
                iv_edit.setVisibility(View.VISIBLE);
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
                        intent.putExtra("familyId", FamilyInfoDetailActivity.this.familyId);
                        intent.putExtra("str_input", FamilyInfoDetailActivity.this.familyInfo.getIntroduce());
                        intent.putExtra("index", 0);
                        FamilyInfoDetailActivity.this.openActivity(intent);
                    }
                });
            } else {
                iv_edit.setVisibility(View.GONE);
            }
        } else {
            iv_edit.setVisibility(View.GONE);
        }
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog introDialog = dialog;
                if (introDialog != null) {
                    introDialog.cancel();
                }
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    private void showLoading() {
        // One spinner object is reused for the activity's life. setupView runs before each show,
        // so repeated calls re-show the same dialog instead of creating new ones, and onDestroy
        // cancels it and drops the reference.
        if (this.loadingDialog == null) {
            this.loadingDialog = new CustomizecLoadingProgress(this);
        }
        this.loadingDialog.setupView();
        this.loadingDialog.showProgress();
    }

    /**
     * Builds the manage menu from role. Role "0" and role "5" share one list, "10" adds review,
     * intro and join-limit items, and "15" also gets logo, name and dissolve items. An empty role
     * shows nothing, and any other role shows an empty list. pick, the menu id of an item picked on the
     * settings page, runs that item at once without showing the menu (0 shows it).
     */
    private void showManageMenu(int pick) {
        // role is copied from familyInfo in bindFamilyInfo, so before any bind this method does
        // nothing, even when a pick was passed from the settings page.
        if (StringUtils2.isNotEmpty(this.role)) {
            CustomObdarioListDialogs customerMweiDialog = new CustomObdarioListDialogs(this);
            List<ListDialogBean> arrayList = new ArrayList<>();
            if ("0".equals(this.role) || "5".equals(this.role)) {
                ListDialogBean quitItem = new ListDialogBean(1, "退出家族");
                ListDialogBean reportItem = new ListDialogBean(10, "举报");
                ListDialogBean cancelItem = new ListDialogBean(6, "取消");
                arrayList.add(quitItem);
                arrayList.add(reportItem);
                arrayList.add(cancelItem);
            } else if ("10".equals(this.role)) {
                ListDialogBean reviewItem = new ListDialogBean(7, "申请审核");
                ListDialogBean editIntroItem = new ListDialogBean(2, "编辑家族宣言");
                ListDialogBean joinLimitItem = new ListDialogBean(9, "更改家族加入条件");
                ListDialogBean quitItem = new ListDialogBean(1, "退出家族");
                ListDialogBean reportItem = new ListDialogBean(10, "举报");
                ListDialogBean cancelItem = new ListDialogBean(6, "取消");
                arrayList.add(reviewItem);
                arrayList.add(editIntroItem);
                arrayList.add(joinLimitItem);
                arrayList.add(quitItem);
                arrayList.add(reportItem);
                arrayList.add(cancelItem);
            } else if ("15".equals(this.role)) {
                ListDialogBean reviewItem = new ListDialogBean(7, "申请审核");
                ListDialogBean editIntroItem = new ListDialogBean(2, "编辑家族宣言");
                ListDialogBean changeLogoItem = new ListDialogBean(3, "更改家族图章");
                ListDialogBean changeNameItem = new ListDialogBean(4, "更改家族名称");
                ListDialogBean joinLimitItem = new ListDialogBean(9, "更改家族加入条件");
                ListDialogBean dissolveItem = new ListDialogBean(5, "解散家族");
                ListDialogBean reportItem = new ListDialogBean(10, "举报");
                ListDialogBean cancelItem = new ListDialogBean(6, "取消");
                arrayList.add(reviewItem);
                arrayList.add(editIntroItem);
                arrayList.add(changeLogoItem);
                arrayList.add(changeNameItem);
                arrayList.add(joinLimitItem);
                arrayList.add(dissolveItem);
                arrayList.add(reportItem);
                arrayList.add(cancelItem);
            }
            customerMweiDialog.setItems(arrayList);
            customerMweiDialog.setListTitle("更多操作");
            ItemBinder.OnItemClickListener<ListDialogBean> manageListener;
            customerMweiDialog.setOnItemClickListener(manageListener = new ItemBinder.OnItemClickListener<ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBean listDialogBean) {
                    // Menu ids map to the same action whichever role built the list: 10 reports, 9
                    // opens the join-limit page, 7 opens the apply list, and 6 hits the default
                    // branch and does nothing here.
                    switch (listDialogBean.getMenuId()) {
                        case 1:
                            // Role "0" calls confirmQuit with an empty reason without asking for
                            // one. Roles "5", "10" and "15" first type a reason in showQuitDialog.
                            if ("0".equals(FamilyInfoDetailActivity.this.role)) {
                                FamilyInfoDetailActivity.this.confirmQuit("");
                                return;
                            } else {
                                FamilyInfoDetailActivity.this.showQuitDialog();
                                return;
                            }
                        case 2:
                            Intent editIntroIntent = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
                            editIntroIntent.putExtra("familyId", FamilyInfoDetailActivity.this.familyId);
                            editIntroIntent.putExtra("str_input", FamilyInfoDetailActivity.this.familyInfo.getIntroduce());
                            editIntroIntent.putExtra("index", 0);
                            FamilyInfoDetailActivity.this.openActivity(editIntroIntent);
                            return;
                        case 3:
                            AlbumLauncher.openAlbum(FamilyInfoDetailActivity.this, true, true);
                            return;
                        case 4:
                            Intent editNameIntent = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
                            editNameIntent.putExtra("familyId", FamilyInfoDetailActivity.this.familyId);
                            editNameIntent.putExtra("str_input", FamilyInfoDetailActivity.this.familyInfo.getName());
                            editNameIntent.putExtra("index", 1);
                            FamilyInfoDetailActivity.this.openActivity(editNameIntent);
                            return;
                        case 5:
                            // Dissolving goes through SetFamilyInfoActivity with index 2 and no
                            // "str_input" extra, unlike the name and introduction edits.
                            Intent dissolveIntent = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
                            dissolveIntent.putExtra("familyId", FamilyInfoDetailActivity.this.familyId);
                            dissolveIntent.putExtra("index", 2);
                            FamilyInfoDetailActivity.this.openActivity(dissolveIntent);
                            return;
                        case 7:
                            Intent applyListIntent = new Intent(FamilyInfoDetailActivity.this, ApplyListActivity.class);
                            FamilyInfoDetailActivity.this.startActivity(applyListIntent);
                            return;
                        case 8:
                            if (FamilyInfoDetailActivity.this.menuToggled) {
                                FamilyInfoDetailActivity.this.menuToggled = false;
                                return;
                            } else {
                                FamilyInfoDetailActivity.this.menuToggled = true;
                                return;
                            }
                        case 9:
                            Intent joinLimitIntent = new Intent(FamilyInfoDetailActivity.this, ApplyLimit4FamilyActivity.class);
                            joinLimitIntent.putExtra("familyId", FamilyInfoDetailActivity.this.familyId);
                            FamilyInfoDetailActivity.this.startActivity(joinLimitIntent);
                            return;
                        case 10:
                            FamilyInfoDetailActivity.this.reportFamily();
                            return;
                        default:
                            return;
                    }
                }
            });
            // an item picked on the settings page runs as the menu's item does
            for (ListDialogBean item : arrayList) {
                // A pick that is not in this role's list falls through and shows the menu. A match
                // calls the listener with a null view, which the listener never reads.
                if (item.getMenuId() == pick) {
                    manageListener.OnItemClick(null, item);
                    return;
                }
            }
            customerMweiDialog.show();
        }
    }

    /**
     * 加载游客更多操作
     */
    private void showVisitorMenu() {
        CustomObdarioListDialogs customerMweiDialog = new CustomObdarioListDialogs(this);
        List<ListDialogBean> arrayList = new ArrayList<>();
        ListDialogBean reportItem = new ListDialogBean(1, "举报");
        ListDialogBean cancelItem = new ListDialogBean(2, "取消");
        // The follow item comes first, and its label follows followStatus. Picking it asks the
        // presenter for "2" when already following and "1" otherwise, and followStatus itself
        // changes only when onFollowSuccess runs.
        ListDialogBean followItem = new ListDialogBean(3, "1".equals(this.followStatus) ? "取消关注" : "关注");
        arrayList.add(followItem);
        arrayList.add(reportItem);
        arrayList.add(cancelItem);
        customerMweiDialog.setItems(arrayList);
        customerMweiDialog.setListTitle("更多操作");
        customerMweiDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBean listDialogBean) {
                int menuId = listDialogBean.getMenuId();
                if (menuId != 1) {
                    if (menuId == 3 && FamilyInfoDetailActivity.this.presenter != null) {
                        FamilyInfoDetailActivity.this.presenter.changeFollow(FamilyInfoDetailActivity.this.familyId,
                                "1".equals(FamilyInfoDetailActivity.this.followStatus) ? "2" : "1");
                        return;
                    }
                    return;
                }
                FamilyInfoDetailActivity.this.reportFamily();
            }
        });
        customerMweiDialog.show();
        // Opening this menu marks the follow prompt as seen, and updateRedDot then recomputes, so
        // that reason for the dot no longer applies.
        PreferenceHelper.getInstance().putBoolean("login_key_family_focus", true);
        updateRedDot();
    }

    /**
     * 刷新主播列表
     */
    public void refreshLiverList() {
        // The first call finds the list view, builds an adapter over liverMembers and attaches it;
        // later calls only notify. Because the adapter holds liverMembers itself, callers must
        // change that list in place before calling.
        if (this.liverMemberList == null || this.liverMemberAdapter == null) {
            this.liverMemberList = (HorizontalListView) findViewById(R.id.view_liver_meneber);
            this.liverMemberAdapter = new FamilyMemberAdapter(this, this.liverMembers, 1);
            this.liverMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ArrayList<FamilyMember> members = FamilyInfoDetailActivity.this.liverMembers;
                    if (members != null) {
                        FamilyMember familyMember = null;
                        // A position outside the list throws inside the try and leaves
                        // familyMember null, so a stale click does nothing. Any valid member opens
                        // UserInfoDetailActivity with that user id.
                        try {
                            familyMember = members.get(position);
                        } catch (Exception ignored) {
                        }
                        if (familyMember != null) {
                            if (ApplicationBase.getCurrentUser() != null && StringUtils2.isNotEmpty(ApplicationBase.getCurrentUser().getUserid()) && ApplicationBase.getCurrentUser().getUserid().equals(familyMember.getUserid())) {
                                Intent intent = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
                                intent.putExtra("userid", familyMember.getUserid());
                                FamilyInfoDetailActivity.this.openActivity(intent);
                            } else {
                                Intent intent = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
                                intent.putExtra("userid", familyMember.getUserid());
                                FamilyInfoDetailActivity.this.openActivity(intent);
                            }
                        }
                    }
                }
            });
            this.liverMemberList.setAdapter(this.liverMemberAdapter);
            return;
        }
        this.liverMemberAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新成员列表。
     */
    public void refreshMemberList() {
        // Same lazy pattern for the member strip. The first call binds the adapter to
        // familyMembers and later calls notify, so bindFamilyInfo refills that list before
        // calling.
        if (this.familyMemberList == null || this.familyMemberAdapter == null) {
            this.familyMemberList = (HorizontalListView) findViewById(R.id.view_family_meneber);
            this.familyMemberAdapter = new FamilyMemberAdapter(this, this.familyMembers);
            this.familyMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ArrayList<FamilyMember> members = FamilyInfoDetailActivity.this.familyMembers;
                    if (members != null) {
                        FamilyMember familyMember = null;
                        try {
                            // An out-of-range position is caught and ignored. Any valid member
                            // opens UserInfoDetailActivity with its user id.
                            familyMember = members.get(position);
                        } catch (Exception ignored) {
                        }
                        if (familyMember != null) {
                            if (ApplicationBase.getCurrentUser() != null && StringUtils2.isNotEmpty(ApplicationBase.getCurrentUser().getUserid()) && ApplicationBase.getCurrentUser().getUserid().equals(familyMember.getUserid())) {
                                Intent intent = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
                                intent.putExtra("userid", familyMember.getUserid());
                                FamilyInfoDetailActivity.this.openActivity(intent);
                            } else {
                                Intent intent = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
                                intent.putExtra("userid", familyMember.getUserid());
                                FamilyInfoDetailActivity.this.openActivity(intent);
                            }
                        }
                    }
                }
            });
            this.familyMemberList.setAdapter(this.familyMemberAdapter);
            return;
        }
        this.familyMemberAdapter.notifyDataSetChanged();
    }

    public void adjustTitleBarHeight() {
        // On API 19 and up, the nav bar grows by the status bar height and the header frame by
        // that height plus 80 pixels, and width -1 is MATCH_PARENT. The heights are added to the
        // current values, so each extra call grows them again; onCreate calls this once.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.navBar);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.height += DensityUtils.getStatusBarHeight();
            layoutParams.width = -1;
            relativeLayout.setLayoutParams(layoutParams);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_head);
            LinearLayout.LayoutParams headLayoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            headLayoutParams.height += DensityUtils.getStatusBarHeight() + 80;
            headLayoutParams.width = -1;
            frameLayout.setLayoutParams(headLayoutParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A RESULT_OK (-1) reply from the settings page returns early here, so
        // super.onActivityResult is not called for it. The picked menu id, or 0 when missing, goes
        // to showManageMenu.
        if (requestCode == FamilySettingActivity.REQUEST_MANAGE && resultCode == -1 && intent != null) {
            showManageMenu(intent.getIntExtra(FamilySettingActivity.KEY_MENU_ID, 0));
            return;
        }
        // Request 188 is read as a PictureSelector result. Only the first item is used, its path
        // must be non-empty, and the cut path is what gets uploaded.
        if (-1 == resultCode && 188 == requestCode) {
            List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(intent);
            if (!CollectionUtils.isEmpty(obtainMultipleResult)) {
                if (!StringUtil.isEmpty(obtainMultipleResult.get(0).getPath())) {
                    uploadFamilyLogo(FileHelper.getPathFromUri(this, Uri.fromFile(new File(obtainMultipleResult.get(0).getCutPath()))));
                    return;
                }
                return;
            }
            return;
        } else if (resultCode != 0) {
            try {
                if (requestCode == 1) {
                    cropPhoto(Uri.fromFile(new File(this.menuDialog.cameraPhotoPath)));
                } else if (requestCode == 3) {
                    if (intent != null && !StringUtils2.isEmpty(this.menuDialog.croppedPhotoPath)) {
                        uploadFamilyLogo(FileHelper.getPathFromUri(this, Uri.fromFile(new File(this.menuDialog.croppedPhotoPath))));
                    }
                } else if (requestCode == 2 && intent != null) {
                    cropPhoto(intent.getData());
                }
            } catch (Exception ignored) {
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join:
                if (this.presenter != null) {
                    // The presenter answers on onCheckJoinFamily, which opens the reason dialog,
                    // or on showError, which may show a recommendation instead. A null id is sent
                    // as an empty string.
                    this.presenter.checkJoin(StringUtils2.nullToEmpty(this.familyId));
                    return;
                }
                return;
            case R.id.enter_chat:
                if (!(this.familyInfo == null || !StringUtils2.isNotEmpty(this.familyInfo.getMessageroomid()))) {
                    Intent chatIntent = new Intent(this, ChatRoomChatActivity.class);
                    chatIntent.putExtra("room_id", this.familyInfo.getMessageroomid());
                    startActivity(chatIntent);
                    return;
                }
                return;
            case R.id.family_visitors_layout:
                FamilyDetailInfo roomInfo = this.familyInfo;
                if (roomInfo != null) {
                    // Opens the family's chat room with its message room id, id, name and logo; it
                    // does nothing until familyInfo has parsed.
                    ChatRoomManager.getInstance().openChatRoom(this, roomInfo.getMessageroomid(), this.familyInfo.getId(), this.familyInfo.getName(), this.familyInfo.getLogo(), 0, true);
                    return;
                }
                return;
            case R.id.layout_tips:
                // Tapping the tip, or the invite entry below, stores family_invite_tips.
                // bindFamilyInfo checks that flag to keep the tip hidden on later visits.
                AppConfig.putBoolean("family_invite_tips", true);
                this.tipsLayout.setVisibility(View.GONE);
                return;
            case R.id.leftButton:
                finish();
                return;
            case R.id.llFamilyPrestigeOfTheWeek:
                ProfileNavigator.navigate(this, "family_list", "family_list_week");
                return;
            case R.id.llFamilyPrestigeOfTotal:
                ProfileNavigator.navigate(this, "family_list", "family_list_all");
                return;
            case R.id.ll_invite:
                if (this.familyInfo != null) {
                    Intent shareIntent = new Intent(this, FamilyShareActivity.class);
                    // The share page gets the three share payloads straight from familyInfo plus
                    // the id. Opening it also dismisses the invite tip for good.
                    shareIntent.putExtra("shareEntity_weixin", this.familyInfo.getShare_weixin());
                    shareIntent.putExtra("share_obdario_friend", this.familyInfo.getShare_obdario_friend());
                    shareIntent.putExtra("share_obdario_public", this.familyInfo.getShare_obdario_public());
                    shareIntent.putExtra("familyId", this.familyId);
                    startActivity(shareIntent);
                    this.tipsLayout.setVisibility(View.GONE);
                    AppConfig.putBoolean("family_invite_tips", true);
                    return;
                }
                return;
            case R.id.ll_signin:
                signIn();
                return;
            case R.id.rightButton:
                if (this.familyInfo != null) {
                    // Members open FamilySettingActivity for a result with a bean copied from
                    // familyInfo, and its reply reaches onActivityResult as REQUEST_MANAGE.
                    // Non-members get the visitor menu instead, and with no data the button does
                    // nothing.
                    if (isMember()) {
                        FamilySettingActivity.FamilySettingBean familySettingBean = new FamilySettingActivity.FamilySettingBean();
                        familySettingBean.setFamilyId(this.familyInfo.getId());
                        familySettingBean.setRole(this.role);
                        familySettingBean.setRoomid(this.familyInfo.getMessageroomid());
                        familySettingBean.setFamilyName(this.familyInfo.getName());
                        familySettingBean.setQuit_family_dialog(this.familyInfo.getQuit_family_dialog());
                        familySettingBean.setIntroduce(this.familyInfo.getIntroduce());
                        familySettingBean.setIs_stranger(this.familyInfo.getIs_stranger());
                        familySettingBean.setJoin_room_setting(this.familyInfo.getJoin_room_setting());
                        familySettingBean.setVisitor_forbidden_status(this.familyInfo.getVisitor_forbidden_status());
                        familySettingBean.setForbiddenPopup(this.familyInfo.getForbidden_popo());
                        Intent settingIntent = new Intent(this, FamilySettingActivity.class);
                        settingIntent.putExtra("KEY_FAMILYSETTINGBEAN", familySettingBean);
                        startActivityForResult(settingIntent, FamilySettingActivity.REQUEST_MANAGE);
                        return;
                    }
                    showVisitorMenu();
                    return;
                } else {
                    return;
                }
            case R.id.rl_family_head_info:
                FamilyDetailInfo headInfo = this.familyInfo;
                if (headInfo != null) {
                    PatriarchInfo patriarch = headInfo.getPatriarch();
                    if (patriarch != null) {
                        Intent profileIntent = new Intent(this, UserInfoDetailActivity.class);
                        // Opens the patriarch's profile. A family without patriarch data ignores
                        // the tap.
                        profileIntent.putExtra("userid", patriarch.getUserid());
                        openActivity(profileIntent);
                        return;
                    }
                    return;
                }
                return;
            case R.id.rl_liver_layout:
            case R.id.view_liver_right:
                if (this.familyInfo != null) {
                    Intent liverIntent = new Intent(this, FamilyLiverListActivity.class);
                    liverIntent.putExtra("familyId", this.familyId);
                    startActivity(liverIntent);
                    return;
                }
                return;
            case R.id.rl_medal_top:
                if (this.familyInfo != null) {
                    // Medal page style "2" from ApplicationBase.getAfterBean() picks
                    // GetMedalListNewActivity, which also receives the level icon. Otherwise the
                    // older list opens, and both get index 1.
                    if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                        Intent newMedalIntent = new Intent(this, GetMedalListNewActivity.class);
                        newMedalIntent.putExtra("familyId", this.familyId);
                        newMedalIntent.putExtra("KEY_SHOWNAME", this.familyInfo.getLevel_icon());
                        newMedalIntent.putExtra("familyName", this.familyInfo.getName());
                        newMedalIntent.putExtra("index", 1);
                        startActivity(newMedalIntent);
                        return;
                    }
                    Intent medalIntent = new Intent(this, GetMedalListActivity.class);
                    medalIntent.putExtra("familyId", this.familyId);
                    medalIntent.putExtra("familyName", this.familyInfo.getName());
                    medalIntent.putExtra("index", 1);
                    startActivity(medalIntent);
                    return;
                }
                return;
            case R.id.rl_member_top:
            case R.id.view_member_right:
                if (this.familyInfo != null) {
                    Intent memberIntent = new Intent(this, MemberUserListActivity.class);
                    // The member list gets the current role, so what it allows follows the same
                    // role string that builds the manage menu.
                    memberIntent.putExtra("familyId", this.familyId);
                    memberIntent.putExtra("role", this.role);
                    startActivity(memberIntent);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate, while defaultSetupEnabled is set after it; both are
        // BaseActivity fields.
        this.initFullStatusBar = false;
        super.onCreate(bundle);
        defaultSetupEnabled = false;
        setContentView(R.layout.activity_familyinfo_detail);
        ActivityHelper.setup(this);
        // The returned object is not stored. The presenter field is filled only through
        // setPresenter.
        new FamilyInfoPresenter(this);
        Intent intent = getIntent();
        this.indexFrom = intent.getIntExtra("indexFrom", -1);
        this.familyId = intent.getStringExtra("familyId");
        this.joinFamilyFlag = intent.getStringExtra("joinfamily");
        // Without a "familyId" extra, the id comes from the "id" query of the launch uri. A
        // failure while reading it is ignored, leaving the id null.
        if (StringUtils2.isEmpty(this.familyId)) {
            Uri data = intent.getData();
            if (data != null) {
                try {
                    this.familyId = data.getQueryParameter("id");
                } catch (Exception ignored) {
                }
            }
        }
        BlogCacheLoader blogCacheLoader = new BlogCacheLoader();
        this.vipImageMap = blogCacheLoader.getVipImages();
        this.nestedVipImageMap = blogCacheLoader.getVipImageGroups();
        // initView must run before loadCachedInfo, because binding writes into the views it looks
        // up. The cached bind then fills the page before the network reply, and the receiver is
        // registered before any task starts.
        initView();
        adjustTitleBarHeight();
        loadCachedInfo();
        registerFamilyReceiver();
        // "1" runs the join check first, whose success calls loadFamilyInfo. Every other value
        // loads the family straight away.
        if ("1".equals(this.joinFamilyFlag)) {
            checkJoinFamily();
        } else {
            loadFamilyInfo();
        }
        AppConfig.putBoolean("is_family_list_refresh", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling can throw if the window is already gone, so it is wrapped; the reference is
        // then dropped so a late dismissLoading does nothing.
        if (this.loadingDialog != null) {
            try {
                this.loadingDialog.cancel();
            } catch (Exception ignored) {
            }
            this.loadingDialog = null;
        }
        this.familyInfo = null;
        // Unregistered only when registered, keeping the pair from onCreate balanced; the null
        // check stops a second onDestroy pass from unregistering twice.
        if (this.familyReceiver != null) {
            unregisterReceiver(this.familyReceiver);
            this.familyReceiver = null;
        }
        this.vipImageMap = null;
        this.nestedVipImageMap = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. The first back press finishes the page and returns false,
        // while repeated back events and all other keys go to the base class.
        if (keyCode != 4 || keyEvent.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        finish();
        return false;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        String code = eventMessage.getCode();
        int eventIndex = -1;
        // The hash check only narrows the candidates, and equals confirms the exact code. The
        // result is 0 for EVENT_CODE_0042, 1 for EVENT_CODE_0084, 2 for EVENT_CODE_0098 and -1 for
        // anything else, which falls through doing nothing.
        int hashCode = code.hashCode();
        if (hashCode != -1593872373) {
            if (hashCode != -1593872247) {
                if (hashCode == -1593872212 && code.equals("EVENT_CODE_0098")) {
                    eventIndex = 2;
                }
            } else if (code.equals("EVENT_CODE_0084")) {
                eventIndex = 1;
            }
        } else if (code.equals("EVENT_CODE_0042")) {
            eventIndex = 0;
        }
        if (eventIndex != 0) {
            if (eventIndex != 1) {
                // EVENT_CODE_0098 carries a FamilySettingBean. For this family it copies the
                // visitor forbidden status into familyInfo and rewrites the cache without
                // rebinding the views.
                if (eventIndex == 2 && (eventMessage.getData() instanceof FamilySettingActivity.FamilySettingBean) && this.familyInfo != null && StringUtil.isNotEmpty(this.familyId)) {
                    FamilySettingActivity.FamilySettingBean familySettingBean = (FamilySettingActivity.FamilySettingBean) eventMessage.getData();
                    if (this.familyId.equals(familySettingBean.getFamilyId())) {
                        this.familyInfo.setVisitor_forbidden_status(familySettingBean.getVisitor_forbidden_status());
                        // The cache is rebuilt in the shape handleFamilyInfoResponse expects,
                        // errno 0 around data. It has no is_follow, so a later cached bind leaves
                        // followStatus as it was.
                        String cacheJson = "{ \"errno\":0,\"data\":" + new GsonParse().toJson(this.familyInfo) + "}";
                        AppConfig.putString("famili_info_" + this.familyId, cacheJson);
                    }
                }
            } else if ((eventMessage.getData() instanceof String) && this.familyInfo != null && StringUtil.isNotEmpty(this.familyId)) {
                try {
                    // EVENT_CODE_0084 carries a JSON string with a status and a family id. A match
                    // sets is_stranger and rewrites the cache in the same wrapper, and a malformed
                    // string only prints the stack trace.
                    JSONObject settingJson = new JSONObject((String) eventMessage.getData());
                    String status = settingJson.optString("family_setting_status_key");
                    String settingFamilyId = settingJson.optString("family_setting_family_id_key");
                    if (this.familyId.equals(settingFamilyId)) {
                        this.familyInfo.setIs_stranger(status);
                        String cacheJson = "{ \"errno\":0,\"data\":" + new GsonParse().toJson(this.familyInfo) + "}";
                        AppConfig.putString("famili_info_" + this.familyId, cacheJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // EVENT_CODE_0042 carries the new logo url. It updates familyInfo and the current
            // user's family logo, then reloads both logo views through loadLogo.
            String logo = (String) eventMessage.getData();
            if (this.familyInfo != null && StringUtils2.isNotEmpty(logo)) {
                this.familyInfo.setLogo(logo);
                if (ApplicationBase.getCurrentUser().getFamily() != null) {
                    ApplicationBase.getCurrentUser().getFamily().setLogo(this.familyInfo.getLogo());
                }
                loadLogo();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is kept; onResume checks the permission again itself, so the grant
        // results are not read.
        this.pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any spinner left from an earlier task is dismissed on each resume.
        dismissLoading();
        int requestCode = this.pendingPermissionRequest;
        // With the camera request pending, the camera opens if the permission is now granted;
        // otherwise a tip asks the user to enable it in settings, again with code 1.
        if (requestCode == 1) {
            if (PermissionChecker2.checkPermission(this, "android.permission.CAMERA") == 0) {
                DensityUtils.openCamera(this, this.menuDialog.cameraPhotoPath, 1);
            } else {
                PermissionChecker2.requestWithTip(this, 1, "云朵需要获取照相机权限，才能拍照。\n\n请在设置-应用-云朵-权限中开启相关权限", new String[]{"android.permission.CAMERA"});
            }
        }
        this.pendingPermissionRequest = -1;
        // The red dot is recomputed on every resume, so flags changed on other pages take effect
        // on return.
        updateRedDot();
    }

    /**
     * Pushes familyInfo into every section of the page, and a null familyInfo makes it a no-op.
     * fromCache is true for the cached bind and false for a server reply, and it only suppresses
     * the invite tip and the close-notice toast. Empty fields leave their views unchanged, so a
     * fresh bind layers over the cached one instead of resetting it.
     */
    private void bindFamilyInfo(boolean fromCache) {
        FamilyDetailInfo info = this.familyInfo;
        if (info != null) {
            this.role = info.getRole();
            showFamilyName();
            if (!StringUtils2.isEmpty(this.familyInfo.getId())) {
                this.familyIdText.setText("家族ID：" + this.familyInfo.getId());
            }
            loadLogo();
            setupIntroText();
            PrestigeInfo prestige = this.familyInfo.getPrestige();
            if (prestige != null) {
                if (StringUtils2.isNotEmpty(this.familyInfo.getLevel_icon())) {
                    ImageLoader.getInstance().displayImage(this.familyInfo.getLevel_icon(), this.familyLevelImage, this.plainImageOptions);
                }
                // Values are parsed as longs and turned into a percentage: index 350 of next 1000
                // gives 350 * 100 / 1000 = 35. Multiplying before dividing keeps precision, and a
                // next_value of 0 or less skips both the bar and the text, which avoids dividing
                // by zero.
                long indexValue = StringUtils2.parseLong(prestige.getIndex_value());
                long nextValue = StringUtils2.parseLong(prestige.getNext_value());
                if (nextValue > 0) {
                    this.prestigeProgress.setProgress((int) ((indexValue * 100) / nextValue));
                    this.prestigeCenterText.setText(indexValue + "/" + nextValue);
                }
                if (StringUtils2.isNotEmpty(prestige.getIndex_level())) {
                    this.prestigeLeftText.setText("LV" + prestige.getIndex_level());
                    // Level 20 or more adds the yellow circle border; lower levels keep whatever
                    // background is already set.
                    if (StringUtils2.parseInt(prestige.getIndex_level()) >= 20) {
                        this.familyShowCircleImage.setBackground(NetworkUtils.getDrawable(R.drawable.circle_yellow_border));
                    }
                }
                if (StringUtils2.isNotEmpty(prestige.getNext_level())) {
                    this.prestigeRightText.setText("LV" + prestige.getNext_level());
                }
                if (StringUtils2.isNotEmpty(prestige.getWeek_ranking())) {
                    this.weekRankText.setText("第" + prestige.getWeek_ranking() + "名");
                }
                if (StringUtils2.isNotEmpty(prestige.getSum_ranking())) {
                    this.totalRankText.setText("第" + prestige.getSum_ranking() + "名");
                }
            }
            PatriarchInfo patriarch = this.familyInfo.getPatriarch();
            if (patriarch != null) {
                if (StringUtils2.isNotEmpty(patriarch.getAvatar())) {
                    ImageLoader.getInstance().displayImage(patriarch.getAvatar(), this.patriarchAvatarView.getAvatarView(), this.squareHeadOptions);
                }
                // The frame loads with both frame fields whether they are empty or not, and
                // "member_user" is passed as given.
                AvatarFrameManager.getInstance().loadFrame(patriarch.getAvatar_frame_image(), patriarch.getAvatar_frame_image_anim(), this.patriarchAvatarView, "member_user");
                if (StringUtils2.isNotEmpty(patriarch.getNickname())) {
                    this.patriarchNameText.setText(patriarch.getNickname());
                }
                CommonUtils.showNobleIcon(this, this.nobleImage, patriarch.getNobility_level());
                MeLevelHelper.getInstance().showSuperNumLevel(patriarch.getSuper_num_level(), this.superNumImage);
                // Gender "2" picks the female icon resource; an empty value or any other value
                // picks the male one.
                if (StringUtils2.isEmpty(patriarch.getGender()) || !"2".equals(patriarch.getGender())) {
                    this.genderLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                } else {
                    this.genderLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                }
                if (!StringUtils2.isEmpty(patriarch.getAge())) {
                    this.ageText.setText(patriarch.getAge());
                }
                // The level icon shows only when the level is non-empty and not "0" and an icon
                // url exists.
                if (!(StringUtils2.isEmpty(patriarch.getXingguang_level()) || "0".equals(patriarch.getXingguang_level()) || StringUtils2.isEmpty(patriarch.getXingguang_icon()))) {
                    ImageLoader.getInstance().displayImage(patriarch.getXingguang_icon(), this.liveLevelImage, this.plainImageOptions);
                }
                if (!StringUtils2.isEmpty(patriarch.getTuhao_honor())) {
                    ImageLoader.getInstance().displayImage(patriarch.getTuhao_honor(), this.charmLevelImage, this.plainImageOptions);
                }
            }
            // index is reused below as the medal loop counter.
            int index = 0;
            if (this.familyInfo.getMember_list() != null) {
                int memberCount = this.familyInfo.getMember_list().size();
                // The count text uses member_num from the server, while the strip shows
                // member_list, so the two numbers can differ. An empty list hides the strip only
                // if it was created by an earlier bind.
                this.familyNumText.setText("(" + this.familyInfo.getMember_num() + ")");
                if (memberCount > 0) {
                    this.familyMembers.clear();
                    this.familyMembers.addAll(this.familyInfo.getMember_list());
                    refreshMemberList();
                    this.familyMemberList.setVisibility(View.VISIBLE);
                } else {
                    HorizontalListView memberListView = this.familyMemberList;
                    if (memberListView != null) {
                        memberListView.setVisibility(View.GONE);
                    }
                }
            }
            if (this.familyInfo.getLiver_list() != null) {
                int liverCount = this.familyInfo.getLiver_list().size();
                // Same rules for hosts: the count comes from liver_num, and the strip is built on
                // first use from liverMembers.
                this.liverNumText.setText("(" + this.familyInfo.getLiver_num() + ")");
                if (liverCount > 0) {
                    this.liverMembers.clear();
                    this.liverMembers.addAll(this.familyInfo.getLiver_list());
                    refreshLiverList();
                    this.liverMemberList.setVisibility(View.VISIBLE);
                } else {
                    HorizontalListView liverListView = this.liverMemberList;
                    if (liverListView != null) {
                        liverListView.setVisibility(View.GONE);
                    }
                }
            }
            ArrayList<MedalEntity> medal_list = this.familyInfo.getMedal_list();
            ArrayList<MedalEntity> ownedMedals = new ArrayList<>();
            if (medal_list != null) {
                int medalCount = medal_list.size();
                if (medalCount > 0) {
                    // ownedCount counts every medal whose is_own is "1". ownedMedals collects
                    // those only when the viewer's family id is non-empty and differs from this
                    // family.
                    int ownedCount = 0;
                    while (index < medalCount) {
                        MedalEntity medalEntity = medal_list.get(index);
                        if ("1".equals(medalEntity.getIs_own())) {
                            ownedCount++;
                            UserInfo currentUser = ApplicationBase.userInfo;
                            if (currentUser != null && currentUser.getFamily() != null && !StringUtils2.isEmpty(ApplicationBase.userInfo.getFamily().getId()) && !ApplicationBase.userInfo.getFamily().getId().equals(this.familyInfo.getId())) {
                                ownedMedals.add(medalEntity);
                            }
                        }
                        index++;
                    }
                    // For example, 10 medals with 3 owned and medal_num "10" show "(3/10)". A
                    // viewer from another family then sees just the 3 owned medals, while a viewer
                    // of this family or with no family id sees all 10.
                    this.medalNumText.setText("(" + ownedCount + "/" + this.familyInfo.getMedal_num() + ")");
                    this.medalLayout = new UserMedalLayout(this);
                    this.medalLayout.setSource(1, this.familyId);
                    this.medalLayout.setFamilyName(this.familyInfo.getName());
                    this.medalLayout.getContentView();
                    UserInfo layoutUser = ApplicationBase.userInfo;
                    if (layoutUser == null || layoutUser.getFamily() == null || this.familyInfo == null || StringUtils2.isEmpty(ApplicationBase.userInfo.getFamily().getId()) || ApplicationBase.userInfo.getFamily().getId().equals(this.familyInfo.getId())) {
                        this.medalLayout.setMedals(medal_list);
                    } else {
                        this.medalLayout.setMedals(ownedMedals);
                    }
                    LinearLayout medalBox = this.medalListBox;
                    if (medalBox != null) {
                        medalBox.removeAllViews();
                        this.medalListBox.addView(this.medalLayout.getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        this.medalListBox.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    this.medalTopLayout.setVisibility(View.VISIBLE);
                    this.medalContentLayout.setVisibility(View.VISIBLE);
                    UserInfo visibilityUser = ApplicationBase.userInfo;
                    // The total row hides only for a viewer from another family who owns none of
                    // the medals. An empty or missing medal list hides it as well.
                    if (visibilityUser == null || visibilityUser.getFamily() == null || StringUtils2.isEmpty(ApplicationBase.userInfo.getFamily().getId()) || ApplicationBase.userInfo.getFamily().getId().equals(this.familyInfo.getId())) {
                        this.medalTotalLayout.setVisibility(View.VISIBLE);
                    } else if (ownedCount <= 0) {
                        this.medalTotalLayout.setVisibility(View.GONE);
                    } else {
                        this.medalTotalLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.medalTotalLayout.setVisibility(View.GONE);
                }
            } else {
                this.medalTotalLayout.setVisibility(View.GONE);
            }
            if (isMember()) {
                this.signInInviteLayout.setVisibility(View.VISIBLE);
                this.joinLayout.setVisibility(View.GONE);
                this.rightButton.setVisibility(View.VISIBLE);
                this.rightButton.setText("设置");
                // The invite tip shows only after a fresh load and only until it has been
                // dismissed once; a cached bind keeps it hidden.
                if (!AppConfig.getBoolean("family_invite_tips", false) && !fromCache) {
                    this.tipsLayout.setVisibility(View.VISIBLE);
                } else {
                    this.tipsLayout.setVisibility(View.GONE);
                }
            } else {
                this.signInInviteLayout.setVisibility(View.GONE);
                this.joinLayout.setVisibility(View.VISIBLE);
                this.rightButton.setVisibility(View.VISIBLE);
                this.rightButton.setText("操作");
                // is_stranger "1" shows the visitors entry and returns early, so the close-notice
                // toast below is skipped for that family.
                if (TextUtils.equals(this.familyInfo.getIs_stranger(), "1")) {
                    this.visitorsLayout.setVisibility(View.VISIBLE);
                    return;
                }
                this.visitorsLayout.setVisibility(View.GONE);
                // The close notice is toasted only after a fresh load, when the page was opened
                // with indexFrom 1 and a notice is present.
                if (!fromCache && this.indexFrom == 1 && StringUtil.isNotEmpty(this.familyInfo.getClose_notice_info())) {
                    ToastUtil.showMessage(this.familyInfo.getClose_notice_info());
                }
            }
        }
    }

    /**
     * 加入家族
     */
    private void requestJoinFamily(String reason) {
        showLoading();
        // Sends task code 2 with the id and the reason, where null becomes an empty string. The
        // reply may bring a recommendation dialog or a tag, both handled in onNetResult.
        new RoomActionTask(this, 2).startTask(new String[]{this.familyId, StringUtils2.nullToEmpty(reason)});
    }

    private void requestQuitFamily(String reason) {
        showLoading();
        // Sends task code 4. A reply with errno "0" makes onNetResult leave for the main tab and
        // refresh the Me menu.
        new RoomActionTask(this, 4).startTask(new String[]{this.familyId, reason});
    }

    private void confirmQuit(final String reason) {
        // Roles other than "5", "10" and "15", including an empty role and "0", get the server's
        // quit_family_dialog through ButtonDialogHelper. familyInfo must be non-null here, since
        // its dialog data is read first.
        if (!StringUtils2.isNotEmpty(this.role) || (!this.role.equals("5") && !this.role.equals("10") && !this.role.equals("15"))) {
            DialogButton quit_family_dialog = this.familyInfo.getQuit_family_dialog();
            ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
            buttonDialogHelper.setCallback(new ActionCallback() {
                @Override
                public void onAction(int type, Object data, Object data2, Object button) {
                    // Quits only on action type 1 from the button whose text equals the confirm
                    // label; any other button just closes the helper's dialog.
                    if (type == 1 && ((DialogButton) button).getText().equals("确定")) {
                        FamilyInfoDetailActivity.this.requestQuitFamily(reason);
                    }
                }

                @Override
                public void onAction(int type, Object arg) {
                }
            });
            buttonDialogHelper.showButton(this, 1, "", quit_family_dialog);
            return;
        }
        // Roles "5", "10" and "15" get a local ok/cancel dialog instead, and ok sends the quit
        // request with the typed reason.
        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
        customObdarioDialogs.setTitle("确定提交退出申请吗？");
        customObdarioDialogs.setMessage("当族长同意你的退出申请后，你将退出本家族且相关贡献记录将被清零。确定提交申请吗？");
        customObdarioDialogs.setSubMessage("\n申请24小时内未被处理将会自动处理为同意退出家族。");
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.setButtonTexts("确定", "取消", null);
        customObdarioDialogs.setupDialog(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object extra, Object extra2) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    FamilyInfoDetailActivity.this.requestQuitFamily(reason);
                }
            }
        });
        customObdarioDialogs.show();
    }

    /**
     * 上传家族LOGO
     */
    private void uploadFamilyLogo(String imagePath) {
        // Compresses into a new file under PathConfig.imageDir whose name holds a random UUID, so
        // the exists check is normally false and compression runs. If compression reports failure,
        // the original image is uploaded instead.
        File file = new File(PathConfig.imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String targetPath = PathConfig.imageDir + "/identy_image_" + UUID.randomUUID().toString() + ".jpg";
        boolean compressed = ImageFileHelper.fileExists(targetPath);
        if (!compressed) {
            compressed = MediaManager.compressImage(imagePath, targetPath, new CompressConfig(DisplayConfig.imageWidth, DisplayConfig.imageHeight), 0, 50);
        }
        // The spinner is shown before either upload starts; onNetResult dismisses it for every
        // reply.
        showLoading();
        if (compressed) {
            new FamilyLogoUploadTask(this).startTask(new String[]{targetPath, this.familyId});
        } else {
            new FamilyLogoUploadTask(this).startTask(new String[]{imagePath, this.familyId});
        }
    }

    @Override
    public void onNetResult(int i, Map<String, Object> map) {
        // Every task reply passes through here. The spinner is dismissed first, and an empty
        // resultStr is then ignored. Code 1 goes to handleFamilyInfoResponse, codes 2, 3, 4 and
        // 101 share the JSON handling below, and code 85 has its own branch.
        dismissLoading();
        String result = (String) map.get("resultStr");
        if (StringUtils2.isNotEmpty(result)) {
            if (i != 1) {
                if (i == 2 || i == 3 || i == 4 || i == 101) {
                    try {
                        JSONObject resultJson = JsonUtils.parseObject(result, false);
                        // For code 2, a popo_info object shows the recommendation dialog instead
                        // of the content toast. For the other codes, any non-empty content is
                        // toasted.
                        if (2 == i && resultJson.has("popo_info")) {
                            CommonFamilyRecommendBean commonFamilyRecommendBean = new GsonParse().fromJson(resultJson.getString("popo_info"), CommonFamilyRecommendBean.class);
                            if (commonFamilyRecommendBean != null) {
                                CustomFamilyRecommendDialog customFamilyRecommendDialog = new CustomFamilyRecommendDialog(this);
                                customFamilyRecommendDialog.setData(commonFamilyRecommendBean);
                                customFamilyRecommendDialog.show();
                            }
                        } else if (resultJson != null && resultJson.has("content")) {
                            String content = resultJson.optString("content");
                            if (StringUtils2.isNotEmpty(content)) {
                                ToastUtil.showToast(content);
                            }
                        }
                        if (resultJson != null && resultJson.has("errno")) {
                            String errno = resultJson.optString("errno");
                            // errno is compared as the string "0". On success, code 4 finishes the
                            // page, broadcasts ACTION_FAMILY_QUIT and refreshes the Me menu,
                            // either by posting to MeFragment when MeActivity.instance exists or
                            // by patching the cached menu JSON.
                            if (StringUtils2.isNotEmpty(errno) && "0".equals(errno)) {
                                if (4 == i) {
                                    AppConfig.putBoolean("is_family_list_refresh", true);
                                    AppConfig.putString("addfamilymedal_Anim", "");
                                    startActivity(new Intent(this, MainTabActivity.class));
                                    finish();
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_FAMILY_QUIT));
                                    if (MeActivity.instance != null) {
                                        EventBus2.getInstance().post(MeFragment.class.getName(), new EventMsg(1001, null));
                                    } else {
                                        updateMyMenusForFamily();
                                    }
                                }
                                // Code 101 success with a non-empty url updates the logo. Which
                                // source is shown is explained in the note below, and the current
                                // user's family logo is kept in step.
                                if (101 == i && resultJson.has("url")) {
                                    String logoUrl = resultJson.optString("url");
                                    if (StringUtils2.isNotEmpty(logoUrl)) {
                                        FamilyDetailInfo info = this.familyInfo;
                                        if (info != null) {
                                            // When a cropped file path is held in
                                            // menuDialog.croppedPhotoPath, the local file is shown instead
                                            // of the returned url, so no download is needed. When
                                            // the logo came from the album picker, croppedPhotoPath may be
                                            // empty or the dialog may be null, and the server url
                                            // is used.
                                            if (this.menuDialog == null || !StringUtils2.isNotEmpty(this.menuDialog.croppedPhotoPath)) {
                                                this.familyInfo.setLogo(logoUrl);
                                            } else {
                                                this.familyInfo.setLogo("file:///" + this.menuDialog.croppedPhotoPath);
                                            }
                                            if (ApplicationBase.getCurrentUser().getFamily() != null) {
                                                ApplicationBase.getCurrentUser().getFamily().setLogo(this.familyInfo.getLogo());
                                            }
                                            loadLogo();
                                        }
                                    }
                                }
                            }
                        }
                        // A tag on a code 2 reply goes to CommonUtils.handleTag whether or not
                        // errno was "0".
                        if (i == 2 && resultJson.has("tag")) {
                            CommonUtils.handleTag((Context) this, resultJson.optString("tag"));
                        }
                    } catch (Exception ignored) {
                    }
                } else if (i == 85) {
                    if (!StringUtils2.isEmpty(result)) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            if (resultJson.has("errno")) {
                                int errno = resultJson.getInt("errno");
                                // errno 109 is handled like 0: the viewer's family id is set to
                                // this family, when a family object exists, and the page loads.
                                // Other errno values that carry content toast it and show the
                                // non-member bar with the right button hidden.
                                if (errno != 0 && errno != 109) {
                                    if (resultJson.has("content")) {
                                        String content = resultJson.getString("content");
                                        if (!StringUtils2.isEmpty(content)) {
                                            ToastUtils.show(content);
                                            this.signInInviteLayout.setVisibility(View.GONE);
                                            this.joinLayout.setVisibility(View.VISIBLE);
                                            this.rightButton.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if (ApplicationBase.userInfo.getFamily() != null) {
                                        ApplicationBase.userInfo.getFamily().setId(this.familyId);
                                    }
                                    loadFamilyInfo();
                                }
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                }
            } else {
                handleFamilyInfoResponse(result, false);
            }
        }
    }

    private void handleFamilyInfoResponse(String json, boolean fromCache) {
        // The raw string is cached before it is parsed, so the next open binds whatever last came
        // back; loadCachedInfo writes the same value back unchanged. familyInfo is replaced only
        // when errno is 0 and data parses, and otherwise the old object stays and is bound again.
        if (StringUtils2.isNotEmpty(json)) {
            AppConfig.putString("famili_info_" + this.familyId, json);
            try {
                JSONObject jsonObject = JsonUtils.parseObject(json, false);
                if (jsonObject != null) {
                    if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                        FamilyDetailInfo detailInfo = (FamilyDetailInfo) new Gson().fromJson(jsonObject.optString("data"), new TypeToken<FamilyDetailInfo>() {
                        }.getType());
                        if (detailInfo != null) {
                            // Each successful parse also stores the public message room id and
                            // copies the role into the current user's family, creating that object
                            // first when it is missing.
                            AppConfig.putString("chat_Room_id", detailInfo.getPublic_messageroomid());
                            this.familyInfo = detailInfo;
                            if (ApplicationBase.getCurrentUser().getFamily() == null) {
                                ApplicationBase.getCurrentUser().setFamily(new FamilyInfo());
                            }
                            ApplicationBase.getCurrentUser().getFamily().setRole(detailInfo.getRole());
                            updateRedDot();
                        }
                    }
                    // is_follow is read at the top level, outside data, and only when present.
                    if (jsonObject.has("is_follow")) {
                        this.followStatus = jsonObject.optString("is_follow");
                    }
                }
            } catch (Exception ignored) {
            }
            // Runs for any non-empty string, even after a parse error, so the views reflect
            // whatever familyInfo currently holds.
            bindFamilyInfo(fromCache);
        }
    }

    /**
     * Sends the image to the cropper for a square crop. Each side is
     * ApplicationBase.getImageMaxSize() pixels, and the JPEG quality is 85. The result is written
     * to menuDialog.croppedPhotoPath rather than returned inline, and it comes back as request 3. If no
     * cropper activity can be found, nothing happens.
     */
    public void cropPhoto(Uri uri) {
        int imageMaxSize = ApplicationBase.getImageMaxSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", imageMaxSize);
            intent.putExtra("outputY", imageMaxSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            // menuDialog must be non-null here. A NullPointerException is not caught by the
            // ActivityNotFoundException handler and rises to the catch in onActivityResult.
            intent.putExtra("output", Uri.fromFile(new File(this.menuDialog.croppedPhotoPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        int height = this.navBar.getHeight();
        // Maps the offset to alpha 0 to 255 across the bar's height. With a height of 200, y = 50
        // gives 50 / 200 * 255 = 63.75, which becomes 63; negative offsets give 0, and offsets at
        // or beyond 200 give 255. Before layout the height is 0, 0f / 0f is NaN, and casting NaN
        // to int gives 0.
        this.titleBarBackground.setAlpha((int) (((float) Math.min(Math.max(y, 0), height)) / ((float) height) * 255.0f));
        this.navBar.setBackgroundDrawable(this.titleBarBackground);
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onTaskStart(int i, Map<String, Object> map) {
    }

    @Override
    public void onTaskProgress(int i, Map<String, Object> map) {
    }

    @Override
    public void onTaskCancel(int i, Map<String, Object> map) {
    }

    @Override
    public void onCheckJoinFamily(CheckJoinFamilyBean checkJoinFamilyBean) {
        // Any successful join check opens the reason dialog; the bean's contents are not read.
        showApplyDialog();
    }

    @Override
    public void onFollowSuccess(FamilyFollowBean familyFollowBean) {
        // Flips the local state instead of fetching again, toasts the server message, then posts
        // EVENT_CODE_0097 with true on the shared bus.
        this.followStatus = "1".equals(this.followStatus) ? "0" : "1";
        ToastUtil.showMessage(familyFollowBean.getContent());
        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0097", Boolean.valueOf(true)));
    }

    @Override
    public void showError(ErrorItem errorItem) {
        // A join-check failure that carries popo_info shows the recommendation dialog. Every other
        // error, including a join check without it, shows the error message as a toast.
        if (errorItem.getData() instanceof CheckJoinFamilyBean) {
            CheckJoinFamilyBean checkJoinFamilyBean = (CheckJoinFamilyBean) errorItem.getData();
            if (checkJoinFamilyBean.getPopo_info() != null) {
                CustomFamilyRecommendDialog customFamilyRecommendDialog = new CustomFamilyRecommendDialog(this);
                customFamilyRecommendDialog.setData(checkJoinFamilyBean.getPopo_info());
                customFamilyRecommendDialog.show();
                return;
            }
            ToastUtil.showToast(errorItem.getMessage());
            return;
        }
        ToastUtil.showToast(errorItem.getMessage());
    }

    @Override
    public void onReset() {
    }

    @Override
    public void setPresenter(FamilyInfoContract.Presenter presenter) {
        // The only place the presenter field is set; until this runs, the join button and the
        // follow item do nothing.
        this.presenter = presenter;
    }
}
