package com.obdario.ring.activity;

import android.os.Bundle;

/**
 * The screen to send a ring to a user (opened from the intimacy list with ringBean, oid, username, userId and
 * userImage): the ring screen in its gift layout, the picked user as the one the ring is given to.
 */
public class SendRingActivity extends RingInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_TO_USER_ID, getIntent().getStringExtra("userId"));
        getIntent().putExtra("bean", getIntent().getSerializableExtra("ringBean"));
        // the send button is set up (and the wear button hidden by the gift layout) only with a wear state
        getIntent().putExtra("wearStatus", RingInfoActivity.FLAG_OFF);
        getIntent().putExtra("isShowWear", true);
        super.onCreate(savedInstanceState);
    }
}
