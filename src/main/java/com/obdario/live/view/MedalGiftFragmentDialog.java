package com.obdario.live.view;

import android.content.Context;

import com.obdario.find.entity.MedalAnimEntity;

/** Announces a medal the user just received: the colour medal picture and its description. */
public class MedalGiftFragmentDialog extends MedalDialogBase {
    private MedalAnimEntity medalAnim;

    public void setMedalAnim(MedalAnimEntity medalAnim) {
        this.medalAnim = medalAnim;
    }

    @Override
    protected void fillContent(Context context) {
        if (medalAnim != null) {
            addImage(context, medalAnim.getPic_color());
            addText(context, medalAnim.getDesc(), 15);
        }
        addButton(context, "知道了", null);
    }
}
