package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.manager.DownloadStateManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.StringUtils2;
import com.obdario.config.ConfigManager;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.parser.BlogCacheLoader;
import com.obdario.model.entity.QuestionMessageEntity;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    public long               chatId;
    private ListView          listView;
    private FaceUtil.FaceDrawer faceLoader;
    private FaceGifHelper     gifHelper;

    private Context context;
    public  int     selectedIndex;
    private Gson    gson;

    private final float density;

    private int         avatarSize;
    private int         imageSize;
    @SuppressLint("UseSparseArrays")
    public  List<String> selectedIds;
    private String      currentUserId;
    ChatEventListener callback;

    private FaceGifHelper faceGifHelper;

    private void avoidHintColor(View view) {
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(context.getResources()
                    .getColor(android.R.color.transparent));
    }

    private void bindVoiceMessage(MessageItemHolder holder, ChatMessage message) {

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
            bindCommonFields(holder, message);
        }

        if (message.getCommType() == 2) {
            bindMessageTips(holder.linkLayout, holder.linkText, holder.linkIcon, message);
        }
        bindSoundTranslate(message, holder, false);

    }


    private void bindTextMessage(MessageItemHolder holder, ChatMessage message) {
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


    private void bindQuestionMessage(MessageItemHolder holder, ChatMessage message) {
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

                    LinearLayout.LayoutParams relParams4 = new LinearLayout.LayoutParams(
                            holder.voiceRow.getLayoutParams());

                    relParams4.gravity = Gravity.LEFT;

                    relParams4.setMargins(170, 20, 0, 0);
                    holder.voiceRow.setLayoutParams(relParams4);
                    holder.voiceRow.setVisibility(View.GONE);
                    holder.secondActionButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.retryButton.setVisibility(View.GONE);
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
                    holder.emojiText.setMovementMethod(LinkMovementMethod.getInstance());

                    if (message.getMsgSendType().equals("receiver")) {
                        bindMessageTips(holder.shareLayout, holder.amountText, holder.shareIcon, message);
                    }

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

    private void bindCallMessage(MessageItemHolder holder, ChatMessage message) {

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

    private void bindSendStatus(MessageItemHolder holder, ChatMessage message) {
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

    private void bindTextStatus(MessageItemHolder holder, ChatMessage message) {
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

    private void bindGiftMessage2(MessageItemHolder holder, ChatMessage message) {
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

    private void bindAckStatus(MessageItemHolder holder, ChatMessage message) {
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

    private void bindPrivatePhotoStatus(MessageItemHolder holder, ChatMessage message) {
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

}
