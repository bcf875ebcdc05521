package com.obdario.control.util;

/** Kinds used by the app's dialogs (CustomizeDialogs). */
public final class SystemEnum {

    private SystemEnum() {
    }

    /** The icon a dialog shows. */
    public enum DialogsIco {
        None, Logo, Warning, Info
    }

    /** The buttons a dialog has. */
    public enum DialogType {
        ok, ok_cancel
    }

    /** The button the user picked. */
    public enum DialogPick {
        ok, cancel
    }
}
