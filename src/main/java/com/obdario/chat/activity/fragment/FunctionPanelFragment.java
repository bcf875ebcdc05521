package com.obdario.chat.activity.fragment;

public class FunctionPanelFragment {
    public interface FunctionPanelListener {
    }
    public interface OnFunctionItemClickListener {
    }
}
