/*
 * Plays a two-stage overlay animation that starts when setListener is called. The first stage
 * darkens the background and plays the crystal_flower SVGA once, in a 375 dp square centred in the
 * layout. Stage two starts 4250 ms after the first begins. It plays crystal/petal.svga in a 150 dp
 * square and moves it up past the heart target, then down onto the heart's centre. setBigHeartY
 * and setBigHeartHeight supply that target and must be called before the petal stage starts. A
 * load failure in either stage calls hide. playing stays true from the start until hide runs.
 */
package com.obdario.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.SvgaResourceManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 水晶拉花动画
 */
public class CrystalFlowerFrameLayout extends RelativeLayout {

    /**
     * Window Y of the heart's top edge, compared with getLocationInWindow values in
     * handleTransferAnim. Both heart values stay 0 until set.
     */
    private int bigHeartY = 0; // 大心的位置
    private int bigHeartHeight = 0; // 大心高度

    AnimationFrameLayout.AnimationCallback listener;

    /**
     * Field initialisers run after the super constructor returns, so getContext() is already
     * available here.
     */
    private int flowerWidth = DensityUtils.dp2px(getContext(), 375); // 拉花宽度
    private int flowerHeight = DensityUtils.dp2px(getContext(), 150); // 飞入的花瓣尺寸
    private int iconOffset = DensityUtils.dp2px(getContext(), 35); // 图标去掉拉花距离底部高度
    private int targetOffset = DensityUtils.dp2px(getContext(), 20); // 目标位置偏移量

    /**
     * Set at the start of each stage and cleared only by hide.
     */
    private boolean playing;

    public CrystalFlowerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CrystalFlowerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalFlowerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(AnimationFrameLayout.AnimationCallback listener) {
        this.listener = listener;
        // As a colour, Integer.MIN_VALUE is 0x80000000, a black at about half alpha; hide sets the
        // background transparent again.
        setBackgroundColor(Integer.MIN_VALUE);
        playCrystalFlower();
    }

    private void playCrystalFlower() {
        playing = true;
        setVisibility(VISIBLE);
        SVGAImageView svgaView = new SVGAImageView(getContext());
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A square 375 dp on each side, centred, cropped to fill, and played once.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(flowerWidth, flowerWidth);
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        svgaView.setLayoutParams(rllp);
        svgaView.setLoops(1);
        addView(svgaView);
        // If this load fails, hide ends the sequence and the petal stage never starts.
        SvgaResourceManager.getInstance().playSvgaAsync(
                getContext(),
                "crystal_flower",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        final SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                        svgaView.setCallback(new SVGACallback() {
                            @Override
                            public void onPause() {}
                            @Override
                            public void onFinished() {  }
                            @Override
                            public void onRepeat() {}
                            @Override
                            public void onStep(int i, double v) {}
                        });

                        // This is timed from the start of playback, not from onFinished, so the
                        // petal stage overlaps the flower stage's end if the flower runs longer
                        // than 4250 ms.
                        svgaView.postDelayed(() -> {
                            playPetalAnim();
                        }, 4250);
                    }

                    @Override
                    public void onError() {
                        hide();
                    }
                }
        );
    }

    private void playPetalAnim() {
        playing = true;
        SVGAImageView svgaView = new SVGAImageView(getContext());
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A square 150 dp on each side, centred; its half height is the startY correction in
        // handleTransferAnim.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(flowerHeight, flowerHeight);
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        svgaView.setLayoutParams(rllp);
        svgaView.setLoops(1);
        addView(svgaView);
        // Gives the shared parser the context it decodes assets through before decodeFromAssets
        // runs.
        SVGAParser.Companion.shareParser().init(getContext());

        SVGAParser.Companion.shareParser().decodeFromAssets("crystal/petal.svga", new LoadCallback() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                final SVGADrawable drawable = new SVGADrawable(videoItem);
                // Posted so the drawable, playback and translation are all set on the view's
                // thread.
                svgaView.post(() -> {
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                    // Reads the heart fields now, so values set after this point do not affect the
                    // path.
                    handleTransferAnim(svgaView);
                    // Inside the lambda, this is the anonymous LoadCallback, not the layout; the
                    // adapter reaches the layout through its layout field.
                    svgaView.setCallback(new SvgaCallbackAdapter(this));
                });
            }

            @Override
            public void onError() {
                hide();
            }
        });
    }

    final void hide() {
        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(GONE);
        playing = false;
    }

    public void setBigHeartHeight(int bigHeartHeight) {
        this.bigHeartHeight = bigHeartHeight;
    }

    public void setBigHeartY(int bigHeartY) {
        this.bigHeartY = bigHeartY;
    }

    /**
     * Example: with 150 dp = 300 px, 35 dp = 70 px and 20 dp = 40 px, a view top at 600 px gives
     * startY 600 + 150 - 70 = 680. A heart at Y 200 with height 100 gives endY 250 and
     * bufferTargetY 210. The view therefore moves 0 to -470 px in 1000 ms, then -470 to -430 px in
     * 300 ms.
     */
    private void handleTransferAnim(View view) {
        // 拉花中心
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // 保持拉花中心一致
        int startY = location[1] + this.flowerHeight / 2 - this.iconOffset;
        // 大心心中心
        int endY = bigHeartY + bigHeartHeight / 2;
        // 缓冲到的位置
        int bufferTargetY = endY - this.targetOffset;
        // 第一步：快速上升到缓冲位置
        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(
                view,
                "translationY",
                0,  // 起点
                bufferTargetY - startY   // 缓冲点
        );
        upAnimator.setDuration(1000); // 快速上升
        // 第二步：缓慢移动到最终位置
        ObjectAnimator descendAnimator = ObjectAnimator.ofFloat(
                view,
                "translationY",
                bufferTargetY - startY,   // 起点（缓冲点）
                endY - startY   // 终点
        );
        descendAnimator.setDuration(300); // 缓慢下落
        // 组合动画
        AnimatorSet set = new AnimatorSet();
        // before() makes the descent start only after the rise ends.
        set.play(upAnimator).before(descendAnimator); // 确保顺序执行
        set.start();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The loading of the petal animation, which hands the layout to the animation's callback. */
    abstract class LoadCallback implements SVGAParser.ParseCompletion {
        final CrystalFlowerFrameLayout layout = CrystalFlowerFrameLayout.this;
    }
}
