/*
 * Rebuilds the whole card from the bean on each setData by stacking parts top to bottom through
 * DialogViews, and getData returns the last bean set. DialogViews skips empty images and texts, so
 * only the fields the server filled appear.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.common.action.DeepLinkHandler;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * The crystal flower of two users: its image and title, the petals lit so far, the text telling how
 * to light more, tips, and a button that follows its link.
 */
public class CrystalFlowerDetailsDialog extends BaseDialog {
    private final DialogViews views;
    private CrystalFlowerDetailsResult.DataBean data;

    public CrystalFlowerDetailsDialog(Context context) {
        super(context);
        views = new DialogViews(context);
        setContentView(views.root);
        // Tapping outside the card closes it.
        setCanceledOnTouchOutside(true);
    }

    public void setData(CrystalFlowerDetailsResult.DataBean data) {
        this.data = data;
        bind();
    }

    public CrystalFlowerDetailsResult.DataBean getData() {
        return data;
    }

    private void bind() {
        // Clearing first makes a second setData replace the card instead of appending to it; null
        // data leaves an empty card.
        views.clear();
        if (data == null) return;
        views.image(data.getIcon(), 120);
        views.text(data.getTitle(), 18, true);
        // Petals go in one horizontal row of 32dp images added straight to the column. Empty URLs
        // are skipped, but the row is still added whenever the list is non-empty.
        if (data.getPedal_list() != null && !data.getPedal_list().isEmpty()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (String petal : data.getPedal_list()) {
                if (TextUtils.isEmpty(petal)) continue;
                android.widget.ImageView iv = new android.widget.ImageView(getContext());
                com.rensavio.android.sdk.image.ImageLoader2.getInstance().loadImage(getContext(), petal, iv, 0);
                row.addView(iv, new LinearLayout.LayoutParams(views.dp(32), views.dp(32)));
            }
            views.column.addView(row);
        }
        views.text(data.getText(), 14, false);
        views.text(data.getBottom_tips(), 12, false);
        final IntimacyDetailsBean.ButtonBean button = data.getButton();
        // The button shows only with non-empty text and a show value other than "0"; a null show
        // counts as shown.
        if (button != null && !TextUtils.isEmpty(button.getText()) && !"0".equals(button.getShow())) {
            views.button(button.getText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the tag is handed to DeepLinkHandler with its
                    // context.
                    dismiss();
                    if (!TextUtils.isEmpty(button.getTag())) {
                        DeepLinkHandler.handleUrl(button.getTag(), getContext());
                    }
                }
            });
        }
    }
}
