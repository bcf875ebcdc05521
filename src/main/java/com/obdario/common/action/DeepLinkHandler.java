package com.obdario.common.action;
import android.content.Context;
import android.webkit.WebView;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.google.gson.Gson;
import com.obdario.chat.activity.ChatSquareActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.stats.report.ActivityReporter;
import com.obdario.calltime.report.CallTimeReporter;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.me.view.activity.UserSignatureAudioActivity;
import com.obdario.more.entity.Upgrade;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.video.resolver.ActivityResolver;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHandler {
    public static final String TAG = "ParseJsonData";

    /**
     * An empty or null index starts at "0". Otherwise the parsed value plus one is returned as
     * text, e.g. "4" gives "5".
     */
    private String nextIndex(String str) {
        if (StringUtils2.isNullOrEmpty(str)) {
            return "0";
        }
        else {
            return StringUtils2.toInt(str) + 1 + "";
        }
    }

    public static Class resolveActivityClass(String str) {
        if (StringUtils2.isNotEmpty(str)) {
            AppLogs.log("parse", "parse:" + str);

            // Prefixes are tested in order with startsWith, so a longer prefix must come before
            // any shorter one it begins with. A null or empty string, or one matching no prefix,
            // falls through to MainTabActivity.
            if (str.startsWith("obdario://giftshop")) {
                return GiftShopActivity.class;
            }
            else if (str.startsWith("obdario://live_list")) {
                return MainTabActivity.class;
            }
            else if (str.startsWith("obdario://live")) {
                return ActivityResolver.getInstance().getActivityClass();
            }
            else if (str.startsWith("obdario://room_list")) {
                if (ChatRoomManager.getInstance().isRoomFeatureEnabled(false)) {
                    return ChatSquareActivity.class;
                }
                else {
                    return ChatRoomListActivity.class;
                }
            }
            else if (str.startsWith("obdario://share")) {// 分享
                AppLogs.log("Jordan", "obdario://share");
                return ShareUsActivity.class;
            }
            else if (str.startsWith("obdario://userinfo")) {
                return UserInfoDetailActivity.class;
            }
            else if (str.startsWith("obdario://family_detail")) {
                return FamilyInfoDetailActivity.class;
            }
            else if (str.startsWith("obdario://car_list")) {
                return CarStoreActivity.class;
            }
            else if (str.startsWith("obdario://xiaomishu_offline")) {// 小秘书
                return SetHelpActivity.class;
            }
            else if (str.startsWith("obdario://blog")) {// 动态
                return DynamicListActivity.class;
            }
            else if (str.startsWith("obdario://follow")) {// 关注
                return FocusListActivity.class;
            }
            else if (str.startsWith("obdario://funs")) {// 粉丝
                return FansListActivity.class;
            }
            else if (str.startsWith("obdario://settings")) {// 设置
                return MoreSettingActivity.class;
            }
            else if (str.startsWith("obdario://feedback")) {// 意见反馈
                return SetFanngkActivity.class;
            }
            else if (str.startsWith("obdario://noalarm")) {// 消息免打扰
                return SetNotDisturbActivity.class;
            }
            else if (str.startsWith("obdario://mycredit")) {// 充值
                if ("1".equals(ApplicationBase.getAfterBean().getPayment_style())) {
                    return RechargeCoinsActivityNew.class;
                }
                else {
                    return RechargeCoinsActivity.class;
                }
            }
            else if (str.startsWith("obdario://setinfo")) {// 个人资料
                return UserBaseInfoActivity.class;
            }
            else if (str.startsWith("obdario://signsound")) {// 设置录音(个人资料)
                return UserSignatureAudioActivity.class;
            }
            else if (str.startsWith("obdario://tasklist")) {
                return FreeEarnCoinActivity.class;
            }
            else if (str.startsWith("obdario://shopping")) {// 帮助
                return SetHelpActivity.class;
            }
            else if (str.startsWith("obdario://randomchat")) {// 匹配
                return BoySearchingActivity.class;
            }
            else if (str.startsWith("obdario://check_upgrade")) {// 关于软件
                return SetAboutActivity.class;
            }
            else if (str.startsWith("obdario://viplist")) {// VIP中心
                return VipActivity.class;
            }
            else if (str.startsWith("obdario://buy_privilege")) {// 特权购买
                return PrivilegeActivity.class;
            }
            else if (str.startsWith("obdario://avatar_verify")) {// 真人认证
                // Callers must handle null. It is returned for states "1" and "3" after the toast,
                // meaning there is nothing to open. Any value other than "1", "0" or "3" opens the
                // photo screen, the same as "0".
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {//头像已经通过认证
                    ToastUtil.showToast("\u4f60\u5df2\u901a\u8fc7\u771f\u4eba\u8ba4\u8bc1");//你已通过真人认证
                    return null;
                }
                else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {//未认证
                    return SetYourPhotoActivity.class;
                }
                else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {// 提交认证
                    ToastUtil.showToast("\u4f60\u5df2\u63d0\u4ea4\u8ba4\u8bc1\uff0c\u8bf7\u7b49\u5f85\u7cfb\u7edf\u5ba1\u6838");//你已提交认证，请等待系统审核
                    return null;
                }
                else {
                    return SetYourPhotoActivity.class;
                }
            }
            else if (str.startsWith("obdario://modellist")) {// 勋章
                // Only this branch checks getAfterBean() for null. A null bean or any style other
                // than "2" gives the older medal list.
                if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                    return GetMedalListNewActivity.class;
                }
                return GetMedalListActivity.class;
            }
            else if (str.startsWith("obdario://payment")) {// 充值
                if ("1".equals(ApplicationBase.getAfterBean().getPayment_style())) {
                    return RechargeCoinsActivityNew.class;
                }
                else {
                    return RechargeCoinsActivity.class;
                }
            }
            else if (str.startsWith("webview://")) {
                return WebView.class;
            }
        }
        return MainTabActivity.class;
    }

    /**
     * 按类型处理点击事件
     * 
     * @param type
     */
    public static void handleOnClick(Context mContext, int type) {
        // Type values other than 0 and 1 are ignored.
        switch (type) {
            case 0:
                showFirstMatchAnnounce(mContext);
                break;
            case 1:
                showFirstVideoMatchNotice(mContext);
                break;
        }
    }

    /**
     * Returns the part before the first "?", e.g. "a/b?x=1" gives "a/b". A URL with no "?" is
     * returned whole, and an empty or null URL gives "".
     */
    private static String stripQuery(String url) {
        String query;
        if (StringUtils2.isEmpty(url)) {
            query = "";
        }
        else {
            if (url.contains("?")) {
                query = url.substring(0, url.indexOf("?"));
            }
            else {
                query = url;
            }
        }

        return query;
    }

    /**
     * url must not be null, since contains is called on it directly.
     */
    public static String getQueryString(String url) {
        String query = "";
        if (url.contains("?")) {
            // The "?" is escaped because split takes a regex. Only the text between the first and
            // second "?" is kept, so "a?b?c" gives "b". "a?" gives "" because split drops trailing
            // empty strings.
            String[] spliteUrl = url.split("\\?");
            if (spliteUrl.length >= 2) {
                query = spliteUrl[1];
            }
        }
        return query;
    }

    /**
     * Unlike getQueryString, the leading "?" is kept, e.g. "a?x=1" gives "?x=1".
     */
    public static String getQueryWithPrefix(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        if (!url.contains("?")) {
            return "";
        }

        return url.substring(url.indexOf("?"));
    }

    /**
     * 更新
     *
     * @param response
     */
    public void parseUpgrade(String response) {
        if (!StringUtils2.isNullOrEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The response is read only when errno is 0 and data is present. Otherwise the
                // Upgrade fields keep their previous values.
                if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    //是否更新
                    if (data.has("upgrade")) {
                        Upgrade.update = data.getInt("upgrade");
                    }
                    //更新说明
                    if (data.has("description")) {
                        Upgrade.update_desc = data.getString("description");
                    }
                    //下载地址
                    if (data.has("download")) {
                        Upgrade.downurl = data.getString("download");
                    }
                    //更新提示
                    if (data.has("title")) {
                        Upgrade.title = data.getString("title");
                    }

                    //更新版本
                    if (data.has("version")) {
                        Upgrade.version = data.getString("version");
                    }

                    // Only update values 1 and 0 trigger a report. Any other value, or a value
                    // left over from an earlier response, behaves the same way.
                    if (Upgrade.update == 1) {
                        CallTimeReporter mCallTimeReporter = new CallTimeReporter();
                        mCallTimeReporter.report(true);
                    }
                    else if (Upgrade.update == 0) {
                        CallTimeReporter mCallTimeReporter = new CallTimeReporter();
                        mCallTimeReporter.report(false);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析活动信息
     *
     * @param response
     *
     * @return
     */
    public ActivityEntity parseActivityEntity(String response) {
        // Returns null for an empty or null response. Malformed JSON is not caught here, and Gson
        // raises it as an unchecked exception.
        if (!StringUtils2.isNullOrEmpty(response)) {
            Gson gson = new Gson();
            return gson.fromJson(response, ActivityEntity.class);
        }
        return null;
    }

    public void parseFromId(String response) {
        if (!StringUtils2.isNullOrEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A missing fromid or increment is reported as "" rather than skipping the
                        // report.
                        String fromid = data.has("fromid") ? data.getString("fromid") : "";
                        String increment = data.has("increment") ? data.getString("increment") : "";
                        ActivityReporter.report(fromid, increment);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
