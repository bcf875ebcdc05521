/*
 * Stands in for the picture selector library's PictureUtils as the app's picker uses it: the app's module service
 * (looked up through ARouter) and the check of picked videos before they are sent.
 */
package com.luck.picture.lib.tools;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;

import java.util.List;

public final class PictureUtils {
    /** ARouter path of the app's module service. */
    public static final String MODULE_SERVICE_PATH = "/app/ObdarioModuleServiceImple";

    private PictureUtils() {
    }

    /** The app's module service, or null when it isn't available. */
    public static IObdarioModuleSeivice getiObdarioModuleSeivice() {
        try {
            Object service = ARouter.getInstance().build(MODULE_SERVICE_PATH).navigation();
            return service instanceof IObdarioModuleSeivice ? (IObdarioModuleSeivice) service : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks picked videos before they are sent: each must be an mp4 and last between the configured minimum and
     * maximum (3 s and 60 s when there is no config). Shows why and returns true when one fails, so the send stops.
     */
    public static boolean showToast(List<LocalMedia> selected, VideoConfig videoConfig, boolean isReadCheck) {
        if (selected == null || selected.isEmpty()) {
            return false;
        }
        long max = 60 * 1000L;
        long min = 3 * 1000L;
        if (videoConfig != null) {
            max = videoConfig.getDurationMax() * 1000L;
            min = videoConfig.getDurationMin() * 1000L;
        }
        for (LocalMedia media : selected) {
            if (PictureMimeType.isPictureType(media.getPictureType()) != PictureMimeType.ofVideo()) {
                continue;
            }
            if (PictureMimeType.isPictureTypeVideo(media.getPictureType()) != PictureMimeType.ofVideo()
                    || !PictureMimeType.isRequestVideoType(media.getPath())) {
                ToastUtil.show("\u6682\u4e0d\u652f\u6301\u53d1\u9001\u6b64\u683c\u5f0f\u89c6\u9891\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                return true;
            }
            if (media.getDuration() > max) {
                ToastUtil.show("\u89c6\u9891\u8fc7\u957f\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                return true;
            }
            if (media.getDuration() < min) {
                ToastUtil.show("\u89c6\u9891\u592a\u77ed\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                return true;
            }
        }
        return false;
    }
}
