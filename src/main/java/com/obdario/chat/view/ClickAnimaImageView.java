/*
 * Makes an image view shrink while pressed and spring back on release, with the scale driven by
 * two ValueAnimators. onTouchEvent handles down, up, move and cancel itself while the view is
 * clickable and enabled. The pressed flag tracks whether the finger is currently inside: dragging
 * out starts the release animation, and dragging back in restarts the press. A click fires only on
 * an up event that is both pressed and inside the bounds. Both animators write the shared
 * currentScale, so each transition cancels both before starting one.
 */
package com.obdario.chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.rensavio.obdario.commonlibrary.utils.AppUtils;

public class ClickAnimaImageView extends AppCompatImageView {
    /**
     * Last scale written by either animator; both set scaleX and scaleY from it.
     */
    private float currentScale = 1F;
    // 按压动画执行器
    private ValueAnimator pressAnimator;

    // 弹起动画执行器
    private ValueAnimator releaseAnimator;

    // 缩小比例（0.0-1.0，默认0.85表示缩小到85%）
    private float targetScale = 0.85f;

    // 触摸状态标记
    private boolean pressed = false;

    public ClickAnimaImageView(@NonNull Context context) {
        super(context);
        initAnimators();
    }

    public ClickAnimaImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public ClickAnimaImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 在视图从窗口分离时清理资源
        if (pressAnimator != null) {
            // Cancelling leaves the scale wherever the animator stopped; it is not reset to 1.
            pressAnimator.cancel();
        }
        if (releaseAnimator != null) {
            releaseAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or non-clickable view gets plain base handling with no scaling. initAnimators
        // makes the view clickable, so by default the animated path is used.
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时的动画
                if (pressAnimator.isRunning()) pressAnimator.cancel();
                if (releaseAnimator.isRunning()) releaseAnimator.cancel();
                // Returning true claims the gesture, so the later move, up and cancel events reach
                // this view.
                pressAnimator.start();
                pressed = true;
                setPressed(true);
                return true;

            case MotionEvent.ACTION_UP:
                // 弹起时的动画
                if (pressed) {
                    if (pressAnimator.isRunning()) pressAnimator.cancel();
                    if (releaseAnimator.isRunning()) releaseAnimator.cancel();
                    // The release animation always starts from targetScale, not from currentScale,
                    // so a release during the press animation begins at the full shrink.
                    releaseAnimator.start();
                    pressed = false;
                    setPressed(false);

                    // 如果触摸点在View范围内，触发点击事件
                    if (isInside(event.getX(), event.getY())) {
                        performClick(); // 触发点击事件
                    }
                }
                // The event is consumed even when pressed is false, so an up event after dragging
                // out produces no click.
                return true;

            case MotionEvent.ACTION_MOVE:
                // 如果触摸点移出View范围，恢复到正常状态
                if (!isInside(event.getX(), event.getY())) {
                    if (pressed) {
                        // 恢复到正常状态
                        setPressed(false);
                        if (pressAnimator.isRunning()){
                            pressAnimator.cancel();
                        }
                        if (releaseAnimator.isRunning()){
                            releaseAnimator.cancel();
                        }
                        releaseAnimator.start();
                        pressed = false;
                    }
                } else {
                    // 触摸点回到View范围内，重新激活按压状态
                    if (!pressed) {
                        setPressed(true);
                        if (pressAnimator.isRunning()){
                            pressAnimator.cancel();
                        }
                        if (releaseAnimator.isRunning()){
                            releaseAnimator.cancel();
                        }
                        pressAnimator.start();
                        pressed = true;
                    }
                }
                // Move events leave the switch and also reach the base onTouchEvent below.
                break;

            case MotionEvent.ACTION_CANCEL:
                // 触摸被取消时，恢复状态
                if (pressed) {
                    if (pressAnimator.isRunning()){
                        pressAnimator.cancel();
                    }
                    if (releaseAnimator.isRunning()){
                        releaseAnimator.cancel();
                    }
                    releaseAnimator.start();
                    pressed = false;
                    setPressed(false);
                }
                return true;
        }

        // 未处理的其他事件，回调给父类
        return super.onTouchEvent(event);
    }

    /**
     * 设置缩小比例
     * @param targetScale 目标比例（0.0-1.0）
     */
    public void setTargetScale(float targetScale) {
        // Rewrites both animator ranges, so the change applies from the next transition. For
        // example, 0.9 shrinks the view to 90% and springs back from 90%.
        this.targetScale = targetScale;
        // 更新动画的目标值
        pressAnimator.setFloatValues(1.0f, targetScale);
        releaseAnimator.setFloatValues(targetScale, 1.0f);
    }

    /**
     * 初始化属性动画
     */
    private void initAnimators() {
        // 确保View可点击
        setClickable(true);

        // 按压动画：缩小到目标比例
        pressAnimator = ValueAnimator.ofFloat(1.0f, targetScale);
        // The press takes 100 ms and the release 150 ms.
        pressAnimator.setDuration(100);
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames are skipped, without changing the scale, while AppUtils reports the
                // context as destroyed.
                if (AppUtils.isContextDestroyed(getContext())) return; // 检查Context状态

                currentScale = (float) animation.getAnimatedValue();
                setScaleX(currentScale);
                setScaleY(currentScale);
            }
        });

        // 弹起动画：恢复到原始比例并带有回弹效果
        releaseAnimator = ValueAnimator.ofFloat(targetScale, 1.0f);
        releaseAnimator.setDuration(150);
        // With a tension of 1.5, the release briefly passes a scale of 1.0 and then settles at
        // exactly 1.0.
        releaseAnimator.setInterpolator(new OvershootInterpolator(1.5f)); // 添加轻微的回弹效果
        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AppUtils.isContextDestroyed(getContext())) return; // 检查Context状态

                currentScale = (float) animation.getAnimatedValue();
                setScaleX(currentScale);
                setScaleY(currentScale);
            }
        });
    }

    /**
     * 判断触摸点是否在View内
     */
    private boolean isInside(float x, float y) {
        // The edges count as inside: x equal to getWidth() still counts.
        return x >= 0 && x <= getWidth() &&
                y >= 0 && y <= getHeight();
    }
}
