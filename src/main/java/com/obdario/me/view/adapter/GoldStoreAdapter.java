/*
 * Shows each gold-store entry as one image loaded from its URL, and passes the entry's tag, with
 * the image's context, to DeepLinkHandler when that image is tapped.
 */
package com.obdario.me.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.me.model.bean.GoldStoreBean;

import java.util.List;

public class GoldStoreAdapter extends BaseQuickAdapter<GoldStoreBean.ListBean, BaseViewHolder> {
    public GoldStoreAdapter(@Nullable List<GoldStoreBean.ListBean> data) {
        super(R.layout.item_gold_store, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoldStoreBean.ListBean item) {
        ImageView goldImage = helper.getView(R.id.iv_gold_item);
        ImageLoader2.getInstance().loadImage(goldImage.getContext(), (Object) item.getImg_url(), goldImage, 0);
        // The listener is replaced on every bind, so a recycled view opens the tag of the item it
        // now shows and not that of an earlier one.
        goldImage.setOnClickListener(v -> DeepLinkHandler.handleUrl(item.getTag(), goldImage.getContext()));
    }
}
