/*
 * Shows and edits a user's profile as one RecyclerView list of typed beans, and saves each edit to
 * the server as soon as it is made. onCreate reads the launch extras and builds the adapter in
 * init. refreshUiData and initData then rebuild the items list from the userInfo field. Row clicks
 * arrive in OnItemClick or OnBaseInfoItemClick, keyed by an integer type, and open a picker,
 * dialog or child activity whose callback writes the new value into userInfo, refreshes the row
 * through updateItemValue and calls markUpdatedAndSubmit; the save response returns in
 * doAfterAscTask. Avatar changes run a separate chain (pick, crop to cropPath, OSS upload,
 * avatarUploadListener, messageHandler), and the items list, the shared row beans and the
 * asynchronously loaded extConf are state that all of these read.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.core.context.SdkContext;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.ListUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.FileHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.base.report.ActivityReporter;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.asynctask.SignSoundCheckTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.StayDialog;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.call.CallManager;
import com.obdario.common.media.VideoAutoPlayer;
import com.obdario.common.util.AlbumLauncher;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.UpgradeCheckTask;
import com.obdario.control.task.UpgradeTaskListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.ImageFileHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CallStateHelper;
import com.obdario.control.util.StringUtil2;
import com.obdario.login.config.LoginPreferences;
import com.obdario.me.asynctask.AboutMeChecker;
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask;
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.me.model.bean.BaseInfoIntroduceSelfBean;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.me.model.bean.BaseInfoTitleBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.BaseInfoBinder;
import com.obdario.me.model.binder.BaseInfoIntroduceSelfBinder;
import com.obdario.me.model.binder.BaseInfoLabelBinder;
import com.obdario.me.model.binder.BaseInfoPersonalSignBinder;
import com.obdario.me.model.binder.BaseInfoSignSoundBinder;
import com.obdario.me.model.binder.BaseInfoTitleBinder;
import com.obdario.me.model.binder.LabelTitleBinder;
import com.obdario.me.view.activity.AboutMeEditActivity;
import com.obdario.me.view.activity.HobbyLabelActivity;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.model.net.entry.AvatarUploadEntry;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.asynctask.NearbyLocationTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.userinfo.contract.UserInfoContract;
import com.obdario.userinfo.contract.UserInfoPresenter;
import com.obdario.userinfo.picker.PickerManager;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.ChangeGenderAsyncTask;
import com.obdario.view.asynctask.SignatureSyncTask;
import com.obdario.view.asynctask.UserInfoSaveTask;
import com.obdario.view.custom.AvatarExampleView;
import com.obdario.view.custom.pickerview.DatePicker2;
import com.obdario.picker.OptionPicker;
import com.weihua.http.MyCrpty;
import com.weihua.tools.SharePreferenceHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * The activity is its own listener for the info and label binders, the view of the user-info
 * presenter and the callback of async tasks built with this, so their results come back through
 * OnItemClick, OnBaseInfoItemClick, refreshUserInfoSuccessed, onRegionDataLoaded and
 * doAfterAscTask. Profile fields are identified by integer type codes throughout: the same number
 * selects the row in items, the branch in OnItemClick and the branch in the picker callbacks.
 */
@EventSubscriber
public class UserBaseInfoActivity extends BaseActivity
        implements ChatEventCallback, UserInfoContract.View, BaseInfoBinder.OnItemClickListener, AsyncTaskCallback, BaseInfoLabelBinder.OnBaseInfoItemClickListener {
    private static final int TYPE_NONE = 0;
    /**
     * Request codes of the avatar chain. onActivityResult reaches its switch on these only when
     * none of the result-code branches above it has returned, and only when the request code is
     * not 188, which has its own path at the end of that method.
     */
    public static final int REQUEST_TAKE_PHOTO = 18001;
    public static final int REQUEST_PICK_PHOTO = 18002;
    public static final int REQUEST_CROP_AVATAR = 18003;
    /**
     * Education choices for type 10, fixed in code rather than read from extConf; when the user
     * has no education yet, OnItemClick passes the entry at index 3 so the picker preselects it.
     * Arrays.asList returns a fixed-size view, so add or remove on this list throws
     * UnsupportedOperationException.
     */
    private static final List EDUCATION_LIST = Arrays.asList(new String[]{"初中", "中专", "高中", "大专", "本科", "双学士", "硕士", "博士"});
    /**
     * Field type requested through the KEY_TYPE extra, -1 when absent. After a user reload,
     * triggerItemClickByType opens that field's editor, and when keyType is not -1 a save response
     * or a successful avatar upload finishes the page, so a caller can open the page for one field
     * and get control back after it is saved.
     */
    private int keyType;
    /**
     * Type code of the row last clicked, set by both click listeners. After a save, doAfterAscTask
     * reads it to decide on the signature toast (17) and on needNotifyCondition for the
     * marriage-condition types, and it becomes the type parameter of the setinfo event.
     */
    private int currentType;
    private boolean fromTag;
    /**
     * Raised by doAfterAscTask when a save followed a click on types 26 to 31; onStop sends one
     * notification event and clears it, so several condition edits before a stop produce a single
     * event.
     */
    private boolean needNotifyCondition;
    private UserAboutMeInfoAsyncTask.UserAboutMeInfo aboutMeInfo;
    /**
     * Choices of the option picker being built. setOptions replaces it per type and the selection
     * callback maps option1 back through it by index, so the list shown and the list read are the
     * same object.
     */
    List<String> options;
    private CustomizecLoadingProgress loadingProgress;
    UserInfo userInfo;
    /**
     * Heights 150cm to 200cm, 51 entries, so index i means (i + 150) cm; the type 5 callback
     * relies on this when it formats option1 + 150 instead of reading the list.
     */
    private List<String> heightList;
    /**
     * The same heights with the no-limit entry at index 0, 52 entries, used as the first column of
     * the marriage height picker.
     */
    private List<String> heightConditionList;
    /**
     * Server configuration delivered to doAfterAscTask. Until it arrives, optionsPicker,
     * OnBaseInfoItemClick and the marriage income and education pickers return without showing
     * anything, and the retain dialog cannot open.
     */
    private UserExtConfBean extConf;
    private AvatarExampleView avatarExampleView;
    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    BaseInfoBinder baseInfoBinder;
    public BaseInfoSignSoundBinder signSoundBinder;
    BaseInfoLabelBinder labelBinder;
    /**
     * Name of the section title to scroll to after initData builds the list; read from the
     * anchorIndex extra and overridden in onCreate for keyType 31 or 33.
     */
    private String anchorIndex;
    private UserInfoContract.Presenter presenter;
    /**
     * Year, month and day of the birthday as strings, with the month counted from 1. refreshUiData
     * sets it to at least three parts before initData runs, and both date listeners and both
     * birthday pickers index parts 0 to 2 directly.
     */
    String[] birthdays = null;
    Bitmap mCurrentAvatarBitmap = null;
    private String photoPath = null;
    /**
     * File that the crop activity writes and the upload reads. openAvatarPicker sets it to the
     * avatar temp path; the request-188 path at the end of onActivityResult replaces it with the
     * resolved cut file.
     */
    private String cropPath = null;
    /**
     * Whether any field was saved during this visit; finish passes it back to the caller as
     * isUpdateUserInfo and then clears it.
     */
    boolean isUpdated = false;
    private int age = 0;
    /**
     * Rows of the RecyclerView in display order. initData clears and refills it, label edits
     * remove and insert entries in place, and the find methods search it by bean class and type.
     */
    Items items = new Items();
    /**
     * Row beans are kept as fields and re-added by initData instead of being rebuilt, so the
     * reward tips written by doAfterAscTask and cleared by onMessageEvent stay on the objects the
     * list shows.
     */
    BaseInfoBean avatarBean = new BaseInfoBean();
    BaseInfoTitleBean basicInfoTitle = new BaseInfoTitleBean("基本资料");
    BaseInfoTitleBean moreInfoTitle = new BaseInfoTitleBean("更多资料");
    BaseInfoLabelBean labelBean = new BaseInfoLabelBean();
    BaseInfoSignSoundBean signSoundBean = new BaseInfoSignSoundBean();
    BaseInfoIntroduceSelfBean introduceSelfBean = new BaseInfoIntroduceSelfBean("自我介绍");
    BaseInfoBean signTextBean = new BaseInfoBean();
    /**
     * Signature text sent to the server and not yet confirmed. doAfterAscTask copies it into
     * userInfo only on errno 0 and only when it is non-empty, then resets it.
     */
    private String pendingSigntext = "";
    /**
     * Plays the self-introduction video inside the list; attached in loadAboutMeInfo, paused and
     * resumed with the activity, and released in onDestroy.
     */
    private VideoAutoPlayer videoAutoPlayer = new VideoAutoPlayer();

    /**
     * Receives the two camera broadcasts registered in onCreate: a taken photo goes to cropping,
     * and an open-camera request starts the camera activity.
     */
    private BroadcastReceiver photoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.ACTION_PHOTO_TAKEN)) {
                String path = intent.getStringExtra("path");
                AppLogs.info("=======拍照后的文件路径=====path==" + path);
                if (StringUtil2.isNotEmpty(path)) {
                    // The extra holds a plain file path, so the file scheme is prefixed to form a
                    // Uri for the crop activity; the cropped output still goes to cropPath.
                    UserBaseInfoActivity.this.startCrop(Uri.parse("file://" + path));
                } else {
                    UserBaseInfoActivity.this.showToast("拍照图片路径返回为空");
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_OPEN_CAMERA)) {
                BaseActivity activity = UserBaseInfoActivity.this;
                activity.launchActivity(new Intent(activity, MyCameraQiniuActivity.class));
            }
        }
    };
    /**
     * Handles the system DatePickerDialog created by onCreateDialog(0). DatePicker reports months
     * from 0, so m is shifted by one before it goes into the birthday string and into birthdays.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int y, int m, int d) {
            int month = m + 1;
            String birthday = y + "-" + month + "-" + d;
            UserBaseInfoActivity.this.userInfo.setBirthday(birthday);
            UserBaseInfoActivity.this.birthdays[0] = String.valueOf(y);
            UserBaseInfoActivity.this.birthdays[1] = String.valueOf(month);
            UserBaseInfoActivity.this.birthdays[2] = String.valueOf(d);
            Date date = new Date();
            // Date.getYear counts from 1900, so adding 1900 gives the calendar year. Example: a
            // year difference of 30 with birth month and current month both 8 gives 30 when
            // today's day is at least the birth day, and 29 otherwise.
            int year = (date.getYear() + 1900) - y;
            // age is one year less until this year's birthday is reached
            if (date.getMonth() + 1 > month) {
                UserBaseInfoActivity.this.age = year;
            } else if (date.getMonth() + 1 < month) {
                UserBaseInfoActivity.this.age = year - 1;
            } else if (date.getMonth() + 1 == month) {
                if (date.getDate() >= d) {
                    UserBaseInfoActivity.this.age = year;
                } else {
                    UserBaseInfoActivity.this.age = year - 1;
                }
            }
            // Age and birthday both live on userInfo, so the submit below sends them together;
            // only the birthday row (type 3) is refreshed on screen.
            UserBaseInfoActivity.this.userInfo.setAge("" + UserBaseInfoActivity.this.age);
            UserBaseInfoActivity.this.updateItemValue(3, UserBaseInfoActivity.this.userInfo.getBirthday());
            UserBaseInfoActivity.this.markUpdatedAndSubmit();
        }
    };
    /**
     * Listener of the UpgradeCheckTask started after an OSS upload succeeds. The first branch
     * handles a message that is not yet completed: it calls the avatar upload with the uploaded
     * URL and cropPath, posts the returned message as the task result and completes the task. The
     * other two branches read a completed message and hand the outcome to messageHandler instead
     * of touching views.
     */
    UpgradeTaskListener avatarUploadListener = new UpgradeTaskListener() {
        @Override
        public void onTaskMessage(TaskMessage taskMessage) {
            if (!taskMessage.completed) {
                try {
                    // Creates the user-head media directory when storage permission is granted;
                    // errors are only printed, so the upload below runs either way.
                    if (PermissionUtils.hasPermission(SdkContext.appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        File file = new File(MediaManager.getDirPath(MediaManager.MediaModel.UserHead, MediaManager.FileType.None));
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message's result holds the URL from the OSS callback; the returned message
                // carries the success flag, the payload and the extras that the later branches
                // read.
                TaskMessage result = AvatarUploadEntry.uploadAvatar(taskMessage.getResult().toString(), UserBaseInfoActivity.this.cropPath, true, "0");
                taskMessage.getTask().postResult(result);
                taskMessage.getTask().complete();
            } else if (taskMessage.getResult().equals(true)) {
                UserBaseInfoActivity.this.mCurrentAvatarBitmap = (Bitmap) taskMessage.getPayload();
                // Extras form a string array: index 1 is the large avatar URL, index 2 the normal
                // avatar URL, and an optional index 3 a message to show.
                String[] avatarResult = (String[]) taskMessage.getExtras();
                UserBaseInfoActivity.this.userInfo.setAvatar_large(avatarResult[1]);
                UserBaseInfoActivity.this.userInfo.setAvatar(avatarResult[2]);
                // Replaces the global user with this page's object so other screens read the new
                // avatar without a reload.
                ApplicationBase.userInfo = UserBaseInfoActivity.this.userInfo;
                String message = avatarResult.length >= 4 ? avatarResult[3] : "";
                // Message what 4 means success and what 3 failure. The optional message travels as
                // msg.obj, and is an empty string when the array has three or fewer entries, which
                // showToast then ignores.
                UserBaseInfoActivity.this.sendMessageToHandler(4, message);
            } else if (taskMessage.getExtras() != null) {
                UserBaseInfoActivity.this.sendMessageToHandler(3, taskMessage.getExtras().toString());
            }
        }
    };
    /**
     * Created while the activity object is constructed, so the handler binds to that thread's
     * looper (the main thread) and its work runs there no matter which thread calls
     * sendMessageToHandler.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Only codes 3 and 4 are handled; any other what value is ignored.
            if (what != 3) {
                if (what == 4) {
                    // Success path: cache the user, write both avatar URLs into the avatar row
                    // (type 0), sync the user, broadcast the updated user, and send the setinfo
                    // event with the current type.
                    new UserInfoCache().save(UserBaseInfoActivity.this.userInfo);
                    BaseInfoBean bean = UserBaseInfoActivity.this.findInfoBean(0);
                    if (bean != null) {
                        bean.setAvatar(UserBaseInfoActivity.this.userInfo.getAvatar());
                        bean.setAvatar_large(UserBaseInfoActivity.this.userInfo.getAvatar_large());
                        UserBaseInfoActivity.this.adapter.notifyDataSetChanged();
                    }
                    UserBaseInfoActivity activity = UserBaseInfoActivity.this;
                    ActivityReporter.syncUserInfo(activity, activity.userInfo);
                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0041", UserBaseInfoActivity.this.userInfo));
                    UserBaseInfoActivity.this.sendSetInfoEvent();
                    // On every path from the upload listener msg.obj is a String, so whether the
                    // page closes depends on keyType alone; an empty message skips the toast, but
                    // the page still finishes.
                    if ((msg.obj instanceof String) && UserBaseInfoActivity.this.keyType != -1) {
                        String message = (String) msg.obj;
                        UserBaseInfoActivity.this.showToast(message);
                        UserBaseInfoActivity.this.finish();
                    }
                }
            } else {
                String errorText = (String) msg.obj;
                UserBaseInfoActivity.this.showToast(errorText);
            }
        }
    };
    /**
     * Handles the DatePicker2 opened by showBirthdayPicker. It repeats the dateSetListener logic
     * on a Date and also marks the change source on userInfo as birthday.
     */
    DatePicker2.OnTimeSelectListener mDateListener = new DatePicker2.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date, View view) {
            int year = date.getYear() + 1900;
            int month = date.getMonth();
            int day = date.getDate();
            int realMonth = month + 1;
            String birthday = year + "-" + realMonth + "-" + day;
            UserBaseInfoActivity.this.userInfo.setBirthday(birthday);
            UserBaseInfoActivity.this.birthdays[0] = String.valueOf(year);
            UserBaseInfoActivity.this.birthdays[1] = String.valueOf(realMonth);
            UserBaseInfoActivity.this.birthdays[2] = String.valueOf(day);
            Date today = new Date();
            // Example: birth month 3 with current month 7 means the birthday has passed, so age
            // equals yearDiff; birth month 11 with current month 7 gives yearDiff - 1.
            int yearDiff = (today.getYear() + 1900) - year;
            if (today.getMonth() + 1 > realMonth) {
                UserBaseInfoActivity.this.age = yearDiff;
            } else if (today.getMonth() + 1 < realMonth) {
                UserBaseInfoActivity.this.age = yearDiff - 1;
            } else if (today.getMonth() + 1 == realMonth) {
                if (today.getDate() >= day) {
                    UserBaseInfoActivity.this.age = yearDiff;
                } else {
                    UserBaseInfoActivity.this.age = yearDiff - 1;
                }
            }
            UserBaseInfoActivity.this.userInfo.setAge("" + UserBaseInfoActivity.this.age);
            UserBaseInfoActivity.this.userInfo.setComefrom("birthday");
            UserBaseInfoActivity.this.updateItemValue(3, UserBaseInfoActivity.this.userInfo.getBirthday());
            UserBaseInfoActivity.this.markUpdatedAndSubmit();
        }
    };

    /**
     * Opens the sign-sound recording prompt when the launch intent asked for it with openRecord,
     * the global user's sign-sound status is non-empty and not 1, and the sign-sound row already
     * has a bound holder. It runs after a user reload, so nothing is shown if that row has not
     * been bound yet.
     */
    public void checkRecordDialog() {
        if (getIntent().getBooleanExtra("openRecord", false) && ApplicationBase.getUserInfo() != null && StringUtil2.isNotEmpty(ApplicationBase.getUserInfo().getSignsoundstatus()) && !"1".equals(ApplicationBase.getUserInfo().getSignsoundstatus()) && signSoundBinder.getViewHolder() != null) {
            signSoundBinder.getViewHolder().checkToShowDialogForRecord();
        }
    }

    /**
     * Reloads the current user through NearbyLocationTask with request id 881;
     * refreshUserInfoSuccessed accepts only that id. The arguments are the user id followed by the
     * two location values in reversed array order, and nothing is sent when the id is empty.
     */
    public void requestUserInfo() {
        if (!StringUtils2.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
            Double[] location = ApplicationBase.getLocation();
            new NearbyLocationTask(this, 881).executeTask(new String[]{ApplicationBase.getUserInfo().getUserid(), String.valueOf(location[1]), String.valueOf(location[0])});
        }
    }

    /**
     * Returns result code 0 with the isUpdateUserInfo flag to the caller, then clears the flag so
     * a later call does not report the same change again.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("isUpdateUserInfo", this.isUpdated);
        setResult(0, intent);
        this.isUpdated = false;
        super.finish();
    }

    /**
     * Prefers a UserInfo passed in the UserInfo extra, which is how another user's profile is
     * shown; without it the page edits the global current user.
     */
    public UserInfo getUserFromIntent() {
        UserInfo info = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        return info == null ? ApplicationBase.getUserInfo() : info;
    }

    /**
     * Normalises birthdays before the list is rebuilt. An empty birthday, or one that splits into
     * fewer than three parts, falls back to the default date, so a value holding only year and
     * month is replaced entirely, not padded.
     */
    public void refreshUiData() {
        String defaultBirthday = "1995-1-1";
        if (this.userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(this.userInfo.getBirthday())) {
            this.birthdays = defaultBirthday.split("-");
        } else {
            this.birthdays = this.userInfo.getBirthday().split("-");
            if (this.birthdays == null || this.birthdays.length < 3) {
                this.birthdays = defaultBirthday.split("-");
            }
        }
        AppLogs.debug("Morgan", "birthdays==" + this.birthdays.length);
        initData();
    }

    /**
     * Sends the whole userInfo through UserInfoSaveTask. Its response arrives in doAfterAscTask,
     * which applies pending signature text, caches the user and may finish the page.
     */
    public void submitUserInfoRemote() {
        if (!BlogLoginChecker.isNetworkAvailable()) {
            showToast("网络异常，请检查网络");
        } else if (this.userInfo != null) {
            new UserInfoSaveTask(this).executeTask(new UserInfo[]{this.userInfo});
        }
    }

    /**
     * Builds the adapter and its binders. It must run before refreshUiData, because initData fills
     * this same items object and scrolls recyclerView. Every bean class placed in items needs its
     * binder registered here, or the adapter has no way to show rows of that class.
     */
    public void init() {
        this.avatarExampleView = (AvatarExampleView) findViewById(R.id.avatarExampleView);
        this.avatarExampleView.setUserGender(ApplicationBase.getUserInfo().getGender());
        this.avatarExampleView.setOnAvatarExampleListener(new AvatarExampleView.OnAvatarExampleListener() {
            @Override
            public void onConfirm() {
                UserBaseInfoActivity.this.openAvatarPicker();
            }

            @Override
            public void cancel() {
            }
        });
        // Lets up to seven views of view type 2 wait in the recycle pool.
        this.recyclerView = (RecyclerView) findViewById(com.rensavio.im.R.id.recyclerView);
        this.recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 7);
        this.adapter = new MultiTypeAdapter(this.items);
        this.baseInfoBinder = new BaseInfoBinder();
        this.baseInfoBinder.setOnItemClickListener(this);
        this.signSoundBinder = new BaseInfoSignSoundBinder();
        this.adapter.register(BaseInfoSignSoundBean.class, this.signSoundBinder);
        // BaseInfoBean rows use two binders. The signature row (type 17) gets its own layout and
        // opens the signature editor with request 5, and the editor's answer arrives with result
        // code 5.
        ItemBinder<BaseInfoBean, BaseInfoPersonalSignBinder.ViewHolder> baseInfoPersonalSignBinder = new BaseInfoPersonalSignBinder();
        baseInfoPersonalSignBinder.setOnItemClickListener(new ItemBinder.OnItemClickListener<BaseInfoBean>() {
            @Override
            public void OnItemClick(View view, BaseInfoBean entity) {
                if (entity != null) {
                    UserBaseInfoActivity.this.currentType = entity.getType();
                    if (entity.getType() == 17) {
                        Intent intent = new Intent(UserBaseInfoActivity.this, setInternalActivity.class);
                        intent.putExtra("interest", UserBaseInfoActivity.this.userInfo.getSigntext());
                        UserBaseInfoActivity.this.launchActivityForResult(intent, 5);
                    }
                }
            }
        });
        // Chooses the binder per row: index 1 (the personal-signature binder) for type 17 and
        // index 0 (BaseInfoBinder) for every other type, following the order passed to to().
        this.adapter.register(BaseInfoBean.class).to(this.baseInfoBinder, baseInfoPersonalSignBinder).withLinker(new Linker<BaseInfoBean>() {
            @Override
            public int index(int position, @NonNull BaseInfoBean entity) {
                if (entity.getType() == 17) {
                    return 1;
                }
                return 0;
            }
        });
        this.adapter.register(BaseInfoTitleBean.class, new BaseInfoTitleBinder());
        BaseInfoIntroduceSelfBinder baseInfoIntroduceSelfBinder = new BaseInfoIntroduceSelfBinder();
        setupIntroduceSelfBinder(baseInfoIntroduceSelfBinder);
        this.adapter.register(BaseInfoIntroduceSelfBean.class, baseInfoIntroduceSelfBinder);
        this.labelBinder = new BaseInfoLabelBinder();
        this.labelBinder.setOnBaseInfoItemClickListener(this);
        this.adapter.register(BaseInfoLabelBean.class, this.labelBinder);
        this.adapter.register(SpaceBean.class, new CommonSpaceBinder());
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Starts avatar selection. cropPath is reset to the temp avatar file first, because the crop
     * and upload steps that follow read it. A config switch chooses between the custom album and
     * PictureSelector, and the PictureSelector result returns with REQUEST_PICK_PHOTO.
     */
    private void openAvatarPicker() {
        this.cropPath = MediaManager.getAvatarTempPath();
        ImageFileHelper.ensureFile(this.cropPath);
        if (CommonUtils.isCustomAlbumEnabled()) {
            AlbumLauncher.openAlbum(this, true, true);
        } else {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_default_style).maxSelectNum(9).minSelectNum(1).imageSpanCount(4).selectionMode(1).isCamera(true).isZoomAnim(true).enableCrop(false).compress(false).synOrAsy(true).glideOverride(160, 160).withAspectRatio(1, 1).minimumCompressSize(100).forResult(REQUEST_PICK_PHOTO);
        }
    }

    /**
     * Dispatches first by result code, for the label pages (1000), nickname (1), signature (5),
     * job (18004) and university (18005), and then by request code for the avatar chain. Most
     * result-code branches return. The university branch falls through to the request-code switch,
     * where its request code 18005 reaches the default case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below writes into userInfo, so without a user the result is dropped and
        // only the network toast is shown.
        if (this.userInfo == null) {
            showToast("网络异常，请检查网络");
            return;
        }
        // Result 1000 comes from the label pages started in OnBaseInfoItemClick, whose request
        // code equals the label type: 0 for tags, 1 to 6 for hobby groups.
        if (resultCode == 1000) {
            if (data == null) {
                return;
            }
            if (requestCode == 0) {
                ArrayList selectedTags = (ArrayList) data.getSerializableExtra("selectItems");
                if (selectedTags == null) {
                    return;
                }
                // Only a real change is stored and submitted. The shared labelBean is updated in
                // place, so the row keeps its reward tips.
                if (isLabelsChanged(this.userInfo.getExt_tags(), (ArrayList<String>) selectedTags)) {
                    this.userInfo.setExt_tags(selectedTags);
                    this.labelBean.setLabels(new Items(selectedTags));
                    notifyAdapter();
                    markUpdatedAndSubmit();
                }
                return;
            } else if (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 5 || requestCode == 6) {
                String selectedLabelsJson = data.getStringExtra("KEY_SELECTEDLABELS");
                if (!StringUtils2.isEmpty(selectedLabelsJson)) {
                    // Parses the selected groups from JSON; each element carries a type from 1 to
                    // 6 and its chosen strings.
                    List labelTitleBeans = (List) new GsonParse().fromJson(selectedLabelsJson, new TypeToken<List<LabelTitleBinder.LabelTitleBean>>() {
                    }.getType());
                    if (ListUtils.isNotEmpty(labelTitleBeans)) {
                        boolean changed = false;
                        // Types 1 to 6 map to the sport, music, food, movie, book and tour lists
                        // on userInfo. For each changed group the old row is removed and a new one
                        // is inserted at the same index. When no old row exists, removeLabelBean
                        // gives -1 and no row is inserted, although userInfo is still updated.
                        for (int i = 0; i < labelTitleBeans.size(); i++) {
                            LabelTitleBinder.LabelTitleBean labelTitleBean = (LabelTitleBinder.LabelTitleBean) labelTitleBeans.get(i);
                            ArrayList<String> itemDatas = labelTitleBean.getItemDatas();
                            if (itemDatas != null) {
                                int type = labelTitleBean.getType();
                                if (type == 1) {
                                    if (isLabelsChanged(this.userInfo.getExt_sport(), itemDatas)) {
                                        this.userInfo.setExt_sport(itemDatas);
                                        insertLabelBean(itemDatas, 1, removeLabelBean(1));
                                        changed = true;
                                    }
                                } else if (type == 2) {
                                    if (isLabelsChanged(this.userInfo.getExt_music(), itemDatas)) {
                                        this.userInfo.setExt_music(itemDatas);
                                        insertLabelBean(itemDatas, 2, removeLabelBean(2));
                                        changed = true;
                                    }
                                } else if (type == 3) {
                                    if (isLabelsChanged(this.userInfo.getExt_food(), itemDatas)) {
                                        this.userInfo.setExt_food(itemDatas);
                                        insertLabelBean(itemDatas, 3, removeLabelBean(3));
                                        changed = true;
                                    }
                                } else if (type == 4) {
                                    if (isLabelsChanged(this.userInfo.getExt_movie(), itemDatas)) {
                                        this.userInfo.setExt_movie(itemDatas);
                                        insertLabelBean(itemDatas, 4, removeLabelBean(4));
                                        changed = true;
                                    }
                                } else if (type == 5) {
                                    if (isLabelsChanged(this.userInfo.getExt_book(), itemDatas)) {
                                        this.userInfo.setExt_book(itemDatas);
                                        insertLabelBean(itemDatas, 5, removeLabelBean(5));
                                        changed = true;
                                    }
                                } else if (type == 6) {
                                    if (isLabelsChanged(this.userInfo.getExt_tour(), itemDatas)) {
                                        this.userInfo.setExt_tour(itemDatas);
                                        insertLabelBean(itemDatas, 6, removeLabelBean(6));
                                        changed = true;
                                    }
                                }
                            }
                        }
                        // One adapter refresh and one save cover all changed groups, instead of
                        // one per group.
                        if (changed) {
                            notifyAdapter();
                            markUpdatedAndSubmit();
                        }
                    }
                }
                return;
            }
        }
        if (resultCode == 1) {
            if (data != null) {
                String nickname = data.getStringExtra("nickName");
                this.userInfo.setNickname(nickname);
                updateItemValue(1, this.userInfo.getNickname());
                markUpdatedAndSubmit();
            }
            return;
        }
        // The signature is not written to userInfo here. It waits in pendingSigntext until the
        // SignatureSyncTask response reaches doAfterAscTask. The second argument is 1 when the
        // editor asked to sync the text to the blog, otherwise 0.
        if (resultCode == 5) {
            if (data != null) {
                String signText = data.getStringExtra("interest");
                boolean syncToBlog = data.getBooleanExtra("interest_sync_to_blog", false);
                this.pendingSigntext = TextUtils.isEmpty(signText) ? "" : signText;
                if (BlogLoginChecker.isNetworkAvailable()) {
                    if (this.userInfo != null) {
                        new SignatureSyncTask(this).executeTask(new String[]{this.pendingSigntext, syncToBlog ? "1" : "0"});
                    }
                } else {
                    showToast("网络异常，请稍后再试");
                }
            }
            return;
        }
        // An empty job is still stored and saved, which clears the field, but the row and the
        // nearby event are updated only for a non-empty value.
        if (resultCode == 18004) {
            if (data != null) {
                String job = data.getStringExtra("job");
                this.userInfo.setJob(job);
                if (!TextUtils.isEmpty(job)) {
                    updateItemValue(4, this.userInfo.getJob());
                    EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://setjob"));
                }
                markUpdatedAndSubmit();
            }
            return;
        }
        // There is no return here: after storing the university the method continues to the
        // request-code switch, where request 18005 takes the default return.
        if (resultCode == 18005 && data != null) {
            UniversityBean universityBean = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
            if (universityBean != null && !StringUtils2.isEmpty(universityBean.getName())) {
                this.userInfo.setUniversityBean(universityBean);
                this.userInfo.setExt_university(universityBean.getName());
                updateItemValue(25, this.userInfo.getExt_university());
                markUpdatedAndSubmit();
            }
        }
        // Request code 188 skips this switch and goes to the cut-path upload below; every other
        // code returns from the switch.
        if (requestCode != 188) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    try {
                        startCrop(Uri.fromFile(new File(this.photoPath)));
                    } catch (Exception ignored) {
                    }
                    return;
                // Each picked image starts a crop that writes to the same cropPath file.
                case REQUEST_PICK_PHOTO:
                    if (data != null) {
                        try {
                            for (LocalMedia localMedia : PictureSelector.obtainMultipleResult(data)) {
                                Log.i("Morgan_", localMedia.getPath());
                                startCrop(Uri.parse("file://" + localMedia.getPath()));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    return;
                case REQUEST_CROP_AVATAR:
                    AppLogs.debug("Morgan", "requestCode==" + requestCode);
                    if (data != null) {
                        try {
                            if (Uri.fromFile(new File(this.cropPath)) == null) {
                                return;
                            }
                            // Builds the OSS object key from the avatar prefix and the cropped
                            // file, then uploads under type_avatar. On success the returned URL
                            // enters the avatarUploadListener chain; the failure callback does
                            // nothing.
                            String objectKey = AliOssHelper.getInstance().getObjectKey("avatar_194/l", this.cropPath);
                            AliOssHelper.getInstance().upload("type_avatar", objectKey, this.cropPath, new AliOssHelper.OssCallback() {
                                @Override
                                public void onSuccess(String str, String str2, final String url) {
                                    // The UpgradeCheckTask is created and started on the UI
                                    // thread. The same listener fills both listener slots, so it
                                    // receives both the not-completed and the completed messages.
                                    UserBaseInfoActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UpgradeCheckTask upgradeCheckTask = new UpgradeCheckTask();
                                            upgradeCheckTask.setMessage(new TaskMessage(url));
                                            UpgradeTaskListener listener = UserBaseInfoActivity.this.avatarUploadListener;
                                            upgradeCheckTask.setListeners(listener, listener);
                                            upgradeCheckTask.start();
                                        }
                                    });
                                }

                                @Override
                                public void onFail(String str, String str2) {
                                }
                            });
                        } catch (Exception ignored) {
                        }
                    }
                    return;
                default:
                    return;
            }
        }
        // Request-188 path: takes the first selected item, requires a non-empty path, resolves its
        // cut file into cropPath, and runs the same upload as REQUEST_CROP_AVATAR with no crop
        // activity in between.
        if (data == null) {
            return;
        }
        try {
            List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);
            if (ListUtils.isEmpty(obtainMultipleResult)) {
                return;
            }
            if (StringUtil.isEmpty(obtainMultipleResult.get(0).getPath())) {
                return;
            }
            String cutPath = obtainMultipleResult.get(0).getCutPath();
            Uri cutUri = Uri.fromFile(new File(cutPath));
            if (cutUri == null) {
                return;
            }
            this.cropPath = FileHelper.getPath(this, cutUri);
            String objectKey = AliOssHelper.getInstance().getObjectKey("avatar_194/l", this.cropPath);
            AliOssHelper.getInstance().upload("type_avatar", objectKey, this.cropPath, new AliOssHelper.OssCallback() {
                @Override
                public void onSuccess(String str, String str2, final String url) {
                    UserBaseInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UpgradeCheckTask upgradeCheckTask = new UpgradeCheckTask();
                            upgradeCheckTask.setMessage(new TaskMessage(url));
                            UpgradeTaskListener listener = UserBaseInfoActivity.this.avatarUploadListener;
                            upgradeCheckTask.setListeners(listener, listener);
                            upgradeCheckTask.start();
                        }
                    });
                }

                @Override
                public void onFail(String str, String str2) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the label editor for a label row. Type 0 goes to the tag page with the tag bean now
     * shown; types 1 to 6 go to the hobby page with all hobby groups as JSON. The request code is
     * the type, which onActivityResult pairs with result code 1000. Nothing opens before extConf
     * arrives, because both pages receive its data.
     */
    @Override
    public void OnBaseInfoItemClick(int type) {
        UserExtConfBean conf = this.extConf;
        if (conf != null && conf.getData() != null) {
            BaseInfoLabelBean selectedLabel = findLabelBean(type);
            if (type == 0) {
                Intent intent = new Intent(this, LabelActivity.class);
                intent.putExtra("label", this.extConf.getData());
                intent.putExtra("selectedLabel", selectedLabel);
                intent.putExtra("type", type);
                startActivityForResult(intent, type);
            } else {
                Intent hobbyIntent = new Intent(this, HobbyLabelActivity.class);
                hobbyIntent.putExtra("label", this.extConf.getData());
                hobbyIntent.putExtra("KEY_SELECTEDLABELS", new Gson().toJson(getHobbyLabelBeans()));
                hobbyIntent.putExtra("type", type);
                startActivityForResult(hobbyIntent, type);
            }
        }
    }

    /**
     * Routes a click on an info row, by its type code, to that field's editor. Types 5 to 16 and
     * 20 to 22 share optionsPicker. The others open a dedicated picker, dialog or activity, whose
     * result returns through onActivityResult or a picker callback.
     */
    @Override
    public void OnItemClick(BaseInfoBean baseInfoBean) {
        this.currentType = baseInfoBean.getType();
        switch (baseInfoBean.getType()) {
            case 0:
                // When the server flag asks for it, the avatar example view is shown first and its
                // confirm button opens the picker; once the local userbase_show_avatar_example
                // setting is true, the example is skipped.
                if ("1".equals(ApplicationBase.getAfterBean().getShow_upavatar_popup_my())) {
                    if (AppConfig.getBoolean("userbase_show_avatar_example", false)) {
                        openAvatarPicker();
                        return;
                    }
                    this.avatarExampleView.setVisibility(View.VISIBLE);
                    return;
                }
                openAvatarPicker();
                return;
            case 1: {
                // The network is checked before the nickname editor opens. Its answer arrives with
                // result code 1, and an empty string is sent when there is no nickname yet.
                if (!BlogLoginChecker.isNetworkAvailable()) {
                    showToast("网络异常，请检查网络");
                    return;
                }
                Intent intent = new Intent(this, SetCommonValueActivity.class);
                if (this.userInfo == null) {
                    return;
                }
                if (StringUtil2.isEmpty(this.userInfo.getNickname())) {
                    intent.putExtra("edit_text", "");
                } else {
                    intent.putExtra("edit_text", this.userInfo.getNickname());
                }
                launchActivityForResult(intent, 1);
                return;
            }
            case 2:
                // Gender can only change from woman to man, and only when the server enables the
                // entrance. Without a login password the user is first sent to the password page.
                // Otherwise the confirmation dialog runs ChangeGenderAsyncTask, and on errno 0 the
                // user cache and the per-user sex preference are cleared and the page closes.
                if (this.userInfo != null && UserInfo.WOMAN.equals(this.userInfo.getGender()) && "1".equals(this.userInfo.getChange_gender_entrance())) {
                    if (LoginPreferences.getInstance().isPasswordUnset()) {
                        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
                        customObdarioDialogs.setTitle("温馨提示");
                        customObdarioDialogs.setContentText("请先设置登录密码，设置密码后才能修改性别哦");
                        customObdarioDialogs.setCancelable(true);
                        customObdarioDialogs.setButtonText("去设置", "取消", null);
                        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object obj, Object obj2) {
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    Intent intent = new Intent(UserBaseInfoActivity.this, SetChangePWDActivity.class);
                                    intent.putExtra("KEY_NEEDGOLOGIN", 1);
                                    UserBaseInfoActivity.this.startActivity(intent);
                                }
                            }
                        });
                        customObdarioDialogs.show();
                        return;
                    }
                    CustomObdarioDialogs changeGenderDialog = new CustomObdarioDialogs(this);
                    changeGenderDialog.setTitle("确定将性别修改为男生吗？");
                    changeGenderDialog.setContentText("仅有一次修改机会，请谨慎操作");
                    changeGenderDialog.setCancelable(true);
                    changeGenderDialog.setButtonText("确定", "取消", null);
                    changeGenderDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object obj, Object obj2) {
                            if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                new ChangeGenderAsyncTask(UserInfo.MAN, new AsyncCallback<ChangeGenderAsyncTask.ChangeGenderBean>() {
                                    @Override
                                    public void onTaskSuccess(ChangeGenderAsyncTask.ChangeGenderBean changeGenderBean) {
                                        UserBaseInfoActivity.this.showToast(changeGenderBean.getContent());
                                        if (changeGenderBean.getErrno() == 0) {
                                            CommonUtils.clearUserCache();
                                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex" + UserManager.getInstance().getUserId(), "");
                                            UserBaseInfoActivity.this.finish();
                                        }
                                    }

                                    @Override
                                    public void onTaskFailure(ErrorItem errorItem) {
                                    }

                                    @Override
                                    public void dobeforeAscTask() {
                                    }
                                }).executeTask(new String[0]);
                            }
                        }
                    });
                    changeGenderDialog.show();
                }
                return;
            case 3:
                // The birthday editor opens only when the server allows editing with "1"; any
                // other value ignores the click.
                if ("1".equals(this.userInfo.getIs_edit_birthday())) {
                    showBirthdayPicker();
                }
                return;
            case 4: {
                // The occupation page answers with result code 18004; nothing opens without a
                // loaded user.
                Intent occupationIntent = new Intent(this, OccupationActivity.class);
                if (this.userInfo != null) {
                    occupationIntent.putExtra("edit_text", StringUtils2.nullToEmpty(this.userInfo.getJob()));
                    launchActivityForResult(occupationIntent, 18004);
                }
                return;
            }
            case 5:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 6:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 7:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 8:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 9:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 10:
                // With no education stored, the entry at index 3 of EDUCATION_LIST is passed, so
                // findDefaultOptionIndex preselects it.
                optionsPicker(baseInfoBean.getType(), TextUtils.isEmpty(baseInfoBean.getValue()) ? "大专" : baseInfoBean.getValue());
                return;
            case 11:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 12:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 13:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 14:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 15:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 16:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 17: {
                // Same editor and request code as the personal-signature binder's own click
                // handler, so both routes share the result-code-5 branch.
                Intent signatureIntent = new Intent(this, setInternalActivity.class);
                signatureIntent.putExtra("interest", this.userInfo.getSigntext());
                launchActivityForResult(signatureIntent, 5);
                return;
            }
            case 20:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 21:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 22:
                optionsPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                return;
            case 24:
                // Hometown (24), university (25) and the marriage conditions (26 to 30) use
                // dedicated pickers; the university page answers with result code 18005.
                showHometownPicker();
                return;
            case 25:
                if (this.userInfo != null) {
                    Intent universityIntent = new Intent(this, UniversitySelectActivity.class);
                    universityIntent.putExtra("KEY_UNIVERSITY_SCENE", "1");
                    startActivityForResult(universityIntent, 18005);
                }
                return;
            case 26:
                showMarriageHeightPicker();
                return;
            case 27:
                showMarriageLocationPicker();
                return;
            case 28:
                showMarriageAgePicker();
                return;
            case 29:
                showMarriageEducationPicker();
                return;
            case 30:
                showMarriageIncomePicker();
                return;
            case 32: {
                // The QR code row opens a full-screen web page with the URL stored from extConf;
                // until extConf has delivered a URL, the click does nothing.
                if (StringUtil.isEmpty(UserManager.getInstance().getQrCodeUrl())) {
                    return;
                }
                Intent qrCodeIntent = new Intent(this, SetHelpActivity.class);
                qrCodeIntent.putExtra("url", UserManager.getInstance().getQrCodeUrl());
                qrCodeIntent.putExtra("common_key_full_screen_web", true);
                startActivity(qrCodeIntent);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Handles two kinds of response. UserExtConfBean stores the configuration, attaches reward
     * tips on one's own profile, enables or disables some rows and keeps the QR code URL.
     * SetUserInfoBean answers a save: on success it applies the pending signature and caches and
     * syncs the user, then it reports the change and closes the page when the page was opened for
     * one field.
     */
    @Override
    public void doAfterAscTask(BaseBean responseEntry) {
        if (responseEntry instanceof UserExtConfBean) {
            this.extConf = (UserExtConfBean) responseEntry;
            UserExtConfBean userExtConfBean = this.extConf;
            if (userExtConfBean != null && userExtConfBean.getData() != null) {
                // Tips appear only on one's own profile; missing tips become empty strings so the
                // binders can test them for emptiness.
                if (this.extConf.getData().getReward_list() != null && isSelf()) {
                    this.basicInfoTitle.setBasicInfoTips(StringUtils2.nullToEmpty(this.extConf.getData().getReward_list().getBasic_info()));
                    this.moreInfoTitle.setMoreInfoTips(StringUtils2.nullToEmpty(this.extConf.getData().getReward_list().getMore_info()));
                    this.labelBean.setLabelTips(StringUtils2.nullToEmpty(this.extConf.getData().getReward_list().getLabel()));
                    this.signSoundBean.setSignsoundTips(StringUtils2.nullToEmpty(this.extConf.getData().getReward_list().getSignsound()));
                    this.avatarBean.setAvatarTips(StringUtils2.nullToEmpty(this.extConf.getData().getReward_list().getAvatar()));
                    this.introduceSelfBean.setIntroduceMyselfTips(StringUtils2.nullToEmpty(this.extConf.getData().getReward_list().getIntroduce_myself()));
                    // Edit permissions from the server enable or disable the buttons of the
                    // university, education, house and car rows.
                    if (this.extConf.getData().getEdit_conf() != null) {
                        BaseInfoBean universityBean = findInfoBean(25);
                        if (universityBean != null) {
                            universityBean.setBtnEnable(this.extConf.getData().getEdit_conf().getExt_university());
                        }
                        BaseInfoBean educationBean = findInfoBean(10);
                        if (educationBean != null) {
                            educationBean.setBtnEnable(this.extConf.getData().getEdit_conf().getEducation());
                        }
                        BaseInfoBean houseBean = findInfoBean(12);
                        if (houseBean != null) {
                            houseBean.setBtnEnable(this.extConf.getData().getEdit_conf().getExt_house());
                        }
                        BaseInfoBean carBean = findInfoBean(13);
                        if (carBean != null) {
                            carBean.setBtnEnable(this.extConf.getData().getEdit_conf().getExt_car());
                        }
                    }
                }
                // The QR code URL is stored whoever's profile is shown; OnItemClick type 32 reads
                // it.
                UserManager.getInstance().setQrCodeUrl(this.extConf.getData().getQr_code());
                notifyAdapter();
            }
        } else if (responseEntry instanceof SetUserInfoBean) {
            if (responseEntry.getErrno() == 0) {
                // The signature save and the general save share this response. pendingSigntext is
                // non-empty only after the signature editor, so ordinary saves skip this block.
                if (StringUtil.isNotEmpty(this.pendingSigntext)) {
                    this.userInfo.setSigntext(StringUtil.nullToEmpty(this.pendingSigntext));
                    updateItemValue(17, TextUtils.isEmpty(this.userInfo.getSigntext()) ? "" : this.userInfo.getSigntext());
                    EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://text_signature"));
                    this.isUpdated = true;
                    this.pendingSigntext = "";
                }
                new UserInfoCache().save(this.userInfo);
                // Caches and syncs the saved user, and in the same call makes this object the
                // global user.
                ActivityReporter.syncUserInfo(this, ApplicationBase.userInfo = this.userInfo);
                // The success toast is limited to the signature; on failure the server content is
                // shown when it is not empty.
                if (this.currentType == 17) {
                    showToast(responseEntry.getContent());
                }
            } else if (!TextUtils.isEmpty(responseEntry.getContent())) {
                showToast(responseEntry.getContent());
            }
            int type = this.currentType;
            // Types 26 to 31 are the marriage conditions; a save after one of them makes onStop
            // send its notification once.
            if (type == 26 || type == 28 || type == 29 || type == 30 || type == 27 || type == 31) {
                this.needNotifyCondition = true;
            }
            sendSetInfoEvent();
            // A page opened for one field closes after the first save response, whether it
            // succeeded or not.
            if (this.keyType != -1) {
                finish();
            }
        }
    }

    /**
     * Rebuilds items from userInfo. On one's own profile it lists the avatar and sign-sound rows,
     * every info row even when empty, the label section, and the optional self-introduction and
     * mobile rows. On another user's profile the title shows their nickname, the save button is
     * hidden, and addInfoItem and addSignatureItem skip empty values. Afterwards the list scrolls
     * to anchorIndex and, for the more-info anchor, highlights that section.
     */
    private void initData() {
        if (this.userInfo == null) {
            return;
        }
        this.items.clear();
        if (isSelf()) {
            addAvatarItem(this.items);
        }
        if (!isSelf()) {
            this.titleView.getTv_title().setText(this.userInfo.getNickname());
            this.titleView.getTv_right().setVisibility(8);
        } else {
            this.items.add(this.signSoundBean);
        }
        this.items.add(new SpaceBean(DensityUtils.dp2px(ApplicationBase.instance, 7.0f)));
        this.items.add(this.basicInfoTitle);
        addInfoItem("昵称", 1, TextUtils.isEmpty(this.userInfo.getNickname()) ? "" : this.userInfo.getNickname(), this.items);
        // toInt giving 1 shows the male label; any other result shows the female label.
        addInfoItem("性别", 2, StringUtil2.toInt(this.userInfo.getGender()) == 1 ? "男" : "女", this.items);
        addInfoItem("二维码名片", 32, "二维码名片", this.items);
        if (isSelf()) {
            // The birthday row appears only on one's own profile.
            addInfoItem("生日", 3, this.userInfo.getBirthday(), this.items);
        }
        addInfoItem("所在地", 19, this.userInfo.getReal_position(), this.items);
        addInfoItem("身高", 5, this.userInfo.getHeight(), this.items);
        addInfoItem("情感状态", 11, this.userInfo.getExt_marital(), this.items);
        addInfoItem("学历", 10, this.userInfo.getEducation(), this.items);
        addInfoItem("年收入", 9, this.userInfo.getExt_income(), this.items);
        addInfoItem("职业", 4, this.userInfo.getJob(), this.items);
        addSignatureItem("个性签名", 17, this.userInfo.getSigntext(), this.items);
        this.items.add(new SpaceBean(DensityUtils.dp2px(ApplicationBase.instance, 5.0f)));
        this.items.add(this.moreInfoTitle);
        addInfoItem("毕业院校", 25, this.userInfo.getExt_university(), this.items);
        addInfoItem("体重", 6, this.userInfo.getExt_weight(), this.items);
        // Hometown shows the province alone when it equals the city, otherwise the province
        // followed by the city; a null province is turned into an empty string first so that
        // equals is called on a non-null value.
        addInfoItem("家乡", 24, StringUtils2.nullToEmpty(StringUtils2.nullToEmpty(this.userInfo.getHometown_p()).equals(this.userInfo.getHometown_c()) ? this.userInfo.getHometown_p() : this.userInfo.getHometown_p() + this.userInfo.getHometown_c()), this.items);
        addInfoItem("居住情况", 20, this.userInfo.getExt_living(), this.items);
        addInfoItem("是否购房", 12, this.userInfo.getExt_house(), this.items);
        addInfoItem("是否购车", 13, this.userInfo.getExt_car(), this.items);
        this.items.add(new SpaceBean(DensityUtils.dp2px(ApplicationBase.instance, 5.0f)));
        // The self-introduction row appears only on one's own profile, with page style 3 or higher
        // and the server flag set to 1.
        if (isSelf() && StringUtil2.toInt(ApplicationBase.getAfterBean().getUserinfo_page_style()) >= 3 && "1".equals(ApplicationBase.getAfterBean().getIs_show_edit_aboutme())) {
            this.items.add(this.introduceSelfBean);
        }
        // The spacer before the label section follows the same rule as addLabelSection: one's own
        // profile, or a non-empty tag list.
        if (isSelf() || this.userInfo.getExt_tags() != null && this.userInfo.getExt_tags().size() > 0) {
            this.items.add(new SpaceBean(DensityUtils.dp2px(ApplicationBase.instance, 5.0f)));
        }
        List extTags = this.userInfo.getExt_tags();
        addLabelSection(extTags, 0, this.items);
        String maskedMobile = getMaskedMobile();
        // The mobile row needs the server flag set to 1, a non-empty masked number and one's own
        // profile.
        if ("1".equals(this.userInfo.getShow_mobile()) && !TextUtils.isEmpty(maskedMobile) && isSelf()) {
            this.items.add(new SpaceBean(DensityUtils.dp2px(ApplicationBase.instance, 5.0f)));
            addInfoItem("手机号", 18, maskedMobile, this.items);
        }
        notifyAdapter();
        final int findAnchorPosition = findAnchorPosition();
        // indexOf gives -1 when the self-introduction row is absent, so every anchor then takes
        // the delayed branch. The delayed scroll runs 400 ms later, while anchors above that row
        // scroll at once.
        if (findAnchorPosition > this.items.indexOf(this.introduceSelfBean)) {
            this.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserBaseInfoActivity.this.recyclerView.getLayoutManager().scrollToPosition(findAnchorPosition);
                }
            }, 400L);
        } else {
            this.recyclerView.getLayoutManager().scrollToPosition(findAnchorPosition);
        }
        // The more-info anchor makes its title and the six rows added under it (25, 6, 24, 20, 12,
        // 13) flash, then redraws the whole list.
        if ("更多资料".equals(this.anchorIndex)) {
            for (int i = 0; i < this.items.size(); i++) {
                Object obj = this.items.get(i);
                if (obj instanceof BaseInfoTitleBean) {
                    BaseInfoTitleBean baseInfoTitleBean = (BaseInfoTitleBean) obj;
                    if ("更多资料".equals(baseInfoTitleBean.getName())) {
                        baseInfoTitleBean.setBgTwinkle(true);
                    }
                } else if (obj instanceof BaseInfoBean) {
                    BaseInfoBean baseInfoBean = (BaseInfoBean) obj;
                    if (25 == baseInfoBean.getType() || 6 == baseInfoBean.getType() || 24 == baseInfoBean.getType() || 20 == baseInfoBean.getType() || 12 == baseInfoBean.getType() || 13 == baseInfoBean.getType()) {
                        baseInfoBean.setBgTwinkle(true);
                    }
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the title bar. It must run before initData, which writes into titleView when another
     * user's profile is shown.
     */
    private void initTitle() {
        this.titleView = (CommonTitleView) findViewById(com.mianmian.liao.R.id.commonTitleView);
        this.titleView.getTv_title().setVisibility(0);
        this.titleView.getTv_title().setText("我的资料");
        this.titleView.getIv_left().setVisibility(0);
        this.titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        this.titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On one's own profile the page cannot be left with an empty nickname or birthday;
                // otherwise the next branch decides between the retain dialog and finishing.
                if (CommonUtils.isCurrentUser(UserBaseInfoActivity.this.userInfo.getUserid()) && TextUtils.isEmpty(UserBaseInfoActivity.this.userInfo.getNickname())) {
                    UserBaseInfoActivity.this.showToast("昵称不能为空");
                } else if (CommonUtils.isCurrentUser(UserBaseInfoActivity.this.userInfo.getUserid()) && TextUtils.isEmpty(UserBaseInfoActivity.this.userInfo.getBirthday())) {
                    UserBaseInfoActivity.this.showToast("生日不能为空");
                } else if (!UserBaseInfoActivity.this.isSelf() || !UserBaseInfoActivity.this.showStayDialogIfNeeded()) {
                    UserBaseInfoActivity.this.finish();
                }
            }
        });
        // Hidden save button. Its handler checks the same two required fields and submits only
        // when something changed, otherwise it just closes the page.
        this.titleView.getTv_right().setVisibility(8);
        this.titleView.getTv_right().setText("保存");
        this.titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserBaseInfoActivity.this.userInfo.getNickname())) {
                    UserBaseInfoActivity.this.showToast("昵称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(UserBaseInfoActivity.this.userInfo.getBirthday())) {
                    UserBaseInfoActivity.this.showToast("生日不能为空");
                } else if (UserBaseInfoActivity.this.isUpdated) {
                    UserBaseInfoActivity.this.submitUserInfo();
                } else {
                    UserBaseInfoActivity.this.finish();
                }
            }
        });
    }

    /**
     * Submits only with a network connection and a loaded user; isUpdated stays set either way, so
     * finish still reports the change.
     */
    private void submitUserInfo() {
        if (BlogLoginChecker.isNetworkAvailable()) {
            if (this.userInfo != null) {
                submitUserInfoRemote();
            }
        } else {
            showToast("网络异常，请稍后再试");
        }
    }

    /**
     * Every edit path ends here: the flag for finish is set first, then the whole userInfo is
     * sent, so each single change is saved at once instead of waiting for the save button.
     */
    private void markUpdatedAndSubmit() {
        this.isUpdated = true;
        submitUserInfo();
    }

    private void notifyAdapter() {
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The marriage-condition pickers call this before writing, so a user with no conditions gets
     * an empty container to write into.
     */
    private void ensureMarriageConditions() {
        if (this.userInfo.getMarriage_conditions() == null) {
            this.userInfo.setMarriage_conditions(new UserInfo.MarriageCondition());
        }
    }

    /**
     * Creates the system date picker shown through onCreateDialog(0). It starts at the stored
     * birthday and reports through dateSetListener.
     */
    @NonNull
    private DatePickerDialog createDatePickerDialog() {
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth();
        int day = date.getDate();
        // Blank parts become 0. The month part is counted from 1 and DatePickerDialog expects it
        // from 0, hence the - 1, so a blank month becomes -1.
        DatePickerDialog dialog = new DatePickerDialog(this, 3, this.dateSetListener, StringUtil2.isBlank(this.birthdays[0]) ? 0 : Integer.parseInt(this.birthdays[0]),
                (StringUtil2.isBlank(this.birthdays[1]) ? 0 : Integer.parseInt(this.birthdays[1])) - 1, StringUtil2.isBlank(this.birthdays[2]) ? 0 : Integer.parseInt(this.birthdays[2]));
        DatePicker datePicker = dialog.getDatePicker();
        // selectable ages range from 18 to 80
        Date minDate = new Date(year - 80, month, day);
        // getYear already counts from 1900, which is what the Date(year, month, day) constructor
        // expects, so year - 18 is eighteen years before today.
        Date maxDate = new Date(year - 18, month, day);
        datePicker.setMinDate(minDate.getTime());
        datePicker.setMaxDate(maxDate.getTime());
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Fills options for the clicked type and shows a single-column picker starting at the current
     * value. Every list except height and education comes from extConf, so without it nothing is
     * shown, and a missing or empty list also shows nothing. The selection callback writes the
     * chosen string into userInfo, refreshes that row and submits.
     */
    private void optionsPicker(final int type, String value) {
        UserExtConfBean conf = this.extConf;
        if (conf != null && conf.getData() != null) {
            switch (type) {
                case 4: {
                    List<String> job = this.extConf.getData().getJob();
                    if (job != null && job.size() > 0) {
                        // The custom entry is appended to the configuration list itself when it is
                        // absent. The callback treats the last index as that entry and opens the
                        // free-text editor instead of storing a value.
                        if (!job.contains("自定义")) {
                            job.add("自定义");
                        }
                        setOptions(job);
                    }
                    break;
                }
                case 5:
                    setOptions(this.heightList);
                    break;
                case 6:
                    setOptions(this.extConf.getData().getExt_weight());
                    break;
                case 7:
                    if (AppConfig.getBoolean("isGirl", false)) {
                        setOptions(this.extConf.getData().getExt_shape());
                        break;
                    }
                    setOptions(this.extConf.getData().getExt_shape());
                    break;
                case 8:
                    setOptions(this.extConf.getData().getExt_charm_part());
                    break;
                case 9:
                    setOptions(this.extConf.getData().getExt_income());
                    break;
                case 10:
                    setOptions(EDUCATION_LIST);
                    break;
                case 11:
                    setOptions(this.extConf.getData().getExt_marital());
                    break;
                case 12:
                    setOptions(this.extConf.getData().getExt_house());
                    break;
                case 13:
                    setOptions(this.extConf.getData().getExt_car());
                    break;
                case 14:
                    setOptions(this.extConf.getData().getExt_drink());
                    break;
                case 15:
                    setOptions(this.extConf.getData().getExt_smoke());
                    break;
                case 16:
                    setOptions(this.extConf.getData().getExt_cookie());
                    break;
                case 20:
                    setOptions(this.extConf.getData().getExt_living());
                    break;
                case 21:
                    setOptions(this.extConf.getData().getExt_premarital_cohabitation());
                    break;
                case 22:
                    setOptions(this.extConf.getData().getExt_appointment());
                    break;
                default:
                    break;
            }
            List<String> list = this.options;
            if (list != null && list.size() > 0) {
                OptionPicker.Builder builder = OptionPicker.Builder.create(this, new OptionPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View view) {
                        // Type 26 has its own branch, which formats a height and only refreshes
                        // the row; every other type goes through the switch.
                        if (type != 26) {
                            switch (type) {
                                case 4: {
                                    // option1 equal to the last index is the custom entry added
                                    // above; the editor answers with result code 18004.
                                    if (option1 == UserBaseInfoActivity.this.options.size() - 1) {
                                        Intent intent = new Intent(UserBaseInfoActivity.this, SetCommonValueActivity.class);
                                        UserInfo info = UserBaseInfoActivity.this.userInfo;
                                        if (info != null) {
                                            if (StringUtil2.isEmpty(info.getJob())) {
                                                intent.putExtra("edit_text", "");
                                            } else {
                                                intent.putExtra("edit_text", UserBaseInfoActivity.this.userInfo.getJob());
                                            }
                                            intent.putExtra("index", 1);
                                            UserBaseInfoActivity.this.launchActivityForResult(intent, 18004);
                                        }
                                        break;
                                    }
                                    UserBaseInfoActivity.this.userInfo.setJob(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(4, UserBaseInfoActivity.this.userInfo.getJob());
                                    break;
                                }
                                case 5:
                                    // Height is rebuilt from the index: option1 20 gives 20 + 150
                                    // = 170, then the cm suffix, so 170cm. This matches heightList
                                    // only while that list starts at 150 with one centimetre per
                                    // index.
                                    UserBaseInfoActivity.this.userInfo.setHeight(option1 + 150 + "cm");
                                    UserBaseInfoActivity.this.updateItemValue(5, UserBaseInfoActivity.this.userInfo.getHeight());
                                    break;
                                case 6:
                                    UserBaseInfoActivity.this.userInfo.setExt_weight(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(6, UserBaseInfoActivity.this.userInfo.getExt_weight());
                                    break;
                                case 7:
                                    UserBaseInfoActivity.this.userInfo.setExt_shape(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(7, UserBaseInfoActivity.this.userInfo.getExt_shape());
                                    break;
                                case 8:
                                    UserBaseInfoActivity.this.userInfo.setExt_charm_part(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(8, UserBaseInfoActivity.this.userInfo.getExt_charm_part());
                                    break;
                                case 9:
                                    UserBaseInfoActivity.this.userInfo.setExt_income(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(9, UserBaseInfoActivity.this.userInfo.getExt_income());
                                    break;
                                case 10:
                                    UserBaseInfoActivity.this.userInfo.setEducation(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(10, UserBaseInfoActivity.this.userInfo.getEducation());
                                    break;
                                case 11: {
                                    final String marital = UserBaseInfoActivity.this.options.get(option1);
                                    // && binds tighter than ||, so the value is stored directly
                                    // when it mentions neither divorced nor widowed, or when the
                                    // server sent no dialog.
                                    if (!StringUtil.nullToEmpty(marital).contains("离异") && !marital.contains("丧偶") || UserBaseInfoActivity.this.extConf.getData().getMarital_dialog() == null) {
                                        UserBaseInfoActivity.this.userInfo.setExt_marital(marital);
                                        UserBaseInfoActivity.this.updateItemValue(11, UserBaseInfoActivity.this.userInfo.getExt_marital());
                                        break;
                                    }
                                    // divorced or widowed needs a confirmation dialog first
                                    ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                                    buttonDialogHelper.setActionCallback(new ActionCallback() {
                                        @Override
                                        public void onButtonClick(int i, Object obj, Object obj2, Object obj3) {
                                            if (obj3 instanceof DialogButton) {
                                                DialogButton button = (DialogButton) obj3;
                                                // The confirm tag stores the choice and saves; any
                                                // other button tag is opened as a deep link and the
                                                // choice is not stored.
                                                if ("obdario://tag_confirm".equals(button.getTag())) {
                                                    UserBaseInfoActivity.this.userInfo.setExt_marital(marital);
                                                    UserBaseInfoActivity.this.updateItemValue(11, UserBaseInfoActivity.this.userInfo.getExt_marital());
                                                    UserBaseInfoActivity.this.markUpdatedAndSubmit();
                                                } else {
                                                    DeepLinkHandler.handleUrl(button.getTag(), UserBaseInfoActivity.this);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onEvent(int i, Object obj) {
                                        }
                                    });
                                    buttonDialogHelper.show(UserBaseInfoActivity.this, 5, "", UserBaseInfoActivity.this.extConf.getData().getMarital_dialog());
                                    break;
                                }
                                case 12:
                                    UserBaseInfoActivity.this.userInfo.setExt_house(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(12, UserBaseInfoActivity.this.userInfo.getExt_house());
                                    break;
                                case 13:
                                    UserBaseInfoActivity.this.userInfo.setExt_car(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(13, UserBaseInfoActivity.this.userInfo.getExt_car());
                                    break;
                                case 14:
                                    UserBaseInfoActivity.this.userInfo.setExt_drink(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(14, UserBaseInfoActivity.this.userInfo.getExt_drink());
                                    break;
                                case 15:
                                    UserBaseInfoActivity.this.userInfo.setExt_smoke(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(15, UserBaseInfoActivity.this.userInfo.getExt_smoke());
                                    break;
                                case 16:
                                    UserBaseInfoActivity.this.userInfo.setExt_cook(UserBaseInfoActivity.this.options.get(option1));
                                    UserBaseInfoActivity.this.updateItemValue(16, UserBaseInfoActivity.this.userInfo.getExt_cook());
                                    break;
                                default:
                                    switch (type) {
                                        case 20:
                                            UserBaseInfoActivity.this.userInfo.setExt_living(UserBaseInfoActivity.this.options.get(option1));
                                            UserBaseInfoActivity.this.updateItemValue(20, UserBaseInfoActivity.this.userInfo.getExt_living());
                                            break;
                                        case 21:
                                            UserBaseInfoActivity.this.userInfo.setExt_premarital_cohabitation(UserBaseInfoActivity.this.options.get(option1));
                                            UserBaseInfoActivity.this.updateItemValue(21, UserBaseInfoActivity.this.userInfo.getExt_premarital_cohabitation());
                                            break;
                                        case 22:
                                            UserBaseInfoActivity.this.userInfo.setExt_appointment(UserBaseInfoActivity.this.options.get(option1));
                                            UserBaseInfoActivity.this.updateItemValue(22, UserBaseInfoActivity.this.userInfo.getExt_appointment());
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                            }
                        } else {
                            String height = option1 + 150 + "cm";
                            UserBaseInfoActivity.this.updateItemValue(26, height);
                        }
                        // Reached after every branch above, including the custom-job and
                        // marital-dialog branches, which have not stored a new value yet; the
                        // whole current userInfo is submitted each time.
                        UserBaseInfoActivity.this.markUpdatedAndSubmit();
                    }
                }, getWindow());
                // Starts the first column at the index of the current value.
                builder.setSelectOptions(findDefaultOptionIndex(type, value, builder), 1, 0);
                OptionPicker picker = builder.build();
                picker.setPicker(this.options);
                picker.show();
            }
        }
    }

    private void setOptions(List list) {
        this.options = list;
    }

    /**
     * Looks up value in options. A missing or unknown value falls back by type. For height, gender
     * 2 picks 165cm and any other gender 170cm, which are index 15 and index 20 of heightList. For
     * weight it picks 55kg or 65kg, if the config list contains them. Every other case starts at
     * 0.
     */
    private int findDefaultOptionIndex(int type, String value, OptionPicker.Builder builder) {
        int indexOf;
        if (!TextUtils.isEmpty(value)) {
            indexOf = this.options.indexOf(value);
            if (indexOf >= 0) {
                return indexOf;
            }
        } else {
            indexOf = -1;
        }
        if (indexOf < 0) {
            if (type == 5) {
                try {
                    indexOf = "2".equals(ApplicationBase.getUserInfo().getGender()) ? this.options.indexOf("165cm") : this.options.indexOf("170cm");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == 6) {
                try {
                    indexOf = "2".equals(ApplicationBase.getUserInfo().getGender()) ? this.options.indexOf("55kg") : this.options.indexOf("65kg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return indexOf < 0 ? 0 : indexOf;
    }

    /**
     * Posts to messageHandler so that callers on any thread reach the main-thread handler; index
     * becomes msg.what (3 for failure, 4 for success).
     */
    public void sendMessageToHandler(int index, Object objParam) {
        Message message = new Message();
        message.what = index;
        message.obj = objParam;
        this.messageHandler.sendMessage(message);
    }

    /**
     * Builds both height lists once in onCreate, before any picker can open; the bound 201 makes
     * 200cm the last entry.
     */
    private void initOptionLists() {
        this.heightList = new ArrayList<>();
        this.heightConditionList = new ArrayList<>();
        this.heightConditionList.add("不限");
        for (int height = 150; height < 201; height++) {
            this.heightList.add(height + "cm");
            this.heightConditionList.add(height + "cm");
        }
    }

    /**
     * Linear scan from the top that returns the first BaseInfoBean of the requested type; an empty
     * list gives null.
     */
    private BaseInfoBean findInfoBean(int type) {
        int size = this.items.size();
        BaseInfoBean bean = null;
        if (size <= 0) {
            return null;
        }
        for (int i = 0; i < this.items.size(); i++) {
            Object obj = this.items.get(i);
            if (obj instanceof BaseInfoBean) {
                bean = (BaseInfoBean) obj;
                if (bean.getType() == type) {
                    return bean;
                }
            }
        }
        return bean;
    }

    /**
     * Scans from the bottom for the label bean of the given type.
     */
    private BaseInfoLabelBean findLabelBean(int type) {
        BaseInfoLabelBean bean = null;
        for (int i = this.items.size() - 1; i >= 0; i--) {
            AppLogs.debug("Morgan", "i===" + i);
            Object obj = this.items.get(i);
            if (obj instanceof BaseInfoLabelBean) {
                bean = (BaseInfoLabelBean) obj;
                if (type == bean.getType()) {
                    return bean;
                }
            }
        }
        return bean;
    }

    /**
     * Collects label beans of types 1 to 6 from the bottom up, at most six, for the hobby page's
     * preselection.
     */
    private List<BaseInfoLabelBean> getHobbyLabelBeans() {
        ArrayList<BaseInfoLabelBean> hobbyLabelBeans = new ArrayList<>();
        for (int i = this.items.size() - 1; i >= 0; i--) {
            AppLogs.debug("Morgan", "i===" + i);
            Object obj = this.items.get(i);
            if (obj instanceof BaseInfoLabelBean) {
                BaseInfoLabelBean baseInfoLabelBean = (BaseInfoLabelBean) obj;
                if (1 == baseInfoLabelBean.getType() || 2 == baseInfoLabelBean.getType() || 3 == baseInfoLabelBean.getType() || 4 == baseInfoLabelBean.getType() || 5 == baseInfoLabelBean.getType() || 6 == baseInfoLabelBean.getType()) {
                    hobbyLabelBeans.add(baseInfoLabelBean);
                }
            }
            if (hobbyLabelBeans.size() >= 6) {
                break;
            }
        }
        return hobbyLabelBeans;
    }

    /**
     * Opens the editor of the row whose type equals the given one; with -1, or a type that has no
     * row, nothing happens. Every branch ends in OnItemClick, so each type's handling lives there.
     */
    private void triggerItemClickByType(int type) {
        BaseInfoBean baseInfoBean = null;
        if (ListUtil.isNotEmpty(this.items)) {
            for (Object next : this.items) {
                if ((next instanceof BaseInfoBean) && ((BaseInfoBean) next).getType() == type) {
                    baseInfoBean = (BaseInfoBean) next;
                    break;
                }
            }
        }
        if (baseInfoBean == null) {
            return;
        }
        if (type == 0) {
            OnItemClick(baseInfoBean);
        } else if (9 == type) {
            OnItemClick(baseInfoBean);
        } else if (24 == type) {
            OnItemClick(baseInfoBean);
        } else if (5 == type) {
            OnItemClick(baseInfoBean);
        } else if (11 == type) {
            OnItemClick(baseInfoBean);
        } else {
            OnItemClick(baseInfoBean);
        }
    }

    /**
     * Compares labels as a set of strings, not as an ordered list. Null old labels count as
     * changed, two empty lists as unchanged and different sizes as changed. With equal sizes, a
     * change is reported as soon as one old string is missing from the new list: [a, b] against
     * [b, a] is unchanged, while [a, b] against [a, c] is changed because b is missing.
     */
    private boolean isLabelsChanged(List oldLabels, ArrayList<String> newLabels) {
        if (oldLabels == null) {
            return true;
        }
        if (oldLabels.size() == 0 && newLabels.size() == 0) {
            return false;
        }
        boolean changed = true;
        if (oldLabels.size() == newLabels.size()) {
            for (int i = 0; i < oldLabels.size(); i++) {
                Object obj = oldLabels.get(i);
                if (obj instanceof String) {
                    int j = 0;
                    while (true) {
                        if (j >= newLabels.size()) {
                            changed = true;
                            break;
                        } else if (StringUtils2.nullToEmpty(newLabels.get(j)).equals(obj)) {
                            changed = false;
                            break;
                        } else {
                            j++;
                        }
                    }
                    if (changed) {
                        return changed;
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Removes the last label bean of the given type and returns the index it had, so
     * insertLabelBean can put the replacement there; returns -1 when none exists.
     */
    private int removeLabelBean(int type) {
        int size = this.items.size() - 1;
        while (size >= 0) {
            Object obj = this.items.get(size);
            if (!(obj instanceof BaseInfoLabelBean) || type != ((BaseInfoLabelBean) obj).getType()) {
                size--;
            } else {
                this.items.remove(obj);
                return size;
            }
        }
        return -1;
    }

    /**
     * Replaces one label group's row and saves in one step, the same sequence that
     * onActivityResult runs inline for each group.
     */
    private void replaceLabelsAndSubmit(ArrayList list, int type) {
        insertLabelBean(list, type, removeLabelBean(type));
        notifyAdapter();
        markUpdatedAndSubmit();
    }

    /**
     * Reuses avatarBean so its reward tips persist; only the normal avatar URL is set here, and
     * the large one arrives with an upload.
     */
    private void addAvatarItem(Items items) {
        this.avatarBean.setName("头像");
        this.avatarBean.setType(0);
        this.avatarBean.setAvatar(this.userInfo.getAvatar());
        this.avatarBean.setSelf(true);
        items.add(this.avatarBean);
    }

    /**
     * Reuses signTextBean for the signature row; another user's empty signature is not listed.
     */
    private void addSignatureItem(String name, int type, String value, Items items) {
        boolean self = isSelf();
        if (self || !TextUtils.isEmpty(value)) {
            this.signTextBean.setName(name);
            this.signTextBean.setType(type);
            this.signTextBean.setValue(value);
            this.signTextBean.setSelf(self);
            items.add(this.signTextBean);
        }
    }

    /**
     * Opens the two-level region picker at the user's hometown. When both parts are empty, the
     * located province and city from extConf are used if both are present. The selection is looked
     * up by index in PickerManager's province and city lists, where an out-of-range index gives an
     * empty string, and the display follows the same province-equals-city rule as initData.
     */
    private void showHometownPicker() {
        String hometown_p = this.userInfo.getHometown_p();
        String hometown_c = this.userInfo.getHometown_c();
        if (StringUtil.isEmpty(hometown_p) && StringUtil.isEmpty(hometown_c)) {
            UserExtConfBean conf = this.extConf;
            if (conf != null && conf.getData() != null && this.extConf.getData().getReal_position() != null) {
                UserExtConfBean.UserExtConfData.RealPosition real_position = this.extConf.getData().getReal_position();
                if (StringUtil.isNotEmpty(real_position.getReal_province()) && StringUtil.isNotEmpty(real_position.getReal_city())) {
                    hometown_p = real_position.getReal_province();
                    hometown_c = real_position.getReal_city();
                }
            }
        }
        PickerManager.getInstance().showHometown(this, getWindow(), hometown_p, hometown_c, new PickerManager.OnPickerSelectListener() {
            @Override
            public void onSelect(Object optionsValue, int position1, int position2, int position3, View view) {
                int size = PickerManager.getInstance().getProvinces().size();
                String city = "";
                String province;
                if (size > position1) {
                    province = PickerManager.getInstance().getProvinces().get(position1);
                } else {
                    province = "";
                }
                if (PickerManager.getInstance().getCities().size() > position1) {
                    List<String> list = PickerManager.getInstance().getCities().get(position1);
                    if (ListUtils.isNotEmpty(list) && list.size() > position2) {
                        city = list.get(position2);
                    }
                }
                UserBaseInfoActivity.this.userInfo.setHometown_p(province);
                UserBaseInfoActivity.this.userInfo.setHometown_c(city);
                if (StringUtils2.nullToEmpty(province).equals(city)) {
                    UserBaseInfoActivity.this.updateItemValue(24, UserBaseInfoActivity.this.userInfo.getHometown_p());
                } else {
                    UserBaseInfoActivity.this.updateItemValue(24, UserBaseInfoActivity.this.userInfo.getHometown_p() + UserBaseInfoActivity.this.userInfo.getHometown_c());
                }
                UserBaseInfoActivity.this.markUpdatedAndSubmit();
            }
        });
    }

    private void showBirthdayPicker() {
        // MONTH is zero-based, as Calendar.set takes it. The range set below runs from 80 years ago
        // to 18 years ago, counted from today.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The picker opens only when birthdays has three parts, which refreshUiData provides once
        // a user is loaded.
        if (ListUtils.isNotEmpty(this.birthdays) && this.birthdays.length >= 3) {
            int birthYear = StringUtil2.isBlank(this.birthdays[0]) ? 0 : Integer.parseInt(this.birthdays[0]);
            // A blank month becomes 1, so index 0, and the clamp keeps a parsed 0 from becoming
            // -1; a blank year or day becomes 0.
            int monthIndex = (StringUtil2.isBlank(this.birthdays[1]) ? 1 : Integer.parseInt(this.birthdays[1])) - 1;
            int birthMonth = monthIndex < 0 ? 0 : monthIndex;
            int birthDay = !StringUtil2.isBlank(this.birthdays[2]) ? Integer.parseInt(this.birthdays[2]) : 0;
            DatePicker2.Builder builder = DatePicker2.Builder.create(this, this.mDateListener, getWindow());
            Calendar birthDate = Calendar.getInstance();
            // Calendar is lenient by default, so a day of 0 rolls back to the last day of the
            // previous month instead of failing.
            birthDate.set(birthYear, birthMonth, birthDay);
            builder.setDate(birthDate);
            Calendar earliestDate = Calendar.getInstance();
            earliestDate.set(year - 80, month, day);
            Calendar latestDate = Calendar.getInstance();
            latestDate.set(year - 18, month, day);
            builder.setRangeDate(earliestDate, latestDate);
            builder.build().show();
        }
    }

    /**
     * The stored value is "min|max" without units, and cm is appended for display, so 160|175
     * opens at 160cm and 175cm. A value without | or with fewer than two parts opens with both
     * ends empty.
     */
    private void showMarriageHeightPicker() {
        String value;
        String[] split;
        String maxHeight;
        String minHeight;
        if (this.userInfo.getMarriage_conditions() != null && this.userInfo.getMarriage_conditions().getMarriage_height() != null
                && !StringUtils2.isEmpty(value = this.userInfo.getMarriage_conditions().getMarriage_height().getValue()) && value.contains("|")
                && ListUtils.isNotEmpty(split = value.split("\\|")) && split.length >= 2) {
            minHeight = split[0] + "cm";
            maxHeight = split[1] + "cm";
        } else {
            minHeight = "";
            maxHeight = "";
        }
        PickerManager.getInstance().showMarriageHeight(this, getWindow(), minHeight, maxHeight, this.heightConditionList, new PickerManager.OnPickerSelectListener() {
            @Override
            public void onSelect(Object optionsValue, int position1, int position2, int position3, View view) {
                String min;
                // The first column comes from heightConditionList, where index 0 is the no-limit
                // entry; the second column is the nested list inside optionsValue at position1.
                // Picking 160cm and 175cm shows 160cm~175cm and stores 160|175; equal ends show a
                // single value.
                if (UserBaseInfoActivity.this.heightConditionList.size() > position1) {
                    min = UserBaseInfoActivity.this.heightConditionList.get(position1);
                } else {
                    min = "";
                }
                List list;
                List maxHeights;
                String max;
                if (optionsValue instanceof List && (list = (List) optionsValue).size() > position1
                        && ListUtils.isNotEmpty(maxHeights = (List) list.get(position1)) && maxHeights.size() > position2) {
                    max = (String) maxHeights.get(position2);
                } else {
                    max = "";
                }
                UserBaseInfoActivity.this.ensureMarriageConditions();
                if (UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_height() == null) {
                    UserBaseInfoActivity.this.userInfo.getMarriage_conditions().setMarriage_height(new UserInfo.MarriageCondition.MarriageConditionData());
                }
                if (StringUtils2.nullToEmpty(min).equals(max)) {
                    UserBaseInfoActivity.this.updateItemValue(26, min);
                    UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_height().setName(min);
                } else {
                    String name = min + "~" + max;
                    UserBaseInfoActivity.this.updateItemValue(26, name);
                    UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_height().setName(name);
                }
                // The no-limit entry has no cm suffix, so it is stored as its text.
                String heightValue = min.replace("cm", "") + "|" + max.replace("cm", "");
                UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_height().setValue(heightValue);
                UserBaseInfoActivity.this.markUpdatedAndSubmit();
            }
        });
    }

    /**
     * The stored location is "province|city" or a province alone. split drops trailing empty
     * strings, so "P|" yields one part and both fields open empty.
     */
    private void showMarriageLocationPicker() {
        UserInfo.MarriageCondition marriageConditions = this.userInfo.getMarriage_conditions();
        String province = "";
        String city;
        if (marriageConditions != null && this.userInfo.getMarriage_conditions().getMarriage_location() != null) {
            String value = this.userInfo.getMarriage_conditions().getMarriage_location().getValue();
            if (!StringUtils2.isEmpty(value)) {
                if (value.contains("|")) {
                    String[] split = value.split("\\|");
                    if (ListUtils.isNotEmpty(split) && split.length >= 2) {
                        province = StringUtils2.nullToEmpty(split[0]);
                        city = StringUtils2.nullToEmpty(split[1]);
                    } else {
                        city = "";
                    }
                } else {
                    province = value;
                    city = "";
                }
            } else {
                province = "";
                city = "";
            }
        } else {
            province = "";
            city = "";
        }
        PickerManager.getInstance().showMarriageLocation(this, getWindow(), province, city, new PickerManager.OnPickerSelectListener() {
            @Override
            public void onSelect(Object optionsValue, int position1, int position2, int position3, View view) {
                int size = PickerManager.getInstance().getProvinces().size();
                String selectedCity = "";
                String selectedProvince;
                if (size > position1) {
                    selectedProvince = PickerManager.getInstance().getProvinces().get(position1);
                } else {
                    selectedProvince = "";
                }
                if (PickerManager.getInstance().getCities().size() > position1) {
                    List<String> list = PickerManager.getInstance().getCities().get(position1);
                    if (ListUtils.isNotEmpty(list) && list.size() > position2) {
                        selectedCity = list.get(position2);
                    }
                }
                UserBaseInfoActivity.this.ensureMarriageConditions();
                if (UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_location() == null) {
                    UserBaseInfoActivity.this.userInfo.getMarriage_conditions().setMarriage_location(new UserInfo.MarriageCondition.MarriageConditionData());
                }
                if (StringUtils2.nullToEmpty(selectedProvince).equals(selectedCity)) {
                    UserBaseInfoActivity.this.updateItemValue(27, selectedProvince);
                    UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_location().setName(selectedProvince);
                } else {
                    String name = selectedProvince + selectedCity;
                    // With the no-limit city only the province is shown, but the stored value
                    // still keeps province|city with that text.
                    if ("不限".equals(selectedCity)) {
                        name = selectedProvince;
                    }
                    UserBaseInfoActivity.this.updateItemValue(27, name);
                    UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_location().setName(name);
                }
                String locationValue = selectedProvince + "|" + selectedCity;
                UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_location().setValue(locationValue);
                UserBaseInfoActivity.this.markUpdatedAndSubmit();
            }
        });
    }

    /**
     * Opens the single-column income picker at the current value. PickerManager's income options
     * are filled from extConf only while they are empty, so they load once and are then shared;
     * the selected string is both name and value.
     */
    private void showMarriageIncomePicker() {
        UserExtConfBean conf = this.extConf;
        if (conf != null && conf.getData() != null) {
            String currentIncome;
            if (this.userInfo.getMarriage_conditions() == null || this.userInfo.getMarriage_conditions().getMarriage_income() == null
                    || StringUtils2.isEmpty(currentIncome = this.userInfo.getMarriage_conditions().getMarriage_income().getValue())) {
                currentIncome = "";
            }
            if (PickerManager.getInstance().getIncomeOptions().size() <= 0 && ListUtils.isNotEmpty(this.extConf.getData().getMarriage_income())) {
                PickerManager.getInstance().getIncomeOptions().addAll(this.extConf.getData().getMarriage_income());
            }
            PickerManager.getInstance().showMarriageIncome(this, getWindow(), currentIncome, new PickerManager.OnPickerSelectListener() {
                @Override
                public void onSelect(Object optionsValue, int position1, int position2, int position3, View view) {
                    if (PickerManager.getInstance().getIncomeOptions().size() > position1) {
                        String income = PickerManager.getInstance().getIncomeOptions().get(position1);
                        UserBaseInfoActivity.this.updateItemValue(30, income);
                        UserBaseInfoActivity.this.ensureMarriageConditions();
                        if (UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_income() == null) {
                            UserBaseInfoActivity.this.userInfo.getMarriage_conditions().setMarriage_income(new UserInfo.MarriageCondition.MarriageConditionData());
                        }
                        UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_income().setName(income);
                        UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_income().setValue(income);
                        UserBaseInfoActivity.this.markUpdatedAndSubmit();
                    }
                }
            });
        }
    }

    /**
     * Same lazy loading and selection as the income picker, for the education condition; name and
     * value are the same string.
     */
    private void showMarriageEducationPicker() {
        UserExtConfBean conf = this.extConf;
        if (conf != null && conf.getData() != null) {
            String currentEducation;
            if (this.userInfo.getMarriage_conditions() == null || this.userInfo.getMarriage_conditions().getMarriage_education() == null
                    || StringUtils2.isEmpty(currentEducation = this.userInfo.getMarriage_conditions().getMarriage_education().getValue())) {
                currentEducation = "";
            }
            if (PickerManager.getInstance().getEducationOptions().size() <= 0 && ListUtils.isNotEmpty(this.extConf.getData().getMarriage_education())) {
                PickerManager.getInstance().getEducationOptions().addAll(this.extConf.getData().getMarriage_education());
            }
            PickerManager.getInstance().showMarriageEducation(this, getWindow(), currentEducation, new PickerManager.OnPickerSelectListener() {
                @Override
                public void onSelect(Object optionsValue, int position1, int position2, int position3, View view) {
                    if (PickerManager.getInstance().getEducationOptions().size() > position1) {
                        String education = PickerManager.getInstance().getEducationOptions().get(position1);
                        UserBaseInfoActivity.this.updateItemValue(29, education);
                        UserBaseInfoActivity.this.ensureMarriageConditions();
                        if (UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_education() == null) {
                            UserBaseInfoActivity.this.userInfo.getMarriage_conditions().setMarriage_education(new UserInfo.MarriageCondition.MarriageConditionData());
                        }
                        UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_education().setName(education);
                        UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_education().setValue(education);
                        UserBaseInfoActivity.this.markUpdatedAndSubmit();
                    }
                }
            });
        }
    }

    /**
     * The age condition is stored as "min|max". The no-limit option sets both ends to the no-limit
     * text and shows it alone; otherwise min comes from the first column and max from the nested
     * list in optionsValue. Example: 20 and 30 show 20岁~30岁 and store 20|30, while equal ends show
     * one age.
     */
    private void showMarriageAgePicker() {
        String value;
        String[] split;
        String maxAge;
        String minAge;
        if (this.userInfo.getMarriage_conditions() != null && this.userInfo.getMarriage_conditions().getMarriage_age() != null
                && !StringUtils2.isEmpty(value = this.userInfo.getMarriage_conditions().getMarriage_age().getValue()) && value.contains("|")
                && ListUtils.isNotEmpty(split = value.split("\\|")) && split.length >= 2) {
            minAge = split[0];
            maxAge = split[1];
        } else {
            minAge = "";
            maxAge = "";
        }
        PickerManager.getInstance().showMarriageAge(this, getWindow(), minAge, maxAge, new PickerManager.OnPickerSelectListener() {
            @Override
            public void onSelect(Object optionsValue, int position1, int position2, int position3, View view) {
                if (PickerManager.getInstance().getAgeOptions().size() > position1) {
                    String max;
                    String min;
                    if ("不限".equals(PickerManager.getInstance().getAgeOptions().get(position1).getName())) {
                        max = "不限";
                        min = "不限";
                    } else {
                        min = StringUtils2.nullToEmpty(PickerManager.getInstance().getAgeOptions().get(position1).getValue());
                        if (optionsValue instanceof List) {
                            List list = (List) optionsValue;
                            if (list.size() > position1) {
                                List maxAges = (List) list.get(position1);
                                if (maxAges != null && maxAges.size() > position2) {
                                    max = StringUtils2.nullToEmpty(((SearchParameterEntity.OptionsEntity) maxAges.get(position2)).getValue());
                                } else {
                                    max = "";
                                }
                            } else {
                                max = "";
                            }
                        } else {
                            max = "";
                        }
                    }
                    UserBaseInfoActivity.this.ensureMarriageConditions();
                    if (UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_age() == null) {
                        UserBaseInfoActivity.this.userInfo.getMarriage_conditions().setMarriage_age(new UserInfo.MarriageCondition.MarriageConditionData());
                    }
                    if (StringUtils2.nullToEmpty(min).equals(max)) {
                        String name;
                        if ("不限".equals(min)) {
                            name = min;
                        } else {
                            name = min + "岁";
                        }
                        UserBaseInfoActivity.this.updateItemValue(28, name);
                        UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_age().setName(name);
                    } else {
                        String name = min + "岁~" + max + "岁";
                        UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_age().setName(name);
                        UserBaseInfoActivity.this.updateItemValue(28, name);
                    }
                    String ageValue = min + "|" + max;
                    UserBaseInfoActivity.this.userInfo.getMarriage_conditions().getMarriage_age().setValue(ageValue);
                    UserBaseInfoActivity.this.markUpdatedAndSubmit();
                }
            }
        });
    }

    /**
     * Opens the about-me editor after a server check; while a check is already running, the click
     * does nothing. A failure carrying a dialog definition with content shows that dialog, which
     * outside touches cannot close; any other failure shows its message.
     */
    private void setupIntroduceSelfBinder(BaseInfoIntroduceSelfBinder baseInfoIntroduceSelfBinder) {
        baseInfoIntroduceSelfBinder.setOnItemClickListener(new ItemBinder.OnItemClickListener<BaseInfoIntroduceSelfBean>() {
            @Override
            public void OnItemClick(View view, BaseInfoIntroduceSelfBean entity) {
                if (AboutMeChecker.isRequesting()) {
                    return;
                }
                new CheckSetAboutMeAsyncTask(new AsyncCallback<CheckSetAboutMeAsyncTask.CheckSetAboutMeBean>() {
                    @Override
                    public void onTaskSuccess(CheckSetAboutMeAsyncTask.CheckSetAboutMeBean checkSetAboutMeBean) {
                        Intent intent = new Intent(UserBaseInfoActivity.this, AboutMeEditActivity.class);
                        UserBaseInfoActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onTaskFailure(ErrorItem errorItem) {
                        if (errorItem.getErrorData() != null && errorItem.getErrorData() instanceof DialogButton
                                && !StringUtils2.isEmpty(((DialogButton) errorItem.getErrorData()).getContent())) {
                            ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                            buttonDialogHelper.show(UserBaseInfoActivity.this, 0, "", (DialogButton) errorItem.getErrorData());
                            Dialog dialog = buttonDialogHelper.dialog;
                            if (dialog != null) {
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        } else {
                            UserBaseInfoActivity.this.showToast(errorItem.getErrorMessage());
                        }
                    }

                    @Override
                    public void dobeforeAscTask() {
                    }
                }).executeTask(new String[0]);
            }
        });
    }

    /**
     * Adds a label row. On another user's profile an empty list adds nothing. Type 0 reuses
     * labelBean so its tips stay attached, other types get a new bean, and a null list becomes an
     * empty Items.
     */
    private void addLabelSection(List list, int type, Items items) {
        boolean isSelf = isSelf();
        if (!isSelf && (list == null || list.size() <= 0)) {
            return;
        }
        BaseInfoLabelBean baseInfoLabelBean;
        if (type == 0) {
            this.labelBean.setLabels(list == null ? new Items() : new Items(list));
            this.labelBean.setType(type);
            this.labelBean.setSelf(isSelf);
            baseInfoLabelBean = this.labelBean;
        } else {
            baseInfoLabelBean = new BaseInfoLabelBean();
            baseInfoLabelBean.setLabels(list == null ? new Items() : new Items(list));
            baseInfoLabelBean.setType(type);
            baseInfoLabelBean.setSelf(isSelf);
        }
        items.add(baseInfoLabelBean);
    }

    /**
     * Builds a label row and puts it at position, which removeLabelBean supplied; with -1 the bean
     * is dropped.
     */
    private void insertLabelBean(ArrayList labels, int type, int position) {
        BaseInfoLabelBean baseInfoLabelBean = new BaseInfoLabelBean();
        baseInfoLabelBean.setSelf(isSelf());
        baseInfoLabelBean.setLabels(new Items(labels));
        baseInfoLabelBean.setType(type);
        if (position != -1) {
            this.items.add(position, baseInfoLabelBean);
        }
    }

    /**
     * Decrypts the stored mobile and masks the four characters before the last four. An
     * 11-character number keeps its first three and last four characters, and indices 3 to 6
     * become *. Shorter strings mask only indices that exist and are not negative. Afterwards a
     * leading 0086 is removed as four characters.
     */
    private String getMaskedMobile() {
        if (StringUtil2.isEmpty(this.userInfo.getMobile())) {
            return "";
        }
        String decrypted = MyCrpty.serverCrptyDecryp(this.userInfo.getMobile(), "YOUR_DECRYPT_KEY");
        StringBuffer stringBuffer = new StringBuffer(decrypted);
        // hide the four digits before the last four
        for (int i = decrypted.length() - 8; i < decrypted.length() - 4; i++) {
            if (stringBuffer.length() > i && i >= 0) {
                stringBuffer = stringBuffer.replace(i, i + 1, "*");
            }
        }
        String masked = stringBuffer.toString();
        return masked.startsWith("0086") ? masked.substring(4, masked.length()) : masked;
    }

    /**
     * An unknown row is ignored; otherwise the value is set and the whole list is redrawn.
     */
    private void setBeanValueAndRefresh(BaseInfoBean baseInfoBean, String value) {
        if (baseInfoBean != null) {
            baseInfoBean.setValue(value);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares the global current user's id with the shown user's id; a missing shown user counts
     * as someone else.
     */
    private boolean isSelf() {
        if (this.userInfo == null) {
            return false;
        }
        if (ApplicationBase.getUserInfo().getUserid().equals(this.userInfo.getUserid())) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when it showed the retain dialog, which tells the caller not to finish. The
     * dialog needs at least one pending reward tip and a retain popup in extConf.
     */
    private boolean showStayDialogIfNeeded() {
        UserAboutMeInfoAsyncTask.UserAboutMeInfo info = this.aboutMeInfo;
        boolean verifying = info != null && info.getData() != null && this.aboutMeInfo.getData().getVerify() != null
                ? "0".equals(this.aboutMeInfo.getData().getVerify().getStatus()) : false;
        // && binds tighter than ||. Label, basic-info, more-info and avatar tips count on their
        // own; the sign-sound tip counts only while the global user's sign-sound status is not 1;
        // the self-introduction tip counts only when the about-me data is not in verify status 0.
        if (StringUtils2.isNotEmpty(this.labelBean.getLabelTips()) || StringUtils2.isNotEmpty(this.basicInfoTitle.getBasicInfoTips()) || StringUtils2.isNotEmpty(this.moreInfoTitle.getMoreInfoTips())
                || StringUtils2.isNotEmpty(this.signSoundBean.getSignsoundTips()) && ApplicationBase.getUserInfo() != null
                && !"1".equals(ApplicationBase.getUserInfo().getSignsoundstatus()) || StringUtils2.isNotEmpty(this.avatarBean.getAvatarTips())
                || StringUtils2.isNotEmpty(this.introduceSelfBean.getIntroduceMyselfTips()) && !verifying) {
            UserExtConfBean userExtConfBean = this.extConf;
            if (userExtConfBean != null && userExtConfBean.getData() != null && this.extConf.getData().getRetain_popup_info() != null) {
                final StayDialog stayDialog = new StayDialog(this);
                stayDialog.setRetainPopupInfo(this.extConf.getData().getRetain_popup_info());
                stayDialog.setOnClickListener(new StayDialog.OnClickListener<UserExtConfBean.UserExtConfData.RetainPopupInfo>() {
                    @Override
                    public void onClick(@Nullable View view, UserExtConfBean.UserExtConfData.RetainPopupInfo entity) {
                        stayDialog.dismiss();
                        // The cancel button leaves the page; any other click only closes the
                        // dialog and keeps the user on it.
                        if (view.getId() == R.id.tv_cancel) {
                            UserBaseInfoActivity.this.finish();
                        }
                    }
                });
                stayDialog.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the crop activity for a square image scaled to the app's maximum image size and
     * written to cropPath. Its result returns as REQUEST_CROP_AVATAR, where the upload begins. An
     * ActivityNotFoundException is caught and nothing happens.
     */
    public void startCrop(Uri uri) {
        int imageMaxSize = ApplicationBase.getImageMaxSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", imageMaxSize);
            intent.putExtra("outputY", imageMaxSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("size-limit", true);
            intent.putExtra("output", Uri.fromFile(new File(this.cropPath)));
            startActivityForResult(intent, REQUEST_CROP_AVATAR);
        } catch (ActivityNotFoundException unused) {
        }
    }

    /**
     * Tells listeners that a field changed, with currentType in the query so receivers know which
     * one.
     */
    private void sendSetInfoEvent() {
        EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://setinfo?type=" + this.currentType));
    }

    /**
     * Loads the self-introduction data of the shown user. On success it redraws the row and, when
     * a video URL exists and autoplay is 1, attaches the auto player to the list. It runs again
     * when the self-introduction tip is cleared and on EVENT_CODE_0068.
     */
    private void loadAboutMeInfo() {
        if (this.userInfo != null) {
            new UserAboutMeInfoAsyncTask(new AsyncCallback<UserAboutMeInfoAsyncTask.UserAboutMeInfo>() {
                @Override
                public void onTaskSuccess(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
                    UserBaseInfoActivity.this.aboutMeInfo = userAboutMeInfo;
                    UserBaseInfoActivity.this.introduceSelfBean.setUserAboutMeInfo(userAboutMeInfo);
                    UserBaseInfoActivity.this.notifyAdapter();
                    if (StringUtil.isNotEmpty(userAboutMeInfo.getData().getVideo_url()) && "1".equals(userAboutMeInfo.getData().getAuto_play())
                            && UserBaseInfoActivity.this.recyclerView != null) {
                        UserBaseInfoActivity.this.videoAutoPlayer.attachToRecyclerView(UserBaseInfoActivity.this.recyclerView);
                        UserBaseInfoActivity.this.videoAutoPlayer.setAutoPlay(true);
                    }
                }

                @Override
                public void onTaskFailure(ErrorItem errorItem) {
                }

                @Override
                public void dobeforeAscTask() {
                }
            }, this.userInfo.getUserid(), "setinfo").executeTask(new String[0]);
        }
    }

    /**
     * Only id 881, the reload started by requestUserInfo, is handled. The new user replaces both
     * the global user and the page's user and the list is rebuilt; the record prompt and the
     * keyType editor are tried only after that, once the rows exist.
     */
    @Override
    public void refreshUserInfoSuccessed(int type, Map<String, Object> dataMap) {
        if (type == 881) {
            UserInfo info = (UserInfo) dataMap.get("userInfo");
            if (info != null) {
                ApplicationBase.userInfo = info;
                this.userInfo = info;
                refreshUiData();
                checkRecordDialog();
                triggerItemClickByType(this.keyType);
            }
        }
    }

    /**
     * Index of the title whose name equals anchorIndex, or of the tag row when the anchor names
     * the labels; 0 (the top) when the anchor is empty or not found.
     */
    private int findAnchorPosition() {
        if (!TextUtils.isEmpty(this.anchorIndex)) {
            for (int i = 0; i < this.items.size(); i++) {
                Object obj = this.items.get(i);
                if (obj instanceof BaseInfoTitleBean) {
                    if (this.anchorIndex.equals(((BaseInfoTitleBean) obj).getName())) {
                        return i;
                    }
                } else if ((obj instanceof BaseInfoLabelBean) && "我的标签".equals(this.anchorIndex) && ((BaseInfoLabelBean) obj).getType() == 0) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Changes only the displayed value of the row with this type; userInfo itself must already
     * hold the new value.
     */
    private void updateItemValue(int type, String value) {
        setBeanValueAndRefresh(findInfoBean(type), value);
    }

    /**
     * Another user's empty fields are left out, while one's own fields always appear. The birthday
     * row also receives is_edit_birthday.
     */
    private void addInfoItem(String name, int type, String value, Items items) {
        boolean self = isSelf();
        if (self || !TextUtils.isEmpty(value)) {
            BaseInfoBean baseInfoBean = new BaseInfoBean();
            baseInfoBean.setName(name);
            baseInfoBean.setType(type);
            baseInfoBean.setValue(value);
            baseInfoBean.setSelf(self);
            if (3 == type) {
                baseInfoBean.setIs_edit_birthday(this.userInfo.getIs_edit_birthday());
            }
            items.add(baseInfoBean);
        }
    }

    /**
     * Empty messages are skipped, so callers can pass server text that may be missing.
     */
    private void showToast(String message) {
        if (!StringUtils2.isEmpty(message)) {
            ToastUtil.show(StringUtils2.nullToEmpty(message));
        }
    }

    /**
     * Startup order matters: the presenter is bound and started, the height lists and title are
     * set up, the user is chosen, the adapter is built and then the list is filled. The user
     * reload, camera receiver, sign-sound check, region load and about-me load follow.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.baseinfo_layout);
        this.keyType = getIntent().getIntExtra("KEY_TYPE", -1);
        this.anchorIndex = getIntent().getStringExtra("anchorIndex");
        int type = this.keyType;
        // keyType 31 and 33 replace any anchor passed in the intent.
        if (type == 31) {
            this.anchorIndex = "交友条件";
        } else if (type == 33) {
            this.anchorIndex = "更多资料";
        }
        // presenter is assigned only in setPresenter, so the next line relies on this constructor
        // having called it.
        new UserInfoPresenter(this);
        this.presenter.start();
        initOptionLists();
        initTitle();
        this.userInfo = getUserFromIntent();
        init();
        refreshUiData();
        // Hides the float view during a call and shows it afterwards unless the call state still
        // reports busy; onDestroy clears this listener.
        CallManager.getInstance().setListener(new CallManager.OnStateListener() {
            @Override
            public void onBegin() {
                UserBaseInfoActivity.this.setFloatViewVisible(false);
            }

            @Override
            public void onEnd() {
                if (!CallStateHelper.getInstance().isBusy()) {
                    UserBaseInfoActivity.this.setFloatViewVisible(true);
                } else {
                    UserBaseInfoActivity.this.setFloatViewVisible(false);
                }
            }
        });
        // The user is reloaded at start only for launches with formTag true; the keyType editor
        // and the record prompt run after such a reload.
        this.fromTag = getIntent().getBooleanExtra("formTag", false);
        if (this.fromTag) {
            requestUserInfo();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_OPEN_CAMERA);
        filter.addAction(BroadcastActions.ACTION_PHOTO_TAKEN);
        // Registered with RECEIVER_NOT_EXPORTED and unregistered in onDestroy.
        ContextCompat.registerReceiver(this, this.photoReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        new SignSoundCheckTask(this).executeTask(new String[0]);
        // Region lists come back in onRegionDataLoaded and feed the hometown and location pickers.
        this.presenter.loadRegionData();
        loadAboutMeInfo();
    }

    @Override
    @SuppressLint("NewApi")
    protected Dialog onCreateDialog(int id) {
        // Dialog id 0 is the system birthday picker; other ids go to the default implementation.
        if (id != 0) {
            return super.onCreateDialog(id);
        }
        return createDatePickerDialog();
    }

    /**
     * Unregisters the receiver once and nulls the field so a second call cannot unregister it
     * again. It then stops the call manager, tears down the sign-sound holder, destroys the
     * presenter and releases the video player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastReceiver receiver = this.photoReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            this.photoReceiver = null;
        }
        CallManager.getInstance().stop();
        CallManager.getInstance().setListener(null);
        BaseInfoSignSoundBinder binder = this.signSoundBinder;
        if (binder != null && binder.getViewHolder() != null) {
            this.signSoundBinder.getViewHolder().destroyed();
        }
        this.presenter.destroy();
        VideoAutoPlayer player = this.videoAutoPlayer;
        if (player != null) {
            player.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back-key event (code 4), one's own profile may show the retain dialog
        // instead of leaving; otherwise the page finishes. Repeated events go to the superclass.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            if (isSelf() && showStayDialogIfNeeded()) {
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * me_EVENT_CODE_006 only redraws. EVENT_CODE_0067 names a reward tip to clear: all clears
     * every tip, a known name clears one, and an unknown name changes nothing before the redraw.
     * EVENT_CODE_0068 reloads the about-me data and EVENT_CODE_0069 reloads the user.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        String code = event.getEventCode();
        switch (code) {
            case "me_EVENT_CODE_006":
                notifyAdapter();
                break;
            case "EVENT_CODE_0067":
                if (event.getEventData() instanceof String) {
                    String tipKey = (String) event.getEventData();
                    int tipType = 0;
                    switch (tipKey) {
                        case "introduce_myself":
                            tipType = 5;
                            break;
                        case "avatar":
                            tipType = 1;
                            break;
                        case "basic_info":
                            tipType = 3;
                            break;
                        case "all":
                            break;
                        case "label":
                            tipType = 6;
                            break;
                        case "signsound":
                            tipType = 2;
                            break;
                        case "more_info":
                            tipType = 4;
                            break;
                        default:
                            tipType = -1;
                            break;
                    }
                    switch (tipType) {
                        case 0:
                            this.avatarBean.setAvatarTips("");
                            this.signSoundBean.setSignsoundTips("");
                            this.basicInfoTitle.setBasicInfoTips("");
                            this.moreInfoTitle.setMoreInfoTips("");
                            this.introduceSelfBean.setIntroduceMyselfTips("");
                            this.labelBean.setLabelTips("");
                            break;
                        case 1:
                            this.avatarBean.setAvatarTips("");
                            break;
                        case 2:
                            this.signSoundBean.setSignsoundTips("");
                            break;
                        case 3:
                            this.basicInfoTitle.setBasicInfoTips("");
                            break;
                        case 4:
                            this.moreInfoTitle.setMoreInfoTips("");
                            break;
                        case 5:
                            this.introduceSelfBean.setIntroduceMyselfTips("");
                            // Clearing the self-introduction tip also reloads its data, so the row
                            // shows the new state.
                            loadAboutMeInfo();
                            break;
                        case 6:
                            this.labelBean.setLabelTips("");
                            break;
                        default:
                            break;
                    }
                    notifyAdapter();
                }
                break;
            case "EVENT_CODE_0068":
                loadAboutMeInfo();
                break;
            case "EVENT_CODE_0069":
                requestUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Pauses the autoplay video while the page is in the background; onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VideoAutoPlayer player = this.videoAutoPlayer;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoAutoPlayer player = this.videoAutoPlayer;
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Sends the marriage-condition change once when the page stops, then clears the flag.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.needNotifyCondition) {
            EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_005", "5"));
            this.needNotifyCondition = false;
        }
    }

    /**
     * Left empty: this page takes its user data through refreshUserInfoSuccessed and its region
     * data through onRegionDataLoaded.
     */
    @Override
    public void onDataChanged(int type, Map<String, Object> map) {
    }

    @Override
    public void onDataFailed(int type, Map<String, Object> map) {
    }

    @Override
    public void onDataCleared(int type, Map<String, Object> map) {
    }

    @Override
    public void onAscTaskFailed(ErrorItem errorItem) {
    }

    @Override
    public void dobeforeAscTask() {
    }

    /**
     * The only place presenter is assigned; the calls to it in onCreate and onDestroy depend on
     * this having run.
     */
    @Override
    public void setPresenter(UserInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stores the province and city lists in the shared PickerManager and signals that region data
     * is ready. The pickers read cities.get(i) as the cities of provinces.get(i), so both lists
     * must share indices.
     */
    @Override
    public void onRegionDataLoaded(List<String> provinces, List<List<String>> cities) {
        PickerManager.getInstance().setProvinces(provinces);
        PickerManager.getInstance().setCities(cities);
        PickerManager.getInstance().notifyRegionReady();
    }
}
