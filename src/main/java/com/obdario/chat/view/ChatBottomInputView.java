package com.obdario.chat.view;

public class ChatBottomInputView {
    public interface OnFunctionClickListener {
    }
}
