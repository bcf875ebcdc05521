package com.obdario.game.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The controls over a web game: close, sound on/off and "call the opponent" buttons, and a tip
 * under the call button until the game starts. Hidden until showControl(); the screen sets what
 * each button does (the sound button flips isAudioOn() before its listener runs).
 */
public class GameH5ControlView extends FrameLayout {

    private final TextView closeButton;
    private final TextView audioButton;
    private final TextView callButton;
    private final TextView tipsView;
    private boolean audioOn = true;
    private boolean started;

    public GameH5ControlView(Context context) {
        this(context, null);
    }

    public GameH5ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameH5ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.END);
        bar.setPadding(pad, pad, pad, pad);
        callButton = button(context, "连麦", pad);
        audioButton = button(context, "声音开", pad);
        closeButton = button(context, "关闭", pad);
        bar.addView(callButton);
        bar.addView(audioButton);
        bar.addView(closeButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setBackgroundColor(0x99000000);
        tipsView.setPadding(pad, pad / 2, pad, pad / 2);
        tipsView.setVisibility(GONE);
        LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        tipsParams.topMargin = pad * 6;
        tipsParams.rightMargin = pad;
        addView(tipsView, tipsParams);
        setVisibility(GONE);
    }

    private static TextView button(Context context, String text, int pad) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setPadding(pad, pad / 2, pad, pad / 2);
        return b;
    }

    /** Shows the controls (they stay hidden for pages that aren't games). */
    public void showControl() {
        setVisibility(VISIBLE);
    }

    public void setCloseClick(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /** The listener runs after the sound state flipped; isAudioOn() tells the new state. */
    public void setAudioClick(final OnClickListener listener) {
        audioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                audioOn = !audioOn;
                audioButton.setText(audioOn ? "声音开" : "声音关");
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    public void setCallClick(OnClickListener listener) {
        callButton.setOnClickListener(listener);
    }

    /** The tip under the call button (none when empty); shown until the game starts. */
    public void setTipsContent(String tips) {
        tipsView.setText(tips == null ? "" : tips);
        tipsView.setVisibility(TextUtils.isEmpty(tips) || started ? GONE : VISIBLE);
    }

    public void hideTips() {
        tipsView.setVisibility(GONE);
    }

    /** The game began: the tip goes away for good. */
    public void startGame() {
        started = true;
        hideTips();
    }

    public boolean isGameStarted() {
        return started;
    }
}
