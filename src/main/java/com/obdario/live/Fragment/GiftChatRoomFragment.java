package com.obdario.live.Fragment;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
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
