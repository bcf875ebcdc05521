/*
 * Handles taps on a chat message row; one instance is built per row and holds that row's adapter,
 * message, holder and position. Messages of an excluded comm type, or that the adapter flags as
 * accost messages, are ignored. For comm type 2 the tap either shows the unlock dialog, does
 * nothing while interception is on, starts playback, or starts a download whose
 * VoiceDownloadCallback finishes playback later. Any handled message with a non-empty id is then
 * sent to the adapter callback as event 1.
 */
package com.obdario.chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdario.common.util.StringUtils2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.manager.ChatImageResolver;
import com.obdario.chat.view.FoldingView;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ServerConfig;
import com.weihua.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

class VoiceMessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ChatMessage message;
    final MessageItemHolder holder;
    final int position;

    VoiceMessageClickListener(ChatMessageAdapter adapter, ChatMessage message, MessageItemHolder holder, int position) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The excluded comm types are 1, 7, 8, 9, 10, 17, 18 and 19. A null message is ignored as
        // well.
        if (this.message != null && message.getCommType() != 1 && message.getCommType() != 10 && message.getCommType() != 9
                && !adapter.isAccostMessage(message) && message.getCommType() != 7 && message.getCommType() != 17
                && message.getCommType() != 18
                && message.getCommType() != 19
                && message.getCommType() != 8) {
            if (message.getCommType() == 2) {
                // Ids in adapter.selectedIds open the unlock dialog for the current chat user and
                // return before the event callback.
                if (adapter.selectedIds.contains(message.getMsgID())) {
                    NewChatBaseActivity.currentChatActivity.showVoiceUnlockDialog(NewChatActivity.chatUserId);
                    return;
                } else if (CommonUtils.isInterceptEnabled()) {
                    return;
                } else {
                    // 正在下载中的语音不处理
                    if (!((message.getMsgSendType() == null || message.getMsgSendType().equals("receiver") ||
                            (message.getMsgSendType().equals("send") && StringUtils2.isNotEmpty(message.getServerId()))) &&
                            message.getState() == 11 && ChatImageResolver.getInstance().isDownloading(message.getMsgID()))) {

                        // Both tests apply only to messages that were received, have no send type,
                        // or were sent and already have a server id. Among those, state 11 with an
                        // active download is skipped. State 4, or state 11 with no active
                        // download, is downloaded again. Everything else goes to playback.
                        // Example: a received message in state 4 downloads, but a sent message
                        // with an empty server id in state 4 plays.
                        if (!((message.getMsgSendType() == null || message.getMsgSendType().equals("receiver") ||
                                (message.getMsgSendType().equals("send") && StringUtils2.isNotEmpty(message.getServerId()))) &&
                                (message.getState() == 4 ||
                                        (message.getState() == 11 && !ChatImageResolver.getInstance().isDownloading(message.getMsgID()))))) {
                            if (adapter.listener != null) {
                                // Playback runs only if adapter.listener is set. The adapter is
                                // handed this row's wave and progress views first so that playback
                                // can update them.
                                holder.drawWaverView.setVisibility(View.VISIBLE);
                                adapter.waveView = holder.drawWaverView;
                                adapter.progressBar = holder.roundProgressBar3;
                                AppLogs.log("tester", "路径:" + message.getLocalFileName());
                                adapter.listener.onVoiceClick(message, position, adapter);
                            }
                        } else {
                            // 语音未下载或下载失败时重新下载
                            String url = ServerConfig.getDownloadUrl(message.getBody(), "1");
                            // The state and the downloading flag are set before the task starts,
                            // so a second tap during the download hits the skip branch above. The
                            // DAO stores state 11 as well, so the stored row matches memory.
                            message.setState(11);
                            ChatImageResolver.getInstance().setDownloading(message.getMsgID(), true);
                            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).updateState(message.getMsgID(), 11);
                            AudioDownloadTask downloadTask = new AudioDownloadTask(
                                    url, new VoiceDownloadCallback(this), true);
                            // The file is saved as voiceDir/<msgID>.amr, named by message id.
                            downloadTask.setSavePath(PathConfig.voiceDir + "/" + message.getMsgID() + ".amr");
                            downloadTask.start();
                            // Refreshes the list so the row redraws in its new state 11.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            if (!StringUtils.isEmpty(message.getMsgID())) {
                Map<String, Object> map = new HashMap<>();
                map.put("item", message);
                // The layout is the fourth ancestor of the tapped view, reached through
                // RelativeLayout, FoldingView and RelativeLayout up to a LinearLayout. The casts
                // throw if the row layout nests differently.
                map.put("linearlayout", ((LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v.getParent()).getParent()).getParent()).getParent()));
                adapter.callback.onEvent(1, map);
            }
        }
    }
}
