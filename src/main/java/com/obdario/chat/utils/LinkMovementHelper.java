package com.obdario.chat.utils;

/**
 * The link handling of chat bubbles and agreement texts: a tap on a link runs it, other touches go
 * on to the view (see LinkTouchMovementMethod). One shared instance.
 */
public class LinkMovementHelper extends LinkTouchMovementMethod {
    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }
}
