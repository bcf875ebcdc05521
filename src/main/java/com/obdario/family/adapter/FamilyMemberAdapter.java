/*
 * Supplies the cells of a family's member row from a list of members. getView builds a new
 * vertical cell on every call, with a 44dp square avatar above the nickname. The avatar image is
 * loaded through ImageLoader only when its URL is non-empty. The type passed in is stored and
 * returned by getType but does not change the cell.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.family.entity.FamilyMember;

import java.util.List;

/** Family members in the horizontal member rows of a family page (type 1: the family's anchors). */
public class FamilyMemberAdapter extends BaseAdapter {
    public static final int TYPE_MEMBER = 0;
    public static final int TYPE_LIVER = 1;

    private final Context context;
    private final List<FamilyMember> members;
    private final int type;

    public FamilyMemberAdapter(Context context, List<FamilyMember> members) {
        this(context, members, TYPE_MEMBER);
    }

    public FamilyMemberAdapter(Context context, List<FamilyMember> members, int type) {
        this.context = context;
        this.members = members;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem relies on the list being present and is only
        // reached for positions below this count.
        return members == null ? 0 : members.size();
    }

    @Override
    public FamilyMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call builds a fresh cell.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        // Converts 44dp to pixels: at a density of 3.0 this gives 132 px.
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(context);
        item.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        item.addView(name);
        FamilyMember member = getItem(position);
        name.setText(member.getNickname());
        // With a null or empty URL the avatar view is left without an image.
        if (member.getAvatar() != null && !member.getAvatar().isEmpty()) {
            ImageLoader.getInstance().displayImage(member.getAvatar(), avatar);
        }
        return item;
    }
}
