package com.obdario.live.Fragment;

public class GiftChatRoomFragment {
    public interface GiftCallback {
    }
    public interface GiftChatListener {
    }
    public interface GiftChatRoomListener {
    }
    public static class GiftChatRoomParams {
    }
    public interface GiftPanelCallback {
    }
    public interface GiftPanelListener {
    }
    public interface GiftRoomListener {
    }
    public static class OnGiftPanelDestroyListener {
    }
    public interface OnGiftSendListener {
    }
}
