/*
 * Builds the one-gift lighting dialog from values set before it is shown. fillContent reads them
 * when the view is created, so setters called later do not change the screen. The confirm button
 * sends the single gift through OneKeyLightMedalDialog.sendGift with no source tag, then calls
 * refreshLiveInfo on the listener. The base class closes the dialog before either step runs.
 */
package com.obdario.live.view;

import android.content.Context;

import com.obdario.callback.listener.LiveRoomListener;
import com.obdario.chat.entity.Gift;

/**
 * Lights a medal of the live room with one gift: shows the medal, the tips and the gift;
 * confirming sends that gift in the room and asks the room to reload its information.
 */
public class OneGiftLightMedalDialog extends MedalDialogBase {
    private String roomId;
    private String medalId;
    private String medalName;
    private String medalIcon;
    private String tips;
    private Gift gift;
    private LiveRoomListener listener;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setListener(LiveRoomListener listener) {
        this.listener = listener;
    }

    public String getMedalId() {
        return medalId;
    }

    @Override
    protected void fillContent(Context context) {
        addImage(context, medalIcon);
        addText(context, medalName, 17);
        addText(context, tips, 14);
        // Without a gift, the gift picture and line are left out, and confirming only asks the
        // room to refresh.
        if (gift != null) {
            addImage(context, gift.getImage());
            // A null price shows nothing after the space, so the line is the gift name followed by
            // one space.
            addText(context, gift.getName() + " " + (gift.getPrice() == null ? "" : gift.getPrice()), 13);
        }
        addButton(context, "赠送点亮", () -> {
            if (gift != null) {
                // The null tag is sent as an empty key_from_scene extra.
                OneKeyLightMedalDialog.sendGift(context, gift, roomId, null);
            }
            // Called even when no gift was sent, and without waiting for the service.
            if (listener != null) listener.refreshLiveInfo();
        });
        addButton(context, "取消", null);
    }
}
