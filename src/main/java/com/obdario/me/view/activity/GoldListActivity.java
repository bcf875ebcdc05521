package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.view.BaseActivity;

/**
 * The gold coin record screen, opened with KEY_TITLE_COMMON, KEY_TYPE and KEY_PAGE_TYPE; its list
 * page sets the title it loaded.
 */
public class GoldListActivity extends BaseActivity {

    public static final String KEY_TITLE_COMMON = "KEY_TITLE_COMMON";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String t = getIntent().getStringExtra(KEY_TITLE_COMMON);
        if (t != null && !t.isEmpty()) {
            setTitle(t);
        }
    }

    /** Shows the page title. */
    public void setPageTitle(String title) {
        setTitle(title == null ? "" : title);
    }
}
