/*
 * Renders a RechargePayTypeVerBean as a title followed by one tappable row per entry of TYPES, and
 * the row matching the bean's selected_pay gets a check mark. The binder keeps no selection of its
 * own: a tap only reports the type to the listener, and the mark moves only when a bean with a new
 * selected_pay is bound again.
 */
package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.pay.model.RechargePayTypeVerBean;

import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The vertical pay-method block of the recharge dialog: WeChat and Alipay rows, the chosen one
 * marked; tapping a row tells the listener its pay type ("wxpay" / "alipay").
 */
public class RechargePayTypeVerBinder extends ItemViewBinder<RechargePayTypeVerBean, RechargePayTypeVerBinder.ViewHolder> {
    /**
     * The order of this list is the order of the rows; each entry is also the value reported on
     * tap and compared with selected_pay.
     */
    private static final List<String> TYPES = Arrays.asList("wxpay", "alipay");

    /** Told the pay type chosen. */
    public interface SelectListener {
        void onSelect(String payType);
    }

    private SelectListener selectListener;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newHolder(parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RechargePayTypeVerBean item) {
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        LinearLayout rows = (LinearLayout) holder.itemView;
        // The root keeps title and content at indices 0 and 1; rows from an earlier bind sit after
        // them and are removed so that a recycled view does not stack duplicates.
        while (rows.getChildCount() > 2) {
            rows.removeViewAt(2);
        }
        // Content stays in the layout but is left empty.
        holder.content.setText("");
        for (final String type : TYPES) {
            TextView row = new TextView(rows.getContext());
            // For example, selected_pay "alipay" gives "微信支付" and then "支付宝支付  ✓"; a null or
            // unknown value marks neither row.
            boolean chosen = type.equals(item.getSelected_pay());
            row.setText(("wxpay".equals(type) ? "微信支付" : "支付宝支付") + (chosen ? "  ✓" : ""));
            row.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onSelect(type);
                }
            });
            rows.addView(row);
        }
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
