package com.obdario.common.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.parse.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.chat.activity.BoomLightShowActivity;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.asynctask.BoomLightCheckTask;
import com.obdario.chat.asynctask.BoomLightTask;
import com.obdario.chat.asynctask.SummonCheckTask;
import com.obdario.chat.asynctask.SummonTask;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.model.bean.BoomLightBean;
import com.obdario.chat.model.bean.BoomLightCheckBean;
import com.obdario.chat.model.bean.SummonBean;
import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.chat.view.dialog.BoomLightCheckDialog;
import com.obdario.chat.view.dialog.SummonDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.live.entity.LiveNotifyInfo;
import com.obdario.me.asynctask.CommonTagTask;
import com.obdario.me.asynctask.FitDegreeSubmitTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.view.activity.FitDegreeActivity;
import com.obdario.me.view.activity.TaskListActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.pushlib.RomDetector;
import com.obdario.view.activity.InviteFriendActivity;
import com.obdario.view.asynctask.InvitePosterTask;
import com.obdario.view.custom.dialog.InvitePosterDialog;
import com.obdario.view.model.bean.InvitePosterBean;
import java.net.URLDecoder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * deeplink/URL Scheme 处理工具类。
 */
public class DeepLinkHandler {
    public static final String TAG = "ParseJsonData";

    /** 从 URL query 中解析参数，并做 URL 解码。 */
    public static String getQueryParam(String url, String key) {
        String prefix;
        String result = "";
        if (StringUtils2.isNotEmpty(url) && url.contains("?")) {
            try {
                prefix = url.substring(url.indexOf("?") + 1, url.length());
                for (String str : prefix.split("&")) {
                    if (str.startsWith(key + "=")) {
                        result = str.replace(key + "=", "");
                        break;
                    }
                }
                try {
                    result = URLDecoder.decode(result, "UTF-8");
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    private static void openUserInfo(Context context, String userid) {
        if (StringUtils2.isNotEmpty(userid)) {
            Intent intent = new Intent(context, UserInfoDetailActivity.class);
            intent.putExtra("userid", userid);
            if(context instanceof ChatActivity){
                intent.putExtra("comefrom", "xms_8000");
            }
            context.startActivity(intent);
        }
    }

    /**
     * 解析 直播提醒
     */
    public LiveNotifyInfo parseLiveNotify(String json) {
        if (!StringUtils2.isEmpty(json)) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(json, false);
            if (jsonObject != null && jsonObject.has("errno")) {
                try {
                    int errno = jsonObject.getInt("errno");
                    if (errno == 0) {
                        LiveNotifyInfo liveNotify = new LiveNotifyInfo();
                        if (jsonObject.has("content")) {
                            liveNotify.setContent(jsonObject.getString("content"));
                        }
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject.has("userid")) {
                                liveNotify.setUserid(dataObject.getString("userid"));
                            }
                            if (dataObject.has("roomid")) {
                                liveNotify.setRid(dataObject.getString("roomid"));
                            }
                        }
                        return liveNotify;
                    }
                } catch (JSONException je) {
                }
            }
        }
        return null;
    }

    private static boolean handleScheme(final Context context, final String url) {
        String tempUrl = stripQuery(url);
        switch (tempUrl) {
            case "obdario://open_invite_dialog": {//邀请好友海报弹窗
                final String comeFrom = getQueryParam2(url, "comefrom");
                String inviteDataJson = CacheSetup.getInstance().getString("KEY_INVITE_POSTER_DATA_" + comeFrom);
                if (inviteDataJson != null) {
                    InvitePosterBean bean = new GsonParse().fromJson(inviteDataJson, InvitePosterBean.class);
                    if (bean != null) {
                        final InvitePosterDialog inviteDialog = new InvitePosterDialog(context);
                        inviteDialog.setPosterData(bean);
                        inviteDialog.show();
                        new InvitePosterTask(new AsyncCallback<InvitePosterBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(InvitePosterBean response) {
                                inviteDialog.refresh(response);
                            }

                            @Override
                            public void onFailure(ErrorItem result) {

                            }
                        }, comeFrom).executeTask(new Void[0]);
                    } else {
                        new InvitePosterTask(new AsyncCallback<InvitePosterBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(InvitePosterBean response) {
                                InvitePosterDialog inviteDialog = new InvitePosterDialog(context);
                                inviteDialog.setPosterData(response);
                                inviteDialog.show();
                            }

                            @Override
                            public void onFailure(ErrorItem result) {

                            }
                        }, comeFrom).executeTask(new Void[0]);
                    }
                } else {
                    new InvitePosterTask(new AsyncCallback<InvitePosterBean>() {
                        @Override
                        public void dobeforeAscTask() {

                        }

                        @Override
                        public void onSuccess(InvitePosterBean response) {
                            InvitePosterDialog inviteDialog = new InvitePosterDialog(context);
                            inviteDialog.setPosterData(response);
                            inviteDialog.show();
                        }

                        @Override
                        public void onFailure(ErrorItem result) {

                        }
                    }, comeFrom).executeTask(new Void[0]);
                }
                return true;
            }
            case "obdario://task_center": {//任务中心
                String title = getQueryParam2(url, "title");
                Intent intent = new Intent(context, TaskListActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                return true;
            }
            case "obdario://invate_friend_native": {//邀请好友
                String title = getQueryParam2(url, "title");
                Intent intent = new Intent(context, InviteFriendActivity.class);
                intent.putExtra("title", title);
                context.startActivity(intent);
                return true;
            }
            case "obdario://invite_friend_share_dialog": {//邀请好友分享弹窗
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0115", url));
                return true;
            }
            case "obdario://common_tag": {
                String tag = getQueryWithPrefix(url);
                new CommonTagTask(new AsyncCallback<CommonTagBean>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void onSuccess(CommonTagBean response) {
                        handleTagBean(response, context);
                    }

                    @Override
                    public void onFailure(ErrorItem result) {
                        handleTagResponse(context, result );
                    }
                }, tag).executeTask(new String[0]);

                return true;
            }
            case "obdario://fit_degree": {
                String userid = getQueryParam2(url, "userid");
                String type = getQueryParam2(url, "type");
                String close_last = getQueryParam2(url, "close_last");
                String do_count = getQueryParam2(url, "do_count");

                if ("quick_do".equals(type)) {
                    if (StringUtil.isNotEmpty(userid)) {
                        new FitDegreeSubmitTask(new AsyncCallback<FitDegreeMeasureResult>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(FitDegreeMeasureResult result) {
                                if (result != null) {
                                    if(context != null){
                                        Intent fitDegreeIntent = new Intent(context, FitDegreeActivity.class);
                                        fitDegreeIntent.putExtra("KEY_CHAT_USER_ID", userid);
                                        fitDegreeIntent.putExtra("key_fit_degree_type", type);
                                        fitDegreeIntent.putExtra("key_fit_degree_data", new GsonParse().toJson(result.getData()));
                                        context.startActivity(fitDegreeIntent);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem result) {
                                if (result != null) {
                                    if (result.getCode() == 619) {
                                        CommonUtils.openCommonDialog(context);
                                    } else if (StringUtil.isNotEmpty(result.getMessage())) {
                                        ToastUtil.show(result.getMessage());
                                    }
                                }
                            }
                        }, userid, type).executeTask(new String[0]);
                    }
                } else {
                    if ("1".equals(close_last)) {
                        if (context instanceof FitDegreeActivity) {
                            ((FitDegreeActivity) context).finish();
                        }
                    }
                    Intent fitDegreeIntent = new Intent(context, FitDegreeActivity.class);
                    fitDegreeIntent.putExtra("KEY_CHAT_USER_ID", userid);
                    fitDegreeIntent.putExtra("key_fit_degree_type", type);
                    fitDegreeIntent.putExtra("key_fit_degree_do_count", do_count);
                    context.startActivity(fitDegreeIntent);
                }
                return true;
            }
            case "obdario://boom_light": {//闪光灯
                String userid = getQueryParam2(url, "userid");
                final String scene = getQueryParam2(url, "scene");
                String is_check = getQueryParam2(url, "is_check");
                String select_unpopup = getQueryParam2(url, "select_unpopup");
                String msg = getQueryParam2(url, "extend");
                if (StringUtil.isNotEmpty(userid)) {
                    if ("1".equals(is_check)) {
                        new BoomLightCheckTask(new AsyncCallback<BoomLightCheckBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(BoomLightCheckBean response) {
                                if (response != null && response.getData() != null ) {
                                    if ("1".equals(response.getData().getShow_unpopup()) && "1".equals(PreferenceHelper.getInstance().getString(
                                            "KEY_BOOM_LIGHT_POPUP" + UserManager.getInstance().getUserId() + scene, ""))) {
                                        String tag = response.getData().getTag() + "&select_unpopup=1";
                                        handleUrl(tag, context);
                                    } else {
                                        if(context != null){
                                            new BoomLightCheckDialog(context).showWithData(response.getData(), userid);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem result) {
                                handleTagResponse(context, result);
                            }
                        }, userid, scene, url).executeTask(new String[0]);
                    } else {
                        new BoomLightTask(new AsyncCallback<BoomLightBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(BoomLightBean response) {
                                if (response != null) {
                                    UserCacheExtEntity tempUserEntity = CacheSetup.getInstance().getUserCacheExt(userid);
                                    if (tempUserEntity == null) {
                                        tempUserEntity = new UserCacheExtEntity();
                                    }
                                    tempUserEntity.setShowBoomLight("1");
                                    CacheSetup.getInstance().saveUserCacheExt(userid, tempUserEntity);
                                    boolean isUserInfo = true;
                                    if (response.getData() != null) {
                                        if (StringUtil.isNotEmpty(response.getData().getFrom_msg())) {
                                            StringUtil.isNotEmpty(msg);
                                            ChatMessageManager.getInstance().sendBoomLightMessage(userid, scene, response.getData());
                                        }
                                        if (StringUtil.isNotEmpty(response.getData().getTag()) && context != null) {
                                            handleUrl(response.getData().getTag(), context);
                                        }
                                        if ("1".equals(response.getData().getShow_animation())) {
                                            isUserInfo = false;
                                            if(context != null){
                                                Intent intent = new Intent(context, BoomLightShowActivity.class);
                                                intent.putExtra("KEY_USERID", userid);
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                    if (isUserInfo) {
                                        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0134", userid));
                                    }
                                    if (StringUtil.isNotEmpty(select_unpopup)) {
                                        PreferenceHelper.getInstance().putString("KEY_BOOM_LIGHT_POPUP" + UserManager.getInstance().getUserId() + scene, select_unpopup);
                                    }

                                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0136"));
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem result) {
                                if (result != null && result.getCode() == 619) {
                                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0136"));
                                }
                                handleTagResponse(context, result);
                            }
                        }, userid, scene, select_unpopup, url).executeTask(new String[0]);
                    }
                }
                return true;
            }

            case "obdario://summon_online": {//召唤在线
                String userid = getQueryParam2(url, "userid");
                final String scene = getQueryParam2(url, "scene");
                String is_check = getQueryParam2(url, "is_check");
                String select_unpopup = getQueryParam2(url, "select_unpopup");
                if (StringUtil.isNotEmpty(userid)) {
                    if ("1".equals(is_check)) {
                        new SummonCheckTask(new AsyncCallback<SummonCheckBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(SummonCheckBean response) {
                                if ("1".equals(response.getData().getShow_unpopup())) {
                                    if ("1".equals(PreferenceHelper.getInstance().getString(
                                            "KEY_SUMMON_POPUP" + UserManager.getInstance().getUserId() + scene, ""))) {


                                        if ("0".equals(response.getData().getHasMoney())) {
                                            CommonUtils.openCommonDialog(context);
                                            return;
                                        } else if ("1".equals(response.getData().getHasMoney()) && response.getData() != null  && response.getData().getSummonBean() != null) {
                                            SummonBean.DataBean data = response.getData().getSummonBean();
                                            ChatMessageManager.getInstance().sendSummonMessage(userid, scene, data.getMsg(), data.getSuccess_msg(), data.getFail_msg(), data.getTime(), data.getMessage_tips(), data.getTo_button_text(), data.getTitle_text());
                                            return;//直接发召唤消息
                                        } else {
                                            if (response.getData() != null) {
                                                String tag = response.getData().getTag() + "&select_unpopup=1";
                                                handleUrl(tag, context);
                                                return;
                                            }
                                        }
                                    }
                                } else if ("2".equals(response.getData().getShow_unpopup())) {
                                    if ("0".equals(response.getData().getHasMoney())) {
                                        CommonUtils.openCommonDialog(context);
                                        return;
                                    } else if ("1".equals(response.getData().getHasMoney()) && response.getData() != null && response.getData().getSummonBean() != null) {
                                        SummonBean.DataBean data = response.getData().getSummonBean();
                                        ChatMessageManager.getInstance().sendSummonMessage(userid, scene, data.getMsg(), data.getSuccess_msg(), data.getFail_msg(), data.getTime(), data.getMessage_tips(), data.getTo_button_text(), data.getTitle_text());
                                        return;//直接发召唤消息
                                    }
                                }
                                if(context != null){
                                    SummonDialog dialog = new SummonDialog(context);
                                    dialog.setData(response);
                                    dialog.setScene(scene);
                                    dialog.setUserId(userid);
                                    dialog.show();
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem result) {
                                handleTagResponse(context, result);
                            }
                        }, userid, scene).executeTask(new String[0]);
                    } else {
                        new SummonTask(new AsyncCallback<SummonBean>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(SummonBean response) {
                                if (response != null && response.getData() != null) {
                                    SummonBean.DataBean data = response.getData();
                                    ChatMessageManager.getInstance().sendSummonMessage(userid, scene, data.getMsg(), data.getSuccess_msg(), data.getFail_msg(), data.getTime(), data.getMessage_tips(), data.getTo_button_text(), data.getTitle_text());
                                    if (StringUtil.isNotEmpty(select_unpopup)) {
                                        PreferenceHelper.getInstance().putString("KEY_SUMMON_POPUP" + UserManager.getInstance().getUserId() + scene, select_unpopup);
                                    }
                                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0139"));
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem result) {
                                if (result != null && result.getCode() == 619) {
                                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0139"));
                                }
                                handleTagResponse(context, result);
                            }
                        }, userid, scene, select_unpopup).executeTask(new String[0]);
                    }
                }
                return true;
            }

            case "obdario://open_market": {// 打开应用商店
                if (context instanceof Activity) {
                    String romType = RomDetector.getRomType();
                    if ("sys_oppo".equals(romType) || "sys_miui".equals(romType)
                            || "sys_emui".equals(romType) || "sys_vivo".equals(romType)) {
                        CommonUtils.openAppMarket((Activity) context, context.getPackageName());
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }
}
