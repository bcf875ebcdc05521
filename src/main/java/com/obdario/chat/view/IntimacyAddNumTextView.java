/*
 * Shows its text rising into view, then rising further while it shrinks and fades, and finally
 * removes itself from its parent. play() chains the set from createEnterAnimator() (160 ms) with
 * the set from createExitAnimator() (320 ms), replacing any earlier run. The distances come from
 * initStyle(): the enter phase rises endOffset, and the exit phase continues up to totalOffset.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.common.util.DensityUtils;

public class IntimacyAddNumTextView extends AppCompatTextView {
    // 动画相关常量
    private static final long ANIMATION_DURATION = 160;
    private static final long NUMBER_ANIMATION_DURATION = 320;

    // 动画属性
    private float endOffset; // 结束位置偏移

    /**
     * Final upward distance of the exit phase: 28 dp plus endOffset's 22 dp, which is 50 dp above
     * the start.
     */
    private float totalOffset = 0; // 总偏移

    /**
     * Holds only the set started by the latest play(), so that play() can stop it before starting
     * a new one.
     */
    private AnimatorSet currentAnimation;

    public IntimacyAddNumTextView(@NonNull Context context) {
        this(context, null);
    }

    public IntimacyAddNumTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyAddNumTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {
        // 基本样式
        setTextColor(Color.parseColor("#FFF089"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // 根据屏幕密度调整偏移量
        float density = DensityUtils.dp2px(getContext(), 28);
        endOffset = DensityUtils.dp2px(getContext(), 22);

        // 计算总偏移量
        totalOffset = density + endOffset; // 进入阶段偏移 + 移动到结束阶段的偏移量
    }

    /**
     * 创建进入动画
     */
    public AnimatorSet createEnterAnimator() {
        // Leaves the view hidden at its base position before returning, so nothing shows between
        // this call and the start of the set.
        setAlpha(0f);
        setScaleX(1f);
        setScaleY(1f);
        setTranslationY(0f);

        // 主动画集
        AnimatorSet mainAnimator = new AnimatorSet();

        // 上移动画
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, endOffset * -1);
        translateAnimator.setDuration(ANIMATION_DURATION);

        // 透明度动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        alphaAnimator.setDuration(ANIMATION_DURATION);

        // 缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1f);
        scaleXAnimator.setDuration(ANIMATION_DURATION);
        scaleYAnimator.setDuration(ANIMATION_DURATION);

        mainAnimator.playTogether(translateAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator);
        return mainAnimator;
    }

    /**
     * 创建退出动画
     */
    public AnimatorSet createExitAnimator() {
        // 主动画集
        AnimatorSet mainAnimator = new AnimatorSet();

        // 上移动画
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, "translationY", -1 * endOffset, -1 * totalOffset);
        translateAnimator.setDuration(NUMBER_ANIMATION_DURATION);

        // 透明度动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        alphaAnimator.setDuration(NUMBER_ANIMATION_DURATION);

        // 缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.5f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.5f);
        scaleXAnimator.setDuration(NUMBER_ANIMATION_DURATION);
        scaleYAnimator.setDuration(NUMBER_ANIMATION_DURATION);

        // 组合所有动画
        mainAnimator.playTogether(translateAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator);
        return mainAnimator;
    }

    public void play() {

        if (getAnimation() != null) {
            getAnimation().cancel();
        }
        if (currentAnimation != null) {
            // Listeners are removed before cancel because a cancelled AnimatorSet also reports
            // end. Without that, the old listener would remove this view during the restart.
            currentAnimation.removeAllListeners();
            currentAnimation.cancel();
        }

        // 创建进入和退出动画
        AnimatorSet enterAnimator = createEnterAnimator();
        AnimatorSet exitAnimator = createExitAnimator();


        currentAnimation = new AnimatorSet();
        // Exit starts only after enter ends, for 480 ms in total.
        currentAnimation.playSequentially(enterAnimator, exitAnimator);
        currentAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (AppUtils.isContextDestroyed(getContext())){
                    return;
                }
                if (getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parent.removeView(IntimacyAddNumTextView.this);
                    if (parent.getChildCount() == 0) {
                        // The parent is hidden once its last child is gone.
                        parent.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        currentAnimation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only drops the reference; a set that is already running keeps its listener.
        currentAnimation = null;
    }

}
