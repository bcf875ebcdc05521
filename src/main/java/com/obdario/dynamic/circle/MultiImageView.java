package com.obdario.dynamic.circle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.picture.util.PicSizeUtil;

import java.util.List;

/**
 * The pictures of a post: one picture at its own size (the post's picture size, fitted by
 * PicSizeUtil), four in two rows of two, any other count in rows of three. A tap reports the
 * picture's index.
 */
public class MultiImageView extends LinearLayout {

    private static final int SPACING = 8;

    private List<BlogImageEntity> list;
    private Pic_Size picSize;
    private int type;
    private String publicTime;
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 0: the pictures of a post in a list or detail. */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** When the post was published (its pictures are that post's). */
    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    /** The size a single picture is shown at; null lets it take the grid's cell size. */
    public void setPicSize(Pic_Size picSize) {
        this.picSize = picSize;
    }

    public void setList(List<BlogImageEntity> list) {
        this.list = list;
        layoutPictures();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void layoutPictures() {
        removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (list.size() == 1) {
            int w = width / 2;
            int h = w;
            if (picSize != null) {
                Pic_Size fitted = PicSizeUtil.adjustSize(picSize);
                w = toInt(fitted.getWidth(), w);
                h = toInt(fitted.getHeight(), h);
            }
            addView(pictureView(0), new LayoutParams(w, h));
            return;
        }
        int columns = list.size() == 4 ? 2 : 3;
        int cell = (width - SPACING * (columns - 1)) / columns;
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = SPACING;
                }
                addView(row, rowParams);
            }
            LayoutParams params = new LayoutParams(cell, cell);
            if (i % columns != 0) {
                params.leftMargin = SPACING;
            }
            row.addView(pictureView(i), params);
        }
    }

    private ImageView pictureView(final int index) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BlogImageEntity picture = list.get(index);
        String url = !TextUtils.isEmpty(picture.getThumb()) ? picture.getThumb()
                : !TextUtils.isEmpty(picture.getLarge()) ? picture.getLarge() : picture.getLocal();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url.contains("://") ? url : "file://" + url, image);
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, index);
                }
            }
        });
        return image;
    }

    private static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A tap on the picture at position. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnImageItemClickListener extends OnItemClickListener {
    }

    /** The publish screen's grid: position 100 is its add button. */
    public interface OnImageClickListener extends OnItemClickListener {
    }
}
