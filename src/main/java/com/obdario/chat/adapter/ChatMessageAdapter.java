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
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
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

public class ChatMessageAdapter extends BaseAdapter {

    // Handles taps on the "retract" text of a recalled message
    private class RetractClickableSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View view) {
            int id = view.getId();
            // One span instance can serve several views, so only views carrying a retract id are
            // handled; taps from any other view are ignored.
            if (id == com.obdario.R.id.retract || id == com.obdario.R.id.tv_retract) {
                // The tapped view's tag must hold a ChatMessage; any other tag type throws
                // ClassCastException here.
                ChatMessage tag = (ChatMessage) view.getTag();
                Map map = new HashMap<>();
                map.put("chatMessage", tag);
                // Event code 13 carries the message under the "chatMessage" key. The listener is
                // not null-checked, so it must be set before a retract tap can arrive.
                ChatMessageAdapter.this.eventListener.onEvent(13, map);
                ChatMessageAdapter.this.avoidHintColor(view);
            }
        }

        // Keeps the span free of the default link color and underline
        @Override
        public void updateDrawState(@NonNull TextPaint paint) {}
    }

    /**
     * Receives the message, its list position and the adapter that showed it.
     */
    public interface OnMessageActionListener {
        void onMessageAction(ChatMessage message, int position, ChatMessageAdapter adapter);
    }
    public static final int COMM_TYPE_ACCOST = 6;
    public static final int COMM_TYPE_GAME = 8;
    /**
     * BaseAdapter needs each item view type to lie in 0 to getViewTypeCount() - 1, so using every
     * type up to 42 needs a count of at least 43.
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
    // 缓存气泡图
    public static final Map<String, SparseIntArray> sparseIntCache = new HashMap<>();
    /**
     * Computed once when the class loads, so ApplicationBase.instance must already be set by then.
     * At a density of 3.0, 4 dp gives 12 px.
     */
    private static int defaultPadding = DensityUtils.dp2px(ApplicationBase.instance, 4.0F);
    /**
     * Assigned in the static initializer, so it is non-null once the class has loaded.
     */
    public static Object LOCK;
    private CountdownTimer chatUtils;
    private FaceUtil.FaceDrawer faceLoader;
    private FaceUtil.FaceDrawer faceEmojiLoader;
    private ChatCallback chatCallback;
    public OnMessageActionListener messageActionListener;
    public DrawWaverView waveView;
    public RoundProgressBar progressBar;
    private int currentType;
    private FaceGifHelper emojiGifHelper;
    private final float density;
    private Gson gson;
    private int imageSize;
    private int bubbleMaxWidth;
    private int avatarSize;
    private UserInfo userInfo;
    private List<ChatMessage> messages;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions roundImageOptions;
    //表示正在播放的语音位置
    public int playingPosition;
    public long chatId;
    public int currentMode;
    private String currentUserId;
    /**
     * SimpleDateFormat keeps mutable state, so these formatters should be used from one thread
     * only.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat;
    @SuppressLint("UseSparseArrays")
    public List<String> selectedIds;
    public boolean editable;
    public List<GifAnimationDrawable> gifList;
    private Bitmap avatarBitmap;
    private Bitmap placeholderBitmap;
    private Map<String, Bitmap> bitmapCache;
    private List<String> avatarKeys;
    RetractClickableSpan retractClickSpan;
    protected GsonParse gsonParser;
    private View.OnClickListener avatarClickListener;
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
    private View.OnClickListener contentClickListener;
    private View.OnTouchListener contentTouchListener;
    private View.OnLongClickListener contentLongClickListener;
    private Context context;
    ChatEventListener eventListener;
    private ListView listView;
    private FaceGifHelper faceGifHelper;
    private MemoryCache memoryCache;
    private long lastClickTime;
    private ChatMessageDao chatDao;

    static {
        // Default bubble backgrounds, keyed by "0"
        SparseIntArray array = new SparseIntArray();
        // Even keys hold left-side drawables and odd keys hold right-side ones: 0 and 1 for one
        // bubble style, 2 and 3 for the text style.
        array.put(0, com.obdario.R.drawable.ms_ltq_left);
        array.put(1, com.obdario.R.drawable.ms_ltq_right);
        array.put(2, com.obdario.R.drawable.text_mesage_left_bg);
        array.put(3, com.obdario.R.drawable.text_mesage_right_bg);
        // The "0" entry is filled before any adapter exists, so lookups under this key always find
        // the four defaults.
        sparseIntCache.put("0", array);
        LOCK = new Object();
    }
}
