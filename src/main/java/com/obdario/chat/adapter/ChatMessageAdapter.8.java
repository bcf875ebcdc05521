package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.SdkTextUtils;
import com.rensavio.obdario.commonlibrary.bean.common.GsonParse;
import com.rensavio.obdario.commonlibrary.utils.AuthFromEncoder;
import com.google.gson.Gson;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.VoiceMessageManager;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.helper.ChatStoreHelper;
import com.obdario.chat.utils.LinkMovementHelper;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面消息Adapter
 */
public class ChatMessageAdapter extends BaseAdapter {

    private Context context;

    private int imageSize;

    private int bubbleMaxWidth;

    private Gson gson;

    protected GsonParse gsonParse;

    private DisplayImageOptions imageOptions ;

    public int selectedIndex;
    public static final Map<String, SparseIntArray> sparseIntCache = new HashMap<String, SparseIntArray>();
    private final float density;
    public DrawWaverView waveView;
    private int currentType;
    private static int defaultPadding = DensityUtils.dip2px(ApplicationBase.instance, 4f);
    private UserInfo userInfo;
    private List<String> avatarKeys;
    private Map<String, Bitmap> bitmapCache;

    private FaceGifHelper gifHelper;

    private FaceUtil.FaceDrawer faceEmojiHolder;

    private FaceGifHelper faceGifHelper;

    RetractSpan retractSpan;

    private View.OnTouchListener touchListener;

    private View.OnLongClickListener longClickListener;

    private View.OnClickListener clickListener;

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
        boolean isSend = "send".equals(message.getMsgSendType());
        String retractText = "";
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
        if (retractText.contains("")) {
            SpannableStringBuilder builder = new SpannableStringBuilder(retractText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources()
                    .getColor(com.obdario.R.color.common_c_2bb2ff));
            int start = retractText.indexOf("");
            int end = retractText.indexOf("") + 4;
            builder.setSpan(colorSpan, start, end, 33);
            builder.setSpan(retractSpan, start, end, 33);
            retractTextView.setMovementMethod(LinkMovementMethod.getInstance());
            retractTextView.setText(builder);
        } else {
            retractTextView.setText(retractText);
        }
    }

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

    private void loadStateImage(final ImageView sentItemProgressView, ChatMessage message) {
        if (message.getState() == 0 || message.getState() == 1) {
            if (message.getCommType() == 10) {
                if (message.getState() == 1) {
                    sentItemProgressView.setVisibility(View.VISIBLE);
                    sentItemProgressView.startAnimation(AnimationUtils.loadAnimation(context, com.obdario.R.anim.wait_animation));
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

    private void loadAvatarImage(final ChatMessage message, final ImageView sendItemUserPicKView) {
        if (message.getCommType() != 0 && message.getCommType() != 11 && message.getCommType() != 7
                && message.getCommType() != 17 && message.getCommType() != 18 && !isAccostMessage(message)
                && message.getCommType() != 1 && message.getCommType() != 10 && message.getCommType() != 9
                && message.getCommType() != 5 && message.getCommType() != 6) {
            if ("send".equals(message.getMsgSendType())) { // 当前客户发送的缩略
                if (ApplicationBase.userInfo != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                    ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), sendItemUserPicKView, imageOptions);
                    String memeryCacheKey = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(), ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(sendItemUserPicKView), ApplicationBase.instance.getImageSize(0, 0)));
                    if (!avatarKeys.contains(memeryCacheKey)) {
                        avatarKeys.add(memeryCacheKey);
                    }
                }
            } else {
                if (userInfo != null && !StringUtils2.isEmpty(userInfo.getAvatar())) {
                    if (sendItemUserPicKView.getTag() == null || !userInfo.getAvatar().equals(sendItemUserPicKView.getTag())) {
                        if (bitmapCache.containsKey(userInfo.getAvatar())) {
                            sendItemUserPicKView.setImageBitmap(bitmapCache.get(userInfo.getAvatar()));
                        } else {
                            ImageLoader.getInstance().loadImage(userInfo.getAvatar(), imageOptions, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    sendItemUserPicKView.setImageResource(com.obdario.R.drawable.ms_common_def_header2);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    sendItemUserPicKView.setTag(null);
                                    sendItemUserPicKView.setImageResource(com.obdario.R.drawable.ms_common_def_header2);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                                    if (NewChatActivity.getInstance() != null && !NewChatActivity.getInstance().hasRecentMessageFlag()) {
                                        if (NewChatActivity.getInstance().isStrangerChat() && UserConstants.getchatMode() && !NewChatActivity.getInstance().isChatMode()) {
                                            sendItemUserPicKView.setImageBitmap(BitmapUtils.blur(context, bm, 6));
                                        } else {
                                            sendItemUserPicKView.setImageBitmap(bm);
                                        }
                                    } else {
                                        sendItemUserPicKView.setImageBitmap(bm);
                                    }
                                    bitmapCache.put(userInfo.getAvatar(), bm);
                                    sendItemUserPicKView.setTag(userInfo.getAvatar());
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    sendItemUserPicKView.setTag(null);
                                    ImageLoader.getInstance().loadImage(userInfo.getAvatar(), imageOptions, this);
                                }
                            });
                        }
                    }
                }
            }
        } else if (message.getCommType() == 6 && !isAccostMessage(message)) { // 礼物的消息
            Gift gift = null;
            gift = GiftDao.parseGift(message.getBody());
            ImageLoader.getInstance().loadImage(gift.getImage(), imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View arg1, Bitmap bm) {
                    if (!message.getGiftCancled().equals("0") && !message.getGiftCancled().equals("2")) {
                        sendItemUserPicKView.setImageBitmap(BitmapUtils.toGray(bm));
                    } else {
                        sendItemUserPicKView.setImageBitmap(bm);
                    }
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }
            });
            sendItemUserPicKView.setTag("local://" + gift.getImage());
        }
    }

    /**
     * 绑定语音/视频通话消息
     */
    private void bindCallMessage(MessageViewHolder holder, ChatMessage message) {
        holder.callTypeIcon.setBackgroundResource(message.getCommType() == 3 ? com.obdario.R.drawable.ms_lt_call_small_in
                : com.obdario.R.drawable.ms_lt_video_small_in);
        boolean hasCallingMsg = StringUtils2.isNotEmpty(NewChatActivity.callingMsgId);
        String callText = "";
        if (hasCallingMsg && NewChatActivity.callingMsgId.equals(message.getMsgID())) {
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
    private void bindReply(MessageViewHolder holder, ChatMessage message, int position) {
        if (message.getUserExt() == null) {
            return;
        }
        if (message.getUserExt().getReply() == null) {
            return;
        }
        UserExt.Reply reply = message.getUserExt().getReply();
        holder.replyBubble.setBackgroundResource(com.obdario.R.drawable.text_mesage_left_normal_bg);
        holder.replyBubble.setTag(com.obdario.R.id.item_position, position);
        holder.replyBubble.setOnTouchListener(touchListener);
        holder.replyBubble.setOnLongClickListener(longClickListener);
        holder.replyNameText.setTag(com.obdario.R.id.item_position, position);
        holder.replyNameText.setOnTouchListener(touchListener);
        holder.replyNameText.setOnLongClickListener(longClickListener);
        holder.replyContentText.setTag(message);
        holder.replyContentText.setTag(com.obdario.R.id.item_position, position);
        holder.replyContentText.setOnTouchListener(touchListener);
        holder.replyContentText.setOnClickListener(clickListener);
        holder.replyContentText.setOnLongClickListener(longClickListener);
        holder.replyBodyText.setTag(message);
        holder.replyBodyText.setTag(com.obdario.R.id.item_position, position);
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
                    getDefaultFaceHelper(FaceUtil.FaceType.DefaultFace),
                    getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
            holder.replyBodyText.setMovementMethod(LinkMovementHelper.getInstance());
        }
    }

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
                imageView.setImageResource(com.obdario.R.drawable.dice_1);
                break;
            case 1:
                imageView.setImageResource(com.obdario.R.drawable.dice_2);
                break;
            case 2:
                imageView.setImageResource(com.obdario.R.drawable.dice_3);
                break;
            case 3:
                imageView.setImageResource(com.obdario.R.drawable.dice_4);
                break;
            case 4:
                imageView.setImageResource(com.obdario.R.drawable.dice_5);
                break;
            case 5:
                imageView.setImageResource(com.obdario.R.drawable.dice_6);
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
        if (faceEmojiHolder == null) {
            faceEmojiHolder = new FaceUtil.FaceDrawer(false);
        }
        faceEmojiHolder.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            faceEmojiHolder.setFaceSize(27, 27);
        }
        return faceEmojiHolder;
    }



}
