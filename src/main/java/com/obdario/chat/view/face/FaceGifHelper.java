package com.obdario.chat.view.face;

public class FaceGifHelper {
}
