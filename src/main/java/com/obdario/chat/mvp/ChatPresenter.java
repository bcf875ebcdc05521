package com.obdario.chat.mvp;

public class ChatPresenter {
    public interface ViewCallback {
    }
}
