package com.obdario.live.view.dialog;

import android.content.Context;

import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.network.api.ServerConfig;

/**
 * How long to refuse PK invites (from this inviter or from everyone): each choice is sent with
 * ServerConfig.setPkNotAccept (scope "user"/"all", minutes) and reported to the listener as
 * onItemClick(choice index, minutes); the room then closes both dialogs.
 */
public class PKNotAcceptSettingDialog extends PkBottomDialogBase {
    public static final int[] MINUTES = {30, 60, 24 * 60};
    private static final String[] LABELS = {"30分钟内", "1小时内", "今天"};

    private InvitePkReceiverBean data;
    private String roomId;

    public PKNotAcceptSettingDialog(Context context) {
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
        String name = data != null && data.getNickname() != null ? data.getNickname() : "";
        addText("不接受PK邀请", 16);
        for (int i = 0; i < MINUTES.length; i++) {
            final int index = i;
            addButton(LABELS[i] + "不接受" + name + "的邀请", () -> choose(index, "user"));
        }
        addButton("今天不接受任何人的邀请", () -> choose(MINUTES.length - 1, "all"));
        addButton("取消", this::dismiss);
    }

    private void choose(int index, String scope) {
        final String userId = data != null ? data.getUserid() : "";
        final int minutes = MINUTES[index];
        request(() -> ServerConfig.setPkNotAccept(roomId, userId, scope, String.valueOf(minutes)), null);
        if (listener != null) listener.onItemClick(index, minutes);
    }
}
