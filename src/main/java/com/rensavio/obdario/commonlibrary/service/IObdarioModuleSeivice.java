/*
 * Defines what the app provides to its feature modules through one ARouter provider: lifecycle
 * hooks, call and SIP state, love-story reads and writes, publishing, media paths and small
 * helpers. Requests answered later take a ModuleCallback; the rest return their value directly.
 * Most default methods forward to an abstract one, sometimes reordering or converting arguments,
 * so an implementation supplies only the abstract methods and each alias behaves exactly like its
 * target. getBeautyType and getAuthData instead read the call engine singletons, and
 * setKeyboardChangeListener wires a new KeyboardHeightWatcher itself.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.im.rtc.AVChatManager;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.constants.OnModuleCallback;
import com.rensavio.obdario.commonlibrary.manager.ActivityStateListener;
import com.rensavio.obdario.commonlibrary.service.callback.ModuleCallback;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.express.ExpressView;

import java.util.List;

/**
 * What the app offers its modules (love stories, matching, the picture picker, logging...),
 * found through ARouter at "/app/ObdarioModuleServiceImple". The app implements the abstract
 * methods; the default ones are the names some modules use for the same services and hand on to
 * them.
 */
public interface IObdarioModuleSeivice extends IProvider {

    /**
     * Separate from IProvider's init(Context); nothing in this interface calls it, so when it runs
     * is up to the caller.
     */
    void onCreate(Context context);
    int getPriority();
    void onActivityPause(Context context);
    void reportForeground(Context context);
    void onAppResume(Context context);
    /**
     * Target of handleLog; an implementation only needs this one to serve both names.
     */
    void logMessage(LogData logData);
    void showFinishDialog(Context context, String title, String content);
    boolean isFamilyNotDisturb();
    void handleUrl(String url, Context context);
    void setupExpressView(ExpressView expressView, BaseCommonActivity baseActivity);
    View createShanmengView(Context context);
    int getResId(int typeCode);
    boolean startVideoCall(String userid, String nickname, String avatar, ModuleCallback callback);
    void stopCallSession();
    void clearSession();
    int getUsernameAsInt();
    int getStoryRepeatNum();
    /**
     * The only request with a typed callback; the others take a raw ModuleCallback, so their
     * onSuccess receives an Object the module has to cast.
     */
    void uploadPhoto(String avatar, String type, ModuleCallback<PhotoBean> callback);
    String getRecordPath(String dir, String fileName);
    void joinFamily(Context context, String channel, String tag);
    /**
     * Also reached through converPhotoSize, which passes width and height in the same order and
     * returns the array unchanged.
     */
    int[] getImageSize(int realW, int realH);
    boolean isAgreementShown();
    /**
     * getFaceText calls this with its content as overdueTxt and its id as getUserid, so the
     * argument order differs between the two names.
     */
    void loadExpressText(String overdueTxt, TextView tvItd, String getUserid);
    void setCallState(int opentype, boolean isRed);
    void setCallStateByKey(String key, boolean opentype, boolean isRed);
    void resetCallState();
    String getModelName();
    String getGraphicsConfig();
    void reportEvent(String source, String message, String current);
    void notifySipCallState(int state);
    String encodeBase64(String encodeStr);
    String decodeBase64(String decodeStr);
    boolean shouldInterceptCall(String userid);
    void notifyIncomingCall(String uid, String viogoMedia, String userid);
    void setSipLoginState(boolean isLogin);
    void setSipRegistered(boolean isRegister);
    /**
     * Also answers isCameraBlocked for every camera type, so whatever counts as chatting here
     * blocks the camera.
     */
    boolean isChatting();
    int getChatType();
    void getTalkTime(String uid, ModuleCallback callback);
    boolean isServiceRunning(int opentType);
    /**
     * Both getPreviewCheckText and getReadCheckText return this same text; there is no separate
     * preview or read variant.
     */
    String getPicCheckText();
    void getMatchRule(ModuleCallback callback);
    int getVoipAlertTime();
    int getVideoAlertTime();
    int getAlbumStopTimeMillis();
    boolean isRemoteViewEnabled();
    void getBaseStatus(ModuleCallback callback);
    void getBaseInfo(ModuleCallback callback);
    void getStoryUser(String blogid, ModuleCallback callback);
    void getLoveHistoryInit(ModuleCallback callback);
    void getLoveHistoryDetail(String id, ModuleCallback callback);
    void getLoveHistoryDetailById(String id, ModuleCallback callback);
    /**
     * getDynamicLoveHistoryList fills page with its story offset in decimal and targetid with its
     * timestamp, so on that path page holds a story count, e.g. offset 20 arrives as "20".
     */
    void getLoveHistoryPage(String page, int pagesize,int type,String targetid, ModuleCallback callback);
    /**
     * loveHistoryCommentList passes its offset straight in as page, so the same story-offset
     * meaning applies on that path.
     */
    void getLoveHistoryComments(String id, int page, int pagesize, ModuleCallback callback);
    void deleteStoryComment(String commentId, ModuleCallback callback);
    /**
     * canToNextStep maps its status to isVip and its comefrom to type, keeping userId first.
     */
    void getLoveHistorySelect(String userid, String isVip, String type, ModuleCallback callback);
    /**
     * Content comes before the story id here; loveHistoryCommentPublish takes them the other way
     * round and swaps them when forwarding.
     */
    void submitLoveHistory(String content, String id, ModuleCallback callback);
    void reportLoveHistoryComment(String targetUserId, String loveHistoryId, String commentId);
    void watchActivity(Activity activity, ActivityStateListener listener);
    void publishDynamic(String videoUrl, String videoThumbUrl, int videoWidth, int videoHeight, List<String> photoUrls, String targetUserId, String storyContent, int storyType, int activityId, String activityTitle, String activityColor, ModuleCallback callback);
    void publishDynamicUrl(String txtContent, String videoUrl, String videoThumbUrl, int videoWidth, int videoHeight, List<String> picList, String photoUrl, String userId, int storyType, int activityId, String activityTitle, String activityColor, ModuleCallback callback);
    String createMediaPath();
    void clearExpressCache();
    MsUserInfoBean getCurrentUser();
    void navigateWithVideo(String name, Object vuid, Object purl);
    String getResponseData();
    String formatText(String autograph);
    /** Publishes a love story; local files (pictures or the video and its cover, the stage's photo) are uploaded first. */
    void publishLoveHistoryPoster(String videoUrl, String videoTime, int width, int height, List<String> urlList, String storyStatus, String description, int rotation, int bitrate, String picture, String toUserid, ModuleCallback callback);
    /** Saves the edited love story id, as publishLoveHistoryPoster does for a new one. */
    void publishLoveHistoryUpdatePoster(String id, String videoUrl, String videoTime, int width, int height, List<String> urlList, String storyStatus, String description, int rotation, int bitrate, String picture, String toUserid, ModuleCallback callback);
    /** Finds a user by the username (the number users give each other); the callback gets an MsUserInfoBean. */
    void searchUserByUsername(String username, ModuleCallback callback);

    // ---- the same services under the names the modules use ----

    default void handleLog(LogData logData) {
        logMessage(logData);
    }

    default void onActivityResume(Context context) {
        // Forwards a module activity's resume to the app-wide resume handler unchanged.
        onAppResume(context);
    }

    /** An activity of a module stopped; the app re-reports whether it is in the foreground. */
    default void onActivityStop(Context context) {
        reportForeground(context);
    }

    default String getPreviewCheckText() {
        return getPicCheckText();
    }

    default String getReadCheckText() {
        return getPicCheckText();
    }

    /** Whether the camera is taken (a call is going on). */
    default boolean isCameraBlocked(String type) {
        // The type argument is ignored: any type gets the same answer from isChatting.
        return isChatting();
    }

    /** The beauty render mode of the call engine. */
    default int getBeautyType() {
        // Reads the call engine directly rather than an abstract method, so an implementation
        // changes this only by overriding it.
        return AVChatManager.getInstance().getBeautyLevel();
    }

    /** Licence data of the beauty SDK, as the signalling login handed it over. */
    default String getAuthData() {
        // Like getBeautyType, this bypasses the implementation and asks the signalling singleton.
        return AvSignalManager.getInstance().getAuthData();
    }

    default void goTag(String tag, Context context) {
        // The tag is treated as a URL, with the argument order flipped to match handleUrl.
        handleUrl(tag, context);
    }

    default void showTipsDialog(Context context, String title, String content) {
        showFinishDialog(context, title, content);
    }

    default void getFaceText(String id, TextView textView, String content) {
        loadExpressText(content, textView, id);
    }

    default void attachFragment(ExpressView expressView, BaseCommonActivity activity) {
        setupExpressView(expressView, activity);
    }

    /** Tells the callback when the activity's soft keyboard opens or closes. */
    default void setKeyboardChangeListener(Activity activity, final OnModuleCallback callback) {
        // Either argument null means no watcher is created and the callback is never called.
        if (activity == null || callback == null) return;
        // The watcher is not kept in a field; the listener given to it is the only link to
        // callback.
        new KeyboardHeightWatcher(activity).setListener(new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean shown, int keyboardHeight) {
                if (shown) {
                    callback.onKeyboardShow(keyboardHeight);
                } else {
                    // Hide always reports 0, not the last keyboard height.
                    callback.onKeyboardHide(0);
                }
            }
        });
    }

    default void releaseExpressHelper() {
        clearExpressCache();
    }

    default MsUserInfoBean getAppMsUserInfoBean() {
        return getCurrentUser();
    }

    default int[] converPhotoSize(int width, int height) {
        return getImageSize(width, height);
    }

    default String getPictureTempPath() {
        return createMediaPath();
    }

    default String getCachePath(String dir, String fileName) {
        return getRecordPath(dir, fileName);
    }

    /**
     * path goes through as name; the video URL and cover stay untyped Objects.
     */
    default void navigateTo(String path, Object videoUrl, Object cover) {
        navigateWithVideo(path, videoUrl, cover);
    }

    default void getDynamicLoveHistoryConfig(ModuleCallback callback) {
        getLoveHistoryInit(callback);
    }

    default void loveHistoryDetailInfo(String id, ModuleCallback callback) {
        getLoveHistoryDetail(id, callback);
    }

    default void loveHistoryListUpdateDetailInfo(String id, ModuleCallback callback) {
        getLoveHistoryDetailById(id, callback);
    }

    /** One page of stories of a type; offset counts stories, the timestamp pins the list. */
    default void getDynamicLoveHistoryList(String type, int offset, int limit, String timestamp, ModuleCallback callback) {
        // Converts the type text to a number: "3" gives 3, while null, "" or " 3" (parseInt does
        // not trim) throw NumberFormatException and fall back to 0.
        int t;
        try {
            t = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            t = 0;
        }
        // The offset becomes page text and a null timestamp becomes "", so getLoveHistoryPage
        // never gets null for either; e.g. offset 20 and timestamp null give page "20" and
        // targetid "".
        getLoveHistoryPage(String.valueOf(offset), limit, t, timestamp == null ? "" : timestamp, callback);
    }

    default void loveHistoryCommentList(String storyId, int offset, int limit, ModuleCallback callback) {
        getLoveHistoryComments(storyId, offset, limit, callback);
    }

    default void loveHistoryCommentPublish(String storyId, String content, ModuleCallback callback) {
        // storyId and content swap places to fit submitLoveHistory's (content, id) order.
        submitLoveHistory(content, storyId, callback);
    }

    default void storyCommentDelete(String commentId, ModuleCallback callback) {
        deleteStoryComment(commentId, callback);
    }

    default void storyCommentReport(String userId, String storyId, String commentId) {
        reportLoveHistoryComment(userId, storyId, commentId);
    }

    default void canToNextStep(String userId, String status, String comefrom, ModuleCallback callback) {
        getLoveHistorySelect(userId, status, comefrom, callback);
    }
}
