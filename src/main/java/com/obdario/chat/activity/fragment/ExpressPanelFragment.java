package com.obdario.chat.activity.fragment;

public class ExpressPanelFragment {
    public interface ExpressPanelListener {
    }
    public interface OnExpressItemListener {
    }
}
