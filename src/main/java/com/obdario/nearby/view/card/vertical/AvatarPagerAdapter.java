/*
 * Pages a caller-supplied list of ImageViews in a vertical pager, loading the URL at the same
 * index into each page through ImageLoader2. Each load's success or failure is reported, keyed by
 * URL, to an optional AvatarLoadCallback. The page count is whatever setCount last set, not the
 * size of either list, so the caller keeps count, views and URLs in step; cover and avatar URLs
 * are only stored and returned.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.obdario.R;
import com.obdario.card.callback.AvatarLoadCallback;
import com.rensavio.android.sdk.image.ImageLoader2;
import java.util.ArrayList;
import java.util.List;

public class AvatarPagerAdapter extends VerticalPagerAdapter {

    private Context context;
    private List<ImageView> imageViews;
    private List<String> urls;
    private AvatarLoadCallback listener;
    private boolean roundAvatar;
    private int count;
    private String coverUrl;
    private String avatarUrl;

    public AvatarPagerAdapter(Context context, ArrayList<ImageView> imageViews, ArrayList<String> urls) {
        this.context = context;
        this.imageViews = imageViews;
        this.urls = urls;
    }

    /**
     * Starts at 0, so no page exists until setCount is called.
     */
    @Override
    public int getCount() {
        return count;
    }

    /**
     * Positions at or past the end of imageViews are skipped, so a count larger than the view list
     * does not fail here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (imageViews.size() > position)
            container.removeView(imageViews.get(position));
    }

    /**
     * POSITION_NONE reports every page as no longer present, so a data change makes the pager
     * re-create pages and reload their images.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position must be below imageViews.size(); the view is detached from any former parent
        // first, since a view can have only one parent.
        ImageView imageView = imageViews.get(position);
        ViewGroup parentView = (ViewGroup) imageView.getParent();
        if (parentView != null)
            parentView.removeView(imageView);
        container.addView(imageView, 0);
        if (position < urls.size()) {
            final String url = urls.get(position);
            imageView.setTag(R.id.card_avatar, url);
            // True when this URL equals the entry at index 1, which includes position 1 itself;
            // e.g. urls [a, b, b] give true at positions 1 and 2.
            boolean isWith0 = false;
            if (urls.size() > 1) {
                isWith0 = url.equals(urls.get(1));
            }
            ImageLoader2.getInstance().loadImage(imageView, url, new ImageLoadingListener2() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    if (listener != null) {
                        listener.onLoadFailed(url);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (listener != null) {
                        listener.onLoadSuccess(url);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // A cancelled load is reported as a failure.
                    if (listener != null) {
                        listener.onLoadFailed(url);
                    }
                }
            }, isWith0, roundAvatar);
        } else {
            // Positions without a URL get their image cleared instead of keeping a stale one.
            imageView.setImageResource(0);
        }
        return imageView;
    }

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setListener(AvatarLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public boolean isRoundAvatar() {
        return roundAvatar;
    }

    public void setRoundAvatar(boolean roundAvatar) {
        this.roundAvatar = roundAvatar;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
