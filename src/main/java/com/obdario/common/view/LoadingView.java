package com.obdario.common.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdario.chatroom.manager.ChatRoomManager;

/**
 * A short "entering..." indicator shown while the app goes into a place opened from a link. With index
 * {@link #INDEX_CHATROOM} it enters the chat room of the given room id, then the indicator goes away.
 */
public class LoadingView {

    public static final String INDEX_CHATROOM = "CHATROOM";
    /** Type of the rooms of the chat square. */
    public static final int ROOM_TYPE_CHATROOM = 1;

    private final Context context;
    private String index = "";
    private String roomid = "";
    private ProgressDialog dialog;

    public LoadingView(Context context) {
        this.context = context;
    }

    public void setIndex(String index) {
        this.index = index == null ? "" : index;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid == null ? "" : roomid;
    }

    /** Shows the indicator and goes where the index says. */
    public void start() {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("正在进入...");
            dialog.setCancelable(false);
            dialog.show();
        }
        if (INDEX_CHATROOM.equals(index) && !roomid.isEmpty()) {
            ChatRoomManager.getInstance().openChatRoom(context, roomid, "", "", null, ROOM_TYPE_CHATROOM, false);
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::stop, 500L);
    }

    public void stop() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is gone
            }
        }
        dialog = null;
    }
}
