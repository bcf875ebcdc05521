/*
 * Shows a web page inside the app, either a preset help or account page chosen by the helpName
 * extra or any page URL passed in the intent, and can also host an H5 game session. onCreate reads
 * the intent flags, sets up the title bar, and in game mode sets up game state and the window. It
 * then builds the WebView and calls loadHelpPage, which picks the URL and creates the JavaScript
 * callback object. Each page load goes through loadUrl, which adds auth headers and the native
 * JavaScript bridge only for hosts under the app's own domains. Game results, notifications and
 * page commands arrive as event-bus messages and are matched against the current room code.
 * Lifecycle callbacks pass pause, resume and audio state on to the page through the bridge.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.rensavio.ad.RensaVioAdManager;
import com.obdario.control.init.AppConfig;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.ad.AdConfig;
import com.obdario.ad.AdManager;
import com.obdario.chat.asynctask.GiftInfoAsyncTask;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.interfaces.JsCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.util.AlbumLauncher;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.AppPreferences;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtil2;
import com.obdario.control.util.ToastManager;
import com.obdario.game.model.GameH5NotifyBean;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.game.view.GameH5ControlView;
import com.obdario.game.view.GameH5ResultDialog;
import com.obdario.h5game.manager.GameH5Manager;
import com.obdario.model.entity.H5GiftBean;
import com.obdario.more.view.jsbridge.JsActionHandler;
import com.obdario.network.api.ApiModels;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.network.api.ServerConfig;
import com.obdario.share.data.ShareStats;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebError;
import com.obdario.web.WebRequest;
import com.obdario.web.WebValueCallback;
import com.tencent.tauth.Tencent;
import com.weihua.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置帮助的webview
 */
@EventSubscriber
@Route(path = "/app/SetHelpActivity")
public class SetHelpActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance is alive;
     * with several instances open it points at the one created last.
     */
    public static SetHelpActivity  instance        = null;
    private RensaVioWebView          webView;
    private CommonTitleView        titleView       = null;
    /**
     * Chooses a preset page in loadHelpPage; when it is blank, pageTitle and pageUrl decide what
     * loads instead. Null when the extra is absent.
     */
    private String                 helpName        = "";               // 帮助id
    private String                 pageTitle       = "";               // 要加载的页面的标题
    private String                 pageUrl         = "";               // 要加载的页面的url
    /**
     * Used only by the "income" page, where it is appended unchanged as the type query parameter.
     */
    private String                 withdrawType    = "";               // 收益提现类型
    private TextView               loadFailText    = null;             // 加载页面失败的文字text
    private ImageView              loadFailImage   = null;             // 加载失败的refrshImage
    /**
     * Registered with EventBus2 under the class name in subscribeEvents; onDestroy unregisters it
     * with the same key.
     */
    private Observable<EventMsg>   eventObservable = null;             //事件广播
    private JsActionHandler        jsActionHandler = null;

    public static final int DEFAULT_WEB_TYPE = 1;
    private boolean fullScreenMode = false;//全屏模式
    /**
     * When true, a load error hides the WebView and shows the retry controls; loadHelpPage
     * switches it off for the default help page.
     */
    private boolean showErrorWeb = true;   //报错显示错误页面
    /**
     * The intent value replaces this initializer in onCreate, and a missing extra gives false
     * there.
     */
    private boolean keepSizeWeb = true;    //保持尺寸
    /**
     * When true, the hardware back key calls webView.goBackTo(pageUrl) instead of stepping back
     * one history entry.
     */
    private boolean goBackWeb = false;     //返回按钮也返回中间处理

    //游戏模式相关
    boolean gameMode = false;
    /**
     * Copied from ApplicationBase.sessionToken, so it is an empty string rather than null when the
     * extra is missing; game results are filtered by it and it is passed to exitGame.
     */
    private String gameRoomCode;
    private String gameMsgId;
    private String gameType;
    private String gameComeFrom;
    private String gameRoomId;
    /**
     * Becomes true in onGameStart. While it is true, the close control asks for confirmation and
     * onResume reapplies full screen.
     */
    private boolean gamePlaying = false;
    private GameH5ResultDialog    gameResultDialog;
    private CustomObdarioDialogs closeGameDialog;
    private GameH5ControlView gameControlView;

    /**
     * -1 when the intent carries no web type, which makes init use the WebView's default settings.
     */
    private int                    webType     = 0;
    ShareEntity shareEntity = null;
    private RensaVioWebViewClient webViewClient;
    /**
     * The WebView callback still waiting for a picked file; non-null means a chooser is open.
     * onActivityResult answers it and then resets it to null.
     */
    private WebValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The inherited agreementConfirmed flag is cleared before super.onCreate runs, whenever
        // the agreement_dialog_show preference has not been stored as true.
        if (!AppPreferences.getBoolean("agreement_dialog_show", false)) {
            agreementConfirmed = false;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_help);
        //获取参数，设置状态栏
        fullScreenMode = getIntent().getBooleanExtra("common_key_full_screen_web", false);
        showErrorWeb = getIntent().getBooleanExtra("common_key_show_error_web", true);
        keepSizeWeb = getIntent().getBooleanExtra("common_key_keep_size_web", false);
        gameMode = getIntent().getBooleanExtra("common_key_is_game_web",false);
        webType = getIntent().getIntExtra("common_key_web_type", -1);
        goBackWeb = getIntent().getBooleanExtra("common_key_web_goback",false);
        initTitle();

        instance = this;
        if (gameMode) {
            // The room code goes into the global sessionToken as well as the field, because
            // EVENT_CODE_0075 notifications are checked against the global value.
            ApplicationBase.sessionToken = StringUtils2.emptyIfNull(getIntent().getStringExtra("common_key_game_room_code"));
            gameRoomCode = ApplicationBase.sessionToken;
            gameMsgId = getIntent().getStringExtra("common_key_game_msg_id");
            gameType = getIntent().getStringExtra("common_key_game_type");
            gameComeFrom = getIntent().getStringExtra("common_key_game_comefrom");
            gameRoomId = getIntent().getStringExtra("common_key_game_roomid");
            GameH5Manager.getInstance().initFromIntent(getIntent());
            // Entering a game removes every notification the app is currently showing.
            NotifyUtil.getNotificationManager(ApplicationBase.instance).cancelAll();
            //保持常亮，并优先使用60Hz刷新率
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // On Android 8.0 and later, the loop keeps the last supported mode whose rate lies
            // strictly between 59 and 61. For modes at 60, 90 and 120 Hz it picks the 60 Hz one.
            // If no mode matches, the window attributes are not touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Display.Mode mode = null;
                Display.Mode[] supportedModes = getWindowManager().getDefaultDisplay().getSupportedModes();
                if (CollectionUtils.isNotEmpty(supportedModes)) {
                    for (Display.Mode _m : supportedModes) {
                        if (59 < _m.getRefreshRate() && _m.getRefreshRate() < 61) {
                            mode = _m;
                        }
                    }
                    if (mode != null) {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.preferredDisplayModeId = mode.getModeId();
                        getWindow().setAttributes(params);
                    }
                }
            }
        }
        // Must run before init, because init ends with loadHelpPage, which reads helpName,
        // pageTitle, pageUrl and withdrawType.
        readIntentExtras(); //初始化intent的extras
        init();

        subscribeEvents();
    }

    /**
     * 初始化控件
     */
    private void init() {
        // The game control view is looked up in every mode but only set up and shown when gameMode
        // is set.
        gameControlView = findViewById(R.id.game_control);
        if (gameMode) {
            gameControlView.showControl();
            // Outside a running round, the close control finishes at once. During a round it shows
            // a confirmation dialog, which is created once and reused on later clicks.
            gameControlView.setCloseClick(view->{
                if (!gamePlaying) {
                    finish();
                } else {
                    if (closeGameDialog == null) {
                        closeGameDialog = new CustomObdarioDialogs(this);
                    }
                    closeGameDialog.setTitle("是否退出");
                    closeGameDialog.setMessage("退出游戏您将输掉这一局");
                    closeGameDialog.setCancelable(false);
                    closeGameDialog.setCanceledOnTouchOutside(false);
                    closeGameDialog.setButtonText("继续游戏", "退出认输", null);
                    closeGameDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new SetHelpExitGameListener(this));

                    closeGameDialog.show();
                }
            });
            gameControlView.setAudioClick(view->{
                // Sends the resume or pause script according to the control's isAudioOn state.
                // Nothing is sent before loadHelpPage has created jsInterface.
                if (gameMode && jsInterface!=null)  {
                    jsInterface.nativeCallWeb(gameControlView.isAudioOn() ?
                            "ALSdk.gameAudioResume()" : "ALSdk.gameAudioPause()");
                }
            });
            gameControlView.setCallClick(view->{
                // isFastClick swallows rapid repeat taps, so only one call is started.
                if (ClickUtils.isFastClick()) return;
                GameH5Manager.getInstance().startCall(this);
            });
            gameControlView.setTipsContent(GameH5Manager.getInstance().getTipsContent());
            // During an ongoing audio chat, sound is routed to the speaker while the game is open.
            if (CommonUtils.isAudioChatting()) {
                AVChatManager.getInstance().setSpeakerphone(true);
            }
        }

        loadFailText = (TextView) findViewById(R.id.tv_loading_fail);
        loadFailImage = (ImageView) findViewById(R.id.img_loading_fail);

        // 加载失败，点击refrush，重新加载
        loadFailImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying while offline only shows a toast and leaves the failure controls on
                // screen.
                if (!BlogLoginChecker.isNetworkAvailable()) {
                    ToastManager.getInstance().showToast(SetHelpActivity.this, "网络异常，请检查网络");
                    return;
                }
                // The failure controls are hidden before reloading; loadHelpPage makes the WebView
                // visible again.
                loadFailImage.setVisibility(View.GONE);
                loadFailText.setVisibility(View.GONE);
                loadHelpPage();
            }
        });

        webView = (RensaVioWebView) findViewById(R.id.set_help_webview);
        // A webType of -1 means the intent gave none, so default settings are used.
        if (webType != -1) {
            webView.initSettings(webType);
        } else {
            webView.initDefaultSettings();
        }
        //启用支持javascript
        webView.enableJavaScript();

        if ( keepSizeWeb) {
            webView.setKeepSize();
        }
        webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient(){

            @Override
            public void onReceivedTitle(View view, String title) {
                super.onReceivedTitle(view,title);
                if (!StringUtil2.isEmpty(title)){
                    titleView.getTv_title().setText(title);
                }
            }

            // Only one chooser request is tracked at a time. While one is pending, a new request
            // returns true without storing its callback. Returning true tells the WebView the app
            // shows the chooser itself.
            @RequiresApi(21)
            @Override
            public boolean onShowFileChooser(View webView, WebValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // 已有未完成的回调时，不再处理新的选择
                if (SetHelpActivity.this.filePathCallback != null) {
                    return true;
                }
                SetHelpActivity.this.filePathCallback = filePathCallback;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (fileChooserParams != null) {
                        String[] types = fileChooserParams.getAcceptTypes();
                        if (types != null && types.length > 0 && StringUtils2.isNotEmpty(types[0])) {
                            if ("video/*".equals(types[0]) || "*/*".equals(types[0])) {
                                openVideoChooser();
                                return true;
                            }
                        }
                    }
                    openImageChooser();
                }
                return true;
            }
        });

        loadHelpPage();
        if (AppConfig.isDebug) {
            String x5WebViewExtensionString = webView.getX5WebViewExtensionString();//用于辨别是否加载了X5内核
            Logger.debug(TAG, "extension:" + x5WebViewExtensionString);
        }

    }

    /**
     * 初始化Title
     */
    private void initTitle() {

        // In full-screen mode initFullStatusBar is turned off before the translucent status bar is
        // enabled, the root view stops fitting system windows, and the title bar is hidden.
        titleView = (CommonTitleView) findViewById(com.mianmian.liao.R.id.commonTitleView);
        if (fullScreenMode) {
            initFullStatusBar = false;
            enableTranslucentStatusBarEffects();
            ActivityHelper.setTranslucent(this);
            setRootViewFitsSystemWindows(false);
            titleView.setVisibility(View.GONE);
        }
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // Starts with an empty title; loadHelpPage or onReceivedTitle fills it in later.
        titleView.getTv_title().setText("");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow goes through goBack, which gives the page a chance to handle it
                // first.
                SetHelpActivity.this.goBack();
            }
        });
        // The second left icon always closes the activity. Its visibility also decides whether
        // goBack steps back through the page history.
        titleView.getIv_left2().setImageResource(R.drawable.ms_top_close_icon_n);
        titleView.getIv_left2().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 订阅事件广播，收到后刷新页面
     */
    private void subscribeEvents() {
        // Each EventMsg of type 1 reloads the current page. Messages of other types are ignored.
        eventObservable = EventBus2.getInstance().register(SetHelpActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == 1) {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            }
        });
    }


    /**
     * 处理返回事件
     */
    public void goBack() {
        // From KitKat on, the page is first asked through its showPop function. If the script
        // result is the string "true", the page has handled back and nothing else happens.
        // Otherwise the WebView steps back when it has history and the close icon is visible, and
        // the activity finishes in all other cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            JSONObject param = new JSONObject();
            try {
                param.put("user", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With the empty user value the script reads showPop('{"user":""}').
            String url = "showPop('" + param.toString() + "')";
            webView.evaluateJs(url, new WebValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Logger.debug(TAG, "onReceiveValue:" + s);
                    if (!"true".equals(s)) {
                        // Inside the callback webView is checked again, because the reply can
                        // arrive after the activity has been destroyed.
                        if (webView != null && webView.canGoBack() && titleView.getIv_left2().getVisibility() == View.VISIBLE) {
                            webView.goBack();
                        } else {
                            finish();
                        }

                    }
                }
            });
        } else {
            if (webView != null && webView.canGoBack() && titleView.getIv_left2().getVisibility() == View.VISIBLE) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * 将intent相关参数数据化
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        // Absent extras give null here; loadHelpPage handles that through its StringUtil2 empty
        // and blank checks.
        helpName = intent.getStringExtra("helpName");
        pageTitle = intent.getStringExtra("title");
        pageUrl = intent.getStringExtra("url");
        withdrawType = intent.getStringExtra("withdraw_type");
    }

    @Override
    public void finish() {
        // Every way of closing the activity ends here, including the close control, the
        // confirmation dialog and the page's finish callback, so in game mode the game is always
        // exited with the room code and message id.
        if (gameMode) {
            GameH5Manager.getInstance().exitGame(gameRoomCode, gameMsgId);
        }
        super.finish();
    }

    /**
     * 重新开始游戏
     */
    public void restartGame() {
        // The restart script is sent only in game mode and only after loadHelpPage has created the
        // bridge object.
        if (gameMode) {
            if (jsInterface != null) {
                jsInterface.nativeCallWeb("ALSdk.gameRestart()");
            }
        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode and sets FLAG_FULLSCREEN. On
     * Android 9 and later it also lets content fill the short-edge display cutout. Game start,
     * game restart and onResume during a round call it again.
     */
    public void setFullScreen(){
        if( getWindow() != null ) {
            View decorView = getWindow().getDecorView();
            if( Build.VERSION.SDK_INT >= 19) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏，包括返回键，Home键和最近任务列表
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
             }

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(layoutParams);
            }

        }
    }

    public void initWebViewClient() {
        // A new client is attached on every loadHelpPage call, replacing the previous one.
        webViewClient = new SetHelpActivity.SetHelpWebViewClient(webView);
        webView.setRensaVioWebViewClient(webViewClient);
    }

    /**
     * 根据helpName,加载不同的web页
     */
    public void loadHelpPage() {
        // Undoes the hiding done by onReceivedError, so a retry shows the page again.
        webView.setVisibility(View.VISIBLE);

        // With no helpName, pageTitle and pageUrl are used. If there is no URL either, the default
        // help page loads, the close icon is shown, and error pages are turned off. For example,
        // helpName "GoldList" sets the title and loads credit_list.php?type=goldcoin on the
        // payment host. An unknown helpName loads nothing but still sets up the bridge and client.
        if (StringUtil2.isBlank(helpName)) {
            // 页面标题不为空,显示标题
            if (!StringUtil2.isEmpty(pageTitle)) {
                titleView.getTv_title().setText(pageTitle);
            } else {
                titleView.getTv_title().setText("");
            }
            if (!StringUtil2.isEmpty(pageUrl)) {
                //根据URL加载网页
                loadUrl(pageUrl);
            } else {
                titleView.getIv_left2().setVisibility(View.VISIBLE);
                loadUrl("https://setting." + ServerConfig.getDomain() + "/help.php");
                showErrorWeb = false;
            }
        } else if (helpName.equals("agree")) {// 面面协议
            titleView.getTv_title().setText("面面协议");
            loadUrl( "http://user." + ServerConfig.getDomain() + "/policy.php");
        } else if (helpName.equals("good")) {// 送花
            loadUrl( "https://setting." + ServerConfig.getDomain() + "/help.php?act=flowers");
        } else if (helpName.equals("tuhao")) {// 土豪
            loadUrl(ApplicationBase.getUserInfo().getRichinfo_url());
        } else if (helpName.equals("star")) {// 明星
            loadUrl( "https://setting." + ServerConfig.getDomain() + "/help.php?act=star#star");
        } else if (helpName.equals("voice_value")) {// 语音值
            loadUrl( "https://setting." + ServerConfig.getDomain() + "/help.php?act=voice_value#voice_value");
        } else if (helpName.equals("charm")) {// 魅力值
            loadUrl(ApplicationBase.getUserInfo().getCharminfo_url());
        } else if (helpName.equals("express")) {// 体验金
            loadUrl( "https://setting." + ServerConfig.getDomain() + "/help.php?act=experience#experience");
        } else if (helpName.equals("PointsMall")) { // 积分商城
            titleView.getTv_title().setText("积分兑换");
            loadUrl("http://mall." + ServerConfig.getDomain() + "/index.php?userid=" + ApplicationBase.getUserLoginInfo().getUserid());
        } else if (helpName.equals("GoldList")) { // 金币清单
            titleView.getTv_title().setText("金币清单");
            loadUrl( "https://payment." + ServerConfig.getDomain() + "/credit_list.php?type=goldcoin");
        } else if (helpName.equals("PointList")) { // 积分清单
            titleView.getTv_title().setText("积分清单");
            loadUrl( "https://payment." + ServerConfig.getDomain() + "/credit_list.php?type=jifen");
        } else if (helpName.equals("guild")) {//我的公会
            loadUrl( "http://live." + ServerConfig.getDomain() + "/myguild.php");
        } else if (helpName.equals("exchange_jifen")) {
            loadUrl("http://mall." + ServerConfig.getDomain() + "/index.php?userid=" + ApplicationBase.getUserLoginInfo().getUserid());
            // 兑换金币
        } else if (helpName.equals("exchange_gold")) {
            loadUrl( "http://mall." + ServerConfig.getDomain() + "/exchange_gold.php?userid="
                    + ApplicationBase.getUserLoginInfo().getUserid());
        } else if (helpName.equals("income")) {
            loadUrl( "http://mall." + ServerConfig.getDomain() + "/withdraw_cash.php?userid="
                    + ApplicationBase.getUserLoginInfo().getUserid() + "&type=" + withdrawType);
        } else if (helpName.equals("mycredit")) {
              loadUrl("https://setting." + ServerConfig.getDomain() + "/help.php?act=mycredit#mycredit") ;

        } else if (helpName.equals("callcharge")) {
            loadUrl("https://setting." + ServerConfig.getDomain() + "/help.php?act=callcharge#callcharge");
        } else if (helpName.equals("weibo")) {
            titleView.getTv_title().setText("微博分享");
            loadUrl(ServerConfig.getWeiboShareUrl());

        } else if (helpName.equals("watch")) {
            loadUrl("https://setting." + ServerConfig.getDomain() + "/help.php?act=watch#watch");
        } else if (helpName.equals("makemoneystrategy")) {
            titleView.getTv_title().setText("赚钱攻略");
            loadUrl("http://m." + AppUtils.getWebDomain() + "/guide/");
        } else if ("starlight".equals(helpName)) {
            loadUrl(ApplicationBase.getUserInfo().getXingguang_url());
        } else if ("points_mall".equals(helpName)) {
            loadUrl( "http://m." + AppUtils.getWebDomain() + "/points_mall/index.php");
        }
        // jsInterface is created only after the first loadUrl call. That first call therefore
        // skipped showJsBridge, and this call attaches or removes the bridge using the appPage
        // value that loadUrl computed.
        jsInterface = new JsAndroidInterface(webView,jsCallback);
        showJsBridge();
        initWebViewClient();
    }

    final class JsBridge {

        public JsBridge() {

        }

        /**
         * Web code calls this to label the right title button. The label is posted to
         * messageHandler so the view changes happen on the thread that owns the handler, and the
         * callback name is kept for rightClickListener.
         */
        public void bindButtonEvent(String props, String callback) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = props;
            messageHandler.sendMessage(msg);
            jsCallbackName = callback;

        }

    }
    /**
     * A Handler created without a Looper binds to the thread constructing the activity. Message 1
     * shows the right button with the label and click listener; a null or empty label hides it
     * with INVISIBLE, which keeps its layout space.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    String props = (String) msg.obj;
                    if (!StringUtil2.isEmpty(props)) {
                        titleView.getTv_right().setText(props);
                        titleView.getTv_right().setVisibility(View.VISIBLE);
                        titleView.getTv_right().setOnClickListener(rightClickListener);
                    } else {
                        titleView.getTv_right().setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Clicking the right button calls the stored JS callback through jsActionHandler with
            // an empty JSON object and ignores the result; nothing happens while jsActionHandler
            // is null.
            JSONObject param = null;
            try {
                param = new JSONObject("{}");
                if( jsActionHandler != null)
                    jsActionHandler.callJs(jsCallbackName, param, new JsActionHandler.ResultCallback() {
                        @Override
                        public void onResult(Object obj) {

                        }
                    });
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    };

    public void share(final ShareEntity shareEntity){
    }
    JsAndroidInterface jsInterface;
    /**
     * Set by every loadUrl call. It decides both the auth headers and whether showJsBridge
     * attaches or removes the native interfaces.
     */
    private boolean appPage = false;   // 当前加载的是否本应用域名的页面
    String jsCallbackName = "";
    /**
     * Receives calls from the page. Steps that touch views or the activity are posted with
     * runOnUiThread.
     */
    private JsCallback jsCallback = new JsCallback() {
        @Override
        public void onSendGift(String msgdata) {
            H5GiftBean giftBean = new GsonParse().fromJson(msgdata, H5GiftBean.class);
            if (giftBean == null) {
                return;
            }
            // A gift is sent only with a non-empty gift id and a count above zero: a count of "3"
            // goes ahead and "0" stops here.
            if (!StringUtils2.isEmpty(giftBean.getGiftId()) &&
                    StringUtil2.toInt(giftBean.getGiftCount()) > 0) {
               // Inside this lambda, this is the anonymous JsCallback and not the activity, so
               // that is what SetHelpGiftInfoListener receives.
               runOnUiThread(()->new GiftInfoAsyncTask(giftBean.getGiftId(), new SetHelpGiftInfoListener(this, giftBean)).start());
            }
        }

        @Override
        public void finish() {
            runOnUiThread(()->{
                SetHelpActivity.this.finish();
            });
        }

        @Override
        public void onSendMessage(String s) {
            runOnUiThread(()->{
                try {
                    // Expects a JSON string with "msgtype" and, for "loveTree", a "body" object
                    // that is sent as a love tree chat message. Other types are ignored. Malformed
                    // JSON, missing keys or a failed send are only logged.
                    JSONObject jsonObject = new JSONObject(s);
                    String msgType = jsonObject.getString("msgtype");
                    if ("loveTree".equals(msgType)) {
                        JSONObject param = jsonObject.getJSONObject("body");
                        LoveTreeEntity loveTreePray =
                                new GsonParse().fromJson(param.toString(), LoveTreeEntity.class);
                        // 发送消息
                        ChatMessageManager.getInstance().sendLoveTreeMessage(loveTreePray.getFriendid(), loveTreePray);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("sendMessage消息格式异常:" + s + "【异常:】" + e.getMessage());
                }
            });
        }

        @Override
        public void onShowToast(String msg) {
            // Null or empty messages are ignored.
            if( StringUtils2.isNotEmpty(msg) ) {
                ToastUtil.showToast( msg );
            }
        }

        @Override
        public void onGameRestart() {
            runOnUiThread(()->{
                // Dismissing the dialog and setting the field to null matters because
                // EVENT_CODE_0074 ignores new results while a result dialog is showing.
                if (gameResultDialog != null && gameResultDialog.isShowing()) {
                    gameResultDialog.dismiss();
                    gameResultDialog = null;
                }
                setFullScreen();
            });

        }

        @Override
        public void onGameStart() {
            runOnUiThread(()->{
                // Runs only in game mode. It marks the round as playing, which arms the exit
                // confirmation and the full-screen reapply in onResume, swaps the tips for the
                // game control state, and tells GameH5Manager.
                if (gameMode) {
                    gamePlaying = true;
                    gameControlView.hideTips();
                    gameControlView.startGame();
                    GameH5Manager.getInstance().onGameStart(SetHelpActivity.this);
                    setFullScreen();
                }
            });
        }
    };

    /**
     * 打开图片选择器
     */
    public void openImageChooser() {
        AlbumLauncher.openImagePicker(this, true, false);
    }

    /**
     * 打开视频选择器
     */
    public void openVideoChooser() {
        AlbumLauncher.openVideoPicker(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果用照片和视频返回，需要处理
        if (RESULT_OK == resultCode && 188 == requestCode) {
            List<LocalMedia> localMediaList;
            localMediaList = PictureSelector.obtainMultipleResult(data);
            if (CollectionUtils.isEmpty(localMediaList) || StringUtils2.isEmpty(localMediaList.get(0).getPath())) {
                if (null != filePathCallback) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
                return;
            }
            LocalMedia media = localMediaList.get(0);
            String path = media.getPath();
            // For a video whose path splits on "#" into more than two parts, the third part is
            // used; for example "a#b#/sdcard/v.mp4" becomes "/sdcard/v.mp4". Shorter paths are
            // kept as they are.
            if (PictureMimeType.ofVideo() == media.getMimeType() && StringUtils2.isNotEmpty(path)) {
                String[] pathParts = path.split("#");
                if (pathParts.length > 2) {
                    path = pathParts[2];
                }
            }
            Uri uri = Uri.fromFile(new File(path));
            if (null != filePathCallback) {
                filePathCallback.onReceiveValue(new Uri[]{uri});
            }
            filePathCallback = null;
            return;
        }
        // Any other result, including a cancelled picker, releases a pending chooser with null.
        // The result is then passed to the Tencent SDK with the share listener.
        if (null != filePathCallback) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareStats.qqListener);
    }

    @Override
    public void onBackPressed() {
        // In game mode, system back never closes the activity; leaving goes through the close
        // control. Web history steps in onKeyDown still apply.
        if (gameMode) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView, clears the static instance and ad loading flag, releases the ad
        // manager unless preloading is enabled, and unregisters the event subscription with the
        // same key used to register it.
        if (webView != null) {
            webView.destroy();
        }
        instance = null;
        pageTitle = "";
        AdManager.isLoadingAd = false;
        if (!AdConfig.isPreloadEnabled()) {
            RensaVioAdManager.getInstance().release();
        }
        if (eventObservable != null) {
            EventBus2.getInstance().unregister(SetHelpActivity.class.getName(), eventObservable);
        }

        // In game mode, the cache flag that onResume turned on is switched off and the game
        // manager is released.
        if (gameMode) {
            ApplicationBase.isCacheEnabled = false;
            GameH5Manager.getInstance().release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through web history first. With goBackWeb set, a goBackTo(pageUrl)
        // call that returns false falls through to the default handling. This path bypasses goBack
        // and the page's showPop check.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (webView != null && webView.canGoBack()) {
                if (!goBackWeb) {
                    webView.goBack();
                    return true;
                } else {
                    if (webView.goBackTo(pageUrl)) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载失败时显示重试控件，并拦截页面内的链接跳转
     */
    class SetHelpWebViewClient extends RensaVioWebViewClient {
        public SetHelpWebViewClient(RensaVioWebView webView) {

        }

        @Override
        public void onReceivedError(View view, WebRequest request, WebError error) {
            // When error pages are off, a failed load leaves the WebView as it is, with no retry
            // controls.
            if (showErrorWeb) {
                webView.setVisibility(View.GONE);
                loadFailImage.setVisibility(View.VISIBLE);
                loadFailText.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
            // Each non-empty URL navigation is taken over. Anything other than the video ad scheme
            // resets AdManager.isLoadingAd. URLs that DeepLinkHandler accepts stay in native code.
            // All others are reloaded through the activity's loadUrl, so the headers and bridge
            // are worked out again for the new host, and the right button set up by the previous
            // page is hidden.
            String url = request.getUrl();
            if (!StringUtil2.isEmpty(url)) {
                if (url.startsWith("obdario://video_ad")) {
                    Logger.debug(TAG,"广告拉起,这可以预留做别的处理");
                } else {
                    AdManager.isLoadingAd = false;
                }
                if (DeepLinkHandler.handle(url, SetHelpActivity.this)) {
                    return true;
                }
                if (webView != null) {
                    titleView.getTv_right().setVisibility(View.INVISIBLE);
                    SetHelpActivity.this.loadUrl( url);
                    webView.requestFocus();
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

    }

    /**
     * Runs on the main thread. The four codes are distinct, so although the last check is a
     * separate if, at most one branch runs per event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // The event data is a script string that is run in the page; nothing is sent when it is
        // empty or before the bridge object exists.
        if ("EVENT_CODE_0065".equals(event.getCode())) {
            String messageType = (String) event.getData();
            if (webView == null || StringUtils2.isEmpty(messageType)) {
                return;
            }
            if ( jsInterface != null )
                jsInterface.nativeCallWeb(messageType);
        } else if("EVENT_CODE_0074".equals(event.getCode())) {
            if(event.getData() instanceof GameH5ResultData){
                GameH5ResultData gameResultData = (GameH5ResultData) event.getData();

                // A result closes any exit confirmation still on screen, as long as the activity
                // is still alive.
                if (closeGameDialog != null && closeGameDialog.isShowing() && !isFinishing() && !isDestroyed()) {
                    closeGameDialog.dismiss();
                }

                if (gameResultDialog != null && gameResultDialog.isShowing()) {
                    return;
                }
                //只处理当前房间号的游戏结果
                if (!StringUtils2.isNotEmpty(gameResultData.getRoom_code())
                        || gameResultData.getRoom_code().equals(gameRoomCode)) {
                    if("4".equals(gameResultData.getReason_code())
                            && !UserManager.getInstance().getUserId().equals(gameResultData.getWinner())) {
                        ToastUtil.showToast("加载失败");
                        finish();

                    } else {
                        gameResultDialog = new GameH5ResultDialog(SetHelpActivity.this);
                        gameResultDialog.setResultData(gameResultData, gameType, gameComeFrom, gameRoomId);

                        try {
                            gameResultDialog.show();
                        } catch (Exception e) {
                        }
                    }
                }

            }
        } else if ("EVENT_CODE_0075".equals(event.getCode())) {
            if (event.getData() instanceof GameH5NotifyBean) {
                GameInfoEntity.GameInfo sGameInfo = ((GameH5NotifyBean) event.getData()).getGameInfo();
                if (sGameInfo == null) {
                    return;
                }

                // Notifications with any invite status are skipped; only status updates for the
                // room in sessionToken go on.
                if (StringUtils2.isNotEmpty(sGameInfo.getInvite_status())) return;

                //只处理当前房间号的游戏通知
                if (StringUtils2.isEmpty(sGameInfo.getRoomcode()) ||
                        !sGameInfo.getRoomcode().equals(ApplicationBase.sessionToken)) {
                    return;
                }
                // Status "2" and "5" switch a visible result dialog to its accepted or refused
                // state and pass it the new message id. Other statuses, or no dialog on screen,
                // change nothing.
                switch (sGameInfo.getGame_status()) {
                    case "2":
                        if (gameResultDialog != null && gameResultDialog.isShowing()) {
                            gameResultDialog.setMsgId(sGameInfo.getMsg_id());
                            gameResultDialog.showStatusAccepted();
                        }
                        break;
                    case "5":
                        if (gameResultDialog != null && gameResultDialog.isShowing()) {
                            gameResultDialog.setMsgId(sGameInfo.getMsg_id());
                            gameResultDialog.showStatusRefused();
                        }
                        break;
                }
            }
        }
        if ("EVENT_CODE_0101".equals(event.getCode())) {
            if (!gameMode) return;
            // Only in game mode, and only when the data is NoMoneyData, is it passed to
            // GameH5Manager.
            if (event.getData() instanceof TalkTimeResult.NoMoneyData) {
                TalkTimeResult.NoMoneyData data = (TalkTimeResult.NoMoneyData) event.getData();
                GameH5Manager.getInstance().handleNoMoney(this, data);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Push is turned off while a game is in the background and turned back on in onResume.
        if (gameMode) {
            ApplicationBase.isPushEnabled = false;
        }
        if (webView == null) {
            return;
        }
        if (jsInterface != null) {
            // The page is told to switch its music off and, in game mode, to pause the game.
            // onResume sends the matching "1" and resume calls.
            jsInterface.nativeCallWeb("musicSwitch", "0");
            if (gameMode) {
                jsInterface.nativeCallWeb("ALSdk.gameOnPause()");
            }
        }
        try {
            // Exceptions from the WebView's own pause are ignored, so the rest of the lifecycle
            // goes on.
            webView.onPause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the page resets the ad flags. A game still in progress gets full screen
        // back, because the system bars may have come back while the activity was away.
        AdConfig.rewardShown = false;
        AdManager.isLoadingAd = false;
        Logger.info(TAG, "onResume");
        if (gameMode) {
            ApplicationBase.isCacheEnabled = true;
            ApplicationBase.isPushEnabled = true;
            if (gamePlaying) {
                setFullScreen();
            }
        }
        if (webView == null) {
            return;
        }
        if (jsInterface != null) {
            jsInterface.nativeCallWeb("musicSwitch", "1");
            if (gameMode) {
                jsInterface.nativeCallWeb("ALSdk.gameOnResume()");
            }
        }
        try {
            webView.onResume();
        } catch (Exception e) {
        }
    }

    /**
     * Both user agent headers are always sent. The stored user id and token are added only when
     * the URL's host is an app domain. The bridge is refreshed before loading, so a page on
     * another host never finds the native interfaces. An empty URL is loaded as an empty string
     * and never passed to resolveUrl.
     */
    public void loadUrl(String url) {
        Map<String, String> headersMap = new HashMap<String, String>();
        headersMap.put("User-Agent", ApiModels.getUserAgent());
        headersMap.put("X-API-UA", ApiModels.getUserAgent());
        appPage = isAppHost(url);
        if (appPage) {
            headersMap.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            headersMap.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
        }
        if (jsInterface != null) {
            showJsBridge();
        }
        webView.loadUrl(StringUtil2.isEmpty(url) ? "" : ServerConfig.resolveUrl(url), headersMap);
    }

    /**
     * 原生接口只给本应用域名下的页面，外部页面加载前移除
     */
    private void showJsBridge() {
        if (appPage) {
            webView.addJavascriptInterface(jsInterface, "android");
            webView.addJavascriptInterface(new com.rensavio.obdario.commonlibrary.constants.JsBridge(), com.rensavio.obdario.commonlibrary.constants.JsBridge.jsInterfaceName);
        } else {
            webView.removeJavascriptInterface("android");
            webView.removeJavascriptInterface(com.rensavio.obdario.commonlibrary.constants.JsBridge.jsInterfaceName);
        }
    }

    private boolean isAppHost(String url) {
        if (StringUtil2.isEmpty(url)) {
            return false;
        }
        // URLs without a host, such as relative paths or scheme-only links, give null here and
        // count as external. The host is lowercased because both domains are lowercased when
        // compared.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return matchesDomain(host, String.valueOf(ServerConfig.getDomain()))
                || matchesDomain(host, String.valueOf(AppUtils.getWebDomain()));
    }

    private static boolean matchesDomain(String host, String domain) {
        if (StringUtil2.isEmpty(domain)) {
            return false;
        }
        // Any trailing port is stripped from the domain, and the host matches it exactly or as a
        // subdomain ending in a dot plus the domain. For the domain "abc.com:8080", "m.abc.com"
        // matches but "xabc.com" does not.
        String d = domain.toLowerCase().replaceFirst(":\\d+$", ""); // 域名可带端口，host不带
        return host.equals(d) || host.endsWith("." + d);
    }
}
