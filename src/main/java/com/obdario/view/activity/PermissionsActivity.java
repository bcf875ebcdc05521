/*
 * Runs one runtime-permission round as a routed screen whose outcome goes back through setResult
 * and finish. onCreate reads the request from Intent extras; onResume then either checks the
 * requested permission or, with none given, checks phone-state and storage. showPermissionDialog
 * shows an explanation dialog that either starts a system request with request code 1 or opens app
 * settings. onRequestPermissionsResult stores that code in permissionKey, so the next onResume
 * routes to checkPendingPermission to decide the follow-up. handleEvent is the single exit: it
 * broadcasts the outcome, sets the result and finishes.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ScreenOrientationUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.AppStateHelper;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.live.view.PermissionFragmentDialog;
import com.obdario.me.view.helper.PermissionJumpHelper;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一处理权限申请的页面
 */
@Route(path = "/app/PermissionsActivity")
public class PermissionsActivity extends BaseObdaRioActivity {
    public static final String TAG = "PermissionsActivity";

    /**
     * Combined requests use permission names joined with "-"; handlePermissionState builds the
     * other combinations inline in the same format.
     */
    public static final String CAMERA_AND_RECORD_AUDIO="android.permission.CAMERA-android.permission.RECORD_AUDIO";

    /** 是否是强制申请权限，默认是false*/
    private boolean required = false;
    /**
     * Either one permission name or a "-" joined combination; when empty, onResume falls back to
     * the built-in phone-state and storage check.
     */
    private String permission = "";
    private boolean firstTime = false;
    /**
     * When true, the cancel button is left off first-time request dialogs, but settings prompts
     * (from == 1) always keep it.
     */
    private boolean hideDismiss = false;
    /**
     * Caller-supplied text, used only for location requests; when it is empty a built-in location
     * text is used.
     */
    private String permissionDesc = "";
    /**
     * The values "beauty_setting" and "live_mic" switch the camera and microphone texts to
     * scene-specific wording.
     */
    private String scene = "";
    private String tipText = "";

    /**
     * Overlay shown behind the system permission prompt with the same description;
     * onRequestPermissionsResult, cancel and the settings path hide it.
     */
    private View maskView;
    private TextView descriptionView;

    /**
     * Stops a second dialog from stacking while one is up; checkPendingPermission also uses it to
     * remember that app settings were just opened for location.
     */
    private boolean dialogShowing;

    /**
     * Static, so it is shared by every instance; each onCreate sets it to true 600 ms later.
     */
    public static boolean resultReady = true;

    /**
     * -1 means no system result is pending; otherwise it holds the request code of the last system
     * request, which is always 1 here.
     */
    private int permissionKey = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; the setRequestedOrientation override below works together
        // with it.
        ScreenOrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        ActivityHelper.setup(this);

        required = getIntent().getBooleanExtra("KEY_REQUIRED", false);

        hideDismiss = getIntent().getBooleanExtra("KEY_HIDE_DISMISS", false);

        // May be null if the extra is absent; later checks go through StringUtils2 and equals on
        // constants.
        permission = getIntent().getStringExtra("KEY_PERMISSION");

        // Only read when present, so the -1 default keeps onResume on the first-request path.
        if (getIntent().hasExtra("KEY_PERMISSION_KEY")) {
            permissionKey = getIntent().getIntExtra("KEY_PERMISSION_KEY", -1);
        }

        if (getIntent().hasExtra("KEY_PERMISSION_SCENE")) {
            scene = getIntent().getStringExtra("KEY_PERMISSION_SCENE");
        }

        maskView = findViewById(R.id.rl_mask);
        descriptionView = findViewById(R.id.tv_permission_description);

        permissionDesc = getIntent().getStringExtra("KEY_PERMISSION_DESC");

        firstTime = PreferenceHelper.getInstance().getBoolean("common_key_permission_first", false);

        // Posted on a Handler for the current thread's looper, so the flag flips even if this
        // activity finishes within 600 ms.
        new Handler().postDelayed(() -> resultReady = true, 600);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system prompt pauses this activity, so onResume runs after this callback and sees
        // the stored code.
        permissionKey = requestCode;
        maskView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A stored code means a system prompt just returned. Otherwise this is the first resume,
        // or a return from settings after the code was reset.
        if (permissionKey > -1) {
            checkPendingPermission();
        } else {
            if (StringUtils2.isNotEmpty(permission)) {
                // 当前要申请的权限不为空，说明是 外部传入的申请项
                handlePermissionState(0);
                return;
            }

            // The most specific case is tested first: both missing uses key 0, phone-state only
            // uses 1, storage only uses 2. With both granted the screen exits at once with
            // RESULT_OK.
            if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED
                    && PermissionChecker2.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(0, "为了完成必要的账号安全检查及存储内容，面面需要获取设备信息和存储权限。", 0);
            } else if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(0, "面面需要获取 设备信息权限，以保证你能正常使用本应用。", 1);
            } else if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(0, "面面需要获取 储存空间，以保证你能正常使用本应用。", 2);
            } else {
                handleEvent(RESULT_OK);
            }
        }
    }

    /**
     * Only request code 1 is acted on. The branches that return early skip the reset at the end,
     * so permissionKey stays 1 and the next onResume comes back here; that is how a return from
     * settings is re-checked.
     */
    private void checkPendingPermission() {
        // 根据之前申请权限的结果进行下一步的处理
        if (permissionKey == 1) {
            if (StringUtils2.isNotEmpty(permission)) {
                // 此时是 外部传入的申请项
                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) &&
                        "1".equals(PreferenceHelper.getInstance().getString("common_key_permission_location_forbidden_to_show", "0"))) {
                    boolean locationForbidden = PreferenceHelper.getInstance().getBoolean("common_key_permission_location_forbidden", false);
                    // The first pass opens settings and marks dialogShowing. After returning from
                    // settings the flag is set, so this is skipped, the flag is cleared, and the
                    // state is re-checked: from 1 (settings prompt) if not forbidden, from 0 (new
                    // request) if forbidden.
                    if (!dialogShowing  && locationForbidden) {
                        // 跳到设置页面
                        DensityUtils.openAppSettings(this);
                        dialogShowing = true;
                        return;
                    }
                    dialogShowing = false;
                    if (!locationForbidden) {
                        handlePermissionState(1);
                    } else {
                        handlePermissionState(0);
                    }
                    return;
                } else {
                    // from 1 shows the settings prompt if the permission is still denied;
                    // permissionKey stays 1 so the state is checked again after settings.
                    handlePermissionState(1);
                    return;
                }
            } else if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED &&
                    PermissionChecker2.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED &&
                    PermissionChecker2.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(1, "面面需要使用存储权限，以帮助您缓存在面面中的照片、视频等内容，节省流量。", 3);
            } else if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED &&
                    PermissionChecker2.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(1, "面面需要获取 设备信息 和 储存空间权限，以保证你能正常使用本应用。\n\n请在设置-应用-面面-权限中开启相关权限", 0);
            } else if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(1, "面面需要获取 设备信息权限，以保证你能正常使用本应用。\n\n请在设置-应用-面面-权限中开启相关权限", 1);
            } else if (PermissionChecker2.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(1, "面面需要获取 储存空间，以保证你能正常使用本应用。\n\n请在设置-应用-面面-权限中开启相关权限", 2);
            } else {
                handleEvent(RESULT_OK);
            }
        }
        // Reached only by the cascade above, so the next onResume repeats the first-time check
        // from onResume.
        permissionKey = -1;
    }

    /**
     * Single exit of the screen: every success and every non-required cancel ends here with
     * setResult and finish.
     */
    private void handleEvent(int result) {
        // 按配置决定是否初始化
        if (AppConfig.getBoolean("needInitWeihua", false)) {
            ApplicationBase.initWeihuaSdk();
        }

        AppStateHelper.update();

        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.PERMISSION_RESULT_ACTION));

        // 定位权限：发送定位权限的授权结果
        if (StringUtils2.isNotEmpty(permission) && Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            // Sends the current coarse-location grant state as a boolean, so listeners learn the
            // real outcome even when the result is RESULT_CANCELED.
            EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0112", PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
            PermissionJumpHelper.getInstance().handlePermission(this, "permission");
        } else if (StringUtils2.isNotEmpty(permission) && Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.LOCATION_ONCE_UPDATE_ACTION));
        }

        // An empty Intent is attached, so callers only see the result code.
        setResult(result, new Intent());
        finish();
    }

    /**
     * from 0 shows a request dialog and from 1 shows a settings prompt with an extra hint line.
     * The key passed on picks the permission set that onConfirm requests; -1 means request the
     * value of permission itself. A value matching none of the branches shows no dialog and does
     * not finish here.
     */
    private void handlePermissionState(int from) {

        if (PermissionUtils.hasPermission(this, permission)) {
            // 权限满足的情况下
            handleEvent(RESULT_OK);
        } else {
            // 未获取权限
            String showText = "";
            if (from == 1) {
                showText = "\n\n请在设置-应用-面面-权限中开启相关权限";
            }

            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
                    Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                // 存储权限
                showPermissionDialog(from, "面面需要开启存储权限，以便保存你在面面中的照片、视频等内容。" + showText, -1);
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                // 相机权限
                tipText = "面面需使用相机权限，以正常使用拍照、视频、直播等功能。";
                if ("beauty_setting".equals(scene)) {
                    tipText = "面面需使用相机权限，以正常使用美颜设置功能。";
                }
                showPermissionDialog(from, tipText + showText, -1);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                // 麦克风权限
                tipText = "面面需使用麦克风权限，以正常使用语音、视频、直播等功能。";
                showPermissionDialog(from, tipText + showText, -1);
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) ||
                    Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                // 定位权限
                tipText = permissionDesc;
                if (StringUtils2.isEmpty(tipText)) {
                    tipText = "为了基于地理位置向你推荐用户，请授权我们获取位置权限。";
                }
                showPermissionDialog(from, tipText + showText, -1);
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                tipText = "通过电话权限确认本机设备ID，以保证给您推荐个性化内容。";
                showPermissionDialog(from, tipText + showText, -1);
            } else if (CAMERA_AND_RECORD_AUDIO.equals(permission)) {
                // The key covers only what is missing: camera granted means key 9 (microphone
                // only), microphone granted means key 8 (camera only), and any other state means
                // key 4 (both).
                if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)
                        && !PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    tipText = "面面需使用麦克风权限，以正常使用语音、视频、直播等功能。";
                    if ("live_mic".equals(scene)) {
                        tipText = "连麦需使用语音及视频功能，请先同意麦克风权限";
                    }
                    showPermissionDialog(from, tipText + showText, 9);
                } else if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                        && !PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    tipText = "面面需使用相机权限，以正常使用拍照、视频、直播等功能。";
                    if ("live_mic".equals(scene)) {
                        tipText = "连麦需使用语音及视频功能，请先同意相机权限";
                    }
                    showPermissionDialog(from, tipText + showText, 8);
                } else {
                    tipText = "面面需使用麦克风及相机权限，以正常使用语音、视频、直播等功能。";
                    if ("live_mic".equals(scene)) {
                        tipText = "连麦需使用语音及视频功能，请先同意麦克风、相机权限";
                    }
                    showPermissionDialog(from, tipText + showText, 4);
                }
            } else if ((Manifest.permission.WRITE_EXTERNAL_STORAGE+"-"+Manifest.permission.RECORD_AUDIO).equals(permission)) {
                if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                        && !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    tipText = "面面需开启存储权限，以正常使用语音、视频、直播等功能。";
                    showPermissionDialog(from, tipText + showText, 2);
                } else if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    tipText = "面面需使用麦克风权限，以正常使用语音、视频、直播等功能。";
                    showPermissionDialog(from, tipText + showText, 9);
                } else {
                    tipText = "面面需开启存储权限、麦克风权限，以正常使用语音、视频、直播等功能。";
                    showPermissionDialog(from, tipText + showText, 6);
                }
            } else if ((Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE).equals(permission)) {
                if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)
                        && !PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    tipText = "面面需开启存储权限，以便保存你在面面中的照片、视频等内容。";
                    showPermissionDialog(from, tipText + showText, 2);
                } else if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    tipText = "面面需开启相机权限，以便保存你在面面中的照片、视频等内容。";
                    showPermissionDialog(from, tipText + showText, 8);
                } else {
                    tipText = "面面需开启存储权限、相机权限，以便保存你在面面中的照片、视频等内容。";
                    showPermissionDialog(from, tipText + showText, 7);
                }
            } else if ((Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE).equals(permission)) {
                tipText = "面面需开启存储权限、麦克风及相机权限，以正常使用语音、视频、直播等功能。";
                showPermissionDialog(from, tipText + showText, 5);
            }
        }
    }


    /**
     * Orientation requests from anywhere, the base activity included, are dropped while
     * ScreenOrientationUtils says to ignore them.
     */
    @Override
    public void setRequestedOrientation( int requestedOrientation) {
        if (ScreenOrientationUtils.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    /**
     * from selects the mode: 0 is a request dialog whose confirm calls requestPermissions;
     * anything else is a settings prompt whose confirm opens app settings when from is 1. key is
     * read only in mode 0.
     */
    private void showPermissionDialog(final int from, final String description, final int key) {
        // Calls made while a dialog is up are ignored, so repeated onResume passes never stack
        // dialogs.
        if (!dialogShowing) {
            PermissionFragmentDialog dialog = new PermissionFragmentDialog();
            // Back and outside taps are disabled, so only the buttons close it and each close goes
            // through onConfirm or cancel.
            dialog.setBackPressCancelable(false);
            dialog.setOutsideCancelable(false);
            if (from == 0) {
                dialog.setTitleText("权限申请");
                dialog.setConfirmText("确定");
            } else {
                dialog.setTitleText("提示");
                dialog.setConfirmText("去设置");
            }
            dialog.setContentText(description);
            // A cancel button is left off only for request dialogs when hideDismiss is set.
            if (hideDismiss && from != 1) {
                // to do nothing
            } else {
                dialog.setCancelText("取消");
            }
            dialog.setListener(new PermissionFragmentDialog.PermissionDialogListener() {
                @Override
                public void onConfirm(int source) {
                    dialogShowing = false;
                    if (from == 0) {
                        // The mask is shown unless the remote permission_dialog config sets
                        // show_tips to "0"; with no config it is shown.
                        if (ApplicationBase.getAfterBean().getPermission_dialog() != null && "0".equals(ApplicationBase.getAfterBean().getPermission_dialog().getShow_tips())) {
                            maskView.setVisibility(View.GONE);
                        } else {
                            descriptionView.setText(description);
                            maskView.setVisibility(View.VISIBLE);
                        }
                        // Every request uses code 1, so onRequestPermissionsResult always sets
                        // permissionKey to 1 and checkPendingPermission handles the follow-up.
                        switch (key) {
                            case 0:
                                PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                break;
                            case 1:
                                PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                                break;
                            case 2:
                                PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                break;
                            case 3:
                                PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                                break;
                            case 4:
                                PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1);
                                break;
                            case 5:
                                PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1);
                                break;
                            case 6:
                                PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
                                break;
                            case 7:
                                PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                break;
                            case 8:
                                PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                                break;
                            case 9:
                                PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                                break;
                            // Reached for key -1. Storage requests ask for read and write
                            // together, and location asks only for whichever of coarse and fine is
                            // still missing.
                            default:
                                // 外部传入的申请项
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) ||
                                        Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                                    // 存储权限
                                    PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) ||
                                        Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                                    // 定位权限
                                    try {
                                        List<String> permissions = new ArrayList<>();
                                        if (!PermissionUtils.hasPermission(PermissionsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                                        }
                                        if (!PermissionUtils.hasPermission(PermissionsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                        }
                                        String[] deniedPermissions = new String[permissions.size()];
                                        deniedPermissions = permissions.toArray(deniedPermissions);
                                        PermissionChecker2.requestPermissions(PermissionsActivity.this, deniedPermissions, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{permission}, 1);
                                    }
                                } else {
                                    PermissionChecker2.requestPermissions(PermissionsActivity.this, new String[]{permission}, 1);
                                }
                                break;
                        }
                    } else if (from == 1) {
                        // No result is set here; the activity stays open and the next onResume
                        // re-checks after settings.
                        maskView.setVisibility(View.GONE);
                        DensityUtils.openAppSettings(PermissionsActivity.this);
                    }
                }

                @Override
                public void cancel() {
                    dialogShowing = false;
                    maskView.setVisibility(View.GONE);

                    // A required request stays open after cancel; no result is set, and the next
                    // onResume may show the dialog again.
                    if (!required) {
                        handleEvent(RESULT_CANCELED);
                    }

                    // Only a settings prompt cancelled for coarse location while the "to_show"
                    // flag is "1" stores the forbidden flag that checkPendingPermission reads
                    // later.
                    if (from == 1) {
                        // 只有这里表示 定位权限 被 禁止了
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) &&
                                "1".equals(PreferenceHelper.getInstance().getString("common_key_permission_location_forbidden_to_show", "0"))) {
                            PreferenceHelper.getInstance().putBoolean("common_key_permission_location_forbidden", true);
                        }
                    }
                }
            });
            // The dialog is added through a fragment transaction under the tag
            // "LiveTipsFragmentDialog".
            dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");

            // Hidden while the explanation dialog is up; onConfirm shows it again just before the
            // system prompt.
            maskView.setVisibility(View.GONE);


            // Set after show, so the guard at the top rejects further calls until onConfirm or
            // cancel clears it.
            dialogShowing = true;
        }
    }
}
