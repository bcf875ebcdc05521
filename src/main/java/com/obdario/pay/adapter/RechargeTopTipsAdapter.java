/*
 * Shows each TopImgBean as one full-width picture row, loaded by Universal Image Loader from the
 * bean's img link. The list passed to the constructor is kept as it is and may be null, which
 * counts as no rows.
 */
package com.obdario.pay.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.pay.model.RechargeData;

import java.util.List;

/** The picture tips at the top of the recharge dialog. */
public class RechargeTopTipsAdapter extends RecyclerView.Adapter<RechargeTopTipsAdapter.ViewHolder> {
    private final List<RechargeData.TopImgBean> items;

    public RechargeTopTipsAdapter(List<RechargeData.TopImgBean> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // 60 dp in pixels, e.g. 120 px at density 2.0; the cast drops any fraction.
        int height = (int) (60 * parent.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = items.get(position).getImg();
        if (url != null && !url.isEmpty()) {
            ImageLoader.getInstance().displayImage(url, holder.image);
        } else {
            // A recycled view may still have a load running or show the picture of another row, so
            // the task is cancelled and the image cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
