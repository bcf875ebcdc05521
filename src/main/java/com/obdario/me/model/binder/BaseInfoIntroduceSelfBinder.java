/*
 * Binds a BaseInfoIntroduceSelfBean to the about-me row, taking the description from the bean's
 * UserAboutMeInfo wrapper. The tip and the description are each shown or hidden by their own
 * emptiness. Every row is tappable, whoever owns it.
 */
package com.obdario.me.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.me.model.bean.BaseInfoIntroduceSelfBean;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * The "about me" row of the profile editor: its name, the tip, and the description written so far
 * (the tip alone when there is none). A tap goes to the item click listener.
 */
public class BaseInfoIntroduceSelfBinder extends ItemBinder<BaseInfoIntroduceSelfBean, BaseInfoIntroduceSelfBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView tipsView;
        final TextView contentView;

        ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            tipsView = (TextView) view.findViewById(R.id.tv_tips);
            contentView = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info_introduce_self, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BaseInfoIntroduceSelfBean item) {
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        // The tip does not depend on the description: a non-empty tip shows even when a
        // description is present.
        String tips = item.getIntroduceMyselfTips();
        holder.tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        holder.tipsView.setText(tips == null ? "" : tips);
        UserAboutMeInfoAsyncTask.UserAboutMeInfo info = item.getUserAboutMeInfo();
        // A null info or null data both give a null description, which hides the content view
        // instead of throwing.
        String description = info != null && info.getData() != null ? info.getData().getDescription() : null;
        holder.contentView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden, so a recycled row never keeps an earlier
        // user's description.
        holder.contentView.setText(description == null ? "" : description);
        // Unlike the other profile rows, this one has no isSelf guard on the tap; whether to act
        // is left to the item listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }
}
