/*
 * Binds each ring into the row layout passed in by the caller, which must contain tv_name, iv_ring
 * and tv_wear: its name, empty when null, its picture through ImageLoader2, and the worn badge.
 */
package com.obdario.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.ring.entity.RingInfoBean;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.List;

/** The user's rings in a grid: picture, name, and "佩戴中" on the one worn (it has a wear number). */
public class PropsMyRingAdapter extends BaseQuickAdapter<RingInfoBean, BaseViewHolder> {

    public PropsMyRingAdapter(int layoutResId, List<RingInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RingInfoBean item) {
        helper.setText(R.id.tv_name, item.getName() == null ? "" : item.getName());
        ImageView image = helper.getView(R.id.iv_ring);
        ImageLoader2.getInstance().displayImage(image.getContext(), item.getImage(), image);
        View wear = helper.getView(R.id.tv_wear);
        // TextUtils.isEmpty treats null and "" alike, so a ring with either wear number hides the
        // badge.
        wear.setVisibility(TextUtils.isEmpty(item.getWear_number()) ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_wear, "佩戴中");
    }
}
