/*
 * Adapts a shared Zego Express engine to the AbstractStreaming contract: room login and logout,
 * local preview, publishing one stream, playing remote streams, encoder and beauty setup, and
 * camera and mirror switching. The constructor takes the engine from ZegoManager and registers
 * eventHandler. Those callbacks turn engine player, publisher and room-stream events into
 * StreamState and RoomStreamState values for the listeners kept by the base class. Each method
 * that touches the engine first returns when engine is null, which is the state destroy leaves
 * behind. configStream marks the front camera as current, and switchCamera and setVideoMirror rely
 * on that flag.
 */
package com.obdario.live.sdk.streaming.zego;

import android.content.Context;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.live.sdk.entity.RoomStreamState;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.RoomStreamUpdateListener;
import com.obdario.live.sdk.entity.RoomLoginInfo;
import com.obdario.live.sdk.entity.SeiDataChangeListener;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.sdk.streaming.AbstractStreaming;
import com.obdario.live.stream.beautymode.BeautyModeUtils;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamResourceMode;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 即构视频流播出逻辑实现
 */
public class ZegoStreaming extends AbstractStreaming {

    private static final String TAG = "ZegoStreaming";
    /**
     * Shared engine taken from ZegoManager; destroy sets it to null, which turns every later call
     * on this instance into a logged no-op.
     */
    private ZegoExpressEngine engine;           //  引擎
    /**
     * Non-null while logged in; loginRoom uses it to skip repeat logins, and logoutRoom uses its
     * room ID.
     */
    private RoomLoginInfo loginRoomUser;        //  用户登录信息
    /**
     * Last stream passed to startPublishingStream; its StreamMode decides whether
     * stopPublishingStream turns direct-to-CDN publishing back off.
     */
    private StreamInfo publishStreamInfo;       //  推流信息
    /**
     * False until configStream sets it to true, then flipped by switchCamera; while false,
     * setVideoMirror only records the choice.
     */
    private boolean isFront;                    //  是否是前置
    /**
     * Millisecond timestamp registered with ZegoManager by startPreview; stopPreview stops the
     * engine preview only when ZegoManager.isLastPreview accepts this tag, and resets it to 0
     * afterwards.
     */
    private long previewTag;
    /**
     * Mirror choice kept so that switchCamera can apply it again on returning to the front camera.
     */
    private boolean isMirror;                   //  是否是镜像

    /**
     * Instance field initializers run before the rest of this body, so eventHandler is already
     * built when it is registered below.
     */
    public ZegoStreaming(Context context) {
        super(context);
        engine = ZegoManager.getEngine();
        //  设置即构事件处理器
        engine.setEventHandler(eventHandler);
    }

    @Override
    public void loginRoom(RoomLoginInfo roomUser) {
        if (engine == null) {
            Logger.log(TAG, "loginRoom : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (roomUser == null) {
            Logger.log(TAG, "loginRoom : RoomUser 不能为空 >>>>>>>>>>>");
            return;
        }
        // The token is checked because it becomes the ZegoUser's ID below, even though the log
        // text mentions a user ID.
        if (StringUtils2.isEmpty(roomUser.getRoomId()) || StringUtils2.isEmpty(roomUser.getToken())) {
            Logger.log(TAG, "loginRoom : User ID 或者 Room ID 不能为空 >>>>>>>>>>>");
            return;
        }
        // The same room and token means the user is already in that room, so a second login is
        // skipped.
        if (loginRoomUser != null
                && roomUser.getToken().equals(loginRoomUser.getToken())
                && roomUser.getRoomId().equals(loginRoomUser.getRoomId())) {
            Logger.log(TAG, "loginRoom : 已经登录 >>>>>>>>>>>");
            return;
        }

        // A different room or token first leaves the current room; only one room is held at a
        // time.
        if (loginRoomUser != null) {
            logoutRoom();
        }

        Logger.log(TAG, "ZegoStreaming loginRoom ============================== ");

        this.loginRoomUser = roomUser;
        // The token is used as the engine user ID.
        ZegoUser zegoUser = new ZegoUser(loginRoomUser.getToken());

        // Room state changes arrive through onRoomStateUpdate, which this handler leaves empty, so
        // the caller gets no login result here.
        engine.loginRoom(loginRoomUser.getRoomId(), zegoUser);
    }


    @Override
    public void startPreview(Object view) {
        if (engine == null) {
            Logger.log(TAG, "startPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        Logger.log(TAG, "ZegoStreaming startPreview ============================== ");

        Logger.log(TAG, "start preview >>>>>>>> " + System.currentTimeMillis());
        // The view is passed to ZegoCanvas untyped; ASPECT_FILL fills the view and crops whatever
        // overflows the aspect ratio.
        ZegoCanvas previewCanvas = new ZegoCanvas(view);
        previewCanvas.viewMode = ZegoViewMode.ASPECT_FILL;

        engine.startPreview(previewCanvas);

        // The tag is recorded after the preview starts, so a later startPreview records a newer
        // tag that decides which instance stopPreview may stop.
        previewTag = System.currentTimeMillis();
        ZegoManager.setLastPreviewTag(previewTag);
    }

    @Override
    public void startPublishingStream(StreamInfo streamInfo) {
        if (engine == null) {
            Logger.log(TAG, "startPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (streamInfo == null) {
            Logger.log(TAG, "startPublishingStream : StreamInfo 不能为空 >>>>>>>>>>>");
            return;
        }

        if (StringUtils2.isEmpty(streamInfo.getStreamId())) {
            Logger.log(TAG, "startPublishingStream : Stream ID 不能为空 >>>>>>>>>>>");
            return;
        }

        Logger.log(TAG, "ZegoStreaming startPublishingStream ============================== ");

        // Only one publish is kept: a previous publish is stopped before the new info replaces it.
        if (publishStreamInfo != null) {
            stopPublishingStream();
        }
        publishStreamInfo = streamInfo;

        // Direct-to-CDN is turned on before publishing starts; stopPublishingStream turns it off
        // again only when the stored info is CDN.
        if (StreamMode.CDN == streamInfo.getStreamMode()) {
            engine.enablePublishDirectToCDN(true, null);
        }
        engine.startPublishingStream(streamInfo.getStreamId());

    }

    @Override
    public void startPlayingStream(StreamInfo streamInfo, Object view) {
        if (engine == null) {
            Logger.log(TAG, "startPlayingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (streamInfo == null) {
            Logger.log(TAG, "startPlayingStream : StreamInfo 不能为空 >>>>>>>>>>>");
            return;
        }

        if (StringUtils2.isEmpty(streamInfo.getStreamId())) {
            Logger.log(TAG, "startPlayingStream : Stream ID 不能为空 >>>>>>>>>>>");
            return;
        }

        Logger.log(TAG, "ZegoStreaming startPlayingStream ============================== ");

        // A null mode falls back to ONLY_RTC; a mode without a case here takes the default branch
        // and leaves resourceMode as ZegoPlayerConfig sets it.
        ZegoPlayerConfig playerConfig = new ZegoPlayerConfig();
        //  按流模式选择拉流资源, 未指定时只走 RTC
        if (streamInfo.getStreamMode() != null) {
            switch (streamInfo.getStreamMode()) {
                case RTC:
                    Logger.log(TAG, "ZegoStreamResourceMode.ONLY_RTC >>>>>>>>>>> ");
                    playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_RTC;
                    break;
                case L3:
                    Logger.log(TAG, "ZegoStreamResourceMode.ONLY_L3 >>>>>>>>>>> ");
                    playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_L3;
                    break;
                case CDN:
                    Logger.log(TAG, "ZegoStreamResourceMode.ONLY_CDN >>>>>>>>>>> ");
                    playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_CDN;
                    break;
                default:
                    break;
            }
        } else {
            playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_RTC;
        }

        // A CDN config is attached only when a URL is given, so an empty URL plays through the
        // resource mode alone.
        if (StringUtils2.isNotEmpty(streamInfo.getCdnUrl())) {
            ZegoCDNConfig cdnConfig = new ZegoCDNConfig();
            cdnConfig.url = streamInfo.getCdnUrl();
            cdnConfig.authParam = "";
            playerConfig.cdnConfig = cdnConfig;
        }

        ZegoCanvas playCanvas = new ZegoCanvas(view);
        playCanvas.viewMode = ZegoViewMode.ASPECT_FILL;

        engine.startPlayingStream(streamInfo.getStreamId(), playCanvas, playerConfig);
    }

    @Override
    public void stopPlayingStream(StreamInfo streamInfo) {
        if (engine == null) {
            Logger.log(TAG, "stopPlayingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (streamInfo == null) {
            Logger.log(TAG, "stopPlayingStream : StreamInfo 不能为空 >>>>>>>>>>>");
            return;
        }

        if (StringUtils2.isEmpty(streamInfo.getStreamId())) {
            Logger.log(TAG, "stopPlayingStream : Stream ID 不能为空 >>>>>>>>>>>");
            return;
        }

        Logger.log(TAG, "ZegoStreaming stopPlayingStream ============================== ");

        // Playback is stopped by stream ID alone; no view is needed.
        engine.stopPlayingStream(streamInfo.getStreamId());
    }

    @Override
    public void stopPreview() {
        if (engine == null) {
            Logger.log(TAG, "stopPreview : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        Logger.log(TAG, "ZegoStreaming stopPreview ============================== ");

        // Several instances may share the engine, so the shared preview is stopped only when this
        // instance's tag is accepted; otherwise the call just logs.
        if (ZegoManager.isLastPreview(previewTag)) {

            Logger.log(TAG, "ZegoStreaming stopPreview good ============================== ");
            engine.stopPreview();
            previewTag = 0l;
        }
    }

    @Override
    public void stopPublishingStream() {
        if (engine == null) {
            Logger.log(TAG, "stopPublishingStream : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        if (publishStreamInfo == null) {
            Logger.log(TAG, "stopPublishingStream : 还没有推流 >>>>>>>>>>>");
            return;
        }

        Logger.log(TAG, "ZegoStreaming stopPublishingStream ============================== ");

        // The engine is told to stop before direct-to-CDN is turned off, the reverse of the start
        // order.
        engine.stopPublishingStream();
        if (StreamMode.CDN.equals(publishStreamInfo.getStreamMode())) {
            engine.enablePublishDirectToCDN(false, null);
        }
    }

    @Override
    public void setVideoMirror(boolean mirror) {
        if (engine == null) {
            Logger.log(TAG, "setVideoMirror : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        Logger.log(TAG, "ZegoStreaming setVideoMirror ============================== ");
        // The choice is stored even when it can't be applied yet, so switchCamera can apply it
        // later.
        isMirror = mirror;
        if (!isFront) {
            return;
        }

        // Mirroring both preview and output mirrors what viewers see too; otherwise only the local
        // preview is mirrored.
        if (mirror) {
            engine.setVideoMirrorMode(ZegoVideoMirrorMode.BOTH_MIRROR);
        } else {
            engine.setVideoMirrorMode(ZegoVideoMirrorMode.ONLY_PREVIEW_MIRROR);
        }
    }

    @Override
    public void destroy() {
        if (engine == null) {
            Logger.log(TAG, "destroy : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        Logger.log(TAG, "ZegoStreaming destroy ============================== ");

        // The processing hook is removed before the processor is cleared, and clearing happens
        // under the same lock the texture callback holds, so a frame in progress finishes first
        // and later frames see null and return.
        if (getBeautyProcessor() != null) {
            engine.setCustomVideoProcessHandler(null);
            engine.enableCustomVideoProcessing(false, new ZegoCustomVideoProcessConfig(), ZegoPublishChannel.MAIN);
            synchronized (this) {
                setBeautyProcessor(null);
            }
        }

        // Clearing listeners makes any late engine callback find a null listener and return
        // without notifying.
        setRoomStreamUpdateListener(null);
        setPublishStreamStateListener(null);
        setPlayStreamStateListener(null);
        setVideoSizeChangeListener(null);
        setSeiDataChangeListener(null);

        // Preview and room are released before engine is nulled, because both calls return early
        // without an engine.
        stopPreview();
        logoutRoom();

        // Only this instance's reference is dropped; the shared engine itself is not destroyed
        // here.
        engine = null;
    }

    @Override
    public void logoutRoom() {
        if (engine == null) {
            Logger.log(TAG, "logoutRoom : Engine 未初始化 >>>>>>>>>>>");
            return;
        }
        if (loginRoomUser == null) {
            Logger.log(TAG, "loginRoom : 还没有登录 >>>>>>>>>>>");
            return;
        }
        Logger.log(TAG, "ZegoStreaming logoutRoom ============================== ");
        engine.logoutRoom(loginRoomUser.getRoomId());
        // Clearing the login lets the next loginRoom for the same room and token go ahead.
        loginRoomUser = null;
    }

    @Override
    public void configStream(LiveConfig config, boolean wifi) {
        if (engine == null) {
            Logger.log(TAG, "config : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        Logger.log(TAG, "ZegoStreaming configStream ============================== ");

        // Marks the front camera as current, which setVideoMirror and switchCamera depend on.
        isFront = true;
        //  开启硬件解码
        engine.enableHardwareDecoder(true);

        //  开启硬件编码
        engine.enableHardwareEncoder(true);

        ZegoAudioConfig audioConfig = new ZegoAudioConfig();

        // 设置码率
        audioConfig.bitrate = 96;
        // Audio bitrate is fixed at 96 whatever the config holds.
        engine.setAudioConfig(audioConfig);

        // Defaults used when config is null: 720x1280, bitrate 1500, 15 fps; the same values are
        // passed as fallbacks to parseModeOr below, and 15 * 100 equals the 1500 default.
        int width = 720;
        int height = 1280;
        int bitrate = 1500;
        int fps = 15;
        if (config != null) {
            // 设置视频分辨率
            width = BeautyModeUtils.parseModeOr(config.getZego_videosize_w(), 720);
            height = BeautyModeUtils.parseModeOr(config.getZego_videosize_h(), 1280);
            // 设置码率
            bitrate = BeautyModeUtils.parseModeOr(config.getZego_bitrate(), 15 * 100);
            // 设置帧率
            fps = BeautyModeUtils.parseModeOr(config.getZego_fps(), 15);

        }

        // Capture and encode sizes are set equal, so frames are encoded at the captured resolution
        // without scaling.
        ZegoVideoConfig videoConfig = new ZegoVideoConfig();
        videoConfig.captureWidth = width;
        videoConfig.captureHeight = height;
        videoConfig.encodeWidth = width;
        videoConfig.encodeHeight = height;
        videoConfig.bitrate = bitrate;
        videoConfig.fps = fps;

        Logger.log(ZegoStreaming.class.getName(),
                "videoConfig.captureWidth : " + videoConfig.captureWidth + "\n" +
                        "videoConfig.captureHeight : " + videoConfig.captureHeight + "\n" +
                        "videoConfig.encodeWidth : " + videoConfig.encodeWidth + "\n" +
                        "videoConfig.encodeHeight : " + videoConfig.encodeHeight + "\n" +
                        "videoConfig.bitrate : " + videoConfig.bitrate + "\n" +
                        "videoConfig.fps : " + videoConfig.fps + "\n");
        //  设置视频配置
        engine.setVideoConfig(videoConfig);
    }

    @Override
    public void setStreamingAudio(String streamId, boolean able) {
        if (engine == null) {
            return;
        }
        // The flag is passed straight through as the engine's mute flag, so true mutes that
        // stream's audio and false unmutes it.
        engine.mutePlayStreamAudio(streamId, able);
    }

    @Override
    public void configBeauty(BeautyConfig beautyConfig) {
        if (engine == null) {
            Logger.log(TAG, "config : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        // beautyConfig is only logged; the processing below depends only on whether the base class
        // holds a beauty processor.
        Logger.log(TAG, "ZegoStreaming configBeauty ============================== " + beautyConfig);

        // Without a processor nothing is hooked, and captured frames are published unprocessed.
        if (getBeautyProcessor() != null) {
            // The engine is captured in a final local for the anonymous handler, so the callback
            // keeps using it even after destroy nulls the field.
            final ZegoExpressEngine processEngine = engine;
            ZegoCustomVideoProcessConfig processConfig = new ZegoCustomVideoProcessConfig();
            // Frames are handed over as OpenGL 2D textures, which processTexture takes by ID along
            // with width and height.
            processConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
            engine.enableCustomVideoProcessing(true, processConfig, ZegoPublishChannel.MAIN);
            engine.setCustomVideoProcessHandler(new IZegoCustomVideoProcessHandler() {
                @Override
                public void onCapturedUnprocessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel channel) {
                    int id;
                    // Same lock that destroy holds while clearing the processor, so the null check
                    // and processTexture see one consistent processor.
                    synchronized (ZegoStreaming.this) {
                        if (getBeautyProcessor() == null) {
                            return;
                        }
                        id = getBeautyProcessor().processTexture(textureID, width, height);
                    }
                    //  处理失败时发送原始纹理
                    if (id == -1) {
                        id = textureID;
                    }
                    processEngine.sendCustomVideoProcessedTextureData(id, width, height, referenceTimeMillisecond);
                }
            });
        }
    }

    @Override
    public void switchCamera() {
        if (engine == null) {
            Logger.log(TAG, "switchCamera : Engine 未初始化 >>>>>>>>>>>");
            return;
        }

        Logger.log(TAG, "ZegoStreaming switchCamera ============================== ");

        // Toggled locally and then applied, so isFrontCamera reports the new side immediately.
        isFront = !isFront;
        engine.useFrontCamera(isFront);
        // The rear camera is never mirrored; going back to the front camera reapplies the stored
        // choice through setVideoMirror, which now sees isFront as true.
        if (!isFront) {
            engine.setVideoMirrorMode(ZegoVideoMirrorMode.NO_MIRROR);
        } else {
            setVideoMirror(isMirror);
        }
    }

    @Override
    public boolean isFrontCamera() {
        return isFront;
    }

    @Override
    public void setSei(String sei) {
        if (engine == null) {
            return;
        }
        // Null or empty SEI is skipped; other text is sent as bytes in the platform default
        // charset and reaches players through onPlayerRecvSEI.
        if (StringUtils2.isNotEmpty(sei)) {
            engine.sendSEI(sei.getBytes());
        }
    }

    @Override
    public void setLiveAudio(boolean enable) {
    }

    @Override
    public void setLiveVideo(boolean enable) {
    }

    /**
     * Listeners are read through the base-class getters on every event, so listeners set or
     * cleared later take effect at once, and a null listener drops the event.
     */
    private IZegoEventHandler eventHandler = new IZegoEventHandler() {

        // These flags persist across callbacks, and each one is shared by every stream of its kind
        // regardless of stream ID.
        private boolean playReconnecting;       //  拉流是否处于重连中
        private boolean publishReconnecting;    //  推流是否处于重连中

        /**
         * 视频流额外信息的回调
         *
         * @param streamID 流 ID
         * @param data     数据
         */
        @Override
        public void onPlayerRecvSEI(String streamID, byte[] data) {
            super.onPlayerRecvSEI(streamID, data);

            // SEI payloads are forwarded unchanged together with the stream ID.
            SeiDataChangeListener listener = getSeiDataChangeListener();
            if (listener != null) {
                listener.onSeiDataChanged(streamID, data);
            }
        }

        /**
         * 远端摄像头状态的回调
         *
         * @param streamID 摄像头状态改变流 ID
         * @param state    摄像头状态变成何种状态
         */
        @Override
        public void onRemoteCameraStateUpdate(String streamID, ZegoRemoteDeviceState state) {
        }

        /**
         * 远端麦克风状态的回调
         *
         * @param streamID 麦克风状态改变流 ID
         * @param state    麦克风状态变成何种状态
         */
        @Override
        public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state) {
        }

        /**
         * 第一帧本地视频画面采集完成的回调
         *
         * @param channel 视频对象ID
         */
        @Override
        public void onPublisherCapturedVideoFirstFrame(ZegoPublishChannel channel) {
        }

        /**
         * 本地设备异常回调
         *
         * @param errorCode  错误码
         * @param deviceName 出错的设备名称
         */
        @Override
        public void onDeviceError(int errorCode, String deviceName) {
        }

        /**
         * 拉流状态更新回调
         *
         * @param streamID 流 ID
         * @param state    拉流状态
         * @param errorCode  错误码
         * @param extendedData 扩展信息, 用于获取某些状态的详细说明
         */
        @Override
        public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
            StreamStateListener listener = ZegoStreaming.this.getPlayStreamStateListener();
            if (listener == null) {
                return;
            }

            // DISCONNECT is also the value that reaches the listener when errorCode is 0 and the
            // state has no case below.
            StreamState resultState = StreamState.DISCONNECT;

            // This one code is reported as RECONNECTING and sets the flag; any other non-zero code
            // becomes ERROR and clears it.
            if (errorCode == 1004020) {
                resultState = StreamState.RECONNECTING;
                playReconnecting = true;
            } else if (errorCode == 0) {
                switch (state) {
                    case NO_PLAY:
                        resultState = StreamState.DISCONNECT;
                        break;
                    case PLAY_REQUESTING:
                        resultState = StreamState.CONNECTING;

                        break;
                    case PLAYING:

                        // For example, 1004020 followed by PLAYING with code 0 yields RECONNECTING
                        // then RECONNECTED; a further PLAYING yields CONNECTED because the flag
                        // was cleared.
                        if (playReconnecting) {
                            resultState = StreamState.RECONNECTED;

                        } else {
                            resultState = StreamState.CONNECTED;
                        }

                        break;
                    default:
                        break;
                }

                // Every zero-code update clears the flag, so PLAY_REQUESTING between the reconnect
                // and PLAYING leads to CONNECTING then CONNECTED, not RECONNECTED.
                playReconnecting = false;
            } else {
                resultState = StreamState.ERROR;
                playReconnecting = false;
            }

            // The listener gets a StreamInfo holding only the stream ID, plus the raw code and the
            // extended data as a JSON string.
            listener.onStreamStateChanged(StreamInfo.newBuilder().setStreamId(streamID).build(), resultState, errorCode, extendedData.toString());
        }

        /**
         * 视频尺寸变化的回调
         *
         * @param streamID 流 ID
         * @param width    新的视频宽度
         * @param height   新的视频高度
         */
        @Override
        public void onPlayerVideoSizeChanged(String streamID, int width, int height) {
            // The stream ID is dropped; the listener gets only the new size.
            if (ZegoStreaming.this.getVideoSizeChangeListener() != null) {
                ZegoStreaming.this.getVideoSizeChangeListener().onPlayerVideoSizeChanged(width, height);
            }
        }

        /**
         * 用于接收拉流的第一帧画面回调
         *
         * @param streamID 流 ID
         */
        @Override
        public void onPlayerRenderVideoFirstFrame(String streamID) {
            super.onPlayerRenderVideoFirstFrame(streamID);

            StreamStateListener listener = ZegoStreaming.this.getPlayStreamStateListener();
            if (listener == null) {
                return;
            }

            // First-frame rendering is reported as its own FIRSTFRAME state with code 0 and no
            // extra data.
            listener.onStreamStateChanged(
                    StreamInfo.newBuilder()
                            .setStreamId(streamID)
                            .build(),
                    StreamState.FIRSTFRAME,
                    0,
                    ""
            );
        }

        /**
         * 视频尺寸变化的回调
         *
         * @param width   新的视频宽度
         * @param height  新的视频高度
         * @param channel 视频对象 ID
         */
        @Override
        public void onPublisherVideoSizeChanged(int width, int height, ZegoPublishChannel channel) {
            if (ZegoStreaming.this.getVideoSizeChangeListener() != null) {
                // The channel is dropped; only width and height reach the listener.
                ZegoStreaming.this.getVideoSizeChangeListener().onPublisherVideoSizeChanged(width, height);
            }
        }

        /**
         * 推流状态更新回调
         *
         * @param streamID 流 ID
         * @param state    推流状态
         * @param errorCode  错误码
         * @param extendedData 扩展信息, 用于获取某些状态的详细说明
         */
        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
            StreamStateListener listener = ZegoStreaming.this.getPublishStreamStateListener();
            if (listener == null) {
                return;
            }

            StreamState resultState = StreamState.DISCONNECT;

            // This one code means RECONNECTING and sets the flag; other non-zero codes give ERROR
            // and clear it, mirroring the player mapping.
            if (errorCode == 1003020) {
                resultState = StreamState.RECONNECTING;
                publishReconnecting = true;
            } else if (errorCode == 0) {
                switch (state) {
                    // Unlike the player side, the flag is cleared only in the three listed states,
                    // so a state without a case keeps a pending reconnect for the next PUBLISHING.
                    case NO_PUBLISH:
                        resultState = StreamState.DISCONNECT;
                        publishReconnecting = false;
                        break;
                    case PUBLISH_REQUESTING:
                        resultState = StreamState.CONNECTING;
                        publishReconnecting = false;
                        break;
                    case PUBLISHING:

                        if (publishReconnecting) {
                            resultState = StreamState.RECONNECTED;

                        } else {
                            resultState = StreamState.CONNECTED;
                        }

                        publishReconnecting = false;
                        break;
                    default:
                        break;
                }
            } else {
                resultState = StreamState.ERROR;
                publishReconnecting = false;
            }

            listener.onStreamStateChanged(
                    StreamInfo.newBuilder()
                            .setStreamId(streamID)
                            .build(),
                    resultState,
                    errorCode,
                    extendedData.toString()
            );
        }

        @Override
        public void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {

        }

        /**
         * 房间操作相关状态的回调
         *
         * @param roomID       房间 ID
         * @param state        状态码
         * @param errorCode  错误码
         * @param extendedData 扩展信息, 用于获取某些状态的详细说明
         */
        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
        }

        /**
         * 房间流信息更新回调
         *
         * @param roomID   房间 ID
         * @param updateType 流信息更新类型
         * @param streamList 流信息
         * @param extendedData 扩展信息
         */
        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {

            RoomStreamUpdateListener listener = ZegoStreaming.this.getRoomStreamUpdateListener();
            if (listener == null) {
                return;
            }

            List<StreamInfo> streamInfos = new ArrayList<>();

            // Each engine stream becomes a StreamInfo carrying only its ID; an empty list is still
            // delivered as an empty update.
            for (ZegoStream stream : streamList) {

                StreamInfo streamInfo = StreamInfo.newBuilder()
                        .setStreamId(stream.streamID)
                        .build();

                streamInfos.add(streamInfo);
            }

            // Any update type other than DELETE is reported as ADD.
            RoomStreamState roomStreamState = RoomStreamState.ADD;
            if (updateType == ZegoUpdateType.ADD) {
                roomStreamState = RoomStreamState.ADD;
            } else if (updateType == ZegoUpdateType.DELETE) {
                roomStreamState = RoomStreamState.DELETE;
            }

            listener.onRoomStreamUpdate(roomStreamState, streamInfos);
        }
    };
}
