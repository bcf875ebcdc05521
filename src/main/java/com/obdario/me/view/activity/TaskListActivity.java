/*
 * Shows a task center: a list of tasks, section titles and an ad banner, under a feed looper that
 * scrolls one step every 1.5 seconds while the screen is visible. The presenter loads the list in
 * onCreate and refreshes it in onResume. Each result goes through renderTaskList, which refills
 * both lists, moves the looper position and recomputes needAgreement. A Timer thread posts
 * MSG_SCROLL to LooperHandler, which calls scrollLooperNext on the main thread; onDestroy tears
 * all of this down. When needAgreement and the ad configuration flags allow it, loadVideoAd
 * requests a reward video, and task taps go through handleTaskClick to DeepLinkHandler.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.ad.AdInitCallback;
import com.rensavio.ad.AdSdkManager;
import com.rensavio.android.sdk.core.base.SdkGlobal;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.ad.AdConfig;
import com.obdario.ad.AdManager;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.TaskListBean;
import com.obdario.me.view.adapter.TaskLooperAdapter;
import com.obdario.me.view.adapter.binder.TaskContentBinder;
import com.obdario.me.view.adapter.binder.TaskImageBinder;
import com.obdario.me.view.adapter.binder.TaskTitleBinder;
import com.obdario.me.view.helper.PermissionJumpHelper;
import com.obdario.mvp.TaskListContract;
import com.obdario.mvp.TaskListPresenter;
import com.obdario.nearby.view.SpeedLinearLayoutValueManager;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.MainTabActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public class TaskListActivity extends BaseObdaRioActivity implements TaskListContract.TaskListView {
    /**
     * Task names that mark a task as a video-ad task in renderTaskList.
     */
    private static final String VIDEO_AD_NEW_GIRL = "video_ad_new_girl";
    private static final String VIDEO_AD_NEW_BOY = "video_ad_new_boy";
    private static final String VIDEO_AD = "video_ad";
    /**
     * The message the timer task sends and LooperHandler handles to scroll the looper one step.
     */
    public static final int MSG_SCROLL = 100;

    private TaskListContract.Presenter presenter;
    private MultiTypeAdapter typeAdapter = new MultiTypeAdapter();
    private List<Object> items = new ArrayList<>();
    private RecyclerView taskRecycler;

    private LinearLayout looperLayout;
    private RecyclerView looperRecycler;
    private TaskLooperAdapter looperAdapter;
    /**
     * The index the looper scrolls to next; -1 means there is no feed, and scrollLooperNext then
     * does nothing.
     */
    private int looperPosition = -1;
    /**
     * Cleared in onPause and set in onResume; the timer posts scroll messages only while it is
     * true.
     */
    private boolean resumed = true;
    /**
     * Feed items shown by the looper; renderTaskList refills this same list in place rather than
     * replacing it.
     */
    private List<TaskListBean.DataBean.TopListStringBean> feedList = new ArrayList<>();
    private LooperHandler handler;
    private Timer timer;
    private TimerTask timerTask;

    private CommonTitleView titleView;

    /**
     * Filled from the "title" intent extra; when it is empty, setupTitleBar shows the fallback
     * heading.
     */
    private String title = "";

    private void setupTitleBar() {
        titleView.getTv_title().setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(title)) {
            titleView.getTv_title().setText(title);
        } else {
            titleView.getTv_title().setText("任务中心");
        }
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(view -> finish());
    }

    /**
     * The timer runs on its own thread, so it only posts MSG_SCROLL. The scroll runs on the
     * handler's thread, which is the main thread because the handler is created from onCreate. The
     * first tick comes after 1500 ms, then one every 1500 ms.
     */
    private void startLooperTimer() {
        handler = new LooperHandler(this);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A feed of zero or one item never scrolls, and a null handler means onDestroy has
                // already run.
                if (TaskListActivity.this.resumed && TaskListActivity.this.feedList.size() > 1 && TaskListActivity.this.handler != null) {
                    // Skips posting while a scroll message is still queued, so ticks don't pile up
                    // when the main thread is busy.
                    if (TaskListActivity.this.handler.hasMessages(MSG_SCROLL)) {
                        return;
                    }
                    TaskListActivity.this.handler.sendEmptyMessage(MSG_SCROLL);
                }
            }
        };
        timer.schedule(timerTask, 1500, 1500L);
    }

    private void setupLooper() {
        SpeedLinearLayoutValueManager layoutManager = new SpeedLinearLayoutValueManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setScrollSpeed(500.0F);
        looperAdapter = new TaskLooperAdapter(this, this.feedList);
        looperRecycler.setLayoutManager(layoutManager);
        looperRecycler.setAdapter(looperAdapter);
        startLooperTimer();
    }

    private void setupTaskList() {
        ItemBinder viewBinderContent = new TaskContentBinder();
        viewBinderContent.setOnItemClickListener(new ItemBinder.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                // Ignores rapid repeat taps so one task isn't launched twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (data instanceof TaskListBean.DataBean.DailyBean) {
                    TaskListActivity.this.handleTaskClick(((TaskListBean.DataBean.DailyBean) data).getTag());
                }

            }
        });
        ItemBinder viewBinderImage = new TaskImageBinder();
        viewBinderImage.setOnItemClickListener(new ItemBinder.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, Object data) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (data instanceof TaskListBean.DataBean.AdInfoBean) {
                    TaskListActivity.this.handleTaskClick(((TaskListBean.DataBean.AdInfoBean) data).getTag());
                }

            }
        });
        TaskTitleBinder viewBinderTitle = new TaskTitleBinder();
        // Each item's class picks its binder: AdInfoBean gets the image row, DailyBean a task row
        // and String a section title. This is how renderTaskList's mixed items list is drawn.
        typeAdapter.setItems(items);
        typeAdapter.register(TaskListBean.DataBean.DailyBean.class, viewBinderContent);
        typeAdapter.register(TaskListBean.DataBean.AdInfoBean.class, viewBinderImage);
        typeAdapter.register(String.class, viewBinderTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        taskRecycler.setLayoutManager(layoutManager);
        taskRecycler.setAdapter(typeAdapter);
    }

    /**
     * Starts true, so the checkAgreementDialog call in onCreate can act before any list arrives;
     * renderTaskList recomputes it.
     */
    private boolean needAgreement = true;
    private void checkAgreementDialog() {
        // Every condition must hold. Once showVideoAd has set customControllerSet, later calls
        // stop here.
        if (needAgreement && AdConfig.isPreloadEnabled() && AppConfig.getBoolean("agreement_dialog_show", false) && AdConfig.isEnabled() && !AdConfig.customControllerSet) {
            loadVideoAd();
        }
    }

    /**
     * Never cleared in this class, so loadVideoAd does its work at most once per activity
     * instance.
     */
    private boolean videoAdLoading = false;
    private void loadVideoAd() {
        if (videoAdLoading) {
            return;
        }
        videoAdLoading = true;
        int adType = AdSdkManager.getInstance().getAdType();
        try {
            // For type 0, the ad SDK is initialised first, and onSuccess shows the ad with the
            // type the SDK then reports. The type is also read again right after the init call,
            // and type 4 is shown straight away. Any other type is shown directly.
            if ("0".equals(String.valueOf(adType))) {
                AdConfig.initAdSdk(SdkGlobal.appContext, new AdInitCallback() {
                    @Override
                    public void onSuccess() {
                        showVideoAd(AdSdkManager.getInstance().getAdType());
                    }

                    @Override
                    public void onFail() {

                    }
                });
                adType = AdSdkManager.getInstance().getAdType();
                if (adType == 4) {
                    showVideoAd(adType);
                }
            } else {
                showVideoAd(adType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * looperPosition only grows: after the first feed sets it to 0, successive ticks scroll to 1,
     * 2, 3 and so on. At -1 nothing scrolls.
     */
    private void scrollLooperNext() {
        if (this.looperPosition < 0) {
            return;
        }
        ++this.looperPosition;
        if (this.looperRecycler != null) {
            this.looperRecycler.smoothScrollToPosition(this.looperPosition);
        }

    }

    private void initView() {
        looperLayout = findViewById(R.id.looper_ll);
        looperRecycler = findViewById(R.id.loopRecycle);
        taskRecycler = findViewById(com.mianmian.liao.R.id.recycler_view);
        titleView = findViewById(com.mianmian.liao.R.id.commonTitleView);
    }

    /**
     * Types 1 to 4 each pick a different ad id set from the AfterBean. Any other type leaves adId
     * null, and nothing happens. Only the task_list id of the set is used.
     */
    private void showVideoAd(int adType) {
        AfterBean.VideoAdId adId = null;
        if (adType == 2) {
            adId = ApplicationBase.getAfterBean().getVideo_ad_id_aggregation();
        } else if (adType == 1) {
            adId = ApplicationBase.getAfterBean().getVideo_ad_id();
        } else if (adType == 3) {
            adId = ApplicationBase.getAfterBean().getZj_pre_ad_id();
        } else if (adType == 4) {
            adId = ApplicationBase.getAfterBean().getGdt_pre_ad_id();
        }
        if (adId != null && StringUtils2.isNotEmpty(adId.getTask_list())) {
            String userid = DensityUtils.formatUserId(UserManager.getInstance().getUserId());

            // The reward video is loaded with MainTabActivity as its host and is skipped when that
            // instance is null.
            if (MainTabActivity.instance != null) {
                AdSdkManager.getInstance().loadRewardVideo(userid, adId.getTask_list(), MainTabActivity.instance, adType);
            }

            // Set whenever a usable id exists, even if the load was skipped, so
            // checkAgreementDialog won't start another request.
            AdConfig.customControllerSet = true;
        }
    }

    /**
     * Video-ad tags show a progress indicator, which onPause or EVENT_CODE_0122 dismisses; other
     * tags reset AdManager.isLoadingAd. Every tag, empty or not, is then passed to
     * DeepLinkHandler.
     */
    private void handleTaskClick(String tag) {
        if (StringUtils2.isNotEmpty(tag) && tag.startsWith("obdario://video_ad")) {
            showProgress();
        } else {
            AdManager.isLoadingAd = false;
        }
        DeepLinkHandler.handleUrl(tag, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // The temp status is cleared here and again in onDestroy; below, the status is forced to
        // "1".
        PermissionJumpHelper.getInstance().setTempStatus("");
        // presenter is filled only through setPresenter, hence the null check before loading.
        new TaskListPresenter(this);
        initView();
        if(getIntent().hasExtra("title")){
            title = getIntent().getStringExtra("title");
        }
        // The list is requested before the adapters are set up. renderTaskList null-checks
        // looperAdapter, and items is the field list that setupTaskList later hands to
        // typeAdapter.
        if (presenter != null) {
            presenter.loadTaskList();
        }
        setupTitleBar();
        setupLooper();
        setupTaskList();
        if (!"1".equals(PermissionJumpHelper.getInstance().getStatus())) {
            PermissionJumpHelper.getInstance().setStatus("1");
        }
        // needAgreement still holds its initial true here, unless a list has already been
        // rendered.
        checkAgreementDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread, drops queued scroll messages and nulls the handler, so that a
        // later run() finds no handler and posts nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (presenter != null) {
            presenter.destroy();
        }
        // Resets the shared ad-loading flag when the screen closes.
        AdManager.isLoadingAd = false;
        PermissionJumpHelper.getInstance().setTempStatus("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Closes the progress indicator that handleTaskClick opened for a video-ad task.
        if ("EVENT_CODE_0122".equals(event.getCode())) {
            dismissProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer from posting scrolls and closes any progress indicator while the screen
        // is hidden.
        this.resumed = false;
        dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        // Reloads the list each time the screen returns to the foreground, through refreshTaskList
        // rather than loadTaskList.
        if (presenter != null) {
            presenter.refreshTaskList();
        }
    }

    private void renderTaskList(TaskListBean result) {
        // A null result or null data changes nothing on screen.
        if (result != null && result.getData() != null) {
            if (this.looperAdapter != null && !StringUtils2.isEmpty(result.getData().getFeedlist_icon())) {
                this.looperAdapter.setIconUrl(result.getData().getFeedlist_icon());
            }

            // An empty feed hides the looper and sets looperPosition to -1, which stops scrolling
            // but keeps the old feedList. A non-empty feed shows the looper and starts the
            // position at 0 only if it was -1, so a refresh keeps its scroll progress; then the
            // feed contents are replaced.
            if (result.getData().getFeedlist() == null || result.getData().getFeedlist().size() == 0) {
                if (this.looperLayout != null) {
                    // 8 is View.GONE, and the 0 below is View.VISIBLE.
                    this.looperLayout.setVisibility(8);
                }

                this.looperPosition = -1;
            } else {
                if (this.looperLayout != null) {
                    this.looperLayout.setVisibility(0);
                }

                if (this.looperPosition == -1) {
                    this.looperPosition = 0;
                }

                this.feedList.clear();
                this.feedList.addAll(result.getData().getFeedlist());
            }

            if (this.looperAdapter != null) {
                this.looperAdapter.notifyDataSetChanged();
            }

            // items order: the ad banner if present, then for each group with tasks, its name as a
            // title row followed by its tasks. A group with a null or empty list is dropped along
            // with its name.
            this.items.clear();
            if (result.getData().getAd_info() != null) {
                this.items.add(result.getData().getAd_info());
            }

            // Stays true while any video ad task is still unfinished
            needAgreement = false;
            if (result.getData().getTask_list() != null && result.getData().getTask_list().size() != 0) {
                for(TaskListBean.DataBean.TaskContentBean contentBean : result.getData().getTask_list()) {
                    if (contentBean != null && contentBean.getList() != null && contentBean.getList().size() != 0) {
                        if (!StringUtils2.isEmpty(contentBean.getName())) {
                            this.items.add(contentBean.getName());
                        }

                        this.items.addAll(contentBean.getList());
                        if (ListUtils.isNotEmpty(contentBean.getList())) {
                            for(TaskListBean.DataBean.DailyBean bean : contentBean.getList()) {
                                // Each video-ad task overwrites needAgreement, so the last one in
                                // list order decides: a finished value that is empty or "0" sets
                                // it true, and anything else sets it false. For tasks [video_ad
                                // finished "0", video_ad_new_boy finished "1"], it ends false.
                                if (bean != null && (VIDEO_AD_NEW_GIRL.equals(bean.getTask_name()) || VIDEO_AD_NEW_BOY.equals(bean.getTask_name()) || VIDEO_AD.equals(bean.getTask_name()))) {
                                    if (StringUtils2.isNotEmpty(bean.getFinished()) && !"0".equals(bean.getFinished())) {
                                        needAgreement = false;
                                    } else {
                                        needAgreement = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (this.typeAdapter != null) {
                this.typeAdapter.notifyDataSetChanged();
            }

            // Runs after every render, so a refreshed list can still start an ad if none has been
            // requested yet.
            checkAgreementDialog();
        }
    }

    @Override
    public void showTaskList(TaskListBean result) {
        renderTaskList(result);
    }

    @Override
    public void setPresenter(TaskListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Errors are ignored here; the screen keeps whatever was last rendered.
     */
    @Override
    public void onError(ErrorItem errorItem) {
    }

    @Override
    public void onNetError(ErrorItem errorItem) {
    }

    /**
     * Holds the activity weakly, so a queued message doesn't keep a finished activity in memory.
     * Once the activity has been collected, the message is ignored.
     */
    static class LooperHandler extends Handler {
        WeakReference<TaskListActivity> activityRef;

        LooperHandler(TaskListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SCROLL && this.activityRef != null) {
                TaskListActivity activity = this.activityRef.get();
                if (activity != null) {
                    activity.scrollLooperNext();
                }
            }
        }
    }
}
