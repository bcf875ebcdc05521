/*
 * Hosts the app's main screen: it builds a bottom navigation bar from a JSON tab list stored in
 * settings, and hosts an activity for each known tab name inside a TabHost. A TabLayout tab with a
 * custom TabView carries the badges for each entry. The tabTags list is filled in the same order
 * as the TabLayout, so every badge method finds its tab by name through indexOf and then
 * bounds-checks the position. onCreate runs a long startup sequence: views, tabs, a broadcast
 * receiver, an RxBus subscription, resource downloads, background tasks, permission checks and
 * call-service startup. All of it is skipped when the app-state check sends the user back to the
 * start page. Later, broadcasts, RxBus messages and EventBus events select tabs, refresh badges,
 * rebuild the tabs or tear down the session on logout, and onDestroy undoes the registrations and
 * clears the static instance.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rensavio.ad.AdSdkManager;
import com.rensavio.android.data.DataCacheManager;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.android.data.helper.ArrayUtils;
import com.rensavio.android.sdk.config.base.SdkGlobals;
import com.obdario.common.util.NetworkUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.ALog;
import com.rensavio.im.manager.IMManager;
import com.obdario.common.AppStateManager;
import com.rensavio.obdario.commonlibrary.asynctask.ResultCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.LogReporter;
import com.rensavio.obdario.commonlibrary.helper.SpHelper;
import com.rensavio.obdario.commonlibrary.helper.event.BindEventBus;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventData;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.CpuInfoUtil;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtil;
import com.rensavio.obdario.commonlibrary.utils.TipPopupManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiCache;
import com.rensavio.obdario.module.match.manager.MatchManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.ad.AdManager;
import com.obdario.badge.BadgeHelper;
import com.obdario.blog.manager.BlogRedPointManager;
import com.obdario.task.callback.AscTaskCallback;
import com.obdario.callback.listener.TaskResultListener;
import com.obdario.chat.activity.ChatTipManager;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.asynctask.ChatInitAsyncTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.ChatUnreadManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.cache.ChatCacheManager;
import com.obdario.chat.manager.ChatNoticeManager;
import com.obdario.view.custom.ChatSessionManager;
import com.obdario.chat.manager.InviteFamilyManager;
import com.obdario.chat.utils.ExpressionConfigUtil;
import com.obdario.chat.view.RecentmsgTopView;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.AppExitHelper;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.asynctask.ChannelAsyncTask;
import com.obdario.common.asynctask.ConfigAsyncTask;
import com.obdario.common.asynctask.DecorationAsyncTask;
import com.obdario.common.asynctask.PreloadAsyncTask;
import com.obdario.common.asynctask.SyncUserAsyncTask;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.dialog.AgreementUpdateDialog;
import com.obdario.common.dialog.ToAgreementDialog;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.handler.ConfigHandler;
import com.obdario.common.manager.EffectResourceManager;
import com.obdario.common.manager.GiftResourceManager;
import com.obdario.common.manager.LiveUploadManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.notify.NotificationHelper;
import com.luck.picture.lib.rxbus2.RxBus;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.DataUpgradeUtil;
import com.obdario.common.util.NumberUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.ResourceCacheManager;
import com.obdario.common.util.StrUtil;
import com.obdario.common.util.UserCacheUtil;
import com.obdario.common.util.VideoCacheManager;
import com.obdario.common.util.statusbar.StatusBarCompat;
import com.obdario.common.view.ImmersiveChecker;
import com.obdario.common.view.StatusBarTintManager;
import com.obdario.control.init.AppSettings;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.StatHelper;
import com.rensavio.android.sdk.text.TextChecker;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.dynamic.view.DynamicActivityNew;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.family.manager.FamilyManager;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.global.control.DialogController;
import com.obdario.global.data.LogoutCleaner;
import com.obdario.global.data.TaskUrlProvider;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.live.asynctask.AnimListAsyncTask;
import com.obdario.live.asynctask.LiveConfigAsyncTask;
import com.obdario.live.asynctask.VerifyAsyncTask;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.feature.manager.LiveStateManager;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.marriage.bean.MarriageRedInfoBean;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.matching.asynctask.CancelMatchAsyncTask;
import com.obdario.matching.asynctask.CancelVideoMatchAsyncTask;
import com.obdario.me.asynctask.MeNavAsyncTask;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.manager.MeTabManager;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.model.service.IICallService;
import com.obdario.module.config.DiscoverConfig;
import com.obdario.more.entity.Upgrade;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.nearby.asynctask.NearbyUserAsyncTask;
import com.obdario.nearby.asynctask.UserInfoAsyncTask;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.YinYuan2Activity;
import com.obdario.nearby.view.activity.MianMianHomeActivity;
import com.obdario.room.data.RoomCache;
import com.obdario.route.live.LiveRouter;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.userdb.dao.AccountDao;
import com.obdario.userdata.dao.UserInfoDao;
import com.obdario.view.BaseTabActivity;
import com.obdario.view.custom.TabHeaderManager;
import com.obdario.view.custom.TabView;
import com.obdario.view.custom.radiogroup.MyRadioGroup;
import com.obdario.view.model.bean.TabViewStatusData;
import com.obdario.view.popup.GlobalPopupManager;
import com.obdario.web.WebPreloader;
import com.weihua.contants.Constants;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.service.CommonService;
import com.weihua.tools.Base64;
import com.weihua.tools.SharePreferenceHelp;
import com.weilingkeji.sip.GetVoipBiz;
import com.weilingkeji.sip.SipManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventBus
@Route(path = "/app/MainTabActivity")
public class MainTabActivity extends BaseTabActivity implements TaskResultListener, View.OnClickListener {
	private static final String TAG = "MainTabActivity";
	/**
	 * Set only when onCreate passes the startup check and cleared in onDestroy, so other code
	 * reading it can see null both before the first successful creation and after destruction.
	 */
	public static MainTabActivity instance = null;

	private static final String	TAB_TAG_I			= "I_TAB";
	private static final int REQUEST_AUTH = 104;

	private static final int REQUEST_NEARBY_INFO = 105;
	/**
	 * Name of the tab to select after building the tabs, read from the obdario_homepage setting;
	 * an empty or unknown name makes selectTabByTag do nothing, leaving whatever TabLayout
	 * selected when the tabs were added.
	 */
	private String				homepage				= "";
	/**
	 * Updated by the TabHost change listener installed in initTabChangeListener, and set by hand
	 * in initTabs for the yinyuan home page; EVENT_CODE_0129 only rebuilds tabs while this holds a
	 * yinyuan tag.
	 */
	private String				currentTabTag			= "";

	/**
	 * Message types handled by the RxBus subscriber in subscribeEvents; the EVENT_TAB_* values
	 * select a tab by name and the *_BADGE values recompute one tab's badge.
	 */
	public static final int		EVENT_TAB_YINYUAN		= 1000;
	public static final int		EVENT_TAB_RANKS			= 1001;
	public static final int		EVENT_TAB_MY			= 1002;
	public static final int		EVENT_TAB_LIVE			= 1003;
	public static final int		EVENT_TAB_MESSAGE		= 1004;
	public static final int		EVENT_TAB_TASK			= 1005;
	public static final int		EVENT_TAB_MESSAGE_MSG	= 1006;

	public static final int		EVENT_DISCOVER_BADGE	= 1007;
	public static final int		EVENT_YINYUAN_BADGE		= 1008;
	public static final int		EVENT_BLOG_BADGE		= 1009;
	public static final int		EVENT_TAB_BLOG			= 1010;
	public static final int		EVENT_TAB_DISCOVER		= 1011;

	public TabHost				tabHost;

	private TabLayout           tabLayout;
	private LinearLayout		mainTabLayout;
	private FrameLayout			liveOpenLayout;
	private FrameLayout			liveListLayout;
	private ImageView			redPaperImage;
	private ImageView			liveTipImage;
	private TextView			invitedRedPaperNew;
	private TextView			chatNewBadge;
	private TextView			msgNewBadge;
	private ChatMessageDao		chatDao;
	/**
	 * Holds the nearlist_default setting (default "card"), not an account id; initTabs and
	 * getYinyuanTabTag branch on it to pick the card or list variant of the yinyuan tab.
	 */
	public String				userId;
	/**
	 * Read from the "userid" preference in onCreate; when empty, onCreate skips opening the chat
	 * DAO and computing the initial unread badge.
	 */
	private String				userIdText				= "";
	public static WebView		sharedWebView;
	public static int			pageIndex				= 1;
	public ImageView			guideImage;
	private ImageView			guideView;
	private boolean isLoggingOut;
	private StatusBarTintManager statusBarHelper;
	private UserInfoDao userInfoRepo;
	private View contentView;
	/**
	 * Starts true, so initViews binds guideView only if this is false by then; a click on the
	 * guide sets it back to true and stores a per-user flag.
	 */
	private boolean yinyuanGuideShown = true;
	/**
	 * Remembers the previously checked radio button so the listener can tell when the user leaves
	 * radio_button0.
	 */
	private int currentRadioId = R.id.radio_button0;
	/**
	 * Red-packet count cached from the per-user "_packets_num" setting; ACTION_PACKET_OPENED
	 * decrements it and writes it back under the same key.
	 */
	private int packetsNum;
	/**
	 * Last total passed to setMessageUnread, including zero when the badge is hidden.
	 */
	public int unreadCount = 0;

	@SuppressLint("ResourceAsColor")
	private MyRadioGroup.OnCheckedChangeListener radioButtonChange = new MyRadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(MyRadioGroup group, int checkedId) {
			if (currentRadioId == R.id.radio_button0) {
				if (checkedId != R.id.radio_button0) {
					ApplicationBase.context.sendBroadcast(new Intent(BroadcastActions.ACTION_LEAVE_FIRST_TAB));
				}
			}
			currentRadioId = checkedId;
			switch (checkedId) {
				case R.id.radio_button0:
				{
					StatHelper.onEvent(7);
					// The yinyuan tag depends on the list style (yinyuan_card for "card"), so it
					// is resolved at click time instead of being a fixed string.
					tabHost.setCurrentTabByTag(MainTabActivity.this.getYinyuanTabTag());

					updateLiveListVisibility();
					liveOpenLayout.setVisibility(View.GONE);
					hideLiveTip();
					updateRedPaperVisibility();
					if (!yinyuanGuideShown) {
						if (guideView != null) {
							guideView.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
				case R.id.radio_button1:
				{
					StatHelper.onEvent(69);
					tabHost.setCurrentTabByTag("B_TAB");

					updateLiveListVisibility();
					liveOpenLayout.setVisibility(View.GONE);
					hideLiveTip();
					updateRedPaperVisibility();
				}
				break;
				case R.id.radio_button2:
				{
					StatHelper.onEvent(78);
					tabHost.setCurrentTabByTag("E_TAB");
					updateRedPaperVisibility();

					if (chatNewBadge != null) {
						chatNewBadge.setVisibility(View.GONE);
					}
				}
				break;
				case R.id.radio_button3:
				{
					StatHelper.onEvent(8);
					tabHost.setCurrentTabByTag("C_TAB");
					updateLiveListVisibility();
					liveOpenLayout.setVisibility(View.GONE);
					hideLiveTip();
					updateRedPaperVisibility();
				}
				break;
				case R.id.radio_button4:
				{
					StatHelper.onEvent(9);
					tabHost.setCurrentTabByTag("D_TAB");
					updateLiveListVisibility();
					liveOpenLayout.setVisibility(View.GONE);
					// The "me" and radio_button5 pages hide the red-paper layout outright instead
					// of calling updateRedPaperVisibility, so the setting-based visibility is not
					// applied there.
					setMoreRedVisible(false);
					hideLiveTip();
					redPaperLayout.setVisibility(View.GONE);
				}
				break;
				case R.id.radio_button5:
				{
					StatHelper.onEvent(9);
					tabHost.setCurrentTabByTag("F_TAB");
					updateLiveListVisibility();
					liveOpenLayout.setVisibility(View.GONE);
					hideLiveTip();
					redPaperLayout.setVisibility(View.GONE);
				}
				break;
				case R.id.radio_button6:
				{
					tabHost.setCurrentTabByTag("H_TAB");
				}
				break;
				case R.id.radio_button7:
					tabHost.setCurrentTabByTag(TAB_TAG_I);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Parsed from the button_tabs JSON in initTabs; it keeps its previous contents when that
	 * setting is empty, and showNewFlag indexes it by TabLayout position.
	 */
	public List<MainMenuInfo2> mainMenuInfos = new ArrayList<MainMenuInfo2>();
	/**
	 * Tab names pushed in the same order as the TabLayout tabs, so indexOf(name) is a TabLayout
	 * position or -1; every rebuild clears this list together with removeAllTabs to keep the two
	 * aligned.
	 */
	private ArrayList<String>	tabTags	= new ArrayList<String>();
	/**
	 * True only on the first onCreate ever, because the stored flag is flipped to false right
	 * after being read; it delays resource downloads and config handling on that first launch.
	 */
	private boolean				isFirstInit				= false;

	/**
	 * The tab-content intents are created once in onCreate and reused as TabHost content by every
	 * call to initTabs, including rebuilds.
	 */
	private Intent meIntent;

	private Intent nearbyIntent;

	private Intent rankingIntent;

	private Intent yinyuanIntent;

	private Intent recentChatIntent;

	private Intent findIntent;

	private Intent dynamicIntent;

	private Intent mianMianIntent;

	private Intent taskIntent;

	private Intent discoverIntent;

	private Intent dynamicListIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything in onCreate runs only when dochekIIcall returns false; otherwise the activity
		// just redirects, leaving instance null and nothing registered, which onDestroy's guards
		// tolerate.
		if (!dochekIIcall()){
			instance = this;
			AppSettings.saveString("_time_isNearby", "0");
			// Reading and then clearing the flag means a second launch sees false even if this one
			// ends early.
			isFirstInit = SpHelper.getInstance().getBoolean("common_KEY_IS_FIRST_INIT_MIANMIAN", true);
			if (isFirstInit) {
				SpHelper.getInstance().putBoolean("common_KEY_IS_FIRST_INIT_MIANMIAN", false);
			}
			homepage = AppSettings.getString("obdario_homepage", "");
			userId = AppSettings.getString("nearlist_default", "card");
			rxPermissions = new RxPermissions(this);
			isLoggingOut = false;

			Intent intent = getIntent();
			// A launch that carries a data URI is re-sent to this activity as a launcher-style
			// intent with NEW_TASK and CLEAR_TOP, keeping the URI and the common_key_tag extra;
			// how that is delivered depends on the manifest launch mode, and the URI's parameters
			// are read by the onNewIntent handlers.
			if (intent != null) {
				Uri uri = intent.getData();
				if (uri != null) {
					Intent finalIntent = new Intent(this, MainTabActivity.class)
							.setData(uri)
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
							.setAction(Intent.ACTION_MAIN)
							.addCategory(Intent.CATEGORY_LAUNCHER);
					String tagUrl = intent.getStringExtra("common_key_tag");
					if (StringUtils.isNotEmpty(tagUrl)) {
						finalIntent.putExtra("common_key_tag", tagUrl);
					}
					startActivity(finalIntent);
				}
			}

			setTranslucentStatus();
			// An "isblank" value of 1 triggers AppExitHelper.exit; the value is reset to 0 further
			// down in this same onCreate, so it affects one launch only.
			if (ApplicationBase.sharedPreferences.getInt("isblank", 0) == 1) {
				AppExitHelper.exit(this);
			}
			// The layout must be set before initViews and every findViewById; initStatusBarTint
			// must run before initStatusBar, which uses statusBarHelper.
			setContentView(R.layout.maintabs);
			initViews();
			initStatusBarTint();
			initStatusBar();

			liveListLayout = (FrameLayout) findViewById(R.id.fl_live_list);
			redPaperImage = (ImageView) findViewById(R.id.iv_red_paper);
			redPaperImage.setOnClickListener(this);
			// redPaperLayout is only assigned here; updateRedPaperVisibility returns early while
			// it is still null.
			redPaperLayout = (FrameLayout) findViewById(R.id.fl_red_paper);

			// The roomchat setting sets the live list visibility first, but
			// updateLiveListVisibility runs right after and overwrites it from showlive, so
			// showlive decides the result.
			if ("1".equals(AppSettings.getString("roomchat", "1"))) {
				liveListLayout.setVisibility(View.VISIBLE);
			} else {
				liveListLayout.setVisibility(View.GONE);
			}
			updateLiveListVisibility();

			initSearchSetting();

			// The radio listener and hideLiveTip dereference these two views without null checks,
			// so they must be bound before any tab change can fire.
			liveTipImage = (ImageView) findViewById(R.id.iv_live_tip);
			liveOpenLayout = (FrameLayout) findViewById(R.id.fl_live_open);
			liveOpenLayout.setOnClickListener(this);

			invitedRedPaperNew = (TextView) findViewById(R.id.invited_red_paper_new);
			chatNewBadge = (TextView) findViewById(R.id.main_chat_new);
			msgNewBadge = (TextView) findViewById(R.id.main_msg_new);
			moreRedNew = (TextView) findViewById(R.id.more_red_new);

			// These intents must exist before initTabs(true) below, which passes them to TabHost
			// as tab content; a null intent would give a tab with no content.
			nearbyIntent = new Intent(this, NearByActivityNew.class);
			rankingIntent = new Intent(this, RankingActivity.class);
			findIntent = new Intent(this, FindActivityNew.class);
			dynamicIntent = new Intent(this, DynamicActivityNew.class);
			recentChatIntent = new Intent(this, RecentChatActivityNew.class);
			meIntent = new Intent(this, MeActivity.class);
			yinyuanIntent = new Intent(this, YinYuan2Activity.class);
			mianMianIntent = new Intent(this, MianMianHomeActivity.class);
			taskIntent = new Intent(this, TaskWebViewActivity.class);
			taskIntent.putExtra("indexFrom", 1);
			// The task URL is captured once here, so a later change from TaskUrlProvider only
			// applies after the activity is recreated.
			taskIntent.putExtra("url", TaskUrlProvider.getTaskUrl());

			discoverIntent = new Intent(this, DiscoverActivity.class);
			dynamicListIntent = new Intent(this, DynamicListActivity.class);

			initTabs(true);

			// Every action the receiver handles is registered here; the receiver is unregistered
			// in onDestroy.
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadcastActions.ACTION_LOGOUT);
			filter.addAction(BroadcastActions.ACTION_EXIT_APP);
			filter.addAction(BroadcastActions.ACTION_UPDATE_UNREAD);
			filter.addAction(BroadcastActions.ACTION_MAIN_TAB_REFRESH);
			filter.addAction(BroadcastActions.ACTION_UPDATE_PACKETS);
			filter.addAction(BroadcastActions.ACTION_PACKET_OPENED);
			filter.addAction(BroadcastActions.ACTION_START_LIVE);
			filter.addAction(BroadcastActions.ACTION_MAIN_TAB_IDLE);
			registerReceiver(eventReceiver, filter);
			userIdText = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
			FamilyManager.getInstance().init();
			if (!StrUtil.isEmpty(userIdText)) {
				chatDao = ChatMessageDao.getInstance(userIdText);
				if (chatDao != null && ApplicationBase.getCurrentUser() != null) {
					int roomNum = 0;
					// The family room count is added only when a family id exists, the family is
					// not set to do-not-disturb ("1"), and the config does not hide my family
					// ("0"). Example: 3 unread chats and 2 unread room messages give a badge of 5.
					if (!TextUtils.isEmpty(ApplicationBase.getFamilyId()) && !"1".equals(ApplicationBase.getFamilySetting().getLocalFamilyNotDisturb())) {
						if (!"0".equals(ApplicationBase.getAppConfig().getRoomlist_show_my_family())) {
							roomNum = ChatUnreadManager.getInstance().getRoomUnreadCount(ApplicationBase.getFamilyId());
						}
					}

					int chatNum = chatDao.getUnreadCount();

					int count = chatNum + roomNum;
					if (count > 0) {
						setMessageUnread(true, count);
					} else {
						setMessageUnread(false, count);
					}
				}
			}
			readNewbieFlag();
			// Passing true forces the RTP list out at startup, whatever the ten-minute timer says.
			updateRtp(true);
			updateRedPaperVisibility();
			String listTimeStr = AppSettings.getString("anim_list_time", "0");
			AnimListAsyncTask getAnimListTask = new AnimListAsyncTask(this);
			getAnimListTask.executeTask(listTimeStr);

			ResourceCacheManager.getInstance().checkCache();

			// Only the first ever launch defers the three downloads, by common_KEY_DOWNLOAD_DELAY
			// seconds (default "3", so 3 * 1000 = 3000 ms); a zero or negative delay downloads at
			// once, and later launches always download at once.
			if (isFirstInit) {
				int delayDown = StrUtil.toInt(SpHelper.getInstance().getString("common_KEY_DOWNLOAD_DELAY", "3"));
				if (delayDown > 0) {
					// 首次进入时延迟下载资源
					new Handler().postDelayed(() -> {
						ResourceCacheManager.getInstance().download();
						GiftResourceManager.getInstance().download();
						EffectResourceManager.getInstance().download(true);
					}, delayDown * 1000);
				} else {
					ResourceCacheManager.getInstance().download();
					GiftResourceManager.getInstance().download();
					EffectResourceManager.getInstance().download(true);
				}
			} else {
				ResourceCacheManager.getInstance().download();
				GiftResourceManager.getInstance().download();
				EffectResourceManager.getInstance().download(true);
			}

			requestLocationOnStart();
			new DecorationAsyncTask(null).executeTask();

			// The invite list loads only while its paging offset is still 0.
			if (InviteFamilyManager.getInstance().getPage().getOffset() == 0) {
				InviteFamilyManager.getInstance().load();
			}

			// The flag is committed to false before the popup is shown, so the popup appears once
			// even if showing it fails.
			if (ApplicationBase.sharedPreferences.getBoolean("isFirstPop", false)) {
				ApplicationBase.sharedPreferences.edit().putBoolean("isFirstPop", false).commit();

				DialogController.showFirstPopup();

			}

			new ChatInitAsyncTask().execute();

			ApplicationBase.sharedPreferences.edit().putInt("isblank", 0).commit();
			// The RxBus subscription is registered before the posts below that target this class's
			// own name, so the blog and discover badge events have a subscriber here.
			subscribeEvents();

			// Request id 1000 routes this task's result to the requestId == 1000 branch of
			// onTaskResult, which applies the config immediately or after the first-launch delay.
			new LiveConfigAsyncTask(this, 1000).executeTask();
			new com.obdario.live.asynctask.FetchLiveConfigTask(null).executeTask();
			VideoCacheManager.getInstance().init(ApplicationBase.context);

			clearOldVideoCache();

			RxBus.getInstance().post("IICallService", new EventMsg(3, null));

			RxBus.getInstance().post(MainTabActivity.class.getName(),
			                         new EventMsg(MainTabActivity.EVENT_BLOG_BADGE, null));

			RxBus.getInstance().post(MainTabActivity.class.getName(),
			                         new EventMsg(EVENT_DISCOVER_BADGE, null));
			// Fetches user "8000" only when it is not in the local table; onTaskResult's
			// REQUEST_NEARBY_INFO branch saves the result, so later launches skip the request.
			if (new UserInfoDao().query("8000") == null) {
				Double[] location = ApplicationBase.getLatLng();
				new NearbyUserAsyncTask(this, REQUEST_NEARBY_INFO).executeTask("8000", String.valueOf(location[1]), String.valueOf(location[0]));
			}
			requestMeNavInfo();
			startPreloadTask();
			ExpressionConfigUtil.load();
			// The dialog keeps appearing on each launch until agreement_dialog_show is true;
			// nothing in this class sets that flag.
			if (!AppSettings.getBoolean("agreement_dialog_show", false)) {
				showAgreementDialog();
			}
			// When the call service is not bound, both branches first copy UserManager's id into
			// the current and login users if theirs is empty, then sync the user. If the interface
			// check passes, the service is started (as a foreground service on API 26 and later,
			// where background starts are restricted); otherwise only the call receiver is
			// registered.
			if (!IICallService.isBound) {
				if (WeihuaInterface.checkIICallService()) {
					LogReporter.report("后台服务", "未创建成功?");
					if (StringUtils.isEmpty(ApplicationBase.getCurrentUser().getUserid())) {
						ApplicationBase.getCurrentUser().setUserid(UserManager.getInstance().getUserId());
					}
					if (StringUtils.isEmpty(ApplicationBase.getLoginUser().getUserid())) {
						ApplicationBase.getLoginUser().setUserid(UserManager.getInstance().getUserId());
					}
					new SyncUserAsyncTask().executeTask(UserManager.getInstance().getUserId());
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						ApplicationBase.context.startForegroundService(new Intent(this, IICallService.class));
					} else {
						ApplicationBase.context.startService(new Intent(this, IICallService.class));
					}
				} else {
					if (StringUtils.isEmpty(ApplicationBase.getCurrentUser().getUserid())) {
						ApplicationBase.getCurrentUser().setUserid(UserManager.getInstance().getUserId());
					}
					if (StringUtils.isEmpty(ApplicationBase.getLoginUser().getUserid())) {
						ApplicationBase.getLoginUser().setUserid(UserManager.getInstance().getUserId());
					}
					new SyncUserAsyncTask().executeTask(UserManager.getInstance().getUserId());
					IICallReceiver.getInstance().register(ApplicationBase.context);
				}
			}
			startVoipIfServiceStarted();

			if (!"1".equals(SpHelper.getInstance().readString("nearby_KEY_ACCOST_POPUP_SHOW"))) {
				AppSettings.putBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), true);
			}

			// The tag extra is URL-decoded and handed to ConfigHandler.openTag, so a launch can
			// jump straight to a configured page.
			Intent tagIntent = getIntent();
			String tagUrl = tagIntent.getStringExtra("common_key_tag");
			if (StringUtils.isNotEmpty(tagUrl)) {
				ConfigHandler.openTag(URLDecoder.decode(tagUrl), this);
			}

			// The ad SDK is initialised only for ad types other than "3" and "4"; the default is
			// "3", so nothing happens unless a type is stored. EVENT_CODE_0053 repeats this check
			// later.
			if (AdManager.isAdEnabled()) {
				String adTypeNew = SpHelper.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3");
				if (!"3".equals(adTypeNew) && !"4".equals(adTypeNew)) {
					AdManager.initPangolin(SdkGlobals.application, null);
				}
			}

			AppUtil.initSettings();
			ChannelAsyncTask.updateChannel();

			if (WebPreloader.needPreload()){
				WebPreloader.preload();
			}

			checkImLogin();
			saveCpuInfo();
			if (Upgrade.update == 1 || Upgrade.update == 2) {
				DialogController.showUpgradeDialog();
			}
			// The listener is installed after initTabs, so the selection made while building the
			// tabs does not reach it; that is why initTabs sets currentTabTag itself for the
			// yinyuan home page.
			initTabChangeListener();
			MeTabManager.getInstance().setNeedRefresh(true);
			MeTabManager.getInstance().load(this, "init");
			TabHeaderManager.getInstance().initData();
			TabHeaderManager.getInstance().initListener();

			// Uses a one-shot flag, so the local data upgrade runs on one launch only.
			upgradeLocalData();
		}
	}

	/**
	 * 应用尚未完成启动时回到启动页，并在稍后补登SIP
	 */
	private boolean dochekIIcall() {
		// State -1 sends the user to the start page and clears the task. A thread then waits 3 s
		// (an interrupt only shortens the wait) and logs into SIP if it is not online. Callers
		// treat true as "skip all setup".
		if (AppStateManager.getInstance().getState()==-1){
			ARouter.getInstance()
					.build("/app/AppStartPager")
					.withBoolean("autoLaunch", true)
					.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK)
					.navigation();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e
					) {

					}
					if (!SipManager.getInstance().checkIsOnLine()){
						SipManager.getInstance().loginSip();
					}
				}
			}).start();
			return true;
		}else{
			return false;
		}
	}

	private void showMessageTabHeader() {
		// indexOf returns -1 when no message tab is configured, and the bounds check then skips
		// the update, as in the other badge methods.
		int position = tabTags.indexOf("message");
		if (position >= 0 && position < tabLayout.getTabCount()) {
			TabView view = (TabView) tabLayout.getTabAt(position).getCustomView();
			if (view != null) {
				view.showMessageHeader();
			}
		}
	}

	private void refreshUnreadCount() {
		// Reads the user id again on each call, opens the chat DAO on first use, and uses the same
		// room-count rules as onCreate; an empty user id or a total of 0 hides the badge with a
		// count of 0.
		final String userIdText = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
		if (!StrUtil.isEmpty(userIdText)) {
			if (chatDao == null) {
				chatDao = ChatMessageDao.getInstance(userIdText);
			}
			int roomNum = 0;
			if (!TextUtils.isEmpty(ApplicationBase.getFamilyId()) && !"1".equals(ApplicationBase.getFamilySetting().getLocalFamilyNotDisturb())) {
				if (!"0".equals(ApplicationBase.getAppConfig().getRoomlist_show_my_family())) {
					roomNum = ChatUnreadManager.getInstance().getRoomUnreadCount(ApplicationBase.getFamilyId());
				}
			}
			int chatNum = chatDao.getUnreadCount();
			int count = chatNum + roomNum;
			if (count > 0) {
				setMessageUnread(true, count);
			} else {
				setMessageUnread(false, 0);
			}
		} else {
			setMessageUnread(false, 0);
		}
	}

	private TextView moreRedNew;

	public void setMoreRedVisible(boolean b) {
		if (b) {
			if (moreRedNew != null) {
				moreRedNew.setVisibility(View.VISIBLE);
			}
		} else {
			if (moreRedNew != null) {
				moreRedNew.setVisibility(View.GONE);
			}
		}
	}

	private void subscribeEvents() {
		// The observable is kept only so onDestroy can unregister it from RxBus; the subscription
		// itself is not stored.
		eventObservable = RxBus.getInstance().register(MainTabActivity.class.getName());
		eventObservable.subscribe(new Consumer<EventMsg>() {
			@Override
			public void accept(@NonNull EventMsg eventMsg) {
				switch (eventMsg.getType()) {
					case EVENT_TAB_YINYUAN:
						selectTab("yinyuan");
						break;
					case EVENT_TAB_RANKS:
						selectTab("ranks");
						break;
					case EVENT_TAB_MY:
						selectTab("my");
						break;
					case EVENT_TAB_LIVE:
						selectTab("live");
						break;
					case EVENT_TAB_MESSAGE:
						// Opening the message tab through this event also cancels every posted
						// notification.
						selectTab("message");
						NotificationHelper.getInstance().cancelAll();
						break;
					case EVENT_TAB_TASK:
						selectTab("task");
						break;
					case EVENT_TAB_MESSAGE_MSG:
						updateMyBadge(eventMsg);
						break;
					case EVENT_DISCOVER_BADGE:
						updateDiscoverBadge(eventMsg);
						break;
					case EVENT_YINYUAN_BADGE:
						// The payload is checked for type before the cast, so a non-Boolean
						// payload leaves the dot unchanged.
						if ((eventMsg.getMsg() instanceof Boolean)) {
							boolean isVisible = (boolean) eventMsg.getMsg();
							setYinyuanTabRedDot(isVisible);
						}
						break;
					case EVENT_BLOG_BADGE:
						updateBlogBadge();
						break;
					case EVENT_TAB_BLOG:
						selectTab("blog");
						break;
					case EVENT_TAB_DISCOVER:
						selectTab("discover");
						break;
					default:
						break;
				}
			}
		});
	}

	private void showAgreementDialog() {
		// Shown 4 s after startup; agreeing dismisses it and runs the post-agreement app init,
		// while declining opens the follow-up dialog on top without dismissing this one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				final AgreementDialog agreementDialog = new AgreementDialog(MainTabActivity.this, 2);
				agreementDialog.setListener(new AgreementDialog.AgreementListener() {
					@Override
					public void onAgreementDialogClick(boolean agree) {
						if (agree) {
							agreementDialog.dismiss();
							ApplicationBase.instance.initAfterAgreement();
						} else {
							showToAgreementDialog();
						}

					}
				});
				agreementDialog.show();
			}
		}, 4000);
	}

	private void updateBlogBadge() {
		// A positive new-blog count shows the number and hides the dot, and refreshes the app icon
		// badge unless the call state is 1; a zero count shows only the manager's red dot.
		int position = tabTags.indexOf("blog");
		if (position >= 0 && position < tabLayout.getTabCount()) {
			TabView view = (TabView) tabLayout.getTabAt(position).getCustomView();
			if (view != null) {
				int num = BlogRedPointManager.getInstance().getNewCount();
				if (num > 0) {
					view.showRedDot(false);
					view.showNewCount(true, num);
					if (IICallService.callState != 1){
						BadgeHelper.refresh();
					}
				} else {
					view.showNewCount(false, 0);
					view.showRedDot(BlogRedPointManager.getInstance().isShowRedDot());
				}
			}
		}
	}

	private void showToAgreementDialog() {
		// Only the agree choice dismisses this dialog; the other choice leaves it showing.
		final ToAgreementDialog toAgreementDialog = new ToAgreementDialog(this);
		toAgreementDialog.setOnAgreementClickListener(new ToAgreementDialog.OnAgreementClickListener() {
			@Override
			public void onAgreementDialogClick(boolean agree) {
				if (agree) {
					toAgreementDialog.dismiss();
				}

			}
		});
		toAgreementDialog.show();
	}

	private void updateLiveListVisibility() {
		// Only a showlive value of 0 hides the live list; a missing setting defaults to 1 and
		// shows it.
		if (AppSettings.getInt("showlive", 1) == 0) {
			liveListLayout.setVisibility(View.GONE);
		} else {
			liveListLayout.setVisibility(View.VISIBLE);
		}
	}

	private void canRequestPowerByClick() {
		// Records the time of the request and a per-user flag for the nearby location dialog, then
		// checks permission without the system prompt (showAlert false).
		if (AppUtil.shouldRequestLocationByClick()) {
			SpHelper.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
			SpHelper.getInstance().putBoolean("KEY_SHOW_NEAR_LOCATION_DIALOG" + UserManager.getInstance().getUserId(), true);
			checkLocationPermission(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_guide: {
				if (guideView != null) {
					guideView.setVisibility(View.GONE);
					yinyuanGuideShown = true;
					// The dismissal is stored per login user, and the broadcast lets other screens
					// react to the guide closing.
					AppSettings.putBoolean(ApplicationBase.getLoginUser().getUserid() + "_yinyuan_guide", true);
					Intent intent = new Intent(BroadcastActions.ACTION_GUIDE_DISMISSED);
					ApplicationBase.context.sendBroadcast(intent);
				}

			}
			break;

			case R.id.iv_red_paper:
				startActivity(new Intent(this, InviteForRedPaperActivity.class));
				StatHelper.onEvent(86);
				break;
			case R.id.fl_live_open:
				// API 23 and later use runtime permissions, so only the missing microphone or
				// camera permission is requested, with code 1, which onRequestPermissionsResult
				// handles; older versions grant them at install and go straight to startLive.
				if (Build.VERSION.SDK_INT > 22) {
					int audioPer = PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO);
					int cameraPer = PermissionHelper.checkPermission(this, Manifest.permission.CAMERA);
					if (audioPer != PackageManager.PERMISSION_GRANTED || cameraPer != PackageManager.PERMISSION_GRANTED) {
						if (audioPer != PackageManager.PERMISSION_GRANTED && cameraPer != PackageManager.PERMISSION_GRANTED) {
							PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
							                      1);
						} else if (audioPer != PackageManager.PERMISSION_GRANTED) {
							PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
						} else if (cameraPer != PackageManager.PERMISSION_GRANTED) {
							PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
						}
					} else {
						startLive();
					}
				} else {
					startLive();
				}
				break;
		}
	}

	/**
	 * These TaskResultListener callbacks are required by the interface and do nothing; only
	 * onTaskResult is used.
	 */
	@Override
	public void onTaskStart(int id, Map<String, Object> result) {
	}

	@Override
	public void onTaskProgress(int id, Map<String, Object> result) {

	}

	@Override
	public void onTaskCancel(int id, Map<String, Object> result) {
	}

	private void startLive() {
		// Clears the first-click flag and hides the tip before opening the push screen, so the tip
		// does not come back on the next visit.
		AppSettings.putBoolean("isFirstClickLive", false);
		hideLiveTip();
		openLivePush();
	}

	private void updateRedPaperVisibility() {
		if (redPaperLayout == null) {
			return;
		}

		// The layout is shown only when obdario_listpackets is exactly "1"; an empty value or any
		// other value hides it.
		String packets_listpackets = AppSettings.getString("obdario_listpackets", "");
		if (!StrUtil.isEmpty(packets_listpackets)) {
			if ("1".equals(AppSettings.getString("obdario_listpackets", "0"))) {
				redPaperLayout.setVisibility(View.VISIBLE);
			} else {
				redPaperLayout.setVisibility(View.GONE);
			}
		} else {
			redPaperLayout.setVisibility(View.GONE);
		}
	}

	private void initStatusBar() {
		// Turns off fits-system-windows on the content root and sets tint resource 0, replacing
		// the status bar colour set in initStatusBarTint; it needs contentView and statusBarHelper
		// already set.
		applyFitsSystemWindows(false);
		statusBarHelper.setStatusBarTintResource(0);
	}

	private void startVoipIfServiceStarted() {
		// VoIP setup (voice adapter and SIP login) runs only when the common service reports start
		// state "1".
		if ("1".equals(CommonService.startServiceState)) {
			loadVoiceAdapter();
			loginSipIfNeeded();
		}
	}

	private void initViews() {
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		recentMsgTopView = (RecentmsgTopView) findViewById(R.id.recentmsgTopView);
		if (!yinyuanGuideShown) {
			guideView = (ImageView) findViewById(R.id.iv_guide);
			guideView.setOnClickListener(this);
		}
		// The first child of android.R.id.content is the root of the inflated maintabs layout;
		// applyFitsSystemWindows acts on it.
		contentView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
		mainTabLayout = (LinearLayout) findViewById(R.id.ll_maintab);
		// 记录底部导航栏高度
		mainTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = mainTabLayout.getHeight();
				if (height > 0) {
					if (Build.VERSION.SDK_INT >= 16) {
						mainTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						mainTabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					ApplicationBase.mainTabHeight = height;

				}
			}
		});
	}

	/**
	 * 初始化沉浸式状态栏
	 */
	private void initStatusBarTint() {
		statusBarHelper = new StatusBarTintManager(this);
		statusBarHelper.setStatusBarTintEnabled(true);
		statusBarHelper.setStatusBarTintResource(R.color.statusbar_bg);
	}

	private void initTabChangeListener() {
		if (tabHost != null) {
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Keeps currentTabTag in step with the TabHost once this listener is attached.
					currentTabTag = tabId;
				}
			});
		}
	}

	public void requestVerifyResult(String userId, String name, String idcard, String content, String bizNo) {
		// The result comes back through onTaskResult with REQUEST_AUTH.
		new VerifyAsyncTask(this,REQUEST_AUTH).executeTask(userId, name, idcard, content, bizNo, "");
	}

	@Override
	public void onTaskResult(int requestId, Map<String, Object> result) {
		if (REQUEST_AUTH == requestId) {
			try {
				// An empty resultStr gives failure toast (1). Otherwise errno 0 routes by
				// IdentificationActivity.currentAuthFrom (live, user, tag, verifycenter) and shows
				// the server content or a default toast; any other errno opens the real-auth page.
				// JSON errors, including a missing errno, are caught and ignored without a toast.
				final String returnData = (String) result.get("resultStr");
				if (!TextChecker.isEmpty(returnData)) {
					final JSONObject jsonObject = new JSONObject(returnData);
					final String content = jsonObject.optString("content");
					if (jsonObject.getInt("errno") == 0) {
						if ("live".equals(IdentificationActivity.currentAuthFrom)) {
							startLive();
						} else if ("user".equals(IdentificationActivity.currentAuthFrom)) {
							final Intent intent = new Intent(this, UserInfoDetailActivity.class);
							intent.putExtra("userid", ApplicationBase.getCurrentUser().getUserid());
							startActivity(intent);
						} else if ("tag".equals(IdentificationActivity.currentAuthFrom)) {
							final Intent intent = new Intent(this, MoreMyIncomeActivity.class);
							startActivity(intent);
						} else if ("verifycenter".equals(IdentificationActivity.currentAuthFrom)) {
							selectTab("my");
						}

						// The default text is used when content is empty; a non-empty server
						// message always wins.
						ToastUtil.show(!StrUtil.isNotEmpty(content) ? "认证成功(6)" : content);
						EventBusHelper.getInstance().sendEvent(new EventData<>(
								"nearby_EVENT_CODE_002", "obdario://userverify"));

					} else {

						Intent intent = new Intent(this, SetYourRealAuthActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						ToastUtil.show(!StrUtil.isNotEmpty(content) ? "认证失败(3)" : content);
					}
				} else {
					ToastUtil.show("认证失败(1)");
				}
			} catch (final Exception e) {
			}
		} else if (REQUEST_NEARBY_INFO == requestId) {
			UserInfo stranger = (UserInfo) result.get("userInfo");
			if (stranger != null) {
				new UserInfoDao().save(stranger);
			}
		} else if (requestId == 1000) {
			final String configStr = (String) result.get("resultStr");
			// On the first launch the config is applied after the same download delay used in
			// onCreate, so both start together; later launches apply it immediately.
			if (isFirstInit) {
				int delayDown = StrUtil.toInt(SpHelper.getInstance().getString("common_KEY_DOWNLOAD_DELAY", "3"));
				new ConfigHandler().handleConfigDelayed(configStr, false, delayDown, true, "");
			} else {
				new ConfigHandler().handleConfig(configStr, false);
			}
		}
	}

	private RecentmsgTopView	recentMsgTopView;

	private void setMessageUnread(boolean isShowNewChatMsg, int chatMsgNum) {
		// The count is stored, and shown on the message tab only if that tab exists;
		// ChatUnreadManager and the im_EVENT_CODE_CHAT_002 event receive it in every case.
		unreadCount = chatMsgNum;
		int position = tabTags.indexOf("message");
		if (position >= 0 && position < tabLayout.getTabCount()) {
			TabView view = (TabView) tabLayout.getTabAt(position).getCustomView();
			if (view != null) {
				view.showNewCount(isShowNewChatMsg, chatMsgNum);
				// 没有未读数时显示聊天室红点
				if (!isShowNewChatMsg || chatMsgNum == 0) {
					boolean chatRoomRed = !"1".equals(SpHelper.getInstance().getString("chat_KEY_CHAT_ROOM_RED_POINT_SHOW", ""));
					chatRoomRed = chatRoomRed && FamilyManager.getInstance().hasRedPoint(false);
					view.showRedDot(ChatUnreadManager.getInstance().isChatRoomRedPointEnabled() ? chatRoomRed : false);
				}
			}
		}
		ChatUnreadManager.getInstance().setUnreadCount(chatMsgNum);
		EventBusHelper.getInstance().sendEvent(new EventData<>("im_EVENT_CODE_CHAT_002", chatMsgNum));
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void applyFitsSystemWindows(boolean on) {
		// contentView is set in initViews, so this must not be called earlier; it does nothing on
		// devices where the immersive check fails.
		if (ImmersiveChecker.isSupported()) {
			contentView.setFitsSystemWindows(on);
		}
	}

	private FrameLayout redPaperLayout;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 9923 comes from the permissions page opened by im_EVENT_CODE_CHAT_006; the current
		// coarse-location state is sent either way.
		if (resultCode == RESULT_OK && requestCode == 9923) {
			EventBusHelper.getInstance().sendEvent(new EventData<>("EVENT_CODE_0112",
					PermissionUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 is the live-button request. The permissions are checked again rather than read
		// from grantResults; if both are granted, live starts, otherwise an explanation page opens
		// for the microphone first, then for the camera.
		if (requestCode == 1) {
			int audioPer = PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO);
			int cameraPer = PermissionHelper.checkPermission(this, Manifest.permission.CAMERA);
			if (audioPer == PackageManager.PERMISSION_GRANTED && cameraPer == PackageManager.PERMISSION_GRANTED) {

				startLive();

			} else {
				if (audioPer != PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(this, AlertDialogActivity.class);
					intent.putExtra("from", "MainTabActivity");
					intent.putExtra("title", "权限申请");
					intent.putExtra("content", "面面需要获取麦克风权限，才能直播。\n\n请在设置-应用-面面-权限中开启相关权限");
					intent.putExtra("ok_text", "去设置");
					MainTabActivity.this.startActivity(intent);
				} else if (cameraPer != PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(this, AlertDialogActivity.class);
					intent.putExtra("from", "MainTabActivity");
					intent.putExtra("title", "权限申请");
					intent.putExtra("content", "面面需要获取照相机权限。\n\n请在设置-应用-面面-权限中开启相关权限");
					intent.putExtra("ok_text", "去设置");
					MainTabActivity.this.startActivity(intent);
				}
			}
		} else if (requestCode == 4) {
			if (PermissionHelper.checkPermission(MainTabActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				ApplicationBase.context.sendBroadcast(new Intent(BroadcastActions.ACTION_LOCATION_GRANTED));
			} else {
				// After a denial, a false rationale result means the system will no longer show
				// the prompt (for example "don't ask again"), so the user is sent to the settings
				// dialog instead.
				boolean isReject = ActivityCompat.shouldShowRequestPermissionRationale(MainTabActivity.this,
				                                                                       Manifest.permission.ACCESS_COARSE_LOCATION);
				// 用户选择了不再询问时提示去设置
				if (!isReject) {
					AppUtil.showLocationDeniedDialog(MainTabActivity.this);
				}
			}
		} else if (requestCode == 9922) {
			// Code 9922 comes from im_EVENT_CODE_CHAT_006; only the first result (coarse location)
			// is read: -1 (denied) opens the permissions page with code 9911, and 0 (granted)
			// sends the permission event.
			if (grantResults.length > 0) {
				if (grantResults[0] == -1) {
					ARouter.getInstance().build("/app/PermissionsActivity")
							.withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
							.withInt("KEY_PERMISSION_KEY", 1)
							.navigation(this, 9911);
				} else if (grantResults[0] == 0) {
					EventBusHelper.getInstance().sendEvent(new EventData<>("EVENT_CODE_0112", PermissionUtil.hasPermission(this,
					                                                                                                "android.permission.ACCESS_COARSE_LOCATION")));
				}
			}
		}

	}

	private void setYinyuanTabRedDot(boolean isVisible) {
		int position = tabTags.indexOf("yinyuan");
		if (position >= 0 && position < tabLayout.getTabCount()) {
			TabView view = (TabView) tabLayout.getTabAt(position).getCustomView();
			if (view != null) {
				view.showRedDot(isVisible);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ALog.debugWithSubTag(TAG, "动态", "onResume");
		// Skips resume work while the app state is -1, matching the startup check in onCreate.
		if (AppStateManager.getInstance().getState()==-1){
			return;
		}
		Intent intent = this.getIntent();
		if (intent.getBooleanExtra("newMessage", false)) {
			NotificationHelper.getInstance().cancelAll();
			// The extra is reset on the stored intent so the next resume does not select the
			// message tab again; onNewIntent's setIntent makes new launches visible here.
			intent.putExtra("newMessage", false);
			selectTab("message");
		}
		updateRtp(false);
		updateRedPacketCount();

		TabHeaderManager.getInstance().setResumed(true);
	}

	/**
	 * 每隔10分钟更新一次rtp
	 */
	private void updateRtp(boolean isNeedRefresh) {
		// The next allowed update time is stored in preferences. For example, an update at time T
		// sets T + 10 * 60 * 1000 = T + 600000 ms, and only a forced call runs before then. An
		// empty rtp_list sends nothing and does not move the timer.
		long updateRtpTime = ApplicationBase.sharedPreferences.getLong("next_time_to_update_rtp", 0);
		long currentTime = System.currentTimeMillis();
		if (isNeedRefresh || currentTime > updateRtpTime) {
			String rtpList = ApplicationBase.sharedPreferences.getString("rtp_list", "");
			if (!TextUtils.isEmpty(rtpList)) {
				final String[] rtpListArray = rtpList.split(",");
				ArrayList<String> rtpAddresses = new ArrayList<String>();
				for (String item : rtpListArray) {
					rtpAddresses.add(item);
				}
				AppLogs.debug("updateRtp", rtpAddresses.toString());
				Constants.getM_pjSipHelper().rtppUpdate(rtpAddresses);
				ApplicationBase.sharedPreferences.edit().putLong("next_time_to_update_rtp", currentTime + 10 * 60 * 1000).commit();
			}
		}
	}

	/**
	 * IM未在线时手动登录一次
	 */
	public void checkImLogin() {
		// Runs 1.5 s later, and returns without action if IM is not initialised or auto-login is
		// disabled; a manual login is attempted only when IM reports offline.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!IMManager.getInstance().isInitialized() || !IMManager.autoLoginEnabled) {
					return;
				}
				if (!IMManager.getInstance().isOnline()) {
					ALog.debug(TAG, "IM准备手动登录一次");
					IMManager.getInstance().login(true);
				} else {
					ALog.debug(TAG, "IM正常在线");
				}
			}
		}, 1500);
	}

	private void openLivePush() {
		// While a live upload is still running, the uploading screen opens instead of a new push
		// session; role 1 is passed to the push activity.
		if (!LiveUploadManager.getInstance().isUploading()) {
			Intent intent = new Intent(this, LiveRouter.getInstance().getPushActivity());
			intent.putExtra("role", 1);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, UpLoadingActivity.class);
			startActivity(intent);

		}
	}

	public ArrayList<String> getTabTags() {
		// Returns the live list, not a copy, so changing it would break the name-to-position
		// mapping.
		return tabTags;
	}

	public void loadVoiceAdapter() {
		// Loads the voice adapter on a new thread so the work stays off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				new GetVoipBiz().getVoiceAdapter();
			}
		}).start();
	}

	public String	buttonTabsJson	= "";

	Gson			gson			= new Gson();

	private void initTabs(boolean isFirstInit) {
		tabHost = getTabHost();
		// When button_tabs is empty, mainMenuInfos keeps its old contents, and a config reload is
		// requested on the first build only; the reload calls initTabs(false), so an empty reply
		// cannot start a loop of requests.
		buttonTabsJson = AppSettings.getString("button_tabs", "");
		if (!TextUtils.isEmpty(buttonTabsJson)) {
			mainMenuInfos = gson.fromJson(buttonTabsJson, new TypeToken<ArrayList<MainMenuInfo2>>() {
			}.getType());
		} else {
			ALog.debug(TAG, "导航空");
			LogReporter.report("ABC", "获取底部导航配置为空");
			// 没拿到导航数据时重新请求配置
			if (isFirstInit) {
				reloadNavigationConfig();
			}
		}
		if (mainMenuInfos != null && mainMenuInfos.size() > 0) {
			ALog.debugWithSubTag(TAG, "App状态", "mainMenuInfos");
			// The live-tab flag is cleared first and set again only if a "live" entry exists, so
			// it matches the current config after each rebuild.
			UserManager.getInstance().setHasLiveTab(false);
			for (int i = 0; i < mainMenuInfos.size(); i++) {
				final MainMenuInfo2 info = mainMenuInfos.get(i);
				// Entries with an empty name are skipped entirely. Entries with an unknown name
				// get a TabLayout tab and a tabTags entry but no TabHost content.
				if (!TextUtils.isEmpty(info.getName())) {
					TabView tabView = new TabView(this);
					tabView.setData(info);
					TabLayout.Tab tab = tabLayout.newTab().setCustomView(tabView);
					tabLayout.addTab(tab);
					tabTags.add(info.getName());

					switch (info.getName()) {
						case "live":
							UserManager.getInstance().setHasLiveTab(true);
							tabHost.addTab(createTabSpec("live", findIntent));
							break;
						case "yinyuan":
							// The yinyuan entry chooses its tag and activity from the list style:
							// "card" hosts the card page under yinyuan_card, anything else hosts
							// the nearby page under yinyuan; getYinyuanTabTag must stay in step
							// with this.
							if ("card".equals(userId)) {
								tabHost.addTab(createTabSpec("yinyuan_card", mianMianIntent));
							} else {
								tabHost.addTab(createTabSpec("yinyuan", nearbyIntent));
							}
							break;
						case "svideo":
							tabHost.addTab(createTabSpec("svideo", dynamicIntent));
							break;
						case "message":
							tabHost.addTab(createTabSpec("message", recentChatIntent));
							break;
						case "task":
							tabHost.addTab(createTabSpec("task", taskIntent));
							break;
						case "my":
							tabHost.addTab(createTabSpec("my", meIntent));
							break;
						case "ranks":
							tabHost.addTab(createTabSpec("ranks", rankingIntent));
							break;

						case "discover":
							tabHost.addTab(createTabSpec("discover", discoverIntent));
							break;

						case "blog":
							tabHost.addTab(createTabSpec("blog", dynamicListIntent));
							break;
						default:
							break;
					}
				}
			}
			if (TabHeaderManager.getInstance().hasHeaderData()) {
				EventBusHelper.getInstance().sendEvent(new EventData<>("nearby_EVENT_CODE_025", ""));
			}
		}
		// A new selection listener is added on every build, which is why each rebuild calls
		// clearOnTabSelectedListeners first.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				onTabChosen(tab, true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// TabLayout already selected the first added tab before the listener existed. If the home
		// page is another tab, select() fires the listener (onTabChosen with true) and the
		// explicit call below (onTabChosen with false) follows; if it is the first tab, only the
		// explicit call runs.
		selectTabByTag(homepage, true);
		// Set by hand because, during onCreate, the TabHost change listener is installed only
		// after this method returns.
		if ("yinyuan".equals(homepage)) {
			currentTabTag = getYinyuanTabTag();
		}
	}

	public void setTranslucentStatus() {
		// On API 19 and later a translucent-status window flag bit is ORed into the window
		// attributes before the status bar style is applied.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			int flagTranslucentStatus = 0x04000000;
			attributes.flags |= flagTranslucentStatus;
			window.setAttributes(attributes);
		}
		StatusBarCompat.setStatusBarStyle(this);
	}


	private void setLiveTabRedDot(boolean isVisible) {
		int position = tabTags.indexOf("live");
		if (position >= 0 && position < tabLayout.getTabCount()) {
			TabView view = (TabView) tabLayout.getTabAt(position).getCustomView();
			if (view != null) {
				view.showRedDot(isVisible);
			}
		}
	}

	public void hideLiveTip() {
		// The animation is cleared before hiding, so a running tip animation does not keep playing
		// on the gone view.
		if (liveTipImage.getVisibility() == View.VISIBLE) {
			liveTipImage.clearAnimation();
			liveTipImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新“我的”tab上的红点和未读数
	 *
	 * @param eventMsg
	 */
	private void updateMyBadge(@NonNull EventMsg eventMsg) {
		// Needs a Boolean payload. A positive count from getMeTabUnreadCount shows the number and
		// leaves the dot as it is; a zero count hides the number and uses the payload as the dot
		// state.
		int index = tabTags.indexOf("my");
		if (index >= 0 && index < tabLayout.getTabCount()) {
			TabLayout.Tab tabAt = tabLayout.getTabAt(index);
			if (tabAt != null) {
				TabView view = (TabView) tabAt.getCustomView();
				if (view != null && (eventMsg.getMsg() instanceof Boolean)) {
					int num = getMeTabUnreadCount();
					if (num > 0) {
						view.showNewCount(true, num);
					} else {
						view.showNewCount(false, 0);
						view.showRedDot(((boolean) eventMsg.getMsg()));
					}
				}
			}
		}
	}

	/**
	 * 获取“我的”页面导航中的未读数
	 *
	 * @return
	 */
	private int getMeTabUnreadCount() {
		// Counts only for nav entries present in the stored "Me" list: blog entries add the blog
		// count, CP entries add the CP count (forced to 0 unless the config badge flag is "1").
		// Example: blog 2, CP 3, and a list with CP but no blog give 3. With both counts 0 the
		// JSON is never parsed and 0 is returned.
		int newCount = ApplicationBase.blogNewInfo.getNewCount();
		int newCPCount = SpHelper.getInstance().getInt("me_ME_NAV_CP_" + UserManager.getInstance().getUserId(), 0);
		if (!"1".equals(ApplicationBase.getAppConfig().getMe_tab_cp_badge())) {
			newCPCount = 0;
		}

		int blognums = 0;
		int cpnums = 0;
		if (newCount + newCPCount > 0) {
			String nav_json = SpHelper.getInstance().getString("common_ME_CENTER_LIST_NAV",
			                                                   "[{\"icon\":\"http:\\/\\/img.example\\/images\\/icon_me_cp.png\",\"text\":\"CP\",\"type\":\"CP\",\"tag\":\"mosheng:\\/\\/cp_entrance?comefrom=my\"},{\"icon\":\"http:\\/\\/img.example\\/images\\/me_guard_icon.png\",\"text\":\"守护\",\"type\":\"watchman\",\"tag\":\"mosheng:\\/\\/watchman\"},{\"icon\":\"http:\\/\\/img.example\\/images\\/me_integral_icon.png\",\"text\":\"积分\",\"type\":\"income\",\"tag\":\"mosheng:\\/\\/mall_list?title=积分商城\"},{\"icon\":\"http:\\/\\/img.example\\/images\\/me_payment_icon.png\",\"text\":\"充值\",\"type\":\"payment\",\"tag\":\"mosheng:\\/\\/payment\"}]");
			if (!TextUtils.isEmpty(nav_json)) {
				Gson gson = new Gson();
				ArrayList<MeNavBean> navBeans = gson.fromJson(nav_json, new TypeToken<ArrayList<MeNavBean>>() {
				}.getType());
				if (null != navBeans && navBeans.size() > 0) {
					for (int i = 0; i < navBeans.size(); i++) {
						MeNavBean b = navBeans.get(i);
						if ("watchman".equals(b.getType())) {
						} else if ("blog".equals(b.getType())) {
							blognums = newCount;
						} else if ("payment".equals(b.getType())) {
						} else if ("CP".equals(b.getType())) {
							cpnums = newCPCount;
						}
					}
				}
			}
		}
		return blognums + cpnums;
	}

	public void loginSipIfNeeded() {
		// Runs on a new thread. It checks the VoIP binding, skips while a SIP login is already in
		// progress, and logs in only when not online.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetVoipBiz voip = new GetVoipBiz();
				boolean isBindVoip = voip.checkVoipInfo();
				if (isBindVoip && !SipManager.isLoginSipNow) {
					if (!SipManager.getInstance().checkIsOnLine()) {
						SipManager.getInstance().loginSip();
					}
				}
			}
		}).start();
	}

	private void requestLocationOnStart() {
		// Either runs the location check with the system prompt, or, on API 23 and later with
		// common_KEY_START_REQUEST_LOCATION "1" (the default) and coarse location already granted,
		// just announces that location is granted.
		if (AppUtil.shouldRequestLocationOnStart()) {
			SpHelper.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
			checkLocationPermission(true);
		} else if (Build.VERSION.SDK_INT >= 23
				&& "1".equals(SpHelper.getInstance().getString("common_KEY_START_REQUEST_LOCATION", "1"))
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			ApplicationBase.context.sendBroadcast(new Intent(BroadcastActions.ACTION_LOCATION_GRANTED));
		}
	}

	private void updateDiscoverBadge(EventMsg eventMsg) {
		int position = tabTags.indexOf("discover");
		if (position >= 0 && position < tabLayout.getTabCount()) {
			TabView view = (TabView) tabLayout.getTabAt(position).getCustomView();
			if (view != null) {
				// A tab whose menu entry is flagged "new" shows only the dot until its
				// maintab_red_point counter becomes positive, and the module totals below are
				// skipped.
				if (showNewFlag(position, view)) {
					return;
				}
				// 汇总发现页各模块的未读数和红点
				int count = 0;
				boolean isShowRedDot= false;
				if (DiscoverConfig.getInstance().isEnabled("friend_blog")) {
					ConcernedDPInfoBean concernedDPInfoBean = new ConcernedDPInfoBean();
					count = concernedDPInfoBean.getNewCount();
					if (count <= 0) {
						isShowRedDot = concernedDPInfoBean.isShowRedDot();
						if (isShowRedDot) {
							view.showRedDot(isShowRedDot);
						} else if ((eventMsg != null) && eventMsg.getMsg() != null && (eventMsg.getMsg() instanceof Boolean)) {
							isShowRedDot = (boolean) eventMsg.getMsg();
						}
					}
				}

				if (DiscoverConfig.getInstance().isEnabled("marriage_type")) {
					count += new MarriageRedInfoBean().getNewCount();
					if (count > 0) {
						isShowRedDot = false;
					}
				}
				if (!isShowRedDot && DiscoverConfig.getInstance().isEnabled("live")) {
					int noticeStatus = SpHelper.getInstance().readInt(
							"common_key_live_notice" + UserManager.getInstance().getUserId());
					if (noticeStatus == 1) {
						isShowRedDot = true;
					}
				}
				if (count > 0) {
					view.showNewCount(true, count);
					view.showRedDot(isShowRedDot);
				} else {
					view.showNewCount(false, 0);
					view.showRedDot(isShowRedDot);
				}
			}
		}
	}

	public void readNewbieFlag() {
		ApplicationBase.sharedPreferences.getBoolean("isNewbie", false);
	}

	/**
	 * Menu entry of the last chosen tab; the chat popup code reads it to suppress the banner while
	 * the message tab is open.
	 */
	private MainMenuInfo2 currentMenuInfo ;

	public void selectTabByTag(String tag, boolean isAuto) {
		if (!TextUtils.isEmpty(tag)) {
			// An empty or unknown tag does nothing; isAuto true also runs onTabChosen(tab, false)
			// directly, which covers a tab that was already selected and gets no listener
			// callback.
			int position = tabTags.indexOf(tag);
			if (position >= 0 && position < tabLayout.getTabCount()) {
				AppLogs.info("select==" + tag);
				TabLayout.Tab tab = tabLayout.getTabAt(position);
				if (tab != null) {
					tab.select();
					if (isAuto) {
						onTabChosen(tab, false);
					}
				}
			}
		}
	}

	private void onTabChosen(TabLayout.Tab tab, boolean isAuto) {
		// Tabs without a TabView are ignored. Choosing the message tab hides the recent-message
		// banner, choosing live broadcasts ACTION_LIVE_TAB_SELECTED, and in every case the flag is
		// passed to the view's own setCurrentTabByTag.
		if (!(tab.getCustomView() instanceof TabView)) {
			return;
		}
		TabView view = (TabView) tab.getCustomView();
		if (view != null) {
			// 记录当前tab
			currentMenuInfo = view.getmInfo();
			if (currentMenuInfo != null) {
				if ("message".equals(currentMenuInfo.getName())) {
					// 隐藏最新消息条
					recentMsgTopView.setVisibility(View.GONE);
				} else if ("live".equals(currentMenuInfo.getName())) {
					ApplicationBase.context.sendBroadcast(new Intent(BroadcastActions.ACTION_LIVE_TAB_SELECTED));
				}
			}
			view.setCurrentTabByTag(isAuto);
		}
	}

	/**
	 * 更新红包数量
	 */
	private void updateRedPacketCount() {
		try {
			// Reads the per-login-user count; any exception, for example from a missing login
			// user, is caught and leaves the badge unchanged.
			packetsNum = AppSettings.getInt(ApplicationBase.getLoginUser().getUserid() + "_packets_num", 0);
			if (packetsNum > 0) {
				if (invitedRedPaperNew != null) {
					invitedRedPaperNew.setVisibility(View.VISIBLE);
					showRedPacketCount(packetsNum);
				}

			} else {
				if (invitedRedPaperNew != null) {
					invitedRedPaperNew.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 生成带文字和图标的TabSpec
	 *
	 * @param id
	 * @param intent
	 * @param iconId
	 * @return
	 */
	private TabHost.TabSpec createIconTabSpec(String id, int textId, int iconId, Intent intent) {
		return tabHost.newTabSpec(id).setIndicator(getString(textId), getResources().getDrawable(iconId)).setContent(intent);
	}

	/**
	 * 生成TabSpec
	 *
	 * @param id
	 * @param intent
	 * @return
	 */
	private TabHost.TabSpec createTabSpec(String id, Intent intent) {
		// The tab id also serves as the indicator text, and the given intent supplies the hosted
		// activity.
		return tabHost.newTabSpec(id).setIndicator(id).setContent(intent);
	}

	public String getYinyuanTabTag() {
		// Returns yinyuan_card only for the "card" style and yinyuan for everything else, matching
		// the tags initTabs adds.
		if ("list".equals(userId)) {
			return "yinyuan";
		} else if ("card".equals(userId)) {
			return "yinyuan_card";
		}
		return "yinyuan";
	}

	public void selectTab(String tag) {
		// Passes false, so only the TabLayout listener runs, and only when the selection actually
		// changes.
		selectTabByTag(tag, false);
	}

	private void showRedPacketCount(int count) {
		// The badge and chatNewBadge are visible for any positive count and hidden for zero or
		// less; the text is set to the count in every case.
		if (count > 0 && count <= 9) {
			invitedRedPaperNew.setVisibility(View.VISIBLE);
			chatNewBadge.setVisibility(View.VISIBLE);
		} else if (count > 9 && count <= 99) {
			invitedRedPaperNew.setVisibility(View.VISIBLE);
			chatNewBadge.setVisibility(View.VISIBLE);
		} else if (count > 99) {
			invitedRedPaperNew.setVisibility(View.VISIBLE);
			chatNewBadge.setVisibility(View.VISIBLE);
		} else {
			invitedRedPaperNew.setVisibility(View.GONE);
			chatNewBadge.setVisibility(View.GONE);
		}
		invitedRedPaperNew.setText("" + count);
	}

	private boolean showNewFlag(int position, TabView view) {
		// Returns true (dot shown) for a "new" entry whose counter is 0 or less. Otherwise it
		// hides the dot and returns false; a position beyond the list returns false and leaves the
		// dot untouched.
		if (mainMenuInfos != null && mainMenuInfos.size() > position && mainMenuInfos.get(position) != null) {
			MainMenuInfo2 info = mainMenuInfos.get(position);
			if ("new".equals(info.getFlag())
					&& AppSettings.getInt("maintab_red_point_" + info.getName(), 0) <= 0) {
				view.showRedDot(true);
				return true;
			}
			view.showRedDot(false);
		}
		return false;
	}

	/**
	 * 重建底部导航，并保留各tab原有的红点和未读数
	 */
	private void rebuildTabs(String oldListStyle) {
		// Saves each tab's count text, count visibility, count background and dot visibility by
		// tab name, rebuilds, then restores them by name. For example, a message tab showing "5"
		// keeps it even if it moves to another position; tabs that are new to the config start
		// blank.
		HashMap<String, TabViewStatusData> statusMap = new HashMap<>();
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tabAt = tabLayout.getTabAt(i);
			if (tabAt != null) {
				TabView view = (TabView) tabAt.getCustomView();
				if (view != null && view.getmInfo() != null
						&& StringUtils.isNotEmpty(view.getmInfo().getName())) {
					TabViewStatusData data = new TabViewStatusData();
					data.setCount(view.getTv_new_count().getText().toString());
					data.setCountVisible(view.getTv_new_count().getVisibility());
					data.setCountBg(view.getTv_new_count().getBackground());
					data.setDotVisible(view.getIv_red_point().getVisibility());
					statusMap.put(view.getmInfo().getName(), data);
				}
			}
		}
		tabLayout.clearOnTabSelectedListeners();
		tabLayout.removeAllTabs();
		tabTags.clear();
		// Only a list-style change (non-empty old style) clears the TabHost tabs and announces the
		// old style; otherwise the TabHost tabs are left in place and initTabs adds its tabs
		// again.
		if (StringUtils.isNotEmpty(oldListStyle)) {
			tabHost.clearAllTabs();
			EventBusHelper.getInstance().sendEvent(new EventData<>("EVENT_CODE_0138", oldListStyle));
		}
		// The home page is read again so the rebuilt bar selects whatever is configured now.
		homepage = AppSettings.getString("obdario_homepage", "");
		initTabs(false);
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tabAt = tabLayout.getTabAt(i);
			if (tabAt != null) {
				TabView view = (TabView) tabAt.getCustomView();
				if (view != null && view.getmInfo() != null
						&& StringUtils.isNotEmpty(view.getmInfo().getName())) {
					TabViewStatusData data = statusMap.get(view.getmInfo().getName());
					if (data != null) {
						view.getTv_new_count().setText(data.getCount());
						view.getTv_new_count().setVisibility(data.getCountVisible());
						view.getTv_new_count().setBackground(data.getCountBg());
						view.getIv_red_point().setVisibility(data.getDotVisible());
					}
				}
			}
		}
	}

	/**
	 * Registered for the main-tab actions in onCreate; onReceive runs on the main thread, so the
	 * sleeps below pause the UI.
	 */
	private BroadcastReceiver	eventReceiver	= new BroadcastReceiver() {
		                                 @Override
		                                 public void onReceive(Context context, Intent broadcastIntent) {
			                                 String action = broadcastIntent.getAction();
			                                 if (action.equals(BroadcastActions.ACTION_EXIT_APP)) {
				                                 AppExitHelper.exit(MainTabActivity.this);
				                                 MainTabActivity.this.finish();
			                                 } else if (action.equals(BroadcastActions.ACTION_LOGOUT)) {
				                                 // 防止重复处理
				                                 if (!isLoggingOut) {
					                                 isLoggingOut = true;
					                                 broadcastIntent.getIntExtra("erronIndex", 0);
					                                 // If a live room or a chat room is open, it is told
					                                 // to close (index 404), then the thread sleeps 1.5 s
					                                 // before the session is torn down.
					                                 if (ContentFragment.created) {
						                                 Intent intent = new Intent(BroadcastActions.ACTION_CLOSE_ROOM);
						                                 intent.putExtra("index", 404);
						                                 ApplicationBase.context.sendBroadcast(intent);
						                                 try {
							                                 SystemClock.sleep(1500L);
						                                 } catch (Exception e) {
						                                 }
					                                 } else {
						                                 if (ChatRoomChatActivity.activeInstance != null) {
							                                 Intent intent = new Intent(BroadcastActions.ACTION_CLOSE_ROOM);
							                                 intent.putExtra("index", 404);
							                                 ApplicationBase.context.sendBroadcast(intent);
							                                 try {
								                                 SystemClock.sleep(1500L);
							                                 } catch (Exception e) {
							                                 }
						                                 }
					                                 }
					                                 if (AppUtil.isInVoiceCall()) {
						                                 WeihuaInterface.endCall(1);
					                                 }
					                                 if (AppUtil.isInVideoCall()) {
						                                 WeihuaInterface.endCall(2);
					                                 }

					                                 ALog.info("App->", "MainTabActivity");
					                                 WeihuaInterface.loginOut(true);

					                                 // 清除token值
					                                 SharePreferenceHelp.getInstance(MainTabActivity.this).setStringValue("token", "");
					                                 DataCacheManager.getInstance().clear();
					                                 MeTabManager.getInstance().clear();
					                                 TabHeaderManager.getInstance().reset();
					                                 InviteFamilyManager.getInstance().clear();
					                                 ChatTipManager.getInstance().release(true);
					                                 GlobalPopupManager.getInstance().reset();
					                                 UserManager.getInstance().clear();
					                                 IICallService.isServiceRunning = false;
					                                 // 退出登录时清除常用表情缓存
					                                 EmojiCache.getInstance().getRecentList().clear();
					                                 SpHelper.getInstance().commitBoolean("express_SP_KEY_REQUEST_LIST", true);
					                                 ChatUnreadManager.getInstance().clear();
					                                 MatchManager.getInstance().clear();

					                                 FamilyManager.getInstance().clear();
					                                 LiveStateManager.getInstance().clear();
					                                 LogoutCleaner.clear();

					                                 // Any running voice or video match is cancelled on
					                                 // the server and its static flag cleared, so the
					                                 // next login does not start in a matching state.
					                                 if (BoySearchingActivity.isSearching) {
						                                 new CancelMatchAsyncTask(null).execute();
						                                 BoySearchingActivity.isSearching = false;
					                                 }
					                                 if (BoyVideoTalkSearchingActivity.isMatching) {
						                                 new CancelVideoMatchAsyncTask(null).executeTask();
						                                 BoyVideoTalkSearchingActivity.isMatching = false;
					                                 }
					                                 new AccountDao().save("");
					                                 SharePreferenceHelp.getInstance(MainTabActivity.this).setBooleanValue("online", false);

					                                 UserCacheUtil.clear();
					                                 ChatCacheManager.getInstance().clear();
					                                 ChatSessionManager.getInstance().clear();
					                                 ChatNoticeManager.getInstance().clear();
					                                 RoomCache.clear();
					                                 DynamicListFragmentNew.needRefresh = true;
					                                 // 重置用户头像
					                                 MsUserInfoBean userInfo = ApplicationBase.userInfo;
					                                 if (userInfo != null) {
						                                 userInfo.setAvatar("");
					                                 }
					                                 DataCacheManager.getInstance().clear();

					                                 // 非被踢下线时跳转到登录页
					                                 boolean isKickOff = broadcastIntent.getBooleanExtra("isKickOff", false);
					                                 if (!isKickOff) {
						                                 Intent newIntent = null;

						                                 EventBusHelper.getInstance().sendEvent(new EventData<>("EVENT_CODE_0174"));


						                                 int logoutType = broadcastIntent.getIntExtra("logoutType", 0);
						                                 if (logoutType == 1) {
							                                 newIntent = new Intent(MainTabActivity.this, LoginQuickActivity.class);
						                                 } else {
							                                 newIntent = new Intent(MainTabActivity.this, LoginActivity.class);
						                                 }
						                                 newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						                                 newIntent.putExtra("erronContact", broadcastIntent.getStringExtra("erronContact"));
						                                 newIntent.putExtra("KEY_ERROR_NO", broadcastIntent.getIntExtra("KEY_ERROR_NO", 0));
						                                 MainTabActivity.this.startActivity(newIntent);
						                                 MainTabActivity.this.finish();
					                                 }
				                                 }
			                                 } else if (action.equals(BroadcastActions.ACTION_UPDATE_UNREAD)) {
				                                 refreshUnreadCount();
			                                 } else if (action.equals(BroadcastActions.ACTION_MAIN_TAB_REFRESH)) {
			                                 } else if (action.equals(BroadcastActions.ACTION_UPDATE_PACKETS)) {
				                                 updateRedPacketCount();
			                                 } else if (action.equals(BroadcastActions.ACTION_PACKET_OPENED)) {
				                                 // Decrements the cached count, updates the badge and
				                                 // stores the new value for the current login user.
				                                 packetsNum--;
				                                 showRedPacketCount(packetsNum);
				                                 AppSettings.putInt(ApplicationBase.getLoginUser().getUserid() + "_packets_num", packetsNum);
			                                 } else if (action.equals(BroadcastActions.ACTION_START_LIVE)) {
				                                 // On API 23 and later, if the camera and microphone
				                                 // permissions are not both held, the permissions
				                                 // page opens with code 9911 and live does not start;
				                                 // otherwise the push screen opens directly.
				                                 if (Build.VERSION.SDK_INT > 22) {
					                                 if (!PermissionUtil.hasPermission(MainTabActivity.this,
					                                                                    "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
						                                 ARouter.getInstance().build("/app/PermissionsActivity")
								                                 .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
								                                 .navigation(MainTabActivity.this, 9911);
						                                 return;
					                                 } else {
						                                 openLivePush();
					                                 }
				                                 } else {
					                                 openLivePush();
				                                 }

			                                 } else if (action.equals(BroadcastActions.ACTION_MAIN_TAB_IDLE)) {

			                                 }
		                                 }
	                                 };

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the new extras visible to onResume's getIntent; the app-state check runs
		// before the three handlers, which then run in order: live list, live room, verification.
		setIntent(intent);
		if (dochekIIcall()){
			return;
		}
		handleLiveListIntent(intent);
		handleLiveRoomIntent(intent);
		handleVerifyIntent(intent);
	}

	/**
	 * 从链接参数中打开直播间
	 */
	private void handleLiveRoomIntent(Intent intent) {
		if (intent != null) {
			// Both rid and userid must be present to open a room; getQueryParameter throws on a
			// non-hierarchical URI, and those errors are caught and leave the ids null.
			Uri data = intent.getData();
			String roomId = null;
			String anchorId = null;
			if (data != null) {
				try {
					roomId = data.getQueryParameter("rid");
					try {
						anchorId = data.getQueryParameter("userid");
					} catch (Exception e) {
					}
				} catch (Exception e) {
				}
			}
			if (!StrUtil.isEmpty(roomId) && !StrUtil.isEmpty(anchorId)) {
				Intent roomIntent = new Intent(this, LiveRouter.getInstance().getRoomActivity());
				roomIntent.putExtra("liveRoomId", NumberUtil.parse(roomId));
				roomIntent.putExtra("liveAnchorId", anchorId);
				startActivity(roomIntent);
			}
		}
	}

	private void handleVerifyIntent(Intent intent) {
		if (intent != null) {
			// A verify query parameter triggers the verification request with the stored name, id
			// and business number and clears the pending flag on ApplicationBase.
			Uri location = intent.getData();
			if (location != null) {
				String verify_no = null;
				try {
					verify_no = location.getQueryParameter("verify");
				} catch (Exception e) {
				}
				ALog.debug("MainTabActivity", "verify===" + verify_no);
				if(StrUtil.isNotEmpty(verify_no)){
					String biz_no = AppSettings.getString("Identfication_biz_no", "");
					requestVerifyResult("select", AppSettings.getString("Identfication_name", ""), AppSettings.getString("Identfication_id", ""), "", biz_no);
					ApplicationBase.isAlipayVerifying = false;
				}
			}

			// If the pending-verification flag is still set (no verify parameter arrived), the
			// request is sent anyway and the flag cleared, after logging whether a tag extra was
			// present; this runs even when the intent has no data.
			if (ApplicationBase.isAlipayVerifying) {
				Intent activityIntent = getIntent();
				String tagUrl = activityIntent.getStringExtra("common_key_tag");
				if (StringUtils.isNotEmpty(tagUrl)) {
					LogReporter.report("支付宝认证", "tagUrl:" + URLDecoder.decode(tagUrl));
				} else {
					LogReporter.report("支付宝认证", "data为空");
				}

				String biz_no = AppSettings.getString("Identfication_biz_no", "");
				requestVerifyResult("select", AppSettings.getString("Identfication_name", ""), AppSettings.getString("Identfication_id", ""), "", biz_no);
				ApplicationBase.isAlipayVerifying = false;
			}

		}
	}

	/**
	 * 从Intent中获取live_list
	 *
	 * @param intent
	 */
	private void handleLiveListIntent(Intent intent) {
		if (intent != null) {
			String liveList = intent.getStringExtra("live_list");
			if (!StrUtil.isEmpty(liveList)) {
				// Only the exact value "live_list" selects the live tab; other values are ignored.
				if ("live_list".equals(liveList)) {
					selectTab("live");
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		ALog.debugWithSubTag(TAG, "动态", "onPause");
		// Sends false for EVENT_CODE_0036 and marks the header manager paused; onResume sets it
		// back to resumed.
		EventBusHelper.getInstance().sendEvent(new EventData<>("EVENT_CODE_0036", false));
		TabHeaderManager.getInstance().setResumed(false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Refreshes the app icon badge when leaving the foreground and hides the recent-message
		// banner so an old message is not still showing on return.
		BadgeHelper.refresh();
		if (recentMsgTopView!=null && recentMsgTopView.getVisibility()== View.VISIBLE){
			recentMsgTopView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is guarded because a startup stopped by dochekIIcall never registered the
		// observable or the receiver; the catch covers the unregister exception, and nulling the
		// field stops a second attempt.
		if (eventObservable != null) {
			RxBus.getInstance().unregister(MainTabActivity.class.getName(), eventObservable);
		}

		if (eventReceiver != null) {
			try {
				unregisterReceiver(eventReceiver);
			} catch (Exception e) {
			}
			eventReceiver = null;
		}
		if (AppUtil.isInVoiceCall()) {
			WeihuaInterface.endCall(1);
		}
		if (AppUtil.isInVideoCall()) {
			WeihuaInterface.endCall(2);
		}
		// Active calls are ended, the main-tab flags cleared and the call interface logged out
		// with false; the ad SDK is released only if it was initialised.
		ApplicationBase.isMainTabRunning = false;
		ApplicationBase.isMainTabVisible = false;
		WeihuaInterface.loginOut(false);
		if (AdManager.isAdInitialized()) {
			AdSdkManager.getInstance().release();
		}
		instance = null;
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventData<Object> event) {
		super.onMessageEvent(event);
		switch (event.getCode()) {
			case "EVENT_CODE_0003":
				if (event.getData() instanceof Boolean) {
					setYinyuanTabRedDot(((Boolean) event.getData()).booleanValue());
				}
				break;
			case "EVENT_CODE_0048": {
				int noticeStatus = SpHelper.getInstance().readInt(
						"common_key_live_notice" + UserManager.getInstance().getUserId());
				// Status 1 for the per-user live notice key turns the live tab dot on, anything
				// else turns it off; the discover badge is then recomputed with no payload, so its
				// Boolean fallback is skipped.
				if (noticeStatus == 1) {
					setLiveTabRedDot(true);
				} else {
					setLiveTabRedDot(false);
				}
				updateDiscoverBadge((EventMsg) null);
				break;
			}
			case "EVENT_CODE_0053":
				if (AdManager.isAdEnabled()) {
					String adTypeNew = SpHelper.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3");
					if (!"3".equals(adTypeNew) && !"4".equals(adTypeNew)) {
						AdManager.initPangolin(SdkGlobals.application, null);
					}
				}
				break;
			case "nearby_EVENT_CODE_011": {
				// Runs the location check that checkLocationPermission deferred while the
				// agreement-update dialog was showing, then clears it so it runs only once.
				Runnable runnable = pendingRunnable;
				if (runnable != null) {
					runnable.run();
					pendingRunnable = null;
				}
				break;
			}
			case "im_EVENT_CODE_CHAT_004":
				// A manual IM login is attempted only while the network is available.
				if (NetworkUtils.isNetworkAvailable(this)) {
					checkImLogin();
				}
				break;
			case "im_EVENT_CODE_CHAT_005": {
				MsgPopupConfig msgPopup = AppUtil.getMsgPopupConfig();
				// The popup needs show_popup "1" and a ChatMessage payload. A non-blank per-user
				// setting overrides the server default, and either must be "1". The sender must
				// pass canShowMsgPopup, and system accost messages are skipped.
				if (!"1".equals(msgPopup.getShow_popup())) {
					return;
				}
				if (event.getData() instanceof ChatMessage) {
					SettingEntity setting = AppUtil.getMsgPopupSetting();
					if (!StringUtils.isBlank(setting.getConfig_val())) {
						if (!"1".equals(setting.getConfig_val())) {
							return;
						}
					} else {
						if (!"1".equals(msgPopup.getConfig_val())) {
							return;
						}
					}
					ChatMessage chatMessage = (ChatMessage) event.getData();
					if (!AppUtil.canShowMsgPopup(AppUtil.getChatUserId(chatMessage))) {
						return;
					}
					// 系统搭讪消息不弹窗
					if (StringUtils.isNotEmpty(chatMessage.getAccostText()) && chatMessage.getUserExt() != null
							&& "1".equals(chatMessage.getUserExt().getSystem_accost())) {
						return;
					}

					// With the off-site show_global_popup set to "1" the global popup shows the
					// message; otherwise the top banner does, unless a banner is already visible
					// or the message tab is the current tab.
					if (ApplicationBase.getAppConfig().getOff_site_conf() != null && TextUtils.equals(ApplicationBase.getAppConfig().getOff_site_conf().getShow_global_popup(), "1")) {
						GlobalPopupManager.getInstance().show(chatMessage);
					} else {
						if (recentMsgTopView.getVisibility() == View.VISIBLE) {
							return;
						}
						if (currentMenuInfo!=null && "message".equals(currentMenuInfo.getName())){
							return ;
						}
						recentMsgTopView.setChatMessage(chatMessage);
					}
				}
				break;
			}
			case "im_EVENT_CODE_CHAT_007":
				IMManager.getInstance().relogin(true, true);
				break;
			case "EVENT_CODE_0129":
				if (event.getData() instanceof String) {
					String button_tabs = (String) event.getData();
					// New tab JSON is applied only while a yinyuan tab is current, and an
					// identical JSON is ignored; passing "" to rebuildTabs keeps the TabHost tabs.
					// Updates that arrive on other tabs are dropped without being saved.
					if ("yinyuan_card".equals(currentTabTag)||"yinyuan".equals(currentTabTag)){
						if (StringUtils.isNotEmpty(buttonTabsJson)&&buttonTabsJson.equals(button_tabs)){
							return;
						}
						AppSettings.putString("button_tabs", button_tabs);
						rebuildTabs("");
					}
				}
				break;
			case "EVENT_CODE_0137":
				if (event.getData() instanceof String) {
					final String userId = (String) event.getData();
					// An unchanged list style is ignored. The field is updated before the rebuild
					// so initTabs hosts the right yinyuan activity, and the old style is passed so
					// the TabHost tabs are cleared.
					if (this.userId != null && this.userId.equals(userId)) {
						return;
					}
					final String oldUserId = this.userId;
					AppSettings.putString("nearlist_default", userId);
					this.userId = userId;
					rebuildTabs(oldUserId);
				}
				break;
			case "nearby_EVENT_CODE_021":
				// Type "6" suppresses the tip popup; type "5" passes true to show.
				if ("6".equals(TipPopupManager.getInstance().getType())) {
					return;
				}
				TipPopupManager.getInstance().show(getWindow().getDecorView(), "5".equals(TipPopupManager.getInstance().getType()));
				break;
			case "nearby_EVENT_CODE_025":
				showMessageTabHeader();
				break;
			case "chat_EVENT_CODE_038":
				if (event.getData() instanceof ChatMessage) {
					final ChatMessage chatMessage = (ChatMessage) event.getData();
					if (chatMessage == null) {
						return;
					}
					// 自己发出的消息不处理
					if (!TextUtils.isEmpty(ApplicationBase.getCurrentUser().getUserid()) && StrUtil.nullToEmpty(chatMessage.getFromUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
						return;
					}

					UserInfo userInfo = null;
					String userId = AppUtil.getChatUserId(chatMessage);

					List<RecentMessage> list = TabHeaderManager.getInstance().getRecentMessages();
					for (RecentMessage msg : list) {
						if (StringUtils.isNotEmpty(msg.getUserid()) && msg.getUserid().equals(userId)) {
							userInfo = msg.getUserInfo();
							break;
						}
					}

					// A message that carries its own avatar updates the header directly without a
					// user lookup.
					if (chatMessage.getUserExt() != null && StringUtils.isNotEmpty(chatMessage.getUserExt().avatar)) {
						TabHeaderManager.getInstance().updateMessage(chatMessage);
						return;
					}

					if (userInfo == null || StringUtils.isEmpty(userInfo.getAvatar())) {
						if (userInfoRepo == null) {
							userInfoRepo = new UserInfoDao();
						}
						// 从本地缓存读取
						userInfo = userInfoRepo.query(userId);
						if (userInfo == null || StringUtils.isEmpty(userInfo.getAvatar())) {
							// 本地没有头像时从服务端获取用户信息
							if ("1".equals(ApplicationBase.getAppConfig().getMain_tab_header_info())) {
								// A user id already being fetched is skipped, so repeated messages
								// cause one request. This path always returns, and the header is
								// updated from the task callback when the user info arrives.
								if (TabHeaderManager.getInstance().getRequestingUserIds().contains(userId)) {
									return;
								}
								TabHeaderManager.getInstance().getRequestingUserIds().add(userId);
								Double[] mLatLngs = null;
								mLatLngs = ApplicationBase.getLatLng();
								new UserInfoAsyncTask(new AscTaskCallback() {
									@Override
									public void doAfterAscTask(BaseBean result) {
										if (result instanceof UserInfo) {
											UserInfo info = (UserInfo) result;
											TabHeaderManager.getInstance().updateUserMessage(info, chatMessage);
											EventBusHelper.getInstance().sendEvent(new EventData<>("EVENT_CODE_0153", result));
										}
									}

									@Override
									public void dobeforeAscTask() {
									}
								}, "maintab")
										.executeTask(userId, String.valueOf(mLatLngs[0]), String.valueOf(mLatLngs[1]));
							}
							return;
						}
					}
					TabHeaderManager.getInstance().updateUserMessage(userInfo, chatMessage);
				}
				break;
			case "im_EVENT_CODE_CHAT_006":
				// When the config asks for the location dialog and coarse location is missing, the
				// permissions page opens (result code 9923); otherwise the system prompt asks for
				// coarse and fine location with code 9922.
				if (ApplicationBase.getAppConfig().getPermission_dialog() != null
						&& "1".equals(ApplicationBase.getAppConfig().getPermission_dialog().getShow_loc())
						&& !PermissionUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
					ARouter.getInstance().build("/app/PermissionsActivity")
							.withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
							.navigation(this, 9923);
					return;
				}
				PermissionHelper.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 9922);
				break;
			case "nearby_EVENT_CODE_026":
				canRequestPowerByClick();
				break;
			case "nearby_EVENT_CODE_028":
				// The user is synced only while the activity is alive and a user id is known; in
				// every other case the method returns.
				if (!isFinishing() && !isDestroyed()) {
					if (StringUtils.isEmpty(UserManager.getInstance().getUserId())) {
						return;
					}
					new SyncUserAsyncTask().executeTask(StrUtil.nullToEmpty(UserManager.getInstance().getUserId()));
					break;
				}
				return;
			case "EVENT_CODE_0181":
				// 传"1"时直接申请精确定位，否则仅在附近页且满足条件时申请
				if (event.getData() instanceof String) {
					String onlyGuardShow = (String) event.getData();
					boolean isNearbyTabPage = false;
					if (ActivityStackManager.getInstance() != null && ActivityStackManager.getInstance().getTopActivity() != null) {
						WeakReference<Activity> nowActivity = ActivityStackManager.getInstance().getTopActivity();
						if (nowActivity.get() instanceof NearByActivityNew || nowActivity.get() instanceof YinYuan2Activity) {
							isNearbyTabPage = true;
						}
					}
					if ("1".equals(onlyGuardShow) || (isNearbyTabPage && AppUtil.isLocationModeEnabled())) {
						// The time is stored whenever the condition holds, even if fine location
						// is already granted; the permissions page opens only when it is missing.
						SpHelper.getInstance().commitLong("KEY_LOCATION_SHOW_FINE_DIALOG_TIME", System.currentTimeMillis());
						if (!PermissionUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
							ARouter.getInstance().build("/app/PermissionsActivity")
									.withString("KEY_PERMISSION", "android.permission.ACCESS_FINE_LOCATION")
									.navigation(this, 9911);
						}
					}

				}
				break;
			default:
				break;
		}
	}

	/**
	 * Holds at most one deferred location check; nearby_EVENT_CODE_011 runs it and clears it.
	 */
	private Runnable	pendingRunnable;

	/**
	 * 检查定位权限；协议更新弹窗显示时延后执行
	 *
	 * @param showAlert
	 */
	private void checkLocationPermission(boolean showAlert) {
		// Does nothing below API 23. While the agreement-update dialog shows, the call is
		// re-queued with the same showAlert value. Missing coarse location opens the permissions
		// page (9911) and stops there; otherwise showAlert true announces that location is granted
		// and false does nothing more.
		if (Build.VERSION.SDK_INT >= 23) {
			if (AgreementUpdateDialog.isShowing) {
				pendingRunnable = () -> {
					checkLocationPermission(showAlert);
				};
				return;
			}
			if (!PermissionUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
				ARouter.getInstance().build("/app/PermissionsActivity")
						.withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
						.navigation(this, 9911);
				return;
			}

			if (showAlert) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != (PackageManager.PERMISSION_GRANTED)) {
					ActivityCompat.requestPermissions(this,
					                                  new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
					                                  4);
				} else {
					ApplicationBase.context.sendBroadcast(new Intent(BroadcastActions.ACTION_LOCATION_GRANTED));
				}
			}
		}
	}

	private RxPermissions rxPermissions;

	private Observable<EventMsg> eventObservable;

	private void saveCpuInfo(){
		// Each non-empty value is Base64-encoded before storing; if encoding throws, whatever was
		// already encoded is stored as is.
		String cpuArm=CpuInfoUtil.getCpuArm();
		String cpuArch=CpuInfoUtil.getCpuArch();
		try {
			if (StringUtils.isNotEmpty(cpuArm)){
				cpuArm= Base64.encodeToString(cpuArm,2);
			}
			if (StringUtils.isNotEmpty(cpuArch)){
				cpuArch=Base64.encodeToString(cpuArch,2);
			}
		}catch (Exception e){
		}
		SpHelper.getInstance().putString("common_KEY_ARM", cpuArm);
		SpHelper.getInstance().putString("common_KEY_ARCH", cpuArch);
	}

	/**
	 * 日志目录不超过30K时删除
	 */
	private void clearLogDir(){
		// Deletes the log directory only when FileUtil reports a size of at most 30 * 1024; larger
		// directories are kept.
		String screenshotPath = ALog.getLogDir();
		if (FileUtil.exists(screenshotPath)) {
			if (30 * 1024f >= FileUtil.getFileSize(MainTabActivity.this, new File(screenshotPath))) {
				FileUtil.deleteFile(screenshotPath);
			}
		}
	}

	private void upgradeLocalData(){
		// The upgrade runs before the flag is cleared, so if the app dies during the upgrade it
		// runs again on the next launch.
		if (SpHelper.getInstance().getBoolean("common_KEY_INIT_VERSION_5_7_2", true)) {
			DataUpgradeUtil.upgrade();
			SpHelper.getInstance().putBoolean("common_KEY_INIT_VERSION_5_7_2", false);
		}
	}
	private void initSearchSetting() {
		// The per-user search setting is written only while unset (-1), as 1 or 0 from the
		// default, so a choice stored later is never overwritten.
		String key = "key_is_search_" + UserManager.getInstance().getUserId();
		if (SpHelper.getInstance().getInt(key, -1) == -1) {
			boolean chosen = AppUtil.isSearchDefaultOn();
			if (chosen) {
				SpHelper.getInstance().putInt(key, 1);
			} else {
				SpHelper.getInstance().putInt(key, 0);
			}
		}
	}

	private void clearOldVideoCache() {
		// Runs in the background. When the stored cache directory differs from the current one,
		// the stored one is deleted; if nothing was stored, every entry under DYNAMIC_VIDEO_DIR
		// except the current directory is deleted. The current directory is then stored for the
		// next launch.
		new AsyncTask<Void, String, String>() {

			@Override
			protected String doInBackground(Void... params) throws JSONException {
				// 动态视频当前缓存目录
				String currentDir = VideoCacheManager.getInstance().getCurrentDir();
				// 上次保存的缓存目录
				String cacheDir = SpHelper.getInstance().readString("common_key_dynamic_video_cache");
				ALog.debug("MainTabActivity", "缓存文件路径:" + cacheDir);
				if (!currentDir.equals(cacheDir)) {
					VideoCacheManager.getInstance().delete(new File(cacheDir));
					ALog.debug("MainTabActivity", "删除缓存文件:" + cacheDir);
					if (StringUtils.isEmpty(cacheDir)) {
						File dirDest = new File(VideoCacheManager.DYNAMIC_VIDEO_DIR);
						if (ArrayUtils.isNotEmpty(dirDest.listFiles())) {
							for (File file : dirDest.listFiles()) {
								// 保留当前缓存目录
								if (!file.getAbsolutePath().equals(currentDir)) {
									VideoCacheManager.getInstance().delete(file);
								}
							}
						}
					}
				}
				ALog.debug("MainTabActivity", "缓存文件路径最新:" + currentDir);
				SpHelper.getInstance().putString("common_key_dynamic_video_cache", currentDir);
				return null;
			}
		}.executeTask();
	}

	private void startPreloadTask() {
		new PreloadAsyncTask(null).executeTask();
	}

	/**
	 * 再次请求配置后重建导航
	 */
	private void reloadNavigationConfig() {
		// On success the bar is rebuilt from the newly stored config with the current home page
		// and list style, through initTabs(false), so an empty result does not request again; a
		// failure is only reported.
		new ConfigAsyncTask(
				new ResultCallback<BaseBean>() {
					@Override
					public void onSuccess(BaseBean data) {
						ALog.debug("MainTabActivity", "第二次请求配置信息成功");
						tabLayout.clearOnTabSelectedListeners();
						tabLayout.removeAllTabs();
						tabTags.clear();
						homepage = AppSettings.getString("obdario_homepage", "");
						userId = AppSettings.getString("nearlist_default", "card");
						initTabs(false);
					}

					@Override
					public void onError(NetError error) {
						LogReporter.report("ABC", "第二次请求配置信息失败");
					}

					@Override
					public void dobeforeAscTask() {

					}
				}
		).executeTask();
	}

	private void requestMeNavInfo() {
		// Requests the "Me" navigation data with parameter "0".
		new MeNavAsyncTask(null).executeTask(0 + "");
	}
}
