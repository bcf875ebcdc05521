package com.obdario.login.mvp;

import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Contract between the login / sign-up pages and LoginPresenter. The quick-login page is a View2,
 * the profile (sign-up) page a ContractView; the presenter hands itself to the page through
 * setPresenter when it is made.
 */
public interface LoginContract {

    interface Presenter {
        /** Logs in with the carrier's one-tap token. */
        void quickLogin(String token, String openId, String authCode);

        /** Asks the server for a random nickname for the gender (UserInfo.MAN / WOMAN / UNKNOWN_SEX). */
        void requestRandomName(String gender);

        /** "yyyy-M-d" (or any y-m-d with another separator) as "yyyy-MM-dd"; other text unchanged. */
        String formatBirthday(String birthday);

        ImageConfigModel getImageConfig();

        NicknameConfigModel getNicknameConfig();

        GenderConfigModel getGenderConfig();

        InvitionCodeConfigModel getInvitationCodeConfig();

        EducationConfigModel getEducationConfig();

        /** Drops the page: later answers are no longer delivered. */
        void detach();
    }

    interface BaseView {
        void setPresenter(Presenter presenter);
    }

    /** The one-tap login page. */
    interface View2 extends BaseView {
        void onLoginSuccess(UserLoginInfo userLoginInfo);

        void onError(ErrorItem errorItem);
    }

    /** The sign-up profile page. */
    interface ContractView extends BaseView {
        void onRandomNameLoaded(String name);

        /** The random-name request failed (no answer, or the server refused it). */
        void onRequestError(ErrorItem error);

        /** Told when a request of the page has gone through. */
        default void onSuccess() {
        }
    }
}
