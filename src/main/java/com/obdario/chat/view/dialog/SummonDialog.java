package com.obdario.chat.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.common.util.CommonUtils;

/**
 * Asks before a user is summoned online from a scene: shows the check's text as the title and, on confirm,
 * opens its link (which sends the summon), with "&select_unpopup=1" when the user ticks not to be
 * asked again and the server allows that (show_unpopup "1").
 */
public class SummonDialog {
    private final Context context;
    private SummonCheckBean data;
    private String scene;
    private String userId;

    public SummonDialog(Context context) {
        this.context = context;
    }

    public void setData(SummonCheckBean data) {
        this.data = data;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void show() {
        if (context == null || data == null) {
            return;
        }
        final SummonCheckBean.DataBean d = data.getData();
        final boolean[] dontAsk = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(data.getContent() != null && !data.getContent().isEmpty() ? data.getContent() : "召唤在线")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String tag = d == null ? null : d.getTag();
                    if (tag != null && !tag.isEmpty()) {
                        CommonUtils.openLink(context, dontAsk[0] ? tag + "&select_unpopup=1" : tag);
                    }
                });
        if (d != null && "1".equals(d.getShow_unpopup())) {
            builder.setMultiChoiceItems(new CharSequence[]{"不再提示"}, dontAsk, (dialog, which, checked) -> dontAsk[0] = checked);
        }
        builder.show();
    }
}
