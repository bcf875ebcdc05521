package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.ui.adapter.QuickMsgAdapter;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.call.helper.PingHelper;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.controller.ChatPanelHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.family.FamilyContract;
import com.obdario.chat.utils.ChatStateHelper;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.BoomLightView;
import com.obdario.chat.view.CardCpView;
import com.obdario.chat.view.ChangeVoicePopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.ChatShowGuardianDialog;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.CrystalFlowerFrameLayout;
import com.obdario.chat.view.FloatGiftView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.UnReadMsgView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.view.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.chat.mvp.ChatPresenter;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.opensource.svgaplayer.SVGAImageView;
import com.weihua.interfaces.RecevierMessageInterface;
import io.reactivex.Observable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import me.drakeet.multitype.MultiTypeAdapter;
import media.audio.player.AudioPlayer;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.Toast;
import com.rensavio.android.sdk.core.build.DebugConfig;
import com.obdario.common.util.StringHelper;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.utils.EmojiTextUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.app.toast.ToastHelper;
import com.obdario.chat.event.FamilyEventManager;
import com.obdario.chat.utils.InputKeywordHelper;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.ResourceUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.core.call.CallTimer;
import com.obdario.live.entity.LiveGift;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.parseJson.OperateJson;
import com.weihua.tools.Base64;
import com.weihua.tools.SharePreferenceHelp;
import java.io.UnsupportedEncodingException;
import media.audio.recorder.AudioRecordManager;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.animation.AnimationUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.chat.event.FamilyEventHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.util.AnimUtil;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.tools.UmengTracker;
import com.obdario.express.manager.ExpressionCollectManager;
import com.obdario.nearby.view.UserInfoDetailActivity;
import android.widget.AdapterView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.helper.NetworkHelper;
import com.obdario.common.util.TextHelper;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.VideoConfig;
import com.obdario.chat.model.bean.LightInfo;
import com.obdario.chat.model.bean.UnReceivedConfig;
import com.obdario.common.util.AlbumLauncher;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.user.model.UserFitDegreeBean;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import android.app.ActivityManager;
import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.ScreenUtils;
import com.obdario.chat.contract.ChatContract;
import com.obdario.chat.dao.ChatRoomMessageDao;
import com.obdario.chat.dao.TopMessageDao;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chat.manager.ChatRecordManager;
import com.obdario.chat.utils.ChatBottomHelper;
import com.obdario.chat.utils.MediaHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.AppConfig;
import com.obdario.base.report.ActivityReporter;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.weihua.interfaces.WeihuaInterface;
import org.jetbrains.annotations.NotNull;
import androidx.annotation.NonNull;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.chat.model.bean.ChatMessageListData;
import com.obdario.chat.utils.MessageForwardHelper;
import com.obdario.chat.view.ChatBoxTipsDialog;
import com.obdario.common.model.bean.FriendlyBean;
import com.luck.picture.lib.rxbus2.RxBus;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.LinkedList;
import android.annotation.TargetApi;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.obdario.chat.asynctask.GetUserBlogTask;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.dao.LocalChatDao;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.chat.utils.MediaHelper;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.common.database.DatabaseManager;
import com.obdario.common.manager.ActivityStack;
import com.obdario.common.util.PathConfig;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.relation.dao.UnlockDao;
import com.obdario.relation.dao.UserRelationDao;
import androidx.core.internal.view.SupportMenu;
import com.rensavio.android.data.prefs.DataPrefs;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.cp.utils.CpConfig;
import com.obdario.user.model.BubbleGiftInfo;
import com.obdario.user.model.UserBehavior;
import com.obdario.userdata.dao.UserBehaviorDao;
import com.obdario.userdata.dao.UserInfoDao;
import java.util.Collections;
import org.jetbrains.annotations.Nullable;
import android.content.Context;
import android.view.WindowManager;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessageButton;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.chat.dao.ChatDaoManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.common.util.ViewAnimator;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.quickmsg.task.QuickMsgTask;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.obdario.commonlibrary.bean.common.CommonConfigBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.control.util.ControlStateManager;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.live.entity.VideoInfoBean;
import com.obdario.match.task.MatchTask;
import org.xutils.common.Callback;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import com.obdario.common.util.TextUtil;
import com.obdario.chat.data.bean.AddFriendlyResult;
import com.obdario.chat.data.bean.SystemAddFriendlyResult;
import com.obdario.chat.entity.CpMessage;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.model.bean.MsgUserData;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.cp.bean.CpMessageUpdate;
import com.obdario.cp.bean.CpValueUpdateBean;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.view.model.bean.RemarkUpdateBean;
import java.math.BigDecimal;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.pm.PackageManager;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.asynctask.InviteAvatarVerifyTask;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.LiveDialogHelper;
import com.obdario.userdata.dao.HandleNoticeDao;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.opensource.svgaplayer.SVGACallback;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.Manifest;
import android.util.DisplayMetrics;
import android.view.Display;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.broadcast.sender.BroadcastSender;
import com.obdario.chat.cache.ChatCacheManager;
import com.obdario.chat.mvp.contract.FamilyEventListener;
import com.obdario.chat.mvp.contract.FamilyInviteHandler;
import com.obdario.chat.listener.MessageListener;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.call.CallActivityResolver;
import com.obdario.common.call.CallStateChecker;
import com.obdario.common.util.NumberUtils;
import com.obdario.chat.dao.ChatUnreadDao;
import com.obdario.chat.manager.FamilyChatManager;
import com.obdario.common.asynctask.ChatUserInfoTask;
import com.obdario.friend.dao.UserFriendlyDao;
import com.obdario.blog.util.BlogLoginChecker;
import android.media.AudioManager;
import android.view.ViewTreeObserver;
import com.obdario.chat.bean.ListHeightInfo;
import com.obdario.chat.family.FamilyHelper;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.util.CallUtils;
import com.obdario.userinfo.dao.UserPropertyDao;
import android.content.IntentFilter;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.obdario.chat.contract.FamilyHandlers;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.view.RoundImageView;
import com.obdario.common.asynctask.ChatInfoAsyncTask;
import com.obdario.common.interfaces.UiEventCallback;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.nearby.asynctask.AddBlacklistAsyncTask;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.rensavio.android.sdk.text.SdkStringUtil;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.chat.asynctask.AvatarCacheTask;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.Gift;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.interfaces.TaskCallback;
import com.obdario.common.util.ChatMessageUtil;
import com.obdario.common.util.span.SpanTextUtil;
import com.obdario.more.view.PhotosActivity;
import com.weilingkeji.sip.SipManager;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.family.FamilyEvents;
import com.rensavio.android.sdk.helper.DigestUtil;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.ImageCacheUtils;
import com.obdario.chat.asynctask.QueryResultTask;
import com.obdario.chat.asynctask.UnlockVoiceTask;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.helper.VoiceTranslator;
import com.obdario.config.ConfigManager;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.network.api.ServerConfig;
import com.obdario.network.api.ApiModels;
import com.obdario.play.launcher.GameLauncher;
import com.obdario.user.model.UserPhotos;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.common.util.text.TextConverter;
import java.util.Iterator;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.manager.ChatImageResolver;
import com.obdario.chat.helper.ChatTipsHelper;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.utils.ChatVideoListCache;
import com.obdario.common.util.span.SpannableUtils;
import java.util.Random;
import android.text.Spannable;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.helper.event.BindEventBus;
import com.obdario.core.parser.ChatMessageParser;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.model.net.parser.ParserBase;
import android.content.res.Resources;
import com.obdario.album.preview.PhotoPreviewHelper;
import com.obdario.chat.asynctask.CpTask;
import com.obdario.chat.asynctask.GameInfoListTask;
import com.obdario.chat.asynctask.SmartTagTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.common.asynctask.SendGiftTask;
import com.obdario.live.view.ChatTipsFragmentDialog;
import java.text.DecimalFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.rensavio.obdario.commonlibrary.utils.DimenUtils;
import com.rensavio.obdario.commonlibrary.utils.NavigationBarUtils;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.chat.view.ChatGuardSucceedDialog;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.common.util.NetworkUtils;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.rensavio.android.sdk.text.StringChecker;
import com.obdario.chat.asynctask.SdkAvatarFixTask;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.utils.FunctionTipsUtils;
import com.obdario.common.util.BitmapUtils2;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import android.os.AsyncTask;
import com.obdario.app.net.HttpUtil;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.common.util.text.TextFilter;
import com.obdario.common.util.StringUtils;
import com.obdario.base.db.UserSetDao;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.control.util.ToastUtils;
import com.obdario.live.utils.AnimationHelper;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.weihua.contants.Constants;
import android.text.SpannableString;
import com.rensavio.android.sdk.utils.NetworkUtil;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.common.util.span.EmojiSpanUtil;
import com.obdario.control.crop.CropPhoto;
import com.obdario.game.invite.GameInviteHelper;
import java.util.Arrays;
import android.app.Activity;
import android.view.WindowInsets;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.luck.picture.lib.config.PictureConfig;
import com.obdario.chat.contract.FamilyInviteContract;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chatkit.presenter.ChatKitPresenter;
import com.obdario.common.entity.MenuData;
import base.module.async.TaskManager;
import com.obdario.common.util.ConvertUtil;


/**
 * 聊天界面
 */

@EventSubscriber
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity
        implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback, ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener, ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener, SmallVideoRecorderFragment.VideoRecorderListener, AndroidFragmentApplication.Callbacks, VideoTalkView.VideoTalkListener, FamilyContract.FamilyEventListener, EmojiFragment.OnEmojiSelectedListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiAddListener, EmojiFragment.OnEmojiPanelListener, KeyboardHeightWatcher.KeyboardHeightListener, EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.CommonStateListener, FamilyEventManager.FamilyEventListener, EmojiFragment.OnEmojiInputListener, EmojiFragment.OnEmojiOpenListener, FamilyEventHelper.FamilyEventListener, EmojiFragment.OnEmojiCollectListener, EmojiFragment.OnEmojiSendListener, KeyboardHeightWatcher.KeyboardListener, CommonStateListenerView.StateListener, EmojiFragment.EmojiSendListener, EmojiFragment.EmojiPanelListener, EmojiFragment.EmojiStateListener, EmojiFragment.EmojiActionListener, KeyboardHeightWatcher.OnHeightChangedListener, CommonStateListenerView.OnStateChangedListener, ChatContract.FamilyEventListener, EmojiFragment.OnEmojiPageListener, EmojiFragment.OnEmojiCallback, KeyboardHeightWatcher.KeyboardChangeListener, EmojiFragment.OnEmojiPackListener, EmojiFragment.OnEmojiSelectListener, KeyboardHeightWatcher.OnKeyboardHeightListener, EmojiFragment.OnEmojiLongClickListener, EmojiFragment.OnEmojiTabListener, KeyboardHeightWatcher.Callback, CommonStateListenerView.OnVisibilityListener, EmojiFragment.OnEmojiTabChangeListener, KeyboardHeightWatcher.OnHeightChangeListener, CommonStateListenerView.OnStateChangeListener, EmojiFragment.OnEmojiDownloadListener, EmojiFragment.OnViewInitListener, EmojiFragment.OnFragmentInitListener, EmojiFragment.EmojiTabListener, EmojiFragment.EmojiDeleteListener, KeyboardHeightWatcher.HeightListener, FamilyEventListener, EmojiFragment.OnEmojiStateListener, FamilyChatManager.FamilyEventListener, FamilyHelper.FamilyEventListener, EmojiFragment.OnEmojiSwitchListener, FamilyHandlers.FamilyEventListener, EmojiFragment.EmojiPageListener, EmojiFragment.EmojiSelectListener, EmojiFragment.OnEmojiBackListener, TaskCallback, ChatPresenter.ViewCallback, EmojiFragment.OnEmojiClickListener, FamilyEvents.FamilyEventListener, EmojiFragment.EmojiClickListener, EmojiFragment.ExpressionClickListener, KeyboardHeightWatcher.OnKeyboardHeightChangedListener, EmojiFragment.EmojiLongClickListener, CommonStateListenerView.OnStateListener, EmojiFragment.EmojiInputListener, EmojiFragment.ExpressSendListener, EmojiFragment.GifSelectListener, EmojiFragment.SmallGameListener, EmojiFragment.PanelStateListener, KeyboardHeightWatcher.Listener, EmojiFragment.OnCustomEmojiListener, EmojiFragment.ExpressionCallback, EmojiFragment.SmallGameCallback, EmojiFragment.PanelStateCallback, EmojiFragment.InputCallback, FamilyInviteContract.FamilyEventListener, EmojiFragment.OnEmojiChangeListener, EmojiFragment.OnEmojiPanelShowListener {
    /**
     * Public HANDLER_MSG_* codes. Within any one handler that receives them, every value has to
     * stay unique.
     */
    public static final int HANDLER_MSG_18 = 18;
    /**
     * The TIMER_MSG_* codes reuse integers already taken by HANDLER_MSG_* (10 appears in both
     * sets). The two sets only stay distinguishable if they are sent to different handlers.
     */
    private static final int TIMER_MSG_10 = 10;
    public static final int HANDLER_MSG_19 = 19;
    public static final int HANDLER_MSG_20 = 20;
    public static final int HANDLER_MSG_21 = 21;
    public static final int HANDLER_MSG_22 = 22;
    public static final int HANDLER_MSG_23 = 23;
    public static final int HANDLER_MSG_24 = 24;
    public static final int HANDLER_MSG_25 = 25;
    public static final int HANDLER_MSG_26 = 26;
    public static final int HANDLER_MSG_27 = 27;
    public static final int HANDLER_MSG_28 = 28;
    public static final int HANDLER_MSG_29 = 29;
    public static final String TAG = "NewChatActivity";
    public static final int HANDLER_MSG_30 = 30;
    /**
     * This sentinel is a String, not a number, so comparisons against it must use equals() rather
     * than ==.
     */
    private static final String NO_VALUE = "-1";
    public static final int HANDLER_MSG_31 = 31;
    public static final int REQUEST_TYPE_1 = 1;
    public static final int HANDLER_MSG_32 = 32;
    public static final int REQUEST_TYPE_2 = 2;
    public static final int HANDLER_MSG_33 = 33;
    public static final int REQUEST_TYPE_3 = 3;
    public static final int HANDLER_MSG_35 = 35;
    public static final int REQUEST_TYPE_4 = 4;
    /**
     * Static, so the value is shared by every instance of this activity in the process. A second
     * instance overwrites what the first one set, and the value is lost if the process is killed.
     */
    public static String chatUserId = "";
    public static final int REQUEST_TYPE_5 = 5;
    public static String chatUserNickname = "";
    public static final int REQUEST_TYPE_6 = 6;
    /**
     * Static flag that starts as false and is shared across all instances of this activity.
     */
    public static boolean isChatShowing;
    public static final int REQUEST_TYPE_7 = 7;
    /**
     * Static flag that starts as false and is shared across all instances of this activity.
     */
    public static boolean isVideoChatting;
    public static final int REQUEST_TYPE_8 = 8;
    public static final int CHAT_STATE_1 = 1;
    public static final int REQUEST_TYPE_16 = 16;
    public static final int CHAT_STATE_2 = 2;
    public static final int REQUEST_CODE_1888 = 1888;
    public static final int CHAT_STATE_3 = 3;
    public static final int EVENT_GIFT_SHARE = 1881;
    public static final int CHAT_STATE_4 = 4;
    private static final int VIDEO_RECORDER_CONTAINER_ID = R.id.videoRecorderContainer;
    public static final int CHAT_STATE_5 = 5;
    private static final int CALL_NOTIFICATION_ID = 123456789;
    public static final int CHAT_STATE_6 = 6;
    /**
     * Key string. Every writer and reader of this entry has to use the same value.
     */
    public static final String CHAT_MESSAGE_KEY = "chat_message";
    public static final int CHAT_STATE_7 = 7;
    public static final int REQUEST_CODE_18 = 18;
    public static final int CHAT_STATE_8 = 8;
    public static final int REQUEST_CODE_1999 = 1999;
    public static final int CHAT_STATE_10 = 10;
    public static final int HANDLER_MSG_19999 = 19999;
    public static final int CHAT_STATE_11 = 11;
    /**
     * Static and process-wide. It starts as an empty string, not null.
     */
    public static String chatSessionId = "";
    /**
     * Static counter that starts at 0 and is shared by all instances of this activity.
     */
    public static int unreadCount;
    /**
     * These statics hold one value per process, shared by every instance of this screen.
     */
    public static int animationX;
    public static String chatWithUserId = "";
    public static final int SEND_TYPE_1 = 1;
    public static final int SEND_TYPE_2 = 2;
    /**
     * Static, so the saved scroll position outlives a single activity instance but not the
     * process. Both values start at 0.
     */
    public static int savedScrollIndex;
    public static final int SEND_TYPE_3 = 3;
    /**
     * Pairs with savedScrollIndex. Both fields are static and start at 0.
     */
    public static int savedScrollTop;
    public static final int SEND_TYPE_9 = 9;
    public static final int HANDLER_MSG_1 = 1;
    public static final int HANDLER_MSG_2 = 2;
    /**
     * Fragment tag. The three tag strings must stay distinct from one another so a lookup by tag
     * finds the intended fragment.
     */
    public static final String CHAT_RED_PACKET_SEND_FRAGMENT_TAG = "ChatRedPacketSendFragment_TAG";
    public static final int HANDLER_MSG_3 = 3;
    public static final String LIVE_SHOW_RED_PACKET_FRAGMENT_TAG = "LiveShowRedPacketFragment";
    public static final int HANDLER_MSG_6 = 6;
    public static final int HANDLER_MSG_7 = 7;
    public static final String GIFT_NEW_CHAT_FRAGMENT_TAG = "GiftNewChatFragment_TAG";
    public static final int HANDLER_MSG_8 = 8;
    /**
     * Static and null until something assigns it, so readers must handle null as well as an empty
     * list.
     */
    public static List<MatchQuickMessageBean> sharedQuickMessages;
    public static final int HANDLER_MSG_9 = 9;
    /**
     * Static and null until something assigns it.
     */
    public static String sharedQuickText;
    public static final int HANDLER_MSG_10 = 10;
    private static final int TIMER_MSG_1 = 1;
    public static final int HANDLER_MSG_11 = 11;
    private static final int TIMER_MSG_2 = 2;
    public static final int HANDLER_MSG_12 = 12;
    private static final int TIMER_MSG_3 = 3;
    public static final int HANDLER_MSG_13 = 13;
    private static final int TIMER_MSG_4 = 4;
    public static final int HANDLER_MSG_14 = 14;
    private static final int TIMER_MSG_5 = 5;
    public static final int HANDLER_MSG_15 = 15;
    private static final int TIMER_MSG_7 = 7;
    public static final int HANDLER_MSG_16 = 16;
    private static final int TIMER_MSG_8 = 8;
    public static final int HANDLER_MSG_17 = 17;
    private static final int TIMER_MSG_9 = 9;
    /**
     * Public static monitor that any class can lock. Code that synchronizes on it for unrelated
     * work competes with every other holder.
     */
    public static Object lockObject = new Object();
    /**
     * Shared by all instances and keyed by message id. Entries are added on the UI thread and
     * removed by the countdown thread itself when it finishes.
     */
    public static Map<String, Thread> countdownThreads = new HashMap<>();
    /**
     * Static flag shared process-wide. It starts as false.
     */
    public static boolean sharedFlag = false;
    private static String minGoldText = "20\u91d1\u5e01\u8d77";
    /**
     * Static and shared process-wide. It starts at 0.
     */
    public static long sharedCounter = 0L;
    /**
     * Public static monitor, separate from lockObject. Locking one gives no exclusion over code
     * that locks the other.
     */
    public static Object sharedLock = new Object();
    private RelativeLayout answerCallLayout;
    private LinearLayout bottomLayout;

    /**
     * 礼物动画view
     */
    CircleGiftMultiView giftMultiView;
    private FrameLayout svgaContainer;
    private RelativeLayout refuseCallLayout;
    private LinearLayout cpValueContainer;
    private ImageView avatarImageView;
    private boolean cpLevelShown;
    CustomizecLoadingProgress loadingProgress;
    private LinearLayout checkInfoLayout;

    private int pendingCount = 0;
    private ImageView headerImageView;
    private AbsListView.LayoutParams footerLayoutParams;
    RelativeLayout cpInfoLayout;
    private ImageView imageLeftUserAvatar;

    private int                      lastScrollPosition = 0;
    private ImageView loveTreeImage;
    private AbsListView.LayoutParams listItemLayoutParams;

    //UI操作
    private ImageView quickMessageIcon;
    private FrameLayout               fragmentContainer;
    private ImageView giftIcon;
    private FrameLayout cpLevelContainer;
    AnimationFrameLayout animationLayout;
    private ImageView flowerImage;
    CrystalFlowerFrameLayout crystalFlowerLayout;
    private PowerManager powerManager;
    /**
     * 房间banner
     */
    public ChatRoomBannerView chatRoomBanner;

    /**
     * 闪电图像
     */
    BoomLightView boomLightView;
    public boolean voiceMode;
    /**
     * 聊天消息数据库操作类
     */
    public ChatMessageDao chatDao;
    private PowerManager.WakeLock wakeLock;
    private SVGAImageView chatBallView;
    private SVGAImageView svgaImageView;
    private CustomizecLoadingProgress uploadLoadingProgress;
    private RecentMessageDao recentMessageDao;
    private PingHelper pingHelper;

    // ===== 定时刷新 =====
    private Timer refreshTimer;
    private TextView loveTreeTip;
    private FloatGiftView floatGiftView;
    private ChatShowGuardianDialog guardianDialog;
    private TimerTask refreshTimerTask;
    private String intimacyValue = "";
    private UnReadMsgView            unReadMsgView;
    private FaceGifHelper faceGifHelper;
    private WaveViewSquare2 waveView;
    private AutoHeightLayout autoHeightLayout;  // 权限请求结果码
    private String intimacyVideoLevel = "";
    private boolean cpMode; /*底部聊天Tab布局*/
    private XListView                messageListView;
    private RelativeLayout callingPanelLayout;
    private View bottomPanelView;
    private FrameLayout cpCardContainer;
    private boolean cpCardShowing;
    private ChatBottomInputView      bottomInputView;
    private RelativeLayout           animLayout;
    private boolean giftPanelShown;
    private Observable<EventMsg> eventMsgObservable;
    private TextView callStatusText;
    /*************** 消息回复 **********************/
    private ChatReplyView chatReplyView;
    private String levelUrl;             // 标题栏动画
    private boolean bottomPanelShown = false;

    private       TextView callHintText;
    private boolean  isRecordingStarted = false;
    private CountdownTimer countdownTimer;

    /**
     * 聊天内容适配器
     */
    public ChatMessageAdapter chatAdapter;
    //显示通话时间
    private TextView callTimeText;
    /**
     * 回复的消息Type类型
     */
    private int replyType;
    private ChatMessage voiceMessage;
    Button callButton;
    private EditText messageEditText;
    private boolean isFromSearch;
    private TextView recordTimeText;
    private ChatMessage lastMessage;
    private TextView titleTextView;


    /** 自定义输入、表情、多媒体等功能 **/
    private Fragment currentFragment;
    private ChatStateHelper chatStateHelper;
    private TextView friendlyText;
    int chatType;
    private BigExpressPopWindow      expressPopWindow;
    private TextView lastOnlineText;
    private ChangeVoicePopWindow     changeVoicePopWindow;
    public RecentMessage recentMessage;
    View headerView;
    private TextView tvTitleFriendlyNew;
    private FrameLayout fragmentContainerBottom;
    private TextView callStatusLabel;
    private ToggleButton muteToggle;
    public Map<String, String>             chatInfoMap;
    private List<String> messageIdList;
    private TextView cpValueText;
    private ToggleButton voiceToggle;
    private RelativeLayout headerLayout;
    private LinearLayout loadingProgressLayout;
    private FrameLayout fragmentContainerTop;
    private FamilyContract.FamilyInviteHandler familyInviteHandler;
    private TextView giftCountText;
    public Bitmap avatarBitmap;
    VideoChatGiftAnimView            giftAnimView;
    private RecyclerView recyclerView;
    private TextView tvMaxOpenGift;
    private RecentMessageDao chatSessionDao;
    private RelativeLayout chatInfoCardLayout;
    private MultiTypeAdapter multiTypeAdapter;
    private ImageView cpLevelIcon;
    private ImageView callAnimView;
    private QuickMsgGuideView quickMsgGuideView;
    private RensaVioSVGAImageView idleAnimView; /*上一条邀请玩游戏的消息*/
    private View emptyView;
    private RecyclerView quickMsgRecyclerView;
    private RensaVioSVGAImageView kickAnimView;
    private PopupWindow giftPopupWindow;
    private MessageKeywordAnimView keywordAnimView;
    private QuickMsgAdapter quickMsgAdapter;
    private TextView friendlyChangeText;
    private RecyclerView matchQuickMsgRecyclerView;
    private TextView cpValueLabel;
    private View inputPanelView;
    private ImageView arrowIcon;
    private QuickMsgAdapter matchQuickMsgAdapter;
    /**
     * Create time of the last item in the adapter when loading more began.
     */
    private long lastActionTime;
    private ImageView cancelImageView;
    private TextView quickMsgTitle;
    private ImageView dotView;
    private FaceUtil.FaceDrawer faceDrawer;
    private TextView quickMsgHint;
    private ChatPanelHelper chatPanelHelper;
    private ImageView hintDotView; /*快捷消息引导视图*/
    private RxPermissions rxPermissions;
    private LinearLayout quickMsgLayout;
    private CardCpView cpCardView;
    NearbyUserTask nearbyUserTask;
    private ImageView ivRedBag;
    private FamilyInviteContract.FamilyInviteHandler chatPresenter;//最后在线时间
    private RelativeLayout emojiPanel;
    private float touchStartY = 0.0F;
    int listRefreshCount;
    private ImageView callHintIcon;
    public  AccostInfo     accostInfo;
    public RelativeLayout bannerLayout;

    // ===== UI View 字段 =====
    private ImageView backButton;
    public VideoTalkView videoTalkView;
    private View cpInfoView;
    private Button                   recordBubbleButton;
    ChatTitleBarAnimation            titleBarAnimation;
    private ImageView ivChatBottomBg;
    private ImageButton functionButton;
    private TextView callHintContent;
    private ImageView avatarIcon;
    private TextView tvChatCountDown;
    private ImageView moreImageView;
    private ImageView fastSend;
    private TextView tvChatReplyTime; //底部按钮，取消通话，挂断
    private RelativeLayout callUserHeadLayout;
    private String cropFilePath = null;//更多菜单popupWindow
    private                          List<QinmiduViewConfig> viewConfigs;
    private View viewAllGift;
    private RelativeLayout callRootLayout;
    private FrameLayout contentFrame;
    private KeyboardHeightWatcher keyboardHeightWatcher;
    private TextView guardCountText;
    private RelativeLayout friendlyContainer;
    private RelativeLayout quickMsgContainer;
    private boolean isCpBound;
    /**
     * SimpleDateFormat keeps mutable state while parsing and formatting, so this instance must
     * only be used from one thread at a time. HH is the 24-hour clock, and the pattern yields a
     * fixed 19-character string.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public boolean isActive = false;
    /**
     * Released in releaseAnimation; it must not be used after that.
     */
    private AudioPlayer animationHelper = new AudioRecordManager();
    private UserInfoCache userInfoCache = new UserInfoCache();
    boolean atBottom = false;
    /**
     * The title bar's distance text; it shows the literal "0km" until a distance replaces it.
     */
    private TextView distanceText;
    /**
     * The subtitle under the title (the user's top_desc).
     */
    private TextView subtitleText;
    /**
     * Null until user info is assigned.
     */
    UserInfo userInfo = null;
    private boolean callInProgress = false;
    //语音通话相关
    Timer callTimer = null;
    private TimerTask callTimerTask = null;

    // ===== 语音通话 =====
    boolean isCalling = false;
    private Animation animation = null;
    private int callState = 0;
    private long lastClickTime = 0L;
    private boolean isSending = false;
    private boolean canRecord = true;
    private boolean isFinishingChat = false;
    private Vibrator vibrator = null;
    public boolean isSilentMode = false;
    /**
     * 好友昵称
     */
    private String chatSubject = "";
    /**
     * Null while there is no pending message.
     */
    public String pendingMessage = null;
    /**
     * Built while the activity object is constructed, so ApplicationBase.appContext must already
     * be set by then. The 6dp corner radius is converted to pixels once, at that moment; at a
     * density of 3.0 it comes to 18 px. The default header drawable shows while loading and on
     * failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions roundAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(ApplicationBase.appContext, 6.0F))).imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Same loading, failure and caching setup as roundAvatarOptions, but without the
     * rounded-corner displayer.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Counts upcoming scrollListToTail calls that should be skipped. Each skipped call decrements
     * it by one.
     */
    private int loadType = 0;
    /**
     * Both avatar bitmaps are null until loaded.
     */
    private Bitmap leftAvatarBitmap = null;
    private Bitmap rightAvatarBitmap = null;
    private int inputStateCount                  = 0; // 表情(或其他Panel)
    private String isOpenMore;
    private boolean releaseSendsVoice = true, hasLayoutReady = false; /*消息列表视图*/
    private TextView                 sendButtonView;
    boolean isBubbleShown = false;
    private boolean isAutoScroll = true;
    private boolean canRefresh = true;
    /**
     * Null until a request is started. Callers have to check for null before cancelling.
     */
    private Callback.Cancelable requestCancelable = null;
    boolean isCallAccepted = false;

    /**
     * Raw screen X of the last ACTION_DOWN on the message list.
     */
    private float lastTouchRawX;
    UserConstants userConstants = new UserConstants();
    private boolean fromUnreadFlag = false;
    private String chatNickname = "";
    private String   cpInfoCache         = "";
    private int giftCount = 0;
    /**
     * Starts as an empty list, not null.
     */
    private List<RedPacket> redPackets = new ArrayList<>();
    private int cpTaskType = 0;
    private int sessionState = 0; //是否正在呼叫模式（包括呼入，呼叫，通话）
    private EnteringHelper enteringHelper = new EnteringHelper();
    private MessageTimeCache messageTimeCache = new MessageTimeCache();
    /**
     * A String mode flag with default "1". Compare it with equals().
     */
    String chatDisplayMode = "1";
    private String cpLevelScore = "";
    private String gapTime = "";
    private String enterId = "";
    /**
     * Raw List type. The element type is not checked at compile time, so readers have to cast.
     */
    private List messageList = new ArrayList<>();
    /**
     * Both quick-message lists start empty rather than null.
     */
    private List<MatchQuickMessageBean> quickMessages = new ArrayList<>();
    private List<MatchQuickMessageBean> matchQuickMessages = new ArrayList<>();
    /**
     * Running friendly total. chat_EVENT_CODE_007 adds each increment here and writes the sum back
     * to targetUserInfo as a string.
     */
    private double chatCoins = 0.0;
    private double fitDegreeValue = 0.0;
    /**
     * These are fallback values until the runnable posted in initBottomInput replaces them with
     * the dimension resources.
     */
    private int emojiPanelHeight = 226;
    /**
     * Default bar height; applyLaunchOptions overwrites it when the more panel is opened at
     * launch.
     */
    private int minBarHeight = 195;
    private int chatPollInterval = 100;
    private int scrollOffset = 0; //是否在通话中
    private boolean canRetryCall;

    /**
     * chat_EVENT_CODE_0134 adds "boom_light_animation" here before calling playBoomLight, so the
     * entry is queued before playback starts.
     */
    List<String> animationQueue = new ArrayList<>();
    /**
     * These four final fields have no initializer, so Java requires every constructor to assign
     * each of them exactly once.
     */
    private final String flowerAnimKey;
    private final String cupidAnimKey;
    private String boomAnimKey;
    private String crystalAnimKey;
    private String cpLevelDesc;
    private String cpLevelName;
    /**
     * 所需积分
     */
    String goldCoinCount;
    private boolean isEnterFromPush;
    boolean isRecording;
    private boolean hasCheck;
    private String toActivityCpId;
    private String toActivityCpLevel;
    private CommonConfigBean configBean;
    private boolean isCameraOn;
    private UserInfo.CpInfoBean cpInfo;
    private boolean cpCardFlag;
    private int keyboardHeight;
    private int panelHeight;
    SimpleTextWatcher textWatcher;
    /**
     * Set only by initWordLimit; always positive afterwards.
     */
    private int maxInputBytes;
    InputFilter inputFilter; //0:语音 1:视频
    private boolean callPending;
    private int sysGiftFlag;
    String sendBtnStatus;
    private int gestureFlag;
    private View.OnTouchListener recordTouchListener;
    private long lastAutoLoadTime;
    private long lastRefreshTime;
    private boolean hasReadCallStatus;
    private int lastVisibleCount;
    private boolean isPopBeforeSend; //连接中显示的头像
    private boolean deferredRefreshFlag = false;
    private boolean hasServerId;
    /**
     * The HandlerLeak lint warning is suppressed here. A Handler that refers to this activity
     * keeps it reachable for as long as its messages sit in the queue, so pending messages have to
     * be removed when the activity goes away.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    public RecevierMessageInterface chatReceiver;
    private View.OnTouchListener listTouchListener;
    /**
     * Same HandlerLeak suppression as uiHandler. Queued messages keep the activity reachable until
     * they run or are removed.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler;
    private boolean needsChatPoll;
    /**
     * Anchor database id for loadLocalMessages. chat_EVENT_CODE_001 sets it just before that call.
     */
    private long searchLongId;
    private ChatMessageAdapter.MessageClickListener adapterListener;

    private AudioPlayer.AudioPlayerListener animationListener;
    private ActionCallback actionCallback;
    private Runnable pendingRunnable;
    private Gson gson;
    private int retryCount;
    boolean isReceivedByRegisterHelper;
    /**
     * Same HandlerLeak suppression as the other two handlers, with the same need to clear pending
     * messages when the activity goes away.
     */
    @SuppressLint("HandlerLeak")
    private Handler statusHandler;
    public RecevierMessageInterface messageReceiver;
    private int scrollState;
    long lastScrollTime;
    private boolean isLoading = false;
    /**
     * Final without an initializer, so every constructor has to assign it exactly once.
     */
    private final AbstractUploadServiceReceiver uploadReceiver;
    boolean isCallConnected;
    private boolean hasReadSkillInfo;
    private boolean isSupportFRVideo;

    private boolean gameInviteSent;
    private boolean isSupportFRAudio;
    private boolean isHasAdvView;

    /**
     * Static, so the value is shared by every instance. statusHandler shows call controls only
     * while it is non-empty.
     */
    public static String callSessionId = "";//聊天对象ID
    public static final int CHAT_TYPE   = 2;
    /**
     * Static, so every instance shares it. It adds one unit per message to the smooth-scroll
     * distance in scrollListToTail. While it stays 0, that distance is only the fixed two-item
     * part.
     */
    public static int dateItemHeight = 0;
    public static final int MAX_CALL_RETRIES = 6;


    /**
     * Length in seconds of a burn countdown. The thread ticks once per second, so 10 means about
     * 10 seconds.
     */
    public static final int DEFAULT_COUNTDOWN = 10;
    private static final int MSG_FLAG_ONE = 0x01;//联系人标识
    private ImageView avatarView;
    private String callerId;
    private View recordTipView;

    /****************** 输入框 *********************/
    private EditText inputEditText;
    private TextView sendTextView;
    /**
     * 聊天主标题
     */
    private TextView titleText;
    private InputKeywordHelper inputKeywordHelper;
    private BigExpressPopWindow bigExpressPopWindow;
    private TextView onlineStatusText;
    public Bitmap backgroundBitmap;
    private ImageView callAvatarImage;
    private View callLayoutView;
    private long recordDuration;
    /**
     * 录音。
     */
    private ImageButton recordButton;
    private RelativeLayout incomeCallShadowLayout;
    private boolean keyboardShown;
    public boolean isPlayingVoice = false;
    /**
     * 录音与语音播放控制
     */
    private AudioRecordManager audioRecorder = new AudioRecordManager();
    boolean showCallNotification = false;
    private long lastRecordTouchTime = 0L;
    private boolean shouldSendVoice = true;
    public boolean fromCallFlag = false;

    // ===== String 字段 =====
    String pendingText = null;
    /**
     * The same default header is shown while loading and after failure, cached in memory and on
     * disk.
     */
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header) // 加载图片时的图片
            .showImageOnFail(R.drawable.ms_common_def_header) // 加载失败时的图片
            .cacheInMemory(true) // 是否緩存都內存中
            .cacheOnDisk(true) // 是否緩存到sd卡上
            .imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
            .build();
    private Bitmap cachedBitmap = null;
    boolean isCallMode = false;
    private int inputMode = 0;
    //表情选择的时候传递的动画常量
    private final String boomLightAnimKey;
    private final String guardAnimKey;
    private String lastOnlineTime;
    private String lastOnlineSetting, lastOnlineTitle;
    private boolean dropDownFlag;
    boolean hasOnlineNotice = false;
    private boolean isAnimationEnabled;
    private String chargeLevel;

    private GsonParse jsonParser;
    private boolean cpInfoDirty;//关键词弹幕的宽度
    private int keywordViewHeight;
    InputFilter inputLengthFilter;
    private boolean voiceInputMode;
    private boolean inSearchMode;
    private int pageSize = 100;
    private boolean isLoadingHistory;
    private boolean hasLoadedHistory;
    private boolean isVipUser;
    private BroadcastReceiver broadcastReceiver;
    private View.OnTouchListener callTouchListener;
    @SuppressLint("HandlerLeak")
    private Handler voiceHandler;
    private boolean autoScrollEnabled = true;
    private long lastUpdateTime;
    private AudioRecordManager.RecordListener audioListener;
    private Runnable restoreTitleRunnable;
    private int currentPlayPosition;
    boolean isNeedScroll;
    int lastVisiblePosition;
    boolean needRefresh;
    private boolean isPaused;
    private boolean hasShownGuide;
    boolean isInCall;
    private boolean hasLoadedInfo;

    public interface ResultCallback {
        void onResult(boolean isOpen, int keyboardHeight);
    }

    public NewChatActivity() {
        boomLightAnimKey = "boom_light_animation";
        guardAnimKey = "guard_animation";
        flowerAnimKey = "flower_animation";
        cupidAnimKey = "cupid_animation";
        lastOnlineTime = "";
        lastOnlineTitle = "";
        lastOnlineSetting = "";
        dropDownFlag = false;
        hasOnlineNotice = true;
        isAnimationEnabled = true;
        chargeLevel = "0";
        isOpenMore = "0";
        jsonParser = new GsonParse();
        isCpBound = false;
        cpInfo = null;
        cpInfoDirty = true;
        keywordViewWidth = giftCount = 0;
        keywordViewHeight = 0;
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // setText re-enters afterTextChanged with the filtered text. The early return
                // leaves the send button, the typing state and keyword handling to that second
                // pass.
                if (EmojiManager.getInstance().hasUnsupportedEmoji(text)) {
                    String filtered = EmojiManager.getInstance().removeUnsupportedEmoji(text);
                    inputEditText.setText(filtered);
                    inputEditText.setSelection(filtered.length());
                    return;
                }
                EmojiTextUtils.setEmojiSize(inputEditText,
                        getResources().getDimension(R.dimen.emoji_size_edittext));
                // Whitespace-only text counts as blank, so the send button stays hidden for it.
                boolean isBlank = StringHelper.isEmpty(text.trim()) || text.length() == 0;
                sendTextView.setVisibility(isBlank ? View.GONE : View.VISIBLE);
                // 通知对方自己的输入状态
                if (!TextUtils.isEmpty(text)) {
                    enteringHelper.sendEntering(chatUserId, getRetract());
                } else if (!enteringHelper.isStopSent()) {
                    enteringHelper.setLastStopTime(System.currentTimeMillis());
                    enteringHelper.sendStopEntering(chatUserId, getRetract());
                } else {
                    enteringHelper.setStopSent(false);
                }
                // Keyword suggestions are skipped while the reply view is showing.
                if (chatReplyView.getVisibility() != View.VISIBLE) {
                    inputKeywordHelper.onTextChanged(text);
                }
            }
        };
        // Byte budget for inputLengthFilter, counted in GB18030.
        maxInputBytes = 400;
        // 按GB18030字节数限制输入长度
        inputLengthFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int totalBytes;
                int limit;
                try {
                    // The limit is counted in GB18030 bytes, not characters. An ASCII letter takes
                    // 1 byte, a common CJK character 2, and characters outside the BMP 4. The
                    // total adds the current text, less the range dstart..dend being replaced, to
                    // the incoming text.
                    totalBytes = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length
                            + source.subSequence(start, end).toString().getBytes("GB18030").length;
                    limit = maxInputBytes;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return "";
                }
                // Returning "" rejects the whole insertion rather than truncating it. Pasting 30
                // bytes into 380 bytes of text inserts nothing.
                if (totalBytes > limit) {
                    return "";
                }
                return source;
            }
        };
        voiceInputMode = false;
        scrollState = 0;
        goldCoinCount = "";
        cpTaskType = -1;
        recordTouchListener = new View.OnTouchListener() {
            private long pressStartTime = 0L;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                AppLogs.debug("recordButton", "event.getAction==" + event.getAction());
                int action = event.getAction();
                // UP and CANCEL both fall through to the stop block below. MOVE returns false only
                // on the record views. Every other action is consumed.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            if (view.getId() != R.id.btn_record && view.getId() != R.id.tv_speak) {
                                return true;
                            }
                            AppLogs.debug("recordButton", "MotionEvent.ACTION_MOVE");
                            return false;
                        }
                        if (action != MotionEvent.ACTION_CANCEL) {
                            return true;
                        }
                    }
                    if (view.getId() == R.id.btn_record || view.getId() == R.id.tv_speak) {
                        // 按下时间过短，取消本次录音
                        if (System.currentTimeMillis() - pressStartTime < 700L) {
                            Toast.makeText(NewChatActivity.this, "\u957f\u6309\u5f55\u5236\u8bed\u97f3", Toast.LENGTH_SHORT).show();
                            resetChatState();
                        }
                        AppLogs.debug("recordButton", "MotionEvent.ACTION_UP");
                        resetChatState();
                        pressStartTime = 0L;
                    }
                } else {
                    // A busy call, or a missing record permission on API 23 and above, consumes
                    // the press without recording. The permission case opens the permission page
                    // instead.
                    if (CommonUtils.isCallBusy()) {
                        return true;
                    }
                    if (Build.VERSION.SDK_INT > 22 && !PermissionUtils.hasPermission(NewChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
                        return true;
                    }
                    stopAudioPlayback();
                    callStatusText.clearAnimation();
                    callStatusText.setVisibility(View.GONE);
                    callHintText.clearAnimation();
                    callHintText.setVisibility(View.GONE);
                    // lastRecordTouchTime is only set while it is 0. A press within 100 ms of it
                    // returns false and starts nothing.
                    if (lastRecordTouchTime == 0L) {
                        lastRecordTouchTime = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - lastRecordTouchTime < 100L) {
                        return false;
                    }
                    if (view.getId() == R.id.btn_record || view.getId() == R.id.tv_speak) {
                        AppLogs.debug("recordButton", "MotionEvent.ACTION_DOWN");
                        int[] location = new int[2];
                        recordButton.getLocationInWindow(location);
                        // The bubble is placed up and left of the record button. For example, a
                        // 100×100 button at (300, 1500) puts the bubble at (240, 1410).
                        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2,
                                location[0] - recordButton.getWidth() / 2 - 10,
                                location[1] - recordButton.getHeight() / 2 - 40);
                        recordBubbleButton.setLayoutParams(params);
                        recordTipView.setVisibility(View.GONE);
                        recordBubbleButton.setVisibility(View.VISIBLE);
                        pressStartTime = System.currentTimeMillis();
                        showBottomLayout();
                        releaseSendsVoice = isRecordingStarted = true;
                    }
                    // The typing state is sent on every press, even from views other than the two
                    // record views.
                    enteringHelper.sendEnteringState(1, 2, chatUserId, getRetract());
                    hideExpressPanel();
                    hideFunctionPanel();
                    hideInputMethod(inputEditText);
                    unReadMsgView.setVisibility(View.GONE);
                }
                return true;
            }
        };
        lastActionTime = System.currentTimeMillis();
        searchLongId = -1L;
        inSearchMode = false;
        maxRecordSeconds = pageSize = 15;
        isLoadingHistory = false;
        hasLoadedHistory = false;
        isVipUser = false;
        uiHandler = messageHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1: {
                        // 通话计时刷新
                        String timeText = (String) message.obj;
                        callTimeText.setText(timeText);
                        // The unlock runs only on the tick where the call seconds equal the unlock
                        // time exactly. A skipped tick never unlocks. A cached avatar is used
                        // first, otherwise it is loaded from userInfo.
                        if (!isVipUser && isCallMode && UserConstants.getchatMode()
                                && UserConstants.getUnlockTime().doubleValue() != 0.0
                                && CallTimer.callSeconds == UserConstants.getUnlockTime().doubleValue()) {
                            canRetryCall = true;
                            if (cachedBitmap != null) {
                                recordButton.setImageBitmap(BitmapUtils.createRoundBitmap(false, cachedBitmap,
                                        Math.min(avatarView.getWidth(), avatarView.getHeight()),
                                        getResources().getDimensionPixelSize(R.dimen.head_image_pop_round_stroke_width),
                                        -1));
                            } else if (userInfo != null) {
                                ImageLoader.getInstance().loadImage(userInfo.getAvatar(), avatarDisplayOptions,
                                        new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                                if (bitmap != null) {
                                                    recordButton.setImageBitmap(BitmapUtils.createRoundBitmap(false, bitmap,
                                                            Math.min(avatarView.getWidth(), avatarView.getHeight()),
                                                            getResources().getDimensionPixelSize(R.dimen.head_image_pop_round_stroke_width),
                                                            -1));
                                                }
                                            }

                                            @Override
                                            public void onLoadingCancelled(String imageUri, View view) {
                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            }

                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {
                                            }
                                        });
                            }
                            setTitleNickname(chatSubject);
                        }
                        if (!StringUtil.isEmpty(goldCoinCount)) {
                            if (isInCall && !fromCallFlag) {
                                int price = 0;
                                // A missing, empty or non-positive call price leaves price at 0,
                                // which skips the minute billing check entirely.
                                if (!TextUtils.isEmpty(AudioChatService.callPrice)
                                        && Integer.parseInt(AudioChatService.callPrice) > 0) {
                                    price = Integer.parseInt(AudioChatService.callPrice);
                                }
                                if (price > 0) {
                                    long seconds = CallTimer.callSeconds;
                                    // 每满一分钟判断一次余额是否足够，不足则挂断
                                    if (seconds % 60L == 0L) {
                                        // Because this runs only when the seconds are an exact
                                        // multiple of 60, ceil(seconds / 60.0) equals seconds /
                                        // 60. For example, 180 s at price 5 costs 15. The call is
                                        // ended when the balance is 0 or the cost reaches or
                                        // exceeds the balance, so a balance of 15 ends the call at
                                        // the 180 s tick.
                                        Double cost = Math.ceil(seconds / 60.0) * price;
                                        if (Double.parseDouble(goldCoinCount) == 0.0
                                                || cost >= Double.parseDouble(goldCoinCount)) {
                                            endCallAndExit();
                                        }
                                    }
                                }
                            }
                        }
                        // The same notification id is used to show and to cancel, so each tick
                        // replaces the previous call notification.
                        if (showCallNotification) {
                            NotifyUtil.showCallNotification(CALL_NOTIFICATION_ID, timeText, cachedBitmap, chatUserId);
                            break;
                        }
                        NotifyUtil.cancelNotification(CALL_NOTIFICATION_ID);
                        break;
                    }
                    case 4:
                        AppLogs.log("\u8d85\u65f6\u5173\u95ed\u754c\u9762");
                        // Only the timer is cancelled here; no view changes.
                        if (callTimer != null) {
                            callTimer.cancel();
                        }
                        break;
                    case 12:
                        AppLogs.log("\u88ab\u53eb\u4e3b\u52a8\u68c0\u6d4b\u5bfc\u81f4\u8d85\u65f6");
                        answerIncomingCall(486);
                        finishCallWait();
                        if (isCallMode) {
                            ToastHelper.showToast("\u547c\u53eb\u5df2\u8d85\u65f6");
                            exitChatMode();
                            finish();
                        }
                        break;
                    case 13:
                        refreshChatAdapter(NewChatActivity.this, chatAdapter);
                        break;
                    case 14: {
                        //发送消息处理
                        String msgID = message.getData().getString("msgID");
                        int status = message.getData().getInt("status");
                        int msgState = message.getData().getInt("msgState");
                        String resBody = message.getData().getString("resBody");
                        // Status reports for a message id not in the database are dropped.
                        ChatMessage chatMessage = chatDao.findByMsgId(msgID);
                        if (chatMessage != null) {
                            onMessageStatus(chatMessage.getFromUserid(), chatMessage.getToUserid(),
                                    msgID, status, msgState, resBody);
                        }
                        break;
                    }
                    case 15:
                        refreshChatAdapter(NewChatActivity.this, chatAdapter);
                        break;
                    default:
                        break;
                }
            }
        };
        broadcastReceiver = new ChatActionReceiver(this);
        // 来电界面拖动头像接听或拒接
        touchListener = callTouchListener = new View.OnTouchListener() {
            private RelativeLayout.LayoutParams refuseParams;
            private RelativeLayout.LayoutParams answerParams;
            int lastY = 0;
            // Each MOVE event resizes a button by step px on every side, so its width changes by 2
            // px per event. The 50 dp cap is 150 px at density 3.
            int step = 1;
            int minSize = DensityUtils.dp2px(ApplicationBase.appContext, 15.0F);

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            if (view.getId() == R.id.callUserHead) {
                                int rawY = (int) event.getRawY();
                                if (rawY >= lastY) {
                                    callUserHeadLayout.layout(callUserHeadLayout.getLeft(),
                                            callUserHeadLayout.getTop() + (rawY - lastY),
                                            callUserHeadLayout.getRight(),
                                            callUserHeadLayout.getBottom() + (rawY - lastY));
                                    // The side is chosen by whether the avatar's centre is below
                                    // the root's centre. Below it grows the answer button; above
                                    // it shrinks the refuse button down to no less than 15 dp.
                                    if (callUserHeadLayout.getBottom() - callUserHeadLayout.getHeight() / 2
                                            > callRootLayout.getHeight() / 2) {
                                        AppLogs.debug("ChatDebug", "answerCall.getWidth():" + answerCallLayout.getWidth());
                                        if (answerCallLayout.getWidth() <= DensityUtils.dp2px(NewChatActivity.this, 50.0F)) {
                                            answerCallLayout.layout(answerCallLayout.getLeft() - step,
                                                    answerCallLayout.getTop() - step,
                                                    answerCallLayout.getRight() + step,
                                                    answerCallLayout.getBottom() + step);
                                        } else {
                                            answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer_zi);
                                        }
                                    } else {
                                        if (refuseCallLayout.getWidth() <= DensityUtils.dp2px(NewChatActivity.this, 50.0F)) {
                                            refuseCallLayout.setBackgroundResource(R.drawable.ms_lt_call_end);
                                        }
                                        if (refuseCallLayout.getWidth() > minSize) {
                                            refuseCallLayout.layout(refuseCallLayout.getLeft() + step,
                                                    refuseCallLayout.getTop() + step,
                                                    refuseCallLayout.getRight() - step,
                                                    refuseCallLayout.getBottom() - step);
                                        }
                                    }
                                } else {
                                    // Dragging upward mirrors the downward case: the answer button
                                    // shrinks and the refuse button grows.
                                    callUserHeadLayout.layout(callUserHeadLayout.getLeft(),
                                            callUserHeadLayout.getTop() - (lastY - rawY),
                                            callUserHeadLayout.getRight(),
                                            callUserHeadLayout.getBottom() - (lastY - rawY));
                                    if (callUserHeadLayout.getBottom() - callUserHeadLayout.getHeight() / 2
                                            > callRootLayout.getHeight() / 2) {
                                        if (answerCallLayout.getWidth() <= DensityUtils.dp2px(NewChatActivity.this, 50.0F)) {
                                            answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);
                                        }
                                        if (answerCallLayout.getWidth() > minSize) {
                                            answerCallLayout.layout(answerCallLayout.getLeft() + step,
                                                    answerCallLayout.getTop() + step,
                                                    answerCallLayout.getRight() - step,
                                                    answerCallLayout.getBottom() - step);
                                        }
                                    } else if (refuseCallLayout.getWidth() <= DensityUtils.dp2px(NewChatActivity.this, 50.0F)) {
                                        refuseCallLayout.layout(refuseCallLayout.getLeft() - step,
                                                refuseCallLayout.getTop() - step,
                                                refuseCallLayout.getRight() + step,
                                                refuseCallLayout.getBottom() + step);
                                    } else {
                                        refuseCallLayout.setBackgroundResource(R.drawable.ms_lt_call_end_zi);
                                    }
                                }
                                lastY = (int) event.getRawY();
                            } else if (view.getId() == R.id.incomeCallingBoxShadow) {
                                return true;
                            }
                        }
                    } else if (view.getId() == R.id.callUserHead) {
                        // On release, an avatar lying fully between the two buttons snaps back to
                        // the vertical centre. The refuse check comes before the answer check, so
                        // an avatar overlapping both declines.
                        if (callUserHeadLayout.getTop() >= refuseCallLayout.getBottom()
                                && callUserHeadLayout.getBottom() <= answerCallLayout.getTop()) {
                            // 未拖到任一按钮，头像复位
                            callUserHeadLayout.layout(callUserHeadLayout.getLeft(),
                                    callRootLayout.getHeight() / 2 - callUserHeadLayout.getHeight() / 2,
                                    callUserHeadLayout.getRight(),
                                    callRootLayout.getHeight() / 2 + callUserHeadLayout.getHeight() / 2);
                            refuseCallLayout.setLayoutParams(refuseParams);
                            answerCallLayout.setLayoutParams(answerParams);
                            refuseCallLayout.setBackgroundResource(R.drawable.ms_lt_call_end);
                            answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);
                        } else if (callUserHeadLayout.getTop() < refuseCallLayout.getBottom()) {
                            // 拒接
                            answerIncomingCall(486);
                            resetCallState();
                            if (isCallMode) {
                                ToastHelper.showToast("\u5bf9\u65b9\u62d2\u63a5");
                                exitChatMode();
                                finish();
                            }
                        } else if (callUserHeadLayout.getBottom() > answerCallLayout.getTop()) {
                            // 接听
                            callUserHeadLayout.setOnTouchListener(null);
                            answerIncomingCall(200);
                            // A refresh deferred during the incoming call runs once here, and the
                            // flag is cleared.
                            if (deferredRefreshFlag) {
                                refreshDeferredView();
                                deferredRefreshFlag = false;
                            }
                            callRootLayout.setVisibility(View.GONE);
                            incomeCallShadowLayout.setVisibility(View.GONE);
                            callUserHeadLayout.setVisibility(View.GONE);
                            refuseCallLayout.setVisibility(View.GONE);
                            answerCallLayout.setVisibility(View.GONE);
                            callAnimView.setBackgroundDrawable(null);
                            callButton.setBackgroundResource(R.drawable.endcall_button_bg);
                            callButton.setText("\u7ed3\u675f");
                            callButton.setVisibility(View.VISIBLE);
                            recordButton.setOnTouchListener(null);
                            callButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The end-call button is blocked while another call action is
                                    // busy.
                                    if (CommonUtils.isCallBusyWithTip("2")) {
                                        return;
                                    }
                                    if (view.getId() == R.id.btn_call) {
                                        endCallAndExit();
                                    }
                                }
                            });
                            startPingTimer();
                        }
                    } else if (view.getId() == R.id.incomeCallingBoxShadow) {
                        return true;
                    }
                } else {
                    callUserHeadLayout.clearAnimation();
                    // The original layout params are captured once, on the first press. They are
                    // restored when the avatar is released between the two buttons.
                    if (refuseParams == null || answerParams == null) {
                        refuseParams = (RelativeLayout.LayoutParams) refuseCallLayout.getLayoutParams();
                        answerParams = (RelativeLayout.LayoutParams) answerCallLayout.getLayoutParams();
                    }
                    if (view.getId() == R.id.callUserHead) {
                        lastY = (int) event.getRawY();
                    }
                }
                return true;
            }
        };
        voiceHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                if (what != 12) {
                    if (what == 25) {
                        // 语音播放结束，继续播放同一天的下一条未读语音
                        isPlayingVoice = false;
                        ChatMessageAdapter adapter = chatAdapter;
                        // With nothing playing (-1) or a position past the end of the list, the
                        // end-of-playback event is ignored.
                        if (adapter.playingPosition == -1) {
                            return;
                        }
                        int size = adapter.getMessages().size();
                        if (size <= chatAdapter.playingPosition) {
                            return;
                        }
                        ChatMessage playMessage = chatAdapter.getMessages().get(chatAdapter.playingPosition);
                        if (playMessage != null) {
                            playMessage.setPlayFlag(false);
                        }
                        ChatMessageAdapter current = chatAdapter;
                        int currentIndex = current.playingPosition;
                        // playingPosition is reset before searching so the next onVoiceClick sees
                        // nothing playing and starts the found message.
                        current.playingPosition = -1;
                        if (current != null) {
                            current.clearDrawWaver();
                            refreshChatAdapter(NewChatActivity.this, chatAdapter);
                        }
                        // After playback ends, only the first later message is auto-played: it
                        // must be in state 5 with commType 2, not selected, and created on the
                        // same day as the one that just finished. Days are whole 86400000 ms spans
                        // since the epoch (UTC), so 23:59 and 00:01 UTC are different days.
                        for (int i = currentIndex + 1; i < chatAdapter.getMessages().size(); i++) {
                            ChatMessage next = chatAdapter.getMessages().get(i);
                            if (next != null && !chatAdapter.selectedIds.contains(next.getMsgID()) && next.getState() == 5
                                    && next.getCommType() == 2 && chatAdapter.listener != null
                                    && playMessage.getCreateTime() / 86400000L == next.getCreateTime() / 86400000L) {
                                scrollByItemRange(currentIndex, i - currentIndex);
                                int position = i;
                                // The 450 ms delay gives the list time to scroll before the row's
                                // progress bar and wave view are taken from the message.
                                messageListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatAdapter.progressBar = next.getCurRoundProgressBar();
                                        chatAdapter.waveView = next.getDrawWaverView();
                                        adapterListener.onVoiceClick(next, position, chatAdapter);
                                    }
                                }, 450L);
                                return;
                            }
                        }
                        return;
                    }
                    if (what == 26) {
                        ChatMessageAdapter adapter = chatAdapter;
                    }
                } else {
                    Object obj = message.obj;
                    if (obj != null) {
                        Object[] objs = (Object[]) obj;
                        // The recorded file is sent only while releaseSendsVoice is set, but
                        // cancelRecording runs either way.
                        if (releaseSendsVoice) {
                            sendSystemMessage2(objs[0].toString(), (Long) objs[1]);
                        }
                        resetChatState();
                    }
                }
            }
        };
        autoScrollEnabled = true;
        lastUpdateTime = 0L;
        adapterListener = new ChatMessageAdapter.VoicePlayListener() {
            @Override
            public void onVoiceClick(ChatMessage message, int position, ChatMessageAdapter adapter) {
                // Three cases: nothing playing starts this message, unless its state is 0; a
                // different message switches playback; tapping the playing message stops it.
                if (!isPlayingVoice) {
                    if (message.getState() != 0) {
                        adapter.playingPosition = position;
                        markMessageRead(message);
                        // The earpiece hint is shown only once; the preference is cleared after
                        // the first playback.
                        if (SharePreferenceHelp.getInstance(NewChatActivity.this)
                                .getBooleanValue("firstPlaySoundMessage", true)) {
                            ToastManager.getInstance(NewChatActivity.this)
                                    .showToast(NewChatActivity.this,
                                            "\u624b\u673a\u8d34\u8fd1\u8033\u6735\uff0c\u58f0\u97f3\u4f1a\u81ea\u52a8\u5185\u653e");
                            SharePreferenceHelp.getInstance(NewChatActivity.this)
                                    .setBooleanValue("firstPlaySoundMessage", false);
                        }
                    }
                } else if (adapter.playingPosition != position) {
                    adapter.playingPosition = position;
                    markMessageRead(message);
                } else {
                    // 再次点击正在播放的语音则停止
                    adapter.getMessages().get(adapter.playingPosition).setPlayFlag(false);
                    if (audioRecorder != null && isPlayingVoice) {
                        message.setPlayFlag(false);
                        stopAudioPlayback();
                        adapter.playingPosition = -1;
                        adapter.clearDrawWaver();
                        refreshChatAdapter(NewChatActivity.this, adapter);
                        isPlayingVoice = false;
                    }
                }
            }
        };
        audioListener = new AudioRecordManager.RecordListener() {
            @Override
            public void RecordEventActivated(AudioRecordManager.RecordTask task, boolean success) {
                if (success) {
                    long duration = recordDuration;
                    // Recordings of 1000 ms or less are not sent. They post what 8 without text,
                    // while a failed recording posts what 8 with an error string.
                    if (duration > 1000L) {
                        Object[] objs = {task.getPath(), duration};
                        if (voiceHandler != null) {
                            voiceHandler.sendMessage(voiceHandler.obtainMessage(12, objs));
                            // recordDuration is cleared after the send is queued; the message
                            // already carries the duration.
                            recordDuration = 0L;
                            voiceHandler.sendMessage(voiceHandler.obtainMessage(14, "LOADING"));
                        }
                    } else {
                        Message message = new Message();
                        message.what = 8;
                        if (voiceHandler != null) {
                            voiceHandler.sendMessage(message);
                        }
                    }
                } else {
                    Message message = new Message();
                    message.what = 8;
                    message.obj = ResourceUtils.getString(R.string.chating_recording_text2);
                    if (voiceHandler != null) {
                        voiceHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void RecordTimerChange(AudioRecordManager.RecordTask task, long duration, float amplitude) {
                recordDuration = duration;
                // Integer division, so 59999 ms shows as 59 s. Recording stops once 60 whole
                // seconds are reached.
                long seconds = recordDuration / 1000L;
                // Recorder callbacks touch views only through voiceHandler.post, so the view
                // updates run on the handler's thread.
                voiceHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 录音最长60秒
                        if (seconds >= 60L) {
                            resetChatState();
                        }
                        waveView.setAmplitude(amplitude * 1.5F);
                        recordTimeText.setText(formatDuration(seconds));
                    }
                });
            }

            @Override
            public void TrackEventActivated(AudioRecordManager.TrackTask task, int state) {
                // State 1 marks playback as started. States -1 and 2 both end it through what 25,
                // with the state in arg1. Other states are ignored.
                if (state != -1 && state != 2) {
                    if (state == 1) {
                        isPlayingVoice = true;
                        if (voiceHandler != null) {
                            voiceHandler.sendEmptyMessage(26);
                        }
                    }
                } else if (voiceHandler != null) {
                    Message message = voiceHandler.obtainMessage();
                    message.what = 25;
                    message.arg1 = state;
                    voiceHandler.sendMessage(message);
                }
            }

            @Override
            public void TrackTimerChange(AudioRecordManager.TrackTask task, long position, float progress) {
                AppLogs.debug("ChatDebug", "xls 1");
                voiceHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLogs.debug("ChatDebug", "xls 2");
                        chatAdapter.updatePlayProgress(position, progress);
                    }
                });
            }
        };
        actionCallback = new ActionCallback() {
            @Override
            public void onAction(int tag, Object obj) {
                // Tag 1008 prepares the gift animation view before starting it.
                if (tag == 1008) {
                    addGiftAnimView();
                    giftAnimView.startAnim();
                } else if (tag == 1012) {
                    LiveGift gift = (LiveGift) obj;
                } else if (tag == 1013) {
                    ChatMessage message = (ChatMessage) obj;
                    chatDao.insert(message);
                    getRecentMessageDao().saveRecentMessage(CommonUtils.toRecentMessage(message, false));
                    appendMessage(message);
                }
            }

            @Override
            public void onAction(int tag, Object obj, Object obj2, Object obj3) {
                // Tag 20 stores the caller id and the pending message for later use. Tag 119 opens
                // the gift shop on tab index 1 for the current chat user.
                if (tag == 20) {
                    callerId = (String) obj;
                    pendingMessage = (String) obj2;
                } else if (tag == 117) { //提示语音通话显示
                    showVoiceTip((String) obj);
                } else if (tag == 118) {
                    ((Integer) obj).intValue();
                } else if (tag == 119) {
                    Intent intent = new Intent(NewChatActivity.this, GiftShopActivity.class);
                    intent.putExtra("userId", chatUserId);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    hideGiftFragment();
                }
            }
        };
        // the gift panel's: 117 is a balance short of the gift (recharge), the rest as the chat's own actions
        giftEventListener = new ActionCallback() {
            @Override
            public void onAction(int tag, Object obj) {
                actionCallback.onAction(tag, obj);
            }

            @Override
            public void onAction(int tag, Object obj, Object obj2, Object obj3) {
                if (tag == 117) {
                    CommonUtils.showRechargeDialog(NewChatActivity.this, "");
                } else {
                    actionCallback.onAction(tag, obj, obj2, obj3);
                }
            }
        };
        // 恢复标题（去掉对方输入状态提示）
        pendingRunnable = restoreTitleRunnable = new Runnable() {
            @Override
            public void run() {
                // The title's tag holds the normal title text, which replaces the typing hint.
                if (titleText.getTag() != null) {
                    titleText.setText(titleText.getTag().toString());
                }
                enteringHelper.setEntering(false);
            }
        };
        gson = new Gson();
        currentPlayPosition = -1;
        isNeedScroll = false;
        statusHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int what = message.what;
                if (what == 1) {
                    // Call controls are hidden only when "time" is 2. They are shown again only if
                    // a call session id is set.
                    if (message.getData().getInt("time") == 2) {
                        callTimeText.setVisibility(View.GONE);
                        voiceToggle.setVisibility(View.GONE);
                        muteToggle.setVisibility(View.GONE);
                    }
                } else if (what == 2) {
                    if (message.getData().getInt("time") == 2 && !StringUtil.isEmpty(NewChatActivity.callSessionId)) {
                        callTimeText.setVisibility(View.VISIBLE);
                        voiceToggle.setVisibility(View.VISIBLE);
                        muteToggle.setVisibility(View.VISIBLE);
                    }
                } else if (what == 3) {
                    callStatusText.setVisibility(View.GONE);
                    callHintText.clearAnimation();
                    callHintText.setVisibility(View.GONE);
                }
            }
        };
        chatReceiver = messageReceiver = new RecevierMessageInterface() {
            @Override
            public void getMessgeContact(String from, String to, String encodedBody, int status, int type, String resBody) {
                int msgState = 2;
                String body = Base64.decodeStr(encodedBody, 2);
                if (DebugConfig.isDebug) {
                    AppLogs.debug("MsgDebug", "body---" + body);
                }
                try {
                    // A decoded body of "error" or an empty body is dropped silently. Only the
                    // "ClientMsg" command is handled, and a body without "cmd" or "MsgID" ends in
                    // the JSONException log.
                    if ("error".equals(body)) {
                        return;
                    }
                    if (!StringUtil.isEmpty(body)) {
                        JSONObject object = new JSONObject(body);
                        if ("ClientMsg".equals(object.getString("cmd"))) {
                            String msgId = object.getString("MsgID");
                            // Statuses 100, 200 and 202 keep msgState at 2. Status 408 gives -1
                            // when the stored message is missing or already in state 2 or 3, and 4
                            // otherwise. For any other status the condition yields 4, except 624
                            // and 607, which keep 2. For example, 500 gives 4, 250 gives 4 and 624
                            // gives 2.
                            if (status != 100 && status != 200 && status != 202) {
                                if (status == 408) {
                                    ChatMessage sentMessage = chatDao.queryByMsgId(msgId);
                                    if (sentMessage == null || sentMessage.getState() == 2 || sentMessage.getState() == 3) {
                                        msgState = -1;
                                    } else {
                                        msgState = 4;
                                    }
                                } else if (status < 300 || status != 624 && status != 607) {
                                    msgState = 4;
                                }
                            } else {
                                AppLogs.debug("ChatDebug", "\u6d88\u606f\u5df2\u9001\u8fbe\uff1a");
                            }
                            // The result goes to messageHandler as what 14, so the status update
                            // and the adapter refresh run on the thread that built messageHandler,
                            // the one that constructed the activity.
                            Message message = new Message();
                            message.what = 14;
                            Bundle bundle = new Bundle();
                            bundle.putString("msgID", msgId);
                            bundle.putInt("status", status);
                            bundle.putInt("msgState", msgState);
                            bundle.putString("resBody", resBody);
                            message.setData(bundle);
                            messageHandler.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        lastVisiblePosition = -1;
        lastClickTime = 0L;
        isSending = false;
        uploadReceiver = new AbstractUploadServiceReceiver() {
            @Override
            public void onProgress(String uploadId, int progress) {
                AppLogs.debug("AbstractUploadServiceReceiver", "The progress of the upload with ID " + uploadId + " is: " + progress);
                // Upload events with an empty id are ignored.
                if (!TextUtils.isEmpty(uploadId)) {
                    ChatMessage message = chatAdapter.findMessage(uploadId);
                    if (uploadId.equals(message.getMsgID())) {
                        message.setPace("" + progress);
                        refreshChatAdapter(NewChatActivity.this, chatAdapter);
                    }
                }
            }

            @Override
            public void onError(String uploadId, Exception exception) {
                AppLogs.debug("AbstractUploadServiceReceiver",
                        "Error in upload with ID: " + uploadId + ". " + exception.getLocalizedMessage());
                if (!TextUtils.isEmpty(uploadId)) {
                    ChatMessage message = chatAdapter.findMessage(uploadId);
                    if (uploadId.equals(message.getMsgID())) {
                        message.setPace("0");
                        message.setState(4);
                        refreshChatAdapter(NewChatActivity.this, chatAdapter);
                    }
                }
            }

            @Override
            public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                AppLogs.debug("AbstractUploadServiceReceiver",
                        "Upload with ID " + uploadId + " has been completed with HTTP " + serverResponseCode
                                + ". Response from server: " + serverResponseMessage);
                if (!TextUtils.isEmpty(uploadId)) {
                    ChatMessage message = chatAdapter.findMessage(uploadId);
                    if (uploadId.equals(message.getMsgID())) {
                        // Any HTTP code other than 200, or a response that is not JSON, marks the
                        // upload failed: pace 0, state 4.
                        if (serverResponseCode != 200) {
                            message.setPace("0");
                            message.setState(4);
                            refreshChatAdapter(NewChatActivity.this, chatAdapter);
                        } else {
                            JSONObject object = OperateJson.ReadJsonString(serverResponseMessage, false);
                            if (object != null) {
                                // A 200 response still fails unless "errno" is 0. On success the
                                // body becomes the returned "mid", or "" if it is missing, with
                                // pace 100 and state 1.
                                if (Integer.parseInt(OperateJson.getString(object, "errno")) == 0) {
                                    AppLogs.debug("ChatDebug", "\u6d88\u606f\u5df2\u4e0a\u4f20\u6210\u529f");
                                    String mid = "";
                                    try {
                                        mid = object.getString("mid");
                                    } catch (JSONException e) {
                                    }
                                    message.setBody(mid);
                                    message.setPace("100");
                                    message.setState(1);
                                    refreshChatAdapter(NewChatActivity.this, chatAdapter);
                                } else {
                                    message.setPace("0");
                                    message.setState(4);
                                    refreshChatAdapter(NewChatActivity.this, chatAdapter);
                                }
                            } else {
                                message.setPace("0");
                                message.setState(4);
                                refreshChatAdapter(NewChatActivity.this, chatAdapter);
                            }
                        }
                    }
                }
            }
        };
        needRefresh = false;
        isPaused = false;
        hasShownGuide = false;
        isInCall = false;
        canRetryCall = false;
        hasLoadedInfo = false;
    }
    UserInfo targetUserInfo = null;
    private boolean isBlocked;
    private TextView speakButton;
    private ImageView likeImage;
    private ImageView settingImage;
    private TextView levelText;
    private boolean                  hasUnReadMsg;
    private FrameLayout bannerContainer;
    private RelativeLayout bannerLayout2;
    /****************** 输入面板相关 **********************/
    private LinearLayout bottomLinearLayout;
    private View.OnTouchListener touchListener;
    private boolean isFinishing; // 对话模式（0：普通,1：电话）
    private ChatMessage gameMessage;

    /**
     * Gift animations take priority: while the float gift or gift container is visible the unread
     * badge is hidden. Otherwise it is only ever shown, when there are unread messages, and never
     * hidden here.
     */
    private void updateUnReadVisibility() {
        if (unReadMsgView != null && floatGiftView != null && giftMultiView.giftContainer != null) {
            if (floatGiftView.getVisibility() == View.VISIBLE || giftMultiView.giftContainer.getVisibility() == View.VISIBLE) {
                unReadMsgView.setVisibility(View.GONE);
            } else {
                if (hasUnReadMsg) {
                    unReadMsgView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 弹出表情达到上限通知
     */
    private void showExpressMaxDialog() {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("温馨提醒");
        dialogs.setMessage(ResourceUtil.getString(R.string.express_max_number_tips));
        dialogs.setCancelable(true);
        dialogs.setButtonText("整理表情", "取消", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object o, Object o2) {
                if (DialogEnum.DialogPick.ok == dialogPick) {
                    ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
                }
            }
        });

        dialogs.show();
    }

    /**
     * 判断H5游戏当前状态
     */
    private boolean isH5GameActive() {
        // Only a status of exactly "1" counts as active. A missing message, a non-H5 message, or a
        // missing ext or game block all give false.
        if (gameMessage == null) {
            return false;
        }
        if (!ChatMessageUtils.isH5GameMessage(gameMessage)) {
            return false;
        }
        if (gameMessage.getUserExt() == null) {
            return false;
        }
        if (gameMessage.getUserExt().getH5Game() == null) {
            return false;
        }
        if ("1".equals(gameMessage.getUserExt().getH5Game().getGamestatus())) {
            return true;
        }
        return false;
    }

    /**
     * 退出游戏弹窗
     */
    private void showQuitGameDialog() {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("是否退出");
        dialogs.setMessage("退出后，您的游戏邀请将会取消");
        dialogs.setCancelable(false);
        dialogs.setButtonText("暂不退出", "确定", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object o, Object o2) {
                // The labels are passed ok-first, so the ok pick is "暂不退出" and only the cancel
                // pick, which carries the "确定" label, finishes the screen. The dialog is not
                // cancelable, so one of the two buttons must be pressed.
                if (DialogEnum.DialogPick.cancel == dialogPick) {
                    finish();
                }
            }
        });

        dialogs.show();
    }

    private void hideSvgaView() {
        chatBallView.setVisibility(View.GONE);
    }

    private void showGameLayout() {
        if (bannerLayout2 != null) {
            bannerLayout2.setVisibility(View.VISIBLE);
        }
    }

    private void hideGameLayout() {
        if (bannerLayout2 != null) {
            bannerLayout2.setVisibility(View.GONE);
        }
    }

    private void showEmojiLayout() {
        if (bottomLinearLayout != null) {
            bottomLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmojiLayout() {
        if (bottomLinearLayout != null) {
            bottomLinearLayout.setVisibility(View.GONE);
        }
    }

    private void showBottomLayout() {
        // The wave area is half the list height plus 108dp, and its container is 48dp taller. For
        // example, a 1000px list at density 2 gives 500 + 216 = 716px, and the container is 716 +
        // 96 = 812px.
        float fHeight = messageListView.getHeight() / 2.0f + DensityUtils.dp2px(this, 108);
        int intHeight = (int) fHeight;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animLayout.getLayoutParams();
        lp.height = intHeight + DensityUtils.dp2px(this, 48);
        animLayout.setLayoutParams(lp);
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        waveParams.height = intHeight;
        waveView.setLayoutParams(waveParams);
        // The amplitude is the share of the height left after 30dp, scaled to 100. With the 716px
        // height above, that is 100 * (716 - 60) / 716, about 91.6.
        float fAmplitude = 100 * (fHeight - DensityUtils.dp2px(this, 30)) / fHeight;
        waveView.setWaveParams(fHeight, fAmplitude);
        int[] location = new int[2];
        recordButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The bubble is placed 10px left of and 40px above the record button's on-screen position.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x - 10, y - 40);
        recordBubbleButton.setLayoutParams(layoutParams);
        animation.setDuration(300);
        animLayout.setVisibility(View.VISIBLE);
        animLayout.startAnimation(animation);
        animationHelper.start();
    }


    /**
     * This only acts while the reply view is visible and restores full opacity. The banner stays
     * transparent if the gift container is showing. If either view is null the banner alpha is
     * left unchanged.
     */
    final void hidePanels() {
        if (chatReplyView.getVisibility() == View.VISIBLE) {
            chatReplyView.setVisibility(View.GONE);
            setFrameAlpha(1.0f);
            setChatAlpha(1.0f);
            setTitleAlpha(1.0f);
            // The banner alpha depends on the gift container, so both must exist before it is
            // touched.
            if (giftMultiView.giftContainer != null && chatRoomBanner != null) {
                if (giftMultiView.giftContainer.getVisibility() == View.VISIBLE) {
                    setBannerAlpha(0.0f);
                } else {
                    setBannerAlpha(1.0f);
                }
            }
        }
    }

    /**
     * 显示回复视图
     */
    private void showReplyView() {
        // Returning early keeps the fades from being applied again while the view is already open.
        if (chatReplyView.getVisibility() == View.VISIBLE) {
            return;
        }
        chatReplyView.setVisibility(View.VISIBLE);
        setFrameAlpha(0.0f);
        setChatAlpha(0.0f);
        setTitleAlpha(0.0f);
        // The banner is faded here unconditionally, while hidePanels restores it only when no gift
        // container is showing.
        setBannerAlpha(0.0f);
    }

    /**
     * 隐藏底部功能面板
     */
    private void hideBottomPanel() {
        // Any running animation is cleared first, so the slide-out starts from the current state.
        // The view becomes GONE and the layout refreshes only once the slide ends.
        bottomPanelView.clearAnimation();
        AnimUtil.startAnimation(NewChatActivity.this, bottomPanelView, R.anim.slide_up_up, false, true, new AnimUtil.AnimEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                bottomPanelView.setVisibility(View.GONE);
                refreshLayout(true);
            }
        });
    }

    /**
     * 展示更多对话框
     */
    private void showMoreDialog() {
        ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<ListDialogBinder.ListDialogBean>(6);
        items.clear();
        ListDialogBinder.ListDialogBean viewProfileItem = new ListDialogBinder.ListDialogBean(4, "查看资料");
        ListDialogBinder.ListDialogBean clearHistoryItem = new ListDialogBinder.ListDialogBean(7, "清空聊天记录");
        ListDialogBinder.ListDialogBean reportItem = new ListDialogBinder.ListDialogBean(5, "举报");
        ListDialogBinder.ListDialogBean blockItem = new ListDialogBinder.ListDialogBean(6, "拉黑");
        // The invite item is added first, so it heads the list when present. It is left out when
        // the target user info is null.
        if (targetUserInfo != null && !"1".equals(targetUserInfo.getAvatar_verify())) { // 如果对方未通过认证
            ListDialogBinder.ListDialogBean inviteAuthItem = new ListDialogBinder.ListDialogBean(8, "邀请对方认证");
            items.add(inviteAuthItem);
        }
        items.add(viewProfileItem);
        items.add(clearHistoryItem);
        items.add(reportItem);
        items.add(blockItem);
        final CustomObdarioListDialogs listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);

        listDialog.setItems(items);
        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                // The menu ids (4 to 8) must match the ids given to the items above. An unknown id
                // does nothing and leaves the dialog open.
                switch (listDialogBean.getMenuId()) {
                    case 4: // 查看资料
                        // In call mode with chat mode on, the profile opens only after the call
                        // allows a retry or for a VIP user. Otherwise a toast names the required
                        // minutes and the dialog stays open.
                        if (isCallMode && UserConstants.getchatMode()) {
                            if (canRetryCall || isVipUser) {
                                Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                                intent.putExtra("comefrom", "message");
                                intent.putExtra("userid", chatUserId);
                                startActivity(intent);
                                listDialog.dismiss();
                            } else {
                                ToastManager.getInstance(NewChatActivity.this).show(NewChatActivity.this, "通话超过" + getRequiredCallMinutes() + "分钟才能查看资料");
                            }
                        } else {
                            Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                            intent.putExtra("comefrom", "message");
                            intent.putExtra("userid", chatUserId);
                            startActivity(intent);
                            listDialog.dismiss();
                        }
                        break;
                    case 5: // 举报
                        UmengTracker.onEvent(String.valueOf(36));
                        NewChatActivity.this.showReportReasonDialog();
                        listDialog.dismiss();
                        break;
                    case 6: // 拉黑
                        UmengTracker.onEvent(String.valueOf(37));
                        NewChatActivity.this.showBlockDialog();
                        listDialog.dismiss();
                        break;
                    case 7: // 清空聊天记录
                        clearChatHistory();
                        listDialog.dismiss();
                        break;
                    case 8: // 邀请对方认证
                        // This uses the same call-mode gate as viewing the profile. The dialog is
                        // dismissed before the request is sent.
                        if (isCallMode && UserConstants.getchatMode()) {
                            if (canRetryCall || isVipUser) {
                                listDialog.dismiss();
                                fetchInviteAvatarVerify(chatUserId);
                            } else {
                                ToastManager.getInstance(NewChatActivity.this).show(NewChatActivity.this, "通话超过" + getRequiredCallMinutes() + "分钟才能邀请认证");
                            }
                        } else {
                            listDialog.dismiss();
                            fetchInviteAvatarVerify(chatUserId);
                        }
                        break;
                }
            }
        });
        listDialog.show();

    }

    private void showBottomPanel() {
        // The panel is set to GONE before the fade-in starts. The layout refreshes only after the
        // animation ends.
        bottomPanelView.setVisibility(View.GONE);
        AnimUtil.startAnimation(NewChatActivity.this, bottomPanelView, R.anim.alpha_in, true, true, new AnimUtil.AnimEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                bottomPanelView.clearAnimation();
                refreshLayout(true);
            }
        });
    }


    /**
     * 启动小视频拍摄
     */
    private void startSmallVideo() {
        // The recorder opens as a separate activity. The list is refreshed and the reply panel
        // closed behind it.
        startActivity(new Intent(NewChatActivity.this, SmallVideoActivity.class));
        refreshMessageView();
        hidePanels();
    }

    private void hideBannerViews() {
        subtitleText.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
    }


    /**
     * The first check sets the text, but the checks below decide the final visibility. The hint
     * shows only when the subtitle is gone (not blocked) or the header is gone (blocked), and the
     * title is not empty.
     */
    private void updateHintText() {
        if (StringUtils2.isNotEmpty(lastOnlineTitle)) {
            lastOnlineText.setVisibility(View.VISIBLE);
            lastOnlineText.setText(lastOnlineTitle);
        } else {
            lastOnlineText.setVisibility(View.GONE);
        }


        if ((!isBlocked() && subtitleText != null && subtitleText.getVisibility() == View.GONE)
                || (isBlocked() && headerView != null && headerView.getVisibility() == View.GONE)) {
            if (StringUtils2.isNotEmpty(lastOnlineTitle)) {
                lastOnlineText.setVisibility(View.VISIBLE);
                lastOnlineText.setText(lastOnlineTitle);
            } else {
                lastOnlineText.setVisibility(View.GONE);
            }

        } else {
            lastOnlineText.setVisibility(View.GONE);
        }
        // A visible heart layout in the title bar always hides the hint, whatever the checks above
        // decided.
        if (titleBarAnimation != null && titleBarAnimation.getLayoutHeart() != null
                && titleBarAnimation.getLayoutHeart().getVisibility() != View.GONE) {
            lastOnlineText.setVisibility(View.GONE);
        }

    }

    private void initViews() {

        recordTimeText = callTimeText = (TextView) findViewById(R.id.tv_record_time);

        callHintText = (TextView) findViewById(R.id.tv_record_hint);
        animLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);

        waveView = (WaveViewSquare2) findViewById(R.id.waveViewSquare2);

        animation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);
    }

    private void acquireWakeLock() {
        // The timed acquire lets the system release the lock after 5000 ms even if release is
        // never called.
        wakeLock.acquire(5000L);
    }

    /**
     * 设置底部输入布局
     */
    private void initBottomInput() {
        bottomInputView = (ChatBottomInputView) findViewById(R.id.chatBottomInputView);
        bottomInputView.initView();
        bottomInputView.setModel(0);
        backButton = (ImageView) bottomInputView.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        sendTextView = sendButtonView = (TextView) bottomInputView.findViewById(R.id.sendButton);
        sendButtonView.setOnClickListener(this);
        inputEditText = (EditText) bottomInputView.findViewById(com.mianmian.liao.R.id.editText);
        changeIcon = quickMessageIcon = (ImageView) bottomInputView.findViewById(R.id.quick_message_btn);
        quickMessageIcon.setOnClickListener(this);
        inputView = speakButton = (TextView) bottomInputView.findViewById(R.id.tv_speak);
        chatBallView = (SVGAImageView) bottomInputView.findViewById(R.id.svga);

        speakButton.setOnTouchListener(recordTouchListener);
        // 读取表情面板和功能面板的高度
        bottomInputView.post(new Runnable() {
            @Override
            public void run() {
                Logger.log("NewChatActivity", "bottomHeight:" + bottomInputView.getHeight());
                emojiPanelHeight = (int) getResources().getDimension(R.dimen.common_emoji_pannel_height);
                minBarHeight = (int) getResources().getDimension(R.dimen.plus_panel_height);
            }
        });

        bottomInputView.setOnClickFuctionListener(new ChatBottomInputView.OnFunctionClickListener() {
            @Override
            public void onClick(View view, int id, boolean isUse) {
                switch (id) {
                    case 0: // 礼物
                        // Hiding the keyboard is posted so it runs after the current click
                        // handling, while the gift shop opens right away.
                        inputEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtil.hideKeyboard(NewChatActivity.this, inputEditText);
                            }
                        });

                        openGiftShop();
                        hideInputPanel();
                        break;
                    case 1:
                        handleCallClick();
                        break;
                    case 3:
                        // When isUse is true the emoji panel opens and the keyboard is hidden.
                        // When it is false the keyboard is shown instead. Both paths relayout
                        // afterwards.
                        if (isUse) {
                            // The emoji red point is tracked per signed-in user. "0" means not yet
                            // seen, so it flips to "1" once and the red points are redrawn.
                            if ("0".equals(PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserId(), "0"))) {
                                PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserId(), "1");
                                updateBottomRedPoints();
                            }
                            // The panel height is set before the fragment is switched, so the
                            // emoji panel opens at the emoji height rather than the function-panel
                            // height.
                            autoHeightLayout.setPanelHeight(emojiPanelHeight);
                            switchPanelFragment(EmojiFragment.class);
                            KeyboardUtil.hideKeyboard(NewChatActivity.this, inputEditText);
                            switchToVoiceMode();
                            quickMessageIcon.setVisibility(View.VISIBLE);
                            ExpressionCollectManager.getInstance().loadCollections();
                        } else {
                            KeyboardUtil.showKeyboard(NewChatActivity.this, inputEditText);
                        }
                        refreshLayout(true);
                        break;
                    case 4:
                        if (isUse) {
                            switchToVoiceMode();
                            quickMessageIcon.setVisibility(View.VISIBLE);
                            autoHeightLayout.setPanelHeight(minBarHeight);
                            switchPanelFragment(FunctionPanelFragment.class);
                            KeyboardUtil.hideKeyboard(NewChatActivity.this, inputEditText);
                        } else {
                            KeyboardUtil.showKeyboard(NewChatActivity.this, inputEditText);
                        }
                        refreshLayout(true);
                        break;
                    case 2:
                        // Unlike the emoji flag, the gallery flag is keyed by both the signed-in
                        // user and the chat partner, so it resets for each conversation.
                        String galleryPointShown = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserId() + "_" + chatUserId, "0");
                        if ("0".equals(galleryPointShown)) {
                            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserId() + "_" + chatUserId, "1");
                            updateBottomRedPoints();
                        }
                        hideInputPanel();
                        showPictureOrVideoPicker();
                        break;
                    case 7:
                        showMoreDialog();
                        refreshLayout(true);
                        break;

                }
            }
        });
    }

    private void startSmallVideoIfAllowed() {
        // When interception is enabled nothing happens: no recorder, and the input panel is left
        // as it is.
        if (CommonUtils.isInterceptEnabled()) {
            return;
        }
        startSmallVideo();
        hideInputPanel();
    }
    /**
     * Read when the call timeout fires, not when it is scheduled, so a change in between decides
     * whether the timeout acts.
     */
    public static String callMessageId = "";
    public static final int PERMISSION_REQUEST_CODE = 2;
    private LinearLayout extraLayout;
    private FrameLayout heartCpLayout;
    RelativeLayout layoutCenter;
    private ImageView leftAvatarImage;
    private ImageView enteringImage;
    private FrameLayout enteringLayout;
    private ImageView rightAvatarImage;
    private Timer callTimeoutTimer;
    private TextView friendValueText;
    private TimerTask callTimeoutTask;
    private MessageListener           chatSource;
    private String chatFrom;
    private boolean firstLoad;
    private FrameLayout panelContainer;
    private boolean scrolledToBottom;
    public RelativeLayout rootLayout;
    private boolean inCall;
    private String chatExtra;
    private boolean pausedState;
    private boolean viewReady;
    int pickRequestCode;
    private TextView friendlyTitleText;
    View friendlyNewLayout;
    private TextView friendlyExtText;
    private TextView friendlyNewText;
    private FamilyContract.Presenter familyPresenter;
    private TextView onlineTimeText;
    private ImageView rightRedPointImage;
    private RensaVioSVGAImageView boomLightImage;
    private RensaVioSVGAImageView boomLightDownImage;
    private RecyclerView quickMsgVerticalRecyclerView;
    private View maskView;
    private QuickMsgAdapter quickMsgVerticalAdapter;
    private TextView quickMsgMoreText;
    private TextView quickMsgHiddenText;
    private LinearLayout quickMsgVerticalLayout;
    private RelativeLayout quickMsgHorizontalLayout;
    private View cpCenterLayout;
    ChatTitleBarAnimation titleBar;
    private ImageView cpHeartImage;
    private ImageView inputIconImage;
    private TextView cpLevelInfoText;
    private View cpValueLayout;
    private TextView cpValueDescText;
    private int enterType = 0;
    private boolean showMask = false;
    private TextView titlePointText = null;
    boolean isSystemChat = false;
    private Callback.Cancelable httpRequest = null;
    private float lastTouchY = 0.0F;
    private int scrollPosition = 0;
    private String shareBody = "";
    private List<MatchQuickMessageBean> verticalQuickMessages = new ArrayList<>();
    private String onlineTime;
    private boolean recording;
    private View.OnTouchListener voiceTouchListener;
    private boolean freeRequestRunning;

    /**
     * Horizontal quick-message row, backed directly by matchQuickMessages, so changes to that list
     * show after the adapter is notified.
     */
    private void initQuickMsgHorizontal() {
        quickMsgAdapter = new QuickMsgAdapter(matchQuickMessages);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(0);
        quickMsgRecyclerView.setLayoutManager(manager);
        quickMsgRecyclerView.setAdapter(quickMsgAdapter);
        quickMsgRecyclerView.setVisibility(View.VISIBLE);
        quickMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is taken from the adapter's own data at the clicked position, not from
                // the field list.
                MatchQuickMessageBean bean = (MatchQuickMessageBean) adapter.getData().get(position);
                Logger.debug("NewChatActivity", "bean:" + bean.value);
                NewChatActivity.this.sendQuickMessage(bean);
            }
        });
    }

    /**
     * On API 23 and above recording starts only after the runtime grant arrives asynchronously.
     * Below that, permissions are granted at install and recording starts at once.
     */
    private boolean checkRecordAudioPermission() {
        boolean[] result = {false};
        if (Build.VERSION.SDK_INT > 22) {
            // Created lazily and reused for later requests from this screen.
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(this);
            }
            rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
                @Override
                public void onNext(Boolean granted) {
                    AppLogs.log("Dana", "aBoolean==" + granted);
                    // A denial shows the settings dialog instead of recording, for RECORD_AUDIO
                    // only.
                    if (granted) {
                        NewChatActivity.this.startAudioChat();
                    } else {
                        PermissionChecker2.showPermissionDeniedDialog(NewChatActivity.this, 1,
                                "\u9762\u9762\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u5f55\u97f3\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u9762\u9762-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                                new String[]{Manifest.permission.RECORD_AUDIO});
                    }
                }

                @Override
                public void onComplete() {}

                @Override
                public void onError(Throwable error) {}

                @Override
                public void onSubscribe(Disposable disposable) {}
            });
        } else {
            startAudioChat();
        }
        return result[0];
    }

    /**
     * Must run before initQuickMsgHorizontal and initQuickMsgVertical, which use the RecyclerViews
     * found here.
     */
    private void initQuickMsgViews() {
        quickMsgRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewQuickMsg);
        quickMsgVerticalRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewQuickMsgV);
        quickMsgMoreText = (TextView) findViewById(R.id.textQuickMsgActionMore);
        quickMsgHiddenText = (TextView) findViewById(R.id.textViewQuickMsgHidden);
        quickMsgVerticalLayout = (LinearLayout) findViewById(R.id.layoutQuickMsgVertical);
        quickMsgHorizontalLayout = (RelativeLayout) findViewById(R.id.layoutQuickMsgHorizontal);
        quickMsgMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewChatActivity activity = NewChatActivity.this;
                // The keyboard and input panels are closed first, so the vertical list does not
                // open under them.
                KeyboardUtil.hideSoftInput(activity, activity.quickMsgMoreText);
                NewChatActivity.this.hideInputPanel();
                NewChatActivity.this.showVerticalQuickMsg();
            }
        });
        quickMsgHiddenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses the "more" action: shows the horizontal row again, collapses the
                // vertical list and reopens the keyboard.
                NewChatActivity.this.quickMsgHorizontalLayout.setVisibility(View.VISIBLE);
                NewChatActivity.this.quickMsgVerticalLayout.setVisibility(View.GONE);
                NewChatActivity.this.setQuickMsgExpanded(false);
                NewChatActivity activity = NewChatActivity.this;
                KeyboardUtil.showSoftInput(activity, activity.quickMsgMoreText);
            }
        });
    }

    /**
     * The call message is looked up once and captured, so the task sees state changes made on that
     * same object until it fires.
     */
    private void startCallTimeoutTimer() {
        ChatMessage callMessage = chatAdapter.getMessageByMsgId(callMessageId);
        callTimeoutTimer = new Timer();
        callTimeoutTask = new TimerTask() {
            // Runs on the Timer's own thread, so it only posts messages to uiHandler and never
            // touches views.
            @Override
            public void run() {
                if (!StringUtils2.isEmpty(NewChatActivity.callMessageId) && !StringUtils2.isEmpty(callMessage.getMsgID())) {
                    ChatMessage message = callMessage;
                    if (message != null) {
                        // A message addressed to the chat partner is the outgoing side and reacts
                        // in states 13 or 20. Any other message reacts only in state 12.
                        if (message.getToUserid() != null && callMessage.getToUserid().equals(NewChatActivity.chatUserId)) {
                            if (callMessage.getState() == 13 || callMessage.getState() == 20) {
                                AppLogs.log("Robin", "\u4e3b\u53eb\u5f00\u59cb\u4e3b\u52a8\u8d85\u65f6\uff1a");
                                // 11 is the outgoing-side timeout message; 12 below is the
                                // incoming side.
                                NewChatActivity.this.uiHandler.sendEmptyMessage(11);
                            }
                        } else if (callMessage.getState() == 12) {
                            AppLogs.log("Robin", "\u88ab\u53eb\u5f00\u59cb\u4e3b\u52a8\u8d85\u65f6\uff1a");
                            NewChatActivity.this.uiHandler.sendEmptyMessage(12);
                        }
                    }
                }
            }
        };
        // Nothing is scheduled without a call message that has a recipient, so the task then never
        // runs.
        if (!StringUtils2.isEmpty(callMessageId) && callMessage != null && callMessage.getToUserid() != null) {
            // Calls to the chat partner time out after 67 s, calls from them after 60 s
            if (callMessage.getToUserid() != null && callMessage.getToUserid().equals(chatUserId)) {
                callTimeoutTimer.schedule(callTimeoutTask, 67000L);
            } else {
                callTimeoutTimer.schedule(callTimeoutTask, 60000L);
            }
        }
    }

    /**
     * Vertical variant of the quick-message list, backed by verticalQuickMessages. Clicks go
     * through the same sendQuickMessage path as the horizontal row.
     */
    private void initQuickMsgVertical() {
        quickMsgVerticalAdapter = new QuickMsgAdapter(verticalQuickMessages);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(1);
        quickMsgVerticalRecyclerView.setLayoutManager(manager);
        quickMsgVerticalRecyclerView.setAdapter(quickMsgVerticalAdapter);
        quickMsgVerticalRecyclerView.setVisibility(View.VISIBLE);
        quickMsgVerticalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MatchQuickMessageBean bean = (MatchQuickMessageBean) adapter.getData().get(position);
                Logger.debug("NewChatActivity", "bean:" + bean.value);
                NewChatActivity.this.sendQuickMessage(bean);
            }
        });
    }

    private void handleCallClick() {
        // The flag is keyed by both the current user and the chat partner and defaults to "0". The
        // first click stores "1" and hides the red point, so this happens once per pair.
        if ("0".equals(PreferenceHelper.getInstance()
                .getString("chat_KEY_CHAT_BOTTOM_POINT_CALL_" + UserManager.getInstance().getUserId() + "_" + chatUserId, "0"))) {
            PreferenceHelper.getInstance()
                    .putString("chat_KEY_CHAT_BOTTOM_POINT_CALL_" + UserManager.getInstance().getUserId() + "_" + chatUserId,
                    "1");
            hideCallRedPoint();
        }
        // Runs after the red-point flag is stored, so the point stays cleared even when the call
        // is refused here.
        if (CommonUtils.isRestricted("2")) {
            return;
        }
        prepareCall();
        // Nothing below runs unless this check on callMessageId passes. The hints are cleared
        // before the new call starts.
        if (StringUtils2.isEmpty(callMessageId)) {
            callHintText.clearAnimation();
            callHintText.setVisibility(View.GONE);
            callStatusText.clearAnimation();
            callStatusText.setVisibility(View.GONE);
            // Blocks the button for 1000 ms, so a quick second tap cannot start another call.
            callButton.setEnabled(false);
            callButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewChatActivity.this.callButton.setEnabled(true);
                }
            }, 1000L);
            startCall();
            // The status update is skipped when enterType is 1 and in system chats.
            if (enterType != 1 && !isSystemChat) {
                chatDao.updateStatus(chatUserId, 0);
            }
        }
    }

    /**
     * maxInputBytes is the configured "other" word limit doubled, e.g. a limit of 200 gives 400.
     * With no config, or a result of zero or below, it falls back to 400.
     */
    private void initWordLimit() {
        int defaultLimit = 400;
        maxInputBytes = 400;
        if (ApplicationBase.getAppConfig().getWord_limit() != null) {
            maxInputBytes = StringUtils2.parseInt(ApplicationBase.getAppConfig().getWord_limit().getOther()) * 2;
        }
        int limit = maxInputBytes;
        maxInputBytes = limit > 0 ? limit : defaultLimit;
    }

    /**
     * Stored value "1" opens the album launcher straight away; anything else, including no value,
     * shows a two-item picture/video dialog.
     */
    private void showPictureOrVideoPicker() {
        if ("1".equals(PreferenceHelper.getInstance().getString("common_KEY_CHAT_NEW_IMAGE_PICKER"))) {
            VideoConfig config = VideoConfigManager.getInstance().getVideoConfig();
            UserInfo info = this.userInfo;
            if (info != null) {
                // Video support and duration come from the partner's profile when it is loaded;
                // otherwise the config is used as returned.
                config.setSupport_video(info.getSupport_video());
                config.setTime_video(this.userInfo.getTime_video());
            }
            // Kept equal to the request code passed to openAlbum, so the result can be matched to
            // this launch.
            pickRequestCode = 188;
            AlbumLauncher.openAlbum(this, "3", true, config, true, 188);
            return;
        }
        ArrayList<TipsItem> list = new ArrayList<>();
        list.add(new TipsItem(1, "\u56fe\u7247", R.drawable.voice_picture_icon, 1));
        list.add(new TipsItem(2, "\u5c0f\u89c6\u9891",
                R.drawable.voice_video_icon, 1));
        DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
        dialog.setItems(list);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                TipsItem itemAtPosition = (TipsItem) parent.getItemAtPosition(position);
                if (itemAtPosition != null) {
                    int itemId = itemAtPosition.getId();
                    // Item id 1 opens the image picker and id 2 records video; other ids do
                    // nothing.
                    if (itemId != 1) {
                        if (itemId == 2) {
                            if (Build.VERSION.SDK_INT > 22) {
                                // The three permissions are passed as one dash-joined string. If
                                // any is missing, the permission screen opens and recording does
                                // not start on this tap.
                                if (!PermissionUtils.hasPermissions(NewChatActivity.this,
                                        "android.permission.CAMERA-android.permission.RECORD_AUDIO-android.permission.WRITE_EXTERNAL_STORAGE")) {
                                    ARouter.getInstance().build("/app/PermissionsActivity")
                                            .withString("KEY_PERMISSION",
                                            "android.permission.CAMERA-android.permission.RECORD_AUDIO-android.permission.WRITE_EXTERNAL_STORAGE")
                                            .navigation();
                                    return;
                                }
                                // Recording needs both camera and microphone granted (0 is
                                // PERMISSION_GRANTED); otherwise they are requested with request
                                // code 2, the same value as PERMISSION_REQUEST_CODE.
                                if (PermissionChecker2.checkSelfPermission(NewChatActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                                        && PermissionChecker2.checkSelfPermission(NewChatActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    NewChatActivity.this.startSmallVideoIfAllowed();
                                } else {
                                    PermissionChecker2.requestPermissions(NewChatActivity.this,
                                            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                                            2);
                                }
                            } else {
                                NewChatActivity.this.startSmallVideoIfAllowed();
                            }
                        }
                    } else {
                        NewChatActivity.this.onCameraClick();
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
    }

    /**
     * Binds the title bar's child views to fields. Must run before anything that uses the avatar,
     * red-point, CP or boom-light views.
     */
    private void initTitleBar() {
        subtitleTextView = subtitleText = tvTitleFriendly = friendlyTitleText = titleBar.getTv_title_friendly();
        titlePointText = subtitleView = titleBar.getTextViewPoint();
        bannerLayout = layoutCenter = titleBar.getLayoutCenter();
        imageLeftUserAvatar = leftAvatarImage = titleBar.getImageLeftUserAvatarImage();
        giftIcon = rightAvatarImage = titleBar.getImageRightUserAvatarImage();
        cancelImageView = enteringImage = titleBar.getIvEntering();
        bannerContainer = enteringLayout = titleBar.getFlEntering();
        friendlyText = friendValueText = titleBar.getTextFriendValue();
        lastOnlineText = onlineTimeText = titleBar.getOnlineTimeTv();
        rightRedPointImage = titleBar.getIvRightRedPoint();
        idleAnimView = boomLightImage = titleBar.getIvBoomLight();
        kickAnimView = boomLightDownImage = titleBar.getIvBoomLightDown();
        cpInfoView = cpCenterLayout = titleBar.getLayoutCenterCp();
        cpLevelIcon = cpHeartImage = titleBar.getImageHeartCp();
        cpLevelDescText = cpLevelInfoText = titleBar.getTvCpLevelInfo();
        cpLevelContainer = heartCpLayout = titleBar.getFlHeartCp();
        cpValueText = titleBar.getTvCpValue();
        cpValueLayout = titleBar.getLayoutCpValue();
        cpValueLabel = cpValueDescText = titleBar.getTvCpValueDesc();
        headerView = friendlyNewLayout = titleBar.getRlFriendlyNew();
        tvTitleFriendlyExt = friendlyExtText = titleBar.getTvTitleFriendlyExt();
        tvTitleFriendlyNew = friendlyNewText = titleBar.getTvTitleFriendlyNew();
        titleBar.getImageLeftReturn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // interceptBack may consume the click; then the screen stays open and the call
                // status is kept.
                if (NewChatActivity.this.interceptBack()) {
                    return;
                }
                NewChatActivity.this.callStatusText.clearAnimation();
                NewChatActivity.this.callStatusText.setVisibility(View.GONE);
                NewChatActivity.this.finish();
            }
        });
        titleBar.getImageRightMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings open only once the partner's profile is loaded; before that the click
                // does nothing.
                if (NewChatActivity.this.userInfo != null) {
                    Intent intent = new Intent(NewChatActivity.this, ChatSettingActivity.class);
                    ChatSettingActivity.IntentBean bean = new ChatSettingActivity.IntentBean();
                    bean.setUserid(StringUtils2.nullToEmpty(NewChatActivity.this.userInfo.getUserid()));
                    bean.setNickname(StringUtils2.nullToEmpty(NewChatActivity.this.userInfo.getNickname()));
                    bean.setAvatar(StringUtils2.nullToEmpty(NewChatActivity.this.userInfo.getAvatar()));
                    bean.setIsfollowed(StringUtils2.nullToEmpty(NewChatActivity.this.userInfo.getIsfollowed()));
                    bean.setAvatar_verify(StringUtils2.nullToEmpty(NewChatActivity.this.userInfo.getAvatar_verify()));
                    bean.setRemark(StringUtils2.nullToEmpty(NewChatActivity.this.userInfo.getRemark()));
                    bean.setIntimacyConf(NewChatActivity.this.userInfo.getIntimacy_conf());
                    bean.setOnlineTime(NewChatActivity.this.onlineTime);
                    intent.putExtra("KEY_CHATSETTING", bean);
                    NewChatActivity.this.startActivity(intent);
                    // Opening settings while the red point is visible records it as clicked, so it
                    // stays hidden afterwards.
                    if (NewChatActivity.this.rightRedPointImage != null && NewChatActivity.this.rightRedPointImage.getVisibility() == View.VISIBLE) {
                        PreferenceHelper.getInstance().putBoolean("common_KEY_CHAT_RED_POINT_IS_CLICK", true);
                        NewChatActivity.this.hideRedPoint();
                    }
                }
            }
        });
        onlineTimeText.setOnClickListener(view -> checkNoHeartClick());
        friendlyNewLayout.setOnClickListener(view -> checkNoHeartClick());
    }

    /**
     * Returns while a previous free request is marked running. Without a network it shows a toast
     * and sends nothing.
     */
    private void requestFree() {
        if (freeRequestRunning) {
            return;
        }
        if (!NetworkHelper.isConnected(this)) {
            ToastUtil.show(getString(R.string.http_network_error));
            return;
        }
        sendCallRequest("free", chatUserId);
    }

    /**
     * Restores cached extras onto the loaded profile. Each field is parsed only when its stored
     * text is non-empty and not the literal "null", and values already on userInfo are kept
     * otherwise.
     */
    private void loadUserCacheExt() {
        if (userInfo == null) {
            return;
        }
        UserCacheExtEntity entity = CacheSetup.getInstance().getUserCacheExt(userInfo.getUserid());
        if (entity == null) {
            return;
        }
        GsonParse parser = new GsonParse();
        if (TextHelper.isNotEmpty(entity.getBoom_light_data()) && !"null".equals(entity.getBoom_light_data())) {
            userInfo.setLight_info(parser.fromJson(entity.getBoom_light_data(), LightInfo.class));
            // The boom light is refreshed only when cached light data was applied.
            updateBoomLight();
        }
        if (TextHelper.isNotEmpty(entity.getUnReceiveData()) && !"null".equals(entity.getUnReceiveData())) {
            userInfo.setUnreceived_config(parser.fromJson(entity.getUnReceiveData(), UnReceivedConfig.class));
        }
        if (TextHelper.isNotEmpty(entity.getHehunInfo()) && !"null".equals(entity.getHehunInfo())) {
            userInfo.setHehun_info(parser.fromJson(entity.getHehunInfo(), UserFitDegreeBean.class));
        }
    }

    private void cancelVibrate() {
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Shares this chat to the user's family 600 ms after start when the intent carries
     * "shareBody".
     */
    private void handleShareBody() {
        shareBody = getIntent().getStringExtra("shareBody");
        if (!TextUtils.isEmpty(shareBody)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(NewChatActivity.this.shareBody)) {
                        // Cleared before sharing, so the delayed task shares only once. Nothing is
                        // shared without a presenter or when the user has no family.
                        NewChatActivity.this.shareBody = "";
                        if (NewChatActivity.this.familyPresenter != null && ApplicationBase.getMyUserInfo().getFamily() != null) {
                            NewChatActivity.this.familyPresenter.shareToFamily(ApplicationBase.getMyUserInfo().getFamily().getId(), NewChatActivity.chatUserId);
                        }
                    }
                }
            }, 600L);
        }
    }

    /**
     * The mask is shown only when showMask is set. The input mode is switched to 1 before the
     * keyboard is hidden and the panel marked open.
     */
    private void hideKeyboardAndShowPanel() {
        if (showMask) {
            maskView.setVisibility(View.VISIBLE);
        }
        setInputMode(1);
        KeyboardUtil.hideSoftInput(this, inputEditText);
        showBottomPanel();
        inputIconImage.setVisibility(View.GONE);
        setPanelOpen(true);
    }

    // True when any message in the list has a comm type other than 19
    private boolean hasNonSystemMessage() {
        ChatMessageAdapter adapter = chatAdapter;
        boolean found = false;
        if (adapter != null && adapter.getMessageList() != null && chatAdapter.getMessageList().size() > 0) {
            for (int index = chatAdapter.getMessageList().size() - 1; index >= 0; index--) {
                if (19 != chatAdapter.getMessageList().get(index).getCommType()) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Light info on the profile shows the looping animation and makes it clickable. Without it
     * both boom-light images are hidden.
     */
    private void updateBoomLight() {
        UserInfo info = this.userInfo;
        if (info == null) {
            return;
        }
        if (info.getLight_info() != null) {
            boomLightImage.setInterceptDetachedFromWindow(true);
            boomLightImage.setLoops(-1);
            SvgaResourceManager.getInstance().load(this, boomLightImage, "boom/bt_baodeng_s.svga", null);
            boomLightImage.setVisibility(View.VISIBLE);
            boomLightImage.setOnClickListener(view -> playKickAnimation());
        } else {
            boomLightImage.setVisibility(View.GONE);
            boomLightDownImage.setVisibility(View.GONE);
        }
    }
    /**
     * Static, so one value is shared by every instance. When it is empty, ensureRoomLoaded plays
     * pending gifts.
     */
    public static String activeCallMessageId = "";
    private int listItemsHeight;
    private ChatMessage selectedMessage;
    private MediaHelper chatHelper;
    private ChatUnreadDao unreadDao;
    /**
     * 头像。
     */
    private ImageView avatarImage;
    private ImageView extraImageView;
    /**
     * Distance text with "<", ">" and "km" stripped before being written to the recent-message
     * row.
     */
    private String distanceValue = "0km";

    // ===== 聊天模式 =====
    private int chatMode = 0;
    /**
     * Records the first time each message id was cached (see cacheMessageTime).
     */
    private MessageTimeCache chatDraftHelper = new MessageTimeCache();
    private String chatTag;

    private boolean hasLoveTreeActImg() {
        if (userInfo != null && userInfo.getLove_tree() != null && !StringUtils2.isBlank(userInfo.getLove_tree().getAct_img())) {
            return true;
        }
        return false;
    }

    /**
     * 刷新底部输入区域
     */
    private void refreshBottomInputView() {
        if (bottomInputView != null) {
            bottomInputView.refreshGiftView(7);
        }
        updateBottomRedPoints();
    }

    final boolean isNoHeartBox() {
        // A null profile counts as having a heart box.
        return null != userInfo && "1".equals(userInfo.getNo_heart_box());
    }

    /**
     * 更新底部功能按钮的红点
     */
    private void updateBottomRedPoints() {
        final AfterBean.PrivateChatIconStatusList iconStatus = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (iconStatus != null) {
            // The updates are posted to the input view's queue, so they run on the UI thread after
            // pending layout. If the icon status list is null, no red point changes.
            bottomInputView.post(new Runnable() {
                @Override
                public void run() {
                    // 视频红点
                    if (iconStatus.getVideo() != null && "1".equals(iconStatus.getVideo().getIs_redpoint())
                            && userInfo != null && "1".equals(userInfo.getVideo_redpoint())) {
                        // The video red-point key is per current user and per chat partner. The
                        // emoji and gallery keys are per current user only. A stored "1" means
                        // already seen and hides the point, while the default "0" shows it.
                        String red_point_show_time = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_CALL_" + UserManager.getInstance().getUserid() + "_" + chatUserId, "0");
                        bottomInputView.updateRedPoint(1, !"1".equals(red_point_show_time));
                    }
                    // 表情红点
                    if (iconStatus.getExpression() != null && "1".equals(iconStatus.getExpression().getIs_redpoint())) {
                        String red_point_show_time = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserid(), "0");
                        bottomInputView.updateRedPoint(3, !"1".equals(red_point_show_time));
                    }
                    // 相册红点
                    if (iconStatus.getPic() != null && "1".equals(iconStatus.getPic().getIs_redpoint())) {
                        String red_point_show_time = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserid(), "0");
                        bottomInputView.updateRedPoint(2, !"1".equals(red_point_show_time));
                    }
                    // 礼物图标
                    String red_point_show_time = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON" + UserManager.getInstance().getUserid(), "");
                    if (StringUtils2.isNotBlank(red_point_show_time)) {
                        bottomInputView.updateIcon(red_point_show_time, 0, true);
                    } else {
                        bottomInputView.updateIcon("", 0, false);
                    }
                    bottomInputView.updateFont(4, ChatBottomHelper.formatGiftLabel("0", getCpInfo() != null ? "cp" : ""));
                }
            });
        }
    }

    /**
     * 置顶消息中是否已有相同内容
     */
    private boolean isTopMessageExists() {
        NewchatTopMessage message = buildNoticeTopMessage();
        // The current top message body is treated as empty when null. Stored top messages with a
        // null body or a null entry never match.
        for (NewchatTopMessage topMessage : TopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getTopMessages(chatUserId)) {
            if (topMessage != null && StringUtils2.nullToEmpty(message.getBody()).equals(topMessage.getBody())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据资料卡的显示情况调整列表头部高度
     */
    private boolean checkInfoCardHeader() {
        // This runs only when the server enables the info card. Otherwise the header height is
        // left unchanged and false is returned.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_chat_info_card())) {
            // The short-conversation case needs 1 to 5 messages, with the first one a tip message.
            // The header then fits the info card instead of centring the messages.
            if (ListUtils.isNotEmpty(chatAdapter.getMessages()) && chatAdapter.getMessages().size() > 0 && chatAdapter.getMessages().size() <= 5
                    && ChatMessageUtils.isTipMessage(chatAdapter.getMessages().get(0))) {
                listItemLayoutParams.height = 0;
                RelativeLayout layout = chatInfoCardLayout;
                if (layout != null && layout.getVisibility() == View.VISIBLE && chatInfoCardLayout.getAlpha() != 0.0F) {
                    // The header height is the card height plus 2 dp, but only while the card is
                    // visible and not fully transparent. Otherwise it stays 0.
                    listItemLayoutParams.height = chatInfoCardLayout.getHeight() + ScreenUtils.dp2px(this, 2);
                }
                return true;
            }
            // The header fills half of the space left below the date row. For example, a 1000 px
            // list with a 40 px date row gives a 480 px header.
            listItemLayoutParams.height = (messageListView.getHeight() - dateItemHeight) / 2;
        }
        return false;
    }

    private boolean isRedHeartIconShown() {
        // When the key was never written, the default "1" means the red heart icon is shown.
        return "1".equals(PreferenceHelper.getInstance().getString("common_key_redheart_icon_" + UserManager.getInstance().getUserid(), "1"));
    }

    /**
     * 保存 CP 基本信息到本地
     */
    private void saveCpInfo() {
        if (userInfo == null) {
            return;
        }
        if (userInfo.getCp_info() != null) {
            // The CP partner ID is stored per current user. The CP info JSON uses one shared key,
            // so it always holds the last partner that had CP info.
            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_CP_USER_ID" + UserManager.getInstance().getUserid(), userInfo.getUserid());
            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_CP_INFO", new GsonParse().toJson(userInfo.getCp_info()));
            refreshMessages(false);
        } else {
            String originCpUserId = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_CP_USER_ID" + UserManager.getInstance().getUserid(), "");
            // Stored CP data is cleared only when it belongs to this chat partner. A different
            // partner's data is kept.
            if (StringUtils2.isNotBlank(originCpUserId) && originCpUserId.equals(userInfo.getUserid())) {
                PreferenceHelper.getInstance().putString("chat_KEY_CHAT_CP_USER_ID" + UserManager.getInstance().getUserid(), "");
                PreferenceHelper.getInstance().putString("chat_KEY_CHAT_CP_INFO", "");
            }
            // Messages are refreshed when CP info is gained, or when it is lost while the screen
            // is in CP mode.
            if (cpMode) {
                refreshMessages(false);
            }
        }
        updateCpCard();
    }

    /**
     * 是否处于最顶层
     *
     * @return
     */
    private boolean isTopActivity() {
        ActivityManager manager = (ActivityManager) getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        // Reads only the single top task. The check matches any class whose name contains
        // "NewChatActivity".
        String className = runningTaskInfos.get(0).topActivity.getClassName();
        return className.contains("NewChatActivity");
    }

    /**
     * 存储一些扩展信息
     */
    private void saveUserCacheExt() {
        if (userInfo == null) return;

        int flag = 0;
        GsonParse gson = new GsonParse();
        UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(userInfo.getUserid());
        if (userCacheExtEntity == null) {
            userCacheExtEntity = new UserCacheExtEntity();
        }
        // Each cached field is compared with the current profile value. Sub-objects are compared
        // as JSON, and a null cached value counts as empty.
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getFriendly_icon_show_degrees()).equals(userInfo.getFriendly_icon_show_degrees())) {
            userCacheExtEntity.setFriendly_icon_show_degrees(userInfo.getFriendly_icon_show_degrees());
            flag = 1;
        }
        String lightData = gson.toJson(userInfo.getLight_info());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getBoom_light_data()).equals(lightData)) {
            userCacheExtEntity.setBoom_light_data(lightData);
            flag = 1;
        }
        String unReceiveData = gson.toJson(userInfo.getUnreceived_config());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getUnReceiveData()).equals(unReceiveData)) {
            userCacheExtEntity.setUnReceiveData(unReceiveData);
            flag = 1;
        }
        String hehunInfo = gson.toJson(userInfo.getHehun_info());
        if (!StringUtils2.nullToEmpty(userCacheExtEntity.getHehunInfo()).equals(hehunInfo)) {
            userCacheExtEntity.setHehunInfo(hehunInfo);
            flag = 1;
        }
        // The cache entry is written only when at least one field differed. A missing entry is
        // created only on that path.
        if (flag == 1) {
            CacheSetup.getInstance().saveUserCacheExt(userInfo.getUserid(), userCacheExtEntity);
        }
    }

    private void refreshMessageOrder() {
        if (CollectionUtils.isNotEmpty(chatAdapter.getMessages())) {
            // In H mode, entering from a push for a user who already has a record skips loading
            // older messages and only closes the loading state.
            if (CommonUtils.isUseHMode() && isEnterFromPush && ChatRecordManager.getInstance().hasRecord(getTargetUserId())) {
                messageListView.finishLoading();
                return;
            }
            ChatMessage message = chatAdapter.getMessages().get(0);
            // With history entry enabled, a leading tip message is not a real database row. The
            // next message is used as the anchor, if there is one.
            if (isChatHistoryEnter() && ChatMessageUtils.isTipMessage(message)
                    && chatAdapter.getMessages().size() >= 2) {
                // 排除提示消息条目
                message = chatAdapter.getMessages().get(1);
            }
            if (CommonUtils.isUseHMode()) {
                updateServerIdFlag(message);
            }
            // A message with no database ID is looked up by its message ID. If it is not stored,
            // the load ends, because there is no anchor to query from.
            if (message.getDbLongId() <= 0) {
                Logger.info("NewChatActivity", "消息排序", "数据库ID 没有");
                ChatMessage storedMessage = getChatDao().findByMsgId(message.getMsgID());
                if (storedMessage == null) {
                    messageListView.finishLoading();
                    return;
                } else {
                    searchLongId = storedMessage.getDbLongId();
                }
            } else {
                searchLongId = message.getDbLongId();
            }
            Logger.info("NewChatActivity", "消息排序", "searchLongId：" + searchLongId);
            // Only runs after searchLongId has been set from the first real message, so earlier
            // messages are fetched relative to it.
            loadMessagesBefore();
        } else {
            messageListView.finishLoading();
        }
    }

    private boolean isChatHistoryEnter() {
        return "1".equals(ApplicationBase.getAfterBean().getChat_history_enter());
    }

    private void openCpLevelTag() {
        if (getCpInfo() == null) {
            return;
        }
        if (StringUtils2.isEmpty(getCpInfo().getCp_level_tag())) {
            return;
        }

        DeepLinkHandler.handleUrl(getCpInfo().getCp_level_tag(), this);
        // The slide transition is applied right after the deep link starts its screen.
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
    }

    /**
     * 隐藏语音提示
     */
    private void hideWaveTip() {
        callStatusText.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(NewChatActivity.this, R.anim.wavetip_in);
        callStatusText.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both tip texts are hidden only after the exit animation finishes, so the
                // animation stays visible while it runs.
                callStatusText.setVisibility(View.GONE);
                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void openGameList() {
        Intent intent = new Intent(NewChatActivity.this, GameListActivity.class);
        startActivity(intent);
    }

    private void showWaveTip() {
        callHintText.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(NewChatActivity.this, R.anim.wavetip_int_no_tdismiss);
        // Fill-after keeps the hint in the animation's end state instead of snapping back.
        animation.setFillAfter(true);
        callHintText.startAnimation(animation);
    }

    /**
     * 打开礼物商店
     */
    private void openGiftShop() {
        // A show type of 0 opens the gift shop activity, and 1 opens the in-chat panel. Any other
        // value does nothing.
        int showType = StringUtil.parseInt(AppConfig.getString("gift_list_show_type", "0"));
        if (showType == 0) {
            Intent intent = new Intent(NewChatActivity.this, GiftShopActivity.class);
            intent.putExtra("userId", chatUserId);
            intent.putExtra("index", 1);
            startActivity(intent);
        } else if (showType == 1) {
            showGiftFragment();
        }
    }

    /**
     * 点击相册按钮，清除红点
     */
    private void clearGalleryRedPoint() {
        String isshowred = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserid(), "0");
        // Only the default "0" is changed to "1", marking the gallery red point as seen. Any other
        // stored value is left as is.
        if ("0".equals(isshowred)) {
            PreferenceHelper.getInstance().saveString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserid(), "1");
        }
        showPicturePopTips();
    }

    private boolean checkNoHeartClick() {
        if (isNoHeartBox()) {
            // The stored link key joins the current user ID and the chat partner ID with no
            // separator. A blank value means the click is not consumed.
            String NoHeart = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TAG" + UserManager.getInstance().getUserid() + getChatUserId(), "");
            if (StringUtils2.isNotBlank(NoHeart)) {
                DeepLinkHandler.handleUrl(NoHeart, this);
                return true;
            }
        }
        return false;
    }

    final void reloadMessages() {
        showFunctionPanel(true);
    }

    private void loadChatBall() {
        if (!isChatKitValid()) {
            chatBallView.setVisibility(View.GONE);
            return;
        }
        // The chat ball stays hidden while speakButton is visible, so the two never show together.
        if (speakButton.getVisibility() == View.VISIBLE) {
            chatBallView.setVisibility(View.GONE);
            return;
        }
        chatBallView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        chatBallView.setVisibility(View.VISIBLE);
        chatBallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
                if (userCacheExtEntity == null) {
                    return;
                }
                // Invitations need a cached entry with a positive chat kit time. Otherwise the
                // click is ignored.
                if (userCacheExtEntity.getChatKitCtime() <= 0) {
                    return;
                }
                chatPresenter.showInviteDialog(chatUserId, userCacheExtEntity.getDiffer());
            }
        });
        SvgaResourceManager.getInstance().playSvgaAsync(this, "chat_ball", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                Logger.info("NewChatActivity", "onComplete");
                chatBallView.setVideoItem(videoItem);
                // Shows frame 0 and starts playback once parsing completes. On parse error the
                // view stays visible with no animation.
                chatBallView.stepToFrame(0, true);
            }

            @Override
            public void onError() {
                Logger.info("NewChatActivity", "onError");
            }
        });
    }

    private void startVoiceCall() {
        fromCallFlag = false;
        lastMessage = null;
        boolean allow = false;
        // In call mode, the call proceeds only if startMatch succeeds. Otherwise, it proceeds only
        // if the audio recording permission check passes. When allow is false, no UI or database
        // change is made.
        if (isCallMode) {
            allow = WeihuaInterface.startMatch(userInfo.getUserid(), "");
        } else {
            allow = checkRecordAudioPermission();
        }
        if (allow) {
            callButton.clearAnimation();
            callButton.setVisibility(View.VISIBLE);
            // The call record ID is the current user ID followed directly by the current time in
            // milliseconds, with no separator. For example, user "42" at 1234 ms gives "421234".
            // The same value is passed as the message ID of the call log entry created next.
            activeCallMessageId = currentUserId + String.valueOf(System.currentTimeMillis());
            ChatMessage message = ChatLogReporter.createMessage(currentUserId, NewChatActivity.chatUserId, ApplicationBase.userInfo.getNickname(), activeCallMessageId, "一对一语音", 3, "", 0L, 13, "receiver");

            recordButton.setImageResource(R.drawable.ms_lt_voice_no);
            recordButton.setOnTouchListener(null);
            callButton.setText("结束");
            callButton.setBackgroundResource(R.drawable.endcall_button_bg);
            callButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the busy check reports a call in progress, the tap is dropped before
                    // the button is disabled, so nothing is ended.
                    if (CommonUtils.isCallBusyWithTip("2")) {
                        return;
                    }
                    if (v.getId() == R.id.btn_call) {
                        callButton.setEnabled(false);
                        // The end-call button is disabled for 1000 ms after a tap. This stops a
                        // quick second tap from calling endCall and finishVoiceCall again.
                        callButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callButton.setEnabled(true);
                            }
                        }, 1000L);
                        WeihuaInterface.endCall(1);
                        finishVoiceCall(13);
                        if (isCallMode) {
                            ActivityReporter.report("");
                            exitChatMode();
                        }
                    }
                }
            });
            // The room flag is reset only outside chat mode 1 and outside call mode.
            if (chatMode != 1 && !isCallMode) {
                unreadDao.updateRoomFlag(NewChatActivity.chatUserId, 0);
            }
            // The call message is written to the chat table and the recent-message list before it
            // is appended to the adapter. The list refresh then shows a row that already has a
            // stored copy.
            chatDao.insert(message);
            getRecentMessageDao().saveRecentMessage(CommonUtils.toRecentMessage(message, false));
            chatAdapter.getMessages().add(message);
            refreshChatAdapter(chatAdapter);
            scrollListToTail(true);
        }
    }

    private void recycleBlurredAvatar() {
        // A bitmap is recycled only once. The image view is cleared afterwards, so it never draws
        // the recycled bitmap.
        if (null != this.avatarBitmap && !this.avatarBitmap.isRecycled()) {
            this.avatarBitmap.recycle();
            Logger.info("NewChatActivity", "recycleFastBluredAvatar 释放");
        } else {
            Logger.info("NewChatActivity", "recycleFastBluredAvatar 不需要释放");
        }

        this.avatarBitmap = null;
        if (null != this.avatarImage) {
            this.avatarImage.setImageDrawable(null);
            this.avatarImage.setImageBitmap(null);
        }
    }

    private void goneView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }
    private TextView nicknameText;
    private RecyclerView recyclerView2;
    private TextView inputView;

    private void subscribeEventBus() {
        eventMsgObservable = EventBus2.getInstance().register(NewChatActivity.class.getName());
        eventMsgObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                // Events arrive on the bus tag named after this class; the type code picks the
                // action, and unknown codes are ignored.
                switch (eventMsg.getType()) {
                    case 2:
                        if (!(eventMsg.getMsg() instanceof ChatMessage)) return;
                        ChatMessage updatedMsg = (ChatMessage) eventMsg.getMsg();
                        if (updatedMsg != null && chatAdapter != null && chatAdapter.getMessages() != null) {
                            for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
                                ChatMessage msg = chatAdapter.getMessages().get(i);
                                // Messages with an empty ID are never matched. The loop keeps
                                // going after a hit, so every entry with the same ID is swapped
                                // for the updated message and the list is redrawn each time.
                                if (!TextUtils.isEmpty(msg.getMsgID()) && msg.getMsgID().equals(updatedMsg.getMsgID())) {
                                    chatAdapter.getMessages().remove(i);
                                    chatAdapter.getMessages().add(i, updatedMsg);
                                    chatAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    case 1:
                        if (eventMsg.getMsg() instanceof String) {
                            String msgStr = (String) eventMsg.getMsg();
                            // A non-empty String payload names the chat whose history should
                            // reload; events for other users are dropped. An empty payload, or one
                            // that is not a String, reloads whichever chat is open.
                            if (StringUtil.isNotEmpty(msgStr) && !msgStr.equals(getTargetUserId())) {
                                return;
                            }
                        }
                        lastActionTime = System.currentTimeMillis();
                        // Resets the search anchor so the reload starts from the newest messages.
                        searchLongId = -1;
                        try {
                            // In H mode the list is emptied before the reload begins, so stale
                            // rows do not show while loading. A failure here is logged and the
                            // reload still runs.
                            if (CommonUtils.isUseHMode()) {
                                chatAdapter.getMessages().clear();
                                refreshChatAdapter(chatAdapter);
                            }
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }

                        // History is loaded on the io scheduler and delivered on the main thread,
                        // because the adapter and list view may only be touched from the UI
                        // thread.
                        Observable.create(new ObservableOnSubscribe<ChatMessageListData>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<ChatMessageListData> emitter) {
                                if (CommonUtils.isUseHMode()) {
                                    if (hasServerId) {
                                        hasServerId = false;
                                        searchLongId = -1;
                                    }

                                    isEnterFromPush = false;
                                }

                                emitter.onNext(loadPreviousMessages());
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ChatMessageListData>() {
                                    @Override
                                    public void accept(ChatMessageListData chatMessageListData) {
                                        if (chatMessageListData == null) return;
                                        LinkedList<ChatMessage> messages = chatMessageListData.getMessages();
                                        insertInfoCard(messages, chatMessageListData.getOriginalSize(), true, chatMessageListData.getNetSize());
                                        // The loaded page replaces the adapter's contents
                                        // completely rather than being appended.
                                        chatAdapter.getMessages().clear();
                                        chatAdapter.getMessages().addAll(messages);
                                        refreshChatAdapter(chatAdapter);
                                        // Cleared only when a result arrives, so a null result
                                        // leaves the loading flag as it was.
                                        isLoadingHistory = false;
                                        try {
                                            if (CommonUtils.isUseHMode()) {
                                                int headerOffset = messageListView.getHeaderViewsCount();
                                                int loadCount = messages.size();
                                                int lastPosition = messageListView.getFirstVisiblePosition();
                                                // The offset is read before the second refresh
                                                // changes the rows.
                                                int cellTop = getListOffsetTop(lastPosition, loadCount);
                                                refreshChatAdapter(chatAdapter);
                                                // This keeps the row that follows the loaded block
                                                // at its old offset. For example, with 1 header and
                                                // 20 loaded messages, position 21 is placed at
                                                // cellTop.
                                                messageListView.setSelectionFromTop(loadCount + headerOffset, cellTop);
                                                Logger.log("NewChatActivity", "scollListToTail_getChatMessageBeforeList__setSelectionFromTop");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        break;
                    case 3:
                        showRetractDialog("消息已撤回");
                        break;
                    case 4:
                        clearChatHistory();
                        break;
                    case 5:
                        // During a call in chat mode, an invite needs either the retry permission
                        // or VIP status. Otherwise the toast reports how many call minutes unlock
                        // it. Outside that mode the invite is always sent.
                        if (isCallMode && UserConstants.getchatMode()) {
                            if (canRetryCall || isVipUser) {
                                fetchInviteAvatarVerify(chatUserId);
                            } else {
                                ToastManager.getInstance(NewChatActivity.this).showToast(NewChatActivity.this, "通话超过" + getUnlockMinutes() + "分钟才能邀请认证");
                            }
                        } else {
                            fetchInviteAvatarVerify(chatUserId);
                        }
                        break;
                    case 6:
                        // Skipped entirely while interception is enabled.
                        if (CommonUtils.isInterceptEnabled()) return;
                        String hideVideoBtnStatus = "";
                        // The follow status is passed through, or an empty string when no user
                        // info is loaded yet.
                        if (userInfo != null && !StringUtil.isEmpty(userInfo.getIsfollowed())) {
                            hideVideoBtnStatus = userInfo.getIsfollowed();
                        }
                        AddBlacklistAsyncTask requestTask = new AddBlacklistAsyncTask(NewChatActivity.this, hideVideoBtnStatus);
                        requestTask.execute(new String[]{chatUserId, ""});
                        break;
                    case 7:
                        if (eventMsg.getMsg() != null && eventMsg.getMsg() instanceof String) {
                            String message = (String) eventMsg.getMsg();
                            if (userInfo != null) {
                                // Ignored when user info or its intimacy config is absent.
                                // Otherwise the String payload is parsed to an int.
                                if (userInfo.getIntimacy_conf() == null) {
                                    return;
                                }
                                userInfo.getIntimacy_conf().setIs_intimacy(String.valueOf(StringUtils2.parseInt(message)));
                            }
                        }
                        break;
                    case 8:
                        if (eventMsg.getMsg() != null && eventMsg.getMsg() instanceof FriendlyBean) {
                            FriendlyBean bean1 = (FriendlyBean) eventMsg.getMsg();
                            // Updates the cached friendliness only when user info is already
                            // loaded.
                            if (bean1 != null && userInfo != null) {
                                userInfo.setFriendly(String.valueOf(StringUtils2.parseInt(bean1.getFriendly())));
                            }
                        }
                        break;
                }
            }
        });
    }

    private void handleChatBoxClick() {
        // The tips dialog is shown at most once. The flag is written as soon as the dialog is
        // shown, whether the user confirms or cancels. After that the chat box opens directly.
        boolean chat_KEY_CHAT_BOX_TIPS_SHOW = "1".equals(PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOX_TIPS_SHOW"));
        if (chat_KEY_CHAT_BOX_TIPS_SHOW) {
            chatPresenter.openChatBox(chatUserId, (ChatMessage) null);
        } else {
            BaseDialog dialog = new ChatBoxTipsDialog(this);
            dialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
                @Override
                public void onConfirm(int taskCode, Object value) {
                    chatPresenter.openChatBox(chatUserId, (ChatMessage) null);
                }

                @Override
                public void onCancel(int taskCode) {

                }
            });
            dialog.show();
            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOX_TIPS_SHOW", "1");
        }
    }

    private void handleSoundTranslateLongClick(ChatMessage chatMessage) {
        // Without translated text there is nothing to copy, forward or hide, so no menu appears.
        if (StringUtil.isEmpty(chatMessage.getSoundTranslateContent())) return;
        // The menu IDs 1 to 3 must match the cases in the click handler below.
        ArrayList<ListDialogBinder.ListDialogBean> dialogBeans = new ArrayList<>(6);
        dialogBeans.add(new ListDialogBinder.ListDialogBean(1, "复制"));
        dialogBeans.add(new ListDialogBinder.ListDialogBean(2, "转发"));
        dialogBeans.add(new ListDialogBinder.ListDialogBean(3, "隐藏"));
        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setListData(dialogBeans);
        dialogs.setOnItemClickListener((view, bean) -> {
            switch (bean.getMenuId()) {
                case 1:
                    //复制
                    DensityUtils.copyText(this, chatMessage.getSoundTranslateContent());
                    break;
                case 2:
                    //转发
                    MessageForwardHelper.forwardText(this, chatMessage.getSoundTranslateContent());
                    break;
                case 3:
                    //隐藏
                    chatMessage.setTranslate(false);
                    chatMessage.setSoundTranslateContent("");
                    refreshChatAdapter(chatAdapter);
                    break;
            }
        });
        dialogs.show();
    }

    private void hideInputMethod(View view) {
        KeyboardUtil.hideSoftInput(this, inputView);
    }

    private void refreshChatPage() {
        // Message state is restored before more messages are loaded.
        updateMessageStates();
        loadMessagesBefore();
    }
    private LinearLayout inputLayout;
    private TextView checkInfoText;
    private TextView titleView;
    private TextView messageInputText; /*搜索时记录的ID*/
    private ImageView                privateImageProgress;
    private View          viewInputBar;

    private ImageView flowerImage5;
    private ImageView flowerImage4;
    public  RelativeLayout           animContainer;
    private ImageView flowerImage3;
    private ImageView flowerImage1;
    private                          FrameLayout redPacketContainer;

    private CountdownTimer chatGameHelper;
    ImageView animationView;
    private                          String currentFragmentTag;
    private String                   pendingUserName;

    private ImageView headerImageView3;

    private FrameLayout frameQuickMsgContainer;
    private UserRelationDao userRelationDao;
    /**
     * A non-empty value means a call is pending, and finish() will ask before closing.
     */
    public static String callPermissionKey = "";
    public static int screenWidth;
    public static int listFooterHeight;
    private LinearLayout headerPlaceholderLayout;
    private LinearLayout bottomPanel;
    String pageFlag = "1";
    private List<MatchQuickMessageBean> quickMessageList = new ArrayList<>();
    private GsonParse gsonParse;
    SimpleTextWatcher inputTextWatcher;
    private boolean keyboardScrollPending;

    /**
     * Binds views, sets up the message list, input panel and listeners, then loads chat data.
     * Several steps read fields assigned earlier in this method.
     */
    private void init() {
        keywordAnimView = (MessageKeywordAnimView) findViewById(R.id.message_keyword_anim_view);

        loveTreeImage = (ImageView) findViewById(R.id.iv_love_tree);
        loveTreeImage.setOnClickListener(this);
        cpCardView = (CardCpView) findViewById(R.id.card_cp_view);

        unReadMsgView = findViewById(R.id.unread_msg_view);

        checkInfoLayout = (LinearLayout) findViewById(R.id.check_info_ll);
        checkInfoText = (TextView) findViewById(R.id.check_info_tv);

        floatGiftView = findViewById(R.id.float_gift);
        floatGiftView.setOnVisibilityListener(this);

        emptyView = findViewById(R.id.view_quick_msg_mask);
        quickMsgGuideView = findViewById(R.id.quickMsgGuideView);
        quickMsgGuideView.setView_quick_msg_mask(emptyView);

        // 快捷消息列表
        recyclerView =  findViewById(R.id.recyclerView_quick_msg);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager2);
        recyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DensityUtils.dp2px(ApplicationBase.instance, 4.0F)));
        // Backed by messageList; beans of type MatchQuickMessageBean render through
        // QuickMsgBinder, registered below.
        quickMessageAdapter = multiTypeAdapter = new MultiTypeAdapter(messageList);
        ItemBinder itemBinder = new QuickMsgBinder();
        itemBinder.setOnItemClickListener(new ItemBinder.OnItemClickListener<MatchQuickMessageBean>() {
            @Override
            public void OnItemClick(View view, MatchQuickMessageBean matchQuickMessageBean) {
                // Taps do nothing while the list is disabled. After a send, the list and the guide
                // are both hidden.
                if (recyclerView.isEnabled()) {
                    sendTextAndClearInput(StringUtils2.nullToEmpty(matchQuickMessageBean.getContent()));
                    setListVisibility(View.GONE);
                    quickMsgGuideView.setVisibility(View.GONE);
                }
            }
        });
        multiTypeAdapter.register(MatchQuickMessageBean.class, itemBinder);
        recyclerView.setAdapter(multiTypeAdapter);

        // One-time step guarded by the "doOldDataUnLock" flag. Every existing recent conversation
        // is marked unlocked. The flag is stored only after the loop, so if the loop throws, the
        // step runs again next time.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("doOldDataUnLock", false)) {
            List<RecentMessage> recentMessages = RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getRecentMessages(false);
            for (RecentMessage recentMessage : recentMessages) {
                UnlockDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).setUnlockState(recentMessage.getUserid(), "true", "0");
            }
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("doOldDataUnLock", true);
        }

        ActivityStack.getInstance().refresh();

        chatHelper = new MediaHelper(this);

        chatRoomBanner = (ChatRoomBannerView) findViewById(R.id.chatRoomBannerView);
        chatRoomBanner.setOnVisibilityListener(this);
        videoTalkView = (VideoTalkView) findViewById(R.id.videoTalkView);
        videoTalkView.setOnVisibilityListener(this);

        titleBar = titleBarAnimation = (ChatTitleBarAnimation) findViewById(R.id.titleBarAnimation);
        emojiPanel = (RelativeLayout) findViewById(R.id.layoutTopAnimation);
        initTitleBar();
        videoTalkView.setOnVideoTalkClickListener(this);
        contentFrame = (FrameLayout) findViewById(R.id.frameLayout);
        chatReplyView = (ChatReplyView) findViewById(R.id.layout_reply);
        chatReplyView.setClickCloseListener(this);

        initBottomInput();

        avatarImageView = (ImageView) findViewById(R.id.send_gift_btn);
        avatarImageView.setOnClickListener(this);
        friendlyContainer = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);
        circleGiftMultiView = multiView = giftMultiView = (CircleGiftMultiView) findViewById(R.id.circleGiftMultiView);
        giftMultiView.giftLongPressView.setOnVisibilityListener(this);
        giftMultiView.setScene("new_chat");
        giftMultiView.setmFragmentManager(getSupportFragmentManager());
        giftMultiView.setOnSendGiftPressListener(new GiftLongPressView.PressStateListener() {
            @Override
            public void onPressStart() {
            }

            @Override
            public void onPressEnd() {
                // Ending a long press stores false under the tip key and hides the tip.
                PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", false);
                friendlyContainer.setVisibility(View.GONE);
                // 聊天回复是否展开
                boolean isRreplyOpen = chatReplyView.getVisibility() == View.VISIBLE;
                // Full alpha is restored only when the reply view is not open; otherwise the
                // overlay is left as is.
                if (!isRreplyOpen) {
                    setOverlayAlpha(1.0F);
                }
                updateBubbleGiftVisibility();
            }
        });
        animContainer = (RelativeLayout) findViewById(R.id.connerButtonBox);
        fragmentContainer = (FrameLayout) findViewById(R.id.video_chat_gift_anim_layout);
        viewInputBar = findViewById(R.id.callTimeLayout);

        chatInfoCardLayout = (RelativeLayout) findViewById(R.id.top_message_box);
        avatarView = (ImageView) findViewById(R.id.fall_head);
        headerImageView = (ImageView) findViewById(R.id.riv_header);
        avatarImage = (ImageView) findViewById(R.id.root_box);
        recordBubbleButton = ((Button) findViewById(R.id.btn_record_move));
        recordButton = ((ImageButton) findViewById(R.id.btn_record));
        callStatusText = ((TextView) findViewById(R.id.waveCircleBall_tip));
        callHintText = ((TextView) findViewById(R.id.waveCircleBall_tip0));
        callButton = ((Button) findViewById(R.id.btn_call));
        bottomBoxView = inputLayout = ((LinearLayout) findViewById(R.id.bottomBox));
        messageInputText = ((TextView) findViewById(R.id.timeShower));
        speakerToggle = voiceToggle = (ToggleButton) findViewById(R.id.btn_speakon);
        bottomLayout = burnImageLayout = (LinearLayout) findViewById(R.id.private_image_black_bg);
        animationView = (ImageView) findViewById(R.id.private_image);

        privateImageProgress = overlayImage = (ImageView) findViewById(R.id.private_image_progress);
        voiceToggle.setOnClickListener(this);
        muteToggle = (ToggleButton) findViewById(R.id.btn_mute);
        muteToggle.setOnClickListener(this);
        callUserHeadLayout = (RelativeLayout) findViewById(R.id.callUserHead);
        functionButton = (ImageButton) findViewById(R.id.btn_function);
        functionButton.setOnClickListener(this);
        avatarIcon = (ImageView) findViewById(R.id.flower0);
        flowerImage1 = (ImageView) findViewById(R.id.flower1);
        arrowIcon = (ImageView) findViewById(R.id.flower2);
        flowerImage3 = (ImageView) findViewById(R.id.flower3);
        flowerImage4 = (ImageView) findViewById(R.id.flower4);
        flowerImage5 = (ImageView) findViewById(R.id.flower5);
        friendlyChangeText = ((TextView) findViewById(R.id.tv_add_friendly));
        callAnimView = (ImageView) findViewById(R.id.callUserHeadBelowAnimation);
        refuseCallLayout = ((RelativeLayout) findViewById(R.id.refuseCall));
        answerCallLayout = ((RelativeLayout) findViewById(R.id.answerCall));
        callRootLayout = ((RelativeLayout) findViewById(R.id.incomeCallingBox));
        incomeCallShadowLayout = callingPanelLayout = ((RelativeLayout) findViewById(R.id.incomeCallingBoxShadow));
        // Registered as the current chat screen before the list and chat data are set up.
        NewChatBaseActivity.currentChatActivity = this;
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Local chat store opened on the database of the logged-in user id.
        unreadDao = new LocalChatDao(DatabaseManager.getInstance().getDatabase(userid), ApplicationBase.instance);

        messageListView = (XListView) findViewById(R.id.list);
        messageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // autoHeightLayout is assigned further down in init(). This works only
                        // because touches arrive after init() has finished.
                        if (autoHeightLayout.isPanelShown()) {
                            //隐藏聊天底部的面板
                            hideInputPanel();
                        }
                        lastTouchRawX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Raw pixels, not dp, so the swipe distance depends on screen density. For
                        // example, down at x=900 and up at x=450 gives -450, which opens the tag;
                        // exactly -400 does not.
                        if (event.getRawX() - lastTouchRawX < -400) {
                            // 向左滑动超过阈值
                            openCpLevelTag();
                        }
                        break;
                }
                // Returning false leaves the event to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });

        messageListView.setupFooter();
        messageListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            @TargetApi(21)
            public void onRefresh() {
                AppLogs.debug("Quill","getCreateTime=onRefresh=="+lastActionTime);
                refreshMessageOrder();
            }

            @Override
            public void onLoadMore() {
                AppLogs.debug("Quill","onLoadMore");
                // Loading older messages is skipped whenever callPermissionKey is non-empty.
                if (!TextUtils.isEmpty(callPermissionKey)) {
                    return;
                }
                // Paging is anchored on the last item's database id. With an empty list nothing
                // loads and only stopLoadMore() runs.
                if (chatAdapter.getMessageList() != null && chatAdapter.getMessageList().size() > 0) {
                    ChatMessage chatMessage = chatAdapter.getMessageList().get(chatAdapter.getMessageList().size() - 1);
                    lastActionTime = chatMessage.getCreateTime();
                    // An item without a database id (<= 0) is looked up by msgId. If no row
                    // exists, paging ends with stopLoadMoreEmpty() and returns before
                    // stopLoadMore().
                    if (chatMessage.getDbLongId() <= 0) {
                        Logger.info("NewChatActivity", "消息排序","数据库ID 没有");
                        ChatMessage dbMessage = getChatDao().findByMsgId(chatMessage.getMsgID());
                        if (dbMessage != null) {
                            searchLongId = dbMessage.getDbLongId();
                        }else {
                            messageListView.stopLoadMoreEmpty();
                            return;
                        }
                    } else {
                        searchLongId = chatMessage.getDbLongId();
                    }
                    Logger.info("NewChatActivity", "数据库","chatMessage:"+chatMessage.getDbLongId() +",searchLongId:"+searchLongId);
                    loadLocalMessages();
                }

                messageListView.stopLoadMore();
            }
        });
        messageListView.setPullRefreshEnable(true);
        messageListView.setPullLoadEnable(true);

        // 145dp converted to pixels; it sets the height of both list spacers. -1 is MATCH_PARENT
        // width.
        lastVisibleCount = DisplayUtils.dp2px(this, 145);
        // Spacers and their params are built only when still null.
        if (listItemLayoutParams == null) {
            listItemLayoutParams = new AbsListView.LayoutParams(-1, lastVisibleCount);
        }
        if (footerLayoutParams == null) {
            footerLayoutParams = new AbsListView.LayoutParams(-1, lastVisibleCount);
        }
        if (headerPlaceholderLayout == null) {
            headerPlaceholderLayout = new LinearLayout(this);
            headerPlaceholderLayout.setLayoutParams(listItemLayoutParams);
        }


        if (bottomPanel == null) {
            bottomPanel = new LinearLayout(this);
            bottomPanel.setLayoutParams(footerLayoutParams);
        }

        // Header and footer are added before setAdapter(); on older ListView versions adding them
        // afterwards throws.
        messageListView.addHeaderView(headerPlaceholderLayout, null, true);
        messageListView.addFooterView(bottomPanel, null, true);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
                refreshDeferredView();
            }
        });

        messageAdapter = chatAdapter = new ChatMessageAdapter(this, this, messageListView);
        messageListView.setAdapter(chatAdapter);

        chatAdapter.setItemClickListener(adapterListener);

        String sChatUserId = getIntent().getStringExtra("userid");
        if (ApplicationBase.userInfo != null) {
            String headerUrl = ApplicationBase.userInfo.getAvatar();
            ImageLoader.getInstance().displayImage(headerUrl, headerImageView, avatarDisplayOptions);
        }
        initViews();

        // Both static heights use the same 145dp as the list spacers.
        dateItemHeight = DensityUtils.dp2px(this, 145.0F);
        listFooterHeight = DensityUtils.dp2px(this, 145.0F);
        initChat(sChatUserId);

        setupListeners();
        animationHelper.listener = animationListener;
        // Temporary file paths for camera capture and cropping.
        pendingText = PathConfig.cameraDir + "/temp.jpg";
        cropFilePath = PathConfig.cropDir + "/temp.jpg";
        callingPanelLayout.setOnTouchListener(touchListener);
        recordButton.setOnTouchListener(recordTouchListener);
        // The record button works through its touch listener only; any click listener is cleared.
        recordButton.setOnClickListener(null);
        handleIntentExtras();
        // Screen width in pixels, kept in a static field.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Outside chat mode 1 and call mode, the call hint text is set but kept hidden.
        if (chatMode != 1 && userInfo != null) {
            if (!isCallMode) {
                callStatusText.setText("互相关注后才能呼叫对方");
                callStatusText.setVisibility(View.GONE);
                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
            }
        }

        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.rootView);
        recordTipView = bottomPanelView = editTextPanelView = findViewById(R.id.editTextPanel);
        autoHeightLayout.setAutoHeightLayoutView(findViewById(R.id.toolPanel));

        autoHeightLayout.setOnResizeListener2(new AutoHeightLayout.ResizeListener() {

            @Override
            public void onKeyboardClosed(int keyBoardHeight) {
                super.onKeyboardClosed(keyBoardHeight);
                //隐藏键盘时
                inputEditText.clearFocus();
                if (chatHelper != null) {
                    chatHelper.stop();
                }
                // An open bottom panel is kept when the keyboard closes; the panel is reset only
                // when none is open.
                if (!bottomInputView.isPanelOpen()) {
                    bottomInputView.resetPanel();
                }
            }

            /**
             * 键盘高度变化时回调
             * @param keyboardHeight
             */
            @Override
            public void onKeyboardChanged(int keyboardHeight) {
                super.onKeyboardChanged(keyboardHeight);
                // Any keyboard height change closes panels 3 and 4 and marks the keyboard as
                // showing.
                bottomInputView.setPanelShown(false, 3);
                bottomInputView.setPanelShown(false, 4);
                keyboardScrollPending = true;
                setKeyboardShowing(true);
                // 红包视图变化
                if ("ChatRedPacketSendFragment_TAG".equals(currentFragmentTag)) {
                    bottomInputView.raisePanel();
                } else {
                    bottomInputView.resetPanel();
                }
            }

        });

        inputKeywordHelper = new InputKeywordHelper(this);
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setFilters(new InputFilter[]{inputLengthFilter});
        // In call mode with the chat mode flag set, the input layout is restored; otherwise the
        // saved draft is.
        if (isCallMode && UserConstants.getchatMode()) {
            restoreInputLayout(1);
        } else {
            restoreDraft(true, false);
        }


        userRelationDao = UserRelationDao.getInstance(currentUserId);
        redPacketContainer = (FrameLayout) findViewById(R.id.fl_container);
        redPacketContainer.setVisibility(View.GONE);
        frameQuickMsgContainer = (FrameLayout) findViewById(R.id.fl_container_halfgift);
        frameQuickMsgContainer.setVisibility(View.GONE);
        // Both intimacy values fall back to "-1" when never stored.
        intimacyValue = PreferenceHelper.getInstance().getString("key_intimacy_voice", "-1");
        intimacyVideoLevel = PreferenceHelper.getInstance().getString("key_intimacy_video", "-1");
        refreshMessages(false);
        // Blogs are fetched only for a logged-in user with an existing conversation. The last blog
        // id is keyed per user pair and defaults to "".
        boolean needLoad = ApplicationBase.getUserInfo() != null && ChatMessageManager.getInstance().hasConversation(chatUserId);
        if (needLoad) {
            GetUserBlogTask task = new GetUserBlogTask(NewChatActivity.this);
            task.execute(chatUserId, AppConfig.getString("lastblogid_" + ApplicationBase.getUserInfo().getUserid() + "_" + chatUserId, ""));
        }
        refreshTopMessage();

        subscribeEventBus();
        openCallWhenScreenOff(sChatUserId);

        // Timer callbacks may run off the UI thread, so every view update is posted with
        // runOnUiThread.
        chatGameHelper = new CountdownTimer();
        chatGameHelper.setOnTickListener(new CountdownTimer.OnTickListener() {
            @Override
            public void onTick(ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (chatMessage == null) {
                            return;
                        }

                        TextView textView = chatMessage.getGameTimeView();
                        if (null == textView) {
                            return;
                        }

                        // Updates stop at zero or below, leaving the last shown value in place.
                        if (chatGameHelper == null || chatGameHelper.getRemainSeconds(chatMessage) <= 0) {
                            return;
                        }

                        textView.setText(chatGameHelper.getRemainSeconds(chatMessage) + "s");
                    }
                });
            }

            @Override
            public void onFinish(ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (chatAdapter == null) {
                            return;
                        }

                        if (chatMessage == null) {
                            return;
                        }

                        if (chatMessage.getUserExt() == null) {
                            return;
                        }

                        if (chatMessage.getUserExt().getH5Game() == null) {
                            return;
                        }

                        GameEntity.Game game = chatMessage.getUserExt().getH5Game();

                        // Only games still in status "1" expire here; setting "4" and saving it
                        // makes any later onFinish for the same message return at this check.
                        if (!"1".equals(game.getGamestatus())) {
                            return;
                        }
                        // 列表最后一条时插入超时提示消息
                        if (chatAdapter.getMessageList().indexOf(chatMessage) == chatAdapter.getMessageList().size() - 1 && ChatMessageUtils.isGameInvite(chatMessage)) {
                            String timeEndContent = ApplicationBase.getAfterBean().getGameinvitation_timeend_tips();
                            if (StringUtils2.isNotEmpty(timeEndContent)) {
                                String msgId = ChatMessageManager.getInstance().generateMsgId();
                                ChatMessage tipsMessage = ChatLogReporter.createMessage(chatUserId, currentUserId, "", msgId, timeEndContent, 8, "", 0L, 3, "receiver");
                                chatDao.insertMessage(tipsMessage);

                                chatAdapter.getMessageList().add(tipsMessage);
                            }
                        }
                        game.setGamestatus("4");
                        getChatDao().updateMessage(chatMessage);
                        refreshChatAdapter(chatAdapter);
                    }
                });
            }
        });

        // The same timer instance drives the countdowns shown in the adapter.
        chatAdapter.setCountdownTimer(chatGameHelper);
        loadUnreadMessages();

    }
    /**
     * Static, so these values persist across chat screens. They are read in the first layout pass
     * to size placeholders and the radial menu.
     */
    public static int clickCount;
    CircleGiftMultiView circleGiftMultiView;
    /** 消息显示区域 **/
    public ChatMessageAdapter messageAdapter;
    private View overlayView;
    private QuickMsgAdapter quickMsgAdapter2;
    private TextView firstTipText;
    private FaceUtil.FaceDrawer faceConfig;
    private TextView secondTipText;
    private ImageView iconImage;
    private ImageView titleIconImage;
    private boolean isPanelOpen = false;
    private boolean hasInitialized = false;
    private boolean saveBehaviorEnabled = true;
    private int maxRecordSeconds;
    private long  lastFlowerSendTime;

    /**
     * Restores the input layout first, and only when the bottom panel was shown. Then it collapses
     * the auto-height area, hides both panels and closes the soft keyboard.
     */
    private void hideInputPanel() {
        if (this.bottomPanelShown) {
            restoreInputLayout(0);
        }
        this.autoHeightLayout.collapse();
        this.bottomInputView.setPanelVisible(false, 4, true);
        this.bottomInputView.setPanelVisible(false, 3, true);
        KeyboardUtil.hideSoftInput(this, this.inputEditText);
    }

    /**
     * The cache lookup runs on the io scheduler and the result is handled on the main thread. If
     * no entity is found or the gift view is gone, nothing is emitted and the callback never runs.
     */
    private void loadBubbleGiftFromCache() {
        Observable.create(new ObservableOnSubscribe<UserCacheExtEntity>() {
            public void subscribe(ObservableEmitter<UserCacheExtEntity> emitter) throws Exception {
                UserCacheExtEntity entity = CacheSetup.getInstance().findByUserId(StringUtil.nonNull(NewChatActivity.chatUserId));
                if (entity != null && NewChatActivity.this.floatGiftView != null) {
                    emitter.onNext(entity);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserCacheExtEntity>() {
            public void accept(UserCacheExtEntity ent) throws Exception {
                // floatGiftView is checked again because it can become null between the background
                // lookup and this main-thread callback.
                if (ent != null && NewChatActivity.this.floatGiftView != null) {
                    // gift_expire is in seconds and the timestamp in milliseconds. With an expiry
                    // of "600" the limit is 600000 ms, so an entry saved 300000 ms ago is still
                    // shown.
                    if (System.currentTimeMillis() - ent.getBubbleGiftTimestamp() < StringUtils2.toLong(NewChatActivity.this.floatGiftView.getBubbleGiftBean().getGift_expire()) * 1000L) {
                        String bubbleGiftJsonData = ent.getBubbleGiftJsonData();
                        if (!StringUtil.isEmpty(bubbleGiftJsonData)) {
                            BubbleGiftInfo bubbleGiftInfo = new GsonParse().fromJson(bubbleGiftJsonData, BubbleGiftInfo.class);
                            if (bubbleGiftInfo != null && bubbleGiftInfo.isViewVisibility()) {
                                // Sets the alpha and enabled state from the overlays before the
                                // gift data is applied.
                                NewChatActivity.this.updateBubbleGiftVisibility();
                                NewChatActivity.this.floatGiftView.setBubbleGiftInfo(bubbleGiftInfo);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless isCallMode is set. isCallMode is cleared only when
     * UserConstants.getchatMode() is false.
     */
    final void exitChatMode() {
        if (this.isCallMode) {
            if (!UserConstants.getchatMode()) {
                this.isCallMode = false;
            }
            if (UserConstants.getchatMode()) {
                // The message list is kept only when a retry is allowed or the user is a VIP.
                // Otherwise it is emptied before the screen closes.
                if (!(this.canRetryCall || this.isVipUser)) {
                    this.messageAdapter.getMessages().clear();
                    refreshChatAdapter(this.messageAdapter);
                }
                // Calls the base class finish directly, then saves the draft and behaviour. The
                // call views below are still updated after this.
                super.finish();
                saveUserBehavior();
            }
            if (this.chatMode != 1) {
                resetCallHint();
            } else {
                this.callStatusText.setVisibility(View.GONE);
                this.callHintText.clearAnimation();
                this.callHintText.setVisibility(View.GONE);
                this.callButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On API levels above 22, audio permission is granted at runtime. Without RECORD_AUDIO, the
     * user is sent to the permissions screen and no data is loaded.
     */
    private void handleCallOut() {
        AppLogs.log("Jordan_", "handleCallOut");
        if (Build.VERSION.SDK_INT > 22 && !PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
        } else {
            loadInitialData();
        }
    }

    /**
     * Both branches post with a 30 ms delay so the list has a measured height. Each spacer is half
     * of (list height - clickCount). For example, 1200 and 200 give 500 px.
     */
    private void adjustListLayout() {
        if (updateChatInfoCardHeight()) {
            this.messageListView.postDelayed(new Runnable() {
                public void run() {
                    NewChatActivity.this.footerLayoutParams.height = (NewChatActivity.this.messageListView.getHeight() - NewChatActivity.clickCount) / 2;
                    // This branch changes only the footer height. The header is reapplied with
                    // whatever height its params already hold.
                    NewChatActivity.this.headerPlaceholderLayout.setLayoutParams(NewChatActivity.this.listItemLayoutParams);
                    NewChatActivity.this.bottomPanel.setLayoutParams(NewChatActivity.this.footerLayoutParams);
                    NewChatActivity.this.messageListView.setNeedScrollTop(false);
                    NewChatActivity.this.messageListView.setSelection(NewChatActivity.this.messageListView.getBottom());
                }
            }, 30L);
        } else {
            this.messageListView.postDelayed(new Runnable() {
                public void run() {
                    // Checked again at run time. If the info card now reports true, the spacers
                    // are left unchanged.
                    if (NewChatActivity.this.updateChatInfoCardHeight()) {
                        return;
                    }
                    NewChatActivity.this.listItemLayoutParams.height = (NewChatActivity.this.messageListView.getHeight() - NewChatActivity.clickCount) / 2;
                    NewChatActivity.this.footerLayoutParams.height = (NewChatActivity.this.messageListView.getHeight() - NewChatActivity.clickCount) / 2;
                    NewChatActivity.this.headerPlaceholderLayout.setLayoutParams(NewChatActivity.this.listItemLayoutParams);
                    NewChatActivity.this.bottomPanel.setLayoutParams(NewChatActivity.this.footerLayoutParams);
                    NewChatActivity.this.messageListView.setNeedScrollTop(false);
                    NewChatActivity.this.messageListView.setSelection(NewChatActivity.this.messageListView.getBottom());
                }
            }, 30L);
        }
    }

    /**
     * Loads the page before searchLongId and marks history as loading. When hasServerId is set,
     * the local query is skipped and only the remote path can fill the page.
     */
    private ChatMessageListData loadPreviousMessages() {
        this.isLoadingHistory = true;
        Logger.log("NewChatActivity", "\u6570\u636e\u5e93", "\u524d\u4e00\u9875\u6570\u636e handleMessageListBefore searchLongId:" + this.searchLongId);
        ChatMessageListData fristData = new ChatMessageListData();
        LinkedList<ChatMessage> messages = null;
        if (!this.hasServerId) {
            messages = this.chatDao.queryBefore(chatUserId, this.searchLongId, this.maxRecordSeconds, CommonUtils.isUseHMode());
        }
        int localMsgSize = 0;
        if (CollectionUtils.isNotEmpty(messages)) {
            localMsgSize = messages.size();
            messages.get(0).getServerId();
            if (messages.size() > 0) {
                // Filters run in this order: trailing gift, retracted messages, filtered messages.
                // Outside H mode, the count of removed invalid messages becomes the net size.
                removeLastGiftMessage(messages);
                handleRetractMessages(messages);
                removeFilteredMessages(messages);
                if (!CommonUtils.isUseHMode()) {
                    fristData.setNetSize(removeInvalidMessages(messages));
                }
            }
        }
        // Remote history is fetched only in H mode, when the local page is short of
        // maxRecordSeconds, and when the chat was not entered from push.
        if (CommonUtils.isUseHMode() && localMsgSize < this.maxRecordSeconds && !this.isEnterFromPush) {
            if (messages == null) {
                messages = new LinkedList<>();
            }
            // The third argument is true when no chat record exists yet for this user.
            LinkedList<ChatMessage> msgs = loadHistoryMessages(fristData, messages, !ChatRecordManager.getInstance().hasRecord(getChatUserId()), true);
            // With a record and fewer than 20 remote messages, isEnterFromPush is set. This keeps
            // the condition above from fetching remotely again on later pages.
            if (ChatRecordManager.getInstance().hasRecord(getChatUserId()) && (CollectionUtils.isEmpty(msgs) || msgs.size() < 20)) {
                if (this.isEnterFromPush) {
                    msgs.clear();
                }
                this.isEnterFromPush = true;
            }
            // The list is reversed and each item is then inserted at index 0, so the original
            // order is kept. For example, [a,b,c] becomes c, b, a inserted in turn, giving
            // [a,b,c,local...]. Messages already in the adapter are skipped.
            if (ListUtils.isNotEmpty(msgs)) {
                Collections.reverse(msgs);
                for (ChatMessage message : msgs) {
                    if (!this.messageAdapter.getMessages().contains(message)) {
                        messages.add(0, message);
                    }
                }
            }
            // The original size counts the merged list before the second round of filtering.
            localMsgSize = messages.size();
            if (messages.size() > 0) {
                removeLastGiftMessage(messages);
                handleRetractMessages(messages);
                removeFilteredMessages(messages);
            }
            fristData.setService(true);
        }
        // The caller always gets a non-null message list, even when both sources returned nothing.
        if (messages == null) {
            messages = new LinkedList<>();
        }
        fristData.setMessages(messages);
        fristData.setOriginalSize(localMsgSize);
        return fristData;
    }

    /**
     * Writes the CP info as JSON only when cp_value_desc is non-empty. Otherwise the previously
     * stored value stays.
     */
    private void saveCpInfo2() {
        if (!(this.userInfo == null || this.userInfo.getCp_info() == null || !StringUtil.isNotEmpty(this.userInfo.getCp_info().getCp_value_desc()))) {
            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_CP_INFO", new GsonParse().toJson(this.userInfo.getCp_info()));
        }
    }

    /**
     * Shows the gift view only when the gift panel, banner, video view and quick-message list are
     * all not VISIBLE. It is hidden with alpha and disabled rather than by changing visibility, so
     * its space in the layout stays. If any reference is null, nothing changes.
     */
    private void updateBubbleGiftVisibility() {
        if (this.unReadMsgView != null && this.floatGiftView != null) {
            if (this.circleGiftMultiView != null && this.circleGiftMultiView.contentView != null && this.chatRoomBanner != null && this.videoTalkView != null) {
                if (this.chatHelper != null && this.chatHelper.getView() != null && this.recyclerView != null) {
                    if (this.circleGiftMultiView.contentView.getVisibility() != View.VISIBLE && this.chatRoomBanner.getVisibility() != View.VISIBLE
                            && this.videoTalkView.getVisibility() != View.VISIBLE && this.recyclerView.getVisibility() != View.VISIBLE) {
                        this.floatGiftView.setAlpha(1.0f);
                        this.floatGiftView.setEnabled(true);
                    } else {
                        this.floatGiftView.setAlpha(0.0f);
                        this.floatGiftView.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when saveBehaviorEnabled is false. The input way is 1 when the bottom panel is
     * visible. Reply fields are filled only while callPending is set and are cleared otherwise.
     */
    private void saveUserBehavior() {
        if (this.saveBehaviorEnabled) {
            UserBehaviorDao presenter = new UserBehaviorDao(DatabaseManager.getInstance().getDatabase(this.currentUserId), this);
            UserBehavior userBehavior = new UserBehavior();
            userBehavior.setToUserId(chatUserId);
            userBehavior.setInputWay(this.bottomPanelView.getVisibility() == View.VISIBLE ? 1 : 0);
            userBehavior.setDraft(this.inputEditText.getText().toString());
            if (this.callPending) {
                String replyName = this.chatReplyView.getReplyName();
                String replyContent = this.chatReplyView.getReplyContent();
                userBehavior.setIsReply(1);
                userBehavior.setReplyType(this.replyType);
                userBehavior.setReplyName(replyName);
                userBehavior.setReplyContent(replyContent);
            } else {
                userBehavior.setIsReply(0);
                userBehavior.setReplyType(0);
                userBehavior.setReplyName("");
                userBehavior.setReplyContent("");
            }
            presenter.update(userBehavior);
            RecentMessage recentMessage;
            // A non-empty draft builds the recent entry from the draft text. When no recent
            // message results, the entry for this user is updated with an empty string.
            if (!StringUtils2.isEmpty(this.inputEditText.getText().toString())) {
                recentMessage = addRecentMessage(this.inputEditText.getText().toString());
            } else {
                recentMessage = updateRecentMessage();
            }
            if (recentMessage != null) {
                RecentMessageUtils.update(recentMessage);
            } else {
                RecentMessageUtils.update(chatUserId, "");
            }
        }
    }

    private void refreshIntimacy() {
        checkIntimacyThreshold();
        updateVideoButtonVisibility();
    }

    private void scrollToBottomDelayed() {
        Logger.log("NewChatActivity", "scollListToTail_scrollToBottom__smoothScrollBy");
        this.messageListView.postDelayed(new Runnable() {
            public void run() {
                NewChatActivity.this.messageListView.setSelection(NewChatActivity.this.messageListView.getBottom());
            }
        }, 400L);
    }

    /**
     * intimacyValue must hold a number, because Double.parseDouble throws on empty or non-numeric
     * text. "-1" means unset and falls back to the stored "key_intimacy_voice" value.
     */
    private void checkIntimacyThreshold() {
        double min = Double.parseDouble(this.intimacyValue);
        if (min == StringUtils2.toDouble("-1")) {
            ErrorLogger.log("min:" + min);
            this.intimacyValue = DataPrefs.getInstance().getString("key_intimacy_voice", "-1");
            min = Double.parseDouble(this.intimacyValue);
            ErrorLogger.log("min\u7b2c\u4e8c\u6b21\u67e5\u8be2:" + min);
        }
        // The comparison is strict. With a minimum of 50, a fit of 50.5 shows the hint and 50 does
        // not. A minimum still at -1 never shows it.
        if (this.fitDegreeValue > min && min != StringUtils2.toDouble("-1")) {
            showFollowHint();
        }
    }

    /**
     * Priority is remark, then nickname, then username. If all are empty, chatSubject keeps its
     * previous value.
     */
    private void updateDisplayName() {
        if (this.userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.userInfo.getRemark())) {
            this.chatSubject = this.userInfo.getRemark();
        } else if (!TextUtils.isEmpty(this.userInfo.getNickname())) {
            this.chatSubject = this.userInfo.getNickname();
        } else if (!TextUtils.isEmpty(this.userInfo.getUsername())) {
            this.chatSubject = this.userInfo.getUsername();
        }
        if ("1".equals(this.userInfo.getIs_red_name())) {
            // CATEGORY_MASK is 0xFFFF0000, which is opaque red as an ARGB colour.
            this.titleTextView.setTextColor(SupportMenu.CATEGORY_MASK);
        }
    }

    private void ensureRoomLoaded() {
        if (StringUtils2.isEmpty(activeCallMessageId)) {
            playPendingGifts();
        }
    }

    private void switchToVoiceMode() {
        this.speakButton.setVisibility(View.GONE);
        if (this.backButton != null) {
            this.backButton.setImageResource(R.drawable.selector_voice_open);
        }
        if (isChatKitValid()) {
            showSvgaAnimation();
        } else {
            hideSvgaView();
        }
    }

    /**
     * The love tree image appears only when all overlays, the gift view included, are hidden and
     * an activity image exists. If no image exists, its visibility is left as it was.
     */
    private void updateFloatGiftVisibility() {
        if (this.loveTreeImage != null && this.floatGiftView != null) {
            if (this.circleGiftMultiView != null && this.circleGiftMultiView.contentView != null && this.chatRoomBanner != null && this.videoTalkView != null) {
                if (this.chatHelper != null && this.chatHelper.getView() != null && this.recyclerView != null) {
                    if (this.circleGiftMultiView.contentView.getVisibility() != View.VISIBLE && this.chatRoomBanner.getVisibility() != View.VISIBLE
                            && this.videoTalkView.getVisibility() != View.VISIBLE && this.recyclerView.getVisibility() != View.VISIBLE
                            && this.floatGiftView.getVisibility() != View.VISIBLE) {
                        if (hasLoveTreeActImg()) {
                            this.loveTreeImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.loveTreeImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Switching to keyboard mode clears any typed text and always hides the SVGA view.
     */
    private void switchToKeyboardMode() {
        this.speakButton.setVisibility(View.VISIBLE);
        if (this.inputEditText != null) {
            this.inputEditText.setText("");
        }
        if (this.backButton != null) {
            this.backButton.setImageResource(R.drawable.selector_keyboard_open);
        }
        hideSvgaView();
    }

    /**
     * The result can be null or empty as returned by the DAO. Unlike earlier pages, no trailing
     * gift is removed here.
     */
    private LinkedList<ChatMessage> loadNextMessages() {
        Logger.log("NewChatActivity", "\u6570\u636e\u5e93", "\u540e\u4e00\u9875\u6570\u636e handleMessageListAfter searchLongId:" + this.searchLongId);
        LinkedList<ChatMessage> afterMsgs = this.chatDao.queryAfter(chatUserId, this.searchLongId, this.maxRecordSeconds, CommonUtils.isUseHMode());
        if (CollectionUtils.isNotEmpty(afterMsgs)) {
            handleRetractMessages(afterMsgs);
            removeFilteredMessages(afterMsgs);
            if (!CommonUtils.isUseHMode()) {
                removeInvalidMessages(afterMsgs);
            }
            Logger.log("NewChatActivity", "\u6709\u6548\u6570\u636e\u67e5\u8be2\uff1a" + afterMsgs.size());
        } else {
            Logger.log("NewChatActivity", "\u6709\u6548\u6570\u636e\u67e5\u8be2\u4e3a\u7a7a");
        }
        return afterMsgs;
    }

    /**
     * The popup is created once and reused. Closing it brings the panel back with animation.
     */
    private void showBigExpressPopup() {
        if (this.expressPopWindow == null) {
            this.expressPopWindow = new BigExpressPopWindow(this);
            this.expressPopWindow.setListener(this);
            this.expressPopWindow.setDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    NewChatActivity.this.showPanelAnimated();
                }
            });
        }
        this.expressPopWindow.show(this.autoHeightLayout);
    }

    /**
     * Same flow as loadPreviousMessages, with these differences: the push flag does not gate the
     * remote fetch, the limit is 12, remote messages are prepended without de-duplication, the
     * service flag is not set and the last argument is false.
     */
    private ChatMessageListData loadPreviousMessagesLegacy() {
        this.isLoadingHistory = true;
        Logger.log("NewChatActivity", "\u6570\u636e\u5e93", "\u524d\u4e00\u9875\u6570\u636e handleMessageListBefore searchLongId:" + this.searchLongId);
        ChatMessageListData fristData = new ChatMessageListData();
        LinkedList<ChatMessage> messages = null;
        if (!this.hasServerId) {
            messages = this.chatDao.queryBefore(chatUserId, this.searchLongId, this.maxRecordSeconds, CommonUtils.isUseHMode());
        }
        int localMsgSize = 0;
        if (CollectionUtils.isNotEmpty(messages)) {
            localMsgSize = messages.size();
            messages.get(0).getServerId();
            if (messages.size() > 0) {
                removeLastGiftMessage(messages);
                handleRetractMessages(messages);
                removeFilteredMessages(messages);
                if (!CommonUtils.isUseHMode()) {
                    fristData.setNetSize(removeInvalidMessages(messages));
                }
            }
        }
        if (CommonUtils.isUseHMode() && localMsgSize < this.maxRecordSeconds) {
            if (messages == null) {
                messages = new LinkedList<>();
            }
            LinkedList<ChatMessage> msgs = loadHistoryMessages(fristData, messages, !ChatRecordManager.getInstance().hasRecord(getChatUserId()), false);
            if (ChatRecordManager.getInstance().hasRecord(getChatUserId()) && (CollectionUtils.isEmpty(msgs) || msgs.size() < 12)) {
                if (this.isEnterFromPush) {
                    msgs.clear();
                }
                this.isEnterFromPush = true;
            }
            messages.addAll(0, msgs);
            localMsgSize = messages.size();
            if (messages.size() > 0) {
                removeLastGiftMessage(messages);
                handleRetractMessages(messages);
                removeFilteredMessages(messages);
            }
        }
        if (messages == null) {
            messages = new LinkedList<>();
        }
        fristData.setMessages(messages);
        fristData.setOriginalSize(localMsgSize);
        return fristData;
    }

    /**
     * When CP is disabled but info exists, the card is left as it was. It is hidden only when the
     * info is null.
     */
    private void updateCpCard() {
        if (CpConfig.getInstance().isEnabled() && getCpInfo() != null) {
            if (this.cpCardView != null) {
                this.cpCardView.setTagUrl(getCpInfo().getCp_level_tag());
                this.cpCardView.setVisibility(View.VISIBLE);
                this.cpCardView.playAnimation();
            }
        } else if (getCpInfo() == null && this.cpCardView != null) {
            this.cpCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Never returns null despite the annotation. A null or blank nickname gives "".
     */
    @Nullable
    private String getTruncatedNickname() {
        String nickname = "";
        if (this.userInfo == null || StringUtil.isBlank(this.userInfo.getNickname())) {
            return nickname;
        }
        nickname = this.userInfo.getNickname();
        try {
            // Names wider than six double-byte characters are cut and end in "..."
            if (nickname.getBytes("GB18030").length / 2 <= 6) {
                return nickname;
            }
            // Shortens one character at a time until the name fits. For example, eight Chinese
            // characters (16 bytes) become the first six plus "...".
            int i = nickname.length() - 1;
            while (i >= 0) {
                String tmpNickname = nickname.substring(0, i);
                if (tmpNickname.getBytes("GB18030").length / 2 <= 6) {
                    return tmpNickname + "...";
                }
                i--;
            }
            return nickname;
        } catch (Exception e) {
            return nickname;
        }
    }

    private void showSvgaAnimation() {
        this.chatBallView.setVisibility(View.VISIBLE);
    }
    /**
     * Display text passed unchanged as the red-packet minimum, not a parsed number.
     */
    private static String minGold = "20金币起";
    public static List<MatchQuickMessageBean> cachedQuickMessages;
    /**
     * This is static and read on every finger lift in dispatchTouchEvent to decide whether the
     * overlay is closed.
     */
    public static boolean imageShowing = false;
    private boolean hasAccostMessage;
    private boolean skipFinishOnError;
    private List<QinmiduViewConfig> intimacyViewConfigs;
    private TextView chatTitleText;

    ImageView overlayImage;
    private boolean isFirstLoad4 = false;

    /**
     * 未超过上线提醒人数时，把对方加入提醒列表并插入置顶消息
     */
    private void addNoticeUser() {
        HashMap noticeUserIdMap = CommonUtils.getNoticeUserIdMap();
        int size = noticeUserIdMap.size();
        Integer integer = StringUtils2.parseInteger(ApplicationBase.getAfterBean().getUser_open_notice_num());
        int limit = integer;
        // The limit comes from user_open_notice_num. Once the map holds that many users, nothing
        // is added and the top message is not refreshed.
        if (size < limit) {
            if (!isTopMessageExists()) {
                NewchatTopMessage topMessage = buildNoticeTopMessage();
                noticeUserIdMap.put(topMessage.getFromUserid(), topMessage.getFromUserid());
                // The notice list is stored per current user as JSON, and the peer's id is used as
                // both key and value.
                PreferenceHelper.getInstance().putString("common_key_notice_userid_list_" + UserManager.getCurrentUser().getUserid(), new GsonParse().toJson(noticeUserIdMap));
                ChatDaoManager.getRecentMessageDao(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(topMessage);
            }
            // The refresh also runs when the top message was already saved earlier.
            refreshTopMessage();
        }
    }

    private void showPanelAnimated() {
        ViewAnimator.AnimationEndListener endListener = new ViewAnimator.AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animation paramAnimation) {
                bottomPanelView.clearAnimation();
                setBottomVisible(true);
            }
        };
        // The panel is made visible before the slide starts so the animation can be seen. It is
        // marked visible only after the animation ends.
        bottomPanelView.setVisibility(View.VISIBLE);
        hideFunctionPanel();
        ViewAnimator.slideIn(this, bottomPanelView, R.anim.slide_up_in, true, true, endListener);
    }

    private void resetTouchPanels() {
        overlayImage.setVisibility(View.GONE);
        overlayImage.clearAnimation();
        animationView.setVisibility(View.GONE);
        // FLAG_SECURE blocks screenshots and screen recording of the window. Clearing it here
        // allows them again once the overlay is gone.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        bottomLayout.setVisibility(View.GONE);
        imageShowing = false;
        messageTimeCache.put("", "");
        updateQuickAccostVisibility();
        setOverlayAlpha(1.0F);
    }

    private void showFollowHint() {
        if (!TextUtils.isEmpty(chatUserId)) {
            // The prompt is only considered while the per-user showfoucsbutton flag is unset.
            if (!AppConfig.getBoolean("showfoucsbutton_" + chatUserId, false)) {
                // The prompt is added only when the follow state is non-empty and neither "1" nor
                // "2", and only for a current user whose gender is "1".
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getIsfollowed())
                        && !"1".equals(userInfo.getIsfollowed())
                        && !"2".equals(userInfo.getIsfollowed())
                        && "1".equals(ApplicationBase.getUserInfo().getGender())) {
                    addFollowMessage();
                } else {
                    NewchatTopMessage followMessage = ChatDaoManager.getRecentMessageDao(ApplicationBase.getUserInfo().getUserid()).getTopMessage(chatUserId);
                    // An existing follow prompt is found by its exact body and title text. These
                    // strings must stay the same as in addFollowMessage, or old prompts will no
                    // longer be removed.
                    if (followMessage != null && "互相关注即可成为好友".equals(followMessage.getBody()) && "是否关注对方？".equals(followMessage.getTitle())) {
                        ChatDaoManager.getRecentMessageDao(ApplicationBase.getUserInfo().getUserid()).removeTopMessage(followMessage);
                        refreshTopMessage();
                    }
                }
            }
        }
    }


    private void showQuickAccost() {
        if ("1".equals(ApplicationBase.getAfterBean().getPrivate_chat_quickaccost_show()) && !hasAccostMessage) {
            // cachedQuickMessages is static, so a list loaded by an earlier chat screen is reused and
            // the request is only sent while it is empty.
            if (ListUtils.isEmpty(cachedQuickMessages)) {
                chatPresenter.sendQuickAccost(chatUserId, QuickMsgTask.QUICK_ACCOST_TYPE);
            } else {
                refreshQuickMessages(cachedQuickMessages);
            }
        }
    }

    /**
     * 插入“是否关注对方”的置顶消息
     */
    private void addFollowMessage() {
        NewchatTopMessage topMessage = new NewchatTopMessage();
        topMessage.setBody("互相关注即可成为好友");
        topMessage.setTitle("是否关注对方？");
        ArrayList<NewchatTopMessageButton> topMessageButtons = new ArrayList<>();
        NewchatTopMessageButton topMessageButton = new NewchatTopMessageButton();
        // The button tag is an in-app route that follows the user with this id.
        topMessageButton.setTag("obdario://addfollow?userid=" + chatUserId);
        topMessageButton.setText("关注");
        topMessageButtons.add(topMessageButton);
        topMessage.setButton(topMessageButtons);
        topMessage.setFromUserid(chatUserId);
        ChatDaoManager.getRecentMessageDao(ApplicationBase.getUserInfo().getUserid()).getTopMessage(chatUserId);
        ChatDaoManager.getRecentMessageDao(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(topMessage);
        refreshTopMessage();
    }

    private void removeNoticeEntry() {
        // The same normalized key is used for lookup and removal. The map is only saved when an
        // entry was actually removed.
        if (null != ActivityStack.getInstance().noticeUserMap.get(StringUtils2.normalizeKey(chatUserId))) {
            ActivityStack.getInstance().noticeUserMap.remove(StringUtils2.normalizeKey(chatUserId));
            CommonUtils.saveMaskUserIds(ActivityStack.getInstance().noticeUserMap);
        }
    }


    // 展示暂存的亲密度变化后清零
    private void applyPendingOffset() {
        if (StringUtils2.isValid(chatUserId) && touchStartY > 0.0F) {
            // When the banner is visible the change is only displayed; otherwise the points are
            // added.
            if (bannerLayout.getVisibility() == View.VISIBLE) {
                showFriendlyChange(touchStartY);
            } else {
                addFriendlyPoints(touchStartY);
            }
            // Resetting to zero makes sure the pending amount is shown or added only once.
            touchStartY = 0.0F;
        }
    }

    private void loadUnreadMessages() {
        if ("1".equals(ApplicationBase.getAfterBean().getNext_unread_button_show())) {
            // Recent messages are read on an IO thread and the badge is updated on the main
            // thread.
            Observable.create(emitter -> emitter.onNext(RecentMsgManager.getInstance().getRecentMessages(true)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> updateUnreadBadge(new ArrayList<>((List<RecentMessage>) list)));
        } else {
            // With the server switch off, the badge is hidden and the unread flag is cleared.
            unReadMsgView.setVisibility(View.GONE);
            hasUnReadMsg = false;
        }
    }


    /**
     * 是否显示亲密度图标
     */
    private boolean isFriendlyIconShown() {
        // The no-heart-box setting overrides the user's icon flag and the red-heart switch.
        if (isNoHeartBox()) {
            return false;
        }

        boolean showFlag = userInfo != null && "1".equals(userInfo.getFriendly_icon_show());
        return showFlag && isRedHeartIconEnabled();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLogs.debug("xinyu", "根容器按下：");
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Any finger lift while imageShowing is set closes the overlay, wherever the touch
            // landed.
            if (imageShowing) {
                resetTouchPanels();
            }
            AppLogs.debug("Tomas", "dispatchTouchEvent=========up====");
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isRecordingStarted) {
                int[] location = new int[2];
                callTimeText.getLocationInWindow(location);
                int y = location[1];

                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                // The bubble is placed relative to the finger. For example, a touch at y=300 with
                // an 80 px high bubble gives bubbleY = 300 - 40 - 40 = 220.
                int x = moveX - recordBubbleButton.getWidth() / 2 - 10;
                int bubbleY = moveY - recordBubbleButton.getHeight() / 2 - 40;

                // Once the bubble's top is more than 5 px above the top of callTimeText in window
                // coordinates, releasing cancels the send. releaseSendsVoice records that choice: false
                // means cancel, true means send.
                if (y > bubbleY + 5) {
                    callTimeText.setTextColor(Color.RED);
                    callTimeText.setText("松开手指，取消发送");
                    recordBubbleButton.setText("松手\n取消");
                    releaseSendsVoice = false;
                } else {
                    callTimeText.setTextColor(Color.WHITE);
                    callTimeText.setText("手指上滑，取消发送");
                    recordBubbleButton.setText("松手\n发送");
                    releaseSendsVoice = true;
                }
                // 更新 recordBubbleButton 的位置
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        x, bubbleY);
                recordBubbleButton.setLayoutParams(params);

            }
        }
        // Every event is still passed on, so child views keep getting touches while a recording or
        // image overlay is active.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void doAfterAscTask(BaseBean paramBaseBean) {
        if (paramBaseBean instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) paramBaseBean;
            if (userInfo != null && userInfo.getErrno() == 0) {
                this.userInfo = (UserInfo) paramBaseBean;
                targetUserInfo = this.userInfo; // the partner's profile, as the menu and follow events read it
                if (this.userInfo != null) {
                    lastOnlineTime = this.userInfo.getLast_online_time();
                    lastOnlineSetting = this.userInfo.getLast_online_time_setting();
                    lastOnlineTitle = this.userInfo.getLast_online_time_title();
                }
                if (hasLoveTreeActImg()) {
                    loveTreeImage.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImage((Context) this, (Object) this.userInfo.getLove_tree().getAct_img(), loveTreeImage, 0);
                }
                setTitleVisible(false);
                minGold = this.userInfo.getMingold();
                giftMultiView.setmUserInfo(this.userInfo);
                distanceValue = userInfo.getDistance();
                // A null distance falls back to "0.0" so the replace calls below and the text view
                // never see null.
                if (distanceValue == null) {
                    distanceValue = "0.0";
                }
                AppLogs.debug("NewChatActivity", "distance:" + distanceValue);
                Logger.info("NewChatActivity", "查询接口返回的亲密度:" + this.userInfo.getFriendly());
                // The stored distance has its "<", ">" and "km" markers stripped, e.g. ">1.2km"
                // becomes "1.2".
                getRecentMessageDao().updateUserField(chatUserId, distanceValue.replace(">", "").replace("<", "").replaceAll("km", ""));
                if (StringUtils2.isValid(this.userInfo.getFriendly())) {
                    String friendlyText = getFriendlyText();
                    updateFriendlyDisplay(this.userInfo.getFriendly(), friendlyText);
                }

                if (StringUtils2.hasContent(getFriendlyText())) {

                    if (StringUtils2.hasContent(this.userInfo.getTop_desc())) {
                        headerView.setVisibility(View.GONE);
                        // 有情侣信息时不显示置顶的用户信息
                        if (getCpInfo() == null) {
                            subtitleText.setVisibility(View.VISIBLE);
                        } else {
                            subtitleText.setVisibility(View.GONE);
                        }
                        subtitleText.setText(this.userInfo.getTop_desc());
                        if (subtitleText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subtitleText.getLayoutParams();
                            params.rightMargin = 0;
                            subtitleText.setLayoutParams(params);
                        }
                        subtitleText.getLayoutParams();
                    } else {
                        subtitleText.setVisibility(View.GONE);
                    }
                } else {
                    updateBottomButtons();
                    // Double.parseDouble throws on null or non-numeric text, so friendly must hold
                    // a plain number on this path.
                    chatCoins = Double.parseDouble(this.userInfo.getFriendly());
                    fitDegreeValue = Double.parseDouble(this.userInfo.getFriendly());
                }
                updateDisplayName();
                if (isCallMode) {
                    // The nickname is replaced by "有缘人" only in call mode with the chat-mode
                    // setting on, when the call cannot be retried and the user is not VIP.
                    if (UserConstants.getchatMode() && (!canRetryCall && !isVipUser)) {
                        setTitleNickname("有缘人");
                    } else {
                        setTitleNickname(chatSubject);
                    }
                } else {
                    setTitleNickname(chatSubject);
                }
                distanceText.setText(distanceValue);
                chatMode = 1;
                if (chatMode == 1 || isCallMode) {
                    callStatusText.setVisibility(View.GONE);
                    callHintText.clearAnimation();
                    callHintText.setVisibility(View.GONE);
                    callButton.setVisibility(View.VISIBLE);
                } else {
                    resetCallHint();
                }
                refreshChatMode();
                chatAdapter.setUserInfo(this.userInfo);
                refreshChatAdapter(chatAdapter);
                UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);

                // Animations are queued in a fixed order: boom light, guard, cupid, flower. Each
                // of them hides the subtitle when the intimacy icon is shown.
                if (userCacheExtEntity != null && "1".equals(userCacheExtEntity.getShowBoomLight())) {
                    if (this.userInfo != null && isFriendlyIconShown()) {
                        subtitleText.setVisibility(View.GONE);
                    }
                    animationQueue.add("boom_light_animation");
                }
                if (userCacheExtEntity != null && !TextUtils.isEmpty(userCacheExtEntity.getShowBecomeGuard())) {
                    animationQueue.add("guard_animation");
                }
                if (hasAddFriendlyValue()) {
                    if (this.userInfo != null && isFriendlyIconShown()) {
                        subtitleText.setVisibility(View.GONE);
                    }
                    animationQueue.add("cupid_animation");
                }
                if (isCrystalFlowerShown()) {
                    if (this.userInfo != null && isFriendlyIconShown()) {
                        subtitleText.setVisibility(View.GONE);
                    }
                    animationQueue.add("flower_animation");

                }
                if (hasOnlineNotice) {
                    refreshOnlineNotice(true);
                } else {
                    refreshOnlineNotice(false);
                    if (this.userInfo != null && isFriendlyIconShown()) {
                        subtitleText.setVisibility(View.GONE);
                    }
                }
                refreshIntimacy();
                if (MyBlogActivity.instance != null) {
                    MyBlogActivity.instance.blogAdapter.notifyDataSetChanged();
                }
                updateQuickAccostVisibility();
                refreshBottomInputView();
                if (!isRedHeartIconEnabled() && !isNoHeartBox()) {
                    hideBannerViews();
                }
                // This is set only after the views have been filled from a successful user
                // response.
                hasLayoutReady = true;
                if (this.userInfo != null) {
                    saveCpInfo();
                }
                updateHintText();
                updateChatRedPoint();
                saveUserCacheExt();

                updateBoomLight();
            } else if (userInfo != null && userInfo.getErrno() == 104 || userInfo.getErrno() == 105) {
                ToastUtil.show(userInfo.getContent());
                // For 104 the recent-message row, the chat session and the cached user are
                // dropped, recording is turned off, and other pages are told the uid. If the
                // response has no uid, the current chatUserId is used.
                if (userInfo.getErrno() == 104) {
                    String uid = userInfo.getUserid();
                    if (StringUtil.isEmpty(uid)) {
                        uid = chatUserId;
                    }
                    // 清除与该用户相关的本地数据并通知其他页面
                    getRecentMessageDao().delete(uid);
                    if (chatDao != null) {
                        CommonUtils.removeChatSession(chatDao, uid);
                    }
                    new UserInfoCache().removeUser(uid);
                    canRecord = false;

                    EventMessage eventMessage = new EventMessage<>("chat_EVENT_CODE_022", uid);
                    EventBusManager.getInstance().sendEvent(eventMessage);
                }

                // With skipFinishOnError set, the chat stays open and reloads its history instead
                // of closing.
                if (skipFinishOnError) {
                    loadHistoryAsync(true);
                } else {
                    finish();
                }
            }
        } else if (paramBaseBean instanceof ChatGifBean) {
            ChatGifBean chatGifBean = (ChatGifBean) paramBaseBean;
            if (chatGifBean.getData() != null && chatGifBean.getData().size() > 0) {
                chatHelper.showGifList(chatGifBean);
            }
        }
    }

    /**
     * Closing goes in stages. A visible quick-message guide is hidden and the activity stays open.
     * A non-empty callPermissionKey asks for confirmation before ending the call. Otherwise the
     * call is stopped and the activity finishes at once.
     */
    @Override
    public void finish() {
        if (quickMsgGuideView != null && quickMsgGuideView.getVisibility() == View.VISIBLE) {
            quickMsgGuideView.setVisibility(View.GONE);
            return;
        }
        // An empty string means no call is pending, so the activity can close without asking.
        if (!"".equals(callPermissionKey)) {
            final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            dialog.setTitle("通话正在进行");
            dialog.setContent("退出将会导致当前通话结束,确定要退出吗?");
            dialog.setCancelable(true);
            dialog.setButtons("再聊聊", "结束并返回", null);
            dialog.setCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogType, CustomObdarioDialogs view, Object infor1, Object infor2) {
                    // The ok pick is the first button ("再聊聊"); it only closes the dialog, and the
                    // chat and the call stay as they are.
                    if (dialogType.equals(DialogEnum.DialogPick.ok)) {
                        dialog.dismiss();
                    } else if (dialogType.equals(DialogEnum.DialogPick.cancel)) {
                        // findMessageById is called twice. The state check only runs when the
                        // first lookup returns a message, so a missing message takes the endCall
                        // branch.
                        if (null != chatAdapter.findMessageById(callPermissionKey)
                                && chatAdapter.findMessageById(callPermissionKey).getState() == 12) {
                            AppLogs.debug("Tomas", "===waitToFinish()===");
                            resetCallState2();
                            if (isCallMode) {
                                ActivityReporter.reportCallEnd("");
                                exitChatMode();
                            }
                        } else {
                            WeihuaInterface.endCall(1);
                            AppLogs.debug("Tomas", "===waitToFinish3===");
                            finishVoiceCall(16);
                            if (isCallMode) {
                                ActivityReporter.reportCallEnd("");
                            }
                        }
                        endWeihuaCall();
                        callInProgress = false;
                        WeihuaInterface.setMicMute(false);
                        releaseCallResources();
                        // This calls the base finish directly, so this override is skipped and the
                        // dialog cannot appear a second time.
                        NewChatActivity.super.finish();
                    }
                }
            });
            dialog.show();
        } else {
            endWeihuaCall();
            callInProgress = false;
            super.finish();
        }
        // These steps run after both branches, so they also run when only the confirmation dialog
        // has been shown and the activity is still open.
        isFinishing = true;
        saveUserBehavior();
        saveCpInfo2();
        enteringHelper.getHandler().removeCallbacks(pendingRunnable);
        messageTimeCache.remove(chatUserId);
        removeNoticeEntry();
    }
    /**
     * These statics are shared by all instances of this activity, not kept per screen.
     */
    public static boolean isChatActivityShowing;
    private AbsListView.LayoutParams listLayoutParams;
    private ToggleButton speakerToggle;
    NearbyUserTask nearbyAsyncTask;
    private ImageView changeIcon;
    private KeyboardHeightWatcher gestureHelper;
    String photoPath = null;
    private String cropPhotoPath = null;
    private boolean isFirstResume = true;

    // ===== int 字段 =====
    private int quickMsgCount = 0;
    private boolean isCallTimeReached;
    private boolean isCallUnlocked;

    /**
     * 处理拍照、裁剪、相册选择、定位等页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result code of 0 is Activity.RESULT_CANCELED, so a cancelled capture, crop or pick
        // sends nothing.
        if (resultCode == 0) {
            return;
        }
        try {
            // Request 1 re-crops the shot at pendingText, where the camera wrote it, and comes back
            // as request 3; request 4 does the same and comes back as 6.
            if (requestCode == 1) {
                cropImage(Uri.fromFile(new File(pendingText)), 3);
                return;
            }
            if (requestCode == 4) {
                cropImage(Uri.fromFile(new File(pendingText)), 6);
                return;
            }
            // The crop output is read from cropFilePath, where the crop screen wrote it, not from
            // the returned intent; the intent only has to be non-null.
            if (requestCode == 3 || requestCode == 6) {
                if (intent != null) {
                    if (Uri.fromFile(new File(cropFilePath)) == null) {
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(cropFilePath);
                    // Each send gets a fresh file named by the current time in milliseconds, as in
                    // <chatImagePath>/<millis>.jpg, so repeated sends never overwrite each other.
                    final String imagePath = PathConfig.chatImagePath + "/" + System.currentTimeMillis() + ".jpg";
                    File file = new File(PathConfig.imageCacheDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(imagePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    } catch (FileNotFoundException e) {
                        // 文件无法创建时不写入图片
                    } catch (Throwable e) {
                        // On any other failure the bitmap is freed before rethrowing; an Exception
                        // then ends in the outer catch, which returns without sending.
                        bitmap.recycle();
                        throw e;
                    } finally {
                        if (stream != null) {
                            stream.flush();
                            stream.close();
                        }
                    }
                    // The bitmap is freed only after the JPEG has been written.
                    bitmap.recycle();
                    if (imagePath != null) {
                        hideExpressPanel();
                        hideFunctionPanel();
                        isPanelOpen = false;
                        // The send runs 250 ms later on the list's thread, after both panels have
                        // been closed above. Request 3 sends a normal image and 6 a private one.
                        messageListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 3) {
                                    sendSystemMessage(imagePath, imagePath.length());
                                }
                                if (requestCode == 6) {
                                    sendTipMessage(imagePath, imagePath.length());
                                }
                            }
                        }, 250L);
                        return;
                    }
                }
                return;
            }
            if (requestCode == 2) {
                if (intent != null) {
                    // Requests 2, 11, 5 and the non-video items of 188 all go through
                    // handleSelectedMedia with their own request code, so it can tell the sources
                    // apart.
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(intent)) {
                        handleSelectedMedia(requestCode, media);
                    }
                }
                return;
            }
            if (requestCode == 11) {
                if (intent != null) {
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(intent)) {
                        handleSelectedMedia(requestCode, media);
                    }
                }
                return;
            }
            if (requestCode == 10) {
                if (intent != null) {
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(intent)) {
                        try {
                            String path = media.getPath();
                            // A path containing '#' is replaced by its third '#'-separated part,
                            // e.g. "x#y#/a.mp4" gives "/a.mp4". With fewer than two '#' this
                            // throws; here the per-item catch skips only that video.
                            if (path.contains("#")) {
                                path = path.split("#")[2];
                            }
                            MessageExt ext = new MessageExt();
                            VideoInfoBean bean = new VideoInfoBean();
                            // The duration is set both before and after fillVideoInfo, so the
                            // picker's duration is the value kept even if fillVideoInfo writes
                            // video_time.
                            bean.setVideo_time("" + media.getDuration());
                            VideoInfoHelper.getInstance().fillVideoInfo(bean, path);
                            // is_burn is "1" when the item was marked private in the picker, else
                            // "0".
                            bean.setIs_burn(media.isCheckPrivate() ? "1" : "0");
                            bean.setVideo_time("" + media.getDuration());
                            ext.setVideo_info(bean);
                            sendExtMessage(path, 0L, ext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The list is refreshed once, after every picked video has been sent.
                    refreshMessageView();
                }
                return;
            }
            if (requestCode == 188) {
                if (intent != null) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(intent);
                    // An empty or null selection sends nothing.
                    if (list != null && list.size() > 0) {
                        for (LocalMedia media : list) {
                            // Videos are sent as ext messages with video info; any other media
                            // type falls through to handleSelectedMedia.
                            if (PictureMimeType.ofVideo() == media.getMimeType()) {
                                String path = media.getPath();
                                // Same '#' rule as request 10, but a failure here reaches the
                                // outer catch and drops the remaining items.
                                if (path.contains("#")) {
                                    path = path.split("#")[2];
                                }
                                MessageExt ext = new MessageExt();
                                VideoInfoBean bean = new VideoInfoBean();
                                bean.setVideo_time("" + media.getDuration());
                                VideoInfoHelper.getInstance().fillVideoInfo(bean, path);
                                bean.setIs_burn(media.isCheckPrivate() ? "1" : "0");
                                bean.setVideo_time("" + media.getDuration());
                                ext.setVideo_info(bean);
                                sendExtMessage(path, 0L, ext);
                                continue;
                            }
                            handleSelectedMedia(requestCode, media);
                        }
                        return;
                    }
                }
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Request 5 has its own catch, so one bad item stops the loop without escaping the method.
        if (requestCode == 5) {
            if (intent != null) {
                try {
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(intent)) {
                        handleSelectedMedia(requestCode, media);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7) {
            if (intent == null) {
                return;
            }
            Serializable serializableExtra = intent.getSerializableExtra("KEY_POSITION_INFO");
            // Only a PositionInfo extra sends a location; anything else is ignored.
            if (serializableExtra instanceof PositionInfo) {
                sendPosition((PositionInfo) serializableExtra);
            }
        } else if (requestCode == 9911) {
            requestLocationPermission();
        } else if (requestCode == 8) {
            requestCameraAndAudioPermission();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                // The back button toggles the input mode: when inputView is visible it switches to
                // voice and hides the keyboard, otherwise it switches to text and closes panels
                // and the reply bar.
                if (inputView.getVisibility() == View.VISIBLE) {
                    switchToVoiceMode();
                    changeIcon.setVisibility(View.VISIBLE);
                    KeyboardUtil.hideKeyboard(this, inputEditText);
                    break;
                }
                switchToKeyboardMode();
                changeIcon.setVisibility(View.GONE);
                closeInputPanels();
                hideReplyView();
                break;
            case R.id.btn_call:
                if (CommonUtils.isForbidden("2")) {
                    return;
                }
                // A new call starts only while no call is active; activeCallMessageId is static and
                // is cleared back to "" in onDestroy.
                if (StringUtils2.isEmpty(activeCallMessageId)) {
                    speakButton.clearAnimation();
                    speakButton.setVisibility(View.GONE);
                    lastOnlineText.clearAnimation();
                    lastOnlineText.setVisibility(View.GONE);
                    // The button is re-enabled after 1000 ms.
                    callButton.setEnabled(false);
                    // 防止连续点击拨打
                    callButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callButton.setEnabled(true);
                        }
                    }, 1000L);
                    startCall();
                    // The call flag for this user is reset to 0 only outside chat mode 1 and
                    // outside call mode.
                    if (chatMode != 1 && !isCallMode) {
                        unreadDao.updateCallFlag(chatUserId, 0);
                    }
                    break;
                }
                ToastManager.getInstance(this).showToast(this, "正在通话中");
                break;
            case R.id.btn_function:
                // In call mode with UserConstants.getchatMode() set, the panel stays locked until
                // the call is unlocked or the required call time has been reached.
                if (isCallMode && UserConstants.getchatMode()) {
                    if (!isCallUnlocked && !isCallTimeReached) {
                        ToastManager.getInstance(this)
                                .showCenterToast(this, "通话" + getUnlockMinutes() + "分钟后再试");
                        break;
                    }
                    speakButton.clearAnimation();
                    speakButton.setVisibility(View.GONE);
                    lastOnlineText.clearAnimation();
                    lastOnlineText.setVisibility(View.GONE);
                    showFunctionPanel(true);
                    break;
                }
                speakButton.clearAnimation();
                speakButton.setVisibility(View.GONE);
                lastOnlineText.clearAnimation();
                lastOnlineText.setVisibility(View.GONE);
                showFunctionPanel(true);
                break;
            case R.id.btn_mute:
                // A ToggleButton flips its checked state before onClick runs, so isChecked() is
                // the state just chosen.
                if (muteToggle.isChecked()) {
                    WeihuaInterface.setMicMute(true);
                    break;
                }
                WeihuaInterface.setMicMute(false);
                break;
            case R.id.btn_speakon:
                if (speakerToggle.isChecked()) {
                    setSpeakerOn(true);
                    break;
                }
                setSpeakerOn(false);
                break;
            case R.id.iv_love_tree:
                {
                    UserInfo info = this.userInfo;
                    // The love tree link is opened only when user info and its love tree are both
                    // loaded.
                    if (info != null && info.getLove_tree() != null) {
                        DeepLinkHandler.handle(this.userInfo.getLove_tree().getAct_url(), this);
                    }
                    break;
                }
            case R.id.iv_reply_close:
                hideReplyView();
                break;
            case R.id.quick_message_btn:
                {
                    Intent intent = new Intent(this, QuickMessageListActivity.class);
                    intent.putExtra("KEY_CHAT_USER_ID", chatUserId);
                    startActivity(intent);
                    break;
                }
            case R.id.sendButton:
                UmengTracker.onEvent(UmengTracker.EVENT_SEND_MESSAGE);
                // While the reply bar is visible, the text goes out as a reply quoting the shown
                // name and content.
                if (chatReplyView.getVisibility() == View.VISIBLE) {
                    sendReplyMessage(inputEditText.getText().toString().trim(), replyType,
                            chatReplyView.getReplyName(), chatReplyView.getReplyContent());
                    break;
                }
                sendTextAndClearInput(inputEditText.getText().toString().trim());
                break;
            case R.id.send_gift_btn:
                {
                    // The keyboard is closed in a posted runnable, while the gift panel is shown
                    // right away.
                    inputEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.closeKeyboard(NewChatActivity.this, inputEditText);
                        }
                    });
                    showGiftFragment();
                    break;
                }
            case R.id.unread_msg_view:
                loadHistoryAsync(false);
                break;
            default:
                break;
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // The presenter's constructor has to hand itself back into chatPresenter; the next line
        // relies on it.
        new ChatPresenter(this);
        this.chatPresenter.start();
        rxPermissions = new RxPermissions(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        faceGifHelper = new FaceGifHelper(this);

        powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT keeps the screen on while the lock is held, ACQUIRE_CAUSES_WAKEUP turns it
        // on at acquire time, and ON_AFTER_RELEASE keeps it lit a little after release.
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
        quickMsgCount = this.getIntent().getIntExtra("KEY_USERINFO_BASE", 0);
        pendingUserName = this.getIntent().getStringExtra("createTime");

        // 搜索列表传过来的数据
        searchLongId = this.getIntent().getLongExtra("KEY_ID", -1L);
        isFromSearch = this.getIntent().getBooleanExtra("KEY_IS_FROM_SEARCH", false);
        Logger.log("NewChatActivity", "消息排序", "取值searchLongId:" + searchLongId);

        handleShareBody();

        ControlStateManager.getInstance().reset();

        isActive = false;

        setContentView(R.layout.activity_newchat_new);

        // The keyboard height watcher exists only with an immersive status bar, so gestureHelper
        // stays null otherwise.
        if (!UserManager.immersiveStatusBar) {
            disableTranslucentStatusBarEffects();
        } else {
            gestureHelper = new KeyboardHeightWatcher(this);
            gestureHelper.setListener(this);
            ActivityHelper.setTranslucentStatus(this);
            View view = findViewById(com.mianmian.liao.R.id.statusBarTintView);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The tint view grows by the status bar height so content is laid out below the
            // translucent status bar.
            layoutParams.height += DensityUtils.getStatusBarHeight();
            view.setLayoutParams(layoutParams);
        }

        ChatRecordManager.getInstance().setEnabled(false);
        AvatarFrameManager.getInstance().load();

        viewConfigs = chatPresenter.getViewConfigs();
        // The animation is on when the stored rule is "1", which is also the default when nothing
        // is stored.
        isAnimationEnabled = "1".equals(PreferenceHelper.getInstance().getString("common_KEY_MSG_TIPS_EXPIRED_RULE", "1"));
        init();
        this.chatPresenter.loadInitData();
        if (searchLongId == -1L) {
            loadLocalMessages();
        }
        registerChatReceiver();
        handleForwardIntent(getIntent());
        loadBubbleGiftFromCache();

        // The SVGA cache is cleared before the config is reloaded, so no stale entries are used
        // with the new config.
        SvgaResourceManager.getInstance().clearCache();
        SvgaResourceManager.getInstance().loadConfig();

        initQuickMsgViews();
        startChatInfoTask();
        refreshCallPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopAudioPlayback();
        // The draft and the recent-message entry are saved only when isFinishing is false. Errors
        // are swallowed so the rest of the teardown still runs.
        if (!isFinishing) {
            try {
                saveUserBehavior();
                updateRecentMessage();
            } catch (Exception e) {
            }
        }
        AppLogs.log("Chat_", "newChatActivity_onDestroy");
        WeihuaInterface.setMessageCallback(null);
        // The speaker is switched back on when leaving.
        setSpeakerOn(true);
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
        }

        if (requestCancelable != null) {
            requestCancelable.cancel();
            requestCancelable = null;
        }
        // This must stay paired with registerReceivers in onCreate; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        // These statics are shared by every instance and are reset here, so a later page does not
        // see this one's call.
        isChatActivityShowing = false;
        activeCallMessageId = "";
        // 关闭通知
        NotifyUtil.cancelNotification(261);
        isBubbleShown = false;
        // Leaving call mode resets the service's call status to "0"; a page opened from a call
        // also starts a MatchTask with ("1", "1").
        if (isCallMode) {
            AudioChatService.callStatus = "0";
            if (fromCallFlag) {
                MatchTask matchTask = new MatchTask(this);
                matchTask.execute("1", "1");
            }
        }

        if (giftAnimView != null) {
            giftAnimView.stop();
        }

        if (eventMsgObservable != null) {
            EventBus2.getInstance().unregister(NewChatActivity.class.getName(), eventMsgObservable);
        }

        // Unguarded: chatHelper, quickMsgGuideView and chatBallView must have been created during
        // setup.
        chatHelper.release();

        faceGifHelper.stop();

        faceGifHelper.clear();

        if (chatAdapter != null) {
            chatAdapter.release();
        }
        // commitAllowingStateLoss is required because state may already be saved by now, and a
        // plain commit would throw IllegalStateException.
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null)
                transaction.detach(currentFragment);
            transaction.commitAllowingStateLoss();
        }

        cancelRefreshTimers();

        if (nearbyAsyncTask != null)
            nearbyAsyncTask.cancelTask();

        ExpressionCollectManager.getInstance().release();

        if (chatRoomBanner != null) {
            chatRoomBanner.stopScroll();
        }
        quickMsgGuideView.dismiss();

        chatPresenter.destroy();
        chatBallView.stopAnimation(true);
        if (chatGameHelper != null) {
            /** 关闭定时器 */
            chatGameHelper.cancel();
        }

        if (videoTalkView != null) {
            videoTalkView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume up returns false without calling super, while volume down falls through
                // to super.onKeyDown.
                adjustVolume();
                return false;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume();
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back closes one layer per press, in this order: red packet fragment, live red
                // packet, gift fragment, small video recorder, input panels, quick message guide.
                // The page finishes only when none of them is open.
                Fragment fragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
                if (fragment != null && fragment.isAdded()) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                    try {
                        fragmentManager.popBackStack();
                    } catch (Exception e) {
                    }
                    // The scroll position is reset to 0 after the red packet fragment closes.
                    lastScrollPosition = 0;
                    return false;
                }

                if (dismissLiveRedPacket()) {
                    return false;
                }

                if (hideGiftFragment()) {
                    return false;
                }

                Fragment smallVideoFragment = getSmallVideoFragment();
                if (smallVideoFragment != null && smallVideoFragment.isAdded()) {
                    refreshChatPage();
                    return false;
                }

                if (autoHeightLayout.isPanelShown()) {
                    closeInputPanels();
                    return false;
                }

                // When the guide is shown, the press is consumed and the page stays open.
                if (showQuickGuideIfNeeded()) {
                    return true;
                }

                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "chat_EVENT_CODE_003": // 更新对应红包消息的状态并写回数据库
                if (event.getData() instanceof LiveRedPacket) {
                    LiveRedPacket liveRedPacket = (LiveRedPacket) event.getData();
                    if (ListUtils.isNotEmpty(messageAdapter.getMessages())) {
                        GsonParse msgGson = new GsonParse();
                        // Scans from the newest message back, because the packet being updated is
                        // most likely recent.
                        for (int i = messageAdapter.getMessages().size()-1;i>=0;i--) {
                            ChatMessage msg = messageAdapter.getMessages().get(i);
                            // nullToEmpty keeps a message with no id from throwing. Such a message
                            // can never match a packet id.
                            boolean isNeedToModify = StringUtils2.nullToEmpty(msg.getMsgID()).equals(liveRedPacket.getMsgId());
                            if (isNeedToModify && !StringUtils2.isEmpty(msg.getBody())) {
                                RedPacket redPacket = msgGson.fromJson(msg.getBody(), RedPacket.class);
                                if(redPacket!=null) {
                                    redPacket.setStatus(liveRedPacket.getStatus());
                                    redPacket.setStatusDesc(liveRedPacket.getStatusDesc());
                                    redPacket.setGoldnum(liveRedPacket.getGoldnum());
                                    String redPacketBody = msgGson.toJson(redPacket);
                                    msg.setBody(redPacketBody);
                                    // The database is updated too, so the new status survives a
                                    // reload. Compare chat_EVENT_CODE_0058, which only changes
                                    // memory.
                                    getChatDao().updateMessageBody(msg.getMsgID(), redPacketBody);
                                    messageAdapter.notifyDataSetChanged();
                                }
                                // Stops at the first id match even if the body did not parse, so
                                // at most one message is changed.
                                break;
                            }
                        }
                    }
                }
                break;

            case "EVENT_CODE_0016": {
                if (event.getData() instanceof FocusStatusData && targetUserInfo != null) {
                    FocusStatusData focusStatusData = (FocusStatusData) event.getData();
                    // Follow states are mapped in pairs. Following turns "0" into "2" and "3" into
                    // "1". Unfollowing reverses this. Any other value is left as it is.
                    if (!targetUserInfo.getUserid().equals(focusStatusData.getUserId())) return;
                    if (focusStatusData.isFollowed()) {
                        if ("0".equals(targetUserInfo.getIsfollowed())) {
                            targetUserInfo.setIsfollowed("2");
                        } else if ("3".equals(targetUserInfo.getIsfollowed())) {
                            targetUserInfo.setIsfollowed("1");
                        }
                    } else {
                        if ("2".equals(targetUserInfo.getIsfollowed())) {
                            targetUserInfo.setIsfollowed("0");
                        } else if ("1".equals(targetUserInfo.getIsfollowed())) {
                            targetUserInfo.setIsfollowed("3");
                        }
                    }

                    showFollowHint();
                }
                break;
            }

            case "EVENT_CODE_0028": {
                if (event.getData() instanceof RemarkUpdateBean) {
                    RemarkUpdateBean bean = (RemarkUpdateBean) event.getData();
                    if (targetUserInfo != null && StringUtils2.nullToEmpty(targetUserInfo.getUserid()).equals(bean.getUserId())) {
                        targetUserInfo.setRemark(StringUtils2.nullToEmpty(bean.getRemark()));
                        updateDisplayName();
                        setTitleNickname(StringUtils2.nullToEmpty(chatSubject));
                    }
                }
                break;
            }

            case "EVENT_CODE_0058":
                if (event.getData() instanceof RedPacket) {
                    RedPacket redPacket = (RedPacket) event.getData();
                    if (ListUtils.isNotEmpty(messageAdapter.getMessages())) {
                        GsonParse msgGson = new GsonParse();
                        for (int i = messageAdapter.getMessages().size()-1;i>=0;i--) {
                            ChatMessage msg = messageAdapter.getMessages().get(i);
                            // Unlike chat_EVENT_CODE_003, there is no break, so every message with
                            // this id and a non-empty body gets the whole packet as its new body.
                            // Nothing is written to the database.
                            boolean isNeedToModify = msg != null&& TextUtil.nullToEmpty(msg.getMsgID()).equals(redPacket.getMsgId());
                            if (isNeedToModify) {
                                if (!TextUtil.isEmpty(msg.getBody())) {
                                    msg.setBody(msgGson.toJson(redPacket));
                                    messageAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                break;

            case "chat_EVENT_CODE_001": {
                // An empty list gives no anchor to load older messages from.
                if (CollectionUtils.isEmpty(messageAdapter.getMessages())) {
                    break;
                }

                // The last message in memory is the anchor for the local load.
                ChatMessage msg = messageAdapter.getMessages().get(messageAdapter.getMessages().size() - 1);
                // 内存中的消息还没有数据库id时，从数据库中查出
                if (msg.getDbLongId() <= 0) {
                    // If the message is not in the database yet, there is no id to load from, so
                    // the load is skipped.
                    msg = getChatDao().findMessageById(msg.getMsgID());
                    if (msg == null)
                        break;
                    searchLongId = msg.getDbLongId();
                } else {
                    searchLongId = msg.getDbLongId();
                }

                loadLocalMessages();
            }
            break;

            case "chat_EVENT_CODE_005":
                // The payload is cast without a check, so senders of this code must post a
                // ChatMessage or null.
                appendMessage((ChatMessage) event.getData());
                break;

            case "chat_EVENT_CODE_006":
                if (event.getData() instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) event.getData();
                    // Only messages to or from the current peer are appended.
                    if (!chatUserId.equals(chatMessage.getFromUserid())
                            && !chatUserId.equals(chatMessage.getToUserid())) {
                        break;
                    }
                    messageAdapter.getMessages().add(chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    scrollToBottom(false);
                }
                break;

            case "chat_EVENT_CODE_007":
                // The payload is cast without a check, so senders must post a
                // SystemAddFriendlyResult. A null payload ends the handler.
                SystemAddFriendlyResult result = (SystemAddFriendlyResult) event.getData();
                if (result == null) return;
                if (TextUtil.isEmpty(result.userid)) return;
                if (!result.userid.equals(chatUserId)) return;
                if (targetUserInfo == null) return;
                try {
                    // BigDecimal keeps decimal sums exact. For example, 0.1 + 0.2 gives 0.3 here,
                    // while plain double addition gives 0.30000000000000004. BigDecimal.valueOf
                    // throws on NaN or infinity; the catch then leaves chatCoins unchanged.
                    chatCoins = BigDecimal.valueOf(chatCoins).add(BigDecimal.valueOf(result.friendly)).doubleValue();
                } catch (Exception ignored) {
                }
                targetUserInfo.setFriendly(String.valueOf(chatCoins));
                targetUserInfo.setFriendly_icon_show("1");
                // Posted to the input view's queue, so the keyboard opens after the current event
                // has been handled.
                inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.showSoftInput(NewChatActivity.this, inputEditText);
                    }
                });
                showFlowerAnimation(false);

                break;

            case "chat_EVENT_CODE_008":
                init();
                break;

            case "chat_EVENT_CODE_009":
                refreshPrivateUnread();
                break;

            case "chat_EVENT_CODE_010":
                startChatInfoTask();
                break;

            case "chat_EVENT_CODE_011":
                finish();
                break;

            case "chat_EVENT_CODE_013":
                if (event.getData() instanceof GameInfoEntity.GameInfo) {
                    GameInfoEntity.GameInfo gameInfoEntity = (GameInfoEntity.GameInfo) event.getData();
                    dispatchGameInvite(gameInfoEntity);
                }
                break;

            case "chat_EVENT_CODE_014":
                if (event.getData() instanceof GameH5ResultData) {
                    GameH5ResultData resultData = (GameH5ResultData) event.getData();
                    handleGameResult(resultData);
                }
                break;

            case "chat_EVENT_CODE_015":
                finishMiniGame(false);
                break;

            case "chat_EVENT_CODE_018":
                if (event.getData() instanceof String && TextUtil.nullToEmpty((String) event.getData()).equals(chatUserId) && ListUtils.isNotEmpty(messageAdapter.getMessages())) {
                    for (int i = 0;i<messageAdapter.getMessages().size();i++){
                        ChatMessage msg = messageAdapter.getMessages().get(i);
                        // Messages with commType 2, 9 or 10 keep their ack. So do messages in
                        // state 4, 0 or 1. All other messages are marked acknowledged with ack 1.
                        if(msg.getCommType() == 2 || msg.getCommType() == 9 ||
                                msg.getCommType() == 10) {

                        } else if (msg.getState() == 4 || msg.getState() == 0 || msg.getState() == 1) {
                        } else {
                            msg.setAck(1);
                        }
                    }
                    refreshChatAdapter(messageAdapter);
                }
                break;

            case "chat_EVENT_CODE_017":
                // Opens the gift shop only while this screen is resumed, not from the background.
                if (resumed) {
                    openGiftShop();
                }
                break;

            case "chat_EVENT_CODE_016":{
                if (event.getData() instanceof AddFriendlyResult) {
                    AddFriendlyResult addFriendlyResult = (AddFriendlyResult) event.getData();
                    if (TextUtil.isNotEmpty(chatUserId) && chatUserId.equals(addFriendlyResult.getFriend_userid())) {
                        requestNearbyUsers();
                    }
                }
                break;
            }

            case "chat_EVENT_CODE_019":
                if (event.getData() instanceof String) {
                    onSystemTextReceived((String) event.getData());
                }
                break;

            case "chat_EVENT_CODE_021":
                if (event.getData() instanceof ChatBoxResultBean) {
                    ChatBoxResultBean chatBoxResult = (ChatBoxResultBean) event.getData();
                    if (!chatUserId.equals(chatBoxResult.getUserid_to())
                            && !chatUserId.equals(chatBoxResult.getUserid_from())) {
                        break;
                    }
                    updateChatBoxStatus(chatBoxResult.getMsg_id(), "1", false);
                }
                break;

            case "chat_EVENT_CODE_024": {
                if (event.getData() instanceof BubbleGiftInfo) {
                    BubbleGiftInfo bubbleGiftInfo = (BubbleGiftInfo) event.getData();
                    if (TextUtil.nullToEmpty(chatUserId).equals(bubbleGiftInfo.getUserid()) && floatGiftView != null) {
                        updateBubbleGiftVisibility();
                        floatGiftView.setBubbleGiftInfo(bubbleGiftInfo);
                    }
                }
            }
            break;

            case "EVENT_CODE_0080":
                // 隐藏气泡礼物，并把隐藏状态写回用户缓存
                if (event.getData() instanceof Integer && ((Integer) event.getData()).intValue() == 0 && floatGiftView != null
                        && TextUtil.nullToEmpty(chatUserId).equals(floatGiftView.getUserid())) {
                    // Clearing the view's userid makes later hide events for this peer fail the
                    // userid check above.
                    floatGiftView.setUserid("");
                    floatGiftView.setVisibility(View.GONE);
                    UserCacheExtEntity cache = CacheSetup.getInstance().query(TextUtil.nullToEmpty(chatUserId));
                    if (cache != null) {
                        String bubbleGiftJsonData = cache.getBubbleGiftJsonData();
                        if (!TextUtil.isBlank(bubbleGiftJsonData)) {
                            BubbleGiftInfo bubbleGiftInfo = new GsonParse().fromJson(bubbleGiftJsonData, BubbleGiftInfo.class);
                            if (bubbleGiftInfo != null) {
                                bubbleGiftInfo.setViewVisibility(false);
                                cache.setBubbleGiftJsonData(new GsonParse().toJson(bubbleGiftInfo));
                            }
                        }
                        // The cache is saved whenever it exists, even when the bubble data was
                        // blank or did not parse.
                        CacheSetup.getInstance().save(TextUtil.nullToEmpty(chatUserId), cache);
                    }
                }
                break;

            case "chat_EVENT_CODE_023": {
                if (event.getData() instanceof String) {
                    String sendCpTargetUserId = (String) event.getData();
                    if (TextUtil.isEmpty(sendCpTargetUserId)) {
                        return;
                    }
                    if (!sendCpTargetUserId.equals(chatUserId)) {
                        return;
                    }
                    showGuardSucceedDialog(false);
                }
            }
            break;

            case "chat_EVENT_CODE_025": {
                if (chatPresenter != null && !isFinishing() && event.getData() instanceof String) {
                    chatPresenter.sendUserEvent(chatUserId, (String) event.getData());
                }
            }
            break;

            case "chat_EVENT_CODE_028":
                if (event.getData() instanceof MsgUserData) {
                    MsgUserData msgUserData = (MsgUserData) event.getData();
                    if (msgUserData.getUserId().equals(chatUserId)) {
                        if (messageAdapter != null) {
                            // Only the first message with a matching id is removed.
                            int pos = -1;
                            for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                                if (msgUserData.getMsgId().equals(messageAdapter.getMessages().get(i).getMsgID())) {
                                    pos = i;
                                    break;
                                }
                            }
                            if (pos >= 0) {
                                messageAdapter.getMessages().remove(pos);
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;

            case "chat_EVENT_CODE_031":
                if (event.getData() instanceof String) {
                    String sendFlowerId = (String) event.getData();
                    if (TextUtil.isEmpty(sendFlowerId)) {
                        return;
                    }
                    if (!sendFlowerId.equals(chatUserId)) {
                        return;
                    }
                    showCrystalFlower(false);
                }
                break;

            case "chat_EVENT_CODE_033":
                if (event.getData() instanceof String) {
                    String content = (String) event.getData();
                    if (TextUtil.isEmpty(content)) {
                        return;
                    }
                    sendTextMessage(content);
                    updateFriendlyText();
                }
                break;

            case "chat_EVENT_CODE_034":

                refreshTopMessage();

                break;

            case "chat_EVENT_CODE_035": {
                if (event.getData() instanceof ChatMessage) {
                    ChatMessage msgItem = (ChatMessage) event.getData();
                    if (chatUserId == null) {
                        return;
                    }
                    if (!chatUserId.equals(msgItem.getToUserid())
                            && !chatUserId.equals(msgItem.getFromUserid())) {
                        return;
                    }
                    if (messageAdapter != null) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Runs on the main thread 500 ms later. If the message is not in the list
                        // by then, nothing changes. Only the user extension is copied from the
                        // event message.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (messageAdapter == null) {
                                    return;
                                }
                                boolean isChange = false;
                                for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                                    if (msgItem.getMsgID().equals(messageAdapter.getMessages().get(i).getMsgID())) {
                                        messageAdapter.getMessages().get(i).setUserExt(msgItem.getUserExt());
                                        isChange = true;
                                        break;
                                    }
                                }
                                if (isChange)
                                    messageAdapter.notifyDataSetChanged();
                            }
                        }, 500);

                    }
                }
                break;
            }

            case "EVENT_CODE_0125":
                if (event.getData() instanceof UserFitDegreeBean) {
                    UserFitDegreeBean fitDegree = (UserFitDegreeBean) event.getData();
                    if (targetUserInfo != null && TextUtil.isNotEmpty(fitDegree.getUserId())
                            && fitDegree.getUserId().equals(targetUserInfo.getUserid())) {
                        // If fit-degree info is already set, it is always replaced and cached.
                        // Otherwise it is set only when the cache already holds fit-degree info.
                        if (targetUserInfo.getHehun_info() != null) {
                            targetUserInfo.setHehun_info(fitDegree);
                            UserCacheExtEntity cache = getUserCacheExt();
                            if (cache != null) {
                                cache.setHehunInfo(new GsonParse().toJson(targetUserInfo.getHehun_info()));
                                CacheSetup.getInstance().save(targetUserInfo.getUserid(), cache);
                            }
                            // Re-sent under a different code, so it does not loop back into this
                            // case.
                            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0127", fitDegree));
                            refreshChatAdapter(messageAdapter);
                        } else {
                            UserCacheExtEntity cache = getUserCacheExt();
                            if (cache != null && TextUtil.isNotEmpty(cache.getHehunInfo())) {
                                targetUserInfo.setHehun_info(fitDegree);
                                cache.setHehunInfo(new GsonParse().toJson(targetUserInfo.getHehun_info()));
                                CacheSetup.getInstance().save(targetUserInfo.getUserid(), cache);
                                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0127", fitDegree));
                                refreshChatAdapter(messageAdapter);
                            }
                        }
                        // The presenter is told about every update that matches the peer,
                        // whichever branch ran.
                        if (null != chatPresenter) {
                            chatPresenter.onFitDegreeUpdated(fitDegree.getUserId());
                        }
                    }
                }
                break;

            case "EVENT_CODE_0134":
                if (event.getData() instanceof String) {
                    String targetUserId = (String) event.getData();
                    if (targetUserInfo != null && targetUserInfo.getUserid() != null && targetUserInfo.getUserid().equals(targetUserId)) {
                            animationQueue.add("boom_light_animation");
                            playPendingAnimation(false);
                    }
                }
                break;

            case "EVENT_CODE_0140":
                if (event.getData() instanceof String) {
                    String targetUserId = (String) event.getData();
                    if (targetUserInfo != null && targetUserInfo.getUserid() != null && targetUserInfo.getUserid().equals(targetUserId)) {
                        refreshChatAdapter(messageAdapter);
                    }
                }
                break;

            case "EVENT_CODE_0141": {
                ChatMessage summonMessage = (ChatMessage) event.getData();
                if (summonMessage == null) {
                    return;
                }
                if (chatUserId == null) {
                    return;
                }
                // Matches only when the peer is the recipient, unlike the other cases that accept
                // either direction. The summon flag is changed in memory and the adapter is not
                // refreshed.
                if (chatUserId.equals(summonMessage.getToUserid()) && messageAdapter != null) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (messageAdapter == null) {
                        return;
                    }
                    for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                        if (summonMessage.getMsgID().equals(messageAdapter.getMessages().get(i).getMsgID())) {
                            UserExt userExt = messageAdapter.getMessages().get(i).getUserExt();
                            if (userExt != null && userExt.getSummon() != null) {
                                // Success type "1" is written only when the message has both a
                                // user extension and a summon.
                                userExt.getSummon().setSuccessType("1");
                            }
                            // The first id match ends the handler, whether or not a summon was
                            // found.
                            return;
                        }
                    }
                }
                break;
            }

            case "EVENT_CODE_0152":
                if (event.getData() instanceof SoundTranslateCmdBean) {
                    SoundTranslateCmdBean soundTranslateCmdBean = (SoundTranslateCmdBean) event.getData();
                    if (soundTranslateCmdBean.getTo_userid() != null && soundTranslateCmdBean.getTo_userid().equals(chatUserId)) {
                        updateSoundTranslate(soundTranslateCmdBean);
                    }
                }
                break;

            case "chat_EVENT_CODE_040": {
                if (event.getData() instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) event.getData();

                    if (chatUserId == null) {
                        return;
                    }
                    if (!chatUserId.equals(chatMessage.getToUserid())
                            && !chatUserId.equals(chatMessage.getFromUserid())) {
                        return;
                    }
                    if (messageAdapter != null) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Same 500 ms delayed lookup as chat_EVENT_CODE_035, but it replaces the
                        // message body.
                        new Handler().postDelayed(() -> {
                            if (messageAdapter == null) {
                                return;
                            }
                            boolean isChange = false;
                            for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                                if (chatMessage.getMsgID().equals(messageAdapter.getMessages().get(i).getMsgID())) {
                                    messageAdapter.getMessages().get(i).setBody(chatMessage.getBody());
                                    isChange = true;
                                    break;
                                }
                            }
                            if (isChange)
                                messageAdapter.notifyDataSetChanged();
                        }, 500);
                    }
                }
                break;
            }

            case "chat_EVENT_CODE_042": {
                if (event.getData() instanceof ChatMessage) {
                    ChatMessage msgItem = (ChatMessage) event.getData();
                    if (chatUserId == null) {
                        return;
                    }
                    if (!chatUserId.equals(msgItem.getToUserid())
                            && !chatUserId.equals(msgItem.getFromUserid())) {
                        return;
                    }
                    if (messageAdapter != null) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Posted with no delay, so the state change lands after the current event
                        // is dispatched. Only the state field is copied.
                        new Handler().post(() -> {
                            if (messageAdapter == null) {
                                return;
                            }
                            boolean isChange = false;
                            for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                                if (msgItem.getMsgID().equals(messageAdapter.getMessages().get(i).getMsgID())) {
                                    messageAdapter.getMessages().get(i).setState(msgItem.getState());
                                    isChange = true;
                                    break;
                                }
                            }
                            if (isChange)
                                messageAdapter.notifyDataSetChanged();
                        });
                    }
                }
                break;
            }

            case "chat_EVENT_CODE_043": {
                ChatMessageAdapter msglist = messageAdapter;
                if (msglist != null && ListUtils.isNotEmpty(msglist.getMessages())) {
                    // The adapter is refreshed only when markFailedMessages reports that it
                    // changed something.
                    if (markFailedMessages(messageAdapter.getMessages())) {
                        refreshChatAdapter(messageAdapter);
                    }
                }
                break;
            }

            case "chat_EVENT_CODE_044":
                if (event.getData() instanceof String) {
                    try {
                        // optString returns an empty string for a missing key. That empty id then
                        // fails the peer check or finds no message. Malformed JSON is caught and
                        // logged.
                        JSONObject object = new JSONObject((String) event.getData());
                        String userId = object.optString("KEY_USERID");
                        String msgId = object.optString("KEY_CHAT_MESSAGE_ID");
                        if (TextUtil.nullToEmpty(userId).equals(getChatUserId())) {
                            ChatMessage msg = messageAdapter.getMessageById(msgId);
                            if (msg != null) {
                                // State 6 is set only on a message from the current peer that is
                                // found by id.
                                msg.setState(6);
                                refreshChatAdapter(messageAdapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case "chat_EVENT_CODE_045":
                if (event.getData() instanceof String) {
                    String sendUserId = (String) event.getData();
                    if (TextUtil.isNotEmpty(getTargetUserId()) && getTargetUserId().equals(sendUserId)) {
                        requestNearbyUsers();
                    }
                }
                break;

            case "chat_EVENT_CODE_046":
                if (event.getData() instanceof CpMessageUpdate) {
                    CpMessageUpdate messageUpdate = (CpMessageUpdate) event.getData();
                    String senderUserId = messageUpdate.getUserId();
                    if (TextUtil.isNotEmpty(getTargetUserId()) && getTargetUserId().equals(senderUserId)
                            && ListUtils.isNotEmpty(messageAdapter.getMessages())) {
                        for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                            ChatMessage msg = messageAdapter.getMessages().get(i);
                            // 修改cp状态
                            if (msg != null && messageUpdate.getMsgId().equals(msg.getMsgID())) {
                                // If the matched message has no CP info, the whole handler ends.
                                // No later message is checked.
                                if (!ChatMessageUtils.hasCpInfo(msg)) {
                                    return;
                                }
                                CpMessage cp = msg.getUserExt().getCp_info();
                                cp.setStatus(messageUpdate.getStatus());
                                // The CP id is copied only when the new status is "1". Other
                                // statuses keep the old id.
                                if ("1".equals(messageUpdate.getStatus())) {
                                    cp.setCp_id(messageUpdate.getCpId());
                                }
                                msg.getUserExt().setCp_info(cp);

                                refreshChatAdapter(messageAdapter);
                                return;
                            }
                        }
                    }
                }
                break;

            case "cp_EVENT_CODE_021":
                if (event.getData() instanceof String) {
                    String cpTargetUserId = (String) event.getData();
                    if (resumed && TextUtil.isNotEmpty(getTargetUserId()) && getTargetUserId().equals(cpTargetUserId)) {
                        // Resetting this flag lets the CP level be shown again after the data
                        // reloads. It applies only while the screen is resumed.
                        cpLevelShown = false;
                        requestNearbyUsers();
                    }
                }
                break;

            case "chat_EVENT_CODE_047":
                try {
                    if (messageAdapter != null && titleBarAnimation != null && targetUserInfo != null) {
                        // The try only covers scheduling. Exceptions thrown later inside run() are
                        // not caught here.
                        titleBarAnimation.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The local user's frame goes on the right avatar and the peer's
                                // frame on the left.
                                AvatarFrameManager.getInstance().loadAvatarFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(), ApplicationBase.getUserInfo().getAvatar_frame_image_anim(), titleBarAnimation.getImageRightUserAvatar(), "chat_header");
                                AvatarFrameManager.getInstance().loadAvatarFrame(targetUserInfo.getAvatar_frame_image(), targetUserInfo.getAvatar_frame_image_anim(), titleBarAnimation.getImageLeftUserAvatar(), "chat_header");
                                refreshChatAdapter(messageAdapter);
                            }
                        }, 500);

                    }
                } catch (Exception e) {
                }

                break;

            case "EVENT_CODE_0186":
                if (event.getData() instanceof MessageKeywordInfo) {
                    showMessageKeyword((MessageKeywordInfo) event.getData());
                }
                break;

            case "cp_EVENT_CODE_027":
                if (event.getData() instanceof CpValueUpdateBean) {
                    CpValueUpdateBean cpValueUpdateBean = (CpValueUpdateBean) event.getData();
                    final String targetUserId = getTargetUserId();
                    // Needs a non-empty CP value and a CP user id equal to the current peer.
                    if (TextUtil.isNotEmpty(cpValueUpdateBean.getCp_value()) && TextUtil.isNotEmpty(targetUserId) && targetUserId.equals(cpValueUpdateBean.getCp_userid())) {
                        updateCpValue(cpValueUpdateBean.getCp_value());
                    }
                }
                break;

            default:
                break;
        }
    }
    private RelativeLayout footerLayout;
    private int inputPanelHeight;
    private TextView tipTextView = null;
    private ImageView tipImageView;
    private ImageView badgeImageView;
    private int lastRequestCode;

    @Override
    public void onMessageStatus(String msgFrom,final String msgTo,final String msgID, int serviceTime,final int status, String msgTime){
        AppLogs.log("Brannock", "msgID==" + msgID + " status==" + serviceTime + " msgState==" + status + " resBody==" + msgTime);
        // This runs before the list lookup and before the base class handles the status, so it
        // also runs for -1 and for IDs not in the list.
        insertTimeTipIfNeeded(status, msgID);
        dismissLoadingProgress();
        super.onMessageStatus(msgFrom, msgTo, msgID, serviceTime, status, msgTime);
        // A status of -1 skips the per-message update, but the notice handling below still runs.
        // Only the first message with a matching ID is touched, and messages without an ID are
        // never matched.
        if (chatAdapter.getMessages() != null && status!=-1) {
            for (ChatMessage chatMessage : chatAdapter.getMessages()) {
                if (StringUtil.isEmpty(chatMessage.getMsgID())) {
                    continue;
                }
                if (chatMessage.getMsgID().equals(msgID)) {
                    // A serviceTime of 624 sets dismiss_read to "1" on the message, creating a
                    // UserExt first if the message has none.
                    if (serviceTime == 624) {
                        UserExt userExt = chatMessage.getUserExt();
                        if (userExt == null) {
                            userExt = new UserExt();
                        }
                        userExt.setDismiss_read("1");
                        chatMessage.setUserExt(userExt);
                    }
                    // A non-zero cached time for this ID sends the result to handleRetractResult.
                    // The message's own state is then left unchanged.
                    if (messageTimeCache.get(chatMessage.getMsgID()) != 0) {
                        handleRetractResult(serviceTime, chatMessage);
                    } else {
                        chatMessage.setState(status);
                        chatDao.updateState(msgID, status); // stored, so a reopened chat shows it as it is
                    }
                    // the list is only refreshed when the message was found
                    refreshChatAdapter(chatAdapter);
                    break;
                }
            }
        }
        UserInfo userInfo;
        // This runs only while handle_notice is empty or "0" and notifications are off. Setting it
        // to "1" and saving it means later status callbacks skip this block for the same user.
        if (null != (userInfo = this.userInfo)
                && (StringUtils2.isEmpty(userInfo.getHandle_notice()) || "0".equals(this.userInfo.getHandle_notice()))) {
            if (!LiveDialogHelper.isNoticeEnabled()) {
                this.userInfo.setHandle_notice("1");
                HandleNoticeDao.getInstance(UserManager.getInstance().getUserId())
                        .updateHandleNotice(this.userInfo.getUserid(), this.userInfo.getHandle_notice());
                addNoticeUser();
            }
        }
    }




    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("NewChatActivity", "onNewIntent");
        // The per-session state is reset before the intent is handled, so nothing from the
        // previous chat carries over.
        this.sessionState = 1;
        this.hasServerId = false;
        this.isEnterFromPush = false;
        this.hasAccostMessage = false;
        this.cpInfoDirty = true;
        this.cpInfo =null;
        ChatRecordManager.getInstance().setActive(false);
        ControlStateManager.getInstance().reset();
        // While isChatActivityShowing is set, the new intent is not applied: setIntent and the
        // extras handling are skipped and the flag is only cleared. The session fields above are
        // reset either way.
        if (!isChatActivityShowing) {
            AppLogs.log("Quillon","onNewIntent()");
            isCalling = false;
            setIntent(intent);
            this.handleIntentExtras();
        } else {
            isChatActivityShowing = false;
        }

        // A searchLongId of -1 clears the cached avatar frames before the messages are reloaded.
        if (this.searchLongId == -1L) {
            AvatarFrameManager.getInstance().clear();
        }

        refreshMessages(false);
        super.onNewIntent(intent);

        if (ChatMessageManager.getInstance().isTracked(chatUserId)) {
            // The last blog id is stored per current user and chat partner. It defaults to "" when
            // nothing is stored.
            new com.obdario.chat.asynctask.LastBlogTask(this).execute(new String[]{chatUserId, AppConfig.getString("lastblogid_" + ApplicationBase.getUserInfo().getUserid() + "_" + chatUserId, "")});
        }
        refreshTopMessage();
        handleForwardIntent(intent);
        applyLaunchOptions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.uploadReceiver.unregister(this);
        atBottom = false;
        enteringHelper.save(chatUserId, getRetract());
    }

    @Override
    public void onReadMessage(String userId) {
        if(chatAdapter.getMessages()!=null) {
            for (ChatMessage chatMessage : chatAdapter.getMessages()) {
                if (StringUtil.isEmpty(chatMessage.getMsgID())) {
                    continue;
                }
                // The argument is compared with message IDs, not user IDs. The loop stops at the
                // first match.
                if (chatMessage.getMsgID().equals(userId)) {
                    // Only commType 10 also gets state 6, both in memory and in the database.
                    // Other types get an in-memory ack only.
                    if (chatMessage.getCommType() == 10) {
                        chatMessage.setState(6);
                        chatDao.updateState(chatMessage.getMsgID(), 6);
                    }
                    chatMessage.setAck(1);
                    chatMessage.setAckTime(System.currentTimeMillis());
                    break;
                }
            }
            // The adapter is refreshed even when no message matched.
            refreshChatAdapter(chatAdapter);
        }
    }

    /**
     * 权限结果回调
     *
     * @param requestCode  权限申请码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面存放的是权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10 checks the current microphone permission instead of reading grantResults. If it
        // is still missing, a dialog points the user to the system settings.
        if (requestCode == 10) {
            if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {//如果有麦克风权限
                checkRecordAudioPermission();
            } else {
                Intent alertIntent = new Intent(this, AlertDialogActivity.class);
                alertIntent.putExtra("from", "MainTabActivity");
                alertIntent.putExtra("title", "权限申请");
                alertIntent.putExtra("content", "面面需要获取麦克风权限，才能直播。\n\n请在设置-应用-面面-权限中开启相关权限");
                alertIntent.putExtra("ok_text", "去设置");
                startActivity(alertIntent);
            }

        }
        // The last request code is recorded for every request, not only code 10.
        lastRequestCode = requestCode;

    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.onEvent(UmengTracker.siliao);

        if(this.uploadReceiver != null) {
            this.uploadReceiver.register(this);
        }
        atBottom = true;
        if (chatReceiver != null) {
            WeihuaInterface.setMessageCallback(chatReceiver);
        }
        if(StringUtil.isNotEmpty(chatUserId)) {
            // The unread count and room flag are cleared only when a chat partner is set, and each
            // is skipped if its DAO is null.
            if(chatDao!=null){
                chatDao.clearUnread(chatUserId);
            }
            if(chatSessionDao!=null){
                chatSessionDao.updateRoomFlag(chatUserId, 0);
            }
        }

        ensureRoomLoaded();
        ActivityStack.getInstance().refresh();
        // Voice mode is restored only while activeCallMessageId is set. sendTextMessage sets that
        // field.
        if (!StringUtil.isEmpty(activeCallMessageId)) {

            if (voiceToggle != null && voiceToggle.isChecked()) {
                setSpeakerOn(true);
            } else {
                setSpeakerOn(false);
            }

        }
        applyPendingOffset();
        goldCoinCount = AppConfig.getString("goldcoin", "0");
        // The bubble flag is one-shot: it is cleared before the nearby users request so the
        // request fires once per flag.
        if (isBubbleShown) {
            isBubbleShown = false;
            requestNearbyUsers();
        }

        checkPendingPermission();


        // Red packets are queried on every resume, and only the first one is shown.
        redPackets = chatDao.queryRedPackets(chatUserId);
        if (redPackets != null && redPackets.size() > 0) {
            showRedPacketFragment(redPackets.get(0));
        }

        messageTimeCache.put("", "");

        // With notifications on, the notice banner is removed. With them off, it is re-added only
        // for users already marked "1".
        if (LiveDialogHelper.isNoticeEnabled()) {
            removeNoticeTopMessage();
        } else {
            if (null != userInfo && "1".equals(userInfo.getHandle_notice())) {
                addNoticeUser();
            }
        }
        updateFirstLoadState();
        updateBottomRedPoints();
        CommonUtils.onChatOpened((Context)this, chatUserId);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A history load is triggered only when the first visible item changes to 0, not on every
        // scroll event at the top. It runs at most once per 1000 ms and never while
        // isLoadingHistory is set. Example: after a load at 0 ms, reaching the top again at 600 ms
        // is only logged.
        if(firstVisibleItem==0 && this.currentPlayPosition != firstVisibleItem) {
            if(System.currentTimeMillis()-this.lastAutoLoadTime > 1000 && !this.isLoadingHistory) {
                refreshMessageOrder();
                lastAutoLoadTime = System.currentTimeMillis();
            } else {
                Logger.debug("NewChatActivity", "1秒内多次请求");
            }
        }
        // The previous first visible item is kept so the next call can detect the transition to 0.
        currentPlayPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto-scroll is allowed only while the list is idle. A finger drag also closes the
        // keyboard.
        autoScrollEnabled = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            KeyboardUtil.hideKeyboard(this, inputEditText);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        KeyboardUtil.hideKeyboard(this, inputEditText);
    }

    @Override
    public void onVideoTalkClick(View view) {
        switch (view.getId()) {
            // Closing stores both flags in the user cache, so the video button stays hidden for
            // this chat partner. A cache entry is created if none exists.
            case R.id.iv_close:
                setVideoTalkVisible(View.GONE,false);
                if (StringUtils2.isNotEmpty(chatUserId)){
                    UserCacheExtEntity cacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
                    if (cacheExtEntity == null) {
                        cacheExtEntity = new UserCacheExtEntity();
                    }
                    cacheExtEntity.setShowChatVideoButton(false);
                    cacheExtEntity.setClosedChatVideoButton(true);
                    CacheSetup.getInstance().saveUserCacheExt(chatUserId,cacheExtEntity);
                }
                break;
            case R.id.rel_video_talk_root:
                if(!CommonUtils.isLimited("2")){
                    // When the soft keyboard is open, it is hidden first and the task starts 100
                    // ms later so the keyboard can close. Otherwise the task starts at once.
                    if(autoHeightLayout.getmSoftHeight()>0){
                        KeyboardUtil.hideKeyboard(this, inputEditText);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startCpTask(1, "video");
                                }
                        }, 100);
                    }else {
                        startCpTask(1, "video");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * A blank user ID sends no request. Card info is cached only when present, and failures are
     * ignored.
     */
    private void fetchInviteAvatarVerify(final String userId){
        if (!StringUtils2.isBlank(userId)) {
            new InviteAvatarVerifyTask(new AsyncCallback<InviteAvatarVerifyBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void onSuccess(InviteAvatarVerifyBean bean) {
                    if (null != bean) {
                        if (null!=bean.getCard_info() && !StringUtils2.isBlank(userId)) {
                            ChatMessageManager.getInstance().putCardInfo(userId, bean.getCard_info());
                        }
                        ToastUtil.show(bean.getContent());
                    }
                }

                @Override
                public void onFailure(ErrorItem errorItem) {

                }
            }).start(new String[]{userId});
        }
    }
    private void playKickAnimation() {
        // Repeated fast clicks are dropped. Nothing happens unless the user has light_info.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (this.userInfo!=null && userInfo.getLight_info()!=null) {
            DeepLinkHandler.handle(userInfo.getLight_info().getTag(), this);
            idleAnimView.setVisibility(View.GONE);
            kickAnimView.setInterceptDetachedFromWindow(true);
            // The kick animation plays once with the idle animation hidden. The idle one is shown
            // again when the kick finishes.
            kickAnimView.setLoops(1);
            kickAnimView.setVisibility(View.VISIBLE);
            SvgaResourceManager.getInstance().play(this, kickAnimView, "boom/bt_kick.svga", new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    kickAnimView.stopAnimation(true);
                    kickAnimView.setVisibility(View.GONE);
                    idleAnimView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
        }
    }
    private  void sendTextMessage(String msgCont){
        ChatMessage message;
        // The local ID is the current user ID followed by the current millis. Example: user "42"
        // at 1234 ms gives "421234".
        final String localID = currentUserId + String.valueOf(System.currentTimeMillis());
        // onResume reads this shared static to decide whether to restore voice mode.
        activeCallMessageId = localID;
        String nickName = userInfo != null ? userInfo.getNickname() : "";
        message = ChatLogReporter.create(msgCont, currentUserId, nickName, localID, "", 3, "", 0, 12,"receiver");

        // The message is written to the database and the recent list at once. It is added to the
        // visible list 500 ms later on the UI thread.
        chatDao.insert(message);
        getRecentMessageDao().save(CommonUtils.toRecentMessage(message, false));
        messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.getMessages().add(message);
                refreshChatAdapter(chatAdapter);
                refreshDeferredView();
                dismissChangeVoice();
                dismissBigExpress();
                restoreInputLayout(0);
                restoreDraft(false, true);
                startRingAndVibrate();
                setPanelVisible(false);
                startCallTimeoutTimer();
                callInProgress = false;
                requestRecordPermission();
                if (deferredRefreshFlag) {
                    refreshDeferredView();
                    deferredRefreshFlag = false;
                }
                // After sending, the call button switches to an end-call button, and touch
                // recording is disabled.
                callButton.setBackgroundResource(R.drawable.endcall_button_bg);
                callButton.setText("结束");
                callButton.setVisibility(View.VISIBLE);
                recordButton.setOnTouchListener(null);
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isLimited("2")) {
                            if (v.getId() == R.id.btn_call) {
                                endCallAndExit();
                            }
                        }
                    }
                });
                resetCallState();
            }
        }, 500L);
    }
    private void sendTypedMessage(String content) {
        MessageExt messageExt = new MessageExt();
        // Sent with ext type 6 and message type 7.
        messageExt.setType(6);
        sendMessage(content, 7, "", 0L, null, messageExt);
    }
    private void removeNoticeTopMessage(){
        NewchatTopMessage newTopMessage = buildNoticeTopMessage();
        List<NewchatTopMessage> list = ChatDaoManager.getInstance(ApplicationBase.getUserInfo().getUserid()).queryTopMessages(chatUserId);
        for (NewchatTopMessage message:list) {
            // A top message is matched by its body text against a freshly built notice message.
            if(message!=null && StringUtils2.nullToEmpty(newTopMessage.getBody()).equals(message.getBody())){
                ChatDaoManager.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(message);
                // The sender is also removed from the saved notice user map. The map is written
                // back as JSON under a key that depends on the current user.
                HashMap map = CommonUtils.getNoticeUserMap();
                if(map.containsKey(message.getFromUserid())){
                    map.remove(message.getFromUserid());
                    PreferenceHelper.getInstance().putString("common_key_notice_userid_list_" + UserManager.getInstance().getUserId(), new GsonParse().toJson(map));
                }
            }
        }
        refreshTopMessage();
    }
    private void setTitleNickname(String nickname) {
        Logger.debug("NewChatActivity", "设置标题昵称:" + nickname) ;
        Logger.debug("NewChatActivity", titleTextView.getVisibility()==View.VISIBLE?"设置为可见":"设置为不可见") ;
        // While the entering state is active, the visible title is left alone. The tag always
        // holds the latest nickname.
        if(!enteringHelper.isEntering()){
            titleTextView.setText(nickname);
        }
        titleTextView.setTag(nickname);
    }

    final void hideAnimatedPanel() {
        // The bottom layout is hidden immediately and again when the animation ends.
        this.bottomLayout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_scale_rotate_privateimage);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation anim) {
                NewChatActivity.this.privateImageProgress.setVisibility(View.GONE);
                NewChatActivity.this.privateImageProgress.clearAnimation();
                NewChatActivity.this.animationView.setVisibility(View.GONE);
                NewChatActivity.this.bottomLayout.setVisibility(View.GONE);
                NewChatActivity.this.updateFirstLoadState();
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationStart(Animation anim) {
            }
        });
        // setAnimation only attaches the animation. It runs when the view is next drawn, and its
        // listener then hides the views and updates the first-load state.
        this.animationView.setAnimation(animation);
    }
    private void showLiveAdDialog(String content) {
        LiveAdFragmentDialog liveAdDialog = new LiveAdFragmentDialog();
        liveAdDialog.setAdContent(content);
        liveAdDialog.show(getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
    }
    private void resetCallState() {
        callPending = false;
        hidePanels();
    }
    @NotNull
    private NewchatTopMessage buildNoticeTopMessage() {
        NewchatTopMessage newTopMessage = new NewchatTopMessage();
        if(null!=userInfo) {
            // The pronoun depends on the user's gender: "他" for MAN, otherwise "她".
            String pronoun = UserInfo.MAN.equals(userInfo.getGender())?"他":"她";
            String nickname = !StringUtils2.isEmpty(userInfo.getNickname())? getTruncatedNickname():"";
            newTopMessage.setBody("打开通知，第一时间收到"+pronoun+"的消息提示");
            newTopMessage.setTitle("查看"+nickname+"何时回复？");
            ArrayList<NewchatTopMessageButton> buttonList = new ArrayList<>();
            NewchatTopMessageButton button = new NewchatTopMessageButton();
            button.setTag("obdario://open_notice");
            button.setText("打开通知");
            buttonList.add(button);
            newTopMessage.setButton(buttonList);
            newTopMessage.setFromUserid(userInfo.getUserid());
        }
        return newTopMessage;
    }
	public static final int STATE_READ = 6;
	private String pendingChatFlag;

    private PopupWindow              moreMenuWindow;

    /******************* 副标题 *********************/
    private TextView subtitleView = null;
    private TimerTask timerTask;

    public interface OnChatPanelListener {
        void onPanelStateChanged(boolean shown, int value);
    }

    /**
     * Shows an incoming message and switches the screen to the calling panel. The chat id is the
     * current user id followed by the current millisecond time, so user "1001" at 123456 ms gives
     * "1001123456". That same id is also stored in activeCallMessageId.
     */
    private void sendChatMessage(String msg) {
		String chatId = currentUserId+String.valueOf(System.currentTimeMillis());
        activeCallMessageId = chatId;
		ChatMessage message = ChatLogReporter.createMessage(msg, currentUserId,
				targetUserInfo != null ? targetUserInfo.getNickname() : "", chatId, "", 3, "", 0L, 12, "receiver");
		// The message goes to the DAO and the recent-message list at once. The adapter list only
		// gets it inside the delayed runnable, 500 ms later.
		chatDao.saveMessage(message);
		getRecentMessageDao().saveRecentMessage(CommonUtils.toRecentMessage(message, false));
		messageListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				chatAdapter.getMessages().add(message);
				refreshChatAdapter(chatAdapter);
                callUserHeadLayout.setOnTouchListener(touchListener);
				refreshDeferredView();
				dismissChangeVoice();
                dismissBigExpress();
				restoreInputLayout(0);
				restoreDraft(false, true);
                callingPanelLayout.setVisibility(View.VISIBLE);
                callRootLayout.setVisibility(View.VISIBLE);
                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
                AnimationDrawable noDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.answer_call_anim);
                // Not one-shot, so the answer animation loops until the background is replaced.
                noDrawable.setOneShot(false);
                callAnimView.setBackgroundDrawable(noDrawable);
                noDrawable.start();
                startRingAndVibrate();
                setInCall(false);
                startCallTimeoutTimer();
                // Cleared only after the calling panel, vibration and timeout are all set up.
                callInProgress = false;
                ActivityReporter.markCallAnswered();
			}
		}, 500);

	}

    private void dismissBigExpress() {
        if (expressPopWindow != null) {
            expressPopWindow.hide();
        }
    }

    /**
     * The OK button resets the touch panels only while imageShowing is true. Showing the dialog
     * also stores false under "retract_first".
     */
    private void showRetractDialog(String content) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("撤回提示");
        dialogs.setMessage(content);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(true);
        dialogs.setButtons("确定", null, null);
        dialogs.setDialogCallback(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object o, Object o1) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick) && imageShowing) {
                    resetTouchPanels();
                }
            }
        });
        dialogs.show();
        AppConfig.putBoolean("retract_first", false);
    }

    private void dismissChangeVoice() {
        if (changeVoicePopWindow != null) {
            changeVoicePopWindow.hide();
        }
    }

    /**
     * Plays the intimacy tip only when the per-pair preference flag is "1". The key is the prefix
     * plus the own user id plus the peer id. chatUserId is used when set; otherwise the id comes
     * from targetUserInfo, which must then be non-null.
     */
    private void showIntimacyTip(final String intimacy) {
        String inTimacyFlag = StringUtils2.isNotEmpty(chatUserId) ? PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE"+UserManager.getInstance().getUserId() + chatUserId, "")
                : PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE"+UserManager.getInstance().getUserId() + targetUserInfo.getUserid(), "");
        if (!"1".equals(inTimacyFlag)) {
            return;
        }

        UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        if (userCacheExtEntity == null) {
            userCacheExtEntity = new UserCacheExtEntity();
        }
        // A non-numeric intimacy or stored level parses to 0.
        final int intimacyLevel = TextUtil.parseInt(intimacy, 0);
        int showedAnimationLevel = TextUtil.parseInt(userCacheExtEntity.getShowTitleAnimation(), 0);

        boolean showAnimation = false;
        if (userCacheExtEntity != null && viewConfigs!= null){
            // The tip plays only if some config with is_show "1" has an animation_type above the
            // level already shown and no higher than the current intimacy. For example, with level
            // 2 shown, intimacy 4 and configs of type 1, 3 and 5, only type 3 qualifies.
            for (QinmiduViewConfig qinmiduViewConfig : viewConfigs) {
                int animationType = TextUtil.parseInt(qinmiduViewConfig.getAnimation_type(),0);
                if (qinmiduViewConfig != null && "1".equals(qinmiduViewConfig.getIs_show())){
                    if (animationType > showedAnimationLevel && animationType <= intimacyLevel) {
                        showAnimation = true;
                    }
                }
            }
        }

        if(showAnimation) {
            // Storing the intimacy as the shown level stops the same level from replaying. This
            // happens before the silent-mode check, so in silent mode the level is still used up
            // without anything being displayed.
            userCacheExtEntity.setShowTitleAnimation(intimacy);
            CacheSetup.getInstance().saveUserCacheExt(chatUserId, userCacheExtEntity);
        } else {
            return;
        }

        if (isSilentMode) {
            return;
        }
        String qinmiduText = StringUtils2.isNotEmpty(chatUserId) ? PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TAG"+UserManager.getInstance().getUserId() + chatUserId, "")
                : PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TAG"+UserManager.getInstance().getUserId() + targetUserInfo.getUserid(), "");
        String title = DeepLinkHandler.getQueryParam(qinmiduText, "title");

        if(StringUtils2.isEmpty(title)){
            title = "详情";
        }

        checkInfoText.setText("点击查看"+title);
        checkInfoLayout.setVisibility(View.VISIBLE);
        // Resets alpha and offset so each showing fades in from fully transparent at its resting
        // position.
        checkInfoLayout.setAlpha(0);
        checkInfoLayout.setTranslationY(0);
        ValueAnimator showAnim = new ValueAnimator();
        showAnim.setFloatValues(0, 1);
        showAnim.setDuration(240);
        showAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                checkInfoLayout.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        showAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The shake starts only if the tip is still visible once the 240 ms fade-in ends,
                // for example when it has not been hidden meanwhile.
                if(checkInfoLayout != null && checkInfoLayout.getVisibility() == View.VISIBLE) {
                    shakeIntimacyTip();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        showAnim.start();
    }

    private void dismissMoreMenu() {
        if (moreMenuWindow != null) {
            moreMenuWindow.dismiss();
        }
    }

    /**
     * Returns early when there is no cp info, when its description is empty, or when the value is
     * unchanged. newValue must be non-null because equals is called on it. The old value animates
     * out before the messages are refreshed, and the new one animates in afterwards.
     */
    final void updateCpValue(final String newValue) {
        UserInfo.CpInfoBean cpInfoBean = getCpInfo();
        if (cpInfoBean == null) {
            return;
        }

        if (StringUtils2.isEmpty(cpInfoBean.getCp_value_desc())) {
            return;
        }

        if (newValue.equals(cpInfoBean.getCp_value())) {
            return;
        }

        cpInfoBean.setCp_value(newValue);
        titleBarAnimation.animateCpValueOut();
        refreshMessages(true);
        titleBarAnimation.animateCpValueIn();
    }

    /**
     * Does nothing unless pendingText is non-blank. After the input and bottom panel are reset, it
     * waits 250 ms and then sends the text as a system message for chat type 2 or as a tip message
     * for chat type 5. Other chat types send nothing.
     */
    private void restorePendingInput() {
        if (TextUtil.isNotBlank(pendingText)) {
            hideInputMethod(inputEditText);
            hideBottomPanels();
            deferredRefreshFlag = false;
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (chatType == 2) {
                        sendSystemMessage(pendingText, pendingText.length());
                    }
                    if (chatType == 5) {
                        sendTipMessage(pendingText, pendingText.length());
                    }
                }
            }, 250);
        }
    }

	/**
	 * Disables the call button for 1000 ms so repeated taps cannot end the call twice. The call
	 * target is cleared and the activity finished only in call mode.
	 */
	private void endCallAndExit() {
        callButton.setEnabled(false);
        callButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                callButton.setEnabled(true);
            }
        }, 1000);
        WeihuaInterface.endCall(1);
        finishCallWait();
        if(isCallMode){
            ActivityReporter.setCallTarget("");
            exitChatMode();
            finish();
        }
	}

    /**
     * Walks the loaded messages once and moves each one through its state rules, writing every
     * change to both the DAO and the in-memory message so the two stay in step. The adapter is
     * refreshed at most once, and only if some message changed. Synchronized so two passes cannot
     * update the same list at the same time.
     */
    private synchronized void updateMessageStates() {
        AppLogs.log("NewChatActivity", "getData====" + chatAdapter.getMessages().size());
        if (chatAdapter.getMessages().size() > 0) {
            boolean refresh = false;
            for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
                ChatMessage message = chatAdapter.getMessages().get(i);
                // A received message not yet in STATE_READ is marked read, unless its comm type is
                // 2, 10, 3, 16 or 9. A message with a null send type is never touched by this
                // rule.
                if (message.getCommType()!=2 && message.getCommType()!=10&&message.getState() != STATE_READ&&message.getCommType() != 3&&message.getCommType() != 16&&message.getCommType() != 9 && message.getMsgSendType() != null && (message.getMsgSendType().equals("receiver"))) {
                    String otherId = ChatLogReporter.getFriendId(message, currentUserId);
                    // Comm types 8 and 19 still become read locally, but no ReadMsg receipt is
                    // sent for them.
                    if(message.getCommType() != 8&&message.getCommType() != 19){
                        ChatLogReporter.sendReceipt("ReadMsg", otherId, chatUserId);
                    }
                    message.setState(STATE_READ);
                    getChatDao().updateState(message.getMsgID(), STATE_READ);
                    refresh = true;
                }
                // Received comm type 2 or 10 messages in state 11 are reset to state 0.
                if ((message.getCommType() ==2||message.getCommType() ==10) && message.getState() == 11 && message.getMsgSendType() != null && (message.getMsgSendType().equals("receiver"))) {
                    getChatDao().updateState(message.getMsgID(), 0);
                    message.setState(0);
                    refresh = true;
                }
                // Sent messages still in state 0 move to state 4, except comm type 3.
                if (message.getCommType() !=3&&message.getState() == 0&& message.getMsgSendType() != null && (message.getMsgSendType().equals("send"))) {
                    getChatDao().updateState(message.getMsgID(), 4);
                    message.setState(4);
                    refresh = true;
                }
                // Comm type 3 and 16 messages in state 5 move to state 12 whichever way they were
                // sent.
                if ((message.getCommType() ==3||message.getCommType() ==16)&&message.getState() ==5) {
                    getChatDao().updateState(message.getMsgID(), 12);
                    message.setState(12);
                    refresh = true;
                }
            }
            if (refresh) {
                refreshChatAdapter(chatAdapter);
            }
        }
    }

    private void hideIntimacyTip() {
        ValueAnimator hideAnim = new ValueAnimator();
        hideAnim.setFloatValues(1, 0);
        hideAnim.setDuration(240);
        hideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                checkInfoLayout.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        hideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the layout only at the end of the fade-out, and only if it is still
                // visible.
                if(checkInfoLayout != null && checkInfoLayout.getVisibility() == View.VISIBLE) {
                    checkInfoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnim.start();
    }

    /**
     * pendingChatFlag "1" takes precedence over isOpenMore. Exceptions thrown while starting the
     * pending chat are printed and swallowed. isOpenMore "1" raises minBarHeight to the plus-panel
     * height and then opens panel 4.
     */
    private void applyLaunchOptions() {
        if ("1".equals(pendingChatFlag)) {
            try {
                startPendingChat();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("1".equals(isOpenMore)) {
            minBarHeight = (int) getResources().getDimension(R.dimen.plus_panel_height);
            bottomInputView.showPanel(true, 4);
        }
    }

    /**
     * Moves the avatar down by half the layout height minus 47 dp plus 30 dp, which is half the
     * height minus about 17 dp. With a 1600 px layout at density 3, that is 800 - 141 + 90 = 749
     * px. It also shrinks the avatar to 90% around its centre over 600 ms with acceleration.
     */
    final void animateAvatarFly() {
        AnimationSet animSet = new AnimationSet(false);
        TranslateAnimation animMove = new TranslateAnimation(0, 0, 0, (autoHeightLayout.getHeight() / 2) - DensityUtils.dp2px(this, 47.0F) + DensityUtils.dp2px(this, 30.0F));
        ScaleAnimation animScale = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animSet.addAnimation(animMove);
        animSet.addAnimation(animScale);
        animSet.setInterpolator(new AccelerateInterpolator(this, null));
        animSet.setDuration(600);
        avatarView.setVisibility(View.VISIBLE);
        avatarView.startAnimation(animSet);
        animSet.setAnimationListener(new AnimUtil.SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                avatarView.setVisibility(View.GONE);
                // Only when the bottom panel is shown does the record button take the avatar
                // bitmap and the menu click handler.
                if(bottomPanelShown){
                    if ((BitmapDrawable) avatarView.getDrawable() != null) {
                        recordButton.setImageBitmap(((BitmapDrawable) avatarView.getDrawable()).getBitmap());
                    }
                    recordButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The menu opens straight away outside call mode or when chat mode is
                            // off. Otherwise it needs canRetryCall or VIP status; without either,
                            // a toast shows the minutes left until the avatar unlocks.
                            if(!isCallMode || !UserConstants.getchatMode()) {
                                ArrayList<ListDialogBinder.ListDialogBean> listDatas = new ArrayList<>();
                                ListDialogBinder.ListDialogBean giftItem = new ListDialogBinder.ListDialogBean(1, "送礼物");
                                ListDialogBinder.ListDialogBean localImageItem = new ListDialogBinder.ListDialogBean(2,"本地图片");
                                ListDialogBinder.ListDialogBean phonePhotoItem = new ListDialogBinder.ListDialogBean(3,"手机照片");
                                listDatas.add(giftItem);
                                listDatas.add(localImageItem);
                                listDatas.add(phonePhotoItem);
                                CustomObdarioListDialogs customListMenuDialog = new CustomObdarioListDialogs(NewChatActivity.this);
                                customListMenuDialog.setCanceledOnTouchOutside(true);
                                customListMenuDialog.setData(listDatas);
                                customListMenuDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                                    @Override
                                    public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                                        // Menu ids: 1 opens the gift shop, 2 local pictures and 3
                                        // phone photos. Any other id is ignored.
                                        switch (data.getMenuId()){
                                            case 1:
                                                openGiftShop();
                                                break;
                                            case 2:
                                                showPicturePopTips();
                                                break;
                                            case 3:
                                                showPicturePopTips();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                customListMenuDialog.show();
                                callHintText.clearAnimation();
                                callHintText.setVisibility(View.GONE);
                            }else{
                                if (canRetryCall || isVipUser) {

                                    ArrayList<ListDialogBinder.ListDialogBean> listDatas = new ArrayList<>();
                                    ListDialogBinder.ListDialogBean giftItem = new ListDialogBinder.ListDialogBean(1, "送礼物");
                                    ListDialogBinder.ListDialogBean localImageItem = new ListDialogBinder.ListDialogBean(2,"本地图片");
                                    ListDialogBinder.ListDialogBean phonePhotoItem = new ListDialogBinder.ListDialogBean(3,"手机照片");
                                    listDatas.add(giftItem);
                                    listDatas.add(localImageItem);
                                    listDatas.add(phonePhotoItem);
                                    CustomObdarioListDialogs customListMenuDialog = new CustomObdarioListDialogs(NewChatActivity.this);
                                    customListMenuDialog.setCanceledOnTouchOutside(true);
                                    customListMenuDialog.setData(listDatas);
                                    customListMenuDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                                        @Override
                                        public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                                            switch (data.getMenuId()){
                                                case 1:
                                                    openGiftShop();
                                                    break;
                                                case 2:
                                                    showPicturePopTips();
                                                    break;
                                                case 3:
                                                    showPicturePopTips();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    customListMenuDialog.show();
                                    callHintText.clearAnimation();
                                    callHintText.setVisibility(View.GONE);
                                    return;
                                }
                                ToastManager.getInstance(NewChatActivity.this).show(NewChatActivity.this,"通话"+getUnlockMinutes()+"分钟后才能查看对方头像");
                            }
                        }
                    });
                    // The call-success tip is shown only outside call mode.
                    if(!isCallMode){
                        showCallSuccessTip(1);
                    }
                }
            }
        });
    }
    private LinearLayout  bottomFamilyLayout;

    // ===== 消息加载状态 =====
    private long lastLoadMsgTime = 0; /*目标用户信息*/
    private boolean  isFirstLoad2        = true;
    private boolean guardianPending; /*目标用户UserId*/

    /**
     * 倒计时结束后把消息状态置为6并发出广播
     */
    public class MessageCountdownThread extends Thread {
        private String msgId = "";
        public int countdown = 10;

        public MessageCountdownThread(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {
            try {
                while (countdown > 0) {
                    Thread.sleep(1000L);
                    countdown--;
                    BroadcastSender.notifyCountdownTick();
                }
            } catch (InterruptedException e) {}
            ChatMessageDao.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
                    .updateMessageState(msgId, 6);
            Intent intent = new Intent(BroadcastActions.ACTION_MESSAGE_STATE_CHANGED);
            intent.putExtra("msgId", msgId);
            BroadcastSender.send(intent);
            // Removal comes after the broadcast, so the id stays pending until receivers have been
            // notified.
            NewChatActivity.countdownThreads.remove(msgId);
        }
    }

    private void loadMessagesBefore() {
        isLoadingHistory = true;
        Observable.create((ObservableOnSubscribe<ChatMessageListData>) e -> {
            ChatMessageListData data = loadPreviousMessagesLegacy();
            e.onNext(data);
        }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data == null) return;
                        LinkedList<ChatMessage> list = data.getMessages();
                        insertInfoCard(list, data.getOriginalSize(), false, data.getNetSize());

                        if (list.size() > 0) {
                            if (isChatHistoryEnter()) {

                                // When entering from chat history and the list starts with a
                                // service header, older messages go in at index 1 so the header
                                // stays first. For example, [header, m5, m6] plus [m3, m4] gives
                                // [header, m3, m4, m5, m6].
                                int serviceIndex = data.isService() && ListUtils.isNotEmpty(chatAdapter.getMessages()) &&
                                        ChatMessageUtils.isServiceHeader(chatAdapter.getMessages().get(0)) ? 1 : 0;
                                chatAdapter.getMessages().addAll(serviceIndex, list);
                            } else {
                                chatAdapter.getMessages().addAll(0, list);
                            }
                        }
                        messageListView.stopRefresh();

                        isLoadingHistory = false;
                        // Header count, first visible position and its offset are read before
                        // refreshAdapter, so they describe the list as it was before the older
                        // page was inserted.
                        int headerCount = messageListView.getHeaderViewsCount();
                        int firstVisibleIndex = messageListView.getFirstVisiblePosition();
                        int offset = getListOffsetTop(firstVisibleIndex, list.size());

                        NewChatActivity.refreshAdapter(this, chatAdapter);

                        // isCpBound is set by loadChatMessages on history entry, so only the first
                        // page after that scrolls to the bottom, and the flag is cleared at once.
                        if (isChatHistoryEnter() && isCpBound) {
                            scrollToBottom(true);
                            isCpBound = false;
                        }
                        // Moves the row that was on top before the insert back under the same
                        // offset. With 2 header views and 20 loaded messages, selection goes to
                        // position 22, so the view does not jump.
                        messageListView.setSelectionFromTop(list.size() + headerCount, offset);
                        Logger.debug("NewChatActivity", "scollListToTail_getChatMessageBeforeList__setSelectionFromTop");
                    });

    }
    /**
     * 获取与对方的CP信息
     * @return
     */
    private UserInfo.CpInfoBean getCpInfo() {
        // Order of sources: cp_info on userInfo wins, then the cached cpInfo. When cpInfoDirty is
        // set, the cache is rebuilt once from preferences. Returns null for an empty target id.
        String userId = getTargetUserId();
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        if (userInfo != null && userInfo.getCp_info() != null) {
            return userInfo.getCp_info();
        }
        // Both branches clear cpInfoDirty and cpInfo, so preferences are read at most once per
        // dirty mark.
        if (cpInfoDirty) {
            if (userId.equals(ApplicationBase.getUserInfo().getCp_user_id())) {
                cpInfoDirty = false;
                cpInfo = null;
                // The stored CP user id key is suffixed with the current user's id; the stored
                // info key below is not.
                String id = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_CP_USER_ID" + UserManager.getInstance().getUserId(), "");
                if (userId.equals(id)) {
                    String info = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_CP_INFO", "");
                    if (StringUtils2.isEmpty(info)) {
                        return null;
                    }
                    cpInfo = jsonParser.fromJson(info, UserInfo.CpInfoBean.class);
                    return cpInfo;
                } else {
                    // The stored id belongs to someone else, so cpInfo, just reset, comes back
                    // null.
                    return cpInfo;
                }
            } else {
                cpInfoDirty = false;
                cpInfo = null;
                return cpInfo;
            }
        }
        return cpInfo;
    }

    /**
     * 加载聊天消息
     */
    @SuppressLint("CheckResult")
    private void loadChatMessages() {
        // A pending user name or a search id of 0 or more switches loadType to 4. The same test
        // chooses the branch in the background load below.
        if (!TextUtils.isEmpty(pendingUserName) || searchLongId > -1) {
            loadType = 4;
        }

        Observable.create((ObservableOnSubscribe<ChatMessageListData>) e -> {

            // Message and send states are synced before the id list is read, so messageIdList
            // reflects the synced rows.
            chatDao.syncMessageState(chatUserId);
            chatDao.syncSendState(chatUserId);
            messageIdList = chatDao.getMessageIds(chatUserId, CommonUtils.isUseHMode());

            ChatMessageListData data;
            LinkedList<ChatMessage> list;
            if (!TextUtils.isEmpty(pendingUserName) || searchLongId > -1) {
                // searchLongId is lowered before loadNextMessages, and setSearchId adds the one
                // back, so the data carries the value the search started with.
                searchLongId--;
                list = loadNextMessages();

                data = new ChatMessageListData();
                data.setMessages(list);
                data.setOriginalSize(list.size());
                data.setSearchId(searchLongId + 1);

                // Clearing the name means the next load takes the normal branch unless
                // searchLongId is still above -1.
                pendingUserName = "";
            } else {
                /*普通加载消息*/
                lastActionTime = Long.MAX_VALUE;
                if (isChatHistoryEnter()) {
                    isCpBound = true;
                    data = loadPreviousMessages();
                } else {
                    data = loadPreviousMessagesLegacy();
                }
                data.setSearchId(-1);
                list = data.getMessages();
            }

            lastActionTime = System.currentTimeMillis();
            // A null list becomes an empty one so processMessages and the main-thread code never
            // receive null.
            if (list == null) {
                list = new LinkedList<>();
                data.setMessages(list);
            }
            markFailedMessages(list);
            e.onNext(data);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data == null) return;
                    final LinkedList<ChatMessage> list = data.getMessages();

                    if (ListUtils.isNotEmpty(list)) {
                        // The last message is handled before the adapter is cleared and refilled.
                        final ChatMessage last = list.get(list.size() - 1);
                        if (last != null) {
                            cacheMessageTime(last);
                        }
                    }

                    insertInfoCard(list, data.getOriginalSize(), true, data.getNetSize());
                    // A new MessageListener is attached to the list and adapter on every load.
                    chatSource = new MessageListener();
                    chatSource.attach(messageListView, this, chatAdapter);
                    chatAdapter.getMessages().clear();
                    chatAdapter.getMessages().addAll(list);
                    NewChatActivity.refreshAdapter(this, chatAdapter);

                    isLoadingHistory = false;

                        // Search id -1 or less marks a normal load. Only then is the list cached
                        // and scrolled to the bottom; a search jump keeps its own position.
                        if (data.getSearchId() <= -1) {
                            ChatCacheManager.getInstance().setMessages(list);
                            if (isChatHistoryEnter()) {
                                // An empty list, or one holding only the service header, triggers
                                // an immediate load of the older page.
                                if (ListUtils.isEmpty(list) || (list != null && list.size() == 1 && ChatMessageUtils.isServiceHeader(list.get(0)))) {
                                    lastAutoLoadTime = System.currentTimeMillis();
                                    loadMessagesBefore();
                                } else if (!isLoadingHistory && ListUtils.isNotEmpty(list) && list.size() < maxRecordSeconds) {
                                    lastAutoLoadTime = System.currentTimeMillis();
                                    refreshMessageOrder();
                                }
                             }
                            scrollToBottom(true);

                        }

                    ensureRoomLoaded();
                    showQuickAccost();
                    /*记载最后一条玩游戏的消息*/
                    findLastGameMessage();
                });
    }

    /**
     * 查找最后一条发出的游戏邀请消息
     */
    private void findLastGameMessage() {
        // Runs the scan only while gameMessage is unset. It walks from newest to oldest and keeps
        // the first sent H5 game message whose gamestatus is "1".
        if (gameMessage != null) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        List<ChatMessage> messages = chatAdapter.getMessages();
        if (messages == null) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessage message = messages.get(i);
            if ("send".equals(message.getMsgSendType()) && ChatMessageUtils.isH5GameMessage(message) && message.getUserExt() != null && message.getUserExt().getH5Game() != null && "1".equals(message.getUserExt().getH5Game().getGamestatus())) {
                gameMessage = message;
                break;
            }
        }
    }

    /**
     * 重新设置聊天消息界面状态
     */
    private void resetChatState() {
        // Sends entering state 0 for the target user after the recording UI has been torn down.
        lastLoadMsgTime = 0;
        isRecordingStarted = false;
        animationHelper.stop();
        recordBubbleButton.setVisibility(View.GONE);
        animLayout.clearAnimation();
        animLayout.setVisibility(View.GONE);
        bottomPanelView.setVisibility(View.VISIBLE);
        enteringHelper.sendEnteringState(0, CHAT_TYPE, chatUserId, getRetract());
        refreshBottomInputView();
        /*更新视频按钮状态*/
        if (isSending) {
            // The video button is refreshed only while isSending is set.
            updateVideoButtonVisibility();
        }
        if (hasUnReadMsg) {
            unReadMsgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载本地消息
     */
    private void loadLocalMessages() {
        Observable.create((ObservableOnSubscribe<LinkedList<ChatMessage>>) e -> {
            LinkedList<ChatMessage> list = loadNextMessages();
            e.onNext(list);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (list.size() > 0) {
                        chatAdapter.getMessages().addAll(list);
                        NewChatActivity.refreshAdapter(this, chatAdapter);
                    }
                });
    }

    /**
     * 获取亲密度文案
     * @return
     */
    private String getFriendlyText() {
        // A non-null friendly_ext is returned even when empty. The fixed label is used only when
        // there is no heart box and friendly parses above 0.
        String userId = getTargetUserId();
        if (StringUtils2.isEmpty(userId)) {
            return "";
        }
        if (userInfo != null && userInfo.getFriendly_ext() != null) {
            return StringUtils2.nullToEmpty(userInfo.getFriendly_ext());
        }
        if (userInfo != null && isNoHeartBox()) {
            String friendly = userInfo.getFriendly();
            if (StringUtils2.isNotEmpty(friendly) && NumberUtils.toDouble(friendly) > 0) {
                return "亲密度";
            }
        }
        return "";
    }

    /**
     * 获取亲密度图标的显示条件
     * @return
     */
    private String getFriendlyIconShowDegrees() {
        // Defaults to "0" with no user info or cache entry. When the user info has no value, the
        // cached extension entity is used.
        if (userInfo == null) return "0";

        if (StringUtils2.isNotEmpty(userInfo.getFriendly_icon_show_degrees())){
            return userInfo.getFriendly_icon_show_degrees();
        }

        UserCacheExtEntity entity = CacheSetup.getInstance().query(userInfo.getUserid());
        return entity == null ? "0" : entity.getFriendly_icon_show_degrees();
    }

    /**
     * "0" is passed when the target user is not loaded yet.
     */
    private String getRetract() {
        return userInfo != null ? userInfo.getRetract() : "0";
    }

    /**
     * "-1" is the default here, not "0" as in the icon variant.
     */
    private String getFriendlyTextShowDegrees() {
        if (userInfo == null) {
            return "-1";
        }
        if (StringUtils2.isNotEmpty(userInfo.getFriendly_text_show_degrees())) {
            return userInfo.getFriendly_text_show_degrees();
        }
        return "-1";
    }

    private void prepareInputState() {
        if (StringUtils2.isNotEmpty(chatUserId)) {
            // guardianPending is set before the request is made, so the invite-info response can
            // already see it.
            guardianPending = true;
            chatPresenter.requestInviteInfo(chatUserId);
        }
    }

    /**
     * Returns the static instance held by the base class; it may be null when no chat screen is
     * open.
     */
    public static NewChatActivity getInstance() {
        return NewChatBaseActivity.currentChatActivity;
    }

    /**
     * 更新最后的创建时间
     */
    private void updateLastCreateTime() {
        // lastActionTime takes the create time of the first, oldest adapter message, or the
        // current time when the adapter is empty.
        if (chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
            this.lastActionTime = chatAdapter.getMessages().get(0).getCreateTime();
        } else {
            this.lastActionTime = System.currentTimeMillis();
        }
    }


    private Fragment getSmallVideoFragment() {
        return fragmentManager.findFragmentByTag(SmallVideoRecorderFragment.class.getName());
    }

    /**
     * 获取底部虚拟按键栏高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        // The bar height is the real display height minus the app area height. For example, 2340
        // minus 2210 gives 130 px. Returns 0 when there is no difference. getRealMetrics needs API
        // 17.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        /*测算运行过程中的各种区域的尺寸*/
        display.getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        /*测算包含NavigationBar在内的真实尺寸*/
        display.getRealMetrics(displayMetrics);
        int heightWithNav = displayMetrics.heightPixels;
        /*后者减去前者*/
        if (heightWithNav > height) {
            return (heightWithNav - height);
        } else {
            return 0;
        }
    }

    /**
     * 获取当前聊天对象的用户扩展信息
     *
     */
    private UserCacheExtEntity getUserCacheExt(){
        // Returns null only for an empty target id. A missing cache row gives an empty entity,
        // never null.
        String userId = getTargetUserId();
        if (StringUtils2.isEmpty(userId)) {
            return null;
        }
        UserCacheExtEntity entity = CacheSetup.getInstance().query(userId);
        if (entity == null) {
            return new UserCacheExtEntity();
        }
        return entity;
    }

    /**
     * 开启语音聊天
     */
    private void startAudioChat() {
        // userInfo must be non-null here, since its fields are read without a check.
        if (CommonUtils.shouldInterceptCall("2")) return;
        Intent intent = new Intent(this, AudioChatActivity.class);
        AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
        bean.setUserid(userInfo.getUserid());
        bean.setAvatar(userInfo.getAvatar());
        bean.setNickname(userInfo.getNickname());
        bean.setVoip_switch(userInfo.getVoip_switch());
        bean.setCallOut(true);
        intent.putExtra("intentBean", bean);
        startActivity(intent);
    }

    /**
     * 选择地址
     */
    private void selectLocation() {
        // The result comes back to onActivityResult with request code 7.
        startActivityForResult(new Intent(this, SelectLocationActivity.class), 7);
    }

    private void startVideoCall() {
        if (CommonUtils.shouldInterceptCall("2")) return;
        // No call is started while a stream is running or its activity still exists.
        if (RTCStreamingActivity.isStreaming || RTCStreamingActivity.currentInstance != null) {
            return;
        }
        // When CallStateChecker asks for an upload, UpLoadingActivity is opened with the same
        // call-out data and index 2 instead of the call screen.
        if (CallStateChecker.getInstance().needUpload()) {
            Intent intent = new Intent(this, UpLoadingActivity.class);
            intent.putExtra("userinfo", userInfo);
            intent.putExtra("call_out", true);
            intent.putExtra("index", 2);
            startActivity(intent);
        } else {
            // The call screen is opened only when the target user is loaded.
            if (userInfo != null) {
                Intent intent = new Intent(this, CallActivityResolver.getVideoCallActivity());
                intent.putExtra("role", 2);
                intent.putExtra("userinfo", userInfo);
                intent.putExtra("call_out", true);
                intent.putExtra("called_userid", userInfo.getUserid());
                startActivity(intent);
            }
        }
    }

    /**
     * 请求地址权限
     */
    private void requestLocationPermission() {
        // Below API 23 there are no runtime permissions, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // Coarse and fine location are asked for one at a time through PermissionsActivity
            // with request code 9911. Each request returns, so only one is pending.
            if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ARouter.getInstance()
                        .build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                        .navigation(this, 9911);
                return;
            }
            if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ARouter.getInstance()
                        .build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_FINE_LOCATION)
                        .navigation(this, 9911);
                return;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 6);
            } else {
                selectLocation();
            }
        } else {
            selectLocation();
        }
    }

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {
        AppLogs.print("Dev_", "handleAnswerOrHandUp");
        // SDK above 22 means API 23 or later. The answer goes to the permission callback with
        // request code 0x04.
        if(Build.VERSION.SDK_INT > 22 && PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            PermissionChecker2.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO, }, 0x04);

        } else {
            answerIncomingCall(200);
        }
    }

    /*隐藏功能面板*/
    private void hideFunctionPanel() {
        if (currentFragment!= null && currentFragment instanceof FunctionPanelFragment) {
            ((FunctionPanelFragment) currentFragment).hidePanel();
        }
    }
    private boolean isInitialized = false;
    private int unreadMsgCount = 0;
    private Bitmap avatarBitmap2 = null;
    private Callback.Cancelable pendingRequest = null;
    private View bottomBoxView;
    private View editTextPanelView;
    private ImageView flowerImage2;
    private String tag;
    public boolean isPageVisible = false;

    /**
     * 是否显示提示，并显示
     */
    private boolean showQuickGuideIfNeeded() {
        //1.h5游戏
        if (isH5GameActive()
                && !"1".equals(PreferenceHelper.getInstance().getString("common_key_quick_game_dialog_" + UserManager.getInstance().getUserId()))
                && chatReplyView.getVisibility() == View.GONE) {
            showQuitGameDialog();
            PreferenceHelper.getInstance().putString("common_key_quick_game_dialog_" + UserManager.getInstance().getUserId(), "1");
            return true;
        }

        //2.快速回消息
        //首次进入聊天页需展示的快速回复引导
        if (!"1".equals(PreferenceHelper.getInstance().getString("common_key_quick_msg_guide_" + UserManager.getInstance().getUserId()))
                && chatReplyView.getVisibility() == View.GONE) {
            // Runs even when the guide is not shown. The guide flag is stored only when the list
            // is visible and has messages, so an empty chat tries again on a later call.
            resetFirstLoad();
            if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE && ListUtils.isNotEmpty(messageList)) {//内容不为空
                quickMsgGuideView.setVisibility(View.VISIBLE);
                PreferenceHelper.getInstance().putString("common_key_quick_msg_guide_" + UserManager.getInstance().getUserId(), "1");
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing if the view already exists or there is no container, so repeated calls add at
     * most one view.
     */
    final void addGiftAnimView() {
        if (giftAnimView != null) {
            return;
        }
        if (fragmentContainer == null) {
            return;
        }
        giftAnimView = new VideoChatGiftAnimView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fragmentContainer.addView(giftAnimView, lp);
        // The fragment manager is handed over before init().
        giftAnimView.setmFragmentManager(getSupportFragmentManager());
        giftAnimView.init();
    }

    /**
     * Walks the adapter's messages from newest to oldest and saves only the first one whose type
     * is not 8 or 19 as the conversation's recent entry, then stops. Returns null when no message
     * qualifies.
     */
    private RecentMessage updateRecentMessage() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid()) && !TextUtils.isEmpty(userInfo.getFriendly())) {
            UserFriendlyDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).saveFriendly(chatUserId, userInfo.getFriendly());
        }
        RecentMessage r = null;
        boolean saved = false;
        if (chatAdapter != null && chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
            // 从尾部向头部遍历
            for (int i = chatAdapter.getMessages().size() - 1; i >= 0; i--) {
                ChatMessage msg = chatAdapter.getMessages().get(i);
                if (msg != null && msg.getCommType() != 8 && msg.getCommType() != 19) {
                    // Received messages of type 3 or 16 move from state 5 to 6. Any other state is
                    // left alone.
                    if (msg.getCommType() == 3 || msg.getCommType() == 16) {
                        if (msg.getMsgSendType() != null && !"send".equals(msg.getMsgSendType()) && msg.getState() == 5) {
                            msg.setState(6);
                        }
                    } else {
                        // Other received messages, except type 2, are set to -1. Sent messages
                        // with ack 1 are set to 3.
                        if (msg.getMsgSendType() != null && !"send".equals(msg.getMsgSendType()) && msg.getCommType() != 2) {
                            msg.setState(-1);
                        }
                        if (msg.getAck() == 1 && msg.getMsgSendType() != null && "send".equals(msg.getMsgSendType())) {
                            msg.setState(3);
                        }
                    }
                    r = CommonUtils.toRecentMessage(msg, false);
                    // For the user's own messages of type 2, 9 or 10, the stored recent entry's
                    // state wins over the adapter's when both refer to the same message ID.
                    if ((r.getCommType() == 2 || r.getCommType() == 9 || r.getCommType() == 10)
                            && UserManager.getInstance().getUserId().equals(r.getFromUserid())) {//自己发出的
                        RecentMessage mRM = getRecentMessageDao().getRecentMessage(StringUtils2.nullToEmpty(chatUserId));
                        if (mRM != null && StringUtils2.nullToEmpty(mRM.getMsgID()).equals(r.getMsgID())) {//聊天框最后一条与最近会话内容一致
                            r.setState(mRM.getState());
                        }
                    }
                    // State 22 with retract 2 is saved as 23.
                    if (r.getUserExt() != null && r.getState() == 22 && r.getUserExt().retract == 2) {
                        r.setState(23);
                    }
                    // These tags are copied from the currently held recent entry onto the newly
                    // built record before it is saved.
                    if (recentMessage != null) {
                        r.setSystem_accost_tag(recentMessage.getSystem_accost_tag());
                        r.setSaccost_girl_replay(recentMessage.getSaccost_girl_replay());
                        r.setSaccost_boy_replay(recentMessage.getSaccost_boy_replay());
                    }
                    saved = getRecentMessageDao().saveRecentMessage(r);
                    break;
                }
            }
        }
        // With no message saved, the recent entry for this user is deleted, except in call mode
        // where the existing entry is kept.
        if (!saved && !isCallMode) {
            getRecentMessageDao().deleteRecentMessage(chatUserId);
        }
        return r;
    }

    /**
     * A count of 0 triggers a lookup. -1 from the unread table means no count is stored yet, so
     * the unread messages are counted directly. The count is persisted only when it is above zero.
     */
    private void loadInitialData() {
        if (unreadMsgCount == 0) {
            unreadMsgCount = unreadDao.getUnreadCount(chatUserId);
            if (unreadMsgCount == -1) {
                // 初始化
                int size = chatDao.getUnreadMessages(chatUserId).size();
                if (size > 0) {
                    unreadDao.saveUnreadCount(chatUserId, size);
                }
                unreadMsgCount = size;
            }
        }
        if (isCallMode) {
            startVoiceCall();
        } else {
            // The "fromOut" extra is cleared after starting the task, so a later call with the
            // same intent does not start it again.
            if (getIntent().getBooleanExtra("fromOut", false)) {
                startCpTask(0, "call");
                getIntent().putExtra("fromOut", false);
            } else if (userInfo != null) {
                new ChatUserInfoTask(this, 16).start(new String[]{ApplicationBase.getUserInfo().getUserid(), userInfo.getUserid()});
            }
        }
    }

    /**
     * Rounds the unlock time in seconds up to whole minutes: 60 gives 1, 61 gives 2, 0 gives 0.
     */
    private int getUnlockMinutes() {
        return UserConstants.getUnlockTime() != 0 ? (int) Math.ceil(UserConstants.getUnlockTime() / 60.0D) : 0;
    }

    private void requestCameraAndAudioPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // The permission key is both permission names joined with "-". When it is not held, the
        // PermissionsActivity route is opened with request code 8 and no runtime request is made
        // here.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)
                    .navigation(this, 8);
            return;
        }
        rxPermissions.request(permissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The video call starts only when both permissions are granted. A denial
                        // shows a camera dialog if the camera is missing, otherwise a microphone
                        // dialog.
                        if (aBoolean) {// 获取权限正常
                            startVideoCall();
                        } else {// 获取权限被拒绝
                            if (PermissionChecker2.checkPermission(NewChatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                PermissionChecker2.showPermissionDialog(NewChatActivity.this, 1, "面面需要获取照相机权限。\n\n请在设置-应用-面面-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                            } else {
                                PermissionChecker2.showPermissionDialog(NewChatActivity.this, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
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

    /**
     * 判断是否应该展示右边“未读”按钮
     */
    private boolean shouldShowUnreadButton() {
        // Calling this counts as one showing: each true result adds one to the stored count. With
        // a maximum of 3, the first three calls return true and every later call returns false.
        int shownCount = PreferenceHelper.getInstance().getInt("chat_KEY_UNREAD_MSG_SHOW_NUMBER");
        int maxShowCount = StringUtil.parseInt(ApplicationBase.getAfterBean().getNext_unread_button_show_count());
        if (shownCount >= maxShowCount) {//已展示次数大于等于最大展示次数，则不展示
            return false;
        }

        PreferenceHelper.getInstance().putInt("chat_KEY_UNREAD_MSG_SHOW_NUMBER", shownCount + 1);//展示次数+1
        return true;
    }


    /**
     * Acts only while the entering state is set. The title is restored from the text kept in its
     * tag.
     */
    private void resetQuickMessageState() {
        if (enteringHelper.isEntering()) {
            cancelImageView.setTag(-1);
            bannerContainer.setVisibility(View.GONE);
            if (titleTextView.getTag() != null) {
                titleTextView.setText(titleTextView.getTag().toString());
            }
            enteringHelper.setEntering(false);
        }
    }

    /**
     * Without a connection nothing changes and only a toast is shown. Otherwise the old row and
     * list entry are removed and the message is sent again under a new ID.
     */
    private void resendMessage(ChatMessage mailMessage) {
        if (!BlogLoginChecker.isConnected()) {
            ToastManager.getInstance(this).show(this, "网络异常，请检查网络");
        } else {
            chatDao.deleteByMsgId(mailMessage.getMsgID());
            chatAdapter.getMessages().remove(mailMessage);
            mailMessage.setState(0);
            // The new ID is the current user ID with the current millisecond time appended.
            String newMessageId = currentUserId + String.valueOf(System.currentTimeMillis());
            if (mailMessage.getCommType() == 10) {
                // The local thumbnail file is named after the message ID, so it is copied to the
                // new ID's name. This must happen before setMsgID below replaces the old ID.
                String oldFilePath = PathConfig.adBottomImage + "/" + mailMessage.getMsgID() + "localSmallVideo.bmp";
                String newFilePath = PathConfig.adBottomImage + "/" + newMessageId + "localSmallVideo.bmp";
                PathConfig.createDirs();
                PathConfig.copyFile(oldFilePath, newFilePath);
            } else if (mailMessage.getCommType() == 7 && mailMessage.getUserExt() != null && mailMessage.getUserExt().getGame() != null) {
                mailMessage.setGameState(0);
                // Game messages get a new value: 1–6 for type "1" and 1–3 for type "2". Any other
                // type gets 1. For example, Math.random() * 6 + 1 lies in [1, 7), and the int cast
                // gives 1..6.
                int gameValue = 1;
                if ("1".equals(mailMessage.getUserExt().getGame().getType())) {
                    gameValue = (int) (Math.random() * 6 + 1);
                } else if ("2".equals(mailMessage.getUserExt().getGame().getType())) {
                    gameValue = (int) (Math.random() * 3 + 1);
                }
                mailMessage.getUserExt().getGame().setValue(String.valueOf(gameValue));
            }
            mailMessage.setMsgID(newMessageId);
            mailMessage.setCreateTime(System.currentTimeMillis());
            sendChatMessage(mailMessage, false);
        }
    }

    /**
     * Cancels both timers but keeps the references.
     */
    private void cancelTimers() {
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
        }
    }

    /**
     * Returns false when there is no cache entry or no creation time. Otherwise the kit is valid
     * while its age in whole seconds does not exceed the configured timeout.
     */
    private boolean isChatKitValid() {
        UserCacheExtEntity ext = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        if (ext == null) {
            return false;
        }
        if (ext.getChatKitCtime() <= 0) {
            return false;
        }
        long diff = System.currentTimeMillis() - ext.getChatKitCtime();
        String timeOut = ApplicationBase.getAfterBean().getKits_timeout_del_time();
        // An empty timeout counts as "0", which only accepts an age under 1000 ms. A non-numeric
        // value makes Long.parseLong throw NumberFormatException.
        timeOut = StringUtils2.isEmpty(timeOut) ? "0" : timeOut;
        // For example, with a timeout of "300", an age of 299 900 ms gives 299 and is valid, while
        // 301 000 ms gives 301 and is not.
        return (diff / 1000) <= Long.parseLong(timeOut);
    }

    /**
     * Swaps the input layouts, closes the function panel and the bottom bar, and hides the bubble
     * tip.
     */
    private void showInputPanel(boolean moveCursorEnd) {
        bottomBoxView.setVisibility(View.GONE);
        editTextPanelView.setVisibility(View.VISIBLE);
        hideFunctionPanel();
        bottomLayout.setVisibility(View.GONE);
        showWaveTip(0);
        // 延迟弹出软键盘
        if (moveCursorEnd && inputEditText.getText().length() > 0) {
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showSoftInput(NewChatActivity.this, inputEditText);
                }
            }, 200);
        }
        setInputVisible(true);
    }

    /**
     * 是否展示聊天页的信息卡
     */
    private boolean shouldShowChatInfoCard() {
        String show_chat_info_card = ApplicationBase.getAfterBean().getShow_chat_info_card();
        // Requires the switch to be "1", between 1 and 5 messages, and the first message to be an
        // info card.
        return "1".equals(show_chat_info_card) && ListUtils.isNotEmpty(chatAdapter.getMessages()) && chatAdapter.getMessages().size() > 0 && chatAdapter.getMessages().size() <= 5
                && ChatMessageUtils.isInfoCardMessage(chatAdapter.getMessages().get(0));
    }

    private void setListVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
        updateBubbleGiftVisibility();
    }

    /**
     * headerView and subtitleText are never both visible. When cp info exists, both are hidden.
     */
    private void updateBottomButtons() {
        if (isNoHeartBox()) {
            subtitleText.setVisibility(View.GONE);
            if (getCpInfo() == null) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
        } else {
            headerView.setVisibility(View.GONE);
            if (getCpInfo() == null) {
                subtitleText.setVisibility(View.VISIBLE);
            } else {
                subtitleText.setVisibility(View.GONE);
            }
        }
    }

    //气泡文字引导语
    private void showWaveTip(int msgTextChangeCnt) {
        if (msgTextChangeCnt == 1) {
            //第一次出现
            boolean isFirstTip = callHintText != null && !isCallMode
                    && SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(currentUserId + "firstOutWaveTip", true);
            if (isFirstTip) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue(currentUserId + "firstOutWaveTip", false);
                callHintText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callHintText.setText(R.string.F445B76lc);
                        callHintText.setVisibility(View.VISIBLE);
                        onWaveTipShown();
                    }
                }, 600L);
            }
        } else {//隐藏气泡
            if (callHintText != null) {
                callHintText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checked in order: the server switch must be "1", then the point must not have been clicked.
     * Only then is the content checked.
     */
    private void updateChatRedPoint() {
        //开关1（有效值为 “1”，“0”）
        if (!"1".equals(ApplicationBase.getAfterBean().getShow_point_in_chat_right())) {
            setHeaderVisible(false);
            return;
        }

        //开关2：红点是否已被点击
        boolean isClicked = PreferenceHelper.getInstance().getBoolean("common_KEY_CHAT_RED_POINT_IS_CLICK", false);
        if (isClicked) {//已点击
            setHeaderVisible(false);
            return;
        }

        boolean isShow = StringUtils2.isNotEmpty(lastOnlineSetting);
        if (!isShow) {
            // The value on the loaded user info is used first. The cached JSON is parsed only when
            // that value is not "1".
            String hehunTipInfo = userInfo != null && userInfo.getHehun_info() != null ? userInfo.getHehun_info().getShow_in_chat_setting() : null;
            if (!"1".equals(hehunTipInfo)) {
                // 再查缓存中的合婚信息
                UserCacheExtEntity entity = getUserCacheExt();
                if (entity != null) {
                    String hehunInfo = entity.getHehunInfo();
                    if (StringUtils2.isNotEmpty(hehunInfo) && !TextUtils.isEmpty(hehunInfo)) {
                        UserFitDegreeBean bean = new GsonParse().fromJson(hehunInfo, UserFitDegreeBean.class);
                        if (bean != null && "1".equals(bean.getShow_in_chat_setting())) {
                            isShow = true;
                        }
                    }
                }
            } else {
                isShow = true;
            }
        }

        setHeaderVisible(isShow);
    }

    /**
     * Unlike the wave tip, this flag key has no user ID, so it is shown once per install rather
     * than per user.
     */
    private void showCallSuccessTip(int msgTextChangeCnt) {
        if (msgTextChangeCnt == 1) {
            //第一次出现
            boolean isFirstTip = callHintText != null && SharePreferenceHelp.getInstance(this).getBooleanValue("firstCreateCallSuc", true);
            if (isFirstTip) {
                SharePreferenceHelp.getInstance(this).setBooleanValue("firstCreateCallSuc", false);
                // Any running animation is cleared before restarting. fillAfter keeps the view in
                // the animation's end state.
                callHintText.clearAnimation();

                callHintText.setText("快速发图");
                callHintText.setVisibility(View.VISIBLE);
                //显示动画
                Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.wavetip_int_no_tdismiss);
                showAnimation.setFillAfter(true);
                callHintText.startAnimation(showAnimation);
            }
        } else {//隐藏气泡
            if (callHintText != null) {
                callHintText.setVisibility(View.GONE);
            }
        }
    }

    // ===== 工具 =====
    private PingHelper chatManager;
    private int callType;

    private boolean isFirstLoad5 = true;
    private boolean isFirstShow = true;
    private RelativeLayout contentLayout;
    private RelativeLayout tipsLayout;
    private CustomizecLoadingProgress recallProgress;
    private View.OnTouchListener inputTouchListener;
    public static int bottomOffset;
    /**
     * 当前屏幕界面动画的Y轴
     */
    public static int animationY;

    /**
     * 权限设置返回后重新执行的操作
     */
    private void checkPendingPermission() {
        // Request codes: 1 camera then take a photo; 2 microphone and camera then small video; 3
        // microphone then loadInitialData; 4 microphone then answer the call; 5 microphone with no
        // follow-up action; 6 coarse location then select a location. A result of 0 counts as
        // granted, the same as PackageManager.PERMISSION_GRANTED.
        switch (lastRequestCode) {
            case 1:
                if (PermissionChecker2.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    DensityUtils.takePhoto(this, pendingText, callType);
                } else {
                    PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取照相机权限，才能拍照。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{Manifest.permission.CAMERA});
                }
                break;
            case 2:
                if (PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && PermissionChecker2.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startSmallVideoIfAllowed();
                } else {
                    // The microphone is checked first, so only one dialog is shown. The camera
                    // dialog appears only once the microphone is granted.
                    if (PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                                new String[]{Manifest.permission.RECORD_AUDIO});
                    } else if (PermissionChecker2.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取照相机权限，才能拍照。\n\n请在设置-应用-面面-权限中开启相关权限",
                                new String[]{Manifest.permission.CAMERA});
                    }
                }
                break;
            case 3:
                if (PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{Manifest.permission.RECORD_AUDIO});
                } else {
                    loadInitialData();
                }
                break;
            case 4:
                if (PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{Manifest.permission.RECORD_AUDIO});
                } else {
                    answerIncomingCall(200);
                }
                break;
            case 5:
                if (PermissionChecker2.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionChecker2.showPermissionDialog(this, 1, "面面需要获取麦克风权限，才能录音。\n\n请在设置-应用-面面-权限中开启相关权限",
                            new String[]{Manifest.permission.RECORD_AUDIO});
                }
                break;
            case 6:
                if (PermissionChecker2.checkPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    selectLocation();
                } else {
                    // When the rationale can still be shown, nothing happens here and the user
                    // stays on the screen.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {// 勾选不再询问
                        CommonUtils.openPermissionSettings(this);
                    }
                }
                break;
            default:
                break;
        }
        // Resetting to -1 makes a later return from settings fall into the default branch, so a
        // pending action is replayed at most once.
        lastRequestCode = -1;
    }

    /**
     * 恢复输入框状态
     */
    private void restoreInputLayout(int requestCode) {
        // The input bar comes back only if the bottom panel was open.
        if (bottomPanelShown) {
            viewInputBar.setVisibility(View.VISIBLE);
        }
        KeyboardUtil.showKeyboard(this, inputEditText);
        // Call mode shows the plain input row and hides the bottom panel. Otherwise the screen
        // switches to keyboard mode.
        if (isCallMode) {
            inputLayout.setVisibility(View.VISIBLE);
            bottomPanelView.setVisibility(View.GONE);
        } else {
            switchToKeyboardMode();
            quickMessageIcon.setVisibility(View.GONE);
        }
        scrollToBottom(true);
    }

    /**
     * 获取和当前聊天对象是否显示水晶花
     * @return true，是
     */
    private boolean isCrystalFlowerShown() {
        UserCacheExtEntity currentUserCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        return currentUserCacheExtEntity != null && currentUserCacheExtEntity.isShowCrystalFlower();
    }

    /**
     * 黑屏时接电话使用
     */
    private void openCallWhenScreenOff(String called_userid) {
        // The extra defaults to true, so this path runs only when the caller explicitly passed
        // screenOn=false.
        if (!getIntent().getBooleanExtra("screenOn", true)) {
            DensityUtils.unlockScreen(this);
            // The call id is read before the delay so the posted runnable carries it.
            String kEY_CALL_ID = getIntent().getStringExtra("KEY_CALL_ID");
            // Posted on titleTextView, which initChat assigns, so this must run after initChat.
            // The 600 ms delay follows the screen unlock.
            titleTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When loading is still needed, the call goes through UpLoadingActivity with
                    // index 2. That route carries no "role" extra, unlike the direct call screen.
                    if (!CallStateChecker.getInstance().needsLoading()) {
                        startActivity(new Intent(ApplicationBase.instance, CallActivityProvider.getCallActivityClass())
                                .putExtra("called_userid", called_userid)
                                .putExtra("KEY_CALL_ID", kEY_CALL_ID)
                                .putExtra("call_out", false)
                                .putExtra("role", 1)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        Intent intent = new Intent(ApplicationBase.instance, UpLoadingActivity.class);
                        intent.putExtra("index", 2);
                        intent.putExtra("called_userid", called_userid);
                        intent.putExtra("KEY_CALL_ID", kEY_CALL_ID);
                        intent.putExtra("call_out", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }, 600);
        }
    }

    /**
     * 获取和当前聊天对象的亲密度值是否大于0
     * @return true，大于
     */
    private boolean hasAddFriendlyValue() {
        UserCacheExtEntity currentUserCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        return currentUserCacheExtEntity != null && currentUserCacheExtEntity.getAddFriendlyValue() > 0;
    }

    /**
     * 初始化聊天功能
     */
    private void initChat(String userId) {
        // Clearing the flag lets the global layout listener below redo its one-time sizing for
        // this init.
        hasLayoutReady = false;
        // The DAOs and recentMessage are set only when currentUserId is non-empty. Otherwise
        // chatDao keeps its earlier value, and message loading is skipped if that value is null.
        if (!StringUtils2.isEmpty(currentUserId)) {
            messageDao = chatDao = ChatMessageDao.getInstance(currentUserId);
            chatSessionDao = RecentMessageDao.getInstance(currentUserId);
            recentMessage = getRecentMessageDao().getByUserId(userId);
            // chatUserId is static, so it is shared by every instance and keeps the previous
            // partner when userId is empty.
            if (!StringUtils2.isEmpty(userId)) {
                chatUserId = userId;
            }
            currentChatId = chatUserId; // the chat's partner, as the presenter requests read it
        }

        if (chatDao != null) {
            loadChatMessages();
        }

        messageListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered, so this flag limits the sizing work to the first
                // layout after each initChat.
                if (!hasLayoutReady) {
                    animationX = keywordViewWidth = giftCount = messageListView.getWidth();
                    keywordViewHeight = messageListView.getHeight();
                    animationY = messageListView.getHeight() / 2;
                    chatAdapter.setListHeightInfo(new ListHeightInfo(messageListView.getHeight()));
                    hasLayoutReady = true;
                    // Header and footer each take half of the list height minus an offset. For
                    // example, a 1200 px list with clickCount 200 gives a 500 px header.
                    listItemLayoutParams.height = (messageListView.getHeight() - clickCount) / 2;
                    footerLayoutParams.height = (messageListView.getHeight() - bottomOffset) / 2;
                    headerPlaceholderLayout.setLayoutParams(listItemLayoutParams);
                    bottomPanel.setLayoutParams(footerLayoutParams);
                    layoutRadialMenu(animationX / 2f, (float) animationY);
                    updateMessageStates();
                    // The adapter is bound only after the list has a measured height.
                    // ListHeightInfo and the placeholder sizes depend on it.
                    NewChatActivity.bindListAdapter(NewChatActivity.this, chatAdapter);
                    scrollToBottom(true);
                }
            }
        });

        titleText = titleTextView = titleBarAnimation.getTextTitle();
        distanceText = titleBarAnimation.getTvTitleDistance();
        distanceText.setOnClickListener(v -> NewChatActivity.this.checkNoHeartClick());
        titleTextView.setOnClickListener(v -> {
            if (NewChatActivity.this.checkNoHeartClick()) return;
            Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
            intent.putExtra("comefrom", "message");
            intent.putExtra("userid", chatUserId);
            startActivity(intent);
        });

        distanceValue = StringUtils2.nullToEmpty(getIntent().getStringExtra("distance"));
        // Only the exact string "0.0km" is replaced, so a zero distance reads as 0.01km.
        if ("0.0km".equals(distanceValue)) {
            distanceValue = "0.01km";
        }
        // Null when the extra is absent.
        chatSubject = getIntent().getStringExtra("friendShowName");

        lastOnlineTime = "";
        lastOnlineSetting = "";
        lastOnlineTitle = "";

        if (!StringUtils2.isEmpty(chatUserId)) {
            // In call mode the cached user info is not loaded here, so the blocks below that need
            // userInfo run only if it was set earlier.
            if (!isCallMode) {
                userInfo = new UserInfoCache().getUserInfo(chatUserId);
                setTitleVisible(true);

                giftMultiView.setmUserInfo(userInfo);
            }
            Logger.debug("NewChatActivity", "查询出对方信息");
            if (userInfo != null) {
                lastOnlineTime = userInfo.getLast_online_time();
                lastOnlineSetting = userInfo.getLast_online_time_setting();
                lastOnlineTitle = userInfo.getLast_online_time_title();
                Logger.debug("NewChatActivity", "查询出对方信息不为null" + userInfo.getUserid() + ",亲密度:" + userInfo.getFriendly());
                updateDisplayName();

                chatMode = 1;
                if (StringUtils2.isNotEmpty(userInfo.getFriendly())) {
                    // The friendliness tip needs a non-empty friendly value and the red-heart or
                    // no-heart-box option. When the option is only the red heart, the tip also
                    // needs the banner to be gone.
                    if ((isRedHeartIconEnabled() || isNoHeartBox())) {
                        if (bannerLayout.getVisibility() == View.GONE || isNoHeartBox()) {
                            String toastText = getFriendlyText();
                            updateFriendlyDisplay(userInfo.getFriendly(), toastText);
                        }
                    }
                }

                if (chatMode == 1 || isCallMode) {
                    callStatusText.setVisibility(View.GONE);
                    callHintText.clearAnimation();
                    callHintText.setVisibility(View.GONE);
                    callButton.setVisibility(View.VISIBLE);
                } else {
                    resetCallHint();
                }

                chatAdapter.setUserInfo(userInfo);
            }

            requestNearbyUsers();
        }

        updateHintText();
        if (isCallMode) {
            // In call mode the partner's name is replaced by "有缘人" while the chat-mode flag is on,
            // unless retry is allowed or the user is VIP.
            if (UserConstants.getchatMode() && !canRetryCall && !isVipUser) {
                setTitleNickname("有缘人");
            } else {
                setTitleNickname(chatSubject);
            }
        } else {
            setTitleNickname(chatSubject);
        }
        distanceText.setText(distanceValue);
        updateTitleBar();

        // Clears the room flag for this partner and tells other screens to recount unread
        // messages.
        getRecentMessageDao().updateRoomFlag(chatUserId, 0);
        sendBroadcast(new Intent(BroadcastActions.ACTION_UPDATE_UNREAD));

        // The call button is shown whenever user info is missing or in call mode, in addition to
        // chat mode 1.
        if (chatMode == 1 || userInfo == null || isCallMode) {
            callStatusText.setVisibility(View.GONE);
            callHintText.clearAnimation();
            callHintText.setVisibility(View.GONE);
            callButton.setVisibility(View.VISIBLE);
        }

        chatInfoMap = new UserPropertyDao().getPropertyMap(chatUserId);
        updateChatRedPoint();
        loadUserCacheExt();
    }

    private void clearTopMessage() {
        if (UserManager.getInstance().getTopMessage() != null) {
            UserManager.getInstance().setTopMessage((NewchatTopMessage) null);
        }
    }

    public void hideExtraViews() {
        if (recyclerView != null) {
            setListVisibility(View.GONE);
        }
        if (chatRoomBanner != null) {
            hideCommonStateView();
        }
        updateVideoButtonVisibility();
    }

    /**
     * The field is nulled, so a second call does nothing.
     */
    public void dismissLoadingProgress() {
        if (recallProgress != null) {
            recallProgress.dismiss();
            recallProgress = null;
        }
    }

    public boolean isInCallMode() {
        return isCallMode;
    }

    public boolean isRetryCallAllowed() {
        return canRetryCall;
    }

    public boolean isBottomPanelShown() {
        return bottomPanelShown;
    }

    /**
     * 抖动，引起用户注意
     */
    public void shakeIntimacyTip() {
        // Rises from 0 to 5dp in 640 ms and repeats 3 times in REVERSE mode. That makes 4 passes,
        // about 2560 ms, and an even pass count, so the tip ends back at translation 0.
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(0.0f, DensityUtils.dp2px(this, 5.0f));
        animator.setDuration(640);
        animator.setRepeatCount(3);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (checkInfoLayout != null) {
                    if (checkInfoLayout.getVisibility() == View.VISIBLE) {
                        checkInfoLayout.setTranslationY((float) animation.getAnimatedValue());
                    }
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The stored value is in seconds and is scaled to milliseconds. The default "1.72"
                // gives 1720 ms, and 1.72 is also used when the stored string does not parse. The
                // key joins the own user id with the partner id, so each chat partner has its own
                // value. When chatUserId is empty, userInfo is read instead and must then be
                // non-null.
                int delayMillis = (int) (1000 * StringUtils2.parseDouble(StringUtil.isNotEmpty(chatUserId) ?
                        PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TIME" + UserManager.getInstance().getUserId() + chatUserId, "1.72") :
                        PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TIME" + UserManager.getInstance().getUserId() + userInfo.getUserid(), "1.72"), 1.72));
                if (checkInfoLayout != null) {
                    if (checkInfoLayout.getVisibility() == View.VISIBLE) {
                        checkInfoLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed hide can fire after the screen is closing, so it
                                // does nothing then.
                                if (isFinishing()) {
                                    return;
                                }
                                if (checkInfoLayout != null) {
                                    if (checkInfoLayout.getVisibility() == View.VISIBLE) {
                                        hideIntimacyTip();
                                    }
                                }
                            }
                        }, delayMillis);

                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Hiding the tip stops the shake at the next repeat. On Android, cancel() also
                // runs onAnimationEnd, so the hide timer is still posted, but it only acts while
                // the tip is visible.
                if (checkInfoLayout != null) {
                    if (checkInfoLayout.getVisibility() == View.GONE) {
                        animation.cancel();
                    }
                }
            }
        });
        animator.start();
    }

    public void onCameraClick() {
        // Defaults to true when the config or its private_popup value is missing. Only a present
        // value other than "1" turns it off.
        boolean permission = ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getImg_secretary_popup_set() != null ? !StringUtil.isEmpty(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getPrivate_popup()) ? ("1".equals(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getPrivate_popup()) ? true : false) : true : true;
        // The picture tips dialog keeps appearing until the stored preference flag is set to true.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("common_key_chat_picture_pop_tips", false) && permission) {
            Intent intent = new Intent(this, PictureDialogActivity.class);
            intent.putExtra("from", "NewChatActivity");
            intent.putExtra("opentype", "1");
            startActivity(intent);
        } else {
            launchChatAlbum(2);
        }
    }

    public void onVoiceRecordClick() {
        launchChatAlbum(5);
    }

    public void onPrivatePictureClick() {
        // Same rule as the camera path, using secret_popup and its own preference key.
        boolean permission = ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getImg_secretary_popup_set() != null ? !StringUtil.isEmpty(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getSecret_popup()) ? ("1".equals(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getSecret_popup()) ? true : false) : true : true;
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("common_key_private_chat_picture_pop_tips", false) && permission) {
            Intent intent = new Intent(this, PictureDialogActivity.class);
            intent.putExtra("from", "NewChatActivity_private");
            startActivity(intent);
        } else {
            reloadMessages();
        }
    }

    public void startRingAndVibrate() {
        int ringerModel = ControlStateManager.getInstance().getAudioManager().getRingerMode();
        // Ringer mode 0 is silent, so vibration starts in vibrate and normal modes.
        if (ringerModel != 0) {
            try {
                if (null == vibrator) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (null != vibrator)
                    vibrator.vibrate(new long[]{700, 250, 700, 250}, 0);
            } catch (Exception e) {
            }
        }
        if (AudioManager.RINGER_MODE_VIBRATE == ringerModel) {
            try {
                if (null == vibrator) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (null != vibrator)
                    vibrator.vibrate(new long[]{700, 250, 700, 250}, 0);
            } catch (Exception e) {
            }
        }
        // Only normal mode also plays the looping ring and marks it as playing.
        if (AudioManager.RINGER_MODE_NORMAL == ringerModel) {
            setRingPlaying(true);
            CallUtils.playRing(this, R.raw.ring, true);
        }
    }
    private ChatMessage currentMessage;
    private TextView tipsText;
    private ToggleButton modeToggleButton;
    private boolean layoutReady;
    private String lastInputText = "";
    private Animation recordAnimation = null;
    private int recordTime = 0;
    private long recordStartTime = 0L;
    private boolean isRecordCancelled = false;
    private ActionCallback giftEventListener;

    public void showGiftFragment() {
        Fragment fragment = GiftPanelHelper.getInstance().createGiftFragment("new_chat");
        // Any fragment that is not a GiftCommonFragment is cast to GiftNewChatFragment below, so
        // the helper must return one of these two types or the cast throws ClassCastException.
        if (fragment instanceof GiftCommonFragment) {
            if (StringUtils2.isNotEmpty(chatUserId)) {
                ((GiftCommonFragment) fragment).setReceiver(chatUserId, userInfo != null ? userInfo.getNickname() : "");
                // Remember the receiver, so a later call with an empty chatUserId can still
                // address the gift through the else-if branch.
                callerId = chatUserId;
                pendingMessage = chatNickname;
            } else if (StringUtils2.isNotEmpty(callerId)) {
                ((GiftCommonFragment) fragment).setReceiver(callerId, pendingMessage);
            }
            ((GiftCommonFragment) fragment).setUiCallback(giftEventListener);
            ((GiftCommonFragment) fragment).setRoomId(callerId);
            ((GiftCommonFragment) fragment).setEntryFrom(callerId);
            ((GiftCommonFragment) fragment).setSenderName("");
            ((GiftCommonFragment) fragment).setGiftCallback(giftEventListener);
        } else {
            // Same receiver handling as above, for the GiftNewChatFragment variant.
            if (StringUtils2.isNotEmpty(chatUserId)) {
                ((GiftNewChatFragment) fragment).setReceiver(chatUserId, userInfo != null ? userInfo.getNickname() : "");
                callerId = chatUserId;
                pendingMessage = chatNickname;
            } else if (StringUtils2.isNotEmpty(callerId)) {
                ((GiftNewChatFragment) fragment).setReceiver(callerId, pendingMessage);
            }
            ((GiftNewChatFragment) fragment).setUiCallback(giftEventListener);
            ((GiftNewChatFragment) fragment).setRoomId(callerId);
            ((GiftNewChatFragment) fragment).setEntryFrom(callerId);
            ((GiftNewChatFragment) fragment).setSenderName("");
            ((GiftNewChatFragment) fragment).setGiftCallback(giftEventListener);
        }
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        transaction.add(R.id.fl_container_halfgift, fragment,
                "GiftNewChatFragment_TAG").addToBackStack(
                "GiftNewChatFragment_TAG");
        transaction.addToBackStack(null);
        // Commits even after the state has been saved, so the panel can still open while the
        // activity is stopping; it is not restored if the activity is recreated.
        transaction.commitAllowingStateLoss();
        currentFragmentTag = "GiftNewChatFragment_TAG";
        giftPanelShown = true;
        frameQuickMsgContainer.setVisibility(View.VISIBLE);
        refreshMessageView();
        hidePanels();
    }

    /**
     * Both references are nulled after cancelling, so repeated calls do nothing more.
     */
    public void cancelRefreshTimers() {
        if (callTimerTask2 != null) {
            callTimerTask2.cancel();
            callTimerTask2 = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
    private TimerTask callTimerTask2;

    /**
     * broadcastReceiver must be assigned before this runs, because it handles every action below,
     * including the system screen on/off and close-dialog broadcasts.
     */
    public void registerChatReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_NEW_MESSAGE);

        intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_SENT);
        intentFilter.addAction("notify_msg_state_change");
        intentFilter.addAction("private_live_send_message");
        intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_READ);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(BroadcastActions.ACTION_MESSAGE_RECALLED);
        intentFilter.addAction(BroadcastActions.ACTION_USER_INFO_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_RECEIVED);
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_SEND);
        intentFilter.addAction(BroadcastActions.ACTION_CALL_STATE_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_BLACKLIST_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_FOLLOW_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_RED_PACKET_SENT);
        intentFilter.addAction(BroadcastActions.ACTION_RED_PACKET_OPENED);
        intentFilter.addAction(BroadcastActions.ACTION_GAME_STATE_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_INTIMACY_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_VIP_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_COIN_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_MATCH_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_AUTH_CHANGED);
        intentFilter.addAction("enter_private_live_alert_502");
        intentFilter.addAction("private_live_needcoin_alert_502");
        // the rest of what ChatActionReceiver handles
        intentFilter.addAction(BroadcastActions.CALLING_NET_STATE);
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_ANIMATION);
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_COMBO_PROCESS);
        intentFilter.addAction(BroadcastActions.ACTION_PHOTO_TAKEN);
        intentFilter.addAction(BroadcastActions.ACTION_CALL_STATE);
        intentFilter.addAction(BroadcastActions.ACTION_CALL_TIMEOUT);
        intentFilter.addAction(BroadcastActions.ACTION_FINISH_CHAT);
        intentFilter.addAction(BroadcastActions.ACTION_CHAT_MESSAGE);
        intentFilter.addAction(BroadcastActions.ACTION_UPDATE_STATE);
        intentFilter.addAction(BroadcastActions.ACTION_RESET_STATE);
        intentFilter.addAction(BroadcastActions.ACTION_RELOAD_MESSAGES);
        intentFilter.addAction(BroadcastActions.ACTION_FRIENDLY_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH_MESSAGES);
        intentFilter.addAction(BroadcastActions.ACTION_USER_FRIENDLY_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_OPEN_CAMERA);
        intentFilter.addAction(BroadcastActions.ACTION_GIFT_CLICK);
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void sendPrivateLiveInvite() {
        // Sent as message type 7 with no extra payload.
        sendMessage("我想看你私播，方便吗？", 7, "", 0L, null, null);
    }

    public void refreshPrivateUnread() {
        // Counts unread messages in every session except the current chat.
        int totalUnreadExcept = this.chatSessionDao.getTotalUnreadExcept(chatUserId);
        if (totalUnreadExcept > 99) {
            this.subtitleView.setText("99+");
        } else {
            this.subtitleView.setText(String.valueOf(totalUnreadExcept));
        }
        // The view is visible only while other sessions hold at least one unread message.
        if (totalUnreadExcept > 0) {
            this.subtitleView.setVisibility(View.VISIBLE);
        } else {
            this.subtitleView.setVisibility(View.GONE);
        }
    }

    public void resumeReplyIfPending() {
        if (this.callPending) {
            showReplyView();
        }
    }

    public void startPingTimer() {
        // Stop any earlier timers first so that only one ping timer runs at a time.
        cancelTimers();
        chatManager = new PingHelper();
        // The timestamp gives each timer thread its own name.
        callTimer = new Timer("call_ping_chat" + System.currentTimeMillis());
        callTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    sendUiMessage(1, chatManager.pingOnce(false));
                } catch (Exception e1) {
                    // Any failure in a ping stops the whole timer; nulling callTimer keeps this
                    // block from cancelling it twice.
                    try {
                        if (callTimer != null) {
                            callTimer.cancel();
                            callTimerTask.cancel();
                            callTimer = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Pings right away and then every 1000 ms on the timer's own thread; results reach the UI
        // only through sendUiMessage with what = 1.
        callTimer.schedule(callTimerTask, 0L, 1000L);
    }

    public void refreshHeaderAvatar() {
        if (userInfo != null && !StringUtils2.isEmpty(userInfo.getAvatar())) {
            Bitmap bitmapFromDiskCache = loadChatBitmap(userInfo.getUserid(), userInfo.getAvatar());
            // Declared final so the anonymous listener can read it; it is true only when a cached
            // blurred avatar was already shown.
            final boolean autoUpload;
            if (bitmapFromDiskCache != null) {
                AppLogs.log("chat_debug", "已经使用缓存模糊头像");
                autoUpload = true;
                avatarImage.setImageBitmap(bitmapFromDiskCache);
            } else {
                autoUpload = false;
            }
            ImageLoader2.getInstance().loadImage(StringUtils2.toAbsoluteUrl(userInfo.getAvatar()), new ImageLoadListener<Bitmap>() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    // A failed load falls back to the shared call background bitmap, the same one
                    // used when the user has no avatar.
                    avatarImage.setImageBitmap(ApplicationBase.instance.getCallBgBitmap());
                }

                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                    if (loadedImage != null) {
                        ((RoundImageView) callUserHeadLayout.getChildAt(0)).setImageBitmap(loadedImage);
                        cachedBitmap = loadedImage;
                        setAvatarBitmap(loadedImage, autoUpload);
                    }
                }
            });
        } else {
            avatarImage.setImageBitmap(ApplicationBase.instance.getCallBgBitmap());
        }
    }

    public void refreshAccostTips() {
        if (accostInfo == null) {
            // With no accost info yet, the presenter loads it; otherwise the cached info is shown
            // at once.
            chatPresenter.loadAccostInfo(chatUserId);
        } else {
            showAccostTips(accostInfo);
        }
    }

    public void refreshChatBanner() {
        if (chatRoomBanner != null) {
            // The banner and the quick-accost list never show together; the banner needs an
            // activity list and a list that is not visible.
            if (userInfo != null && CollectionUtils.isNotEmpty(userInfo.getActivity_list()) && recyclerView.getVisibility() != View.VISIBLE) {
                chatRoomBanner.setVisibility(View.VISIBLE);
                chatRoomBanner.setData(userInfo.getActivity_list());
            } else {
                chatRoomBanner.setVisibility(View.GONE);
            }
        }
    }

    public void showBannerView() {
        if (chatRoomBanner != null) {
            chatRoomBanner.setVisibility(View.VISIBLE);
        }
    }

    public void updateQuickAccostVisibility() {
        String quickAccostShow = ApplicationBase.getAfterBean().getPrivate_chat_quickaccost_show();
        // The server flag must be exactly "1", and userInfo must be loaded, before any
        // quick-accost content is shown.
        if ("1".equals(quickAccostShow) && userInfo != null) {
            if (chatAdapter != null && ListUtils.isNotEmpty(chatAdapter.getMessages()) && !isBlocked) {
                checkAccostMessages(chatAdapter.getMessages());
            }
            if (recyclerView != null) {
                // The quick-accost list appears only for a user of the other gender who is not
                // blocked. The local gender is trimmed to "", so a null remote gender never
                // matches and still shows the list.
                if (!isBlocked && !SdkStringUtils.trimToEmpty(ApplicationBase.getUserInfo().getGender()).equals(userInfo.getGender())) {
                    // An open gift panel hides the list even when every other condition allows it.
                    if (giftPanelShown) {
                        setListVisibility(View.GONE);
                    } else {
                        setListVisibility(View.VISIBLE);
                    }
                } else {
                    setListVisibility(View.GONE);
                }
            }
        } else {
            if (recyclerView != null) {
                setListVisibility(View.GONE);
            }
        }
        if (chatRoomBanner != null) {
            refreshChatBanner();
        }
        updateVideoButtonVisibility();
    }

    public void showReportReasonDialog() {
        CustomObdarioListDialogs listDialogs = new CustomObdarioListDialogs(this);
        List<ListDialogBinder.ListDialogBean> menus = new ArrayList<ListDialogBinder.ListDialogBean>();
        ListDialogBinder.ListDialogBean harassmentItem = new ListDialogBinder.ListDialogBean(1, "恶意骚扰");
        ListDialogBinder.ListDialogBean pornItem = new ListDialogBinder.ListDialogBean(2, "色情信息");
        ListDialogBinder.ListDialogBean wrongGenderItem = new ListDialogBinder.ListDialogBean(3, "性别不符");
        ListDialogBinder.ListDialogBean spamItem = new ListDialogBinder.ListDialogBean(4, "垃圾广告");
        ListDialogBinder.ListDialogBean fraudItem = new ListDialogBinder.ListDialogBean(5, "诈骗欺诈");
        menus.add(harassmentItem);
        menus.add(pornItem);
        menus.add(wrongGenderItem);
        menus.add(spamItem);
        menus.add(fraudItem);
        listDialogs.setItems(menus);
        listDialogs.setTitle("选择举报的原因");
        listDialogs.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {

            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                Intent intent = new Intent(NewChatActivity.this, ReportPhotosDescAcivity.class);
                // The report screen opens only while the network is ready. The intent is built
                // first but is not used when the check fails.
                if (!BlogLoginChecker.isNetworkReady()) {
                    CommonDialogUtils.showMessage(
                            NewChatActivity.this,
                            "网络异常，请检查网络", 1);
                } else {
                    // The menu id 1 to 5 is sent unchanged as reportType; pendingCount keeps the
                    // last id chosen.
                    switch (listDialogBean.getMenuId()) {
                        case 1:
                            pendingCount = 1;
                            intent.putExtra("userid", chatUserId);
                            intent.putExtra("reportType", pendingCount);
                            startActivity(intent);
                            break;
                        case 2:
                            pendingCount = 2;
                            intent.putExtra("userid", chatUserId);
                            intent.putExtra("reportType", pendingCount);
                            startActivity(intent);
                            break;
                        case 3:
                            pendingCount = 3;
                            intent.putExtra("userid", chatUserId);
                            intent.putExtra("reportType", pendingCount);
                            startActivity(intent);
                            break;
                        case 4:
                            pendingCount = 4;
                            intent.putExtra("userid", chatUserId);
                            intent.putExtra("reportType", pendingCount);
                            startActivity(intent);
                            break;
                        case 5:
                            pendingCount = 5;
                            intent.putExtra("userid", chatUserId);
                            intent.putExtra("reportType", pendingCount);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
        listDialogs.show();
    }

    public void showRecallProgress() {
        recallProgress  = new CustomizecLoadingProgress(this);
        recallProgress.init();
        recallProgress.showProgress("消息撤回中...", true);
    }
    public void showBlockDialog() {
        // Returns without showing the dialog while interception is enabled.
        if (CommonUtils.isInterceptEnabled()) {
            return;
        }
        CustomObdarioDialogs customDialogs = new CustomObdarioDialogs(this);
        customDialogs.setTitle("确定要拉黑TA吗?");
        customDialogs.setContentText("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        customDialogs.setCancelable(true);
        customDialogs.setButtonTexts("确认",
                "取消", null);
        customDialogs.setDialogType(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogCallback() {
                    @Override
                    public void EventActivated(
                            DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data, Object data2) {
                        if (pick.equals(DialogEnum.DialogPick.ok)) {
                            // Stays empty when the follow state is unknown, and the blacklist task
                            // receives it as it is.
                            String isfollow = "";
                            if (null != userInfo
                                    && !SdkStringUtils.isEmpty(userInfo
                                    .getIsfollowed())) {
                                isfollow = userInfo.getIsfollowed();
                            }
                            AddBlacklistAsyncTask addFriendAsyncTask = new AddBlacklistAsyncTask(
                                    NewChatActivity.this, isfollow);
                            addFriendAsyncTask.startTask(
                                    new String[]{chatUserId, ""});
                        }
                    }
                });
        customDialogs.show();
    }

    public void openRedPacketSend() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketSendFragment();
        Bundle arguments = new Bundle();
        // The chat user's id goes into the live-room id slot, so the red-packet screen treats this
        // chat as a room with exactly one recipient.
        arguments.putString("liveRoomId", chatUserId);
        arguments.putBoolean("fromNewchat", true);
        LiveRoomInfo roomInfo = new LiveRoomInfo();
        // The minimum amount shown is the fixed minGold text; the minimum count is "1", matching
        // userNum 1.
        roomInfo.setMingold(minGold);
        roomInfo.setMinnum("1");
        arguments.putSerializable("liveRoomInfo", roomInfo);
        arguments.putInt("userNum", 1);
        arguments.putString("putpackets_comefrom", "chat");
        fragment.setArguments(arguments);
        currentFragmentTag = "ChatRedPacketSendFragment_TAG";
        transaction.add(R.id.fl_container, fragment, currentFragmentTag)
                .addToBackStack(currentFragmentTag);
        transaction.commitAllowingStateLoss();
        redPacketContainer.setVisibility(View.VISIBLE);
        // Marks that the red-packet panel is open; it is set after the container becomes visible.
        lastScrollPosition = 1;
    }

    public void refreshCallPermission() {
        // Caches the unread count for this chat; it is only logged here.
        this.unreadMsgCount = unreadDao.getUnreadCount(chatUserId);
        AppLogs.log("chat_debug", "当前呼叫权限:" + this.unreadMsgCount);
        // result is not used
        StringUtils2.isEmpty(activeCallMessageId);
    }

    public void rotateFunctionButton() {
        Animation animation = AnimationUtils.loadAnimation(NewChatActivity.this, R.anim.rotate_anim2);
        functionButton.startAnimation(animation);
        // Fill-after keeps the button at its final rotation once the animation ends.
        animation.setFillAfter(true);
        // Clearing the flag stops automatic scrolling to the bottom while the function panel
        // animates open.
        isNeedScroll = false;
    }

    public void startStatusAnimation() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Sends three steps, 10 ms apart, from a background thread; statusHandler does the
                // view work on its own looper. Each step carries the 31 dp increment in pixels and
                // its index, 0 to 2.
                for (int i = 0; i < 3; i++) {
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    int px = DensityUtils.dpToPx(NewChatActivity.this, 31.0F);
                    bundle.putInt("increase", px);//递增值
                    bundle.putInt("time", i);//第几次
                    message.setData(bundle);
                    statusHandler.sendMessage(message);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };
        thread.start();
    }
    public void startChatInfoTask() {
        ChatInfoAsyncTask chatInfoTask = new ChatInfoAsyncTask(this);
        // The task's argument order is user id, CP info, nickname, then the fixed source
        // "message".
        chatInfoTask.startTask(new String[]{chatUserId, cpInfoCache, chatNickname, "message"});
    }

    public void releaseCallResources() {

        // Vibration is stopped before the call resources are released.
        cancelVibrate();
        CallUtils.release(this);
    }

    public void endWeihuaCall() {
        WeihuaInterface.endCall(1);
    }

    public void releaseAnimation() {
        animationHelper.release();
    }
    private RelativeLayout containerLayout;
    private ImageView statusImage;
    private ImageView badgeImage;
    private b.m.a.c_2 voiceRecorder = new b.m.a.c_2();

	/**
	 * 显示或隐藏聊天顶部消息
	 */
	public void refreshTopMessage() {
		boolean isTopMessageShow = false;
		// The in-memory top message takes precedence, and the stored one for chatUserId is used
		// only when there is none.
		NewchatTopMessage topMessage = UserManager.getInstance().getTopMessage();
		if (topMessage == null) {
			topMessage = ChatDaoManager.getTopMessageDao(ApplicationBase.getUserInfo().getUserid()).getTopMessage(chatUserId);
		}
		if (topMessage != null) {
			// A top message without buttons returns at once and leaves the card's visibility
			// unchanged.
			if (ListUtils.isEmpty(topMessage.getButton())) {
				return;
			}
			// isTopMessageShow is true only when the card changes visibility, either from gone to
			// visible or from visible to gone.
			if (chatInfoCardLayout.getVisibility() == View.GONE) {
				isTopMessageShow = true;
			}
			chatInfoCardLayout.setVisibility(View.VISIBLE);

			// The notice tag adds the sender to the per-user notice map, stored as JSON, and marks
			// the user's notice handling as "1".
			if (("obdario://open_notice").equals(topMessage.getButton().get(0).getTag())) {
				HashMap<String, String> hashMap = CommonUtils.getNoticeUserIdMap();
				hashMap.put(topMessage.getFromUserid(), topMessage.getFromUserid());
				PreferenceHelper.getInstance().putString("common_key_notice_userid_list_" + UserManager.getInstance().getUserId(), new GsonParse().toJson(hashMap));
				if (userInfo != null) {
					userInfo.setHandle_notice("1");
					HandleNoticeDao.getInstance(UserManager.getInstance().getUserId()).updateHandleNotice(userInfo.getUserid(), userInfo.getHandle_notice());
				}
			}
			String title = topMessage.getTitle();
			if (!StringUtil.isEmpty(title)) {
				//通知提醒的时候，把昵称设置为高亮色
				if (("obdario://open_notice").equals(topMessage.getButton().get(0).getTag())) {
					HashMap<String, String> hashMap = CommonUtils.getNoticeUserIdMap();
					hashMap.put(topMessage.getFromUserid(), topMessage.getFromUserid());
					int color = getResources().getColor(R.color.app_normal_color);
					ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
					if (null != userInfo && !StringUtil.isEmpty(userInfo.getNickname())) {
						String nickName = getTruncatedNickname();
						// For example, the nickname "Amy" gives "查看Amy何时回复？", which is highlighted
						// from index 2 to 5. When userInfo or its nickname is missing, the title
						// is left unchanged.
						String newTitle = "查看" + nickName + "何时回复？";

						SpannableStringBuilder builder = new SpannableStringBuilder(newTitle);

						int start = newTitle.indexOf(nickName);

						if (start >= 0)  //判定start是否合法
						{
							builder.setSpan(redSpan, start, start + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置字体颜色

						}
						((TextView) chatInfoCardLayout.findViewById(R.id.top_message_title)).setText(builder);
					}
				} else {
					((TextView) chatInfoCardLayout.findViewById(R.id.top_message_title)).setText(title);
				}

			}
			String body = topMessage.getBody();
			if (!StringUtil.isEmpty(body)) {
				((TextView) chatInfoCardLayout.findViewById(R.id.top_message_body)).setText(body);
			}
			if (topMessage.getButton() == null || StringUtils2.isEmpty(topMessage.getButton().get(0).getTag())) {
				((Button) chatInfoCardLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.GONE);
			} else {
				((Button) chatInfoCardLayout.findViewById(R.id.top_message_function_btn)).setVisibility(View.VISIBLE);
				((Button) chatInfoCardLayout.findViewById(R.id.top_message_function_btn)).setText(topMessage.getButton().get(0).getText());
				final NewchatTopMessage currentMessage = topMessage;
				((Button) chatInfoCardLayout.findViewById(R.id.top_message_function_btn)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearTopMessage();

						if ("关注".equals(currentMessage.getButton().get(0).getText())) {
							UmengTracker.onEvent(UmengTracker.chatFpopupFollow);
						}

						// A non-notice tag also saves the message and refreshes, which re-reads it
						// from memory or the DAO.
						DeepLinkHandler.handleUrl(currentMessage.getButton().get(0).getTag(), NewChatActivity.this);

						if (!("obdario://open_notice").equals(currentMessage.getButton().get(0).getTag())) {
							ChatDaoManager.getTopMessageDao(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(currentMessage);
							refreshTopMessage();
						}
					}
				});

				((ImageView) chatInfoCardLayout.findViewById(R.id.top_message_close)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearTopMessage();

						if ("关注".equals(currentMessage.getButton().get(0).getText())) {
							UmengTracker.onEvent(UmengTracker.chatFpopupClose);
						}

						// Closing a notice card marks the notice handling as "2".
						if (("obdario://open_notice").equals(currentMessage.getButton().get(0).getTag()) && userInfo != null) { //用户点 X 时记录不显示通知
							userInfo.setHandle_notice("2");
							HandleNoticeDao.getInstance(UserManager.getInstance().getUserId()).updateHandleNotice(userInfo.getUserid(), userInfo.getHandle_notice());
						}

						// This flag is stored per chat user.
						AppConfig.putBoolean("showfoucsbutton_" + chatUserId, true);
						ChatDaoManager.getTopMessageDao(ApplicationBase.getUserInfo().getUserid()).saveTopMessage(currentMessage);
						refreshTopMessage();
					}
				});
			}
		} else {
			if (chatInfoCardLayout.getVisibility() == View.VISIBLE) {
				isTopMessageShow = true;
			}
			chatInfoCardLayout.setVisibility(View.GONE);
		}
		if (isTopMessageShow) {
			if (shouldShowChatInfoCard()) {
				setCallTitleVisible(true);
			}
		}
	}

	/**
	 * Resets the call panel after the call is refused and marks the call message as ended.
	 */
	public void resetCallState2() {
		callHintText.clearAnimation();
		callHintText.setVisibility(View.GONE);
		resetChatState();
		WeihuaInterface.stopVoice(1);
		CallUtils.stopCallSound(this);
		setCallActive(true);
		bottomPanelShown = false;
		Animation an = avatarView.getAnimation();
		// The listener is cleared before cancel() so that cancelling does not run its end
		// callback.
		if (an != null) {
			AppLogs.log("xiaoming", "an is null" + (an == null));
			an.setAnimationListener(null);
			an.cancel();
		}

		avatarView.clearAnimation();
		avatarView.setVisibility(View.GONE);
		callButton.setText("");
		callButton.setBackgroundResource(R.drawable.call_button_bg);
		recordButton.setImageResource(R.drawable.chat_record_bg);
		recordButton.setOnTouchListener(recordTouchListener);
		recordButton.setOnClickListener(null);
		refuseCallLayout.setVisibility(View.VISIBLE);
		answerCallLayout.setVisibility(View.VISIBLE);
		refuseCallLayout.setBackgroundResource(R.drawable.ms_lt_call_end);
		answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);
		callUserHeadLayout.setVisibility(View.VISIBLE);
		// Centers the head layout vertically in the call root by calling layout() directly,
		// without changing its layout params. For example, a root 1000 px tall and a head 200 px
		// tall give top 400 and bottom 600.
		callUserHeadLayout.layout(callUserHeadLayout.getLeft(), callRootLayout.getHeight() / 2 - callUserHeadLayout.getHeight() / 2, callUserHeadLayout.getRight(), callRootLayout.getHeight() / 2 + callUserHeadLayout.getHeight() / 2);
		callRootLayout.setVisibility(View.GONE);
		callingPanelLayout.setVisibility(View.GONE);
		callButton.setOnClickListener(this);
		// Both the timer and its task are cancelled.
		if (callTimer != null)
			callTimer.cancel();
		if (callTimerTask != null)
			callTimerTask.cancel();


		cancelCallTasks();

		// The call message is marked with state 15 in both the DAO and the adapter.
		chatDao.updateState(activeCallMessageId, 15);
		// The body is read from the input before the delayed runnable below clears it, so this
		// order has to stay.
		chatDao.updateBody(activeCallMessageId, messageInputText.getText().toString());
		messageAdapter.findMessageById(activeCallMessageId).setBody(messageInputText.getText().toString());
		// The input, voice toggle and mute toggle are cleared 500 ms later, after the body has
		// already been copied into the DAO and the adapter.
		messageInputText.postDelayed(new Runnable() {
			public void run() {
				messageInputText.setText("");
				voiceToggle.setVisibility(View.GONE);
				muteToggle.setVisibility(View.GONE);
			}
		}, 500);

		messageAdapter.findMessageById(activeCallMessageId).setState(15);
		// activeCallMessageId is static and shared. It may be reset only after every DAO and adapter
		// lookup above has used it.
		activeCallMessageId = "";

		refreshChatAdapter(messageAdapter);
		// Chat mode 1 hides the status and hint and shows the call button. Other modes reset the
		// hint instead.
		if (chatMode == 1) {
			callStatusText.setVisibility(View.GONE);
			callHintText.clearAnimation();
			callHintText.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
		} else
			resetCallHint();
		lastMessage = null;
		// The "disturbed?" tip is shown at most once per logged-in user, because the flag key is
		// prefixed with the stored userid. It appears only when this refusal comes less than 10
		// minutes (600000 ms) after the recorded one.
		if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "popoutCallPreventTip", false)) {
			long lastRefuseTime = SharePreferenceHelp.getInstance(ApplicationBase.instance).getLongValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "lastRefuseCallTime");
			if ((System.currentTimeMillis() - lastRefuseTime) < 10 * 60 * 1000) {
				// 弹出模态窗口
				final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
				dialog.setTitle("你被打扰了吗?");

				dialog.setContent("如果觉得被打扰了,你可以点击下方的“设置免打扰”前往开启免打扰功能.");
				dialog.setCancelable(true);
				dialog.setButtons("取消", "设置免打扰", null);
				dialog.setCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {

					@Override
					public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs customDialog, Object value1, Object value2) {
						// The ok pick only dismisses the dialog, and the cancel pick opens the
						// do-not-disturb settings screen.
						if (pick.equals(DialogEnum.DialogPick.ok)) {
							dialog.dismiss();
						} else if (pick.equals(DialogEnum.DialogPick.cancel)) {
							Intent it = new Intent(NewChatActivity.this, SetNotDisturbActivity.class);
							startActivity(it);
						}
					}
				});
				dialog.show();
				SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "popoutCallPreventTip", true);
			} else {
				SharePreferenceHelp.getInstance(ApplicationBase.instance).setLongValue(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + "lastRefuseCallTime", (System.currentTimeMillis()));
			}

		}
		AppLogs.log("xiaoming", "fromMatch:" + isCallMode);
		// Releasing a WakeLock that is not held throws, so the release is guarded.
		if (wakeLock.isHeld())
			wakeLock.release();
		NotifyUtil.cancelNotification(CALL_NOTIFICATION_ID);

		// The toggles are reset and the microphone unmuted so the next call starts unmuted.
		voiceToggle.setChecked(false);
		muteToggle.setChecked(false);
		WeihuaInterface.setMicMute(false);
	}


	/**
	 * 清除聊天记录
	 *
	 */
	public void clearChatHistory() {
		// With no active call, the session, the recent-message entry and the in-memory list for
		// chatUserId are all removed.
		if (activeCallMessageId.equals("")) {
			if (chatDao != null) {
				CommonUtils.removeChatSession(chatDao, chatUserId);
			}
			getRecentMessageDao().deleteByRoomId(chatUserId);
			messageAdapter.getMessages().clear();
			refreshChatAdapter(messageAdapter);
		} else {
			// During a call with lastMessage set, that message is held outside the list and
			// re-added when the call finishes, so the whole list can be cleared. Otherwise the
			// last list item is kept.
			if (lastMessage != null)
				messageAdapter.getMessages().clear();
			else {
				ChatMessage tempMessage = messageAdapter.getMessages().get(messageAdapter.getMessages().size() - 1);
				messageAdapter.getMessages().clear();
				messageAdapter.getMessages().add(tempMessage);
			}

			refreshChatAdapter(messageAdapter);
			chatDao.clearRoomMessages(activeCallMessageId);
		}
	}

	public void finishCallWait() {
		callHintText.clearAnimation();
		callHintText.setVisibility(View.GONE);
		resetChatState();
		WeihuaInterface.stopVoice(1);
		CallUtils.stopCallSound(this);
		setCallActive(true);
		bottomPanelShown = false;
		AppLogs.log("xiaoming", "waitToFinish2()");
		Animation an = avatarView.getAnimation();
		if (an != null) {
			AppLogs.log("xiaoming", "an is null" + (an == null));
			an.setAnimationListener(null);
			an.cancel();
		}

		avatarView.clearAnimation();
		avatarView.setVisibility(View.GONE);
		callButton.setBackgroundResource(R.drawable.call_button_bg);
		callButton.setText("");
		recordButton.setImageResource(R.drawable.chat_record_bg);
		recordButton.setOnTouchListener(recordTouchListener);
		recordButton.setOnClickListener(null);
		refuseCallLayout.setVisibility(View.VISIBLE);
		answerCallLayout.setVisibility(View.VISIBLE);
		refuseCallLayout.setBackgroundResource(R.drawable.ms_lt_call_end);
		answerCallLayout.setBackgroundResource(R.drawable.ms_lt_call_answer);
		callUserHeadLayout.setVisibility(View.VISIBLE);
		callUserHeadLayout.layout(callUserHeadLayout.getLeft(), callRootLayout.getHeight() / 2 - callUserHeadLayout.getHeight() / 2, callUserHeadLayout.getRight(), callRootLayout.getHeight() / 2 + callUserHeadLayout.getHeight() / 2);
		callRootLayout.setVisibility(View.GONE);
		callingPanelLayout.setVisibility(View.GONE);
		callButton.setOnClickListener(this);
		chatDao.updateBody(activeCallMessageId, messageInputText.getText().toString());
		if (lastMessage != null)
			lastMessage.setBody(messageInputText.getText().toString());

		if (callTimer != null)
			callTimer.cancel();
		if (callTimerTask != null)
			callTimerTask.cancel();


		cancelCallTasks();
		// 清空
		messageInputText.postDelayed(new Runnable() {
			public void run() {
				messageInputText.setText("");
				voiceToggle.setVisibility(View.GONE);
				muteToggle.setVisibility(View.GONE);
			}
		}, 500);

		// In call mode with the chat-mode setting on, the ended call is recorded only when
		// canRetryCall or isVipUser is set. Otherwise it is recorded whenever lastMessage exists.
		if (isCallMode && UserConstants.getchatMode()) {
			if (canRetryCall || isVipUser) {
				if (lastMessage != null) {
					// The stored state moves from 14 to 16 only when the stored message is still
					// in state 14. The length is the elapsed time in whole seconds: a message
					// created 90500 ms ago gives 90.
					if ((chatDao.getMessageById(activeCallMessageId) != null) && (chatDao.getMessageById(activeCallMessageId).getState() == 14)) {
						chatDao.updateStateAndLength(activeCallMessageId, 16, (System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
						lastMessage.setState(16);
					}
					lastMessage.setFileLength((System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
					// The create time is moved to now after the length is computed, and the
					// message is then appended to the list end.
					lastMessage.setCreateTime(System.currentTimeMillis());
					messageAdapter.getMessages().add(lastMessage);
					refreshChatAdapter(messageAdapter);
					chatDao.saveMessage(activeCallMessageId);
				}
			}
		} else {
			if (lastMessage != null) {
				if ((chatDao.getMessageById(activeCallMessageId) != null) && (chatDao.getMessageById(activeCallMessageId).getState() == 14)) {
					chatDao.updateStateAndLength(activeCallMessageId, 16, (System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
					lastMessage.setState(16);
				}
				lastMessage.setFileLength((System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
				lastMessage.setCreateTime(System.currentTimeMillis());
				messageAdapter.getMessages().add(lastMessage);
				refreshChatAdapter(messageAdapter);
				chatDao.saveMessage(activeCallMessageId);
			}
		}
		// Everything after this point no longer uses the call id.
		activeCallMessageId = "";

		refreshChatAdapter(messageAdapter);
		setCallTitleVisible(false);
		setCallTimeout(30);
		if (chatMode == 1) {
			callStatusText.setVisibility(View.GONE);
			callHintText.clearAnimation();
			callHintText.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
		} else
			resetCallHint();
		NotifyUtil.cancelNotification(CALL_NOTIFICATION_ID);
		if (isCallMode && UserConstants.getchatMode() && lastMessage != null) {
			if (canRetryCall || isVipUser) {
				// A call lasting 60 seconds or more adds a gift prompt, which is stored and shown
				// as a message received from the chat user. This check needs lastMessage, so it
				// must run before lastMessage is cleared below.
				if (lastMessage.getFileLength() >= 60) {
					ChatMessage tempMessage = new ChatMessage();
					// The message id is the stored userid followed by the current time in
					// milliseconds.
					tempMessage.setMsgID(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + String.valueOf(System.currentTimeMillis()));
					tempMessage.setCommType(8);
					AppLogs.log("xiaoming", "error 2");

					tempMessage.setState(6);
					tempMessage.setFromUserid(chatUserId);
					tempMessage.setToUserid(currentUserId);
					tempMessage.setMsgSendType("receiver");
					tempMessage.setAck(0);
					tempMessage.setBody("觉得对方不错，送个礼物增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + chatUserId + "\">送礼物</tag>");
					chatDao.insertMessage(tempMessage);

					messageAdapter.getMessages().add(tempMessage);
					refreshChatAdapter(messageAdapter);
				}
			}
		} else {
			if (lastMessage != null) {
				if (lastMessage.getFileLength() >= 60) {
					ChatMessage tempMessage = new ChatMessage();
					tempMessage.setMsgID(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + String.valueOf(System.currentTimeMillis()));
					tempMessage.setCommType(8);
					AppLogs.log("xiaoming", "error 2");

					tempMessage.setState(6);
					tempMessage.setFromUserid(chatUserId);
					tempMessage.setToUserid(currentUserId);
					tempMessage.setMsgSendType("receiver");
					tempMessage.setAck(0);
					tempMessage.setBody("觉得对方不错，送个礼物增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + chatUserId + "\">送礼物</tag>");
					chatDao.insertMessage(tempMessage);

					messageAdapter.getMessages().add(tempMessage);
					refreshChatAdapter(messageAdapter);
				}
			}
		}

		lastMessage = null;

		AppLogs.log("xiaoming", "fromMatch:" + isCallMode);
		if (wakeLock.isHeld())
			wakeLock.release();
		NotifyUtil.cancelNotification(CALL_NOTIFICATION_ID);

		voiceToggle.setChecked(false);
		muteToggle.setChecked(false);
		WeihuaInterface.setMicMute(false);

	}

	/**
	 * @Description: 点关闭直播红包
	 */
	public boolean dismissLiveRedPacket() {
		Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
		if (fragment != null && fragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(fragment);
			// The commit is allowed to run after the state has been saved.
			ft.commitAllowingStateLoss();
			redPacketContainer.setVisibility(View.GONE);
			lastScrollPosition = 0;
			// redPackets is a queue: the dismissed head is dropped, and the next packet, if any,
			// is shown. The method returns true only when a red packet fragment was removed.
			if (redPackets.size() > 0) {
				redPackets.remove(0);
			}
			if (redPackets != null && redPackets.size() > 0) {
				showRedPacketFragment(redPackets.get(0));
			}
			return true;
		}
		return false;
	}
    private ToggleButton voiceToggleButton;
    private int redPacketState = 0;
    private boolean hasRecentMessage;
    private String isOpenGift;
    String extraText = null;

    public interface OnPanelStateListener {
        void onStateChanged(boolean shown, int height);
    }

    /**
     * 隐藏礼物面板
     */
    public boolean hideGiftFragment() {
        // Closes the gift panel and returns true only if it was attached. commitAllowingStateLoss
        // lets this run after the activity state has been saved without throwing.
        Fragment fragment = fragmentManager.findFragmentByTag("GiftNewChatFragment_TAG");
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            fragmentManager.popBackStack();
            transaction.commitAllowingStateLoss();
            frameQuickMsgContainer.setVisibility(View.GONE);
            currentFragmentTag = "";
            giftPanelShown = false;
            resetGiftPanelState();
            // The bottom bar is restored only when no gift animation is still on screen.
            if (giftMultiView.giftAnimLayout.getVisibility() != View.VISIBLE) {
                restoreBottomState();
            }
            return true;
        }
        return false;
    }

    /**
     * 隐藏红包面板
     */
    public void hideRedPacketFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            // Back-stack errors are ignored here, so the container is still hidden and the state
            // reset.
            try {
                fragmentManager.popBackStack();
            } catch (Exception e) {
            }
            redPacketContainer.setVisibility(View.GONE);
            redPacketState = 0;
        }

        // The fragment tag is cleared even when no red packet panel was showing.
        currentFragmentTag = "";
    }

    /**
     * Marks unplayed gift messages as played and animates them, newest first. Each one is flagged
     * "played" in memory and in the database before it is shown, so a repeated call never plays
     * the same gift twice.
     */
    public synchronized void playPendingGifts() {
        if (chatAdapter.getMessages().size() > 0) {
            int playingFlag = chatAdapter.getMessages().size();
            for(int i=playingFlag-1;i>=0;i--){
                ChatMessage message = chatAdapter.getMessages().get(i);
                AppLogs.log("chatlog","是否播放:"+message.getLocalFileName());
                if(message.getCommType() == 6&&"unplay".equals(message.getLocalFileName())){
                    message.setLocalFileName("played");
                    chatDao.updateMessageFlag(message.getMsgID(),
                            6, "played");
                    Gift gift = GiftDao.parseGift(message.getBody());
                    AppLogs.log("chatlog","礼物1:"+gift.getName());
                    // Gifts with no anim_type or anim_type "0" have no animation. They are only
                    // reported with their image and file length.
                    if (StringUtils2.isEmpty(gift.getAnim_type())
                            || "0".equals(gift.getAnim_type())) {
                        ActivityReporter.report(gift.getImage(),
                                message.getFileLength() + "", 2);
                    }else{
                        showGiftAnimation(message, gift);
                    }
                }
                // At most 20 messages are examined per call, counting from the newest. With 50
                // messages, indices 49 down to 30 are checked and the loop breaks at 30.
                if (playingFlag - i >= 20) {
                    break;
                }
            }
        }
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public UserInfo getChatUserInfo() {
        return userInfo;
    }

    public void handleIntentExtras() {
        RecentMessage roomMessage = null;
        /*切换音源*/
        AppConfig.putString("CHANGE_VOICE_TYPE", "");
        SipManager.getInstance().getPjSipHelper().changeVoice(0);

        Intent intent = getIntent();
        String calledCallId = intent.getStringExtra("called_callid");
        String calledUserId = intent.getStringExtra("called_userid");

        isCallMode = intent.getBooleanExtra("fromMatch", false);
        fromUnreadFlag = intent.getBooleanExtra("KEY_IS_FROM_UNREAD", false);
        // When is_open_gift or is_open_more is absent, it defaults to "0".
        if(getIntent().hasExtra("is_open_gift")){
            isOpenGift = getIntent().getStringExtra("is_open_gift");
        }else {
            isOpenGift = "0";
        }
        if (getIntent().hasExtra("is_open_more")) {
            isOpenMore = getIntent().getStringExtra("is_open_more");
        } else {
            isOpenMore = "0";
        }
        // A failed recent-message lookup is treated the same as having no recent message.
        try {
            if (StringUtils2.isNotEmpty(chatUserId)) {
                roomMessage = getRecentMessageDao().getRecentMessage(chatUserId);
            }
        } catch (Exception e) {
            roomMessage = null;
        }
        if (roomMessage != null) {
            hasRecentMessage = true;
        }
        // 来电
        if (!StringUtils2.isEmpty(calledCallId) && !StringUtils2.isEmpty(calledUserId)) {
            ControlStateManager.getInstance().stop();
            callInProgress = true;
            fromCallFlag = true;

            if (callHintText != null) {
                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
            }

            acquireWakeLock();
            AppLogs.log("chatlog", "来电：");

            // If the caller is not the user currently shown, the current user's behaviour is saved
            // before the screen switches to the caller's chat.
            if (!calledUserId.equals(chatUserId)) {
                saveUserBehavior();
                initChat(calledUserId);
                resetCallState();
            }
            lastMessage = null;

            if (isCallMode && UserConstants.getchatMode()) {
                // In match call mode, the phone vibrates for 250 ms and plays a sound unless the
                // "mute" preference is true.
                if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("mute",
                        false)) {
                    Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(250L);
                    ControlStateManager.getInstance().stop();
                    ControlStateManager.getInstance().play(49, 1);
                }
                sendTextMessage(calledUserId);
            } else {
                sendChatMessage(calledUserId);
            }
        } else {
            if (callHintText != null) {
                callHintText.clearAnimation();
                callHintText.setVisibility(View.GONE);
            }
            // 拨打
            if (intent.getBooleanExtra("callout", false)) {
                if (intent.getBooleanExtra("video", false)) {
                    startVideoCall();
                } else {
                    acquireWakeLock();
                    AppLogs.log("chatlog", "fromMatch:" + isCallMode);
                    String userId = intent.getStringExtra("userid");
                    UserInfo userInfo = new UserInfoCache().getUserInfo(userId);
                    if (isCallMode) {
                        this.userInfo = userInfo;
                        setTitleVisible(true);
                        giftMultiView.setmUserInfo(this.userInfo);
                        ImageLoader.getInstance().loadImage(this.userInfo.getAvatar_large(), avatarDisplayOptions,
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        avatarImage.setImageBitmap(ApplicationBase.instance.getDefaultAvatarBitmap());
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        Bitmap b = loadChatBitmap(NewChatActivity.this.userInfo.getUserid(),
                                                NewChatActivity.this.userInfo.getAvatar());
                                        // A previously cached blurred avatar takes priority over
                                        // the freshly loaded bitmap.
                                        if (b != null) {
                                            AppLogs.log("chatlog", "已经使用缓存模糊头像");
                                            avatarImage.setImageBitmap(b);
                                        } else if (StringUtils2.isEmpty(AvatarCacheTask.cachedKey)
                                                || !AvatarCacheTask.cachedKey
                                                .equals(chatUserId + NewChatActivity.this.userInfo.getAvatar())) {
                                            // 缓存头像
                                            new AvatarCacheTask(NewChatActivity.this, chatUserId,
                                                    NewChatActivity.this.userInfo.getAvatar())
                                                    .start(new Bitmap[]{loadedImage});
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {

                                    }
                                });
                    }

                    chatMode = 1;
                    // The outgoing voice call starts after a 500 ms delay on the list view, not
                    // straight away.
                    messageListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callHintText != null) {
                                callHintText.clearAnimation();
                                callHintText.setVisibility(View.GONE);
                            }

                            handleCallOut();
                        }
                    }, 500L);
                }
            } else {
                String userId = intent.getStringExtra("userid");
                getRecentMessageDao().updateRoomFlag(userId, 0);
                refreshCallTimeDisplay();
                // A plain open switches chats only when both ids are non-empty, they differ, and
                // no call is active (activeCallMessageId is empty). This way an ongoing call is never
                // taken over by a chat switch.
                if (StringUtils2.isNotEmpty(userId) && StringUtils2.isNotEmpty(chatUserId) && !userId.equals(chatUserId)
                        && StringUtils2.isEmpty(activeCallMessageId)) {

                    initChat(userId);
                    resetCallState();
                    finishMiniGame(true);
                }
            }
        }
    }

    public boolean hasRecentMessageFlag() {
        return this.hasRecentMessage;
    }

    public String getTargetUserId() {
        MsUserInfoBean userInfo = this.userInfo;
        // Falls back to chatUserId while the user info has not loaded yet.
        return userInfo != null ? userInfo.getUserid() : chatUserId;
    }

    public void sendTextAndClearInput(String text) {
        String value = text;
        if (!StringUtils2.isEmpty(this.shareBody)) {
            // A pending share body is sent in place of the typed text, and the typed text is
            // dropped. The input box is cleared in both cases.
            sendMessage(this.shareBody, 7, "", 0L, null, null);
            getIntent().putExtra("shareBody", "");
        } else {
            // Emoji are converted and styling is stripped, so only plain text is sent.
            value = SpanTextUtil.toPlainText((CharSequence) EmojiManager.getInstance().toEmojiText(value));
            sendMessage(value, 7, "", 0L, null, null);
        }
        enteringHelper.setSendState(true);
        inputEditText.setText("");
    }

    public RecentMessageDao getRecentMessageDao() {
        // Created on first use for currentUserId and reused after that.
        if (this.chatSessionDao == null) {
            this.chatSessionDao = RecentMessageDao.getInstance(currentUserId);
        }
        return this.chatSessionDao;
    }

    public void requestNearbyUsers() {
        // The VIP flag is set before the request starts. Latitude and longitude are passed as
        // strings from location[0] and location[1].
        this.isVipUser = true;
        Double[] location = ApplicationBase.getLocation();
        this.nearbyAsyncTask = new NearbyUserTask(this, "chat");
        this.nearbyAsyncTask.start(new String[]{chatUserId,
                String.valueOf(location[0]), String.valueOf(location[1])});
    }

    public EditText getInputEditText() {
        return this.inputEditText;
    }

    public void showPicturePopTips() {
        boolean isGuidePop = true;
        // The server setting replaces the default (show) only when private_popup is non-empty. "1"
        // means show.
        if (ApplicationBase.getAppSettings() != null && ApplicationBase.getAppSettings().getImg_secretary_popup_set() != null && !SdkStringUtil.isEmpty(ApplicationBase.getAppSettings().getImg_secretary_popup_set().getPrivate_popup())) {
            isGuidePop = "1".equals(ApplicationBase.getAppSettings().getImg_secretary_popup_set().getPrivate_popup());
        }
        //未提示过
        if (!SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(
                "common_key_chat_picture_pop_tips", false) && isGuidePop) {
            Intent xiaoyuIntent = new Intent(NewChatActivity.this, PictureDialogActivity.class);
            xiaoyuIntent.putExtra("from", "NewChatActivity");
            xiaoyuIntent.putExtra("opentype", "2");
            startActivity(xiaoyuIntent);

        } else {
            requestCameraPermission(1);
        }
    }

    /**
     *  更新视频通话按钮的显示状态
     */
    public void updateVideoButtonVisibility() {
        try {
            boolean isVideoReasonError = false;
            boolean isClosedChatVideoButton = false;
            if (SdkStringUtil.isNotEmpty(chatUserId)) {
                UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
                if (userCacheExtEntity != null) {
                    isVideoReasonError = userCacheExtEntity.isShowChatVideoButton();
                    isClosedChatVideoButton = userCacheExtEntity.isClosedChatVideoButton();
                }
            }
            //是否可以显示按钮判断
            if (isVideoReasonError &&
                    giftMultiView != null &&
                    (giftMultiView.getProgress() == 0 || giftMultiView.getProgress() == 100) &&
                    recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
                setVideoTalkVisible(View.VISIBLE, isClosedChatVideoButton);
            } else {
                setVideoTalkVisible(View.GONE, isClosedChatVideoButton);
            }
        } catch (Exception e) {
            ErrorLogger.log("NewChatActivity 异常：" + e.getLocalizedMessage());
        }
    }

    public void hideCommonStateView() {
        if (chatRoomBanner != null)
            chatRoomBanner.setVisibility(View.GONE);
    }

    public void refreshDeferredView() {
        // Runs the deferred fireworks and countdown once, then clears the flag until it is set
        // again.
        if (deferredRefreshFlag) {
            playFireworksGift();
            finishCountdown();
            deferredRefreshFlag = false;
        }
    }

    public void hideVideoTalkView() {
        if (videoTalkView != null) {
            // Records in isSending whether the video view was visible just before it was hidden.
            if (videoTalkView.getVisibility() == View.VISIBLE) {
                isSending = true;
            } else {
                isSending = false;
            }
            videoTalkView.setVisibility(View.GONE);
        }
    }

    /**
     * 替换消息内容
     */
    private boolean replaceMessage(ChatMessage chatMessage) {
        boolean replaced = false;
        if(chatAdapter.getMessages() == null||chatAdapter.getMessages().size()<=0){
            return replaced;
        }
        for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
            ChatMessage item = chatAdapter.getMessages().get(i);
            // Messages with an empty id never match. Only the first match is replaced, and it is
            // put back at the same index, so the list order is kept.
            if (!TextUtils.isEmpty(item.getMsgID()) && item.getMsgID().equals(chatMessage.getMsgID())) {
                replaced = true;
                chatAdapter.getMessages().remove(i);
                chatAdapter.getMessages().add(i, chatMessage);
                // If the replaced message has media and is the one tracked in messageTimeCache,
                // the recorded viewer is told to refresh. The photo viewer gets event 1, the video
                // viewer gets event 1 with the message id, and this screen gets event 3.
                if (ChatMessageUtil.getMediaState(chatMessage) != 0
                        && !TextUtils.isEmpty(messageTimeCache.getActivityName())
                        && chatMessage.getMsgID().equals(messageTimeCache.getMsgId())) {
                    if (PhotosActivity.class.getName().equals(messageTimeCache.getActivityName())) {
                        EventBus2.getInstance().post(PhotosActivity.class.getName(), new EventMsg(1, null));
                    } else if (ChatVideoScrollActivity.class.getName().equals(messageTimeCache.getActivityName())) {
                        EventBus2.getInstance().post(ChatVideoScrollActivity.class.getName(), new EventMsg(1, chatMessage.getMsgID()));
                    } else if (NewChatActivity.class.getName().equals(messageTimeCache.getActivityName())) {
                        EventBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg(3, null));
                    }
                }
                return replaced;
            }
        }
        return replaced;
    }

    private boolean isMessageExpired(ChatMessage chatMessage) {
        // A message is expired only when its age is strictly greater than EXPIRE_TIME.
        return System.currentTimeMillis() - chatMessage.getCreateTime() > MessageTimeCache.EXPIRE_TIME;
    }

    void refreshMessages(boolean force) {
        initTitleLayout(force, false);
    }

    /**
     * 更新消息是否从服务器获取的标识
     */
    private void updateServerIdFlag(ChatMessage chatMessage) {
        // A null message leaves the previous hasServerId value unchanged.
        if (chatMessage == null) return;
        hasServerId = !SdkStringUtil.isEmpty(chatMessage.getServerId());
    }

    private void replyToMessage(ChatMessage message) {
        callPending = true;
        replyType = message.getCommType();
        updateReplyName(message);
        chatReplyView.setReplyContent(SdkStringUtil.emptyIfNull(message.getBody()));
        showReplyView();
        // Leaves voice input mode first, so the reply can be typed.
        if (speakButton.getVisibility() == View.VISIBLE) {
            switchToVoiceMode();
        }
        inputEditText.requestFocus();
        // The keyboard is shown 300 ms after focus is requested, not at once.
        inputEditText.postDelayed(() -> KeyboardUtil.showKeyboard(this, inputEditText), 300L);
    }

    private void markMessageRead(ChatMessage message) {
        message.setPlayFlag(true);
        // A message in state 5 is moved to state 6 in memory and in the database, and a ReadMsg
        // signal is sent only on that change.
        if (message.getState() == 5) {
            AppLogs.log("chatlog", "error 5");
            message.setState(6);
            getChatDao().updateState(message.getMsgID(), 6);
            ChatLogReporter.sendSignal("ReadMsg", ChatLogReporter.buildReadBody(message, currentUserId), chatUserId);
        }
        stopAudioPlayback();
        if (message != null && !StringUtils2.isEmpty(message.getLocalFileName())) {
            animationHelper.play(message.getLocalFileName());
        }
        // The adapter is refreshed 100 ms later, so the play-flag change is drawn after the
        // current frame.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshChatAdapter(chatAdapter);
            }
        }, 100L);
    }

    /**
     * 添加一条消息到消息会话列表
     *
     * @param msg 文本消息内容
     */
    public RecentMessage addRecentMessage(String msg) {
        RecentMessage newRecentMessage = new RecentMessage();
        // The id is the current user's id followed by the current time in milliseconds. Two calls
        // in the same millisecond give the same id.
        newRecentMessage.setMsgID(currentUserId + String.valueOf(System.currentTimeMillis()));
        newRecentMessage.setMessage(msg);
        newRecentMessage.setUserid(chatUserId);
        newRecentMessage.setState(22);
        // Flag 0 when a message can be sent right now, 1 otherwise.
        if (isMessageSendable()) {
            newRecentMessage.setFlag(0);
        } else {
            newRecentMessage.setFlag(1);
        }
        MsUserInfoBean userInfo = this.userInfo;
        if (userInfo != null) {
            newRecentMessage.setShowName(userInfo.getNickname());
        }
        // The unread count is 0, so this entry never adds to the unread total.
        newRecentMessage.setNewNum(0);
        newRecentMessage.setCreateTime(System.currentTimeMillis());
        newRecentMessage.setCommType(0);
        newRecentMessage.setDistance(0.0);
        //保存到会话中
        getRecentMessageDao().saveRecentMessage(newRecentMessage);
        return newRecentMessage;
    }

    /**
     * Lists of more than 10 ids are sent as several ReadMsg signals of at most 10 ids each. Lists
     * of 10 or fewer go out in one signal.
     */
    private void reportReadMessages(ChatMessage chatMessage) {
        if (messageIdList != null && messageIdList.size() > 10) {
            // For example, 23 ids give ceil(2.3) = 3 chunks: 0-10, 10-20 and 20-23.
            int size = (int) Math.ceil(this.messageIdList.size() / 10.0F);
            for (int i = 0; i < size; i++) {
                List<String> reportList;
                if ((i + 1) * 10 > messageIdList.size()) {
                    // The last chunk is cut at the list size, because subList would throw if its
                    // end ran past the list.
                    reportList = messageIdList.subList(i * 10, messageIdList.size());
                } else {
                    reportList = messageIdList.subList(i * 10, (i + 1) * 10);
                }
                // Only the first chunk carries the triggering message id; the later chunks send an
                // empty id.
                ChatLogReporter.sendSignal("ReadMsg",
                        i == 0 ? ChatLogReporter.buildReadListBody(SdkStringUtil.emptyIfNull(chatMessage.getMsgID()),
                                currentUserId,
                                reportList) :
                                ChatLogReporter.buildReadListBody("",
                                        currentUserId,
                                        reportList), chatUserId);
            }
        } else {
            ChatLogReporter.sendSignal("ReadMsg",
                    ChatLogReporter.buildReadListBody(SdkStringUtil.emptyIfNull(chatMessage.getMsgID()), currentUserId, messageIdList),
                    chatUserId);
        }
    }

    /**
     * 结束小游戏（取消操作）
     */
    private void finishMiniGame(boolean needRefresh) {
        // Does nothing without a pending game. The H5 page is told "3" only if it is active, and
        // the game message is cleared in either case.
        if (gameMessage == null) return;
        // 刷新小游戏的内容
        if (isH5GameActive()) {
            notifyH5GameResultWithFlag(gameMessage,"3",needRefresh);
        }
        gameMessage = null;
        Logger.info("NewChatActivity", "小游戏失效了 =========> ");

    }
    CircleGiftMultiView multiView;


    public void answerIncomingCall(int sipCode) {
        WeihuaInterface.answerCall(sipCode, 1);
    }

    /**
     * Reads the invite from the "entity" key. When getIs_admin() is "1" the invite is accepted,
     * otherwise it is rejected. A null map, or a value that is not a FamilyInvitedInfoEntity, does
     * nothing.
     */
    private void handleFamilyInvite(Map map) {
        if (map != null) {
            if (map.get("entity") instanceof FamilyInvitedInfoEntity) {
                FamilyInvitedInfoEntity entity = (FamilyInvitedInfoEntity) map.get("entity");
                if (entity != null) {
                    if ("1".equals(entity.getIs_admin())) {
                        this.familyInviteHandler.acceptInvite(entity.getFamily_id(), "2", entity.getInvite_id());
                    } else {
                        this.familyInviteHandler.rejectInvite(entity.getFamily_id(), "", "2", entity.getInvite_id());
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * The view is enabled only at exactly 1.0f, so any partial fade also blocks taps. The other
     * set*Alpha helpers follow the same rule.
     */
    private void setVideoTalkAlpha(float alpha) {
        if (this.videoTalkView != null) {
            this.videoTalkView.setAlpha(alpha);
            this.videoTalkView.setEnabled(alpha == 1.0f);
        }
    }

    // Flags whether the current user has sent an ordinary (non-accost) message in the list
    private void checkAccostMessages(List<ChatMessage> list) {
        // Messages with accost text are skipped. The flag is set on the first own message whose
        // ext is null or whose type is not "1", "2" or "11". This method never clears the flag.
        for (ChatMessage chatMessage : list) {
            if (!StringUtils2.isEmpty(chatMessage.getAccostText())) {
                continue;
            }
            Logger.d("NewChatActivity", "fromUserid==" + chatMessage.getFromUserid());
            if (StringUtils2.nullToEmpty(chatMessage.getFromUserid()).equals(UserManager.getInstance().getUserId()) && (chatMessage.getUserExt() == null || (!"1".equals(chatMessage.getUserExt().getType()) && !"2".equals(chatMessage.getUserExt().getType()) && !"11".equals(chatMessage.getUserExt().getType())))) {
                this.isBlocked = true;
                break;
            }
        }
    }


    /**
     * Name lookup order: the message's show name first. If the current user sent it, their own
     * profile, otherwise this.userInfo. Then the UserInfoCache entry for the sender id. If all of
     * these fail, the name is an empty string.
     */
    private void updateReplyName(ChatMessage chatMessage) {
        String fromname = chatMessage.getShowName();
        if (StringUtils2.isEmpty(fromname)) {
            MsUserInfoBean msUserInfoBean = null;
            if (StringUtils2.nullToEmpty(chatMessage.getFromUserid()).equals(UserManager.getInstance().getUserId())) {
                msUserInfoBean = ApplicationBase.getCurrentUser();
            } else {
                msUserInfoBean = this.userInfo;
            }
            if (msUserInfoBean == null) {
                msUserInfoBean = new UserInfoCache().getById(StringUtils2.nullToEmpty(chatMessage.getFromUserid()));
            }
            if (msUserInfoBean != null) {
                fromname = msUserInfoBean.getNickname();
            }
        }
        this.chatReplyView.setReplyName(StringUtils2.nullToEmpty(fromname));
    }

    public void showMessageMenu(final ChatMessage chatMessage) {
        if (chatMessage != null) {
            // The 6 is only an initial capacity; more items than that can be added. Items show in
            // the order they are added. Each id matches a case in the click switch below.
            ArrayList<ListDialogBinder.ListDialogBean> arrayList = new ArrayList<>(6);
            // Voice-to-text is offered for commType 2 only in these cases: the message is not the
            // current user's own or is outside states 0 and 4; it is not translated yet and has no
            // translated content; and the app config enables the feature with "1".
            if (chatMessage.getCommType() == 2 && ((!UserManager.getInstance().getUserId().equals(chatMessage.getFromUserid()) || (chatMessage.getState() != 0 && chatMessage.getState() != 4)) && !chatMessage.isTranslate() && StringUtils2.isEmpty(chatMessage.getSoundTranslateContent()) && ApplicationBase.getAppConfig().getSound_translate_conf() != null && "1".equals(ApplicationBase.getAppConfig().getSound_translate_conf().getSound_translate_enable()))) {
                arrayList.add(new ListDialogBinder.ListDialogBean(8, "转文字"));
            }
            // Add-sticker needs commType 1, an image_type of 1 or 2, and a non-empty current user
            // id. These two image types are the ones case 3 can collect.
            if (chatMessage.getCommType() == 1 && chatMessage.getUserExt() != null && ((chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1) && !TextUtils.isEmpty(ApplicationBase.getCurrentUser().getUserid()))) {
                arrayList.add(new ListDialogBinder.ListDialogBean(3, "添加表情"));
            }
            // Because of the commType == 7 clause, copy is effectively offered only for commType
            // 7. It also needs a non-null ext with no game attached, and the message must not be
            // any of the listed special kinds or ext types.
            if ((chatMessage.getCommType() == 7 || chatMessage.getCommType() == 17 || isAccostReceived(chatMessage)) && chatMessage.getCommType() == 7 && chatMessage.getUserExt() != null && chatMessage.getUserExt().getGame() == null && !ChatMessageUtils.isGiftMessage(chatMessage) && !ChatMessageUtils.isRedPacketMessage(chatMessage) && !ChatMessageUtils.isCouponMessage(chatMessage) && !ChatMessageUtils.isShareCardMessage(chatMessage) && !ChatMessageUtils.isFamilyInviteMessage(chatMessage) && !ChatMessageUtils.isGameInviteMessage(chatMessage) && !ChatMessageUtils.isCallRecordMessage(chatMessage) && !"3".equals(chatMessage.getUserExt().getType()) && !"2".equals(chatMessage.getUserExt().getType()) && !"8".equals(chatMessage.getUserExt().getType()) && !"16".equals(chatMessage.getUserExt().getType())) {
                arrayList.add(new ListDialogBinder.ListDialogBean(2, "复制"));
            }
            // commType 10 can be forwarded unless it is a private video. An own message can be
            // forwarded only outside states 0 and 4; a received one always can.
            if (chatMessage.getCommType() == 10) {
                if (!ChatMessageUtils.isPrivateVideoMessage(chatMessage)) {
                    if (ChatMessageUtils.isSentBySelf(chatMessage)) {
                        if (chatMessage.getState() != 0 && chatMessage.getState() != 4) {
                            arrayList.add(new ListDialogBinder.ListDialogBean(4, "转发"));
                        }
                    } else {
                        arrayList.add(new ListDialogBinder.ListDialogBean(4, "转发"));
                    }
                }
            } else if (!(chatMessage.getState() == 0 || chatMessage.getState() == 4)) {
                if (chatMessage.getCommType() == 1) {
                    arrayList.add(new ListDialogBinder.ListDialogBean(4, "转发"));
                } else if (chatMessage.getCommType() == 7 && (chatMessage.getUserExt() == null || chatMessage.getUserExt().getImage_type() != 0 || chatMessage.getUserExt().getGame() == null || (!"1".equals(chatMessage.getUserExt().getGame().getType()) && !"2".equals(chatMessage.getUserExt().getGame().getType())))) {
                    if ((chatMessage.getUserExt() == null || (!"3".equals(chatMessage.getUserExt().getType()) && !"2".equals(chatMessage.getUserExt().getType()))) && ((chatMessage.getUserExt() == null || !"8".equals(chatMessage.getUserExt().getType())) && ((chatMessage.getUserExt() == null || !"16".equals(chatMessage.getUserExt().getType())) && !ChatMessageUtils.isCouponMessage(chatMessage) && !ChatMessageUtils.isFamilyInviteMessage(chatMessage) && !ChatMessageUtils.isGiftMessage(chatMessage) && !ChatMessageUtils.isRedPacketMessage(chatMessage) && !ChatMessageUtils.isShareCardMessage(chatMessage) && !ChatMessageUtils.isGameInviteMessage(chatMessage) && !ChatMessageUtils.isCallRecordMessage(chatMessage)))) {
                        arrayList.add(new ListDialogBinder.ListDialogBean(4, "转发"));
                    }
                }
            }
            // Resend appears only in state 4 and never for the special kinds. For voice (commType
            // 2) it also requires that the current user sent the message.
            if (chatMessage.getState() == 4 && ((chatMessage.getUserExt() == null || !"8".equals(chatMessage.getUserExt().getType())) && ((chatMessage.getUserExt() == null || !"16".equals(chatMessage.getUserExt().getType())) && !ChatMessageUtils.isCouponMessage(chatMessage) && !ChatMessageUtils.isFamilyInviteMessage(chatMessage) && !ChatMessageUtils.isGiftMessage(chatMessage) && !ChatMessageUtils.isRedPacketMessage(chatMessage) && !ChatMessageUtils.isShareCardMessage(chatMessage) && (chatMessage.getCommType() != 2 || UserManager.getInstance().getUserId().equals(chatMessage.getFromUserid())) && !ChatMessageUtils.isGameInviteMessage(chatMessage) && !ChatMessageUtils.isCallRecordMessage(chatMessage)))) {
                arrayList.add(new ListDialogBinder.ListDialogBean(5, "重发"));
            }
            // Delete is always added, but a reportable commType 9 message loses it when the list
            // is cleared below.
            arrayList.add(new ListDialogBinder.ListDialogBean(0, "删除"));
            if (chatMessage != null && !TextUtils.isEmpty(ApplicationBase.getCurrentUser().getUserid()) && ApplicationBase.getCurrentUser().getUserid().equals(chatMessage.getFromUserid()) && !isMessageExpired(chatMessage)) {
                // Retract is for the sender's own messages that isMessageExpired does not reject.
                // The message must be one of commTypes 0, 1, 2, 7, 9 or 10, have no accost text,
                // be outside state 4, and not be one of the special kinds.
                if ((chatMessage.getCommType() == 0 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 2 || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 9 || chatMessage.getCommType() == 10) && TextUtils.isEmpty(chatMessage.getAccostText()) && chatMessage.getState() != 4 && ((chatMessage.getUserExt() == null || (!"3".equals(chatMessage.getUserExt().getType()) && !"2".equals(chatMessage.getUserExt().getType()))) && ((chatMessage.getUserExt() == null || !"16".equals(chatMessage.getUserExt().getType())) && !ChatMessageUtils.isFamilyInviteMessage(chatMessage) && !ChatMessageUtils.isCouponMessage(chatMessage) && !ChatMessageUtils.isGiftMessage(chatMessage) && !ChatMessageUtils.isRedPacketMessage(chatMessage) && !ChatMessageUtils.isShareCardMessage(chatMessage) && !ChatMessageUtils.isGameInviteMessage(chatMessage) && !ChatMessageUtils.isCallRecordMessage(chatMessage)))) {
                    arrayList.add(new ListDialogBinder.ListDialogBean(1, "撤回"));
                }
            }
            if (ChatMessageUtils.canReply(chatMessage) && chatMessage.getState() != 4) {
                arrayList.add(new ListDialogBinder.ListDialogBean(6, "回复"));
            }
            if (ChatMessageUtils.canReport(chatMessage)) {
                if (chatMessage.getCommType() == 9) {
                    // For a reportable commType 9 message, every earlier option is dropped, so
                    // report is the only item shown.
                    arrayList.clear();
                }
                arrayList.add(new ListDialogBinder.ListDialogBean(7, "举报"));
            }
            CustomObdarioListDialogs customObdarioListDialogs = new CustomObdarioListDialogs(this);
            customObdarioListDialogs.setCanceledOnTouchOutside(true);
            customObdarioListDialogs.setItems(arrayList);
            customObdarioListDialogs.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                    switch (listDialogBean.getMenuId()) {
                        case 0:
                            // The row is removed from the DAO, then from the adapter list, and
                            // then from the record store under the "one" scope. The adapter is
                            // refreshed before the record call.
                            String msgId = chatMessage.getMsgID();
                            NewChatActivity.this.chatDao.deleteByMsgId(msgId);
                            NewChatActivity.this.chatAdapter.getMessages().remove(chatMessage);
                            NewChatActivity.this.chatAdapter.notifyDataSetChanged();
                            ChatRecordManager.getInstance().deleteRecord(chatMessage.getFromUserid(), chatMessage.getToUserid(), "one", msgId);
                            return;
                        case 1:
                            // A partner whose getRetract() is "0" blocks retraction before the
                            // expiry check runs. Either failure shows a dialog and leaves the
                            // message as it is.
                            if (NewChatActivity.this.userInfo != null && "0".equals(NewChatActivity.this.userInfo.getRetract())) {
                                NewChatActivity.this.showRetractDialog("对方版本过低，暂不支持消息撤回");
                                return;
                            } else if (NewChatActivity.this.isMessageExpired(chatMessage)) {
                                NewChatActivity.this.showRetractDialog("发送时间超过2分钟的消息，不能被撤回");
                                return;
                            } else {
                                NewChatActivity.this.cancelVibrate();
                                NewChatActivity.this.messageTimeCache.retract(chatMessage, NewChatActivity.chatUserId, NewChatActivity.this.chatDisplayMode);
                                NewChatActivity.this.chatAdapter.notifyDataSetChanged();
                                return;
                            }
                        case 2:
                            DensityUtils.copyToClipboard(NewChatActivity.this, chatMessage.getBody());
                            return;
                        case 3:
                            // A null ext shows a failure toast. image_type 2 is collected with its
                            // id and md5, and image_type 1 is collected by body when the body is
                            // non-empty. Any other type does nothing at all.
                            if (chatMessage.getUserExt() == null) {
                                ToastUtil.showShortToast("添加失败");
                                return;
                            } else if (chatMessage.getUserExt().getImage_type() == 2) {
                                String image_id = chatMessage.getUserExt().getImage_id();
                                String image_md5 = chatMessage.getUserExt().getImage_md5();
                                ExpressionCollectManager.getInstance().collectExpression(chatMessage.getBody(), image_id, image_md5, new DataCallback<ExpressionImageInfo>() {
                                    @Override
                                    public void onSuccess(ExpressionImageInfo expressionImageInfo) {
                                        // The toast uses the application context, so it still
                                        // works after the activity has gone.
                                        Context context = AppConfig.appContext;
                                        ToastUtil.showIconToast(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                    }

                                    @Override
                                    public void onError(ErrorItem errorItem) {
                                        // Error code 104 opens the express-max dialog. Every other
                                        // error code shows its own message as a toast.
                                        if (errorItem.getCode() == 104) {
                                            NewChatActivity.this.showExpressMaxDialog();
                                        } else {
                                            ToastUtil.showShortToast(errorItem.getMessage());
                                        }
                                    }
                                });
                                return;
                            } else if (chatMessage.getUserExt().getImage_type() != 1 || TextUtils.isEmpty(chatMessage.getBody())) {
                                return;
                            } else {
                                ExpressionCollectManager.getInstance().collectImage(chatMessage.getBody(), new DataCallback<ExpressionImageInfo>() {
                                    @Override
                                    public void onSuccess(ExpressionImageInfo expressionImageInfo) {
                                        Context context = AppConfig.appContext;
                                        ToastUtil.showIconToast(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                    }

                                    @Override
                                    public void onError(ErrorItem errorItem) {
                                        if (errorItem.getCode() == 104) {
                                            NewChatActivity.this.showExpressMaxDialog();
                                        } else {
                                            ToastUtil.showShortToast(errorItem.getMessage());
                                        }
                                    }
                                });
                                return;
                            }
                        case 4:
                            MessageForwardHelper.forward(NewChatActivity.this, chatMessage);
                            return;
                        case 5:
                            NewChatActivity.this.resendMessage(chatMessage);
                            return;
                        case 6:
                            NewChatActivity.this.replyToMessage(chatMessage);
                            return;
                        case 7:
                            CommonUtils.reportMessage(chatUserId, "msg_chat", chatMessage, "", NewChatActivity.this);
                            return;
                        case 8:
                            NewChatActivity.this.translateVoice(chatMessage);
                            return;
                        default:
                            return;
                    }
                }
            });
            customObdarioListDialogs.show();
        }
    }


    public void scrollListToTail(boolean immediate) {
        // When the last visible row is more than four items before the tail, only the first such
        // call goes on. It clears keyboardScrollPending, and later calls return without scrolling.
        if (this.chatAdapter.getMessages() != null && this.messageListView.getLastVisiblePosition() < this.chatAdapter.getMessages().size() - 4) {
            if (!this.keyboardScrollPending) {
                return;
            }
            this.keyboardScrollPending = false;
        }
        AppLogs.log("Orin", "scollListToTail");
        // Uses up one pending skip and returns; see loadType.
        if (this.loadType > 0) {
            this.loadType--;
            return;
        }
        AppLogs.log("Orin", "scollListToTail " + this.loadType);
        if (this.isFirstLoad2) {
            if (immediate) {
                Logger.d("NewChatActivity", "scollListToTail__setSelection");
                this.messageListView.setSelection(this.messageListView.getBottom());
                adjustListLayout();
                return;
            }
            Logger.d("NewChatActivity", "scollListToTail__smoothScrollBy");
            // Distance is 2 × the pixel value of 145dp plus dateItemHeight × (count − 1), spread
            // over 1500 ms. For example, if 145dp is 290px and dateItemHeight is 40, ten messages
            // give 580 + 360 = 940px.
            this.messageListView.smoothScrollBy(DensityUtils.dip2px(this, 145.0f) * 2 + dateItemHeight * (this.chatAdapter.getMessages().size() - 1), 1500);
            adjustListLayout();
        }
    }


    /**
     * Each listed code resets the shared state before setting that code. Any other code is
     * ignored, and the current state stays as it was.
     */
    public void handleStateCode(int stateCode) {
        switch (stateCode) {
            case 30:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(30);
                return;
            case 31:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(31);
                return;
            case 32:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(32);
                return;
            case 33:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(33);
                return;
            case 38:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(38);
                return;
            case 39:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(39);
                return;
            case 40:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(40);
                return;
            case 41:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(41);
                return;
            case 42:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(42);
                return;
            case 43:
                ControlStateManager.getInstance().reset();
                ControlStateManager.getInstance().setState(43);
                return;
            default:
                return;
        }
    }

    private void setGiftAlpha(float alpha) {
        if (this.multiView != null) {
            this.multiView.setAlpha(alpha);
            // Only giftButton is disabled at partial alpha; the rest of multiView stays enabled.
            this.multiView.giftButton.setEnabled(alpha == 1.0f);
        }
    }

    private void setRecyclerAlpha(float alpha) {
        if (this.recyclerView != null) {
            this.recyclerView.setAlpha(alpha);
            this.recyclerView.setEnabled(alpha == 1.0f);
        }
    }

    public void onBindMobileTip(String tip) {
        // The popup shows only while the activity is resumed. A call made in the background is
        // dropped and is not queued for later.
        if (this.resumed) {
            CommonUtils.showBindMobilePopup(this, "");
        }
    }

    private void setBannerAlpha(float alpha) {
        if (this.chatRoomBanner != null) {
            this.chatRoomBanner.setAlpha(alpha);
            this.chatRoomBanner.setEnabled(alpha == 1.0f);
        }
    }


    /**
     * Only the first time seen for each message id is stored. A repeated id keeps its earlier
     * timestamp.
     */
    private void cacheMessageTime(ChatMessage chatMessage) {
        if (!this.chatDraftHelper.containsKey(chatMessage.getMsgID())) {
            this.chatDraftHelper.put(chatMessage.getMsgID(), System.currentTimeMillis());
        }
    }

    public static boolean flowerPlaying = false;
    /**
     * Id of the flower message whose animation is running. It is set after the 100 ms delay in
     * sendChatMessage, not when the message is added.
     */
    public static String animatingMsgId = "";



    private void onMessageItemClick(Map<String, Object> data) {
        int index = 0;
        LinearLayout frameLayout = (LinearLayout) data.get("linearlayout");
        ChatMessage msgData = (ChatMessage) data.get("item");
        // Image, video and the types 7, 17 and 18 do not scroll the list to the tapped message;
        // every other type does, before its own handling below.
        if (!(msgData.getCommType() == 1 || msgData.getCommType() == 10 || msgData.getCommType() == 7 ||
                msgData.getCommType() == 17 || msgData.getCommType() == 18)) {
            scrollToMessage(frameLayout, msgData);
        }

        if (msgData.getCommType() == 1) {
            // image_type 2 is handled like an expression image, the same value the forward path
            // sends through sendExpressionImage. It opens a single preview instead of the album.
            if (null != msgData.getUserExt() && 2 == msgData.getUserExt().getImage_type()) {

                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(msgData.getBody());
                // Marking a ".gif" path as "image/gif" lets the preview treat it as a GIF; other
                // paths keep the LocalMedia default type.
                if (msgData.getBody().endsWith(".gif")) {
                    localMedia.setPictureType("image/gif");
                }
                ARouter.getInstance()
                        .build("/picture/PicturePreviewExpressActivity")
                        .withParcelable("KEY_DATA", localMedia).navigation();
                return;
            } else if (StringUtils2.isEmpty(msgData.getBody())
                    && StringUtils2.isEmpty(msgData.getLocalFileName())) {
                // With neither a body nor a local file there is nothing to show, so the tap is
                // ignored.
                return;
            } else if(!TextUtils.isEmpty(msgData.getBody())&&msgData.getBody().startsWith("http://")){


                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(msgData.getBody());
                if (msgData.getBody().endsWith(".gif")) {
                    localMedia.setPictureType("image/gif");
                }
                ARouter.getInstance()
                        .build("/picture/PicturePreviewExpressActivity")
                        .withParcelable("KEY_DATA", localMedia).navigation();


                return;
            }else if(!TextUtils.isEmpty(msgData.getLocalFileName())&&msgData.getLocalFileName().startsWith("http://")){

                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(msgData.getBody());
                if (msgData.getBody().endsWith(".gif")) {
                    localMedia.setPictureType("image/gif");
                }
                ARouter.getInstance()
                        .build("/picture/PicturePreviewExpressActivity")
                        .withParcelable("KEY_DATA", localMedia).navigation();

                return;


            }else {

                UserPhotos userPhotos = new UserPhotos();
                ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
                DragUserAlbumInfo userAlbumInfo;
                int currentIndex = 0;
                int currentPage = -1;
                String midImgURL = null;
                String imageURL = null;
                // index counts every adapter message, skipped ones included, so m_ord keeps the
                // message's position in the chat list. currentIndex counts only images added to
                // the album. currentPage therefore stays -1 when the tapped message is not among
                // them, for example when it was retracted.
                for (ChatMessage msg : messageAdapter.getMessages()) {
                    if(!TextUtils.isEmpty(msg.getBody())&&msg.getBody().startsWith("http://")){
                        index++;
                        continue;
                    }
                    int retract = 0;
                    if (msg.getUserExt() != null) {
                        retract = msg.getUserExt().retract;
                    }
                    // Only image messages that were not retracted go into the album; a retract
                    // value other than 0 hides the image.
                    if (msg.getCommType() == 1 && retract == 0) {
                        if (msgData.getMsgID() != null && msg.getMsgID() != null) {
                            if (msgData.getMsgID().equals(msg.getMsgID())) {
                                currentPage = currentIndex;
                            }
                        }

                        userAlbumInfo = new DragUserAlbumInfo();

                        if (StringUtil.isEmpty(msg.getLocalFileName())) {
                            midImgURL = ServerConfig.buildImageUrl(msg.getBody(), "1");
                            imageURL = ServerConfig.buildImageUrl(msg.getBody(), "0");
                            if(ChatMessageUtils.isSentByMe(msg)){
                                userAlbumInfo.userid = UserManager.getInstance().getUserId();
                            }else {
                                userAlbumInfo.userid = chatUserId;
                            }

                        } else {
                            // Local files are turned into a "file:/" URL first, so both sizes
                            // below are built from that prefix plus the stored body.
                            imageURL = "file:/" + msg.getLocalFileName();
                            midImgURL = CommonUtils.buildLocalImageUrl(imageURL, msg.getBody(), "1");
                            imageURL = CommonUtils.buildLocalImageUrl(imageURL, msg.getBody(), "0");
                            userAlbumInfo.userid = UserManager.getInstance().getUserId();
                        }
                        userAlbumInfo.m_icoNetWorkUrl = midImgURL;
                        userAlbumInfo.m_id = 0;
                        userAlbumInfo.m_imageNetWorkUrl = imageURL;
                        userAlbumInfo.m_myPraiseCount = 0;
                        userAlbumInfo.m_myTreadCount = 0;
                        userAlbumInfo.m_ord = index;
                        userAlbumInfo.m_praiseCount = 0;
                        userAlbumInfo.status = "1";
                        userAlbumInfo.message_state = msg.getState();
                        userAlbumInfo.message_mid=msg.getBody();
                        list.add(userAlbumInfo);
                        currentIndex++;
                    }
                    index++;
                }
                userPhotos.setAlbumInfos(list);
                Intent iPersonAlbum = new Intent(NewChatActivity.this, PhotosActivity.class);
                iPersonAlbum.putExtra("userPhotos", userPhotos);
                iPersonAlbum.putExtra("userNickname", userInfo != null ? StringUtils2.nullToEmpty(userInfo.getNickname()) : "");
                iPersonAlbum.putExtra("curretPage", currentPage);
                iPersonAlbum.putExtra("KEY_PHOTOS_FROM_INDEX", 4);
                startActivity(iPersonAlbum);
                chatDraftHelper.record(PhotosActivity.class.getName(), msgData.getMsgID());
            }
        } else if (msgData.getCommType() == 10) {
            handleVideoMessage(msgData);
        } else if (msgData.getCommType() == 5 && !flowerPlaying) {
            AppLogs.log("devlog", "开始重播送花动画!：");
            if (msgData.isShowDate()) {
                AppLogs.log("devlogx", "item.isShowDate()");
                // When the item shows a date header, the animation origin is moved down by half of
                // 15dp so that it lines up with the shifted bubble. X is always half of
                // animationX.
                layoutRadialMenu(animationX / 2.0F, (float) (animationY + DensityUtils.dp2px(this, 15.0F) / 2));
            } else {
                layoutRadialMenu(animationX / 2.0F, (float) animationY);
            }
            animatingMsgId = msgData.getMsgID();
            flowerPlaying = true;
            refreshChatAdapter(messageAdapter);
        } else if(msgData.getCommType()==3){//音频通话
            // The busy check comes first. An active call recorded in activeCallMessageId then blocks
            // a second call with a toast.
            if (CommonUtils.isCallBusyWithTip("2")) {
                return;
            }

            if (!StringUtils2.isEmpty(activeCallMessageId)) {
                //正在通话中
                ToastManager.getInstance(this).show(this, "正在通话中");
                return;
            }
            callStatusText.clearAnimation();
            callStatusText.setVisibility(View.GONE);
            callHintText.clearAnimation();
            callHintText.setVisibility(View.GONE);
            startCpTask(0, "call");

            // Unread count is reset only outside chat mode 1 and outside call mode.
            if (chatMode != 1&&!isCallMode) {
                unreadDao.updateUnreadCount(chatUserId, 0);
            }

            restoreInputLayout(1);
        }else if(msgData.getCommType()==16){//视频通话
            if (CommonUtils.isCallBusyWithTip("2")) {
                return;
            }

            if (!StringUtils2.isEmpty(activeCallMessageId)) {
                //正在通话中
                ToastManager.getInstance(this).show(this, "正在通话中");
                return;
            }
            callStatusText.clearAnimation();
            callStatusText.setVisibility(View.GONE);
            callHintText.clearAnimation();
            callHintText.setVisibility(View.GONE);
            startCpTask(1, "video");
            if (chatMode != 1&&!isCallMode) {
                unreadDao.updateUnreadCount(chatUserId, 0);
            }
        }else if (msgData.getCommType() == 6) {
            // Received accost messages end here without opening gift details.
            if(isAccostReceived(msgData))
                return;

            // A gift from the peer opens details as type 3 with the gift total taken from the file
            // length. A gift this user sent opens as type 2, flagged when it was an accost gift.
            if (msgData.getFromUserid().equals(chatUserId)) {
                Gift gift = GiftDao.parseGift(msgData.getBody());

                Intent intent = new Intent(this, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 3);
                intent.putExtra("receiver_id", chatUserId);
                intent.putExtra("gift_total", (int) msgData.getFileLength());
                startActivity(intent);
            } else {
                Gift gift = GiftDao.parseGift(msgData.getBody());
                Intent intent = new Intent(this, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 2);
                if (isSendAccostGift(msgData))
                    intent.putExtra("isSendAccostGift", true);
                intent.putExtra("receiver_id", chatUserId);
                startActivity(intent);
            }
        }
    }

    /**
     * The chosen value is stored in chatType before the album opens, so it is available when the
     * result returns.
     */
    void launchChatAlbum(int type) {
        chatType=type;
        AlbumLauncher.launch(this, type);
    }

    private void translateVoice(ChatMessage chatMessage) {

        VoiceTranslator.getInstance().translate(chatMessage, getTargetUserId(), "", new VoiceTranslator.TranslateCallback() {
            @Override
            public void onSuccess(String text, boolean fromServer) {
                // Every callback returns early once the activity is gone, so late results never
                // touch a destroyed adapter.
                if (AppUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }
                chatMessage.setTranslate(false);
                chatMessage.setSoundTranslateContent(text);
                // Only messages from the peer that are not already in state 6 are marked read. The
                // state is saved locally and a ReadMsg command is sent to the other side.
                if (chatMessage.getState() != 6) {
                    if(!UserManager.getInstance().getUserId().equals(chatMessage.getFromUserid())) {
                        chatMessage.setState(6);
                        getChatDao().updateMessageState(chatMessage.getMsgID(), 6);
                        // The command goes to whichever party is not the current user.
                        ChatLogReporter.sendCommand("ReadMsg", ChatLogReporter.buildMessageBody(chatMessage, currentUserId), chatMessage.getFromUserid().equals(UserManager.getInstance().getUserId()) ? chatMessage.getToUserid() : chatMessage.getFromUserid());
                    }
                }
                refreshChatAdapter(messageAdapter);
            }

            @Override
            public void error() {
                if (AppUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }

                chatMessage.setTranslate(false);
                chatMessage.setSoundTranslateContent("");
                refreshChatAdapter(messageAdapter);
            }

            @Override
            public void start() {
                if (AppUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }

                chatMessage.setTranslate(true);
                refreshChatAdapter(messageAdapter);
            }

            @Override
            public void onWaiting(String msgId, long time) {
                if (AppUtils.isContextDestroyed(NewChatActivity.this)) {
                    return;
                }
                // 超时后仍在转换中则提示并复位
                new Handler().postDelayed(() -> {
                    if (AppUtils.isContextDestroyed(NewChatActivity.this)) {
                        return;
                    }
                    if (chatMessage.isTranslate()) {
                        ToastUtil.show(msgId);
                        chatMessage.setTranslate(false);
                        chatMessage.setSoundTranslateContent("");
                        refreshChatAdapter(messageAdapter);
                    }
                }, time * 1000L);
            }
        });
    }

    private void replyGameInviteAccept(GameInfoEntity.GameInfo gameInfo) {
        // Game invite replies reuse the invite's message id with a status: "3" accept, "2" reject,
        // "4" expired. Accepting also launches the game.
        sendTextMessage(gameInfo.getMsg_id(), "3", false);
        GameLauncher.start(this, gameInfo, 0);
    }

    private void replyGameInviteReject(GameInfoEntity.GameInfo gameInfo) {
        sendTextMessage(gameInfo.getMsg_id(), "2", false);
    }

    /**
     * True only for a gift message sent by this side that carries accost text.
     */
    private boolean isSendAccostGift(ChatMessage item) {
        return item.getCommType() == 6 &&
                item.getMsgSendType().equals("send")
                && !StringUtils2.isEmpty(item.getAccostText());
    }

    /**
     * Does nothing when no call user is set or no message matches that id.
     */
    private void setCallMessageState(int callMessageState) {
        if (!TextUtils.isEmpty(activeCallMessageId)) {
            ChatMessage chatMessage = messageAdapter.findMessageById(activeCallMessageId);
            if (chatMessage != null) {
                chatMessage.setState(callMessageState);
            }
        }
    }

    private void handleForwardIntent(Intent intent) {
        ChatMessage forwardMessage = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        if(forwardMessage!=null) {

            // Forwarding waits 600 ms before sending and then moves the list toward its end.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                            // Branch order matters. Type 7 with no extension or image_type 0 is
                            // text. image_type 2 is an expression image and image_type 1 is a webp
                            // sticker. Type 1 without those is a plain image. Type 10 is sent only
                            // when it has an extension. Any other combination sends nothing.
                            if(forwardMessage.getCommType()==7&&(forwardMessage.getUserExt()==null||
                                    forwardMessage.getUserExt().getImage_type()==0)) {//文本
                                sendTextAndClearInput(forwardMessage.getBody());
                            }else if((forwardMessage.getCommType() == 7 || forwardMessage.getCommType() == 1)&&
                                    forwardMessage.getUserExt()!=null&&forwardMessage.getUserExt().getImage_type()==2)
                            {//发送表情图片
                                if(forwardMessage.getCommType()==7) {
                                    sendExpressionImage(forwardMessage.getUserExt().getImage_id(),forwardMessage.getUserExt().getImage_url(), forwardMessage.getUserExt().getImage_md5());
                                }else{
                                    sendExpressionImage(forwardMessage.getUserExt().getImage_id(),forwardMessage.getBody(), forwardMessage.getUserExt().getImage_md5());
                                }
                            }else if((forwardMessage.getCommType() == 7 || forwardMessage.getCommType() == 1)&&
                                    forwardMessage.getUserExt()!=null&&forwardMessage.getUserExt().getImage_type()==1){
                                MessageExt messageExt = new MessageExt();
                                if(forwardMessage.getCommType() == 7){
                                    messageExt.setWebp(forwardMessage.getUserExt().getImage_url());
                                }else{
                                    messageExt.setWebp(forwardMessage.getBody());
                                }
                                messageExt.setImage_type(1);
                                String webpName = forwardMessage.getUserExt().getWebp_name();
                                if (StringUtil.isEmpty(webpName)) {
                                    webpName = forwardMessage.getBody();
                                }
                                // Square brackets are stripped from the name; for example
                                // "[smile]" becomes "smile".
                                if (StringUtil.isNotEmpty(webpName))
                                    webpName = webpName.replace("[", "").replace("]", "");
                                messageExt.setWebp_name(webpName);
                                sendMessage("", 1, "",0l,null,messageExt);
                            }else if(forwardMessage.getCommType() == 1){//转发图片
                                String filePath = forwardMessage.getBody();
                                if(StringUtil.isNotEmpty(filePath)){
                                    // Remote and file URLs are resolved to a cached file on the io
                                    // thread, and only a found file is sent. Plain paths are sent
                                    // as they are.
                                    if(filePath.startsWith("http://")||filePath.startsWith("https://")||filePath.startsWith("file://")){
                                        Observable.create((ObservableOnSubscribe<File>) emitter -> {
                                            File imageFileFromGlide = ImageCacheUtils.getCachedFile(NewChatActivity.this, filePath);
                                            if(imageFileFromGlide == null){
                                                ToastUtil.showCenter("发送失败");
                                            }else{
                                                emitter.onNext(imageFileFromGlide);
                                            }
                                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
                                            if(file != null){
                                                Logger.info("NewChatActivity","要转发的网络图缓存路径： " + file.getPath() + " 大小： " + file.length());
                                                sendSystemMessage(file.getPath(), file.length());
                                            }
                                        });
                                    }else{
                                        sendMessage(filePath, 1, "",0l,null,null);
                                    }
                                }
                            }else if(forwardMessage.getCommType()==10){
                                if(forwardMessage.getUserExt()!=null){
                                    String filePath = forwardMessage.getBody();
                                    MessageExt messageExt = new MessageExt();
                                    messageExt.setVideo_info(forwardMessage.getUserExt().getVideo_info());
                                    sendMessage(filePath, 10, "",0l,null,messageExt);
                                }
                            }

                    messageListView.setSelection(messageListView.getBottom());
                }
            }, 600);

        }
    }

    private void replyGameInviteExpired(GameInfoEntity.GameInfo gameInfo) {
        sendTextMessage(gameInfo.getMsg_id(), "4", false);
    }


    private void startLoadTask(String path, String tip) {
        // isCameraOn is set before the query task starts.
        isCameraOn=true;
        new QueryResultTask(this).execute(path, tip);
    }

    private void showCrystalFlower(boolean isResume) {

        // While the flower animation layout is playing, the crystal flower is not started.
        if (animationLayout != null && animationLayout.isPlaying()) {
            return;
        }

        if (crystalFlowerLayout == null) {

            // The overlay is created once and added to the SVGA container, which is looked up only
            // when not yet known.
            crystalFlowerLayout = new CrystalFlowerFrameLayout(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            crystalFlowerLayout.setLayoutParams(layoutParams);
            if (svgaContainer == null) {
                svgaContainer = findViewById(R.id.svgaLayout);
            }
            svgaContainer.addView(crystalFlowerLayout);
        }
        // Posting to the title bar view runs the effect through the view's message queue instead
        // of immediately.
        titleBarAnimation.post(new CrystalFlowerRunnable(this, isResume));
    }

    private void sendGameInvite(String gameType) {

        // A still-valid H5 game invite blocks a new one with a toast.
        if (isH5GameActive()) {
            ToastUtil.show("还有未失效的游戏邀请，快和TA一起玩吧~");
            return;
        }
        // gameInviteSent is set before the request, so repeated taps send one invite. Nothing here
        // clears it.
        if (gameInviteSent == true) {
            return;
        }
        gameInviteSent = true;
        chatPresenter.inviteGame(chatUserId, gameType, "check");
    }

    private void handleGameResult(final GameH5ResultData gameH5ResultData) {

        // An empty reason code is ignored.
        if (StringUtil.isEmpty(gameH5ResultData.getReason_code()))
            return;
        int resultCode = -1;
        // Reason codes "1" to "4" map to 0 to 3. Codes 0–2 send a game result and 3 sends a game
        // message. Any other code leaves -1 and does nothing.
        switch (gameH5ResultData.getReason_code()) {
            case "1":
                resultCode = 0;
                break;
            case "2":
                resultCode = 1;
                break;
            case "3":
                resultCode = 2;
                break;
            case "4":
                resultCode = 3;
                break;
        }
        switch (resultCode) {
            case 0:
            case 1:
            case 2:
                sendGameResult(gameH5ResultData);
                break;
            case 3:
                sendGameMessage(gameH5ResultData);
                break;
        }
    }

    /**
     * The message is built as coming from the peer to the current user, with type 8.
     */
    private ChatMessage createTextMessage(String text) {
        ChatMessage chatMessage = new ChatMessage();
        // The id is a digest of the current milliseconds plus the own user id, so two calls in the
        // same millisecond give the same id.
        chatMessage.setMsgID(DigestUtil.digest(System.currentTimeMillis() + UserManager.getInstance().getUserId()));
        chatMessage.setCommType(8);
        chatMessage.setBody(text);
        chatMessage.setFromUserid(chatUserId);
        chatMessage.setToUserid(UserManager.getInstance().getUserId());
        return chatMessage;
    }

    public void addEmojiToFavorites(String url) {
        // Collecting works only in call mode and leaves chat mode afterwards; otherwise the call
        // does nothing.
        if(isCallMode){
            ActivityReporter.collectEmoji(url);
            exitChatMode();
        }
    }

    public void showVoiceUnlockDialog(final String mid) {
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(NewChatActivity.this);

        dialog.setTitle("解锁");
        // The config value "msg_desc" overrides the default prompt text.
        String msg_desc = ConfigManager.getString("msg_desc", "对方发来一条秘密语音，需要5金币解锁才能收听");
        dialog.setContent(msg_desc);
        dialog.setCancelable(true);
        dialog.setButtonText("解锁", "取消", null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogCallback() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dp,
                                               CustomObdarioDialogs dialogs, Object result1,
                                               Object result2) {
                        if (dp.equals(DialogEnum.DialogPick.cancel)) {
                            dialog.dismiss();
                        } else if (dp.equals(DialogEnum.DialogPick.ok)) {
                            UnlockVoiceTask ef = new UnlockVoiceTask(
                                    NewChatActivity.this);
                            ef.execute(mid);
                            loadingProgress = new CustomizecLoadingProgress(NewChatActivity.this);
                            loadingProgress.initView();
                            loadingProgress.showLoading();
                        }
                    }
                });
        dialog.show();
    }
    public static final int STATE_RECORDING = 1;
    public static final int STATE_CALLING = 2;
    private String distance = "0km";

    public static String lastFlowerMsgId = "";
    public static Object flowerLock = new Object();

    /**
     * Removes every entry that has a non-empty server id and returns how many were removed. A null
     * or empty list returns 0. The iterator's remove avoids a ConcurrentModificationException.
     */
    private int removeInvalidMessages(LinkedList<ChatMessage> list) {
        int i = 0;
        if (ListUtils.isEmpty(list)) {
            return 0;
        }
        Iterator<ChatMessage> it = list.iterator();
        while (it.hasNext()) {
            if (StringUtil.isNotEmpty(it.next().getServerId())) {
                i++;
                it.remove();
            }
        }
        return i;
    }

    private boolean markFailedMessages(List<ChatMessage> list) {
        boolean mark = false;
        try {
            if (ListUtils.isNotEmpty(list)) {
                for (ChatMessage msg : list) {
                    if (ChatMessageUtils.isSendMessage(msg)) {
                        if (msg.getCommType() == 1 || msg.getCommType() == 9) {
                            // Sent text (1, 9) or type 10 messages still in state 0 or 1 become
                            // state 4, unless the queue is still sending or uploading them.
                            // Returns true if any message changed. An exception stops the loop and
                            // keeps the marks made so far.
                            if ((msg.getState() == 0 || msg.getState() == 1) && !PendingSendQueue.getInstance().isSending(msg)) {
                                msg.setState(4);
                                mark = true;
                            }
                        } else if (msg.getCommType() == 10 && (msg.getState() == 0 || msg.getState() == 1) && !PendingSendQueue.getInstance().isUploading(msg)) {
                            msg.setState(4);
                            mark = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mark;
    }

    private void markAsGif(ChatMessage msg) {
        // UserExt is created on demand so setting the flag never hits a null ext.
        if (msg.getUserExt() == null) {
            msg.setUserExt(new UserExt());
        }

        msg.getUserExt().setIs_gif("1");
    }

    private void handleEnteringMessage(ChatMessage msg) {
        if (msg != null && !TextUtils.isEmpty(msg.getBody())) {
            EnteringContentEntity content = this.gson.fromJson(msg.getBody(), EnteringContentEntity.class);
            if (content != null) {
                // Any pending hide callback is cancelled first, so only one timer drives the
                // typing indicator.
                this.enteringHelper.getHandler().removeCallbacks(this.pendingRunnable);
                // Flag 1 shows the indicator only for the time still left. When that time is used
                // up, nothing is shown. Any other flag resets the state.
                if (content.getFlag() == 1) {
                    long delay = this.enteringHelper.getRemainingTime(msg.getCreateTime());
                    if (delay > 0) {
                        showEnteringState(content, delay);
                        return;
                    }
                    return;
                }
                resetQuickMessageState();
            }
        }
    }

    private void handleRedPacketMessage(Map map) {
        KeyboardUtil.hideKeyboard(this, this.inputEditText);
        final ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
        if (chatMessage == null || StringUtils2.isEmpty(chatMessage.getBody())) {
            return;
        }
        final RedPacket redPacket = new GsonParse().fromJson(chatMessage.getBody(), RedPacket.class);
        if (redPacket != null) {
            redPacket.setFromUserid(chatMessage.getFromUserid());
            redPacket.setMsgId(chatMessage.getMsgID());
            if (redPacket.getStatus() == 0) {
                // Unopened packets (status 0) are checked with the server before the dialog is
                // shown. On failure nothing is shown.
                new CheckRedPacketAsynacTask(redPacket.getPacketsid(), new AsyncCallback<CheckRedPacketAsynacTask.CheckRedPacketBean>() {
                    @Override
                    public void onSuccess(CheckRedPacketAsynacTask.CheckRedPacketBean bean) {
                        // The fragment tag check keeps the dialog from being stacked when it is
                        // already added.
                        Fragment redPacketFragment = NewChatActivity.this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                        if (redPacketFragment == null || !redPacketFragment.isAdded()) {
                            redPacket.setStatus(StringUtils2.toInt(bean.getStatus()));
                            boolean isMine = StringUtils2.nullToEmpty(redPacket.getFromUserid())
                                    .equals(UserManager.getInstance().getUserId());
                            // Status 2 keeps this default text. Any other status not handled here
                            // gets an empty description.
                            String statusDesc = "该红包已超过24小时。如已领取，可在“收支记录”中查看";
                            if (isMine) {
                                if (redPacket.getStatus() == 0) {
                                    statusDesc = "等待对方领取";
                                } else if (redPacket.getStatus() == 1) {
                                    statusDesc = "对方已领取你的金币红包";
                                } else if (redPacket.getStatus() != 2) {
                                    statusDesc = "";
                                }
                                redPacket.setStatusDesc(statusDesc);
                            } else {
                                if (redPacket.getStatus() == 1) {
                                    String leftReceived = RedPacket.LEFT_RECEIVED;
                                    String defaultDesc = ConfigManager.getInstance().isNewStyle() ? RedPacket.LEFT_RECEIVED2 : leftReceived;
                                    // A description already carried by the packet takes priority
                                    // over the configured default.
                                    statusDesc = !StringUtils2.isEmpty(redPacket.getStatusDesc()) ? redPacket.getStatusDesc() : defaultDesc;
                                } else if (redPacket.getStatus() != 2) {
                                    statusDesc = "";
                                }
                                redPacket.setStatusDesc(statusDesc);
                            }
                            NewChatActivity.this.showRedPacketFragment(redPacket);
                            // The refreshed status is written back to the message body and to the
                            // row, so later taps read the server's status.
                            String body = new GsonParse().toJson(redPacket);
                            chatMessage.setBody(body);
                            NewChatActivity.this.getChatDao().updateMessageBody(chatMessage.getMsgID(), body);
                            // Status 0 is unchanged from the stored body, so the list is redrawn
                            // only when the status moved.
                            if (redPacket.getStatus() != 0) {
                                NewChatActivity.this.messageAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorItem error) {}

                    @Override
                    public void dobeforeAscTask() {}
                }).start(new String[0]);
                return;
            }
            Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
            if (findFragmentByTag == null || !findFragmentByTag.isAdded()) {
                showRedPacketFragment(redPacket);
            }
        }
    }

    private int resolveTextColor(int defaultColor) {
        // White unless the red heart icon is enabled or there is no heart box.
        return (!isRedHeartIconEnabled() && !isNoHeartBox()) ? getResources().getColor(R.color.white) : defaultColor;
    }

    public int getNavigationBarHeight(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int navigationBarHeight = 0;
        try {
            // getRealMetrics includes the navigation bar and getHeight excludes it. For example,
            // 2340 - 2214 gives 126. Returns 0 if the reflective call fails.
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(defaultDisplay, new Object[]{displayMetrics});
            navigationBarHeight = displayMetrics.heightPixels - defaultDisplay.getHeight();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return navigationBarHeight;
    }

    void requestCameraPermission(int type) {
        // Stored before the permission request, so the result callback can still open with the
        // chosen type.
        callType = type;
        // Runtime permissions exist only from API 23. Below that, the permission is granted at
        // install. 0 is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT > 22) {
            if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionChecker2.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                DensityUtils.open(this, pendingText, callType);
            }
        } else {
            DensityUtils.open(this, pendingText, callType);
        }
    }

    /**
     * The lock and lastFlowerMsgId are static, so a flower event with the same msg id is handled
     * once across all instances. After the item and the row get the count, the count is sent as a
     * type 5 message.
     */
    private void handleFlowerMessage(Map map) {
        synchronized (flowerLock) {
            String msgId = (String) map.get("sendFlowerCallMsgId");
            if (!lastFlowerMsgId.equals(msgId)) {
                lastFlowerMsgId = msgId;
                int intValue = ((Integer) map.get("flowerNumber")).intValue();
                handleStateCode(39);
                this.messageAdapter.findMessageById(msgId).setFlowerNumber(intValue);
                this.chatDao.updateFlowerNumber(msgId, intValue);
                refreshChatAdapter(this.messageAdapter);
                sendMessage("" + intValue, 5, "", 0, null, null);
            }
        }
    }

    public Bitmap loadChatBitmap(String folder, String fileName) {
        String path = BitmapUtils.getImagePath(folder, fileName);
        if (StringUtils2.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = BitmapUtils.decode(path);
        // Only one decoded bitmap is kept. The old one is recycled and detached from avatarImage
        // first, so the view never draws a recycled bitmap. Returns null when no path resolves.
        if (this.avatarBitmap == null) {
            this.avatarBitmap = bitmap;
        } else {
            if (!this.avatarBitmap.isRecycled()) {
                Logger.debug("NewChatActivity", "last.isRecycled()" + this.avatarBitmap.isRecycled());
                this.avatarBitmap.recycle();
                this.avatarBitmap = null;
                if (avatarImage != null) {
                    avatarImage.setImageDrawable(null);
                    avatarImage.setImageBitmap(null);
                }
            } else {
                Logger.debug("NewChatActivity", "不需要释放");
            }
            this.avatarBitmap = bitmap;
        }
        return bitmap;
    }

    public void sendUnplayedVoice(String voiceBody) {
        sendMessage(voiceBody, 17, "unplay", 0, null, null);
    }

    public void sendShareText(String txt) {
        // A pending share body takes precedence over txt. The intent extra is blanked after
        // sending.
        if (!StringUtils2.isEmpty(shareBody)) {
            sendMessage(shareBody, 7, "", 0, null, null);
            getIntent().putExtra("shareBody", "");
            return;
        }
        sendMessage(TextConverter.convert((CharSequence) EmojiManager.getInstance().parse(txt)), 7, "", 0, null, null);
    }

    private void showFlowerAnimation(boolean useNew) {
        // Skipped while the crystal flower animation plays. The overlay is created and added to
        // svgaLayout once, then reused.
        if (crystalFlowerLayout != null && crystalFlowerLayout.isPlaying()) {
            return;
        }

        if (animationLayout == null) {
            animationLayout = new AnimationFrameLayout(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            animationLayout.setLayoutParams(lp);

            svgaContainer = (FrameLayout) findViewById(R.id.svgaLayout);
            svgaContainer.addView(animationLayout);
        }
        // Posted to the title bar view so the task runs on the UI thread.
        titleBarAnimation.post(new HeartAnimationRunnable(this, useNew));
    }

    private void handleRetractMessages(LinkedList<ChatMessage> list) {
        for (int i = 0; i < list.size(); i++) {
            ChatMessage chatMessage = list.get(i);
            if (chatMessage.getUserExt() != null) {
                // Retract flag 1 past RETRACT_TIMEOUT_MILLIS becomes 2. A younger one gets a
                // countdown for the rest of the window. Messages without UserExt are skipped.
                if (chatMessage.getUserExt().retract == 1) {
                    long retractTime = chatMessage.getRetractTime();
                    AppLogs.log("Ryan", "retract_handleRetract_time==" + (System.currentTimeMillis() - retractTime) + " lastTime==" + retractTime);
                    if (System.currentTimeMillis() - retractTime > MessageTimeCache.RETRACT_TIMEOUT_MILLIS) {
                        chatMessage.getUserExt().retract = 2;
                    } else {
                        startRetractCountdown(chatMessage);
                    }
                }
            }
        }
    }

    private void sendSystemMessage3(String msgBody, long sendUserId) {
        sendMessage("", 10, msgBody, sendUserId, null, null);
    }

    /**
     * Ends a voice call and resets its UI. If lastMessage is set, the call record gets its
     * duration and end state and is moved to the end of the list. If not, the adapter item and row
     * for activeCallMessageId get the new state. The field is blanked only after the last write that
     * uses it.
     */
    public void finishVoiceCall(int state) {
        callHintText.clearAnimation();
        callHintText.setVisibility(View.GONE);
        resetCallViews();
        WeihuaInterface.stopVoice(1);
        CallUtils.stopRing(this);
        setInputEnabled(true);
        bottomPanelShown = false;
        AppLogs.log("zhaopei", "waitToFinish3()");
        AppLogs.log("zhaopei", "state:" + state);
        final Animation an = avatarView.getAnimation();
        if (an != null) {
            AppLogs.log("zhaopei", "an is null" + (an == null));
            // The listener is removed before cancelling, so an end callback from this animation
            // cannot run after the call UI has been reset.
            an.setAnimationListener(null);
            an.cancel();
        }
        avatarView.clearAnimation();
        avatarView.setVisibility(View.GONE);
        callButton.setOnClickListener(NewChatActivity.this);
        if (lastMessage != null) {
            chatDao.updateMessageBody(activeCallMessageId, messageInputText.getText().toString());
            lastMessage.setBody(messageInputText.getText().toString());
        }
        callButton.setText("");
        callButton.setBackgroundResource(R.drawable.call_button_bg);
        recordButton.setImageResource(R.drawable.chat_record_bg);
        recordButton.setOnTouchListener(recordTouchListener);
        recordButton.setOnClickListener(null);
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
        }
        // The text is cleared and the toggles are hidden 500 ms later, not at once.
        messageInputText.postDelayed(new Runnable(){
            @Override
            public void run() {
                messageInputText.setText("");
                voiceToggle.setVisibility(View.GONE);
                muteToggle.setVisibility(View.GONE);
            }
        }, 500);

        if (isCallMode && UserConstants.getchatMode()) {
            // In match call mode the record is only updated when a retry is allowed or the user is
            // VIP. Otherwise the stored call state is left as it is.
            if (canRetryCall || isVipUser) {
                if (lastMessage != null) {
                    ChatMessage prevCtrlMsg = chatDao.getMessage(activeCallMessageId);
                    if (prevCtrlMsg != null && prevCtrlMsg.getState() == 14) {
                        chatDao.updateCallState(activeCallMessageId, state, (System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
                    }
                    // setFileLength must run before setCreateTime, because the duration comes from
                    // the original start time. For example, a call that began 95,000 ms ago stores
                    // 95 seconds. The record is then re-stamped to now so it sorts last.
                    lastMessage.setFileLength((System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
                    lastMessage.setState(state);
                    lastMessage.setCreateTime(System.currentTimeMillis());
                    messageAdapter.getMessages().add(lastMessage);
                    refreshChatAdapter(messageAdapter);
                    // The old row keyed by activeCallMessageId is removed after lastMessage is
                    // appended to the adapter, so the list shows the record under its new time.
                    chatDao.removeMessage(activeCallMessageId);
                } else {
                    messageAdapter.findMessageById(activeCallMessageId).setState(state);
                    chatDao.updateState(activeCallMessageId, state);
                }
            }

        } else {
            if (lastMessage != null) {
                if (chatDao.getMessage(activeCallMessageId) != null && chatDao.getMessage(activeCallMessageId).getState() == 14) {
                    chatDao.updateCallState(activeCallMessageId, state, (System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
                }
                lastMessage.setFileLength((System.currentTimeMillis() - lastMessage.getCreateTime()) / 1000);
                lastMessage.setState(state);
                lastMessage.setCreateTime(System.currentTimeMillis());
                messageAdapter.getMessages().add(lastMessage);

                refreshChatAdapter(messageAdapter);
                chatDao.removeMessage(activeCallMessageId);
            } else {
                messageAdapter.findMessageById(activeCallMessageId).setState(state);
                chatDao.updateState(activeCallMessageId, state);
            }
        }
        activeCallMessageId = "";
        refreshChatAdapter(messageAdapter);
        setInCall(false);


        if (chatMode == 1) {
            callStatusText.setVisibility(View.GONE);
            callHintText.clearAnimation();
            callHintText.setVisibility(View.GONE);
            callButton.setVisibility(View.VISIBLE);
        } else {
            restoreInputLayout(0);
        }
//		这里是插入通话60秒以上的礼物提示
        if (isCallMode && UserConstants.getchatMode() && lastMessage != null) {
            if (canRetryCall) {
                if (lastMessage.getFileLength() >= 60) {
                    final ChatMessage msg = new ChatMessage();
                    msg.setMsgID(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + String.valueOf(System.currentTimeMillis()));
                    msg.setCommType(8);
                    AppLogs.log("zhaopei", "error 3");
                    msg.setState(6);
                    msg.setFromUserid(chatUserId);
                    msg.setToUserid(currentUserId);
                    msg.setMsgSendType("receiver");
                    msg.setAck(0);
                    msg.setBody("觉得对方不错，送个礼物则增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + chatUserId + "\">送礼物</tag>");
                    chatDao.insertMessage(msg);
                    messageAdapter.getMessages().add(msg);
                    refreshChatAdapter(messageAdapter);
                }
            }
        } else {
            if (lastMessage != null) {
                if (lastMessage.getFileLength() >= 60) {
                    final ChatMessage msg = new ChatMessage();
                    msg.setMsgID(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid") + String.valueOf(System.currentTimeMillis()));
                    msg.setCommType(8);
                    AppLogs.log("zhaopei", "error 3");
                    msg.setState(6);
                    msg.setFromUserid(chatUserId);
                    msg.setToUserid(currentUserId);
                    msg.setMsgSendType("receiver");
                    msg.setAck(0);
                    msg.setBody("觉得对方不错，送个礼物则增加下亲密度吧~ <tag url=\"obdario://giftshop?userid=" + chatUserId + "\">送礼物</tag>");
                    chatDao.insertMessage(msg);
                    messageAdapter.getMessages().add(msg);
                    refreshChatAdapter(messageAdapter);
                }
            }
        }
        // Cleared only after the gift hint check, because that check reads lastMessage's duration.
        lastMessage = null;
        AppLogs.log("zhaopei", "fromMatch:" + isCallMode);
        // Released only when held. A reference-counted WakeLock throws if it is released more
        // times than it was acquired.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        NotifyUtil.cancel(CALL_NOTIFICATION_ID);
        voiceToggle.setChecked(false);
        muteToggle.setChecked(false);
        WeihuaInterface.setMicMute(false);

        setCallMessageState(state);
    }


    /**
     * 根据最近的消息按需插入时间提示
     *
     * @param chatType 消息类型
     * @param msgId    消息id
     */
    private void insertTimeTipIfNeeded(int chatType, String msgId) {
        // Only chat type 2 with a non-empty msgId and at least two messages can get a tip.
        if (chatType != 2 || StringUtil.isEmpty(msgId) || messageAdapter.getMessages() == null || messageAdapter.getMessages().size() < 2) {
            return;
        }
        if (isAnimationEnabled) {
            ChatMessage itemData;
            boolean foundReceived = false;
            long lastCreateTime = 0L;
            long createTime = 0L;
            int count = 0;

            // Walks from newest to oldest and skips hint messages (comm type 8). On the second
            // real message, a received one triggers the tip and a sent one returns with no tip.
            // For example, with [received A, hint, sent B=msgId], B counts as the first message, A
            // is received, and the tip uses B's time.
            for (int position = messageAdapter.getMessages().size() - 1; position >= 0; position--) {
                itemData = messageAdapter.getMessages().get(position);
                if (itemData != null) {
                    if (msgId.equals(itemData.getMsgID())) {
                        createTime = itemData.getCreateTime();
                    }
                    if (itemData.getCommType() != 8) {
                        if (count == 1) {
                            if (!ChatMessageUtils.isSendMessage(itemData)) {
                                foundReceived = true;
                                break;
                            }
                            return;
                        }
                        count++;
                        lastCreateTime = itemData.getCreateTime();
                    }
                }
            }
            // Also fires when only one real message exists. createTime stays 0 when msgId was not
            // reached before the break, and then falls back to now.
            if (foundReceived || (count == 1 && lastCreateTime > 0L)) {
                if (createTime == 0) {
                    createTime = System.currentTimeMillis();
                }
                refreshSummonTips(createTime);
            }
        } else {
            // Without animation, only the second-to-last item is checked, and the tip takes that
            // item's time when it was received.
            ChatMessage preItemData = messageAdapter.getMessages().get(messageAdapter.getMessages().size() - 2);
            if (preItemData == null) {
                return;
            }
            if (!ChatMessageUtils.isSendMessage(preItemData)) {
                refreshSummonTips(preItemData.getCreateTime());
            }
        }
    }
    public static final int PANEL_MODE = 2;
    public static int currentMode;
    public static String defaultQuickMessage;
    private RelativeLayout chatRootLayout;
    private FrameLayout svgaLayout;
    public ChatMessageDao messageDao;
    private boolean isReply;
    private TextView hintTextView;
    private LinearLayout burnImageLayout;
    private MultiTypeAdapter quickMessageAdapter;
    private MessageListener messageListener;
    private ImageView topImageView;

    /**
     * Builds at most three suggestions. The first is one random entry from the gender list, or
     * defaultQuickMessage if that list is empty. Then come up to two distinct random entries from
     * the given list. A third one is taken only when the first slot stayed empty. Example: gender
     * "1" with five entries given yields 1 + 2 = 3 items. No gender list, no default and one entry
     * given yields 1. A null or empty argument leaves the current suggestions untouched.
     */
    private void refreshQuickMessages(List<MatchQuickMessageBean> quickMessageBeanList) {
        if (!ListUtils.isEmpty(quickMessageBeanList)) {

            int index = 0;
            ArrayList serverQuickMessageList = new ArrayList();
            // This is a copy, so picked entries can be removed without changing the caller's list.
            // The removal keeps later picks distinct.
            serverQuickMessageList.addAll(quickMessageBeanList);
            Random random = new Random();
            ArrayList quickMessageList = new ArrayList();
            String sex = "";

            // Gender comes from userInfo first and falls back to the cached user record. Any value
            // other than "1" or "2" leaves the gender list empty.
            if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getGender())) {
                sex = userInfo.getGender();
            } else if (StringUtils2.isNotEmpty(getChatUserId())) {
                UserInfoCache userCache = new UserInfoCache();
                MsUserInfoBean cachedUser = userCache.getUserInfo(getChatUserId());
                if (cachedUser != null && StringUtils2.isNotEmpty(cachedUser.getGender())) {
                    sex = cachedUser.getGender();
                }
            }

            List<String> assetsFileNameList = new ArrayList<>();
            if ("1".equals(sex)) {
                assetsFileNameList = ChatImageResolver.getInstance().getMaleList();
            } else if ("2".equals(sex)) {
                assetsFileNameList = ChatImageResolver.getInstance().getFemaleList();
            }

            // one entry from the gender list, or the default message when that list is empty
            if (CollectionUtils.isNotEmpty(assetsFileNameList)) {
                index = random.nextInt(assetsFileNameList.size());
                if (assetsFileNameList.size() > index) {
                    String fileName = assetsFileNameList.get(index);
                    MatchQuickMessageBean bean = new MatchQuickMessageBean();
                    bean.content = fileName;
                    quickMessageList.add(bean);
                }
            } else {
                if (StringUtils2.isNotEmpty(defaultQuickMessage)) {
                    MatchQuickMessageBean bean = new MatchQuickMessageBean();
                    bean.content = defaultQuickMessage;
                    quickMessageList.add(bean);
                }
            }

            // then random entries taken from the given list
            if (serverQuickMessageList.size() > 0) {
                int randomIndex = random.nextInt(serverQuickMessageList.size());
                if (serverQuickMessageList.size() > randomIndex) {
                    quickMessageList.add((MatchQuickMessageBean) serverQuickMessageList.get(randomIndex));
                    serverQuickMessageList.remove(randomIndex);
                }
            }
            if (serverQuickMessageList.size() > 0) {
                int randomIndex = random.nextInt(serverQuickMessageList.size());
                if (serverQuickMessageList.size() > randomIndex) {
                    quickMessageList.add((MatchQuickMessageBean) serverQuickMessageList.get(randomIndex));
                    serverQuickMessageList.remove(randomIndex);
                }
            }
            // This condition is exactly the case where neither a gender entry nor the default
            // filled the first slot. The extra pick keeps the total at three.
            if (StringUtils2.isEmpty(defaultQuickMessage) && CollectionUtils.isEmpty(assetsFileNameList)) {
                if (serverQuickMessageList.size() > 0) {
                    int randomIndex = random.nextInt(serverQuickMessageList.size());
                    if (serverQuickMessageList.size() > randomIndex) {
                        quickMessageList.add((MatchQuickMessageBean) serverQuickMessageList.get(randomIndex));
                        serverQuickMessageList.remove(randomIndex);
                    }
                }
            }
            // Replaces the previous suggestions rather than appending to them.
            messageList.clear();
            messageList.addAll(quickMessageList);
            quickMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The map needs a String under "text" and a ChatMessage under "message"; values of other types
     * throw ClassCastException. Nothing is updated or sent when either is null, or when no kits
     * info can be read from the message.
     */
    private void sendKitsAnswer(Map map) {
        if (map != null && messageDao != null) {
            String answer = (String) map.get("text");
            ChatMessage message = (ChatMessage) map.get("message");
            if (answer != null && message != null) {
                KitsInfoEntity kitsInfo = ChatMessageUtils.getKitsInfo(message);
                if (kitsInfo == null) {
                    return;
                }
                // The original message is changed and saved before the answer is sent, so the
                // answer prompt no longer applies to it.
                kitsInfo.setTacitAnswerClick(String.valueOf(false));
                message.getUserExt().setKits_content(new GsonParse().toJson(kitsInfo));
                messageDao.updateMessage(message);
                MessageExt ext = new MessageExt();
                ext.setType(13);
                KitsInfoEntity answerInfo = new KitsInfoEntity();
                // Puts the question and the answer on two lines, each after a fixed prefix.
                answerInfo.setContent("\u95ee\uff1a" + kitsInfo.getQuestion() + "\n\u7b54\uff1a" + answer);
                answerInfo.setTitle(kitsInfo.getTitle());
                ext.setKits_content(new GsonParse().toJson(answerInfo));
                // The body is fixed text. The question and answer travel only in the ext of type
                // 13.
                sendMessage("\u53d1\u9001\u4e86\u4e00\u4e2a\u9526\u56ca\u4e92\u52a8\uff0c\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\u67e5\u770b",
                        7, "", 0L, null, ext);
            }
        }
    }

    /**
     * For a burn message, only that message is passed, inside the intent, with the burn flag.
     * Otherwise, every message of commType 10 that is neither burn nor retracted is handed over
     * through ChatVideoListCache. The position is the tapped message's index within that filtered
     * list, or 0 if it is not in it. An empty adapter list opens nothing.
     */
    private void openVideoPreview(ChatMessage chatMessage) {
        if (!ChatMessageUtils.isBurnMessage(chatMessage)) {
            if (messageAdapter != null && ListUtils.isNotEmpty(messageAdapter.getMessages())) {
                int selectPosition = 0;
                ArrayList<ChatMessage> messages = new ArrayList<>();
                for (int i = 0; i < messageAdapter.getMessages().size(); i++) {
                    ChatMessage item = messageAdapter.getMessages().get(i);
                    int messageDeleted = 0;
                    if (item.getUserExt() != null) {
                        messageDeleted = item.getUserExt().retract;
                    }
                    if (item.getCommType() == 10 &&
                            !ChatMessageUtils.isBurnMessage(item) &&
                            messageDeleted == 0) {
                        messages.add(item);
                        // Both ids are null-mapped to "", so two null ids count as the same
                        // message.
                        if (StringUtils2.nullToEmpty(item.getMsgID()).equals(StringUtils2.nullToEmpty(chatMessage.getMsgID())))
                            selectPosition = messages.size() - 1;
                    }
                }
                ChatVideoListCache.getInstance().setMessages(messages);
                Intent intent = new Intent(this, ChatVideoScrollActivity.class);
                intent.putExtra("KEY_CHAT_MESSAGE_POSITION", selectPosition);
                intent.putExtra("KEY_USERID", getChatUserId());
                startActivity(intent);
            }
        } else {
            ArrayList<ChatMessage> messages = new ArrayList<>();
            messages.add(chatMessage);
            Intent intent = new Intent(this, ChatVideoScrollActivity.class);
            intent.putExtra("KEY_CHAT_MESSAGE_LIST", messages);
            intent.putExtra("KEY_CHAT_MESSAGE_BURN", true);
            intent.putExtra("KEY_USERID", getChatUserId());
            startActivity(intent);
        }
    }

    /**
     * Without a local file name, no upload starts. The object key is built under "message" from
     * the file name.
     */
    private void uploadLocalFile(ChatMessage message) {
        if (!StringUtils2.isEmpty(message.getLocalFileName())) {
            String fileName = message.getLocalFileName();
            String _filePath = AliOssHelper.getInstance().getObjectKey("message", fileName);
            AliOssHelper.getInstance().upload("type_chat", _filePath, fileName, new OssUploadListener(this, message));
        }
    }

    /**
     * The map must hold a non-null ChatMessage under "item". An ack of 0 is set to 1 once, both in
     * memory and in the DAO of the user id stored in preferences.
     */
    private void showBurnImage(Map map) {
        final ChatMessage chatMessage = (ChatMessage) map.get("item");
        if (chatMessage.getAck() == 0) {
            chatMessage.setAck(1);
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateAck(chatMessage.getMsgID(), 1);
            refreshChatAdapter(this.messageAdapter);
        }
        String url = ServerConfig.getImageUrl(chatMessage.getBody());
        animationView.setVisibility(View.VISIBLE);
        burnImageLayout.setVisibility(View.VISIBLE);
        NewChatActivity.imageShowing = true;
        // The shown message id is recorded under this class's name.
        this.chatDraftHelper.record(NewChatActivity.class.getName(), chatMessage.getMsgID());
        ImageLoader.getInstance().loadImage(url, avatarDisplayOptions, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                privateImageProgress.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(NewChatActivity.this, R.anim.wait_animation);
                privateImageProgress.startAnimation(animation);
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                privateImageProgress.setVisibility(View.GONE);
                privateImageProgress.clearAnimation();
                NewChatActivity.this.animationView.setImageResource(R.drawable.ms_common_def_header);
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                privateImageProgress.setVisibility(View.GONE);
                privateImageProgress.clearAnimation();
                NewChatActivity.this.animationView.setImageBitmap(loadedImage);
                // The countdown starts only after the image has loaded, and at most once per
                // message id. A failed or cancelled load therefore never starts the expiry.
                if (NewChatActivity.countdownThreads.get(chatMessage.getMsgID()) == null) {
                    Thread burnThread = new BurnCountdownThread(chatMessage.getMsgID());
                    burnThread.start();
                    NewChatActivity.countdownThreads.put(chatMessage.getMsgID(), burnThread);
                }
            }

            public void onLoadingCancelled(String imageUri, View view) {
                privateImageProgress.setVisibility(View.GONE);
                privateImageProgress.clearAnimation();
                NewChatActivity.this.animationView.setImageResource(R.drawable.ms_common_def_header);
            }
        });
        refreshMessageView();
        setOverlayAlpha(0.0F);
        getWindow().setFlags(8192, 8192);
    }
    /**
     * Counts down MAX_COUNTDOWN seconds for one burn-after-reading message, then marks it state 6,
     * broadcasts a refresh for its id and drops its own entry from countdownThreads.
     */
    public class BurnCountdownThread extends Thread{
        private String msgId = "";
        public int countdown = MAX_COUNTDOWN;

        public BurnCountdownThread(String msgId){
            this.msgId = msgId;
        }

        @Override
        public void run(){
            try {
                // One tick per second with a notifyCountdown call each time; with MAX_COUNTDOWN 10
                // that is ten sleeps of 1000 ms, about 10 seconds.
                while (countdown > 0){
                    Thread.sleep(1000L);
                    countdown--;
                    ActivityReporter.notifyCountdown();
                }

            }catch (InterruptedException e){
            }

            // This also runs after an interrupt, so interrupting the thread ends the countdown
            // early and still marks the message, rather than cancelling the burn.
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateMessageState(msgId, 6);

            //通知前端刷新
            Intent realmResultIntent = new Intent(BroadcastActions.ACTION_REFRESH_MESSAGE);
            realmResultIntent.putExtra("msgId", msgId);
            ActivityReporter.sendBroadcast(realmResultIntent);

            // Removed last, so the map keeps the entry until the database update and the broadcast
            // are done.
            countdownThreads.remove(msgId);
        }
    }

    /**
     * A zero origin reads the third visible child and any other value reads the first. A missing
     * child gives 0.
     */
    private int getListOffsetTop(int originOffset, int currentOffset) {
        int defaultTop = 0;
        View childAt;
        if (originOffset == 0) {
            childAt = this.messageListView.getChildAt(2);
        } else {
            childAt = this.messageListView.getChildAt(0);
        }
        return childAt != null ? childAt.getTop() : defaultTop;
    }

    /**
     * The view is created and added to svgaLayout only on the first call and fills it in both
     * dimensions. The show or hide is posted to the title bar view, so it runs on the UI thread
     * after the current pass.
     */
    private void showBoomLight(boolean isShow) {
        if (this.boomLightView == null) {
            this.boomLightView = new BoomLightView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            this.boomLightView.setLayoutParams(params);
            if (this.svgaLayout == null) {
                this.svgaLayout = (FrameLayout) findViewById(R.id.svgaLayout);
            }
            this.svgaLayout.addView(this.boomLightView);
        }
        this.titleBarAnimation.post(new BoomLightRunnable(this, isShow));
    }

    /**
     * Rewrites the tip status of every message in the adapter's list, but only in memory: it calls
     * no DAO and no adapter refresh. A message with a summon turns its tip to "0" once its
     * interval has passed and the summon's success type is not "1". Before that, a "0" tip with an
     * image is set back to "1". Example: interval "30" and a message sent 45 s ago gives 45000 ≥
     * 30000, so the status becomes "0". Messages without a summon only go from "0" to "1", and
     * only when created after lastPayMsgCreateTime. Any exception stops the walk, and messages
     * already rewritten keep their changes.
     */
    private void refreshSummonTips(long lastPayMsgCreateTime) {
        try {
            GsonParse jsonParse = new GsonParse();
            UserInfo.MessageTips messageTips;
            String content;
            if (this.messageAdapter != null) {
                Iterator chatMessageIterator = this.messageAdapter.getMessages().iterator();

                UserExt userExt;
                long createTime;
                while (true) {
                    ChatMessage _chatMessage;
                    do {
                        if (!chatMessageIterator.hasNext()) {
                            return;
                        }

                        _chatMessage = (ChatMessage) chatMessageIterator.next();
                        userExt = _chatMessage.getUserExt();
                    } while (userExt == null);

                    SummonMessage summonMessage = userExt.getSummon();
                    if (summonMessage != null) {
                        // If there's a summon tip
                        createTime = _chatMessage.getCreateTime();
                        long diff = System.currentTimeMillis() - createTime;
                        int interval = NumberUtils.toInt(summonMessage.getInterval());
                        // The interval is in seconds and is multiplied as a long. With an interval
                        // of 3000000 seconds, an int product of 3000000000 would overflow past
                        // Integer.MAX_VALUE. As a long it stays 3000000000 ms.
                        long totalMillis = (long) interval * 1000L;
                        if (diff >= totalMillis && !"1".equals(summonMessage.getSuccessType())) {
                            if (StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                messageTips = jsonParse.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                if (messageTips != null) {
                                    content = ChatTipsHelper.getInstance().buildTipsContent(messageTips, _chatMessage, this.userInfo);
                                    messageTips.setStatus("0");
                                    messageTips.setContent(content);
                                    userExt.setMsgTips(jsonParse.toJson(messageTips));
                                }
                            }
                        } else {
                            if (StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                messageTips = jsonParse.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                if (messageTips != null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())) {
                                    content = ChatTipsHelper.getInstance().buildTipsContent(messageTips, _chatMessage, this.userInfo);
                                    messageTips.setStatus("1");
                                    messageTips.setContent(content);
                                    userExt.setMsgTips(jsonParse.toJson(messageTips));
                                }
                            }
                        }
                    } else {
                        // If no summon tip
                        if (_chatMessage.getCreateTime() > lastPayMsgCreateTime && StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                            messageTips = jsonParse.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                            if (messageTips != null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())) {
                                content = ChatTipsHelper.getInstance().buildTipsContent(messageTips, _chatMessage, this.userInfo);
                                messageTips.setStatus("1");
                                messageTips.setContent(content);
                                userExt.setMsgTips(jsonParse.toJson(messageTips));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Does nothing if either view is missing. The preference "showvideotalk_" plus chatUserId, or
     * forceHide, forces GONE. animContainer is always shown exactly when the video talk view is hidden.
     */
    private void setVideoTalkVisible(int visible, boolean forceHide) {
        if (this.videoTalkView != null) {
            if (this.animContainer == null) {
                return;
            }

            if (AppConfig.getBoolean("showvideotalk_" + chatUserId, false) || forceHide) {
                visible = View.GONE;
            }

            if (visible == View.VISIBLE) {
                ArrayList<Object> imgList = new ArrayList<>();
                imgList.add(R.drawable.chat_video_icon);
                if (this.userInfo != null && !StringUtils2.isEmpty(this.userInfo.getAvatar())) {
                    imgList.add(this.userInfo.getAvatar());
                } else {
                    // An empty string keeps the image list at two entries when there is no avatar.
                    imgList.add("");
                }

                this.videoTalkView.setImageData(imgList);

            }
            this.videoTalkView.setVisibility(visible);

            if (visible == View.VISIBLE) {
                this.animContainer.setVisibility(View.GONE);
            } else {
                this.animContainer.setVisibility(View.VISIBLE);
            }

        }
    }


    public void onSystemTextReceived(String text) {
        sendSystemMessage3(text, 0L);
        updateFriendlyText();
    }

    /**
     * The list is read on the io scheduler and passed to loadHistoryMessages on the main thread.
     * Only one value is emitted.
     */
    private void loadHistoryAsync(final boolean z) {
        // the recent message list is read off the main thread and handed back on it
        Observable.create(new ObservableOnSubscribe<List<RecentMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecentMessage>> emitter) throws Exception {
                List<RecentMessage> recentMessages = RecentMsgManager.getInstance().getRecentMessages(true);
                emitter.onNext(recentMessages);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecentMessage>>() {
                    @Override
                    public void accept(List<RecentMessage> list) throws Exception {
                        handleUnreadMessages(new ArrayList<>(list), z);
                    }
                });
    }

    /**
     * Messages the config filter rejects are dropped without a refresh. Others are appended at the
     * end of the adapter list.
     */
    public void appendMessage(ChatMessage message) {
        if (!ConfigManager.getInstance().shouldFilter(message)) {
            messageAdapter.getMessages().add(message);
            this.refreshChatAdapter(this.messageAdapter);
            this.scrollListToTail(false);
        }
    }

    /**
     * showEmoji matters only when no behavior is saved for chatUserId. In that case the input
     * panel is shown if auto-scroll is on and the emoji panel is not requested.
     */
    private void restoreDraft(final boolean showSoftInput, final boolean showEmoji) {
        UserBehavior userBehavior = (new UserBehaviorDao(DatabaseManager.getInstance().getDatabase(currentUserId), this)).getBehavior(chatUserId);
        if (userBehavior == null) {
            if (this.isAutoScroll) {
                if (!showEmoji) {
                    this.showInputPanel(false);
                }
            }

        } else {
            if (!TextUtils.isEmpty(userBehavior.getDraft()) || userBehavior.getIsReply() == 1) {
                if (userBehavior.getIsReply() == 1) {
                    this.isReply = true;
                    this.replyType = userBehavior.getReplyType();
                    this.chatReplyView.setReplyName(StringUtils2.nullToEmpty(userBehavior.getReplyName()));
                    this.chatReplyView.setReplyContent(StringUtils2.nullToEmpty(userBehavior.getReplyContent()));
                    this.showReplyView();
                }

                if (!TextUtils.isEmpty(userBehavior.getDraft())) {
                    this.inputEditText.setText(SpannableUtils.toSpannable(this, userBehavior.getDraft()));
                    // Puts the cursor after the restored draft.
                    this.inputEditText.setSelection(this.inputEditText.getText().length());
                }

                if (this.autoHeightLayout != null && !this.autoHeightLayout.isSoftInputShown() && 1 == userBehavior.getInputWay()) {
                    // The keyboard opens 300 ms later, and only when the saved input way is 1 and
                    // it is not already shown.
                    this.inputEditText.postDelayed(new Runnable() {
                        public void run() {
                            KeyboardUtil.showSoftInput(NewChatActivity.this, inputEditText);
                        }
                    }, 300L);
                }
            }

            // Input way 0 restores layout mode 1. Any other value shows the input panel.
            if (showSoftInput) {
                if (userBehavior.getInputWay() == 0) {
                    this.restoreInputLayout(1);
                } else {
                    this.showInputPanel(false);
                }
            }

        }
    }

    private void setHeaderVisible(boolean visible) {
        if (this.headerImageView != null) {
            this.headerImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * "position" must be an Integer index into the adapter list. Cards are requested only for chat
     * box messages that are not self-sent or already have a server id, and only while their card
     * list is empty. This prevents a refetch once cards are present.
     */
    private void onChatBoxClick(Map<String, Object> params) {
        Object position = params.get("position");
        if (position instanceof Integer) {
            ChatMessage currentMessage = this.messageAdapter.getMessages().get((Integer) position);
            if (ChatMessageUtils.isChatBoxMessage(currentMessage)) {
                if (!ChatMessageUtils.isSelfSent(currentMessage) || !StringUtils2.isEmpty(currentMessage.getServerId())) {
                    if (!ListUtils.isNotEmpty(currentMessage.getUserExt().getChatBox().getCard_list())) {
                        this.chatPresenter.requestChatBoxCards(currentMessage.getUserExt().getChatBox().getBox_info().getId(), currentMessage.getMsgID());
                    }
                }
            }
        }
    }

    public void copyToClipboard(String value) {
        DensityUtils.copyToClipboard(this, value);
    }

    /**
     * index must be within ChangeVoicePopWindow.voiceIcons.
     */
    private int getVoiceResId(int index) {
        return ChangeVoicePopWindow.voiceIcons.get(index).intValue();
    }

    private void sendSystemMessage2(String msg, long createTime) {
        sendMessage("", 2, msg, createTime, null, null);
    }
    public static final int REQUEST_CODE_2 = 2;
    /**
     * Static with giftClickLock, so the debounce is shared across all chat screens.
     */
    public static long lastGiftClickTime = 0L;
    public static Object giftClickLock = new Object();
    /**
     * Static, so the current chat id is shared by every instance and read by the info card code.
     */
    public static String currentChatId = "";

    /******************* 好友值 *********************/
    private TextView tvTitleFriendly;
    private TextView tvTitleFriendlyExt;
    private boolean isRequestingPrivateChat;

    @Override
    public void onChatEvent(int eventType, Map map) {
        switch (eventType) {
            case 1:
                onMessageItemClick(map);
                break;
            case 2:
                handleFlowerMessage(map);
                break;
            case 3:
                handleStateCode(38);
                break;
            case 6:
                if (map.get("chatMessage") instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
                    if (ChatMessageUtils.isImageMessage(chatMessage)) {
                        chatPresenter.resendImageMessage(currentChatId, chatMessage);
                    } else {
                        resendMessage(chatMessage);
                    }
                }
                break;
            case 8:
                int position = (int) map.get("position");
                // position indexes the adapter's message list directly and must be within its
                // bounds.
                handleMessageDelete(chatAdapter.getMessages().get(position));
                break;
            case 7:
                // 防止重复点击
                synchronized (giftClickLock) {
                    // The check and the update share one static lock and timestamp, so the 1500 ms
                    // window spans every instance of this screen. A click within 1500 ms of the
                    // last accepted one is only logged and does not move the window forward. For
                    // example, clicks at 0, 1000 and 1600 ms accept the first and the third.
                    if (System.currentTimeMillis() - lastGiftClickTime > 1500L) {
                        lastGiftClickTime = System.currentTimeMillis();
                    } else {
                        AppLogs.log("zhaopei", "阻止重复送花动画一次：");
                    }
                }
                break;
            case 9:
                showBurnImage(map);
                break;
            case 12:
                ChatMessage chatMessage = (ChatMessage) map.get("item");
                int answerIndex = (int) map.get("answer");
                QuestionMessageEntity questionMessageEntity = new ChatMessageParser().parseQuestionMessage(chatMessage.getBody());
                // The question text is rewritten as "问：question\n答：answer". The "\\n" puts a
                // backslash-n pair into the JSON body, which decodes to a newline. Every
                // occurrence of "answer" in the body becomes "null".
                String newChatMessage = chatMessage.getBody().replace(questionMessageEntity.getQuestion().getQcontent(), "问："
                        + questionMessageEntity.getQuestion().getQcontent() + "\\n" + "答：" + questionMessageEntity.getAnswer().get(answerIndex).getAcontent()).replace("answer", "null");
                runPairTask(questionMessageEntity.getQaid(), questionMessageEntity.getAnswer().get(answerIndex).getAid());
                // The qaid is marked answered in memory and then persisted to AppConfig as JSON
                // after sending.
                UserConstants.questionAsAnswer.put(questionMessageEntity.getQaid(), true);
                MessageExt userExt = null;
                // The outgoing message keeps ext type 4 only when the source message had it.
                if (chatMessage.getUserExt() != null && "4".equals(chatMessage.getUserExt().getType())) {
                    userExt = new MessageExt();
                    userExt.setType(4);
                }
                sendMessage(newChatMessage, 11, "", 0L, null, userExt);
                AppConfig.putString("questionAnswer", new Gson().toJson(UserConstants.questionAsAnswer));
                break;
            case 13:
                ChatMessage msg = (ChatMessage) map.get("chatMessage");
                if (msg != null) {
                    // Only commType 7 messages are reloaded into the input box. Their reply target
                    // is restored when the user ext carries one.
                    if (msg.getCommType() == 7) {
                        if (msg.getUserExt() != null && msg.getUserExt().getReply() != null) {
                            UserExt.Reply reply = msg.getUserExt().getReply();
                            callPending = true;
                            replyType = ObdaRioMessageType.getCommonType(reply.getBeReplyType());
                            chatReplyView.setReplyName(reply.getBeReplyName());
                            chatReplyView.setReplyContent(reply.getBeReplyContent());
                            showReplyView();
                        }
                        inputEditText.setText(StringUtil.nullToEmpty(msg.getBody()));
                        // The cursor moves to the end of the restored text.
                        inputEditText.setSelection(inputEditText.getText().length());
                        inputEditText.requestFocus();
                        // The input panel and keyboard are opened only when the keyboard is not
                        // already shown.
                        if (!autoHeightLayout.isKeyboardShown()) {
                            if (bottomPanelView.getVisibility() != View.VISIBLE) {
                                showInputPanel(false);
                            }
                            //显示键盘
                            KeyboardUtil.showSoftInput(this, inputEditText);
                            if (speakButton.getVisibility() == View.VISIBLE) {
                                switchToVoiceMode();
                            }
                        }
                    }
                }
                break;
            case 14:
                handleRedPacketMessage(map);
                break;
            case 15:
                handleRedPacketMessage(map);
                break;
            case 16:
                openGiftShop();
                break;
            case 17:
                handleActionOne(map);
                break;
            case 18:
                handleActionTwo(map);
                break;
            case 19:
                handleGameInvite(map);
                break;
            case 20:
                handleSelectAction(map);
                break;
            case 21:
                openLocationDetail(map);
                break;
            case 22:
                sendChatBoxFromPosition(map);
                break;
            case 23:
                onChatBoxClick(map);
                break;
            case 24:
                handleChatAction(map);
                break;
            case 25:
                sendKitsAnswer(map);
                break;
            case 26:
                handleMapAction(map);
                break;
            case 28:
                if (map.containsKey("view")) {
                    showOnlinePopup((View) map.get("view"), false);
                }
                break;
            case 29:
                dismissMoreMenu();
                break;
            case 30:
                if (map != null && map.containsKey("summon_content")) {
                    sendMessage((String) map.get("summon_content"), 7, "", 0L, null, null);
                }
                break;
            case 31:
                if (map != null && map.containsKey("summon_again")) {
                    // The userid is appended to the deep link only when the chat partner is known.
                    DeepLinkHandler.handleUrl(userInfo != null ?
                            "obdario://summon_online?scene=chat_menu&is_check=1&userid=" + userInfo.getUserid()
                            : "obdario://summon_online?scene=chat_menu&is_check=1", this);
                }
                break;
            case 32:
                if (map != null && map.containsKey("marriage_content")) {
                    sendMessage((String) map.get("marriage_content"), 7, "", 0L, null, null);
                }
                break;
            case 33:
                if (map != null) {
                    Object o = map.get("item");
                    if (o instanceof ChatMessage) {
                        handleSoundTranslateLongClick((ChatMessage) o);
                    }
                }
                break;
            case 35:
                Object o = map.get("data");
                if (o instanceof ChatMessage) {
                    handleVideoMessage((ChatMessage) o);
                }
                break;
            default:
                break;
        }
    }

    public void onEventCode(int userMessageOnlineSwitch) {
        // The config is forwarded on the event bus only when the switch equals 1.
        if (1 == userMessageOnlineSwitch) {
            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044",
                    ConfigManager.getInstance().getConfig()));
        }
    }

    private void checkGiftExpire(final long currentTimeMillis) {
        if (userInfo == null || StringUtil.isEmpty(userInfo.getUserid())) {
            return;
        }
        final String chatUserId = userInfo.getUserid();
        // The cutoff is now minus gift_expire seconds. For example, now = 1,000,000 ms and
        // gift_expire "600" give 1,000,000 - 600,000 = 400,000 ms. chatUserId is read before the
        // work moves to the io thread, so the delete uses the id seen at call time.
        final long expireTime = currentTimeMillis - StringUtils2.parseLong(this.userInfo.getGift_expire()) * 1000L;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        emitter.onNext(chatDao.clearExpiredGift(chatUserId, expireTime, userInfo));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // The list and summon tips are refreshed on the main thread, and only when
                        // the DAO reports that something was cleared.
                        if (result) {
                            refreshSummonTips(expireTime);
                            refreshChatAdapter(chatAdapter);
                        }
                    }
                });
    }

    public void setInCall(boolean inCall) {
        isInCall = inCall;
    }

    private void updateFriendlyDisplay(String content_pic, String name) {
        // Two layouts. Without a heart box, the friendly value goes in the header view and
        // tvTitleFriendly is hidden. Otherwise the header is hidden and tvTitleFriendly shows it.
        if (isNoHeartBox()) {
            tvTitleFriendly.setVisibility(View.GONE);
            // An empty name hides the header and returns before any text is set.
            if (StringUtil.isEmpty(name)) {
                headerView.setVisibility(View.GONE);
                return;
            } else {
                if (getCpInfo() == null) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
            }
            if (StringUtils2.isEmpty(name)) {
                tvTitleFriendlyExt.setText("");
            } else {
                tvTitleFriendlyExt.setText(name + ":");
            }
            tvTitleFriendlyNew.setText(ResourceUtils.getString(R.string.chating_friendly_text2, new Object[]{content_pic}));

            // Above 100 and below 1000 uses friendly_color_100, and above 1000 uses redTxt. The
            // span covers the whole text.
            if (StringUtils2.parseDouble(content_pic) > 100 && StringUtils2.parseDouble(content_pic) < 1000) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tvTitleFriendlyNew.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(resolveColor(getResources().getColor(R.color.friendly_color_100)));
                builder.setSpan(redSpan, 0, tvTitleFriendlyNew.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleFriendlyNew.setText(builder);
            } else if (StringUtils2.parseDouble(content_pic) > 1000) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tvTitleFriendlyNew.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(resolveColor(getResources().getColor(R.color.redTxt)));
                builder.setSpan(redSpan, 0, tvTitleFriendlyNew.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleFriendlyNew.setText(builder);
            } else {
                tvTitleFriendlyNew.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            headerView.setVisibility(View.GONE);
            if (getCpInfo() == null) {
                tvTitleFriendly.setVisibility(View.VISIBLE);
            } else {
                tvTitleFriendly.setVisibility(View.GONE);
            }
            if (StringUtils2.isEmpty(name)) {
                tvTitleFriendly.setText(ResourceUtils.getString(R.string.chating_friendly_text2, new Object[]{userInfo.getFriendly()}));
            } else {
                tvTitleFriendly.setText(name + ResourceUtils.getString(R.string.chating_friendly_text, new Object[]{userInfo.getFriendly()}));
            }
            // getFriendly() must hold a parseable number here, because Double.parseDouble throws
            // on null or non-numeric text.
            if (Double.parseDouble(userInfo.getFriendly()) > 100 && Double.parseDouble(userInfo.getFriendly()) < 1000) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tvTitleFriendly.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(resolveColor(getResources().getColor(R.color.friendly_color_100)));
                // The span starts at offset 4, so the first four characters keep the default
                // color.
                builder.setSpan(redSpan, 4, tvTitleFriendly.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleFriendly.setText(builder);
            } else if (Double.parseDouble(userInfo.getFriendly()) > 1000) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tvTitleFriendly.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(resolveColor(getResources().getColor(R.color.redTxt)));
                builder.setSpan(redSpan, 4, tvTitleFriendly.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitleFriendly.setText(builder);
            } else {
                tvTitleFriendly.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private void handleQuickMessage(MatchQuickMessageBean item) {
        // An empty value is ignored. Type 1 only fills the input box, and any other type sends the
        // text at once.
        if (StringUtil.isEmpty(item.value)) return;
        if (item.type == 1){
            inputEditText.setText(item.value);
        }else {
            sendTextAndClearInput(item.value);
        }
    }

    /**
     * 播放动画队列
     * @param needCallback
     */
    void playPendingAnimation(boolean needCallback) {
        // With an empty queue there is nothing to play. The message list is refreshed only when
        // the caller asked for a callback.
        if (ListUtils.isEmpty(animationQueue)) {
            if (needCallback) {
                refreshMessages(true);
            }
            return;
        }
        // Only the head of the queue is examined. An unknown tag plays nothing and makes no
        // callback.
        switch (animationQueue.get(0)) {
            case "guard_animation":
                showGuardSucceedDialog(needCallback);
                break;
            case "flower_animation":
                showCrystalFlower(needCallback);
                break;
            case "cupid_animation":
                showFlowerAnimation(needCallback);
                break;
            case "boom_light_animation":
                showBoomLight(needCallback);
                break;
        }
    }

    @Override
    public void onNetError(ErrorItem errorItem) {
        // The invite flag is cleared before the error is handled, so a later invite is not blocked
        // by a failed one.
        gameInviteSent = false;
        handleErrorAction(errorItem);
    }

    @Override
    public void onChatResult(int eventType, Map<String, Object> dataMap) {
        if (EVENT_INFO_CARD == eventType) {
            ChatMessage chatMessage = (ChatMessage) dataMap.get("chatMessage");
            if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getBody())) {
                try {
                    JSONObject json = JsonUtils.toJsonObject(chatMessage.getBody(), false);
                    // A card is stored only when its body carries "dateline" and is not already
                    // present, so repeated events do not duplicate it. An unparseable body is
                    // silently dropped.
                    if (json.has("dateline") && !isMessageExists(json)) {
                        chatDao.insertMessage(chatMessage);
                        chatAdapter.getMessages().add(chatMessage);
                        refreshChatAdapter(chatAdapter);
                        scrollListToTail(false);
                    }
                } catch (JSONException e) {
                }
            }
        } else if (EVENT_GIFT_SHARE == eventType) {
            GiftMessageShareInfo giftMessageShareInfo = (GiftMessageShareInfo) dataMap.get("giftMessageShareInfo");
            if (giftMessageShareInfo != null) {
                Intent shareIntent = new Intent(this, BlogShareView.class);
                shareIntent.putExtra("giftMessageShareInfo", giftMessageShareInfo);
                startActivity(shareIntent);
            }
        } else if (1888 == eventType) {
            Bitmap bitmap = (Bitmap) dataMap.get("bitmap");
            if (bitmap != null) {
                avatarImage.setImageBitmap(bitmap);
            }
        } else if (1999 == eventType) {
            Object getNewMsgData = dataMap.get("accostInfo");
            if (getNewMsgData instanceof AccostInfo) {
                accostInfo = (AccostInfo) getNewMsgData;
            }
        } else if (18 == eventType) {
            // errno -1 means the call request failed on the network. errno 0 proceeds, and any
            // other value shows the server-supplied dialog button.
            int errno = (int) dataMap.get("errno");
            if (errno == -1) {
                Toast.makeText(this, "呼叫失败，请检查网络", Toast.LENGTH_SHORT).show();
            } else if (errno == 0) {
                int voipSwitch = (int) dataMap.get("voip_switch");
                // A voip_switch of -1 leaves the stored value unchanged.
                if (voipSwitch != -1 && userInfo != null) {
                    userInfo.setVoip_switch(voipSwitch);
                }
                // cpTaskType 0 starts a voice call directly, and 1 goes through the camera and
                // audio permission request first.
                if (cpTaskType == 0) {
                    startVoiceCall();
                } else if (cpTaskType == 1) {
                    requestCameraAndAudioPermission();
                }
            } else {
                DialogButton button = (DialogButton) dataMap.get("dialogButton");
                ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                buttonDialogHelper.showButton(this, 5, "", button);
            }
        } else if (1 == eventType) {
            String result = (String) dataMap.get("result");
            try {
                if (!StringUtils2.isEmpty(result)) {
                    JSONObject jsonObject = OperateJson.ReadJsonString(result, false);
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (0 == errno) {
                            CommonDialogUtils.showToast(NewChatActivity.this, "举报成功", Toast.LENGTH_SHORT);

                        } else if (103 == errno) {
                            if (jsonObject.has("content")) {
                                String content = jsonObject.getString("content");
                                CommonDialogUtils.showToast(this, content, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (10 == eventType) {
            // The in-flight flag is cleared before the result is checked, so a new private chat
            // request is possible whatever the outcome.
            isRequestingPrivateChat = false;
            String res = (String) dataMap.get("result");
            ParserBase voiceRequestEntity = new ChatMessageParser().parseQuestionMessage(res);
            if (voiceRequestEntity.getErrno() == 0) {
                sendMessage(res, 11, "", 0L, null, null);
            } else if (voiceRequestEntity.getErrno() == 619) {
                if (CommonUtils.isShowCommonDialog()) {
                    Intent intent = new Intent(this, CommonDialogActivity.class);
                    // The dialog is started from the application context, which Android only
                    // allows with FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationBase.instance.startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("from", "newChat");
                    intent.putExtra("title", "金币余额不足");
                    intent.putExtra("content", "无法发起私密话，请充值金币");
                    intent.putExtra("ok_text", "去充值");
                    intent.putExtra("cancel_text", "取消");
                    startActivity(intent);
                }

            } else {
                ToastManager.getInstance(this).show(this, voiceRequestEntity.getContent());
            }
        } else if (16 == eventType) {
            String resultStr = (String) dataMap.get("resultStr");
            if (!StringUtils2.isEmpty(resultStr)) {
                JSONObject json = JsonUtils.toJsonObject(resultStr, false);
                if (json.has("errno")) {
                    try {
                        // Only errno 0 with a "data" object sends a game message. Any parse or
                        // send exception is swallowed.
                        if (json.getInt("errno") == 0) {
                            if (json.has("data")) {
                                JSONObject dataJson = json.getJSONObject("data");

                                CallButton callButton = new Gson().fromJson(dataJson.toString(), CallButton.class);
                                showCallTypeDialog(callButton);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 插入信息卡片
     */
    private void insertInfoCard(LinkedList<ChatMessage> transcriptMessageList, int firstvisibleposition, boolean isFirst, int height) {
        // No card is added when the screen was opened from search, or when the after-config flag
        // is not exactly "1".
        if (isFromSearch) {
            return;
        }
        //是否显示信息卡片
        if (!"1".equals(ApplicationBase.getAfterBean().getShow_chat_info_card())) {
            return;
        }
        // First load. Without a push entry, no card is inserted at all. From chat history, every
        // info card already in the adapter list is stripped, and the adapter is refreshed only if
        // one was removed.
        if (isFirst) {
            if (!isEnterFromPush) {
                if (isChatHistoryEnter()) {
                    if (ListUtils.isEmpty(transcriptMessageList)) return;
                    boolean isRemove = false;
                    if (ListUtils.isNotEmpty(chatAdapter.getMessages())) {
                        Iterator<ChatMessage> iterator = chatAdapter.getMessages().iterator();
                        while (iterator.hasNext()) {
                            ChatMessage chatMessage = iterator.next();
                            if (ChatMessageUtils.isInfoCardMessage(chatMessage)) {
                                iterator.remove();
                                isRemove = true;
                            }
                        }
                    }
                    if (isRemove) {
                        refreshChatAdapter(chatAdapter);
                    }
                }
                return;
            }
            if (ListUtils.isNotEmpty(chatAdapter.getMessages())) {
                ChatMessage chatMessage = chatAdapter.getMessages().get(0);
                // A head card with no bean, an empty user id, or the current chat id is kept and
                // nothing is inserted. A card for another user is deleted through the presenter
                // and then replaced.
                if (ChatMessageUtils.isInfoCardMessage(chatMessage)) {
                    if (chatMessage.getUserExt().getInfoCardBean() == null
                            || !StringUtil.isNotEmpty(chatMessage.getUserExt().getInfoCardBean().getUserId())
                            || chatMessage.getUserExt().getInfoCardBean().getUserId().equals(currentChatId)) {
                        return;
                    }
                    // 卡片属于其他用户，先移除
                    if (chatPresenter != null) {
                        chatPresenter.deleteInfoCard();
                    }
                }
            }
            long currentTime = System.currentTimeMillis();
            // The card is timestamped with the first transcript message, or with the current time
            // when the list is empty, so it sorts at the top.
            if (transcriptMessageList.size() > 0) {
                currentTime = transcriptMessageList.get(0).getCreateTime();
            }
            ChatMessage infoChatMessage = ChatMessageManager.getInstance().buildInfoCardMessage(currentChatId, currentTime);
            if (infoChatMessage != null) {
                // The card is inserted at index 0 of the caller's list, so the caller must pass a
                // mutable list. A null result from the builder inserts nothing.
                transcriptMessageList.add(0, infoChatMessage);
            }
        } else {
            // Later loads add a card only when the first visible position is below
            // maxRecordSeconds or height is positive. A null list skips the whole step.
            if (transcriptMessageList != null && (firstvisibleposition < maxRecordSeconds
                    || height > 0)) {
                if (ListUtils.isNotEmpty(chatAdapter.getMessages())) {
                    ChatMessage chatMessage = chatAdapter.getMessages().get(0);
                    if (ChatMessageUtils.isInfoCardMessage(chatMessage)) {
                        if (chatMessage.getUserExt().getInfoCardBean() == null
                                || !StringUtil.isNotEmpty(chatMessage.getUserExt().getInfoCardBean().getUserId())
                                || chatMessage.getUserExt().getInfoCardBean().getUserId().equals(currentChatId)) {
                            return;
                        }
                        if (chatPresenter != null) {
                            chatPresenter.deleteInfoCard();
                        }
                    }
                }
                long currentTime = System.currentTimeMillis();
                if (transcriptMessageList.size() > 0) {
                    currentTime = transcriptMessageList.get(0).getCreateTime();
                }
                ChatMessage infoChatMessage = ChatMessageManager.getInstance().buildInfoCardMessage(currentChatId, currentTime);
                if (infoChatMessage != null) {
                    transcriptMessageList.add(0, infoChatMessage);
                }
            }
        }
    }

    /**
     * Event type for inserting an info card message, handled in onChatResult.
     */
    public static final int EVENT_INFO_CARD = 19999;


    public static int itemHeight;
    private boolean guardUserPending;

    private void runPairTask(String userId, String targetId) {
        new GameInfoListTask(this).start(new String[]{userId, targetId});
    }

    private void dispatchGameInvite(GameInfoEntity.GameInfo gameInfo) {
        String status = gameInfo.getInvite_status();
        if (StringUtil.isEmpty(status)) {
            return;
        }
        switch (status) {
            case "2":
                replyGameInviteReject(gameInfo);
                break;
            case "3":
                replyGameInviteExpired(gameInfo);
                break;
            case "4":
                replyGameInviteAccept(gameInfo);
                break;
        }
    }


    private void handleChatAction(Map<String, Object> map) {
        switch ((int) map.get("type")) {
            case 0:
                Object obj = map.get("position");
                if (obj != null && obj instanceof Integer) {
                    int position = (int) obj;
                    ChatMessage msg = messageAdapter.getMessages().get(position);
                    chatPresenter.requestMessageDetail(msg.getMsgID(), currentChatId);
                }
                break;
            case 1:
                String tag = (String) map.get("classify");
                chatPresenter.requestTagClassify(currentChatId, tag);
                break;
            case 2:
                if (userInfo != null) {
                    UserPhotos photo = (UserPhotos) map.get("userPhotos");
                    int position = (int) map.get("photo_position");
                    PhotoPreviewHelper.preview(photo, position, userInfo.getNickname(), 2);
                }
                break;
            case 3:
                ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", currentChatId).navigation();
                break;
            case 4:
                DeepLinkHandler.handle((String) map.get("tag_url"), this);
                break;
        }
    }

    @Override
    public void onBaseResult(BaseBean baseBean) {

        guardUserPending = false;
        if (this.guardianDialog != null && this.guardianDialog.isShowing()) {
            this.guardianDialog.dismiss();
        }
    }

    private void sendGameMessage(GameH5ResultData resultData) {
        String visibility = "6";
        sendTextMessage(resultData.getMsg_id(), visibility, false);

    }


    private void removeLastGiftMessage(LinkedList<ChatMessage> chatMessageList) {
        boolean removeLastGiftNotice = false;
        ChatMessage chatMessage = null;
        for (int i = chatMessageList.size() - 1; i >= 0 ; i--) {
            chatMessage = chatMessageList.get(i);
            if (chatMessage.getCommType() == 20) {
                removeLastGiftNotice = true;
                for (int j = i + 1; j < chatMessageList.size(); j++) {
                    if (chatMessageList.get(j).getCommType() != 8) {
                        removeLastGiftNotice = false;
                        break;
                    }
                }
                chatMessageList.remove(chatMessage);
                break;
            }
        }
        final ChatMessage finalChatMessage = chatMessage;
        if (removeLastGiftNotice){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleEnteringMessage(finalChatMessage);
                }
            });
        }
    }


    public void sendUiMessage(int key,Object value) {
        Message msg = new Message();
        msg.what = key;
        msg.obj = value;
        uiHandler.sendMessage(msg);
    }


    private void startCpTask(int taskType,String relationId) {
        cpTaskType = taskType;
        new CpTask(this).execute(new String[]{ApplicationBase.getUserInfo().getUserid(), currentChatId, relationId});

    }

    private void handleGameInvite(Map<String, Object> map) {
        if (isH5GameActive()) {
            ToastUtil.show("还有未失效的游戏邀请，快和TA一起玩吧~");
            return;
        }
        ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
        if (null == chatMessage) {
            return;
        }
        if (null == chatMessage.getUserExt()) {
            return;
        }
        if (null == chatMessage.getUserExt().getH5Game()) {
            return;
        }
        GameEntity.Game game = chatMessage.getUserExt().getH5Game();
        if (gameInviteSent) {
            return;
        }

        this.gameInviteSent = true;
        chatPresenter.requestGameStatus(currentChatId, game.getGametype(), "check");

    }



    public String formatDuration(long duration) {
        if (duration < 10)
            return "0:0" + duration;
        if (duration < 60)
            return "0:" + duration;
        return "1:00";
    }


    private void sendUnsupportedGameTip(GameEntity.Game game) {

        MessageExt userExt = new MessageExt();
        userExt.setH5Game(game);

        sendMessage("此条消息仅支持高版本查看，请升级版本", 7, "", 0L,
                null, userExt);
    }

    /**
     * 动画显示 Friendly 变化
     */
    public void showFriendlyChange(final float data) {
        if (this.userInfo == null) {
            this.friendlyText.setVisibility(View.GONE);
            return;
        }
        if (!StringUtils2.isEmpty(getFriendlyText())
                && (isRedHeartIconEnabled() || isNoHeartBox())) {
            this.friendlyText.setVisibility(View.VISIBLE);
        } else {
            this.friendlyText.setVisibility(View.GONE);
            return;
        }
        DecimalFormat df = new DecimalFormat(".0");
        String increase = df.format(data);
        this.friendlyChangeText.setText("+" + increase);

        if (getCpInfo() == null) {
            this.friendlyChangeText.setVisibility(View.VISIBLE);
        } else {
            this.friendlyChangeText.setVisibility(View.GONE);
        }

        if (this.userInfo != null && !StringUtils2.isEmpty(this.userInfo.getFriendly())
                && Double.parseDouble(this.userInfo.getFriendly()) > 100.0
                && Double.parseDouble(this.userInfo.getFriendly()) < 1000.0) {
            this.friendlyChangeText.setTextColor(getResources().getColor(
                    R.color.friendly_color_100));
        } else if (this.userInfo != null
                && !StringUtils2.isEmpty(this.userInfo.getFriendly())
                && Double.parseDouble(this.userInfo.getFriendly()) > 1000.0) {
            this.friendlyChangeText.setTextColor(getResources().getColor(
                    R.color.redTxt));
        } else {
            this.friendlyChangeText.setTextColor(getResources().getColor(
                    R.color.white));
        }
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.my_scale_action);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                friendlyChangeText.setVisibility(View.GONE);
                float f = StringUtils2.toFloat(userInfo.getFriendly()) + data;
                BigDecimal bigDecimal = new BigDecimal(f);
                float retinfo = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP)
                        .floatValue();
                userInfo.setFriendly(String.valueOf(retinfo));
                if (!StringUtils2.isEmpty(userInfo.getFriendly())) {
                    friendlyText.setText(ResourceUtil.getFormatString(R.string.chating_friendly_text2,
                            new Object[]{userInfo.getFriendly()}));
                    if (Double.parseDouble(userInfo.getFriendly()) > 100.0 && Double.parseDouble(userInfo.getFriendly()) < 1000.0) {
                        friendlyText.setTextColor(getResources().getColor(R.color.friendly_color_100));
                        friendlyText.setText(friendlyText.getText().toString());
                    } else if (Double.parseDouble(userInfo.getFriendly()) > 1000.0) {
                        friendlyText.setTextColor(getResources().getColor(R.color.redTxt));
                        friendlyText.setText(friendlyText.getText().toString());
                    } else {
                        friendlyText.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.friendlyChangeText.startAnimation(animation);
    }


    /**
     * 展示打招呼实体
     */
    public void showAccostTips(final AccostInfo info) {
        if (info != null) {
            if (!AppConfig.getBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), false)) {
                final ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
                tipsDialog.setOutsideCancelable(false);
                tipsDialog.setIconRes(R.drawable.video_prompt);
                tipsDialog.setContent(info == null ? "" : info.getDialog().getContent());
                tipsDialog.setTipsListener(new ChatTipsFragmentDialog.TipsListener() {
                    @Override
                    public void onConfirm(String msg) {
                        tipsDialog.dismiss();

                        AppConfig.putBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), true);
                        NewChatActivity.this.sendAccostGift(info);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                tipsDialog.show(fragmentManager.beginTransaction(), "ChatTipsFragmentDialog");
            } else {
                sendAccostGift(info);
            }
        }
    }

    /**
     * 播放 CP 升级动画
     */
    private void showCpLevelUpgrade(boolean fromPush) {
        final String flag = PreferenceHelper.getInstance().getString("cp_KEY_CP_LEVEL_UPGRADE_" + UserManager.getInstance().getUserId() + "_" + getTargetUserId(), "");
        if (fromPush && cpLevelShown) {
            return;
        }
        if (StringUtil.isNotEmpty(flag)) {
            int level = StringUtils2.toInt(flag);
            if (level > 1) {
                cpLevelIcon.setVisibility(View.INVISIBLE);
                RensaVioSVGAImageView svgaView = new RensaVioSVGAImageView(this);
                svgaView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                svgaView.setInterceptDetachedFromWindow(false);
                svgaView.setClearsAfterStop(false);
                svgaView.setLoops(1);
                cpLevelContainer.setVisibility(View.VISIBLE);
                if (cpLevelContainer.getChildCount() > 0) {
                    cpLevelContainer.removeAllViews();
                }
                cpLevelContainer.addView(svgaView);
                SvgaResourceManager svgaResourceManager = SvgaResourceManager.getInstance();
                svgaResourceManager.playSvga(this, "cp_level_" + level, svgaView, null);
                PreferenceHelper.getInstance().putString("cp_KEY_CP_LEVEL_UPGRADE_" + UserManager.getInstance().getUserId() + "_" + getTargetUserId(), "");
                cpLevelShown = true;
            }
        }

    }



    private void handleSelectAction(Map<String, Object> map) {
        notifyH5GameResult(map,"3");
    }



    public void setHintVisible(boolean visible) {
        if (visible) {
            if (this.speakButton.getVisibility() == View.VISIBLE) {
                this.quickMessageIcon.setVisibility(View.GONE);
            } else {
                this.quickMessageIcon.setVisibility(View.VISIBLE);
            }
        } else {
            this.quickMessageIcon.setVisibility(View.GONE);
        }
    }

    void setOverlayAlpha(float alpha) {
        if (this.chatInfoCardLayout != null) {
            this.chatInfoCardLayout.setAlpha(alpha);
        }
    }


    private FaceUtil.FaceDrawer getFaceConfig(FaceUtil.FaceType type) {
        if (this.faceConfig == null) {
            this.faceConfig = new FaceUtil.FaceDrawer(false, true);
        }
        this.faceConfig.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            this.faceConfig.setFaceSize(DensityUtils.dp2px(this, 10F), DensityUtils.dp2px(this, 10F));
        }
        return this.faceConfig;
    }


    public void updateMessageFailed(String msgIdstr, String urlStr) {
        ChatMessage chatmsg = messageAdapter.findMessageById(msgIdstr);
        if (chatmsg != null) {
            chatmsg.setState(5);
            chatmsg.setLocalFileName(urlStr);
        }
        ChatMessageDao messageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue("userid"));

        messageDao.updateMessageState(msgIdstr, 5, urlStr);
    }

    public static int getNavigationBarHeight2(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }


    /**
     * 判断是否打招呼的对象
     */
    public boolean isAccostReceived(ChatMessage message) {
        return message.getCommType() == 6 && message.getMsgSendType().equals("receiver") && !StringUtils2.isEmpty(message.getAccostText());
    }

    private void switchPanelFragment(Class<? extends Fragment> mode) {
        if (mode == FunctionPanelFragment.class) {
            this.chatPresenter.requestFunctionConfig("chat", currentChatId);
        }
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        if (this.currentFragment != null) {
            if (mode == EmojiFragment.class && this.currentFragment.getClass() == mode) {
                return;
            }
            transaction.detach(this.currentFragment);
        }
        Fragment fragment = this.fragmentManager.findFragmentByTag(mode.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, mode.getName());
            transaction.add(R.id.toolPanel, fragment, mode.getName());
        } else {
            transaction.attach(fragment);
        }
        Bundle args = new Bundle();
        args.putString("KEY_INDEX", "0");
        args.putBoolean("KEY_IS_CP", getCpInfo() != null);
        if (EmojiFragment.class == mode) {
            args.putBoolean("KEY_OPEN_EXPRESS", ExpressionCollectManager.getInstance().isExpressOpen());
            args.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
            args.putBoolean("KEY_OPEN_SMALL_GAME", true);
            args.putBoolean("KEY_OPEN_SHANMENG", true);
            fragment.setArguments(args);
        }

        fragment.setArguments(args);

        transaction.commitAllowingStateLoss();
        this.fragmentManager.executePendingTransactions();
        this.currentFragment = fragment;
    }


    private void sendTextMessage(String text, String type, boolean isH5GameCHat) {
        updateGameMessage(text, type, null, isH5GameCHat);
    }



    private void sendTipMessage(String msg, long commType) {
        sendMessage("", 9, msg,
                commType, null, null);
    }


    /**
     * 发送打招呼礼物
     */
    public void sendAccostGift(final AccostInfo info) {
        cpInfoCache = info.getGift_info().getId();
        chatNickname = info.getMsg_info().getId();
        if (StringUtils2.toInt(AppConfig.getString("goldcoin", "0")) >= StringUtils2.toInt(info.getGift_info().getPrice()) * 1) {
            sendGift(info.getMsg_info().getContent(), info.getGift_info());
        } else {
            CommonUtils.showRechargeDialog(NewChatActivity.this, "");
            return;
        }
        SendGiftTask sendGiftTask = new SendGiftTask(this);
        sendGiftTask.start(new String[]{userInfo.getUserid(), cpInfoCache, chatNickname, "message", "1"});
        UmengTracker.onEvent(String.valueOf(105));
    }


    private void updateUnreadBadge(ArrayList<RecentMessage> recentMessageArrayList) {
        boolean hasUnreadMsg = false;
        RecentMessage message;
        if (ListUtils.isNotEmpty(recentMessageArrayList)) {
            for (int i = 0; i < recentMessageArrayList.size(); i++) {
                message = recentMessageArrayList.get(i);
                if (message != null && message.getNewNum() > 0 && CommonUtils.isChatUser(message.getUserid())) {
                    hasUnreadMsg = true;
                    break;
                }
            }
        }

        if (!hasUnreadMsg) {
            this.unReadMsgView.setVisibility(View.GONE);
            this.hasUnReadMsg = false;
        } else {
            this.unReadMsgView.setVisibility(View.VISIBLE);
            this.unReadMsgView.setOnClickListener(this);
            if (this.fromUnreadFlag) {
                this.unReadMsgView.showPrompt();
            } else if (this.shouldShowUnreadButton()) {
                String showTime = ApplicationBase.getAfterBean().getManual_unread_show_time();
                int time = StringUtils2.toInt(showTime);
                this.unReadMsgView.showPrompt(time * 1000);
            } else {
                this.unReadMsgView.showPrompt();
            }
            this.hasUnReadMsg = true;
        }
    }


    @Override
    public void onExpressionSelected(ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        sendMessage(FaceUtil.getFaceText(expressionImageInfo.faceId), 0, "", 0L, null, null);
        if (this.expressPopWindow != null) {
            this.expressPopWindow.dismissPop();
        }
    }

    public void onNetResult(ErrorItem errorItem) {
        if (errorItem.getData() instanceof GuardianInfoResult) {
            guardianPending = false;
        } else if (errorItem.getData() instanceof WatchGuardUserResult) {
            guardUserPending = false;
            if (errorItem.getCode() == 619) {
                CommonUtils.showRechargeDialog(this, "");
                return;
            }
            if (this.guardianDialog != null && this.guardianDialog.isShowing()) {
                this.guardianDialog.dismiss();
            }
        }else if ( errorItem.getData() instanceof InviteFamilyCardBean){
            InviteFamilyCardBean inviteFamilyCardBean = (InviteFamilyCardBean)errorItem.getData() ;
            if ( !TextUtils.isEmpty(inviteFamilyCardBean.getTag())){
                DeepLinkHandler.handle(inviteFamilyCardBean.getTag(),this);
            }
        }
        handleErrorAction(errorItem);
    }


    private void handleActionOne(Map<String, Object> map) {
        notifyH5GameResult(map, "1");
    }


    public void startRecentTask(String smartTargetUid, String smartTag) {
        new SmartTagTask(this).start(new String[]{smartTargetUid, smartTag});
    }
     private void sendGameResult(GameH5ResultData resultData) {
        GameEntity.Result result = new GameEntity.Result();
        result.setWinId(resultData.getWinner());
         updateGameMessage(resultData.getMsg_id(), "5", result, false);
    }

    private void handleActionTwo(Map<String, Object> map) {
        notifyH5GameResult(map, "2");

    }





    public void sendQuickText(String text) {
        updateChatBoxStatus(text, "1", true);
    }


    public void onInputResult(Object object) {
        if (object instanceof String) {
            inputEditText.setText((String) object);
        } else if (object instanceof ChatGifBean.ChatGifDataBean && chatHelper != null) {
            ChatGifBean.ChatGifDataBean chatGifDataBean = (ChatGifBean.ChatGifDataBean) object;
            chatHelper.sendGif(StringUtil.nullToEmpty(chatGifDataBean.getName()),chatGifDataBean);
        }
    }
    private long mLastChatRoomTime;
    private TextView subtitleTextView;

    /**
     *更多菜单-->>-点击头像长按出现-是否在线显示
     */
    private void showOnlinePopup(View parent, boolean animationDown) {
        // Nothing is shown without an anchor view or a last online time.
        if (parent != null && !StringUtils2.isEmpty(lastOnlineTime)) {
            // The window is created once and reused. The navigation-bar check runs only at
            // creation, so dropDownFlag keeps that first result for every later show. If the check
            // throws, dropDownFlag stays at its previous value, which is false on first use.
            if (this.moreMenuWindow == null) {
                this.moreMenuWindow = new PopupWindow(this);
                try {
                    this.dropDownFlag = NavigationBarUtils.hasNavigationBar(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.moreMenuWindow.isShowing()) {
                // A window that is already showing is dismissed before its content view is
                // replaced and it is shown again.
                this.dismissMoreMenu();
            }

            // The downward layout is used only when the caller asks for downward and the first
            // check found a navigation bar. The layout choice must stay in step with the
            // showAsDropDown branch below.
            int layoutId = animationDown && dropDownFlag ? R.layout.popup_window_dwon_online : R.layout.popup_window_online;//判断是向下偏移还是向上偏移

            View view = LayoutInflater.from(this).inflate(layoutId, null);
            this.moreMenuWindow.setBackgroundDrawable(new ColorDrawable(0));
            this.moreMenuWindow.setAnimationStyle(R.style.bottom_dialog);
            //绑定内容
            this.moreMenuWindow.setContentView(view);
            // Clipping is off so the popup may extend past the screen edges.
            this.moreMenuWindow.setClippingEnabled(false);

            TextView onlieTimetTextView = (TextView)view.findViewById(R.id.online_time_tv);
            onlieTimetTextView.setText(lastOnlineTime);
            //触摸menuPupwindow之外的地方menu消失
            this.moreMenuWindow.setOutsideTouchable(true);
            // -2 is the platform wrap-content value, so the window sizes to its layout.
            this.moreMenuWindow.setWidth(-2);
            this.moreMenuWindow.setHeight(-2);
            this.moreMenuWindow.setFocusable(true);
            if (animationDown) {
                if (this.dropDownFlag) {
                    // In this case the popup is shown 4dp below the anchor.
                    this.moreMenuWindow.showAsDropDown(parent, 0, DensityUtils.dp2px(this, 4.0F));
                } else {
                    // Without a navigation bar, the content view's system UI flags are set again
                    // every time they change. The flag value differs from API 19 on.
                    this.moreMenuWindow.getContentView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            int uiOption = 773;
                            if (Build.VERSION.SDK_INT >= 19) {
                                uiOption = 4868;
                            }

                            NewChatActivity.this.moreMenuWindow.getContentView().setSystemUiVisibility(uiOption);
                        }
                    });
                    // A negative y offset places the popup above the anchor, by the anchor height
                    // plus 25dp. For example, a 120px anchor at density 3 gives -(120 + 75) =
                    // -195px.
                    this.moreMenuWindow.showAsDropDown(parent, 0, -(parent.getHeight() + DensityUtils.dp2px(this, 25.0F)));
                }
            } else {
                this.moreMenuWindow.showAsDropDown(parent, 0, -(parent.getHeight() + DensityUtils.dp2px(this, 25.0F)));
            }

        }
    }

    /**
     * 表情面板回调：faceId为-1时进入自定义表情管理，否则发送该表情
     * @param type
     * @param info
     */
    @Override
    public void onExpressionSelected(int type, ExpressionImageInfo info) {
        // Only type 1 is handled; other types are ignored. info must be non-null for type 1.
        if (1 == type) {
            if ("-1".equals(info.faceId)) {
                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {
                sendExpressionImage(info.faceId, info.faceUrl, info.fileMd5);
            }
        }
    }

    private void handleVideoMessage(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        if (chatMessage.getCommType() != 10) {//不是视频
            return;
        }
        boolean isMe = true;
        //对方发送的，或有serverId值，需要先检查存储权限
        if (chatMessage.getFromUserid().equals(chatUserId)
                || StringUtils2.isNotEmpty(chatMessage.getServerId())) {
            isMe = false;
        }
        if (isMe) {
            openVideoPreview(chatMessage);
        } else {
            if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
                // With no storage permission, this returns before the message id is recorded.
                // chatDraftHelper therefore only records messages whose preview was actually
                // opened.
                return;
            } else {
                openVideoPreview(chatMessage);
            }
        }
        // The opened video's message id is stored under the ChatVideoScrollActivity class name.
        chatDraftHelper.put(ChatVideoScrollActivity.class.getName(), chatMessage.getMsgID());
    }

    /**
     * 发送webp图片
     * @param imageId
     */
    private void sendExpressionImage(String imageId, String webp, String md5) {
        MessageExt ext = new MessageExt();
        ext.setImage_type(2);//表示webp
        ext.setWebp(webp);
        ext.setWebp_name(getResources().getString(R.string.common_expression_name));
        ext.setImage_id(imageId);
        ext.setImage_md5(md5);
        // The webp URL is sent as the message body; ext carries the id, display name and md5.
        sendMessage(webp, 1, "", 0L, null, ext);
    }

    /**
     * 显示红包详情
     *
     * @param redPacket
     */
    private void showRedPacketFragment(RedPacket redPacket) {
        lastScrollPosition = 2;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.scale_in, 0);
        currentFragmentTag = "LiveShowRedPacketFragment";
        LiveRedPacketShowFragment fragment = new LiveRedPacketShowFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNewchat", true);
        bundle.putSerializable("redPacket", toLiveRedPacket(redPacket));
        bundle.putSerializable("roomid", chatUserId);
        fragment.setArguments(bundle);
        // The fragment goes on the back stack under the same tag as currentFragmentTag, so Back
        // pops it. commitAllowingStateLoss lets this run after the activity state is saved, but
        // then the transaction is not kept if the activity is restored.
        ft.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        ft.commitAllowingStateLoss();
        redPacketContainer.setVisibility(View.VISIBLE);
        // Only the first entry of redPackets is marked "played" here; the redPacket argument is
        // not used for this update.
        if (ListUtils.isNotEmpty(redPackets)) {
            chatDao.updateMessageState(redPackets.get(0).getMsgId(), "played");
        }
        KeyboardUtil.hideSoftInput(this, inputEditText);
    }

    public void onReset() {
        gameInviteSent = false;
    }

    private void showGuardSucceedDialog(final boolean isFeedUser) {
        UserCacheExtEntity cacheEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        if (cacheEntity == null) {
            cacheEntity = new UserCacheExtEntity();
        }
        if (!TextUtils.isEmpty(cacheEntity.getShowBecomeGuard())) {
            // The dialog appears only when the user's cache entry holds a non-empty guard result
            // JSON.
            WatchGuardUserResult watchGuardUserResult = new GsonParse().fromJson(cacheEntity.getShowBecomeGuard(), WatchGuardUserResult.class);
            // The dialog is built on the current foreground activity from DeviceInfoUtils, not
            // necessarily on this activity. That reference must not be null.
            final ChatGuardSucceedDialog guardSucceedDialog = new ChatGuardSucceedDialog((Context) DeviceInfoUtils.getInstance().getCurrentActivity().get());
            guardSucceedDialog.setAnimationListener(new AnimationFrameLayout.AnimationCallback() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    // guard_animation is removed only when it is at the head of the queue.
                    if (animationQueue.size() > 0 && "guard_animation".equals(animationQueue.get(0))) {
                        animationQueue.remove(0);
                    }
                    // The dialog is dismissed only when other animations are still queued;
                    // otherwise it stays open. showFeedUserFragment runs in both cases.
                    if (animationQueue.size() > 0 && guardSucceedDialog != null && guardSucceedDialog.isShowing()) {
                        guardSucceedDialog.dismiss();
                    }
                    showFeedUserFragment(isFeedUser);
                }
            });
            guardSucceedDialog.showGuardResult(watchGuardUserResult);
            // The cached result is cleared and saved after the dialog is shown, so each stored
            // guard result is shown once.
            cacheEntity.setShowBecomeGuard("");
            CacheSetup.getInstance().saveUserCacheExt(chatUserId, cacheEntity);
        }
    }
    private TextView cpLevelDescText;

    /**
     * 初始化标题 Cp模式初始化
     * @param hasLayoutChange
     * @param needShowHearts
     */
    private void initTitleLayout(boolean hasLayoutChange, boolean needShowHearts) {
        Logger.debug("NewChatActivity", "initTitleLayout");

        // cpMode is reset on every call and becomes true only when CP info exists. With a null
        // userInfo, only updateHintText runs.
        cpMode = false;
        if (userInfo != null) {
            final UserInfo.CpInfoBean cpInfos = getCpInfo();
            if (cpInfos != null) {
                cpMode = true;
                titleBarAnimation.showCpLayout();
                titleBarAnimation.getLayoutHeart().setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emojiPanel.getLayoutParams();
                // The emoji panel is 64dp tall in CP and friendly modes and 50dp with the plain
                // title.
                layoutParams.height = DensityUtils.dp2px(this, 64.0f);

                titleTextView.setVisibility(View.GONE);
                subtitleTextView.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.INVISIBLE);
                cpInfoView.setVisibility(View.VISIBLE);

                // A long press shows the online-time popup for the partner's avatar.
                imageLeftUserAvatar.setOnLongClickListener(v -> {
                    showOnlinePopup(v, true);
                    return true;
                });

                GestureDetector.SimpleOnGestureListener userListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        Intent mIntent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                        mIntent.putExtra("comefrom", "message");
                        mIntent.putExtra("userid", chatUserId);
                        startActivity(mIntent);
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return true;
                    }
                };
                final GestureDetector userDetector = new GestureDetector(this, userListener);
                // The popup is dismissed when the touch ends; the event is then passed to the
                // gesture detector. A confirmed single tap opens the partner's profile, and a
                // double tap is consumed with no action.
                imageLeftUserAvatar.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:
                                dismissMoreMenu();
                                break;
                        }

                        if (userDetector != null) {
                            return userDetector.onTouchEvent(event);
                        }

                        return false;
                    }
                });

                GestureDetector.SimpleOnGestureListener selfListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        Intent mIntent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                        mIntent.putExtra("comefrom", "message");
                        mIntent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                        startActivity(mIntent);
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return true;
                    }
                };
                // giftIcon shows the current user's avatar and opens the current user's profile.
                // It is made clickable so the detector receives the full touch sequence.
                giftIcon.setClickable(true);
                final GestureDetector selfDetector = new GestureDetector(this, selfListener);
                giftIcon.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return selfDetector.onTouchEvent(event);
                    }
                });

                // 头像框
                AvatarFrameManager.getInstance().showAvatarFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(),
                        ApplicationBase.getUserInfo().getAvatar_frame_image_anim(),
                        titleBarAnimation.getImageRightUserAvatar(), "chat_header");
                AvatarFrameManager.getInstance().showAvatarFrame(userInfo.getAvatar_frame_image(),
                        userInfo.getAvatar_frame_image_anim(),
                        titleBarAnimation.getImageLeftUserAvatar(), "chat_header");
                ImageLoader.getInstance().displayImage(userInfo.getAvatar(), imageLeftUserAvatar, AvatarImageOptions.CHAT_AVATAR);
                ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), giftIcon, AvatarImageOptions.CHAT_AVATAR);


                ImageLoader2.getInstance().loadImage((Context) this, (Object) cpInfos.getCp_level_icon(), cpLevelIcon, 0);
                cpLevelDescText.setText(cpInfos.getCp_level_desc());
                cpInfoView.setOnClickListener(v -> {
                    if (cpInfos != null && StringUtils2.isNotEmpty(cpInfos.getCp_level_tag())) {
                        DeepLinkHandler.handleUrl(cpInfos.getCp_level_tag(), this);
                    }
                });

                // When a CP value description exists, the value row replaces the level
                // description.
                if (StringUtils2.isNotEmpty(cpInfos.getCp_value_desc())) {
                    cpLevelDescText.setVisibility(View.GONE);
                    cpValueLayout.setVisibility(View.VISIBLE);
                    cpValueLabel.setText(cpInfos.getCp_value_desc());
                    cpValueText.setText(cpInfos.getCp_value());
                } else {
                    cpLevelDescText.setVisibility(View.VISIBLE);
                    cpValueLayout.setVisibility(View.GONE);
                }

                showCpLevelUpgrade(true);
            } else {
                if (isFriendlyIconShown()) {
                    cpInfoView.setVisibility(View.GONE);

                    if (!StringUtils2.isNullOrEmpty(userInfo.getFriendly())) {
                        // chatCoins changes only when friendly is non-empty; otherwise it keeps
                        // its earlier value. Non-numeric text makes parseDouble throw
                        // NumberFormatException.
                        chatCoins = Double.parseDouble(userInfo.getFriendly());
                    }

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emojiPanel.getLayoutParams();
                    layoutParams.height = DensityUtils.dp2px(this, 64.0f);
                    isSilentMode= CommonUtils.updateSilentState(bannerLayout, getChatUserId());
                    chatPresenter.loadFriendlyHeart(hasLayoutChange, userInfo.getFriendly(), chatUserId, userInfo.getFriendly_url(), viewConfigs);
                    Logger.debug("NewChatActivity", "因为需要显示心图，所以要隐藏标题昵称");
                    titleTextView.setVisibility(View.GONE);
                    hideBannerViews();
                    bannerLayout.setVisibility(View.VISIBLE);
                    final String shoeDeeplink;

                    if (StringUtils2.isNotEmpty(chatUserId)) {
                        // The preference key is the prefix, then the own user id, then the partner
                        // id. If chatUserId is empty, the partner id comes from userInfo. For
                        // example, own "100" and partner "200" give
                        // "chat_KEY_CHAT_INTIMACY_SHOE_TAG100200".
                        shoeDeeplink = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TAG" + UserManager.getInstance().getUserId() + chatUserId, "");
                    } else {
                        shoeDeeplink = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TAG" + UserManager.getInstance().getUserId() + userInfo.getUserid(), "");
                    }
                    // With a friendly URL, the banner and checkInfoLayout both prefer the stored
                    // deeplink. Without a deeplink they open QinmiduPopDetailActivity from the
                    // application context, which needs FLAG_ACTIVITY_NEW_TASK.
                    if (!StringUtil.isEmpty(userInfo.getFriendly_url())) {
                        bannerLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils2.isNotEmpty(shoeDeeplink)) {
                                    DeepLinkHandler.handleUrl(shoeDeeplink, NewChatActivity.this);
                                } else {
                                    Intent intent = new Intent(ApplicationBase.instance, QinmiduPopDetailActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("url", userInfo.getFriendly_url());
                                    ApplicationBase.instance.startActivity(intent);
                                }
                                goneView(checkInfoLayout);
                            }
                        });
                        checkInfoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils2.isNotEmpty(shoeDeeplink)) {
                                    DeepLinkHandler.handleUrl(shoeDeeplink, NewChatActivity.this);
                                } else {
                                    Intent intent = new Intent(ApplicationBase.instance, QinmiduPopDetailActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("url", userInfo.getFriendly_url());
                                    ApplicationBase.instance.startActivity(intent);
                                }
                                goneView(checkInfoLayout);
                            }
                        });
                    } else if (StringUtils2.isNotEmpty(shoeDeeplink)) {
                        bannerLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils2.isNotEmpty(shoeDeeplink)) {
                                    DeepLinkHandler.handleUrl(shoeDeeplink, NewChatActivity.this);
                                }
                                goneView(checkInfoLayout);
                            }
                        });
                        checkInfoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils2.isNotEmpty(shoeDeeplink)) {
                                    DeepLinkHandler.handleUrl(shoeDeeplink, NewChatActivity.this);
                                }
                                goneView(checkInfoLayout);
                            }
                        });
                    }

                    imageLeftUserAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                            mIntent.putExtra("comefrom", "message");
                            mIntent.putExtra("userid", chatUserId);
                            startActivity(mIntent);
                        }
                    });
                    imageLeftUserAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showOnlinePopup(v, true);
                            return true;
                        }
                    });
                    // Returning false lets the click and long-click listeners above still fire.
                    // This listener only dismisses the online popup when the touch ends.
                    imageLeftUserAvatar.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            int action = event.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_OUTSIDE:
                                    dismissMoreMenu();
                                    break;
                            }

                            return false;
                        }
                    });

                    giftIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                            mIntent.putExtra("comefrom", "message");
                            mIntent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                            startActivity(mIntent);
                        }
                    });

                    // 头像框
                    AvatarFrameManager.getInstance().showAvatarFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(),
                            ApplicationBase.getUserInfo().getAvatar_frame_image_anim(),
                            titleBarAnimation.getImageRightUserAvatar(), "chat_header");
                    AvatarFrameManager.getInstance().showAvatarFrame(userInfo.getAvatar_frame_image(),
                            userInfo.getAvatar_frame_image_anim(),
                            titleBarAnimation.getImageLeftUserAvatar(), "chat_header");
                    // In friendly mode both avatars use 4dp rounded corners; CP mode uses
                    // CHAT_AVATAR options instead.
                    ImageLoader2.getInstance().loadRoundImage(this,userInfo.getAvatar(),imageLeftUserAvatar, DimenUtils.dp2px(this, 4));
                    ImageLoader2.getInstance().loadRoundImage(this,ApplicationBase.getUserInfo().getAvatar(),giftIcon, DimenUtils.dp2px(this, 4));


                    if (!StringUtil.isEmpty(userInfo.getFriendly())) {
                        friendlyText.setText(ResourceUtils.getString(R.string.chating_friendly_text2, new Object[]{userInfo.getFriendly()}));
                        // Colour bands: above 100 and below 1000 uses friendly_color_100, and
                        // above 1000 uses red. Everything else is white, including exactly 100 and
                        // exactly 1000. For example, 1000 shows white and 1000.5 shows red. The
                        // text must parse as a number.
                        if (Double.parseDouble(userInfo.getFriendly()) > 100 && Double.parseDouble(userInfo.getFriendly()) < 1000) {
                            friendlyText.setTextColor(getResources().getColor(R.color.friendly_color_100));
                            friendlyText.setText(friendlyText.getText().toString());
                        } else if (Double.parseDouble(userInfo.getFriendly()) > 1000) {
                            friendlyText.setTextColor(getResources().getColor(R.color.redTxt));
                            friendlyText.setText(friendlyText.getText().toString());
                        } else {
                            friendlyText.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                } else {
                    titleTextView.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emojiPanel.getLayoutParams();
                    layoutParams.height = DensityUtils.dp2px(this, 50.0f);
                    bannerLayout.setVisibility(View.GONE);
                    titleBarAnimation.getLayoutHeart().setVisibility(View.GONE);
                    cpInfoView.setVisibility(View.GONE);

                    // Without a heart box the friendly text always shows. Otherwise it shows only
                    // when hearts are requested, the subtitle is visible and degree text exists.
                    if (isNoHeartBox()) {//无心图，不满足显示友好度条件
                        updateFriendlyDisplay(userInfo.getFriendly(), getFriendlyText());
                    } else {
                        if (needShowHearts && subtitleTextView.getVisibility() == View.VISIBLE && StringUtils2.isNotEmpty(userInfo.getFriendly_text_show_degrees())) {
                            updateFriendlyDisplay(userInfo.getFriendly(), getFriendlyText());
                        }
                    }
                }
            }
        }
        // This runs on every path, including when userInfo is null.
        updateHintText();
    }

    @Override
    public void onChatKitResult(String message, String differ) {
        ToastUtil.showToast(message);
        UserCacheExtEntity userCacheExtEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        if (userCacheExtEntity != null) {
            if (StringChecker.isNotEmpty(userCacheExtEntity.getDiffer())) {
                // A result whose differ is not the cached one is dropped before the reset, and
                // hideSvgaView is skipped too. When the cached differ is empty, or the result's
                // differ is null, the reset always runs.
                if (differ != null && !differ.equals(userCacheExtEntity.getDiffer())) {
                    return;
                }
            }
            // Clears the stored kit time for this contact and writes the entry back, so the cache
            // reflects the result.
            userCacheExtEntity.setChatKitCtime(0);
            CacheSetup.getInstance().saveUserCacheExt(chatUserId, userCacheExtEntity);
        }
        hideSvgaView();
    }

    /**
     * "position" must be an Integer index into the adapter's messages. Any other value is ignored.
     * The detail page opens only when the message carries position info.
     */
    private void openLocationDetail(Map<String, Object> map) {
        Object object = map.get("position");
        if (object instanceof Integer) {
            ChatMessage message = messageAdapter.getMessages().get((int) object);
            if (message.getUserExt() != null && message.getUserExt().getPositionInfo() != null) {
                ARouter.getInstance()
                        .build("/app/LocationDetailActivity")
                        .withSerializable("KEY_DATA", message.getUserExt().getPositionInfo())
                        .navigation();
            }
        }
    }

    /**
     * A null entity is ignored. A tag is opened as a deep link first. The recommend dialog takes
     * precedence over the content toast.
     */
    @Override
    public void onJoinFamilyResult(JoinFamilyEntity entity) {
        if (entity == null) {
            return;
        }
        if (!TextUtils.isEmpty(entity.getTag())) {
            DeepLinkHandler.handleUrl(entity.getTag(), this);
        }
        if (entity.getPopo_info() != null) {
            CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
            dialog.setRecommendInfo(entity.getPopo_info());
            dialog.show();
        } else if (!StringChecker.isEmpty(entity.getContent())) {
            ToastUtil.show(entity.getContent());
        }
    }

    /**
     * Acts only when a flag is set. Each flag is stored as "0" under the entry key. The panel item
     * is refreshed only when the function panel is the current fragment, and the red points are
     * always updated afterwards.
     */
    private void clearFunctionNewFlags(int position, FunctionEntity entity) {
        if (entity.isNew || entity.isNewStyle) {
            if (entity.isNew) {
                FunctionTipsUtils.setNewFlag(entity.key, "0");
            }
            if (entity.isNewStyle) {
                FunctionTipsUtils.setNewStyleFlag(entity.key, "0");
            }

            if (currentFragment instanceof FunctionPanelFragment) {
                ((FunctionPanelFragment) currentFragment).updateFunctionItem(position, entity);
            }
            updateBottomRedPoints();
        }
    }

    private void refreshChatAdapter(ChatMessageAdapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Forms other code uses for refreshChatAdapter and hideGiftFragment.
    static void refreshChatAdapter(NewChatActivity activity, ChatMessageAdapter adapter) {
        activity.refreshChatAdapter(adapter);
    }

    static void refreshAdapter(NewChatActivity activity, ChatMessageAdapter adapter) {
        activity.refreshChatAdapter(adapter);
    }

    public boolean closeGiftPanel() {
        return hideGiftFragment();
    }

    /**
     * The anchor is the oldest message already shown. With the list [header, A, B], history is
     * queried from A. If nothing is shown, the last unread message is the anchor. The result is
     * never null and is empty when the query finds nothing.
     */
    private LinkedList<ChatMessage> loadHistoryMessages(ChatMessageListData chatMessageListData, LinkedList<ChatMessage> unreadMessages, boolean isService, boolean isOneCount) {
        LinkedList<ChatMessage> historyLs = new LinkedList<ChatMessage>();
        String minServerId = "", minMsgId = "0";
        long minCreateTime = 0;
        ChatMessage message = null;
        // Marks the given list data as service on every call, whatever isService is.
        chatMessageListData.setService(true);
        if (null == messageAdapter || messageAdapter.getMessages().size() <= 0) {
            if (null != unreadMessages && unreadMessages.size() > 0) {
                ChatMessage m = unreadMessages.get(unreadMessages.size() - 1);
                minMsgId = m.getMsgID();
                minServerId = m.getServerId();
                minCreateTime = m.getCreateTime();
            }
        } else {
            ChatMessage m = messageAdapter.getMessages().get(0);
            if (ChatMessageUtils.isHeaderMessage(m)) {
                // With only a header in the list, the anchor keeps its defaults: server id "", msg
                // id "0" and time 0.
                if (messageAdapter.getMessages().size() >= 2) {
                    m = messageAdapter.getMessages().get(1);
                    minMsgId = m.getMsgID();
                    minServerId = m.getServerId();
                    minCreateTime = m.getCreateTime();
                }
            } else {
                minMsgId = m.getMsgID();
                minServerId = m.getServerId();
                minCreateTime = m.getCreateTime();
            }
        }

        // The first unread message is passed to the query together with the anchor.
        if (null != unreadMessages && unreadMessages.size() > 0) {
            message = unreadMessages.get(0);
        }
        List<ChatMessage> chatMessages = new ArrayList<>();
        if (isChatHistoryEnter()) {
            // Only the history entry with isOneCount set queries by server id alone. Every other
            // path uses the full anchor.
            if (isOneCount) {
                chatMessages = ChatRecordManager.getInstance().queryMessagesByServerId(getChatUserId(), minServerId);
            } else {
                chatMessages = ChatRecordManager.getInstance().queryHistoryMessages(getChatUserId(), minMsgId, minServerId, minCreateTime, isService, message);

            }
        } else {
            chatMessages = ChatRecordManager.getInstance().queryHistoryMessages(getChatUserId(), minMsgId, minServerId, minCreateTime, isService, message);
        }
        if (CollectionUtils.isNotEmpty(chatMessages)) {
            historyLs.addAll(chatMessages);
        }

        return historyLs;
    }

    /**
     * 移除不需要展示的消息
     */
    private void removeFilteredMessages(final LinkedList<ChatMessage> messages) {
        if (ListUtils.isEmpty(messages)) {
            return;
        }
        Iterator<ChatMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatMessage message = iterator.next();
            if (message.getCommType() != 3 && message.getCommType() != 16) {
                //do nothing.
            } else {
                if (ChatImageResolver.getInstance().shouldHide(message)) {
                    iterator.remove();
                }
            }
            if (ConfigManager.getInstance().isFilteredMessage(message)) {
                boolean remove = "send".equals(message.getMsgSendType());
                if ("receiver".equals(message.getMsgSendType()) && message.getCommType() == 6 && StringChecker.hasText(message.getAccostText())) {
                    remove = true;
                }
                if (remove) {
                    iterator.remove();
                    Logger.debug("NewChatActivity", "list remove " + message.getMsgID());
                }
            }
        }
    }

    private void setAvatarBitmap(Bitmap bitmap, boolean isSDKResult) {
        // The round size is the smaller view side, so the circle fits inside the view.
        avatarView.setImageBitmap(BitmapUtils.toRoundBitmap(false, bitmap, Math.min(avatarView.getWidth(), avatarView.getHeight()),
                getResources().getDimensionPixelSize(R.dimen.head_image_pop_round_stroke_width), -1));
        if (userInfo == null) {
            return;
        }
        // Skipped when isSDKResult is true, or when lastAvatarKey already equals the contact id
        // joined with the avatar. For example, "1001" + "a.jpg" gives "1001a.jpg".
        if ((StringUtils2.isEmpty(SdkAvatarFixTask.lastAvatarKey) || !SdkAvatarFixTask.lastAvatarKey.equals(chatUserId + userInfo.getAvatar())) && !isSDKResult) {
            SdkAvatarFixTask sdkAcatarFixTask = new SdkAvatarFixTask(this, chatUserId, userInfo.getAvatar());
            sdkAcatarFixTask.start(new Bitmap[]{bitmap});
        }
    }

    public void sendGiftMessage(String gift_name, int gift_id, Gift gift) {
        // The gift id is passed in the createTime slot.
        sendMessage(gift_name, 18, "", gift_id, gift, null);
    }

    private void sendExtMessage(String content, long ext_type, MessageExt messageExt) {
        // The ext type is passed in the createTime slot. commType 10 reaches the cover-saving
        // branch.
        sendMessage("", 10, content, ext_type, null, messageExt);
    }

    /**
     * A null bitmap writes nothing. The file name ends in ".bmp", but the bytes are JPEG at
     * quality 100.
     */
    private void saveSmallVideoCover(Bitmap bm, String name) {
        if (bm == null) {
            return;
        }
        FileOutputStream fos = null;

        String appDir = PathConfig.adBottomImage + "/";

        File file = new File(appDir, name + "localSmallVideo.bmp");

        try {
            fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {

        }
    }

    /**
     * Nothing is sent while currentUserId is empty. The message id is the user id followed by the
     * current milliseconds, e.g. "1001" + "1700000000000".
     */
    public void sendMessage(String message, int commType, String serverId, long createTime, Gift gift, MessageExt messageExt) {
        String currentUserName = ApplicationBase.userInfo != null ? ApplicationBase.userInfo.getNickname() : "";
        if (!StringUtils2.isEmpty(currentUserId)) {
            String messageId = currentUserId + String.valueOf(System.currentTimeMillis());
            // Text (commType 0) is sent only when not empty. The last branch, for the other types,
            // sends even an empty message.
            if (commType == 0) {
                if (!StringUtils2.isEmpty(message)) {
                    ChatMessage cm = ChatLogReporter.createSendMessage(currentUserId, chatUserId, currentUserName, messageId, message, commType, serverId, createTime, 0, "send");
                    if (userInfo != null && userInfo.getMessage_tips() != null) {
                        UserExt userExt = new UserExt();
                        userExt.setMsgTips(new Gson().toJson(userInfo.getMessage_tips()));
                        cm.setUserExt(userExt);
                    }
                    applyMessageExt(cm, messageExt);
                    sendChatMessage(cm, false);
                }
            } else if (commType == 7 ||
                    commType == 17 ||
                    commType == 11 || commType == 18) {
                if (!StringUtils2.isEmpty(message)) {
                    ChatMessage cm = ChatLogReporter.createSendMessage(currentUserId, chatUserId, currentUserName, messageId, message, commType, serverId, createTime, 0, "send");
                    UserExt userExt = new UserExt();
                    if (userInfo != null && userInfo.getMessage_tips() != null) {
                        // For commType 7 and 11, tips are left off when the ext carries an H5
                        // game.
                        if ((commType == 7 || commType == 11) && (messageExt == null || messageExt.getH5Game() == null)) {
                            userExt.setMsgTips(new Gson().toJson(userInfo.getMessage_tips()));
                        }
                    }
                    if (commType == 18) {
                        userExt.setGift(new Gson().toJson(gift));
                    }
                    if (commType == 7 && messageExt != null) {
                        if (1 == messageExt.getType()) {
                            // Math.random() is in [0, 1), so the value is 1 to 6. The one below
                            // gives 1 to 3.
                            int random = (int) (Math.random() * 6d + 1d);
                            userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(random)));

                        } else if (2 == messageExt.getType()) {
                            int random = (int) (Math.random() * 3d + 1d);
                            userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(random)));
                        } else if (6 == messageExt.getType()) {
                            userExt.setType("6");
                        }
                        if (messageExt.isReply()) {
                            UserExt.Reply reply = new UserExt.Reply();
                            reply.setBeReplyType(ObdaRioMessageType.getMsgType(messageExt.getReplyType()));
                            reply.setBeReplyName(messageExt.getReplyName());
                            reply.setBeReplyContent(messageExt.getReplyContent());
                            UserExt.ReplyExt replyExt = new UserExt.ReplyExt();
                            replyExt.setSubType(0);
                            reply.setBeReplyExt(replyExt);
                            userExt.setReply(reply);
                        }
                        // These blocks run in order, and each one overwrites the type. When
                        // several parts are set, the last wins: 16 over 9 over 8 over 5 over 6.
                        if (messageExt.getH5Game() != null) {
                            userExt.setType("5");
                            userExt.setH5Game(messageExt.getH5Game());
                            // Keeps a reference to the sent H5 game message.
                            gameMessage = cm;
                        }
                        if (messageExt.getPositionInfo() != null) {
                            // The map URL is stored as the local file name for the position
                            // message.
                            cm.setLocalFileName(messageExt.getPositionInfo().getMapUrl());
                            userExt.setType("8");
                            userExt.setPositionInfo(messageExt.getPositionInfo());
                        }
                        if (messageExt.getChatBox() != null) {
                            userExt.setType("9");
                            userExt.setChatBox(messageExt.getChatBox());
                        }
                        if (messageExt.getFamilyInvite() != null) {
                            userExt.setType("16");
                            userExt.setFamilyInvite(new Gson().toJson(messageExt.getFamilyInvite()));
                        }

                    }
                    cm.setUserExt(userExt);
                    applyMessageExt(cm, messageExt);
                    sendChatMessage(cm, false);
                }
            } else {
                ChatMessage cm = ChatLogReporter.createSendMessage(currentUserId, chatUserId, currentUserName, messageId, message, commType, serverId, createTime, 0, "send");

                // For commType 10, the cover loaded from the local file is saved under the message
                // id before sending.
                if (cm.getCommType() == 10) {
                    Bitmap bitmap = BitmapUtils2.loadBitmap(cm.getLocalFileName());
                    saveSmallVideoCover(bitmap, cm.getMsgID());
                }

                if (cm.getCommType() == 10 || cm.getCommType() == 1 || cm.getCommType() == 2 || cm.getCommType() == 9) {
                    UserExt userExt = new UserExt();
                    if (userInfo != null && userInfo.getMessage_tips() != null) {
                        userExt.setMsgTips(new Gson().toJson(userInfo.getMessage_tips()));
                    }
                    cm.setUserExt(userExt);
                    // Only image messages (commType 1) use the webp data. Image types 1 and 2
                    // replace the body with the webp content. Type 2 also records the image id and
                    // md5. Other image types keep the original body.
                    if (cm.getUserExt() != null && cm.getCommType() == 1 && messageExt != null) {
                        if (1 == messageExt.getImage_type()) {
                            userExt.setWebp_name(messageExt.getWebp_name());
                            cm.setBody(messageExt.getWebp());
                            userExt.setImage_type(1);
                        } else if (2 == messageExt.getImage_type()) {
                            userExt.setWebp_name(messageExt.getWebp_name());
                            cm.setBody(messageExt.getWebp());
                            userExt.setImage_type(2);
                            userExt.setImage_id(messageExt.getImage_id());
                            userExt.setImage_md5(messageExt.getImage_md5());
                        }
                    }
                }
                // Runs after the ext built above, so a type set here replaces the earlier one.
                applyMessageExt(cm, messageExt);
                sendChatMessage(cm, false);
            }
        }

    }

    /**
     * A null message or ext changes nothing. UserExt is created only when a type must be set.
     * Video info is checked last, so "33" overrides types 4 and 12 to 15.
     */
    private void applyMessageExt(ChatMessage cm, MessageExt messageExt) {
        if (cm == null) {
            return;
        }
        if (messageExt != null && messageExt.getType() == 4) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("4");
        }
        if (messageExt != null && messageExt.getType() == 12) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("12");
            // Types 12 to 15 also carry the kits content. Type 4 does not.
            cm.getUserExt().setKits_content(messageExt.getKits_content());
        }
        if (messageExt != null && messageExt.getType() == 13) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("13");
            cm.getUserExt().setKits_content(messageExt.getKits_content());
        }
        if (messageExt != null && messageExt.getType() == 14) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("14");
            cm.getUserExt().setKits_content(messageExt.getKits_content());
        }
        if (messageExt != null && messageExt.getType() == 15) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("15");
            cm.getUserExt().setKits_content(messageExt.getKits_content());
        }
        if (messageExt != null && messageExt.getVideo_info() != null) {
            if (cm.getUserExt() == null) {
                cm.setUserExt(new UserExt());
            }
            cm.getUserExt().setType("33");
            cm.getUserExt().setVideo_info(messageExt.getVideo_info());
        }
    }
    private TextView tipText;
    private boolean statusFlag = false;
    private Bitmap tempBitmap = null;
    private AudioPlayer.PlayState playState;
    private Runnable delayedTask;

    /**
     * 发送消息公用方法。
     *
     * @param resend
     *            是否为补发。
     *
     */
    public void sendChatMessage(final ChatMessage msg, boolean resend) {

        // Flower sends within 2500 ms of the last accepted one are dropped. The time is only
        // updated when a send goes through, so repeated taps cannot keep pushing the window
        // forward.
        if (msg.getCommType() == 5) {
            if (System.currentTimeMillis() - lastFlowerSendTime <= 2500) {
                AppLogs.log("chatlog", "阻止重复送花一次==");
                return;
            }
            lastFlowerSendTime = System.currentTimeMillis();
        }

        // A resend only updates the stored state. The message is already in the list and the
        // database, so it is not added or inserted again.
        if (!resend) {
            if (msg != null) {
                chatAdapter.getMessages().add(msg);
                refreshChatAdapter(chatAdapter);
                if (msg.getCommType() == 5) {
                    setFlowerOverlayVisible(true);
                    // The 100 ms delay gives the list time to lay out the new row before the
                    // animation is placed on it.
                    messageListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            AppLogs.log("chatlog", "送花动画2：");
                            // When the new row shows a date header, the point moves down by half
                            // of 15dp. For example, at a density of 2, 15dp is 30px, so an
                            // animationY of 400 becomes 415.
                            if (chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1).isShowDate()) {
                                layoutRadialMenu(Float.valueOf(animationX / 2.0f), Float.valueOf(animationY + DensityUtils.dp2px(NewChatActivity.this, 15.0f) / 2));
                            } else {
                                layoutRadialMenu(Float.valueOf(animationX / 2.0f), Float.valueOf(animationY));
                            }
                            animatingMsgId = msg.getMsgID();
                            flowerPlaying = true;
                            refreshChatAdapter(chatAdapter);
                        }
                    }, 100);
                } else {
                    setFlowerOverlayVisible(false);
                    if (chatSource != null) {
                        chatSource.onMessageChanged(true);
                    }
                }
            }
            chatDao.insert(msg);
        } else {
            chatDao.updateState(msg.getMsgID(), msg.getState());
        }

        // Marks that this user has now replied to an accost, on both the message and the
        // conversation. This is done once per side and only for the listed message types.
        if (recentMessage != null && (msg.getCommType() == 1 || msg.getCommType() == 2 ||
                msg.getCommType() == 7 || msg.getCommType() == 9 ||
                msg.getCommType() == 10 || msg.getCommType() == 11)) {
            if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                if ("1".equals(recentMessage.getSaccost_girl_replay()) && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                    if (msg.getUserExt() == null) {
                        msg.setUserExt(new UserExt());
                    }
                    if (msg.getUserExt() != null) {
                        msg.getUserExt().setSaccost_boy_replay("1");
                        recentMessage.setSaccost_boy_replay(msg.getUserExt().getSaccost_boy_replay());
                    }
                }
            } else {
                if ("1".equals(recentMessage.getSystem_accost_tag()) && !"1".equals(recentMessage.getSaccost_girl_replay())) {
                    if (msg.getUserExt() == null) {
                        msg.setUserExt(new UserExt());
                    }
                    if (msg.getUserExt() != null) {
                        msg.getUserExt().setSaccost_girl_replay("1");
                        recentMessage.setSaccost_girl_replay(msg.getUserExt().getSaccost_girl_replay());
                    }
                }
            }
        }

        // This runs for resends too, so the conversation list always reflects the latest send
        // attempt.
        getRecentMessageDao().saveRecentMessage(CommonUtils.toRecentMessage(msg, false));

        if (msg.getCommType() == 0) {
            ChatLogReporter.report("Text", ChatLogReporter.buildReportData(msg, "Text", chatDisplayMode), chatUserId);
        }

        if (msg.getCommType() == 7) {
            if (ChatMessageUtils.needsUpload(msg)) {
                uploadLocalFile(msg);
            } else {
                if (ChatMessageUtils.isSpecialLongText(msg)) {
                    ChatLogReporter.report("LongText", ChatLogReporter.buildExtendedReportData(msg, "LongText", chatDisplayMode), chatUserId);
                    enteringHelper.updateTime(0);
                } else {
                    ChatLogReporter.report("LongText", ChatLogReporter.buildReportData(msg, "LongText", chatDisplayMode), chatUserId);
                    enteringHelper.updateTime(0);
                    ChatCacheManager.getInstance().cacheMessage(true, false, msg);
                }
            }
        }

        if (msg.getCommType() == 18) {
            ChatLogReporter.report("AskForGift", ChatLogReporter.buildReportData(msg, "AskForGift", chatDisplayMode), chatUserId);
        }

        if (msg.getCommType() == 17) {
            ChatLogReporter.report("RedPacket", ChatLogReporter.buildReportData(msg, "RedPacket", chatDisplayMode), chatUserId);
        }

        if (msg.getCommType() == 11) {
            ChatLogReporter.report("SincereWords", ChatLogReporter.buildReportData(msg, "SincereWords", chatDisplayMode), chatUserId);
        }

        // The remaining types take one of three routes: report only, send through SendMessageTask,
        // or the image and video upload queue. Types 0, 3, 4, 5, 6, 7, 11, 17 and 18 never reach
        // the last two.
        if (msg.getCommType() == 5) {
            ChatLogReporter.report("flower", ChatLogReporter.buildReportData(msg, "flower", chatDisplayMode), chatUserId);
        } else if (msg.getCommType() != 0 && msg.getCommType() != 7 && msg.getCommType() != 18
                && msg.getCommType() != 17 && msg.getCommType() != 3
                && msg.getCommType() != 4 && msg.getCommType() != 5
                && msg.getCommType() != 6 && msg.getCommType() != 11) {
            // An empty body is replaced by "000000", both in memory and in the database. The image
            // and video branches below exclude that value, so such a message is never reported as
            // already uploaded.
            if (TextUtils.isEmpty(msg.getBody())) {
                if (chatDao != null) {
                    chatDao.updateBody(msg.getMsgID(), "000000");
                }
                msg.setBody("000000");
            }
            if (msg.getCommType() == 1 //图片
                    && !TextUtils.isEmpty(msg.getBody())
                    && (((msg.getBody().startsWith("http://")) || (msg.getUserExt() != null && msg.getUserExt().getImage_type() == 2))
                    && TextUtils.isEmpty(msg.getLocalFileName()))) {
                markAsGif(msg);
                ChatLogReporter.report("Image", ChatLogReporter.buildReportData(msg, "Image", chatDisplayMode), chatUserId);
                if (chatDao != null && !TextUtils.isEmpty(msg.getBody())) {
                    chatDao.updateBody(msg.getMsgID(), msg.getBody());
                }
            } else if (msg.getCommType() == 1
                    && StringUtil.isNotEmpty(msg.getBody())
                    && !msg.getBody().equals("000000")
                    && !msg.getBody().startsWith("http://")
                    && !msg.getBody().startsWith("https://")
                    && !AppUtils.containsChinese(msg.getBody())) {
                ChatLogReporter.report("Image", ChatLogReporter.buildReportData(msg, "Image", chatDisplayMode), chatUserId);
                if (chatDao != null && !TextUtils.isEmpty(msg.getBody())) {
                    chatDao.updateBody(msg.getMsgID(), msg.getBody());
                }
            } else if (msg.getCommType() == 10
                    && StringUtil.isNotEmpty(msg.getBody())
                    && !msg.getBody().equals("000000")
                    && !msg.getBody().startsWith("http://")
                    && !msg.getBody().startsWith("https://")
                    && !AppUtils.containsChinese(msg.getBody())) {
                ChatLogReporter.report("Video", ChatLogReporter.buildReportData(msg, "Video", chatDisplayMode), chatUserId);
                if (chatDao != null && !TextUtils.isEmpty(msg.getBody())) {
                    chatDao.updateBody(msg.getMsgID(), msg.getBody());
                }
            } else if (msg.getCommType() != 1
                    && msg.getCommType() != 10
                    && msg.getCommType() != 9) {

                String module = "";

                if (msg != null && msg.getCommType() == 1) {
                    module = "chat";
                }

                AsyncTask<String, Integer, HttpUtil.ApiResponse> sendTask = new SendMessageTask(module, msg.getToUserid(), new ActionCallback() {
                    @Override
                    public void onAction(int action, Object result) {
                        // Only action 1 is handled. A reply with status 200 that does not parse as
                        // JSON changes no state, but the list is still refreshed.
                        if (action == 1) {
                            HttpUtil.ApiResponse response = (HttpUtil.ApiResponse) result;
                            if (response.statusCode == 200) {
                                JSONObject object = OperateJson.ReadJsonString(response.body, false);
                                if (object != null) {
                                    // On success the body becomes the server's "mid", or "" if
                                    // that is missing. Pace 100 with state 1 marks the message as
                                    // sent.
                                    if (Integer.parseInt(OperateJson.getString(object, "errno")) == 0) {//成功
                                        if (msg.getCommType() == 1
                                                && !TextUtils.isEmpty(msg.getBody())
                                                && msg.getBody().startsWith("http://")) {
                                            msg.setLocalFileName(msg.getBody());
                                            markAsGif(msg);
                                            if (chatDao != null && !TextUtils.isEmpty(msg.getLocalFileName())) {
                                                chatDao.updateLocalFileName(msg.getMsgID(), msg.getLocalFileName());
                                            }
                                        }

                                        AppLogs.log("chatlog", "消息已上传成功：");
                                        String emoji = "";
                                        try {
                                            emoji = object.getString("mid");
                                        } catch (JSONException e) {
                                            emoji = "";
                                        }
                                        msg.setBody(emoji);
                                        msg.setPace("100");
                                        msg.setState(1);
                                        String tag = "Image";
                                        if (msg.getCommType() == 5) {
                                            tag = "flower";
                                        } else if (msg.getCommType() == 2) {
                                            tag = "Sound";
                                        } else if (msg.getCommType() == 9) {
                                            tag = "PrivateImage";
                                        } else if (msg.getCommType() == 10) {
                                            tag = "Video";
                                        }
                                        // If the message has no recipient, the report falls back
                                        // to the current chat partner.
                                        String userId = msg.getToUserid();
                                        if (StringUtil.isEmpty(userId)) {
                                            userId = chatUserId;
                                        }
                                        ChatLogReporter.report(tag, ChatLogReporter.buildReportData(msg, tag, chatDisplayMode), userId);
                                        if (chatDao != null && !TextUtils.isEmpty(msg.getBody())) {
                                            chatDao.updateBody(msg.getMsgID(), msg.getBody());
                                        }
                                    } else {
                                        // A server-side rejection and a non-200 status both set
                                        // the message to state 4 with pace 0. Only the non-200
                                        // case shows the network toast.
                                        msg.setPace("0");
                                        msg.setState(4);
                                        if (chatDao != null) {
                                            chatDao.updateState(msg.getMsgID(), 4);
                                        }
                                    }
                                }
                            } else {//网络异常等
                                msg.setPace("0");
                                msg.setState(4);
                                if (chatDao != null) {
                                    chatDao.updateState(msg.getMsgID(), 4);
                                }
                                ToastUtil.showToast("网络异常，请检查网络");
                            }
                            refreshChatAdapter(chatAdapter);
                        }
                    }

                    @Override
                    public void onActionWithExtras(int action, Object obj1, Object obj2, Object obj3) {

                    }
                });
                String type = "";
                if (msg.getCommType() == 1) {
                    type = "image";
                } else if (msg.getCommType() == 2) {
                    type = "sound";
                }
                // The parameters are passed in the order local file name, type, message id. The
                // type is "sound" for voice and "" for the other types that reach here.
                sendTask.execute(msg.getLocalFileName(), type, msg.getMsgID());
            } else {//上传图片、视频
                // While an upload is running, the message is not queued and this method returns
                // before refreshMessageView.
                if (PendingSendQueue.getInstance().isUploading()) {//上传线程正在运行时直接返回
                    return;
                } else {
                    if (msg.getCommType() == 10) {
                        PendingSendQueue.getInstance().getVideoMessages().add(msg);
                    } else {
                        PendingSendQueue.getInstance().getImageMessages().add(msg);
                    }
                    PendingSendQueue.getInstance().startUpload();
                }
            }
        }

        refreshMessageView();
    }

    /**
     * 发送回复消息
     *
     * @param content
     *            回复的文字内容
     * @param replyType
     *            被回复消息的类型
     * @param replyName
     *            被回复人名称
     * @param replyContent
     *            被回复的文字内容
     */
    private void sendReplyMessage(String content, int replyType, String replyName, String replyContent) {
        // A reply is sent as a type 7 message. The quoted message's details are carried in the
        // MessageExt.
        MessageExt messageExt = new MessageExt();
        messageExt.setReply(true);
        messageExt.setReplyType(replyType);
        messageExt.setReplyName(replyName);
        messageExt.setReplyContent(replyContent);
        // Emoji are replaced before filtering, so the filter sees the final text.
        sendMessage(TextFilter.filter((CharSequence) EmojiManager.getInstance().replaceEmoji(content)), 7, "", 0L, null, messageExt);
        enteringHelper.updateState(true);
        this.inputEditText.setText("");
        // The input is cleared only after the send has been handed off.
        resetCallState();
    }

    /**
     * 直接加上当前对话界面聊天对象-对方的亲密度
     *
     * @param friendly
     *            增加多少亲密度
     */
    public void addFriendlyPoints(float friendly) {
        // friend keeps the increment on its own. friendly becomes the new total whenever user info
        // is present.
        final float friend = friendly;
        if (userInfo != null) {
            friendly += StringUtils2.parseFloat(userInfo.getFriendly());
        }
        // When the icon is hidden and updateFriendly handles the new total, the change text, the
        // animation and the hint update are all skipped.
        if (userInfo != null && "0".equals(userInfo.getFriendly_icon_show()) && updateFriendly(String.valueOf(friendly), true)) {
            return;
        }
        if (userInfo != null && StringUtil.isNotEmpty(getFriendlyText()) && (isRedHeartIconEnabled() || isNoHeartBox())) {
            updateBottomButtons();
            // The ".0" pattern has no leading zero. 2.5 shows as "+2.5", 3 as "+3.0" and 0.5 as
            // "+.5".
            DecimalFormat df = new DecimalFormat(".0");
            String increase = df.format(friend);
            friendlyChangeText.setText("+" + increase);
            if (getCpInfo() == null) {
                friendlyChangeText.setVisibility(View.VISIBLE);
            } else {
                friendlyChangeText.setVisibility(View.GONE);
            }
            // The colour is picked from the value before this increment. Values of exactly 100 or
            // 1000 fall through to white.
            if (userInfo != null && !StringUtils2.isEmpty(userInfo.getFriendly()) && Double.parseDouble(userInfo.getFriendly()) > 100 && Double.parseDouble(userInfo.getFriendly()) < 1000) {
                friendlyChangeText.setTextColor(getResources().getColor(R.color.friendly_color_100));
            } else if (userInfo != null && !StringUtils2.isEmpty(userInfo.getFriendly()) && Double.parseDouble(userInfo.getFriendly()) > 1000) {
                friendlyChangeText.setTextColor(getResources().getColor(R.color.redTxt));
            } else {
                friendlyChangeText.setTextColor(getResources().getColor(R.color.white));
            }
            float f = 0.0f;
            if (userInfo != null) {
                // The new total is rounded half up to one decimal. For example, 10.25 + 1 = 11.25
                // becomes 11.3. Without user info it stays 0.
                f = new BigDecimal(StringUtils2.parseFloat(userInfo.getFriendly()) + friend)
                        .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                userInfo.setFriendly(String.valueOf(f));
            }

            Animation anim = AnimationUtils.loadAnimation(NewChatActivity.this, R.anim.my_scale_action);
            final float finalFriendly = f;
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    friendlyChangeText.setVisibility(View.GONE);
                    if (userInfo != null) {
                        float _friendly = StringUtils2.parseFloat(userInfo.getFriendly());
                        // The value is applied only if it is not below the current one. This keeps
                        // an earlier animation that ends late from rolling back a higher value set
                        // since.
                        if (finalFriendly >= _friendly) {
                            userInfo.setFriendly(String.valueOf(finalFriendly));
                            String iconUrl = "";
                            if (!StringUtils2.isEmpty(userInfo.getFriendly_ext())) {
                                iconUrl = userInfo.getFriendly_ext();
                            }
                            updateFriendlyDisplay(String.valueOf(finalFriendly), iconUrl);
                        }
                    }
                }
            });

            friendlyChangeText.startAnimation(anim);
        } else {
            // The subtitle is hidden whenever the change text cannot be shown, including when
            // there is no user info.
            subtitleText.setVisibility(View.GONE);
        }
        updateHintText();
    }
    public static final int DEFAULT_STEP = 2;
    public static final int PAGE_SIZE = 10;
    private TextView subTitleTextView;
    private ImageView headImageView;
    private ImageButton moreButton;
    private ImageView tipsImageView;
    private b.m.a.c_2 spareVoiceRecorder = new b.m.a.c_2();
    private boolean initialized = false;
    /**
     * Friendly points received while the list is not at the bottom, held until they can be shown.
     */
    private float topDanmakuContainer = 0.0F;
    /**
     * Not read: received red packets are queued in redPackets.
     */
    private List<RedPacket> guardGiftLayout = new ArrayList<>();
    private boolean panelShowing;

    /**
     * Reads the message stored under "chatMessage" and sends the game result with isInviterCancel
     * false. It does nothing when the message, its user ext or its H5 game is missing.
     */
    private void notifyH5GameResult(Map<String, Object> contentMap, String result) {
        ChatMessage chatMessage = (ChatMessage) contentMap.get("chatMessage");
        if (chatMessage == null) {
            return;
        }

        if (chatMessage.getUserExt() == null) {
            return;
        }
        if (chatMessage.getUserExt().getH5Game() == null) {
            return;
        }
        GameEntity.Game h5Game = chatMessage.getUserExt().getH5Game();
        familyInviteHandler.sendGameResult(chatMessage.getMsgID(), chatMessage.getFromUserid(), chatMessage.getToUserid(), h5Game.getGametype(), result, false);
    }
    /**
     * Same as notifyH5GameResult, but the message and the inviter-cancel flag are passed in
     * directly.
     */
    private void notifyH5GameResultWithFlag(ChatMessage chatMessage, String result, boolean isInviterCancel) {
        if (chatMessage == null) {
            return;
        }

        if (chatMessage.getUserExt() == null) {
            return;
        }
        if (chatMessage.getUserExt().getH5Game() == null) {
            return;
        }
        GameEntity.Game h5Game = chatMessage.getUserExt().getH5Game();
        familyInviteHandler.sendGameResult(chatMessage.getMsgID(), chatMessage.getFromUserid(), chatMessage.getToUserid(), h5Game.getGametype(), result, isInviterCancel);
    }

    @Override
    public void onChatMessageReceived(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        // Only messages sent by the peer of the open conversation are handled; all others return
        // here.
        if (!chatUserId.equals(msg.getFromUserid())) {
            return;
        }
        Logger.debug("NewChatActivity", "收到消息：" + msg.toString());
        // Type 20 goes to handleEnteringMessage and returns before any sound, database save or
        // list update.
        if (msg.getCommType() == 20) {
            handleEnteringMessage(msg);
            return;
        }

        resetQuickMessageState();

        callHintText.clearAnimation();
        callHintText.setVisibility(View.GONE);

        boolean isScreenOn = powerManager.isScreenOn();

        // With no stored settings, a fresh UserSet is used, so the checks below read its default
        // field values.
        UserSet userSett = UserSetDao.getUserSet(UserManager.getInstance().getUserId());
        if (userSett == null) {
            userSett = new UserSet();
        }

        // 处理声音
        if (isScreenOn && IICallService.callState != 0 && userSett.m_receive_message != 0 && !CommonUtils.isDoNotDisturb()
        ) {// 1 屏幕是亮着的,2接听电话与否2，接受信息与否
            // 3播不播铃声
            // 是不是免扰模式
            // 4当前会话
            if (userSett.m_system_sound == 0 && StringUtils2.nullToEmpty(chatUserId).equals(msg.getFromUserid()) && !Constants.getM_pjSipHelper().isEngagedInCall()) {
                // On Android O and later with the channel enabled, the new_message sound always
                // plays. Otherwise the server's front_chat value picks the sound: "1", "2" or "3";
                // any other value, or no message config, passes 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && NotifyUtil.isChannelEnabled(NewChatActivity.this, ActivityStack.defaultChannelId)) {
                    CallUtils.playSound(NewChatActivity.this, R.raw.new_message, false);
                } else {
                    if (ApplicationBase.getServerSettings().getMessage_conf() != null) {
                        String front_chat = CommonUtils.safeString(ApplicationBase.getServerSettings().getMessage_conf().getFront_chat());
                        if ("1".equals(front_chat)) {
                            CallUtils.playSound(NewChatActivity.this, R.raw.new_message, false);
                        } else if ("2".equals(front_chat)) {
                            CallUtils.playSound(NewChatActivity.this, R.raw.msg_recv, false);
                        } else if ("3".equals(front_chat)) {
                            CallUtils.playSound(NewChatActivity.this, R.raw.message_outside, false);
                        } else {
                            CallUtils.playSound(NewChatActivity.this, 0, false);
                        }
                    } else {
                        CallUtils.playSound(NewChatActivity.this, 0, false);
                    }
                }
            }
            // 是否震动
            if (userSett.m_shake == 1) {// 判断是否启动震动
                // The vibrator service is fetched once and kept in the field.
                if (vibrator == null) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (vibrator != null) {// 判断是否是静音或者震动模式

                    Context context = ApplicationBase.instance;
                    SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(context);
                    // The vibrate preference counts as on when it was never stored.
                    boolean isVibrate = preferenceHelp.getBooleanValue("set2VibratorMode", true);

                    if (isVibrate) {
                        // Vibrator pattern: no delay, then 250 ms on; -1 means the pattern does
                        // not repeat.
                        long[] pattern = {0, 250};// OFF/ON
                        vibrator.vibrate(pattern, -1);
                    }
                }
            }
        }

        // 保存最近聊天信息
        getRecentMessageDao().updateUnreadCount(chatUserId, 0);
        // A null distance is replaced before the string calls below, which would otherwise throw.
        if (distanceValue == null) {
            distanceValue = "0.0";
        }
        // Comparison signs and "km" are stripped before saving, e.g. ">1.5km" is stored as "1.5".
        getRecentMessageDao().updateDistance(chatUserId, distanceValue.replace(">", "").replace("<", "").replaceAll("km", ""));

        sendBroadcast(new Intent(BroadcastActions.ACTION_CHAT_LIST_REFRESH));

        // Type 6 with local file name "unplay" is a gift not yet shown; the file name doubles as
        // that flag. It is set to "played" in memory and in the database before any animation, so
        // each gift plays once. When the activity is not on top, nothing changes and the flag
        // stays "unplay".
        if (msg.getCommType() == 6 && "unplay".equals(msg.getLocalFileName())) {
            if (isTopActivity()) {            //界面在前台
                //调用方法播放礼物动画
                msg.setLocalFileName("played");
                chatDao.updateLocalFileName(msg.getMsgID(), "played");
                Gift mGift = GiftDao.parseGift(msg.getBody());
                if (StringUtils2.isEmpty(mGift.getAnim_type()) || "0".equals(mGift.getAnim_type())) {    //非动画礼物
                    // File length carries the gift count here, so points are per-gift friendly
                    // value times count, e.g. "5" × 3 = 15.0.
                    float friendly = StringUtils2.toFloat(mGift.getFriendly()) * msg.getFileLength();
                    if (friendly > 0) {
                        // At the list bottom the points show at once and the pending total resets
                        // to 0; otherwise they pile up in topDanmakuContainer.
                        if (atBottom) {
                            if (bannerLayout.getVisibility() == View.VISIBLE) {
                                showFriendlyChange(friendly);
                            } else {
                                addFriendlyPoints(friendly);
                            }
                            topDanmakuContainer = 0;
                        } else {
                            topDanmakuContainer += friendly;
                        }
                    }
                    ActivityReporter.reportGift(mGift.getImage(), "" + msg.getFileLength(), 2);
                } else {
                    showGiftAnimation(msg, mGift);
                }
            }
        }
        // 若是音频，则自动下载
        if (2 == msg.getCommType()) {
            String voiceUrl = ServerConfig.getUrl(msg.getBody());
            msg.setState(11);
            ChatImageResolver.getInstance().setDownloading(msg.getMsgID(), true);
            getChatDao().updateState(msg.getMsgID(), 11);
            AudioDownloadTask task = new AudioDownloadTask(voiceUrl, new DownloadCallback() {
                @Override
                public void onFailed(int errorCode) {
                    ChatImageResolver.getInstance().setDownloading(msg.getMsgID(), false);
                    msg.setState(4);
                    getChatDao().updateState(msg.getMsgID(), 4);
                    refreshChatAdapter(messageAdapter);
                }

                @Override
                public void onProgress(int tmpPro) {
                }

                @Override
                public void onSuccess(String localPath) {
                    ChatImageResolver.getInstance().setDownloading(msg.getMsgID(), false);
                    msg.setState(5);
                    msg.setLocalFileName(localPath);
                    getChatDao().updateStateAndPath(msg.getMsgID(), 5, localPath);
                    refreshChatAdapter(messageAdapter);
                }
            }, true);
            // Inside this branch the type is always 2, so the file is saved as <msgId>.amr under
            // the chat file directory.
            if (msg.getCommType() == 2) {
                task.setSavePath(PathConfig.chatFileDir + "/" + msg.getMsgID() + ".amr");
            }
            if (msg.getCommType() == 10) {
                task.setSavePath(PathConfig.chatFileDir + "/" + msg.getMsgID() + ".mp4");
            }
            task.start();
        } else if (msg.getFromUserid().equals(chatUserId) && msg.getCommType() != 9 && msg.getCommType() != 10) {
            String logJsonStr = ChatLogReporter.buildReadLog(msg, currentUserId);
            if (msg.getCommType() != 8 && msg.getCommType() != 19 && (msg.getUserExt() == null || msg.getUserExt().retract == 0)) {
                ChatLogReporter.report("ReadMsg", logJsonStr, chatUserId);
            }
            AppLogs.log("zhaopei", "error 6");
            msg.setState(6);
            getChatDao().updateState(msg.getMsgID(), 6);
        }
        // The message object already holds the state set above, so the stored row gets it too.
        getChatDao().saveMessage(msg);
        ChatCacheManager.getInstance().updateLastMessage(false, false, msg);
        // replaceMessage returns false when no entry was replaced; only then is the message
        // appended, so a repeated message is not listed twice.
        if (!replaceMessage(msg)) {
            messageAdapter.getMessages().add(msg);
        }
        refreshChatAdapter(messageAdapter);
        // The 100 ms delay lets the list lay out the new item before the menu is placed. When the
        // last item shows a date header, half of 15dp is added to the y position, e.g. animationY
        // 800 at density 3 gives 800 + 45 / 2 = 822.
        if (msg.getCommType() == 5) {
            setLoadingVisible(true);
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (messageAdapter.getMessages().get(messageAdapter.getMessages().size() - 1).isShowDate()) {
                        layoutRadialMenu(animationX / 2.0F, (float) (animationY + DensityUtils.dp2px(NewChatActivity.this, 15.0f) / 2));
                    } else {
                        layoutRadialMenu(animationX / 2.0F, (float) animationY);
                    }
                    animatingMsgId = msg.getMsgID();
                    flowerPlaying = true;
                    refreshChatAdapter(messageAdapter);
                }
            }, 100);
        } else {
            setLoadingVisible(false);
        }
        if (msg.getCommType() == 9) {
            String imageUrl = ServerConfig.getUrl(msg.getBody());
            ImageLoader.getInstance().loadImage(imageUrl, avatarDisplayOptions, null);
        }
        // Red packets are queued in redPackets; a fragment is opened with the oldest queued
        // packet only when none is already added.
        if (msg.getCommType() == 17) {
            GsonParse gsonParse = new GsonParse();
            RedPacket redPacket = gsonParse.fromJson(msg.getBody(), RedPacket.class);
            if (redPacket != null) {
                redPacket.setMsgId(msg.getMsgID());
                redPackets.add(redPacket);
                Fragment redPacketFragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                if (redPacketFragment == null || !redPacketFragment.isAdded()) {
                    showRedPacketFragment(redPackets.get(0));
                }
            }
        }
        // An online notice triggers a nearby-user request and clears hasOnlineNotice; intimacy and
        // CP values are read only from other messages.
        if (ChatMessageUtils.isOnlineNotice(msg)) {
            requestNearbyUsers();
            hasOnlineNotice = false;
        } else {
            if (msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getIntimacy())) {
                updateFriendly(msg.getUserExt().getIntimacy(), false);
            }
            if (msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().getCp_value())) {
                updateCpValue(msg.getUserExt().getCp_value());
            }
        }
    }

    /**
     * With the banner visible, the matching GIF plays in cancelImageView and hides the container
     * when done. Otherwise the title shows the state, and only typing (type 1) schedules
     * pendingRunnable after timer ms. Entering is marked true either way.
     */
    private void showEnteringState(EnteringContentEntity entering, long timer) {
        if (bannerLayout.getVisibility() == View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
            cancelImageView.setTag(1);
            if (entering.getEnteringType() == 1) {
                AnimationHelper.playGif(getResources().openRawResource(R.raw.characters_gif), 25, 2, 45, 100, 2, cancelImageView, null, new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                AnimationHelper.playGif(getResources().openRawResource(R.raw.voice_gif), 13, 1, 13, 100, 50, cancelImageView, null, new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            titleTextView.setText(entering.getEnteringType() == 1 ? "对方正在输入..." : "对方正在讲话...");
            if (entering.getEnteringType() == 1) {
                enteringHelper.getHandler().postDelayed(pendingRunnable, timer);
            }
        }
        enteringHelper.setEntering(true);
    }

    /**
     * The sender avatar comes from the body. For animated gifts with no avatar, it falls back to
     * the peer's avatar. giftNum defaults to "1". Only animated gifts are queued, and a body that
     * is not JSON shows no animation.
     */
    private void showGiftAnimation(ChatMessage msg, Gift mGift) {
        String giftNum = "1";
        try {
            JSONObject object = new JSONObject(msg.getBody());
            String avatar = "";
            if (object.has("avatar")) {
                avatar = object.getString("avatar");
            }
            if (targetUserInfo != null && StringUtils.isEmpty(avatar) && !"0".equals(mGift.getAnim_type())) {
                avatar = targetUserInfo.getAvatar();
            }
            LiveGift liveGift = new LiveGift();
            liveGift.setId(mGift.getId());
            liveGift.setPrice(mGift.getPrice());
            liveGift.setGiftSenderAvatar(avatar);
            liveGift.setImage(mGift.getImage());
            liveGift.setGiftSender(!StringUtils2.isEmpty(msg.getShowName()) ? msg.getShowName() : "");
            liveGift.setGiftCount(String.valueOf(msg.getFileLength()));
            liveGift.setGiftSenderId(msg.getFromUserid());
            liveGift.setName(mGift.getName());
            liveGift.setMulti(mGift.getMulti());
            liveGift.setAnim_type(mGift.getAnim_type());
            liveGift.setGiftReceiverId(msg.getToUserid());
            liveGift.setGiftReceiverAvatar(ApplicationBase.getUserInfo().getAvatar());
            liveGift.setGiftReceiver(ApplicationBase.getUserInfo().getNickname());
            if (object.has("giftNum")) {
                giftNum = object.getString("giftNum");
            }
            if (!StringUtils2.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                liveGift.setGiftNum(giftNum);
                addGiftAnimView();
                giftAnimView.giftQueue.add(liveGift);
                giftAnimView.startAnim();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 200 means the retract call succeeded. The cached retract value is written back to the
     * message and its cache entry removed. For type 7, the current time is stored in both database
     * and cache. Any other code only shows a toast.
     */
    private void handleRetractResult(int result, ChatMessage msg) {
        if (result == 200) {
            if (msg.getUserExt() != null) {
                msg.getUserExt().retract = messageTimeCache.getRetract(msg.getMsgID());
                messageTimeCache.remove(msg.getMsgID());
            }
            chatDao.updateMessage(msg);
            if (msg.getCommType() == 7) {
                long time = System.currentTimeMillis();
                if (chatDao != null) {
                    chatDao.updateRetractTime(msg.getMsgID(), time);
                }
                messageTimeCache.put(msg.getMsgID(), time);
            }
            // The hint dialog shows while the "retract_first" config is true, its default.
            if (AppConfig.getBoolean("retract_first", true)) {
                showRetractDialog("可以撤回2分钟内发出的消息");
            }
        } else {
            ToastUtils.show("撤回不成功，请重试");
        }
    }


    /**
     * Returns true when any loaded message body contains both the dateline and the description
     * text. Without a description, the empty string matches every body, so only the dateline
     * counts. A missing "dateline" key makes getString throw JSONException.
     */
    private boolean isMessageExists(JSONObject dateline) throws JSONException {
        String date = StringUtils2.nullToEmpty(dateline.getString("dateline"));
        String status = "";
        if (dateline.has("description")) {
            status = StringUtils2.nullToEmpty(dateline.getString("description"));
        }

        boolean exists = false;
        for (ChatMessage messageItem : messageAdapter.getMessages()) {
            if (!StringUtils2.nullToEmpty(messageItem.getBody()).contains(date) || !StringUtils2.nullToEmpty(messageItem.getBody()).contains(status)) {
                continue;
            }
            exists = true;
            break;
        }
        return exists;
    }

    /**
     * Does nothing unless the activity is resumed, the peer info is loaded and both call buttons
     * are present.
     */
    private void showCallTypeDialog(final CallButton call) {
        if (!resumed || targetUserInfo == null || call == null || call.getVideo_button() == null || call.getVoice_button() == null) {
            return;
        }

        String title1String;
        String title2String;
        final ArrayList<TipsItem> nameList = new ArrayList<>();
        title1String = StringUtils2.isEmpty(call.getVideo_button().getDesc()) ? "视频通话" : call.getVideo_button().getDesc();
        title2String = StringUtils2.isEmpty(call.getVoice_button().getDesc()) ? "语音通话" : call.getVoice_button().getDesc();
        // Item type 1 is video and 2 is voice. is_call 1 means the call is allowed; any other
        // value shows the locked icon and, on click, the server-supplied button dialog.
        nameList.add(new TipsItem(
                1,
                title1String,
                call.getVideo_button().getIs_call() == 1 ? R.drawable.video_call_icon : R.drawable.list_locked_icon,
                call.getVideo_button().getIs_call()));
        nameList.add(new TipsItem(
                2,
                title2String,
                call.getVoice_button().getIs_call() == 1 ? R.drawable.voice_call_icon : R.drawable.list_locked_icon,
                call.getVoice_button().getIs_call()));
        final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
        dialog.setItems(nameList);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                TipsItem name = (TipsItem) parent.getItemAtPosition(position);
                if (name != null) {
                    switch (name.getType()) {
                        case 1:
                            if (call.getVideo_button().getIs_call() == 1) {
                                startCpTask(1, "video");
                            } else {
                                DialogButton button = call.getVideo_button().getButton();
                                ButtonDialogHelper helper = new ButtonDialogHelper();
                                helper.showButton(NewChatActivity.this, 5, "", button);
                            }
                            break;
                        case 2:
                            if (call.getVoice_button().getIs_call() == 1) {
                                startCpTask(0, "call");
                            } else {
                                DialogButton button = call.getVoice_button().getButton();
                                ButtonDialogHelper helper = new ButtonDialogHelper();
                                helper.showButton(NewChatActivity.this, 5, "", button);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
    }

    /**
     * Scrolls so the item's middle lands at animationY, e.g. top 400 and bottom 600 with
     * animationY 300 scrolls 200 px over 300 ms. No scroll happens when the item's middle already
     * equals animationY.
     */
    public void scrollToMessage(LinearLayout linearLayout, ChatMessage msg) {
        int parentViewMiddle = animationY;
        int itemViewMiddle = linearLayout.getTop() + (linearLayout.getBottom() - linearLayout.getTop()) / 2;
        if (parentViewMiddle != linearLayout.getBottom() - linearLayout.getHeight() / 2) {
            final int diff = itemViewMiddle - parentViewMiddle;
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageListView.smoothScrollBy(diff, 300);
                }
            }, 30);
        }
    }

    /**
     * endPosition is an item count, not an index: the loop runs from start to start + end
     * inclusive. The first and last steps add half a height, e.g. end 2 with bottomOffset 100 and
     * no date header gives 50 + 100 + 50 = 200 px.
     */
    public void scrollByItemRange(int startPosition, int endPosition) {
        final int start = startPosition;
        final int end = endPosition;

        messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int offset = 0;
                for (int i = start; i <= start + end; i++) {
                    ChatMessage message = messageAdapter.getMessages().get(start);
                    if (i == start || i == start + end) {
                        offset += message.isShowDate() ? dateItemHeight / 2 : bottomOffset / 2;
                    } else {
                        offset += message.isShowDate() ? dateItemHeight : bottomOffset;
                    }
                }
                messageListView.smoothScrollBy(offset, 300);
            }
        }, 100);
    }
    public static String quickMessageTitle;

    public void onDialogButton(DialogButton dialogButton) {
        new ButtonDialogHelper().showButton(this, 5, "", dialogButton);
    }

    @Override
    public void onLoveTreeResult(LoveTreeResult loveTreeResult) {
        DeepLinkHandler.handleUrl(loveTreeResult.tree_page, this);
    }

    @Override
    public void handleGameInviteStatus(final GameInfoEntity.GameInfo gameInfo) {
        if (TextUtil.isEmpty(gameInfo.getInvite_status())) {
            return;
        }
        switch (gameInfo.getInvite_status()) {
            case "2":
                sendTextMessage(gameInfo.getMsg_id(), "2", true);
                break;
            case "3":
                sendTextMessage(gameInfo.getMsg_id(), "3", true);
                GameInviteHelper.handleInvite(this, gameInfo, 0);
                // Under status "3", the pending gameMessage is cleared whether or not the H5 game
                // is active, so it is notified at most once.
                if (gameMessage != null) {
                    if (isH5GameActive()) {
                        notifyH5GameResultWithFlag(gameMessage, "3", false);
                    }
                    gameMessage = null;
                }
                break;
            case "4":
                sendTextMessage(gameInfo.getMsg_id(), "4", true);
                break;
            default:
                break;
        }
    }

    /**
     * Updates the H5 game card of the first message whose id is msgId and stops there. An empty
     * msgId, a missing adapter or a null message list does nothing. Messages with that id but no
     * H5 game are skipped. A null result keeps the game's current result. The message is written
     * to the DAO only when needSave is true; otherwise the change lives only in the adapter's copy
     * until something else saves it.
     */
    private void updateGameMessage(String msgId, String gameStatus, GameEntity.Result result, boolean needSave) {
        if (TextUtil.isEmpty(msgId)) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }

        List<ChatMessage> chatMessages = chatAdapter.getMessages();
        if (chatMessages == null) {
            return;
        }

        int count = chatMessages.size();
        for (int i = 0; i < count; i++) {
            ChatMessage msg = chatMessages.get(i);
            if (!msgId.equals(msg.getMsgID())) {
                continue;
            }
            if (msg.getUserExt() == null || msg.getUserExt().getH5Game() == null) {
                continue;
            }

            // Cancels the countdown tied to this message before its status changes, so the
            // countdown cannot act on a card that has already moved on.
            if (chatGameHelper != null) {
                chatGameHelper.cancel(msg);
            }
            GameEntity.Game game = msg.getUserExt().getH5Game();
            game.setGamestatus(gameStatus);
            if (result != null) {
                game.setResult(result);
            }
            if (needSave) {
                getChatDao().updateMessage(msg);
            }
            refreshChatAdapter(chatAdapter);
            break;
        }
    }

    private void sendSystemMessage(String msgBody, long startOrder) {
        sendMessage("", 1, msgBody, startOrder, null, null);
    }

    public void startCropActivity(Uri uri, int savePath) {
        // outputY equals outputX, so the crop target is square at the app's maximum image size.
        int outputX = ApplicationBase.getImageMaxSize();
        int outputY = outputX;

        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            // cropFilePath must be set before this is called. If it is null, the File constructor
            // throws, the catch below swallows it and no crop screen opens.
            intent.putExtra("output", Uri.fromFile(new File(cropFilePath)));
            // savePath is used as the request code, so the result comes back to onActivityResult
            // under that value.
            startActivityForResult(intent, savePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Centres the middle icon on the point and places the five other icons on a circle around it, 72 degrees apart starting at 90.
    public void layoutRadialMenu(Float centerX, Float centerY) {
        // Offsets are half the icon sizes, so each icon is centred on its point. At density 2, the
        // 74dp icons are offset by 74px and the 83dp middle icon by 83px.
        int margin = DensityUtils.dp2px(this, 74) / 2;
        int flowerR = DensityUtils.dp2px(this, 83) / 2;

        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) avatarIcon.getLayoutParams();
        layoutParams.x = centerX.intValue() - flowerR;
        layoutParams.y = centerY.intValue() - flowerR;

        for (int i = 0; i < 5; i++) {
            // The angles are 90, 162, 234, 306 and 378 (the same as 18) degrees. The distance from
            // the centre comes from getCirclePoint. centerX and centerY must not be null, because
            // they are unboxed.
            Float[] newPoint = DensityUtils.getCirclePoint(centerX, centerY, i * 72 + 90);
            if (i == 0) {
                layoutParams = (AbsoluteLayout.LayoutParams) flowerImage1.getLayoutParams();
                layoutParams.x = newPoint[0].intValue() - margin;
                layoutParams.y = newPoint[1].intValue() - margin;
            } else if (i == 1) {
                layoutParams = (AbsoluteLayout.LayoutParams) arrowIcon.getLayoutParams();
                layoutParams.x = newPoint[0].intValue() - margin;
                layoutParams.y = newPoint[1].intValue() - margin;
            } else if (i == 2) {
                layoutParams = (AbsoluteLayout.LayoutParams) flowerImage3.getLayoutParams();
                layoutParams.x = newPoint[0].intValue() - margin;
                layoutParams.y = newPoint[1].intValue() - margin;
            } else if (i == 3) {
                layoutParams = (AbsoluteLayout.LayoutParams) flowerImage4.getLayoutParams();
                layoutParams.x = newPoint[0].intValue() - margin;
                layoutParams.y = newPoint[1].intValue() - margin;
            } else if (i == 4) {
                layoutParams = (AbsoluteLayout.LayoutParams) flowerImage5.getLayoutParams();
                layoutParams.x = newPoint[0].intValue() - margin;
                layoutParams.y = newPoint[1].intValue() - margin;
            }
        }
    }

    /**
     * Returns the generated chatID even when content is blank. Its value is the current user's id
     * followed by the current time in milliseconds, so user "42" at time 1000 gives "421000". A
     * non-empty msgId replaces the message's own id, and its ChatRecordManager entry is removed
     * even if no message was stored.
     */
    public static String sendAccostMessage(String content, String friendId, String accostText, String msgId) {
        AppLogs.debug("xiaoming", "friendId:" + friendId);
        String chatID = ApplicationBase.getUserInfo().getUserid() + String.valueOf(System.currentTimeMillis());
        String userName = "";
        if (ApplicationBase.getUserInfo() != null) {
            userName = ApplicationBase.getUserInfo().getNickname();
        }
        // A blank content stores and reports nothing. Only the record cleanup below still runs.
        if (!StringUtils2.isBlank(content)) {
            ChatMessage chatMessage = ChatLogReporter.createMessage(ApplicationBase.getUserInfo().getUserid(), friendId, userName, chatID, content, 7, "", 0L, 2, "send");
            if (TextUtil.isNotEmpty(msgId)) {
                chatMessage.setMsgID(msgId);
            }
            chatMessage.setAccostText(accostText);
            ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).insert(chatMessage);

            ActivityReporter.report(chatMessage);
        }
        if (TextUtil.isNotEmpty(msgId)) {
            ChatRecordManager.getInstance().remove(msgId);
        }
        return chatID;
    }

    public void sendGift(String accostText, Gift gift) {
        // Does nothing when userInfo is null. One gift is always sent, with mBlog_id 0.
        if (userInfo != null) {
            startService(new Intent(this, SendGiftIntentService.class)
                    .putExtra("gift", gift)
                    .putExtra("userId", userInfo.getUserid())
                    .putExtra("mBlog_id", 0)
                    .putExtra("accostText", accostText)
                    .putExtra("gift_number", "1"));
        }
    }

    @Override
    public void onFunctionSelected(int position, FunctionEntity function) {
        clearFunctionNewFlags(position, function);
        UmengTracker.onEvent(UmengTracker.CHAT_FUNCTION_EVENT_PREFIX + function.key);
        String url = function.tag;
        switch (function.key) {
            case "position":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                requestLocationPermission();
                break;
            case "game":
                openGameList();
                break;
            case "chatterbox":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                handleChatBoxClick();
                break;
            case "watch":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }

                // While guardianPending is set, "watch" does nothing, not even a toast.
                if (guardianPending) {
                    break;
                }
                prepareInputState();
                break;
            case "love_tree":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                chatPresenter.requestLoveTree(currentChatId);
                break;
            case "CP":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                // "CP" appends userid without checking whether the url already has one. With a
                // null userInfo the url is passed on unchanged.
                if (TextUtil.isNotEmpty(url)) {
                    if (userInfo != null) {
                        if (url.contains("?")) {
                            url = url + "&userid=" + userInfo.getUserid();
                        } else {
                            url = url + "?userid=" + userInfo.getUserid();
                        }
                    }
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
            case "family_invite":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }

                // toUserid holds the current user's family id, not the chat partner's, and stays
                // empty when the user has no family.
                String toUserid = "";

                if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtil.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
                    toUserid = ApplicationBase.getUserInfo().getFamily().getId();
                }
                chatPresenter.inviteToFamily(toUserid, currentChatId);
                break;
            case "giving_ring":
            case "giving_car":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                if (TextUtil.isNotEmpty(url)) {
                    if (!url.contains("to_userid")) {
                        String toUserId = "";
                        if (userInfo != null && !StringUtils2.isEmpty(userInfo.getUserid())) {
                            toUserId = userInfo.getUserid();
                        }
                        if (StringUtils2.nullToEmpty(url).contains("?")) {
                            url = url + "&to_userid=" + toUserId;
                        } else {
                            url = url + "?to_userid=" + toUserId;
                        }
                    }
                }

                if (TextUtil.isNotEmpty(url)) {
                    if (!url.contains("to_username")) {
                        String toUserName = "";
                        if (userInfo != null && !StringUtils2.isEmpty(userInfo.getUsername())) {
                            toUserName = userInfo.getUsername();
                        }
                        if (StringUtils2.nullToEmpty(url).contains("?")) {
                            url = url + "&to_username=" + toUserName;
                        } else {
                            url = url + "?to_username=" + toUserName;
                        }
                    }
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
            case "summon":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                if (TextUtil.isNotEmpty(url)) {
                    // Only summon_online links get the userid, and only when "userid=" is not
                    // already present.
                    if (url.startsWith("obdario://summon_online")) {
                        if (!url.contains("userid=")) {
                            if (userInfo != null) {
                                if (url.contains("?")) {
                                    url = url + "&userid=" + userInfo.getUserid();
                                } else {
                                    url = url + "?userid=" + userInfo.getUserid();
                                }
                            }
                        }
                    }
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
            case "points_draw":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
            case "giving_nobility":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                // Only noble_buy links are extended. username, type=2 and userid are always
                // appended, with no check for keys already present.
                if (StringUtils2.nullToEmpty(url).startsWith("obdario://noble_buy")) {
                    String userName = "";
                    String userId = "";
                    if (userInfo != null) {
                        if (!StringUtils2.isEmpty(userInfo.getUsername())) {
                            userName = userInfo.getUsername();
                        }
                        if (!StringUtils2.isEmpty(userInfo.getUserid())) {
                            userId = userInfo.getUserid();
                        }
                    }
                    if (StringUtils2.nullToEmpty(url).contains("?")) {
                        url = url + "&username=" + userName + "&type=2&userid=" + userId;
                    } else {
                        url = url + "?username=" + userName + "&type=2&userid=" + userId;
                    }
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
            case "karma_stone":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }

                if (TextUtil.isNotEmpty(url)) {

                    // Only these two stone links get to_userid; other karma_stone urls pass
                    // through unchanged.
                    if (url.startsWith("obdario://tag_three_stone_home") || url.startsWith("obdario://three_stone_publish")) {
                        if (!url.contains("to_userid=")) {
                            if (userInfo != null) {
                                if (url.contains("?")) {
                                    url = url + "&to_userid=" + userInfo.getUserid();
                                } else {
                                    url = url + "?to_userid=" + userInfo.getUserid();
                                }
                            }
                        }
                    }
                }

                DeepLinkHandler.handleUrl(url, this);
                break;
            case "super_name":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                if (TextUtil.isNotEmpty(url)) {
                    if (!url.contains("give_userid=")) {
                        if (userInfo != null) {
                            if (url.contains("?")) {
                                url = url + "&give_userid=" + userInfo.getUserid();
                            } else {
                                url = url + "?give_userid=" + userInfo.getUserid();
                            }
                        }
                    }
                }

                DeepLinkHandler.handleUrl(url, this);
                break;
            case "avatar_frame":
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                if (TextUtil.isNotEmpty(url)) {
                    if (!url.contains("give_userid=")) {
                        if (userInfo != null) {
                            if (url.contains("?")) {
                                url = url + "&give_userid=" + userInfo.getUserid();
                            } else {
                                url = url + "?give_userid=" + userInfo.getUserid();
                            }
                        }
                    }
                }

                DeepLinkHandler.handleUrl(url, this);
                break;
            default:
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    break;
                }
                // The chat user's id is added only when the url opts in with use_chatuid=1, lacks
                // "userid=" and already has a "?". "userid=" also matches keys such as to_userid=,
                // which then suppresses the append.
                if (TextUtil.isNotEmpty(url)) {
                    if (url.contains("use_chatuid=1")) {
                        if (!url.contains("userid=")) {
                            if (userInfo != null) {
                                if (url.contains("?")) {
                                    url = url + "&userid=" + userInfo.getUserid();
                                }
                            }
                        }
                    }
                }
                DeepLinkHandler.handleUrl(url, this);
                break;
        }
    }

    @Override
    public void onSmallGameSelected(int position, SmallGameInfo smallGameInfo) {
        // Only panel position 2 sends a game message. Type "1" sends dice and "2" sends
        // rock-paper-scissors, each as a message whose MessageExt type matches. Any other type is
        // ignored.
        if (2 == position && smallGameInfo != null) {
            switch (smallGameInfo.getType()) {
                case "1":
                    MessageExt messageExt = new MessageExt();
                    messageExt.setType(1);
                    sendMessage("[骰子]", 7, "", 0, null, messageExt);
                    break;
                case "2":
                    MessageExt cmdMsgExt = new MessageExt();
                    cmdMsgExt.setType(2);
                    sendMessage("[猜拳]", 7, "", 0, null, cmdMsgExt);
                    break;
            }
        }
    }

    @Override
    public void insertExpression(int position, ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }

        // Ids starting with "DE" act as a delete key at the cursor instead of inserting text.
        if (expressionImageInfo.faceId.startsWith("DE")) {
            FaceUtil.deleteInput(inputEditText, true, null);
        } else {
            String tag = FaceUtil.getFaceText(expressionImageInfo.faceId);
            // An image span is inserted only for panel position 1 and ids listed in
            // internal_emoji_strings. Everything else inserts the plain face text. Both insert at
            // the selection start and leave any selected text in place.
            if (position == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(expressionImageInfo.faceId)) {
                SpannableString emojiSpan = EmojiSpanUtil.createSpan(this, FaceUtil.getFaceResource(expressionImageInfo.faceId, FaceUtil.FaceType.WXFace), tag);
                inputEditText.getText().insert(inputEditText.getSelectionStart(), emojiSpan);
            } else {
                inputEditText.getText().insert(inputEditText.getSelectionStart(), tag);
            }
        }
    }

    /**
     * Shows the toast once a second, `times` times, on a new thread, then cancels it. Zero or a
     * negative count cancels at once. An interrupt only cuts that one second short; the loop keeps
     * going.
     */
    private void showToastRepeatedly(final Toast toast, final int times) {
        new Thread(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                while (count < times) {
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    count++;
                }
                toast.cancel();
            }
        }).start();
    }

    public void onQuickMessagesLoaded(List<MatchQuickMessageBean> messages, String title, List<String> images, List<String> hotList) {
        // A null or empty list leaves the previous static quick messages, title and images
        // untouched.
        if (ListUtils.isEmpty(messages)) {
            return;
        }

        // These fields are static, so the latest load is shared by every instance of this
        // activity.
        cachedQuickMessages = messages;
        quickMessageTitle = title;
        ChatImageResolver.getInstance().setHotList(hotList);
        ChatImageResolver.getInstance().setImages(images);
        refreshQuickMessages(messages);
    }

    public static final int REQUEST_CODE_IMAGE = 2;
    private LinearLayout inputBarLayout;
    private ChatKitPresenter chatKitPresenter;
    private b.m.a.c_2.c_3 voiceRecorderItem;

    @Override
    public void setPresenter(FamilyInviteContract.FamilyInviteHandler presenter) {
        this.chatPresenter = presenter;
    }
    
    @Override
    public void onChatBoxCardsLoaded(String msgId, ChatBoxEntity infoCardResult) {
        // An empty card list from the result is ignored, so it can never clear cards that are
        // already stored.
        if (ListUtils.isEmpty(infoCardResult.getCard_list())) {
            return;
        }
        if (StringUtil.isEmpty(msgId)) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        List<ChatMessage> messages = chatAdapter.getMessages();
        if (messages == null) {
            return;
        }
        int size = messages.size();
        for (int i = 0 ; i < size ; i++) {
            ChatMessage messageEntity = messages.get(i);
            if (msgId.equals(messageEntity.getMsgID()) && ChatMessageUtils.isChatBoxMessage(messageEntity)) {
                // A matching message that already has cards is skipped, and the search goes on to
                // a later message with the same id. Only the first match without cards is filled,
                // saved and refreshed.
                if (ListUtils.isNotEmpty(messageEntity.getUserExt().getChatBox().getCard_list())) {
                    continue;
                }

                messageEntity.getUserExt().getChatBox().setCard_list(infoCardResult.getCard_list());
                messageEntity.getUserExt().getChatBox().setTitle(infoCardResult.getTitle());
                messageEntity.getUserExt().getChatBox().setDesc(infoCardResult.getDesc());
                getChatDao().updateMessage(messageEntity);
                refreshChatAdapter(chatAdapter);
                break;
            }
        }
    }

    @Override
    public void onInviteAvatarVerified(InviteAvatarVerifyBean bean) {
        if (bean != null) {
            // The card info is stored only when a chat id is set.
            if (bean.getCard_info() != null && !StringUtil.isBlank(currentChatId)) {
                ChatMessageManager.getInstance().updateCardInfo(currentChatId, bean.getCard_info());
            }
            // The toast is shown even without a content string, using an empty text.
            ToastUtil.show(StringUtil.nullToEmpty(bean.getContent()));
        }
    }

    @Override
    public void onInfoCardLoaded(String msgId, ChatInfoCardResultBean.InfoCardBean cardBean) {
        if (StringUtil.isEmpty(msgId)) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        List<ChatMessage> messages = chatAdapter.getMessages();
        if (messages == null) {
            return;
        }
        int size = messages.size();
        for (int i = 0 ; i < size ; i++) {
            ChatMessage messageEntity = messages.get(i);
            // This matches on message id alone, with no chat box check. The change is saved
            // through ChatMessageManager under currentChatId instead of the DAO.
            if (msgId.equals(messageEntity.getMsgID())) {
                messageEntity.getUserExt().setInfoCardBean(cardBean);
                ChatMessageManager.getInstance().updateUserExt(currentChatId, messageEntity.getUserExt());
                refreshChatAdapter(chatAdapter);
                break;
            }
        }
    }

    private void updateChatBoxStatus(String msgId, String status, boolean isUpdateDB) {
        if (StringUtil.isEmpty(msgId)) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        List<ChatMessage> messages = chatAdapter.getMessages();
        if (messages == null) {
            return;
        }
        int size = messages.size();
        for (int i = 0 ; i < size ; i++) {
            ChatMessage messageEntity = messages.get(i);
            if (msgId.equals(messageEntity.getMsgID()) && ChatMessageUtils.isChatBoxMessage(messageEntity)) {
                ChatBoxSendBean.BoxInfoBean boxInfo = messageEntity.getUserExt().getChatBox().getBox_info();
                // Status "1" is final and is never overwritten. The adapter is still refreshed and
                // the loop still stops at the first matching chat box message.
                if (!"1".equals(boxInfo.getStatus())) {
                    boxInfo.setStatus(status);
                    if (isUpdateDB) {
                        getChatDao().updateMessage(messageEntity);
                    }
                }
                refreshChatAdapter(chatAdapter);
                break;
            }
        }
    }

    /**
     * 监听窗口底部插入高度，回调导航栏是否显示及其高度
     *
     * @param activity
     * @param listener
     */
    public void setKeyboardChangeListener(Activity activity, ResultCallback listener) {
        if (activity == null) {
            return;
        }
        final int navigationBarHeight = getNavigationBarHeight2(activity);
        // The listener is installed only on API 20 and above; on older versions nothing is ever
        // reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    boolean systemNaVisiable = false;
                    int diff = 0;
                    if (windowInsets != null) {
                        diff = windowInsets.getSystemWindowInsetBottom();
                        systemNaVisiable = diff == navigationBarHeight;
                    }
                    // Insets larger than the navigation bar height, such as a soft keyboard, are
                    // never reported. With a 126px bar, an inset of 126 reports (true, 126), 0
                    // reports (false, 0), and 800 is dropped.
                    if (listener != null && diff <= navigationBarHeight) {
                        listener.onResult(systemNaVisiable,diff);
                    }
                    // The insets are returned unchanged, so the decor view still applies them as
                    // usual.
                    return windowInsets;
                }
            });
        }
    }
    @Override
    public void onChatKitSent(ChatKitResult chatKitResult,String differ) {
        KitsInfoEntity kits_info = chatKitResult.getKits_info();
        if (kits_info == null) {
            return;
        }
        MessageExt userExt = new MessageExt();
        userExt.setType(4);
        // Types 1 and 2 wrap the question in an envelope of errno "0", data and content "success".
        // It is sent as message type 11 with ext type 4.
        if (("1".equals(kits_info.getType())) || "2".equals(chatKitResult.getKits_info().getType())) {
            QuestionMessageEntity questionMessageEntity = kits_info.getQuestionMessageEntity();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errno", "0");
                jsonObject.put("data", new JSONObject(new GsonParse().toJson(questionMessageEntity)));
                jsonObject.put("content", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessage(jsonObject.toString(), 11, "", 0, null, userExt);
        } else if ("3".equals(chatKitResult.getKits_info().getType())) {
            sendMessage(SpanTextUtil.toText((CharSequence) EmojiManager.getInstance().parseEmoji(kits_info.getContent())), 7, "", 0, null, null);
        } else if ("4".equals(chatKitResult.getKits_info().getType())) {
            sendExpressionImage(kits_info.getImage_id(), kits_info.getContent(),kits_info.getImage_md5());
        } else if ("5".equals(chatKitResult.getKits_info().getType())) {
            // Types 5, 6 and 7 carry the whole kit as JSON in ext types 12, 14 and 15. The text is
            // a fallback for clients that cannot render them.
            userExt.setType(12);
            userExt.setKits_content(new GsonParse().toJson(chatKitResult.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0, null, userExt);
        } else if ("6".equals(chatKitResult.getKits_info().getType())) {
            userExt.setType(14);
            userExt.setKits_content(new GsonParse().toJson(chatKitResult.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0, null, userExt);
        } else if ("7".equals(chatKitResult.getKits_info().getType())) {
            userExt.setType(15);
            userExt.setKits_content(new GsonParse().toJson(chatKitResult.getKits_info()));
            sendMessage("发送了一个锦囊互动，请升级到最新版本查看", 7, "", 0, null, userExt);
        }
        // An unknown kit type sends nothing, but the close tip and cache steps below still run.
        if (StringUtil.isNotEmpty(chatKitResult.getTips_close_message())) {
            ChatMessage chatMsg = createTextMessage(chatKitResult.getTips_close_message());
            // The tip is added to the adapter and shown before it is stored in the DAO.
            chatMsg.setCommType(8);
            chatAdapter.getMessages().add(chatMsg);
            refreshChatAdapter(chatAdapter);
            scrollToLastMessage(false);
            chatDao.insertMessage(chatMsg);
        }
        UserCacheExtEntity userCacheExt = CacheSetup.getInstance().getUserCacheExt(currentChatId);
        if (userCacheExt != null) {

            // A non-null differ that does not match the cached one returns early. That skips
            // resetting chat kit ctime to 0 and skips hideSvgaView.
            if (StringUtil.isNotEmpty(userCacheExt.getDiffer()) && differ != null && !differ.equals(userCacheExt.getDiffer())) {
                return;
            }
            userCacheExt.setChatKitCtime(0);
            CacheSetup.getInstance().saveUserCacheExt(currentChatId, userCacheExt);
        }
        hideSvgaView();
    }

    @Override
    public void onMenuDataLoaded(List<MenuData> data) {
        // Menu data that arrives while another panel is showing is dropped.
        if (currentFragment != null && currentFragment instanceof FunctionPanelFragment) {
            ((FunctionPanelFragment) currentFragment).setMenuData(data);
        }
    }    // 底部输入栏状态栏高度
    @Override
    public void onKeyboardHeightChanged(boolean isShow, int height) {
        if (GiftPanelHelper.getInstance().isDialogShowing()) {
            return;
        }
        // While lastScrollPosition is 1, keyboard changes do not resize the layout.
        if (lastScrollPosition == 1) {
            return;
        }
        Logger.debug("NewChatActivity", "keyboardHeight:" + height + ",isShow:" + isShow );
        if (height > 0 && StatusBarUtils.isNavigationBarShown(this)) {
            // The navigation bar height is measured once and cached. A result of 0 leaves the
            // cache empty, so it is measured again next time.
            if (inputStateCount == 0) {
                inputStateCount = StatusBarUtils.getNavigationBarHeight(autoHeightLayout);
            }
            // The layout gets the keyboard height minus the navigation bar. For example, 900 - 126
            // = 774.
            chatPollInterval = height - inputStateCount;
            Logger.debug("NewChatActivity", "onKeyboardChange 显示");
        } else {
            Logger.debug("NewChatActivity", "onKeyboardChange 隐藏");
            chatPollInterval = height;
        }
        if (isShow) {
            autoHeightLayout.onSoftKeyboardShown(chatPollInterval);
        } else {
            autoHeightLayout.onSoftKeyboardHidden(chatPollInterval);
        }
    }

    public void onTitleDradDismiss(final View view, final int dismissType) {
        switch (view.getId()) {
            case R.id.chatRoomBannerView:
            case R.id.fl_live_gift_right_down:
            case R.id.videoTalkView:
                updateBubbleGiftVisibility();
                updateFloatGiftVisibility();
                // Only the right-down gift view and the float gift also update the unread marker.
                if (view.getId() == R.id.fl_live_gift_right_down) {
                    updateUnReadVisibility();
                }
                break;
            case R.id.float_gift:
                updateFloatGiftVisibility();
                updateUnReadVisibility();
                break;
        }
    }

    @Override
    public void onEmojiAction(boolean z, RensaVioEmojiData rensaVioEmojiData) {
        // When true, the cursor moves to the end and the keyboard reopens, but only if there is
        // text already.
        if (z) {
            if (inputEditText != null && inputEditText.getText() != null && inputEditText.getText().length() > 0) {
                inputEditText.setSelection(inputEditText.getText().length());
                KeyboardUtils.showSoftInput(inputEditText);
            }
        } else {
            // Voice mode is switched first while speakButton is visible, before the emoji is
            // inserted.
            if (speakButton.getVisibility() == View.VISIBLE) {
                switchToVoiceMode();
            }
            if (rensaVioEmojiData == null) {
                return;
            }
            // The emoji is inserted at the selection start, not at the end of the text.
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils2.formatEmoji(rensaVioEmojiData.getFormatContent()));
        }
    }
    /**
     * The packet is addressed to currentChatId. Sender details come from userInfo, with "" for
     * each field when it is null.
     */
    private LiveRedPacket toLiveRedPacket(RedPacket redPacket) {
        LiveRedPacket liveRedPacket = new LiveRedPacket();
        liveRedPacket.setUserid(currentChatId);
        liveRedPacket.setFromUserid(redPacket.getFromUserid());
        liveRedPacket.setStatus(redPacket.getStatus());
        liveRedPacket.setGoldnum(redPacket.getGoldnum());
        liveRedPacket.setStatusDesc(redPacket.getStatusDesc());
        liveRedPacket.setMsgId(redPacket.getMsgId());

        MsUserInfoBean logUserInfo = userInfo;
        liveRedPacket.setAvatar(logUserInfo == null ? "" : logUserInfo.getAvatar());
        liveRedPacket.setNickname(logUserInfo == null ? "" : StringUtil.nullToEmpty(logUserInfo.getNickname()));
        liveRedPacket.setContent(redPacket.getContent());
        liveRedPacket.setPacketsid(redPacket.getPacketsid());
        liveRedPacket.setGender(logUserInfo == null ? "" : logUserInfo.getGender());
        liveRedPacket.setAge(userInfo != null ? userInfo.getAge() : "");
        // The packet and source type fields are fixed to these "0" and "1" values for packets
        // converted here.
        liveRedPacket.setPacketstype("0");
        liveRedPacket.setPacketstp("0");
        liveRedPacket.setFromtp("1");
        liveRedPacket.setFromtype("1");
        liveRedPacket.setGoldnum(redPacket.getGoldnum());
        liveRedPacket.setNum(redPacket.getNum());
        // The detail id reuses the packet id.
        liveRedPacket.setPkdtlid(redPacket.getPacketsid());
        return liveRedPacket;
    }
    @Override
    public void onIntimacyChanged(int whichTitle, String greatIntimacyValue, String coin, boolean isHasCompainWing) {
        int wingLevel;
        if (userInfo != null) {
            // The wing level is 0 when no user info is loaded yet.
            wingLevel = StringUtils2.toInt(userInfo.getWings_level());
        } else {
            wingLevel = 0;
        }
        titleBarAnimation.updateTitleState(greatIntimacyValue, String.valueOf(chatCoins), coin, isHasCompainWing, wingLevel);
        // The intimacy tip appears only with the wing flag set and a value other than "0".
        if (isHasCompainWing && !"0".equals(greatIntimacyValue)) {
            showIntimacyTip(greatIntimacyValue);
        }
    }

    private void saveAndSendImage(final int messageType, final LocalMedia localMedia) throws Exception {
        String path;
        // The compressed file is preferred when there is one; otherwise the original path is used.
        if (StringUtil.isEmpty(localMedia.getCompressPath())) {
            path = localMedia.getPath();
        } else {
            // 压缩过,使用压缩路径
            path = localMedia.getCompressPath();
        }
        Uri uri = Uri.fromFile(new File(path));
        if (uri == null) {
            return;
        }

        Bitmap bmp = BitmapFactory.decodeFile(path);
        FileOutputStream fos = null;
        // The copy is named by the current time in milliseconds and written as JPEG at quality
        // 100.
        final String savePath = PathConfig.chatImageDir + "/" + System.currentTimeMillis() + ".jpg";
        File cacheDir = new File(PathConfig.appCacheDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        try {
            fos = new FileOutputStream(savePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            // 文件无法创建时跳过写入
        } catch (Throwable e) {
            // On any other failure the stream is closed and the bitmap recycled before the error
            // is rethrown.
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            bmp.recycle();
            throw e;
        }
        if (fos != null) {
            fos.flush();
            fos.close();
        }
        bmp.recycle();

        if (savePath != null) {
            // Panels and the keyboard are hidden first. The send is then delayed 250 ms on the
            // list view.
            hideBottomPanels();
            hideInputMethod(inputEditText);
            deferredRefreshFlag = false;
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // All three picker types behave the same way: private media goes through
                    // sendTipMessage, anything else through sendSystemMessage. Any other
                    // messageType sends nothing.
                    if (messageType == 2) {
                        if (localMedia.isCheckPrivate()) {
                            sendTipMessage(savePath, savePath.length());
                        } else {
                            sendSystemMessage(savePath, savePath.length());
                        }
                    } else if (messageType == 11) {
                        if (localMedia.isCheckPrivate()) {
                            sendTipMessage(savePath, savePath.length());
                        } else {
                            sendSystemMessage(savePath, savePath.length());
                        }
                    }else if(messageType == PictureConfig.CHOOSE_REQUEST){
                        if (localMedia.isCheckPrivate()) {
                            sendTipMessage(savePath, savePath.length());
                        } else {
                            sendSystemMessage(savePath, savePath.length());
                        }
                    }
                }
            }, 250);
        }

    }
    private void sendPosition(PositionInfo positionInfo) {
        MessageExt userExt = new MessageExt();
        userExt.setPositionInfo(positionInfo);
        // The position travels in the ext; "[位置]" is the text shown with it.
        sendMessage("[位置]", 7, "", 0, null, userExt);
    }

    @Override
    public void onChatBoxSent(ChatBoxSendBean localMedias, final ChatMessage chatBoxMessage) {
        // All four parts must be present, because sendChatBox reads each of them without checks.
        if (localMedias == null || localMedias.getData() == null || localMedias.getData().getBox_info() == null ||
                localMedias.getData().getCard_list() == null) {
            return;
        }

        // Results addressed to another user are dropped, unless no chat id is set.
        if (StringUtil.isNotEmpty(currentChatId) && !currentChatId.equals(localMedias.getData().getBox_info().getUserid_to())) {
            return;
        }
        // The earlier chat box message is removed from both the DAO and the adapter list before
        // the new one is sent.
        if (chatBoxMessage != null && chatDao != null) {
            chatDao.deleteMessage(chatBoxMessage.getMsgID());
            chatAdapter.getMessages().remove(chatBoxMessage);
        }
        sendChatBox(localMedias);
    }

    /**
     * 发送 box_info
     * @param localMedia
     */
    private void sendChatBox(ChatBoxSendBean localMedia) {
        MessageExt userExt = new MessageExt();
        ChatBoxEntity chatBoxEntity = new ChatBoxEntity();
        chatBoxEntity.setBox_info(localMedia.getData().getBox_info());
        chatBoxEntity.setCard_list(localMedia.getData().getCard_list());
        chatBoxEntity.setDesc(localMedia.getData().getDesc());
        chatBoxEntity.setTitle(localMedia.getData().getTitle());
        userExt.setChatBox(chatBoxEntity);
        sendMessage("发送了一个话匣子游戏邀请，请升级到最新版本查看", 7, "", 0, null, userExt);
    }

    private void sendChatBoxFromPosition(Map<String, Object> data) {
        final Object position = data.get("position");
        // A missing or non-Integer position does nothing.
        if (position instanceof Integer) {
            ChatMessage message = chatAdapter.getMessages().get((Integer) position);
            if (!ChatMessageUtils.isChatBoxMessage(message)) { return; }
            // Only a received chat box, never one's own, with status "0" can be requested.
            if (ChatMessageUtils.isOwnMessage(message)) {
                return;
            }

            if (!"0".equals(message.getUserExt().getChatBox().getBox_info().getStatus())) {
                return;
            }
            chatPresenter.requestSendChatBox(message.getUserExt().getChatBox().getBox_info().getId(), message.getMsgID());
        }
    }

    @Override
    public void onGuardianInfoLoaded(GuardianInfoResult guardianInfo) {
        // The pending flag is cleared before the null check, so a null result also ends the
        // pending state.
        guardianPending = false;
        if (guardianInfo != null) {
            showGuardianDialog(guardianInfo.getData());
        }
    }

    public void onGameSelected(GameEntity.Game game) {
        // The UI reset and the event run only while the activity is alive. The flag reset and the
        // tip below always run.
        if (!isFinishing() && !isDestroyed()) {
            hideInputPanel();
            resetCallState();
            EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_020", ""));
        }
        gameInviteSent = false;
        sendUnsupportedGameTip(game);
    }

    @Override
    public void onAccostInfo(AccostInfo accostInfo) {
        showAccostTips(accostInfo);
    }
    public static final int REQUEST_CODE_FIRST = 1999;
    private ImageButton leftButton;
    private int keywordViewWidth;
    private TaskManager.Task pendingTask;

    // 阅后即焚倒计时,单位 秒
    public static final int MAX_COUNTDOWN = 10;

    /**
     * 聊天用户信息卡片回调
     */
    @Override
    public void updateInfoCard(ChatInfoCardResultBean.InfoCardBean infoCard) {
        // Cards for other users, or those that arrive before userInfo is set, are ignored.
        if(infoCard==null|| StringUtils2.isEmpty(infoCard.getUserId())||userInfo==null|| !infoCard.getUserId().equals(userInfo.getUserid())){
            return;
        }
        List<ChatMessage> messageList = chatAdapter.getMessageList();
        if(messageList==null){
            return;
        }
        // Only the first info-card message is updated. It is persisted under chatUserId, then the
        // list is redrawn.
        for(int i = 0, size = messageList.size(); i < size; i++){
            ChatMessage message = messageList.get(i);
            if(message != null &&  ChatMessageUtils.isInfoCardMessage(message)){
                if(message.getUserExt()==null){
                    message.setUserExt(new UserExt());
                }
                message.getUserExt().setInfoCardBean(infoCard);
                ChatMessageManager.getInstance().updateUserExt(chatUserId,message.getUserExt());
                refreshChatAdapter(chatAdapter);
                return;
            }
        }
    }

    /**
     * 亲族邀请结果
     */
    @Override
    public void sendFamilyInviteCard(InviteFamilyCardBean bean) {
        // The card's text is sent as the message body and cleared inside the card, so it travels
        // once.
        if(bean !=null && bean.getCard_info() != null){
            MessageExt messageExt = new MessageExt();
            messageExt.setType(16);
            String message = bean.getCard_info().getMessage();
            FamilyInvitedInfoEntity cardInfo = bean.getCard_info();
            cardInfo.setMessage("");
            messageExt.setFamilyInvite(cardInfo);
            sendMessage(message, 7, "", 0L, null, messageExt);
        }
    }

    public void handleJoinFamilyResult(JoinFamilyEntity joinFamilyEntity) {
        if(joinFamilyEntity==null){
            return;
        }
        // The family id is only replaced on errno 0 when the user already has a family object.
        if(joinFamilyEntity.errno==0&& ApplicationBase.userInfo.getFamily()!=null&&!TextUtils.isEmpty(joinFamilyEntity.getFamilyId())){
            ApplicationBase.userInfo.getFamily().setId(joinFamilyEntity.getFamilyId());
        }
        if(!TextUtils.isEmpty(joinFamilyEntity.getContent())){
            ToastUtil.showToast(joinFamilyEntity.getContent());
        }
        if(!TextUtils.isEmpty(joinFamilyEntity.getTag())){
            // The tag is handed to DeepLinkHandler.
            DeepLinkHandler.handle(joinFamilyEntity.getTag(),this);
        }
    }

    private void showGuardianDialog(GuardianInfoResult.DataBean data) {
        if (data == null) {
            return;
        }
        if (guardianDialog == null) {
            guardianDialog = new ChatShowGuardianDialog(this);
        }
        // The listener and data are set only while the dialog is hidden, so a dialog that is
        // showing keeps its current data.
        if (!guardianDialog.isShowing()) {
            guardianDialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
                @Override
                public void onDialogResult(int flag, Object s) {
                    if(s instanceof Integer){
                        final int type = (int) s;
                        if (type == 1) {
                            // The flag is set before the request so that repeated taps while it is
                            // pending send only one request.
                            if(!TextUtils.isEmpty(chatUserId)&&!guardUserPending){
                                guardUserPending=true;
                                chatPresenter.requestGuardian(chatUserId);
                            }
                        } else if (type == 2) {
                            // The dialog is dismissed and the input panel hidden before the gift
                            // shop opens.
                            guardianDialog.dismiss();
                            hideInputPanel();
                            openGiftShop();
                        }
                    }
                }

                @Override
                public void onDialogEvent(int flag) {
                }
            });
            guardianDialog.setData(data);

        }
    }

    /**
     * 处理收到未读消息
     */
    private void handleUnreadMessages(ArrayList<RecentMessage> recentMessageList, boolean shouldFinish) {
        // The first conversation with unread messages and a valid user id finishes this screen and
        // reopens it for that user. The return skips the shouldFinish check.
        if (ListUtils.isNotEmpty(recentMessageList)) {
            for (int i = 0; i < recentMessageList.size(); i++) {
                RecentMessage recentMessage = recentMessageList.get(i);
                if (null != recentMessage && recentMessage.getNewNum() > 0) {
                    if (CommonUtils.isUserIdValid(recentMessage.getUserid())) {
                        finish();
                        Intent toMsgIntent = new Intent(this, NewChatActivity.class);
                        toMsgIntent.putExtra("userid", recentMessage.getUserid());
                        toMsgIntent.putExtra("KEY_IS_FROM_UNREAD", true);
                        launchActivity(toMsgIntent);
                        return;
                    }
                }
            }
        }

        // Reached only when no unread conversation was opened.
        if (shouldFinish) {
            finish();
        }
    }

    /**
     * 更新亲密度
     * @param shouldShowDialog true-延时显示亲密度弹层
     */
    boolean updateFriendly(String friendly, boolean shouldShowDialog) {
        if (userInfo == null) {
            return false;
        }
        if (friendly.equals(userInfo.getFriendly())) {
            return false;
        }
        // Only a numeric increase counts. "12.5" against "12.50" passes the string check above but
        // compares equal here, so the method returns false.
        if (ConvertUtil.toDouble(friendly) <= ConvertUtil.toDouble(userInfo.getFriendly())) {
            return false;
        }
        //显示亲密度icon
        if("0".equals(userInfo.getFriendly_icon_show())) {
            double newValue = ConvertUtil.toDouble(friendly);
            double degrees_1 = ConvertUtil.toDouble(getFriendlyIconShowDegrees());
            double degrees_2 = ConvertUtil.toDouble(getFriendlyTextShowDegrees());

            // The icon threshold always applies. The text threshold applies only when it is 0 or
            // more and no friendly_ext is set yet. With icon 50, text 10 and a new value of 20,
            // the dialog shows but the icon flag stays "0".
            if (newValue >= degrees_1 || (newValue >= degrees_2 && degrees_2 >= 0 && StringUtils2.isEmpty(userInfo.getFriendly_ext()))) {
                if (newValue >= degrees_1) {
                    userInfo.setFriendly_icon_show("1");
                }
                //显示弹层
                if (shouldShowDialog) {
                    // A non-empty friendly_ext fails the text-threshold test next time, so that
                    // dialog appears once.
                    userInfo.setFriendly_ext("亲密度");
                    //前端动画延时
                    new Handler().postDelayed(() -> {
                        showFriendlyDialog();
                        hasOnlineNotice = false;
                    },1000L);
                } else {
                    showFriendlyDialog();
                    hasOnlineNotice = false;
                }
            }
        }
        // Stored only after the comparisons, which need the old value.
        userInfo.setFriendly(friendly);

        // Animate the old title out, rebuild the layout, then animate the new one in. This only
        // happens when there is no CP info.
        if(isShowFriendlyIcon()&&getCpInfo()==null){
            titleBarAnimation.animateIconTitleOut();
        } else if(isShowFriendlyText()&&getCpInfo()==null){
            titleBarAnimation.animateTextTitleOut();
        }
        initTitleLayout(true,true);
        if(isShowFriendlyIcon()&&getCpInfo()==null){
            titleBarAnimation.animateIconTitleIn();
        } else if(isShowFriendlyText()&&getCpInfo()==null){
            titleBarAnimation.animateTextTitleIn();
        }
        return true;
    }

    /**
     * 更新语音转文字
     */
    private void updateSoundTranslate(SoundTranslateCmdBean bean) {
        String msgId = bean.getMid();
        String msgContent = bean.getMsg_content();
        if (StringUtils2.isEmpty(msgId) || StringUtils2.isEmpty(msgContent)) {
            return;
        }
        boolean isUpdate = false;
        List<ChatMessage> messageList = chatAdapter.getMessageList();
        if(messageList==null){
            return;
        }
        for(int i = 0, count = messageList.size(); i < count; i++){
            ChatMessage message = messageList.get(i);
            if(message==null){
                return;
            }
            // Matches a type-2 message whose body equals the mid and that is still marked as
            // translating. Status "1" stores the text, "0" clears it and shows msg_content as a
            // toast. Any other status leaves the message unchanged, and the search stops after the
            // first match.
            if(message.getCommType()== 2 && bean.getMid().equals(message.getBody()) && message.isTranslate()){
                if("1".equals(bean.getStatus())){//转换成功
                    isUpdate = true;
                    message.setTranslate(false);
                    message.setSoundTranslateContent(bean.getMsg_content());
                } else if("0".equals(bean.getStatus())) {//转换失败
                    isUpdate = true;
                    message.setTranslate(false);
                    message.setSoundTranslateContent("");
                    ToastUtil.showToast(bean.getMsg_content());
                }
                break;
            }
        }
        // The list is only redrawn when a status was applied.
        if(isUpdate){
            refreshChatAdapter(chatAdapter);
        }
    }

    /**
     * 显示关键词
     */
    private void showMessageKeyword(MessageKeywordInfo keywordInfo) {
        if (keywordInfo == null) {
            return;
        }
        if (StringUtils2.isEmpty(keywordInfo.getUserId())) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (!keywordInfo.getUserId().equals(userInfo.getUserid())) {
            return;
        }
        UserCacheExtEntity extEntity = getUserCacheExt();
        String lastMsgId = "";
        //防止短时间内连续出现关键词mid一致的问题
        if(extEntity!=null){
            lastMsgId = extEntity.getMessageKeyMsgId();
        }
        if (StringUtils2.isNotEmpty(lastMsgId) && StringUtils2.isNotEmpty(keywordInfo.getMsgId())) {
            //判断上次缓存的 mid 是否和当前一致，一致直接return
            if(lastMsgId.equals(keywordInfo.getMsgId())){
                return;
            }
        }
        //防止此方法中使用的宽高为0
        keywordAnimView.setViewSize(keywordViewWidth == 0 ? messageListView.getWidth() : keywordViewWidth, keywordViewHeight == 0 ? messageListView.getHeight() : keywordViewHeight);
        keywordAnimView.show("chat", keywordInfo);

        //关键词弹幕收到直接缓存
        if (!keywordInfo.isSelf()&&extEntity!=null) {
            extEntity.setMessageKeyMsgId(StringUtils2.nullToEmpty(keywordInfo.getMsgId()));
            CacheSetup.getInstance().save(userInfo.getUserid(),extEntity);
        }
    }

    private void setTitleVisible(boolean visible) {
    }



    @Override
    public void onEventStarted(int event, Map<String, Object> attach) {

    }

    @Override
    public void onEventUpdated(int event, Map<String, Object> attach) {

    }

    @Override
    public void onEventFinished(int event, Map<String, Object> attach) {

    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void exit() {

    }

    // Aliases: this class was assembled from several versions that call the same members by other names.
    private boolean isRedHeartIconEnabled() {
        return isRedHeartIconShown();
    }

    private void scrollToBottom(boolean immediate) {
        scrollListToTail(immediate);
    }

    private int resolveColor(int defaultColor) {
        return resolveTextColor(defaultColor);
    }

    private void cropImage(Uri uri, int savePath) {
        startCropActivity(uri, savePath);
    }

    // Fades used while the reply view is open; like the other set*Alpha helpers, a view takes
    // taps only at full alpha.
    private void setFrameAlpha(float alpha) {
        if (this.contentFrame != null) {
            this.contentFrame.setAlpha(alpha);
            this.contentFrame.setEnabled(alpha == 1.0f);
        }
    }

    private void setChatAlpha(float alpha) {
        if (this.messageListView != null) {
            this.messageListView.setAlpha(alpha);
            this.messageListView.setEnabled(alpha == 1.0f);
        }
    }

    private void setTitleAlpha(float alpha) {
        if (this.titleBar != null) {
            this.titleBar.setAlpha(alpha);
            this.titleBar.setEnabled(alpha == 1.0f);
        }
    }

    private void startCall() {
        handleCallOut();
    }

    private void closeInputPanels() {
        hideInputPanel();
    }

    private void hideReplyView() {
        hidePanels();
    }

    /** Opens the function (more) panel, id 4 of the bottom input bar. */
    private void showFunctionPanel(boolean notify) {
        switchToVoiceMode();
        autoHeightLayout.setPanelHeight(minBarHeight);
        switchPanelFragment(FunctionPanelFragment.class);
        bottomInputView.setPanelVisible(true, 4, notify);
        KeyboardUtil.hideKeyboard(NewChatActivity.this, inputEditText);
    }

    /** True when the header view stands in for the subtitle (no heart box). */
    private boolean isBlocked() {
        return isNoHeartBox();
    }

    /** Redraws the message list. */
    private void refreshMessageView() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    private int getRequiredCallMinutes() {
        return getUnlockMinutes();
    }

    private void sendQuickMessage(MatchQuickMessageBean bean) {
        handleQuickMessage(bean);
    }

    private boolean updateChatInfoCardHeight() {
        return checkInfoCardHeader();
    }

    /** Saves and sends one picked image; the request code tells the source apart. */
    private void handleSelectedMedia(int requestCode, LocalMedia media) {
        try {
            saveAndSendImage(requestCode, media);
        } catch (Exception e) {
            AppLogs.debug("NewChatActivity", "handleSelectedMedia failed: " + e);
        }
    }

    /** Routes call audio to the loudspeaker (true) or the earpiece (false). */
    private void setSpeakerOn(boolean on) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    private boolean isShowFriendlyIcon() {
        return isFriendlyIconShown();
    }

    private void scrollToLastMessage(boolean immediate) {
        scrollListToTail(immediate);
    }

    /** Collapses the emoji and function panels under the input bar. */
    private void hideBottomPanels() {
        hideInputPanel();
    }

    /** Collapses the expression (emoji) panel, id 3 of the bottom input bar. */
    private void hideExpressPanel() {
        bottomInputView.setPanelVisible(false, 3, true);
    }

    /** Stops the voice message that plays and clears the playing state. */
    public void stopAudioPlayback() {
        animationHelper.stopPlay();
        isPlayingVoice = false;
    }

    /** Shows a hint about the voice call in the call hint line. */
    private void showVoiceTip(String tip) {
        if (StringUtils2.isEmpty(tip)) {
            return;
        }
        callHintText.setText(tip);
        callHintText.setVisibility(View.VISIBLE);
    }

    /** Re-lays the message list after a panel above or below it changed, and optionally keeps the tail in view. */
    private void refreshLayout(boolean scrollToEnd) {
        adjustListLayout();
        if (scrollToEnd) {
            scrollToBottomDelayed();
        }
    }

    /** Shows the vertical quick-message list in place of the horizontal row. */
    private void showVerticalQuickMsg() {
        quickMsgHorizontalLayout.setVisibility(View.GONE);
        quickMsgVerticalLayout.setVisibility(View.VISIBLE);
        setQuickMsgExpanded(true);
    }

    private boolean quickMsgExpanded;

    private void setQuickMsgExpanded(boolean expanded) {
        quickMsgExpanded = expanded;
    }

    /** The call red point follows the stored flags, so it is redrawn from them. */
    private void hideCallRedPoint() {
        updateBottomRedPoints();
    }

    /** Hides the red point on the title bar's settings button. */
    private void hideRedPoint() {
        if (rightRedPointImage != null) {
            rightRedPointImage.setVisibility(View.GONE);
        }
    }

    /** A running H5 game asks before the screen is left; the back tap is consumed then. */
    private boolean interceptBack() {
        if (isH5GameActive()) {
            showQuitGameDialog();
            return true;
        }
        return false;
    }

    private void setInputMode(int mode) {
        inputMode = mode;
    }

    private void setPanelOpen(boolean open) {
        bottomPanelShown = open;
    }

    private void setKeyboardShowing(boolean showing) {
        keyboardShown = showing;
    }

    /** Shows or hides the bottom panel view (used when its slide animation ends). */
    private void setBottomVisible(boolean visible) {
        bottomPanelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Hooks the list and the voice player to this screen's listeners. */
    private void setupListeners() {
        animationListener = audioListener;
        messageListView.setOnScrollListener(this);
    }

    /** Shows or hides the loading row while a flower message is placed. */
    private void setLoadingVisible(boolean visible) {
        if (loadingProgressLayout != null) {
            loadingProgressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the flower picture over the list while a flower message is sent. */
    private void setFlowerOverlayVisible(boolean visible) {
        if (flowerImage != null) {
            flowerImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Turns the volume of the playing stream up one step with the system volume panel. */
    private void adjustVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_RAISE, AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /** Whether the friendly value is shown as text: enabled for the user and reaching the text threshold. */
    private boolean isShowFriendlyText() {
        if (isNoHeartBox() || userInfo == null) {
            return false;
        }
        String degrees = getFriendlyTextShowDegrees();
        if ("-1".equals(degrees)) {
            return false;
        }
        return NumberUtils.toDouble(userInfo.getFriendly()) >= NumberUtils.toDouble(degrees);
    }

    /** Records the ring as playing (true) or stopped. */
    private void setRingPlaying(boolean playing) {
        isRingPlaying = playing;
    }

    private boolean isRingPlaying;

    /** A chat opened from a match (a stranger): the screen's call mode. */
    public boolean isStrangerChat() {
        return isCallMode;
    }

    /** The chat with the stranger is open to all: the call may be retried, or the user is a VIP. */
    public boolean isChatMode() {
        return canRetryCall || isVipUser;
    }

    /** Closes the keyboard and the panels under the input bar before a call takes the screen. */
    private void prepareCall() {
        hideInputMethod(inputEditText);
        hideInputPanel();
    }

    /**
     * Asks the server whether a call of this type to the user can go on; the request runs off the main
     * thread and the running flag keeps a second tap from sending it again. A failed request shows the
     * network error.
     */
    private void sendCallRequest(final String type, final String userId) {
        freeRequestRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiModels.ApiResponse response = ServerConfig.checkVoiceCall(userId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        freeRequestRunning = false;
                        if (response == null || !response.success) {
                            ToastUtil.show(getString(R.string.http_network_error));
                        }
                    }
                });
            }
        }, "call_request_" + type).start();
    }

    /** Outside chat mode 1 the call button gives way to the call status line. */
    private void resetCallHint() {
        callHintText.clearAnimation();
        callHintText.setVisibility(View.GONE);
        callStatusText.setVisibility(View.VISIBLE);
        callButton.setVisibility(View.GONE);
    }

    /** Redraws what depends on the chat mode: the bottom bar's buttons and the video button. */
    private void refreshChatMode() {
        refreshBottomInputView();
        updateVideoButtonVisibility();
    }

    /** Shows the online notice in the title bar's online line, or hides it. */
    private void refreshOnlineNotice(boolean show) {
        if (onlineTimeText != null) {
            onlineTimeText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Redraws the friendly value and its text from the loaded user. */
    private void updateFriendlyText() {
        if (userInfo != null && StringUtils2.isValid(userInfo.getFriendly())) {
            updateFriendlyDisplay(userInfo.getFriendly(), getFriendlyText());
        }
    }

    /** Shows the friendly value that was reached: the title is rebuilt and the change tip plays. */
    private void showFriendlyDialog() {
        if (userInfo == null) {
            return;
        }
        initTitleLayout(true, true);
        showIntimacyTip(userInfo.getFriendly());
    }

    /** The first load of the page has been done. */
    private void updateFirstLoadState() {
        firstLoad = false;
    }

    /** Marks the first load of the page as still to come. */
    private void resetFirstLoad() {
        firstLoad = true;
    }

    /** Opens or closes the bottom panel of the input bar. */
    private void setPanelVisible(boolean visible) {
        bottomPanelView.setVisibility(visible ? View.VISIBLE : View.GONE);
        setPanelOpen(visible);
    }

    /** The screen was opened to chat at once: the call starts. */
    private void startPendingChat() {
        startCall();
    }

    /** Shows the input row (and the input bar) or hides it. */
    private void setInputVisible(boolean visible) {
        inputLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (viewInputBar != null) {
            viewInputBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The wave tip is on screen: it is animated in. */
    private void onWaveTipShown() {
        showWaveTip();
    }

    /** Redraws the title bar: the name and the friendly value. */
    private void updateTitleBar() {
        updateDisplayName();
        setTitleNickname(chatSubject);
        updateFriendlyText();
    }

    /** Shows or hides the call's title line (the call time). */
    private void setCallTitleVisible(boolean visible) {
        callTimeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The call button takes taps again (true) or is blocked while a call ends. */
    private void setCallActive(boolean active) {
        callButton.setEnabled(active);
    }

    /** Stops the call's timeout timer and its task. */
    private void cancelCallTasks() {
        if (callTimeoutTimer != null) {
            callTimeoutTimer.cancel();
            callTimeoutTimer = null;
        }
        if (callTimeoutTask != null) {
            callTimeoutTask.cancel();
            callTimeoutTask = null;
        }
    }

    /** Seconds a call waits for an answer. */
    private int callTimeoutSeconds = 30;

    private void setCallTimeout(int seconds) {
        callTimeoutSeconds = seconds;
    }

    /** The gift panel is gone: the views faded for it come back. */
    private void resetGiftPanelState() {
        updateBubbleGiftVisibility();
        updateUnReadVisibility();
    }

    /** Brings the bottom bar and the list back to full view after a panel or animation. */
    private void restoreBottomState() {
        setOverlayAlpha(1.0F);
        refreshLayout(false);
    }

    /** Shows the call time line only while a call runs. */
    private void refreshCallTimeDisplay() {
        callTimeText.setVisibility(StringUtils2.isEmpty(activeCallMessageId) ? View.GONE : View.VISIBLE);
    }

    /** Plays the gift animations that waited for the screen. */
    private void playFireworksGift() {
        playPendingGifts();
    }

    /** Ends the call's countdown timers. */
    private void finishCountdown() {
        cancelCallTasks();
    }

    /** A message can go now unless the partner is blocked or a call is running. */
    private boolean isMessageSendable() {
        return !isBlocked && StringUtils2.isEmpty(activeCallMessageId);
    }

    /**
     * Counts down the rest of the retract window of a sent message; when it has passed, the message can
     * no longer be retracted (flag 2) and the list is redrawn.
     */
    private void startRetractCountdown(final ChatMessage chatMessage) {
        long left = MessageTimeCache.RETRACT_TIMEOUT_MILLIS - (System.currentTimeMillis() - chatMessage.getRetractTime());
        messageListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatMessage.getUserExt() != null && chatMessage.getUserExt().retract == 1) {
                    chatMessage.getUserExt().retract = 2;
                    refreshChatAdapter(chatAdapter);
                }
            }
        }, Math.max(0L, left));
    }

    /** Hides the call's views: the call time line and its toggles. */
    private void resetCallViews() {
        callTimeText.setVisibility(View.GONE);
        voiceToggle.setVisibility(View.GONE);
        muteToggle.setVisibility(View.GONE);
    }

    /** Lets the input box take text (true) or not. */
    private void setInputEnabled(boolean enabled) {
        inputEditText.setEnabled(enabled);
    }

    /** Deletes a message: from the store, the list and the chat record. */
    private void handleMessageDelete(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        String msgId = chatMessage.getMsgID();
        chatDao.deleteByMsgId(msgId);
        chatAdapter.getMessages().remove(chatMessage);
        chatAdapter.notifyDataSetChanged();
        ChatRecordManager.getInstance().deleteRecord(chatMessage.getFromUserid(), chatMessage.getToUserid(), "one", msgId);
    }

    /** A tap on a position message opens its map. */
    private void handleMapAction(Map map) {
        openLocationDetail((Map<String, Object>) map);
    }

    /** After a guard was bought, the feed user (true) or the guarded user's page is refreshed. */
    private void showFeedUserFragment(boolean isFeedUser) {
        if (isFeedUser) {
            chatPresenter.requestGuardian(chatUserId);
        }
        initTitleLayout(true, true);
    }

    /** Binds the adapter to the message list once the list has its measured height. */
    static void bindListAdapter(NewChatActivity activity, ChatMessageAdapter adapter) {
        activity.messageListView.setAdapter(adapter);
    }

    /**
     * After a failed upload (state 4): the failed message that carries the pending text or file is
     * sent again (resendMessage checks the network first); the list is redrawn to show its state.
     */
    void resendPendingMessage(String pending) {
        ChatMessage failed = null;
        if (chatAdapter != null && chatAdapter.getMessages() != null && !TextUtils.isEmpty(pending)) {
            for (ChatMessage m : chatAdapter.getMessages()) {
                if (m != null && m.getState() == 4 && (pending.equals(m.getBody()) || pending.equals(m.getLocalFileName()))) {
                    failed = m;
                }
            }
        }
        if (failed != null) {
            resendMessage(failed);
        }
        refreshChatAdapter(chatAdapter);
    }

    /** Shares a received gift (giftId, sent by fromUserId): its share card opens as EVENT_GIFT_SHARE (BlogShareView). */
    public void shareGift(String giftId, final String fromUserId) {
        final String id = giftId == null ? "" : giftId;
        new com.obdario.chat.asynctask.GiftInfoAsyncTask(id, new AsyncCallback<com.obdario.chat.data.bean.GiftResult>() {
            @Override
            public void onSuccess(com.obdario.chat.data.bean.GiftResult result) {
                Gift gift = result == null ? null : result.data;
                if (gift == null) {
                    return;
                }
                GiftMessageShareInfo info = new GiftMessageShareInfo();
                info.setTitle(gift.getName());
                info.setContent(gift.getDesc());
                info.setImage(gift.getImage());
                info.setUrl(ServerConfig.getGiftShareUrl(id, fromUserId));
                Map<String, Object> data = new HashMap<>();
                data.put("giftMessageShareInfo", info);
                onChatResult(EVENT_GIFT_SHARE, data);
            }
        }).start();
    }
}
