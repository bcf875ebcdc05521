/*
 * Shows a confirmation dialog before forwarding one chat message to a chosen target: a recent
 * conversation (RecentMessage) or a user (UserBaseInfo). The recent conversation takes precedence
 * when both are given. The constructor inflates the content and converts sizes to pixels. onCreate
 * sets the content at screen width minus 60dp, binds the views and then fills them. initData shows
 * the target's avatar and name and a preview of the message as an image, a video cover or stripped
 * text. Send dismisses the dialog, opens the matching chat activity with the message under
 * SEND_MSG_DATA and finishes the host activity.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ImageLoadUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.obdario.R;
import com.obdario.network.api.ServerConfig;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.ChatStringUtils;
import com.obdario.common.util.DisplayUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享转发消息
 */
public class ForwardDialog extends BaseDialog {
    private View contentView;
    private TextView cancelText;
    private TextView sendText;
    private ImageView messageImage,videoIcon;
    private ImageView avatarImage;
    private TextView nameText;
    private RensaVioEmojiTextView messageText;
    /**
     * Holds this raw default only until the constructor replaces it with 5dp in pixels. It is the
     * corner radius for the rounded avatar.
     */
    private int cornerRadius = 10;
    private RecentMessage recentMessage;
    private UserBaseInfo userBaseInfo;
    private ChatMessage chatMessage;
    /**
     * Replaced by 120dp in pixels in the constructor. It is passed as the size for typed image
     * previews, while other previews pass -1.
     */
    private int imageHeight = 120;

    public ForwardDialog(@NonNull Context context, RecentMessage recentMessage, UserBaseInfo userBaseInfo, ChatMessage message) {
        super(context, R.style.commonMyDialog2);
        // Stores into the context field inherited from BaseDialog. sendMessage later casts it to
        // Activity, so the dialog must be created with an Activity.
        this.context = context;
        this.recentMessage = recentMessage;
        this.userBaseInfo = userBaseInfo;
        this.chatMessage = message;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent, so the layout root's own params are dropped and onCreate
        // supplies the width and height.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_forward, null);
        cornerRadius = DisplayUtil.dp2px(this.context, 5.0F);
        imageHeight = DisplayUtil.dp2px(this.context, 120.0F);
    }

    /**
     * 去除某些文字里的HTML标签
     */
    private void clearUserTags() {
        // Rewrites the body of the same ChatMessage that sendMessage later puts into the intent,
        // so the forwarded body changes too. When an @-mention tag linking to a user profile is
        // found, the body is replaced by ChatStringUtils.stripTags of it. An empty body is left
        // alone.
        if (StringUtils2.isEmpty(this.chatMessage.getBody())) {
            return;
        }
        Matcher tagMatcher = Pattern.compile("<tag url=\"obdario://userinfo\\?userid=.*?\">@.*?</tag>").matcher(this.chatMessage.getBody());
        if (tagMatcher.find()) {
            this.chatMessage.setBody(ChatStringUtils.stripTags(this.chatMessage.getBody()));
        }
    }

    /**
     * 弹窗宽度
     */
    private int getForwardDialogWidth() {
        // Computes the same width that onCreate computes inline: screen width minus 60dp.
        return getScreenWidth() - dpToPx(60);
    }

    /**
     * 处理图片消息
     */
    private void showImage() {
        // Image types 1 and 2 prefer the explicit image_url. They fall back to a body that is
        // already an http, https or file URL, and both loads are sized by imageHeight. With
        // neither available, nothing loads.
        if (chatMessage.getUserExt() != null && (1 == chatMessage.getUserExt().getImage_type() || 2 == chatMessage.getUserExt().getImage_type())) {
            if (StringUtils2.isNotEmpty(chatMessage.getUserExt().getImage_url())) {
                ImageLoadUtils.displayImage(context, messageImage, chatMessage.getUserExt().getImage_url(), AvatarImageOptions.MESSAGE_IMAGE, imageHeight);
            } else if (StringUtils2.isNotEmpty(chatMessage.getBody()) && (chatMessage.getBody().startsWith("http://") || chatMessage.getBody().startsWith("https://") || chatMessage.getBody().startsWith("file://"))) {
                ImageLoadUtils.displayImage(context, messageImage, chatMessage.getBody(), AvatarImageOptions.MESSAGE_IMAGE, imageHeight);
            }
        } else {
            // Any other image message treats the body either as a full URL or as a server key.
            // Keys go through ServerConfig.getImageUrl with "1", and both loads pass -1 as the
            // size.
            if (StringUtils2.isNotEmpty(chatMessage.getBody())) {
                if (chatMessage.getBody().startsWith("http://") || chatMessage.getBody().startsWith("https://") || chatMessage.getBody().startsWith("file://")) {
                    ImageLoadUtils.displayImage(context, messageImage, chatMessage.getBody(), AvatarImageOptions.MESSAGE_IMAGE, -1);
                } else {
                    String imagePath = ServerConfig.getImageUrl(chatMessage.getBody(), "1");
                    ImageLoadUtils.displayImage(context, messageImage, imagePath, AvatarImageOptions.MESSAGE_IMAGE, -1);
                }
            }
        }
    }

    /**
     * 处理小视频
     */
    private void showVideo() {
        // A null message returns before any view is touched.
        if (null == chatMessage) {
            return;
        }
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getVideo_info() != null) {
            int width = ChatStringUtils.toInt(chatMessage.getUserExt().getVideo_info().getVideo_width());
            int height = ChatStringUtils.toInt(chatMessage.getUserExt().getVideo_info().getVideo_height());
            int w = 120;
            int h = 120;
            // A portrait video (width < height) gets an 83x147dp frame. Anything else, including
            // equal sides, gets 135x75dp; for example, 720x1280 takes the portrait size. The 120
            // defaults are always overwritten.
            if (width < height) {
                w = 83;
                h = 147;
            } else {
                w = 135;
                h = 75;
            }
            //等比缩小
            ViewGroup.LayoutParams params = messageImage.getLayoutParams();
            params.width = DensityUtils.dp2px(messageImage.getContext(), w);
            params.height = DensityUtils.dp2px(messageImage.getContext(), h);
            messageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            messageImage.setLayoutParams(params);
        }

        // The local file is used only when the current user sent the message and the file still
        // exists. Otherwise the cover comes from ServerConfig.getVideoCoverUrl of the body.
        String imagePath = "";
        if (StringUtils2.nullToEmpty(ApplicationBase.getCurrentUser().getUserid()).equals(chatMessage.getFromUserid()) && StringUtils2.isNotEmpty(chatMessage.getLocalFileName())) {
            if (new File(chatMessage.getLocalFileName()).exists()) {
                imagePath = chatMessage.getLocalFileName();
            }
        }
        if (StringUtils2.isEmpty(imagePath)){
            imagePath = ServerConfig.getVideoCoverUrl(chatMessage.getBody());
        }
        ImageLoader2.getInstance().loadImage(messageImage.getContext(), imagePath, messageImage);
    }

    /**
     * 初始化界面
     */
    private void initData() {
        // The header is filled in this order: the family chat, when the room id equals the family
        // room id and the user has a family; then the conversation's stored user profile; then a
        // default avatar with the list name. Without a recent message, userBaseInfo fills the
        // header the same way a profile does.
        if (recentMessage != null) {
            if (StringUtils2.isNotEmpty(recentMessage.getRoomID()) && recentMessage.getRoomID().equals(ApplicationBase.getFamilyRoomId())
                    && ApplicationBase.getCurrentUser().getFamily() != null) {
                FamilyInfo familyInfo = ApplicationBase.getCurrentUser().getFamily();
                ImageLoader2.getInstance().loadRoundedImage(context, StringUtils2.nullToEmpty(familyInfo.getLogo()), avatarImage, cornerRadius, R.drawable.ms_common_def_header_square);
                nameText.setText(StringUtils2.nullToEmpty(familyInfo.getName()));
            } else {
                if (recentMessage.getUserInfo() != null) {
                    UserInfo userInfo = recentMessage.getUserInfo();
                    ImageLoader2.getInstance().loadRoundedImage(context, StringUtils2.nullToEmpty(userInfo.getAvatar()), avatarImage, cornerRadius, R.drawable.ms_common_def_header_square);
                    // An isfollowed value of 3 shows the nickname even when a remark exists. Any
                    // other value prefers a non-empty remark over the nickname.
                    if (!StringUtils2.isEmpty(userInfo.getIsfollowed()) && Integer.parseInt(userInfo.getIsfollowed()) == 3) {
                        nameText.setText(StringUtils2.nullToEmpty(userInfo.getNickname()));
                    } else {
                        nameText.setText(StringUtils2.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : StringUtils2.nullToEmpty(userInfo.getNickname()));
                    }
                } else {
                    avatarImage.setImageResource(R.drawable.ms_common_def_header_square);
                    nameText.setText(StringUtils2.nullToEmpty(recentMessage.getShowName())); // the name the list shows
                }
            }
        } else if (userBaseInfo != null) {
            ImageLoader2.getInstance().loadRoundedImage(context, StringUtils2.nullToEmpty(userBaseInfo.getAvatar()), avatarImage, cornerRadius, R.drawable.ms_common_def_header_square);
            if (!StringUtils2.isEmpty(userBaseInfo.getIsfollowed()) && Integer.parseInt(userBaseInfo.getIsfollowed()) == 3) {
                nameText.setText(StringUtils2.nullToEmpty(userBaseInfo.getNickname()));
            } else {
                nameText.setText(StringUtils2.isNotEmpty(userBaseInfo.getRemark()) ? userBaseInfo.getRemark() : StringUtils2.nullToEmpty(userBaseInfo.getNickname()));
            }
        }

        if (chatMessage != null) {
            boolean isImage = false;
            // A message counts as an image when its comm type is 1, or 7 with a non-zero
            // image_type in its extension. Type 10 is a short video, and everything else is shown
            // as text.
            if (chatMessage.getCommType() == 1) {
                isImage = true;
            } else {
                if (chatMessage.getCommType() == 7) {
                    if (chatMessage.getUserExt() != null) {
                        if (chatMessage.getUserExt().getImage_type() != 0) {
                            isImage = true;
                        }
                    }
                }
            }
            if (isImage) {
                messageImage.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                showImage();
            } else if (chatMessage.getCommType() == 10) {
                //小视频
                messageImage.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                // Only this branch makes videoIcon visible; the other branches leave it at its
                // layout default.
                videoIcon.setVisibility(View.VISIBLE);
                showVideo();
            } else {
                messageText.setVisibility(View.VISIBLE);
                messageImage.setVisibility(View.GONE);
                // clearUserTags runs first and may change the message itself. The shown text is
                // then tag-stripped again and has its emoji codes converted, without touching the
                // stored body.
                clearUserTags();
                String string = ChatStringUtils.stripTags(StringUtils2.nullToEmpty(chatMessage.getBody()));
                string = EmojiManager.getInstance().parseEmoji(string);
                messageText.setText(string);
            }
        }
    }

    private void initViews() {
        // Lookups go through contentView, which onCreate has just set as the dialog content.
        avatarImage = (ImageView) contentView.findViewById(R.id.iv_user_avatar);
        nameText = (TextView) contentView.findViewById(R.id.tv_user_name);
        messageText = (RensaVioEmojiTextView) contentView.findViewById(R.id.tv_message_show);
        messageImage = (ImageView) contentView.findViewById(R.id.iv_message_image);
        cancelText = (TextView) contentView.findViewById(R.id.tv_cancel);
        sendText = (TextView) contentView.findViewById(R.id.tv_send);
        videoIcon = (ImageView) contentView.findViewById(R.id.video_iv);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before sendMessage starts the chat screen and finishes
                // the host activity.
                dismiss();
                sendMessage();
            }
        });
    }

    /**
     * A recent-message target wins over userBaseInfo. A room id routes to ChatRoomChatActivity
     * with the family's id, name and logo and type 0. No room id routes to NewChatActivity by user
     * id. Every route that fires passes the message under SEND_MSG_DATA and finishes the host
     * activity.
     */
    private void sendMessage() {
        if (recentMessage != null) {
            // A non-empty room id sends to that room, the recent message's own. Without a family
            // or message room id, nothing happens.
            if (StringUtils2.isNotEmpty(recentMessage.getRoomID())) {//发送消息至群聊
                if (ApplicationBase.getCurrentUser().getFamily() != null && StringUtils2.isNotEmpty(ApplicationBase.getCurrentUser().getFamily().getMessageroomid())) {
                    Intent intent = new Intent(context, ChatRoomChatActivity.class);
                    intent.putExtra("SEND_MSG_DATA", chatMessage);
                    intent.putExtra("room_id", recentMessage.getRoomID());
                    intent.putExtra("familyid", ApplicationBase.getCurrentUser().getFamily().getId());
                    intent.putExtra("chatroom_name", ChatStringUtils.safeText(ApplicationBase.getCurrentUser().getFamily().getName()));
                    intent.putExtra("pic_background", ChatStringUtils.safeText(ApplicationBase.getCurrentUser().getFamily().getLogo()));
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            } else {
                MsUserInfoBean userInfo = recentMessage.getUserInfo();
                Intent intent = new Intent(context, NewChatActivity.class);
                // a conversation whose partner's profile the app has not kept yet: its own user id
                intent.putExtra("userid", userInfo != null ? userInfo.getUserid() : recentMessage.getUserid());
                intent.putExtra("SEND_MSG_DATA", chatMessage);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        } else if (userBaseInfo != null) {
            Intent intent = new Intent(context, NewChatActivity.class);
            intent.putExtra("userid", userBaseInfo.getUserid());
            intent.putExtra("SEND_MSG_DATA", chatMessage);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams((getScreenWidth() - dpToPx(60)), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        initData();
    }
}
