package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;

/**
 * The frame of one chat row (item_chat_left, item_chat_right or item_chat_mid): date line, avatar,
 * send state, retract text and tips line around the message content, which each message kind's
 * {@link MessageHolderHelper} fills. Views a layout lacks stay null; the mid row has no avatar.
 */
public class ItemViewHolder {
    public final View rootView;
    /** True for the user's own rows (right side), as the adapter's right rows make their holders. */
    public final boolean isRight;
    public TextView dateText;
    public FrameLayout contentLayout;
    public AvatarCommonFrameView avatarFrame;
    public ImageView statusImage;
    public TextView sendStatusText;
    public TextView retractText;
    public LinearLayout tipsLayout;
    public TextView tipsText;
    public ImageView tipsIcon;

    public ItemViewHolder(View view, boolean isRight) {
        this.rootView = view;
        this.isRight = isRight;
        dateText = (TextView) view.findViewById(R.id.chat_date_text);
        contentLayout = (FrameLayout) view.findViewById(R.id.chat_content_layout);
        avatarFrame = (AvatarCommonFrameView) view.findViewById(R.id.avatar_head_image);
        statusImage = (ImageView) view.findViewById(R.id.progress_icon);
        sendStatusText = (TextView) view.findViewById(R.id.read_state);
        retractText = (TextView) view.findViewById(R.id.chat_retract_text);
        tipsLayout = (LinearLayout) view.findViewById(R.id.message_tips);
        tipsText = (TextView) view.findViewById(R.id.message_tips_text);
        tipsIcon = (ImageView) view.findViewById(R.id.message_tips_icon);
    }
}
