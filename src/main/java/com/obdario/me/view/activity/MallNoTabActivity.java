package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.view.BaseActivity;

/**
 * The mall screen of one kind of goods (no tabs), opened with KEY_TITLE_COMMON, KEY_TYPE and
 * to_username. Its mall page reads the title and sets the title and right title it loaded.
 */
public class MallNoTabActivity extends BaseActivity {

    public static final String KEY_TITLE_COMMON = "KEY_TITLE_COMMON";

    /** The page title (from the link, then from the loaded list). */
    public String title = "";
    /** The right-hand title the loaded list gave ("" when none). */
    private String rightTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String t = getIntent().getStringExtra(KEY_TITLE_COMMON);
        title = t == null ? "" : t;
        if (!title.isEmpty()) {
            setTitle(title);
        }
    }

    /** Shows the title and right title of the loaded list. */
    public void setTitleInfo(String title, String rightTitle) {
        this.title = title == null ? "" : title;
        this.rightTitle = rightTitle == null ? "" : rightTitle;
        setTitle(this.title);
    }

    public String getRightTitle() {
        return rightTitle;
    }
}
