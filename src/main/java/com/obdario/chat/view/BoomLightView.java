package com.obdario.chat.view;

public class BoomLightView {
}
