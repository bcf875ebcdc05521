/*
 * Builds a chat title bar from one inflated layout and animates its parts with view Animation
 * objects and one ObjectAnimator. updateTitleState is the entry point: from a state string it
 * chooses a plain title, the one-time intro in playTitleAnimation, or a static or played
 * FriendlyChatAnimation. The intro shrinks the title, slides the bar down 7 dp, grows the heart
 * and avatars, fades in the friend value, and grows the line after a one-second delay. Value
 * changes are animated in pairs: an Out method slides a copy TextView up while the real one is
 * hidden, and an In method slides the real one up from half its height. The friend and CP In
 * methods then end with a pulse. Callers reach single views through getters, and the setters only
 * swap the field that later animation calls act on.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.control.init.AppConfig;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.module.match.R;

/**
 * Holds references to child views found once in initViews. Every animation method reads these
 * fields, so they must be filled before any animation call, which the constructors ensure.
 */
public class ChatTitleBarAnimation extends RelativeLayout {
    public static final String TAG = "ChatTitleBarAnimation";
    private View rootView;
    private TextView textTitle;
    private TextView textFriendValue;
    private TextView textViewPoint;
    /**
     * Twin of textFriendValue used only for the slide-out. The real view can be hidden at once
     * while this copy carries the old text and colours upward.
     */
    private TextView textFriendValueCopy;
    private ImageView imageLeftReturn;
    private ImageView imageRightMore;
    private ImageView imageLeftUser;
    private AvatarCommonFrameView imageLeftUserAvatar;
    private ImageView imageRightUser;
    private AvatarCommonFrameView imageRightUserAvatar;
    private ImageView imageHeart;
    /**
     * Moved by translationY: animated to 7 dp in animateLayoutTranslation, and set directly in
     * resetTitleTranslation and in the static path of updateFriendValue.
     */
    private RelativeLayout layoutLeftRight;
    private RelativeLayout layoutHeart;
    private TextView tvTitleDistance;
    private TextView tvTitleFriendly;
    /**
     * Grown in the second half of the intro by animateLine, and set INVISIBLE by the last branch
     * of updateTitleState.
     */
    private ImageView imageLine;
    private RelativeLayout layoutCenter;
    private FrameLayout flEntering;
    private ImageView ivEntering;
    /**
     * Receives the state string and match type from updateTitleState for its own played or static
     * display.
     */
    private FriendlyChatAnimation friendlyChatAnimation;
    private TextView onlineTimeTv;

    private ImageView ivRightRedPoint;
    /**
     * Target of the friend value pulse. pulseTextFriendValue checks textFriendValue's visibility
     * but scales this parent.
     */
    private View parentTextFriendValue;
    /**
     * These SVGA views are only exposed through getters; nothing in this class starts them.
     */
    private RensaVioSVGAImageView ivBoomLight;
    private RensaVioSVGAImageView ivBoomLightDown;

    private View layoutCenterCp;
    private ImageView imageHeartCp;
    private TextView tvCpLevelInfo;

    private View layoutCpValue;//cp值
    private View parentCpValue;//cp值父布局
    private TextView tvCpValueDesc;
    private TextView tvCpValue;
    /**
     * Twin of tvCpValue, used only while the CP value slides out.
     */
    private TextView tvCpValueCopy;
    private FrameLayout flHeartCp;//CP点点点动画

    private View rlFriendlyNew;
    private TextView tvTitleFriendlyExt;
    private TextView tvTitleFriendlyNew;
    /**
     * Twin of tvTitleFriendlyNew, used only while the new-style value slides out.
     */
    private TextView tvTitleFriendlyNewCopy;

    public ChatTitleBarAnimation(Context context) {
        this(context, null);
    }

    public ChatTitleBarAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and every field is looked up before any
     * other method can run.
     */
    public ChatTitleBarAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true adds the layout's content under this RelativeLayout,
        // and the finds below search within it. Any id missing from the layout leaves its field
        // null; only showCpLayout and the two pulse methods check for that.
        rootView = LayoutInflater.from(context).inflate(R.layout.match_aniamtion_titlebar, this, true);
        textTitle = rootView.findViewById(R.id.textTitle);
        textFriendValue = rootView.findViewById(R.id.textFriendValue);
        textFriendValueCopy = rootView.findViewById(R.id.textFriendValueCopy);
        imageLeftReturn = rootView.findViewById(R.id.imageLeftReturn);
        imageRightMore = rootView.findViewById(R.id.imageRightMore);
        imageLeftUser = rootView.findViewById(R.id.imageLeftUser);
        imageRightUser = rootView.findViewById(R.id.imageRightUser);
        imageHeart = rootView.findViewById(R.id.imageHeart);
        layoutLeftRight = rootView.findViewById(R.id.layoutLeftRight);
        layoutHeart = rootView.findViewById(R.id.layoutHeart);
        tvTitleDistance = rootView.findViewById(R.id.tv_title_distance);
        textViewPoint = rootView.findViewById(R.id.newMeaasgeCount);
        tvTitleFriendly = rootView.findViewById(R.id.tv_title_friendly);
        imageLine = rootView.findViewById(R.id.imageLine);
        layoutCenter = rootView.findViewById(R.id.layoutCenter);
        flEntering = rootView.findViewById(R.id.fl_text_audio_entering);
        ivEntering = rootView.findViewById(R.id.iv_text_audio_entering);
        friendlyChatAnimation = rootView.findViewById(R.id.friendlyChatAnimation);
        onlineTimeTv = rootView.findViewById(R.id.tv_online_time_text);
        ivRightRedPoint = rootView.findViewById(R.id.ivRightRedPoint);
        parentTextFriendValue = rootView.findViewById(R.id.parentTextFriendValue);
        ivBoomLight = rootView.findViewById(R.id.iv_boom_light);
        ivBoomLightDown = rootView.findViewById(R.id.iv_boom_light_down);

        layoutCenterCp = rootView.findViewById(R.id.layoutCenter_cp);
        imageHeartCp = rootView.findViewById(R.id.imageHeart_cp);
        tvCpLevelInfo = rootView.findViewById(R.id.tv_cp_level_info);
        layoutCpValue = rootView.findViewById(R.id.layout_cp_value);
        parentCpValue = rootView.findViewById(R.id.parent_cp_value);
        tvCpValueDesc = rootView.findViewById(R.id.tv_cp_value_desc);
        tvCpValue = rootView.findViewById(R.id.tv_cp_value);
        tvCpValueCopy = rootView.findViewById(R.id.tv_cp_value_copy);
        flHeartCp = rootView.findViewById(R.id.fl_heart_cp);

        rlFriendlyNew = rootView.findViewById(R.id.rl_friendly_new);
        tvTitleFriendlyExt = rootView.findViewById(R.id.tv_title_friendly_ext);
        tvTitleFriendlyNew = rootView.findViewById(R.id.tv_title_friendly_new);
        tvTitleFriendlyNewCopy = rootView.findViewById(R.id.tv_title_friendly_new_copy);

        imageLeftUserAvatar = rootView.findViewById(R.id.imageLeftUserAvatar);

        imageRightUserAvatar = rootView.findViewById(R.id.imageRightUserAvatar);
    }

    /**
     * Getters return the views found in initViews, or whatever a setter later put in their place.
     */
    public FrameLayout getFlEntering() {
        return flEntering;
    }

    public FrameLayout getFlHeartCp() {
        return flHeartCp;
    }

    public ImageView getImageHeart() {
        return imageHeart;
    }

    public ImageView getImageHeartCp() {
        return imageHeartCp;
    }

    public ImageView getImageLeftReturn() {
        return imageLeftReturn;
    }

    public ImageView getImageLeftUser() {
        return imageLeftUser;
    }

    public AvatarCommonFrameView getImageLeftUserAvatar() {
        return imageLeftUserAvatar;
    }

    /**
     * Goes through the avatar frame to its inner image; the intro scales and shows this inner
     * image, not the frame.
     */
    public ImageView getImageLeftUserAvatarImage() {
        return imageLeftUserAvatar.getAvatarView();
    }

    public ImageView getImageRightMore() {
        return imageRightMore;
    }

    public ImageView getImageRightUser() {
        return imageRightUser;
    }

    public AvatarCommonFrameView getImageRightUserAvatar() {
        return imageRightUserAvatar;
    }

    public ImageView getImageRightUserAvatarImage() {
        return imageRightUserAvatar.getAvatarView();
    }

    public RensaVioSVGAImageView getIvBoomLight() {
        return ivBoomLight;
    }

    public RensaVioSVGAImageView getIvBoomLightDown() {
        return ivBoomLightDown;
    }

    public ImageView getIvEntering() {
        return ivEntering;
    }

    public ImageView getIvRightRedPoint() {
        return ivRightRedPoint;
    }

    public RelativeLayout getLayoutCenter() {
        return layoutCenter;
    }

    public View getLayoutCenterCp() {
        return layoutCenterCp;
    }

    public View getLayoutCpValue() {
        return layoutCpValue;
    }

    public RelativeLayout getLayoutHeart() {
        return layoutHeart;
    }

    public TextView getOnlineTimeTv() {
        return onlineTimeTv;
    }

    public View getRlFriendlyNew() {
        return rlFriendlyNew;
    }

    public TextView getTextFriendValue() {
        return textFriendValue;
    }

    public TextView getTextTitle() {
        return textTitle;
    }

    public TextView getTextViewPoint() {
        return textViewPoint;
    }

    public TextView getTvCpLevelInfo() {
        return tvCpLevelInfo;
    }

    public TextView getTvCpValue() {
        return tvCpValue;
    }

    public TextView getTvCpValueDesc() {
        return tvCpValueDesc;
    }

    public TextView getTvTitleDistance() {
        return tvTitleDistance;
    }

    public TextView getTvTitleFriendlyExt() {
        return tvTitleFriendlyExt;
    }

    public TextView getTvTitleFriendlyNew() {
        return tvTitleFriendlyNew;
    }

    public TextView getTv_title_friendly() {
        return tvTitleFriendly;
    }

    /** Title with the friend value icon ("icon title") and with the new-style text ("text title"). */
    public void animateIconTitleOut() {
        // The icon title out step is the friend value slide-up. It has no visibility guard, unlike
        // animateTextTitleOut, whose delegate returns early when rlFriendlyNew is GONE.
        animateFriendValueOut();
    }

    public void animateIconTitleIn() {
        // Ends with a pulse of the friend value, because animateFriendValueIn chains
        // pulseTextFriendValue on completion.
        animateFriendValueIn();
    }

    public void animateTextTitleOut() {
        animateFriendlyNewOut();
    }

    public void animateTextTitleIn() {
        animateFriendlyNewIn();
    }

    /** CP mode: the CP centre block and its value are shown. */
    public void showCpLayout() {
        // Each block is shown only if its lookup found a view. Nothing in this class hides these
        // blocks again.
        if (layoutCenterCp != null) {
            layoutCenterCp.setVisibility(VISIBLE);
        }
        if (layoutCpValue != null) {
            layoutCpValue.setVisibility(VISIBLE);
        }
    }

    public void resetTitleTranslation() {
        // Puts the bar at its final intro offset without animating. The same 7 dp is the end value
        // of animateLayoutTranslation, so calling this first leaves that animation nothing to
        // move.
        layoutLeftRight.setTranslationY(DensityUtils.dpToPx(AppConfig.appContext, 7));
    }

    /**
     * Setters like this one replace only the field. The view already in the layout stays attached,
     * and later animation calls act on the view passed here.
     */
    public void setFlEntering(FrameLayout flEntering) {
        this.flEntering = flEntering;
    }

    public void setImageHeart(ImageView imageHeart) {
        this.imageHeart = imageHeart;
    }

    public void setImageHeartCp(ImageView imageHeartCp) {
        this.imageHeartCp = imageHeartCp;
    }

    public void setImageLeftReturn(ImageView imageLeftReturn) {
        this.imageLeftReturn = imageLeftReturn;
    }

    public void setImageLeftUser(ImageView imageLeftUser) {
        this.imageLeftUser = imageLeftUser;
    }

    public void setImageRightMore(ImageView imageRightMore) {
        this.imageRightMore = imageRightMore;
    }

    public void setImageRightUser(ImageView imageRightUser) {
        this.imageRightUser = imageRightUser;
    }

    public void setIvEntering(ImageView ivEntering) {
        this.ivEntering = ivEntering;
    }

    public void setLayoutCenter(RelativeLayout layoutCenter) {
        this.layoutCenter = layoutCenter;
    }

    public void setLayoutCenterCp(View layoutCenterCp) {
        this.layoutCenterCp = layoutCenterCp;
    }

    public void setTextFriendValue(TextView textFriendValue) {
        this.textFriendValue = textFriendValue;
    }

    public void setTextTitle(TextView textTitle) {
        this.textTitle = textTitle;
    }

    public void setTextViewPoint(TextView textViewPoint) {
        this.textViewPoint = textViewPoint;
    }

    /**
     * Writes to whatever view textTitle currently refers to, including one passed to setTextTitle.
     */
    public void setTitle(String title) {
        this.textTitle.setText(title);
    }

    public void setTvCpLevelInfo(TextView tvCpLevelInfo) {
        this.tvCpLevelInfo = tvCpLevelInfo;
    }

    public void setTv_title_friendly(TextView tv_title_friendly) {
        this.tvTitleFriendly = tv_title_friendly;
    }

    /**
     * 标题栏动画播放
     */
    public void playTitleAnimation(String friendlyValue, String avatarUrl) {
        // 先缩小title
        scaleOutTitle();

        // 移动layoutLeftRight
        animateLayoutTranslation();

        // 放大HeartAndAvatars
        scaleInHeartAndAvatars(avatarUrl);

        // 显示温馨值
        fadeInFriendValue(friendlyValue);

        // 显示line
        animateLine(avatarUrl);
    }

    /**
     * 动画：标题栏的中间以及以下view从上到下滑进来
     */
    private void animateLayoutTranslation() {
        // With a single value, ObjectAnimator reads the start from the view's current
        // translationY. From 0 the bar moves down 7 dp over 1000 ms, and from an already-set 7 dp
        // it does not move. As a property change, the offset stays after the animation ends.
        ObjectAnimator anim = ObjectAnimator.ofFloat(layoutLeftRight, "translationY", DensityUtils.dpToPx(AppConfig.appContext, 7));
        anim.setDuration(1000);
        anim.start();
    }

    /**
     * 缩小title
     */
    private void scaleOutTitle() {
        // Scales both axes from 1 to 0 around the title's centre over 1000 ms. Fill-after keeps
        // the title drawn at zero size afterwards, though its visibility is still VISIBLE.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        textTitle.startAnimation(scaleAnimation);
    }

    /**
     * 放大HeartAndAvatars
     */
    private void scaleInHeartAndAvatars(final String url) {
        // 插入动画，播放时长1s，
        layoutHeart.setVisibility(VISIBLE);
        // The heart grows from nothing to full size around its centre in 1000 ms, alongside the
        // title shrink. It is made VISIBLE in onAnimationStart, when the first scaled frame is at
        // zero.
        ScaleAnimation alphaAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageHeart.setVisibility(VISIBLE);

            }

            // The url passed in is used only for this log line at the end.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 播放时长，在setDuration的时间.
                Logger.log(TAG, "URL:" + url);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageHeart.startAnimation(alphaAnimation);

        // 左右两侧头像同时放大，播放时长1s
        ScaleAnimation alphaAnimationL = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // One animation object is started on both avatar images below, so both share its timing,
        // fill-after and listener.
        alphaAnimationL.setDuration(1000);
        alphaAnimationL.setFillAfter(true);
        alphaAnimationL.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set on the inner images from getAvatarView, not on the frames.
                getImageLeftUserAvatarImage().setVisibility(VISIBLE);
                getImageRightUserAvatarImage().setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getImageLeftUserAvatarImage().startAnimation(alphaAnimationL);
        // 插入动画，播放时长1s，
        getImageRightUserAvatarImage().startAnimation(alphaAnimationL);
    }

    /**
     * 动画：显示"温馨"值
     */
    private void fadeInFriendValue(String friendlyValue) {
        // 插入动画，播放时长1s，
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        // The text gets the ℃ suffix here, e.g. "36" becomes "36℃". By string concatenation, a
        // null value shows as "null℃".
        textFriendValue.setText(friendlyValue + "℃");
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                textFriendValue.setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        // setAnimation attaches the fade without calling startAnimation, so it begins when the
        // view is next drawn. onAnimationStart then makes the value VISIBLE.
        textFriendValue.setAnimation(alphaAnimation);


    }

    /**
     * 动画：显示"线"
     */
    private void animateLine(final String avatarUrl) {
        layoutHeart.setVisibility(VISIBLE);
        // Starts after a 1000 ms offset, so the line grows from its centre only once the title
        // shrink, heart and avatars have finished. The whole intro ends 2000 ms after
        // playTitleAnimation starts.
        ScaleAnimation alphaAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The line becomes visible only when the delayed animation starts, one second into
                // the sequence.
                imageLine.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.log(TAG, "隐藏线");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageLine.setAnimation(alphaAnimation);
    }

    /**
     * 脉冲动画，放大缩小，时间都是200
     */
    public void pulseTextFriendValue() {
        // Returns early when the value view is missing or not VISIBLE (INVISIBLE or GONE), so a
        // hidden value never pulses.
        if (textFriendValue == null || textFriendValue.getVisibility() != VISIBLE) return;
        // Grows 20% around its centre in 200 ms. The shrink back is chained in onAnimationEnd,
        // giving a 400 ms pulse that ends at scale 1.
        ScaleAnimation animation1 = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(200);
        animation1.setFillAfter(true);

        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ScaleAnimation animation2 = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                animation2.setDuration(200);
                animation2.setFillAfter(true);
                // Started on the same parent view, where it replaces the first half, whose
                // fill-after would otherwise keep the parent at 1.2.
                parentTextFriendValue.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        parentTextFriendValue.startAnimation(animation1);
    }


    /**
     * 向上消失动画
     */
    public void animateFriendValueOut() {
        // The copy takes the current text and colour list so it looks the same. The real view is
        // then hidden at once with GONE.
        textFriendValueCopy.setText(textFriendValue.getText());
        textFriendValueCopy.setTextColor(textFriendValue.getTextColors());
        textFriendValueCopy.setVisibility(VISIBLE);
        textFriendValue.setVisibility(GONE);
        // Moves up by half the measured height: a 40 px copy ends 20 px higher, and by integer
        // division 41 px also gives 20. Before the first measure the height is 0, and the copy
        // only appears and vanishes without moving.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -textFriendValueCopy.getMeasuredHeight() / 2);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // There is no fill-after, so the copy is hidden here as the slide ends.
                // textFriendValue is also GONE, so the value area stays empty until
                // animateFriendValueIn is called.
                textFriendValueCopy.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textFriendValueCopy.startAnimation(animation);
    }

    /**
     * 向上显示动画
     */
    public void animateFriendValueIn() {
        textFriendValue.setVisibility(VISIBLE);
        // Starts half the measured height below and slides up to its place in 300 ms at constant
        // speed; e.g. a 40 px view starts 20 px lower.
        TranslateAnimation animation = new TranslateAnimation(0, 0, textFriendValue.getMeasuredHeight() / 2, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pulse runs only after the slide finishes. pulseTextFriendValue skips it if
                // the view was hidden in the meantime.
                pulseTextFriendValue();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textFriendValue.startAnimation(animation);
    }

    /**
     * 向上消失动画 -- 新版友好值
     */
    public void animateFriendlyNewOut() {

        // Only GONE stops it. With the block INVISIBLE, the swap and slide still run, unseen.
        if (rlFriendlyNew.getVisibility() == GONE) {
            return;
        }
        tvTitleFriendlyNewCopy.setText(tvTitleFriendlyNew.getText());
        tvTitleFriendlyNewCopy.setTextColor(tvTitleFriendlyNew.getTextColors());
        tvTitleFriendlyNewCopy.setVisibility(VISIBLE);
        tvTitleFriendlyNew.setVisibility(GONE);
        // The offset uses tvTitleFriendlyNew's measured height. It was just set GONE but has not
        // been remeasured, so it still holds the size from the last layout pass.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -tvTitleFriendlyNew.getMeasuredHeight() / 2);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvTitleFriendlyNewCopy.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvTitleFriendlyNewCopy.startAnimation(animation);
    }

    /**
     * 向上显示动画 -- 新版友好值
     */
    public void animateFriendlyNewIn() {
        // Same GONE guard as animateFriendlyNewOut, so the pair acts on the new-style value only
        // while its block is in the layout.
        if (rlFriendlyNew.getVisibility() == GONE) {
            return;
        }
        tvTitleFriendlyNew.setVisibility(VISIBLE);
        // Same slide-in as animateFriendValueIn, but no pulse follows, since onAnimationEnd is
        // empty.
        TranslateAnimation animation = new TranslateAnimation(0, 0, tvTitleFriendlyNew.getMeasuredHeight() / 2, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvTitleFriendlyNew.startAnimation(animation);
    }

    public void updateTitleState(String state, String friendlyValue, String avatarUrl, boolean animation, int currentMatchType) {
        // Compared with the constant first, so a null state falls through to the final branch.
        // State "0" only makes the title and the friend value visible, and leaves translation,
        // heart and friendlyChatAnimation as they are.
        if ("0".equals(state)) {
            textTitle.setVisibility(View.VISIBLE);
            textFriendValue.setVisibility(VISIBLE);
        } else if ("1".equals(state)) {
            Logger.log(TAG, "头像出来，标题栏下移动画,animation:" + animation);
            // The animation flag is passed on. True runs the full playTitleAnimation intro and
            // leaves friendlyChatAnimation untouched; false jumps to the end layout, and the
            // static image is shown below.
            updateFriendValue(friendlyValue, animation, avatarUrl);

            if (!animation) {
                friendlyChatAnimation.showStaticImage(avatarUrl, state, currentMatchType);
            }
        } else {
            Logger.log(TAG, "没有下移动画");
            // Any other state takes the static end layout first and then hides heart and line with
            // INVISIBLE, which keeps their space. It then hands the state to
            // friendlyChatAnimation, which plays when animation is true and shows its static image
            // otherwise.
            updateFriendValue(friendlyValue, false, avatarUrl);
            textFriendValue.setVisibility(VISIBLE);
            textFriendValue.setText(friendlyValue + "℃");
            imageHeart.setVisibility(INVISIBLE);
            imageLine.setVisibility(INVISIBLE);
            friendlyChatAnimation.setVisibility(VISIBLE);

            if (animation) {
                friendlyChatAnimation.play(state, currentMatchType);
            } else {
                friendlyChatAnimation.showStaticImage(avatarUrl, state, currentMatchType);
            }

        }
    }

    /**
     * The animated path defers everything to playTitleAnimation. The static path sets the end
     * state that animation reaches: heart block and value shown with the ℃ suffix, and the bar
     * offset by the same 7 dp.
     */
    private void updateFriendValue(String friendlyValue, boolean animation, final String avatarUrl) {
        if (animation) {
            playTitleAnimation(friendlyValue, avatarUrl);
        } else {
            layoutHeart.setVisibility(VISIBLE);
            textFriendValue.setVisibility(VISIBLE);
            textFriendValue.setText(friendlyValue + "℃");
            layoutLeftRight.setTranslationY(DensityUtils.dpToPx(AppConfig.appContext, 7));
        }
    }

    //*********************新版cp点点点**********************************************
    // 脉冲缩放
    public void pulseCpValue() {
        // Same 1.2× pulse as pulseTextFriendValue: guarded on tvCpValue's visibility, but scaling
        // the whole layoutCpValue block.
        if (tvCpValue == null || tvCpValue.getVisibility() != VISIBLE) return;
        ScaleAnimation a = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(200);
        a.setFillAfter(true);

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ScaleAnimation s = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                s.setDuration(200);
                s.setFillAfter(true);
                // Replaces the first half on layoutCpValue, bringing the block back from 1.2 to 1
                // over 200 ms.
                layoutCpValue.startAnimation(s);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        layoutCpValue.startAnimation(a);
    }

    /**
     * cp值向上消失动画
     */
    public void animateCpValueOut() {
        // Same copy-and-slide as animateFriendValueOut, applied to the CP value and its twin.
        // There is no guard, so it runs whether or not showCpLayout has shown the CP block.
        tvCpValueCopy.setText(tvCpValue.getText());
        tvCpValueCopy.setTextColor(tvCpValue.getTextColors());
        tvCpValueCopy.setVisibility(VISIBLE);
        tvCpValue.setVisibility(GONE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -tvCpValueCopy.getMeasuredHeight() / 2);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The copy is hidden here as the 300 ms slide ends, and tvCpValue stays GONE until
                // animateCpValueIn is called.
                tvCpValueCopy.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvCpValueCopy.startAnimation(animation);
    }

    /**
     * cp值向上显示动画
     */
    public void animateCpValueIn() {
        tvCpValue.setVisibility(VISIBLE);
        // Starts half of tvCpValue's measured height below, e.g. 30 px tall starts 15 px lower,
        // and slides up in 300 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, tvCpValue.getMeasuredHeight() / 2, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the CP pulse, which skips itself if tvCpValue is no longer VISIBLE by the
                // time the slide ends.
                pulseCpValue();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvCpValue.startAnimation(animation);
    }
}
