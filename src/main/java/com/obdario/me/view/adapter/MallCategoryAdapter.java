/*
 * Binds category tabs. Each row loads a grey image and a colored image into two stacked views and
 * shows only one of them, chosen by the item's selected flag. The name view is marked selected the
 * same way. A trailing spacer appears only after the last entry.
 */
package com.obdario.me.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.me.model.bean.MallCategoryBean;

import java.util.List;

public class MallCategoryAdapter extends BaseQuickAdapter<MallCategoryBean, BaseViewHolder> {
    public MallCategoryAdapter(@Nullable List<MallCategoryBean> data) {
        super(R.layout.item_mall_category, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MallCategoryBean item) {
        ImageView ivBg = helper.getView(R.id.iv_avatar_bg);
        ImageView ivFg = helper.getView(R.id.iv_avatar_fg);
        ImageLoader2.getInstance().loadImage(ivBg.getContext(), (Object) item.getImage_grey(), ivBg, 0);
        ImageLoader2.getInstance().loadImage(ivFg.getContext(), (Object) item.getImage(), ivFg, 0);
        // Both images are loaded on every bind, so switching selection only needs a visibility
        // change. INVISIBLE keeps the hidden view's space, so the row size stays fixed.
        if (item.isSelected()){
            ivFg.setVisibility(View.VISIBLE);
            ivBg.setVisibility(View.INVISIBLE);
        }else {
            ivFg.setVisibility(View.INVISIBLE);
            ivBg.setVisibility(View.VISIBLE);
        }
        View view = helper.getView(R.id.view_space);
        // The position comes from indexOf, which returns the first entry equal to the item. With 5
        // entries, only the one at index 4 shows the spacer.
        if (getData().indexOf(item) == getData().size() - 1){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
        TextView tvName = helper.getView(R.id.tv_name);
        // setSelected drives any selected-state color or drawable that the name view defines.
        tvName.setSelected(item.isSelected());
        tvName.setText(item.getName());
    }
}
