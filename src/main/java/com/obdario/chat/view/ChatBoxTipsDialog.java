/*
 * Builds a white rounded card in code, with a centred title, an explaining text and a row of two
 * text buttons at the trailing edge, and makes it the dialog's content. Both buttons close the
 * dialog before they tell the listener held by BaseDialog, so the dialog is gone when the listener
 * runs. With no listener set, a tap only closes the dialog.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * Explains the chat box before it is opened the first time: "open" confirms (onConfirm 0), "cancel"
 * cancels (onCancel 0).
 */
public class ChatBoxTipsDialog extends BaseDialog {

    public ChatBoxTipsDialog(Context context) {
        super(context);
        // 20 dp in pixels: the screen density turns dp into px, e.g. 20 × 2.0 = 40 px on a 2.0
        // density screen, and the cast drops any fraction.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The corner radius is half the padding, 10 dp, which is 20 px at density 2.0.
        bg.setCornerRadius(pad / 2f);
        column.setBackground(bg);
        TextView title = new TextView(context);
        title.setText("聊天盒子");
        title.setGravity(Gravity.CENTER);
        column.addView(title);
        TextView text = new TextView(context);
        text.setText("打开聊天盒子，和TA一起抽取话题卡片，聊天更有趣。");
        column.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        // END gravity pushes both buttons to the trailing edge; cancel is added first, so open
        // sits last.
        buttons.setGravity(Gravity.END);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so it is already gone when the listener's cancel code
                // runs.
                dismiss();
                // listener is a field of BaseDialog, and the null check lets the dialog work
                // without one.
                if (listener != null) listener.onCancel(0);
            }
        });
        TextView open = new TextView(context);
        open.setText("打开");
        open.setPadding(pad, pad / 2, pad, pad / 2);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onConfirm(0, null);
            }
        });
        buttons.addView(cancel);
        buttons.addView(open);
        column.addView(buttons);
        setContentView(column);
    }
}
