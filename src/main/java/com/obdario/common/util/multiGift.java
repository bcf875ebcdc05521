package com.obdario.common.util;

import android.view.View;
import android.widget.LinearLayout;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import java.util.List;

/**
 * Lays out a row of share channel buttons for the channels the server offers: the row is hidden
 * when there is none, otherwise the shown buttons share its width equally.
 */
public final class multiGift {

    private multiGift() {
    }

    /**
     * Configures the share row after its buttons were shown or hidden per channel: hides the row
     * when channels is empty, else gives each visible child an equal share of the width.
     */
    public static void bindChannels(LinearLayout parent, List<ShareEntity> channels) {
        if (parent == null) {
            return;
        }
        if (channels == null || channels.isEmpty()) {
            parent.setVisibility(View.GONE);
            return;
        }
        int visible = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            visible++;
            if (parent.getOrientation() == LinearLayout.HORIZONTAL
                    && child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
                child.setLayoutParams(lp);
            }
        }
        parent.setVisibility(visible > 0 ? View.VISIBLE : View.GONE);
        if (visible > 0) {
            parent.setWeightSum(visible);
        }
    }
}
