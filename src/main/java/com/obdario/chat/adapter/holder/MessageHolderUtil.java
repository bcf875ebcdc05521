/*
 * Looks up the views of one tips row once, when the row is made, and keeps them in public fields
 * so binding code can fill them without searching the view tree on every bind. An id the inflated
 * layout lacks leaves its field null, so code that fills a row must check each view it touches.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

/**
 * The views of a tips row of the chat (video/voice call tips, new tips): the text, the date and time,
 * and up to three buttons (left, right, center), each with its icon, overlay and texts.
 */
public class MessageHolderUtil {
    public final View rootView;
    public TextView contentView;
    public TextView contentText;
    public TextView dateView;
    public TextView timeView;
    /**
     * buttonLayout and buttonsLayout come from two distinct ids (tips_button_layout and
     * tips_buttons_layout) and are not interchangeable.
     */
    public View buttonLayout;
    public View buttonsLayout;
    public View leftButtonLayout;
    public TextView leftButton;
    public ImageView leftIcon;
    public ImageView leftIconOverlay;
    public TextView leftText;
    public TextView leftTextAlt;
    public View rightButtonLayout;
    public TextView rightButton;
    public ImageView rightIcon;
    public ImageView rightIconOverlay;
    public TextView rightText;
    public TextView rightTextAlt;
    public View centerLayout;
    public View centerFrame;
    public ImageView centerIcon;
    public TextView centerText;

    /**
     * Each lookup searches below view. A missing id only yields null, but a found view of another
     * type than its cast, such as a non-TextView under tips_left_button, throws ClassCastException
     * here. The fields typed as plain View take any view type.
     */
    public MessageHolderUtil(View view) {
        rootView = view;
        contentView = (TextView) view.findViewById(R.id.tips_content_view);
        contentText = (TextView) view.findViewById(R.id.tips_content_text);
        dateView = (TextView) view.findViewById(R.id.tips_date_view);
        timeView = (TextView) view.findViewById(R.id.tips_time_view);
        buttonLayout = view.findViewById(R.id.tips_button_layout);
        buttonsLayout = view.findViewById(R.id.tips_buttons_layout);
        leftButtonLayout = view.findViewById(R.id.tips_left_button_layout);
        leftButton = (TextView) view.findViewById(R.id.tips_left_button);
        leftIcon = (ImageView) view.findViewById(R.id.tips_left_icon);
        leftIconOverlay = (ImageView) view.findViewById(R.id.tips_left_icon_overlay);
        leftText = (TextView) view.findViewById(R.id.tips_left_text);
        leftTextAlt = (TextView) view.findViewById(R.id.tips_left_text_alt);
        rightButtonLayout = view.findViewById(R.id.tips_right_button_layout);
        rightButton = (TextView) view.findViewById(R.id.tips_right_button);
        rightIcon = (ImageView) view.findViewById(R.id.tips_right_icon);
        rightIconOverlay = (ImageView) view.findViewById(R.id.tips_right_icon_overlay);
        rightText = (TextView) view.findViewById(R.id.tips_right_text);
        rightTextAlt = (TextView) view.findViewById(R.id.tips_right_text_alt);
        centerLayout = view.findViewById(R.id.tips_center_layout);
        centerFrame = view.findViewById(R.id.tips_center_frame);
        centerIcon = (ImageView) view.findViewById(R.id.tips_center_icon);
        centerText = (TextView) view.findViewById(R.id.tips_center_text);
    }
}
