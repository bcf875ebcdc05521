package com.obdario.login.mvp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.account.dao.GenderStore;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.config.LoginKeys;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.task.QuickLoginTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Presenter of the one-tap login page and the sign-up profile page. It logs in with the carrier
 * token, fetches random nicknames, and reads the sign-up settings the server stored under the
 * LoginKeys config keys.
 */
public class LoginPresenter implements LoginContract.Presenter {

    private static final Pattern DATE = Pattern.compile("^\\s*(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})\\s*$");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private LoginContract.BaseView view;

    public LoginPresenter(LoginContract.BaseView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void quickLogin(String token, String openId, String authCode) {
        new QuickLoginTask(token, new AsyncCallback<LoginResultBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(LoginResultBean result) {
                onQuickLoginResult(result);
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view instanceof LoginContract.View2) {
                    ((LoginContract.View2) view).onError(errorItem);
                }
            }
        }).executeTask(new String[0]);
    }

    private void onQuickLoginResult(LoginResultBean result) {
        if (!(view instanceof LoginContract.View2)) {
            return;
        }
        LoginContract.View2 loginView = (LoginContract.View2) view;
        if (result == null) {
            loginView.onError(new ErrorItem(404, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc"));
            return;
        }
        if (result.getErrno() != 0 || TextUtils.isEmpty(result.getUserid()) || TextUtils.isEmpty(result.getToken())) {
            loginView.onError(new ErrorItem(result.getErrno(), result.getContent()));
            return;
        }
        UserLoginInfo info = saveLogin(result.getMobile(), "", result);
        loginView.onLoginSuccess(info);
    }

    /**
     * Makes the account of a successful login the current one: keeps its record (GenderStore),
     * its id and token for the requests, whether the profile is blank, and its gender.
     */
    public static UserLoginInfo saveLogin(String loginName, String password, LoginResultBean result) {
        UserLoginInfo info = new UserLoginInfo();
        info.errno = result.getErrno();
        info.content = result.getContent();
        info.setUserCountry("");
        info.setLoginUserName(loginName == null ? "" : loginName);
        info.setUserPassword(password == null ? "" : password);
        info.setUserid(result.getUserid());
        info.setToken(result.getToken());
        info.setGender(result.getGender() == null ? "" : result.getGender());
        info.setAvatar(result.getAvatar() == null ? "" : result.getAvatar());
        info.setIsblank(result.getIsblank() == null ? "0" : result.getIsblank());
        info.setUserloginTime(String.valueOf(System.currentTimeMillis()));

        int blank = 0;
        try {
            blank = Integer.parseInt(info.getIsblank());
        } catch (NumberFormatException ignored) {
        }
        ApplicationBase.defaultPreferences.edit().putInt("isblank", blank).commit();
        if (!TextUtils.isEmpty(info.getGender())) {
            AppConfig.putBoolean("isGirl", !"1".equals(info.getGender()));
        }
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        prefs.setStringValue("setArea", "", "setUserName", info.getLoginUserName(), "setPassword", info.getUserPassword());
        prefs.setStringValue("userid", info.getUserid());
        ApplicationBase.userLoginInfo = info;
        UserManager.getInstance().setUserId(info.getUserid());
        UserManager.getInstance().setToken(info.getToken());

        GenderStore store = new GenderStore();
        if (store.exists(info.getUserid())) {
            store.update(info);
        } else {
            store.insert(info);
        }
        ApplicationBase.getUserInfo().setMobile(result.getMobile() == null ? "" : result.getMobile());
        return info;
    }

    @Override
    public void requestRandomName(final String gender) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = null;
                ErrorItem error = ErrorItem.networkError();
                ApiModels.ApiResponse response = ServerConfig.getRandomName(gender);
                if (response != null && response.success && response.code == 200 && response.data != null) {
                    try {
                        JSONObject object = new JSONObject(response.data);
                        if (object.optInt("errno", -1) == 0) {
                            name = object.optString("name", null);
                        } else {
                            error = new ErrorItem(object.optInt("errno", -1), object.optString("content", ""));
                        }
                    } catch (Exception ignored) {
                    }
                }
                final String loaded = name;
                final ErrorItem failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view instanceof LoginContract.ContractView) {
                            if (loaded != null) {
                                ((LoginContract.ContractView) view).onRandomNameLoaded(loaded);
                            } else {
                                ((LoginContract.ContractView) view).onRequestError(failure);
                            }
                        }
                    }
                });
            }
        }, "random-name").start();
    }

    @Override
    public String formatBirthday(String birthday) {
        if (birthday == null) {
            return "";
        }
        Matcher m = DATE.matcher(birthday);
        if (!m.matches()) {
            return birthday;
        }
        return String.format(java.util.Locale.US, "%s-%02d-%02d", m.group(1),
                Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    private <T> T readConfig(String key, Class<T> type) {
        String json = PreferenceHelper.getInstance().getString(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public ImageConfigModel getImageConfig() {
        return readConfig(LoginKeys.CONFIG_IMAGE_CFG_KEY, ImageConfigModel.class);
    }

    @Override
    public NicknameConfigModel getNicknameConfig() {
        return readConfig(LoginKeys.CONFIG_NICKNAME_CFG_KEY, NicknameConfigModel.class);
    }

    @Override
    public GenderConfigModel getGenderConfig() {
        return readConfig(LoginKeys.CONFIG_SEX_MSG_KEY, GenderConfigModel.class);
    }

    @Override
    public InvitionCodeConfigModel getInvitationCodeConfig() {
        return readConfig(LoginKeys.CONFIG_INVITATION_CODE_CFG_KEY, InvitionCodeConfigModel.class);
    }

    @Override
    public EducationConfigModel getEducationConfig() {
        return readConfig(LoginKeys.REGISTER_EDUCATION_CONFIG_KEY, EducationConfigModel.class);
    }

    @Override
    public void detach() {
        view = null;
    }
}
