package com.obdario.chat.mvp;

import com.obdario.chat.data.IntimacyMissResult;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.data.bean.IntimacyIdentificationPageResult;
import com.obdario.chat.data.bean.ReceiveIntimacyLevelAwardResult;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.net.ErrorItem;

/**
 * The intimacy pages (the intimacy page of two users and its identification page) and their
 * presenter. Each page implements the answers it shows; the others do nothing there.
 */
public interface IntimacyContract {

    interface Presenter {
        /** The intimacy details of the pair; answered by onDetailsLoaded. */
        void requestDetails(String userId, String comeFrom);

        /** The details again after a change; answered by onDetailsRefreshed. */
        void refreshIntimacy(String userId, String comeFrom);

        /** The friendly value, its text and the list only; answered by updateFriendlyInfo. */
        void requestPageData(String userId, String comeFrom);

        /** Claims the award of a level; answered by showLevelAward. */
        void receiveLevelAward(String userId, String level);

        /** The crystal flower; type "symbol" from the identification page. */
        void getCrystalFlowerDetails(String userId, String type);

        /** Tells the partner "I miss you"; answered by showMissResult. */
        void sendMiss(String userId);

        /** The identification page of the pair; answered by showPageResult. */
        void getIdentificationPage(String userId);

        /** The partner's profile; answered by bindUserInfo. */
        void getUserInfo(String userId);

        /** The page is closing: answers that arrive later are dropped. */
        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void showCrystalFlowerDetails(CrystalFlowerDetailsResult result);

        default void onDetailsLoaded(IntimacyDetailsBean result) {
        }

        default void onDetailsRefreshed(IntimacyDetailsBean result) {
        }

        default void updateFriendlyInfo(IntimacyDetailsBean result) {
        }

        default void showLevelAward(ReceiveIntimacyLevelAwardResult result) {
        }

        default void showMissResult(IntimacyMissResult result) {
        }

        default void showPageResult(IntimacyIdentificationPageResult result) {
        }

        default void bindUserInfo(UserInfo userInfo) {
        }

        /** A request ended in the list's refresh state; the page stops its refresh spinner. */
        default void resetRefresh() {
        }

        /** Any failed request. */
        default void showError(ErrorItem errorItem) {
        }

        /** The request did not reach the server. */
        default void onNetError(ErrorItem errorItem) {
            showError(errorItem);
        }

        /** The server refused (errno and its content). */
        default void onDataError(ErrorItem errorItem) {
            showError(errorItem);
        }
    }
}
