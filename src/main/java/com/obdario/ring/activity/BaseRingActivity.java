package com.obdario.ring.activity;

import android.os.Bundle;

import com.obdario.view.BaseActivity;

/**
 * Base of the ring screens. When a ring screen is opened to give a ring to someone, the intent carries that user's
 * id under EXTRA_TO_USER_ID; it is read into coverImageView before the screen's own onCreate code runs, and stays
 * null otherwise (the screen then shows the ordinary buy / send / adorn layout).
 */
public class BaseRingActivity extends BaseActivity {

    /** Intent extra: the id of the user a ring is given to. */
    public static final String EXTRA_TO_USER_ID = "toUserId";

    /** The id of the user the ring is given to, or null when the screen is not opened to give a ring. */
    protected String coverImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            coverImageView = getIntent().getStringExtra(EXTRA_TO_USER_ID);
        }
    }
}
