package com.obdario.common.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.manager.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.constant.BroadcastActions;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.GsonHolder;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.manager.CallStateChecker;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.beauty.camera360.PGSkinUtils;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.view.asynctask.RemakeIntimacyTask;
import com.obdario.view.model.bean.RemakeIntimacyBean;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHandler {
    public static final String TAG = "ParseJsonData";

    /**
     * 首次视频速配时先弹出公告，确认后再进入速配
     *
     * @param context 当前界面
     */
    private static void showFirstVideoMatchNotice(Context context) {
        String first_video_match = AppConfig.getString("first_video_match", "");
        String first_video_match_show = AppConfig.getString("first_video_match_show", "");
        // The notice shows only when its text is set and it has not yet been accepted.
        if (!TextUtils.isEmpty(first_video_match) && !"1".equals(first_video_match_show)) {
            AnnounceDialog dialog = new AnnounceDialog(context);
            dialog.setListener(new AnnounceDialog.OnAnnounceListener() {
                @Override
                public void onEnsure() {
                    openBoyVideoTalkSearching(context);
                    // The shown flag is saved only on confirm, so cancelling brings the notice
                    // back next time.
                    AppConfig.putString("first_video_match_show", "1");
                }

                @Override
                public void cancel() {

                }
            });
            dialog.showMessage(first_video_match);
        } else {
            openBoyVideoTalkSearching(context);
        }

    }

    /**
     * 去掉指定 key 的参数
     */
    public static String removeQueryParam(String paramsStr, String key) {
        StringBuilder result = new StringBuilder();

        if (StringUtil.isNotEmpty(paramsStr) && StringUtil.isNotEmpty(key)) {
            // Pairs whose text starts with key are dropped and the rest keep their order. For
            // example, "a=1&b=2&c=3" with key "b" gives "a=1&c=3". Empty input or an empty key
            // gives "".
            String[] keyValueArray = paramsStr.split("&");

            for (String keyValue : keyValueArray) {
                if (!keyValue.startsWith(key)) {
                    if (StringUtil.isNotEmpty(result.toString())) {
                        result.append("&");
                    }
                    result.append(keyValue);
                }
            }
        }

        return result.toString();
    }

    /**
     * Returns false only for an empty url. Every other scheme goes to dispatchUrl.
     */
    public static boolean handleUrl(String url, String avatar, Context context) {
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("obdario://userinfo")) {
            //点击头像进入用户详情页
            String userid = getQueryParam2(url, "userid");

            String open_dialog = getQueryParam2(url, "open_dialog");

            // While a chat room with gift autoplay is active, a url for another user with
            // open_dialog=1 goes to dispatchUrl instead of the detail page. The current user's own
            // id never takes this path.
            if (StringUtil.isNotEmpty(userid) && "1".equals(open_dialog) && !userid.equals(UserManager.getInstance().getUserId())) {
                if (ChatRoomChatActivity.activeInstance != null && ChatRoomChatActivity.activeInstance.autoPlayGift) {
                    return dispatchUrl(url, context);
                }
            }

            if (StringUtils2.isNotEmpty(userid)) {
                Intent intent = new Intent(context, UserInfoDetailActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", avatar);
                if (context instanceof ChatActivity) {
                    intent.putExtra("comefrom", "xms_8000");// 设置xms，8000用户信息查看来源
                }
                context.startActivity(intent);
            }
            // A userinfo url is always reported as handled, even when it has no userid and no page
            // opens.
            return true;
        } else {
            return dispatchUrl(url, context);
        }
    }

    private static void confirmAndClick(Context context, int index) {
        // Non-Activity contexts do nothing at all, not even the direct switch.
        if (!(context instanceof Activity)) {
            return;
        }
        // Index 0 switches from video to voice matching and index 1 the reverse. The prompt
        // appears only while the match being left is running; otherwise the switch happens at
        // once.
        if ((BoyVideoTalkSearchingActivity.isMatching && index == 0)
                || (BoySearchingActivity.shouldExitMatch && index == 1)) {
            final CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(context);
            obdarioDialogs.setTitle("温馨提示");
            String message = "";
            if (index == 0) {
                message = "确定停止视频速配，并进入语音速配吗？";
            } else if (index == 1) {
                message = "确定停止语音速配，并进入视频速配吗？";

            }
            obdarioDialogs.setMessage(message);
            obdarioDialogs.setCancelable(true);
            obdarioDialogs.setButtonText("确定", "取消", null);
            obdarioDialogs.setDialogCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs view, Object object, Object object2) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        handleOnClick(context, index);
                    }
                }
            });

            obdarioDialogs.show();
        } else {
            handleOnClick(context, index);
        }

    }


    public void loadBeautyConfig(String result, boolean refreshResource) {
        // Plain loads use pgType 0, always refresh the bundles and store no red-packet flag.
        parseConfigResponse(result, refreshResource, 0, true, "");
    }

    public void loadBeautyConfigWithTag(String result, boolean refreshResource, String tag) {
        parseConfigResponse(result, refreshResource, 0, true, tag);
    }

    /**
     * Applies a beauty config response: optional bundle downloads, the plms config, beauty levels
     * and the red-packet flag.
     */
    public void parseConfigResponse(String result, boolean refreshResource, int pgType, boolean refreshXitong, String tag) {
        if (StringUtils2.isEmpty(result)) {
            return;
        }
        int errno = 0;
        JSONObject dataJson = JsonUtils.parseJsonObject(result, false);
        // Nothing is applied unless the response carries errno, but the bundle downloads below run
        // for any errno value.
        if (dataJson != null && dataJson.has("errno")) {
            errno = dataJson.optInt("errno");
            if (refreshXitong) {
                if (dataJson.has("model_bundle")) {
                    String model_bundle = dataJson.optString("model_bundle");
                    String model_bundle_md5 = dataJson.optString("model_bundle_md5");
                    CallStateChecker.getInstance().downloadBundle("model", model_bundle, model_bundle_md5, pgType);
                }
                if (dataJson.has("graphics_bundle")) {
                    String graphics_bundle = dataJson.optString("graphics_bundle");
                    String graphics_bundle_md5 = dataJson.optString("graphics_bundle_md5");
                    CallStateChecker.getInstance().downloadBundle("graphics", graphics_bundle, graphics_bundle_md5, pgType);
                }
            }
            // The plms block and the beauty list below are read only when errno is 0 and plms is
            // present, so a response without plms leaves the beauty levels untouched.
            if (errno == 0 && dataJson.has("plms")) {
                JSONObject plmsJsonObject = dataJson.optJSONObject("plms");
                Gson gson = new Gson();
                if (plmsJsonObject != null) {
                    LiveListFragment.beautyConfig = gson.fromJson(plmsJsonObject.toString(), BeautyConfig.class);
                    if (LiveListFragment.beautyConfig != null) {
                        BeautyUtils.setRenderMode(com.obdario.common.util.BeautyUtils.getBeautifyMode());
                    }
                    if (LiveListFragment.beautyConfig != null && StringUtils2.isNotEmpty(LiveListFragment.beautyConfig.getCamera360_key())) {
                        AppConfig.putString("C360_SDK_KEY", LiveListFragment.beautyConfig.getCamera360_key());
                        String file_expired = LiveListFragment.beautyConfig.getFile_expired();
                        String c360_facepp_filetime = AppConfig.getString("c360_facepp_filetime", "");
                        // The saved skin file path is cleared on first run or when the server's
                        // file_expired differs from the saved time. Once a time is saved, an empty
                        // file_expired never clears it.
                        if (StringUtils2.isEmpty(c360_facepp_filetime) || (StringUtils2.isNotEmpty(file_expired) && !file_expired.equals(c360_facepp_filetime))) {
                            AppConfig.putString("c360_facepp_filetime", file_expired);
                            AppConfig.putString(PGSkinUtils.SKIN_FILE_PATH_KEY, "");
                        }
                        if (refreshResource) {
                            Intent intent = new Intent(BroadcastActions.ACTION_BEAUTY_RESOURCE);
                            intent.putExtra("oprate", "down");
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    }
                }

                // Keeps beautyConfig non-null so setBeauty works even when plms was absent or
                // parsed to null.
                if (LiveListFragment.beautyConfig == null) {
                    LiveListFragment.beautyConfig = new BeautyConfig();
                }

                JSONArray beautyJson = dataJson.optJSONArray("beauty");
                if (beautyJson != null) {
                    ArrayList<BeautyLevel> list = GsonHolder.gson.fromJson(beautyJson.toString(), new TypeToken<ArrayList<BeautyLevel>>() {
                    }.getType());
                    LiveListFragment.beautyConfig.setBeauty(list);
                }

                // The red-packet flag is stored only for tagged calls and only when the field is
                // present. The key is per user, and "1" means true while any other value means
                // false.
                if (StringUtil.isNotEmpty(tag)) {
                    String show_floating_red_packet = dataJson.optString("show_floating_red_packet");
                    if (StringUtil.isNotEmpty(show_floating_red_packet)) {
                        PreferenceHelper.getInstance().putBoolean("me_CALL_SETTING_SHOW_REDPACKET_" + UserManager.getInstance().getUserId(), "1".equals(show_floating_red_packet));
                    }
                }
            }
        }
    }

    private DynamicNoticeEntity parseNoticeEntity(JSONObject object) {
        DynamicNoticeEntity messageEntity = new DynamicNoticeEntity();
        messageEntity.setFrom_user_id(object.optString("userid", ""));
        // The same userid fills both the sender and the owner fields. Missing fields become empty
        // strings, and a missing dateline becomes 0.
        messageEntity.setUserid(object.optString("userid", ""));
        messageEntity.setDynamic_id(object.optString("blog_id", ""));
        messageEntity.setNotice_id(object.optString("id", ""));
        messageEntity.setTime(object.optLong("dateline", 0));
        messageEntity.setType(BlogNoticeEntity.TypeString2Int(object.optString("type", "")));
        messageEntity.setDynamic_cover(object.optString("picture", ""));
        messageEntity.setContent(object.optString("content", ""));
        messageEntity.setReplyto_nickname(object.optString("replyto_nickname", ""));
        messageEntity.setReplyto_userid(object.optString("replyto_userid", ""));

        JSONObject user_info = new JSONObject();
        try {
            user_info.put("nickname", object.optString("nickname", ""));
            user_info.put("avatar", object.optString("avatar", ""));
            user_info.put("avatar_verify", object.optString("avatar_verify", "0"));
            user_info.put("userid", object.optString("userid", ""));
            messageEntity.setJson(user_info.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageEntity;
    }

    /**
     * 返回上一级页面：上一页不是主页时打开主页，否则关闭当前页
     *
     * @param context 当前界面Activity
     * @param url     跳转的界面
     * @return 是否已处理返回
     */
    private static boolean navigateBack(Context context, String url) {
        // Both events go out before any check, so they are sent even when this returns false.
        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0108"));
        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0109"));
        // A false result means this method left the back action unhandled. Non-Activity contexts
        // and the tab host pages below always get false.
        if (!(context instanceof Activity)) {
            return false;
        }
        if (context instanceof MainTabActivity) {
            return false;
        }
        if (context instanceof NearByActivityNew) {
            return false;
        }
        if (context instanceof TaskWebViewActivity) {
            return false;
        }
        if (context instanceof MeActivity) {
            return false;
        }
        if (context instanceof DiscoverActivity) {
            return false;
        }
        if (context instanceof RecentChatActivityNew) {
            // On the message list page, a messagelist url with tab type "2" also posts the chat
            // event, and the method still returns false.
            if ("obdario://messagelist".equals(url) && "2".equals(PreferenceHelper.getInstance().getString("login_KEY_BUTTON_TAB_MESSAGE_TYPE"))) {
                EventBusManager.getInstance().sendEvent(new EventMessage<Void>("im_EVENT_CODE_CHAT_003",null));
            }

            return false;
        }
        // The list is read with the current page last, so the entry before it is the previous
        // page. If that page is not MainTabActivity, the main page is opened and the current one
        // stays open. With one entry or none, the current page is finished.
        ArrayList<String> activityList = DeviceInfoUtils.getInstance().getActivityNames();
        if (activityList.size() > 1) {
            String lastClassName = activityList.get(activityList.size() - 2);
            if (StringUtil.isNotEmpty(lastClassName) && !lastClassName.equals(MainTabActivity.class.getSimpleName())) {
                context.startActivity(new Intent(context, MainTabActivity.class));
                return true;
            }
        }
        ((Activity) context).finish();
        return true;
    }

    public static void showIntimacyDialog(String userid, String edit_text, String nickname, Context context, String comefrom) {
        new RemakeIntimacyTask(new AsyncCallback<RemakeIntimacyBean>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(RemakeIntimacyBean result) {
                // The task finishes later, so the page is opened only if the context still exists.
                if (!AppUtils.isContextDestroyed(context)) {
                    Intent intent = new Intent(context, SetCommonValueActivity.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("userid", userid);
                    intent.putExtra("edit_text", edit_text);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("comefrom", comefrom);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                // The error path shows a dialog only when the error data is a RemakeIntimacyBean
                // that carries a button payload.
                Object obj = errorItem.getData();
                if (obj instanceof RemakeIntimacyBean) {
                    RemakeIntimacyBean remakeIntimacyBean = (RemakeIntimacyBean) obj;
                    if (!AppUtils.isContextDestroyed(context)) {
                        if (remakeIntimacyBean != null && remakeIntimacyBean.getData() != null) {
                            final DialogButton dialogButton = remakeIntimacyBean.getData();
                            // An empty button list shows no dialog.
                            if (dialogButton == null || dialogButton.getButton().size() == 0) {
                                return;
                            }
                            final CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(context);
                            obdarioDialogs.setTitle(dialogButton.getText());
                            obdarioDialogs.setMessage(dialogButton.getContent());
                            obdarioDialogs.setCancelable(true);
                            if (dialogButton.getButton().size() == 1) {
                                obdarioDialogs.setButtonText(dialogButton.getButton().get(0).getText(), null, null);
                                obdarioDialogs.setDialogCallback(DialogEnum.DialogType.ok, (pick, dialog, result1, object) -> {
                                    if (DialogEnum.DialogPick.cancel.equals(pick)) {
                                        dispatchUrl(dialogButton.getButton().get(0).getTag(), context);
                                    }
                                });
                                obdarioDialogs.show();
                            } else {
                                // Server buttons map in reverse order: index 1 fills the confirm
                                // slot and index 0 the cancel slot, and each dispatches its own
                                // tag.
                                obdarioDialogs.setButtonText(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText(), null);
                                obdarioDialogs.setDialogCallback(DialogEnum.DialogType.ok_cancel, (pick, dialog, result1, object) -> {
                                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                                        dispatchUrl(dialogButton.getButton().get(1).getTag(), context);
                                    } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                                        dispatchUrl(dialogButton.getButton().get(0).getTag(), context);
                                    }
                                });
                                obdarioDialogs.show();
                            }
                        }
                    }
                }
            }
        }, userid).startTask(new Void[0]);
    }

}
