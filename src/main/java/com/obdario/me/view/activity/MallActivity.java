package com.obdario.me.view.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.obdario.view.BaseActivity;

/**
 * The mall screen with tabs, opened with KEY_TITLE_COMMON (title) and default_tab. Its mall pages
 * read the title and the size of a goods picture from it.
 */
public class MallActivity extends BaseActivity {

    public static final String KEY_TITLE_COMMON = "KEY_TITLE_COMMON";
    public static final String KEY_DEFAULT_TAB = "default_tab";

    /** The page title given by the link ("" when none). */
    public String title = "";
    /** Width and height in pixels of a goods picture: half the screen less the margins, square. */
    public int picWidth;
    public int picHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String t = getIntent().getStringExtra(KEY_TITLE_COMMON);
        title = t == null ? "" : t;
        if (!title.isEmpty()) {
            setTitle(title);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int margins = (int) (30 * dm.density + 0.5f);
        picWidth = Math.max(1, (dm.widthPixels - margins) / 2);
        picHeight = picWidth;
    }
}
