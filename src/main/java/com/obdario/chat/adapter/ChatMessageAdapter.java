/*
 * Turns the conversation's ChatMessage list into ListView rows. getItemViewType sorts each message
 * by ChatMessageUtils predicates and by sender into a row type from 0 to 41. getView sends that
 * type to a builder that inflates a layout once and keeps its holder in a tag keyed by the layout
 * id; for most types, the MessageHolderHelper registered for the type binds the content. All rows
 * share the peer's UserInfo, memoryCache with the avatarKeys and bitmapCache bookkeeping that
 * release later recycles, and the face helpers. Taps reach the ChatEventListener as numbered
 * events with a parameter map.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import androidx.annotation.NonNull;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.google.gson.Gson;
import com.obdario.chat.adapter.holder.MessageHolderHelper;
import com.obdario.chat.callback.ChatCallback;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifAnimationDrawable;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.common.CommonBean;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.common.util.ScreenUtils;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.holder.MessageHolder;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.view.FoldingView;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.AppConfig;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.LinkedList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.TextView;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.manager.DownloadStateManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.config.ConfigManager;
import com.obdario.control.tools.AppLogs;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.model.entity.QuestionMessageEntity;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.helper.ChatStoreHelper;
import com.obdario.chat.helper.MessageSendManager;
import com.obdario.chat.utils.LinkMovementHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.network.api.ServerConfig;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.view.LayoutInflater;
import android.widget.ImageView;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.chat.adapter.holder.MessageHolderUtil;
import com.obdario.chat.adapter.holder.PlainTextHolder;
import com.obdario.chat.adapter.holder.TipsViewHolder;
import com.obdario.chat.adapter.message.SuperNumberLeftAdapter;
import com.obdario.chat.adapter.message.SuperNumberRightAdapter;
import com.obdario.chat.adapter.message.GiftMessageHolder;
import com.obdario.chat.adapter.message.AvatarMessageHolder;
import com.obdario.chat.adapter.message.GameInviteHolder;
import com.obdario.chat.adapter.message.ActionMessageHolder;
import com.obdario.chat.adapter.message.ImageMessageHolder;
import com.obdario.chat.adapter.message.VideoMessageHolder;
import com.obdario.chat.adapter.message.RedPacketHolder;
import com.obdario.chat.adapter.message.CarouselHolder;
import com.obdario.chat.adapter.message.DiceMessageHolder;
import com.obdario.chat.adapter.message.VoiceCallHolder;
import com.obdario.chat.adapter.message.AccostMessageHolder;
import com.obdario.chat.adapter.message.QuestionMessageHolder;
import com.obdario.chat.adapter.message.VoiceMessageHolder;
import com.obdario.chat.adapter.message.CallMessageHolder;
import com.obdario.chat.adapter.message.FileMessageHolder;
import com.obdario.chat.adapter.message.BlogMessageHolder;
import com.obdario.chat.adapter.message.TextMessageHolder;
import com.obdario.chat.adapter.message.RedPacketMessageHolder;
import com.obdario.chat.adapter.message.SmallVideoMessageHolder;
import com.obdario.chat.adapter.message.FlowerMessageHolder;
import com.obdario.chat.adapter.message.ShareMessageHolder;
import com.obdario.chat.callback.AvatarCallback;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.NewTipsBean;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.dynamic.view.DynamicListActivity;
import org.json.JSONException;
import org.json.JSONObject;
import com.obdario.chat.adapter.message.MessageItemType23;
import com.obdario.chat.adapter.message.MessageItemType41;
import com.rensavio.obdario.commonlibrary.utils.AuthFromEncoder;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.adapter.holder.ItemViewHolder;
import android.view.animation.AnimationUtils;
import com.rensavio.android.sdk.utils.SdkTextUtils;
import com.obdario.chat.activity.VoiceMessageManager;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.BitmapUtils;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import android.view.GestureDetector;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.obdario.frame.AvatarFrameManager;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.DisplayUtils;
import com.obdario.chat.helper.ChatTipsHelper;
import com.obdario.chat.view.SoundTranslateView;
import com.obdario.live.utils.FrameAnimationHelper;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import com.obdario.chat.manager.ChatImageResolver;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.download.DownloadCallback;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.view.MessageBlogView;
import com.obdario.chat.view.MessageCardView;
import com.obdario.chat.view.MessageRedPacketView;





/**
 * ListView recycles a row view only for the same row type, so each builder below can expect a
 * recycled view to carry the holder it stored itself; most builders read that holder back from the
 * tag keyed by their layout id without checking it.
 */
public class ChatMessageAdapter extends BaseAdapter {

    // Handles taps on the "retract" text of a recalled message
    private class RetractClickableSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View view) {
            // Acts only on the two retract text ids. The tapped TextView must carry its
            // ChatMessage as its plain tag, as setRetractText and bindRetractTips set it, and the
            // event goes out as number 13 with the message under the key chatMessage.
            int id = view.getId();
            if (id == R.id.retract || id == R.id.tv_retract) {
                ChatMessage tag = (ChatMessage) view.getTag();
                Map map = new HashMap<>();
                map.put("chatMessage", tag);
                ChatMessageAdapter.this.eventListener.onEvent(13, map);
                // Making the highlight color transparent keeps LinkMovementMethod from leaving a
                // tint over the tapped link text after the tap.
                ChatMessageAdapter.this.avoidHintColor(view);
            }
        }

        // Keeps the span free of the default link color and underline
        @Override
        public void updateDrawState(@NonNull TextPaint paint) {}
    }

    /**
     * Receives a message together with its list position and this adapter; the public field
     * messageActionListener is the slot that holds an implementation.
     */
    public interface OnMessageActionListener {
        void onMessageAction(ChatMessage message, int position, ChatMessageAdapter adapter);
    }
    public static final int COMM_TYPE_ACCOST = 6;
    public static final int COMM_TYPE_GAME = 8;
    /**
     * Row-type numbers. getItemViewType and getView use the same values as literals, and the types
     * they actually produce run from 0 to 41, matching the 42 that getViewTypeCount reports;
     * ListView requires every type returned to be below that count.
     */
    private static final int VIEW_TYPE_0 = 0;
    private static final int VIEW_TYPE_1 = 1;
    private static final int VIEW_TYPE_2 = 2;
    private static final int VIEW_TYPE_3 = 3;
    private static final int VIEW_TYPE_4 = 4;
    private static final int VIEW_TYPE_5 = 5;
    private static final int VIEW_TYPE_6 = 6;
    private static final int VIEW_TYPE_7 = 7;
    private static final int VIEW_TYPE_8 = 8;
    private static final int VIEW_TYPE_9 = 9;
    private static final int VIEW_TYPE_10 = 10;
    private static final int VIEW_TYPE_11 = 11;
    private static final int VIEW_TYPE_12 = 12;
    private static final int VIEW_TYPE_13 = 13;
    private static final int VIEW_TYPE_14 = 14;
    private static final int VIEW_TYPE_15 = 15;
    private static final int VIEW_TYPE_16 = 16;
    private static final int VIEW_TYPE_17 = 17;
    private static final int VIEW_TYPE_18 = 18;
    private static final int VIEW_TYPE_19 = 19;
    private static final int VIEW_TYPE_20 = 20;
    private static final int VIEW_TYPE_21 = 21;
    private static final int VIEW_TYPE_22 = 22;
    private static final int VIEW_TYPE_23 = 23;
    private static final int VIEW_TYPE_24 = 24;
    private static final int VIEW_TYPE_25 = 25;
    private static final int VIEW_TYPE_26 = 26;
    private static final int VIEW_TYPE_27 = 27;
    private static final int VIEW_TYPE_28 = 28;
    private static final int VIEW_TYPE_29 = 29;
    private static final int VIEW_TYPE_30 = 30;
    private static final int VIEW_TYPE_31 = 31;
    private static final int VIEW_TYPE_32 = 32;
    private static final int VIEW_TYPE_33 = 33;
    private static final int VIEW_TYPE_34 = 34;
    private static final int VIEW_TYPE_35 = 35;
    private static final int VIEW_TYPE_36 = 36;
    private static final int VIEW_TYPE_37 = 37;
    private static final int VIEW_TYPE_38 = 38;
    private static final int VIEW_TYPE_39 = 39;
    private static final int VIEW_TYPE_40 = 40;
    private static final String TAG = "NewChatListAdapter";
    private static final int VIEW_TYPE_41 = 41;
    // 双击间隔
    public static final long DOUBLE_CLICK_INTERVAL = 500L;
    private static final int VIEW_TYPE_42 = 42;
    public static final int MODE_DEFAULT = 0;
    public static final int MSG_TYPE_VOICE_ONE = 1;
    public static final int MSG_TYPE_VOICE_TWO = 2;
    public static final int MSG_TYPE_VOICE_THREE = 3;
    /**
     * Static, so the table is shared by every adapter instance; the static block fills key "0"
     * with four drawable ids at indexes 0 to 3, the left and right bubble drawables and the left
     * and right text backgrounds.
     */
    public static final Map<String, SparseIntArray> sparseIntCache = new HashMap<String, SparseIntArray>();

	/**
	 * Four dp in pixels, computed once when the class loads, so ApplicationBase.instance must
	 * already exist by then; it is the extra argument passed to every displayRoundImage call for
	 * avatars in this class.
	 */
	private static int defaultPadding = DensityUtils.dip2px(ApplicationBase.instance, 4.0F);
    public static Object LOCK;

	/**
	 * Supplied through setCountdownTimer. bindGameView asks it for a pending invitation's
	 * remaining seconds and starts it; with no timer set, invitations still expire by the computed
	 * time, but no countdown label is started or shown.
	 */
	private CountdownTimer countdownTimer;
    /**
     * 表情
     */
    private FaceUtil.FaceDrawer faceLoader;
    private FaceUtil.FaceDrawer faceEmojiLoader;
    
    /**
     * 聊天回调接口
     */
    private ChatCallback chatCallback;
    public OnMessageActionListener messageActionListener;
    
    /**
     * 语音波形绘制视图
     */
    public DrawWaverView waveView;
    /**
     * Progress ring that updateRecordingVolume moves while the playing row is on screen; it is
     * used there without a null check, so it must be set whenever waveView is set.
     */
    public RoundProgressBar progressBar;
    /**
     * stopVoiceWave puts this back to 0.
     */
    private int currentType;
    private FaceGifHelper emojiGifHelper;

    
    // ==================== 配置和状态管理 ====================
    
    private float density;

    
    // ==================== 存储和持久化系统 ====================
    
    /**
     * Gson解析器 - 用于JSON数据的反序列化
     */
    private Gson gson = new Gson();
    /**
     * 图片消息的显示尺寸（像素）
     */
    private int imageSize;
    /**
     * Five dp in pixels, set in the constructor and passed as the last argument of
     * ImageLoader2.displayImage in the received image binder.
     */
    private int bubbleMaxWidth;

    /**
     * Forty-eight dp in pixels, set in the constructor.
     */
    private int         avatarSize;

    /**
     * The other party's profile, given through setUserInfo. Received-message avatars and frames,
     * the blog notice link, the read report, the game winner lookup and the gift request tap all
     * read it; while it is null most of them fall back to the default head image or empty extras,
     * and the gift request tap needs it set.
     */
    private UserInfo userInfo = null;

    
    // ==================== 核心数据模型 ====================
    
    /**
     * 消息列表 - 当前聊天的消息数据源
     */
    private List<ChatMessage> messages = new ArrayList<>();
    private DisplayImageOptions avatarOptions;


    /**
     * Built in the constructor. imageOptions and roundedCornerImageOptions show the square default
     * head while loading and on failure, the second also rounding corners by 4dp;
     * plainImageOptions shows nothing meanwhile. All three decode to RGB_565, which halves memory
     * against ARGB_8888 but has no transparency, and cache in memory and on disc.
     */
    private DisplayImageOptions imageOptions = null,
            roundedCornerImageOptions = null,
            plainImageOptions = null;
    private DisplayImageOptions roundImageOptions;
    //表示正在播放的语音位置
    public int playingPosition;

    /**
     * Despite its name, updateRecordingVolume stores the playback percent here, 0 to 100 in normal
     * use, just before pushing it to progressBar.
     */
    public long               chatId;
    public int currentMode;

    /**
     * The logged-in user's id, read from the userid preference when the adapter is built;
     * renderMessage compares a message's recipient with it to pick the left or the right wave
     * background.
     */
    private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    /**
     * formatMessageTime formats older dates with this month-day pattern and same-day or
     * previous-day times with timeFormat. SimpleDateFormat keeps internal state, so both formats
     * must stay on one thread, the UI thread that runs getView.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    // 定义一个DateFormat类来格式化日期
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    @SuppressLint("UseSparseArrays")
    public List<String> selectedIds = new ArrayList<>();
    public boolean editable = false;

    /**
     * GIF drawables tracked by this adapter: release stops each one whose first frame bitmap is
     * still alive, and recycleAnimation removes the ones it recycles.
     */
    public List<GifAnimationDrawable> gifList = new ArrayList<>();
    /**
     * Decoded from the video_fail drawable in the constructor; video previews show it, cut to the
     * bubble shape, while loading and when loading fails. release recycles it and sets the field
     * to null.
     */
    private Bitmap avatarBitmap;
    
    /**
     * 占位位图 - 图片加载过程中显示的默认图片
     */
    private Bitmap placeholderBitmap;

    /**
     * Peer avatar bitmaps keyed by avatar URL, filled by loadAvatarImage so a recycled row can
     * show the avatar without a new load; release removes each entry's URL from memoryCache and
     * recycles the bitmap.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * memoryCache keys whose bitmaps this adapter stored or displayed. release walks this list to
     * remove and recycle those bitmaps, so any new cache write in this class must record its key
     * here for its bitmap to be freed with the adapter.
     */
    private List<String> avatarKeys = new ArrayList<>();
    RetractClickableSpan retractClickSpan;
    protected GsonParse gsonParser;

    /**
     * bindMessageTips attaches this to tips rows. A second tap within 200 ms is dropped by
     * ClickUtils, and only a String tag is acted on, handed to DeepLinkHandler as the link to
     * open; other tag types are ignored.
     */
    private OnClickListener avatarClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(200)) {
                return;
            }
            if (v.getTag() instanceof String) {
                String friendUrl = (String) v.getTag();
                DeepLinkHandler.handleUrl(friendUrl, context);
            }
        }
    };
    private View.OnClickListener resendClickListener;
    private View.OnClickListener headerClickListener;
    private Map<Integer, MessageHolderHelper> holderHelpers;
    private MessageHolderHelper defaultHolderHelper;
    private View.OnClickListener voiceClickListener;
    private View.OnLongClickListener voiceLongClickListener;
    private View.OnTouchListener voiceTouchListener;
    private View.OnClickListener imageClickListener;
    private View.OnClickListener giftClickListener;
    private View.OnTouchListener imageTouchListener;
    private View.OnLongClickListener imageLongClickListener;
    private View.OnClickListener textClickListener;
    private View.OnLongClickListener textLongClickListener;

    /**
     * Shared click handler that switches on the tapped view's id. Most branches read the message
     * from a tag whose key is that same view id, so each view must be tagged that way when bound;
     * the two text branches use the plain tag instead and return if it is null.
     */
    private OnClickListener contentClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_iv_text_readState_iv:
                case R.id.right_iv_reply_text_readState_iv: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.right_iv_text_readState_iv);
                    // Only state 4, the state for which the status binders show the 重发 label,
                    // turns a tap into event 6; taps in other states do nothing.
                    if(chatMessage.getState() == 4){
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("chatMessage", chatMessage);
                        callback.onChatEvent(6, params);
                    }
                    break;
                }
                case R.id.right_message_pic_readState_iv: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.right_message_pic_readState_iv);
                    if(chatMessage.getState() == 4){
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("chatMessage", chatMessage);
                        callback.onChatEvent(6, params);
                    }
                    break;
                }
                case R.id.right_message_video_readState_iv: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.right_message_video_readState_iv);
                    if(chatMessage.getState() == 4){
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("chatMessage", chatMessage);
                        callback.onChatEvent(6, params);
                    }
                    break;
                }
                case R.id.right_iv_private_image_readState_iv: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.right_iv_private_image_readState_iv);
                    if(chatMessage.getState() == 4){
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("chatMessage", chatMessage);
                        callback.onChatEvent(6, params);
                    }
                    break;
                }
                // The right avatar always belongs to the logged-in user, so the profile id comes
                // from the userid preference rather than from the message.
                case R.id.right_avatar://点击头像
                    Intent ownProfileIntent = new Intent(context, UserInfoDetailActivity.class);
                    ownProfileIntent.putExtra("comefrom", "message");
                    ownProfileIntent.putExtra("userid", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                    context.startActivity(ownProfileIntent);
                    break;
                // The left avatar opens the sender's profile, so the view must carry its message
                // under the left_avatar key.
                case R.id.left_avatar://点击头像
                    ChatMessage chatMessage_fromAvatar = (ChatMessage) v.getTag(R.id.left_avatar);
                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "message");
                    intent.putExtra("userid", chatMessage_fromAvatar.getFromUserid());
                    context.startActivity(intent);
                    break;
                // Red packet taps go out as event 14 for the left bubble and 15 for the right one,
                // with no state check.
                case R.id.messageRedPacketView_left: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.messageRedPacketView_left);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("chatMessage", chatMessage);
                    callback.onChatEvent(14, params);
                    break;
                }
                case R.id.messageRedPacketView_right: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.messageRedPacketView_right);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("chatMessage", chatMessage);
                    callback.onChatEvent(15, params);
                    break;
                }
                // The left read-state icon resends the same way, reading its message under its own
                // id as key.
                case R.id.left_readState_iv: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.left_readState_iv);
                    if (chatMessage.getState() == 4) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("chatMessage", chatMessage);
                        callback.onChatEvent(6, params);
                    }
                    break;
                }
                case R.id.left_iv_text: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag();
                    if (chatMessage == null) {
                        return;
                    }
                    String message = chatMessage.getBody();
                    if (StringUtil.isEmpty(message)) return;

                    // Only text of comm type 7 takes part in the double tap. The tap time is
                    // stored on the message even when no screen opens, so the next tap is measured
                    // against it; the enlarge screen gets the body passed through
                    // StringUtils2.normalizeText.
                    if (chatMessage.getCommType() ==  7) {
                        // 获取当前点击的时间（按照真实机器时间）
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - chatMessage.getLastClickTime()) < DOUBLE_CLICK_INTERVAL) {
                            Intent in = new Intent(v.getContext(), TextEnlargeActivity.class);
                            in.putExtra("KEY_CHAT_FROM_REPLY", false);
                            in.putExtra("KEY_CHAT_TEXT", StringUtils2.normalizeText(message));
                            v.getContext().startActivity(in);
                        }
                        chatMessage.setLastClickTime(currentTime);
                    }
                    break;
                }

                // The same double-tap rule for text on the own side.
                case R.id.right_iv_text: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag();
                    if (chatMessage == null) {
                        return;
                    }
                    String message = chatMessage.getBody();
                    if (StringUtil.isEmpty(message)) return;

                    if (chatMessage.getCommType() ==  7) {
                        // 获取当前点击的时间（按照真实机器时间）
                        long currentTime =  System.currentTimeMillis();
                        if ((currentTime - chatMessage.getLastClickTime()) < DOUBLE_CLICK_INTERVAL) {
                            Intent in = new Intent(v.getContext(), TextEnlargeActivity.class);
                            in.putExtra("KEY_CHAT_FROM_REPLY", false);
                            in.putExtra("KEY_CHAT_TEXT", StringUtils2.normalizeText(message));
                            v.getContext().startActivity(in);
                        }
                        chatMessage.setLastClickTime(currentTime);
                    }
                    break;
                }
                // State 6 is the state bindVideoMessage shows as destroyed; for any other state
                // the tap becomes event 1 with the message under the key item.
                case R.id.left_video_pic: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.left_video_pic);
                    if (chatMessage.getState() != 6) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("item", chatMessage);
                        callback.onChatEvent(1, params);
                    }
                    break;
                }

                case R.id.right_video_pic: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.right_video_pic);
                    if (chatMessage.getState() != 6) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("item", chatMessage);
                        callback.onChatEvent(1, params);
                    }
                    break;
                }
                // The image opens only when the message has a non-blank id. The linearlayout
                // parameter is found by climbing four parents, expected to be RelativeLayout,
                // FoldingView, RelativeLayout and LinearLayout in that order, so changing the row
                // layout's nesting breaks these casts.
                case R.id.left_message_pic://查看图片
                    ChatMessage message = (ChatMessage) v.getTag(R.id.left_message_pic);
                    if(!StringUtils2.isBlank(message.getMsgID())) {
                        Map<String, Object> imageParams = new HashMap<String, Object>();
                        imageParams.put("item", message);
                        imageParams.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v.getParent()).getParent()).getParent()).getParent());
                        callback.onChatEvent(1, imageParams);
                    }
                    break;
                case R.id.right_message_pic://查看图片
                    ChatMessage rightMessage = (ChatMessage) v.getTag(R.id.right_message_pic);
                    if(!StringUtils2.isBlank(rightMessage.getMsgID())) {
                        Map<String, Object> rightImageParams = new HashMap<String, Object>();
                        rightImageParams.put("item", rightMessage);
                        rightImageParams.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v.getParent()).getParent()).getParent()).getParent());
                        callback.onChatEvent(1, rightImageParams);
                    }
                    break;

                // Both blind box tips send event 16 with a null parameter map, so the handler must
                // accept null.
                case R.id.left_blind_box_tip://点击盲盒
                case R.id.right_blind_box_tip://点击盲盒
                    callback.onChatEvent(16, null);
                    break;
            }
        }
    };
    private View.OnTouchListener contentTouchListener;
    private View.OnLongClickListener contentLongClickListener;
    
    /**
     * 上下文对象 - 用于访问系统资源和服务
     */
    private Context context;
    ChatEventListener eventListener;
    private ListView          listView;
    
    private FaceGifHelper faceGifHelper;

    
    // ==================== 图片加载和缓存系统 ====================
    
    /**
     * 内存缓存 - 用于缓存已加载的图片
     */
    private MemoryCache memoryCache;
    private long lastClickTime;

	/** 聊天记录操作类 */
	private ChatMessageDao chatDao;

    static {
        // Default bubble backgrounds, keyed by "0"
        SparseIntArray array = new SparseIntArray();
        array.put(0, R.drawable.ms_ltq_left);
        array.put(1, R.drawable.ms_ltq_right);
        array.put(2, R.drawable.text_mesage_left_bg);
        array.put(3, R.drawable.text_mesage_right_bg);
        sparseIntCache.put("0", array);
        LOCK = new Object();
    }
    private final static int HASH_PRIME = 31;
    public  int     selectedIndex;

    /**
     * One span instance serves every retract row; it reads the message from the tapped widget's
     * tag, so sharing it needs no per-row state.
     */
    RetractSpan retractSpan = new RetractSpan();

    protected CommonBean commonBean = new CommonBean();

    /**
     * Retract link span. It reports event 13 through callback with the message from the tapped
     * view's tag, then clears the highlight; updateDrawState is left empty, so the link gets no
     * underline and no link color and keeps the color of the ForegroundColorSpan placed over the
     * same range.
     */
    class RetractSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            switch (widget.getId()) {
                case R.id.retract:
                case R.id.tv_retract:
                    ChatMessage message = (ChatMessage) widget.getTag();
                    Map<String, Object> params = new HashMap<>();
                    params.put("chatMessage", message);
                    callback.onChatEvent(13, params);
                    avoidHintColor(widget);
                    break;
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

        }
    }

    /**
     * Setup order matters: the callback is stored first, the image options and face helper are
     * built, the fallback bitmaps decoded, lastClickTime read, and registerDelegates runs last
     * because the helpers it creates take callback, contentClickListener, faceGifHelper and
     * lastClickTime. ApplicationBase.getUserInfo() must already be non-null, since chatDao is
     * opened for that user here.
     */
    public ChatMessageAdapter(Context context, ChatEventListener callback, ListView listview) {
        this.context = context;
        this.callback = callback;

        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.ms_common_def_header_square)// 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        roundedCornerImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(this.context, 4.0F)))
                .showImageOnLoading(R.drawable.ms_common_def_header_square) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.ms_common_def_header_square)// 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        plainImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();


        this.listView = listview;

        faceGifHelper = new FaceGifHelper(this.context);
        faceGifHelper.setDefaultColor(R.color.common_c_2bb2ff);
        faceGifHelper.setFaceType(ChatMessageManager.getInstance().getFaceType());
        // mGifHelper is the same object, used under that name by the accost and reply binders.
        faceGifHelper.load();
        mGifHelper = faceGifHelper;


        placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ms_common_def_header_square);

        avatarBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.video_fail);

        // The image loader's shared memory cache. The bubble-masked bitmaps made in this class are
        // stored here keyed by URL or path and tracked in avatarKeys, and a cache hit is shown
        // directly without a new load.
        memoryCache = ImageLoader.getInstance().getMemoryCache();

        bubbleMaxWidth = ScreenUtils.dpToPx(this.context, 5);

        imageSize = (int) this.context.getResources().getDimension(R.dimen.express_image_size_chat_thumb);

        // Offset read from the app config key time_d_value, default 0. bindGameView adds it to an
        // invitation's elapsed seconds, so it is used as seconds there, and CallMessageHolder
        // receives the same value.
        this.lastClickTime = AppConfig.getLong("time_d_value", 0L);
        // DAO for the logged-in user, kept for bindGameView; getChatDao looks a DAO up again on
        // every call instead.
        chatDao = ChatMessageDao.forUser(ApplicationBase.getUserInfo().getUserid());

        this.avatarSize = ScreenUtils.dpToPx(this.context, 48);

        registerDelegates();
    }

    /**
     * Accepting a game invitation: fast repeat taps are dropped, and a ChatMessage tag becomes
     * event 17 through postEvent; any other tag is ignored.
     */
    private OnClickListener acceptClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (v.getTag() instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) v.getTag();
                postEvent(17, chatMessage);
            }
        }
    };

    /**
     * Refusing an invitation sends event 18 the same way.
     */
    private OnClickListener refuseGameClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (v.getTag() instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) v.getTag();
                postEvent(18, chatMessage);
            }
        }
    };
    /**
     * Inviting again sends event 19. bindGameView attaches it to the image and both buttons of
     * expired invitations and to the center button and image of finished games.
     */
    private OnClickListener inviteGameAgainClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (v.getTag() instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) v.getTag();
                postEvent(19, chatMessage);
            }
        }
    };

    /**
     * Row type to binding helper, filled by registerDelegates. One helper instance may serve both
     * the left and the right type, and createHolder's isRight flag tells it which layout it
     * received.
     */
    private Map<Integer, MessageHolderHelper> holderMap = new HashMap<>();


    /**
     * getItemHolder falls back to this helper when holderMap has no entry for a type; it builds a
     * plain MessageHolder and hides the row's root view, so such a row takes no space.
     */
    private MessageHolderHelper contentHelper = new MessageHolderHelper<com.obdario.chat.adapter.holder.MessageHolder>(this.callback) {

        @Override
        public com.obdario.chat.adapter.holder.MessageHolder createHolder(View view, boolean isRight) {
            return new com.obdario.chat.adapter.holder.MessageHolder(view, isRight, 0);
        }

        @Override
        public void bindHolder(com.obdario.chat.adapter.holder.MessageHolder holder, ChatMessage item, int position) {
            holder.rootView.setVisibility(View.GONE);
        }
    };

    /**
     * Opens the profile of the user id carried as the view's String tag; other tag types are
     * ignored.
     */
    private OnClickListener userProfileClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof String) {
                String fromId = (String) v.getTag();
                Intent intent = new Intent(context, UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "message");
                intent.putExtra("userid", fromId);
                context.startActivity(intent);
            }
        }

    };

    /**
     * Long presses go out as event 28 with the pressed view under the key view. Returning true
     * consumes the press, so no click follows when the finger lifts.
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (callback != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("view", v);
                callback.onChatEvent(28, map);
            }
            return true;
        }
    };

    /**
     * Reports the end of every touch sequence, whether lift, cancel or outside, as event 29. It
     * returns false, so clicks and long clicks on the same view still fire.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                if (callback != null) {
                    callback.onChatEvent(29, null);
                }
            }
            return false;
        }
    };

    /**
     * Status labels set up by bindTextStatus and updateSendStatus use this; only a message in
     * state 4, the one labelled 重发, is sent back as event 6, and fast repeat taps are dropped.
     */
    private OnClickListener failedResendClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (v.getTag() instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) v.getTag();
                if (chatMessage.getState() == 4) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("chatMessage", chatMessage);
                    callback.onChatEvent(6, params);
                }
            }
        }
    };

    /**
     * Gives the reply box a pressed background for the length of a touch. A child of the box
     * changes its parent's background, the box itself its own; left ids use the left drawables and
     * right ids the right ones. Returning false leaves click and long-click handling to the other
     * listeners.
     */
    private View.OnTouchListener replyPressTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View linearlayout = v;
            if (v.getId() == R.id.left_iv_reply_text_box || v.getId() == R.id.right_iv_reply_text_box) {
                linearlayout = v;
            } else {
                linearlayout = (View) v.getParent();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (v.getId() == R.id.left_iv_reply_text_box || v.getId() == R.id.left_reply_name
                            || v.getId() == R.id.left_reply_content || v.getId() == R.id.left_reply_content_text) {
                        linearlayout.setBackgroundResource(R.drawable.text_mesage_left_pressed_bg);
                    } else if (v.getId() == R.id.right_iv_reply_text_box || v.getId() == R.id.right_reply_name
                            || v.getId() == R.id.right_reply_content || v.getId() == R.id.right_reply_content_text) {
                        linearlayout.setBackgroundResource(R.drawable.text_mesage_right_pressed_bg);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    if (v.getId() == R.id.left_iv_reply_text_box || v.getId() == R.id.left_reply_name
                            || v.getId() == R.id.left_reply_content || v.getId() == R.id.left_reply_content_text) {
                        linearlayout.setBackgroundResource(R.drawable.text_mesage_left_normal_bg);
                    } else if (v.getId() == R.id.right_iv_reply_text_box || v.getId() == R.id.right_reply_name
                            || v.getId() == R.id.right_reply_content || v.getId() == R.id.right_reply_content_text) {
                        linearlayout.setBackgroundResource(R.drawable.text_mesage_right_normal_bg);
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    };
    /**
     * A long press on any part of a reply bubble sends event 8 with the row position from the
     * item_position tag. It returns false, so Android may still treat the lift as a click.
     */
    private View.OnLongClickListener replyLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.left_iv_reply_text_box:
                case R.id.left_reply_name:
                case R.id.left_reply_content:
                case R.id.left_reply_content_text:
                case R.id.right_iv_reply_text_box:
                case R.id.right_reply_name:
                case R.id.right_reply_content:
                case R.id.right_reply_content_text:
                    if (v.getTag(R.id.item_position) != null) {
                        int position = (Integer) v.getTag(R.id.item_position);
                        Map<String, Object> map = new HashMap<>();
                        map.put("position", position);
                        callback.onChatEvent(8, map);
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    /**
     * Quoted content, the reply_content ids, opens enlarged on a single tap using the quoted text
     * from the reply extension and returns when there is none; the reply's own text, the
     * reply_content_text ids, needs a double tap within DOUBLE_CLICK_INTERVAL. Both pass
     * KEY_CHAT_FROM_REPLY as true.
     */
    private OnClickListener replyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) v.getTag();
                switch (v.getId()) {
                    case R.id.left_reply_content:
                    case R.id.right_reply_content:
                        if (chatMessage.getUserExt() == null) {
                            return;
                        }
                        UserExt.Reply reply = chatMessage.getUserExt().getReply();
                        if (reply == null || !StringUtil.isNotEmpty(reply.getBeReplyContent())) {
                            return;
                        }
                        Intent intent = new Intent(v.getContext(), TextEnlargeActivity.class);
                        intent.putExtra("KEY_CHAT_TEXT", reply.getBeReplyContent());
                        intent.putExtra("KEY_CHAT_FROM_REPLY", true);
                        v.getContext().startActivity(intent);
                        break;
                    case R.id.left_reply_content_text:
                    case R.id.right_reply_content_text:
                        if (!StringUtil.isNotEmpty(chatMessage.getBody())) {
                            return;
                        }
                        // 获取当前点击的时间（按照真实机器时间）
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - chatMessage.getLastClickTime()) < DOUBLE_CLICK_INTERVAL) {
                            Intent in = new Intent(v.getContext(), TextEnlargeActivity.class);
                            in.putExtra("KEY_CHAT_TEXT", chatMessage.getBody());
                            in.putExtra("KEY_CHAT_FROM_REPLY", true);
                            v.getContext().startActivity(in);
                        }
                        chatMessage.setLastClickTime(currentTime);
                        break;

                }
            }
        }
    };

    /**
     * Long presses on views with the listed ids send event 8 with the row position. The view's
     * plain tag must be the Integer position, as bindDestroyedState and bindVideoPreview set it;
     * returning false lets a click still follow.
     */
    private View.OnLongClickListener deleteLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.left_iv_private_image:
                case R.id.right_iv_private_image:
                case R.id.left_video_pic:
                case R.id.right_video_pic:
                case R.id.left_video_fired_text:
                    int position = (Integer)v.getTag();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("position", position);
                    callback.onChatEvent(8, map);
                    break;
                default:
                    break;
            }
            return false;
        }
    };         //内存缓存


    /**
     * A touch down on a private image sends event 9, and returning true gives that view the rest
     * of the gesture while skipping its own click handling. Touches on images, GIFs and the fold
     * view ask the open chat screen to refresh its deferred view and return false.
     */
    private OnTouchListener bubbleTouchListener=new OnTouchListener() {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.left_iv_private_image:
                    ChatMessage msg = (ChatMessage) v.getTag(R.id.left_iv_private_image);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Map<String,Object> params=new HashMap<>();
                        params.put("item",msg);
                        callback.onChatEvent(9,params);
                    }
                    return true;
                case R.id.image:
                case R.id.image_gif:
                case R.id.foldView:
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            ||event.getAction() == MotionEvent.ACTION_MOVE) {
                        NewChatActivity instance = NewChatBaseActivity.currentChatActivity;
                        if (instance!=null) {
                            instance.refreshDeferredView();
                        }
                    }
                    break;
            }
            return false;
        }
    };


    /**
     * Long press on a translated voice text: sends event 33 with the message from the plain tag,
     * which bindSoundTranslate sets only while a translation is shown.
     */
    private OnLongClickListener bubbleLongClickListener = new OnLongClickListener(){
        @Override
        public boolean onLongClick(View v) {
            if (callback != null && v.getTag() instanceof ChatMessage) {
                ChatMessage item = (ChatMessage) v.getTag();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("item", item);
                callback.onChatEvent(33, map);
            }
            return true;
        }
    };

    
    // ==================== 回调监听器 ====================
    
    ChatEventListener callback;

    
    // ==================== 表情和动画系统 ====================
    
    /**
     * GIF动画处理器，按需创建
     */
    private FaceGifHelper gifHelper;

    /**
     * Makes the TextView's selection highlight transparent so a tapped span leaves no tint; views
     * that are not TextViews are left alone.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(context.getResources()
                    .getColor(android.R.color.transparent));
    }

    /**
     * Binds a received voice row by state. State 0 starts the download: the message is moved to
     * state 11 in memory and in the database and marked downloading before the task starts, so the
     * refresh that follows lands in the state 11 branch and does not start a second download.
     */
    void bindVoiceMessage(MessageItemHolder holder, ChatMessage message) {

        if (selectedIds.contains(message.getMsgID())) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setBackgroundResource(R.drawable.ms_lt_lock_small_in);
        }else{
            holder.timeText.setVisibility(View.GONE);
        }

        if (message.getState() == 0) {
            holder.statusImage.setVisibility(View.GONE);
            holder.statusImage.clearAnimation();
            holder.stateIcon.setVisibility(View.GONE);
            // Seconds shown from the length in milliseconds, with 0 raised to 1: 2500 gives 2 and
            // 400 gives 1.
            int voiceTime = (int) (message.getFileLength() / 1000);
            holder.stateText.setText((voiceTime == 0 ? 1 : voiceTime) + "");
            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("");
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
            // mark the message as downloading and fetch its file in the background
            message.setState(11);
            DownloadStateManager.getInstance().setDownloading(message.getMsgID(), true);
            getMessageDao().updateState(message.getMsgID(), 11);
            new MessageFileDownloadTask().execute(message);
            notifyDataSetChanged();
        } else if (message.getState() == 4) {
            holder.statusImage.setVisibility(View.GONE);
            holder.statusImage.clearAnimation();
            holder.stateIcon.setVisibility(View.GONE);
            int voiceTime = (int) (message.getFileLength() / 1000);
            holder.stateText.setText((voiceTime == 0 ? 1 : voiceTime) + "");
            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("");
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
        } else if (message.getState() == 5) {
            holder.statusImage.setVisibility(View.GONE);
            holder.statusImage.clearAnimation();
            holder.stateIcon.setVisibility(View.VISIBLE);

            int voiceTime = (int) (message.getFileLength() / 1000);
            holder.stateText.setText((voiceTime == 0 ? 1 : voiceTime) + "");
            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("");
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
        } else if (message.getState() == 11) {
            holder.statusImage.setVisibility(View.GONE);
            holder.statusImage.clearAnimation();
            holder.stateIcon.setVisibility(View.VISIBLE);

            int voiceTime = (int) (message.getFileLength() / 1000);
            holder.stateText.setText((voiceTime == 0 ? 1 : voiceTime) + "");
            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("");
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
        } else if (message.getState() == 6) {
            holder.statusImage.setVisibility(View.GONE);
            holder.statusImage.clearAnimation();
            holder.stateIcon.setVisibility(View.GONE);
            int voiceTime = (int) (message.getFileLength() / 1000);
            holder.stateText.setText((voiceTime == 0 ? 1 : voiceTime) + "");
            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("");
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
        } else {
            // Any other state falls back to the common reset, which also binds tips for comm type
            // 0.
            bindCommonFields(holder, message);
        }

        if (message.getCommType() == 2) {
            bindMessageTips(holder.linkLayout, holder.linkText, holder.linkIcon, message);
        }
        // false asks bindSoundTranslate to also check whether this row should carry the one-time
        // translation tip.
        bindSoundTranslate(message, holder, false);

    }


    /**
     * Rewrites tip placeholders first through replaceTipImages, which stores the result back on
     * the message, and only then draws the body with emoji faces.
     */
    void bindTextMessage(MessageItemHolder holder, ChatMessage message) {
        bindCommonFields(holder, message);
        replaceTipImages(message);
        holder.uploadEmoji.setVisibility(View.VISIBLE);
        if (message.getUserExt() != null && "".equals(message.getUserExt().getIs_cp())) {
            initGifHelper();
            gifHelper.showFaceText(message.getMsgID(), holder.uploadEmoji, EmojiCategory.convert(message.getBody()),
                    getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                    getFaceHelper(FaceUtil.FaceType.DefaultGifFace),
                    true);
        } else {
            faceGifHelper.showRawText(message.getMsgID(), holder.uploadEmoji, message.getBody(), null, null, true);
        }
    }


    /**
     * Received question rows. All four answer buttons are hidden before binding, so a recycled row
     * keeps no buttons from an earlier question; answers 0 to 3 then fill secondActionButton,
     * cancelButton, confirmButton and retryButton in that order, and any answer after the fourth
     * is not shown.
     */
    void bindQuestionMessage(MessageItemHolder holder, ChatMessage message) {
        holder.stateIcon.setVisibility(View.GONE);

        holder.stateText.setText("");
        holder.stateLabel.setVisibility(View.GONE);
        holder.timeLabel.setText("");
        holder.timeLabelAlt.setText("");
        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();
        {
            holder.emojiText.setVisibility(View.VISIBLE);
            holder.emojiText
                    .setBackgroundResource(R.drawable.text_mesage_left_bg);
            setTextMaxWidth(holder.emojiText);

            if (message.getCommType() == 7) {
                bindMessageTips(holder.shareLayout, holder.amountText, holder.shareIcon, message);
            }
            if (message.getCommType() == 11) {
                if (!StringUtils2.isEmpty(message.getBody())) {

                    LinearLayout.LayoutParams voiceRowParams = new LinearLayout.LayoutParams(
                            holder.voiceRow.getLayoutParams());

                    voiceRowParams.gravity = Gravity.LEFT;

                    // These margins are raw pixels, not dp, so the offset looks smaller on denser
                    // screens.
                    voiceRowParams.setMargins(170, 20, 0, 0);
                    holder.voiceRow.setLayoutParams(voiceRowParams);
                    holder.voiceRow.setVisibility(View.GONE);
                    holder.secondActionButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.retryButton.setVisibility(View.GONE);
                    // parseQuestionMessage turns the JSON body into the question text, its type
                    // and the answer list used below; bindQuestionButtons then decides whether the
                    // buttons still accept answers.
                    QuestionMessageEntity entity = new BlogCacheLoader()
                            .parseQuestionMessage(message.getBody());

                    bindQuestionButtons(holder, message, entity);
                    if (message.getUserExt() != null && "".equals(message.getUserExt().getType())) {
                        holder.bubbleIcon.setVisibility(View.VISIBLE);
                        holder.bubbleIcon.setBackgroundResource(R.drawable.jl_chat_common_superscript01);
                    } else if ("free".equals(entity.getType())) {
                        holder.bubbleIcon.setVisibility(View.VISIBLE);
                        holder.bubbleIcon.setBackgroundResource(R.drawable.ms_chat_common_superscript01);
                    } else if ("charge".equals(entity.getType())) {
                        holder.bubbleIcon.setVisibility(View.VISIBLE);
                        holder.bubbleIcon.setBackgroundResource(R.drawable.ms_chat_private_superscript);
                    } else {
                        holder.bubbleIcon.setVisibility(View.GONE);
                    }
                    faceGifHelper.showFaceText(message.getMsgID(), holder.emojiText, entity.getQuestion().getQcontent(),
                            getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                            getFaceHelper(FaceUtil.FaceType.DefaultGifFace),
                            true);
                    // LinkMovementMethod lets spans inside the question text receive taps.
                    holder.emojiText.setMovementMethod(LinkMovementMethod.getInstance());

                    // getMsgSendType must be non-null here, since equals is called on it.
                    if (message.getMsgSendType().equals("receiver")) {
                        bindMessageTips(holder.shareLayout, holder.amountText, holder.shareIcon, message);
                    }

                    // Each answer makes its button visible with the answer text; with no answers
                    // the whole row stays hidden.
                    if (entity.getAnswer().size() > 0) {
                        holder.voiceRow.setVisibility(View.VISIBLE);
                        for (int i = 0; i < entity.getAnswer().size(); i++) {

                            if (i == 0) {
                                holder.secondActionButton.setVisibility(View.VISIBLE);
                                holder.secondActionButton.setText(entity.getAnswer().get(0).getAcontent());
                            } else if (i == 1) {
                                holder.cancelButton.setVisibility(View.VISIBLE);
                                holder.cancelButton.setText(entity.getAnswer().get(1).getAcontent());

                            } else if (i == 2) {
                                holder.confirmButton.setVisibility(View.VISIBLE);
                                holder.confirmButton.setText(entity.getAnswer().get(2).getAcontent());

                            } else if (i == 3) {
                                holder.retryButton.setVisibility(View.VISIBLE);
                                holder.retryButton.setText(entity.getAnswer().get(3).getAcontent());
                            }

                        }
                    } else {
                        holder.voiceRow.setVisibility(View.GONE);
                    }

                }

            } else {
                // Non-question bodies: for comm type 7 the extension chooses between a game
                // animation, a blog view, a card view or plain text, and other types get plain
                // text; an empty body binds nothing.
                if (!StringUtils2.isEmpty(message.getBody())) {
                    if (message.getCommType() == 7) {
                        if (message.getUserExt() != null) {
                            if (message.getUserExt().getGame() != null
                                    && ("".equals(message.getUserExt().getGame().getType()) || "".equals(message.getUserExt().getGame().getType()))) {
                                holder.emojiText.setVisibility(View.GONE);
                                holder.thumbView.setVisibility(View.VISIBLE);
                                bindGameAnimation(message, holder.thumbView);
                            } else if ("".equals(message.getUserExt().getType())) {
                                holder.emojiText.setVisibility(View.GONE);
                                holder.blogViewAlt.setVisibility(View.VISIBLE);
                                holder.cardViewAlt.setVisibility(View.GONE);
                                if (message.getUserExt().getBlog() != null) {
                                    holder.blogViewAlt.setMessage(message);
                                }
                            } else if (!"".equals(message.getUserExt().getType()) && !"".equals(message.getUserExt().getType())) {
                                bindTextBody(holder, message);
                            } else {
                                holder.emojiText.setVisibility(View.GONE);
                                holder.blogViewAlt.setVisibility(View.GONE);
                                holder.cardViewAlt.setVisibility(View.VISIBLE);
                                holder.cardViewAlt.setMessage(message);
                            }
                        } else {
                            bindTextBody(holder, message);
                        }
                    } else {
                        bindTextBody(holder, message);
                    }

                }
            }
        }
    }

    /**
     * Call record row in the item holder. The message matching NewChatActivity.callPermissionKey
     * is shown as a system line; otherwise the state picks the line, and state 16 shows the body
     * in small white text next to the call icon.
     */
    void bindCallMessage(MessageItemHolder holder, ChatMessage message) {

        holder.nameText
                .setBackgroundResource(message.getCommType() == 3 ? R.drawable.ms_lt_call_small
                        : R.drawable.ms_lt_video_small);
        if (NewChatActivity.callPermissionKey.equals(message.getMsgID())) {
            bindSystemText(holder, message.getCommType() != 3 ? ""
                    : "");
        } else {
            if (message.getState() == 13) {
                bindSystemText(holder, "");
            } else if (message.getState() == 14) {
                bindSystemText(holder, message.getCommType() != 3 ? ""
                        : "");
            } else if (message.getState() == 15) {
                bindSystemText(holder, "");
            } else if (message.getState() == 16) {
                holder.timeLabel.setText("");
                holder.timeLabelAlt.setText(Html.fromHtml(""
                        + message.getBody() + "</small>"));
                holder.timeLabelAlt.setTextColor(Color.WHITE);
                holder.timeText.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.VISIBLE);
            } else if (message.getState() == 17) {
                bindSystemText(holder, "");
            } else if (message.getState() == 18) {
                bindSystemText(holder, "");
            } else if (message.getState() == 19) {
                bindSystemText(holder, "");
            } else if (message.getState() == 21) {
                bindSystemText(holder, "");
            } else if (message.getState() == 12) {
                bindSystemText(holder, message.getCommType() != 3 ? ""
                        : "");
            } else {
                bindSystemText(holder, message.getCommType() != 3 ? ""
                        : "");
            }
            // The action button shows only when the record has no flowers and a non-zero length;
            // every other combination hides all three views.
            if (message.getFlowerNumber() == 0 && message.getFileLength() != 0) {
                holder.voiceRowLayout.setVisibility(View.GONE);

                holder.actionButton.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.GONE);

            } else {
                holder.voiceRowLayout.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Status strip for a sent message: states 0 and 1 start the delayed wait animation, state 2
     * switches the label background, state 4 shows the label with the resend background, and every
     * other state hides it.
     */
    void bindSendStatus(MessageItemHolder holder, ChatMessage message) {
        AppLogs.debug("", message.getState() + "");
        if (message.getState() == 0
                || message.getState() == 1) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setVisibility(View.GONE);
            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("");
            startWaitAnimation(holder.replyIcon, message);
        } else if (message.getState() == 2) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.stateLabel.setText("");
            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("");
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
        } else if (message.getState() == 4) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setVisibility(View.VISIBLE);
            holder.stateLabel.setText("");
            holder.stateLabel.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("");
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
        } else {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setVisibility(View.GONE);

            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("");
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
        }
    }

    /**
     * Same status handling as bindSendStatus plus a caption chosen by the body parsed as a day
     * count: below 3, exactly 3 or 4, and 5 or more take separate branches.
     */
    void bindTextStatus(MessageItemHolder holder, ChatMessage message) {
        if (message.getState() == 0) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setVisibility(View.GONE);

            holder.timeLabel.setText("");
            holder.replyText.setText("");
            int dayCount = StringUtils2.toInt(message.getBody());
            if (dayCount < 3) {
                holder.timeLabelAlt.setText("");
            } else if (dayCount == 3 || dayCount == 4) {
                holder.timeLabelAlt.setText("");
            } else {
                holder.timeLabelAlt.setText("");
            }
            startWaitAnimation(holder.replyIcon, message);
        } else if (message.getState() == 2) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.stateLabel.setText("");
            holder.timeLabel.setText("");
            holder.replyText.setText("");
            int dayCount = StringUtils2.toInt(message.getBody());
            if (dayCount < 3) {
                holder.timeLabelAlt.setText("");
            } else if (dayCount == 3 || dayCount == 4) {
                holder.timeLabelAlt.setText("");
            } else {
                holder.timeLabelAlt.setText("");
            }
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
        } else if (message.getState() == 4) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setVisibility(View.VISIBLE);
            holder.stateLabel.setText("");
            holder.stateLabel.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.timeLabel.setText("");
            holder.replyText.setText("");

            int dayCount = StringUtils2.toInt(message.getBody());
            if (dayCount < 3) {
                holder.timeLabelAlt.setText("");
            } else if (dayCount == 3 || dayCount == 4) {
                holder.timeLabelAlt.setText("");
            } else {
                holder.timeLabelAlt.setText("");
            }
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
        } else {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setVisibility(View.GONE);
            holder.timeLabel.setText("");
            holder.replyText.setText("");

            int dayCount = StringUtils2.toInt(message.getBody());

            if (dayCount < 3) {
                holder.timeLabelAlt.setText("");
            } else if (dayCount == 3 || dayCount == 4) {
                holder.timeLabelAlt.setText("");
            } else {
                holder.timeLabelAlt.setText("");
            }
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();
        }
    }

    /**
     * Sent gift row. While sending, the body goes into the reply text; in state 2 the gift is
     * parsed from the body and a small HTML caption with its name and count is built, a count of 0
     * showing as 1.
     */
    void bindGiftMessage2(MessageItemHolder holder, ChatMessage message) {
        if (message.getState() == 0) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setVisibility(View.GONE);

            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("" + message.getBody());
            startWaitAnimation(holder.replyIcon, message);

            holder.cardTitle.setVisibility(View.GONE);

        } else if (message.getState() == 2) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.stateLabel.setText("");
            holder.timeLabel.setText("");

            Gift gift = GiftDao.parseGift(message.getBody());

            boolean isYinCang = isSendAccost(message);
            if (isYinCang) {

                if (ConfigManager.getInstance().isEnabled()) {
                    holder.timeLabelAlt.setText(Html.fromHtml(""
                            + gift.getName() + ""
                            + (message.getFileLength() != 0 ? message
                            .getFileLength() : 1) + "</small>"));
                } else {
                    holder.timeLabelAlt.setText(Html.fromHtml(""
                            + gift.getName() + ""
                            + (message.getFileLength() != 0 ? message
                            .getFileLength() : 1) + "</small>"));

                }
            } else {
                // For special gifts, when prices may be shown and the gift has one, a second
                // smaller line with the price and 金币 is appended; Html.fromHtml turns the tags
                // into text styling.
                String giftTips = "" + gift.getName() + ""
                        + (message.getFileLength() != 0 ? message.getFileLength()
                        : 1) + "</small>";

                if (ChatMessageUtils.isSpecialGift(gift) && ChatMessageUtils.isShowGiftPrice() && SdkStringUtils.isNotEmpty(gift.getPrice())) {

                    giftTips = giftTips + "<br><small><small>"
                                + SdkStringUtils.nullToEmpty(gift.getPrice()) + "金币" + "</small></small>";

                }

                holder.timeLabelAlt.setText(Html.fromHtml(giftTips));

            }

            holder.replyText.setText("");
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();

            // The gift tag title shows only for special gifts while the tag setting is on.
            if (ChatMessageUtils.isSpecialGift(gift) && ChatMessageUtils.isShowGiftTag()) {
                holder.cardTitle.setVisibility(View.VISIBLE);
            } else {
                holder.cardTitle.setVisibility(View.GONE);
            }

        } else {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setText("");
            holder.stateLabel.setVisibility(View.GONE);
            holder.timeLabel.setText("");
            holder.timeLabelAlt.setText("");
            holder.replyText.setText("");
            holder.replyIcon.setVisibility(View.GONE);
            holder.replyIcon.clearAnimation();

            holder.cardTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Places the 已读 label for acknowledged messages. Comm type 6 uses giftAckText for special
     * gifts and stateLabel otherwise; types 1, 9 and 10 each have their own label, type 9 also
     * getting the private image icon; types 7, 11, 17 and 18 use cardAckText unless
     * ChatMessageUtils.isSkipAck skips them; every other type uses stateLabel.
     */
    void bindAckStatus(MessageItemHolder holder, ChatMessage message) {
        if (message.getAck() == 1) {
            if (message.getCommType() != 11 && message.getCommType() != 7
                    && message.getCommType() != 17 && message.getCommType() != 18
                    && message.getCommType() != 1 && message.getCommType() != 9
                    && message.getCommType() != 10) {
                if (message.getCommType() == 6) {
                    try {
                        if (ChatMessageUtils.isSpecialGift(GiftDao.parseGift(message.getBody()))) {
                            bindReadState(holder.giftAckText, message);
                        } else {
                            bindReadState(holder.stateLabel, message);
                        }
                    } catch (Exception ignored) {
                        // an unreadable gift body leaves the read state unchanged
                    }
                } else {
                    bindReadState(holder.stateLabel, message);
                }
            } else if (message.getCommType() != 7 && message.getCommType() != 11
                    && message.getCommType() != 17 && message.getCommType() != 18) {
                if (message.getCommType() == 1) {
                    bindReadState(holder.plainAckText, message);
                } else if (message.getCommType() == 9) {
                    bindReadState(holder.cardCaption, message);
                    Drawable drawable = context.getResources().getDrawable(
                            R.drawable.ms_private_img_icon);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    holder.cardLink
                            .setCompoundDrawables(drawable, null, null, null);
                    holder.cardLink.setText("");
                } else if (message.getCommType() == 10) {
                    bindReadState(holder.secondaryAckText, message);
                }
            } else if (!ChatMessageUtils.isSkipAck(message)) {
                bindReadState(holder.cardAckText, message);
            }
        } else {
            // Unacknowledged private images, comm type 9, show the destroy-after-viewing hint with
            // the delete icon instead.
            if (message.getCommType() == 9) {
                holder.cardLink
                        .setText("你发的私照在对方查看后自动销毁");
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.ms_private_delete_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                holder.cardLink
                        .setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Status for private photo rows: the delayed wait animation for states 0 and 1, the delivered
     * background for 2, the visible resend caption for 4, and a hidden spinner for the rest.
     */
    void bindPrivatePhotoStatus(MessageItemHolder holder, ChatMessage message) {
        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setText("");
        holder.stateLabel.setVisibility(View.GONE);
        holder.timeLabel.setText("");
        holder.timeLabelAlt.setText("");
        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();
        holder.cardLink.setVisibility(View.VISIBLE);
        if (message.getState() == 0
                || message.getState() == 1) {
            startWaitAnimation(holder.cardThumb, message);
        } else if (message.getState() == 2) {
            holder.cardThumb.setVisibility(View.GONE);
            holder.cardThumb.clearAnimation();
            holder.cardCaption.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.cardCaption.setText("");
        } else if (message.getState() == 4) {
            holder.cardThumb.setVisibility(View.GONE);
            holder.cardThumb.clearAnimation();
            holder.cardCaption.setVisibility(View.VISIBLE);
            holder.cardCaption.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.cardCaption.setText("");
        } else {
            holder.cardThumb.setVisibility(View.GONE);
            holder.cardThumb.clearAnimation();
        }
    }
    
    /**
     * 消息点击监听器
     */
    public MessageClickListener listener;

    /**
     * Red packet bubble for own messages: the body JSON is parsed into a RedPacket and bound when
     * the result is non-null, then the spinner and the 送达 or 重发 label follow the state as on other
     * sent rows.
     */
    void bindRedPacketMessage2(MessageItemHolder primary, ChatMessage entity) {
        primary.bubbleBadge.setVisibility(View.GONE);
        primary.bubbleTitle.setText("");
        primary.bubbleSubtitle.setVisibility(View.GONE);
        primary.bubbleMeta.setText("");
        primary.timeText.setText("");
        primary.replyContent.setText("");
        primary.replyIcon.setVisibility(View.GONE);
        primary.replyIcon.clearAnimation();
        primary.llAudioContainer.setVisibility(View.GONE);
        primary.redPacketBubble.setVisibility(View.VISIBLE);
        if (!StringUtils2.isEmpty(entity.getBody())) {
            RedPacket redPacket = gson.fromJson(entity.getBody(), RedPacket.class);
            if (redPacket != null) {
                primary.redPacketBubble.bind(redPacket);
            }

        }

        if (entity.getState() == 0 || entity.getState() == 1) {
            startWaitAnimation(primary.bubbleSpinner, entity);
        } else if (entity.getState() == 2) {
            primary.bubbleSpinner.setVisibility(View.GONE);
            primary.bubbleSpinner.clearAnimation();
            primary.bubbleAction.setBackgroundResource(R.drawable.ms_ltq_sd);
            primary.bubbleAction.setText("送达");
        } else if (entity.getState() == 4) {
            primary.bubbleSpinner.setVisibility(View.GONE);
            primary.bubbleSpinner.clearAnimation();
            primary.bubbleAction.setVisibility(View.VISIBLE);
            primary.bubbleAction.setBackgroundResource(R.drawable.ms_ltq_cf);
            primary.bubbleAction.setText("重发");
        } else {
            primary.bubbleSpinner.setVisibility(View.GONE);
            primary.bubbleSpinner.clearAnimation();
        }
    }

    /**
     * Own voice row by state. State 0 with a server id moves the message to state 11 in memory and
     * in the database, marks it in MessageSendManager and starts MessageFileDownloadTask before
     * refreshing, so the next bind sees state 11 and does not repeat this.
     */
    void bindVoiceMessage2(MessageItemHolder primary, ChatMessage entity) {
        if (entity.getState() == 0) {
            primary.bubbleBadge.setVisibility(View.GONE);
            primary.bubbleTitle.setText("");
            primary.bubbleSubtitle.setVisibility(View.GONE);
            primary.bubbleMeta.setText("");
            primary.timeText.setText("");
            // Length shown in whole seconds with a '' suffix and a minimum of 1: 3400 ms shows
            // 3''.
            primary.replyContent.setText(((int)(entity.getFileLength()/1000) == 0?1:(int)(entity.getFileLength()/1000)) + "''");
            startWaitAnimation(primary.replyIcon, entity);
            // 已有服务端 id 的消息重新进入发送流程
            if (StringUtil.isNotEmpty(entity.getServerId())) {
                entity.setState(11);
                MessageSendManager.getInstance().setSending(entity.getMsgID(), true);
                getMessageDao().updateState(entity.getMsgID(), 11);
                new MessageFileDownloadTask().execute(entity);
                notifyDataSetChanged();
            }
        }else if (entity.getState() == 1) {
            primary.bubbleBadge.setVisibility(View.GONE);
            primary.bubbleTitle.setText("");
            primary.bubbleSubtitle.setVisibility(View.GONE);
            primary.bubbleMeta.setText("");
            primary.timeText.setText("");
            primary.replyContent.setText(((int)(entity.getFileLength()/1000) == 0?1:(int)(entity.getFileLength()/1000)) + "''");
            startWaitAnimation(primary.replyIcon, entity);
        }else if (entity.getState() == 2) {
            primary.bubbleBadge.setVisibility(View.GONE);
            primary.bubbleTitle.setText("");
            primary.bubbleSubtitle.setBackgroundResource(R.drawable.ms_ltq_sd);
            primary.bubbleSubtitle.setText("送达");
            primary.bubbleMeta.setText("");
            primary.timeText.setText("");
            AppLogs.log("chat_debug","发出语音消息大小:"+entity.getFileLength());
            primary.replyContent.setText(((int)(entity.getFileLength()/1000) == 0?1:(int)(entity.getFileLength()/1000)) + "''");
            primary.replyIcon.setVisibility(View.GONE);
            primary.replyIcon.clearAnimation();
        } else if (entity.getState() == 4) {
            primary.bubbleBadge.setVisibility(View.GONE);
            primary.bubbleTitle.setText("");
            primary.bubbleSubtitle.setBackgroundResource(R.drawable.ms_ltq_cf);
            primary.bubbleSubtitle.setText("重发");
            primary.bubbleSubtitle.setVisibility(View.VISIBLE);
            primary.bubbleMeta.setText("");
            primary.timeText.setText("");
            primary.replyContent.setText(((int)(entity.getFileLength()/1000) == 0?1:(int)(entity.getFileLength()/1000)) + "''");
            primary.replyIcon.setVisibility(View.GONE);
            primary.replyIcon.clearAnimation();
        }
        else if (StringUtil.isNotEmpty(entity.getServerId())) {
            if(entity.getState() == 5){
                primary.ivAvatarFrame.setVisibility(View.GONE);
                primary.bubbleBadge.setVisibility(View.GONE);
                primary.replyContent.setText(((int)(entity.getFileLength()/1000) == 0?1:(int)(entity.getFileLength()/1000)) + "''");
                primary.bubbleMeta.setText("");
                primary.replyIcon.clearAnimation();
                primary.replyIcon.setVisibility(View.GONE);
            }else if(entity.getState() == 11){
                primary.ivAvatarFrame.setVisibility(View.GONE);
                primary.bubbleBadge.setVisibility(View.GONE);
                primary.replyContent.setText(((int)(entity.getFileLength()/1000) == 0?1:(int)(entity.getFileLength()/1000)) + "''");
                primary.bubbleMeta.setText("");
                primary.replyIcon.clearAnimation();
                primary.replyIcon.setVisibility(View.GONE);
            }else if(entity.getState() == 6){
                primary.ivAvatarFrame.setVisibility(View.GONE);
                primary.bubbleBadge.setVisibility(View.GONE);
                primary.replyContent.setText(((int)(entity.getFileLength()/1000) == 0?1:(int)(entity.getFileLength()/1000)) + "''");
                primary.bubbleMeta.setText("");
                primary.replyIcon.setVisibility(View.GONE);
                primary.ivAvatarFrame.clearAnimation();
                primary.replyIcon.clearAnimation();
            }
        } else {
            primary.bubbleBadge.setVisibility(View.GONE);
            primary.bubbleTitle.setText("");
            primary.bubbleSubtitle.setVisibility(View.GONE);
            primary.bubbleMeta.setText("");
            primary.timeText.setText("");
            primary.replyContent.setText("");
            primary.replyIcon.setVisibility(View.GONE);
            primary.replyIcon.clearAnimation();
        }
        bindSoundTranslate(entity,primary,true);
    }

    /**
     * Sets the view's width to ChatStoreHelper's item width for index 0; the view must already
     * have layout params.
     */
    private void updateViewWidth(View view){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ChatStoreHelper.getInstance().getItemWidth(0);
        view.setLayoutParams(params);
    }

    /**
     * 处理自己发出的消息
     */
    void bindSendMessage(final MessageItemHolder primary, ChatMessage entity) {
            // Every shared field is cleared first, since the row may be recycled from another
            // message; the body view is then chosen by comm type and extension, and the status
            // spinner and label by state at the end.
            primary.bubbleBadge.setVisibility(View.GONE);
            primary.bubbleTitle.setText("");
            primary.bubbleSubtitle.setVisibility(View.GONE);
            primary.bubbleMeta.setText("");
            primary.timeText.setText("");
            primary.replyContent.setText("");
            primary.replyIcon.setVisibility(View.GONE);
            primary.replyIcon.clearAnimation();
            primary.textContent.setVisibility(View.VISIBLE);

            primary.textContent.setBackgroundResource(R.drawable.text_mesage_right_bg);
            setTextMaxWidth(primary.textContent);
            if (entity.getCommType() == 11) {//问问
                if (!StringUtils2.isEmpty(entity.getBody())) {
                    // The answer row is made visible only to replace its layout params with right
                    // gravity and pixel margins, then hidden again until answers are found.
                    primary.llAudioContainer.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(primary.llAudioContainer.getLayoutParams());
                    containerParams.gravity = Gravity.RIGHT;
                    containerParams.setMargins(0, 20, 170, 0);
                    primary.llAudioContainer.setLayoutParams(containerParams);
                    primary.llAudioContainer.setVisibility(View.GONE);
                    primary.confirmButton.setVisibility(View.GONE);
                    primary.declineButton.setVisibility(View.GONE);
                    primary.acceptButton.setVisibility(View.GONE);
                    primary.readButton.setVisibility(View.GONE);
                    BlogCacheLoader cacheLoader = new BlogCacheLoader();
                    QuestionMessageEntity question = cacheLoader.parseQuestion(entity.getBody());
                    bindQuestionButtons(primary, entity, question);
                    // Extension type "4" takes priority for the corner badge; otherwise free and
                    // charge questions get their own badges and other types none.
                    if (entity.getUserExt() != null && "4".equals(entity.getUserExt().getType())) {
                        primary.superscriptView.setVisibility(View.VISIBLE);
                        primary.superscriptView.setBackgroundResource(R.drawable.jl_chat_common_superscript);

                    } else {
                        if ("free".equals(question.getType())) {//免费
                            primary.superscriptView.setVisibility(View.VISIBLE);
                            primary.superscriptView.setBackgroundResource(R.drawable.ms_chat_common_superscript);
                        } else if ("charge".equals(question.getType())) {//收费
                            primary.superscriptView.setBackgroundResource(R.drawable.ms_chat_private_superscript_01);
                            primary.superscriptView.setVisibility(View.VISIBLE);
                        } else {
                            primary.superscriptView.setVisibility(View.GONE);
                        }
                    }

                    if (question.getQuestion() != null) {
                        faceGifHelper.setFaceText(entity.getMsgID(), primary.textContent, question.getQuestion().getQcontent(),
                                getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                                getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
                    }
                    primary.textContent.setMovementMethod(LinkMovementMethod.getInstance());
                    if (question.getAnswer().size() > 0) {

                        primary.llAudioContainer.setVisibility(View.VISIBLE);
                        // On this side answers 0 to 3 fill confirmButton, declineButton,
                        // acceptButton and readButton in that order; any further answer is not
                        // shown.
                        for (int i = 0; i < question.getAnswer().size(); i++) {
                            if (i == 0) {
                                primary.confirmButton.setVisibility(View.VISIBLE);
                                primary.confirmButton.setText(question.getAnswer().get(0).getAcontent());

                            } else if (i == 1) {
                                primary.declineButton.setVisibility(View.VISIBLE);
                                primary.declineButton.setText(question.getAnswer().get(1).getAcontent());

                            } else if (i == 2) {
                                primary.acceptButton.setVisibility(View.VISIBLE);
                                primary.acceptButton.setText(question.getAnswer().get(2).getAcontent());

                            } else if (i == 3) {
                                primary.readButton.setVisibility(View.VISIBLE);
                                primary.readButton.setText(question.getAnswer().get(3).getAcontent());
                            }
                        }
                    }
                }
            } else {//不是问问
                primary.llAudioContainer.setVisibility(View.GONE);
                   if (entity.getCommType() == 7) {
                        // Game types 1 and 2 replace the text with the animated result; extension
                        // type 1 shows the blog overlay, types 2 and 3 the card view, and anything
                        // else plain text.
                        if (entity.getUserExt() != null) {
                            //判断游戏
                            if (entity.getUserExt().getGame() != null && ("1".equals(entity.getUserExt().getGame().getType()) || "2".equals(entity.getUserExt().getGame().getType()))) {
                                primary.textContent.setVisibility(View.GONE);
                                primary.animationView.setVisibility(View.VISIBLE);
                                bindGameAnimation(entity, primary.animationView);
                            } else if ("1".equals(entity.getUserExt().getType())) {//动态
                                primary.textContent.setVisibility(View.GONE);
                                primary.ivAvatar.setVisibility(View.GONE);
                                primary.bubbleOverlay.setVisibility(View.VISIBLE);
                                if (entity.getUserExt().getBlog() != null) {
                                    primary.bubbleOverlay.setMessage(entity);
                                }
                            } else if ("3".equals(entity.getUserExt().getType()) || "2".equals(entity.getUserExt().getType())) {
                                primary.textContent.setVisibility(View.GONE);
                                primary.bubbleOverlay.setVisibility(View.GONE);
                                primary.ivAvatar.setVisibility(View.VISIBLE);
                                primary.ivAvatar.setMessage(entity);
                            } else {
                                bindPlainText(primary, entity);
                            }
                        } else {
                            bindPlainText(primary, entity);
                        }
                    } else {
                        bindPlainText(primary, entity);
                    }

            }

            // Own-message status: 0 and 1 start the delayed spinner, 2 shows 送达, 4 shows the
            // visible 重发 label, and anything else clears the spinner.
            if (entity.getState() == 0 || entity.getState() == 1) {
                startWaitAnimation(primary.bubbleSpinner, entity);
            } else if (entity.getState() == 2) {//送达
                primary.bubbleSpinner.setVisibility(View.GONE);
                primary.bubbleSpinner.clearAnimation();
                primary.bubbleAction.setBackgroundResource(R.drawable.ms_ltq_sd);
                primary.bubbleAction.setText("送达");
            } else if (entity.getState() == 4) {//重发
                primary.bubbleSpinner.setVisibility(View.GONE);
                primary.bubbleSpinner.clearAnimation();
                primary.bubbleAction.setVisibility(View.VISIBLE);
                primary.bubbleAction.setBackgroundResource(R.drawable.ms_ltq_cf);
                primary.bubbleAction.setText("重发");
            } else {
                primary.bubbleSpinner.setVisibility(View.GONE);
                primary.bubbleSpinner.clearAnimation();
            }


    }

    /**
     * Own video row. A message with a local file uses the thumbnail saved under smallVideoDir and
     * named after the message id, others the server thumbnail for the body. A cached bitmap is
     * reused directly; on a miss the loaded image is cut to the right bubble at media size, cached
     * under the same URI and its key recorded for release.
     */
    void bindVideoMessage(MessageItemHolder primary, ChatMessage entity) {
        primary.bubbleBadge.setVisibility(View.GONE);
        primary.bubbleTitle.setText("");
        primary.bubbleSubtitle.setVisibility(View.GONE);
        primary.bubbleMeta.setText("");
        primary.timeText.setText("");
        primary.replyContent.setText("");
        primary.replyIcon.setVisibility(View.GONE);
        primary.replyIcon.clearAnimation();
        primary.playGlyph.setVisibility(View.VISIBLE);
        primary.thumbMeta.setVisibility(View.VISIBLE);
        if (!StringUtils2.isEmpty(entity.getLocalFileName())) {
            // "file:/" followed by the parsed path gives the URI used both to load the thumbnail
            // and as its memoryCache key.
            String bigImageUri = "file:/" + Uri.parse(PathConfig.smallVideoDir + "/" + entity.getMsgID() + "localSmallVideo.bmp").toString();
            if (memoryCache.get(bigImageUri) != null) {
                Bitmap bitmap = memoryCache.get(bigImageUri);
                primary.playGlyph.setImageBitmap(bitmap);
            } else {
                // While loading and on failure the bubble shows avatarBitmap cut to the right
                // bubble shape.
                ImageLoader.getInstance().loadImage(bigImageUri, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        primary.playGlyph.setImageBitmap(createBubbleBitmap(avatarBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        primary.playGlyph.setImageBitmap(createBubbleBitmap(avatarBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            Bitmap bitmap = createBubbleBitmap(loadedImage, 2, false, true);
                            primary.playGlyph.setImageBitmap(bitmap);
                            memoryCache.put(bigImageUri, bitmap);
                            avatarKeys.add(bigImageUri);
                        } else {
                            primary.playGlyph.setImageBitmap(createBubbleBitmap(avatarBitmap, 2, false, true));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {}
                });
            }
        } else {
            // Remote videos use the thumbnail URL that ServerConfig derives from the body.
            String bigImageUri = ServerConfig.getVideoThumbUrl(entity.getBody());
            AppLogs.log("chat_debug","收到的小视频预览图:"+bigImageUri);
            if (memoryCache.get(bigImageUri) != null) {
                Bitmap bitmap = memoryCache.get(bigImageUri);
                primary.playGlyph.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().loadImage(bigImageUri, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        primary.playGlyph.setImageBitmap(createBubbleBitmap(avatarBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        primary.playGlyph.setImageBitmap(createBubbleBitmap(avatarBitmap, 2, false, true));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            Bitmap bitmap = createBubbleBitmap(loadedImage, 2, false, true);
                            primary.playGlyph.setImageBitmap(bitmap);
                            memoryCache.put(bigImageUri, bitmap);
                            avatarKeys.add(bigImageUri);
                        } else {
                            primary.playGlyph.setImageBitmap(createBubbleBitmap(avatarBitmap, 2, false, true));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {}
                });
            }
        }


        // While sending, the progress ring shows the message pace parsed as an int, with 0 raised
        // to 1: a pace of "45" shows 45 and a pace that parses to 0 shows 1.
        if (entity.getState() == 0 || entity.getState() == 1) {
            primary.videoSpinner.setVisibility(View.GONE);
            primary.videoSpinner.clearAnimation();
            primary.thumbMeta.setVisibility(View.GONE);
            primary.bubbleProgress.setVisibility(View.VISIBLE);
            primary.bubbleProgress.setProgress(StringUtils2.parseInt(entity.getPace()) != 0 ? StringUtils2.parseInt(entity.getPace()) : 1);
        }else if (entity.getState() == 1) {
            primary.videoSpinner.setVisibility(View.GONE);
            primary.videoSpinner.clearAnimation();
        }else if (entity.getState() == 2) {
            primary.videoSpinner.setVisibility(View.GONE);
            primary.videoSpinner.clearAnimation();
            primary.videoStateText.setBackgroundResource(R.drawable.ms_ltq_sd);
            primary.videoStateText.setText("送达");
        }else if (entity.getState() == 4) {
            primary.videoSpinner.setVisibility(View.GONE);
            primary.videoSpinner.clearAnimation();
            primary.videoStateText.setVisibility(View.VISIBLE);
            primary.videoStateText.setBackgroundResource(R.drawable.ms_ltq_cf);
            primary.videoStateText.setText("重发");
        }else if (entity.getState() == 6) {
            primary.playGlyph.setVisibility(View.GONE);
            primary.thumbMeta.setVisibility(View.GONE);
            primary.videoBadgeLabel.setVisibility(View.VISIBLE);
            primary.videoBadgeLabel.setText("对方已销毁");
            Drawable drawable = context.getResources().getDrawable(R.drawable.ms_private_img_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            primary.videoBadgeLabel.setCompoundDrawables(drawable, null, null, null);
        }else {
            primary.videoSpinner.setVisibility(View.GONE);
            primary.videoSpinner.clearAnimation();
        }
    }


    /**
     *  绑定文本信息
     */
    private void bindTextBody(MessageItemHolder primary, ChatMessage entity){
        // LinkMovementHelper is installed after the text is set, so spans in the text get its tap
        // handling.
        faceGifHelper.setFaceText(entity.getMsgID(), primary.bodyContainer, entity.getBody(),
                getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        primary.bodyContainer.setMovementMethod(LinkMovementHelper.getInstance());
    }
    /**
     * 绑定用户撤回提示
     */
    void bindRetractTips(MessageItemHolder viewHolder, ChatMessage chatMessage) {
        // The label's plain tag is set to the message so RetractSpan can read it back when the
        // re-edit link is tapped.
        viewHolder.retractTipsText.setVisibility(View.VISIBLE);
        viewHolder.retractTipsText.setTag(chatMessage);
        String strTips = "对方撤回了一条消息";
        if("send".equals(chatMessage.getMsgSendType())){
            // Own retractions of retract type 2 get the plain text; any other own retraction also
            // offers the 重新编辑 link.
            strTips = CommonUtils.getRetractType(chatMessage) == 2?"你撤回了一条消息":"你撤回了一条消息 重新编辑";
        }else{
            // Received retractions with a message tip switch to the configured text for the
            // current user's gender; without that configuration a man keeps the default text and
            // anyone else gets the longer built-in text.
            if(chatMessage.getUserExt() != null && !StringUtils2.isBlank(chatMessage.getUserExt().getMsgTips())){
                UserInfo.MessageTips msgTips = gson.fromJson(chatMessage.getUserExt().getMsgTips(),UserInfo.MessageTips.class);
                if(msgTips != null && !TextUtils.isEmpty(msgTips.getContent())){
                    if(UserInfo.MAN.equals(ApplicationBase.getCurrentUser().getGender())){
                        if (null != ApplicationBase.getConfig().getRetract_tips_desc()) {
                            strTips = ApplicationBase.getConfig().getRetract_tips_desc().getBoy();
                        }
                    }else{
                       if(null != ApplicationBase.getConfig().getRetract_tips_desc()){
                           strTips = ApplicationBase.getConfig().getRetract_tips_desc().getGirl();
                       }else{
                           strTips = "对方撤回了一条消息（对方撤回消息不影响收益）";
                       }
                    }
                }
            }
        }
        // The link word gets a color span and retractSpan over its four characters, and
        // LinkMovementMethod must be set or the span never receives the tap. In 你撤回了一条消息 重新编辑 the
        // word starts at index 9, so both spans cover 9 to 13.
        if(strTips.contains("重新编辑")){
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(strTips);
            ForegroundColorSpan span_color = new ForegroundColorSpan(context.getResources().getColor(R.color.common_c_2bb2ff));
            spanBuilder.setSpan(span_color, strTips.indexOf("重新编辑"), strTips.indexOf("重新编辑") + "重新编辑".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(retractSpan, strTips.indexOf("重新编辑"), strTips.indexOf("重新编辑") + "重新编辑".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.retractTipsText.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.retractTipsText.setText(spanBuilder);
        }else{
            viewHolder.retractTipsText.setText(strTips);
        }
    }

    /**
     * Draws the body with emoji faces only when it is non-empty; an empty body leaves the view's
     * current text in place.
     */
    private void bindPlainText(final MessageItemHolder primary,ChatMessage entity){
        if (!StringUtils2.isEmpty(entity.getBody())) {
            faceGifHelper.setFaceText(entity.getMsgID(), primary.textContent, entity.getBody(),
                    getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                    getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            primary.textContent.setMovementMethod(LinkMovementHelper.getInstance());
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
     */
    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }
    
    /**
     * Parser for NewTipsBean bodies in getVideoVoiceTipsView, where a null result ends binding
     * early.
     */
    protected GsonParse gsonParse = new GsonParse();

    private View.OnClickListener clickListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener extraClickListener;
    private static final int MSG_TYPE_39 = 39;
    private static final int MSG_TYPE_14 = 14;


    /**
     * Predicates are tried in this order and the first match wins, so a message matching two of
     * them takes the earlier type. Apart from types 1 and 2, paired types give the other party's
     * message the even number and the user's own the odd one; types 3, 10, 11, 24 and 25 have no
     * sides, and anything unmatched is 0.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage entity = messages.get(position);
        if (ChatMessageUtils.isCommonMessage(entity)) {
            if (isSelfMessage(entity)) {
                // 消息（自己）
                return 2;
            } else {
                // 消息（别人）
                return 1;
            }
        } else if (ChatMessageUtils.isPlainTextMessage(entity)) {
            if (isSelfMessage(entity)) {
                // 文本消息（自己）
                return 5;
            } else {
                // 文本消息（别人）
                return 4;
            }
        } else if (ChatMessageUtils.isTextTipsMessage(entity)) {// 文字提示消息
            return 3;
        } else if (ChatMessageUtils.isGiftMessage(entity)) {
            if (isSelfMessage(entity)) {
                // 礼物消息（自己）
                return 7;
            } else {
                // 礼物消息（别人）
                return 6;
            }
        } else if (ChatMessageUtils.isCallMessage(entity)) {
            if (isSelfMessage(entity)) {
                // 通话消息（自己）
                return 9;
            } else {
                // 通话消息（别人）
                return 8;
            }
        } else if (ChatMessageUtils.isAvatarNoticeMessage(entity)) {// 头像相关通知
            return 10;
        } else if (ChatMessageUtils.isRedPacketMessage(entity)) {// 红包消息
            return 11;
        } else if (ChatMessageUtils.isVideoMessage(entity)) {// 视频消息
            if (isSelfMessage(entity)) {// 视频消息（自己）
                return 13;
            } else {// 视频消息（别人）
                return 12;
            }
        } else if (ChatMessageUtils.isVoiceMessage(entity)) {// 语音消息
            if (isSelfMessage(entity)) {// 语音消息（自己）
                return 15;
            } else {// 语音消息（别人）
                return MSG_TYPE_14;
            }
        } else if (ChatMessageUtils.isImageMessage(entity)) {// 图片消息
            if (isSelfMessage(entity)) {// 图片消息（自己）
                return 17;
            } else {// 图片消息（别人）
                return 16;
            }

        } else if (ChatMessageUtils.isTextMessage(entity)) {// 文本消息
            if (isSelfMessage(entity)) {// 文本消息（自己）
                return 19;
            } else {// 文本消息（别人）
                return 18;
            }
        } else if (ChatMessageUtils.isBlogMessage(entity)) {// 动态消息
            if (isSelfMessage(entity)) {// 动态消息（自己）
                return 21;
            } else {// 动态消息（别人）
                return 20;
            }
        } else if (ChatMessageUtils.isShareMessage(entity)) {// 分享消息
            if (isSelfMessage(entity)) {// 分享消息（自己）
                return 23;
            } else {// 分享消息（别人）
                return 22;
            }
        } else if (ChatMessageUtils.isVideoVoiceTipsMessage(entity)) {// 音视频提示消息
            return 24;
        } else if (ChatMessageUtils.isTempGreetingMessage(entity)) {// 打招呼临时消息
            return 25;
        } else if (ChatMessageUtils.isAccostMessage(entity)) {// 招呼消息
            if (isSelfMessage(entity)) {// 招呼消息（自己）
                return 27;
            } else {// 招呼消息（别人）
                return 26;
            }
        } else if (ChatMessageUtils.isH5RedPacketMessage(entity)) {// H5红包
            if (isSelfMessage(entity)) {// H5红包（自己）
                return 29;
            } else {// H5红包（别人）
                return 28;
            }
        }
        else if (ChatMessageUtils.isSmallVideoMessage(entity)) {// 看小视频
            if (isSelfMessage(entity)) {// 视频消息（自己）
                return 31;
            } else {// 视频消息（别人）
                return 30;
            }
        } else if (ChatMessageUtils.isFlowerMessage(entity)) {// 送花
            if (isSelfMessage(entity)) {// 送花（自己）
                return 33;
            } else {// 送花（别人）
                return 32;
            }
        } else if (ChatMessageUtils.isSuperNumberMessage(entity)) {//超级数字
            if (isSelfMessage(entity)) {// 超级数字（自己）
                return 35;
            } else {// 超级数字（别人）
                return 34;
            }
        }else if (ChatMessageUtils.isDiceMessage(entity)) {// 骰子
            if (isSelfMessage(entity)) {// 骰子（自己）
                return 37;
            } else {// 骰子（别人）
                return 36;
            }
        }else if (ChatMessageUtils.isFileMessage(entity)) {// 文件消息
            if (isSelfMessage(entity)) {// 文件消息（自己）
                return MSG_TYPE_39;
            } else {// 文件消息（别人）
                // 38, the received file type.
                return MSG_TYPE_39-1;
            }
        }  else if (ChatMessageUtils.isVoiceVideoMessage(entity)) {// 语音视频消息
            if (isSelfMessage(entity)) {// 语音视频消息（自己）
                return 41;
            } else {// 语音视频消息（别人）
                return 40;
            }
        }
        else {
            return 0;
        }
    }

    /**
     * Routes by row type: 1 and 2 to the game builder, 3 and the default to the text tip builder,
     * even received types to getLeftView, odd own types to getRightView, 10 and 11 to the centered
     * builder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        com.rensavio.android.sdk.utils.log.Logger.log("NewChatListAdapter", "getView" + "==" + "position" + "==" + position);
        final int type = getItemViewType(position);
        switch (type) {
            case 1:
            case 2:
                convertView = bindGameView(position, convertView, type);
                break;
            case 3:
                convertView = getTipsView(position, convertView);
                break;
            // 别人发的消息
            case 4:
            case 6:
            case 8:
            case 12:
            case MSG_TYPE_14:
            case 16:
            case 18:
            case 20:
            case 22:
            case 26:
            case 28:
            case 30:
            case 32:
            case 34:
            case 36:
            case 38:
            case 40:
                convertView = getLeftView(position, convertView, type);
                break;
            // 自己发的消息
            case 5:
            case 7:
            case 9:
            case 13:
            case 15:
            case 17:
            case 19:
            case 21:
            case 23:
            case 27:
            case 29:
            case 31:
            case 33:
            case 35:
            case 37:
            case MSG_TYPE_39:
            case 41:
                convertView = getRightView(position, convertView, type);
                break;
            case 10:
            case 11:
                convertView = getMidView(position, convertView, type);
                break;
            // Type 24 has its own tip builder and type 25 uses createTipsView.
            case 24:
                convertView = getVideoVoiceTipsView(position, convertView);
                break;
            case 25:
                convertView = createTipsView(position, convertView);
                break;
            default:
                convertView = getTipsView(position, convertView);
                break;
        }
        return convertView;
    }

    /***
     * 文字提示消息
     *
     * @param position
     * @param view
     * @return
     */
    private View getTipsView(int position, View view) {
        // Text tip row: inflates once and keeps the TipsViewHolder under the layout id tag. The
        // body's placeholders are rewritten on the message itself before it is drawn, without face
        // renderers.
        ChatMessage chatMessage = messages.get(position);
        TipsViewHolder tipHolder;
        if (view == null) {
            // Inflating with a null parent drops the root's layout_ attributes until ListView
            // supplies its own params.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_text_tips, null);
            tipHolder = new TipsViewHolder(view);
            view.setTag(R.layout.item_chat_text_tips, tipHolder);
        } else {
            tipHolder = (TipsViewHolder) view.getTag(R.layout.item_chat_text_tips);
        }
        bindTime(tipHolder.timeView, chatMessage, position);
        replaceTipImages(chatMessage);

        faceGifHelper.setFaceText(chatMessage.getMsgID(),tipHolder.contentView, chatMessage.getBody(), null, null, true);
        return view;
    }

    /**
     * Audio and video tip row. It inflates again when the recycled view lacks this layout's holder
     * tag. The body is parsed as NewTipsBean, and when that gives null the view is returned still
     * showing whatever a recycled row showed before.
     */
    private View getVideoVoiceTipsView(int position, View view) {// 音视频提示消息
        ChatMessage chatMessage = messages.get(position);
        MessageHolderUtil holder;
        if (null == view || null == view.getTag(R.layout.item_chat_video_voice_tips_type)) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_video_voice_tips_type, null);
            holder = new MessageHolderUtil(view);
            view.setTag(R.layout.item_chat_video_voice_tips_type, holder);
        } else {
            holder = (MessageHolderUtil) view.getTag(R.layout.item_chat_video_voice_tips_type);
        }
        NewTipsBean tipsBean = gsonParse.fromJson(chatMessage.getBody(), NewTipsBean.class);
        if (tipsBean == null) {
            return view;
        }

        if (tipsBean.getButton_list() == null || tipsBean.getButton_list().size() == 0) {
            holder.buttonLayout.setVisibility(View.GONE);
        } else {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            // One button goes on the right, with the left button kept INVISIBLE so it still holds
            // its space; two buttons fill left then right; any other count leaves the layout
            // visible without new bindings.
            int size = tipsBean.getButton_list().size();
            if (size == 1) {
                holder.leftButton.setVisibility(View.INVISIBLE);

                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap resolves the button's tag through DeepLinkHandler at tap time.
                        DeepLinkHandler.handleUrl(tipsBean.getButton_list().get(0).getTag(), ChatMessageAdapter.this.context);
                    }
                });
                holder.rightIcon.setVisibility(View.VISIBLE);
                // With no icon URL, s_type 1 and 2 load the local voice and video icons and other
                // types hide the icon; with a URL the same s_types use those icons as the
                // fallback, and other types pass -1 to ImageLoader2.
                if (StringUtils.isEmpty(tipsBean.getButton_list().get(0).getIcon())) {
                    if ("1".equals(tipsBean.getButton_list().get(0).getS_type())) {
                        ImageLoader2.getInstance().loadResource(context, R.drawable.icon_ds_voice, holder.rightIcon);
                    } else if ("2".equals(tipsBean.getButton_list().get(0).getS_type())) {
                        ImageLoader2.getInstance().loadResource(context, R.drawable.icon_ds_video, holder.rightIcon);
                    } else {
                        holder.rightIcon.setVisibility(View.GONE);
                    }
                } else {
                    if ("1".equals(tipsBean.getButton_list().get(0).getS_type())) {
                        ImageLoader2.getInstance().loadImage(context, tipsBean.getButton_list().get(0).getIcon(), holder.rightIcon, R.drawable.icon_ds_voice);
                    } else if ("2".equals(tipsBean.getButton_list().get(0).getS_type())) {
                        ImageLoader2.getInstance().loadImage(context, tipsBean.getButton_list().get(0).getIcon(), holder.rightIcon, R.drawable.icon_ds_video);
                    } else {
                        ImageLoader2.getInstance().loadImage(context, tipsBean.getButton_list().get(0).getIcon(), holder.rightIcon, -1);
                    }
                }

                if (StringUtils.isEmpty(tipsBean.getButton_list().get(0).getText())) {
                    holder.rightText.setText("");
                } else {
                    holder.rightText.setText(tipsBean.getButton_list().get(0).getText());
                }

            } else if (size == 2) {
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeepLinkHandler.handleUrl(tipsBean.getButton_list().get(0).getTag(), ChatMessageAdapter.this.context);
                    }
                });
                holder.leftIcon.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(tipsBean.getButton_list().get(0).getIcon())) {
                    if ("1".equals(tipsBean.getButton_list().get(0).getS_type())) {
                        ImageLoader2.getInstance().loadResource(context, R.drawable.icon_ds_voice, holder.leftIcon);
                    } else if ("2".equals(tipsBean.getButton_list().get(0).getS_type())) {
                        ImageLoader2.getInstance().loadResource(context, R.drawable.icon_ds_video, holder.leftIcon);
                    } else {
                        holder.leftIcon.setVisibility(View.GONE);
                    }
                } else {
                    if ("1".equals(tipsBean.getButton_list().get(0).getS_type())) {
                        ImageLoader2.getInstance().loadImage(context, tipsBean.getButton_list().get(0).getIcon(), holder.leftIcon, R.drawable.icon_ds_voice);
                    } else if ("2".equals(tipsBean.getButton_list().get(0).getS_type())) {
                        ImageLoader2.getInstance().loadImage(context, tipsBean.getButton_list().get(0).getIcon(), holder.leftIcon, R.drawable.icon_ds_video);
                    } else {
                        ImageLoader2.getInstance().loadImage(context, tipsBean.getButton_list().get(0).getIcon(), holder.leftIcon, -1);
                    }
                }

                if (StringUtils.isEmpty(tipsBean.getButton_list().get(0).getText())) {
                    holder.leftText.setText("");
                } else {
                    holder.leftText.setText(tipsBean.getButton_list().get(0).getText());
                }

                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeepLinkHandler.handleUrl(tipsBean.getButton_list().get(1).getTag(), ChatMessageAdapter.this.context);
                    }
                });
                holder.rightIcon.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(tipsBean.getButton_list().get(1).getIcon())) {
                    if ("1".equals(tipsBean.getButton_list().get(1).getS_type())) {
                        ImageLoader2.getInstance().loadResource(context, R.drawable.icon_ds_voice, holder.rightIcon);
                    } else if ("2".equals(tipsBean.getButton_list().get(1).getS_type())) {
                        ImageLoader2.getInstance().loadResource(context, R.drawable.icon_ds_video, holder.rightIcon);
                    } else {
                        holder.rightIcon.setVisibility(View.GONE);
                    }
                } else {
                    if ("1".equals(tipsBean.getButton_list().get(1).getS_type())) {
                        ImageLoader2.getInstance().loadImage(context, tipsBean.getButton_list().get(1).getIcon(), holder.rightIcon, R.drawable.icon_ds_voice);
                    } else if ("2".equals(tipsBean.getButton_list().get(1).getS_type())) {
                        ImageLoader2.getInstance().loadImage(context, tipsBean.getButton_list().get(1).getIcon(), holder.rightIcon, R.drawable.icon_ds_video);
                    } else {
                        ImageLoader2.getInstance().loadImage(context, tipsBean.getButton_list().get(1).getIcon(), holder.rightIcon, -1);
                    }
                }


                if (StringUtils.isEmpty(tipsBean.getButton_list().get(1).getText())) {
                    holder.rightText.setText("");
                } else {
                    holder.rightText.setText(tipsBean.getButton_list().get(1).getText());
                }

            }
        }


        // The message text sits inside the bean; its placeholders are replaced in a copy, so the
        // stored body keeps its tags.
        String faceText=tipsBean.getMsg();
        bindTime(holder.timeView, chatMessage, position);

        faceText=replaceTipsImages(faceText);

        // Messages flagged is_cp "1" use the lazily built gifHelper with EmojiCategory.convert;
        // the others use the shared faceGifHelper.
        if(chatMessage.getUserExt()!=null && "1".equals(chatMessage.getUserExt().getIs_cp())){
            initGifHelper();
            gifHelper.showFaceText(chatMessage.getMsgID(), holder.contentView,
                    EmojiCategory.convert(faceText),
                    getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                    getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);

        }else {
            faceGifHelper.setFaceText(chatMessage.getMsgID(),holder.contentView, faceText, null, null, true);
        }


        return view;
    }


    /**
     * Returns the H5 game from the message extension, or null as soon as the message, its
     * extension or the game is missing.
     */
    private GameEntity.Game getH5Game(ChatMessage entity){
        if(entity==null){
            return null;
        }
        if(entity.getUserExt()==null){
            return null;
        }
        if(entity.getUserExt().getH5Game()==null){
            return null;
        }
        return entity.getUserExt().getH5Game();
    }

    /**
     * 动态通知消息
     */
    void bindBlogNotice(MessageViewHolder holder, ChatMessage entity) {
        bindCommonFields(holder, entity);
        holder.voiceLayout.setVisibility(View.VISIBLE);

        // Reads pictures, description, dateline and tips from the body JSON; a missing key throws
        // JSONException, which is printed and leaves the fields after it with their old text.
        try {
            JSONObject docs = JsonUtils.parseJsonObject(entity.getBody(), false);
            AppLogs.log("Kestrel", "docsss.getString(\"pictures\")==" + docs.getString("pictures"));
            ImageLoader.getInstance().displayImage(docs.getString("pictures"),
                    (RoundedImageView) holder.voiceLayout.findViewById(R.id.blog_notice_blog_img),
                    com.obdario.config.constants.AvatarImageOptions.ROUND_IMAGE_OPTIONS);
            ((TextView) holder.voiceLayout.findViewById(R.id.blog_notice_content)).setText(docs.getString("description"));
            ((TextView) holder.voiceLayout.findViewById(R.id.blog_notice_datetime)).setText(docs.getString("dateline"));
            ((TextView) holder.voiceLayout.findViewById(R.id.blog_notice_top)).setText(docs.getString("tips"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((RelativeLayout) holder.voiceLayout.findViewById(R.id.blog_notice_bottom_box)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the peer's dynamic list; the name, remark and follow state fall back to
                // empty text while userInfo is null.
                Intent intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("indexFrom", 1);
                intent.putExtra("userid", NewChatActivity.chatUserId);
                intent.putExtra("userName", userInfo == null ? "" : userInfo.getNickname());
                intent.putExtra("userRemarkName", userInfo == null ? "" : userInfo.getRemark());
                intent.putExtra("isfollowed", userInfo == null ? "" : userInfo.getIsfollowed());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Builds one helper per message kind and maps its row types to it. Helpers receive the
     * callback and, where needed, the shared click listener, the face helper or lastClickTime, so
     * this runs at the end of the constructor after those exist.
     */
    private void registerDelegates() {
        // 文本消息
        PlainTextHolder textHolder = new PlainTextHolder(callback);
        textHolder.setTextClickListener(contentClickListener);
        // Text rows get contentClickListener, so double taps on comm type 7 text reach
        // TextEnlargeActivity.
        holderMap.put(4, textHolder);
        holderMap.put(5, textHolder);

        // 礼物
        GiftMessageHolder giftHolder = new GiftMessageHolder(callback);
        holderMap.put(6, giftHolder);
        holderMap.put(7, giftHolder);

        // 通话消息
        CallMessageHolder callHolder = new CallMessageHolder(callback,lastClickTime);
        // The call helper receives lastClickTime as read in the constructor.
        holderMap.put(8, callHolder);
        holderMap.put(9, callHolder);

        // 头像
        AvatarMessageHolder avatarHolder = new AvatarMessageHolder();
        // The avatar helper draws frames through loadAvatar, refreshes the whole list through
        // notifyDataSetChanged, and does nothing for plain image requests.
        avatarHolder.setAvatarCallback(new AvatarCallback() {
            @Override
            public void loadAvatarFrame(AvatarCommonFrameView avatarView, String path) {
                ChatMessageAdapter.this.loadAvatar(avatarView,avatarView.getAvatarView(), path);
            }

            @Override
            public void refresh() {
                notifyDataSetChanged();
            }

            @Override
            public void loadAvatarImage(ImageView imageView, String path) {

            }
        });
        holderMap.put(10, avatarHolder);

        // 红包
        RedPacketMessageHolder redHolder = new RedPacketMessageHolder(callback,faceGifHelper);
        holderMap.put(11, redHolder);

        // 视频
        VideoMessageHolder videoHolder = new VideoMessageHolder(callback);
        holderMap.put(12, videoHolder);
        holderMap.put(13, videoHolder);

        // 语音
        VoiceMessageHolder voiceHolder = new VoiceMessageHolder(callback);
        voiceHolder.setAdapter(this);
        holderMap.put(14, voiceHolder);
        holderMap.put(15, voiceHolder);

        // 图片
        ImageMessageHolder imageHolder = new ImageMessageHolder(callback);
        holderMap.put(16, imageHolder);
        holderMap.put(17, imageHolder);

        // TextMessageHolder
        TextMessageHolder tMsgHolder = new TextMessageHolder(callback);
        tMsgHolder.setTextClickListener(contentClickListener);
        holderMap.put(18, tMsgHolder);
        holderMap.put(19, tMsgHolder);

        // BlogMessageHolder
        BlogMessageHolder blogHolder = new BlogMessageHolder(callback);
        holderMap.put(20, blogHolder);
        holderMap.put(21, blogHolder);

        ShareMessageHolder shareMsgHolder = new ShareMessageHolder(callback);
        holderMap.put(22, shareMsgHolder);
        holderMap.put(23, shareMsgHolder);

        // AccostMessageHolder
        AccostMessageHolder accostMsgHolder = new AccostMessageHolder(callback);
        holderMap.put(26, accostMsgHolder);

        // QuestionMessageHolder
        QuestionMessageHolder questionHolder = new QuestionMessageHolder(callback);
        holderMap.put(27, questionHolder);

        // GameInviteHolder
        GameInviteHolder gameHolder = new GameInviteHolder(callback);
        holderMap.put(28, gameHolder);

        // ActionMessageHolder
        ActionMessageHolder actionHolder = new ActionMessageHolder(callback);
        holderMap.put(29, actionHolder);

        // SmallVideoMessageHolder
        SmallVideoMessageHolder svHolder = new SmallVideoMessageHolder(callback);
        holderMap.put(30, svHolder);

        // FlowerMessageHolder
        FlowerMessageHolder flowerHolder = new FlowerMessageHolder(callback);
        holderMap.put(31, svHolder);

        // RedPacketHolder
        RedPacketHolder h5Holder = new RedPacketHolder(callback);
        holderMap.put(32, flowerHolder);

        // CarouselHolder
        CarouselHolder carouselHolder = new CarouselHolder(callback);
        holderMap.put(33, flowerHolder);

        // SuperNumberLeftAdapter
        SuperNumberLeftAdapter leftHolder = new SuperNumberLeftAdapter(callback);
        holderMap.put(34, leftHolder);

        // SuperNumberRightAdapter
        SuperNumberRightAdapter rightHolder = new SuperNumberRightAdapter(callback);
        holderMap.put(35, rightHolder);

        // DiceMessageHolder
        DiceMessageHolder dieHolder = new DiceMessageHolder(callback);
        holderMap.put(36, dieHolder);
        holderMap.put(37, dieHolder);

        // FileMessageHolder
        FileMessageHolder fileHolder = new FileMessageHolder(callback);
        holderMap.put(38, fileHolder);
        holderMap.put(39, fileHolder);
        // VoiceCallHolder
        VoiceCallHolder voiceCallHolder = new VoiceCallHolder(callback);
        holderMap.put(40, voiceCallHolder);
        holderMap.put(41, voiceCallHolder);
    }

    public interface MessageClickListener {
        /**
         * setItemClickListener stores an implementation in the listener field.
         */
        void onMessageClick(ChatMessage message, int position, ChatMessageAdapter adapter);

        /** Other name callers use for a voice row tap; by default the same as a message tap. */
        default void onVoiceClick(ChatMessage message, int position, ChatMessageAdapter adapter) {
            onMessageClick(message, position, adapter);
        }
    }

    /** A click listener written for voice taps: its onVoiceClick receives every message tap. */
    public interface VoicePlayListener extends MessageClickListener {
        @Override
        void onVoiceClick(ChatMessage message, int position, ChatMessageAdapter adapter);

        /**
         * An implementation must not call onMessageClick from its onVoiceClick, because the
         * default here then calls onVoiceClick again without end.
         */
        @Override
        default void onMessageClick(ChatMessage message, int position, ChatMessageAdapter adapter) {
            onVoiceClick(message, position, adapter);
        }
    }

    // ==================== 常量定义 ====================
    
    private static final int MAX_VISIBLE_ITEMS = 32;

    /**
     * Received gift row: the caption gives the gift name and count, 0 shown as 1, and for special
     * gifts a price line in 金币 when prices are enabled and the gift has a price.
     */
    void bindGiftMessage(MessageViewHolder holder, ChatMessage message) {
        // 获取礼物对象
        Gift gift = GiftDao.parseGift(message.getBody());
        
        // 隐藏状态相关UI
        holder.statusImage.setVisibility(View.GONE);
        holder.statusImage.clearAnimation();
        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setText("");

        // 构建礼物消息文本
        String giftMessage = "收到礼物<br><small>" + gift.getName() + "x" + 
                            (message.getFileLength() == 0 ? 1 : message.getFileLength()) + "</small>";

        // 满足条件时附加礼物价格
        if(ChatMessageUtils.isSpecialGift(gift)){
            if(ChatMessageUtils.isPriceEnabled()){
                if (StringUtil.isNotEmpty(gift.getPrice())) {
                    giftMessage = giftMessage + "<br><small><small>" + StringUtil.nullToEmpty(gift.getPrice()) + "金币</small></small>";
                }
            }
        }
        
        // 设置消息文本（支持HTML格式）
        holder.timeLabel.setText(Html.fromHtml(giftMessage));
        holder.timeLabelAlt.setText("");
        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();
        
        // 处理礼物分享逻辑
        if ("1".equals(gift.getAllow_share()) && 
            StringUtils2.toInt(gift.getPrice()) * (int)(message.getFileLength() == 0 ? 1 : message.getFileLength())
                >= StringUtils2.toInt(AppConfig.getString("gift_share_price", "0"))) {
            
            // The share icon shows only when the gift allows sharing and price times count reaches
            // gift_share_price from the config, default 0: price 10 and count 3 give 30, which
            // passes a threshold of 20 but not one of 50.
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share goes through the chat screen open at tap time; with none open the
                    // tap does nothing.
                    NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
                    if (activity != null) {
                        activity.shareGift(gift.getId(), message.getFromUserid());
                    }
                }
            });
        } else {
            holder.rightIcon.setVisibility(View.GONE);
        }
        
        // 分享按钮不可见时显示提示标记
        if (ChatMessageUtils.isSpecialGift(gift) && holder.rightIcon.getVisibility() != View.VISIBLE) {
            // Checked after the share branch: special gifts show the hint only when the share icon
            // ended up hidden.
            holder.cardHint.setVisibility(View.VISIBLE);
        } else {
            holder.cardHint.setVisibility(View.GONE);
        }
        
        // 绑定消息提示
        if (message.getCommType() == 6) {
            bindMessageTips(holder.linkLayout, holder.linkText, holder.linkIcon, message);
        }
    }

    /**
     * Received image row. The view is reset to wrap content first, since a recycled row may still
     * have the fixed square size.
     */
    void bindImageMessage(MessageViewHolder holder, ChatMessage message) {
        bindCommonFields(holder, message);
        holder.fileIcon.setVisibility(View.VISIBLE);
        holder.fileIcon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.fileIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Extension image types 1 and 2 load the body directly through ImageLoader2, then fix the
        // view to imageSize on both sides with a 6dp top and an 8dp left margin.
        if (message.getUserExt() != null && 1 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.fileIcon.getLayoutParams()).topMargin = DensityUtils.dp2px(ApplicationBase.instance, 6f);
            ((RelativeLayout.LayoutParams) holder.fileIcon.getLayoutParams()).leftMargin = DensityUtils.dp2px(ApplicationBase.instance, 8f);
            ImageLoader2.getInstance().displayImage(context, message.getBody(), holder.fileIcon, bubbleMaxWidth);
            holder.fileIcon.getLayoutParams().width = imageSize;
            holder.fileIcon.getLayoutParams().height = imageSize;
        } else if (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.fileIcon.getLayoutParams()).topMargin = DensityUtils.dp2px(ApplicationBase.instance, 6f);
            ((RelativeLayout.LayoutParams) holder.fileIcon.getLayoutParams()).leftMargin = DensityUtils.dp2px(ApplicationBase.instance, 8f);
            ImageLoader2.getInstance().displayImage(context, message.getBody(), holder.fileIcon, bubbleMaxWidth);
            holder.fileIcon.getLayoutParams().width = imageSize;
            holder.fileIcon.getLayoutParams().height = imageSize;
        } else {
            if (!StringUtils2.isEmpty(message.getBody())) {
                // A body that is not a full http or https URL is a server path: the URL comes from
                // ServerConfig.getImageUrl and the bitmap is cut to the left bubble, cached and
                // recorded; a full URL goes straight to ImageLoader2.
                if (!message.getBody().startsWith("http://") && !message.getBody().startsWith("https://")) {
                    // 构建服务器URL
                    final String url = ServerConfig.getImageUrl(message.getBody(), "1");

                    // 检查缓存
                    if (memoryCache.get(url) != null) {
                        Bitmap cachedBitmap = memoryCache.get(url);
                        holder.fileIcon.setImageBitmap(cachedBitmap);
                    } else {
                        // 加载远程图片
                        ImageLoader.getInstance().loadImage(url, imageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                holder.fileIcon.setImageBitmap(createBubbleBitmap(placeholderBitmap, 1, false, false));
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holder.fileIcon.setImageBitmap(createBubbleBitmap(placeholderBitmap, 1, false, false));
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                                if (loadedBitmap != null) {
                                    Bitmap bubbleBitmap = createBubbleBitmap(loadedBitmap, 1, false, false);
                                    holder.fileIcon.setImageBitmap(bubbleBitmap);
                                    memoryCache.put(url, bubbleBitmap);
                                    avatarKeys.add(url);
                                } else {
                                    holder.fileIcon.setImageBitmap(createBubbleBitmap(placeholderBitmap, 1, false, false));
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                } else {
                    ImageLoader2.getInstance().displayImage(context, message.getBody(), holder.fileIcon, bubbleMaxWidth);
                }
            }
        }

        // 绑定消息提示
        if (message.getCommType() == 1) {
            bindMessageTips(holder.cardFooterLayout, holder.cardAction, holder.cardImage, message);
        }

        
    }

    /**
     * Red packet row on the received side: status widgets are cleared, and the body JSON, when
     * present and parsed to a non-null RedPacket, is bound to the red packet view.
     */
    void bindRedPacketMessage(MessageViewHolder holder, ChatMessage message) {
        // 先隐藏状态相关的默认UI
        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setText("");
        holder.stateLabel.setVisibility(View.GONE);
        holder.timeLabel.setText("");
        holder.timeLabelAlt.setText("");
        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();

        // 解析红包数据并设置到红包视图
        if (!StringUtils2.isEmpty(message.getBody())) {
            RedPacket redPacket = gson.fromJson(message.getBody(), RedPacket.class);
            if (redPacket != null) {
                holder.redPacketViewAlt.setRedPacket(redPacket);
                
            }
        }
    }

    /**
     * 获取消息列表
     * @return 消息列表
     */
    public List<ChatMessage> getMessageList() {
        // Returns the same list object as getMessages.
        return getMessages();
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Tip row with optional buttons from the message extension. The layout is inflated again when
     * the recycled view lacks its holder tag. The holder's optional views are null-checked before
     * use, and the two-button clicks read the button list from the message when tapped.
     */
    private View createTipsView(final int position, View cachedView) {
        View convertView = cachedView;
        final ChatMessage message = messages.get(position);
        final MessageHolderUtil tipsHolder;
        if (cachedView != null && cachedView.getTag(R.layout.item_chat_new_tips_type) != null) {
            tipsHolder = (MessageHolderUtil) cachedView.getTag(R.layout.item_chat_new_tips_type);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_new_tips_type, null);
            tipsHolder = new MessageHolderUtil(convertView);
            convertView.setTag(R.layout.item_chat_new_tips_type, tipsHolder);
        }

        // Placeholders are replaced in a local copy of the body; the message keeps its tags.
        String body = message.getBody();
        bindDateView(tipsHolder.dateView, message, position);

        body = replaceTipsImages(body);

        if(message.getUserExt() != null && "1".equals(message.getUserExt().getIs_cp())){
            initGifHelper();
            gifHelper.showFaceText(message.getMsgID(), tipsHolder.contentText, EmojiCategory.parse(body), getFaceRenderer(FaceUtil.FaceType.DefaultFace), getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        } else {
            faceGifHelper.showText(message.getMsgID(), tipsHolder.contentText, body, null, null, true);
        }
        if (tipsHolder.buttonsLayout != null) {
            tipsHolder.buttonsLayout.setVisibility(View.VISIBLE);
        }
        // No extension, or an empty button list, hides both the side-by-side and the centered
        // button layouts.
        if (message.getUserExt() == null) {
            if (tipsHolder.buttonsLayout != null) {
                tipsHolder.buttonsLayout.setVisibility(View.GONE);
            }
            if (tipsHolder.centerLayout != null) {
                tipsHolder.centerLayout.setVisibility(View.GONE);
            }
        } else {
            if (tipsHolder.buttonsLayout != null) {
                tipsHolder.buttonsLayout.setVisibility(View.VISIBLE);
            }
            if (tipsHolder.centerLayout != null) {
                tipsHolder.centerLayout.setVisibility(View.GONE);
            }
            if (message.getUserExt().getButton_list() == null || message.getUserExt().getButton_list().size() == 0) {
                if (tipsHolder.buttonsLayout != null) {
                    tipsHolder.buttonsLayout.setVisibility(View.GONE);
                }
                if (tipsHolder.centerLayout != null) {
                    tipsHolder.centerLayout.setVisibility(View.GONE);
                }
            } else if (message.getUserExt().getButton_list().size() > 0) {
                if (message.getUserExt().getButton_list().size() == 1) {
                    if (tipsHolder.leftButtonLayout != null) {
                        tipsHolder.leftButtonLayout.setVisibility(View.INVISIBLE);
                    }
                    final UserExt.ButtonList button = message.getUserExt().getButton_list().get(0);
                    if (button != null) {
                        // A single button with is_center "1" uses the centered layout; otherwise
                        // it sits in the right slot while the left slot stays INVISIBLE to keep
                        // its space.
                        if (!StringUtil.isEmpty(button.getIs_center()) && "1".equals(button.getIs_center())) {
                            if (tipsHolder.buttonsLayout != null) {
                                tipsHolder.buttonsLayout.setVisibility(View.GONE);
                            }
                            if (tipsHolder.centerLayout != null) {
                                tipsHolder.centerLayout.setVisibility(View.VISIBLE);
                            }
                            tipsHolder.centerIcon.setVisibility(View.VISIBLE);
                            if (StringUtil.isEmpty(button.getIcon())) {
                                tipsHolder.centerIcon.setVisibility(View.GONE);
                            } else {
                                ImageLoader2.getInstance().loadImage(context, button.getIcon(), tipsHolder.centerIcon, -1);
                            }
                            if (tipsHolder.centerFrame != null) {
                                tipsHolder.centerFrame.setVisibility(View.VISIBLE);
                                tipsHolder.centerFrame.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DeepLinkHandler.handleUrl(button.getTag(), context);
                                    }
                                });
                            }
                            if (StringUtil.isEmpty(button.getText())) {
                                tipsHolder.centerText.setText("");
                            } else {
                                tipsHolder.centerText.setText(button.getText());
                            }
                        } else {
                            if (tipsHolder.buttonsLayout != null) {
                                tipsHolder.buttonsLayout.setVisibility(View.VISIBLE);
                            }
                            if (tipsHolder.centerLayout != null) {
                                tipsHolder.centerLayout.setVisibility(View.GONE);
                            }
                            tipsHolder.rightIcon.setVisibility(View.VISIBLE);
                            if (StringUtil.isEmpty(button.getIcon())) {
                                tipsHolder.rightIcon.setVisibility(View.GONE);
                            } else {
                                ImageLoader2.getInstance().loadImage(context, button.getIcon(), tipsHolder.rightIcon, -1);
                            }
                            if (tipsHolder.rightButtonLayout != null) {
                                tipsHolder.rightButtonLayout.setVisibility(View.VISIBLE);
                                tipsHolder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DeepLinkHandler.handleUrl(button.getTag(), context);
                                    }
                                });
                            }
                            if (StringUtil.isEmpty(button.getText())) {
                                tipsHolder.rightText.setText("");
                            } else {
                                tipsHolder.rightText.setText(button.getText());
                            }
                        }
                    }
                } else if (message.getUserExt().getButton_list().size() == 2) {
                    if (tipsHolder.buttonsLayout != null) {
                        tipsHolder.buttonsLayout.setVisibility(View.VISIBLE);
                    }
                    if (tipsHolder.centerLayout != null) {
                        tipsHolder.centerLayout.setVisibility(View.GONE);
                    }
                    if (tipsHolder.leftButtonLayout != null) {
                        tipsHolder.leftButtonLayout.setVisibility(View.VISIBLE);
                        tipsHolder.leftButtonLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeepLinkHandler.handleUrl(message.getUserExt().getButton_list().get(0).getTag(), context);
                            }
                        });
                    }
                    if (tipsHolder.rightButtonLayout != null) {
                        tipsHolder.rightButtonLayout.setVisibility(View.VISIBLE);
                        tipsHolder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeepLinkHandler.handleUrl(message.getUserExt().getButton_list().get(1).getTag(), context);
                            }
                        });
                    }
                    if (tipsHolder.leftIcon != null) {
                        tipsHolder.leftIcon.setVisibility(View.VISIBLE);
                        if (tipsHolder.leftIconOverlay != null) {
                            tipsHolder.leftIconOverlay.setVisibility(View.VISIBLE);
                        }
                        if (StringUtil.isEmpty(message.getUserExt().getButton_list().get(0).getIcon())) {
                            tipsHolder.leftIcon.setVisibility(View.GONE);
                            if (tipsHolder.leftIconOverlay != null) {
                                tipsHolder.leftIconOverlay.setVisibility(View.GONE);
                            }
                        } else {
                            ImageLoader2.getInstance().loadImage(context, message.getUserExt().getButton_list().get(0).getIcon(), tipsHolder.leftIcon, -1);
                            if (tipsHolder.leftIconOverlay != null) {
                                tipsHolder.leftIconOverlay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (tipsHolder.leftText != null) {
                        if (StringUtil.isEmpty(message.getUserExt().getButton_list().get(0).getText())) {
                            tipsHolder.leftText.setText("");
                            if (tipsHolder.leftTextAlt != null) {
                                tipsHolder.leftTextAlt.setText("");
                            }
                        } else {
                            tipsHolder.leftText.setText(message.getUserExt().getButton_list().get(0).getText());
                            if (tipsHolder.leftTextAlt != null) {
                                tipsHolder.leftTextAlt.setText(message.getUserExt().getButton_list().get(0).getText());
                            }
                        }
                    }
                    if (tipsHolder.rightIcon != null) {
                        tipsHolder.rightIcon.setVisibility(View.VISIBLE);
                        if (tipsHolder.rightIconOverlay != null) {
                            tipsHolder.rightIconOverlay.setVisibility(View.VISIBLE);
                        }
                        if (StringUtil.isEmpty(message.getUserExt().getButton_list().get(1).getIcon())) {
                            tipsHolder.rightIcon.setVisibility(View.GONE);
                            if (tipsHolder.rightIconOverlay != null) {
                                tipsHolder.rightIconOverlay.setVisibility(View.GONE);
                            }
                        } else {
                            ImageLoader2.getInstance().loadImage(context, message.getUserExt().getButton_list().get(1).getIcon(), tipsHolder.rightIcon, -1);
                            if (tipsHolder.rightIconOverlay != null) {
                                tipsHolder.rightIconOverlay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (tipsHolder.rightText != null) {
                        if (StringUtil.isEmpty(message.getUserExt().getButton_list().get(1).getText())) {
                            tipsHolder.rightText.setText("");
                            if (tipsHolder.rightTextAlt != null) {
                                tipsHolder.rightTextAlt.setText("");
                            }
                        } else {
                            tipsHolder.rightText.setText(message.getUserExt().getButton_list().get(1).getText());
                            if (tipsHolder.rightTextAlt != null) {
                                tipsHolder.rightTextAlt.setText(message.getUserExt().getButton_list().get(1).getText());
                            }
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Clears the shared status and reply widgets a recycled row may still show, and binds tips for
     * comm type 0.
     */
    void bindCommonFields(MessageViewHolder holder, ChatMessage message) {
        holder.statusImage.setVisibility(View.GONE);
        holder.statusImage.clearAnimation();
        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setText("");
        holder.timeLabel.setText("");
        holder.timeLabelAlt.setText("");
        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();

        if (message.getCommType() == 0) {
            bindMessageTips(holder.linkLayout, holder.linkText, holder.linkIcon, message);
        }


    }

    public void setCountdownTimer(CountdownTimer countdownTimer) {
        this.countdownTimer = countdownTimer;
    }

    /**
     * 设置消息项点击监听器
     * @param listener 点击监听器
     */
    public void setItemClickListener(MessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Read label for own-side game rows. It carries the message as tag and the resend click
     * handler; acknowledged messages show 已读, state 2 sets 送达 text and background without changing
     * visibility, so the label stays as the caller left it, hidden in bindGameView, and other
     * states hide it.
     */
    void bindTextStatus(TextView textView, ChatMessage message) {
        if (textView != null && message != null) {
            textView.setTag(message);
            textView.setOnClickListener(failedResendClickListener);
            if (message.getAck() == 1) {
                bindReadStatus(textView, message);
            } else if (message.getState() != 0 && message.getState() != 1) {
                if (message.getState() == 2) {
                    textView.setBackgroundResource(R.drawable.ms_ltq_sd);
                    textView.setText("送达");
                } else if (message.getState() == 4) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the peer's profile and pushes it into the helpers for types 23 and 41 when they are
     * MessageItemType23 and MessageItemType41. Call it before rows bind, or peer avatars and
     * frames show the defaults.
     */
    public void setUserInfo(UserInfo currentUserInfo) {
        this.userInfo = currentUserInfo;
        MessageHolderHelper type23Holder = holderMap.get(23);
        if (type23Holder instanceof MessageItemType23) {
            ((MessageItemType23) type23Holder).setUserInfo(currentUserInfo);
        }
        MessageHolderHelper type41Holder = holderMap.get(41);
        if (type41Holder instanceof MessageItemType41) {
            ((MessageItemType41) type41Holder).setUserInfo(currentUserInfo);
        }
    }

    /**
     * Reports a ReadMsg event for the message to the peer's user id; does nothing until
     * setUserInfo has run.
     */
    private void markMessageRead(ChatMessage message) {
        if (userInfo != null) {
            // 发送已读消息
            com.obdario.chat.helper.ChatLogReporter.send("ReadMsg", 
                com.obdario.chat.helper.ChatLogReporter.buildReadBody(message, 
                    UserManager.getInstance().getCurrentUserId()), 
                StringUtil.nullToEmpty(userInfo.getUserid()));
        }

    }

    private ChatMessageDao getMessageDao() {
        return getChatDao();
    }

    /**
     * Looks the DAO up by the userid preference on every call, unlike chatDao, which is fixed at
     * construction.
     */
    private ChatMessageDao getChatDao() {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
    }

    /**
     * Builds gifHelper the first time it is needed, with its own color and face config; later
     * calls return at once.
     */
    private void initGifHelper() {
        if (gifHelper != null) {
            return;
        }

        gifHelper = new FaceGifHelper(context);
        gifHelper.setColorRes(R.color.common_c_ff5b92);
        gifHelper.setFaceConfig(ChatMessageManager.getInstance().getFaceConfig());
        gifHelper.init();

    }

    /**
     * 设置消息列表
     * @param msgs 新的消息列表
     */
    public void setMessages(List<ChatMessage> msgs) {
        // The list is refilled in place, keeping references from getMessages valid. Passing the
        // adapter's own list empties it, since clear runs before addAll, and a null argument
        // throws from addAll. No refresh is triggered.
        if (messages != null) {
            messages.clear();
            messages.addAll(msgs);
        }
    }

    /**
     * 设置聊天回调监听器
     * @param listener 聊天回调接口实例
     */
    public void setChatListener(ChatCallback listener) {
        chatCallback = listener;
    }
    private static final int MSG_TYPE_8_ALT = 8;
    private static final int MSG_TYPE_9 = 9;
    public static final int MSG_TYPE_0 = 0;
    private static final int MSG_TYPE_10 = 10;
    private MessageHolderHelper mHolderHelper;
    private Map<Integer, MessageHolderHelper> holderHelperMap;
    private FaceGifHelper mGifHelper;
    private List<ChatMessage> list;
    ChatEventListener chatEventListener;

    /**
     * Centered row for types 10 and 11: inflates item_chat_mid once, binds the time line, then
     * lets the type's helper bind the content.
     */
    private View getMidView(int position, View view, int type) {
        ChatMessage message = messages.get(position);

        MessageHolderHelper holderHelper = getItemHolder(type);
        ItemViewHolder item = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_mid, null);
            item = holderHelper.createHolder(view, false);
            view.setTag(R.layout.item_chat_mid, item);
        }else{
            // A recycled centered row reuses the holder stored under item_chat_mid.
            item = (ItemViewHolder) view.getTag(R.layout.item_chat_mid);
        }
        // 消息时间
        bindDateView(item.dateText,message,position);
        holderHelper.bindHolder(item, message, position);

        return view;
    }

    /**
     * Received video preview. The server image is cut to the left bubble at media size; state 6
     * hides the preview and shows 已销毁 with the row position as tag so deleteLongClickListener can
     * report it; comm type 10 also binds tips.
     */
    void bindVideoPreview(MessageItemHolder holder, ChatMessage message, int position) {
        bindCommonFields(holder, message);
        holder.cardPreview.setVisibility(View.VISIBLE);
        holder.cardRibbon.setVisibility(View.VISIBLE);
        if (!StringUtils2.isEmpty(message.getBody())) {
            final String previewUrl = ServerConfig.getImageUrl(message.getBody());
            AppLogs.log("chatdev", "收到的小视频预览图:" + previewUrl);

            // The cache is checked first, so a bitmap already masked for this URL shows without a
            // new load.
            if (memoryCache.get(previewUrl) != null) {
                Bitmap b = memoryCache.get(previewUrl);
                holder.cardPreview.setImageBitmap(b);
            } else {
                ImageLoader.getInstance().loadImage(previewUrl, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        holder.cardPreview.setImageBitmap(createBubbleBitmap(avatarBitmap, 1, false, true));
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        holder.cardPreview.setImageBitmap(createBubbleBitmap(avatarBitmap, 1, false, true));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            Bitmap b = createBubbleBitmap(bitmap, 1, false, true);
                            holder.cardPreview.setImageBitmap(b);
                            memoryCache.put(previewUrl, b);
                            avatarKeys.add(previewUrl);
                        }else{
                            holder.cardPreview.setImageBitmap(createBubbleBitmap(avatarBitmap, 1, false, true));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }

            if (message.getState() == 0) {
                holder.cardStripe.setVisibility(View.GONE);
                holder.cardStripe.clearAnimation();
            } else if (message.getState() == 4) {
                holder.cardStripe.setVisibility(View.GONE);
                holder.cardStripe.clearAnimation();
            } else if (message.getState() == 5) {
                holder.cardStripe.setVisibility(View.GONE);
                holder.cardStripe.clearAnimation();
            } else if (message.getState() == 11) {
                holder.cardStripe.setVisibility(View.GONE);
                holder.cardStripe.clearAnimation();
            } else if (message.getState() == 6) {
                holder.cardStripe.setVisibility(View.GONE);
                holder.cardStripe.clearAnimation();

                holder.cardPreview.setVisibility(View.GONE);
                holder.cardRibbon.setVisibility(View.GONE);
                holder.uploadLabel.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ms_private_img_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.uploadLabel.setCompoundDrawables(drawable, null, null, null);
                holder.uploadLabel.setText("已销毁");

                holder.uploadLabel.setTag(position);

                holder.uploadLabel.setOnLongClickListener(deleteLongClickListener);
            } else {
                holder.cardStripe.setVisibility(View.GONE);
                holder.cardStripe.clearAnimation();
            }

            if (message.getCommType() == MSG_TYPE_10) {
                bindMessageTips(holder.extraLayout, holder.extraText, holder.extraIcon, message);
            }
        }
    }

    /**
     * Clears status fields; the text type parsed from the body picks one of three branches: below
     * 3, exactly 3 or 4, or higher.
     */
    void clearTextFields(MessageItemHolder holder, ChatMessage cm) {
        holder.statusImage.setVisibility(View.GONE);
        holder.statusImage.clearAnimation();
        holder.stateIcon.setVisibility(View.GONE);
        int textType = StringUtils2.getTextType(cm.getBody());
        if (textType < 3) {
            holder.timeLabel.setText("");
        } else if (textType == 3 || textType == 4) {
            holder.timeLabel.setText("");
        } else {
            holder.timeLabel.setText("");
        }
        holder.stateText.setText("");
        holder.timeLabelAlt.setText("");

        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();
    }

    /**
     * 网络tips图片识别
     */
    private String replaceTipsImages(String body) {
        // Each known tag becomes one character whose code point is AuthFromEncoder.encode of the
        // listed text read as base 16. A result that is not hex throws NumberFormatException, and
        // an out-of-range code point throws from Character.toChars. The closing > keeps
        // <tips_img_truth> from matching inside <tips_img_truth_no>. The input is unchanged; a new
        // string is returned.
        String str = StringUtils2.safeString(body);
        if (str.contains("<tips_img_red>")) {
            str = str.replaceAll("<tips_img_red>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("1f4d1"), 16))));
        }
        if (str.contains("<tips_img_truth>")) {
            str = str.replaceAll("<tips_img_truth>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("1f50f"), 16))));
        }
        if (str.contains("<tips_img_truth_no>")) {
            str = str.replaceAll("<tips_img_truth_no>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("1f5ff"), 16))));
        }
        if (str.contains("<tips_img_real>")) {
            str = str.replaceAll("<tips_img_real>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("1f52b"), 16))));
        }
        if (str.contains("<tips_img_real_no>")) {
            str = str.replaceAll("<tips_img_real_no>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("26b1"), 16))));
        }
        if (str.contains("<tips_img_noble_1>")) {
            str = str.replaceAll("<tips_img_noble_1>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("1f4b9"), 16))));
        }
        if (str.contains("<tips_img_noble_2>")) {
            str = str.replaceAll("<tips_img_noble_2>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("1f4e4"), 16))));
        }
        if (str.contains("<tips_img_noble_3>")) {
            str = str.replaceAll("<tips_img_noble_3>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("1f4e9"), 16))));
        }
        if (str.contains("<tips_img_noble_4>")) {
            str = str.replaceAll("<tips_img_noble_4>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("2712"), 16))));
        }
        if (str.contains("<tips_img_noble_5>")) {
            str = str.replaceAll("<tips_img_noble_5>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("1f4ca"), 16))));
        }
        if (str.contains("<tips_img_noble_6>")) {
            str = str.replaceAll("<tips_img_noble_6>", String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.encode("1f4cf"), 16))));
        }
        return str;
    }

    /**
     * Own-message row. A message of retract type 0 gets the time line, avatar, status image and
     * status label, then the helper's content binding; a retracted one hides the content and shows
     * the retract text.
     */
    private View getRightView(int position, View view, int type) {
        ChatMessage cm = messages.get(position);
        MessageHolderHelper holderHelper = getItemHolder(type);
        ItemViewHolder item = null;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_right, null);
            item = holderHelper.createHolder(view, true);
            view.setTag(R.layout.item_chat_right, item);
        } else {
            item = (ItemViewHolder) view.getTag(R.layout.item_chat_right);
        }

        if (CommonUtils.getRetractType(cm) == 0) {
            item.contentLayout.setVisibility(View.VISIBLE);

            // 消息时间
            bindDateView(item.dateText, cm,position);
            // 头像
            AvatarCommonFrameView avatarCommonFrameView = item.avatarFrame;

            // Avatars are chosen by send type, so this right-hand row shows the logged-in user's
            // avatar.
            bindMessageAvatar(avatarCommonFrameView,avatarCommonFrameView.getAvatarView(),cm);

            // The progress image and status label are hidden first, so the state methods below
            // start from a clean view.
            item.statusImage.setVisibility(View.GONE);
            item.statusImage.clearAnimation();

            item.sendStatusText.setVisibility(View.GONE);

            // 状态图片展示
            loadStateImage(item.statusImage, cm);
            updateSendStatus(item.sendStatusText, cm);

            holderHelper.bindHolder(item, cm, position);
        } else {
            item.contentLayout.setVisibility(View.GONE);
            setRetractText(item.retractText, cm);
        }
        return view;
    }

    /**
     * Own messages are those whose send type is "send"; a null message counts as not sent.
     */
    private boolean isSelfMessage(ChatMessage cm) {
        return isSendMessage(cm);
    }

    private boolean isSendMessage(ChatMessage cm) {
        if (cm == null) return false;
        return "send".equals(cm.getMsgSendType());
    }

    /**
     * Acknowledged messages show 已读; states 0 and 1 hide the label; state 2 sets 送达 without
     * touching visibility, which getRightView set to GONE just before; state 4 shows 重发; anything
     * else hides it. The click handler resends only state 4.
     */
    private void updateSendStatus(TextView sendStatusText, ChatMessage cm) {

        if (sendStatusText == null || cm == null) return;

        sendStatusText.setTag(cm);
        sendStatusText.setOnClickListener(failedResendClickListener);

        if (cm.getAck() == 1) {
            bindReadStatus(sendStatusText, cm);
        } else if ((cm.getState() == 0) || (cm.getState() == 1)) {

            sendStatusText.setVisibility(View.GONE);
        } else if (cm.getState() == 2) {

            sendStatusText.setBackgroundResource(R.drawable.ms_ltq_sd);
            sendStatusText.setText("送达");
        } else if (cm.getState() == 4) {
            sendStatusText.setVisibility(View.VISIBLE);
            sendStatusText.setBackgroundResource(R.drawable.ms_ltq_cf);
            sendStatusText.setText("重发");
        } else {

            sendStatusText.setVisibility(View.GONE);
        }

    }

    /**
     * Gift request row: the body is shown as text, and a tap opens GiftDetailActivity with the
     * gift parsed from the extension, the peer as receiver and the message length as the total.
     * userInfo must be set by the time of the tap.
     */
    void bindGiftAsk(MessageItemHolder holder, final ChatMessage message) {
        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setText("");
        holder.stateLabel.setVisibility(View.GONE);
        holder.timeLabel.setText("");
        holder.timeLabelAlt.setText("");

        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();

        holder.redPacketLayout.setVisibility(View.VISIBLE);
        holder.redPacketText.setText(message.getBody());
        holder.redPacketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                Gift gift = gson.fromJson(message.getUserExt().getGift(), Gift.class);
                Intent intent = new Intent(context, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 2);
                intent.putExtra("fromAskForGiftMessage", true);
                intent.putExtra("receiver_id", userInfo.getUserid());
                intent.putExtra("gift_total", (int) message.getFileLength());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 打招呼消息处理
     *
     * @param message 消息
     */
    void bindAccostMessage(MessageItemHolder holder, ChatMessage message) {
        // Accost text is drawn through mGifHelper with faces; the cupid corner shows only for a
        // system accost while the app flag show_cupid_accost_corner is "1".
        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setText("");
        holder.stateLabel.setVisibility(View.GONE);
        holder.timeLabel.setText("");
        holder.timeLabelAlt.setText("");

        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();

        holder.emojiText.setVisibility(View.VISIBLE);
        holder.emojiText.setBackgroundResource(R.drawable.text_mesage_left_bg);
        setTextMaxWidth(holder.emojiText);
        mGifHelper.showFaceText(message.getMsgID(), holder.emojiText, message.getAccostText(), getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        holder.emojiText.setMovementMethod(LinkMovementMethod.getInstance());

        if (holder.bubbleIcon != null) {
            if (null != message.getUserExt()) {
                if (!StringUtils2.isEmpty(message.getUserExt().getSystem_accost())
                        && "1".equals(message.getUserExt().getSystem_accost())
                        && null != ApplicationBase.getAfterBean()
                        && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getShow_cupid_accost_corner())
                        && "1".equals(ApplicationBase.getAfterBean().getShow_cupid_accost_corner())) {
                    holder.bubbleIcon.setBackgroundResource(R.drawable.ms_chat_common_cupid01);
                    holder.bubbleIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.bubbleIcon.setVisibility(View.GONE);
                }
            } else {
                holder.bubbleIcon.setVisibility(View.GONE);
            }
        }

        // Red packet accosts show the tips row; others show a status icon chosen by
        // getGiftCancled, which must be non-null: "0" or "2" use one icon and any other value the
        // other.
        if (ConfigManager.getInstance().isRedPacketAccost(message)) {// 打招呼红包
            bindMessageTips(holder.shareLayout, holder.amountText, holder.shareIcon, message);
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            if (message.getGiftCancled().equals("0") || message.getGiftCancled().equals("2")) {
                holder.statusIcon.setBackgroundResource(R.drawable.chat_add_redbags_icon_n);
            } else {
                holder.statusIcon.setBackgroundResource(R.drawable.news_accosted_redbags_icon_2);
            }
        }
    }

    /**
     * Reply row on the own side. Without an extension or reply it returns at once, leaving a
     * recycled row's content. Every part of the bubble carries the position for long press, and
     * the two text parts also carry the message for the click handler.
     */
    void bindReplyMessage(MessageItemHolder holder, ChatMessage cm, int position) {
        if (cm.getUserExt() == null) return;
        if (cm.getUserExt().getReply() == null) return;
        UserExt.Reply reply = cm.getUserExt().getReply();

        holder.fileCard.setBackgroundResource(R.drawable.text_mesage_right_normal_bg);
        holder.fileCard.setTag(R.id.item_position, position);
        holder.fileCard.setOnTouchListener(replyPressTouchListener);
        holder.fileCard.setOnLongClickListener(replyLongClickListener);

        holder.cardTitleText.setTag(R.id.item_position, position);
        holder.cardTitleText.setOnTouchListener(replyPressTouchListener);
        holder.cardTitleText.setOnLongClickListener(replyLongClickListener);

        holder.redPacketEmoji.setTag(cm);
        holder.redPacketEmoji.setTag(R.id.item_position, position);
        holder.redPacketEmoji.setOnTouchListener(replyPressTouchListener);
        holder.redPacketEmoji.setOnClickListener(replyClickListener);
        holder.redPacketEmoji.setOnLongClickListener(replyLongClickListener);

        holder.cardEmoji.setTag(cm);
        holder.cardEmoji.setTag(R.id.item_position, position);
        holder.cardEmoji.setOnTouchListener(replyPressTouchListener);
        holder.cardEmoji.setOnClickListener(replyClickListener);
        holder.cardEmoji.setOnLongClickListener(replyLongClickListener);

        holder.stateIcon.setVisibility(View.GONE);
        holder.stateText.setText("");
        holder.stateLabel.setVisibility(View.GONE);
        holder.timeLabel.setText("");
        holder.timeLabelAlt.setText("");

        holder.replyText.setText("");
        holder.replyIcon.setVisibility(View.GONE);
        holder.replyIcon.clearAnimation();

        holder.fileLayout.setVisibility(View.VISIBLE);
        updateViewWidth(holder.fileCard);

        holder.cardTitleText.setText(StringUtils2.safeString(reply.getBeReplyName()));
        holder.redPacketEmoji.setRensaVioText(StringUtils2.safeString(reply.getBeReplyContent()));
        if (StringUtils2.isNotEmpty(cm.getBody())) {
            mGifHelper.showFaceText(cm.getMsgID(), holder.cardEmoji, cm.getBody(), getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                    getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            holder.cardEmoji.setMovementMethod(LinkMovementHelper.getInstance());
        }

        // Status: 已读 when acknowledged, the delayed wait animation for 0 and 1, 送达 on a hidden
        // label for 2, a visible 重发 label for 4, nothing otherwise.
        if (cm.getAck() == 1) {
            holder.fileStatusIcon.setVisibility(View.GONE);
            holder.fileStatusIcon.clearAnimation();
            bindReadStatus(holder.fileNameText, cm);
        } else if ((cm.getState() == 0) || (cm.getState() == 1)) {
            startWaitAnimation(holder.fileStatusIcon, cm);
            holder.fileNameText.setVisibility(View.GONE);
        } else if (cm.getState() == 2) {
            holder.fileStatusIcon.setVisibility(View.GONE);
            holder.fileStatusIcon.clearAnimation();
            holder.fileNameText.setVisibility(View.GONE);
            holder.fileNameText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.fileNameText.setText("送达");
        } else if (cm.getState() == 4) {
            holder.fileStatusIcon.setVisibility(View.GONE);
            holder.fileStatusIcon.clearAnimation();
            holder.fileNameText.setVisibility(View.VISIBLE);
            holder.fileNameText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.fileNameText.setText("重发");
        } else {
            holder.fileStatusIcon.setVisibility(View.GONE);
            holder.fileStatusIcon.clearAnimation();
            holder.fileNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Received-message row. tipsLayout is hidden and its click cleared before binding, because
     * bindMessageTips only ever shows it; without this a recycled row would keep another message's
     * tips.
     */
    private View getLeftView(int position, View view, int type) {

        ChatMessage cm = messages.get(position);
        MessageHolderHelper holderHelper = getItemHolder(type);
        ItemViewHolder item = null;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_left, null);
            item = holderHelper.createHolder(view, false);
            view.setTag(R.layout.item_chat_left, item);
        } else {
            item = (ItemViewHolder) view.getTag(R.layout.item_chat_left);
        }
        // Retract type 0 means the message is shown normally; any other type shows the retract
        // text instead.
        item.tipsLayout.setVisibility(View.GONE);
        item.tipsLayout.setOnClickListener(null);
        if (CommonUtils.getRetractType(cm) == 0) {
            item.contentLayout.setVisibility(View.VISIBLE);

            // 消息时间
            bindDateView(item.dateText, cm,position);

            // 头像
            AvatarCommonFrameView avatarCommonFrameView = item.avatarFrame;
            bindMessageAvatar(avatarCommonFrameView,avatarCommonFrameView.getAvatarView(),cm);

            // Received rows bind the tips row from the message extension.
            bindMessageTips(item.tipsLayout, item.tipsText, item.tipsIcon, cm);

            holderHelper.bindHolder(item, cm, position);
        }else{
            item.contentLayout.setVisibility(View.GONE);
            setRetractText(item.retractText,cm);
        }

        return view;
    }

    /**
     * Maps the game value "1", "2" or "3" to one of three hand drawables; any other value leaves
     * the image as it was.
     */
    private void setGameIcon(ChatMessage item, ImageView iv) {
        String gameId = StringUtils2.safeString(item.getUserExt().getGame().getValue());
        switch (gameId) {
            case "1":
                iv.setImageResource(R.drawable.jsb_j);
                break;
            case "2":
                iv.setImageResource(R.drawable.jsb_s);
                break;
            case "3":
                iv.setImageResource(R.drawable.jsb_b);
                break;
            default:
        }
    }

    private FaceUtil.FaceDrawer faceEmojiHolder;

    /**
     * Hands the text paint to ChatStoreHelper before reading its maximum width for index 0, so the
     * paint is set when getMaxWidth runs.
     */
    @SuppressLint("NewApi")
    private void setTextMaxWidth(TextView textView) {
        TextPaint textPaint = textView.getPaint();
        // 设置TextView最大宽度
        ChatStoreHelper.getInstance().setPaint(textPaint);
        textView.setMaxWidth(ChatStoreHelper.getInstance().getMaxWidth(0));
    }

    /**
     * 设置撤回消息的提示文字
     */
    private void setRetractText(TextView retractTextView, ChatMessage message) {
        retractTextView.setVisibility(View.VISIBLE);
        retractTextView.setTag(message);
        // Builds the retract text the same way as bindRetractTips; the link spans run from the
        // found index for four characters, and 33 is the value of
        // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
        boolean isSend = "send".equals(message.getMsgSendType());
        String retractText = "\u5bf9\u65b9\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f";
        if (isSend) {
            retractText = CommonUtils.getRetractType(message) == 2 ? "\u4f60\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f"
                    : "\u4f60\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f \u91cd\u65b0\u7f16\u8f91";
        } else if (message.getUserExt() != null && !StringUtils2.isNullOrEmpty(message.getUserExt().getMsgTips())) {
            UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            if (tips != null && !TextUtils.isEmpty(tips.getContent())) {
                if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                    if (ApplicationBase.getAppConfig().getRetract_tips_desc() != null) {
                        retractText = ApplicationBase.getAppConfig().getRetract_tips_desc().getBoy();
                    }
                } else if (ApplicationBase.getAppConfig().getRetract_tips_desc() != null) {
                    retractText = ApplicationBase.getAppConfig().getRetract_tips_desc().getGirl();
                } else {
                    retractText = "";
                }
            }
        }
        if (retractText.contains("\u91cd\u65b0\u7f16\u8f91")) {
            SpannableStringBuilder builder = new SpannableStringBuilder(retractText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.common_c_2bb2ff));
            int start = retractText.indexOf("\u91cd\u65b0\u7f16\u8f91");
            int end = start + 4;
            builder.setSpan(colorSpan, start, end, 33);
            builder.setSpan(retractSpan, start, end, 33);
            retractTextView.setMovementMethod(LinkMovementMethod.getInstance());
            retractTextView.setText(builder);
        } else {
            retractTextView.setText(retractText);
        }
    }

    /**
     * Stops and releases both face helpers; the lazy gifHelper only if it was ever built.
     */
    public void releaseFaceGifHelpers() {
        if (faceGifHelper != null) {
            faceGifHelper.stop();
            faceGifHelper.release();
        }
        if (gifHelper != null) {
            gifHelper.stop();
            gifHelper.release();
        }
    }

    /**
     * 判断是否是发送的搭讪消息
     */
    private boolean isSendAccost(ChatMessage chatMessage) {
        if (chatMessage.getCommType() == 6 && chatMessage.getMsgSendType().equals("send") && !StringUtils2.isEmpty(chatMessage.getAccostText())) {
            return true;
        }
        return false;
    }

    /**
     * Progress image for own messages. Comm type 10 in state 1 shows the spinner at once; in state
     * 0 it uses the delayed start only while VoiceMessageManager reports no upload for it. All
     * other types use the delayed start for 0 and 1, and every other state hides the image.
     */
    private void loadStateImage(final ImageView sentItemProgressView, ChatMessage message) {
        if (message.getState() == 0 || message.getState() == 1) {
            if (message.getCommType() == 10) {
                if (message.getState() == 1) {
                    sentItemProgressView.setVisibility(View.VISIBLE);
                    sentItemProgressView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
                } else if (!VoiceMessageManager.getInstance().isUploading(message)) {
                    startWaitAnimation(sentItemProgressView, message);
                }
            } else {
                startWaitAnimation(sentItemProgressView, message);
            }
        } else {
            if (message.getState() == 2) {
                sentItemProgressView.setVisibility(View.GONE);
                sentItemProgressView.clearAnimation();
            } else if (message.getState() == 4) {
                sentItemProgressView.setVisibility(View.GONE);
                sentItemProgressView.clearAnimation();
            } else {
                sentItemProgressView.setVisibility(View.GONE);
                sentItemProgressView.clearAnimation();
            }
        }
    }

    /**
     * Avatar or gift image for the fold icon. Sent messages use the user's own avatar and record
     * its cache key; received ones use the peer's avatar, skipping work when the view's tag
     * already holds that URL, reusing bitmapCache, and otherwise loading it and tagging the view
     * on success.
     */
    private void loadAvatarImage(final ChatMessage message, final ImageView avatarView) {
        if (message.getCommType() != 0 && message.getCommType() != 11 && message.getCommType() != 7
                && message.getCommType() != 17 && message.getCommType() != 18 && !isAccostMessage(message)
                && message.getCommType() != 1 && message.getCommType() != 10 && message.getCommType() != 9
                && message.getCommType() != 5 && message.getCommType() != 6) {
            if ("send".equals(message.getMsgSendType())) { // 当前客户发送的缩略
                if (ApplicationBase.userInfo != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                    ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), avatarView, imageOptions);
                    String memoryCacheKey = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(avatarView), ApplicationBase.instance.getImageSize(0, 0)));
                    if (!avatarKeys.contains(memoryCacheKey)) {
                        avatarKeys.add(memoryCacheKey);
                    }
                }
            } else {
                if (userInfo != null && !StringUtils2.isEmpty(userInfo.getAvatar())) {
                    if (avatarView.getTag() == null || !userInfo.getAvatar().equals(avatarView.getTag())) {
                        if (bitmapCache.containsKey(userInfo.getAvatar())) {
                            avatarView.setImageBitmap(bitmapCache.get(userInfo.getAvatar()));
                        } else {
                            ImageLoader.getInstance().loadImage(userInfo.getAvatar(), imageOptions, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    avatarView.setImageResource(R.drawable.ms_common_def_header2);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    avatarView.setTag(null);
                                    avatarView.setImageResource(R.drawable.ms_common_def_header2);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                                    // In a stranger chat, with chat mode on in UserConstants but
                                    // off on the screen and no recent message flag, the avatar is
                                    // blurred with radius 6; otherwise it is shown as loaded. The
                                    // unblurred bitmap is cached either way.
                                    if (NewChatActivity.getInstance() != null && !NewChatActivity.getInstance().hasRecentMessageFlag()) {
                                        if (NewChatActivity.getInstance().isStrangerChat() && UserConstants.getchatMode() && !NewChatActivity.getInstance().isChatMode()) {
                                            avatarView.setImageBitmap(BitmapUtils.blur(context, bm, 6));
                                        } else {
                                            avatarView.setImageBitmap(bm);
                                        }
                                    } else {
                                        avatarView.setImageBitmap(bm);
                                    }
                                    bitmapCache.put(userInfo.getAvatar(), bm);
                                    avatarView.setTag(userInfo.getAvatar());
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    // A cancelled load is started again with this same listener.
                                    avatarView.setTag(null);
                                    ImageLoader.getInstance().loadImage(userInfo.getAvatar(), imageOptions, this);
                                }
                            });
                        }
                    }
                }
            }
        } else if (message.getCommType() == 6 && !isAccostMessage(message)) { // 礼物的消息
            Gift gift = GiftDao.parseGift(message.getBody());
            ImageLoader.getInstance().loadImage(gift.getImage(), imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                    if (!message.getGiftCancled().equals("0") && !message.getGiftCancled().equals("2")) {
                        avatarView.setImageBitmap(BitmapUtils.toGray(bm));
                    } else {
                        avatarView.setImageBitmap(bm);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            avatarView.setTag("local://" + gift.getImage());
        }
    }

    /**
     * 绑定语音/视频通话消息
     */
    void bindCallMessage(MessageViewHolder holder, ChatMessage message) {
        // Received call record. The ongoing call, matched by NewChatActivity.callMessageId, and
        // states 12, 15 and 17 show the status label; state 16 shows the body directly; other
        // states outside 5 and 6 hide it.
        holder.callTypeIcon.setBackgroundResource(message.getCommType() == 3 ? R.drawable.ms_lt_call_small_in
                : R.drawable.ms_lt_video_small_in);
        boolean hasCallingMsg = StringUtils2.isNotEmpty(NewChatActivity.callMessageId);
        String callText = "";
        if (hasCallingMsg && NewChatActivity.callMessageId.equals(message.getMsgID())) {
            showCallState(holder, message.getCommType() != 3 ? "" : callText, View.VISIBLE);
        } else {
            if (message.getState() == 12) {
                showCallState(holder, message.getCommType() != 3 ? "" : callText, View.VISIBLE);
            } else if (message.getState() == 15) {
                showCallState(holder, "", View.VISIBLE);
            } else if (message.getState() == 17) {
                showCallState(holder, "", View.VISIBLE);
            } else if (message.getState() == 16) {
                holder.statusText.setText("" + message.getBody());
                holder.durationText.setText("");
                holder.callTypeIcon.setVisibility(View.VISIBLE);
                holder.callStateIcon.setVisibility(View.GONE);
            } else if (message.getState() != 5 && message.getState() != 6) {
                showCallState(holder, message.getCommType() != 3 ? "" : callText, View.GONE);
            } else if ("".equals(message.getBody())) {
                showCallState(holder, "", View.VISIBLE);
            } else {
                showCallState(holder, "", View.VISIBLE);
            }
            // Only the call length view can appear, and only when there are no flowers and the
            // length is non-zero.
            if (message.getFlowerNumber() == 0 && message.getFileLength() != 0L) {
                holder.flowerView.setVisibility(View.GONE);
                holder.callLengthView.setVisibility(View.VISIBLE);
                holder.callGiftView.setVisibility(View.GONE);
            } else {
                holder.flowerView.setVisibility(View.GONE);
                holder.callLengthView.setVisibility(View.GONE);
                holder.callGiftView.setVisibility(View.GONE);
            }
        }
        if (message.getCommType() == 3 || message.getCommType() == 16) {
            bindMessageTips(holder.tipsLayout, holder.tipsText, holder.tipsIcon, message);
        }
    }

    /**
     * 停止语音波形动画并刷新列表
     */
    public void clearDrawWaver() {
        stopVoiceWave();
    }

    /**
     * Resets the wave to phase 0 and a small non-zero amplitude, hides it and drops the reference,
     * then refreshes so rows redraw without playback.
     */
    public void stopVoiceWave() {
        DrawWaverView currentWaveView = waveView;
        if (currentWaveView != null) {
            currentWaveView.phase = 0.0F;
            currentWaveView.amplitude = 0.01F;
            currentWaveView.setVisibility(View.GONE);
            waveView = null;
        }
        currentType = 0;
        notifyDataSetChanged();
    }

    /**
     * 替换图片角标占位符号
     */
    private void replaceTipImages(ChatMessage message) {
        // Unlike replaceTipsImages, the result is written back with setBody, so the message in the
        // list keeps the rewritten text and later binds find the tags already replaced; each code
        // point comes from AuthFromEncoder.decode read as base 16.
        String body = StringUtils2.nullToEmpty(message.getBody());
        if (body.contains("<tips_img_red>")) {
            body = body.replaceAll("<tips_img_red>",
                    String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16))));
        }
        if (body.contains("<tips_img_truth>")) {
            body = body.replaceAll("<tips_img_truth>",
                    String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16))));
        }
        if (body.contains("<tips_img_truth_no>")) {
            body = body.replaceAll("<tips_img_truth_no>",
                    String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16))));
        }
        if (body.contains("<tips_img_real>")) {
            body = body.replaceAll("<tips_img_real>",
                    String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16))));
        }
        if (body.contains("<tips_img_real_no>")) {
            body = body.replaceAll("<tips_img_real_no>",
                    String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16))));
        }
        if (body.contains("<tips_img_noble_1>")) {
            body = body.replaceAll("<tips_img_noble_1>",
                    String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16))));
        }
        if (body.contains("<tips_img_noble_2>")) {
            body = body.replaceAll("<tips_img_noble_2>",
                    String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16))));
        }
        if (body.contains("<tips_img_noble_3>")) {
            body = body.replaceAll("<tips_img_noble_3>",
                    String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16))));
        }
        if (body.contains("<tips_img_noble_4>")) {
            body = body.replaceAll("<tips_img_noble_4>",
                    String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16))));
        }
        if (body.contains("<tips_img_noble_5>")) {
            body = body.replaceAll("<tips_img_noble_5>",
                    String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16))));
        }
        message.setBody(body.contains("<tips_img_noble_6>")
                ? body.replaceAll("<tips_img_noble_6>",
                String.valueOf(Character.toChars(Integer.parseInt(AuthFromEncoder.decode(""), 16)))) : body);
    }

    /**
     * 绑定回复消息
     */
    void bindReply(MessageViewHolder holder, ChatMessage message, int position) {
        // Returns without binding when there is no reply, so callers must reset the reply views
        // themselves. The bubble and name take position tags; the two texts also take the message
        // as plain tag; every part reports touch ends as event 29 and long presses as event 28.
        if (message.getUserExt() == null) {
            return;
        }
        if (message.getUserExt().getReply() == null) {
            return;
        }
        UserExt.Reply reply = message.getUserExt().getReply();
        holder.replyBubble.setBackgroundResource(R.drawable.text_mesage_left_normal_bg);
        holder.replyBubble.setTag(R.id.item_position, position);
        holder.replyBubble.setOnTouchListener(touchListener);
        holder.replyBubble.setOnLongClickListener(longClickListener);
        holder.replyNameText.setTag(R.id.item_position, position);
        holder.replyNameText.setOnTouchListener(touchListener);
        holder.replyNameText.setOnLongClickListener(longClickListener);
        holder.replyContentText.setTag(message);
        holder.replyContentText.setTag(R.id.item_position, position);
        holder.replyContentText.setOnTouchListener(touchListener);
        holder.replyContentText.setOnClickListener(clickListener);
        holder.replyContentText.setOnLongClickListener(longClickListener);
        holder.replyBodyText.setTag(message);
        holder.replyBodyText.setTag(R.id.item_position, position);
        holder.replyBodyText.setOnTouchListener(touchListener);
        holder.replyBodyText.setOnClickListener(clickListener);
        holder.replyBodyText.setOnLongClickListener(longClickListener);
        holder.nameLayout.setVisibility(View.GONE);
        holder.nameText.setText("");
        holder.levelIcon.setVisibility(View.GONE);
        holder.statusText.setText("");
        holder.durationText.setText("");
        holder.extraText.setText("");
        holder.progressView.setVisibility(View.GONE);
        holder.progressView.clearAnimation();
        holder.replyLayout.setVisibility(View.VISIBLE);
        updateViewWidth(holder.replyBubble);
        holder.replyNameText.setText(SdkTextUtils.nullToEmpty(reply.getBeReplyName()));
        String replyContent = SdkTextUtils.nullToEmpty(reply.getBeReplyContent());
        holder.replyContentText.setRensaVioText(replyContent);
        if (SdkTextUtils.isNotEmpty(message.getBody())) {
            faceGifHelper.setFaceText(message.getMsgID(), holder.replyBodyText, message.getBody(),
                    getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                    getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            holder.replyBodyText.setMovementMethod(LinkMovementHelper.getInstance());
        }
    }

    /**
     * Maps the game value "1" to "6" first to an index 0 to 5 and then to the matching dice
     * drawable; any other value leaves the image unchanged.
     */
    private void setDiceImage(ChatMessage message,ImageView imageView) {
        String value = StringUtils2.nullToEmpty(message.getUserExt().getGame().getValue());
        int diceSwitch = -1;
        switch (value) {
            case "1":
                diceSwitch = 0;
                break;
            case "2":
                diceSwitch = 1;
                break;
            case "3":
                diceSwitch = 2;
                break;
            case "4":
                diceSwitch = 3;
                break;
            case "5":
                diceSwitch = 4;
                break;
            case "6":
                diceSwitch = 5;
                break;
            default:
                break;
        }

        switch (diceSwitch) {
            case 0:
                imageView.setImageResource(R.drawable.dice_1);
                break;
            case 1:
                imageView.setImageResource(R.drawable.dice_2);
                break;
            case 2:
                imageView.setImageResource(R.drawable.dice_3);
                break;
            case 3:
                imageView.setImageResource(R.drawable.dice_4);
                break;
            case 4:
                imageView.setImageResource(R.drawable.dice_5);
                break;
            case 5:
                imageView.setImageResource(R.drawable.dice_6);
                break;
            default:
                break;
        }
    }


    /**
     * 根据消息ID从list里移除相应消息项
     *
     * @param msgID
     */
    public void removeMessageById(String msgID) {
        // Removes only the first message with this id and does not refresh the list; a null id
        // matches nothing.
        List<ChatMessage> chatMessages = getMessages();
        int msgIndex = -1;
        for (int i = 0; i < chatMessages.size(); i++) {
            ChatMessage msg = chatMessages.get(i);
            if (msg.getMsgID() != null && msg.getMsgID().equals(msgID)) {
                msgIndex = i;
                break;
            }
        }
        if (msgIndex != -1) {
            getMessages().remove(msgIndex);
        }
    }

    /**
     * 获取表情Helper
     */
    private FaceUtil.FaceDrawer getFaceHelper(FaceUtil.FaceType type) {
        // One FaceDrawer is reused and reconfigured on each call, so the caller must pass it on
        // before asking for another type; the GIF face type is set to 27 by 27.
        if (faceEmojiHolder == null) {
            faceEmojiHolder = new FaceUtil.FaceDrawer(false);
        }
        faceEmojiHolder.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            faceEmojiHolder.setFaceSize(27, 27);
        }
        return faceEmojiHolder;
    }

	/**
	 * 渲染游戏邀请消息
	 */
	private View bindGameView(final int position, View convertView,
			final int type) {
		// Game invitation row: type 1 is received, type 2 own. Both layouts keep the holder under
		// the left layout's id, which works because a recycled view only comes back for the same
		// type.
		ChatMessage entity = messages.get(position);
		// 用于ListView的复用，加速View组合的生成
		GameMessageHolder holder;
		if (convertView == null) {
			if (type == 1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_chat_game_left, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_chat_game_right, null);
			}
			holder = new GameMessageHolder(convertView, type);
			convertView.setTag(R.layout.item_chat_game_left, holder);
		} else {
			holder = (GameMessageHolder) convertView.getTag(R.layout.item_chat_game_left);
		}
		// 加载数据
		this.bindDateView(holder.text, entity, position);
		this.bindMessageAvatar(holder.avatarHeadImage, holder.avatarHeadImage.getAvatarView(), entity);
		GameEntity.Game content = getH5Game(entity);
		// Without an H5 game the row returns after the time and avatar, keeping the game views
		// from a recycled row.
		if (content == null) {
			return convertView;
		}

		// 重置游戏视图状态
		holder.gameWinnerLayout.setVisibility(View.GONE);
		// Every game widget is hidden and the tags and click handlers reset before the status
		// decides what to show, so nothing carries over from a recycled row.
		holder.gameFail.setVisibility(View.GONE);
		holder.gameButtonLeft.setVisibility(View.GONE);
		holder.gameButtonRight.setVisibility(View.GONE);
		holder.gameButtonCenter.setVisibility(View.GONE);
		holder.gameTime.setVisibility(View.GONE);

		holder.gameButtonLeft.setTag(entity);
		holder.gameButtonRight.setTag(entity);
		holder.gameButtonCenter.setTag(entity);
		holder.gameImage.setTag(entity);

		holder.gameButtonLeft.setOnClickListener(null);
		holder.gameButtonRight.setOnClickListener(null);
		holder.gameButtonCenter.setOnClickListener(null);
		holder.gameImage.setOnClickListener(null);
		// 设置游戏名称及状态
		holder.gameName.setText(content.getGameName());
		// An empty game type also ends binding here.
		if (StringUtil.isEmpty(content.getGametype()))
			return convertView;
		String status = content.getGamestatus();
		// A message in state 4, the state labelled 重发 elsewhere, is treated as an expired
		// invitation: the game status becomes "4" and the message is saved.
		if (entity.getState() == 4) {
			content.setGamestatus("4");
			status = "4";
			chatDao.updateMessage(entity);
		}
		// 加载发送状态
		if (type == 1) {
			holder.messageTips.setVisibility(View.GONE);
			holder.messageTips.setOnClickListener(null);
			bindMessageTips(holder.messageTips, holder.messageTipsText,
					holder.messageTipsIcon, entity);
		} else {
			holder.progressIcon.setVisibility(View.GONE);
			holder.progressIcon.clearAnimation();
			holder.readState.setVisibility(View.GONE);
			loadStateImage(holder.progressIcon, entity);
			bindTextStatus(holder.readState, entity);
		}

		if ("1".equals(status)) {
			// With no timer, or no time left on it, remaining is 0 and is recomputed
			// from the message fields. When countdownTimer is null, the computation still runs, but no
			// timer is started.
			long remaining = countdownTimer != null ? countdownTimer.getRemainingSeconds(entity) : 0L;
			if (remaining == 0) {
				// Now in whole seconds, the unit the subtraction below uses for createtime and
				// gametime.
				long time = System.currentTimeMillis() / 1000;
				// Elapsed seconds since the invitation. lastClickTime is added to it, and a
				// negative sum is clamped to 0. Example: createtime 1000, now 1030, lastClickTime
				// 0 and gametime 60 give elapsed = 30 and remaining = 30.
				long elapsed = time - StringUtils2.toLong(content.getCreatetime());

				if (elapsed + lastClickTime < 0)
					elapsed = 0L;
				else
					elapsed = elapsed + lastClickTime;

				remaining = StringUtils2.toLong(content.getGametime()) - elapsed;
				// Time is up: the invitation becomes expired, is saved and event 20 is posted.
				// With time left and a timer set, the timer gets this row's label and the
				// remaining seconds.
				if (remaining <= 0) {
					content.setGamestatus("4");
					status = "4";
					chatDao.updateMessage(entity);
					postEvent(20, entity);
				} else if (null != countdownTimer) {
					entity.setGameTimeView(holder.gameTime);
					countdownTimer.start(entity, (int) remaining);
				}
			}
		}
		// Each status picks the game image, from a URL when bubble_before is set and from the
		// local drawable otherwise, then the buttons and their handlers.
		switch (status) {
		case "1":// 游戏邀请(待对方接受)
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, content.getBubble_before(), holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(true));
			// On the received side a waiting invitation offers refuse and accept, and tapping the
			// image also accepts; the own side only shows a grey waiting line.
			if (type == 1) {
				holder.gameButtonLeft.setVisibility(View.VISIBLE);
				holder.gameButtonRight.setVisibility(View.VISIBLE);
				holder.gameButtonLeft.setText("拒绝");
				holder.gameButtonLeft.setOnClickListener(refuseGameClickListener);
				holder.gameButtonRight.setText("接受");
				holder.gameButtonRight.setOnClickListener(acceptClickListener);
				holder.gameImage.setOnClickListener(acceptClickListener);
			} else {
				holder.gameButtonCenter.setVisibility(View.VISIBLE);
				holder.gameButtonCenter.setText("等待对方接受邀请...");
				holder.gameButtonCenter.setTextColor(Color.parseColor("#888888"));
			}
			// The remaining time shows only while the timer still reports seconds left, for
			// example 25s.
			if (null != countdownTimer && countdownTimer.getRemainingSeconds(entity) > 0) {
				holder.gameTime.setVisibility(View.VISIBLE);
				holder.gameTime
						.setText(countdownTimer.getRemainingSeconds(entity) + "s");
			}
			break;
		case "2":// 拒绝
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, content.getBubble_after(), holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(false));
			holder.gameButtonCenter.setVisibility(View.VISIBLE);
			if (type == 1) {
				holder.gameButtonCenter.setText("已拒绝");
			} else {
				holder.gameButtonCenter.setText("对方已拒绝");
			}
			holder.gameButtonCenter.setTextColor(Color.parseColor("#888888"));
			break;
		case "3":// 已接受
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, content.getBubble_before(), holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(true));
			holder.gameButtonCenter.setVisibility(View.VISIBLE);
			holder.gameButtonCenter.setText("已接受");
			holder.gameButtonCenter.setTextColor(Color.parseColor("#888888"));
			break;
		case "4":// 失效
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, content.getBubble_after(), holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(false));
			// Expired invitations show a left caption and a re-invite button on both sides; the
			// caption, the image and the button all send event 19.
			if (type == 1) {
				holder.gameButtonLeft.setVisibility(View.VISIBLE);
				holder.gameButtonRight.setVisibility(View.VISIBLE);
				holder.gameButtonLeft.setText("已失效");
				holder.gameButtonRight.setText("再次邀请");
				holder.gameButtonRight.setOnClickListener(inviteGameAgainClickListener);
				holder.gameImage.setOnClickListener(inviteGameAgainClickListener);
				holder.gameButtonLeft.setOnClickListener(inviteGameAgainClickListener);
			} else {
				holder.gameButtonLeft.setVisibility(View.VISIBLE);
				holder.gameButtonRight.setVisibility(View.VISIBLE);
				holder.gameButtonLeft.setText("对方未接受");
				holder.gameButtonRight.setText("再次邀请");
				holder.gameButtonRight.setOnClickListener(inviteGameAgainClickListener);
				holder.gameImage.setOnClickListener(inviteGameAgainClickListener);
				holder.gameButtonLeft.setOnClickListener(inviteGameAgainClickListener);
			}
			break;
		case "5":// 游戏结束
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, content.getBubble_before(), holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(true));
			holder.gameButtonCenter.setVisibility(View.VISIBLE);
			holder.gameButtonCenter.setText("再来一局");
			holder.gameButtonCenter.setTextColor(Color.parseColor("#2586ff"));
			holder.gameButtonCenter.setOnClickListener(inviteGameAgainClickListener);
			holder.gameImage.setOnClickListener(inviteGameAgainClickListener);
			// Finished games show the winner's avatar: the peer's when the winner id is the
			// peer's, the user's own otherwise. Both profiles must be loaded, or the default head
			// image is used.
			GameEntity.Result result = content.getResult();
			if (result != null && StringUtil.isNotEmpty(result.getWinId())) {
				holder.gameWinnerLayout.setVisibility(View.VISIBLE);
				String avatar = "";
				if (userInfo != null && ApplicationBase.userInfo != null) {
					if (StringUtil.nullToEmpty(userInfo.getUserid())
								.equals(result.getWinId())) {
						avatar = userInfo.getAvatar();
					} else {
						avatar = ApplicationBase.userInfo.getAvatar();
					}
				}
				if (StringUtil.isNotEmpty(avatar)) {
					ImageLoader2.getInstance().displayImage(holder.gameWinnerHead.getContext(), avatar,
								holder.gameWinnerHead,
							R.drawable.ms_common_def_header_square);
				} else {
					holder.gameWinnerHead.setImageResource(R.drawable.ms_common_def_header_square);
				}
			}
			break;
		// Status 6 is drawn like status 5 but shows the fail marker instead of a winner.
		case "6":// 游戏结束
			if (StringUtil.isNotEmpty(content.getBubble_before()))
				ImageLoader2.getInstance().displayImage(context, content.getBubble_before(), holder.gameImage, 0);
			else
				holder.gameImage.setImageResource(content.getGameImage(true));
			holder.gameButtonCenter.setVisibility(View.VISIBLE);
			holder.gameButtonCenter.setText("再来一局");
			holder.gameButtonCenter.setTextColor(Color.parseColor("#2586ff"));
			holder.gameButtonCenter.setOnClickListener(inviteGameAgainClickListener);
			holder.gameImage.setOnClickListener(inviteGameAgainClickListener);
			holder.gameFail.setVisibility(View.VISIBLE);
			break;
		}
		return convertView;
	}

	/**
	 * Wraps the message under the key chatMessage and sends it through callback.onEvent; callback
	 * must be set.
	 */
	private void postEvent(int event, ChatMessage chatMessage) {
		Map<String, Object> extra = new HashMap<String, Object>();
		extra.put("chatMessage", chatMessage);
		callback.onEvent(event, extra);
	}

	/** 按类型取消息布局帮助类，没有对应类型时用默认的 */
	private MessageHolderHelper getItemHolder(final int type) {
		MessageHolderHelper helper = holderMap.get(type);
		return helper == null ? contentHelper : helper;
	}

	/**
	 * 显示消息时间
	 */
	private void bindDateView(TextView date, ChatMessage chatMessage,int position) {
		// Shows the time line only for messages with a creation time that starts a gap of at least
		// five minutes after the previous row, and records the result with setShowDate. Comm types
		// 1, 7, 9, 10, 11, 17, 18 and accosts get a 12dp top margin except on the first row; the
		// rest get none. The date's layout params must be LinearLayout params.
		if (chatMessage == null)
			return;
		if (chatMessage.getCreateTime() > 0) {
			if (isTimeGapLarge(position, position - 1)) {
				date.setText(formatMessageTime(chatMessage.getCreateTime()));
				date.setPadding(DensityUtils.dip2px(context, 6.0F), 0, DensityUtils.dip2px(context, 6.0F), 0);
				date.setBackgroundResource(R.drawable.shape_text_radius);
				date.setVisibility(View.VISIBLE);
				chatMessage.setShowDate(true);
				if(chatMessage.getCommType() == 1
					|| chatMessage.getCommType() == 10
					|| chatMessage.getCommType() == 9
					|| chatMessage.getCommType() == 7
					|| chatMessage.getCommType() == 17
					|| chatMessage.getCommType() == 18
					|| isAccostMessage(chatMessage)
					|| chatMessage.getCommType() == 11){
					if (position != 0) {
						((LinearLayout.LayoutParams) date.getLayoutParams()).topMargin = DensityUtils.dip2px(context, 12.0F);
					} else {
						((LinearLayout.LayoutParams) date.getLayoutParams()).topMargin = 0;
					}
				}else{
					((LinearLayout.LayoutParams) date.getLayoutParams()).topMargin = 0;
				}
			} else {
				date.setPadding(0, 0, 0, 0);
				date.setText("");
				date.setVisibility(View.GONE);
				chatMessage.setShowDate(false);
			}
		}else {
			date.setPadding(0, 0, 0, 0);
			date.setText("");
			date.setVisibility(View.GONE);
			chatMessage.setShowDate(false);
		}
	}


	/**
	 * 按用户id绑定头像
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void bindAvatar(final AvatarCommonFrameView avatarFrame, ImageView image, final String userId) {
		// Binds by user id: the logged-in user gets the own avatar and frame, anyone else the
		// peer's. A GestureDetector opens the profile on a confirmed single tap, so a double tap,
		// which it swallows, never opens it. Peer avatars also report long presses as event 28 and
		// touch ends as event 29.
		if (StringUtil.isEmpty(userId)) {
			return;
		}
		if (userId.equals(UserManager.getInstance().getUserId())) {
			if (null != ApplicationBase.userInfo && StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getAvatar())) {
				ImageLoader2.getInstance().displayRoundImage(image.getContext(), ApplicationBase.getUserInfo().getAvatar(), image, defaultPadding);
				// The frame's tag holds the user id; the peer branch reads its own tag back when
				// tapped.
				avatarFrame.setTag(UserManager.getInstance().getUserId());
				GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						Intent intent = new Intent(context, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "message");
						intent.putExtra("userid", UserManager.getInstance().getUserId());
						context.startActivity(intent);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						return true;
					}
				};
				avatarFrame.setClickable(true);
				final GestureDetector detector = new GestureDetector(context, simpleOnGestureListener);

				avatarFrame.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return detector.onTouchEvent(event);
					}
				});
			} else {
				image.setImageResource(R.drawable.ms_common_def_header_square);
			}

			if (null != ApplicationBase.getUserInfo()) {
				AvatarFrameManager.getInstance().showFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(),
						ApplicationBase.getUserInfo().getAvatar_frame_image_anim(), avatarFrame,
						"chat_msg");
			} else {
				AvatarFrameManager.getInstance().showFrame("", "",  avatarFrame,
						"chat_msg");
			}
		} else {
			if (null != userInfo && StringUtil.isNotEmpty(userInfo.getAvatar())) {
				ImageLoader2.getInstance().displayRoundImage(image.getContext(), userInfo.getAvatar(), image, defaultPadding);
				avatarFrame.setTag(userInfo.getUserid());
				avatarFrame.setOnLongClickListener(longClickListener);
				avatarFrame.setClickable(true);
				GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						String userid = (String) avatarFrame.getTag();
						Intent intent = new Intent(context, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "message");
						intent.putExtra("userid", userid);
						context.startActivity(intent);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						return true;
					}
				};
				final GestureDetector detector = new GestureDetector(context, simpleOnGestureListener);

				avatarFrame.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int actionName = event.getAction();
						if(actionName == MotionEvent.ACTION_UP || actionName == MotionEvent.ACTION_CANCEL || actionName == MotionEvent.ACTION_OUTSIDE){
							if(null != callback){
								callback.onEvent(29, null);
							}
						}
						return detector.onTouchEvent(event);
					}
				});
			} else {
				image.setImageResource(R.drawable.ms_common_def_header_square);
			}

			if (null != userInfo) {
				AvatarFrameManager.getInstance().showFrame(userInfo.getAvatar_frame_image(),
						userInfo.getAvatar_frame_image_anim(), avatarFrame,
						"chat_msg");
			} else {
				AvatarFrameManager.getInstance().showFrame("", "",  avatarFrame,
						"chat_msg");
			}
		}
	}

	/**
	 * 按消息的发送方绑定头像
	 */
	private void bindMessageAvatar(final AvatarCommonFrameView avatarFrame, ImageView image, final ChatMessage chatMessage) {
		// Same as bindAvatar but chooses by the message's send type, and records each avatar's
		// memory cache key in avatarKeys so release can recycle it.
		if (chatMessage == null)
			return;
		if (isSendMessage(chatMessage)) {
			if (null != ApplicationBase.userInfo && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
				ImageLoader2.getInstance().displayRoundImage(image.getContext(), ApplicationBase.getUserInfo().getAvatar(), image, defaultPadding);
				String key = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(),
						ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(image), ApplicationBase.instance.getImageSize(0, 0)));
				if (!avatarKeys.contains(key))
					avatarKeys.add(key);
				avatarFrame.setClickable(true);
				avatarFrame.setTag(ApplicationBase.userInfo.getUserid());
				GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						Intent intent = new Intent(context, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "message");
						intent.putExtra("userid", UserManager.getInstance().getUserId());
						context.startActivity(intent);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						return true;
					}
				};
				final GestureDetector detector = new GestureDetector(context, simpleOnGestureListener);

				avatarFrame.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return detector.onTouchEvent(event);
					}
				});
			} else {
				image.setImageResource(R.drawable.ms_common_def_header_square);
			}

			if (null != ApplicationBase.getUserInfo()) {
				AvatarFrameManager.getInstance().showFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(),
						ApplicationBase.getUserInfo().getAvatar_frame_image_anim(), avatarFrame,
						"chat_msg");
			} else {
				AvatarFrameManager.getInstance().showFrame("", "",  avatarFrame,
						"chat_msg");
			}
		} else {
			if (null != userInfo && !StringUtils2.isEmpty(userInfo.getAvatar())) {
				ImageLoader2.getInstance().displayRoundImage(image.getContext(), userInfo.getAvatar(), image, defaultPadding);
				String key = MemoryCacheUtils.generateKey(userInfo.getAvatar(),
						ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(image), ApplicationBase.instance.getImageSize(0, 0)));
				if (!avatarKeys.contains(key))
					avatarKeys.add(key);
				avatarFrame.setTag(userInfo.getUserid());
				avatarFrame.setOnLongClickListener(longClickListener);
				GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						String userid = (String) avatarFrame.getTag();
						Intent intent = new Intent(context, UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "message");
						intent.putExtra("userid", userid);
						context.startActivity(intent);
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						return true;
					}
				};
				avatarFrame.setClickable(true);
				final GestureDetector detector = new GestureDetector(context, simpleOnGestureListener);

				avatarFrame.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int actionName = event.getAction();
						if(actionName == MotionEvent.ACTION_UP || actionName == MotionEvent.ACTION_CANCEL || actionName == MotionEvent.ACTION_OUTSIDE){
							if(null != callback){
								callback.onEvent(29, null);
							}
						}
						return detector.onTouchEvent(event);
					}
				});
			} else {
				image.setImageResource(R.drawable.ms_common_def_header_square);
			}

			if (null != userInfo) {
				AvatarFrameManager.getInstance().showFrame(userInfo.getAvatar_frame_image(),
						userInfo.getAvatar_frame_image_anim(), avatarFrame,
						"chat_msg");
			} else {
				AvatarFrameManager.getInstance().showFrame("", "",  avatarFrame,
						"chat_msg");
			}
		}
	}
	public static final int COMM_TYPE_OTHER = 8;
	public static final Map<String, SparseIntArray> viewTypeCache = new HashMap<>();
	/**
	 * Four dp in pixels, computed at class load like defaultPadding.
	 */
	private static int smallPadding = DensityUtils.dp2px(ApplicationBase.instance, 4.0F);
	private FaceUtil.FaceCallback faceCallback;
	public MessageClickListener itemListener;
	private int imageCorner;
	public int currentPosition;
	private String targetUserId;

	/**
	 * Shows the tips row only when the message extension carries tips with content and the
	 * per-user preference common_key_jifen_earnings_ plus the user id is "1", which is also its
	 * default. It never hides the row, so callers reset it first.
	 */
	private void bindMessageTips(LinearLayout layout, TextView textView, ImageView view, ChatMessage chatMessage) {
		if (chatMessage.getUserExt() != null && !StringUtils2.isEmpty(chatMessage.getUserExt().getMsgTips())) {
			UserInfo.MessageTips messageTips = gson.fromJson(chatMessage.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
			if (!StringUtils2.isEmpty(messageTips.getContent()) && "1".equals(PreferenceHelper.getInstance().getString("common_key_jifen_earnings_" + UserManager.getInstance().getUserId(), "1"))) {
				layout.setVisibility(View.VISIBLE);
				layout.setTag(ChatTipsHelper.getInstance().buildTipsTag(messageTips, chatMessage.getCommType(), chatMessage.getUserExt().getType(), chatMessage.getMsgID(), userInfo));
				layout.setOnClickListener(avatarClickListener);
				ImageLoader.getInstance().displayImage(messageTips.getRealImage(), view, plainImageOptions);
				textView.setText(ChatTipsHelper.getInstance().buildTipsText(messageTips, chatMessage, userInfo));
			}
		}
	}

	/**
	 * Starts the wait spinner, delayed when the after-bean msg_loading_delay is positive. The wait
	 * is the delay minus the message age: a delay of 1000 and a message made 300 ms ago wait 700
	 * ms; an older message, or a delay of 0 or less, shows the spinner at once.
	 */
	private void startWaitAnimation(final ImageView progressImage, final ChatMessage chatMessage) {
		// The message is stored on the view so the delayed task can tell whether the view was
		// rebound to another message in the meantime.
		progressImage.setTag(R.id.item_chat_message, chatMessage);
		final String id = chatMessage.getMsgID();

		// The delay is compared with differences of System.currentTimeMillis, so it is in
		// milliseconds; getAfterBean must be non-null.
		long delay = StringUtils2.parseLong(ApplicationBase.getAfterBean().getMsg_loading_delay());
		long interval = 0;
		if (delay > 0) {
			interval = delay - (System.currentTimeMillis() - chatMessage.getCreateTime());
		}

		// 超过延迟时间仍未发送成功才显示加载动画
		if (delay > 0 && interval > 0) {

			progressImage.postDelayed(new Runnable() {
				@Override
				public void run() {

					if (progressImage.getTag(R.id.item_chat_message) instanceof ChatMessage) {

						ChatMessage message = (ChatMessage) progressImage.getTag(R.id.item_chat_message);

						String messageID = StringUtil.nullToEmpty(message.getMsgID());
						if (messageID.equals(id)) {
							// After the wait the spinner appears only if the view still holds the
							// same message id, the message is still in state 0 or 1, and it has
							// not been acknowledged.
							if ((chatMessage.getState() == 0 || chatMessage.getState() == 1) && message.getAck() != 1) {
								progressImage.setVisibility(View.VISIBLE);
								progressImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
							}
						}
					}
				}
			}, interval);
		} else {
			progressImage.setVisibility(View.VISIBLE);
			progressImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
		}
	}


	/**
	 * With tips style "2" the text view's compound drawables are removed; other styles keep them.
	 */
	void clearTipsDrawable(TextView textView) {
		if (textView != null && "2".equals(ApplicationBase.getAfterBean().getTips_style())) {
			textView.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * An accost is a received message of comm type 6 with non-blank accost text; the send type
	 * must be non-null.
	 */
	public boolean isAccostMessage(ChatMessage item) {
		return item.getCommType() == COMM_TYPE_ACCOST && item.getMsgSendType().equals("receiver") && !StringUtils2.isBlank(item.getAccostText());
	}

	/**
	 * Wires the four answer buttons. Answered questions, whose qaid is in
	 * UserConstants.questionAsAnswer, get the grey background and no listeners; the rest get the
	 * answer background and a listener that sends event 12 with the message and the answer index 0
	 * to 3, chosen by button id, when the message has an id.
	 */
	public void bindQuestionButtons(final MessageViewHolder holder, final ChatMessage item, QuestionMessageEntity questionData) {
		// 问题回答按钮的事件
		View.OnClickListener answerOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, Object> params;
				switch (v.getId()) {
					case R.id.btn_answer_1:
						if (!StringUtils2.isBlank(item.getMsgID())) {
							params = new HashMap<String, Object>();
							params.put("item", item);
							params.put("answer", 0);
							eventListener.onEvent(12, params);
						}
						break;
					case R.id.btn_answer_2:
						if (!StringUtils2.isBlank(item.getMsgID())) {
							params = new HashMap<String, Object>();
							params.put("item", item);
							params.put("answer", 1);
							eventListener.onEvent(12, params);
						}
						break;
					case R.id.btn_answer_3:
						if (!StringUtils2.isBlank(item.getMsgID())) {
							params = new HashMap<String, Object>();
							params.put("item", item);
							params.put("answer", 2);
							eventListener.onEvent(12, params);
						}
						break;
					case R.id.btn_answer_4:
						if (!StringUtils2.isBlank(item.getMsgID())) {
							params = new HashMap<String, Object>();
							params.put("item", item);
							params.put("answer", 3);
							eventListener.onEvent(12, params);
						}
						break;
					default:
						break;
				}
			}
		};
		if (UserConstants.questionAsAnswer != null && UserConstants.questionAsAnswer.containsKey(questionData.getQaid())) {
			holder.secondActionButton.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.cancelButton.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.confirmButton.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.retryButton.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.secondActionButton.setOnClickListener(null);
			holder.cancelButton.setOnClickListener(null);
			holder.confirmButton.setOnClickListener(null);
			holder.retryButton.setOnClickListener(null);
		} else {
			holder.secondActionButton.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.cancelButton.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.confirmButton.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.retryButton.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.secondActionButton.setOnClickListener(answerOnClickListener);
			holder.cancelButton.setOnClickListener(answerOnClickListener);
			holder.confirmButton.setOnClickListener(answerOnClickListener);
			holder.retryButton.setOnClickListener(answerOnClickListener);
		}
	}

	/**
	 * System line mode: the text goes into aptitudeDetail in white, the state label text is
	 * cleared, the status label hidden and the system layout shown.
	 */
	private void bindSystemText(MessageViewHolder holder, String tips) {
		holder.stateIcon.setText("");
		holder.aptitudeDetail.setText(tips);
		holder.aptitudeDetail.setTextColor(0xFFFFFFFF);
		holder.sendStatusText.setVisibility(View.GONE);
		holder.systemTextLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Inline mode, the counterpart of bindSystemText: the text plus a space goes into stateIcon,
	 * the system layout is hidden and the status label gets the given visibility.
	 */
	private void bindTextWithVisibility(MessageViewHolder holder, String textTips, int visibility) {
		holder.stateIcon.setText(textTips + " ");
		holder.aptitudeDetail.setText("");
		holder.sendStatusText.setVisibility(visibility);
		holder.systemTextLayout.setVisibility(View.GONE);
	}

	/**
	 * Dice, game type 1, and the hand game, type 2. On first show, game state 0, a frame animation
	 * plays once, then the result image is set, the game state becomes 1 and is saved by message
	 * id, and a read report is sent; after that the result is drawn directly, so scrolling back
	 * does not replay it.
	 */
	private void bindGameAnimation(final ChatMessage message, final ImageView view) {
		if ("1".equals(message.getUserExt().getGame().getType())) { // 骰子
			if (message.getGameState() == 0) {
				view.setImageResource(R.drawable.dice_action_0);
				FrameAnimationHelper.play(R.drawable.anim_dice, view, null, new Runnable() {
					@Override
					public void run() {
						setDiceImage(message, view);
						message.setGameState(1);
						ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
								.updateGameState(StringUtils2.toLong(message.getMsgID()), message.getGameState());
						markMessageRead(message);
					}
				});
			} else {
				setDiceImage(message, view);
			}
		} else if ("2".equals(message.getUserExt().getGame().getType())) { // 猜拳
			if (message.getGameState() == 0) {
				view.setImageResource(R.drawable.jsb_j);
				FrameAnimationHelper.play(R.drawable.anim_finger, view, null, new Runnable() {
					@Override
					public void run() {
						setGameIcon(message, view);
						message.setGameState(1);
						ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
								.updateGameState(StringUtils2.toLong(message.getMsgID()), message.getGameState());
						markMessageRead(message);
					}
				});
			} else {
				setGameIcon(message, view);
			}
		}
	}

	/**
	 * Private media that burns after viewing. State 5 shows 按住查看 with the countdown from the
	 * message's running thread, 10'' when none runs or it reads 0; a countdown of 7 shows 7''.
	 * State 6 shows 已销毁 and reports long presses with the row index. The unread marker shows until
	 * the message is acknowledged.
	 */
	void bindDestroyedState(MessageViewHolder holder, ChatMessage chatMessage, int index) {
		holder.statusView.setVisibility(View.GONE);
		holder.statusText.setText("");
		holder.statusIcon.setVisibility(View.GONE);
		holder.stateIcon.setText("");
		holder.aptitudeDetail.setText("");
		holder.readText.setText("");
		holder.sendingProgress.setVisibility(View.GONE);
		holder.sendingProgress.clearAnimation();
		holder.destroyMessageText.setVisibility(View.VISIBLE);

		if (chatMessage.getState() == 5) {
			NewChatActivity.BurnCountdownThread thread = (NewChatActivity.BurnCountdownThread) NewChatActivity.countdownThreads.get(chatMessage.getMsgID());

			int countdown = (thread == null) ? 0 : thread.countdown;
			String countdownStr;
			if (countdown == 0) {
				countdownStr = " 10''";
			} else {
				countdownStr = " " + countdown + "''";
			}
			Drawable drawable = context.getResources().getDrawable(R.drawable.ms_private_delete_icon);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			holder.destroyMessageText.setCompoundDrawables(drawable, null, null, null);
			holder.destroyMessageText.setText("按住查看" + countdownStr);
		}
		if (chatMessage.getState() == 6) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.ms_private_img_icon);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

			holder.destroyMessageText.setCompoundDrawables(drawable, null, null, null);
			holder.destroyMessageText.setText("已销毁");
			holder.destroyMessageText.setTag(Integer.valueOf(index));
			holder.destroyMessageText.setOnLongClickListener(deleteLongClickListener);
		}

		holder.showSkipFaceUnread.setVisibility(chatMessage.getAck() == 1 ? View.GONE : View.VISIBLE);
		if (chatMessage.getCommType() == 9) {
			bindMessageTips(holder.tipsLayout, holder.tipsText, holder.tipsIcon, chatMessage);
		}
	}


	/**
	 * Shows 已读 only when read receipts are enabled through AppUtils; a message whose extension
	 * sets dismiss_read "1" hides the label instead. With receipts disabled the label is left as
	 * it was.
	 */
	private void bindReadStatus(TextView sendStatusText, ChatMessage chatMessage) {
		if (sendStatusText != null && AppUtils.isMessageReadEnabled()) {
			if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().getDismiss_read())) {
				sendStatusText.setVisibility(View.GONE);
			} else {
				sendStatusText.setVisibility(View.VISIBLE);
				sendStatusText.setBackgroundResource(R.drawable.bg_read);
				sendStatusText.setText("已读");
			}
		}
	}

	/**
	 * Own image row. Sources are tried in order: extension image types 1 and 2, a full URL body, a
	 * local file, then a server path. Local and server bitmaps are cut to the right bubble, cached
	 * and recorded for release.
	 */
	void bindImageMessage(final int position, final MessageViewHolder holder, final ChatMessage chatMessage) {
		holder.statusView.setVisibility(View.GONE);
		holder.statusText.setText("");
		holder.statusIcon.setVisibility(View.GONE);
		holder.stateIcon.setText("");
		holder.aptitudeDetail.setText("");
		holder.readText.setText("");
		holder.sendingProgress.setVisibility(View.GONE);
		holder.sendingProgress.clearAnimation();

		holder.imageView.setVisibility(View.VISIBLE);
		holder.imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		holder.imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (chatMessage.getUserExt() != null && 1 == chatMessage.getUserExt().getImage_type()) {
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).topMargin = DensityUtils.dp2px(ApplicationBase.instance, 6.0F);
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).leftMargin = (int) context.getResources().getDimension(R.dimen.chat_item_message_read_margin);
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 8.0F);
			ImageLoader2.getInstance().displayImage(context, chatMessage.getBody(), holder.imageView, imageCorner);
			holder.imageView.getLayoutParams().width = this.imageSize;
			holder.imageView.getLayoutParams().height = this.imageSize;
		} else if (chatMessage.getUserExt() != null && 2 == chatMessage.getUserExt().getImage_type()) {
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).leftMargin = (int) context.getResources().getDimension(R.dimen.chat_item_message_read_margin);
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).topMargin = DensityUtils.dp2px(ApplicationBase.instance, 6.0F);
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).rightMargin = DensityUtils.dp2px(ApplicationBase.instance, 8.0F);
			ImageLoader2.getInstance().displayImage(context, chatMessage.getBody(), holder.imageView, imageCorner);
			holder.imageView.getLayoutParams().width = this.imageSize;
			holder.imageView.getLayoutParams().height = this.imageSize;
		} else if (!TextUtils.isEmpty(chatMessage.getBody()) && (chatMessage.getBody().startsWith("http://") || chatMessage.getBody().startsWith("https://"))) {
			((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).leftMargin = (int) context.getResources().getDimension(R.dimen.chat_item_message_read_margin);
			ImageLoader2.getInstance().displayImage(context, chatMessage.getBody(), holder.imageView, imageCorner);

		} else if (!StringUtils2.isBlank(chatMessage.getLocalFileName())) {
			if (chatMessage.getLocalFileName().startsWith("http://") || chatMessage.getLocalFileName().startsWith("https://")) {
				ImageLoader2.getInstance().displayImage(context, chatMessage.getLocalFileName(), holder.imageView, imageCorner);

			} else {
				Uri uri = Uri.parse(chatMessage.getLocalFileName());
				// The local file key comes from CommonUtils.resolveMediaPath and serves both to
				// load and to cache.
				final String key = CommonUtils.resolveMediaPath("file:/" + uri.toString(), chatMessage.getBody(), "1");
				if (memoryCache.get(key) != null) {
					Bitmap result = memoryCache.get(key);
					holder.imageView.setImageBitmap(result);
				} else {
					// The completed bitmap is masked without a null check, since this listener
					// declares it non-null.
					ImageLoader2.getInstance().loadBitmap(key, new ImageLoadListener<Bitmap>() {
						@Override
						public void onLoadingComplete(String s, @NonNull Bitmap loadedImage, View view) {
							loadedImage = createBubbleBitmap(loadedImage, 2, false, false);
							holder.imageView.setImageBitmap(loadedImage);
							memoryCache.put(key, loadedImage);
							avatarKeys.add(key);
						}

						@Override
						public void onLoadingFailed(String imageUri, View injectingView) {
							// Handle error
							holder.imageView.setImageBitmap(createBubbleBitmap(placeholderBitmap, 2, false, false));
						}
					});
				}
			}


		} else if (StringUtil.isNotEmpty(chatMessage.getBody())) {
			final String key = ServerConfig.buildImageUrl(chatMessage.getBody(), "1");
			// The "right:" prefix keeps this right-bubble bitmap under a key distinct from the
			// bare URL.
			if (memoryCache.get("right:" + key) != null) {
				Bitmap result = memoryCache.get("right:" + key);
				holder.imageView.setImageBitmap(result);
			} else {
				ImageLoader.getInstance().loadImage(key, imageOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// While loading, the last row shows nothing, resource 0, and other rows
						// show the default head image in a bubble.
						if (position == getCount() - 1) {
							holder.imageView.setImageResource(0);
						} else {
							holder.imageView.setImageBitmap(createBubbleBitmap(placeholderBitmap, 2, false, false));
						}

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Handle error
						holder.imageView.setImageBitmap(createBubbleBitmap(placeholderBitmap, 2, false, false));
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							// 追加边缘装饰效果，即气泡背景
							Bitmap bitmap = createBubbleBitmap(loadedImage, 2, false, false);
							holder.imageView.setImageBitmap(bitmap);
							memoryCache.put("right:" + key, bitmap);
							avatarKeys.add("right:" + key);
						} else {
							holder.imageView.setImageBitmap(createBubbleBitmap(placeholderBitmap, 2, false, false));
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
		}

		// Status as on other own rows: delayed spinner, 送达, visible 重发, or hidden.
		if (chatMessage.getState() == 0 || chatMessage.getState() == 1) {
			startWaitAnimation(holder.imageSendingProgress, chatMessage);
		} else if (chatMessage.getState() == 2) {
			holder.imageSendingProgress.setVisibility(View.GONE);
			holder.imageSendingProgress.clearAnimation();
			holder.stateText.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.stateText.setText("送达");
		} else if (chatMessage.getState() == 4) {
			holder.imageSendingProgress.setVisibility(View.GONE);
			holder.imageSendingProgress.clearAnimation();
			holder.stateText.setVisibility(View.VISIBLE);
			holder.stateText.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.stateText.setText("重发");
		} else {
			holder.imageSendingProgress.setVisibility(View.GONE);
			holder.imageSendingProgress.clearAnimation();
		}

	}

	/**
	 * 语音翻译展示
	 *
	 * @param message
	 * @param holder
	 * @param isFromService
	 */
	private void bindSoundTranslate(ChatMessage message, final MessageViewHolder holder, boolean isFromService) {
		//仅在记录的消息上显示翻译提示
		if (!isFromService) {


			// The tip shows on the message whose id matches the stored preference and only when
			// the after-bean has tip text; once shown, this code does not hide it again.
			String soundMsgId = PreferenceHelper.getInstance().getString("common_KEY_SOUND_TRANSLATE_TIPS_MSGID", "");
			if (ApplicationBase.getAfterBean().getSound_translate_conf() != null &&
					StringUtil.isNotEmpty(ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_tips())
					&& StringUtil.isNotEmpty(soundMsgId)
					&& message.getMsgID().equals(soundMsgId)) {
				holder.soundTipsTv.setVisibility(View.VISIBLE);
				holder.soundTipsTv.setText(ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_tips());
				holder.soundContentLayout.setPadding(0, 0, 0, 0);
			}

		}
		// Translating messages show a SoundTranslateView in its waiting state; messages with
		// translated text show it with the text and report long presses as event 33; otherwise the
		// layout is hidden and emptied. The first child is reused when present.
		if (message.isTranslate()) {
			holder.translationLayout.setVisibility(View.VISIBLE);
			holder.translationLayout.setTag(null);
			holder.translationLayout.setOnLongClickListener(null);
			if (holder.translationLayout.getChildCount() == 0) {
				SoundTranslateView soundTranslateView = new SoundTranslateView(holder.translationLayout.getContext());
				holder.translationLayout.addView(soundTranslateView);
				soundTranslateView.showVoiceState(true,isFromService);
			} else {
				View childView = holder.translationLayout.getChildAt(0);
				if (childView instanceof SoundTranslateView) {
					SoundTranslateView soundTranslateView = (SoundTranslateView) childView;
					soundTranslateView.showVoiceState(true,isFromService);
				}
			}
		} else if (StringUtil.isNotEmpty(message.getSoundTranslateContent())) {
			holder.translationLayout.setVisibility(View.VISIBLE);
			holder.translationLayout.setTag(message);
			holder.translationLayout.setOnLongClickListener(bubbleLongClickListener);
			if (holder.translationLayout.getChildCount() == 0) {
				SoundTranslateView soundTranslateView = new SoundTranslateView(holder.translationLayout.getContext());
				holder.translationLayout.addView(soundTranslateView);
				soundTranslateView.showTranslation(message.getSoundTranslateContent(),true,isFromService);
			}else{
				View childView = holder.translationLayout.getChildAt(0);
				if (childView instanceof SoundTranslateView) {
					SoundTranslateView soundTranslateView = (SoundTranslateView) childView;
					soundTranslateView.showTranslation(message.getSoundTranslateContent(),true,isFromService);
				}
			}
		} else {
			holder.translationLayout.setVisibility(View.GONE);
			holder.translationLayout.setTag(null);
			holder.translationLayout.setOnLongClickListener(null);
			if (holder.translationLayout.getChildCount() > 0) {
				holder.translationLayout.removeAllViews();
			}
		}
		// While visible, the layout follows a value y from the translation view: translationY is
		// -((1 - y) × H / 2 + F) cast to int, with H 95dp and F 15dp, or 130dp and 0 when bottom
		// tips show. At density 2 and y 0.5 that is -(0.5 × 190 / 2 + 30) = -77.5, stored as -77.
		// An unchanged value is skipped.
		if (holder.translationLayout.getVisibility() == View.VISIBLE) {
			holder.translationView.setListener(y -> {
				int xibliveHeight = DisplayUtils.dp2px(ApplicationBase.instance, 95);
				int footerHeight = DisplayUtils.dp2px(ApplicationBase.instance, 15);
				if (holder.bottomTipsLayout.getVisibility() == View.VISIBLE) {
					xibliveHeight = DisplayUtils.dp2px(ApplicationBase.instance, 130);
					footerHeight = 0;
				}
				float margin = (int) -((1.0F - y) * xibliveHeight / 2.0F + footerHeight);
				if (margin == holder.translationLayout.getTranslationY()) {
					return;
				}
				holder.translationLayout.setTranslationY(margin);
			});
		} else {
			holder.translationView.setListener(null);
		}
	}

    private static final int MSG_TYPE_31 = 31;
    private static final int MSG_TYPE_41 = 41;

    /**
     * Must stay above the largest type from getItemViewType, 41.
     */
    @Override
    public int getViewTypeCount() {
        return 42;
    }

    /**
     * Fold area of a voice or media row. Comm type 0 bodies name a GIF face: the [/ and ] marks
     * are stripped and the rest looks up a raw resource, with a default resource when unknown. The
     * old animation is stopped and its bitmaps recycled before the new one is decoded.
     */
    void renderMessage(MessageViewHolder holder, ChatMessage chatMessage) {
        if (!StringUtils2.isEmpty(chatMessage.getMsgID())) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.waveIcon.setVisibility(View.VISIBLE);
            String toUserIds = StringUtils2.nullToEmpty(chatMessage.getToUserid());

            // A message addressed to the current user gets the left background, any other the
            // right.
            if (toUserIds.equals(currentUserId)) {
                holder.waveIcon.setBackgroundResource(R.drawable.ms_ltq_left);
            } else {
                holder.waveIcon.setBackgroundResource(R.drawable.ms_ltq_right);
            }
            if (chatMessage.getCommType() == 0) {
                AppLogs.log("Ryan", "item.getBody==" + chatMessage.getBody());
                if (!TextUtils.isEmpty(chatMessage.getBody())) {
                    String newContent = chatMessage.getBody().replace("[/", "").replace("]", "");
                    SpannableString spannableString = new SpannableString(newContent);
                    // The face map is filled on first use.
                    if (FaceUtil.faceResMap == null || FaceUtil.faceResMap.size() == 0) {
                        FaceUtil.initFaceMap();
                    }
                    InputStream is = context.getResources().openRawResource(FaceUtil.faceResMap.get(newContent) == null ? R.raw.ms_common_def_header2 : FaceUtil.faceResMap.get(newContent));
                    if (holder.gifPlayer != null) {
                        holder.gifPlayer.stop();
                    }
                    recycleAnimation(holder.gifPlayer);
                    if (null != holder.gifView) {
                        holder.gifView.recycle();
                    }
                    holder.gifView = new GifDecoder();
                    holder.gifView.read(is);
                    AppLogs.log("NewChatListAdapter", "read(is) 已经执行：");
                    int frameCount = holder.gifView.getFrameCount();
                    holder.gifPlayer = new GifAnimationDrawable(holder.foldTitle);
                    BitmapDrawable firstFrame = new BitmapDrawable(holder.gifView.getImage());
                    holder.gifPlayer.addFrame(firstFrame, holder.gifView.getDelay(0));
                    // Frame 0 comes from getImage and the rest from nextBitmap, each with its own
                    // delay.
                    for (int i = 1; i < frameCount; i++) {
                        BitmapDrawable frame = new BitmapDrawable(holder.gifView.nextBitmap());
                        holder.gifPlayer.addFrame(frame, holder.gifView.getDelay(i));
                    }
                    firstFrame.getIntrinsicHeight();
                    firstFrame.getIntrinsicWidth();
                    float realHeight = (float) DensityUtils.dp2px(context, 60.0F);
                    float realWidth = (float) DensityUtils.dp2px(context, 60.0F);
                    // ImageSpan draws the drawable at its bounds, so the bounds are set to 60dp
                    // square before the span is made; setOneShot(false) makes it loop.
                    holder.gifPlayer.setBounds(0, 0, (int) realWidth, (int) realHeight);
                    holder.gifPlayer.setOneShot(false);
                    ImageSpan span = new ImageSpan(holder.gifPlayer, ImageSpan.ALIGN_BOTTOM);
                    // Only a non-empty name gets the image span, across the whole text.
                    if (newContent.length() != 0) {
                        spannableString.setSpan(span, 0, newContent.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    holder.foldIcon.setVisibility(View.GONE);
                    holder.foldTitle.setVisibility(View.VISIBLE);
                    holder.foldTitle.setText(spannableString);
                    holder.gifPlayer.start();
                }
            } else if (chatMessage.getCommType() != 11
                    && !isAccostMessage(chatMessage)
                    && chatMessage.getCommType() != 7
                    && chatMessage.getCommType() != 17
                    && chatMessage.getCommType() != 18
                    && chatMessage.getCommType() != 1
                    && chatMessage.getCommType() != 10
                    && chatMessage.getCommType() != 9
                    && chatMessage.getCommType() != 8
                    && chatMessage.getCommType() != 19) {
                // Comm types outside the listed set release the GIF and show an avatar or gift
                // image in the fold icon.
                if (holder.gifPlayer != null) {
                    holder.gifPlayer.stop();
                }
                recycleAnimation(holder.gifPlayer);
                if (null != holder.gifView) {
                    holder.gifView.recycle();
                }
                holder.foldIcon.setVisibility(View.VISIBLE);
                holder.foldTitle.setVisibility(View.GONE);
                loadAvatarImage(chatMessage, holder.foldIcon);
            } else {
                if (holder.gifPlayer != null) {
                    holder.gifPlayer.stop();
                }
                recycleAnimation(holder.gifPlayer);
                if (null != holder.gifView) {
                    holder.gifView.recycle();
                }
                holder.foldIcon.setVisibility(View.GONE);
                holder.foldTitle.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.waveIcon.setVisibility(View.GONE);

                // The listed types hide the fold area and show a full avatar frame on the sender's
                // side instead: the own avatar and frame for sent messages, the peer's for
                // received ones, each key recorded for release.
                if (chatMessage.getCommType() == 11
                        || isAccostMessage(chatMessage)
                        || chatMessage.getCommType() == 7
                        || chatMessage.getCommType() == 17
                        || chatMessage.getCommType() == 18
                        || chatMessage.getCommType() == 1
                        || chatMessage.getCommType() == 10
                        || chatMessage.getCommType() == 9) {
                    if ("send".equals(chatMessage.getMsgSendType())) {
                        holder.contentFrame.setVisibility(View.GONE);
                        holder.avatarFrame.setVisibility(View.GONE);
                        holder.mediaFrame.setVisibility(View.INVISIBLE);
                        holder.avatarFrameAlt.setVisibility(View.VISIBLE);
                        if (ApplicationBase.userInfo != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                            ImageLoader2.getInstance().loadRoundImage(holder.avatarFrameAlt.getAvatarView().getContext(), ApplicationBase.getUserInfo().getAvatar(), holder.avatarFrameAlt.getAvatarView(), defaultPadding);
                            String key = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(),
                                    ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(holder.avatarFrameAlt.getAvatarView()), ApplicationBase.instance.getImageSize(0, 0)));
                            if (!avatarKeys.contains(key)) {
                                avatarKeys.add(key);
                            }
                        } else {
                            holder.avatarFrameAlt.getAvatarView().setImageResource(R.drawable.ms_common_def_header_square);
                        }
                        if (ApplicationBase.getUserInfo() != null) {
                            AvatarFrameManager.getInstance().showFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(), ApplicationBase.getUserInfo().getAvatar_frame_image_anim(), holder.avatarFrameAlt, "chat_msg");
                        } else {
                            AvatarFrameManager.getInstance().showFrame("", "", holder.avatarFrameAlt, "chat_msg");
                        }
                    } else {
                        holder.contentFrame.setVisibility(View.INVISIBLE);
                        holder.avatarFrame.setVisibility(View.VISIBLE);
                        holder.mediaFrame.setVisibility(View.GONE);
                        holder.avatarFrameAlt.setVisibility(View.GONE);
                        if (userInfo != null && !StringUtils2.isEmpty(userInfo.getAvatar())) {
                            ImageLoader2.getInstance().loadRoundImage(holder.avatarFrame.getAvatarView().getContext(), userInfo.getAvatar(), holder.avatarFrame.getAvatarView(), defaultPadding);
                            String key = MemoryCacheUtils.generateKey(userInfo.getAvatar(),
                                    ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(holder.avatarFrame.getAvatarView()), ApplicationBase.instance.getImageSize(0, 0)));
                            if (!avatarKeys.contains(key)) {
                                avatarKeys.add(key);
                            }
                        } else {
                            holder.avatarFrame.getAvatarView().setImageResource(R.drawable.ms_common_def_header_square);
                        }
                        if(userInfo != null){
                            AvatarFrameManager.getInstance().showFrame(userInfo.getAvatar_frame_image(), userInfo.getAvatar_frame_image_anim(), holder.avatarFrame, "chat_msg");
                        }else{
                            AvatarFrameManager.getInstance().showFrame("", "", holder.avatarFrame, "chat_msg");
                        }
                    }
                }
            }
        } else {
            // 消息ID为空时隐藏相关控件
            holder.foldIcon.setVisibility(View.GONE);
            holder.foldTitle.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.waveIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 下载语音或视频文件并更新消息状态
     */
    private class MessageFileDownloadTask extends AsyncTask<ChatMessage, Integer, ChatMessage> {

        @Override
        protected ChatMessage doInBackground(ChatMessage... params) {
            // Voice bodies, comm type 2, are saved as .amr and video bodies, type 10, as .mp4
            // under chatFileDir, named after the message id. The callbacks set state 4 on failure
            // or state 5 with the file path on success, and clear both downloading flags.
            ChatMessage chatMessage = params[0];
            if (null != chatMessage && !StringUtils2.isEmpty(chatMessage.getBody())) {
                String url = ServerConfig.buildFileUrl(chatMessage.getBody(), "1");
                AudioDownloadTask audioDownloadTask = new AudioDownloadTask(url, new DownloadCallback() {
                    @Override
                    public void onFailed(int statusCode) {
                        if (null != chatMessage) {
                            chatMessage.setState(4);
                            ChatImageResolver.getInstance().setDownloading(chatMessage.getMsgID(), false);
                            DownloadStateManager.getInstance().setDownloading(chatMessage.getMsgID(), false);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        publishProgress(progress);
                    }

                    @Override
                    public void onSuccess(String storeFilePath) {
                        if (null != chatMessage) {
                            chatMessage.setState(5);
                            chatMessage.setLocalFileName(storeFilePath);
                            ChatImageResolver.getInstance().setDownloading(chatMessage.getMsgID(), false);
                            DownloadStateManager.getInstance().setDownloading(chatMessage.getMsgID(), false);
                        }
                    }
                }, false);

                if (chatMessage.getCommType() == 2) {
                    audioDownloadTask.setSavePath(PathConfig.chatFileDir + "/" + chatMessage.getMsgID() + ".amr");
                }

                if (chatMessage.getCommType() == 10) {
                    audioDownloadTask.setSavePath(PathConfig.chatFileDir + "/" + chatMessage.getMsgID() + ".mp4");
                }
                audioDownloadTask.start();
            }
            return chatMessage;
        }

        /**
         * Progress values are only printed to standard output.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            System.out.println(values[0]);
        }

        /**
         * Writes the final state to the database and refreshes: state 4 alone, or state 5 with the
         * local file path. Any other state at this point is not written.
         */
        @Override
        protected void onPostExecute(ChatMessage chatMessage) {
            if (null != chatMessage) {
                if (chatMessage.getState() == 4) {
                    getChatDao().updateState(chatMessage.getMsgID(), 4);
                    ChatMessageAdapter.this.notifyDataSetChanged();
                } else if (chatMessage.getState() == 5) {
                    getChatDao().updateStateAndFile(chatMessage.getMsgID(), 5, chatMessage.getLocalFileName());
                    ChatMessageAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }

    /*实时渲染语音波形和播放进度*/
    public void updatePlayProgress(long timeLength, float volume) {
        updateRecordingVolume(timeLength, volume);
    }

    /**
     * Advances the wave phase by its step and sets amplitude to volume / 100, so 45 gives 0.45.
     * The percent is playTime over the file length times 100: 1500 of 6000 ms gives 25.
     * progressBar moves only while the playing row is between the first and last visible
     * positions.
     */
    public void updateRecordingVolume(long timeLength, float volume) {
        if (this.waveView != null && this.playingPosition != -1 && this.playingPosition < this.getMessages().size()) {
            this.waveView.phase += this.waveView.phaseStep;
            this.waveView.amplitude = volume * 1.0F / 100;
            this.waveView.invalidate();
            AppLogs.log("zhaopei", "xls timeLength:" + timeLength);
            AppLogs.log("zhaopei", "xls volume:" + volume);
            // A file length of 0 makes the double division infinite or NaN, which the int cast
            // turns into Integer.MAX_VALUE or 0.
            this.chatId = (long) this.calcProgressPercent(timeLength, this.getMessages().get(this.playingPosition).getFileLength());

            int pFirst = this.listView.getFirstVisiblePosition();
            int pEnd = this.listView.getLastVisiblePosition();
            int progressPosition = this.playingPosition;
            if (pFirst <= progressPosition && progressPosition <= pEnd) {
                this.progressBar.setProgress((int) this.chatId);
            }
        }
    }

    /**
     * True for the first row. Otherwise true only when both rows have positive times and the
     * current one is at least 300000 ms, five minutes, after the previous: 10:00:00 then 10:04:59
     * gives false, 10:05:00 gives true.
     */
    public boolean isTimeGapLarge(int currentPosition, int lastPosition) {
        if (currentPosition == 0) {
            return true;
        } else {
            ChatMessage message = (ChatMessage) this.getItem(currentPosition);
            ChatMessage previousMessage = (ChatMessage) this.getItem(lastPosition);
            if (message != null && previousMessage != null) {
                long nowTime = message.getCreateTime();
                long lastTime = previousMessage.getCreateTime();
                return nowTime > 0L && lastTime > 0L && nowTime >= lastTime + 300000L;
            } else {
                return false;
            }
        }
    }

    public ChatMessage findMessage(String itemId) {
        return findMessageById(itemId);
    }

    public ChatMessage getMessageByMsgId(String itemId) {
        return findMessageById(itemId);
    }

    public ChatMessage getMessageById(String itemId) {
        return findMessageById(itemId);
    }

    /**
     * Linear search by message id. When nothing matches it returns a new empty ChatMessage rather
     * than null, so callers must check its fields; a null id never matches.
     */
    public ChatMessage findMessageById(String itemId) {
        Iterator<ChatMessage> iterator = this.getMessages().iterator();

        ChatMessage chatViewModel;
        do {
            if (!iterator.hasNext()) {
                return new ChatMessage();
            }

            chatViewModel = iterator.next();
        } while (chatViewModel.getMsgID() == null || !chatViewModel.getMsgID().equals(itemId));

        return chatViewModel;
    }

    /**
     * Same year and month with a day difference of 0 shows the time only, and a difference of 1
     * adds the 昨天 prefix. Every other case uses dateFormat.
     */
    String formatMessageTime(long createTime) {
        Date date = new Date(createTime);
        Date today = new Date(System.currentTimeMillis());
        // Uses the deprecated Date getters, which read the device time zone; day differences are
        // only compared within one month, so a message from the 31st seen on the 1st of the next
        // month gets the month-day form.
        if (today.getYear() == date.getYear() && today.getMonth() == date.getMonth() && today.getDate() - date.getDate() == 0) {
            return this.timeFormat.format(date);
        } else if (today.getYear() == date.getYear() && today.getMonth() == date.getMonth() && today.getDate() - date.getDate() == 1) {
            return "昨天" + this.timeFormat.format(date);
        } else {
            return today.getMonth() == date.getMonth() && today.getDate() - date.getDate() == 2 ? this.dateFormat.format(date) : this.dateFormat.format(date);
        }
    }

    /**
     * Stops the animation, recycles the bitmap of every BitmapDrawable frame, clears each frame's
     * callback so it no longer refers to a view, and drops the animation from gifList; its frames
     * cannot be drawn afterwards.
     */
    private void recycleAnimation(AnimationDrawable animation) {
        if (null != animation) {
            animation.stop();
            Bitmap bitmap = null;
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                Drawable frame = animation.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) frame).getBitmap();
                    bitmap.recycle();
                }
                frame.setCallback(null);
            }
            gifList.remove(animation);
            animation.setCallback(null);
        }
    }

    /**
     * Reuses one FaceDrawer and reconfigures it on each call; the default face type gets a 10dp
     * square size.
     */
    private FaceUtil.FaceDrawer getFaceRenderer(FaceUtil.FaceType faceType) {
        if (faceLoader == null) {
            faceLoader = new FaceUtil.FaceDrawer(false, true);
        }
        faceLoader.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            faceLoader.setFaceSize(DensityUtils.toPx(context, 10.0F), DensityUtils.toPx(context, 10.0F));
        }
        return faceLoader;
    }

    /**
     * Fits the image to a size and cuts it to a chat bubble. Media limits are 500 by 375 pixels,
     * other images 165dp square. Aspect ratios within 3:1 shrink only the longer side past its
     * limit, or a square past both limits; more extreme images are stretched to 180 by 60dp or 60
     * by 180dp.
     */
    private Bitmap createBubbleBitmap(Bitmap srcBitmap, int bubbleType, boolean locked, boolean isMedia) {
        int maxHeight;
        int maxWidth;
        if (isMedia) {
            maxHeight = 375;
            maxWidth = 500;
        } else {
            maxHeight = DensityUtils.dp2px(context, 165.0F);
            maxWidth = DensityUtils.dp2px(context, 165.0F);
        }
        // Example: a 1000×800 media image passes the 3:1 test, and since its width is the longer
        // side and over 500 it scales by 0.5 to 500×400; a 100×400 image fails the test and
        // becomes 60dp wide by 180dp high.
        if (srcBitmap.getWidth() * 3 >= srcBitmap.getHeight() && srcBitmap.getHeight() * 3 >= srcBitmap.getWidth()) {
            if (srcBitmap.getHeight() != srcBitmap.getWidth()) {
                if (srcBitmap.getHeight() > srcBitmap.getWidth() && srcBitmap.getHeight() > maxHeight) {
                    srcBitmap = this.scaleBitmapByFactor(srcBitmap, maxHeight * 1.0F / srcBitmap.getHeight(), maxHeight * 1.0F / srcBitmap.getHeight());
                }
                if (srcBitmap.getWidth() > srcBitmap.getHeight() && srcBitmap.getWidth() > maxWidth) {
                    srcBitmap = this.scaleBitmapByFactor(srcBitmap, maxWidth * 1.0F / srcBitmap.getWidth(), maxWidth * 1.0F / srcBitmap.getWidth());
                }
            } else if (srcBitmap.getHeight() > maxHeight && srcBitmap.getWidth() > maxWidth) {
                srcBitmap = this.scaleBitmapByFactor(srcBitmap, maxWidth * 1.0F / srcBitmap.getWidth(), maxWidth * 1.0F / srcBitmap.getWidth());
            }
        } else {
            int imgReqHeight;
            int imgReqWidth;
            if (srcBitmap.getWidth() > srcBitmap.getHeight()) {
                imgReqHeight = DensityUtils.dp2px(context, 60.0F);
                imgReqWidth = DensityUtils.dp2px(context, 180.0F);
            } else {
                imgReqHeight = DensityUtils.dp2px(context, 180.0F);
                imgReqWidth = DensityUtils.dp2px(context, 60.0F);
            }
            srcBitmap = this.scaleBitmap(srcBitmap, imgReqWidth, imgReqHeight);
        }

        // Locked images are blurred with radius 24 and then covered with a translucent black
        // layer.
        if (locked) {
            srcBitmap = BitmapUtils.blur(context, srcBitmap, 24);
            Canvas tempCanvas = new Canvas(srcBitmap);
            Paint tempPaint = new Paint();
            tempPaint.setColor(Color.parseColor("#cf000000"));
            tempCanvas.drawRect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), tempPaint);
        }
        // The output is ARGB_8888 so the area outside the bubble can stay transparent, even though
        // the source images are loaded as RGB_565.
        Bitmap output = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        AppLogs.log("Ryan", output == null ? "" : "createBitmap size:" + output.getByteCount() / 1024);
        Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        Drawable maskDrawable = null;

        // bubbleType must be 1 for the left bubble or 2 for the right one; any other value leaves
        // no mask to draw.
        if (bubbleType == 1) {
            maskDrawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_left_normal);
        }

        if (bubbleType == 2) {
            maskDrawable = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_right_normal);
        }
        Canvas canvas = new Canvas(output);
        maskDrawable.setBounds(rect);
        maskDrawable.draw(canvas);
        Paint paint = new Paint();
        // 设置两张图片相交时的模式
        paint.setAntiAlias(true);
        // The bubble drawable is drawn first; SRC_ATOP then paints the image only where the bubble
        // has pixels, so the result takes the bubble's outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(srcBitmap, 0, 0, paint); // 以Mode.SRC_ATOP模式合并bitmap和已经draw了的Drawable
        return output;
    }

    /**
     * Stretches to the exact size, so the aspect ratio is not kept.
     */
    private Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = (float) newWidth / (float) width;
        float scaleHeight = (float) newHeight / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Scales by the two factors; a bitmap with a zero side is returned unchanged.
     */
    private Bitmap scaleBitmapByFactor(Bitmap bm, float widthFactor, float heightFactor) {
        AppLogs.log("zhaopei", "bitmap.getWidth() " + bm.getWidth());
        AppLogs.log("zhaopei", "bitmap.getHeight() " + bm.getHeight());
        AppLogs.log("zhaopei", "bitmap.widthFactor " + widthFactor);
        AppLogs.log("zhaopei", "bitmap.widthFactor " + heightFactor);
        Matrix matrix = new Matrix();
        matrix.postScale(widthFactor, heightFactor);
        return bm.getWidth() > 0 && bm.getHeight() > 0 ? Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true) : bm;
    }

    /**
     * Frees what this adapter holds. Run it once, when the screen is done with the list:
     * afterwards the fallback bitmaps are null and the cached bitmaps recycled, so no row may bind
     * again.
     */
    public void release() {
        this.faceGifHelper.releaseAll();
        this.placeholderBitmap.recycle();
        this.placeholderBitmap = null;
        if (this.avatarBitmap != null) {
            this.avatarBitmap.recycle();
            this.avatarBitmap = null;
        }

        // GIFs are stopped only while frame 0's bitmap is still alive.
        for (GifAnimationDrawable gif : this.gifList) {
            Drawable frame = gif.getFrame(0);
            if (frame instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    gif.stop();
                }
            }
        }

        // Peer avatars leave memoryCache under their URL before being recycled, so the loader no
        // longer returns them.
        for (Map.Entry<String, Bitmap> entry : this.bitmapCache.entrySet()) {
            Bitmap bitmap = entry.getValue();
            if (bitmap != null) {
                MemoryCacheUtils.removeFromCache(entry.getKey(), this.memoryCache);
                bitmap.recycle();
            }
        }

        // Each recorded key is removed from memoryCache and its bitmap recycled if it is still
        // there and not yet recycled; the list is then cleared.
        for (int i = 0; i < this.avatarKeys.size(); ++i) {
            Bitmap bitmap = this.memoryCache.get(this.avatarKeys.get(i));
            if (bitmap != null) {
                this.memoryCache.remove(this.avatarKeys.get(i));
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        this.avatarKeys.clear();
    }

    /**
     * Percent of fileLength reached by playTime, truncated: 1999 of 4000 gives 49.
     */
    private int calcProgressPercent(long playTime, long fileLength) {
        return (int) ((double) playTime * 1.0D / ((double) fileLength * 1.0D) * 100.0D);
    }

    /**
     * Positions double as ids, so an id changes when rows are inserted or removed above it.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * View lookups for game rows. Type 1 rows find the tips views, other types the read state and
     * progress icon; the fields of the other set stay null, and bindGameView only touches the set
     * that matches the type.
     */
    public class GameMessageHolder {
        private TextView text;
        private ImageView headImage;
        private AvatarCommonFrameView avatarHeadImage;
        private ImageView gameImage;
        private TextView gameName;
        private TextView gameTime;
        private ConstraintLayout gameWinnerLayout;
        private ImageView gameWinnerHead;
        private TextView gameFail;
        private TextView gameButtonLeft;
        private TextView gameButtonRight;
        private TextView gameButtonCenter;
        private ImageView progressIcon;
        private TextView readState;
        private LinearLayout messageTips;
        private ImageView messageTipsIcon;
        private TextView messageTipsText;

        public GameMessageHolder(View view, int messageType) {
            text = (TextView) view.findViewById(R.id.text);
            headImage = (ImageView) view.findViewById(R.id.head_image);
            avatarHeadImage = (AvatarCommonFrameView) view.findViewById(R.id.avatar_head_image);
            gameImage = (ImageView) view.findViewById(R.id.game_image);
            gameWinnerLayout = (ConstraintLayout) view.findViewById(R.id.game_winner_layout);
            gameWinnerHead = (ImageView) view.findViewById(R.id.game_winner_head);
            gameName = (TextView) view.findViewById(R.id.game_name);
            gameFail = (TextView) view.findViewById(R.id.game_fail);
            gameTime = (TextView) view.findViewById(R.id.game_time);
            gameButtonLeft = (TextView) view.findViewById(R.id.game_button_left);
            gameButtonRight = (TextView) view.findViewById(R.id.game_button_right);
            gameButtonCenter = (TextView) view.findViewById(R.id.game_button_center);
            // Type 1 layouts carry a tips row instead of read state and progress icon
            if (messageType == 1) {
                messageTips = (LinearLayout) view.findViewById(R.id.message_tips);
                messageTipsIcon = (ImageView) view.findViewById(R.id.message_tips_icon);
                messageTipsText = (TextView) view.findViewById(R.id.message_tips_text);
            } else {
                readState = (TextView) view.findViewById(R.id.read_state);
                progressIcon = (ImageView) view.findViewById(R.id.progress_icon);
            }
        }
    }

    /**
     * Declares fields for a message row but no constructor, so every field is null until the code
     * that builds the row assigns it.
     */
    public class MessageHolder {
        private Button acceptButton;
        private Button refuseButton;
        private TextView nameTV;
        private Button leftButton;
        private RelativeLayout blog;
        private Button rightButton;
        private RelativeLayout blogShadowLayout;
        private Button centerButton;
        private Button actionButton;
        private ImageView failImage;
        private TextView timeTV;
        private ImageView textImage;
        private TextView readState;
        private ImageView faceImage;
        private TextView messageTipsText;
        public ImageView faceImageLeft;
        private GifDecoder image;
        public ImageView faceImageRight;
        private GifAnimationDrawable frameAnimation;
        public ImageView avatarImage;
        private FrameLayout messageContent;
        private LinearLayout messageTips;
        private ImageView messageTipsIcon;
        private ImageView imageSucImage;
        private RensaVioEmojiTextView contentTextLeft;
        private TextView blogTextView;
        private ImageView imageFailImage;
        private LinearLayout imageSucShadowLayout;
        private FrameLayout imgLayout;
        private ImageView imageBitmapSrc;
        private ImageView soundImageView;
        private TextView blogNameTV;
        private RensaVioEmojiTextView contentTextRight;
        private LinearLayout contentLayout;
        private ImageView soundSucIcon;
        private ImageView blogImageView;
        private RelativeLayout card;
        private TextView cardNickname;
        private ImageView soundFailIcon;
        private LinearLayout duration;
        private TextView durationTextView;
        private LinearLayout blogContainer;
        private LinearLayout cardContainer;
        private ConstraintLayout bubbleLayoutLeft;
        private ImageView cardHeadImg;
        private TextView cardAge;
        private TextView cardDes;
        private RensaVioEmojiTextView quoteTextLeft;
        private RelativeLayout cardShadowLayout;
        private RensaVioEmojiTextView quoteTextRight;
        private TextView shareTitle;
        private LinearLayout share;
        private MessageBlogView blogViewLeft;
        private TextView shareAuthor;
        private ConstraintLayout bubbleLayoutRight;
        private MessageBlogView blogViewRight;
        private ImageView shareImg;
        private TextView textPlate;
        private MessageCardView cardViewLeft;
        private ImageView cardAgeSex;
        private ImageView imgPlate;
        private MessageCardView cardViewRight;
        private ImageView sendMask;
        private TextView locationDesc;
        private MessageRedPacketView redPacketViewLeft;
        private TextView tv_membername;
        private RensaVioEmojiTextView replyTextLeft;
        private MessageRedPacketView redPacketViewRight;
        private LinearLayout rich_plate;
        private RensaVioEmojiTextView replyTextRight;
        private LinearLayout field_live;
        private ImageView imageLocationBitmapSrc;
        private TextView tv_name;
        private ImageView imageLocationSucImage;
        private TextView soundToTextTitleTV;
        private TextView redpacketTitleTV;
        private TextView contentText;
        private TextView giftNameText;
        private AvatarCommonFrameView avatarFrameLeft;
        private TextView giftCountText;
        private ImageView iv_gift_image;
        private AvatarCommonFrameView avatarFrameRight;
        private FoldingView soundToTextLayout;
        private TextView tipsTitleText;
        /**
         * Package-private, so any class in com.obdario.chat.adapter can reach this field without
         * going through the holder.
         */
        RoundProgressBar progressBar;
        private TextView tipsContentText;
        private ImageView soundToTextFoldImg;
        private ImageView vipIcon;
        private ImageView playIcon;
        private ImageView nobleIcon;
        private TextView gameName;
        private ImageView giftIcon;
        private TextView gameTime;
        private TextView hintText;
        private TextView gameFail;
        private ImageView tipsIcon;
        private TextView quoteNameText;
        private ImageView gameImage;
        private TextView quoteContentText;
        private ImageView gameWinnerHead;
        private TextView forwardTitleText;
        private ImageView coverImage;
        private TextView forwardContentText;
        private RoundProgressBar uploadProgressBar;
        private ImageView quoteImage;
        private TextView uploadProgressText;
        DrawWaverView waveView;
        private TextView uploadFailText;
        private RelativeLayout quoteLayout;
        private RensaVioEmojiTextView forwardText;
        private ImageView forwardImage;
        private TextView unlockText;
        private RelativeLayout forwardLayout;
        private LinearLayout gameButtonLayout;
    }

	// ---- aliases: the merged pieces call these members under other names ----

	private void bindReadState(TextView sendStatusText, ChatMessage chatMessage) {
		bindReadStatus(sendStatusText, chatMessage);
	}

	private void bindTime(TextView date, ChatMessage chatMessage, int position) {
		bindDateView(date, chatMessage, position);
	}

	private void showCallState(MessageViewHolder holder, String textTips, int visibility) {
		bindTextWithVisibility(holder, textTips, visibility);
	}

	/** Loads the picture at path, round, into the avatar image of the avatar frame. */
	private void loadAvatar(AvatarCommonFrameView avatarFrame, ImageView image, String path) {
		// An empty path returns without touching the image.
		if (StringUtil.isEmpty(path)) {
			return;
		}
		ImageLoader2.getInstance().displayRoundImage(image.getContext(), path, image, defaultPadding);
	}

	/** The message list's height, for rows that size themselves by it; set once the list is laid out. */
	private com.obdario.chat.bean.ListHeightInfo listHeightInfo;

	public void setListHeightInfo(com.obdario.chat.bean.ListHeightInfo listHeightInfo) {
		this.listHeightInfo = listHeightInfo;
	}
}
