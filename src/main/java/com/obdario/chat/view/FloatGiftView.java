package com.obdario.chat.view;

public class FloatGiftView {
}
