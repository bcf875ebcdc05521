/*
 * Builds the gift pack card in onCreate from the bean given to setData. onCreate runs on the first
 * show, so setData must be called before that; later calls don't rebuild the card. If the title or
 * button text is missing, a default text is shown. Each non-null item becomes one centered line.
 * The button opens the pack's tag through CommonUtils.openLink when the tag is non-empty, then
 * always dismisses.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.entity.NewerbagBean;
import com.obdario.common.util.CommonUtils;

/**
 * Shows the new user's gift pack: its title, text and what it holds ("name x num" per item); the button opens
 * the pack's link (which claims it) and closes the dialog.
 */
public class NewerGiftPackDialog extends Dialog {

    /**
     * May be null. The card then shows the default title and button with no description and no
     * items.
     */
    private NewerbagBean bean;

    public NewerGiftPackDialog(Context context) {
        super(context);
    }

    public void setData(NewerbagBean bean) {
        this.bean = bean;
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
        // Null when either the bean or its data is missing; every read below checks this first.
        NewerbagBean.NewerbagData data = bean == null ? null : bean.getData();
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(12));
        bg.setColor(Color.parseColor("#FFF4E5"));
        card.setBackground(bg);

        // The default title is used when there is no data or its title is null or empty.
        card.addView(text(data == null || TextUtils.isEmpty(data.getTitle()) ? "新人礼包" : data.getTitle(), 18,
                "#D9480F"));
        if (data != null && !TextUtils.isEmpty(data.getDesc())) {
            card.addView(text(data.getDesc(), 14, "#555555"));
        }
        if (data != null && data.getList() != null) {
            for (NewerbagBean.NewerbagItem item : data.getList()) {
                if (item == null) {
                    continue;
                }
                // For example, name "Coin" with num "100" gives "Coin x100". A null name with an
                // empty num gives an empty line, which is still added.
                String line = (item.getName() == null ? "" : item.getName())
                        + (TextUtils.isEmpty(item.getNum()) ? "" : " x" + item.getNum());
                card.addView(text(line, 15, "#333333"));
            }
        }
        Button button = new Button(getContext());
        button.setText(data == null || TextUtils.isEmpty(data.getButton_text()) ? "立即领取" : data.getButton_text());
        // Read once when the card is built, so a later setData doesn't change what the button
        // opens.
        final String tag = data == null ? "" : data.getTag();
        button.setOnClickListener(v -> {
            // With an empty tag the button only closes the dialog.
            if (!TextUtils.isEmpty(tag)) {
                CommonUtils.openLink(getContext(), tag);
            }
            dismiss();
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(16);
        card.addView(button, lp);
        setContentView(card);
        if (getWindow() != null) {
            // The width is fixed at 290dp and the height wraps the content. This is set after
            // setContentView, so the card's own layout doesn't override it.
            getWindow().setLayout(dp(290), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A centered line of text in the given size (sp) and hex color, with 4dp above and below.
     */
    private TextView text(String s, int sp, String color) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(Color.parseColor(color));
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, dp(4), 0, dp(4));
        return t;
    }
}
