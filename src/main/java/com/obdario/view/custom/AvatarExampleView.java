/*
 * Builds in code a full-screen dim overlay holding a white card: a title, the tips text and two
 * equal-width buttons. It starts hidden; the caller shows it and listens through
 * OnAvatarExampleListener. Both buttons and any tap on the overlay outside the card hide it, but
 * only the confirm button writes SHOWN_KEY before calling onConfirm. The tips text is rebuilt from
 * the gender each time setUserGender is called.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.control.init.AppConfig;

/**
 * An overlay shown before picking a new avatar: what makes a good avatar, worded for the user's
 * gender, with "上传头像" (onConfirm) and "取消" (cancel). Either closes it; once confirmed it
 * records SHOWN_KEY so the profile editor goes straight to the picker next time. Taps on the dim
 * background cancel too.
 */
public class AvatarExampleView extends FrameLayout {

    /** The app setting recording that the examples were seen and confirmed. */
    public static final String SHOWN_KEY = "userbase_show_avatar_example";

    public interface OnAvatarExampleListener {
        void onConfirm();

        void cancel();
    }

    private final TextView tipsView;
    private OnAvatarExampleListener listener;
    /**
     * Never null; setUserGender stores an empty string for null.
     */
    private String gender = "";

    public AvatarExampleView(Context context) {
        this(context, null);
    }

    public AvatarExampleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarExampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ARGB colour: alpha 0x99 over black, the dim backdrop behind the card.
        setBackgroundColor(0x99000000);
        // Makes the overlay consume touches so views underneath get none while it is visible.
        setClickable(true);
        // 16 dp in pixels, truncated; on a density of 2.0 this is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(pad, pad, pad, pad);
        // The card consumes its own taps, so tapping inside it does not reach the overlay's
        // listener and cancel.
        card.setClickable(true);

        TextView title = new TextView(context);
        title.setText("头像示例");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        card.addView(title);

        tipsView = new TextView(context);
        tipsView.setPadding(0, pad, 0, pad);
        card.addView(tipsView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> cancel());
        TextView confirm = new TextView(context);
        confirm.setText("上传头像");
        confirm.setGravity(Gravity.CENTER);
        confirm.setOnClickListener(v -> {
            // Recorded before hiding and calling back, so the setting is saved even if onConfirm
            // opens another screen at once.
            AppConfig.putBoolean(SHOWN_KEY, true);
            setVisibility(GONE);
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // Zero width with weight 1 on both buttons splits the row into equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        card.addView(buttons);

        LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Side margins of twice the padding (32 dp) keep the card off the screen edges.
        cardParams.leftMargin = pad * 2;
        cardParams.rightMargin = pad * 2;
        addView(card, cardParams);
        setOnClickListener(v -> cancel());
        // Fills the tips with the default wording before any gender is known.
        setUserGender("");
        setVisibility(GONE);
    }

    /**
     * Unlike confirm, cancel leaves SHOWN_KEY unset, so the overlay can be offered again.
     */
    private void cancel() {
        setVisibility(GONE);
        if (listener != null) {
            listener.cancel();
        }
    }

    /** The user's gender ("1" man, "2" woman), which words the examples. */
    public void setUserGender(String gender) {
        this.gender = gender == null ? "" : gender;
        // Only "2" picks the first wording; "1", empty and any other value get the second.
        String who = "2".equals(this.gender) ? "清晰的本人正脸照，不要过度美颜" : "清晰的本人正脸照，干净的背景";
        tipsView.setText("好的头像：" + who + "\n不合格：风景、动物、明星照、多人合照、模糊或遮挡面部");
    }

    public String getUserGender() {
        return gender;
    }

    public void setOnAvatarExampleListener(OnAvatarExampleListener listener) {
        this.listener = listener;
    }
}
