/*
 * Animates up to 100 copies of one gift bitmap as particles that either rise from below the view
 * or fall from above it, during a 4-second ValueAnimator run. start() spawns the particles from
 * the laid-out size. Each animator frame then moves every particle by the wall-clock time since
 * the previous frame and calls invalidate(). onDraw() paints the particles that are still on
 * screen, each rotated about its own center. The particle list, the scaled-bitmap cache and the
 * shared Matrix are used only on the animator and draw path, and the registered
 * AnimationEndListener is told when the animator ends.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.obdario.control.util.ControlStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class GiftAnimationView extends View {

      /**
       * Upper bound applied to the constructor's count, so the particle list and both per-frame
       * loops never go past 100 entries.
       */
      private static final int MAX_GIFT_COUNT = 100;

    // 礼物原始图片
    Bitmap giftBitmap;

    private static final float BASE_SCALE = 4f; // 基准缩放


    // 礼物数量
    int count = 0;

    // 画笔
    Paint paint;

    // true 礼物从底部往上飞，false 从顶部往下落
    boolean down = true;

    /**
     * spawnParticles() fills this with exactly count entries, and the update loop and onDraw index
     * it from 0 to count-1.
     */
    ArrayList<Particle> particles = new ArrayList<>();

    ValueAnimator animator;
    /**
     * Wall-clock time of the previous frame in ms. start() seeds it so that the first frame's
     * delta is near zero rather than the time since construction.
     */
    long lastFrameTime;


    // 缓存缩放后的Bitmap以避免重复创建
    HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Reused for every particle in onDraw. setTranslate resets it each time, so no transform
     * carries over from one particle to the next.
     */
    Matrix matrix = new Matrix();


    private AnimationEndListener animationEndListener;

    public GiftAnimationView(Context context, Bitmap bitmap, int count, boolean down) {
        super(context);
        this.giftBitmap = bitmap;
        this.count = Math.min(MAX_GIFT_COUNT, count);
        this.down = down;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The flag lives in this listener, which is created once per view, so at most one
            // state is set across all start() calls. If count is at least 10 it sets 51 on the
            // first frame. Otherwise it sets 5 (down) or 4 once 1500 ms of play time have passed.
            boolean statReported = false;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (GiftAnimationView.this.count >= 10 && !statReported) {
                    ControlStateManager.getInstance().setState(51, 1);
                    statReported = true;
                }
                if (animation.getCurrentPlayTime() >= 1500 && !statReported) {
                    ControlStateManager.getInstance().setState(GiftAnimationView.this.down ? 5 : 4, 1);
                    statReported = true;
                }
                long now = System.currentTimeMillis();
                // The step does not depend on frame rate: with frames 16 ms apart deltaTime is
                // 0.016, so a particle with fallSpeed 650 moves about 10.4 px.
                float deltaTime = (now - lastFrameTime) / 1000.0f; // 转换为秒
                lastFrameTime = now;

                for (int i = 0; i < GiftAnimationView.this.count; i++) {
                    Particle particle = particles.get(i);

                    if (GiftAnimationView.this.down) {
                        // A positive fallSpeed moves the particle up here, because in down mode it
                        // spawns below the bottom edge.
                        particle.y -= particle.fallSpeed * deltaTime;

                        // 尚未飞出屏幕顶部时，才水平移动和旋转
                        if (particle.y + particle.height >= 0) {
                            particle.x+= particle.driftSpeed * deltaTime;
                            particle.rotation += particle.rotationSpeed * deltaTime;
                        }
                    } else {
                        particle.y += particle.fallSpeed * deltaTime;

                        // 尚未落出屏幕底部时，才水平移动和旋转
                        if (particle.y <= getHeight()) {
                            particle.x+=  particle.driftSpeed * deltaTime;
                            particle.rotation += particle.rotationSpeed * deltaTime;
                        }
                    }

                }
                invalidate();
            }
        });
        // Spawn speeds are chosen so that a particle needs about these 4 s to leave the view; see
        // the speed derivation in Particle.init.
        animator.setDuration(4000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also reports end after cancel() on a running animator. So stop(),
                // and the cancel inside a repeated start(), reach this listener too.
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setAnimationListener(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    /**
     * Spawning reads getWidth() and getHeight(), so this must run after layout. Before layout both
     * are 0 and particles spawn at x = 0. Each call replaces the particles with count new ones,
     * which the update loop and onDraw read.
     */
    public void start() {
        spawnParticles();
        lastFrameTime = System.currentTimeMillis();
        // Cancelling first lets a repeated start() run the full 4 s again from zero with the fresh
        // particles.
        animator.cancel();
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw before the first start().
        if (particles.isEmpty()) return;

        for (int i = 0; i < count; i++) {
            Particle particle = particles.get(i);

            // A particle is skipped once it is fully past the edge it travels toward, or fully
            // outside the left or right edge. The x checks use the particle width, so a partly
            // visible bitmap still draws.
            if (down) {
                // 上飞模式：仅在未越界时绘制
                if (particle.y + particle.height >= 0
                        && particle.x <= getWidth()
                        && particle.x >= -particle.width) {
                    // 用 Matrix 绘制旋转
                    matrix.setTranslate(-particle.width / 2, -particle.height / 2);
                    // Together with the translate above, this rotates the bitmap about its own
                    // center. The center is moved to the origin, rotated, and then moved to the
                    // particle's center at (x + width/2, y + height/2).
                    matrix.postRotate(particle.rotation);
                    matrix.postTranslate(particle.width / 2 + particle.x, particle.height / 2 + particle.y);
                    canvas.drawBitmap(particle.bitmap, matrix, paint);
                }
            } else {
                // 下落模式：仅在未越界时绘制
                if (particle.y <= getHeight()
                        && particle.x <= getWidth()
                        && particle.x >= -particle.width) {
                    matrix.setTranslate(-particle.width / 2, -particle.height / 2);
                    matrix.postRotate(particle.rotation);
                    matrix.postTranslate(particle.width / 2 + particle.x, particle.height / 2 + particle.y);
                    canvas.drawBitmap(particle.bitmap, matrix, paint);
                }
            }
        }
    }


    void spawnParticles() {
        particles.clear();
        for (int i = 0; i < count; i++) {
                // Band depth spreads the start positions over up to 10 bitmap heights beyond the
                // edge. A larger count therefore arrives as a longer stream.
                particles.add(Particle.create(down, getWidth(), getHeight(), Math.min(10, count), giftBitmap, bitmapCache));
        }
    }

    /**
     * Mutable state of one gift: top-left position, scaled size, rotation in degrees, per-second
     * speeds, and the scaled bitmap drawn for it.
     */
    public static class Particle {

        float x, y;
        int width, height;
        float rotation;
        float fallSpeed, driftSpeed;
        float rotationSpeed;
        Bitmap bitmap;

        static Particle create(boolean down, float w, float h, int bandDepth, Bitmap giftBitmap, HashMap<Integer, Bitmap> bitmapCache) {
            return new Particle().init(down, w, h, bandDepth, giftBitmap, bitmapCache);
        }

        Particle init(boolean down, float w, float h, int bandDepth, Bitmap giftBitmap, HashMap<Integer, Bitmap> bitmapCache) {
            // 生成缩放后的宽度（范围根据需求调整）
            Random random = new Random();
            // Width is drawn from [100, original width), so each copy is at least 100 px wide and
            // narrower than the source bitmap.
            width = random.nextInt(giftBitmap.getWidth() - 100) + 100;
            // 保持原始宽高比
            float scaleRatio = (float) giftBitmap.getHeight() / giftBitmap.getWidth();
            height = (int) (width * scaleRatio);

            int ww = (int) w - width;
            // When the view is no wider than the particle, or not yet measured, x is pinned to 0.
            x = ww <= 0 ? 0 : random.nextInt(ww);

            // Upward particles start below the bottom edge, downward ones above the top. With
            // height 100, bandDepth 10 and h 2000, an upward start is y in [2100, 3100).
            y = down ? height + random.nextInt(height * bandDepth) + h : -(height + random.nextInt(height * bandDepth));

            // 设置水平漂移速度
            driftSpeed = 250 - random.nextInt(500);

            // d is the distance needed to leave the view divided by 4 s. Up mode must travel y +
            // height to clear the top; down mode must travel h - y to clear the bottom. With y
            // 2500 and height 100, d is 650 and fallSpeed falls in [650, 715), so the particle
            // clears the top in 3.6 to 4 s. driftSpeed above lies in [-249, 250] px/s.
            int d = (int) ((down ? Math.abs(y) + height : Math.abs(y) + h) / 4);

            // 设置下落速度（添加随机性）
            fallSpeed = d + random.nextInt((int) (d * 1.1f) - d);

            // 设置初始旋转角度（范围可根据需求调整）
            rotation = random.nextInt(90) - 45;

            // 设置旋转速度
            rotationSpeed = random.nextInt(90) - 60;

            // The aspect ratio is fixed, so a given width always means the same height. Width
            // alone therefore keys the cache, and one scaled bitmap serves every particle of that
            // size.
            this.bitmap = bitmapCache.get(width);
            if (this.bitmap == null) {
                this.bitmap = Bitmap.createScaledBitmap(giftBitmap, width, height, true);
                bitmapCache.put(width, this.bitmap);
            }

            return this;
        }
    }

    /**
     * Called when the animator reports end, which includes a cancel of a running run.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
