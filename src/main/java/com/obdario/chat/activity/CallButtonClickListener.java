/*
 * Handles taps on the call button in the chat screen: after the busy check it ends the voice call
 * and, in call mode, also reports, leaves chat mode and closes the activity.
 */
package com.obdario.chat.activity;

import android.view.View;

import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.base.report.ActivityReporter;
import com.weihua.interfaces.WeihuaInterface;

class CallButtonClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

        // A true result aborts the click before any button or call state changes.
        if (CommonUtils.isCallBusyWithTip("2"))
            return;
        // Clicks from any other view id are ignored.
        if (v.getId() == R.id.btn_call) {
            // 防止重复点击
            receiver.activity.callButton.setEnabled(false);
            receiver.activity.callButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    receiver.activity.callButton.setEnabled(true);
                }
            }, 1000L);
            WeihuaInterface.endCall(1);
            receiver.activity.finishVoiceCall(0x10);
            if (receiver.activity.isCallMode) {
                ActivityReporter.report("");
                receiver.activity.exitChatMode();
                receiver.activity.finish();
            }
        }
    }

    final ChatActionReceiver receiver;

    CallButtonClickListener(ChatActionReceiver pReceiver) {
        receiver = pReceiver;
    }
}
