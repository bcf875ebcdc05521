/*
 * Builds and fills the avatar cells of a multitype RecyclerView list. onCreateViewHolder makes a
 * bare square ImageView in code, and onBindViewHolder either loads the member's avatar URL into it
 * or clears it.
 */
package com.obdario.gift.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.family.entity.GiftUsersMember;

import me.drakeet.multitype.ItemViewBinder;

/** One avatar in the gift panel's row of chosen receivers. */
public class GiftCommonMemberAvatarBinder extends ItemViewBinder<GiftUsersMember, GiftCommonMemberAvatarBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ImageView avatar = new ImageView(parent.getContext());
        // Converts 28 dp to pixels: on a density-3 screen this gives 84 px, and the cast drops any
        // fraction.
        int size = (int) (28 * parent.getResources().getDisplayMetrics().density);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(avatar);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GiftUsersMember item) {
        holder.avatar.setContentDescription(item.getNickname());
        if (item.getAvatar() != null && item.getAvatar().length() > 0) {
            ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar);
        } else {
            // Clearing matters because holders are recycled; without it, a member with no avatar
            // would show the previous member's image.
            holder.avatar.setImageDrawable(null);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        ViewHolder(ImageView avatar) {
            super(avatar);
            this.avatar = avatar;
        }
    }
}
