/*
 * Drives the local and remote video of an RTC call through the NERtcEx singleton: it pushes
 * encoder and capture settings, attaches texture views to the given containers, and subscribes or
 * unsubscribes remote streams by uid. startVideo, usually reached through restartVideo, builds the
 * beauty renderer and installs a frame callback when the render mode is 3. That callback runs on
 * the SDK's video thread, swaps each frame's texture for the renderer's output and shares
 * releasing, needsSurfaceInit, frameSkipCount and localViewReady with the main thread.
 * pauseBeautyRender needs at least one callback frame to have happened, so that it has a thread to
 * post its release to.
 */
package com.rensavio.im.rtc;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obdario.control.init.AppConfig;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.im.data.avc.VideoDimensions;
import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.g.b_2;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;

import java.util.concurrent.CountDownLatch;

/**
 * 功能描述：
 * 云信视频管理器
 */

public class RtcVideoManager {

    private final String logTag = "云信G2";
    private NERtcTextureView localView;
    private NERtcTextureView remoteView;

    private RelativeLayout remoteContainer;
    private FrameLayout localContainer;

    /**
     * Built once by initBeauty and kept across restarts; the frame callback and camera switching
     * skip all renderer work while it is null.
     */
    public FURenderer beautyRenderer;
    private IObdarioModuleSeivice moduleService;

    private Handler mainHandler;
    /**
     * Bound to the video callback thread on the first processed frame; pauseBeautyRender posts to
     * it and then clears it, so each captured handler serves one release.
     */
    private Handler renderHandler;

    /**
     * Static settings read by applyVideoConfig each time it runs, so they must be assigned before
     * video starts.
     */
    public static String configAppId;
    public static String configSecret;
    public static String bitrateKey;
    private boolean remoteEnabled = true;
    /**
     * 3 selects the beauty path in startVideo, which overwrites this with the caller's mode.
     */
    private int renderMode = 3;
    /**
     * Only switchCamera2 updates this, flipping it with 1 - value because the back and front
     * constants are 0 and 1.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Set by pauseBeautyRender so frames arriving before the posted release runs return early, and
     * cleared again by setupVideoCallback.
     */
    private boolean releasing = false;

    /**
     * True until the first callback frame initialises the renderer on the callback thread; the
     * release task sets it back so the first frame after a new setup initialises again.
     */
    private boolean needsSurfaceInit = true;

    /**
     * Counted down on the callback thread and reset to 3 on the main thread after a camera switch,
     * hence volatile.
     */
    private volatile int frameSkipCount = 3;

    private volatile boolean localViewReady = true;

    /**
     * Set by restartVideo; after that, startLocalVideo only re-enables the stream instead of
     * reapplying config and rebuilding the view.
     */
    private boolean started;

    /**
     * 判断是否为美颜渲染模式
     */
    private boolean isFullRenderMode() {
        return renderMode == 3;
    }

    /**
     * 设置视频回调，将美颜处理后的纹理帧发送给云信 SDK
     */
    private void setupVideoCallback() {
        // Without a renderer no callback is installed, so this must run after initBeauty.
        if (beautyRenderer == null) {
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Cleared here so a callback installed after pauseBeautyRender processes frames again.
        releasing = false;
        // 先隐藏本地 view，等处理后的帧出来后再显示
        if (localView != null) {
            localView.setVisibility(View.INVISIBLE);
        }
        // Marks the view as hidden so the first frame past the skip count posts exactly one show
        // request.
        localViewReady = false;
        // 美颜开关开启且需要初始化时，先重置渲染器
        if (beautyRenderer != null&& "1".equals(PreferenceHelper.getInstance().getString("common_KEY_ENABLE_PRIVATE_LIVE_BEAUTY", "1"))) {
            try {
                if (needsSurfaceInit) {
                    beautyRenderer.a();
                }
            } catch (Exception e) {
            }
        }

        NERtcEx.getInstance().setVideoCallback(new NERtcVideoCallback() {
            @Override
            public boolean onVideoCallback(NERtcVideoFrame frame) {
                if (releasing || beautyRenderer == null) return false;

                // 首帧时在回调线程上初始化渲染器
                if (needsSurfaceInit) {
                    needsSurfaceInit = false;
                    renderHandler = new Handler(Looper.myLooper()); // 记录回调线程的 Handler，释放时投递到该线程
                    beautyRenderer.a();
                    beautyRenderer.onSurfaceCreated();
                }

                // FURenderer 美颜滤镜渲染，输出新纹理
                int processedTextureId = beautyRenderer.a(frame.textureId, frame.width, frame.height);

                // 跳过前几帧
                if (frameSkipCount-- > 0) return false;

                // With frameSkipCount at 3, the post-decrement skips frames one to three (3, 2 and
                // 1 are above 0) and lets the fourth through, leaving the counter at -1 and still
                // falling; skipped frames have already passed through the renderer.
                if (!localViewReady && mainHandler != null) {
                    mainHandler.post(() -> {
                        if (localView != null && localView.getVisibility() == View.INVISIBLE)
                            localView.setVisibility(View.VISIBLE);
                    });
                    // Set on this thread right after posting, before the runnable runs, so later
                    // frames do not post again.
                    localViewReady = true;
                }


                // The SDK frame is changed in place: it now points at the renderer's output
                // texture, and an OES format is relabelled as RGB.
                frame.textureId = processedTextureId;
                if (frame.format == NERtcVideoFrame.Format.TEXTURE_OES) {
                    frame.format = NERtcVideoFrame.Format.TEXTURE_RGB;
                }
                return true;
            }
        },false);

    }

    /**
     * 停止美颜渲染：把释放操作投递到视频回调所在的线程，并阻塞等待其完成。
     */
    public void pauseBeautyRender() {
        // If no frame has reached the callback since setup, renderHandler is still null and
        // nothing is released or awaited.
        if (beautyRenderer == null || renderHandler == null) {
            return;
        }
        // Set before posting so frames queued ahead of the release task skip the renderer.
        releasing = true;
        CountDownLatch doneLatch = new CountDownLatch(1);
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the render thread; resetting needsSurfaceInit makes the next installed
                // callback initialise the renderer again.
                FURenderer r = beautyRenderer;
                if (r != null) {
                    r.a();
                }
                needsSurfaceInit = true;
                doneLatch.countDown();
            }
        });
        try {
            // Handler 置空后不再投递新的释放任务
            renderHandler = null;
            // Blocks the caller until the render thread runs the task, so this must not be called
            // from that thread itself; an interrupt ends the wait early.
            doneLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 切换前后摄像头，同步更新美颜镜像参数和摄像头方向
     */
    public boolean switchCamera2() {
        int i = NERtcEx.getInstance().switchCamera();
        // 0 is the only SDK result treated as success; any other code leaves facing, config and
        // skip count unchanged.
        boolean result= i==0;
        if (result) {
            if (beautyRenderer == null) return true;
            // For example, facing 1 (front) becomes 0 (back), so applyVideoConfig receives true
            // and mirroring is disabled; switching back passes false and enables it.
            cameraFacing = 1 - cameraFacing; // BACK(0) ↔ FRONT(1)
            applyVideoConfig(cameraFacing != Camera.CameraInfo.CAMERA_FACING_FRONT);
            beautyRenderer.a(cameraFacing, b_2.a(cameraFacing));
            frameSkipCount = 3;
        }
        return result;
    }

    void onSwitch(int currentCameraId) {

    }

    /**
     * 移除远端视频视图
     */
    private void removeRemoteView(int uid) {
        // Unsubscribes the high stream first, then removes every child tagged with this uid.
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false);
        if (remoteContainer != null) {
            // Iterates backwards so removals do not shift children not yet visited.
            for (int i = remoteContainer.getChildCount() - 1; i >= 0; i--) {
                View child = remoteContainer.getChildAt(i);
                if (child != null && child.getTag() instanceof Integer && (Integer) child.getTag() == uid) {
                    remoteContainer.removeView(child);
                }
            }
        }
        // The reference is cleared only when it belongs to this uid, since it holds just the most
        // recently added remote view.
        if (remoteView != null && remoteView.getTag() instanceof Integer && (Integer) remoteView.getTag() == uid) {
            remoteView = null;
        }
    }

    /**
     * 创建远端视频视图并设置订阅类型
     */
    protected NERtcTextureView createRemoteView(int uid) {
        // Binds the new view to the uid and subscribes to the high stream; the caller sets the tag
        // that removeRemoteView later matches on.
        NERtcTextureView surfaceView = new NERtcTextureView(AppConfig.appContext);
        NERtcEx.getInstance().setupRemoteVideoCanvas(surfaceView, uid);
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
        return surfaceView;
    }

    /**
     * Clears rendered images and drops view and container references without removing any view
     * from its container.
     */
    public void releaseVideoViews() {
        if (localView != null) {
            localView.clearImage();
            localView = null;
        }
        if (remoteView != null) {
            remoteView.clearImage();
            remoteView = null;
        }
        localContainer = null;
        remoteContainer = null;
    }

    /**
     * 清理本地容器中所有子视图，并释放 localView 引用。
     */
    public void clearLocalContainer() {
        if (localContainer != null) {
            localContainer.removeAllViews();
        }
        // localView is dropped even when no container is set, so the next setupLocalView creates a
        // fresh view.
        localView = null;
    }

    /**
     * 应用视频配置：设置分辨率、帧率、码率、镜像和采集分辨率
     */
    public void applyVideoConfig(boolean mirror) {
        VideoConfigData config = new VideoConfigData(configAppId,configSecret);
        NERtcVideoConfig videoConfig = new NERtcVideoConfig();
        VideoDimensions dimen = config.convert2YXVideoDimensions();
        videoConfig.width = dimen.width;
        videoConfig.height = dimen.height;
        videoConfig.frameRate = config.convert2YXFrameRate();

        int bitrate = com.rensavio.obdario.commonlibrary.utils.AuthFromEncoder.getBitrate(bitrateKey);

        // A non-positive bitrate leaves the field at its NERtcVideoConfig default.
        if(bitrate > 0) {
            videoConfig.bitrate = bitrate;
        }
        videoConfig.orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT;
        videoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
        // mirror true disables mirroring and false enables it; startLocalVideo and restartVideo
        // pass false, so video starts mirrored.
        videoConfig.mirrorMode = mirror ? NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_DISABLED: NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_ENABLED;
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);

        NERtcCameraCaptureConfig cameraConfig = new NERtcCameraCaptureConfig();
        String previewModel = PreferenceHelper.getInstance().getString("im_KEY_YX_VIDEO_PREVIEW_MODEL", "2");
        // Preview model "3" captures 1920x1080 and "1" captures 640x480; the default "2" and any
        // other value fall through to 1280x720.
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
    }

    /**
     * 设置本地视频容器
     */
    public void setLocalContainer(FrameLayout container) {
        this.localContainer = container;
    }

    /**
     * 设置远端视频容器
     */
    public void setRemoteContainer(RelativeLayout container) {
        this.remoteContainer = container;
    }

    /**
     * 设置是否开启扬声器
     */
    public void setSpeakerphone(boolean on) {
        boolean isOn = NERtcEx.getInstance().isSpeakerphoneOn();
        // The SDK is called in every case except when the speaker is already on and on is
        // requested; on=false while on turns it off, and on=true while off turns it on.
        if (!isOn || !on) {
            NERtcEx.getInstance().setSpeakerphoneOn(on);
        }
    }

    /**
     * 创建本地视频视图并设置到容器
     *
     * @param startPreview        是否开始预览
     * @param beautyFilterEnabled 未使用
     */
    public void setupLocalView(boolean startPreview, boolean beautyFilterEnabled) {
        // The view is reused across calls; only clearLocalContainer, releaseVideoViews or
        // restartVideo with isChangeSurface set it to null, so that a new one is built here.
        if (localView == null) {
            localView = new NERtcTextureView(AppConfig.appContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            localView.setLayoutParams(params);
            localView.setScalingType(1);
        }
        if (localContainer != null) {
            // localView is detached from any previous parent first, so addView does not throw.
            // Index 0 keeps it beneath the container's other children.
            ViewParent parent = localView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(localView);
            }
            localContainer.addView(localView, 0);
        }
        // The canvas is bound even when no container is set, in which case the view is not
        // attached to any layout.
        NERtcEx.getInstance().setupLocalVideoCanvas(localView);

        if (startPreview) {
            NERtcEx.getInstance().startVideoPreview();
        }

    }

    /**
     * 打开本地视频，未启动过时先设置镜像、分辨率和本地视图
     */
    public void startLocalVideo() {
        // Before restartVideo has run, this applies an unmirrored-flag config and attaches the
        // view without starting preview; after that it only enables video and unmutes audio.
        if(!started){
            applyVideoConfig(false);
            setupLocalView(false, true);
        }
        NERtcEx.getInstance().enableLocalVideo(true);
        NERtcEx.getInstance().muteLocalAudioStream(false);
    }

    /**
     * 添加远端视频画面
     *
     * @param userId       远端用户 ID
     * @param beautyFilter 未使用
     */
    public void addRemoteView(int userId, boolean beautyFilter) {
        if (remoteContainer == null) {
            return;
        }
        View child = null;
        // A child already tagged with this uid makes the call a no-op, so repeated calls for one
        // user add only one view.
        for (int i = 0; i < remoteContainer.getChildCount(); i++) {
            View tmp = remoteContainer.getChildAt(i);
            if (tmp != null && tmp.getTag() instanceof Integer && (Integer) tmp.getTag() == userId) {
                child = tmp;
            }
        }
        if (child != null) {
            return;
        }
        if (remoteEnabled) {
            // remoteView is overwritten for each new user, while earlier views stay in the
            // container until they are removed by uid.
            remoteView = createRemoteView(userId);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            remoteView.setTag(userId);
            remoteView.setLayoutParams(params);
            remoteView.setScalingType(1);
            remoteContainer.setVisibility(View.VISIBLE);
            // Index 0 places the remote video beneath the container's other children.
            remoteContainer.addView(remoteView, 0);
        }
    }

    /**
     * 停止远端视频显示
     *
     * @param uid 远端用户 ID
     */
    public void stopRemoteView(int uid) {
        removeRemoteView(uid);
    }

    private void onStop() {

    }

    void onStart() {
    }

    public boolean isSupported() {
        return true;
    }

    private void logDebug(String method, String message) {
        // Logging is skipped unless the app's debug flag is set; messages are prefixed with the
        // method name and a newline.
        if (!AppConfig.isDebug) {
            return;
        }
        Logger.log(logTag, "RensaVio-" + method + "\n" + message);
    }

    public FURenderer getBeautyRenderer() {
        return beautyRenderer;
    }

    public boolean restartVideo(Context context, BeautyLevelData beautyLevelData, int mode, boolean isChangeSurface) {
        started = true;

        // 清理本地容器中的旧视图
        if (localContainer != null && localView != null) {
            // 移除容器中所有 NERtcTextureView（不只是 localView）
            for (int i = localContainer.getChildCount() - 1; i >= 0; i--) {
                View child = localContainer.getChildAt(i);
                if (child instanceof NERtcTextureView) {
                    localContainer.removeView(child);
                }
            }
            // 需要更换 Surface 时重建 localView，否则从其父容器中移除所有 NERtcTextureView
            if (isChangeSurface) {
                // With isChangeSurface, the old view is dropped so that setupLocalView below
                // builds and binds a new one.
                localView = null;
            } else {
                // The loop above already detached localView if it sat in localContainer, leaving
                // its parent null; this branch only strips texture views when localView has
                // another parent.
                android.view.ViewParent parent = localView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup pContainer = (ViewGroup) parent;
                    for (int i = pContainer.getChildCount() - 1; i >= 0; i--) {
                        View child = pContainer.getChildAt(i);
                        if (child instanceof NERtcTextureView) {
                            pContainer.removeView(child);
                        }
                    }
                }
            }
        }
        // Config, view and preview are set up before startVideo installs the frame callback; the
        // method returns true in every case.
        applyVideoConfig(false);
        setupLocalView(true, isChangeSurface);
        startVideo(context, beautyLevelData, mode);
        return true;
    }

    /**
     * 初始化美颜渲染器
     */
    private void initBeauty(BeautyLevelData beautyLevelData, Context context) {
        FURenderer.a(context);
        // The module service is looked up by route on every call; when it is null, no renderer is
        // built and beauty data is applied only if a renderer already exists.
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance()
                .build("/app/ObdarioModuleServiceImple").navigation();
        if(moduleService != null)FURenderer.a(context, moduleService.getAuthData());
        // The renderer is built only once; later calls reuse it and only reapply the beauty
        // levels.
        if(beautyRenderer == null && moduleService != null){
            FURenderer.Builder builder = new FURenderer.Builder(context)
                    .e(1)
                    .a(1)
                    .a(moduleService.getBeautyType())
                    .d(b_2.a(1))
                    .g(1);

            beautyRenderer = builder.a();
        }
        if (beautyRenderer != null) {
            applyBeautyData(beautyLevelData);
        }
    }

    /**
     * 应用美颜数据到渲染器
     */
    private void applyBeautyData(BeautyLevelData beautyLevelData) {
        // A null level object leaves the renderer's current settings unchanged.
        if (beautyLevelData != null) {
            BeautyConfig.setBeautyData(beautyRenderer, beautyLevelData);
        }
    }

    /**
     * 设置本地视频流是否发送（参数为 false 时静音视频流）
     */
    public void muteLocalVideo(boolean mute) {
        // The argument is negated before it reaches the SDK: muteLocalVideo(false) calls
        // muteLocalVideoStream(true).
        NERtcEx.getInstance().muteLocalVideoStream(!mute);
    }

    /**
     * 启动视频采集，根据模式设置美颜和视频回调
     */
    public void startVideo(Context context, final BeautyLevelData beautyLevelData, int renderMode) {

        this.renderMode = renderMode;

        // Any mode other than 3 only records the mode and installs nothing.
        if (isFullRenderMode() ) {
            //初始化美颜信息
            initBeauty(beautyLevelData, context);
            setupVideoCallback();
        }

    }

}
