/*
 * Holds the opponent, stake gift and PK length that the room pushes in, and mirrors them into
 * three text rows built in code. Each of those setters stores its value and calls refresh, which
 * does nothing until onCreateView has made the rows. onCreateView then refreshes once itself, so
 * values pushed before the view existed still show.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;

/**
 * The PK set-up panel of the anchor: shows the opponent, the stake gift and the length chosen so
 * far (the room pushes each choice in), for the room it was opened in.
 */
public class GiftPKFragment extends BaseFragment {
    private LiveRoomInfo roomInfo;
    private String roomId = "";
    private ActionCallback callback;
    private LiveUsersEntity pkUser;
    private PKGiftEntity pkGift;
    private String pkTime = "";
    private TextView userView;
    private TextView giftView;
    private TextView timeView;

    public void setRoomInfo(LiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomId(String roomId) {
        // Null becomes "", so getRoomId never returns null.
        this.roomId = roomId == null ? "" : roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setActionCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public ActionCallback getActionCallback() {
        return callback;
    }

    public void setPkUser(LiveUsersEntity pkUser) {
        this.pkUser = pkUser;
        refresh();
    }

    public void setPkGift(PKGiftEntity pkGift) {
        this.pkGift = pkGift;
        refresh();
    }

    public void setPkTime(String pkTime) {
        // Null becomes "", so the time row is blanked rather than given null.
        this.pkTime = pkTime == null ? "" : pkTime;
        refresh();
    }

    private void refresh() {
        // onCreateView creates all three rows together, so checking userView alone tells whether
        // the view exists yet.
        if (userView == null) {
            return;
        }
        // A missing user or an empty nickname blanks the row instead of keeping the previous
        // opponent's name. The gift row below works the same way with the gift's name.
        userView.setText(pkUser != null && !TextUtils.isEmpty(pkUser.getNickname()) ? pkUser.getNickname() : "");
        giftView.setText(pkGift != null && !TextUtils.isEmpty(pkGift.getName()) ? pkGift.getName() : "");
        timeView.setText(pkTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        userView = new TextView(inflater.getContext());
        giftView = new TextView(inflater.getContext());
        timeView = new TextView(inflater.getContext());
        root.addView(userView);
        root.addView(giftView);
        root.addView(timeView);
        refresh();
        return root;
    }
}
