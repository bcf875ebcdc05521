package com.rensavio.obdario.commonlibrary.constants;

/** Told by the module service when the soft keyboard of a watched screen opens or closes. */
public interface OnModuleCallback {
    /** The keyboard opened, this many pixels tall. */
    void onKeyboardShow(int height);

    /** The keyboard closed; the visible height is given (0 when unknown). */
    void onKeyboardHide(int visibleHeight);
}
