/*
 * Supplies grid cells for a list of ChangeVoiceEntity items, inflating change_voice_grid_item once
 * per new cell and caching its child views in a holder stored as the view's tag. One cell can be
 * shown as selected. That cell is found by comparing its position, as a decimal string, with the
 * "CHANGE_VOICE_TYPE" value in AppConfig, and this happens only while
 * NewChatActivity.callPermissionKey is non-empty.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChangeVoiceEntity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppConfig;

import java.util.List;

/**
 * 变声适配器
 */
public class ChangeVoiceGridAdapter extends BaseAdapter {
    private Context context;
    private List<ChangeVoiceEntity> voices;

    public ChangeVoiceGridAdapter(Context context, List<ChangeVoiceEntity> functions) {
        this.context = context;
        this.voices = functions;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells.
        return voices == null ? 0 : voices.size();
    }

    @Override
    public ChangeVoiceEntity getItem(int position) {
        return voices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes if the list is reordered.
        return position;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        ChangeVoiceViewHolder holder;
        // convertView is null only for a brand-new cell. Recycled cells reuse the holder stored in
        // their tag and skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.change_voice_grid_item, null);
            holder = new ChangeVoiceViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_change_voice_logoImageView);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_change_voice_titleTextView);
            holder.newView = (ImageView) convertView.findViewById(R.id.iv_change_voice_newImageView);
            convertView.setTag(holder);
        } else {
            holder = (ChangeVoiceViewHolder) convertView.getTag();
        }
        ChangeVoiceEntity entity = voices.get(position);
        // Example: with a stored type of "3", only the cell at position 3 gets the selected logo
        // and the fixed orange title color. Every other cell, and every cell when
        // callPermissionKey is empty, gets the normal logo and the color selector.
        if (!StringUtils.isEmpty(NewChatActivity.callPermissionKey) && String.valueOf(position).equals(AppConfig.getString("CHANGE_VOICE_TYPE",""))) {
            holder.logoView.setImageResource(entity.selctedLogoResId);
            holder.titleView.setTextColor(Color.parseColor("#ff6418"));
        } else {
            holder.logoView.setImageResource(entity.logoResId);
            // The title color has to be reset here because a recycled cell may still carry the
            // orange color from a previously selected position.
            holder.titleView.setTextColor(context.getResources().getColorStateList(R.drawable.change_voice_color_selector));
        }
        holder.titleView.setText(entity.titleResId);
        // The new badge is hidden on every cell of this grid.
        holder.newView.setVisibility(View.GONE);
        return convertView;
    }

    class ChangeVoiceViewHolder {
        private ImageView logoView;
        TextView titleView;
        private ImageView newView;
    }
}
