/*
 * Floats a heart image along a random quadratic Bezier arc for 560 ms. It grows from 0 to a random
 * scale and turns to face its direction of travel, then fades out and removes itself.
 * startFloating() first calls computePath() to pick start, control and end points in pixels, plus
 * the final scale. A linear ValueAnimator then passes its fraction to computeBezierPoint() for
 * position and to computeRotation() for heading. Scale and fade are separate animators started at
 * the same time, and only the end of the fade removes the view and hides a parent that is left
 * empty.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.R;

import java.util.Random;

public class IntimacyAddHeartImageView extends AppCompatImageView {
    /**
     * Path points in parent pixels. computePath() writes them and every frame reads them, and they
     * stay fixed during one run.
     */
    private float startX, startY;
    private float controlX, controlY;
    private float endX, endY;
    private Random random = new Random();
    private float finalScale;

    public IntimacyAddHeartImageView(@NonNull Context context) {
        this(context, null);
    }

    public IntimacyAddHeartImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyAddHeartImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHeartDrawable();
    }

    private void computePath() {
        // A box of dp insets converted to pixels; at 1 px per dp the values are 20, 20, 97 and 90.
        int left = DensityUtils.dp2px(getContext(), 20);
        int bottom = DensityUtils.dp2px(getContext(), 20);
        int right = DensityUtils.dp2px(getContext(), 97);
        int top = DensityUtils.dp2px(getContext(), 90);

        int scaleWidth = right - left;
        // At 1 px per dp the start is (38.5, 70): centered in the 77 px width and 70 px down.
        startX = scaleWidth / 2f;
        startY = top - bottom;

        // 随机选择飞出位置：左区域、中间区域、右区域
        Direction direction = getRandomDirection();
        int directionValue;
        switch (direction) {
            case LEFT:
                // At 1 px per dp, right/3 is 32. LEFT then ends at x 0 to 31, RIGHT at 46 to 77,
                // and CENTER at 32.33 to 63.33.
                directionValue = random.nextInt(right / 3);
                endX = directionValue;
                break;
            case RIGHT:
                directionValue = random.nextInt(right / 3);
                endX = scaleWidth - directionValue;
                break;
            default:
                directionValue = random.nextInt(right / 3);
                endX = right / 3f + directionValue;
                break;
        }
        // endY控制在上面一部分区域
        int endYOffset = top / 3; // 只在上面1/3区域
        // At 1 px per dp, top/3 is 30, so the end lies 0 to 29 px down, above the start.
        endY = random.nextInt(endYOffset);

        // 控制点偏移幅度
        float offsetFactor = 0.3f * (0.5f + random.nextFloat() * 0.5f); // 0.15~0.3之间

        // 计算控制点
        float midX = (startX + endX) / 2f;
        float midY = (startY + endY) / 2f;

        // 让控制点在主路径两侧或上方偏移，制造弧线
        float verticalOffset = (startY - endY) * offsetFactor;
        // The horizontal shift is at most a tenth of the horizontal span either way, so most of
        // the arc's bulge comes from the vertical offset.
        float horizontalOffset = (endX - startX) * 0.2f * (random.nextFloat() - 0.5f);

        // Y方向偏移方向：向上还是向下随机
        boolean upwardControl = random.nextBoolean();
        if (upwardControl) {
            verticalOffset = -verticalOffset; // 控制点在上方
        }

        controlX = midX + horizontalOffset;
        // Example: start (38.5, 70), end (10, 20) and factor 0.2 give midpoint (24.25, 45) and a
        // vertical offset of 10. With upwardControl the control point is near (24.25, 35); without
        // it, near (24.25, 55).
        controlY = midY + verticalOffset;

        // 随机终点缩放比例
        finalScale = 0.7f + random.nextFloat() * 0.3f; // 0.7~1.0之间
    }

    private void setHeartDrawable() {
        setImageResource(R.drawable.qmyj_heart);
    }

    /**
     * Rolls 0 to 9: 0 to 3 gives LEFT, 4 to 7 gives RIGHT, and 8 to 9 gives CENTER.
     */
    private Direction getRandomDirection() {
        // 随机方向：左、右各40%，中20%
        int roll = this.random.nextInt(10);
        if (roll < 4) {
            return Direction.LEFT;
        } else if (roll < 8) {
            return Direction.RIGHT;
        } else {
            return Direction.CENTER;
        }
    }

    public void startFloating() {
        computePath();
        // Reset before any animator runs, so a reused view starts at zero size, fully opaque and
        // unrotated.
        setScaleX(0);
        setScaleY(0);
        setAlpha(1f);
        setRotation(0);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(560);
        animator.setInterpolator(new LinearInterpolator()); // 保持线性，控制速度由路径决定
        // setX and setY place the view's top-left corner on the curve point, so the path is in the
        // parent's coordinates and is not centered on the heart.
        animator.addUpdateListener(animation -> {
            float t = animation.getAnimatedFraction();
            PointF point = computeBezierPoint(t);
            float rotate = computeRotation(t);
            setX(point.x);
            setY(point.y);
            setRotation(rotate);
        });

        // 缩放动画：从0放大到终点缩放比例
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0f, finalScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0f, finalScale);
        scaleX.setDuration(240);
        scaleY.setDuration(240);
        scaleAnimatorSet.play(scaleX).with(scaleY);

        // 透明度动画：延迟后开始渐隐
        AnimatorSet alphaAnimator = new AnimatorSet();
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeOut.setDuration(160);
        fadeOut.setInterpolator(new LinearInterpolator());
        alphaAnimator.play(fadeOut);
        // The 400 ms delay plus the 160 ms fade ends at 560 ms, in step with the path animator.
        // The 240 ms growth finishes earlier.
        alphaAnimator.setStartDelay(400); // 稍微延迟一点开始淡出

        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips removal when AppUtils reports that the context is destroyed.
                if (AppUtils.isContextDestroyed(getContext())){
                    return;
                }
                if (getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parent.removeView(IntimacyAddHeartImageView.this);
                    // The parent is hidden once its last child is gone.
                    if (parent.getChildCount() == 0) {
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

        animator.start();
        scaleAnimatorSet.start();
        alphaAnimator.start();
    }

    /**
     * 计算贝塞尔曲线上的点
     */
    private PointF computeBezierPoint(float t) {
        float u = 1 - t;
        float uu = u * u;
        float tt = t * t;

        float x = uu * startX + 2 * u * t * controlX + tt * endX;
        float y = uu * startY + 2 * u * t * controlY + tt * endY;

        return new PointF(x, y);
    }

    /**
     * 根据贝塞尔曲线的切线方向动态计算旋转角度
     */
    private float computeRotation(float t) {
        // Estimates the tangent by finite difference. Near t = 1 it samples backwards and swaps
        // the difference, so the vector still points along the direction of travel.
        float delta = (t + 0.001f > 1) ? -0.001f : 0.001f;

        PointF current = computeBezierPoint(t);
        PointF next = computeBezierPoint(t + delta);

        float dx = delta > 0 ? next.x - current.x : current.x - next.x;
        float dy = delta > 0 ? next.y - current.y : current.y - next.y;

        // A near-zero step has no usable direction, so the current rotation is kept.
        if (Math.abs(dx) < 0.001f && Math.abs(dy) < 0.001f) {
            return getRotation();
        }

        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // atan2 measures from the positive x axis. Adding 90 turns straight-up travel (dx 0, dy
        // negative, atan2 -90 degrees) into a rotation of 0.
        return angle + 90;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private enum Direction {
        LEFT, RIGHT, CENTER
    }
}
