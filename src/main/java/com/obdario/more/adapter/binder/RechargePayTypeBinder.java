/*
 * Renders the pay-method block of the recharge page as one row of an ItemBinder list. The row
 * shows the block's title and a fixed label chosen from selected_pay. Taps are passed with the
 * bean to the inherited onItemClickListener. As on the tips row, a banner-mode flag read on every
 * bind picks 8dp or 15dp vertical padding.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.RechargePayTypeBean;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/** The pay-method block of the recharge page: its title and the chosen method; a tap goes to the item listener. */
public class RechargePayTypeBinder extends ItemBinder<RechargePayTypeBean, RechargePayTypeBinder.ViewHolder> {
    /** Banner mode: the page shows a banner under the list, so this row sits tighter (8dp above and below, not 15dp). */
    private boolean bannerMode;

    /**
     * Affects only rows bound after this call. Rows already shown change when RecyclerView binds
     * them again.
     */
    public void setBannerMode(boolean bannerMode) {
        this.bannerMode = bannerMode;
    }

    public boolean isBannerMode() {
        return bannerMode;
    }


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newHolder(parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final RechargePayTypeBean item) {
        // At a density of 3.0, 8dp becomes 24px and 15dp becomes 45px. The cast truncates any
        // fraction.
        int vertical = (int) (holder.itemView.getResources().getDisplayMetrics().density * (bannerMode ? 8 : 15));
        holder.itemView.setPadding(holder.itemView.getPaddingLeft(), vertical, holder.itemView.getPaddingRight(), vertical);
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        // Only an exact match on "alipay" shows the first label. Null, an empty value or any other
        // method shows the second label.
        holder.content.setText("alipay".equals(item.getSelected_pay()) ? "支付宝支付" : "微信支付");
        // The listener is looked up at tap time. A null listener makes the tap a no-op.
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
