/*
 * Drives the password step of login in one of two modes picked by an intent extra. In login mode
 * it sends the typed password with the username through LoginAsyncTask. In forget-password mode it
 * checks the password against a confirmation field, sends a reset with the verification code
 * through LostPwdAsyncTask, and then logs in with the new password. Both tasks report back to
 * doAfterAscTask, which routes on the result type and its errno. Text watchers keep the next
 * buttons enabled only while the password reaches the minimum length, and a keyboard watcher
 * shifts the title so the active button stays above the keyboard.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constants.AppConstants.HelpUrls;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.common.ProfileNavigator;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.UmengTracker;
import com.obdario.pushlib.RomDetector;
import com.obdario.login.config.LoginPreferences;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.live.util.KeyboardHeightWatcher;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.LoginAsyncTask;
import com.obdario.view.asynctask.LostPwdAsyncTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.weihua.tools.SharePreferenceHelp;

/**
 * Acts as its own click listener and as the callback for both async tasks, so every server reply
 * arrives in doAfterAscTask.
 */
public class LoginEnterPasswordActivity extends BaseLoginActivity implements View.OnClickListener, AsyncTaskCallback {


    /**
     * Matched against the "type_password" extra and used as its default when the extra is absent.
     */
    public static final int TYPE_LOGIN_PASSWORD = 1;//密码登录

    public static final int TYPE_FORGET_PASSWORD = 2;//忘记密码

    private LoginRegisterTitleView titleView;

    private ImageView clearPasswordIcon;

    private ImageView clearConfirmIcon;

    private EditText passwordEdit;

    private EditText confirmPasswordEdit;

    /**
     * Sent only with the forget-password reset request.
     */
    private String verifyCode;

    private String username;

    /**
     * Captured from the field when a next button is clicked, then reused for the login after a
     * reset and for the code screen on errno 101.
     */
    private String password;

    private ConstraintLayout mobileEnsureLayout;

    private TextView nextButton;

    private TextView nextEnsureButton;

    private TextView forgetPasswordText;

    private View bottomLine;

    private View bottomEnsureLine;

    private ImageView finishIcon;

    private RelativeLayout contentLayout;

    private int type;//密码类型 1：知道密码登录  2：忘记密码

    private int minPasswordLength;//密码最小长度

    private int maxPasswordLength;//密码最大长度


    /**
     * Must run before initView and initData, which read type and the length limits. Login mode
     * forces the minimum to 6 whatever the stored preference says; forget mode keeps the
     * preference value.
     */
    private void readIntentParams() {
        verifyCode = getIntent().getStringExtra("verifycode");
        username = getIntent().getStringExtra("username");
        type = getIntent().getIntExtra("type_password", TYPE_LOGIN_PASSWORD);
        //如果是登录页面，设置最小密码为6
        minPasswordLength = LoginPreferences.getInstance().getMinPwdLength();
        if(type == TYPE_LOGIN_PASSWORD){
            minPasswordLength = 6;
        }
        maxPasswordLength = LoginPreferences.getInstance().getMaxPwdLength();
    }

    private void addTextWatchers() {
        passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The buttons enable once the length reaches the minimum; with a minimum of 6,
                // five characters leave both disabled at half opacity and the sixth enables them.
                if (s != null && s.length() > 0) {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                    //没有达到最小密码长度时，不可点击
                    boolean isNextEnable = s.length() >= minPasswordLength;
                    nextButton.setEnabled(isNextEnable);
                    nextEnsureButton.setEnabled(isNextEnable);
                    nextButton.setAlpha(isNextEnable ? 1.0f : 0.5f);
                    nextEnsureButton.setAlpha(isNextEnable ? 1.0f : 0.5f);
                    bottomLine.setBackgroundColor(getResources().getColor(R.color.purple13));
                    //超过最大长度，截取显示部分
                    if(s.length() > maxPasswordLength){
                        passwordEdit.setText(s.toString().substring(0,maxPasswordLength));
                        passwordEdit.setSelection(passwordEdit.getText().toString().length());
                    }
                } else {
                    bottomLine.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
                    nextButton.setEnabled(false);
                    nextEnsureButton.setEnabled(false);
                    clearPasswordIcon.setVisibility(View.GONE);
                    nextButton.setAlpha(0.5f);
                    nextEnsureButton.setAlpha(0.5f);
                }
            }

        });
        // The confirmation field only toggles its clear icon and underline; it never gates the
        // buttons, so a mismatch is caught on click.
        confirmPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    clearConfirmIcon.setVisibility(View.VISIBLE);
                    bottomEnsureLine.setBackgroundColor(getResources().getColor(R.color.purple13));
                } else {
                    clearConfirmIcon.setVisibility(View.GONE);
                    bottomEnsureLine.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
                }
            }
        });
    }



    /**
     * Called at start-up with an empty field, so length 0 is below the minimum and nextButton
     * starts disabled. If getText returns null the else branch enables it. Only nextButton's
     * enabled state is set here.
     */
    private void updateNextButton() {
        if(passwordEdit.getText() != null && passwordEdit.getText().length() < minPasswordLength){
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
            nextEnsureButton.setAlpha(0.5f);
        }else{
            nextButton.setEnabled(true);
        }
    }

    /**
     * Login mode shows the forget link and the single next button. Forget mode shows the
     * confirmation block and its own button, and uses the stored password hint as the title logo.
     * Any other type value leaves the layout as inflated.
     */
    private void applyTypeLayout() {
        if(type == TYPE_LOGIN_PASSWORD){
            titleView.setTitle("");
            passwordEdit.setHint("");
            passwordEdit.requestFocus();
            forgetPasswordText.setVisibility(View.VISIBLE);
            mobileEnsureLayout.setVisibility(View.GONE);
            nextEnsureButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }else if(type == TYPE_FORGET_PASSWORD){
            String logo = LoginPreferences.getInstance().getPwdHint();
            titleView.setLogo(logo);
            titleView.setTitle("");
            passwordEdit.setHint("");
            passwordEdit.requestFocus();
            forgetPasswordText.setVisibility(View.GONE);
            mobileEnsureLayout.setVisibility(View.VISIBLE);
            nextEnsureButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        }
    }


    private void initData() {
        updateNextButton();
        applyTypeLayout();
        // The two callbacks are paired: shown may pull the title up with a negative top margin,
        // and hidden resets it to 0.
        KeyboardHeightWatcher.attach(this, new KeyboardHeightWatcher.KeyboardHeightCallback() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                //恢复标题位置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                params.topMargin = 0;
                titleView.setLayoutParams(params);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                //按钮距底部的距离不足键盘高度加10dp时，上移标题
                int nextButtonBottomMargin = 0;
                if(type == TYPE_LOGIN_PASSWORD){
                    nextButtonBottomMargin = contentLayout.getBottom() - nextButton.getBottom();
                }else{
                    nextButtonBottomMargin = contentLayout.getBottom() - nextEnsureButton.getBottom();
                }
                int marginTitle = keyboardHeight + DensityUtils.dip2px(ApplicationBase.instance, 10.0F);
                if(nextButtonBottomMargin < marginTitle){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                    params.topMargin = -(marginTitle - nextButtonBottomMargin);
                    titleView.setLayoutParams(params);
                }
            }
        });
    }


    /**
     * addTextWatchers runs before nextButton and the underline views are assigned. The watchers
     * read those fields only when text changes, so no text may be set on the fields before this
     * method finishes.
     */
    private void initView() {
        titleView = findViewById(R.id.loginRegisterTitleView);
        titleView.setIv_leftVisible(View.GONE);
        mobileEnsureLayout = findViewById(R.id.rel_mobile_ensure);
        // The id comes from another package's R class, and the case in onClick must use the same
        // one to handle the clear tap.
        clearPasswordIcon = (ImageView) findViewById(com.rensavio.im.R.id.iv_clear);
        clearPasswordIcon.setOnClickListener(this);
        clearConfirmIcon = findViewById(R.id.iv_clear_ensure);
        clearConfirmIcon.setOnClickListener(this);
        forgetPasswordText = findViewById(R.id.tv_forget);
        forgetPasswordText.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password_ensure);
        addTextWatchers();
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        nextEnsureButton = findViewById(R.id.tv_next_ensure);
        nextEnsureButton.setOnClickListener(this);
        bottomLine = findViewById(R.id.view_bottom);
        bottomEnsureLine = findViewById(R.id.view_bottom_ensure);
        finishIcon = (ImageView) findViewById(R.id.finish_iv);
        finishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentLayout = (RelativeLayout) findViewById(R.id.ll_layout);
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        dismissLoading();
        if (baseBean instanceof UserLoginInfo) {
            UserLoginInfo rb = (UserLoginInfo) baseBean;
            int errno = rb.getErrno();
            switch (errno) {
                // Saves the login time and records last login type 4. The "isblank" preference
                // picks the destination: 0 clears the "isFirstRegiser" value and opens the main
                // tab; anything else opens the profile flow. Then it broadcasts the event and
                // closes this screen.
                case 0:
                    CommonUtils.saveLoginTime();
                    PreferenceHelper.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 4);
                    if (ApplicationBase.defaultPreferences.getInt("isblank", 0) == 0) {
                        SharePreferenceHelp.getInstance(this).setStringValue("isFirstRegiser","");
                        startActivity(new Intent(this, MainTabActivity.class));
                    } else {
                        ProfileNavigator.open(this);
                    }
                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
                    finish();
                    break;
                // Sends username and password with type_code 3 to the code screen; this screen
                // stays open beneath it.
                case 101://进入输入短信验证码页面
                    Intent intent = new Intent(this, LoginEnterCodeActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("key_password", password);
                    intent.putExtra("type_code", 3);
                    startActivity(intent);
                    break;
                // These codes and the default branch all show the server's message as a toast; 612
                // alone uses a dialog.
                case 305:
                case 312:
                case 403:
                    ToastUtil.showToast(rb.getContent());
                    break;
                case 612:
                    //提示窗
                    showErrorDialog(rb.getContent());
                    break;
                default:
                    ToastUtil.showToast(rb.getContent());
                    break;
            }
        } else if (baseBean instanceof LostPwdAsyncTask.LostPwdBean) {
            if (baseBean.getErrno() == 0) {
                //忘记密码重置成功，则登录
                new LoginAsyncTask(this).executeTask(new String[]{"", username, password});
            } else {
                ToastUtil.showToast(baseBean.getContent());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left://关闭
                finish();
                break;
            case com.rensavio.im.R.id.iv_clear:
                passwordEdit.setText("");
                break;
            case R.id.iv_clear_ensure:
                confirmPasswordEdit.setText("");
                break;
            // Opens the code screen with type_code 2 and only the username; nothing is sent from
            // here.
            case R.id.tv_forget://忘记密码
                Intent forgetIntent = new Intent(this, LoginEnterCodeActivity.class);
                forgetIntent.putExtra("username", username);
                forgetIntent.putExtra("type_code", 2);
                startActivity(forgetIntent);
                break;
            // Both next buttons share one path, and type picks the request. The "checksn"
            // preference and the in-progress flag are set before either request, even if
            // validation later returns early.
            case R.id.tv_next://下一步
            case R.id.tv_next_ensure:
                AppConfig.saveString("checksn", "0");
                LoginActivity.isLoginInProgress = true;
                password = passwordEdit.getText().toString();
                String passwordEnsure;
                //关闭输入法
                if("".equals(RomDetector.getRomType())){
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        KeyboardUtil.hideKeyboard(this, v);
                    }
                }
                // A type outside the two constants sends nothing.
                switch (type){
                    case TYPE_LOGIN_PASSWORD:
                        //密码
                        showLoading();
                        new LoginAsyncTask(this).executeTask(new String[]{"", username, password});
                        UmengTracker.onEvent(UmengTracker.passwordLogin);
                        break;
                    case TYPE_FORGET_PASSWORD:
                        //确认密码
                        passwordEnsure = confirmPasswordEdit.getText().toString();
                        if (StringUtils.isEmpty(passwordEnsure)) {
                            ToastUtil.showToast("");
                            return;
                        }
                        if (!StringUtils.nullToEmpty(password).equals(passwordEnsure)) {
                            ToastUtil.showToast("\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                            return;
                        }
                        showLoading();
                        // Arguments go in the order empty string, username, verification code, new
                        // password.
                        new LostPwdAsyncTask(this).executeTask(new String[]{"", username, verifyCode, password});
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views, and readIntentParams must
        // come before initData, whose button state and layout depend on type and the minimum
        // length.
        setContentView(R.layout.activity_login_enter_password);
        readIntentParams();
        initView();
        initData();
    }

    /**
     * 显示错误提示弹窗
     */
    public void showErrorDialog(String info) {
        if (!TextUtils.isEmpty(info)) {
            CustomObdarioDialogs admitdialog = new CustomObdarioDialogs(this);
            admitdialog.setTitle("");
            admitdialog.setMessage(info);
            admitdialog.setCancelable(false);
            admitdialog.setButtonText("", "", null);
            admitdialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object sender, Object callbackData) {
                    if (!DialogEnum.DialogPick.ok.equals(dialogPick) && DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                        DeepLinkHandler.handleUrl("" + HelpUrls.APPEAL_URL, LoginEnterPasswordActivity.this);
                    }
                }
            });
            admitdialog.show();
        }
    }
}
