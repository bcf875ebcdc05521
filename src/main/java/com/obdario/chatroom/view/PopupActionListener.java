/*
 * Reacts to the user's choice in the game-check popup. A target that starts with the tag-confirm
 * link repeats the request through the callback's presenter, room and game type, so the reply
 * shows the game. Any other string goes to DeepLinkHandler, and non-string data is ignored.
 */
package com.obdario.chatroom.view;

import android.app.Activity;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.ActionCallback;

class PopupActionListener implements ActionCallback {
    final GameCheckCallback callback;
    final Activity activity;

    PopupActionListener(GameCheckCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResult(int action, Object data) {
        if (data instanceof String) {
            String target = (String) data;
            //确认后不带check标记重新请求
            if (target.startsWith("obdario://tag_confirm")) {
                callback.presenter.requestGameCheck(callback.roomId, callback.gameType, "");
            } else {
                DeepLinkHandler.handleUrl(target, activity);
            }

        }
    }

    @Override
    public void onResultExtra(int action, Object data, Object data2, Object data3) {

    }


}
