package com.obdario.chat.view;

public class BigExpressPopWindow {
    public interface BigExpressListener {
    }
    public interface OnBigExpressListener {
    }
}
