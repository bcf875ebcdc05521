package com.obdario.view.photo;

import android.os.Bundle;

import com.obdario.view.BaseActivity;

/** The album manager screen; currentInstance is the open one (null when it is not open). */
public class View_UserAlbumManager extends BaseActivity {
    public static View_UserAlbumManager currentInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentInstance == this) {
            currentInstance = null;
        }
    }
}
