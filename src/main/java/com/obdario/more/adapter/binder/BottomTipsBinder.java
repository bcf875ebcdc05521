/*
 * Renders the tips block of the recharge page as one row of a MultiType list. newHolder builds a
 * vertical LinearLayout with two TextViews in code. onBindViewHolder fills only the first
 * TextView, from HTML, and hides the second. The banner-mode flag is read on every bind, so a
 * change applies only to rows bound after it.
 */
package com.obdario.more.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.more.entity.TipsContentBean;

import me.drakeet.multitype.ItemViewBinder;

/** The tips text at the bottom of the recharge page. */
public class BottomTipsBinder extends ItemViewBinder<TipsContentBean, BottomTipsBinder.ViewHolder> {
    /** Banner mode: the page shows a banner under the list, so this row sits tighter (8dp above and below, not 15dp). */
    private boolean bannerMode;

    /**
     * Rows already on screen keep their old padding until RecyclerView binds them again.
     */
    public void setBannerMode(boolean bannerMode) {
        this.bannerMode = bannerMode;
    }

    public boolean isBannerMode() {
        return bannerMode;
    }

    private final Context context;

    public BottomTipsBinder(Context context) {
        this.context = context;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return newHolder(parent);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, TipsContentBean item) {
        // Converts dp to pixels by the screen density and truncates the result. At a density of
        // 2.75, 8dp gives 22px and 15dp gives 41px (41.25 truncated).
        int vertical = (int) (holder.itemView.getResources().getDisplayMetrics().density * (bannerMode ? 8 : 15));
        // Keeps the left and right padding and sets the top and bottom to the same value. Because
        // this runs on every bind, a recycled row never keeps the padding of the other mode.
        holder.itemView.setPadding(holder.itemView.getPaddingLeft(), vertical, holder.itemView.getPaddingRight(), vertical);
        // Html.fromHtml turns markup in the tips text into styled spans. A null text binds as an
        // empty row, so the row does not throw.
        holder.title.setText(item.getTips_content() == null ? "" : android.text.Html.fromHtml(item.getTips_content()));
        // This binder never fills the second TextView, so it is hidden and takes no height.
        holder.content.setVisibility(View.GONE);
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
     * Builds the row without a layout file. RecyclerView.LayoutParams make the root fill the
     * list's width and wrap its content.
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
