package com.obdario.view.popup;

import android.text.TextUtils;
import android.widget.Toast;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows a new chat message as a popup over whatever screen is in front (used instead of the top
 * bar when the server turns global popups on). Each message shows once.
 */
public class GlobalPopupManager {

    private static volatile GlobalPopupManager instance;

    private final Set<String> shownIds = new HashSet<>();

    public static GlobalPopupManager getInstance() {
        if (instance == null) {
            synchronized (GlobalPopupManager.class) {
                if (instance == null) {
                    instance = new GlobalPopupManager();
                }
            }
        }
        return instance;
    }

    public synchronized void show(ChatMessage message) {
        if (message == null || ApplicationBase.instance == null) {
            return;
        }
        String id = message.getMsgID();
        if (id != null && !shownIds.add(id)) {
            return;
        }
        String name = TextUtils.isEmpty(message.getShowName()) ? message.getFromUserid() : message.getShowName();
        String body = message.getCommType() == 1 ? message.getBody() : "[\u65b0\u6d88\u606f]";
        Toast.makeText(ApplicationBase.instance, name + ": " + body, Toast.LENGTH_LONG).show();
    }

    public synchronized void reset() {
        shownIds.clear();
    }
}
