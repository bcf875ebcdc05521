/*
 * Builds one square, center-cropped picture view per blog entry and loads it through the Universal
 * Image Loader singleton; each getView call creates a new view. The picture is the entry's first
 * picture, or its video cover when it has no pictures, and nothing is loaded when that URL is null
 * or empty.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.dynamic.entity.BlogBaseEntity;

import java.util.List;

/**
 * A profile's posts as pictures (the first picture or the video cover of each). On one's own
 * profile the first entry is the "add" tile.
 */
public class BlogAlbumAdapter extends BaseAdapter {
    private final Context context;
    private final List<BlogBaseEntity> blogs;
    /**
     * When true, position 0 is drawn as the add tile instead of an entry's picture.
     */
    private final boolean self;

    public BlogAlbumAdapter(Context context, List<BlogBaseEntity> blogs, boolean self) {
        this.context = context;
        this.blogs = blogs;
        this.self = self;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached for it.
        return blogs == null ? 0 : blogs.size();
    }

    @Override
    public BlogBaseEntity getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Side in pixels is 72 dp times the screen density, truncated: at density 1.5 it is 108.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        if (self && position == 0) {
            TextView add = new TextView(context);
            add.setText("+");
            add.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            return add;
        }
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BlogBaseEntity blog = getItem(position);
        String url = blog.getPics() != null && !blog.getPics().isEmpty() ? blog.getPics().get(0) : blog.getVideo_cover();
        if (url != null && !url.isEmpty()) {
            ImageLoader.getInstance().displayImage(url, image);
        }
        return image;
    }
}
