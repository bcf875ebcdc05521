package com.obdario.live.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.obdario.live.entity.LiveAgainBean;
import com.obdario.network.api.ServerConfig;

/**
 * The opposing anchor asks for another PK (again or restart): shows their message; accept or
 * refuse answers with ServerConfig.answerPkAgain and closes. setData on a showing dialog updates
 * its text.
 */
public class PkReStartOrAgainDialog extends PkBottomDialogBase {
    private LiveAgainBean data;
    private String roomId;
    private TextView contentView;

    public PkReStartOrAgainDialog(Context context) {
        super(context);
    }

    public void setData(LiveAgainBean data) {
        this.data = data;
        if (contentView != null && data != null) {
            contentView.setText(data.getContent());
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected void buildContent() {
        contentView = addText(data != null ? data.getContent() : "", 15);
        addButton("接受", () -> answer("1"));
        addButton("拒绝", () -> answer("0"));
    }

    private void answer(String accept) {
        final String userId = data != null ? data.getUserid() : "";
        final String fromRoomId = data != null ? data.getRoomid() : "";
        request(() -> ServerConfig.answerPkAgain(roomId, userId, fromRoomId, accept), null);
        dismiss();
    }
}
