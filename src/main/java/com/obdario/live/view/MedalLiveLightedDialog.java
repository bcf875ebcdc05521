package com.obdario.live.view;

import android.content.Context;

import com.obdario.find.entity.MedalAnimEntity;

/**
 * Shown when a medal of the live room lights up: the grey picture turns into the colour one, with
 * the description below; the dialog closes itself after SHOW_MS.
 */
public class MedalLiveLightedDialog extends MedalDialogBase {
    public static final long SHOW_MS = 3000;

    private MedalAnimEntity data;

    public void setData(MedalAnimEntity data) {
        this.data = data;
    }

    @Override
    protected void fillContent(Context context) {
        if (data == null) {
            return;
        }
        final android.widget.ImageView image = addImage(context, data.getPic_gray());
        addText(context, data.getDesc(), 15);
        image.animate().alpha(0.3f).setDuration(300).withEndAction(() -> {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.getPic_color(), image);
            image.animate().alpha(1f).setDuration(300).start();
        }).start();
        root.postDelayed(() -> {
            if (isAdded()) dismissAllowingStateLoss();
        }, SHOW_MS);
    }
}
