/*
 * Builds a dimmed full-screen dialog at runtime from the "userinfo" extra: the avatar, the
 * nickname, a guard line made by describe from guardData, and a button that opens the gift-shop
 * link for that user and closes. Without a UserInfo extra the screen closes at once. "isCp" only
 * switches the wording of the empty-guard line and of the button. Subclasses can change where the
 * guard data comes from by overriding guardData.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.util.CommonUtils;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * A user's guardian ("userinfo", with the guard info "guardInfo"; "isCp" for a couple's guard): the user's avatar
 * and name, who guards them and how, and a button to become their guardian (opens the gift shop for them).
 */
public class GuardDialogActivity extends Activity {

    public static final String LINK_GIFT_SHOP = "obdario://giftshop";

    protected UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object user = getIntent().getSerializableExtra("userinfo");
        userInfo = user instanceof UserInfo ? (UserInfo) user : null;
        // A missing or wrongly typed extra closes the screen before any view is built.
        if (userInfo == null) {
            finish();
            return;
        }
        boolean cp = getIntent().getBooleanExtra("isCp", false);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        // Tapping the dimmed area closes the dialog. The card is made clickable below, so taps on
        // it are consumed and never reach this listener.
        root.setOnClickListener(v -> finish());
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(12));
        bg.setColor(Color.WHITE);
        card.setBackground(bg);
        card.setClickable(true);

        ImageView avatar = new ImageView(this);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(avatar, new LinearLayout.LayoutParams(dp(64), dp(64)));
        // When the load call throws, the dialog still shows, just without a picture.
        try {
            ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatar);
        } catch (RuntimeException ignored) {
            // the loader is not set up yet
        }
        card.addView(text(userInfo.getNickname() == null ? "" : userInfo.getNickname(), 16, Color.BLACK));
        String guard = describe(guardData());
        // An empty guard description falls back to a fixed line that differs for a couple's guard.
        card.addView(text(TextUtils.isEmpty(guard) ? (cp ? "TA还没有CP守护" : "TA还没有守护者") : guard, 14,
                Color.DKGRAY));

        Button become = new Button(this);
        become.setText(cp ? "去守护TA们" : "去守护TA");
        become.setOnClickListener(v -> {
            // The user's id is appended as the userid query value of the gift-shop link.
            CommonUtils.openLink(this, LINK_GIFT_SHOP + "?userid=" + userInfo.getUserid());
            finish();
        });
        card.addView(become);
        root.addView(card, new FrameLayout.LayoutParams(dp(290), FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setContentView(root);
    }

    /** The guard data this screen was given. */
    protected Serializable guardData() {
        // Read on each call; null when the extra was not passed, which describe turns into an
        // empty string.
        return getIntent().getSerializableExtra("guardInfo");
    }

    /** The guard in words: its "nickname"/"desc"/"content" values. */
    protected static String describe(Object data) {
        if (data == null) {
            return "";
        }
        try {
            // Any object is first turned into a JSON tree, so both a map and an entity with
            // matching fields work; a tree that is not an object gives an empty string.
            JsonElement tree = new Gson().toJsonTree(data);
            if (!tree.isJsonObject()) {
                return "";
            }
            JsonObject o = tree.getAsJsonObject();
            StringBuilder sb = new StringBuilder();
            // Keys are read in this order, and non-empty primitive values are joined by newlines.
            // For example, {nickname:"A", desc:"", title:"T"} gives "A\nT". Missing, nested or
            // empty values are skipped.
            for (String key : new String[]{"nickname", "desc", "content", "title"}) {
                JsonElement e = o.get(key);
                if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(e.getAsString());
                }
            }
            return sb.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    protected int dp(float v) {
        // Converts dp to pixels and truncates; for example, dp(20) on a density-2 screen gives 40.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, dp(6), 0, dp(6));
        return t;
    }
}
