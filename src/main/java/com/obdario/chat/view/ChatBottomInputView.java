package com.obdario.chat.view;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class ChatBottomInputView {
    public interface OnFunctionClickListener {
    }
}
