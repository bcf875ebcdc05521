package com.obdario.chat.view.viewflow;

/** The kinds of pages the expression/gift view flow shows. */
public enum MyViewFlowsType {
    BigFace1,
    BigFace2,
    DefaultGift
}
