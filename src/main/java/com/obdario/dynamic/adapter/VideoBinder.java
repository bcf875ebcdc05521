package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.utils.LiveViewUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * A video post as a full-screen page of the post gallery: its cover and play mark over the
 * container the screen puts its one player view into. Taps, double taps and long presses go to
 * the gesture listener; a long press also to the long-click listener.
 */
public class VideoBinder extends ItemBinder<BlogEntity, VideoBinder.ViewHolder> {

    private final Context context;
    private LiveViewUtils.GestureListener gestureListener;

    public VideoBinder(Context context) {
        this.context = context;
    }

    public void setGestureListener(LiveViewUtils.GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setBackgroundColor(Color.BLACK);
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(page);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final BlogEntity item) {
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.playIcon.setVisibility(View.VISIBLE);
        holder.coverImage.setImageDrawable(null);
        if (item.getPictures() != null && !item.getPictures().isEmpty()) {
            String cover = item.getPictures().get(0).getThumb();
            if (cover == null || cover.length() == 0) {
                cover = item.getPictures().get(0).getLarge();
            }
            if (cover != null && cover.length() > 0) {
                ImageLoader.getInstance().displayImage(cover, holder.coverImage);
            }
        }
        LiveViewUtils.attachGestures(holder.itemView, new LiveViewUtils.GestureListener() {
            @Override
            public void oneClick(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.oneClick(e);
                }
            }

            @Override
            public void doubleClick(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.doubleClick(e);
                }
            }

            @Override
            public void longClick(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.longClick(e);
                }
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(holder.itemView, item);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /** Where the screen puts its player view (under the cover). */
        public final FrameLayout videoContainer;
        public final ImageView coverImage;
        public final ImageView playIcon;

        ViewHolder(FrameLayout page) {
            super(page);
            videoContainer = new FrameLayout(page.getContext());
            page.addView(videoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            coverImage = new ImageView(page.getContext());
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(coverImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            playIcon = new ImageView(page.getContext());
            playIcon.setImageResource(android.R.drawable.ic_media_play);
            page.addView(playIcon, new FrameLayout.LayoutParams(160, 160, Gravity.CENTER));
        }
    }
}
