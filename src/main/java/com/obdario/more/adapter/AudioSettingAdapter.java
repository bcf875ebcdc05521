/*
 * Shows the call settings list as rows built in code, each a vertical LinearLayout holding a title
 * and a tips TextView. The voip row stays in the data and in getItemCount; it is only set to GONE
 * when binding, so setShowVoip has to rebind every row.
 */
package com.obdario.more.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.entity.AudioSettingItemBean;

import java.util.List;

/**
 * The voice / video call settings list: each item's title and tips; a tap follows the item's link (tag).
 * The "voip" item is shown only when showVoip is set.
 */
public class AudioSettingAdapter extends RecyclerView.Adapter<AudioSettingAdapter.ViewHolder> {
    private final List<AudioSettingItemBean> list;
    private final FaceGifHelper faceGifHelper;
    private boolean showVoip;

    public AudioSettingAdapter(List<AudioSettingItemBean> list, FaceGifHelper faceGifHelper) {
        this.list = list;
        this.faceGifHelper = faceGifHelper;
    }

    public void setShowVoip(boolean showVoip) {
        this.showVoip = showVoip;
        // Visibility is decided only in onBindViewHolder, so every row is rebound to show or hide
        // the voip item.
        notifyDataSetChanged();
    }

    public boolean isShowVoip() {
        return showVoip;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView tips = new TextView(parent.getContext());
        root.addView(title);
        root.addView(tips);
        return new ViewHolder(root, title, tips);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AudioSettingItemBean item = list.get(position);
        // The row is hidden rather than removed: with three items including "voip" and showVoip
        // false, getItemCount is still 3 and two rows show.
        boolean visible = showVoip || !"voip".equals(item.getKey());
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
        holder.tips.setText(item.getTips() == null ? "" : item.getTips());
        // Recycled holders get a new listener on each bind, so a tap always follows the link of
        // the item now shown.
        holder.itemView.setOnClickListener(v -> DeepLinkHandler.handleUrl(item.getTag(), v.getContext()));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of a crash.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView tips;

        ViewHolder(View itemView, TextView title, TextView tips) {
            super(itemView);
            this.title = title;
            this.tips = tips;
        }
    }
}
