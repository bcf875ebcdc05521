package com.obdario.live.streaming.view;

import android.content.Context;
import android.widget.CheckBox;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;

/**
 * The "verify your real name first" dialog shown before going live: the server's popup text and
 * buttons, plus a box the user ticks to accept the verification agreement.
 */
public class RealNameTipsDialog extends CustomObdarioDialogs {
    private final CheckBox agreeCheckBox;
    private DialogButton popupData;

    public RealNameTipsDialog(Context context) {
        super(context);
        agreeCheckBox = new CheckBox(context);
        agreeCheckBox.setText("我已阅读并同意《实名认证服务协议》");
    }

    /** The server's popup: its content is shown as the message. */
    public void setPopupData(DialogButton popup) {
        this.popupData = popup;
        if (popup != null) {
            setMessage(popup.getContent());
        }
    }

    public DialogButton getPopupData() {
        return popupData;
    }

    public CheckBox getAgreeCheckBox() {
        return agreeCheckBox;
    }
}
