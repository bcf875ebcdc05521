/*
 * Builds its view in code: the message on top and three full-width buttons stacked below it, each
 * using a Chinese default label when its text is empty. Each button first dismisses the dialog and
 * then calls the listener, so with no listener a tap only closes the dialog. Every text setter
 * turns null into an empty string. The paired setters write the same field, for example setEndText
 * and setMiddleText. Texts are read only in onCreateView, so they must be set before the dialog is
 * shown.
 */
package com.obdario.live.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a message and three buttons, used when the anchor ends a live while in PK or on
 * mic: left "disconnect" (end the PK / mic only), middle "end live", right "cancel". Empty texts
 * keep the defaults.
 */
public class LiveThreeFragmentDialog extends DialogFragment {

    /**
     * Told which button was pressed. Either naming may be implemented: onDisconnect / onExitClick
     * (left), onEndLive / onEndClick (middle), onCancel / onCancelClick (right).
     */
    public interface OnButtonClickListener {
        /**
         * The default forwards to the Click-named method, so an implementer may override either
         * name. The dialog calls only onDisconnect, so if both are overridden, onExitClick runs
         * only when onDisconnect calls it.
         */
        default void onDisconnect() {
            onExitClick();
        }

        default void onEndLive() {
            onEndClick();
        }

        default void onCancel() {
            onCancelClick();
        }

        /**
         * The Click-named defaults do nothing, so a listener that overrides neither name of a pair
         * just lets that button close the dialog.
         */
        default void onExitClick() {
        }

        default void onEndClick() {
        }

        default void onCancelClick() {
        }
    }

    private String content = "";
    private String leftText = "";
    private String middleText = "";
    private String rightText = "";
    private OnButtonClickListener listener;

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setLeftText(String text) {
        leftText = text == null ? "" : text;
    }

    public void setDisconnectText(String text) {
        setLeftText(text);
    }

    public void setMiddleText(String text) {
        middleText = text == null ? "" : text;
    }

    public void setEndText(String text) {
        setMiddleText(text);
    }

    public void setRightText(String text) {
        rightText = text == null ? "" : text;
    }

    public void setCancelText(String text) {
        setRightText(text);
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses with state loss allowed, so a tap after the host has saved its state does not
     * throw. The dialog is closed before the button's action runs.
     */
    private TextView button(android.content.Context context, String text, String fallback, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(TextUtils.isEmpty(text) ? fallback : text);
        view.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            click.onClick(v);
        });
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setText(content);
        root.addView(contentView);
        // This one LayoutParams object is shared by all three buttons, because addView stores it
        // as each button's params; changing it later would affect every button.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(button(context, leftText, "断开", v -> {
            if (listener != null) {
                listener.onDisconnect();
            }
        }), lp);
        root.addView(button(context, middleText, "结束直播", v -> {
            if (listener != null) {
                listener.onEndLive();
            }
        }), lp);
        root.addView(button(context, rightText, "取消", v -> {
            if (listener != null) {
                listener.onCancel();
            }
        }), lp);
        return root;
    }
}
