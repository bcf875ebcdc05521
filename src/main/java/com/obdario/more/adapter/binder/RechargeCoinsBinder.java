/*
 * Renders each recharge product as a two-line row in an ItemBinder list, laid out in code by
 * newHolder. Each bind sets the row's selected state from the product's default_selected value.
 * Each bind also routes taps to the onItemClickListener inherited from ItemBinder.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.ProductListDataBean;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/** One recharge product: its title and description; a tap chooses it (item listener). */
public class RechargeCoinsBinder extends ItemBinder<ProductListDataBean, RechargeCoinsBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newHolder(parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final ProductListDataBean item) {
        holder.title.setText(item.getList_title() == null ? "" : item.getList_title());
        holder.content.setText(item.getDescription() == null ? "" : item.getDescription());
        // "1".equals is null-safe. Null, "0" or any other value leaves the row unselected. The
        // state is set on every bind, so a recycled row drops an earlier selection.
        holder.itemView.setSelected("1".equals(item.getDefault_selected()));
        // The listener field is read when the tap happens, not at bind time. A listener set after
        // binding still gets taps, and with none set a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ViewHolder(View itemView, TextView title, TextView content) {
            super(itemView);
            this.title = title;
            this.content = content;
        }
    }

    /**
     * Builds the row with the title above the description, in a vertical LinearLayout that fills
     * the list's width.
     */
    static ViewHolder newHolder(ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView content = new TextView(parent.getContext());
        root.addView(title);
        root.addView(content);
        return new ViewHolder(root, title, content);
    }
}
