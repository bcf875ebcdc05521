/*
 * Holds two string preset indexes for video encoding and turns them into encoder settings for two
 * RTC SDKs: Agora's VideoEncoderConfiguration and NERtc's NERtcEncodeConfig. The dimension index
 * lives in frame_rate and the frame-rate index lives in bit_rate, so the getters and setters cross
 * over to those fields. Each converter parses its index with Integer.parseInt and keeps a
 * hard-coded default index if parsing fails. It then maps the number through an if-chain, falls
 * back when nothing matched, logs the result and returns it. The static convert2YXFrameRateByInt
 * takes a real fps count instead of an index.
 */
package com.rensavio.im.data.avc;

import com.rensavio.android.sdk.utils.log.Logger;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;

import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.Serializable;

/**
 * No converter caches its result; each call parses the current string again, so a setter call
 * takes effect on the next conversion.
 */
public class VideoConfigData implements Serializable {

    public static final String TAG = "VideoConfigData";

    private static final long serialVersionUID = 1494408498254002934L;

    /**Index of the video dimensions preset (1-16)*/
    private String frame_rate;
    /**Index of the frame rate preset (1-6)*/
    private String bit_rate;

    private String preview_frame_rate;
    private String video_bit_rate;

    /**
     * Takes the dimension index first and the frame-rate index second, matching the fields they
     * land in; a null argument is later treated like any unparseable string, because
     * Integer.parseInt throws on null.
     */
    public VideoConfigData(String frame_rate,String bit_rate){

        this.frame_rate = frame_rate;
        this.bit_rate = bit_rate;
    }

    public String getDeimensions() {
        return frame_rate;
    }

    public String getFrameRate() {
        return bit_rate;
    }

    /**
     * Maps the frame-rate index in bit_rate to an Agora FRAME_RATE: 1 gives 1 fps, 2 gives 7, 3
     * gives 10, 4 gives 15, 5 gives 24 and 6 gives 30.
     */
    public io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE conver2FrameRate(){

        io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE frame_rate = null;

        // A null or non-numeric bit_rate leaves this start value of 4 and so yields 15 fps; for
        // example, "abc" throws inside parseInt, the empty catch drops it, and fameRate stays 4.
        int fameRate = 4;
        try {
            fameRate = Integer.parseInt(bit_rate);
        }catch (Exception e){
        }

        if(fameRate == 1){
            frame_rate = io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
        }else if(fameRate == 2){
            frame_rate = io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
        }else if(fameRate == 3){
            frame_rate = io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
        }else if(fameRate == 4){
            frame_rate = io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
        }else if(fameRate == 5){
            frame_rate = io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
        }else if(fameRate == 6){
            frame_rate = io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
        }

        // Reached for a parsed number outside 1..6, such as "0" or "9", which also gets 15 fps, so
        // this method cannot return null.
        if(frame_rate == null){
            frame_rate = io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
        }

        Logger.debug(TAG,"视频参数-frame_rate:" + frame_rate.getValue());

        return frame_rate;
    }

    /**
     * Maps the dimension index in frame_rate (1..16) to an Agora VideoDimensions preset, ordered
     * from 120x120 up to 1280x720.
     */
    public io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions conver2VideoDimensions(){
        io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions videoDimensions = null;

        // A null or non-numeric frame_rate keeps 16 and so gets 1280x720.
        int im_video_picture = 16;
        try {
            im_video_picture = Integer.parseInt(frame_rate);
        }catch (Exception e){
        }
        if(im_video_picture == 1){
            videoDimensions = VideoEncoderConfiguration.VD_120x120;
        }else if(im_video_picture == 2){
            videoDimensions = VideoEncoderConfiguration.VD_160x120;
        }else if(im_video_picture == 3){
            videoDimensions = VideoEncoderConfiguration.VD_180x180;
        }else if(im_video_picture == 4){
            videoDimensions = VideoEncoderConfiguration.VD_240x180;
        }else if(im_video_picture == 5){
            videoDimensions = VideoEncoderConfiguration.VD_320x180;
        }else if(im_video_picture == 6){
            videoDimensions = VideoEncoderConfiguration.VD_240x240;
        }else if(im_video_picture == 7){
            videoDimensions = VideoEncoderConfiguration.VD_320x240;
        }else if(im_video_picture == 8){
            videoDimensions = VideoEncoderConfiguration.VD_424x240;
        }else if(im_video_picture == 9){
            videoDimensions = VideoEncoderConfiguration.VD_360x360;
        }else if(im_video_picture == 10){
            videoDimensions = VideoEncoderConfiguration.VD_480x360;
        }else if(im_video_picture == 11){
            videoDimensions = VideoEncoderConfiguration.VD_640x360;
        }else if(im_video_picture == 12){
            videoDimensions = VideoEncoderConfiguration.VD_480x480;
        }else if(im_video_picture == 13){
            videoDimensions = VideoEncoderConfiguration.VD_640x480;
        }else if(im_video_picture == 14){
            videoDimensions = VideoEncoderConfiguration.VD_840x480;
        }else if(im_video_picture == 15){
            videoDimensions = VideoEncoderConfiguration.VD_960x720;
        }else if(im_video_picture == 16){
            videoDimensions = VideoEncoderConfiguration.VD_1280x720;
        }
        // Unlike a parse failure, a parsed number outside 1..16 (for example "0" or "20") lands
        // here. It gets a VideoDimensions built by the no-argument constructor instead of
        // 1280x720.
        if(videoDimensions == null){
            videoDimensions = new VideoEncoderConfiguration.VideoDimensions();
        }

        Logger.debug(TAG,"视频参数-width:" + videoDimensions.width + ",height:" + videoDimensions.height);

        return videoDimensions;
    }

    /**
     * Uses the same index scheme as conver2FrameRate but for NERtc, with two differences: index 1
     * maps to FRAME_RATE_FPS_DEFAULT rather than 1 fps, and unparseable input starts at 5, so it
     * yields 24 fps instead of 15.
     */
    public NERtcEncodeConfig.NERtcVideoFrameRate convert2YXFrameRate() {

        NERtcEncodeConfig.NERtcVideoFrameRate frame_rate = null;

        int fameRate = 5;
        try {
            fameRate = Integer.parseInt(bit_rate);
        }catch (Exception e){
        }

        if (fameRate == 1) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        } else if (fameRate == 2) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
        } else if (fameRate == 3) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
        } else if (fameRate == 4) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
        } else if (fameRate == 5) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        } else if (fameRate == 6) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
        }

        // Parsed numbers outside 1..6 also fall back to 24 fps, the same result as the unparseable
        // case in this method.
        if (frame_rate == null) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        }

        Logger.debug(TAG, "视频参数-frame_rate:" + frame_rate.getValue());

        return frame_rate;
    }

    /**
     * Takes an fps count, not an index: only 0, 7, 10, 15, 24 and 30 match, with 0 meaning
     * FRAME_RATE_FPS_DEFAULT. Any other number falls to 24 fps, so 1 gives 24 fps here while index
     * 1 in convert2YXFrameRate gives the default rate.
     */
    public static NERtcEncodeConfig.NERtcVideoFrameRate convert2YXFrameRateByInt(int fameRate) {

        NERtcEncodeConfig.NERtcVideoFrameRate frame_rate = null;

        if (fameRate == 0) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        } else if (fameRate == 7) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
        } else if (fameRate == 10) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
        } else if (fameRate == 15) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
        } else if (fameRate == 24) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        } else if (fameRate == 30) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
        }

        if (frame_rate == null) {
            frame_rate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        }

        Logger.debug(TAG, "视频参数-frame_rate:" + frame_rate.getValue());

        return frame_rate;
    }

    /**
     * Mirrors conver2VideoDimensions index for index, but returns the VideoDimensions type from
     * this class's own package. Agora's nested class of that name is never imported, so it is not
     * the one used here.
     */
    public VideoDimensions convert2YXVideoDimensions() {
        VideoDimensions videoDimensions = null;

        int im_video_picture = 16;
        try {
            im_video_picture = Integer.parseInt(frame_rate);
        } catch (Exception e) {
        }
        if (im_video_picture == 1) {
            videoDimensions = VideoDimensions.VD_120x120;
        } else if (im_video_picture == 2) {
            videoDimensions = VideoDimensions.VD_160x120;
        } else if (im_video_picture == 3) {
            videoDimensions = VideoDimensions.VD_180x180;
        } else if (im_video_picture == 4) {
            videoDimensions = VideoDimensions.VD_240x180;
        } else if (im_video_picture == 5) {
            videoDimensions = VideoDimensions.VD_320x180;
        } else if (im_video_picture == 6) {
            videoDimensions = VideoDimensions.VD_240x240;
        } else if (im_video_picture == 7) {
            videoDimensions = VideoDimensions.VD_320x240;
        } else if (im_video_picture == 8) {
            videoDimensions = VideoDimensions.VD_424x240;
        } else if (im_video_picture == 9) {
            videoDimensions = VideoDimensions.VD_360x360;
        } else if (im_video_picture == 10) {
            videoDimensions = VideoDimensions.VD_480x360;
        } else if (im_video_picture == 11) {
            videoDimensions = VideoDimensions.VD_640x360;
        } else if (im_video_picture == 12) {
            videoDimensions = VideoDimensions.VD_480x480;
        } else if (im_video_picture == 13) {
            videoDimensions = VideoDimensions.VD_640x480;
        } else if (im_video_picture == 14) {
            videoDimensions = VideoDimensions.VD_840x480;
        } else if (im_video_picture == 15) {
            videoDimensions = VideoDimensions.VD_960x720;
        } else if (im_video_picture == 16) {
            videoDimensions = VideoDimensions.VD_1280x720;
        }
        // Same split as the Agora version: unparseable input gives 1280x720, while a parsed number
        // outside 1..16 gets the no-argument constructor's value.
        if (videoDimensions == null) {
            videoDimensions = new VideoDimensions();
        }

        Logger.debug(TAG, "视频参数-width:" + videoDimensions.width + ",height:" + videoDimensions.height);

        return videoDimensions;
    }

    /**
     * Writes bit_rate, the field both instance frame-rate converters parse, so the value must be a
     * 1..6 index rather than an fps count.
     */
    public void setFrameRate(String frame_rate) {
        this.bit_rate = frame_rate;
    }

    /**
     * Writes frame_rate, which both dimension converters read as a 1..16 index.
     */
    public void setDimensions(String deimensions) {
        this.frame_rate = deimensions;
    }

    public String getPreview_frame_rate() {
        return preview_frame_rate;
    }

    public void setPreview_frame_rate(String preview_frame_rate) {
        this.preview_frame_rate = preview_frame_rate;
    }

    public String getVideo_bit_rate() {
        return video_bit_rate;
    }

    public void setVideo_bit_rate(String video_bit_rate) {
        this.video_bit_rate = video_bit_rate;
    }
}
