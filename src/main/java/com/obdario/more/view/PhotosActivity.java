/*
 * Shows a full-screen, swipeable viewer for a list of photos: a user's album, chat images, a
 * preview list or CP album photos. It adjusts lock, praise, report, share, save and accost
 * controls to whether the viewer owns the photo and to the entry scene held in fromIndex. onCreate
 * binds views, reads intent extras into userPhotos and cpPhotoList, configures visibility and
 * builds PhotoPagerAdapter. Praise and unlock requests run as UpgradeCheckTask jobs that post
 * numbered Message results to uiHandler, which updates the model and views. currentIndex and
 * currentAlbumInfo are shared state set on start and by onPageSelected, and nearly every click,
 * menu and task reads them; finish reports closing through two event buses.
 */
package com.obdario.more.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.image.TypedImageLoadingListener;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder.ListDialogBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.blog.share.BlogShareData;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageForwardHelper;
import com.obdario.common.asynctask.AccostInfoTask;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PathConfig;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.view.ActivityGuard;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.UpgradeCheckTask;
import com.obdario.control.task.UpgradeTaskListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtils;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.couple.asynctask.CpHomeCoverUploadRequest;
import com.obdario.cpspace.task.CpPhotoDeleteTask;
import com.obdario.dynamic.view.AccostAlbumView;
import com.obdario.dynamic.view.LikeAnimationView;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.AlbumPositionEvent;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.AlbumApi;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.more.view.photo.MyViewPager;
import com.luck.picture.lib.photoview.PhotoView;
import com.obdario.more.view.photo.PhotoViewAttacher;
import com.obdario.more.view.widget.PhotoShareChangePraiseView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseActivity;
import com.obdario.view.ViewEventHelper;
import com.obdario.view.ViewEventParamBuilder;
import com.obdario.view.ViewEventTag;
import com.obdario.view.photo.View_UserAlbumManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this ARouter path, so other screens can open it by path and pass the extras
 * that readIntentExtras expects.
 */
@Route(path = "/app/PhotosActivity")
public class PhotosActivity extends BaseActivity implements ChatEventCallback, View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final int                 TYPE_DEFAULT                            = 1;
    private              String             userNickname                            = "";
    /**
     * Album items backing the pager; null until readIntentExtras fills it from the "userPhotos"
     * extra or from a preview list. Click, menu and handler code index it with currentIndex and
     * assume it is set once the pager shows.
     */
    private              UserPhotos         userPhotos                              = null;
    private              UserInfo           userInfo;
    private              DisplayImageOptions displayOptions;
    /**
     * Zero-based index of the visible page. It starts from the "curretPage" extra and is rewritten
     * by onPageSelected. It also indexes cpPhotoList, so both lists are expected to share
     * positions.
     */
    private              int                currentIndex                            = 0;
    public               UserInfoCache      requestModel                            = new UserInfoCache();

    /**
     * Scene codes compared with fromIndex; most comparisons elsewhere use the bare numbers, for
     * example 8 == fromIndex is the MARRIAGE scene and 10 is CP_ALBUM.
     */
    public interface SceneType {
        int AVATAR = 1; //个人资料
        int ALBUM = 2; //多图展示
        int ROOM_CHAT = 3; //密聊界面图片
        int CHAT = 4; //情书密聊图片
        int COMPANION_CHAT = 5; //陪聊时图片
        int INTRODUCE = 6; //介绍IM界面图片
        int VOICE_ROOM_INTRO = 7; //语音房介绍
        int MARRIAGE = 8; //密婚IM界面图片
        int TIME_TRAVEL = 9; //穿越到过去界面图片浏览
        int CP_ALBUM = 10; //CP空间相册多图浏览
        int CLOUD_VOICE_ROOM = 11; //云语音房多图浏览
    }

    public static final int TYPE_OTHER = 1;

    private TextView    titleText;
    private PhotoPagerAdapter photoAdapter;
    private LikeAnimationView likeAnimationView;
    private AccostAlbumView accostAlbumView;
    private String showAccost;

    private MyViewPager photoPager;

    /**
     * Scene code from the KEY_PHOTOS_FROM_INDEX extra; the default 0 matches no SceneType, so such
     * callers fall through to the generic branches in every scene check.
     */
    private int fromIndex;//动态详情页面中图片的来源

    /**
     * Views bound in initView; the clickable ones all share clickListener, which dispatches on the
     * view id.
     */
    private Button backButton, setHeadButton, moreButton;
    private FrameLayout photoContainer, containerLayout;
    private RelativeLayout reportLayout, praiseLayout, bottomLayout, titleLayout;
    private LinearLayout downLayout;
    private ImageView praiseIcon, reportIcon;
    private TextView reportCountText, praiseCountText, splitLine;

    private String photoTag;
    /**
     * Praise widget located by tag "praise" plus the page index when a praise broadcast arrives;
     * the success handler checks it for null, because no page view may carry that tag.
     */
    public PhotoShareChangePraiseView praiseView;

    /**
     * Must run before readIntentExtras and updateViewsForUser, which both write to these views.
     * The display options reset each view before loading so a reused page does not flash an old
     * picture. They cache on disk, decode as RGB_565 (2 bytes per pixel instead of 4) and fade in
     * over 300 ms.
     */
    private void initView() {
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
        accostAlbumView = findViewById(R.id.accostAlbumView);
        backButton = findViewById(R.id.look_img_back_button);
        photoContainer = findViewById(R.id.frame_layout);
        titleText = findViewById(R.id.look_img_back_title);
        setHeadButton =  findViewById(R.id.look_img_btn_settoheadimg);
        moreButton = findViewById(R.id.look_img_btn_more);
        bottomLayout = findViewById(R.id.layout_friend_buttom);
        titleLayout = findViewById(R.id.show_title_layout);
        downLayout = findViewById(R.id.show_down_layout);
        reportLayout = findViewById(R.id.layout_imagelook_Report);
        praiseLayout = findViewById(R.id.layout_imagelook_zan);
        photoPager = findViewById(R.id.pager);

        praiseIcon = findViewById(R.id.imagelook_img_love);
        reportIcon = findViewById(R.id.imagelook_text_jubao_ico);
        praiseCountText = findViewById(R.id.imagelook_text_zan);
        reportCountText = findViewById(R.id.imagelook_text_jubao);
        splitLine = (TextView) findViewById(R.id.split_line);

        containerLayout = findViewById(R.id.fl_container);
        likeAnimationView = findViewById(R.id.like_animation);

        bindClickListeners();
    }

    /**
     * The switch in clickListener handles five of these ids; a tap on the title bar has no case
     * and falls to default, doing nothing.
     */
    private void bindClickListeners() {
        titleLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        reportLayout.setOnClickListener(clickListener);
        setHeadButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        praiseLayout.setOnClickListener(clickListener);
    }

    public AccostInfo accostInfo;

    /**
     * Takes a snapshot of the accost info from CommonUtils; onGiftSent can later replace it when
     * an EVENT_ACCOST_INFO callback carries a newer AccostInfo.
     */
    public void loadAccostInfo() {
        accostInfo = CommonUtils.getAccostInfo();
    }

    /**
     * 读取数据
     */
    public void readIntentExtras() {

        // fromIndex is read before the AfterBean lookup below because it decides which light tag
        // is kept; the chosen tag later feeds updateAccostView.
        fromIndex = getIntent().getIntExtra("KEY_PHOTOS_FROM_INDEX", 0);
        //获取发动态页面传来的数字表示图片来源于哪里
        roomId = getIntent().getStringExtra("KEY_PHOTOS_ROOMID");

        // The starting index must lie inside the album list; it is used directly at the
        // currentAlbumInfo lookup further down.
        currentIndex = getIntent().getIntExtra("curretPage", 0);
        userPhotos = (UserPhotos) getIntent().getSerializableExtra("userPhotos");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        showAccost = getIntent().getStringExtra("showAccost");
        // With no AfterBean, or with a scene other than 2, 6 or 8, lightTagText stays null and
        // updateAccostView skips the light state because of its isNotEmpty check.
        AfterBean after = ApplicationBase.getAfterBean();
        if (after != null) {
            if (6 == fromIndex) {//介绍
                lightTagText = after.getLight_tag_introduce();
            } else if (8 == fromIndex) {//密婚
                lightTagText = after.getLight_tag_marriage();
            } else if (2 == fromIndex) {
                lightTagText = after.getLight_tag_album();
            }
        }
        // When no UserPhotos extra came in, an album is built from "previewSelectList". For
        // example, two PhotoBeans give two DragUserAlbumInfo items with m_ord 0 and 1. Each gets
        // status "1", which the pager treats as unlocked, and each carries the "fromUserId" extra
        // as owner.
        if(userPhotos == null) {
            List<PhotoBean> previewSelectList = (List<PhotoBean>) getIntent().getSerializableExtra("previewSelectList");
            String fromUserId = getIntent().getStringExtra("fromUserId");
            if(CollectionUtils.isNotEmpty(previewSelectList)) {
                ArrayList<DragUserAlbumInfo> dragUserAlbumInfoArrayList = new ArrayList<>();
                for (int i = 0; i < previewSelectList.size(); i++) {
                    DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                    dragUserAlbumInfo.m_icoNetWorkUrl = previewSelectList.get(i).getThumb();
                    dragUserAlbumInfo.m_imageNetWorkUrl = previewSelectList.get(i).getLarge();
                    dragUserAlbumInfo.status = "1";
                    dragUserAlbumInfo.m_ord= i;
                    dragUserAlbumInfo.userid = fromUserId;
                    dragUserAlbumInfoArrayList.add(dragUserAlbumInfo);
                }
                if (dragUserAlbumInfoArrayList.size() != 0) {
                    userPhotos = new UserPhotos();
                    userPhotos.setAlbumInfos(dragUserAlbumInfoArrayList);
                }
            }
        }
        userNickname = getIntent().getStringExtra("userNickname");

        // currentAlbumInfo starts at the opening page. It stays null when there are no photos,
        // which makes updateViewsForUser return early and turns sendPraiseRequest and submitPraise
        // into no-ops.
        if(userPhotos != null && userPhotos.getAlbumInfos().size() > 0) {
            currentAlbumInfo = userPhotos.getAlbumInfos().get(currentIndex);
        }
        // CP album photos arrive as a JSON array. The TypeToken keeps the generic element type so
        // Gson builds CpAlbumPhotosInfo objects, which are appended in order and later looked up
        // by the pager index.
        cpAlbumPhotosJson = getIntent().getStringExtra("KEY_CP_ALBUM_PHOTOS");
        if(StringUtils2.isNotEmpty(cpAlbumPhotosJson)) {
            GsonParse gsonParse = new GsonParse();
            Type type = new TypeToken<List<CpAlbumPhotosInfo>>(){}.getType();
            List<CpAlbumPhotosInfo> cpAlbumPhotosInfos = gsonParse.fromJson(cpAlbumPhotosJson, type);
            if(CollectionUtils.isNotEmpty(cpAlbumPhotosInfos)) {
                cpPhotoList.addAll(cpAlbumPhotosInfos);
            }
        }
    }

    /**
     * The album item of the visible page; the praise, unlock, report and accost paths read the
     * owner id from it.
     */
    public UserAlbumInfo currentAlbumInfo;

    /**
     * Configures the controls in two passes: first by whether the logged-in user owns the current
     * photo, then by scene. The scene pass runs second, so its hiding of the bottom bar and praise
     * layout overrides the owner pass.
     */
    public void updateViewsForUser() {
        if(userPhotos != null && userPhotos.getAlbumInfos().size() > 0) {
            updatePagerAdapter();
        }
        if(currentAlbumInfo == null) {
            return;
        }
        // The owner test maps a null userid to "" before comparing it with the logged-in user's
        // id, so an item without an owner counts as someone else's.
        if (StringUtil.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getCurrentUser().getUserid())) {
            praiseLayout.setVisibility(View.VISIBLE);
            praiseCountText.setOnClickListener(null);
            praiseIcon.setOnClickListener(null);
            // Count text is the number followed by ")"; for example, 5 praises show as "5)".
            praiseCountText.setText("" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
            praiseIcon.setBackgroundResource(R.drawable.ms_data_praise_after);

            if (!currentAlbumInfo.status.equals("1")) {
                reportLayout.setVisibility(View.GONE);
                reportLayout.setOnClickListener(null);
                // An empty unlock_times string is shown as "0)".
                reportCountText.setText("" + (currentAlbumInfo.unlock_times.equals("")?"0":currentAlbumInfo.unlock_times) + ")");
                praiseIcon.setBackgroundResource(R.drawable.ms_top_be_praised_icon);
                reportIcon.setBackgroundResource(R.drawable.ms_data_browsing_normal);
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(View.GONE);
                reportLayout.setVisibility(View.GONE);
            }
        } else {
            // For another user's photo the bottom bar, praise and report areas are hidden; only
            // the praise icon and count are still refreshed.
            bottomLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
            praiseCountText.setText("" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
            if (currentAlbumInfo.is_praise.equals("1")) {
                praiseIcon.setBackgroundResource(R.drawable.ms_data_praise_after);
            }
        }

        //判断图片的来源
        if (7 == fromIndex//语音房介绍
                || 3 == fromIndex//密聊
                || 4 == fromIndex
                || 5 == fromIndex //陪聊
                || 9 == fromIndex //穿越过去
                || 10 == fromIndex //CP空间相册多图浏览
                || 11 == fromIndex //云语音房多图浏览
                ) {
            // Scenes 3, 4, 5, 7, 9, 10 and 11 swap the set-as-avatar button for the more menu and
            // hide the bottom bar and praise area.
            setHeadButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
        } else if (6 == fromIndex) {//介绍
            setHeadButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
        } else if (8 == fromIndex) {//密婚
            setHeadButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            praiseLayout.setVisibility(View.GONE);
            // In the marriage scene the accost panel appears only when the "showAccost" extra is
            // exactly "1".
            if ("1".equals(showAccost)) {//搭讪
                accostAlbumView.setVisibility(View.VISIBLE);
            } else {
                accostAlbumView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a fresh adapter over the same album list and jumps to currentIndex. It is called on
     * start and again after an unlock, so pages are rebuilt with the new status. Title example:
     * currentIndex 2 of 10 photos shows "3/10".
     */
    public void updatePagerAdapter() {
        photoAdapter = new PhotoPagerAdapter(userPhotos.getAlbumInfos());
        photoPager.setAdapter(photoAdapter);
        photoPager.setCurrentItem(currentIndex);
        photoPager.addOnPageChangeListener(this);
        titleText.setText((currentIndex + 1) + "" + "/" + userPhotos.getAlbumInfos().size());

        updateAccostView(currentIndex);
    }

    /**
     * Handles the praise job built by sendPraiseRequest. Data is the album id and Data2 the album
     * snapshot. The request sends m_praiseCount + 1 as the new count. Failure posts what 2 with
     * the server text, success posts what 3 with the album. Views are left to uiHandler, and
     * casting or request exceptions are only logged.
     */
    private UpgradeTaskListener praiseListener = new UpgradeTaskListener() {
        @Override
        public void onExecute(TaskMessage taskMessage) {
            if (!taskMessage.cancelled) {
                try {
                    long albumId = (Long) taskMessage.getData();
                    UserAlbumInfo tag = (UserAlbumInfo) taskMessage.getData2();
                    if (tag != null) {
                        TaskMessage praiseResult = AlbumApi.praise(albumId, tag.m_praiseCount+1, 0, true, currentAlbumInfo.userid);
                        Message message = new Message();
                        if (!(Boolean) praiseResult.getData()) {
                            message.obj = (String) praiseResult.getData2();
                            message.what = 2;
                        } else {
                            // A successful praise of album id -1 sets firstPraiseFlag, which
                            // sendCloseEvent later reports to the user detail screen.
                            if(-1 == albumId) {
                                firstPraiseFlag = 1;
                            }
                            message.what = 3;
                            message.obj = tag;
                        }
                        uiHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    AppLogs.error(e);
                }
            }
        }
    };

    /**
     * 0 until a praise of album id -1 succeeds, then 1; sent with the close event.
     */
    private int firstPraiseFlag = 0;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        // Runs on the main looper where the handler was created. Codes: 2 is praise failure, 3
        // praise success, 5 unlocked, 6 unlock refused (server code 619) and 7 any other unlock
        // failure.
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    String msg = (String) message.obj;
                    // Failure toasts appear only for praises started from the on-screen button;
                    // broadcast-started praises set isPraiseUpdating and stay silent.
                    if (!isPraiseUpdating) {
                        ToastUtils.showToast(TextUtils.isEmpty(msg) ? "" : msg, 0, DensityUtils.dp2px(ApplicationBase.instance, 100.0f));
                    }
                    break;
                case 3:
                    if(praiseView!=null){
                        // Increments the count shown in the praise widget itself rather than the
                        // model; for example "7" becomes "8" and the icon switches to the
                        // highlighted one.
                        int praiseNum = StringUtil.parseInt(praiseView.getTv_share_num().getText().toString());
                        praiseNum++;
                        if (praiseNum > 0) {
                            praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_2_h);
                            praiseView.getTv_share_num().setText(praiseNum + "");
                            praiseView.getTv_share_num().setTextColor(getResources().getColor(R.color.app_normal_color));
                        } else {
                            praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_1);
                            praiseView.getTv_share_num().setTextColor(Color.parseColor(""));
                        }
                    }
                    // handleMessage is already on the main thread, so runOnUiThread runs the like
                    // animation at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playLikeAnimation();
                        }
                    });
                    // Both counters are applied to whatever page currentIndex points at when the
                    // message is handled.
                    userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount+=1;
                    userPhotos.getAlbumInfos().get(currentIndex).m_myPraiseCount+=1;
                    // Announces the praised album id, and the page position with value 2, to other
                    // subscribers of EventBusManager.
                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_00114", String.valueOf(userPhotos.getAlbumInfos().get(currentIndex).m_id)));
                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0021",new AlbumPositionEvent(currentIndex, 2)));
                    // Only the owner's view shows the count text, so it is refreshed just in that
                    // case.
                    if(currentAlbumInfo != null && currentAlbumInfo.userid.equals(ApplicationBase.getCurrentUser().getUserid())) {
                        praiseCountText.setText("" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
                    }
                    break;
                // giftListener has already set this item's status to "1", so rebuilding the
                // adapter reloads the page in its unlocked form.
                case 5:
                    String unlockedText = (String) message.obj;
                    ToastManager.getInstance().show(PhotosActivity.this, unlockedText);
                    updatePagerAdapter();
                    break;
                // A refused unlock opens the bind-mobile popup through showMessage.
                case 6:
                    String refusedText = (String) message.obj;
                    showMessage(refusedText);
                    break;
                case 7:
                    String failedText = (String) message.obj;
                    ToastManager.getInstance().show(PhotosActivity.this, failedText);
                    break;
                default:
                    break;
            }
        }
    };

    public void showMessage(String msg) {
        CommonUtils.showBindMobilePopup(this, "");
    }

    /**
     * Plays from the accost panel's stored on-screen location: location[1] and location[0] start
     * the animation. The third value is the screen width minus the x position minus 120; for
     * example, 1080 - 200 - 120 = 760.
     */
    public void playLikeAnimation() {
        if(accostAlbumView == null) return;
        likeAnimationView.setHeightPercent(0.5f);
        likeAnimationView.playAnimation(accostAlbumView.location[1], accostAlbumView.location[0], ApplicationBase.screenWidth - accostAlbumView.location[0] - 120);
    }

    /**
     * Places a 50 dp heart so its bottom centre sits on the given point: left = x - width / 2, top
     * = y - height. At 3x density the heart is 150 px, so a point (540, 900) gives margins 465 and
     * 750.
     */
    public void playHeartAnimation(int midPointX, int midPointY) {
        ImageView iv_heart = new ImageView(PhotosActivity.this);
        iv_heart.setImageResource(R.drawable.heart_icon);
        int heartWidth = DensityUtils.dp2px(ApplicationBase.instance, 50.0f);
        int heartHeight = DensityUtils.dp2px(ApplicationBase.instance, 50.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(heartWidth, heartHeight);
        int leftMargin = midPointX - heartWidth / 2;
        int topMargin = midPointY - heartHeight;
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;


        // Random tilt between -36 and 36 degrees, pivoting on the bottom centre. The 10 ms
        // rotation with fillAfter simply holds that angle while the scale plays.
        int rotate = Multipic_LookBigImage.randomInt(-36, 36);
        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(rotate, rotate,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                1.0f);
        rotateAnimation.setDuration(10);
        rotateAnimation.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);

        // First stage: the heart shrinks from 2.3x to 1.7x in 300 ms; fillAfter keeps it at 1.7x
        // until the second stage starts.
        ScaleAnimation scaleAnimation = new ScaleAnimation(2.3f, 1.7f, 2.3f, 1.7f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                iv_heart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Second stage, started after 300 ms: fade out, grow back to 2.3x and rise two heart
            // heights, all over 400 ms. The tilt is re-applied because the new set replaces the
            // first set's transformation.
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet set = new AnimationSet(true);
                set.setStartOffset(300);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
                alphaAnimation.setDuration(400);

                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.7f, 2.3f, 1.7f, 2.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
                scaleAnimation2.setDuration(400);

                TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -2f);
                translateAnimation.setDuration(400);

                RotateAnimation rotateAnimation2 = new RotateAnimation(rotate, rotate,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                        1.0f);
                rotateAnimation2.setDuration(10);
                rotateAnimation2.setFillAfter(true);

                set.addAnimation(rotateAnimation2);
                set.addAnimation(alphaAnimation);
                set.addAnimation(scaleAnimation2);
                set.addAnimation(translateAnimation);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_heart.setVisibility(View.GONE);
                        // Removal is posted so the view leaves the container after the current
                        // animation and draw pass, not from inside the callback.
                        photoContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                photoContainer.removeView(iv_heart);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                iv_heart.startAnimation(set);
            }
        });

        // The view is added before the animation starts, so onAnimationStart can make it visible.
        photoContainer.addView(iv_heart, params);
        iv_heart.startAnimation(animationSet);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.layout_imagelook_zan:
                    if(userPhotos.getAlbumInfos().get(currentIndex).m_id == Long.parseLong(ApplicationBase.getCurrentUser().getUserid()))
                        return;
                    UmengTracker.reportEventByCode(22);
                    // Only unlocked photos (status "1") can be praised from the button;
                    // isPraiseUpdating is cleared first so a failure toast is shown.
                    if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                        isPraiseUpdating = false;
                        sendPraiseRequest(userPhotos.getAlbumInfos().get(currentIndex).m_id);
                    }

                    break;
                case R.id.layout_imagelook_Report:
                    UmengTracker.reportEventByCode(23);
                    // Reporting is also limited to unlocked photos and goes through reportImage
                    // with the current page's id and large URL.
                    if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                        reportImage(PhotosActivity.this, userPhotos.getAlbumInfos().get(currentIndex).m_id, userPhotos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                    }
                    break;

                case R.id.look_img_back_button:
                    finish();
                    break;
                case R.id.frame_layout:
                    if (isMenuVisible) {
                        isMenuVisible = false;
                        titleLayout.setVisibility(View.VISIBLE);
                        downLayout.setVisibility(View.GONE);
                    } else {
                        isMenuVisible = true;
                        titleLayout.setVisibility(View.VISIBLE);
                        downLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.look_img_btn_settoheadimg:
                    // Opens the owner's photo view only when no View_UserAlbumManager instance is
                    // alive; the activity finishes in both cases.
                    if (View_UserAlbumManager.currentInstance==null&&currentAlbumInfo!=null) {
                        ViewEventHelper.dispatch(ViewEventTag.View_UserPhoto, PhotosActivity.this, ViewEventParamBuilder.build(StringUtil.nullToEmpty(currentAlbumInfo.userid), false, userNickname));
                    }
                    finish();
                    break;
                case R.id.look_img_btn_more:
                    // The more menu acts on the current page's large image URL.
                    NetWorkImageInfoBase currentFragmentData = userPhotos.getAlbumInfos().get(currentIndex);
                    if (currentFragmentData!=null) {
                        showPhotoMenu(currentFragmentData.m_imageNetWorkUrl);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    boolean isMenuVisible = false;

    private String tempText = "";
    /**
     * Handles the UCrop result started by cropCoverImage. The cropped file is uploaded through
     * AliOssHelper under "type_cp", and the returned URL and the CP id go to
     * CpHomeCoverUploadRequest. Missing data or a missing output URI ends the flow quietly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UCrop.REQUEST_CROP) {
            if (data == null) {
                return;
            }

            try {
                // 上传相片
                final CpAlbumPhotosInfo cpAlbumPhotosInfo = getCurrentCpPhoto();
                if(cpAlbumPhotosInfo == null) return;
                final Uri resultUri = UCrop.getOutput(data);

                if (resultUri == null) return;
                final String filePath = resultUri.getPath();
                String key = AliOssHelper.getInstance().buildObjectKey("", filePath);
                // The spinner is shown before the upload and dismissed in every callback below, on
                // both failure and success.
                showLoading();
                AliOssHelper.getInstance().upload("type_cp", key, filePath, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtil.show("");
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(String fileUrl, String objectKey, String requestId) {

                        new CpHomeCoverUploadRequest(new AsyncCallback<CpHomeCoverUploadResult>() {
                            @Override
                            public void onSuccess(CpHomeCoverUploadResult result) {
                                dismissLoading();
                                // On success, two cp event codes are broadcast so subscribers
                                // refresh, then the server's content text is toasted.
                                EventBusManager.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_020"));
                                EventBusManager.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_015"));
                                ToastUtil.show(result.getContent());
                            }

                            @Override
                            public void onFailure(ErrorItem error) {
                                dismissLoading();
                                if(error != null) {
                                    ToastUtil.show(error.getMessage());
                                }
                            }

                            @Override
                            public void dobeforeAscTask() {

                            }
                        }, cpAlbumPhotosInfo.getCp_id(), fileUrl).execute();
                    }
                });

            } catch (Exception e) {

            }
        }
    }

    /**
     * Downloads the current CP photo to a local file, then opens UCrop on it with a fixed 17:10
     * ratio, quality 90, a crop frame and grid, and no bottom controls. The liveness check matters
     * because the download callback can arrive after the activity has finished.
     */
    private void cropCoverImage() {
        CpAlbumPhotosInfo cpAlbumPhotosInfo = getCurrentCpPhoto();
        if(cpAlbumPhotosInfo != null) {
            String url = cpAlbumPhotosInfo.getPic_url();

            ImageLoader2.getInstance().downloadFile(url, new TypedImageLoadingListener<File>() {

                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }

                @Override
                public void onResourceReady(String imageUri, @NonNull File file, View view) {
                    if(!isFinishing() && !isDestroyed()) {
                        if(file.exists()) {
                            Uri sourceUri = Uri.fromFile(file);
                            UCrop.Options options = new UCrop.Options();
                            options.setCircleDimmedLayer(false);    // 圆形裁剪
                            options.setShowCropFrame(true);        // 裁切框发光效果
                            options.setShowCropGrid(true);         // 裁切框网格线
                            options.setCompressionQuality(90);// 裁切压缩率
                            options.setHideBottomControls(true);// 隐藏裁切框底下两个工具栏,也即隐藏控制缩放的ImageView
                            options.setFreeStyleCropEnabled(false);// 允许自由选择裁剪区域
                            // The file name comes from the current time in milliseconds, so each
                            // crop writes a new PNG in the picture cache directory.
                            Uri destinationUri = Uri.fromFile(new File(PictureFileUtils.getDiskCacheDir(PhotosActivity.this), System.currentTimeMillis() + ".png"));
                            UCrop.of(sourceUri, destinationUri).withAspectRatio(17.0f, 10.0f).withOptions(options).startChatCrop(PhotosActivity.this);
                        }
                    }

                }
            });
        }

    }

    /**
     * Every close that goes through finish (back, tap, delete, error dialog) also reports the
     * current page and praise flag through sendCloseEvent.
     */
    @Override
    public void finish() {
        super.finish();
        sendCloseEvent();
    }

    /**
     * Back is routed to finish so it also sends the close events.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            //返回
            case R.id.leftButton:
                finish();
                break;
        }
    }

    /**
     * The title feature is requested before setContentView, as Android requires. Order matters
     * after that: views are bound, extras read, then views configured from both. The receiver and
     * EventBus2 subscription are set up last and are released in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if(ActivityGuard.hasTranslucentStatus()) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_user_photos);

        initView();
        readIntentExtras();
        updateViewsForUser();
        loadAccostInfo();
        registerShareReceiver();
        subscribeEvents();
    }

    /**
     * On the photo-praise broadcast, marks the praise as broadcast-started so failure toasts are
     * suppressed. It then finds the current page's praise widget by tag and praises the album at
     * currentIndex.
     */
    private BroadcastReceiver praiseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            AppLogs.log("action = " + intent.getAction());
            if (intent.getAction().equals(BroadcastActions.ACTION_PHOTO_PRAISE)) {
                intent.getFloatExtra("", 0);
                intent.getFloatExtra("", 0);
                isPraiseUpdating = true;
                praiseView = photoPager.findViewWithTag("praise" + currentIndex);
                sendPraiseRequest(userPhotos.getAlbumInfos().get(currentIndex).m_id);
            }
        }
    };


    /**
     * Registered once in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    public void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_PHOTO_PRAISE);
        registerReceiver(praiseReceiver, filter);
    }


    /**
     * True while a praise started by broadcast is in flight; false for praises started from the
     * button.
     */
    public boolean isPraiseUpdating = false;


    /**
     * Created on first use and reused for later uploads.
     */
    CustomizecLoadingProgress loadingDialog = null;

    /** Spinner shown while the cover photo uploads. */
    private void showLoading() {
        // Returns early while finishing, so no dialog is attached to a closing window.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new CustomizecLoadingProgress(this);
        }
        loadingDialog.showLoading();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so a call before any upload does
     * nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public String giftId = "";

    public String msgId = "";

    /**
     * Unlock job built by submitPraise: Data is the owner id, Data2 the album id and Data3 the
     * page index. Code 0 marks the item at that index as status "1" before posting what 5, so the
     * rebuilt pages show it unlocked. Code 619 posts what 6 and any other code posts what 7.
     */
    UpgradeTaskListener giftListener = new UpgradeTaskListener() {

        @Override
        public void onExecute(TaskMessage taskMessage) {

            String userId = (String) taskMessage.getData();
            long albumId = (Long) taskMessage.getData2();
            Integer index = (Integer) taskMessage.getData3();
            TaskMessage unlockResult = AlbumApi.unlock(userId, albumId);
            String msg = (String) unlockResult.getData3();
            int code = (Integer) unlockResult.getData2();

            Message uiMessage = new Message();
            if (code == 0) {
                userPhotos.getAlbumInfos().get(index).status = "1";
                uiMessage.obj = msg;
                uiMessage.what = 5;
            } else if (code == 619) {
                uiMessage.what = 6;
                uiMessage.obj = msg;
            } else {
                uiMessage.obj = msg;
                uiMessage.what = 7;
            }
            uiHandler.sendMessage(uiMessage);
        }
    };

    /**
     * Starts the unlock job for the album at the given page, sending currentAlbumInfo's owner id;
     * does nothing while currentAlbumInfo is null.
     */
    public void submitPraise(long albumId, Integer index) {
        if(currentAlbumInfo == null) {
            return;
        }
        UpgradeCheckTask getGiftCheckTask;
        getGiftCheckTask = new UpgradeCheckTask();
        getGiftCheckTask.setListener(giftListener);
        getGiftCheckTask.setTaskMessage(new TaskMessage((currentAlbumInfo).userid, albumId, index));
        getGiftCheckTask.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the praise receiver and the EventBus2 registration; the unregister key is the same
     * class name used in subscribeEvents.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(praiseReceiver);
        if(eventObservable != null) {
            EventBus2.getInstance().unregister(PhotosActivity.class.getName(), eventObservable);
        }
    }

    private Observable<EventMsg> eventObservable;
    /**
     * Listens on the EventBus2 channel named after this class; a message of type 1 opens the error
     * dialog, whose OK button closes the screen.
     */
    private void subscribeEvents() {
        eventObservable = EventBus2.getInstance().register(PhotosActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg msg) throws Exception {
                if(msg.getType() == 1) {
                    showErrorDialog("");
                }
            }
        });
    }

    /**
     * Outside taps do not dismiss the dialog, but back does; OK finishes the activity. Showing it
     * also stores "retract_first" as false in AppConfig.
     */
    private void showErrorDialog(String msg) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("");
        dialog.setContentText(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setButtonTexts("", null, null);
        dialog.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dp, CustomObdarioDialogs dialog, Object result, Object extra) {
                if (DialogEnum.DialogPick.ok.equals(dp)) {
                    finish();
                }
            }
        });
        dialog.show();
        AppConfig.putBoolean("retract_first", false);
    }

    /**
     * Builds the bottom menu from item ids: 0 forward, 1 save, 2 share, 3 report, 5 set as CP
     * cover, 6 delete. Example: scene 2 on another user's photo gives forward, save, share and
     * report. Scene 9 gives the same without share.
     */
    private void showPhotoMenu(final String currentUrl) {
        CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(PhotosActivity.this);

        List<ListDialogBean> lists = new ArrayList<>();
        ListDialogBean forwardBean = new ListDialogBean(0, "发送给面面好友");
        ListDialogBean saveBean = new ListDialogBean(1, "");
        ListDialogBean shareBean = new ListDialogBean(2, "");
        if ((8 == fromIndex)) {
            lists.add(saveBean);
        } else if(4 == fromIndex || 3 == fromIndex) {
            // In chat scenes 3 and 4, forward and save are offered only when some item with this
            // URL has a message_state other than 4; if no item matches, neither is added.
            if(ObjectUtils.isNotEmpty(userPhotos) && ObjectUtils.isNotEmpty(userPhotos.getAlbumInfos())) {
                for (DragUserAlbumInfo info : userPhotos.getAlbumInfos()) {
                    if(StringUtils2.isNotEmpty(currentUrl) && currentUrl.equals(info.m_imageNetWorkUrl) && 4 != info.message_state) {
                        lists.add(forwardBean);
                        lists.add(saveBean);
                        break;
                    }
                }
            } else {
                lists.add(forwardBean);
                lists.add(saveBean);
            }
        }

        else {
            lists.add(forwardBean);
            lists.add(saveBean);
        }
        lists.add(shareBean);
        String currentUserId = getCurrentUserId();
        // Report is added when the photo's owner is not the logged-in user, except in scene 11.
        if(!UserManager.getInstance().getUserId().equals(currentUserId) && 11 != fromIndex) {
            lists.add(new ListDialogBean(3, ""));
        }

        //语音房相册图片的浏览详情直接不给转发分享menu
        if(9 == fromIndex || 11 == fromIndex) {
            lists.remove(shareBean);
        }

        // The CP album scene replaces the whole list and returns without a dialog when no CP photo
        // matches the page. Type "1" photos get forward, save and report. Other types also get
        // set-as-cover first and delete last.
        if(10 == fromIndex) {
            CpAlbumPhotosInfo cpAlbumPhotosInfo = getCurrentCpPhoto();
            if(cpAlbumPhotosInfo == null) return;
            lists.clear();
            ListDialogBean coverBean = new ListDialogBean(5, "设置为CP空间封面");
            ListDialogBean deleteBean = new ListDialogBean(6, "");
            ListDialogBean reportBean = new ListDialogBean(3, "");
            if("1".equals(cpAlbumPhotosInfo.getType())) {
                lists.add(forwardBean);
                lists.add(saveBean);
                if(!UserManager.getInstance().getUserId().equals(currentUserId)) {
                    lists.add(reportBean);
                }
            } else {
                lists.add(coverBean);
                lists.add(forwardBean);
                lists.add(saveBean);
                if(!UserManager.getInstance().getUserId().equals(currentUserId)) {
                    lists.add(reportBean);
                }
                lists.add(deleteBean);
            }
        }


        dialog.setItems(lists);
        dialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBean item) {
                switch (item.getMenuId()) {
                    case 0:
                        // Chat scenes forward by message id; when that is empty, or in other
                        // scenes, the large image URL is forwarded instead.
                        if(!(userPhotos.getAlbumInfos() == null)) {
                            DragUserAlbumInfo dragUserAlbumInfo = userPhotos.getAlbumInfos().get(currentIndex);
                            if(dragUserAlbumInfo != null) {
                                String mid = "";
                                if (4 == fromIndex||3 == fromIndex) {
                                    mid = dragUserAlbumInfo.message_mid;
                                }
                                if(StringUtils2.isEmpty(mid)) {
                                    mid = dragUserAlbumInfo.m_imageNetWorkUrl;
                                }
                                MessageForwardHelper.forward(PhotosActivity.this, mid);

                            }
                        }
                        break;
                    case 1:
                        // Without storage permission, the permissions screen opens with request
                        // code 9911 and nothing is saved in this pass.
                        if(!PermissionUtils.hasPermission(PhotosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation(PhotosActivity.this, 9911);
                        } else {
                            PathConfig.getInstance().ensureDirs();
                            if (!TextUtils.isEmpty(currentUrl)) {
                                // Saving is done by BlogShareData with share type "save_image" for
                                // the chosen URL.
                                BlogShareData sharedata = new BlogShareData();
                                sharedata.setContext(PhotosActivity.this);
                                sharedata.setUserId(ApplicationBase.getLoginUser().getUserid());
                                sharedata.setShareType("save_image");
                                sharedata.setShareUrl(currentUrl);
                                sharedata.start(ApplicationBase.getLoginUser().getUserid(), "");
                            }
                        }
                        break;
                    case 2:
                        // Sharing is delegated to the accost panel; the marriage scene uses its
                        // variant that also takes userInfo.
                        if(fromIndex == 8){
                            accostAlbumView.shareMarriageClick(userPhotos.getAlbumInfos().get(currentIndex), currentIndex, userInfo);
                        }else {
                            accostAlbumView.shareClick(userPhotos.getAlbumInfos().get(currentIndex), currentIndex);
                        }
                        break;
                    case 3:
                        UmengTracker.reportEventByCode(23);
                        if (userPhotos.getAlbumInfos().get(currentIndex).status.equals("1")) {
                            reportImage(PhotosActivity.this, userPhotos.getAlbumInfos().get(currentIndex).m_id, userPhotos.getAlbumInfos().get(currentIndex).m_imageNetWorkUrl);
                        }
                        break;
                    case 5:
                        cropCoverImage();
                        break;
                    case 6:
                        confirmDeleteCpPhoto();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Keeps the AccostInfo delivered with EVENT_ACCOST_INFO (111) when the payload has that type;
     * event id 1 and other ids are ignored.
     */
    @Override
    public void onGiftSent(int eventId, Map<String, Object> extra) {
        switch (eventId) {
            case 1:
                break;
            case EVENT_ACCOST_INFO:
                Object tempObject = extra.get("accostInfo");
                if(tempObject instanceof AccostInfo) {
                    accostInfo = (AccostInfo) tempObject;
                }
                break;
        }
    }

    @Override
    public void onEventStarted(int eventId, Map<String, Object> extra) {

    }

    @Override
    public void onEventUpdated(int eventId, Map<String, Object> extra) {

    }

    @Override
    public void onEventFinished(int eventId, Map<String, Object> extra) {

    }

    /**
     * Passes currentAlbumInfo itself as the job's album, so praiseListener bases the new count on
     * that item's m_praiseCount. The same listener fills both listener slots of the task.
     */
    public void sendPraiseRequest(final long albumId) {

        if(currentAlbumInfo == null) {
            return;
        }
        UpgradeCheckTask mssendGiftTask = new UpgradeCheckTask();
        mssendGiftTask.setTaskMessage(new TaskMessage(albumId, currentAlbumInfo));
        mssendGiftTask.setListeners(praiseListener, praiseListener);
        mssendGiftTask.start();
    }


    /**
     * Event ids for the ChatEventCallback methods; only EVENT_ACCOST_INFO is acted on, in
     * onGiftSent.
     */
    public static final int EVENT_ACCOST_INFO = 111;
    public static final int EVENT_TYPE_START = 1;
    public static final int EVENT_TYPE_UPDATE = 2;
    public static final int EVENT_TYPE_FINISH = 3;

    /**
     * One page per album item, inflated from pro_imageshow. It keeps the same list instance as
     * userPhotos, so status changes written by giftListener appear when the adapter is rebuilt.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<DragUserAlbumInfo> albumInfos;
        private LayoutInflater inflater;

        PhotoPagerAdapter(ArrayList<DragUserAlbumInfo> albums) {
            this.albumInfos = albums;

            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return albumInfos.size();
        }
        /**
         * A long press on the large image opens the menu for the URL stored in its tag; returning
         * false leaves the event unconsumed.
         */
        private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                switch (v.getId()) {
                    case R.id.image://图片内容
                        String image_url = (String) v.getTag();


                        showPhotoMenu(image_url);

                        break;

                    default:
                        break;
                }
                return false;
            }
        };

        /**
         * Builds a page in one of three ways: another user's locked photo, another user's unlocked
         * photo or the viewer's own photo. Each loads the thumbnail first, and the two unlocked
         * cases then replace it with the large image.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            DragUserAlbumInfo albumInfo = albumInfos.get(position);

            View imageLayout = inflater.inflate(R.layout.pro_imageshow, view, false);
            final PhotoView imageView = imageLayout.findViewById(R.id.image);
            final PhotoView small_imageView = imageLayout.findViewById(R.id.image_small);
            RelativeLayout rendLock = imageLayout.findViewById(R.id.layout_picture_lock);
            Button btn = imageLayout.findViewById(R.id.btn_lock_picture);
            final ImageView loading = imageLayout.findViewById(R.id.loading);
            // Tapping the loading indicator closes the viewer.
            loading.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            final ImageLoader loader = ImageLoader.getInstance();



            // Double-tap zoom is on in every scene; rebound is turned on only in chat scenes 3 and
            // 4.
            if (3 == fromIndex||4 == fromIndex) {//进入聊天页加载大图
                imageView.setmOpenDoubleClickZoom(true);
                imageView.setmOpenRebound(true);
            } else {
                imageView.setmOpenDoubleClickZoom(true);
                imageView.setmOpenRebound(false);
            }

            if (!StringUtil.nullToEmpty(albumInfo.userid).equals(ApplicationBase.getCurrentUser().getUserid())) {//不是自己的相册
                // A locked photo of another user shows only the thumbnail. The unlock button gets
                // the price text and starts the unlock job for this page.
                if (!"1".equals(albumInfo.status)) {//如果当前图片没有解锁
                    btn.setText("" + albumInfo.price + "");
                    rendLock.setVisibility(View.GONE);
                    imageView.setTag(albumInfo.m_imageNetWorkUrl);
                    loader.loadImage(albumInfo.m_icoNetWorkUrl, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            loading.setVisibility(View.VISIBLE);
                            Animation wa = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation);
                            loading.startAnimation(wa);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            loading.setVisibility(View.GONE);
                            loading.clearAnimation();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loading.setVisibility(View.GONE);
                            loading.clearAnimation();
                            try {
                                if (albumInfo.status.equals("1")) {
                                    imageView.setImageBitmap(loadedImage);
                                } else if (albumInfo.status.equals("3") ||
                                        albumInfo.status.equals("4") ||
                                        albumInfo.status.equals("5")) {
                                    // Statuses "3", "4" and "5" get the thumbnail blurred with
                                    // radius 30; other statuses show it unblurred.
                                    Bitmap bitmap = BitmapUtils.blur(PhotosActivity.this, loadedImage, 30);
                                    imageView.setImageBitmap(bitmap);
                                } else {
                                    imageView.setImageBitmap(loadedImage);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            loading.setVisibility(View.GONE);
                            loading.clearAnimation();
                        }
                    });
                } else {//当前照片已经解锁
                    // Unlocked photo of another user: the thumbnail is displayed first, then the
                    // large image is fetched and swapped in. In the marriage scene a small thumb
                    // overlay covers the wait and is hidden 300 ms after the large image succeeds
                    // or fails.
                    loading.setVisibility(View.VISIBLE);
                    if (fromIndex == 8) {
                        small_imageView.setVisibility(View.VISIBLE);
                        ImageLoader2.getInstance().displayImage(PhotosActivity.this, albumInfo.thumb, small_imageView,  -1);
                    }
                    loading.startAnimation(AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation));

                    imageView.setTag(albumInfo.m_imageNetWorkUrl);
                    loader.displayImage(albumInfo.m_icoNetWorkUrl, imageView, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, final View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ImageLoader2.getInstance().loadBitmap(albumInfo.m_imageNetWorkUrl, new TypedImageLoadingListener<Bitmap>() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    loading.setVisibility(View.GONE);
                                    loading.clearAnimation();
                                    if (fromIndex == 8) {
                                        small_imageView.postDelayed(() ->  small_imageView.setVisibility(View.GONE),  300);
                                    }
                                    // A failed large image with a blank URL is reported through
                                    // ErrorLogger together with the owner id and the thumbnail
                                    // URL.
                                    if (StringUtils2.isBlank(albumInfo.m_imageNetWorkUrl)) {
                                        ErrorLogger.report("", "" + albumInfo.userid + "，在图片地址为空，小图地址,m_icoNetWorkUrl:" + albumInfo.m_icoNetWorkUrl);
                                    }
                                }

                                @Override
                                public void onResourceReady(String imageUri, @NonNull Bitmap image, View view) {
                                    loading.setVisibility(View.GONE);
                                    loading.clearAnimation();
                                    try {
                                        // The large bitmap is scaled down before display; if that
                                        // throws, the thumbnail stays on screen.
                                        imageView.setImageBitmap(CommonUtils.scaleBitmapDown(image));
                                    } catch (Exception e) {
                                    }
                                    if (fromIndex == 8) {
                                        small_imageView.postDelayed(() ->  small_imageView.setVisibility(View.GONE),  300);
                                    }
                                }
                            });
                        }
                    });
                    rendLock.setVisibility(View.GONE);
                }
                // The position is captured per page, so the unlock targets this page's item even
                // if another page is current when the button is tapped.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitPraise(albumInfo.m_id, position);
                    }
                });
            } else {
                // For the viewer's own photos the accost panel is hidden, and the load goes
                // through ImageLoader2 rather than the universal loader.
                accostAlbumView.setVisibility(View.GONE);
                rendLock.setVisibility(View.GONE);
                imageView.setTag(albumInfo.m_imageNetWorkUrl);
                // Strips the first "file:/" prefix from the shared album item in place, so the
                // change stays on the item for later pages and rebuilds.
                if (StringUtils2.isNotEmpty(albumInfo.m_icoNetWorkUrl) && albumInfo.m_icoNetWorkUrl.startsWith("file:/")) {
                    albumInfo.m_icoNetWorkUrl = albumInfo.m_icoNetWorkUrl.replaceFirst("file:/", "");
                }
                if (fromIndex == 8) {
                    small_imageView.setVisibility(View.VISIBLE);
                    if (StringUtils2.isNotEmpty(albumInfo.thumb) && albumInfo.thumb.startsWith("file:/")) {
                        albumInfo.thumb = albumInfo.thumb.replaceFirst("file:/", "");
                    }
                    ImageLoader2.getInstance().displayImage(PhotosActivity.this, albumInfo.thumb, small_imageView,  -1);
                }

                // Same two-step load: the thumbnail first, then the large image is fetched in
                // onLoadingComplete and replaces it after scaling down.
                ImageLoader2.getInstance().displayImageWithListener(imageView.getContext(), albumInfo.m_icoNetWorkUrl, imageView, 0, new ImageLoadingListener2() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        loading.setVisibility(View.VISIBLE);
                        Animation wa = AnimationUtils.loadAnimation(PhotosActivity.this, R.anim.wait_animation);
                        loading.startAnimation(wa);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        if (fromIndex == 8) {
                            small_imageView.postDelayed(() ->  small_imageView.setVisibility(View.GONE),  300);
                        }
                        loading.setVisibility(View.GONE);
                        loading.clearAnimation();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        ImageLoader2.getInstance().loadBitmap(albumInfo.m_imageNetWorkUrl, new TypedImageLoadingListener<Bitmap>() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view) {
                                loading.setVisibility(View.GONE);
                                loading.clearAnimation();
                                if (fromIndex == 8) {
                                    small_imageView.postDelayed(() ->  small_imageView.setVisibility(View.GONE),  300);
                                }
                            }

                            @Override
                            public void onResourceReady(String imageUri, @NonNull Bitmap image, View view) {
                                loading.setVisibility(View.GONE);
                                loading.clearAnimation();
                                try {
                                    imageView.setImageBitmap(CommonUtils.scaleBitmapDown(image));
                                } catch (Exception e) {
                                }
                                if (fromIndex == 8) {
                                    small_imageView.postDelayed(() ->  small_imageView.setVisibility(View.GONE),  300);
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        loading.setVisibility(View.GONE);
                        loading.clearAnimation();
                        if (fromIndex == 8) {
                            small_imageView.postDelayed(() ->  small_imageView.setVisibility(View.GONE),  300);
                        }
                    }
                });
            }
            // A single tap on either the large or the small image closes the viewer.
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            small_imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            // Only the large image gets the long-press menu; its tag was set to the large URL in
            // each branch above.
            imageView.setOnLongClickListener(longClickListener);

            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        /**
         * Pager state is not saved or restored; saveState returns null.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Each page object returned by instantiateItem is the page view itself.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * POSITION_NONE tells the ViewPager to drop and recreate every page whenever the data set
         * changes.
         */
        @Override
        public int getItemPosition ( Object object)
        {
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Fetches a share link in the background. params[0] must be a numeric id for Long.parseLong,
     * and params[1] and params[2] are passed through. The link is returned only for a successful
     * 200 response whose JSON errno is 0; otherwise the empty default is returned.
     */
    private class ShareUrlTask extends BaseAsyncTask<String, Void, String> {

        private String shareUrl = "";

        @Override
        protected String doInBackground(String... params) {


            ApiResponse result = ServerConfig.requestShare(Long.parseLong(params[0]), params[1], params[2]);

            if(result.success && result.code == 200) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result.body);
                    int errno = (Integer) jsonObject.get("errno");
                    if(errno == 0) {
                        shareUrl = (String) jsonObject.get("share");
                    }
                } catch (JSONException e) {

                }

            }
            return shareUrl;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Room id from the KEY_PHOTOS_ROOMID extra; it is passed along with every report.
     */
    private String roomId;

    /**
     * Updates currentIndex and currentAlbumInfo before anything else, because the menus, praise,
     * unlock and report paths read them. For the owner's photo it also sets is_praise to "1"
     * locally.
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex= position;
        currentAlbumInfo = userPhotos.getAlbumInfos().get(currentIndex);
        if(currentAlbumInfo == null) {
            return;
        }
        if (StringUtil.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getCurrentUser().getUserid())) {
            currentAlbumInfo.is_praise = "1";
            if (!currentAlbumInfo.status.equals("1")) {
                reportLayout.setVisibility(View.GONE);
                reportLayout.setOnClickListener(null);
                reportCountText.setText("" + (currentAlbumInfo.unlock_times.equals("")?"0":currentAlbumInfo.unlock_times) + ")");

                praiseIcon.setBackgroundResource(R.drawable.ms_top_be_praised_icon);
                reportIcon.setBackgroundResource(R.drawable.ms_data_browsing_normal);
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(View.GONE);
                reportLayout.setVisibility(View.GONE);
            }
        }
        // Title shows the one-based position over the total, for example page index 0 of 4 gives
        // "1/4".
        titleText.setText((currentIndex + 1) + "" + "/" + userPhotos.getAlbumInfos().size());
        if (StringUtil.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getCurrentUser().getUserid())) {
            praiseCountText.setText("" + userPhotos.getAlbumInfos().get(position).m_praiseCount + ")");
        } else {
            praiseCountText.setText("" + userPhotos.getAlbumInfos().get(currentIndex).m_praiseCount + ")");
        }
        // Locked photos show grey texts and pressed icons. Unlocked ones show white texts, with
        // the praise icon chosen by is_praise.
        if (!currentAlbumInfo.status.equals("1")) {
            praiseCountText.setTextColor(getResources().getColor(R.color.gray));
            reportCountText.setTextColor(getResources().getColor(R.color.gray));
            praiseIcon.setBackgroundResource(R.drawable.ms_data_praise_pressed);
            reportIcon.setBackgroundResource(R.drawable.ms_data_to_report_pressed);

        } else {
            praiseCountText.setTextColor(getResources().getColor(R.color.white));
            reportCountText.setTextColor(getResources().getColor(R.color.white));
            if (currentAlbumInfo.is_praise.equals("1")) {
                praiseIcon.setBackgroundResource(R.drawable.ms_data_praise_after);
            } else {
                praiseIcon.setBackgroundResource(R.drawable.show_photo_praise_select);
            }
            reportIcon.setBackgroundResource(R.drawable.show_photo_report_select);
        }

        // For another user's photo, requests accost info for that owner, tagged with the scene
        // from getPhotoTypeTag.
        titleLayout.setVisibility(View.VISIBLE);
        if(!StringUtil.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getCurrentUser().getUserid())) {
            AccostInfoTask task = new AccostInfoTask(this);
            task.execute(currentAlbumInfo.userid, "", "", getPhotoTypeTag(currentAlbumInfo));
        }

        updateAccostView(position);
    }

    /**
     * Returns "album" for an item with m_type 0. With no item it returns "album" unless fromIndex
     * is 1. Everything else gives "". For example, an item of type 2 gives "".
     */
    public String getPhotoTypeTag(UserAlbumInfo currentAlbumInfo) {
        String scene = "";
        if(currentAlbumInfo != null) {
            if(currentAlbumInfo.m_type == 0) {
                scene = "album";
            }
        } else {
            if(1 != fromIndex) {
                scene = "album";
            }
        }
        return scene;
    }

    /**
     * Expects currentAlbumInfo to be set, since it reads the owner id. The panel is hidden for own
     * photos and in scenes 3, 4, 5, 9, 10 and 11. Otherwise it is bound to the current item, and
     * the light state and light tag are set per scene 6, 8 or 2.
     */
    private void updateAccostView(int position) {
        if(!StringUtil.nullToEmpty(currentAlbumInfo.userid).equals(ApplicationBase.getCurrentUser().getUserid())) {
            if (3 == fromIndex || 4 == fromIndex || 5 == fromIndex||9 == fromIndex||10 == fromIndex||11 == fromIndex) {
                accostAlbumView.setVisibility(View.GONE);
            } else {
                accostAlbumView.setVisibility(View.VISIBLE);
                if(currentAlbumInfo instanceof DragUserAlbumInfo) {
                    accostAlbumView.setAlbumInfo((DragUserAlbumInfo) currentAlbumInfo, position);
                }
                if (6 == fromIndex) {//介绍
                    accostAlbumView.reset();
                    // The light is turned on only when a light tag exists and the photo's owner is
                    // not the logged-in user.
                    if (StringUtils2.isNotEmpty(lightTagText)&&!ApplicationBase.getLoginUser().getUserid().equals(getCurrentUserId())) {
                        accostAlbumView.setLightState("1");
                    } else {
                        accostAlbumView.setLightState("0");
                    }
                    // The light value is the tag text followed by "&userid=" and the owner id, for
                    // example "t" and 42 give "t&userid=42".
                    accostAlbumView.setBoomLight(lightTagText + "&userid=" + getCurrentUserId());
                } else if (8 == fromIndex) {//密婚
                    accostAlbumView.reset();
                    if ("1".equals(showAccost)) {//搭讪
                        accostAlbumView.setVisibility(View.VISIBLE);
                        if (StringUtils2.isNotEmpty(lightTagText)&&!ApplicationBase.getLoginUser().getUserid().equals(getCurrentUserId())) {
                            accostAlbumView.setLightState("1");
                        } else {
                            accostAlbumView.setLightState("0");
                        }
                        accostAlbumView.setBoomLight(lightTagText + "&userid=" + getCurrentUserId());
                    } else {
                        accostAlbumView.setVisibility(View.GONE);
                    }
                } else if (2 == fromIndex) {
                    if (StringUtils2.isNotEmpty(lightTagText)&&!ApplicationBase.getLoginUser().getUserid().equals(getCurrentUserId())) {
                        accostAlbumView.setLightState("1");
                        accostAlbumView.setBoomLight(lightTagText + "&userid=" + getCurrentUserId());
                    }
                }
            }
        } else {
            accostAlbumView.setVisibility(View.GONE);
        }
    }

    /**
     * Light tag chosen in readIntentExtras for scenes 2, 6 and 8.
     */
    private String lightTagText;

    /**
     * Returns "" for an empty URL; any parsing exception is logged and also leaves "".
     */
    private String parseMidFromUrl(String imageUrl) {
        String result = "";
        try {
            if(!StringUtil.isEmpty(imageUrl)) {
                result = imageUrl.substring(imageUrl.indexOf("?mid=") + 5, imageUrl.indexOf(""));
                Logger.log(TAG, "IDS==" + result + " imageUrl==" + imageUrl);
            }

        } catch (Exception e) {
            Logger.log(TAG, "error==" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Subtracts the gift price from the stored "goldcoin" balance, for one gift. For example, 100
     * - 30 = 70 sends the gift, while 100 - 130 = -30 opens the bind-mobile popup. The accost
     * request itself is skipped when the photo is the logged-in user's own.
     */
    public void sendGiftForAccost(AccostInfo accostInfo) {
        giftId = accostInfo.getGift_info().getId();
        msgId = accostInfo.getMsg_info().getId();
        long cost = StringUtil.parseInt(AppConfig.getString("goldcoin", "0")) - StringUtil.parseInt(accostInfo.getGift_info().getPrice()) * 1;
        if (cost < 0) {
            CommonUtils.showBindMobilePopup(PhotosActivity.this, "");
        } else {
            sendGiftMessage(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());
            if(!ApplicationBase.getLoginUser().getUserid().equals(currentAlbumInfo.userid)) {
                CommonUtils.requestAccost(currentAlbumInfo.userid, giftId, msgId, getPhotoTypeTag(currentAlbumInfo));
            }
        }
    }

    /**
     * Starts SendGiftIntentService with the gift, the photo owner as recipient, blog id 0, the
     * accost text and a count of "1".
     */
    public void sendGiftMessage(String accostText, Gift gift) {
        AppLogs.logWithTag("", "" + System.currentTimeMillis());
        startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", currentAlbumInfo.userid)
                .putExtra("mBlog_id", 0).putExtra("accostText", accostText).putExtra("gift_number", "1"));
    }

    /**
     * Maps fromIndex to a report scene, with "album" as the default. The two chat scenes also pass
     * a message id taken from the image URL, and scenes 9 and 10 both report as "cp_cover". The
     * report also carries the photo owner, image id, URL and room id.
     */
    public void reportImage(Context context, long m_id, String m_image_url) {

        String scene = PhotosActivity.SCENE_NAME_ALBUM;
        String mid = "";
        if(PhotosActivity.SceneType.AVATAR == fromIndex) {
            scene = PhotosActivity.SCENE_NAME_AVATAR;
        } else if(PhotosActivity.SceneType.ALBUM == fromIndex) {
            scene = PhotosActivity.SCENE_NAME_ALBUM;
        } else if(PhotosActivity.SceneType.ROOM_CHAT == fromIndex) {
            mid = parseMidFromUrl(m_image_url);
            scene = "roomchat";
        } else if(PhotosActivity.SceneType.CHAT == fromIndex) {
            mid = parseMidFromUrl(m_image_url);
            scene = "chat";
        } else if(PhotosActivity.SceneType.INTRODUCE == fromIndex) {
            scene = "introduce_detail";
        } else if(PhotosActivity.SceneType.MARRIAGE == fromIndex) {
            scene = "marriage_detail";
        } else if(PhotosActivity.SceneType.TIME_TRAVEL == fromIndex || PhotosActivity.SceneType.CP_ALBUM == fromIndex) {
            scene = "cp_cover";
        }
        String currentUserId = getCurrentUserId();
        ReportParamsBean reportParamsBean = new ReportParamsBean(this);
        reportParamsBean.setReportScene(scene);
        reportParamsBean.setUserid(currentUserId);
        reportParamsBean.setImageId(m_id);
        reportParamsBean.setImageUrl(m_image_url);
        reportParamsBean.setMid(mid);
        reportParamsBean.setRoomId(roomId);

        CommonUtils.showReportDialog(reportParamsBean);
    }

    /**
     * Finds the photo owner in order: the current item's userid, then the first album item's
     * userid, then the userInfo extra; returns "" if none is set.
     */
    private String getCurrentUserId() {
        String currentUid = "";
        if(currentAlbumInfo != null && !StringUtil.isEmpty(currentAlbumInfo.userid)) {
            currentUid = currentAlbumInfo.userid;
        }
        if(StringUtils2.isEmpty(currentUid) && userPhotos != null && userPhotos.getAlbumInfos()!=null&& userPhotos.getAlbumInfos().size()>0) {
            currentUid = userPhotos.getAlbumInfos().get(0).userid;
        }
        if(StringUtils2.isEmpty(currentUid) && userInfo != null) {
            currentUid = userInfo.getUserid();
        }
        return currentUid;
    }


    /**
     * Writes the praise count in the same "N)" form as the other count updates, when the view is
     * bound.
     */
    private void updatePraiseCount(long praiseCount, long myPraiseCount) {
        if(praiseCountText != null) {
            praiseCountText.setText("" + praiseCount + ")");
        }
    }



    /**
     * Opens CropPhoto for a square crop of the app's crop size at quality 85, written to
     * cropOutputPath, with request code 3. A missing crop activity is only logged.
     */
    public void startCropActivity(Uri srcUri) {
        int cropWidth = ApplicationBase.getCropSize();
        try {
            Intent intent = new Intent(PhotosActivity.this, CropPhoto.class);
            intent.setDataAndType(srcUri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85); // 照片质量 100是最好
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", cropWidth);
            intent.putExtra("outputY", cropWidth);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false); // 是否返回一个Bitmap
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropOutputPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            AppLogs.error(e);
        }
    }


    /**
     * Output file for startCropActivity; nothing in this class assigns it.
     */
    private String cropOutputPath = null;
    /**
     * Report scene names used by reportImage for the avatar and album scenes.
     */
    private static final String SCENE_NAME_AVATAR               = "avatar";
    private static final String SCENE_NAME_ALBUM                = "album";

    /**
     * Tells the user detail screen whether a first praise happened, as EventMsg 101. It also
     * publishes the pager's current item, which is skipped if finish runs before the pager is
     * bound.
     */
    private void sendCloseEvent() {
        EventBus2.getInstance().post(UserInfoDetailActivity.class.getName(), new EventMsg(101, firstPraiseFlag));

        if(photoPager != null) {
            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0055", Integer.valueOf(photoPager.getCurrentItem())));
        }
    }

    /**
     * Both buttons of this confirmation dialog only close it.
     */
    public void showExitDialog() {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("");
        dialog.setContentText("");
        dialog.setCancelable(true);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dp, CustomObdarioDialogs dialog, Object result, Object extra) {
                if (DialogEnum.DialogPick.ok.equals(dp)) {
                    dialog.cancel();
                } else if (DialogEnum.DialogPick.cancel.equals(dp)) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * CP album photos parsed from the KEY_CP_ALBUM_PHOTOS extra; they are indexed by the pager's
     * currentIndex.
     */
    private List<CpAlbumPhotosInfo> cpPhotoList = new ArrayList<>();
    private String cpAlbumPhotosJson;

    /**
     * Counts the photos sharing the current photo's blog id to pick the dialog text. For example,
     * three photos, two of them in blog B, give size 2 for a photo in B. Types "4" and "5" and
     * single-photo cases take their own branches. OK deletes; an index outside the list shows
     * nothing.
     */
    private void confirmDeleteCpPhoto() {
        if (cpPhotoList != null && currentIndex < cpPhotoList.size()) {
            final CpAlbumPhotosInfo cpAlbumPhotosInfo = cpPhotoList.get(currentIndex);
            int size = 0;
            String content = "";
            if(StringUtils2.isNotEmpty(cpAlbumPhotosInfo.getType())) {
                for (CpAlbumPhotosInfo tempInfo : cpPhotoList) {
                    if(TextUtils.equals(tempInfo.getBlog_id(), cpAlbumPhotosInfo.getBlog_id())) {
                        size++;
                    }
                }
                if ("4".equals(cpAlbumPhotosInfo.getType())|| "5".equals(cpAlbumPhotosInfo.getType())) {
                    content = "";
                } else if(size != 1) {
                    content = "";
                }
            } else if (cpPhotoList.size() != 1) {
                content = "";
            }
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            dialog.setContentText(content);
            dialog.setButtonTexts("", "", null);
            dialog.setDialogType(DialogEnum.DialogType.ok_cancel, (dp, dialog1, result, extra) -> {
                if (DialogEnum.DialogPick.ok.equals(dp)) {
                    deleteCpPhoto(cpAlbumPhotosInfo);
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns null for an empty list or for an index past its end, so callers can skip CP actions
     * when the pages and the CP list differ in length.
     */
    private CpAlbumPhotosInfo getCurrentCpPhoto() {
        if(CollectionUtils.isEmpty(cpPhotoList)) return null;
        if(currentIndex >= cpPhotoList.size()) return null;
        return cpPhotoList.get(currentIndex);
    }

    /**
     * Deletes by CP id and photo id. On success it broadcasts a cp event and closes the viewer if
     * it is still alive; on failure it toasts the error message.
     */
    private void deleteCpPhoto(final CpAlbumPhotosInfo cpAlbumPhotosInfo) {
        CpPhotoDeleteTask cpPhotoDeleteTask = new CpPhotoDeleteTask(new AsyncCallback<BaseBean>() {
           @Override
           public void dobeforeAscTask() {}

           @Override
           public void onSuccess(BaseBean result) {
               EventBusManager.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_017"));
               if(!PhotosActivity.this.isFinishing() && !PhotosActivity.this.isDestroyed()) {
                   PhotosActivity.this.finish();
               }
           }

           @Override
           public void onFailure(ErrorItem error) {
               ToastUtil.show(error.getMessage());
           }
       }, cpAlbumPhotosInfo.getCp_id(), cpAlbumPhotosInfo.getId());
        cpPhotoDeleteTask.execute();
    }
}
