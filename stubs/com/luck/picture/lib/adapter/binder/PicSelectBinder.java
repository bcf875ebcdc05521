/*
 * Stands in for the app picker's PicSelectBinder: the thumbnail strip under the preview. Each item is a square
 * thumbnail; the one whose path is the page shown now (setPath) is framed. In bottom preview (setPreView(true)) the
 * strip lists every item and those not picked (setLocalMedia) are dimmed. A tap reports the item.
 */
package com.luck.picture.lib.adapter.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

import java.util.ArrayList;
import java.util.List;

public class PicSelectBinder extends ItemBinder<LocalMedia, PicSelectBinder.ViewHolder> {
    private List<LocalMedia> localMedia = new ArrayList<>();
    private boolean preView;
    private String path;

    /** The picks (used in bottom preview to dim the rest). */
    public void setLocalMedia(List<LocalMedia> localMedia) {
        this.localMedia = localMedia == null ? new ArrayList<LocalMedia>() : localMedia;
    }

    public void setPreView(boolean preView) {
        this.preView = preView;
    }

    /** The path (compressed copy or original) of the page shown now; its thumbnail is framed. */
    public void setPath(String path) {
        this.path = path;
        try {
            getAdapter().notifyDataSetChanged();
        } catch (IllegalStateException notRegisteredYet) {
            // Drawn with this path once the binder is registered.
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(parent.getContext());
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final LocalMedia item) {
        String key = item.getCompressPath();
        if (key == null || key.length() == 0) {
            key = item.getPath();
        }
        Glide.with(holder.itemView.getContext()).load(key).apply(new RequestOptions().centerCrop())
                .into(holder.image);
        boolean current = key != null && key.equals(path);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        if (current) {
            frame.setStroke(holder.stroke, Color.parseColor("#FF5D8C"));
        }
        holder.frame.setBackground(frame);
        boolean picked = !preView || isPicked(item);
        holder.image.setAlpha(picked ? 1f : 0.4f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }

    private boolean isPicked(LocalMedia item) {
        for (LocalMedia m : localMedia) {
            if (m.getPath() != null && m.getPath().equals(item.getPath())) {
                return true;
            }
        }
        return false;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View frame;
        final int stroke;

        ViewHolder(Context context) {
            super(new FrameLayout(context));
            float d = context.getResources().getDisplayMetrics().density;
            FrameLayout root = (FrameLayout) itemView;
            int size = (int) (56 * d);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            lp.leftMargin = (int) (4 * d);
            lp.rightMargin = (int) (4 * d);
            root.setLayoutParams(lp);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame = new View(context);
            root.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            stroke = (int) (2 * d);
        }
    }
}
