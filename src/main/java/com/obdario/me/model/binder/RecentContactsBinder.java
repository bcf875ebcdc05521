/*
 * Builds a recent contact row in code, as two stacked text views for the show name and the last
 * message. A tap does something only when the row sits in FriendsActivity and that screen is in
 * send or forward mode. It then opens ForwardDialog with the contact and the screen's pending
 * message. The binder also keeps one MediaPlayer field, which stopPlayAudio releases.
 */
package com.obdario.me.model.binder;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.ForwardDialog;
import com.obdario.me.view.activity.FriendsActivity;

import me.drakeet.multitype.ItemViewBinder;

/** A row of the recent contacts list: the contact's name and last message. */
public class RecentContactsBinder extends ItemViewBinder<RecentMessage, RecentContactsBinder.ViewHolder> {
    /**
     * This is null when nothing plays; stopPlayAudio releases it and sets it back to null, so
     * repeated calls do nothing more.
     */
    private MediaPlayer player;

    /** Stops any voice that is playing from the list. */
    public void stopPlayAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView nameText = new TextView(parent.getContext());
        TextView messageText = new TextView(parent.getContext());
        root.addView(nameText);
        root.addView(messageText);
        return new ViewHolder(root, nameText, messageText);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RecentMessage item) {
        holder.nameText.setText(item.getShowName());
        // A null message binds as empty text, so a recycled row never keeps an earlier contact's
        // message.
        holder.messageText.setText(item.getMessage() == null ? "" : item.getMessage());
        // In send and forward mode a row is the chosen recipient: the forward dialog confirms and sends there.
        holder.itemView.setOnClickListener(v -> {
            // The instanceof check comes first, so in any other host context the casts are never
            // reached and the tap is ignored.
            if (v.getContext() instanceof FriendsActivity && (((FriendsActivity) v.getContext()).isSendMode() || ((FriendsActivity) v.getContext()).isForwardMode())) {
                new ForwardDialog(v.getContext(), item, null, ((FriendsActivity) v.getContext()).getSendMessage()).show();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView messageText;

        ViewHolder(View itemView, TextView nameText, TextView messageText) {
            super(itemView);
            this.nameText = nameText;
            this.messageText = messageText;
        }
    }
}
