/*
 * Shows a dialog built from a DialogButton tree and reports which action view was tapped. Content
 * arrives either directly through setDialogButton or through setData, which converts a
 * CommonFamilyRecommendBean into a DialogButton with at most one child button. Both entry points
 * store the content and call bindContent to refresh the inflated views. initView runs once in the
 * constructor and wires the clicks. A tap on an action view passes its index (0 or 1) and the tag
 * that bindContent stored on it to the inherited listener, then dismisses the dialog.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;

public class ChatSquareFullDialog extends BaseDialog {
    private TextView otherRoomButton;
    private TextView applyButton;
    private ImageView closeImage;
    private TextView titleText;
    private TextView tipsText;
    /**
     * Current content. It is replaced only through setDialogButton, which rebinds the views on
     * every change.
     */
    private DialogButton dialogButton;

    public ChatSquareFullDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog);
        initView(context);
    }

    /**
     * Rebuilds the visible state from dialogButton. Both action views are hidden first, so content
     * with one button never leaves a second button showing from an earlier call. The title keeps
     * its earlier or layout text when the new text is empty. Only the first two child buttons are
     * used; a third or later is ignored.
     */
    private void bindContent() {
        if (dialogButton == null) {
            return;
        }
        if (tipsText != null) {
            tipsText.setText(dialogButton.getContent());
        }
        if (applyButton != null) {
            applyButton.setVisibility(View.GONE);
        }
        if (otherRoomButton != null) {
            otherRoomButton.setVisibility(View.GONE);
        }

        if (titleText != null) {
            if (StringUtils2.isNotEmpty(dialogButton.getText())) {
                titleText.setText(dialogButton.getText());
            }
        }

        // Example: setData with a button label and a tag gives a list of one, so only applyButton
        // is shown, carrying that label and tag, and otherRoomButton stays hidden.
        if (ListUtils.isNotEmpty(dialogButton.getButton())) {
            for (int i = 0; i < dialogButton.getButton().size(); i++) {
                // The loop variable shadows the field, which is why the list is read through
                // this.dialogButton.
                DialogButton dialogButton = this.dialogButton.getButton().get(i);
                if (i == 0 && applyButton != null) {
                    applyButton.setText(dialogButton.getText());
                    applyButton.setTag(dialogButton.getTag());
                    applyButton.setVisibility(View.VISIBLE);
                } else if (i == 1 && otherRoomButton != null) {
                    otherRoomButton.setText(dialogButton.getText());
                    otherRoomButton.setTag(dialogButton.getTag());
                    otherRoomButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Passing null stores null, but bindContent then returns early, so the views keep what they
     * already show.
     */
    public void setDialogButton(DialogButton dialogButton) {
        this.dialogButton = dialogButton;
        bindContent();
    }

    /** The square-full popup as the server sends it: title, content and one button with its tag. */
    public void setData(CommonFamilyRecommendBean bean) {
        // A null bean leaves both the stored content and the views unchanged.
        if (bean == null) {
            return;
        }
        DialogButton data = new DialogButton();
        data.setText(bean.getTitle());
        data.setContent(bean.getContent());
        java.util.ArrayList<DialogButton> buttons = new java.util.ArrayList<>();
        // An empty button label yields an empty list, so bindContent leaves both action views
        // hidden.
        if (StringUtils2.isNotEmpty(bean.getButton())) {
            DialogButton button = new DialogButton();
            button.setText(bean.getButton());
            button.setTag(bean.getTag());
            buttons.add(button);
        }
        data.setButton(buttons);
        setDialogButton(data);
    }

    public void setCloseVisible(boolean visible) {
        if (closeImage != null) {
            closeImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initView(Context context) {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Neither outside touches nor the back key close the dialog, so only the close icon or a
        // listened action view dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Inflated without a parent; the explicit params on the next call set its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_square_check_create, null);

        // The width is the screen width minus 74 dp. For example, on a 1080-pixel screen where 74
        // dp is 222 px, the width is 858 px, and the height wraps the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getScreenWidth() - dp2px(74), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, layoutParams);

        tipsText = contentView.findViewById(com.rensavio.im.R.id.tv_tips);
        otherRoomButton = contentView.findViewById(R.id.tv_other_room);
        titleText = contentView.findViewById(R.id.tv_title);
        closeImage = contentView.findViewById(R.id.iv_close);
        // This is looked up on the dialog itself, which works only because setContentView has
        // already run.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();
            }
        });

        applyButton = contentView.findViewById(R.id.tv_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports index 0 with the tag that bindContent set. When no listener is set, the
                // tap neither reports nor dismisses.
                if (listener != null) {
                    listener.onButtonClick(0, v.getTag());
                    dismiss();
                }
            }
        });
        otherRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Same as the apply view, but reports index 1.
                    listener.onButtonClick(1, v.getTag());
                    dismiss();
                }
            }
        });
    }
}
