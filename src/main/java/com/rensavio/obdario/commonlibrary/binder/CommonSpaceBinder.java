/*
 * Draws a SpaceBean as a blank gap in a MultiType list. onCreateViewHolder builds a wrapping
 * FrameLayout holding a zero-height child view. onBindViewHolder sets that child's height, side
 * margins and background from the bean each time a row is bound. Because holders are recycled,
 * every bind rewrites all of these values.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.SpaceBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Draws a SpaceBean: a full-width row of the bean's height holding a gap view inset by the bean's
 * margins and filled with its colour resource (0 clears it; negative keeps none).
 */
public class CommonSpaceBinder extends ItemViewBinder<SpaceBean, CommonSpaceBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        FrameLayout row = new FrameLayout(parent.getContext());
        // The row wraps its content, so its height always follows the gap view's height set at
        // bind time.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View space = new View(parent.getContext());
        // The gap view starts at 0 px high; its real height is applied in onBindViewHolder.
        row.addView(space, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new ViewHolder(row, space);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, SpaceBean item) {
        // This cast holds because the gap view was added to a FrameLayout with
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.space.getLayoutParams();
        // A negative height is clamped to 0, so -5 gives 0. Otherwise -1 or -2 would be read as
        // MATCH_PARENT or WRAP_CONTENT.
        lp.height = Math.max(0, item.getHeight());
        lp.leftMargin = item.getMarginLeft();
        lp.rightMargin = item.getMarginRight();
        // Setting the params again makes the recycled view lay out with the new size and margins.
        holder.space.setLayoutParams(lp);
        // Both branches set a background, so a recycled row never keeps the previous bean's
        // colour.
        if (item.getBgColor() >= 0) {
            holder.space.setBackgroundResource(item.getBgColor());
        } else {
            holder.space.setBackgroundResource(0);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final View space;

        ViewHolder(View itemView, View space) {
            super(itemView);
            this.space = space;
        }
    }
}
