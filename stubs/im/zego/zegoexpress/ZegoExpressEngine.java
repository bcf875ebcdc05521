/*
 * Stand-in for ZEGO Express SDK's ZegoExpressEngine (live audio/video). No ZEGO server can be reached
 * here, and no media is sent or received: settings are kept; logging in to a room, publishing and playing
 * a stream are answered on the main thread as an engine does when they succeed (connected / publishing /
 * playing, error code 0, empty extended data), so a room opens and its overlay runs.
 */
package im.zego.zegoexpress;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps one process-wide engine whose setters only store values. loginRoom, startPublishingStream
 * and startPlayingStream post a success callback to the main thread, and post reads the event
 * handler only when the callback runs, so whichever handler is set then, or none, decides who
 * hears it.
 */
public final class ZegoExpressEngine {

    private static ZegoExpressEngine engine;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final long appID;
    private final Set<String> mutedPlayStreams = new HashSet<>();
    private IZegoEventHandler eventHandler;
    private IZegoCustomVideoProcessHandler processHandler;
    private IZegoCustomVideoCaptureHandler captureHandler;
    private ZegoCustomVideoProcessConfig processConfig;
    private ZegoAudioConfig audioConfig = new ZegoAudioConfig();
    private ZegoVideoConfig videoConfig = new ZegoVideoConfig();
    private ZegoVideoMirrorMode mirrorMode = ZegoVideoMirrorMode.ONLY_PREVIEW_MIRROR;
    private ZegoCanvas previewCanvas;
    private ZegoCDNConfig publishCdnConfig;
    private boolean publishDirectToCdn;
    private boolean hardwareDecoder;
    private boolean hardwareEncoder;
    private boolean frontCamera = true;
    private String roomID;

    private ZegoExpressEngine(long appID, IZegoEventHandler handler) {
        this.appID = appID;
        this.eventHandler = handler;
    }

    /** Creates the engine (one per process; a second call answers the existing one). */
    public static synchronized ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv,
                                                              ZegoScenario scenario, Application application, IZegoEventHandler eventHandler) {
        // appSign, isTestEnv, scenario and application are ignored, and later calls keep the first
        // appID and handler; the real engine authenticates with appSign.
        if (engine == null) {
            engine = new ZegoExpressEngine(appID, eventHandler);
        }
        return engine;
    }

    /** The engine made by createEngine, or null. */
    public static synchronized ZegoExpressEngine getEngine() {
        return engine;
    }

    public void setEventHandler(IZegoEventHandler handler) {
        eventHandler = handler;
    }

    public void loginRoom(final String room, ZegoUser user) {
        roomID = room;
        // Reports CONNECTED at once and ignores the user; the real engine contacts ZEGO's servers
        // and can fail.
        post(h -> h.onRoomStateUpdate(room, ZegoRoomState.CONNECTED, 0, new org.json.JSONObject()));
    }

    public void logoutRoom(String room) {
        if (room != null && room.equals(roomID)) {
            roomID = null;
        }
    }

    public void startPreview(ZegoCanvas canvas) {
        previewCanvas = canvas;
    }

    public void stopPreview() {
        previewCanvas = null;
    }

    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config) {
        publishDirectToCdn = enable;
        publishCdnConfig = config;
    }

    public void startPublishingStream(final String streamID) {
        post(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new org.json.JSONObject()));
    }

    public void stopPublishingStream() {
    }

    /**
     * Ignores canvas and config, so nothing is drawn, unlike the real engine.
     */
    public void startPlayingStream(final String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        post(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, new org.json.JSONObject()));
    }

    public void stopPlayingStream(String streamID) {
        mutedPlayStreams.remove(streamID);
    }

    public void mutePlayStreamAudio(String streamID, boolean mute) {
        if (mute) {
            mutedPlayStreams.add(streamID);
        } else {
            mutedPlayStreams.remove(streamID);
        }
    }

    public void setVideoMirrorMode(ZegoVideoMirrorMode mode) {
        mirrorMode = mode;
    }

    public void enableHardwareDecoder(boolean enable) {
        hardwareDecoder = enable;
    }

    public void enableHardwareEncoder(boolean enable) {
        hardwareEncoder = enable;
    }

    public void setAudioConfig(ZegoAudioConfig config) {
        if (config != null) {
            audioConfig = config;
        }
    }

    public void setVideoConfig(ZegoVideoConfig config) {
        if (config != null) {
            videoConfig = config;
        }
    }

    public void enableCustomVideoProcessing(boolean enable, ZegoCustomVideoProcessConfig config, ZegoPublishChannel channel) {
        processConfig = enable ? config : null;
    }

    public void setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler handler) {
        processHandler = handler;
    }

    public void setCustomVideoCaptureHandler(IZegoCustomVideoCaptureHandler handler) {
        captureHandler = handler;
    }

    /** Sends a processed frame; with nothing being published there is nowhere to send it. */
    public void sendCustomVideoProcessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond) {
    }

    public void useFrontCamera(boolean enable) {
        frontCamera = enable;
    }

    /** Sends side information with the published stream; with nothing being published it goes nowhere. */
    public void sendSEI(byte[] data) {
    }

    private interface Event {
        void fire(IZegoEventHandler handler);
    }

    private void post(final Event event) {
        main.post(() -> {
            IZegoEventHandler h = eventHandler;
            if (h != null) {
                event.fire(h);
            }
        });
    }
}
