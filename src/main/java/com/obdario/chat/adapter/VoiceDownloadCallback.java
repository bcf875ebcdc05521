package com.obdario.chat.adapter;

import android.view.View;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.manager.ChatImageResolver;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.weihua.tools.SharePreferenceHelp;

/**
 * Finishes a voice download started by VoiceMessageClickListener. It updates the message state in
 * memory and in the user's ChatMessageDao, and plays the voice on success.
 */
class VoiceDownloadCallback extends DownloadCallback {
    final VoiceMessageClickListener listener;

    VoiceDownloadCallback(VoiceMessageClickListener voiceMessageClickListener) {
        this.listener = voiceMessageClickListener;
    }

    @Override // com.obdario.common.util.download.DownloadCallback
    public void onFailure(int code) {
        // Clear the downloading flag first. A failed message is then in state 4 and not
        // downloading, so the next tap retries instead of being ignored.
        ChatImageResolver.getInstance().setDownloading(this.listener.message.getMsgID(), false);
        this.listener.message.setState(4);
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateState(this.listener.message.getMsgID(), 4);
        this.listener.adapter.notifyDataSetChanged();
    }

    @Override // com.obdario.common.util.download.DownloadCallback
    public void onSuccess(String str) {
        ChatImageResolver.getInstance().setDownloading(this.listener.message.getMsgID(), false);
        // Set state 5 and the local path before playing, so playback finds the downloaded file.
        this.listener.message.setState(5);
        this.listener.message.setLocalFileName(str);
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateStateAndPath(this.listener.message.getMsgID(), 5, str);
        this.listener.adapter.notifyDataSetChanged();
        VoiceMessageClickListener voiceMessageClickListener = this.listener;
        // Play straight away, the same way a tap does, but only if a voice listener is attached.
        if (voiceMessageClickListener.adapter.listener != null) {
            voiceMessageClickListener.holder.drawWaverView.setVisibility(View.VISIBLE);
            VoiceMessageClickListener voiceMessageClickListener2 = this.listener;
            voiceMessageClickListener2.adapter.waveView = voiceMessageClickListener2.holder.drawWaverView;
            VoiceMessageClickListener voiceMessageClickListener3 = this.listener;
            voiceMessageClickListener3.adapter.progressBar = voiceMessageClickListener3.holder.roundProgressBar3;
            AppLogs.log("tester", "路径:" + this.listener.message.getLocalFileName());
            VoiceMessageClickListener voiceMessageClickListener4 = this.listener;
            ChatMessageAdapter chatMessageAdapter = voiceMessageClickListener4.adapter;
            chatMessageAdapter.listener.onVoiceClick(voiceMessageClickListener4.message, voiceMessageClickListener4.position, chatMessageAdapter);
        }
    }

    @Override // com.obdario.common.util.download.DownloadCallback
    public void onProgress(int progress) {
    }
}
