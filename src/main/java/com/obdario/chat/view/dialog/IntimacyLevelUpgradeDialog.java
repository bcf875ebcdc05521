/*
 * Shows a centered, transparent-background dialog for an intimacy level upgrade. bindData fills
 * the two avatars, a top image, level texts and icon, a reward grid whose column count follows the
 * reward count, and a button whose tag is a link. show() posts one runnable that loads three SVGA
 * files and starts two animation tracks. In the first, the ray view rotates, scales in and fades
 * out after about four seconds. In the second, the item panel pops in, then the button pops in,
 * then the button pulses in a loop. rotateAnimator and pulseAnimator are fields so that dismiss()
 * and the fade-out listener can stop those animations.
 */
package com.obdario.chat.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.adapter.IntimacyUpgradeRewardAdapter;
import com.obdario.chat.entity.IntimacyLevelUpgradeBean;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.SvgaResourceManager;

/**
 * 亲密度升级弹窗
 */
public class IntimacyLevelUpgradeDialog extends BaseDialog {

    /**
     * Panel animated in first; its own empty click listener keeps taps on it from reaching the
     * outer dismiss layout.
     */
    private ViewGroup itemLayout;
    private ViewGroup buttonLayout;
    private ImageView leftAvatarIv;
    private ImageView rightAvatarIv;
    private ImageView topIv;
    private ImageView rayIv;
    private ImageView heartIv;
    private TextView levelTv;
    private TextView levelNameTv;
    private RecyclerView rewardRv;
    private RensaVioSVGAImageView heartSvga;
    private RensaVioSVGAImageView particleSvga;
    private RensaVioSVGAImageView buttonSvga;
    private TextView buttonTv;
    private TextView titleTv;
    /**
     * Ray rotation, kept so dismiss() and the fade-out listener can cancel it and null it.
     */
    private ObjectAnimator rotateAnimator;

    /**
     * Looping button pulse; its end listener restarts it only while this field is non-null, so
     * nulling the field ends the loop.
     */
    private AnimatorSet pulseAnimator;

    /**
     * initViews runs here, not in onCreate, because bindData reads the view fields it sets and may
     * be called before the dialog is shown.
     */
    public IntimacyLevelUpgradeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated with a null parent, so the root's layout params are not applied; onCreate sets
        // the size from getLayoutWidth and getLayoutHeight.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_intimacy_level_upgrade, null);
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            // The field is cleared before cancel(), because cancelling an AnimatorSet fires
            // onAnimationEnd and the restart listener must see null there and not start the pulse
            // again.
            AnimatorSet pulse = pulseAnimator;
            pulseAnimator = null;
            pulse.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getLayoutWidth(), getLayoutHeight()));
    }

    @Override
    public void show() {
        super.show();
        // The Handler uses the calling thread's Looper, so show() must be called on a thread that
        // has one. Posting runs the SVGA loads and animations after the current message, once
        // show() has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                SvgaResourceManager.getInstance().loadSvga(getContext(), heartSvga, "chat/intimate_pop_heart.svga");
                SvgaResourceManager.getInstance().loadSvga(getContext(), buttonSvga, "chat/intimate_pop_but.svga");
                SvgaResourceManager.getInstance().loadSvga(getContext(), particleSvga, "chat/intimate_pop_lizi.svga");
                // The panel chain and the ray animation start together and run independently.
                playItemEntrance();
                startRayAnimation();
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param bean 亲密度升级数据
     */
    public void bindData(IntimacyLevelUpgradeBean bean) {
        if (bean == null) {
            return;
        }

        ImageLoader2.getInstance().loadImage(context, bean.getMy_avatar(), rightAvatarIv, 0);
        ImageLoader2.getInstance().loadImage(context, bean.getTo_avatar(), leftAvatarIv, 0);
        ImageLoader2.getInstance().loadImage(context, bean.getTitle(), topIv, 0);
        if (bean.getLevel() != null) {
            levelTv.setText(bean.getLevel().getLevel_name());
            levelNameTv.setText(bean.getLevel().getLevel_text());
            ImageLoader2.getInstance().loadImage(context, bean.getLevel().getIcon(), heartIv, 0);
        }
        if (bean.getAward() != null) {
            titleTv.setText(bean.getAward().getTitle());
            if (CollectionUtils.isNotEmpty(bean.getAward().getList())) {
                // With one reward the grid has 1 column and the margins keep their layout values.
                // With two it has 2 columns and 62dp side margins. With three or more it has 3
                // columns and 14dp margins, so five rewards lay out as 3 and 2.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rewardRv.getLayoutParams();
                if (bean.getAward().getList().size() == 1) {
                    rewardRv.setLayoutManager(new GridLayoutManager(context, 1));
                } else if (bean.getAward().getList().size() == 2) {
                    rewardRv.setLayoutManager(new GridLayoutManager(context, 2));
                    params.leftMargin = DensityUtils.dp2px(context, 62);
                    params.rightMargin = DensityUtils.dp2px(context, 62);
                } else {
                    rewardRv.setLayoutManager(new GridLayoutManager(context, 3));
                    params.leftMargin = DensityUtils.dp2px(context, 14);
                    params.rightMargin = DensityUtils.dp2px(context, 14);
                }
                // The params object is set back on the view so that the changed margins are
                // applied.
                rewardRv.setLayoutParams(params);
                IntimacyUpgradeRewardAdapter adapter = new IntimacyUpgradeRewardAdapter(bean.getAward().getList());
                adapter.bindToRecyclerView(rewardRv);
            }
        }
        if (bean.getButton() != null) {
            buttonTv.setText(bean.getButton().getText());
            // The tag is stored on buttonSvga because that view's click listener reads it from the
            // view it receives.
            buttonSvga.setTag(bean.getButton().getTag());
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        particleSvga = (RensaVioSVGAImageView) contentView.findViewById(R.id.lizi_svga);
        heartSvga = (RensaVioSVGAImageView) contentView.findViewById(R.id.heart_svga);
        leftAvatarIv = (ImageView) contentView.findViewById(R.id.left_avatar_iv);
        rightAvatarIv = (ImageView) contentView.findViewById(R.id.right_avatar_iv);
        topIv = (ImageView) contentView.findViewById(R.id.top_iv);
        levelTv = (TextView) contentView.findViewById(R.id.level_tv);
        levelNameTv = (TextView) contentView.findViewById(R.id.level_name_tv);
        rewardRv = (RecyclerView) contentView.findViewById(R.id.reward_rv);
        buttonSvga = (RensaVioSVGAImageView) contentView.findViewById(R.id.button_svga);
        buttonTv = (TextView) contentView.findViewById(R.id.button_tv);
        titleTv = (TextView) contentView.findViewById(R.id.title_tv);
        itemLayout = (ViewGroup) contentView.findViewById(R.id.item_layout);
        buttonLayout = (ViewGroup) contentView.findViewById(R.id.button_layout);
        rayIv = (ImageView) contentView.findViewById(R.id.ray_iv);
        heartIv = (ImageView) contentView.findViewById(R.id.heart_iv);
        // A tap anywhere on the outer layout outside the swallowing panel closes the dialog.
        contentView.findViewById(R.id.dialog_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 拦截点击，避免穿透到外层关闭弹窗
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        particleSvga.setInterceptDetachedFromWindow(true);
        heartSvga.setInterceptDetachedFromWindow(true);
        buttonSvga.setInterceptDetachedFromWindow(true);
        heartSvga.setLoops(1);
        particleSvga.setLoops(-1);
        buttonSvga.setLoops(-1);
        buttonSvga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a String tag opens a deep link; a null tag or a tag of any other type just
                // dismisses.
                if (view.getTag() instanceof String) {
                    DeepLinkHandler.handleUrl((String) view.getTag(), view.getContext());
                }
                dismiss();
            }
        });

        // The views start at scale zero, so nothing appears at full size before the posted
        // entrance animations grow them in.
        itemLayout.setScaleY(0f);
        itemLayout.setScaleX(0f);
        buttonLayout.setScaleY(0f);
        buttonLayout.setScaleX(0f);
        rayIv.setScaleY(0f);
        rayIv.setScaleX(0f);
    }

    /**
     * 播放按钮入场动画
     */
    private void playButtonEntrance() {
        final AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet popSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonLayout, "scaleX", 0, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonLayout, "scaleY", 0, 1.1f);
        scaleX.setDuration(240);
        scaleY.setDuration(240);
        popSet.playTogether(scaleX, scaleY);

        AnimatorSet settleSet = new AnimatorSet();
        ObjectAnimator settleScaleX = ObjectAnimator.ofFloat(buttonLayout, "scaleX", 1.1f, 1f);
        ObjectAnimator settleScaleY = ObjectAnimator.ofFloat(buttonLayout, "scaleY", 1.1f, 1f);
        settleScaleX.setDuration(120);
        settleScaleY.setDuration(120);
        settleSet.playTogether(settleScaleX, settleScaleY);

        animatorSet.playSequentially(popSet, settleSet);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (AppUtils.isContextDestroyed(context)) {
                    return;
                }
                if(!isShowing()){
                    return;
                }
                startButtonPulse();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * 开启按钮脉动心跳动画
     */
    private void startButtonPulse() {

        pulseAnimator = new AnimatorSet();
        ObjectAnimator slowScaleX = ObjectAnimator.ofFloat(buttonLayout, "scaleX", 1f, 0.95f);
        ObjectAnimator slowScaleY = ObjectAnimator.ofFloat(buttonLayout, "scaleY", 1f, 0.95f);
        slowScaleX.setDuration(240);
        slowScaleY.setDuration(240);

        ObjectAnimator slowReturnScaleX = ObjectAnimator.ofFloat(buttonLayout, "scaleX", 0.95f, 1f);
        ObjectAnimator slowReturnScaleY = ObjectAnimator.ofFloat(buttonLayout, "scaleY", 0.95f, 1f);
        slowReturnScaleX.setDuration(240);
        slowReturnScaleY.setDuration(240);

        ObjectAnimator fastScaleX = ObjectAnimator.ofFloat(buttonLayout, "scaleX", 1f, 0.95f);
        ObjectAnimator fastScaleY = ObjectAnimator.ofFloat(buttonLayout, "scaleY", 1f, 0.95f);
        fastScaleX.setDuration(240);
        fastScaleY.setDuration(240);

        ObjectAnimator fastReturnScaleX = ObjectAnimator.ofFloat(buttonLayout, "scaleX", 0.95f, 1f);
        ObjectAnimator fastReturnScaleY = ObjectAnimator.ofFloat(buttonLayout, "scaleY", 0.95f, 1f);
        fastReturnScaleX.setDuration(240);
        fastReturnScaleY.setDuration(240);

        // Animating alpha from 1 to 1 changes nothing visible and only adds a 500 ms pause at the
        // end of each cycle.
        ObjectAnimator stayNormal = ObjectAnimator.ofFloat(buttonLayout, "alpha", 1f, 1f);
        stayNormal.setDuration(500);

        AnimatorSet slowBeat = new AnimatorSet();
        slowBeat.playTogether(slowScaleX, slowScaleY);
        AnimatorSet slowBeatReturn = new AnimatorSet();
        slowBeatReturn.playTogether(slowReturnScaleX, slowReturnScaleY);

        AnimatorSet fastBeat = new AnimatorSet();
        fastBeat.playTogether(fastScaleX, fastScaleY);
        AnimatorSet fastBeatReturn = new AnimatorSet();
        fastBeatReturn.playTogether(fastReturnScaleX, fastReturnScaleY);

        pulseAnimator.playSequentially(
                slowBeat,
                slowBeatReturn,
                fastBeat,
                fastBeatReturn,
                stayNormal
        );

        // Restarting the same set from its own end listener gives an endless loop. It stops when
        // the context is destroyed or when dismiss() has nulled the field.
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (AppUtils.isContextDestroyed(getContext())) {
                    return;
                }
                if (pulseAnimator == null) {
                    return;
                }
                pulseAnimator.start();
            }
        });
        pulseAnimator.start();
    }

    /**
     * 开启射线旋转动画
     */
    private void startRayAnimation() {
        // 旋转射线
        rotateAnimator = ObjectAnimator.ofFloat(rayIv, "rotation", 0, 360);
        rotateAnimator.setDuration(16000);
        rotateAnimator.start();

        // scale0到1
        AnimatorSet scaleAnimator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rayIv, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rayIv, "scaleY", 0f, 1f);
        scaleX.setDuration(400);
        scaleY.setDuration(400);
        scaleAnimator.playTogether(scaleX, scaleY);
        scaleAnimator.start();

        fadeOutRay();
    }

    /**
     * 射线淡出
     */
    private void fadeOutRay() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rayIv, "alpha", 1f, 0f);
        // The fade starts after a 3720 ms delay and lasts 280 ms, so the ray is fully transparent
        // at 4000 ms, long before the 16 s rotation would end.
        fadeOut.setDuration(280).setStartDelay(3720);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This cancel runs before the guards, so the rotation stops even when the dialog
                // has already closed or its context is destroyed.
                if (rotateAnimator != null && rotateAnimator.isRunning()) {
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }
                if (AppUtils.isContextDestroyed(context)) {
                    return;
                }
                if(!isShowing()){
                    return;
                }
                // Setting the ray to GONE after the fade keeps the invisible rotated image from
                // occupying layout.
                rayIv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeOut.start();
    }

    /**
     * 播放view入场动画
     */
    private void playItemEntrance() {
        final AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet popSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemLayout, "scaleX", 0, 1.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemLayout, "scaleY", 0, 1.1f);
        scaleX.setDuration(240);
        scaleY.setDuration(240);
        popSet.playTogether(scaleX, scaleY);

        AnimatorSet settleSet = new AnimatorSet();
        ObjectAnimator settleScaleX = ObjectAnimator.ofFloat(itemLayout, "scaleX", 1.1f, 1f);
        ObjectAnimator settleScaleY = ObjectAnimator.ofFloat(itemLayout, "scaleY", 1.1f, 1f);
        settleScaleX.setDuration(120);
        settleScaleY.setDuration(120);
        settleSet.playTogether(settleScaleX, settleScaleY);

        animatorSet.playSequentially(popSet, settleSet);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (AppUtils.isContextDestroyed(context)) {
                    return;
                }
                if(!isShowing()){
                    return;
                }
                playButtonEntrance();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }
}
