/*
 * Shows a camera preview with beauty filtering before streaming. onCreate lays out the views, then
 * initBeautyAndLive hides the surface preview, shows the texture preview, builds a BeautyManager
 * and takes its renderer, and starts a LiveStreamManager preview on the texture with the front
 * camera. The beauty button opens the beauty panel fragment, whose callback drives that same
 * renderer; the back and confirm buttons both finish the activity. onDestroy releases the live
 * manager only when this activity created it.
 */
package com.obdario.common.activity;

import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.ScreenOrientationUtils;
import com.faceunity.nama.FURenderer;
import com.obdario.R;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.streaming.view.CameraPreviewFrameView;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.live.stream.LiveStreamManager;

/**
 * 美颜设置和推流页功能整合
 */

public class BeautySettingActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "BeautySettingActivity";
    private LinearLayout beautyStartLayout,ensureLayout;
    private Button leftButton;
    private View titleBar;

    private String sourceType = "1"; // 页面来源

    private boolean
            destroyed = false,
            beautyEnabled = true,
            frontCamera = true;             // true 前置摄像头 false 后置摄像头

    private int frameRate = 20, bitrate = 1024 * 1000;

    /** 直播设置区域 */
    private LiveStreamManager liveManager;       // 直播管理类
    /**
     * Decides whether onDestroy releases liveManager; it is true only when this activity created
     * the manager in initBeautyAndLive.
     */
    private boolean ownsLiveManager = true;         // 是否是创建直播管理类的 页面标识
    private TextureView previewTexture; // 视频预览画面
    private CameraPreviewFrameView cameraPreview;   // 视频预览画面

    private byte[] h264Buff;

    private BeautyManager beautyManager;
    private FURenderer renderer;
    private int frameIndex;
    private FrameLayout localContainer;

    /**
     * Must run after initView, because it uses the preview views that initView looks up. The
     * renderer can only be read once beautyManager exists. The live manager is initialised with
     * the beauty manager before the camera side is set and the preview starts.
     */
    private void initBeautyAndLive(){
        cameraPreview.setVisibility(View.GONE);
        localContainer.setVisibility(View.VISIBLE);
        previewTexture.setVisibility(View.VISIBLE);
        beautyManager = new BeautyManager(this, 0);
        renderer = beautyManager.getRenderer();
        liveManager = new LiveStreamManager(getApplicationContext(), "1", false, false);
        // The stream configuration comes from the static liveConfig on LiveListFragment and is
        // passed in together with the beauty manager, so frames in the preview go through the
        // beauty pipeline.
        liveManager.init(LiveListFragment.liveConfig, beautyManager);
        liveManager.setFrontCamera(true);
        liveManager.startPreview(previewTexture);
    }

    // 是否支持美颜 true 支持  false 不支持
    private boolean isSupported() {
        return BeautyUtils.isBeautySupported();
    }

    private byte[] outputBuffer;

    /** 对相机获取的数据进行旋转
     * */
    private byte[] rotateYuv(byte[] dataSrc, int inputWidth, int inputHeight) {
        if (null == dataSrc) {
            return null;
        }
        int ySize = inputWidth * inputHeight;
        int uvIndex = ySize * 3 / 2;
        byte[] rotated = new byte[uvIndex];
        int count = 0;

        // 旋转y数据
        for (int i = 0; i < inputWidth; i++) {
            for (int j = inputHeight - 1; j >= 0; j--) {
                rotated[count] = dataSrc[j * inputWidth + i];
                count++;
            }
        }

        // 从末尾开始倒序写入uv数据
        uvIndex = uvIndex - 1;
        for (int i = inputWidth - 1; i > 0; i = i - 2) {
            for (int j = 0; j < inputHeight / 2; j++) {
                int rowStart = j * inputWidth + ySize;
                rotated[uvIndex] = dataSrc[rowStart + i];
                uvIndex = uvIndex - 1;
                rotated[uvIndex] = dataSrc[rowStart + (i - 1)];
                uvIndex = uvIndex - 1;
            }
        }
        return rotated;
    }

    private void initView() {
        titleBar = findViewById(R.id.rl_title);
        // The cast needs the title bar's parent layout to supply margin layout params; any other
        // kind of params would throw here.
        ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams)titleBar.getLayoutParams();
        // The top margin equals the status bar height, so the title bar sits below the status bar
        // instead of under it.
        params.topMargin = DensityUtils.getStatusBarHeight();
        titleBar.setLayoutParams(params);// 状态栏高度

        beautyStartLayout = (LinearLayout) findViewById(R.id.ll_beauty_start);
        beautyStartLayout.setOnClickListener(this);

        ensureLayout = (LinearLayout) findViewById(R.id.ll_ensure);
        ensureLayout.setOnClickListener(this);

        leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
        localContainer = findViewById(R.id.mLocalContainer);
        previewTexture = findViewById(R.id.cameraPreview_textureView);
        cameraPreview = findViewById(R.id.cameraPreview_surfaceView);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.ll_beauty_start:
                // The beauty panel is added into fl_container. Its callback is built around the
                // renderer from initBeautyAndLive, so slider changes take effect on the live
                // preview.
                FragmentUtils.showBeautyFragment(getSupportFragmentManager(), null, R.id.fl_container, BeautyUtils.createBeautyCallback(null, renderer));
                break;
            case R.id.ll_ensure:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is fixed before super.onCreate, so the window is created with the
        // corrected orientation.
        ScreenOrientationUtils.fixOrientation(this);

        super.onCreate(savedInstanceState);
        DensityUtils.adaptDensity(this);
        setContentView(R.layout.activity_beauty_setting);
        ActivityHelper.init(this);
        initView();
        sourceType = "1";

        if ("1".equals(sourceType)) {
            ownsLiveManager = true;
            initBeautyAndLive();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are dropped whenever ScreenOrientationUtils says this activity
        // should ignore them. This includes requests made by libraries.
        if (ScreenOrientationUtils.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ownsLiveManager) {
            if (liveManager == null) {
                Logger.log(TAG, "destroyLiveManager: LiveManager是NULL对象");
                return;
            }
            Logger.log(TAG, "销毁 LiveManager >>>>>>>>>>>>>> ");
            // After release the field is set to null, which marks the manager as gone for any
            // later code that checks it.
            liveManager.release();
            liveManager = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BeautyUtils.isBeautySupported()) {
            if (beautyManager != null) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
