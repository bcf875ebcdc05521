package com.obdario.view.activity;

import android.app.Activity;

/**
 * The users recommended to a new account right after sign-up (extra "recommend", the
 * RecommendList). The app's code only opens it; its content isn't part of this code.
 */
public class NewRecommendAnchorActivity extends Activity {
}
