/*
 * Registration profile screen: it collects a nickname, a sex, a birthday, an optional education
 * level, an invitation code and an avatar, then posts them all in one request. When the server
 * accepts them and user info is present, it saves the profile locally and opens MainTabActivity.
 * Config models from the presenter decide which fields show, whether random names are offered and
 * which default avatar fits each sex. The sex label in genderLabel ties these together: changing
 * it re-runs the random name, the default avatar and the education settings. The avatar goes from
 * a picker or camera to CropPhoto, then to object storage via AliOssHelper and to the avatar
 * endpoint, whose returned URL replaces avatarPath for the final submit. Network callbacks hop to
 * the UI thread and report through the handler's numeric message codes.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileHelper;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.view.RoundImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.asynctask.ButtonTabsTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.SexSelectDialog;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.AlbumLauncher;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringHelper;
import com.obdario.common.util.ThirdIdUtils;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.BitmapSaver;
import com.obdario.control.tools.ImageFileHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.BitmapScaler;
import com.obdario.control.util.StringUtil2;
import com.obdario.control.util.ToastManager;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.core.constant.OtherLoginInfo;
import com.obdario.net.http.ApiClient;
import com.obdario.network.api.ApiModels;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.network.api.ServerConfig;
import com.obdario.base.data.json.JsonFields;
import com.obdario.live.asynctask.ModuleConfigTask;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.view.InviteEditDialog;
import com.obdario.login.view.RegistorExitTipsDialog;
import com.obdario.model.entity.RecommendList;
import com.obdario.picker.OptionPicker;
import com.obdario.login.mvp.LoginContract;
import com.obdario.login.mvp.LoginPresenter;
import com.obdario.login.config.LoginPreferences;
import com.obdario.share.data.ShareStats;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.account.dao.GenderStore;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.custom.dialog.InvitationCodeDialog;
import com.obdario.view.custom.pickerview.DatePicker2;
import com.obdario.view.photo.PhotoSaver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.weihua.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 用户资料注册页面
 */
@Route(path = "/app/UserDetailActivity5")
public class UserDetailActivity5 extends BaseLoginActivity implements ChatEventCallback,
        KeyboardHeightWatcher.OnKeyboardListener, LoginContract.ContractView, View.OnClickListener {
    /**
     * Created in onCreate with this activity as listener, so keyboard show and hide events arrive
     * in onKeyboardChanged.
     */
    private KeyboardHeightWatcher keyboardWatcher;
    private LinearLayout manLayout;
    private LinearLayout womanLayout;
    private EditText nicknameEdit;
    private TextView birthdayText;
    private TextView educationText;
    private TextView manText;
    private TextView womanText;
    private TextView randomNameButton;
    private RelativeLayout userDetailLayout;
    private TextView rightText;
    private TextView inviteText;
    private ScrollView scrollView;
    private RelativeLayout educationLayout;
    /**
     * Compared against genderLabel wherever the female side is chosen; the male side uses the
     * literal label with the same text as MALE_TEXT.
     */
    private static final String FEMALE_TEXT = "\u5973";
    /**
     * Handler code for an accepted profile submit. The other codes are plain literals: 1 for the
     * errno 303 toast, 3 for errors, 4 for a saved avatar, 5 for a recommendation list and 319 for
     * a required invitation code.
     */
    private static final int MSG_SUCCESS = 0;
    /**
     * The int gender field uses the same 1 and 2 values, with 0 meaning no sex has been resolved
     * yet.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    public static final int SEX_UNKNOWN = 3;

    /**
     * Tip types passed to showTipsDialog; its confirm switch maps each one to the action that lets
     * the user fill that field.
     */
    private static final int TIP_NICKNAME = 1;
    private static final int TIP_BIRTHDAY = 3;
    private static final int TIP_AVATAR = 4;
    /**
     * Read from preferences in onCreate with a default of "1"; shouldShowThirdNickname only lets
     * the third-party nickname through when this is exactly "1".
     */
    String showThirdNickname;
    /**
     * True once the nickname text differs from initialNickname. While it is true, switching sex
     * does not request a new random name, so the user's own text is not overwritten.
     */
    private boolean nicknameChanged;
    /**
     * The nickname last put into the field by code, such as a random or configured default; the
     * nickname watcher compares the live text to it.
     */
    private String initialNickname;
    /**
     * Gate checked first on submit. It turns true when a remote avatar finishes loading or when a
     * local crop starts uploading, and false when the storage upload fails or no avatar exists.
     */
    private boolean avatarLoaded;
    private Bitmap avatarBitmap = null;
    /**
     * cameraPath receives the raw camera capture. avatarPath is the crop output file, which
     * becomes the server's large avatar URL after a successful upload; submitProfile sends
     * whatever it holds.
     */
    private String cameraPath = null;
    private String avatarPath = null;
    private boolean avatarChanged = false;
    /**
     * Set once the user's own cropped photo is sent for upload, after which selectSex no longer
     * calls refreshAvatar, so a sex change cannot swap the photo for a default.
     */
    private boolean avatarPicked;
    /**
     * Set while a random-name request is in flight so repeated taps send only one; cleared by
     * onRandomNameLoaded or onRequestError.
     */
    private boolean sexUpdating;
    private RoundImageView avatarImage;
    private ImageConfigModel imageConfig;
    private NicknameConfigModel nicknameConfig;
    private GenderConfigModel genderConfig;
    /**
     * Current sex label, starting with the male label. It chooses the default avatar, the
     * random-name sex, the birthday picker's starting year and the education config, and
     * resolveGenderFromText turns it into gender at submit.
     */
    private String genderLabel = "\u7537";
    /**
     * 0 until resolveGenderFromText runs at submit, or until applyMaleDefaults or
     * applyFemaleDefaults set it when a third-party head image exists.
     */
    int gender = 0;
    /**
     * Sent as the birthday parameter. The picker writes it as year-month-day with no zero padding,
     * such as 1995-6-3.
     */
    private String birthday = "";
    private View loginButton;
    private ImageView womanIcon;
    private ImageView manIcon;
    private LinearLayout genderLayout;
    /**
     * Once true, a confirmed sex switch shows the configured gender notice. initGenderFromSession
     * sets it when no sex was stored, and selectSex sets it after any selection.
     */
    private boolean genderPending;
    private RelativeLayout birthdayLayout;
    /**
     * Request code of the latest permission result, or -1 when none is waiting;
     * handleCameraPermission acts on it after the activity resumes.
     */
    private int pendingPermissionRequest = -1;
    /**
     * Blur radius in pixels for setBlurredImage, set in onCreate from 10dp.
     */
    private int blurRadius = 0;
    /**
     * Turned off in loadConfigModels unless the nickname config's is_show_rand is "1". It hides
     * the random-name button and makes the nickname defaults empty.
     */
    private boolean randomNameEnabled = true;
    /**
     * Set true only when refreshAvatar falls back to the configured default avatar. On success,
     * the handler then copies an http avatarPath into both avatar fields of the user info.
     */
    private boolean avatarFromThirdParty = false;
    private String educationMode = "1"; // "0":不展示 "1":选填 "2":必填
    private String educationHint = "学历";
    private String defaultEducation = "大专";
    private InvitionCodeConfigModel invitationCodeConfig;
    private EducationConfigModel educationConfig;
    private String selectedEducation = "";
    /**
     * Taken from preferences in updateInviteLayout. When true, the code is entered through
     * InviteEditDialog and kept in inviteCode; otherwise it is read from the inline
     * inviteCodeEdit.
     */
    private boolean inviteAtTop = true;
    private EditText inviteCodeEdit;
    /**
     * Invitation code typed in InviteEditDialog; getInviteCodeText uses it only while inviteAtTop
     * is true.
     */
    private String inviteCode = "";
    private LoginContract.Presenter presenter;
    /**
     * Gender returned by the submit response. It is cleared before each submit and, when
     * non-empty, overrides the locally chosen gender in the success handler.
     */
    private String genderFromServer = "";
    private TextView avatarTips;
    private SVGAImageView svgaImage;
    private long timestamp;

    /**
     * Each dialog field is nulled after dismissal so the dismiss helpers can be called repeatedly
     * from any handler branch.
     */
    private CustomizecLoadingProgress loadingDialog;
    private CustomizecLoadingProgress submitDialog;
    private TextView titleText;
    private LinearLayout inviteCodeLayout;
    private ImageView backButton;
    private boolean birthdaySet;

    /**
     * In top mode it hides the inline invitation row and shows the header invite text. It then
     * shows the education row for modes "1" and "2" with the sex-specific hint, and hides it for
     * "0" or any unknown value.
     */
    private void updateInviteLayout() {
        inviteAtTop = "1".equals(PreferenceHelper.getInstance().getString("login_KEY_REGISTER_INVITATION_POSITION", "1"));
        if (inviteAtTop) {
            inviteCodeLayout.setVisibility(View.GONE);
            inviteText.setVisibility(View.VISIBLE);
        }
        switch (educationMode) {
            case "1":
            case "2":
                educationLayout.setVisibility(View.VISIBLE);
                educationText.setHint(educationHint);
                break;
            case "0":
            default:
                educationLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * When the invitation field loses focus, resetFocus runs.
     */
    private void bindInviteCodeListeners() {
        inviteCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });

        inviteCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug(TAG, "hasFocus==" + hasFocus);
                if (!hasFocus) {
                    resetFocus();
                }
            }
        });
    }

    private void bindNicknameWatcher() {
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null) {
                    int length = s.length();
                }
            }
        });
    }

    /**
     * True only when a third-party nickname exists and the preference read in onCreate is "1"; in
     * that case the third-party nickname wins over random and configured names.
     */
    private boolean shouldShowThirdNickname() {
        return !StringUtil2.isEmpty(OtherLoginInfo.nickName) && "1".equals(showThirdNickname);
    }

    // 本地没有 button_tabs 配置时才去请求
    private void fetchButtonTabsConfig() {
        if (StringUtils2.isEmpty(AppConfig.getString("button_tabs", ""))) {
            UmengTracker.onEvent(UmengTracker.registerReqAbc);
            // The success and failure callbacks are empty, so this screen does nothing with the
            // task's result.
            new ButtonTabsTask(new AsyncCallback<BaseBean>() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void onTaskSuccess(BaseBean bean) {
                }

                @Override
                public void onTaskFailure(ErrorItem errorItem) {
                }
            }).executeTask(new String[0]);
        }
    }

    private void updateSubmitButton() {
        boolean isNameValid = !"".equals(birthdayText.getText())
                && !"".equals(nicknameEdit.getText().toString().replace("+", ""));
        boolean isGenderValid = gender != 0;
        loginButton.setEnabled(true);
    }

    /**
     * Runs after resume because a permission result arrives before the activity is resumed. For
     * request code 1 it opens the camera if CAMERA is now granted, and otherwise asks again with
     * an explanation message.
     */
    private void handleCameraPermission() {
        if (pendingPermissionRequest == 1) {
            if (PermissionChecker2.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCameraCapture();
            } else {
                PermissionChecker2.requestPermissions(this, 1,
                        "\u661f\u8bed\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u661f\u8bed-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                        new String[]{Manifest.permission.CAMERA});
            }
        }
        // Reset so each permission result is handled once; onResume and onPostResume both call
        // this method, and the second call finds -1.
        pendingPermissionRequest = -1;
    }

    /**
     * Creates fresh paths first: cameraPath for a later camera capture and avatarPath as the file
     * the crop step will write. Both must exist before any picker result comes back.
     */
    private void openAvatarPicker() {
        cameraPath = MediaManager.createImagePath();
        avatarPath = MediaManager.createImagePath();
        ImageFileHelper.prepareFile(avatarPath);
        if (CommonUtils.isCustomAlbumEnabled()) {
            AlbumLauncher.openAlbum(this, true, true);
        } else {
            // Single selection with a camera tile and no cropping or compression inside the
            // selector, because every picked image is cropped afterwards by CropPhoto. The result
            // comes back under request code 2.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_default_style)
                    .maxSelectNum(9).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.SINGLE)
                    .isCamera(true).isZoomAnim(true).enableCrop(false).compress(false).synOrAsy(true)
                    .glideOverride(160, 160).withAspectRatio(1, 1).minimumCompressSize(100).forResult(2);
        }
    }

    /**
     * Maps the label to 1 or 2. Any other label leaves gender unchanged, so it can stay 0 and
     * trigger the sex dialog on submit.
     */
    private void resolveGenderFromText() {
        if ("\u7537".equals(genderLabel)) {
            gender = 1;
        } else if (FEMALE_TEXT.equals(genderLabel)) {
            gender = 2;
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void dismissSubmitDialog() {
        if (submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }
    }

    /**
     * Picks the code source that matches the current layout: the dialog-entered inviteCode in top
     * mode, otherwise the trimmed inline field text.
     */
    private String getInviteCodeText() {
        if (inviteAtTop) {
            return inviteCode;
        }
        return inviteCodeEdit.getText().toString().trim();
    }

    /**
     * Uses the boy flag when gender is 1 and the girl flag for any other value, including 0. With
     * no config it never requires a code.
     */
    public boolean isInviteCodeRequired() {
        if (invitationCodeConfig == null || invitationCodeConfig.getIs_required_new() == null) {
            return false;
        }
        InvitionCodeConfigModel.IsRequiredNew requiredNew = invitationCodeConfig.getIs_required_new();
        return gender == 1 ? "1".equals(requiredNew.getBoy()) : "1".equals(requiredNew.getGirl());
    }

    /**
     * Picks the avatar in order of precedence: one already uploaded and saved in preferences, then
     * the third-party head image when that preference is "1", then the configured default for the
     * current sex label, and finally none.
     */
    private void refreshAvatar() {
        avatarFromThirdParty = false;
        String showThird = PreferenceHelper.getInstance().getString("login_KEY_CONFIG_SHOW_THIRD_PARTY", "1");
        Logger.debug(TAG, "showThird==" + showThird + "OtherLoginInfo.headImage==" + OtherLoginInfo.headImage);
        String uploadedAvatar = PreferenceHelper.getInstance().getString("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        boolean needsChangeHint = true;

        // The "change avatar" hint stays on only in the configured-default branch with a non-empty
        // URL; a saved upload, a third-party image or an empty default each turn it off.
        if (StringHelper.isEmpty(uploadedAvatar)) {
            if ("1".equals(showThird) && !StringHelper.isEmpty(OtherLoginInfo.headImage)) {
                uploadedAvatar = OtherLoginInfo.headImage;
                needsChangeHint = false;
            } else {
                if (imageConfig != null) {
                    if ("\u7537".equals(genderLabel)) {
                        uploadedAvatar = imageConfig.getBoy();
                    } else {
                        // A label that is neither male nor female falls back to the boy image.
                        uploadedAvatar = FEMALE_TEXT.equals(genderLabel) ? imageConfig.getGirl()
                                : imageConfig.getBoy();
                    }
                    avatarFromThirdParty = true;
                } else {
                    uploadedAvatar = "";
                }
                if (!StringUtils2.isNotEmpty(uploadedAvatar)) {
                    needsChangeHint = false;
                }
            }
        } else {
            needsChangeHint = false;
        }

        // The hint is shown only when the avatar view is visible, because applyConfigVisibility
        // hides that view when the upload box config is "0".
        if (needsChangeHint && avatarImage.getVisibility() == View.VISIBLE) {
            avatarTips.setText("\u6362\u5934\u50cf");
            avatarTips.setVisibility(View.VISIBLE);
        } else {
            avatarTips.setText("");
            avatarTips.setVisibility(View.GONE);
        }

        if (!StringUtil2.isEmpty(uploadedAvatar)) {
            avatarPath = uploadedAvatar;
            Logger.debug(TAG, "handleAvatar==m_camerHeaderPathTemp" + avatarPath);
            // Only http or https values are loaded remotely. avatarLoaded turns true in
            // onLoadingComplete, so submit stays blocked until the image has actually arrived.
            if (!StringUtil2.isEmpty(avatarPath) && (avatarPath.contains("http://") || avatarPath.contains("https://"))) {
                Logger.debug(TAG, "handleAvatar==m_camerHeaderPathTemp2" + avatarPath);
                // The URL is written into the shared user info before loading, so the profile
                // carries it even if loading later fails.
                ApplicationBase.getUserInfo().setAvatar(StringHelper.nullToEmpty(avatarPath));
                ImageLoader.getInstance().displayImage(uploadedAvatar, avatarImage, AvatarImageOptions.avatarOptions,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                avatarBitmap = loadedImage;
                                avatarLoaded = true;
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            } else {
                // A non-empty local path shows only the placeholder selector here; avatarLoaded is
                // not changed on this branch.
                Logger.debug(TAG, "handleAvatar==setImageResource");
                avatarImage.setImageResource(R.drawable.setting_user_photo_selector);
            }
            updateSubmitButton();
        } else {
            // With no avatar at all, submit is blocked by the avatarLoaded check until the user
            // picks one.
            avatarLoaded = false;
            avatarPath = "";
            avatarImage.setImageResource(R.drawable.register_head_bg);
        }
    }

    /**
     * Hides the keyboard before opening the picker so the nickname keyboard does not stay over the
     * album screen.
     */
    private void onAvatarClicked() {
        UmengTracker.reportEventByCode(102);
        if (nicknameEdit != null) {
            KeyboardUtil.hideKeyboard(this, nicknameEdit);
        }
        openAvatarPicker();
    }

    /**
     * Must run before init: init reaches nicknameConfig, genderConfig and randomNameEnabled
     * through applyConfigVisibility and selectSex. The remaining config fields may stay null, and
     * their readers check for that.
     */
    private void loadConfigModels() {
        imageConfig = presenter.getImageConfig();
        nicknameConfig = presenter.getNicknameConfig();
        genderConfig = presenter.getGenderConfig();
        invitationCodeConfig = presenter.getInvitationCodeConfig();
        educationConfig = presenter.getEducationConfig();

        // A blank model is substituted so later getBoy and getGirl calls cannot hit a null model.
        // Its is_show_rand is then not "1", which turns random names off.
        if (nicknameConfig == null) {
            nicknameConfig = new NicknameConfigModel();
        }
        if (!"1".equals(nicknameConfig.getIs_show_rand())) {
            randomNameEnabled = false;
        }
    }

    /**
     * Uses request code 1; onActivityResult crops the file at cameraPath when the capture returns.
     */
    private void openCameraCapture() {
        DensityUtils.openCamera(this, cameraPath, 1);
    }

    /**
     * 绑定获取随机名称按钮
     */
    private void bindRandomNameTouch() {
        // The touch listener replaces click handling for this button: it scales it up while
        // pressed and requests a random name for the current sex label on release.
        randomNameButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions such as ACTION_CANCEL
                // leave the scale as it is.
                if (event.getAction() == 0) {
                    randomNameButton.setScaleX(1.2F);
                    randomNameButton.setScaleY(1.2F);
                } else if (event.getAction() == 1) {
                    randomNameButton.setScaleX(1.0F);
                    randomNameButton.setScaleY(1.0F);
                    if (randomNameEnabled) {
                        reportSexSelection(genderLabel);
                    }
                }
                // Consuming every event keeps the view's own click handling from running as well.
                return true;
            }
        });
    }

    /**
     * Starts from the birthday already shown, or from a default year (1990 for the male label,
     * 1995 otherwise) on today's month and day. Selection is limited to between 80 and 18 years
     * before today.
     */
    private void showBirthdayPicker() {
        if (nicknameEdit != null) {
            KeyboardUtil.hideKeyboard(this, nicknameEdit);
        }

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DATE);

        String currentBirthday = birthdayText.getText().toString();
        int year;
        int month;
        int day;
        if (StringUtils2.isEmpty(currentBirthday)) {
            if ("\u7537".equals(genderLabel)) {
                year = 1990;
                month = currentMonth;
                day = currentDay;
            } else if (FEMALE_TEXT.equals(genderLabel)) {
                year = 1995;
                month = currentMonth;
                day = currentDay;
            } else {
                year = 1995;
                month = currentMonth;
                day = currentDay;
            }
        } else {
            // Parses the text the picker wrote. For example, "1995-6-3" gives year 1995, month
            // index 5 and day 3. A non-positive year or day, or a month index below 0, falls back
            // to 1995, this month or today.
            String[] parts = currentBirthday.split("-");
            if (ListUtils.isNotEmpty(parts) && parts.length >= 3) {
                int parsedYear = StringUtil2.parseInt(parts[0]);
                year = parsedYear > 0 ? parsedYear : 1995;
                // Calendar months start at 0, so the stored month number is reduced by one.
                int parsedMonth = StringUtil2.parseInt(parts[1]) - 1;
                month = parsedMonth >= 0 ? parsedMonth : currentMonth;
                int parsedDay = StringUtil2.parseInt(parts[2]);
                day = parsedDay > 0 ? parsedDay : currentDay;
            } else {
                year = 1995;
                month = currentMonth;
                day = currentDay;
            }
        }

        DatePicker2.Builder picker = DatePicker2.Builder.create(this, birthdayPickListener, getWindow());
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.set(year, month, day);
        picker.setDate(currentCalendar);

        Calendar startCalendar = Calendar.getInstance();
        // With current year Y, the earliest date is Y-80 and the latest is Y-18, both on today's
        // month and day.
        startCalendar.set(currentYear - 80, currentMonth, currentDay);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(currentYear - 18, currentMonth, currentDay);
        picker.setRange(startCalendar, endCalendar);
        picker.build().show();
    }

    /**
     * Offers eight fixed levels. The preselected row is the user's earlier choice, or the config
     * default when nothing has been chosen yet.
     */
    private void showEducationPicker() {
        List<String> options = Arrays.asList("\u521d\u4e2d", "\u4e2d\u4e13", "\u9ad8\u4e2d", "\u5927\u4e13", "\u672c\u79d1", "\u53cc\u5b66\u58eb", "\u7855\u58eb", "\u535a\u58eb");
        OptionPicker.Builder builder = OptionPicker.Builder.create(this, new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int position, int which, View v) {
                // The chosen text goes into selectedEducation, which submitProfile sends only when
                // educationMode is not "0".
                selectedEducation = options.get(index);
                educationText.setText(selectedEducation);
            }
        }, getWindow());

        int defaultIndex;
        if (StringUtils2.isEmpty(selectedEducation)) {
            defaultIndex = options.indexOf(defaultEducation);
        } else {
            defaultIndex = options.indexOf(selectedEducation);
        }
        builder.setSelectOptions(defaultIndex, 1, 0);
        OptionPicker picker = builder.build();
        picker.setPicker(options);
        picker.show();
    }

    /**
     * Shown when the server answers errno 319, or when the inline code is required but empty. The
     * confirm button moves focus to the inline field and opens the keyboard; the two copy buttons
     * put the config's copy_text on the clipboard and record a share statistic.
     */
    private void showInviteCodeDialog() {
        InvitationCodeDialog dialog = new InvitationCodeDialog(this);
        dialog.setConfig(invitationCodeConfig);
        dialog.setClickListener(new InvitationCodeDialog.DialogClickListener<InvitionCodeConfigModel>() {
            @Override
            public void onDialogClick(View v, InvitionCodeConfigModel config) {
                // The dialog is dismissed before acting on the tapped button, so every button also
                // closes it.
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.tv_ok :
                        inviteCodeEdit.setFocusable(true);
                        inviteCodeEdit.setFocusableInTouchMode(true);
                        inviteCodeEdit.requestFocus();
                        // The keyboard is opened 200 ms later so the focus request has taken
                        // effect first.
                        inviteCodeEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtil.showKeyboard(UserDetailActivity5.this, inviteCodeEdit);
                            }
                        }, 200L);
                        break;
                    case R.id.ll_wechat :
                        DensityUtils.copyText(UserDetailActivity5.this,
                                StringHelper.nullToEmpty(config.getCopy_text()));
                        ToastUtil.showToast("\u5206\u4eab\u6587\u6848\u5df2\u590d\u5236\uff0c\u5feb\u53bb\u7c98\u8d34\u5427~");
                        ShareStats.reportWechatCopy();
                        break;
                    case R.id.ll_qq :
                        DensityUtils.copyText(UserDetailActivity5.this,
                                StringHelper.nullToEmpty(config.getCopy_text()));
                        ToastUtil.showToast("\u5206\u4eab\u6587\u6848\u5df2\u590d\u5236\uff0c\u5feb\u53bb\u7c98\u8d34\u5427~");
                        ShareStats.reportQqCopy();
                        break;
                    default :
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Prefills the dialog with the current inviteCode and the config's input description; the text
     * the user enters replaces inviteCode, which is what top mode submits.
     */
    private void showInviteEditDialog() {
        String inputDesc = invitationCodeConfig != null ? StringUtils2.nullToEmpty(invitationCodeConfig.getInput_desc()) : "";
        InviteEditDialog dialog = new InviteEditDialog(this, inviteCode, inputDesc);
        dialog.setListener(new InviteEditDialog.OnInputListener() {
            @Override
            public void onInput(String text) {
                inviteCode = text;
            }
        });
        dialog.show();
    }

    /**
     * Decodes the bundled SVGA asset and starts it on completion. The null check covers the view
     * being gone by the time decoding finishes.
     */
    private void loadSvgaAnimation() {
        svgaImage.setLoops(-1);
        SVGAParser parser = SVGAParser.Companion.shareParser();
        parser.init(this);
        SVGAParser.Companion.shareParser().decodeFromAssets("box0128.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                if (svgaImage != null) {
                    svgaImage.setImageDrawable(drawable);
                    svgaImage.startAnimation();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Restores the sex saved in LoginPreferences without a confirmation notice. With nothing
     * stored it changes no UI and only marks genderPending, so the default male label stays in
     * place.
     */
    private void initGenderFromSession() {
        if (UserInfo.MAN.equals(LoginPreferences.getInstance().getRegisterSex())) {
            updateSexUi("\u7537", false);
        } else if (UserInfo.WOMAN.equals(LoginPreferences.getInstance().getRegisterSex())) {
            updateSexUi("\u5973", false);
        } else {
            genderPending = true;
        }
    }

    /**
     * Scales the cropped file at avatarPath, saves it under the user id, shows it right away and
     * marks avatarLoaded before the network steps. The storage upload then leads to
     * uploadAvatarFile with the returned upload key.
     */
    private void uploadAvatarToOss() {
        submitStartTime = System.currentTimeMillis();
        Bitmap bitmap = BitmapScaler.loadBitmap(avatarPath);
        String fileName = BitmapSaver.saveBitmapToFile(bitmap,
                ApplicationBase.getUserLoginInfo().getUserid());
        AppLogs.debug("=====fileName_big====" + fileName);
        if (StringUtils2.isEmpty(fileName)) {
            ErrorLogger.report("\u6ce8\u518c", "fileName_big isEmpty");
        }

        avatarTips.setText("");
        avatarTips.setVisibility(View.GONE);
        // When saving fails, only an error report is made; the avatar preview and avatarLoaded
        // stay as they were.
        if (fileName != null) {
            avatarImage.setImageBitmap(BitmapFactory.decodeFile(fileName));
            avatarLoaded = true;
            // The object key combines the fixed avatar prefix with the saved file name.
            final String ossKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", fileName);
            AliOssHelper.getInstance().uploadFile("type_avatar", ossKey, fileName, new AliOssHelper.UploadCallback() {
                @Override
                public void onSuccess(String type, String key, String uploadKey) {
                    // The bitmap is passed on so uploadAvatarFile can store it locally under the
                    // server file name and recycle it afterwards.
                    uploadAvatarFile(uploadKey, bitmap);
                }

                @Override
                public void onFailure(String type, String key) {
                    // Storage callbacks may arrive off the UI thread, so the flag reset and the
                    // error toast are posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avatarLoaded = false;
                            sendHandlerMessage(3, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                        }
                    });
                }
            });
        } else {
            ErrorLogger.report("\u6ce8\u518c", "fileName_big == null");
        }
    }

    /**
     * 调用接口注册
     */
    public void submitProfile() {
        // The host is built from ServerConfig's domain. submitStartTime is reset here only for the
        // timing value in the debug log.
        String url = "https://u." + ServerConfig.getDomain() + "/setinfo.php";
        submitStartTime = System.currentTimeMillis();
        UserInfo userInfo = new UserInfo();
        userInfo.setInvite_code(getInviteCodeText());
        String nickname = nicknameEdit.getText().toString();
        try {
            if (StringUtil2.isNotEmpty(nickname)) {
                // Line breaks are stripped because the nickname field accepts them but the sent
                // name must be single-line.
                nickname = nickname.replace("\n", "");
            }
        } catch (Exception e) {
        }
        userInfo.setNickname(nickname);
        userInfo.setBirthday(birthday);
        userInfo.setGender(String.valueOf(gender));
        // An empty or null avatarPath is sent as an empty string. After a successful upload it
        // holds the server's large avatar URL.
        if (StringUtil2.isEmpty(avatarPath)) {
            userInfo.setAvatar_large("");
        } else {
            userInfo.setAvatar_large(avatarPath);
        }
        ApiModels.ParamBuilder paramBuilder = new ApiModels.ParamBuilder();
        paramBuilder.add("nickname", userInfo.getNickname());
        paramBuilder.add("birthday", userInfo.getBirthday());
        paramBuilder.add("gender", userInfo.getGender());
        paramBuilder.add("signtext", userInfo.getSigntext());
        paramBuilder.add("avatar", userInfo.getAvatar_large());
        paramBuilder.add("hobby", userInfo.getHobby());
        paramBuilder.add("job", userInfo.getJob());
        paramBuilder.add("inviter", userInfo.getInvite_code());
        paramBuilder.add("imei", DensityUtils.getImei());
        paramBuilder.add("oaid", ThirdIdUtils.getOaid());
        // Education is sent only when the row is shown and something was chosen, and it is also
        // remembered under a key per user id.
        if (!"0".equals(educationMode) && StringUtils2.isNotEmpty(selectedEducation)) {
            paramBuilder.add("education", selectedEducation);
            PreferenceHelper.getInstance().putString("login_KEY_REGISTER_SUBMIT_EDUCATION_" + UserManager.getInstance().getUserId(), selectedEducation);
        }
        // Cleared so a gender from an earlier response cannot leak into this submit's success
        // handling.
        genderFromServer = "";
        // Gender and birthday are saved per user id before the request, so they persist even if
        // the request fails.
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserManager.getInstance().getUserId(), userInfo.getGender());
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserManager.getInstance().getUserId(), userInfo.getBirthday());

        try {
            // When present, cacheMap is sent as a JSON string; a serialization error just leaves
            // that parameter out.
            if (ApplicationBase.cacheMap != null) {
                paramBuilder.add("huawei_callback", new GsonParse().toJson(ApplicationBase.cacheMap));
            }
        } catch (Exception e) {
        }
        ApiClient.post(url, paramBuilder, new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                // Network failure dismisses the loading dialog here, and message 3 then also
                // closes the submit dialog and shows the error toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        sendHandlerMessage(3, "\u7f51\u7edc\u5f02\u5e38");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread into the shared responseBody field, which
                // the posted UI runnable then decodes.
                if (response != null && response.body() != null) {
                    responseBody = response.body().string();
                } else {
                    responseBody = "";
                }
                AppLogs.debug("===goToSubmit===time1==" + (System.currentTimeMillis() - submitStartTime)
                        + "=backStr========" + responseBody);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        try {
                            String errorMsg = "\u7f51\u7edc\u5f02\u5e38";
                            // The raw body passes through ApiModels.decodeResponse before JSON
                            // parsing; an empty decoded result is reported as a network error.
                            responseBody = ApiModels.decodeResponse(responseBody);
                            if (!StringUtil2.isNotEmpty(responseBody)) {
                                sendHandlerMessage(3, "\u7f51\u7edc\u5f02\u5e38");
                                return;
                            }
                            JSONObject json = JsonFields.parse(responseBody, false);
                            String content = json.optString("content");
                            int errno = JsonFields.getInt(json, "errno", -1);
                            // errno 0 means success: optional data fields (tag, credit, message
                            // tabs, gender) are stored first, then message 0 is sent.
                            if (errno == 0) {
                                Message msg = handler.obtainMessage();
                                msg.what = 0;
                                try {
                                    JSONObject contentObj = json.optJSONObject("data");
                                    if (contentObj != null) {
                                        // A non-empty tag travels as the message object and
                                        // reaches MainTabActivity as the URL-encoded
                                        // common_key_tag extra.
                                        String tag = contentObj.optString("tag", "");
                                        if (StringUtils2.isNotEmpty(tag)) {
                                            msg.obj = tag;
                                        }
                                        if (contentObj.has("user_credit")) {
                                            String credit = contentObj.optString("user_credit");
                                            if (StringUtils2.isNotEmpty(credit)) {
                                                // The credit is parsed as an int and stored as text
                                                // under goldcoin.
                                                AppConfig.putString("goldcoin", String.valueOf(StringUtil2.parseInt(credit)));
                                            }
                                        }
                                        if (contentObj.has("button_tabs")
                                                && StringUtils2.isNotEmpty(AppConfig.getString("button_tabs", ""))) {
                                            AppConfig.putString("button_tabs",
                                                    contentObj.optString("button_tabs"));
                                        }
                                        if (contentObj.has("message_head_tabs")) {
                                            PreferenceHelper.getInstance().saveString("chat_KEY_RECENT_MSG_MATCHMAKING_LIST",
                                                    contentObj.optString("message_head_tabs"));
                                        }
                                        // A server gender overrides the one just saved per user,
                                        // and is also kept in genderFromServer for the success
                                        // handler.
                                        if (contentObj.has("gender")) {
                                            genderFromServer = contentObj.optString("gender");
                                            if (StringUtils2.isNotEmpty(genderFromServer)) {
                                                PreferenceHelper.getInstance().putString(
                                                        "login_KEY_REGISTER_SUBMIT_GENDER_"
                                                                + UserManager.getInstance().getUserId(),
                                                        genderFromServer);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    ErrorLogger.report("\u573a\u666f\u8fd8\u539f\u89e3\u6790\u9519\u8bef:"
                                            + e.getMessage());
                                } finally {
                                    // Sent in finally, so a malformed data object still completes
                                    // registration; only the optional extras are lost, and the
                                    // failure is reported.
                                    handler.sendMessage(msg);
                                    SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                                            .setBooleanValue("playUserVoice", true);
                                }
                            } else if (errno == 303) {
                                sendHandlerMessage(1, content);
                            } else if (errno == 319) {
                                sendHandlerMessage(319, content);
                            } else {
                                // Any other errno shows the server content, or the generic network
                                // message when the content is empty.
                                sendHandlerMessage(3, StringUtil2.isNotEmpty(content) ? content : errorMsg);
                            }
                        } catch (Exception e) {
                            AppLogs.error(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Focuses the nickname and opens the keyboard 200 ms later, after focus has settled; used when
     * the nickname tip is confirmed.
     */
    private void bindNicknameFocusBehavior() {
        nicknameEdit.requestFocus();
        nicknameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(UserDetailActivity5.this, nicknameEdit);
            }
        }, 200L);
    }

    /**
     * 从相册中选择图片
     */
    public void openGalleryPicker() {
        // Uses the same request code 2 as the in-app picker, so the result goes through the same
        // branch in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent,
                getResources().getString(R.string.public_user_head_set_photo)), 2);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It listens for a profile refresh, a
     * photo taken by the in-app camera, and a request to open that camera.
     */
    public void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH_USER_DETAIL);
        intentFilter.addAction(BroadcastActions.ACTION_PHOTO_TAKEN);
        intentFilter.addAction(BroadcastActions.ACTION_OPEN_CAMERA);
        registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Sets gender and the male label only when a third-party head image exists. It then fills the
     * nickname with the third-party name, the configured boy name or nothing, and refreshes the
     * button and the avatar.
     */
    public void applyMaleDefaults() {
        if (!StringHelper.isEmpty(OtherLoginInfo.headImage)) {
            gender = 1;
            setSelectedSex("\u7537");
        }
        // The default name is worked out here, but applyNicknameDefault checks the third-party
        // case again itself.
        applyNicknameDefault(shouldShowThirdNickname()
                ? StringUtils2.nullToEmpty(OtherLoginInfo.nickName)
                : randomNameEnabled ? nicknameConfig.getBoy() : "");
        updateSubmitButton();
        refreshAvatar();
    }

    /**
     * Applies server config to the views: hides the avatar when upload_box is "0", sets the
     * invitation hint, then applies defaults for the third-party sex. Also runs when a refresh
     * broadcast arrives.
     */
    public void applyConfigVisibility() {
        String uploadBox = PreferenceHelper.getInstance().getString("login_KEY_CONFIG_UPLOAD_BOX", "");
        if ("0".equals(uploadBox)) {
            avatarImage.setVisibility(View.GONE);
        } else {
            avatarImage.setVisibility(View.VISIBLE);
        }

        if (invitationCodeConfig != null) {
            inviteCodeEdit.setHint(StringHelper.nullToEmpty(invitationCodeConfig.getInput_desc()));
        }

        String thirdGender = OtherLoginInfo.sex;
        if (!StringUtil2.isEmpty(thirdGender)) {
            // The third-party sex can be "m", "1" or the male label for male, and "f", "2" or the
            // female label for female; empty or unrecognized values fall back to the male
            // defaults.
            if ("m".equals(thirdGender) || "1".equals(thirdGender) || "\u7537".equals(thirdGender)) {
                applyMaleDefaults();
            } else if ("f".equals(thirdGender) || "2".equals(thirdGender) || FEMALE_TEXT.equals(thirdGender)) {
                applyFemaleDefaults();
            } else {
                applyMaleDefaults();
            }
        } else {
            applyMaleDefaults();
        }
        resetFocus();
    }

    /**
     * The female counterpart of applyMaleDefaults: gender 2 and the female label only with a
     * third-party head image, then the girl default name.
     */
    public void applyFemaleDefaults() {
        if (!StringHelper.isEmpty(OtherLoginInfo.headImage)) {
            gender = 2;
            setSelectedSex(FEMALE_TEXT);
        }
        applyNicknameDefault(shouldShowThirdNickname()
                ? StringUtils2.nullToEmpty(OtherLoginInfo.nickName)
                : randomNameEnabled ? nicknameConfig.getGirl() : "");
        updateSubmitButton();
        refreshAvatar();
    }

    /**
     * Used by both the back key and the top-left button. Confirming returns to the quick-login
     * screen when that login type is stored, otherwise to LoginActivity, and then closes this
     * screen.
     */
    public void showExitTipsDialog() {
        RegistorExitTipsDialog dialog = new RegistorExitTipsDialog(this);
        dialog.setListener(new BaseDialog.DialogListener() {
            @Override
            public void onConfirm(int type, Object extra) {
                if ("login_fast_type".equals(LoginPreferences.getInstance().fastLoginType)) {
                    startActivity(new Intent(UserDetailActivity5.this, LoginQuickActivity.class));
                } else {
                    startActivity(new Intent(UserDetailActivity5.this, LoginActivity.class));
                }
                finish();
            }

            @Override
            public void onCancel(int type) {
            }
        });
        dialog.show();
    }

    public void triggerSubmit() {
        submitProfile();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is RESULT_CANCELED. Cancelled results return without calling super and leave the
        // prepared paths as they are.
        if (resultCode == 0) {
            return;
        }
        // Request 1 is a camera capture written to cameraPath, which is then sent to the crop
        // screen.
        if (requestCode == 1) {
            try {
                // cameraPath is set in openAvatarPicker before the camera opens. If the activity
                // was recreated in between, it is restored from the saved instance state.
                cropImage(Uri.fromFile(new File(cameraPath)));
            } catch (Exception e) {
            }
            return;
        } else if (requestCode == 3) {
            try {
                if (data != null && !StringUtil2.isEmpty(avatarPath)) {
                    Uri imageUri = Uri.fromFile(new File(avatarPath));
                    if (imageUri == null) {
                        ErrorLogger.report("\u6ce8\u518c",
                                "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                        return;
                    }
                    updateSubmitButton();
                    uploadAvatarToOss();
                    avatarPicked = true;
                }
            } catch (Exception e) {
            }
            return;
        } else if (requestCode == 2) {
            // Request 2 is a gallery result read as a PictureSelector list; each entry is cropped,
            // and single-selection mode means one entry.
            if (data != null) {
                try {
                    List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selected) {
                        cropImage(Uri.parse("file://" + media.getPath()));
                    }
                } catch (Exception e) {
                }
            }
            return;
        } else if (requestCode == 188) {
            if (data == null) {
                return;
            }
            try {
                List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
                if (ListUtils.isEmpty(selected)) {
                    return;
                }
                String cropPath = selected.get(0).getPath();
                if (StringUtils2.isEmpty(cropPath)) {
                    return;
                }
                // The original path is only checked for emptiness; the cut path is the file that
                // gets uploaded.
                cropPath = selected.get(0).getCutPath();
                Uri imageUri = Uri.fromFile(new File(cropPath));
                if (imageUri == null) {
                    return;
                }
                avatarPath = FileHelper.getPathFromUri(this, imageUri);
                if (data != null && !StringUtil2.isEmpty(avatarPath)) {
                    Uri tempUri = Uri.fromFile(new File(avatarPath));
                    if (tempUri == null) {
                        ErrorLogger.report("\u6ce8\u518c",
                                "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                        return;
                    }
                    updateSubmitButton();
                    uploadAvatarToOss();
                    avatarPicked = true;
                }
            } catch (Exception e) {
            }
        }
        // Only request codes not handled above reach super, because each handled branch returns
        // first.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        showExitTipsDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left :
                showExitTipsDialog();
                break;
            default :
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_detail5);
        showThirdNickname = PreferenceHelper.getInstance().getString(
                "common_key_show_third_nickname", "1");
        // The returned object is not kept. The presenter field is set only through setPresenter,
        // and loadConfigModels dereferences it on the next lines.
        new LoginPresenter(this);
        blurRadius = DensityUtils.dp2px(this, 10.0F);
        loadConfigModels();
        init();
        // Restored after init so that paths saved before the activity was recreated win over any
        // values init set; the camera and crop results depend on them.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("camera_path", cameraPath);
            avatarPath = savedInstanceState.getString("avatar_path", avatarPath);
        }
        registerActionReceiver();
        UmengTracker.reportEventByCode(97);
        // Request id 1000 identifies this task's result in onTaskComplete.
        new ModuleConfigTask(this, 1000).executeTask(new String[0]);
        keyboardWatcher = new KeyboardHeightWatcher(this);
        keyboardWatcher.setListener(this);
        fetchButtonTabsConfig();
        // Runs last so the invitation layout reflects the education settings applySexConfig may
        // have changed during init.
        updateInviteLayout();
    }

    /**
     * The receiver is nulled after unregistering so a second pass through this method cannot
     * unregister it twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
        dismissLoadingDialog();
        dismissSubmitDialog();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    /**
     * The two paths must survive recreation while the camera or crop screen is in front; onCreate
     * reads them back under the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", cameraPath);
        outState.putString("avatar_path", avatarPath);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        handleCameraPermission();
    }

    /**
     * The result is only recorded here; handleCameraPermission acts on it once the activity has
     * resumed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleCameraPermission();
        UmengTracker.onEvent(UmengTracker.dataPage);
    }

    /**
     * Maps the label to the UserInfo sex constant, with UNKNOWN_SEX for anything else, and asks
     * the presenter for a random name. Only one request runs at a time, and the flag is cleared by
     * onRandomNameLoaded or onRequestError.
     */
    private void reportSexSelection(String sex) {
        if (!sexUpdating) {
            sexUpdating = true;
            String genderValue = UserInfo.UNKNOWN_SEX;
            if ("\u7537".equals(sex)) {
                genderValue = UserInfo.MAN;
            } else if (FEMALE_TEXT.equals(sex)) {
                genderValue = UserInfo.WOMAN;
            }
            presenter.requestRandomName(genderValue);
        }
    }

    /**
     * Clears the saved upload avatar so a later registration cannot reuse it in refreshAvatar,
     * then opens the main tab with a slide transition and closes this screen.
     */
    private void goToMainTab(String tag) {
        PreferenceHelper.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        Intent intent = new Intent(this, MainTabActivity.class);
        if (StringUtils2.isNotEmpty(tag)) {
            intent.putExtra("common_key_tag", URLEncoder.encode(tag));
        }
        launchIntent(intent);
        finish();
    }

    /**
     * Takes education mode, hint and default from the boy side for the male label and the girl
     * side otherwise, then re-applies the row visibility. With no education config the previous
     * values stay.
     */
    private void applySexConfig(String sex) {
        if (educationConfig == null) {
            educationConfig = presenter.getEducationConfig();
        }
        if (educationConfig != null) {
            if ("\u7537".equals(sex)) {
                educationMode = educationConfig.getBoy();
                educationHint = educationConfig.getBoy_desc();
            } else {
                educationMode = educationConfig.getGirl();
                educationHint = educationConfig.getGirl_desc();
            }
            defaultEducation = educationConfig.getDefault_value();
        }
        updateInviteLayout();
    }

    /**
     * A third-party nickname always takes priority. Otherwise, with a config present, the given
     * default is used when random names are on, and an empty name when they are off.
     */
    private void applyNicknameDefault(String defaultName) {
        if (shouldShowThirdNickname()) {
            setNicknameText(StringUtils2.nullToEmpty(OtherLoginInfo.nickName));
        } else if (nicknameConfig != null) {
            if (randomNameEnabled) {
                // Set before the text so the nickname watcher sees equal text and leaves
                // nicknameChanged false.
                initialNickname = defaultName;
            } else {
                initialNickname = "";
            }
            setNicknameText(initialNickname);
        }
    }

    /**
     * The cursor is moved to the end so the user types after the prefilled name.
     */
    private void setNicknameText(String name) {
        nicknameEdit.setText(StringHelper.nullToEmpty(name));
        nicknameEdit.setSelection(nicknameEdit.length());
    }

    private void setBirthdayText(String birthday) {
        // The presenter-formatted value is both shown and stored, so what is sent matches what is
        // displayed.
        this.birthday = presenter.formatBirthday(birthday);
        birthdayText.setText(this.birthday);
    }

    /**
     * Changes only the label and the sex-dependent education config; the view styling is done in
     * updateSexUi.
     */
    private void setSelectedSex(String sex) {
        genderLabel = sex;
        applySexConfig(sex);
    }

    /**
     * Empty content shows nothing, which matters when a gender notice has no message configured.
     */
    private void showWarningDialog(String content) {
        if (StringUtils2.isNotEmpty(content)) {
            final CustomObdarioDialogs warningDialog = new CustomObdarioDialogs(this);
            warningDialog.setMessage(content);
            warningDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
            warningDialog.setButtonText("\u6211\u77e5\u9053\u4e86", null, null);
            warningDialog.setDialogListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data,
                        Object narg) {
                    warningDialog.dismissDialog();
                }
            });
            warningDialog.show();
        }
    }

    @Override
    public void onRandomNameLoaded(String name) {
        // initialNickname is updated before the text so the watcher treats the random name as
        // unchanged and a later sex switch can replace it again.
        initialNickname = name;
        setNicknameText(name);
        sexUpdating = false;
    }

    /**
     * The confirm action matches the tip type: the nickname tip focuses the field, the birthday
     * tip opens the picker and the avatar tip opens the avatar picker.
     */
    public void showTipsDialog(final int tipType, String message) {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("\u6e29\u99a8\u63d0\u793a");
        dialog.setContent(message);
        dialog.setConfirmText("\u786e\u5b9a");
        dialog.setListener(new LiveTipsFragmentDialog.OnTipsListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onConfirm(String value) {
                switch (tipType) {
                    case TIP_NICKNAME :
                        bindNicknameFocusBehavior();
                        break;
                    case TIP_BIRTHDAY :
                        showBirthdayPicker();
                        break;
                    case TIP_AVATAR :
                        onAvatarClicked();
                        break;
                    default :
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    @Override
    public void onTaskComplete(int requestId, Map<String, Object> resultMap) {
        // 1000 is the id given to ModuleConfigTask in onCreate; its resultStr is passed to
        // DeepLinkHandler for parsing.
        if (requestId == 1000) {
            String dataStr = (String) resultMap.get("resultStr");
            DeepLinkHandler deepLinkHandler = new DeepLinkHandler();
            deepLinkHandler.parseConfigResponse(dataStr, false, 0, false, "");
        }
    }

    /**
     * Posting through the handler lets callers on any thread hand UI work to the thread the
     * handler was created on.
     */
    public void sendHandlerMessage(int type, Object message) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    private void selectSex(String sex, boolean confirm) {
        // genderLabel still holds the previous sex here, which is why this check runs before
        // setSelectedSex. A new random name is fetched only when the sex really changes, the user
        // has not edited the name and random names are enabled.
        if (!nicknameChanged && !StringHelper.nullToEmpty(sex).equals(genderLabel)
                && randomNameEnabled) {
            reportSexSelection(sex);
        }
        setSelectedSex(sex);
        // Until the user's own photo has been uploaded, the default avatar follows the new sex.
        if (!avatarPicked) {
            refreshAvatar();
        }
        // The notice appears only for a confirmed switch after the first selection. For example,
        // with nothing stored at start, switching sex shows the configured message: a toast when
        // its type is "2", otherwise a dialog.
        if (genderPending && genderConfig != null && confirm) {
            String msgType = "2";
            String genderMsg = "";
            if ("\u7537".equals(genderLabel)) {
                msgType = genderConfig.getBoyType();
                genderMsg = genderConfig.getBoyMsg();
            } else if (FEMALE_TEXT.equals(genderLabel)) {
                msgType = genderConfig.getGirlType();
                genderMsg = genderConfig.getGirlMsg();
            }
            if ("2".equals(msgType)) {
                ToastUtil.showToast(genderMsg);
            } else {
                showWarningDialog(genderMsg);
            }
        }
        // Every selection leaves genderPending set, so later confirmed switches show the notice.
        if (!genderPending) {
            genderPending = true;
        }
    }

    /**
     * Written by the network callback and read by the UI runnable it posts; the read happens after
     * the write because the post comes after it.
     */
    private String responseBody;
    /**
     * Start time for the elapsed-time values written to the debug logs.
     */
    private long submitStartTime;

    @Override
    public void onRequestError(ErrorItem error) {
        // Clearing the flag lets the random-name button work again after a failed request.
        handleErrorAction(error);
        sexUpdating = false;
    }

    /**
     * Highlights one sex button and dims the other, saves the choice in LoginPreferences, then
     * passes the label on to selectSex.
     */
    private void updateSexUi(String sex, boolean confirm) {
        if ("\u7537".equals(sex)) {
            manLayout.setBackgroundResource(R.drawable.bg_register_sex_left_h);
            manIcon.setImageResource(R.drawable.register_gender_boys_h);
            manText.setTextColor(getResources().getColor(R.color.white));
            womanLayout.setBackgroundResource(R.drawable.bg_register_sex_right_n);
            womanIcon.setImageResource(R.drawable.register_gender_girls_n);
            womanText.setTextColor(getResources().getColor(R.color.register_item_hint));
            LoginPreferences.getInstance().setRegisterSex(UserInfo.MAN);
            selectSex("\u7537", confirm);
        } else {
            manLayout.setBackgroundResource(R.drawable.bg_register_sex_left_n);
            manIcon.setImageResource(R.drawable.register_gender_boys_n);
            manText.setTextColor(getResources().getColor(R.color.register_item_hint));
            womanLayout.setBackgroundResource(R.drawable.bg_register_sex_right_h);
            womanIcon.setImageResource(R.drawable.register_gender_girls_h);
            womanText.setTextColor(getResources().getColor(R.color.white));
            LoginPreferences.getInstance().setRegisterSex(UserInfo.WOMAN);
            selectSex(FEMALE_TEXT, confirm);
        }
    }

    /**
     * Decodes the resource, blurs it with blurRadius and shows the result. A bitmap that fails to
     * decode or blur hides the view instead of showing an unblurred image.
     */
    private void setBlurredImage(final int resourceId, final ImageView imageView) {
        if (imageView != null) {
            final Bitmap original = BitmapFactory.decodeResource(getResources(), resourceId);
            if (!BitmapScaler.isInvalid(original)) {
                try {
                    Bitmap blurred = BitmapScaler.blur(original, blurRadius, false);
                    if (!BitmapScaler.isInvalid(blurred)) {
                        imageView.setImageBitmap(blurred);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Crops to a square of the app's maximum image size at quality 85 and writes the file to
     * avatarPath. The result returns under request code 3; with no crop activity available,
     * nothing happens.
     */
    public void cropImage(Uri imageUri) {
        int outputSize = ApplicationBase.getImageMaxSize();
        try {
            Intent cropIntent = new Intent(this, CropPhoto.class);
            cropIntent.setDataAndType(imageUri, "image/*");
            cropIntent.putExtra("crop", true);
            cropIntent.putExtra("quality", 85);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", outputSize);
            cropIntent.putExtra("outputY", outputSize);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", false);
            // The output goes to avatarPath, which must have been prepared by a picker step, so
            // the request-code-3 branch finds the file there.
            cropIntent.putExtra("output", Uri.fromFile(new File(avatarPath)));
            startActivityForResult(cropIntent, 3);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Registers the uploaded key with the avatar endpoint. On success it stores both returned URLs
     * in the shared user info and cache, remembers the small URL for refreshAvatar, and switches
     * avatarPath to the large URL used by submitProfile.
     */
    private void uploadAvatarFile(final String url, final Bitmap source) {
        ApiClient.updateAvatar(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avatarPath = "";
                        sendHandlerMessage(3, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String backStr = response.body().string();
                AppLogs.debug("=====头像===time1===" + (System.currentTimeMillis() - submitStartTime)
                        + "===upImg====backStr========" + backStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        try {
                            if (StringUtil2.isNotEmpty(backStr)) {
                                JSONObject json = JsonFields.parse(backStr, false);
                                int erro = JsonFields.getInt(json, "errno", -1);
                                String content = JsonFields.getString(json, "content");
                                String curl = JsonFields.getString(json, "avatar");
                                String image = JsonFields.getString(json, "avatar_large");
                                // Until the user taps a sex button, the server's default_gender
                                // may set the sex; genderPending is cleared first so that
                                // selection does not show a notice.
                                if (!sexManuallyChosen) {
                                    genderPending = false;
                                    applyDefaultGender(json);
                                }
                                // Index 1 holds the large avatar URL and index 2 the small one;
                                // both are read below by index.
                                String[] resultData = new String[] {String.valueOf(erro), image, curl,
                                        content};
                                // Captured before avatarPath changes to the remote URL, so the
                                // local crop file can still be renamed and released afterwards.
                                final String localPath = avatarPath;
                                if ("0".equals(resultData[0]) && resultData[1] != null
                                        && !"".equals(resultData[2])) {
                                    if (ApplicationBase.getUserInfo() != null) {
                                        ApplicationBase.getUserInfo()
                                                .setAvatar_large(resultData[1]);
                                        ApplicationBase.getUserInfo().setAvatar(resultData[2]);
                                        ApplicationBase.getUserInfo().setUserid(
                                                ApplicationBase.getUserLoginInfo().getUserid());
                                        new UserInfoCache().save(ApplicationBase.getUserInfo());
                                        // Saving the small URL means a later refreshAvatar call
                                        // picks this uploaded avatar over third-party or default
                                        // images.
                                        PreferenceHelper.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR",
                                                StringHelper.nullToEmpty(resultData[2]));
                                    }
                                    avatarPath = resultData[1];
                                    if (handler != null) {
                                        handler.sendEmptyMessage(4);
                                    }
                                    // The bitmap is stored under the file name taken from the
                                    // small avatar URL. If that save fails, the kept bitmap is
                                    // dropped.
                                    String targetName = MediaManager.getFileName(resultData[2]);
                                    if (PhotoSaver.saveBitmap(source, targetName, false)) {
                                        new File(localPath)
                                                .renameTo(new File(MediaManager.getFilePath(targetName, true)));
                                        avatarBitmap = BitmapFactory.decodeFile(
                                                MediaManager.getFilePath(targetName, false));
                                    } else {
                                        BitmapScaler.recycle(avatarBitmap);
                                        avatarBitmap = null;
                                    }
                                } else if ("313".equals(resultData[0])) {
                                    avatarBitmap = null;
                                    avatarPath = "";
                                    sendHandlerMessage(3, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!(313)");
                                } else {
                                    avatarPath = "";
                                    sendHandlerMessage(3, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                                }
                                AppLogs.debug("===upImg====m_camerHeaderPathTemp========" + avatarPath);
                                // Runs after every parsed response, whether or not it succeeded,
                                // releasing the local file and the source bitmap.
                                ImageFileHelper.releaseFile(localPath);
                                BitmapScaler.recycle(source);
                            } else {
                                BitmapScaler.recycle(source);
                            }
                        } catch (Exception e) {
                            AppLogs.error(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives the picked date and writes it unpadded as year-month-day. For example, a year field
     * of 95 and month index 5 on day 3 give "1995-6-3".
     */
    DatePicker2.OnDateSelectListener birthdayPickListener = new DatePicker2.OnDateSelectListener() {
        @Override
        public void onDateSelect(Date date, View view) {
            // Date keeps years as an offset from 1900 and months from 0, hence the two
            // corrections.
            int year = date.getYear() + 1900;
            int month = date.getMonth() + 1;
            int day = date.getDate();
            birthday = year + "-" + month + "-" + day;
            birthdayText.setText(birthday);
            birthdaySet = true;
        }
    };

    /**
     * 设置默认性别
     */
    private void applyDefaultGender(JSONObject jsonObject) {
        // A default_gender of "1" selects male and "2" selects female without a confirmation
        // notice; any other value leaves the sex unchanged.
        if ("1".equals(JsonFields.getString(jsonObject, "default_gender"))) {
            updateSexUi("\u7537", false);
        } else if ("2".equals(JsonFields.getString(jsonObject, "default_gender"))) {
            updateSexUi(FEMALE_TEXT, false);
        }
    }

    /**
     * Every screen this activity opens through here uses the same slide-in and fade-out
     * transition.
     */
    public void launchIntent(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }

    @Override
    public void onKeyboardChanged(boolean visible, int height) {
        // When the invitation field has focus, the view scrolls to the bottom so the field stays
        // above the keyboard.
        if (scrollView != null && inviteCodeEdit != null && inviteCodeEdit.hasFocus()) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            inviteCodeEdit.requestFocus();
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void resetFocus() {
    }

    @Override
    public void onTaskStart(int requestId, Map<String, Object> resultMap) {
    }

    @Override
    public void onTaskProgress(int requestId, Map<String, Object> resultMap) {
    }

    @Override
    public void onTaskCancel(int requestId, Map<String, Object> resultMap) {
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Created on the thread that builds the activity, so the messages from sendHandlerMessage and
     * from the network callbacks run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS :
                    dismissSubmitDialog();
                    // Marks the profile as complete in the default preferences before the
                    // in-memory user info is updated.
                    SharedPreferences.Editor ed = ApplicationBase.defaultPreferences.edit();
                    ed.putInt("isblank", 0).commit();
                    PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                    // Without user info, the handler stops here, after the submit dialog is
                    // closed, and does not navigate.
                    if (ApplicationBase.getUserInfo() == null || ApplicationBase.getUserLoginInfo() == null) {
                        return;
                    }
                    ApplicationBase.getUserInfo()
                            .setUserid(ApplicationBase.getUserLoginInfo().getUserid());
                    ApplicationBase.getUserInfo()
                            .setNickname(UserDetailActivity5.this.nicknameEdit.getText().toString());
                    ApplicationBase.getUserInfo().setBirthday(birthday);
                    ApplicationBase.getUserInfo().setGender(String.valueOf(gender));
                    if (!"0".equals(educationMode)
                            && StringUtils2.isNotEmpty(selectedEducation)) {
                        ApplicationBase.getUserInfo().setEducation(selectedEducation);
                    }
                    ApplicationBase.getUserLoginInfo().setGender(String.valueOf(gender));
                    // When the configured default avatar was used and avatarPath is an http URL,
                    // it becomes both the small and the large avatar.
                    if (UserDetailActivity5.this.avatarFromThirdParty && avatarPath != null)
                        if (avatarPath.startsWith("http")) {
                            ApplicationBase.getUserInfo().setAvatar(avatarPath);
                            ApplicationBase.getUserInfo().setAvatar_large(avatarPath);
                        }
                    // isGirl follows the local gender first, where anything other than 1 counts as
                    // girl; a server gender replaces it on the next lines, with anything other
                    // than "1" counting as girl.
                    AppConfig.putBoolean("isGirl", gender != 1);
                    if (StringUtils2.isNotEmpty(genderFromServer)) {
                        ApplicationBase.getUserInfo().setGender(genderFromServer);
                        ApplicationBase.getUserLoginInfo().setGender(genderFromServer);
                        AppConfig.putBoolean("isGirl", !"1".equals(genderFromServer));
                    }
                    new UserInfoCache().save(ApplicationBase.getUserInfo());
                    // The gender store gets the server value when present, otherwise the local
                    // int.
                    if (StringUtils2.isNotEmpty(genderFromServer)) {
                        new GenderStore().saveGender(genderFromServer);
                    } else {
                        new GenderStore().saveGender(String.valueOf(gender));
                    }

                    ApplicationBase.defaultPreferences.edit().putBoolean("isFirstPop", true)
                            .commit();

                    String tag = "";
                    if (msg.obj != null && msg.obj instanceof String) {
                        tag = (String) msg.obj;
                    }
                    goToMainTab(tag);
                    break;
                // Code 1 comes from errno 303 and shows the server text as a toast.
                case 1 :
                    dismissSubmitDialog();
                    String toastText = (String) msg.obj;
                    ToastManager.getInstance().showToast(UserDetailActivity5.this, toastText);
                    break;
                case 2 :
                    break;
                // Code 3 is the common error path: it closes both dialogs and shows the message
                // object as a toast.
                case 3 :
                    dismissLoadingDialog();
                    dismissSubmitDialog();
                    String errorMessage = (String) msg.obj;
                    ToastManager.getInstance().showToast(UserDetailActivity5.this, errorMessage);
                    break;
                // Code 4 follows a successful avatar registration and closes any progress dialogs.
                case 4 :
                    dismissLoadingDialog();
                    dismissSubmitDialog();
                    updateSubmitButton();
                    break;
                case 5 :
                    RecommendList recommendList = (RecommendList) msg.obj;
                    startActivity(new Intent(UserDetailActivity5.this,
                            NewRecommendAnchorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("recommend", recommendList));
                    finish();
                    break;
                // Code 319 means an invitation code is needed: the server text is shown and the
                // invitation dialog opens.
                case 319 :
                    dismissLoadingDialog();
                    dismissSubmitDialog();
                    String message = (String) msg.obj;
                    ToastUtil.showToast(message);
                    showInviteCodeDialog();
                    break;
            }
        }
    };

    /**
     * 昵称按 GB18030 编码不超过20个字节
     */
    private InputFilter nicknameInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            try {
                // Computes the byte length the text would have after the edit: the current text
                // minus the replaced range, plus the inserted text. For example, 16 bytes with 3
                // more two-byte characters gives 22, which is over 20, so the whole insertion is
                // rejected rather than trimmed.
                if (dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length
                        + source.subSequence(start, end).toString().getBytes("GB18030").length > 20) {
                    return "";
                }
                // A deletion arrives with an empty source, which is returned, so the whole
                // deleted range goes through.
                return source;
            } catch (UnsupportedEncodingException e) {
                // If the encoding is unavailable, all input is refused.
                return "";
            }
        }
    };

    /**
     * Registered by registerActionReceiver. A refresh re-applies the config visibility once the
     * views exist, a taken photo is sent to the crop screen, and an open-camera request launches
     * the in-app camera activity.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (BroadcastActions.ACTION_REFRESH_USER_DETAIL.equals(intent.getAction())) {
                if (nicknameEdit != null && avatarImage != null)
                    applyConfigVisibility();
            } else if (intent.getAction().equals(BroadcastActions.ACTION_PHOTO_TAKEN)) {
                // 拍照回来 裁剪
                String path = intent.getStringExtra("path");
                if (StringUtil2.isNotEmpty(path)) {
                    // The path is turned into a file URI; an empty path only shows a toast.
                    cropImage(Uri.parse("file://" + path));
                } else {
                    ToastManager.getInstance().showToast(UserDetailActivity5.this,
                            "\u62cd\u7167\u56fe\u7247\u8def\u5f84\u8fd4\u56de\u4e3a\u7a7a");
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_OPEN_CAMERA)) {
                launchIntent(new Intent(UserDetailActivity5.this, MyCameraQiniuActivity.class));
            }
        }
    };


    /**
     * Binds every view and listener, then applies session sex and config defaults. The order
     * matters: initGenderFromSession and applyConfigVisibility reach updateInviteLayout and
     * refreshAvatar, which use views found earlier in this method.
     */
    public void init() {

        avatarTips = findViewById(R.id.tv_avatar_tips);

        randomNameButton = findViewById(R.id.tv_getName);
        bindRandomNameTouch();

        scrollView = findViewById(R.id.scrollView);
        userDetailLayout = findViewById(R.id.rel_userdetail);
        // Most taps go through the shared clickListener; only the back button uses this activity's
        // own onClick.
        userDetailLayout.setOnClickListener(clickListener);

        backButton = findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        svgaImage = findViewById(R.id.iv_svga);
        rightText = findViewById(R.id.tv_right);
        inviteText = findViewById(R.id.tv_right_invite);
        inviteText.setOnClickListener(clickListener);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("完善资料有惊喜");

        inviteCodeLayout = findViewById(R.id.ll_invite_code);
        inviteCodeLayout.setOnClickListener(clickListener);
        birthdayLayout = findViewById(R.id.layout_birthday);
        birthdayLayout.setOnClickListener(clickListener);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        buttonLayout = (RelativeLayout) findViewById(R.id.rel_btn);

        educationLayout = findViewById(R.id.layout_education);
        educationLayout.setOnClickListener(clickListener);
        genderLayout = findViewById(R.id.llRegisterUserGender);
        manLayout = findViewById(R.id.ll_sex_man);
        womanLayout = findViewById(R.id.ll_sex_woman);
        manLayout.setOnClickListener(clickListener);
        womanLayout.setOnClickListener(clickListener);
        manText = findViewById(R.id.tv_sex_man);
        womanText = findViewById(R.id.tv_sex_woman);
        manIcon = findViewById(R.id.iv_sex_man);
        womanIcon = findViewById(R.id.iv_sex_woman);

        loginButton = findViewById(R.id.view_login);
        loginButton.setEnabled(true);

        nicknameEdit = findViewById(R.id.et_nickname);
        bindNicknameWatcher();

        birthdayText = findViewById(R.id.et_birthday);

        educationText = findViewById(R.id.tv_education);

        avatarImage = findViewById(R.id.imIcon);

        inviteCodeEdit = findViewById(R.id.et_invitecode);
        bindInviteCodeListeners();

        birthdayText.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        nicknameEdit.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        // The filter caps the GB18030 byte length at 20, while the watcher below also caps the
        // length at 10 characters.
        nicknameEdit.setFilters(new InputFilter[] {nicknameInputFilter});
        nicknameEdit.requestFocus();
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Truncating calls setText, which runs this watcher again; on that pass the
                    // length is at most 10, so it does not loop.
                    if (s.length() > 10) {
                        nicknameEdit.setText(s.toString().substring(0, 10));
                        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
                    }
                    updateSubmitButton();
                    // Comparing with initialNickname means names set by code do not count as user
                    // edits; only a difference marks the name as changed.
                    if (!StringHelper.nullToEmpty(initialNickname).equals(s.toString())) {
                        nicknameChanged = true;
                    } else {
                        nicknameChanged = false;
                    }
                }
            }
        });

        // Placed after all views are bound because it can reach updateInviteLayout and
        // refreshAvatar, which use them.
        initGenderFromSession();
        birthdayText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        if (randomNameEnabled) randomNameButton.setVisibility(View.VISIBLE);
        else randomNameButton.setVisibility(View.GONE);
        // Runs after initGenderFromSession, so the third-party sex and defaults are applied on top
        // of any restored session sex.
        applyConfigVisibility();

        loadSvgaAnimation();

        // Posted so the measurements are taken after layout. If the button ends below the content
        // area, for example at 1800 px against 1500 px, the view scrolls by the 300 px difference.
        buttonLayout.post(new Runnable() {
            @Override
            public void run() {
                int buttonBottom = buttonLayout.getBottom();
                int contentBottom = contentLayout.getBottom();
                if (buttonBottom > contentBottom) {
                    scrollView.scrollTo(0, buttonBottom - contentBottom);
                }
            }
        });
    }

    /**
     * Set on the first tap of either sex button; from then on, uploadAvatarFile no longer applies
     * the server's default_gender.
     */
    private boolean sexManuallyChosen;
    private RelativeLayout contentLayout;
    private RelativeLayout buttonLayout;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the system image chooser after preparing fresh camera and crop paths, just
                // as openAvatarPicker does.
                case R.id.button_pic : {
                    cameraPath = MediaManager.createImagePath();
                    avatarPath = MediaManager.createImagePath();
                    ImageFileHelper.prepareFile(avatarPath);
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent,
                            getResources().getString(R.string.public_user_head_set_photo)), 2);
                    break;
                }
                case R.id.et_birthday :
                case R.id.layout_birthday :

                    UmengTracker.onEvent(UmengTracker.dataBirthday);
                    showBirthdayPicker();
                    break;
                case R.id.layout_education :
                    showEducationPicker();
                    break;
                case R.id.ll_sex_man :
                    sexManuallyChosen = true;
                    // Confirm is true only when switching from the other sex. For example, with
                    // the female label current, tapping male passes true and can show the gender
                    // notice; tapping male again passes false.
                    updateSexUi("\u7537", FEMALE_TEXT.equals(genderLabel));
                    break;
                case R.id.ll_sex_woman :
                    sexManuallyChosen = true;
                    updateSexUi(FEMALE_TEXT, "\u7537".equals(genderLabel));
                    break;
                case R.id.ll_invite_code :
                    KeyboardUtil.showKeyboard(UserDetailActivity5.this, inviteCodeEdit);
                    break;
                case R.id.tv_right_invite :
                    showInviteEditDialog();
                    break;
                case R.id.imIcon :
                    UmengTracker.onEvent(UmengTracker.dataPhoto);
                    onAvatarClicked();
                    break;
                case R.id.view_login :
                    UmengTracker.onEvent(UmengTracker.dataSubmission);
                    // Resolves the int gender from the label before any check, so the gender check
                    // below sees the current selection.
                    resolveGenderFromText();
                    UmengTracker.reportEventByCode(6);
                    // Checks run in a fixed order, and each failure opens the place to fill that
                    // field: network, avatar, nickname, sex, birthday, required education, then
                    // the invitation code for the active layout.
                    if (!BlogLoginChecker.isNetworkAvailable()) {
                        ToastManager.getInstance().showToast(UserDetailActivity5.this,
                                "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                    } else if (!avatarLoaded) {
                        showTipsDialog(TIP_AVATAR, "请上传靓照");
                    } else if (StringUtil2.isBlank(nicknameEdit.getText().toString().trim())) {
                        showTipsDialog(TIP_NICKNAME, "请输入昵称");
                    } else {
                        // With gender still 0, a sex dialog opens. Its man, woman and confirm
                        // buttons all apply the returned sex as a confirmed selection, and the
                        // user then taps submit again.
                        if (gender == 0) {
                            SexSelectDialog sexSelectDialog = new SexSelectDialog(UserDetailActivity5.this);
                            sexSelectDialog.setListener(new SexSelectDialog.OnItemClickListener<String>() {
                                @Override
                                public void OnItemClick(View view, String sex) {
                                    int viewId = view.getId();
                                    if (com.mianmian.liao.R.id.image_view_man == viewId
                                            || com.mianmian.liao.R.id.image_view_woman == viewId
                                            || com.mianmian.liao.R.id.tv_ensure == viewId) {
                                        String sexStr = UserInfo.MAN.equals(sex) ? "男" : "女";
                                        selectSex(sexStr, true);
                                    }
                                }
                            });
                            sexSelectDialog.show();
                        } else if (StringUtil2.isBlank(birthdayText.getText().toString())) {
                            showBirthdayPicker();
                        } else if ("2".equals(educationMode) && StringUtils2.isEmpty(selectedEducation)) {
                            showEducationPicker();
                        } else if (inviteAtTop && isInviteCodeRequired() && StringUtils2.isEmpty(inviteCode)) {
                            showInviteEditDialog();
                            ToastUtil.showToast("\u8bf7\u8f93\u5165\u9080\u8bf7\u7801");
                        } else if (!inviteAtTop && isInviteCodeRequired() && StringUtils2
                                .isEmpty(inviteCodeEdit.getText().toString().trim())) {
                            showInviteCodeDialog();
                            ToastUtil.showToast("\u8bf7\u8f93\u5165\u9080\u8bf7\u7801");
                        } else {
                            // The submit dialog is shown before the request; handler codes 0, 1,
                            // 3, 4 and 319 close it.
                            submitDialog = new CustomizecLoadingProgress(UserDetailActivity5.this);
                            submitDialog.initDialog();
                            submitDialog.showDialog();
                            triggerSubmit();
                            if (!StringUtil2.isBlank(nicknameEdit.getText().toString().trim())) {
                                UmengTracker.onEvent(UmengTracker.dataName);
                            }
                            if (!StringUtil2.isBlank(getInviteCodeText())) {
                                UmengTracker.onEvent(UmengTracker.dataInvitationCode);
                            }
                        }
                    }
                    break;
                default :
                    break;
            }
        }
    };

    /**
     * Same text as the male label compared literally elsewhere in this class.
     */
    private static final String MALE_TEXT = "\u7537";

}
