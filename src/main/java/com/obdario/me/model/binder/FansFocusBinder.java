/*
 * Builds and binds a fans or follows row in code, as three stacked text views for display name,
 * signature and voice length. One MediaPlayer at a time is kept in the binder and shared by all
 * rows, with playingUserId marking whose voice it plays. Tapping the sound label of that same user
 * stops playback, and tapping another user's replaces it. Tapping the row opens the user's detail
 * screen with the user id as the "userid" extra. The list, name and show_del values are only
 * stored and handed back here.
 */
package com.obdario.me.model.binder;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of the fans / follows lists: name (or remark) and signature; the voice signature plays on
 * tapping the sound label, the user's profile on tapping the row. name is the list ("focus" or "fans"); show_del "1" lets fans be removed.
 */
public class FansFocusBinder extends ItemViewBinder<UserBaseInfo, FansFocusBinder.ViewHolder> {
    private List<?> items;
    private String name = "";
    private String showDel = "";
    /**
     * This is null whenever nothing plays; stopPlayAudio releases it and clears playingUserId
     * together, so the two stay in step.
     */
    private MediaPlayer player;
    private String playingUserId;

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    public void setShow_del(String showDel) {
        this.showDel = showDel == null ? "" : showDel;
    }

    public String getShow_del() {
        return showDel;
    }

    /** Stops the voice signature that is playing, if any. */
    public void stopPlayAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingUserId = null;
    }

    /** Same as stopPlayAudio, for when the list is hidden. */
    public void sendStopPlayAudioMessage() {
        stopPlayAudio();
    }

    private void play(UserBaseInfo user) {
        // A second tap on the user who is playing works as a toggle and stops playback. A null
        // user id never matches, so it always starts afresh.
        if (user.getUserid() != null && user.getUserid().equals(playingUserId)) {
            stopPlayAudio();
            return;
        }
        // Any other player is released before a new one is made, so at most one voice plays across
        // the whole list.
        stopPlayAudio();
        if (user.getSignsound() == null || user.getSignsound().isEmpty()) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(user.getSignsound());
            player.setOnCompletionListener(mp -> stopPlayAudio());
            // Playback starts only once asynchronous preparation finishes, and on completion the
            // player is released through stopPlayAudio.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            // playingUserId is set only after prepareAsync returns without throwing; an exception
            // anywhere above releases the player instead.
            playingUserId = user.getUserid();
        } catch (Exception e) {
            stopPlayAudio();
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView nameText = new TextView(parent.getContext());
        TextView signText = new TextView(parent.getContext());
        TextView soundText = new TextView(parent.getContext());
        root.addView(nameText);
        root.addView(signText);
        root.addView(soundText);
        return new ViewHolder(root, nameText, signText, soundText);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final UserBaseInfo item) {
        String remark = item.getRemark();
        // A non-empty remark takes the place of the nickname.
        holder.nameText.setText(remark != null && !remark.isEmpty() ? remark : item.getNickname());
        holder.signText.setText(item.getSigntext() == null ? "" : item.getSigntext());
        boolean hasSound = item.getSignsound() != null && !item.getSignsound().isEmpty();
        holder.soundText.setVisibility(hasSound ? View.VISIBLE : View.GONE);
        // The label is the sound length followed by a double quote mark, so signsoundtime 12 shows
        // as 12". A null length shows as 0".
        holder.soundText.setText(hasSound ? (item.getSignsoundtime() == null ? "0" : item.getSignsoundtime()) + "\"" : "");
        // Both listeners are set on every bind and capture this item, so a recycled holder acts on
        // the user it now shows.
        holder.soundText.setOnClickListener(v -> play(item));
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), UserInfoDetailActivity.class).putExtra("userid", item.getUserid())));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView signText;
        final TextView soundText;

        ViewHolder(View itemView, TextView nameText, TextView signText, TextView soundText) {
            super(itemView);
            this.nameText = nameText;
            this.signText = signText;
            this.soundText = soundText;
        }
    }
}
