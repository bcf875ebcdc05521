package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

import java.util.List;

/**
 * A picture post as a full-screen page of the post gallery: the post's picture at its shown index
 * (getPositions). A tap goes to the click listener, a long press to the long-click listener.
 */
public class PictureBinder extends ItemBinder<BlogEntity, PictureBinder.ViewHolder> {

    private final Context context;

    public PictureBinder(Context context) {
        this.context = context;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ImageView image = new ImageView(parent.getContext());
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(image);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final BlogEntity item) {
        holder.image.setImageDrawable(null);
        List<BlogImageEntity> pictures = item.getPictures();
        if (pictures != null && !pictures.isEmpty()) {
            int index = Math.max(0, Math.min(item.getPositions(), pictures.size() - 1));
            BlogImageEntity picture = pictures.get(index);
            String url = picture.getLarge() != null && picture.getLarge().length() > 0 ? picture.getLarge() : picture.getThumb();
            if (url != null && url.length() > 0) {
                ImageLoader.getInstance().displayImage(url, holder.image);
            }
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(v, item);
                    return true;
                }
                return false;
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
