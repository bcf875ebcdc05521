package com.obdario.common.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.rensavio.android.sdk.net.ErrorBean;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.obdario.action.task.ActionTask;
import com.obdario.chat.asynctask.GuardInfoTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.TabSwitcher;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.util.ToastUtils;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.matching.task.ExitMatchTask;
import com.obdario.matching.task.ExitVideoMatchTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.mission.data.CallTimeReporter;
import com.obdario.more.asynctask.UserGuardTask;
import com.obdario.reward.manager.ActivityReporter;
import com.obdario.task.callback.AscTaskCallback;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.GuardDetailActivity;
import com.obdario.view.activity.MainTabActivity;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjH5Ad;
import com.zj.zjsdk.ad.ZjH5AdListener;
import java.net.URLDecoder;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHandler {
    public static final String TAG = "ParseJsonData";

    public void handleTaskJson(String taskJson) {
        if (StringUtil.isEmpty(taskJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(taskJson);
            // Only a response with errno 0 and a data object is acted on. Anything else, including
            // malformed JSON, leaves the reporter state unchanged.
            if (json.has("errno") && json.getInt("errno") == 0 && json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                String type = "";
                if (data.has("type")) type = data.getString("type");
                if (data.has("taskid")) data.getString("taskid");
                if (data.has("description")) data.getString("description");

                // The daily and newbie flags are separate; each marks its own task done and
                // refreshes the activity reporter.
                if ("daily".equals(type)) {
                    new CallTimeReporter().setDailyDone(true);
                    ActivityReporter.refresh();
                }
                if ("newbie".equals(type)) {
                    new CallTimeReporter().setNewbieDone(true);
                    ActivityReporter.refresh();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void openH5Ad(Context context, String url) {
        // A destroyed context, or one that is not an Activity, shows nothing. Any exception while
        // building the ad is swallowed.
        if (AppUtils.isContextDestroyed(context)) return;
        if (context instanceof Activity) {
            try {
                // The user id is converted by DensityUtils.convert before being handed to the ad
                // SDK together with nickname and avatar.
                ZjUser user = new ZjUser(DensityUtils.convert(UserManager.getInstance().getUserId()), ApplicationBase.getUserInfo().getNickname(), ApplicationBase.getUserInfo().getAvatar());
                new ZjH5Ad((Activity) context, url, user, new ZjH5AdListener() {
                    @Override
                    public void onZjAdLoad() { }

                    @Override
                    public void onZjAdClose() { }

                    @Override
                    public void onZjAdEvent(String event, String msg, Map<String, Object> map) { }

                    @Override
                    public void onZjAdReward(String msg) { }

                    @Override
                    public void onZjAdError(ZjAdError error) { }
                });
            } catch (Exception e) { }
        }
    }

    private static void showGuardDialog(final Context context, final String userId, final String relation, final UserInfo userInfo) {
        if (userInfo == null) return;
        // Style "1" in the after-config selects the newer dialog fed by GuardInfoTask. A missing
        // config or any other value falls back to GuardDialogActivity.
        if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
            new GuardInfoTask(new AsyncCallback<GuardianInfoResult>() {
                @Override
                public void dobeforeAscTask() { }

                @Override
                public void onSuccess(GuardianInfoResult guardResult) {
                    if (guardResult != null) {
                        guardResult.getData();
                    }
                    // This callback runs after the request returns, so the page that asked may be
                    // gone by now. In that case nothing is started.
                    if (AppUtils.isContextDestroyed(context)) return;
                    Intent intent = new Intent(context, ShowGuardDialogActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("getInfo", "1");
                    // The context may be a non-Activity context, and starting an activity from one
                    // requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userinfo", userInfo);
                    // The result is passed even when null; only the "cp" relation sets isCp to
                    // true.
                    intent.putExtra("guardianInfoResult", guardResult);
                    intent.putExtra("isCp", "cp".equals(relation));
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        intent.putExtra("activity_name", activity.getClass().getSimpleName());
                        intent.putExtra("agoPageName", activity.getClass().getSimpleName());
                    }
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(ErrorBean errBean) {
                    if (errBean != null) {
                        ToastUtil.show(errBean.getMessage());
                    }
                }
            }, userId, relation).executeTask(new String[0]);
        } else {
            new UserGuardTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    if (baseBean instanceof GuardBean) {
                        Intent intent = new Intent(context, GuardDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userinfo", userInfo);
                        GuardBean bean = (GuardBean) baseBean;
                        if (bean.getAngel_info() != null) {
                            intent.putExtra("guardInfo", bean.getAngel_info());
                        }
                        intent.putExtra("isCp", "cp".equals(relation));
                        if (context instanceof Activity) {
                            intent.putExtra("activity_name", ((Activity) context).getClass().getSimpleName());
                        }
                        context.startActivity(intent);
                    }
                }

                @Override
                public void dobeforeAscTask() { }
            }).executeTask(new String[]{userId, "0", "5"});
        }
    }

    private static void showFirstMatchAnnounce(final Context context) {
        String announceContent = AppConfig.getString("first_match", "");
        String shownFlag = AppConfig.getString("first_match_show", "");
        // Once the announcement text is empty or has been confirmed, matching opens directly with
        // no dialog.
        if (TextUtils.isEmpty(announceContent) || "1".equals(shownFlag)) {
            openBoySearching(context);
        } else {
            AnnounceDialog dialog = new AnnounceDialog(context);
            dialog.setListener(new AnnounceDialog.OnAnnounceListener() {
                @Override
                public void onEnsure() {
                    DeepLinkHandler.openBoySearching(context);
                    // The flag is written only on confirm, so cancelling shows the announcement
                    // again on the next attempt.
                    AppConfig.putString("first_match_show", "1");
                }

                @Override
                public void cancel() { }
            });
            dialog.showMessage(announceContent);
        }
    }

    private static void openBoySearching(Context context) {
        // A running video match is exited on the server first. The text-match screen opens only
        // when that exit returns errno 0; any other errno shows the server's message instead.
        if (BoyVideoTalkSearchingActivity.isMatching) {
            new ExitVideoMatchTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    if (baseBean.getErrno() == 0) {
                        BoyVideoTalkSearchingActivity.isMatching = false;
                        Intent intent = new Intent(context, BoySearchingActivity.class);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(baseBean.getContent());
                    }
                }

                @Override
                public void dobeforeAscTask() { }
            }).executeTask(new String[0]);
        } else {
            context.startActivity(new Intent(context, BoySearchingActivity.class));
        }
    }

    private static void openBoyVideoTalkSearching(Context context) {
        // This mirrors openBoySearching: a pending text match is exited before the video-match
        // screen opens.
        if (BoySearchingActivity.shouldExitMatch) {
            new ExitMatchTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    if (baseBean.getErrno() == 0) {
                        BoySearchingActivity.shouldExitMatch = false;
                        Intent intent = new Intent(context, BoyVideoTalkSearchingActivity.class);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show(baseBean.getContent());
                    }
                }

                @Override
                public void dobeforeAscTask() { }
            }).executeTask(new String[0]);
        } else {
            context.startActivity(new Intent(context, BoyVideoTalkSearchingActivity.class));
        }
    }

    private static void requestAction(String relation, String id, String reason, String userId, String domain) {
        new ActionTask(new AsyncCallback<ActionBean>() {
            @Override
            public void dobeforeAscTask() { }

            @Override
            public void onFailure(ErrorBean errBean) {
                if (errBean != null) {
                    // Code 619 shows the prompt dialog on the current foreground activity, but
                    // only while its weak reference is still alive. Other errors show their
                    // message when it is not empty.
                    if (errBean.getCode() == 619) {
                        if (DeviceInfoUtils.getInstance().getCurrentActivity() != null && DeviceInfoUtils.getInstance().getCurrentActivity().get() != null) {
                            CommonUtils.showPromptDialog((Context) DeviceInfoUtils.getInstance().getCurrentActivity().get());
                        }
                    } else if (StringUtils2.isNotEmpty(errBean.getMessage())) {
                        ToastUtil.showShort(errBean.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(ActionBean actionBean) {
                // Any success is broadcast as EVENT_CODE_0144; the returned bean itself is not
                // read.
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0144", null));
            }
        }, relation, id, reason, userId, domain).executeTask(new String[0]);
    }

    private void openDynamicTab() {
        // If the dynamic list is not running, the code switches to tab 0. Otherwise the list
        // receives event 1000 instead of a tab switch.
        if (!DynamicListActivity.isRunning) {
            TabSwitcher.switchTo(0);
        } else {
            EventBus2.getInstance().post(DynamicListActivity.class.getName(), new EventMsg(1000, null));
        }

    }

    private void openMeTab() {
        // MeActivity.instance being non-null is used as the sign that the fragment exists to
        // receive event 1000.
        if (MeActivity.instance != null) {
            EventBus2.getInstance().post(MeFragment.class.getName(), new EventMsg(1000, null));
        } else {
            TabSwitcher.switchTo(0);
        }
    }

    /**
     * userInfo must be non-null, because its avatar is read directly.
     */
    private static void openGuardDetail(Context context, String userId, UserInfo userInfo) {
        Intent intent = new Intent(context, GuardDetailActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("avatar", userInfo.getAvatar());
        intent.putExtra("userinfo", userInfo);
        context.startActivity(intent);
    }

    private static void handleTagResponse(Context context, ErrorBean errBean) {
        if (errBean != null) {
            // A CommonTagBean payload is handled by the tag rules. Any other payload only shows
            // the error message.
            if (errBean.getData() instanceof CommonTagBean) {
                handleTagBean((CommonTagBean) errBean.getData(), context);
            } else {
                ToastUtil.show(errBean.getMessage());
            }
        }
    }

    /**
     * The checks run in priority order: popup, then tag url, then code 619, then content toast.
     * Only the first match acts.
     */
    private static void handleTagBean(CommonTagBean tagBean, Context context) {
        if (context == null) return;
        if (tagBean == null) return;
        if (tagBean.getPopup() != null) {
            // Style 5 with an empty title; returning here means a tag url in the same bean is
            // ignored.
            new ButtonDialogHelper().show(context, 5, "", tagBean.getPopup());
            return;
        } else if (StringUtils2.isNotEmpty(tagBean.getTag())) {
            handleUrl(tagBean.getTag(), context);
            return;
        }
        if (tagBean.getErrno() == 619) {
            CommonUtils.showPromptDialog(context);
        } else if (StringUtils2.isNotEmpty(tagBean.getContent())) {
            ToastUtil.show(tagBean.getContent());
        }
    }

    /**
     * The new-count update runs before the tab events are posted, so listeners refreshing on 1 and
     * 1009 see it.
     */
    private void refreshTabs() {
        new ConcernedDPInfoBean().addNewCount();
        openMeTab();
        EventBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
        EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
    }

    /**
     * Returns the text after the given prefix in the first "&"-separated part that starts with it.
     */
    public static String getParamValue(String url, String param) {
        // The param is matched as a plain prefix, so pass it with its separator. Example:
        // "a=1&id=7" with "id=" gives "7". Empty url or param, or no match, gives "".
        if (StringUtils2.isNotEmpty(url) && StringUtils2.isNotEmpty(param)) {
            String[] parts = url.split("&");
            for (String part : parts) {
                if (part.startsWith(param)) {
                    return part.substring(param.length());
                }
            }
        }
        return "";
    }

    /**
     * Returns the value of a query parameter of the url; the "title" value is URL-decoded.
     */
    public static String getQueryParameter(String url, String param) {
        String result = "";
        if (StringUtil.isNotEmpty(url) && url.contains("?")) {
            try {
                // Takes everything after the first "?", so a url without "?" yields "". Example:
                // "x?a=1&title=Hi%20there" with "title" gives "Hi there".
                String queryString = url.substring(url.indexOf("?") + 1, url.length());
                String[] params = queryString.split("&");
                if (params != null) {
                    for (int i = 0; i < params.length; i++) {
                        String param1 = params[i];
                        // The first part that contains "param=" anywhere wins, and replace()
                        // strips every occurrence of it, so "userid=5" is also taken for "id" and
                        // yields "user5".
                        if (param1.contains(param + "=")) {
                            result = param1.replace(param + "=", "");
                            break;
                        }
                    }
                    // Only "title" is decoded. If decoding throws, the catch below keeps the raw,
                    // undecoded value already in result.
                    if ("title".equals(param)) {
                        result = URLDecoder.decode(result, "UTF-8");
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
}
