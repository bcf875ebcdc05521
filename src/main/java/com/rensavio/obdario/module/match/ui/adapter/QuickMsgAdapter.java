/*
 * The quick-message chips of a chat, built on BaseQuickAdapter. Each row is a single TextView made
 * in code as a white rounded pill, and convert fills it from a MatchQuickMessageBean. The list
 * passed in goes to the base adapter, which drives creating and binding.
 */
package com.rensavio.obdario.module.match.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;

import java.util.List;

/**
 * The quick-message chips of a chat: one rounded text per message, showing its content (or its
 * value when it has no content). Taps go to the adapter's item-click listener.
 */
public class QuickMsgAdapter extends BaseQuickAdapter<MatchQuickMessageBean, BaseViewHolder> {

    public QuickMsgAdapter(List<MatchQuickMessageBean> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        float dp = parent.getContext().getResources().getDisplayMetrics().density;
        TextView tv = new TextView(parent.getContext());
        // Width wraps the text and height is fixed at 32 dp: at density 3.0 that is 96 px high,
        // with 12 px margins on every side.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (32 * dp));
        lp.setMargins((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xFF333333);
        // Keeping the text on one line holds each chip at the fixed height, so long text is cut
        // instead of wrapping.
        tv.setSingleLine(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // A radius of 16 dp is half the 32 dp height, so both ends are full semicircles.
        bg.setCornerRadius(16 * dp);
        tv.setBackground(bg);
        return createBaseViewHolder(tv);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchQuickMessageBean item) {
        // Content is used whenever it is non-null, even if empty, and value is only the fallback.
        // When both are null the chip shows empty text, which also clears the old text of a
        // recycled chip.
        String text = item.getContent() != null ? item.getContent() : item.getValue();
        ((TextView) helper.itemView).setText(text == null ? "" : text);
    }
}
