/*
 * Holds user-facing texts, each set in the constructor to a branded wording and returned by a
 * getter. When AppConfigManager.brandMode equals 1, a getter first overwrites its field with a
 * neutral wording. That overwrite stays in the field, so after one call in mode 1 the same
 * instance keeps returning the neutral text even if brandMode changes later. Only getAbout assigns
 * its field on every call. The getters share no other state and can be called in any order.
 */
package com.obdario.common;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * UI texts; when {@link AppConfigManager#brandMode} is 1 the texts use a neutral wording instead of the app's name.
 */
public class UiStrings {
    private String aboutText;
    private String versionText;
    private String rateAppText;
    private String secretaryText;
    private String warmTipText;
    private String officialAccountText;
    private String coinsText;
    private String answerCallHintText;
    private String loginPasswordHintText;
    private String privilegeText;
    private String membershipText;
    private String shareAppText;
    private String notificationHintText;
    private String welcomeJoinText;
    private String justGrabbedText;
    private String totalGrabbedText;
    private String enterAppText;
    private String quickStartGuideText;
    private String keepOnlineTipText;
    private String doNotDisturbInfoText;
    private String searchByIdText;
    private String coinDescriptionText;
    private String customerServiceText;
    private String recommendAppText;
    private String notificationOffTipText;
    private String hideContentTipText;
    private String shareBonusText;

    /**
     * Every field gets its branded default here, and the getters below only ever replace a field,
     * never restore it.
     */
    public UiStrings() {
        aboutText = "关于面面";
        versionText = "面面版本号";
        rateAppText = "给面面评价";
        secretaryText = "面面小秘书";
        warmTipText = "面面提示您";
        officialAccountText = "面面号";
        coinsText = "面面金币";
        answerCallHintText = "请打开面面接听";
        loginPasswordHintText = "为您的面面账号设置一个登录密码";
        privilegeText = "面面特权";
        membershipText = "面面会员";
        shareAppText = "分享面面";
        notificationHintText = "请打开系统通知，否则无法使用面面";
        welcomeJoinText = "欢迎加入面面";
        justGrabbedText = "我刚刚在面面里抢到了";
        totalGrabbedText = "我在面面中一共抢到了";
        enterAppText = "进入面面";
        // These two start empty, so their getters return an empty string unless brand mode 1 has
        // filled them.
        quickStartGuideText = "";
        keepOnlineTipText = "";
        doNotDisturbInfoText = "开启该功能后，手机在设置的时间段收到面面的任何消息都不会有声音和振动提醒。";
        searchByIdText = "按ID搜索用户";
        coinDescriptionText = "金币是面面中流通使用的虚拟货币，可用于面面中的各种消费，比如不在WIFI网络下的通话资费等。";
        customerServiceText = "如你有其他问题，请联系面面客服，QQ：12345678";
        recommendAppText = "推荐面面";
        notificationOffTipText = "关闭后面面不会给您发新消息通知";
        hideContentTipText = "关闭后，当收到面面消息时，通知提示将不显示消息内容";
        shareBonusText = "分享面面提升经验值";
    }

    /**
     * Same pattern as the getters below: mode 1 stores the neutral text before returning it, and
     * any other mode returns whatever the field already holds.
     */
    public String getWelcomeJoin() {
        if (AppConfigManager.brandMode == 1) {
            welcomeJoinText = "欢迎加入";
        }

        return welcomeJoinText;
    }

    /**
     * Unlike the other getters, this one assigns in both modes. Outside mode 1 the text is rebuilt
     * from the app_name string resource, which also replaces a neutral text left by an earlier
     * mode-1 call.
     */
    public String getAbout() {
        if (AppConfigManager.brandMode == 1) {
            aboutText = "关于我们";
        } else {
            // The resource is read through the static ApplicationBase.instance. If anything here
            // throws, the exception is ignored and the last stored text is returned: the
            // constructor default, or whatever an earlier call left.
            try {
                aboutText = "关于" + ApplicationBase.instance.getString(R.string.app_name);
            } catch (Exception e) {

            }
        }

        return aboutText;
    }

    public String getRateApp() {
        if (AppConfigManager.brandMode == 1) {
            rateAppText = "评价APP";
        }

        return rateAppText;
    }

    public String getOfficialAccount() {
        if (AppConfigManager.brandMode == 1) {
            officialAccountText = "ID号";
        }

        return officialAccountText;
    }

    /**
     * The neutral wording keeps the same contact line and drops only the app's name.
     */
    public String getCustomerService() {
        if (AppConfigManager.brandMode == 1) {
            customerServiceText = "如你有其他问题，请联系客服，QQ：12345678";
        }

        return customerServiceText;
    }

    public String getQuickStartGuide() {
        if (AppConfigManager.brandMode == 1) {
            quickStartGuideText = "交友速成宝典：";
        }

        return quickStartGuideText;
    }

    public String getEnterApp() {
        if (AppConfigManager.brandMode == 1) {
            enterAppText = "进入APP";
        }

        return enterAppText;
    }

    public String getJustGrabbed() {
        if (AppConfigManager.brandMode == 1) {
            justGrabbedText = "我刚刚在直播里抢到了";
        }

        return justGrabbedText;
    }

    public String getTotalGrabbed() {
        if (AppConfigManager.brandMode == 1) {
            totalGrabbedText = "我在直播中一共抢到了";
        }

        return totalGrabbedText;
    }

    public String getCoins() {
        if (AppConfigManager.brandMode == 1) {
            coinsText = "金币";
        }

        return coinsText;
    }

    public String getCoinDescription() {
        if (AppConfigManager.brandMode == 1) {
            coinDescriptionText = "金币是本APP中流通使用的虚拟货币，可用于APP中的各种消费，比如不在WIFI网络下的通话资费等。";
        }

        return coinDescriptionText;
    }

    public String getKeepOnlineTip() {
        if (AppConfigManager.brandMode == 1) {
            keepOnlineTipText = "保持APP在线，不错过每一次缘分";
        }

        return keepOnlineTipText;
    }

    public String getNotificationOffTip() {
        if (AppConfigManager.brandMode == 1) {
            notificationOffTipText = "关闭后APP将不会给您发新消息通知";
        }

        return notificationOffTipText;
    }

    public String getHideContentTip() {
        if (AppConfigManager.brandMode == 1) {
            hideContentTipText = "关闭后，当收到APP消息时，通知提示将不显示消息内容";
        }

        return hideContentTipText;
    }


    /**
     * Without braces only the assignment depends on the mode; the return runs in every case.
     */
    public String getDoNotDisturbInfo() {
        if (AppConfigManager.brandMode == 1)
            doNotDisturbInfoText = "开启该功能后，手机在设置的时间段收到本APP任何消息都不会有声音和振动提醒。";
        return doNotDisturbInfoText;
    }


    public String getNotificationHint() {
        if (AppConfigManager.brandMode == 1) {
            notificationHintText = "请打开系统通知，否则无法使用APP";
        }


        return notificationHintText;
    }


    public String getAnswerCallHint() {
        if (AppConfigManager.brandMode == 1) {
            answerCallHintText = "请打开APP接听";
        }

        return answerCallHintText;
    }

    public String getPrivilege() {
        if (AppConfigManager.brandMode == 1) {
            privilegeText = "特权";
        }

        return privilegeText;
    }

    public String getRecommendApp() {
        if (AppConfigManager.brandMode == 1) {
            recommendAppText = "推荐APP";
        }


        return recommendAppText;

    }


    /**
     * The neutral text equals the constructor default, so this getter returns the same words in
     * either mode.
     */
    public String getSearchById() {
        if (AppConfigManager.brandMode == 1) {
            searchByIdText = "按ID搜索用户";
        }

        return searchByIdText;
    }

    public String getSecretary() {
        if (AppConfigManager.brandMode == 1) {
            secretaryText = "小秘书";
        }

        return secretaryText;
    }

    public String getLoginPasswordHint() {
        if (AppConfigManager.brandMode == 1) {
            loginPasswordHintText = "为您的账号设置一个登录密码";
        }

        return loginPasswordHintText;
    }

    public String getShareApp() {
        if (AppConfigManager.brandMode == 1) {
            shareAppText = "分享APP";
        }

        return shareAppText;
    }

    public String getShareBonusText() {
        if (AppConfigManager.brandMode == 1) {
            shareBonusText = "分享APP提升经验值";
        }

        return shareBonusText;
    }

    public String getWarmTip() {
        if (AppConfigManager.brandMode == 1) {
            warmTipText = "温馨提示您";
        }

        return warmTipText;
    }

    public String getVersion() {
        if (AppConfigManager.brandMode == 1) {
            versionText = "版本号";
        }

        return versionText;
    }

    public String getMembership() {
        if (AppConfigManager.brandMode == 1) {
            membershipText = "会员";
        }

        return membershipText;

    }

}
