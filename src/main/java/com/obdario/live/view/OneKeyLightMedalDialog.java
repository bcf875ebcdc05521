/*
 * Builds the lighting dialog from values set before it is shown and sends the gifts the medal
 * needs. fillContent lists all the gift names on one line. The confirm action starts
 * SendGiftIntentService once for each gift, in list order, through sendGift, and then calls
 * refreshLiveInfo on the listener. sendGift is package-level so that the one-gift dialog can send
 * with the same extras.
 */
package com.obdario.live.view;

import android.content.Context;
import android.content.Intent;

import com.obdario.callback.listener.LiveRoomListener;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * Lights a medal of the live room in one go: shows the medal, the tips and the gifts it needs;
 * confirming sends each of those gifts in the room (SendGiftIntentService, giftScene "medal",
 * key_from_scene the source tag) and asks the room to reload its information.
 */
public class OneKeyLightMedalDialog extends MedalDialogBase {
    public static final String TAG = "OneKeyLightMedalDialog";

    private String roomId;
    private String medalId;
    private String medalName;
    private String medalIcon;
    private String sourceTag;
    private String tips;
    /**
     * Never null: the list starts empty and setGifts turns null into an empty list, so the loops
     * need no check.
     */
    private List<Gift> gifts = new ArrayList<>();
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

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts != null ? gifts : new ArrayList<>();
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
        StringBuilder names = new StringBuilder();
        for (Gift gift : gifts) {
            // The separator goes only between names: gifts A, B and C give A、B、C, and an empty
            // list gives an empty row.
            if (names.length() > 0) names.append("、");
            names.append(gift.getName());
        }
        addText(context, names, 13);
        addButton(context, "一键点亮", () -> {
            // Each gift is a separate service start with a count of 1, so three gifts mean three
            // requests; the refresh does not wait for any of them.
            for (Gift gift : gifts) {
                sendGift(context, gift, roomId, sourceTag);
            }
            if (listener != null) listener.refreshLiveInfo();
        });
        addButton(context, "取消", null);
    }

    /**
     * A null room id or tag becomes an empty string, so the service always receives both extras.
     */
    static void sendGift(Context context, Gift gift, String roomId, String sourceTag) {
        Intent intent = new Intent(context, SendGiftIntentService.class);
        intent.putExtra("gift", gift);
        // The count is passed as the string 1, so each press sends one of each gift.
        intent.putExtra("gift_number", "1");
        intent.putExtra("room_id", roomId == null ? "" : roomId);
        intent.putExtra("giftScene", "medal");
        intent.putExtra("key_from_scene", sourceTag == null ? "" : sourceTag);
        context.startService(intent);
    }
}
