package com.rensavio.obdario.commonlibrary.view.dialog;

/** Kinds of dialog button rows and the button a user picked. */
public class DialogEnum {
    /** Which buttons a dialog shows. */
    public enum DialogType {
        ok, cancel, ok_cancel, ok_cancel_retry
    }

    /** The button picked: ok, cancel, or the third ("set"/retry) button. */
    public enum DialogPick {
        ok, cancel, set
    }
}
