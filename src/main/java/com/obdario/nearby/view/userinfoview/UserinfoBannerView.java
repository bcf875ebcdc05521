package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.model.entity.UserAlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture pager at the top of a profile: the avatar first, then the album photos, with a
 * "n/total" indicator. Taps and page changes go to the listener.
 */
public class UserinfoBannerView extends FrameLayout {

    public interface OnUserinfoBannerListener {
        void onBannerClick(int position);

        void onBannerPageUpdate(View page, PagerAdapter contentAdapter, int position);
    }

    private final ViewPager pager;
    private final TextView numIndicator;
    private final List<String> urls = new ArrayList<>();
    /** The album photos shown after the avatar, as last given to setData. */
    public final List<UserAlbumInfo> albumInfos = new ArrayList<>();
    private OnUserinfoBannerListener listener;
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = urls.get(position);
            if (url != null && url.length() > 0) {
                ImageLoader.getInstance().displayImage(url, image);
            }
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClick(position);
                }
            });
            container.addView(image);
            if (listener != null) {
                listener.onBannerPageUpdate(image, this, position);
            }
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public UserinfoBannerView(Context context) {
        this(context, null);
    }

    public UserinfoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        numIndicator = new TextView(context);
        addView(numIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private void updateIndicator(int position) {
        numIndicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    public void setOnUserinfoBannerListener(OnUserinfoBannerListener listener) {
        this.listener = listener;
    }

    /** The avatar (large) and the album photos to page through. */
    public void setData(String avatar, List<UserAlbumInfo> photos) {
        urls.clear();
        albumInfos.clear();
        if (photos != null) {
            albumInfos.addAll(photos);
        }
        if (avatar != null && avatar.length() > 0) {
            urls.add(avatar);
        }
        if (photos != null) {
            for (UserAlbumInfo photo : photos) {
                urls.add(photo.m_imageNetWorkUrl);
            }
        }
        adapter.notifyDataSetChanged();
        updateIndicator(pager.getCurrentItem());
    }

    public View getNumIndicator() {
        return numIndicator;
    }

    public TextView getTv_numIndicator() {
        return numIndicator;
    }

    /** Stops any automatic paging (none runs when there is a single picture). */
    public void stopPlay() {
        pager.setCurrentItem(pager.getCurrentItem(), false);
    }

    public void release() {
        listener = null;
        urls.clear();
        albumInfos.clear();
        adapter.notifyDataSetChanged();
    }
}
