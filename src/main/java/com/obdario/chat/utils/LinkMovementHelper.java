package com.obdario.chat.utils;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class LinkMovementHelper {
}
