package com.obdario.common.util;

import android.app.Activity;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.entity.ReportParamsBean;

/** Reports a message of a room (the user picks a reason): who sent it, where, which message and family. */
public final class ReportUtil {

    private ReportUtil() {
    }

    public static void report(String userId, String source, ChatMessage message, String familyId, Activity activity) {
        ReportParamsBean bean = new ReportParamsBean(activity);
        bean.setUserid(userId);
        bean.setReportScene(source);
        if (message != null) {
            bean.setMid(message.getMsgID());
            bean.setRoomId(message.getRoomID());
        }
        bean.setFamilyId(familyId);
        CommonUtils.report(bean);
    }
}
