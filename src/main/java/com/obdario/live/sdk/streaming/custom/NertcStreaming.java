/*
 * Wraps the NERtcEx engine singleton as an AbstractStreaming backend that can broadcast or watch a
 * live room, with an optional FURenderer pass over outgoing camera frames. The constructor
 * re-initializes the engine with rtcCallback, configStream sets encode and capture sizes, and
 * startPreview attaches a local texture view and, when a renderer exists, installs a frame
 * callback that swaps camera textures for the renderer's output. A publisher joins a channel or
 * pushes to a CDN URL through joinOrPushStream, while playing joins as a viewer. logoutRoom and
 * destroy leave the channel, tear the renderer down on the thread that delivered frames, and
 * release the engine. configBeauty must run before startPreview, because startPreview checks
 * beautyRenderer only once to decide whether the frame callback is installed.
 */
package com.obdario.live.sdk.streaming.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdario.control.init.AppConfig;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.faceunity.nama.FURenderer;
import com.obdario.common.call.CallStateChecker;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.sdk.entity.RoomLoginInfo;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.streaming.AbstractStreaming;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcAsrCaptionResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.cdn.NERtcPushStreamingConfig;
import com.netease.lava.nertc.sdk.cdn.NERtcStreamingRoomInfo;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class NertcStreaming extends AbstractStreaming {
    private static final String TAG = "b";
    private NERtcVideoConfig videoConfig;
    private String channelName;                 // 房间号
    private boolean audioEnabled = true;        // 推流音频采集开关
    private boolean frontCamera;                 // 前置摄像头
    private boolean videoMirror;                 // 推流镜像
    private boolean beautyEnabled;               // 是否开启了美颜
    private boolean publisher;                   // 是否推流
    private boolean pushingCdn;                  // 是否正在做cdn推流
    
    /**
     * Counts down once per processed frame in the video callback and lets a frame through only
     * after reaching zero. Volatile because switchCamera writes it on the caller's thread while
     * the frame thread reads and decrements it.
     */
    private volatile int skipFrameCount = 3;     // 切换摄像头后跳过的帧数
    
    /**
     * Created once in configBeauty and only when beautyEnabled or publisher is set; while it is
     * null, startPreview shows the raw camera preview and installs no frame callback.
     */
    private FURenderer beautyRenderer;
    /**
     * Bound to the looper of the thread that delivered the first processed frame, so
     * releaseBeautyRenderer can run renderer teardown on that same thread; it stays null until a
     * frame has been processed.
     */
    private Handler renderHandler;
    /**
     * True until the first frame reaches the callback, which then sets up the renderer on the
     * frame thread; releaseBeautyRenderer sets it back to true after teardown.
     */
    private boolean beautyInitPending = true;
    /**
     * Set only by releaseBeautyRenderer and never cleared in this class, so after release every
     * later frame makes the callback return false straight away.
     */
    private boolean destroying = false;
    /**
     * Created lazily in startPreview and used by the frame callback to post view changes onto the
     * main thread, since Android views must be touched there.
     */
    private Handler mainHandler;
    /**
     * False while the beauty preview view is hidden; the frame callback flips it back to true
     * after posting the one visibility change.
     */
    private volatile boolean previewReady = true;
    
    /**
     * Because rtcCallback is set by a field initializer, it is already assigned by the time the
     * body below passes it to init.
     */
    public NertcStreaming(Context context, boolean beautyEnabled, boolean isPublisher) {
        super(context);
        // 提前初始化RTC
        videoConfig = new NERtcVideoConfig();
        this.beautyEnabled = beautyEnabled;
        publisher = isPublisher;
        pushingCdn = false;
        try {
            // Releases whatever engine state an earlier instance left on the shared singleton
            // before initializing again.
            NERtcEx.getInstance().release();
            NERtcOption neRtcOption = new NERtcOption();
            neRtcOption.logLevel = 3;
            String appKey = "";
            // Uses the same beautyEnabled || publisher test as configBeauty, so instances that may
            // render beauty or publish get one key and pure viewers get the other.
            if (beautyEnabled || publisher) {
                appKey = "YOUR_NERTC_APP_KEY_A";
            } else {
                appKey = "YOUR_NERTC_APP_KEY_B";
            }
            NERtcEx.getInstance().init(context, appKey, rtcCallback, neRtcOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 加个美颜
     */
    @Override
    public void configBeauty(BeautyConfig beautyConfig) {
        // Viewers built without beauty skip all of this, which leaves beautyRenderer null and
        // keeps startPreview on the plain preview path.
        if (beautyEnabled || publisher) {
            FURenderer.a(ApplicationBase.instance);
            String modelPath = CallStateChecker.getInstance().getFilePath("model");
            FURenderer.a(ApplicationBase.instance, modelPath);
            // The renderer is built only on the first call; later calls reuse it and only reapply
            // the beauty data below.
            if (beautyRenderer == null) {
                beautyRenderer = new FURenderer.Builder(ApplicationBase.instance)
                        .e(1)
                        .a(1)
                        .a(CallStateChecker.getInstance().getFilePath("graphics"))
                        .d(com.faceunity.nama.g.b_2.a(1))
                        .g(1)
                        .a();
            }
            if (beautyRenderer != null) {
                // Pushes the current values from BeautyUtils.getBeautyData into the renderer on
                // every call, so calling configBeauty again refreshes the settings.
                com.rensavio.im.data.avc.beauty.BeautyConfig.setBeautyData(beautyRenderer, BeautyUtils.getBeautyData());
            }
        }
    }
    
    @Override
    public void configStream(LiveConfig livePrivateConfig, boolean isPublisher) {
        logMessage("configStream ==============================");
        // 分辨率：默认为720P 1280 * 720
        int width = StringUtils2.parseIntOrDefault(livePrivateConfig.getZego_videosize_w(), 720);
        int height = StringUtils2.parseIntOrDefault(livePrivateConfig.getZego_videosize_h(), 1280);
        int fps = StringUtils2.parseIntOrDefault(livePrivateConfig.getZego_fps(), 15);
        videoConfig = new NERtcVideoConfig();
        videoConfig.width = width;
        videoConfig.height = height;
        // The integer fps is converted by VideoConfigData into the engine's frame-rate value
        // rather than assigned directly.
        videoConfig.frameRate = VideoConfigData.convert2YXFrameRateByInt(fps);
        // 竖屏输出
        videoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
        videoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
        // 默认开启镜像
        videoConfig.mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
        
        // 设置本地视频推流配置
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);
        NERtcCameraCaptureConfig cameraConfig = new NERtcCameraCaptureConfig();
        // Picks the camera capture size from a stored preference: "3" gives 1920x1080, "1" gives
        // 640x480, and anything else, including the default "2", gives 1280x720.
        String previewModel = PreferenceHelper.getInstance().getString("im_KEY_YX_VIDEO_PREVIEW_MODEL", "2");
        if ("3".equals(previewModel)) {
            cameraConfig.captureWidth = 1920;
            cameraConfig.captureHeight = 1080;
        } else if ("1".equals(previewModel)) {
            cameraConfig.captureWidth = 640;
            cameraConfig.captureHeight = 480;
        } else {
            cameraConfig.captureWidth = 1280;
            cameraConfig.captureHeight = 720;
        }
        NERtcEx.getInstance().setCameraCaptureConfig(cameraConfig);
        
        logMessage("videoConfig : " + videoConfig);
    }
    
    //********************************************主播方法********************************************
    
    /**
     * 开始预览
     *
     * @param videoView 预览画面
     */
    @Override
    public void startPreview(Object videoView) {
        // A null view only logs and returns, so nothing is enabled on the engine.
        if (videoView == null) {
            logMessage("startPreview : preview \u672a\u521d\u59cb\u5316 >>>>>>>>>>>");
            return;
        }
        // Only a RelativeLayout container is handled; any other view type falls through and
        // nothing happens.
        if (videoView instanceof RelativeLayout) {
            logMessage("startPreview");
            final RelativeLayout previewView = (RelativeLayout) videoView;
            // A container that already has children is treated as already set up, so a repeated
            // call neither adds a second texture view nor enables capture again.
            if (previewView.getChildCount() > 0) {
                logMessage("\u5df2\u7ecf\u52a0\u8f7d\u8fc7");
                return;
            }
            // 开启视频采集
            NERtcEx.getInstance().enableLocalVideo(true);
            // Resets the tracked camera to front on each new preview; switchCamera toggles it from
            // here.
            frontCamera = true;
            // 添加显示控件
            final NERtcTextureView textureView = new NERtcTextureView(AppConfig.appContext);
            textureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textureView.setScalingType(1);
            // Inserted at index 0 so the preview is drawn beneath any overlay children the
            // container already has.
            previewView.addView(textureView, 0);
            // 本地流有一个预览的渲染View
            NERtcEx.getInstance().setupLocalVideoCanvas(textureView);
            // 开启本地视频预览
            NERtcEx.getInstance().startVideoPreview();
            
            // Without a renderer, the preview stays visible and no frame callback is installed.
            if (beautyRenderer == null) {
                return;
            }
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // 设置最初不可见，摄像头正式上线时可见
            textureView.setVisibility(View.INVISIBLE);
            previewReady = false;
            // The preference defaults to "1", so this call runs unless the setting has been stored
            // as something else; any exception it throws is ignored.
            if (beautyRenderer != null && "1".equals(PreferenceHelper.getInstance().getString("common_KEY_ENABLE_PRIVATE_LIVE_BEAUTY", "1"))) {
                try {
                    beautyRenderer.a();
                } catch (Exception e) {
                }
            }
            // 回调视频数据，经美颜处理后返回
            NERtcEx.getInstance().setVideoCallback(new NERtcVideoCallback() {
                @Override
                public boolean onVideoCallback(NERtcVideoFrame nertcVideoFrame) {
                    // After releaseBeautyRenderer has started, frames pass through without
                    // touching the renderer that is being torn down.
                    if (destroying) {
                        return false;
                    }
                    if (beautyRenderer == null) {
                        return false;
                    }
                    // One-time setup on the first delivered frame, so the renderer is prepared on
                    // the same thread that will later process and release it.
                    if (beautyInitPending) {
                        beautyInitPending = false;
                        // Captures the frame thread's looper; releaseBeautyRenderer posts teardown
                        // here and blocks until it has run.
                        renderHandler = new Handler(Looper.myLooper());
                        beautyRenderer.a();
                        beautyRenderer.onSurfaceCreated();
                    }
                    // Every frame goes through the renderer, including skipped ones, so its state
                    // keeps advancing while the first frames are still being held back.
                    int processedTexId = beautyRenderer.a(nertcVideoFrame.textureId, nertcVideoFrame.width, nertcVideoFrame.height);
                    // Post-decrement means that with a count of 3 the first three frames see 3, 2
                    // and 1 and return false, and the fourth sees 0 and goes on.
                    if (skipFrameCount-- > 0) {
                        return false;
                    }
                    // Fires once per preview: previewReady is set right after the post, so later
                    // frames skip this block.
                    if (!previewReady && mainHandler != null) {
                        // The visibility change is posted to the main thread because this callback
                        // runs on the frame thread.
                        mainHandler.post(() -> {
                            if (textureView.getVisibility() == View.INVISIBLE) {
                                textureView.setVisibility(View.VISIBLE);
                            }
                        });
                        previewReady = true;
                    }
                    // The returned texture id replaces the camera texture, so the frame now
                    // carries the renderer's output.
                    nertcVideoFrame.textureId = processedTexId;
                    // Relabels an external OES camera frame so its format matches the replaced
                    // texture; frames already in another format are left as they are.
                    if (nertcVideoFrame.format == NERtcVideoFrame.Format.TEXTURE_OES) {
                        nertcVideoFrame.format = NERtcVideoFrame.Format.TEXTURE_RGB;
                    }
                    return true;
                }
            }, false);
        }
    }
    
    @Override
    public void stopPreview() {
        
    }
    
    /**
     * 初始化网易流名称和流id， 开始推流
     *
     * @param streamInfo 流对象
     */
    @Override
    public void startPublishingStream(StreamInfo streamInfo) {
        // A null streamInfo only logs; the client role is not changed.
        if (streamInfo == null) {
            logMessage("startPublishingStream : streamInfo \u4e3a\u7a7a >>>>>>>>>>>");
            return;
        }
        logMessage("startPublishingStream => streamInfo : " + streamInfo.getStreamId());
        // Sets role 0 here, while stopPublishingStream and startPlayingStream set role 1.
        NERtcEx.getInstance().setClientRole(0);
        // For a non-publisher instance only the role changes, and no channel is joined or pushed.
        if (publisher) {
            joinOrPushStream(streamInfo);
        }
    }
    
    /**
     * 停止推流
     */
    @Override
    public void stopPublishingStream() {
        logMessage("stopPublishingStream");
        // Puts the client back into role 1, the same role the viewer path uses; the channel itself
        // is not left.
        NERtcEx.getInstance().setClientRole(1);
    }
    
    /**
     * 切换摄像头
     */
    @Override
    public void switchCamera() {
        // Only the local flag and the skip count change here; the engine performs the actual
        // camera swap.
        frontCamera = !frontCamera;
        NERtcEx.getInstance().switchCamera();
        // Re-arms the frame skip so the first three frames from the new camera are not written
        // back into the frames by the callback.
        skipFrameCount = 3;
    }
    
    /**
     * 是否前置摄像头
     */
    @Override
    public boolean isFrontCamera() {
        return false;
    }
    
    /**
     * 播放端/主播端 镜像设置
     *
     * @param mirror true：镜像；false：非镜像
     */
    @Override
    public void setVideoMirror(boolean mirror) {
        logMessage("setVideoMirror : " + mirror + " : " + frontCamera);
        // The flag is stored even when the config is missing, but the engine is updated only
        // through videoConfig.
        videoMirror = mirror;
        if (videoConfig == null) {
            logMessage("config null");
            return;
        }
        // Only mirrorMode changes; the whole config, including the sizes set by configStream, is
        // pushed to the engine again.
        videoConfig.mirrorMode = mirror ? NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED : NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED;
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);
    }
    
    //********************************************拉流方法********************************************
    
    /**
     * 播放音流
     *
     * @param streamInfo 流对象
     * @param streamView 远程视频视图
     */
    @Override
    public void startPlayingStream(StreamInfo streamInfo, final Object streamView) {
        if (streamInfo == null) {
            logMessage("startPlayingStream : streamInfo \u4e3a null >>>>>>>>>>>");
            return;
        }
        logMessage("startPlayingStream streamInfo  : " + streamInfo + " : " + streamView);
        // Records the stream id as the channel name; the same id is the channel joined below.
        channelName = streamInfo.getStreamId();
        // 设置频道场景
        NERtcEx.getInstance().setChannelProfile(1);
        // 观看端，观看直播都用这个
        NERtcEx.getInstance().setClientRole(1);
        // Uses the same audio profile arguments as joinOrPushStream, so viewers and publishers
        // share one audio setup.
        NERtcEx.getInstance().setAudioProfile(3, 2);
        
        // 本账号在RTC的userId
        int userId = StringUtils2.parseInt(ApplicationBase.getUserInfo().getUsername());
        // The join result code is only logged; failures are not reported to any listener.
        int errCode = NERtcEx.getInstance().joinChannel(streamInfo.getStreamToken(), streamInfo.getStreamId(), userId);
        logMessage("startPlayingStream => joinChannel : " + errCode);
    }
    
    /**
     * 结束播放某一路流
     *
     * @param streamInfo streamInfo
     */
    @Override
    public void stopPlayingStream(StreamInfo streamInfo) {
        logMessage("stopPlayingStream : streamInfo  : " + streamInfo);
        // The streamInfo argument is only logged; the whole channel is left no matter which stream
        // was named.
        logMessage("stopPlayingStream => leaveChannel : " + NERtcEx.getInstance().leaveChannel());
    }
    
    /**
     * 退出房间
     */
    @Override
    public void logoutRoom() {
        logMessage("logoutRoom");
        // The CDN push is stopped only when joinOrPushStream started it on a publisher, and the
        // channel is left in every case.
        if (publisher && pushingCdn) {
            NERtcEx.getInstance().stopPushStreaming();
        }
        NERtcEx.getInstance().leaveChannel();
    }
    
    /**
     * 声音开关， True:开 ；False:关
     *
     * @param open
     */
    @Override
    public void setLiveAudio(boolean open) {
        // The engine is called only when the requested state differs from the stored one;
        // audioEnabled starts true, so a first setLiveAudio(true) makes no call.
        if (audioEnabled != open) {
            NERtcEx.getInstance().enableLocalAudio(open);
            audioEnabled = open;
        }
    }
    
    /**
     * 画面开关， True:开 ；False:关
     *
     * @param open
     */
    @Override
    public void setLiveVideo(boolean open) {
        
    }
    
    /**
     * 设置连麦音频数据
     *
     * @param path
     */
    @Override
    public void setStreamingAudio(String path, boolean isPlay) {
        
    }
    
    /**
     * 设置SEI信息
     *
     * @param sei
     */
    @Override
    public void setSei(String sei) {
    
    }
    
    @Override
    public void loginRoom(RoomLoginInfo roomLoginInfo) {
    
    }
    
    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // Listeners are cleared first so the teardown steps below do not report to callers that
        // are being destroyed.
        setRoomStreamUpdateListener(null);
        setPublishStreamStateListener(null);
        setPlayStreamStateListener(null);
        // 退出房间
        logoutRoom();
        // 销毁美颜
        releaseBeautyRenderer();
        // The beauty renderer is released first, on its frame thread, and the engine singleton
        // only after that; the shared AVChatManager flag is reset last.
        NERtcEx.getInstance().release();
        AVChatManager.getInstance().resetRtcInitialized();
    }
    
    /**
     * RTC事件回调
     */
    private NERtcCallbackEx rtcCallback = new NERtcCallbackEx() {
        // Every handler in this callback only logs its arguments through logMessage or does
        // nothing, so no engine event changes this object's fields or informs the stream
        // listeners.
        @Override
        public void onApiCallExecuted(String method, int errorCode, String message) {
            logMessage("onApiCallExecuted :  " + method + " : " + errorCode + " : " + message);
        }
        
        @Override
        public void onError(int event) {
            logMessage("onError :  " + event);
        }
        
        @Override
        public void onAsrCaptionStateChanged(int state, int statusCode, String message) {
            logMessage("onAsrCaptionStateChanged :  " + state + " : " + statusCode + " : " + message);
        }
        
        @Override
        public void onAsrCaptionResult(NERtcAsrCaptionResult[] results, int code) {
            logMessage("onAsrCaptionResult :  " + code + " : " + Arrays.toString(results));
        }
        
        @Override
        public void onLocalAudioFirstPacketSent(NERtcAudioStreamType type) {
            logMessage("onLocalAudioFirstPacketSent : " + type);
        }
        
        @Override
        public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType type, int width, int height) {
            logMessage("onLocalVideoRenderSizeChanged :  " + type);
        }
        
        @Override
        public void onAudioEffectFinished(int filePath) {
            logMessage("onAudioEffectFinished :  " + filePath);
        }
        
        @Override
        public void onAudioEffectTimestampUpdate(long time, long segment) {
            logMessage("onAudioEffectTimestampUpdate :  " + time + " : " + segment);
        }
        
        @Override
        public void onAudioMixingStateChanged(int reason) {
            logMessage("onAudioMixingStateChanged :  " + reason);
        }
        
        @Override
        public void onAudioMixingTimestampUpdate(long timestamp) {
            logMessage("onAudioMixingTimestampUpdate :  " + timestamp);
        }
        
        @Override
        public void onAudioRecording(int code, String path) {
            logMessage("onAudioRecording :  " + code + " : " + path);
        }
        
        @Override
        public void onCameraExposureChanged(Rect rect) {
            logMessage("onCameraExposureChanged :  " + rect);
        }
        
        @Override
        public void onCameraFocusChanged(Rect rect) {
            logMessage("onCameraFocusChanged :  " + rect);
        }
        
        @Override
        public void onClientRoleChange(int oldRole, int newRole) {
            // Logs the role changes triggered by setClientRole in startPublishingStream,
            // stopPublishingStream and startPlayingStream.
            logMessage("onClientRoleChange  " + oldRole + " : " + newRole);
        }
        
        @Override
        public void onConnectionStateChanged(int disconnectReason, int timeSeconds) {
            logMessage("onConnectionStateChanged :  " + disconnectReason + " : " + timeSeconds);
        }
        
        @Override
        public void onConnectionTypeChanged(int movable) {
            logMessage("onConnectionTypeChanged : " + movable);
        }
        
        @Override
        public void onDisconnect(int code) {
            logMessage("onDisconnect  " + code);
        }
        
        @Override
        public void onJoinChannel(int code, long channelId, long useId, long elapsed) {
            // The join outcome is only logged here; a failed join leaves pushingCdn and the other
            // fields as they were.
            logMessage("onJoinChannel  " + code + " : " + channelId + " : " + useId + " : " + elapsed);
        }
        
        @Override
        public void onLabFeatureCallback(String eventName, Object param) {
            logMessage("onLabFeatureCallback  " + eventName);
        }
        
        @Override
        public void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult) {
            logMessage("onLastmileProbeResult :  " + lastmileProbeResult);
        }
        
        @Override
        public void onLastmileQuality(int quality) {
            logMessage("onLastmileQuality :  " + quality);
        }
        
        @Override
        public void onLeaveChannel(int stateCode) {
            // Leaving is only logged; nothing here resets the object for another join.
            logMessage("onLeaveChannel  " + stateCode);
        }
        
        @Override
        public void onLiveStreamState(String url, String cdn, int isStart) {
            // CDN push state changes from startPushStreaming only reach the log, and pushingCdn is
            // not updated from them.
            logMessage("onLiveStreamState :  " + url + " : " + cdn + " : " + isStart);
        }
        
        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean fallback, NERtcVideoStreamType type) {
            logMessage("onLocalPublishFallbackToAudioOnly :  " + fallback + " : " + type);
        }
        
        @Override
        public void onLocalVideoWatermarkState(NERtcVideoStreamType type, int state) {
            logMessage("onLocalVideoWatermarkState  " + state + " : " + type);
        }
        
        @Override
        public void onMediaRelayReceiveEvent(int eventCode, int channelId, String reason) {
            logMessage("onMediaRelayReceiveEvent :  " + eventCode + " : " + reason + " : " + channelId);
        }
        
        @Override
        public void onMediaRelayStatesChange(int eventCode, String channelId) {
            logMessage("onMediaRelayStatesChange :  " + eventCode + " : " + channelId);
        }
        
        @Override
        public void onMediaRightChange(boolean audio, boolean video) {
            logMessage("onMediaRightChange :  " + audio + " : " + video);
        }
        
        @Override
        public void onPermissionKeyWillExpire() {
            logMessage("onPermissionKeyWillExpire  ");
        }
        
        @Override
        public void onReJoinChannel(int res, long id) {
            logMessage("onReJoinChannel :  " + res + " : " + id);
        }
        
        @Override
        public void onReconnectingStart() {
            logMessage("onReconnectingStart  ");
        }
        
        @Override
        public void onRecvSEIMsg(long uid, String sei) {
            logMessage("onRecvSEIMsg :  " + uid + " : " + sei);
        }
        
        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(long id, boolean state, NERtcVideoStreamType type) {
            logMessage("onRemoteSubscribeFallbackToAudioOnly :  " + id + " : " + state + " : " + type);
        }
        
        @Override
        public void onRemoteVideoSizeChanged(long remoteId, NERtcVideoStreamType videoType, int videoWidth, int videoHeight) {
            logMessage("onRemoteVideoSizeChanged :  " + remoteId + " : " + videoType);
        }
        
        @Override
        public void onUpdatePermissionKey(String key, int error, int timeout) {
            logMessage("onUpdatePermissionKey  " + error + " : " + timeout);
        }
        
        @Override
        public void onUserAudioStart(long uid) {
            logMessage("onUserAudioStart  " + uid);
        }
        
        @Override
        public void onUserAudioMute(long uid, boolean state) {
            logMessage("onUserAudioMute : " + uid + " : " + state);
        }
        
        @Override
        public void onUserAudioStop(long uid) {
            logMessage("onUserAudioStop  " + uid);
        }
        
        @Override
        public void onUserDataBufferedAmountChanged(long id, long size) {
            logMessage("onUserDataBufferedAmountChanged  " + id);
        }
        
        @Override
        public void onUserDataReceiveMessage(long uid, ByteBuffer data, long dataSize) {
            logMessage("onUserDataReceiveMessage  " + uid);
        }
        
        @Override
        public void onUserDataStart(long uid) {
            logMessage("onUserDataStart  " + uid);
        }
        
        @Override
        public void onUserDataStateChanged(long uid) {
            logMessage("onUserDataStateChanged  " + uid);
        }
        
        @Override
        public void onUserDataStop(long uid) {
            logMessage("onUserDataStop  " + uid);
        }
        
        @Override
        public void onUserJoined(long uid) {
            logMessage("onUserJoined  " + uid);
        }
        
        @Override
        public void onUserLeave(long uid, int reasonCode) {
            logMessage("onUserLeave  " + uid + " : " + reasonCode);
        }
        
        @Override
        public void onUserSubStreamAudioMute(long uid, boolean audioMute) {
            logMessage("onUserSubStreamAudioMute :  " + uid + " : " + audioMute);
        }
        
        @Override
        public void onUserSubStreamAudioStart(long uid) {
            logMessage("onUserSubStreamAudioStart :  " + uid);
        }
        
        @Override
        public void onUserSubStreamAudioStop(long uid) {
            logMessage("onUserSubStreamAudioStop :  " + uid);
        }
        
        @Override
        public void onUserSubStreamVideoStart(long uid, int profile) {
            logMessage("onUserSubStreamVideoStart : " + uid + " : " + profile);
        }
        
        @Override
        public void onUserSubStreamVideoStop(long uid) {
            logMessage("onUserSubStreamVideoStop : " + uid);
        }
        
        @Override
        public void onUserVideoMute(long uid, boolean mute) {
            logMessage("onUserVideoMute : " + uid + " : " + mute);
        }
        
        @Override
        public void onUserVideoProfileUpdate(long uid, int maxProfile) {
            logMessage("onUserVideoProfileUpdate : " + uid);
        }
        
        @Override
        public void onUserVideoStart(long uid, NERtcVideoStreamType type, int maxProfile) {
            logMessage("onUserVideoStart : " + uid + " : " + type + " : " + maxProfile);
        }
        
        @Override
        public void onUserVideoStop(long uid, NERtcVideoStreamType videoType) {
            logMessage("onUserVideoStop : " + uid + " : " + videoType);
        }
        
        @Override
        public void onAudioDeviceChanged(int device) {
            logMessage("onAudioDeviceChanged : " + device);
        }
        
        @Override
        public void onAudioDeviceStateChange(int deviceType, int deviceState) {
            logMessage("onAudioDeviceStateChange : " + deviceType + " : " + deviceState);
        }
        
        @Override
        public void onVideoDeviceStageChange(int state) {
            logMessage("onVideoDeviceStageChange : " + state);
        }
        
        @Override
        public void onUserVideoStart(long uid, int maxProfile) {
            logMessage("onUserVideoStart  " + uid + " : " + maxProfile);
        }
        
        @Override
        public void onUserVideoStop(long uid) {
            logMessage("onUserVideoStop  " + uid);
        }
        
        @Override
        public void onFirstAudioDataReceived(long uid) {
            logMessage("onFirstAudioDataReceived : " + uid);
        }
        
        @Override
        public void onFirstAudioFrameDecoded(long uid) {
            logMessage("onFirstAudioFrameDecoded : " + uid);
        }
        
        @Override
        public void onFirstVideoDataReceived(long uid) {
            logMessage("onFirstVideoDataReceived : " + uid);
        }
        
        @Override
        public void onFirstVideoDataReceived(NERtcVideoStreamType type, long uid) {
            logMessage("onFirstVideoDataReceived : " + uid + " : " + type);
        }
        
        @Override
        public void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long uid, int width, int height) {
            logMessage("onFirstVideoFrameDecoded : " + uid);
        }
        
        @Override
        public void onFirstVideoFrameDecoded(long uid, int width, int height) {
            logMessage("onFirstVideoFrameDecoded : " + uid);
        }
        
        @Override
        public void onFirstVideoFrameRender(long uid, NERtcVideoStreamType streamType, int width, int height, long elapsed) {
            logMessage("onFirstVideoFrameRender : " + uid);
        }
        
        @Override
        public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {
            logMessage("onVirtualBackgroundSourceEnabled :  " + enabled + " : " + reason);
        }
        
        @Override
        public void onWarning(int code) {
            logMessage("onWarning :  " + code);
        }
        
        @Override
        public void onUserJoined(long uid, NERtcUserJoinExtraInfo info) {
            logMessage("onUserJoined  " + uid + " : " + info);
        }
        
        @Override
        public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info) {
            logMessage("onUserLeave  " + uid + " : " + reason + " : " + info);
        }
        
        @Override
        public void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean mute) {
            logMessage("onUserVideoMute : " + uid + " : " + mute);
        }
        
        // The three volume indications are left empty so that the volume reports are not written
        // to the log.
        @Override
        public void onLocalAudioVolumeIndication(int volume) {
        
        }
        
        @Override
        public void onLocalAudioVolumeIndication(int volume, boolean isVadDetected) {
        
        }
        
        @Override
        public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] speakers, int totalVolume) {
        
        }
    };
    
    /**
     * Every log line in this class goes through this method under the single TAG.
     */
    private void logMessage(String msg) {
        Logger.log(TAG, msg);
    }
    
    /**
     * True only for a four-digit decimal id starting with 8: 8123 passes, 812 and 81234 fail on
     * length, and 9123 fails on the first digit.
     */
    private boolean isRoomId(int userid) {
        String idString = String.valueOf(userid);
        return idString.startsWith("8") && idString.length() == 4;
    }
    
    /**
     * Compares the id's decimal string with the username text exactly, so a username "0123" does
     * not match the int 123.
     */
    private boolean isCurrentUser(int userId) {
        return String.valueOf(userId).equals(ApplicationBase.getUserInfo().getUsername());
    }
    
    /**
     * Uses the logged-in user id, parsed as a long, both as the CDN room owner id and as the user
     * id for joinChannel.
     */
    public void joinOrPushStream(StreamInfo streamInfo) {
        String roomId = UserManager.getInstance().getUserId();
        // 设置频道场景与音频属性
        NERtcEx.getInstance().setChannelProfile(1);
        // Dual-stream mode is turned off before joining or pushing, so this setting applies to
        // both branches.
        NERtcEx.getInstance().enableDualStreamMode(false);
        NERtcEx.getInstance().setAudioProfile(3, 2);
        if (publisher) {
            // For a publisher, CDN mode pushes through startPushStreaming with the stream URL, id
            // and token, and any other mode joins the channel directly.
            if (StreamMode.CDN.equals(streamInfo.getStreamMode())) {
                NERtcPushStreamingConfig config = new NERtcPushStreamingConfig();
                config.streamingUrl = streamInfo.getStreamUrl();
                NERtcStreamingRoomInfo roomInfo = new NERtcStreamingRoomInfo(StringUtils2.parseLong(roomId), streamInfo.getStreamId(), streamInfo.getStreamToken());
                config.streamingRoomInfo = roomInfo;
                // 开播
                NERtcEx.getInstance().startPushStreaming(config);
                // Records that a CDN push is running so logoutRoom knows to call
                // stopPushStreaming.
                pushingCdn = true;
            } else {
                NERtcEx.getInstance().joinChannel(streamInfo.getStreamToken(), streamInfo.getStreamId(), StringUtils2.parseLong(roomId));
                pushingCdn = false;
            }
        } else {
            // Reached only when this public method is called directly on a non-publisher, since
            // startPublishingStream calls it only for publishers.
            NERtcEx.getInstance().joinChannel(streamInfo.getStreamToken(), streamInfo.getStreamId(), StringUtils2.parseLong(roomId));
        }
    }
    
    /**
     * Returns null until configBeauty has built a renderer.
     */
    public FURenderer getBeautyRenderer() {
        return beautyRenderer;
    }
    
    /**
     * Returns at once when no renderer exists or no frame has been processed yet; in that case
     * nothing is posted and destroying stays false.
     */
    public void releaseBeautyRenderer() {
        if (beautyRenderer == null || renderHandler == null) {
            return;
        }
        // Set before posting so frames already queued on the frame thread return early instead of
        // using the renderer during teardown.
        destroying = true;
        final CountDownLatch latch = new CountDownLatch(1);
        // Teardown runs on renderHandler's looper, the thread where the callback set the renderer
        // up, while the caller waits on the latch.
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (beautyRenderer != null) {
                    beautyRenderer.a();
                }
                // Re-arms the one-time setup, although frames are still cut off by destroying,
                // which stays true.
                beautyInitPending = true;
                latch.countDown();
            }
        });
        try {
            // Clearing the handler before waiting makes a second call return through the null
            // check instead of posting again.
            renderHandler = null;
            // Blocks the calling thread until the posted task has counted down; an interrupt ends
            // the wait early and is only printed.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
