package com.obdario.share.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

/**
 * Shares a page (ShareEntity: title, body, url) to WeChat, QQ, Qzone or by SMS. The apps' SDKs
 * can't run here, so each share goes through Android's share sheet (ACTION_SEND) aimed at the
 * app's package, and SMS through the messaging app.
 */
public class ShareHelper {

    public static final String PACKAGE_WEIXIN = "com.tencent.mm";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_QZONE = "com.qzone";

    /** The text shared: title, body and url, each on its own line. */
    static String text(ShareEntity entity) {
        StringBuilder sb = new StringBuilder();
        if (entity != null) {
            for (String part : new String[]{entity.getTitle(), entity.getBody(), entity.getUrl()}) {
                if (part != null && !part.isEmpty()) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    private boolean send(Context context, ShareEntity entity, String targetPackage) {
        if (context == null || entity == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text(entity));
        intent.setPackage(targetPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                context.startActivity(Intent.createChooser(intent, entity.getTitle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            } catch (ActivityNotFoundException e2) {
                return false;
            }
        }
    }

    public boolean shareToWeixinTimeline(ShareEntity entity, Context context) {
        return send(context, entity, PACKAGE_WEIXIN);
    }

    /** Shares to a WeChat friend (through the application's context). */
    public boolean shareToWeixinFriend(ShareEntity entity) {
        return send(com.rensavio.android.sdk.config.base.SdkConfig.getApplication(), entity, PACKAGE_WEIXIN);
    }

    public boolean shareToQQ(ShareEntity entity, Context context) {
        return send(context, entity, PACKAGE_QQ);
    }

    public boolean shareToQzone(ShareEntity entity, Context context) {
        return send(context, entity, PACKAGE_QZONE);
    }

    /** Opens the messaging app with body as the message. */
    public boolean shareBySms(String body, Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body == null ? "" : body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
