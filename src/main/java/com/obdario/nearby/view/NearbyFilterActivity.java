/*
 * Builds a sex radio group, plus an avatar radio group in nearby mode, and a confirm button in
 * code. The change listeners keep the choices in the two int fields, and confirm returns them as
 * extras. The saved sex preference is only read to preselect a button; nothing is written back
 * here. The avatar choice always starts at "all".
 */
package com.obdario.nearby.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdario.view.BaseActivity;
import com.weihua.tools.SharePreferenceHelp;

/**
 * Filter of the nearby / match lists. Returns RESULT_OK with "sex" (0 everyone, 1 women, 2 men)
 * and, in nearby mode ("isNear" "0"), "avatarstatus" (1 only users with a real avatar, 0 all).
 */
public class NearbyFilterActivity extends BaseActivity {
    private int sex;
    private int avatarStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True only when the "isNear" extra is exactly "0"; a missing extra or any other value
        // gives the sex choice alone.
        final boolean nearMode = "0".equals(getIntent().getStringExtra("isNear"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView sexTitle = new TextView(this);
        sexTitle.setText("性别");
        root.addView(sexTitle);
        RadioGroup sexGroup = new RadioGroup(this);
        String[] sexLabels = {"全部", "女", "男"};
        for (int i = 0; i < sexLabels.length; i++) {
            RadioButton b = new RadioButton(this);
            // Ids 100 to 102 make id - 100 equal the returned code: 100 everyone, 101 women, 102
            // men.
            b.setId(100 + i);
            b.setText(sexLabels[i]);
            sexGroup.addView(b);
        }
        // the saved choice ("sex" + user id) is stored swapped: "2" women, "1" men, anything else everyone
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(this);
        // The user id itself is read from preferences under "userid", then used to build the key
        // of the saved sex.
        String saved = prefs.getStringValue("sex" + prefs.getStringValue("userid"));
        // Example: a saved "2" gives sex 1, and check(101) below selects "女"; a saved "1" gives 2
        // ("男").
        sex = "2".equals(saved) ? 1 : "1".equals(saved) ? 2 : 0;
        // The field is already set and the listener is attached only afterwards, so this initial
        // check goes through the mapping above, not through the listener.
        sexGroup.check(100 + sex);
        sexGroup.setOnCheckedChangeListener((group, id) -> sex = id - 100);
        root.addView(sexGroup);

        if (nearMode) {
            TextView avatarTitle = new TextView(this);
            avatarTitle.setText("头像");
            root.addView(avatarTitle);
            RadioGroup avatarGroup = new RadioGroup(this);
            String[] avatarLabels = {"全部", "仅看真实头像"};
            for (int i = 0; i < avatarLabels.length; i++) {
                RadioButton b = new RadioButton(this);
                // Ids 200 and 201 map through id - 200 to avatarstatus 0 (all) and 1 (real avatars
                // only).
                b.setId(200 + i);
                b.setText(avatarLabels[i]);
                avatarGroup.addView(b);
            }
            // Matches the field's default of 0; the avatar choice is not restored from
            // preferences.
            avatarGroup.check(200);
            avatarGroup.setOnCheckedChangeListener((group, id) -> avatarStatus = id - 200);
            root.addView(avatarGroup);
        }

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("sex", sex);
            if (nearMode) {
                // Outside nearby mode the result carries "sex" alone.
                result.putExtra("avatarstatus", avatarStatus);
            }
            setResult(Activity.RESULT_OK, result);
            finish();
        });
        root.addView(confirm);
        setContentView(root);
    }
}
