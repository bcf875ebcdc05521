package com.obdario.common.adapter.binder;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.entity.CommonBannerBean;
import com.obdario.common.entity.CommonBannerBinderData;
import com.obdario.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The banner row of a list: the banners' pictures one under the other; a tap opens the banner's
 * link. While the screen runs the loop (startLoop), a row of several banners shows one at a time
 * and turns to the next every few seconds; stopLoop leaves the row on the banner it shows.
 */
public class CommonBannerBinder extends ItemViewBinder<CommonBannerBinderData, CommonBannerBinder.ViewHolder> {

    private static final long LOOP_INTERVAL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ViewHolder> boundHolders = new ArrayList<>();
    private boolean looping;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            for (ViewHolder holder : boundHolders) {
                holder.showNext();
            }
            if (looping) {
                handler.postDelayed(this, LOOP_INTERVAL_MS);
            }
        }
    };

    /** Starts turning the banners (after the screen comes to the front). */
    public void startLoop() {
        if (looping) {
            return;
        }
        looping = true;
        handler.postDelayed(turn, LOOP_INTERVAL_MS);
    }

    /** Stops turning the banners (when the screen goes to the back). */
    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(turn);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(box);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CommonBannerBinderData item) {
        holder.box.removeAllViews();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                holder.box.getResources().getDisplayMetrics());
        for (CommonBannerBean banner : item.getBanners()) {
            if (banner == null) {
                continue;
            }
            ImageView image = new ImageView(holder.box.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.box.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            try {
                ImageLoader.getInstance().displayImage(banner.getImage(), image);
            } catch (RuntimeException ignored) {
                // the loader is not set up yet
            }
            final String tag = banner.getTag();
            image.setOnClickListener(v -> CommonUtils.openLink(v.getContext(), tag));
        }
        holder.current = -1;
        if (!boundHolders.contains(holder)) {
            boundHolders.add(holder);
        }
        if (looping) {
            holder.showNext();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout box;
        /** The banner shown alone while looping; -1 while all are shown. */
        int current = -1;

        ViewHolder(LinearLayout box) {
            super(box);
            this.box = box;
        }

        void showNext() {
            int count = box.getChildCount();
            if (count < 2) {
                return;
            }
            current = (current + 1) % count;
            for (int i = 0; i < count; i++) {
                box.getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
            }
        }
    }
}
