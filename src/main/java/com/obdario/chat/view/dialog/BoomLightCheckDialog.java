package com.obdario.chat.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.obdario.chat.model.bean.BoomLightCheckBean;
import com.obdario.common.util.CommonUtils;

/**
 * Asks before a boom light is sent to a user: confirming opens the check's link (which sends it),
 * with "&select_unpopup=1" added when the user ticks not to be asked again and the server allows
 * that (show_unpopup "1").
 */
public class BoomLightCheckDialog {
    private final Context context;

    public BoomLightCheckDialog(Context context) {
        this.context = context;
    }

    public void showWithData(final BoomLightCheckBean.DataBean data, String userId) {
        if (context == null || data == null) {
            return;
        }
        final boolean[] dontAsk = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("闪光灯")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String tag = data.getTag();
                    if (tag != null && !tag.isEmpty()) {
                        CommonUtils.openLink(context, dontAsk[0] ? tag + "&select_unpopup=1" : tag);
                    }
                });
        if ("1".equals(data.getShow_unpopup())) {
            builder.setMultiChoiceItems(new CharSequence[]{"不再提示"}, dontAsk, (dialog, which, checked) -> dontAsk[0] = checked);
        }
        builder.show();
    }
}
