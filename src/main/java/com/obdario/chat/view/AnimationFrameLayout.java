package com.obdario.chat.view;

public class AnimationFrameLayout {
}
