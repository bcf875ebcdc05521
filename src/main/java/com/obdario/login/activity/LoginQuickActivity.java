/*
 * Quick-login screen: it plays a welcome or logo animation, asks for agreement consent, and uses
 * the OneLogin SDK to pre-fetch a phone number and carrier protocol, then a token that the
 * presenter exchanges for a login. onCreate picks one of four launch paths from the welcome-played
 * flag and AppConfig "agreement_dialog_show". Each login entry is gated by the consent flag in
 * LoginPreferences. When that flag is off, showAgreementDialog opens with a mode that replays the
 * original action once the user agrees. lastLoginConfig mirrors the "common_key_login_config"
 * preference, where "1" turns one-click login on. Results come back through onLoginSuccess or
 * onError.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constants.AppConstants;
import com.rensavio.obdario.commonlibrary.core.AppLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.obdario.R;
import com.obdario.common.ProfileNavigator;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.asynctask.AppInitTask;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ToastUtils;
import com.obdario.login.config.LoginPreferences;
import com.obdario.login.mvp.LoginContract;
import com.obdario.login.mvp.LoginPresenter;
import com.obdario.login.view.LoginLoadingDialog;
import com.obdario.me.view.helper.PermissionJumpHelper;
import com.obdario.sdk.SdkInitializer;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;
import com.obdario.view.custom.OtherLoginView;
import com.obdario.view.model.binder.OtherLoginBinder;
import com.tencent.tauth.Tencent;
import com.weihua.tools.SharePreferenceHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EventSubscriber
public class LoginQuickActivity extends BaseObdaRioActivity implements View.OnClickListener, LoginContract.View2 {
    /**
     * A loginTextSwitcher tag equal to this value sends a tap in onClick and onActivityResult down
     * the one-click token path.
     */
    private final static String EMPTY_TAG_A = "";
    /**
     * Tag put on loginTextSwitcher and otherPhoneTv when one-click is off. The other-phone handler
     * in onClick acts only while otherPhoneTv carries this tag.
     */
    private final static String OTHER_LOGIN_TAG = "其他手机号/账号登录";
    private final static String EMPTY_TAG_B = "";

    /**
     * Modes for showAgreementDialog. Modes 1 to 4 and 7 replay a click or a login after consent.
     * Modes 5 and 6 are the launch consent dialogs that initialise the SDKs and start the
     * animations.
     */
    private final static int DIALOG_FAST_LOGIN = 1;
    private final static int DIALOG_OPEN_LOGIN = 2;
    private final static int DIALOG_EDIT_PHONE = 3;
    private final static int DIALOG_PRIVACY_LINK = 4;
    private final static int DIALOG_PERMISSION_EXIT = 5;
    private final static int DIALOG_PERMISSION_HOME = 6;
    private final static int DIALOG_OTHER_PHONE = 7;

    private LottieImageView welcomeAnimationView;
    private LottieImageView heartFlyView;
    private LinearLayout quickPhoneLayout;
    private TextView quickPhoneTv, quickTelecomTv;
    private RelativeLayout otherPhoneRl;
    private TextSwitcher loginTextSwitcher, otherPhoneTv;
    private RelativeLayout loginLayout;
    private ImageView editPhoneIv;
    private LinearLayout phoneNumLayout, privacyLayout;
    private OtherLoginView otherLoginView;
    private ImageView logoIv, appLogoTextIv;
    private TextView otherLoginTv;

    /**
     * In-memory checkbox state, written together with the LoginPreferences enabled flag by
     * toggleAgreementCheck and syncCheckBoxState. The click gates read the preference, not this
     * field.
     */
    private boolean agreed;
    /**
     * True when the provision mode is "1". Only then is the checkbox shown and the consent gate
     * applied before the login actions.
     */
    private boolean fastLoginEnabled;

    private String agreementText;
    /**
     * Link labels that applyAgreementText looks up in the agreement text to place AgreeHelpSpan
     * and PrivacyHelpSpan.
     */
    private String firstLinkText = "";
    private String secondLinkText = "";
    /**
     * Last config value handled by updateProtocolViews. It compares the stored preference with
     * this field so that a pre-login starts only when the value changes to "1".
     */
    private String lastLoginConfig = "";
    /**
     * Package-private so ProtocolHelpSpan can read it at tap time. applyPreLoginResult sets it
     * from the SDK result or from the carrier switch.
     */
    String protocolUrl;
    private String protocolName;
    /**
     * Launch consent mode (5 or 6) whose dialog was last answered, read by onActivityResult for
     * request 9911. It stays 0 until such a dialog is clicked, and then that branch does nothing.
     */
    private int pendingAction;

    /**
     * Package-private so DelayedWelcomeRunnable can hide it before the delayed consent dialog.
     */
    RelativeLayout defaultBgLayout;
    private LoginLoadingDialog loadingDialog;
    /**
     * Created once in playWelcomeAnimation and reused. It detaches itself from
     * welcomeAnimationView when the animation ends.
     */
    private AnimatorListenerAdapter animatorListener;
    private ImageView checkBox;
    private TextView privacyTv;
    /**
     * Assigned through setPresenter. requestOneLoginToken needs it set before a token arrives.
     */
    private LoginContract.Presenter presenter;

    private void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Runs after each failed token request. It discards the pre-login cache and hides the loading
     * dialog. Only when "KEY_FAST_LOGIN_FAIL_DO" is "1" does it toast and open LoginActivity. It
     * skips LoginActivity when MainTabActivity already has an instance. With the default "0" the
     * user simply stays on this screen.
     */
    private void onFastLoginFallback() {
        resetPreLoginCache();
        String fallbackConfig = PreferenceHelper.getInstance().getString("KEY_FAST_LOGIN_FAIL_DO", "0");
        if ("1".equals(fallbackConfig)) {
            ToastUtil.show("一键登录失败，请使用其他方式登录");
            if (MainTabActivity.instance != null) {
                AppLogger.logInfo("", "主页面存在，极验失败");
                return;
            }
            openLoginActivity();
        }
    }

    /**
     * Asks OneLogin for a token. A non-empty token goes with process_id and authcode to
     * presenter.quickLogin, whose outcome arrives in onLoginSuccess or onError. A null result, an
     * empty token and an exception each end in onFastLoginFallback. The empty-token case also logs
     * and reports the errorCode first.
     */
    private void requestOneLoginToken() {
        OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
            public void onResult(JSONObject result) {
                if (result != null) {
                    try {
                        String token = result.optString("token");
                        String openId = result.optString("process_id");
                        String authCode = result.optString("authcode");
                        if (StringUtil.isNotEmpty(token)) {
                            presenter.quickLogin(token, openId, authCode);
                            return;
                        }
                        String errorCode = result.optString("errorCode");
                        AppLogger.logError("" + errorCode, "" + result.toString());
                        AppLogger.reportErrorCode("" + errorCode);
                        onFastLoginFallback();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFastLoginFallback();
                    }
                } else {
                    onFastLoginFallback();
                }
            }
        });
    }

    /**
     * Clears any cached pre-login result and requests a fresh one. Only status 200 reaches
     * applyPreLoginResult. Other statuses are logged and reported, and a null result is ignored.
     */
    private void preGetToken2() {
        OneLoginHelper.with().deletePreResultCache();
        OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
            public void onResult(JSONObject result) {
                if (result != null) {
                    if (result.optInt("status") == 200) {
                        applyPreLoginResult(result);
                    } else {
                        String errorCode = result.optString("errorCode");
                        AppLogger.logError("" + errorCode, "" + result.toString());
                        AppLogger.reportErrorCode("" + errorCode);
                    }
                }
            }
        });
    }

    /**
     * Opens the full LoginActivity. The non-one-click taps, the token fallback and error 1010 all
     * end here.
     */
    private void openLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("intent_type_key", 2);
        startActivity(intent);
    }

    /**
     * Recomputes checkbox visibility, the agreement text and the protocol views. Events call it
     * through EVENT_CODE_0087, and onError 5001 calls it after switching one-click off.
     */
    private void refreshPrivacyState() {
        // Nothing can be updated before initView has bound the views.
        if (checkBox == null) return;
        fastLoginEnabled = "1".equals(LoginPreferences.getInstance().getProviceMode());
        if (fastLoginEnabled) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The saved checkbox state is restored only while the checkbox is visible.
        if (fastLoginEnabled) {
            syncCheckBoxState();
        }
        String configValue = PreferenceHelper.getInstance().getString("common_key_login_config", "1");
        // The text is rebuilt when the config is empty, when it differs from lastLoginConfig, or
        // when privacyTv shows nothing. For example, stored "0" against lastLoginConfig "1" forces
        // a rebuild.
        if (!StringUtil.isNotEmpty(configValue) || !configValue.equals(lastLoginConfig) || privacyTv == null || !StringUtil.isNotEmpty(privacyTv.getText().toString())) {
            StringBuilder exitPrivacy = new StringBuilder()
                    .append("我已阅读并同意 ")
                    .append(firstLinkText)
                    .append("")
                    .append(secondLinkText);
            StringBuilder fastPrivacy = new StringBuilder()
                    .append("登录即代表已同意 ")
                    .append(firstLinkText)
                    .append("")
                    .append(secondLinkText);
            // The checkbox wording (exitPrivacy) is used when the checkbox is shown, and
            // fastPrivacy otherwise.
            agreementText = fastLoginEnabled ? exitPrivacy.toString() : fastPrivacy.toString();
            applyAgreementText(agreementText);
        }
        // Runs on every refresh, so a config that has just become "1" also starts a pre-login from
        // here.
        updateProtocolViews();
    }

    /**
     * Copies the saved checked state into the checkbox image, the LoginPreferences enabled flag
     * and agreed, so a new screen starts with the earlier choice.
     */
    private void syncCheckBoxState() {
        boolean savedChecked = LoginPreferences.getInstance().isCheckboxChecked();
        if (savedChecked) {
            checkBox.setImageResource(R.drawable.icon_check_bright);
        } else {
            checkBox.setImageResource(R.drawable.icon_check_default);
        }
        LoginPreferences.getInstance().setEnabled(savedChecked);
        agreed = savedChecked;
    }

    /**
     * Called from onCreate when agreement_dialog_show is true, and from launch consent modes 5 and
     * 6 after the user agrees.
     */
    private void initAppServices() {
        SdkInitializer.init(this, getPackageName());
        AppInitTask.start();
    }

    /**
     * When the config is not "1", it hides the carrier row and label and puts OTHER_LOGIN_TAG on
     * the login switcher, which routes taps to LoginActivity. This part runs on every call, before
     * the change check.
     */
    private void updateProtocolViews() {
        String configValue = PreferenceHelper.getInstance().getString("common_key_login_config", "1");
        if (StringUtil.isEmpty(configValue)) {
            configValue = "";
        }
        if (!"1".equals(configValue)) {
            if (otherPhoneRl != null) {
                otherPhoneRl.setVisibility(View.GONE);
            }
            if (quickTelecomTv != null) {
                quickTelecomTv.setVisibility(View.GONE);
            }
            if (loginTextSwitcher != null) {
                loginTextSwitcher.setText("");
                loginTextSwitcher.setTag(OTHER_LOGIN_TAG);
            }
        }
        // Past this point the work is done once per change. After onError 5001 clears
        // lastLoginConfig and stores "0", this records "0" and starts no pre-login.
        if (configValue.equals(lastLoginConfig)) return;
        lastLoginConfig = configValue;
        if (!StringUtil.isEmpty(lastLoginConfig) && "1".equals(lastLoginConfig)) {
            preGetToken2();
        }
    }

    /**
     * Drops the current pre-login result and starts a new pre-login whose result is not used here,
     * then hides the loading dialog. resetPreLoginCache and onError call it before handling the
     * failure.
     */
    private void resetPreLoginCache() {
        OneLoginHelper.with().deletePreResultCache();
        OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
            public void onResult(JSONObject result) {
                // 预登录结果
            }
        });
        dismissLoadingDialog();
    }

    /**
     * Sets login_is_first_login_quick, so later onCreate runs take the logo branch instead of this
     * welcome animation.
     */
    private void playWelcomeAnimation() {
        defaultBgLayout.setVisibility(View.GONE);
        PreferenceHelper.getInstance().putBoolean("login_is_first_login_quick", true);
        if (animatorListener == null) {
            animatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    Logger.debug(TAG, "", "onAnimationCancel ");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Logger.debug(TAG, "", "onAnimationEnd ");
                    // The listener detaches itself first, so it can be added again by a later call
                    // without firing twice for one run.
                    welcomeAnimationView.removeAnimatorListener(animatorListener);
                    // Keeps the last frame on screen, then hands over to the looping heart
                    // animation and hides the logo text.
                    welcomeAnimationView.setProgress(1f);
                    playHeartFlyAnimation();
                    hideAppLogoText();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    Logger.debug(TAG, "", "onAnimationStart ");
                }
            };
        }
        welcomeAnimationView.addAnimatorListener(animatorListener);
        welcomeAnimationView.playAnimation();
    }

    /**
     * Flips the consent state and image, and writes only the enabled flag that the click gates
     * check.
     */
    private void toggleAgreementCheck() {
        if (agreed) {
            checkBox.setImageResource(R.drawable.icon_check_default);
            agreed = false;
        } else {
            checkBox.setImageResource(R.drawable.icon_check_bright);
            agreed = true;
        }
        LoginPreferences.getInstance().setEnabled(agreed);
    }

    private void showPhoneLayoutAnimation() {
        // Uses a hardware layer for the slide-in animation. The layer is released in
        // onAnimationEnd.
        quickPhoneLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.quick_show_login);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (quickPhoneLayout != null) {
                    quickPhoneLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (quickPhoneLayout != null) {
                    quickPhoneLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        });
        // Started from a post so the animation begins after the layout is attached. The visibility
        // check means that once the layout is visible, later calls start no animation.
        quickPhoneLayout.post(new Runnable() {
            @Override
            public void run() {
                if (quickPhoneLayout != null && quickPhoneLayout.getVisibility() != View.VISIBLE) {
                    quickPhoneLayout.setVisibility(View.VISIBLE);
                    quickPhoneLayout.startAnimation(animation);
                }
            }
        });
    }

    private void hideAppLogoText() {
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.quick_show_login);
        appLogoTextIv.post(new Runnable() {
            @Override
            public void run() {
                appLogoTextIv.startAnimation(animation);
                appLogoTextIv.setVisibility(View.GONE);
            }
        });
    }

    private void showLoadingDialog() {
        // Created on first use and reused. Touches outside the dialog do not close it, so it stays
        // until dismissLoadingDialog runs from resetPreLoginCache or onLoginSuccess.
        if (loadingDialog == null) {
            loadingDialog = new LoginLoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    private void playHeartFlyAnimation() {
        heartFlyView.setVisibility(View.VISIBLE);
        heartFlyView.setAnimation("login/heart_fly.json");
        // Loops until the screen is gone; nothing here stops it.
        heartFlyView.loop(true);
        heartFlyView.playAnimation();
    }

    private void initData() {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                toggleAgreementCheck();
            }
        });
        // This replaces the activity listener that initView set on privacyLayout, so a tap on the
        // privacy row toggles consent instead of reaching onClick.
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                toggleAgreementCheck();
            }
        });
        // LinkMovementMethod lets the ClickableSpans in privacyTv receive taps. The highlight
        // colour is set to translucent_background.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setHighlightColor(getResources().getColor(R.color.translucent_background));
        // Needs checkBox and privacyTv bound, so initData must run after initView.
        refreshPrivacyState();
    }

    /**
     * Binds all views and click listeners. It must run before initData and before any animation
     * method, since those use these fields without null checks.
     */
    private void initView() {
        quickPhoneTv = findViewById(R.id.quick_phone_tv);
        quickTelecomTv = findViewById(R.id.quick_telecom_tv);
        otherPhoneRl = findViewById(R.id.other_phone_rl);
        otherPhoneTv = findViewById(R.id.other_phone_tv);
        otherPhoneTv.setOnClickListener(this);
        otherPhoneRl.setOnClickListener(this);
        loginTextSwitcher = findViewById(R.id.login_tv);
        loginTextSwitcher.setOnClickListener(this);
        welcomeAnimationView = findViewById(R.id.welcom_anmtion_lv);
        quickPhoneLayout = findViewById(R.id.quick_phone_layout);
        heartFlyView = findViewById(R.id.heart_fly_lv);
        otherLoginView = findViewById(R.id.otherLoginView);
        privacyTv = findViewById(R.id.tv_privacy);
        privacyLayout = findViewById(R.id.layoutPrivacy);
        privacyLayout.setOnClickListener(this);
        phoneNumLayout = findViewById(R.id.phone_num_layout);
        editPhoneIv = findViewById(R.id.edit_phone_iv);
        editPhoneIv.setOnClickListener(this);
        checkBox = findViewById(R.id.checkBox);
        loginLayout = findViewById(R.id.login_layout);
        loginLayout.setOnClickListener(this);
        appLogoTextIv = findViewById(R.id.app_logo_text_iv);
        logoIv = findViewById(R.id.logo_iv);
        defaultBgLayout = findViewById(R.id.default_bg_layout);
        otherLoginTv = findViewById(R.id.other_login_tv);
        otherLoginTv.setOnClickListener(this);
        welcomeAnimationView.setAnimation("login/logo_slogan.json");
        // A TextSwitcher needs its factory before setText or setCurrentText, since both write into
        // the views the factory creates.
        loginTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView tv = new TextView(LoginQuickActivity.this);
                tv.setTextColor(com.rensavio.obdario.commonlibrary.utils.ColorUtils.parseColor(""));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });

        otherPhoneTv.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView tv = new TextView(LoginQuickActivity.this);
                tv.setTextColor(com.rensavio.obdario.commonlibrary.utils.ColorUtils.parseColor(""));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
        // The initial OTHER_LOGIN_TAG sends a login tap to LoginActivity until a pre-login result
        // changes the tag.
        loginTextSwitcher.setCurrentText("");
        loginTextSwitcher.setTag(OTHER_LOGIN_TAG);
        if (otherPhoneTv != null) {
            otherPhoneTv.setCurrentText(OTHER_LOGIN_TAG);
            otherPhoneTv.setTag(OTHER_LOGIN_TAG);
        }
        // OtherLoginView asks for consent through mode 4. After agreement, the same object is
        // handed back to otherLoginView.startLogin.
        otherLoginView.setLoginAgreementPrivacyListener(new OtherLoginView.LoginAgreementPrivacyListener() {
            @Override public void onPrivacyCheck(Object obj) {
                showAgreementDialog(DIALOG_PRIVACY_LINK, obj);
            }
        });
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results for these two request codes are forwarded to the Tencent SDK with
        // otherLoginView.qqUiListener.
        if (otherLoginView != null && (requestCode == 11101 || requestCode == 10102)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, otherLoginView.qqUiListener);
        }
        // Plays the animations matching pendingAction. These are the same ones that modes 5 and 6
        // play right away when PermissionsActivity.resultReady is already true.
        if (requestCode == 9911) {
            if (pendingAction == DIALOG_PERMISSION_EXIT) {
                playWelcomeAnimation();
                showPhoneLayoutAnimation();
            } else if (pendingAction == DIALOG_PERMISSION_HOME) {
                showPhoneLayoutAnimation();
                playHeartFlyAnimation();
                logoIv.setVisibility(View.VISIBLE);
                appLogoTextIv.setVisibility(View.GONE);
            }
        }
        // Request 100 is the PermissionsActivity that onClick opens for READ_PHONE_STATE. On
        // RESULT_OK the login-tap logic is repeated. If the permission is still missing, it
        // returns quietly instead of opening the permission screen again.
        if (Activity.RESULT_OK == resultCode && 100 == requestCode) {
            if (loginTextSwitcher == null) return;
            if (loginTextSwitcher.getTag() == null || !(loginTextSwitcher.getTag() instanceof String)) return;
            if (TextUtils.equals(loginTextSwitcher.getTag().toString(), EMPTY_TAG_A)) {
                UmengTracker.onEvent(UmengTracker.QUICK_LOGIN_CLICK);
                if (fastLoginEnabled && !LoginPreferences.getInstance().isEnabled()) {
                    showAgreementDialog(DIALOG_FAST_LOGIN, null);
                    return;
                }
                if (CommonUtils.shouldRequestPhoneState() &&
                        !PermissionUtils.hasPermission(LoginQuickActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    return;
                }
                showLoadingDialog();
                requestOneLoginToken();
            } else {
                if (fastLoginEnabled && !LoginPreferences.getInstance().isEnabled()) {
                    showAgreementDialog(DIALOG_OPEN_LOGIN, null);
                    return;
                }
                openLoginActivity();
            }
        }
        // On RESULT_OK for request 101, otherLoginView restarts its login with the permission it
        // has stored.
        if (Activity.RESULT_OK == resultCode && 101 == requestCode) {
            if (otherLoginView != null && otherLoginView.getPermission() != null) {
                otherLoginView.startLogin(otherLoginView.getPermission());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_layout || v.getId() == R.id.login_tv) {
            // A tag that is missing or not a String makes the tap do nothing.
            if (loginTextSwitcher.getTag() == null || !(loginTextSwitcher.getTag() instanceof String)) return;
            // One-click path: consent gate, then the optional READ_PHONE_STATE request, then the
            // loading dialog and the token request. Any other String tag leads to LoginActivity
            // after the consent gate.
            if (TextUtils.equals(loginTextSwitcher.getTag().toString(), EMPTY_TAG_A)) {
                UmengTracker.onEvent(UmengTracker.QUICK_LOGIN_CLICK);
                if (fastLoginEnabled && !LoginPreferences.getInstance().isEnabled()) {
                    showAgreementDialog(DIALOG_FAST_LOGIN, null);
                    return;
                }
                if (CommonUtils.shouldRequestPhoneState() &&
                        !PermissionUtils.hasPermission(LoginQuickActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    // Records when the phone-state permission was requested, under the same key
                    // that consent modes 5 and 6 write, before PermissionsActivity opens for
                    // result 100.
                    PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", Manifest.permission.READ_PHONE_STATE)
                            .navigation(this, 100);
                    return;
                }
                showLoadingDialog();
                requestOneLoginToken();
            } else {
                if (fastLoginEnabled && !LoginPreferences.getInstance().isEnabled()) {
                    showAgreementDialog(DIALOG_OPEN_LOGIN, null);
                    return;
                }
                openLoginActivity();
            }
        } else if (v.getId() == R.id.other_phone_rl || v.getId() == R.id.other_phone_tv) {
            // Only acts while otherPhoneTv carries OTHER_LOGIN_TAG.
            if (otherPhoneTv.getTag() == null || !(otherPhoneTv.getTag() instanceof String)) return;
            if (TextUtils.equals(otherPhoneTv.getTag().toString(), OTHER_LOGIN_TAG)) {
                if (fastLoginEnabled && !LoginPreferences.getInstance().isEnabled()) {
                    showAgreementDialog(DIALOG_OTHER_PHONE, null);
                    return;
                }
                openLoginActivity();
            }
        } else if (v.getId() == R.id.edit_phone_iv) {
            if (fastLoginEnabled && !LoginPreferences.getInstance().isEnabled()) {
                showAgreementDialog(DIALOG_EDIT_PHONE, null);
                return;
            }
            openLoginActivity();
        } else if (v.getId() == R.id.other_login_tv) {
            // Mode 7 replays a click on otherPhoneRl, so after consent this tap goes through the
            // other-phone branch. That branch also ends at openLoginActivity when the tag matches.
            if (fastLoginEnabled && !LoginPreferences.getInstance().isEnabled()) {
                showAgreementDialog(DIALOG_OTHER_PHONE, null);
                return;
            }
            openLoginActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_quick);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparent(this);
        // Read before initData, so refreshPrivacyState and updateProtocolViews see an unchanged
        // value. No pre-login starts during initData; the only pre-login here is the explicit call
        // after the consent check.
        lastLoginConfig = PreferenceHelper.getInstance().getString("common_key_login_config", "1");
        new LoginPresenter(this);
        initView();
        initData();
        // The flag is set by playWelcomeAnimation, so false means the welcome animation has not
        // played yet.
        boolean firstLogin = PreferenceHelper.getInstance().getBoolean("login_is_first_login_quick", false);
        PreferenceHelper.getInstance().putString("common_key_enter_login", "login");
        if (!firstLogin) {
            welcomeAnimationView.setVisibility(View.VISIBLE);
            welcomeAnimationView.setFrame(0);
            // Agreement already accepted: services start at once and the pre-login runs only when
            // one-click is on.
            if (AppConfig.getBoolean("agreement_dialog_show", false)) {
                // No consent dialog is pending on this path. showAgreementDialog sets the flag
                // back to false.
                PermissionsActivity.resultReady = true;
                initAppServices();
                if ("1".equals(lastLoginConfig)) preGetToken2();
                playWelcomeAnimation();
                showPhoneLayoutAnimation();
            } else {
                // Not yet accepted: after 300 ms DelayedWelcomeRunnable hides the background and
                // shows consent mode 5.
                new Handler().postDelayed(new DelayedWelcomeRunnable(LoginQuickActivity.this), 300);
            }
        } else {
            defaultBgLayout.setVisibility(View.GONE);
            // The welcome animation has played before, so this path shows the static logo and the
            // heart animation instead.
            if (AppConfig.getBoolean("agreement_dialog_show", false)) {
                showPhoneLayoutAnimation();
                playHeartFlyAnimation();
                if ("1".equals(lastLoginConfig)) preGetToken2();
                logoIv.setVisibility(View.VISIBLE);
                appLogoTextIv.setVisibility(View.GONE);
                initAppServices();
            } else {
                welcomeAnimationView.setVisibility(View.VISIBLE);
                welcomeAnimationView.setFrame(0);
                // Not yet accepted on a later launch: consent mode 6 opens after 300 ms, over the
                // first frame of the welcome view.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        showAgreementDialog(DIALOG_PERMISSION_HOME, null);
                    }
                }, 300);
            }
        }
        PermissionJumpHelper.getInstance().setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (otherLoginView != null) {
            otherLoginView.release();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        // EVENT_CODE_0024 closes this screen, and EVENT_CODE_0087 rebuilds the checkbox and
        // agreement text.
        switch (eventMessage.getEventCode()) {
            case "EVENT_CODE_0024":
                finish();
                break;
            case "EVENT_CODE_0087":
                refreshPrivacyState();
                break;
            default:
                break;
        }
    }

    /**
     * Non-static inner class. Subclasses in the other span files build it with activity.super().
     * onClick does nothing, and updateDrawState only adds an underline.
     */
    class UnderlineClickableSpan extends ClickableSpan {
        @Override public void onClick(View view) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    final void showAgreementDialog(final int mode, final Object data) {
        // Cleared on every dialog. Modes 5 and 6 play their animations after requesting
        // permissions only if something has set it true again by then.
        PermissionsActivity.resultReady = false;
        // Launch consent modes 5 and 6 get dialog type 0, and every other mode gets type 1.
        boolean isHome = (mode != DIALOG_PERMISSION_EXIT && mode != DIALOG_PERMISSION_HOME);
        final AgreementDialog agreementDialog = new AgreementDialog(LoginQuickActivity.this, isHome ? 1 : 0);
        agreementDialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAgreementDialogClick(boolean agree) {
                switch (mode) {
                    // Modes 1 and 2 mark consent and replay a tap on loginLayout. onClick then
                    // passes the gate and takes whichever path the switcher tag selects. agreed is
                    // not updated here.
                    case DIALOG_FAST_LOGIN:
                        agreementDialog.dismiss();
                        if (agree) {
                            if (checkBox != null) {
                                checkBox.setImageResource(R.drawable.icon_check_bright);
                            }
                            LoginPreferences.getInstance().setEnabled(true);
                            if (loginLayout != null) {
                                loginLayout.performClick();
                            }
                        }
                        break;
                    case DIALOG_OPEN_LOGIN:
                        agreementDialog.dismiss();
                        if (agree) {
                            if (checkBox != null) {
                                checkBox.setImageResource(R.drawable.icon_check_bright);
                            }
                            LoginPreferences.getInstance().setEnabled(true);
                            if (loginLayout != null) {
                                loginLayout.performClick();
                            }
                        }
                        break;
                    // Replays the edit-phone tap, which now passes the gate and opens
                    // LoginActivity.
                    case DIALOG_EDIT_PHONE:
                        agreementDialog.dismiss();
                        if (agree) {
                            if (checkBox != null) {
                                checkBox.setImageResource(R.drawable.icon_check_bright);
                            }
                            LoginPreferences.getInstance().setEnabled(true);
                            if (editPhoneIv != null) {
                                editPhoneIv.performClick();
                            }
                        }
                        break;
                    // Starts the login that OtherLoginView or onError 5002 asked for, before
                    // recording consent.
                    case DIALOG_PRIVACY_LINK:
                        agreementDialog.dismiss();
                        if (agree) {
                            if (otherLoginView != null) {
                                otherLoginView.startLogin(data);
                            }
                            if (checkBox != null) {
                                checkBox.setImageResource(R.drawable.icon_check_bright);
                            }
                            LoginPreferences.getInstance().setEnabled(true);
                        }
                        break;
                    case DIALOG_PERMISSION_EXIT:
                        // Recorded before the agree check so that onActivityResult for 9911 knows
                        // which animations to resume. If the user disagrees, the dialog is left
                        // open and the home screen is launched instead.
                        pendingAction = DIALOG_PERMISSION_EXIT;
                        if (agree) {
                            agreementDialog.dismiss();
                            ApplicationBase.initSdk();
                            initAppServices();
                            PreferenceHelper.getInstance().putBoolean("common_key_permission_first", true);
                            // Permissions are requested only when
                            // "common_key_permission_first_to_show" is "1". Otherwise the welcome
                            // and phone-layout animations play at once.
                            if ("1".equals(PreferenceHelper.getInstance().getString("common_key_permission_first_to_show", "0"))) {
                                PermissionChecker2.requestPermissions(LoginQuickActivity.this, false, true);
                                PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                                if (PermissionsActivity.resultReady) {
                                    playWelcomeAnimation();
                                    showPhoneLayoutAnimation();
                                }
                            } else {
                                PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                                playWelcomeAnimation();
                                showPhoneLayoutAnimation();
                            }
                            // Unlike onCreate, this starts a pre-login without checking
                            // lastLoginConfig.
                            preGetToken2();
                        } else {
                            UmengTracker.onEvent(UmengTracker.AGREEMENT_DISAGREE);
                            try {
                                Intent homeIntent = new Intent("android.intent.action.MAIN");
                                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                homeIntent.addCategory("android.intent.category.HOME");
                                startActivity(homeIntent);
                            } catch (Exception e) {
                                AppLogger.logInfo("", "返回桌面异常" + e.getLocalizedMessage());
                            }
                        }
                        break;
                    case DIALOG_PERMISSION_HOME:
                        pendingAction = DIALOG_PERMISSION_HOME;
                        if (agree) {
                            agreementDialog.dismiss();
                            ApplicationBase.initSdk();
                            initAppServices();
                            PreferenceHelper.getInstance().putBoolean("common_key_permission_first", true);
                            // Unlike mode 5, this mode requests permissions without checking
                            // "common_key_permission_first_to_show". The logo animations play only
                            // if resultReady is true afterwards.
                            PermissionChecker2.requestPermissions(LoginQuickActivity.this, false, true);
                            PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                            if (PermissionsActivity.resultReady) {
                                showPhoneLayoutAnimation();
                                playHeartFlyAnimation();
                                logoIv.setVisibility(View.VISIBLE);
                                appLogoTextIv.setVisibility(View.GONE);
                            }
                            preGetToken2();
                        } else {
                            UmengTracker.onEvent(UmengTracker.AGREEMENT_DISAGREE);
                            try {
                                Intent homeIntent = new Intent("android.intent.action.MAIN");
                                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                homeIntent.addCategory("android.intent.category.HOME");
                                startActivity(homeIntent);
                            } catch (Exception e) {
                                AppLogger.logInfo("", "返回桌面异常" + e.getLocalizedMessage());
                            }
                        }
                        break;
                    // Marks consent and replays a tap on otherPhoneRl. That tap then opens
                    // LoginActivity if otherPhoneTv still carries OTHER_LOGIN_TAG.
                    case DIALOG_OTHER_PHONE:
                        agreementDialog.dismiss();
                        if (agree) {
                            if (checkBox != null) {
                                checkBox.setImageResource(R.drawable.icon_check_bright);
                            }
                            LoginPreferences.getInstance().setEnabled(true);
                            if (otherPhoneRl != null) {
                                otherPhoneRl.performClick();
                            }
                        }
                        break;
                }
            }
        });
        agreementDialog.show();
    }

    /**
     * Rebuilds privacyTv from plain content. It underlines firstLinkText with AgreeHelpSpan and
     * secondLinkText with PrivacyHelpSpan.
     */
    private void applyAgreementText(String content) {
        if (privacyTv == null) return;
        int index1 = content.indexOf(firstLinkText);
        int index2 = content.indexOf(secondLinkText);
        SpannableStringBuilder privacyBuilder = new SpannableStringBuilder(content);
        // The bound keeps the span end inside content. For example, with content length 20 and
        // label length 5, index 15 passes and the span ends at 20.
        if (index1 < content.length() - firstLinkText.length() + 1) {
            privacyBuilder.setSpan(new AgreeHelpSpan(this), index1, index1 + firstLinkText.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (index2 < content.length() - secondLinkText.length() + 1) {
            privacyBuilder.setSpan(new PrivacyHelpSpan(this), index2, index2 + secondLinkText.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // setText replaces the whole text, so any protocol span appended earlier is dropped until
        // applyPreLoginResult appends it again.
        privacyTv.setText(privacyBuilder);
    }


    /**
     * Shows the message in a dialog that cannot be cancelled. Only the cancel choice opens the
     * appeal URL through DeepLinkHandler.
     */
    public void showErrorDialog(final String message) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("");
        dialog.setMessage(com.obdario.common.util.StringUtils2.formatMessage(message));
        dialog.setCancelable(false);
        dialog.setButtonText("", "", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs source, Object object, Object view) {
                if (!DialogEnum.DialogPick.ok.equals(pick) && DialogEnum.DialogPick.cancel.equals(pick)) {
                    DeepLinkHandler.handleUrl("" + AppConstants.HelpUrls.APPEAL_URL, LoginQuickActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * Applies a successful pre-login result. The SDK calls back asynchronously, so it returns when
     * the activity is finishing, destroyed or has unbound views.
     */
    private void applyPreLoginResult(JSONObject result) {
        if (result == null || isFinishing() || isDestroyed()) return;
        if (quickPhoneTv == null || quickTelecomTv == null ||
                privacyTv == null || loginTextSwitcher == null ||
                phoneNumLayout == null) return;

        try {
            String phoneNumber = result.optString("number");
            String operator = result.optString("operator");

            // The SDK's protocol name and URL are used unless the carrier switch below replaces
            // them.
            protocolName = result.optString("protocolName");
            protocolUrl = result.optString("protocolUrl");

            if (!TextUtils.isEmpty(operator)) {
                // the operator code selects the carrier label and its agreement link
                int operatorIndex = -1;
                int hashCode = operator.hashCode();
                if (hashCode != 2154) {
                    if (hashCode != 2161) {
                        if (hashCode == 2162 && operator.equals("")) {
                            operatorIndex = 1;
                        }
                    } else if (operator.equals("")) {
                        operatorIndex = 2;
                    }
                } else if (operator.equals("")) {
                    operatorIndex = 0;
                }
                // Cases 0 to 2 set the carrier label and its protocol. Any other index hides the
                // label and keeps the SDK's protocol values.
                switch (operatorIndex) {
                    case 0:
                        quickTelecomTv.setCompoundDrawables(null, null, null, null);
                        quickTelecomTv.setText("中国移动提供认证服务");
                        protocolName = "中国移动认证服务条款";
                        protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                        break;
                    case 1:
                        quickTelecomTv.setCompoundDrawables(null, null, null, null);
                        quickTelecomTv.setText("");
                        protocolName = "";
                        protocolUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                        break;
                    case 2:
                        Drawable ctDrawable = ContextCompat.getDrawable(LoginQuickActivity.this, R.drawable.icon_tianyi);
                        quickTelecomTv.setCompoundDrawablesWithIntrinsicBounds(ctDrawable, null, null, null);
                        quickTelecomTv.setText("");
                        protocolName = "";
                        protocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                        break;
                    default:
                        quickTelecomTv.setVisibility(View.GONE);
                        break;
                }
            }

            // Appends the protocol link only when one-click is on, the agreement text is already
            // set, and the name is not yet in it. This stops repeated pre-logins from appending it
            // twice.
            if (!TextUtils.isEmpty(protocolName) && !TextUtils.isEmpty(protocolUrl) &&
                    "1".equals(lastLoginConfig) && privacyTv != null &&
                    !StringUtil.isEmpty(privacyTv.getText().toString()) &&
                    !privacyTv.getText().toString().contains(protocolName)) {
                SpannableString protoSpan = new SpannableString(protocolName);
                protoSpan.setSpan(new ProtocolHelpSpan(LoginQuickActivity.this), 0, protocolName.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                // getText().toString() drops the existing spans, so applyAgreementText re-adds the
                // two help spans before the protocol span is appended.
                applyAgreementText(privacyTv.getText().toString().replace("", "").replace("面面", ""));
                privacyTv.append("");
                privacyTv.append(protoSpan);
            }

            // A phone number changes the switcher tag away from OTHER_LOGIN_TAG. The other-phone
            // row slides in only if the phone layout is already visible, and is shown either way.
            if (!TextUtils.isEmpty(phoneNumber)) {
                quickPhoneTv.setText(phoneNumber);
                loginTextSwitcher.setText(phoneNumber + "");
                loginTextSwitcher.setTag("");
                if (quickPhoneLayout != null && quickPhoneLayout.getVisibility() == View.VISIBLE) {
                    final Animation animation = AnimationUtils.loadAnimation(this, R.anim.quick_show_phone_num);
                    otherPhoneRl.startAnimation(animation);
                }
                otherPhoneRl.setVisibility(View.VISIBLE);
            }
            // Runs after the number is shown. If the config is not "1", this puts OTHER_LOGIN_TAG
            // back and hides the rows again.
            updateProtocolViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Every error first drops the pre-login cache and hides the loading dialog.
        resetPreLoginCache();
        if (ListUtils.isEmpty(errorItem)) return;
        // 612 shows a dialog with an appeal option, but only when there is a message to show.
        if (errorItem.getCode() == 612) {
            if (!TextUtils.isEmpty(errorItem.getMessage())) {
                showErrorDialog(errorItem.getMessage());
            }
        } else if (errorItem.getCode() == 5001) {
            ToastUtils.show(errorItem.getMessage());
            lastLoginConfig = "";
            PreferenceHelper.getInstance().saveString("common_key_login_config", "0");
            refreshPrivacyState();
            if (otherPhoneRl != null) {
                otherPhoneRl.setVisibility(View.GONE);
                if (quickPhoneTv != null) {
                    quickPhoneTv.setVisibility(View.GONE);
                }
                if (editPhoneIv != null) {
                    editPhoneIv.setVisibility(View.GONE);
                }
            }
            if (quickTelecomTv != null) {
                quickTelecomTv.setVisibility(View.GONE);
            }
            if (loginTextSwitcher != null) {
                loginTextSwitcher.setText("");
                loginTextSwitcher.setTag(OTHER_LOGIN_TAG);
            }
        } else if (errorItem.getCode() == 5002) {
            OtherLoginBinder.OtherLoginBean phoneBean = new OtherLoginBinder.OtherLoginBean(
                    4, R.drawable.phone, "");
            if ("1".equals(LoginPreferences.getInstance().getProviceMode()) &&
                    !LoginPreferences.getInstance().isEnabled()) {
                showAgreementDialog(DIALOG_PRIVACY_LINK, phoneBean);
                return;
            }
            if (otherLoginView != null) {
                otherLoginView.startLogin(phoneBean);
            }
            ToastUtils.show(errorItem.getMessage());
        } else if (errorItem.getCode() == 1010) {
            ToastUtil.show(errorItem.getMessage());
            if (MainTabActivity.instance != null) {
                AppLogger.logInfo("", "主页面存在，极验接口失败");
                return;
            }
            openLoginActivity();
        } else {
            ToastUtils.show(errorItem.getMessage());
        }
    }

    @Override
    public void onLoginSuccess(UserLoginInfo userLoginInfo) {
        dismissLoadingDialog();
        PreferenceHelper.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 0);
        CommonUtils.saveLoginTime();
        if (ApplicationBase.defaultPreferences.getInt("isblank", 0) == 0) {
            startActivity(new Intent(this, MainTabActivity.class));
        } else {
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("isFirstRegiser", "true");
            ProfileNavigator.start(this, 1);
        }
        finish();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
