/*
 * Shows one post in full: the author header, pictures or a signature card, an optional voice clip,
 * and a pinned list below it that switches between comments, praises and visitors. onCreate reads
 * the launching intent, builds the header, input bar and list, binds any BlogEntity passed in,
 * optionally fetches fresh detail, then shows the cached first comment page before requesting the
 * live one. One DynamicCommentAdapter serves all three lists; commentsTab, the page counters and
 * the noMore flags decide which list it holds and which endpoint the scroll listener pages next.
 * messageHandler moves voice-clip download, playback and icon changes onto the main thread.
 * Broadcast receivers and bus events keep counts, follow state and remark names in step with other
 * screens while the page is open.
 */
package com.obdario.dynamic.view;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.interfaces.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EditTextUtils;
import com.rensavio.obdario.commonlibrary.utils.InputDeleteUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.listener.OnItemClickListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.blog.presenter.BlogContract;
import com.obdario.blog.presenter.BlogPresenterImpl;
import com.obdario.blog.task.DeleteBlogTask;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.GsonHolder;
import com.obdario.common.asynctask.AccostRecordTask;
import com.obdario.common.asynctask.UserAccostTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.ClipboardUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.GenderUtil;
import com.obdario.common.util.JsonUtil;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.NetworkUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.span.EmojiSpanUtil;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.AutoHeightLayout;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.XScrollView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ControlStateManager;
import com.obdario.control.util.ToastUtils;
import com.obdario.core.base.AlbumNavigator;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.core.net.RequestHelper;
import com.obdario.network.api.ServerConfig;
import com.obdario.dynamic.adapter.DynamicCommentAdapter;
import com.obdario.dynamic.adapter.DynamicListAdapter;
import com.obdario.dynamic.adapter.PinnedHeaderListView;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimUtil;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.blog.share.BlogShareData;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.task.parser.UserDataParser;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.userdata.dao.GuardDao;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.obdario.view.model.bean.RemarkNameData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weihua.tools.SharePreferenceHelp;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import media.audio.player.AudioPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态详情页
 */
@EventSubscriber
@Route(path = "/app/Dynamic_Details_Activity")
public class Dynamic_Details_Activity extends BaseActivity implements View.OnClickListener,
		AsyncTaskCallback, ChatEventCallback, KeyboardHeightWatcher.KeyboardListener,
		ExpressPanelFragment.ExpressPanelListener, BlogContract.BlogViewContract,
		EmojiFragment.OnEmojiItemClickedListener {

	public static final int PAGE_LIMIT = 15;
	private static final String BLOG_TYPE = "blog";
	/**
	 * Never read in the shown code; onDestroy only resets it to null.
	 */
	private String praiseCacheText;
	private RefreshLoadProcessBar refreshProgressBar;
	/**
	 * 动态发布者ID
	 */
	private String authorId;
	private ListView praiseListView;
	private Button actionButton;
	private PullToRefreshListView pullPraiseList;
	private DynamicListAdapter praiseAdapter;
	private LinkedList<CommentsInfo> praiseList;
	/**
	 * 回复哪个用户
	 */
	private String replyToNickname;
	/**
	 * The list the adapter is first built with in initListView; a first praise page clears it
	 * together with praiseList.
	 */
	private LinkedList<CommentsInfo> adapterItems;
	private String replyToRemarkName;
	/**
	 * Holds CommentsInfo rows of type 2, which parseVisitorList builds from guard entries. The
	 * visitor tab shows this list.
	 */
	private LinkedList<CommentsInfo> visitorList;
	private String replyToUserId;
	private TextView emptyCommentsView;
	/**
	 * The user the follow button and menu act on, copied from the post's userid in bindBlogData.
	 * Follow events for any other user are ignored.
	 */
	private String followUserId;
	private TextView emptyPraiseView;
	/**
	 * 当前用户ID
	 */
	private String currentUserId;
	/**
	 * 录音时长
	 */
	private TextView soundDurationView;
	/**
	 * 当前用户昵称
	 */
	private String currentNickname;
	private LinearLayout headerLoadingLayout;
	/**
	 * 描述
	 */
	private TextView descriptionView;
	/**
	 * 当前用户头像
	 */
	private String currentAvatar;
	private RelativeLayout signSoundLayout;
	/**
	 * 当前用户头像认证信息
	 */
	private String currentAvatarVerify;
	/**
	 * 播放录音
	 */
	private ImageView soundPlayIcon;
	private ImageView nobleIcon;
	private XScrollView scrollView;
	/**
	 * 用于显示播放录音动画
	 */
	private ImageView soundAnimView;
	private TextView tab1View;
	private TextView publishTimeView;
	/**
	 * 公共标题布局
	 */
	private CommonTitleView titleView;
	private TextView tab2View;
	/**
	 * 姓名
	 */
	private TextView userNameView;
	/**
	 * 关注
	 */
	private TextView followButton;
	private LinearLayout commentTabLayout;
	/**
	 * 性别
	 */
	private LinearLayout genderLayout;
	private CheckBox expressCheckBox;
	private LinearLayout praiseTabLayout;
	/**
	 * 年龄
	 */
	private TextView ageView;
	private TextView sendTextView;
	/**
	 * 图片
	 */
	private MultiImageView imagesView;
	/**
	 * 头像
	 */
	private AvatarFrameLoadView avatarView;
	private AutoHeightLayout autoHeightLayout;
	private ImageView videoIcon;
	private ImageView realNameBadge;
	private Fragment currentFragment;
	private LinearLayout footerLoadingLayout;
	private LinearLayout headerRefreshLayout;
	private ImageView trueNameBadge;
	private FrameLayout toolPanelLayout;
	private TextView refreshTextView;
	private ImageView vipIcon;
	private KeyboardHeightWatcher keyboardWatcher;
	public ImageView goldPrivilegeIcon;
	private BlogContract.BlogPresenterContract blogPresenter;
	/**
	 * 打招呼
	 */
	private ImageView accostIcon;
	public ImageView purplePrivilegeIcon;
	/**
	 * 访客
	 */
	private ImageView visitorIcon;
	/**
	 * 打招呼动画
	 */
	private AccostAnimViewNew accostAnimView;
	public ImageView redPrivilegeIcon;
	private BlogEntity blogEntity;
	private LinearLayout footerOnlyLayout;
	/**
	 * True when the emoji checkbox is unchecked by code rather than by the user, from a header tap
	 * or the keyboard opening. The uncheck listener consumes the flag and skips reopening the
	 * keyboard, so the two do not fight.
	 */
	private boolean otherClicked;
	private String accostShowType;
	private NewPeopleConfBean newPeopleConf;
	/**
	 * 动态ID
	 */
	private String blogId;
	private int headerOffset;
	private SeekBar voiceSeekBar;
	private RelativeLayout signLayout;
	/**
	 * 录音秒数
	 */
	private long soundSeconds;
	/**
	 * First visible position recorded while the praise tab is shown. After a later page loads, the
	 * list is re-adapted and restored to this position plus one, the extra one allowing for the
	 * header row.
	 */
	private int praiseScrollPos;
	private ImageView signIcon;
	private String soundUrl;
	/**
	 * Same as praiseScrollPos, but for the comment tab. The visitor tab also writes here, because
	 * the scroll listener only tells tab 1 apart from the rest.
	 */
	private int commentScrollPos;
	private TextView signText;
	private String localSoundPath;
	private int scrollCount;
	private TextView signTimeView;
	private int scrollState;
	private ImageView genderIcon;
	/**
	 * Set when a network comment page comes back with an empty data array. From then on the
	 * idle-at-bottom check stops paging comments. Only onDestroy resets it.
	 */
	private boolean noMoreComments;
	//点赞漂心动画
	private LikeAnimationView likeAnimationView;
	private boolean noMoreVisitors;
	private DetailActionReceiver receiver;
	private boolean isFling;
	private boolean noMorePraises;
	private ListView commentsListView;
	private PullToRefreshListView pullCommentList;
	private LinkedList<CommentsInfo> commentsList;
	private String giftCount;
	/**
	 * Count of comment pages loaded from the network, not from cache. The request offset is
	 * commentPage*20, so after two pages the next offset is 40. A loadType of 0 resets it first.
	 */
	private int commentPage;
	private String commentCount;
	/**
	 * Counts visitor pages the same way. When it is 0, switching to the visitor tab triggers a
	 * fresh load instead of reusing visitorList.
	 */
	private int visitorPage;
	private String shareCount;
	private int praisePage;
	private String praiseCount;
	TextView deleteView;
	private String commentCacheText;
	private CustomizecLoadingProgress progressDialog;
	/**
	 * 0 评论，1 点赞，2 访客
	 */
	private int commentsTab = 0;
	private int initialShowTab = 0;
	private String listType = "";
	private boolean listPlaying = false;
	/**
	 * Index of the post in the list that opened this page. It stays -1 when no entity came with
	 * the intent, and sendCountBroadcast only notifies the list when it is -1 or above.
	 */
	private int listPosition = -1;
	private Button moreButton = null;
	private UserPhotos userPhotos = null;
	/**
	 * Guards paging. The scroll listener starts a load only while this is false, and finishLoading
	 * or onRequestFinished clears it. onDestroy sets it true so late scroll events start nothing.
	 */
	private boolean isLoading = false;
	private boolean isRefresh = false;
	private boolean hasLoaded = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private org.xutils.common.Callback.Cancelable listRequest = null;
	private org.xutils.common.Callback.Cancelable otherRequest = null;
	private PinnedHeaderListView pinnedListView = null;
	private DynamicCommentAdapter blogAdapter = null;
	private View commentFooterView = null;
	private View praiseFooterView = null;
	private View headerView = null;
	private ImageView loadingAnimView = null;
	/**
	 * Tracks whether footerLoadingLayout is attached, so repeated calls do not add or remove the
	 * footer twice.
	 */
	private boolean footerAdded = false;
	/**
	 * Tracks whether the refresh header is attached above headerView. It is cleared only once the
	 * delayed removal succeeds.
	 */
	private boolean headerRefreshAdded = false;
	private int savedIndex = 0;
	private int savedOffset = 0;
	/**
	 * Boxed Boolean; it is read through auto-unboxing in several places and flipped by
	 * changeFollow after a successful server reply.
	 */
	private Boolean isFollowed = false;
	/**
	 * Mirrors whether the voice clip should be playing. toggleSound flips it, and the player
	 * listener, handler and ACTION_SOUND_PLAY receiver reset it when playback ends.
	 */
	private boolean soundPlaying = false;
	/**
	 * 录音播放器
	 */
	private AudioPlayer soundPlayer = null;
	private boolean firstLoad = true;
	private Map<String, VipImage> vipImageMap = null;
	private Map<String, Map<String, VipImage>> nestedVipImageMap = null;
	private DisplayImageOptions avatarDisplayOptions = null;
	private DisplayImageOptions blogImageOptions = null;
	private DisplayImageOptions vehicleImageOptions = null;
	private RelativeLayout sendGiftLayout = null;
	/**
	 * 赞
	 */
	private ImageView loveIcon = null;
	private RelativeLayout shareLayout = null;
	private RelativeLayout commentLayout = null;
	private TextView commentCountView = null;
	private TextView praiseCountView = null;
	private TextView shareCountView = null;
	private LinearLayout inputLayout = null;
	/**
	 * 评论框
	 */
	private EditText inputEditText = null;
	private TextView inputCountView = null;
	/**
	 * 超出140字时为负的超出字数
	 */
	private int inputOverflow = 0;
	private String commentContent = "";
	/**
	 * 输入框提示文字
	 */
	private String replyHint = "";
	private Button sendButton = null;
	/**
	 * True while a publish request is in flight, so repeated taps on send cannot post the same
	 * comment twice. Success, cancel and finish all clear it.
	 */
	private boolean commentSending = false;
	private UserInfoCache userInfoCache = new UserInfoCache();
	/**
	 * Read from the intent extra "boolean", which defaults to true. When true, onCreate fetches
	 * the post detail from the server.
	 */
	private boolean pendingRefresh = true;

	/**
	 * Tapping the animated accost view opens chat if this user was already accosted. Otherwise it
	 * starts the accost flow. When the config status is "1", the view is not marked here; it waits
	 * for EVENT_CODE_0022 in onMessageEvent.
	 */
	AccostAnimViewNew.OnAccostClickListener accostClickListener = new AccostAnimViewNew.OnAccostClickListener() {
		@Override
		public void onAccostClick(AccostAnimViewNew accostView, AccostInfo info) {
			UmengTracker.onEvent(UmengTracker.EVENT_ACCOST);
			if (!TextUtils.isEmpty(Dynamic_Details_Activity.this.authorId)) {
				if (accostView.isAccosted()) {
					Intent intent = new Intent(accostView.getContext(), NewChatActivity.class);
					intent.putExtra("userid", Dynamic_Details_Activity.this.authorId);
					accostView.getContext().startActivity(intent);
				} else {
					if (!"1".equals(ApplicationBase.getConfig().getAccost_change_status())) {
						Dynamic_Details_Activity.this.accostAnimView.setAccosted(true);
					}
					String gender = Dynamic_Details_Activity.this.blogEntity.getGender();
					Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
					activity.accost(info, activity.authorId, Dynamic_Details_Activity.this.blogId, gender);
				}
			}
		}
	};

	/**
	 * Maps track states to icon changes. State 1 posts a "playing" message (what 2, true). States
	 * -1 and 2 post "stopped" and clear soundPlaying. Any other state is ignored.
	 */
	AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {
		@Override
		public void TrackEventActivated(AudioPlayer.Track track, int state) {
			if (state != -1 && state != 2) {
				if (state == 1) {
					Message message = new Message();
					message.what = 2;
					message.obj = true;
					Dynamic_Details_Activity.this.messageHandler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = 2;
				message.obj = false;
				Dynamic_Details_Activity.this.messageHandler.sendMessage(message);
				Dynamic_Details_Activity.this.soundPlaying = false;
			}
		}

		@Override
		public void RecordEventActivated(AudioPlayer.Recorder recorder, boolean flag) {
		}

		@Override
		public void RecordTimerChange(AudioPlayer.Recorder recorder, long time, float progress) {
		}

		@Override
		public void TrackTimerChange(AudioPlayer.Track track, long time, float progress) {
		}
	};

	/**
	 * Handle消息处理类
	 */
	Handler messageHandler = new Handler() {
		// Message codes: 0 downloads the clip, 1 re-shows the current tab when a page had rows, 2
		// swaps the play icon and its animation, 3 starts or stops playback, and 4 shows a toast.
		// Posting here lets network and player callbacks touch views on this handler's thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Dynamic_Details_Activity.this.loadSoundFile();
				break;
			case 1:
				// Only a positive Integer row count re-shows a tab, switching it from empty state
				// to list state. A zero count from an empty page does nothing here.
				if (msg.obj != null && msg.obj instanceof Integer && ((Integer) msg.obj).intValue() > 0) {
					if (Dynamic_Details_Activity.this.commentsTab == 1) {
						Dynamic_Details_Activity.this.showPraiseTab(0, 1);
					} else {
						Dynamic_Details_Activity.this.showCommentTab(0, "");
					}
				}
				break;
			case 2:
				if (msg.obj != null && Dynamic_Details_Activity.this.soundPlayIcon != null) {
					if ((Boolean) msg.obj) {
						// The looping AnimationDrawable replaces the static play icon while the
						// clip plays.
						AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.instance
								.getResources().getDrawable(com.obdario.R.drawable.list_dynamic_sound_play2);
						animationDrawable.setOneShot(false);
						Dynamic_Details_Activity.this.soundAnimView.setBackgroundDrawable(animationDrawable);
						animationDrawable.start();
						Dynamic_Details_Activity.this.soundAnimView.setVisibility(View.VISIBLE);
						Dynamic_Details_Activity.this.soundPlayIcon.setVisibility(View.GONE);
					} else {
						Dynamic_Details_Activity.this.soundAnimView.setBackgroundDrawable(null);
						Dynamic_Details_Activity.this.soundAnimView.setVisibility(View.GONE);
						Dynamic_Details_Activity.this.soundPlayIcon.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 3:
				if (msg.obj != null) {
					if ((Boolean) msg.obj) {
						// With a downloaded file, playback starts at once. Without one, the state
						// is reset and the download begins, so the first tap only fetches the file
						// and a later tap plays it.
						if (!StringUtils2.isEmpty(Dynamic_Details_Activity.this.localSoundPath)) {
							Dynamic_Details_Activity.this.soundPlaying = true;
							Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
							activity.startShare(activity.localSoundPath);
						} else {
							Dynamic_Details_Activity.this.soundPlaying = false;
							Dynamic_Details_Activity.this.loadSoundFile();
						}
					} else {
						// Stopping first broadcasts ACTION_SOUND_PLAY with event_tag 1. This
						// activity's own receiver reacts only to tag 2, so it ignores its own stop
						// broadcast.
						Intent intent = new Intent(BroadcastActions.ACTION_SOUND_PLAY);
						intent.putExtra("event_tag", 1);
						ApplicationBase.instance.sendBroadcast(intent);
						Dynamic_Details_Activity.this.releaseSoundPlayer();
					}
				}
				break;
			case 4:
				String str = (String) msg.obj;
				// A blank server message falls back to the generic network-response string.
				if (StringUtils2.isBlank(str)) {
					ToastUtils.show(NetworkUtils.getStringRes(com.obdario.R.string.http_network_response));
				} else {
					ToastUtils.show(str);
				}
				break;
			}
		}
	};

	/**
	 * Shared listener for the header views and the tab labels. Tapping a tab label only logs.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case com.obdario.R.id.dynamic_detail_tab1:
				AppLogs.print("===\u70b9\u51fb\u4e8b\u4ef6===TAB1===");
				break;
			case com.obdario.R.id.dynamic_detail_tab2:
				AppLogs.print("===\u70b9\u51fb\u4e8b\u4ef6===TAB2===");
				break;
			case com.obdario.R.id.iv_icon_image:
			// Both the avatar and the name open the author's profile, tagged as coming from the
			// blog page.
			case com.obdario.R.id.user_name: {
				Intent intent = new Intent(Dynamic_Details_Activity.this, UserInfoDetailActivity.class);
				intent.putExtra("comefrom", "blog");
				intent.putExtra("userid", Dynamic_Details_Activity.this.authorId);
				Dynamic_Details_Activity.this.openActivity(intent);
				break;
			}
			case com.obdario.R.id.layout_blog_comment: {
				// Opens the keyboard on the input field 100 ms after the comment button is tapped.
				Dynamic_Details_Activity.this.inputEditText.postDelayed(new Runnable() {
					@Override
					public void run() {
						Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
						KeyboardUtil.showKeyboard(activity, activity.inputEditText);
					}
				}, 100L);
				break;
			}
			case com.obdario.R.id.layout_blog_send_gift:
				// is_praise "1" means the user already praised this post; only otherwise is the
				// praise request sent. A missing entity or icon shows a failure toast.
				if (Dynamic_Details_Activity.this.blogEntity != null && Dynamic_Details_Activity.this.loveIcon != null) {
					if (!"1".equals(Dynamic_Details_Activity.this.blogEntity.getIs_praise())) {
						Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
						activity.praiseBlog(activity.blogEntity, Dynamic_Details_Activity.this.loveIcon);
						break;
					}
					ToastUtils.show("\u4f60\u5df2\u7ecf\u8d5e\u8fc7\u4e86");
					break;
				}
				ToastUtils.show("\u70b9\u8d5e\u5931\u8d25");
				break;
			case com.obdario.R.id.layout_blog_share:
				// bindBlogData makes the share button INVISIBLE for signature posts (blog_type
				// "1"), so clicks on it are ignored here.
				if (view.getVisibility() == View.INVISIBLE) {
					return;
				}
				if (Dynamic_Details_Activity.this.blogEntity != null) {
					// Records the share through the presenter, then fills the static
					// BlogShareView.shareData before starting that screen. A video URL takes
					// precedence over pictures.
					Dynamic_Details_Activity.this.blogPresenter.recordShare(Dynamic_Details_Activity.this.blogEntity, 0);
					BlogShareView.shareData = new BlogShareData();
					BlogShareView.shareData.setUserId(Dynamic_Details_Activity.this.blogEntity.getUserid());
					BlogShareView.shareData.setBlogEntity(Dynamic_Details_Activity.this.blogEntity);
					BlogShareView.shareData.setFromClass(Dynamic_Details_Activity.class.getName());
					if (!TextUtils.isEmpty(Dynamic_Details_Activity.this.blogEntity.getVideo_url())) {
						BlogShareView.shareData.setVideoUrl(Dynamic_Details_Activity.this.blogEntity.getVideo_url());
					} else {
						BlogShareView.shareData.setPictures(Dynamic_Details_Activity.this.blogEntity.getPictures());
					}
					Intent intent = new Intent(Dynamic_Details_Activity.this, BlogShareView.class);
					intent.putExtra("fromView", "blog");
					ShareEntity share = Dynamic_Details_Activity.this.blogEntity.getShare();
					// The share entity can be null; the blog id is stamped on it only when it
					// exists, and the extra may then carry null.
					if (share != null) {
						share.setBlog_id(Dynamic_Details_Activity.this.blogEntity.getId());
					}
					intent.putExtra("blogEntity", share);
					Dynamic_Details_Activity.this.startActivity(intent);
				}
				break;
			case com.obdario.R.id.leftButton:
				Dynamic_Details_Activity.this.finish();
				break;
			case com.obdario.R.id.rl_user_signsound: {
				// Saves the state the tap is about to switch to (the opposite of soundPlaying)
				// before toggleSound flips it.
				AppConfig.putBoolean("dy_play_control", !Dynamic_Details_Activity.this.soundPlaying);
				Dynamic_Details_Activity.this.toggleSound(0);
				break;
			}
			case com.obdario.R.id.sendbutton:
				// A non-negative inputOverflow means the text is within 140 characters.
				if (Dynamic_Details_Activity.this.inputOverflow >= 0) {
					Dynamic_Details_Activity.this.sendComment();
					break;
				}
				Dynamic_Details_Activity.this.showOverLengthDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 评论列表条目事件回调
	 */
	private ActionCallback adapterCallback = new ActionCallback() {
		// Action codes from the adapter: 0 reply to a comment, 1 open the commenter's profile, 2
		// open the replied-to user's profile, 3 open photo number data, 4 long-press menu, 200 log
		// only, and 201-203 switch to comments, praises or visitors.
		@Override
		public void onAction(int type, Object data) {
			if (type == 0) {
				CommentsInfo info = (CommentsInfo) data;
				if (info != null) {
					// blogId is overwritten with the comment's blog_id, so the next publish
					// targets that value.
					Dynamic_Details_Activity.this.blogId = info.blog_id;
					Dynamic_Details_Activity.this.replyToUserId = info.userid;
					Dynamic_Details_Activity.this.replyToNickname = info.nickname;
					Dynamic_Details_Activity.this.replyToRemarkName = info.remark_name;
					Dynamic_Details_Activity.this.replyHint = "\u56de\u590d@".concat(info.getRemarkAndNickName()).concat(":");
					Dynamic_Details_Activity.this.inputEditText.setHint(Dynamic_Details_Activity.this.replyHint);
					if (Dynamic_Details_Activity.this.inputLayout != null) {
						Dynamic_Details_Activity.this.inputLayout.setVisibility(View.VISIBLE);
					}
					if (Dynamic_Details_Activity.this.inputEditText != null) {
						Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
						KeyboardUtil.showKeyboard(activity, activity.inputEditText);
					}
				}
			} else if (type == 1) {
				CommentsInfo info = (CommentsInfo) data;
				if (info != null && StringUtils2.isNotEmpty(info.userid)) {
					// Both branches open the same profile screen, so own and other users' comments
					// behave alike.
					if (info.userid.equals(ApplicationBase.getUserInfo().getUserid())) {
						Intent intent = new Intent(Dynamic_Details_Activity.this, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "blog");
						intent.putExtra("userid", info.userid);
						Dynamic_Details_Activity.this.openActivity(intent);
					} else {
						Intent intent = new Intent(Dynamic_Details_Activity.this, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "blog");
						intent.putExtra("userid", info.userid);
						Dynamic_Details_Activity.this.openActivity(intent);
					}
				}
			} else if (type == 2) {
				CommentsInfo info = (CommentsInfo) data;
				if (info != null && StringUtils2.isNotEmpty(info.replyto_userid)) {
					Intent intent = new Intent(Dynamic_Details_Activity.this, UserInfoDetailActivity.class);
					intent.putExtra("comefrom", "blog");
					intent.putExtra("userid", info.replyto_userid);
					Dynamic_Details_Activity.this.openActivity(intent);
				}
			} else if (type == 3) {
				if (data != null && data instanceof Integer) {
					int index = (Integer) data;
					AlbumNavigator.openPhotos(Dynamic_Details_Activity.this.userPhotos, index, 1, 0,
							Dynamic_Details_Activity.this.blogEntity);
				}
			} else if (type == 4) {
				CommentsInfo info = (CommentsInfo) data;
				if (info != null && StringUtils2.isNotEmpty(info.userid)) {
					Dynamic_Details_Activity.this.showCommentMenu(info);
				}
			} else if (type == 200) {
				AppLogs.print("===200=======200=======200==");
			} else if (type == 201) {
				// Switching back to comments reuses commentsList and never refetches; re-setting
				// the adapter also resets the list's scroll position.
				if (Dynamic_Details_Activity.this.commentsTab != 0) {
					Dynamic_Details_Activity.this.commentsTab = 0;
					Dynamic_Details_Activity.this.showCommentTab(0, "");
					Dynamic_Details_Activity.this.blogAdapter.setCounts(Dynamic_Details_Activity.this.commentCount,
							Dynamic_Details_Activity.this.praiseCount, Dynamic_Details_Activity.this.commentsTab);
					Dynamic_Details_Activity.this.blogAdapter.setData(Dynamic_Details_Activity.this.commentsList);
					Dynamic_Details_Activity.this.pinnedListView.setAdapter(Dynamic_Details_Activity.this.blogAdapter);
					if (Dynamic_Details_Activity.this.commentsList != null) {
						Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
						activity.showEmptyView(0, activity.commentsList.size() == 0);
					}
				}
			} else if (type == 202) {
				if (Dynamic_Details_Activity.this.commentsTab != 1) {
					Dynamic_Details_Activity.this.commentsTab = 1;
					Dynamic_Details_Activity.this.showPraiseTab(0, 2);
					Dynamic_Details_Activity.this.blogAdapter.setCounts(Dynamic_Details_Activity.this.commentCount,
							Dynamic_Details_Activity.this.praiseCount, Dynamic_Details_Activity.this.commentsTab);
					// The praise list is fetched only if no praise page has loaded yet and the end
					// has not been reached. Otherwise the kept praiseList is shown.
					if (Dynamic_Details_Activity.this.praisePage == 0 && !Dynamic_Details_Activity.this.noMorePraises) {
						Dynamic_Details_Activity.this.loadCommentList(0);
					} else {
						Dynamic_Details_Activity.this.blogAdapter.setData(Dynamic_Details_Activity.this.praiseList);
						Dynamic_Details_Activity.this.pinnedListView.setAdapter(Dynamic_Details_Activity.this.blogAdapter);
						if (Dynamic_Details_Activity.this.praiseList != null) {
							Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
							activity.showEmptyView(1, activity.praiseList.size() == 0);
						}
					}
				}
			} else if (type == 203 && Dynamic_Details_Activity.this.commentsTab != 2) {
				Dynamic_Details_Activity.this.commentsTab = 2;
				Dynamic_Details_Activity.this.showPraiseTab(0, 2);
				Dynamic_Details_Activity.this.blogAdapter.setCounts(Dynamic_Details_Activity.this.commentCount,
						Dynamic_Details_Activity.this.praiseCount, Dynamic_Details_Activity.this.commentsTab);
				if (Dynamic_Details_Activity.this.visitorPage == 0) {
					Dynamic_Details_Activity.this.loadVisitorList(1);
				} else {
					Dynamic_Details_Activity.this.blogAdapter.setData(Dynamic_Details_Activity.this.visitorList);
				}
			}
		}

		@Override
		public void onActionWithExtras(int type, Object first, Object second, Object third) {
		}
	};

	/**
	 * 下载录音文件到本地
	 */
	private void loadSoundFile() {
		// Skips the download when a local path is already known, for example one restored from
		// AppConfig in initIntentData, or when the post has no clip. On success the path is stored
		// both in the field and under the blog id in AppConfig, so reopening the post finds the
		// file. Nothing plays here; playback needs another toggle.
		if (!StringUtils2.isEmpty(localSoundPath)) {
			return;
		}
		if (StringUtils2.isEmpty(soundUrl)) {
			return;
		}
		RequestParams params = new RequestParams(soundUrl);
		RequestHelper.addCommonParams(params);
		params.setSaveFilePath(PathConfig.SOUND_PATH + "/" + MediaManager.getFileName(soundUrl));
		x.http().get(params, new org.xutils.common.Callback.CommonCallback<File>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				RequestHelper.handleError(ex);
			}

			@Override
			public void onSuccess(File file) {
				if (file != null) {
					String path = file.getPath();
					if (StringUtils2.isNotEmpty(path)) {
						Dynamic_Details_Activity.this.localSoundPath = path;
						AppConfig.putBlogSoundPath(Dynamic_Details_Activity.this.blogId, path);
					}
				}
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * parseCommentList with null JSON and source 0 shows the cached first page, if any, without
	 * advancing commentPage or touching counts. The live request follows only when
	 * BlogLoginChecker passes.
	 */
	private void initData() {
		parseCommentList(null, null, 0, 0);
		if (BlogLoginChecker.check()) {
			// Marking a load as running keeps the scroll listener from paging at the same time as
			// this first request.
			isLoading = true;
			loadCommentList(0);
		}
	}

	/**
	 * Sets up the title bar, a follow button for other users' posts, the header, tab and input
	 * views, the image options and the list. Header views must exist before showUserInfo and
	 * initListView use them.
	 */
	private void initView() {
		titleView = (CommonTitleView) findViewById(com.obdario.R.id.title_layout);
		toolPanelLayout = (FrameLayout) findViewById(com.obdario.R.id.toolPanel);
		titleView.getTv_title().setText(com.obdario.R.string.dynampic_detail_title);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dynamic_Details_Activity.this.finish();
			}
		});
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_right().setImageResource(com.obdario.R.drawable.ms_top_more_icon_selector);
		titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dynamic_Details_Activity.this.showMoreDialog();
			}
		});
		// The follow button is created even for own posts, so later code can set its visibility
		// without a null check.
		followButton = new TextView(this);
		BlogEntity entity = blogEntity;
		// Ownership is judged by the passed entity's userid first and by authorId when no entity
		// came with the intent; in both own-post cases the more button is hidden.
		if (entity != null && StringUtil.isNotEmpty(entity.getUserid())
				&& blogEntity.getUserid().equals(UserManager.getInstance().getUserId())) {
			titleView.getIv_right().setVisibility(View.GONE);
		} else if (StringUtil.isNotEmpty(authorId) && authorId.equals(UserManager.getInstance().getUserId())) {
			titleView.getIv_right().setVisibility(View.GONE);
		} else {
			titleView.getIv_right().setVisibility(View.VISIBLE);
			followButton.setText("\u5173\u6ce8");
			followButton.setTextSize(12.0F);
			// Gravity 17 is Gravity.CENTER, and rule 0 below is RelativeLayout.LEFT_OF, which puts
			// the 40x20 dp button to the left of the more icon.
			followButton.setGravity(17);
			followButton.setTextColor(Color.parseColor("#ba89ff"));
			followButton.setBackgroundResource(com.obdario.R.drawable.ms_shape_dynamic_follow);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 40),
					DensityUtils.dp2px(this, 20));
			params.addRule(0, titleView.getIv_right().getId());
			followButton.setLayoutParams(params);
			followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Dynamic_Details_Activity.this.showProgress();
					Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
					activity.changeFollow(activity.followUserId, 1);
				}
			});
		}
		refreshProgressBar = (RefreshLoadProcessBar) findViewById(com.obdario.R.id.layout_progress_bar);
		// initHeaderView must run before initListView, because the list adds headerView as its
		// header row.
		initHeaderView();
		initTabView();
		initInputView();
		UserDataParser parser = new UserDataParser();
		vipImageMap = parser.getVipImages();
		nestedVipImageMap = parser.getNestedVipImages();
		avatarDisplayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(com.obdario.R.drawable.ms_common_def_header_square)
				.showImageForEmptyUri(com.obdario.R.drawable.ms_common_def_header_square)
				.showImageOnFail(com.obdario.R.drawable.ms_common_def_header_square).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(ApplicationBase.instance, 7.0F))).build();
		blogImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		vehicleImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(com.obdario.R.color.fulltransparent)
				.showImageOnFail(com.obdario.R.drawable.ms_vehicle_icon).build();
		showUserInfo();
		initListView();
		// Without an entity from the intent, the loading bar stays up until loadBlogDetail ends in
		// onRequestFinished.
		if (blogEntity == null) {
			showPageState(0);
		}
	}

	/**
	 * 录音时长文字，如 1'20"
	 */
	private String getSoundTimeText() {
		// Examples: 45 gives 45", 60 gives 1', 80 gives 1'20" and 120 gives 2'0". A value of zero
		// or less is returned as the plain number, such as "0".
		long seconds = soundSeconds;
		if (seconds > 0L) {
			StringBuffer buffer = new StringBuffer();
			long current = soundSeconds;
			if (current == 60L) {
				buffer.append("1'");
			} else if (current > 60L) {
				buffer.append(current / 60L);
				buffer.append("'");
				buffer.append(soundSeconds % 60L);
				buffer.append("\"");
			} else {
				buffer.append(current);
				buffer.append("\"");
			}
			return buffer.toString();
		}
		return String.valueOf(seconds);
	}

	/**
	 * Listens for comment count, refresh, update, contribution, list-update and sound broadcasts;
	 * onDestroy unregisters it.
	 */
	private void registerActionReceiver() {
		receiver = new DetailActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_BLOG_COMMENT);
		filter.addAction(BroadcastActions.ACTION_BLOG_REFRESH);
		filter.addAction(BroadcastActions.ACTION_BLOG_UPDATE);
		filter.addAction(BroadcastActions.ACTION_CONTRIBUTION_UPDATE);
		filter.addAction(BroadcastActions.ACTION_BLOG_LIST_UPDATE);
		filter.addAction(BroadcastActions.ACTION_SOUND_PLAY);
		registerReceiver(receiver, filter);
	}

	private void bindBlogData() {
		// Copies post fields into the activity's fields, sets follow visibility, pictures, video
		// icon, voice and signature card, and then redraws the header through showUserInfo. It
		// does nothing when no entity is set.
		BlogEntity entity = blogEntity;
		if (entity != null) {
			// Each thumbnail URL is normalised by fixThumbUrl before the pictures are handed to
			// the image view.
			for (BlogImageEntity imageEntity : entity.getPictures()) {
				fixThumbUrl(imageEntity);
			}
			followUserId = blogEntity.getUserid();
			String soundtime = blogEntity.getSoundtime();
			if (StringUtils2.isNotEmpty(soundtime)) {
				soundSeconds = Long.parseLong(soundtime);
			}
			soundUrl = blogEntity.getSound();
			commentCount = blogEntity.getComments();
			shareCount = blogEntity.getShares();
			authorId = blogEntity.getUserid();
			giftCount = blogEntity.getGifts();
			// isfollowed "1" or "2" counts as followed, and "3" or "0" as not followed. Any other
			// value keeps the previous isFollowed.
			if (!blogEntity.getIsfollowed().equals("1") && !blogEntity.getIsfollowed().equals("2")) {
				if (blogEntity.getIsfollowed().equals("3") || blogEntity.getIsfollowed().equals("0")) {
					isFollowed = false;
				}
			} else {
				isFollowed = true;
			}
			if (isFollowed) {
				followButton.setVisibility(View.GONE);
			} else {
				followButton.setVisibility(View.VISIBLE);
			}
			List<BlogImageEntity> pictures = blogEntity.getPictures();
			if (pictures != null && pictures.size() > 0) {
				imagesView.setType(0);
				imagesView.setPublicTime(blogEntity.getPublictime());
				// Only a single picture passes its stored size to the image view; several pictures
				// pass null.
				if (pictures.size() == 1) {
					imagesView.setPicSize(blogEntity.getPicture_size());
				} else {
					imagesView.setPicSize(null);
				}
				imagesView.setList(pictures);
				// A zero width or height is replaced by a square of screenWidth - 300 px. On a
				// 1080 px wide screen that is 780x780.
				if (pictures.size() == 1) {
					if ("0".equals(blogEntity.getPicture_size().getHeight())
							|| "0".equals(blogEntity.getPicture_size().getWidth())) {
						int size = ApplicationBase.screenWidth - 300;
						blogEntity.getPicture_size().setWidth("" + size);
						blogEntity.getPicture_size().setHeight("" + size);
					}
					// The video icon shows only for a single picture that has a video URL and a
					// positive width.
					if (StringUtils2.isNotEmpty(blogEntity.getVideo_url())) {
						if (StringUtils2.toInt(blogEntity.getPicture_size().getWidth()) > 0) {
							videoIcon.setVisibility(View.VISIBLE);
						} else {
							videoIcon.setVisibility(View.GONE);
						}
					} else {
						videoIcon.setVisibility(View.GONE);
					}
				}
				imagesView.setOnItemClickListener(new MultiImageView.OnImageItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						if (Dynamic_Details_Activity.this.blogEntity != null) {
							Intent intent = new Intent(Dynamic_Details_Activity.this, DynamicScrollActivity.class);
							intent.putExtra("blogEntity", Dynamic_Details_Activity.this.blogEntity);
							intent.putExtra("curretPage", position);
							Dynamic_Details_Activity.this.startActivity(intent);
						}
					}
				});
				imagesView.setVisibility(View.VISIBLE);
			} else {
				imagesView.setVisibility(View.GONE);
			}
			// Action 1 never toggles playback. It only starts the download when no local file is
			// known yet.
			toggleSound(1);
			showUserInfo();
			// blog_type "1" is a signature post: the signature card replaces the description and
			// images, and sharing is hidden but still takes space.
			if ("1".equals(blogEntity.getBlog_type())) {
				signLayout.setVisibility(View.VISIBLE);
				signText.setText(blogEntity.getDescription());
				descriptionView.setVisibility(View.GONE);
				shareLayout.setVisibility(View.INVISIBLE);
				imagesView.setVisibility(View.GONE);
				signTimeView.setText(blogEntity.getPush_time());
				// Gender "2" gets the female style; "1" and every other value get the male style.
				if ("1".equals(blogEntity.getGender())) {
					signIcon.setImageResource(com.obdario.R.drawable.dynamic_autograph_man);
					signLayout.setBackgroundResource(com.obdario.R.drawable.bg_dynamic_sign_male);
					signTimeView.setTextColor(getResources().getColor(com.obdario.R.color.blog_sign_male));
				} else if ("2".equals(blogEntity.getGender())) {
					signIcon.setImageResource(com.obdario.R.drawable.dynamic_autograph_woman);
					signLayout.setBackgroundResource(com.obdario.R.drawable.bg_dynamic_sign_female);
					signTimeView.setTextColor(getResources().getColor(com.obdario.R.color.blog_sign_female));
				} else {
					signIcon.setImageResource(com.obdario.R.drawable.dynamic_autograph_man);
					signLayout.setBackgroundResource(com.obdario.R.drawable.bg_dynamic_sign_male);
					signTimeView.setTextColor(getResources().getColor(com.obdario.R.color.blog_sign_male));
				}
			} else {
				signLayout.setVisibility(View.GONE);
				shareLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Wires the emoji toggle, the input field watcher and the send text button of the bottom input
	 * bar.
	 */
	private void initInputView() {
		inputLayout = (LinearLayout) findViewById(com.obdario.R.id.layout_input);
		expressCheckBox = (CheckBox) findViewById(com.obdario.R.id.expressCheckBox);
		sendTextView = (TextView) findViewById(com.obdario.R.id.textSend);
		expressCheckBox.setChecked(false);
		expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking hides the keyboard. Then, 200 ms later, it shows the tool panel with
				// EmojiFragment and posts EVENT_CODE_0078.
				if (isChecked) {
					Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
					KeyboardUtil.hideKeyboard(activity, activity.inputEditText);
					Dynamic_Details_Activity.this.expressCheckBox.postDelayed(new Runnable() {
						@Override
						public void run() {
							Dynamic_Details_Activity.this.toolPanelLayout.setVisibility(View.VISIBLE);
							Dynamic_Details_Activity.this.showToolFragment(EmojiFragment.class);
							EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
						}
					}, 200L);
				} else {
					// Unchecking hides the panel. It reopens the keyboard only when the user
					// unchecked the box, not when otherClicked is set.
					Logger.debug(Dynamic_Details_Activity.this.TAG,
							"otherClicked==" + Dynamic_Details_Activity.this.otherClicked);
					Dynamic_Details_Activity.this.toolPanelLayout.setVisibility(View.GONE);
					if (!Dynamic_Details_Activity.this.otherClicked) {
						Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
						KeyboardUtil.showKeyboard(activity, activity.inputEditText);
					} else {
						Dynamic_Details_Activity.this.otherClicked = false;
					}
				}
			}
		});
		inputEditText = (EditText) findViewById(com.obdario.R.id.et_input_text);
		inputEditText.setHintTextColor(NetworkUtils.getColorRes(com.obdario.R.color.edit_hite_text_color));
		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// Whitespace-only text hides the send button and leaves inputOverflow unchanged.
				String trimmed = text.toString().trim();
				if (StringUtil.isEmpty(trimmed)) {
					Dynamic_Details_Activity.this.sendTextView.setVisibility(View.GONE);
					return;
				}
				// Replacement text is written back with the cursor at its end. That setText runs
				// this watcher again on the replaced text, which then reaches the checks below.
				if (EmojiManager.getInstance().needsReplace(trimmed)) {
					String replaced = EmojiManager.getInstance().replace(trimmed);
					Dynamic_Details_Activity.this.inputEditText.setText(replaced);
					Dynamic_Details_Activity.this.inputEditText.setSelection(replaced.length());
					return;
				}
				EditTextUtils.applyTextSpacing(Dynamic_Details_Activity.this.inputEditText, 0.0F);
				if (StringUtil.isEmpty(text.toString().trim())) {
					Dynamic_Details_Activity.this.sendTextView.setVisibility(View.GONE);
				} else {
					// Length is counted on the untrimmed text. For example, 141 characters
					// including spaces give inputOverflow -1.
					int length = text.length();
					if (length > 140) {
						Dynamic_Details_Activity.this.inputOverflow = 140 - length;
					} else {
						Dynamic_Details_Activity.this.inputOverflow = 0;
					}
					Dynamic_Details_Activity.this.sendTextView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}
		});
		sendTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Dynamic_Details_Activity.this.inputOverflow >= 0) {
					Dynamic_Details_Activity.this.sendComment();
				} else {
					Dynamic_Details_Activity.this.showOverLengthDialog();
				}
			}
		});
	}

	/**
	 * Builds the pinned list with the post header as its first row, creates the four lists and one
	 * adapter, and pages whichever tab is shown when scrolling stops at the bottom.
	 */
	private void initListView() {
		pinnedListView = (PinnedHeaderListView) findViewById(com.obdario.R.id.pinnedListView);
		pinnedListView.setCacheColorHint(0);
		pinnedListView.setDivider(null);
		// The header is added before setAdapter, which older ListView versions require.
		pinnedListView.addHeaderView(headerView);
		commentsList = new LinkedList<>();
		praiseList = new LinkedList<>();
		adapterItems = new LinkedList<>();
		visitorList = new LinkedList<>();
		// The adapter starts on the empty adapterItems list; the parse methods later replace its
		// data with commentsList, praiseList or visitorList.
		blogAdapter = new DynamicCommentAdapter(this, 0, authorId, followUserId, adapterItems, adapterCallback);
		pinnedListView.setAdapter(blogAdapter);
		blogAdapter.setCounts(commentCount, praiseCount, commentsTab);
		pinnedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (Dynamic_Details_Activity.this.commentsTab == 1) {
					Dynamic_Details_Activity.this.praiseScrollPos = firstVisibleItem;
				} else {
					Dynamic_Details_Activity.this.commentScrollPos = firstVisibleItem;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				Dynamic_Details_Activity.this.scrollState = state;
				int tab = Dynamic_Details_Activity.this.commentsTab;
				// State 2 is a fling and closes the keyboard. State 0 (idle) on the last row pages
				// the current tab if it has more rows and no load is running.
				if (state == 2) {
					Dynamic_Details_Activity.this.isFling = true;
					if (Dynamic_Details_Activity.this.inputEditText != null) {
						Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
						KeyboardUtil.hideKeyboard(activity, activity.inputEditText);
					}
				} else if (state == 0 && Dynamic_Details_Activity.this.pinnedListView.getLastVisiblePosition()
						== Dynamic_Details_Activity.this.pinnedListView.getCount() - 1
						&& (tab == 1 ? !Dynamic_Details_Activity.this.noMorePraises
						: tab == 0 ? !Dynamic_Details_Activity.this.noMoreComments
						: tab == 2 && !Dynamic_Details_Activity.this.noMoreVisitors)
						&& !Dynamic_Details_Activity.this.isLoading) {
					// 滑到底部时加载下一页
					Dynamic_Details_Activity.this.isLoading = true;
					// isLoading is set before the 500 ms delay, so further idle events during the
					// wait do not queue duplicate loads.
					Dynamic_Details_Activity.this.isRefresh = false;
					Dynamic_Details_Activity.this.toggleFooterLoading(0);
					Dynamic_Details_Activity.this.pinnedListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (Dynamic_Details_Activity.this.commentsTab == 2) {
								Dynamic_Details_Activity.this.loadVisitorList(1);
							} else {
								// Any non-zero loadType, here 5, continues from the current page
								// and restores the saved scroll position after parsing.
								Dynamic_Details_Activity.this.loadCommentList(5);
							}
						}
					}, 500L);
				}
			}
		});
	}

	private void initTabView() {
		// Inflates the tab bar and attaches clickListener to both labels; in clickListener those
		// taps only write a log line.
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService("layout_inflater"))
				.inflate(com.obdario.R.layout.layout_dynamic_control_tab, null);
		tab1View = (TextView) layout.findViewById(com.obdario.R.id.dynamic_detail_tab1);
		tab2View = (TextView) layout.findViewById(com.obdario.R.id.dynamic_detail_tab2);
		tab1View.setOnClickListener(clickListener);
		tab2View.setOnClickListener(clickListener);
	}

	private void initHeaderView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		commentFooterView = inflater.inflate(com.obdario.R.layout.layout_listview_footview_text_com, null);
		praiseFooterView = inflater.inflate(com.obdario.R.layout.layout_listview_footview_text_praise, null);
		headerView = inflater.inflate(com.obdario.R.layout.layout_dynamic_item, null);
		// The new-user badge container starts in its layout state and is only made visible further
		// down.
		FrameLayout newPeopleLayout = (RoundAngleFrameLayout) headerView.findViewById(com.obdario.R.id.rf_new_people);
		// Tapping the header closes the emoji panel and marks otherClicked so the keyboard is not
		// reopened, then hides the keyboard.
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Dynamic_Details_Activity.this.expressCheckBox != null
						&& Dynamic_Details_Activity.this.expressCheckBox.isChecked()) {
					Dynamic_Details_Activity.this.otherClicked = true;
					Dynamic_Details_Activity.this.expressCheckBox.setChecked(false);
				}
				if (Dynamic_Details_Activity.this.inputEditText != null) {
					Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
					KeyboardUtil.hideKeyboard(activity, activity.inputEditText);
				}
			}
		});
		headerView.findViewById(com.obdario.R.id.bottom_line).setVisibility(View.GONE);
		headerView.findViewById(com.obdario.R.id.iv_bottom_line).setVisibility(View.GONE);
		accostIcon = (ImageView) headerView.findViewById(com.obdario.R.id.iv_message);
		accostAnimView = (AccostAnimViewNew) headerView.findViewById(com.obdario.R.id.accostAnimView);
		likeAnimationView = (LikeAnimationView) headerView.findViewById(com.obdario.R.id.like_animation);
		accostAnimView.setAccostComeFrom("blog");
		accostAnimView.setUserId(authorId);
		accostAnimView.setAccosted(false);
		// Stored in a field; nothing in the shown code reads accost_show_type afterwards.
		accostShowType = AppConfig.getString("accost_show_type", "1");
		accostAnimView.setVisibility(View.VISIBLE);
		accostIcon.setImageResource(com.obdario.R.drawable.accosted_icon_00039);
		accostIcon.setOnClickListener(this);
		accostAnimView.setOnAccostClickListener(accostClickListener);
		imagesView = (MultiImageView) headerView.findViewById(com.obdario.R.id.dynamic_multiImagView);
		descriptionView = (TextView) headerView.findViewById(com.obdario.R.id.tv_dynamic_des);
		visitorIcon = (ImageView) headerView.findViewById(com.obdario.R.id.iv_visitor);
		descriptionView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
				activity.showCopyDialog(activity.descriptionView.getText().toString());
				return true;
			}
		});
		videoIcon = (ImageView) headerView.findViewById(com.obdario.R.id.iv_dynamic_vidoe);
		signSoundLayout = (RelativeLayout) headerView.findViewById(com.obdario.R.id.rl_user_signsound);
		signSoundLayout.setOnClickListener(clickListener);
		soundPlayIcon = (ImageView) headerView.findViewById(com.obdario.R.id.iv_user_signsound);
		soundAnimView = (ImageView) headerView.findViewById(com.obdario.R.id.iv_user_signsound_anim);
		soundDurationView = (TextView) headerView.findViewById(com.obdario.R.id.tv_soundTime);
		publishTimeView = (TextView) headerView.findViewById(com.obdario.R.id.tv_publictime);
		ageView = (TextView) headerView.findViewById(com.mianmian.liao.R.id.tv_user_age);
		genderLayout = (LinearLayout) headerView.findViewById(com.obdario.R.id.ll_user_sex);
		genderIcon = (ImageView) headerView.findViewById(com.obdario.R.id.sex_iv);
		userNameView = (TextView) headerView.findViewById(com.obdario.R.id.user_name);
		userNameView.setOnClickListener(clickListener);
		headerView.findViewById(com.obdario.R.id.img_blog_try).setVisibility(View.GONE);
		deleteView = (TextView) headerView.findViewById(com.obdario.R.id.tv_delete);
		// On the viewer's own post the delete link is shown and both accost views are hidden. The
		// animated view becomes INVISIBLE, so it keeps its space.
		if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
				&& ApplicationBase.getUserInfo().getUserid().equals(authorId)) {
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setOnClickListener(this);
			accostIcon.setVisibility(View.GONE);
			accostAnimView.setVisibility(View.INVISIBLE);
		} else {
			deleteView.setVisibility(View.GONE);
		}
		sendGiftLayout = (RelativeLayout) headerView.findViewById(com.obdario.R.id.layout_blog_send_gift);
		loveIcon = (ImageView) headerView.findViewById(com.obdario.R.id.tv_blog_love);
		shareLayout = (RelativeLayout) headerView.findViewById(com.obdario.R.id.layout_blog_share);
		commentLayout = (RelativeLayout) headerView.findViewById(com.obdario.R.id.layout_blog_comment);
		commentCountView = (TextView) headerView.findViewById(com.obdario.R.id.tv_comments);
		shareCountView = (TextView) headerView.findViewById(com.obdario.R.id.tv_shares);
		praiseCountView = (TextView) headerView.findViewById(com.obdario.R.id.tv_blog_gift);
		sendGiftLayout.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		commentLayout.setOnClickListener(clickListener);
		avatarView = (AvatarFrameLoadView) headerView.findViewById(com.obdario.R.id.iv_icon_image);
		avatarView.setOnClickListener(clickListener);
		realNameBadge = (ImageView) headerView.findViewById(com.obdario.R.id.yourself_photo_point);
		trueNameBadge = (ImageView) headerView.findViewById(com.obdario.R.id.yourself_photo_point_sp);
		vipIcon = (ImageView) headerView.findViewById(com.obdario.R.id.user_vip);
		goldPrivilegeIcon = (ImageView) headerView.findViewById(com.obdario.R.id.user_privilege_gold);
		purplePrivilegeIcon = (ImageView) headerView.findViewById(com.obdario.R.id.user_privilege_purple);
		redPrivilegeIcon = (ImageView) headerView.findViewById(com.obdario.R.id.user_privilege_red);
		nobleIcon = (ImageView) headerView.findViewById(com.obdario.R.id.user_noble);
		// The seek bar is looked up on the activity layout, not inside the header.
		voiceSeekBar = (SeekBar) findViewById(com.obdario.R.id.play_voice_recorder_pbar);
		signLayout = (RelativeLayout) headerView.findViewById(com.obdario.R.id.rl_sign);
		signIcon = (ImageView) headerView.findViewById(com.obdario.R.id.iv_sign_label);
		signText = (TextView) headerView.findViewById(com.obdario.R.id.tv_sign_message);
		signTimeView = (TextView) headerView.findViewById(com.obdario.R.id.tv_sign_time);
		// When the list screen was already playing this clip, the playing animation is shown at
		// once through message 2.
		if (listPlaying) {
			BlogEntity entity = blogEntity;
			if (entity != null && StringUtils2.isNotEmpty(entity.getSound())) {
				soundPlaying = true;
				Message message = new Message();
				message.what = 2;
				message.obj = true;
				messageHandler.sendMessage(message);
			}
		}
		if (blogEntity != null) {
			if (newPeopleConf != null) {
				// A new user means registered within register_day days: registertime is in
				// seconds, so it is scaled to ms. With register_day "7", the limit is 604800000
				// ms.
				boolean isNewUser = System.currentTimeMillis() - StringUtils2.toLong(blogEntity.getRegistertime()) * 1000L
						< StringUtils2.toInt(newPeopleConf.getRegister_day()) * 86400000L;
				if ("1".equals(newPeopleConf.getBlog_list()) && isNewUser) {
					newPeopleLayout.setVisibility(View.VISIBLE);
				}
			}
			// Accost state comes from the entity's call time if it is non-zero and within the
			// expiry. Otherwise the local record from the presenter is checked, and its call time
			// is copied into the entity. Failing both, the not-accosted icon is shown.
			if (blogEntity.getCallTimes() != 0L && isAccostValid(blogEntity.getCallTimes())) {
				accostIcon.setImageResource(com.obdario.R.drawable.accosted_icon_00086);
				accostAnimView.setAccosted(true);
			} else {
				AccostEntity accostEntity = blogPresenter.queryAccostRecord(blogEntity.getId());
				if (accostEntity != null && isAccostValid(accostEntity.getCall_time())) {
					blogEntity.setCallTimes(accostEntity.getCall_time());
					accostIcon.setImageResource(com.obdario.R.drawable.accosted_icon_00086);
					accostAnimView.setAccosted(true);
					return;
				}
				accostIcon.setImageResource(com.obdario.R.drawable.accosted_icon_00039);
				accostAnimView.setAccosted(false);
			}
		}
	}

	/**
	 * 发表评论
	 */
	private void sendComment() {
		// Does nothing if the text is empty or a send is already running. Emoji are converted to
		// plain text before every check.
		String text = inputEditText.getText().toString();
		if (StringUtils2.isNotEmpty(text) && !commentSending) {
			String content = EmojiManager.getInstance().toPlainText(text);
			commentSending = true;
			boolean hasReplyName = StringUtils2.isNotEmpty(replyToNickname);
			String replyPrefix = null;
			String replyTag;
			if (hasReplyName) {
				replyPrefix = "@".concat(replyToNickname).concat(":");
				replyTag = "@".concat(replyToNickname);
			} else {
				replyTag = null;
			}
			// Text that is only "@nickname:" or "@nickname" counts as empty and is refused with a
			// toast.
			if (!StringUtils2.isEmpty(replyPrefix) && replyPrefix.equals(content)
					|| !StringUtils2.isEmpty(replyTag) && replyTag.equals(content)) {
				ToastUtils.show("\u8bf7\u586b\u5199\u8bc4\u8bba\u5185\u5bb9");
				commentSending = false;
				return;
			}
			// Every occurrence of the mention is stripped, the form with a colon taking priority.
			// For example, "@Ann:hi" with nickname Ann becomes "hi".
			if (StringUtils2.isNotEmpty(replyToNickname) && content.indexOf("@".concat(replyToNickname).concat(":")) > -1) {
				commentContent = content.replace("@".concat(replyToNickname).concat(":"), "");
			} else if (StringUtils2.isNotEmpty(replyToNickname) && content.indexOf("@".concat(replyToNickname)) > -1) {
				commentContent = content.replace("@".concat(replyToNickname), "");
			} else {
				commentContent = content;
			}
			if (StringUtils2.isEmpty(commentContent)) {
				ToastUtils.show("\u8bf7\u586b\u5199\u8bc4\u8bba\u5185\u5bb9");
				commentSending = false;
				return;
			}
			RequestParams params = new RequestParams("https://blognew." + ServerConfig.getDomain()
					+ "/comment_publish.php");
			RequestHelper.addCommonParams(params);
			params.addBodyParameter("blog_id", blogId);
			params.addBodyParameter("content", commentContent);
			params.addBodyParameter("replyto_userid", replyToUserId);
			x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
					Dynamic_Details_Activity.this.commentSending = false;
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					RequestHelper.handleError(ex);
					ToastUtils.show("\u53d1\u9001\u5931\u8d25");
				}

				@Override
				public void onFinished() {
					Dynamic_Details_Activity.this.commentSending = false;
				}

				@Override
				public void onSuccess(String result) {
					Dynamic_Details_Activity.this.commentSending = false;
					if (StringUtils2.isNotEmpty(result)) {
						JSONObject object = JsonUtil.parse(result, false);
						int errno = JsonUtil.getInt(object, "errno", -1);
						String message = JsonUtil.getString(object, "content");
						if (errno == 0) {
							String commentId = JsonUtil.getString(object, "comment_id");
							String dateline = JsonUtil.getString(object, "dateline");
							Dynamic_Details_Activity.this.addLocalComment(commentId, dateline);
							Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
							CommonUtils.handleBlogGuideMessage(activity, object, activity.blogEntity, "2");
							Dynamic_Details_Activity.this.expressCheckBox.setChecked(false);
							ToastUtil.show(message);
						} else if (StringUtils2.isNotEmpty(message)) {
							ToastUtils.show("\u53d1\u9001\u5931\u8d25:(" + message + ")");
						} else {
							ToastUtils.show("\u53d1\u9001\u5931\u8d25");
						}
					}
				}
			});
		}
	}

	private void initStatusBar() {
		// The status bar tint view is sized to the status bar height when the helper supports
		// tinting; otherwise its height is 0.
		setRootViewFitsSystemWindows(false);
		getStatusBarHelper().setDarkMode(false);
		View view = findViewById(com.mianmian.liao.R.id.statusBarTintView);
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = getStatusBarHelper().isSupported() ? getStatusBarHeight(this) : 0;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * 显示动态发布者信息及计数
	 */
	private void showUserInfo() {
		// Redraws the author header and the counters from blogEntity. It does nothing when no
		// entity is set.
		BlogEntity entity = blogEntity;
		if (entity == null) {
			return;
		}
		if (!StringUtils2.isEmpty(entity.getAvatar())) {
			ImageLoaderManager.getInstance().displayRoundImage(this, blogEntity.getAvatar(), avatarView.getAvatarView(),
					DensityUtils.dp2px(this, 7));
		} else {
			avatarView.getAvatarView().setBackgroundResource(com.obdario.R.drawable.ms_common_def_header_square);
		}
		AvatarFrameManager.getInstance().loadFrame(blogEntity.getAvatar_frame_image(),
				blogEntity.getAvatar_frame_image_anim(), avatarView, "dynamic");
		userNameView.setText(blogEntity.getRemarkAndNickname());
		if ("1".equals(blogEntity.getIs_red_name())) {
			// -65536 is opaque red (0xFFFF0000); the colour is never reset, so a later call for a
			// non-red name keeps red.
			userNameView.setTextColor(-65536);
		}
		// This first block sets small gender icons. The block below then overrides them with the
		// larger style for "1" and "2", and hides the layout for empty values or "3".
		if (!StringUtils2.isEmpty(blogEntity.getGender())) {
			if (blogEntity.getGender().equals("3")) {
				genderLayout.setBackgroundDrawable(null);
			} else if (blogEntity.getGender().equals("1")) {
				genderLayout.setBackgroundResource(com.obdario.R.drawable.ms_male_icon_small);
			} else if (blogEntity.getGender().equals("2")) {
				genderLayout.setBackgroundResource(com.obdario.R.drawable.ms_female_icon_small);
			}
		} else {
			genderLayout.setBackgroundDrawable(null);
		}
		if (StringUtil.isNotEmpty(blogEntity.getGender()) && !blogEntity.getGender().equals("3")) {
			genderLayout.setVisibility(View.VISIBLE);
			if (blogEntity.getGender().equals("1")) {
				genderLayout.setBackgroundResource(com.obdario.R.drawable.userinfo_man_bg);
				genderIcon.setBackgroundResource(com.obdario.R.drawable.gender_male_icon);
			} else if (blogEntity.getGender().equals("2")) {
				genderLayout.setBackgroundResource(com.obdario.R.drawable.userinfo_women_bg);
				genderIcon.setBackgroundResource(com.obdario.R.drawable.gender_female_icon);
			}
		} else {
			genderLayout.setVisibility(View.GONE);
		}
		// An empty age also hides the whole gender layout, even if the step above showed it.
		if (!StringUtils2.isEmpty(blogEntity.getAge())) {
			ageView.setText(blogEntity.getAge());
		} else {
			ageView.setText("");
			genderLayout.setVisibility(View.GONE);
		}
		if (StringUtils2.isNotEmpty(blogEntity.getDescription())) {
			descriptionView.setText(blogEntity.getDescription());
			if ("1".equals(blogEntity.getBlog_type())) {
				descriptionView.setVisibility(View.GONE);
			} else {
				descriptionView.setVisibility(View.VISIBLE);
			}
		} else {
			descriptionView.setVisibility(View.GONE);
		}
		String soundtime = blogEntity.getSoundtime();
		if (StringUtils2.isNotEmpty(soundtime)) {
			soundSeconds = Long.parseLong(soundtime);
		}
		if (StringUtils2.isNotEmpty(blogEntity.getSound())) {
			signSoundLayout.setVisibility(View.VISIBLE);
		} else {
			signSoundLayout.setVisibility(View.GONE);
		}
		if (blogEntity.getAvatar_verify().equals("1")) {
			realNameBadge.setVisibility(View.VISIBLE);
			realNameBadge.setBackgroundResource(com.obdario.R.drawable.attestation_real_icon);
		} else {
			realNameBadge.setVisibility(View.GONE);
		}
		if ("1".equals(blogEntity.getTruenameverify())) {
			trueNameBadge.setVisibility(View.VISIBLE);
			trueNameBadge.setBackgroundResource(GenderUtil.getTrueNameIcon(blogEntity.getGender()));
		} else {
			trueNameBadge.setVisibility(View.GONE);
		}
		// All badge icons are cleared and hidden on every call.
		vipIcon.setImageBitmap(null);
		vipIcon.setVisibility(View.GONE);
		goldPrivilegeIcon.setImageBitmap(null);
		goldPrivilegeIcon.setVisibility(View.GONE);
		purplePrivilegeIcon.setImageBitmap(null);
		purplePrivilegeIcon.setVisibility(View.GONE);
		redPrivilegeIcon.setImageBitmap(null);
		redPrivilegeIcon.setVisibility(View.GONE);
		if (!StringUtils2.isEmpty(blogEntity.getNobility_level()) && !blogEntity.getNobility_level().equals("0")) {
			nobleIcon.setVisibility(View.GONE);
		} else {
			nobleIcon.setVisibility(View.GONE);
		}
		// A purely numeric dateline is not written, so the view keeps its earlier text. Any other
		// text is shown as given.
		if (!StringUtils2.isEmpty(blogEntity.getDateline())) {
			AppLogs.printWithTag("liwen", "m_entity.getDateline():" + blogEntity.getDateline());
			if (!StringUtils2.isNumeric(blogEntity.getDateline())) {
				publishTimeView.setText(blogEntity.getDateline());
			}
		} else {
			publishTimeView.setText("");
		}
		if (soundSeconds > 0L) {
			soundDurationView.setText(getSoundTimeText());
		} else {
			soundDurationView.setVisibility(View.GONE);
		}
		// An empty or zero praise count leaves the view's text as it was, and the same holds for
		// comments and shares below.
		if (StringUtils2.isNotEmpty(blogEntity.getPraises()) && !blogEntity.getPraises().equals("0")) {
			praiseCountView.setText(blogEntity.getPraises());
		}
		if ("1".equals(blogEntity.getIs_praise())) {
			loveIcon.setImageResource(com.obdario.R.drawable.ms_dynamic_zan_icon_h);
			praiseCountView.setTextColor(getResources().getColor(com.obdario.R.color.app_normal_color));
		} else {
			loveIcon.setImageResource(com.obdario.R.drawable.ms_dynamic_zan_icon_n);
		}
		if (StringUtils2.isNotEmpty(commentCount) && !commentCount.equals("0")) {
			commentCountView.setText(commentCount);
		}
		if (StringUtils2.isNotEmpty(shareCount) && !shareCount.equals("0")) {
			shareCountView.setText(shareCount);
		}
	}

	private ObjectAnimator setLikeAnimation(View view) {
		// Returns the rotation animator; the scale pair and the rotation are all started by the
		// AnimatorSet.
		view.setPivotX(0.0F);
		// The pivot is at the left edge, 60 px down. Scale goes 1 → 1.06 → 0.96 → 1 while rotation
		// swings 0 → −10° → 10° → 0 at 30% and 70%. Both run together because rotationAnimator is added
		// with play() and no ordering.
		view.setPivotY(60.0F);
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 1.06F, 0.96F, 1.0F});
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 1.06F, 0.96F, 1.0F});
		AnimatorSet set = new AnimatorSet();
		set.setInterpolator(new AccelerateInterpolator());
		set.play(scaleXAnimator).with(scaleYAnimator);
		set.setDuration(225L);
		ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofKeyframe("rotation", Keyframe.ofFloat(0.0F, 0.0F),
						Keyframe.ofFloat(0.3F, -10.0F), Keyframe.ofFloat(0.7F, 10.0F), Keyframe.ofFloat(1.0F, 0.0F)))
				.setDuration(300L);
		set.play(rotationAnimator);
		set.start();
		return rotationAnimator;
	}

	/**
	 * Confirming deletes the post through DeleteBlogTask. The result comes back in doAfterAscTask
	 * as a DeleteBlogBean.
	 */
	private void showDeleteBlogDialog() {
		CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
		dialogs.setTitle("\u6e29\u99a8\u63d0\u793a");
		dialogs.setContentText("\u786e\u5b9a\u8981\u5220\u9664\u6b64\u6761\u52a8\u6001\u5417");
		dialogs.setCancelable(true);
		dialogs.setButtonText("\u786e\u5b9a\u5220\u9664", "\u53d6\u6d88", null);
		dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.OnDialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data1, Object data2) {
				if (DialogEnum.DialogPick.ok.equals(pick)) {
					Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
					activity.deleteBlog(activity.blogEntity.getId());
				}
			}
		});
		dialogs.show();
	}

	/**
	 * Creates a new loading dialog on each call. changeFollow's callbacks dismiss whichever dialog
	 * this field holds last.
	 */
	public void showProgress() {
		progressDialog = new CustomizecLoadingProgress(this);
		progressDialog.prepare();
		progressDialog.showLoading();
	}

	private void showMoreDialog() {
		// Menu id 1 follows or unfollows and is left out for the viewer's own post. Id 2 opens the
		// report screen.
		if (blogEntity == null) {
			return;
		}
		CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);
		List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
		ListDialogBinder.ListDialogBean followBean = isFollowed.booleanValue()
				? new ListDialogBinder.ListDialogBean(1, "\u53d6\u6d88\u5173\u6ce8")
				: new ListDialogBinder.ListDialogBean(1, "\u5173\u6ce8");
		if (!ApplicationBase.getUserInfo().getUserid().equals(blogEntity.getUserid())) {
			list.add(followBean);
		}
		list.add(new ListDialogBinder.ListDialogBean(2, "\u4e3e\u62a5"));
		dialogs.setItems(list);
		dialogs.setTitleText("\u66f4\u591a\u64cd\u4f5c");
		dialogs.setOnItemClickListener(new OnItemClickListener<ListDialogBinder.ListDialogBean>() {
			@Override
			public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
				int menuId = bean.getMenuId();
				if (menuId != 1) {
					if (menuId == 2) {
						Dynamic_Details_Activity.this.reportBlog();
					}
				} else {
					Dynamic_Details_Activity.this.showProgress();
					if (Dynamic_Details_Activity.this.isFollowed) {
						Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
						activity.changeFollow(activity.followUserId, 2);
					} else {
						Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
						activity.changeFollow(activity.followUserId, 1);
					}
				}
			}
		});
		dialogs.show();
	}

	@Override
	public void doAfterAscTask(BaseBean bean) {
		// A DeleteBlogBean with errno 0 broadcasts ACTION_BLOG_DELETED and closes the page. A
		// UserInfo result is cached, the accost icon animation plays, and UserAccostTask runs for
		// that user.
		if (bean instanceof DeleteBlogBean) {
			if (bean.getErrno() == 0) {
				ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_DELETED));
				finish();
			}
		} else if (bean instanceof UserInfo) {
			UserInfo info = (UserInfo) bean;
			userInfoCache.save(info);
			if (info != null && !TextUtils.isEmpty(info.getUserid())) {
				ImageView icon = this.accostIcon;
				if (icon != null) {
					FrameAnimUtil.play(com.obdario.R.drawable.list_accosted, icon, null, new Runnable() {
						@Override
						public void run() {
							if (Dynamic_Details_Activity.this.accostIcon != null) {
								Dynamic_Details_Activity.this.accostIcon.clearAnimation();
								Dynamic_Details_Activity.this.accostIcon.setImageResource(com.obdario.R.drawable.accosted_icon_00086);
							}
						}
					});
				}
				new UserAccostTask(this, info).executeTask(new String[]{info.getUserid(), "", "", "blog"});
			}
		}
	}

	public void initIntentData() {
		// Must run before initView, because the header and follow button depend on authorId,
		// blogEntity and listPlaying. With an entity, the list extras are read too. Without one,
		// only the blogid and userid extras are read.
		Intent intent = getIntent();
		commentsTab = intent.getIntExtra("indexOfTab", 0);
		initialShowTab = intent.getIntExtra("indexOfShow", 0);
		blogEntity = (BlogEntity) intent.getSerializableExtra("entity");
		pendingRefresh = intent.getBooleanExtra("boolean", true);
		BlogEntity entity = blogEntity;
		if (entity != null) {
			authorId = entity.getUserid();
			listPosition = intent.getIntExtra("position", 0);
			listType = intent.getStringExtra("type");
			listPlaying = Boolean.valueOf(intent.getBooleanExtra("list_playing", false));
			blogId = blogEntity.getId();
		} else {
			blogId = intent.getStringExtra("blogid");
			authorId = intent.getStringExtra("userid");
		}
		// The viewer's id, name, avatar and verify flag are copied so addLocalComment can build a
		// local row without a server round trip.
		if (ApplicationBase.getUserInfo() != null) {
			currentUserId = ApplicationBase.getUserInfo().getUserid();
			currentNickname = ApplicationBase.getUserInfo().getNickname();
			currentAvatar = ApplicationBase.getUserInfo().getAvatar();
			currentAvatarVerify = ApplicationBase.getUserInfo().getAvatar_verify();
		}
		userPhotos = new UserPhotos();
		// A clip downloaded earlier for this post is found again through the path stored under its
		// blog id.
		localSoundPath = AppConfig.getBlogSoundPath(blogId);
		soundPlayer = new AudioPlayer();
		soundPlayer.listener = playerListener;
	}

	protected void showOverLengthDialog() {
		// Shown when a send is attempted with more than 140 characters; its only button just
		// closes it.
		CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
		dialogs.setContentText("\u4f60\u8f93\u5165\u7684\u6587\u5b57\u8d85\u8fc7\u4e86\u89c4\u5b9a\u7684\u5b57\u6570,\u8bf7\u91cd\u65b0\u7f16\u8f91");
		dialogs.setCancelable(true);
		dialogs.setButtonText(getString(com.obdario.R.string.dialog_ok), null, null);
		dialogs.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.OnDialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data1, Object data2) {
				DialogEnum.DialogPick.ok.equals(pick);
			}
		});
		dialogs.show();
	}

	@Override
	public void finish() {
		// Every way of leaving the page, including the back key, title button and delete, stops
		// voice playback.
		super.finish();
		releaseSoundPlayer();
	}

	public void reportBlog() {
		// The report is opened only when both the author id and the blog id are known.
		if (!TextUtils.isEmpty(authorId) && !TextUtils.isEmpty(blogId)) {
			ReportParamsBean bean = new ReportParamsBean(this);
			bean.setUserid(authorId);
			bean.setReportScene("blog");
			bean.setBlogId(StringUtils2.toLong(blogId));
			CommonUtils.openReport(bean);
		}
	}

	public void releaseSoundPlayer() {
		AudioPlayer player = this.soundPlayer;
		if (player != null) {
			player.stop();
			this.soundPlayer.setActive(false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case com.obdario.R.id.iv_message:
			UmengTracker.onEvent(UmengTracker.EVENT_ACCOST);
			if (!TextUtils.isEmpty(authorId)) {
				FrameAnimUtil.play(com.obdario.R.drawable.list_accosted, (ImageView) view, null, new Runnable() {
					@Override
					public void run() {
						((ImageView) view).setImageResource(com.obdario.R.drawable.accosted_icon_00086);
						((ImageView) view).clearAnimation();
					}
				});
				blogPresenter.accostFromBlog(authorId, blogId);
			}
			break;
		case com.obdario.R.id.leftButton:
			finish();
			break;
		case com.obdario.R.id.rightButton:
			showMoreDialog();
			break;
		case com.obdario.R.id.tv_delete: {
			BlogEntity entity = blogEntity;
			if (entity != null && !TextUtils.isEmpty(entity.getId())) {
				showDeleteBlogDialog();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.obdario.R.layout.activity_dynamic_detail_lp);
		newPeopleConf = CommonUtils.getNewPeopleConf();
		UmengTracker.onEvent(UmengTracker.EVENT_BLOG_DETAIL);
		// 构造时通过 setPresenter 回传
		new BlogPresenterImpl(this);
		// The presenter constructor must already have called setPresenter, or blogPresenter would
		// be null here. The calls that follow go in order: intent data, views, binding, optional
		// detail fetch, the first comment page, then the receiver.
		blogPresenter.start();
		initIntentData();
		keyboardWatcher = new KeyboardHeightWatcher(this);
		keyboardWatcher.setKeyboardListener(this);
		initView();
		bindBlogData();
		if (pendingRefresh) {
			loadBlogDetail(blogId, 1);
		}
		initData();
		registerActionReceiver();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver, cancels requests still running, and clears the comment and
		// praise lists so late callbacks find little to act on.
		super.onDestroy();
		DetailActionReceiver actionReceiver = this.receiver;
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
		this.receiver = null;
		org.xutils.common.Callback.Cancelable listCancelable = listRequest;
		if (listCancelable != null && !listCancelable.isCancelled()) {
			listRequest.cancel();
		}
		org.xutils.common.Callback.Cancelable otherCancelable = otherRequest;
		if (otherCancelable != null && !otherCancelable.isCancelled()) {
			otherRequest.cancel();
		}
		listRequest = null;
		LinkedList<CommentsInfo> comments = this.commentsList;
		if (comments != null) {
			comments.clear();
			this.commentsList = null;
		}
		pullCommentList = null;
		LinkedList<CommentsInfo> praises = praiseList;
		if (praises != null) {
			praises.clear();
			praiseList = null;
		}
		pullPraiseList = null;
		praiseAdapter = null;
		commentCacheText = null;
		praiseCacheText = null;
		commentsTab = 0;
		isFling = false;
		isLoading = true;
		isRefresh = false;
		noMorePraises = false;
		noMoreComments = false;
		System.gc();
		AppLogs.print("===\u52a8\u6001\u8be6\u60c5onDestroy=====");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. The first press closes the page through finish, which also
		// stops the clip.
		if (keyCode == 4 && event.getRepeatCount() == 0) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> event) {
		super.onMessageEvent(event);
		String code = event.getCode();
		switch (code) {
		// Follow changes apply only when they concern followUserId. When followUserId is null, the
		// check passes for any user.
		case "EVENT_CODE_0016":
			if (event.getData() instanceof FocusStatusData) {
				FocusStatusData data = (FocusStatusData) event.getData();
				String userId = followUserId;
				if (userId != null && !userId.equals(data.getUserId())) {
					return;
				}
				isFollowed = data.isFollowed();
				if (isFollowed) {
					followButton.setVisibility(View.GONE);
				} else {
					followButton.setVisibility(View.VISIBLE);
				}
			}
			break;
		case "EVENT_CODE_0022":
			// Only when the accost change status is "1" does the animated view wait for this event
			// to mark the same blog as accosted.
			if (event.getData() instanceof BlogEntity && "1".equals(ApplicationBase.getConfig().getAccost_change_status())) {
				String id = ((BlogEntity) event.getData()).getId();
				if (StringUtil.isNotEmpty(blogId) && blogId.equals(id)) {
					accostAnimView.setAccosted(true);
				}
			}
			break;
		case "EVENT_CODE_0028":
			// A remark-name change updates the author header and every praise or comment row where
			// the user is the writer or the reply target. The adapter refreshes only if a row
			// changed.
			if (event.getData() instanceof RemarkNameData) {
				RemarkNameData remark = (RemarkNameData) event.getData();
				if (StringUtil.isNotEmpty(remark.getUserId())) {
					if (remark.getUserId().equals(authorId)) {
						BlogEntity entity = blogEntity;
						if (entity != null) {
							entity.setRemark_name(remark.getRemarkName());
							userNameView.setText(blogEntity.getRemarkAndNickname());
						}
					}
					boolean changed = false;
					if (ListUtils.isNotEmpty(praiseList)) {
						for (int i = 0; i < praiseList.size(); i++) {
							if (remark.getUserId().equals(praiseList.get(i).userid)) {
								praiseList.get(i).setRemark_name(remark.getRemarkName());
								changed = true;
							}
							if (remark.getUserId().equals(praiseList.get(i).replyto_userid)) {
								praiseList.get(i).setReplyto_remark_name(remark.getRemarkName());
								changed = true;
							}
						}
					}
					if (ListUtils.isNotEmpty(commentsList)) {
						for (int i = 0; i < commentsList.size(); i++) {
							if (remark.getUserId().equals(commentsList.get(i).userid)) {
								commentsList.get(i).setRemark_name(remark.getRemarkName());
								changed = true;
							}
							if (remark.getUserId().equals(commentsList.get(i).replyto_userid)) {
								commentsList.get(i).setReplyto_remark_name(remark.getRemarkName());
								changed = true;
							}
						}
					}
					if (changed) {
						blogAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 0 显示底部加载，1 移除
	 */
	private void toggleFooterLoading(int action) {
		// The footer is built once and then added or removed. If removal throws while one footer
		// is still counted, the flag is set back to attached.
		if (action == 0) {
			if (footerLoadingLayout == null) {
				footerLoadingLayout = new LinearLayout(this);
				RelativeLayout layout = (RelativeLayout) View.inflate(this,
						com.obdario.R.layout.control_loading_processbar, null);
				footerLoadingLayout.addView(layout, new RelativeLayout.LayoutParams(-2, -2));
				footerLoadingLayout.setGravity(17);
			}
			try {
				if (!footerAdded) {
					if (pinnedListView != null && footerLoadingLayout != null) {
						pinnedListView.addFooterView(footerLoadingLayout, null, false);
					}
					footerAdded = true;
				}
			} catch (Exception e) {
				footerAdded = false;
				e.printStackTrace();
			}
		} else if (action == 1) {
			ListView listView = pinnedListView;
			if (listView != null) {
				LinearLayout layout = footerLoadingLayout;
				if (layout != null) {
					try {
						if (footerAdded) {
							listView.removeFooterView(layout);
							footerAdded = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (pinnedListView.getFooterViewsCount() == 1) {
							footerAdded = true;
						}
					}
				}
			}
		}
	}

	/**
	 * 0 显示顶部刷新，1 延时移除
	 */
	private void toggleHeaderRefresh(int action) {
		// The content header is taken off and put back, so the refresh row sits above it. After
		// "success" text is shown, removal waits 1500 ms and is retried only while the flag says
		// attached.
		if (action == 0) {
			if (headerRefreshLayout == null) {
				headerRefreshLayout = new LinearLayout(this);
				RelativeLayout layout = (RelativeLayout) View.inflate(this,
						com.obdario.R.layout.control_loading_annimate, null);
				loadingAnimView = (ImageView) layout.findViewById(com.obdario.R.id.control_loading_animate);
				loadingAnimView.setImageMatrix(null);
				loadingAnimView.clearAnimation();
				loadingAnimView.setImageResource(0);
				AnimationDrawable drawable = (AnimationDrawable) ApplicationBase.instance.getResources()
						.getDrawable(com.obdario.R.drawable.refresh_animation2);
				drawable.setOneShot(false);
				loadingAnimView.setBackgroundDrawable(drawable);
				drawable.start();
				this.refreshTextView = (TextView) layout.findViewById(com.obdario.R.id.control_refreshloadprocess_bar_text);
				headerRefreshLayout.addView(layout, new RelativeLayout.LayoutParams(-2, -2));
				headerRefreshLayout.setGravity(17);
			}
			try {
				if (!headerRefreshAdded) {
					if (this.refreshTextView != null) {
						this.refreshTextView.setText(NetworkUtils.getStringRes(com.obdario.R.string.refreshloadrefresh_head_refresh));
					}
					if (loadingAnimView != null) {
						loadingAnimView.setVisibility(View.VISIBLE);
					}
					if (pinnedListView != null) {
						pinnedListView.removeHeaderView(headerView);
						if (headerRefreshLayout != null) {
							pinnedListView.addHeaderView(headerRefreshLayout, null, false);
						}
						pinnedListView.addHeaderView(headerView);
					}
					headerRefreshAdded = true;
				}
			} catch (Exception e) {
				headerRefreshAdded = false;
				e.printStackTrace();
			}
		} else if (action == 1 && pinnedListView != null && headerRefreshLayout != null) {
			TextView textView = this.refreshTextView;
			if (textView != null) {
				textView.setText("\u5237\u65b0\u6210\u529f");
			}
			messageHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (Dynamic_Details_Activity.this.headerRefreshAdded) {
							Dynamic_Details_Activity.this.pinnedListView.removeHeaderView(Dynamic_Details_Activity.this.headerRefreshLayout);
							Dynamic_Details_Activity.this.headerRefreshAdded = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (Dynamic_Details_Activity.this.pinnedListView.getHeaderViewsCount() >= 1) {
							Dynamic_Details_Activity.this.headerRefreshAdded = true;
						}
					}
				}
			}, 1500L);
		}
	}

	/**
	 * 加载评论或点赞列表，loadType 为 0 时从第一页开始
	 */
	private void loadCommentList(int loadType) {
		// Comments and praises use different endpoints but the same paging: offset is page*20 and
		// limit is 20. For example, praisePage 3 sends offset 60.
		StringBuilder builder;
		String path;
		if (commentsTab == 0) {
			builder = new StringBuilder();
			builder.append("https://blognew.");
			builder.append(ServerConfig.getDomain());
			path = "/comment_list.php";
		} else {
			builder = new StringBuilder();
			builder.append("https://blognew.");
			builder.append(ServerConfig.getDomain());
			path = "/praises_list.php";
		}
		String url = builder.append(path).toString();
		RequestParams params = new RequestParams(url);
		RequestHelper.addCommonParams(params);
		params.addBodyParameter("blog_id", blogId);
		if (commentsTab == 1) {
			if (loadType == 0) {
				praisePage = 0;
			}
			params.addBodyParameter("offset", String.valueOf(praisePage * 20));
		} else {
			if (loadType == 0) {
				commentPage = 0;
			}
			params.addBodyParameter("offset", String.valueOf(commentPage * 20));
		}
		params.addBodyParameter("limit", "20");
		listRequest = x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Dynamic_Details_Activity.this.finishLoading(1);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Dynamic_Details_Activity.this.finishLoading(1);
				RequestHelper.handleError(ex);
			}

			@Override
			public void onFinished() {
				Dynamic_Details_Activity.this.finishLoading(1);
			}

			@Override
			public void onSuccess(String result) {
				if (StringUtils2.isNotEmpty(result)) {
					JSONObject object = JsonUtil.parse(result, false);
					if (object != null) {
						// Only a first page with errno 0 is cached, keyed by blogId plus the tab
						// number. For blog "123", comments are stored under "1230" and praises
						// under "1231".
						if (object.optInt("errno") == 0) {
							if (Dynamic_Details_Activity.this.commentsTab != 1 && Dynamic_Details_Activity.this.commentPage == 0) {
								AppConfig.putCache(Dynamic_Details_Activity.this.blogId
										+ String.valueOf(Dynamic_Details_Activity.this.commentsTab), result);
							} else if (Dynamic_Details_Activity.this.commentsTab == 1 && Dynamic_Details_Activity.this.praisePage == 0) {
								AppConfig.putCache(Dynamic_Details_Activity.this.blogId
										+ String.valueOf(Dynamic_Details_Activity.this.commentsTab), result);
							}
							if (Dynamic_Details_Activity.this.commentsTab == 1) {
								Dynamic_Details_Activity.this.parsePraiseList(result, object, 1, loadType);
							} else {
								Dynamic_Details_Activity.this.parseCommentList(result, object, 1, loadType);
							}
							// State 2 marks success; the failure paths and the callbacks above
							// pass 1.
							Dynamic_Details_Activity.this.finishLoading(2);
						} else {
							Dynamic_Details_Activity.this.finishLoading(1);
						}
					} else {
						Dynamic_Details_Activity.this.finishLoading(1);
					}
				} else {
					Dynamic_Details_Activity.this.finishLoading(1);
				}
			}
		});
	}

	private void loadVisitorList(int loadType) {
		// Loads the author's visitor list 20 rows at a time, with no HTTP caching. Its result goes
		// through onRequestFinished, which also shows or hides the whole page.
		RequestParams params = new RequestParams("http://friend." + ServerConfig.getDomain() + "/watchlist");
		RequestHelper.addCommonParams(params);
		params.addBodyParameter("userid", authorId);
		params.addBodyParameter("offset", String.valueOf(visitorPage * 20));
		params.addBodyParameter("limit", "20");
		params.setCacheMaxAge(0L);
		otherRequest = x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Dynamic_Details_Activity.this.onRequestFinished(false);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Dynamic_Details_Activity.this.onRequestFinished(false);
				RequestHelper.handleError(ex);
			}

			@Override
			public void onSuccess(String result) {
				Dynamic_Details_Activity.this.onRequestFinished(true);
				if (StringUtils2.isNotEmpty(result)) {
					JSONObject object = JsonUtil.parse(result, false);
					if (object != null && object.optInt("errno") == 0) {
						Dynamic_Details_Activity.this.parseVisitorList(result, object, 1, loadType);
					}
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 0 加载中，1 显示内容，2 网络错误
	 */
	private void showPageState(int state) {
		// State 2 also puts the network error text on the progress bar.
		if (state == 0) {
			LinearLayout layout = refreshProgressBar;
			if (layout != null) {
				layout.setVisibility(View.VISIBLE);
			}
			ListView listView = pinnedListView;
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
		} else if (state == 1) {
			LinearLayout layout = refreshProgressBar;
			if (layout != null) {
				layout.setVisibility(View.GONE);
			}
			ListView listView = pinnedListView;
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
			LinearLayout input = this.inputLayout;
			if (input != null) {
				input.setVisibility(View.VISIBLE);
			}
		} else if (state == 2) {
			LinearLayout layout = refreshProgressBar;
			if (layout != null) {
				layout.setVisibility(View.VISIBLE);
				refreshProgressBar.setShowText(NetworkUtils.getStringRes(com.obdario.R.string.http_network_error2));
			}
			ListView listView = pinnedListView;
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
		}
	}

	private void finishLoading(int state) {
		// isLoading is cleared at once so paging can resume. The footer, refresh header and pull
		// lists are cleared 1200 ms later.
		isLoading = false;
		PullToRefreshListView.refreshState = state;
		messageHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Dynamic_Details_Activity.this.toggleFooterLoading(1);
				Dynamic_Details_Activity.this.toggleHeaderRefresh(1);
				if (Dynamic_Details_Activity.this.commentsTab == 1) {
					if (Dynamic_Details_Activity.this.pullPraiseList != null) {
						Dynamic_Details_Activity.this.pullPraiseList.onRefreshComplete();
					}
				} else if (Dynamic_Details_Activity.this.pullCommentList != null) {
					Dynamic_Details_Activity.this.pullCommentList.onRefreshComplete();
				}
			}
		}, 1200L);
	}

	/**
	 * 没有本地录音时去下载；action 为 0 时切换播放状态
	 */
	private void toggleSound(int action) {
		if (StringUtils2.isEmpty(localSoundPath)) {
			this.messageHandler.sendEmptyMessage(0);
		} else if (action == 0) {
			// XOR with true flips the flag. Message 2 updates the icon first, then message 3
			// starts or stops playback with the same value.
			soundPlaying ^= true;
			messageHandler.sendMessage(messageHandler.obtainMessage(2, Boolean.valueOf(soundPlaying)));
			messageHandler.sendMessage(messageHandler.obtainMessage(3, Boolean.valueOf(soundPlaying)));
		}
	}

	/**
	 * 评论发送成功后插入本地列表
	 */
	private void addLocalComment(String id, String dateline) {
		// Builds the row from the viewer's fields and the current reply target, and puts it at the
		// head of commentsList.
		CommentsInfo info = new CommentsInfo();
		info.id = id;
		info.content = commentContent;
		info.userid = currentUserId;
		info.nickname = currentNickname;
		info.avatar = currentAvatar;
		info.avatar_verify = currentAvatarVerify;
		info.replyto_userid = replyToUserId;
		info.replyto_nickname = replyToNickname;
		info.replyto_remark_name = replyToRemarkName;
		info.dateline = dateline;
		info.blog_id = blogId;
		info.setType(0);
		LinkedList<CommentsInfo> comments = this.commentsList;
		if (comments != null) {
			// The first comment on an empty list switches the tab area from its empty state to the
			// list.
			if (comments.size() == 0) {
				if (commentsTab == 1) {
					showPraiseTab(0, 4);
				} else {
					showCommentTab(0, "");
				}
			}
			this.commentsList.add(0, info);
		}
		EditText editText = this.inputEditText;
		if (editText != null) {
			editText.setHint("\u5199\u8bc4\u8bba");
			this.inputEditText.setText("");
		}
		// The count is kept as a string: "9" becomes "10", and an empty count becomes "1". The
		// adapter's own counter is raised separately.
		if (StringUtils2.isNotEmpty(commentCount)) {
			commentCount = String.valueOf(StringUtils2.toInt(commentCount) + 1);
			commentCountView.setText(commentCount);
		} else {
			commentCount = "1";
			commentCountView.setText(commentCount);
		}
		BlogEntity entity = blogEntity;
		if (entity != null) {
			entity.setComments(commentCount);
			EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
		}
		DynamicCommentAdapter adapter = blogAdapter;
		if (adapter != null) {
			adapter.setCommentCount(adapter.getCommentCount() + 1);
			if (commentsTab == 0) {
				blogAdapter.setData(this.commentsList);
			}
			blogAdapter.setCounts(commentCount, praiseCount, commentsTab);
		}
		if (commentsTab == 0) {
			LinkedList<CommentsInfo> list = this.commentsList;
			if (list != null && list.size() > 0) {
				showEmptyView(0, false);
			}
		}
		// The reply target and the posted text are cleared so the next comment is top-level; the
		// keyboard closes after 100 ms.
		replyToNickname = "";
		replyToUserId = "";
		commentContent = "";
		this.inputEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
				KeyboardUtil.hideKeyboard(activity, activity.inputEditText);
			}
		}, 100L);
	}

	private void startChat(String userId, String distance) {
		Intent intent = new Intent(this, NewChatActivity.class);
		intent.putExtra("userid", userId);
		intent.putExtra("distance", distance);
		startActivity(intent);
	}

	private void onRequestFinished(boolean success) {
		// Success shows the page and stamps the pull list with the current time. Failure hides the
		// input bar and shows the network error state.
		isLoading = false;
		if (pullCommentList != null && success) {
			String label = formatTime(System.currentTimeMillis());
			pullCommentList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		}
		finishLoading(2);
		if (success) {
			showPageState(1);
		} else {
			LinearLayout input = this.inputLayout;
			if (input != null) {
				input.setVisibility(View.GONE);
			}
			showPageState(2);
		}
	}

	private void showCopyDialog(String text) {
		if (StringUtils2.isEmpty(text)) {
			return;
		}
		// A one-item menu whose copy action takes the text from the dialog's extra data.
		ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(4);
		list.add(new ListDialogBinder.ListDialogBean(1, "\u590d\u5236"));
		CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setItems(list);
		dialog.setExtraData(text);
		dialog.setOnItemClickListener(new OnItemClickListener<ListDialogBinder.ListDialogBean>() {
			@Override
			public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
				if (bean.getMenuId() == 1) {
					String copyText = (String) dialog.getExtraData();
					ClipboardUtil.copy(Dynamic_Details_Activity.this, copyText);
				}
			}
		});
		dialog.show();
	}

	private boolean isAccostValid(long callTime) {
		// The default expiry is 43200000 ms, which is 12 hours. A call time 13 hours ago is
		// therefore no longer valid unless blog_accost_expired sets a longer window.
		return System.currentTimeMillis() - callTime < AppConfig.getLong("blog_accost_expired", 43200000L);
	}

	private void parseVisitorList(String json, JSONObject object, int source, int loadType) {
		// Parses a visitor page into type-2 rows. For the author, it replaces the stored guard
		// list row by row, adds the parsed rows to visitorList, and passes the total count to the
		// adapter. Any exception ends the parse with a log line.
		try {
			if (StringUtils2.isEmpty(json)) {
				return;
			}
			int index = 0;
			if (object == null) {
				object = JsonUtil.parse(json, false);
			}
			int count;
			try {
				count = object.optInt("count");
			} catch (Exception e) {
				count = 0;
			}
			JSONArray array = object.optJSONArray("data");
			if (array != null) {
				if (array.length() > 0) {
					GuardDao guardDao = GuardDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
							.getStringValue("userid"));
					ArrayList<UserGuardInfo> list = new UserDataParser().parseGuardList(authorId, json);
					// The author's stored guard rows are deleted before the parsed ones are
					// inserted, so the local copy mirrors the latest page.
					guardDao.deleteByUser(authorId);
					if (list != null && list.size() > 0) {
						if (visitorPage == 0) {
							visitorList.clear();
						}
						for (; index < list.size(); index++) {
							UserGuardInfo info = list.get(index);
							if (info != null) {
								CommentsInfo commentsInfo = new CommentsInfo();
								commentsInfo.setAvatar(info.getAvatar());
								commentsInfo.setNickname(info.getNickname());
								commentsInfo.setUserid(info.getUserid());
								commentsInfo.setContent(info.getFriendly());
								commentsInfo.setType(2);
								visitorList.add(commentsInfo);
								guardDao.insert(authorId, info);
							}
						}
					}
					// Only network results (source 1) advance the page, and an empty network page
					// sets noMoreVisitors.
					if (source == 1) {
						visitorPage++;
					}
					blogAdapter.setData(visitorList);
					if (blogAdapter != null && count > 0) {
						blogAdapter.setCountsWithVisitors(commentCount, praiseCount, String.valueOf(count), commentsTab);
					}
				} else if (source == 1) {
					noMoreVisitors = true;
					if (visitorPage == 0) {
						if (visitorList != null) {
							try {
								visitorList.clear();
							} catch (Exception e) {
							}
						}
						blogAdapter.setData(visitorList);
					}
				}
			}
		} catch (Exception e) {
			AppLogs.print("==33333=====e==" + e.getMessage());
		}
	}

	private void showDeleteCommentDialog(String commentId) {
		// Asks for confirmation, then deletes the comment through deleteComment.
		CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
		dialogs.setTitle("\u6e29\u99a8\u63d0\u9192");
		dialogs.setContentText("\u786e\u5b9a\u5220\u9664\u6b64\u6761\u8bc4\u8bba\u5417\uff1f");
		dialogs.setCancelable(true);
		dialogs.setButtonText("\u786e\u5b9a", "\u53d6\u6d88", null);
		dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.OnDialogEventListener() {
			@Override
			public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data1, Object data2) {
				if (DialogEnum.DialogPick.ok.equals(pick)) {
					Dynamic_Details_Activity.this.deleteComment(commentId);
				}
			}
		});
		dialogs.show();
	}

	private void parsePraiseList(String json, JSONObject object, int source, int loadType) {
		// Parses a praise page into type-1 rows. On a first page with no JSON, it falls back to
		// the AppConfig cache. Any exception, including a non-numeric count in Integer.parseInt,
		// ends the parse and logs it.
		try {
			if (StringUtils2.isEmpty(json) && praisePage == 0) {
				json = AppConfig.getCache(blogId + String.valueOf(praisePage));
			}
			if (StringUtils2.isEmpty(json)) {
				return;
			}
			if (object == null) {
				object = JsonUtil.parse(json, false);
			}
			// For network results, the adapter count and praiseCount take the server count. A
			// changed count is broadcast to the list and written into blogEntity.
			if (source == 1) {
				String count = object.optString("count");
				if (!TextUtils.isEmpty(count) && blogAdapter != null) {
					blogAdapter.setPraiseCount(Integer.parseInt(count));
				}
				if (StringUtils2.isNotEmpty(count) && (praiseCount == null || !praiseCount.equals(count))) {
					praiseCount = count;
					sendCountBroadcast("", praiseCount, false);
					if (blogEntity != null) {
						blogEntity.setPraises(praiseCount);
					}
				}
			}
			JSONArray array = object.optJSONArray("data");
			if (array != null) {
				int length = array.length();
				AppLogs.print("===parseParseList==nums =" + length);
				if (length > 0) {
					// A non-empty first page replaces both praiseList and adapterItems instead of
					// appending.
					if (praisePage == 0) {
						try {
							praiseList.clear();
							adapterItems.clear();
						} catch (Exception e) {
						}
					}
					if (source == 1) {
						praisePage++;
					}
					for (int i = 0; i < length; i++) {
						JSONObject item = array.optJSONObject(i);
						if (item != null) {
							CommentsInfo info = new CommentsInfo();
							info.id = item.optString("id");
							if (StringUtils2.isNotEmpty(info.id)) {
								info.content = item.optString("content");
								info.userid = item.optString("userid");
								info.avatar = item.optString("avatar");
								info.nickname = item.optString("nickname");
								info.remark_name = item.optString("remark_name");
								info.avatar_verify = item.optString("avatar_verify");
								info.vip_level = item.optString("vip_level");
								info.replyto_userid = item.optString("replyto_userid");
								info.replyto_nickname = item.optString("replyto_nickname");
								info.replyto_remark_name = item.optString("replyto_remark_name");
								info.dateline = item.optString("dateline");
								info.blog_id = item.optString("blog_id");
								info.setType(1);
								if (praiseList != null) {
									praiseList.add(info);
								}
							}
						}
					}
					showEmptyView(1, false);
					blogAdapter.setData(praiseList);
					pinnedListView.setAdapter(blogAdapter);
					// The saved scroll position is restored only for paging loads, not for a
					// reload from page 0.
					if (this.praiseScrollPos > 0 && loadType != 0) {
						pinnedListView.setSelection(this.praiseScrollPos + 1);
					}
					// Message 1 with the row count re-shows the praise tab as a list.
					messageHandler.sendMessage(messageHandler.obtainMessage(1, Integer.valueOf(length)));
				} else if (source == 1) {
					noMorePraises = true;
					if (praisePage == 0) {
						if (praiseList != null) {
							try {
								praiseList.clear();
							} catch (Exception e) {
							}
						}
						messageHandler.sendMessage(messageHandler.obtainMessage(1, Integer.valueOf(length)));
						blogAdapter.setData(praiseList);
						showEmptyView(1, true);
						showPraiseTab(1, 0);
					}
				}
				// Counts are re-read from blogEntity, which the count update above has already
				// written.
				if (blogEntity != null) {
					praiseCount = blogEntity.getPraises();
					commentCount = blogEntity.getComments();
				}
				if (blogAdapter != null) {
					blogAdapter.setCounts(commentCount, praiseCount, commentsTab);
				}
			}
		} catch (Exception e) {
			AppLogs.print("==22222=====e==" + e.getMessage());
		}
	}

	/**
	 * 删除成功后从本地列表移除评论
	 */
	private void removeComment(String commentId) {
		// Removes the first row whose id matches. The count is lowered even when no row matched,
		// and it uses the same string form: "1" becomes "0", and zero then shows a fixed label
		// instead of a number.
		LinkedList<CommentsInfo> comments = this.commentsList;
		if (comments != null && comments.size() > 0) {
			int size = this.commentsList.size();
			int index = 0;
			while (index < size) {
				CommentsInfo info = this.commentsList.get(index);
				if (info == null || !info.getId().equals(commentId)) {
					index++;
					continue;
				}
				try {
					this.commentsList.remove(index);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			commentCount = String.valueOf(StringUtils2.toInt(commentCount) - 1);
			BlogEntity entity = blogEntity;
			if (entity != null) {
				entity.setComments(commentCount);
			}
			if (StringUtils2.isNotEmpty(commentCount) && !commentCount.equals("0")) {
				commentCountView.setText(commentCount);
			} else {
				commentCountView.setText("\u8bc4\u8bba");
			}
			if (blogEntity != null) {
				EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
			}
			DynamicCommentAdapter adapter = blogAdapter;
			if (adapter != null) {
				adapter.setCommentCount(adapter.getCommentCount() - 1);
				blogAdapter.setCounts(commentCount, praiseCount, commentsTab);
				blogAdapter.setData(this.commentsList);
			}
			// An emptied list switches to the empty view for comments.
			if (this.commentsList.size() == 0) {
				showEmptyView(0, true);
			}
		}
	}

	private void deleteComment(String commentId) {
		// Local removal happens only after the server answers errno 0; errors go to the shared
		// handler.
		if (StringUtils2.isNotEmpty(commentId)) {
			RequestParams params = new RequestParams("https://blognew." + ServerConfig.getDomain()
					+ "/comment_delete.php");
			RequestHelper.addCommonParams(params);
			params.addBodyParameter("comment_id", commentId);
			x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					RequestHelper.handleError(ex);
				}

				@Override
				public void onSuccess(String result) {
					if (StringUtils2.isNotEmpty(result)
							&& JsonUtil.getInt(JsonUtil.parse(result, false), "errno", -1) == 0) {
						Dynamic_Details_Activity.this.removeComment(commentId);
					}
				}

				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}

	private void deleteBlog(String id) {
		// The result arrives in doAfterAscTask as a DeleteBlogBean.
		new DeleteBlogTask(this).executeTask(new String[]{id});
	}

	/**
	 * 在工具面板中切换显示的 Fragment
	 */
	private void showToolFragment(Class<? extends Fragment> fragmentClass) {
		// Detaches the current fragment, then attaches the one tagged with the class name or
		// creates it. Committing with state loss allowed and running pending transactions at once
		// makes currentFragment valid straight away.
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager.beginTransaction();
		Fragment fragment = currentFragment;
		if (fragment != null) {
			transaction.detach(fragment);
		}
		Fragment target = supportFragmentManager.findFragmentByTag(fragmentClass.getName());
		if (target == null) {
			target = Fragment.instantiate(this, fragmentClass.getName());
			transaction.add(com.obdario.R.id.toolPanel, target, fragmentClass.getName());
		} else {
			transaction.attach(target);
		}
		if (EmojiFragment.class == fragmentClass) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("KEY_OPEN_EXPRESS", false);
			// EmojiFragment always receives KEY_OPEN_EXPRESS set to false.
			target.setArguments(bundle);
		}
		transaction.commitAllowingStateLoss();
		supportFragmentManager.executePendingTransactions();
		currentFragment = target;
	}

	public void loadUserInfo(String userId) {
		// Index 0 and index 1 of the stored location are passed to NearbyUserTask as the second
		// and third arguments.
		Double[] location = ApplicationBase.getLocation();
		new NearbyUserTask(this).executeTask(new String[]{userId, String.valueOf(location[0]), String.valueOf(location[1])});
	}

	private void parseCommentList(String json, JSONObject object, int source, int loadType) {
		// Same flow as parsePraiseList, for type-0 comment rows. The cache fallback uses the same
		// blogId plus tab key that loadCommentList writes.
		try {
			if (StringUtils2.isEmpty(json) && commentPage == 0) {
				json = AppConfig.getCache(blogId + String.valueOf(commentsTab));
			}
			if (StringUtils2.isEmpty(json)) {
				return;
			}
			if (object == null) {
				object = JsonUtil.parse(json, false);
			}
			if (source == 1) {
				String count = object.optString("count");
				if (!TextUtils.isEmpty(count) && blogAdapter != null) {
					blogAdapter.setCommentCount(Integer.parseInt(count));
				}
				if (StringUtils2.isNotEmpty(count) && (commentCount == null || !commentCount.equals(count))) {
					commentCount = count;
					sendCountBroadcast(commentCount, "", false);
					if (blogEntity != null) {
						blogEntity.setComments(commentCount);
					}
				}
			}
			JSONArray array = object.optJSONArray("data");
			if (array != null) {
				int length = array.length();
				if (length > 0) {
					// A non-empty first page replaces commentsList instead of appending.
					if (commentPage == 0 && commentsList != null) {
						try {
							commentsList.clear();
						} catch (Exception e) {
						}
					}
					if (source == 1) {
						commentPage++;
					}
					for (int i = 0; i < length; i++) {
						JSONObject item = array.optJSONObject(i);
						if (item != null) {
							CommentsInfo info = new CommentsInfo();
							info.id = item.optString("id");
							if (StringUtils2.isNotEmpty(info.id)) {
								info.content = item.optString("content");
								info.userid = item.optString("userid");
								info.avatar = item.optString("avatar");
								info.nickname = item.optString("nickname");
								info.remark_name = item.optString("remark_name");
								info.avatar_verify = item.optString("avatar_verify");
								info.vip_level = item.optString("vip_level");
								info.replyto_userid = item.optString("replyto_userid");
								info.replyto_nickname = item.optString("replyto_nickname");
								info.replyto_remark_name = item.optString("replyto_remark_name");
								info.dateline = item.optString("dateline");
								info.blog_id = item.optString("blog_id");
								info.setType(0);
								if (commentsList != null) {
									commentsList.add(info);
								}
							}
						}
					}
					showEmptyView(0, false);
					blogAdapter.setData(commentsList);
					pinnedListView.setAdapter(blogAdapter);
					if (commentScrollPos > 0 && loadType != 0) {
						pinnedListView.setSelection(commentScrollPos + 1);
					}
					showCommentTab(0, "");
					messageHandler.sendMessage(messageHandler.obtainMessage(1, Integer.valueOf(length)));
				} else if (source == 1) {
					noMoreComments = true;
					if (commentPage == 0) {
						if (commentsList != null) {
							try {
								commentsList.clear();
							} catch (Exception e) {
							}
						}
						messageHandler.sendMessage(messageHandler.obtainMessage(1, Integer.valueOf(length)));
						showEmptyView(0, true);
						showCommentTab(1, object.optString("content"));
					}
					if (blogAdapter != null) {
						blogAdapter.setData(commentsList);
					}
				}
				// Counts are re-read from blogEntity after any update from the server count.
				if (blogEntity != null) {
					praiseCount = blogEntity.getPraises();
					commentCount = blogEntity.getComments();
				}
				if (blogAdapter != null) {
					blogAdapter.setCounts(commentCount, praiseCount, commentsTab);
				}
			}
		} catch (Exception e) {
			AppLogs.print("===111111====e==" + e.getMessage());
		}
	}

	/**
	 * 播放本地录音
	 */
	public void startShare(String path) {
		// Routes audio to the speaker unless earpiece mode is on, starts playback, then starts the
		// sensor listener.
		if (!ControlStateManager.getInstance().isEarpieceMode()) {
			setSpeakerMode(true);
		} else {
			setSpeakerMode(false);
		}
		soundPlayer.play(path);
		startSensorListener();
	}

	private void showCommentTab(int state, String message) {
		// Every view here is null-checked, so the call is harmless while those views are not set.
		// State 1 shows the empty comment view; any other state shows the list.
		LinearLayout commentLayout = commentTabLayout;
		if (commentLayout != null) {
			commentLayout.setVisibility(View.VISIBLE);
		}
		LinearLayout praiseLayout = praiseTabLayout;
		if (praiseLayout != null) {
			praiseLayout.setVisibility(View.GONE);
		}
		if (state == 1) {
			LinearLayout listLayout = this.pullCommentList;
			if (listLayout != null) {
				listLayout.setVisibility(View.GONE);
			}
			TextView view = emptyCommentsView;
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		} else {
			LinearLayout listLayout = this.pullCommentList;
			if (listLayout != null) {
				listLayout.setVisibility(View.VISIBLE);
			}
			TextView view = emptyCommentsView;
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onTaskResult(int type, Map<String, Object> map) {
		// Type 15 carries the accost info and the target user; only a present accost info leads to
		// sendAccost.
		if (type == 15) {
			AccostInfo info = (AccostInfo) map.get("accostInfo");
			UserInfo userInfo = (UserInfo) map.get("userInfo");
			if (info != null) {
				sendAccost(info, userInfo);
			}
		}
	}

	/**
	 * type 为 2 时取消关注，否则关注
	 */
	private void changeFollow(String userId, int type) {
		// Type 2 calls the unfollow endpoint and any other type calls follow, with no HTTP
		// caching.
		RequestParams params;
		if (type == 2) {
			params = new RequestParams("https://friend." + ServerConfig.getDomain() + "/delfollow.php");
		} else {
			params = new RequestParams("https://friend." + ServerConfig.getDomain() + "/addfollow.php");
		}
		RequestHelper.addCommonParams(params);
		params.addBodyParameter("userid", userId);
		params.setCacheMaxAge(0L);
		otherRequest = x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				if (Dynamic_Details_Activity.this.progressDialog != null) {
					Dynamic_Details_Activity.this.progressDialog.dismiss();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				RequestHelper.handleError(ex);
			}

			@Override
			public void onFinished() {
				if (Dynamic_Details_Activity.this.progressDialog != null) {
					Dynamic_Details_Activity.this.progressDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String result) {
				if (Dynamic_Details_Activity.this.progressDialog != null) {
					Dynamic_Details_Activity.this.progressDialog.dismiss();
				}
				// A reply containing "content" is toasted, with a default text when it is empty.
				// errno 0 flips isFollowed.
				if (StringUtils2.isNotEmpty(result)) {
					JSONObject object = JsonUtil.parse(result, false);
					if (object != null) {
						if (object.has("content")) {
							String content = object.optString("content");
							CommonUtils.showToast(!StringUtils2.isNotEmpty(content) ? "\u64cd\u4f5c\u6210\u529f" : content);
						}
						if (object.optInt("errno") == 0) {
							Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
							activity.isFollowed = !activity.isFollowed;
						}
						// A followed state hides the follow button. The 0016 event posted next
						// reaches this activity too and sets the button from the new state.
						if (Dynamic_Details_Activity.this.isFollowed) {
							Dynamic_Details_Activity.this.followButton.setVisibility(View.GONE);
						}
						EventMessage message = new EventMessage<>("EVENT_CODE_0016",
								new FocusStatusData(userId, Dynamic_Details_Activity.this.isFollowed.booleanValue()));
						EventBusManager.getInstance().sendEvent(message);
						// After an unfollow, a 0028 event with an empty remark clears that user's
						// remark name on every listening screen.
						if (!Dynamic_Details_Activity.this.isFollowed) {
							RemarkNameData remark = new RemarkNameData(userId, "");
							EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0028", remark));
						}
					}
				}
			}
		});
	}

	private String formatTime(long time) {
		// Zero gives an empty label; otherwise the time uses "MM-dd HH:mm", for example "03-07
		// 14:05".
		if (0L == time) {
			return "";
		}
		return dateFormat.format(new Date(time));
	}

	@Override
	public void onAccostResult(AccostInfo info, String userId, String gender) {
		// The icon follows the entity's stored call time: zero means not accosted, anything else
		// means accosted.
		if (blogEntity.getCallTimes() == 0L) {
			accostIcon.setImageResource(com.obdario.R.drawable.accosted_icon_00039);
			accostAnimView.setAccosted(false);
		} else {
			accostIcon.setImageResource(com.obdario.R.drawable.accosted_icon_00086);
			accostAnimView.setAccosted(true);
		}
	}

	@Override
	public void onAccostError(ErrorItem error) {
		// Error code 9000 resets the icons to not accosted; every other error goes to the base
		// handler.
		if (9000 == error.getCode()) {
			accostIcon.setImageResource(com.obdario.R.drawable.accosted_icon_00039);
			accostAnimView.setAccosted(false);
		} else {
			handleErrorAction(error);
		}
	}

	private void onPraiseSuccess(BlogEntity entity, ImageView view) {
		// The new count is the entity's count plus one: "5" becomes "6", and an empty or
		// non-numeric count gives "1" if toInt returns 0 for it.
		praiseCount = String.valueOf(StringUtils2.toInt(entity.getPraises()) + 1);
		BlogEntity current = blogEntity;
		if (current != null) {
			current.setIs_praise("1");
			loveIcon.setImageResource(com.obdario.R.drawable.ms_dynamic_zan_icon_h);
		}
		TextView countView = this.praiseCountView;
		if (countView != null) {
			countView.setText(praiseCount);
			if ("1".equals(blogEntity.getIs_praise())) {
				this.praiseCountView.setTextColor(getResources().getColor(com.obdario.R.color.app_normal_color));
			}
		}
		DynamicCommentAdapter adapter = blogAdapter;
		if (adapter != null) {
			adapter.setCounts(commentCount, praiseCount, commentsTab);
			blogAdapter.notifyDataSetChanged();
		}
		playLikeAnimation(view);
		BlogEntity updated = blogEntity;
		if (updated != null) {
			updated.setPraises(praiseCount);
			blogEntity.setIs_praise("1");
			EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
		}
		// On the praise tab, the praise list is reloaded from page 0 so the new praise appears.
		if (commentsTab == 1) {
			loadCommentList(0);
		}
	}

	private void togglePraiseFooter(int index, boolean isNull) {
		// Unlike toggleFooterLoading, this keeps no flag, so adding twice or removing an absent
		// footer depends on ListView's own handling.
		AppLogs.print("===index===" + index + "  isNull===" + isNull);
		if (index == 0) {
			if (this.footerOnlyLayout == null) {
				this.footerOnlyLayout = new LinearLayout(this);
				RelativeLayout layout = (RelativeLayout) View.inflate(this,
						com.obdario.R.layout.control_loading_processbar_only, null);
				this.footerOnlyLayout.addView(layout, new RelativeLayout.LayoutParams(-2, -2));
				this.footerOnlyLayout.setGravity(17);
			}
			try {
				if (pinnedListView != null && this.footerOnlyLayout != null) {
					pinnedListView.addFooterView(this.footerOnlyLayout, null, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (index == 1) {
			ListView listView = pinnedListView;
			if (listView != null) {
				LinearLayout footer = this.footerOnlyLayout;
				if (footer != null) {
					try {
						listView.removeFooterView(footer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void notifyBlogUpdated(BlogEntity entity) {
		List<BlogEntity> list;
		if ("hot".equals(listType) && (list = DynamicListActivityNew.hotBlogList) != null) {
			try {
				list.get(listPosition);
			} catch (Exception e) {
			}
		} else {
			List<BlogEntity> newList = DynamicListActivityNew.newBlogList;
			if (newList != null) {
				try {
					newList.get(listPosition);
				} catch (Exception e) {
				}
			}
		}
		// Whatever happens above, ACTION_BLOG_CHANGED is broadcast.
		sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_CHANGED));
	}

	/**
	 * 通知动态列表更新评论数、点赞数
	 */
	private void sendCountBroadcast(String comments, String praises, boolean isPraised) {
		// Only pages opened from a list position notify that list, with event_tag 102. An empty
		// string marks the count that did not change.
		if (listPosition > -1) {
			Intent intent = new Intent(BroadcastActions.ACTION_BLOG_LIST_UPDATE);
			intent.putExtra("event_tag", 102);
			intent.putExtra("position", listPosition);
			intent.putExtra("coms", comments);
			intent.putExtra("praises", praises);
			intent.putExtra("is_praised", isPraised);
			ApplicationBase.instance.sendBroadcast(intent);
		}
	}

	private void showPraiseTab(int state, int from) {
		// The praise counterpart of showCommentTab; the from argument is not read.
		LinearLayout commentLayout = commentTabLayout;
		if (commentLayout != null) {
			commentLayout.setVisibility(View.GONE);
		}
		LinearLayout praiseLayout = praiseTabLayout;
		if (praiseLayout != null) {
			praiseLayout.setVisibility(View.VISIBLE);
		}
		if (state == 1) {
			LinearLayout listLayout = pullPraiseList;
			if (listLayout != null) {
				listLayout.setVisibility(View.GONE);
			}
			TextView view = emptyPraiseView;
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		} else {
			LinearLayout listLayout = pullPraiseList;
			if (listLayout != null) {
				listLayout.setVisibility(View.VISIBLE);
			}
			TextView view = emptyPraiseView;
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	private void setListViewHeight(ListView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Sums each row measured with MeasureSpec 0 (UNSPECIFIED) plus the dividers. Three 100 px
		// rows with 2 px dividers give 300 + 2*2 = 304.
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(layoutParams);
	}

	private void loadBlogDetail(String id, int from) {
		// Fetches the post with no HTTP caching. The outcome goes through onRequestFinished first,
		// so the page is shown or put in error state before parsing.
		RequestParams params = new RequestParams("https://blognew." + ServerConfig.getDomain() + "/blog_detail.php");
		RequestHelper.addCommonParams(params);
		params.addBodyParameter("blog_id", id);
		params.setCacheMaxAge(0L);
		otherRequest = x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				Dynamic_Details_Activity.this.onRequestFinished(false);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Dynamic_Details_Activity.this.onRequestFinished(false);
				RequestHelper.handleError(ex);
				UmengTracker.trackCode(75);
			}

			@Override
			public void onSuccess(String result) {
				Dynamic_Details_Activity.this.onRequestFinished(true);
				if (StringUtils2.isNotEmpty(result)) {
					JSONObject object = JsonUtil.parse(result, false);
					if (object != null && object.optInt("errno") == 0) {
						// Only errno 0 is parsed; the tracking code is sent for any non-empty
						// reply.
						Dynamic_Details_Activity.this.parseBlogDetail(result, object, from);
					}
					UmengTracker.trackCode(74);
				}
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void parseBlogDetail(String json, JSONObject object, int from) {
		if (object != null && json != null) {
			// The whole reply is mapped by Gson into a new BlogEntity that replaces the current
			// one and is bound again. The final comment and praise counts come from the entity,
			// not from the separate optString reads.
			BlogEntity entity = (BlogEntity) GsonHolder.gson.fromJson(json,
					new TypeToken<BlogEntity>() {}.getType());
			if (entity != null) {
				blogEntity = entity;
				notifyBlogUpdated(blogEntity);
				bindBlogData();
				commentCount = object.optString("comments");
				giftCount = object.optString("gifts");
				showUserInfo();
				BlogEntity current = blogEntity;
				if (current != null) {
					commentCount = current.getComments();
					praiseCount = blogEntity.getPraises();
				}
				DynamicCommentAdapter adapter = blogAdapter;
				if (adapter != null) {
					adapter.setCountsWithVisitors(commentCount, praiseCount, blogEntity.getWatchmans(), commentsTab);
					blogAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void sendCommentBroadcast(CommentsInfo info, int eventTag) {
		// Broadcasts a single comment with the given event tag; nothing is sent for a null info.
		if (info != null) {
			Intent intent = new Intent(BroadcastActions.ACTION_BLOG_COMMENT);
			intent.putExtra("event_tag", eventTag);
			intent.putExtra("blog_info", info);
			sendBroadcast(intent);
		}
	}

	public void sendAccost(AccostInfo info, UserInfo userInfo) {
		// Balance and price are compared as integers: a balance of "10" against a price of "20"
		// opens the recharge dialog and sends nothing.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
			String giftId = info.getGift_info().getId();
			String messageId = info.getMsg_info().getId();
			if (StringUtils2.toInt(AppConfig.getString("goldcoin", "0")) < StringUtils2.toInt(info.getGift_info().getPrice()) * 1) {
				CommonUtils.showRechargeDialog(this, "");
				return;
			}
			sendGift(info.getMsg_info().getContent(), info.getGift_info(), userInfo, info.getMessage_tips());
			// The gift is always sent, but the accost is recorded only when the target is not the
			// viewer.
			if (!ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) {
				recordAccost(userInfo, giftId, messageId);
			}
		}
	}

	private void recordAccost(UserInfo info, String giftId, String messageId) {
		// Records the accost without waiting; every callback is empty.
		new AccostRecordTask(info.getUserid(), giftId, messageId, "blog",
				new TaskCallback<AccostResult>() {
					@Override
					public void onError(ErrorItem error) {
					}

					@Override
					public void onSuccess(AccostResult result) {
					}

					@Override
					public void dobeforeAscTask() {
					}
				}).executeTask(new String[0]);
	}

	public void sendGift(String accostText, Gift gift, UserInfo info, UserInfo.MessageTips tips) {
		if (info != null) {
			// Gift sending runs in SendGiftIntentService with one gift, mBlog_id 0 and the accost
			// text and tips.
			startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift)
					.putExtra("userId", info.getUserid()).putExtra("mBlog_id", 0).putExtra("accostText", accostText)
					.putExtra("accostMessageTips", tips).putExtra("gift_number", "1"));
		}
	}

	@Override
	public void onKeyboardChange(boolean isShow, int height) {
		// An opening keyboard closes the emoji panel and sets otherClicked, so the uncheck does
		// not reopen the keyboard. A closing keyboard with empty text resets the hint and the
		// text.
		if (isShow) {
			CheckBox box = expressCheckBox;
			if (box != null && box.isChecked()) {
				otherClicked = true;
				expressCheckBox.setChecked(false);
			}
			Logger.debug(TAG, "onKeyboardChange==" + otherClicked);
		} else {
			EditText editText = this.inputEditText;
			if (editText != null) {
				KeyboardUtil.hideKeyboard(this, editText);
				if (StringUtil.isEmpty(this.inputEditText.getText().toString().trim())) {
					this.inputEditText.setHint("\u8bf7\u8f93\u5165\u8bc4\u8bba");
					this.inputEditText.setText("");
				}
			}
		}
	}

	@Override
	public void onAccostInfoLoaded(AccostInfo info, String userId, String gender) {
		// Once accost info is loaded, the accost goes to the post's author for this blog, whatever
		// ids the callback passed.
		blogPresenter.sendAccost(this, info, authorId, blogId);
	}

	@Override
	public void onShareCountChanged(String shares, BlogEntity entity, int position) {
		// The new share count is stored in both the field and the entity. The view and the 0020
		// event are updated only for a non-empty, non-zero count.
		BlogEntity current = blogEntity;
		if (current != null) {
			this.shareCount = shares;
			current.setShares(shares);
			if (StringUtils2.isNotEmpty(this.shareCount) && !this.shareCount.equals("0")) {
				shareCountView.setText(this.shareCount);
				EventMessage message = new EventMessage<>("EVENT_CODE_0020", blogEntity);
				EventBusManager.getInstance().sendEvent(message);
			}
		}
	}

	@Override
	public void setPresenter(BlogContract.BlogPresenterContract presenter) {
		this.blogPresenter = presenter;
	}

	@Override
	public void onEmojiItemClicked(boolean isDelete, RensaVioEmojiData data) {
		// Delete removes one character through InputDeleteUtils; otherwise the formatted emoji is
		// inserted at the cursor.
		if (isDelete) {
			InputDeleteUtils.deleteOne(inputEditText);
		} else {
			if (data == null) {
				return;
			}
			inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils2.formatEmoji(data.getFormatContent()));
		}
	}

	/**
	 * 评论长按菜单：回复、复制、删除、举报
	 */
	private void showCommentMenu(CommentsInfo info) {
		if (info == null) {
			return;
		}
		// Reply and copy are always offered. Delete is offered to the commenter or the post's
		// author, and report to any comment that has a user id.
		ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(4);
		list.add(new ListDialogBinder.ListDialogBean(0, "\u56de\u590d"));
		list.add(new ListDialogBinder.ListDialogBean(1, "\u590d\u5236"));
		String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		if (StringUtils2.isNotEmpty(myUserId) && StringUtils2.isNotEmpty(info.userid)) {
			BlogEntity entity = blogEntity;
			// 评论者本人或动态发布者可删除
			if (info.userid.equals(myUserId) || (entity != null && entity.getUserid().equals(myUserId))) {
				list.add(new ListDialogBinder.ListDialogBean(2, "\u5220\u9664"));
			}
		}
		if (StringUtil.isNotEmpty(info.userid)) {
			list.add(new ListDialogBinder.ListDialogBean(3, "\u4e3e\u62a5"));
		}
		CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setItems(list);
		dialog.setExtraData(info);
		dialog.setOnItemClickListener(new OnItemClickListener<ListDialogBinder.ListDialogBean>() {
			@Override
			public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
				CommentsInfo selected = (CommentsInfo) dialog.getExtraData();
				int menuId = bean.getMenuId();
				// Menu ids: 0 reply, 1 copy as plain text, 2 delete straight away without the
				// confirm dialog, 3 report with the comment id.
				if (menuId != 0) {
					if (menuId != 1) {
						if (menuId != 2) {
							if (menuId == 3) {
								if (TextUtils.isEmpty(selected.getUserid())
										|| TextUtils.isEmpty(Dynamic_Details_Activity.this.blogId)) {
									return;
								}
								ReportParamsBean reportBean = new ReportParamsBean(Dynamic_Details_Activity.this);
								reportBean.setUserid(selected.getUserid());
								reportBean.setReportScene("blog_comment");
								reportBean.setBlogId(StringUtils2.toLong(Dynamic_Details_Activity.this.blogId));
								reportBean.setCommentId(StringUtil.toLong(selected.getId()));
								CommonUtils.openReport(reportBean);
							}
						} else {
							Dynamic_Details_Activity.this.deleteComment(selected.getId());
						}
					} else if (selected != null && !TextUtils.isEmpty(selected.getContent())) {
						String text = EmojiManager.getInstance().toPlainText(selected.getContent());
						ClipboardUtil.copy(Dynamic_Details_Activity.this, text);
					}
				} else {
					// Same reply setup as adapter action 0, but the keyboard opens after 200 ms so
					// the menu can close first.
					Dynamic_Details_Activity.this.blogId = selected.blog_id;
					Dynamic_Details_Activity.this.replyToUserId = selected.userid;
					Dynamic_Details_Activity.this.replyToNickname = selected.nickname;
					Dynamic_Details_Activity.this.replyToRemarkName = selected.remark_name;
					Dynamic_Details_Activity.this.replyHint = "\u56de\u590d@".concat(selected.getRemarkAndNickName()).concat(":");
					Dynamic_Details_Activity.this.inputEditText.setHint(Dynamic_Details_Activity.this.replyHint);
					if (Dynamic_Details_Activity.this.inputLayout != null) {
						Dynamic_Details_Activity.this.inputLayout.setVisibility(View.VISIBLE);
					}
					if (Dynamic_Details_Activity.this.inputEditText != null) {
						Dynamic_Details_Activity.this.inputEditText.postDelayed(new Runnable() {
							@Override
							public void run() {
								Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
								KeyboardUtil.showKeyboard(activity, activity.inputEditText);
							}
						}, 200L);
					}
				}
			}
		});
		dialog.show();
	}

	private void praiseBlog(BlogEntity entity, ImageView view) {
		// Posts the praise. errno 0 updates counts and plays the animation, and any other reply is
		// toasted through handler message 4.
		RequestParams params = new RequestParams("https://blognew." + ServerConfig.getDomain() + "/blog_praises.php");
		RequestHelper.addCommonParams(params);
		params.addBodyParameter("blog_id", entity.getId());
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				RequestHelper.handleError(ex);
			}

			@Override
			public void onSuccess(String result) {
				if (StringUtils2.isNotEmpty(result)) {
					JSONObject object = JsonUtil.parse(result, false);
					if (object != null) {
						if (object.optInt("errno") == 0) {
							Dynamic_Details_Activity.this.onPraiseSuccess(entity, view);
							CommonUtils.handleBlogGuideMessage(Dynamic_Details_Activity.this, object, entity, "1");
						} else {
							Message message = new Message();
							message.what = 4;
							message.obj = object.optString("msg");
							Dynamic_Details_Activity.this.messageHandler.sendMessage(message);
						}
					}
				}
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void playLikeAnimation(ImageView target) {
		// Both animations run on the UI thread, with the floating hearts started at the love
		// icon's x position in the window.
		if (target != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ImageView view = target;
					if (view == null) {
						return;
					}
					Dynamic_Details_Activity.this.setLikeAnimation(view);
					if (Dynamic_Details_Activity.this.likeAnimationView != null && Dynamic_Details_Activity.this.loveIcon != null) {
						int[] location = new int[2];
						Dynamic_Details_Activity.this.loveIcon.getLocationInWindow(location);
						Dynamic_Details_Activity.this.likeAnimationView.playAt(location[0]);
					}
				}
			});
		}
	}

	@Override
	public void onExpressionClicked(int type, ExpressionImageInfo info) {
		// Face ids that start with "DE" delete one face. Type 1 built-in faces are inserted as
		// image spans, and all others as their text form.
		if (info == null) {
			return;
		}
		if (info.faceId.startsWith("DE")) {
			FaceUtil.deleteFace(inputEditText, true, null);
			return;
		}
		String faceText = FaceUtil.getFaceText(info.faceId);
		if (type == 1 && Arrays.asList(getResources().getStringArray(com.obdario.R.array.internal_emoji_strings))
				.contains(info.faceId)) {
			SpannableString span = EmojiSpanUtil.createSpan(this,
					FaceUtil.getFaceRes(info.faceId, FaceUtil.FaceType.WXFace), faceText);
			inputEditText.getText().insert(inputEditText.getSelectionStart(), span);
			return;
		}
		inputEditText.getText().insert(inputEditText.getSelectionStart(), faceText);
	}

	/**
	 * 缩略图地址带参数时取出真实地址
	 */
	private void fixThumbUrl(BlogImageEntity entity) {
		// A thumb with "&" keeps the part after the first "=" of its second segment, URL-decoded.
		// For example, "img.jpg&url=a%2Fb.jpg" becomes "a/b.jpg". The original value is also
		// loaded into visitorIcon first.
		if (entity.getThumb().contains("&")) {
			ImageLoaderManager.getInstance().displayImage((Context) this, (Object) entity.getThumb(), visitorIcon);
			String[] parts = entity.getThumb().split("&");
			String newThumb = parts[1].substring(parts[1].indexOf("=") + 1);
			Logger.debug(TAG, "newThumb:" + newThumb);
			Logger.debug(TAG, "newThumb:" + URLDecoder.decode(newThumb));
			entity.setThumb(URLDecoder.decode(newThumb));
		}
	}

	/**
	 * 首次打招呼时先弹出提示
	 */
	private void accost(AccostInfo info, String userId, String blogId, String gender) {
		// The tips dialog appears once per viewer, tracked by a flag keyed with the user id.
		// Confirming sets the flag and sends, cancelling does nothing, and later accosts send
		// straight away.
		if (info != null) {
			if (!AppConfig.getBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), false)) {
				ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
				dialog.setImageRes("1".equals(gender) ? com.obdario.R.drawable.video_prompt_man : com.obdario.R.drawable.video_prompt_woman);
				dialog.setContent(info == null ? "" : info.getDialog().getContent());
				dialog.setOnTipsClickListener(new ChatTipsFragmentDialog.OnTipsClickListener() {
					@Override
					public void onConfirm(String text) {
						dialog.dismiss();
						AppConfig.putBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), true);
						Dynamic_Details_Activity.this.blogPresenter.sendAccost(Dynamic_Details_Activity.this, info, userId, blogId);
					}

					@Override
					public void cancel() {
					}
				});
				dialog.show(getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
			} else {
				blogPresenter.sendAccost(this, info, userId, blogId);
			}
		}
	}

	private void showEmptyView(int tab, boolean isEmpty) {
	}

	@Override
	public void onTaskStart(int type, Map<String, Object> map) {
	}

	@Override
	public void onTaskProgress(int type, Map<String, Object> map) {
	}

	@Override
	public void onTaskCancel(int type, Map<String, Object> map) {
	}

	@Override
	public void dobeforeAscTask() {
	}

	private class DetailActionReceiver extends BroadcastReceiver {
		/**
		 * Handles six actions. A missing event_tag reads as -1.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			int eventTag = intent.getIntExtra("event_tag", -1);
			if (BroadcastActions.ACTION_BLOG_COMMENT.equals(intent.getAction())) {
				// Tag 1 carries a new comment count as text, which replaces the field and the
				// view.
				if (eventTag == 1) {
					String nums = intent.getStringExtra("dynamic_nums");
					if (StringUtils2.isNotEmpty(nums) && Dynamic_Details_Activity.this.commentCountView != null) {
						Dynamic_Details_Activity.this.commentCount = nums;
						Dynamic_Details_Activity.this.commentCountView.setText(Dynamic_Details_Activity.this.commentCount);
					}
				}
			} else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_REFRESH)) {
				Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
				activity.loadBlogDetail(activity.blogId, 1);
			} else if (BroadcastActions.ACTION_SOUND_PLAY.equals(intent.getAction())) {
				// Tag 2 stops the clip's visual state from outside; playback itself is not stopped
				// here.
				if (eventTag == 2) {
					Dynamic_Details_Activity.this.soundPlaying = false;
					Message message = new Message();
					message.what = 2;
					message.obj = false;
					Dynamic_Details_Activity.this.messageHandler.sendMessage(message);
				}
			} else if (BroadcastActions.ACTION_BLOG_UPDATE.equals(intent.getAction())) {
				Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
				activity.loadBlogDetail(activity.blogId, 2);
			} else if (BroadcastActions.ACTION_CONTRIBUTION_UPDATE.equals(intent.getAction())) {
				AppLogs.print("====\u8be6\u60c5\u9875\u9762==\u66f4\u65b0\u8d21\u732e\u699c======");
			} else if (BroadcastActions.ACTION_BLOG_LIST_UPDATE.equals(intent.getAction()) && eventTag == 103) {
				String shareBlogId = intent.getStringExtra("share_blog_id");
				if (StringUtils2.isNotEmpty(shareBlogId) && Dynamic_Details_Activity.this.blogEntity != null
						&& Dynamic_Details_Activity.this.blogEntity.getId() != null
						&& Dynamic_Details_Activity.this.blogEntity.getId().equals(shareBlogId)) {
					Dynamic_Details_Activity.this.blogEntity.setShares(StringUtils2.increment(Dynamic_Details_Activity.this.blogEntity.getShares()));
					Dynamic_Details_Activity activity = Dynamic_Details_Activity.this;
					activity.shareCount = activity.blogEntity.getShares();
					Dynamic_Details_Activity.this.showUserInfo();
					if (Dynamic_Details_Activity.this.blogAdapter != null) {
						Dynamic_Details_Activity.this.blogAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
