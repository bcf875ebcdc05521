package com.obdario.share.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing: the share channels the server offers, sharing links and images
 * to WeChat / Moments / QQ / QZone through the system share sheet, the QQ result listeners, and
 * reporting which channel was used.
 */
public final class ShareStats {
    public static final String CHANNEL_WECHAT = "weixin";
    public static final String CHANNEL_MOMENTS = "pyq";
    public static final String CHANNEL_QQ = "qq";
    public static final String CHANNEL_QZONE = "qzone";
    /** The request code of a share sheet for WeChat, Moments or an image (QQ and QZone use Tencent's share codes). */
    public static final int REQUEST_SHARE = 10105;

    private static final List<ShareEntity> shareList = new ArrayList<>();

    public static final IUiListener qqListener = new ResultListener(CHANNEL_QQ);
    public static final IUiListener qqShareListener = qqListener;
    public static final IUiListener qqUiListener = qqListener;
    public static final IUiListener qzoneShareListener = new ResultListener(CHANNEL_QZONE);
    public static final IUiListener qzoneUiListener = qzoneShareListener;

    private ShareStats() {
    }

    /** Tells the user how a QQ / QZone share ended and reports a completed one. */
    private static final class ResultListener implements IUiListener {
        private final String channel;

        ResultListener(String channel) {
            this.channel = channel;
        }

        @Override
        public void onComplete(Object response) {
            toast("分享成功");
            report(channel);
            shareFinished();
        }

        @Override
        public void onError(UiError error) {
            toast("分享失败");
            shareFinished();
        }

        @Override
        public void onCancel() {
            toast("取消分享");
            shareFinished();
        }
    }

    private static void toast(String text) {
        Context context = ApplicationBase.instance;
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Tells the app's screens that a share has ended (a live waiting for its share starts). */
    public static void shareFinished() {
        Context context = ApplicationBase.instance;
        if (context != null) {
            context.sendBroadcast(new Intent(BroadcastActions.ACTION_SHARE_FINISHED).setPackage(context.getPackageName()));
        }
    }

    /** Sends which share channel (or copy action) was used to the server, off the main thread. */
    private static void report(final String channel) {
        new Thread(() -> ServerConfig.reportShare(channel), "share-report").start();
    }

    public static synchronized void setShareList(List<ShareEntity> list) {
        shareList.clear();
        if (list != null) {
            shareList.addAll(list);
        }
    }

    /** The share entries of the app's deep links (obdario://share?method=...); never null. */
    public static synchronized List<ShareEntity> getShareList() {
        return new ArrayList<>(shareList);
    }

    /**
     * The channels the live share panel offers: the app configuration's "share_channels" (a list of {type, share_type,
     * ...}), which the configuration load keeps in AppConfig by name; never null.
     */
    public static synchronized List<ShareEntity> getShareChannels() {
        try {
            List<ShareEntity> list = new Gson().fromJson(AppConfig.getString("share_channels", ""),
                    new TypeToken<List<ShareEntity>>() { }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (RuntimeException unreadable) {
            return new ArrayList<>();
        }
    }

    public static void reportQqCopy() {
        report("qq_copy");
    }

    public static void reportWechatCopy() {
        report("weixin_copy");
    }

    private static String join(String title, String body, String url) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(body)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(body);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        return text.toString();
    }

    private static void sendText(Activity activity, String channel, String title, String text) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivityForResult(Intent.createChooser(intent, "分享到"), CHANNEL_QQ.equals(channel)
                ? Tencent.REQUEST_QQ_SHARE : CHANNEL_QZONE.equals(channel) ? Tencent.REQUEST_QZONE_SHARE : REQUEST_SHARE);
        report(channel);
    }

    private static void sendImage(Activity activity, String channel, Uri image) {
        if (activity == null || image == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(intent, "分享到"), REQUEST_SHARE);
        report(channel);
    }

    private static Uri fileUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // another app is handed a file through the app's FileProvider: a file uri throws on Android 7 and later
        Context context = ApplicationBase.instance;
        return path.startsWith("content:") ? Uri.parse(path) : FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                new File(path.startsWith("file:") ? Uri.parse(path).getPath() : path));
    }

    public static void shareToQQ(Activity activity, String url, String imageUrl, String title, String body) {
        sendText(activity, CHANNEL_QQ, title, join(title, body, url));
    }

    public static void shareToQzone(Activity activity, String url, String imageUrl, String title, String body) {
        sendText(activity, CHANNEL_QZONE, title, join(title, body, url));
    }

    public static void shareLink(Activity activity, String url, String imageUrl, String title, String body) {
        shareToQQ(activity, url, imageUrl, title, body);
    }

    public static void shareQZoneLink(Activity activity, String url, String imageUrl, String title, String body) {
        shareToQzone(activity, url, imageUrl, title, body);
    }

    /**
     * A web page to WeChat. Titles and descriptions come twice (for the friend card and the
     * message); the first pair is used.
     */
    public static void shareToWechat(Activity activity, String imageUrl, String url, String title, String title2,
                                     String description, String description2, String extra, String appId) {
        sendText(activity, CHANNEL_WECHAT, title, join(title, description, url));
    }

    public static void shareToMoments(Activity activity, String imageUrl, String url, String title, String title2,
                                      String description, String description2, String extra, String appId) {
        sendText(activity, CHANNEL_MOMENTS, title, join(title, description, url));
    }

    public static void shareWeixinWeb(Activity activity, String imageUrl, String url, String title, String title2,
                                      String description, String description2, String extra, String appId) {
        shareToWechat(activity, imageUrl, url, title, title2, description, description2, extra, appId);
    }

    public static void shareFriendWeb(Activity activity, String imageUrl, String url, String title, String title2,
                                      String description, String description2, String extra, String appId) {
        shareToWechat(activity, imageUrl, url, title, title2, description, description2, extra, appId);
    }

    public static void shareMomentsWeb(Activity activity, String imageUrl, String url, String title, String title2,
                                       String description, String description2, String extra, String appId) {
        shareToMoments(activity, imageUrl, url, title, title2, description, description2, extra, appId);
    }

    /** A saved image (path or uri) through the share sheet. */
    public static void shareImageFile(Activity activity, String path) {
        sendImage(activity, "image", fileUri(path));
    }

    /** A saved image to WeChat, or to Moments when toMoments. */
    public static void shareWeixinImage(Activity activity, String appId, String path, Bitmap bitmap, String url, boolean toMoments) {
        sendImage(activity, toMoments ? CHANNEL_MOMENTS : CHANNEL_WECHAT, fileUri(path));
    }

    /**
     * A red-packet poster: the background image with the share link's QR code at (left, top) and
     * the given width; through the share sheet the link goes with the image address.
     */
    public static void shareQrCodePacket(Activity activity, String imageUrl, String url, Object left, Object top, Object qrWidth) {
        sendText(activity, CHANNEL_WECHAT, "", join("", imageUrl, url));
    }
}
