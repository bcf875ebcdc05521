package com.obdario.cp.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.config.base.SdkConfig;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Couple invitations: sends one (with a gift), marks an invitation card in the chat with its
 * new status ("1" accepted, "2" refused, "3" cancelled) and shows the dialog an answer carries.
 */
public final class CpInviteHelper {

    public static final String PATH_SEND = "/cp_invite_send.php";

    private static final CpInviteHelper INSTANCE = new CpInviteHelper();

    private final Handler main = new Handler(Looper.getMainLooper());

    private CpInviteHelper() {
    }

    public static CpInviteHelper getInstance() {
        return INSTANCE;
    }

    /** Sends an invitation to toUserid with giftNum of the gift; the server's message is shown. */
    public void sendInvite(final String giftId, final String giftNum, final String toUserid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse r = ServerConfig.post(PATH_SEND, new ApiModels.ParamBuilder()
                        .add("gift_id", giftId).add("gift_num", giftNum).add("to_userid", toUserid));
                final String msg = r.isOk() ? BlogCacheLoader.parseContent(r.data) : "网络异常，请检查网络";
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg != null && !msg.isEmpty()) {
                            ToastUtil.show(msg);
                        }
                    }
                });
            }
        }, "cp-invite").start();
    }

    /**
     * Marks the invitation card message msgId with status (and the couple's id when given) in the
     * signed-in user's chat, and tells the chat screens to redraw it.
     */
    public void updateCardStatus(String msgId, String status, String cpId) {
        String userId = UserManager.getInstance().getUserId();
        if (msgId == null || msgId.isEmpty() || userId == null || userId.isEmpty()) {
            return;
        }
        ChatMessageDao dao = ChatMessageDao.getInstance(userId);
        ChatMessage message = dao.findByMsgId(msgId);
        if (message == null) {
            return;
        }
        try {
            JSONObject body = new JSONObject(message.getBody() == null ? "{}" : message.getBody());
            body.put("status", status == null ? "" : status);
            if (cpId != null && !cpId.isEmpty()) {
                body.put("cp_id", cpId);
            }
            message.setBody(body.toString());
        } catch (JSONException e) {
            return;
        }
        dao.updateMessage(message);
        Application app = SdkConfig.getApplication();
        if (app != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_REFRESH_MESSAGE);
            intent.putExtra("msgId", msgId);
            app.sendBroadcast(intent);
        }
    }

    /** Shows the dialog of an answer over the screen on top. */
    public void showResultDialog(DialogButton dialog) {
        if (dialog == null) {
            return;
        }
        WeakReference<Activity> ref = DeviceInfoUtils.getInstance().getTopActivityRef();
        Activity top = ref == null ? null : ref.get();
        if (top != null && !top.isFinishing()) {
            new ButtonDialogHelper().showDialog(top, 0, "", dialog);
        }
    }
}
