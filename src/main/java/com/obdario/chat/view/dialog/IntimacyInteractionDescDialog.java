/*
 * Each setData clears the card and rebuilds it through DialogViews. A null bean leaves it empty,
 * while any non-null bean gets the closing button.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.view.View;

import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/** Explains an intimacy interaction: its title, icon and text, closed by "知道了". */
public class IntimacyInteractionDescDialog extends BaseDialog {
    private final DialogViews views;

    public IntimacyInteractionDescDialog(Context context) {
        super(context);
        views = new DialogViews(context);
        setContentView(views.root);
        setCanceledOnTouchOutside(true);
    }

    public void setData(IntimacyDetailsBean.DialogBean bean) {
        views.clear();
        // Unlike the level dialog, the title comes above the icon here.
        if (bean == null) return;
        views.text(bean.getTitle(), 18, true);
        views.image(bean.getIcon(), 64);
        views.text(bean.getText(), 14, false);
        views.text(bean.getBottom_tips(), 12, false);
        // The button is added even when every field is empty, so the dialog can always be closed.
        views.button("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
