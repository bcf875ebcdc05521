/*
 * Shows the empty state of the intimacy list with a single chat button. A tap either finishes
 * FriendsActivity when it was opened from MyRingActivity or follows a deep link chosen by the
 * current user's gender value.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.ring.activity.MyRingActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 亲密度为空
 */
public class IntimacyEmptyBinder extends ItemViewBinder<IntimacyEmptyBinder.IntimacyEmptyItem, IntimacyEmptyBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Carries no data; adding an instance to the list is what makes this row appear.
     */
    public static class IntimacyEmptyItem{

    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyEmptyItem item) {
        // Only the chat button is clickable; the rest of the row has no listener.
        holder.chatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_chat){
            // The host is finished instead of opening a screen only when it is a FriendsActivity
            // whose getFromPage equals MyRingActivity's class name.
            if (v.getContext() instanceof FriendsActivity && MyRingActivity.class.getName().equals(((FriendsActivity)v.getContext()).getFromPage())){
                ((FriendsActivity) v.getContext()).finish();
            }else {
                // Gender "1" opens the nearlist link; any other value, null included, opens
                // messagelist.
                if ("1".equals(ApplicationBase.getUserInfo().getGender())){
                    DeepLinkHandler.handleUrl("obdario://nearlist", v.getContext());
                }else {
                    DeepLinkHandler.handleUrl("obdario://messagelist", v.getContext());
                }

            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_intimacy_empty, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView chatButton;

        ViewHolder(View itemView) {
            super(itemView);
            chatButton = itemView.findViewById(R.id.tv_chat);
        }
    }
}
