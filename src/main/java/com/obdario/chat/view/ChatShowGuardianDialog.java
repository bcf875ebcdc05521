/*
 * Builds a guardian info card whose rows setData rebuilds: two avatars, a title, content, a price,
 * a pink pill button, a gift row and a close row. The overridden setOnDialogListener keeps its own
 * copy of the listener. The two action rows report through it with onDialogResult, request code 0
 * and RESULT_GUARD or RESULT_GIFT_SHOP. Those two rows leave the dialog open, so closing it is
 * left to the listener. The close row and a touch outside the card close it without a report.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.data.bean.GuardianInfoResult;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * Who guards the chat partner and what guarding costs. The button reports result 1 (become the
 * guardian) to the listener, "send a gift" reports 2 (the gift shop); "close" only closes.
 */
public class ChatShowGuardianDialog extends BaseDialog {
    /**
     * Result values are passed as the second argument of onDialogResult; the first is always 0
     * here.
     */
    public static final int RESULT_GUARD = 1;
    public static final int RESULT_GIFT_SHOP = 2;

    private final LinearLayout column;
    private OnDialogListener onDialogListener;

    public ChatShowGuardianDialog(Context context) {
        super(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // All sizes go through dp(), so the card scales with screen density.
        int pad = dp(20);
        column.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        column.setBackground(bg);
        setContentView(column);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Converts dp to px with TypedValue, e.g. dp(20) is 60 px at density 3.0, and the cast drops
     * any fraction.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setOnDialogListener(OnDialogListener listener) {
        // The listener goes to the base class as well, and the copy kept here is the one the click
        // handlers read.
        super.setOnDialogListener(listener);
        this.onDialogListener = listener;
    }

    public void setData(GuardianInfoResult.DataBean data) {
        // Old rows are removed first, so a repeat call replaces the card, and null data leaves it
        // empty.
        column.removeAllViews();
        if (data == null) return;
        LinearLayout avatars = new LinearLayout(getContext());
        avatars.setGravity(Gravity.CENTER);
        addAvatar(avatars, data.getAvatar());
        addAvatar(avatars, data.getGuard_avatar());
        column.addView(avatars);
        addText(data.getTitle(), 18);
        addText(data.getContent(), 14);
        addText(data.getPrice(), 13);
        // An empty button text falls back to the default label. addText returns the row, so it can
        // be styled as a pill button.
        TextView button = addText(TextUtils.isEmpty(data.getButton_text()) ? "守护TA" : data.getButton_text(), 15);
        button.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF5B92"));
        bg.setCornerRadius(dp(20));
        button.setBackground(bg);
        button.setPadding(dp(24), dp(8), dp(24), dp(8));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the result; the dialog stays open.
                if (onDialogListener != null) onDialogListener.onDialogResult(0, RESULT_GUARD);
            }
        });
        // addText always returns a row, so the click listener can be attached without a null
        // check.
        TextView gift = addText("送礼物", 13);
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogListener != null) onDialogListener.onDialogResult(0, RESULT_GIFT_SHOP);
            }
        });
        TextView close = addText("关闭", 13);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only row that closes the dialog itself, and it sends no result.
                dismiss();
            }
        });
    }

    private void addAvatar(LinearLayout row, String url) {
        if (TextUtils.isEmpty(url)) return;
        ImageView iv = new ImageView(getContext());
        ImageLoader2.getInstance().loadImage(getContext(), url, iv, 0);
        row.addView(iv, new LinearLayout.LayoutParams(dp(56), dp(56)));
    }

    /**
     * Each call adds a centred row with an 8 dp top margin and returns it. Null text is shown as
     * "", and empty or null text still gives a row, but hidden.
     */
    private TextView addText(String text, float sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text == null ? "" : text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        column.addView(tv, lp);
        // GONE rather than INVISIBLE, so a missing price or content takes no space in the column.
        if (TextUtils.isEmpty(text)) tv.setVisibility(View.GONE);
        return tv;
    }
}
