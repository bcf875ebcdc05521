/*
 * Shows a won medal from the "medalAnim" extra as a dimmed full-screen view, built at runtime,
 * with the medal's coloured picture and description. It closes itself after SHOW_MS through a
 * main-thread handler, or earlier on a tap. A missing or wrongly typed extra closes it at once.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.find.entity.MedalAnimEntity;

/**
 * A medal just won ("medalAnim"): its coloured picture and text over the screen for a few seconds (a tap closes
 * it sooner).
 */
public class MedalGiftDialogActivity extends Activity {

    /**
     * Counted from the end of onCreate.
     */
    public static final long SHOW_MS = 3000L;

    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("medalAnim");
        if (!(extra instanceof MedalAnimEntity)) {
            finish();
            return;
        }
        MedalAnimEntity medal = (MedalAnimEntity) extra;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        root.setOnClickListener(v -> finish());
        ImageView picture = new ImageView(this);
        // 160 dp converted to pixels, used for both sides of the square picture.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        root.addView(picture, new LinearLayout.LayoutParams(size, size));
        try {
            ImageLoader.getInstance().displayImage(medal.getPic_color(), picture);
        } catch (RuntimeException ignored) {
            // the loader is not set up yet
        }
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER);
        text.setText(medal.getDesc() == null ? "" : medal.getDesc());
        root.addView(text);
        setContentView(root);
        // The delayed finish runs on the main looper. A tap may finish the screen first, which is
        // why onDestroy drops it.
        main.postDelayed(this::finish, SHOW_MS);
    }

    @Override
    protected void onDestroy() {
        // Removing all pending callbacks keeps the timed finish from running after the screen is
        // already gone.
        main.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
