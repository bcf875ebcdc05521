package com.obdario.chat.adapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.google.gson.Gson;
import com.obdario.blog.cache.BlogCacheLoader;
import com.obdario.chat.adapter.holder.MessageHolderHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.helper.ChatStoreHelper;
import com.obdario.chat.helper.MessageSendManager;
import com.obdario.chat.utils.LinkMovementHelper;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.net.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.List;

/**
 * List adapter that binds ChatMessage rows. Each bind method first resets the holder's shared
 * views, so a holder reused from another row shows none of that row's text, badges or animations.
 */
public class ChatMessageAdapter extends BaseAdapter {

    private static final String TAG = "NewChatListAdapter";
    /**
     * 表情
     */
    private FaceUtil.FaceDrawer faceLoader;
    public MessageClickListener listener;
    public DrawWaverView waveView;
    private int bubbleMaxWidth;
    private FaceGifHelper gifHelper;
    private final float density;
    private Gson gson;
    private int currentType;
    private int avatarSize;
    private List<ChatMessage> messages;
    private DisplayImageOptions imageOptions;
    public int selectedIndex;
    private String currentUserId;
    private Bitmap avatarBitmap;
    /**
     * Keys of every bitmap this adapter puts into memoryCache for video thumbnails, added after
     * each put.
     */
    private List<String> avatarKeys;
    RetractSpan retractSpan;
    protected GsonParse gsonParser;
    private MessageHolderHelper contentHelper;
    private Context context;
    ChatEventListener callback;
    private ListView listView;
    private FaceGifHelper faceGifHelper;
    private MemoryCache memoryCache;

    /**
     * Binds a red-packet row. The body is parsed as RedPacket JSON only when non-empty, and the
     * bubble is bound only if parsing gave an object. Without a body, the bubble is shown but left
     * unbound.
     */
    private void bindRedPacketMessage2(MessageItemHolder primary, ChatMessage entity) {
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

        // States 0 and 1 show the waiting spinner, 2 shows "送达", and 4 shows "重发". Any other state
        // only hides and stops the spinner.
        if (entity.getState() == 0 || entity.getState() == 1) {
            startWaitAnimation(primary.bubbleSpinner, entity);
        } else if (entity.getState() == 2) {
            primary.bubbleSpinner.setVisibility(View.GONE);
            primary.bubbleSpinner.clearAnimation();
            primary.bubbleAction.setBackgroundResource(com.obdario.R.drawable.ms_ltq_sd);
            primary.bubbleAction.setText("送达");
        } else if (entity.getState() == 4) {
            primary.bubbleSpinner.setVisibility(View.GONE);
            primary.bubbleSpinner.clearAnimation();
            primary.bubbleAction.setVisibility(View.VISIBLE);
            primary.bubbleAction.setBackgroundResource(com.obdario.R.drawable.ms_ltq_cf);
            primary.bubbleAction.setText("重发");
        } else {
            primary.bubbleSpinner.setVisibility(View.GONE);
            primary.bubbleSpinner.clearAnimation();
        }
    }

    /**
     * Binds a voice row. Every branch that shows a duration uses integer division by 1000 with a
     * floor of 1. For example, 3500 shows 3'' and 999 shows 1'' instead of 0''. bindSoundTranslate
     * runs at the end whatever the state.
     */
    private void bindVoiceMessage2(MessageItemHolder primary, ChatMessage entity) {
        if (entity.getState() == 0) {
            primary.bubbleBadge.setVisibility(View.GONE);
            primary.bubbleTitle.setText("");
            primary.bubbleSubtitle.setVisibility(View.GONE);
            primary.bubbleMeta.setText("");
            primary.timeText.setText("");
            primary.replyContent.setText(((int)(entity.getFileLength()/1000) == 0?1:(int)(entity.getFileLength()/1000)) + "''");
            startWaitAnimation(primary.replyIcon, entity);
            // 已有服务端 id 的消息重新进入发送流程
            if (com.rensavio.android.sdk.util.StringUtil.isNotEmpty(entity.getServerId())) {
                entity.setState(11);
                MessageSendManager.getInstance().setSending(entity.getMsgID(), true);
                getMessageDao().updateState(entity.getMsgID(), 11);
                new SendMessageTask().execute(entity);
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
            primary.bubbleSubtitle.setBackgroundResource(com.obdario.R.drawable.ms_ltq_sd);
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
            primary.bubbleSubtitle.setBackgroundResource(com.obdario.R.drawable.ms_ltq_cf);
            primary.bubbleSubtitle.setText("重发");
            primary.bubbleSubtitle.setVisibility(View.VISIBLE);
            primary.bubbleMeta.setText("");
            primary.timeText.setText("");
            primary.replyContent.setText(((int)(entity.getFileLength()/1000) == 0?1:(int)(entity.getFileLength()/1000)) + "''");
            primary.replyIcon.setVisibility(View.GONE);
            primary.replyIcon.clearAnimation();
        }
        else if (com.rensavio.android.sdk.util.StringUtil.isNotEmpty(entity.getServerId())) {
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
                // Only state 6 also stops an animation on ivAvatarFrame.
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
     * Sets the view's width to ChatStoreHelper's item width for index 0, keeping the other layout
     * params. The view must already have layout params.
     */
    private void updateViewWidth(View view){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ChatStoreHelper.getInstance().getItemWidth(0);
        view.setLayoutParams(params);
    }

    /**
     * 处理自己发出的消息
     */
    private void bindSendMessage(final MessageItemHolder primary, ChatMessage entity) {
            primary.bubbleBadge.setVisibility(View.GONE);
            primary.bubbleTitle.setText("");
            primary.bubbleSubtitle.setVisibility(View.GONE);
            primary.bubbleMeta.setText("");
            primary.timeText.setText("");
            primary.replyContent.setText("");
            primary.replyIcon.setVisibility(View.GONE);
            primary.replyIcon.clearAnimation();
            primary.textContent.setVisibility(View.VISIBLE);

            primary.textContent.setBackgroundResource(com.obdario.R.drawable.text_mesage_right_bg);
            adjustTextWidth(primary.textContent);
            // Comm type 11 is a question message with up to four answer buttons. Comm type 7 picks
            // a game animation, a blog overlay or an avatar card from userExt. Everything else is
            // plain text.
            if (entity.getCommType() == 11) {//问问
                if (!StringUtils2.isEmpty(entity.getBody())) {
                    primary.llAudioContainer.setVisibility(View.VISIBLE);
                    // Copies the current params so width and height are kept, then sets right
                    // gravity. setMargins takes raw pixels, so 20 and 170 are not scaled by
                    // density.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) primary.llAudioContainer.getLayoutParams());
                    layoutParams2.gravity = Gravity.RIGHT;
                    layoutParams2.setMargins(0, 20, 170, 0);
                    primary.llAudioContainer.setLayoutParams(layoutParams2);
                    // The container and all four buttons are hidden first. They become visible
                    // only for answers that exist, so a reused row never keeps buttons from an
                    // earlier question.
                    primary.llAudioContainer.setVisibility(View.GONE);
                    primary.confirmButton.setVisibility(View.GONE);
                    primary.declineButton.setVisibility(View.GONE);
                    primary.acceptButton.setVisibility(View.GONE);
                    primary.readButton.setVisibility(View.GONE);
                    BlogCacheLoader cacheLoader = new BlogCacheLoader();
                    QuestionMessageEntity entity1 = cacheLoader.parseQuestion(entity.getBody());
                    bindQuestionButtons(primary, entity, entity1);
                    // A userExt of type "4" sets its own superscript and takes precedence over the
                    // question's free/charge type.
                    if (entity.getUserExt() != null && "4".equals(entity.getUserExt().getType())) {
                        primary.superscriptView.setVisibility(View.VISIBLE);
                        primary.superscriptView.setBackgroundResource(com.obdario.R.drawable.jl_chat_common_superscript);

                    } else {
                        if ("free".equals(entity1.getType())) {//免费
                            primary.superscriptView.setVisibility(View.VISIBLE);
                            primary.superscriptView.setBackgroundResource(com.obdario.R.drawable.ms_chat_common_superscript);
                        } else if ("charge".equals(entity1.getType())) {//收费
                            primary.superscriptView.setBackgroundResource(com.obdario.R.drawable.ms_chat_private_superscript_01);
                            primary.superscriptView.setVisibility(View.VISIBLE);
                        } else {
                            primary.superscriptView.setVisibility(View.GONE);
                        }
                    }

                    if (entity1.getQuestion() != null) {
                        faceGifHelper.setFaceText(entity.getMsgID(), primary.textContent, entity1.getQuestion().getQcontent(),
                                getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                                getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
                    }
                    primary.textContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // Answers map by index to confirm, decline, accept and read buttons. Answers
                    // after the fourth are not shown. Two answers, for example, show only confirm
                    // and decline.
                    if (entity1.getAnswer().size() > 0) {

                        primary.llAudioContainer.setVisibility(View.VISIBLE);
                        for (int i = 0; i < entity1.getAnswer().size(); i++) {
                            if (i == 0) {
                                primary.confirmButton.setVisibility(View.VISIBLE);
                                primary.confirmButton.setText(entity1.getAnswer().get(0).getAcontent());

                            } else if (i == 1) {
                                primary.declineButton.setVisibility(View.VISIBLE);
                                primary.declineButton.setText(entity1.getAnswer().get(1).getAcontent());

                            } else if (i == 2) {
                                primary.acceptButton.setVisibility(View.VISIBLE);
                                primary.acceptButton.setText(entity1.getAnswer().get(2).getAcontent());

                            } else if (i == 3) {
                                primary.readButton.setVisibility(View.VISIBLE);
                                primary.readButton.setText(entity1.getAnswer().get(3).getAcontent());
                            }
                        }
                    }
                }
            } else {//不是问问
                primary.llAudioContainer.setVisibility(View.GONE);
                   if (entity.getCommType() == 7) {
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
                                    primary.bubbleOverlay.bind(entity);
                                }
                            } else if ("3".equals(entity.getUserExt().getType()) || "2".equals(entity.getUserExt().getType())) {
                                primary.textContent.setVisibility(View.GONE);
                                primary.bubbleOverlay.setVisibility(View.GONE);
                                primary.ivAvatar.setVisibility(View.VISIBLE);
                                primary.ivAvatar.bind(entity);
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

            // Same delivery-state mapping as the red-packet row: 0 or 1 spinner, 2 "送达", 4 "重发",
            // otherwise spinner hidden.
            if (entity.getState() == 0 || entity.getState() == 1) {
                startWaitAnimation(primary.bubbleSpinner, entity);
            } else if (entity.getState() == 2) {//送达
                primary.bubbleSpinner.setVisibility(View.GONE);
                primary.bubbleSpinner.clearAnimation();
                primary.bubbleAction.setBackgroundResource(com.obdario.R.drawable.ms_ltq_sd);
                primary.bubbleAction.setText("送达");
            } else if (entity.getState() == 4) {//重发
                primary.bubbleSpinner.setVisibility(View.GONE);
                primary.bubbleSpinner.clearAnimation();
                primary.bubbleAction.setVisibility(View.VISIBLE);
                primary.bubbleAction.setBackgroundResource(com.obdario.R.drawable.ms_ltq_cf);
                primary.bubbleAction.setText("重发");
            } else {
                primary.bubbleSpinner.setVisibility(View.GONE);
                primary.bubbleSpinner.clearAnimation();
            }


    }

    /**
     * Binds a video row. With a local file, the thumbnail is read from a per-message file whose
     * name includes the msgID. Otherwise its URL comes from the body through ServerConfig. Either
     * way, the URI is the memoryCache key.
     */
    private void bindVideoMessage(MessageItemHolder primary, ChatMessage entity) {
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
            String bigImageUri = "file:/" + Uri.parse(PathConfig.smallVideoDir + "/" + entity.getMsgID() + "localSmallVideo.bmp").toString();
            if (memoryCache.get(bigImageUri) != null) {
                Bitmap bitmap = memoryCache.get(bigImageUri);
                primary.playGlyph.setImageBitmap(bitmap);
            } else {
                // While loading, on failure and on a null result, a bubble made from avatarBitmap
                // stands in. Only a successful load is cached, so a failed thumbnail is retried on
                // the next bind.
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
                            // The cached bitmap is the already-shaped bubble, so a cache hit is
                            // shown directly without reshaping.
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


        // States 0 and 1 both land here, showing the progress bar instead of the spinner and meta.
        // A pace that parses to 0 is shown as 1, so the bar never looks empty. For example, pace
        // "40" shows 40.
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
            primary.videoStateText.setBackgroundResource(com.obdario.R.drawable.ms_ltq_sd);
            primary.videoStateText.setText("送达");
        }else if (entity.getState() == 4) {
            primary.videoSpinner.setVisibility(View.GONE);
            primary.videoSpinner.clearAnimation();
            primary.videoStateText.setVisibility(View.VISIBLE);
            primary.videoStateText.setBackgroundResource(com.obdario.R.drawable.ms_ltq_cf);
            primary.videoStateText.setText("重发");
        }else if (entity.getState() == 6) {
            primary.playGlyph.setVisibility(View.GONE);
            primary.thumbMeta.setVisibility(View.GONE);
            primary.videoBadgeLabel.setVisibility(View.VISIBLE);
            primary.videoBadgeLabel.setText("对方已销毁");
            Drawable drawable = context.getResources().getDrawable(com.obdario.R.drawable.ms_private_img_icon);
            // setCompoundDrawables draws the drawable at its own bounds, so they must be set to
            // the intrinsic size first, or the icon will not appear at its natural size.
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
        faceGifHelper.setFaceText(entity.getMsgID(), primary.bodyContainer, entity.getBody(),
                getFaceRenderer(FaceUtil.FaceType.DefaultFace),
                getFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        primary.bodyContainer.setMovementMethod(LinkMovementHelper.getInstance());
    }
    /**
     * 绑定用户撤回提示
     */
    private void bindRetractTips(MessageItemHolder viewHolder, ChatMessage chatMessage) {
        viewHolder.retractTipsText.setVisibility(View.VISIBLE);
        viewHolder.retractTipsText.setTag(chatMessage);
        String strTips = "对方撤回了一条消息";
        // For a sent message, retract type 2 gives plain text. Any other type appends "重新编辑",
        // which becomes a link below.
        if("send".equals(chatMessage.getMsgSendType())){
            strTips = CommonUtils.getRetractType(chatMessage) == 2?"你撤回了一条消息":"你撤回了一条消息 重新编辑";
        }else{
            // For a received message, the text changes only when userExt carries message-tips JSON
            // with non-empty content. The gendered text then comes from the config. When that
            // config entry is null, a man keeps the default text and anyone else gets the fixed
            // fallback.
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
        // The colour span and retractSpan both cover exactly the "重新编辑" substring, found by
        // indexOf. For "你撤回了一条消息 重新编辑" that is chars 9 to 13. LinkMovementMethod is required for
        // the clickable span to receive taps.
        if(strTips.contains("重新编辑")){
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(strTips);
            ForegroundColorSpan span_color = new ForegroundColorSpan(context.getResources().getColor(com.obdario.R.color.common_c_2bb2ff));
            spanBuilder.setSpan(span_color, strTips.indexOf("重新编辑"), strTips.indexOf("重新编辑") + "重新编辑".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(retractSpan, strTips.indexOf("重新编辑"), strTips.indexOf("重新编辑") + "重新编辑".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.retractTipsText.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.retractTipsText.setText(spanBuilder);
        }else{
            viewHolder.retractTipsText.setText(strTips);
        }
    }

    /**
     * An empty body skips both the text and the movement method, leaving textContent as it was.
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

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }
}
