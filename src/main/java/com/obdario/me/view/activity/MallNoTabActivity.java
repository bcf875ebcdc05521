package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.R;
import com.obdario.me.view.fragment.MallFragment;
import com.obdario.view.BaseActivity;

/**
 * The mall screen of one kind of goods (no tabs), opened with KEY_TITLE_COMMON, KEY_TYPE and
 * to_username, which its mall page (a MallFragment of that type) reads. The page reads the title
 * and sets the title and right title it loaded.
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
        setContentView(R.layout.activity_mall_no_tab);
        if (savedInstanceState == null) {
            MallFragment mall = new MallFragment();
            Bundle args = new Bundle();
            args.putString("KEY_TYPE", getIntent().getStringExtra("KEY_TYPE"));
            args.putString("to_username", getIntent().getStringExtra("to_username"));
            mall.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mall).commitAllowingStateLoss();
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
