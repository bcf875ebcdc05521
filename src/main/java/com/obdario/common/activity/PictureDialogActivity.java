/*
 * Builds a runtime dialog whose text tipText picks from the "from" and "opentype" extras. Its
 * button, like the back key, calls confirm, which sets the preference flag tied to the asking
 * screen when "from" names one of the three chat screens, then closes. Taps on the dimmed area do
 * nothing, so the tip is left only through the button or back.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weihua.tools.SharePreferenceHelp;

/**
 * The one-time tip shown before the user first sends a picture (or first opens the friends list): what may not
 * be sent, and that pictures are checked. "from" names the screen that asked, "opentype" which tip ("1" the
 * album, "2" the camera or friends). Confirming sets the screen's "tip shown" flag, so its next tap goes straight
 * on, and closes the tip.
 */
public class PictureDialogActivity extends Activity {

    /**
     * Preference keys that are set to true once the tip has been confirmed from the matching
     * screen.
     */
    public static final String KEY_CHAT = "common_key_chat_picture_pop_tips";
    public static final String KEY_PRIVATE_CHAT = "common_key_private_chat_picture_pop_tips";
    public static final String KEY_CHATROOM = "common_key_chatroom_picture_pop_tips";

    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        String openType = getIntent().getStringExtra("opentype");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(10));
        bg.setColor(Color.WHITE);
        card.setBackground(bg);

        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setText("温馨提示");
        card.addView(title);

        TextView content = new TextView(this);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(Color.DKGRAY);
        content.setPadding(0, dp(12), 0, dp(16));
        content.setText(tipText(openType));
        card.addView(content);

        Button ok = new Button(this);
        ok.setText("我知道了");
        ok.setOnClickListener(v -> confirm());
        card.addView(ok);

        root.addView(card, new FrameLayout.LayoutParams(dp(290), FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setContentView(root);
    }

    private String tipText(String openType) {
        // Checked in this order: any "from" ending in FriendListFragment gets the friends text,
        // the private chat gets the private-photo text, and "opentype" "2" gets the camera text.
        // Anything else, including a null "from" or "opentype", gets the general picture text.
        if (from != null && from.endsWith("FriendListFragment")) {
            return "互相关注的人会成为好友，好友之间可以随时聊天。";
        }
        if ("NewChatActivity_private".equals(from)) {
            return "私密照片对方查看后会自动销毁，请勿发送色情、低俗或违法的图片，违者将被封号。";
        }
        if ("2".equals(openType)) {
            return "拍摄的照片会经过审核，请勿拍摄发送色情、低俗或违法的内容，违者将被封号。";
        }
        return "发送的图片会经过审核，请勿发送色情、低俗或违法的图片，违者将被封号。";
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void confirm() {
        String key = null;
        // Only the three chat screens have a flag; any other or null "from" just closes without
        // saving.
        if ("NewChatActivity".equals(from)) {
            key = KEY_CHAT;
        } else if ("NewChatActivity_private".equals(from)) {
            key = KEY_PRIVATE_CHAT;
        } else if ("ChatRoomChatActivity".equals(from)) {
            key = KEY_CHATROOM;
        }
        if (key != null) {
            // Saved through the application context rather than this short-lived dialog.
            SharePreferenceHelp.getInstance(getApplicationContext()).setBooleanValue(key, true);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is handled as confirmation, so leaving with back also sets the flag.
        confirm();
    }
}
