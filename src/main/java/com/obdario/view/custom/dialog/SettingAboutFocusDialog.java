/*
 * Builds the follow-us dialog in code when it is constructed, reading the QR code image address
 * and the Weibo page address from the app config once. A null config or an empty value hides that
 * section, leaving the title and the close text, which dismisses the dialog. The window background
 * is made transparent so only the white content area shows.
 */
package com.obdario.view.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * "Follow us" from the about screen: the WeChat official account's QR code and, when the app
 * config has one, a link to the Weibo page (opened in the app's web page). Both come from the app
 * config (AfterBean); what it lacks isn't shown.
 */
public class SettingAboutFocusDialog extends Dialog {

    public SettingAboutFocusDialog(Context context) {
        super(context);
        // Dropping the title bar has to come before setContentView, which is called at the end of
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AfterBean config = ApplicationBase.getAfterBean();
        String qrCode = config == null ? null : config.getWechat_official_account_ercode();
        // final because the click listener below captures it.
        final String weibo = config == null ? null : config.getWeibo_page_url();

        // 16 dp in pixels. The QR image is ten times this, 160 dp square.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("关注我们");
        title.setTextSize(17);
        root.addView(title);

        // TextUtils.isEmpty treats null and "" alike, so a missing config and an empty field both
        // skip the section.
        if (!TextUtils.isEmpty(qrCode)) {
            TextView wechat = new TextView(context);
            wechat.setText("微信扫码关注公众号");
            wechat.setPadding(0, pad, 0, pad / 2);
            root.addView(wechat);
            ImageView qr = new ImageView(context);
            root.addView(qr, new LinearLayout.LayoutParams(pad * 10, pad * 10));
            ImageLoader2.getInstance().displayImage(context, qrCode, qr);
        }
        if (!TextUtils.isEmpty(weibo)) {
            TextView link = new TextView(context);
            link.setText("关注官方微博");
            link.setPadding(0, pad, 0, 0);
            // Dismisses before navigating. The address goes to the help activity as its url extra,
            // routed by path through ARouter.
            link.setOnClickListener(v -> {
                dismiss();
                ARouter.getInstance().build("/app/SetHelpActivity").withString("url", weibo).navigation(getContext());
            });
            root.addView(link);
        }
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setPadding(0, pad, 0, 0);
        close.setOnClickListener(v -> dismiss());
        root.addView(close);

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
