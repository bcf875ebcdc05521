/*
 * Turns link strings into app actions and parses several kinds of server reply. handleUrl is the
 * central router: it compares a link against a long chain of startsWith prefixes in a fixed order,
 * so a prefix that extends another must be tested first. Links that match nothing go to
 * handleScheme, which compares the path without its query for exact equality; handle, open and
 * dispatchUrl simply call handleUrl. Branches read arguments with getQueryParam or pass the raw
 * query on via getQueryString, then start activities, send broadcasts, post event-bus messages or
 * run async tasks whose callbacks often call handleUrl again with a server-supplied tag. Instance
 * methods such as parseTips, parseUpgrade and parseConfigResponse write their results into static
 * fields of other classes, AppConfig and PreferenceHelper keys, the chat databases and broadcasts,
 * while static isRequesting flags set here block repeated requests.
 */
package com.obdario.common.action;

import android.content.Context;
import android.webkit.WebView;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.google.gson.Gson;
import com.obdario.chat.activity.ChatSquareActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.base.report.ActivityReporter;
import com.obdario.account.task.CallTimeReporter;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.me.view.activity.UserSignatureAudioActivity;
import com.obdario.more.entity.Upgrade;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.liveroom.manager.ActivityResolver;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.text.TextUtils;
import com.rensavio.android.sdk.text.SdkStringUtil;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatter.dao.ChatterDao;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.WaringDialogActivity;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.MessageConverter;
import com.obdario.config.ConfigManager;
import com.obdario.control.init.AppConfig;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.family.activity.FamilyUpEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.user.model.UserInfo;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;
import android.app.Activity;
import com.rensavio.android.sdk.net.ErrorBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.obdario.action.task.ActionTask;
import com.obdario.chat.asynctask.GuardInfoTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.util.CommonUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.util.TabSwitcher;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.util.ToastUtils;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.matching.task.ExitMatchTask;
import com.obdario.matching.task.ExitVideoMatchTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.more.asynctask.UserGuardTask;
import com.obdario.task.callback.AscTaskCallback;
import com.obdario.user.model.GuardBean;
import com.obdario.view.activity.GuardDetailActivity;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjH5Ad;
import com.zj.zjsdk.ad.ZjH5AdListener;
import java.net.URLDecoder;
import java.util.Map;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import bundle.love.task.LoveHistoryInitAsyncTask;
import bundle.love.task.LoveHistoryUpdateGetInitAsyncTask;
import com.rensavio.ad.AdInitCallback;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.config.base.AppContextHolder;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.constants.ErrorMessages;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.ad.activity.WebAdDialogActivity;
import com.obdario.ad.AdManager;
import com.obdario.advert.AdSdkInitializer;
import com.obdario.avatarframe.activity.AvatarFrameInfoActivity;
import com.obdario.avatarframe.activity.AvatarFrameMallActivity;
import com.obdario.avatarframe.activity.AvatarFramePayActivity;
import com.obdario.avatarframe.bean.result.AvatarFrameInfoResult;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.IntimacyChatActivity;
import com.obdario.chat.activity.IntimacyChatIdentificationActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.helper.MsgTipsHelper;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chatroom.entity.bean.RandomChatRoomBean;
import com.obdario.common.ProfileNavigator;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.CheckUpgradeAsyncTask;
import com.obdario.common.asynctask.InviteAvatarVerifyAsyncTask;
import com.obdario.common.asynctask.NewerGiftPackAsyncTask;
import com.obdario.common.asynctask.RechargePopAsyncTask;
import com.obdario.common.asynctask.SignInfoAsyncTask;
import com.obdario.common.asynctask.UserExtConfAsyncTask;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.call.CallStateChecker;
import com.obdario.common.dialog.AccostDialog;
import com.obdario.common.dialog.NewerGiftPackDialog;
import com.obdario.common.entity.NewerbagBean;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.qrcode.QrCodeEncoder;
import com.obdario.common.view.LoadingView;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.network.util.NetworkChecker;
import com.obdario.config.net.TaskUrls;
import com.obdario.couple.task.CpAcceptAsyncTask;
import com.obdario.couple.task.CpCancelInviteAsyncTask;
import com.obdario.couple.task.CpDailyConfigAsyncTask;
import com.obdario.couple.task.CpEntranceAsyncTask;
import com.obdario.couple.task.CpLevelDescAsyncTask;
import com.obdario.couple.task.CpLevelUpgradeAsyncTask;
import com.obdario.couple.task.CpLoveConfessionAsyncTask;
import com.obdario.couple.task.CpReceiveRewardAsyncTask;
import com.obdario.couple.task.CpRefuseAsyncTask;
import com.obdario.couple.task.CpSendMsgAsyncTask;
import com.obdario.couple.task.CpUserListAsyncTask;
import com.obdario.cp.activity.CPInviteActivity;
import com.obdario.cp.activity.CpAchieveActivity;
import com.obdario.cp.activity.CpAddMemorialDayActivity;
import com.obdario.cp.activity.CpAlbumActivity;
import com.obdario.cp.activity.CpAnswersActivity;
import com.obdario.cp.activity.CpBeInviteActivity;
import com.obdario.cp.activity.CpClockInActivity;
import com.obdario.cp.activity.CpDailyActivity;
import com.obdario.cp.activity.CpDailyEditActivity;
import com.obdario.cp.activity.CpDissolveRelationshipActivity;
import com.obdario.cp.activity.CpGiftListActivity;
import com.obdario.cp.activity.CpHistoryListActivity;
import com.obdario.cp.activity.CpHomePageActivity;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.activity.CpLevelActivity;
import com.obdario.cp.activity.CpLockActivity;
import com.obdario.cp.activity.CpLoveConfessionActivity;
import com.obdario.cp.activity.CpMemorialDayActivity;
import com.obdario.cp.activity.CpQuestionAnswersActivity;
import com.obdario.cp.activity.CpQuestionAnswersHistoryActivity;
import com.obdario.cp.activity.CpRankActivity;
import com.obdario.cp.activity.CpSelectUserActivity;
import com.obdario.cp.activity.CpSettingActivity;
import com.obdario.cp.activity.CpSettingRankActivity;
import com.obdario.cp.activity.CpSettingTitleActivity;
import com.obdario.cp.activity.CpUnfoldScreenDetailsActivity;
import com.obdario.cp.activity.CpUnfoldScreenEditActivity;
import com.obdario.cp.activity.CpUnfoldScreenIntroduceActivity;
import com.obdario.cp.activity.CpValueDetailActivity;
import com.obdario.cp.bean.CpAlbumConfigBean;
import com.obdario.cp.bean.CpMemorialDayBean;
import com.obdario.cp.bean.CpRemindResult;
import com.obdario.cp.bean.CpUserListResult;
import com.obdario.cp.bean.TagToastBean;
import com.obdario.cp.bean.result.CpActionResult;
import com.obdario.cp.bean.result.CpDailyConfigResult;
import com.obdario.cp.bean.result.CpLevelDescResult;
import com.obdario.cp.bean.result.CpLevelUpgradeResult;
import com.obdario.cp.bean.result.CpLoveConfessionResult;
import com.obdario.cp.bean.result.CpRefuseResult;
import com.obdario.cp.dialog.CpLevelDescDialog;
import com.obdario.cp.dialog.CpLevelUpgradeDialog;
import com.obdario.cp.utils.CpInviteHelper;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.asynctask.FamilyCheckinAsyncTask;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.frame.task.AvatarFrameInfoAsyncTask;
import com.obdario.frame.task.AvatarFramePayAsyncTask;
import com.obdario.game.activity.GameQuickMatingListActivity;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.asynctask.CheckLiveStatusAsyncTask;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.live.view.HalfAdDialog;
import com.obdario.live.stream.StreamManagerHolder;
import com.obdario.marriage.activity.MarriageDetailsActivity;
import com.obdario.marriage.activity.MarriageProposalActivity;
import com.obdario.marriage.activity.MarriageProposalSubmitActivity;
import com.obdario.marriage.activity.MarriageRecordListActivity;
import com.obdario.marriage.activity.MarriageRecordSubmitActivity;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.DialogDayBean;
import com.obdario.marriage.bean.MarriageCheckBean;
import com.obdario.marriage.bean.MarriageInitBean;
import com.obdario.marriage.dialog.MarriageDialog;
import com.obdario.me.asynctask.AboutMeAsyncTask;
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask;
import com.obdario.me.asynctask.MarriageVerifyAsyncTask;
import com.obdario.me.asynctask.PushNoticeAsyncTask;
import com.obdario.me.asynctask.SameDayInitAsyncTask;
import com.obdario.me.model.bean.MarriageVerifyBean;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.view.activity.AboutMeEditActivity;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.me.view.activity.AuthenticationResultActivity;
import com.obdario.me.view.activity.BoomLightActivity;
import com.obdario.me.view.activity.FitDegreeActivity;
import com.obdario.me.view.activity.GoldListActivity;
import com.obdario.me.view.activity.GoldStoreActivity;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.me.view.activity.MallActivity;
import com.obdario.me.view.activity.MallNoTabActivity;
import com.obdario.me.view.activity.PointListActivity;
import com.obdario.me.view.activity.SameDayActivity;
import com.obdario.me.view.activity.SuperNumCommonSubzoneActivity;
import com.obdario.me.view.activity.SuperNumMeActivity;
import com.obdario.me.view.activity.SuperNumSearchResultActivity;
import com.obdario.me.view.activity.SuperNumberMallActivity;
import com.obdario.me.view.activity.SuperNumberPayActivity;
import com.obdario.me.view.helper.PermissionJumpHelper;
import com.obdario.more.asynctask.ShowAnimationAsyncTask;
import com.obdario.more.entity.ShowAnimationBean;
import com.obdario.more.view.AudioSettingActivity;
import com.obdario.more.view.CommonSettingActivity;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.more.view.OpenTeenagersActivity;
import com.obdario.more.view.RenewSettingActivity;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.more.view.dialog.ShowAnimationDialog;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.asynctask.InviteVerifyAsyncTask;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.NearBySearchNewActivity;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.RingStoreActivity;
import com.obdario.room.task.RandomChatRoomAsyncTask;
import com.obdario.blog.share.BlogShareData;
import com.obdario.share.data.ShareStats;
import com.obdario.share.util.ShareHelper;
import com.obdario.signin.data.SignInfoHolder;
import com.obdario.stone.task.ThreeStonePeekAsyncTask;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.threestone.view.ThreeStoneHomeActivity;
import com.obdario.threestone.view.ThreeStoneSubmitActivity;
import com.obdario.verify.entry.VerifyLauncher;
import com.obdario.view.ViewEventHelper;
import com.obdario.view.ViewEventParamBuilder;
import com.obdario.view.ViewEventTag;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.BindMobileActivityNew;
import com.obdario.view.activity.ImproveInformationActivity;
import com.obdario.view.activity.ImproveSignActivity;
import com.obdario.view.activity.MyAvatarFrameActivity;
import com.obdario.view.activity.MyPropsActivity;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.PointsDrawActivity;
import com.obdario.view.activity.PropsStoreActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.obdario.view.activity.UniversitySelectActivity;
import com.obdario.view.asynctask.ChangeNumberAsyncTask;
import com.obdario.view.custom.dialog.PointsDrawAddressDialog;
import com.obdario.call.CallBiz;
import com.obdario.wedding.task.MarriageActionAsyncTask;
import com.obdario.wedding.task.MarriageCheckAsyncTask;
import com.obdario.wedding.task.MarriageInitAsyncTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.io.UnsupportedEncodingException;
import java.util.List;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.chat.activity.BoomLightShowActivity;
import com.obdario.chat.asynctask.BoomLightCheckTask;
import com.obdario.chat.asynctask.BoomLightTask;
import com.obdario.chat.asynctask.SummonCheckTask;
import com.obdario.chat.asynctask.SummonTask;
import com.obdario.chat.model.bean.BoomLightBean;
import com.obdario.chat.model.bean.BoomLightCheckBean;
import com.obdario.chat.model.bean.SummonBean;
import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.chat.view.dialog.BoomLightCheckDialog;
import com.obdario.chat.view.dialog.SummonDialog;
import com.obdario.live.entity.LiveNotifyInfo;
import com.obdario.me.asynctask.CommonTagTask;
import com.obdario.me.asynctask.FitDegreeSubmitTask;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.view.activity.TaskListActivity;
import com.obdario.pushlib.RomDetector;
import com.obdario.view.activity.InviteFriendActivity;
import com.obdario.view.asynctask.InvitePosterTask;
import com.obdario.view.custom.dialog.InvitePosterDialog;
import com.obdario.view.model.bean.InvitePosterBean;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.common.GsonHolder;
import com.obdario.common.util.BeautyUtils;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.beauty.camera360.PGSkinUtils;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.view.asynctask.RemakeIntimacyTask;
import com.obdario.view.model.bean.RemakeIntimacyBean;





/**
 * Has no instance fields; the instance methods parse server JSON replies and the static methods
 * route links using the Context passed in.
 */
public class DeepLinkHandler {
    public static final String TAG = "ParseJsonData";

    /**
     * Turns a numeric string into the next index as a string: null or empty gives "0", otherwise
     * the value read by StringUtils2.toInt plus one, so "4" gives "5".
     */
    private String nextIndex(String str) {
        if (StringUtils2.isNullOrEmpty(str)) {
            return "0";
        }
        else {
            return StringUtils2.toInt(str) + 1 + "";
        }
    }

    /**
     * Maps a link to the activity class it leads to without starting anything. Each check is a
     * startsWith test tried top to bottom, so the first matching prefix wins; empty input and
     * unknown links fall through to MainTabActivity, while the avatar_verify branch can return
     * null after showing a toast.
     */
    public static Class resolveActivityClass(String str) {
        if (StringUtils2.isNotEmpty(str)) {
            AppLogs.log("parse", "parse:" + str);

            if (str.startsWith("obdario://giftshop")) {
                return GiftShopActivity.class;
            }
            else if (str.startsWith("obdario://live_list")) {
                return MainTabActivity.class;
            }
            else if (str.startsWith("obdario://live")) {
                // The live-room class is not fixed here; the ActivityResolver singleton decides
                // which activity handles a live room.
                return ActivityResolver.getInstance().getActivityClass();
            }
            else if (str.startsWith("obdario://room_list")) {
                // Either the chat square or the room list is returned, depending on
                // ChatRoomManager's feature check called with false.
                if (ChatRoomManager.getInstance().isRoomFeatureEnabled(false)) {
                    return ChatSquareActivity.class;
                }
                else {
                    return ChatRoomListActivity.class;
                }
            }
            else if (str.startsWith("obdario://share")) {// 分享
                AppLogs.log("Jordan", "obdario://share");
                return ShareUsActivity.class;
            }
            else if (str.startsWith("obdario://userinfo")) {
                return UserInfoDetailActivity.class;
            }
            else if (str.startsWith("obdario://family_detail")) {
                return FamilyInfoDetailActivity.class;
            }
            else if (str.startsWith("obdario://car_list")) {
                return CarStoreActivity.class;
            }
            else if (str.startsWith("obdario://xiaomishu_offline")) {// 小秘书
                return SetHelpActivity.class;
            }
            else if (str.startsWith("obdario://blog")) {// 动态
                return DynamicListActivity.class;
            }
            else if (str.startsWith("obdario://follow")) {// 关注
                return FocusListActivity.class;
            }
            else if (str.startsWith("obdario://funs")) {// 粉丝
                return FansListActivity.class;
            }
            else if (str.startsWith("obdario://settings")) {// 设置
                return MoreSettingActivity.class;
            }
            else if (str.startsWith("obdario://feedback")) {// 意见反馈
                return SetFanngkActivity.class;
            }
            else if (str.startsWith("obdario://noalarm")) {// 消息免打扰
                return SetNotDisturbActivity.class;
            }
            else if (str.startsWith("obdario://mycredit")) {// 充值
                // payment_style "1" selects RechargeCoinsActivityNew and any other value the older
                // RechargeCoinsActivity. This branch reads getAfterBean() directly, so it relies
                // on that bean having been loaded.
                if ("1".equals(ApplicationBase.getAfterBean().getPayment_style())) {
                    return RechargeCoinsActivityNew.class;
                }
                else {
                    return RechargeCoinsActivity.class;
                }
            }
            else if (str.startsWith("obdario://setinfo")) {// 个人资料
                return UserBaseInfoActivity.class;
            }
            else if (str.startsWith("obdario://signsound")) {// 设置录音(个人资料)
                return UserSignatureAudioActivity.class;
            }
            else if (str.startsWith("obdario://tasklist")) {
                return FreeEarnCoinActivity.class;
            }
            else if (str.startsWith("obdario://shopping")) {// 帮助
                return SetHelpActivity.class;
            }
            else if (str.startsWith("obdario://randomchat")) {// 匹配
                return BoySearchingActivity.class;
            }
            else if (str.startsWith("obdario://check_upgrade")) {// 关于软件
                return SetAboutActivity.class;
            }
            else if (str.startsWith("obdario://viplist")) {// VIP中心
                return VipActivity.class;
            }
            else if (str.startsWith("obdario://buy_privilege")) {// 特权购买
                return PrivilegeActivity.class;
            }
            else if (str.startsWith("obdario://avatar_verify")) {// 真人认证
                // The avatar verification state decides the result. "1" (already verified) and "3"
                // (submitted, waiting) show a toast and return null so nothing opens; "0" and any
                // other value return SetYourPhotoActivity. Callers have to handle the null.
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {//头像已经通过认证
                    ToastUtil.showToast("\u4f60\u5df2\u901a\u8fc7\u771f\u4eba\u8ba4\u8bc1");//你已通过真人认证
                    return null;
                }
                else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {//未认证
                    return SetYourPhotoActivity.class;
                }
                else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {// 提交认证
                    ToastUtil.showToast("\u4f60\u5df2\u63d0\u4ea4\u8ba4\u8bc1\uff0c\u8bf7\u7b49\u5f85\u7cfb\u7edf\u5ba1\u6838");//你已提交认证，请等待系统审核
                    return null;
                }
                else {
                    return SetYourPhotoActivity.class;
                }
            }
            else if (str.startsWith("obdario://modellist")) {// 勋章
                // Medal page style "2" chooses the new medal list; a missing after-bean or any
                // other style falls back to GetMedalListActivity.
                if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                    return GetMedalListNewActivity.class;
                }
                return GetMedalListActivity.class;
            }
            else if (str.startsWith("obdario://payment")) {// 充值
                if ("1".equals(ApplicationBase.getAfterBean().getPayment_style())) {
                    return RechargeCoinsActivityNew.class;
                }
                else {
                    return RechargeCoinsActivity.class;
                }
            }
            else if (str.startsWith("webview://")) {
                // Web links resolve to the WebView class.
                return WebView.class;
            }
        }
        // Reached for empty input and for any link that no branch above claims.
        return MainTabActivity.class;
    }

    /**
     * 按类型处理点击事件
     * 
     * @param type
     */
    public static void handleOnClick(Context mContext, int type) {
        // Type 0 runs the voice-match flow with its one-time announcement and type 1 the
        // video-match flow; any other type does nothing. confirmAndClick calls this after the user
        // agrees to switch match modes.
        switch (type) {
            case 0:
                showFirstMatchAnnounce(mContext);
                break;
            case 1:
                showFirstVideoMatchNotice(mContext);
                break;
        }
    }

    private static String stripQuery(String url) {
        String path;
        if (StringUtils2.isEmpty(url)) {
            path = "";
        }
        else {
            if (url.contains("?")) {
                path = url.substring(0, url.indexOf("?"));
            }
            else {
                path = url;
            }
        }

        return path;
    }

    public static String getQueryString(String url) {
        String query = "";
        if (url.contains("?")) {
            // split takes a regular expression, so the question mark is escaped. A trailing "?"
            // yields a single piece, and the length check then leaves query empty.
            String[] spliteUrl = url.split("\\?");
            if (spliteUrl.length >= 2) {
                query = spliteUrl[1];
            }
        }
        return query;
    }

    public static String getQueryWithPrefix(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (!url.contains("?")) {
            return "";
        }

        return url.substring(url.indexOf("?"));
    }

    /**
     * 更新
     *
     * @param response
     */
    public void parseUpgradeInfo(String response) {
        // Does nothing beyond calling parseUpgrade with the same response.
        parseUpgrade(response);
    }

    /**
     * Copies the upgrade fields of a successful reply into Upgrade's static fields and reports
     * whether an upgrade is offered. Only a reply with errno 0 and a data object is used. Keys
     * missing from data leave the previous static values in place, and malformed JSON is printed
     * and otherwise ignored.
     */
    public void parseUpgrade(String response) {
        if (!StringUtils2.isNullOrEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    //是否更新
                    if (data.has("upgrade")) {
                        // The check below reads the static field, so when upgrade is absent from
                        // this reply the value left by an earlier reply decides the report.
                        Upgrade.update = data.getInt("upgrade");
                    }
                    //更新说明
                    if (data.has("description")) {
                        Upgrade.update_desc = data.getString("description");
                    }
                    //下载地址
                    if (data.has("download")) {
                        Upgrade.downurl = data.getString("download");
                    }
                    //更新提示
                    if (data.has("title")) {
                        Upgrade.title = data.getString("title");
                    }

                    //更新版本
                    if (data.has("version")) {
                        Upgrade.version = data.getString("version");
                    }

                    // 1 reports true and 0 reports false; any other value sends no report at all.
                    if (Upgrade.update == 1) {
                        CallTimeReporter mCallTimeReporter = new CallTimeReporter();
                        mCallTimeReporter.report(true);
                    }
                    else if (Upgrade.update == 0) {
                        CallTimeReporter mCallTimeReporter = new CallTimeReporter();
                        mCallTimeReporter.report(false);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析活动信息
     *
     * @param response
     *
     * @return
     */
    public ActivityEntity parseActivityEntity(String response) {
        // Deserializes the whole reply with a new Gson instance; null or empty input returns null
        // without parsing.
        if (!StringUtils2.isNullOrEmpty(response)) {
            Gson gson = new Gson();
            return gson.fromJson(response, ActivityEntity.class);
        }
        return null;
    }

    /**
     * Reads fromid and increment from a successful reply's data and hands them to
     * ActivityReporter. Either missing key becomes "", and a reply without data or with a non-zero
     * errno is ignored.
     */
    public void parseFromId(String response) {
        if (!StringUtils2.isNullOrEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String fromid = data.has("fromid") ? data.getString("fromid") : "";
                        String increment = data.has("increment") ? data.getString("increment") : "";
                        ActivityReporter.report(fromid, increment);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取新消息后解析tips
     */
    public void parseTips(String jsonString) {
        // Handles a batch of pushed tips: data is an array of items, each routed by its type
        // string to database updates, broadcasts, event-bus posts or stored counters. Items
        // without a type key or with an empty type are skipped one at a time. A JSONException from
        // any item, such as getString on a key it lacks, ends the whole method silently and drops
        // the items after it, and several branches return on purpose, which also stops the batch.
        AppLogs.log("newTips", "newTips:"+jsonString);
        try {
            if (StringUtils2.isEmpty(jsonString)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject
                            .optJSONArray("data");
                    if (jsonArray != null) {
                        // desc keeps its value from earlier items when an item has none
                        String desc = "";
                        // Items are handled strictly in array order. This matters because desc can
                        // carry over from an earlier item and because several branches return from
                        // the method.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject == null || !jsonObject.has("type")) {
                                continue;
                            }

                            String type = jsonObject.getString("type");
                            if (jsonObject.has("desc")) {
                                desc = jsonObject.getString("desc");
                            }
                            if (StringUtils2.isEmpty(type)) {
                                continue;
                            }
                            // An accost gift changed state: the server status is mapped to the
                            // local one and stored for msgid, and if the open chat shows that
                            // message, its item is updated and the list redrawn.
                            if (type.equals("accost_gift")) {
                                String msgId = jsonObject.getString("msgid");

                                String status = jsonObject.getString("status");
                                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                // Status mapping: server "1" is stored as "0", server "2" as "1",
                                // and any other value is stored unchanged. A server "1" therefore
                                // leads to "0", which the receiver branch below reacts to.
                                if (status.equals("1")) {// 取消赠送，男性收到
                                    status = "0";
                                } else if (status.equals("2")) {// 对方已经播放
                                    status = "1";
                                }
                                chatMessageDao.updateGiftStatus(msgId, status);
                                // Only the currently open chat screen is updated in memory; with
                                // no chat open, just the database row changes.
                                if (NewChatBaseActivity.currentChatActivity != null) {
                                    ChatMessage chatMessage = NewChatBaseActivity.currentChatActivity.chatAdapter.findMessage(msgId);
                                    if (chatMessage != null) {
                                        chatMessage.setGiftCancled(status);
                                        NewChatBaseActivity.currentChatActivity.chatAdapter.notifyDataSetChanged();
                                        // For comm type 6 with accost text, a received message
                                        // whose status is now "0" gets a played copy inserted, the
                                        // original is marked "2", and the recent-message list and
                                        // gift handling are updated.
                                        if (chatMessage.getCommType() == 6) {
                                            if (!StringUtils2.isEmpty(chatMessage.getAccostText())) {
                                                if (chatMessage.getGiftCancled().equals("0") && chatMessage.getMsgSendType().equals("receiver")) {
                                                    ChatMessage msg = new ChatMessage();
                                                    msg.setBody(chatMessage.getBody());
                                                    msg.setCreateTime(new Date().getTime());
                                                    // The new id is the current user id followed by the
                                                    // current time in milliseconds; user 1001 at time
                                                    // 123 gives 1001123.
                                                    msg.setMsgID(ApplicationBase.getUserInfo().getUserid() + System.currentTimeMillis());
                                                    msg.setCommType(6);
                                                    msg.setFromUserid(chatMessage.getFromUserid());
                                                    msg.setToUserid(chatMessage.getToUserid());
                                                    msg.setMsgSendType(chatMessage.getMsgSendType());
                                                    msg.setShowName(chatMessage.getShowName());
                                                    // The copy is marked with local file name "played",
                                                    // state 6 and file length 1. It inherits body,
                                                    // sender, receiver, direction, display name and user
                                                    // extension from the original.
                                                    msg.setLocalFileName("played");
                                                    msg.setState(6);
                                                    msg.setFileLength(1L);
                                                    msg.setUserExt(chatMessage.getUserExt());

                                                    ChatMessageDao chatMessageDao1 = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                                    RecentMessageDao mRecentMessageDao = RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                                    chatMessageDao1.insertMessage(msg);
                                                    // After the copy has been inserted, the original is
                                                    // set to "2" both on the in-memory message and in
                                                    // the database row for msgId.
                                                    chatMessage.setGiftCancled("2");
                                                    chatMessageDao.updateGiftStatus(msgId, "2");
                                                    if (NewChatBaseActivity.currentChatActivity != null) {
                                                        NewChatBaseActivity.currentChatActivity.appendMessage(msg);
                                                    }
                                                    // The copy is converted to a recent-message entry
                                                    // flagged with can_tag_saccost_boy_replay "1",
                                                    // saved, and pushed to the recent list through
                                                    // RecentMessageUtils.refresh.
                                                    RecentMessage recentMessage = MessageConverter.toRecentMessage(msg, false);
                                                    recentMessage.setCan_tag_saccost_boy_replay("1");
                                                    mRecentMessageDao.saveRecentMessage(recentMessage);
                                                    RecentMessageUtils.refresh(recentMessage);

                                                    Gift gift = GiftDao.parseGift(msg.getBody());
                                                    // When ConfigManager does not consume the gift
                                                    // message, the gift image parsed from the body is
                                                    // reported with type 2.
                                                    if (!ConfigManager.getInstance().handleGift(msg)) {
                                                        ActivityReporter.report(gift.getImage(), "", 2);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            } else if (type.equals("mall")) {// 购物车的通知
                                // A shopping-cart notice sets the mall flag through
                                // CallTimeReporter and asks ActivityReporter to refresh.
                                new CallTimeReporter().updateMall(true);
                                ActivityReporter.refresh();
                            } else if (type.equals("is_chatters")) {
                                // Without a logged-in user, this return abandons the whole batch,
                                // not just this item.
                                if (ApplicationBase.getUserInfo() == null) {
                                    return;
                                }
                                // 聊天列表同步操作
                                String userid = jsonObject.getString("userid");
                                jsonObject.getString("is_chatters");
                                ChatterDao chatterDao  = ChatterDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                // A chat partner is added to the local chatter table only when no
                                // row exists for that user id; the new row carries nothing but the
                                // id.
                                if (null == chatterDao.findUser(userid)) {
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setUserid(userid);
                                    chatterDao.addUser(userInfo);
                                }
                            } else if (type.equals("pay")) {// 购买会员的通知
                                // pay uses desc, which may still hold an earlier item's value if
                                // this item has none.
                                new CallTimeReporter().updatePay(desc);
                                ActivityReporter.refresh();
                            } else if (type.equals("blog")) {// 有新动态

                                // Here desc is read with getString, so a blog item without desc
                                // throws and ends the batch; the value read here also carries over
                                // to later items.
                                desc = jsonObject.getString("desc");
                                ConcernedDPInfoBean dpInfoBean = new ConcernedDPInfoBean(desc, true);
                                // A new-dynamic count is added and NEW_BLOG is broadcast, the Me
                                // and dynamic tabs are refreshed, then the discover page (event 1)
                                // and main tab bar (event 1009) are told to update.
                                dpInfoBean.addNewDynamicCount();
                                Intent intent1 = new Intent(BroadcastActions.NEW_BLOG);
                                ApplicationBase.instance.sendBroadcast(intent1);
                                openMeTab();
                                openDynamicTab();
                                // 更新发现页动态
                                EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1,null));
                                // 更新主导航栏
                                EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009,null));
                            } else if("blog_praise".equals(type)) {
                                // Praise, comment and own-blog notices share the same steps: bump
                                // counters and refresh tabs, send EVENT_CODE_0015 with an empty
                                // BlogNoticeEntity, then build a notice entity from the item.
                                refreshTabs();
                                BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
                                EventMessage msg = new EventMessage("EVENT_CODE_0015",blogNoticeEntity);
                                EventBusManager.getInstance().sendEvent(msg);
                                // parseNoticeEntity always returns a new object, so this check
                                // does not end the method.
                                if (parseNoticeEntity(jsonObject) == null) return;

                            } else if("blog_comment".equals(type)) {
                                refreshTabs();
                                BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
                                EventMessage msg = new EventMessage("EVENT_CODE_0015",blogNoticeEntity);
                                EventBusManager.getInstance().sendEvent(msg);
                                if (parseNoticeEntity(jsonObject) == null) return;

                            } else if("blog_my".equals(type)) {
                                refreshTabs();
                                BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();
                                EventMessage msg = new EventMessage("EVENT_CODE_0015",blogNoticeEntity);
                                EventBusManager.getInstance().sendEvent(msg);
                                if (parseNoticeEntity(jsonObject) == null) return;

                            } else if (type.equals("warning")) {
                                // A warning is broadcast only when desc is non-empty;
                                // warning_window, when present, is added under
                                // key_live_warning_window.
                                Intent intent1 = new Intent(
                                        BroadcastActions.WARNING);
                                String warning = jsonObject.getString("desc");
                                if (!StringUtils2.isEmpty(warning)) {
                                    if(jsonObject.has("warning_window")){
                                        intent1.putExtra("key_live_warning_window",jsonObject.getString("warning_window"));
                                    }
                                    intent1.putExtra("desc", warning);
                                    ApplicationBase.instance.sendBroadcast(intent1);
                                }
                            } else if (type.equals("stop")) {
                                Intent intent1 = new Intent(
                                        BroadcastActions.STOP);
                                ApplicationBase.instance.sendBroadcast(intent1);
                            } else if (type.equals("agreemic")) {
                                // 可以上麦
                                String roomToken = jsonObject
                                        .getString("roomtoken");
                                // roomtoken and roomid are read with getString, so both must be
                                // present or the batch ends; stream_id is optional.
                                String roomId = jsonObject.getString("roomid");
                                String streamId = "";
                                if (jsonObject.has("stream_id")) {
                                    streamId = jsonObject.getString("stream_id");
                                }
                                // The stream id is reformatted by DensityUtils only when
                                // non-empty; an absent stream_id is sent as "".
                                if (SdkStringUtil.isNotEmpty(streamId)){
                                    streamId = DensityUtils.formatStreamId(streamId);
                                }
                                Intent intent = new Intent(
                                        BroadcastActions.AGREE_MIC);
                                intent.putExtra("roomtoken", roomToken);
                                intent.putExtra("roomid", roomId);
                                intent.putExtra("stream_id",streamId);

                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("createpk")) {
                                String roomToken = jsonObject
                                        .getString("roomtoken");
                                // createpk carries the opponent's userid instead of a room id and
                                // handles the stream id the same way agreemic does.
                                String userId = jsonObject.getString("userid");
                                String streamId = "";
                                if (jsonObject.has("stream_id")) {
                                    streamId = jsonObject.getString("stream_id");
                                }

                                if (SdkStringUtil.isNotEmpty(streamId)){
                                    streamId = DensityUtils.formatStreamId(streamId);
                                }

                                Intent intent = new Intent(
                                        BroadcastActions.CREATE_PK);
                                intent.putExtra("roomtoken", roomToken);
                                intent.putExtra("userid", userId);
                                intent.putExtra("stream_id",streamId);

                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("packets_msg")) {
                                // The red-packet count defaults to 0 and is stored per user before
                                // PACKETS_MSG is broadcast; user 42, for example, writes key
                                // 42_packets_num.
                                int num = 0;
                                if (jsonObject.has("packets_num")) {
                                    num = jsonObject.optInt("packets_num");
                                }
                                Intent intent = new Intent(
                                        BroadcastActions.PACKETS_MSG);
                                AppConfig.putInt(ApplicationBase.getCurrentUser().getUserid() + "_packets_num", num);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("visitant")) {   // 访客
                                String visitorDesc = "";
                                if (jsonObject.has("desc")) {
                                    visitorDesc = jsonObject
                                            .getString("desc");
                                }
                                // A visitor notice becomes a comm type 8 chat message addressed to
                                // the current user and is broadcast as an extra. Nothing is sent
                                // when desc is missing or empty.
                                if(StringUtils2.isNotEmpty(visitorDesc)) {
                                    Intent intent = new Intent(BroadcastActions.VISITANT);
                                    ChatMessage notice = new ChatMessage();
                                    notice.setCommType(8);
                                    notice.setTipContent("visitant");
                                    // JSONObject.quote wraps desc in quotes and escapes it, so a
                                    // desc such as He said "hi" still yields valid JSON in the
                                    // body.
                                    notice.setBody("{\"type\":\"notice\",\"content\":" + JSONObject.quote(visitorDesc) + "}");
                                    notice.setToUserid(ApplicationBase.getCurrentUser().getUserid());
                                    intent.putExtra("chat_message", notice);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                            } else if (type.equals("reward_reminders")) {
                                // Reward reminders broadcast REWARD with index 1; the return
                                // afterwards ends the batch even if more items follow.
                                if(StringUtils2.isNotEmpty(desc)) {
                                    Intent intent = new Intent(BroadcastActions.REWARD);
                                    intent.putExtra("reward", desc);
                                    intent.putExtra("index", 1);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                return;
                            } else if (type.equals("reward")) {
                                // A reward broadcasts REWARD with index 2 and the money value (or
                                // ""), then also ends the batch.
                                if(StringUtils2.isNotEmpty(desc)) {
                                    String money = jsonObject.has("money") ? jsonObject.optString("money") : "";
                                    Intent intent = new Intent(BroadcastActions.REWARD);
                                    intent.putExtra("reward", desc);
                                    intent.putExtra("money", money);
                                    intent.putExtra("index", 2);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                return;
                            } else if (type.equals("readyspray")) {
                                Intent intent = new Intent(
                                        BroadcastActions.REWARD);
                                // readyspray uses REWARD index 4. sprayid is the current time in
                                // milliseconds, so each broadcast carries a distinct id;
                                // indexvalue and gifttype are added only when present.
                                intent.putExtra("index", 4);
                                intent.putExtra("sprayid",String.valueOf(System.currentTimeMillis()));
                                if (jsonObject.has("indexvalue")) {
                                    String indexvalue = jsonObject.optString("indexvalue");
                                    intent.putExtra("indexvalue",indexvalue);
                                }
                                if (jsonObject.has("gifttype")) {
                                    String gifttype = jsonObject.optString("gifttype");
                                    intent.putExtra("gifttype",gifttype);
                                }
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("openspray")) {
                                // openspray sends list, maxvalue, remark, unittxt and spraynum,
                                // each "" when absent, on REWARD index 3, then ends the batch.
                                String list = jsonObject.has("list") ? jsonObject.optString("list") : "";
                                String maxvalue = jsonObject.has("maxvalue") ? jsonObject.optString("maxvalue") : "";
                                String remark = jsonObject.has("remark") ? jsonObject.optString("remark") : "";
                                String unittxt = jsonObject.has("unittxt") ? jsonObject.optString("unittxt") : "";
                                String spraynum = jsonObject.has("spraynum") ? jsonObject.optString("spraynum") : "";
                                Intent intent = new Intent(
                                        BroadcastActions.REWARD);
                                intent.putExtra("list",list);
                                intent.putExtra("remark", remark);
                                intent.putExtra("maxvalue", maxvalue);
                                intent.putExtra("unittxt", unittxt);
                                intent.putExtra("spraynum", spraynum);
                                intent.putExtra("index", 3);
                                ApplicationBase.instance.sendBroadcast(intent);
                                return;
                            } else if (type.equals("endmic") || type.equals("officialpk_end")) {
                                // 管理员停止麦位发言
                                Intent intent = new Intent(
                                        BroadcastActions.END_MIC);
                                // endmic and officialpk_end both send the same END_MIC broadcast
                                // with no extras.
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("addmedal") || type.equals("addfamilymedal")) {
                                // addmedal and addfamilymedal build the same animation entity from
                                // desc and pic_color, then differ in how it is delivered.
                                MedalAnimEntity medalAnimEntity = new MedalAnimEntity();
                                if (jsonObject.has("desc")) {
                                    medalAnimEntity.setDesc(jsonObject.optString("desc"));
                                }
                                if (jsonObject.has("")) {
                                    medalAnimEntity.setPic_gray(jsonObject.optString(""));
                                }
                                if (jsonObject.has("pic_color")) {
                                    medalAnimEntity.setPic_color(jsonObject.optString("pic_color"));
                                }
                                if (type.equals("addfamilymedal")) {
                                    // A family medal is broadcast only while a chat room screen is
                                    // active. Otherwise its JSON is stored under
                                    // addfamilymedal_Anim, replacing any earlier one.
                                    if (null != ChatRoomChatActivity.activeInstance) {
                                        Intent intent = new Intent(
                                                BroadcastActions.ADD_FAMILY_MEDAL);
                                        intent.putExtra("medalAnim", medalAnimEntity);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    } else {
                                        AppConfig.putString("addfamilymedal_Anim", (new Gson()).toJson(medalAnimEntity));
                                    }
                                } else if (type.equals("addmedal")) {
                                    // In the foreground the medal goes out as a broadcast. In the
                                    // background MedalGiftDialogActivity is started directly,
                                    // which needs FLAG_ACTIVITY_NEW_TASK because the application
                                    // object is not an activity.
                                    if (ApplicationBase.isForeground) {
                                        Intent intent = new Intent(
                                                BroadcastActions.ADD_MEDAL);
                                        intent.putExtra("medalAnim", medalAnimEntity);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    } else {
                                        Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
                                        intent.putExtra("medalAnim", medalAnimEntity);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ApplicationBase.instance.startActivity(intent);
                                    }
                                }
                            } else if (type.equals("officialpk")) {
                                // An official PK starts only when both roomid and roomtoken are
                                // present; otherwise the item is ignored without error.
                                if (jsonObject.has("roomid") && jsonObject.has("roomtoken")) {
                                    String roomid  =jsonObject.getString("roomid");
                                    String roomToken = jsonObject.getString("roomtoken");
                                    String streamId = "";
                                    if (jsonObject.has("stream_id")) {
                                        streamId = jsonObject.getString("stream_id");
                                    }

                                    if (SdkStringUtil.isNotEmpty(streamId)){
                                        streamId = DensityUtils.formatStreamId(streamId);
                                    }

                                    Intent intent = new Intent(
                                            BroadcastActions.OFFICIAL_PK);
                                    intent.putExtra("roomid", roomid);
                                    intent.putExtra("roomtoken", roomToken);
                                    intent.putExtra("stream_id",streamId);

                                    ApplicationBase.instance.sendBroadcast(intent);


                                }
                            } else if (type.equals("joinfamily")) {
                                if (jsonObject.has("num")) {
                                    try {
                                        // num must parse as an integer. On failure the catch skips
                                        // the stored value, the counter bump and all broadcasts
                                        // for this item, and the batch continues.
                                        int joinHandleFamilyNum = Integer.parseInt((jsonObject.getString("num")));
                                        AppConfig.putInt(ApplicationBase.getCurrentUser().getUserid() + "_joinHandleFamilyNum", joinHandleFamilyNum);
                                        // The join counter is kept per user and raised by one per
                                        // notice, so a stored 2 becomes 3.
                                        int joinFamilyNum = AppConfig.getInt(ApplicationBase.getCurrentUser().getUserid() + "_joinFamilyNum", 0);
                                        ++joinFamilyNum;
                                        AppConfig.putInt(ApplicationBase.getCurrentUser().getUserid() + "_joinFamilyNum", joinFamilyNum);
                                        Intent intent = new Intent(BroadcastActions.JOIN_FAMILY);
                                        intent.putExtra("index", 1);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.FAMILY_CHANGED));
                                        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0046"));
                                    } catch (JSONException | NumberFormatException e) {

                                    }
                                }
                            } else if (type.equals("quitfamily")) {
                                // Quitting raises two per-user counters by one each, then
                                // broadcasts QUIT_FAMILY with index 2 and FAMILY_CHANGED.
                                int quitHandleFamilyNum = AppConfig.getInt(ApplicationBase.getCurrentUser().getUserid() + "_quitHandleFamilyNum", 0);
                                ++quitHandleFamilyNum;
                                AppConfig.putInt(ApplicationBase.getCurrentUser().getUserid() + "_quitHandleFamilyNum", quitHandleFamilyNum);
                                int quitFamilyNum = AppConfig.getInt(ApplicationBase.getCurrentUser().getUserid() + "_quitFamilyNum", 0);
                                ++quitFamilyNum;
                                AppConfig.putInt(ApplicationBase.getCurrentUser().getUserid() + "_quitFamilyNum", quitFamilyNum);
                                Intent intent = new Intent(BroadcastActions.QUIT_FAMILY);
                                intent.putExtra("index", 2);
                                ApplicationBase.instance.sendBroadcast(intent);
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.FAMILY_CHANGED));
                            } else if("familyup".equals(type)){
                                //家族等级变化
                                FamilyUpEntity  entity=new Gson().fromJson(jsonObject.toString(),FamilyUpEntity.class);
                                // Gson maps the whole item, not just a sub-object, onto
                                // FamilyUpEntity, which is sent as the familyup extra.
                                Intent intent = new Intent(
                                        BroadcastActions.FAMILY_UP);
                                intent.putExtra("familyup", entity);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if("assignme".equals(type)){
                                //@消息提示
                                String messageroomid=jsonObject.optString("messageroomid");
                                // An @-mention notice is merged into a per-user list stored as
                                // JSON under atme plus the user id.
                                String text=jsonObject.optString("text");
                                String roomtype=jsonObject.optString("roomtype");
                                Gson gson=new Gson();
                                ArrayList<AtMeBean> atMeList=null;
                                // A missing or empty stored value starts a new list, and a stored
                                // value that Gson turns into null is replaced as well.
                                String chatStr = AppConfig.getString("atme"+ ApplicationBase.getCurrentUser().getUserid(), "");
                                if(!TextUtils.isEmpty(chatStr)) {
                                    atMeList = gson.fromJson(chatStr,
                                            new TypeToken<ArrayList<AtMeBean>>() {
                                            }.getType());
                                }else {
                                    atMeList = new ArrayList<AtMeBean>();
                                }
                                if(atMeList==null){
                                    atMeList=new ArrayList<AtMeBean>();
                                }
                                AtMeBean atMe = null;
                                // The loop leaves atMe set only when messageroomid matches. An
                                // empty messageroomid never matches, so such a notice always adds
                                // a new entry.
                                for (int i2 =0;i2<atMeList.size();i2++) {
                                    atMe = atMeList.get(i2);
                                    if (!TextUtils.isEmpty(messageroomid) && messageroomid.equals(atMe.getMessageroomid())) {
                                        break;
                                    }
                                    atMe=null;
                                }
                                // A new room starts at msg_nums 1. A known room has its count
                                // raised and its text and room type replaced, so two mentions in
                                // room r1 leave one entry with count 2.
                                if (atMe==null) {
                                    //没找到
                                    atMe=new AtMeBean();
                                    atMe.setMessageroomid(messageroomid);
                                    atMe.setMsg_nums(1);
                                    atMe.setText(text);
                                    atMe.setRoomtype(roomtype);
                                    atMeList.add(atMe);
                                }else {
                                    atMe.setMessageroomid(messageroomid);
                                    atMe.setMsg_nums(atMe.getMsg_nums()+1);
                                    atMe.setText(text);
                                    atMe.setRoomtype(roomtype);
                                }
                                String chatListJson = gson.toJson(atMeList);
                                AppConfig.putString("atme"+ ApplicationBase.getCurrentUser().getUserid(), chatListJson);
                                // For family rooms during a call, chat_EVENT_CODE_004 with true
                                // tells the call view to update.
                                if("myfamily".equals(roomtype)){//家族房并且语音通话中，跟新view
                                    if(AvSignalManager.getInstance().isInCall()){
                                        EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_004",true));
                                    }
                                }
                                // The AT_ME broadcast and discover event 2 go out only when both
                                // room id and text are non-empty, even though the list was saved
                                // above in every case.
                                if(StringUtils2.isNotEmpty(messageroomid)&&StringUtils2.isNotEmpty(text)) {
                                    Intent intent = new Intent(BroadcastActions.ACTION_AT_ME);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(2, null));
                                }

                            } else if("forbidden_msg".equals(type)) {
                                String messageRoomId = jsonObject.getString("messageroomid");
                                String userid = jsonObject.getString("userid");
                                // The mute applies only when it targets the logged-in user; the
                                // state is broadcast with the room id and stored as a boolean.
                                if(StringUtils2.isNotEmpty(messageRoomId) && StringUtils2.isNotEmpty(userid) && ApplicationBase.getUserInfo() != null && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                    Intent intent = new Intent(BroadcastActions.FORBIDDEN_STATE);
                                    intent.putExtra("forbidden_state",true);
                                    intent.putExtra("room_id",messageRoomId);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    // The key combines user and room, so user 7 in room 9 gives
                                    // forbidden_state_7_room_9; unforbidden_msg writes false to
                                    // the same key.
                                    AppConfig.putBoolean("forbidden_state_" + userid + "_room_" + messageRoomId,true);
                                }
                            } else if("unforbidden_msg".equals(type)) {
                                String messageRoomId = jsonObject.getString("messageroomid");
                                String userid = jsonObject.getString("userid");
                                if(StringUtils2.isNotEmpty(messageRoomId) && StringUtils2.isNotEmpty(userid) && ApplicationBase.getUserInfo() != null && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                    Intent intent = new Intent(BroadcastActions.FORBIDDEN_STATE);
                                    intent.putExtra("forbidden_state",false);
                                    intent.putExtra("room_id",messageRoomId);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    AppConfig.putBoolean("forbidden_state_" + userid + "_room_" + messageRoomId,false);
                                }
                            } else if("tickout_family".equals(type)) {
                                String messageRoomId = jsonObject.optString("messageroomid");
                                String userid = jsonObject.optString("userid");
                                String source = jsonObject.optString("source");
                                // TICKOUT_FAMILY is broadcast only when the current user was
                                // removed; the room handling below runs for any user id.
                                if(StringUtils2.isNotEmpty(messageRoomId) && StringUtils2.isNotEmpty(userid) && ApplicationBase.getUserInfo() != null && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                    Intent intent = new Intent(BroadcastActions.TICKOUT_FAMILY);
                                    intent.putExtra("messageroomid",messageRoomId);
                                    intent.putExtra("source",source);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                // If the room id is empty or is not the family room, a source of
                                // myroom marks that room as left in ChatRoomManager. If it is the
                                // family room, the local family do-not-disturb setting is reset to
                                // "0".
                                if (!SdkStringUtil.isNotEmpty(messageRoomId) || !messageRoomId.equals(ApplicationBase.getFamilyRoomId())) {
                                    if ("myroom".equals(source)) {
                                        ChatRoomManager.getInstance().updateRoomState(false, messageRoomId);
                                    }
                                } else {
                                    ApplicationBase.getUserSettings().setLocalFamilyNotDisturb("0");
                                }
                            } else if("set_role".equals(type)) {

                                String source = jsonObject.optString("source");
                                String room_id = jsonObject.optString("room_id");
                                String role = jsonObject.optString("role");
                                // The role text is passed through StringUtils2.normalize before
                                // any use.
                                role = StringUtils2.normalize(role);

                                // For source myroom, the role is written into the current room
                                // when its id matches, and SET_ROLE carries room_id. Otherwise the
                                // role goes into the user's family and SET_ROLE is sent without
                                // room_id.
                                if (SdkStringUtil.isNotEmpty(source) && "myroom".equals(source)) {
                                    ChatRoomEntity entity = ChatRoomManager.getInstance().getCurrentRoom();

                                    if (null != entity) {
                                        if (entity.getRoom_id().equals(room_id)) {
                                            entity.setRole(role);
                                            ChatRoomManager.getInstance().setCurrentRoom(entity);
                                        }
                                    }

                                    Intent intent = new Intent(BroadcastActions.SET_ROLE);
                                    intent.putExtra("role",role);
                                    intent.putExtra("room_id",room_id);
                                    ApplicationBase.instance.sendBroadcast(intent);

                                } else {

                                    // The family update and the IICallService event 2 happen only
                                    // when the user has a family; the broadcast is sent either
                                    // way.
                                    if (ApplicationBase.getUserInfo().getFamily() != null) {
                                        ApplicationBase.getUserInfo().getFamily().setRole(role);
                                        EventBus2.getInstance().post("IICallService", new EventMsg(2,null));
                                    }

                                    Intent intent = new Intent(BroadcastActions.SET_ROLE);
                                    intent.putExtra("role",role);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                            } else if("announce".equals(type)) {
                                String source = jsonObject.optString("source");
                                String room_id = jsonObject.optString("room_id");
                                String text = jsonObject.optString("text");
                                Intent intent = new Intent(BroadcastActions.ANNOUNCE);
                                intent.putExtra("text",text);

                                // The room id is attached only for source myroom with a non-empty
                                // room_id, so receivers can tell a room announcement from a family
                                // one.
                                if (SdkStringUtil.isNotEmpty(source) && "myroom".equals(source)) {
                                    if (SdkStringUtil.isNotEmpty(room_id)) {
                                        intent.putExtra("room_id",room_id);
                                    }
                                }
                                ApplicationBase.instance.sendBroadcast(intent);

                            } else if("live_notice".equals(type)){
                                // A live-notice flag of 1 is stored per user before
                                // EVENT_CODE_0048 tells listeners to check it.
                                PreferenceHelper.getInstance().putInt("common_key_live_notice"+ UserManager.getInstance().getUserId(),1);
                                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0048"));
                            } else if ("warning_audio".equals(type)) {
                                Intent intent = new Intent(BroadcastActions.WARNING_AUDIO);

                                // When the desc key is present, WaringDialogActivity is started
                                // even if desc is empty, while the WARNING_AUDIO broadcast needs
                                // non-empty text.
                                if (jsonObject.has("desc")) {
                                    String desc_audio = jsonObject.getString("desc");
                                    if (!StringUtils2.isEmpty(desc_audio)) {
                                        intent.putExtra("desc",desc_audio);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    }

                                    Intent intent1 = new Intent(ApplicationBase.instance, WaringDialogActivity.class);
                                    intent1.putExtra("desc",desc_audio);
                                    intent1.putExtra("from", "audio");
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ApplicationBase.instance.startActivity(intent1);
                                }
                            } else if ("stop_audio".equals(type)) {
                                Intent intent = new Intent(BroadcastActions.STOP_AUDIO);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if("discover_dynamic_info".equals(type)){
                                String text_discover = jsonObject.optString("text_discover");
                                String icon_discover = jsonObject.optString("icon_discover");
                                // The text and icon are set on a new ConcernedDPInfoBean before
                                // the discover page is told to refresh with event 1.
                                ConcernedDPInfoBean dpInfoBean = new ConcernedDPInfoBean();
                                dpInfoBean.setDiscoverDynamicText(text_discover);
                                dpInfoBean.setDiscoverDynamicIcon(icon_discover);
                                // 更新发现页动态信息
                                EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1,null));
                            } else if("discover_refresh_info".equals(type)){
                                // Event 5 asks the discover page to refresh its info.
                                EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(5,null));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Marks daily or newbie tasks as done when a successful reply's data type says so, then asks
     * ActivityReporter to refresh. Other types, empty input and a non-zero errno change nothing.
     */
    public void handleTaskJson(String taskJson) {
        if (StringUtil.isEmpty(taskJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(taskJson);
            if (json.has("errno") && json.getInt("errno") == 0 && json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                String type = "";
                if (data.has("type")) type = data.getString("type");
                if (data.has("taskid")) data.getString("taskid");
                if (data.has("description")) data.getString("description");

                if ("daily".equals(type)) {
                    new CallTimeReporter().setDailyDone(true);
                    ActivityReporter.refresh();
                }
                if ("newbie".equals(type)) {
                    new CallTimeReporter().setNewbieDone(true);
                    ActivityReporter.refresh();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a ZjH5Ad page for url on behalf of the logged-in user. The context must be a live
     * Activity; anything else returns silently, and the listener callbacks do nothing.
     */
    public static void openH5Ad(Context context, String url) {
        if (AppUtils.isContextDestroyed(context)) return;
        if (context instanceof Activity) {
            try {
                // The ad user is built from the converted current user id plus nickname and
                // avatar; any exception while building or opening is caught and dropped.
                ZjUser user = new ZjUser(DensityUtils.convert(UserManager.getInstance().getUserId()), ApplicationBase.getUserInfo().getNickname(), ApplicationBase.getUserInfo().getAvatar());
                new ZjH5Ad((Activity) context, url, user, new ZjH5AdListener() {
                    @Override
                    public void onZjAdLoad() { }

                    @Override
                    public void onZjAdClose() { }

                    @Override
                    public void onZjAdEvent(String event, String msg, Map<String, Object> map) { }

                    @Override
                    public void onZjAdReward(String msg) { }

                    @Override
                    public void onZjAdError(ZjAdError error) { }
                });
            } catch (Exception e) { }
        }
    }

    /**
     * Shows the guard dialog for userId. After-bean style "1" fetches guard info and opens
     * ShowGuardDialogActivity; any other style runs UserGuardTask and opens GuardDialogActivity
     * only for a GuardBean result. A null userInfo returns before either request.
     */
    private static void showGuardDialog(final Context context, final String userId, final String relation, final UserInfo userInfo) {
        if (userInfo == null) return;
        if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
            new GuardInfoTask(new AsyncCallback<GuardianInfoResult>() {
                @Override
                public void dobeforeAscTask() { }

                @Override
                public void onSuccess(GuardianInfoResult guardResult) {
                    if (guardResult != null) {
                        guardResult.getData();
                    }
                    // The context may have been destroyed while the request ran, so it is checked
                    // before the activity starts.
                    if (AppUtils.isContextDestroyed(context)) return;
                    Intent intent = new Intent(context, ShowGuardDialogActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("getInfo", "1");
                    // FLAG_ACTIVITY_NEW_TASK allows this to start from a non-activity context as
                    // well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userinfo", userInfo);
                    intent.putExtra("guardianInfoResult", guardResult);
                    // isCp is true only when relation is exactly cp; the guard_show_dialog link
                    // passes its comefrom value here.
                    intent.putExtra("isCp", "cp".equals(relation));
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // When the context is an Activity, the calling screen's simple class name
                        // is sent twice under different keys.
                        intent.putExtra("activity_name", activity.getClass().getSimpleName());
                        intent.putExtra("agoPageName", activity.getClass().getSimpleName());
                    }
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(ErrorBean errBean) {
                    if (errBean != null) {
                        // A failure shows the server message only when an error object is given.
                        ToastUtil.show(errBean.getMessage());
                    }
                }
            }, userId, relation).executeTask(new String[0]);
        } else {
            new UserGuardTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    if (baseBean instanceof GuardBean) {
                        Intent intent = new Intent(context, GuardDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userinfo", userInfo);
                        GuardBean bean = (GuardBean) baseBean;
                        if (bean.getAngel_info() != null) {
                            // Guard info is attached only when the bean carries angel info.
                            intent.putExtra("guardInfo", bean.getAngel_info());
                        }
                        intent.putExtra("isCp", "cp".equals(relation));
                        if (context instanceof Activity) {
                            intent.putExtra("activity_name", ((Activity) context).getClass().getSimpleName());
                        }
                        context.startActivity(intent);
                    }
                }

                @Override
                public void dobeforeAscTask() { }
            }).executeTask(new String[]{userId, "0", "5"});
        }
    }

    /**
     * Shows the stored first_match text once before voice matching. With no text, or once
     * first_match_show is "1", matching opens directly.
     */
    private static void showFirstMatchAnnounce(final Context context) {
        String announceContent = AppConfig.getString("first_match", "");
        String shownFlag = AppConfig.getString("first_match_show", "");
        if (TextUtils.isEmpty(announceContent) || "1".equals(shownFlag)) {
            openBoySearching(context);
        } else {
            AnnounceDialog dialog = new AnnounceDialog(context);
            dialog.setListener(new AnnounceDialog.OnAnnounceListener() {
                @Override
                public void onEnsure() {
                    DeepLinkHandler.openBoySearching(context);
                    // The shown flag is written only on confirm, so cancelling lets the
                    // announcement appear again next time.
                    AppConfig.putString("first_match_show", "1");
                }

                @Override
                public void cancel() { }
            });
            dialog.showMessage(announceContent);
        }
    }

    /**
     * Starts voice matching. If video matching is running, ExitVideoMatchTask stops it first and
     * the search screen opens only when that reply has errno 0; otherwise the server content is
     * shown as a toast.
     */
    private static void openBoySearching(Context context) {
        if (BoyVideoTalkSearchingActivity.isMatching) {
            new ExitVideoMatchTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    if (baseBean.getErrno() == 0) {
                        // The static flag is cleared before opening, so a later call goes straight
                        // to the search screen.
                        BoyVideoTalkSearchingActivity.isMatching = false;
                        Intent intent = new Intent(context, BoySearchingActivity.class);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(baseBean.getContent());
                    }
                }

                @Override
                public void dobeforeAscTask() { }
            }).executeTask(new String[0]);
        } else {
            context.startActivity(new Intent(context, BoySearchingActivity.class));
        }
    }

    /**
     * Mirror of openBoySearching for video: an active voice match is exited through ExitMatchTask
     * before BoyVideoTalkSearchingActivity opens.
     */
    private static void openBoyVideoTalkSearching(Context context) {
        if (BoySearchingActivity.shouldExitMatch) {
            new ExitMatchTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    if (baseBean.getErrno() == 0) {
                        BoySearchingActivity.shouldExitMatch = false;
                        Intent intent = new Intent(context, BoyVideoTalkSearchingActivity.class);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(baseBean.getContent());
                    }
                }

                @Override
                public void dobeforeAscTask() { }
            }).executeTask(new String[0]);
        } else {
            context.startActivity(new Intent(context, BoyVideoTalkSearchingActivity.class));
        }
    }

    /**
     * Sends an action request with the given relation, id, reason, user id and domain. Success
     * posts EVENT_CODE_0144; error 619 shows CommonUtils' prompt dialog on the current activity if
     * it still exists, and other errors show their message.
     */
    private static void requestAction(String relation, String id, String reason, String userId, String domain) {
        new ActionTask(new AsyncCallback<ActionBean>() {
            @Override
            public void dobeforeAscTask() { }

            @Override
            public void onFailure(ErrorBean errBean) {
                if (errBean != null) {
                    if (errBean.getCode() == 619) {
                        // The current activity is held through a reference that may already be
                        // cleared, so both the holder and its content are checked.
                        if (DeviceInfoUtils.getInstance().getCurrentActivity() != null && DeviceInfoUtils.getInstance().getCurrentActivity().get() != null) {
                            CommonUtils.showPromptDialog(DeviceInfoUtils.getInstance().getCurrentActivity().get());
                        }
                    } else if (StringUtils2.isNotEmpty(errBean.getMessage())) {
                        ToastUtil.showShort(errBean.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(ActionBean actionBean) {
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0144", null));
            }
        }, relation, id, reason, userId, domain).executeTask(new String[0]);
    }

    /**
     * If the dynamic list screen is not running, the app switches to tab 0; otherwise that screen
     * gets event 1000.
     */
    private void openDynamicTab() {
        if (!DynamicListActivity.isRunning) {
            TabSwitcher.switchTo(0);
        } else {
            EventBus2.getInstance().post(DynamicListActivity.class.getName(), new EventMsg(1000, null));
        }

    }

    /**
     * While MeActivity has a live instance, its fragment is sent event 1000; otherwise the app
     * switches to tab 0.
     */
    private void openMeTab() {
        if (MeActivity.instance != null) {
            EventBus2.getInstance().post(MeFragment.class.getName(), new EventMsg(1000, null));
        } else {
            TabSwitcher.switchTo(0);
        }
    }

    /**
     * Opens the guard detail screen; userInfo must not be null because its avatar is read
     * directly.
     */
    private static void openGuardDetail(Context context, String userId, UserInfo userInfo) {
        Intent intent = new Intent(context, GuardDetailActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("avatar", userInfo.getAvatar());
        intent.putExtra("userinfo", userInfo);
        context.startActivity(intent);
    }

    /**
     * Turns a failed request into UI: error data of type CommonTagBean is handled like a success
     * result, and anything else shows the error message. A null error does nothing.
     */
    private static void handleTagResponse(Context context, ErrorBean errBean) {
        if (errBean != null) {
            if (errBean.getData() instanceof CommonTagBean) {
                handleTagBean((CommonTagBean) errBean.getData(), context);
            } else {
                ToastUtil.show(errBean.getMessage());
            }
        }
    }

    /**
     * Acts on a tag result in priority order: a popup is shown, else a tag link goes through
     * handleUrl, else errno 619 opens the prompt dialog, else the content is shown. A null context
     * or bean does nothing.
     */
    private static void handleTagBean(CommonTagBean tagBean, Context context) {
        if (context == null) return;
        if (tagBean == null) return;
        if (tagBean.getPopup() != null) {
            new ButtonDialogHelper().show(context, 5, "", tagBean.getPopup());
            return;
        } else if (StringUtils2.isNotEmpty(tagBean.getTag())) {
            // This call back into handleUrl lets the server chain one action into another link.
            handleUrl(tagBean.getTag(), context);
            return;
        }
        if (tagBean.getErrno() == 619) {
            CommonUtils.showPromptDialog(context);
        } else if (StringUtils2.isNotEmpty(tagBean.getContent())) {
            ToastUtil.show(tagBean.getContent());
        }
    }

    /**
     * Shared refresh for blog notices: adds to the new-notice count, refreshes the Me tab, then
     * sends discover event 1 and main-tab event 1009.
     */
    private void refreshTabs() {
        new ConcernedDPInfoBean().addNewCount();
        openMeTab();
        EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
        EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
    }

    /**
     * Returns the text after the given prefix in the first "&"-separated part that starts with it.
     */
    public static String getParamValue(String url, String param) {
        if (StringUtils2.isNotEmpty(url) && StringUtils2.isNotEmpty(param)) {
            String[] parts = url.split("&");
            for (String part : parts) {
                if (part.startsWith(param)) {
                    return part.substring(param.length());
                }
            }
        }
        return "";
    }

    /**
     * Returns the value of a query parameter of the url; the "title" value is URL-decoded.
     */
    public static String getQueryParameter(String url, String param) {
        // Looks through the pairs after the first "?" for one containing param=, removes that text
        // and stops. Only the title value is URL-decoded, so title=a%20b gives a b. Any exception
        // leaves the result as it was, and no match gives "".
        String result = "";
        if (StringUtil.isNotEmpty(url) && url.contains("?")) {
            try {
                String queryString = url.substring(url.indexOf("?") + 1, url.length());
                String[] params = queryString.split("&");
                if (params != null) {
                    for (int i = 0; i < params.length; i++) {
                        String pair = params[i];
                        if (pair.contains(param + "=")) {
                            result = pair.replace(param + "=", "");
                            break;
                        }
                    }
                    if ("title".equals(param)) {
                        result = URLDecoder.decode(result, "UTF-8");
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 解析跳转协议并执行对应跳转，返回是否已处理
     */
    public static Boolean handleUrl(String url , Context context){
        AppLogs.log("Dana", "url==" + url);
        if(StringUtils2.isEmpty(url)){//空链接直接返回
            return true;
        }
        AppLogs.log("parse", "parse:" + url);
        if (url.startsWith("ui://close")) {
            if (WebAdDialogActivity.instance != null) WebAdDialogActivity.instance.finish();
            return  true;
        } else if (url.startsWith("obdario://openlive")) {
            Intent intent = new Intent(BroadcastActions.ACTION_OPEN_LIVE);
            ApplicationBase.instance.sendBroadcast(intent);
            return  true;
        }else{//带noticeid时发送通知广播
            int beginIndex = url.indexOf("noticeid=");
            if (beginIndex > -1) {
                // 9 is the length of noticeid=, so the substring starts right after the equals
                // sign.
                String noticeid = url.substring(url.indexOf("noticeid=") + 9);
                if (StringUtils2.isNotEmpty(noticeid)) {
                    if (noticeid.indexOf("&") == -1) {
                        Intent intent = new Intent(BroadcastActions.ACTION_NOTICE);
                        intent.putExtra("event_tag", 101);
                        intent.putExtra("noticeid", noticeid);
                        ApplicationBase.instance.sendBroadcast(intent);
                    } else {
                        noticeid = noticeid.substring(0, noticeid.indexOf("&"));
                        if (StringUtils2.isEmpty(noticeid)) {
                            Intent intent = new Intent(BroadcastActions.ACTION_NOTICE);
                            intent.putExtra("event_tag", 101);
                            intent.putExtra("noticeid", noticeid);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    }
                }
            }
        }
        // TFOUND links are accepted and do nothing.
        if (url.startsWith("obdario://TFOUND") || url.startsWith("obdario://TFOUND5")) {
            return true;
        } else if (url.startsWith("obdario://giftshop")) {  //送礼物页
            String shopTitle = "";
            String userid = "";
            try {
                if (url.contains("?")) {
                    String df[] = url.substring(url.indexOf("?") + 1, url.length()).split("&");
                    if (df != null) {
                        for (int k = 0; k < df.length; k++) {
                            if (df[k].contains("title=")) {
                                shopTitle = df[k].replace("title=", "");
                                shopTitle = URLDecoder.decode(shopTitle, "UTF-8");
                            } else if (df[k].contains("userid=")) {
                                userid = df[k].replace("userid=", "");
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            Intent intent = new Intent(context, GiftShopActivity.class);
            intent.putExtra("userId", userid);
            intent.putExtra("title", shopTitle);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://signin_share")) {// 分享签到
            Intent intent = new Intent(context, BlogShareView.class);
            intent.putExtra("fromView", "signin");
            context.startActivity(intent);
        } else if (url.startsWith("obdario://poster_share")) {//分享海报
            AppLogs.log("Dana", "url==" + url);
            // poster_share expects at least three "&"-separated parts in fixed order: tips right
            // after the prefix, then method=, then url=. The tips text is URL-decoded, and a
            // decode failure keeps it raw.
            String tips = url.split("&")[0].replace("obdario://poster_share?tips=", "");
            String method;
            try {
                tips = URLDecoder.decode(tips, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            method = url.split("&")[1].replace("method=", "");
            String shareUrl = url.split("&")[2].replace("url=", "");
            BlogShareData shareData = new BlogShareData();
            shareData.setTips(tips);
            if (context instanceof Activity) {
                shareData.setActivity((Activity) context);
            }
            // Share method names map to channel numbers: weixin_timeline 4, weixin_friend 1, qq 2,
            // qzone 5, weibo 3. An unknown method sets no channel.
            if ("weixin_timeline".equals(method)) {// 微信朋友圈
                shareData.setShareChannel(4);
            } else if ("weixin_friend".equals(method)) {// 微信朋友
                shareData.setShareChannel(1);
            } else if ("qq".equals(method)) {// QQ
                shareData.setShareChannel(2);
            } else if ("qzone".equals(method)) {// QQ空间
                shareData.setShareChannel(5);
            } else if ("weibo".equals(method)) {// 微博
                shareData.setShareChannel(3);
            }
            shareData.setShareFrom("web");
            shareData.setUrl(shareUrl);
            // With more than three parts, every key=value piece, including the first, is put into
            // a JSON object. qrcode_url, invite_code and share_type are read from it, and the
            // stored wx_share_key is set.
            if (url.split("&").length > 3) {
                String[] df = url.split("&");
                JSONObject json = new JSONObject();
                // 解析参数
                for (int i = 0; i < df.length; i++) {
                    // Only the text between the first and second "=" is kept as the value, and
                    // pieces without "=" are skipped.
                    String[] str = df[i].split("=");
                    try {
                        if (str.length > 1) {
                            json.put(str[0], str[1]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String qrcodeUrl = json.optString("qrcode_url", "");
                String inviteCode = json.optString("invite_code", "");
                String share_type = json.optString("share_type", "");
                shareData.setQrcodeUrl(qrcodeUrl);
                shareData.setInviteCode(inviteCode);
                shareData.setShareTypeName(share_type);
                shareData.setShareKey(AppConfig.getString("wx_share_key", ""));//指定分享key
            }
            // startShare runs only after all share data has been set.
            shareData.startShare(1);
            return true;
        } else if (url.startsWith("obdario://giftshop_mini")) {  //聊天页小礼物商店
            if(NewChatBaseActivity.currentChatActivity!=null){
                NewChatBaseActivity.currentChatActivity.showGiftFragment();
            }
        } else if (url.startsWith("obdario://story_list")) {  //故事列表
            // The story list opens through ARouter by path, not by class.
            ARouter.getInstance()
                    .build("/love/LoveHistoryListActivity")
                    .navigation();
            return true;
        } else if (url.startsWith("obdario://story_detail")) {  //故事详情页
            // The id is whatever remains after the fixed prefix with story_id=, so extra
            // parameters after it stay in the id; an empty remainder opens nothing.
            String id = url.replace("obdario://story_detail?story_id=", "");
            if (!TextUtils.isEmpty(id)) {
                ARouter
                        .getInstance()
                        .build("/love/LoveHistoryDetailActivity")
                        .withString("KEY_ID", id)
                        .navigation();
            }
            return true;
        } else if (url.startsWith("obdario://story_publish")) {  //情史发布页
            // A publish link first loads the init config. comefrom search opens step 2 of the
            // share flow with comefrom attached, and any other value opens the first step;
            // failures show a formatted error.
            String comefrom = getQueryParam(url, "comefrom");
            String otherUserId = getQueryParam(url, "userid");
            LoveHistoryInitAsyncTask loveHistoryInitAsyncTask = new LoveHistoryInitAsyncTask(new AsyncCallback<LoveHistoryInitResult>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void onSuccess(LoveHistoryInitResult loveHistoryListResult) {
                    if (loveHistoryListResult != null && loveHistoryListResult.data != null) {
                        if ("search".equals(comefrom)) {
                            ARouter
                                    .getInstance()
                                    .build("/love/ShareHappinessStep2Activity")
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryListResult.data)
                                    .withSerializable("comefrom", comefrom)
                                    .navigation();
                        } else {
                            ARouter
                                    .getInstance()
                                    .build("/love/ShareHappinessActivity")
                                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryListResult.data)
                                    .navigation();
                        }
                    }
                }

                @Override
                public void onFail(ErrorItem errorItem) {
                    if (errorItem != null)
                        ToastUtil.showLong(ErrorMessages.format(AppContextHolder.context, String.valueOf(errorItem.getCode()), errorItem.getMessage(), true));
                }
            }, comefrom, otherUserId);
            loveHistoryInitAsyncTask.executeTask(new String[0]);
            return true;
        } else if (url.startsWith("obdario://topiclist")) {  //话题列表页
            // The topic type is the rest of the link after its fixed prefix, passed to the same
            // list screen as story_list.
            String topicType = url.replace("obdario://topiclist?topic_type=", "");
            ARouter
                    .getInstance()
                    .build("/love/LoveHistoryListActivity")
                    .withString("topic_type", topicType)
                    .navigation();
            return true;
        } else if (url.startsWith("obdario://blog_detail")) {  //动态详情页
            // The blog id is the remainder after the fixed prefix. This branch has no return and
            // ends at the final false, as does blog_publish.
            String topicId = url.replace("obdario://blog_detail?blog_id=", "");
            ARouter
                    .getInstance()
                    .build("/app/Dynamic_Details_Activity")
                    .withString("blogid", topicId)
                    .navigation();
        } else if (url.startsWith("obdario://blog_publish")) {  //动态发布页
            String topicType = url.replace("obdario://blog_publish?topic_type=", "");
            ARouter
                    .getInstance()
                    .build("/app/DynamicPosterActivity")
                    .withString("topic_type", topicType)
                    .navigation();
        } else if (url.startsWith("obdario://sendgift")) {  //聊天里打开礼物面板
            // Opens the gift panel of the chat that is currently open, if any.
            if (NewChatBaseActivity.currentChatActivity != null) {
                NewChatBaseActivity.currentChatActivity.showGiftFragment();
            }
            return true;
        } else if (url.startsWith("obdario://withdrawbind")) {
            // Needs an Activity context. The a= value must be the first parameter and s= the
            // second, and both must be non-empty after s passes through DensityUtils.decrypt for
            // HandleTagActivity to open with type 1.
            if(context instanceof Activity){
                String xm = "";
                String sfz = "";
                final String[] param = url.split("&");
                if (param.length > 1) {
                    xm = param[0].replace("obdario://withdrawbind?a=", "");
                    sfz = param[1].replace("s=", "");
                    if (!TextUtils.isEmpty(sfz)) {
                        sfz = DensityUtils.decrypt(sfz);//解密
                    }
                }
                if (!TextUtils.isEmpty(xm) && !TextUtils.isEmpty(sfz)) {
                    Activity activity = (Activity) context;// 上下文
                    //绑定微信信息
                    HandleTagActivity.HandleTagBean handleTagBean = new HandleTagActivity.HandleTagBean();
                    handleTagBean.setType(1);
                    handleTagBean.setWx_appid(xm);
                    handleTagBean.setWx_secret(sfz);
                    Intent intent = new Intent(context, HandleTagActivity.class);
                    intent.putExtra("HandleTagBean", handleTagBean);
                    activity.startActivity(intent);
                }
            }
            return true;
        } else if (url.startsWith("obdario://set_mobile")) {//设置手机号
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent = new Intent(context, BindMobileActivity.class);
                String setMobileIndex=getQueryParam(url, "index");
                if(StringHelper.isNotEmpty(setMobileIndex)){
                    int index=StringUtils2.parseInt(setMobileIndex);
                    if (index==3 && StringHelper.isNotEmpty(ApplicationBase.getUserInfo().getMobile())) {
                        ToastUtil.show("您已绑定手机号");
                        return true;
                    }
                    if(index==3){
                        intent.putExtra("KEY_BIND_VOIP_TYPE",0);
                    }else if(index==1){
                        intent.putExtra("KEY_BIND_VOIP_TYPE",1);
                    }
                    activity.startActivity(intent);
                    return true;
                }else{
                    intent.putExtra("INDEXFROM", 1);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        } else if (url.startsWith("obdario://live_list_new")) {//跳转新直播列表
            boolean goFollow = "1".equals(getQueryParam(url, "go_follow"));
            if(context instanceof Activity){
                Intent intent1=new Intent(context, FindActivityNew.class);
                intent1.putExtra("KEY_ISFIRSTPAGE",1);
                if (goFollow) {
                    intent1.putExtra("KEY_GO_FOLLOW", true);
                }
                context.startActivity(intent1);
            }
            return true;
        } else if (url.startsWith("obdario://live_list")) {//跳转直播列表
            // When the main screen has a live tab, it is selected with event 1003 and navigateBack
            // leaves the current screen. Otherwise FindActivityNew opens as the first page, which
            // needs an Activity context.
            if (UserManager.getInstance().hasLiveTab()) {
                EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1003, null));
                navigateBack(context, "obdario://live_list");
            } else {
                if(context instanceof Activity){
                    Intent intent1=new Intent(context, FindActivityNew.class);
                    intent1.putExtra("KEY_ISFIRSTPAGE",1);
                    context.startActivity(intent1);
                }
            }
            return true;
        } else if (url.startsWith("obdario://addfollow")) {//添加关注
            // The user id is the rest after the fixed prefix with userid=. The follow request is
            // sent as a broadcast, and the branch ends at the final false.
            String user=url.replace("obdario://addfollow?userid=", "");
            Intent intent1=new Intent(BroadcastActions.ACTION_ADD_FOLLOW);
            intent1.putExtra("userid",user);
            ApplicationBase.instance.sendBroadcast(intent1);
        } else if (url.startsWith("obdario://live")) {//跳转直播间
            String[] df = url.split("&");
            String liveAnchorId = "";
            String roomId = "";
            for (int i = 0; i < df.length; i++) {
                String user = df[i];
                if (user.contains("userid=")) {
                    liveAnchorId = user.replace("obdario://live?userid=", "");
                } else if (user.contains("roomid=")) {
                    roomId = user.replace("roomid=", "");
                }
            }
            // is_from_info "1" makes the success path post EVENT_CODE_0188, unless the current
            // screen is a live player.
            String isFromInfo = getQueryParam(url, "is_from_info");//0或者1

            // No room opens while restricted, while this screen is itself broadcasting or
            // anchoring, or from a player screen that was kicked out or whose room closed; each of
            // these cases still counts as handled.
            if(CommonUtils.isRestricted()){
                return  true;
            }
            if(context instanceof CapStreamingActivity){
                return true;
            }
            if(context instanceof CapStreamingPKActivity){
                return true;
            }
            if(context instanceof LiveAnchorActivity){
                return true;
            }
            if (context instanceof LivePlayActivity) {
                if(((LivePlayActivity) context).isKickedOut||((LivePlayActivity) context).isRoomClosed){
                    return true;
                }
            }
            // Copied into effectively final locals so the async callback can use them.
            String liveRoomId = roomId;
            String finalLiveAnchorId = liveAnchorId;
            new CheckLiveStatusAsyncTask(new AsyncCallback<CheckLiveStatusBean>() {
                @Override
                public void onSuccess(CheckLiveStatusBean checkLiveStatusResult) {
                    if(checkLiveStatusResult!=null){
                        // Any existing stream manager is released before the new player starts, so
                        // the old stream is stopped first.
                        if (StreamManagerHolder.getManager() != null)
                            StreamManagerHolder.getManager().release();
                        Intent intent1 = new Intent(context, ActivityResolver.getInstance().getLivePlayActivityClass());
                        intent1.putExtra("liveRoomId",liveRoomId);
                        intent1.putExtra("liveAnchorId", finalLiveAnchorId);
                        intent1.putExtra("extCapture", false);
                        intent1.putExtra("orientation", false);
                        if (StringHelper.isNotEmpty(checkLiveStatusResult.getFettle())) {
                            intent1.putExtra("fettle",
                                    checkLiveStatusResult.getFettle());
                        }
                        if (StringHelper.isNotEmpty(checkLiveStatusResult.getBgpic())) {
                            intent1.putExtra("liveBgPic", checkLiveStatusResult
                                    .getBgpic());
                        }
                        // A playback or live player context is finished and its player released
                        // before the new room starts.
                        if (context instanceof PlaybackActivity) {
                            ((PlaybackActivity) context).finish();
                            ((PlaybackActivity) context).releasePlayer();
                        }
                        if (context instanceof LivePlayActivity) {
                            ((LivePlayActivity)context).finish();
                            ((LivePlayActivity) context).releaseLiveManager();
                        } else if ("1".equals(isFromInfo)) {
                            EventBusManager.getInstance()
                                    .sendEvent(new EventMessage<Object>("EVENT_CODE_0188"));
                        }
                        context.startActivity(intent1);
                    }
                }

                @Override
                public void onFail(ErrorItem errorItem) {
                    // Without an error object, a fixed network-error text is shown.
                    ToastUtil.show(errorItem != null ? errorItem.getMessage() : "网络异常，请检查网络");
                }

                @Override
                public void dobeforeAscTask() { }
            },  roomId).executeTask(new String[0]);
            return true;
        } else if (url.startsWith("obdario://invite_for_red_paper")) {//邀请有奖
            // No return: this branch and the following invite_avatar_verify branch end at the
            // final false.
            context.startActivity(new Intent(context, InviteForRedPaperActivity.class));
        } else if (url.startsWith("obdario://invite_avatar_verify")) {// 邀请真人认证
            if (url.contains("userid")) {
                // The target user id is the rest after the fixed prefix. A card message is
                // inserted into that chat when the reply carries card info, and the reply content
                // is shown.
                String userid = url.replace("obdario://invite_avatar_verify?userid=", "");
                if (!StringHelper.isEmpty(userid)) {
                    new InviteAvatarVerifyAsyncTask(new AsyncCallback<InviteAvatarVerifyBean>() {
                        @Override
                        public void dobeforeAscTask() { }

                        @Override
                        public void onSuccess(InviteAvatarVerifyBean inviteAvatarVerifyBean) {
                            if (inviteAvatarVerifyBean != null) {
                                if (inviteAvatarVerifyBean.getCard_info() != null) {
                                    if (!StringHelper.isEmpty(userid)) {
                                        ChatMessageManager.getInstance().insertCardMessage(userid, inviteAvatarVerifyBean.getCard_info());
                                    }
                                }
                                ToastUtil.showLong(inviteAvatarVerifyBean.getContent());
                            }
                        }

                        @Override
                        public void onFail(ErrorItem error) { }
                    }).executeTask(new String[]{userid});
                }
            }
        } else if (url.startsWith("obdario://room_list")) {  //聊天广场
            // Users who have already entered a room go to the chat square, others to the room
            // list; chat_room below does the same.
            if (ChatRoomManager.getInstance().hasEnteredRoom(false)) {
                Intent intent1 = new Intent(context, ChatSquareActivity.class);
                context.startActivity(intent1);
            } else {
                Intent intent1 = new Intent(context, ChatRoomListActivity.class);
                context.startActivity(intent1);
            }
            return true;
        } else if (url.startsWith("obdario://my_guild")) {//我的公会
            // The help screen opens on its guild page. The new-task flag allows a non-activity
            // context, and the branch ends at the final false.
            Intent intent = new Intent(context, SetHelpActivity.class);
            intent.putExtra("helpName", "guild");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (url.startsWith("obdario://room")) {// 进入房间
            if (url.contains("roomid")) {
                String roomId = url.replace("obdario://room?roomid=", "");
                LoadingView loadingView = new LoadingView(context);
                loadingView.setIndex("CHATROOM");
                loadingView.setRoomid(roomId);
                loadingView.start();
            }
        } else if (url.startsWith("obdario://noble_buy")) {  //购买贵族
            // Started from the application object with a new-task flag, so any context works;
            // level, username, userid and type are attached only when non-empty.
            Intent intent = new Intent(ApplicationBase.instance, PrivilegeActivity.class);
            String noble_type = getQueryParam(url, "level");
            if(!StringUtils2.isEmpty(noble_type)){
                intent.putExtra("toLevel", noble_type);
            }
            String userName = getQueryParam(url, "username");
            if(!StringUtils2.isEmpty(userName)){
                intent.putExtra("KEY_USERNAME", userName);
            }
            String userId = getQueryParam(url, "userid");
            if(!StringUtils2.isEmpty(userId)){
                intent.putExtra("KEY_USERID", userId);
            }
            String type = getQueryParam(url, "type");
            if(!StringUtils2.isEmpty(type)){
                intent.putExtra("KEY_TYPE", type);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://sign_daily")) {//每日签到
            String comefrom = getQueryParam(url, "comefrom");
            // Sign-in info is fetched first and stored in SignInfoHolder; the daily sign screen
            // opens only for a non-null result.
            SignInfoAsyncTask signInfoAsyncTask = new SignInfoAsyncTask(comefrom, new AsyncCallback<SignInfoResultBean>() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void onSuccess(SignInfoResultBean bean) {
                    if (bean != null) {
                        SignInfoHolder.getInstance().setSignInfo(bean);
                        ARouter
                                .getInstance()
                                .build("/app/DailySignLocalActivity")
                                .withString("key_come_from", comefrom)
                                .navigation();
                    }
                }

                @Override
                public void onFail(ErrorItem errorItem) {
                    ToastUtil.show(errorItem.getMessage());
                }
            });
            signInfoAsyncTask.executeTask(new String[0]);
            return true;
        } else if (url.startsWith("obdario://viewmedal")) {//查看勋章
            String medal = url.replace("obdario://viewmedal?id=", "");
            Intent intent1=new Intent(BroadcastActions.ACTION_VIEW_MEDAL);
            intent1.putExtra("id",medal);
            ApplicationBase.instance.sendBroadcast(intent1);
            return true;
        } else if (url.startsWith("obdario://savepic")) {// 保存图片
            // savepic: the image url must be the first parameter. Every key=value piece is also
            // put into a JSON object so qrcode_url and invite_code can be read after loading.
            final String[] df = url.split("&");
            String surl = df[0].replace("obdario://savepic?url=", "");
            final JSONObject json = new JSONObject();
            // 解析参数
            for (int i = 0; i < df.length; i++) {
                String[] str = df[i].split("=");
                try {
                    if (str.length > 1) {
                        json.put(str[0], str[1]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Without storage write permission, the permission screen opens and nothing is saved
            // this time; the link has to be triggered again.
            if (!PermissionUtils.hasPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ARouter
                        .getInstance()
                        .build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION",
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .navigation();
                return true;
            }
            // RGB_565 uses half the bitmap memory of ARGB_8888. Loading and failure show the
            // default square header, and results are cached in memory and on disc.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.ms_common_def_header_square)
                    .showImageOnFail(R.drawable.ms_common_def_header_square)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
            ImageLoader.getInstance().loadImage(surl, options,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }
                        @Override
                        public void onLoadingFailed(String s, View view,
                                                    FailReason failReason) {
                            Toast.makeText(ApplicationBase.instance, "保存失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            Toast.makeText(ApplicationBase.instance, "保存失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        @Override
                        public void onLoadingComplete(String s, View view,
                                                      Bitmap b) {
                            // With more than one piece, the loaded image may be decorated before
                            // saving; otherwise it is saved as is. Load failure or cancellation
                            // shows a toast.
                            if (df.length > 1) {
                                String qrcodeUrl = json.optString("qrcode_url", "");
                                String inviteCode = json.optString("invite_code", "");
                                Bitmap newBitmap = null;
                                if (StringHelper.isNotEmpty(qrcodeUrl)) {
                                    // The QR code is 246 by 246, centred horizontally and placed
                                    // 120 pixels above the bottom edge; for a 750 by 1334 image it
                                    // goes to x 252, y 968.
                                    newBitmap = BitmapUtils.mergeBitmap(b, QrCodeEncoder.createQrCode(URLDecoder.decode(qrcodeUrl), 246, 246), (b.getWidth() - 246) / 2, b.getHeight() - 246 - 120);
                                }
                                if (StringHelper.isNotEmpty(inviteCode)) {
                                    // Invite-code text is drawn at size 60 on the QR-merged bitmap
                                    // if there is one, otherwise on the loaded image.
                                    newBitmap = BitmapUtils.drawText(newBitmap == null ? b : newBitmap, URLDecoder.decode(inviteCode), 60f);
                                }
                                // File names use a fixed prefix plus the current time in
                                // milliseconds, so repeated saves get distinct names unless made
                                // in the same millisecond.
                                CommonUtils.saveBitmap(ApplicationBase.instance, newBitmap == null ? b : newBitmap, "obdario_h5save_" + System.currentTimeMillis());
                            } else {
                                CommonUtils.saveBitmap(ApplicationBase.instance, b, "obdario_h5save_" + System.currentTimeMillis());
                            }
                        }
                    });
            return true;
        } else if (url.startsWith("obdario://share")) {  //分享
            ShareEntity shareEntity = new ShareEntity();
            if ("obdario://share".equals(url)) {
                Intent intent1 = new Intent(context, SetHelpActivity.class);
                String shareUrl = AppConfig.getString("share_url", "");
                shareUrl = shareUrl.replace("webview://", "");
                intent1.putExtra("url", shareUrl);
                intent1.putExtra("title", "分享面面");
                context.startActivity(intent1);
            } else if (url.contains("&")) {
                try {
                    // Each piece is matched by contains in this order, so a piece that matches an
                    // earlier check never reaches a later one. title, body, img and url values are
                    // URL-decoded; appid is not.
                    String df[] = url.split("&");
                    String type = "";
                    for (int i = 0; i < df.length; i++) {
                        String pair = df[i];
                        if (pair.contains("title=")) {
                            shareEntity.setTitle(URLDecoder.decode(pair.replace("title=", ""), "UTF-8"));
                        } else if (pair.contains("body=")) {
                            shareEntity.setBody(URLDecoder.decode(pair.replace("body=", ""), "UTF-8"));
                        } else if (pair.contains("appid=")) {
                            shareEntity.setAppid(pair.replace("appid=", ""));
                        } else if (pair.contains("img=")) {
                            shareEntity.setImgurl(URLDecoder.decode(pair.replace("img=", ""), "UTF-8"));
                        } else if (pair.contains("url=")) {
                            shareEntity.setUrl(URLDecoder.decode(pair.replace("url=", ""), "UTF-8"));
                        } else if (pair.contains("method=")) {
                            // The method must be the first parameter, because only the prefix with
                            // method= is stripped from its piece.
                            String replace = "obdario://share?method=";
                            type = URLDecoder.decode(pair.replace(replace, ""), "UTF-8");
                            shareEntity.setType(type);
                        }
                    }
                    if (!StringUtils2.isEmpty(type)) {
                        if ("weixin_timeline".equals(type)) {// 微信朋友圈
                            ShareHelper shareUtils = new ShareHelper();
                            shareUtils.shareToWeixinTimeline(shareEntity, context);
                        } else if ("weixin_friend".equals(type)) {// 微信朋友
                            ShareHelper shareUtils = new ShareHelper();
                            shareUtils.shareToWeixinFriend(shareEntity);
                        } else if ("weibo".equals(type)) {// 微博
                            // weibo uses the open help page's share method when that page exists,
                            // and otherwise opens ShareUsActivity with the entity.
                            if (SetHelpActivity.instance != null) {
                                SetHelpActivity.instance.share(shareEntity);
                            } else {
                                Intent intent1 = new Intent(context, ShareUsActivity.class);
                                AppLogs.log("Dana", "weibo");
                                intent1.putExtra("shareEntity", shareEntity);
                                context.startActivity(intent1);
                            }
                        } else if ("qq".equals(type)) {// QQ
                            ShareHelper shareUtils = new ShareHelper();
                            shareUtils.shareToQQ(shareEntity, context);
                        } else if ("qqzone".equals(type)) {// QQ空间
                            ShareHelper shareUtils = new ShareHelper();
                            shareUtils.shareToQzone(shareEntity, context);
                        } else if ("sms".equals(type)) {// 短消息
                            ShareHelper shareUtils = new ShareHelper();
                            shareUtils.shareBySms(shareEntity.getBody(), context);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                // Presets use their own type names: weixin_timeline matches weixin_moments,
                // weixin_friend matches weixin, weibo matches sina_weibo and qqzone matches qzone,
                // while qq and sms match the same name. Every matching preset in the list is
                // shared.
                List<ShareEntity> list = ShareStats.getShareList();
                String type = url.replace("obdario://share?method=", "");
                for (int i = 0; i < list.size(); i++) {
                    ShareEntity shareEntity2 = list.get(i);
                    if (!StringUtils2.isEmpty(type)) {
                        if (type.equals("weixin_timeline")) {// 微信朋友圈
                            if (shareEntity2.getType().equals("weixin_moments")) {
                                ShareHelper shareUtils = new ShareHelper();
                                shareUtils.shareToWeixinTimeline(shareEntity2, context);
                            }
                        } else if (type.equals("weixin_friend")) {// 微信朋友
                            if (shareEntity2.getType().equals("weixin")) {
                                ShareHelper shareUtils = new ShareHelper();
                                shareUtils.shareToWeixinFriend(shareEntity2);
                            }
                        } else if (type.equals("weibo")) {// 微博
                            if (shareEntity2.getType().equals("sina_weibo")) {
                                Intent intent1 = new Intent(context, ShareUsActivity.class);
                                AppLogs.log("Dana", "sina_weibo");
                                intent1.putExtra("shareEntity", shareEntity2);
                                context.startActivity(intent1);
                            }
                        } else if (type.equals("qq")) {// QQ
                            if (shareEntity2.getType().equals("qq")) {
                                ShareHelper shareUtils = new ShareHelper();
                                shareUtils.shareToQQ(shareEntity2, context);
                            }
                        } else if (type.equals("qqzone")) {// QQ空间
                            if (shareEntity2.getType().equals("qzone")) {
                                ShareHelper shareUtils = new ShareHelper();
                                shareUtils.shareToQzone(shareEntity2, context);
                            }
                        } else if (type.equals("sms")) {// 短消息
                            if (shareEntity2.getType().equals("sms")) {
                                ShareHelper shareUtils = new ShareHelper();
                                shareUtils.shareBySms(shareEntity2.getBody(), context);
                            }
                        }
                    }
                }
            }
            return true;
        } else if (url.startsWith("obdario://userinfo")) {//open_dialog=1时在聊天室内打开资料弹窗
            String userID = getQueryParam(url, "userid");
            String open_dialog = getQueryParam(url, "open_dialog");//0或者1
            // A dialog inside the room replaces the profile page only when open_dialog is 1, the
            // user is someone else, and a chat room screen is active and showing. Event 0095
            // carries a UserInfo with just the id and nickname.
            if (StringHelper.isNotEmpty(userID) && "1".equals(open_dialog)&&!userID.equals(UserManager.getInstance().getUserId())) {
                if(ChatRoomChatActivity.activeInstance!=null&&com.obdario.chat.state.ChatRoomState.isShowing){
                    String nickname = getQueryParam(url, "nickname");
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserid(userID);
                    userInfo.setNickname(nickname);

                    EventBusManager.getInstance()
                            .sendEvent(new EventMessage<MsUserInfoBean>(
                                    "EVENT_CODE_0095", userInfo));
                    return true;
                }
            }
            // Otherwise the full profile opens, provided userid is non-empty.
            openUserInfo(context, userID);
            return true;
        } else if (url.startsWith("obdario://family_detail")) {//家族详情
            String familyId = getQueryParam(url, "id");//家族id
            String joinFamily = getQueryParam(url, "joinfamily");
            // family_detail passes id and joinfamily as given, or "" when absent.
            Intent intent1 = new Intent(context, FamilyInfoDetailActivity.class);
            intent1.putExtra("familyId", familyId);
            intent1.putExtra("joinfamily", joinFamily);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://car_renewalfee")) {//续费座驾
            String user = getQueryParam(url, "userid");
            // A renewal link with userid opens the car barn for that user. Without it, an id opens
            // that car's detail, and no id opens the caller's own barn.
            if(StringHelper.isNotEmpty(user)){
                String nickname = getQueryParam(url, "nickname");
                Intent intent1 = new Intent(context, CarBarnActivity.class);//座驾小仓库
                intent1.putExtra("userid",user);
                if(StringHelper.isNotEmpty(nickname)){
                    intent1.putExtra("nickname",nickname);
                }
                context.startActivity(intent1);
            }else{
                String carId = getQueryParam(url, "id");
                if (StringUtils2.isNotEmpty(carId)) {
                    Intent intent1 = new Intent(context, CarDetailActivity.class);
                    intent1.putExtra("carid", carId);
                    context.startActivity(intent1);
                }else{
                    Intent intent = new Intent(context, CarBarnActivity.class);
                    context.startActivity(intent);
                }
            }
            return true;
        } else if (url.startsWith("obdario://verifycenter")) {
            // Opens the verification centre, then ends at the final false.
            Intent intent1 = new Intent(context, AuthenticationCenterActivity.class);
            context.startActivity(intent1);
        } else if (url.startsWith("obdario://car_list")) {//座驾商城
            String toUserName = getQueryParam(url, "to_username");
            Intent intent1 = new Intent(context, CarStoreActivity.class);
            intent1.putExtra("KEY_USERNAME", toUserName);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://close")) {//关闭
            // A visible intimacy pop-up is closed first; only when there is none does a
            // match-search screen cancel its matching.
            if ((QinmiduPopDetailActivity.instance != null)) {
                QinmiduPopDetailActivity.instance.finish();
            } else {
                if(context instanceof BoySearchingActivity){
                    ((BoySearchingActivity)context).cancelMatching();
                }
            }
            return true;
        } else if (url.startsWith("obdario://dail")) {// 视频语音
            // isCallBlocked with "2" can stop calls before anything else; the link still counts as
            // handled.
            if(CommonUtils.isCallBlocked("2")){
                return true;
            }
            String type = getQueryParam(url, "type");
            // type 1 starts an audio call with a UserInfo holding only the user id. type 2 needs
            // an Activity and requests camera and microphone permissions first. Other types do
            // nothing.
            if ("1".equals(type)) {
                String userid = getQueryParam(url, "userid");
                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(userid);
                CallBiz.startAudioCall(userInfo);
            } else if ("2".equals(type)&&context instanceof Activity) {
                new RxPermissions((Activity) context).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Boolean isok) {
                        if (isok) {
                            String userid = getQueryParam(url, "userid");
                            // With permission granted, a busy call state opens UpLoadingActivity
                            // with index 2 instead of the call screen.
                            if(!CallStateChecker.getInstance().isBusy()) {
                                Intent intent = new Intent(context, CallActivityProvider.getCallActivityClass());
                                intent.putExtra("role", 2);
                                intent.putExtra("called_userid", userid);
                                intent.putExtra("call_out", true);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, UpLoadingActivity.class);
                                intent.putExtra("called_userid", userid);
                                intent.putExtra("call_out", true);
                                intent.putExtra("index", 2);
                                context.startActivity(intent);
                            }
                        }else{
                            // On denial, the message names the camera when that permission is
                            // missing, and otherwise the microphone.
                            if(PermissionChecker2.checkPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                                PermissionChecker2.showPermissionDialog(context, 1, "面面需要获取照相机权限。\n\n请在设置-应用-面面-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                            }else{
                                PermissionChecker2.showPermissionDialog(context, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
            return true;
        } else if (url.startsWith("obdario://xiaomishu_offline")) {//小秘书
            Intent intent1 = new Intent(context, SetHelpActivity.class);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://user_help")) {//使用帮助
            Intent intent1 = new Intent(context, SetHelpActivity.class);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://sendmsg")) {//发信息
            // A chat opens only with a user id. CommonUtils.useNewChat chooses NewChatActivity or
            // ChatActivity, and is_open_gift and is_open_more are passed on when set.
            String user = getQueryParam(url, "userid");
            String isOpenGift = getQueryParam(url, "is_open_gift");
            String isOpenMore = getQueryParam(url, "is_open_more");
            if (StringUtils2.isNotEmpty(user)) {
                Intent intent1 = new Intent(context, !CommonUtils.useNewChat(user)?ChatActivity.class:NewChatActivity.class);
                intent1.putExtra("userid", user);
                if(StringHelper.isNotEmpty(isOpenGift)){
                    intent1.putExtra("is_open_gift",isOpenGift);
                }
                if(StringHelper.isNotEmpty(isOpenMore)){
                    intent1.putExtra("is_open_more",isOpenMore);
                }
                context.startActivity(intent1);
            }
            return true;
        } else if (url.startsWith("obdario://messagelist")) {//消息列表
            // The message, nearby, me, bloglist and discover links select a main tab by event
            // code, then navigateBack leaves the current screen so the tab becomes visible.
            EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1004, null));
            navigateBack(context, "obdario://messagelist");
            return true;
        } else if (url.startsWith("obdario://nearlist")) {//附近
            EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1000, null));
            navigateBack(context, "obdario://nearlist");
            return true;
        } else if (url.startsWith("obdario://myalbum")) {//我的相册
            // Opens the current user's photo view through ViewEventHelper with the user's id and
            // nickname.
            ViewEventHelper.dispatch(ViewEventTag.View_UserPhoto, context, ViewEventParamBuilder.build(ApplicationBase.getUserLoginInfo().getUserid(), true, ApplicationBase.getUserInfo().getNickname()));
            return true;
        } else if (url.startsWith("obdario://mycredit")) {  //实名认证
            // mycredit and payment both open real-name authentication here, and only from an
            // Activity context.
            if (context instanceof Activity) {
                CommonUtils.openRealNameAuth((Activity) context);
            }
            return true;
        } else if ("obdario://my".equals(url)) {  //我
            EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1002, null));
            navigateBack(context, "obdario://my");
            return true;
        }   else if (url.startsWith("obdario://ranks")) { // 榜单跳转
            // curShowName and subCurShowName choose the sections of the ranks page.
            String cur = getQueryParam(url, "curShowName");
            String subCur = getQueryParam(url, "subCurShowName");
            ProfileNavigator.openRanks(context, cur, subCur);
            return true;
        } else if (url.startsWith("obdario://ranklist")) { // 排行榜跳转
            // ranklist only selects the rank tab with event 1001 and does not call navigateBack.
            EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1001, null));
            return true;
        } else if (url.startsWith("obdario://chat_room")) {  //聊天室
            if (ChatRoomManager.getInstance().hasEnteredRoom(false)) {
                Intent intent1 = new Intent(context, ChatSquareActivity.class);
                context.startActivity(intent1);
            } else {
                Intent intent1 = new Intent(context, ChatRoomListActivity.class);
                context.startActivity(intent1);
            }
            return true;
        } else if (url.startsWith("obdario://friend_blog")) {  //关注动态
            // go_follow and go_notice set to "1" add flags for DynamicListActivity, which opens
            // with indexFrom 3.
            boolean goFollow = "1".equals(getQueryParam(url, "go_follow"));
            boolean goNotice = "1".equals(getQueryParam(url, "go_notice"));
            Intent intent1 = new Intent(context, DynamicListActivity.class);
            intent1.putExtra("indexFrom", 3);
            if (goFollow) {
                intent1.putExtra("goFollow", true);
            }
            if (goNotice) {
                intent1.putExtra("goNotice", true);
            }
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://bloglist")) {//动态列表
            // bloglist is tested before blog, because the blog prefix also matches it.
            EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1010, null));
            navigateBack(context, "obdario://bloglist");
            return true;
        } else if (url.startsWith("obdario://blog")) { // 用户动态列表
            // With "&", userid must be the first parameter and nickname the second, and that
            // user's list opens with indexFrom 1. Without "&", the current user's own list opens
            // with indexFrom 2.
            if (url.contains("&")) {
                String userArray[] = url.split("&");
                String userid = userArray[0].replace("obdario://blog?userid=", "");
                String nickname = userArray[1].replace("nickname=", "");
                Intent intent1 = new Intent(context, DynamicListActivity.class);
                intent1.putExtra("userid", userid);
                intent1.putExtra("userName", nickname);
                intent1.putExtra("indexFrom", 1);
                context.startActivity(intent1);
            } else {
                Intent intent1 = new Intent(context, DynamicListActivity.class);
                intent1.putExtra("userid",ApplicationBase.getUserInfo().getUserid());
                intent1.putExtra("userName",ApplicationBase.getUserInfo().getNickname());
                intent1.putExtra("indexFrom", 2);
                context.startActivity(intent1);
            }return true;
        } else if (url.startsWith("obdario://follow")) { //关注
            Intent intent1 = new Intent(context, FocusListActivity.class);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://funs")) {  //粉丝
            Intent intent1 = new Intent(context, FansListActivity.class);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://settings")) {  //  设置页
            Intent intent1 = new Intent(context, MoreSettingActivity.class);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://feedback")) {  //  意见反馈页
            Intent intent1 = new Intent(context, SetFanngkActivity.class);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://noalarm")) {  //  勿扰页
            Intent intent1 = new Intent(context, SetNotDisturbActivity.class);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://setinfo")) {  //  修改资料页
            Intent intent1 = new Intent(context, UserBaseInfoActivity.class);
            intent1.putExtra("UserInfo", ApplicationBase.getUserInfo());
            intent1.putExtra("formTag", true);
            if(url.startsWith("obdario://setinfo?type=")){
                String setInfoType=url.replace("obdario://setinfo?type=", "");
                try{
                    intent1.putExtra("KEY_TYPE",Integer.parseInt(setInfoType));
                }catch (Exception e){}
            }
            String anchorIndex = getQueryParam(url, "anchorIndex");
            if(!StringHelper.isEmpty(anchorIndex)){
                intent1.putExtra("anchorIndex", anchorIndex);
            }
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://setjob")) {  //  修改工作
            Intent intent1 = new Intent(context, OccupationActivity.class);
            intent1.putExtra("formTag", true);
            intent1.putExtra("KEY_FROM", 1);
            context.startActivity(intent1);
            return  true;
        } else if (url.startsWith("obdario://text_signature")) {  //  修改签名
            Intent intent1 = new Intent(context, setInternalActivity.class);
            intent1.putExtra("formTag", true);
            intent1.putExtra("KEY_FROM", 1);

            context.startActivity(intent1);
            return  true;
        } else if (url.startsWith("obdario://signsound")) {  //语音签名
            // Without a network this branch returns false, so callers see the link as unhandled.
            if(!NetworkChecker.isAvailable()){
                ToastUtils.show("网络异常，请检查网络");
                return false;
            }
            if(CommonUtils.isRestricted()){
                return true;
            }
            Intent intent1 = new Intent(context, UserSignatureAudioActivity.class);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://tasklist")) {  //任务列表
            // If the main screen's menu has an entry named task, the task tab is selected with
            // event 1005; otherwise the task list web page opens in SetHelpActivity.
            MainTabActivity mainTabActivity = MainTabActivity.instance;
            if(mainTabActivity!=null){
                if(mainTabActivity.mainMenuInfos!=null){
                    for(int i=0;i<MainTabActivity.instance.mainMenuInfos.size();i++)
                    {
                        if("task".equals(MainTabActivity.instance.mainMenuInfos.get(i).getName()))
                        {
                            EventBus2.getInstance().post(MainTabActivity.class.getName(),new EventMsg(1005, null));
                            navigateBack(context,"obdario://tasklist");
                            return true;
                        }
                    }

                }
            }
            Intent intent = new Intent(context, SetHelpActivity.class);
            intent.putExtra("url", TaskUrls.getTaskListUrl());
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://shopping")) {  //积分商城
            // The points mall opens inside the help screen under helpName PointsMall.
            Intent intent = new Intent(context, SetHelpActivity.class);
            intent.putExtra("helpName", "PointsMall");
            context.startActivity(intent);
            return true;

        } else if (url.startsWith("obdario://randomchat")) {  //随机聊天
            // Random chat and the three video-match links go through confirmAndClick, with 0 for
            // voice and 1 for video.
            confirmAndClick(context, 0);
            return true;

        } else if (url.startsWith("obdario://check_upgrade")) {  //检测更新
            Intent intent = new Intent(context, SetAboutActivity.class);
            // check_upgrade opens the about screen with a flag asking it to check for an upgrade.
            intent.putExtra("check_upgrade", true);
            context.startActivity(intent);
            return true;

        } else if (url.startsWith("obdario://viplist")) {  //特权页面
            // viplist and buy_privilege pass the title parameter, or "" when absent.
            String title = getQueryParam(url, "title");

            Intent intent = new Intent(context, VipActivity.class);

            intent.putExtra("title", title);

            context.startActivity(intent);
            return true;

        } else if (url.startsWith("obdario://buy_privilege")){
            String title = getQueryParam(url, "title");

            Intent intent = new Intent(context, PrivilegeActivity.class);

            intent.putExtra("title", title);

            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://avatar_verify")) {  // 真人认证
            // Uses the same states as resolveActivityClass, but restricted users stop before the
            // photo screen opens, and the toasts are long ones.
            if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {//已通过认证
                ToastUtil.showLong("你已通过真人认证");
            } else {
                if("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())){//未认证
                    if(CommonUtils.isRestricted()){
                        return true;
                    }
                    Intent intent = new Intent(context, SetYourPhotoActivity.class);
                    context.startActivity(intent);
                }else if("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())){//审核中
                    ToastUtil.showLong("你已提交认证，请等待系统审核");
                }else{
                    if(CommonUtils.isRestricted()){
                        return true;
                    }
                    Intent intent = new Intent(context, SetYourPhotoActivity.class);
                    context.startActivity(intent);
                }
            }
            // Afterwards a broadcasting or anchoring screen is finished, and a player screen only
            // when it was kicked out or its room closed.
            if (context instanceof CapStreamingActivity) {
                ((CapStreamingActivity)context).finish();
            } else if (context instanceof CapStreamingPKActivity) {
                ((CapStreamingPKActivity)context).finish();
            } else if (context instanceof LiveAnchorActivity) {
                ((LiveAnchorActivity)context).finish();
            } else if (context instanceof LivePlayActivity) {
                if(((LivePlayActivity) context).isKickedOut||((LivePlayActivity) context).isRoomClosed){
                    ((LivePlayActivity)context).finish();
                }
            }
            return true;
        } else if(url.startsWith("obdario://userverify")){//自拍认证
            if(CommonUtils.isRestricted()){
                return true;
            }
            // from defaults to tag when absent.
            String from = getQueryParam(url,"from");
            if(StringUtils2.isEmpty(from)){
                from = "tag";
            }
            Intent intent = new Intent(context, IdentificationActivity.class);
            intent.putExtra("KEY_AUTH_FROM", StringUtils2.nullToEmpty(from));
            // setFlags replaces any flags set before, leaving only FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("returnNow", true);
            context.startActivity(intent);
            return true;
        } else if(url.startsWith("obdario://modellist")){
            //进入个人勋章列表
            String userId = getQueryParam(url,"userid");
            String medalID = getQueryParam(url,"medalid");
            String medalUserName="";
            String medalUserHeader="";
            // When userid is given, the cached user's nickname and avatar, if found, label the
            // medal list, and KEY_FROM_TAG marks a list opened for that user.
            if(StringHelper.isNotEmpty(userId)){
                UserInfoCache userInfoCache = new UserInfoCache();
                MsUserInfoBean userInfoBean = userInfoCache.getUserInfo(userId);
                if(userInfoBean !=null){
                    medalUserName=userInfoBean.getNickname();
                    medalUserHeader=userInfoBean.getAvatar();
                }
            }
            Intent intent1= null;
            if(ApplicationBase.getAfterBean()!=null&&"2".equals(ApplicationBase.getAfterBean().getMedal_page_style())){
                //勋章新页面
                intent1=new Intent(context, GetMedalListNewActivity.class);
            }else{
                //旧勋章页面
                intent1=new Intent(context, GetMedalListActivity.class);
            }
            if(StringHelper.isNotEmpty(userId)){
                intent1.putExtra("userid",userId);
                if(StringHelper.isNotEmpty(medalUserName)){
                    intent1.putExtra("KEY_SHOWNAME",medalUserName);
                    intent1.putExtra("KEY_SHOWHEADER",medalUserHeader);
                }
                intent1.putExtra("KEY_FROM_TAG",true);
            }
            intent1.putExtra("KEY_MEDAL_ID_TAG",medalID);
            context.startActivity(intent1);
            return true;
        } else if (url.startsWith("obdario://payment")) {  //实名认证
            if (context instanceof Activity) {
                CommonUtils.openRealNameAuth((Activity) context);
            }
            return true;
        } else if(url.equals("obdario://randomVideoChat")||url.equals("obdario://random_video_chat")||url.equals("obdario://video_match")){//弹窗
            confirmAndClick(context, 1);
            return true;
        } else if (url.startsWith("obdario://copy?body=")) {  //  复制
            // The copied text is everything after body=, URL-decoded; a decode failure copies it
            // raw.
            String copyData = url.replace("obdario://copy?body=","");
            try {
                copyData = URLDecoder.decode(copyData,"utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            DensityUtils.copyText(context,copyData);
            return true;
        } else if (url.startsWith("webview://")) {  // 打开网页
            String httpUrl = url.substring((url.indexOf("webview://")
                    +"webview://".length()), url.length());
            if(httpUrl.contains("http//")){
                httpUrl=httpUrl.replace("http//", "http://");
            }
            String titleTag ="";//标题标识
            String titleKey ="";//标题
            if(url.indexOf("?")!=-1){
                String df[] = url.substring(url.indexOf("?") + 1, url.length()).split("&");
                //只取第一个参数
                if (df != null&&df.length>0) {
                    String[] str = df[0].split("=");
                    if(str!=null&&str.length>0){
                        titleTag = str[0];//标题标识
                        if(str.length>1){
                            titleKey = str[1];//标题
                        }
                    }
                }
            }
            Intent intent=new Intent(context, SetHelpActivity.class);
            if("title".equals(titleTag)){//标题
                intent.putExtra("title",titleKey);//标题
            }
            intent.putExtra("url",httpUrl);
            if(url.contains("screentype=full")){//全屏
                intent.putExtra("common_key_full_screen_web",true);
            }
            if(url.contains("show_web_error=0")){//不显示webview中错误图片
                intent.putExtra("common_key_show_error_web",false);
            }
            if(url.contains("keep_text_size=1")){//保持字体大小
                intent.putExtra("common_key_keep_size_web",true);
            }
            if(url.contains("go_back_url=1")){//返回上级webview
                intent.putExtra("common_key_web_goback",true);
            }
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("dialog_webview://")) {
            // The half-screen dialog needs an Activity and a non-empty target;
            // is_background_transparent anywhere in the link makes it full screen.
            String httpUrl = url.substring(url.indexOf("dialog_webview://")+ "dialog_webview://".length());
            if(context instanceof Activity){
                if(StringHelper.isEmpty(httpUrl)){
                    return true;
                }
                HalfAdDialog halfAdDialog = new HalfAdDialog(context);//半浮层
                halfAdDialog.setUrl(httpUrl);
                if(url.contains("is_background_transparent")){
                    halfAdDialog.setFullScreen();
                }
                halfAdDialog.show();
            }
            return true;
        } else if (url.startsWith("goto://")) {
            String httpUrl = url.substring(url.indexOf("goto://")+ "goto://".length(), url.length());
            if(httpUrl.contains("http//")){
                httpUrl=httpUrl.replace("http//", "http://");
            }
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(httpUrl));
                context.startActivity(intent);
            } catch (Exception e) {
                AppLogs.print("====打开浏览器==goto:=e==" + e.getMessage());
            }
            return true;
        } else if(url.startsWith("obdario://income")){
            context.startActivity(new Intent(context, MoreMyIncomeActivity.class));
            return true;
        } else if (url.startsWith("obdario://batch_accost")) {//群打招呼
            // The null check on context is the only guard; AccostDialog handles the rest.
            if(context != null){
                new AccostDialog(context).show();
            }
            return true;
        } else if (url.startsWith("obdario://family_welcome")) {//家族群欢迎
            // family_welcome sends an @ message in the active chat room when nickname, userid and
            // msg are all present. It has no return and ends at the final false.
            if(ChatRoomChatActivity.activeInstance!=null){
                String nickname = getQueryParam(url, "nickname");
                String userID = getQueryParam(url, "userid");
                String msg = getQueryParam(url, "msg");
                if(!TextUtils.isEmpty(nickname)&&!TextUtils.isEmpty(userID)&&!TextUtils.isEmpty(msg)){
                    // The message embeds a tag whose url is a userinfo link with open_dialog=1, so
                    // tapping the mention comes back through the userinfo branch.
                    ChatRoomChatActivity.activeInstance.sendAtMessage(userID,"@"+nickname,"<tag url=\"obdario://userinfo?userid="+StringUtils2.nullToEmpty(userID)+"&nickname="+StringUtils2.nullToEmpty(nickname)+"&open_dialog=1\">@"+StringUtils2.nullToEmpty(nickname)+"</tag>   "+StringUtils2.nullToEmpty(msg));
                }
            }
       }  else if (url.startsWith("obdario://family")){//进入家族
            context.startActivity(new Intent(context, FamilyActivity.class));
            return true;
        } else if(url.equals("obdario://open_notice")){// 开启通知
            DensityUtils.openNotificationSettings(context);
            return true;
        } else if(url.startsWith("obdario://recharge_pop")) {// 充值弹窗
            if (context instanceof Activity) {
                // The recharge pop-up task needs an Activity context.
                new RechargePopAsyncTask((Activity) context).executeTask(new String[0]);
            }
            return true;
        } else if(url.startsWith("obdario://upgrade")){//应用内更新检测
            // While an upgrade is downloading, a toast is shown instead of starting a second
            // check.
            if(Upgrade.isDownloading){
                ToastUtil.showLong(context.getString(R.string.apk_is_downloading));
                return true;
            }
            new CheckUpgradeAsyncTask().executeTask(new String[0]);
            return true;
        } else if(url.startsWith("obdario://video_ad")) {
            if (context instanceof Activity) {
                String mComefrom = getQueryParam(url, "comefrom");
                String show_dialog = getQueryParam(url, "show_dialog");
                // A new AdManager is created only when none is showing; the link is handled either
                // way.
                if (!AdManager.isShowing) {
                    new AdManager((Activity) context, mComefrom, show_dialog);
                    return true;
                }
            }
            return true;
        } else if (url.startsWith("obdario://setuniversity")) {  //  设置院校
            if (context instanceof Activity) {
                Activity activity = (Activity) context;// 上下文
                Intent intent = new Intent(context, UniversitySelectActivity.class);
                intent.putExtra("formTag", true);
                intent.putExtra("KEY_UNIVERSITY_SCENE", "3");
                activity.startActivity(intent);
            }
            return true;
        } else if (url.startsWith("obdario://common_setting")) {// 通用设置
            if (context instanceof Activity) {
                Activity activity = (Activity) context;// 上下文
                Intent intent = new Intent(context, CommonSettingActivity.class);
                activity.startActivity(intent);
            }
            return true;
        } else if (url.startsWith("obdario://near_search")) {//搜索
            if (context instanceof Activity) {
                Intent intent1 = null;
                // The new search page is the default; search_page_style "1" switches to the old
                // one.
                intent1 = new Intent(context, NearBySearchNewActivity.class);//默认搜索页面
                if(ApplicationBase.getAfterBean()!=null&&!StringHelper.isNullOrEmpty(ApplicationBase.getAfterBean().getSearch_page_style())){
                    if("1".equals(ApplicationBase.getAfterBean().getSearch_page_style())){
                        intent1 = new Intent(context, NearBySearchActivity.class);//旧搜索页面
                    }
                }
                context.startActivity(intent1);
            }
            return true;
        } else if (url.startsWith("obdario://recommend")) {  // 推荐好友
            if (context instanceof Activity) {
                String mComefrom = getQueryParam(url, "comefrom");
                CommonUtils.openRecommend((Activity)context, mComefrom);
            }
            return true;
        } else if (url.startsWith("obdario://mobile_verify")) {// 修改手机号
            if(CommonUtils.isRestricted()){
                return true;
            }
            if (context instanceof Activity) {
                context.startActivity(new Intent(context, BindMobileActivityNew.class));
            }
            return true;
        } else if (url.startsWith("obdario://aboutme")) { //编辑关于我
            if (context instanceof Activity) {
                // A running AboutMeAsyncTask blocks a second check; otherwise the edit screen
                // opens only after the server allows it.
                if(AboutMeAsyncTask.isRunning()){
                    return true;
                }
                CheckSetAboutMeAsyncTask checkSetAboutMeAsyncTask = new CheckSetAboutMeAsyncTask(new AsyncCallback<CheckSetAboutMeAsyncTask.CheckSetAboutMeBean>() {
                    @Override
                    public void dobeforeAscTask() { }

                    @Override
                    public void onSuccess(CheckSetAboutMeAsyncTask.CheckSetAboutMeBean checkSetAboutMeBean) {
                        if(context == null){
                            return;
                        }
                        Intent intent = new Intent(context, AboutMeEditActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFail(ErrorItem errorItem) {
                        if(context == null){
                            return;
                        }
                        // A failure carrying a DialogButton with content shows that dialog, which
                        // an outside touch does not dismiss, and posts nearby_EVENT_CODE_010.
                        // Other failures show the formatted error in the centre of the screen.
                        if (errorItem.getData() instanceof DialogButton && !StringUtils2.isEmpty((((DialogButton) errorItem.getData()).getContent()))) {
                            ButtonDialogHelper buttonDialog = new ButtonDialogHelper();
                            buttonDialog.showDialog(context, 0, "", (DialogButton) errorItem.getData());
                            if (buttonDialog.dialog != null)
                                buttonDialog.dialog.setCanceledOnTouchOutside(false);
                            EventBusManager.getInstance().sendEvent(new EventMessage<Object>("nearby_EVENT_CODE_010"));
                        } else {
                            try {
                                ToastUtil.showCenter(
                                        ErrorMessages.format(
                                                AppContextHolder.context,
                                                String.valueOf(errorItem.getCode()),
                                                errorItem.getMessage(),
                                                true));
                            } catch (Exception e) {
                                ErrorLogger.logError("错误消息解析异常:" + e.toString());
                            }
                        }
                    }
                });
                checkSetAboutMeAsyncTask.executeTask(new String[0]);
            }
            return true;
        } else if (url.startsWith("obdario://verify_result")) {// 认证结果
            if (context instanceof Activity) {
                String type = getQueryParam(url, "type");
                // The result screen opens only when a type is given.
                if (StringHelper.isNotEmpty(type)) {
                    Intent intent = new Intent(context, AuthenticationResultActivity.class);
                    intent.putExtra("me_KEY_AUTHENTICATION_TYPE", type);
                    context.startActivity(intent);
                }
            }
            return true;
        } else if (url.startsWith("obdario://verify_submit")) {// 开始认证
            // VerifyLauncher receives the type as given, or "" when absent.
            VerifyLauncher.start(context, getQueryParam(url, "type"));
            return true;
        } else if (url.startsWith("obdario://open_gift_panel")) {// 打开礼物面板
            String comefrom = getQueryParam(url, "comefrom");
            // comefrom cp or intimacy signals the open activity by name with EVENT_CODE_0178,
            // except intimacy with love_crystal 1, which posts EVENT_CODE_0205. Any other comefrom
            // posts chat_EVENT_CODE_017.
            if("cp".equals(comefrom)||"intimacy".equals(comefrom)){
                if (context instanceof Activity) {
                    if("intimacy".equals(comefrom)){
                        if("1".equals(getQueryParam(url, "love_crystal"))){
                            EventBusManager.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0205"));
                        } else {
                            String activityName = ((Activity) context).getClass().getSimpleName();
                            // 传递当前activity名称
                            EventBusManager.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0178", activityName));
                        }
                    }else{
                        String activityName = ((Activity) context).getClass().getSimpleName();
                        // 传递当前activity名称
                        EventBusManager.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0178", activityName));
                    }
                }
            }else{
                EventBusManager.getInstance().sendEvent(new EventMessage<Object>("chat_EVENT_CODE_017"));
            }
            return true;
        } else if (url.startsWith("obdario://report")) {// 举报
            String userid = getQueryParam(url, "userid");
            String type = getQueryParam(url, "type");
            String comefrom = getQueryParam(url, "comefrom");
            String mid = getQueryParam(url, "mid");
            String room_id = getQueryParam(url, "room_id");
            String family_id = getQueryParam(url, "family_id");
            String blog_id = getQueryParam(url, "blog_id");
            String comment_id = getQueryParam(url, "comment_id");
            String photo_id = getQueryParam(url, "photo_id");
            Intent intent = new Intent(context, ReportPhotosDescAcivity.class);
            // Absent parameters are sent as "" or as whatever StringUtils2 parses from "", so any
            // subset of report fields may be given.
            intent.putExtra("KEY_REPORT_SCENE", StringUtils2.nullToEmpty(comefrom));
            intent.putExtra("userid", StringHelper.orEmpty(userid));//举报对象
            intent.putExtra("reportType", StringUtils2.parseInt(type));
            intent.putExtra("KEY_REPORT_DYNAMIC_ID", StringUtils2.parseLong(blog_id));
            intent.putExtra("KEY_REPORT_COMMENT_ID", StringHelper.orEmpty(comment_id));
            intent.putExtra("KEY_REPORT_IMAGE_ID", StringUtils2.parseLong(photo_id));
            intent.putExtra("KEY_REPORT_MID", StringHelper.orEmpty(mid));
            intent.putExtra("KEY_PHOTOS_ROOMID", StringHelper.orEmpty(room_id));
            intent.putExtra("KEY_PHOTOS_FAMILYID", StringHelper.orEmpty(family_id));
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://game_invite")) {// 发送游戏邀请
            String game_type = getQueryParam(url, "type");
            // A game invite is posted only when a type is given.
            if (StringHelper.isNotEmpty(game_type)) {
                EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_019", game_type));
            }
            return true;
        } else if (url.startsWith("obdario://airdrop_detail")) {// 空投详情
            String airdrop_id = getQueryParam(url, "airdrop_id");
            // The airdrop detail opens only when an id is given.
            if (StringHelper.isNotEmpty(airdrop_id)) {
                ARouter.getInstance()
                        .build("/app/AirDropDetailActivity")
                        .withString("KEY_ID", airdrop_id)
                        .navigation();
            }
            return true;
        } else if(url.startsWith("obdario://member_checkin")){//家族成员签到
            String id = getQueryParam(url, "id");
            // Family check-in needs an id; the task is created with flag 3, and the server's
            // content, if any, is shown.
            if(StringHelper.isEmpty(id)){
                return true;
            }
            FamilyCheckinAsyncTask chatEventTask = new FamilyCheckinAsyncTask(new ChatEventCallback() {
                @Override
                public void onResult(int flag, final Map<String, Object> obj) {
                    // The result string is parsed by JsonUtils; a missing result, unparseable JSON
                    // or a missing content key shows nothing.
                    String resultStr = (String) obj.get("resultStr");
                    if (StringHelper.isEmpty(resultStr)) {
                        return;
                    }
                    try {
                        JSONObject data = JsonUtils.parseJson(resultStr, false);
                        if (data == null || !data.has("content")) {
                            return;
                        }
                        String content = data.optString("content");
                        if (!StringHelper.isEmpty(content)) {
                            ToastUtil.show(content);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onPrepare(int flag, Map<String, Object> obj) { }

                @Override
                public void onUpdate(int flag, Map<String, Object> obj) { }

                @Override
                public void onCached(int flag, Map<String, Object> obj) { }
            }, 3);
            chatEventTask.executeTask(new String[]{id});
            return true;
        } else if(url.startsWith("obdario://friendly_dialog")){//亲密度弹窗
            String mUrl = getQueryParam(url, "url");
            // The pop-up opens only with a url, and the new-task flag lets any context start it.
            if(StringHelper.isNotEmpty(mUrl)){
                Intent intent = new Intent(context, QinmiduPopDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", mUrl);
                context.startActivity(intent);
            }
            return true;
        } else if(url.startsWith("obdario://newpacket")) {//打开新用户红包弹窗
            NewerGiftPackAsyncTask newerGiftPackTask = new NewerGiftPackAsyncTask(new AsyncCallback<NewerbagBean>() {
                @Override
                public void dobeforeAscTask() { }

                @Override
                public void onSuccess(NewerbagBean newerbagBean) {
                    // The new-user pack dialog is built on the original context when the data
                    // arrives.
                    NewerGiftPackDialog mNewerGiftPackDialog=new NewerGiftPackDialog(context);
                    mNewerGiftPackDialog.setData(newerbagBean);
                    mNewerGiftPackDialog.show();
                }

                @Override
                public void onFail(ErrorItem errorItem) {
                    if (!StringHelper.isEmpty(errorItem.getMessage())) {
                        ToastUtil.show(errorItem.getMessage());
                    }
                }
            });
            newerGiftPackTask.executeTask(new String[0]);
            return true;
        } else if (url.startsWith("obdario://open_kits")) {// 打开工具箱
            String differ = getQueryParam(url, "differ");
            // differ is passed as given, or "" when absent.
            EventBusManager.getInstance().sendEvent(new EventMessage<String>("chat_EVENT_CODE_025", differ));
            return true;
        } else if (url.startsWith("obdario://game_match")) {// 快速匹配游戏
            Intent intent = new Intent(context, GameQuickMatingListActivity.class);
            context.startActivity(intent);
            return true;
        } else if(url.startsWith("obdario://get_randomroom")) {//进入随机房间
            String type = getQueryParam(url, "type");
            RandomChatRoomAsyncTask randomChatRoomTask = new RandomChatRoomAsyncTask(new AsyncCallback<RandomChatRoomBean>() {
                @Override
                public void dobeforeAscTask() { }

                @Override
                public void onSuccess(RandomChatRoomBean randomChatRoomBean) {
                    if(randomChatRoomBean == null){
                        return;
                    }
                    // Room type "0" is entered as public (1) and any other type as not public (0).
                    int isPublic = "0".equals(randomChatRoomBean.getType()) ? 1 : 0;
                    ChatRoomManager.getInstance().enterRoom(context, randomChatRoomBean.getRoom_id(),"", "", "", isPublic);
                }
                @Override
                public void onFail(ErrorItem errorItem) {
                    if (StringHelper.isNotEmpty(errorItem.getMessage())) {
                        ToastUtil.show(errorItem.getMessage());
                    }
                }
            }, type);
            randomChatRoomTask.executeTask(new Void[0]);
            return true;
        } else if (url.startsWith("obdario://myroom_welcome")) {// 房间欢迎
            if(ChatRoomChatActivity.activeInstance != null){
                String nickname = getQueryParam(url, "nickname");
                String userID = getQueryParam(url, "userid");
                String msg = getQueryParam(url, "msg");
                if(StringHelper.isNotEmpty(nickname) && StringHelper.isNotEmpty(userID) && StringHelper.isNotEmpty(msg)){
                    ChatRoomChatActivity.activeInstance.sendAtMessage(userID, "@" + nickname, "<tag url=\"obdario://userinfo?userid=" + StringUtils2.nullToEmpty(userID) + "&nickname=" + StringUtils2.nullToEmpty(nickname) + "&open_dialog=1\">@" + StringUtils2.nullToEmpty(nickname) + "</tag>   " + StringUtils2.nullToEmpty(msg));
                }
            }
            return true;
        } else if (url.startsWith("obdario://exit_room")) {// 退出房间
            String roomId = getQueryParam(url, "roomid");
            EventBusManager.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0085", roomId));
            return true;
        } else if (url.startsWith("obdario://apply_list")) {// 处理入家族申请
            String familyId = getQueryParam(url, "id");//家族id
            // Only a member of that same family may continue. Roles "15" and "10" open the
            // applications list, and other roles get a no-permission toast.
            if (!StringUtils2.isNotEmpty(familyId)
                    || ApplicationBase.getUserInfo().getFamily() == null
                    || !StringUtils2.isNotEmpty(ApplicationBase
                    .getUserInfo().getFamily().getId())
                    || !familyId.equals(ApplicationBase
                    .getUserInfo().getFamily().getId())) {
                ToastUtil.show(context.getString(R.string.you_not_add_family));
            } else {
                if (ApplicationBase.getUserInfo().getFamily().getRole() != null
                        && ("15"
                        .equals(ApplicationBase.getUserInfo().getFamily().getRole())||"10"
                        .equals(ApplicationBase.getUserInfo().getFamily()
                                .getRole()))) {
                    context.startActivity(new Intent(context, ApplyListActivity.class));
                } else {
                    ToastUtil.show(context.getString(R.string.you_not_permiss));
                }
            }
            return true;
        } else if (url.startsWith("obdario://ring_mall")) { //铃声商城
            String toUserid = getQueryParam(url, "to_userid");
            Intent intent = new Intent(context, RingStoreActivity.class);
            intent.putExtra("KEY_USERID_RING", toUserid);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://myring")) { // 我的铃声
            String toUserid = getQueryParam(url, "to_userid");
            Intent intent = new Intent(context, MyRingActivity.class);
            intent.putExtra("KEY_USERID_RING", toUserid);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://recharge_dialog")) { //充值弹窗
            CommonUtils.showRechargeDialog(context);
            return true;
        } else if (url.startsWith("obdario://invite_verify")) { // 邀请认证
            String userid = getQueryParam(url, "userid");
            String classify = getQueryParam(url, "classify");
            InviteVerifyAsyncTask inviteVerifyTask = new InviteVerifyAsyncTask(new AsyncCallback<InviteAvatarVerifyBean>() {

                @Override
                public void dobeforeAscTask() { }

                @Override
                public void onSuccess(InviteAvatarVerifyBean inviteAvatarVerifyBean) {
                    // The toast and the card insertion happen only when the reply has content.
                    if(inviteAvatarVerifyBean != null && StringHelper.isNotEmpty(inviteAvatarVerifyBean.getContent())){
                        ToastUtil.show(inviteAvatarVerifyBean.getContent());
                        if (inviteAvatarVerifyBean.getCard_info() != null) {
                            if (!StringHelper.isEmpty(userid)) {
                                ChatMessageManager.getInstance().insertCardMessage(userid, inviteAvatarVerifyBean.getCard_info());
                            }
                        }
                    }
                }

                @Override
                public void onFail(ErrorItem errorItem) { }
            }, userid, classify);
            inviteVerifyTask.executeTask(new Void[0]);
            return true;
        } else if (url.startsWith("obdario://certificate_of_detachment")) {//离婚证
            String cert_id = getQueryParam(url, "cert_id");
            String title = getQueryParam(url, "title");
            // Both certificate links pass cert_id and title to their ARouter page.
            ARouter
                    .getInstance()
                    .build("/app/DivorceCertificateActivity")
                    .withString("common_intradution_info_cert_id", cert_id)
                    .withString("KEY_TITLE_COMMON", title)
                    .navigation();
            return true;
        } else if (url.startsWith("obdario://certificate_of_introduce")) {// 介绍证
            String cert_id = getQueryParam(url, "cert_id");
            String title = getQueryParam(url, "title");
            ARouter
                    .getInstance()
                    .build("/app/IntradutionCertificateActivity")
                    .withString("common_intradution_info_cert_id", cert_id)
                    .withString("KEY_TITLE_COMMON", title)
                    .navigation();
            return true;
        } else if (url.startsWith("obdario://love_publish_update")) {  // 跳转爱情故事编辑页
            String use_check = getQueryParam(url, "use_check");
            String use_check_tips = getQueryParam(url, "use_check_text");
            // With use_check 1 and publishing restricted, the use_check_text toast is shown
            // instead of the editor; otherwise the story is loaded and the publish page opens with
            // it.
            if("1".equals(use_check) && UserManager.getInstance().isPublishRestricted()){
                if(StringHelper.isNotEmpty(use_check_tips)){
                    ToastUtil.showLong(use_check_tips);
                }
                return true;
            }else {//加载故事详情
                String story_id = getQueryParam(url, "story_id");
                LoveHistoryUpdateGetInitAsyncTask loveUpdateInitTask = new LoveHistoryUpdateGetInitAsyncTask(story_id, new AsyncCallback<LoveHistoryDetailResult>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void onSuccess(LoveHistoryDetailResult result) {
                        if (result != null && result.data != null) {
                            // result.data is cast to LoveHistoryPosterEntity; the publish page
                            // gets it plus a flag marking that it came from this load.
                            LoveHistoryPosterEntity bean = (LoveHistoryPosterEntity) result.data;
                            ARouter
                                    .getInstance()
                                    .build("/love/LoveHistoryPublishActivity")
                                    .withSerializable("LOVE_HISTORY_KEY_LOVE_LIST_DATA", bean)
                                    .withSerializable("LOVE_HISTORY_KEY_LOVE_GET_INIT", true)
                                    .navigation();
                        }
                    }

                    @Override
                    public void onFail(ErrorItem errorItem) {

                    }
                });
                loveUpdateInitTask.executeTask(new String[0]);
            }
            return true;
        } else if(url.startsWith("obdario://marriage_verify")) {// 征婚购买验证
            String action=getQueryParam(url, "act");
            new MarriageVerifyAsyncTask(new AsyncCallback<MarriageVerifyBean>() {
                @Override
                public void dobeforeAscTask() { }
                @Override
                public void onSuccess(MarriageVerifyBean bean) {
                    // Success content is shown and EVENT_CODE_0130 is posted only when there is
                    // content.
                    if(bean!=null&&StringHelper.isNotEmpty(bean.getContent())){
                        ToastUtil.show(bean.getContent());
                        EventBusManager.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0130"));
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {
                    if(errorItem==null){
                        return;
                    }
                    // A failure carrying a popup shows that dialog and stops; otherwise 619 opens
                    // the recharge dialog; otherwise any message is shown.
                    if(errorItem.getData() instanceof MarriageVerifyBean){
                        MarriageVerifyBean bean = (MarriageVerifyBean) errorItem.getData();
                        if(bean.getPopup()!=null){
                            ButtonDialogHelper helper = new ButtonDialogHelper();
                            helper.showDialog(context, 5, "", bean.getPopup());
                            return;
                        }
                    }
                    if(errorItem.getCode()==619){
                        CommonUtils.showRechargeDialog(context);
                        return;
                    }
                    if (StringHelper.isNotEmpty(errorItem.getMessage())) {
                        ToastUtil.show(errorItem.getMessage());
                    }
                }
            },action).executeTask(new Void[0]);
            return true;
        } else if (url.startsWith("obdario://hehun_save_poster")) {//契合度海报保存
            // The poster is saved only when the top activity is a FitDegreeActivity; other screens
            // ignore the link.
            if(DeviceInfoUtils.getInstance().getTopActivityRef()!=null&&DeviceInfoUtils.getInstance().getTopActivityRef().get() instanceof FitDegreeActivity){
                ((FitDegreeActivity) DeviceInfoUtils.getInstance().getTopActivityRef().get()).savePoster();
            }
            return true;
        } else if (url.startsWith("obdario://msg_tips_rule")) {//聊天提示
            String msg_type = getQueryParam(url, "msg_type");
            String msg_id = getQueryParam(url, "msg_id");
            String msg_tips = getQueryParam(url, "msg_tips");
            MsgTipsHelper.getInstance().showTipsRule(context, msg_type, msg_id, msg_tips);
            return true;
        } else if (url.startsWith("obdario://hehun_best_lock")) {//契合度锁定
            String best_extend_id = getQueryParam(url, "best_extend_id");
            // Locking needs both a best_extend_id and a FitDegreeActivity on top.
            if(StringHelper.isNotEmpty(best_extend_id) && DeviceInfoUtils.getInstance().getTopActivityRef()!=null && DeviceInfoUtils.getInstance().getTopActivityRef().get() instanceof FitDegreeActivity){
                ((FitDegreeActivity) DeviceInfoUtils.getInstance().getTopActivityRef().get()).lockBestExtend(best_extend_id);
            }
            return true;
        } else if (url.startsWith("obdario://mall_list")) {//通用商城
            String title = getQueryParam(url, "title");
            String type = getQueryParam(url, "type");
            String defaultTag = getQueryParam(url, "default");
            String no_tab = getQueryParam(url, "no_tab");
            String to_username = getQueryParam(url, "to_username");// 赠送用户名
            // no_tab 1 opens the tab-less mall with the type and recipient name; otherwise the
            // tabbed mall opens with default as its starting tab.
            if("1".equals(no_tab)){
                Intent intent = new Intent(context, MallNoTabActivity.class);
                intent.putExtra("KEY_TITLE_COMMON", title);
                intent.putExtra("KEY_TYPE", type);
                intent.putExtra("to_username", to_username);
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context, MallActivity.class);
                intent.putExtra("KEY_TITLE_COMMON", title);
                intent.putExtra("default_tab", defaultTag);
                context.startActivity(intent);
            }
            return true;
        } else if (url.startsWith("obdario://native_point_list")) {//积分明细
            String title = getQueryParam(url, "title");
            String defaultTag = getQueryParam(url, "default");
            Intent intent = new Intent(context, PointListActivity.class);
            intent.putExtra("KEY_TITLE_COMMON", title);
            intent.putExtra("default_tab", defaultTag);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://native_gold_list")) {//金币明细
            String title = getQueryParam(url, "title");
            String type = getQueryParam(url, "type");
            String pageType = getQueryParam(url, "page_type");
            Intent intent = new Intent(context, GoldListActivity.class);
            intent.putExtra("KEY_TITLE_COMMON", title);
            intent.putExtra("KEY_TYPE", type);
            intent.putExtra("KEY_PAGE_TYPE", pageType);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://show_toast")) {//显示toast，push=1时上报
            String toast = getQueryParam(url, "toast");
            String push = getQueryParam(url, "push");//1或者0
            String center = getQueryParam(url, "center");//1显示到中间
            if(StringHelper.isNotEmpty(toast)){
                // getQueryParam has already decoded the value once, and it is decoded again here
                // with the platform default charset, so a toast text of %2541 ends up as A.
                toast = URLDecoder.decode(toast);
                if("1".equals(center)){
                    ToastUtil.showCenter(toast);
                }else{
                    ToastUtil.show(toast);
                }
            }
            // With push 1, the query part of the link, such as ?toast=hi&push=1, is reported by
            // PushNoticeAsyncTask.
            if(StringHelper.isNotEmpty(push) && "1".equals(push)){
                String notic_content = url.replace("obdario://show_toast", "");
                PushNoticeAsyncTask pushAsyncTask = new PushNoticeAsyncTask(null, notic_content);
                pushAsyncTask.executeTask(new Void[0]);
            }
            return true;
        } else if (url.startsWith("obdario://teenager_open")) { //开启青少年模式
            if(CommonUtils.isRestricted()){
                return true;
            }
            if (context != null) {
                context.startActivity(new Intent(context, OpenTeenagersActivity.class));
            }
            return true;
        } else if (url.startsWith("obdario://wx_mini_program")) { // 打开微信小程序
            String id = getQueryParam(url, "program_id");
            String page = getQueryParam(url, "path");
            if(StringHelper.isNotEmpty(id)){
                // The mini program is launched through the WeChat SDK with the app's id; the path
                // is URL-decoded again, and the release build type is requested.
                IWXAPI api = WXAPIFactory.createWXAPI(context, AvatarImageOptions.WX_APP_ID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = id;
                if(StringHelper.isNotEmpty(page)){
                    req.path = URLDecoder.decode(page);
                }
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }
            return true;
        } else if (url.startsWith("obdario://points_draw")) { //积分抽奖
            String scene = getQueryParam(url, "scene");
            Intent intent = new Intent(context, PointsDrawActivity.class);
            intent.putExtra("scene", scene);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://points_sure_number")) { //确认更换靓号
            String username = getQueryParam(url, "username");
            String id = getQueryParam(url, "id");
            // A confirmation dialog shows the new number; only the ok pick runs
            // ChangeNumberAsyncTask with the id and closes the dialog.
            CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(context);
            customObdarioDialog.setTitle("更换靓号");
            customObdarioDialog.setMessage("确认更换靓号后，您的面面号将" + "\n" + "变为" + username);
            customObdarioDialog.setCancelable(true);
            customObdarioDialog.setButtonText("确定", "取消", null);
            customObdarioDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, (pick, dialog, param1, param2) -> {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    ChangeNumberAsyncTask customDetailsAsyncTask = new ChangeNumberAsyncTask(new AsyncCallback<BaseBean>() {
                        @Override
                        public void dobeforeAscTask() { }

                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            if(baseBean != null && StringHelper.isNotEmpty(baseBean.getContent())){
                                ToastUtil.show(baseBean.getContent());
                            }
                        }

                        @Override
                        public void onFail(ErrorItem error) {
                            if(error != null && StringHelper.isNotEmpty(error.getMessage())){
                                ToastUtil.show(error.getMessage());
                            }
                        }
                    }, id);
                    customDetailsAsyncTask.executeTask(new Void[0]);
                    customObdarioDialog.dismiss();
                }
            });
            customObdarioDialog.show();
            return true;
        } else if (url.startsWith("obdario://points_sure_address")) { //积分抽奖地址确认
            String id = getQueryParam(url, "id");
            PointsDrawAddressDialog addressDialog = new PointsDrawAddressDialog(context);
            // The address dialog gets the draw id as given.
            addressDialog.setId(id);
            addressDialog.show();
            return true;
        } else if (url.startsWith("obdario://marriage_proposal_home")) { //征婚首页
            String index = getQueryParam(url, "index");
            String scene = getQueryParam(url, "scene");
            Intent intent = new Intent(context, MarriageProposalActivity.class);
            intent.putExtra("scene", scene);
            intent.putExtra("index", index);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://marriage_proposal_submit")) { //征婚发布
            // Taps within 200 ms of the previous one are ignored.
            if (ClickUtils.isFastClick(200)) {
                return true;
            }
            GsonParse parseTool=new GsonParse();
            String title = getQueryParam(url, "title");
            String scene = getQueryParam(url, "scene");
            String index = getQueryParam(url, "status");
            String use_draft = getQueryParam(url, "use_draft");
            String marriage_id = getQueryParam(url, "marriage_id");
            String wait = getQueryParam(url, "wait");
            MarriageInitAsyncTask marriageSubmitTask=new MarriageInitAsyncTask(new AsyncCallback<MarriageInitBean>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(MarriageInitBean bean) {
                    if (bean!=null&&bean.getData()!=null) {
                        // A successful init reply is cached as JSON under
                        // marriage_KEY_MARRIAGE_INIT; with wait 1, the submit screen opens right
                        // away from this reply.
                        CacheSetup.getInstance().putString("marriage_KEY_MARRIAGE_INIT",parseTool.toJson(bean));
                        if("1".equals(wait)){
                            if(bean!=null&&bean.getData()!=null) {
                                Intent intent = new Intent(context, MarriageProposalSubmitActivity.class);
                                intent.putExtra("scene", scene);
                                if(StringHelper.isNotEmpty(title)){
                                    intent.putExtra("title", title);
                                }
                                intent.putExtra("marriage_id", marriage_id);
                                intent.putExtra("status", index);
                                if(StringHelper.isNotEmpty(use_draft)){
                                    intent.putExtra("use_draft", use_draft);
                                }
                                intent.putExtra("bean", bean);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {
                    if(errorItem!=null){
                        if(errorItem.getCode()==619){
                            CommonUtils.showRechargeDialog(context);
                        }else{
                            if(StringHelper.isNotEmpty(errorItem.getMessage())){
                                ToastUtil.showCenter(errorItem.getMessage());
                            }
                        }
                    }
                }
            },scene,marriage_id,wait);
            marriageSubmitTask.executeTask(new String[0]);
            // Without wait 1, the screen does not wait for the reply. After 150 ms it reads
            // whatever the cache then holds, which is the previous run's reply unless this request
            // has already stored its own.
            if(!"1".equals(wait)){
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    String data = CacheSetup.getInstance().getString("marriage_KEY_MARRIAGE_INIT");
                    // An empty cache falls back to the JSON literal embedded here, so the submit
                    // screen can open before any init reply has been stored.
                    MarriageInitBean bean=parseTool.fromJson(StringHelper.isNullOrEmpty(data)?"{\"errno\":0,\"content\":\"success\",\"im_type\":\"1\",\"data\":{\"title\":{\"desc\":\"\u5f81\u5a5a\u6807\u9898\",\"default_desc\":\"\u586b\u5199\u6807\u9898\uff0c\u52a0\u901f\u8131\u5355~\",\"required\":\"1\",\"required_tips\":\"\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a\",\"max\":\"10\",\"min\":\"2\"},\"days\":{\"desc\":\"\u6709\u6548\u65f6\u95f4\",\"required\":\"1\",\"required_tips\":\"\u8bf7\u9009\u62e9\u6709\u6548\u65f6\u95f4\",\"list\":[{\"is_default\":\"0\",\"day\":\"1\u5929\",\"day_value\":\"1\",\"cost\":\"52\u91d1\u5e01\"},{\"is_default\":\"1\",\"day\":\"7\u5929\",\"day_value\":\"7\",\"cost\":\"99\u91d1\u5e01\"},{\"is_default\":\"0\",\"day\":\"30\u5929\",\"day_value\":\"30\",\"cost\":\"199\u91d1\u5e01\"}]},\"marriage_conditions\":{\"desc\":\"\u5f81\u5a5a\u8981\u6c42\",\"required\":\"0\",\"list\":[{\"key\":\"age\",\"type\":\"2\",\"style\":\"2\",\"title\":\"\u5e74\u9f84\",\"required\":\"1\",\"required_tips\":\"\u5e74\u9f84\u4e0d\u80fd\u4e3a\u7a7a\",\"options\":[],\"section\":\"18|80|\u5c81\",\"default_desc\":\"\u4e0d\u9650\",\"default_value\":\"\",\"color\":\"#FF7151\"},{\"key\":\"height\",\"type\":\"2\",\"style\":\"2\",\"title\":\"\u8eab\u9ad8\",\"required\":\"0\",\"options\":[],\"section\":\"150|200|cm\",\"default_desc\":\"\u4e0d\u9650\",\"default_value\":\"\u4e0d\u9650|\u4e0d\u9650\",\"color\":\"#629DE4\"},{\"key\":\"location\",\"type\":\"4\",\"style\":\"2\",\"title\":\"\u6240\u5728\u5730\",\"required\":\"0\",\"options\":[],\"default_desc\":\"\u4e0d\u9650\",\"default_value\":\"\u4e0d\u9650|\u4e0d\u9650\",\"color\":\"#EB9358\"},{\"key\":\"education\",\"type\":\"1\",\"style\":\"2\",\"title\":\"\u5b66\u5386\",\"required\":\"0\",\"options\":[{\"name\":\"\u4e0d\u9650\",\"value\":\"0\"},{\"name\":\"\u521d\u4e2d\u53ca\u4ee5\u4e0a\",\"value\":\"1\"},{\"name\":\"\u4e2d\u4e13\u53ca\u4ee5\u4e0a\",\"value\":\"2\"},{\"name\":\"\u9ad8\u4e2d\u53ca\u4ee5\u4e0a\",\"value\":\"3\"},{\"name\":\"\u5927\u4e13\u53ca\u4ee5\u4e0a\",\"value\":\"4\"},{\"name\":\"\u672c\u79d1\u53ca\u4ee5\u4e0a\",\"value\":\"5\"},{\"name\":\"\u53cc\u5b66\u58eb\u53ca\u4ee5\u4e0a\",\"value\":\"6\"},{\"name\":\"\u7855\u58eb\u53ca\u4ee5\u4e0a\",\"value\":\"7\"},{\"name\":\"\u535a\u58eb\",\"value\":\"8\"}],\"default_desc\":\"\u4e0d\u9650\",\"default_value\":\"0\",\"color\":\"#A0C95C\"}]},\"content\":{\"desc\":\"\u5f81\u5a5a\u7b80\u4ecb\",\"default_desc\":\"\u53ef\u4ee5\u63cf\u8ff0\u60a8\u7684\u7406\u60f3\u578b\u3001\u5f81\u5a5a\u8981\u6c42\u3001\u81ea\u6211\u4ecb\u7ecd......\",\"required\":\"0\",\"max\":\"200\",\"min\":\"0\"},\"pic\":{\"desc\":\"\u9753\u7167\",\"desc_sub\":\"(\u6700\u591a\u53ef\u4ee5\u4e0a\u4f204\u5f20)\",\"required\":\"0\",\"max\":\"4\",\"min\":\"0\"},\"quit_pop\":{\"status\":\"502\",\"content\":\"\u4fdd\u7559\u6b64\u6b21\u7f16\u8f91\uff1f\",\"button\":[{\"status\":\"0\",\"content\":\"\",\"text\":\"\u4e0d\u4fdd\u7559\",\"tag\":\"\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"\u4fdd\u7559\",\"tag\":\"\",\"button\":[]}],\"text\":\"\",\"tag\":\"\"}}}":data, MarriageInitBean.class);
                    if(bean!=null&&bean.getData()!=null) {
                        Intent intent = new Intent(context, MarriageProposalSubmitActivity.class);
                        intent.putExtra("scene", scene);
                        if(StringHelper.isNotEmpty(title)){
                            intent.putExtra("title", title);
                        }
                        intent.putExtra("marriage_id", marriage_id);
                        intent.putExtra("status", index);
                        if(StringHelper.isNotEmpty(use_draft)){
                            intent.putExtra("use_draft", use_draft);
                        }
                        intent.putExtra("bean", bean);
                        context.startActivity(intent);
                    }
                },150);
            }
            return true;
        } else if (url.startsWith("obdario://tag_marriage_check")) { //征婚校验
            String scene = getQueryParam(url, "scene");
            String marriage_id = getQueryParam(url, "marriage_id");
            MarriageCheckAsyncTask httpCheckTask = new MarriageCheckAsyncTask(new AsyncCallback<MarriageCheckBean>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(MarriageCheckBean bean) {
                    // The record submit screen opens with the check data on success.
                    if(bean!=null&&bean.getData()!=null) {
                        Intent intent = new Intent(context, MarriageRecordSubmitActivity.class);
                        intent.putExtra("scene", scene);
                        intent.putExtra("marriage_id", marriage_id);
                        intent.putExtra("bean", bean.getData());
                        context.startActivity(intent);
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {
                    if(errorItem!=null){
                        if(errorItem.getCode()==619){
                            CommonUtils.showRechargeDialog(context);
                        }else{
                            if(StringHelper.isNotEmpty(errorItem.getMessage())){
                                ToastUtil.showCenter(errorItem.getMessage());
                            }
                        }
                        // A failure may also carry a popup, shown on the top activity with its
                        // first button on the left (cancel) and its second on the right (ok); each
                        // button routes its tag through handleUrl.
                        if(errorItem.getData()!=null&&errorItem.getData() instanceof MarriageCheckBean){
                            MarriageCheckBean bean = (MarriageCheckBean) errorItem.getData();// 弹窗处理
                            if(bean != null && bean.getData() != null && bean.getData().getPopup() != null){
                                DialogButton data = bean.getData().getPopup();
                                if(DeviceInfoUtils.getInstance().getTopActivityRef() != null && DeviceInfoUtils.getInstance().getTopActivityRef().get() != null){
                                    CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(DeviceInfoUtils.getInstance().getTopActivityRef().get());
                                    customObdarioDialog.setTitle("温馨提示");
                                    customObdarioDialog.setMessage(data.getContent());
                                    customObdarioDialog.setCancelable(true);
                                    String leftButtonText = null;
                                    String leftButtonTag = "";
                                    String rightButtonText = null;
                                    String rightButtonTag = "";
                                    for (int i = 0; i < data.getButton().size(); i++) {
                                        DialogButton dialogButton = (DialogButton) data.getButton().get(i);
                                        if(i == 0){
                                            leftButtonText = dialogButton.getText();
                                            leftButtonTag = dialogButton.getTag();
                                        } else if(i == 1){
                                            rightButtonText = dialogButton.getText();
                                            rightButtonTag = dialogButton.getTag();
                                        }
                                    }
                                    // setButtonText takes the ok text first and the cancel text
                                    // second, so the server's second button becomes ok.
                                    customObdarioDialog.setButtonText(rightButtonText, leftButtonText, null);
                                    String finalLeftButtonTag = leftButtonTag;
                                    String finalRightButtonTag = rightButtonTag;
                                    customObdarioDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                                        @Override
                                        public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object param1, Object param2) {
                                            if (DialogEnum.DialogPick.ok.equals(pick)) {
                                                handleUrl(finalRightButtonTag, context);
                                                customObdarioDialog.dismiss();
                                            } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                                                handleUrl(finalLeftButtonTag, context);
                                                customObdarioDialog.dismiss();
                                            }
                                        }
                                    });
                                    customObdarioDialog.show();
                                }
                            }
                        }
                    }
                }
            },marriage_id,scene);
            httpCheckTask.executeTask(new String[0]);
            return true;
        } else if (url.startsWith("obdario://tag_marriage_record_list")) {//征婚发布记录
            String title = getQueryParam(url, "title");
            String scene = getQueryParam(url, "scene");
            Intent intent = new Intent(context, MarriageRecordListActivity.class);
            intent.putExtra("scene", scene);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://marriage_proposal_detail")) {//征婚详情
            String title = getQueryParam(url, "title");
            String scene = getQueryParam(url, "scene");
            String marriage_id = getQueryParam(url, "marriage_id");
            Intent intent = new Intent(context, MarriageDetailsActivity.class);
            intent.putExtra("scene", scene);
            intent.putExtra("title", title);
            intent.putExtra("marriage_id", marriage_id);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://tag_marriage_button_tag")) {//征婚按钮操作
            String type = getQueryParam(url, "type");
            String status = getQueryParam(url, "status");
            String marriage_id = getQueryParam(url, "marriage_id");
            String scene = getQueryParam(url, "scene");
            MarriageActionAsyncTask marriageActionTask=new MarriageActionAsyncTask(new AsyncCallback<CheckActionBean>() {
                @Override
                public void onSuccess(CheckActionBean bean) {
                    if(bean!=null&&bean.getData()!=null) {
                        // A tag in the reply is followed first, with the content shown only in
                        // that case; the dialog below then opens on the top activity.
                        if(StringHelper.isNotEmpty(bean.getTag())){
                            handleUrl(bean.getTag(),context);
                            if(StringHelper.isNotEmpty(bean.getContent())){
                                ToastUtil.showCenter(bean.getContent());
                            }
                        }
                        if(bean.getData() == null){
                            return;
                        }
                        if(DeviceInfoUtils.getInstance().getTopActivityRef() != null && DeviceInfoUtils.getInstance().getTopActivityRef().get() != null){
                            MarriageDialog dialog = new MarriageDialog(DeviceInfoUtils.getInstance().getTopActivityRef().get());
                            dialog.setData(bean.getData());
                            dialog.setOnActionListener((m1, m2) -> {
                                // Action code 200 confirms: the value of the last option marked
                                // default in the dialog's day list is sent with the action, or ""
                                // when none is marked.
                                if(m1 == 200){
                                    String type_day = "";
                                    for (DialogDayBean dialogDayBean : dialog.getDayList()) {
                                        if("1".equals(dialogDayBean.getIs_default())){
                                            type_day = dialogDayBean.getValue();
                                        }
                                    }
                                    // doMarriageAction is static and finds its own context from
                                    // the top activity, so it does not depend on this callback's
                                    // context.
                                    doMarriageAction(marriage_id, type, type_day, status, scene);
                                }
                            });
                            dialog.show();
                        }
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {
                    if(errorItem!=null){
                        if(errorItem.getCode()==619){
                            CommonUtils.showRechargeDialog(context);
                        }else{
                            if(StringHelper.isNotEmpty(errorItem.getMessage())){
                                ToastUtil.showCenter(errorItem.getMessage());
                            }
                        }
                    }
                }
                @Override
                public void dobeforeAscTask() { }
            },marriage_id,type,status,scene);
            marriageActionTask.executeTask(new String[0]);
            return true;
        } else if (url.startsWith("obdario://discover_home")) {//发现页
            EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1011, null));
            navigateBack(context, "obdario://discover_home");
            return true;
        } else if (url.startsWith("obdario://light_list")) {
            context.startActivity(new Intent(context, BoomLightActivity.class));
            return true;
        } else if (url.startsWith("obdario://tag_three_stone_home")) {
            // The three-stone home parameters are passed as given.
            String from_userid = getQueryParam(url, "from_userid");
            String scene = getQueryParam(url, "scene");//入口
            String to_userid = getQueryParam(url, "to_userid");
            String to_user_name = getQueryParam(url, "to_user_name");
            Intent intent = new Intent(context, ThreeStoneHomeActivity.class);
            intent.putExtra("from_userid", from_userid);
            intent.putExtra("scene", scene);
            intent.putExtra("to_userid", to_userid);
            intent.putExtra("to_user_name", to_user_name);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://three_stone_publish")) {
            // Publishing ignores taps within 200 ms. is_check 1 waits for the peek request to
            // succeed before opening the submit screen, and any other value opens it at once; a
            // failed peek shows nothing.
            if (ClickUtils.isFastClick(200)) {
                return true;
            }
            String from_userid = getQueryParam(url, "from_userid");
            String scene = getQueryParam(url, "scene");//入口
            String to_userid = getQueryParam(url, "to_userid");
            String to_user_name = getQueryParam(url, "to_user_name");
            String stone_id = getQueryParam(url, "stone_id");
            String isCheck = getQueryParam(url, "is_check");//是否先校验
            if("1".equals(isCheck)){
                ThreeStonePeekAsyncTask peekActionTask=new ThreeStonePeekAsyncTask(new AsyncCallback<CommonTagBean>() {
                    @Override
                    public void dobeforeAscTask() { }

                    @Override
                    public void onSuccess(CommonTagBean bean) {
                        if(context!=null){
                            Intent intent = new Intent(context, ThreeStoneSubmitActivity.class);
                            intent.putExtra("from_userid", from_userid);
                            intent.putExtra("scene", scene);
                            intent.putExtra("to_user_name", to_user_name);
                            intent.putExtra("to_userid", to_userid);
                            intent.putExtra("stone_id", stone_id);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail(ErrorItem errorItem) { }
                },to_userid,scene,stone_id);
                peekActionTask.executeTask(new Void[0]);
            }else{
                Intent intent = new Intent(context, ThreeStoneSubmitActivity.class);
                intent.putExtra("from_userid", from_userid);
                intent.putExtra("scene", scene);
                intent.putExtra("to_user_name", to_user_name);
                intent.putExtra("to_userid", to_userid);
                intent.putExtra("stone_id", stone_id);
                context.startActivity(intent);
            }
            return true;
        } else if (url.startsWith("obdario://same_day")) {//同生缘
            // While a same-day match is running, a toast is shown instead of sending a second
            // request.
            if(SameDayInitAsyncTask.isMatching){
                ToastUtil.show("正在匹配中，请稍候...");
                ErrorLogger.log("同生缘","同生缘重复点击");
                return true;
            }
            String scene = getQueryParam(url, "scene");
            SameDayInitAsyncTask sameDayTask=new SameDayInitAsyncTask(new AsyncCallback<SameDayInitBean>() {
                @Override
                public void onSuccess(SameDayInitBean bean) {
                    if(AppUtils.isContextDestroyed(context)){
                        return;
                    }
                    if(bean.getData() != null){
                        Intent intent = new Intent(context, SameDayActivity.class);
                        intent.putExtra("me_SAME_DAY_DATA", bean.getData());
                        intent.putExtra("scene", scene);
                        context.startActivity(intent);
                        // When the link came from a same-day screen, that screen is finished after
                        // the new one starts, so only one stays open.
                        if(context instanceof SameDayActivity){
                            ((SameDayActivity) context).finish();
                        }
                    }
                }

                @Override
                public void dobeforeAscTask() { }

                @Override
                public void onFail(ErrorItem errorItem) {
                    if(errorItem != null){
                        ToastUtil.show(errorItem.getMessage());
                    }
                }
            }, scene);
            sameDayTask.executeTask(new Void[0]);
            return true;
        } else if (url.startsWith("obdario://open_location")) {//打开定位设置
            DensityUtils.openLocationSettings(context);
            return true;
        } else if (url.startsWith("obdario://open_float")) {//打开悬浮窗权限
            PermissionJumpHelper.getInstance().openFloatPermission(context);
            return true;
        } else if (url.startsWith("obdario://tag_access_location")) {//权限申请定位
            if (context instanceof Activity) {
                // The location permission screen is opened for a result with request code 9911, so
                // only an Activity can receive it.
                ARouter
                        .getInstance()
                        .build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withInt("KEY_PERMISSION_KEY", 1)
                        .navigation((Activity) context, 9911);
            }
            return true;
        } else if (url.startsWith("obdario://super_num_index")) {//超级靓号商城首页
            String give_userid = getQueryParam(url, "give_userid");
            // Super-number screens get the raw query string under KEY_DATA, and a give_userid,
            // when set, marks a gift.
            String data = getQueryString(url);
            Intent intent = new Intent(context, SuperNumberMallActivity.class);
            if (StringHelper.isNotEmpty(give_userid)) {
                intent.putExtra("KEY_INTENT_SUPER_NUMBER_GIVE_USERID", give_userid);
            }
            intent.putExtra("KEY_DATA", data);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://super_num_pay")) {//超级靓号商城支付页
            String id = getQueryParam(url, "id");
            String give_userid = getQueryParam(url, "give_userid");
            String scene = getQueryParam(url, "scene");
            Intent intent = new Intent(context, SuperNumberPayActivity.class);
            if(url.startsWith("obdario://super_num_pay?")){
                // The pay screen gets the query by removing the fixed prefix with its "?", so
                // links without "?" send no KEY_DATA.
                intent.putExtra("KEY_DATA", url.replace("obdario://super_num_pay?", ""));
            }
            if (StringHelper.isNotEmpty(give_userid)) {
                intent.putExtra("KEY_TAG_SUPER_NUMBER_GIVE_USERID", give_userid);
            }
            if (StringHelper.isNotEmpty(scene)) {
                intent.putExtra("KEY_INTENT_SCENE", scene);
            }
            intent.putExtra("KEY_ID", id);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://super_num_list")) {//超级靓号列表
            String type = getQueryParam(url, "type");
            String give_userid = getQueryParam(url, "give_userid");
            String data = getQueryString(url);
            Intent intent = new Intent(context, SuperNumCommonSubzoneActivity.class);
            if (StringHelper.isNotEmpty(give_userid)) {
                intent.putExtra("KEY_INTENT_SUPER_NUMBER_GIVE_USERID", give_userid);
            }
            intent.putExtra("me_SUPER_NUM_SUBZONE_TYPE", type);
            intent.putExtra("KEY_DATA", data);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://super_num_myself")) {//我的靓号
            String is_prop = getQueryParam(url, "is_prop");
            String title = getQueryParam(url, "title");
            // is_prop 1 opens the props screen on its super_num tab with the query; otherwise the
            // plain my-number screen opens.
            if("1".equals(is_prop)){
                String data = getQueryString(url);
                Intent intent = new Intent(context, MyPropsActivity.class);
                intent.putExtra("KEY_DATA", data);
                intent.putExtra("KEY_TITLE_COMMON", title);
                intent.putExtra("KEY_TAB_NAME", "super_num");
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context, SuperNumMeActivity.class);
                context.startActivity(intent);
            }
            return true;
        } else if (url.startsWith("obdario://renew_setting")) {//续订设置
            Intent intent = new Intent(context, RenewSettingActivity.class);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://super_num_search")) {//靓号搜索
            String searchContent = getQueryParam(url, "search_num");
            Intent intent = new Intent(context, SuperNumSearchResultActivity.class);
            intent.putExtra("me_SUPER_NUM_SEARCH_CONTENT", searchContent);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://gold_store")) {//金币充值
            Intent intent = new Intent(context, GoldStoreActivity.class);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://cp_from_invite")) {//邀约人页面
            String cfg = getQueryString(url);
            // cp_from_invite and cp_to_invite hand the whole query to their screens as
            // KEY_INTENT_CFG.
            Intent intent = new Intent(context, CPInviteActivity.class);
            intent.putExtra("KEY_INTENT_CFG", cfg);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://cp_to_invite")) {
            // 被邀请人进入页面
            String cfg = getQueryString(url);
            Intent intent = new Intent(context, CpBeInviteActivity.class);
            intent.putExtra("KEY_INTENT_CFG", cfg);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://cp_entrance")) {
            // isRequesting is set here before the request, and while it stays true further
            // cp_entrance links return at once. Several cp and avatar-frame requests below use the
            // same guard.
            if(CpEntranceAsyncTask.isRequesting){
                return true;
            }
            CpEntranceAsyncTask.isRequesting = true;
            final String cfg = getQueryString(url);
            CpEntranceAsyncTask sCpEntranceTask=new CpEntranceAsyncTask(new AsyncCallback<TagToastBean>() {
                @Override
                public void dobeforeAscTask() { }
                @Override
                public void onSuccess(TagToastBean bean) {
                    if(AppUtils.isContextDestroyed(context)){
                        return;
                    }
                    if(bean!=null&&bean.getData()!=null){
                        TagToastBean.DataBean data = bean.getData();
                        // The reply may both chain a tag through handleUrl and show a toast.
                        if(StringHelper.isNotEmpty(data.getTag())){
                            handleUrl(data.getTag(),context);
                        }
                        if(StringHelper.isNotEmpty(data.getToast())){
                            ToastUtil.show(data.getToast());
                        }
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {
                    if(errorItem!=null){
                        if(StringHelper.isNotEmpty(errorItem.getMessage())){
                            ToastUtil.show(errorItem.getMessage());
                        }
                    }
                }
            },cfg);
            sCpEntranceTask.executeTask(new Void[0]);
            return true;
        } else if (url.startsWith("obdario://cp_invite_userlist")) {//邀CP列表
            if(CpUserListAsyncTask.isRequesting){
                return true;
            }
            CpUserListAsyncTask.isRequesting = true;
            CpUserListAsyncTask cpUserListTask=new CpUserListAsyncTask(new AsyncCallback<CpUserListResult>() {
                @Override
                public void dobeforeAscTask() { }
                @Override
                public void onSuccess(CpUserListResult cpUserListResult) {
                    if(cpUserListResult!=null&&cpUserListResult.getData()!=null){
                        if(AppUtils.isContextDestroyed(context)){
                            return;
                        }
                        Intent intent = new Intent(context, CpSelectUserActivity.class);
                        // The user list opens only with data and a live context.
                        intent.putExtra("KEY_DATA", cpUserListResult.getData());
                        context.startActivity(intent);
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {
                    if(errorItem!=null){
                        ToastUtil.show(errorItem.getMessage());
                    }
                }
            });
            cpUserListTask.executeTask(new Void[0]);
            return true;
        } else if(url.startsWith("obdario://cp_invite_tips")){
            String cfg = getQueryString(url);
            // cp_invite_tips sends the query with no callback.
            CpSendMsgAsyncTask sCpSendMsgAsyncTask= new CpSendMsgAsyncTask(null, cfg);
            sCpSendMsgAsyncTask.executeTask(new Void[0]);
            return true;
        } else if(url.startsWith("obdario://cp_invite_info")){ //邀约表白
            // The query is read before the guard check; a request in progress still blocks.
            final String cfg = getQueryString(url);
            if(CpLoveConfessionAsyncTask.isRequesting){
                return true;
            }
            CpLoveConfessionAsyncTask.isRequesting = true;
            CpLoveConfessionAsyncTask cpLoveConfessionTask = new CpLoveConfessionAsyncTask(new AsyncCallback<CpLoveConfessionResult>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(CpLoveConfessionResult cpLoveConfessionResult) {
                    if(cpLoveConfessionResult!=null&&cpLoveConfessionResult.getData()!=null) {
                        if(AppUtils.isContextDestroyed(context)){
                            return;
                        }
                        Intent intent = new Intent(context, CpLoveConfessionActivity.class);
                        intent.putExtra("KEY_LOVE_CONFESSION_DATA", cpLoveConfessionResult);
                        context.startActivity(intent);
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {
                    ToastUtil.show(errorItem.getMessage());
                }
            }, cfg);
            cpLoveConfessionTask.executeTask(new String[0]);
            return true;

        } else if(url.startsWith("obdario://cp_invite_send")){
            final String toUserid = getQueryParam(url, "to_userid");
            final String giftId = getQueryParam(url, "gift_id");
            final String giftNum = getQueryParam(url, "gift_num");
            // Gift id, gift count and target user go to CpInviteHelper as given.
            CpInviteHelper.getInstance().sendInvite(giftId, giftNum, toUserid);
            return true;


        } else if(url.startsWith("obdario://cp_setting_page")){
            // The cp setting, name, rank, relieve, home, value, gift, clock-in, album, achievement
            // and lock screens each receive only cp_id, or "" when absent.
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpSettingActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;

        } else if(url.startsWith("obdario://cp_set_name")){
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpSettingTitleActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;

        } else if(url.startsWith("obdario://cp_set_ranklist")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpSettingRankActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;
            //解除
        }else if(url.startsWith("obdario://cp_relieve_page")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpDissolveRelationshipActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;

            //邀约成功页面
        }else  if(url.startsWith("obdario://cp_inviting")) {
            String cfg = getQueryString(url);
            Intent intent = new Intent(context, CpInviteSucceedActivity.class);
            intent.putExtra("KEY_INTENT_CFG", cfg);
            context.startActivity(intent);
            return true;

            //cp主页
        }else  if(url.startsWith("obdario://cp_home")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpHomePageActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;
        } else if(url.startsWith("obdario://cp_refuse")){ //拒绝CP
            final String cfg = getQueryString(url);
            if(CpRefuseAsyncTask.isRequesting){
                return true;
            }
            CpRefuseAsyncTask.isRequesting = true;
            CpRefuseAsyncTask cpvInviteAsyncTask = new CpRefuseAsyncTask(new AsyncCallback<CpRefuseResult>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(CpRefuseResult cpRefuseResult) {
                    // 刷新卡片列表状态
                    if(cpRefuseResult!=null&&cpRefuseResult.getData()!=null) {
                        final String cpMsgId = cpRefuseResult.getData().getCp_msg_id();
                        if (StringHelper.isNotEmpty(cpMsgId)) {
                            // A refused invite card is updated to status "2"; accepted cards get
                            // "1" with the new cp id and cancelled ones "3", all keyed by the
                            // reply's cp_msg_id.
                            CpInviteHelper.getInstance().updateCardStatus(cpMsgId,"2","");
                        }
                    }
                    // cp_EVENT_CODE_001 is posted for every successful reply, even one without
                    // data.
                    EventBusManager.getInstance().sendEvent(new EventMessage<Object>("cp_EVENT_CODE_001", cpRefuseResult));
                }
                @Override
                public void onFail(ErrorItem errorItem) {
                    ToastUtil.show(errorItem.getMessage());
                }
            }, cfg);
            cpvInviteAsyncTask.executeTask(new String[0]);
            return true;

            //接受cp
        } else if(url.startsWith("obdario://cp_accept")) {
            final String cfg = getQueryString(url);
            if(CpAcceptAsyncTask.isRequesting){
                return true;
            }
            CpAcceptAsyncTask.isRequesting = true;
            CpAcceptAsyncTask cpvInviteAsyncTask = new CpAcceptAsyncTask(new AsyncCallback<CpActionResult>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(CpActionResult cpActionResult) {
                    // 刷新卡片列表状态并弹出结果弹窗
                    if(cpActionResult!=null&&cpActionResult.getData()!=null) {
                        final String cpMsgId = cpActionResult.getData().getCp_msg_id();
                        if (StringHelper.isNotEmpty(cpMsgId)) {
                            CpInviteHelper.getInstance().updateCardStatus(cpMsgId,"1",cpActionResult.getData().getCp_id());
                        }
                        // The acceptance result dialog is shown from the reply's dialog data.
                        CpInviteHelper.getInstance().showResultDialog(cpActionResult.getData().getDialog());
                    }
                    EventBusManager.getInstance().sendEvent(new EventMessage<Object>("cp_EVENT_CODE_002", cpActionResult));
                }

                @Override
                public void onFail(ErrorItem errorItem) {
                    ToastUtil.show(errorItem.getMessage());
                    // Error code 400 also posts the error data on the acceptance event, so
                    // listeners refresh after a failed accept too.
                    if(errorItem.getCode() == 400){
                        EventBusManager.getInstance().sendEvent(new EventMessage<Object>("cp_EVENT_CODE_002", errorItem.getData()));
                    }
                }
            }, cfg);
            cpvInviteAsyncTask.executeTask(new String[0]);
            return true;
        } else if (url.startsWith("obdario://cp_cancel")) {
            String inviteId = getQueryParam(url, "invite_id");
            CpCancelInviteAsyncTask cpCancelInviteAsyncTask = new CpCancelInviteAsyncTask(new AsyncCallback<CpActionResult>() {
                @Override
                public void dobeforeAscTask() { }

                @Override
                public void onSuccess(CpActionResult cpActionResult) {
                    // 刷新卡片列表状态
                    if(cpActionResult!=null&&cpActionResult.getData()!=null) {
                        final String cpMsgId = cpActionResult.getData().getCp_msg_id();
                        if (StringHelper.isNotEmpty(cpMsgId)) {
                            CpInviteHelper.getInstance().updateCardStatus(cpMsgId,"3","");
                        }
                    }
                    // After a cancel, the invitee history list opens with mode 1, and the calling
                    // activity, if any, is finished.
                    if(context != null){//跳转邀约历史的被邀约人列表
                        handleUrl("obdario://cp_history_list?mode=1", context);
                        if(context instanceof Activity){
                            ((Activity) context).finish();
                        }
                    }
                }

                @Override
                public void onFail(ErrorItem errorItem) {
                    ToastUtil.show(errorItem.getMessage());
                    // Error 400 closes the invite-succeeded screen when that screen is the caller.
                    if(errorItem.getCode() == 400){
                        if(context instanceof CpInviteSucceedActivity){
                            ((Activity) context).finish();
                        }
                    }
                }
            }, inviteId);
            cpCancelInviteAsyncTask.executeTask(new Void[0]);
            return true;
        } else if (url.startsWith("obdario://cp_history_list")) { // 邀CP历史
            String mode = getQueryParam(url, "mode");
            String comefrom = getQueryParam(url, "comefrom");
            String user_id = getQueryParam(url, "userid");
            // mode, comefrom and userid are passed as given.
            Intent intent = new Intent(context, CpHistoryListActivity.class);
            intent.putExtra("KEY_CP_HISTORY_TYPE", mode);
            intent.putExtra("KEY_CP_HISTORY_COME_FROM", comefrom);
            intent.putExtra("KEY_CP_HISTORY_USERID", user_id);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://cp_level_home")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpLevelActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;
        }else  if(url.startsWith("obdario://cp_level_desc")) { //cp等级说明
            // cp_level_desc and cp_upgrade_method pass the whole query, not just cp_id, to their
            // tasks; the dialogs open only with data and a live context.
            final String cpId = getQueryString(url);
            new CpLevelDescAsyncTask(new AsyncCallback<CpLevelDescResult>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(CpLevelDescResult cpLevelDescResult) {
                    if(cpLevelDescResult!=null&&cpLevelDescResult.getData()!=null) {
                        if(AppUtils.isContextDestroyed(context)){
                            return;
                        }
                        CpLevelDescDialog cpLevelDescDialog = new CpLevelDescDialog(context);
                        cpLevelDescDialog.setData(cpLevelDescResult.getData());
                        cpLevelDescDialog.showDialog();
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {}
            },cpId).executeTask(new Void[0]);
            return true;
        }else  if(url.startsWith("obdario://cp_upgrade_method")) { //cp升级方法

            final String cpId = getQueryString(url);
            new CpLevelUpgradeAsyncTask(new AsyncCallback<CpLevelUpgradeResult>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(CpLevelUpgradeResult cpLevelUpgradeResult) {
                    if(cpLevelUpgradeResult!=null&&cpLevelUpgradeResult.getData()!=null) {
                        if(AppUtils.isContextDestroyed(context)){
                            return;
                        }
                        CpLevelUpgradeDialog cpLevelUpgradeDialog = new CpLevelUpgradeDialog(context);
                        cpLevelUpgradeDialog.setData(cpLevelUpgradeResult.getData());
                        cpLevelUpgradeDialog.showDialog();
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {}
            },cpId).executeTask(new Void[0]);
            return true;
        }else  if(url.startsWith("obdario://cp_value_detail")) { //cp值详情
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context,CpValueDetailActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://cp_rank_list")) {// cp排行榜
            String daytime = getQueryParam(url, "daytime");
            String tab = getQueryParam(url, "child_tab");
            Intent intent = new Intent(context, CpRankActivity.class);
            // The rank date and child tab are attached only when daytime is given.
            if(StringHelper.isNotEmpty(daytime)){
                intent.putExtra("KEY_RANK_DATE", daytime);
                intent.putExtra("KEY_RANK_TAB_NAME_OF_CHILD", tab);
            }
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://cp_do_remind")) {// 提醒cp
            String cfg = getQueryString(url);
            CpSendMsgAsyncTask sCpSendMsgAsyncTask = new CpSendMsgAsyncTask(new AsyncCallback<CpRemindResult>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(CpRemindResult o) {
                    // A reminder reply's message info is inserted into chat, cp_EVENT_CODE_013 is
                    // posted, and the reply content is shown.
                    ChatMessageManager.getInstance().insertMessage(o.getMessage_info());
                    EventBusManager.getInstance().sendEvent(new EventMessage<Object>("cp_EVENT_CODE_013"));
                    //直接显示content的内容
                    if(StringHelper.isNotEmpty(o.content)){
                        ToastUtil.show(o.content);
                    }
                }

                @Override
                public void onFail(ErrorItem errorItem) {
                    if(errorItem!=null&&StringHelper.isNotEmpty(errorItem.getMessage())){
                        ToastUtil.show(errorItem.getMessage());
                    }
                }
            }, cfg);
            sCpSendMsgAsyncTask.executeTask(new Void[0]);
            return true;
        } else if (url.startsWith("obdario://cp_receive_reward")) {//领取cp奖励
            String cfg = getQueryString(url);
            CpReceiveRewardAsyncTask sCpReceiveTask = new CpReceiveRewardAsyncTask(new AsyncCallback<BaseBean>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(BaseBean o) {
                    // Claiming a reward posts two refresh events before showing the content.
                    EventBusManager.getInstance().sendEvent(new EventMessage<Object>("cp_EVENT_CODE_014"));
                    EventBusManager.getInstance().sendEvent(new EventMessage<Object>("cp_EVENT_CODE_015"));
                    //直接显示content的内容
                    if(StringHelper.isNotEmpty(o.content)){
                        ToastUtil.show(o.content);
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {
                    if(errorItem!=null&&StringHelper.isNotEmpty(errorItem.getMessage())){
                        ToastUtil.show(errorItem.getMessage());
                    }
                }
            }, cfg);
            sCpReceiveTask.executeTask(new Void[0]);
            return true;

            //CP礼物商店
        }else  if(url.startsWith("obdario://cp_gift")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpGiftListActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;
        } else if (url.startsWith("obdario://cp_clock_in")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpClockInActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;

            //cp纪念日
        } else if (url.startsWith("obdario://cp_memorial_day")) {
            final String cpId = getQueryParam(url, "cp_id");
            final String type = getQueryParam(url, "type");
            Intent intent = new Intent(context, CpMemorialDayActivity.class);
            intent.putExtra("cp_id", cpId);
            intent.putExtra("KEY_PAGE_TYPE", type);
            context.startActivity(intent);
            return true;

            //cp相册
        } else if (url.startsWith("obdario://cp_photo_album")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpAlbumActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;

            //编辑纪念日
        } else if (url.startsWith("obdario://cp_commemoration_day_edit")) {
            final String cpId = getQueryParam(url, "cp_id");
            final String title = getQueryParam(url, "title");
            final String id = getQueryParam(url, "id");
            final String day = getQueryParam(url, "day");
            final String notice_status = getQueryParam(url, "notice_status");
            // The memorial day being edited is rebuilt from its title, id, day and notice_status
            // parameters.
            CpMemorialDayBean cpMemorialDayBean = new CpMemorialDayBean();
            cpMemorialDayBean.setTitle(title);
            cpMemorialDayBean.setId(id);
            cpMemorialDayBean.setDay(day);
            cpMemorialDayBean.setNotice_status(notice_status);
            Intent intent = new Intent(context, CpAddMemorialDayActivity.class);
            intent.putExtra("cp_id", cpId);
            intent.putExtra("KEY_CP_MEMORIAL_BEAN", cpMemorialDayBean);
            context.startActivity(intent);
            return true;

            //cp成就
        } else if (url.startsWith("obdario://cp_achievements")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpAchieveActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;

        }
        else if (url.startsWith("obdario://guard_show_dialog")) {//守护值小窗
            final String userid = getQueryParam(url, "userid");
            final String comefrom = getQueryParam(url, "comefrom");
            if (StringHelper.isNullOrEmpty(userid)) {
                return true;
            }
            // Cached user info is used when present. Otherwise NearbyUserTask loads it, and the
            // dialog opens only for a UserInfo result and a live context.
            final UserInfo userInfo = new UserInfoCache().getUserInfo(userid);
            if (userInfo != null) {
                // comefrom is passed as the relation, so comefrom cp marks the dialog as a cp
                // guard.
                showGuardDialog(context, userid, comefrom, userInfo);
            } else {
                NearbyUserTask userInfoAsyncTask = new NearbyUserTask(new AsyncTaskCallback() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTask(BaseBean basebean) {
                        if(AppUtils.isContextDestroyed(context)){
                            return;
                        }
                        if (basebean instanceof UserInfo) {
                            final UserInfo userInfo = (UserInfo) basebean;
                            showGuardDialog(context, userid, comefrom, userInfo);
                        }
                    }
                });
                userInfoAsyncTask.executeTask(new String[0]);
            }
            return true;

            //守护值详情
        } else if (url.startsWith("obdario://guard_show_info")) {
            final String userid = getQueryParam(url, "userid");
            if (StringHelper.isNullOrEmpty(userid)) {
                return true;
            }
            // Uses the same cache-or-load pattern as guard_show_dialog, ending in the guard detail
            // screen.
            final UserInfo userInfo = new UserInfoCache().getUserInfo(userid);
            if (userInfo != null) {
                openGuardDetail(context, userid, userInfo);
            } else {
                NearbyUserTask userInfoAsyncTask = new NearbyUserTask(new AsyncTaskCallback() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void doAfterAscTask(BaseBean basebean) {
                        if(AppUtils.isContextDestroyed(context)){
                            return;
                        }
                        if (basebean instanceof UserInfo) {
                            final UserInfo userInfo = (UserInfo) basebean;
                            openGuardDetail(context, userid, userInfo);
                        }
                    }
                });
                userInfoAsyncTask.executeTask(new String[0]);
            }
            return true;

        } else if (url.startsWith("obdario://guard_show_me")) {
            String position = getQueryParam(url, "position");
            Intent intent = new Intent(context, WatchNewActivity.class);
            if (StringHelper.isNotEmpty(position)) {
                // position is attached only when it parses to a value above zero.
                int iposition = StringUtils2.parseInt(position);
                if (iposition > 0) {
                    intent.putExtra("position", iposition);
                }
            }
            context.startActivity(intent);
            return true;
            //恋人问答
        } else if (url.startsWith("obdario://cp_questions_answers")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpQuestionAnswersActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;

            //甜蜜问答记录详情
        } else if (url.startsWith("obdario://cp_sweet_answer_info")) {
            final String cpId = getQueryParam(url, "cp_id");
            final String answerId = getQueryParam(url, "answer_id");
            Intent intent = new Intent(context, CpQuestionAnswersActivity.class);
            intent.putExtra("cp_id", cpId);
            intent.putExtra("KEY_CP_ANSWER_ID", answerId);
            context.startActivity(intent);
            return true;

            //恋人问答历史记录
        } else if (url.startsWith("obdario://cp_history_questions_answers")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpQuestionAnswersHistoryActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;

            //回答甜蜜问答
        } else if (url.startsWith("obdario://cp_sweet_answer")) {
            String cfg = getQueryString(url);
            final String question = getQueryParam(url, "question");
            // The config sent on is the query cut at &question=, so question and any parameters
            // after it are dropped: cp_id=1&question=why&x=2 becomes cp_id=1. The question itself
            // goes in its own extra.
            int index = cfg.indexOf("&question=");
            String resultStr = cfg;
            if(index != -1){
                resultStr = cfg.substring(0, index);
            }
            Intent intent = new Intent(context, CpAnswersActivity.class);
            intent.putExtra("KEY_INTENT_CFG", resultStr);
            intent.putExtra("KEY_CP_QUESTION", question);
            context.startActivity(intent);
            return true;

            //cp日记
        } else if (url.startsWith("obdario://cp_diary")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpDailyActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;

            //写日记
        } else if (url.startsWith("obdario://cp_edit_diary")) {
            final String cpId = getQueryParam(url, "cp_id");
            // The diary editor opens only after its config loads, receiving the word limit and
            // default words as JSON.
            CpDailyConfigAsyncTask cpDailyConfigTask = new CpDailyConfigAsyncTask(new AsyncCallback<CpDailyConfigResult>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(CpDailyConfigResult cpDailyConfigResult) {
                    if(cpDailyConfigResult!=null&&cpDailyConfigResult.getData()!=null) {
                        CpAlbumConfigBean cpAlbumConfigBean = new CpAlbumConfigBean();
                        cpAlbumConfigBean.setWord_limit(cpDailyConfigResult.getData().getWord_limit());
                        cpAlbumConfigBean.setDefault_word(cpDailyConfigResult.getData().getDefault_word());
                        Intent intent = new Intent(context, CpDailyEditActivity.class);
                        intent.putExtra("KEY_CP_ALBUM_DATA", new GsonParse().toJson(cpAlbumConfigBean));
                        intent.putExtra("cp_id", cpId);
                        context.startActivity(intent);
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) {}
            }, cpId);
            cpDailyConfigTask.executeTask(new Void[0]);
            return true;

            //cp锁
        } else if (url.startsWith("obdario://cp_lock")) {
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpLockActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;
        }else if(url.startsWith("obdario://ad_zj_h5")) {
            String adId = getQueryParam(url, "ad_id");
            if(AdSdkInitializer.isInitialized){
                openH5Ad(context, adId);
            }else{
                // If the ad SDK is not yet initialized, init is requested and the page opens after
                // 300 ms whether or not init has finished, on a Handler bound to the calling
                // thread's looper.
                AdSdkInitializer.init(AppContextHolder.context, new AdInitCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail() {

                    }
                });
                // 等待初始化后再打开
                new Handler().postDelayed(() -> openH5Ad(context, adId),300);
            }
            return true;

        } else if(url.startsWith("obdario://prop_shop")) {
            final String title = getQueryParam(url, "title");
            // prop_shop and my_prop_list pass the raw query under KEY_DATA along with the title;
            // my_prop_list also picks a tab.
            final String data = getQueryString(url);
            Intent intent = new Intent(context, PropsStoreActivity.class);
            intent.putExtra("KEY_DATA", data);
            intent.putExtra("KEY_TITLE_COMMON", title);
            context.startActivity(intent);
            return true;

        }else if(url.startsWith("obdario://my_prop_list")) {
            final String data = getQueryString(url);
            String tab = getQueryParam(url, "tab");
            final String title = getQueryParam(url, "title");
            Intent intent = new Intent(context, MyPropsActivity.class);
            intent.putExtra("KEY_DATA", data);
            intent.putExtra("KEY_TAB_NAME", tab);
            intent.putExtra("KEY_TITLE_COMMON", title);
            context.startActivity(intent);
            return true;

        }else if(url.startsWith("obdario://cp_unfold_screen_introduce")){
            final String cpId = getQueryParam(url, "cp_id");
            Intent intent = new Intent(context, CpUnfoldScreenIntroduceActivity.class);
            intent.putExtra("cp_id", cpId);
            context.startActivity(intent);
            return true;

        }else if(url.startsWith("obdario://cp_unfold_screen_edit")){
            final String data = getQueryString(url);
            Intent intent = new Intent(context, CpUnfoldScreenEditActivity.class);
            intent.putExtra("KEY_INTENT_CFG", data);
            context.startActivity(intent);
            return true;
        }else if(url.startsWith("obdario://cp_unfold_screen_details")){
            String type = getQueryParam(url, "type");
            String toast = getQueryParam(url, "toast");
            String cp_id = getQueryParam(url, "cp_id");
            // An optional toast is shown before the details screen opens.
            if(StringHelper.isNotEmpty(toast)){
                ToastUtil.show(toast);
            }
            Intent intent = new Intent(context, CpUnfoldScreenDetailsActivity.class);
            intent.putExtra("KEY_PAGE_TYPE", type);
            intent.putExtra("cp_id", cp_id);
            context.startActivity(intent);
            return true;
        }else if(url.startsWith("obdario://show_anim_dialog")){
            String page_scene = getQueryParam(url, "scene");
            ShowAnimationAsyncTask animationTask=new ShowAnimationAsyncTask(new AsyncCallback<ShowAnimationBean>() {
                @Override
                public void dobeforeAscTask() { }
                @Override
                public void onSuccess(ShowAnimationBean bean) {
                    if(AppUtils.isContextDestroyed(context)){
                        return;
                    }
                    if(bean!=null&&bean.getData() != null){
                        // The animation dialog is shown on the top activity, which may differ from
                        // the context that opened the link.
                        if(DeviceInfoUtils.getInstance().getTopActivityRef() != null && DeviceInfoUtils.getInstance().getTopActivityRef().get() != null){
                            ShowAnimationDialog dialog = new ShowAnimationDialog(DeviceInfoUtils.getInstance().getTopActivityRef().get());
                            dialog.setData(bean.getData());
                            dialog.show();
                        }
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) { }
            },page_scene);
            animationTask.executeTask(new Void[0]);
            return true;
        }else if(url.startsWith("obdario://audio_video_setting")){
            context.startActivity(new Intent(context, AudioSettingActivity.class));
            return true;
        } else if(url.startsWith("obdario://new_setinfo")) { // 去完善资料
            // A request in progress shows a toast and blocks repeats; otherwise the flag is set
            // and the user ext config is loaded.
            if(UserExtConfAsyncTask.isRequesting){
                ToastUtil.show("请勿重复点击哦~");
                return true;
            }
            String sceneCode= getQueryParam(url, "scene");// 入口场景
            String type= getQueryParam(url, "type");// 跳转类型
            String comefrom= getQueryParam(url, "comefrom");// 来源
            // comefrom defaults to new.
            comefrom = StringHelper.isNullOrEmpty(comefrom) ? "new" : comefrom;
            UserExtConfAsyncTask.isRequesting = true;
            UserExtConfAsyncTask mYouInfoTask=new UserExtConfAsyncTask(new AsyncCallback<UserExtConfBean>() {
                @Override
                public void dobeforeAscTask() { }
                @Override
                public void onSuccess(UserExtConfBean validUserInfoResult) {
                    if(AppUtils.isContextDestroyed(context)){
                        return;
                    }
                    if (validUserInfoResult != null && validUserInfoResult.getData() != null) {
                        Intent intent = new Intent();
                        // type 1 with show_style "3" opens the signature step, and every other
                        // combination opens the general improve screen; the full link goes along
                        // under tag.
                        if ("1".equals(type)) {
                            if ("3".equals(validUserInfoResult.getData().getShow_style())) {// 完善资料签名页
                                intent.setClass(context, ImproveSignActivity.class);
                            } else {
                                intent.setClass(context, ImproveInformationActivity.class);
                            }
                        } else {
                            intent.setClass(context, ImproveInformationActivity.class);
                        }
                        intent.putExtra("tag", url);//来源
                        intent.putExtra("type", type);
                        intent.putExtra("bean", validUserInfoResult);
                        intent.putExtra("scene", sceneCode);
                        context.startActivity(intent);
                    }
                }
                @Override
                public void onFail(ErrorItem error) {
                    if (error != null)
                        ToastUtil.show(error.getMessage());
                }
            },sceneCode, type, comefrom);
            mYouInfoTask.executeTask(new Void[0]);
            return true;
        }else if(url.startsWith("obdario://avatar_frame_mall")) {// 头像框商城
            final String data = getQueryString(url);
            Intent intent = new Intent(context, AvatarFrameMallActivity.class);
            intent.putExtra("key_params", data);
            context.startActivity(intent);
            return true;
        }else if(url.startsWith("obdario://avatar_frame_pay")) {// 头像框支付
            final String data = getQueryString(url);
            if(AvatarFramePayAsyncTask.isRequesting){
                return true;
            }
            AvatarFramePayAsyncTask.isRequesting = true;
            // The variable named title receives the query without its title= pair, and that
            // remainder is what the pay task is given; id=5&title=x&y=1 gives id=5&y=1.
            final String title = removeQueryParam(data, "title=");
            AvatarFramePayAsyncTask avatar_frame_pay = new AvatarFramePayAsyncTask(new AsyncCallback<AvatarFramePayResult>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(AvatarFramePayResult avatarFramePayResult) {
                    if(avatarFramePayResult!=null&&avatarFramePayResult.getData()!=null) {
                        if (AppUtils.isContextDestroyed(context)) {
                            return;
                        }
                        Intent intent = new Intent(context, AvatarFramePayActivity.class);
                        intent.putExtra("key_params", data);
                        intent.putExtra("key_avatar_frame_pay_page_data", avatarFramePayResult);
                        context.startActivity(intent);
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) { }
            }, title);
            avatar_frame_pay.executeTask(new Void[0]);
            return true;
        }else if(url.startsWith("obdario://avatar_frame_info")) {// 头像框详情
            final String data = getQueryString(url);
            // Frame info sends the whole query and opens the info screen with refresh off.
            if(AvatarFrameInfoAsyncTask.isRequesting){
                return true;
            }
            AvatarFrameInfoAsyncTask.isRequesting = true;
            AvatarFrameInfoAsyncTask avatar_frame_info = new AvatarFrameInfoAsyncTask(new AsyncCallback<AvatarFrameInfoResult>() {
                @Override
                public void dobeforeAscTask() {}

                @Override
                public void onSuccess(AvatarFrameInfoResult avatarFrameInfoResult) {
                    if(avatarFrameInfoResult!=null&&avatarFrameInfoResult.getData()!=null) {
                        if(AppUtils.isContextDestroyed(context)){
                            return;
                        }
                        Intent intent = new Intent(context, AvatarFrameInfoActivity.class);
                        intent.putExtra("me_avatar_frame_bean", avatarFrameInfoResult.getData());
                        intent.putExtra("avatar_frame_id", avatarFrameInfoResult.getData().getId());
                        intent.putExtra("key_params", data);
                        intent.putExtra("avatar_frame_info_refresh", false);
                        context.startActivity(intent);
                    }
                }
                @Override
                public void onFail(ErrorItem errorItem) { }
            }, data);
            avatar_frame_info.executeTask(new Void[0]);
            return true;
        }else if(url.startsWith("obdario://my_avatar_frame")) {// 我的头像框
            final String title = getQueryParam(url, "title");
            final String givedUserid = getQueryParam(url, "give_userid");
            // No return follows, so my_avatar_frame ends at the final false after the screen
            // opens.
            Intent intent = new Intent(context, MyAvatarFrameActivity.class);
            intent.putExtra("KEY_TITLE_COMMON", title);
            intent.putExtra("key_give_user_id", givedUserid);
            context.startActivity(intent);
        } else if(url.startsWith("obdario://native_intimacy")) {// 亲密聊天页
            String userid = getQueryParam(url, "userid");
            String title = getQueryParam(url, "title");
            String comefrom = getQueryParam(url, "comefrom");
            Intent intent = new Intent(context, IntimacyChatActivity.class);
            intent.putExtra("KEY_TITLE_COMMON", title);
            intent.putExtra("userid", userid);
            intent.putExtra("comefrom", comefrom);
            context.startActivity(intent);
            return true;
        } else if(url.startsWith("obdario://intimacy_identifier")) {// 亲密聊天鉴定页
            String userid = getQueryParam(url, "userid");
            Intent intent = new Intent(context, IntimacyChatIdentificationActivity.class);
            intent.putExtra("userid", userid);
            context.startActivity(intent);
            return true;
        }
        else {//其他协议交给handleScheme处理
            // Anything the prefix chain does not claim is matched by exact path in handleScheme,
            // where false means the link is unknown.
            return handleScheme(context, url);
        }
        // Reached only by the branches above that open something without returning, so callers see
        // false for those links.
        return false;
    }

    /**
     * Another public name for handleUrl with the same arguments and result.
     */
    public static Boolean handle(String url, Context context) {
        return handleUrl(url, context);
    }

    /**
     * Another public name for handleUrl.
     */
    public static Boolean open(String url, Context context) {
        return handleUrl(url, context);
    }

    /**
     * Private alias used by the avatar overload and the intimacy dialog.
     */
    private static boolean dispatchUrl(String url, Context context) {
        return handleUrl(url, context);
    }

    /** The url's query, as the key_params extra of the screens it opens. */
    public static String parseParams(String url) {
        // Only delegates; getQueryString holds the rules for "?".
        return getQueryString(url);
    }

    /** 从 URL query 中解析参数，并做 URL 解码。 */
    public static String getQueryParam(String url, String key) {
        String prefix;
        String result = "";
        if (StringUtils2.isNotEmpty(url) && url.contains("?")) {
            try {
                prefix = url.substring(url.indexOf("?") + 1, url.length());
                for (String str : prefix.split("&")) {
                    if (str.startsWith(key + "=")) {
                        result = str.replace(key + "=", "");
                        break;
                    }
                }
                try {
                    result = URLDecoder.decode(result, "UTF-8");
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Opens the profile only for a non-empty id; from ChatActivity it also marks the source as
     * xms_8000.
     */
    private static void openUserInfo(Context context, String userid) {
        if (StringUtils2.isNotEmpty(userid)) {
            Intent intent = new Intent(context, UserInfoDetailActivity.class);
            intent.putExtra("userid", userid);
            if(context instanceof ChatActivity){
                intent.putExtra("comefrom", "xms_8000");
            }
            context.startActivity(intent);
        }
    }

    /**
     * 解析 直播提醒
     */
    public LiveNotifyInfo parseLiveNotify(String json) {
        // Builds a LiveNotifyInfo from a reply with errno 0: content from the top level, and
        // userid and roomid (stored as rid) from data. Anything else, including bad JSON, returns
        // null.
        if (!StringUtils2.isEmpty(json)) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(json, false);
            if (jsonObject != null && jsonObject.has("errno")) {
                try {
                    int errno = jsonObject.getInt("errno");
                    if (errno == 0) {
                        LiveNotifyInfo liveNotify = new LiveNotifyInfo();
                        if (jsonObject.has("content")) {
                            liveNotify.setContent(jsonObject.getString("content"));
                        }
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject.has("userid")) {
                                liveNotify.setUserid(dataObject.getString("userid"));
                            }
                            if (dataObject.has("roomid")) {
                                liveNotify.setRid(dataObject.getString("roomid"));
                            }
                        }
                        return liveNotify;
                    }
                } catch (JSONException je) {
                }
            }
        }
        return null;
    }

    /**
     * Fallback router for links handleUrl does not match. It switches on the path without its
     * query, so unlike handleUrl's startsWith chain only exact paths match; unknown paths return
     * false.
     */
    private static boolean handleScheme(final Context context, final String url) {
        String path = stripQuery(url);
        switch (path) {
            case "obdario://open_invite_dialog": {//邀请好友海报弹窗
                final String comeFrom = getQueryParam(url, "comefrom");
                String inviteDataJson = CacheSetup.getInstance().getString("KEY_INVITE_POSTER_DATA_" + comeFrom);
                // A poster cached for this comefrom is shown at once and then refreshed from the
                // server. Without a usable cache, the dialog appears only once the request
                // succeeds; failures are silent.
                if (inviteDataJson != null) {
                    InvitePosterBean bean = new GsonParse().fromJson(inviteDataJson, InvitePosterBean.class);
                    if (bean != null) {
                        final InvitePosterDialog inviteDialog = new InvitePosterDialog(context);
                        inviteDialog.setPosterData(bean);
                        inviteDialog.show();
                        new InvitePosterTask(new AsyncCallback<InvitePosterBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(InvitePosterBean response) {
                                inviteDialog.refresh(response);
                            }

                            @Override
                            public void onFailure(ErrorItem result) {

                            }
                        }, comeFrom).executeTask(new Void[0]);
                    } else {
                        new InvitePosterTask(new AsyncCallback<InvitePosterBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(InvitePosterBean response) {
                                InvitePosterDialog inviteDialog = new InvitePosterDialog(context);
                                inviteDialog.setPosterData(response);
                                inviteDialog.show();
                            }

                            @Override
                            public void onFailure(ErrorItem result) {

                            }
                        }, comeFrom).executeTask(new Void[0]);
                    }
                } else {
                    new InvitePosterTask(new AsyncCallback<InvitePosterBean>() {
                        @Override
                        public void dobeforeAscTask() {

                        }

                        @Override
                        public void onSuccess(InvitePosterBean response) {
                            InvitePosterDialog inviteDialog = new InvitePosterDialog(context);
                            inviteDialog.setPosterData(response);
                            inviteDialog.show();
                        }

                        @Override
                        public void onFailure(ErrorItem result) {

                        }
                    }, comeFrom).executeTask(new Void[0]);
                }
                return true;
            }
            case "obdario://task_center": {//任务中心
                String title = getQueryParam(url, "title");
                Intent intent = new Intent(context, TaskListActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                return true;
            }
            case "obdario://invate_friend_native": {//邀请好友
                String title = getQueryParam(url, "title");
                Intent intent = new Intent(context, InviteFriendActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                return true;
            }
            case "obdario://invite_friend_share_dialog": {//邀请好友分享弹窗
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0115", url));
                return true;
            }
            case "obdario://common_tag": {
                // The common tag request gets the query with its leading "?"; both success and
                // failure go through the tag handlers.
                String tag = getQueryWithPrefix(url);
                new CommonTagTask(new AsyncCallback<CommonTagBean>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void onSuccess(CommonTagBean response) {
                        handleTagBean(response, context);
                    }

                    @Override
                    public void onFailure(ErrorItem result) {
                        handleTagResponse(context, result );
                    }
                }, tag).executeTask(new String[0]);

                return true;
            }
            case "obdario://fit_degree": {
                String userid = getQueryParam(url, "userid");
                String type = getQueryParam(url, "type");
                String close_last = getQueryParam(url, "close_last");
                String do_count = getQueryParam(url, "do_count");

                // quick_do submits a measurement first, needs a userid, and opens the result with
                // its data as JSON, while error 619 opens the common dialog. Other types close the
                // current FitDegreeActivity when close_last is 1 and open a new one with do_count.
                if ("quick_do".equals(type)) {
                    if (StringUtil.isNotEmpty(userid)) {
                        new FitDegreeSubmitTask(new AsyncCallback<FitDegreeMeasureResult>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(FitDegreeMeasureResult result) {
                                if (result != null) {
                                    if(context != null){
                                        Intent fitDegreeIntent = new Intent(context, FitDegreeActivity.class);
                                        fitDegreeIntent.putExtra("KEY_CHAT_USER_ID", userid);
                                        fitDegreeIntent.putExtra("key_fit_degree_type", type);
                                        fitDegreeIntent.putExtra("key_fit_degree_data", new GsonParse().toJson(result.getData()));
                                        context.startActivity(fitDegreeIntent);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem result) {
                                if (result != null) {
                                    if (result.getCode() == 619) {
                                        CommonUtils.openCommonDialog(context);
                                    } else if (StringUtil.isNotEmpty(result.getMessage())) {
                                        ToastUtil.show(result.getMessage());
                                    }
                                }
                            }
                        }, userid, type).executeTask(new String[0]);
                    }
                } else {
                    if ("1".equals(close_last)) {
                        if (context instanceof FitDegreeActivity) {
                            ((FitDegreeActivity) context).finish();
                        }
                    }
                    Intent fitDegreeIntent = new Intent(context, FitDegreeActivity.class);
                    fitDegreeIntent.putExtra("KEY_CHAT_USER_ID", userid);
                    fitDegreeIntent.putExtra("key_fit_degree_type", type);
                    fitDegreeIntent.putExtra("key_fit_degree_do_count", do_count);
                    context.startActivity(fitDegreeIntent);
                }
                return true;
            }
            case "obdario://boom_light": {//闪光灯
                String userid = getQueryParam(url, "userid");
                final String scene = getQueryParam(url, "scene");
                String is_check = getQueryParam(url, "is_check");
                String select_unpopup = getQueryParam(url, "select_unpopup");
                String msg = getQueryParam(url, "extend");
                if (StringUtil.isNotEmpty(userid)) {
                    // boom_light needs a userid. is_check 1 asks the server first; otherwise the
                    // light is sent directly.
                    if ("1".equals(is_check)) {
                        new BoomLightCheckTask(new AsyncCallback<BoomLightCheckBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(BoomLightCheckBean response) {
                                if (response != null && response.getData() != null ) {
                                    // When the server allows skipping the pop-up and the user
                                    // chose to skip it before for this scene, the reply's tag is
                                    // followed with select_unpopup=1 appended, so the direct send
                                    // stores that choice again. Otherwise the check dialog opens.
                                    if ("1".equals(response.getData().getShow_unpopup()) && "1".equals(PreferenceHelper.getInstance().getString(
                                            "KEY_BOOM_LIGHT_POPUP" + UserManager.getInstance().getUserId() + scene, ""))) {
                                        String tag = response.getData().getTag() + "&select_unpopup=1";
                                        handleUrl(tag, context);
                                    } else {
                                        if(context != null){
                                            new BoomLightCheckDialog(context).showWithData(response.getData(), userid);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem result) {
                                handleTagResponse(context, result);
                            }
                        }, userid, scene, url).executeTask(new String[0]);
                    } else {
                        new BoomLightTask(new AsyncCallback<BoomLightBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(BoomLightBean response) {
                                if (response != null) {
                                    // After a send, the user's cache entry is marked showBoomLight
                                    // "1", and the entry is created when missing.
                                    UserCacheExtEntity tempUserEntity = CacheSetup.getInstance().getUserCacheExt(userid);
                                    if (tempUserEntity == null) {
                                        tempUserEntity = new UserCacheExtEntity();
                                    }
                                    tempUserEntity.setShowBoomLight("1");
                                    CacheSetup.getInstance().saveUserCacheExt(userid, tempUserEntity);
                                    // EVENT_CODE_0134 with the user id is posted unless the
                                    // animation screen opens; EVENT_CODE_0136 is posted after
                                    // every successful reply and also on error 619.
                                    boolean isUserInfo = true;
                                    if (response.getData() != null) {
                                        if (StringUtil.isNotEmpty(response.getData().getFrom_msg())) {
                                            StringUtil.isNotEmpty(msg);
                                            ChatMessageManager.getInstance().sendBoomLightMessage(userid, scene, response.getData());
                                        }
                                        if (StringUtil.isNotEmpty(response.getData().getTag()) && context != null) {
                                            handleUrl(response.getData().getTag(), context);
                                        }
                                        if ("1".equals(response.getData().getShow_animation())) {
                                            isUserInfo = false;
                                            if(context != null){
                                                Intent intent = new Intent(context, BoomLightShowActivity.class);
                                                intent.putExtra("KEY_USERID", userid);
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                    if (isUserInfo) {
                                        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0134", userid));
                                    }
                                    // A non-empty select_unpopup is stored per user and scene, and
                                    // the check path reads it next time.
                                    if (StringUtil.isNotEmpty(select_unpopup)) {
                                        PreferenceHelper.getInstance().putString("KEY_BOOM_LIGHT_POPUP" + UserManager.getInstance().getUserId() + scene, select_unpopup);
                                    }

                                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0136"));
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem result) {
                                if (result != null && result.getCode() == 619) {
                                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0136"));
                                }
                                handleTagResponse(context, result);
                            }
                        }, userid, scene, select_unpopup, url).executeTask(new String[0]);
                    }
                }
                return true;
            }

            case "obdario://summon_online": {//召唤在线
                String userid = getQueryParam(url, "userid");
                final String scene = getQueryParam(url, "scene");
                String is_check = getQueryParam(url, "is_check");
                String select_unpopup = getQueryParam(url, "select_unpopup");
                if (StringUtil.isNotEmpty(userid)) {
                    if ("1".equals(is_check)) {
                        new SummonCheckTask(new AsyncCallback<SummonCheckBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(SummonCheckBean response) {
                                // Summon check: show_unpopup "1" together with the user's earlier
                                // skip choice, or show_unpopup "2" regardless of it, acts without
                                // the dialog. hasMoney "0" opens the common dialog and hasMoney
                                // "1" with summon data sends the summon message; under "1", any
                                // other money state follows the tag with select_unpopup=1, and
                                // everything else falls through to SummonDialog.
                                if ("1".equals(response.getData().getShow_unpopup())) {
                                    if ("1".equals(PreferenceHelper.getInstance().getString(
                                            "KEY_SUMMON_POPUP" + UserManager.getInstance().getUserId() + scene, ""))) {


                                        if ("0".equals(response.getData().getHasMoney())) {
                                            CommonUtils.openCommonDialog(context);
                                            return;
                                        } else if ("1".equals(response.getData().getHasMoney()) && response.getData() != null  && response.getData().getSummonBean() != null) {
                                            SummonBean.DataBean data = response.getData().getSummonBean();
                                            ChatMessageManager.getInstance().sendSummonMessage(userid, scene, data.getMsg(), data.getSuccess_msg(), data.getFail_msg(), data.getTime(), data.getMessage_tips(), data.getTo_button_text(), data.getTitle_text());
                                            return;//直接发召唤消息
                                        } else {
                                            if (response.getData() != null) {
                                                String tag = response.getData().getTag() + "&select_unpopup=1";
                                                handleUrl(tag, context);
                                                return;
                                            }
                                        }
                                    }
                                } else if ("2".equals(response.getData().getShow_unpopup())) {
                                    if ("0".equals(response.getData().getHasMoney())) {
                                        CommonUtils.openCommonDialog(context);
                                        return;
                                    } else if ("1".equals(response.getData().getHasMoney()) && response.getData() != null && response.getData().getSummonBean() != null) {
                                        SummonBean.DataBean data = response.getData().getSummonBean();
                                        ChatMessageManager.getInstance().sendSummonMessage(userid, scene, data.getMsg(), data.getSuccess_msg(), data.getFail_msg(), data.getTime(), data.getMessage_tips(), data.getTo_button_text(), data.getTitle_text());
                                        return;//直接发召唤消息
                                    }
                                }
                                if(context != null){
                                    SummonDialog dialog = new SummonDialog(context);
                                    dialog.setData(response);
                                    dialog.setScene(scene);
                                    dialog.setUserId(userid);
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem result) {
                                handleTagResponse(context, result);
                            }
                        }, userid, scene).executeTask(new String[0]);
                    } else {
                        new SummonTask(new AsyncCallback<SummonBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(SummonBean response) {
                                if (response != null && response.getData() != null) {
                                    SummonBean.DataBean data = response.getData();
                                    // A direct summon sends the message, stores the skip choice
                                    // when given, and posts EVENT_CODE_0139, which error 619 also
                                    // posts.
                                    ChatMessageManager.getInstance().sendSummonMessage(userid, scene, data.getMsg(), data.getSuccess_msg(), data.getFail_msg(), data.getTime(), data.getMessage_tips(), data.getTo_button_text(), data.getTitle_text());
                                    if (StringUtil.isNotEmpty(select_unpopup)) {
                                        PreferenceHelper.getInstance().putString("KEY_SUMMON_POPUP" + UserManager.getInstance().getUserId() + scene, select_unpopup);
                                    }
                                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0139"));
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem result) {
                                if (result != null && result.getCode() == 619) {
                                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0139"));
                                }
                                handleTagResponse(context, result);
                            }
                        }, userid, scene, select_unpopup).executeTask(new String[0]);
                    }
                }
                return true;
            }

            case "obdario://open_market": {// 打开应用商店
                if (context instanceof Activity) {
                    // The app store opens only for the ROM types listed here and only from an
                    // Activity; on other devices the link still returns true.
                    String romType = RomDetector.getRomType();
                    if ("sys_oppo".equals(romType) || "sys_miui".equals(romType)
                            || "sys_emui".equals(romType) || "sys_vivo".equals(romType)) {
                        CommonUtils.openAppMarket((Activity) context, context.getPackageName());
                    }
                }
                return true;
            }
            default:
                // Unknown paths return false to handleUrl and its callers.
                return false;
        }
    }

    /**
     * 首次视频速配时先弹出公告，确认后再进入速配
     *
     * @param context 当前界面
     */
    private static void showFirstVideoMatchNotice(Context context) {
        // Video counterpart of showFirstMatchAnnounce: the first_video_match text is shown once,
        // first_video_match_show is set to "1" only on confirm, and matching opens through
        // openBoyVideoTalkSearching.
        String first_video_match = AppConfig.getString("first_video_match", "");
        String first_video_match_show = AppConfig.getString("first_video_match_show", "");
        if (!TextUtils.isEmpty(first_video_match) && !"1".equals(first_video_match_show)) {
            AnnounceDialog dialog = new AnnounceDialog(context);
            dialog.setListener(new AnnounceDialog.OnAnnounceListener() {
                @Override
                public void onEnsure() {
                    openBoyVideoTalkSearching(context);
                    AppConfig.putString("first_video_match_show", "1");
                }

                @Override
                public void cancel() {

                }
            });
            dialog.showMessage(first_video_match);
        } else {
            openBoyVideoTalkSearching(context);
        }

    }

    /**
     * 去掉指定 key 的参数
     */
    public static String removeQueryParam(String paramsStr, String key) {
        // Drops every "&"-separated piece that starts with key and rejoins the rest with "&", so
        // a=1&title=x&b=2 with title= gives a=1&b=2. Empty input or key gives "", and a key
        // without = also drops pieces whose names merely begin with it.
        StringBuilder result = new StringBuilder();

        if (StringUtil.isNotEmpty(paramsStr) && StringUtil.isNotEmpty(key)) {
            String[] keyValueArray = paramsStr.split("&");

            for (String keyValue : keyValueArray) {
                if (!keyValue.startsWith(key)) {
                    if (StringUtil.isNotEmpty(result.toString())) {
                        result.append("&");
                    }
                    result.append(keyValue);
                }
            }
        }

        return result.toString();
    }

    /**
     * Avatar-aware variant: userinfo links open the profile with the tapped avatar attached, and
     * all other links go to handleUrl. Unlike handleUrl, an empty link returns false.
     */
    public static boolean handleUrl(String url, String avatar, Context context) {
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("obdario://userinfo")) {
            //点击头像进入用户详情页
            String userid = getQueryParam(url, "userid");

            String open_dialog = getQueryParam(url, "open_dialog");

            if (StringUtil.isNotEmpty(userid) && "1".equals(open_dialog) && !userid.equals(UserManager.getInstance().getUserId())) {
                // The in-room dialog path is delegated to handleUrl only when the active room
                // screen has autoPlayGift set; otherwise the profile opens here even for
                // open_dialog 1.
                if (ChatRoomChatActivity.activeInstance != null && ChatRoomChatActivity.activeInstance.autoPlayGift) {
                    return dispatchUrl(url, context);
                }
            }

            if (StringUtils2.isNotEmpty(userid)) {
                Intent intent = new Intent(context, UserInfoDetailActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", avatar);
                if (context instanceof ChatActivity) {
                    intent.putExtra("comefrom", "xms_8000");// 设置xms，8000用户信息查看来源
                }
                context.startActivity(intent);
            }
            return true;
        } else {
            return dispatchUrl(url, context);
        }
    }

    /**
     * Starts voice (0) or video (1) matching from an Activity. If the other mode is running, a
     * confirm dialog asks to stop it first, and ok then calls handleOnClick, which exits that mode
     * before opening. Non-activity contexts do nothing.
     */
    private static void confirmAndClick(Context context, int index) {
        if (!(context instanceof Activity)) {
            return;
        }
        // Voice matching is blocked while a video match is running, and video matching while
        // BoySearchingActivity.shouldExitMatch is true; index 0 during a video match therefore
        // shows the dialog.
        if ((BoyVideoTalkSearchingActivity.isMatching && index == 0)
                || (BoySearchingActivity.shouldExitMatch && index == 1)) {
            final CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(context);
            obdarioDialogs.setTitle("温馨提示");
            String message = "";
            if (index == 0) {
                message = "确定停止视频速配，并进入语音速配吗？";
            } else if (index == 1) {
                message = "确定停止语音速配，并进入视频速配吗？";

            }
            obdarioDialogs.setMessage(message);
            obdarioDialogs.setCancelable(true);
            obdarioDialogs.setButtonText("确定", "取消", null);
            obdarioDialogs.setDialogCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs view, Object object, Object object2) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        handleOnClick(context, index);
                    }
                }
            });

            obdarioDialogs.show();
        } else {
            handleOnClick(context, index);
        }

    }


    /**
     * Both wrappers parse with pgType 0 and bundle downloads on; only the tagged one can store the
     * red-packet preference.
     */
    public void loadBeautyConfig(String result, boolean refreshResource) {
        parseConfigResponse(result, refreshResource, 0, true, "");
    }

    public void loadBeautyConfigWithTag(String result, boolean refreshResource, String tag) {
        parseConfigResponse(result, refreshResource, 0, true, tag);
    }

    /**
     * Parses the beauty configuration reply. With refreshXitong set, model and graphics bundles
     * are downloaded whenever present, even if errno is non-zero. With errno 0 and a plms key, the
     * shared config is rebuilt, its beauty levels replaced and, for a non-empty tag, the
     * red-packet flag stored.
     */
    public void parseConfigResponse(String result, boolean refreshResource, int pgType, boolean refreshXitong, String tag) {
        if (StringUtils2.isEmpty(result)) {
            return;
        }
        // errno keeps its default of 0 only until it is read, which happens whenever the key
        // exists.
        int errno = 0;
        JSONObject dataJson = JsonUtils.parseJsonObject(result, false);
        if (dataJson != null && dataJson.has("errno")) {
            errno = dataJson.optInt("errno");
            if (refreshXitong) {
                if (dataJson.has("model_bundle")) {
                    String model_bundle = dataJson.optString("model_bundle");
                    String model_bundle_md5 = dataJson.optString("model_bundle_md5");
                    CallStateChecker.getInstance().downloadBundle("model", model_bundle, model_bundle_md5, pgType);
                }
                if (dataJson.has("graphics_bundle")) {
                    String graphics_bundle = dataJson.optString("graphics_bundle");
                    String graphics_bundle_md5 = dataJson.optString("graphics_bundle_md5");
                    CallStateChecker.getInstance().downloadBundle("graphics", graphics_bundle, graphics_bundle_md5, pgType);
                }
            }
            if (errno == 0 && dataJson.has("plms")) {
                JSONObject plmsJsonObject = dataJson.optJSONObject("plms");
                Gson gson = new Gson();
                if (plmsJsonObject != null) {
                    // Parsing plms replaces the shared static config, and the render mode is reset
                    // as soon as the new config is non-null.
                    LiveListFragment.beautyConfig = gson.fromJson(plmsJsonObject.toString(), BeautyConfig.class);
                    if (LiveListFragment.beautyConfig != null) {
                        BeautyUtils.setRenderMode(BeautyUtils.getBeautifyMode());
                    }
                    if (LiveListFragment.beautyConfig != null && StringUtils2.isNotEmpty(LiveListFragment.beautyConfig.getCamera360_key())) {
                        AppConfig.putString("C360_SDK_KEY", LiveListFragment.beautyConfig.getCamera360_key());
                        String file_expired = LiveListFragment.beautyConfig.getFile_expired();
                        String c360_facepp_filetime = AppConfig.getString("c360_facepp_filetime", "");
                        // A changed file_expired value, or no stored time at all, records the new
                        // value and clears the stored skin file path; a stored 10 with a reply of
                        // 11, for example, triggers both.
                        if (StringUtils2.isEmpty(c360_facepp_filetime) || (StringUtils2.isNotEmpty(file_expired) && !file_expired.equals(c360_facepp_filetime))) {
                            AppConfig.putString("c360_facepp_filetime", file_expired);
                            AppConfig.putString(PGSkinUtils.SKIN_FILE_PATH_KEY, "");
                        }
                        // refreshResource sends a download request for beauty resources, only when
                        // a camera key is present.
                        if (refreshResource) {
                            Intent intent = new Intent(BroadcastActions.ACTION_BEAUTY_RESOURCE);
                            intent.putExtra("oprate", "down");
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    }
                }

                // From here on the shared config is not null for the beauty list below, even when
                // plms was not an object.
                if (LiveListFragment.beautyConfig == null) {
                    LiveListFragment.beautyConfig = new BeautyConfig();
                }

                JSONArray beautyJson = dataJson.optJSONArray("beauty");
                if (beautyJson != null) {
                    ArrayList<BeautyLevel> list = GsonHolder.gson.fromJson(beautyJson.toString(), new TypeToken<ArrayList<BeautyLevel>>() {
                    }.getType());
                    LiveListFragment.beautyConfig.setBeauty(list);
                }

                // show_floating_red_packet "1" stores true and any other non-empty value false,
                // under a per-user key; an empty tag skips this step.
                if (StringUtil.isNotEmpty(tag)) {
                    String show_floating_red_packet = dataJson.optString("show_floating_red_packet");
                    if (StringUtil.isNotEmpty(show_floating_red_packet)) {
                        PreferenceHelper.getInstance().putBoolean("me_CALL_SETTING_SHOW_REDPACKET_" + UserManager.getInstance().getUserId(), "1".equals(show_floating_red_packet));
                    }
                }
            }
        }
    }

    /**
     * Builds a dynamic notice from a blog tip item. Every field has a default when missing, userid
     * fills both the sender and user fields, and nickname, avatar, verification state and id are
     * packed into a JSON string.
     */
    private DynamicNoticeEntity parseNoticeEntity(JSONObject object) {
        DynamicNoticeEntity messageEntity = new DynamicNoticeEntity();
        messageEntity.setFrom_user_id(object.optString("userid", ""));
        messageEntity.setUserid(object.optString("userid", ""));
        messageEntity.setDynamic_id(object.optString("blog_id", ""));
        messageEntity.setNotice_id(object.optString("id", ""));
        // dateline defaults to 0.
        messageEntity.setTime(object.optLong("dateline", 0));
        messageEntity.setType(BlogNoticeEntity.TypeString2Int(object.optString("type", "")));
        messageEntity.setDynamic_cover(object.optString("picture", ""));
        messageEntity.setContent(object.optString("content", ""));
        messageEntity.setReplyto_nickname(object.optString("replyto_nickname", ""));
        messageEntity.setReplyto_userid(object.optString("replyto_userid", ""));

        JSONObject user_info = new JSONObject();
        try {
            user_info.put("nickname", object.optString("nickname", ""));
            user_info.put("avatar", object.optString("avatar", ""));
            user_info.put("avatar_verify", object.optString("avatar_verify", "0"));
            user_info.put("userid", object.optString("userid", ""));
            messageEntity.setJson(user_info.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageEntity;
    }

    /**
     * Public overload that takes the same two arguments in the other order.
     */
    public static boolean navigateBack(String url, Context context) {
        return navigateBack(context, url);
    }

    /**
     * 返回上一级页面：上一页不是主页时打开主页，否则关闭当前页
     *
     * @param context 当前界面Activity
     * @param url     跳转的界面
     * @return 是否已处理返回
     */
    private static boolean navigateBack(Context context, String url) {
        // Both events go out before any check, so listeners receive them even when nothing is
        // closed.
        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0108"));
        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0109"));
        // Non-activity contexts and the main and tab host screens return false and stay open; on
        // the recent chat screen, a message-list link with message tab type "2" also posts
        // im_EVENT_CODE_CHAT_003.
        if (!(context instanceof Activity)) {
            return false;
        }
        if (context instanceof MainTabActivity) {
            return false;
        }
        if (context instanceof NearByActivityNew) {
            return false;
        }
        if (context instanceof TaskWebViewActivity) {
            return false;
        }
        if (context instanceof MeActivity) {
            return false;
        }
        if (context instanceof DiscoverActivity) {
            return false;
        }
        if (context instanceof RecentChatActivityNew) {
            if ("obdario://messagelist".equals(url) && "2".equals(PreferenceHelper.getInstance().getString("login_KEY_BUTTON_TAB_MESSAGE_TYPE"))) {
                EventBusManager.getInstance().sendEvent(new EventMessage<Void>("im_EVENT_CODE_CHAT_003",null));
            }

            return false;
        }
        // Looks up, by name, the activity below the current one. If it exists and is not
        // MainTabActivity, MainTabActivity is started; otherwise the current activity finishes.
        // Called from B with a stack of Main, A, B, A is found and Main is started; with Main, B,
        // B finishes.
        ArrayList<String> activityList = DeviceInfoUtils.getInstance().getActivityNames();
        if (activityList.size() > 1) {
            String lastClassName = activityList.get(activityList.size() - 2);
            if (StringUtil.isNotEmpty(lastClassName) && !lastClassName.equals(MainTabActivity.class.getSimpleName())) {
                context.startActivity(new Intent(context, MainTabActivity.class));
                return true;
            }
        }
        ((Activity) context).finish();
        return true;
    }

    /**
     * Checks whether the intimacy note may be changed; on success the edit screen opens with index
     * 2. A refusal carrying dialog data shows one or two buttons whose tags are dispatched as
     * links.
     */
    public static void showIntimacyDialog(String userid, String edit_text, String nickname, Context context, String comefrom) {
        new RemakeIntimacyTask(new AsyncCallback<RemakeIntimacyBean>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(RemakeIntimacyBean result) {
                if (!AppUtils.isContextDestroyed(context)) {
                    Intent intent = new Intent(context, SetCommonValueActivity.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("userid", userid);
                    intent.putExtra("edit_text", edit_text);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("comefrom", comefrom);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                Object obj = errorItem.getData();
                if (obj instanceof RemakeIntimacyBean) {
                    RemakeIntimacyBean remakeIntimacyBean = (RemakeIntimacyBean) obj;
                    if (!AppUtils.isContextDestroyed(context)) {
                        if (remakeIntimacyBean != null && remakeIntimacyBean.getData() != null) {
                            final DialogButton dialogButton = remakeIntimacyBean.getData();
                            // Dialog data without buttons shows nothing.
                            if (dialogButton == null || dialogButton.getButton().size() == 0) {
                                return;
                            }
                            final CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(context);
                            obdarioDialogs.setTitle(dialogButton.getText());
                            obdarioDialogs.setMessage(dialogButton.getContent());
                            obdarioDialogs.setCancelable(true);
                            // With two or more buttons, the second becomes ok and the first
                            // cancel, each dispatching its own tag; a single button's callback
                            // acts on the cancel pick.
                            if (dialogButton.getButton().size() == 1) {
                                obdarioDialogs.setButtonText(dialogButton.getButton().get(0).getText(), null, null);
                                obdarioDialogs.setDialogCallback(DialogEnum.DialogType.ok, (pick, dialog, result1, object) -> {
                                    if (DialogEnum.DialogPick.cancel.equals(pick)) {
                                        dispatchUrl(dialogButton.getButton().get(0).getTag(), context);
                                    }
                                });
                                obdarioDialogs.show();
                            } else {
                                obdarioDialogs.setButtonText(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText(), null);
                                obdarioDialogs.setDialogCallback(DialogEnum.DialogType.ok_cancel, (pick, dialog, result1, object) -> {
                                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                                        dispatchUrl(dialogButton.getButton().get(1).getTag(), context);
                                    } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                                        dispatchUrl(dialogButton.getButton().get(0).getTag(), context);
                                    }
                                });
                                obdarioDialogs.show();
                            }
                        }
                    }
                }
            }
        }, userid).startTask(new Void[0]);
    }

    /**
     * Carries out a marriage action with the length the user picked in its dialog (type_day); the server's text
     * and link are shown and opened, a 619 refusal asks for a recharge.
     */
    public static void doMarriageAction(String marriage_id, String type, String type_day, String status, String scene) {
        // Runs the marriage action with the chosen day value. Follow-up UI uses the top activity;
        // when none is available, the tag is not followed and no recharge dialog appears, though
        // toasts still show.
        new MarriageActionAsyncTask(new AsyncCallback<CheckActionBean>() {
            @Override
            public void onSuccess(CheckActionBean bean) {
                if (bean == null) {
                    return;
                }
                Context context = DeviceInfoUtils.getInstance().getTopActivityRef() != null
                        ? DeviceInfoUtils.getInstance().getTopActivityRef().get() : null;
                if (StringHelper.isNotEmpty(bean.getTag()) && context != null) {
                    handleUrl(bean.getTag(), context);
                }
                if (StringHelper.isNotEmpty(bean.getContent())) {
                    ToastUtil.showCenter(bean.getContent());
                }
            }

            @Override
            public void onFail(ErrorItem errorItem) {
                if (errorItem != null) {
                    if (errorItem.getCode() == 619) {
                        Context context = DeviceInfoUtils.getInstance().getTopActivityRef() != null
                                ? DeviceInfoUtils.getInstance().getTopActivityRef().get() : null;
                        if (context != null) {
                            CommonUtils.showRechargeDialog(context);
                        }
                    } else if (StringHelper.isNotEmpty(errorItem.getMessage())) {
                        ToastUtil.showCenter(errorItem.getMessage());
                    }
                }
            }

            @Override
            public void dobeforeAscTask() { }
        }, marriage_id, type, type_day, status, scene).executeTask(new String[0]);
    }
}
