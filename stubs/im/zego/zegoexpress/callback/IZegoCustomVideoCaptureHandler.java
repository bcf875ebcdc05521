/*
 * Stand-in for ZEGO Express SDK's IZegoCustomVideoCaptureHandler: told when custom capture starts/stops.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPublishChannel;

public abstract class IZegoCustomVideoCaptureHandler {
    public void onStart(ZegoPublishChannel channel) {
    }

    public void onStop(ZegoPublishChannel channel) {
    }
}
