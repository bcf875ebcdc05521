/*
 * Hosts the profile screen's MeFragment and, on each resume, decides whether to show an
 * avatar-upload prompt or a basic-info prompt, using server config from
 * ApplicationBase.getAfterBean() and per-user show timestamps. Confirming the avatar prompt opens
 * the album, and the picked image goes to the fragment as a preview, then to object storage
 * through AliOssHelper, and finally to ApiClient.updateAvatar. That last call writes the returned
 * URLs into the shared user info. A static instance is set in onCreate and cleared in onDestroy,
 * and two event codes make the fragment reset or clear its avatar.
 */
package com.obdario.me.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.net.http.ApiClient;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.AlbumLauncher;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ParseUtils;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppInfo;
import com.obdario.login.config.LoginPreferences;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.me.view.view.MePhotoEditorDialog;
import com.obdario.model.service.IICallService;
import com.obdario.more.view.SetIpActivity;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.MainTabActivity;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EventSubscriber
public class MeActivity extends BaseFragmentActivity {

    private MeFragment meFragment;
    Button btnSetIp;

    /**
     * 头像编辑弹窗
     */
    private MePhotoEditorDialog photoEditorDialog;

    /**
     * Assigned in onCreate and set back to null in onDestroy, so other code reads null once this
     * activity is destroyed.
     */
    public static MeActivity instance;

    /**
     * 显示头像填写弹框
     */
    private void showPhotoEditor(String imgUrl, String slogan) {
        // The dialog uses MainTabActivity.instance as its context, so nothing is shown if that
        // instance is missing or if either activity is finishing or destroyed.
        if (MainTabActivity.instance == null) {
            return;
        }
        if (MainTabActivity.instance.isFinishing() || MainTabActivity.instance.isDestroyed() || isFinishing() || isDestroyed()) {
            return;
        }
        // The dialog is built once and reused, so the listener is attached only on first creation;
        // confirming opens the album with a square crop of ApplicationBase.getCropSize() on both
        // sides, and the result comes back through onActivityResult.
        if (photoEditorDialog == null) {
            photoEditorDialog = new MePhotoEditorDialog(MainTabActivity.instance);
            photoEditorDialog.setOnDialogListener(new BaseDialog.OnDialogListener() {
                @Override
                public void onConfirm(int code, Object data) {
                    int size = ApplicationBase.getCropSize();
                    AlbumLauncher.openAlbum(MeActivity.this, size , size);
                }

                @Override
                public void onCancel(int code) {

                }
            });
        }
        // Slogan and image are refreshed on every call, even when the dialog is reused.
        photoEditorDialog.setSlogan(slogan);
        photoEditorDialog.setImageUrl(imgUrl);
        try {
            photoEditorDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 检查头像上传弹框
     */
    private void checkAvatarPopup() {
        // With IICallService.isRunning false, neither prompt is checked on this resume.
        if (!IICallService.isRunning) {
            return;
        }
        boolean isShowInfoPopup = false;
        // The avatar prompt is considered only when its config exists and is_eject is "1"; a
        // non-empty, non-default avatar suppresses it.
        if (ApplicationBase.getAfterBean().getUpload_avatar_popup() != null
                && "1".equals(ApplicationBase.getAfterBean().getUpload_avatar_popup().getIs_eject())) {
            String avatarString = ApplicationBase.getUserInfo().getAvatar();
            if (StringUtils2.isNotEmpty(avatarString) && !LoginPreferences.getInstance().isDefaultAvatar(avatarString)) {
                isShowInfoPopup = false;
            } else {
                long intervalTime = 0;
                try {
                    // interval_time is in seconds and becomes milliseconds, e.g. "86400" gives
                    // 86,400,000; an unparsable value leaves 0, so the prompt is due on every
                    // check.
                    intervalTime = Long.parseLong(ApplicationBase.getAfterBean().getUpload_avatar_popup().getInterval_time()) * 1000;
                } catch (Exception e) {

                }
                // Elapsed time is measured from the last show time stored for the current user id.
                isShowInfoPopup = System.currentTimeMillis() - LoginPreferences.getInstance().getMeDialogTipsTime(UserManager.getInstance().getUserId()) >= intervalTime;
            }
        }
        if (isShowInfoPopup) {
            String imgUrl = "";
            String slogan = "";
            if (ApplicationBase.getAfterBean().getUpload_avatar_popup() != null) {
                imgUrl = ApplicationBase.getAfterBean().getUpload_avatar_popup().getImg_url();
                slogan = ApplicationBase.getAfterBean().getUpload_avatar_popup().getSlogan();
            }
            showPhotoEditor(imgUrl, slogan);
            // The show time is recorded right after showing, so the next check waits a full
            // interval.
            LoginPreferences.getInstance().setMeDialogTipsTime(UserManager.getInstance().getUserId());
        } else {
            // When the avatar prompt is not shown, the info prompt gets its chance instead.
            checkInfoPopup();
        }
    }

    /**
     * 检查基本信息的弹框
     */
    private void checkInfoPopup() {
        if (photoEditorDialog != null && photoEditorDialog.checkState(2)) {
            return;
        }
        AfterBean bean = ApplicationBase.getAfterBean();
        if (bean == null) {
            return;
        }

        AfterBean.UploadInfoPopupEntity infoPopup = bean.getSet_user_popup();
        if (infoPopup == null) {
            return;
        }
        // Only an is_eject of exactly "0" stops here; any other value, including null, continues.
        if ("0".equals(infoPopup.getIs_eject())) {
            return;
        }

        // While the avatar prompt is enabled, the info prompt waits until the user has a real
        // avatar and at least 24 hours (86,400,000 ms) have passed since the avatar prompt's
        // recorded time.
        if (bean.getUpload_avatar_popup() != null && ApplicationBase.getAfterBean().getUpload_avatar_popup() != null
                && "1".equals(ApplicationBase.getAfterBean().getUpload_avatar_popup().getIs_eject())) {
            String avatarString = ApplicationBase.getUserInfo().getAvatar();
            if (StringUtils2.isEmpty(avatarString) || LoginPreferences.getInstance().isDefaultAvatar(avatarString)) {
                return;
            }
            if (System.currentTimeMillis() - LoginPreferences.getInstance().getMeDialogTipsTime(UserManager.getInstance().getUserId()) < 24 * 3600 * 1000) {
                return;
            }
        }
        String userId = UserManager.getInstance().getUserId();
        long showTime = PreferenceHelper.getInstance().getLong("key_my_info_dialog_" + userId, 0L);
        // The last show time is kept per user id and the interval is converted from seconds; e.g.
        // interval "3600" shown 30 minutes ago gives 1,800,000 > 3,600,000, false, so it returns.
        long showInterval = ParseUtils.parseNumber(infoPopup.getInterval_time()) * 1000L;
        boolean isShowInfoPopup = System.currentTimeMillis() - showTime > showInterval;
        if (!isShowInfoPopup) {
            return;
        }
        // The time is saved only when CommonUtils.showUserInfoPopup reports that it showed the
        // popup.
        if (CommonUtils.showUserInfoPopup(infoPopup)) {
            //保存时间
            PreferenceHelper.getInstance().putLong("key_my_info_dialog_" + userId, System.currentTimeMillis());
        }
    }


    /**
     * 初始化当前UI相关
     */
    private void initView() {
        btnSetIp = findViewById(R.id.btn_setIp);
        if (AppConfig.isDebug)
            btnSetIp.setVisibility(View.GONE);
        else
            btnSetIp.setVisibility(View.GONE);
        btnSetIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MeActivity.this, SetIpActivity.class);
                startActivity(intent);
            }

        });
        meFragment = new MeFragment();
        // commitAllowingStateLoss lets the fragment be added even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_me_container, meFragment).commitAllowingStateLoss();


    }

    /**
     * 上传头像
     *
     * @param path 头像地址
     */
    private void uploadAvatar(String path) {
        // The path argument is the URL returned by the storage upload; the response body is read
        // on OkHttp's thread and parsed on the UI thread.
        ApiClient.updateAvatar(path, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response r) throws IOException {
                final String response = r.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JsonUtils.parse(response, false);
                        int errno = JsonUtils.getInt(jsonObject, "errno", -1);
                        String errmsg = JsonUtils.getString(jsonObject, "content");
                        String avatar = JsonUtils.getString(jsonObject, "avatar");
                        String avatar_large = JsonUtils.getString(jsonObject, "avatar_large");
                        // Success needs errno 0 and a non-empty avatar, and both avatar sizes are
                        // then written to the shared user info; anything else shows the "content"
                        // message as a toast.
                        if (errno == 0 && StringUtils2.isNotEmpty(avatar)) {
                            if (ApplicationBase.getUserInfo() != null) {
                                ApplicationBase.getUserInfo().setAvatar_large(avatar_large);
                                ApplicationBase.getUserInfo().setAvatar(avatar);
                            }
                        } else {
                            ToastUtil.showToast(errmsg);
                        }
                    }
                });
            }
        });
    }

    //头像选择回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 188 and RESULT_OK are handled; the first picked item is
        // used.
        if (Activity.RESULT_OK == resultCode && 188 == requestCode) {
            List<LocalMedia> pictureList = PictureSelector.obtainMultipleResult(data);
            if (CollectionUtils.isNotEmpty(pictureList)) {
                final LocalMedia media = pictureList.get(0);
                // The compressed file is preferred, and the cropped file is used when no
                // compressed path exists.
                String pathToUpload = media.getCompressPath();
                if (StringUtils2.isEmpty(pathToUpload)) {
                    pathToUpload = media.getCutPath();
                }
                // The fragment shows the local image right away, before any upload has finished.
                if (meFragment != null) {
                    meFragment.setAvatar(pathToUpload);
                }
                if (photoEditorDialog != null) {
                    photoEditorDialog.dismiss();
                }
                // The object key is built from the "avatar_194/l" prefix and the local path.
                String objectId = AliOssHelper.getInstance().createObjectKey("avatar_194/l", pathToUpload);
                AliOssHelper.getInstance().upload("type_avatar", objectId, pathToUpload, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onSuccess(String bucket, String objectKey, final String url) {
                        // uploadAvatar is posted to the UI thread rather than called from the
                        // storage callback directly.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAvatar(url);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String bucket, String objectKey) {
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppInfo.handleBackPressed(MeActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        initStatusBarStyle = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        setRootViewFitsSystemWindows(false);
        ActivityHelper.init(this);
        MeActivity.instance = this;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MeActivity.instance = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Code 001 makes the fragment reset its avatar and 002 makes it clear it; both do nothing
        // if the fragment was never created.
        if ("me_EVENT_CODE_001".equals(event.getCode())) {
            if (meFragment == null) {
                return;
            }
            meFragment.resetAvatar();
        } else if ("me_EVENT_CODE_002".equals(event.getCode())) {
            if (meFragment == null) {
                return;
            }
            meFragment.clearAvatar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When CommonUtils.checkPopup returns false, the avatar check runs first and may fall
        // through to the info check; otherwise only the info check runs.
        if (!CommonUtils.checkPopup(this, "")) {
            checkAvatarPopup();
        } else {
            checkInfoPopup();
        }
    }
}
