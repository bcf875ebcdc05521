package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

/**
 * The messages of a room that mention the user. The code only names it and asks whether it is on
 * screen (isActive), so that a new mention is handed to it then.
 */
public class FamilyAtMeActivity extends BaseActivity {

    /** True while the screen is in front. */
    public static boolean isActive;

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }
}
