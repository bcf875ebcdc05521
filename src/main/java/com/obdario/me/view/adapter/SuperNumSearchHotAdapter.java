/*
 * Works with any row layout: the text goes into the first TextView found in the row, and a tap
 * passes the item to the callback if one is set.
 */
package com.obdario.me.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.me.model.result.SuperNumHotInitResult;

import java.util.List;

/** The popular super number searches; tapping one gives it to the callback (action 0). */
public class SuperNumSearchHotAdapter extends BaseQuickAdapter<SuperNumHotInitResult.ListBean, BaseViewHolder> {
    private ActionCallback actionCallback;

    public SuperNumSearchHotAdapter(int layoutResId, List<SuperNumHotInitResult.ListBean> data) {
        super(layoutResId, data);
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Depth-first: the view itself if it is a TextView, else the first match among its children in
     * order; null when there is none.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SuperNumHotInitResult.ListBean item) {
        TextView text = findText(helper.itemView);
        // A layout without a TextView shows no text but still reacts to taps.
        if (text != null) {
            text.setText(item.getValue());
        }
        helper.itemView.setOnClickListener(v -> {
            // Checked at tap time, so a callback set after binding is still used; with none set,
            // taps do nothing.
            if (actionCallback != null) {
                actionCallback.onAction(0, item);
            }
        });
    }
}
