package com.obdario.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdario.control.task.UpgradeTaskListener;
import com.rensavio.android.sdk.core.base.SdkGlobal;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.ErrorMessages;

/**
 * Base of the app's plain screens: status bar handling, loading dialogs, error toasts,
 * keyboard, audio focus and the proximity sensor used while voice clips play.
 */
public class BaseActivity extends FragmentActivity {

    /** Log tag of the screen: its class's simple name. */
    protected final String TAG = getClass().getSimpleName();

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StatusBarHelper statusBarHelper = new StatusBarHelper();
    /** The shared loading dialog; subclasses may adjust it while it shows. */
    protected ProgressDialog loadingDialog;
    /** Set before super.onCreate: false keeps the status bar opaque instead of drawing under it. */
    protected boolean initFullStatusBar = true;
    /** Set after super.onCreate: false leaves the root view's system-window fitting to the screen. */
    protected boolean defaultSetupEnabled = true;
    /** False when the screen manages its own status-bar font instead of the base's dark font. */
    protected boolean baseActivityFlag = true;
    /** Set before super.onCreate: false when the screen styles the status bar itself (no default dark font on resume). */
    protected boolean applyDefaultStatusBar = true;
    /** Set before super.onCreate: false when the screen sets its own status-bar font style (same effect as applyDefaultStatusBar). */
    protected boolean initStatusBarStyle = true;
    /** Whether the status bar is tinted (drawn over by the screen); a screen turns it off before onCreate. */
    protected boolean statusBarTintEnabled = true;
    /**
     * Whether a failed check of the login data (an answer saying the session is invalid) may send the user back
     * to the login screen; a call screen turns it off while the call runs.
     */
    public static boolean DATA_CHECK_ERROR_LOGIN = true;
    /** The screen itself as a Context, for its inner classes and helpers; set in onCreate. */
    protected Context context;
    private boolean activityVisible;
    /** False until the user has accepted the privacy agreement. */
    protected boolean agreementConfirmed = true;
    private UpgradeTaskListener taskListener;
    private TipBar tipBar;

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private boolean sensorEnabled = true;
    private boolean sensorRegistered;
    private boolean earpieceActive;
    private boolean soundEnabled = true;
    private boolean guardApplied;

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private final SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!sensorEnabled || proximitySensor == null) {
                return;
            }
            // Near the ear: earpiece; away: speaker.
            boolean near = event.values.length > 0 && event.values[0] < proximitySensor.getMaximumRange();
            earpieceActive = near;
            setSpeakerMode(!near);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        if (initFullStatusBar) {
            enableTranslucentStatusBarEffects();
        }
        statusBarHelper.setStatusBarTintEnabled(statusBarTintEnabled);
    }

    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // a screen marked @EventSubscriber listens on the event bus (unless its own base has registered it)
        if (getClass().isAnnotationPresent(com.rensavio.obdario.commonlibrary.event.EventSubscriber.class)
                && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        if (defaultSetupEnabled && initFullStatusBar) {
            setRootViewFitsSystemWindows(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        if (baseActivityFlag && applyDefaultStatusBar && initStatusBarStyle) {
            statusBarHelper.setDarkFont(true);
        }
    }

    @Override
    protected void onPause() {
        activityVisible = false;
        super.onPause();
    }

    /** True while the screen is resumed (in front of the user). */
    public boolean isActivityVisible() {
        return activityVisible;
    }

    public boolean isAgreementConfirmed() {
        return agreementConfirmed;
    }

    /** The screen's root view (first child of the content frame). */
    public View getRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    /** Makes the given view (or the title bar's back view when null) close the screen. */
    public void SetActivityBackBound(View backView) {
        View v = backView;
        if (v == null) {
            for (String name : new String[]{"iv_left", "iv_back", "back"}) {
                int id = getResources().getIdentifier(name, "id", getPackageName());
                if (id != 0 && (v = findViewById(id)) != null) {
                    break;
                }
            }
        }
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    // ---- status bar ----

    /** Status bar state shared by the screens (several names for the one helper). */
    public class StatusBarHelper {
        private boolean tintEnabled = true;
        private boolean darkFont;

        public boolean isTranslucent() {
            return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && tintEnabled;
        }

        public boolean isTranslucentStatus() {
            return isTranslucent();
        }

        public boolean isSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }

        public boolean isTintEnabled() {
            return tintEnabled && isSupported();
        }

        public void setStatusBarTintEnabled(boolean enabled) {
            tintEnabled = enabled;
        }

        public boolean isDarkFont() {
            return darkFont;
        }

        public void setDarkFont(boolean dark) {
            darkFont = dark;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = getWindow().getDecorView();
                int flags = decor.getSystemUiVisibility();
                if (dark) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(flags);
            }
        }

        public void setDarkMode(boolean dark) {
            setDarkFont(dark);
        }

        /** Whether the screen draws under the status bar (so its top views need the bar's height added). */
        public boolean hasStatusBar() {
            return isTintEnabled() && isTranslucent();
        }
    }

    public StatusBarHelper getTintConfig() {
        return statusBarHelper;
    }

    /** Shows a short toast of a string resource. */
    public void showShortToastRes(int resId) {
        showShortToast(getString(resId));
    }

    /** Shows a short toast. */
    public void showShortToast(String text) {
        com.obdario.control.util.ToastManager.getInstance().showToast(this, text);
    }

    public StatusBarHelper getStatusBarHelper() {
        return statusBarHelper;
    }

    public StatusBarHelper getSystemBarAgent() {
        return statusBarHelper;
    }

    public StatusBarHelper getStatusBarConfig() {
        return statusBarHelper;
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public void enableTranslucentStatusBarEffects() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        statusBarHelper.setStatusBarTintEnabled(true);
    }

    /** Undoes enableTranslucentStatusBarEffects: the screen is laid out below an opaque status bar again. */
    public void disableTranslucentStatusBarEffects() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        statusBarHelper.setStatusBarTintEnabled(false);
    }

    public void setRootViewFitsSystemWindows(boolean fit) {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fit);
        }
    }

    /** Draws the screen under a translucent status bar. */
    public void applyGuard() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        guardApplied = true;
    }

    public void dismissGuard() {
        if (guardApplied) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            guardApplied = false;
        }
    }

    // ---- loading ----

    public ProgressDialog getProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }

    /*
     * The plain showLoading()/dismissLoading()/showLoadingDialog() names are left to the subclasses:
     * several screens declare their own private versions of them, others get them from their
     * family's base (BaseLoginActivity). The shared dialog is driven through these two.
     */
    protected void showBaseLoading(boolean cancelable, boolean touchOutsideCancels) {
        if (isFinishing()) {
            return;
        }
        ProgressDialog dialog = getProgressDialog();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(touchOutsideCancels);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void dismissBaseLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress() {
        showBaseLoading(true, false);
    }

    public void dismissProgress() {
        dismissBaseLoading();
    }

    public void showEncodingLoading() {
        showBaseLoading(false, false);
    }

    public void dismissEncodingLoading() {
        dismissBaseLoading();
    }

    // ---- errors and tips ----

    public void handleErrorAction(ErrorItem errorItem) {
        if (errorItem == null) {
            return;
        }
        ToastUtil.showToast(ErrorMessages.resolveErrorMessage(SdkGlobal.appContext,
                String.valueOf(errorItem.getCode()), errorItem.getMessage(), true));
    }

    /** A one-line tip shown over the screen. */
    public class TipBar {
        private final TextView view;

        TipBar(TextView view) {
            this.view = view;
        }

        public TipBar setVisible(boolean visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public TipBar setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** Shows the tip for the given number of seconds. */
        public TipBar show(int seconds) {
            view.setVisibility(View.VISIBLE);
            mainHandler.removeCallbacks(hide);
            mainHandler.postDelayed(hide, seconds * 1000L);
            return this;
        }

        private final Runnable hide = new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        };
    }

    public TipBar showTip(boolean create) {
        if (tipBar == null && create) {
            TextView tv = new TextView(this);
            tv.setVisibility(View.GONE);
            tv.setPadding(24, 12, 24, 12);
            ViewGroup content = findViewById(android.R.id.content);
            if (content != null) {
                content.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            tipBar = new TipBar(tv);
        }
        return tipBar;
    }

    // ---- tasks ----

    public void setTaskListener(UpgradeTaskListener listener) {
        this.taskListener = listener;
    }

    public UpgradeTaskListener getTaskListener() {
        return taskListener;
    }

    public void postTask(Runnable task) {
        mainHandler.post(task);
    }

    public void postDelayedTask(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    // ---- navigation ----

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void openActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * App events (EventMessage) while the screen listens on the event bus; screens override it and
     * call super first. The base reacts to none itself.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onMessageEvent(com.rensavio.obdario.commonlibrary.event.EventMessage<Object> event) {
    }

    private View floatView;

    /** The screen's floating view (e.g. the small window of a minimized call) that setFloatViewVisible shows and hides. */
    public void setFloatView(View view) {
        floatView = view;
    }

    /**
     * Shows or hides the screen's floating view: the one given to setFloatView, else the view with
     * the id "float_view" in the layout, if there is one.
     */
    public void setFloatViewVisible(boolean visible) {
        View v = floatView;
        if (v == null) {
            int id = getResources().getIdentifier("float_view", "id", getPackageName());
            v = id != 0 ? findViewById(id) : null;
        }
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- audio ----

    public void requestAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void abandonAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(focusListener);
        }
    }

    /** Same as setSpeakerMode (the call screens' name). */
    public void setSpeakerphone(boolean speaker) {
        setSpeakerMode(speaker);
    }

    /** Speaker on (true) or earpiece (false) for voice playback. */
    public void setSpeakerMode(boolean speaker) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        if (speaker) {
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(true);
        } else {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.setSpeakerphoneOn(false);
        }
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        setVolumeControlStream(enabled ? AudioManager.STREAM_MUSIC : AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSensorEnabled(boolean enabled) {
        sensorEnabled = enabled;
        if (enabled) {
            startSensorListener();
        } else {
            stopSensorListener();
        }
    }

    public void startSensorListener() {
        if (sensorRegistered) {
            return;
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        if (sensorManager != null && proximitySensor != null) {
            sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorRegistered = true;
        }
    }

    public void stopSensorListener() {
        if (sensorRegistered && sensorManager != null) {
            sensorManager.unregisterListener(proximityListener);
        }
        if (earpieceActive) {
            earpieceActive = false;
            setSpeakerMode(true);
        }
        sensorRegistered = false;
    }

    @Override
    protected void onDestroy() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        stopSensorListener();
        mainHandler.removeCallbacksAndMessages(null);
        dismissBaseLoading();
        super.onDestroy();
    }
}
