/*
 * Builds the gender card in onCreate: a title, a man button, a woman button and a confirm button.
 * The choice starts as MAN, with the man button marked selected. Tapping man or woman updates the
 * choice and both selected flags, then reports the tapped button and the gender. Confirm reports
 * the confirm button with the current gender and always dismisses. Because every tap reaches the
 * same listener, the listener tells the buttons apart by the view or its id.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.user.model.UserInfo;

/**
 * Asks a new user for their gender (it can't be changed later): man or woman, then confirm. The listener gets
 * the tapped view (the man, woman or confirm button) and the chosen gender (UserInfo.MAN or UserInfo.WOMAN).
 */
public class SexSelectDialog extends Dialog {

    /** Told which view was tapped and the gender chosen. */
    public interface OnItemClickListener<T> {
        /**
         * The view is the tapped button, and its id is one of the three resource ids set below.
         */
        void OnItemClick(View view, T item);
    }

    private OnItemClickListener<String> listener;
    /**
     * This default matches man.setSelected(true) in onCreate, so confirming without a tap reports
     * MAN.
     */
    private String sex = UserInfo.MAN;

    public SexSelectDialog(Context context) {
        super(context);
    }

    public void setListener(OnItemClickListener<String> listener) {
        this.listener = listener;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(10));
        bg.setColor(Color.WHITE);
        card.setBackground(bg);

        TextView title = new TextView(getContext());
        title.setText("请选择性别（注册后不可修改）");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        card.addView(title);

        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        final Button man = new Button(getContext());
        // Fixed ids let the listener tell the three buttons apart with view.getId().
        man.setId(com.mianmian.liao.R.id.image_view_man);
        man.setText("男");
        final Button woman = new Button(getContext());
        woman.setId(com.mianmian.liao.R.id.image_view_woman);
        woman.setText("女");
        row.addView(man);
        row.addView(woman);
        card.addView(row);

        Button ensure = new Button(getContext());
        ensure.setId(com.mianmian.liao.R.id.tv_ensure);
        ensure.setText("确定");
        card.addView(ensure);

        View.OnClickListener pick = v -> {
            // Any view that isn't the woman button counts as MAN.
            sex = v == woman ? UserInfo.WOMAN : UserInfo.MAN;
            // Exactly one of the two buttons is selected. This shows only where the button
            // background has a selected state, as SelectorUtil's drawables do.
            man.setSelected(v == man);
            woman.setSelected(v == woman);
            if (listener != null) {
                listener.OnItemClick(v, sex);
            }
        };
        man.setOnClickListener(pick);
        woman.setOnClickListener(pick);
        man.setSelected(true);
        // Confirm dismisses even with no listener set, so the choice is then lost.
        ensure.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnItemClick(v, sex);
            }
            dismiss();
        });
        setContentView(card);
        if (getWindow() != null) {
            getWindow().setLayout(dp(290), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
