/*
 * Stand-in for ZEGO Express SDK's IZegoCustomVideoProcessHandler: gets captured frames to process before
 * they are sent.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPublishChannel;

public abstract class IZegoCustomVideoProcessHandler {
    public void onCapturedUnprocessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel channel) {
    }
}
