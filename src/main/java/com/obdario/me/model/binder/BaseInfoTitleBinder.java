/*
 * Binds a profile-editor section header: a title, a tip line that shows only when the matched
 * section has a non-empty tip, and an optional highlight background. The ViewHolder caches both
 * text views, so binding does no view lookups.
 */
package com.obdario.me.model.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.model.bean.BaseInfoTitleBean;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * A section title of the profile editor ("基本资料", "交友条件", ...), with the section's tip:
 * basicInfoTips under "基本资料", moreInfoTips under "更多资料".
 */
public class BaseInfoTitleBinder extends ItemBinder<BaseInfoTitleBean, BaseInfoTitleBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView tipsView;

        ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            tipsView = (TextView) view.findViewById(R.id.tv_tips);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoTitleBean item) {
        holder.titleView.setText(item.getName() == null ? "" : item.getName());
        String tips = null;
        // Calling equals on the constant keeps a null name from throwing; a null name matches
        // neither section, so it gets no tip.
        if (BaseInfoTitleBean.BASE_INFO.equals(item.getName())) {
            tips = item.getBasicInfoTips();
        } else if (BaseInfoTitleBean.MORE_INFO.equals(item.getName())) {
            tips = item.getMoreInfoTips();
        }
        // Visibility follows the tip, not the title: a null or empty tip hides the line, so any
        // other section shows only its title.
        holder.tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        holder.tipsView.setText(tips == null ? "" : tips);
        // The background is set on every bind, to the highlight colour or back to transparent, so
        // a recycled row never keeps a highlight meant for another item.
        holder.itemView.setBackgroundColor(item.isBgTwinkle() ? Color.parseColor("#FFF6E5") : Color.TRANSPARENT);
    }
}
