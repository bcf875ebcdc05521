/*
 * Builds one button per warning entity, then a cancel button. Tapping an entity closes the dialog
 * first, then reports its index and entity to the listener inherited from the base dialog.
 */
package com.obdario.live.view.dialog;

import android.content.Context;

import com.obdario.live.entity.LiveWarnEntity;

import java.util.ArrayList;
import java.util.List;

/** The anchor's list of warning phrases: a tap reports onItemClick(position, entity) and closes. */
public class BottomWarningTipDialog extends PkBottomDialogBase {
    private final List<LiveWarnEntity> entities;

    public BottomWarningTipDialog(Context context, List<LiveWarnEntity> entities) {
        super(context);
        // A null list becomes an empty one, which leaves only the cancel button.
        this.entities = entities != null ? entities : new ArrayList<>();
    }

    @Override
    protected void buildContent() {
        for (int i = 0; i < entities.size(); i++) {
            // Copied into finals so that each button's lambda keeps its own index and entity.
            final int position = i;
            final LiveWarnEntity entity = entities.get(i);
            addButton(entity.getText(), () -> {
                dismiss();
                if (listener != null) listener.onItemClick(position, entity);
            });
        }
        addButton("取消", this::dismiss);
    }
}
