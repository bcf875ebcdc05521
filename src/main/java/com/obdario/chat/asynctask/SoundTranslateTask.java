package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.chat.constants.ChatConstants;
import com.obdario.chat.data.SoundTranslateBean;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.util.StringUtils2;

import org.json.JSONException;

/**
 * Translates voice content. roomId is reduced in the constructor, so the request never sees the
 * full chat id.
 */
public class SoundTranslateTask extends ListenerTask<Void, Integer, SoundTranslateBean> {
    private String content;
    private String from;
    private String language;
    private String roomId;
    private String to;

    public SoundTranslateTask(AsyncCallback<SoundTranslateBean> callback, String content2, String roomId2, String language2, String from2, String to2) {
        super(callback);
        this.content = content2;
        // Example: "roomchat_x_123" becomes "123". "roomchat_123" becomes "". An id without that
        // prefix is kept as given.
        this.roomId = extractRoomId(roomId2);
        this.language = language2;
        this.from = from2;
        this.to = to2;
    }

    // Room chat ids carry the actual room id as their third "_"-separated part.
    private String extractRoomId(String roomId2) {
        String[] temp;
        // Empty input yields an empty room id, not null.
        if (!StringUtils2.isNotEmpty(roomId2)) {
            return "";
        }
        if (roomId2.startsWith(ChatConstants.ChatTypes.ROOM_CHAT_TYPE)) {
            try {
                temp = roomId2.split("_");
            } catch (Exception e) {
                temp = null;
            }
            // Fewer than three parts means there is no room id to take, so an empty string is sent
            // instead.
            if (temp == null || temp.length <= 2) {
                return "";
            }
            roomId2 = temp[2];
        }
        return roomId2;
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
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return GameListTask.parseJson(result, SoundTranslateBean.class);
    }
}
