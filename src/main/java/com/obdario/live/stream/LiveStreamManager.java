/*
 * Wraps one StreamingApi, chosen by StreamingFactory from the manufacturer and role flags, and
 * forwards room, preview, publish, play, audio, SEI and listener calls to it. For any streamer
 * other than NertcStreaming it also creates and owns a BeautyProcessor. applyBeauty attaches that
 * processor to the streamer, switchCamera keeps its camera facing in step, and destroy releases
 * it. A NertcStreaming streamer instead exposes its own renderer through getFURenderer. The lower
 * block gives further method names that route to the same members.
 */
package com.obdario.live.stream;

import android.content.Context;

import com.faceunity.nama.FURenderer;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.sdk.entity.RoomLoginInfo;
import com.obdario.live.sdk.entity.RoomStreamUpdateListener;
import com.obdario.live.sdk.entity.SeiDataChangeListener;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamSizeListener;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.sdk.entity.VideoSizeChangeListener;
import com.obdario.live.sdk.streaming.StreamingApi;
import com.obdario.live.sdk.streaming.StreamingFactory;
import com.obdario.live.sdk.streaming.custom.NertcStreaming;
import com.obdario.live.stream.beauty.BeautyProcessor;
import com.obdario.live.stream.beauty.BeautyProcessorFactory;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

public class LiveStreamManager {
    /**
     * Assigned once in the constructor; every forwarding method uses it, but only
     * setStreamingAudio, setSei and destroy check it for null first.
     */
    private StreamingApi streamer;
    /**
     * Stays null for a NertcStreaming streamer, and when applyBeauty returns early on mode "0" or
     * "1", which is why switchCamera and destroy test it before use.
     */
    private BeautyProcessor beautyProcessor;
    /**
     * Passed to the beauty processor's init and cleared in destroy.
     */
    private Context context;
    /**
     * Replaces a null beauty mode before the mode checks and the factory call.
     */
    private static final String DEFAULT_VALUE = "";

    /**
     * 构造函数，赋值并创建一个直播对象
     */
    public LiveStreamManager(Context context, String manufacturer, boolean isAuthor, boolean videoMirror) {
        this.context = context;
        streamer = StreamingFactory.create(context, manufacturer, isAuthor, videoMirror);
    }

    /**
     * 配置美颜
     */
    public void applyBeauty(BeautyConfig config, BeautyManager beautyManager) {
        // Only non-NERtc streamers get an external processor; a NertcStreaming streamer skips
        // straight to configBeauty with the same config.
        if (!(streamer instanceof NertcStreaming)) {
            if (config != null) {
                String beautyMode = config.getBeautifymode();
                if (beautyMode == null) {
                    beautyMode = DEFAULT_VALUE;
                }
                // Modes "0" (off) and "1" (on), as BeautyModeUtils names them, return before
                // configBeauty, so the streamer receives neither a processor nor the config; any
                // other mode, e.g. "3", continues.
                if ("1".equals(beautyMode) || "0".equals(beautyMode)) {
                    return;
                }
                // BeautyProcessorFactory returns a FaceUnityBeautyProcessor for every mode string,
                // so here the mode matters only for the early return above.
                beautyProcessor = BeautyProcessorFactory.create(beautyMode);
                // init starts loading beauty resources and polling for them, and the processor's
                // process returns -1 until loading finishes.
                beautyProcessor.init(context,beautyManager);
                streamer.setBeautyProcessor(beautyProcessor);
            } else {
                // A null config takes the same path with an empty mode; init(LiveConfig,
                // BeautyManager) relies on this to attach a processor without beauty settings.
                beautyProcessor = BeautyProcessorFactory.create("");
                beautyProcessor.init(context,beautyManager);
                streamer.setBeautyProcessor(beautyProcessor);
            }
        }
        // Reached for NertcStreaming and for every other case except modes "0" and "1", a null
        // config included.
        streamer.configBeauty(config);
    }

    public void stopPlayback(StreamInfo info) {
        streamer.stopPlayingStream(info);
    }

    public void setVideoMirror(boolean mirror) {
        streamer.setVideoMirror(mirror);
    }

    public void logoutRoom() {
        streamer.logoutRoom();
    }

    public void stopPreview() {
        streamer.stopPreview();
    }

    public void stopPublish() {
        streamer.stopPublishingStream();
    }

    public void switchCamera() {
        // The new facing is read back from the streamer after the switch rather than flipped
        // locally, so the processor matches what the streamer reports.
        streamer.switchCamera();
        if (beautyProcessor != null) {
            beautyProcessor.setFrontCamera(streamer.isFrontCamera());
        }
    }

    public void enableLiveVideo(boolean enable) {
        streamer.setLiveVideo(enable);
    }

    public boolean isFrontCamera(){
        return  streamer.isFrontCamera();
    }

    public void setPublishStateListener(StreamStateListener listener) {
        streamer.setPublishStreamStateListener(listener);
    }

    public FURenderer getFURenderer() {
        // Only NertcStreaming supplies its own renderer; for other streamers this returns null,
        // and their beauty runs through beautyProcessor instead.
        if (streamer instanceof NertcStreaming) {
            return ((NertcStreaming) streamer).getBeautyRenderer();
        }
        return null;
    }

    /**
     * 配置直播
     *
     * @param liveConfig
     * @param isCameraFacing
     */
    public void configStream(LiveConfig liveConfig, boolean isCameraFacing) {
        streamer.configStream(liveConfig, isCameraFacing);
    }

    /**
     * 登录房间
     */
    public void loginRoom(RoomLoginInfo roomLoginInfo) {
        streamer.loginRoom(roomLoginInfo);
    }

    /**
     * 开始预览
     */
    public void startPreview(Object view) {
        streamer.startPreview(view);
    }

    /**
     * 开始推送
     *
     * @param streamInfo
     */
    public void startPublishing(StreamInfo streamInfo) {
        streamer.startPublishingStream(streamInfo);
    }

    /**
     * 开始播放
     *
     * @param streamInfo
     * @param view
     */
    public void startPlaying(StreamInfo streamInfo, Object view) {
        streamer.startPlayingStream(streamInfo, view);
    }

    public void setLiveAudio(boolean isLiveAudio) {
        streamer.setLiveAudio(isLiveAudio);
    }

    public void setPlayStateListener(StreamStateListener listener) {
        streamer.setPlayStreamStateListener(listener);
    }

    public void setRoomStreamUpdateListener(RoomStreamUpdateListener listener) {
        streamer.setRoomStreamUpdateListener(listener);
    }

    public void setVideoSizeChangeListener(VideoSizeChangeListener listener) {
        streamer.setVideoSizeChangeListener(listener);
    }

    public void setSeiDataChangeListener(SeiDataChangeListener listener) {
        streamer.setSeiDataChangeListener(listener);
    }

    /**
     * 设置外加音乐
     *
     * @param url
     * @param loop
     */
    public void setStreamingAudio(String url, boolean loop) {
        if (streamer != null) {
            streamer.setStreamingAudio(url, loop);
        }
    }

    /**
     * 设置SEI数据
     *
     * @param sei
     */
    public void setSei(String sei) {
        if (streamer != null) {
            streamer.setSei(sei);
        }
    }

    /**
     * 结束直播
     */
    public void destroy() {
        // The streamer is destroyed before the beauty processor releases its resources.
        if (streamer != null) {
            streamer.destroy();
        }
        if (beautyProcessor != null) {
            beautyProcessor.release();
        }
        context = null;
    }

    // ---- Other names callers use for the members above ----

    public void setBeautyConfig(BeautyConfig config, BeautyManager beautyManager) {
        // From here down, each method forwards to a member above under another name, adding at
        // most a small adaptation.
        applyBeauty(config, beautyManager);
    }

    public void setBeauty(BeautyConfig config, BeautyManager beautyManager) {
        applyBeauty(config, beautyManager);
    }

    public void applyConfig(LiveConfig liveConfig, boolean isCameraFacing) {
        configStream(liveConfig, isCameraFacing);
    }

    public void setMirror(boolean mirror) {
        setVideoMirror(mirror);
    }

    public void setPreviewView(Object view) {
        startPreview(view);
    }

    public void setFrontCamera(boolean front) {
        // Switches only when the current facing differs, so two calls with the same value switch
        // once; going through switchCamera also updates the beauty processor.
        if (isFrontCamera() != front) {
            switchCamera();
        }
    }

    public FURenderer getFuRenderer() {
        return getFURenderer();
    }

    public void publishStream(StreamInfo streamInfo) {
        startPublishing(streamInfo);
    }

    public void stopPublishing() {
        stopPublish();
    }

    public void playStream(StreamInfo streamInfo, Object view) {
        startPlaying(streamInfo, view);
    }

    public void stopPlayStream(StreamInfo info) {
        stopPlayback(info);
    }

    public void setSeiDataListener(SeiDataChangeListener listener) {
        setSeiDataChangeListener(listener);
    }

    public void sendSeiMessage(String sei) {
        setSei(sei);
    }

    public void release() {
        destroy();
    }

    public void setVideoConfig(LiveConfig liveConfig, boolean isCameraFacing) {
        configStream(liveConfig, isCameraFacing);
    }

    public void init(LiveConfig liveConfig, BeautyManager beautyManager) {
        // Always configures with isCameraFacing true, then applies beauty with a null config,
        // which for non-NERtc streamers attaches a processor built from the empty mode.
        configStream(liveConfig, true);
        applyBeauty(null, beautyManager);
    }

    public void setStreamSizeListener(final StreamSizeListener listener) {
        // A null listener clears the streamer's listener; otherwise player sizes go to
        // onPlayVideoSizeChanged and publisher sizes go to onPublishVideoSizeChanged.
        setVideoSizeChangeListener(listener == null ? null : new VideoSizeChangeListener() {
            @Override
            public void onPlayerVideoSizeChanged(int width, int height) {
                listener.onPlayVideoSizeChanged(width, height);
            }

            @Override
            public void onPublisherVideoSizeChanged(int width, int height) {
                listener.onPublishVideoSizeChanged(width, height);
            }
        });
    }

    public void stopPlaying() {
        // Passes a null StreamInfo to stopPlayingStream, so which playback stops is left to the
        // streamer.
        stopPlayback(null);
    }

    public void enableMixStream(boolean enable) {
        // the streaming SDKs here mix nothing on the player side: the played stream is already mixed
    }

    public void setStreamEnabled(String streamId, boolean enable) {
        // StreamingApi has no per-stream switch: the other anchor's stream stays as it is
    }
}
