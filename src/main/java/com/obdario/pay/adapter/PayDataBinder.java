/*
 * Renders a PayDataBean as a vertical list of radio buttons, one per product, above an optional
 * ">" arrow. The products' default_selected flags are the only selection state: a tap rewrites
 * them on the bean and asks the adapter to rebind, so the checked state is rebuilt from the data
 * on each bind. The arrow hands the bean's arrow_tag to the listener given to setClickListener.
 */
package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.ProductListDataBean;
import com.obdario.pay.model.PayDataBean;

import me.drakeet.multitype.ItemViewBinder;

/** The products of the recharge dialog (one row each, a tap picks one) and the "more" arrow, whose link goes to the click listener. */
public class PayDataBinder extends ItemViewBinder<PayDataBean, PayDataBinder.ViewHolder> {

    /** Told the link of the arrow when it is tapped. */
    public interface ClickListener {
        void onClick(String url);
    }

    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newHolder(parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final PayDataBean item) {
        // Rows are rebuilt on every bind because a recycled holder still carries the radio buttons
        // of the bean it showed before.
        holder.title.removeAllViews();
        if (item.getDataBeans() != null) {
            for (ProductListDataBean product : item.getDataBeans()) {
                RadioButton row = new RadioButton(holder.title.getContext());
                // Falls back to the description when a product has no list_title.
                row.setText(product.getList_title() != null ? product.getList_title() : product.getDescription());
                // Checked only when default_selected is exactly "1".
                row.setChecked("1".equals(product.getDefault_selected()));
                row.setOnClickListener(v -> {
                    // single choice, as the recharge page's grid: the tapped product alone is "1"
                    for (ProductListDataBean other : item.getDataBeans()) {
                        other.setDefault_selected(other == product ? "1" : "0");
                    }
                    // Rebinding the list redraws every row from the flags just written, which
                    // unchecks the product picked before.
                    getAdapter().notifyDataSetChanged();
                });
                holder.title.addView(row);
            }
        }
        // The arrow shows only when show_arrow is exactly "1"; otherwise it is GONE and takes no
        // space.
        boolean arrow = "1".equals(item.getShow_arrow());
        holder.content.setVisibility(arrow ? View.VISIBLE : View.GONE);
        holder.content.setText(">");
        holder.content.setOnClickListener(v -> {
            // Nothing is reported when no listener is set or the bean has no arrow_tag.
            if (clickListener != null && item.getArrow_tag() != null) {
                clickListener.onClick(item.getArrow_tag());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout title;
        final TextView content;

        ViewHolder(View itemView, LinearLayout title, TextView content) {
            super(itemView);
            this.title = title;
            this.content = content;
        }
    }

    static ViewHolder newHolder(ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout title = new LinearLayout(parent.getContext());
        title.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(parent.getContext());
        root.addView(title);
        root.addView(content);
        return new ViewHolder(root, title, content);
    }
}
