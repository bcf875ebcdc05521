/*
 * Collects a title, message, icon kind, button type, listener, id and target through setters, and
 * each show() builds a fresh AlertDialog from them. OK is always present and Cancel only for
 * ok_cancel. Either click calls pick, which forwards the choice with this object, id and target to
 * the listener. Setters called after show() change the next dialog built, not the one on screen.
 */
package com.obdario.control.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obdario.control.util.SystemEnum;

/**
 * A message dialog with a title, an icon kind and OK (and Cancel) buttons; the listener hears
 * which button was picked.
 */
public class CustomizeDialogs {

    /** Hears the button the user picked; ID and target are what setId / setTarget gave. */
    public interface OnDialogPickListener {
        /**
         * Runs on the main thread from the button click; id and target are read when the click
         * happens.
         */
        void onPick(SystemEnum.DialogPick pick, CustomizeDialogs dialogs, Object ID, Object target);
    }

    private final Context context;
    /**
     * Defaults to None, and setIcon maps null back to None, so getIcon never returns null.
     */
    private SystemEnum.DialogsIco icon = SystemEnum.DialogsIco.None;
    private CharSequence title;
    private CharSequence message;
    /**
     * The default ok gives a single OK button.
     */
    private SystemEnum.DialogType type = SystemEnum.DialogType.ok;
    /**
     * May be null; clicks then just close the dialog without notifying anyone.
     */
    private OnDialogPickListener listener;
    private Object id;
    private Object target;
    private AlertDialog dialog;

    public CustomizeDialogs(Context context) {
        this.context = context;
    }

    public void setIcon(SystemEnum.DialogsIco icon) {
        this.icon = icon == null ? SystemEnum.DialogsIco.None : icon;
    }

    public SystemEnum.DialogsIco getIcon() {
        return icon;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    /** The buttons and who hears the pick. */
    public void setDialogType(SystemEnum.DialogType type, OnDialogPickListener listener) {
        this.type = type == null ? SystemEnum.DialogType.ok : type;
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // Only Logo shows an icon, the app's own icon from ApplicationInfo; every other kind shows
        // none.
        if (icon == SystemEnum.DialogsIco.Logo) {
            b.setIcon(context.getApplicationInfo().icon);
        }
        b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                pick(SystemEnum.DialogPick.ok);
            }
        });
        // Any type other than ok_cancel gets only the OK button.
        if (type == SystemEnum.DialogType.ok_cancel) {
            b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    pick(SystemEnum.DialogPick.cancel);
                }
            });
        }
        // Replaces the reference to any earlier dialog, so dismiss closes only the newest one.
        dialog = b.create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the listener at click time, so a setDialogType after show changes who hears the pick.
     */
    private void pick(SystemEnum.DialogPick pick) {
        if (listener != null) {
            listener.onPick(pick, this, id, target);
        }
    }
}
