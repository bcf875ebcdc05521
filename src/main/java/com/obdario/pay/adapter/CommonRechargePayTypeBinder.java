/*
 * Binds a RechargePayTypeBean to a two-line row built in code: the bean's title, then a label for
 * its selected pay method. Holders come from newHolder, so no layout file is inflated, and binding
 * only sets the two texts.
 */
package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.RechargePayTypeBean;

import me.drakeet.multitype.ItemViewBinder;

/** The pay-method block of the recharge dialog: its title and the chosen method. */
public class CommonRechargePayTypeBinder extends ItemViewBinder<RechargePayTypeBean, CommonRechargePayTypeBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newHolder(parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RechargePayTypeBean item) {
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        // Only the exact value "alipay" shows the Alipay label; any other value, null included,
        // shows the WeChat label, e.g. "wxpay" or "".
        holder.content.setText("alipay".equals(item.getSelected_pay()) ? "支付宝支付" : "微信支付");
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
     * The root is a vertical LinearLayout with RecyclerView layout params, full width and wrapping
     * its height, with the title above the content.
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
