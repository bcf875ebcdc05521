package com.obdario.chat.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.obdario.chat.view.dialog.MsgTipsRuleDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;

/**
 * Explains a chat tip (from a chat link): the tip's rule, as the server words it (msg_tips_rule),
 * in the rule dialog (MsgTipsRuleDialog), whose button follows the rule's link.
 */
public final class MsgTipsHelper {

    private static final MsgTipsHelper INSTANCE = new MsgTipsHelper();

    private MsgTipsHelper() {
    }

    public static MsgTipsHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the rule of the tip of msgType on message msgId (msgTips: the tip's own words). */
    public void showTipsRule(final Context context, final String msgType, final String msgId, final String msgTips) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse response = ServerConfig.post("/msg_tips_rule.php", new ApiModels.ParamBuilder()
                        .add("msg_type", msgType).add("msg_id", msgId).add("msg_tips", msgTips));
                final MsgTipsRuleBean rule = response != null && response.success
                        ? new GsonParse().fromJson(response.data, MsgTipsRuleBean.class) : null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rule == null || !rule.isOk() || rule.getData() == null || ((Activity) context).isFinishing()) {
                            return;
                        }
                        MsgTipsRuleDialog dialog = new MsgTipsRuleDialog(context);
                        dialog.show();
                        // the rule names the chat partner ({ta}): the one of the other gender
                        String mine = ApplicationBase.getCurrentUser() == null ? null : ApplicationBase.getCurrentUser().getGender();
                        dialog.bindData(rule.getData(), "1".equals(mine) ? "2" : "1");
                    }
                });
            }
        }, "msg-tips-rule").start();
    }
}
