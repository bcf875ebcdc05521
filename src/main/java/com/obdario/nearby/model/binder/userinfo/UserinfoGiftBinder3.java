/*
 * Shows a profile's gift wall as a titled block of text, with one line per gift giving its name
 * and count. UserinfoGiftBean holds a show_giftwall flag string and the gift list.
 * onBindViewHolder hides the row when the bean is null, when its data is not filled, or when the
 * flag reads "0".
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.nearby.entity.MyGift;
import me.drakeet.multitype.ItemViewBinder;

/** The profile's gift wall: the gifts the user received. */
public class UserinfoGiftBinder3 extends ItemViewBinder<UserinfoGiftBinder3.UserinfoGiftBean, UserinfoGiftBinder3.ViewHolder> {
    /** The data of this section of the profile. */
    public static class UserinfoGiftBean extends UserinfoBase {
        /**
         * Kept as a string. Only the exact value "0" hides the wall, so null or any other value
         * shows it.
         */
        private String show_giftwall;
        private java.util.List<MyGift> myGifts;

        public String getShow_giftwall() {
            return show_giftwall;
        }

        public void setShow_giftwall(String show_giftwall) {
            this.show_giftwall = show_giftwall;
        }

        public java.util.List<MyGift> getMyGifts() {
            return myGifts;
        }

        public void setMyGifts(java.util.List<MyGift> myGifts) {
            // Stores the passed list as it is, null included; the binder reads a null list as
            // empty.
            this.myGifts = myGifts;
        }

    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView content = new TextView(parent.getContext());
        root.addView(title);
        root.addView(content);
        return new ViewHolder(root, title, content);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoGiftBinder3.UserinfoGiftBean item) {
        boolean visible = item != null && item.isDataFilled() && !"0".equals(item.getShow_giftwall());
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        CharSequence title = item.getTitle();
        holder.title.setText(title);
        holder.title.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        StringBuilder gifts = new StringBuilder(); // each gift received, with its count
        // A null gift list is read as empty, so the content ends up blank while the title still
        // shows.
        for (MyGift gift : item.getMyGifts() == null ? new java.util.ArrayList<MyGift>() : item.getMyGifts()) {
            // A newline goes before every gift except the first. For example, gifts (A, 3) and (B,
            // 1) give "A x3\nB x1".
            gifts.append(gifts.length() == 0 ? "" : "\n").append(gift.getName()).append(" x").append(gift.getMulti());
        }
        holder.content.setText(gifts);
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
}
