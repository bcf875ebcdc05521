/*
 * Binds a thin divider row. Each bind sets the space view's height, side margins of 15 dp and a
 * top margin of 7 dp, and paints it with the divider color. The bound MeMenuBean is not read, so
 * every row looks the same.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.obdario.R;
import com.obdario.common.util.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MeMenuBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 通用间隔线
 */

public class MyCommonSpaceBinder extends ItemViewBinder<MeMenuBean, MyCommonSpaceBinder.ViewHolder> {
    private final static String TAG = "MyCommonSpaceBinder";

    /**
     * Builds a new spacing spec on each call: a height value of 1 with the divider color resource,
     * and 15 dp left and right margins converted to pixels using the application context.
     */
    private SpaceBean getSpaceBean(){
        SpaceBean spaceBean = new SpaceBean(1,R.color.divider_color);
        spaceBean.setMarginLeft(DensityUtils.dp2px(ApplicationBase.instance,15f));
        spaceBean.setMarginRight(DensityUtils.dp2px(ApplicationBase.instance,15f));
        return spaceBean;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean meMenuBean) {
        holder.itemView.getContext();
        // The cast requires the space view's parent in item_space to be a RelativeLayout;
        // otherwise a ClassCastException is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.view_space.getLayoutParams();

        SpaceBean spaceBean = getSpaceBean();

        layoutParams.height =spaceBean.getHeight();
        layoutParams.leftMargin =spaceBean.getMarginLeft();
        layoutParams.rightMargin =spaceBean.getMarginRight();
        layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance,7f);
        holder.view_space.setLayoutParams(layoutParams);
        // Applies the background only when the color resource value is non-negative.
        if(spaceBean.getBgColor()>=0) {
            holder.view_space.setBackgroundResource(spaceBean.getBgColor());
        }
    }

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_space, parent, false);
        return new ViewHolder(root);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        View view_space;

        ViewHolder(View itemView) {
            super(itemView);
            view_space=itemView.findViewById(R.id.view_space);
        }
    }

}
