package com.obdario.dynamic.view;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class LikeAnimationView {
}
