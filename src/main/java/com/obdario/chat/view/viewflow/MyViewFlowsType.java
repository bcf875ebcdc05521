package com.obdario.chat.view.viewflow;

/**
 * The kinds of pages the expression/gift/menu view flow under the chat input shows: the default face sets
 * (still and animated, first and second set), the WeChat-style face set, the big face sets, the gift page, and the
 * media menus (full, base, without the gift entry, without video and voice calls, without the video call only).
 */
public enum MyViewFlowsType {
    DefaultFace,
    DefaultFace2,
    DefaultGifFace,
    DefaultGifFace2,
    WXFace,
    BigFace1,
    BigFace2,
    DefaultGift,
    ChatMenu_Full,
    ChatMenu_Base,
    ChatMenu_CutGift,
    ChatMenu_CutVideo_Voice,
    ChatMenu_CutVideoOnly
}
