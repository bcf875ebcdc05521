package com.obdario.chat.activity.fragment;

import androidx.fragment.app.Fragment;

/**
 * The short-video recorder panel of a chat. The chat screen finds it by its class name as tag; it is its
 * VideoRecorderListener.
 */
public class SmallVideoRecorderFragment extends Fragment {

    /** The screen that receives what the recorder produces. */
    public interface VideoRecorderListener {
    }
}
