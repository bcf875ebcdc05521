package com.obdario.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.utils.AuthFromEncoder;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.adapter.holder.ItemViewHolder;
import com.obdario.chat.adapter.holder.MessageHolderHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.LinkMovementHelper;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.DrawWaverView;
import com.obdario.config.ConfigManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.UserExt;
import com.obdario.media.util.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends BaseAdapter {

    protected GsonParse gsonParse;
    private final float density;
    private String currentUserId;
    private MemoryCache memoryCache;
    private List<String> avatarKeys;
    private int bubbleMaxWidth;
    private int avatarSize;
    private int imageSize;
    private Bitmap avatarBitmap;
    private static final int MSG_TYPE_8_ALT = 8;
    private static final int MSG_TYPE_9 = 9;
    public static final int MSG_TYPE_0 = 0;
    public DrawWaverView waveView;
    private static final int MSG_TYPE_10 = 10;
    private MessageHolderHelper mHolderHelper;
    private Map<Integer, MessageHolderHelper> holderHelperMap;
    private FaceGifHelper mGifHelper;

    private Gson gson;

    public MessageClickListener listener;

    private UserInfo userInfo;
    private List<ChatMessage> list;
    private DisplayImageOptions imageOptions;
    private Context context;
    ChatEventListener chatEventListener;
    private View.OnClickListener clickListener;
    private View.OnClickListener avatarClickListener2;
    private View.OnTouchListener touchListener2;
    private View.OnLongClickListener longClickListener2;
    private View.OnClickListener replyClickListener;
    private View.OnLongClickListener deleteLongClickListener;
    private View.OnTouchListener touchListener;
    private View.OnLongClickListener longClickListener;

    private View getMidView(int position, View view, int type) {
        ChatMessage message = list.get(position);

        MessageHolderHelper holderHelper = getItemHolder(type);
        ItemViewHolder item = null;
        // A recycled view must come from the same layout, because its holder is stored under the
        // layout id as the tag key. A view from another layout would return no holder here.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_mid, null);
            item = holderHelper.createHolder(view, false);
            view.setTag(R.layout.item_chat_mid, item);
        }else{
            item = (ItemViewHolder) view.getTag(R.layout.item_chat_mid);
        }
        // 消息时间
        bindDateView(item.dateText,message,position);
        holderHelper.bindHolder(item, message, position);

        return view;
    }

    private void bindVideoPreview(MessageItemHolder holder, ChatMessage message, int position) {
        bindCommonFields(holder, message);
        holder.cardPreview.setVisibility(View.VISIBLE);
        holder.cardRibbon.setVisibility(View.VISIBLE);
        // With an empty body, only the common fields are bound and the preview and ribbon stay
        // visible with no image request.
        if (!StringUtils2.isEmpty(message.getBody())) {
            final String str = ServerConfig.getImageUrl(message.getBody());
            AppLogs.log("chatdev", "收到的小视频预览图:" + str);

            if (memoryCache.get(str) != null) {
                Bitmap b = memoryCache.get(str);
                holder.cardPreview.setImageBitmap(b);
            } else {
                ImageLoader.getInstance().loadImage(str, imageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // While loading, on failure and on a null result, the preview shows a
                        // bubble made from avatarBitmap rather than an empty image.
                        holder.cardPreview.setImageBitmap(createBubbleBitmap(avatarBitmap, 1, false, true));
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        holder.cardPreview.setImageBitmap(createBubbleBitmap(avatarBitmap, 1, false, true));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The bitmap is shaped into a bubble before it goes into memoryCache, so a
                        // later cache hit is shown as is with no reshaping. Each stored key is
                        // also recorded in avatarKeys.
                        if (bitmap != null) {
                            Bitmap b = createBubbleBitmap(bitmap, 1, false, true);
                            holder.cardPreview.setImageBitmap(b);
                            memoryCache.put(str, b);
                            avatarKeys.add(str);
                        }else{
                            holder.cardPreview.setImageBitmap(createBubbleBitmap(avatarBitmap, 1, false, true));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }

            // Every state hides and stops the stripe. Only state 6 also hides the preview and
            // ribbon and shows the "已销毁" label.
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

                // The position tag and the delete long-click listener are set only in state 6.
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

    private void clearTextFields(MessageItemHolder holder, ChatMessage cm) {
        holder.statusImage.setVisibility(View.GONE);
        holder.statusImage.clearAnimation();
        holder.stateIcon.setVisibility(View.GONE);
        int textType = StringUtils2.getTextType(cm.getBody());
        // Every branch clears timeLabel, so the text type does not change the result.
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
        // safeString lets a null body reach the contains checks without a null dereference.
        String str = StringUtils2.safeString(body);
        // Each tag ends in '>', so "<tips_img_truth>" cannot match inside "<tips_img_truth_no>"
        // (and likewise for "real"), which is why the replacement order does not matter.
        // replaceAll reads the tag as a regex, but these tags hold only letters, digits, '_', '<'
        // and '>', so they match literally.
        if (str.contains("<tips_img_red>")) {
            // The encoded string is parsed as base-16 and turned into one code point. Code points
            // above 0xFFFF become a two-char surrogate pair. If the encoder returns something that
            // is not hex, parseInt throws NumberFormatException, and an out-of-range value makes
            // toChars throw IllegalArgumentException.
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

    private View getRightView(int position, View view, int type) {
        ChatMessage cm = list.get(position);
        MessageHolderHelper holderHelper = getItemHolder(type);
        ItemViewHolder item = null;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_right, null);
            item = holderHelper.createHolder(view, true);
            view.setTag(R.layout.item_chat_right, item);
        } else {
            item = (ItemViewHolder) view.getTag(R.layout.item_chat_right);
        }

        // A retract type of 0 means the message is shown normally. Any other value hides the
        // content and shows only the retract text.
        if (CommonUtils.getRetractType(cm) == 0) {
            item.contentLayout.setVisibility(View.VISIBLE);

            // 消息时间
            bindDateView(item.dateText, cm,position);
            // 头像
            AvatarCommonFrameView avatarCommonFrameView = item.avatarFrame;

            bindMessageAvatar(avatarCommonFrameView,avatarCommonFrameView.getAvatarView(),cm);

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

    private boolean isSendMessage(ChatMessage cm) {
        if (cm == null) return false;
        // A null message or a null send type gives false. Only the exact value "send" counts as
        // sent.
        return "send".equals(cm.getMsgSendType());
    }

    private void updateSendStatus(TextView sendStatusText, ChatMessage cm) {

        if (sendStatusText == null || cm == null) return;

        // The message is stored as the tag so the shared click listener can tell which message was
        // tapped.
        sendStatusText.setTag(cm);
        sendStatusText.setOnClickListener(avatarClickListener2);

        // A read ack (ack == 1) takes priority over every send state.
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

    private void bindGiftAsk(MessageItemHolder holder, final ChatMessage message) {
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
                // The gift JSON is parsed only when the layout is tapped, not while binding.
                Gift gift = gson.fromJson(message.getUserExt().getGift(), Gift.class);
                Intent intent = new Intent(context, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 2);
                intent.putExtra("fromAskForGiftMessage", true);
                // The receiver is the user in userInfo, not the sender of the message.
                intent.putExtra("receiver_id", userInfo.getUserid());
                // The message's file length field carries the gift total and is narrowed to int
                // here.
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
    private void bindAccostMessage(MessageItemHolder holder, ChatMessage message) {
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

        // Some layouts have no bubbleIcon, so it is touched only when present.
        if (holder.bubbleIcon != null) {
            if (null != message.getUserExt()) {
                // The cupid corner appears only when the message is a system accost ("1") and the
                // global after-bean also allows the corner ("1"). In every other case it is
                // hidden.
                if (!com.rensavio.android.sdk.utils.StringUtils2.isEmpty(message.getUserExt().getSystem_accost())
                        && "1".equals(message.getUserExt().getSystem_accost())
                        && null != ApplicationBase.getAfterBean()
                        && !com.rensavio.android.sdk.utils.StringUtils2.isEmpty(ApplicationBase.getAfterBean().getShow_cupid_accost_corner())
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

        // Red-packet accosts show the tips row. Other accosts show statusIcon, whose image depends
        // on whether giftCancled is "0" or "2".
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

    private void bindReplyMessage(MessageItemHolder holder, ChatMessage cm, int position) {
        // With no user ext or no reply, the method returns before touching any view, so the holder
        // keeps whatever it last showed.
        if (cm.getUserExt() == null) return;
        if (cm.getUserExt().getReply() == null) return;
        UserExt.Reply reply = cm.getUserExt().getReply();

        holder.fileCard.setBackgroundResource(R.drawable.text_mesage_right_normal_bg);
        holder.fileCard.setTag(R.id.item_position, position);
        holder.fileCard.setOnTouchListener(touchListener2);
        holder.fileCard.setOnLongClickListener(longClickListener2);

        holder.cardTitleText.setTag(R.id.item_position, position);
        holder.cardTitleText.setOnTouchListener(touchListener2);
        holder.cardTitleText.setOnLongClickListener(longClickListener2);

        // setTag(Object) and setTag(key, Object) are separate slots. The reply click listener can
        // read the message from the plain tag, while the touch and long-click listeners read the
        // position from R.id.item_position.
        holder.redPacketEmoji.setTag(cm);
        holder.redPacketEmoji.setTag(R.id.item_position, position);
        holder.redPacketEmoji.setOnTouchListener(touchListener2);
        holder.redPacketEmoji.setOnClickListener(replyClickListener);
        holder.redPacketEmoji.setOnLongClickListener(longClickListener2);

        holder.cardEmoji.setTag(cm);
        holder.cardEmoji.setTag(R.id.item_position, position);
        holder.cardEmoji.setOnTouchListener(touchListener2);
        holder.cardEmoji.setOnClickListener(replyClickListener);
        holder.cardEmoji.setOnLongClickListener(longClickListener2);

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

        holder.cardTitleText.setText(com.rensavio.android.sdk.utils.StringUtils2.safeString(reply.getBeReplyName()));
        holder.redPacketEmoji.setRensaVioText(com.rensavio.android.sdk.utils.StringUtils2.safeString(reply.getBeReplyContent()));
        // The body is rendered only when it is non-empty. Otherwise cardEmoji keeps its previous
        // text.
        if (com.rensavio.android.sdk.utils.StringUtils2.isNotEmpty(cm.getBody())) {
            mGifHelper.showFaceText(cm.getMsgID(), holder.cardEmoji, cm.getBody(), getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                    getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            holder.cardEmoji.setMovementMethod(LinkMovementHelper.getInstance());
        }

        // As in updateSendStatus, a read ack wins over the send state, and the wait animation runs
        // only for states 0 and 1.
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
            // In state 2 the "送达" text is set while the view stays hidden.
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

    private View getLeftView(int position, View view, int type) {

        ChatMessage cm = list.get(position);
        MessageHolderHelper holderHelper = getItemHolder(type);
        ItemViewHolder item = null;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_left, null);
            item = holderHelper.createHolder(view, false);
            view.setTag(R.layout.item_chat_left, item);
        } else {
            item = (ItemViewHolder) view.getTag(R.layout.item_chat_left);
        }
        // The tips layout is reset on every bind, so a recycled row never keeps an earlier row's
        // tips or click handler. Retracted messages leave it hidden.
        item.tipsLayout.setVisibility(View.GONE);
        item.tipsLayout.setOnClickListener(null);
        if (CommonUtils.getRetractType(cm) == 0) {
            item.contentLayout.setVisibility(View.VISIBLE);

            // 消息时间
            bindDateView(item.dateText, cm,position);

            // 头像
            AvatarCommonFrameView avatarCommonFrameView = item.avatarFrame;
            bindMessageAvatar(avatarCommonFrameView,avatarCommonFrameView.getAvatarView(),cm);

            bindMessageTips(item.tipsLayout, item.tipsText, item.tipsIcon, cm);

            holderHelper.bindHolder(item, cm, position);
        }else{
            item.contentLayout.setVisibility(View.GONE);
            setRetractText(item.retractText,cm);
        }

        return view;
    }

    private void setGameIcon(ChatMessage item, ImageView iv) {
        // getUserExt() and getGame() are dereferenced directly, so this method needs a message
        // that carries game data.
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
            // Values other than "1", "2" and "3" leave the image unchanged, so a recycled
            // ImageView keeps its previous icon.
            default:
        }
    }
}
