package com.obdario.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.ProductListDataBean;
import com.obdario.pay.model.PayDataBean;

import me.drakeet.multitype.ItemViewBinder;

/** The products of the recharge dialog (one line each) and the "more" arrow, whose link goes to the click listener. */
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
        StringBuilder text = new StringBuilder();
        if (item.getDataBeans() != null) {
            for (ProductListDataBean product : item.getDataBeans()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(product.getList_title() != null ? product.getList_title() : product.getDescription());
            }
        }
        holder.title.setText(text);
        boolean arrow = "1".equals(item.getShow_arrow());
        holder.content.setVisibility(arrow ? View.VISIBLE : View.GONE);
        holder.content.setText(">");
        holder.content.setOnClickListener(v -> {
            if (clickListener != null && item.getArrow_tag() != null) {
                clickListener.onClick(item.getArrow_tag());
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
