/*
 * Receives the result of a voice-message download started by VoiceMessageClickListener. It writes
 * the result back to both the in-memory ChatMessage and the ChatMessageDao for the user id stored
 * in preferences. Either outcome clears the downloading flag in ChatImageResolver and refreshes
 * the list. On success it also repeats the listener's playback hand-off, so the voice plays once
 * its file is on disk.
 */
package com.obdario.chat.adapter;

import android.view.View;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.manager.ChatImageResolver;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.weihua.tools.SharePreferenceHelp;

class VoiceDownloadCallback extends DownloadCallback {
    final VoiceMessageClickListener listener;

    VoiceDownloadCallback(VoiceMessageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int code) {
        // Clearing the flag with state 4 makes the next tap take the re-download branch of the
        // click handler instead of the skip-while-downloading branch.
        ChatImageResolver.getInstance().setDownloading(this.listener.message.getMsgID(), false);
        this.listener.message.setState(4);
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateState(this.listener.message.getMsgID(), 4);
        this.listener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String localPath) {
        ChatImageResolver.getInstance().setDownloading(this.listener.message.getMsgID(), false);
        // State 5 and the saved path go to memory and the database together, so a later tap goes
        // straight to playback.
        this.listener.message.setState(5);
        this.listener.message.setLocalFileName(localPath);
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateStateAndPath(this.listener.message.getMsgID(), 5, localPath);
        this.listener.adapter.notifyDataSetChanged();
        // These are the same steps as the click handler's playback branch: show the wave view,
        // point the adapter at this row's wave and progress views, then call onVoiceClick.
        if (this.listener.adapter.listener != null) {
            this.listener.holder.drawWaverView.setVisibility(View.VISIBLE);
            this.listener.adapter.waveView = this.listener.holder.drawWaverView;
            this.listener.adapter.progressBar = this.listener.holder.roundProgressBar3;
            AppLogs.log("tester", "路径:" + this.listener.message.getLocalFileName());
            this.listener.adapter.listener.onVoiceClick(this.listener.message, this.listener.position, this.listener.adapter);
        }
    }

    /**
     * Download progress is not shown.
     */
    @Override
    public void onProgress(int progress) {
    }
}
