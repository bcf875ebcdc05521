/*
 * Adapts a list of UserBaseInfo to RecyclerView rows built in code, each a vertical pair of text
 * views. The list is held by reference, not copied, so callers that change it must notify the
 * adapter. getPositionForLetter scans that same list, so it gives the start of a group only when
 * the list is ordered by LetterComparator's letters.
 */
package com.obdario.me.view.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.view.view.azList.LetterComparator;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.List;

/** The friends list grouped by first letter: a row per friend (remark or nickname, signature); a tap opens the friend's profile. */
public class AZItemAdapter extends RecyclerView.Adapter<AZItemAdapter.ViewHolder> {
    private final List<UserBaseInfo> dataList;
    private Fragment fragment;

    public AZItemAdapter(List<UserBaseInfo> dataList) {
        this.dataList = dataList;
    }

    public List<UserBaseInfo> getDataList() {
        return dataList;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The first row in the group of letter (as LetterComparator groups them), or -1. */
    public int getPositionForLetter(String letter) {
        if (letter == null) {
            return -1;
        }
        // Linear, case-insensitive scan: with rows grouped A, A, B, the letter "b" returns 2; a
        // letter with no row returns -1.
        for (int i = 0; i < dataList.size(); i++) {
            if (letter.equalsIgnoreCase(LetterComparator.letter(dataList.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The list was hidden. */
    public void onHidden() {
        // Rebinds every row.
        notifyDataSetChanged();
    }

    public void release() {
        fragment = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams are set here because the row has no parent yet; it is full
        // width and as tall as its two lines.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(parent.getContext());
        TextView sign = new TextView(parent.getContext());
        root.addView(name);
        root.addView(sign);
        return new ViewHolder(root, name, sign);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserBaseInfo user = dataList.get(position);
        String remark = user.getRemark();
        // A null or empty remark falls back to the nickname.
        holder.name.setText(remark != null && !remark.isEmpty() ? remark : user.getNickname());
        holder.sign.setText(user.getSigntext() == null ? "" : user.getSigntext());
        // A new listener on each bind captures this row's user, so a recycled view opens the right
        // profile; the view's own context starts the screen.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), UserInfoDetailActivity.class).putExtra("userid", user.getUserid())));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView sign;

        ViewHolder(View itemView, TextView name, TextView sign) {
            super(itemView);
            this.name = name;
            this.sign = sign;
        }
    }
}
