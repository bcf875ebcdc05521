/*
 * Binds matchmaking entries for the recent-messages area. Each cell shows a name or match text, an
 * SVGA icon loaded through SvgaResourceManager, and a top-to-bottom gradient background whose
 * colors come from the item. Items in the matching state can show a spinning circle image, driven
 * by a single ObjectAnimator held by the adapter, and cancelAnimator stops and drops that
 * animator. Cell width depends on how many items the adapter holds in total.
 */
package com.obdario.chat.adapter;

import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.model.bean.RecentMsgMatchmakingBean;
import com.obdario.common.util.SvgaResourceManager;

import java.util.List;

public class RecentMsgMatchmakingAdapter extends BaseQuickAdapter<RecentMsgMatchmakingBean, BaseViewHolder> {
    /**
     * The whole adapter keeps a single rotation animator, so binding another matching cell stops
     * the previous spin. Only the most recently bound matching cell keeps rotating.
     */
    private ObjectAnimator rotationAnimator;


    public RecentMsgMatchmakingAdapter(@Nullable List<RecentMsgMatchmakingBean> data) {
        super(R.layout.adapter_recent_msg_matchmaking, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecentMsgMatchmakingBean item) {
        View bgView = holder.getView(R.id.function_bg_view);
        RensaVioSVGAImageView svgaImageView = holder.getView(R.id.function_icon_iv);
        TextView funcTv = holder.getView(R.id.function_name_tv);
        ImageView circleIv = holder.getView(R.id.iv_icon_animation);

        // Matching items show match_text and, if match_icon is non-empty, the rotating circle.
        // Non-matching items show the plain name and hide the circle.
        if (item.isMatching()) {
            funcTv.setText(item.getMatch_text());
            if (StringUtils2.isNotEmpty(item.getMatch_icon())) {
                circleIv.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImage(mContext, item.getMatch_icon(), circleIv, 0);
                // The old animator is cancelled before the field is replaced, so it does not keep
                // running on a view that nothing refers to any more.
                if (rotationAnimator != null) {
                    rotationAnimator.cancel();
                    rotationAnimator = null;
                }
                // Rotates from 0 to 360 degrees over 1500 ms, restarting from 0 forever with
                // linear timing, which gives a constant-speed spin.
                rotationAnimator = ObjectAnimator.ofFloat(circleIv, "rotation", 0f, 360f);
                rotationAnimator.setDuration(1500);
                rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.start();
            } else {
                circleIv.setVisibility(View.GONE);
            }
        } else {
            funcTv.setText(item.getName());
            circleIv.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
        // Example: with 5 items, every cell bound is 67dp wide; with 4 or fewer, 73dp. The count
        // is read at bind time, so cells keep the width from their last bind.
        if (getData().size() > 4) {
            layoutParams.width = DensityUtils.dp2px(mContext, 67);
        } else {
            layoutParams.width = DensityUtils.dp2px(mContext, 73);
        }
        bgView.setLayoutParams(layoutParams);

        // GradientDrawable takes eight radii, an x/y pair per corner in the order top-left,
        // top-right, bottom-right, bottom-left. Only the top-right corner is 29dp, against 10dp
        // for the other three.
        float leftTopRadius = DensityUtils.dp2px(mContext, 10);
        float rightTopRadius = DensityUtils.dp2px(mContext, 29);
        float rightBottomRadius = DensityUtils.dp2px(mContext, 10);
        float leftBottomRadius = DensityUtils.dp2px(mContext, 10);
        float[] radiusArr = new float[]{
                leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius,
        };

        // A fresh drawable is built on every bind, blending from bg_start_color at the top to
        // bg_end_color at the bottom.
        int startColor = ColorUtils.parseColor(item.getBg_start_color());
        int endColor = ColorUtils.parseColor(item.getBg_end_color());
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        gradientDrawable.setCornerRadii(radiusArr);
        bgView.setBackground(gradientDrawable);

        // With clearing off, the SVGA view keeps its last frame after the animation stops instead
        // of going blank.
        svgaImageView.setClearsAfterStop(false);
        svgaImageView.setInterceptDetachedFromWindow(true);

        SvgaResourceManager.getInstance().loadImage(svgaImageView.getContext(), item.getUrl(), svgaImageView);

    }


    /**
     * Stops the shared rotation and clears the field. A second call does nothing once the field is
     * null.
     */
    public void cancelAnimator() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }
}
