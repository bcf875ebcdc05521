/*
 * Serves as the app-side implementation of a module service interface that other modules look up
 * through an ARouter route, and forwards each request to app-level helpers: lifecycle and
 * analytics hooks, log storage and upload, dialogs, call and SIP state, media file paths, and
 * network requests. Most network methods build an async task whose AsyncCallback relays success or
 * error to the caller's ModuleCallback and then call execute(), so results arrive later and never
 * as return values. Many methods read state held statically in ApplicationBase, AppConfig and
 * singleton managers, so that state must already be populated when they run. logMessage,
 * isLogEnabled, cacheLogLocally and uploadLog form one chain: entries of level 3 or 4 go to the
 * local log table when a user id is known, and otherwise straight to upload. Each publish method
 * clears a shared loading or publishing flag in both its success and its error callback.
 */
package app.module.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.service.task.DynamicPictureUrlPublishTask;
import app.service.task.DynamicPublishTask;
import dynamic.publish.DynamicVideoPublishAsyncTask;
import dynamic.publish.DynamicVideoUrlPublishTask;
import app.service.task.LoveHistoryCommentListTask;
import app.service.task.LoveHistoryDetailByIdTask;
import app.service.task.LoveHistoryDetailTask;
import app.service.task.LoveHistoryInitTask;
import app.service.task.LoveHistoryPageTask;
import app.service.task.LoveHistorySelectTask;
import app.service.task.LoveHistorySubmitTask;
import app.service.task.StoryCommentDeleteTask;
import app.service.task.LoveHistoryPublishTask;
import app.service.task.UserSearchTask;
import com.rensavio.obdario.commonlibrary.constants.MSConfig;

import com.rensavio.android.data.db.cache.AppLogDao;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.core.context.SdkContext;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.manager.ActivityStateListener;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ModuleCallback;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.commonlibrary.utils.AuthFromEncoder;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.express.ExpressView;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.rensavio.obdario.history.ui.LoveHistoryDetailActivity;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.fragment.ExpressPanelExtFragment;
import com.obdario.chat.asynctask.TalkTimeAsyncTask;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.common.ResourceMapper;
import com.obdario.common.SessionManager;
import com.obdario.common.asynctask.AppLogUploadAsyncTask;
import com.obdario.common.asynctask.UploadFileAsyncTask;
import com.obdario.common.call.CallStateChecker;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AppLogResult;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CallUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.VoipConfigHelper;
import com.obdario.common.view.express.ExpressCommonView;
import com.obdario.common.view.express.ExpressPanelManager;
import com.obdario.common.view.shanmeng.ShanmengView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ImageFileHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.CompressConfig;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.family.asynctask.FamilyJoinAsyncTask;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.match.task.BaseInfoTask;
import com.obdario.match.task.BaseStatusTask;
import com.obdario.match.task.MatchRuleTask;
import com.obdario.nearby.asynctask.UserInfoAsyncTask;
import com.obdario.picture.util.PicSizeUtil;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.base.report.ActivityReporter;
import com.obdario.user.model.UserInfo;
import com.obdario.view.DisplayConfig;
import com.obdario.voip.session.CallSessionManager;
import com.obdario.voip.ui.watch.ActivityWatcher;
import com.weihua.contants.Constants;
import com.weihua.tools.Base64;
import com.weilingkeji.sip.SipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter registers this class under this path string, so callers that fetch the service by path
 * must use it exactly as written, including its spelling, which differs from the class name.
 */
@Route(path = "/app/ObdarioModuleServiceImple")
public class ObdarioModuleServiceImpl implements IObdarioModuleSeivice {

    /**
     * Used as both dialog button texts in showFinishDialog, as the message logged after a
     * successful upload, and as a piece of the log ext text, so changing it changes all three.
     */
    public static final String EMPTY_STRING = "";

    /**
     * Kept public and argument-free so the router can create the service by reflection.
     */
    public ObdarioModuleServiceImpl() {
    }


    @Override
    public void init(Context context) {

    }

    @Override
    public void onCreate(Context context) {

    }
    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Pairs with the UmengTracker.onResume call in onAppResume; both pass the caller's context
     * straight through.
     */
    @Override
    public void onActivityPause(Context context) {
        UmengTracker.onPause(context);
    }

    /**
     * Foreground state is checked on the application context, not on the context passed in, which
     * is used only for the report. When the app is not in the foreground nothing changes, and this
     * method never sets isInBackground to true.
     */
    @Override
    public void reportForeground(Context context) {
        if(DensityUtils.isInForeground(ApplicationBase.appContext)){
            ApplicationBase.isInBackground = false;
            ActivityReporter.report(context);
        }
    }

    /**
     * The stored "agreement_dialog_show" flag picks the agreed or not-agreed permission path; it
     * defaults to false, so an install with no stored value takes onNotAgreed. isAgreementShown
     * reads the same key, so both always agree.
     */
    @Override
    public void onAppResume(Context context) {
        if(AppConfig.getBoolean("agreement_dialog_show",false)){
            PermissionChecker2.onAgreed(context);
        }else{
            PermissionChecker2.onNotAgreed(context);
        }
        // Analytics and common resume work run after the permission branch whichever path was
        // taken.
        UmengTracker.onResume(context);
        CommonUtils.onAppResume(context);
    }

    /**
     * Entry point for SDK log records; decides whether a record is kept, where it goes, and
     * whether it is also sent to the error reporter.
     */
    @Override
    public void logMessage(LogData logData) {
        // A null record is dropped before the level check, so later steps can read its fields
        // freely.
        if (logData == null) {
            return;
        }
        // Only levels that isLogEnabled accepts go further; any other level is dropped entirely,
        // neither stored nor uploaded nor reported.
        if (isLogEnabled(logData)) {
            // Tracks whether the record reached the local table; when it stays false the record is
            // sent for upload instead.
            boolean container = false;
            // Local storage requires a non-empty user id; the upload success path checks the same
            // condition before deleting rows, so both sides of the log table act only while a user
            // is known.
            if (StringUtil.isNotEmpty(UserManager.getInstance().getUserId())) {
                AppLogEntity appLogEntity = new AppLogEntity();
                appLogEntity.setJson(logData.getMsg());
                appLogEntity.setTitle(logData.getTitle());
                // The pattern gives a timestamp to the second, as year-month-day then
                // hours:minutes:seconds; cacheLogLocally uses the same pattern so both paths store
                // comparable times.
                String dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
                appLogEntity.setTime(dateStr);
                StringBuffer buffer = new StringBuffer();
                // The ext text is the timestamp, a CRLF, EMPTY_STRING and the message, so it reads
                // as the time on one line and the message on the next.
                appLogEntity.setExt(buffer.append("").append(dateStr).append("\r\n").append(EMPTY_STRING).append(logData.getMsg()).toString());
                AppLogDao.getInstance().insert(appLogEntity);
                container = true;
            }

            // Records with no user id skip the table and go through cacheLogLocally, which hands
            // them to upload.
            if (!container) {
                cacheLogLocally(logData);
            }
            // Level 4 records are also sent to ErrorLogger, whichever storage path the record took
            // above.
            if (4 == logData.getLevel()) {
                ErrorLogger.report(logData.getTitle(), logData.getMsg());
            }
        }

    }

    /**
     * Returns true only for levels 3 and 4; for example a record of level 2 gives false and
     * logMessage ignores it.
     */
    private boolean isLogEnabled(LogData logData) {
        if(3 == logData.getLevel() || 4 ==logData.getLevel()){
            return true;
        }
        return false;
    }

    private boolean isLogFiltered(LogData logData) {
        return false;
    }

    /**
     * Builds an entity with time, title and message but no ext text, and passes it straight to
     * uploadLog rather than inserting it into AppLogDao.
     */
    private void cacheLogLocally(LogData logData) {
        AppLogEntity appLogEntity = new AppLogEntity();
        String dateStr = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
        appLogEntity.setTime(dateStr);
        appLogEntity.setTitle(logData.getTitle());
        appLogEntity.setJson(logData.getMsg());
        uploadLog(appLogEntity);
    }

    /**
     * Wraps one entity in a single-item list because the upload task takes a list; a null entity
     * returns before any task is created.
     */
    private void uploadLog(AppLogEntity appLogEntity){
        if(appLogEntity == null){
            return;
        }
        List<AppLogEntity> appLogEntities = new ArrayList<>();
        appLogEntities.add(appLogEntity);
        // The task runs asynchronously; this method returns as soon as execute() is called, before
        // any server answer.
        new AppLogUploadAsyncTask(appLogEntities, new AsyncCallback<AppLogResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(AppLogResult result) {
                Logger.info(EMPTY_STRING);
                // Deletion uses the entity list carried back in the result, so only the entries it
                // contains are removed from the local table, and only while a user id is set.
                if(ListUtils.isNotEmpty(result) && StringUtil.isNotEmpty(UserManager.getInstance().getUserId())){
                    AppLogDao.getInstance().deleteEntities(result.getLogEntityList());
                }
            }

            // Upload failures are not retried or stored here; the entry sent from cacheLogLocally
            // is not kept anywhere else by this class.
            @Override
            public void onError(ErrorItem errorItem) {

            }
        }).execute();
    }

    /**
     * Shows an ok/cancel dialog with the given title and text that the user can dismiss; both
     * button texts are EMPTY_STRING and the third argument is null.
     */
    @Override
    public void showFinishDialog(Context context, String title, String content) {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setCancelable(true);
        dialog.setButtonTexts(EMPTY_STRING, EMPTY_STRING, null);
        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object obj, Object obj1) {
                // Only the cancel pick acts: it finishes the host screen, and only when the
                // context is a BaseCommonActivity; any other pick, or another context type, does
                // nothing in this callback.
                if (DialogEnum.DialogPick.cancel.equals(pick)) {
                    if(context instanceof BaseCommonActivity){
                        ((BaseCommonActivity)context).finish();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * True only when the stored value is exactly "1"; because equals is called on the literal, a
     * null stored value gives false instead of throwing.
     */
    @Override
    public boolean isFamilyNotDisturb(){
        return "1".equals(ApplicationBase.getUserSettings().getLocalFamilyNotDisturb());
    }

    @Override
    public void handleUrl(String url, Context context) {
        DeepLinkHandler.handleUrl(url,context);
    }

    /**
     * Callers must pass a LoveHistoryDetailActivity: the casts take its input field and fragment
     * manager from it. The common view is added to expressView before showPanel, which uses
     * expressView's id as the container for the panel fragment.
     */
    @Override
    public void setupExpressView(ExpressView expressView, BaseCommonActivity baseActivity) {
        ExpressCommonView expressCommonView = new ExpressCommonView(baseActivity);
        expressCommonView.setEtInput(((LoveHistoryDetailActivity)baseActivity).getEditextView());
        expressView.addView(expressCommonView);
        expressCommonView.showPanel(expressView.getId(),((LoveHistoryDetailActivity)baseActivity).getSupportFragmentManager(),ExpressPanelExtFragment.class);
    }

    /**
     * Returns a new view on each call, sized to fill its parent on both axes.
     */
    @Override
    public View createShanmengView(Context context) {
        ShanmengView shanmengView = new ShanmengView(context);
        shanmengView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return shanmengView;
    }

    @Override
    public int getResId(int typeCode) {
        return ResourceMapper.getResId(typeCode);
    }

    /**
     * Returns true without waiting for or checking the call; any outcome reaches the caller only
     * through whatever CallSessionManager does with the callback.
     */
    @Override
    public boolean startVideoCall(String userid, String nickname, String avatar, final ModuleCallback callback) {
        CallSessionManager.getInstance().startCall(userid, nickname, avatar, callback);
        return true;
    }

    @Override
    public void stopCallSession() {
        CallSessionManager.getInstance().stop();
    }

    @Override
    public void clearSession() {
        SessionManager.getInstance().clear();
    }

    /**
     * Reads the logged-in user's username and converts it with StringUtils2.parseInt, so the
     * result depends on how that helper treats a non-numeric username.
     */
    @Override
    public int getUsernameAsInt() {
        return StringUtils2.parseInt(ApplicationBase.getUserInfo().getUsername());
    }

    /**
     * The release button config and its story entry are each checked for null, and 0 is returned
     * when either is missing; getAfterBean() itself is used unchecked, so it must be non-null
     * here.
     */
    @Override
    public int getStoryRepeatNum() {
        if (ApplicationBase.getAfterBean().getRelease_button_conf() != null
                && ApplicationBase.getAfterBean().getRelease_button_conf().getStory() != null) {
            return StringUtils2.parseInt(ApplicationBase.getAfterBean().getRelease_button_conf().getStory().getRepeat_num());
        }
        return 0;
    }

    /**
     * Uploads the file at the given path with the given type. A null PhotoBean on success calls
     * neither callback method, so the caller gets no answer in that case; errors are always
     * relayed.
     */
    @Override
    public void uploadPhoto(String avatar, String type, final ModuleCallback<PhotoBean> callback) {
        new UploadFileAsyncTask(avatar, type, new AsyncCallback<PhotoBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(PhotoBean result) {
                if (result != null) {

                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                callback.onError(errorItem);

            }
        }).execute();
    }

    /** A compressed copy of the picture in the folder asked for (the love story's picture drafts). */
    @Override
    public String getCachePath(String dir, String fileName) {
        // The output file name comes from MediaManager.getFileName applied to the source path and
        // is placed in dir; mkdirs runs first so compression can write there, and it is harmless
        // when the folder already exists.
        String filePath = dir + "/" + MediaManager.getFileName(fileName);
        new java.io.File(dir).mkdirs();
        // An existing output file is reused without compressing again; otherwise the picture is
        // compressed to the DisplayConfig size, and null is returned when compression reports
        // failure.
        if (ImageFileHelper.exists(filePath) || MediaManager.compressImage(fileName, filePath,
                new CompressConfig(DisplayConfig.compressWidth, DisplayConfig.compressHeight), 0, 50)) {
            return filePath;
        }
        return null;
    }

    /**
     * Builds a path only when dir equals PathConfig.rootDir; for any other dir, filePath stays the
     * empty string and is passed to the existence check and compression as it is. Unlike
     * getCachePath, no directory is created first.
     */
    @Override
    public String getRecordPath(String dir, String fileName) {
        String name = MediaManager.getFileName(fileName);
        String filePath = "";
        if (PathConfig.rootDir.equals(dir)) {
            filePath = PathConfig.rootDir + "/" + name;
        }
        // Same reuse-then-compress order as getCachePath: compression runs only when the target
        // file does not exist yet.
        boolean containerPath = ImageFileHelper.exists(filePath);
        if(!containerPath) {
            containerPath = MediaManager.compressImage(fileName, filePath,new CompressConfig(DisplayConfig.compressWidth, DisplayConfig.compressHeight),0,50);
        }
        if(containerPath){
            return filePath;
        }
        return null;
    }

    /**
     * Channel and tag are both encoded with AuthFromEncoder before the request is sent.
     */
    @Override
    public void joinFamily(Context context, String channel, String tag) {
        new FamilyJoinAsyncTask(AuthFromEncoder.encode(channel), AuthFromEncoder.encode(tag), new AsyncCallback<FamilyJoinResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(FamilyJoinResult result) {
                // Success shows the server's text and then follows the tag it returned through
                // CommonUtils.handleTag.
                ToastUtil.showText(result.getContent());
                CommonUtils.handleTag(context, result.getTag());
            }

            @Override
            public void onError(ErrorItem errorItem) {
                // Errors always show their message; when the error data is a FamilyJoinError, its
                // link is also followed, so a failed join can still lead somewhere.
                ToastUtil.showText(errorItem.getMessage());
                if(errorItem.getData() instanceof FamilyJoinAsyncTask.FamilyJoinError){
                    FamilyJoinAsyncTask.FamilyJoinError error = (FamilyJoinAsyncTask.FamilyJoinError) errorItem.getData();
                    CommonUtils.handleTag(context, error.getLink());
                }
            }
        }).execute();
    }

    /**
     * Converts the sizes to strings because PicSizeUtil.scale works on Pic_Size, then parses the
     * scaled strings back; for example 1080 and 1920 enter as "1080" and "1920". Returns {width,
     * height}, and Integer.parseInt throws if scale gives back a non-numeric string.
     */
    @Override
    public int[] getImageSize(int realW, int realH) {
        Pic_Size pic = new Pic_Size();
        pic.setWidth(String.valueOf(realW));
        pic.setHeight(String.valueOf(realH));
        Pic_Size pic_size = PicSizeUtil.scale(pic);
        int[] size = new int[2];
        size[0] = Integer.parseInt(pic_size.getWidth());
        size[1] = Integer.parseInt(pic_size.getHeight());
        return size;
    }

    /**
     * Reads the same key with the same default as onAppResume.
     */
    @Override
    public boolean isAgreementShown() {
        return AppConfig.getBoolean("agreement_dialog_show",false);
    }

    @Override
    public void loadExpressText(String overdueTxt, TextView tvItd, String getUserid) {
        ExpressPanelManager.getInstance().loadText(overdueTxt, tvItd, getUserid);
    }

    /**
     * All three call-state methods use the SDK-wide context rather than a caller's context, so
     * they can run without an Activity.
     */
    @Override
    public void setCallState(int opentype, boolean isRed) {
        CallUtils.updateState(SdkContext.context,opentype,isRed);
    }

    @Override
    public void setCallStateByKey(String key, boolean opentype, boolean isRed) {
        CallUtils.updateState(SdkContext.context,key,opentype,isRed);
    }

    @Override
    public void resetCallState() {
        CallUtils.resetState(SdkContext.context);
    }

    /**
     * Both getters read CallStateChecker config by fixed key, "model" here and "graphics" below.
     */
    @Override
    public String getModelName() {
        return CallStateChecker.getInstance().getConfigValue("model");
    }

    @Override
    public String getGraphicsConfig() {
        return CallStateChecker.getInstance().getConfigValue("graphics");
    }

    @Override
    public void reportEvent(String source, String message, String current) {
        ChatLogReporter.report(source, message, current);
    }

    /**
     * Logs the state under a fixed tag, then passes it to SipManager with an empty second
     * argument.
     */
    @Override
    public void notifySipCallState(int state) {
        Logger.debug("ObdarioModuleServiceImple", "status:" + state);
        SipManager.getInstance().onCallNotifyState(state, "");
    }

    /**
     * getBytes() uses the platform default charset; the same flag value 2 is passed in
     * decodeBase64, which keeps encoding and decoding paired.
     */
    @Override
    public String encodeBase64(String encodeStr) {
        return Base64.encodeToString(encodeStr.getBytes(), 2);
    }

    @Override
    public String decodeBase64(String decodeStr) {
        return Base64.decodeStr(decodeStr,2);
    }

    @Override
    public boolean shouldInterceptCall(String userid) {
        return CommonUtils.shouldIntercept(userid);
    }

    /**
     * Argument order for SipManager is false, uid, "", viogoMedia, "", userid; the empty strings
     * fill positions this interface has no values for.
     */
    @Override
    public void notifyIncomingCall(String uid, String viogoMedia, String userid) {
        SipManager.getInstance().onIncomingCallNotifyState(false, uid, "", viogoMedia, "", userid);
    }

    /**
     * true logs in to SIP and false logs out; nothing else is checked.
     */
    @Override
    public void setSipLoginState(boolean isLogin) {
        if (isLogin) {
            SipManager.getInstance().loginSip();
        } else {
            SipManager.getInstance().logoutSip();
        }
    }

    /**
     * On register, SIP is torn down and set up again with the shared helper only when that helper
     * reports no registered user; unInit runs before initSip so the new setup starts from scratch.
     * On unregister, logout always runs first and unInit follows only if the helper is then no
     * longer registered.
     */
    @Override
    public void setSipRegistered(boolean isRegister) {
        if (isRegister) {
            if (!Constants.getM_pjSipHelper().isUserRegistered()) {
                SipManager.getInstance().unInit();
                SipManager.getInstance().initSip(Constants.getM_pjSipHelper());
            }
        } else {
            SipManager.getInstance().logoutSip();
            if (!Constants.getM_pjSipHelper().isUserRegistered()) {
                SipManager.getInstance().unInit();
            }
        }
    }

    /**
     * True when either an audio or a video chat is active.
     */
    @Override
    public boolean isChatting() {
        return CommonUtils.isAudioChatting() || CommonUtils.isVideoChatting();
    }

    /**
     * Audio is checked first, so if both flags were set the result is 1; 0 means neither. These
     * codes match the open types in isServiceRunning, where 1 is the audio service and 2 is RTC
     * streaming.
     */
    @Override
    public int getChatType() {
        if(CommonUtils.isAudioChatting()){
            return 1;
        }

        if(CommonUtils.isVideoChatting()){
            return 2;
        }

        return 0;
    }

    /**
     * Asks the server for the talk status with a given user. Three independent steps can run on
     * one result: relaying the status, posting a popup event, and opening a dialog screen. Errors
     * are swallowed, and a result that is not ok gets no callback, so callers may never hear back.
     */
    @Override
    public void getTalkTime(String uid, final ModuleCallback callback) {
        new TalkTimeAsyncTask(uid, new AsyncCallback<TalkTimeResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(TalkTimeResult result) {
                // Only an ok result reaches the callback, as an ObdarioAVCData carrying just the
                // talk status.
                if (result.isOk()) {
                    ObdarioAVCData obdarioAVCData = new ObdarioAVCData();
                    obdarioAVCData.setTalkStatus(result.talk_status);
                    callback.onSuccess(obdarioAVCData);
                }

                // For status "3" with popup info, the top-level charge popup fields are copied
                // into popup_info so the single event payload sent as "EVENT_CODE_0101" carries
                // them.
                if("3".equals(result.talk_status)){
                    if(result.popup_info != null){
                        result.popup_info.setNew_charge_popup(result.new_charge_popup);
                        result.popup_info.setPopup_conf(result.popup_conf);
                        EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0101", result.popup_info));
                    }
                }


                // When the result carries dialog data with a button, it is serialized to JSON and
                // handed to CommonDialogActivity under "KEY_COMMONDIALOG_RESBODY"; data without a
                // button ends onSuccess here, after the first two steps have already run.
                if(result.data != null){
                    DialogButton button = result.data;
                    if(button.getButton() == null){
                        return;
                    }
                    GsonParse gson = new GsonParse();
                    String params;
                    params = gson.toJson(result.data);
                    ARouter.getInstance().build("/app/CommonDialogActivity")
                            .withString("KEY_COMMONDIALOG_RESBODY", params)
                            .navigation();
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {

            }
        }).execute();
    }

    /**
     * 1 reports the audio chat service flag and 2 the RTC streaming flag; any other value gives
     * false.
     */
    @Override
    public boolean isServiceRunning(int opentType) {
        if(1 == opentType){
            return AudioChatService.isRunning;
        }else if(2 == opentType){
            return RTCStreamingActivity.isStreaming;
        }
        return false;
    }

    @Override
    public String getPicCheckText() {
        return ApplicationBase.getAfterBean().getPic_check_text();
    }

    /**
     * Relays both outcomes without a null check, so callback must be non-null here; the same holds
     * for uploadPhoto, getBaseStatus, getBaseInfo and getStoryUser.
     */
    @Override
    public void getMatchRule(final ModuleCallback callback) {
        new MatchRuleTask(new AsyncCallback<MatchRuleBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(MatchRuleBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                callback.onError(errorItem);
            }
        }).execute();


    }

    /**
     * -1 means no VoIP config is loaded, which callers can tell apart from any value the config
     * holds; getVideoAlertTime below follows the same rule.
     */
    @Override
    public int getVoipAlertTime() {
        VoipConfig voipConfig = VoipConfigHelper.getConfig();
        if(voipConfig != null){
            return voipConfig.getAlert_time();
        }
        return -1;
    }

    @Override
    public int getVideoAlertTime() {
        VoipConfig voipConfig = VoipConfigHelper.getConfig();
        if(voipConfig != null){
            return voipConfig.getVideo_alert_time();
        }
        return -1;
    }

    /**
     * The config value is in seconds and is converted to milliseconds; a value of 0 or below falls
     * back to 3000. For example "5" gives 5000 and "0" gives 3000.
     */
    @Override
    public int getAlbumStopTimeMillis() {
        int stopTime = StringUtils2.parseInt(ApplicationBase.getAfterBean().getAlbum_stop_time());
        if(stopTime > 0){
            return stopTime * 1000;
        }
        return 3000;
    }

    /**
     * Every level is null-checked, so a missing config gives false; only a use_remote_view of
     * exactly "1" gives true.
     */
    @Override
    public boolean isRemoteViewEnabled() {
        AfterBean afterBean = ApplicationBase.getAfterBean();
        if(afterBean == null){
            return false;
        }

        AfterBean.CallConfig callConfig = afterBean.getCall_config();
        if(callConfig == null){
            return false;
        }

        return "1".equals(callConfig.getUse_remote_view());
    }

    /**
     * Pure relay: the task's BaseBean or error goes straight to the caller.
     */
    @Override
    public void getBaseStatus(final ModuleCallback callback) {
        BaseStatusTask asyncTask = new BaseStatusTask(new AsyncCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(BaseBean s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                callback.onError(errorItem);
            }
        });

        asyncTask.execute();
    }

    /**
     * Same relay shape as getBaseStatus, with a different task.
     */
    @Override
    public void getBaseInfo(final ModuleCallback callback) {
        BaseInfoTask asyncTask = new BaseInfoTask(new AsyncCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(BaseBean s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                callback.onError(errorItem);
            }
        });

        asyncTask.execute();
    }

    /**
     * Looks up the story's author by blog id, using "story" as the lookup type.
     */
    @Override
    public void getStoryUser(String blogid, final ModuleCallback callback) {
        UserInfoAsyncTask asyncTask = new UserInfoAsyncTask(blogid, "story", new AsyncCallback<UserInfo>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(UserInfo resp) {
                // A bean is always created, so a null response still reaches onSuccess as an empty
                // MsUserInfoBean rather than as null; only five fields are copied when a user is
                // returned.
                MsUserInfoBean userInfoBean = new MsUserInfoBean();
                if(resp != null){
                    userInfoBean.setUserid(resp.getUserid());
                    userInfoBean.setNickname(resp.getNickname());
                    userInfoBean.setAvatar(resp.getAvatar());
                    userInfoBean.setGender(resp.getGender());
                    userInfoBean.setIs_angel(resp.getIs_angel());
                }
                callback.onSuccess(userInfoBean);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                callback.onError(errorItem);
            }
        });

        asyncTask.execute();
    }

    /**
     * This and the love-history methods below null-check the callback, so callers may pass null to
     * fire a request without listening.
     */
    @Override
    public void getLoveHistoryInit(final ModuleCallback callback) {
        LoveHistoryInitTask task = new LoveHistoryInitTask(new AsyncCallback<LoveHistoryInitResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(LoveHistoryInitResult result) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if(callback != null){
                    callback.onError(error);
                }
            }
        });
        task.execute();
    }

    /**
     * Fetches story detail for the given id; getLoveHistoryDetailById below takes the same id type
     * but runs a different task and returns the same result type.
     */
    @Override
    public void getLoveHistoryDetail(String id, final ModuleCallback callback) {
        LoveHistoryDetailTask detailTask = new LoveHistoryDetailTask(id, new AsyncCallback<LoveHistoryDetailResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(LoveHistoryDetailResult result) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if(callback != null){
                    callback.onError(error);
                }
            }
        });
        detailTask.execute();
    }

    @Override
    public void getLoveHistoryDetailById(String id, final ModuleCallback callback) {
        LoveHistoryDetailByIdTask detailTask = new LoveHistoryDetailByIdTask(id, new AsyncCallback<LoveHistoryDetailResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(LoveHistoryDetailResult result) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if(callback != null){
                    callback.onError(error);
                }
            }
        });
        detailTask.execute();
    }

    /**
     * Parameters go to the page task in the same order they arrive; page is a string here, while
     * getLoveHistoryComments takes it as an int.
     */
    @Override
    public void getLoveHistoryPage(String page, int pagesize,int type,String targetid, final ModuleCallback callback) {
        LoveHistoryPageTask pageTask = new LoveHistoryPageTask(page, pagesize,type,targetid, new AsyncCallback<LoveHistoryResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(LoveHistoryResult result) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if(callback != null){
                    callback.onError(error);
                }
            }
        });
        pageTask.execute();
    }

    /**
     * Fetches one page of comments for a story id, relaying the list result as it is.
     */
    @Override
    public void getLoveHistoryComments(String id, int page, int pagesize, final ModuleCallback callback) {
        LoveHistoryCommentListTask listTask = new LoveHistoryCommentListTask(id, page, pagesize, new AsyncCallback<LoveHistoryCommentListResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(LoveHistoryCommentListResult result) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if(callback != null){
                    callback.onError(error);
                }
            }
        });
        listTask.execute();
    }

    @Override
    public void deleteStoryComment(String commentId, final ModuleCallback callback) {
        // commentId passes through StringUtils2.safeString before reaching the task.
        StoryCommentDeleteTask deleteTask = new StoryCommentDeleteTask(StringUtils2.safeString(commentId), new AsyncCallback<StoryCommentDeleteResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(StoryCommentDeleteResult result) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if(callback != null){
                    callback.onError(error);
                }
            }
        });
        deleteTask.execute();
    }

    /**
     * The task takes the callback first and then type, userid and isVip, which is a different
     * order from this method's parameters, so edits must keep the mapping.
     */
    @Override
    public void getLoveHistorySelect(String userid, String isVip, String type, final ModuleCallback callback) {
        LoveHistorySelectTask task = new LoveHistorySelectTask(new AsyncCallback<LoveHistorySelectBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(LoveHistorySelectBean result) {
                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if(callback != null){
                    callback.onError(error);
                }
            }
        }, type, userid, isVip);
        task.execute();
    }

    /**
     * Success shows the server's content text before relaying the result; errors are relayed
     * without a message.
     */
    @Override
    public void submitLoveHistory(String content, String id, final ModuleCallback callback) {
        LoveHistorySubmitTask task = new LoveHistorySubmitTask(content, id, new AsyncCallback<LoveHistoryResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(LoveHistoryResult result) {
                ToastUtil.show(result.content);
                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if(callback != null){
                    callback.onError(error);
                }
            }
        });
        task.execute();
    }


    /**
     * Starts a report only when all three ids are non-empty; otherwise the call does nothing. The
     * current activity comes from DeviceInfoUtils, the scene is fixed to "love_history_comment",
     * and the story id is converted to a number.
     */
    @Override
    public void reportLoveHistoryComment(String targetUserId, String loveHistoryId,
                                         String commentId) {
        if (!StringUtil.isEmpty(targetUserId)
            && !StringUtil.isEmpty(loveHistoryId)
            && !StringUtil.isEmpty(commentId)) {
            ReportParamsBean paramsBean = new ReportParamsBean(
                (Activity) DeviceInfoUtils.getInstance().getActivityRef().get());
            paramsBean.setUserid(targetUserId);
            paramsBean.setReportScene("love_history_comment");
            paramsBean.setBlogId(StringUtils2.parseNumber(loveHistoryId));
            paramsBean.setCommentId(commentId);
            CommonUtils.startReport(paramsBean);
        }
    }

    /**
     * Adapts ActivityWatcher events to the listener, passing each value through unchanged; a null
     * listener is allowed because each event checks it.
     */
    @Override
    public void watchActivity(Activity activity, final ActivityStateListener listener) {
        ActivityWatcher.watch(activity, new ActivityWatcher.Callback() {
            @Override
            public void onOpen(int value) {
                if (listener != null) {
                    listener.onOpen(value);
                }
            }

            @Override
            public void onClose(int value) {
                if (listener != null) {
                    listener.onClose(value);
                }
            }
        });
    }

    /**
     * A non-empty videoUrl selects the video publish task; otherwise the picture task is used,
     * with videoWidth and videoHeight as the size and the activity title and colour included.
     */
    @Override
    public void publishDynamic(String videoUrl, String videoThumbUrl, int videoWidth,
                               int videoHeight, List<String> photoUrls,
                               String targetUserId, String storyContent, int storyType,
                               int activityId, String activityTitle, String activityColor,
                               final ModuleCallback callback) {

        if (StringUtil.isNotEmpty(videoUrl)) {
            // the task takes (storyStatus, userId, dynamicType, location, videoPath, content, imagePaths, rotation,
            // bitrate, z_images, remark): each value goes where it means the same; what the module doesn't give is unset
            new DynamicVideoPublishAsyncTask("",
                StringUtil.toInt(targetUserId),
                storyType,
                "",
                videoUrl,
                storyContent,
                photoUrls,
                0,
                0,
                "",
                "",
                new AsyncCallback<DynamicResult>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void onSuccess(DynamicResult result) {
                        // The shared UserManager loading flag is cleared in both outcomes of both
                        // branches, so a finished request never leaves it set.
                        UserManager.getInstance().setLoading(false);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(ErrorItem errorItem) {
                        UserManager.getInstance().setLoading(false);
                        if (callback != null) {
                            callback.onError(errorItem);
                        }
                    }
                }).execute();
        } else {
            // The picture path uses photoUrls as its image list and sends no story type.
            new DynamicPublishTask(targetUserId,
                videoWidth,
                videoHeight,
                storyContent,
                photoUrls,
                activityTitle,
                activityColor,
                new AsyncCallback<DynamicResult>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void onSuccess(DynamicResult result) {
                        UserManager.getInstance().setLoading(false);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(ErrorItem errorItem) {
                        UserManager.getInstance().setLoading(false);
                        if (callback != null) {
                            callback.onError(errorItem);
                        }
                    }
                }).execute();
        }
    }

    /**
     * Same choice as publishDynamic: a non-empty videoUrl selects the URL video task, otherwise
     * the picture URL task runs with picList as its images.
     */
    @Override
    public void publishDynamicUrl(String txtContent, String videoUrl, String videoThumbUrl,
                                  int videoWidth, int videoHeight,
                                  List<String> picList, String photoUrl, String userId,
                                  int storyType, int activityId, String activityTitle,
                                  String activityColor,
                                  final ModuleCallback callback) {
        if (StringUtil.isNotEmpty(videoUrl)) {
            // (extra, userId, dynamicType, location, videoPath, content, imagePaths, rotation, bitrate, z_images, remark)
            new DynamicVideoUrlPublishTask("",
                StringUtil.toInt(userId),
                storyType,
                "",
                videoUrl,
                txtContent,
                picList,
                0,
                0,
                "",
                "",
                new AsyncCallback<DynamicResult>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void onSuccess(DynamicResult result) {
                        // Clears the UserManager loading flag on both outcomes, as in
                        // publishDynamic.
                        UserManager.getInstance().setLoading(false);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(ErrorItem errorItem) {
                        UserManager.getInstance().setLoading(false);
                        if (callback != null) {
                            callback.onError(errorItem);
                        }
                    }
                }).execute();
        } else {
            // userId is passed as a string here and converted with StringUtil.toInt only in the
            // video branch.
            new DynamicPictureUrlPublishTask(txtContent,
                videoWidth,
                videoHeight,
                userId,
                picList,
                activityTitle,
                activityColor,
                new AsyncCallback<DynamicResult>() {
                    @Override
                    public void dobeforeAscTask() {

                    }

                    @Override
                    public void onSuccess(DynamicResult result) {
                        UserManager.getInstance().setLoading(false);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(ErrorItem errorItem) {
                        UserManager.getInstance().setLoading(false);
                        if (callback != null) {
                            callback.onError(errorItem);
                        }
                    }
                }).execute();
        }
    }

    /**
     * The media directory is created before its path is returned, so callers can write to it right
     * away.
     */
    @Override
    public String createMediaPath() {
        String path = MediaManager.getMediaDir();
        ImageFileHelper.ensureDir(path);
        return path;
    }

    @Override
    public void clearExpressCache() {
        ExpressPanelManager.getInstance().clear();
    }

    /**
     * Builds a new bean on each call from the logged-in user's info; only the nickname goes
     * through safeString.
     */
    @Override
    public MsUserInfoBean getCurrentUser() {
        MsUserInfoBean user = new MsUserInfoBean();
        user.setNickname(StringUtils2.safeString(ApplicationBase.getUserInfo().getNickname()));
        user.setRegistertime(ApplicationBase.getUserInfo().getRegistertime());
        user.setAvatar(ApplicationBase.getUserInfo().getAvatar());
        user.setUserid(ApplicationBase.getUserInfo().getUserid());
        user.setGender(ApplicationBase.getUserInfo().getGender());
        return user;
    }

    /**
     * Acts only for the "/app/PLVideoTextureViewActivity" route and ignores any other name. vuid
     * and purl are turned into strings, so both must be non-null. It builds a one-item blog list
     * whose single picture uses purl as both thumb and large image, and opens the route with
     * KEY_FROM_ACTIVITY set to 1.
     */
    @Override
    public void navigateWithVideo(String name, Object vuid, Object purl) {
        if ("/app/PLVideoTextureViewActivity".equals(name)) {
            String url = vuid.toString();
            String picurl = purl.toString();
            ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();
            BlogEntity entity = new BlogEntity();
            entity.setVideo_url(url);
            List<BlogImageEntity> images = new ArrayList<BlogImageEntity>();
            BlogImageEntity image = new BlogImageEntity();
            image.setThumb(picurl);
            image.setLarge(picurl);
            images.add(image);
            entity.setPictures(images);
            list.add(entity);
            ARouter.getInstance().build(name)
                .withInt("KEY_FROM_ACTIVITY", 1)
                .withSerializable("blogList", list)
                .navigation();
        }
    }

    /**
     * Returns "" unless the response is flagged as successful and its code is 200; otherwise it
     * returns the data field as it is.
     */
    @Override
    public String getResponseData() {
        ApiModels.ApiResponse response = ServerConfig.getConfig();
        if (!response.success || response.code != 200) {
            return "";
        }
        return response.data;
    }

    @Override
    public String formatText(String autograph) {
        return DensityUtils.formatText(autograph);
    }

    /**
     * Delegates with a null id; that null id is the only difference between this entry point and
     * publishLoveHistoryUpdatePoster.
     */
    @Override
    public void publishLoveHistoryPoster(String videoUrl, String videoTime, int width, int height, List<String> urlList,
                                         String storyStatus, String description, int rotation, int bitrate,
                                         String picture, String toUserid, final ModuleCallback callback) {
        publishLoveHistoryUpdatePoster(null, videoUrl, videoTime, width, height, urlList, storyStatus, description,
                rotation, bitrate, picture, toUserid, callback);
    }

    @Override
    public void publishLoveHistoryUpdatePoster(String id, String videoUrl, String videoTime, int width, int height,
                                               List<String> urlList, String storyStatus, String description,
                                               int rotation, int bitrate, String picture, String toUserid,
                                               final ModuleCallback callback) {
        // All arguments go to the task in the order they arrive.
        new LoveHistoryPublishTask(id, videoUrl, videoTime, width, height, urlList, storyStatus, description, rotation,
                bitrate, picture, toUserid, new AsyncCallback<LoveHistoryResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(LoveHistoryResult result) {
                // MSConfig's publishing flag is cleared on both outcomes so a finished request
                // never leaves it set; success shows the server's content text.
                MSConfig.getInstance().setPublishing(false);
                ToastUtil.show(result.content);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                MSConfig.getInstance().setPublishing(false);
                // Errors show a fixed retry message in Chinese before relaying the error.
                ToastUtil.show("发布失败，请重试");
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }).execute();
    }

    /**
     * Looks up a user by username and relays the MsUserInfoBean or the error; a null callback is
     * allowed.
     */
    @Override
    public void searchUserByUsername(String username, final ModuleCallback callback) {
        new UserSearchTask(username, new AsyncCallback<MsUserInfoBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(MsUserInfoBean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }).execute();
    }
}
