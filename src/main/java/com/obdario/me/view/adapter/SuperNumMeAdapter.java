/*
 * Binds one MySuperNumBean per row of the given layout, and shows each null field as empty text.
 */
package com.obdario.me.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.me.model.bean.MySuperNumBean;

import java.util.List;

/**
 * The user's super numbers: number, description, validity and the use button (R.id.use_bt,
 * reported through the child click listener; hidden when it has no text).
 */
public class SuperNumMeAdapter extends BaseQuickAdapter<MySuperNumBean, BaseViewHolder> {

    public SuperNumMeAdapter(int layoutResId, List<MySuperNumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySuperNumBean item) {
        helper.setText(R.id.tv_number, item.getNumber() == null ? "" : item.getNumber());
        helper.setText(R.id.tv_desc, item.getDesc() == null ? "" : item.getDesc());
        helper.setText(R.id.tv_expire, item.getExpire_text() == null ? "" : item.getExpire_text());
        // The button's text and its visibility come from the same field: null or empty text hides
        // it with GONE, so the row closes up.
        helper.setText(R.id.use_bt, item.getButton_text() == null ? "" : item.getButton_text());
        View button = helper.getView(R.id.use_bt);
        button.setVisibility(TextUtils.isEmpty(item.getButton_text()) ? View.GONE : View.VISIBLE);
        // Registers the button with the adapter's child click handling, which reports the row's
        // position to the owner's listener.
        helper.addOnClickListener(R.id.use_bt);
    }
}
