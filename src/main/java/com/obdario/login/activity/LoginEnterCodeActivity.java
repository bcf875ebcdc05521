/*
 * Runs the SMS verification-code step of sign-in, registration and password reset, picking the
 * flow from the "type_code" intent extra. onCreate requests a code at once, and a 30-second
 * countdown gates each resend. On the third resend the button switches to a voice-call option.
 * When the code view reports a full entry, the code goes to a comparison task (login), a reset
 * task (reset password) or a register request. A successful register request chains into a
 * password login whose result fills the global login state. Async task results come back through
 * doAfterAscTask, and HTTP replies hop back to the UI thread before touching views or the shared
 * responseBody field.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.constants.AppConstants;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.common.ProfileNavigator;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ThirdIdUtils;
import com.obdario.control.device.DeviceInfo;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.StringUtil2;
import com.obdario.account.dao.GenderStore;
import com.obdario.login.view.CodeLayout;
import com.obdario.login.view.VerificationView;
import com.obdario.net.http.ApiClient;
import com.obdario.network.api.ApiModels;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.network.api.ServerConfig;
import com.obdario.base.data.json.JsonFields;
import com.obdario.base.report.ActivityReporter;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.live.util.KeyboardHeightWatcher;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.ResetPasswordAsyncTask;
import com.obdario.view.asynctask.SendCodeAsyncTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.model.bean.VerifycodeBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.weihua.http.MyCrpty;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts as both the click listener for the clear and resend buttons and the callback for the send,
 * compare and reset tasks; doAfterAscTask tells their results apart by the bean's runtime type.
 */
public class LoginEnterCodeActivity extends BaseLoginActivity implements View.OnClickListener, AsyncTaskCallback {

    /**
     * Phone number from the "username" extra; it is sent as the mobile field in every request and
     * forwarded to the next screens.
     */
    private String userName;
    private ImageView clearButton;
    private EditText codeInput;
    private TextView tipsText;
    private TextView getCodeButton;
    private View bottomView;
    private LoginRegisterTitleView titleView;
    /**
     * Last complete code from the verification view, kept so the register path and the password
     * screen can reuse it after the async round trip.
     */
    private String verifyCode;
    /**
     * Only one timer is live at a time: cancelCountDown clears it before a new one starts, and
     * again on finish and on destroy.
     */
    private SmsCountDownTimer countDownTimer;
    private ImageView finishButton;

    // 验证码类型
    private int codeType;
    /**
     * Flow selectors read from the "type_code" extra; an unknown value makes both requestCode and
     * the input handler do nothing.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_RESET_PASSWORD = 3;

    // 重新获取按钮文字
    private static final String resendLabel = "重新获取";
    // 语音收听按钮文字
    private static final String voiceLabel = "语音收听";

    /**
     * Only read in the reset-password flow, where it is wrapped with safeString before being
     * handed to the reset task.
     */
    private String password;
    private VerificationView verificationView;
    /**
     * Number of code requests made, counting the automatic one from initData; canResend compares
     * it against a limit to choose the label after each countdown.
     */
    private int sendCount = 0;
    private RelativeLayout rootLayout;
    // 接口返回结果
    private String responseBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_code);
        //-- 先获取手机号
        readIntentExtras();

        initView();
        initData();
    }

    private void readIntentExtras() {
        userName = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("key_password");
        // Missing type defaults to the login flow.
        codeType = getIntent().getIntExtra("type_code", TYPE_LOGIN);
    }

    private void initView() {
        //头部
        titleView = findViewById(R.id.loginRegisterTitleView);
        titleView.setIv_leftVisible(View.GONE);
        titleView.setTitle("输入验证码");
        if (codeType == TYPE_RESET_PASSWORD) {
            titleView.setLogo("为了保障您的账号安全，请输入验证码");
        } else {
            titleView.setLogo("验证码已发送至您的手机");
        }

        clearButton = findViewById(com.rensavio.im.R.id.iv_clear);
        clearButton.setOnClickListener(this);
        codeInput = findViewById(R.id.et_code);
        tipsText = findViewById(com.rensavio.im.R.id.tv_tips);

        getCodeButton = findViewById(R.id.tv_next);
        getCodeButton.setOnClickListener(this);

        bottomView = findViewById(R.id.view_bottom);
        verificationView = findViewById(R.id.verificationView);
        setupVerificationView();
        finishButton = findViewById(R.id.finish_iv);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootLayout = findViewById(R.id.rl_layout);

        // Moves the title up when the keyboard would cover the resend button. Example: root bottom
        // 2000px and button bottom 1500px leave a 500px gap; an 800px keyboard plus 10dp (30px at
        // density 3) gives 830, so topMargin becomes -330. Hiding the keyboard sets the margin
        // back to 0.
        KeyboardHeightWatcher.attach(this, new KeyboardHeightWatcher.KeyboardHeightCallback() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.topMargin = 0;
                titleView.setLayoutParams(layoutParams);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                int btnBottom = rootLayout.getBottom() - getCodeButton.getBottom();
                keyboardHeight += DensityUtils.dp2px(ApplicationBase.instance, 10.0F);
                // No shift when the button already sits at least the keyboard height plus 10dp
                // above the root bottom.
                if (btnBottom < keyboardHeight) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                    layoutParams.topMargin = -(keyboardHeight - btnBottom);
                    titleView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void setupVerificationView() {
        verificationView.setCodeBack(new CodeLayout.OnCodeInputListener() {
            @Override
            public void onInputChanged() {
            }

            @Override
            public void onInputComplete(String code) {
                verifyCode = code;
                if (codeType == TYPE_LOGIN) {
                    showLoading();
                    // Arguments are the area code (empty), phone number, scene "2" (the same scene
                    // requestCode uses for login) and the code; the reply arrives as a
                    // VerifyCodeComparisonBean.
                    new VerifyCodeComparisonAsyncTask(LoginEnterCodeActivity.this).executeTask(new String[]{"", userName,
                            "2", verifyCode});
                } else if (codeType == TYPE_REGISTER) {
                    submitCode();
                } else if (codeType == TYPE_RESET_PASSWORD) {
                    showLoading();
                    new ResetPasswordAsyncTask(LoginEnterCodeActivity.this, verifyCode).executeTask(new String[]{"",
                            userName, StringUtils2.safeString(password)});
                }
            }
        });
    }

    private void initData() {
        // The first code is requested without a tap, which makes sendCount 1 before the user ever
        // sees the resend button.
        requestCode();
    }

    /**
     * Checks the network and a non-empty code before showing the loading dialog, so neither early
     * exit leaves a spinner open.
     */
    private void submitCode() {
        UmengTracker.reportEventByCode(5);
        if (!BlogLoginChecker.isNetworkAvailable()) {
            ToastUtil.show("网络异常，请检查网络");
        } else if (StringUtil2.isEmpty(verifyCode)) {
            ToastUtil.show("请输入验证码");
        } else {
            showLoading();
            registerWithCode(verifyCode);
        }
    }

    /**
     * 注册请求(自动登录)
     *
     * @param code 验证码
     */
    private void registerWithCode(final String code) {
        // Register request that also returns a password for automatic login. Device identifiers
        // are sent both raw and folded into the pwd digest, so the two must match what the server
        // recomputes.
        String url = "https://u." + ServerConfig.getBaseDomain() + "/register.php";
        ApiModels.ParamBuilder requestParamsBuilder = new ApiModels.ParamBuilder();
        requestParamsBuilder.add("areacode", "");
        requestParamsBuilder.add("mobile", userName);
        requestParamsBuilder.add("verifycode", code);
        requestParamsBuilder.add("imei", DeviceInfo.getImei());
        requestParamsBuilder.add("imsi", DeviceInfo.getImsi());
        requestParamsBuilder.add("mac", BlogLoginChecker.getMacAddress());
        String devicestr = ApplicationBase.buildDeviceInfoJson("");
        // The device JSON is encrypted before it is sent, and the encrypted text (not the plain
        // JSON) is what gets mixed into the pwd digest below.
        devicestr = MyCrpty.serverCrptyEncrypt(devicestr, "YOUR_CRYPT_KEY");
        requestParamsBuilder.add("devicestr", devicestr);
        String udid = DeviceInfo.getUdid();
        requestParamsBuilder.add("udid", udid);

        // Digest input order is userName, code, udid, imei, mac, imsi, then the encrypted device
        // string; pwd is MD5 of (MD5 of that string plus the key). Any change in order breaks the
        // check on the other side.
        String pwdEnScript = udid + DeviceInfo.getImei() + BlogLoginChecker.getMacAddress() + DeviceInfo.getImsi() + devicestr;
        pwdEnScript = userName + code + pwdEnScript;
        pwdEnScript = MyCrpty.MD5(pwdEnScript);
        pwdEnScript = MyCrpty.MD5(pwdEnScript + "YOUR_CRYPT_KEY");
        requestParamsBuilder.add("pwd", pwdEnScript);

        requestParamsBuilder.add("did", CommonUtils.getCachedValue());
        requestParamsBuilder.add("oaid", ThirdIdUtils.getOaid());
        requestParamsBuilder.add("deviceToken", ThirdIdUtils.getDeviceId());
        requestParamsBuilder.add("have_sim", DeviceInfo.hasSim() ? "1" : "0");
        ApiClient.request(url, requestParamsBuilder, new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                LoginEnterCodeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭等待框
                        dismissLoading();
                        ToastUtil.show("网络异常");
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The body is read here on the callback thread, since reading it does I/O and it
                // can be consumed only once; the UI runnable works only on the stored string.
                responseBody = response != null && response.body() != null ? response.body().string() : "";
                LoginEnterCodeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            responseBody = ApiModels.decodeResponse(responseBody);
                            // An empty decoded reply closes the dialog and ends silently, with no
                            // toast.
                            if (!StringUtil2.isNotEmpty(responseBody)) {
                                dismissLoading();
                                return;
                            }
                            JSONObject object = JsonFields.parse(responseBody, false);
                            if (object == null) {
                                dismissLoading();
                                return;
                            }

                            int errno = JsonFields.getInt(object, "errno", -1);
                            // On success the loading dialog stays open, because loginWithPassword
                            // continues with a second request and its callback dismisses it.
                            if (errno == 0) {
                                String password = object.getString("password");
                                loginWithPassword(password);
                            } else {
                                //关闭等待框
                                dismissLoading();

                                // Error 301 sends the user to the password login screen with the
                                // number prefilled and "fromSmsCode" set, and closes this one
                                // instead of showing a toast.
                                if (errno == 301) {
                                    Intent intent = new Intent(LoginEnterCodeActivity.this, LoginActivity.class);
                                    intent.putExtra("userName", userName);
                                    intent.putExtra("fromSmsCode", true);
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                                ToastUtil.show(JsonFields.getString(object, "content"));
                            }
                        } catch (Exception ex) {
                            dismissLoading();
                            AppLogs.logException(ex);
                        }
                    }
                });
            }
        });
    }


    /**
     * 第一次登录
     */
    private void loginWithPassword(String password) {
        // Logs in with the password returned by registration. It decrypts it, stores it locally
        // with a first-registration flag and sets last_login_type to false before the request goes
        // out, so these survive even if the login fails.
        try {
            //直接使用服务器返回的密码登录
            final String passwordde = MyCrpty.serverCrptyDecryp(password, "YOUR_CRYPT_KEY");
            SharePreferenceHelp.getInstance(LoginEnterCodeActivity.this).setStringValue("setPassword", passwordde);
            SharePreferenceHelp.getInstance(LoginEnterCodeActivity.this).setStringValue("isFirstRegiser", "true");
            AppConfig.putBoolean("last_login_type", false);

            // Login digest input order is userName, re-encrypted password, udid, imei, mac, imsi;
            // pwd is MD5 of (MD5 of that string plus the key), matching the query parameters on
            // the URL.
            String pwdEnScript = userName + MyCrpty.serverCrptyEncrypt(passwordde, "YOUR_CRYPT_KEY") + DeviceInfo.getUdid() + DeviceInfo.getImei() + BlogLoginChecker.getMacAddress() + DeviceInfo.getImsi();
            String pwd = MyCrpty.MD5(MyCrpty.MD5(pwdEnScript) + "YOUR_CRYPT_KEY");
            // Identity fields travel in the query string, while the builder below adds oaid, did,
            // deviceToken and the permission flag as separate parameters.
            String url = "https://u." + ServerConfig.getBaseDomain() + "/login.php?areacode=" + "" + "&mobile=" + userName + "&password=" + MyCrpty.serverCrptyEncrypt(passwordde, "YOUR_CRYPT_KEY") + "&udid=" + DeviceInfo.getUdid() + "&imei=" + DeviceInfo.getImei() + "&imsi=" + DeviceInfo.getImsi() + "&mac=" + BlogLoginChecker.getMacAddress() + "&pwd=" + pwd;

            ApiModels.ParamBuilder requestParamsBuilder = new ApiModels.ParamBuilder();
            requestParamsBuilder.add("oaid", ThirdIdUtils.getOaid());
            requestParamsBuilder.add("did", CommonUtils.getCachedValue());
            requestParamsBuilder.add("deviceToken", ThirdIdUtils.getDeviceId());
            // "p" reports the shared permission flag as "1" or "0".
            if (PermissionUtils.permissionGranted) {
                requestParamsBuilder.add("p", "1");
            } else {
                requestParamsBuilder.add("p", "0");
            }
            ApiClient.request(url, requestParamsBuilder, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    LoginEnterCodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //关闭等待框
                            dismissLoading();
                            ToastUtil.show("网络异常");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    responseBody = response != null && response.body() != null ? response.body().string() : "";
                    LoginEnterCodeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //关闭等待框
                            dismissLoading();
                            try {
                                responseBody = ApiModels.decodeResponse(responseBody);
                                if (!StringUtil2.isNotEmpty(responseBody)) return;
                                JSONObject object = JsonFields.parse(responseBody, false);
                                if (object == null) return;
                                int errno = JsonFields.getInt(object, "errno", -1);
                                if (errno == 0) {
                                    try {
                                        UserLoginInfo tmpUserLoginInfo = new UserLoginInfo();
                                        String content = JsonFields.getString(object, "content");
                                        tmpUserLoginInfo.errno = errno;
                                        tmpUserLoginInfo.content = content;
                                        String userId = JsonFields.getString(object, "userid");
                                        String token = JsonFields.getString(object, "token");
                                        String isBlank = JsonFields.getString(object, "isblank");
                                        String gender = JsonFields.getString(object, "gender");
                                        String avatar = JsonFields.getString(object, "avatar");
                                        // Session state is stored only when both userid and token
                                        // are non-empty. The profile screen still opens and the
                                        // activity still finishes either way.
                                        if (!StringUtil2.isEmpty(userId) && !StringUtil2.isEmpty(token)) {
                                            tmpUserLoginInfo.setUserCountry("");
                                            tmpUserLoginInfo.setLoginUserName(userName);
                                            tmpUserLoginInfo.setUserPassword(passwordde);
                                            tmpUserLoginInfo.setUserid(userId);
                                            tmpUserLoginInfo.setToken(token);
                                            tmpUserLoginInfo.setGender(gender);
                                            tmpUserLoginInfo.setAvatar(avatar);
                                            tmpUserLoginInfo.setIsblank(isBlank);

                                            // Any gender value other than 1 after parsing is
                                            // stored as isGirl = true, for example "2" gives true
                                            // and "1" gives false.
                                            boolean bIsGirl = StringUtils2.parseInt(gender) != 1;
                                            AppConfig.putBoolean("isGirl", bIsGirl);

                                            // commit writes synchronously, so the isblank value is
                                            // on disk before the next screen reads it.
                                            ApplicationBase.defaultPreferences.edit().putInt("isblank", StringUtils2.parseInt(isBlank)).commit();

                                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(
                                                    "setArea", "",
                                                    "setUserName", userName,
                                                    "setPassword", passwordde
                                            );

                                            // The global login info is set before the lines below,
                                            // which read the user id and token back through
                                            // getUserLoginInfo.
                                            ApplicationBase.userLoginInfo = tmpUserLoginInfo;
                                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());
                                            UserManager.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
                                            UserManager.getInstance().setToken(ApplicationBase.getUserLoginInfo().getToken());

                                            WeihuaInterface.loginSip(tmpUserLoginInfo.getLoginUserName(), tmpUserLoginInfo.getToken(), tmpUserLoginInfo.getUserid());
                                            GenderStore userGenderDao = new GenderStore();
                                            // Upsert keyed by user id: an existing row is updated
                                            // and a new user is inserted.
                                            if (userGenderDao.exists(tmpUserLoginInfo.getUserid())) {
                                                userGenderDao.update(tmpUserLoginInfo);
                                            } else {
                                                userGenderDao.insert(tmpUserLoginInfo);
                                            }

                                            ActivityReporter.report();

                                            //-- Bugly 记录用户
                                            CrashReport.setUserId(ApplicationBase.instance, userId);
                                            boolean isPad = DensityUtils.isPad(ApplicationBase.instance);
                                            if (isPad) {
                                                try {
                                                    CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                        ProfileNavigator.open(LoginEnterCodeActivity.this);
                                        finish();
                                    } catch (Exception ex) {
                                        AppLogs.logException(ex);
                                    }
                                } else if (errno == 612) {
                                    String content = JsonFields.getString(object, "content");
                                    if (!TextUtils.isEmpty(content)) {
                                        showWarningDialog(content);
                                    }
                                } else {
                                    ToastUtil.show(JsonFields.getString(object, "content"));
                                }
                            } catch (Exception ex) {
                                AppLogs.logException(ex);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Every task result closes the loading dialog first, whichever branch follows.
        dismissLoading();

        if (result instanceof VerifycodeBean) {//发送验证码
            // Only a successful send restarts the 30-second countdown and dims the button; the
            // server message is toasted in both cases.
            if (result.getErrno() == 0) {
                cancelCountDown();
                countDownTimer = new SmsCountDownTimer(30000, 1000);
                countDownTimer.start();
                getCodeButton.setAlpha(0.5f);
                // This runs before the timer's first tick rewrites the label, so the check still
                // sees the voice label the user tapped and shows the voice-call notice; otherwise
                // the tip is cleared.
                tipsText.setText(voiceLabel.equals(getCodeButton.getText().toString()) ? String.format("已向%s呼出语音验证码电话", userName) : "");
            }
            ToastUtil.show(result.getContent());

        } else if (result instanceof VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean) {//比对验证码
            // A matching code opens the password screen with the number, the code and
            // type_password 2. A mismatch clears the text field and toasts the server message.
            if (result.getErrno() == 0) {
                Intent intent = new Intent(LoginEnterCodeActivity.this, LoginEnterPasswordActivity.class);
                intent.putExtra("username", userName);
                intent.putExtra("verifycode", verifyCode);
                intent.putExtra("type_password", 2);
                startActivity(intent);
            } else {
                codeInput.setText("");
                ToastUtil.show(result.getContent());
            }
        } else if (result instanceof UserLoginInfo) {//自动登录
            final UserLoginInfo loginInfo = (UserLoginInfo) result;
            int errno = loginInfo.getErrno();
            // Success records the login time and login type 4, then routes by the stored isblank
            // flag: 0 (also the default) goes to the main tabs, anything else to the profile
            // screen. Only 612 differs from the toast-only cases.
            switch (errno) {
                case 0: //登录成功
                    CommonUtils.saveLoginTime();
                    PreferenceHelper.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 4);

                    if (ApplicationBase.defaultPreferences.getInt("isblank", 0) == 0) {
                        startActivity(new Intent(LoginEnterCodeActivity.this, MainTabActivity.class));
                    } else {
                        ProfileNavigator.open(LoginEnterCodeActivity.this);
                    }
                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
                    finish();
                    break;
                case 403:
                    ToastUtil.show(loginInfo.getContent());
                    break;
                case 305:
                    ToastUtil.show(loginInfo.getContent());
                    break;
                case 312:
                    ToastUtil.show(loginInfo.getContent());
                    break;
                case 612:
                    showWarningDialog(loginInfo.getContent());
                    break;
                default:
                    ToastUtil.show(loginInfo.getContent());
                    break;
            }
        }

    }

    /**
     * Nulling the field after cancel lets later calls skip the cancel safely.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void dobeforeAscTask() {
    }

    /**
     * 判断重发验证码次数是否达上限
     * @return 未达上限时为 true
     */
    private boolean canResend() {
        // With the automatic first request, sendCount is 1 and 2 after the first two countdowns,
        // so "重新获取" is shown; after the second manual resend it reaches 3 and the button switches
        // to the voice label.
        return sendCount <= 2;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.rensavio.im.R.id.iv_clear) {
            codeInput.setText("");
        } else if (id == R.id.tv_next) {
            UmengTracker.onEvent(UmengTracker.VERIFY_CODE_RESEND);
            // The resend button is disabled during the countdown, so this runs only once the timer
            // has finished.
            requestCode();
        }
    }


    /**
     * Inner class, so its callbacks drive the outer activity's button and tip views directly.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The timer releases itself when it ends, so a later send starts a fresh one.
            cancelCountDown();
            getCodeButton.setText(canResend() ? resendLabel : voiceLabel);
            getCodeButton.setAlpha(1f);
            getCodeButton.setEnabled(true);
            tipsText.setText("");
        }

        @Override
        public void onTick(long l) {
            // Remaining time is shown in whole seconds by integer division, for example 29400 ms
            // shows as 29.
            getCodeButton.setText(resendLabel + "(" + l / 1000 + "秒)");
            getCodeButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks cannot update views after the activity is gone.
        cancelCountDown();
        if (verificationView != null) {
            verificationView.reset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.onEvent(UmengTracker.VERIFY_CODE_PAGE);
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        sendCount++;
        if (codeType == TYPE_LOGIN) {
            new SendCodeAsyncTask(this).executeTask(new String[]{"", userName, "2",
                    voiceLabel.equals(getCodeButton.getText().toString()) ? "2" : "1"});
        } else if (codeType == TYPE_REGISTER) {
            new SendCodeAsyncTask(this).executeTask(new String[]{"", userName, "1",
                    voiceLabel.equals(getCodeButton.getText().toString()) ? "2" : "1"});
        } else if (codeType == TYPE_RESET_PASSWORD) {
            new SendCodeAsyncTask(this).executeTask(new String[]{"", userName, "4",
                    voiceLabel.equals(getCodeButton.getText().toString()) ? "2" : "1"});
        }
        if (verificationView != null) {
            // Clears any digits already entered so the new code starts from an empty view.
            verificationView.reset();
        }
    }

    //申诉提示框
    public void showWarningDialog(String desc) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(LoginEnterCodeActivity.this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(StringUtils2.safeString(desc));
        dialog.setCancelable(false);
        dialog.setButtonText("确认", "去申诉", null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick button, CustomObdarioDialogs source, Object content, Object param) {
                if (!DialogEnum.DialogPick.ok.equals(button) && DialogEnum.DialogPick.cancel.equals(button)) {
                    DeepLinkHandler.handle("webview://" + AppConstants.HelpUrls.APPEAL_URL, LoginEnterCodeActivity.this);
                }
            }
        });
        dialog.show();
    }

}
