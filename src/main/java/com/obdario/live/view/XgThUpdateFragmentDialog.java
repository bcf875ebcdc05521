/*
 * Fills the level-up dialog with a large level line and a smaller description when an entity was
 * set, then always adds the closing button.
 */
package com.obdario.live.view;

import android.content.Context;

import com.obdario.find.entity.XGTHMLAnimEntity;

/** Announces a level-up of the user's guard/privilege: the new level and its description. */
public class XgThUpdateFragmentDialog extends MedalDialogBase {
    private XGTHMLAnimEntity animEntity;

    public void setAnimEntity(XGTHMLAnimEntity animEntity) {
        this.animEntity = animEntity;
    }

    @Override
    protected void fillContent(Context context) {
        if (animEntity != null) {
            // A null level leaves just "Lv."; 20 and 15 are the text sizes handed to addText.
            addText(context, "Lv." + (animEntity.getLevel() == null ? "" : animEntity.getLevel()), 20);
            addText(context, animEntity.getDescription(), 15);
        }
        addButton(context, "知道了", null);
    }
}
