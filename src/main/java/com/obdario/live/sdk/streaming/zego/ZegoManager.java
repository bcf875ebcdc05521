package com.obdario.live.sdk.streaming.zego;

import com.rensavio.android.sdk.config.base.SdkGlobals;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.constants.ZegoScenario;

/**
 * The one ZEGO engine of the process, shared by every ZegoStreaming (anchor, audience and mic
 * streams), and which of them started the camera preview last: a ZegoStreaming stops the preview
 * only if its preview is still the latest one.
 */
public final class ZegoManager {

    /** The app's ZEGO application id and sign (the live SDK account; set before the first stream). */
    private static long appId;
    private static String appSign = "";
    private static long lastPreviewTag;

    private ZegoManager() {
    }

    public static synchronized void setAppInfo(long id, String sign) {
        appId = id;
        appSign = sign == null ? "" : sign;
    }

    /** The shared engine, created on first use for live streaming. */
    public static synchronized ZegoExpressEngine getEngine() {
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        if (engine == null) {
            engine = ZegoExpressEngine.createEngine(appId, appSign, false, ZegoScenario.LIVE,
                    SdkGlobals.application, null);
        }
        return engine;
    }

    /** Records the tag (start time) of the preview just started. */
    public static synchronized void setLastPreviewTag(long tag) {
        lastPreviewTag = tag;
    }

    /** Whether the preview with this tag is the one most recently started. */
    public static synchronized boolean isLastPreview(long tag) {
        return tag != 0 && tag == lastPreviewTag;
    }
}
