/*
 * Overlay guide that fades in a description and then bobs up and down each time it is made
 * visible. It keeps a separately supplied mask view's visibility in step with its own. The
 * overridden setVisibility is the hub: dismiss, a mask tap and outside calls all pass through it,
 * and it either rebuilds and starts the shared animation or cancels it. The mask must be handed in
 * through setView_quick_msg_mask before it is mirrored or clickable.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ScreenUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷消息引导view
 */
public class QuickMsgGuideView extends FrameLayout implements View.OnClickListener {

    private View            maskView;
    private ImageView       guideImageView;
    private TextView        descView;
    /**
     * Holds the set that is currently running. setVisibility replaces it on each show, so the old
     * instance is cancelled before the reference is swapped.
     */
    AnimatorSet animation = new AnimatorSet();

    public QuickMsgGuideView(@NonNull Context context) {
        this(context, null);
    }

    public QuickMsgGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickMsgGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.quick_msg_guide_view, this);
        initViews();
    }

    private void initViews() {
        descView = findViewById(R.id.tv_quick_msg_desc);
        // The description is shown only when the bubble text from ApplicationBase.getAfterBean()
        // is non-empty; otherwise it is GONE, although setVisibility still animates its alpha.
        if (!StringUtils2.isEmpty(ApplicationBase.getAfterBean().getPrivate_chat_out_bubble_content())){
            descView.setVisibility(View.VISIBLE);
            descView.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getPrivate_chat_out_bubble_content()));
        } else {
            descView.setVisibility(View.GONE);
        }
        guideImageView = findViewById(R.id.iv_quick_msg_guide);
    }

    /** Hides the guide and its mask; hiding cancels the animation. */
    public void dismiss() {
        setVisibility(GONE);
    }

    public void cancelAnimation(){
        if (animation!=null){
            animation.cancel();                 }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_quick_msg_mask) {
            setVisibility(GONE);
        }
    }

    public void setView_quick_msg_mask(View view) {
        // Once set, the mask follows every visibility change of this view, and a tap on it hides
        // both.
        this.maskView = view;
        if (maskView != null) {
            maskView.setOnClickListener(this);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (maskView != null) {
            maskView.setVisibility(visibility);
        }
        if (visibility == VISIBLE) {
            // An alpha of 1 to 1 changes nothing visible; it only holds for 100 ms, so the intro
            // starts after a short delay.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
            alpha.setDuration(100);
            ObjectAnimator descAnimation = ObjectAnimator.ofFloat(descView, "alpha", 0f, 1f);
            descAnimation.setDuration(400);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", 0, ScreenUtils.dip2px(ApplicationBase.instance,-10));
            translationY.setDuration(400);
            // The keyframes -10dp, 0, -10dp, 0, -10dp over 1000 ms give two bounces that end
            // raised, where translationY left the view.
            ObjectAnimator straightYAnimation = ObjectAnimator.ofFloat(this, "translationY",
                    ScreenUtils.dip2px(ApplicationBase.instance,-10), 0, ScreenUtils.dip2px(ApplicationBase.instance,-10), 0, ScreenUtils.dip2px(ApplicationBase.instance,-10));
            straightYAnimation.setDuration(1000);
            ObjectAnimator straightAlpha = ObjectAnimator.ofFloat(this, "alpha",1,1);
            straightAlpha.setDuration(1000);
            AnimatorSet set0 = new AnimatorSet();
            AnimatorSet set1 = new AnimatorSet();
            AnimatorSet set2 = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();
            set0.play(straightAlpha).after(straightYAnimation);
            // Clones give each of the three sets its own animator instances.
            set1.play(straightAlpha.clone()).after(straightYAnimation.clone());
            set2.play(straightAlpha.clone()).after(straightYAnimation.clone());
            animatorList.add(set0);
            animatorList.add(set1);
            animatorList.add(set2);

            // Timeline: a 100 ms hold, a 400 ms fade and lift, then three rounds of a 1000 ms
            // bounce and a 1000 ms pause, about 6500 ms in all. Cancelling first keeps a repeated
            // show from leaving two sets driving translationY.
            animation.cancel();
            animation = new AnimatorSet();
            animation.play(descAnimation).with(translationY).after(alpha);
            AnimatorSet bobSet = new AnimatorSet();
            bobSet.playSequentially(animatorList);
            animation.play(bobSet).after(descAnimation);
            animation.start();
        } else {
            // Cancelling leaves alpha and translationY at whatever values they had reached.
            animation.cancel();
        }
    }
}
