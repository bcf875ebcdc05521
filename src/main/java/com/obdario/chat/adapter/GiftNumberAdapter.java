/*
 * Fills a list of gift-count choices, where each item is a string map with "number" and "word"
 * keys. The layout default_gift_number_list_item is inflated once, and its views are reused
 * through a tagged holder. The "number" string is shown as text and is also parsed as an integer
 * to pick one of four effect-tier images for the level view. While
 * NewChatBaseActivity.currentChatActivity is set, the level view is hidden.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatBaseActivity;

import java.util.List;
import java.util.Map;

public class GiftNumberAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> items;
    
    public GiftNumberAdapter(Context context, List<Map<String, String>> items) {
        this.items = items;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        // A null list reports zero rows.
        return items == null ?  0 : items.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftNumberViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.default_gift_number_list_item, null);
            holder = new GiftNumberViewHolder();
            holder.numberView = (TextView)convertView.findViewById(R.id.numberTextView);
            holder.wordView = (TextView)convertView.findViewById(R.id.wordTextView);
            holder.levelView = (ImageView) convertView.findViewById(R.id.iv_level);
            convertView.setTag(holder);
        } else {
            holder = (GiftNumberViewHolder)convertView.getTag();
        }
        Map<String, String> item = items.get(position);
        // The same "number" value feeds both the parsed count and the displayed text, so it has to
        // be a decimal integer string.
        int giveSum = Integer.parseInt(item.get("number"));
        holder.numberView.setText(item.get("number"));
        holder.wordView.setText(item.get("word"));
        // Effect tiers are 10–187 → 1, 188–1313 → 2, 1314–3343 → 3 and 3344 or more → 4. Counts
        // below 10 clear the image.
        if (giveSum >= 10 && giveSum <= 187) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_1);
        } else if (giveSum >= 188 && giveSum <= 1313) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_2);
        } else if (giveSum >= 1314 && giveSum <= 3343) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_3);
        } else if (giveSum >= 3344) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_4);
        } else {
            // Clearing the drawable matters on recycled rows, which may still hold a tier image
            // from a larger count shown earlier.
            holder.levelView.setImageDrawable(null);
        }
        
        // The tier image is still chosen above, and only its visibility changes here. For example,
        // a count of 520 gets the second effect image, but the view is GONE while a chat activity
        // is current.
        if (NewChatBaseActivity.currentChatActivity != null) {
            holder.levelView.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    class GiftNumberViewHolder{
        TextView numberView;
        TextView wordView;
        ImageView levelView;
    }

}
