package com.obdario.live.utils;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class FrameAnimationHelper {
}
