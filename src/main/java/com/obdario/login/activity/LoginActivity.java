/*
 * Runs the phone-number step of login. The user types a number and must pass an agreement gate and
 * an optional phone-state permission gate. The number then goes to CheckLoginAsyncTask, and
 * doAfterAscTask routes its result to a password page, a code page, a toast or a popup. Agreement
 * state is kept both in agreedPrivacy and in LoginPreferences; the gates read the preference, so
 * every toggle writes both. loginType, read first in onCreate, decides whether back and the close
 * icon work and whether third-party login and the agreement row show. Permission, Tencent SDK and
 * third-party results return through onActivityResult, and EventBus messages can close the screen
 * or press a third-party button.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constants.AppConstants.HelpUrls;
import com.rensavio.obdario.commonlibrary.helper.CommonHelper;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.app.PackageHelper;
import com.obdario.common.CommonStrings;
import com.obdario.common.ProfileNavigator;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.asynctask.StartupTask;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.account.AccountHelper;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.UmengTracker;
import com.obdario.login.config.LoginPreferences;
import com.obdario.me.view.helper.PermissionJumpHelper;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.live.util.KeyboardHeightWatcher;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.LoginNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.asynctask.CheckLoginAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.custom.OtherLoginView;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the AsyncTaskCallback for CheckLoginAsyncTask, so the check result arrives in
 * doAfterAscTask on this activity.
 */
@EventSubscriber
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, AsyncTaskCallback {
    public static boolean loginFlag;
    private TextView nextButton;
    private View bottomView;
    private ImageView clearImage;
    private OtherLoginView otherLoginView;
    private LinearLayout privacyLayout;
    private RelativeLayout rootLayout;
    private TextView privacyText;
    private EditText mobileEdit;
    private ImageView finishImage;
    private ImageView checkBox;
    private LoginRegisterTitleView titleView;


    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_BACK_ENABLED = 2;
    /**
     * Taken from the "intent_type_key" extra in onCreate, defaulting to TYPE_DEFAULT. Only
     * TYPE_BACK_ENABLED changes behaviour: it enables back and the close icon, hides third-party
     * login and the agreement row, and turns off the agreement gate.
     */
    private int loginType;
    /**
     * Holds the number last submitted for checking, so doAfterAscTask can hand that same number to
     * the password or code page.
     */
    private String username;
    /**
     * Starts true so that on API 22 and lower, where checkLocationPermission skips the runtime
     * check, location is reported as granted.
     */
    private boolean hasLocationPermission = true;
    /**
     * Non-empty only when the launching intent carries an error message; initData then shows it at
     * once through showErrorDialog.
     */
    private String errorContact;
    private int errorIndex;
    private int errorNo;
    // 是否显示协议勾选框
    private boolean privacyRequired;
    // 是否同意用户协议
    private boolean agreedPrivacy;

    /**
     * Must run before initData, which reads these three values to decide whether to show the error
     * dialog and whether to reset "checksn".
     */
    private void readIntentExtras() {
        errorContact = getIntent().getStringExtra("erronContact");
        errorIndex = getIntent().getIntExtra("erronIndex", 0);
        errorNo = getIntent().getIntExtra("KEY_ERROR_NO", 0);
    }

    private void setupInputWatcher() {
        // Keeps the next button and the clear icon in step with the text on every edit.
        mobileEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                    //手机号输入时候的判断
                    boolean enabled = s.length() >= CommonHelper.getInstance().getMobileMinLength();
                    nextButton.setEnabled(enabled);
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                    bottomView.setBackgroundColor(getResources().getColor(R.color.purple13));
                    nextButton.setAlpha(enabled ? 1f : 0.5f);
                    // Cuts input to 15 characters on top of the LengthFilter set in initView.
                    // Calling setText re-enters this watcher with the shortened text, and the
                    // cursor is then moved to the end.
                    if (s.length() > 15) {
                        mobileEdit.setText(s.toString().substring(0, 15));
                        mobileEdit.setSelection(mobileEdit.getText().toString().length());
                    }
                } else {
                    clearImage.setVisibility(View.GONE);
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                    nextButton.setAlpha(0.5f);
                    bottomView.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
                }
            }
        });
    }

    /**
     * Returns false and shows a toast while agreedPrivacy is false. The next button and the
     * permission result instead check LoginPreferences.isEnabled().
     */
    private boolean checkAgreement() {
        if (!agreedPrivacy) {
            ToastUtil.showShort("同意用户协议及隐私政策后，才可以登录注册哦~");
            return false;
        }
        return true;
    }

    /**
     * Loads the saved checkbox state and writes it to both the in-memory flag and the enabled
     * preference, so the gates in onClick and onActivityResult agree with the icon. initView calls
     * it only when the checkbox is shown.
     */
    private void restoreAgreementState() {
        boolean saved = LoginPreferences.getInstance().isCheckboxChecked();
        if (saved) {
            checkBox.setImageResource(R.drawable.icon_check_bright);
        } else {
            checkBox.setImageResource(R.drawable.icon_check_default);
        }
        LoginPreferences.getInstance().setEnabled(saved);
        agreedPrivacy = saved;
    }

    /**
     * Writes the result to PermissionUtils.locationGranted for other code to read. A status of 0
     * is the platform's PERMISSION_GRANTED.
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permission = PermissionChecker2.checkSelfPermission(ApplicationBase.instance, "android.permission.ACCESS_COARSE_LOCATION");
            if (permission == 0) {
                hasLocationPermission = true;
            } else {
                hasLocationPermission = false;
            }
        }
        PermissionUtils.locationGranted = hasLocationPermission;
    }

    /**
     * Flips agreedPrivacy and the check icon, then stores the new value as the enabled preference
     * that the next-button gate reads.
     */
    private void toggleAgreement() {
        if (agreedPrivacy) {
            checkBox.setImageResource(R.drawable.icon_check_default);
            agreedPrivacy = false;
        } else {
            checkBox.setImageResource(R.drawable.icon_check_bright);
            agreedPrivacy = true;
        }
        LoginPreferences.getInstance().setEnabled(agreedPrivacy);
    }

    private void setupPrivacyText() {
        SpannableStringBuilder ssb;
        // The span offsets are tied to each exact sentence. In the first, index 7 is a space, so 8
        // to 12 covers the four-character user-agreement phrase, and from 15 to the end covers the
        // privacy-policy phrase after " 和 ". Changing the wording means recounting these numbers.
        if (privacyRequired) {
            ssb = new SpannableStringBuilder("我已阅读并同意 用户协议 和 隐私权政策");
            ssb.setSpan(new UnderlineLinkSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(LoginActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "agree");
                    startActivity(intent);
                }
            }, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new UnderlineLinkSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent it = new Intent(LoginActivity.this, SetHelpActivity.class);
                    it.putExtra("url", CommonStrings.PRIVACY_URL);
                    startActivity(it);
                }
            }, 15, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyText.setText(ssb);
        } else {
            // This sentence is one character longer before the first space, so the offsets shift
            // by one: 9 to 13 for the agreement phrase and 16 to the end for the privacy phrase.
            ssb = new SpannableStringBuilder("登录即代表已同意 用户协议 和 隐私权政策");
            ssb.setSpan(new UnderlineLinkSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(LoginActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "agree");
                    startActivity(intent);
                }
            }, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new UnderlineLinkSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent it = new Intent(LoginActivity.this, SetHelpActivity.class);
                    it.putExtra("url", CommonStrings.PRIVACY_URL);
                    startActivity(it);
                }
            }, 16, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyText.setText(ssb);
        }
        // LinkMovementMethod is needed for the ClickableSpans to receive taps. The highlight
        // colour hides the tap highlight on the spans.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setHighlightColor(getResources().getColor(R.color.translucent_background));
    }

    /**
     * Replaces the draw state rather than adding to it: only the underline is set, so the link
     * text keeps the TextView's own colour instead of the link colour. Each span in
     * setupPrivacyText overrides onClick, calling this empty version first.
     */
    private static class UnderlineLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            // override in subclass
        }
    }

    /**
     * Depends on initView having already found the views. It fills the hint and the last saved
     * number, builds the privacy text, shows any pending error, and attaches the keyboard watcher.
     */
    private void initData() {
        //读取缓存数据控制输入框hint
        String loginInputDesc = PreferenceHelper.getInstance().getString("common_key_login_input_desc", "");
        mobileEdit.setHint(StringUtils2.nullToEmpty(loginInputDesc));
        //读取缓存数据账号并填充并取出储存账号
        String mobile = PreferenceHelper.getInstance().getString("common_key_login_username", "");
        mobileEdit.setText(StringUtils2.nullToEmpty(mobile));
        // The cursor is placed after a prefilled number so typing continues at its end.
        if (!StringUtils2.isEmpty(mobile)) {
            mobileEdit.setSelection(mobile.length());
        }
        setupPrivacyText();

        if (!TextUtils.isEmpty(errorContact)) {
            // Error indices 5 and 6 also reset the "checksn" config value to "0" before the dialog
            // is shown.
            if (errorIndex == 5 || errorIndex == 6) {
                AppConfig.put("checksn", "0");
            }
            AppConfig.put("last_login_type", false);
            showErrorDialog(errorContact, errorNo);
        }
        String shanYanSwitch = AppConfig.getString("open_shanyan", "0");
        boolean openShanYan = "1".equals(shanYanSwitch);
        KeyboardHeightWatcher.attach(this, new KeyboardHeightWatcher.KeyboardHeightCallback() {
            @Override
            public void onKeyboardHidden(int height) {
                // Hiding the keyboard restores the title to a zero top margin, undoing any shift
                // made in onKeyboardShown.
                RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                tlp.topMargin = 0;
                titleView.setLayoutParams(tlp);
            }

            @Override
            public void onKeyboardShown(int height) {
                // 键盘遮挡下一步按钮时把标题区域上移
                int gapBelowButton = rootLayout.getBottom() - nextButton.getBottom();
                int neededGap = height + DensityUtils.dip2px(ApplicationBase.instance, 10.0f);
                if (gapBelowButton < neededGap) {
                    RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                    tlp.topMargin = -(neededGap - gapBelowButton);
                    titleView.setLayoutParams(tlp);
                }
            }
        });
    }

    /**
     * Reads loginType, so onCreate must set it before calling this method.
     */
    private void initView() {
        titleView = findViewById(R.id.loginRegisterTitleView);
        titleView.setTitle("");
        titleView.setLoginType(loginType);
        String logo = AppConfig.getString("slogan", "");
        if (TextUtils.isEmpty(logo)) {
            logo = "";
        }
        titleView.setLogo(logo);
        titleView.setIv_leftVisible(View.GONE);
        finishImage = (ImageView) findViewById(R.id.finish_iv);
        rootLayout = (RelativeLayout) findViewById(R.id.rv_layout);
        finishImage.setOnClickListener(this);
        if (loginType != TYPE_BACK_ENABLED) {
            finishImage.setVisibility(View.GONE);
        } else {
            finishImage.setVisibility(View.VISIBLE);
        }
        otherLoginView = (OtherLoginView) findViewById(R.id.otherLoginView);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        // The maximum length comes from CommonUtils; the watcher also trims text to 15 characters,
        // and the stricter of the two limits applies.
        mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CommonUtils.getMobileMaxLength())});
        privacyText = (TextView) findViewById(R.id.tv_privacy);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        bottomView = findViewById(R.id.view_bottom);
        checkBox = (ImageView) findViewById(R.id.checkBox);
        clearImage = (ImageView) findViewById(com.rensavio.im.R.id.iv_clear);
        privacyLayout = (LinearLayout) findViewById(R.id.layoutPrivacy);
        clearImage.setOnClickListener(this);
        setupInputWatcher();
        // The checkbox is shown only when the stored mode is "1" and the screen is not
        // TYPE_BACK_ENABLED.
        privacyRequired = "1".equals(LoginPreferences.getInstance().getProviceMode());
        if (LoginActivity.TYPE_BACK_ENABLED == loginType) {
            privacyRequired = false;
        }
        if (privacyRequired) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement();
            }
        });
        // Tapping the text outside its links toggles the checkbox only while the checkbox is
        // shown.
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyRequired) {
                    toggleAgreement();
                }
            }
        });
        if (privacyRequired) {
            restoreAgreementState();
        }
        // When third-party login needs consent, it passes its pending request as obj. Type 2 of
        // the agreement dialog hands that request back to resumeLogin once the user agrees.
        otherLoginView.setLoginAgreementPrivacyListener(new OtherLoginView.LoginAgreementPrivacyListener() {
            @Override
            public void onAgreementRequired(Object obj) {
                showAgreementDialog(2, obj);
            }
        });
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Every result first hides loading and saves the login time, whatever its type or error
        // number.
        hideLoading();
        CommonUtils.saveLoginTime();
        if (bean instanceof CheckLoginAsyncTask.CheckMobileBean) {
            CheckLoginAsyncTask.CheckMobileBean checkMobileBean = (CheckLoginAsyncTask.CheckMobileBean) bean;
            switch (checkMobileBean.getErrno()) {
                // Error 0 on the number check leads to password entry and 103 leads to code entry.
                // Both carry the checked number and a type flag of 1.
                case 0:
                    Intent intent = new Intent(this, LoginEnterPasswordActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("type_password", 1);
                    startActivity(intent);
                    break;
                case 303:
                    ToastUtil.show(checkMobileBean.getContent());
                    break;
                case 103:
                    Intent it = new Intent(this, LoginEnterCodeActivity.class);
                    it.putExtra("username", username);
                    it.putExtra("type_code", 1);
                    startActivity(it);
                    break;
                // Error 304 shows a popup only when the bean carries one; otherwise nothing is
                // shown.
                case 304:
                    if (checkMobileBean.getPopup() != null) {
                        ButtonDialogHelper dialogHelper = new ButtonDialogHelper();
                        dialogHelper.showButton(this, 1, "", checkMobileBean.getPopup());
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (bean instanceof UserLoginInfo) {
                UserLoginInfo userLoginInfo = (UserLoginInfo) bean;
                switch (userLoginInfo.getErrno()) {
                    case 305:
                        ToastUtil.show(userLoginInfo.getContent());
                        break;
                    case 312:
                        ToastUtil.show(userLoginInfo.getContent());
                        break;
                    // On success, the "isblank" preference picks the next screen: 0 opens the main
                    // tabs and any other value opens the profile flow. The login screen then
                    // closes in both cases.
                    case 0:
                        if (ApplicationBase.defaultPreferences
                                .getInt("isblank", 0) == 0) {
                            Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                            startActivity(intent);
                        } else {
                            ProfileNavigator.start(LoginActivity.this);
                        }
                        finish();
                        break;
                    // Error 612 is the only login result that shows the two-button dialog with the
                    // appeal link; every other non-zero result shows a toast.
                    case 612:
                        showErrorDialog(userLoginInfo.getContent(), 612);
                        break;
                    case 403:
                        ToastUtil.show(userLoginInfo.getContent());
                        break;
                    default:
                        ToastUtil.show(userLoginInfo.getContent());
                        break;
                }
            }
        }
    }

    /**
     * 监听回调信息
     *
     * @param requestCode   请求码
     * @param resultCode    结果码
     * @param data          返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes belong to the Tencent SDK and are passed on with the QQ listener
        // attached to the third-party view.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, otherLoginView.qqLoginListener);
            return;
        }

        // A result of -1 (RESULT_OK) from the permission page started in onClick with 9911 reruns
        // the same gates before the check. If the permission is still missing, the method returns
        // without a message.
        if (resultCode == -1 && requestCode == 9911) {
            if (privacyRequired && !LoginPreferences.getInstance().isEnabled() && (loginType != TYPE_BACK_ENABLED)) {
                showAgreementDialog(1, null);
                return;
            }

            if (CommonUtils.isPhoneStatePermissionRequired() && !PermissionUtils.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
                return;
            }

            if (mobileEdit != null) {
                username = mobileEdit.getText().toString();
                if (!TextUtils.isEmpty(username)) {
                    cancelCountDown();
                    new CheckLoginAsyncTask(this, username, AccountHelper.getLoginParam()).executeTask();
                }
            }
        } else if (resultCode == -1 && requestCode == 101) {
            if (otherLoginView != null && otherLoginView.getPermission() != null) {
                otherLoginView.resumeLogin(otherLoginView.getPermission());
            }
        }
    }

    /**
     * Called before a new number check. This screen starts no SMS countdown of its own (the code
     * page, LoginEnterCodeActivity, owns and stops its timer), so there is nothing to stop here.
     */
    private void cancelCountDown() {
    }

    /**
     * Back is ignored unless the screen was opened as TYPE_BACK_ENABLED.
     */
    @Override
    public void onBackPressed() {
        if (loginType == TYPE_BACK_ENABLED) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.finish_iv:
                // The close icon is visible only for TYPE_BACK_ENABLED, as set in initView. For
                // any other type, a tap would first open LoginNewActivity before closing.
                if (loginType != TYPE_BACK_ENABLED) {
                    intent = new Intent(this, LoginNewActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case com.rensavio.im.R.id.iv_clear:
                mobileEdit.setText("");
                // Clearing the stored number as well stops initData from filling it in on the next
                // visit.
                PreferenceHelper.getInstance().putString("common_key_login_username", "");
                break;
            case R.id.tv_next:
                UmengTracker.onEvent(UmengTracker.loginRegistrationNext);
                // If the user has not agreed, the dialog is shown. Agreeing sets the preference
                // and presses this button again, so this branch is passed on the second run.
                if (privacyRequired && !LoginPreferences.getInstance().isEnabled() && (loginType != TYPE_BACK_ENABLED)) {
                    showAgreementDialog(1, null);
                    return;
                }
                if (CommonUtils.isPhoneStatePermissionRequired() && !PermissionUtils.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
                    // Saves when the permission request was made, then opens the permission page
                    // by route. Its answer returns to onActivityResult under request code 9911.
                    PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.READ_PHONE_STATE").navigation(this, 9911);
                    return;
                }
                username = mobileEdit.getText().toString();
                if (!TextUtils.isEmpty(username)) {
                    cancelCountDown();
                    new CheckLoginAsyncTask(this, username, AccountHelper.getLoginParam()).executeTask();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_new);
        // loginType must be read before initView, and readIntentExtras must run before initData,
        // because each later step depends on the earlier one's fields.
        loginType = getIntent().getIntExtra("intent_type_key", 1);
        PreferenceHelper.getInstance().setString("common_key_enter_login", "login");
        readIntentExtras();
        initView();
        initData();

        CommonUtils.onLoginPageCreate();

        checkLocationPermission();
        if (loginType == TYPE_BACK_ENABLED) {
            otherLoginView.setVisibility(View.GONE);
            privacyLayout.setVisibility(View.GONE);
            // The short delay lets the layout settle before the soft keyboard is requested for the
            // number field.
            mobileEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showSoftInput(LoginActivity.this, mobileEdit);
                }
            }, 150);
        } else {
            PackageHelper.check(this, getPackageName());
            StartupTask.start();
        }
        PermissionJumpHelper.getInstance().setJumped(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the third-party login view when the activity is destroyed.
        otherLoginView.release();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // Code 0024 closes this screen. Code 0035 carries a View whose id picks which third-party
        // login button gets a simulated click; a null button or other payload does nothing.
        switch (message.getCode()) {
            case "EVENT_CODE_0024":
                finish();
                break;
            case "EVENT_CODE_0035":
                if (message.getData() instanceof View) {
                    switch (((View) message.getData()).getId()) {
                        case R.id.ll_QQ:
                            if (otherLoginView.getIvQQ() != null) {
                                otherLoginView.getIvQQ().performClick();
                            }
                            break;
                        case R.id.ll_weibo:
                            if (otherLoginView.getLoginbutton_weibo() != null) {
                                otherLoginView.getLoginbutton_weibo().performClick();
                            }
                            break;
                        case R.id.ll_wechat:
                            if (otherLoginView.getIvWeChat() != null) {
                                otherLoginView.getIvWeChat().performClick();
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the page tracking event on every resume, including returns from pages opened here.
        UmengTracker.onEvent(UmengTracker.loginRegistration);
    }

    /**
     * Type 1 retries the next button after consent, and type 2 resumes the third-party login in
     * obj. Declining only dismisses the dialog. Agreeing sets privacyRequired and the enabled
     * preference but not agreedPrivacy.
     */
    private void showAgreementDialog(final int type, final Object obj) {
        final AgreementDialog dialog = new AgreementDialog(LoginActivity.this, 1);
        dialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAgreementDialogClick(boolean isY) {
                dialog.dismiss();
                if (isY) {
                    if (checkBox != null) {
                        checkBox.setImageResource(R.drawable.icon_check_bright);
                    }
                    privacyRequired = true;
                    LoginPreferences.getInstance().setEnabled(true);
                    switch (type) {
                        case 1:
                            if (nextButton != null) {
                                nextButton.performClick();
                            }
                            break;
                        case 2:
                            if (otherLoginView != null) {
                                otherLoginView.resumeLogin(obj);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 错误弹框
     *
     * @param content 弹框内容
     * @param from    错误码
     */
    public void showErrorDialog(String content, int from) {
        // An empty message shows nothing. Both dialog forms cannot be cancelled, so the user must
        // use a button.
        if (!TextUtils.isEmpty(content)) {
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            dialog.setTitle("");
            dialog.setMessage(content);
            dialog.setCancelable(false);
            if (612 == from) {
                dialog.setButtonText("", "", null);
                dialog.setType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object perdata, Object data) {
                        // For error 612, only the cancel choice opens the appeal page through the
                        // deep-link handler.
                        if (!DialogEnum.DialogPick.ok.equals(dialogPick) && DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                            DeepLinkHandler.handleUrl("" + HelpUrls.APPEAL_URL, LoginActivity.this);
                        }
                    }
                });
            } else {
                dialog.setButtonText("", null, null);
                dialog.setType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object perdata, Object data) {
                        DialogEnum.DialogPick.ok.equals(dialogPick);
                    }
                });
                // Every dialog other than 612 is an OK-only dialog tagged with error code 121.
                dialog.setErrorCode(121, 0);
            }
            dialog.show();
        }
    }

    @Override
    public void dobeforeAscTask() {
    }
}
