package com.obdario.chatroom.activity.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The panel of a room member's generosity ranking. The room only asks whether one is open
 * (currentInstance) and closes it; it is a fragment with nothing more yet.
 */
public class UserHaoqiFragmentNew extends Fragment {

    /** The panel open now, null when none is. */
    public static UserHaoqiFragmentNew currentInstance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentInstance == this) {
            currentInstance = null;
        }
    }
}
