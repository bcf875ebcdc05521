/*
 * Chat bubble that first shows a loading animation for a voice message and then replaces it with
 * the translated text. It is styled for the left or right side, with or without a voice icon.
 * showVoiceState, showTranslation and reset share the svgaLoaded flag. The animation starts at
 * most once per loading phase, and showTranslation or reset clears the flag so the next
 * showVoiceState starts it again.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.chat.helper.ChatStoreHelper;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.control.init.ApplicationBase;

public class SoundTranslateView extends RelativeLayout {
    private RensaVioSVGAImageView loadingSvga;
    private TextView contentText;
    private RelativeLayout contentLayout;
    private ImageView tipsIcon;

    /**
     * True once the loading animation has been started; it stops repeated showVoiceState calls
     * from restarting the animation.
     */
    private boolean svgaLoaded = false;

    public SoundTranslateView(Context context) {
        this(context, null);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_sound_translate, this);
        loadingSvga = findViewById(R.id.svga);
        contentText = findViewById(R.id.tv_content);
        contentLayout = findViewById(R.id.rl_content);
        tipsIcon = findViewById(R.id.iv_tips_icon);
    }

    public SoundTranslateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundTranslateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * showTranslation repeats both styling branches, so the bubble keeps the same side and icon
     * look when it switches from loading to text.
     */
    public void showVoiceState(boolean showIcon, boolean isRight) {
        loadingSvga.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        if (!showIcon) {
            if (isRight) {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_right);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_left);
            }

            // Without the icon the bubble's margins are set to zero; the icon branch does not set
            // margins, so they stay zero afterwards.
            RelativeLayout.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) contentLayout.getLayoutParams();
            marginLayoutParams.topMargin = 0;
            marginLayoutParams.leftMargin = 0;
            marginLayoutParams.rightMargin = 0;
            marginLayoutParams.bottomMargin = 0;
            contentLayout.setLayoutParams(marginLayoutParams);
            tipsIcon.setVisibility(GONE);
        } else {
            tipsIcon.setVisibility(VISIBLE);
            if (isRight) {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_right);
                tipsIcon.setImageResource(R.drawable.sound_translate_icon_voice_right);
                // Shifts the icon 8dp outward, past the bubble's right edge.
                tipsIcon.setTranslationX(DensityUtils.dp2px(ApplicationBase.instance, 8));
                // The opposite alignment rule is removed first because RelativeLayout keeps every
                // rule added. A reused view that was left-aligned would otherwise be aligned to
                // both edges.
                LayoutParams lp = (LayoutParams) tipsIcon.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_LEFT);
                lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rl_content);
                tipsIcon.setLayoutParams(lp);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_left);
                tipsIcon.setImageResource(R.drawable.sound_translate_icon_voice_left);
                tipsIcon.setTranslationX(DensityUtils.dp2px(ApplicationBase.instance, -8));
                LayoutParams lp = (LayoutParams) tipsIcon.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.rl_content);
                tipsIcon.setLayoutParams(lp);
            }
        }
        if (svgaLoaded) {
            return;
        }
        svgaLoaded = true;
        SvgaResourceManager.getInstance().playSvga(getContext(), loadingSvga, "sound_loading_black.svga");
    }

    public void showTranslation(String text, boolean showIcon, boolean isRight) {
        contentText.setText(text);
        contentText.setVisibility(VISIBLE);
        // The shared chat paint settings are applied to the text paint before the max width is
        // taken from ChatStoreHelper.
        ChatStoreHelper.getInstance().initPaint(contentText.getPaint());
        contentText.setMaxWidth(ChatStoreHelper.getInstance().getMaxWidth(DensityUtils.dp2px(getContext(), -37)));
        loadingSvga.setVisibility(View.GONE);

        if (!showIcon) {
            if (isRight) {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_right);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_left);
            }

            RelativeLayout.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) contentLayout.getLayoutParams();
            marginLayoutParams.topMargin = 0;
            marginLayoutParams.leftMargin = 0;
            marginLayoutParams.rightMargin = 0;
            marginLayoutParams.bottomMargin = 0;
            contentLayout.setLayoutParams(marginLayoutParams);
            tipsIcon.setVisibility(GONE);
        } else {
            tipsIcon.setVisibility(VISIBLE);
            if (isRight) {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_right);
                tipsIcon.setImageResource(R.drawable.sound_translate_icon_voice_right);
                tipsIcon.setTranslationX(DensityUtils.dp2px(ApplicationBase.instance, 8));
                LayoutParams lp = (LayoutParams) tipsIcon.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_LEFT);
                lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rl_content);
                tipsIcon.setLayoutParams(lp);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_sound_translate_left);
                tipsIcon.setImageResource(R.drawable.sound_translate_icon_voice_left);
                tipsIcon.setTranslationX(DensityUtils.dp2px(ApplicationBase.instance, -8));
                LayoutParams lp = (LayoutParams) tipsIcon.getLayoutParams();
                lp.removeRule(RelativeLayout.ALIGN_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.rl_content);
                tipsIcon.setLayoutParams(lp);
            }
        }
        // Cleared so the next showVoiceState plays the loading animation again.
        svgaLoaded = false;
    }

    /**
     * Hides both the animation and the text, leaving the background and icon styling as they were.
     */
    public void reset() {
        loadingSvga.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        svgaLoaded = false;
    }
}
