package com.obdario.view.activity;

import android.app.Activity;

/** The invite-a-friend page (extra "title"). The app's code only opens it (and names it as a share source). */
public class InviteFriendActivity extends Activity {
}
