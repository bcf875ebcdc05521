package com.obdario.chat.mvp;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class ChatPresenter {
    public interface ViewCallback {
    }
}
