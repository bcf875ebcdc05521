package com.obdario.chat.adapter;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.holder.MessageHolderHelper;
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
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.NewTipsBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.DrawWaverView;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class ChatMessageAdapter extends BaseAdapter {
    ChatEventListener callback;
    public MessageListener listener;
    private Context context;
    private UserInfo userInfo;// 聊天用户信息
    public DrawWaverView waveView;
    /**
     * ChatList数据。
     */
    private List<ChatMessage> messages;
    private FaceUtil.FaceLoader faceLoader;

    private FaceGifHelper gifHelper;//表情动画
    private int imageSize;
    public long chatId;
    private int bubbleMaxWidth;
    private String currentUserId;

    private int currentType;
    public int selectedIndex;

    private int avatarSize;

    private final float density;
    private Gson gson;
    protected com.rensavio.obdario.commonlibrary.bean.json.GsonParse gsonParse;

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener touchListener;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener contentClickListener;
    private View.OnTouchListener contentTouchListener;
    private View.OnLongClickListener contentLongClickListener;
    private View.OnClickListener extraClickListener;

    /**
     * Maps a view-type number to the holder helper that binds it. It is filled in
     * registerDelegates.
     */
    private Map<Integer, MessageHolderHelper> holderMap;
    private MessageHolderHelper contentHelper;
    /**
     * The received/sent pairs follow one pattern: the even number is the other user's message and
     * the next odd number is the current user's, e.g. 14 received voice and 15 sent voice.
     */
    private static final int MSG_TYPE_39 = 39;
    private static final int MSG_TYPE_14 = 14;
    private FaceGifHelper faceGifHelper;
    private ListView listView;
    private long lastClickTime;


    @Override
    public int getItemViewType(int position) {
        // The branches are tried top to bottom and the first predicate that matches wins, so a
        // message that satisfies two ChatMessageUtils checks gets the earlier type. Moving or
        // inserting a branch can change the layout of existing messages. Android's adapter
        // contract also requires every value returned here to be below getViewTypeCount(), and
        // recycled rows are handed back by this number, so two different layouts must never share
        // one.
        ChatMessage entity = messages.get(position);
        if (com.obdario.chat.utils.ChatMessageUtils.isCommonMessage(entity)) {
            if (isSelfMessage(entity)) {
                // 消息（自己）
                return 2;
            } else {
                // 消息（别人）
                return 1;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isPlainTextMessage(entity)) {
            if (isSelfMessage(entity)) {
                // 文本消息（自己）
                return 5;
            } else {
                // 文本消息（别人）
                return 4;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isTextTipsMessage(entity)) {// 文字提示消息
            return 3;
        } else if (com.obdario.chat.utils.ChatMessageUtils.isGiftMessage(entity)) {
            if (isSelfMessage(entity)) {
                // 礼物消息（自己）
                return 7;
            } else {
                // 礼物消息（别人）
                return 6;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isCallMessage(entity)) {
            if (isSelfMessage(entity)) {
                // 通话消息（自己）
                return 9;
            } else {
                // 通话消息（别人）
                return 8;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isAvatarNoticeMessage(entity)) {// 头像相关通知
            return 10;
        } else if (com.obdario.chat.utils.ChatMessageUtils.isRedPacketMessage(entity)) {// 红包消息
            return 11;
        } else if (com.obdario.chat.utils.ChatMessageUtils.isVideoMessage(entity)) {// 视频消息
            if (isSelfMessage(entity)) {// 视频消息（自己）
                return 13;
            } else {// 视频消息（别人）
                return 12;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isVoiceMessage(entity)) {// 语音消息
            if (isSelfMessage(entity)) {// 语音消息（自己）
                return 15;
            } else {// 语音消息（别人）
                return MSG_TYPE_14;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isImageMessage(entity)) {// 图片消息
            if (isSelfMessage(entity)) {// 图片消息（自己）
                return 17;
            } else {// 图片消息（别人）
                return 16;
            }

        } else if (com.obdario.chat.utils.ChatMessageUtils.isTextMessage(entity)) {// 文本消息
            if (isSelfMessage(entity)) {// 文本消息（自己）
                return 19;
            } else {// 文本消息（别人）
                return 18;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isBlogMessage(entity)) {// 动态消息
            if (isSelfMessage(entity)) {// 动态消息（自己）
                return 21;
            } else {// 动态消息（别人）
                return 20;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isShareMessage(entity)) {// 分享消息
            if (isSelfMessage(entity)) {// 分享消息（自己）
                return 23;
            } else {// 分享消息（别人）
                return 22;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isVideoVoiceTipsMessage(entity)) {// 音视频提示消息
            return 24;
        } else if (com.obdario.chat.utils.ChatMessageUtils.isTempGreetingMessage(entity)) {// 打招呼临时消息
            return 25;
        } else if (com.obdario.chat.utils.ChatMessageUtils.isAccostMessage(entity)) {// 招呼消息
            if (isSelfMessage(entity)) {// 招呼消息（自己）
                return 27;
            } else {// 招呼消息（别人）
                return 26;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isH5RedPacketMessage(entity)) {// H5红包
            if (isSelfMessage(entity)) {// H5红包（自己）
                return 29;
            } else {// H5红包（别人）
                return 28;
            }
        }
        else if (com.obdario.chat.utils.ChatMessageUtils.isSmallVideoMessage(entity)) {// 看小视频
            if (isSelfMessage(entity)) {// 视频消息（自己）
                return 31;
            } else {// 视频消息（别人）
                return 30;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isFlowerMessage(entity)) {// 送花
            if (isSelfMessage(entity)) {// 送花（自己）
                return 33;
            } else {// 送花（别人）
                return 32;
            }
        } else if (com.obdario.chat.utils.ChatMessageUtils.isSuperNumberMessage(entity)) {//超级数字
            if (isSelfMessage(entity)) {// 超级数字（自己）
                return 35;
            } else {// 超级数字（别人）
                return 34;
            }
        }else if (com.obdario.chat.utils.ChatMessageUtils.isDiceMessage(entity)) {// 骰子
            if (isSelfMessage(entity)) {// 骰子（自己）
                return 37;
            } else {// 骰子（别人）
                return 36;
            }
        }else if (com.obdario.chat.utils.ChatMessageUtils.isFileMessage(entity)) {// 文件消息
            if (isSelfMessage(entity)) {// 文件消息（自己）
                return MSG_TYPE_39;
            } else {// 文件消息（别人）
                // MSG_TYPE_39 - 1 is 38, the received-file type. getView and registerDelegates
                // list it as 38 directly, so the three places must change together.
                return MSG_TYPE_39-1;
            }
        }  else if (com.obdario.chat.utils.ChatMessageUtils.isVoiceVideoMessage(entity)) {// 语音视频消息
            if (isSelfMessage(entity)) {// 语音视频消息（自己）
                return 41;
            } else {// 语音视频消息（别人）
                return 40;
            }
        }
        else {
            // Any message that none of the checks above recognises gets type 0, which getView
            // sends to getDefaultView.
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        com.rensavio.android.sdk.utils.log.Logger.log("NewChatListAdapter", "getView" + "==" + "position" + "==" + position);
        // Each case below must cover exactly the numbers getItemViewType can return. A number that
        // is returned but not listed falls through to getDefaultView.
        final int type = getItemViewType(position);
        switch (type) {
            case 1:
            case 2:
                convertView = getMessageView(position, convertView, type);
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
                convertView = getReceivedView(position, convertView, type);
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
                convertView = getSentView(position, convertView, type);
                break;
            // Avatar notices (10) and red packets (11) share one builder, which gets the type so
            // it can tell them apart.
            case 10:
            case 11:
                convertView = getNoticeView(position, convertView, type);
                break;
            case 24:
                convertView = getVideoVoiceTipsView(position, convertView);
                break;
            case 25:
                convertView = getTempGreetingView(position, convertView);
                break;
            default:
                convertView = getDefaultView(position, convertView);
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
        ChatMessage chatMessage = messages.get(position);
        TipsViewHolder tipHolder;
        // A view handed back for reuse has the same view type, because getView routes by type, so
        // the tag stored under this layout id is expected to be a TipsViewHolder.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_text_tips, null);
            tipHolder = new TipsViewHolder(view);
            view.setTag(R.layout.item_chat_text_tips, tipHolder);
        } else {
            tipHolder = (TipsViewHolder) view.getTag(R.layout.item_chat_text_tips);
        }
        // The time is bound before processMessage runs, and the body text is drawn after it.
        bindTime(tipHolder.timeView, chatMessage, position);
        processMessage(chatMessage);

        faceGifHelper.setFaceText(chatMessage.getMsgID(),tipHolder.contentView, chatMessage.getBody(), null, null, true);
        return view;
    }

    private View getVideoVoiceTipsView(int position, View view) {// 音视频提示消息
        ChatMessage chatMessage = messages.get(position);
        MessageHolderUtil holder;
        // This inflates again not only when there is no view but also when the recycled view has
        // no holder under this layout id.
        if (null == view || null == view.getTag(R.layout.item_chat_video_voice_tips_type)) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_video_voice_tips_type, null);
            holder = new MessageHolderUtil(view);
            view.setTag(R.layout.item_chat_video_voice_tips_type, holder);
        } else {
            holder = (MessageHolderUtil) view.getTag(R.layout.item_chat_video_voice_tips_type);
        }
        NewTipsBean tipsBean = gsonParse.fromJson(chatMessage.getBody(), NewTipsBean.class);
        // If the body does not parse, the row is returned without binding. It keeps whatever time,
        // text and buttons it showed on a previous use.
        if (tipsBean == null) {
            return view;
        }

        // With no buttons, the whole button bar is hidden.
        if (tipsBean.getButton_list() == null || tipsBean.getButton_list().size() == 0) {
            holder.buttonLayout.setVisibility(View.GONE);
        } else {
            int size = tipsBean.getButton_list().size();
            // Only sizes 1 and 2 are handled. With more than two buttons, nothing in the bar is
            // rebound.
            if (size == 1) {
                // The left slot is made INVISIBLE rather than GONE, so it keeps its space and the
                // single button stays in the right position.
                holder.leftButton.setVisibility(View.INVISIBLE);

                // The listener captures tipsBean and reads button 0 when it is clicked, so each
                // bind replaces the previous row's listener.
                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeepLinkHandler.handleUrl(tipsBean.getButton_list().get(0).getTag(), ChatMessageAdapter.this.context);
                    }
                });
                holder.rightIcon.setVisibility(View.VISIBLE);
                // Icon rule: with no icon URL, s_type "1" shows the voice drawable, "2" shows the
                // video drawable, and any other value hides the icon. With a URL, the URL is
                // loaded and those same drawables are used as placeholders.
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
                        // -1 is passed when s_type is neither "1" nor "2", so no voice or video
                        // drawable is given to the loader.
                        ImageLoader2.getInstance().loadImage(context, tipsBean.getButton_list().get(0).getIcon(), holder.rightIcon, -1);
                    }
                }

                // An empty text clears the label explicitly, so a reused row does not keep the
                // previous button's text.
                if (StringUtils.isEmpty(tipsBean.getButton_list().get(0).getText())) {
                    holder.rightText.setText("");
                } else {
                    holder.rightText.setText(tipsBean.getButton_list().get(0).getText());
                }

            } else if (size == 2) {
                // With two buttons, list index 0 is bound to the left slot and index 1 to the
                // right slot.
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


        String faceText=tipsBean.getMsg();
        bindTime(holder.timeView, chatMessage, position);

        // The message text is formatted once here and then used by whichever face helper is chosen
        // below.
        faceText=formatTipsText(faceText);

        // Only when the user extension has is_cp equal to "1" is the text converted through
        // EmojiCategory and drawn with the default face and gif maps. Otherwise the shared
        // faceGifHelper draws it without maps.
        if(chatMessage.getUserExt()!=null && "1".equals(chatMessage.getUserExt().getIs_cp())){
            // initGifHelper runs before gifHelper is used, because this branch is the only place
            // in this view that needs gifHelper.
            initGifHelper();
            gifHelper.setEmojiFaceText(chatMessage.getMsgID(), holder.contentView,
                    EmojiCategory.convert(faceText),
                    getFaceMap(FaceUtil.FaceType.DefaultFace),
                    getGifFaceMap(FaceUtil.FaceType.DefaultGifFace), true);

        }else {
            faceGifHelper.setFaceText(chatMessage.getMsgID(),holder.contentView, faceText, null, null, true);
        }


        return view;
    }


    /**
     * Returns null if the message, its user extension or the game is missing. Otherwise it returns
     * the game from the extension.
     */
    private com.obdario.chat.entity.GameEntity.Game getH5Game2(ChatMessage entity){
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
    private void bindBlogNotice(MessageViewHolder holder, ChatMessage entity) {
        bindBaseInfo(holder, entity);
        holder.voiceLayout.setVisibility(View.VISIBLE);

        // JSONObject.getString throws JSONException when a key is absent. Fields already set
        // before the missing key keep their new values, and the rest keep what the reused row
        // showed before.
        try {
            JSONObject docs = JsonUtils.parseJsonObject(entity.getBody(), false);
            // Because this log line calls getString("pictures") first, a body without "pictures"
            // throws before any view in the notice is touched.
            AppLogs.log("Kestrel", "docsss.getString(\"pictures\")==" + docs.getString("pictures"));
            ImageLoader.getInstance().displayImage(docs.getString("pictures"),
                    (RoundedImageView) holder.voiceLayout.findViewById(R.id.blog_notice_blog_img),
                    com.obdario.image.options.AvatarImageOptions.ROUND_IMAGE_OPTIONS);
            ((TextView) holder.voiceLayout.findViewById(R.id.blog_notice_content)).setText(docs.getString("description"));
            ((TextView) holder.voiceLayout.findViewById(R.id.blog_notice_datetime)).setText(docs.getString("dateline"));
            ((TextView) holder.voiceLayout.findViewById(R.id.blog_notice_top)).setText(docs.getString("tips"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((RelativeLayout) holder.voiceLayout.findViewById(R.id.blog_notice_bottom_box)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is set whether or not the JSON above was read.
                Intent intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("indexFrom", 1);
                // chatUserId is read from the static field on NewChatActivity at click time, not
                // when the row is bound.
                intent.putExtra("userid", NewChatActivity.chatUserId);
                // When userInfo is null, empty strings are sent for the name, remark and follow
                // flag instead of nulls.
                intent.putExtra("userName", userInfo == null ? "" : userInfo.getNickname());
                intent.putExtra("userRemarkName", userInfo == null ? "" : userInfo.getRemark());
                intent.putExtra("isfollowed", userInfo == null ? "" : userInfo.getIsfollowed());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Keys are view-type numbers from getItemViewType. Where a message kind has both directions,
     * one holder instance is put under both keys and serves both. Types 1, 2, 3, 24 and 25 get no
     * entry here because getView builds them with their own methods.
     */
    private void registerDelegates() {
        // 文本消息
        PlainTextHolder textHolder = new PlainTextHolder(callback);
        holderMap.put(4, textHolder);
        holderMap.put(5, textHolder);

        // 礼物
        GiftMessageHolder giftHolder = new GiftMessageHolder(callback);
        holderMap.put(6, giftHolder);
        holderMap.put(7, giftHolder);

        // 通话消息
        CallMessageHolder callHolder = new CallMessageHolder(callback,lastClickTime);
        holderMap.put(8, callHolder);
        holderMap.put(9, callHolder);

        // 头像
        AvatarMessageHolder avatarHolder = new AvatarMessageHolder();
        avatarHolder.setAvatarCallback(new AvatarCallback() {
            @Override
            public void loadAvatarFrame(AvatarCommonFrameView avatarView, String path) {
                ChatMessageAdapter.this.loadAvatar(avatarView,avatarView.getAvatarView(), path);
            }

            @Override
            public void refresh() {
                // This redraws every row in the list, not only the avatar row.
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
        holderMap.put(14, voiceHolder);
        holderMap.put(15, voiceHolder);

        // 图片
        ImageMessageHolder imageHolder = new ImageMessageHolder(callback);
        holderMap.put(16, imageHolder);
        holderMap.put(17, imageHolder);

        // TextMessageHolder
        TextMessageHolder tMsgHolder = new TextMessageHolder(callback);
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
        holderMap.put(31, flowerHolder);

        // RedPacketHolder
        RedPacketHolder h5Holder = new RedPacketHolder(callback);
        holderMap.put(32, h5Holder);

        // CarouselHolder
        CarouselHolder carouselHolder = new CarouselHolder(callback);
        holderMap.put(33, carouselHolder);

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


}
