package com.obdario.chat.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.data.bean.IntimacyIdentificationPageResult;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.List;

/**
 * The intimacy marks of the identification page: each row shows the mark's icon, title and
 * description. A lit mark (status "1") shows at full strength, an unlit one faded. Taps on the row
 * reach the page's item-child click listener.
 */
public class IntimacyIdentificationListAdapter
        extends BaseQuickAdapter<IntimacyIdentificationPageResult.ListBean, BaseViewHolder> {

    public IntimacyIdentificationListAdapter(@Nullable List<IntimacyIdentificationPageResult.ListBean> data) {
        super(R.layout.adapter_intimacy_identification_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IntimacyIdentificationPageResult.ListBean item) {
        ImageView icon = holder.getView(R.id.identification_icon_iv);
        ImageLoader2.getInstance().loadImage(mContext, item.getIcon(), icon, 0);
        holder.setText(R.id.identification_title_tv, item.getTitle() == null ? "" : item.getTitle());
        holder.setText(R.id.identification_desc_tv, item.getDesc() == null ? "" : item.getDesc());
        float alpha = "1".equals(item.getStatus()) ? 1.0f : 0.4f;
        icon.setAlpha(alpha);
        holder.addOnClickListener(R.id.identification_item_layout);
    }
}
