/*
 * Runs the intro screen shown before login: a four-page banner of Lottie animations with captions,
 * plus a login button gated by an agreement dialog. The static PermissionsActivity.resultReady
 * flag is shared with the login button. It is set to false whenever the dialog opens. It is set to
 * true when the agreement was already recorded, or when accepting needs no permission check. The
 * button only moves on to LoginActivity while that flag is true. Accepting the dialog starts the
 * SDK set-up in init(). A config result reaching the async callback can also start a phone-state
 * check.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.lottie.LottieImageView;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.util.AppStateHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.account.dao.GenderStore;
import com.obdario.login.activity.LoginActivity;
import com.obdario.pushlib.PushRegister;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.web.WebHelper;
import com.youth.banner.Banner;
import com.youth.banner.e.b_2;
import com.youth.banner.loader.LottieLoader;
import com.youth.banner.model.SplashModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：登录引导页面
 */
public class LoginNewActivity extends BaseObdaRioActivity implements b_2, ViewPager.OnPageChangeListener, AsyncTaskCallback {

    private RxPermissions     rxPermissions;
    private Banner            banner;
    /**
     * Filled once by initSplashData before the banner receives it, so its four entries become the
     * banner's four pages in list order.
     */
    private List<SplashModel> splashModels         = new ArrayList<>();
    private TextView          loginButton;
    /**
     * Only taps on the view_login view do anything. If the agreement is recorded but resultReady
     * is still false, a tap is silently ignored until the permission flow sets it.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_login) {
                if (AppConfig.getBoolean("agreement_dialog_show", false)) {
                    if (PermissionsActivity.resultReady) {
                        UmengTracker.onEvent(UmengTracker.booPageLoginRegistration);
                        startActivity(new Intent(LoginNewActivity.this, LoginActivity.class));
                        // Finishing here means Back from the login screen does not return to this
                        // intro.
                        finish();
                    }
                } else {
                    showAgreementDialog();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_new);

        rxPermissions = new RxPermissions(this);
        // initView must run here, in onCreate, because onStart calls banner.startAutoPlay() and
        // needs the banner already found and started.
        initView();

        // With the agreement already recorded, login is enabled at once. Otherwise the dialog is
        // shown, and it also resets resultReady to false.
        if (AppConfig.getBoolean("agreement_dialog_show", false)) {
            PermissionsActivity.resultReady = true;
        } else {
            showAgreementDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.onEvent(UmengTracker.bootPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with banner.stopAutoPlay() in onStop, so the banner's started state follows the activity's
        // visible period.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        Logger.log(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Back closes this screen directly and consumes the event; every other key gets the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This only checks the permission and never asks for it: AppStateHelper is initialized only if
     * READ_PHONE_STATE was already granted, otherwise nothing happens.
     */
    private void checkPhonePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            AppStateHelper.initialize();
        }
    }

    private void adjustNavigationBar() {
        // The bar is changed only when a positive navigation bar height is reported. Any exception
        // is reported through ErrorLogger instead of being thrown.
        try {
            int navigationbarHeight = CommonUtils.getNavigationBarHeight(ApplicationBase.instance);
            if (navigationbarHeight > 0) {
                Logger.log(TAG, "HEIGHT:" + navigationbarHeight);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    getWindow().getDecorView().setSystemUiVisibility(View.GONE);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        } catch (Exception e) {
            ErrorLogger.report("UI兼容", "检查底部导航栏异常:" + e.getLocalizedMessage());
        }
    }

    /**
     * Starts at -1 so that the first callback, even for position 0, is never treated as a repeat.
     */
    private int lastPosition = -1;

    /**
     * Banner page callback: it looks up the page's lottieImage view and plays its animation, once
     * per change of position.
     */
    @Override
    public void a(View view, PagerAdapter adapter, int position) {
        Logger.log(TAG, "position:" + position);
        //同一位置重复回调时不再处理
        if(lastPosition == position){
            Logger.log(TAG, "lastPosition:" + lastPosition);
            return;
        }
        lastPosition = position;
        LottieImageView lottieImageView = view.findViewById(R.id.lottieImage);
        lottieImageView.playAnimation();
        lottieImageView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void OnBannerClick(int position) {
        AppLogs.log("tester", "LoginNewActivity OnBannerClick()");
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Other bean types, a null data object, or any open value other than exactly "1" are
        // ignored.
        if (baseBean instanceof InitConfAsyncTaskNew.InitConfBean) {
            InitConfAsyncTaskNew.InitConfBean initConfBean = (InitConfAsyncTaskNew.InitConfBean) baseBean;
            if (initConfBean.getData() != null) {
                if ("1".equals(initConfBean.getData().getOpen_shanyan())) {
                    checkPhonePermission();
                }
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Called only from the agreement dialog's accept branch, so none of these SDKs or
     * registrations start before the user agrees. The web part is initialized only when WebHelper
     * reports it is enabled.
     */
    private void init() {
        ApplicationBase.initWeihuaSdk();
        ApplicationBase.instance.initThirdPartySdks();
        GenderStore.init();
        GenderStore.refresh();
        CommonUtils.initOaid();

        PushRegister.getInstance().register(ApplicationBase.instance);

        if(WebHelper.isWebEnabled()){
            WebHelper.initWeb();
        }
    }

    private void showAgreementDialog() {
        // Blocks the login button until the dialog is resolved and, if a permission check follows,
        // until that flow finishes.
        PermissionsActivity.resultReady = false;
        AgreementDialog dialog = new AgreementDialog(this, 0);
        dialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onAgreementDialogClick(boolean isAgreement) {
                if (isAgreement) {
                    dialog.dismiss();
                    init();

                    // After accepting, the first-permission preference is marked. A stored
                    // "common_key_permission_first_to_show" of "1" starts PermissionChecker2 and
                    // leaves resultReady false. Any other value, including the default "0",
                    // enables login straight away.
                    PreferenceHelper.getInstance().putBoolean("common_key_permission_first", true);
                    String permissionFirstToShow = PreferenceHelper.getInstance().getString("common_key_permission_first_to_show", "0");
                    if ("1".equals(permissionFirstToShow)) {
                        PermissionChecker2.checkPermissions(LoginNewActivity.this, false, true);
                    } else {
                        // no permission page to wait for: the login button works at once
                        PermissionsActivity.resultReady = true;
                    }
                    // The current time is recorded on every accept, whichever permission branch
                    // ran.
                    PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                } else {
                    // Declining sends the user to the home screen without finishing this activity.
                    UmengTracker.onEvent(UmengTracker.exitNewsLeave);
                    try {
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        home.addCategory(Intent.CATEGORY_HOME);
                        startActivity(home);
                    } catch (Exception e) {
                        // A failure to launch the home screen is reported instead of crashing the
                        // screen.
                        ErrorLogger.report("返回桌面", "返回桌面异常" + e.getLocalizedMessage());
                    }
                }
            }
        });
        dialog.show();
    }

    private void initView() {
        banner = findViewById(R.id.banner);
        loginButton = findViewById(R.id.view_login);
        loginButton.setOnClickListener(loginClickListener);
        initSplashData();
        // setImages needs splashModels already filled, which is why initSplashData runs on the
        // line before.
        banner.setImages(splashModels).setImageLoader(new LottieLoader()).a(this).start();
        banner.setOnPageChangeListener(this);
    }

    /**
     * Each page gets a Lottie asset file name, a large caption and a small caption. The order of
     * the add calls is the order of the pages.
     */
    private void initSplashData() {
        SplashModel model1 = new SplashModel();
        model1.lottieUrl = "splash_01.json";
        model1.textLarge = "更快速";
        model1.textSmall = "回复快、约见快、脱单快！";
        splashModels.add(model1);
        SplashModel model2 = new SplashModel();
        model2.lottieUrl = "splash_02.json";
        model2.textLarge = "更真实";
        model2.textSmall = "AI智能+人工双重审核！";
        splashModels.add(model2);
        SplashModel model3 = new SplashModel();
        model3.lottieUrl = "splash_03.json";
        model3.textLarge = "更走心";
        model3.textSmall = "聊得来才能解锁亲密功能！";
        splashModels.add(model3);
        SplashModel model4 = new SplashModel();
        model4.lottieUrl = "splash_04.json";
        model4.textLarge = "更活跃";
        model4.textSmall = "每天千万在线用户等你来撩！";
        splashModels.add(model4);
    }
}
