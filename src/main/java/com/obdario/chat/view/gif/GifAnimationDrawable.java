package com.obdario.chat.view.gif;

public class GifAnimationDrawable {
}
