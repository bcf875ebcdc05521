/*
 * Keeps the last DialogBean and rebuilds the card from it on each setDialogBean, clearing it
 * first. A button click only closes the dialog and reports the link; what happens next is up to
 * the DialogCallback. The callback is read at click time, so it may be set before or after the
 * bean.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * Details of an intimacy level: its icon, name and text, what the next level needs, the rewards,
 * and a button. The button's link goes to the callback as a String result (position 0).
 */
public class IntimacyLevelDetailsDialog extends BaseDialog {
    private final DialogViews views;
    private IntimacyDetailsBean.DialogBean dialogBean;
    private DialogCallback dialogCallback;

    public IntimacyLevelDetailsDialog(Context context) {
        super(context);
        views = new DialogViews(context);
        setContentView(views.root);
        setCanceledOnTouchOutside(true);
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public void setDialogBean(IntimacyDetailsBean.DialogBean bean) {
        this.dialogBean = bean;
        bind();
    }

    private void bind() {
        views.clear();
        IntimacyDetailsBean.DialogBean bean = dialogBean;
        if (bean == null) return;
        views.text(bean.getTitle(), 18, true);
        // Parts are added in this order: title, icon, level name, level text, text and upgrade
        // need.
        views.image(bean.getIcon(), 80);
        views.text(bean.getLevel_name(), 16, true);
        views.text(bean.getLevel_text(), 13, false);
        views.text(bean.getText(), 14, false);
        views.text(bean.getUpgrate_need_txt(), 13, false);
        // The reward heading and entries appear only for a non-empty list. Null entries are
        // skipped, and each entry shows its icon and then its name, falling back to its title when
        // the name is empty.
        if (bean.getReward_list() != null && !bean.getReward_list().isEmpty()) {
            views.text(bean.getAward_title(), 15, true);
            for (IntimacyDetailsBean.RewardListBean reward : bean.getReward_list()) {
                if (reward == null) continue;
                views.image(reward.getIcon(), 40);
                views.text(!TextUtils.isEmpty(reward.getName()) ? reward.getName() : reward.getTitle(), 12, false);
            }
        }
        views.text(bean.getBottom_tips(), 12, false);
        final IntimacyDetailsBean.ButtonBean button = bean.getButton();
        // Same rule as the crystal flower button: non-empty text and a show value other than "0".
        if (button != null && !TextUtils.isEmpty(button.getText()) && !"0".equals(button.getShow())) {
            views.button(button.getText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // With no callback or an empty tag nothing is reported, but the dialog has
                    // already closed.
                    if (dialogCallback != null && !TextUtils.isEmpty(button.getTag())) {
                        dialogCallback.onResult(0, button.getTag());
                    }
                }
            });
        }
    }
}
