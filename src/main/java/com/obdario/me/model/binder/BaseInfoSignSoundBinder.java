/*
 * Keeps the voice signature row in step with the signed-in user's clip, which it reads from
 * ApplicationBase's user info on every bind rather than from the bean. While attached, each holder
 * listens for the recorder's broadcast and rebinds when a new clip is kept. Each holder has one
 * MediaPlayer field and one dialog field. togglePlay starts or stops playback, stop ends it, and
 * both openRecorder and destroyed also stop it. The binder remembers the last bound holder so the
 * screen can reach these calls.
 */
package com.obdario.me.model.binder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

import java.io.IOException;

/**
 * The voice signature row of one's profile editor: the tip, the recorded clip's length and a play
 * button when there is a clip (status "1" means it passed review), and a tap that opens the
 * recorder. getViewHolder() is the row on screen, which the screen asks to offer recording
 * (checkToShowDialogForRecord) and to stop playing when it goes (destroyed).
 */
public class BaseInfoSignSoundBinder extends ItemBinder<BaseInfoSignSoundBean, BaseInfoSignSoundBinder.ViewHolder> {

    /**
     * The ARouter route that openRecorder builds to open the recorder screen.
     */
    public static final String RECORDER_PATH = "/app/UserSignatureAudioActivity";

    /**
     * Overwritten on each bind.
     */
    private ViewHolder viewHolder;

    /** The row last bound, or null before the list shows it. */
    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView tipsView;
        final TextView statusView;
        final TextView playView;
        /**
         * Set from the moment playback is requested, through preparation, until stop clears it;
         * isPlaying relies only on this being non-null.
         */
        private MediaPlayer player;
        /**
         * Kept so that a second offer is not stacked on one already showing, and so that destroyed
         * can dismiss it.
         */
        private AlertDialog recordDialog;

        /** The recorder's clip, uploaded and kept (VOICE_UPDATE_ACTION, event_tag 10003): shown in this row. */
        private final BroadcastReceiver recorded = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The clip itself comes from the global user info, not from the intent; the intent
                // only triggers a rebind, and only after bind has run once.
                if (intent.getIntExtra("event_tag", 0) == 10003 && lastItem != null) {
                    bind(lastItem);
                }
            }
        };

        ViewHolder(View view) {
            super(view);
            // Registered on attach and unregistered on detach, so the receiver only hears
            // broadcasts while the row is on screen. It is registered on the application context,
            // and RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ContextCompat.registerReceiver(v.getContext().getApplicationContext(), recorded,
                            new IntentFilter(BroadcastActions.VOICE_UPDATE_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
                    // Rebinding on attach picks up a clip that changed while the row was off
                    // screen.
                    if (lastItem != null) {
                        bind(lastItem);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // unregisterReceiver throws IllegalArgumentException when the receiver is not
                    // registered, as happens after destroyed has already let it go.
                    try {
                        v.getContext().getApplicationContext().unregisterReceiver(recorded);
                    } catch (IllegalArgumentException ignored) {
                        // already let go
                    }
                }
            });
            nameView = (TextView) view.findViewById(R.id.tv_name);
            tipsView = (TextView) view.findViewById(R.id.tv_tips);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            playView = (TextView) view.findViewById(R.id.tv_play);
            // Both click handlers are set once here and act on the holder's own state rather than
            // on a bound item, so a rebind needs no new listeners.
            view.setOnClickListener(v -> openRecorder());
            playView.setOnClickListener(v -> togglePlay());
        }

        /**
         * Null until the first bind; the receiver and the attach hook rebind only once this is
         * set.
         */
        private BaseInfoSignSoundBean lastItem;

        /**
         * The item gives only the tip; whether a clip exists, its review status and its length all
         * come from the global user. With a clip, status "1" and time "12", the status reads 12";
         * status "1" with an empty time reads 已录制; any other status reads 审核中. The play label
         * follows isPlaying, so a rebind during playback keeps the stop text.
         */
        void bind(BaseInfoSignSoundBean item) {
            lastItem = item;
            nameView.setText("语音签名");
            String tips = item.getSignsoundTips();
            tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
            tipsView.setText(tips == null ? "" : tips);
            UserInfo user = ApplicationBase.getUserInfo();
            String sound = user == null ? null : user.getSignsound();
            boolean hasClip = !TextUtils.isEmpty(sound);
            playView.setVisibility(hasClip ? View.VISIBLE : View.GONE);
            playView.setText(isPlaying() ? "停止" : "播放");
            if (!hasClip) {
                statusView.setText("未录制");
            } else if ("1".equals(user.getSignsoundstatus())) {
                String time = user.getSignsoundtime();
                statusView.setText(TextUtils.isEmpty(time) ? "已录制" : time + "\"");
            } else {
                statusView.setText("审核中");
            }
        }

        /** Offers to record a voice signature, for a user who has none that passed review. */
        public void checkToShowDialogForRecord() {
            // A null user counts as having no passed clip, so the offer is still shown; a clip
            // that is still under review does not stop the offer either.
            UserInfo user = ApplicationBase.getUserInfo();
            if (user != null && "1".equals(user.getSignsoundstatus())) {
                return;
            }
            Context context = itemView.getContext();
            // Returns early while an earlier offer is still on screen, so repeated calls show a
            // single dialog.
            if (recordDialog != null && recordDialog.isShowing()) {
                return;
            }
            recordDialog = new AlertDialog.Builder(context)
                    .setMessage("录制一段语音签名，让别人听到你的声音")
                    .setPositiveButton("去录制", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openRecorder();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            recordDialog.show();
        }

        /** The screen is going: stops playing and closes the offer. */
        public void destroyed() {
            // The same unregistering as on detach, for a screen that goes while the row is still
            // attached.
            try {
                itemView.getContext().getApplicationContext().unregisterReceiver(recorded);
            } catch (IllegalArgumentException ignored) {
                // already let go
            }
            stop();
            if (recordDialog != null && recordDialog.isShowing()) {
                recordDialog.dismiss();
            }
            recordDialog = null;
        }

        private void openRecorder() {
            // Playback stops before navigating so the old clip does not keep playing over the
            // recorder.
            stop();
            ARouter.getInstance().build(RECORDER_PATH).navigation(itemView.getContext());
        }

        private boolean isPlaying() {
            return player != null;
        }

        private void togglePlay() {
            // A tap while playing or preparing stops playback; otherwise a new player is made.
            if (isPlaying()) {
                stop();
                return;
            }
            UserInfo user = ApplicationBase.getUserInfo();
            String sound = user == null ? null : user.getSignsound();
            if (TextUtils.isEmpty(sound)) {
                return;
            }
            // A value that starts with "http" is used as the URL as is; anything else is turned
            // into one by ServerConfig.getVoiceUrl.
            String url = sound.startsWith("http") ? sound : ServerConfig.getVoiceUrl(sound);
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
                mp.setDataSource(url);
                // prepareAsync returns at once, and playback starts from the prepared callback.
                // Completion and errors both end in stop, which releases the player.
                mp.setOnPreparedListener(MediaPlayer::start);
                mp.setOnCompletionListener(p -> stop());
                mp.setOnErrorListener((p, what, extra) -> {
                    stop();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                });
                // player is set before prepareAsync, so a second tap during preparation already
                // counts as playing and stops it.
                player = mp;
                playView.setText("停止");
                mp.prepareAsync();
            } catch (IOException | RuntimeException e) {
                mp.release();
                player = null;
                playView.setText("播放");
            }
        }

        private void stop() {
            // The field is cleared before the player is touched, so isPlaying is false even if
            // stop throws, and a second call finds nothing to release.
            MediaPlayer mp = player;
            player = null;
            if (mp != null) {
                // stop throws IllegalStateException on a player that never reached the prepared
                // state; it is ignored because release follows either way.
                try {
                    mp.stop();
                } catch (RuntimeException ignored) {
                    // not started yet
                }
                mp.release();
            }
            playView.setText("播放");
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_base_info_sign_sound, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoSignSoundBean item) {
        // Remembered before binding so the screen can reach this row's offer and cleanup calls.
        viewHolder = holder;
        holder.bind(item);
    }
}
