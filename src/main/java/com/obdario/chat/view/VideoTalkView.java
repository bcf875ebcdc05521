package com.obdario.chat.view;

public class VideoTalkView {
    public interface VideoTalkListener {
    }
}
