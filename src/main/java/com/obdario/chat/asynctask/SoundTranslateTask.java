/*
 * Sends a sound-translate request on a background thread and parses the reply into a
 * SoundTranslateBean, or returns null. The request carries content, a room id, a language and
 * from/to values. The room id is normalized once, in the constructor. A room chat id is cut down
 * to its third "_"-separated part. Any other non-empty id passes through unchanged, and an empty
 * or too-short room chat id becomes "".
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.chat.constants.ChatConstants;
import com.obdario.chat.data.SoundTranslateBean;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.util.StringUtils2;

import org.json.JSONException;

public class SoundTranslateTask extends ListenerTask<Void, Integer, SoundTranslateBean> {
    private String content;
    private String from;
    private String language;
    private String roomId;
    private String to;

    public SoundTranslateTask(AsyncCallback<SoundTranslateBean> callback, String content, String roomId, String language, String from, String to) {
        super(callback);
        this.content = content;
        // extractRoomId runs here, before any request, so doInBackground always sends the
        // already-normalized value.
        this.roomId = extractRoomId(roomId);
        this.language = language;
        this.from = from;
        this.to = to;
    }

    // Room chat ids carry the actual room id as their third "_"-separated part.
    private String extractRoomId(String chatId) {
        String[] temp;
        // When isNotEmpty rejects the id, "" is returned before any string method is called on it.
        if (!StringUtils2.isNotEmpty(chatId)) {
            return "";
        }
        // For example, "roomchat_x_123" splits into three parts and yields "123", while
        // "roomchat_5" has only two parts and yields "". A non-room id such as "chat_42" is
        // returned unchanged.
        if (chatId.startsWith(ChatConstants.ChatTypes.ROOM_CHAT_TYPE)) {
            try {
                temp = chatId.split("_");
            } catch (Exception e) {
                temp = null;
            }
            if (temp == null || temp.length <= 2) {
                return "";
            }
            chatId = temp[2];
        }
        return chatId;
    }

    @Override
    protected SoundTranslateBean doInBackground(Void... params) throws JSONException {
        String result;
        ApiResponse response = ServerConfig.translateSound(this.content, this.roomId, this.language, this.from, this.to);
        if (response.success && response.code == 200) {
            result = response.data;
        } else {
            result = null;
        }
        // A failed call or non-200 code leaves result null, which returns null here along with an
        // empty body.
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return GameListTask.parseJson(result, SoundTranslateBean.class);
    }
}
