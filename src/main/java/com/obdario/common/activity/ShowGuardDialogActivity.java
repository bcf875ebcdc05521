package com.obdario.common.activity;

import java.io.Serializable;

/**
 * A user's guardian as the guardian info request returned it ("guardianInfoResult"); shown like
 * {@link GuardDialogActivity}.
 */
public class ShowGuardDialogActivity extends GuardDialogActivity {

    @Override
    protected Serializable guardData() {
        return getIntent().getSerializableExtra("guardianInfoResult");
    }
}
