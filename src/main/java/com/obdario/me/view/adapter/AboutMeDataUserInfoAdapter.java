/*
 * Shows each picture as a centre-cropped ImageView made in code. itemWidth is applied when a
 * holder is made and checked again on every bind, so a width set after rows exist takes effect as
 * they are rebound.
 */
package com.obdario.me.view.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.me.model.bean.UserAboutMeDataBean;

import java.util.List;

/** The "about me" pictures of a profile, each the item width wide. */
public class AboutMeDataUserInfoAdapter extends BaseQuickAdapter<UserAboutMeDataBean.DataBean.PicData, BaseViewHolder> {
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public AboutMeDataUserInfoAdapter(List<UserAboutMeDataBean.DataBean.PicData> data) {
        super(data);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height follows the loaded image; width is full width until setItemWidth is called.
        image.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(image);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAboutMeDataBean.DataBean.PicData item) {
        ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
        // The layout is touched only when the width differs, which avoids a layout request on
        // every bind.
        if (lp != null && lp.width != itemWidth) {
            lp.width = itemWidth;
            helper.itemView.setLayoutParams(lp);
        }
        // Rows with a null or empty URL skip loading.
        if (helper.itemView instanceof ImageView && item.getUrl() != null && !item.getUrl().isEmpty()) {
            ImageLoader.getInstance().displayImage(item.getUrl(), (ImageView) helper.itemView);
        }
    }
}
