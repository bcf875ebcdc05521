/*
 * Shows the restart prompt with an invite button and a cancel button. The invite sends a restart
 * request for the opponent named in the PK data through the base dialog's worker-thread request
 * helper, with no response handler, and closes the dialog straight away.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.network.api.ServerConfig;

/**
 * While a PK is running, offers the anchor to restart it with the same opponent ("restart_pk" text
 * of the room, ServerConfig.invitePkAgain with type "restart").
 */
public class InvitePkReStartBottomDialog extends PkBottomDialogBase {
    private PKDataEntity pkData;
    private String restartText;

    public InvitePkReStartBottomDialog(Context context) {
        super(context);
    }

    public void setPkData(PKDataEntity pkData, String restartText) {
        this.pkData = pkData;
        this.restartText = restartText;
    }

    @Override
    protected void buildContent() {
        // A null or empty restartText falls back to the default heading.
        addText(TextUtils.isEmpty(restartText) ? "重新开始PK" : restartText, 16);
        addButton("邀请重新开始", () -> {
            // Missing PK data or opponent still sends the request, with empty user and room ids.
            Micinguser other = pkData != null ? pkData.getMicinguser() : null;
            final String userId = other != null ? other.getUserid() : "";
            final String roomId = other != null ? other.getRoom_id() : "";
            request(() -> ServerConfig.invitePkAgain(userId, roomId, "restart"), null);
            // Closes without waiting, since the request runs on a worker thread.
            dismiss();
        });
        addButton("取消", this::dismiss);
    }
}
