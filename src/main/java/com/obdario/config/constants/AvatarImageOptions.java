package com.obdario.config.constants;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rensavio.android.sdk.config.base.SdkConfig;

/**
 * Image loader options for avatars, chat pictures and icons, and the WeChat app id the share and
 * pay screens register with (read from the manifest's meta-data WX_APP_ID, "" when absent).
 */
public final class AvatarImageOptions {

    private AvatarImageOptions() {
    }

    /** Options that cache in memory and on disk. */
    private static DisplayImageOptions.Builder cached() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public static final DisplayImageOptions DEFAULT = cached().build();
    public static final DisplayImageOptions DEFAULT_OPTIONS = DEFAULT;
    public static final DisplayImageOptions defaultOptions = DEFAULT;

    /** Round avatars. */
    public static final DisplayImageOptions AVATAR = cached().displayer(new CircleBitmapDisplayer()).build();
    public static final DisplayImageOptions avatarOptions = AVATAR;
    public static final DisplayImageOptions CHAT_AVATAR = AVATAR;

    /** Chat pictures, scaled down to the view, faded in. */
    public static final DisplayImageOptions MESSAGE_IMAGE = cached()
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new FadeInBitmapDisplayer(200))
            .build();

    /** Pictures with rounded corners. */
    public static final DisplayImageOptions ROUND_IMAGE_OPTIONS = cached().displayer(new RoundedBitmapDisplayer(12)).build();

    /** Background picture that is blurred after loading (loaded small). */
    public static final DisplayImageOptions BLUR_OPTIONS = cached().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

    public static final DisplayImageOptions CAR_OPTIONS = cached().build();
    public static final DisplayImageOptions CAR_ICON_OPTIONS = cached().build();

    /** WeChat app id of the app. */
    public static final String WX_APP_ID = metaData("WX_APP_ID");
    public static final String wxAppId = WX_APP_ID;
    public static final String DEFAULT_APP_ID = WX_APP_ID;
    public static final String DEFAULT_WX_APPID = WX_APP_ID;

    private static String metaData(String key) {
        Application app = SdkConfig.getApplication();
        if (app == null) {
            return "";
        }
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
