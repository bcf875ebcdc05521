package com.obdario.chatroom.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.drop.adapter.AirDropAdapter;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MediaHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FamilyUpGradeFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.room.bean.ChatRoomInfo;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.room.presenter.ChatRoomPresenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.interfaces.RecevierMessageInterface;
import com.weihua.tools.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import me.drakeet.multitype.MultiTypeAdapter;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.Toast;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.alibaba.android.arouter.launcher.ARouter;
import media.audio.player.AudioPlayer;
import com.obdario.R;
import com.obdario.network.api.ServerConfig;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtils;
import com.obdario.family.activity.FamilyMemberActivity;
import com.weihua.tools.SharePreferenceHelp;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.NetworkUtils;
import com.obdario.live.entity.LiveGift;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.obdario.extra.drop.AirDropHelper;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chatroom.entity.MemberAction;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.interfaces.GiftEventListener;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.control.init.AppConfig;
import com.obdario.control.util.ToastManager;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.utils.LiveUtils;
import android.view.animation.AnimationUtils;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.utils.ChatPanelConfig;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.drop.listener.AirDropListener;
import com.obdario.drop.task.AirDropTimerThread;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.view.DanmakuFrameLayout;
import java.util.HashMap;
import java.util.Map;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.chat.utils.MessageForwardHelper;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.AlbumLauncher;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.LocalStorage;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import android.widget.CompoundButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.rensavio.android.data.db.kv.cache.DataCache;
import com.rensavio.android.sdk.utils.ListUtil;
import com.rensavio.android.sdk.common.Strings;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.rensavio.obdario.commonlibrary.account.AccountManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.KeyValueStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.core.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardStateHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.data.ChatDisplayConfig;
import com.obdario.chat.manager.ChatRoomSessionManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.util.AnimationUtil;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.JsonUtil;
import com.obdario.common.util.PageRouter;
import com.obdario.common.util.ResUtil;
import com.obdario.common.util.ScreenUtil;
import com.obdario.config.cache.UserConfigCache;
import com.obdario.control.init.PreferenceStore;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.game.listener.GameItemClickListener;
import com.obdario.game.listener.GameStateListener;
import com.obdario.network.util.NetworkChecker;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.server.api.ApiConstants;
import com.obdario.user.model.UserInfo;
import java.lang.reflect.Type;
import lib.media.audio.AudioRecorder;
import android.graphics.BitmapFactory;
import com.rensavio.im.rtc.AvSignalManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chatroom.entity.ChatRoomManagerBean;
import com.obdario.room.presenter.RoomPresenter;
import com.obdario.chatroom.view.HomePresenter;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.asynctask.RoomActionTask;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.live.Fragment.GiftFragment;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Iterator;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import com.rensavio.android.data.db.cache.store.KeyValueCache;
import com.rensavio.android.sdk.common.CollectionUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.presenter.BasePresenter;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chat.entity.DanmakuMessage;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.message.LastMessageManager;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.chat.state.ChatRoomState;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.chatroom.asynctask.SaveRoomMessagesTask;
import com.obdario.chatroom.entity.RetractData;
import com.obdario.chatroom.entity.RoomTipsData;
import com.obdario.chatroom.entity.bean.RoomOwnerWelcomeBean;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.NotifyUtil;
import com.obdario.family.data.bean.AllowJoinRoomBean;
import com.obdario.base.report.ActivityReporter;
import com.weihua.interfaces.WeihuaInterface;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import androidx.core.content.ContextCompat;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.chatroom.entity.ShowRole;
import com.obdario.chatroom.entity.bean.ChatRoomAtData;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.util.BitmapUtils;
import com.obdario.control.init.AppPreferences;
import com.obdario.roomchat.asynctask.LeaveRoomTask;
import java.util.Set;
import android.content.IntentFilter;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.StrokeTextView;
import com.obdario.express.manager.ExpressionCollectManager;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.room.asynctask.ChatRoomActionTask;
import com.obdario.room.asynctask.ChatRoomInfoTask;
import com.obdario.room.asynctask.ChatRoomMessagesTask;
import com.rensavio.android.data.db.cache.ChatHistoryDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.utils.ImageCacheUtil;
import com.obdario.chat.helper.SoundTranslateHelper;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.utils.ChatFunctionUtil;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.common.util.ReportUtil;
import com.obdario.common.util.TextUtil;
import com.obdario.live.entity.UserExt;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.json.JSONArray;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.more.view.GifPhotosActivity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;
import java.util.Collections;
import com.obdario.common.util.StringHelper;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.blog.util.BlogLoginChecker;
import android.annotation.TargetApi;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.membership.store.RoomMemberStore;
import com.obdario.room.task.TagTask;
import com.obdario.storage.cache.AccostGiftCache;
import com.weihua.parseJson.OperateJson;
import java.util.Random;
import com.rensavio.android.sdk.utils.NetworkUtil;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.obdario.chatevent.listener.ChatEventObserver;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.control.tools.UmengTracker;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.family.dialog.FamilyAnnounceDialog;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.span.SpannableUtils;
import com.obdario.live.utils.ViewAnimUtils;
import com.obdario.nearby.view.UserInfoDetailActivity;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.play.launcher.GameLauncher;
import com.rensavio.android.sdk.net.RequestError;
import com.rensavio.obdario.commonlibrary.data.UserInfoManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.PathUtil;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.dao.ChatRoomMessageDao;
import com.obdario.chat.manager.MessageSyncManager;
import com.obdario.chat.utils.MessageTypeUtil;
import com.obdario.common.interfaces.TaskCallback;
import com.obdario.common.util.AlertHelper;
import com.obdario.network.http.HttpRequest;
import android.text.SpannableString;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.chat.cache.ChatCacheManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.RoundImageView;
import com.obdario.common.util.span.EmojiSpanUtil;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.nearby.asynctask.UserInfoAsyncTask;
import com.obdario.me.model.result.UserInfoResult;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import android.content.ActivityNotFoundException;
import android.provider.MediaStore;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.common.entity.MenuData;
import com.obdario.common.util.GiftUtil;
import com.obdario.common.util.VersionUtil;
import com.obdario.control.crop.CropPhoto;
import com.obdario.record.data.RoomEnterRecord;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.common.util.CommonTextUtils;
import com.obdario.family.data.bean.RoomUserStatusBean;
import com.obdario.game.util.GameDialogHelper;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;





/**
 * Chat room screen. The shown code turns send-status callbacks into message state updates and
 * pages in older messages when the list reaches its top.
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.RoomView, View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.KeyboardHeightListener, AsyncTaskCallback, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiGroupListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftPanelListener, ChatRoomContract.ChatRoomView, KeyboardHeightWatcher.KeyboardListener, EmojiFragment.OnEmojiPageListener, EmojiFragment.EmojiActionListener, EmojiFragment.EmojiPanelListener, EmojiFragment.EmojiSelectListener, EmojiFragment.EmojiInputListener, GiftChatRoomFragment.GiftRoomListener, EmojiFragment.EmojiDeleteListener, EmojiFragment.EmojiSendListener, GiftChatRoomFragment.GiftChatRoomListener, KeyboardHeightWatcher.HeightListener, EmojiFragment.OnBigEmojiClickListener, EmojiFragment.OnEmojiSelectedListener, EmojiFragment.OnEmojiClickListener, GiftChatRoomFragment.GiftCallback, ChatRoomContract.ChatView, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.OnBigExpressListener, ExpressPanelFragment.OnExpressItemListener, GameItemClickListener, KeyboardStateHelper.Listener, GameStateListener, EmojiFragment.OnEmojiItemClickListener, EmojiFragment.OnEmojiTabListener, EmojiFragment.OnEmojiAddListener, GiftChatRoomFragment.OnGiftSendListener, EmojiFragment.OnEmojiSelectListener, KeyboardHeightWatcher.OnHeightChangedListener, EmojiFragment.OnEmojiLongClickListener, EmojiFragment.OnEmojiCollectListener, GiftChatRoomFragment.GiftPanelCallback, GiftChatRoomFragment.GiftChatListener, KeyboardHeightWatcher.OnKeyboardHeightListener, KeyboardHeightWatcher.Listener, EmojiFragment.OnEmojiTabChangeListener, KeyboardHeightWatcher.OnKeyboardHeightChangeListener, EmojiFragment.OnEmojiPanelShowListener, EmojiFragment.OnEmojiCategoryListener, KeyboardHeightWatcher.KeyboardChangeListener, ChatEventObserver, EmojiFragment.OnEmojiSizeListener, EmojiFragment.OnEmojiBackspaceListener, KeyboardHeightWatcher.HeightChangeListener, EmojiFragment.AtUserListener, EmojiFragment.EmojiClickListener, EmojiFragment.OnEmojiPackListener, KeyboardHeightWatcher.OnKeyboardChangeListener {

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity.
     */
    private Handler mainHandler = new Handler(); //底部弹幕容器
    private int       danmakuShowCount = 0;
    /**
     * Step by which danmakuShowCount grows on each page load.
     */
    private int maxQueueSize = 20;

    /**
     * Countdown that shows whole seconds left and hides its layout when time runs out.
     */
    class ChatRoomCountdownTimer extends CountDownTimer {

        public ChatRoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Hiding the layout and cancelling the pending task happen together, so the countdown
            // never disappears while its task can still run.
            countdownLayout.setVisibility(View.GONE);
            cancelPendingTask();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 4,500 ms left shows "4". The "" prefix makes a
            // String, because setText(int) would read the number as a string resource id.
            countdownText.setText("" + millisUntilFinished / 1000L);
        }

    }

    public static final int CODE_TWENTY_TWO = 22;
    public static final int CODE_TWENTY_THREE = 23;
    public static final int CODE_TWENTY_FOUR = 24;
    public static final String CHAT_MESSAGE = "chat_message";
    private static final int CODE_ONE = 1;
    private static final int CODE_TWO = 2;
    private static final int CODE_THREE = 3;
    private static final int CODE_FOUR = 4;
    private static final int CODE_FIVE = 5;
    private static final int CODE_SEVEN = 7;
    private static final int CODE_EIGHT = 8;
    /**
     * Set in onCreate to the most recently created screen.
     */
    public static ChatRoomChatActivity           activeInstance                        = null;
    public static final int CODE_3000 = 3000;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;
    public static final int CODE_3005 = 3005;
    public static String activeRoomId = "";
    public static int roomFlag;
    public static final String SEND_RED_PACKET_FRAGMENT_TAG = "LiveSendRedPacketFragment";
    public static final String LIVE_RED_PACKET_DETAIL_TAG = "LiveRedPacketDetail";
    public static final String SHOW_RED_PACKET_TAG = "LiveShowRedPacketFragment";
    private static final String TAG = "ChatRoomChatActivity";
    public static final int CODE_1000 = 1000;
    public static final int CODE_2000 = 2000;
    public static final int REQUEST_CODE = 1001;
    public static final String GIFT_FRAGMENT_TAG = "GiftFragment";
    public static final int CODE_ONE_PUBLIC = 1;
    public static final int                      CODE_SIX               = 6;
    public static final int CODE_EIGHT_PUBLIC = 8;
    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;
    public static final int CODE_ELEVEN = 11;
    public static final int CODE_TWELVE = 12;
    public static final int CODE_THIRTEEN = 13;

    /**
     * Matches event type 14 in onChatEvent, which opens the gift panel with default params.
     */
    public final static int CODE_FOURTEEN = 14;
    public static final int CODE_FIFTEEN = 15;
    public static final int CODE_SIXTEEN = 16;
    public static final int CODE_SEVENTEEN = 17;
    public static final int CODE_EIGHTEEN = 18;
    public static final int CODE_NINETEEN = 19;
    public static final int CODE_TWENTY = 20;
    public static final int CODE_TWENTY_ONE = 21;
    /**
     * Static, so the join and member-action branches serialize across every instance of this
     * screen. This keeps cache and count updates from those two broadcasts from interleaving.
     */
    private static Object lockObject = new Object();
    private             XListView                messageListView;
    private CheckBox        cbTop;
    private TextView statusText;
    private LinearLayout quickMessageLayout;
    private TextView nameText;
    private TextView      titleView;
    private FrameLayout giftContainer;
    private AirDropListDialog airDropListDialog;
    private AbsListView.LayoutParams listLayoutParams;
    private TextView subtitleView;
    private TextView tipsText;

    private AirDropSuspendView      airDropSuspendView;
    private LinearLayout headerLayout;
    private Button confirmButton;
    private long enterTime;
    private FrameLayout topContainer;							// 聊天页面头像展示设置
	private GiftLongPressView giftLongPressView;
    private long airDropRefreshTime;
    private FrameLayout bottomContainer;
    private BigExpressPopWindow                         bigExpressPopWindow;
    private CircleTextProgressbar redPacketProgressbar;
    private AirDropTimerThread airDropAdapter;
    private ChatMessageAdapter chatMessageAdapter;
    private ImageView redPacketImage;
    public List<MatchQuickMessageBean> quickMessageList;
    private RelativeLayout       rootLayout;
    TextView hintView;
    private TextView memberCountText;
    private ChatRoomContract.Presenter contractPresenter;
    String analyticsTag;
    //Dao操作封装类
    ChatMessageDao chatMessageDao;
    private HorizontalGlideView glideView;
    private boolean                isFamilyChat;
    private RelativeLayout replyLayout;
    public boolean autoPlayGift = false;
    private FrameLayout              fragmentContainer;
    private ImageView bannerImage;
    private ChatSquareFullDialog chatSquareFullDialog;
    private TextView noticeText;
    private LinearLayout countdownLayout;
    private RelativeLayout contentLayout;
    private ImageView closeImage;
    private CountdownTimer chatHelper;
    private ImageView medalImage;
    private TextView countdownText;
    private boolean isBackground = false;
    private int keywordLeftPadding;
    private ChatMessage replyMessage;
    private ChatRoomCountdownTimer countdownTimer;
    private int keywordTopPadding;
    private             boolean                  hasPendingGift;
    private int screenWidth;
    private boolean isPressing = false;
    private TextView roomNameText;
    private LinearLayout inputLayout;
    private MessageKeywordAnimView keywordAnimView;
    private int screenHeight;
    private FrameLayout enterContainer;
    private View maskView;
    private int listHeight;

    public SendBean                                                sendBean;
    private FrameLayout animContainer;
    private int inputHeight;
    private TextView onlineCountText;
    private TextView joinButton;
    public ImageView backImage;
    private ImageView moreImage;
    private Animation rightInAnim;
    private ImageView shareImage;
    private RelativeLayout proLayout;
    private Animation rightOutAnim;
    private LinearLayout         bottomBox;
    private DisplayImageOptions squareImageOptions;

    /**
     * Fragment管理器
     */
    private FragmentManager fragmentManager;
    /**
     * 权限和菜单弹窗列表
     */
    private CustomObdarioListDialogs listDialog;
    private ShowIcon showIcon;
    private ImageView iconImage;
    private ShareEntity            shareEntity;
    /**
     * 当前底部Fragment
     */
    private Fragment currentFragment;
    private FrameLayout airDropFrameLayout;
    private             View                     headerView;
    private TextView                 sendButton;
    private LinearLayout noticeLayout;
    List<String> pendingMessageTexts;
    private             AutoHeightLayout         autoHeightLayout;
    private TextView topicText;
    List<String>                 mentionNames;
    private View footerView;
    private TextView descText;
    private KeyboardHeightWatcher keyboardHeightWatcher;
    private FamilyUpGradeFrameLayout familyUpgradeLayout;
    private RelativeLayout           bannerLayout;
    private FrameLayout giftAnimContainer;
    private             ChatRoomBannerView       bannerView;
    private FrameLayout medalContainer;
    private ChatBottomInputView  bottomInputView;
    private RecyclerView quickMessageRecyclerView;
    private EnterFrameLayout    enterFrameLayout;                            // 快捷消息
    private MultiTypeAdapter multiTypeAdapter;
    private ImageButton          emojiButton;
    private EnterFrameLayout3  enterFrameLayout3;
    private GiftFrameLayout firstGiftLayout;
    private ChatRoomPresenter chatRoomPresenter;
    private GiftFrameLayout secondGiftLayout;
    private Runnable pendingRunnable;
    private RelativeLayout redPacketLayout;
    private GiftFrameLayout thirdGiftLayout;
    private TextView giftNameText;
    private ImageView avatarImage;
    private GiftFrameLayout fourthGiftLayout;					// 礼物长按左侧礼物图片
	private TextView giftCountText;
    public EditText                       inputEditText;
    private VideoChatGiftAnimView videoChatGiftAnimView;
    private TextView senderText;
    private TextView unreadText;
    private FrameLayout videoGiftContainer;
    private WaveViewSquare2 waveView;
    private ChatReplyView        replyView;
    private TextView redPacketText;
    private             boolean                  autoScroll                            = false;
    /**
     * This value selects both the menu built in showMemberMenu and the recent-message room type.
     */
    public int roomType;
    public String roomName;
    private int                  selectionStart;
    Fragment giftFragment;
    private ImageButton functionButton;
    private String targetUserId;
    private String giftTargetId;
    private TextView emptyText;
    private MedalAnimEntity          medalAnimEntity;
    public  String  currentFragmentTag;
    /**
     * Set to 2 while the red packet fragment is shown and 3 for red packet details.
     */
    private int panelState = 0;
    private AudioPlayer spareAudioPlayer = new AudioPlayer();
    private long lastSendTime = 0L;
    private boolean isKeyboardShown = false;
    private boolean isSending = false;						// 礼物长按右侧礼物数量

	private DisplayImageOptions avatarDisplayOptions = null;	// 头像加载选项
	private DisplayImageOptions avatarOptions = null;			// 圆角头像加载选项
	private DisplayImageOptions imageOptions = null;
    private             DisplayImageOptions      avatarOptions2                        = null;
    private             String                   forbiddenTip                          = "";
    public String roomTitle = "";
    private             String                   cameraImagePath                       = null;
    private             String                   cropOutputPath                        = null;
    public ChatRoomInfo roomInfo = new ChatRoomInfo();
    /**
     * Starts at -1. It is set to 0 just before finishing after the current user is kicked.
     */
    private int currentPosition = -1;
    private boolean isMuted = false;
    private boolean isManager = false; 		// 成员缓存
	private String pendingText = "";
    private String pendingSecond = "";
    private             ChatMessage              currentMessage                        = null;
    public              String                   roomId                                = null;
    /**
     * Maps a user id to the mention text as inserted, including the leading "@". Insertion order
     * fixes the order the delete handler tries the entries in.
     */
    private LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    private             boolean                  dataLoaded = false;
    private boolean hasMoreMessages = false;
    private List<ChatRoomMember> roomMembers = new ArrayList<>();
    private        long                          lastClickTime                         = 0;
    /**
     * Compared against countDisplayLength of the input text before sending.
     */
    public  int     maxInputLength = 80;								// 金币不足普通消息价格
	public int giftAnimDuration = 400;
    private LiveRedPacket          currentRedPacket  = null;
    /**
     * Red packets that arrive while a panel is open (panelState > 0) wait here. They are shown one
     * at a time, from the head, whenever a panel closes.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    /**
     * One Gson instance is shared for this activity's JSON work.
     */
    private Gson gson = new Gson();
    /**
     * -1 means nothing recorded yet.
     */
    private int lastVisibleItem = -1;
    /**
     * -1 means no scroll state has been reported yet. It can't clash with the platform states,
     * which are 0, 1 and 2.
     */
    private int scrollState = -1;
    private List items = new ArrayList<>();
    private int giftNumber = 11;//进入房间用户的缓存
    private int                    giftSendDelay         = 10;
    private boolean isLoadingAirDrop = false;
    private boolean autoScrollEnabled = true;
    private List<CustomTabItem> tabItems = new ArrayList<>();
    private int giftPanelHeight = 226;
    /**
     * This is a fallback only. initBottomInput overwrites it from
     * R.dimen.common_emoji_pannel_height.
     */
    private int emojiPanelHeight = 226;
    private int functionPanelHeight = 324;

    /**
     * Default height until the first keyboard event. It holds the height minus the status bar when
     * that bar is visible.
     */
    private int keyboardHeight = 100;
    private boolean isGiftPanelShown = false;
    /**
     * 0 means the status bar height has not been measured yet.
     */
    private int statusBarHeight = 0;
    private ArrayList<AirDropEntity> airDropList                        = new ArrayList<>();
    public long createTime = System.currentTimeMillis();
    private boolean isDestroyed = false;
    /**
     * Set from emptyView's measured size after layout, and 0 until then.
     */
    private int keywordWidth = 0;
    private int keywordHeight = 0;

    /**
     * Only what == 14 is handled; any other code is ignored.
     */
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 14:
                    String msgID = msg.getData().getString("msgID");
                    int status = msg.getData().getInt("status");
                    int msgState = msg.getData().getInt("msgState");
                    String resbody = msg.getData().getString("resbody");

                    // The message is looked up again by id. If it is not stored, the status update
                    // is dropped.
                    ChatMessage message = chatMessageDao.getMessageByMsgId(msgID);
                    if (message != null) {
                        onMessageStatus(
                                message.getFromUserid(),
                                message.getToUserid(),
                                msgID,
                                status,
                                msgState,
                                resbody);
                    }
                    break;
            }
        }
    };

    /**
     * Handles send acknowledgements. Only the "ClientMsg" command leads to a status update; other
     * commands do nothing.
     */
    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {

        @Override
        public void getMessgeContact(String Msgid, String Status, String body,
                                     int statusCode, int byte1, String resbody) {
            // The decoded body ends processing with no update when it is the literal "error" or
            // empty.
            String msgdata = Base64.decodeStr(body, 2);
            try {
                if ("error".equals(msgdata)) {
                    return;
                } else if (!StringUtils2.isEmpty(msgdata)) {
                    // getString throws JSONException when "cmd" or "MsgID" is missing. The catch
                    // below only logs it, so no status is posted.
                    JSONObject json = new JSONObject(msgdata);
                    String cmds = json.getString("cmd");
                    if ("ClientMsg".equals(cmds)) {
                        String msgid = json.getString("MsgID");
                        // Map the send status code to the message state
                        int msgState;
                        // 100, 200 and 202 all count as delivered, state 2.
                        if (statusCode == 100 || statusCode == 200 || statusCode == 202) {
                            msgState = 2;
                        } else if (statusCode == 408) {
                            // A timeout must not override a final state. A message already in
                            // state 2 or 3, or not stored at all, gets -1 instead of being set to
                            // 4.
                            ChatMessage message = chatMessageDao.queryMessageByMsgId(msgid);
                            if (message == null || message.getState() == 2 || message.getState() == 3) {
                                msgState = -1;
                            } else {
                                msgState = 4;
                            }
                        } else if (statusCode == 607) {
                            msgState = 2;
                        } else {
                            msgState = 4;
                        }

                        // The result goes through statusHandler, so onMessageStatus always runs on
                        // the thread that created the handler, whatever thread calls
                        // getMessgeContact. What 14 must match the case in statusHandler.
                        Message msg = new Message();
                        msg.what = 14;
                        Bundle bunderv = new Bundle();
                        bunderv.putString("msgID", msgid);
                        bunderv.putInt("status", statusCode);
                        bunderv.putInt("msgState", msgState);
                        bunderv.putString("resbody", resbody);
                        msg.setData(bunderv);
                        statusHandler.sendMessage(msg);
                    }
                }
            } catch (JSONException e) {
                AppLogs.log(TAG, "error " + e.getLocalizedMessage());
            }

        }
    };

    /**
     * Pages in older messages when the first row comes into view.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Reaching the top loads the next page of older messages
            if (firstVisibleItem == 0 && !dataLoaded) {
                // dataLoaded is set before the load starts. Further onScroll calls while the top
                // row stays visible then don't start more loads until the flag is cleared again.
                if (!hasMoreMessages) {
                    dataLoaded = true;
                    // The count widens by maxQueueSize per page: with 20 it goes 20, 40, 60.
                    danmakuShowCount = danmakuShowCount + maxQueueSize;
                    loadRoomMessages();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The parameter shadows the field, so the qualified this is needed to store the state
            // on the activity.
            ChatRoomChatActivity.this.scrollState = scrollState;
            // Only a finger drag resets the input state. Flings and the idle state leave it alone.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                resetInputState();
            }
        }
    };                                    		// 聊天室类型
	private ChatMessageAdapter chatAdapter;
    private int                  pendingCount;
    private TextView             tipTextView;
    private ImageView            attachmentIcon;
    private View                 overlayView;
    private Button               recordMoveButton;
    /**
     * 输入框监听类
     */
    private KeyboardHeightWatcher inputHelper;
    private        RoomPresenter                 chatPresenter;
    private RelativeLayout         recordBottomLayout;
    private ImageView                voiceToggleButton; //功能面板高度
    private TextView recordHintView;
    private TextView             clearInputView;
    private TextView             titleTextView;

    private AudioPlayer      audioPlayer    = new AudioPlayer();
    public              ChatRoomMemberCache      memberCache                           = new ChatRoomMemberCache();
    private LinkedHashMap<String, String> keyValueMap = new LinkedHashMap<>();
    /**
     * Holds -1 except while the delete key is held down.
     */
    private int lastKeyCode = -1;
    private boolean            immersiveStatusBar                 = true;

    SimpleTextWatcher inputTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The watcher stays attached here, so setText re-enters afterTextChanged with the
            // replaced text. The cursor is then put at the end.
            if (EmojiManager.getInstance().containsEmoji(s.toString())) {
                String newText = EmojiManager.getInstance().replaceEmoji(s.toString());
                inputEditText.setText(newText);
                inputEditText.setSelection(newText.length());
            } else {
                AppUtils.applyEmojiToText(inputEditText, getResources().getDimension(R.dimen.emoji_size_edittext));

                AppLogs.print("keyCode==" + s.toString()+"=="+"keyCode=="+lastKeyCode);

                // Opens a member picker only when '@' was just typed as the last character.
                // Deleting back to an '@' (last key DEL) does not reopen it. Every picker uses
                // request code 4.
                if (!TextUtils.isEmpty(s.toString()) && '@' == s.toString().charAt(s.length() - 1) && lastKeyCode != KeyEvent.KEYCODE_DEL) {
                    if (memberCache != null && memberCache.memberGroups != null && sendBean != null && sendBean.init != null && !StringUtils2.isBlank(sendBean.init.room_id)) {
                        // roomType 1 picks from room users by room id. roomType 0 picks family
                        // members, taken from sendBean in a family chat, otherwise from the
                        // current user's family only if it has both an id and a role. roomType 2
                        // uses FamilyMemberActivity with memberType 2.
                        if (ChatLogReporter.roomType == 1) {
                            Intent intent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                            intent.putExtra("sendBean", sendBean);
                            intent.putExtra("ROOM_ID", sendBean.init.room_id);
                            intent.putExtra("indexFrom", 1);
                            startActivityForResult(intent, 4);
                        } else if (ChatLogReporter.roomType == 0) {
                            if (isFamilyChat) {
                                Intent intent = new Intent(ChatRoomChatActivity.this, MemberUserListActivity.class);
                                intent.putExtra("familyId", sendBean.init.familyid);
                                intent.putExtra("role", sendBean.init.role);
                                intent.putExtra("KEY_INDEXFROM", 1);
                                startActivityForResult(intent, 4);
                            } else if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getRole())) {
                                Intent intent = new Intent(ChatRoomChatActivity.this, MemberUserListActivity.class);
                                intent.putExtra("familyId", ApplicationBase.getUserInfo().getFamily().getId());
                                intent.putExtra("role", ApplicationBase.getUserInfo().getFamily().getRole());
                                intent.putExtra("KEY_INDEXFROM", 1);
                                startActivityForResult(intent, 4);
                            }
                        } else if (ChatLogReporter.roomType == 2 && sendBean != null && sendBean.init != null) {
                            Intent intent = new Intent(ChatRoomChatActivity.this, FamilyMemberActivity.class);
                            intent.putExtra("familyId", sendBean.init.familyid);
                            intent.putExtra("role", sendBean.init.role);
                            intent.putExtra("KEY_INDEXFROM", 1);
                            intent.putExtra("memberType", 2);
                            startActivityForResult(intent, 4);
                        }
                    }
                } else {
                    // Detach this watcher while the text is rewritten below, so setText and
                    // s.delete do not re-enter afterTextChanged. It is reattached after every
                    // branch.
                    inputEditText.removeTextChangedListener(this);
                    boolean isEmpty = s.length() == 0;
                    boolean isBlank = false;
                    if (isEmpty) {
                        isBlank = true;
                    } else {
                        isBlank = StringUtil.isEmpty(s.toString().trim());
                    }
                    // The clear button shows only when the text has a non-whitespace character.
                    clearInputView.setVisibility(isBlank ? View.GONE : View.VISIBLE);
                    int textLength = s.length();
                    if (shareEntity != null) {
                        selectionStart = inputEditText.getSelectionStart();
                        if (mentionNames != null && mentionNames.size() > 0) {
                            // The text is trimmed before being set back, so leading and trailing
                            // spaces are dropped. The cursor is restored only if it still fits the
                            // shorter text.
                            String inputString = inputEditText.getText().toString().trim();
                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(inputString);
                            for (int i = 0; i < mentionNames.size(); i++) {
                                String nickName = mentionNames.get(i);
                                if (inputString.contains(nickName)) {
                                    // indexOf highlights only the first occurrence of each mention
                                    // name.
                                    stringBuilder.setSpan(new BlueLinkSpan(), inputString.indexOf(nickName)
                                            , inputString.indexOf(nickName) + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                }
                            }
                            inputEditText.setText(stringBuilder);
                            if (selectionStart <= inputString.length()) {
                                inputEditText.setSelection(selectionStart);
                            }
                        }
                        //限制
                    } else if (ChatLogReporter.inputLimitEnabled) {
                        //记录当前光标位置
                        selectionStart = inputEditText.getSelectionStart();
                        pendingCount = inputEditText.getSelectionEnd();
                        // A cursor at 0 is skipped so that selectionStart - 1 is never negative on
                        // the first delete.
                        if (!TextUtils.isEmpty(inputEditText.getText()) && selectionStart != 0 && pendingCount != 0) {
                            try {
                                // Removes the character before the cursor, plus any selected range
                                // on the first pass, until the counted length fits. Any exception
                                // from delete ends the trimming quietly.
                                while (countDisplayLength(s.toString()) > maxInputLength) {
                                    s.delete(selectionStart - 1, pendingCount); // 删除多余输入的字（不会显示出来）
                                    selectionStart--;
                                    pendingCount--;
                                    // With maxInputLength 80 the toast reports 40 characters.
                                    ToastUtils.show("最多只能输入" + maxInputLength / 2 + "个字");
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Rewrites the field only if trimming removed something, to keep the
                        // cursor where the user typed.
                        if (textLength != s.length()) {
                            inputEditText.setText(s);
                            inputEditText.setSelection(selectionStart);
                        }
                    } else {
                        //记录当前光标位置
                        selectionStart = inputEditText.getSelectionStart();
                        pendingCount = inputEditText.getSelectionEnd();
                        if (!TextUtils.isEmpty(inputEditText.getText()) && selectionStart != 0 && pendingCount != 0) {
                            try {
                                // Without the input limit the cap is giftAnimDuration (400 by
                                // default), and nothing is shown to the user.
                                while (countDisplayLength(s.toString()) > giftAnimDuration) {
                                    s.delete(selectionStart - 1, pendingCount); // 删除多余输入的字（不会显示出来）
                                    selectionStart--;
                                    pendingCount--;
                                }
                            } catch (Exception e) {
                            }
                        }
                        if (textLength != s.length()) {
                            inputEditText.setText(s);
                            inputEditText.setSelection(selectionStart);
                        }
                    }
                    inputEditText.addTextChangedListener(this);
                    // The presenter is told about input only while the reply view is hidden.
                    if (replyView.getVisibility() != View.VISIBLE) {
                        chatPresenter.onInputChanged(s.toString());
                    }
                }
            }
        }
    };
    private Handler handler = new Handler();
	/**
	 * -1 means no count has been shown yet.
	 */
	private int lastApplyCount = -1;

    /**
     * Colors a shared-tag name blue. onClick does nothing, so tapping the name has no effect.
     * super.updateDrawState applies ClickableSpan's default link styling before the color is
     * overridden.
     */
    private class BlueLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setColor(ChatRoomChatActivity.this.getResources().getColor(R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {
        }
    }

    public boolean isPlayingFlag = false;

    private @SuppressLint("HandlerLeak")
    Handler voicePlayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj is expected as Object[]{String, Long}. It is handled only while
                // autoScrollEnabled is true.
                case 12:
                    if (msg.obj != null) {
                        Object[] objArray = (Object[]) msg.obj;
                        if (autoScrollEnabled) {
                            sendVoiceMessage(objArray[0].toString(), ((Long)objArray[1]).longValue());
                            hideRecyclerView();
                        }
                    }
                    break;
                // 当前语音播放结束，继续处理后面的语音
                case 25:
                    isPlayingFlag = false;
                    // -1 means nothing is playing. The size check guards against the list having
                    // shrunk since playback started.
                    if (chatAdapter.playingPosition == -1) {
                        return;
                    }
                    if (chatAdapter.getMessages().size() <= chatAdapter.playingPosition) {
                        return;
                    }
                    ChatMessage finishedMessage = chatAdapter.getMessages().get(chatAdapter.playingPosition);
                    if (finishedMessage != null) {
                        finishedMessage.setPlayFlag(false);
                    }
                    int i = chatAdapter.playingPosition;
                    // Cleared before refreshing so the finished row redraws as idle.
                    chatAdapter.playingPosition = -1;
                    if (chatAdapter != null)
                        refreshMessageList();
                    for (int position = i + 1; position < chatAdapter.getMessages().size(); position++) {
                        final ChatMessage nextMessage = chatAdapter.getMessages().get(position);
                        //从上至下找到处于未播放状态的语音并播放
                        if (nextMessage != null && nextMessage.getState() == 4 && nextMessage.getCommType() == 2) {
                            downloadVoice(position, nextMessage);
                            break;
                            //以播放后面的音频
                        } else if (nextMessage != null && nextMessage.getState() == 5 && nextMessage.getCommType() == 2 && !(chatAdapter.footerView == null)
                                && finishedMessage.getCreateTime() / (1000 * 60 * 60 * 24) == nextMessage.getCreateTime() / (1000 * 60 * 60 * 24)) {
                            final int position1 = position;
                            // The 450 ms delay separates the next clip from the refresh above.
                            messageListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    messageListener.playVoice(nextMessage, position1, chatAdapter);
                                }
                            }, 450);
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Marks the row as playing and stores state 11 both in memory and in the DAO before the
        // download starts. On success the state becomes 5, the local path is stored and the
        // message plays. On failure the state becomes 6 in memory only.
        private void downloadVoice(final int position, final ChatMessage cm) {
            if (cm == null) {
                return;
            }
            if (chatAdapter != null) {
                chatAdapter.playingPosition = position;
            }
            isPlayingFlag = true;
            final String voiceUrl = ServerConfig.parseBody(cm.getBody());
            cm.setState(11);
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateState(cm.getMsgID(), 11);

            AudioDownloadTask audioDownloadTask = new AudioDownloadTask(voiceUrl, new DownloadCallback() {
                @Override
                public void onSuccess(String result) {
                    if (chatAdapter != null) {
                        chatAdapter.playingPosition = -1;
                    }
                    isPlayingFlag = false;
                    if (cm != null) {
                        cm.setState(5);
                        cm.setLocalFileName(result);
                    }
                    if (chatAdapter != null)
                        refreshMessageList();
                    if (messageListener != null) {
                        messageListener.playVoice(cm, position, chatAdapter);
                    }
                }

                @Override
                public void onProgress(int percent) {

                }

                @Override
                public void onFailed(int type) {
                    if (chatAdapter != null) {
                        chatAdapter.playingPosition = -1;
                    }
                    isPlayingFlag = false;
                    if (cm != null) {
                        cm.setState(6);
                    }
                    if (chatAdapter != null)
                        refreshMessageList();
                }
            }, true);
            // The file is saved as <audioDir>/<msgID>.amr, so each message maps to one local file.
            audioDownloadTask.setLocalPath(PathConfig.audioDir + "/" + cm.getMsgID() + ".amr");
            audioDownloadTask.start();
            if (chatAdapter != null)
                refreshMessageList();
        }
    };

    private View.OnTouchListener speakTouchListener = new View.OnTouchListener() {

        private long lastDownTime = 0;

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any playing voice is stopped visually before recording can start.
                    clearPlayFlag();
                    // Consumes the touch without recording when the feature flag is on.
                    if (CommonUtils.isFeatureOn()) {
                        return true;
                    }
                    // RECORD_AUDIO is a runtime permission from API 23, so on older versions it is
                    // not checked. If missing, the user is routed to the permission screen and the
                    // touch is consumed.
                    if (Build.VERSION.SDK_INT > 22 && !PermissionUtils.hasPermission(ChatRoomChatActivity.this, "android.permission.RECORD_AUDIO")) {
                        ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO").navigation();
                        return true;
                    }
                    //防暴力点击
                    overlayView.setVisibility(View.INVISIBLE);
                    bottomInputView.setInterceptClick(true);
                    refreshIfNeeded();
                    titleTextView.clearAnimation();
                    titleTextView.setVisibility(View.GONE);
                    // lastClickTime is reset only on UP/CANCEL. A second DOWN within 100 ms
                    // without an UP in between is rejected.
                    if (lastClickTime == 0) {
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        if (System.currentTimeMillis() - lastClickTime < 100) {
                            return false;
                        }
                    }
                    if (v.getId() == R.id.tv_speak) {
                        int[] location = new int[2];
                        emojiButton.getLocationInWindow(location);
                        // Places the press indicator up and left of the emoji button. For example,
                        // with the button at (600, 1800) and size 80×80, it lands at (550, 1720).
                        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, location[0] - emojiButton.getWidth() / 2 - 10, location[1] - emojiButton.getHeight() / 2 - 40);
                        recordMoveButton.setLayoutParams(params);
                        bottomBox.setVisibility(View.GONE);
                        recordMoveButton.setVisibility(View.VISIBLE);
                        lastDownTime = System.currentTimeMillis();
                        showRecordPanel();
                        isPressing = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Returning false on MOVE leaves the move to other handlers.
                    if (v.getId() == R.id.tv_speak) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (v.getId() == R.id.tv_speak) {
                        lastClickTime = 0;
                        isPressing = false;
                        // A press shorter than 700 ms only shows the "hold to record" hint, and
                        // playback is stopped.
                        if (System.currentTimeMillis() - lastDownTime < 700) {
                            Toast.makeText(ChatRoomChatActivity.this, "长按录制语音", Toast.LENGTH_SHORT).show();
                        }
                        audioPlayer.stop();
                        recordMoveButton.setVisibility(View.GONE);
                        recordBottomLayout.clearAnimation();
                        recordBottomLayout.setVisibility(View.GONE);
                        overlayView.setVisibility(View.VISIBLE);
                        bottomInputView.setInterceptClick(false);
                        lastDownTime = 0;
                    }
                // UP/CANCEL fall through here with no effect. Every handled event returns true.
                default:
                    break;
            }
            return true;
        }
    };

    boolean isLoading = false;

	@SuppressLint("HandlerLeak")
	private Handler tipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// Only what == 3 changes the view here, hiding the title; messages with any other
			// what, including the 2 posted by sendIncreaseMessages, fall through. The no-argument
			// Handler binds to the looper of the thread that builds the activity.
			if (what != 1 && what != 2 && what == 3) {
				titleTextView.setVisibility(View.GONE);
			}
		}
	};
    private Animation slideAnimation = null;		// 礼物长按
	private CircleTextProgressbar circleProgressBar;
    private RelativeLayout longPressTipLayout;
    private long pressStartTime;

    private TextView hintTextView;
    private View contentView;
    private String giftTargetAvatar;
    private List itemList = new ArrayList<>();
    private int maxCount = 100;
    boolean pendingFlag = false;
    private ActionCallback giftEventListener = new ActionCallback() {
        // the gift panel answers through onAction(code, data): it reaches the room's handler below
        @Override
        public void onAction(int eventCode, Object obj) {
            onEvent(eventCode, obj);
        }

        @Override
        public void onEvent(int eventCode, Object obj) {
            Logger.log("ChatRoomChatActivity", "送礼物", "eventModel:" + eventCode);
            if (eventCode == 1008) {
                // Makes sure the view exists before refresh, since giftAnimView may still be null.
                ensureGiftAnimView();
                giftAnimView.refresh();
            } else if (eventCode == LiveUtils.EVENT_GIFT_ANIMATION) {
                // obj must be a LiveGift for 1012 and a ChatMessage for 1013, or the cast throws.
                LiveGift liveGift = (LiveGift) obj;
                showGiftAnimation(liveGift);
            } else if (eventCode == LiveUtils.EVENT_GIFT_MESSAGE) {
                ChatMessage message = (ChatMessage) obj;
                appendMessage(message);
            } else if(eventCode == 1015){
                // The fragment is closed before the air drop action runs.
                handleFragmentBack();
                onAirDropClicked();
            }
        }

        @Override
        public void onEventWithExtras(int cookieType, Object action, Object receiver, Object giftId) {
            if (cookieType == 20) {
                // action and receiver must be Strings. They are kept as the target of the next
                // gift.
                giftTargetId = (String) action;
                giftTargetAvatar = (String) receiver;
            } else if (cookieType == 117) {
                Logger.log("ChatRoomChatActivity", "送礼物", "117");
                checkLoginOrDialog();
            } else if (cookieType == 118) {
                // action must be an Integer, or the cast throws. Only 0 is handled; other values
                // do nothing.
                if (((Integer) action).intValue() == 0) {
                    if (giftLongPressView != null) {
                        setBannerAndGiftVisibility(View.GONE);
                    }
                    if (circleProgressBar != null){
                        circleProgressBar.stop();
                    }
                    // Stores false under this key before the tip layout is hidden.
                    PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN",false);
                    longPressTipLayout.setVisibility(View.GONE);

                    // The banner's full alpha is restored only while the reply view is hidden.
                    if(replyView.getVisibility() != View.VISIBLE ){
                        setBannerAlpha(1);
                    }
                    // Runs last, after the long-press views are cleared.
                    refreshIfPending();
                }

            }

            else if (cookieType == 119) {
                // Opens the gift shop for the given user
                String toUserId =(action == null)?"":(String)action;
                Intent intent = new Intent(ChatRoomChatActivity.this,
                        GiftShopActivity.class);
                intent.putExtra("userId",toUserId);
                intent.putExtra("index",10);
                startActivity(intent);
                // The fragment is closed only after the shop activity has been started.
                handleFragmentBack();
            }
        }
    };
    
    /**
    *视频礼物动画
    */
    private VideoChatGiftAnimView giftAnimView;

    private int lastPosition = -1;

    private AudioPlayer.AudioPlayerListener recordListener = new AudioPlayer.AudioPlayerListener() {
        @Override
        public void RecordEventActivated(AudioPlayer.RecordEvent recordEvent, boolean success) {
            if (success) {
                // pressStartTime holds the last elapsed time from RecordTimerChange, in
                // milliseconds. Only recordings longer than 1000 ms are sent; 1000 ms or less
                // falls through to message 8.
                long time = pressStartTime;
                if (time > 1000) {
                    
                    // Message 12 carries the file path and the duration in milliseconds, in that
                    // order.
                    Object[] objArr = new Object[]{recordEvent.getFilePath(), Long.valueOf(time)};
                    if (voicePlayHandler != null) {
                        voicePlayHandler.sendMessage(voicePlayHandler.obtainMessage(12, objArr));
                        // Reset so the next recording's length starts again from
                        // RecordTimerChange, but only when the handler exists.
                        pressStartTime = 0;
                        voicePlayHandler.sendMessage(voicePlayHandler.obtainMessage(14, "LOADING"));
                    }
                }
                else {
                    // Recording too short
                    Message msg = new Message();
                    msg.what = 8;
                    if (voicePlayHandler != null){
                        voicePlayHandler.sendMessage(msg);
                    }
                }
            } else {
                // A failed recording uses the same message 8 as a short one, but carries a text in
                // obj.
                Message msg = new Message();
                msg.what = 8;
                msg.obj = NetworkUtils.getString(R.string.chating_recording_text2);
                if (voicePlayHandler != null){
                    voicePlayHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordEvent recordEvent, long time, float amplitude) {
            pressStartTime = time;
            // Integer division truncates, for example 2500 ms shows as 2 seconds.
            final long seconds = pressStartTime / 1000;
           
    
            // The view updates are posted to voicePlayHandler rather than done inside the recorder
            // callback.
            voicePlayHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Amplitude is scaled by 1.5 before display, for example 0.4 becomes 0.6.
                    waveView.setAmplitude(amplitude * 1.5f);
                    recordTimeText.setText(formatDuration(seconds));
                }
            });
        }

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent event, int state) {
            // States -1 and 2 share message 25, and arg1 keeps the state so the handler can tell
            // them apart. The return skips the state 1 branch.
            if (state == -1 || state == 2) {
                if (voicePlayHandler != null) {
                    Message msg = voicePlayHandler.obtainMessage();
                    msg.what = 25;
                    msg.arg1 = state;
                    voicePlayHandler.sendMessage(msg);
                }
                return;
            }
            if (state == 1) {
                // In this class, isPlayingFlag is only ever set to true here and is not cleared.
                isPlayingFlag = true;
                if (voicePlayHandler != null) {
                    voicePlayHandler.sendEmptyMessage(26);
                }
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent event, long time, float amplitude) {
        }
    };
    private TextView   recordTimeText;

    int touchEventCount = 0;

    /**
     * Comm type passed to buildAndSendMessage when the current user is kicked out of a room that
     * is not their own.
     */
    public static final int KICKED_COMM_TYPE = 14;
    private CircleTextProgressbar countdownProgressbar;
    private TextView titleText;
    private LinearLayout titleLayout;
    private int                    onlineCount;
    private FrameLayout expressContainer;
    private FrameLayout functionContainer;
    public ImageView avatarView;
    private ImageView menuView;
    private ImageView redPacketView;
    private View bottomPanel;
    private TextView tipText;
    private KeyboardHeightWatcher keyboardWatcher;
    private GiftFrameLayout firstGiftFrame;
    private GiftFrameLayout secondGiftFrame;
    private TextView hintText;
    private String             announcement;
    /**
     * When true, the online count is recomputed from the cache by countOnlineUsers. When false,
     * onlineCount is adjusted by +1 or -1 for each join, quit or kick.
     */
    private boolean isMemberListReady = false;
    private boolean initialized = false;
    public int animDuration = 400;
    private boolean airDropLoaded = false;
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {

        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is dropped before any action is read.
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_ROOM_CHAT_MESSAGE.equals(intent.getAction())) {
                ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra("chat_message");
                appendMessage(chatMessage);
            } else if (BroadcastActions.ACTION_MEMBER_JOIN.equals(intent.getAction())) { // 房间成员进入房间的广播
                synchronized (lockObject) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    // Only senders whose id contains "roomchat" count. The id is split on "_" and
                    // element 1 is taken as the room id, so "roomchat_1001" gives "1001".
                    if (StringUtils2.isEmpty(fromUserId) || !fromUserId.contains("roomchat")) {
                        return;
                    }
                    String[] fromUserIdArr = fromUserId.split("_");
                    // Joins for other rooms, or arriving before sendBean.init is set, are ignored.
                    if (sendBean == null || sendBean.init == null || !StringUtils2.nullToEmpty(sendBean.init.room_id).equals(fromUserIdArr[1])) {
                        return;
                    }
                    String key = intent.getStringExtra("key");
                    ChatRoomMember chatRoomMember = (ChatRoomMember) intent.getSerializableExtra("chatRoomMember");
                    if (null == chatRoomMember) {
                        return;
                    }
                    // The key travels as a separate extra and is copied onto the member here.
                    chatRoomMember.key = key;
                    // The avatar frame fields are copied from userExt so that later display can
                    // read them from the member itself.
                    if (chatRoomMember.userExt != null) {
                        chatRoomMember.setAvatar_frame_image(chatRoomMember.userExt.getAvatar_frame_image());
                        chatRoomMember.setAvatar_frame_image_anim(chatRoomMember.userExt.getAvatar_frame_image_anim());
                    }
                    // Both maps are keyed by userid, so a repeated join replaces the earlier entry
                    // for that user instead of adding a second one.
                    memberCache.pendingMembers.put(chatRoomMember.userid, chatRoomMember);
                    memberCache.membersById.put(chatRoomMember.userid, chatRoomMember);

                    // addMember runs only when containsMember reports the member absent.
                    if (!memberCache.containsMember(chatRoomMember)) { // 说明是新用户进入房间
                        memberCache.addMember(chatRoomMember);
                    }
                    if (isMemberListReady) {
                        countOnlineUsers();
                    } else {
                        onlineCount = onlineCount + 1;
                        updateCountText();
                    }
                    // Both values default to "0" when there are no properties. Each property is a
                    // prefixed string, so "chatroomInvisible_1" yields "1". If several items
                    // match, the last one wins.
                    String chatroomInvisible = "0";
                    String nobleLevel = "0";
                    if (chatRoomMember.userExt != null && chatRoomMember.userExt.propertys != null) {
                        for (String item : chatRoomMember.userExt.propertys) {
                            if (item.contains("chatroomInvisible_")) {
                                chatroomInvisible = item.replace("chatroomInvisible_", "");
                            }
                            if (item.contains("nobleLevel")) {
                                nobleLevel = item.replace("nobleLevel_", "");
                            }
                        }
                    }
                    // The entry animation is queued only for visible members ("0") who either have
                    // a noble level of at least 3, or have non-empty properties and an anim value
                    // other than empty or "0".
                    if ("0".equals(chatroomInvisible) && (StringUtils2.toInt(nobleLevel) >= 3
                            || (null != chatRoomMember.userExt && null != chatRoomMember.userExt.propertys && chatRoomMember.userExt.propertys.size() > 0
                                && !StringUtils2.isEmpty(chatRoomMember.userExt.anim)
                                && !"0".equals(chatRoomMember.userExt.anim)))) {
                        roomMembers.add(chatRoomMember);
                        showMemberEnter();
                    }
                }

            } else if (BroadcastActions.ACTION_KICKED_OUT.equals(intent.getAction())) { // 踢出房间
                String messageroomid = intent.getStringExtra("messageroomid");
                // The kick only applies when the message room id equals the current non-empty room
                // id. Room types 1 and 2 get the chat-room toast and every other type gets the
                // family toast.
                if (sendBean != null && sendBean.init != null && StringUtils2.isNotEmpty(sendBean.init.room_id) && sendBean.init.room_id.equals(messageroomid)) {
                    if (1 == roomType || 2 == roomType)
                        ToastUtil.showToast("您已被踢出聊天室");
                    else
                        ToastUtil.showToast("您已被踢出家族");
                    finish();
                }
            } else if (BroadcastActions.ACTION_GIFT_LINES_CHANGED.equals(intent.getAction())) { //礼物栏变化处理
                // Defaults to 1 line when the extra is missing. The gift frame margins are
                // recalculated after the line count changes.
                int lines = intent.getIntExtra("lines", 1);
                if (null != glideView) {
                    glideView.setLines(lines);
                }
                updateGiftFrameMargins();
            } else if (BroadcastActions.ACTION_AT_ME.equals(intent.getAction())) {//艾特广播处理
                refreshAtMeCount();
            } else if (BroadcastActions.ACTION_FORBIDDEN_STATE.equals(intent.getAction())) {
                String room_id = intent.getStringExtra("room_id");
                // Applies only when the broadcast names this room. The stored tip text is cleared
                // along with the state update.
                if (SdkStringUtils.isNotEmpty(room_id) && room_id.equals(sendBean.init.room_id)) {
                    hasPendingGift = intent.getBooleanExtra("forbidden_state", false);
                    forbiddenTip = "";
                }
            } else if (BroadcastActions.ACTION_MEMBER_ACTION.equals(intent.getAction())) { // 房间成员变动的广播
                synchronized (lockObject) {
                    String fromUserId = intent.getStringExtra("fromUserId");
                    if (StringUtils2.isEmpty(fromUserId) || !fromUserId.contains("roomchat")) {
                        return;
                    }
                    String[] fromUserIdArr = fromUserId.split("_");
                    if (StringUtils2.isEmpty(sendBean.init.room_id) || !sendBean.init.room_id.equals(fromUserIdArr[1])) {
                        return;
                    }
                    ArrayList<MemberAction> memberActionList = (ArrayList<MemberAction>) intent.getSerializableExtra("memberActionList");
                    if (memberActionList != null) {
                        // Actions are handled in list order. finish() in the join case does not
                        // stop the loop; only the self-kick branch returns early.
                        for (int i = 0; i < memberActionList.size(); i++) {

                            MemberAction memberAction = memberActionList.get(i);
                            if (memberAction != null) {
                                if ("join".equals(memberAction.action)) { // 加入
                                    // The current user's own join with Status "0" shows the
                                    // server-supplied content and closes the screen.
                                    if ("0".equals(memberAction.Status) && ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                        ToastUtils.showToast(memberAction.content);
                                        finish();
                                    }
                                }

                                // Only another member's quit with Status "1" removes that member.
                                // The current user's own quit is not handled here.
                                if ("quit".equals(memberAction.action)) { // 退出
                                    if ("1".equals(memberAction.Status) && !ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                        ChatRoomMember oldMember = memberCache.membersById.get(memberAction.UserID);
                                        if (oldMember != null) {
                                            memberCache.removeMember(oldMember);
                                            if (!isMemberListReady) {
                                                onlineCount = onlineCount - 1;
                                                updateCountText();
                                            }
                                        }
                                    }

                                }

                                // A kick is handled in one of three ways. It depends on whether
                                // the current user issued it ("From"), is its target, or is
                                // neither.
                                if ("kick".equals(memberAction.action)) { // 踢人
                                    ChatRoomMember oldMember = memberCache.membersById.get(memberAction.UserID);
                                    String from = intent.getStringExtra("From");
                                    // The current user issued the kick. Status "1" removes the
                                    // target from the cache; any other status shows the server
                                    // content.
                                    if (ApplicationBase.getUserInfo().getUserid().equals(from)) {
                                        if ("1".equals(memberAction.Status)) {
                                            if (oldMember != null) {
                                                memberCache.removeMember(oldMember);
                                                if (!isMemberListReady) {
                                                    onlineCount = onlineCount - 1;
                                                    updateCountText();
                                                }
                                            }
                                        } else {
                                            ToastUtils.showToast(memberAction.content);
                                        }
                                    } else if (ApplicationBase.getUserInfo().getUserid().equals(memberAction.UserID)) {
                                        // The current user is the target. KICKED_COMM_TYPE is sent
                                        // only when the room is not the current user's own.
                                        if ("1".equals(memberAction.Status)) {//"1"表示被踢成功
                                            ToastUtils.showToast(memberAction.content);
                                            if (!ChatRoomChatActivity.this.isCurrentUserRoom()) {
                                                buildAndSendMessage("", KICKED_COMM_TYPE, "", 0L, null, false);
                                            }
                                            currentPosition = 0;
                                            finish();
                                            // Returning here skips the recount below, since the
                                            // screen is finishing.
                                            return;
                                        }
                                    } else {
                                        // 其他成员被踢
                                        if (oldMember != null) {
                                            memberCache.removeMember(oldMember);
                                            if (!isMemberListReady) {
                                                onlineCount = onlineCount - 1;
                                                updateCountText();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // When the member list is ready, the count is rebuilt once after the whole
                    // batch rather than once per action.
                    if (isMemberListReady) {
                        countOnlineUsers();
                    }
                }
            } else if (BroadcastActions.ACTION_OPEN_ALBUM.equals(intent.getAction())) {
                showGalleryTip();
            } else if (BroadcastActions.ACTION_OPEN_CAMERA.equals(intent.getAction())) {
                // Runtime camera permission is needed only above API 22. The request uses code 1,
                // and the camera opens directly once the permission is held.
                if (Build.VERSION.SDK_INT > 22) {
                    if (PermissionChecker2.checkSelfPermission(ChatRoomChatActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        PermissionChecker2.requestPermissions(ChatRoomChatActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            } else if (BroadcastActions.ACTION_CLEAR_MESSAGES.equals(intent.getAction())) {
                // 此处无需处理
            } else if (BroadcastActions.ACTION_PANEL_CLOSED.equals(intent.getAction())) {
                handleFragmentBack();
                // Index 4 with a LiveRedPacket payload opens that packet's detail view after the
                // panel-back handling.
                int index = intent.getIntExtra("index", 0);
                if (index == 4 && intent.getSerializableExtra("data") instanceof LiveRedPacket) {
                    LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("data");
                    showRedPacketDetailFragment(liveRedPacket);
                }
                // A queued packet is shown only when no panel is open. The head is shown first and
                // then removed, so packets appear in arrival order.
                if (redPacketQueue.size() > 0 && panelState <= 0) {
                    currentRedPacket = redPacketQueue.get(0);
                    showRedPacketShowFragment(currentRedPacket);
                    redPacketQueue.remove(0);
                }
            } else if (BroadcastActions.ACTION_ROOM_STATE.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", 0);
                // Index 404 closes the screen. Other values are ignored.
                if (index == 404) {
                    finish();
                }
            } else if (BroadcastActions.ACTION_GIFT_ANIMATION.equals(intent.getAction())) {
                LiveGift liveSelectedGift = (LiveGift) intent.getSerializableExtra("live_gift_for_animation");
                showGiftAnimation(liveSelectedGift);
            } else if (BroadcastActions.ACTION_GIFT_LIVE_SEND.equals(intent.getAction())) {
                Logger.log("ChatRoomChatActivity", "送礼物", "ACTION_GIFT_LIVE_SEND");
                // The send is dropped when this screen is in the background and another chat
                // activity is current, so it is not handled twice.
                if (!isForeground() && NewChatBaseActivity.currentChatActivity != null)
                    return;
                int from = intent.getIntExtra("from", 0);
                String toId = intent.getStringExtra("receiveid");
                String receiveName = intent.getStringExtra("receiveName");
                String receiveAvatar = intent.getStringExtra("receiveAvatar");
                // Sends with from == 10 are ignored entirely by this branch.
                if (from != 10) {
                    Gift gift = (Gift) intent.getSerializableExtra("gift");
                    String multiClickNum = intent.getStringExtra("multiClickNum");
                    if (null == gift || StringUtils2.isEmpty(multiClickNum))
                        return;
                    // The gift fragment is created once and reused for later sends. Anything that
                    // is not a GiftCommonFragment is treated as a GiftChatRoomFragment.
                    if (giftFragment == null) {
                        fragment = giftFragment = GiftPanelHelper.getInstance().createGiftFragment("chat_room");
                        if (giftFragment instanceof GiftCommonFragment) {
                            ((GiftCommonFragment) giftFragment).setRoomId(roomId);
                            ((GiftCommonFragment) giftFragment).prepare();
                            ((GiftCommonFragment) giftFragment).setGiftEventListener(giftEventListener);
                            ((GiftCommonFragment) giftFragment).setRoomType(roomType);
                            // Gift send parameters are set only once sendBean.init exists, because
                            // they need its role.
                            if (null != sendBean && null != sendBean.init) {
                                LiveUtils.getInstance().setGiftSendParams(giftEventListener, roomId, sendBean.init.role);
                            }
                        } else {
                            ((GiftChatRoomFragment) giftFragment).setRoomId(roomId);
                            ((GiftChatRoomFragment) giftFragment).prepare();
                            ((GiftChatRoomFragment) giftFragment).setGiftEventListener(giftEventListener);
                            ((GiftChatRoomFragment) giftFragment).setRoomType(roomType);
                            if (null != sendBean && null != sendBean.init) {
                                LiveUtils.getInstance().setGiftSendParams(giftEventListener, roomId, sendBean.init.role);
                            }
                        }
                    }
                    if (giftFragment instanceof GiftCommonFragment) {
                        // Receiver id, name and avatar are overwritten only when present.
                        // Otherwise the values from an earlier send stay on the reused fragment.
                        if (!TextUtils.isEmpty(toId))
                            ((GiftCommonFragment) giftFragment).setReceiverId(toId);
                        if(SdkStringUtils.isNotEmpty(receiveName)){
                            ((GiftCommonFragment) giftFragment).setReceiverName(receiveName);
                        }
                        if(SdkStringUtils.isNotEmpty(receiveAvatar)){
                            ((GiftCommonFragment) giftFragment).setReceiverAvatar(receiveAvatar);
                        }
                        ((GiftCommonFragment) giftFragment).setMultiClickNum(multiClickNum);
                        // A blind-box gift is sent as a new Gift built from the blind-box id,
                        // price and image, with gift type "1" and the original multi value.
                        if (ChatMessageUtils.isBlindBoxGift(gift)) {
                            Gift blindBoxGift = new Gift();
                            blindBoxGift.setId(gift.getBlind_box_id());
                            blindBoxGift.setGift_type("1");
                            blindBoxGift.setPrice(gift.getBlind_box_price());
                            blindBoxGift.setImage(gift.getBlind_box_image());
                            blindBoxGift.setMulti(gift.getMulti());
                            ((GiftCommonFragment) giftFragment).setSelectedGift(blindBoxGift);
                        } else {
                            ((GiftCommonFragment) giftFragment).setSelectedGift(gift);
                        }
                        ((GiftCommonFragment) giftFragment).setSendType(0);
                        ((GiftCommonFragment) giftFragment).sendGift();
                    } else {
                        if (!TextUtils.isEmpty(toId))
                            ((GiftChatRoomFragment) giftFragment).setReceiverId(toId);
                        if(SdkStringUtils.isNotEmpty(receiveName)){
                            ((GiftChatRoomFragment) giftFragment).setReceiverName(receiveName);
                        }
                        if(SdkStringUtils.isNotEmpty(receiveAvatar)){
                            ((GiftChatRoomFragment) giftFragment).setReceiverAvatar(receiveAvatar);
                        }
                        ((GiftChatRoomFragment) giftFragment).setMultiClickNum(multiClickNum);
                        if (ChatMessageUtils.isBlindBoxGift(gift)) {
                            Gift blindBoxGift = new Gift();
                            blindBoxGift.setId(gift.getBlind_box_id());
                            blindBoxGift.setGift_type("1");
                            blindBoxGift.setPrice(gift.getBlind_box_price());
                            blindBoxGift.setImage(gift.getBlind_box_image());
                            blindBoxGift.setMulti(gift.getMulti());
                            ((GiftChatRoomFragment) giftFragment).setSelectedGift(blindBoxGift);
                        } else {
                            ((GiftChatRoomFragment) giftFragment).setSelectedGift(gift);
                        }
                        ((GiftChatRoomFragment) giftFragment).setSendType(0);
                        ((GiftChatRoomFragment) giftFragment).sendGift();
                    }
                    // The progress is forced to 100 after the send, and the long-press tip flag is
                    // stored.
                    updateGiftProgress(100);
                    PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN", true);
                }
            } else if (BroadcastActions.ACTION_ANNOUNCEMENT_UPDATED.equals(intent.getAction())){
                String text = intent.getStringExtra("text");
                String room_id = intent.getStringExtra("room_id");
                if(SdkStringUtils.isEmpty(text)){
                    return;
                }
                // An empty room_id applies the update to any room. A non-empty one must match
                // roomId.
                if (SdkStringUtils.isNotEmpty(room_id) && !room_id.equals(roomId)) {
                    return;
                }
                // Only room types 0 and 2 show the update, as a comm type 8 "announce" tip, and
                // store the new text. Other types ignore it, and announcement keeps its old value.
                if(roomType==0){
                    ChatMessage announceMessage = new ChatMessage();
                    announceMessage.setCommType(8);
                    announceMessage.setRoomID(StringUtils2.isNotEmpty(roomId) ? roomId : "");
                    announceMessage.setTipContent("announce");
                    announceMessage.setBody("家族公告更新：" + text);
                    if (null != chatAdapter) {
                        chatAdapter.getMessageList().add(announceMessage);
                        refreshMessageList();
                    }
                    ChatRoomChatActivity.this.announcement = text;
                }else if(roomType==2){
                    ChatMessage announceMessage = new ChatMessage();
                    announceMessage.setCommType(8);
                    announceMessage.setRoomID(StringUtils2.isNotEmpty(roomId) ? roomId : "");
                    announceMessage.setTipContent("announce");
                    announceMessage.setBody("公告更新：" + text);
                    if (null != chatAdapter) {
                        chatAdapter.getMessageList().add(announceMessage);
                        refreshMessageList();
                    }
                    ChatRoomChatActivity.this.announcement = text;
                }
            } else if(BroadcastActions.ACTION_MEDAL_ANIM.equals(intent.getAction())){
                MedalAnimEntity medalAnimEntity = (MedalAnimEntity) intent.getSerializableExtra("medalAnim");
                // The animation plays now only in the current user's own room or in a family chat.
                // Otherwise the entity is stored as JSON under "addfamilymedal_Anim".
                if (isCurrentUserRoom() || isFamilyChat) {
                    showMedalAnim(medalAnimEntity);
                } else {
                    AppConfig.putString("addfamilymedal_Anim", new Gson().toJson(medalAnimEntity));
                }
            } else if (BroadcastActions.ACTION_GIFT_SELECTED.equals(intent.getAction())) {
                Gift liveSelectedGift = (Gift) intent.getSerializableExtra("live_selected_gift");
                // Gift type "2" closes the current panel and opens the red-packet flow. An
                // air-drop gift triggers the air-drop action only when autoPlayGift is set.
                if (null != liveSelectedGift && "2".equals(liveSelectedGift.getGift_type())) {
                    handleFragmentBack();
                    showRedPacketFragment();
                } else if (AirDropHelper.isAirDropGift(liveSelectedGift) && autoPlayGift) {
                    ChatRoomChatActivity.this.onAirDropClicked();
                }
            } else if (BroadcastActions.ACTION_RED_PACKET_RECEIVED.equals(intent.getAction())) {
                LiveRedPacket liveRedPacket = (LiveRedPacket) intent.getSerializableExtra("redPacket");
                String roomid = intent.getStringExtra("roomid");
                if (StringUtils2.isNotEmpty(roomid) && roomid.equals(roomId) && null != liveRedPacket) {
                    // While a panel is open, packets wait in redPacketQueue instead of replacing
                    // the visible one.
                    if (panelState > 0) {
                        redPacketQueue.add(liveRedPacket);
                    } else {
                        currentRedPacket = liveRedPacket;
                        showRedPacketShowFragment(currentRedPacket);
                    }
                }
            } else if (BroadcastActions.ACTION_GIFT_COMBO_PROCESS.equals(intent.getAction())) {
                if (!isForeground() && NewChatBaseActivity.currentChatActivity != null)
                    return;
                // A missing progress extra is treated as 100. The reply view is hidden and the
                // banner is made fully transparent.
                int process = intent.getIntExtra("process", 100);
                updateGiftProgress(process);
                hideReplyView();
                setBannerAlpha(0);
            } else if (BroadcastActions.ACTION_MESSAGE_CONTENT.equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if (!StringUtils2.isEmpty(content))
                    openMessageCenter(content);
            } else if (BroadcastActions.ACTION_PHOTO_TAKEN.equals(intent.getAction())) {
                String path = intent.getStringExtra("path");
                if (StringUtils2.isNotEmpty(path)) {
                    startCrop(Uri.parse("file://" + path), 3);
                } else {
                    ToastManager.getInstance().show(ChatRoomChatActivity.this, "拍照图片路径返回为空");
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_START_CAMERA_ACTIVITY)) {    // 打开摄像头
                launchActivity(new Intent(ChatRoomChatActivity.this, MyCameraQiniuActivity.class));
            } else if (BroadcastActions.ACTION_ROLE_CHANGED.equals(intent.getAction())) {
                String role = intent.getStringExtra("role");
                String room_id = intent.getStringExtra("room_id");
                // The role changes only when room_id is present and matches roomId, and role is
                // non-empty. An empty room_id passes the first check but fails the second.
                if (SdkStringUtils.isNotEmpty(room_id) && !room_id.equals(roomId)) {
                    return;
                }
                if (SdkStringUtils.isNotEmpty(room_id) && SdkStringUtils.isNotEmpty(role)) {
                    sendBean.init.role = role;
                }

            }
        }

    };
    private long   timeDifference;
    private int                    goldCoinDeduction = 0;

    // 点击语音消息：未在播放时开始播放，点击正在播放的那条时停止
    private ChatMessageAdapter.OnVoiceMessageClickListener messageListener = new ChatMessageAdapter.OnVoiceMessageClickListener() {
        @Override
        public void onVoiceClick(final ChatMessage message, int position, ChatMessageAdapter adapter) {
            if (!ChatRoomChatActivity.this.isPlayingFlag) {
                // While nothing is playing, a message whose state is 0 cannot be played and the
                // click is ignored.
                if (message.getState() == 0) {
                    return;
                }

                // playPosition is set before playback starts so the adapter knows which row is
                // active.
                adapter.playPosition = position;

                ChatRoomChatActivity.this.playMessageAudio(message);
                // The ear-speaker hint appears only on the first voice play ever, because the flag
                // is written false right after. Gravity 17 is Gravity.CENTER.
                if (SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).getBooleanValue("firstPlaySoundMessage", true)) {
                    Toast toast = Toast.makeText(ChatRoomChatActivity.this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
                    toast.setGravity(17, 0, 0);
                    ChatRoomChatActivity.this.showToastRepeatedly(toast, 5);
                    SharePreferenceHelp.getInstance(ChatRoomChatActivity.this).setBooleanValue("firstPlaySoundMessage", false);
                }
            } else if (adapter.playPosition != position) {
                adapter.playPosition = position;
                ChatRoomChatActivity.this.playMessageAudio(message);
            } else {
                // Clicking the entry that is playing stops it. The flag is cleared on the
                // adapter's entry at playPosition and on the clicked message, and playPosition
                // drops to -1, meaning nothing is playing.
                ChatMessage playingMessage = adapter.getMessageList().get(adapter.playPosition);
                playingMessage.setPlayFlag(false);
                if ((ChatRoomChatActivity.this.audioPlayer != null)
                        && (ChatRoomChatActivity.this.isPlayingFlag)) {
                    message.setPlayFlag(false);
                    ChatRoomChatActivity.this.stopVoicePlayback();
                    adapter.playPosition = -1;
                    adapter.notifyDataSetChanged();
                    ChatRoomChatActivity.this.isPlayingFlag = false;
                }
            }
        }
    };
    private TextView         atCountText;
    private TextView         atLabelText;
    private GiftFrameLayout          giftLayout1;
    private GiftFrameLayout          giftLayout2;
    private GiftFrameLayout          giftLayout3;

    private GiftFrameLayout giftLayout4;
    private TextView    topText;
    private int                panelButtonCount;
    private ImageView                giftImageView;
    private Button defaultInputView;
    private TextView      speakText;
    private FrameLayout     giftFrameLayout;
    private Map<String, List<LiveGift>> giftBatchMap     = new HashMap<>();
    /**
     * 聊天弹幕控件
     */
    private FrameLayout             danmakuContainer;     //顶部弹幕容器
    private FrameLayout             danmakuBottomLayout;
    /**
     * tag:1 代表顶部， tag:2 代表底部
     */
    List<ChatMessage>               danmakuQueue        = new ArrayList<ChatMessage>();
    List<ChatMessage>               bottomDanmakuQueue  = new ArrayList<ChatMessage>();
    private FrameLayout             panelLayout;
    /**
     * 等待播放的礼物
     */
    List<LiveGift> giftQueue = new ArrayList<>();
    private boolean isPanelShowing      = false;
    private boolean isKeyboardShowing   = false;
    private int     giftShowCount       = 0;
    /**
     * This is a fallback only. initBottomInput overwrites it from R.dimen.plus_panel_height.
     */
    private int autoViewHeight     = 195;

    private void showChatReplyView() {
        // The early return keeps repeated calls from fading the banner and gift panel again.
        if (this.replyView.getVisibility() == View.VISIBLE) {
            return;
        }
        this.replyView.setVisibility(View.VISIBLE);
        this.setBannerAlpha(0);
        this.setGiftPanelAlpha(0);


    }

    private void showRedPacketFragment() {
        FragmentTransaction tran = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketSendFragment();

        Bundle bundle = new Bundle();
        bundle.putString("liveRoomId", roomId);
        LiveRoomInfo liveRoomInfo = new LiveRoomInfo();
        // Without a sendBean, both minimums default to "100". With one, its init must be non-null.
        liveRoomInfo.setMingold(sendBean == null ? "100" : sendBean.init.mingold);
        liveRoomInfo.setMinnum(sendBean == null ? "100" : sendBean.init.minnum);
        bundle.putSerializable("liveRoomInfo", liveRoomInfo);
        bundle.putInt("userNum", 40);
        // A room the current user owns is treated like a family chat here.
        bundle.putString("putpackets_comefrom", isCurrentUserRoom() || isFamilyChat ? "family" : "room");
        fragment.setArguments(bundle);
        currentFragmentTag = "LiveSendRedPacketFragment";
        isFragmentShowing = true;
        // One tag serves as both the fragment tag and the back-stack name, and currentFragmentTag
        // keeps it for later lookup.
        tran.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        // This allows a commit after the state has been saved. The transaction can then be lost if
        // the activity is restored.
        tran.commitAllowingStateLoss();

        fragmentContainer.setVisibility(View.VISIBLE);
        // A value of 1 records that a fragment panel is open over the chat.
        panelState = 1;
    }

    private void showVoiceInput() {
        speakText.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.GONE);
        cbTop.setVisibility(View.GONE);
        voiceToggleButton.setImageResource(R.drawable.selector_keyboard_open);
        // The typed text is cleared when switching to voice input, so it is not kept for later.
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    private void showTopDanmaku() {
        if (danmakuQueue.size() > 0) {
            ChatMessage giftEntity = danmakuQueue.get(0);
            if (danmakuContainer.getChildCount() <= 0) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(ChatRoomChatActivity.this);
                danmakuFrameLayout.setCallback(giftEventListener);
                // Tag 1 marks a top lane. The head is removed only after showDanmaku has been
                // handed it.
                danmakuFrameLayout.setTag(1);
                danmakuContainer.addView(danmakuFrameLayout);
                showDanmaku(danmakuFrameLayout, giftEntity);
                danmakuQueue.remove(0);
            } else if (danmakuContainer.getChildCount() > 0) {
                // While a top lane exists, the head message stays queued. The last lane is marked
                // closed before showNextDanmaku runs, so a second call in the meantime does not
                // start another item.
                DanmakuFrameLayout danmakuFrameLayoutTemp = (DanmakuFrameLayout) danmakuContainer.getChildAt(danmakuContainer.getChildCount() - 1);
                if (danmakuFrameLayoutTemp.isCanAddDanmakuItem()) {
                    danmakuFrameLayoutTemp.setCanAddDanmakuItem(false);
                    showNextDanmaku();
                }
            }
        }
    }

    private void showBottomDanmaku() {
        if (bottomDanmakuQueue.size() > 0) {
            ChatMessage giftEntity = bottomDanmakuQueue.get(0);
            if (danmakuBottomLayout.getChildCount() <= 0) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(ChatRoomChatActivity.this);
                danmakuFrameLayout.setCallback(giftEventListener);
                // Tag 2 marks a bottom lane.
                danmakuFrameLayout.setTag(2);
                danmakuBottomLayout.addView(danmakuFrameLayout);
                runDanmakuAnimation(danmakuFrameLayout, giftEntity);
                bottomDanmakuQueue.remove(0);
            } else if (danmakuBottomLayout.getChildCount() > 0) {
                // This is the same hand-off as the top lane: the head stays queued and the last
                // bottom lane is closed before showNextDanmaku2 runs.
                DanmakuFrameLayout danmakuFrameLayoutTemp = (DanmakuFrameLayout) danmakuBottomLayout.getChildAt(danmakuBottomLayout.getChildCount() - 1);
                if (danmakuFrameLayoutTemp.isCanAddDanmakuItem()) {
                    danmakuFrameLayoutTemp.setCanAddDanmakuItem(false);
                    showNextDanmaku2();
                }
            }
        }
    }

    private void showMemberEnter() {
        if (roomMembers.size() > 0) {
            ChatRoomMember giftEntity = roomMembers.get(0);
            // Only one entrance is shown at a time. While one is showing, the head stays queued
            // and waits for a later call.
            if (!enterFrameLayout.isShowing()) {
                // A nobility level of 3 or more uses the second entrance layout, and the other
                // layout is hidden so only one is ever visible.
                if(StringUtils2.toInt(giftEntity.getNobility_level()) >= 3) {
                    enterFrameLayout.setVisibility(View.GONE);
                    enterFrameLayout3.setVisibility(View.VISIBLE);
                    bindEnterAnimation(enterFrameLayout3, giftEntity);
                } else {
                    enterFrameLayout.setVisibility(View.VISIBLE);
                    enterFrameLayout3.setVisibility(View.GONE);
                    bindEnterAnimation(enterFrameLayout, giftEntity);
                }
                roomMembers.remove(0);
            }
        }
    }

    private void showTextInput() {
        speakText.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
        cbTop.setVisibility(View.VISIBLE);
        voiceToggleButton.setImageResource(R.drawable.selector_voice_open);

    }

    private void startGiftAnimations() {
        Logger.log("ChatRoomChatActivity", "送礼物", "startGiftAnimation");

        // Four gift tracks run in parallel, and each pulls its next gift on its own.
        playNextGift(giftLayout1);
        playNextGift(giftLayout2);
        playNextGift(giftLayout3);
        playNextGift(giftLayout4);
    }

    private void openCamera() {
        Intent intent = new Intent(this, MyCameraQiniuActivity.class);
        startActivity(intent);
    }

    private void openGalleryPanel() {
        // Room types 1 and 2 show the picture tips instead of the picker, but still reach the
        // red-point update.
        if (((roomType == 1) || (roomType == 2))) {
            showPicturePopTips();
        } else if(sendBean != null && sendBean.send_image != null
                && "502".equals(sendBean.send_image.status)) {
            Intent alertIntent = new Intent(this, AlertDialogActivity.class);
            alertIntent.putExtra("from", "ChatRoomChat");
            alertIntent.putExtra("title", "温馨提示");
            alertIntent.putExtra("content", sendBean.send_image.content);
            alertIntent.putExtra("ok_text", "确定");
            alertIntent.putExtra("cancel_text", "取消");
            startActivity(alertIntent);
            return;
        } else {
            showGalleryTip();
        }
        //聊天室面板相册按钮的红点
        String panelPoint = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "0");

        //判断聊天室面板相册按钮的红点是不是初始状态
        if (!"0".equals(panelPoint)) return;

        // The gallery red point is marked seen only while it is still "0" and the function panel
        // is the current fragment.
        if (currentFragment instanceof FunctionPanelFragment) {
            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_ROOM_PANEL_GALLERY_ICON", "1");
        }
    }

    /**
     * 刷新底部tab的小红点
     */
    private void refreshBottomRedPoints() {
        AfterBean.PrivateChatIconStatusList statusList = ApplicationBase.getAfterBean().getPrivate_chat_icon_status_list();
        if (statusList == null) {
            return;
        }
        // This is posted to the input view so it runs on the UI thread after the view's pending
        // layout. Indices 2, 3, 4 and 5 match the gallery, emoji, more and red-packet ids handled
        // in initBottomInput.
        bottomInputView.post(new Runnable() {
            @Override
            public void run() {
                // Each red point shows unless this user's stored flag is "1". The flags are keyed
                // per user id, so switching accounts starts from "0" again.
                if (statusList.getPic() != null && "1".equals(statusList.getPic().getIs_redpoint())) {
                    String panelPoint_gallery = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserId(), "0");
                    bottomInputView.setRedPointVisible(2, !"1".equals(panelPoint_gallery));
                }
                bottomInputView.updateRedPoints();
                if (statusList.getRedbag() != null && "1".equals(statusList.getRedbag().getIs_redpoint())) {
                    String panelPoint_redpacket = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserManager.getInstance().getUserId(), "0");
                    bottomInputView.setRedPointVisible(5, !"1".equals(panelPoint_redpacket));
                }
                if (statusList.getExpression() != null && "1".equals(statusList.getExpression().getIs_redpoint())) {
                    String panelPoint_emoji = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserId(), "0");
                    bottomInputView.setRedPointVisible(3, !"1".equals(panelPoint_emoji));
                }
                String giftPoint = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_GIFT_ICON" + UserManager.getInstance().getUserId(), "");
                if (StringUtil.isNotEmpty(giftPoint))
                    bottomInputView.setGiftIcon(giftPoint, 0, true);
                else
                    bottomInputView.setGiftIcon("", 0, false);
                // The "more" red point follows panel config, queried with "2" for room type 0 and
                // "1" for every other type.
                bottomInputView.setRedPointVisible(4, ChatPanelConfig.isEnabled(roomType == 0 ? "2" : "1", ""));
            }
        });
    }

    private void initAirDrop() {
        airDropSuspendView = (AirDropSuspendView) findViewById(R.id.airdrop_suspend);

        // When animation phase 1 ends, phase 2 follows.
        airDropSuspendView.setSuspendAnimationListener(value -> {
            if (value == 1) {
                airDropSuspendView.playAnimation(2);
            }
        });

        airDropSuspendView.setOnClickListener(this);
        // The time difference defaults to 0 when none is stored.
        timeDifference = AppConfig.getLong("time_d_value", 0L);
        airDropAdapter = new AirDropTimerThread();
        airDropAdapter.setAirDropList(airDropList);
        // These callbacks are posted to the UI thread with runOnUiThread because every one of them
        // touches views.
        airDropAdapter.setAirDropListener(new AirDropListener() {
            @Override
            public void onTimeUpdate(String value) {
                // When the list has emptied, a time tick hides the suspend view through
                // onAllFinished instead of updating its text.
                runOnUiThread(() -> {
                    if (CollectionUtils.isNotEmpty(airDropList))
                        airDropSuspendView.setTimeText(value);
                    else
                        onAllFinished();
                });

            }

            @Override
            public void onAirDropStart(AirDropEntity value) {
                boolean played = value.isPlayed();
                // The entry flag is read here on the timer thread, before posting, so the UI step
                // sees the state as it was when the callback fired, not when the runnable later
                // runs.
                runOnUiThread(() -> showAirDropGift(value, true, played));
            }

            @Override
            public void onAirDropEnd(AirDropEntity value) {
                boolean played = value.isPlayed();
                // The played flag is captured before posting, as in onAirDropStart.
                runOnUiThread(() -> showAirDropGift(value, false, played));
            }

            @Override
            public void onAllFinished() {
                runOnUiThread(() -> airDropSuspendView.hide());
            }
        });
        airDropAdapter.start();

    }

    private void initRecordViews() {
        recordTimeText = findViewById(R.id.tv_record_time);
        recordHintView = findViewById(R.id.tv_record_hint);
        recordBottomLayout = findViewById(R.id.rl_bottom_layout);
        waveView = findViewById(R.id.waveViewSquare2);
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.from_buttom_tomiddle);

    }

    private void initBottomInput() {
        bottomInputView = (ChatBottomInputView) findViewById(R.id.chatBottomInputView);
        bottomInputView.setModel(1);


        voiceToggleButton = (ImageView) bottomInputView.findViewById(R.id.backButton);
        voiceToggleButton.setOnClickListener(this);
        sendButton = (TextView) bottomInputView.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(this);
        inputEditText = (EditText) bottomInputView.findViewById(com.mianmian.liao.R.id.editText);
        clearInputView = (TextView) findViewById(R.id.tv_clear_input);


        cbTop = bottomInputView.getCbTop();

        speakText = (TextView) bottomInputView.findViewById(R.id.tv_speak);
        speakText.setOnTouchListener(speakTouchListener);
        bannerLayout = bottomInputView.getEditTextBox();

        // These replace the field defaults with resource sizes in pixels. The int cast truncates
        // them, so 226.7 becomes 226.
        emojiPanelHeight = (int) getResources().getDimension(R.dimen.common_emoji_pannel_height);
        autoViewHeight = (int) getResources().getDimension(R.dimen.plus_panel_height);
        bottomInputView.setOnClickFuctionListener(new ChatBottomInputView.OnFunctionClickListener() {
            @Override
            public void onClick(View view, int id, boolean isOpen) {
                switch (id) {
                    case 0:
                        KeyboardUtil.hideKeyboard(ChatRoomChatActivity.this, inputEditText);
                        // The keyboard is hidden first and the gift panel opens 100 ms later, so
                        // both do not change the layout at once.
                        inputEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                            }
                        }, 100);
                        break;
                    case 2://相册
                        openGalleryPanel();
                        break;

                    case 3:
                        // isBackground follows the emoji panel's open state.
                        isBackground = isOpen;
                        if (isOpen) {//表情
                            // The emoji red point is cleared the first time the panel is opened,
                            // and only then are the red points refreshed.
                            String panelPoint_emoji = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserId(), "0");
                            if ("0".equals(panelPoint_emoji)) {
                                PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_EMOJI_" + UserManager.getInstance().getUserId(), "1");
                                refreshBottomRedPoints();
                            }
                        }
                        switchToEmojiPanel(isOpen);
                        break;
                    case 4:
                        switchToFunctionPanel(isOpen);
                        break;

                    case 5://红包
                        // The red-packet red point is cleared on the first click, and the panel
                        // then opens every time.
                        String panelPoint_redpacket = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserManager.getInstance().getUserId(), "0");
                        if ("0".equals(panelPoint_redpacket)) {
                            PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_REDPACKET_" + UserManager.getInstance().getUserId(), "1");
                            refreshBottomRedPoints();
                        }
                        showRedPacketFragment();
                        break;
                    case 6:
                        openGameList();
                        break;
                }

            }
        });

    }

    private void initGameTimer() {
        chatHelper = new CountdownTimer();
        chatHelper.setCallback(new CountdownTimer.Callback() {
            @Override
            public void onTick(final ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Ticks come from the timer's thread. Messages without a bound time view
                        // are skipped, since that view is only set while the row is shown.
                        if (chatMessage == null) {
                            return;
                        }
                        TextView gameTimeView = chatMessage.getGameTimeView();
                        if (gameTimeView == null) {
                            return;
                        }
                        // The countdown text updates only while seconds remain, so it stays at its
                        // last positive value until onTimeout fires.
                        if (chatHelper != null && chatHelper.getRemainingSeconds(chatMessage) > 0) {
                            gameTimeView.setText(chatHelper.getRemainingSeconds(chatMessage) + "s");
                        }
                    }
                });
            }

            @Override
            public void onTimeout(final ChatMessage chatMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Any missing link in the chain ends the timeout silently, with no status
                        // change.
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
                        // Only a game still at status "1" is moved to "4" on timeout, so a later
                        // or repeated timeout for a game in any other state changes nothing.
                        if (!"1".equals(game.getGamestatus())) {
                            return;
                        }
                        game.setGamestatus("4");

                        refreshMessageList();
                    }
                });
            }
        });
    }							// 输入框
	private TextView redPointText;
    private             Button                   actionButton;
    private             DisplayImageOptions      avatarOptions3; 			// 头像加载选项2
	private LinearLayout applyLayout;
	private TextView applyDescView;

	private TextView applyCountText;
    private             View                     bottomPanelView;

    private RecyclerView expressRecyclerView;								// 聊天消息列表
	private ChatRoomContract.ChatRoomPresenter presenter;                                // 空投对话框
	private boolean goldCoinNotEnough;
	//快捷消息
	private List dataList = new ArrayList();											// 当前礼物面板
	private int topMessagePrice = 0;								// 置顶消息价格

	/**
	 * 读取金币余额和消息价格，余额低于普通消息价格时做标记
	 */
	private void checkGoldCoinBalance() {
		String goldCoin = LocalStorage.getString("goldcoin", "0");
		if (StringUtils2.isNotEmpty(goldCoin)) {
			int goldCoinCount = StringUtils2.toInt(goldCoin);
			if (sendBean != null && sendBean.init != null) {
				// topMessagePrice is updated only when sendBean and its init are present.
				topMessagePrice = StringUtils2.toInt(sendBean.init.topmsg_price);
				int ordinaryPrice = StringUtils2.toInt(sendBean.init.ordinary_price);
				// This method only ever sets the flag and never clears it. For example, a stored
				// balance of "5" with an ordinary price of "10" marks the balance as not enough.
				if (goldCoinCount >= 0 && goldCoinCount < ordinaryPrice) {
					goldCoinNotEnough = true;
				}
			}
		}
	}


	/**
	 * 初始化图片的加载选项
	 */
	private void initImageOptions() {
		this.avatarDisplayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.ms_common_def_header_square)		 //设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.ms_common_def_header_square)	 //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)												 //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)													 //设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)					 //设置图片以如何的编码方式显示
				.build();

		this.avatarOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(this,3.0F)))
				.showImageOnLoading(R.drawable.ms_common_def_header_square)		 //设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.ms_common_def_header_square)	 //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)												 //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)													 //设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)					 //设置图片以如何的编码方式显示
				.build();

		this.imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(180))
				.showImageOnLoading(R.drawable.ms_common_def_header_square)		 //设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.ms_common_def_header_square)	 //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)												 //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)													 //设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)					 //设置图片以如何的编码方式显示
				.build();

		this.avatarOptions2 = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.waiting_bg)	//设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.waiting_bg)	 	//设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)						//设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)							//设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)	//设置图片以如何的编码方式显示
				.build();

		this.avatarOptions3 = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnLoading(R.drawable.ms_call_bg)		 //设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.ms_call_bg)	 //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)												 //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)													 //设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)					 //设置图片以如何的编码方式显示
				.build();
	}

	/**
	 * @某人：把"@昵称 "追加到输入框，并记录该昵称对应的用户id
	 * @param chatMessage 长按的消息，不为空时取其发送者
	 * @param name 用户名
	 * @param userid 用户id
	 */
	private void atSomebodyByLongClick(ChatMessage chatMessage, String name, String userid) {
		if(chatMessage != null){
			showInputPanel(false);
			String oldContent = inputEditText.getText().toString();
			// When a message is given, the name and userid arguments are ignored. The sender's
			// display name and a key derived from the sender's id are used instead.
			name = "@" + StringUtil.nullToEmpty(chatMessage.getShowName());
			// The map is keyed by user id, so tagging the same user twice keeps one entry while
			// the "@name " text is appended again. The LinkedHashMap keeps the order in which
			// users were tagged.
			atUserMap.put(extractRoomPart(chatMessage.getFromUserid(), 2), name);

			StringBuilder sb = new StringBuilder();
			sb.append(oldContent).append(name).append(" ");
			String allText = sb.toString();
			String String = EmojiManager.getInstance().parseEmoji(allText);
			inputEditText.setText(String);
			AppUtils.applyEmojiToText(inputEditText, getResources().getDimension(R.dimen.emoji_size_edittext));
			// Moves the caret to the end, after the appended "@name ".
			inputEditText.setSelection(inputEditText.getText().toString().length());
			return;
		}

		// Without a message, both name and userid must be non-empty; otherwise the input is left
		// unchanged.
		if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(userid)){
		    showInputPanel(false);
			String oldContent = inputEditText.getText().toString();
			name = "@" + name;
			atUserMap.put(userid, name);

			StringBuilder sb = new StringBuilder();
			sb.append(oldContent).append(name).append(" ");
			String allText = sb.toString();
            String String = EmojiManager.getInstance().parseEmoji(allText);
            inputEditText.setText(String);
			AppUtils.applyEmojiToText(inputEditText, getResources().getDimension(R.dimen.emoji_size_edittext));
			inputEditText.setSelection(inputEditText.getText().toString().length());
		}
	}


    /**
     * 初始化快捷消息列表
     */
    private void initQuickMsgList() {
		expressRecyclerView = findViewById(R.id.recyclerView_quick_msg);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		expressRecyclerView.setLayoutManager(layoutManager);
		expressRecyclerView.addItemDecoration(CommItemDecoration.create(ApplicationBase.instance, 0, DensityUtils.dpToPx(ApplicationBase.instance, 4f)));
		multiTypeAdapter = new MultiTypeAdapter(dataList);
		ItemBinder mQuickMsgBinder = new QuickMsgBinder();
		mQuickMsgBinder.setOnItemClickListener(new ItemBinder.OnItemClickListener<MatchQuickMessageBean>() {
			@Override
			public void OnItemClick(View view, MatchQuickMessageBean entity) {
				// Clicks are ignored while the list is disabled. After sending, a per-user,
				// per-room preference is set to "1".
				if(expressRecyclerView.isEnabled()) {
					sendEmojiText(StringUtil.nullToEmpty(entity.getContent()),false);
					hideRecyclerView();
					PreferenceHelper.getInstance().putString("KEY_CHATROOM_FAST_MSG_" + UserManager.getInstance().getUserId() + "_" +roomId, "1");
				}
			}
		});
		multiTypeAdapter.register(MatchQuickMessageBean.class, mQuickMsgBinder);
		expressRecyclerView.setAdapter(multiTypeAdapter);
    }
	private boolean longPressSending = false;
	private void initGiftLongPress() {
		giftLongPressView = (GiftLongPressView) findViewById(R.id.fl_live_gift_right_down);
		actionButton = (Button) findViewById(R.id.btn_gift_right_down);
		// Count and delay are read from the room entry of the gift-sending config. When the check
		// fails, the defaults of 11 gifts and a 10 ms delay stay in force.
		if(ApplicationBase.getAppConfig().getSend_gift_conf() != null && ApplicationBase.getAppConfig().getSend_gift_conf().room != null) {
			giftNumber = ApplicationBase.getAppConfig().getSend_gift_conf().room.getNum();
			giftSendDelay = ApplicationBase.getAppConfig().getSend_gift_conf().room.getTime();
			Logger.info("ChatRoomChatActivity", "sendGiftNumber:" + giftNumber + ",sendGiftDelay:" + giftSendDelay);
		}
		giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
			@Override
			public void onClick() {
				// A tap does nothing when no gift panel is set. Otherwise the panel's isNotified
				// flag is cleared before it is called, and the countdown ring restarts.
				if(giftFragment!= null){
					if (giftFragment instanceof GiftChatRoomFragment) {
						((GiftChatRoomFragment) giftFragment).isNotified = false;
						((GiftChatRoomFragment) giftFragment).refreshGoldCoin();
						circleProgressBar.restart();
						playScaleAnimation(giftCountText);
					} else if (giftFragment instanceof GiftCommonFragment) {
						((GiftCommonFragment) giftFragment).isNotified = false;
						((GiftCommonFragment) giftFragment).canSendGift();
						circleProgressBar.restart();
						playScaleAnimation(giftCountText);
					}
				}
			}

			@Override
			public void onLongPressTriggered() {
				longPressSending = true;
				// A configured count or delay of zero turns the long press into a no-op, and no
				// repeating send is scheduled.
				if (giftNumber == 0 || giftSendDelay == 0) {
					longPressSending = false;
				}else{
					if(giftFragment instanceof GiftCommonFragment){
						// If the panel is already flagged isNotified, the long press is abandoned;
						// only onClick clears this flag again.
						if (((GiftCommonFragment) giftFragment).isNotified) {
							longPressSending = false;
							return;
						}
						((GiftCommonFragment) giftFragment).setSendMode(((GiftCommonFragment) giftFragment).getGiftNumber());
					}else{
						if (((GiftChatRoomFragment) giftFragment).isNotified) {
							longPressSending = false;
							return;
						}
						((GiftChatRoomFragment) giftFragment).setSendMode(((GiftChatRoomFragment) giftFragment).getGiftNumber());
					}
					// setSendMode saved the current count just above so onLongPressCancel can
					// restore it. The repeat starts after giftSendDelay milliseconds; with the defaults
					// of 11 and 10 that is 11 gifts every 10 ms until the press ends.
					handler.postDelayed(pendingRunnable, giftSendDelay);
				}
			}

			@Override
			public void onLongPressCancel() {
				longPressSending = false;
				// Both steps are needed to stop the loop: removeCallbacks drops the queued run,
				// and the cleared flag stops any run that still executes from sending or
				// re-posting.
				handler.removeCallbacks(pendingRunnable);
				// Restores the count saved by setSendMode when the press began, so the panel and
				// the "x" label show the user's own choice again instead of giftNumber.
				if (giftFragment instanceof GiftCommonFragment) {
					((GiftCommonFragment) giftFragment).setGiftNumber(((GiftCommonFragment) giftFragment).getSendMode());
					if (giftCountText != null) {
						giftCountText.setText("x" + ((GiftCommonFragment) giftFragment).getGiftNumber());
					}
				} else {
					((GiftChatRoomFragment) giftFragment).setGiftNumber(((GiftChatRoomFragment) giftFragment).getSendMode());
					if (giftCountText != null) {
						giftCountText.setText("x" + ((GiftChatRoomFragment) giftFragment).getGiftNumber());
					}
				}
			}
		});
		circleProgressBar = (CircleTextProgressbar) findViewById(R.id.layout_gift_intouch);
		giftImageView = (ImageView) findViewById(R.id.img_gift);
		giftCountText = (TextView) findViewById(R.id.tv_x);
		circleProgressBar.setVisiableType(1);
		circleProgressBar.setCallBack(giftEventListener);
		// The ring's duration is the combo timeout configured for chat rooms.
		circleProgressBar.setTimeMillis(GiftPanelHelper.getInstance().getComboTimeout("chat_room"));
		circleProgressBar.setProgressLineWidth(8);
		circleProgressBar.setOutLineWidth(8);
		circleProgressBar.setOutLineColor(NetworkUtils.getColor(R.color.translucent_white_40));
		circleProgressBar.setProgressColor(NetworkUtils.getColor(R.color.live_right_gift_process));

		// Re-posts itself for as long as longPressSending stays true. Each run replaces the
		// panel's gift number with giftNumber before calling it.
		pendingRunnable = new Runnable() {
			@Override
			public void run() {
				Logger.info("ChatRoomChatActivity", "送礼物", "run 长按触发" + giftSendDelay + "毫秒之后发送礼物一次，一次发礼物" + giftNumber + "个");
				if (longPressSending) {
					if (giftFragment instanceof GiftCommonFragment) {
						((GiftCommonFragment) giftFragment).setGiftNumber(String.valueOf(giftNumber));
						((GiftCommonFragment) giftFragment).canSendGift();
					} else{
						((GiftChatRoomFragment) giftFragment).setGiftNumber(String.valueOf(giftNumber));
						((GiftChatRoomFragment) giftFragment).refreshGoldCoin();
					}
					circleProgressBar.restart();
					playScaleAnimation(giftCountText);
					handler.postDelayed(pendingRunnable, giftSendDelay);
				}
			}
		};
	}

	/**
	 * 读取配置的字数限制（乘以2），无效时使用400
	 */
	private void initWordLimit() {
		this.giftAnimDuration = 400;
		if (ApplicationBase.getAppConfig().getWord_limit() != null) {
			// Stores twice the configured limit, so an "other" limit of 150 gives 300. Zero,
			// negative or missing values fall back to 400 on the next line.
			giftAnimDuration = StringUtils2.toInt(ApplicationBase.getAppConfig().getWord_limit().getOther()) * 2;
		}
		giftAnimDuration = giftAnimDuration > 0 ? giftAnimDuration : 400;
	}

	/**
	 * 查询是否是自己的聊天室
	 */
	private boolean isCurrentUserRoom(){
		// The room counts as the user's own when its room_id equals the current user id. A missing
		// sendBean or init, or an empty room_id, gives false.
		if(sendBean != null && sendBean.init != null && !StringUtils2.isEmpty(sendBean.init.room_id) && StringUtils2.nullToEmpty(sendBean.init.room_id).equals(UserManager.getInstance().getUserId())){
			return true;
		}
		return false;
	}

	/**
	 * 弹出申请信息弹窗
	 */
	private void showApplyReasonDialog() {
		final Dialog dialog = new Dialog(this, R.style.withBackgroundDialog);
		dialog.setCanceledOnTouchOutside(true);
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_giftnum, null, false);
		final TextView title = (TextView) dialog_view.findViewById(R.id.tv_num);
		final EditText reasonEdit = (EditText) dialog_view.findViewById(R.id.et_num);
		final Button submitButton = (Button) dialog_view.findViewById(R.id.btn_ensure);
		final ImageView iv_delete = (ImageView) dialog_view.findViewById(R.id.iv_delete);
		title.setText("申请理由");
		reasonEdit.setHint("请输入申请理由");
		reasonEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		reasonEdit.requestFocus();
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is submitted as typed, empty text included, and the dialog closes
				// after joinFamily is called.
				String applyReason = reasonEdit.getText().toString();
				joinFamily(applyReason);
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		submitButton.setText("提交申请");
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
		dialog.setContentView(dialog_view);
		dialog.show();
	}

	/** 显示空投弹窗 */
	private void showAirDropDialog() {
		// The dialog is created once and reused, and room id and type are set again on every show.
		// A roomType of 0 is sent as "1", and any other value as "2".
		if (null == airDropListDialog) {
			airDropListDialog = new AirDropListDialog(this);
			airDropListDialog.setRequestListener(request -> {
				// Requests are dropped when no presenter is set.
				if (null != presenter) presenter.requestAirDrop(request);
			});
		}
		airDropListDialog.setRoomId(roomId);
		airDropListDialog.setRoomType(roomType == 0 ? "1" : "2");
		airDropListDialog.show();
	}

	/** 标记底部相册入口已点过，并打开相册 */
	private void showGalleryTip() {
		// Records once per user that the gallery entry has been used. The album opens whether or
		// not the flag was already set.
		if ("0".equals(PreferenceHelper.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserId(), "0"))) {
			PreferenceHelper.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserManager.getInstance().getUserId(), "1");
		}
		AlbumLauncher.launch(this, 5);
	}

	/**
	 * 处理有后台录音翻译的长按操作 -  复制、转发、隐藏
	 *
	 * @param message
	 */
	private void handleSoundTranslateLongClick(ChatMessage message) {
		// No menu is shown when there is no translated text.
		if (StringUtil.isBlank(message.getSoundTranslateContent())) 
			return;
		/*=======处理弹窗的相关操作=========*/
		ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(6);
		// These menu ids must match the cases in the switch below.
		list.add(new ListDialogBinder.ListDialogBean(1, "复制"));
		list.add(new ListDialogBinder.ListDialogBean(2, "转发"));
		list.add(new ListDialogBinder.ListDialogBean(3, "隐藏"));

		//dialog
		CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setItems(list);

		//监听
		dialog.setItemClickListener((view, bean) -> {
			switch (bean.getMenuId()) {
				case 1: //复制
					DensityUtils.copyToClipboard(this, message.getSoundTranslateContent());
					break;
				case 2: //转发
					MessageForwardHelper.forward(this, message.getSoundTranslateContent());
					break;
				case 3: //隐藏
					//去除消息里翻译后的数据，不再显示
					message.setTranslate(false);
					message.setSoundTranslateContent("");
					//刷新
					refreshChatList();
					break;
				default:
					break;
			}
		});

		//show
		dialog.show();
	}

	/** 打开游戏列表Activity界面*/
	private void openGameList() {
		Intent intent = new Intent(ChatRoomChatActivity.this, GameListActivity.class);
		intent.putExtra("KEY_INDEXFROM", "2");
		startActivity(intent);
	}

	/**
	 * 进入聊天室的初始化方法，将各个参数都设置进去
	 */
	private void initData() {
		// The adapter is built only once. initGameTimer must run first because chatHelper is
		// passed to the adapter's constructor. sendBean and its init must be non-null on both
		// paths, since their honor values are read directly.
		if (this.chatAdapter == null) {
			initGameTimer();
			this.chatAdapter = new ChatMessageAdapter(this, this, 0, chatHelper);
			this.chatAdapter.setMaleMinHonor(sendBean.init.male_min_honor);
			this.chatAdapter.setFemaleMinHonor(sendBean.init.female_min_honor);
			this.chatAdapter.setMembers(this.memberCache.members);
			// The adapter starts with an empty message list.
			this.chatAdapter.setMessages(new ArrayList());
			this.chatAdapter.setMessageListener(this.messageListener);
			this.chatAdapter.setShowIcon(showIcon);
			this.chatAdapter.setRoomType(roomType);
			this.chatAdapter.setRoomId(roomId);
			if (sendBean != null) {
				this.chatAdapter.setSendBean(sendBean);
			}
			this.messageListView.setAdapter(this.chatAdapter);
		} else {
			this.chatAdapter.setMaleMinHonor(sendBean.init.male_min_honor);
			this.chatAdapter.setFemaleMinHonor(sendBean.init.female_min_honor);
			refreshChatList();
		}
	}

    /**
     * Assigned in initView and shared by all instances.
     */
    public static int defaultMarginPx;
    private TextView roomNameView;
    private FrameLayout atCountContainer;
    private AbsListView.LayoutParams headerLayoutParams;
    private TextView joinDescView;
    private LinearLayout bottomLayout;
    private RelativeLayout haoqibangBox;
    private RelativeLayout liveRedInfoLayout;
    private FrameLayout addLayout;
    private ImageView backButton;
    private TextView liveRedNicknameView;
    private ImageView shadowView;
    private TextView timeTagText;
    private ImageView liveRedAvatarView;
    private FrameLayout giftFrameContainer;
    private View emptyView;
    private FrameLayout liveRedPacketShowLayout;
    private TextView descriptionView;
    private Button rightButton;
    private ImageView emojiButtonView;
    private FrameLayout frameContainer;
	private ImageButton backButton2;
    public String draftText = "";
    private boolean isLoaded = false;
    private boolean isInitialized = false;

    /**
     * Binds views and wires listeners. cbTop, sendBean with a non-null init, autoHeightLayout,
     * inputEditText, bottomPanelView and bottomInputView are used without being assigned here, so
     * they must be set before this runs or it throws NullPointerException.
     */
    private void initView() {
        // With an empty userId, chatMessageDao is left null.
        if (!StringUtils2.isEmpty(userId)) {
            this.chatMessageDao = ChatMessageDao.getInstance(userId);
            this.messageDao = new ChatRoomMessageDao(userId);
        }
        initAirDrop();
        initRecordViews();
        initGiftLongPress();
        initQuickMsgList();
        this.keywordAnimView = (MessageKeywordAnimView) findViewById(R.id.message_keyword_anim_view);
        this.emptyView = findViewById(R.id.layout_ll_new);
        // Width and height are still 0 until the first layout pass. Posting reads them after
        // layout, so keywordWidth and keywordHeight stay 0 until this Runnable runs.
        this.emptyView.post(new Runnable() {
            @Override
            public void run() {
                ChatRoomChatActivity.this.keywordWidth = ChatRoomChatActivity.this.emptyView.getWidth();
                ChatRoomChatActivity.this.keywordHeight = ChatRoomChatActivity.this.emptyView.getHeight();
            }
        });
        this.bottomLayout = (LinearLayout) findViewById(R.id.ll_visitor_tips);
        this.joinDescView = (TextView) findViewById(R.id.tv_visitor_tips);
        this.joinButton = (TextView) findViewById(R.id.tv_visitor_tips_go);
        this.replyView = (ChatReplyView) findViewById(R.id.layout_reply);
        this.replyView.setClickCloseListener(this);
        initBottomInput();
        this.shadowView = (ImageView) findViewById(R.id.shadow);
        this.danmakuContainer = (FrameLayout) findViewById(R.id.live_danmaku_layout1);
        this.danmakuBottomLayout = (FrameLayout) findViewById(R.id.live_danmaku_layout2);
        this.giftFrameContainer = (FrameLayout) findViewById(R.id.fl_live_redpacket_send);
        this.liveRedPacketShowLayout = (FrameLayout) findViewById(R.id.fl_live_redpacket_show);
        this.liveRedInfoLayout = (RelativeLayout) findViewById(R.id.rl_live_red_info);
        this.liveRedNicknameView = (TextView) findViewById(R.id.tv_live_red_info_nickname);
        this.liveRedAvatarView = (ImageView) findViewById(R.id.iv_live_red_info_avatar);
        this.titleLayout = (LinearLayout) findViewById(R.id.ll_title_layout);
        this.frameContainer = (FrameLayout) findViewById(R.id.fl_live_orderlist_container);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.longPressTipLayout = (RelativeLayout) findViewById(R.id.layoutSendGiftTip);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(this);
        this.avatarView = (ImageView) findViewById(R.id.iv_red_dot);
        this.applyLayout = (LinearLayout) findViewById(R.id.ll_apply);
        this.glideView = (HorizontalGlideView) findViewById(R.id.hsv_top_msg);
        this.glideView.setmChatRoomMembersAddMap(this.memberCache.membersById);
        this.glideView.setShowIcon(this.showIcon);
        // 8 is the value of View.GONE.
        updateFamilyHandleHint(View.GONE);
        setGlideViewVisibility(8);
        this.atCountContainer = (FrameLayout) findViewById(R.id.fl_at_me);
        this.haoqibangBox = (RelativeLayout) findViewById(R.id.haoqibang_box);
        this.haoqibangBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when the room data has gift_send_top. Otherwise a tap on
                // the box does nothing. tabItems is passed as a Serializable, which its ArrayList
                // type satisfies.
                if (ChatRoomChatActivity.this.sendBean != null && ChatRoomChatActivity.this.sendBean.gift_send_top != null) {
                    ARouter.getInstance().build("/app/RankRoomActivity").withSerializable("KEY_TABS", (Serializable) ChatRoomChatActivity.this.tabItems).withString("KEY_ROOM_ID", ChatRoomChatActivity.this.roomId).navigation();
                }
            }
        });
        this.atCountContainer.setOnClickListener(this);
        this.atCountText = (TextView) findViewById(R.id.tv_at_me_count);
        this.atLabelText = (TextView) findViewById(R.id.tv_at_me);
        this.atLabelText.setText("@我");
        // Copies the checkbox's current state before any listener is attached. After that, only
        // the checked-change listener keeps topChecked in sync.
        ChatLogReporter.topChecked = this.cbTop.isChecked();
        this.giftLayout1 = (GiftFrameLayout) findViewById(R.id.live_gift_layout1);
        this.emojiButtonView = (ImageView) findViewById(R.id.send_gift_btn);
        this.emojiButtonView.setOnClickListener(this);
        this.giftLayout1.setCallback(this.giftEventListener);
        // 1 is View.LAYER_TYPE_SOFTWARE, so each of the four gift layouts is drawn in a software
        // layer.
        this.giftLayout1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.giftLayout2 = (GiftFrameLayout) findViewById(R.id.live_gift_layout2);
        this.giftLayout2.setCallback(this.giftEventListener);
        this.giftLayout2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.giftLayout3 = (GiftFrameLayout) findViewById(R.id.live_gift_layout3);
        this.giftLayout3.setCallback(this.giftEventListener);
        this.giftLayout3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.giftLayout4 = (GiftFrameLayout) findViewById(R.id.live_gift_layout4);
        this.giftLayout4.setCallback(this.giftEventListener);
        this.giftLayout4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.enterFrameLayout = (EnterFrameLayout) findViewById(R.id.live_enter_layout);
        this.enterFrameLayout3 = (EnterFrameLayout3) findViewById(R.id.live_enter_layout2);
        this.enterFrameLayout.setEnterIndex(1);
        this.enterFrameLayout3.setmIndex(1);
        // The bottom margin is the screen height minus 70dp, minus 30dp, minus the status bar. At
        // density 3 with a 1920px screen and a 72px status bar, that is 1920 - 210 - 90 - 72 =
        // 1548px. Both entry layouts use the same value.
        this.enterFrameLayout.setMarginBottom(((ApplicationBase.screenHeight - DensityUtils.dp2px(this, 70.0f)) - DensityUtils.dp2px(this, 30.0f)) - getStatusBarHeight(this));
        this.enterFrameLayout3.setMarginBottom(((ApplicationBase.screenHeight - DensityUtils.dp2px(this, 70.0f)) - DensityUtils.dp2px(this, 30.0f)) - getStatusBarHeight(this));
        this.airDropFrameLayout = (FrameLayout) findViewById(R.id.video_chat_gift_anim_layout);
        this.giftLayout = this.airDropFrameLayout;
        this.familyUpgradeLayout = (FamilyUpGradeFrameLayout) findViewById(R.id.family_up_framelayout);
        this.fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);
        this.fragmentContainer.setOnClickListener(this);
        this.applyDescView = (TextView) findViewById(R.id.tv_apply_desc);
        this.applyCountText = (TextView) findViewById(R.id.tv_apply_num);
        this.countdownLayout = (LinearLayout) findViewById(R.id.ll_mask);
        this.addLayout = (FrameLayout) findViewById(R.id.fl_add);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rel_gift_add);
        this.countdownText = (TextView) findViewById(R.id.tv_time);
        this.timeTagText = (TextView) findViewById(R.id.tv_time_tag);
        this.attachmentIcon = (ImageView) findViewById(R.id.iv_tag);
        this.attachmentIcon.setOnClickListener(this);
        this.rightButton = (Button) findViewById(R.id.button_right);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setOnClickListener(this);
        this.rightButton.setTextColor(getResources().getColor(R.color.white));
        // In chat modes 1 and 2, the online count is written into the right button even though
        // that button is hidden. Other modes show it as a "more" icon with no text.
        if (ChatLogReporter.chatMode == 1 || ChatLogReporter.chatMode == 2) {
            this.shadowView.setVisibility(View.GONE);
            this.attachmentIcon.setVisibility(View.VISIBLE);
            this.rightButton.setVisibility(View.GONE);
            this.rightButton.setText("(" + this.onlineCount + ")");
        } else {
            this.rightButton.setText("");
            this.rightButton.setBackgroundResource(R.drawable.detail_top_more_white);
            this.shadowView.setVisibility(View.VISIBLE);
        }
        this.messageListView = (XListView) findViewById(R.id.lv_chatroom_chat);
        this.messageListView.setVisibility(View.INVISIBLE);
        this.messageListView.setmPullRefreshing(true);
        this.messageListView.updateHeader();
        this.messageListView.setOnScrollListener(this.scrollListener);
        this.messageListView.setPullRefreshEnable(false);
        // The header params and view are created once and reused if they already exist. The 168dp
        // blank header keeps the first messages clear of the top overlay.
        if (this.headerLayoutParams == null) {
            this.headerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 168.0f));
        }
        if (this.headerView == null) {
            this.headerView = new LinearLayout(this);
            this.headerView.setLayoutParams(this.headerLayoutParams);
        }
        this.messageListView.addHeaderView(this.headerView, null, true);
        // The value is static, so every instance shares it, and it reads 0 until the first
        // initView. At density 3, 15dp is 45px.
        defaultMarginPx = DensityUtils.dp2px(this, 15.0f);
        this.descriptionView = (TextView) findViewById(R.id.tv_description);
        setupTips();
        this.recordHintView = (TextView) findViewById(R.id.tv_record_hint);
        this.roomNameView = (TextView) findViewById(R.id.tv_title_center);
        this.roomNameView.setTextColor(getResources().getColor(R.color.white));
        this.roomNameView.setText(!StringUtils2.isEmpty(this.sendBean.init.name) ? this.sendBean.init.name : "");
        // Fixed file names, so each new camera shot or crop overwrites the previous temp file.
        this.cameraImagePath = PathConfig.cameraDir + "/temp.jpg";
        this.cropOutputPath = PathConfig.cropDir + "/temp.jpg";
        this.giftContainer = (FrameLayout) findViewById(R.id.toolPanel);
        this.autoHeightLayout.setAutoHeightLayoutView(this.giftContainer);
        this.autoHeightLayout.setOnResizeListener2(new AutoHeightLayout.OnResizeListener() {
            @Override
            public void onKeyboardShown(int height) {
                Logger.log("ChatRoomChatActivity", "弹出");
                super.onKeyboardShown(height);
                // Opening the keyboard hides panels 3 and 4 so the keyboard and the panels are not
                // shown at the same time.
                ChatRoomChatActivity.this.bottomInputView.setPanelShown(false, 3);
                ChatRoomChatActivity.this.bottomInputView.setPanelShown(false, 4);
                ChatRoomChatActivity.this.messageListView.setSelection(ChatRoomChatActivity.this.messageListView.getBottom());
                ChatRoomChatActivity.this.bottomPanelView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(int height) {
                super.onKeyboardHidden(height);
                Logger.log("ChatRoomChatActivity", "关闭");
                ChatRoomChatActivity.this.refreshTopViews(true);
                ChatRoomChatActivity.this.inputEditText.clearFocus();
                // While the activity is in the background, the bottom panel keeps its visibility
                // when the keyboard closes.
                if (!ChatRoomChatActivity.this.isBackground) {
                    ChatRoomChatActivity.this.bottomPanelView.setVisibility(View.GONE);
                }
                // The presenter may not exist yet when the keyboard first hides, hence the null
                // check.
                if (ChatRoomChatActivity.this.chatPresenter != null) {
                    ChatRoomChatActivity.this.chatPresenter.onInputPanelClosed();
                }
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.riv_header);
        // The avatar loads only when user info exists and has a non-empty avatar URL.
        if (!(ApplicationBase.getUserInfo() == null || StringUtils2.isEmpty(ApplicationBase.getUserInfo().getAvatar()))) {
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), imageView, this.avatarDisplayOptions);
        }
        loadBackgroundImage();
        this.bottomBox = (LinearLayout) findViewById(R.id.bottomBox);
        this.inputEditText.addTextChangedListener(this.inputTextWatcher);
        // Backspace right after an @mention deletes the whole mention at once.
        this.inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLogs.print("keyCode==" + keyCode + "==KeyEvent==" + event.getAction());
                // Only ACTION_DOWN of DEL does any work. ACTION_UP of DEL sets lastKeyCode back to
                // -1, so lastKeyCode is KEYCODE_DEL only while the key is held down.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    ChatRoomChatActivity.this.lastKeyCode = keyCode;
                    String content = ChatRoomChatActivity.this.inputEditText.getText().toString();
                    // When the field or the mention map is empty, this returns false so the normal
                    // backspace still deletes one character.
                    if (content.length() <= 0) {
                        return false;
                    }
                    if (ChatRoomChatActivity.this.atUserMap == null || ChatRoomChatActivity.this.atUserMap.size() <= 0) {
                        return false;
                    }
                    // Only the last "@" before the cursor is checked, and it matches only when the
                    // text from that "@" up to the cursor equals a stored value, so the stored
                    // value must include the leading "@" and any trailing text up to the cursor.
                    // Returning true consumes the key, so the default one-character delete does
                    // not also run.
                    for (Map.Entry<String, String> entry : ChatRoomChatActivity.this.atUserMap.entrySet()) {
                        String uid = entry.getKey().toString();
                        String name = entry.getValue().toString();
                        // The text is cut at the cursor, so anything typed after the mention never
                        // affects the match. Repeating the cut on later entries changes nothing,
                        // because the text is already shorter than the cursor index.
                        content = content.substring(0, ChatRoomChatActivity.this.getSelectionIndex(ChatRoomChatActivity.this.inputEditText));
                        int atIndex = content.lastIndexOf("@");
                        if (atIndex != -1) {
                            String checkStr = content.substring(atIndex);
                            if (checkStr.equals(name)) {
                                Editable text = ChatRoomChatActivity.this.inputEditText.getText();
                                int start = ChatRoomChatActivity.this.getSelectionIndex(ChatRoomChatActivity.this.inputEditText) - checkStr.length();
                                text.delete(start, ChatRoomChatActivity.this.getSelectionIndex(ChatRoomChatActivity.this.inputEditText));
                                // The entry is removed while the map is being iterated, which is
                                // safe only because the method returns right after. Continuing the
                                // loop would throw ConcurrentModificationException.
                                ChatRoomChatActivity.this.atUserMap.remove(uid);
                                return true;
                            }
                        }
                    }
                    return false;
                } else if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_DEL) {
                    return false;
                } else {
                    ChatRoomChatActivity.this.lastKeyCode = -1;
                    return false;
                }
            }
        });
        this.cbTop.setVisibility(View.VISIBLE);
        if ("1".equals(ApplicationBase.getAppConfig().getShow_switch())) {
            // In maintenance mode the checked listener is removed first, so the forced
            // setChecked(false) does not reach the hint logic. Each branch clears the other
            // branch's listener so that only one of them is active.
            this.cbTop.setOnCheckedChangeListener(null);
            this.cbTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatRoomChatActivity.this.cbTop.setChecked(false);
                    ToastUtil.show("系统维护中，暂停使用该功能");
                }
            });
        } else {
            this.cbTop.setOnClickListener(null);
            this.cbTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ChatLogReporter.topChecked = isChecked;
                    if (isChecked) {
                        // The hint shows a price only when the price parses to a value above 0.
                        // For example, topmsg_price "5" gives 置顶消息：5金币/条, while an empty, missing
                        // or 0 price leaves the hint blank.
                        if (ChatRoomChatActivity.this.sendBean == null || ChatRoomChatActivity.this.sendBean.init == null || StringUtils2.isEmpty(ChatRoomChatActivity.this.sendBean.init.topmsg_price) || StringUtils2.toInt(ChatRoomChatActivity.this.sendBean.init.topmsg_price) <= 0) {
                            ChatRoomChatActivity.this.inputEditText.setHint("");
                        } else {
                            ChatRoomChatActivity.this.inputEditText.setHint("置顶消息：" + ChatRoomChatActivity.this.sendBean.init.topmsg_price + "金币/条");
                        }
                    } else if (ChatRoomChatActivity.this.sendBean == null || ChatRoomChatActivity.this.sendBean.init == null || StringUtils2.isEmpty(ChatRoomChatActivity.this.sendBean.init.ordinary_price) || StringUtils2.toInt(ChatRoomChatActivity.this.sendBean.init.ordinary_price) <= 0) {
                        ChatRoomChatActivity.this.inputEditText.setHint("");
                    } else {
                        ChatRoomChatActivity.this.inputEditText.setHint("消息：" + ChatRoomChatActivity.this.sendBean.init.ordinary_price + "金币/条");
                    }
                }
            });
        }
        this.overlayView = findViewById(R.id.editTextPanel);
        this.emojiButton = (ImageButton) findViewById(R.id.btn_record);
        this.recordButton = this.emojiButton; // the record panel's button floats over it
        this.emojiButton.setOnClickListener(null);
        this.titleTextView = (TextView) findViewById(R.id.waveCircleBall_tip);
        this.recordMoveButton = (Button) findViewById(R.id.btn_record_move);
        this.backButton2 = (ImageButton) findViewById(R.id.btn_function);
        this.audioPlayer.listener = this.recordListener;
        registerChatReceivers();
        releaseMedia();
        setupInputMode();
        // Replaces each <tag url="...">text</tag> of the shared body with its text and highlights that text.
        if (this.shareEntity != null && !StringUtils2.isEmpty(this.shareEntity.getBody())) {
            String body = this.shareEntity.getBody();
            this.mentionNames = new ArrayList();
            // mentionNames and pendingMessageTexts are paired by index. The i-th full tag is
            // replaced with the i-th inner text. For example, hi <tag url="u">Ann</tag>! gives
            // ["Ann"] and [<tag url="u">Ann</tag>], which becomes "hi Ann!" with the span over
            // characters 3 to 6.
            Matcher valuesMatcher = Pattern.compile("\">(.*?)</tag>").matcher(body);
            while (valuesMatcher.find()) {
                this.mentionNames.add(valuesMatcher.group(1));
            }
            this.pendingMessageTexts = new ArrayList();
            Matcher matcher = Pattern.compile("<tag url=\"(.*?)</tag>").matcher(body);
            while (matcher.find()) {
                // group(1) here captures everything from after url=" up to </tag>, such as u">Ann.
                // The prefix and suffix are added back so the string matches the whole tag in the
                // body.
                this.pendingMessageTexts.add("<tag url=\"" + matcher.group(1) + "</tag>");
            }
            for (int i = 0; i < this.pendingMessageTexts.size(); i++) {
                // String.replace swaps every occurrence of that tag, not just the first.
                body = body.replace(this.pendingMessageTexts.get(i), this.mentionNames.get(i));
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(body);
            for (int i = 0; i < this.mentionNames.size(); i++) {
                String mentionName = this.mentionNames.get(i);
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the name
                // is not colored. indexOf finds the first place the name appears in the rewritten
                // body.
                spannableStringBuilder.setSpan(new BlueLinkSpan(), body.indexOf(mentionName), body.indexOf(mentionName) + mentionName.length(), 33);
            }
            this.inputEditText.setText(spannableStringBuilder);
            // Puts the cursor after the prefilled share text so the user's typing continues from
            // the end.
            this.inputEditText.setSelection(this.inputEditText.getText().toString().length());
            AppLogs.log("ChatRoomChatActivity", this.shareEntity.toString());
        }
    }

    private void releaseResources2() {
        showPicturePopTips();
    }
    public boolean isVerified;
    private boolean hasInitialized;

    private void loadShowIcon() {
        String configJson = UserConfigCache.getInstance(ApplicationBase.getUserInfo().getUserid()).getConfig();
        if (!StringUtil.isEmpty(configJson)) {
            try {
                JSONObject jsb = JsonUtil.parse(configJson, false);
                // show_icon is applied only when errno is present and equal to 0. A parse error is
                // swallowed and leaves showIcon unchanged.
                if (jsb != null && jsb.has("errno") && jsb.getInt("errno") == 0 && jsb.has("config")) {
                    JSONObject jsbConfig = JsonUtil.getJSONObject(jsb, "config");
                    if (jsbConfig.has("show_icon")) {
                        JSONObject jsbIcon = JsonUtil.getJSONObject(jsbConfig, "show_icon");
                        showIcon = new Gson().fromJson(jsbIcon.toString(), ShowIcon.class);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    private void sendAirDropIconEvent() {
        FamilyInfo familyInfo = new FamilyInfo();
        familyInfo.setRoom_id(roomId);
        // The event is always sent, with show_airdrop_icon 0 for a null or empty list and 1
        // otherwise.
        if (airDropList == null || airDropList.size() == 0) {
            familyInfo.setShow_airdrop_icon(0);
            EventMessage<FamilyInfo> event = new EventMessage<>("EVENT_CODE_0094", familyInfo);
            EventBusManager.getInstance().sendEvent(event);
            return;
        }
        familyInfo.setShow_airdrop_icon(1);
        EventMessage<FamilyInfo> event = new EventMessage<>("EVENT_CODE_0094", familyInfo);
        EventBusManager.getInstance().sendEvent(event);
    }

    private void removeAtMeMessage() {
        String strAtMeMessageList = "";
        ArrayList<AtMeBean> list = null;
        // The stored list is kept per logged-in user under "atme" plus the user id.
        strAtMeMessageList = PreferenceStore.getString("atme" + ApplicationBase.getLoginInfo().getUserid(), "");
        if (!TextUtils.isEmpty(strAtMeMessageList)) {
            Type type = new TypeToken<ArrayList<AtMeBean>>() {
            }.getType();
            list = (ArrayList) gson.fromJson(strAtMeMessageList, type);
        }
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                AtMeBean bean = list.get(index);
                if (!TextUtils.isEmpty(roomId)) {
                    if (roomId.equals(bean.getMessageroomid())) {
                        // Removing while indexing is only sound because of the break that follows.
                        // Only the first entry for this room is removed.
                        list.remove(bean);
                        break;
                    }
                }
            }
        }
        // The key is rewritten and the EVENT_CODE_0037 event is sent even when no entry matched.
        strAtMeMessageList = gson.toJson(list);
        strAtMeMessageList = strAtMeMessageList == null ? "" : strAtMeMessageList;
        PreferenceStore.putString("atme" + ApplicationBase.getLoginInfo().getUserid(), strAtMeMessageList);
        atCountContainer.setVisibility(View.GONE);
        EventMessage event = new EventMessage();
        event.setCode("EVENT_CODE_0037");
        EventBusManager.getInstance().sendEvent(event);

    }

    private void removeHeaderView() {
        // One header always stays attached. headerView is removed only when more than one header
        // is present.
        if (messageListView.getHeaderViewsCount() > 1) {
            messageListView.removeHeaderView(headerView);
        }
    }

    private void resetInputState() {
        // In audio mode the hold-to-talk input is shown again before the panels and keyboard are hidden.
        if ("audio".equals(sendBean.init.inputmode)) {
            showVoiceInput();
        }
        autoHeightLayout.hideAutoView();
        bottomInputView.setPanelVisible(false, 3, true);
        bottomInputView.setPanelVisible(false, 4, true);
        KeyboardUtil.hideSoftInput(this, inputEditText);
        bottomPanelView.setVisibility(View.GONE);
    }

    private void adjustInputHeight() {
        if (ChatDisplayConfig.mode == 1) {
            autoHeightLayout.setAutoViewHeight(autoViewHeight);
        } else {
            autoHeightLayout.setAutoViewHeight(autoViewHeight);
        }
    }


    private void showGiftFragment() {
        currentFragmentTag = "GiftFragment";
        isFragmentShowing = true;
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    private void updateGiftFrameMargins() {
        if (glideView.getVisibility() == View.VISIBLE) {
            // The bottom margin is the screen height minus 70dp, 30dp, getSelectionIndex and the
            // pager height. For example 1920 - 210 - 90 - 60 - 300 = 1260 at density 3. When
            // glideView is not visible the margins are left unchanged.
            enterFrameLayout.setMarginBottom(ApplicationBase.screenHeight
                    - DisplayUtil.dip2px(this, 70.0F)
                    - DisplayUtil.dip2px(this, 30.0F)
                    - getStatusBarHeight(this)
                    - glideView.getVpHeight());
            enterFrameLayout3.setMarginBottom(ApplicationBase.screenHeight
                    - DisplayUtil.dip2px(this, 70.0F)
                    - DisplayUtil.dip2px(this, 30.0F)
                    - getStatusBarHeight(this)
                    - glideView.getVpHeight());
        }
    }

    private void countOnlineUsers() {
        // The count is reset before summing, so repeated calls do not accumulate. For example,
        // groups of 3 and 5 members give 8.
        onlineCount = 0;
        for (int index = 0; index < memberCache.memberGroups.size(); index++) {
            onlineCount += memberCache.memberGroups.get(index).boyGirl.size();
        }
        updateCountText();
    }

    private void updateCountText() {
        if (ChatDisplayConfig.mode == 1) {
            // The count is shown on the right button as "(8)", and only in display mode 1.
            rightButton.setText("(" + onlineCount + ")");
        }
    }

    private void onAirDropClicked() {
        // The toast appears only when the network is down and no airdrop list is cached. With a
        // cached list the dialog still opens offline.
        if (!NetworkChecker.isAvailable() &&
                Strings.isEmpty(DataCache.getInstance().getString(
                        "KEY_GET_AIRDROP_LIST_DATA"))) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (bottomInputView.isAirdropPointVisible()) {
            // Storing "0" clears the airdrop red dot before the dialog opens.
            KeyValueStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP", "0");
            refreshBottomRedPoints();
        }
        showAirDropDialog();
    }


    private void showBigExpressPopup() {
        // The popup is built once and reused. Its dismiss listener is therefore registered only
        // once.
        if (bigExpressPopWindow == null) {
            bigExpressPopWindow = new BigExpressPopWindow(this);
            bigExpressPopWindow.setOnExpressListener(this);
            bigExpressPopWindow.setDismissListener((PopupWindow.OnDismissListener) () -> {
                // On dismiss the overlay is shown again and slid in. The top views are refreshed
                // only after that animation ends.
                overlayView.setVisibility(View.VISIBLE);
                AnimationUtil.startAnimation(this,
                        overlayView,
                        R.anim.slide_up_in,
                        true,
                        true,
                        new AnimationUtil.AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                overlayView.clearAnimation();
                                refreshTopViews(true);
                            }
                        });
            });
        }
        bigExpressPopWindow.show(autoHeightLayout);


    }

    private void showExpressMaxDialog() {
        CustomObdarioDialogs tipsDialog = new CustomObdarioDialogs(this);
        tipsDialog.setTitle("温馨提醒");
        tipsDialog.setMessage(ResUtil.getString(R.string.express_max_number_tips));
        tipsDialog.setCancelable(true);
        tipsDialog.setButtonTexts("确认", "取消", null);
        tipsDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogListener() {
            @Override
            public void EventActivated(
                    DialogEnum.DialogPick dialogPick,
                    CustomObdarioDialogs dialog,
                    Object dialogState,
                    Object dialogExtras) {

            }
        });
        tipsDialog.show();
    }

    private void sendFastMessages() {
        // Quick messages apply only to room type 2 or to family chat.
        if (roomType == 2 || isFamilyChat) {
            // skip when the user turned the quick messages off for this room
            if ("1".equals(
                    KeyValueStore
                            .getInstance()
                            .getString(
                                    "KEY_CHATROOM_FAST_MSG_"
                                            + AccountManager.getInstance().getUserId()
                                            + "_"
                                            + roomId,
                                    ""))) {
                return;
            }
            // They are fetched from the server only while none are held. Otherwise the held list
            // is shown without a request.
            if (ListUtil.isEmpty(quickMessages)) {
                presenter.requestQuickMessages(ApiConstants.QUICK_MESSAGE);
            } else {
                showQuickMessages(quickMessages);
            }
        }
    }

    private void checkLoginOrDialog() {
        // Unverified users are sent to the common dialog activity instead of the routed page.
        if (!isVerified) {
            startActivity(new Intent(this, CommonDialogActivity.class));
            return;
        }
        PageRouter.open(this, "");
    }

    private void showRecordPanel() {
        // panelHeight is half the list height plus 108dp. With a 1200 px list at density 3 that is
        // 600 + 324 = 924 px, the wave is 924 px and the layout is 144 + 924 = 1068 px. The 108dp
        // term keeps panelHeight above zero, so the division below is never by zero.
        float panelHeight = messageListView.getHeight() / 2.0F + ScreenUtil.dip2px(this, 108.0F);
        int waveHeight = (int) panelHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recordBottomLayout.getLayoutParams();
        layoutParams.height = ScreenUtil.dip2px(this, 48.0F) + waveHeight;
        recordBottomLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        waveParams.height = waveHeight;
        waveView.setLayoutParams(waveParams);
        // This is the share of the panel above the top 30dp, as a percentage. At density 3: (924 -
        // 90) * 100 / 924 ≈ 90.3.
        float wavePercent = (panelHeight - ScreenUtil.dip2px(this, 30.0F)) * 100.0F / panelHeight;
        waveView.setWave(panelHeight, wavePercent);
        // place the floating button over the record button
        int[] location = new int[2];
        recordButton.getLocationOnScreen(location);
        int buttonX = location[0];
        int buttonY = location[1];
        AbsoluteLayout.LayoutParams params =
                new AbsoluteLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        buttonX - 10,
                        buttonY - 40);
        recordMoveButton.setLayoutParams(params);
        // slideAnimation starts as null, so it must be assigned before this panel is shown.
        slideAnimation.setDuration(300L);
        recordBottomLayout.setVisibility(View.VISIBLE);
        recordBottomLayout.startAnimation(slideAnimation);
        // Recording starts only after the panel is visible and its animation has begun.
        audioPlayer.startRecord();
    }
    private ImageButton recordButton;
    public List<MatchQuickMessageBean> quickMessages;
    private TextView tipsTextView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN events are counted, and only for this log line.
                AppLogs.debug("Devon", "dispatchTouchEvent==" + (touchEventCount++));
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Once pressStartTime reaches 60000 the recording is stopped and its overlay
                // hidden. This runs before the isPressing check, so the same move event then skips
                // the drag handling below.
                if (pressStartTime >= 60000L) {
                    lastClickTime = 0;
                    isPressing = false;
                    audioPlayer.stopRecord();
                    recordMoveButton.setVisibility(View.GONE);
                    recordBottomLayout.clearAnimation();
                    recordBottomLayout.setVisibility(View.GONE);
                }
                if (!isPressing) {
                    break;
                }
                int[] location = new int[2];
                recordHintView.getLocationInWindow(location);
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                int showViewTopY = location[1];
                // The ball is centred under the finger, shifted by the same -10 and -40 offsets
                // that showRecordPanel uses to place it over the record button. Keep both pairs of
                // offsets in step.
                int ballX = x - recordMoveButton.getWidth() / 2 - 10;
                int ballY = y - recordMoveButton.getHeight() / 2 - 40;
                // A drag counts as cancel once the ball's top is more than 5 px above the hint's
                // top. For example, hint top 900 and ball top 890 gives 900 > 895, so it cancels.
                // autoScrollEnabled follows the send/cancel state.
                if (showViewTopY > ballY + 5) {
                    recordHintView.setTextColor(Color.RED);
                    recordHintView.setText("松开手指，取消发送");
                    recordMoveButton.setText("松手\n取消");
                    autoScrollEnabled = false;
                } else {
                    recordHintView.setTextColor(Color.WHITE);
                    recordHintView.setText("手指上滑，取消发送");
                    recordMoveButton.setText("松手\n发送");
                    autoScrollEnabled = true;
                }
                AbsoluteLayout.LayoutParams params =
                        new AbsoluteLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ballX,
                                ballY);
                recordMoveButton.setLayoutParams(params);
                break;
            default:
                break;
        }
        // The event is always passed on, so child views still get every touch, including the drags
        // tracked here.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof UserInfo) {
            UserInfo oaUserInfo = (UserInfo) bean;
            // A successful lookup replaces any cached member with the same user id. The list is
            // redrawn only once the adapter exists.
            if (oaUserInfo.getErrno() == 0) {
                ChatRoomMember chatRoomMember =
                        toChatRoomMember(oaUserInfo);
                memberCache.memberMap.put(oaUserInfo.getUserid(), chatRoomMember);
                if (chatAdapter != null) {
                    refreshAdapter();
                }
            }
        } else if (bean instanceof ChatGifBean) {
            ChatGifBean gifBean = (ChatGifBean) bean;
            // Null or empty GIF data is ignored, so earlier data stays in place.
            if (gifBean.getData() == null
                    || gifBean.getData().size() <= 0) {
                return;
            } else {
                chatPresenter.setGifData(gifBean);
            }
        }
    }

    @Override
    public void finish() {
        // Before the activity closes, the airdrop icon state is published, the room leaves the
        // session manager and the room message is broadcast.
        sendAirDropIconEvent();
        ChatRoomSessionManager.getInstance().removeRoom(roomId);
        broadcastRoomMessage();
        LogUtil.log("ChatRoomChatActivity",
                "数据库",
                "finish()");
        super.finish();
    }
    private             ChatMessageAdapter       messageAdapter;
    private             ImageView                blurBackgroundImage;
    private             boolean                  hasNewMessage;
    private             ChatBottomInputView      chatBottomInputView;
    private TextView redShowCountDownView;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                // A null cameraImagePath makes the File constructor throw, and the catch drops the
                // result.
                this.startCrop(Uri.fromFile(new File(this.cameraImagePath)), 3);
            } catch (Exception e) {
            }
        } else if (requestCode == 5) {
            if (data == null) {
                return;
            }

            try {
                // Each selected item is re-encoded and sent as its own message. Any exception ends
                // the loop silently, so later items are not sent.
                Iterator<LocalMedia> iterator = PictureSelector.obtainMultipleResult(data).iterator();

                while (iterator.hasNext()) {
                    LocalMedia localMedia = iterator.next();
                    // Prefer the compressed copy and fall back to the original file.
                    String path = localMedia.getCompressPath();
                    if (StringUtils2.isEmpty(path)) {
                        path = localMedia.getPath();
                    }

                    if (Uri.fromFile(new File(path)) == null) {
                        continue;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // The copy is named by the current time in milliseconds, e.g. chatImagePath +
                    // "/<millis>.jpg", and written at JPEG quality 100.
                    final String filePath = PathConfig.chatImagePath + "/" + System.currentTimeMillis() + ".jpg";
                    File dir = new File(PathConfig.imageRootPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(filePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {
                    } finally {
                        // flush and close run in the finally block even when the write failed. An
                        // IOException from them goes to the outer catch.
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }

                        // Pixels are released once written, since the bitmap is not used after
                        // this.
                        bitmap.recycle();
                    }

                    if (filePath != null) {
                        this.startRefreshAnimation();
                        this.sendIncreaseMessages();
                        this.autoScroll = false;
                        // autoScroll is turned off first. The send then runs 250 ms later on the
                        // list view's queue, after the refresh started above.
                        this.messageListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 5) {
                                    ChatRoomChatActivity.this.sendMessage(filePath, (long) filePath.length());
                                }

                            }
                        }, 250L);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            if (requestCode == 3) {
                try {
                    if (data == null) {
                        return;
                    }

                    if (Uri.fromFile(new File(this.cropOutputPath)) == null) {
                        return;
                    }

                    // This branch reads the crop output rather than a picker result. The re-encode
                    // and delayed send match the picker branch.
                    Bitmap bitmap = BitmapFactory.decodeFile(this.cropOutputPath);
                    final String filePath = PathConfig.chatImagePath + "/" + System.currentTimeMillis() + ".jpg";
                    File dir = new File(PathConfig.imageRootPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(filePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {
                    } finally {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }

                        bitmap.recycle();
                    }

                    if (filePath != null) {
                        this.startRefreshAnimation();
                        this.sendIncreaseMessages();
                        this.autoScroll = false;
                        this.messageListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 3) {
                                    ChatRoomChatActivity.this.sendMessage(filePath, (long) filePath.length());
                                }

                            }
                        }, 250L);
                    }
                } catch (Exception e) {
                }

                return;
            }

            if (requestCode == 4) {
                if (data == null) {
                    return;
                }

                // The watcher is detached while the text is changed in code, so those edits are
                // not handled as typing. It is reattached below on every path past this point.
                this.inputEditText.removeTextChangedListener(this.inputTextWatcher);
                String nickname = data.getStringExtra("KEY_NICKNAME");
                String userId = data.getStringExtra("KEY_USERID");
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userId)) {
                    // A trailing '@' is dropped before the mention is added, e.g. "hi @" becomes
                    // "hi ". The keyboard is then reopened 200 ms later.
                    if (!TextUtils.isEmpty(this.inputEditText.getText().toString()) && '@' == this.inputEditText.getText().toString().charAt(this.inputEditText.getText().toString().length() - 1)) {
                        String text = this.inputEditText.getText().toString().substring(0, this.inputEditText.getText().toString().length() - 1);
                        this.inputEditText.setText(text);
                        this.clearInputView.setVisibility(View.VISIBLE);
                        this.inputEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtil.showKeyboard(ChatRoomChatActivity.this, ChatRoomChatActivity.this.inputEditText);
                            }
                        }, 200L);
                    }

                    this.atSomebodyByLongClick(null, nickname, userId);
                }

                this.inputEditText.addTextChangedListener(this.inputTextWatcher);
                return;
            }

            if (requestCode == 200) {
                if (data == null) {
                    return;
                }

                String userId = data.getStringExtra("userid");
                String avatar = data.getStringExtra("avatar");
                String nick = data.getStringExtra("nickname");
                // Only members already in the cache are updated. An unknown id is ignored and the
                // list is not refreshed.
                ChatRoomMember member = this.memberCache.membersById.get(userId);
                if (member != null) {
                    member.avatar = avatar;
                    member.nickname = nick;
                    this.refreshChatList();
                }

                return;
            }

            if (resultCode == -1 && requestCode == 7) {
                if (data == null) {
                    return;
                }

                Serializable positionInfoObject = data.getSerializableExtra("KEY_POSITION_INFO");
                if (positionInfoObject instanceof PositionInfo) {
                    this.sendPositionMessage((PositionInfo) positionInfoObject);
                }

                return;
            }

            if (resultCode == -1 && requestCode == 9911) {
                this.openLocationSelector();
                return;
            }

            if (resultCode == -1 && requestCode == 8) {
                if (data == null) {
                    return;
                }

                // Type 1 appends a mention, 2 opens the gift panel for that user, and 3 sends a
                // type-15 message to them. Any other value, including the default 0, does nothing.
                int type = data.getIntExtra("family_at_me_type_key", 0);
                if (type == 1) {
                    String nickname = data.getStringExtra("family_user_name_key");
                    String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                    if (StringUtils2.isNotEmpty(nickname) && StringUtils2.isNotEmpty(userId)) {
                        this.showInputPanel(false);
                        if (this.inputEditText != null) {
                            // The nickname plus one space is appended, and the cursor is moved to
                            // the end.
                            String text = this.inputEditText.getText().toString() + nickname + " ";
                            this.inputEditText.setText(text);
                            this.inputEditText.setSelection(this.inputEditText.getText().toString().length());
                        }

                        if (this.atUserMap != null) {
                            // The mention map is keyed by extractRoomPart(userId, 2), not by the
                            // raw id.
                            this.atUserMap.put(extractRoomPart(userId, 2), nickname);
                        }
                    }
                } else if (type == 2) {
                    String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                    String nickname = data.getStringExtra("family_user_name_key");
                    String avatar = data.getStringExtra("FAMILY_USER_avatar_KEY");
                    if (StringUtils2.isNotEmpty(userId)) {
                        GiftChatRoomFragment.GiftChatRoomParams param = new GiftChatRoomFragment.GiftChatRoomParams();
                        param.setUserid(userId);
                        param.setNickanme(StringUtils2.nullToEmpty(nickname));
                        param.setAvatar(StringUtils2.nullToEmpty(avatar));
                        this.showGiftPanel(param);
                    }
                } else if (type == 3) {
                    String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                    if (StringUtils2.isNotEmpty(userId)) {
                        this.buildAndSendMessage(userId, 15, "", 0L, null, false);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input panel. While LiveShowRedPacketFragment is current, back
        // is consumed and the screen stays.
        if (this.autoHeightLayout.isAutoViewShown()) {
            this.resetInputState();
        } else if (!"LiveShowRedPacketFragment".equals(this.currentFragmentTag)) {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.airdrop_suspend:
                // Only the first queued airdrop opens; an empty list ignores the tap.
                if (this.airDropList.size() == 0) {
                    return;
                }

                this.onAirDropClicked(this.airDropList.get(0));
                break;
            case R.id.backButton:
                if (this.speakText.getVisibility() == View.VISIBLE) {
                    this.showTextInput();
                } else {
                    this.showVoiceInput();
                    KeyboardUtil.hideKeyboard(this, this.inputEditText);
                    this.resetAndReload();
                }

                // The panel height is reset to 0 on both paths.
                this.autoHeightLayout.setAutoViewHeight(0);
                break;
            case R.id.btn_function:
                this.showInputPanel(true);
                break;
            case R.id.btn_gif:
                this.showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                break;
            case R.id.button_right:
            case R.id.iv_tag:
                Intent intent;
                // roomMode 1 opens the user list and needs room_id plus loaded member groups. Mode
                // 2 opens the member list with a settings bean and needs room_id and role. Any
                // other value opens family details when familyid is set.
                if (ChatLogReporter.roomMode == 1) {
                    if (this.memberCache == null || this.memberCache.memberGroups == null || this.sendBean == null || this.sendBean.init == null || StringUtils2.isEmpty(this.sendBean.init.room_id)) {
                        return;
                    }

                    intent = new Intent(this, ChatRoomUsersActivity.class);
                    intent.putExtra("sendBean", this.sendBean);
                    intent.putExtra("ROOM_ID", this.sendBean.init.room_id);
                    this.startActivity(intent);
                } else if (ChatLogReporter.roomMode != 2) {
                    if (this.sendBean != null && this.sendBean.init != null && StringUtils2.isNotEmpty(this.sendBean.init.familyid)) {
                        intent = new Intent(this, FamilyInfoDetailActivity.class);
                        intent.putExtra("familyId", this.sendBean.init.familyid);
                        this.startActivity(intent);
                    }
                } else {
                    if (this.sendBean == null || this.sendBean.init == null || StringUtils2.isEmpty(this.sendBean.init.room_id) || StringUtils2.isEmpty(this.sendBean.init.role)) {
                        return;
                    }

                    intent = new Intent(this, FamilyMemberActivity.class);
                    intent.putExtra("familyId", this.sendBean.init.familyid);
                    intent.putExtra("role", this.sendBean.init.role);
                    intent.putExtra("memberType", 2);
                    ChatRoomManagerBean familySettingBean = new ChatRoomManagerBean();
                    familySettingBean.setRole(this.sendBean.init.role);
                    familySettingBean.setFamilyId(this.sendBean.init.familyid);
                    familySettingBean.setChatRoomId(this.sendBean.init.room_id);
                    familySettingBean.setChatRoomIntroduce(this.announcement);
                    familySettingBean.setChatRoomName(this.sendBean.init.name);
                    intent.putExtra("KEY_FAMILYSETTINGBEAN", familySettingBean);
                    this.startActivity(intent);
                }
                break;
            case R.id.fl_at_me:
                if (this.sendBean == null || this.sendBean.init == null || this.memberCache.membersById == null) {
                    return;
                }

                intent = new Intent(this, FamilyAtMeActivity.class);
                intent.putExtra("family_at_me_sendbean_key", this.sendBean);
                this.startActivityForResult(intent, 8);
                // The at-me marker is cleared as soon as the page opens, before any result
                // returns.
                this.removeAtMeMessage();
                break;
            case R.id.fl_container:
                this.handleFragmentBack();
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_reply_close:
                this.resetAndReload();
                break;
            case R.id.ll_apply:
                this.startActivity(new Intent(this, ApplyListActivity.class));
                break;
            case R.id.sendButton:
                // Sending is blocked while hasPendingGift is true, unless forbiddenTip is
                // non-empty and wordLimitEnabled is on. The blocked toast shows forbiddenTip when
                // it is set, otherwise a fixed muted notice.
                if (this.hasPendingGift && (!StringUtils2.isNotEmpty(this.forbiddenTip) || !ChatLogReporter.wordLimitEnabled)) {
                    if (StringUtils2.isNotEmpty(this.forbiddenTip)) {
                        ToastUtil.show(this.forbiddenTip);
                    } else {
                        ToastUtil.show("您已被禁言");
                    }
                    return;
                }

                // With word limits on, over-length text stops here and a negative
                // refreshGoldCoin() result diverts to checkLoginOrDialog. With them off,
                // hasNewMessage diverts instead. Here break and return both end the click.
                if (ChatLogReporter.wordLimitEnabled) {
                    if (this.inputEditText.getText() != null && StringUtils2.isNotEmpty(this.inputEditText.getText().toString()) && this.countDisplayLength(this.inputEditText.getText().toString()) > this.maxInputLength) {
                        // The length is checked against maxInputLength but reported as half of it,
                        // e.g. a limit of 80 shows as 40 characters.
                        ToastUtil.showLong("最多只能输入" + this.maxInputLength / 2 + "个字");
                        return;
                    }

                    if (this.refreshGoldCoin() < 0) {
                        this.checkLoginOrDialog();
                        break;
                    }
                } else if (this.hasNewMessage) {
                    this.checkLoginOrDialog();
                    break;
                }

                int i;
                // When shareEntity is set, each nickname from mentionNames that appears in the
                // text is replaced by the pendingMessageTexts entry at the same index. So
                // mentionNames must be non-null and at least as long as pendingMessageTexts.
                if (this.shareEntity != null) {
                    String inputText = this.inputEditText.getText().toString();
                    if (this.pendingMessageTexts != null && this.pendingMessageTexts.size() > 0) {
                        for(i = 0; i < this.pendingMessageTexts.size(); ++i) {
                            String nameReplace = this.pendingMessageTexts.get(i);
                            String nickname = this.mentionNames.get(i);
                            if (inputText.contains(nickname)) {
                                inputText = inputText.replace(nickname, nameReplace);
                            }
                        }

                        // Written back so the send below reads the replaced text rather than the
                        // displayed nicknames.
                        this.inputEditText.setText(inputText);
                    }
                }

                // A visible reply bar sends the trimmed text as a reply; otherwise it goes through
                // sendEmojiText.
                if (this.replyView.getVisibility() == View.VISIBLE) {
                    this.sendReplyMessage(this.inputEditText.getText().toString().trim(), this.panelButtonCount, this.replyView.getReplyName(), this.replyView.getReplyContent());
                } else {
                    this.sendEmojiText(this.inputEditText.getText().toString().trim(), false);
                }

                // The input and the mention map are cleared after every send that reaches this
                // point.
                this.inputEditText.getText().clear();
                if (this.atUserMap != null) {
                    this.atUserMap.clear();
                }

                this.hideRecyclerView();
                break;
            case R.id.send_gift_btn:
                // Hiding the keyboard is posted to the next frame, while the gift panel is shown
                // right away.
                this.inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.hideKeyboard(ChatRoomChatActivity.this, ChatRoomChatActivity.this.inputEditText);
                    }
                });
                this.showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                break;
            case R.id.view_mask:
                this.resetInputState();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base setup runs with this value in place.
        this.initFullStatusBar = this.immersiveStatusBar;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.chatroom_chat_message_layout);
        new HomePresenter(this);
        // These static selections are shared by every gift panel, so each room entry starts on the
        // first tab, page and gift.
        GiftFragment.selectedTabIndex = 0;
        GiftFragment.selectedPageIndex = 0;
        GiftFragment.selectedGiftIndex = 0;
        this.fragmentManager = this.getSupportFragmentManager();
        activeInstance = this;
        ChatRoomState.isShowing = true;
        this.chatPresenter = new RoomPresenter(this);
        this.autoHeightLayout = (AutoHeightLayout)this.findViewById(R.id.rootView);
        this.bottomPanelView = this.findViewById(R.id.view_mask);
        this.bannerView = (ChatRoomBannerView)this.findViewById(R.id.chatRoomBannerView);
        this.bottomPanelView.setOnClickListener(this);
        this.blurBackgroundImage = (ImageView)this.findViewById(R.id.root_box);
        AvatarFrameManager.getInstance().init();
        this.initRoomData();
        this.loadShowIcon();
        // initRoomData must leave sendBean.init non-null, since roomId and the later steps read
        // it.
        this.roomId = this.sendBean.init.room_id;
        this.initImageOptions();
        if (this.immersiveStatusBar) {
            this.inputHelper = new KeyboardHeightWatcher(this);
            this.inputHelper.setListener(this);
            ActivityHelper.applyImmersiveStatusBar(this);
            if (this.autoHeightLayout != null) {
                this.autoHeightLayout.setFitsSystemWindows(false);
            }

            View statusBarTintView = this.findViewById(com.mianmian.liao.R.id.statusBarTintView);
            ViewGroup.LayoutParams stateBarParams = statusBarTintView.getLayoutParams();
            // The tint view grows by the status bar height, e.g. from 0 to 72 px when the bar is
            // 72 px tall.
            stateBarParams.height += DensityUtils.getStatusBarHeight();
            statusBarTintView.setLayoutParams(stateBarParams);
        } else {
            this.disableTranslucentStatusBarEffects();
            // setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                this.getWindow().setStatusBarColor(Color.parseColor("#000000"));
            }
        }

        this.acquireWakeLock();
        this.initView();
        this.restoreShowIconAndRole();
        this.initData();
        this.requestRoomJoin();
        this.leaveRoom();
        // Messages load once per instance, guarded by dataLoaded.
        if (!this.dataLoaded) {
            this.dataLoaded = true;
            this.loadRoomMessages();
        }

        if (this.isCurrentUserRoom()) {
            // Both branches reset the value stored under
            // family_key_recentmsg_atme_receivegift_<roomId>_<userId> to "0".
            PreferenceHelper.getInstance().putString("family_key_recentmsg_atme_receivegift_" + this.sendBean.init.room_id + "_" + UserManager.getInstance().getUserId(), "0");
            // The saved medal animation plays once, and the stored value is then cleared.
            String medaObject = AppConfig.getString("addfamilymedal_Anim", "");
            if (StringUtils2.isNotEmpty(medaObject)) {
                this.medalAnimEntity = new Gson().fromJson(medaObject, MedalAnimEntity.class);
                this.showMedalAnim(this.medalAnimEntity);
                AppConfig.putString("addfamilymedal_Anim", "");
            }

            (new RoomActionTask(this, 84)).executeTask(new String[]{this.sendBean.init.familyid});
        } else {
            PreferenceHelper.getInstance().putString("family_key_recentmsg_atme_receivegift_" + this.sendBean.init.room_id + "_" + UserManager.getInstance().getUserId(), "0");
            // The signaling group is joined only when logged in and roomType is 1.
            if (AvSignalManager.getInstance().isLoggedIn() && this.roomType == 1) {
                AvSignalManager.getInstance().joinGroup(this.sendBean.init.room_id);
            }
        }

        // The launch intent is handled last, after the room is set up.
        this.handleSendMessageIntent(this.getIntent());
        this.initWordLimit();
    }
    private TextView noticeTextView;
    private boolean isChatSquare;
    public boolean isActivityVisible;
    private boolean isInputForbidden;
    private boolean isBlocked;
    private boolean panelOpened;
    private String sourceTag;
    private boolean needReloadOnResume = false;
    private long lastCreateTime = 0L;
    // request code of the last permission result, handled on resume
    private int pendingPermissionRequest = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AirDropAdapter adapter = airDropAdapter;
        if (adapter != null) {
            adapter.release();
        }
        LiveUtils.getInstance().release();
        stopVoicePlay(true);
        CountdownTimer timer = chatHelper;
        if (timer != null) {
            timer.cancel();
        }
        if (ChatRoomManager.getInstance().isSquareRoom(roomType) || isChatSquare) {
            LastMessageManager.getInstance().handleLastMessage(roomId);
        }
        Logger.info("ChatRoomChatActivity", "", "handleLastMessage over");
        releaseRoomResources();
        BroadcastReceiver receiver = chatReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            chatReceiver = null;
        }
        ChatRoomChatActivity activity = activeInstance;
        if (activity != null && createTime == activity.createTime) {
            activeInstance = null;
        }
        activeRoomId = "";
        NotifyUtil.cancel(261);
        stopDanmakuPlayer();
        if (!isChangingConfigurations() && currentPosition != 0
                && (ChatRoomManager.getInstance().needQuitRoom(roomType, roomId) || "1".equals(sendBean.init.is_quit_room))) {
            buildAndSendMessage("", 14, "", 0L, null, false);
            if (AvSignalManager.getInstance().isInVoiceRoom() && roomType == 1) {
                AvSignalManager.getInstance().leaveVoiceRoom(sendBean.init.room_id);
            }
        }
        new SaveRoomMessagesTask(chatMessageDao, roomId).start(new List[]{chatAdapter.getMessages()});
        memberCache.clear();
        currentMessage = null;
        ChatRoomState.isShowing = false;
        glideView.release();
        isBlocked = false;
        isInputForbidden = false;
        forbiddenTip = "";
        autoPlayGift = false;
        VideoChatGiftAnimView animView = giftAnimView;
        if (animView != null) {
            animView.release();
        }
        if (currentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = currentFragment;
            if (fragment != null) {
                transaction.detach(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        BasePresenter basePresenter = presenter;
        if (basePresenter != null) {
            basePresenter.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
            if (fragment != null && fragment.isVisible()) {
                FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                this.fragmentManager.popBackStack();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                FrameLayout container = fragmentContainer;
                if (container != null) {
                    container.setVisibility(View.GONE);
                    setBannerAndGiftVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_0039":
                refreshFamilyApplyCount(true);
                break;
            case "EVENT_CODE_0046":
                if (ChatRoomManager.getInstance().isPrivateRoom(roomType)) {
                    return;
                }
                refreshFamilyApplyCount(false);
                break;
            case "me_EVENT_CODE_003":
                finish();
                break;
            case "chat_EVENT_CODE_017":
                if (isActivityVisible) {
                    showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                }
                break;
            case "EVENT_CODE_0077":
                if (event.getData() instanceof AirDropCmdData) {
                    AirDropCmdData data = (AirDropCmdData) event.getData();
                    if (StringUtil.isNotEmpty(roomId) && roomId.equals(data.getRoomid())) {
                        showGiftFromCmd(data);
                    }
                }
                break;
            case "EVENT_CODE_0083":
                if (event.getData() instanceof RoomOwnerWelcomeBean) {
                    RoomOwnerWelcomeBean bean = (RoomOwnerWelcomeBean) event.getData();
                    if (StringUtil.isNotEmpty(bean.getUserid()) && StringUtil.isNotEmpty(bean.getMsg())
                            && StringUtil.isNotEmpty(roomId) && roomId.equals(bean.getRoom_id())) {
                        sendAtMessage(bean.getUserid(), "@" + StringUtil.nullToEmpty(bean.getNickname()),
                                "<tag url=\"obdario://userinfo?userid=" + bean.getUserid() + "&nickname="
                                + StringUtil.nullToEmpty(bean.getNickname()) + "&open_dialog=1\">@"
                                + StringUtil.nullToEmpty(bean.getNickname()) + "</tag>   "
                                + StringUtils2.nullToEmpty(bean.getMsg()));
                    }
                }
                break;
            case "chat_EVENT_CODE_029":
                if (event.getData() instanceof String) {
                    String familyId = (String) event.getData();
                    if (StringUtil.isNotEmpty(familyId) && familyId.equals(sendBean.init.familyid)) {
                        sendBean.init.role = "0";
                    }
                }
                break;
            case "EVENT_CODE_0085":
                if (event.getData() instanceof String) {
                    if (!((String) event.getData()).equals(roomId)) {
                        return;
                    }
                    ChatRoomManager.getInstance().clearCurrentRoom();
                    finish();
                }
                break;
            case "EVENT_CODE_0086":
                if (event.getData() instanceof AllowJoinRoomBean) {
                    AllowJoinRoomBean bean = (AllowJoinRoomBean) event.getData();
                    if (!isChatSquare) {
                        return;
                    }
                    if (StringUtil.isNotEmpty(roomId) && roomId.equals(bean.getRoomid())) {
                        if ("0".equals(bean.getStatus()) && bean.getPopo_info() != null) {
                            if (chatSquareFullDialog == null) {
                                chatSquareFullDialog = new ChatSquareFullDialog(this);
                                chatSquareFullDialog.setListener(new BaseDialog.OnDialogListener() {
                                    @Override
                                    public void onAction(int which, Object data) {
                                        if (data instanceof String) {
                                            DeepLinkHandler.handle((String) data, ChatRoomChatActivity.this);
                                        }
                                    }

                                    @Override
                                    public void onDismiss(int which) {}
                                });
                            }
                            chatSquareFullDialog.setData(bean.getPopo_info());
                            chatSquareFullDialog.setOutsideCancel(false);
                            chatSquareFullDialog.show();
                            break;
                        }
                        if ("1".equals(bean.getStatus())) {
                            BaseDialog dialog = chatSquareFullDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0091":
                if (event.getData() instanceof String) {
                    showRoomNotice((String) event.getData());
                }
                break;
            case "EVENT_CODE_0092":
                if (event.getData() instanceof GameInfoEntity.GameInfo) {
                    GameInfoEntity.GameInfo info = (GameInfoEntity.GameInfo) event.getData();
                    if (StringUtil.isNotEmpty(info.getRoomid()) && info.getRoomid().equals(roomId)) {
                        showGameInfo(info);
                    }
                }
                break;
            case "EVENT_CODE_0093":
                if (event.getData() instanceof DanmakuMessage) {
                    DanmakuMessage danmaku = (DanmakuMessage) event.getData();
                    if (StringUtil.nullToEmpty(roomId).equals(danmaku.getRoomID())) {
                        ChatMessage message = new ChatMessage();
                        message.setUserExt(danmaku.getUserExt());
                        message.setFromUserid(danmaku.getFromUserid());
                        message.setShowName(danmaku.getNickname());
                        message.setBody(danmaku.getMessage());
                        message.setRoomID(danmaku.getRoomID());
                        addBarrageMessage(message);
                    }
                }
                break;
            case "chat_EVENT_CODE_015":
                stopVoicePlay(false);
                break;
            case "chat_EVENT_CODE_032":
                if (event.getData() instanceof LiveRedPacket) {
                    sendRedPacketUnsupported((LiveRedPacket) event.getData());
                }
                break;
            case "chat_EVENT_CODE_003":
                if (event.getData() instanceof LiveRedPacket) {
                    GsonParse gsonParse = new GsonParse();
                    LiveRedPacket packet = (LiveRedPacket) event.getData();
                    updateMessage: {
                        if (CollectionUtil.isNotEmpty(chatAdapter.getMessages())) {
                            Iterator<ChatMessage> iterator = chatAdapter.getMessages().iterator();
                            ChatMessage message;
                            do {
                                if (!iterator.hasNext()) {
                                    break updateMessage;
                                }
                                message = iterator.next();
                            } while (message.getUserExt() == null || message.getUserExt().getRedPacket() == null
                                    || !StringUtil.nullToEmpty(message.getUserExt().getRedPacket().getPacketsid())
                                    .equals(packet.getPacketsid()));
                            message.getUserExt().setRedPacket(packet);
                        }
                    }
                    HashMap map = CommonUtils.getRoomRedPackets(roomId);
                    map.put(StringUtil.nullToEmpty(packet.getPacketsid()), packet);
                    KeyValueCache.getInstance().putString("KEY_REDPACKET_" + StringUtil.nullToEmpty(roomId), gsonParse.toJson(map));
                    notifyMessagesChanged();
                }
                break;
            case "EVENT_CODE_0095":
                if (event.getData() instanceof UserInfo) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    showUserMenu((UserInfo) event.getData());
                }
                break;
            case "EVENT_CODE_0131":
                if (event.getData() instanceof RetractData) {
                    RetractData data = (RetractData) event.getData();
                    String currentRoomId = roomId;
                    if (currentRoomId != null && currentRoomId.equals(data.getRoomid())) {
                        retractMessage(data.getMessage_id(), data.getTips(), data.getSelf_tips());
                    }
                }
                break;
            case "EVENT_CODE_0132":
                if (event.getData() instanceof RoomTipsData) {
                    RoomTipsData data = (RoomTipsData) event.getData();
                    String currentRoomId = roomId;
                    if (currentRoomId != null && currentRoomId.equals(data.getRoomid())) {
                        addTipsMessage(data.getTips());
                    }
                }
                break;
            case "EVENT_CODE_0152":
                if (event.getData() instanceof SoundTranslateCmdBean) {
                    SoundTranslateCmdBean bean = (SoundTranslateCmdBean) event.getData();
                    if (bean.getRoomid() != null && bean.getRoomid().equals(roomId)) {
                        handleSoundTranslate(bean);
                    }
                }
                break;
            case "EVENT_CODE_0187":
                if (event.getData() instanceof MessageKeywordInfo) {
                    showMessageKeyword((MessageKeywordInfo) event.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageStatus(String fromUserid, String toUserid, String msgId, int status, int msgState, String extra) {
        if (619 == status) {
            AlertHelper.showAlert(this, "");
            if (!ChatRoomState.isShowing) {
                isBlocked = true;
            }
        }
        if (StringUtils2.nullToEmpty(sendBean.init.room_id).equals(toUserid)) {
            AppLogs.log("ChatRoomChatActivity",
                    "onMessageStatus() fromUserid " + fromUserid + "\uff0c toUserid " + toUserid + "\uff0c msgID " + msgId
                    + "\uff0cstatus " + status + "\uff0c msgState " + msgState);
            super.onMessageStatus(fromUserid, toUserid, msgId, status, msgState, extra);
            if (status == 666) {
                ToastUtil.show("");
                isInputForbidden = true;
            } else if (status == 667) {
                forbiddenTip = "";
                if (StringUtil.isNotEmpty(extra)) {
                    try {
                        forbiddenTip = new JSONObject(extra).optString("msg");
                    } catch (Exception e) {}
                }
                if (StringUtil.isEmpty(forbiddenTip)) {
                    forbiddenTip = "";
                }
                ToastUtil.show(forbiddenTip);
                isInputForbidden = true;
            }
            if (chatAdapter.getMessages() != null && msgState != -1) {
                if (chatAdapter.getMessages().size() > 0) {
                    refreshTopViews(true);
                }
                Iterator<ChatMessage> iterator = chatAdapter.getMessages().iterator();
                ChatMessage message;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    message = iterator.next();
                } while (StringUtils2.isEmpty(message.getMsgID()) || !StringUtils2.nullToEmpty(message.getMsgID()).equals(msgId));
                message.setState(msgState);
                notifyMessagesChanged();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AvatarFrameManager.getInstance().clearCache();
        ChatMessage message = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        String targetRoomId = intent.getStringExtra("room_id");
        if (StringUtil.isNotEmpty(targetRoomId) && message != null) {
            if (StringUtil.isNotEmpty(roomId) && !roomId.equals(targetRoomId)) {
                setIntent(intent);
                recreate();
                return;
            }
            handleSendMessageIntent(intent);
        } else {
            boolean needRecreate = intent.getBooleanExtra("NEED_RECREATE", false);
            if (StringUtil.isNotEmpty(targetRoomId) && needRecreate && StringUtil.isNotEmpty(roomId) && !roomId.equals(targetRoomId)) {
                setIntent(intent);
                recreate();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeihuaInterface.setMessageCallback(messageReceiver);
        isActivityVisible = true;
        if (!StringUtils2.isEmpty(pendingText) && !StringUtils2.isEmpty(pendingSecond)) {
            ActivityReporter.report(pendingText, pendingSecond, 2);
            pendingText = "";
            pendingSecond = "";
        }
        if (needReloadOnResume) {
            needReloadOnResume = false;
            requestRoomJoin();
        }
        refreshFamilyApplyCount(true);
        if (UserHaoqiFragmentNew.currentInstance == null && !"GiftFragment".equals(currentFragmentTag)) {
            resetPanelState();
        }
        refreshForbiddenState();
        trimGiftQueue();
        handlePendingPermissionResult();
        refreshAtMeCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (1 == scrollState) {
            resetInputState();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityVisible = false;
        // stored in seconds; a millisecond value is longer than 10 digits
        if (String.valueOf(lastCreateTime).length() <= 10) {
            AppConfig.putLong("roomlist_lasttime", lastCreateTime);
        } else {
            AppConfig.putLong("roomlist_lasttime", lastCreateTime / 1000L);
        }
        KeyboardUtil.hideKeyboard(this, inputEditText);
    }

    private void handlePendingPermissionResult() {
        int requestCode = pendingPermissionRequest;
        if (requestCode != 1) {
            if (requestCode != 5) {
                if (requestCode == 6) {
                    if (PermissionChecker2.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        openLocationSelector();
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            "android.permission.ACCESS_COARSE_LOCATION")) {
                        CommonUtils.showPermissionSettingDialog(this);
                    }
                }
            } else if (PermissionChecker2.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                PermissionChecker2.requestPermissions(this, 1,
                        "\u9762\u9762\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u5f55\u97f3\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u9762\u9762-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                        new String[]{"android.permission.RECORD_AUDIO"});
            }
        } else if (PermissionChecker2.checkPermission(this, "android.permission.CAMERA") == 0) {
            openCamera();
        } else {
            PermissionChecker2.requestPermissions(this, 1,
                    "\u9762\u9762\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u9762\u9762-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                    new String[]{"android.permission.CAMERA"});
        }
        pendingPermissionRequest = -1;
    }

    private void resetPanelState() {
        panelOpened = false;
        resetInputState();
    }

    private void refreshRoomInfo() {
        SendBean bean = sendBean;
        if (bean != null && bean.init != null) {
            updateCountText();
            roomNameView.setText("" + sendBean.init.name);
            initData();
            setupInputMode();
            if (countdownTimer == null) {
                setupTips();
            }
            glideView.setSendBean(sendBean);
        }
    }
    private FrameLayout panelContainer;
    private boolean pendingRefresh;
    private ChatMessage atMeMessage;
    private TextView tipsTitleText;
    private int giftPagerSize ;
    Fragment fragment;

    /**
     * 拼接@指定人数据
     */
    private ChatRoomAtData buildAtData(){
        // The names list is attached before filling, so callers always get a non-null list, empty
        // when nobody is mentioned.
        ChatRoomAtData atData = new ChatRoomAtData();
        List<String>    names = new ArrayList<>();
        atData.setNames(names);
        if (atUserMap != null && atUserMap.size() > 0){
            Set<String> keySet = atUserMap.keySet();
            //@人id拼接成string
            StringBuilder ids = new StringBuilder();
            int index = 0;
            for (String key: keySet) {
                // Keys that yield no user id are skipped and contribute neither a name nor an id.
                String userid = extractRoomPart(key,2);
                if (StringUtils2.isNotEmpty(userid)){
                    String tag = "<tag url=\"obdario://userinfo?userid=useridstring&nickname=nicknamestring&open_dialog=1\">username</tag>"
                            .replace("useridstring", userid);
                    // The display text is looked up with the extracted id as the key. With no
                    // entry, both text placeholders become empty.
                    String value = StringUtils2.nullToEmpty(atUserMap.get(userid));
                    String nickname = "";
                    try {
                        // Drops a single leading '@' only when something follows it: "@Ann"
                        // becomes "Ann", and a lone "@" stays as it is. The visible username keeps
                        // the '@'.
                        if (value.length() > 1 && value.charAt(0) == '@') {
                            nickname = value.substring(1);
                        } else {
                            nickname = value;
                        }
                    } catch (Exception e) {
                        nickname = value;
                    }
                    tag = tag.replace("username", value);
                    tag = tag.replace("nicknamestring", nickname);
                    // Ids are written as a comma-separated list of quoted strings. Example: ids 12
                    // and 34 give "12","34". The result is stored again after each id, so it
                    // always holds the full list so far.
                    if(index == 0) {
                        ids.append("\"" + userid + "\"");
                        index++;
                    }else {
                        ids.append(",\"" + userid + "\"");
                    }
                    names.add(atUserMap.get(userid) + "#" + tag);
                    atData.setIds(ids.toString());
                }
            }
        }
        return atData;
    }

    private void loadBackgroundImage() {
        if(StringUtils2.isNotEmpty(sendBean.init.backgroud)) {
            ImageLoader2.getInstance().loadImage(StringUtils2.nullToEmpty(sendBean.init.backgroud), new ImageLoadListener<Bitmap>() {
                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }

                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                    if (loadedImage != null) {
                        // The loaded image is blurred with radius 10. A failed load leaves the
                        // background unchanged.
                        blurBackgroundImage.setImageBitmap(BitmapUtils.blur(ChatRoomChatActivity.this, loadedImage, 10));
                    }
                }
            });
        }
    }

    private int refreshGoldCoin(){
        // The deduction is subtracted from the stored balance on every call, so calling this twice
        // deducts twice. The result is clamped at zero: a stored 50 with a deduction of 80 saves
        // and returns 0.
        int gold = StringUtils2.parseInt(AppPreferences.get("goldcoin","0")) - (goldCoinDeduction);
        if (gold < 0){
            gold = 0;
        }
        AppPreferences.put("goldcoin",gold+"");
        return gold;
    }

    private void leaveRoom(){
        if (sendBean != null && sendBean.init != null) {
            // The leave request is sent only when a room id is known.
            if (!StringUtils2.isEmpty(sendBean.init.room_id)) {
                LeaveRoomTask leaveRoomTask = new LeaveRoomTask(this);
                leaveRoomTask.execute(new String[]{sendBean.init.room_id});
            }
        }
    }

    private void restoreShowIconAndRole(){
        if (sendBean != null && sendBean.init != null){
            // Cached icon and role are keyed by the MD5 of roomId, not sendBean.init.room_id, so
            // roomId must be set first. Missing or unparseable entries keep the values already
            // present.
            String sheIconString = CacheSetup.getInstance().getString("key_chatroom_showicon_" + StringUtil.md5(roomId));
            if (!StringUtil.isEmpty(sheIconString)) {
                ShowIcon showIcon = new GsonParse().parse(sheIconString, ShowIcon.class);
                if (showIcon != null) {
                    sendBean.init.show_icon = showIcon;
                }
            }

            String sheRoleString = CacheSetup.getInstance().getString("key_chatroom_showrole_" + StringUtil.md5(roomId));
            if (!StringUtil.isEmpty(sheRoleString)) {
                ShowRole showRole = new GsonParse().parse(sheRoleString, ShowRole.class);
                if (showRole != null) {
                    sendBean.init.show_role = showRole;
                }
            }
        }
    }

    private void openLocationSelector() {
        Intent addressPicker = new Intent(this, SelectLocationActivity.class);
        startActivityForResult(addressPicker, 7);
    }

    private void checkLocationPermissionAndSelect() {
        // Runtime permission checks apply from API 23. Below that the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean hasPermission = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (!hasPermission) {
                // Coarse and then fine location are each requested through the permission screen
                // with request code 9911. Only when both pass is the system check made with code
                // 6, and then the picker opens with code 7. The results arrive in the result
                // callbacks under these codes.
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION).navigation(this, 9911);
            } else {
                hasPermission = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (!hasPermission) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.ACCESS_FINE_LOCATION).navigation(this, 9911);
                } else {
                    int permission = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION);

                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 6);
                    } else {
                        openLocationSelector();
                    }
                }
            }
        } else {
            openLocationSelector();
        }
    }

    private void refreshAtMeCount(){
        // Mention counts are stored per logged-in user as a JSON list. With nothing stored, the
        // badge views are left untouched.
        String atMeStr = AppPreferences.get("atme" + ApplicationBase.getUserLoginInfo().getUserid(),"");
        List<AtMeBean> atMeBeans = TextUtils.isEmpty(atMeStr) ? null : (ArrayList<AtMeBean>) gson.fromJson(
                atMeStr
                , new TypeToken<ArrayList<AtMeBean>>() {
                }.getType());
        if (atMeBeans != null) {
            AtMeBean atMeBean = null;
            for (int i = 0; i < atMeBeans.size(); i++) {
                AtMeBean tempBean = atMeBeans.get(i);
                // Uses the first entry for this room. If there is none, or its count is zero, the
                // badge is hidden and the label turns grey.
                if (!TextUtils.isEmpty(roomId) && roomId.equals(tempBean.getMessageroomid())) {
                    atMeBean = tempBean;
                    break;
                }
            }
            if (atMeBean != null && atMeBean.getMsg_nums() > 0) {
                atCountContainer.setVisibility(View.VISIBLE);
                atCountText.setVisibility(View.VISIBLE);
                atCountText.setText(atMeBean.getMsg_nums() + "");
                atLabelText.setTextColor(Color.parseColor("#ea4941"));

            } else {
                atCountContainer.setVisibility(View.GONE);
                atCountText.setVisibility(View.GONE);
                atLabelText.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    private void trimGiftQueue() {
        if (giftQueue != null && giftQueue.size() > 10) {
            ArrayList<LiveGift> tempList = new ArrayList<>();
            // Walks from the newest entry backwards, so the kept ten end up newest first. Example:
            // with 13 gifts, indices 12 down to 3 are kept in that order and 0 to 2 are dropped.
            for (int i = giftQueue.size() - 1; i >= giftQueue.size() - 10; i--) {
                tempList.add(giftQueue.get(i));
            }
            giftQueue.clear();
            giftQueue.addAll(tempList);
        }
        // Animations start whether or not trimming happened.
        startGiftAnimations();
    }

    private void setupInputMode() {
        // Audio mode shows the hold-to-talk input, keeps the edit field disabled and hides voiceToggleButton.
        if ("audio".equals(sendBean.init.inputmode)) {
            showVoiceInput();
            inputEditText.setEnabled(false);
            voiceToggleButton.setVisibility(View.GONE);
        } else {
            showTextInput();
        }
    }

    private void broadcastRoomMessage() {
        // Broadcasts only for the user's own room, family chats, or room types enabled for the
        // user.
        if (isCurrentUserRoom() || isFamilyChat || ChatRoomManager.getInstance().isMyRoomTypeEnabled(roomType) ) {
            if (currentMessage  != null) {
                // For comm type 8 the newest adapter item of another type is broadcast instead.
                // The scan stops at that item even when its time check fails, so older items are
                // never tried.
                if(currentMessage.getCommType() == 8){
                    if(chatAdapter!=null && chatAdapter.getItems()!=null && chatAdapter.getItems().size()>0) {
                        for (int i = chatAdapter.getItems().size() - 1; i >= 0; i--) {
                            ChatMessage message = chatAdapter.getItems().get(i);
                            if (message.getCommType() != 8) {
                                if (checkFamilyJoinLimit(message.getCreateTime())){
                                    Intent intent = new Intent(BroadcastActions.ROOM_MESSAGE);
                                    intent.putExtra("room_msg", saveToRecent(message, false));
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                break;
                            }
                        }
                    }
                }else {
                    if (checkFamilyJoinLimit(currentMessage.getCreateTime())){
                        Intent intent = new Intent(BroadcastActions.ROOM_MESSAGE);
                        intent.putExtra("room_msg", saveToRecent(currentMessage, false));
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                }
            }
        }
    }

    private void setupTips() {
        // Integer.parseInt throws on a non-numeric time, so the tips time must be digits or empty.
        // A time of zero or below hides the countdown.
        if (sendBean.init.tips != null && !StringUtils2.isEmpty(sendBean.init.tips.time) && Integer.parseInt(sendBean.init.tips.time) > 0) {
            countdownLayout.setVisibility(View.VISIBLE);
            countdownLayout.setOnClickListener(this);
            countdownText.setText(sendBean.init.tips.time);
            tipsTitleText.setText(sendBean.init.tips.title);
            descriptionView.setText(sendBean.init.tips.description);
            // Seconds are turned into milliseconds in int arithmetic: "30" gives 30000 ms ticking
            // once a second. Values above about 2147483 seconds overflow.
            countdownTimer = new ChatRoomCountdownTimer(StringUtils2.parseInteger(sendBean.init.tips.time).intValue() * 1000, 1000L);
            countdownTimer.start();
        } else {
            countdownLayout.setVisibility(View.GONE);
        }
    }

    private boolean isH5GameRunning(){
        if (atMeMessage == null){
            return false;
        }
        if(!ChatMessageUtils.isH5GameMessage(atMeMessage)){
            return false;
        }

        if (atMeMessage.getUserExt() == null){
            return false;
        }

        if (atMeMessage.getUserExt().getH5Game() == null){
            return false;
        }
        // Counts as running only for an H5 game message whose game status is "1". Any missing part
        // gives false.
        if(!"1".equals(atMeMessage.getUserExt().getH5Game().getGamestatus())){
            return false;
        }
        return true;
    }

    private void hideReplyView() {
        if (replyView.getVisibility() == View.VISIBLE) {
            replyView.setVisibility(View.GONE);
            setGiftPanelAlpha(1);
            // While the gift panel is showing, the banner stays transparent even after the reply
            // view closes.
            if (giftLongPressView.getVisibility() == View.VISIBLE) {
                setBannerAlpha(0);
            } else {
                setBannerAlpha(1);
            }
        }
    }

    private void hideRecyclerView() {
        if (expressRecyclerView.getVisibility() == View.VISIBLE) {
            expressRecyclerView.setVisibility(View.GONE);
        }
    }

    private void scrollMessageList(boolean isSelection) {
        if (isSelection) {
            // Selection jumps after a 200 ms delay. The other branch scrolls smoothly over 600 ms.
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageListView.setSelection(messageListView.getBottom());
                }
            }, 200);
        } else {
            messageListView.smoothScrollToPositionFromTop(messageListView.getBottom(), 0, 600);
        }
    }

    private void showInputPanel(boolean showInput) {
        overlayView.setVisibility(View.VISIBLE);
        bottomInputView.setInterceptClick(false);
        bottomBox.setVisibility(View.GONE);
        if (showInput) {
            // The keyboard is raised only when the field already holds text, after a 200 ms delay.
            if (inputEditText.getText().length() > 0) {
                inputEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.showKeyboard(ChatRoomChatActivity.this, inputEditText);
                    }
                }, 200);
            }

        } else {
            showTextInput();
        }
        refreshTopViews(true);
    }

    private void setBannerAndGiftVisibility(int visibility) {
        // The banner and the gift panel show opposite states. The banner appears only when it has
        // ad entries.
        if (visibility == View.VISIBLE) {
            bannerView.setVisibility(View.GONE);
        } else {
            if (CollectionUtils.isNotEmpty(bannerView.getAdInfos())) {
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }

        }
        giftLongPressView.setVisibility(visibility);
    }

    private void setGiftPanelAlpha(int alpha) {
        giftLongPressView.setAlpha(alpha);
        // Alpha is an int, so the panel is either fully opaque and enabled (1) or transparent and
        // disabled.
        giftLongPressView.setEnabled(alpha == 1 ? true : false);
    }

    private void showRedPacketBar(int visibility) {
        // Showing needs a current red packet. Otherwise the bar is hidden when it exists.
        if (visibility == View.VISIBLE && currentRedPacket != null) {
            liveRedInfoLayout.setVisibility(View.VISIBLE);
            liveRedNicknameView.setText(currentRedPacket.getNickname());
            ImageLoader.getInstance().displayImage(currentRedPacket.getAvatar(), liveRedAvatarView, avatarDisplayOptions);
        } else {
            if (liveRedInfoLayout != null) {
                liveRedInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setGlideViewVisibility(int visibility) {
        // Does nothing until all three views exist. Showing the glide view hides the family hint.
        if (applyLayout != null && glideView != null && avatarView != null) {
            if (visibility == View.VISIBLE) {
                updateFamilyHandleHint(View.GONE);
            }
            glideView.setVisibility(visibility);
        }
    }

    private void updateGiftProgress(int progress) {
        if (fragment != null) {
            if (fragment instanceof GiftCommonFragment) {
                Gift gift = ((GiftCommonFragment) fragment).getSelectedGift();
                // Only gifts whose multi flag is exactly "1" drive the combo ring. Other gifts, or
                // no selection, leave every view as it is.
                if (gift == null || !StringUtils2.isNotEmpty(gift.getMulti()) || !"1".equals(gift.getMulti())) {

                } else {
                    if (progress == 100) {
                        circleProgressBar.finish();
                    } else {
                        // The combo timeout is divided by 100 before it divides, so it must be at
                        // least 100 or the divisor is zero and this throws. Example: timeout 3000
                        // gives a divisor of 30, and progress 15 gives 15 * 100 / 30 = 50. Integer
                        // division drops remainders.
                        circleProgressBar.setProgress(progress * 100 / (GiftPanelHelper.getInstance().getComboTimeout("chat_room") / 100));
                        circleProgressBar.start();
                    }
                    setBannerAndGiftVisibility(View.VISIBLE);
                    emojiButtonView.setVisibility(View.GONE);
                    if (((GiftCommonFragment) fragment).getSelectedGift() != null) {
                        ImageLoader.getInstance().displayImage(((GiftCommonFragment) fragment).getSelectedGift().getImage(), giftImageView, avatarOptions2);
                    }
                    giftCountText.setText("x" + ((GiftCommonFragment) fragment).getGiftNumber());
                }
            } else {
                // Any fragment that is not a GiftCommonFragment is cast to GiftChatRoomFragment,
                // so the field must hold one of these two types.
                Gift gift = ((GiftChatRoomFragment) fragment).getSelectedGift();
                if (gift == null || !StringUtils2.isNotEmpty(gift.getMulti()) || !"1".equals(gift.getMulti())) {

                } else {
                    if (progress == 100) {
                        circleProgressBar.finish();
                    } else {
                        circleProgressBar.setProgress(progress * 100 / (GiftPanelHelper.getInstance().getComboTimeout("chat_room") / 100));
                        circleProgressBar.start();
                    }
                    setBannerAndGiftVisibility(View.VISIBLE);
                    emojiButtonView.setVisibility(View.GONE);
                    if (((GiftChatRoomFragment) fragment).getSelectedGift() != null) {
                        ImageLoader.getInstance().displayImage(((GiftChatRoomFragment) fragment).getSelectedGift().getImage(), giftImageView, avatarOptions2);
                    }
                    giftCountText.setText("x" + ((GiftChatRoomFragment) fragment).getGiftNumber());
                }
            }
        }
    }

    /**
     * 判断当前角色等级是否高于传入的等级
     */
    private boolean isRoleAbove(String inputLevel) {
        boolean isLess = false;
        if (sendBean != null && sendBean.init != null && StringUtil.isNotEmpty(sendBean.init.role)) {
            if ("1".equals(sendBean.init.role)) {
                isLess = true;
            } else if ("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) {
                int inputLevelInt = StringUtils2.parseInt(inputLevel);
                int roleInt = StringUtils2.parseInt(sendBean.init.role);
                if (inputLevelInt != 1 && roleInt > inputLevelInt) {
                    isLess = true;
                }
            }
        }
        return isLess;
    }

    private void joinFamily(String userid) {
        RoomActionTask roomActionTask = new RoomActionTask(this, 2);
        roomActionTask.execute(new String[]{sendBean.init.familyid, StringUtils2.nullToEmpty(userid)});
    }

    private void initRoomData() {
        sendBean = new SendBean();
        sendBean.init.backgroud = this.getIntent().getStringExtra("pic_background");
        sendBean.init.name = this.getIntent().getStringExtra("chatroom_name");
        sendBean.init.tips.time = this.getIntent().getStringExtra("tips_time");
        sendBean.init.tips.title = this.getIntent().getStringExtra("tips_title");
        sendBean.init.tips.description = this.getIntent().getStringExtra("tips_description");
        sendBean.init.room_id = this.getIntent().getStringExtra("room_id");
        sendBean.init.familyid = this.getIntent().getStringExtra("familyid");
        sendBean.init.group_key = this.getIntent().getStringExtra("key");
        sendBean.init.role = this.getIntent().getStringExtra("role");
        sendBean.init.users.setCount(this.getIntent().getStringExtra("count"));
        sendBean.init.inputmode = getIntent().getStringExtra("inputmode");
        sendBean.init.male_min_honor = getIntent().getStringExtra("male_min_honor");
        sendBean.init.female_min_honor = getIntent().getStringExtra("female_min_honor");
        if (!StringUtils2.isEmpty(sendBean.init.users.getCount())) {
            // Integer.valueOf throws on a non-numeric count, so the intent must supply digits or
            // nothing.
            onlineCount = Integer.valueOf(sendBean.init.users.getCount());
        }
        // Without a family id in the intent, the user's own family id is used when present.
        if (StringUtils2.isBlank(sendBean.init.familyid) && ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null
                && StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
            sendBean.init.familyid = ApplicationBase.getUserInfo().getFamily().getId();
        }

        // userId (the logged-in user's id, set at construction) and must be set before this runs.
        analyticsTag = "roomchat_" + sendBean.init.room_id + "_" + userId;

        roomType = this.getIntent().getIntExtra("type", 0);
        //记录房间类型
        ChatLogReporter.roomType = roomType;
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");
        isFamilyChat = getIntent().getBooleanExtra("isFamilyVisitor", false);
    }

    private void removeAirDrop(String airdropId){
        int i = -1;
        for (int j = 0; j < airDropList.size(); j++) {
            // Each entry must have a non-null airdrop id, or equals throws.
            if (airDropList.get(j).getAirdrop_id().equals(airdropId)){
                i = j;
                break;
            }
        }
        if (i >= 0 && i < airDropList.size()) {
            airDropList.remove(i);
        }
        // The adapter, count and panel are refreshed even when the id was not found and nothing
        // was removed.
        airDropAdapter.setData(airDropList);
        airDropSuspendView.setCount(airDropList.size());
        toggleAirDrop(false);
        // After a real removal, status 2 is applied to the floating view when the new first entry
        // has status "1".
        if (i != -1 && airDropList.size() > 0) {
            if ("1".equals(airDropList.get(0).getStatus())) {
                airDropSuspendView.setStatus(2);
            }
        }
    }

    private void openMessageCenter(String content) {
        CommonUtils.openLink(this, "");
    }

    private void showNextDanmaku() {
        // Danmaku are shown one per call in arrival order. The head is removed only after its view
        // has been added.
        if (danmakuQueue.size() > 0) {
            ChatMessage message = danmakuQueue.get(0);
            DanmakuFrameLayout danmakuAnimationLayout = new DanmakuFrameLayout(this);
            danmakuAnimationLayout.setCallback(this.giftEventListener);
            danmakuAnimationLayout.setTag(1);
            danmakuContainer.addView(danmakuAnimationLayout);
            showDanmaku(danmakuAnimationLayout, message);
            danmakuQueue.remove(0);
        }
    }
	private View topView;
	private TextView headerTextView;
	private FrameLayout danmakuLayout;
	private FrameLayout giftLayout;
	private FrameLayout haoqiLayout;
	public boolean isFragmentShowing;
	private ImageView roomIconView;

    private Animation alphaOutAnim;
	private boolean isLoadingMore;
	List<ChatMessage> danmakuMessages = new ArrayList<>();

	/**
	 * Builds the gift view at most once, and only after giftLayout exists. The -1, -1 size makes
	 * it match the parent.
	 */
	private void initGiftAnimView() {
		if (giftAnimView != null) {
			return;
		}
		if (giftLayout == null) {
			return;
		}
		giftAnimView = new VideoChatGiftAnimView(this, true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		giftLayout.addView(giftAnimView, params);
		giftAnimView.setmFragmentManager(getSupportFragmentManager());
	}

	@Override
	public void resetAutoViewHeight() {
		autoHeightLayout.setAutoViewHeight(0);
	}

	public void handleFragmentBack() {
		if (isFragmentShowing && !StringUtils.isEmpty(currentFragmentTag)) {
			Fragment fragment = fragmentManager.findFragmentByTag(currentFragmentTag);
			if (fragment != null) {
				if (fragment instanceof GiftChatRoomFragment) {
					GiftChatRoomFragment giftFragment = (GiftChatRoomFragment) fragment;
					// 先收起礼物面板上的弹出层
					if (giftFragment.getPopupView().getVisibility() == View.VISIBLE) {
						giftFragment.getPopupView().setVisibility(View.GONE);
						// Back only closes the gift panel's popup layer and returns early, so the
						// panel and the fragment container stay visible until the next back press.
						return;
					}
					giftFragment.hidePanel();
					hideFragment(fragment);
					autoHeightLayout.setAutoViewHeight(0);
					refreshIfPending();
				}
				// This is a separate if, not an else-if, so a fragment matching both gift types
				// runs both branches.
				if (fragment instanceof GiftCommonFragment) {
					((GiftCommonFragment) fragment).hidePanel();
					hideFragment(fragment);
					autoHeightLayout.setAutoViewHeight(0);
					refreshIfPending();
				} else if (fragment instanceof UserHaoqiFragmentNew) {
					hideFragment(fragment);
					haoqiLayout.setVisibility(View.GONE);
				} else if (fragment instanceof LiveRedPacketSendFragment) {
					hideFragment(fragment);
					panelState = 0;
					onRedPacketSendClosed();
				} else if (fragment instanceof LiveRedPacketShowFragment) {
					hideFragment(fragment);
					panelState = 0;
					// Only the red packet show panel clears the tag; the other panels keep
					// currentFragmentTag after they are hidden.
					currentFragmentTag = "";
				} else if (fragment instanceof LiveRedPacketDetail) {
					hideFragment(fragment);
					panelState = 0;
				}
			}
			// The container is hidden whenever a fragment was showing, even when no fragment is
			// found under the tag.
			fragmentContainer.setVisibility(View.GONE);
		}
	}

	public void loadRoomMessages() {
		if (sendBean != null && sendBean.init != null) {
			// Argument order is gift count, room id, danmaku count, queue size. Nothing is
			// requested until sendBean.init is set.
			new ChatRoomMessagesTask(this).executeTask(new String[] { "" + giftShowCount, sendBean.init.room_id, "" + danmakuShowCount, "" + maxQueueSize });
		}
	}

	public void refreshIfNeeded() {
		// Runs once per request: the flag is cleared after the animation and the increase messages
		// start.
		if (autoScroll) {
			startRefreshAnimation();
			sendIncreaseMessages();
			autoScroll = false;
		}
	}

	public void loadMoreOnScroll() {
		// Loads when the data is null or the last visible row is within 4 of the end, e.g. with 20
		// items at any position of 16 or more.
		if (chatAdapter.getData() == null || messageListView.getLastVisiblePosition() >= chatAdapter.getData().size() - 4) {
			refreshTopViews(false);
		}
	}

	public void requestRoomJoin() {
		if (sendBean != null && sendBean.init != null
				&& !StringUtils.isEmpty(sendBean.init.room_id)) {
			// The second flag is true for room type 2 and for family chat.
			new ChatRoomInfoTask(this, roomType == 2 || isFamilyChat).executeTask(new String[] { sendBean.init.room_id });
		}
	}

	/**
	 * Room type 0 uses the family preference key and family popup setting; every other type uses
	 * the chat room ones. An empty server value keeps the popup enabled.
	 */
	public void showPicturePopTips() {
		boolean showPicturePop;
		boolean popupEnabled = true;
		if (roomType == 0) {
			showPicturePop = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(
					"common_key_family_chatroom_picture_pop_tips", false);
			if (ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getImg_secretary_popup_set() != null) {
				if (!StringUtil.isEmpty(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getFamily_popup())) {
					popupEnabled = "1".equals(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getFamily_popup());
				}
			}
		} else {
			showPicturePop = SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(
					"common_key_chatroom_picture_pop_tips", false);
			if (ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getImg_secretary_popup_set() != null) {
				if (!StringUtil.isEmpty(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getChat_popup())) {
					popupEnabled = "1".equals(ApplicationBase.getAfterBean().getImg_secretary_popup_set().getChat_popup());
				}
			}
		}
		// The tips screen opens only while the stored flag is false and the popup is allowed;
		// otherwise picture selection starts directly.
		if (!showPicturePop && popupEnabled) {// 未提示过且允许弹出时显示图片提示
			Intent intent = new Intent(ChatRoomChatActivity.this, PictureDialogActivity.class);
			intent.putExtra("from", "ChatRoomChatActivity");
			intent.putExtra("opentype", "1");
			ChatRoomChatActivity.this.startActivity(intent);
		} else {
			showGalleryTip();
		}
	}

	public void registerChatReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_CHATROOM_MESSAGE);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_MESSAGE_STATE);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_GIFT);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_RED_PACKET);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_ENTER);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_EXIT);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_KICK);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_NOTICE);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_MEDAL);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_REFRESH);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_AIR_DROP);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_TOP_MESSAGE);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_GAME);
		filter.addAction(BroadcastActions.ACTION_CHATROOM_GAME_RESULT);
		filter.addAction(BroadcastActions.ACTION_FAMILY_APPLY);
		filter.addAction(BroadcastActions.ACTION_FAMILY_UPDATE);
		filter.addAction(BroadcastActions.ACTION_USER_INFO_UPDATE);
		filter.addAction(BroadcastActions.ACTION_EMOJI_UPDATE);
		filter.addAction(BroadcastActions.ACTION_PRIVILEGE_UPDATE);
		filter.addAction(BroadcastActions.ACTION_QUICK_MESSAGE);
		filter.addAction(BroadcastActions.ACTION_VOICE_PLAY_END);
		filter.addAction(BroadcastActions.ACTION_VOICE_PLAY_START);
		filter.addAction(BroadcastActions.ACTION_WALLET_UPDATE);
		filter.addAction(BroadcastActions.ACTION_AT_ME);
		filter.addAction(BroadcastActions.ACTION_ROOM_CHAT_MESSAGE);
		filter.addAction(BroadcastActions.ACTION_MEMBER_JOIN);
		filter.addAction(BroadcastActions.ACTION_GIFT_LINES_CHANGED);
		filter.addAction(BroadcastActions.ACTION_FORBIDDEN_STATE);
		filter.addAction(BroadcastActions.ACTION_MEMBER_ACTION);
		filter.addAction(BroadcastActions.ACTION_OPEN_ALBUM);
		filter.addAction(BroadcastActions.ACTION_OPEN_CAMERA);
		filter.addAction(BroadcastActions.ACTION_CLEAR_MESSAGES);
		filter.addAction(BroadcastActions.ACTION_PANEL_CLOSED);
		filter.addAction(BroadcastActions.ACTION_ROOM_STATE);
		filter.addAction(BroadcastActions.ACTION_GIFT_ANIMATION);
		filter.addAction(BroadcastActions.ACTION_GIFT_LIVE_SEND);
		filter.addAction(BroadcastActions.ACTION_ANNOUNCEMENT_UPDATED);
		filter.addAction(BroadcastActions.ACTION_MEDAL_ANIM);
		filter.addAction(BroadcastActions.ACTION_GIFT_SELECTED);
		filter.addAction(BroadcastActions.ACTION_RED_PACKET_RECEIVED);
		filter.addAction(BroadcastActions.ACTION_GIFT_COMBO_PROCESS);
		filter.addAction(BroadcastActions.ACTION_MESSAGE_CONTENT);
		filter.addAction(BroadcastActions.ACTION_PHOTO_TAKEN);
		filter.addAction(BroadcastActions.ACTION_START_CAMERA_ACTIVITY);
		filter.addAction(BroadcastActions.ACTION_ROLE_CHANGED);
		ContextCompat.registerReceiver(this, this.chatReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public void releaseRoomResources() {
		// Runs at most once: the flag is set before the adapter is released, so a repeated call
		// returns at once.
		if (isDestroyed) {
			return;
		}
		isDestroyed = true;
		if (chatAdapter != null) {
			chatAdapter.release();
		}
		WeihuaInterface.setMessageCallback(null);
	}

	public void refreshIfPending() {
		if (isLoadingMore) {
			showChatReplyView();
		}
	}

	public void startRefreshAnimation() {
		Animation anim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.rotate_anim2);
		backButton2.startAnimation(anim);
		anim.setFillAfter(true);
		isLoading = false;
	}

	public void sendIncreaseMessages() {
		// A background thread posts three what == 2 messages, 10 ms apart, each carrying 31dp in
		// pixels and its index 0 to 2. An interrupt is ignored and the loop goes on.
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < 3; i++) {
					Message msg = new Message();
					msg.what = 2;
					Bundle bundle = new Bundle();
					bundle.putInt("increase", DensityUtils.dip2px(ChatRoomChatActivity.this, 31.0F));
					bundle.putInt("time", i);
					msg.setData(bundle);
					tipHandler.sendMessage(msg);
					try {
						sleep(10);
					} catch (InterruptedException localInterruptedException) {
					}
				}
			}
		}.start();
	}

	public void clearPlayFlag() {
		try {
			// Any exception while reading the playing row, such as a stale position, is swallowed,
			// so this method never throws.
			if (chatAdapter.playingPosition != -1 && (chatAdapter.getData() != null || chatAdapter.getData().size() > 0)) {
				ChatMessage old = chatAdapter.getData().get(chatAdapter.playingPosition);
				if (old != null) {
					old.setPlayFlag(false);
					if (audioPlayer != null && isPlayingFlag) {
						old.setPlayFlag(false);
						stopDanmakuPlayer();
						chatAdapter.playingPosition = -1;
						refreshChatList();
						isPlayingFlag = false;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public void stopDanmakuPlayer() {
		audioPlayer.stop();
	}

	/**
	 * Synchronized so the cancel and the clearing of the field happen together when called from
	 * more than one thread.
	 */
	public synchronized void cancelPendingTask() {
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
			this.countdownTimer = null;
		}
	}

	/**
	 * userName is shown as the nickname and avatarUrl is passed to loadAvatar.
	 */
	private void showAddPrivilegeBanner(String userName, String avatarUrl) {
		int i;
		for (i = 0; i < addLayout.getChildCount(); i++) {
			View view = addLayout.getChildAt(i);
			view.clearAnimation();
			view.setVisibility(View.GONE);
		}
		// Earlier banners are stopped and removed first, so only one banner is ever in the layout.
		addLayout.removeAllViews();
		final View v = View.inflate(ChatRoomChatActivity.this, R.layout.layout_add_privilege, null);
		v.setVisibility(View.GONE);
		addLayout.addView(v);
		RelativeLayout relAdd = (RelativeLayout) v.findViewById(R.id.rel_add);
		// Both animations are loaded once and reused by later banners.
		if (rightInAnim == null) {
			rightInAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.right_in);
			rightInAnim.setDuration(350);
		}
		relAdd.setBackgroundResource(R.drawable.room_add_gold_icon);
		ImageView kingIcon = (ImageView) v.findViewById(R.id.iv_add);
		loadAvatar(kingIcon, avatarUrl);
		StrokeTextView title = (StrokeTextView) v.findViewById(R.id.tv_title);
		title.setText("金钻用户");
		title.setStrokColor(Color.parseColor("#ef9200"));
		title.setStrokeWidth(2);
		TextView nickname = (TextView) v.findViewById(R.id.tv_add_name);
		// Names of 1 to 4 characters get a fixed 80dp width and centered gravity (17 is
		// Gravity.CENTER).
		if (!StringUtils.isEmpty(userName) && userName.length() <= 4) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nickname.getLayoutParams();
			params.width = DensityUtils.dip2px(getApplicationContext(), 80.0F);
			nickname.setGravity(Gravity.CENTER);
			nickname.setLayoutParams(params);
		}
		nickname.setText(userName);

		v.startAnimation(rightInAnim);
		v.setVisibility(View.VISIBLE);
		// The banner slides in over 350 ms, starts its 500 ms fade 1100 ms after being shown, and
		// is hidden when the fade ends.
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (alphaOutAnim == null) {
					alphaOutAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.alpha_out);
					alphaOutAnim.setDuration(500);
				}
				v.startAnimation(alphaOutAnim);
				alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						v.clearAnimation();
						v.setVisibility(View.GONE);
					}
				});
			}
		}, 1100);
	}

	private void switchToEmojiPanel(boolean isShow) {
		// Requires sendBean.init to be set. Audio mode sets the panel height directly, while text
		// mode goes through showAutoView.
		if ("audio".equals(sendBean.init.inputmode)) {
			if (isShow) {
				ExpressionCollectManager.getInstance().refresh();
				showTextInput();
				autoHeightLayout.setAutoViewHeight(emojiPanelHeight);
				switchPanelFragment(EmojiFragment.class);
				KeyboardUtil.hideSoftInput(ChatRoomChatActivity.this, inputEditText);
			} else {
				showVoiceInput();
				autoHeightLayout.setAutoViewHeight(0);
			}
		} else {
			if (isShow) {
				ExpressionCollectManager.getInstance().refresh();
				autoHeightLayout.showAutoView(emojiPanelHeight);
				switchPanelFragment(EmojiFragment.class);
				KeyboardUtil.hideSoftInput(ChatRoomChatActivity.this, inputEditText);
				if (speakText.getVisibility() == View.VISIBLE) {
					showTextInput();
				}
			} else {
				KeyboardUtil.showSoftInput(ChatRoomChatActivity.this, inputEditText);
			}
		}

		refreshTopViews(true);
	}

	private void switchToFunctionPanel(boolean isShow) {
		if ("audio".equals(sendBean.init.inputmode)) {
			showVoiceInput();
			if (isShow) {
				KeyboardUtil.hideSoftInput(ChatRoomChatActivity.this, inputEditText);

				// The function panel is switched in 100 ms after the request to hide the soft
				// input.
				autoHeightLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						adjustInputHeight();
						switchPanelFragment(FunctionPanelFragment.class);
					}
				}, 100);
			} else {
				autoHeightLayout.setAutoViewHeight(0);
			}
		} else {
			if (isShow) {
				KeyboardUtil.hideSoftInput(ChatRoomChatActivity.this, inputEditText);

				autoHeightLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						adjustInputHeight();
						switchPanelFragment(FunctionPanelFragment.class);
						if (speakText.getVisibility() == View.VISIBLE) {
							showTextInput();
						}
					}
				}, 100);
			} else {
				KeyboardUtil.showSoftInput(ChatRoomChatActivity.this, inputEditText);
			}
		}

		refreshTopViews(true);
	}

    private void showMessageMenu(final ChatMessage message) {
        if (message == null) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        // "转文字" is offered only when no translation is running or stored and sound translation is
        // enabled in the app settings. The message must come from another user, or from the
        // current user with a state other than 0 or 4.
        if (!message.isTranslate() && StringUtil.isEmpty(message.getSoundTranslateContent())
                && (!UserManager.getInstance().getUserId().equals(message.getFromUserid())
                || message.getState() != 0 && message.getState() != 4)
                && ApplicationBase.getAppSetting().getSound_translate_conf() != null
                && "1".equals(ApplicationBase.getAppSetting().getSound_translate_conf().getSound_translate_enable())) {
            list.add(new ListDialogBinder.ListDialogBean(8, "转文字"));
        }
        if (ChatMessageUtils.canReport(message)) {
            list.add(new ListDialogBinder.ListDialogBean(7, "举报"));
        }
        // No dialog opens when neither option applies.
        if (list.size() == 0) {
            return;
        }
        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setDataList(list);
        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                int menuId = bean.getMenuId();
                if (menuId != 7) {
                    if (menuId == 8) {
                        translateSoundMessage(message);
                    }
                } else if (sendBean != null && sendBean.init != null) {
                    String userId = extractRoomPart(message.getFromUserid(), 2);
                    // Room type 0 reports as a family message; every other type reports as a hall
                    // message.
                    String source = roomType == 0 ? "msg_family" : "msg_hall";
                    ReportUtil.report(userId, source, message, sendBean.init.familyid, ChatRoomChatActivity.this);
                }
            }
        });
        if (CollectionUtils.isNotEmpty(list)) {
            listDialog.show();
        }
    }

	@Override
	public void onRoomEvent(int roomEvent) {
		switch (roomEvent) {
			case 1:
				// Room event 1 broadcasts the collected expressions; every other event is ignored.
				EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressionCollectManager.getInstance().getData()));
				break;
		}
	}

	private void refreshFamilyApplyCount(boolean showHeader) {
		if (!isCurrentUserRoom()) {
			updateFamilyHandleHint(View.GONE);
			return;
		}
		if (ApplicationBase.userLoginInfo == null) {
			Logger.log("ChatRoomChatActivity", "ApplicationBase.userLoginInfo==null");
			return;
		}
		int joinSize = AppConfig.getInt(UserManager.getInstance().getUserId() + "_joinHandleFamilyNum", 0);
		int quitSize = AppConfig.getInt(UserManager.getInstance().getUserId() + "_quitHandleFamilyNum", 0);
		// Pending join and quit requests are summed, e.g. 2 joins and 1 quit give "3" in the badge
		// and in the description text.
		int handleSize = joinSize + quitSize;
		if (handleSize > 0) {
			if (ApplicationBase.getUserInfo().getFamily() == null) {
				updateFamilyHandleHint(View.GONE);
				return;
			}
			// Only family roles "15" and "10" see the pending-request hint; any other role, or no
			// family, hides it.
			if (!"15".equals(ApplicationBase.getUserInfo().getFamily().getRole()) && !"10".equals(ApplicationBase.getUserInfo().getFamily().getRole())) {
				updateFamilyHandleHint(View.GONE);
				return;
			}
			if (showHeader) {
				// With showHeader set, the hint is re-shown only when the count changed.
				// lastApplyCount starts at -1, so the first positive count always shows it.
				if (lastApplyCount != handleSize) {
					updateFamilyHandleHint(View.VISIBLE);
				}
			} else {
				updateFamilyHandleHint(View.VISIBLE);
			}
			lastApplyCount = handleSize;
			applyLayout.setOnClickListener(this);
			applyDescView.setText("有" + handleSize + "条新的申请等待审核");
			applyCountText.setText(handleSize + "");
		} else {
			updateFamilyHandleHint(View.GONE);
		}
	}

	private void requestRoomStatus(String targetUserId) {
		// Action code 82 with the room id and target user; requires sendBean.init to be set.
		new ChatRoomActionTask(this, 82, roomType == 2).executeTask(new String[] { sendBean.init.room_id, targetUserId });
	}

	public void refreshTopViews(boolean immediate) {
		scrollMessageList(immediate);
	}

	public void requestNearbyUsers(String userId) {
		if (!TextUtils.isEmpty(userId)) {
			Double[] location = ApplicationBase.getLocation();
			// Uses the first two entries of the location array, so it must hold at least two.
			new NearbyUserTask(this).executeTask(new String[] { userId, String.valueOf(location[0]), String.valueOf(location[1]) });
		}
	}

	/**
	 * The message must not be null; only type 7 messages marked "1" as top reach the pager.
	 */
	private void showTopMessage(ChatMessage message) {
		if (sendBean != null && sendBean.init != null) {
			int num = sendBean.init.topmsg_num;
		}
		// 置顶的聊天消息
		if (message.getCommType() == 7 && (message.getUserExt() != null && "1".equals(message.getUserExt().top))) {
			// 游戏消息不置顶
			if (message.getUserExt().getGame() != null) {
				return;
			}
			// 图片类型为 1、2 的消息不置顶
			if (1 == message.getUserExt().getImage_type()) {
				return;
			} else if (2 == message.getUserExt().getImage_type()) {
				return;
			}
			// The list is cleared before the add, so the pager always holds just this one message
			// and topviewSize is 1.
			setGlideViewVisibility(View.VISIBLE);
			glideView.getmTopMsgAdapter().getList().clear();
			glideView.getmTopMsgAdapter().getList().add(message);
			int topviewSize = glideView.getmTopMsgAdapter().getList().size();
			glideView.setViewPagerScroll(topviewSize);
			glideView.getmTopMsgAdapter().notifyDataChanged();
			glideView.startScroll();

		}
	}

    private boolean gameInvitePending;

    private void replyToMessage(ChatMessage chatMessage) {

        isLoadingMore = true;

        panelButtonCount = chatMessage.getCommType();

        replyView.setReplyName(StringUtil.nullToEmpty(chatMessage.getShowName()));
        replyView.setReplyContent(StringUtil.nullToEmpty(chatMessage.getBody()));
        showChatReplyView();
        // The watcher is detached while the @ mention is inserted, so it does not react to the
        // inserted text. For the same reason the clear button's visibility is set by hand before
        // the watcher is reattached.
        inputEditText.removeTextChangedListener(inputTextWatcher);
        atSomebodyByLongClick(chatMessage, "", "");
        clearInputView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
        inputEditText.addTextChangedListener(inputTextWatcher);

        if (speakText.getVisibility() == View.VISIBLE) {
            showTextInput();
        }

        inputEditText.requestFocus();

        // The 300 ms delay gives the focus change time to apply before the keyboard is requested.
        inputEditText.postDelayed(() -> KeyboardUtil.showSoftInput(ChatRoomChatActivity.this, inputEditText), 300);
    }

    /**
     * Returns true when the current user may act against the member whose id ends memberKey. Role "1" may
     * always act. Roles "15", "10" and "5" may act only on a cached member whose numeric role is
     * lower than their own and is not "1". Anything else, including a missing sendBean, returns
     * false.
     */
    private boolean isUserRestricted(String memberKey) {
        if (sendBean == null || sendBean.init == null || TextUtil.isEmpty(sendBean.init.role))
            return false;

        if ("1".equals(sendBean.init.role)) {
            return true;
        } else if (("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role)
                || "5".equals(sendBean.init.role))
                && memberCache.membersById != null
                && !TextUtil.isEmpty(memberKey)) {
            // The id is the text after the last "_", so "room_123" gives "123". With no "_",
            // lastIndexOf is -1 and the whole string is used.
            String userid = memberKey.substring(memberKey.lastIndexOf("_") + 1);
            ChatRoomMember chatRoomMember = memberCache.membersById.get(userid);
            if (chatRoomMember != null && !TextUtil.isEmpty(chatRoomMember.role)) {
                int role1 = Integer.parseInt(sendBean.init.role);
                int role2 = Integer.parseInt(chatRoomMember.role);
                // Example: own role 15 against member role 10 gives true; 5 against 10, or equal
                // roles, give false. A non-numeric member role throws NumberFormatException.
                return role2 == 1 ? false : (role1 > role2);
            }
        }
        return false;
    }


    private void fillGiftReceiver2(LiveGift giftEntity) {
        if (memberCache.memberGroups != null) {
            // The inner loop stops at the first member whose id matches the receiver id. The outer
            // loop stops once the gift has a non-empty avatar, so a match with an empty avatar
            // keeps scanning later groups. A null receiver id throws.
            for (int i = 0; i < memberCache.memberGroups.size(); i++) {
                ChatRoomMembers chatRoomMembers = memberCache.memberGroups.get(i);
                for (int j = 0; j < chatRoomMembers.boyGirl.size(); j++) {
                    ChatRoomMember chatRoomMember = chatRoomMembers.boyGirl.get(j);
                    if (giftEntity.getGiftReceiverId().equals(chatRoomMember.userid)) {
                        giftEntity.setGiftReceiverAvatar(chatRoomMember.avatar);
                        giftEntity.setGiftReceiver(chatRoomMember.nickname);
                        break;
                    }
                }
                if (!TextUtil.isEmpty(giftEntity.getGiftReceiverAvatar())) {
                    break;
                }
            }
        }
    }

    private void showAddUserPopup(String nickname, String avatarUrl, String sex) {

        // All earlier popups are cleared first, so at most one add-user popup is shown at a time.
        for (int i = 0; i < this.addLayout.getChildCount(); i++) {
            View childAt = this.addLayout.getChildAt(i);
            childAt.clearAnimation();
            childAt.setVisibility(View.GONE);
        }
        this.addLayout.removeAllViews();

        View inflate = View.inflate(this, R.layout.layout_add, null);
        inflate.setVisibility(View.GONE);
        this.addLayout.addView(inflate);
        LinearLayout linearLayout = inflate.findViewById(R.id.ll_add);
        if (this.rightInAnim == null) {
            this.rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
            this.rightInAnim.setDuration(350);
        }
        // sex "1" selects the male background; any other value selects the female one.
        linearLayout.setBackgroundResource("1".equals(sex) ? R.drawable.room_add_man : R.drawable.room_add_woman);
        ImageView imageView = inflate.findViewById(R.id.iv_add);
        loadAvatar(imageView, avatarUrl);
        ((TextView) inflate.findViewById(R.id.tv_add_name)).setText(nickname);

        inflate.startAnimation(this.rightInAnim);
        inflate.setVisibility(View.VISIBLE);

        // Timing: a 350 ms slide-in, a fade that starts 1100 ms after it, then 500 ms of fading
        // before the view is hidden. The animations are loaded once and reused for later popups.
        inflate.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (alphaOutAnim == null) {
                    alphaOutAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.alpha_out);
                    alphaOutAnim.setDuration(500);
                }

                inflate.startAnimation(alphaOutAnim);
                alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        inflate.clearAnimation();
                        inflate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 1100);

    }

    private void updateFamilyHandleHint(int visibility) {
        if (this.applyLayout == null || this.glideView == null || this.avatarView == null) {
            return;
        }
        this.applyLayout.setVisibility(visibility);
        // When the apply bar is shown, the avatar is always hidden. Otherwise, outside chat and
        // hall rooms, it is shown only when this user's pending join and quit counts add up to
        // more than 0. For example, join 0 plus quit 2 shows it.
        if (visibility == View.VISIBLE) {
            this.avatarView.setVisibility(View.GONE);
        } else if (ChatRoomManager.getInstance().isChatOrHallType(this.roomType)) {
            this.avatarView.setVisibility(View.GONE);
        } else if (AppConfig.getInt(ApplicationBase.getUserLoginInfo().getUserid()
                + "_joinHandleFamilyNum", 0)
                + AppConfig.getInt(ApplicationBase.getUserLoginInfo().getUserid()
                + "_quitHandleFamilyNum", 0) > 0) {
            this.avatarView.setVisibility(View.VISIBLE);
        } else {
            this.avatarView.setVisibility(View.GONE);
        }
    }

    /**
     * Every char at or above U+0080 counts as 2 and ASCII counts as 1, so "ab中" gives 1 + 1 + 2 =
     * 4. Counting is per UTF-16 unit, so an emoji stored as a surrogate pair counts 4. A null text
     * throws.
     */
    private int countDisplayLength(String text) {
        char[] chars = text.toCharArray();
        int length = 0;
        for (int i = 0; i < chars.length; i++) {
            if ((chars[i] >= '\u2e80' && chars[i] <= '\ufe4f') || ((chars[i] >= '\ua13f' && chars[i] <= '\uaa40') || chars[i] >= '\u0080')) {
                length += 2;
            } else {
                length++;
            }
        }
        return length;
    }


    public void sendWebpEmoji(String name, String webpUrl) {

        MessageExt messageExt = new MessageExt();
        // Image type 1 marks a webp emoji. The same URL is stored as both the webp and the image
        // URL, and the message goes out as type 7.
        messageExt.setImage_type(1);
        messageExt.setWebp_name(TextUtil.toText(name));
        messageExt.setWebp(webpUrl);
        messageExt.setImage_url(webpUrl);

        buildAndSendMessage(TextUtil.toText(name), 7, "", 0, messageExt, false);
    }

    private void handleForwardMessage(ChatMessage chatMessage) {
        if (chatMessage.getCommType() == 6) {

            try {
                JSONObject bodyJson = new JSONObject(chatMessage.getBody());
                String receiverId = new JSONArray(bodyJson.getJSONArray("Forward").toString()).getString(0);

                // A user lookup is requested only for a single-recipient forward whose id is not
                // cached. Bad JSON, an empty Forward array or a null member map throws here and is
                // swallowed, so the message is left as it is.
                if (new JSONArray(bodyJson.getJSONArray("Forward").toString()).length() == 1 && !memberCache.membersById.containsKey(receiverId)) {
                    requestNearbyUsers(receiverId);
                }

            } catch (Exception e) {}

        }
    }

    private void startGameInvite(String gameType) {
        if (isH5GameRunning()) {
            ToastUtil.show("还有未失效的游戏邀请，快和大家一起玩吧~");
        } else if (BoyVideoTalkSearchingActivity.isMatching) {
            ToastUtil.show("正在视频速配，暂无法游戏");
        } else if (BoySearchingActivity.shouldExitMatch) {
            ToastUtil.show("正在语音速配，暂无法游戏");
        } else if (!this.gameInvitePending) {
            this.gameInvitePending = true;
            this.presenter.requestGameCheck(this.roomId, gameType, "check");
        }
    }

    private void setBannerAlpha(int alpha) {
        if (this.bannerView != null) {
            this.bannerView.setAlpha(alpha);
            // The banner stays clickable only while fully opaque (alpha 1). Alpha 0 both hides and
            // disables it.
            this.bannerView.setEnabled(alpha == 1);
        }
    }

    private void handleSendMessageIntent(final Intent intent) {
        final ChatMessage message = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        if (message != null) {
            // Each message is sent 600 ms after the intent is handled. Type 7 without an image
            // type is sent as emoji text. Image type 2 is sent as an animated emoji and image type
            // 1 as a webp. Any other type 1 body is sent as an image or as text.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A type 7 message takes its image from getImage_url, while a type 1 message
                    // takes it from the body.
                    if (message.getCommType() == 7 && (message.getUserExt() == null || message.getUserExt().getImage_type() == 0)) {
                        ChatRoomChatActivity.this.sendEmojiText(message.getBody(), false);
                    } else if ((message.getCommType() == 7 || message.getCommType() == 1) && message.getUserExt() != null && message.getUserExt().getImage_type() == 2) {
                        if (message.getCommType() == 7) {
                            ChatRoomChatActivity.this.sendAnimatedEmoji(message.getUserExt().getImage_url(), message.getUserExt().getImage_id(), message.getUserExt().getImage_md5());
                        } else {
                            ChatRoomChatActivity.this.sendAnimatedEmoji(message.getBody(), message.getUserExt().getImage_id(), message.getUserExt().getImage_md5());
                        }
                    } else if ((message.getCommType() == 7 || message.getCommType() == 1) && message.getUserExt() != null && message.getUserExt().getImage_type() == 1) {
                        MessageExt userExt = new MessageExt();
                        if (message.getCommType() == 1) {
                            userExt.setWebp(message.getBody());
                        } else {
                            userExt.setWebp(message.getUserExt().getImage_url());
                        }
                        userExt.setImage_type(1);

                        String webp_name = message.getUserExt().getWebp_name();
                        if (StringUtil.isEmpty(webp_name)) {
                            webp_name = message.getBody();
                        }
                        userExt.setWebp_name(webp_name);

                        // The name is wrapped in brackets unless it already has both: "smile"
                        // becomes "[smile]", "[smile]" stays as is, and an empty name stays empty.
                        String express = (StringUtil.isNotEmpty(webp_name) && (!webp_name.startsWith("[") || !webp_name.endsWith("]"))) ? "[" + webp_name + "]" : webp_name;
                        ChatRoomChatActivity.this.sendWebpEmoji(express, userExt.getWebp());
                    } else if (message.getCommType() == 1) {
                        final String body = message.getBody();
                        if (StringUtil.isNotEmpty(body)) {
                            if (body.startsWith("http://") || body.startsWith("https://") || body.startsWith("file://")) {
                                // Remote and file URLs are resolved to the local image cache on
                                // the io thread. The path and size are then sent on the main
                                // thread. If the cache returns null, only a toast is shown and
                                // nothing is emitted, so nothing is sent.
                                Observable.create(new ObservableOnSubscribe<File>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<File> observableEmitter) throws Exception {
                                        File getFile = ImageCacheUtil.getCacheFile(ChatRoomChatActivity.this, body);
                                        if (getFile == null) {
                                            ToastUtil.showSafely("发送失败");
                                        } else {
                                            observableEmitter.onNext(getFile);
                                        }
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(fileObserver -> {
                                    if (fileObserver != null) {
                                        Logger.log("ChatRoomChatActivity", "要转发的网络图缓存路径： " + fileObserver.getPath() + " 大小： " + fileObserver.length());
                                        ChatRoomChatActivity.this.sendMessage(fileObserver.getPath(), fileObserver.length());
                                    }
                                });
                            } else {
                                ChatRoomChatActivity.this.buildAndSendMessage(message.getBody(), 1, "", 0, null, false);
                            }
                        }
                    }
                }
            }, 600L);


        }
    }

    // 游戏邀请检查结束，允许再次发起
    @Override
    public void onGameInviteCheckComplete() {
        // Clearing the flag lets startGameInvite send a new check request.
        gameInvitePending = false;
    }

    private void applyReplyToCurrentMessage(MessageExt messageExt) {
        // A reply is attached only to a message that carries reply data. A UserExt is created when
        // the message has none, and the sub type is always 0.
        if (messageExt != null && currentMessage != null && messageExt.isReply()) {
            UserExt userExt = currentMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                currentMessage.setUserExt(userExt);
            }
            UserExt.Reply reply = new UserExt.Reply();
            reply.setBeReplyType(ObdaRioMessageType.getMsgType(messageExt.getReplyType()));
            reply.setBeReplyName(messageExt.getReplyName());
            reply.setBeReplyContent(messageExt.getReplyContent());
            UserExt.ReplyExt replyExt = new UserExt.ReplyExt();
            replyExt.setSubType(0);
            reply.setBeReplyExt(replyExt);
            userExt.setReply(reply);
        }
    }

    private void sendTextMessage(String text) {
        if (!StringUtil.isEmpty(text)) {
            ChatMessage chatMessage = new ChatMessage();
            // This type 8 message is only added to the adapter list and redrawn; nothing here
            // sends it. An empty text adds nothing.
            chatMessage.setMsgID(ChatMessageManager.getInstance().createMsgId());
            chatMessage.setCommType(8);
            // With no room id the message gets "" rather than null.
            chatMessage.setRoomID(TextUtil.isNotEmpty(this.roomId) ? this.roomId : "");
            chatMessage.setBody(text);

            if (chatAdapter != null) {
                chatAdapter.getMessages().add(chatMessage);
                refreshMessageList();
            }
        }
    }

    private void onFunctionClicked(int position, FunctionEntity functionEntity) {
        // Only functions still flagged as new are marked read. Room type 0 uses key "2" and other
        // types use "1".
        if (functionEntity.isNew) {
            ChatFunctionUtil.markFunctionRead(functionEntity.key, this.roomType == 0 ? "2" : "1");
            Fragment fragment = currentFragment;
            // The panel item is updated only while the function panel is the fragment on screen.
            if (fragment instanceof FunctionPanelFragment) {
                ((FunctionPanelFragment) fragment).updateFunctionItem(position, functionEntity);
            }
            refreshBottomRedPoints();
        }
    }

    private void toggleAirDrop(boolean isAdd) {
        updateAirDropState(isAdd, null);
    }


    /**
     * 下载语音文件
     */
    private void downloadAndSendVoice(final ChatMessage message) {
        String url = ServerConfig.getVoiceUrl(message.getBody());
        // State 11 is written to the database before the download starts. Success and failure
        // change only the in-memory message.
        getMessageDao().updateMessageState(message.getMsgID(), 11);
        AudioDownloadTask audioDownloadTask = new AudioDownloadTask(url, new DownloadCallback() {
            @Override
            public void onDownloadProgress(int percent) {
            }

            @Override
            public void onDownloadSuccess(String localPath) {
                // Only messages this user sent move to state 2; received ones just get the local
                // file path.
                if ("send".equals(message.getMsgSendType())) {
                    message.setState(2);
                    message.setLocalFileName(localPath);
                } else {
                    message.setLocalFileName(localPath);
                }
            }

            @Override
            public void onDownloadFailed(int code) {
                message.setState(4);
            }
        }, true);
        // Only type 2 messages get a fixed save path: voiceDir/<msgId>.amr.
        if (message.getCommType() == 2) {
            audioDownloadTask.setSavePath(PathConfig.voiceDir + "/" + message.getMsgID() + ".amr");
        }
        audioDownloadTask.start();
    }

    /**
     * 音频转文字
     */
    private void translateSoundMessage(final ChatMessage message) {
        SoundTranslateHelper.getInstance().translate(message, "", roomId, new SoundTranslateHelper.TranslateCallback() {
            @Override
            public void start() {
                // Every callback returns early once the activity is destroyed, so no list refresh
                // happens after teardown.
                if (AppUtils.isActivityDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                message.setTranslate(true);
                refreshMessageList();
                scrollIfLastMessage(message);
            }

            @Override
            public void error() {
                if (AppUtils.isActivityDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                message.setTranslate(false);
                message.setSoundTranslateContent("");
                refreshMessageList();
            }

            @Override
            public void onTimeout(String data, long defaultTime) {
                if (AppUtils.isActivityDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                // defaultTime is in seconds, so 5 gives a 5000 ms wait. The revert runs only if
                // the message is still marked as translating, so an earlier success or error is
                // kept.
                new Handler().postDelayed(() -> {
                    if (AppUtils.isActivityDestroyed(ChatRoomChatActivity.this)) {
                        return;
                    }
                    if (message.isTranslate()) {
                        ToastUtil.show(data);
                        message.setTranslate(false);
                        message.setSoundTranslateContent("");
                        refreshMessageList();
                    }
                }, 1000 * defaultTime);
            }

            @Override
            public void onSuccess(String data, boolean isMySelf) {
                if (AppUtils.isActivityDestroyed(ChatRoomChatActivity.this)) {
                    return;
                }
                message.setTranslate(false);
                message.setSoundTranslateContent(data);
                // Another user's message is marked state 6 both in memory and in the database, and
                // one history row is inserted per msgId.
                if (!UserManager.getInstance().getUserId().equals(message.getFromUserid())) {
                    if (message.getState() != 6) {
                        message.setState(6);
                        getMessageDao().updateMessageState(message.getMsgID(), 6);
                    }

                    if (ChatHistoryDao.getInstance().queryByMsgId(message.getMsgID()) == null) {
                        RoomMessageEntity roonMessageEntity = new RoomMessageEntity();
                        roonMessageEntity.setMsgId(message.getMsgID());
                        ChatHistoryDao.getInstance().insert(roonMessageEntity);
                    }
                }
                refreshMessageList();
                scrollIfLastMessage(message);
            }
        });
    }

    /**
     * 播放礼物动画
     */
    private void showGiftAnimation(LiveGift giftEntity) {
        if (giftEntity != null) {
            fillGiftReceiver2(giftEntity);

            // The two branches exclude each other. Multi gifts with no animation type go to the
            // gift queue, and any non-"0" animation type goes to the live gift view. A gift that
            // has no animation type and is not multi is not queued at all.
            if ((TextUtil.isEmpty(giftEntity.getAnim_type()) || "0".equals(giftEntity.getAnim_type()))
                    && !TextUtil.isEmpty(giftEntity.getMulti()) && "1".equals(giftEntity.getMulti())) {
                giftEntity.setVersion("3.7.2");
                queueGift(giftEntity);
            }

            if (!TextUtil.isEmpty(giftEntity.getAnim_type()) && !"0".equals(giftEntity.getAnim_type())) {
                ensureGiftAnimView();
                queueLiveGift(giftEntity);
            }
        }
        // The top views are refreshed even when giftEntity is null.
        refreshTopViews(false);
    }

    /**
     * 更新空投列表
     */
    private void refreshAirDropList(List<ServerAirDropListBean> airDropList) {
        // A null list leaves the current list and views unchanged. An empty list still clears them
        // and sets the count to 0.
        if (airDropList == null) {
            return;
        }
        // Cleared before refilling, so the local list mirrors only the latest server list.
        this.airDropList.clear();
        for (ServerAirDropListBean bean : airDropList) {
            AirDropEntity entity = new AirDropEntity();
            entity.setStatus(bean.getStatus());
            entity.setName(bean.getName());
            entity.setLevel(bean.getLevel());
            entity.setOpen_time(bean.getOpen_time());
            entity.setExpire_time(bean.getExpire_time());
            entity.setDelay_time(bean.getDelay_time());
            entity.setAirship_slogan(bean.getAirship_slogan());
            entity.setCall_avatar(bean.getCall_avatar());
            entity.setCall_nickname(bean.getCall_nickname());
            entity.setGender_limit(bean.getGender_limit());
            entity.setAirdrop_id(bean.getAirdrop_id());

            // Entries with status "2" are marked as already played and clickable.
            if ("2".equals(entity.getStatus())) {
                entity.setPlayed(true);
                entity.setClickable(true);
            }

            this.airDropList.add(entity);
        }

        // Sorting uses AirDropEntity's own ordering. The code below reads the first entry for the
        // suspend view state and the last entry for updateAirDropState, so the order decides both.
        Collections.sort(this.airDropList);

        airDropAdapter.setData(this.airDropList);

        // Only the first entry's status sets the view state: "1" gives state 2 and "2" gives state
        // 3. Any other status leaves the previous state.
        if (this.airDropList.size() > 0) {
            AirDropEntity airDropEntity = this.airDropList.get(0);

            if ("1".equals(airDropEntity.getStatus())) {
                airDropSuspendView.showState(2);
            } else if ("2".equals(airDropEntity.getStatus())) {
                airDropSuspendView.showState(3);
            }
        }

        airDropSuspendView.setCount(this.airDropList.size());

        // The air drop is shown only when the room type is enabled or this is a family chat, and
        // the list is non-empty. Otherwise it is hidden.
        if ((ChatRoomManager.getInstance().isMyRoomTypeEnabled(this.roomType) || isFamilyChat) && this.airDropList.size() > 0) {
            updateAirDropState(true, this.airDropList.get(this.airDropList.size() - 1));
        } else {
            toggleAirDrop(false);
        }
    }

    private void showBlockConfirm(final String userid, String nickName) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("温馨提醒");
        dialog.setMessage("你将对用户["+nickName+"]进行封号。你确定要这么做吗？ ");
        dialog.setCancelable(true);
        dialog.setButtonTexts("确认", "取消", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object dialogState, Object dialogExtras) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    sendRequest(userid,"");
                }
            }
        });
        dialog.show();
    }
    /**
     * Compares by reference, not equals, so the list scrolls only when this exact instance is the
     * adapter's last item.
     */
    private void scrollIfLastMessage(ChatMessage chatMessage) {
        List messages = chatAdapter.getItems();
        if (CollectionUtil.isNotEmpty(messages) && chatMessage == messages.get(messages.size() - 1)) {
            scrollMessageList(true);
        }
    }


	@Override
	public void onExpressionClick(int grpos, final ExpressionImageInfo express) {
		if(express == null){
			return;
		}

        // "DE" 开头的表情表示删除键
        if (express.faceId.startsWith("DE")) {
            FaceUtil.deleteFace(inputEditText, true,
					null);
            return;
        }


		String name = FaceUtil.getFaceText(express.faceId);


		// Group 1 faces from the internal emoji list are inserted as an image span. All other
		// faces are inserted as plain text at the cursor.
		if (grpos == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(express.faceId)) {
			SpannableString spannableString = EmojiSpanUtil.getEmojiSpan(this, FaceUtil.getFaceResource(express.faceId, FaceUtil.FaceType.WXFace), name);
			inputEditText.getText().insert(inputEditText.getSelectionStart(), spannableString);
		} else {
			inputEditText.getText().insert(inputEditText.getSelectionStart(), name);
		}

	}

    private void playMessageAudio(ChatMessage chatMessage) {
        chatMessage.setPlayFlag(true);
        // 如果当前音频是未读消息，置为已读
        if (chatMessage.getState() == 5) {
            chatMessage.setState(6);
            getMessageDao().updateMessageState(chatMessage.getMsgID(), 6);
        }
        stopDanmakuPlayer();
        if (chatMessage != null && !StringUtils2.isEmpty(chatMessage.getLocalFileName())) {
            // Playback starts only when a local file name is present.
            audioPlayer.play(chatMessage.getLocalFileName());
        }

        // The scroll runs 100 ms later on voicePlayHandler, not immediately.
        voicePlayHandler.postDelayed(new Runnable() {
            public void run() {
                refreshTopViews(true);
            }
        }, 100);
    }

    @Override
    public void onChatEvent(int eventType, Map eventData) {
        switch (eventType) {
            case 15:
                AirDropEntity entivity = (AirDropEntity) eventData.get("data");
                if (entivity != null) {
                    presenter.requestOpenAirDrop(entivity.getAirdrop_id());
                }
                break;
            case 16:
                //抽空投跳转
                AirDropEntity entity = (AirDropEntity) eventData.get("data");
                if (entity != null) {
                    ARouter.getInstance().build("/app/AirDropDetailActivity")
                            .withString("KEY_ID", entity.getAirdrop_id())
                            .navigation();
                }

                break;
            // 查看会话窗口图片
            case 1: {
                ChatMessage chatMessage = (ChatMessage) eventData.get("item");
                // Images with image_type 2 open in the GIF viewer and return before the album is
                // built.
                if (chatMessage.getCommType() == 1) {
                    if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 2) {
                        GifPhotosActivity.GifImageBean gifImageBean = new GifPhotosActivity.GifImageBean();
                        gifImageBean.setGifPath(chatMessage.getBody());
                        Intent it = new Intent(this, GifPhotosActivity.class);
                        it.putExtra("gifImageBean", gifImageBean);
                        startActivity(it);
                        return;
                    }
                    // 看大图
                    if (!StringUtils2.isEmpty(chatMessage.getBody()) || !StringUtils2.isEmpty(chatMessage.getLocalFileName())) {

                        // The album holds every commType 1 message in adapter order, and
                        // currentIndex counts images only. For example, with [text, image A, text,
                        // image B], tapping B gives currentIndex 1, while B's m_ord is 3. If no
                        // msgID matches, currentIndex stays -1.
                        int index = 0;
                        int currentIndex = -1;
                        int imageIndex = 0;
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                        while (index < chatAdapter.getItems().size()) {
                            if (chatAdapter.getItems().get(index).getCommType() == 1) {
                                if (chatMessage.getMsgID() != null && chatAdapter.getItems().get(index).getMsgID() != null &&
                                        chatMessage.getMsgID().equals(chatAdapter.getItems().get(index).getMsgID())) {
                                    currentIndex = imageIndex;
                                }
                                DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                                String imgThumb;
                                String imgSrc;
                                // A local file is preferred. Otherwise the thumbnail and full
                                // image URLs are built from the body with "1" and "0".
                                if (StringUtils2.isEmpty(chatAdapter.getItems().get(index).getLocalFileName())) {
                                    imgThumb = ServerConfig.getImageUrl(chatAdapter.getItems().get(index).getBody(), "1");
                                    imgSrc = ServerConfig.getImageUrl(chatAdapter.getItems().get(index).getBody(), "0");
                                } else {
                                    imgThumb = "file:/" + chatAdapter.getItems().get(index).getLocalFileName();
                                    imgSrc = "file:/" + chatAdapter.getItems().get(index).getLocalFileName();
                                }
                                dragUserAlbumInfo.userid = chatAdapter.getItems().get(index).getFromUserid();
                                dragUserAlbumInfo.m_icoNetWorkUrl = imgThumb;
                                dragUserAlbumInfo.m_id = 0;
                                dragUserAlbumInfo.m_imageNetWorkUrl = imgSrc;
                                dragUserAlbumInfo.m_myPraiseCount = 0;
                                dragUserAlbumInfo.m_myTreadCount = 0;
                                // m_ord is the message's position in the full adapter list, not
                                // among images.
                                dragUserAlbumInfo.m_ord = index;
                                dragUserAlbumInfo.m_praiseCount = 0;
                                dragUserAlbumInfo.status = "1";
                                dragUserAlbumInfo.message_state = chatAdapter.getItems().get(index).getState();
                                dragUserAlbumInfo.message_mid = chatAdapter.getItems().get(index).getBody();
                                albumInfos.add(dragUserAlbumInfo);

                                imageIndex++;
                            }
                            index++;
                        }

                        userPhotos.setAlbumInfos(albumInfos);
                        Intent intent = new Intent(this, PhotosActivity.class);
                        intent.putExtra("userPhotos", userPhotos);
                        intent.putExtra("curretPage", currentIndex);
                        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 3);
                        intent.putExtra("KEY_PHOTOS_ROOMID", roomId);
                        startActivity(intent);


                    }
                } else if (chatMessage.getCommType() == 7) {
                    // 动态图片表情
                    if (chatMessage.getUserExt() != null && (chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1)) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(chatMessage.getUserExt().getImage_url());
                        // The GIF picture type is set only when the body ends in ".gif".
                        if (chatMessage.getBody().endsWith(".gif")) {
                            localMedia.setPictureType("image/gif");
                        }
                        ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                .withParcelable("KEY_DATA", localMedia)
                                .navigation();
                    }
                }
            }
            break;

            // 长按头像，@
            case 8: {
                int index = (int) eventData.get("position");
                ChatMessage chatMessage = chatAdapter.getItems().get(index);
                // The watcher is detached while the @mention is inserted, then reattached. The
                // clear button is recomputed here because the text changed while the watcher was
                // off.
                inputEditText.removeTextChangedListener(inputTextWatcher);
                atSomebodyByLongClick(chatMessage, "", "");
                clearInputView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
                inputEditText.addTextChangedListener(inputTextWatcher);
            }
            break;

            // 长按头像，@
            case 9: {
                String userid = (String) eventData.get("fromUserId");
                if (!StringUtils2.isEmpty(userid)) {
                    ChatRoomMember member = memberCache.membersById.get(userid);
                    // Only cached members with both a nickname and a userid can be mentioned.
                    if (member != null && !TextUtils.isEmpty(member.nickname) && !TextUtils.isEmpty(member.userid)) {
                        inputEditText.removeTextChangedListener(inputTextWatcher);
                        atSomebodyByLongClick(null, member.nickname, member.userid);
                        clearInputView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
                        inputEditText.addTextChangedListener(inputTextWatcher);
                    }
                }
            }
            break;

            // 显示与此人相关的menu
            case 10: {
                int index = (int) eventData.get("position");
                ChatMessage message = chatAdapter.getItems().get(index);
                if (message != null) {
                    // The avatar falls back to "" when the message has no user ext.
                    String avatar = message.getUserExt() != null ? message.getUserExt().avatar : "";
                    showMemberMenu(message.getFromUserid(), message.getShowName(), avatar);
                }
            }
            break;

            // 显示与此人相关的menu
            case 11: {
                String userid = (String) eventData.get("fromUserId");
                if (!StringUtils2.isEmpty(userid)) {
                    // The lookup result is passed on even when the id is not in the cache.
                    showMemberMenu(memberCache.membersById.get(userid));
                }
            }
            break;

            case 12: {
                final ChatMessage chatMessage = (ChatMessage) eventData.get("data");
                if (chatMessage == null) {
                    return;
                } else if (StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    if (chatMessage.getCommType() == 1) {
                        showMessageMenu(chatMessage);
                    } else if (chatMessage.getCommType() == 2) {
                        handleSoundTranslateLongClick(chatMessage);
                    } else {
                        showMessageActionMenu(chatMessage, chatMessage.getUserExt().getImage_url());
                    }
                }
            }
            break;

            case 6: {
                sendGameMessage((ChatMessage) eventData.get("chatMessage"));
            }
            break;

            case 13: {
                final ChatMessage chatMessage = (ChatMessage) eventData.get("data");
                if (chatMessage == null) {
                    return;
                }
                CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);
                List<ListDialogBinder.ListDialogBean> menuItems = new ArrayList<ListDialogBinder.ListDialogBean>();
                menuItems.add(new ListDialogBinder.ListDialogBean(1, "复制"));
                // Messages in state 4 cannot be forwarded or replied to. Only commType 7 messages
                // in that state get a resend item. The menu ids must match the cases in
                // OnItemClick.
                if (chatMessage.getState() != 4) {
                    menuItems.add(new ListDialogBinder.ListDialogBean(2, "转发"));
                } else {
                    if (chatMessage.getCommType() == 7) {
                        menuItems.add(new ListDialogBinder.ListDialogBean(3, "重发"));
                    }
                }
                if (ChatMessageUtils.canReply(chatMessage) && chatMessage.getState() != 4) {
                    menuItems.add(new ListDialogBinder.ListDialogBean(6, "回复"));
                }
                if (ChatMessageUtils.canReport(chatMessage)) {
                    menuItems.add(new ListDialogBinder.ListDialogBean(7, "举报"));
                }
                dialogs.setItems(menuItems);
                dialogs.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                        switch (item.getMenuId()) {

                            //复制
                            case 1:
                                DensityUtils.copyText(ChatRoomChatActivity.this, StringUtils2.nullToEmpty(chatMessage.getBody()));
                                ToastUtil.show("已复制到剪贴板");
                                break;
                            case 2:
                                MessageForwardHelper.forward(ChatRoomChatActivity.this, chatMessage);
                                break;
                            case 3:
                                sendGameMessage(chatMessage);
                                break;
                            case 6:
                                //回复消息
                                replyToMessage(chatMessage);
                                break;

                            case 7:
                                // Reporting needs sendBean.init for the family id and does nothing
                                // without it.
                                if (sendBean == null || sendBean.init == null) {
                                    return;
                                }
                                String userid = extractRoomPart(chatMessage.getFromUserid(), 2);
                                // Room type 0 reports as "msg_family", and every other type
                                // reports as "msg_hall".
                                String chatroomType = roomType == 0 ? "msg_family" : "msg_hall";
                                CommonUtils.reportMessage(userid, chatroomType, chatMessage, sendBean.init.familyid, ChatRoomChatActivity.this);
                                break;

                            default:
                                break;
                        }
                    }
                });
                dialogs.show();
            }
            break;

            case 19:
                handleGameInvite(eventData);
                break;
            case 20:
                handleMessageEvent(eventData);
                break;
            case 18:
                handleGameInviteCheck(eventData);
                break;

            case 17:
                openLocationDetail(eventData);
                break;

            case CODE_FOURTEEN:
                showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                break;

            case 21: {

                //送礼消息，送给指定人的消息
                final ChatMessage giftMessage = (ChatMessage)eventData.get("chatMessage");
                // eventData must carry a Boolean under "isSendSelf" because it is unboxed
                // directly.
                final boolean _isSendSelf = (boolean)eventData.get("isSendSelf");
                JSONObject object = null;
                // A body that is not a JSON object leaves object null, so the event does nothing.
                try {
                    object = new JSONObject(giftMessage.getBody());
                } catch (JSONException e) {
                }
                if (object != null && object.has("gift") && object.has("Forward")) {
                    Gift giftOne = GiftDao.parseGift(object.optJSONObject("gift").toString());
                    // giftTarget starts as the Forward array's JSON text, for example ["123"].
                    // With isSendSelf it becomes the sender id instead, with the
                    // "roomchat_<roomID>_" prefix removed, so "roomchat_88_123" in room 88 becomes
                    // "123".
                    String giftTarget = object.optJSONArray("Forward").toString();
                    if(_isSendSelf){
                        giftTarget = giftMessage.getFromUserid();
                        if(StringUtil.nullToEmpty(giftTarget).contains("roomchat_")){
                            giftTarget = giftTarget.replace("roomchat_" + giftMessage.getRoomID() + "_","");
                        }
                    }
                    // A comma means more than one recipient, and that case is skipped. Otherwise
                    // the brackets and quotes are stripped, so ["123"] becomes 123 before the
                    // member lookup.
                    if (!StringUtils2.isEmpty(giftTarget) && !giftTarget.contains(",")) {//仅支持单个人送礼
                        giftTarget = giftTarget.replace("[", "").replace("]", "");
                        if(giftTarget.contains("\"")){
                            giftTarget = giftTarget.replace("\"","");
                        }
                        // A cached member opens the gift panel. The target user and gift are
                        // preselected only when the current user sent the gift or isSendSelf is
                        // set. An unknown id goes to presenter.sendGift instead.
                        final ChatRoomMember targetMember = memberCache.membersById.get(giftTarget);
                        if(targetMember!=null) {
                            GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
                            params.setNickanme(StringUtils2.nullToEmpty(targetMember.nickname));
                            params.setAvatar(StringUtils2.nullToEmpty(targetMember.avatar));
                            if(giftOne != null && !StringUtils2.isEmpty(giftOne.getId())
                                    && (UserManager.getInstance().getUserId().equals(giftMessage.getFromUserid()) || _isSendSelf)){//自己送的礼物
                                params.setUserid(targetMember.userid);
                                params.setGiftid(giftOne.getId());
                            }
                            showGiftPanel(params);
                            return;
                        }else {
                            if (!StringUtil.isEmpty(giftTarget)) {
                                presenter.sendGift(giftTarget,giftOne,StringUtil.nullToEmpty(giftMessage.getFromUserid()),_isSendSelf);
                            }
                        }
                    }
                }
                break;
            }
            case 22: {
                if (eventData == null) {
                    return;
                }
                ChatMessage messageItem = (ChatMessage)eventData.get("item");
                // "answer" is an index into the question's answer list and is unboxed directly.
                int select = (Integer)eventData.get("answer");

                if (messageItem.getUserExt() == null) {
                    return;
                }
                QuestionMessageEntity questionMessageEntity = messageItem.getUserExt().getSincerewords();
                if (questionMessageEntity == null) {
                    return;
                }
                String answerText = "问：" + questionMessageEntity.getQuestion().getQcontent() + "\n" +
                        "答：" + questionMessageEntity.getAnswer().get(select).getAcontent();

                if(presenter != null){
                    presenter.reportAnswer(questionMessageEntity.getQaid(),questionMessageEntity.getAnswer().get(select).getAid());
                }

                // 记录已回答过的真心话问题的qaid
                String idlist = PreferenceHelper.getInstance().getString("chat_quesition_list");
                GsonParse gson = new GsonParse();
                List<String> idList = TextUtils.isEmpty(idlist) ? null : (List<String>) gson.fromJson(idlist, new TypeToken<ArrayList<String>>() {
                }.getType());
                if (idList == null) {
                    idList = new ArrayList<>();
                }
                idList.add(questionMessageEntity.getQaid());
                PreferenceHelper.getInstance().putString("chat_quesition_list", gson.toJson(idList));

                MessageExt extBean = new MessageExt();
                QuestionMessageEntity sincereWords = new QuestionMessageEntity();
                sincereWords.setAnswerContent(answerText);
                extBean.setSincerewords(sincereWords);
                // The body text is what clients see if they cannot show the sincerewords ext.
                buildAndSendMessage("发送了一条真心话消息，您当前版本暂不支持，请升级最新版本", 7, "", 0l, extBean, true);
                break;
            }
            case 23:
                if(eventData == null){
                    return;
                }
                handleRedPacketMessage(eventData);
                break;

            case 24:
                if (eventData != null) {
                    Object obj = eventData.get("item");
                    if (obj instanceof ChatMessage) {
                        handleSoundTranslateLongClick((ChatMessage) obj);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showMedalAnim(MedalAnimEntity animEntity) {
        if (animEntity != null) {
            // Started from the application context, so Android requires FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
            intent.putExtra("medalAnim", animEntity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        }
    }

    public void sendAnimatedEmoji(String emojiUrl, String emojiId, String emojiMd5) {
        MessageExt messageExt = new MessageExt();
        // image_type 2 on a commType 7 message is what onChatEvent type 1 opens in the expression
        // preview.
        messageExt.setImage_type(2);
        messageExt.setWebp_name(getResources().getString(R.string.common_expression_name));
        messageExt.setWebp(emojiUrl);
        messageExt.setImage_url(emojiUrl);
        messageExt.setImage_md5(emojiMd5);
        messageExt.setImage_id(emojiId);
        // The body is the fallback text for clients that cannot render the animated emoji ext.
        buildAndSendMessage("发送了一个[动画表情]，请升级到最新版查看", 7, "", 0l, messageExt, false);
    }

    private boolean isRestrictedRoomType(String roomType) {
        // This is an exact string match, so only "15" and "16" count as restricted.
        return "16".equals(roomType) || "15".equals(roomType);
    }


    /**
     * Does nothing unless both extra and currentMessage are set and extra has position info. A
     * missing user ext is created first. The map url becomes the local file name.
     */
    private void applyPositionInfo(MessageExt extra) {
        if (extra == null || currentMessage == null) {
            return;
        }
        if (extra.getPositionInfo() != null) {
            UserExt ext = currentMessage.getUserExt();
            if (ext == null) {
                ext = new UserExt();
                currentMessage.setUserExt(ext);
            }
            currentMessage.setLocalFileName(extra.getPositionInfo().getMapUrl());
            ext.setPositionInfo(extra.getPositionInfo());
            ext.setType("8");
        }
    }

    @Override
    public void showToast(String json) {
        QuestionMessageEntity entity = new BlogCacheLoader().parseQuestionMessage(json);
        if (entity == null) {
            return;
        }
        // errno 0 sends a sincere-words message whose body is the fallback text for clients that
        // cannot render it. errno 619 opens the low-coin dialog. Any other errno shows the
        // server's content.
        if (entity.getErrno() == 0) {
            MessageExt messageExt = new MessageExt();
            messageExt.setSincerewords(entity);
            buildAndSendMessage("发送了一条真心话消息，您当前版本暂不支持，请升级最新版本", 7, "", 0L, messageExt, true);
        } else if (entity.getErrno() == 619) {
            if (CommonUtils.isFirstChargeEnabled()) {
                Intent dialogIntent = new Intent(ChatRoomChatActivity.this, CommonDialogActivity.class);
                // NEW_TASK is required because the start goes through the application context, not
                // this activity.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(dialogIntent);
            } else {
                Intent dialogIntent = new Intent(ChatRoomChatActivity.this, AlertDialogActivity.class);
                dialogIntent.putExtra("from", "newChat");
                dialogIntent.putExtra("title", "金币余额不足");
                dialogIntent.putExtra("content", "无法发起私密话，请充值金币");
                dialogIntent.putExtra("ok_text", "去充值");
                dialogIntent.putExtra("cancel_text", "取消");
                startActivity(dialogIntent);
            }
        } else {
            ToastUtil.show(entity.getContent());
        }
    }

    /**
     * Despite the name, this downloads the file whose URL is built from the message body. State 11
     * is written to memory and the database before the download starts.
     */
    private void uploadAndSend(ChatMessage newMessage) {
        String userId = newMessage.getBody();
        String filePath = ServerConfig.getFileUrl(userId);
        newMessage.setState(11);
        getMessageDao().updateMessageState(newMessage.getMsgID(), 11);
        AudioDownloadTask audioDownloadTask = new AudioDownloadTask(filePath, new DownloadCallback() {
            @Override
            public void onProgress(int downloadSize) {

            }

            @Override
            public void onFailure(int fileSize) {
                newMessage.setState(4);
                // The message joins the list only after the download ends: on failure with state
                // 4, on success with state 5 and the saved path.
                chatAdapter.getItems().add(newMessage);
                refreshChatList();
                loadMoreOnScroll();
            }

            @Override
            public void onSuccess(String filePath) {
                newMessage.setState(5);
                newMessage.setLocalFileName(filePath);
                chatAdapter.getItems().add(newMessage);
                refreshChatList();
                loadMoreOnScroll();
            }
        }, true);
        // Only voice messages (comm type 2) get an explicit .amr path named by message id; other
        // types use the task's default path.
        if (newMessage.getCommType() == 2) {
            audioDownloadTask.setSavePath(PathConfig.VOICE_DIR + "/" + newMessage.getMsgID() + ".amr");
        }
        audioDownloadTask.start();
    }

    private void appendMessage(ChatMessage newMessage) {
        if (newMessage == null) {
            return;
        }

        // currentMessage is replaced before the room check, so it changes even when the message is
        // then dropped.
        currentMessage = newMessage;
        currentMessage.setRoomID(StringUtil.normalize(roomId));
        handleForwardMessage(newMessage);
        String toUserId = newMessage.getToUserid();
        if (StringUtil.isEmpty(toUserId)) {
            return;
        }

        // Only messages addressed to this room are shown and stored; sendBean.init must be set by
        // now.
        if (sendBean.init.room_id.equals(toUserId)) {
            // Only the extra header is removed, and only while more than one header is attached.
            if (messageListView.getHeaderViewsCount() > 1) {
                messageListView.removeHeaderView(headerView);
            }
            try {
                if (StringUtil.isNotEmpty(currentMessage.getShowName())) {
                    currentMessage.setShowName(newMessage.getShowName().replace("\n", ""));
                }
            } catch (Exception e) {
            }

            chatAdapter.getItems().add(currentMessage);
            refreshChatList();
            chatMessageDao.insertMessage(currentMessage);
        }
    }

    @Override
    public void onKeyboardChange(boolean show, int keyboardHeight) {
        // Keyboard changes are ignored while the gift panel is shown or panelState is 1, so the
        // layout keeps its last height.
        if (GiftPanelHelper.getInstance().isShowing()) {
            return;
        }
        if (panelState == 1) {
            return;
        }
        Logger.debug("ChatRoomChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + show);
        if (keyboardHeight > 0 && StatusBarUtils.isVisible(this)) {
            if (statusBarHeight == 0) {
                statusBarHeight = StatusBarUtils.getHeight(autoHeightLayout);
            }
            // With the status bar visible its height is removed. For example, keyboard 900 and
            // status bar 72 give 828. It is measured once and cached.
            this.keyboardHeight = keyboardHeight - statusBarHeight;
            Logger.debug("ChatRoomChatActivity", "onKeyboardChange 显示");
        } else {
            Logger.debug("ChatRoomChatActivity", "onKeyboardChange 隐藏");
            this.keyboardHeight = keyboardHeight;
        }
        if (show) {
            autoHeightLayout.onKeyboardShow(this.keyboardHeight);
        } else {
            autoHeightLayout.onKeyboardHide(this.keyboardHeight);
        }
    }

    private void showBroadcastBanDialog(final String banUserId, final String nickname) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        // 设置提示框的标题
        dialog.setTitle("温馨提醒");
        // 设置要显示的信息
        if (sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.forbidden_words_tips)) {
            // The server's tip is a template; {nickname} is replaced with the target's name.
            dialog.setMessage(sendBean.init.forbidden_words_tips.replace("{nickname}", nickname));
        } else {
            dialog.setMessage("你将对用户[" + nickname + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");
        }
        dialog.setCancelable(true);
        dialog.setButtonTexts("确认", "取消", null);
        dialog.setDialogCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {

            @Override
            public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs dialog, Object context, Object data) {
                // Only the OK pick bans; cancel or dismiss does nothing.
                if (DialogEnum.DialogPick.ok.equals(result)) {
                    sendRequest(banUserId, "1");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onExpressionSelected(Object object) {
        if (object instanceof String) {
            // A string replaces the whole input text rather than inserting at the cursor.
            inputEditText.setText((String) object);
        } else if (object instanceof ChatGifBean.ChatGifDataBean) {
            if (chatPresenter != null) {
                ChatGifBean.ChatGifDataBean chatGifDataBean = (ChatGifBean.ChatGifDataBean) object;
                // A gif is sent at once; a null name is sent as an empty string.
                chatPresenter.sendGif(StringHelper.nullToEmpty(chatGifDataBean.getName()), chatGifDataBean);
            }
        }
    }

    private void sendGameMessage(ChatMessage chatMessage) {
        if (BlogLoginChecker.isNetworkAvailable()) {
            chatMessage.setState(0);
            if (chatMessage.getCommType() == 7 && chatMessage.getUserExt() != null && chatMessage.getUserExt().getGame() != null) {
                chatMessage.setGameState(0);
                int gameValue = 1;
                if ("1".equals(chatMessage.getUserExt().getGame().getType())) {
                    // Math.random() is in [0, 1), so the cast gives 1 to 6 for type "1" and 1 to 3
                    // for type "2"; any other type keeps 1. The value is rolled here, before
                    // sending.
                    gameValue = (int) (Math.random() * 6 + 1);
                } else if ("2".equals(chatMessage.getUserExt().getGame().getType())) {
                    gameValue = (int) (Math.random() * 3 + 1);
                }
                chatMessage.getUserExt().getGame().setValue(gameValue + "");
            }
            if (chatAdapter != null) {
                refreshChatList();
            }
            saveAndSendMessage(chatMessage, true);
        } else {
            // Offline, the message is neither changed nor sent; only a toast is shown.
            Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    private void fillUserExt(ChatMessage newMessage, boolean isSendGift) {

        // Any exception, such as a missing chat setting bean or send info, is swallowed and leaves
        // the message's existing ext untouched.
        try {
            UserExt ext = null;
            String horLevel = "";
            String charLevel = "";
            // Honor levels are filled only when user_count_invisible is 0; otherwise both stay
            // empty strings.
            if (newMessage.getChatSettingBean().getUser_count_invisible() == 0) {
                UserHonor userHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                if (userHonor != null) {
                    horLevel = StringHelper.nullToEmpty(userHonor.getLevel());
                }
                UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
                if (charmHonor != null) {
                    charLevel = StringHelper.nullToEmpty(charmHonor.getLevel());
                }
            }

            // The ext is rebuilt from the current user's role, avatar and honor levels.
            // Attachments from the old ext are copied onto it below, so anything not copied is
            // dropped.
            JSONObject json = ChatLogReporter.buildUserExt(newMessage.getCommType(), "", sendBean.init.role, "", "",
                    ApplicationBase.getUserInfo().getAvatar(), "", horLevel, charLevel, "", "0", "0", null);
            if (json != null) {
                ext = gson.fromJson(json.toString(), UserExt.class);
                if (newMessage.getUserExt() != null) {
                    if (ext != null) {
                        if (newMessage.getUserExt().getGame() != null) {
                            ext.setGame(newMessage.getUserExt().getGame());
                            ext.top = "2";
                        }
                        if (newMessage.getUserExt().getReply() != null) {
                            if (ext != null) {
                                ext.setReply(newMessage.getUserExt().getReply());
                            }
                        }
                        if (newMessage.getUserExt().getAirDrop() != null) {
                            if (ext != null) {
                                ext.setAirDrop(newMessage.getUserExt().getAirDrop());
                                ext.setType("7");
                                ext.top = "2";
                            }
                        }
                        if (newMessage.getUserExt().getPositionInfo() != null) {
                            if (ext != null) {
                                ext.setPositionInfo(newMessage.getUserExt().getPositionInfo());
                                ext.setType("8");
                                ext.top = "2";
                            }
                        }
                        if (newMessage.getUserExt().getH5Game() != null) {
                            if (ext != null) {
                                ext.setH5Game(newMessage.getUserExt().getH5Game());
                                ext.setType("5");
                                ext.top = "2";
                            }
                        }
                        if (newMessage.getUserExt().getSincerewords() != null) {
                            if (ext != null) {
                                ext.setSincerewords(newMessage.getUserExt().getSincerewords());
                                ext.setType("18");
                                ext.top = "2";
                            }
                        }
                        // The type checks run in a fixed order and each overwrites the type, so a
                        // later one wins: red packet "19" beats sincere words "18", which beats H5
                        // game "5", position "8" and airdrop "7". Reordering them changes the sent
                        // type.
                        if (newMessage.getUserExt().getRedPacket() != null) {
                            if (ext != null) {
                                ext.setRedPacket(newMessage.getUserExt().getRedPacket());
                                ext.setType("19");
                                ext.top = "2";
                            }
                        }
                    }
                }
                if (newMessage.getUserExt() != null) {
                    if (ext == null) {
                        ext = new UserExt();
                    }
                    // Image type 2 also carries md5 and id; type 1 copies only the webp name and
                    // url. Both are flagged as gif and pinned with top "2".
                    if (2 == newMessage.getUserExt().getImage_type()) {
                        ext.setIs_gif("1");
                        ext.setImage_type(newMessage.getUserExt().getImage_type());
                        ext.setWebp_name(newMessage.getUserExt().getWebp_name());
                        ext.setImage_url(newMessage.getUserExt().getImage_url());
                        ext.setImage_md5(newMessage.getUserExt().getImage_md5());
                        ext.setImage_id(newMessage.getUserExt().getImage_id());
                        ext.top = "2";
                    } else if (1 == newMessage.getUserExt().getImage_type()) {
                        ext.setIs_gif("1");
                        ext.setImage_type(newMessage.getUserExt().getImage_type());
                        ext.setWebp_name(newMessage.getUserExt().getWebp_name());
                        ext.setImage_url(newMessage.getUserExt().getImage_url());
                        ext.top = "2";
                    }

                }
                // Gift messages are always pinned with top "2", even without an attachment.
                if (isSendGift) {
                    ext.top = "2";
                }
                newMessage.setUserExt(ext);
            }
        } catch (Exception e) {
        }
    }
    public static final int TYPE_CODE = 14;

    private boolean memberListLoaded = false;

    /**
     * 礼物发送协议
     */
    public class Gift_send_top implements Serializable {

        /**
         * Fields start as empty text, so the getters return empty text rather than null until a
         * setter stores null.
         */
        private String userid = "";
        private String username = "";
        private String nickname = "";
        private String avatar = "";

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Replies are routed by api_type, and each branch reads its payload from the "resultStr"
     * entry.
     */
    @TargetApi(21)
    @Override
    public void onTaskResult(int api_type, Map<String, Object> resultMap) {
        // 1000 carries member lists keyed by the names in the type array.
        if (api_type == 1000) {
            String json = (String) resultMap.get("resultStr");
            if (!StringUtils2.isEmpty(json)) {
                try {
                    BaseEntity baseEntity = gson.fromJson(json, BaseEntity.class);
                    if (baseEntity.errno == 0) {
                        String listJson = gson.toJson(baseEntity.data);
                        JSONObject dataObj = new JSONObject(listJson);
                        String typeJson = gson.toJson(baseEntity.type);
                        ArrayList<ChatRoomMembers.Type> typesList = gson.fromJson(typeJson, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {
                        }.getType());
                        // Groups and count are rebuilt from scratch, so a repeated reply replaces
                        // the earlier groups instead of appending to them.
                        memberCache.memberGroups.clear();
                        onlineCount = 0;
                        // Every entry of the type array gets a group, in the same order, even when
                        // data has no array under its key. Such a group carries only its type.
                        for (int i = 0; i < typesList.size(); i++) {
                            ChatRoomMembers neededObjects = new ChatRoomMembers();
                            ChatRoomMembers.Type type = typesList.get(i);
                            if (dataObj.has(type.key)) {
                                String roomListStr = dataObj.getJSONArray(type.key).toString();
                                ArrayList<ChatRoomMember> datum_list = gson.fromJson(roomListStr, new TypeToken<ArrayList<ChatRoomMember>>() {
                                }.getType());
                                // the "xingguang.level" key contains a dot, so it is copied over by hand
                                JSONArray jsonArrayU = new JSONArray(roomListStr);
                                // Index j lines up in both lists because both were parsed from the
                                // same roomListStr.
                                for (int j = 0; j < datum_list.size(); j++) {
                                    JSONObject jsonObject = (JSONObject) jsonArrayU.get(j);
                                    if (jsonObject.has("xingguang.level")) {
                                        datum_list.get(j).setXingguang_level(jsonObject.getString("xingguang.level"));
                                    }
                                }
                                neededObjects.boyGirl = datum_list;
                                memberCache.cacheMembers(type.key, datum_list);
                                // The count sums every group's size. For example, 3 in one group
                                // and 5 in another gives 8.
                                onlineCount += datum_list.size();
                            }
                            neededObjects.type = type;
                            memberCache.memberGroups.add(neededObjects);

                        }
                        // The group total goes through the cache, and the value it returns is the
                        // count that updateCountText shows.
                        onlineCount = memberCache.flushPendingMembers(onlineCount);
                        updateCountText();
                    }
                } catch (JSONException e) {
                    AppLogs.log("ChatRoomChatActivity", "ChatRoomChatActivityJSONException:" + e.getLocalizedMessage());
                }
            }
            // This is set once the reply is handled, even when the JSON was empty, errno was
            // non-zero or a JSONException was caught. It marks that the reply arrived, not that
            // groups were filled.
            this.memberListLoaded = true;


        } else if (api_type == 1001) {
            // The reply can arrive after the activity started closing, and everything below
            // updates its views.
            if (isFinishing()) {
                return;
            }
            String resultStr = (String) resultMap.get("resultStr");
            SendBean sendBean = new BlogCacheLoader().parseSendBean(resultStr, bottomInputView);
            if (sendBean != null && sendBean.init != null) {
                this.sendBean = sendBean;
                // From here on, roomId is the server's id. Cache keys, signalling and the close
                // event below all use it.
                if (!TextUtils.equals(roomId, sendBean.init.room_id)) {
                    roomId = sendBean.init.room_id;
                    Logger.info("ChatRoomChatActivity", "\u66f4\u65b0roomid:" + roomId);
                }

                // Reset first, so only a "myfamily" reply with is_member "0" sets it. An unknown
                // msgtype leaves roomType as it was.
                isFamilyChat = false;
                switch (sendBean.init.msgtype) {
                    case "chat":
                        this.roomType = 1;
                        // Only the "chat" type hands the room id to AvSignalManager.
                        AvSignalManager.getInstance().setRoomId(roomId);
                        break;
                    case "myfamily":
                        this.roomType = 0;
                        isFamilyChat = "0".equals(sendBean.init.is_member);
                        break;
                    case "myroom":
                        this.roomType = 2;
                        break;
                }
                if (StringUtil.isNotEmpty(sendBean.init.yxr_roomid)) {
                    AvSignalManager.getInstance().setYxrRoomId(sendBean.init.yxr_roomid);
                }

                // The member number is stored only for family rooms where isFamilyChat is false.
                if (roomType == 0 && StringUtil.isNotEmpty(sendBean.member_num) && !isFamilyChat) {
                    RoomMemberStore.memberNum = sendBean.member_num;
                }
                if (ListUtils.isNotEmpty(sendBean.activity_list)) {
                    bannerView.setData(sendBean.activity_list);
                }

                if (sendBean.gift_send_top != null) {
                    setHaoqiAvatar(true, sendBean.gift_send_top.getAvatar());
                } else {
                    setHaoqiAvatar(false, "");
                }


                // Cleared on every init, so a reply without ranklist_conf leaves no tabs.
                tabItems.clear();
                if (ListUtils.isNotEmpty(sendBean.ranklist_conf)) {
                    tabItems.addAll(sendBean.ranklist_conf);
                }

                showIcon = sendBean.init.show_icon;
                glideView.setShowIcon(showIcon);
                chatAdapter.setShowIcon(showIcon);
                refreshMessageList();

                if (sendBean != null && sendBean.init != null) {
                    if (sendBean.init.show_icon != null) {
                        // Show icon and show role are cached per room id, after roomId was
                        // replaced above.
                        CacheSetup.getInstance().put("key_chatroom_showicon_" + StringUtil.nonNull(roomId), new GsonParse().toJson(sendBean.init.show_icon));
                    }

                    if (sendBean.init.show_role != null) {
                        CacheSetup.getInstance().put("key_chatroom_showrole_" + StringUtil.nonNull(roomId), new GsonParse().toJson(sendBean.init.show_role));
                    }
                }
                loadBackgroundImage();


                // The empty branch inverts the test. The user's family is written only when
                // isFamilyChat is false, the room is not chat or hall type, and both family level
                // and name are present.
                if (isFamilyChat || ChatRoomManager.getInstance().isChatOrHallType(roomType) || StringUtils2.isEmpty(sendBean.init.family_level) || StringUtils2.isEmpty(sendBean.init.family_name)) {
                } else {
                    // A FamilyInfo is created first so the three setters below have an object to
                    // write to.
                    if (ApplicationBase.userInfo.getFamily() == null) {
                        ApplicationBase.userInfo.setFamily(new FamilyInfo());
                    }

                    ApplicationBase.userInfo.getFamily().setName(sendBean.init.family_name);
                    ApplicationBase.userInfo.getFamily().setLevel(sendBean.init.family_level);
                    ApplicationBase.userInfo.getFamily().setId(sendBean.init.familyid);
                }
                refreshRoomInfo();
                buildAndSendMessage("", 13, "", 0L, null, false);
                // Rooms with roomType 0 and isFamilyChat false never reach updateRoomFromInit.
                // Type 1 needs the my-room switch, and isFamilyChat rooms need the message list
                // shown.
                if (this.roomType != 0 || this.isFamilyChat) {
                    if (ChatRoomManager.getInstance().isMyRoomSwitchOn() && 1 == this.roomType) {
                        ChatRoomManager.getInstance().updateRoomFromInit(sendBean.init);
                    } else if (ChatRoomManager.getInstance().isMessageListShown() && this.isFamilyChat) {
                        ChatRoomManager.getInstance().updateRoomFromInit(sendBean.init);
                    }
                }
                if (null != chatAdapter && sendBean != null && sendBean.init != null) {
                    chatAdapter.setSendBean(sendBean);
                }
                // The hint follows the top checkbox. A price is shown only when it parses above
                // zero, for example "5". Otherwise the hint is cleared.
                if (cbTop.isChecked()) {
                    if (sendBean != null && sendBean.init != null && !StringUtils2.isEmpty(sendBean.init.topmsg_price) && StringUtils2.parseInt(sendBean.init.topmsg_price) > 0) {
                        inputEditText.setHint("\u7f6e\u9876\u6d88\u606f\uff1a" + sendBean.init.topmsg_price + "\u91d1\u5e01/\u6761");
                    } else {
                        inputEditText.setHint("");
                    }
                } else {
                    if (sendBean != null && sendBean.init != null && !StringUtils2.isEmpty(sendBean.init.ordinary_price) && StringUtils2.parseInt(sendBean.init.ordinary_price) > 0) {
                        inputEditText.setHint("\u6d88\u606f\uff1a" + sendBean.init.ordinary_price + "\u91d1\u5e01/\u6761");
                    } else {
                        inputEditText.setHint("");
                    }
                }
                checkGoldCoinBalance();
                refreshBottomRedPoints();
                refreshAirDropList(sendBean.airdrop_list);
                showJoinTip(isFamilyChat, sendBean.init.family_visitor_notice);
                sendFastMessages();

                // Action 84's reply is handled in the api_type 84 branch. A non-empty announce
                // there overwrites the room_notice set just below, because it arrives later.
                if (isFamilyChat && sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.familyid)) {
                    new RoomActionTask(this, 84, false).executeTask(
                            new String[]{sendBean.init.familyid}
                    );
                }
                if (sendBean.init != null && StringUtil.isNotEmpty(sendBean.room_notice)) {
                    announcement = sendBean.room_notice;
                }
            } else {
                // On failure, missing JSON or a missing errno returns silently, and errno 0 does
                // nothing. 114 and 110 show a dialog. Any other errno closes the activity and
                // toasts "content" when present.
                try {
                    JSONObject jsonObj = OperateJson.ReadJsonString(resultStr,false);
                    if (jsonObj == null || !jsonObj.has("errno")) {
                        return;
                    }
                    int errno = jsonObj.getInt("errno");
                    if (errno == 0) {
                        return;
                    }
                    if (errno == 114) {
                        showDialogButton(jsonObj,false);

                    } else if (errno==110){
                        showDialogButton(jsonObj,true);
                    }else {
                        if (errno == 108) {
                            // The switch is turned off, saved for the current user and broadcast
                            // before the activity finishes.
                            ApplicationBase.getAfterBean().setMyroom_switch("0");
                            String afterBeanJson = new GsonParse().toJson(ApplicationBase.getAfterBean());
                            if (StringUtil.isNotEmpty(afterBeanJson)) {
                                AccostGiftCache.forUser(UserManager.getInstance().getUserId()).save(afterBeanJson);
                            }
                            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.MY_ROOM_SWITCH_CHANGED));
                        } else if (errno == 109) {
                            String currentRoomId = ChatRoomManager.getInstance().getCurrentRoomIdEncoded();
                            // The event fires only when the current room id matches this
                            // activity's roomId.
                            if (StringUtil.isNotEmpty(currentRoomId) && currentRoomId.equals(roomId)) {
                                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0088", roomId));
                            }
                        }
                        finish();
                        if (jsonObj.has("content")) {
                            String msg = jsonObj.getString("content");
                            ToastUtils.show(msg);
                        }
                    }
                } catch (JSONException e) {

                }
            }
        } else if (api_type == 2000) {
            String resultStr = (String) resultMap.get("resultStr");
            parseMessageList(gson, resultStr);
            // Cleared once the page is parsed.
            dataLoaded = false;
            // The list is revealed 400 ms later, and only if it is hidden. Posting through the
            // view runs the change on the UI thread.
            if (messageListView.getVisibility() != View.VISIBLE) {
                messageListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setVisibility(View.VISIBLE);
                    }
                }, 400L);
            }
        } else if (api_type == 81 || api_type == 83 || api_type == 9) {
            String json = (String) resultMap.get("resultStr");
            if (StringUtils2.isNotEmpty(json)) {
                json = BlogCacheLoader.parseContent(json);
                if (StringUtils2.isNotEmpty(json)) {
                    ToastUtil.show(json);
                }
            }
        } else if (api_type == 82) {
            String json = (String) resultMap.get("resultStr");
            if (StringUtils2.isNotEmpty(json)) {
                JSONObject jsonObject = OperateJson.ReadJsonString(json,false);
                if (jsonObject != null && jsonObject.has("errno") && jsonObject.optInt("errno") == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null && data.has("status")) {
                        String status = data.optString("status");
                        if (StringUtils2.isNotEmpty(status)) {
                            // Status "1" swaps the menu entry. Type 2 rooms edit listDialog
                            // directly, and only if it exists. Other types go through
                            // updateUnbanMenuItem(3, 5).
                            if ("1".equals(status)) {
                                if (roomType == 2) {
                                    if (null != listDialog) {
                                        listDialog.replaceItem("\u7981\u8a00", new ListDialogBinder.ListDialogBean(5, "\u89e3\u7981"));
                                    }
                                } else {
                                    updateUnbanMenuItem(3, 5);
                                }
                            }
                        }
                    }
                    // Role entries change only in type 2 rooms where the own role is "15". Target
                    // role "10" gets item 8. Any role other than "10" or "15" gets item 9.
                    if (data != null && data.has("role") && this.roomType == 2) {
                        String role = data.optString("role");
                        if (StringUtil.isNotEmpty(role) && "15".equals(sendBean.init.role)) {
                            if ("10".equals(role)) {
                                listDialog.replaceItem("\u8bbe\u4e3a\u7ba1\u7406", new ListDialogBinder.ListDialogBean(8, "\u64a4\u9500\u7ba1\u7406"));
                            } else if (!"15".equals(role)) {
                                listDialog.replaceItem("\u64a4\u9500\u7ba1\u7406", new ListDialogBinder.ListDialogBean(9, "\u8bbe\u4e3a\u7ba1\u7406"));
                            }
                        }
                    }
                }
            }
        } else if (api_type == 84) {
            String json = (String) resultMap.get("resultStr");
            if (StringUtils2.isNotEmpty(json)) {
                JSONObject jsonObject = OperateJson.ReadJsonString(json,false);
                if (jsonObject != null && jsonObject.has("errno") && jsonObject.optInt("errno") == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null && data.has("announce")) {
                        String announce = data.optString("announce");
                        if (StringUtils2.isNotEmpty(announce)) {
                            announcement = announce;
                        }
                    }
                }
            }
        } else if (api_type == 2) {
            String json = (String) resultMap.get("resultStr");
            JSONObject jsonObj = OperateJson.ReadJsonString(json,false);
            if (jsonObj == null) {
                return;
            } else {
                // popo_info shows the recommend dialog instead of the content toast and tag
                // handling.
                if (jsonObj.has("popo_info")) {
                    String _popo_info = jsonObj.optString("popo_info");
                    GsonParse gsonParse = new GsonParse();
                    CommonFamilyRecommendBean familyRecommendBean = gsonParse.fromJson(_popo_info, CommonFamilyRecommendBean.class);
                    if (familyRecommendBean != null) {
                        CustomFamilyRecommendDialog familyRecommendDialog = new CustomFamilyRecommendDialog(this);
                        familyRecommendDialog.bindData(familyRecommendBean);
                        familyRecommendDialog.show();
                    }
                } else {
                    if (jsonObj.has("content")) {
                        String msg = jsonObj.optString("content");
                        if (StringUtil.isNotEmpty(msg))
                            ToastUtil.show(msg);
                    }
                    // A tag is passed to CommonUtils.handleTag even when no content was shown.
                    if (jsonObj.has("tag")) {
                        String tag = jsonObj.optString("tag");
                        CommonUtils.handleTag((Context) this, tag);
                    }
                }
            }
        }
    }

    private void setAvatarImage(ImageView imageview, String url) {
        if (StringUtils2.isEmpty(url)) {
            imageview.setImageResource(R.drawable.ms_common_def_header_square);
        } else {
            ImageLoader.getInstance().displayImage(url, imageview, imageOptions);
        }
    }

    /**
     * Picks up to three entries at random, without repeats, from a copy so the caller's list is
     * left unchanged. For example, 5 messages give 3 picks and 2 messages give both. An empty list
     * returns early and keeps the shown picks.
     */
    private void pickRandomQuickMessages(List<MatchQuickMessageBean> quickMessages) {
        if (CollectionUtils.isEmpty(quickMessages)) {
            return;
        }
        List<MatchQuickMessageBean> tempList = new ArrayList<>();
        tempList.addAll(quickMessages);

        List<MatchQuickMessageBean> dataList = new ArrayList<>();
        Random random = new Random();

        // pick up to three messages at random, without repeats
        if (tempList.size() > 0) {
            int i = random.nextInt(tempList.size());
            if (tempList.size() > i) {
                dataList.add(tempList.get(i));
                tempList.remove(i);
            }
        }
        if (tempList.size() > 0) {
            int i = random.nextInt(tempList.size());
            if (tempList.size() > i) {
                dataList.add(tempList.get(i));
                tempList.remove(i);
            }
        }
        if (tempList.size() > 0) {
            int i = random.nextInt(tempList.size());
            if (tempList.size() > i) {
                dataList.add(tempList.get(i));
                tempList.remove(i);
            }
        }

        // The field is replaced in place because the local list shadows it, and the adapter then
        // redraws.
        this.dataList.clear();
        this.dataList.addAll(dataList);

        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmojiSelected(boolean isDeleteBtn, RensaVioEmojiData emojiData) {
        if (isDeleteBtn) {
            if (inputEditText != null && inputEditText.getText() != null && inputEditText.getText().length() > 0) {
                // The cursor is moved to the end first, so the delete key removes the last
                // character wherever the cursor was. Empty text is left as it is.
                inputEditText.setSelection(inputEditText.getText().length());
                KeyboardUtils.sendDeleteKey(inputEditText);
            }
        } else {
            // The emoji is inserted at the selection start, not appended.
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils2.formatEmoji(emojiData.getFormatContent()));
        }
    }

    /**
     * This needs sendBean and its init already loaded. The last constructor flag is true only for
     * type 2 rooms.
     */
    private void requestRoomTag(String bigCode, String format) {
        new TagTask(this, 81, roomType == 2).executeTask(new String[]{sendBean.init.room_id, bigCode, format});
    }


    /**
     * Seconds until the airdrop opens, with timeDifference added to the device clock in seconds.
     * For example, open_time 1000, device time 990 and timeDifference 5 leave 5 seconds, which
     * falls in the short-countdown branch below.
     */
    private void onAirDropClicked(AirDropEntity entity) {
        // seconds left until the airdrop opens, using the server time offset
        long timeLeft = StringUtils2.parseLong(entity.getOpen_time()) - (timeDifference + System.currentTimeMillis() / 1000L);
        if (timeLeft > 0) {
            // The gender limit is checked only while the countdown runs. Once timeLeft reaches
            // zero or less, the request goes out without this check.
            if ("1".equals(entity.getGender_limit()) && "2".equals(ApplicationBase.getUserInfo().getGender())) {
                ToastUtil.show("\u4ec5\u9650\u7537\u58eb\u53ef\u9886\u54e6");
                return;
            } else if ("2".equals(entity.getGender_limit()) && "1".equals(ApplicationBase.getUserInfo().getGender())) {
                ToastUtil.show("\u4ec5\u9650\u5973\u58eb\u53ef\u9886\u54e6");
                return;
            }
            // More than 5 seconds left shows the name-based toast. 1 to 5 seconds shows the other
            // toast.
            if (timeLeft > 5) {
                if (StringUtil.isEmpty(entity.getCall_nickname())) {
                    ToastUtil.show(entity.getName() + "\u6b63\u5728\u964d\u843d\u54e6~");
                } else {
                    ToastUtil.show(entity.getCall_nickname() + "\u7684" + entity.getName() + "\u6b63\u5728\u964d\u843d");
                }
            } else {
                ToastUtil.show("\u7a7a\u6295\u5373\u5c06\u5f00\u62a2\uff01");
            }
        } else {
            // A non-positive timeLeft means the airdrop is open, so the request is sent with the
            // airdrop id.
            presenter.requestOpenAirDrop(entity.getAirdrop_id());
        }
    }

    /**
     * An empty list is ignored, so the earlier messages and picks stay in place.
     */
    @Override
    public void showQuickMessages(List<MatchQuickMessageBean> quickMessages) {
        if (CollectionUtils.isEmpty(quickMessages)) {
            return;
        }
        this.quickMessages = quickMessages;
        pickRandomQuickMessages(quickMessages);
    }

    private List<ChatRoomMember> memberList = new ArrayList<>();
    @Override
    public void onFunctionSelected(int position, FunctionEntity functionEntity) {
        onFunctionClicked(position, functionEntity);
        UmengTracker.onEvent(UmengTracker.FUNCTION_CLICK_EVENT + functionEntity.key);
        switch (functionEntity.key) {
            case "notice": // 公告
                // Only roomType 1 shows the dialog with a title. The other branches show it
                // untitled and use a different empty-state toast.
                if (1 == roomType) {
                    if(StringUtils2.isNotEmpty(announcement)){
                        FamilyAnnounceDialog familyAnnounceDialog=new FamilyAnnounceDialog(ChatRoomChatActivity.this);
                        familyAnnounceDialog.setDialogTitle("聊天室公告");
                        familyAnnounceDialog.setContent(announcement);
                        familyAnnounceDialog.show();
                    }else{
                        ToastUtil.show("暂无公告");
                    }
                } else {
                    if(isFamilyChat){
                        if(!StringUtils2.isEmpty(announcement)){
                            FamilyAnnounceDialog familyAnnounceDialog=new FamilyAnnounceDialog(ChatRoomChatActivity.this);
                            familyAnnounceDialog.setContent(announcement);
                            familyAnnounceDialog.show();
                        }else {
                            ToastUtil.show("家族公告未设置");
                        }
                    }else {
                        // With no family, or a role other than "10" or "15", the user only sees
                        // the announcement. Those two roles open the editor instead.
                        if(ApplicationBase.getUserInfo().getFamily()==null||(!"10".equals(ApplicationBase.getUserInfo().getFamily().getRole())&&!"15".equals(ApplicationBase.getUserInfo().getFamily().getRole()))){
                            if(!StringUtils2.isEmpty(announcement)){
                                FamilyAnnounceDialog familyAnnounceDialog=new FamilyAnnounceDialog(ChatRoomChatActivity.this);
                                familyAnnounceDialog.setContent(announcement);
                                familyAnnounceDialog.show();
                            }else {
                                ToastUtil.show("家族公告未设置");
                            }
                        }else {
                            Intent intent = new Intent(ChatRoomChatActivity.this, SetFamilyInfoActivity.class);
                            // sendBean and its init are read without a null check here, unlike the
                            // at_msg branch.
                            intent.putExtra("familyId", sendBean.init.familyid);
                            intent.putExtra("str_input", announcement);
                            intent.putExtra("role", sendBean.init.role);
                            intent.putExtra("index", 3);
                            launchActivity(intent);
                        }
                    }
                }
                break;
            case "guessing": // 划拳
                // Every send-type action checks the network first and returns without sending when
                // it is down. notice, game and at_msg have no such check.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                MessageExt messageExt = new MessageExt();
                messageExt.setType(2);
                // Dice and guessing both send type 7 with the same fallback text. Only
                // MessageExt.type (1 = dice, 2 = guessing) tells them apart.
                buildAndSendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, messageExt, false);
                break;
            case "dice": // 骰子
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                MessageExt messageExt2 = new MessageExt();
                messageExt2.setType(1);
                buildAndSendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, messageExt2, false);
                break;
            case "position": // 位置
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                checkLocationPermissionAndSelect();
                break;
            case "true_words": // 真心话
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                presenter.requestRoomSearch("free", roomId, "");
                break;
            case "game": // 游戏
                openGameList();
                break;
            case "at_msg": // @我的消息
                // The @-me list needs the room's send bean and the member map. Otherwise the tap
                // does nothing and the @ marker is kept.
                if(sendBean!=null&&sendBean.init!=null&&memberCache.membersById!=null){
                    Intent intent = new Intent(ChatRoomChatActivity.this, FamilyAtMeActivity.class);
                    intent.putExtra("family_at_me_sendbean_key",sendBean);
                    startActivityForResult(intent, 8);
                    // The @ marker is removed as soon as the list opens, not when the result comes
                    // back on request code 8.
                    removeAtMeMessage();
                }
                break;
            case "giving_goods":
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                DeepLinkHandler.handleUrl(functionEntity.tag, this);
                break;
            default:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                DeepLinkHandler.handleUrl(functionEntity.tag, this);
                break;
        }
    }


    private void finishPendingMessage(boolean success) {
        if (atMeMessage == null) {
            return;
        }
        // atMeMessage is cleared even when no H5 game is running, so it is never reported later.
        if (isH5GameRunning()) {
            sendGameAction(atMeMessage,"3",success);
        }
        atMeMessage = null;
    }

    /**
     * A null id is compared as an empty string. Only the first matching message is updated, and
     * the list is refreshed only when a match is found.
     */
    private void updateAirDropStatus(String id,String status){
        List<ChatMessage> listData = chatAdapter.getMessages();
        for (int i = 0; i < listData.size(); i++) {
            ChatMessage msg = listData.get(i);
            if (msg.getUserExt()!=null&&msg.getUserExt().getAirDrop()!=null
                    &&StringUtils2.nullToEmpty(id).equals(msg.getUserExt().getAirDrop().getAirdrop_id())) {
                msg.getUserExt().getAirDrop().setStatus(status);
                refreshChatList();
                break;
            }
        }
    }

    private void fillUserExtFromMessage(MessageExt messageExt) {
        // Without a current message there is nothing to attach to, so the ext is dropped.
        if (messageExt == null || currentMessage == null) {
            return;
        }

        UserExt userExt = new UserExt();

        // The game type is checked before image_type, so a game ext never carries image fields.
        // Any other ext still replaces currentMessage's UserExt with an empty one.
        if (2 == messageExt.getType()) { // 划拳
            // Math.random() is in [0, 1), so *3+1 truncates to 1..3. The dice branch below uses
            // *6+1 for 1..6.
            int mine = (int) (Math.random() * 3 + 1);
            userExt.setGame(new UserExt.Game(messageExt.getType() + "", mine + ""));
        } else if (1 == messageExt.getType()) { // 骰子
            int mine = (int) (Math.random() * 6 + 1);
            userExt.setGame(new UserExt.Game(messageExt.getType() + "", mine+ ""));
        } else if (messageExt.getImage_type() == 2) {
            userExt.setWebp_name(getResources().getString(R.string.common_expression_name));
            userExt.setIs_gif("1");
            userExt.setImage_type(2);
            userExt.setImage_url(messageExt.getImage_url());
            userExt.setImage_md5(messageExt.getImage_md5());
            userExt.setImage_id(messageExt.getImage_id());
        } else if (messageExt.getImage_type() == 1) {
            userExt.setWebp_name(StringUtils2.toSafeString(messageExt.getWebp_name()));
            userExt.setIs_gif("1");
            userExt.setImage_type(1);
            userExt.setImage_url(messageExt.getImage_url());
        }
        currentMessage.setUserExt(userExt);
    }

    /**
     * 发送消息
     */
    private void sendTextMessage(String message, String tag, String gameFlag) {
        updateGameStatus(message, tag, null,gameFlag);
    }

    /**
     * 格式化相应的时间格式
     *
     * @param length
     * @return
     */
    public String formatDuration(long length) {
        String duration = "";
        // A single-digit second count gets a leading zero, for example 5 gives "0:05" and 42 gives
        // "0:42". Anything of 60 or more is shown as "1:00".
        if (length < 10) {
            duration = "0:0" + length;
        } else if (length < 60) {
            duration = "0:" + length;
        } else {
            duration = "1:00";
        }
        return duration;
    }

    @Override
    public void onBigExpressClick(ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        String faceString = FaceUtil.getFaceString(expressionImageInfo.faceId);
        // Big expressions go out as a type 0 face string, and the popup is closed only after
        // sending.
        buildAndSendMessage(faceString, 0, "", 0, null, false);
        if (bigExpressPopWindow != null) {
            bigExpressPopWindow.dismissPopup();
        }
    }


    /**
     * 显示红包内容的fragment片段
     */
    private void showRedPacketShowFragment(LiveRedPacket redPacket) {
        // panelState is set before the transaction here, while the detail fragment below sets it
        // afterwards.
        panelState = 2;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        LiveRedPacketShowFragment fragment = new LiveRedPacketShowFragment();
        // roomType 0 is sent as "family" and every other value as "room".
        fragment.setRoomType(roomType == 0 ? "family" : "room");
        Bundle args = new Bundle();
        args.putSerializable("redPacket", redPacket);
        args.putSerializable("roomid", roomId);
        fragment.setArguments(args);
        currentFragmentTag = "LiveShowRedPacketFragment";
        isFragmentShowing = true;
        // Added to the back stack under the same tag, so Back pops this fragment before leaving
        // the activity.
        transaction.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // fragment can be lost on restore.
        transaction.commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 发送空投消息
     * @param airDropEntity
     */
    private void sendAirDropInvite(AirDropEntity airDropEntity) {
        // The airdrop travels in the MessageExt; the text is only the plain-text body.
        MessageExt me = new MessageExt();
        me.setAirDrop(airDropEntity);
        String message = "我召唤了" + airDropEntity.getName() + "，升级版本可参与抢空投礼物哦~";
        buildAndSendMessage(message, 7, "", 0, me, false);
    }

    /**
     * 显示红包详情的fragment片段
     */
    private void showRedPacketDetailFragment(LiveRedPacket redPacket) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiveRedPacketDetail();
        Bundle args = new Bundle();
        args.putSerializable("redPacket", redPacket);
        fragment.setArguments(args);
        currentFragmentTag = "LiveRedPacketDetail";
        isFragmentShowing = true;
        transaction.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        transaction.commitAllowingStateLoss();
        fragmentContainer.setVisibility(View.VISIBLE);
        panelState = 3;
    }
    
    private void queueLiveGift(LiveGift liveGift) {
        if (liveGift == null) {
            return;
        }
        if(giftAnimView != null) {
            // Same gift as the one on screen with a count not above it is bumped to one past the
            // current count, so the combo keeps rising. For example, if 3 is showing and 1
            // arrives, it is queued as 4. This only happens while a gift is animating or the new
            // count is above 1.
            int toCount = StringUtils2.parseInt(liveGift.getGiftCount());

            LiveGift curGift = giftAnimView.getCurLiveGift();
            if (curGift != null && (giftAnimView.isAnimating() || toCount > 1)) {
                int fromCount = StringUtils2.parseInt(curGift.getGiftCount());
                if(StringUtils2.nullToEmpty(curGift.getId()).equals(liveGift.getId())
                        && toCount <= fromCount) {
                    toCount = fromCount + 1;
                    liveGift.setGiftCount(String.valueOf(toCount));
                }
            }
            giftAnimView.giftQueue.add(liveGift);
            giftAnimView.playNextGift();
        }
    }

    /**
     * 判断进入家族,是否达到限制
     * 加入家族次数+退出家族次数>0时，不能加入家族
     * true:没达到限制
     * false:达到限制
     * @return
     */
    private boolean checkFamilyJoinLimit(long addCount) {
        // Chat rooms and family chats always pass. Otherwise any recorded join or quit for this
        // user id, read from the per-user counters, blocks joining.
        if(ChatRoomManager.getInstance().isChatRoom(roomType)||isFamilyChat){
            return true;
        }else {
            int joinFamilyNum=AppConfig.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_joinFamilyNum", 0);
            int quitFamilyNum=AppConfig.getInt(ApplicationBase.getUserLoginInfo().getUserid() + "_quitFamilyNum", 0);
            if(joinFamilyNum+quitFamilyNum>0){
                return false;
            }else {
                return true;
            }
        }
    }

    @Override
    public void onSmallGameSelected(int position, SmallGameInfo smallGameInfo) {

        // Only position 2 is handled. Type "1" and "2" map to the same ext types as the dice and
        // guessing function buttons, and other types are ignored.
        if (2 == position) {
            if (null != smallGameInfo) {
                switch (smallGameInfo.getType()) {
                    case "1": // 骰子
                        MessageExt messageExt2 = new MessageExt();
                        messageExt2.setType(1);
                        buildAndSendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, messageExt2, false);
                        break;
                    case "2": // 猜拳
                        MessageExt messageExt = new MessageExt();
                        messageExt.setType(2);
                        buildAndSendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0, messageExt, false);
                        break;
                }
            }
        }
    }

    /**
     * This builds the per-member action menu. The entries depend on roomType, the current user's
     * role in sendBean.init, and whether the target is the current user.
     */
    public void showMemberMenu(final String userid, final String nickName, final String avatar) {

        // A null or empty userid shows no menu at all.
        if (TextUtils.isEmpty(userid)) return;

        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(4);

        if (roomType == 2) {
            //我的聊天室

            if (sendBean != null && sendBean.init != null && StringUtils2.isNotEmpty(sendBean.init.role)) {
                boolean hasItem = false;
                if ("15".equals(sendBean.init.role)) {
                    hasItem = true;
                    boolean isKeeper = false;
                    if (memberCache != null && memberCache.membersById != null) {
                        // This keeps the text after the last underscore, so "roomchat_88_42" gives
                        // "42". An id with no underscore has lastIndexOf of -1 and is kept whole.
                        // The result must match the keys of membersById.
                        String userId = userid.substring(userid.lastIndexOf("_") + 1);
                        ChatRoomMember member = memberCache.membersById.get(userId);
                        // Revoke is offered only when the cached member's role is "10". When the
                        // cache or the member is missing, set is offered instead, so exactly one
                        // of the two entries appears.
                        if (member != null && "10".equals(member.role)) {
                            //管理
                            list.add(new ListDialogBinder.ListDialogBean(8, "撤销管理"));
                            isKeeper = true;
                        }
                    }
                    if (!isKeeper) {
                        list.add(new ListDialogBinder.ListDialogBean(9, "设为管理"));
                    }
                }
                // For roles "1" and "25" the ban entry is always added. For other roles it is
                // added only when isUserRestricted returns true for the target.
                if ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role)) {
                    hasItem = true;
                    list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                } else if (isUserRestricted(userid)) {
                    hasItem = true;
                    list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                }
                if (isUserRestricted(userid)) {
                    list.add(new ListDialogBinder.ListDialogBean(10, "踢出聊天室"));
                }
                // The status request is only sent when a ban or manager entry was added. The kick
                // entry added just above does not set hasItem, so a kick-only menu sends no
                // request.
                if (hasItem) {
                    requestRoomStatus(extractRoomPart(userid, 2));
                }
            }
            list.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
            list.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));
            list.add(new ListDialogBinder.ListDialogBean(1, "查看资料"));
            if (sendBean != null && sendBean.init != null && StringUtil.isNotEmpty(sendBean.init.role)) {
                if ("1".equals(sendBean.init.role)) {
                    list.add(new ListDialogBinder.ListDialogBean(6, "封号"));
                }
            }
            // The private-message entry is hidden when the target is the current user.
            if (!StringUtil.nullToEmpty(userid).equals(UserManager.getInstance().getUserId())) {
                list.add(new ListDialogBinder.ListDialogBean(7, "私信"));
            }
        } else {

            list.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
            list.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));
            list.add(new ListDialogBinder.ListDialogBean(1, "查看资料"));

            if (!StringUtil.nullToEmpty(userid).equals(UserManager.getInstance().getUserId())) {
                // Ban entries are only built for targets other than the current user. In the
                // user's own room they depend on isUserRestricted; elsewhere they depend on the
                // role being "1" or "25".
                if (isCurrentUserRoom()) {
                    if (isUserRestricted(userid)) {
                        list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                        requestRoomStatus(extractRoomPart(userid, 2));
                    }
                } else if (sendBean != null && sendBean.init != null && StringUtil.isNotEmpty(sendBean.init.role)) {
                    if ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role)) {
                        list.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                        requestRoomStatus(extractRoomPart(userid, 2));
                    }
                }
            }
            if (isUserRestricted(userid)) {
                list.add(new ListDialogBinder.ListDialogBean(11, "踢人"));
            }
            if (sendBean != null && sendBean.init != null && StringUtil.isNotEmpty(sendBean.init.role)) {
                if ("1".equals(sendBean.init.role)) {
                    list.add(new ListDialogBinder.ListDialogBean(6, "封号"));
                }
            }
            if (!StringUtil.nullToEmpty(userid).equals(UserManager.getInstance().getUserId())) {
                list.add(new ListDialogBinder.ListDialogBean(7, "私信"));
            }
        }

        // A new dialog is created on every call and replaces the previous reference.
        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setItems(list);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                // Each case id must match an id given to ListDialogBean above, or the tapped entry
                // does nothing.
                switch (item.getMenuId()) {
                    case 0://@他
                        showInputPanel(false);
                        String text = inputEditText.getText().toString();
                        String at = "@" + StringUtil.nullToEmpty(nickName);
                        // The @ entry is keyed by the same extracted id the other actions use, and
                        // the map keeps insertion order. The trailing space added below separates
                        // the mention from following text.
                        atUserMap.put(extractRoomPart(userid, 2), at);
                        text = text + at + " ";
                        inputEditText.setText(text);
                        // This moves the caret to the end so typing continues after the inserted
                        // mention.
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                        break;
                    case 1://查看资料
                        Intent intentS = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                        intentS.putExtra("comefrom", "room");
                        intentS.putExtra("userid", extractRoomPart(userid, 2));
                        intentS.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtil.nullToEmpty(StringUtil.nullToEmpty(avatar)));
                        startActivity(intentS);
                        break;
                    case 2://送礼物
                        Intent intent = new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);
                        String rUserId = userid;
                        rUserId = rUserId.substring(rUserId.lastIndexOf("_") + 1);
                        GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
                        params.setUserid(rUserId);
                        params.setNickanme(StringUtil.nullToEmpty(nickName));
                        params.setAvatar(StringUtil.nullToEmpty(avatar));
                        showGiftPanel(params);
                        break;
                    case 3:
                        buildAndSendMessage(extractRoomPart(userid, 2), 15, "", 0L, null, false);
                        break;
                    case 4://禁言
                        showBroadcastBanDialog(extractRoomPart(userid, 2),StringUtil.nullToEmpty( nickName));
                        break;
                    case 5:
                        sendRequest(extractRoomPart(userid, 2), "2");
                        break;
                    case 6://封号
                        showBlockConfirm(extractRoomPart(userid, 2), StringUtil.nullToEmpty(nickName));
                        break;
                    case 7://私信
                        Intent i = new Intent(ChatRoomChatActivity.this, NewChatActivity.class);
                        i.putExtra("userid", extractRoomPart(userid, 2));
                        i.putExtra("KEY_USERINFO_BASE", 1);
                        startActivity(i);
                        break;
                    case 8:// 撤销管理员
                        if(sendBean != null && sendBean.init != null){
                            // The argument order is family id, action, target id, then a role
                            // value that only "set" fills. Cases 8 to 10 pass true as the third
                            // constructor argument, while case 11 passes false.
                            AsyncTask<String, Integer, String> task = new RoomActionTask(ChatRoomChatActivity.this, 9, true);
                            task.executeTask(new String[]{sendBean.init.familyid,"revoked",extractRoomPart(userid,2),""});
                        }
                        break;
                    case 9://设为管理员
                        if(sendBean != null && sendBean.init != null){
                            AsyncTask<String, Integer, String> task = new RoomActionTask(ChatRoomChatActivity.this, 9, true);
                            task.executeTask(new String[]{sendBean.init.familyid,"set",extractRoomPart(userid,2),"10"});
                        }
                        break;
                    case 10://踢出聊天室
                        if(sendBean != null && sendBean.init != null){
                            AsyncTask<String, Integer, String> task = new RoomActionTask(ChatRoomChatActivity.this, 9, true);
                            task.executeTask(new String[]{sendBean.init.familyid,"tick",extractRoomPart(userid,2),""});
                        }
                        break;
                    case 11://踢人
                        if(sendBean != null && sendBean.init != null){
                            AsyncTask<String, Integer, String> task = new RoomActionTask(ChatRoomChatActivity.this, 9, false);
                            task.executeTask(new String[]{sendBean.init.familyid,"tick",extractRoomPart(userid,2),""});
                        }
                        break;
                }
            }
        });
        listDialog.show();
    }

    /**
     *显示或隐藏申请加入的提示
     * @param show
     * @param dest_room_id
     */
    private void showJoinTip(boolean show, String dest_room_id){

        // This does nothing until the bottom layout has been bound.
        if (bottomLayout == null)return;

        // The bar is hidden when there is no destination room id, when show is false, or when a
        // family message room id is already set.
        if(StringUtils2.isEmpty(dest_room_id) || !show || StringUtils2.isNotEmpty(ApplicationBase.getFamilyMessageRoomId())){
            bottomLayout.setVisibility(View.GONE);
        }else {
            bottomLayout.setVisibility(View.VISIBLE);
            joinDescView.setText(dest_room_id);
            joinButton.setText("申请加入");
            // The click listener is set again on every show and replaces the previous one.
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showApplyReasonDialog();
                }
            });
        }

    }

    /**
     * 给ImageView设置头像
     * 1.URL为空，显示默认头像
     * 2.URL不为空，显示URL头像
     *
     * @param iv_avatar 设置头像的ImageView
     * @param url       头像URL
     */
    private void loadAvatar(ImageView iv_avatar, String url) {
        // An empty or null url shows the bundled default header and skips the image loader.
        if (StringUtil.isEmpty(url)) {
            iv_avatar.setImageResource(R.drawable.ms_common_def_header_square);
        } else {
            ImageLoader.getInstance().displayImage(url, iv_avatar, avatarOptions);
        }
    }

    /**
     * 获取对应顶部的item的top
     *
     * @param position       为0时取第二个子视图，否则取第一个
     * @param visibleSubItem 可见的视图
     */
    private int getItemTop(int position, int visibleSubItem) {
        View cellView = null;
        if (null != messageListView) {
            if (position == 0) {
                cellView = messageListView.getChildAt(1);
            } else {
                cellView = messageListView.getChildAt(0);
            }
        }
        // This returns 0 when the list or the wanted child is absent, for example when fewer than
        // two rows are laid out.
        return cellView == null ? 0 : cellView.getTop();
    }

    /**
     * 获取EditText的光标位置
     */
    private int getCursorPosition(EditText editText) {
        // The value is -1 when the field has no cursor or selection.
        return editText.getSelectionStart();
    }

    /**
     * 发送文本消息
     */
    public void sendTextMessage(CharSequence key, boolean hasAt) {
        String text = key.toString();
        // Emoji are converted first, then the span is reduced to plain text, so only text is sent.
        buildAndSendMessage(SpannableUtils.toPlainText((CharSequence)EmojiManager.getInstance().convertEmoji(text)), 7, "", 0L, null, hasAt);
    }

    /**
     * 发送回复消息
     */
    private void sendReplyMessage(CharSequence spanString, int messageType, String replyName, String replyContent) {
        MessageExt messageExt = new MessageExt();
        // The reply data travels in MessageExt; the body is built the same way as a plain text
        // message, and the list is reloaded afterwards.
        messageExt.setReply(true);
        messageExt.setReplyType(messageType);
        messageExt.setReplyName(replyName);
        messageExt.setReplyContent(replyContent);
        buildAndSendMessage(SpannableUtils.toPlainText((CharSequence)EmojiManager.getInstance().convertEmoji(spanString.toString())), 7, "", 0L, messageExt, false);
        resetAndReload();
    }

    /**
     * 发送语音消息
     */
    private void sendVoiceMessage(String filePath, long duration) {
        // A voice message has an empty body; only the recorded file's path and its length are carried.
        buildAndSendMessage("", 2, filePath, duration, null, false);
    }

    /**
     * 保存消息到最近消息表
     *  @param msg     消息
     */
    private RecentMessage saveToRecent(ChatMessage msg, boolean isSend) {
        // A null message saves nothing and returns null.
        if (null != msg) {
            RecentMessage recentMessage = new RecentMessage();
            recentMessage.setMsgID(msg.getMsgID());
            recentMessage.setRoomID(msg.getRoomID());
            // This maps roomType as in the field comment: 2 is "myroom", 1 is "chat", and 0
            // depends on isFamilyChat. Any other value leaves the type unset.
            if (roomType == 2) {
                recentMessage.setChatRoomType("myroom");
            }else if (roomType == 1) {
                recentMessage.setChatRoomType("chat");
            }else if (roomType == 0) {
                recentMessage.setChatRoomType(isFamilyChat ? "visitfamily" : "myfamily");
            }
            recentMessage.setIsatme(msg.getIsatme());
            recentMessage.setMessage(msg.getBody());
            // The userid is stored with a leading "-" in front of the sender id.
            recentMessage.setUserid("-" + msg.getFromUserid());
            String fromUserId;
            // fromUserid is only set when the message has a non-blank room id; otherwise it stays
            // unset on the recent record.
            if (!StringUtils2.isBlank(msg.getRoomID())) {
                // An id that already contains "roomchat_" is kept as is, so it is never prefixed
                // twice. Otherwise roomID "88" and fromUserid "42" give "roomchat_88_42".
                if (StringUtils2.nullToEmpty(msg.getFromUserid()).contains("roomchat_")) {
                    fromUserId = msg.getFromUserid();
                } else {
                    fromUserId = "roomchat_" + msg.getRoomID() + "_" + msg.getFromUserid();
                }
                recentMessage.setFromUserid(fromUserId);
            }
            recentMessage.setState(3);
            recentMessage.setShowName(msg.getShowName());
            // No unread count is added for this message.
            recentMessage.setNewNum(0);
            // A createTime of 10 or fewer digits is taken as seconds and gets "000" appended to
            // become milliseconds, so 1700000000 is stored as 1700000000000. This also rewrites
            // the time on msg itself, not only on the recent-message copy.
            if (String.valueOf(msg.getCreateTime()).length() <= 10) {
                msg.setCreateTime(Long.parseLong(msg.getCreateTime() + "000"));
            }
            recentMessage.setCreateTime(msg.getCreateTime());
            recentMessage.setCommType(msg.getCommType());
            recentMessage.setUserExt(msg.getUserExt());
            recentMessage.setFileLength(msg.getFileLength());

            RecentMessageDao.getInstance(context).saveRecentMessage(recentMessage);
            return recentMessage;
        }
        return null;
    }

    /**
     * 发送 @ 用户的文本消息
     *
     * @param userId   @ 的用户
     * @param name
     * @param atString
     */
    public void sendAtMessage(String userId, String name, CharSequence atString) {
        // The target is put into the map before sending and cleared right after, so each entry
        // applies to this one send only.
        atUserMap.put(userId, name);
        sendTextMessage(atString, true);
        if(atUserMap!=null){
            atUserMap.clear();
        }
    }

    /**
     * 动画改变其大小＊
     *
     * @param view
     */
    private void animateTextView(TextView view) {
        // A null view is ignored; otherwise the view is scaled to 1.8 times its size.
        if(view != null){
            ViewAnimUtils.createScaleAnim(view, 1.8f).start();
        }
    }

    /**
     * 显示礼物面板，不加到单独 Activity
     * @param params
     */
    private void showGiftPanel(GiftChatRoomFragment.GiftChatRoomParams params) {
        // A null params object leaves the panel closed and the UI unchanged.
        if (params == null) return;

        fragment = giftFragment = GiftPanelHelper.getInstance().createGiftFragment("chat_room");

        // Any fragment the helper returns that is not a GiftCommonFragment must be a
        // GiftChatRoomFragment, or the cast in the else branch throws.
        if (giftFragment instanceof GiftCommonFragment) {
            GiftCommonFragment commonFragment = (GiftCommonFragment) giftFragment;

            FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

            // 礼物 give
            if (!StringUtil.isEmpty(params.getGiftid())) {
                commonFragment.setInitialGiftId(params.getGiftid());
            }

            commonFragment.setChatRoomCallback(this);

            if (StringUtil.isNotEmpty(params.getUserid())) {
                commonFragment.setTarget(params.getUserid(), params.getNickanme(), params.getAvatar());
                giftTargetId = params.getUserid();
                giftTargetAvatar = params.getAvatar();
            }
            commonFragment.setUiCallback(giftEventListener);
            // sendBean and sendBean.init must be non-null here; only params is checked before this
            // point.
            commonFragment.setRoomId(sendBean.init.room_id);
            // Family rooms, roomType 0, pass the family id as the entry source; all other room
            // types pass the room id.
            if (roomType == 0) {
                commonFragment.setEntryFrom(sendBean.init.familyid);
            } else {
                commonFragment.setEntryFrom(sendBean.init.room_id);
            }
            commonFragment.setSenderName(sendBean.init.role);
            commonFragment.setGiftCallback(giftEventListener);
            commonFragment.setSceneType(roomType);
            LiveUtils.getInstance().attachGiftListener(giftEventListener,roomId,sendBean.init.role);
            mFragmentTransaction.add(R.id.fl_container, giftFragment, "GiftFragment").addToBackStack("GiftFragment");
            mFragmentTransaction.addToBackStack(null);
            // This commit does not throw if the activity state is already saved, but the
            // transaction may be lost when the activity is restored.
            mFragmentTransaction.commitAllowingStateLoss();
        } else {
            GiftChatRoomFragment mGiftFragment = (GiftChatRoomFragment) giftFragment;

            FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

            // 礼物 give
            if (!StringUtil.isEmpty(params.getGiftid())) {
                mGiftFragment.setDefaultGiftId(params.getGiftid());//礼物默认选择礼物 ID
            }

            mGiftFragment.setChatRoomCallback(this);

            if (StringUtil.isNotEmpty(params.getUserid())) {
                mGiftFragment.setTarget(params.getUserid(), params.getNickanme(), params.getAvatar());//赠送目标
                giftTargetId = params.getUserid();
                giftTargetAvatar = params.getAvatar();
            }
            mGiftFragment.setUiCallback(giftEventListener);
            mGiftFragment.setRoomId(sendBean.init.room_id);//房间号
            if (roomType == 0) {
                mGiftFragment.setEntryFrom(sendBean.init.familyid);//家族礼物，为家族ID
            } else {
                mGiftFragment.setEntryFrom(sendBean.init.room_id);
            }
            mGiftFragment.setRole(sendBean.init.role);//角色
            mGiftFragment.setGiftCallback(giftEventListener);
            mGiftFragment.setSceneType(roomType);
            LiveUtils.getInstance().attachGiftListener(giftEventListener,roomId,sendBean.init.role);
            mFragmentTransaction.add(R.id.fl_container, giftFragment, "GiftFragment").addToBackStack("GiftFragment");
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commitAllowingStateLoss();
        }

        showGiftFragment();
        circleProgressBar.stop();
        setBannerAndGiftVisibility(View.GONE);
        // The auto-height area is collapsed to 0 while the gift panel occupies the container, and
        // the reply view is closed.
        autoHeightLayout.setAutoViewHeight(0);
        refreshTopViews(true);

        bottomInputView.setButtonState(false, 3, true);
        bottomInputView.setButtonState(false, 4, true);
        hideReplyView();
    }

    public static final int REQUEST_CODE_CHAT_ROOM = 14;
    private TextView rightText;

    /**
     * Builds the long-press menu for one message. The dialog is created in every case but shown
     * only when at least one item applies, so a message with no options produces no dialog at all.
     */
    private void showMessageActionMenu(final ChatMessage chatMessage, final String sourceId) {
        if (chatMessage == null) {
            return;
        }

        ArrayList<ListDialogBinder.ListDialogBean> menuItems = new ArrayList<>();

        // Collecting or forwarding is offered only for image_type 1 or 2, and only when the
        // current user has a user id. Forward is also hidden when the state is 4.
        if (chatMessage.getUserExt() != null
                && (chatMessage.getUserExt().getImage_type() == 2 || chatMessage.getUserExt().getImage_type() == 1)
                && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
            menuItems.add(new ListDialogBinder.ListDialogBean(1, "添加表情"));
            if (chatMessage.getState() != 4) {
                menuItems.add(new ListDialogBinder.ListDialogBean(2, "转发"));
            }
        }

        if (ChatMessageUtils.isReportable(chatMessage)) {
            menuItems.add(new ListDialogBinder.ListDialogBean(7, "举报"));
        }

        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setItems(menuItems);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                switch (bean.getMenuId()) {
                    case 2:
                        MessageForwardHelper.forward(ChatRoomChatActivity.this, chatMessage);
                        break;
                    case 1:
                        // userExt is checked again at click time rather than relying on the check
                        // made when the menu was built.
                        if (chatMessage.getUserExt() == null) {
                            ToastUtil.showToast("添加失败");
                            return;
                        }
                        if (chatMessage.getUserExt().getImage_type() == 2) {
                            String sign = chatMessage.getUserExt().getImage_id();
                            String md5 = chatMessage.getUserExt().getImage_md5();
                            ExpressionCollectManager.getInstance().collectById(sourceId, sign, md5, new DataCallback<ExpressionImageInfo>() {
                                @Override
                                public void onSuccess(ExpressionImageInfo data) {
                                    ToastUtil.showIconToast(AppConfig.applicationContext, AppConfig.applicationContext.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                }

                                @Override
                                public void onError(ErrorItem error) {
                                    // Error code 104 opens the express-max dialog, and every other
                                    // error shows its message as a toast.
                                    if (error.getCode() == 104) {
                                        showExpressMaxDialog();
                                    } else {
                                        ToastUtil.showToast(error.getMessage());
                                    }
                                }
                            });
                        } else if (chatMessage.getUserExt().getImage_type() == 1 && !TextUtils.isEmpty(chatMessage.getUserExt().getImage_url())) {
                            ExpressionCollectManager.getInstance().collectByUrl(chatMessage.getUserExt().getImage_url(), new DataCallback<ExpressionImageInfo>() {
                                @Override
                                public void onSuccess(ExpressionImageInfo data) {
                                    ToastUtil.showIconToast(AppConfig.applicationContext, AppConfig.applicationContext.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                }

                                @Override
                                public void onError(ErrorItem error) {
                                    if (error.getCode() == 104) {
                                        showExpressMaxDialog();
                                    } else {
                                        ToastUtil.showToast(error.getMessage());
                                    }
                                }
                            });
                        }
                        break;
                    case 7:
                        // Reporting needs sendBean.init for the family id. Without it, the report
                        // option closes the menu and nothing is sent.
                        if (ChatRoomChatActivity.this.sendBean != null && ChatRoomChatActivity.this.sendBean.init != null) {
                            String partnerId = ChatRoomChatActivity.this.extractRoomPart(chatMessage.getFromUserid(), 2);
                            // roomType 0 reports as "msg_family", and every other room type
                            // reports as "msg_hall".
                            String reportType = roomType == 0 ? "msg_family" : "msg_hall";
                            CommonUtils.reportMessageAs(partnerId, reportType, chatMessage, sendBean.init.familyid, ChatRoomChatActivity.this);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        if (CollectionUtils.isNotEmpty(menuItems)) {
            listDialog.show();
        }
    }

    /**
     * chatAdapter must be assigned before this is called.
     */
    final void notifyChatAdapter() {
        this.chatAdapter.notifyDataSetChanged();
    }

    /**
     * A null sincerewords leaves the message untouched, but an empty string is still applied. A
     * missing UserExt is created so that the type and the text always land together.
     */
    private void applySincerewordsExt(ChatMessage chatMessage, MessageExt messageExt) {
        if (messageExt == null || chatMessage == null) return;
        String sincerewords = messageExt.getSincerewords();
        if (sincerewords == null) return;
        UserExt ext = chatMessage.getUserExt();
        if (ext == null) {
            ext = new UserExt();
            chatMessage.setUserExt(ext);
        }
        ext.setType("18");
        ext.setSincerewords(sincerewords);
    }

    /**
     * getGiftCount and getGiftNum must hold plain integers, because Integer.parseInt throws on
     * null or non-numeric text. When the animation ends, the layout's gift is cleared and
     * startGiftAnimations runs to pick up the next gift. If startAnimation returns null, no
     * listener is attached, so neither step happens from this layout.
     */
    private void startGiftLayoutAnimation(final GiftFrameLayout currentFrameLayout, final LiveGift gift) {
        currentFrameLayout.setModel(gift);
        AnimatorSet set = currentFrameLayout.startAnimation(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
        if (set != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    currentFrameLayout.setmGift(null);
                    startGiftAnimations();
                }
            });
        }
    }

    /**
     * Video and voice matching each block a new game, as does an invite on atMeMessage whose
     * gamestatus is still "1". The action is sent only when the map holds a ChatMessage under
     * "chatMessage".
     */
    private void handleGameInvite(Map<String, Object> objectMap) {
        if (BoyVideoTalkSearchingActivity.isMatching) {
            ToastUtil.showTip("正在视频速配，暂无法游戏");
            return;
        }
        if (BoySearchingActivity.shouldExitMatch) {
            ToastUtil.showTip("正在语音速配，暂无法游戏");
            return;
        }

        ChatMessage messageH5 = this.atMeMessage;
        if (messageH5 != null
                && messageH5.getUserExt() != null
                && messageH5.getUserExt().getH5Game() != null
                && "1".equals(messageH5.getUserExt().getH5Game().getGamestatus())) {
            ToastUtil.showTip("还有未失效的游戏邀请，快和大家一起玩吧~");
            return;
        }

        Object obj = objectMap.get("chatMessage");

        if (obj instanceof ChatMessage) {
            sendGameAction((ChatMessage) obj, "1", true);
        }
    }

    /**
     * Only messages with a sender id and barrage equal to "1" are shown as danmaku. propertys is
     * created empty so that later readers never see null.
     */
    private void addBarrageMessage(ChatMessage chatMessage) {
        if (!StringUtil.isEmpty(chatMessage.getFromUserid()) && chatMessage.getUserExt() != null && !StringUtil.isEmpty(chatMessage.getUserExt().barrage) && "1".equals(chatMessage.getUserExt().barrage)) {
            if (chatMessage.getUserExt().propertys == null) {
                chatMessage.getUserExt().propertys = new ArrayList<>();
            }
            // Put the message on whichever danmaku queue is shorter
            if (danmakuQueue.size() <= bottomDanmakuQueue.size()) {
                danmakuQueue.add(chatMessage);
                showTopDanmaku();
            } else {
                bottomDanmakuQueue.add(chatMessage);
                showBottomDanmaku();
            }
        }
    }

    /**
     * When any danmaku run ends, the child at index 0 of danmakuBottomLayout is removed. The
     * child-count check makes an empty layout a no-op.
     */
    private void runDanmakuAnimation(final DanmakuFrameLayout currentFrameLayout, ChatMessage chatMessage) {
        currentFrameLayout.setModel(chatMessage);
        AnimatorSet animatorSet = currentFrameLayout.startAnimation();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (danmakuBottomLayout.getChildCount() > 0) {
                    danmakuBottomLayout.removeViewAt(0);
                }
            }
        });
    }

    /**
     * Nothing happens during an audio or video call. Otherwise the message is sent to the other
     * side, and only the user named in getFrom launches the game locally.
     */
    private void handleGameInfoAction(GameInfoEntity.GameInfo gameInfo) {
        if (!CommonUtils.isAudioChatting() && !CommonUtils.isVideoChatting()) {
            sendTextMessage(gameInfo.getMsg_id(), "3", gameInfo.getTo());
            if (UserManager.getInstance().getUserId().equals(gameInfo.getFrom())) {
                GameLauncher.launch(this, gameInfo, roomType);
            }
        }
    }

    /**
     * A failed game request must reset gameInvitePending, or every later invite check would be
     * dropped at the pending test in handleGameInviteCheck.
     */
    @Override
    public void showError(ErrorItem errorItem) {
        if (errorItem.getData() instanceof GameEntity) {
            gameInvitePending = false;
        }
        handleErrorAction(errorItem);
    }

    @Override
    public void showError2(ErrorItem errorItem) {
        showError(errorItem);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    /**
     * Sends a readable text together with the game kept in the ext. Clients that cannot render the
     * game still show the text.
     */
    private void sendUnsupportedGameTip(GameEntity.Game h5Game) {
        String content = "发送了一条小游戏邀请，您当前版本暂不支持，请升级最新版本";
        MessageExt ext = new MessageExt();
        ext.setH5Game(h5Game);
        buildAndSendMessage(content, 7, "", 0L, ext, true);
    }

    /**
     * Returns without a dialog when the user, the user id or sendBean.init is missing. The later
     * kick option relies on that sendBean.init check.
     */
    private void showUserMenu(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        if (StringUtils2.isEmpty(userInfo.getUserid())) {
            return;
        }

        if (sendBean == null || sendBean.init == null) {
            return;
        }

        final String userId = userInfo.getUserid();
        // The avatar is cleared on the same object that is stored as the dialog extra. Gift option
        // 1 later reads its avatar from that extra.
        userInfo.setAvatar("");

        if (presenter != null) {
            presenter.requestMemberStatus(roomId, userId);
        }

        // A user who is not in membersById is passed as role "0"; the mute and kick items go by the user id.
        String role = "0";
        ChatRoomMember member = null;
        HashMap<String, ChatRoomMember> map = memberCache.membersById;
        if (map != null) {
            member = map.get(userId);
            if (member != null) {
                role = member.role;
            }
        }

        List<ListDialogBinder.ListDialogBean> showItems = buildMemberActions(userId, role, "0");

        listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setItems(showItems);
        listDialog.setExtra(userInfo);

        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                String nickname = "";
                String avatar = "";

                switch (bean.getMenuId()) {
                    case 1:
                        if (listDialog.getExtra() instanceof UserInfo) {
                            UserInfo u = (UserInfo) listDialog.getExtra();
                            nickname = u.getNickname();
                            avatar = u.getAvatar();
                        }

                        GiftChatRoomFragment.GiftChatRoomParams giftParams = new GiftChatRoomFragment.GiftChatRoomParams();
                        giftParams.setUserid(userId);
                        giftParams.setNickanme(nickname);
                        giftParams.setAvatar(avatar);

                        showGiftPanel(giftParams);
                        break;

                    case 2:
                        if (listDialog.getExtra() instanceof UserInfo) {
                            nickname = ((UserInfo) listDialog.getExtra()).getNickname();
                        }

                        // The mention is appended with a trailing space, and atUserMap records it
                        // under the user id. Mentioning the same user twice adds the text twice
                        // but keeps a single map entry holding the latest mention.
                        showInputPanel(false);
                        String currentInput = ChatRoomChatActivity.this.inputEditText.getText().toString();
                        String mention = "@" + nickname;
                        atUserMap.put(userId, mention);
                        String newText = currentInput + mention + " ";
                        inputEditText.setText(newText);
                        // Moves the cursor to the end so that typing continues after the inserted
                        // mention.
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                        break;

                    case 3:
                        Intent profileIntent = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                        profileIntent.putExtra("comefrom", "room");
                        profileIntent.putExtra("userid", userId);
                        startActivity(profileIntent);
                        break;

                    case 4:
                        if (listDialog.getExtra() instanceof UserInfo) {
                            nickname = ((UserInfo) listDialog.getExtra()).getNickname();
                        }
                        showBroadcastBanDialog(userId, nickname);
                        break;

                    case 5:
                        RoomActionTask kickTask = new RoomActionTask(ChatRoomChatActivity.this, 9, false);
                        // sendBean.init is read again at click time. It was only verified non-null
                        // when the menu opened.
                        String familyId = ChatRoomChatActivity.this.sendBean.init.familyid;
                        kickTask.executeTask(new String[]{familyId, "tick", userId, ""});
                        break;

                    case 6:
                        if (listDialog.getExtra() instanceof UserInfo) {
                            nickname = ((UserInfo) listDialog.getExtra()).getNickname();
                        }
                        showBlockConfirm(userId, nickname);
                        break;

                    case 7:
                        Intent msgIntent = new Intent(ChatRoomChatActivity.this, NewChatActivity.class);
                        msgIntent.putExtra("userid", userId);
                        msgIntent.putExtra("KEY_USERINFO_BASE", 1);
                        startActivity(msgIntent);
                        break;

                    case 8:
                        sendRequest(userId, "2");
                        break;

                    default:
                        break;
                }
            }
        });

        listDialog.show();
    }

    /**
     * Same pattern as applySincerewordsExt: a missing UserExt is created, and the message is
     * marked type "19" only when a red packet is present.
     */
    private void applyRedPacketExt(ChatMessage chatMessage, MessageExt messageExt) {
        if (messageExt == null || chatMessage == null) return;
        LiveRedPacket redPacket = messageExt.getRedPacket();
        if (redPacket == null) return;
        UserExt ext = chatMessage.getUserExt();
        if (ext == null) {
            ext = new UserExt();
            chatMessage.setUserExt(ext);
        }
        ext.setType("19");
        ext.setRedPacket(redPacket);
    }

    /**
     * The map must hold a ChatMessage under "chatMessage", or the cast throws. Status 0 sends the
     * packet through the presenter, statuses 1 to 3 open the detail view, and any other status is
     * ignored.
     */
    private void handleRedPacketMessage(Map map) {
        ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
        if (chatMessage == null || chatMessage.getUserExt() == null || chatMessage.getUserExt().getRedPacket() == null) {
            return;
        }

        LiveRedPacket redPacket = chatMessage.getUserExt().getRedPacket();
        int status = redPacket.getStatus();

        switch (status) {
            case 0:
                // roomType 0 sends with "family", and every other room type sends with "room".
                if (roomType == 0) {
                    presenter.sendRedPacket("family", redPacket);
                } else {
                    presenter.sendRedPacket("room", redPacket);
                }
                return;
            case 1:
            case 2:
            case 3:
                showRedPacketDetailFragment(redPacket);
                return;
        }
    }

    /**
     * The back stack is popped first, and then the fragment is removed explicitly.
     * commitAllowingStateLoss lets this run even after the state has been saved.
     * executePendingTransactions applies both steps at once, so the fragment is already gone when
     * this method returns.
     */
    private void removeFragment(Fragment fragment) {
        fragmentManager.popBackStack();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Runs the same guards as handleGameInvite, but it checks isH5GameRunning first and then the
     * two match flags. Any failed guard returns before gameInvitePending is touched, so those
     * exits leave no pending state behind.
     */
    private void handleGameInviteCheck(Map<String, Object> objectMap) {
        if (isH5GameRunning()) {
            ToastUtil.showTip("还有未失效的游戏邀请，快和大家一起玩吧~");
            return;
        }

        if (BoyVideoTalkSearchingActivity.isMatching) {
            ToastUtil.showTip("正在视频速配，暂无法游戏");
            return;
        }

        if (BoySearchingActivity.shouldExitMatch) {
            ToastUtil.showTip("正在语音速配，暂无法游戏");
            return;
        }

        ChatMessage m = (ChatMessage) objectMap.get("chatMessage");
        if (m == null) return;
        if (m.getUserExt() == null) return;
        if (m.getUserExt().getH5Game() == null) return;

        GameEntity.Game h5Game = m.getUserExt().getH5Game();
        // gameInvitePending lets only one check request be in flight at a time. It is set before
        // the request goes out, and showError clears it when the error carries a GameEntity. Until
        // it is cleared, further invite checks return here without any message.
        if (gameInvitePending) return;

        gameInvitePending = true;
        presenter.requestGameCheck(roomId, h5Game.getGametype(), "check");
    }
    ChatRoomMessageDao messageDao;
    private ImageView roomImageView;
    private boolean entered = false;
    private List pendingList = new ArrayList<>();

    private void buildAndSendMessage(String content, int msgType, String show_type, long valueDuration, MessageExt messageExt, boolean isPayment) {
        String showName = "";
        if (null != ApplicationBase.getUserInfo()) {
            showName = ApplicationBase.getUserInfo().getNickname();
        }
        if (StringUtils2.isNotEmpty(showName)) {
            showName = showName.replace("\n", "");
        }
        if (!StringUtils2.isEmpty(userId)) {
            long currentTime = System.currentTimeMillis();
            String msgId = userId + String.valueOf(currentTime);
            if (msgType == 0) {
                if (!StringUtils2.isEmpty(content)) {
                    currentMessage = ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send");
                    saveAndSendMessage(currentMessage,false);
                }
            } else if (msgType == 7 || msgType == 11) {
                if (!StringUtils2.isEmpty(content)) {
                    ChatRoomAtData data = buildAtData();
                    if(data != null && TextUtil.isNotEmpty(data.getIds())){
                        List<String> names = data.getNames();
                        if(StringUtils2.isNotEmpty(content)){
                            if(ListUtil.isNotEmpty(names)){
                                // names 中每一项为“原文#替换文本”
                                for(int i = 0 ; i < names.size(); i++){
                                    String nameEntry = names.get(i);
                                    if(TextUtil.isNotEmpty(nameEntry)){
                                        int index = nameEntry.indexOf("#");
                                        if(index != -1){
                                            String pattern = "(?<!\">)"+StringUtils2.escapeRegex(nameEntry.substring(0,index));
                                            String replacement =  nameEntry.substring(index + 1);
                                            content = content.replaceAll(pattern,Matcher.quoteReplacement(replacement));

                                        }else{
                                            ErrorLogger.log("");
                                        }
                                    }
                                }
                            }
                        }
                        currentMessage = ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send");
                        fillUserExtFromMessage(messageExt);
                        applyPositionInfo(messageExt);
                        applyAirDropExt(messageExt);
                        applyReplyToCurrentMessage(messageExt);
                        attachH5Game(currentMessage, messageExt);
                        applySincerewordsExt(currentMessage, messageExt);
                        applyRedPacketExt(currentMessage, messageExt);
                        dispatchMessage(currentMessage, false, data.getIds(), isPayment);
                    }else{
                        currentMessage = ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send");
                        fillUserExtFromMessage(messageExt);
                        applyPositionInfo(messageExt);
                        applyAirDropExt(messageExt);
                        applyReplyToCurrentMessage(messageExt);
                        attachH5Game(currentMessage, messageExt);
                        applySincerewordsExt(currentMessage, messageExt);
                        applyRedPacketExt(currentMessage, messageExt);
                        dispatchMessage(currentMessage, false, "", isPayment);
                    }

                }
            } else if (msgType == 13) {
                saveAndSendMessage(ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send"),false);
            } else if (msgType == CODE_FOURTEEN) {//离开聊天室
                if (null != sendBean && null != sendBean.init) {
                    saveAndSendMessage(ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send"),false);
                }
            } else if (msgType == 15) {
                saveAndSendMessage(ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send"),false);
            } else {//发送图片，声音
                currentMessage = ChatLogReporter.createMessage(roomId, userId, sendBean.init.room_id, showName, msgId, content, msgType, show_type, valueDuration, 0, "send");
                if (msgType == 1) {
                    if (null != messageExt) {
                        UserExt userExt = new UserExt();
                        userExt.setWebp_name(messageExt.getWebp_name());
                        currentMessage.setBody(messageExt.getWebp());
                        userExt.setImage_type(2);
                        userExt.setImage_id(messageExt.getImage_id());
                        userExt.setImage_md5(messageExt.getImage_md5());
                        currentMessage.setUserExt(userExt);
                    }
                }
                saveAndSendMessage(currentMessage,false);
            }
        }
    }

    private void sendRequest(String targetUserId, String actionType) {
        TagTask request = new TagTask(this, 83, roomType == 2);
        request.start(new String[]{actionType, targetUserId});
    }

    private void retractMessage(String msgId, String toR, String meR) {
        if (TextUtil.isEmpty(msgId)) {
            return;
        }
        toR = TextUtil.nullToEmpty(toR);
        meR = TextUtil.nullToEmpty(meR);
        List<ChatMessage> list = chatAdapter.getMessages();
        if (null == list) {
            return;
        }
        int size = list.size();
        ChatMessage message = null;
        boolean updatePosition = false;
        for (int i = 0; i < size; i++) {
            message = list.get(i);
            if (null == message) {
                continue;
            }
            if (msgId.equals(message.getMsgID())) {
                UserExt userExt = message.getUserExt();
                if(userExt == null){
                    userExt = new UserExt();
                }
                if(userExt.retract == 0){
                    userExt.retract = 2;
                    if (UserInfoManager.getInstance().getUserId().equals(extractRoomPart(message.getFromUserid(), 2))) {
                        userExt.setR_b(meR);
                    } else {
                        userExt.setR_b(toR);
                    }
                    message.setCreateTime(System.currentTimeMillis());
                    // 位置不变
                    updatePosition = true;
                }
                break;
            }
        }
        if(updatePosition){
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void handleGameInviteStatus(GameInfoEntity.GameInfo info) {
        String inviteStatus = info.getInvite_status();
        if (TextUtil.isEmpty(inviteStatus)) {
            return;
        }
        switch (inviteStatus) {
            case "3":
                handleGameInfoAction(info);
                break;
            case "4":
                sendTextMessage(info.getMsg_id(), "4", info.getTo());
                break;
            case "5": {
                GameEntity.Result result = new GameEntity.Result();
                result.setAvatar(TextUtil.nullToEmpty(info.getWinner_avatar()));
                updateGameStatus(info.getMsg_id(), "5", result, info.getTo());
                break;
            }
            case "6":
                sendTextMessage(info.getMsg_id(), "6", info.getTo());
                break;
            default:
                break;
        }
    }

    private void fillGiftReceiver(LiveGift gift) {
        if (gift == null) {
            return;
        }
        ChatRoomMember member = memberCache.members.get(gift.getGiftReceiverId());
        if (member != null) {
            gift.setSendAnchorOrViceA("0");
            gift.setGiftReceiver(StringUtils2.isEmpty(member.nickname) ? "" : member.nickname);
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        if (error != null && !isDestroyed() && !isFinishing()) {
            if (error.getCode() == 619) {
                AlertHelper.showAlert(this, "");
            } else {
                handleErrorAction(error);
            }
        }
    }

    private void handleMessageEvent(Map<String, Object> map) {
        Object value = map.get("chatMessage");
        if (value instanceof ChatMessage) {
            sendGameAction((ChatMessage) value, "3", false);
        }
    }

    private List<ListDialogBinder.ListDialogBean> buildMemberActions(String userId, String operateUserId, String status) {
        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        list.add(new ListDialogBinder.ListDialogBean(1, ""));
        list.add(new ListDialogBinder.ListDialogBean(2, ""));
        list.add(new ListDialogBinder.ListDialogBean(3, ""));
        if (isCurrentUserRoom()) {
            if (isUserRestricted(userId)) {
                if ("1".equals(status)) {
                    list.add(new ListDialogBinder.ListDialogBean(8, ""));
                } else {
                    list.add(new ListDialogBinder.ListDialogBean(4, ""));
                }
            }
        } else if ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role)) {
            if ("1".equals(status)) {
                list.add(new ListDialogBinder.ListDialogBean(8, ""));
            } else {
                list.add(new ListDialogBinder.ListDialogBean(4, ""));
            }
        }
        if (isUserRestricted(userId)) {
            list.add(new ListDialogBinder.ListDialogBean(5, ""));
        }
        if ("1".equals(sendBean.init.role)) {
            list.add(new ListDialogBinder.ListDialogBean(6, ""));
        }
        list.add(new ListDialogBinder.ListDialogBean(7, ""));
        return list;
    }

    private void applyAirDropExt(MessageExt ext) {
        if (ext != null && currentMessage != null && ext.getAirDrop() != null) {
            UserExt userExt = currentMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                currentMessage.setUserExt(userExt);
            }
            userExt.setAirDrop(ext.getAirDrop());
            userExt.setType("7");
        }
    }

    // 以 roomchat 开头时按 "_" 拆分并取第 index 段
    private String extractRoomPart(String value, int index) {
        if (StringUtils2.isNotEmpty(value)) {
            if (value.startsWith("roomchat")) {
                String[] parts = null;
                try {
                    parts = value.split("_");
                } catch (Exception e) {}
                if (parts == null || parts.length <= 2) {
                    return "";
                }
                value = parts[index];
            }
            return value;
        }
        return "";
    }

    public void saveAndSendMessage(ChatMessage message, boolean isResend) {
        dispatchMessage(message, isResend, "", false);
    }

    public void dispatchMessage(ChatMessage message, boolean isResend, String atIds, boolean isPayment) {
        String fileType = "";
        boolean defaultSync = false;
        if (!isResend) {
            if (message != null) {
                SendBean bean = sendBean;
                if (bean != null) {
                    SendBean.InitBean init = bean.init;
                    if (init != null && init.show_icon != null) {
                        message.getChatSettingBean().setUser_count_invisible(sendBean.init.show_icon.getUser_count_invisible());
                    }
                }
                if (message.getCommType() != 13 && message.getCommType() != 14) {
                    fillUserExt(message, isPayment);
                    resetInputState();
                    try {
                        if (StringUtils2.isNotEmpty(message.getShowName())) {
                            message.setShowName(message.getShowName().replace("\n", ""));
                        }
                    } catch (Exception e) {}
                    chatAdapter.getMessages().add(message);
                    refreshMessageList();
                    refreshTopViews(false);
                    showTopMessage(message);
                }
                messageDao.insert(message);
            }
        } else {
            messageDao.updateState(message.getMsgID(), message.getState());
        }
        if (message.getCommType() == 0) {
            ChatLogReporter.sendMessage("Text", ChatLogReporter.buildMessageJson(message, "Text", sendBean.init.role, null), analyticsTag);
        } else if (message.getCommType() == 7) {
            if (MessageTypeUtil.isCustomLongText(message)) {
                sendCustomLongText(message, atIds);
            } else {
                ChatLogReporter.sendMessage("LongText", ChatLogReporter.buildAtMessageJson(message, "LongText", sendBean.init.role, atIds, null, isPayment), analyticsTag);
                MessageSyncManager.getInstance().onMessageSent(true, roomType == 1 ? true : defaultSync, message);
            }
        } else if (message.getCommType() == 13) {
            SendBean.InitBean init = sendBean.init;
            String role = init.role;
            ChatLogReporter.sendMessage("join_room",
                    ChatLogReporter.buildJoinRoomJson(message, role, init.group_key, role, init.gifid, "", null), analyticsTag);
        } else if (message.getCommType() == 14) {
            ChatLogReporter.sendMessage("quit_room", ChatLogReporter.buildQuitRoomJson(message), analyticsTag);
        } else if (message.getCommType() == 15) {
            ChatLogReporter.sendMessage("kick_out", ChatLogReporter.buildKickOutJson(message), analyticsTag);
        } else if (message.getCommType() == 1 && message.getUserExt() != null && message.getUserExt().getImage_type() == 2) {
            ChatLogReporter.sendMessage("Image", ChatLogReporter.buildMessageJson(message, "Image", sendBean.init.role, null), analyticsTag);
        } else if (message.getCommType() == 1 && TextUtil.isNotEmpty(message.getBody()) && !message.getBody().equals("000000")
                && !message.getBody().startsWith("http://") && !message.getBody().startsWith("https://") && !PathUtil.isLocalPath(message.getBody())) {
            ChatLogReporter.sendMessage("Image", ChatLogReporter.buildMessageJson(message, "Image", sendBean.init.role, null), analyticsTag);
        } else if (message.getCommType() != 0 && message.getCommType() != 7 && message.getCommType() != 3 && message.getCommType() != 4
                && message.getCommType() != 5 && message.getCommType() != 6 && message.getCommType() != 11) {
            if (message.getState() == 4) {
                ToastUtil.show("");
            }
            if (message.getCommType() == 1) {
                String objectKey = AliOssHelper.getInstance().buildObjectKey("groupmessage", message.getLocalFileName());
                AliOssHelper.getInstance().upload("type_chat", objectKey, message.getLocalFileName(), new OssUploadCallback(this, message));
            } else {
                String uploadType;
                if (message != null && message.getCommType() == 1) {
                    int type = roomType;
                    uploadType = type == 0 ? "family" : type == 2 ? "myroom" : "roomchat";
                } else {
                    uploadType = "";
                }
                android.os.AsyncTask<String, Integer, HttpRequest.HttpResult> task = new SendMessageTask(uploadType,
                        new TaskCallback() {
                    @Override
                    public void onEvent(int eventType, Object arg1, Object arg2, Object arg3) {
                        Logger.debug("ChatRoomChatActivity", "",
                                "eventModel:" + eventType);
                    }

                    @Override
                    public void onResult(int eventType, Object result) {
                        if (eventType == 1) {
                            HttpRequest.HttpResult httpResult = (HttpRequest.HttpResult) result;
                            if (httpResult.statusCode == 200) {
                                JSONObject object = OperateJson.ReadJsonString(httpResult.body, false);
                                if (object != null) {
                                    if (Integer.parseInt(OperateJson.getString(object, "errno")) == 0) {
                                        String mid = "";
                                        try {
                                            mid = object.getString("mid");
                                        } catch (JSONException e) {}
                                        message.setBody(mid);
                                        message.setPace("100");
                                        message.setState(1);
                                        message.getCommType();
                                        String msgType;
                                        if (message.getCommType() == 10) {
                                            msgType = "Video";
                                        } else if (message.getCommType() == 9) {
                                            msgType = "PrivateImage";
                                        } else if (message.getCommType() == 2) {
                                            msgType = "Sound";
                                        } else if (message.getCommType() == 5) {
                                            msgType = "flower";
                                        } else {
                                            msgType = "Image";
                                        }
                                        ChatLogReporter.sendMessage(msgType,
                                                ChatLogReporter.buildMessageJson(message, msgType, ChatRoomChatActivity.this.sendBean.init.role,
                                                null), ChatRoomChatActivity.this.analyticsTag);
                                    } else {
                                        message.setPace("0");
                                        message.setState(4);
                                        if (ChatRoomChatActivity.this.messageDao != null) {
                                            ChatRoomChatActivity.this.messageDao.updateState(message.getMsgID(), 4);
                                        }
                                    }
                                }
                            } else {
                                message.setPace("0");
                                message.setState(4);
                                if (ChatRoomChatActivity.this.messageDao != null) {
                                    ChatRoomChatActivity.this.messageDao.updateState(message.getMsgID(), 4);
                                }
                            }
                            ChatRoomChatActivity.this.refreshMessageList();
                            if (!NetworkUtil.isConnected(ApplicationBase.appContext)) {
                                ToastUtil.show("");
                            }
                        }
                    }
                });
                if (message.getCommType() == 1) {
                    fileType = "image";
                } else if (message.getCommType() == 2) {
                    fileType = "sound";
                }
                task.execute(new String[]{message.getLocalFileName(), fileType, message.getMsgID(), sendBean.init.room_id});
            }
        }
    }

    private void switchPanelFragment(Class<? extends Fragment> klass) {
        if (klass == FunctionPanelFragment.class) {//打开功能面板
            String keyIndex;
            if (roomType == 0) {
                keyIndex = "family";
            } else if (roomType == 2) {//我的聊天室
                keyIndex = "myroom";
            } else {
                keyIndex = "roomchat";
            }
            presenter.requestBottomMenus(keyIndex, roomId);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (null != currentFragment) {
            if (klass == EmojiFragment.class && currentFragment.getClass() == klass) {// 表情界面显示中且操作是显示表情界面时
                bottomPanelView.setVisibility(View.VISIBLE);
                return;
            }
            transaction.detach(currentFragment);
        }

        Fragment fragment = fragmentManager.findFragmentByTag(klass.getName());
        String key_index;
        if (roomType == 0) {
            key_index = "";
        } else {
            key_index = "";
        }
        if (null == fragment) {
            fragment = Fragment.instantiate(this, klass.getName());

            if (fragment !=null && fragment.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", key_index);
                bundle.putBoolean("KEY_OPEN_EXPRESS", roomType == 0 ? ExpressionCollectManager.getInstance().isFamilyExpressionOpen() : ExpressionCollectManager.getInstance().isRoomExpressionOpen());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                bundle.putBoolean("KEY_OPEN_SMALL_GAME", true);
                bundle.putBoolean("KEY_OPEN_SHANMENG",true);
                fragment.setArguments(bundle);
            }

            transaction.add(R.id.toolPanel, fragment, klass.getName());
        } else {
            if (null != fragment && null == fragment.getArguments()) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", key_index);
                bundle.putBoolean("KEY_OPEN_EXPRESS", roomType == 0 ? ExpressionCollectManager.getInstance().isFamilyExpressionOpen() : ExpressionCollectManager.getInstance().isRoomExpressionOpen());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                bundle.putBoolean("KEY_OPEN_SMALL_GAME", true);
                bundle.putBoolean("KEY_OPEN_SHANMENG",true);

                fragment.setArguments(bundle);
            }
            transaction.attach(fragment);
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        currentFragment = fragment;
        if (FunctionPanelFragment.class == klass || EmojiFragment.class == klass) {

            bottomPanelView.setVisibility(View.VISIBLE);

            if (EmojiFragment.class == klass) {
                boolean expression = false;
                if (roomType == 0 ) {
                    expression = ExpressionCollectManager.getInstance().isFamilyExpressionOpen();
                } else {
                    expression = ExpressionCollectManager.getInstance().isRoomExpressionOpen();
                }
                ((EmojiFragment) fragment).setExpressOpen(expression);
            }
        }

    }
	private FrameLayout animLayer;



	@Override
	public void onReceiveMessage(ChatMessage message) {
		super.onReceiveMessage(message);
		String userid = message.getFromUserid();
		// Only room-chat senders are handled. The sender id is split on "_": for "roomchat_12_34",
		// segment 1 ("12") must equal this room's room_id, and segment 2 ("34") is used later as
		// the gift sender id.
		if(StringUtils2.isEmpty(userid)||!userid.contains("roomchat")){
			return;
		}
		String[] idStrings = userid.split("_");
		if(!StringUtils2.nullToEmpty(sendBean.init.room_id).equals(idStrings[1])){
			return;
		}
		removeHeaderView();
        // Text (0), image (1), gift (6), long text (7) and tip (8) messages go into the list.
        // Voice (2) goes through uploadAndSend instead.
        if(message.getCommType() == 0 || message.getCommType() == 1 || message.getCommType() == 6 || message.getCommType() == 7 || message.getCommType() == 8){
			try {
				if(StringUtils2.isNotEmpty(message.getShowName())){
					message.setShowName(message.getShowName().replace("\n",""));
				}
			}catch (Exception e){}
			currentMessage = message;
			chatAdapter.getMessages().add(message);
			chatMessageDao.saveMessage(message);
			notifyMessagesChanged();
			showTopMessage(message);
			// The at-me broadcast is sent only while FamilyAtMeActivity is active, the message is
			// addressed to the current user, and isatme is "1".
			if(FamilyAtMeActivity.isActive){
				if(StringUtils2.isNotEmpty(message.getToUserid())&&StringUtils2.nullToEmpty(message.getToUserid()).equals(ApplicationBase.getUserInfo().getUserid())){
					if(StringUtils2.isNotEmpty(message.getIsatme())&&"1".equals(message.getIsatme())){
						Intent intent = new Intent(BroadcastActions.ACTION_AT_ME_MESSAGE);
						intent.putExtra("chatMessage",message);
						sendBroadcast(intent);
					}
				}
			}

			if(message.getCommType() == 7){
				addBarrageMessage(message);
				if(ChatMessageUtils.isAirDropMessage(message)){
					AirDropEntity airDrop=message.getUserExt().getAirDrop();
					airDrop.setCall_avatar(message.getUserExt().avatar);
					airDrop.setCall_nickname(message.getShowName());
					// Status "2" means the airdrop is shown as already played and clickable.
					if("2".equals(airDrop.getStatus())){
						airDrop.setPlayed(true);
						airDrop.setClickable(true);
						showAirDropGift(airDrop,false,false);
					}
					addAirDrop(airDrop);
					// The suspend view switches to status 1 only when this airdrop is first in the
					// list after addAirDrop and its status is "1".
					if(CollectionUtils.isNotEmpty(airDropList)
							&& airDrop == airDropList.get(0)
							&& "1".equals(airDrop.getStatus())){
						airDropSuspendView.setStatus(1);
					}
				}
				// The second argument marks whether roomType is 1.
				ChatCacheManager.getInstance().cacheMessage(false,this.roomType == 1,message);
			}
        }else if(message.getCommType() == 2){
			uploadAndSend(message);
		}else if(message.getCommType() == 13 && idStrings.length > 2 && !memberCache.membersById.containsKey(idStrings[2])){
			loadRoomMessages(); // a member new to the room came in: its members again, in the roles the member menus go by
		}

		// A zero or negative time leaves lastCreateTime unchanged.
		if (message.getCreateTime() > 0) {
			lastCreateTime = message.getCreateTime();
		}
		loadMoreOnScroll();

		//礼物

		if(message.getCommType() == 6){
			try {
				JSONObject jsonObject = new JSONObject(message.getBody());

				Gift gift = GiftDao.parseGift(jsonObject.getJSONObject("gift").toString());
				String avatar = "";
				String giftNum = "";
				String forwardStr = jsonObject.getJSONArray("Forward").toString();
				String receiverId = "";

				JSONArray forwardArray = new JSONArray(forwardStr);
				if(forwardArray.length() > 0){
					receiverId = forwardArray.getString(0);
					// Only a gift to a single receiver triggers a lookup, and only when that
					// receiver is not yet in membersById.
					if(forwardArray.length() == 1){
						if (!memberCache.membersById.containsKey(receiverId)){
							//从后台获取该用户的相关信息
							requestNearbyUsers(receiverId);
						}
					}
				}

				if(jsonObject.has("avatar")){
					avatar = jsonObject.getString("avatar");
				}
				final LiveGift liveGift = new LiveGift();
				liveGift.setPrice(gift.getPrice());
				liveGift.setId(gift.getId());
				liveGift.setGiftSenderAvatar(avatar);
				liveGift.setImage(gift.getImage());
				String nickName = "";
				if(!StringUtils2.isEmpty(message.getShowName())){
					nickName = message.getShowName();
				}
				liveGift.setGiftSender(nickName);
				// The gift count travels in the message's file-length field.
				liveGift.setGiftCount(String.valueOf(message.getFileLength()));
				// A sender id without a third "_" segment ends gift handling here. The message
				// itself was already added to the list above.
				if(idStrings.length <= 2) return;
				liveGift.setGiftSenderId(idStrings[2]);
				liveGift.setName(gift.getName());
				liveGift.setMulti(gift.getMulti());
				liveGift.setAnim_type(gift.getAnim_type());
				if(ChatMessageUtils.isBlindBoxGift(gift)){
					liveGift.setFromBlindBox(true);
				}
				liveGift.setGiftReceiverId(receiverId);
				fillGiftReceiver2(liveGift);

				if(jsonObject.has("giftNum")){
					giftNum = jsonObject.getString("giftNum");
				}else{
					giftNum = "1";
				}

				if(jsonObject.has("version")){
					liveGift.setVersion(jsonObject.getString("version"));
				}

				// A gift without "giftNum" is always queued. A gift with "giftNum" is queued only
				// when it has no animation type ("0" or empty) and multi is "1".
				if(!jsonObject.has("giftNum")){
					queueGift(liveGift);
				}else{
					if((StringUtils2.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && !StringUtils2.isEmpty(liveGift.getMulti()) && "1".equals(liveGift.getMulti())){
						liveGift.setGiftNum(giftNum);
						queueGift(liveGift);
					}
				}

				// userInfoById is keyed by the JSON text of the whole Forward array (for example
				// ["34"]), not by one user id. The async branch below stores under the same key.
				if(memberCache != null && CollectionUtils.isNotEmpty(memberCache.userInfoById) && memberCache.userInfoById.containsKey(forwardStr)){
					MsUserInfoBean userInfo = memberCache.userInfoById.get(forwardStr);
					liveGift.setGiftReceiverAvatar(userInfo.getAvatar());
					liveGift.setGiftReceiver(userInfo.getNickname());
					userInfo.setUserid(forwardStr);
				}

				// The receiver's info is fetched from the server only for these anim types when
				// neither an avatar nor a nickname is known. On success the info is cached and the
				// gift is displayed with giftNum; on failure nothing is shown.
				if(isRestrictedRoomType(gift.getAnim_type())
						&& StringUtil.isEmpty(liveGift.getGiftReceiverAvatar()) && StringUtil.isEmpty(liveGift.getGiftReceiver())){
					final String giftNum1 = giftNum;
					new UserInfoAsyncTask(liveGift.getGiftReceiverId(), new AsyncCallback<UserInfoResult>() {
						@Override
						public void dobeforeAscTask() {

						}

						@Override
						public void onSuccess(UserInfoResult result) {
							if(result.data != null){
								if(liveGift != null){
									MsUserInfoBean userInfo = new UserInfo();
									userInfo.setUserid(forwardStr);
									userInfo.setNickname(result.data.getNickname());
									userInfo.setAvatar(result.data.getAvatar());
									ChatRoomMemberCache memberCache1 = memberCache;
									if(memberCache1!=null){
										HashMap userInfoMap = memberCache1.userInfoById;
										if(userInfoMap!=null){
											userInfoMap.put(forwardStr, userInfo);
										}
									}

									liveGift.setGiftReceiverAvatar(result.data.getAvatar());
									liveGift.setGiftReceiver(result.data.getNickname());
									liveGift.setGiftNum(giftNum1);
									ensureGiftAnimView();
									if(giftAnimView != null){
										queueLiveGift(liveGift);
									}

								}
							}
						}

						@Override
						public void onFailure(ErrorItem errorResult) {

						}
					}).start(new String[0]);
				}else {
					if(!StringUtils2.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())){
						liveGift.setGiftNum(giftNum);
						ensureGiftAnimView();
						queueLiveGift(liveGift);
					}
				}

				//发送收礼事件
				if(FamilyAtMeActivity.isActive && CommonUtils.hasItems(forwardArray)){
					GiftReceiveBean.DataBean giftBean = new GiftReceiveBean.DataBean();
					giftBean.setGift(gift);
					giftBean.setAvatar(avatar);
					giftBean.setGift_num(giftNum);
					giftBean.setNickname(liveGift.getGiftSender());
					giftBean.setUserid(liveGift.getGiftSenderId());
					// createTime is read as milliseconds and shown as "MM-dd HH:mm".
					giftBean.setDateline(new SimpleDateFormat("MM-dd HH:mm").format(new Date(message.getCreateTime())));
					giftBean.setDesc(liveGift.getName() + "x" + giftNum);

					// Coins equal count times price; for example, giftNum "3" and price "10" give
					// "30".
					giftBean.setGoldcoin(String.valueOf(StringUtils2.parseInt(giftNum) * StringUtils2.parseInt(liveGift.getPrice())));
					EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0096", giftBean));
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Nothing happens without a "data" field. The dialog cannot be cancelled, so it closes only
	 * through its button, and the button always finishes the activity.
	 */
	private void showDialogButton(JSONObject jsonObject, final boolean sendExitInfo) throws JSONException {
		if (jsonObject.has("data")) {
			String data = jsonObject.getString("data");
			DialogButton b = gson.fromJson(data, DialogButton.class);
			if (b != null) {
				ButtonDialogHelper helper = new ButtonDialogHelper();
				helper.setListener(new ActionCallback() {
					@Override
					public void onAction(int callbackCode, Object objValue1) {

					}

					@Override
					public void onActionResult(int callbackCode, Object objValue1, Object objValue2, Object objValue3) {
						// The exit event is sent only if this activity's room is still the
						// manager's current room.
						if (sendExitInfo) {
							String currentRoomId = ChatRoomManager.getInstance().getCurrentRoomIdEncoded();
							if (StringUtil.isNotEmpty(currentRoomId) && currentRoomId.equals(roomId)) {
								EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0088", roomId));
							}

						}
						finish();
					}
				});
				helper.showButton(this,1,"",b);
				Dialog dialog = helper.dialog;
				if (dialog != null){
					dialog.setCancelable(false);
				}
			}
		}
	}

	private void parseMessageList(Gson gson, String responseText) {
		ArrayList<ChatMessage> chatMessages = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(responseText);
			String timeStamp = jsonObject.getString("timestamp");
			int errno = jsonObject.optInt("errno");
			if (!StringUtils2.isEmpty(timeStamp)) {
				// The server "timestamp" field is stored as an int in giftShowCount.
				giftShowCount = Integer.parseInt(timeStamp);
			}
			// Top messages are rebuilt only while danmakuShowCount is 0. The adapter list is
			// cleared first so repeated loads do not pile up entries.
			if (jsonObject.has("messages_top") && danmakuShowCount == 0) {
				JSONArray messages_top = jsonObject.getJSONArray("messages_top");
				glideView.setSendBean(sendBean);
				glideView.getmTopMsgAdapter().getList().clear();
				parseMessageArray(glideView.getmTopMsgAdapter().getList(),messages_top,1);
				if (glideView.getmTopMsgAdapter().getList().size()>0){
					setGlideViewVisibility(View.VISIBLE);
				}
				glideView.getmTopMsgAdapter().refresh();
				glideView.startScroll();
			}

			// hasMoreMessages becomes true only when "messages" is empty and errno is 0. Any
			// non-empty page sets it false.
			JSONArray messageArray = jsonObject.getJSONArray("messages");
			if (messageArray == null || messageArray.length() == 0) {
				if (errno == 0) {
					hasMoreMessages = true;
				} else {
					hasMoreMessages = false;
				}
			} else {
				hasMoreMessages = false;
			}
			parseMessageArray(chatMessages, messageArray, 0);

			// A family room (type 0) and a type 2 room each get a local tip message for the
			// announcement, with a different text prefix.
			if (roomType == 0 && jsonObject.has("family_announce")) {
				String familyAnnounce = jsonObject.getString("family_announce");
				ChatMessage message = new ChatMessage();
				message.setCommType(8);
				message.setRoomID(StringUtils2.isNotEmpty(roomId) ? roomId : "");
				message.setTipContent("announce");
				message.setBody("家族公告更新：" + familyAnnounce);
				chatMessages.add(message);
			} else if (roomType == 2 && jsonObject.has("family_announce")) {
				String familyAnnounce = jsonObject.getString("family_announce");
				ChatMessage message = new ChatMessage();
				message.setCommType(8);
				message.setRoomID(StringUtils2.isNotEmpty(roomId) ? roomId : "");
				message.setTipContent("announce");
				message.setBody("公告更新：" + familyAnnounce);
				chatMessages.add(message);
			}
			JSONObject dataObj = jsonObject.getJSONObject("data");
			JSONArray typeArray = jsonObject.getJSONArray("type");
			// Members are cached only for the type keys that also appear in "data".
			ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(typeArray.toString(), new TypeToken<ArrayList<ChatRoomMembers.Type>>() {}.getType());
			for (int i = 0; i < typeList.size(); i++) {
				ChatRoomMembers.Type type = typeList.get(i);
				if (dataObj.has(type.key)) {
					ArrayList<ChatRoomMember> list = gson.fromJson(dataObj.getJSONArray(type.key).toString(), new TypeToken<ArrayList<ChatRoomMember>>() {}.getType());
					memberCache.cacheMembers(type.key, list);
				}
			}
			removeHeaderView();

			// New messages are put in front of the list. A set anchor is shifted by the same count
			// so it keeps pointing at the same message; for example, anchor 5 plus 10 new messages
			// gives 15.
			if (chatMessages.size() > 0) {
				if (chatAdapter.anchorPosition != -1) {
					chatAdapter.anchorPosition += chatMessages.size();
				}
				if (danmakuShowCount == 0) {
					ChatCacheManager.getInstance().cacheMessages(roomType == 1,chatMessages);
				}
				chatAdapter.getMessages().addAll(0, chatMessages);
				if (roomType == 0 || ChatRoomManager.getInstance().isMyRoomTypeEnabled(roomType)) {
					ChatMessage lastMessage = null;
					try {
						lastMessage = chatMessages.get(chatMessages.size() - 1);
					}catch (Exception e){}

					if (lastMessage != null && danmakuShowCount == 0) {
						// Only the last parsed message is scaled by 1000, from seconds to
						// milliseconds (1500 becomes 1500000). The other messages keep their raw
						// value.
						lastMessage.setCreateTime(lastMessage.getCreateTime() * 1000);
						currentMessage = lastMessage;
					}
				}
			}
			notifyMessagesChanged();
			// Keeps the rows that were on screen in place after the prepend. When danmakuShowCount
			// is non-zero, the position is one row further down.
			if (danmakuShowCount == 0) {
				messageListView.setSelection(chatMessages.size());
			}else{
				messageListView.setSelection(chatMessages.size()+1);
			}
		} catch (JSONException e) {
			AppLogs.log("Ryan","e:"+e.getLocalizedMessage());
		}
	}
	/**
	 * With no avatar URL, the placeholder drawable is shown instead.
	 */
	public void setHaoqiAvatar(boolean hasHaoqiUser,String avatar) {
		AppLogs.log("Ryan","avatar==="+avatar);
		if (hasHaoqiUser){
			haoqibangBox.setVisibility(View.VISIBLE);
			if (!StringUtils2.isEmpty(avatar)){
				RoundImageView avatarView = (RoundImageView) haoqibangBox.findViewById(R.id.top_haoqi_user);
				ImageLoader.getInstance().displayImage(avatar,avatarView,avatarOptions2);
			}else{
				RoundImageView avatarView = (RoundImageView) haoqibangBox.findViewById(R.id.top_haoqi_user);
				avatarView.setImageResource(R.drawable.waiting_bg);
			}
		}else{
			haoqibangBox.setVisibility(View.GONE);
		}
	}
	/**
	 * Walks the array from last to first, so the output list is in reverse array order. Entries
	 * whose cmd is not "ClientMsg" are skipped.
	 */
	private void parseMessageArray(ArrayList<ChatMessage> chatMessages, JSONArray jsonArray, int type) throws JSONException {
		for (int i = jsonArray.length() - 1; i >= 0; i--) {
			JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			JSONObject msgContent = jsonObject2.getJSONObject("msgcontent");
			String cmd = msgContent.getString("cmd");
			if (!"ClientMsg".equals(cmd)) {
				continue;
			}
			ChatMessage message = new ChatMessage();
			message.setFromUserid(jsonObject2.getString("fromid"));

			message.setMsgID(msgContent.optString("MsgID"));
			// Messages from the stored user id are marked as sent with state 2.
			if (SharePreferenceHelp.getInstance(ApplicationBase.instance)
					.getStringValue("userid").equals(message.getFromUserid())) {
				message.setMsgSendType("send");
				message.setState(2);
			} else {
				message.setMsgSendType("receiver");
			}
			if (msgContent.has("userExt")) {
				String userExt = msgContent.optString("userExt");
				UserExt oldUserExt = null;
				try {
					oldUserExt = gson.fromJson(userExt, UserExt.class);
				}catch (Exception e){
					AppLogs.log("ChatRoomChatActivity","error--"+e.getLocalizedMessage());
				}
				if (oldUserExt != null) {
					message.setUserExt(oldUserExt);
				}

			}
			String msgType = msgContent.optString("MsgType");
			if ("Text".equals(msgType)) {
				message.setCommType(0);
			}else if("LongText".equals(msgType)){
				// Game types "1" and "2" start with game state 1.
				message.setCommType(7); //长文本 处理
				if(message.getUserExt() != null && message.getUserExt().getGame() != null ){
					if("1".equals(message.getUserExt().getGame().getType()) || "2".equals(message.getUserExt().getGame().getType())){
						message.setGameState(1);
					}
				}


			} else if ("Image".equals(msgType)) {
				message.setCommType(1);
			} else if ("Sound".equals(msgType)) {
				message.setCommType(2);
				// A received voice message gets state 6 if its MsgID is already in chat history,
				// otherwise state 5.
				if ("receiver".equals(message.getMsgSendType())) {
					if (ChatHistoryDao.getInstance().queryByMsgId(message.getMsgID()) != null) {
						message.setState(6);
					} else {
						message.setState(5);
					}
				}
			} else if ("gift".equals(msgType)) {
				message.setCommType(6);
			} else if ("Tips".equals(msgType)) {
				message.setCommType(8);
			}
			message.setBody(msgContent.optString("Message"));
			if (msgContent.has("Tips")) {
				String tipsStr = msgContent.getString("Tips");
				message.setTips(tipsStr);
			}
			long createTime = msgContent.optLong("createTime");
			// Only the main list (type 0) moves lastCreateTime. Because the walk is backwards, the
			// value left behind is the createTime of the array's first element.
			if (type == 0) {
				lastCreateTime = createTime;
			}
			message.setCreateTime(createTime);
			long length = StringUtils2.isEmpty(msgContent.optString("filelength")) ? 0L : StringUtils2.parseLong(msgContent.optString("filelength"));
			message.setFileLength(length);
			String nickName = msgContent.optString("nickname");
			if(StringUtils2.isNotEmpty(nickName)){
				message.setShowName(nickName.replace("\n",""));
			}
			// A family chat uses its own room_id, any other type 0 room uses the default room id,
			// and other enabled types use sendBean's room_id when present.
			if (roomType == 0) {
				message.setRoomID(isFamilyChat ? sendBean.init.room_id : ApplicationBase.getFamilyMessageRoomId());
			} else if (ChatRoomManager.getInstance().isMyRoomTypeEnabled(roomType)) {
				if (sendBean != null && sendBean.init != null) {
					message.setRoomID(sendBean.init.room_id);
				}
			}
			if (message.getCommType() == 2) {
				// 加载语音
				downloadAndSendVoice(message);
			}

			// An H5 game message sent by the current user with gamestatus "1" is kept as
			// atMeMessage. The last one visited, which is the earliest in array order, wins.
			if(ChatMessageUtils.isH5GameMessage(message) && UserManager.getInstance().getUserId().equals(message.getFromUserid())
					&& "1".equals(message.getUserExt().getH5Game().getGamestatus())){
				atMeMessage = message;
			}

			chatMessages.add(message);
		}
	}

    private FrameLayout enterLayoutContainer;
    public boolean giftPlayEnabled;
    /**
     * 与队尾礼物相同、等待连击的礼物
     */
    private Map<String, List<LiveGift>> sameGiftMap = new HashMap<>();
    /**
     * Danmaku waiting to play. The top queue is always drained before the bottom one.
     */
    List<ChatMessage> topDanmakuQueue = new ArrayList<>();

    /**
     * cropOutputPath must be set first, since new File(null) throws NullPointerException. If no
     * crop activity can be started, nothing happens and no result comes back. The output is a
     * maxSize by maxSize square at quality 85.
     */
    public void startCrop(Uri uri, int requestCode) {
        int maxSize = ApplicationBase.getImageMaxSize();
        Intent intent = null;
        try {
            intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", maxSize);
            intent.putExtra("outputY", maxSize);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropOutputPath)));
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException unused) {
        }
    }

    /**
     * 每秒显示一次 toast，共 n 次
     */
    private void showToastRepeatedly(final Toast toast, final int n) {
        new Thread(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                while (count < n) {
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

    /**
     * Plain text goes out as message type 1.
     */
    private void sendMessage(String imagePath, long length) {
        buildAndSendMessage("", 1, imagePath, length, null, false);
    }

    private void updateUnbanMenuItem(int index, int menuId) {
        if (listDialog != null) {
            listDialog.updateItem(index, new ListDialogBinder.ListDialogBean(menuId, "解禁"));
        }
    }

    /**
     * 提示显示用户出现权限菜单
     */
    public void showMemberMenu(final ChatRoomMember member) {
        if (member == null) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>(4);
        items.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
        items.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));

        items.add(new ListDialogBinder.ListDialogBean(4, "查看资料"));

        // The kick entry is offered only when the current user is a member with role "1".
        ChatRoomMember me = memberCache.membersById.get(ApplicationBase.getUserInfo().getUserid());
        if (me != null && "1".equals(me.role)) {
            items.add(new ListDialogBinder.ListDialogBean(3, "踢出房间"));
        }
        CustomObdarioListDialogs listDialog = new CustomObdarioListDialogs(this);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setItems(items);
        listDialog.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                int id = data.getMenuId();
                switch (id) {
                    case 0:
                        // @他
                        showInputPanel(false);
                        // The mention is appended with a trailing space and the cursor is moved to
                        // the end. atUserMap maps user id to the "@nickname" text, so mentioning
                        // the same user twice keeps one entry.
                        String text = inputEditText.getText().toString();
                        String mText = "@" + member.nickname;
                        atUserMap.put(member.userid, mText);
                        text += mText + " ";
                        inputEditText.setText(text);
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                        break;
                    case 2:// 送礼
                        GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
                        params.setUserid(member.userid);
                        params.setNickanme(StringUtils2.nullToEmpty(member.nickname));
                        params.setAvatar(StringUtils2.nullToEmpty(member.avatar));
                        showGiftPanel(params);
                        break;
                    case 3:
                        // Kicking is sent as a type 15 message with the member's user id as its
                        // first argument.
                        buildAndSendMessage(member.userid, 15, "", 0L, null, false);
                        break;
                    case 4:// 查看资料
                        Intent intent = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "room");
                        intent.putExtra("userid", extractRoomPart(member.userid, 2));
                        startActivity(intent);
                        break;
                    case 1:
                        listDialog.dismiss();
                        break;
                }
            }
        });
        listDialog.show();
    }

    private void bindEnterAnimation(View view, ChatRoomMember member) {
        // A nobility level of 3 or more expects the view to be an EnterFrameLayout3; any other
        // view type throws ClassCastException on the cast. Both branches call showMemberEnter when
        // the animation ends, which chains the next entry.
        if (StringUtils2.parseInt(member.getNobility_level()) >= 3) {
            EnterFrameLayout3 layout = (EnterFrameLayout3) view;
            layout.setModel(member);
            layout.startEnterAnim().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    showMemberEnter();
                }
            });
        } else {
            EnterFrameLayout layout = (EnterFrameLayout) view;
            layout.setModel(member);
            layout.startEnterAnim().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    showMemberEnter();
                }
            });
        }
    }

    /**
     * Gifts whose version compares at or above 3.7.2 first try to join a showing slot. A slot
     * matches only if it has the same gift key, its currentGiftNum equals this gift's giftNum, and
     * tryAppendCombo accepts it. An empty version counts as -1 and takes the older branch. A gift
     * no slot takes is queued, or parked in sameGiftMap when its key equals the queue tail's key.
     */
    private void queueGift(LiveGift gift) {
        if ((!StringUtils2.isEmpty(gift.getVersion()) ? VersionUtil.compare(gift.getVersion(), "3.7.2") : -1) >= 0) {
            String key = GiftUtil.getGiftKey(gift);
            if ((giftLayout1.getGift() == null || !key.equals(GiftUtil.getGiftKey(giftLayout1.getGift()))
                    || giftLayout1.currentGiftNum != Integer.parseInt(gift.getGiftNum()) || !tryAppendCombo(giftLayout1, gift))
                    && (giftLayout2.getGift() == null || !key.equals(GiftUtil.getGiftKey(giftLayout2.getGift()))
                    || giftLayout2.currentGiftNum != Integer.parseInt(gift.getGiftNum()) || !tryAppendCombo(giftLayout2, gift))
                    && (giftLayout3.getGift() == null || !key.equals(GiftUtil.getGiftKey(giftLayout3.getGift()))
                    || giftLayout3.currentGiftNum != Integer.parseInt(gift.getGiftNum()) || !tryAppendCombo(giftLayout3, gift))
                    && (giftLayout4.getGift() == null || !key.equals(GiftUtil.getGiftKey(giftLayout4.getGift()))
                    || giftLayout4.currentGiftNum != Integer.parseInt(gift.getGiftNum()) || !tryAppendCombo(giftLayout4, gift))) {
                if (giftQueue.size() > 0) {
                    // A gift with the same key as the queue tail is not queued again. It waits in
                    // sameGiftMap under that key, and playNextGift hands the whole list to the
                    // slot that plays the matching head gift.
                    if (key.equals(GiftUtil.getGiftKey(giftQueue.get(giftQueue.size() - 1)))) {
                        if (sameGiftMap.containsKey(key)) {
                            sameGiftMap.get(key).add(gift);
                        } else {
                            List<LiveGift> list = new ArrayList<>();
                            list.add(gift);
                            sameGiftMap.put(key, list);
                        }
                    } else {
                        giftQueue.add(gift);
                    }
                } else {
                    giftQueue.add(gift);
                }
            }
        } else if (gift.isMustPlay()) {
            giftQueue.add(gift);
        } else {
            // On the older path, a gift whose key matches a showing slot is only offered to that
            // slot through tryAppendCombo. It is never queued, whatever the result.
            String key = GiftUtil.getGiftKey(gift);
            if (giftLayout1.getGift() != null && key.equals(GiftUtil.getGiftKey(giftLayout1.getGift()))) {
                tryAppendCombo(giftLayout1, gift);
            } else if (giftLayout2.getGift() != null && key.equals(GiftUtil.getGiftKey(giftLayout2.getGift()))) {
                tryAppendCombo(giftLayout2, gift);
            } else if (giftLayout3.getGift() != null && key.equals(GiftUtil.getGiftKey(giftLayout3.getGift()))) {
                tryAppendCombo(giftLayout3, gift);
            } else if (giftLayout4.getGift() != null && key.equals(GiftUtil.getGiftKey(giftLayout4.getGift()))) {
                tryAppendCombo(giftLayout4, gift);
            } else if (giftQueue.size() > 0) {
                if (key.equals(GiftUtil.getGiftKey(giftQueue.get(giftQueue.size() - 1)))) {
                    if (sameGiftMap.containsKey(key)) {
                        sameGiftMap.get(key).add(gift);
                    } else {
                        List<LiveGift> list = new ArrayList<>();
                        list.add(gift);
                        sameGiftMap.put(key, list);
                    }
                } else {
                    giftQueue.add(gift);
                }
            } else {
                giftQueue.add(gift);
            }
        }
        // While giftPlayEnabled is false, gifts only accumulate in the queue and the map.
        if (giftPlayEnabled) {
            startGiftAnimations();
        }
    }

    /**
     * The head gift is consumed only when the slot is idle. If the slot is busy, the gift stays at
     * index 0 for the next free slot.
     */
    private void playNextGift(GiftFrameLayout layout) {
        if (giftQueue.size() > 0) {
            LiveGift gift = giftQueue.get(0);
            if (gift == null || !gift.isMustPlay()) {
                fillGiftReceiver(gift);
            }
            if (!layout.isShowing()) {
                String key = GiftUtil.getGiftKey(gift);
                if (sameGiftMap.containsKey(key)) {
                    List<LiveGift> list = sameGiftMap.get(key);
                    // Parked same-key gifts are moved into the slot's pending list before the head
                    // gift is shown, so they play as its combo.
                    layout.getGiftSendModelList().addAll(list);
                }
                startGiftLayoutAnimation(layout, gift);
                giftQueue.remove(0);
                // The parked list is dropped with its key, so it cannot attach to a later gift
                // with the same key.
                sameGiftMap.remove(key);
            }
        }
    }

    /**
     * 同一礼物的连击数增加时追加到该槽位
     */
    private boolean tryAppendCombo(GiftFrameLayout layout, LiveGift gift) {
        LiveGift lastGift;
        if (layout.getGiftSendModelList().size() > 0) {
            lastGift = layout.getGiftSendModelList().get(layout.getGiftSendModelList().size() - 1);
        } else {
            lastGift = layout.getGift();
        }
        if (!StringUtils2.isEmpty(lastGift.getGiftCount()) && !StringUtils2.isEmpty(gift.getGiftCount())
                && Integer.parseInt(lastGift.getGiftCount()) < Integer.parseInt(gift.getGiftCount())
                && !StringUtils2.isEmpty(gift.getGiftNum()) && Integer.parseInt(gift.getGiftNum()) <= 9) {
            layout.getGiftSendModelList().add(gift);
            return true;
        }
        return false;
    }

    private void bindDanmakuAnimation(DanmakuFrameLayout layout, ChatMessage message) {
        layout.setModel(message);
        layout.startDanmakuAnim().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The finished danmaku is the oldest child, so index 0 is removed. The next one
                // comes from the top queue while it has items, and from the bottom queue only
                // after that.
                if (danmakuContainer.getChildCount() > 0) {
                    danmakuContainer.removeViewAt(0);
                }
                if (topDanmakuQueue.size() > 0) {
                    showTopDanmaku();
                } else if (bottomDanmakuQueue.size() > 0) {
                    showBottomDanmaku();
                }
            }
        });
    }

    private void addAirDrop(AirDropEntity entity) {
        // Nothing is added once the activity is finishing or destroyed.
        if (airDropList != null && airDropAdapter != null && !isDestroyed() && !isFinishing()) {
            airDropList.add(entity);
            // The list is kept in AirDropEntity's natural order. The suspend view follows only the
            // entity that ends up first: status "1" gives state 1 and status "2" gives state 3.
            Collections.sort(airDropList);
            airDropAdapter.setData(airDropList);
            airDropSuspendView.setCount(airDropList.size());
            updateAirDropState(true, entity);
            if (entity == airDropList.get(0)) {
                if ("1".equals(entity.getStatus())) {
                    airDropSuspendView.setState(1);
                } else if ("2".equals(entity.getStatus())) {
                    airDropSuspendView.setState(3);
                }
            }
        }
    }

    @Override
    public void showAirDropResult(CallAirDropBean bean) {
        // The dialog is dismissed even when the result is null.
        if (airDropListDialog != null) {
            airDropListDialog.dismiss();
        }
        if (bean == null) {
            return;
        }
        AirDropEntity entity = new AirDropEntity();
        entity.setAirdrop_id(bean.getAirdrop_id());
        entity.setAirship_slogan(bean.getAirship_slogan());
        entity.setDelay_time(bean.getDelay_time());
        entity.setExpire_time(bean.getExpire_time());
        entity.setOpen_time(bean.getOpen_time());
        entity.setLevel(bean.getLevel());
        entity.setName(bean.getName());
        entity.setGender_limit(bean.getGender_limit());
        entity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
        entity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());
        // A time_set of "0" opens the drop at once (status "2"). Any other value leaves it pending
        // (status "1").
        if ("0".equals(bean.getTime_set())) {
            entity.setStatus("2");
        } else {
            entity.setStatus("1");
        }
        // The invite is sent before the local list is updated. An immediately open drop is marked
        // played and clickable and its gift animation starts right away.
        sendAirDropInvite(entity);
        if ("2".equals(entity.getStatus())) {
            entity.setPlayed(true);
            entity.setClickable(true);
            showAirDropGift(entity, false, false);
        }
        addAirDrop(entity);
    }

    @Override
    public void showResult(String personId, BaseBean bean) {
        // A finished drop is marked "3", removed from the list, and the helper state is cleared.
        updateAirDropStatus(personId, "3");
        removeAirDrop(personId);
        AirDropHelper.clear();
    }

    @Override
    public void showRoomEvent(String id, String hint, int code) {
        // 5001 and 5003 map to status "5", 5002 to "4" and 6001 to "3". Any other code changes no
        // status, but the hint is still shown and the drop is still removed.
        switch (code) {
            case 5001:
            case 5003:
                updateAirDropStatus(id,"5");
                break;
            case 5002:
                updateAirDropStatus(id, "4");
                break;
            case 6001:
                updateAirDropStatus(id, "3");
                break;
        }
        ToastUtil.show(hint);
        removeAirDrop(id);
    }

    /**
     * 显示主页面菜单
     *
     * @param menuData
     */
    @Override
    public void showMenus(List<MenuData> menuData) {
        if (currentFragment != null && currentFragment instanceof FunctionPanelFragment) {
            FunctionPanelFragment fragment = (FunctionPanelFragment) currentFragment;
            fragment.setMenus(menuData);
        }
    }


    @Override
    public void setPresenter(ChatRoomContract.ChatRoomPresenter presenter) {
        this.presenter = presenter;
    }

    private void showAirDropGift(AirDropEntity entity, boolean isShowEnter, boolean isMine) {
        // Only drops called by others animate, using anim type 17 and the slogan as the image.
        // They are queued only if ensureGiftAnimView left a view to play them.
        if (!isMine) {
            LiveGift gift = new LiveGift();
            gift.setId(entity.getAirdrop_id());
            gift.setPrice("");
            gift.setImage(entity.getAirship_slogan());
            gift.setName(entity.getLevel());
            gift.setGiftSenderAvatar(entity.getCall_avatar());
            gift.setMulti("0");
            gift.setAnim_type("17");
            gift.setGiftNum("");
            ensureGiftAnimView();
            if (giftAnimView != null)
                queueLiveGift(gift);
        }
        if (isShowEnter) {
            airDropSuspendView.setState(3);
        }
    }

    private void showGiftFromCmd(AirDropCmdData data) {
        LiveGift gift = new LiveGift();
        gift.setPrice(data.getGift_price());
        gift.setId(data.getGift_id());
        gift.setGiftSenderAvatar(data.getSender_avatar());
        gift.setImage(data.getGift_image());
        gift.setGiftSender(TextUtil.safe(data.getSender_name()));
        gift.setGiftCount(data.getGift_num());
        gift.setGiftSenderId(data.getSender_userid());
        gift.setName(data.getGift_name());
        gift.setMulti("0");
        gift.setAnim_type(data.getAnim_type());
        gift.setGiftReceiverId(data.getReceive_userid());
        gift.setGiftReceiverAvatar(data.getReceive_avatar());
        gift.setGiftReceiver(data.getReceive_name());
        gift.setGiftNum(data.getGift_num());
        // Gifts from commands are must-play so they are never merged away. They also go to the
        // full-screen animation when anim_type is set and not "0".
        gift.setMustPlay(true);// 必须播放
        queueGift(gift);
        if (!StringUtils2.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
            ensureGiftAnimView();
            queueLiveGift(gift);
        }
    }



    /**
     * 发送位置消息
     */
    private void sendPositionMessage(PositionInfo result) {
        MessageExt ext = new MessageExt();
        ext.setPositionInfo(result);
        // Clients that cannot render a type 7 position message show this text instead.
        String text = "发送了一个位置消息，请升级到新版本查看";
        buildAndSendMessage(text, 7, "", 0, ext, false);
    }

    /**
     * 上传聊天文件
     */
    private void uploadChatFile(final ChatMessage message, final String type) {
        // A message without a local file is skipped, and the upload callback never runs.
        if (TextUtil.isEmpty(message.getLocalFileName())) {
            return;
        }
        String local_path = message.getLocalFileName();
        String bucket = "message";
        final String key = AliOssHelper.getInstance().createObjectKey(bucket, local_path);
        AliOssHelper.getInstance().upload("type_chat", key, local_path, new ChatFileUploadCallback(this, message, type));
    }



    private void openLocationDetail(Map<String, Object> map) {
        Object pos = map.get("position");
        // Only an Integer position is used, as an index into the adapter's data. A location page
        // opens only for messages that carry position info.
        if (pos instanceof Integer) {
            int position = (Integer) pos;
            ChatMessage message = this.chatAdapter.getData().get(position);
            if (message.getUserExt() != null && message.getUserExt().getPositionInfo() != null) {
                ARouter.getInstance()
                        .build("/app/LocationDetailActivity")
                        .withSerializable("KEY_DATA", message.getUserExt().getPositionInfo())
                        .navigation();
            }
        }
    }

    private void updateAirDropState(boolean isAdd, AirDropEntity entity) {
        // Family chats use the ChatRoomManager deadline like rooms that allow room messages. Type
        // 0 rooms use the static RoomEnterRecord. Other rooms keep no deadline.
        boolean isV8Room = ChatRoomManager.getInstance().isRoomMessageAllowed(roomType, roomId) || isFamilyChat;
        if (this.roomType == 0 || isV8Room) {
            // isV8Room ? lastEnterTime : RoomEnterRecord.lastEnterTime
            if (isAdd) {
                if (entity == null) {
                    return;
                }
                // The deadline is open_time plus expire_time, for example 1000 + 600 = 1600. It
                // only ever moves later while drops are added.
                long lastEnterTime = StringUtils2.parseLong(entity.getOpen_time()) + StringUtils2.parseLong(entity.getExpire_time());
                if (isV8Room) {
                    if (lastEnterTime > ChatRoomManager.getInstance().getLastEnterTime()) {
                        ChatRoomManager.getInstance().setLastEnterTime(lastEnterTime);
                    }
                } else {
                    if (lastEnterTime > RoomEnterRecord.lastEnterTime) {
                        RoomEnterRecord.lastEnterTime = lastEnterTime;
                    }
                }

                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0079"));
            } else if (airDropList.size() == 0) {
                if (isV8Room) {
                    ChatRoomManager.getInstance().setLastEnterTime(0);
                } else {
                    RoomEnterRecord.lastEnterTime = 0;
                }
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0079"));
            }
        }
    }

    @Override
    public void showGame(GameEntity.Game game) {
        // Reloading and the event run only while the activity is alive. The pending flag is
        // cleared and the game is queued in every case.
        if (!this.isFinishing() && !this.isDestroyed()) {
            resetAndReload();
            startGiftAnimations();
            EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_020", "2"));
        }
        gameInvitePending = false;
        sendUnsupportedGameTip(game);
    }

    /**
     * 附加游戏
     */
    private void attachH5Game(ChatMessage message, MessageExt ext) {
        if (ext != null && message != null && ext.getH5Game() != null) {
            UserExt userExt = message.getUserExt();
            // A missing UserExt is created so the H5 game can be attached as type "5". The message
            // is then kept in atMeMessage.
            if (userExt == null) {
                userExt = new UserExt();
                message.setUserExt(userExt);
            }
            userExt.setType("5");
            userExt.setH5Game(ext.getH5Game());
            atMeMessage = message;
        }
    }
    private TextView loadLabelView;
    private RelativeLayout bodyLayout;
    private Handler uiHandler = new Handler();

    private void sendRedPacketUnsupported(LiveRedPacket liveRedPacket) {
        MessageExt ext = new MessageExt();
        ext.setRedPacket(liveRedPacket);
        // The text body is only the upgrade notice. The red packet itself travels in the message
        // ext.
        String content = "发送了一个红包，您当前版本暂不支持，请升级最新版本";
        buildAndSendMessage(content, 7, "", 0l, ext, true);
    }

    /**
     * Does nothing unless the message carries an H5 game. Only the game type is sent, together
     * with the room admin taken from the sender id.
     */
    private void sendGameAction(ChatMessage message, String status, boolean useHun){
        if(message==null){
            return;
        }
        if(message.getUserExt()==null){
            return;
        }
        if(message.getUserExt().getH5Game()==null){
            return;
        }
        final GameEntity.Game game=message.getUserExt().getH5Game();

        String roomAdmin = extractRoomPart(message.getFromUserid(), 2);
        String loginId = UserManager.getInstance().getUserId();
        presenter.sendRoomMessage(roomId,message.getMsgID(),roomAdmin,loginId,game.getGametype(),status,useHun);
    }

    @Override
    public void showGameInfo(GameInfoEntity.GameInfo info) {
        if(StringUtils.isEmpty(info.getInvite_status())){
            return;
        }
        // Status "3" reports back and opens the game dialog. "4" only reports back. Any other
        // value is ignored.
        switch (info.getInvite_status()) {
            case "3":
                sendTextMessage(info.getMsg_id(),"3", UserManager.getInstance().getUserId());
                GameDialogHelper.show(ChatRoomChatActivity.this,info,roomType);
                break;
            case "4":
                sendTextMessage(info.getMsg_id(),"4", UserManager.getInstance().getUserId());
                break;
        }
    }

    @Override
    public void showRedPacketCheck(LiveRedPacket liveRedPacket, CheckRedPacketAsynacTask.CheckRedPacketBean result) {
        // Statuses 2 and 3 update the packet and broadcast it, so other views holding the same
        // packet refresh, and then open the detail view. Any other status opens the packet itself.
        switch (CommonTextUtils.toInt(result.getStatus())) {
            case 2:
                liveRedPacket.setStatus(2);
                // Status 2 carries a notice that the packet is over 24 hours old. Status 3 clears
                // the notice.
                liveRedPacket.setStatusDesc("该红包已超过24小时。如已领取，可在“收支记录”中查看");
                EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", liveRedPacket));
                showRedPacketDetailFragment(liveRedPacket);
                break;
            case 3:
                liveRedPacket.setStatus(3);
                liveRedPacket.setStatusDesc("");
                EventBusManager.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", liveRedPacket));

                showRedPacketDetailFragment(liveRedPacket);
                break;
            default:
                showRedPacketShowFragment(liveRedPacket);
                break;
        }
    }



    private void updateGameStatus(String msgID, String status, GameEntity.Result result, String room_play_uid){
        if(StringUtils.isEmpty(msgID)){
            return;
        }
        if(chatAdapter==null){
            return;
        }
        List<ChatMessage> msgs = chatAdapter.getMessages();
        if(msgs==null){
            return;
        }

        int size = msgs.size();
        for (int i = 0; i < size; i++) {
            ChatMessage msg = msgs.get(i);
            // Only the first message with this id and an H5 game is updated. Its countdown is
            // cancelled before the status changes.
            if (msgID.equals(msg.getMsgID()) && msg.getUserExt() != null && msg.getUserExt().getH5Game() != null) {
                if (chatHelper != null) {
                    chatHelper.cancel(msg);
                }
                GameEntity.Game game = msg.getUserExt().getH5Game();
                game.setGamestatus(status);
                // An empty room_play_uid or a null result keeps the value already on the game.
                if(StringUtils.isNotEmpty(room_play_uid)){
                    game.setRoom_play_uid(room_play_uid);
                }
                if(result!=null){
                    game.setResult(result);
                }
                refreshMessageList();
                break;
            }
        }

    }

    @Override
    public void showUserStatus(RoomUserStatusBean.DataBean dataBean) {
        // Only refreshes the open menu dialog, and only when it shows the same user. The menu is
        // rebuilt from the returned role and forbidden status.
        if (listDialog != null && listDialog.getData() instanceof UserInfo) {
            MsUserInfoBean userInfo = (UserInfo) listDialog.getData();
            if (userInfo.getUserid().equals(dataBean.getUserid())) {
                userInfo.setAvatar(dataBean.getAvatar());
                userInfo.setNickname(dataBean.getNickname());
                listDialog.setData(userInfo);
                List<ListDialogBinder.ListDialogBean> menus =
                        buildMemberActions(dataBean.getUserid(), dataBean.getRole(), dataBean.getForbidden_status());
                listDialog.setList(menus);
            }
        }
    }

    @Override
    public void showGiftReceived(UserInfo userInfo, Gift gift, String gift_num, boolean requireGifts) {
        // Runs only when errno is 0. The member cache is updated by user id before the gift panel
        // opens.
        if (userInfo.errno==0) {
            ChatRoomMember info=toChatRoomMember(userInfo);
            memberCache.members.put(userInfo.getUserid(), info);
            if (info != null) {
                GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
                // Null nickname or avatar is turned into empty text before reaching the panel.
                params.setNickanme(CommonTextUtils.nullToEmpty(info.nickname));
                params.setAvatar(CommonTextUtils.nullToEmpty(info.avatar));
                // The recipient and gift are preset only when the gift has an id and either the
                // current user id equals gift_num or requireGifts is set. Otherwise the panel
                // opens with just the nickname and avatar.
                if(gift!=null && !CommonTextUtils.isEmpty(gift.getId())){
                    if((UserManager.getInstance().getUserId().equals(gift_num) || requireGifts)){
                        params.setUserid(info.userid);
                        params.setGiftid(gift.getId());
                    }
                }
                showGiftPanel(params);
            }
        }
    }

    private ChatRoomMember toChatRoomMember(UserInfo userInfo) {
        ChatRoomMember memberInfo=new ChatRoomMember();
        // Every member built here gets the key "1".
        memberInfo.key=1+"";

        memberInfo.avatar=userInfo.getAvatar();
        memberInfo.nickname=userInfo.getNickname();
        memberInfo.username=userInfo.getUsername();
        memberInfo.age=userInfo.getAge();
        memberInfo.gender=userInfo.getGender();
        memberInfo.userid=userInfo.getUserid();

        memberInfo.setAvatar_frame_image(userInfo.getAvatar_frame_image());
        memberInfo.setAvatar_frame_image_anim(userInfo.getAvatar_frame_image_anim());
        return memberInfo;
    }

    private void handleSoundTranslate(SoundTranslateCmdBean bean) {
        if (StringUtils.isEmpty(bean.getMid())
                || StringUtils.isEmpty(bean.getMsg_content())) {
            return;
        }

        List<ChatMessage> msgs = chatAdapter.getMessages();
        if (msgs == null) {
            return;
        }
        int size = msgs.size();
        ChatMessage target = null;
        boolean isUpdated = false;
        for (int i = 0; i < size; i++) {
            ChatMessage msg = msgs.get(i);
            // A null entry ends the whole search without refreshing the list.
            if (msg == null) {
                return;
            }
            // Matches a voice message (comm type 2) whose body is the given mid and which is still
            // waiting for translation. Only the first match is handled.
            if (msg.getCommType() == 2 && bean.getMid().equals(msg.getBody())
                    && msg.isTranslate()) {
                // 找到目标消息
                if ("1".equals(bean.getStatus())) {
                    // 转换成功
                    isUpdated = true;
                    msg.setTranslate(false);
                    msg.setSoundTranslateContent(bean.getMsg_content());
                    target = msg;
                    break;
                } else if ("0".equals(bean.getStatus())) {
                    // 转换失败
                    isUpdated = true;
                    msg.setTranslate(false);
                    msg.setSoundTranslateContent("");
                    ToastUtil.show(bean.getMsg_content());
                    break;
                }
                // A status other than "1" or "0" leaves the message untouched and still stops the
                // search.
                break;
            }
        }

        if (isUpdated) {
            refreshMessageList();
        }

        // Only a successful translation can scroll, since the failure branch leaves target null.
        if (target != null) {
            scrollIfLastMessage(target);
        }
    }

    /**
     * 显示消息文字钉效果
     */
    private void showMessageKeyword(MessageKeywordInfo info) {
        if (info == null) {
            return;
        }
        if (StringUtils.isEmpty(info.getRoomId())) {
            // 房间id不能为空
            return;
        }

        if (StringUtils.isEmpty(roomId)) {
            return;
        }
        if (!roomId.equals(info.getRoomId())) {
            // 不是当前房间的消息
            return;
        }

        // The key is per user and per room. It holds the id of the last keyword message played
        // there, so the same message is not played twice in that room.
        String defMsgId = PreferenceHelper.getInstance().getString("common_KEY_MESSAGE_KEYWORD_ROOM_"
                + UserManager.getInstance().getUserId()+ "_" + roomId, "");
        if (StringUtils.isNotEmpty(defMsgId) && StringUtils.isNotEmpty(info.getMsgId()) && defMsgId.equals(info.getMsgId())) {
            return;
        }

        // A zero keyword width or height falls back to emptyView's current size, so the animation
        // area is never left at zero while the list view is laid out.
        keywordAnimView.setAnimArea(keywordWidth == 0 ? emptyView.getWidth() : keywordWidth,
                keywordHeight == 0 ? emptyView.getHeight() : keywordHeight);
        // 直播间传入room
        keywordAnimView.play(roomType == 1 ? "room" : "family", info);
        // Only messages from other users are recorded, so a later message from the current user
        // never blocks a replay of another user's keyword.
        if (!info.isSelf()) {
            PreferenceHelper.getInstance().putString("common_KEY_MESSAGE_KEYWORD_ROOM_"
                    + UserManager.getInstance().getUserId() + "_" + roomId, info.getMsgId());
        }
    }

    private void releaseResources() {
    }


    @SuppressLint("Wakelock")
    private void acquireWakeLock() {
    }

    @Override
    public void onTaskProgress(int what, Map<String, Object> map) {
    }

    @Override
    public void onTaskError(int what, Map<String, Object> map) {
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void releaseMedia() {
    }

    public class GiftAnimationListener implements Animation.AnimationListener {
        private View itemView;
        private ImageView giftIcon;
        private StrokeTextView giftNumView;
        private int animStep;

        public GiftAnimationListener(View view, int animStep) {
            itemView = view;
            this.giftIcon = (ImageView) view.findViewById(R.id.iv_gift);
            this.giftNumView = (StrokeTextView) view
                    .findViewById(R.id.tv_gift_num);
            this.animStep = animStep;
        }

        /**
         * Each step starts the next animation with a new listener carrying the next step number.
         * The chain runs 3000, 3001, then 3002 in GiftFadeListener, then 3003, 3004 and 3005,
         * where the item view is removed.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            switch (this.animStep) {
                // Last step. It clears the running animation before removing the view from
                // rootLayout. The field is then nulled, so a repeated end callback does nothing.
                case 3005:
                    if (itemView != null) {
                        itemView.clearAnimation();
                        rootLayout.removeView(itemView);
                        itemView = null;
                    }
                    break;
                // The gift icon slides in over 200 ms, and step 3001 follows when that ends.
                case 3000:
                    /* 显示礼物图片 */
                    Animation anim1 =
                            AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.right_in);
                    anim1.setDuration(200);
                    this.giftIcon.startAnimation(anim1);
                    this.giftIcon.setVisibility(View.VISIBLE);
                    anim1.setAnimationListener(new GiftAnimationListener(
                            this.itemView, 3001));
                    break;
                // The gift count appears at three times its size and bounces down to 1 over 500
                // ms. The update listener copies each animated value into both scale axes.
                case 3001:
                    this.giftNumView.setVisibility(View.VISIBLE);
                    ObjectAnimator scaleAnimator =
                            ObjectAnimator.ofFloat(this.giftNumView, "Morgan", 3F, 1F)
                                    .setDuration(500);
                    // 设置动画渐变过程
                    scaleAnimator.setInterpolator(new BounceInterpolator());
                    scaleAnimator.addListener(new GiftFadeListener(this.itemView, 3002));
                    scaleAnimator.start();
                    scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float cVal = (Float) animation.getAnimatedValue();
                            GiftAnimationListener.this.giftNumView.setScaleX(cVal);
                            GiftAnimationListener.this.giftNumView.setScaleY(cVal);
                        }
                    });
                    break;
                // Slides the item up by its own height while fading it from 1 to 0 over 800 ms.
                // For a 120 px item it ends 120 px higher and invisible. Fill-after keeps that end
                // state until step 3004 starts.
                case 3003:
                    final int rootHeight = itemView.getHeight();
                    Animation anim =
                            new TranslateAnimation(0, 0, 0, -rootHeight);
                    anim.setFillAfter(true);
                    anim.setDuration(800);

                    AlphaAnimation alphaAni = new AlphaAnimation(1, 0);
                    alphaAni.setFillAfter(true);
                    alphaAni.setDuration(800);

                    AnimationSet animSet = new AnimationSet(true);
                    animSet.addAnimation(anim);
                    animSet.addAnimation(alphaAni);
                    animSet.setFillAfter(true);
                    itemView.startAnimation(animSet);

                    animSet.setAnimationListener(new GiftAnimationListener(
                            itemView, 3004));
                    break;
                // Alpha runs from 0 to 0, so the item stays hidden for another 1000 ms before step
                // 3005 takes it off the layout.
                case 3004:
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 0);
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setDuration(1000);
                    itemView.startAnimation(alphaAnimation);

                    alphaAnimation.setAnimationListener(new GiftAnimationListener(
                            itemView, 3005));
                    break;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Covers step 3002, which follows an ObjectAnimator and therefore needs this listener type
     * rather than GiftAnimationListener.
     */
    public class GiftFadeListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
        private View itemView;
        private ImageView giftIcon;
        private StrokeTextView giftNumView;
        private int animStep;

        public GiftFadeListener(View view, int animStep) {
            itemView = view;
            this.giftIcon = (ImageView) view.findViewById(R.id.iv_gift);
            this.giftNumView = (StrokeTextView) view
                    .findViewById(R.id.tv_gift_num);
            this.animStep = animStep;
        }

        @Override
        public void onAnimationStart(com.nineoldandroids.animation.Animator arg0) {
        }

        @Override
        public void onAnimationRepeat(com.nineoldandroids.animation.Animator arg0) {
        }

        @Override
        public void onAnimationCancel(com.nineoldandroids.animation.Animator arg0) {
        }

        @Override
        public void onAnimationEnd(com.nineoldandroids.animation.Animator arg0) {
            // Only step 3002 does anything here. Alpha runs from 1 to 1, so the finished gift item
            // is held on screen, unchanged, for 3000 ms before step 3003 moves it away.
            if (this.animStep == 3002) {
                Animation animation =
                        new AlphaAnimation(1, 1);
                animation.setFillAfter(true);
                animation.setDuration(3000);
                itemView.startAnimation(animation);
                animation.setAnimationListener(new GiftAnimationListener(
                        itemView, 3003));
            }
        }
    }

    // ---- aliases: the merged pieces call these members under other names ----

    /** The logged-in user's id (the current user), read when the activity is created. */
    private String userId = UserManager.getInstance().getUserId();

    /** Redraws the message list; a no-op until chatAdapter exists. */
    private void refreshMessageList() {
        if (chatAdapter != null) {
            notifyChatAdapter();
        }
    }

    private void refreshChatList() {
        refreshMessageList();
    }

    private void notifyMessagesChanged() {
        refreshMessageList();
    }

    private void refreshAdapter() {
        refreshMessageList();
    }

    /** Hides a panel fragment without removing it, so it can be shown again later. */
    private void hideFragment(Fragment fragment) {
        if (fragment == null || fragmentManager == null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void ensureGiftAnimView() {
        initGiftAnimView();
    }

    private void playScaleAnimation(TextView view) {
        animateTextView(view);
    }

    private int getSelectionIndex(EditText editText) {
        return getCursorPosition(editText);
    }

    /** True between onResume and onPause/onStop. */
    private boolean isForeground() {
        return isActivityVisible;
    }

    private void sendEmojiText(String text, boolean hasAt) {
        sendTextMessage(text, hasAt);
    }

    private void stopVoicePlayback() {
        stopDanmakuPlayer();
    }

    /**
     * Stops voice playback; with resetPlayingRow the playing row's flag is cleared too, so the list
     * no longer shows it as playing.
     */
    private void stopVoicePlay(boolean resetPlayingRow) {
        if (resetPlayingRow) {
            clearPlayFlag();
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        isPlayingFlag = false;
    }

    private void showDanmaku(DanmakuFrameLayout layout, ChatMessage message) {
        bindDanmakuAnimation(layout, message);
    }

    /** The current user's message DAO, opened on first use when initView has not opened it yet. */
    private ChatMessageDao getMessageDao() {
        if (chatMessageDao == null && !StringUtils2.isEmpty(userId)) {
            chatMessageDao = ChatMessageDao.getInstance(userId);
        }
        return chatMessageDao;
    }

    /** Closes the reply bar (clearing the reply state) and redraws the message list. */
    private void resetAndReload() {
        if (replyView != null) {
            hideReplyView();
            isLoadingMore = false;
        }
        refreshMessageList();
    }

    /** The bottom lane's counterpart of showNextDanmaku: the head of bottomDanmakuQueue runs in a new tag-2 lane. */
    private void showNextDanmaku2() {
        if (bottomDanmakuQueue.size() > 0) {
            ChatMessage message = bottomDanmakuQueue.get(0);
            DanmakuFrameLayout danmakuAnimationLayout = new DanmakuFrameLayout(this);
            danmakuAnimationLayout.setCallback(this.giftEventListener);
            danmakuAnimationLayout.setTag(2);
            danmakuBottomLayout.addView(danmakuAnimationLayout);
            runDanmakuAnimation(danmakuAnimationLayout, message);
            bottomDanmakuQueue.remove(0);
        }
    }

    /** A room notice pushed while the room is open: kept as the announcement and shown in the list as an "announce" tip. */
    private void showRoomNotice(String notice) {
        if (StringUtils2.isEmpty(notice)) {
            return;
        }
        announcement = notice;
        ChatMessage announceMessage = new ChatMessage();
        announceMessage.setCommType(8);
        announceMessage.setRoomID(StringUtils2.isNotEmpty(roomId) ? roomId : "");
        announceMessage.setTipContent("announce");
        announceMessage.setBody("公告更新：" + notice);
        if (null != chatAdapter) {
            chatAdapter.getMessageList().add(announceMessage);
            refreshMessageList();
        }
    }

    /** A tip from the server (comm type 8) added at the end of the list. */
    private void addTipsMessage(String tips) {
        if (StringUtils2.isEmpty(tips) || chatAdapter == null) {
            return;
        }
        ChatMessage tipMessage = new ChatMessage();
        tipMessage.setCommType(8);
        tipMessage.setRoomID(StringUtils2.isNotEmpty(roomId) ? roomId : "");
        tipMessage.setBody(tips);
        tipMessage.setCreateTime(System.currentTimeMillis());
        chatAdapter.getMessageList().add(tipMessage);
        refreshMessageList();
    }

    /** While the room forbids this user to speak (status 666/667), the input shows the server's tip as its hint. */
    private void refreshForbiddenState() {
        if (isInputForbidden && inputEditText != null && StringUtils2.isNotEmpty(forbiddenTip)) {
            inputEditText.setHint(forbiddenTip);
        }
    }

    /** The red packet send panel closed: a red packet that waited while it was open is shown now. */
    private void onRedPacketSendClosed() {
        if (redPacketQueue.size() > 0 && panelState <= 0) {
            currentRedPacket = redPacketQueue.get(0);
            showRedPacketShowFragment(currentRedPacket);
            redPacketQueue.remove(0);
        }
    }

    /**
     * A long text carrying a typed attachment in its ext (game, position, red packet...) goes out with the
     * attachment's type as its tag, beside the role and the mentioned ids.
     */
    private void sendCustomLongText(ChatMessage message, String atIds) {
        ChatLogReporter.sendMessage("LongText", ChatLogReporter.buildMessageExt(message, "LongText",
                message.getUserExt().getType(), sendBean.init.role, atIds, null, null, null), analyticsTag);
        MessageSyncManager.getInstance().onMessageSent(true, roomType == 1, message);
    }
}
