/*
 * Holds the answer to a voice-signature request: a dialog, the signature sound and its time, all
 * null when not set.
 */
package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The answer to a voice-signature request: errno 0 allowed, or a dialog to show. */
public class RelateSignSoundBean extends BaseBean {
    /**
     * dialog is null when the answer carries none, so callers check it before showing anything.
     */
    private DialogButton dialog;
    /**
     * signsound and signsoundtime are text; the time is not parsed here, and either may be null.
     */
    private String signsound;
    private String signsoundtime;

    public DialogButton getDialog() {
        return dialog;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }
}
