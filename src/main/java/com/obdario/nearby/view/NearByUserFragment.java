/*
 * Shows a paged list of nearby users, or of search results, with ad, banner and notice rows mixed
 * in, and plays each user's short voice clip on request. The list starts from users stored on the
 * device. It then requests pages either through the presenter (search lists) or through
 * NearbyListTask built from saved filter preferences. Both paths end in onRequestResult with task
 * type 1, which parses the response on an io thread and diffs the new rows into userList on the
 * main thread. offset, isLoadingData and userList are the shared paging state: every request first
 * sets loading, and the result path clears it. Voice clips go through an optional server check, a
 * download into a local file, and playback, tied together by a Handler keyed on the tapped row.
 */
package com.obdario.nearby.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareUpdateBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.NearColorManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.refresh.LoadMoreListener;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadingRecyclerView;
import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.core.net.DownloadTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.UserActionTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.entity.NearlistBean;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DiffListCallback;
import com.obdario.common.util.DistanceUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.UmengTracker;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.asynctask.BannerStatusTask;
import com.obdario.nearby.asynctask.NearbyListTask;
import com.obdario.nearby.asynctask.SignsoundCheckTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.CheckStatusBean;
import com.obdario.nearby.entity.FileDownloadBean;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserInfoPhotoBean;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.nearby.view.fragment.BaseNearbyUserFragment;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.nearby.service.NearbyUserService;
import com.obdario.nearbylist.helper.AutoMapHelper;
import com.obdario.nearbylist.helper.NearbyListMerger;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.nearbylist.presenter.NearbyContract;
import com.obdario.nearbylist.presenter.NearbyPresenter;
import com.obdario.liveroom.manager.ActivityResolver;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.weihua.tools.SharePreferenceHelp;

import media.audio.player.AudioPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@EventSubscriber
public class NearByUserFragment extends BaseNearbyUserFragment implements
        ChatEventListener, ChatEventCallback, AsyncTaskCallback, View.OnClickListener, NearbyContract.View, LoadMoreListener {
    /**
     * Used as the task type that both list paths report under: onSearchResult forwards with it,
     * and NearbyListTask is created with the same value 1. handlePermissionResult also uses it as
     * the permission request code for the video-talk permissions.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int MSG_SIGNSOUND_DOWNLOAD_DONE = 1000;
    public static final int MSG_SIGNSOUND_DOWNLOAD_FAILED = 1001;
    public static final int MSG_SIGNSOUND_PROGRESS = 1002;
    public static final String TAG = "NearByUserFragment";
    /**
     * Also matched as a task type in onRequestResult, where the result map carries "info" and
     * "accostInfo" and the accost tips flow is started.
     */
    public static final int REQUEST_CODE_PERMISSION = 111;
    /**
     * Server paging offset. Full refreshes reset it to 0 before requesting, and a non-empty page
     * advances it by pageSize. Example: a first page of 20 rows moves it from 0 to 20, so the next
     * load-more asks from 20.
     */
    private int offset = 0;
    private int pageSize = 20;
    private int lastListSize;
    /**
     * Cursor parsed from each successful response and sent back with the next request. It is never
     * reset here, so a refresh from offset 0 still carries the last value.
     */
    private String timeStamp = "";
    private LinearLayout noticeBtnLayout;
    private TextView noticeBtnText;
    private RensaVioEmojiTextView noticeMsgText;
    private LinearLayout noticeEmptyLayout;
    private String myUserId = "";
    /**
     * Guards against overlapping list requests. Change it only through setLoadingState so the
     * preloading scroll listener sees the same value.
     */
    private boolean isLoadingData = false;
    private RelativeLayout emptyLayout;
    private TextView emptyMsgText;

    /**
     * Backing list of the adapter: initAdapter hands this same instance to NearByNewListAdapter.
     * It holds user rows plus merged ad, banner and notice rows, so positions index all of them.
     */
    private LinkedList<UserBaseInfo> userList = new LinkedList<>();
    /**
     * Snapshot of userList taken just before each page is merged, so DiffUtil can compare the
     * before and after states.
     */
    private LinkedList<UserBaseInfo> oldUserList = new LinkedList<>();
    private List<UserBaseInfo> tempList = new ArrayList<>();
    private Integer sexValue = 1;
    /**
     * Last user whose play or stop button was pressed in the adapter callback.
     */
    private UserBaseInfo selectedUser = null;
    private AdInfo adInfo = null;
    private TextView reloadText;
    private TextView openLocalText;
    private ImageView emptyImage;

    /**
     * Preference store used for sex, onecity, avatarstatus and the per-tag refresh timestamps.
     * Some reads below fall back when it is null.
     */
    private SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
    /**
     * One player shared by every row. playFile and stopPlayback act on it, whichever row triggered
     * them.
     */
    private AudioPlayer player = new AudioPlayer();
    /**
     * Set only by the lazy-load visibility callbacks. refreshList, the 0040 event and the 1000 bus
     * event do nothing while it is false.
     */
    private boolean mIsVisible = false;
    private boolean isFirstLoad = true;

    /**
     * Filled once in onCreate from searchParamList when the fragment is a search list. It is sent
     * unchanged with every presenter search.
     */
    private Map<String, Object> searchParams = new HashMap<>();

    /**
     * True until the first list result arrives. That first result also stamps the refresh time.
     */
    private boolean firstRefresh = true;
    /**
     * Allows exactly one automatic re-request when a response string is empty. forceRefresh and
     * autoRefreshIfExpired set it back to true.
     */
    private boolean retryOnce = true;
    /**
     * In-flight and finished clip downloads keyed by local file path. A state of 1 means a
     * download is running. Message 2024 sets it to 0, and message 2023 removes the entry.
     */
    private ConcurrentHashMap<String, FileDownloadBean> downloadingFiles = new ConcurrentHashMap<>();
    /**
     * Row whose clip is expected to play. stopPlayback sets it to -1, so a download that finishes
     * for another row or after a stop is not played.
     */
    private int playPosition;
    /**
     * Set by EVENT_CODE_0138 when its data is "list". While true, both event paths drop every
     * event except 0138 itself, which is the only way to clear it.
     */
    private boolean ignoreEvents = false;
    private TextView emptyText;
    private TextView emptyTitleText;
    private TextView openTvText;
    /**
     * Result of the last needsLocationPermission check. EVENT_CODE_0112 compares it with the
     * reported permission state to decide on a forced refresh.
     */
    private boolean locationPermissionGranted = true;
    /**
     * The next two flags are written in the background parse and read on the main thread to choose
     * between the reload view, the empty view and the list.
     */
    private boolean isRequestNearUserInfoFail = false;
    private boolean isRequestNearUserInfoEmpty = false;
    /**
     * List tag read from the "tag" argument. It keys the refresh timestamp and the local user
     * store, and requestNearbyUsers re-reads it on each non-search request.
     */
    private String tag;
    private String showLocation;
    private String showName;
    /**
     * Assigned only through setPresenter. The search path and handleMarriageConditions call it
     * without a null check.
     */
    private NearbyContract.Presenter presenter;
    private LoadMoreListener loadMoreListener;
    private PreloadingRecyclerView preloadingRecyclerView;
    /**
     * Full parse of the latest response. It is written on the io thread and read later on the main
     * thread for the notice row, the notice button and load-more.
     */
    private NearlistBean nearlistBean;

    /**
     * Applies the list's color scheme unless the user type is "6", and passes the type to the
     * adapter. The boolean is true only for tag "5" with type "2". The attached view is preferred,
     * but inside onCreateView getView() is still null, so the freshly inflated view is used there.
     */
    private void color(View view) {
        String type = getUserType();
        if (!"6".equals(type)) {
            if (adapter != null) {
                adapter.setUserType(type);
            }

            if ("5".equals(tag)) {
                if ("2".equals(type)) {
                    if (getView() == null) {
                        NearColorManager.getInstance().applyColor(view, true);
                    } else {
                        NearColorManager.getInstance().applyColor(getView(), true);
                    }
                } else {
                    if (getView() == null) {
                        NearColorManager.getInstance().applyColor(view, false);
                    } else {
                        NearColorManager.getInstance().applyColor(getView(), false);
                    }
                }
            } else {
                NearColorManager.getInstance().applyColor(getView() == null ? view : getView(), false);
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Only MatchDataBean results with errno 0 are acted on. Every other bean is ignored.
        if (bean instanceof MatchDataBean) {
            MatchDataBean matchDataBean = (MatchDataBean) bean;
            if (matchDataBean.getErrno() == 0) {
                matchDataBean.getData().getMsg_match();
            }
        }
    }

    private NearByActivityNew activity;

    /**
     * Keeps the host only when it is a NearByActivityNew. Otherwise activity stays null and the ad
     * reload and list-ready calls are skipped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NearByActivityNew) {
            activity = (NearByActivityNew) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The notice button posts nearby_EVENT_CODE_006 with the notice info, but only when
            // that notice has a non-empty message.
            case R.id.ll_notice_info_btn_new://缘分卡
                if (null != nearlistBean && nearlistBean.getNotice_info() != null) {
                    if (SdkStringUtils.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {//内容不为空
                        EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_006", nearlistBean.getNotice_info()));
                    }
                }
                break;
            case R.id.tv_reload://重新获取数据
                // Reload does a full refresh from offset 0 and is ignored while a request is in
                // flight. Clearing the host's searchApplied flag also means that, under
                // search_type "2", the next request is sent without the saved age range.
                if (!isLoadingData) {
                    setLoadingState(true);
                    offset = 0;
                    setActivityRefreshFlag(false);
                    requestNearbyUsers(false, false, false);

                    // Hides the error layout right away; the result handler shows it again if this
                    // request fails too.
                    emptyLayout.setVisibility(View.GONE);
                    reloadText.setVisibility(View.GONE);
                    if (activity != null && activity instanceof NearByActivityNew) {
                        activity.loadAdInfo();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parser for user rows and the timestamp cursor. It is used from the io thread inside
     * onRequestResult.
     */
    BlogCacheLoader parser = new BlogCacheLoader();
    private Gson gson = new Gson();

    /**
     * Creates the presenter, reads the current user id and the tag, location and name arguments.
     * For search lists it flattens searchParamList into searchParams; a key that appears twice
     * keeps its last value, because HashMap.put overwrites.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new NearbyPresenter(this);
        myUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        if (getArguments() != null) {
            tag = getArguments().getString("tag", "");
            showLocation = getArguments().getString("KEY_SHOW_LOC", "");
            showName = getArguments().getString("KEY_SHOW_NAME", "");
        }

        if (searchList) {
            searchParams.clear();
            if (ListUtils.isNotEmpty(searchParamList)) {
                for (SearchParameterEntity item : searchParamList) {
                    searchParams.put(item.getKey(), item.getValue());
                }
            }
        }
    }

    /**
     * Returns early when both header and footer views are null, which is the case before the view
     * is built. Otherwise it does a full refresh from offset 0 unless a request is already
     * running.
     */
    public void updateValue() {
        AppLogs.log(TAG, "NearByUserFragment updateValue()");
        if (headerView == null && footerView == null) {
            AppLogs.log(TAG, "mIsVisible:" + mIsVisible + ",继续刷新");
            return;
        }
        AppLogs.log(TAG, "NearByUserFragment updateValue() isLoadingData:" + isLoadingData);
        if (!isLoadingData) {
            setLoadingState(true);
            offset = 0;
            AppLogs.log(TAG, "下拉刷新: 准备调用 getServerNearbyUserInfo()");
            requestNearbyUsers(false, false, false);
        }
    }

    /**
     * Tells the adapter which row the play and stop actions refer to.
     */
    private void setListPosition(int position) {
        adapter.selectedPosition = position;
    }

    /**
     * Sends one page request at the current offset; callers decide whether offset is reset first.
     * Search lists go through the presenter, whose answer arrives via onSearchResult. Other lists
     * build a NearlistRequest whose task type 1 routes the answer to onRequestResult. The three
     * flags become "1" or "0" request fields.
     */
    private void requestNearbyUsers(boolean isSearch, boolean isReset, boolean locationValueChange) {
        Logger.logTopic(TAG, "自动刷新调试", "getServerNearbyUserInfo offset:" + offset);
        if (searchList) {
            presenter.searchUsers(searchParams, offset, pageSize, timeStamp);
        } else {
            // Index 0 is sent as latitude and index 1 as longitude.
            Double[] location = ApplicationBase.getLocation();
            // Sex is stored per user id and defaults to "2" when missing. Further down, a value
            // whose integer parse gives -1 is sent as 0.
            String sex = prefs == null ? "" : prefs.getStringValue("sex" + UserManager.getInstance().getUserId());
            if (StringUtils2.isEmpty(sex)) {
                sex = "2";
            }

            // -1 means no choice stored yet. The config value service_onecity (default 0) is then
            // written to the preference and read back, so later requests reuse it.
            int onecity = prefs == null ? 0 : prefs.getIntValue("onecity", -1);
            if (onecity == -1) {
                int service_onecity = AppConfig.getInt("service_onecity", 0);
                prefs.setIntValue("onecity", service_onecity);
                onecity = prefs.getIntValue("onecity", -1);
            }

            // Re-read on each request, so it always follows the current arguments.
            tag = getArguments().getString("tag", "");

            int avatarstatus = prefs == null ? 0 : prefs.getIntValue("avatarstatus");

            // Stamped when the request is sent, not when it succeeds, so shouldRefresh measures
            // from the last attempt.
            saveRefreshTime();

            // Stored as "latitude-longitude" and parsed again by EVENT_CODE_0026 to detect
            // movement since this request.
            PreferenceHelper.getInstance().putString("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", location[0] + "-" + location[1]);

            String age = "";
            // The age range is sent for search_type "1", or for search_type "2" only after the
            // host activity marked a search as applied; otherwise it is empty. The stored default
            // is "18|80", and "不限" is turned into an empty value below.
            if ("1".equals(ApplicationBase.getConfig().getSearch_type())) {
                age = SharePreferenceHelp.getInstance(ApplicationBase.appContext).
                        getStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80");
            } else if (getActivity() instanceof NearByActivityNew && ((NearByActivityNew) getActivity()).searchApplied && "2".equals(ApplicationBase.getConfig().getSearch_type())) {
                age = SharePreferenceHelp.getInstance(ApplicationBase.appContext).
                        getStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80");
            } else {
                age = "";
            }

            if ("不限".equals(age)) {
                age = "";
            }

            String search_province = "";
            String search_city = "";
            String search_city_style = ApplicationBase.getConfig().getSearch_city_style();
            // Province and city are sent only for tag "5" when search_city_style is "1". The area
            // is stored as "province|city", for example "A|B". A value with fewer than two parts
            // leaves both empty, and each "不限" part becomes empty.
            if ("1".equals(search_city_style) && "5".equals(tag)) {
                String search_area = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_area_" + UserManager.getInstance().getUserId(), CommonUtils.getDefaultSearchArea());
                if (!StringUtils2.isEmpty(search_area)) {
                    String[] strings = search_area.split("\\|");
                    if (ListUtils.hasElements(strings)) {
                        if (strings.length >= 2) {
                            search_province = strings[0];
                            if ("不限".equals(search_province)) {
                                search_province = "";
                            }
                            search_city = strings[1];
                            if ("不限".equals(search_city)) {
                                search_city = "";
                            }
                        }
                    }
                }
            }
            // Each filter below is read per user id, and the stored "不限" value is sent as an empty
            // string. University defaults to "不限", so it is empty until the user picks one.
            String heightStr = SharePreferenceHelp.getInstance(ApplicationBase.appContext).
                    getStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), "");

            if ("不限".equals(heightStr)) {
                heightStr = "";
            }

            String eduStr = SharePreferenceHelp.getInstance(ApplicationBase.appContext).
                    getStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), "");

            String incomeStr = SharePreferenceHelp.getInstance(ApplicationBase.appContext).
                    getStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(), "");

            if ("不限".equals(eduStr)) {
                eduStr = "";
            }

            if ("不限".equals(incomeStr)) {
                incomeStr = "";
            }

            final String jobStr = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .getStringValue("nearby_KEY_JOB" + UserManager.getInstance().getUserId(), "");
            final String constellationStr = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .getStringValue("nearby_KEY_CONSTELLATION" + UserManager.getInstance().getUserId(), "");

            String job = "不限".equals(jobStr) ? "" : jobStr;
            String constellation = "不限".equals(constellationStr) ? "" : constellationStr;

            final String universityStr = SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .getStringValue("key_search_university_selected_" + UserManager.getInstance().getUserId(), "不限");
            String university = "不限".equals(universityStr) ? "" : universityStr;
            String search_change = isSearch ? "1" : "0";
            String location_set = locationValueChange ? "1" : "0";
            String is_reset = isReset ? "1" : "0";
            // The user's own registration birthday, gender and education are sent with every
            // request, empty when never saved.
            String my_birthday = PreferenceHelper.getInstance().getString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserManager.getInstance().getUserId(), "");
            String my_gender = PreferenceHelper.getInstance().getString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserManager.getInstance().getUserId(), "");
            String my_education = PreferenceHelper.getInstance().getString("login_KEY_REGISTER_SUBMIT_EDUCATION_" + UserManager.getInstance().getUserId(), "");
            String hometown = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_hometown_" + UserManager.getInstance().getUserId(), "");
            NearlistRequest request = new NearlistRequest();
            request.setCity(ApplicationBase.city);
            request.setSearch_province(search_province);
            request.setSearch_city(search_city);
            request.setHeight(heightStr);
            request.setEducation(eduStr);
            request.setIncome(incomeStr);
            request.setJob(job);
            request.setConstellation(constellation);
            request.setHometown(hometown);
            request.setUniversity(university);
            int _sex = StringUtils2.toInteger(sex).intValue() == -1 ? 0 : StringUtils2.toInteger(sex).intValue();
            request.setSex(_sex);
            request.setLongitude(location[1]);
            request.setLatitude(location[0]);
            request.setOffset(offset);
            request.setLimit(pageSize);
            request.setTimeStamp(timeStamp);
            // onecity and avatarstatus are sent as strings, for example 0 becomes "0".
            request.setOnecity(onecity + "");
            request.setAvatarstatus(avatarstatus + "");
            request.setTag(tag);
            request.setComefrom("list");
            request.setAge(age);
            request.setSearch_change(search_change);
            request.setLocation_set(location_set);
            request.setIs_reset(is_reset);
            request.setMy_birthday(my_birthday);
            request.setMy_gender(my_gender);
            request.setMy_education(my_education);
            /*是否允许自动聚合*/
            request.setAutoMap(AutoMapHelper.isAutoMap());
            /*本次请求时间*/
            request.setRequestTime(System.currentTimeMillis());
            // Task type 1 ties the answer to the list branch of onRequestResult.
            new NearbyListTask(this, 1, request).executeTask(new String[0]);
        }
    }

    /**
     * Row actions raised by the adapter. Every action first runs the location-permission check;
     * when permission is missing, the check shows the permission view and the action is dropped.
     */
    ActionCallback adapterCallback = new ActionCallback() {
        @Override
        public void onAction(int action, Object data) {
            if (needsLocationPermission()) return;
            // Action 1 reports the tag click, then runs UserActionTask with the user id and the
            // list type name. Null data is dropped after the click is reported.
            if (action == 1) {
                trackTagClick();
                if (data == null) {
                    return;
                }
                UserBaseInfo userBaseInfo = (UserBaseInfo) data;
                String typeName = getListTypeName();
                Logger.log(TAG, "Types:" + typeName);
                UserActionTask actionTask = new UserActionTask(NearByUserFragment.this, userBaseInfo);
                actionTask.executeTask(new String[]{userBaseInfo.getUserid(), "", "", typeName});
            }
        }

        @Override
        public void onAction(int action, Object data, Object data1, Object data2) {
            if (needsLocationPermission()) return;
            // 100 plays a row's clip (repeat taps are dropped by the fast-click check), 101 stops
            // playback, and 102 opens the accost tips when the data pair has the expected types.
            switch (action) {
                case 100:
                    if (CommonUtils.isFastClick()) return;
                    selectedUser = (UserBaseInfo) data;
                    // data1 is unboxed to int, so the adapter must pass an Integer here.
                    int position = (int) data1;
                    setListPosition(position);
                    playSignsound(selectedUser.getSignsound(), position, selectedUser.getUserid());
                    break;
                case 101:
                    selectedUser = (UserBaseInfo) data;
                    position = (int) data1;
                    setListPosition(position);
                    stopPlayback();
                    break;
                case 102:
                    trackTagClick();
                    if (data != null && data1 != null && data instanceof UserBaseInfo && data1 instanceof AccostInfo) {
                        UserBaseInfo infoTemp = (UserBaseInfo) data;
                        showAccostTips(infoTemp, (AccostInfo) data1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the "show_icon" preference as JSON. Returns null when the preference is empty, and the
     * adapter then gets null.
     */
    @Nullable
    private ShowIcon getShowIcon() {
        String showIconStr = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("show_icon");
        ShowIcon showIcon = null;
        if (!StringUtils2.isEmpty(showIconStr)) {
            showIcon = gson.fromJson(showIconStr, ShowIcon.class);
        }
        return showIcon;
    }

    /**
     * 开始视频通话
     */
    private void startVideoTalk() {//启动匹配页面
        Intent intent = new Intent(getActivity(), BoyVideoTalkSearchingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Action type 2 opens the video-talk searching screen. Every event is ignored once the
     * fragment is detached.
     */
    @Override
    public void onCustomEvent(int actionType, Map dataMap) {
        if (getActivity() == null) {
            return;
        }
        if (actionType == 2) {
            //启动匹配页面
            startVideoTalk();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRequestResult(int taskType, Map<String, Object> result) {
        if (getActivity() == null) {
            return;
        }
        if (taskType == 1) {
            // Only the first list result stamps the refresh time again. Later stamps come from
            // requestNearbyUsers.
            if (firstRefresh) {
                firstRefresh = false;
                saveRefreshTime();
            }
            AppLogs.log(TAG, "2.网络数据获取成功 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
            final String resultStr = (String) result.get("resultStr");
            // The request time is used only if the task put a Long in the map, otherwise 0. It is
            // passed to the parser together with the response.
            long requestTime = (result.get("requestTime") instanceof Long) ? (long) result.get("requestTime") : 0;

            // An empty response triggers one silent full re-request from offset 0 instead of
            // showing an error. The guard is released first so the re-request is not blocked, and
            // retryOnce is cleared, so a second empty response is shown as a failure.
            if (SdkStringUtils.isEmpty(resultStr) && retryOnce) {
                isLoadingData = false;
                setLoadingState(true);
                offset = 0;
                AppLogs.log(TAG, "开始重新请求");
                requestNearbyUsers(false, false, false);
                retryOnce = false;
                return;
            }

            long finalRequestTime = requestTime;
            // Background work: parse users and the full bean, store marriage conditions, persist a
            // non-empty page, then merge ad rows and a notice row. It emits one list, which the
            // main-thread subscriber merges into userList.
            Observable.create((ObservableOnSubscribe<ArrayList<UserBaseInfo>>) e -> {
                ArrayList<NearbyBannerBean> ad_list = new ArrayList<>();
                ArrayList<UserBaseInfo> userInfoList = null;
                if (!TextUtils.isEmpty(resultStr)) {
                    AppLogs.log(TAG, "3.解析数据 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                    userInfoList = parser.parseUsers(resultStr, finalRequestTime);
                    nearlistBean = new GsonParse().fromJson(resultStr, NearlistBean.class);
                    if (nearlistBean != null && ListUtils.isNotEmpty(nearlistBean.getAd_list())) {
                        ad_list = nearlistBean.getAd_list();
                    }
                    handleMarriageConditions();
                    if (null != userInfoList) {
                        isRequestNearUserInfoFail = false;//未发生任何错误，初始化错误状态
                        timeStamp = parser.parseTimeStamp(resultStr);
                        // Recorded before the new page is merged.
                        lastListSize = userList.size();
                        AppLogs.log(TAG, "获取数据大小：" + userInfoList.size());
                        if (userInfoList.size() > 0) {
                            // Only non-empty pages are persisted, under the offset they were
                            // requested at.
                            saveUserList(offset, userInfoList);
                            isRequestNearUserInfoEmpty = false;
                        } else {
                            isRequestNearUserInfoEmpty = true;
                        }
                        // A static shared by every list: 2 after a parsed page, 1 when parsing
                        // failed or the response was empty.
                        PullToRefreshListView.loadState = 2;
                    } else {
                        isRequestNearUserInfoFail = true;//发生错误，记录错误
                        PullToRefreshListView.loadState = 1;
                    }
                } else {
                    PullToRefreshListView.loadState = 1;
                }
                // The merge always gets a list. When parsing failed but the bean has an ad list,
                // those ads end up in an otherwise empty list.
                if (null == userInfoList) {
                    userInfoList = new ArrayList<>();
                }
                NearbyListMerger.mergeAds(ad_list, userInfoList);
                // A notice row is inserted only when the page already has at least one row.
                if (null != nearlistBean && userInfoList.size() > 0) {
                    NearbyListMerger.insertNotice(nearlistBean.getNotice_info(), userInfoList);
                }
                final String type = getUserType();

                // On the first page, type "4" with tag "5" marks every row grey. loadLocalUsers
                // applies the same rule to cached rows.
                if (!"6".equals(type) && offset == 0) {
                    if ("4".equals(type)) {
                        if ("5".equals(tag)) {
                            for (UserBaseInfo userInfo : userInfoList) {
                                userInfo.setShow_grey("1");
                            }
                        }
                    }
                }
                if (adapter != null) {
                    adapter.setUserType(type);
                }
                e.onNext(userInfoList);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        // An empty response string merges nothing, but the refresh indicators and
                        // loading state below are still reset.
                        if (!TextUtils.isEmpty(resultStr) && null != list) {
                            oldUserList.clear();
                            oldUserList.addAll(userList);
                            // A first page replaces the list: playback stops, rows are cleared,
                            // the list scrolls to the top, and EVENT_CODE_0014 is posted with
                            // true.
                            if (offset == 0) {
                                //停止播放语音
                                stopPlayback();

                                userList.clear();
                                recyclerView.scrollToPosition(0);
                                EventMessage rlEvent = new EventMessage<>("EVENT_CODE_0014", Boolean.valueOf(true));
                                EventBusManager.getInstance().sendEvent(rlEvent);
                            }

                            userList.addAll(list);
                            AppLogs.log(TAG, "最终刷新列表数据插入大小:" + userList.size());
                            // offset moves on only after a non-empty page, so an empty page keeps
                            // it and the empty view can test offset == 0. Load-more stays off when
                            // the page was empty or the bean has a notice message.
                            if (!isRequestNearUserInfoEmpty) {
                                offset = offset + pageSize;
                                if (null != nearlistBean && null != nearlistBean.getNotice_info()
                                        && SdkStringUtils.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                                    contentView.setEnableLoadMore(false);
                                } else {
                                    contentView.setEnableLoadMore(true);
                                }
                            } else {
                                contentView.setEnableLoadMore(false);
                            }
                            AppLogs.log(TAG, "4.刷新adapter ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                            // Compares the snapshot with the merged list with move detection on,
                            // then dispatches only the changed ranges to the adapter.
                            final DiffUtil.DiffResult result1 = DiffUtil.calculateDiff(new DiffListCallback(oldUserList, userList), true);
                            result1.dispatchUpdatesTo(adapter);

                            loadingView.setVisibility(View.GONE);
                        }
                        finishRefresh();
                        AppLogs.log(TAG, "isRequestNearUserInfoFail:" + isRequestNearUserInfoFail);
                        AppLogs.log(TAG, "isRequestNearUserInfoEmpty:" + isRequestNearUserInfoEmpty);
                        loadingView.setVisibility(View.GONE);
                        stateLayout.showContent();
                        if (mIsVisible) {
                            notifyActivityLoading(true);
                        }
                        // A parse failure shows the reload layout and hides the list. An empty
                        // first page shows the notice from the response when it has a message,
                        // otherwise the empty text, which differs for search lists. Anything else
                        // shows the list.
                        if (isRequestNearUserInfoFail) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            noticeEmptyLayout.setVisibility(View.GONE);
                            reloadText.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                        } else if (isRequestNearUserInfoEmpty && offset == 0) {
                            if (null != nearlistBean && null != nearlistBean.getNotice_info() && SdkStringUtils.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                                emptyLayout.setVisibility(View.GONE);
                                contentView.setVisibility(View.VISIBLE);
                                noticeEmptyLayout.setVisibility(View.VISIBLE);
                                noticeMsgText.setText(SdkStringUtils.nullToEmpty(nearlistBean.getNotice_info().getMessage()));
                                noticeBtnText.setText(SdkStringUtils.nullToEmpty(nearlistBean.getNotice_info().getButton()));
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                noticeEmptyLayout.setVisibility(View.GONE);
                                contentView.setVisibility(View.VISIBLE);
                                AppLogs.log(TAG, "offset:" + offset + ",searchList:" + searchList);
                                if (searchList) {
                                    emptyMsgText.setText("哎呀，无搜索结果，换换搜索条件再试试吧");
                                } else {
                                    emptyMsgText.setText("无相应搜索结果");
                                }
                            }
                        } else {//有新的搜索结果
                            AppLogs.log(TAG, "====有数据更新");
                            emptyLayout.setVisibility(View.GONE);
                            noticeEmptyLayout.setVisibility(View.GONE);
                            contentView.setVisibility(View.VISIBLE);
                            reloadText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        // Releases the request guard for this page. If the location permission is
                        // in place, the permission view is hidden.
                        setLoadingState(false);
                        if (!needsLocationPermission()) {
                            setEmptyViewVisible(false);
                        }
                        AppLogs.log(TAG, "5.刷新完成，应该正常刷新UI ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                    });
        } else if (taskType == 8601) {
            // Result of the sign sound check started by playSignsound. Errno 0 queues the sound
            // and row remembered there, unless "me_USER_PLAY_VOICE" is false (queued at the tap).
            // Any other errno that carries a dialog switches off the "playUserVoice" preference
            // and shows that dialog. Parse errors are swallowed, so a
            // bad response neither plays nor shows anything.
            String resultStr = (String) result.get("result");
            try {
                if (!StringUtils2.isEmpty(resultStr)) {
                    JSONObject jsonObject = JsonUtils.parseObject(resultStr, false);
                    if (jsonObject != null) {
                        if (jsonObject.optInt("errno") == 0) {
                            if (PreferenceHelper.getInstance().getBoolean("me_USER_PLAY_VOICE", true)) {
                                queueSignsound(signsoundPath, playPosition);
                            }
                        } else {
                            Gson gson = new Gson();
                            DialogButton dialogButton = gson.fromJson(jsonObject.optString("dialog"), DialogButton.class);
                            if (dialogButton != null) {
                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                                ButtonDialogHelper helper = new ButtonDialogHelper();
                                helper.show(getActivity(), 0, "", dialogButton);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (taskType == REQUEST_CODE_PERMISSION) {
            // Accost tips are shown only when the result carries accost info. The tips method also
            // drops a null user.
            UserBaseInfo info = (UserBaseInfo) result.get("info");
            final AccostInfo accostInfo = (AccostInfo) result.get("accostInfo");
            if (accostInfo != null) {
                showAccostTips(info, accostInfo);
            }
        }
    }

    /**
     * Sends the accost gift at once when the per-user "popedAccostTips" flag is set. Otherwise it
     * shows a tips dialog whose confirm sets that flag, so later taps skip the dialog. Cancel does
     * nothing.
     */
    private void showAccostTips(UserBaseInfo info, AccostInfo accostInfo) {
        if (info != null && accostInfo != null) {
            final boolean isPop = AppConfig.getBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), false);
            if (isPop) {
                sendAccostGift(accostInfo, info);
            } else {
                final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
                // The icon is chosen by the target's gender: "1" gets the man image, anything else
                // the woman image.
                dialog.setIconRes(info.getGender().equals("1") ?
                        R.drawable.video_prompt_man : R.drawable.video_prompt_woman);

                dialog.setContent(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                dialog.setOnConfirmListener(new ChatTipsFragmentDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        dialog.dismiss();
                        AppConfig.putBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), true);
                        sendAccostGift(accostInfo, info);
                    }

                    @Override
                    public void cancel() {

                    }
                });

                // Requires an attached activity; getActivity() is used without a null check here.
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
            }
        }
    }

    /**
     * Error handling is delegated to handleErrorAction.
     */
    @Override
    public void onFailure(ErrorItem errorItem) {
        handleErrorAction(errorItem);
    }

    /**
     * Compares the saved balance "goldcoin" with the gift price. Example: a balance of "5" and a
     * price of "10" opens the recharge dialog and rebinds the list. Otherwise the gift service
     * starts, and an accost request follows unless the target is the logged-in user.
     */
    public void sendAccostGift(AccostInfo accostInfo, UserBaseInfo info) {
        String gift_id = accostInfo.getGift_info().getId();
        String msg_id = accostInfo.getMsg_info().getId();
        //账户余额
        String coin = AppConfig.getString("goldcoin", "0");

        if (StringUtils2.toDouble(coin) < StringUtils2.toDouble(accostInfo.getGift_info().getPrice()) * 1) {
            CommonUtils.showRechargeDialog(getActivity(), "");
            adapter.notifyDataSetChanged();
            return;
        } else {
            startGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), info, accostInfo.getMessage_tips());
            if (!ApplicationBase.getUserInfo().getUserid().equals(info.getUserid())) {
                sendAccost(info, gift_id, msg_id);
            }
        }
    }

    /**
     * Fire-and-forget accost request tagged with the list type name. Its result and error
     * callbacks are empty.
     */
    private void sendAccost(UserBaseInfo info, String gift_id, String msg_id) {
        String typeName = getListTypeName();
        AccostTask accostTask = new AccostTask(info.getUserid(), gift_id, msg_id, typeName, new AsyncCallback<AccostResult>() {
            @Override
            public void onSuccess(AccostResult result) {

            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onError(ErrorItem item) {

            }
        });
        accostTask.executeTask(new String[0]);
    }


    /**
     * Task type 8601 routes the answer to the clip-check branch of onRequestResult.
     */
    private void checkSignsoundStatus(String userid) {
        SignsoundCheckTask checkTask = new SignsoundCheckTask(this, 8601);
        checkTask.executeTask(new String[]{userid});
    }

    /**
     * Starts the gift-sending service with a count of "1" and blog id 0. It needs an attached
     * activity.
     */
    public void startGiftService(String accostText, Gift gift, UserBaseInfo userid, UserInfo.MessageTips accostMessageTips) {
        Intent intent = new Intent(getActivity(), SendGiftIntentService.class);
        intent.putExtra("gift", gift);
        intent.putExtra("userId", userid.getUserid());
        intent.putExtra("mBlog_id", 0);
        intent.putExtra("accostText", accostText);
        intent.putExtra("accostMessageTips", accostMessageTips);
        intent.putExtra("gift_number", "1");
        getActivity().startService(intent);
    }

    /**
     * Records the path and row that the async check result and the download handler later use.
     * With check_signsound set to "1", the server is asked first and the sound plays once it
     * answers errno 0, or, if "me_USER_PLAY_VOICE" is false, it is queued at once instead.
     * Otherwise the sound is queued directly. An empty path does nothing.
     */
    public void playSignsound(String signsound, int position, String userId) {
        Logger.log(TAG, "准备播放语音:" + signsound);
        if (StringUtils2.isEmpty(signsound)) {
            return;
        }
        signsoundPath = signsound;
        playPosition = position;
        //是否校验播放语音的权限
        String signsoundCheckStr = AppConfig.getString("check_signsound", "0");

        boolean isPlay = PreferenceHelper.getInstance().getBoolean("me_USER_PLAY_VOICE", true);

        if (StringUtils2.isNotEmpty(signsoundCheckStr) && "1".equals(signsoundCheckStr)) {
            checkSignsoundStatus(userId);
            if (!isPlay) {
                queueSignsound(signsound, position);
            }
        } else {
            queueSignsound(signsound, position);
        }
    }

    /**
     * Shows the toast once a second on a background thread, `seconds` times, then cancels it.
     * Example: 5 keeps it up for about five seconds.
     */
    private void showToastRepeatedly(final Toast toast, final int seconds) {
        new Thread(new Runnable() {
            int count = 0;

            @Override
            public void run() {
                while (count < seconds) {
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    count++;
                }
                toast.cancel();
            }
        }).start();
    }

    /**
     * Clip path remembered by playSignsound for the async check result.
     */
    private String signsoundPath;

    /**
     * A negative position, such as the -1 left by stopPlayback, or an empty path queues nothing.
     */
    private void queueSignsound(String signsound, int position) {
        if (StringUtils2.isNotEmpty(signsound) && position >= 0) {
            downloadSignsound(signsound, handler, position);
        }
    }

    /**
     * Receives messages from the download task and the audio listener: 25 stops playback after a
     * player error, 2023 means a clip file is ready, and 2024 means a download failed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 25:
                    stopPlayback();
                    break;
                // On a finished download, the user's cache entry is marked state 2, which
                // downloadSignsound requires before reusing the file. It then plays only if
                // playPosition still matches the row that started the download. On the cache-hit
                // path the entry was removed beforehand, so the file plays directly.
                case 2023:
                    String downloadFilepath = (String) msg.obj;
                    if (!StringUtils2.isEmpty(downloadFilepath)) {
                        FileDownloadBean fileDownloadBean = downloadingFiles.get(downloadFilepath);
                        if (fileDownloadBean != null && !SdkStringUtils.isBlank(fileDownloadBean.getUserid())) {
                            downloadingFiles.remove(downloadFilepath);
                            UserCacheExtEntity entity = CacheSetup.getInstance().getUserCache(fileDownloadBean.getUserid());
                            if (entity == null) {
                                entity = new UserCacheExtEntity();
                            }
                            entity.setSignsoundDownloadState(2);
                            CacheSetup.getInstance().saveUserCache(fileDownloadBean.getUserid(), entity);
                            if (playPosition != fileDownloadBean.getPosition()) {
                                return;
                            }
                        }
                        playFile(downloadFilepath);
                    }
                    break;
                // A failed download is reset to state 0 so a later tap starts it again, and the
                // playing animation is switched off.
                case 2024:
                    Object object = msg.obj;
                    if (object instanceof String) {
                        String filePath = (String) object;
                        if (!SdkStringUtils.isBlank(filePath)) {
                            FileDownloadBean bean = downloadingFiles.get(filePath);
                            if (bean != null) {
                                bean.setState(0);
                            }
                        }
                    }
                    setAdapterPlaying(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The clip is stored under signsoundDir with the name MediaManager.getFileName gives. An
     * existing file is reused only if the user's cache says state 2, so a file alone does not
     * count. Otherwise a download starts unless one is already running (state 1) for that path, so
     * repeat taps do not start a second one. The playing animation is switched on in both cases.
     */
    public void downloadSignsound(String url, Handler handler, int position) {
        String fileName = MediaManager.getFileName(url);

        String filePath = PathConfig.signsoundDir + "/" + fileName;
        File file = new File(filePath);

        // Resolves the user from userList by row position. It is empty when the position is out of
        // range, and then no cache entry is read or updated.
        String userId = getUserIdAt(position);

        UserCacheExtEntity entity = null;
        if (!SdkStringUtils.isBlank(userId)) {
            entity = CacheSetup.getInstance().getUserCache(userId);
        }

        if (entity == null) entity = new UserCacheExtEntity();
        setAdapterPlaying(true);
        if (file.exists() && file.isFile() && 2 == entity.getSignsoundDownloadState()) {
            if (downloadingFiles.containsKey(filePath)) {
                downloadingFiles.remove(filePath);
            }
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filePath;
            handler.sendMessage(msg);
        } else {
            FileDownloadBean bean = downloadingFiles.get(filePath);
            if (bean == null || bean.getState() != 1) {
                FileDownloadBean newBean = new FileDownloadBean();
                newBean.setUserid(userId);
                newBean.setPosition(position);
                newBean.setState(1);

                downloadingFiles.put(filePath, newBean);
                DownloadTask asyncDownloadFile = new DownloadTask(url, handler);

                asyncDownloadFile.setUrl(url);
                asyncDownloadFile.setSavePath(filePath);
                asyncDownloadFile.start();
            }
        }
    }

    /**
     * Player events: error code -1 or 2 posts message 25, which stops playback, and code 1 posts
     * message 26.
     */
    private AudioPlayer.AudioPlayerListener downloadListener = new AudioPlayer.AudioPlayerListener() {
        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent event, int errorcode) {
            if (errorcode == -1 || errorcode == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = errorcode;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } else if (errorcode == 1) {
                Message msg = new Message();
                msg.what = 26;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent event, long milliseconds, float percent) {

        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordEvent recordevent, long milliseconds, float percent) {

        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordEvent event, boolean isCustom) {
        }
    };

    /**
     * Marks the host as playing audio, which requires it to be a BaseFragmentActivity. Then it
     * attaches the listener, starts the file, and shows the first-play tip if it is due.
     */
    public void playFile(String path) {
        if (getActivity() == null) {
            return;
        }
        ((BaseFragmentActivity) getActivity()).setPlayingAudio(true);
        player.listener = downloadListener;
        player.play(path);
        checkFirstPlayTip();
    }

    /**
     * Stops the shared player and clears the host flag. It also resets playPosition to -1, so a
     * download still running is not played when it finishes.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            if (getActivity() != null) {
                ((BaseFragmentActivity) getActivity()).setPlayingAudio(false);
            }
        }
        playPosition = -1;
        setAdapterPlaying(false);
    }

    @Override
    public void onStateChanged(int state, Map<String, Object> dataMap) {
    }

    @Override
    public void onResume() {
        // Handles a permission result deferred from onRequestPermissionsResult, then checks a
        // banner tapped before leaving.
        super.onResume();
        handlePermissionResult();
        checkBannerStatus();
        AppLogs.log(TAG, "NearByUserFragment--onResume");
    }

    //横幅广告监测
    private void checkBannerStatus() {
        if (bannerBean == null) {
            return;
        }

        final String is_check = SdkStringUtils.nullToEmpty(bannerBean.getIs_check());

        if (!"1".equals(is_check)) {
            return;
        }

        if (SdkStringUtils.isEmpty(bannerBean.getType())) {
            return;
        }

        final String click_type = bannerBean.getType();
        BannerStatusTask task = new BannerStatusTask(new AsyncCallback<CheckStatusBean>() {
            @Override
            public void onSuccess(CheckStatusBean result) {
                if (result == null) {
                    return;
                }

                if (result.getStatus() == 1) {
                    List<UserBaseInfo> userBaseInfoList = userList;
                    int size = userBaseInfoList.size();
                    int index = -1;
                    for (int i = 0; i < size; i++) {
                        UserBaseInfo userBaseInfo = userBaseInfoList.get(i);
                        NearbyBannerBean nearbyBannerBean = userBaseInfo.getNearbyBannerBean();
                        if (nearbyBannerBean != null) {
                            String type = SdkStringUtils.nullToEmpty(nearbyBannerBean.getType());
                            if (click_type.equals(type)) {
                                index = i;
                                break;
                            }
                        }
                    }

                    if (index != -1) {
                        userBaseInfoList.remove(index);
                        notifyAdapterChanged();
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onError(ErrorItem errorItem) {

            }
        });

        String[] params = new String[]{click_type};
        task.executeTask(params);
        bannerBean = null;
    }

    private NearbyBannerBean bannerBean;

    /**
     * True when more than the configured refresh interval has passed since the stamp stored under
     * "<tag>_list_timestamp". Example: with an interval of 300000 ms and a stamp 240000 ms old, it
     * returns false.
     */
    private boolean shouldRefresh() {
        Logger.log(TAG, "检查 刷新数据时间是否ok,tag:" + tag);
        Logger.logTopic(TAG, "自动刷新调试", "检查 刷新数据时间是否ok,tag:" + tag);
        StringBuilder builder = new StringBuilder();
        builder.append(tag);
        builder.append("_list_timestamp");
        long lastTime = prefs.getLongValue(builder.toString());
        long now = System.currentTimeMillis();
        return now - lastTime > CommonUtils.getRefreshInterval();
    }

    /**
     * 判断是否是第一次播放
     */
    @Override
    public boolean checkFirstPlayTip() {
        boolean isFirstPlay = SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay");
        if (!isFirstPlay) {
            Toast toast = CommonDialogUtils.makeToast(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            showToastRepeatedly(toast, 5);
            SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops audio on pause unless shouldStopAudio was cleared. In that case it is set back to
     * true, so only one pause is skipped.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (UserManager.getInstance().shouldStopAudio()) {
            stopPlayback();
        } else {
            UserManager.getInstance().setShouldStopAudio(true);
        }
        AppLogs.log("Kai", "NearByUserFragment--onPause");
    }

    private NearbyActionReceiver receiver;

    /**
     * Listens for three list broadcasts, but only the refresh action does anything: it triggers
     * the pull-refresh. The receiver is unregistered in onDestroyView.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_NEARLIST_UPDATE);
        filter.addAction(BroadcastActions.ACTION_NEARLIST_NEW);
        filter.addAction(BroadcastActions.ACTION_NEARLIST_REFRESH);
        this.receiver = new NearbyActionReceiver();
        getActivity().registerReceiver(this.receiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogs.log("Kai", "NearByUserFragment--onStop");
    }

    @Subscribe
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // EVENT_CODE_0138 always gets through so the ignore flag can be cleared again.
        if (ignoreEvents && !event.getCode().equals("EVENT_CODE_0138")) {
            return;
        }
        switch (event.getCode()) {
            // The auto-refresh timer event refreshes only if the interval since the last stamp has
            // passed.
            case "EVENT_CODE_0017"://自动刷新时间间隔触发
                Logger.logTopic(TAG, "自动刷新调试", "EVENT_CODE_0017 准备刷新");
                setActivityRefreshFlag(false);
                autoRefreshIfExpired();
                break;
            case "EVENT_CODE_0026"://定位信息检查
                String lastLatLon = PreferenceHelper.getInstance().getString(
                        "KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", "0.00-0.00");
                // Splits only on a hyphen that follows a digit, so negative coordinates survive.
                // Example: "10.5--70.2" gives "10.5" and "-70.2".
                String[] locations = lastLatLon.split("(?<=\\d)-");
                Logger.logTopic(TAG, "百度定位", "上一次记录为locations:" + locations[0] + "," + locations[1]);
                // A zero stored latitude or longitude means no usable previous position, so the
                // list is refreshed unconditionally.
                if ("0.00".equals(locations[0]) || "0.00".equals(locations[1])) {
                    Logger.logTopic(TAG, "百度定位", "上一次记录为0，需要刷新");
                    setActivityRefreshFlag(false);
                    refreshList(false, false, false);
                    break;
                }
                double distance = DistanceUtils.getDistance(Double.parseDouble(locations[0]), Double.parseDouble(locations[1]),
                        ApplicationBase.latitude, ApplicationBase.longitude);
                // Refreshes when the distance from the last requested position is above 1; the log
                // texts treat the unit as kilometres.
                if (distance > 1) {
                    Logger.logTopic(TAG, "百度定位", "上一次记录为位置 与本次记录位置相关距离超过 1km，需要刷新");
                    setActivityRefreshFlag(false);
                    refreshList(false, false, false);
                } else {
                    Logger.logTopic(TAG, "百度定位", "上一次记录位置正常，不需要刷新");
                }
                break;
            case "EVENT_CODE_0112":
                // Only when location display is enabled for this list: a permission state that
                // differs from the last known one forces a refresh. The permission view and its
                // texts are then updated to match the current check.
                if (event.getData() != null && event.getData() instanceof Boolean) {
                    if (CommonUtils.isEnabled(showLocation)) {
                        if (Boolean.valueOf(locationPermissionGranted) != event.getData()) {
                            forceRefresh(true, false, false);
                        }

                        if (needsLocationPermission()) {
                            setEmptyViewVisible(true);
                            if (emptyText != null) {
                                emptyText.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "的人");
                            }
                            if (emptyTitleText != null) {
                                emptyTitleText.setText("开启" + showName + "的功能");
                            }
                        } else {
                            setEmptyViewVisible(false);
                        }
                    }
                }
                break;
            case "EVENT_CODE_0040":
                // While visible, plays the guide animation on the first row whose user id matches
                // the event's user.
                if (mIsVisible && event.getData() instanceof UserInfo) {
                    if (adapter != null && CollectionUtils.isNotEmpty(adapter.getData())) {
                        UserInfo userInfo = (UserInfo) event.getData();
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            UserBaseInfo item = adapter.getData().get(i);
                            if (StringUtils2.nullToEmpty(userInfo.getUserid()).equals(item.getUserid())) {
                                adapter.notifyItemChanged(i, NearByNewListAdapter.GUIDE_ANIM_PAYLOAD);
                                break;
                            }
                        }
                    }
                }
                break;
            // String data refreshes only the list whose tag matches it. Any other data refreshes
            // this list.
            case "nearby_EVENT_CODE_008":
                if (event.getData() instanceof String) {
                    String eventTag = (String) event.getData();
                    if (SdkStringUtils.nullToEmpty(tag).equals(eventTag)) {
                        forceRefresh(true, false, false);
                    }
                } else {
                    forceRefresh(true, false, false);
                }
                break;
            case "EVENT_CODE_00124"://分享结果
                // Copies the share value to every photo with the event's id. Each user row stops
                // at its first match but the scan continues across users, and each changed row is
                // rebound.
                if (event.getData() instanceof ShareUpdateBean) {
                    ShareUpdateBean bean = (ShareUpdateBean) event.getData();
                    String id = bean.getId();
                    String share = bean.getShare();
                    for (int i = 0; i < userList.size(); i++) {
                        UserBaseInfo item = userList.get(i);
                        if (item != null) {
                            List<UserInfoPhotoBean> photoList = item.getPhotos_list();
                            if (ListUtils.isNotEmpty(photoList)) {
                                for (UserInfoPhotoBean photo : photoList) {
                                    if (photo != null && StringUtils2.nullToEmpty(id).equals(photo.getId())) {
                                        photo.setShare(share);
                                        if (adapter != null && i < userList.size()) {
                                            adapter.notifyItemChanged(i);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_00114"://赞通知
                // Marks every matching photo as praised and adds one to its count, for example "7"
                // becomes "8". A repeated event adds one again.
                if (event.getData() instanceof String) {
                    String id = (String) event.getData();
                    for (int i = 0; i < userList.size(); i++) {
                        UserBaseInfo item = userList.get(i);
                        if (item != null) {
                            List<UserInfoPhotoBean> photoList = item.getPhotos_list();
                            if (ListUtils.isNotEmpty(photoList)) {
                                for (UserInfoPhotoBean photo : photoList) {
                                    if (photo != null && StringUtils2.nullToEmpty(id).equals(photo.getId())) {
                                        photo.setIs_praise("1");
                                        photo.setPraise(String.valueOf(StringUtils2.toLong(photo.getPraise()) + 1L));
                                        if (adapter != null && i < userList.size()) {
                                            adapter.notifyItemChanged(i);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0138":
                if (event.getData() instanceof String) {
                    ignoreEvents = ((String) event.getData()).equals("list");
                }
                break;
            case "nearby_EVENT_CODE_023":
                refreshList(false, false, false);
                break;
            case "nearby_EVENT_CODE_024":
                if (event.getData() instanceof Boolean) {
                    // Boolean data is passed on as the isFromSearch flag, which becomes
                    // search_change in the request.
                    refreshList((Boolean) event.getData(), false, false);
                } else {
                    refreshList(false, false, false);
                }
                break;
            case "nearby_EVENT_CODE_021":
                color(getView());
                break;
            case "nearby_EVENT_CODE_029":
                // Refreshes after 500 ms on the main looper instead of immediately.
                new Handler(Looper.getMainLooper()).postDelayed(() -> refreshList(false, false, false), 500);
                break;
            default:
                break;
        }

    }

    /**
     * 刷新列表
     */
    public void refreshList(boolean isFromSearch, boolean logout, boolean locationValueChange) {
        AppLogs.log(TAG, "NearByUserFragment updateValue()");
        if (recyclerView == null || !mIsVisible) {
            AppLogs.log(TAG, "mIsVisible:" + mIsVisible);
            return;
        }
        AppLogs.log(TAG, "NearByUserFragment updateValue() isLoadingData:" + isLoadingData);
        if (!isLoadingData) {
            setLoadingState(true);
            offset = 0;
            AppLogs.log(TAG, "NearByUserFragment updateValue() getServerNearbyUserInfo-------->");
            requestNearbyUsers(isFromSearch, logout, locationValueChange);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Attaches the preloading scroll listener. Search lists then show the looping loading
     * animation, which requires the loading image's drawable to be an AnimationDrawable. Other
     * lists report not-ready to the host.
     */
    public void setupView() {
        initRecycler();

        if (needsInit) {
            doNothing();
        }

        if (searchList) {
            loadingView.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        } else {
            notifyActivityLoading(false);
        }
    }

    /**
     * Sets the host's searchApplied flag, which decides whether the age range is sent under
     * search_type "2".
     */
    private void setActivityRefreshFlag(boolean refreshFlag) {
        if (getActivity() instanceof NearByActivityNew) {
            ((NearByActivityNew) getActivity()).searchApplied = refreshFlag;
        }
    }

    /**
     * Tells a NearByActivityNew host whether the list has content.
     */
    private void notifyActivityLoading(boolean flag) {
        if (activity != null && activity instanceof NearByActivityNew) {
            activity.setListReady(flag);
        }
    }

    public void autoRefreshIfExpired() {
        if (shouldRefresh()) {//超过刷新时间，需要刷新
            Logger.logTopic(TAG, "自动刷新调试", "时间到了，要刷新数据,tag:" + tag);
            // Re-arms the one empty-response retry before the timed refresh.
            retryOnce = true;
            refreshList(false, false, false);
        }
    }

    /**
     * Swaps the location-permission view and the list. The state layout is hidden through alpha,
     * so its visibility and content state stay as they were.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            if (locationEmptyView != null) {
                locationEmptyView.setVisibility(View.VISIBLE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            if (stateLayout != null) {
                stateLayout.setAlpha(0);
            }
        } else {
            if (locationEmptyView != null) {
                locationEmptyView.setVisibility(View.GONE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            if (stateLayout != null) {
                stateLayout.setAlpha(1);
            }
        }
    }

    /**
     * Returns false for an empty tag, when location display is disabled, or below API 23. When the
     * coarse location permission is missing, it shows the permission view with texts built from
     * showName and returns true. Where the NotifyUtil device check passes, it also records the
     * time and opens the permissions screen with request code 9911. Every row click and action
     * calls it, so these side effects repeat on each one.
     */
    public boolean needsLocationPermission() {
        if (SdkStringUtils.isEmpty(tag)) return false;
        //判断手机版本
        if (CommonUtils.isEnabled(showLocation) && Build.VERSION.SDK_INT >= 23) {
            //判断权限
            if (getActivity() != null && !PermissionUtils.hasPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION")) {
                locationPermissionGranted = false;
                setEmptyViewVisible(true);
                if (com.obdario.common.util.NotifyUtil.isHuawei()) {
                    PreferenceHelper.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                    if (getActivity() != null) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
                                .withInt("KEY_PERMISSION_KEY", 1)
                                .navigation(getActivity(), 9911);
                    }
                }

                if (emptyText != null) {
                    emptyText.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "的人");
                }
                if (emptyTitleText != null) {
                    emptyTitleText.setText("开启" + showName + "的功能");
                }
                return true;
            }
            locationPermissionGranted = true;
        }
        return false;
    }

    /**
     * Stores the current time under "<tag>_list_timestamp", which shouldRefresh reads.
     */
    private void saveRefreshTime() {
        Logger.log(TAG, "更新本次刷新数据时间,tag:" + tag);
        StringBuilder builder = new StringBuilder();
        builder.append(tag);
        builder.append("_list_timestamp");
        prefs.setLongValue(builder.toString(), System.currentTimeMillis());
    }

    @Override
    public void onLazyLoadVisible() {
        // On first visibility it shows loading only when no cached rows exist and this is not a
        // search list, then starts the first page. The auto-refresh check that follows is then
        // skipped by the loading guard in refreshList, because initLoad has just set it.
        mIsVisible = true;
        trackTagShow();
        if (isFirstLoad) {
            if (CollectionUtils.isEmpty(userList) && !searchList) {
                stateLayout.showLoading();
            } else {
                stateLayout.showContent();
            }
            notifyActivityLoading(CollectionUtils.isNotEmpty(userList));
            initLoad();
            isFirstLoad = false;
        }
        notifyActivityLoading(CollectionUtils.isNotEmpty(userList));
        Logger.logTopic(TAG, "自动刷新调试", "onLazyLoadVisible,tag:" + tag);
        autoRefreshIfExpired();
        AppLogs.log(TAG, "onLazyLoadVisible:" + mIsVisible);
    }

    @Override
    public void onLazyLoadInvisible() {
        // Hiding the list always stops playback.
        mIsVisible = false;
        stopPlayback();
        AppLogs.log(TAG, "onLazyLoadInvisible:" + mIsVisible);
    }

    private class NearbyActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.ACTION_NEARLIST_UPDATE.equals(intent.getAction()) || BroadcastActions.ACTION_NEARLIST_NEW.equals(intent.getAction())) {
            } else if (BroadcastActions.ACTION_NEARLIST_REFRESH.equals(intent.getAction())) {
                contentView.autoRefresh(200);
            }
        }
    }

    @Override
    public void onPreloadNextPage() {
        AppLogs.log(TAG, "开始预加载下一页数据");
        setLoadingState(true);
        requestNearbyUsers(false, false, false);
    }

    private void doNothing() {

    }

    @Override
    public void dobeforeAscTask() {
    }

    /**
     * Re-arms the one empty-response retry, then does a normal refresh, which still needs
     * visibility and an idle state.
     */
    public void forceRefresh(boolean isFromSearch, boolean logout, boolean locationValueChange) {
        Logger.logTopic(TAG, "自动刷新调试", "强制刷新,tag:" + tag);
        retryOnce = true;
        refreshList(isFromSearch, logout, locationValueChange);
    }

    /**
     * Called from the background parse. It saves the response's marriage conditions, seeds the
     * saved age range from the default search only when no search was made and the conditions key
     * is still empty after the save, posts the conditions popup, and posts nearby_EVENT_CODE_004
     * when the presenter reports changed conditions or the age was seeded.
     */
    private void handleMarriageConditions() {
        if (nearlistBean == null) return;
        GsonParse parser = new GsonParse();
        if (nearlistBean.getMarriage_conditions() != null) {
            PreferenceHelper.getInstance().saveString("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + UserManager.getInstance().getUserId(), parser.toJson(nearlistBean.getMarriage_conditions()));
        }

        boolean needNotify = presenter.isSearchConditionChanged();
        //缓存年龄选择
        if(null!=nearlistBean.getDefault_search()&&SdkStringUtils.isNotEmpty(nearlistBean.getDefault_search().getAge())&&PreferenceHelper.getInstance().getInt("key_is_search_"+UserManager.getInstance().getUserId())==0&&SdkStringUtils.isEmpty(PreferenceHelper.getInstance().readString("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + UserManager.getInstance().getUserId()))){
            PreferenceHelper.getInstance().saveString("key_search_age_selected_"+UserManager.getInstance().getUserId(),nearlistBean.getDefault_search().getAge());
            needNotify = true;
        }

        if (nearlistBean.getMarriage_conditions_popup() != null) {//结婚条件通知
            EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_003", nearlistBean.getMarriage_conditions_popup()));
        }

        //通知列表布局和搜索布局，更新数据
        if (needNotify) {
            EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_004", null));
        }
    }

    /**
     * The order matters: setupView needs the recycler view from the base class, loadLocalUsers
     * fills userList before initAdapter wraps it, and showCachedList attaches the adapter. color
     * gets the inflated view because getView() is still null here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rel_live_list_empty);
        emptyLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
        // Pushes the empty layout 50 dp down from the top.
        params.topMargin = DensityUtils.dp2px(getActivity(), 50.0F);
        emptyLayout.setLayoutParams(params);

        reloadText = (TextView) view.findViewById(R.id.tv_reload);
        reloadText.setOnClickListener(this);
        emptyMsgText = (TextView) view.findViewById(R.id.tv_msg_empty);
        emptyMsgText.setText("无相应搜索结果");
        openLocalText = (TextView) view.findViewById(R.id.open_local);
        emptyText = (TextView) view.findViewById(R.id.empty_tv);
        emptyTitleText = (TextView) view.findViewById(R.id.empty_tilte_tv);
        openTvText = (TextView) view.findViewById(R.id.open_tv);
        emptyImage = (ImageView) view.findViewById(R.id.iv_msg_empty);
        emptyImage.setImageResource(R.drawable.ms_message_empty);
        emptyImage.setImageResource(R.drawable.ms_message_empty);

        noticeEmptyLayout = (LinearLayout) view.findViewById(R.id.ll_nearlist_empty_new);
        noticeMsgText = (RensaVioEmojiTextView) view.findViewById(R.id.tv_notice_info_msg_new);
        noticeBtnText = (TextView) view.findViewById(R.id.tv_notice_info_btn_new);
        noticeBtnLayout = (LinearLayout) view.findViewById(R.id.ll_notice_info_btn_new);
        noticeBtnLayout.setOnClickListener(this);

        locationEmptyView = view.findViewById(R.id.sv_local_empty);
        openLocalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open-location link only posts im_EVENT_CODE_CHAT_006; whoever handles that
                // event acts on it.
                EventBusManager.getInstance().sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_006"));
            }
        });
        setupView();

        if (!searchList) {
            loadLocalUsers();
        }

        initAdapter();
        showCachedList();
        // the greeting the rows' greet buttons send (kept by the task)
        new AccostInfoTask(this).execute("", "", "", getListTypeName());
        registerActionReceiver();
        subscribeEvents();
        ignoreEvents = false;
        color(view);
        return view;
    }

    /**
     * Undoes onCreateView's registrations: the broadcast receiver, the EventBus2 subscription and
     * the preload scroll listener, and stops playback.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        stopPlayback();
        if (eventObservable != null) {
            EventBus2.getInstance().unregister(NearByUserFragment.class.getName(), eventObservable);
        }
        if (recyclerView != null && preloadingRecyclerView != null) {
            recyclerView.removeOnScrollListener(preloadingRecyclerView);
        }
    }

    /**
     * Stores the tag under "show_tag" as an int, the search parameters under "KEY_DATA" only when
     * the list is non-empty, and the search flag under "KEY_BOOLEAN".
     */
    public static NearByUserFragment newInstance(int tag, boolean isSearch, List<SearchParameterEntity> searchList) {
        NearByUserFragment fragment = new NearByUserFragment();
        Bundle args = new Bundle();
        args.putInt("show_tag", tag);
        if (ListUtils.isNotEmpty(searchList)) {
            args.putSerializable("KEY_DATA", (Serializable) searchList);
        }
        args.putBoolean("KEY_BOOLEAN", isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载
        if (!isLoadingData) {
            setLoadingState(true);
            requestNearbyUsers(false, false, false);
        }
    }

    private View locationEmptyView;

    @Override
    public void setPresenter(NearbyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Search results go through the same list handling as nearby results.
     */
    @Override
    public void onSearchResult(SearchUserListResult result) {
        onRequestResult(TYPE_ONE, result.maps);
    }

    @Override
    public void onRefresh2(@NonNull RefreshLayout refreshLayout) {
        if (!isLoadingData) {
            setLoadingState(true);
            offset = 0;
            AppLogs.log(TAG, "开始下拉刷新 onRefresh()，offset" + offset);
            AppConfig.putLong("lastUpLoadTime", 0L);
            setActivityRefreshFlag(false);
            requestNearbyUsers(false, false, false);
            requestAdInfo();
        } else {
            retryRefreshDelayed();
        }
    }

    private void finishRefresh() {
        //完成刷新
        contentView.finishRefresh();
        contentView.finishLoadMore();
    }

    /**
     * Closes both refresh indicators after 200 ms, so a pull started during a running request does
     * not spin forever.
     */
    private void retryRefreshDelayed() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }

        }, 200L);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * First page of the list. It also attaches the player listener before any clip can be played.
     */
    private void initLoad() {
        if (!isLoadingData) {
            setLoadingState(true);
            offset = 0;
            requestNearbyUsers(false, false, false);
        }
        player.listener = downloadListener;
    }

    /**
     * Permission result code kept until onResume, where handlePermissionResult acts on it once and
     * resets it to -1.
     */
    private int pendingPermissionRequest = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActivity() == null) {
            return;
        }
        pendingPermissionRequest = requestCode;
    }

    private void handlePermissionResult() {
        // For code 1, video talk starts only when both audio recording and phone state are granted
        // (0 means granted). Otherwise only the microphone permission is asked for again.
        if (pendingPermissionRequest == TYPE_ONE) {
            if (PermissionChecker2.checkPermission(getActivity(), "android.permission.RECORD_AUDIO") == 0
                    && PermissionChecker2.checkPermission(getActivity(), "android.permission.READ_PHONE_STATE") == 0) {
                startVideoTalk();
            } else {
                PermissionChecker2.requestPermissions(getActivity(), TYPE_ONE,
                        "悦见需要获取麦克风权限，才能进行语音对对碰。\n\n请在设置-应用-悦见-权限中开启相关权限",
                        new String[]{"android.permission.RECORD_AUDIO"});
            }
        }
        pendingPermissionRequest = -1;
    }

    /**
     * Replaces the list with users stored for this tag, greys them under the same type "4" / tag
     * "5" rule as network pages, and hides the permission view if permission is in place.
     */
    private void loadLocalUsers() {
        tempList.clear();
        tempList = new NearbyUserService().loadNearbyUsers(tag);
        String type = getUserType();
        userList.clear();
        if (!"6".equals(type)) {
            if ("4".equals(type)) {
                if ("5".equals(tag)) {
                    for (UserBaseInfo userInfo : tempList) {
                        userInfo.setShow_grey("1");
                    }
                }
            }
        }
        userList.addAll(tempList);
        if (!needsLocationPermission()) {
            setEmptyViewVisible(false);
        }
        AppLogs.log(TAG, "listNear==" + userList.size() + " tag==" + tag);
    }

    private String getUserType() {
        return NearColorManager.getInstance().getType();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps while location permission is missing and on type-3 rows. A type-2 banner
        // row is remembered for checkBannerStatus and its deep link opened. A live user opens its
        // live tag, or else the live room with the user as anchor. Anyone else opens the detail
        // screen, and the distance is left out only for the logged-in user's own row.
        if (needsLocationPermission()) return;
        UserBaseInfo info = (UserBaseInfo) adapter.getData().get(position);
        if (info == null) return;
        if (info.getItemType() == 3) return;

        if (info.getItemType() == 2) {
            UmengTracker.onEvent(UmengTracker.syBanner);
            bannerBean = info.getNearbyBannerBean();
            DeepLinkHandler.handleUrl(SdkStringUtils.nullToEmpty(info.getNearbyBannerBean().getTag()), getContext());
            return;
        }

        if ("1".equals(info.getIsliveing())) {
            UmengTracker.onEventCode(84);
            if (SdkStringUtils.isNotEmpty(info.getLive_tag())) {//跳转至tag中
                DeepLinkHandler.handleUrl(info.getLive_tag(), getActivity());
            } else {//跳转至试播
                Intent intent = new Intent(getActivity(), ActivityResolver.getInstance().getLiveRoomActivity());
                intent.putExtra("videoPath", "");
                intent.putExtra("roomName", "");
                intent.putExtra("liveRoomId", "");
                intent.putExtra("liveAnchorId", info.getUserid());
                intent.putExtra("liveBgPic", "");
                intent.putExtra("extCapture", false);
                intent.putExtra("orientation", false);
                startActivity(intent);
            }

        } else {
            if (info.getUserid().equals(myUserId)) {
                Intent intent = new Intent(getActivity().getApplicationContext(), UserInfoDetailActivity.class);
                intent.putExtra("userid", info.getUserid());
                intent.putExtra("userInfo", info);
                intent.putExtra("comefrom", "nearlist");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity().getApplicationContext(), UserInfoDetailActivity.class);
                intent.putExtra("distance", info.getDistance());
                intent.putExtra("userid", info.getUserid());
                intent.putExtra("userInfo", info);
                intent.putExtra("comefrom", "nearlist");
                startActivity(intent);
            }
        }
    }

    /**
     * Mirrors the flag into the preloading listener so scroll-triggered loads see the same state.
     */
    public void setLoadingState(boolean isLoading) {
        this.isLoadingData = isLoading;
        if (preloadingRecyclerView != null) {
            preloadingRecyclerView.setLoading(isLoadingData);
        }
    }

    /**
     * Subscribes to EventBus2 under this class name. Type 1000 triggers a pull-refresh when idle
     * and visible. Type 1002 rebinds the given row, or switches the playing animation off when no
     * row index is given.
     */
    private void subscribeEvents() {
        eventObservable = EventBus2.getInstance().register(NearByUserFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg event) {
                if (ignoreEvents) {
                    return;
                }
                switch (event.getType()) {
                    case 1000:
                        if (!isLoadingData && mIsVisible) {
                            contentView.autoRefresh();
                            AppLogs.log(TAG, " 1.准备调用 getServerNearbyUserInfo() 获取网络数据 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                        }
                        break;
                    case 1002:
                        if (event.getMsg() instanceof Integer) {
                            adapter.notifyItemChanged((Integer) event.getMsg());
                        } else {
                            setAdapterPlaying(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private Observable<EventMsg> eventObservable;

    /**
     * Toggles the adapter's speech animation and rebinds every row.
     */
    private void setAdapterPlaying(boolean playing) {
        adapter.speechAnimEnabled = playing;
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the user id at a row of userList, or "" for an out-of-range position, a null row or
     * a blank id.
     */
    public String getUserIdAt(int position) {
        if (position >= 0 && userList.size() > position) {
            UserBaseInfo userInfo = userList.get(position);
            if (userInfo != null && !SdkStringUtils.isBlank(userInfo.getUserid())) {
                return userInfo.getUserid();
            }
        }
        return "";
    }

    /**
     * Reports list visibility only for tags "1", "3", "4" and "5"; other tags report nothing.
     * trackTagClick below follows the same rule for clicks.
     */
    private void trackTagShow() {
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "1":
                    UmengTracker.onEvent(UmengTracker.SHOW_TAG1);
                    break;
                case "3":
                    UmengTracker.onEvent(UmengTracker.SHOW_TAG3);
                    break;
                case "4":
                    UmengTracker.onEvent(UmengTracker.SHOW_TAG4);
                    break;
                case "5":
                    UmengTracker.onEvent(UmengTracker.SHOW_TAG5);
                    break;
                default:
                    break;
            }
        }
    }

    private void trackTagClick() {
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "1":
                    UmengTracker.onEvent(UmengTracker.CLICK_TAG1);
                    break;
                case "3":
                    UmengTracker.onEvent(UmengTracker.CLICK_TAG3);
                    break;
                case "4":
                    UmengTracker.onEvent(UmengTracker.CLICK_TAG4);
                    break;
                case "5":
                    UmengTracker.onEvent(UmengTracker.CLICK_TAG5);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows cached rows right away when local users were loaded, then attaches the adapter in any
     * case.
     */
    private void showCachedList() {
        if (CollectionUtils.isNotEmpty(userList)) {
            recyclerView.setVisibility(View.VISIBLE);
            stateLayout.showContent();
            notifyActivityLoading(true);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Persists a page of rows for this tag. Any exception is swallowed, so a failed save never
     * interrupts the list update.
     */
    private void saveUserList(int offset, List<UserBaseInfo> list) {
        try {
            new NearbyUserService().saveNearbyUsers(offset, list, tag);
        } catch (Exception e) {
        }
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The preloader gets this fragment as its listener, the page size and the header view. Setting
     * the change duration to 0 lets changed rows rebind without the change animation.
     */
    private void initRecycler() {
        setLoadMoreListener(this);
        preloadingRecyclerView = new PreloadingRecyclerView(loadMoreListener, pageSize, headerView);
        if (preloadingRecyclerView != null) {
            preloadingRecyclerView.setLoading(isLoadingData);
            recyclerView.addOnScrollListener(preloadingRecyclerView);
        }
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
    }

    /**
     * Builds the adapter over userList itself, so later changes to userList followed by notify
     * calls are what it shows. The large-album click is wired only when the config flag
     * near_list_show_large_album is 1.
     */
    private void initAdapter() {
        ShowIcon showIcon = getShowIcon();
        adapter = new NearByNewListAdapter(userList, showIcon, adapterCallback);
        String typeName = getListTypeName();
        adapter.setListType(typeName);
        if (ApplicationBase.getConfig() != null && ApplicationBase.getConfig().getNear_list_show_large_album() == 1) {
            adapter.setOnAlbumClickListener((baseAdapter, view, position) -> {
                if (view.getTag() instanceof UserBaseInfo) {
                    openPhotoAlbum((UserBaseInfo) view.getTag(), position);
                }
            });
        }

        if (adapter != null) {
            adapter.setTag(tag);
            adapter.setUserType(getUserType());
            adapter.setOnItemClickListener(NearByUserFragment.this);
        }
    }

    /**
     * "searchlist" or "nearlist", sent with user actions, accost requests and the accost info
     * task.
     */
    private String getListTypeName() {
        return searchList ? "searchlist" : "nearlist";
    }

    /**
     * Asks the host to reload ads; skipped for search lists or when the host is not a
     * NearByActivityNew.
     */
    private void requestAdInfo() {
        if (searchList) return;
        AppLogs.log(TAG, "getAdInfo");
        if (activity != null && activity instanceof NearByActivityNew) {
            activity.loadAdInfo();
        }
    }

    /**
     * Converts the user's photos into album entries, skipping null photos. Each entry keeps its
     * index in the source list as its order, starts with zero own praise and tread counts and
     * status "1". The viewer opens at the tapped position with source index 7.
     */
    private void openPhotoAlbum(UserBaseInfo info, int position) {
        UserPhotos userPhotos = new UserPhotos();
        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
        if (ListUtils.isNotEmpty(info.getPhotos_list())) {
            for (int i = 0; i < info.getPhotos_list().size(); i++) {
                UserInfoPhotoBean photoBean = info.getPhotos_list().get(i);
                if (photoBean != null) {
                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                    albumInfo.userid = SdkStringUtils.nullToEmpty(info.getUserid());
                    albumInfo.m_icoNetWorkUrl = SdkStringUtils.nullToEmpty(photoBean.getThumb());

                    albumInfo.m_id = StringUtils2.toLong(photoBean.getId());
                    albumInfo.m_imageNetWorkUrl = SdkStringUtils.nullToEmpty(photoBean.getLarge());
                    albumInfo.m_myPraiseCount = 0;
                    albumInfo.m_myTreadCount = 0;
                    albumInfo.m_ord = i;
                    albumInfo.m_praiseCount = StringUtils2.toLong(photoBean.getPraise());
                    albumInfo.share = SdkStringUtils.nullToEmpty(photoBean.getShare());
                    albumInfo.is_praise = SdkStringUtils.nullToEmpty(photoBean.getIs_praise());
                    albumInfo.status = "1";
                    albumInfos.add(albumInfo);
                }
            }
        }
        userPhotos.setAlbumInfos(albumInfos);
        //初始化图片浏览页面
        Intent intent = new Intent(getActivity(), PhotosActivity.class);
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("userNickname", SdkStringUtils.nullToEmpty(info.getNickname()));
        intent.putExtra("curretPage", position);
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 7);
        startActivity(intent);
    }

    @Override
    public void onErrorEvent(int code, Map<String, Object> errorResult) {

    }

    @Override
    public void onTaskProgress(int code, Map<String, Object> data) {

    }
}
