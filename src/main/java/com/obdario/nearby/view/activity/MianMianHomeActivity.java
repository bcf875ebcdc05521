/*
 * Runs the home screen: a ViewPager with one YinYuanFragment page, a search icon that opens a
 * search screen, and a bus-event handler that routes notices, popups and setup work. The search
 * gender, the avatar status and the last card refresh time live in SharePreferenceHelp. setSex
 * seeds them in onCreate. onResume and onActivityResult compare them with the fields gender and
 * myphoto_id to decide whether pages refresh or get new search conditions. A cached ring command
 * is checked on resume or by event, and its SVGA resource is fetched on a worker thread. The ring
 * screen is started only while hasDestory is false, under ringCmdLock. onStop clears pathTag, so
 * the conditional refresh on resume runs only after an EVENT_CODE_0018 message sets it again.
 */
package com.obdario.nearby.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.db.cache.UserServerDataCache;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.rtc.AvSignalManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.obdario.R;
import com.obdario.ad.AdConfig;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PermissionChecker2;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppInfo;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.StringUtil2;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.model.MarriageConditionsPopupData;
import com.obdario.nearby.view.MarriageConditionActivity;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.NearBySearchNewActivity;
import com.obdario.nearby.view.YinYuanFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ring.activity.RingImageActivity;
import com.obdario.ring.entity.RingCmdBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.ChatSessionManager;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.weihua.tools.SharePreferenceHelp;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public class MianMianHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by MianMianPagerAdapter.generateFragment; refreshIfConditionChanged walks it to
     * refresh every page created so far.
     */
    private List<YinYuanFragment> fragmentList = new ArrayList<>();
    private ImageView                       iv_search_redpoint;
    private ImageView             iv_search;
    private ViewPager viewPager;
    private MianMianPagerAdapter pagerAdapter;
    private String                               search_age       = "";
    /**
     * Per-user search settings store; keys are built as a prefix plus the user id, for example
     * "sex" plus "123" gives "sex123".
     */
    private SharePreferenceHelp                  memoryInstance   = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    /**
     * The avatarstatus value last seen, kept as a string; a different value on resume triggers a
     * page refresh.
     */
    private String                               myphoto_id       = "";
    /**
     * Current search gender parsed from the stored string; it stays 0 if setSex finds no stored
     * value and the login gender matches neither constant.
     */
    private int                                  gender           = 0;
    private boolean                              isFirst          = true;
    /**
     * Set false in onResume and true in onPause; volatile because the worker thread in
     * checkRingCmd reads it.
     */
    private volatile boolean                     hasDestory       = false;
    /**
     * Guards the check, start and remove sequence in checkRingCmd, so two worker threads cannot
     * both launch the ring screen for the same cached command.
     */
    private final Object                         ringCmdLock      = new Object();
    /**
     * Set in onActivityResult; because the stored age defaults to "18|80" it is true unless an
     * empty string was stored.
     */
    public  Boolean                              is_set_age       = false;
    //权限申请回调的请求码，未回调时为-1
    private int                                  permissionRequestCode = -1;
    /**
     * Request code shared by openSearch and onActivityResult to recognise the search screen's
     * result.
     */
    private final static int REQUEST_SEARCH   = 0x01;
    //婚恋条件设置
    private final static int REQUEST_MARRIAGE = 0x02;

    /**
     * Builds a type list with a single entry, so the pager has exactly one page; the adapter turns
     * it into a YinYuanFragment through generateFragment.
     */
    private void setPagerGreetings() {
        List<RankingListType> typeList = new ArrayList<>();
        typeList.add(new RankingListType("5", "面面"));
        pagerAdapter = new MianMianPagerAdapter(this);
        pagerAdapter.setTypeList(typeList);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * The flag defaults to true, so the red dot shows until openSearch stores false for it.
     */
    private void refreshSearch() {
        if (PreferenceHelper.getInstance().getBoolean("common_key_search_sample_new_first_point", true)) {
            iv_search_redpoint.setVisibility(View.VISIBLE);
        } else {
            iv_search_redpoint.setVisibility(View.GONE);
        }

    }

    //设置搜索条件性别,首次默认与注册时设置的性别相反
    private void setSex() {
        String mSex = memoryInstance.getStringValue("sex" + UserManager.getInstance().getUserId());
        // With no stored value, the default comes from remote config and depends on the user's own
        // gender: a male user gets the "search_gender_male" setting, falling back to WOMAN.
        if (StringUtil2.isEmpty(mSex)) {
            if (ApplicationBase.getUserLoginInfo().getGender().equals(UserInfo.MAN)) {
                gender = StringUtil2.toInt(AppConfig.getString("search_gender_male", UserInfo.WOMAN));
            }
            if (ApplicationBase.getUserLoginInfo().getGender().equals(UserInfo.WOMAN)) {
                gender = StringUtil2.toInt(AppConfig.getString("search_gender_female", UserInfo.MAN));
            }
        } else {
            gender = StringUtil2.toInt(mSex);
        }
        // Written back every time, so a later onCreate takes the stored-value branch and
        // refreshIfConditionChanged has a value to compare with.
        memoryInstance.setStringValue("sex" + UserManager.getInstance().getUserId(), gender + "");
        // Baseline avatar status that refreshIfConditionChanged compares against.
        myphoto_id = memoryInstance.getIntValue("avatarstatus", 0) + "";
    }

    /**
     * Returns silently when the cache has no command, the JSON parses to null or the command has
     * no SVGA URL; exceptions thrown on the main-thread part are swallowed by the catch below.
     */
    private void checkRingCmd() {
        try {
            // 处理指令
            String cmdStr = CacheSetup.getInstance().getString("key_ring_cmd");
                if (StringUtils2.isNotEmpty(cmdStr)) {
                    RingCmdBean ringCmdBean = new GsonParse().fromJson(cmdStr, RingCmdBean.class);
                    if (ringCmdBean == null)
                        return;
                    if (StringUtils2.isEmpty(ringCmdBean.getSvga_url()))return;

                // The resource check and download run off the main thread. cmdStr and ringCmdBean
                // are captured here; before starting, the cache is read again so that a command
                // already taken by another run is not started twice.
                new Thread(() -> {
                    // The URL-encoded SVGA URL serves as the resource key, both for the lookup and
                    // for the hasResource check.
                    String encodedPath = URLEncoder.encode(ringCmdBean.getSvga_url());
                    {
                        // 下载彩铃资源
                        if (SvgaResourceManager.getInstance().getResource(encodedPath) == null) {
                            // Downloaded only when no resource is cached under the encoded key.
                            SvgaResourceManager.getInstance().download(ringCmdBean.getSvga_url());
                        }

                        String[] mKeys = {
                                "ring_get",
                                encodedPath,
                        };

                        // Continues only when the manager reports resources for both the
                        // "ring_get" key and the encoded URL key.
                        if (SvgaResourceManager.getInstance().hasResource(mKeys)) {
                            synchronized (ringCmdLock) {
                            // The activity must still be resumed, and the cache must still hold
                            // the same command string that was captured; otherwise another run has
                            // already taken it, or it was replaced, and nothing starts.
                            if (!hasDestory && cmdStr.equals(CacheSetup.getInstance().getString("key_ring_cmd"))) {
                                Intent intent = new Intent(MianMianHomeActivity.this, RingImageActivity.class);

                                // The whole JSON command is passed on, so the ring screen receives
                                // the same data that was parsed here.
                                intent.putExtra("KEY_DATA", cmdStr);
                                startActivity(intent);
                                // Removed inside the lock after the start, so a later resume or
                                // event does not replay the same command.
                                CacheSetup.getInstance().remove("key_ring_cmd");
                            }
                            }
                        }
                    }
                }).start();
            }
        } catch (Exception e) {

        }
    }

    //录音权限申请回调后提示开启权限
    private void showAudioPermissionTip() {
        // permissionRequestCode is recorded by onRequestPermissionsResult; the tip runs on the
        // following onResume only for request code 1, and the reset to -1 below limits it to one
        // tip per callback.
        if (permissionRequestCode == 1) {
            PermissionChecker2.checkPermission(this, 1,
                    "面面需要获取麦克风权限，才能进行语音对对碰。\n\n请在设置-应用-面面-权限中开启相关权限",
                    new String[]{"android.permission.RECORD_AUDIO"});
        }
        permissionRequestCode = -1;
    }

    /**
     * Copies the task list into AdConfig under "AD_TASK_WEB"; it is skipped when the video ad
     * entry is null or its list is empty.
     */
    private void reportAdTask() {
        if (ApplicationBase.getAfterBean().getVideo_ad_id() != null
                && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getVideo_ad_id().getTask_list())) {
            AdConfig.setValue("AD_TASK_WEB", ApplicationBase.getAfterBean().getVideo_ad_id().getTask_list());
        }
    }

    //搜索条件、头像状态变化或超过刷新间隔时，刷新列表
    private void refreshIfConditionChanged() {
        // Reads the sex key with the login info's user id, while setSex writes it with
        // UserManager's id.
        String mSex = memoryInstance.getStringValue("sex" + ApplicationBase.getUserLoginInfo().getUserid());
        String new_myphoto_id = "" + memoryInstance.getIntValue("avatarstatus", 0);
        long lastTimestamp = memoryInstance.getLongValue("card_timestamp");
        long interval = System.currentTimeMillis() - lastTimestamp;
        // Because && binds tighter than ||, there are three triggers: a stored sex that differs
        // from gender, a known myphoto_id that differs from the current avatar status, or more
        // time since the last refresh than the card refresh interval. Example: gender 2 and stored
        // "1" refreshes.
        if (!TextUtils.isEmpty(mSex) && gender != StringUtil2.toInt(mSex)
                || !TextUtils.isEmpty(myphoto_id) && !myphoto_id.equals(new_myphoto_id)
                || interval > CommonUtils.getCardRefreshInterval()) {
            gender = StringUtil2.toInt(mSex);
            myphoto_id = new_myphoto_id;
            // Restarts the interval so the time trigger fires again only after another full
            // interval.
            memoryInstance.setLongValue("card_timestamp", System.currentTimeMillis());
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentList.get(i).refresh();
            }
        }
    }

    /**
     * Puts a copy of the search icon into the decor view at the icon's window position and hides
     * the original. It pulses the copy's scale 1, 1.5, 1, 1.3, 1 over 800 ms, then removes the
     * copy and shows the original again.
     */
    private void playSearchIconAnimation() {
        ImageView animView = new ImageView(this);
        animView.setImageDrawable(iv_search.getDrawable());
        int[] location = new int[2];
        iv_search.getLocationInWindow(location);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iv_search.getWidth(), iv_search.getHeight());
        params.leftMargin = location[0];
        params.topMargin = location[1];
        iv_search.setVisibility(View.INVISIBLE);
        ((ViewGroup) getWindow().getDecorView()).addView(animView, params);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(animView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f, 1.0f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f, 1.0f, 1.3f, 1.0f));
        animator.setDuration(800L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) MianMianHomeActivity.this.getWindow().getDecorView()).removeView(animView);
                MianMianHomeActivity.this.iv_search.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    public void openSearch() {
        // Repeated taps within the fast-click window are ignored, so only one search screen opens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        UmengTracker.trackEvent(72);
        Intent intent = new Intent(this, NearBySearchNewActivity.class);
        // A search_page_style of "1" selects NearBySearchActivity; any other value or a missing
        // after bean keeps NearBySearchNewActivity.
        if (ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getSearch_page_style())
                && "1".equals(ApplicationBase.getAfterBean().getSearch_page_style())) {
            intent = new Intent(this, NearBySearchActivity.class);
        }
        intent.putExtra("isNear", "0");
        // The result returns to onActivityResult under REQUEST_SEARCH, where the pages receive the
        // new conditions.
        startActivityForResult(intent, REQUEST_SEARCH);
        // The first open clears the red dot and stores false, so refreshSearch keeps it hidden
        // from then on.
        if (iv_search_redpoint.getVisibility() == View.VISIBLE) {
            PreferenceHelper.getInstance().putBoolean("common_key_search_sample_new_first_point", false);
            iv_search_redpoint.setVisibility(View.GONE);
        }
    }

    /**
     * app从后台唤醒，进入前台会触发
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before checkRingCmd below, so the worker thread's hasDestory check can pass.
        hasDestory = false;
        UmengTracker.onEvent(UmengTracker.shouye);
        showAudioPermissionTip();
        CommonUtils.showYouthModelDialog((Activity) this, "yinyuan");

        checkRingCmd();
        // pathTag is set by an EVENT_CODE_0018 message and cleared in onStop, so this refresh runs
        // only when that message arrived after the last stop.
        if ("PATH_OTHER".equals(pathTag))
            refreshIfConditionChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending ring-command threads and nearby_EVENT_CODE_013 from starting the ring
        // screen while the activity is paused.
        hasDestory = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        pathTag = "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is kept; grant results are not examined, and the tip waits for the
        // next onResume.
        permissionRequestCode = requestCode;
    }

    /**
     * Creates one YinYuanFragment per type, passes its position as the index and registers it in
     * fragmentList so condition refreshes reach it.
     */
    private class MianMianPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public MianMianPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment generateFragment(int position, RankingListType item) {
            YinYuanFragment yinYuanFragment = new YinYuanFragment();
            yinYuanFragment.setIndex(position);
            fragmentList.add(yinYuanFragment);
            return yinYuanFragment;
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType item) {
            return item.getTitle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, while defaultSetupEnabled is set after it.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        defaultSetupEnabled = false;
        setContentView(R.layout.activity_home);
        ActivityHelper.setStatusBarColor(this, R.color.fulltransparent, true);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setBarHeight(findViewById(com.mianmian.liao.R.id.statusBarTintView));
        // setSex runs before initView attaches the adapter, so gender and myphoto_id are set
        // before any page is built.
        setSex();
        initView();
        // Must follow initView, which looks up the red-dot view that refreshSearch uses.
        refreshSearch();
    }


    private void initView() {
        iv_search_redpoint = findViewById(R.id.iv_search_redpoint);

        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(3);
        setPagerGreetings();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the app to the background instead of finishing this activity; returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppInfo.moveToBackground(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the data of the last EVENT_CODE_0018 message; only "PATH_OTHER" has an effect, in
     * onResume.
     */
    private         String  pathTag        = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            // Falls back to "2" for gender and "18|80" for age when nothing is stored; updating
            // gender here keeps refreshIfConditionChanged from seeing the same change again on
            // resume.
            int new_gender = StringUtils2.toInt(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("sex" + UserManager.getInstance().getUserId(), "2"));
            String age = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80");
            String new_myphoto_id = SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", 0) + "";
            String location = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserManager.getInstance().getUserId(), "");

            if (!StringUtils2.isEmpty(age)) {
                is_set_age = true;
            } else {
                is_set_age = false;
            }
            gender = new_gender;

            boolean mIsDataChange = false;
            boolean mIsReset = false;
            boolean mIsPositionIsUser = false;
            boolean mIsFromDialog = false;
            // With no result intent, all four flags stay false; mIsFromDialog is read but not
            // passed on.
            if (data != null) {
                mIsDataChange = data.getBooleanExtra("KEY_SEARCH_DATA_IS_CHANGE", false);
                mIsReset = data.getBooleanExtra("KEY_SEARCH_IS_RESET", false);
                mIsPositionIsUser = data.getBooleanExtra("KEY_SEARCH_LOCATION_IS_USER", false);
                mIsFromDialog = data.getBooleanExtra("KEY_SEARCH_IS_FROM_DIALOG", false);
            }
            // Every YinYuanFragment page gets the change, reset and location-is-user flags; other
            // fragment types are skipped.
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    RankingListType rankingListType = pagerAdapter.getData(i);
                    if (fragment instanceof YinYuanFragment) {
                        ((YinYuanFragment) fragment).onSearchConditionChanged(mIsDataChange, mIsReset, mIsPositionIsUser);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //为true时只处理"EVENT_CODE_0138"事件
    private boolean cardMode   = false;
    /** Set by YinYuanFragment (false while it loads the nearby list). */
    public boolean displayFlag;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // The base handler runs before the cardMode filter, so it sees every message even in card
        // mode.
        super.onMessageEvent(eventMessage);
        if (cardMode) {
            if (!eventMessage.getCode().equals("EVENT_CODE_0138")) {
                return;
            }
        }
        switch (eventMessage.getCode()) {
            case "EVENT_CODE_0004":
                // The no-argument Handler binds to the current looper, the main one because of
                // ThreadMode.MAIN; the bind-mobile popup appears 2500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showBindMobilePopup((Activity) MianMianHomeActivity.this, "yinyuan");
                    }
                }, 2500L);
                reportAdTask();
                ChatSessionManager.getInstance().load();
                EmojiManager.getInstance().setEmojiType(StringUtils2.toInt(ApplicationBase.getAfterBean().getEmoji_type()));
                ApplicationBase.getUserSet().setLocalFamilyNotDisturb(ApplicationBase.getAfterBean().getShow_family_not_disturb_user());
                AvSignalManager.getInstance().start();
                // Announces that the after bean is loaded, once the chat sessions, emoji type and
                // family setting have been applied and the signal manager started.
                sendBroadcast(new Intent(BroadcastActions.ACTION_AFTER_BEAN_LOADED));
                // The user-page cache is cleared only when the after bean's flag is exactly "1".
                if ("1".equals(ApplicationBase.getAfterBean().getUserpage_del_num_cache())) {
                    UserServerDataCache.getInstance().deleteAll();
                }
                break;
            case "nearby_EVENT_CODE_003":
                if (eventMessage.getData() instanceof MarriageConditionsPopupData) {
                    MarriageConditionsPopupData data = (MarriageConditionsPopupData) eventMessage.getData();
                    int[] location = new int[2];
                    // Computes the search icon's centre in window coordinates, for example
                    // position (600, 40) with size 80 by 80 gives (640, 80); without the icon it
                    // stays (0, 0).
                    if (iv_search != null) {
                        iv_search.getLocationInWindow(location);
                        location[0] += iv_search.getWidth() / 2;
                        location[1] += iv_search.getHeight() / 2;
                    }
                    //重置开关
                    UserManager.getInstance().setMarriagePopupSwitch(false);
                    Intent intent = new Intent(this, MarriageConditionActivity.class);
                    intent.putExtra("KEY_MARRIAGE_CONFIG_DATA", data);
                    intent.putExtra("KEY_NEARBY_SEARCH_ICON_LOCATION", location);
                    // The switch is turned off before this launch; the result comes back under
                    // REQUEST_MARRIAGE, which onActivityResult does not handle.
                    startActivityForResult(intent, REQUEST_MARRIAGE);
                }
                break;
            case "nearby_EVENT_CODE_007":
                int[] location = new int[2];
                if (iv_search != null) {
                    iv_search.getLocationInWindow(location);
                    location[0] += iv_search.getWidth() / 2;
                    location[1] += iv_search.getHeight() / 2;
                }
                // Same centre as above, but stored in MarriageConditionActivity's static field
                // instead of starting the screen.
                MarriageConditionActivity.searchIconLocation = location;
                break;
            case "nearby_EVENT_CODE_004":
                refreshSearch();
                break;
            case "nearby_EVENT_CODE_006":
                if (eventMessage.getData() instanceof NoticeInfoBean) {
                    NoticeInfoBean noticeInfo = (NoticeInfoBean) eventMessage.getData();
                    // An empty tag ends handling at once; the return has the same effect as break
                    // here, since nothing follows the switch.
                    if (StringUtils2.isEmpty(noticeInfo.getTag())) {
                        return;
                    }
                    if ("obdario://marriage_conditions_popup".equals(noticeInfo.getTag())) {
                        if (noticeInfo.getMarriage_conditions_popup() != null) {
                            // The popup data is re-posted as nearby_EVENT_CODE_003, which this
                            // same handler receives and uses to open the marriage-condition
                            // screen.
                            EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_003", noticeInfo.getMarriage_conditions_popup()));
                        }
                    } else if (noticeInfo.getTag().startsWith("obdario://near_search")) {
                        openSearch();
                    } else {
                        // Tags that match neither the marriage-popup tag nor the near-search
                        // prefix are handed to DeepLinkHandler.
                        DeepLinkHandler.handle(noticeInfo.getTag(), this);
                    }

                }
                break;
            case "nearby_EVENT_CODE_013":
                // Runs only while the activity is resumed; onResume does its own check otherwise.
                if (!hasDestory) {
                    checkRingCmd();
                }
                break;
            case "EVENT_CODE_0138":
                if (eventMessage.getData() instanceof String) {
                    cardMode = ((String) eventMessage.getData()).equals("card");
                }
                break;
            case "EVENT_CODE_0018":
                // The data is cast to String; "PATH_OTHER" makes the next onResume run
                // refreshIfConditionChanged.
                pathTag = (String) eventMessage.getData();
                break;
            default:
                break;
        }


    }

    @Override
    public void onClick(View v) {
        // Only the search icon has this listener, so other view ids are ignored.
        switch (v.getId()) {
            case R.id.iv_search:
                openSearch();
                break;
        }
    }

}
