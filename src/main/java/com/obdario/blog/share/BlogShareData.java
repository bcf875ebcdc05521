/*
 * Collects a share request through setters, several of them aliases writing the same field, then
 * startShare, start or sharePoster call run(). run() picks the action from `from`: SAVE_IMAGE or
 * SAVE_VIDEO saves into the device's public Pictures or Movies folder, and anything else sends the
 * text from buildText through the system chooser titled for the channel. Saving works on a
 * background thread that copies a local file, re-encodes a picture loaded with ImageLoader, or
 * downloads through the ServerConfig client. It then returns to the main thread to scan the new
 * file and show a toast.
 */
package com.obdario.blog.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.control.init.AppConfig;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.model.bean.InvitePosterBean;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One share request of the app (a post, a picture, a video, a web page or an invite poster) and
 * its execution. The share channels are the social apps (1 WeChat friend, 2 QQ, 3 Weibo, 4 WeChat
 * moments, 5 QQ zone); their SDKs can't run here, so a share goes out through the system's share
 * sheet with the channel's text and link. "save_image" / "save_video" save the picture or video
 * into the device's gallery instead.
 */
public class BlogShareData {

    /**
     * Here a channel number only chooses the chooser's title, through channelName.
     */
    public static final int CHANNEL_WECHAT_FRIEND = 1;
    public static final int CHANNEL_QQ = 2;
    public static final int CHANNEL_WEIBO = 3;
    public static final int CHANNEL_WECHAT_MOMENTS = 4;
    public static final int CHANNEL_QZONE = 5;

    /**
     * Values of `from` that make run() save instead of share.
     */
    public static final String SAVE_IMAGE = "save_image";
    public static final String SAVE_VIDEO = "save_video";

    /**
     * When null, context() falls back to the application context.
     */
    private Context context;
    private String userId;
    /** Where the share comes from: a screen's class name, "web", or SAVE_IMAGE / SAVE_VIDEO. */
    private String from;
    private String fromClass;
    private String tips;
    private String url;
    private String imageUrl;
    private String videoUrl;
    private List<BlogImageEntity> pictures;
    private BlogEntity blogEntity;
    private String qrcodeUrl;
    private String inviteCode;
    private String inviteText;
    private String inviteTextColor;
    private String shareKey;
    private String shareTypeName;
    private int shareChannel;

    // ---- what to share

    public void setActivity(Activity activity) {
        this.context = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Same field as setUserId. Each pair of alias setters here writes one field, so the last call
     * wins.
     */
    public void setUserid(String userid) {
        this.userId = userid;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setShareFrom(String from) {
        this.from = from;
    }

    public void setFromClass(String fromClass) {
        this.fromClass = fromClass;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setPictures(List<BlogImageEntity> pictures) {
        this.pictures = pictures;
    }

    public void setBlogEntity(BlogEntity blogEntity) {
        this.blogEntity = blogEntity;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public void setQrCodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setInviteText(String inviteText) {
        this.inviteText = inviteText;
    }

    public void setInviteTextColor(String inviteTextColor) {
        this.inviteTextColor = inviteTextColor;
    }

    /** The key of the WeChat app to share through (the "wx_share_key" setting). */
    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setWxShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    /** The kind of page shared (the web page's share_type). */
    public void setShareTypeName(String shareTypeName) {
        this.shareTypeName = shareTypeName;
    }

    public void setShareChannel(int channel) {
        this.shareChannel = channel;
    }

    public void setShareType(int channel) {
        this.shareChannel = channel;
    }

    /** SAVE_IMAGE or SAVE_VIDEO: save instead of share. */
    public void setShareType(String type) {
        // Writes `from`, so it overrides setFrom and setShareFrom; the int overload sets the
        // channel instead.
        this.from = type;
    }

    // ---- doing it

    /** Shares to the given channel. */
    public void startShare(int channel) {
        this.shareChannel = channel;
        run();
    }

    /** Runs the request as set up (userId: who shares; extra: unused by the channels here). */
    public void start(String userId, String extra) {
        // A userId set earlier is kept; the argument fills it only when it is empty.
        if (TextUtils.isEmpty(this.userId)) {
            this.userId = userId;
        }
        run();
    }

    /**
     * Shares the invite poster (its picture, set with setImageUrl) to the channel set, or with
     * save true puts it into the gallery.
     */
    public void sharePoster(Object poster, boolean save) {
        // Only a PosterBean with a non-empty picture replaces imageUrl; any other object leaves
        // the imageUrl set earlier.
        if (poster instanceof InvitePosterBean.DataBean.PosterBean
                && !TextUtils.isEmpty(((InvitePosterBean.DataBean.PosterBean) poster).getImg())) {
            imageUrl = ((InvitePosterBean.DataBean.PosterBean) poster).getImg();
        }
        if (save) {
            from = SAVE_IMAGE;
        } else if (!TextUtils.isEmpty(imageUrl)) {
            url = imageUrl; // the poster itself goes out: its picture's address is the share's link
        }
        run();
    }

    private Context context() {
        // With the application context, shareThroughSystem adds FLAG_ACTIVITY_NEW_TASK.
        return context != null ? context : AppConfig.appContext;
    }

    private void run() {
        if (SAVE_IMAGE.equals(from)) {
            // imageUrl wins even when empty; url is used only when imageUrl is null.
            save(imageUrl != null ? imageUrl : url, false);
        } else if (SAVE_VIDEO.equals(from)) {
            save(videoUrl, true);
        } else {
            shareThroughSystem();
        }
    }

    /** The text of the share: tips, the invite text and code, and the link. */
    String buildText() {
        // The post's description is used only when tips is empty. With tips "Look", invite code
        // "AB12" and url set, the text is "Look", "AB12" and the resolved link, one per line.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(tips)) {
            text.append(tips);
        } else if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getDescription())) {
            text.append(blogEntity.getDescription());
        }
        if (!TextUtils.isEmpty(inviteText)) {
            append(text, inviteText);
        }
        if (!TextUtils.isEmpty(inviteCode)) {
            append(text, inviteCode);
        }
        String link = shareLink();
        if (!TextUtils.isEmpty(link)) {
            append(text, link);
        }
        return text.toString();
    }

    /**
     * The first non-empty source wins, in this order: url, videoUrl, the first picture's large
     * image, the QR code, then imageUrl. Each is passed through ServerConfig.resolveUrl.
     */
    private String shareLink() {
        if (!TextUtils.isEmpty(url)) {
            return ServerConfig.resolveUrl(url);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            return ServerConfig.resolveUrl(videoUrl);
        }
        if (pictures != null && !pictures.isEmpty() && !TextUtils.isEmpty(pictures.get(0).getLarge())) {
            return ServerConfig.resolveUrl(pictures.get(0).getLarge());
        }
        if (!TextUtils.isEmpty(qrcodeUrl)) {
            return ServerConfig.resolveUrl(qrcodeUrl);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            return ServerConfig.resolveUrl(imageUrl);
        }
        return "";
    }

    private static void append(StringBuilder text, String part) {
        // The newline goes only between parts, so the text never starts with one.
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(part);
    }

    private void shareThroughSystem() {
        Intent send = new Intent(Intent.ACTION_SEND);
        // Only text is sent; no picture or video file is attached.
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, buildText());
        if (!TextUtils.isEmpty(shareTypeName)) {
            send.putExtra(Intent.EXTRA_SUBJECT, shareTypeName);
        }
        Intent chooser = Intent.createChooser(send, channelName(shareChannel));
        Context ctx = context();
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(ctx instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // For example, when no app can take the share, the resulting RuntimeException ends in
            // a toast instead of a crash.
            ctx.startActivity(chooser);
        } catch (RuntimeException e) {
            ToastUtil.show("分享失败");
        }
    }

    /**
     * Any other number, including 0 from an unset channel, gets the generic title.
     */
    static String channelName(int channel) {
        switch (channel) {
            case CHANNEL_WECHAT_FRIEND:
                return "分享给微信好友";
            case CHANNEL_QQ:
                return "分享给QQ好友";
            case CHANNEL_WEIBO:
                return "分享到微博";
            case CHANNEL_WECHAT_MOMENTS:
                return "分享到朋友圈";
            case CHANNEL_QZONE:
                return "分享到QQ空间";
            default:
                return "分享";
        }
    }

    // ---- saving into the gallery

    private void save(final String source, final boolean video) {
        // A missing source fails at once, on the caller's thread.
        if (TextUtils.isEmpty(source)) {
            ToastUtil.show("保存失败");
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // File and network work stays off the main thread, while the scan and the toast are posted
        // back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File saved = saveToGallery(source, video);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved != null) {
                            // Scanning makes the new file show in the gallery apps.
                            MediaScannerConnection.scanFile(context(), new String[]{saved.getAbsolutePath()}, null, null);
                            ToastUtil.show(video ? "视频已保存到相册" : "图片已保存到相册");
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }
                });
            }
        }, "share-save").start();
    }

    private File saveToGallery(String source, boolean video) {
        File dir = Environment.getExternalStoragePublicDirectory(
                video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String ext = video ? ".mp4" : ".jpg";
        // The name comes from the current time, for example IMG_<millis>.jpg.
        File target = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + ext);
        try {
            // Tries three ways in turn: copy a local file; for pictures only, load through
            // ImageLoader and write it as JPEG at quality 95; otherwise download the source over
            // HTTP.
            File local = localFile(source);
            if (local != null) {
                try (InputStream in = new FileInputStream(local); OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                return target;
            }
            if (!video) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(ServerConfig.resolveUrl(source));
                if (bitmap != null) {
                    try (OutputStream out = new FileOutputStream(target)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    }
                    return target;
                }
            }
            try (Response response = ServerConfig.client()
                    .newCall(ServerConfig.newRequest(source).build()).execute()) {
                ResponseBody body = response.body();
                // Returns before the target is opened, so no empty file is left behind.
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                return target;
            }
        } catch (IOException | RuntimeException e) {
            // Removes a partly written file, so a failure leaves nothing in the gallery folder.
            target.delete();
            return null;
        }
    }

    private static File localFile(String source) {
        String path = source;
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        if (path == null || path.contains("://")) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Stops when read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
