package com.obdario.chat.activity.fragment;

public class SmallVideoRecorderFragment {
    public interface VideoRecorderListener {
    }
}
