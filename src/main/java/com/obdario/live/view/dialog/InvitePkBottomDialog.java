package com.obdario.live.view.dialog;

import android.content.Context;

import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.network.api.ServerConfig;

/**
 * An anchor invites this room to a PK: shows the inviter; accept or refuse answers the invite
 * (ServerConfig.answerPkInvite) and closes the dialog. "Don't accept invites" reports item 0 with
 * the invite to the listener (the room opens PKNotAcceptSettingDialog) and hides this dialog.
 */
public class InvitePkBottomDialog extends PkBottomDialogBase {
    private InvitePkReceiverBean data;
    private String roomId;

    public InvitePkBottomDialog(Context context) {
        super(context);
    }

    public void setData(InvitePkReceiverBean data) {
        this.data = data;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected void buildContent() {
        addText((data != null && data.getNickname() != null ? data.getNickname() : "") + " 邀请你PK", 16);
        addButton("接受", () -> answer("1"));
        addButton("拒绝", () -> answer("0"));
        addButton("不再接受邀请", () -> {
            hide();
            if (listener != null) listener.onItemClick(0, data);
        });
    }

    private void answer(String accept) {
        final String fromUserId = data != null ? data.getUserid() : "";
        final String fromRoomId = data != null ? data.getRoomid() : "";
        request(() -> ServerConfig.answerPkInvite(roomId, fromUserId, fromRoomId, accept), null);
        dismiss();
    }
}
