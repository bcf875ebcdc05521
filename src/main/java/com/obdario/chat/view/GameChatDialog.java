/*
 * Shows a dialog pinned to the bottom of the screen, full screen width and 190dp tall, offering
 * two game images. Each image has a touch listener that shrinks it to 95 percent on press and
 * restores it on release or cancel, each over 100ms. Each image also has a click listener that
 * reports the choice through the inherited listener. onTouch returns false, so the touch still
 * reaches click handling.
 */
package com.obdario.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;

/**
 * 游戏对话框
 */
public class GameChatDialog extends BaseDialog implements View.OnTouchListener {
    private View dialogView;

    public GameChatDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            // A null background removes the window's default drawable, and the gravity call pins
            // the window to the bottom edge.
            this.window.setBackgroundDrawable(null);
            this.window.setGravity(Gravity.BOTTOM);
            this.window.setWindowAnimations(R.style.dynamic_guide_anim);
        }
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_game_chat, null);
    }

    /**
     * Always scales from 1.0 regardless of the current scale, so a quick second press restarts
     * from full size. Both axes run together for 100ms.
     */
    private void downAnimation(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 0.95f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 0.95f);
        animatorSet.setDuration(100);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    private void upAnimation(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 0.95f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 0.95f, 1.0f);
        animatorSet.setDuration(100);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both items report position 0; only the string tells them apart, "2" for
        // ivGameChatBiTiZhu and "1" for ivGameChatWuZiQi. Without a listener, a click does nothing
        // here.
        switch (v.getId()) {
            case R.id.ivGameChatBiTiZhu:
                if (listener != null) {
                    listener.onItemClick(0, "2");
                }
                break;
            case R.id.ivGameChatWuZiQi:
                if (listener != null) {
                    listener.onItemClick(0, "1");
                }
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The height of 190dp is converted to pixels; the width is the full screen width in
        // pixels.
        super.setContentView(dialogView, new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(context), DensityUtils.dp2px(context, 190)));
        // findViewById finds these images because setContentView has just installed dialogView.
        ImageView ivGameChatBiTiZhu = (ImageView) findViewById(R.id.ivGameChatBiTiZhu);
        ImageView ivGameChatWuZiQi = (ImageView) findViewById(R.id.ivGameChatWuZiQi);
        ivGameChatBiTiZhu.setOnTouchListener(this);
        ivGameChatWuZiQi.setOnTouchListener(this);
        ivGameChatBiTiZhu.setOnClickListener(this);
        ivGameChatWuZiQi.setOnClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downAnimation(v);
                break;
            // Cancel is grouped with up so that a gesture taken over by a parent still restores
            // the image to full size.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upAnimation(v);
                break;
        }
        return false;
    }
}
