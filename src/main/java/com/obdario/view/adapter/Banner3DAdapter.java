/*
 * Feeds a ViewPager one ImageView per poster. instantiateItem creates the view, adds it to the
 * container, starts loading the poster's img into it and returns the view itself as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes it. A null list counts as
 * zero pages.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.obdario.view.model.bean.InvitePosterBean;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.List;

/** The invite posters as pages of the 3D banner: each poster's picture (img). */
public class Banner3DAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Kept as passed in; getCount reads its size on every call.
     */
    private final List<InvitePosterBean.DataBean.PosterBean> posters;

    public Banner3DAdapter(Context context, List<InvitePosterBean.DataBean.PosterBean> posters) {
        this.context = context;
        this.posters = posters;
    }

    @Override
    public int getCount() {
        return posters == null ? 0 : posters.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // position lies in 0..getCount()-1, so the list is non-null whenever a page is built.
        ImageLoader2.getInstance().displayImage(context, posters.get(position).getImg(), image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // the posters may change on refresh: pages are rebuilt
        return POSITION_NONE;
    }
}
