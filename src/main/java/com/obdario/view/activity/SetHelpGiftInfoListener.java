package com.obdario.view.activity;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.JsCallback;
import com.obdario.control.util.StringUtil2;
import com.obdario.model.entity.H5GiftBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/**
 * The help/game page asked to send a gift: once the gift is looked up, it is sent, as many as the
 * page asked for, in the chat that is open; a failure (or no open chat) is shown through the
 * page's toast.
 */
class SetHelpGiftInfoListener implements AsyncCallback<GiftResult> {
    private final JsCallback jsCallback;
    private final H5GiftBean giftBean;

    SetHelpGiftInfoListener(JsCallback jsCallback, H5GiftBean giftBean) {
        this.jsCallback = jsCallback;
        this.giftBean = giftBean;
    }

    @Override
    public void onSuccess(GiftResult result) {
        Gift gift = result == null ? null : result.data;
        if (gift == null) {
            onFailure(new ErrorItem(ErrorItem.CODE_NETWORK, result == null ? null : result.content));
            return;
        }
        NewChatActivity chat = NewChatBaseActivity.currentChatActivity;
        if (chat == null) {
            if (jsCallback != null) {
                jsCallback.onShowToast("请在聊天中赠送礼物");
            }
            return;
        }
        chat.sendGiftMessage(gift.getName(), StringUtil2.toInt(giftBean.getGiftCount()), gift);
    }

    @Override
    public void onFailure(ErrorItem errorItem) {
        if (jsCallback != null && errorItem != null) {
            jsCallback.onShowToast(errorItem.getMessage());
        }
    }
}
