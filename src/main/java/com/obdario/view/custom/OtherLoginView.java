/*
 * Holds three login buttons and the listeners that receive each platform's authorization answer. A
 * tap goes through onLoginClicked, which either parks the choice in permission and asks the page
 * for agreement or goes straight to startLogin. startLogin checks the platform app is installed
 * and starts its SDK; QQ and Weibo answer through the listener fields, WeChat through the static
 * onWechatAuth. A non-empty token or code goes to loginOnServer, and onServerLogin stores the
 * login and moves on to the next screen. release() sets the flag every answer path checks before
 * acting.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.common.ProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.config.LoginPreferences;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;
import com.obdario.login.task.UserLoginTask;
import com.obdario.user.model.ThirdPartyAppConfig;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.model.binder.OtherLoginBinder;
import com.obdario.view.model.binder.OtherLoginBinder.OtherLoginBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Row of third-party login buttons (QQ, Weibo, WeChat) on the login pages. A tap first needs the
 * user's agreement to the terms (asked through LoginAgreementPrivacyListener, then resumed with
 * resumeLogin / startLogin); then the platform's app authorizes the user through its SDK (WeChat
 * answers through the app's entry activity, WXEntryActivity, which hands the code to onWechatAuth),
 * and the identity it gives is logged in on the server (UserLoginTask). Without the platform's app on
 * the device the user is told to install it.
 */
public class OtherLoginView extends LinearLayout {

    /** Asks the page to get the user's agreement first; the page resumes with the object given. */
    public interface LoginAgreementPrivacyListener {
        /**
         * By default just forwards to onPrivacyCheck, so a page that implements only
         * onPrivacyCheck still receives the request.
         */
        default void onAgreementRequired(Object obj) {
            onPrivacyCheck(obj);
        }

        /**
         * Does nothing by default; a page overriding neither method never resumes the login.
         */
        default void onPrivacyCheck(Object obj) {
        }
    }

    /** The login row waiting for WeChat's answer. */
    private static OtherLoginView wechatWaiting;

    private TextView ivQQ;
    private TextView loginbutton_weibo;
    private TextView ivWeChat;
    private LoginAgreementPrivacyListener agreementListener;
    /** The login waiting for the user's agreement or a permission. */
    private Object permission;
    /**
     * Set by release(); the success paths check it, so a page that has gone does not log in.
     */
    private boolean released;

    /** Receives QQ's authorization answer (given to Tencent.onActivityResultData by the page). */
    public final IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (released) {
                return;
            }
            String token = "";
            // QQ may answer with a JSONObject or with something whose text is JSON; either way
            // only access_token is read, and unparsable text leaves the token empty.
            if (response instanceof JSONObject) {
                token = ((JSONObject) response).optString("access_token", "");
            } else if (response != null) {
                try {
                    token = new JSONObject(response.toString()).optString("access_token", "");
                } catch (Exception ignored) {
                }
            }
            // An empty token ends in the failure toast, not a server call.
            if (TextUtils.isEmpty(token)) {
                toast("QQ\u6388\u6743\u5931\u8d25");
                return;
            }
            loginOnServer(token, OtherLoginBinder.TYPE_QQ);
        }

        @Override
        public void onError(UiError uiError) {
            toast("QQ\u6388\u6743\u5931\u8d25");
        }

        @Override
        public void onCancel() {
            toast("\u5df2\u53d6\u6d88\u6388\u6743");
        }
    };

    /** Receives Weibo's authorization answer. */
    private final WbAuthListener weiboLoginListener = new WbAuthListener() {
        @Override
        public void onSuccess(Oauth2AccessToken token) {
            if (released) {
                return;
            }
            // A missing token object and an empty token string are treated alike as a failure.
            if (token == null || TextUtils.isEmpty(token.getToken())) {
                toast("\u5fae\u535a\u6388\u6743\u5931\u8d25");
                return;
            }
            loginOnServer(token.getToken(), OtherLoginBinder.TYPE_WEIBO);
        }

        @Override
        public void cancel() {
            toast("\u5df2\u53d6\u6d88\u6388\u6743");
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            toast("\u5fae\u535a\u6388\u6743\u5931\u8d25");
        }
    };

    /** The same listener under the name the quick-login page uses. */
    public final IUiListener qqUiListener = qqLoginListener;

    public OtherLoginView(Context context) {
        this(context, null);
    }

    public OtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each button carries the login-type bean that startLogin switches on.
        ivQQ = addButton("QQ", new OtherLoginBean(OtherLoginBinder.TYPE_QQ, 0, "QQ"));
        loginbutton_weibo = addButton("\u5fae\u535a", new OtherLoginBean(OtherLoginBinder.TYPE_WEIBO, 0, "\u5fae\u535a"));
        ivWeChat = addButton("\u5fae\u4fe1", new OtherLoginBean(OtherLoginBinder.TYPE_WECHAT, 0, "\u5fae\u4fe1"));
    }

    private TextView addButton(String label, final OtherLoginBean bean) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        // Same padding on all sides, 12 dp in pixels; the weight 1 below gives the three buttons
        // equal widths.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClicked(bean);
            }
        });
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private void onLoginClicked(OtherLoginBean bean) {
        // Agreement is asked only when it is not yet given and a listener is set; without a
        // listener the login starts at once.
        if (!LoginPreferences.getInstance().isEnabled() && agreementListener != null) {
            // Kept so the page can fetch it with getPermission and pass it back to resumeLogin.
            permission = bean;
            agreementListener.onAgreementRequired(bean);
            return;
        }
        startLogin(bean);
    }

    public void setLoginAgreementPrivacyListener(LoginAgreementPrivacyListener listener) {
        this.agreementListener = listener;
    }

    public View getIvQQ() {
        return ivQQ;
    }

    public View getLoginbutton_weibo() {
        return loginbutton_weibo;
    }

    public View getIvWeChat() {
        return ivWeChat;
    }

    /** The login that waits for the user's agreement or a permission, or null. */
    public Object getPermission() {
        return permission;
    }

    /** Goes on with a login once the user has agreed. */
    public void resumeLogin(Object obj) {
        startLogin(obj);
    }

    /** Starts the login way the object names (an OtherLoginBean). */
    public void startLogin(Object obj) {
        // Anything but an OtherLoginBean, including a null permission, is ignored.
        if (!(obj instanceof OtherLoginBean)) {
            return;
        }
        // Clears the pending login so it cannot be resumed twice.
        permission = null;
        OtherLoginBean bean = (OtherLoginBean) obj;
        switch (bean.getType()) {
            case OtherLoginBinder.TYPE_PHONE:
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // A phone bean opens the login page itself, with intent_type_key 1.
                intent.putExtra("intent_type_key", 1);
                getContext().startActivity(intent);
                break;
            case OtherLoginBinder.TYPE_QQ:
                // QQ's SDK authorizes the account of the phone's QQ; its answer goes to qqLoginListener
                if (!Tencent.isQQInstalled(getContext())) {
                    toast("\u8bf7\u5148\u5b89\u88c5QQ");
                    break;
                }
                // Tencent.createInstance is given the app id from ThirdPartyAppConfig and the
                // activity found from this view's context.
                Tencent.createInstance(ThirdPartyAppConfig.qqAppId, getContext()).login(findActivity(), "all", qqLoginListener);
                break;
            case OtherLoginBinder.TYPE_WEIBO:
                if (!WbSdk.isWbInstall(getContext())) {
                    toast("\u8bf7\u5148\u5b89\u88c5\u5fae\u535a");
                    break;
                }
                new SsoHandler(findActivity()).authorize(weiboLoginListener);
                break;
            case OtherLoginBinder.TYPE_WECHAT:
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), ThirdPartyAppConfig.wechatAppId);
                if (!api.isWXAppInstalled()) {
                    toast("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
                    break;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                // Set before sendReq so the answer, even an immediate one, finds this view.
                wechatWaiting = this;
                api.sendReq(req);
                break;
            default:
                break;
        }
    }

    /** WeChat's authorization answer (its code, or null when refused), handed on by WXEntryActivity. */
    public static void onWechatAuth(String code) {
        OtherLoginView view = wechatWaiting;
        // Cleared on read, so one answer is handled once; a second call finds null and returns.
        wechatWaiting = null;
        if (view == null || view.released) {
            return;
        }
        // An empty code, as when the user refused, shows the failure toast.
        if (TextUtils.isEmpty(code)) {
            view.toast("\u5fae\u4fe1\u6388\u6743\u5931\u8d25");
            return;
        }
        view.loginOnServer(code, OtherLoginBinder.TYPE_WECHAT);
    }

    private void loginOnServer(String token, final int loginType) {
        // The current user info goes to UserLoginTask with the token and login type.
        UserInfo userInfo = ApplicationBase.getUserInfo();
        new UserLoginTask(token, loginType, userInfo, new AsyncCallback<LoginResultBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(LoginResultBean result) {
                onServerLogin(result, loginType);
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                // Falls back to a fixed message when the task gives no ErrorItem.
                toast(errorItem != null ? errorItem.getMessage() : "\u7f51\u7edc\u5f02\u5e38");
            }
        }).executeTask(new String[0]);
    }

    private void onServerLogin(LoginResultBean result, int loginType) {
        if (released) {
            return;
        }
        if (result == null) {
            toast("\u7f51\u7edc\u5f02\u5e38");
            return;
        }
        // Success needs both errno 0 and a user id; otherwise the server's content is shown.
        if (result.getErrno() != 0 || TextUtils.isEmpty(result.getUserid())) {
            toast(result.getContent());
            return;
        }
        // Saves the login with the result's mobile and an empty second argument.
        LoginPresenter.saveLogin(result.getMobile(), "", result);
        // Remembers which platform was used last.
        PreferenceHelper.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", loginType);
        Activity activity = findActivity();
        // An isblank value of 0 (also the default when unset) opens the main tabs; any other value
        // opens the profile screen, if an activity was found.
        if (ApplicationBase.defaultPreferences.getInt("isblank", 0) == 0) {
            getContext().startActivity(new Intent(getContext(), MainTabActivity.class));
        } else if (activity != null) {
            ProfileNavigator.open(activity);
        }
        // Announces the login to other screens before this page is closed.
        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0024"));
        if (activity != null) {
            activity.finish();
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        // Walks the wrapper chain because the view's context may wrap the activity; returns null
        // if no activity is in the chain.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void toast(String text) {
        // Empty text, such as empty server content, shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Stops delivering answers; called when the page goes. */
    public void release() {
        released = true;
        // Dropping the listener and the pending login also means a later tap logs in straight
        // away, without asking for agreement.
        agreementListener = null;
        permission = null;
    }
}
