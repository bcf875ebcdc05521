/*
 * Binds top-function tiles, each with an animated icon, a title, a loading animation and a badge.
 * convert loads the icon as looping or single-play according to the entity's dynamic flag. While
 * the entity is matching, the title is swapped for a loading animation, and the badge is toggled
 * by the entity's flag. onViewRecycled stops the icon's playback when a holder is recycled, and
 * each tile's left and right padding come from horizontalPadding.
 */
package com.obdario.nearby.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.nearby.entity.HomeTopFucEntity;

import java.util.List;

public class NearByTopFucAdapter extends BaseQuickAdapter<HomeTopFucEntity, BaseViewHolder> {
    private static final String TAG = "NearByTopFucAdapter";

    /**
     * The constructor argument replaces this default. setHorizontalPadding only affects items
     * bound after the call.
     */
    private int horizontalPadding = 10;

    public NearByTopFucAdapter(int layoutResId, @Nullable List<HomeTopFucEntity> data, int horizontalPadding) {
        super(layoutResId, data);
        this.horizontalPadding = horizontalPadding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        LottieImageView animationView = holder.getView(R.id.animation);
        // Stopping the view and cancelling any LottieDrawable on recycle keeps recycled holders
        // from continuing to animate.
        animationView.stopPlay();
        Drawable drawable = animationView.getDrawable();
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) drawable).cancelAnimation();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Delegates unchanged to the base class, so payload-based partial binds behave as they do
        // in BaseQuickAdapter.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeTopFucEntity item) {
        holder.itemView.setPadding(horizontalPadding,0,horizontalPadding,0);
        LottieImageView animationView = holder.getView(R.id.animation);
        LottieImageView loadingView = holder.getView(R.id.animationLoadingSmall);
        TextView textViewTitle = holder.getView(R.id.text_view_title);
        ImageView viewBadge = holder.getView(R.id.imageBadge);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric delay, and this
        // call sits outside the try blocks below.
        int delayTime = Integer.parseInt(item.getDelayTime());
        /** 1=支持动效 */
        if ("1".equals(item.getIs_dynamic())) {
            // A repeat count of -1 is Lottie's infinite repeat, so dynamic icons loop; the 0 used
            // below makes the icon play once.
            animationView.setRepeatCount(-1);
            try {
                animationView.loadImage(item.getImage(),delayTime,true);
            } catch (Exception e) {
                Logger.log(TAG, ":" + e.getMessage());
            }
        } else {
            animationView.setRepeatCount(0);
            try {
                animationView.loadImage(item.getImage(),delayTime,false);
            }  catch (Exception e) {
                Logger.log(TAG, ":" + e.getMessage());
            }
        }

        textViewTitle.setText(item.getTitle());
        if (item.isMatching()) {
            textViewTitle.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // The loading animation is loaded from the named JSON asset every time a matching item
            // is bound.
            loadingView.setAnimation("lottie_match_loading_data.json");
            loadingView.startPlay();
        } else {
            textViewTitle.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadingView.stopPlay();
        }

        if(item.isShowBadge()){
            //显示徽章
            viewBadge.setVisibility(View.VISIBLE);
        }else{
            viewBadge.setVisibility(View.GONE);
        }

    }
}
