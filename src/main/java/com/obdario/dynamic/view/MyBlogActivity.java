package com.obdario.dynamic.view;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.obdario.view.BaseObdaRioActivity;

/**
 * The signed-in user's own posts. instance is the screen while it is open, so others can redraw its list
 * (blogAdapter) when what it shows changed.
 */
public class MyBlogActivity extends BaseObdaRioActivity {
    public static MyBlogActivity instance;

    public BaseAdapter blogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
