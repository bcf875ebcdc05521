/*
 * Shows a best-match card: the user's avatar inside a framed background, a score with a unit
 * suffix, and a lock state. bindResult picks the frame drawable and a matching score color and
 * glow from the style constant. It then sets sizes, with white and pink sharing a smaller geometry
 * and yellow using a larger one. Locked results show the lock icon and text and load the avatar
 * with a different numeric option. scaleLayout can later enlarge the yellow geometry in
 * proportion.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.DensityUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

public class FitDegreeBestResultView extends RelativeLayout {
    /**
     * Style values for bindResult. Any other value skips both switches and keeps whatever frame,
     * color and sizes were set before.
     */
    public static final int STYLE_WHITE = 0;
    public static final int STYLE_YELLOW = 1;
    public static final int STYLE_PINK = 2;
    private TextView scoreView;
    private TextView lockText;
    private ImageView avatarView;
    private ImageView bgView;
    private ImageView lockIcon;

    public FitDegreeBestResultView(Context context) {
        this(context, null);
    }

    public FitDegreeBestResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitDegreeBestResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.view_fit_degree_best_result, this);
        scoreView = view.findViewById(R.id.tv_best_score);
        lockText = view.findViewById(R.id.tv_best_lock);
        avatarView = view.findViewById(R.id.iv_best_avatar);
        bgView = view.findViewById(R.id.iv_best_bg);
        lockIcon = view.findViewById(R.id.iv_best_lock);
    }

    public ImageView getIv_best_avatar() {
        return avatarView;
    }

    /**
     * Returns with nothing changed if the result, its inner result or its user info is null.
     */
    public void bindResult(FitDegreeMeasureBean.BestMatchBean result, int style) {
        if(result == null) return;
        if (result.getResult() == null) return;
        if (result.getUserinfo() == null) return;

        // The score string is the start of the text, so spans can address its digits as 0 to its
        // length.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(result.getResult().getFenzhi());
        lockText.setText(result.getResult().getPrice_text());

        switch (style) {
            case STYLE_WHITE:
                bgView.setImageResource(R.drawable.img_pippei_frame2);
                scoreView.setTextColor(Color.parseColor("#FFFFFF"));
                // A 6dp glow with no offset, in the same color as the text.
                scoreView.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFFFFF"));
                break;
            case STYLE_YELLOW:
                bgView.setImageResource(R.drawable.img_pipei_frame1);
                scoreView.setTextColor(Color.parseColor("#FFFEB1"));
                scoreView.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFFEB1"));
                break;
            case STYLE_PINK:
                bgView.setImageResource(R.drawable.img_pipei_frame3);
                scoreView.setTextColor(Color.parseColor("#FFE8E8"));
                scoreView.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFE8E8"));
                break;
        }

        switch (style) {
            case STYLE_WHITE:
            case STYLE_PINK:
                // The AbsoluteSizeSpan sizes are in dp because the second argument is true. White
                // and pink draw the digits at 20dp.
                stringBuilder.setSpan(new AbsoluteSizeSpan(20, true), 0, result.getResult().getFenzhi().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ViewGroup.LayoutParams bgLayoutParams = bgView.getLayoutParams();
                bgLayoutParams.width = DensityUtils.dp2px(getContext(), 108);
                bgLayoutParams.height = DensityUtils.dp2px(getContext(), 127);
                bgView.setLayoutParams(bgLayoutParams);
                // This cast needs these views to have margin-capable layout params from the
                // inflated layout.
                MarginLayoutParams avatarLayoutParams = (MarginLayoutParams) avatarView.getLayoutParams();
                avatarLayoutParams.width = DensityUtils.dp2px(getContext(), 81);
                avatarLayoutParams.height = DensityUtils.dp2px(getContext(), 108);
                avatarView.setLayoutParams(avatarLayoutParams);
                MarginLayoutParams lockLayoutParams = (MarginLayoutParams) lockIcon.getLayoutParams();
                lockLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 47);
                lockIcon.setLayoutParams(lockLayoutParams);
                break;
            case STYLE_YELLOW:
                // Yellow draws the digits larger, at 28dp, and uses the larger 117x146dp frame
                // that scaleLayout takes as its base.
                stringBuilder.setSpan(new AbsoluteSizeSpan(28, true), 0, result.getResult().getFenzhi().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ViewGroup.LayoutParams bgLayoutParams1 = bgView.getLayoutParams();
                bgLayoutParams1.width = DensityUtils.dp2px(getContext(), 117);
                bgLayoutParams1.height = DensityUtils.dp2px(getContext(), 146);
                bgView.setLayoutParams(bgLayoutParams1);
                MarginLayoutParams avatarLayoutParams1 = (MarginLayoutParams) avatarView.getLayoutParams();
                avatarLayoutParams1.width = DensityUtils.dp2px(getContext(), 87);
                avatarLayoutParams1.height = DensityUtils.dp2px(getContext(), 116);
                avatarView.setLayoutParams(avatarLayoutParams1);
                MarginLayoutParams lockLayoutParams1 = (MarginLayoutParams) lockIcon.getLayoutParams();
                lockLayoutParams1.topMargin = DensityUtils.dp2px(getContext(), 52);
                lockIcon.setLayoutParams(lockLayoutParams1);
                break;
        }
        stringBuilder.append("分");
        // Example: a score of "95" gives "95分". The digits span 0–2 at the style's size and the
        // suffix spans 2–3 at 20dp.
        stringBuilder.setSpan(new AbsoluteSizeSpan(20, true), result.getResult().getFenzhi().length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreView.setText(stringBuilder);
        // Only the exact string "0" counts as unlocked. Any other value, null included, takes the
        // locked branch.
        if ("0".equals(result.getResult().getIs_locked())) {
            ImageLoader2.getInstance().displayImageWithListener(getContext(), result.getUserinfo().getAvatar(), avatarView, 0, 0, "", 0, null);
            lockIcon.setVisibility(View.GONE);
            lockText.setVisibility(View.GONE);
        } else {
            ImageLoader2.getInstance().displayImageWithListener(getContext(), result.getUserinfo().getAvatar(), avatarView, 50, 0, "", 0, null);
            lockIcon.setVisibility(View.VISIBLE);
            lockText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the frame width from the 117dp yellow base as the scale. It only enlarges, returning
     * when the scale is 1 or less. Example at density 3: 117dp = 351 px and an input of 468 gives
     * 1.333. The frame becomes 468x584, the avatar 348x464, and the lock margin 208 px.
     */
    public void scaleLayout(int avatarWidth) {
        float scalePoint = avatarWidth / (float)DensityUtils.dp2px(ApplicationBase.instance, 117);
        if (scalePoint <= 1) return;
        ViewGroup.LayoutParams bgLayoutParams = bgView.getLayoutParams();
        bgLayoutParams.width = (int) (DensityUtils.dp2px(getContext(), 117) * scalePoint);
        bgLayoutParams.height = (int) (DensityUtils.dp2px(getContext(), 146) * scalePoint);
        bgView.setLayoutParams(bgLayoutParams);
        MarginLayoutParams avatarLayoutParams = (MarginLayoutParams) avatarView.getLayoutParams();
        avatarLayoutParams.width = (int) (DensityUtils.dp2px(getContext(), 87) * scalePoint);
        avatarLayoutParams.height = (int) (DensityUtils.dp2px(getContext(), 116) * scalePoint);
        avatarView.setLayoutParams(avatarLayoutParams);
        MarginLayoutParams lockLayoutParams = (MarginLayoutParams) lockIcon.getLayoutParams();
        lockLayoutParams.topMargin = (int) (DensityUtils.dp2px(getContext(), 52) * scalePoint);
        lockIcon.setLayoutParams(lockLayoutParams);
    }
}
