package com.obdario.view;

import android.app.Activity;

import com.obdario.view.photo.View_UserAlbumManager;

/** The screens ViewEventHelper opens by tag, each with its activity. */
public enum ViewEventTag {
    /** A user's album (View_UserAlbumManager). */
    View_UserPhoto(View_UserAlbumManager.class);

    private final Class<? extends Activity> activity;

    ViewEventTag(Class<? extends Activity> activity) {
        this.activity = activity;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }
}
