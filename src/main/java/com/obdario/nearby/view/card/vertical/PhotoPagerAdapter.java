/*
 * Pages over a caller-supplied list of ImageViews. Each page is the ImageView itself, so the same
 * view objects are reused and moved between containers. getCount is capped by pageCount and the
 * number of views. refresh loads URL i into view i for the first min(pageCount, views, URLs)
 * positions, skips empty URLs, reports each outcome to loadCallback, and then notifies the pager.
 * userId, avatar and selected are only stored and returned here.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obdario.card.callback.RadarLoadCallback;

import java.util.List;

/**
 * The photo pages of a nearby card: page i shows imageViews[i] with photoUrls[i] (the card adds a
 * copy of the last photo first and of the first photo last, so paging can loop). refresh loads
 * the pictures (the selected card's first) and reports each load to the callback.
 */
public class PhotoPagerAdapter extends VerticalPagerAdapter {
    private final Context context;
    private final List<ImageView> imageViews;
    private final List<String> photoUrls;
    /**
     * Defaults to 0, so the pager shows no pages until setPageCount is called.
     */
    private int pageCount;
    private String userId;
    private String avatar;
    private boolean selected;
    private RadarLoadCallback loadCallback;

    public PhotoPagerAdapter(Context context, List<ImageView> imageViews, List<String> photoUrls) {
        this.context = context;
        this.imageViews = imageViews;
        this.photoUrls = photoUrls;
    }

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLoadCallback(RadarLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /** Loads each page's picture into its image view. */
    public void refresh() {
        // Example: pageCount 5, 4 views and 3 URLs give n = 3, so the fourth view is paged but
        // gets no picture here.
        int n = Math.min(pageCount, Math.min(imageViews.size(), photoUrls.size()));
        for (int i = 0; i < n; i++) {
            final String url = photoUrls.get(i);
            // A null or empty URL leaves that view showing whatever it had, and no callback is
            // made for it.
            if (url == null || url.isEmpty()) {
                continue;
            }
            ImageLoader.getInstance().displayImage(url, imageViews.get(i), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The field is read when the load ends, so a callback set or cleared after
                    // refresh applies to loads still in progress.
                    if (loadCallback != null) {
                        loadCallback.onLoadSuccess(imageUri);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (loadCallback != null) {
                        loadCallback.onLoadFailed(imageUri);
                    }
                }
            });
        }
        // Runs right after the loads are queued; ImageLoader finishes them asynchronously, through
        // the listeners above.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The number of URLs is not counted here, so pages without a URL still exist and show an
        // unloaded view.
        return Math.min(pageCount, imageViews.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = imageViews.get(position);
        // A view can have only one parent, and these views are reused, so one still attached
        // elsewhere is detached first; addView would otherwise throw.
        if (image.getParent() instanceof ViewGroup) {
            ((ViewGroup) image.getParent()).removeView(image);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in imageViews for the next instantiateItem.
        container.removeView((View) object);
    }
}
