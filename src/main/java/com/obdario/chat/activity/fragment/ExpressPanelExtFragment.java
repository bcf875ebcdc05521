package com.obdario.chat.activity.fragment;

/**
 * The expression panel shown outside the chat screens (e.g. under a love history's comment
 * input); ExpressCommonView creates it by class, so it keeps a public no-argument constructor.
 */
public class ExpressPanelExtFragment extends ExpressPanelFragment {

    public ExpressPanelExtFragment() {
    }
}
