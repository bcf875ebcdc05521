/*
 * Supplies grid cells for FunctionEntity items, inflating function_grid_item once per new cell and
 * keeping its views in a holder stored as the tag. The cell at position 1 can show the icon of the
 * chosen voice change in place of its own. This happens when NewChatActivity.callPermissionKey and
 * the stored "CHANGE_VOICE_TYPE" are both non-empty, and the stored value is then parsed as an
 * index into logoResIds. Other cells use the entity's drawable resource, or load entity.path
 * through ImageLoader2 when no resource id is set.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppConfig;

import java.util.List;

public class FunctionGridAdapter extends BaseAdapter {
    private Context context;
    private List<FunctionEntity> functions;

    /**
     * 0原音 1男声(帅气) 2女声 3萌娃(孩子) 4喵音(猫猫)5嗨歌(大佬)
     * */
    private final int[] logoResIds={
            R.drawable.change_original_icon,
            R.drawable.change_man_icon,
            R.drawable.change_woman_icon,
            R.drawable.change_child_icon,
            R.drawable.change_cat_icon,
            R.drawable.change_ktv_icon
    };

    public FunctionGridAdapter(Context context, List<FunctionEntity> functions) {
        this.context = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells.
        return functions == null ? 0 : functions.size();
    }

    @Override
    public FunctionEntity getItem(int position) {
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionViewHolder holder;
        // Only new cells inflate the layout; recycled ones take their holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.function_grid_item, null);
            holder = new FunctionViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.logoImageView);
            holder.titleView = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.newView = (ImageView) convertView.findViewById(R.id.newImageView);
            convertView.setTag(holder);
        } else {
            holder = (FunctionViewHolder) convertView.getTag();
        }
        FunctionEntity entity = functions.get(position);
        //第二项显示已选变声的图标
        if (!StringUtils.isEmpty(NewChatActivity.callPermissionKey)
                && position ==1
                && !StringUtils.isEmpty(AppConfig.getString("CHANGE_VOICE_TYPE",""))){
            // Example: a stored value of "2" parses to 2 and selects logoResIds[2]. The stored
            // string must be a decimal index within the six entries of the table.
            int changeVoiceType = Integer.parseInt(AppConfig.getString("CHANGE_VOICE_TYPE",""));
            holder.logoView.setImageResource(logoResIds[changeVoiceType]);
        }else {
            // A logoResId of 0 means the entity has no local drawable, so the icon is fetched from
            // entity.path instead.
            if (entity.logoResId != 0) {
                holder.logoView.setImageResource(entity.logoResId);
            } else {
                ImageLoader2.getInstance().loadImage(holder.logoView.getContext(), entity.path, holder.logoView, -1);
            }
        }
        holder.titleView.setText(entity.titleName);
        // Both branches set visibility so a recycled cell never keeps the badge state of the
        // entity it showed before.
        if (entity.isNew){
            holder.newView.setVisibility(View.VISIBLE);
        } else {
            holder.newView.setVisibility(View.GONE);

        }
        return convertView;
    }

    class FunctionViewHolder{
        private ImageView logoView;
        TextView titleView;
        private ImageView newView;
    }
}
