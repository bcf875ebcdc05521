/*
 * Drives the settings "about" screen: it shows the version, policy links, upgrade entry points and
 * red "new" markers. onCreate wires up the title bar and row views, then attaches one shared click
 * listener. An upgrade check runs through UpgradeCheckTask. Its listener can route to the upgrade
 * page, or show a confirm dialog that starts a DownloadTask. The Handler field is the single point
 * where download progress, completion and failure come back as Message codes, ending in an install
 * prompt. The red markers are recomputed on each resume and on a matching bus event, by comparing
 * stored "newest" and "read" version strings.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.ui.HostInitActivity;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.obdario.R;
import com.obdario.core.net.DownloadTask;
import com.obdario.network.api.ServerConfig;
import com.obdario.network.api.ApiModels;
import com.obdario.account.task.CallTimeReporter;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.CommonStrings;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ChannelUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.task.UpgradeCheckTask;
import com.obdario.control.task.UpgradeTaskListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.AppGlobals;
import com.obdario.control.tools.AppInfo;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ResUtils;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.ToastManager;
import com.obdario.more.entity.Upgrade;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.dialog.SettingAboutFocusDialog;
import com.weihua.http.NetState;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能:关于面面
 *
 */
@EventSubscriber
public class SetAboutActivity extends BaseActivity {
    /**
     * Only touched in refreshNewIcons, which deactivates it whenever the upgrade flag is not 1.
     */
    CallTimeReporter bridge = new CallTimeReporter();

    /**
     * Each row and icon field below is assigned in init() from the layout. bindClickListeners and
     * refreshNewIcons read them without null checks, so init() must run first.
     */
    private RelativeLayout     updateLayout;
    private RelativeLayout     userHelpLayout;
    private RelativeLayout     privacyLayout;
    private RelativeLayout     agreeLayout;
    private RelativeLayout     specificationLayout;
    private RelativeLayout     liveAgreementLayout;
    private RelativeLayout     liveRulesLayout;
    private LinearLayout       appStoreLayout;
    private TextView           liaobaText;
    private ImageView          updateNewImage;
    private ImageView          userPolicyNewIcon;
    private ImageView          privacyNewIcon;
    private RelativeLayout     upgradeLayout;
    private ImageView          upgradeNewIcon;
    private  CommonTitleView titleView;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, normally
     * the main thread. That lets every branch touch views and dialogs directly. DownloadTask gets
     * this same instance and reports progress (2022), success (2023) and failure (2024) through
     * it; the upgrade listener posts 2 here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 版本升级
                case 1:
                    // Guarded because a message could in principle arrive before init() has
                    // assigned the view.
                    if (updateNewImage != null) {
                        updateNewImage.setVisibility(View.VISIBLE);
                    }
                    break;
                // 下载完成
                case 2023:
                    // The progress dialog was opened in showUpgradeDialog before the download
                    // started, so both the success and failure branches must close it.
                    getProgressDialog().cancel();
                    // Stored in a field because the install dialog's callback reads it later,
                    // after this method has returned.
                    apkPath = (String) msg.obj;
                    CustomizeDialogs dialogs = new CustomizeDialogs(SetAboutActivity.this);
                    dialogs.setIcon(SystemEnum.DialogsIco.Logo);
                    dialogs.setTitle("安装面面");
                    dialogs.setMessage("确定要安装最新版本的面面?");
                    dialogs.setDialogType(SystemEnum.DialogType.ok_cancel, new CustomizeDialogs.OnDialogPickListener() {
                        @Override
                        public void onPick(SystemEnum.DialogPick pick, CustomizeDialogs dialogs, Object ID, Object target) {
                            if (pick.equals(SystemEnum.DialogPick.ok)) {
                                final Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);
                                File file = new File(apkPath);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Uri contentUri = FileProvider.getUriForFile(SetAboutActivity.this, AppInfo.getAppId() + ".fileprovider", file);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                } else {
                                    // Older releases still accept a plain file URI for the package
                                    // installer.
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                }
                                startActivity(intent);
                            }
                        }
                    });
                    dialogs.show();
                    break;

                // 下载失败
                case 2024:
                    getProgressDialog().cancel();
                    ToastManager.getInstance().show(SetAboutActivity.this, "升级文件下载失败,请确保网络连接正常");
                    break;
                // 下载进度
                case 2022:
                    // arg1 carries the percentage, so a value of 37 shows as "已下载 37%...".
                    getProgressDialog().setTitle("已下载 " + msg.arg1 + "%...");
                    break;
                // Posted by the upgrade listener when the server flag is 1 or 2, so both upgrade
                // kinds open the dedicated upgrade page instead of the inline dialog.
                case 2:
                    Intent intent = new Intent(SetAboutActivity.this, VersionUpgradeActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * set_about_privacy_layout 隐私政策
     * <p>
     * set_about_agree_layout 服务协议
     * set_app_store_layout 五星好评
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        // A single listener serves every row. It branches on the view id, so a new row needs both
        // a case here and a setOnClickListener call in init or bindClickListeners.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.set_about_updata_layout:
                    UmengTracker.reportEventByCode(54);
                    // Checked before touching the red marker, so that offline, the marker stays
                    // visible and no check task starts.
                    if (!NetState.checkNetConnection()) {
                        CommonDialogUtils.showMessage(SetAboutActivity.this, "网络异常，请检测网络", 1);
                        return;
                    }
                    // 版本升级
                    updateNewImage.setVisibility(View.GONE);
                    // Hides the row's marker before the check; the listener then decides the
                    // outcome.
                    checkUpgrade();
                    break;

                case R.id.set_about_userhelp_layout:
                    UmengTracker.reportEventByCode(52);
                    SetAboutActivity.this.launchActivity(new Intent(SetAboutActivity.this, SetHelpActivity.class));
                    break;
                case R.id.set_about_specification_layout:
                    DeepLinkHandler.handleUrl("webview://http://m." + AppUtils.getWebsiteUrl() + "/live/live_rules_new/index.php", SetAboutActivity.this);
                    break;
                case R.id.rel_ms_live_agreement:
                    DeepLinkHandler.handleUrl("webview://http://m." + AppUtils.getWebsiteUrl() + "/live/agree_rule/live_agree.php", SetAboutActivity.this);
                    break;
                case R.id.rel_ms_live_rules:
                    DeepLinkHandler.handleUrl("webview://http://m." + AppUtils.getWebsiteUrl() + "/live/agree_rule/live_rule.php", SetAboutActivity.this);
                    break;
                // 隐私政策
                case R.id.set_about_privacy_layout:
                    // Recording the newest version as read first means the red dot is gone when
                    // onResume refreshes the icons on return.
                    markPrivacyPolicyRead();
                    Intent hitem = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    hitem.putExtra("url", CommonStrings.PRIVACY_URL);
                    startActivity(hitem);
                    break;
                // 服务协议
                case R.id.set_about_agree_layout:
                    // Same pattern as the privacy row. Here the help page gets a "helpName" extra
                    // instead of a "url" extra.
                    markUserPolicyRead();
                    Intent agree_intent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
                    agree_intent.putExtra("helpName","agree");
                    startActivity(agree_intent);
                    break;
                // 五星好评
                case R.id.set_app_store_layout:
                    // Hands the store launch the current package name, so it targets whichever
                    // package build is running.
                    CommonUtils.openAppStore(SetAboutActivity.this, SetAboutActivity.this.getPackageName());
                    break;
                case R.id.set_focus_layout:
                    new SettingAboutFocusDialog(SetAboutActivity.this).show();
                    break;
                case R.id.layoutHost://切换主机

                    Intent intent = new Intent(SetAboutActivity.this, HostInitActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_upgrade://升级提醒
                   // Unlike the update row, this row shows a toast rather than a dialog when
                   // offline.
                   if (!NetState.checkNetConnection()){
                       ToastUtil.show("网络异常，请检测网络");
                       return;
                   }

                    // Leaves the upgrade handling to the deep-link router instead of running
                    // checkUpgrade here.
                    DeepLinkHandler.handleUrl("obdario://upgrade",SetAboutActivity.this);

                    break;
                case R.id.rel_record_information:
                    DeepLinkHandler.handleUrl("webview://http://m." + AppUtils.getWebsiteUrl() + "/h5/app-filings-h5/index.php?show_web_error=0", SetAboutActivity.this);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Path of the most recently downloaded APK. It is set only by the 2023 handler branch.
     */
    private String apkPath;

    /**
     * Looks up every row and icon and sets the version text and marker visibility. It also
     * attaches listeners to the rows not covered by bindClickListeners. titleView must already be
     * set by initTitle.
     */
    private void init() {
        titleView.getTv_title().setText("关于面面");

        liaobaText = (TextView) findViewById(R.id.set_about_liaoba_text);
        appStoreLayout = (LinearLayout) findViewById(R.id.set_app_store_layout);
        updateLayout = (RelativeLayout) findViewById(R.id.set_about_updata_layout);
        userHelpLayout = (RelativeLayout) findViewById(R.id.set_about_userhelp_layout);
        specificationLayout = (RelativeLayout) findViewById(R.id.set_about_specification_layout);

        // These two rows get their listener here rather than in bindClickListeners.
        liveAgreementLayout = findViewById(R.id.rel_ms_live_agreement);
        liveAgreementLayout.setOnClickListener(clickListener);
        liveRulesLayout = findViewById(R.id.rel_ms_live_rules);
        liveRulesLayout.setOnClickListener(clickListener);

        agreeLayout = (RelativeLayout) findViewById(R.id.set_about_agree_layout);
        privacyLayout = (RelativeLayout) findViewById(R.id.set_about_privacy_layout);
        upgradeLayout = findViewById(R.id.layout_upgrade);
        upgradeNewIcon = findViewById(R.id.iv_upgrade_new);
        userPolicyNewIcon = findViewById(R.id.img_user_policy_newico);
        privacyNewIcon = findViewById(R.id.img_user_privacy_newico);


        // The version name comes from AppInfo at runtime, for example "版本:" followed by the name.
        liaobaText.setText("版本:" + AppInfo.getVersionName());
        updateNewImage = (ImageView) findViewById(R.id.imageview_set_about_new);
        // Initial state of the update-row marker. Only the exact value 1 shows it, while a value
        // of 2 hides it here.
        if (Upgrade.update == 1) {
            updateNewImage.setVisibility(View.VISIBLE);
        } else {
            updateNewImage.setVisibility(View.GONE);
        }

        // A gender of "1" hides the rating row and its divider regardless of channel. Any other
        // value, including null, falls through to the channel rules.
        if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
            appStoreLayout.setVisibility(View.GONE);
            findViewById(R.id.about_divider_line_one1).setVisibility(View.GONE);
        } else {
            // Store, market and app-store channels show the rating row. The official channel shows
            // it only under one package name; every other combination hides it.
            if (ChannelUtil.isStoreChannel() || ChannelUtil.isMarketChannel() || ChannelUtil.isAppStoreChannel()) {
                appStoreLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.about_divider_line_one1).setVisibility(View.VISIBLE);
            } else if (ChannelUtil.isOfficialChannel() && "com.obdario.iicall".equals(getPackageName())) {
                appStoreLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.about_divider_line_one1).setVisibility(View.VISIBLE);
            } else {
                appStoreLayout.setVisibility(View.GONE);
                findViewById(R.id.about_divider_line_one1).setVisibility(View.GONE);
            }
        }
        // These three rows are found inline without fields and receive the shared listener.
        findViewById(R.id.layoutHost).setOnClickListener(clickListener);
        findViewById(R.id.set_focus_layout).setOnClickListener(clickListener);
        findViewById(R.id.rel_record_information).setOnClickListener(clickListener);
    }

    /**
     * Relies on init() having assigned every field it uses; calling it earlier would throw a
     * NullPointerException.
     */
    private void bindClickListeners() {
        updateLayout.setOnClickListener(clickListener);
        userHelpLayout.setOnClickListener(clickListener);
        privacyLayout.setOnClickListener(clickListener);
        agreeLayout.setOnClickListener(clickListener);

        appStoreLayout.setOnClickListener(clickListener);

        specificationLayout.setOnClickListener(clickListener);
        upgradeLayout.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the content view must exist before any lookup, and initTitle must run
        // before init. Listeners are bound after init, and the intent-driven check runs last, once
        // the listener and handler are ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_about);
        initTitle();
        init();
        bindClickListeners();
        SetActivityBackBound(null);
        checkUpgradeFromIntent();
    }

    private void initTitle(){
        // This id is taken from a different R class than the layout's other ids.
        titleView = (CommonTitleView) findViewById(com.mianmian.liao.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("关于面面");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Delivered on the main thread, so refreshNewIcons can change view visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // Only this one event code causes a refresh; all other codes are handled by the superclass
        // alone.
        switch (message.getEventCode()) {
            case "EVENT_CODE_0062":
                refreshNewIcons();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the foreground. This clears dots for policies the
        // user has just opened, because the read versions were stored before the pages launched.
        refreshNewIcons();
    }

    //####################################隐私政策及使用协议红点功能
    /**
     * 判断是否隐私政策更新
     */
    private boolean hasNewPrivacyPolicy() {
        // The newest version is kept in PreferenceHelper, but the read version lives in AppConfig
        // with an empty default. For example, a newest value of "3" with nothing read yet returns
        // true, until markPrivacyPolicyRead stores "3".
        String privacyNewVersion = PreferenceHelper.getInstance().getString("common_KEY_NEWEST_PRIVACY_POLICY");
        if (StringUtils2.isEmpty(privacyNewVersion)) {//服务器没有返回版本
            return false;
        }
        // Any difference counts as new, not only a higher value, so a server rollback also shows
        // the dot.
        return !privacyNewVersion.equals(AppConfig.getString("read_user_privacy_version", ""));
    }

    /**
     * 判断是否使用协议更新
     */
    private boolean hasNewUserPolicy() {
        // An empty newest version means no dot. Both the newest and read values for this policy
        // are kept in PreferenceHelper.
        String userPolicyVersion = PreferenceHelper.getInstance().getString("common_KEY_NEWEST_USER_POLICY");
        if (StringUtils2.isEmpty(userPolicyVersion)) {//服务器没有返回版本
            return false;
        }
        return !userPolicyVersion.equals(PreferenceHelper.getInstance().getString("common_KEY_READ_USER_POLICY"));
    }

    /**
     * 刷新隐私协议 、使用协议红点及升级红点
     */
    private void refreshNewIcons() {
        // Only a flag of exactly 1 shows the upgrade marker; 0, 2 or any other value hide it.
        if (Upgrade.update == 1) {
            upgradeNewIcon.setVisibility(View.VISIBLE);
        } else {
            upgradeNewIcon.setVisibility(View.GONE);
            if (bridge != null) bridge.setActive(false);
        }
        // Each dot is set from the current stored versions, so the dots stay correct no matter
        // which path changed those values.
        userPolicyNewIcon.setVisibility(hasNewUserPolicy() ? View.VISIBLE : View.GONE);
        privacyNewIcon.setVisibility(hasNewPrivacyPolicy() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown from the upgrade listener's callback branch after AppGlobals.upgradeUrl has been
     * filled. Confirming starts the download whose results come back to the handler.
     */
    private void showUpgradeDialog() {
        CustomizeDialogs dialogs = new CustomizeDialogs(SetAboutActivity.this);
        dialogs.setIcon(SystemEnum.DialogsIco.Logo);
        dialogs.setTitle("升级提示");
        // The body text is whatever description the server response left in Upgrade.update_desc.
        dialogs.setMessage(Upgrade.update_desc);
        dialogs.setDialogType(SystemEnum.DialogType.ok_cancel,
                new CustomizeDialogs.OnDialogPickListener() {

            @Override
            public void onPick(
                    SystemEnum.DialogPick pick,
                    CustomizeDialogs dialogs,
                    Object ID, Object target) {
                if (pick.equals(SystemEnum.DialogPick.ok)) {
                    // Storage is checked before anything is shown. Without it, the user sees a
                    // toast and no download or progress dialog starts.
                    if (MediaManager.isSdCardAvailable()) {
                        // Made non-cancelable so the dialog stays up until the handler closes it
                        // on success or failure.
                        getProgressDialog().setCancelable(false);
                        getProgressDialog().setTitle("正在下载最新版本，请稍候...");
                        getProgressDialog().show();
                        // Uses the URL stored by the listener and the shared handler, which will
                        // receive messages 2022, 2023 and 2024.
                        new DownloadTask(AppGlobals.upgradeUrl, handler).start();

                    } else {
                        ToastManager.getInstance().show(SetAboutActivity.this, "SD卡不可用,请先插入SD卡");
                    }
                }
            }
        });
        dialogs.show();
    }

    /**
     * 阅读隐私政策
     * 同步本地保存的隐私政策版本号
     */
    private void markPrivacyPolicyRead() {
        // An empty newest version returns without writing anything. Otherwise the read version is
        // overwritten only when it differs, which makes repeated taps harmless.
        String privacyNewVersion = PreferenceHelper.getInstance().getString("common_KEY_NEWEST_PRIVACY_POLICY");
        if (StringUtils2.isEmpty(privacyNewVersion)) {//服务器没有返回版本
            return;
        }
        if (!privacyNewVersion.equals(AppConfig.getString("read_user_privacy_version", ""))) {
            AppConfig.putString("read_user_privacy_version", privacyNewVersion);
        }
    }
    /**
     * Mirrors markPrivacyPolicyRead, but writes the read version to PreferenceHelper under its own
     * key.
     */
    private void markUserPolicyRead() {
        String userPolicyVersion = PreferenceHelper.getInstance().getString("common_KEY_NEWEST_USER_POLICY");
        if (StringUtils2.isEmpty(userPolicyVersion)) {//服务器没有返回版本
            return;
        }
        if (!userPolicyVersion.equals(PreferenceHelper.getInstance().getString("common_KEY_READ_USER_POLICY"))) {
            PreferenceHelper.getInstance().putString("common_KEY_READ_USER_POLICY", userPolicyVersion);
        }
    }


    //####################################检查升级功能
    UpgradeTaskListener upgradeTaskListener = new UpgradeTaskListener() {
        // Serves as both listeners of the task. isCallback tells apart the working call, which
        // fetches and parses upgrade info, from the callback that receives the result the working
        // call published.
        @Override
        public void onTaskEvent(TaskMessage taskMessage) {
            // The working branch must end with complete() on every path, including a failed
            // request.
            if (!taskMessage.isCallback) {
                // 检查更新
                ApiModels.ApiResponse res = ServerConfig.requestUpgradeInfo();
                // On success, the response content is parsed into the static Upgrade fields, and
                // the switch below reads Upgrade.update from that parse.
                if (res.success) {
                    AppLogs.log("devuser","手动点击版本检测服务器返回信息为="+res.content);
                    new DeepLinkHandler().parseUpgradeInfo(res.content);
                    // 更新版本判断
                    switch (Upgrade.update) {
                        // With no upgrade, a false-status message is published, and the callback
                        // branch shows its text as a toast.
                        case 0:
                            taskMessage.getTask().publish(new TaskMessage(false,
                                    ResUtils.getString(R.string.settingtop_checkupload_success)));
                            break;
                        // Both upgrade values go to the handler, which opens
                        // VersionUpgradeActivity instead of publishing a result.
                        case 1://升级
                        case 2:
                            Message msg = new Message();
                            msg.what = 2;//非强制升级也需要跳转到升级页面
                            handler.sendMessage(msg);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A failed request is also published with a false status, so the user sees the
                    // network-error text as a toast.
                    taskMessage.getTask().publish(new TaskMessage(false,
                            ResUtils.getString(R.string.http_network_error)));
                }
                taskMessage.getTask().complete();
            } else {
                // A null status does nothing. False shows the message text, and any other status
                // is treated as upgrade data.
                if (taskMessage.getStatus() != null) {
                    if (taskMessage.getStatus().equals(false)) {
                        ToastManager.getInstance().show(SetAboutActivity.this, taskMessage.getData().toString());
                    } else {
                        // The data is expected to hold the download URL at index 0 and the upgrade
                        // info at index 1. When it is null, the previous global values are kept.
                        Object[] objs = (Object[]) taskMessage.getData();
                        if (objs != null) {
                            String url = (String) objs[0];
                            AppGlobals.upgradeInfo = (String)objs[1];
                            AppGlobals.upgradeUrl = url;
                        }
                        String error = AppGlobals.upgradeInfo;
                        // Proceeds whether or not new data arrived, so the dialog may use a URL
                        // left over from an earlier check.
                        showUpgradeDialog();
                    }
                }
            }
        }
    };

    /**
     * Runs a fresh task on each call, registering upgradeTaskListener for both its roles.
     */
    public void checkUpgrade() {
        UpgradeCheckTask task = new UpgradeCheckTask();
        task.setListeners(upgradeTaskListener, upgradeTaskListener);
        task.start();
    }

    /**
     * Lets a caller open this screen and trigger a check at once by setting the boolean extra
     * "check_upgrade" to true; when the extra is missing, it defaults to false and no check runs.
     */
    public void checkUpgradeFromIntent() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("check_upgrade", false)) {
            checkUpgrade();
        }
    }


}
