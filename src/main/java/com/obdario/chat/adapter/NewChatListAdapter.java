/*
 * Builds the row view for one chat message in a ListView, on top of ChatMessageAdapter.
 * bindMessageView reuses or inflates a row and caches its views in a MessageItemHolder stored
 * under a layout-id tag. It then hides every optional sub-view and calls binder methods chosen by
 * commType and by whether msgSendType is "send". Afterwards it attaches listeners that report to
 * the ChatEventListener with integer event codes. Voice playback state is shared through
 * playingPosition and playProgress, and through the public waveView and progressBar fields that
 * are set when a voice bubble is tapped.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.network.api.ServerConfig;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.holder.MessageHolderHelper;
import com.obdario.chat.callback.ChatCallback;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.manager.ChatImageResolver;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.CountdownTimer;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.MessageBlogView;
import com.obdario.chat.view.MessageCardView;
import com.obdario.chat.view.MessageRedPacketView;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifAnimationDrawable;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.weihua.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the messages of a chat.
 */
public class NewChatListAdapter extends ChatMessageAdapter {
    /**
     * Public commType values. bindMessageView compares against the literals 6 and 8 directly, so
     * changing these constants does not change how rows are dispatched.
     */
    public static final int COMM_TYPE_ACCOST = 6;
    public static final int COMM_TYPE_GAME = 8;
    private static final int MSG_TYPE_0 = 0;
    private static final int MSG_TYPE_1 = 1;
    private static final int MSG_TYPE_2 = 2;
    private static final int MSG_TYPE_3 = 3;
    private static final int MSG_TYPE_4 = 4;
    private static final int MSG_TYPE_5 = 5;
    private static final int MSG_TYPE_6 = 6;
    private static final int MSG_TYPE_7 = 7;
    private static final int MSG_TYPE_8 = 8;
    private static final int MSG_TYPE_9 = 9;
    private static final int MSG_TYPE_10 = 10;
    private static final int MSG_TYPE_11 = 11;
    private static final int MSG_TYPE_12 = 12;
    private static final int MSG_TYPE_13 = 13;
    private static final int MSG_TYPE_14 = 14;
    private static final int MSG_TYPE_15 = 15;
    private static final int MSG_TYPE_16 = 16;
    private static final int MSG_TYPE_17 = 17;
    private static final int MSG_TYPE_18 = 18;
    private static final int MSG_TYPE_19 = 19;
    private static final int MSG_TYPE_20 = 20;
    private static final int MSG_TYPE_21 = 21;
    private static final int MSG_TYPE_22 = 22;
    private static final int MSG_TYPE_23 = 23;
    private static final int MSG_TYPE_24 = 24;
    private static final int MSG_TYPE_25 = 25;
    private static final int MSG_TYPE_27 = 27;
    private static final int MSG_TYPE_28 = 28;
    private static final int MSG_TYPE_39 = 39;
    private static final String TAG = "NewChatListAdapter";
    private static final int MSG_TYPE_41 = 41;
    public static final int MODE_DEFAULT = 0;
    /**
     * Public numbering for voice message kinds, running 1 to 3.
     */
    public static final int MSG_TYPE_VOICE_ONE = 1;
    public static final int MSG_TYPE_VOICE_TWO = 2;
    public static final int MSG_TYPE_VOICE_THREE = 3;
    /**
     * Static, so one map is shared by every adapter instance and lives as long as the class is
     * loaded. A plain HashMap adds no synchronization, so access from more than one thread needs
     * outside locking.
     */
    public static final Map<String, SparseIntArray> sparseIntCache = new HashMap<>();
    /**
     * The pixel value of 4 dp as DensityUtils converts it. Because this is a static initializer,
     * ApplicationBase.instance must already be set when the class is first loaded.
     */
    private static int defaultPadding = DensityUtils.dip2px(ApplicationBase.instance, 4.0F);
    public static Object LOCK;
    /**
     * Per-adapter timer; no shown method starts or cancels it.
     */
    private CountdownTimer countdownTimer;
    private FaceUtil.FaceDrawer faceLoader;
    private ChatCallback chatCallback;
    /**
     * Receives voice-bubble taps through onVoiceClick. It may be null, and the gif click handler
     * checks for that before calling it.
     */
    public MessageClickListener listener;
    /**
     * Set to the tapped row's wave view just before listener.onVoiceClick runs, so the playback
     * code can drive the row that was actually tapped.
     */
    public DrawWaverView waveView;
    /**
     * Set together with waveView to the tapped row's RoundProgressBar.
     */
    public RoundProgressBar progressBar;
    /**
     * Progress value shown on the round progress bar of the row at playingPosition. Every other
     * row is reset to 0 on each bind.
     */
    private int playProgress;
    private FaceGifHelper faceGifHelper;
    private float density;
    private Gson gson;
    private int avatarSize;
    private int bubbleMaxWidth;
    private int imageSize;
    private UserInfo userInfo;
    /**
     * Assigned once in the constructor and indexed by position in bindMessageView, so every bound
     * position must be below its size.
     */
    private List<ChatMessage> messages;
    /**
     * List index of the message being played; -1 means nothing is playing. A row gets the wave
     * view, the stored progress and cleared labels only when its commType is 2 and its position
     * equals this value.
     */
    public int playingPosition;
    public long chatId;
    public int selectedIndex;
    private String currentUserId;
    /**
     * SimpleDateFormat keeps mutable state, so each instance must be used from one thread at a
     * time, in practice the UI thread that binds rows.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;
    @SuppressLint("UseSparseArrays")
    public List<String> selectedIds;
    public boolean editable;
    public List<GifAnimationDrawable> gifList;
    private Bitmap avatarBitmap;
    private Bitmap placeholderBitmap;
    private Map<String, Bitmap> bitmapCache;
    RetractSpan retractSpan;
    protected GsonParse gsonParser;
    private View.OnClickListener acceptClickListener;
    private View.OnClickListener refuseClickListener;
    private View.OnClickListener tipsClickListener;
    private Map<Integer, MessageHolderHelper> holderMap;
    private MessageHolderHelper contentHelper;
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener itemTouchListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener headClickListener;
    private View.OnTouchListener pressTouchListener;
    private View.OnLongClickListener itemLongClickListener;
    private View.OnClickListener buttonClickListener;
    /**
     * Shared long-click handler. It is set on views whose plain tag is an Integer position (right
     * private image, right and left video pictures).
     */
    private View.OnLongClickListener deleteLongClickListener;
    /**
     * One listener shared by many views. Each view carries its ChatMessage in a tag keyed by its
     * own view id, so the listener can tell which message and which part was clicked.
     */
    private View.OnClickListener contentClickListener;
    /**
     * Shared touch handler for the bubble views image, image_gif and foldView, and for the left
     * private image when its state is 5.
     */
    private View.OnTouchListener bubbleTouchListener;
    private View.OnLongClickListener pressLongClickListener;
    private Context context;
    /**
     * Event sink for the list. In bindMessageView, code 8 carries "position" on long press, code 1
     * carries "item" and "linearlayout" on a gif bubble tap, code 7 carries "num", and code 29 is
     * sent with a null map when a left-avatar touch ends.
     */
    ChatEventListener callback;
    private ListView listView;
    private FaceGifHelper gifHelper;
    private long lastClickTime;
    private ChatMessageDao messageDao;

    /**
     * Returns the row for messages[position], reusing convertView when it already holds a
     * MessageItemHolder. There are two early exits. A commType of -1000 hides the whole inner
     * container and returns with no listeners bound. A retracted message hides the content and
     * shows only the retract tip. Otherwise it resets the row, renders it, dispatches by commType
     * and direction, and wires the listeners. Each step assumes the one before it has cleared any
     * state left by a previous message.
     */
    private View bindMessageView(final int position, View convertView) {
        MessageItemHolder holder;
        View row = convertView;
        // A recycled view can come without a holder under this key, for example a view built from
        // another layout. Checking the keyed tag instead of only null decides whether the row must
        // be inflated again.
        if (convertView == null || (MessageItemHolder) convertView.getTag(R.layout.newnewchat_list_item) == null) {
            holder = new MessageItemHolder();

            // Inflating with a null parent means the root element's layout_ attributes in the XML
            // are not applied; the ListView supplies the layout params when it attaches the row.
            row = LayoutInflater.from(context).inflate(R.layout.newnewchat_list_item, null);

            holder.messageRedPacketView_right = (MessageRedPacketView) row.findViewById(R.id.messageRedPacketView_right);
            holder.messageRedPacketView_left = (MessageRedPacketView) row.findViewById(R.id.messageRedPacketView_left);

            holder.messageBlogView_right = (MessageBlogView) row.findViewById(R.id.messageBlogView_right);
            // The blog views get a back reference to this adapter once, when the row is created;
            // recycled rows keep it.
            holder.messageBlogView_right.setNewChatListAdapter(this);
            holder.messageBlogView_left = (MessageBlogView) row.findViewById(R.id.messageBlogView_left);
            holder.messageBlogView_left.setNewChatListAdapter(this);

            // Red packet clicks go to the shared content listener, which finds the message through
            // the keyed tags set near the end of binding.
            holder.messageRedPacketView_left.setOnClickListener(contentClickListener);
            holder.messageRedPacketView_right.setOnClickListener(contentClickListener);

            holder.messageLoveTreeView_left = (MessageCardView) row.findViewById(R.id.messageLoveTreeView_left);
            holder.messageLoveTreeView_right = (MessageCardView) row.findViewById(R.id.messageLoveTreeView_right);

            holder.foldText = (TextView) row.findViewById(R.id.text);
            holder.layout_answer_view = (LinearLayout) row.findViewById(R.id.layout_answer_view);
            holder.btn_answer_1 = (Button) row.findViewById(R.id.btn_answer_1);
            holder.btn_answer_2 = (Button) row.findViewById(R.id.btn_answer_2);
            holder.btn_answer_3 = (Button) row.findViewById(R.id.btn_answer_3);
            holder.btn_answer_4 = (Button) row.findViewById(R.id.btn_answer_4);
            holder.img_private_question_left = (ImageView) row.findViewById(R.id.img_private_question_left);
            holder.img_private_question_right = (ImageView) row.findViewById(R.id.img_private_question_right);
            holder.left_iv_progress_icon = (ImageView) row.findViewById(R.id.left_iv_progress_icon);
            holder.left_iv_sound_unread = (ImageView) row.findViewById(R.id.left_iv_sound_unread);
            holder.left_playtime_tv = (TextView) row.findViewById(R.id.left_playtime_tv);
            holder.left_tv = (TextView) row.findViewById(R.id.left_tv);
            holder.left_readState_iv = (TextView) row.findViewById(R.id.left_readState_iv);
            holder.left_sound_show_tips = (TextView) row.findViewById(R.id.left_sound_show_tips);
            holder.left_blind_box_readState_iv = (TextView) row.findViewById(R.id.left_blind_box_readState_iv);
            holder.left_iv_message_tips = (LinearLayout) row.findViewById(R.id.left_iv_message_tips);
            holder.left_iv_message_tips_ico = (ImageView) row.findViewById(R.id.left_iv_message_tips_ico);
            holder.left_iv_message_tips_text = (TextView) row.findViewById(R.id.left_iv_message_tips_text);
            holder.left_pic_message_tips = (LinearLayout) row.findViewById(R.id.left_pic_message_tips);
            holder.left_pic_message_tips_ico = (ImageView) row.findViewById(R.id.left_pic_message_tips_ico);
            holder.left_pic_message_tips_text = (TextView) row.findViewById(R.id.left_pic_message_tips_text);
            holder.left_circle_message_tips = (LinearLayout) row.findViewById(R.id.left_circle_message_tips);
            holder.left_circle_message_tips_ico = (ImageView) row.findViewById(R.id.left_circle_message_tips_ico);
            holder.left_circle_message_tips_text = (TextView) row.findViewById(R.id.left_circle_message_tips_text);
            holder.left_video_message_tips = (LinearLayout) row.findViewById(R.id.left_video_message_tips);
            holder.left_video_message_tips_ico = (ImageView) row.findViewById(R.id.left_video_message_tips_ico);
            holder.left_video_message_tips_text = (TextView) row.findViewById(R.id.left_video_message_tips_text);
            holder.left_private_image_message_tips = (LinearLayout) row.findViewById(R.id.left_private_image_message_tips);
            holder.left_private_image_message_tips_ico = (ImageView) row.findViewById(R.id.left_private_image_message_tips_ico);
            holder.left_private_image_message_tips_text = (TextView) row.findViewById(R.id.left_private_image_message_tips_text);

            holder.right_playtime_tv = (TextView) row.findViewById(R.id.right_playtime_tv);
            holder.right_tv = (TextView) row.findViewById(R.id.right_tv);

            holder.right_iv_progress_icon = (ImageView) row.findViewById(R.id.right_iv_progress_icon);
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.image_gif = (TextView) row.findViewById(R.id.image_gif);
            holder.roundProgressBar3 = (RoundProgressBar) row.findViewById(R.id.roundProgressBar3);
            holder.foldView = (LinearLayout) row.findViewById(R.id.foldView);
            holder.foldView2 = (FoldingView) row.findViewById(R.id.foldView2);
            holder.foldView2_inner = (RelativeLayout) row.findViewById(R.id.foldView2_innner);
            holder.left_sendflower_box = (RelativeLayout) row.findViewById(R.id.left_sendflower_box);
            holder.left_sendflower_button = (Button) row.findViewById(R.id.left_sendflower_button);
            holder.left_sendflower_button_top_number = (TextView) row.findViewById(R.id.left_sendflower_button_top_number);
            holder.right_sendflower_box = (RelativeLayout) row.findViewById(R.id.right_sendflower_box);
            holder.rel_chat_content = (RelativeLayout) row.findViewById(R.id.rel_chat_content);
            holder.right_sendflower_button = (Button) row.findViewById(R.id.right_sendflower_button);
            holder.right_sendflower_button_top_number = (TextView) row.findViewById(R.id.right_sendflower_button_top_number);
            holder.drawWaverView = (DrawWaverView) row.findViewById(R.id.drawWaverView);
            holder.rl_sound_translate = (RelativeLayout) row.findViewById(R.id.rl_sound_translate);
            holder.clickBottomBack = (ImageView) row.findViewById(R.id.clickBottomBack);
            holder.rightCallIco = (TextView) row.findViewById(R.id.rightCallIco);
            holder.leftCallIco = (TextView) row.findViewById(R.id.leftCallIco);
            holder.left_iv_text = (RensaVioEmojiTextView) row.findViewById(R.id.left_iv_text);
            holder.iv_game_left = (ImageView) row.findViewById(R.id.iv_game_left);
            holder.left_fl_text_headpic = (FrameLayout) row.findViewById(R.id.left_fl_text_headpic);
            holder.left_iv_text_headpic = (ImageView) row.findViewById(R.id.left_iv_text_headpic);
            holder.right_fl_text_headpic = (FrameLayout) row.findViewById(R.id.right_fl_text_headpic);
            holder.right_iv_text_headpic = (ImageView) row.findViewById(R.id.right_iv_text_headpic);

            holder.right_iv_text = (RensaVioEmojiTextView) row.findViewById(R.id.right_iv_text);

            holder.iv_game_right = (ImageView) row.findViewById(R.id.iv_game_right);

            holder.right_iv_text_progress_icon = (ImageView) row.findViewById(R.id.right_iv_text_progress_icon);
            holder.right_iv_text_readState_iv = (TextView) row.findViewById(R.id.right_iv_text_readState_iv);
            holder.left_message_pic = (ImageView) row.findViewById(R.id.left_message_pic);
            holder.right_message_pic = (ImageView) row.findViewById(R.id.right_message_pic);
            holder.right_message_pic_icon = (ImageView) row.findViewById(R.id.right_message_pic_progress_icon);
            holder.right_message_pic_readState_iv = (TextView) row.findViewById(R.id.right_message_pic_readState_iv);

            holder.system_info = (RensaVioEmojiTextView) row.findViewById(R.id.system_info);
            // Runs only for newly inflated rows, so the system-info text starts without a tips
            // drawable. Recycled rows are not cleared again here.
            clearTipsDrawable(holder.system_info);

            holder.tv_retract = (TextView) row.findViewById(R.id.tv_retract);

            holder.left_iv_private_image = (TextView) row.findViewById(R.id.left_iv_private_image);
            holder.left_iv_private_image_unread = (ImageView) row.findViewById(R.id.left_iv_private_image_unread);

            holder.right_iv_private_image = (TextView) row.findViewById(R.id.right_iv_private_image);
            holder.right_iv_private_image_readState_iv = (TextView) row.findViewById(R.id.right_iv_private_image_readState_iv);
            holder.right_iv_private_image_progress_icon = (ImageView) row.findViewById(R.id.right_iv_private_image_progress_icon);

            holder.left_video_pic = (ImageView) row.findViewById(R.id.left_video_pic);
            holder.right_video_pic_icon = (ImageView) row.findViewById(R.id.right_video_pic_progress_icon);
            holder.right_message_video_readState_iv = (TextView) row.findViewById(R.id.right_message_video_readState_iv);
            holder.right_video_pic = (ImageView) row.findViewById(R.id.right_video_pic);
            holder.right_video_play = (ImageView) row.findViewById(R.id.right_video_play);
            holder.left_video_play = (ImageView) row.findViewById(R.id.left_video_play);
            holder.left_video_progress = (ImageView) row.findViewById(R.id.left_video_progress_icon);
            holder.right_video_upload_progress = (RoundProgressBar) row.findViewById(R.id.right_video_upload_progress);
            holder.right_video_fired_text = (TextView) row.findViewById(R.id.right_video_fired_text);
            holder.left_video_fired_text = (TextView) row.findViewById(R.id.left_video_fired_text);
            holder.img_accost_gift_ico = (ImageView) row.findViewById(R.id.img_accost_gift_ico);
            holder.right_img_red_packet_ico = (ImageView) row.findViewById(R.id.right_img_red_packet_ico);
            holder.left_img_red_packet_ico = (ImageView) row.findViewById(R.id.left_img_red_packet_ico);
            holder.left_ask_for_gift_iv_text_box = (RelativeLayout) row.findViewById(R.id.left_ask_for_gift_iv_text_box);
            holder.left_ask_for_gift_iv_text = (TextView) row.findViewById(R.id.left_ask_for_gift_iv_text);
            holder.left_ask_for_gift_iv_btn = (TextView) row.findViewById(R.id.left_ask_for_gift_iv_btn);
            holder.share_btn = (ImageView) row.findViewById(R.id.share_btn);
            holder.blog_notice_box = (LinearLayout) row.findViewById(R.id.blog_notice_box);
            holder.left_layout_reply_text_box = (LinearLayout) row.findViewById(R.id.left_layout_reply_text_box);
            holder.left_iv_reply_text_box = (ConstraintLayout) row.findViewById(R.id.left_iv_reply_text_box);
            holder.left_reply_name = (TextView) row.findViewById(R.id.left_reply_name);
            holder.left_reply_content = (RensaVioEmojiTextView) row.findViewById(R.id.left_reply_content);
            holder.left_reply_content_text = (RensaVioEmojiTextView) row.findViewById(R.id.left_reply_content_text);
            holder.right_layout_reply_text_box = (LinearLayout) row.findViewById(R.id.right_layout_reply_text_box);
            holder.right_iv_reply_text_readState_iv = (TextView) row.findViewById(R.id.right_iv_reply_text_readState_iv);
            holder.right_iv_reply_text_progress_icon = (ImageView) row.findViewById(R.id.right_iv_reply_text_progress_icon);
            holder.right_iv_reply_text_box = (ConstraintLayout) row.findViewById(R.id.right_iv_reply_text_box);
            holder.right_reply_name = (TextView) row.findViewById(R.id.right_reply_name);
            holder.right_reply_content = (RensaVioEmojiTextView) row.findViewById(R.id.right_reply_content);
            holder.right_reply_content_text = (RensaVioEmojiTextView) row.findViewById(R.id.right_reply_content_text);

            holder.left_blind_box_tip = (TextView) row.findViewById(R.id.left_blind_box_tip);
            holder.right_blind_box_tip = (TextView) row.findViewById(R.id.right_blind_box_tip);

            holder.left_iv_avatar = (AvatarCommonFrameView) row.findViewById(R.id.left_avatar);
            holder.right_iv_avatar = (AvatarCommonFrameView) row.findViewById(R.id.right_avatar);

            // Stores the holder under the layout id, so the next reuse check finds it and skips
            // the whole findViewById pass.
            row.setTag(R.layout.newnewchat_list_item, holder);
        } else {
            holder = (MessageItemHolder) convertView.getTag(R.layout.newnewchat_list_item);
        }

        ((RelativeLayout.LayoutParams) holder.right_message_pic.getLayoutParams()).topMargin = 0;
        ((RelativeLayout.LayoutParams) holder.right_message_pic.getLayoutParams()).bottomMargin = DensityUtils.dip2px(ApplicationBase.instance, 5.0F);
        ((RelativeLayout.LayoutParams) holder.right_message_pic.getLayoutParams()).rightMargin = DensityUtils.dip2px(ApplicationBase.instance, 7.0F);
        ((RelativeLayout.LayoutParams) holder.left_message_pic.getLayoutParams()).topMargin = 0;
        ((RelativeLayout.LayoutParams) holder.left_message_pic.getLayoutParams()).leftMargin = DensityUtils.dip2px(ApplicationBase.instance, 7.0F);
        // As with the picture margins just above, the retract tip is reset on every bind, because
        // a recycled row can still show a retracted message's state.
        holder.tv_retract.setVisibility(View.GONE);

        // Throws IndexOutOfBoundsException if position is outside messages; the adapter's count
        // must match this list.
        final ChatMessage message = messages.get(position);
        // The plain tag holds the Integer position, separate from the id-keyed tags that hold the
        // message; the delete long-click listener is attached to these views later.
        holder.right_iv_private_image.setTag(Integer.valueOf(position));
        holder.right_video_pic.setTag(Integer.valueOf(position));

        // commType -1000 produces an empty placeholder row: only the inner container is hidden,
        // and the method returns before any listener or content is bound.
        if (-1000 == message.getCommType()) {
            holder.foldView2_inner.setVisibility(View.GONE);
            return row;
        }
        // Restores the container in case this recycled row last showed a -1000 placeholder.
        holder.foldView2_inner.setVisibility(View.VISIBLE);

        // 撤回的消息只显示提示
        if (CommonUtils.getRetractState(message) != 0) {
            // A non-zero retract state replaces the whole bubble with the retract tip, so content
            // and translate areas are hidden first.
            holder.rel_chat_content.setVisibility(View.GONE);
            holder.rl_sound_translate.setVisibility(View.GONE);

            // If the retracted message is the one being played and the host is NewChatActivity,
            // playback is stopped so no audio keeps running for a row that no longer shows it.
            if (this.playingPosition == position && this.context instanceof NewChatActivity) {
                ((NewChatActivity) this.context).stopAudioPlayback();
            }
            bindRetractTips(holder, message);
            return row;
        }

        // Undoes the hiding done for retracted messages when this row is reused.
        holder.rel_chat_content.setVisibility(View.VISIBLE);

        // For commTypes 11, 7, 17, 18, 1, 10, 9, 8, 19 and accost messages, the folding effect is
        // removed and the container wraps its content with 12 dp top padding. Every other type
        // gets the chatCallback effect and a fixed 130 dp height. The same set is checked again at
        // the end of binding to choose the image views.
        if (message.getCommType() == 11 || message.getCommType() == 7 || message.getCommType() == 17
                || message.getCommType() == 18 || isAccostMessage(message)
                || message.getCommType() == 1 || message.getCommType() == 10
                || message.getCommType() == 9 || message.getCommType() == 8
                || message.getCommType() == 19) {
            holder.foldView2.setEffect(null);
            holder.foldView2_inner.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.foldView2_inner.setPadding(0, DensityUtils.dip2px(context, 12.0F), 0, 0);
        } else {
            holder.foldView2.setEffect(chatCallback);
            holder.foldView2_inner.getLayoutParams().height = DensityUtils.dip2px(context, 130.0F);
        }

        // The message keeps references to this row's progress bar and wave view so playback code
        // can update them. Because rows are recycled, these are the views from the most recent
        // bind of this message.
        message.setCurRoundProgressBar(holder.roundProgressBar3);
        message.setDrawWaverView(holder.drawWaverView);

        message.setLinearLayout(holder.foldView);
        // A date header is shown only when createTime is positive and isTimeGapLarge reports a
        // large gap between this message and the one above it. The shown-date flag on the message
        // is kept in step with the header's visibility in both branches.
        if (message.getCreateTime() > 0L && isTimeGapLarge(position, position - 1)) {
            holder.foldText.setText(formatMessageTime(message.getCreateTime()));
            holder.foldText.setPadding(DensityUtils.dip2px(context, 6.0F), 0, DensityUtils.dip2px(context, 6.0F), 0);
            holder.foldText.setBackgroundResource(R.drawable.shape_text_radius);
            holder.foldText.setVisibility(View.VISIBLE);
            message.setShowDate(true);
            // For the listed types, which have no fold effect, the header gets a 12 dp top margin,
            // except on the first row, which keeps 0. Types 8 and 19 are not in this list and get
            // 0.
            if (message.getCommType() == 1 || message.getCommType() == 10 || message.getCommType() == 9
                    || message.getCommType() == 7 || message.getCommType() == 17
                    || message.getCommType() == 18 || isAccostMessage(message) || message.getCommType() == 11) {
                if (position != 0) {
                    ((LinearLayout.LayoutParams) holder.foldText.getLayoutParams()).topMargin = DensityUtils.dip2px(context, 12.0F);
                } else {
                    ((LinearLayout.LayoutParams) holder.foldText.getLayoutParams()).topMargin = 0;
                }
            } else {
                ((LinearLayout.LayoutParams) holder.foldText.getLayoutParams()).topMargin = 0;
            }
        } else {
            // Clears padding and text so a recycled row that had a header does not keep its
            // spacing.
            holder.foldText.setPadding(0, 0, 0, 0);
            holder.foldText.setText("");
            holder.foldText.setVisibility(View.GONE);
            message.setShowDate(false);
        }
        // The wave view shows only for a commType 2 row at playingPosition. Any other row also
        // hides the translate area, so a recycled row cannot keep it.
        if (message.getCommType() == 2 && this.playingPosition != -1 && this.playingPosition == position) {
            holder.drawWaverView.setVisibility(View.VISIBLE);
        } else {
            holder.drawWaverView.setVisibility(View.GONE);
            holder.rl_sound_translate.setVisibility(View.GONE);
        }

        // A playing row scrolled back into view shows the stored playProgress. Every other row is
        // set to 0 so a recycled bar shows no old progress.
        if (message.getCommType() == 2 && this.playingPosition != -1 && this.playingPosition == position) {
            holder.roundProgressBar3.setProgress(this.playProgress);
        } else {
            holder.roundProgressBar3.setProgress(0);
        }

        // Resets custom views and hides every optional sub-view before any binder runs. Each
        // binder then only turns on what its type needs. Moving this block after renderMessage or
        // the dispatch would hide what they had shown.
        holder.messageRedPacketView_left.reset();
        holder.messageRedPacketView_right.reset();
        holder.messageBlogView_left.reset();
        holder.messageBlogView_right.reset();
        holder.messageRedPacketView_right.setVisibility(View.GONE);
        holder.messageLoveTreeView_right.setVisibility(View.GONE);
        holder.messageLoveTreeView_left.setVisibility(View.GONE);
        // Both card views receive the data on every bind, even though both were just hidden.
        holder.messageLoveTreeView_left.setData(position, message);
        holder.messageLoveTreeView_right.setData(position, message);
        holder.layout_answer_view.setVisibility(View.GONE);
        holder.img_private_question_left.setVisibility(View.GONE);
        holder.img_private_question_right.setVisibility(View.GONE);
        holder.img_accost_gift_ico.setVisibility(View.GONE);
        holder.share_btn.setVisibility(View.GONE);
        holder.right_iv_text_progress_icon.setVisibility(View.GONE);
        holder.right_iv_text_readState_iv.setVisibility(View.GONE);
        holder.right_iv_text.setVisibility(View.GONE);
        holder.iv_game_right.setVisibility(View.GONE);
        holder.left_iv_text.setVisibility(View.GONE);
        holder.iv_game_left.setVisibility(View.GONE);
        holder.left_iv_message_tips.setVisibility(View.GONE);
        holder.right_img_red_packet_ico.setVisibility(View.GONE);
        holder.left_img_red_packet_ico.setVisibility(View.GONE);
        holder.left_message_pic.setVisibility(View.GONE);
        holder.right_message_pic.setVisibility(View.GONE);
        holder.right_message_pic_icon.setVisibility(View.GONE);
        holder.right_message_pic_readState_iv.setVisibility(View.GONE);
        holder.left_pic_message_tips.setVisibility(View.GONE);
        holder.left_circle_message_tips.setVisibility(View.GONE);
        holder.left_video_message_tips.setVisibility(View.GONE);
        holder.left_private_image_message_tips.setVisibility(View.GONE);
        holder.left_ask_for_gift_iv_text_box.setVisibility(View.GONE);
        holder.left_iv_private_image.setVisibility(View.GONE);
        holder.right_iv_private_image.setVisibility(View.GONE);
        holder.left_iv_private_image_unread.setVisibility(View.GONE);
        holder.right_iv_private_image_readState_iv.setVisibility(View.GONE);
        holder.right_iv_private_image_progress_icon.setVisibility(View.GONE);
        holder.left_readState_iv.setVisibility(View.GONE);
        holder.left_sound_show_tips.setVisibility(View.GONE);
        holder.left_blind_box_readState_iv.setVisibility(View.GONE);
        holder.left_video_pic.setVisibility(View.GONE);
        holder.right_video_pic_icon.setVisibility(View.GONE);
        holder.right_message_video_readState_iv.setVisibility(View.GONE);
        holder.right_video_pic.setVisibility(View.GONE);
        holder.right_video_play.setVisibility(View.GONE);
        holder.left_video_play.setVisibility(View.GONE);
        holder.right_video_upload_progress.setVisibility(View.GONE);
        holder.right_video_fired_text.setVisibility(View.GONE);
        holder.left_video_fired_text.setVisibility(View.GONE);
        holder.system_info.setVisibility(View.GONE);
        holder.left_fl_text_headpic.setVisibility(View.GONE);
        holder.right_fl_text_headpic.setVisibility(View.GONE);
        holder.right_iv_avatar.setVisibility(View.GONE);
        holder.left_iv_avatar.setVisibility(View.GONE);
        holder.blog_notice_box.setVisibility(View.GONE);
        holder.left_layout_reply_text_box.setVisibility(View.GONE);
        holder.right_layout_reply_text_box.setVisibility(View.GONE);
        holder.left_blind_box_tip.setVisibility(View.GONE);
        holder.right_blind_box_tip.setVisibility(View.GONE);
        // The blind-box tips route clicks to the shared content listener.
        holder.left_blind_box_tip.setOnClickListener(contentClickListener);
        holder.right_blind_box_tip.setOnClickListener(contentClickListener);

        // Runs after the reset and before the type-specific binders, so those binders can override
        // what it sets.
        renderMessage(holder, message);

        // commTypes 3 and 16 take the call-row path, which clears the flower boxes, progress
        // icons, unread marks and play times that other types use.
        int messageType = message.getCommType();
        if (messageType == 3 || messageType == 16) {
            // 显示通话内容
            holder.left_sendflower_box.setVisibility(View.GONE);
            // Clears the progress and flower views used by other types so a recycled row shows
            // none of them.
            holder.right_sendflower_box.setVisibility(View.GONE);
            holder.left_iv_progress_icon.setVisibility(View.GONE);
            holder.left_iv_progress_icon.clearAnimation();
            holder.right_iv_progress_icon.setVisibility(View.GONE);
            holder.right_iv_progress_icon.clearAnimation();
            holder.left_iv_sound_unread.setVisibility(View.GONE);
            holder.left_readState_iv.setVisibility(View.GONE);
            holder.right_playtime_tv.setText("");
            holder.left_playtime_tv.setText("");
            // The first overload is used when there is no userInfo or when the sender differs from
            // the current user; the second is used when the current user sent the message.
            if (this.userInfo == null || !message.getFromUserid().equals(this.userInfo.getUserid())) {
                bindCallMessage((MessageViewHolder) holder, message);
            } else {
                bindCallMessage(holder, message);
            }
        } else {
            // 显示文字或语音
            holder.rightCallIco.setVisibility(View.GONE);
            // Call icons are hidden for every non-call row, since a recycled row may have shown
            // one.
            holder.leftCallIco.setVisibility(View.GONE);
            holder.right_sendflower_box.setVisibility(View.GONE);
            holder.left_sendflower_box.setVisibility(View.GONE);
            // Any msgSendType other than "send", null included, is treated as a received message,
            // and its binder is chosen by commType. commTypes 7 and 11 split again on whether the
            // message is a reply, and commType 6 splits on isAccostMessage. Unlisted types fall
            // through to bindCommonFields.
            if (!"send".equals(message.getMsgSendType())) {
                holder.left_readState_iv.setVisibility(View.GONE);

                if (message.getCommType() == 2) {
                    bindVoiceMessage(holder, message);
                } else if (message.getCommType() == 9) {
                    bindDestroyedState(holder, message, position);
                } else if (message.getCommType() == 7 || message.getCommType() == 11) {
                    if (ChatMessageUtils.isReplyMessage(message)) {
                        bindReply(holder, message, position);
                    } else {
                        bindQuestionMessage(holder, message);
                    }
                } else if (message.getCommType() == 18) {
                    bindGiftAsk(holder, message);
                } else if (message.getCommType() == 17) {
                    bindRedPacketMessage(holder, message);
                } else if (message.getCommType() == 8) {
                    bindTextMessage(holder, message);
                } else if (message.getCommType() == 19) {
                    bindBlogNotice(holder, message);
                }
                //视频
                else if (message.getCommType() == 10) {
                    bindVideoPreview(holder, message, position);
                } else if (message.getCommType() == 1) {
                    bindImageMessage(holder, message);
                } else if (message.getCommType() == 5) {
                    clearTextFields(holder, message);
                } else if (message.getCommType() == 6) {
                    if (isAccostMessage(message))
                        bindAccostMessage(holder, message);
                    else
                        bindGiftMessage(holder, message);
                } else {
                    bindCommonFields(holder, message);
                }
            } else {
                // Sent messages always hide the left progress icon and stop its animation before
                // the type binder runs.
                holder.left_iv_progress_icon.setVisibility(View.GONE);
                holder.left_iv_progress_icon.clearAnimation();
                if (message.getCommType() == 2) {
                    bindVoiceMessage2(holder, message);
                } else if (message.getCommType() == 10) {
                    bindVideoMessage(holder, message);
                } else if (message.getCommType() == 9) {
                    bindPrivatePhotoStatus(holder, message);
                } else if (message.getCommType() == 7 || message.getCommType() == 11) {
                    if (ChatMessageUtils.isReplyMessage(message))
                        bindReplyMessage(holder, message, position);
                    else
                        bindSendMessage(holder, message);
                } else if (message.getCommType() == 18) {
                    bindSendMessage(holder, message);
                } else if (message.getCommType() == 17) {
                    bindRedPacketMessage2(holder, message);
                } else if (message.getCommType() == 1) {
                    bindImageMessage(position, holder, message);
                } else if (message.getCommType() == 6) {
                    bindGiftMessage2(holder, message);
                } else if (message.getCommType() == 5) {
                    bindTextStatus(holder, message);
                } else {
                    bindSendStatus(holder, message);
                }
                // Runs after the commType binder for every sent message, so the acknowledgement
                // state it shows wins over anything the binder set.
                bindAckStatus(holder, message);
            }
        }

        // Runs last on purpose. For the row being played it clears labels, play times and progress
        // icons that the binders above may have filled, and moving it earlier would let them
        // reappear.
        if (message.getCommType() == 2 && this.playingPosition != -1 && this.playingPosition == position) {
            AppLogs.debug("devuser", "正在播放语音时隐藏：");
            holder.left_iv_progress_icon.setVisibility(View.GONE);
            holder.left_iv_progress_icon.clearAnimation();
            holder.left_readState_iv.setVisibility(View.GONE);
            holder.left_iv_sound_unread.setVisibility(View.GONE);
            holder.left_playtime_tv.setText("");
            holder.left_tv.setText("");
            holder.right_tv.setText("");
            holder.right_playtime_tv.setText("");
            holder.right_iv_progress_icon.setVisibility(View.GONE);
            holder.right_iv_progress_icon.clearAnimation();
        }

        // Each view stores the message under its own view id, which the shared content listener
        // reads back.
        holder.messageRedPacketView_right.setTag(R.id.messageRedPacketView_right, message);
        holder.messageRedPacketView_left.setTag(R.id.messageRedPacketView_left, message);

        holder.messageBlogView_right.setTag(R.id.messageBlogView_right, message);
        holder.messageBlogView_left.setTag(R.id.messageBlogView_left, message);

        holder.right_iv_text_readState_iv.setTag(R.id.right_iv_text_readState_iv, message);
        holder.right_iv_text_readState_iv.setOnClickListener(contentClickListener);

        // The reply read-state view uses the same key as the plain text read-state view, so a
        // listener reading that key handles both alike.
        holder.right_iv_reply_text_readState_iv.setTag(R.id.right_iv_text_readState_iv, message);
        holder.right_iv_reply_text_readState_iv.setOnClickListener(contentClickListener);

        holder.right_iv_private_image_readState_iv.setTag(R.id.right_iv_private_image_readState_iv, message);
        holder.right_iv_private_image_readState_iv.setOnClickListener(contentClickListener);

        holder.right_message_pic_readState_iv.setTag(R.id.right_message_pic_readState_iv, message);
        holder.right_message_pic_readState_iv.setOnClickListener(contentClickListener);
        holder.left_video_pic.setTag(R.id.left_video_pic, message);
        holder.left_video_pic.setOnClickListener(contentClickListener);
        holder.right_video_pic.setTag(R.id.right_video_pic, message);
        holder.right_video_pic.setOnClickListener(contentClickListener);
        holder.right_message_video_readState_iv.setTag(R.id.right_message_video_readState_iv, message);
        holder.right_message_video_readState_iv.setOnClickListener(contentClickListener);
        holder.left_readState_iv.setTag(R.id.left_readState_iv, message);
        holder.left_readState_iv.setOnClickListener(contentClickListener);

        // The bubble touch listener goes on the shared image, gif and fold views of every row.
        holder.image_gif.setOnTouchListener(bubbleTouchListener);
        holder.image.setOnTouchListener(bubbleTouchListener);
        holder.foldView.setOnTouchListener(bubbleTouchListener);

        // The text views store the message as their plain tag instead of under an id key.
        holder.left_iv_text.setTag(message);
        holder.left_iv_text.setOnClickListener(contentClickListener);
        // A new listener is made on each bind so it captures this bind's final position. It sends
        // event 8 with that position and returns false, so the long click is reported as not
        // consumed.
        holder.left_iv_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                callback.onEvent(8, map);
                return false;
            }
        });
        // Same event 8 report, for the left game icon.
        holder.iv_game_left.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                callback.onEvent(8, map);
                return false;
            }
        });
        holder.right_iv_text.setTag(message);
        holder.right_iv_text.setOnClickListener(contentClickListener);
        // Same event 8 report, for the right text bubble.
        holder.right_iv_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                callback.onEvent(8, map);
                return false;
            }
        });
        // Same event 8 report, for the right game icon.
        holder.iv_game_right.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                callback.onEvent(8, map);
                return false;
            }
        });
        // These views carry the Integer position as their plain tag, which is what the delete
        // handler gets.
        holder.right_iv_private_image.setOnLongClickListener(deleteLongClickListener);
        holder.right_video_pic.setOnLongClickListener(deleteLongClickListener);
        // The plain tag holds the position while the key R.id.left_video_pic holds the message;
        // View keeps keyed and plain tags apart, so both coexist.
        holder.left_video_pic.setTag(Integer.valueOf(position));
        holder.left_video_pic.setOnLongClickListener(deleteLongClickListener);
        // The left picture gets its event 8 long-press listener only when commType is 1.
        if (message.getCommType() == 1) {
            holder.left_message_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("position", position);
                    callback.onEvent(8, map);
                    return false;
                }
            });
        }

        // For commType 9, any state other than 6 drops the long-click listener. Only state 5 tags
        // the message and attaches the bubble touch listener; other states have touch handling
        // removed.
        if (message.getCommType() == 9) {
            if (message.getState() != 6) {
                holder.left_iv_private_image.setOnLongClickListener(null);
            }
            if (message.getState() == 5) {
                holder.left_iv_private_image.setTag(R.id.left_iv_private_image, message);
                holder.left_iv_private_image.setOnTouchListener(bubbleTouchListener);
            } else {
                holder.left_iv_private_image.setOnTouchListener(null);
            }
        }
        // Event 8 long press for the right picture, set for every type.
        holder.right_message_pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                callback.onEvent(8, map);
                return false;
            }
        });

        // Event 8 long press for the shared image view.
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                callback.onEvent(8, map);
                return false;
            }
        });

        // Event 8 long press for the gif view.
        holder.image_gif.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                callback.onEvent(8, map);
                return false;
            }
        });

        // The pictures store the message under their own ids for the content click listener.
        holder.left_message_pic.setTag(R.id.left_message_pic, message);
        holder.left_message_pic.setOnClickListener(contentClickListener);
        holder.right_message_pic.setTag(R.id.right_message_pic, message);
        holder.right_message_pic.setOnClickListener(contentClickListener);

        // Taps on the image view go to a VoiceMessageClickListener made for this bind, holding the
        // adapter, message, holder and position.
        holder.image.setOnClickListener(new VoiceMessageClickListener(this, message, holder, position));

        // A final copy of the holder, so the anonymous listener below can reach this row's wave
        // view and progress bar.
        final MessageItemHolder clickHolder = holder;
        holder.image_gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message != null) {
                    // Only commType 2 takes the audio path. isFastClick drops taps that come too
                    // quickly after one another.
                    if (message.getCommType() == 2) {
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        // An audio message counts as downloadable when it was received (null or
                        // "receiver") or sent with a server id. If it is in state 11 with a
                        // download still running, the tap does nothing.
                        if ((message.getMsgSendType() == null || message.getMsgSendType().equals("receiver")
                                || (message.getMsgSendType().equals("send") && StringUtil.isNotEmpty(message.getServerId())))
                                && message.getState() == 11 && ChatImageResolver.getInstance().isDownloading(message.getMsgID())) {
                            // 语音正在下载，不做处理
                        } else {
                            // State 0, 4 or a stalled 11 starts a download. Example: a received
                            // message in state 4 is tapped; it moves to 11 and is marked
                            // downloading. On success it becomes 5 with a local path, and the next
                            // tap reaches the listener branch. On failure it returns to 4 so a
                            // later tap retries.
                            if ((message.getMsgSendType() == null || message.getMsgSendType().equals("receiver")
                                    || (message.getMsgSendType().equals("send") && StringUtil.isNotEmpty(message.getServerId())))
                                    && (message.getState() == 0 || message.getState() == 4 || (message.getState() == 11 && !ChatImageResolver.getInstance().isDownloading(message.getMsgID())))) {
                                // The download URL is built from the message body with "1" as the
                                // second argument.
                                String audioUrl = ServerConfig.getDownloadUrl(message.getBody(), "1");
                                // State 11 and the downloading flag are set before the task
                                // starts, so a second tap meanwhile falls into the do-nothing
                                // branch above.
                                message.setState(11);
                                ChatImageResolver.getInstance().setDownloading(message.getMsgID(), true);
                                // The DAO is looked up by the user id stored in shared
                                // preferences, so the saved state belongs to the signed-in user.
                                ChatMessageDao chatDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                                chatDao.updateState(message.getMsgID(), 11);
                                AudioDownloadTask downloadTask = new AudioDownloadTask(audioUrl, new DownloadCallback() {
                                    @Override
                                    public void onFailure(int result) {
                                        AppLogs.debug("devuser", "文件下载失败!：");
                                        // The downloading flag is cleared first on failure, so the
                                        // stalled-11 test does not block a retry.
                                        ChatImageResolver.getInstance().setDownloading(message.getMsgID(), false);
                                        message.setState(4);
                                        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                                .getStringValue("userid"))
                                                .updateState(message.getMsgID(), 4);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(String localPath) {
                                        // On success the state becomes 5 and the local path is
                                        // saved both on the message and in the DAO, then the list
                                        // is refreshed.
                                        ChatImageResolver.getInstance().setDownloading(message.getMsgID(), false);
                                        message.setState(5);
                                        message.setLocalFileName(localPath);
                                        ChatMessageDao chatDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                                        chatDao.updateStateAndFile(message.getMsgID(), 5, localPath);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                    }
                                }, true);
                                // The save path must be set before start; the file is named after
                                // the message id under the sound directory.
                                downloadTask.setSavePath(PathConfig.SOUND_DIR + "/" + message.getMsgID() + ".amr");
                                downloadTask.start();
                                // Refreshes at once so the row reflects state 11 while the
                                // download runs.
                                notifyDataSetChanged();
                            } else if (listener != null) {
                                // Playback branch: the wave view is shown and this row's views are
                                // published in the public fields before onVoiceClick, so the
                                // player drives the tapped row.
                                clickHolder.drawWaverView.setVisibility(View.VISIBLE);
                                waveView = clickHolder.drawWaverView;
                                progressBar = clickHolder.roundProgressBar3;
                                listener.onVoiceClick(message, position, NewChatListAdapter.this);
                            }
                        }
                    }
                    // Any message with a non-empty msgID, not only audio, reports event 1 with the
                    // message and its outer LinearLayout.
                    if (!StringUtils.isEmpty(message.getMsgID())) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("item", message);
                        // Walks four parents up from the tapped view. The casts follow the row's
                        // XML nesting, so changing that nesting makes this throw
                        // ClassCastException.
                        LinearLayout linearLayout = (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v.getParent()).getParent()).getParent()).getParent();
                        map.put("linearlayout", linearLayout);
                        callback.onEvent(1, map);
                    }
                }
            }
        });

        // The left avatar holds the message under its id for the long-click listener and is made
        // clickable so touches reach it.
        holder.left_iv_avatar.setTag(R.id.left_avatar, message);
        holder.left_iv_avatar.setOnLongClickListener(longClickListener);
        holder.left_iv_avatar.setClickable(true);
        // Consuming double taps means onSingleTapConfirmed fires only for a lone tap. That tap
        // opens the sender's profile with the sender's user id.
        final GestureDetector.SimpleOnGestureListener leftSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Intent intent = new Intent(context, UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "message");
                intent.putExtra("userid", message.getFromUserid());
                context.startActivity(intent);
                return true;
            }
        };
        // A new detector is made on each bind, tied to this bind's message.
        final GestureDetector leftDetector = new GestureDetector(context, leftSimpleOnGestureListener);
        holder.left_iv_avatar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // When a touch ends, is cancelled or leaves the view, event 29 is sent if a
                // callback is set. The event is still passed to the detector, whose result decides
                // whether the touch is consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        if (callback != null) {
                            callback.onEvent(29, null);
                        }
                        break;
                    default:
                        break;
                }
                return leftDetector.onTouchEvent(event);
            }
        });

        // The right avatar opens the profile of the user id stored in preferences, not the
        // message's sender. It gets no long-click listener here.
        holder.right_iv_avatar.setClickable(true);
        final GestureDetector.SimpleOnGestureListener rightSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Intent intent = new Intent(context, UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "message");
                intent.putExtra("userid", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                context.startActivity(intent);
                return true;
            }
        };
        final GestureDetector rightDetector = new GestureDetector(context, rightSimpleOnGestureListener);
        holder.right_iv_avatar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return rightDetector.onTouchEvent(event);
            }
        });

        // The message matching NewChatActivity.animatingMsgId hides both bubble views and sends
        // event 7 with its body parsed as an int under "num".
        if (message.getMsgID() != null && message.getMsgID().equals(NewChatActivity.animatingMsgId)) {
            holder.image.setVisibility(View.GONE);
            holder.image_gif.setVisibility(View.GONE);
            int time = StringUtils.parseInt(message.getBody());
            Map<String, Object> map = new HashMap<>();
            map.put("num", time);
            callback.onEvent(7, map);
        } else {
            // commType 0 shows the gif view. Types outside the same ten-case set used for the fold
            // effect show the image view, and types in that set hide both.
            if (message.getCommType() == 0) {
                holder.image.setVisibility(View.GONE);
                holder.image_gif.setVisibility(View.VISIBLE);
            } else if (message.getCommType() != 11 && message.getCommType() != 7 && message.getCommType() != 17
                    && message.getCommType() != 18 && !isAccostMessage(message) && message.getCommType() != 1
                    && message.getCommType() != 10 && message.getCommType() != 9 && message.getCommType() != 8
                    && message.getCommType() != 19) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image_gif.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.GONE);
                holder.image_gif.setVisibility(View.GONE);
            }
        }
        // Every path returns the row; convertView is returned as is when its holder was reused.
        return row;
    }

    /**
     * The rows are bound by the chat adapter's own binders; this adapter keeps its own references
     * to the context, the event callback and the list it was made for.
     */
    public NewChatListAdapter(Context context, ChatEventListener callback, ListView listview) {
        // The base class is built first, so getMessages() is read only after its constructor has
        // run; the local fields are assigned once here.
        super(context, callback, listview);
        this.context = context;
        this.callback = callback;
        this.listView = listview;
        this.messages = getMessages();
    }
}
