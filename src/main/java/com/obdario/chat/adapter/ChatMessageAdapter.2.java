package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.common.CommonBean;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ScreenUtils;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.holder.MessageHolder;
import com.obdario.chat.adapter.holder.MessageHolderHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.gif.GifAnimationDrawable;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weihua.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends BaseAdapter {
    private final static int HASH_PRIME = 31;

    public static final int MSG_TYPE_VOICE_TWO = 2;

    private final float density = 14;

    private Gson gson = new Gson();

    private Context context;
    private int imageSize = 180;
    private int bubbleMaxWidth = 10;
    private int avatarSize = 0;

    private UserInfo userInfo = null;

    private List<ChatMessage> messages = new LinkedList<ChatMessage>();


    private DisplayImageOptions imageOptions = null,
            options2 = null,
            imageOptions2 = null;
    public int playingPosition = -1;

    public long chatId = 0;

    public int selectedIndex = 0;

    private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

    // 定义一个DateFormat类来格式化日期
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    @SuppressLint("UseSparseArrays")
    public List<String> selectedIds = new ArrayList<>();
    public boolean editable = false;

    public List<GifAnimationDrawable> gifList = new ArrayList<>();

    private Bitmap placeholderBitmap = null,
            avatarBitmap = null;

    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private List<String> avatarKeys = new ArrayList<String>();

    RetractSpan retractSpan = new RetractSpan();

    protected CommonBean commonBean = new CommonBean();

    private class RetractSpan extends ClickableSpan {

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

        options2 = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(this.context, 4.0F)))
                .showImageOnLoading(R.drawable.ms_common_def_header_square) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.ms_common_def_header_square)// 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        imageOptions2 = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();


        this.listView = listview;

        faceGifHelper = new FaceGifHelper(this.context);
        faceGifHelper.setDefaultColor(R.color.common_c_2bb2ff);
        faceGifHelper.setFaceType(ChatMessageManager.getInstance().getFaceType());
        faceGifHelper.load();


        placeholderBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ms_common_def_header_square);

        avatarBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.video_fail);

        memoryCache = ImageLoader.getInstance().getMemoryCache();

        bubbleMaxWidth = ScreenUtils.dpToPx(this.context, 5);

        imageSize = (int) this.context.getResources().getDimension(R.dimen.express_image_size_chat_thumb);

        this.lastClickTime = AppConfig.getLong("time_d_value", 0L);
        chatDao = ChatMessageDao.forUser(ApplicationBase.getUserInfo().getUserid());

        this.avatarSize = ScreenUtils.dpToPx(this.context, 48);

        registerDelegates();
    }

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

    private OnClickListener actionListener18 = new OnClickListener() {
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
    private OnClickListener actionListener19 = new OnClickListener() {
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
    private Map<Integer, MessageHolderHelper> holderMap = new HashMap<Integer, MessageHolderHelper>();


    private MessageHolderHelper contentHelper = new MessageHolderHelper<MessageHolder>(this.callback) {

        @Override
        public MessageHolder createHolder(View view, boolean isLeft) {
            return new MessageHolder(view, isLeft, 0);
        }

        @Override
        public void bindHolder(MessageHolder holder, ChatMessage item, int position) {
            holder.rootView.setVisibility(View.GONE);
        }
    };

    private OnClickListener onClickListenerB = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof String) {
                String fromId = (String) v.getTag();
                Intent intent2 = new Intent(context, UserInfoDetailActivity.class);
                intent2.putExtra("comefrom", "message");
                intent2.putExtra("userid", fromId);
                context.startActivity(intent2);
            }
        }

    };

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

    private OnClickListener avatarClickListener2 = new OnClickListener() {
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

    private View.OnTouchListener touchListener2 = new View.OnTouchListener() {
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
    private View.OnLongClickListener longClickListener2 = new View.OnLongClickListener() {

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
                        if ((currentTime - chatMessage.getLastClickTime()) < 500) {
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
    };

    private OnClickListener contentClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_iv_text_readState_iv:
                case R.id.right_iv_reply_text_readState_iv: {
                    ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.right_iv_text_readState_iv);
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
                case R.id.right_avatar://点击头像
                    Intent intent2 = new Intent(context, UserInfoDetailActivity.class);
                    intent2.putExtra("comefrom", "message");
                    intent2.putExtra("userid", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                    context.startActivity(intent2);
                    break;
                case R.id.left_avatar://点击头像
                    ChatMessage chatMessage_fromAvatar = (ChatMessage) v.getTag(R.id.left_avatar);
                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "message");
                    intent.putExtra("userid", chatMessage_fromAvatar.getFromUserid());
                    context.startActivity(intent);
                    break;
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

                    if (chatMessage.getCommType() ==  7) {
                        // 获取当前点击的时间（按照真实机器时间）
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - chatMessage.getLastClickTime()) < 500) {
                            Intent in = new Intent(v.getContext(), TextEnlargeActivity.class);
                            in.putExtra("KEY_CHAT_FROM_REPLY", false);
                            in.putExtra("KEY_CHAT_TEXT", StringUtils2.normalizeText(message));
                            v.getContext().startActivity(in);
                        }
                        chatMessage.setLastClickTime(currentTime);
                    }
                    break;
                }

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
                        if ((currentTime - chatMessage.getLastClickTime()) < 500) {
                            Intent in = new Intent(v.getContext(), TextEnlargeActivity.class);
                            in.putExtra("KEY_CHAT_FROM_REPLY", false);
                            in.putExtra("KEY_CHAT_TEXT", StringUtils2.normalizeText(message));
                            v.getContext().startActivity(in);
                        }
                        chatMessage.setLastClickTime(currentTime);
                    }
                    break;
                }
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
                    ChatMessage message2 = (ChatMessage) v.getTag(R.id.right_message_pic);
                    if(!StringUtils2.isBlank(message2.getMsgID())) {
                        Map<String, Object> imageParams2 = new HashMap<String, Object>();
                        imageParams2.put("item", message2);
                        imageParams2.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v.getParent()).getParent()).getParent()).getParent());
                        callback.onChatEvent(1, imageParams2);
                    }
                    break;

                case R.id.left_blind_box_tip://点击盲盒
                case R.id.right_blind_box_tip://点击盲盒
                    callback.onChatEvent(16, null);
                    break;
            }
        }
    };
    private FaceGifHelper faceGifHelper;
    private MemoryCache memoryCache ;         //内存缓存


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

    private ListView listView;

    private long lastClickTime;

    private ChatMessageDao chatDao;

    ChatEventListener callback;
}
