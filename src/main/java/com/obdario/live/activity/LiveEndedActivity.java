/*
 * Shows a viewer a centred end-of-live notice built from three intent extras, with one button that
 * closes the screen. The extras are read once in onCreate and kept for the getters. The second
 * line names the room, marks it private when live_type is "private", and adds the anchor id when
 * one is present.
 */
package com.obdario.live.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.view.BaseActivity;

/** A viewer's screen after the live they watched ended (extras: roomid, userId, live_type "private" for a private room). */
public class LiveEndedActivity extends BaseActivity {
    private String roomId;
    private String userId;
    private boolean privateRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra("roomid");
        userId = getIntent().getStringExtra("userId");
        // Comparing from the literal makes a missing live_type extra give false instead of
        // failing.
        privateRoom = "private".equals(getIntent().getStringExtra("live_type"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("直播已结束");
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView room = new TextView(this);
        room.setGravity(Gravity.CENTER);
        // For example, a private room with roomid "88" and userId "5" shows "私密直播间 88" and then
        // "主播ID 5" on a new line. A null roomid leaves only the prefix, and a null or empty userId
        // drops the second line.
        room.setText((privateRoom ? "私密直播间 " : "直播间 ") + (roomId == null ? "" : roomId)
                + (userId == null || userId.isEmpty() ? "" : "\n主播ID " + userId));
        root.addView(room, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button close = new Button(this);
        close.setText("确定");
        close.setOnClickListener(v -> finish());
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Null until onCreate has read the extras, and also null when the extra was absent.
     */
    public String getRoomId() {
        return roomId;
    }

    public String getAnchorUserId() {
        return userId;
    }

    public boolean isPrivateRoom() {
        return privateRoom;
    }
}
