/*
 * Builds a vertical layout in code with a title line and a detail line for one honor. The honor is
 * found by matching the given name against the user's wealth honor and then against the charm
 * honor. When neither matches, only the name is shown and the detail line stays empty. A tap on
 * the content or outside it closes the dialog.
 */
package com.obdario.me.view.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.UserInfo;

/**
 * Explains one of a user's honors (wealth or charm, chosen by name): its title, level and value.
 * Tapping closes it.
 */
public class HonorDialog extends Dialog {

    public HonorDialog(Context context, String name, UserInfo userInfo) {
        super(context);
        UserHonor honor = pick(name, userInfo);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        TextView detail = new TextView(context);
        if (honor != null) {
            title.setText(honor.getTitle() != null ? honor.getTitle() : name);
            // A missing level shows as "LV0", and a value is added after two spaces, so level 3
            // with value 1200 reads "LV3  1200".
            detail.setText("LV" + (honor.getLevel() == null ? "0" : honor.getLevel())
                    + (honor.getValue() != null ? "  " + honor.getValue() : ""));
        } else {
            title.setText(name);
        }
        root.addView(title);
        root.addView(detail);
        root.setOnClickListener(v -> dismiss());
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    /** The honor whose name matches (the wealth honor first), or null. */
    private static UserHonor pick(String name, UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserHonor tuhao = userInfo.getTuhao_honor();
        UserHonor charm = userInfo.getCharm_honor();
        // The null check on name comes before equals, so a null name matches nothing instead of
        // throwing.
        if (tuhao != null && name != null && name.equals(tuhao.getName())) {
            return tuhao;
        }
        if (charm != null && name != null && name.equals(charm.getName())) {
            return charm;
        }
        return null;
    }
}
