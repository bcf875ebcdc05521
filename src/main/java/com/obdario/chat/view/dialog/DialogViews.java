/*
 * Builds one ScrollView around a white, rounded, vertical column. Dialogs call clear and then the
 * add methods in display order, because each method appends to the end of the column. image and
 * text skip empty input and return null, so callers can pass optional fields without checking
 * them; button always adds a view. Sizes given in dp pass through dp before use.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;

/** Builds the plain card the intimacy dialogs show: a column of image, title, texts and buttons. */
final class DialogViews {
    final Context context;
    /**
     * root is what the dialogs set as content; column holds every view added.
     */
    final ScrollView root;
    final LinearLayout column;

    DialogViews(Context context) {
        this.context = context;
        root = new ScrollView(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // The column gets 20dp padding on all sides and a white background with 12dp corners.
        int pad = dp(20);
        column.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        column.setBackground(bg);
        // The column fills the scroll view's width and grows with its content, so a long card
        // scrolls.
        root.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts dp to pixels with the display density, truncated to int; at density 3, dp(12) is 36
     * px.
     */
    int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    void clear() {
        column.removeAllViews();
    }

    ImageView image(String url, int sizeDp) {
        // A null or empty URL adds nothing; otherwise the image is square at sizeDp.
        if (TextUtils.isEmpty(url)) return null;
        ImageView iv = new ImageView(context);
        ImageLoader2.getInstance().loadImage(context, url, iv, 0);
        column.addView(iv, new LinearLayout.LayoutParams(dp(sizeDp), dp(sizeDp)));
        return iv;
    }

    TextView text(CharSequence text, float sp, boolean bold) {
        if (TextUtils.isEmpty(text)) return null;
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        if (bold) tv.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8dp gap sits above each text.
        lp.topMargin = dp(8);
        column.addView(tv, lp);
        return tv;
    }

    /**
     * No empty check: a 200x40dp pink pill with 20dp corners and a 16dp top margin.
     */
    TextView button(CharSequence text, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF5B92"));
        bg.setCornerRadius(dp(20));
        tv.setBackground(bg);
        tv.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(200), dp(40));
        lp.topMargin = dp(16);
        column.addView(tv, lp);
        return tv;
    }

    static int parseColor(String color, int def) {
        if (TextUtils.isEmpty(color)) return def;
        try {
            // Takes colors with or without "#": "FF5B92" becomes "#FF5B92". Empty or unparsable
            // input returns def instead of throwing.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
