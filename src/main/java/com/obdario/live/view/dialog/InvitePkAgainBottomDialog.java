package com.obdario.live.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.network.api.ServerConfig;

/**
 * During the punishment phase of a PK, offers the anchor to invite the same opponent again
 * ("again_pk" text of the room, ServerConfig.invitePkAgain with type "again"). The PK view's
 * punishment countdown drives the remaining time through downTimeCallBack; the dialog closes
 * when it reaches zero.
 */
public class InvitePkAgainBottomDialog extends PkBottomDialogBase {

    /** Seconds left of the PK punishment. */
    public interface DownTimeCallBack {
        void onDownTime(long secondsLeft);
    }

    private PKDataEntity pkData;
    private String againText;
    private long punishTime;
    private TextView timeView;

    public final DownTimeCallBack downTimeCallBack = secondsLeft -> mainHandler.post(() -> {
        punishTime = secondsLeft;
        if (timeView != null) {
            timeView.setText(timeText());
        }
        if (secondsLeft <= 0 && isShowing()) {
            dismiss();
        }
    });

    public InvitePkAgainBottomDialog(Context context) {
        super(context);
    }

    public void setPkData(PKDataEntity pkData, String againText) {
        this.pkData = pkData;
        this.againText = againText;
    }

    public void setPunishTime(long punishTime) {
        this.punishTime = punishTime;
    }

    private String timeText() {
        return "惩罚时间剩余 " + Math.max(0, punishTime) + "s";
    }

    @Override
    protected void buildContent() {
        addText(TextUtils.isEmpty(againText) ? "再来一局" : againText, 16);
        timeView = addText(timeText(), 13);
        addButton("邀请再来一局", () -> {
            Micinguser other = pkData != null ? pkData.getMicinguser() : null;
            final String userId = other != null ? other.getUserid() : "";
            final String roomId = other != null ? other.getRoom_id() : "";
            request(() -> ServerConfig.invitePkAgain(userId, roomId, "again"), null);
            dismiss();
        });
        addButton("取消", this::dismiss);
    }
}
