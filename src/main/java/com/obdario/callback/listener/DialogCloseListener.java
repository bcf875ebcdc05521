package com.obdario.callback.listener;

/** Told when a web dialog of the live room closes; url is the link it was closed with (may be empty). */
public interface DialogCloseListener {
    void onClick(String url);
}
