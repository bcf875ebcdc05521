package com.obdario.view.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * The "leave the game?" dialog of the game page: "继续游戏" (ok) keeps playing, "退出认输" (cancel)
 * concedes and leaves the page (its finish() tells the game it was left).
 */
class SetHelpExitGameListener implements CustomObdarioDialogs.DialogCallback {
    private final SetHelpActivity activity;

    SetHelpExitGameListener(SetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data1, Object data2) {
        if (DialogEnum.DialogPick.cancel.equals(pick)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
