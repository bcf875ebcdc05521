/*
 * Shows a paged list of heart-list entries, either the ones this user lit or the ones that lit
 * this user, chosen by the type argument, and lets the user accost an entry. The presenter field
 * is filled only through setPresenter; the first load runs when the root view is first created,
 * and pull-to-refresh and load-more call the same loadHeartList with the shared pageIndex. Results
 * arrive in showHeartList, which fills dataList (the adapter's backing list), caches unknown users
 * and updates the refresh layout's paging state. An accost from an item goes through
 * checkAccostTips, an optional confirmation dialog, then sendAccost, which checks the coin balance
 * before starting the gift service and the accost request.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.LinkTouchMovementMethod;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.me.view.adapter.HeartListDataAdapter;
import com.obdario.mvp.HeartListContract;
import com.obdario.mvp.HeartListPresenterImpl;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.userdata.dao.UserInfoDao;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的人气爆灯
 */
@EventSubscriber
public class BoomListFragment extends BaseCommonFragment implements HeartListContract.HeartListView {

    /**
     * Values for the KEY_TYPE argument; type also picks the empty-state text and is passed to the
     * adapter and to every load.
     */
    public static final String TYPE_MY_LIGHT        = "mylight";
    public static final String TYPE_LIGHT_ME        = "lightme";
    public static final String TIPS_NOT_LIGHTED_YET = "还没有给别人爆过灯哦~\n主动出击，立即寻找让你心动的人";
    public static final String TIPS_NO_ONE_LIGHTED_ME = "暂时没有人给你爆过灯哦~\n主动出击，立即寻找让你心动的人";
    public static final String ACTION_LABEL           = "主动出击";

    private HeartListContract.HeartListPresenter presenter;
    private List<HeartListDataBean.DataBean> dataList  = new ArrayList<>();
    private HeartListDataAdapter             adapter;
    private SmartRefreshLayout               refreshLayout;
    private View emptyView;
    /**
     * Stays TYPE_LIGHT_ME only when the fragment has no arguments at all; with arguments but no
     * KEY_TYPE, onCreate switches it to TYPE_MY_LIGHT.
     */
    private String type = TYPE_LIGHT_ME;
    /**
     * Page number sent with the next load; reset to 1 on refresh, and showHeartList clears
     * dataList whenever it is 1.
     */
    private int    pageIndex = 1;//显示的页数

    /**
     * Must run after mRootView is inflated and before loadFirstPage, because it creates the
     * adapter, the empty view and the refresh listeners those later steps use.
     */
    private void initList() {
        adapter = new HeartListDataAdapter(dataList, type);
        adapter.setComeFrom("lightlist");
        adapter.setFastCallBack(new ActionCallback() {
            @Override
            public void onAction(int action, Object data) {
            }

            @Override
            public void onActionWithExtras(int what, Object data1, Object data2, Object data3) {
                // Only action 102 is handled: the adapter passes the clicked entry and its
                // AccostInfo, and both types are checked before casting, so any other payload is
                // ignored.
                switch (what) {
                    case 102:
                        if (data1 instanceof HeartListDataBean.DataBean && data2 instanceof AccostInfo) {
                            checkAccostTips((HeartListDataBean.DataBean) data1, (AccostInfo) data2);
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            if (item instanceof HeartListDataBean.DataBean) {
                HeartListDataBean.DataBean dataBean = (HeartListDataBean.DataBean) item;
                // Both branches open the same profile screen; only for another user's entry is the
                // avatar passed along, wrapped in safeString.
                if (dataBean.getUserid().equals(UserManager.getInstance().getUserId())) {
                    Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "boomlist");
                    intent.putExtra("distance", "");
                    intent.putExtra("userid", dataBean.getUserid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "boomlist");
                    intent.putExtra("distance", "");
                    intent.putExtra("userid", dataBean.getUserid());
                    intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils2.safeString(dataBean.getAvatar()));
                    startActivity(intent);
                }
            }
        });
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        initEmptyView();

        refreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        // Refresh restarts from page 1, while load-more reuses pageIndex as showHeartList last
        // left it.
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = 1;
            presenter.loadHeartList(type, false, pageIndex);
        });

        refreshLayout.setOnLoadMoreListener(layout -> {
            presenter.loadHeartList(type, false, pageIndex);
        });

    }

    /**
     * 加载首页数据
     */
    private void loadFirstPage() {
        presenter.loadHeartList(type, true, pageIndex);
    }

    private void initEmptyView() {
        emptyView = View.inflate(mContext, com.obdario.R.layout.layout_empty_heart_list, null);

        ImageView ivTips = emptyView.findViewById(com.obdario.R.id.iv_tips);
        TextView tvTip = emptyView.findViewById(R.id.tv_tips);
        // The clickable span covers ACTION_LABEL inside the tips text: in TIPS_NO_ONE_LIGHTED_ME
        // twelve characters and the line break come first, so indices 13 to 17 (end exclusive)
        // cover its four characters; the other text has one character fewer before the break,
        // hence 12 to 16.
        if (TYPE_LIGHT_ME.equals(type)) {
            SpannableStringBuilder tipsText = new SpannableStringBuilder(TIPS_NO_ONE_LIGHTED_ME);
            tipsText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    tipsClick();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The link is drawn without underline in a fixed accent color.
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#ff7151"));
                }
            }, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(tipsText);

        } else {
            SpannableStringBuilder tipsText = new SpannableStringBuilder(TIPS_NOT_LIGHTED_YET);
            tipsText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    tipsClick();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#ff7151"));
                }
            }, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTip.setText(tipsText);
        }
        ivTips.setImageResource(com.obdario.R.drawable.empty_shoudaoliwu);
        // The span only reacts to taps once the TextView has a movement method.
        tvTip.setMovementMethod(LinkTouchMovementMethod.getInstance());
        adapter.setEmptyView(emptyView);
    }

    private void tipsClick() {
        // Posts event 1000 addressed to MainTabActivity, then brings that activity up.
        EventBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1000, null));
        startActivity(new Intent(getActivity(), MainTabActivity.class));
    }

    @Override
    public void showError(ErrorItem errorItem) {
        // Both finish calls are made so whichever indicator is active, refresh or load-more, stops
        // after a failed request.
        handleErrorAction(errorItem);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("KEY_TYPE");
            if (type == null) {
                type = TYPE_MY_LIGHT;
            }
        }
        // The instance is not kept here; presenter is assigned only in setPresenter and must be
        // set before onCreateView triggers the first load.
        new HeartListPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so list setup and the first load run only
        // once; on reuse the view is detached from its old parent because Android refuses to add a
        // view that already has a parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(com.obdario.R.layout.fragment_heart_list, container, false);
            initList();
            loadFirstPage();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check means destroy runs at most once and is skipped if no presenter was ever
        // set.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        if ("me_EVENT_CODE_007".equals(msg.getCode())) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHeartList(List<HeartListDataBean.DataBean> dataBeans, boolean isFirstPage) {
        // Page 1 replaces the list instead of appending to it.
        if (pageIndex == 1) {
            dataList.clear();
        }
        if(CollectionUtils.isNotEmpty(dataBeans)) {
            UserInfoDao userCache = UserInfoDao.getInstance(UserManager.getInstance().getUserId());
            // Every entry is added to the list, but only users missing from the current account's
            // UserInfoDao are saved, so existing cached records are not overwritten with list
            // data.
            for (HeartListDataBean.DataBean dataBean : dataBeans) {
                dataList.add(dataBean);
                if (!userCache.hasUser(dataBean.getUserid())) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserid(dataBean.getUserid());
                    userInfo.setNickname(dataBean.getNickname());
                    userInfo.setAvatar(dataBean.getAvatar());
                    userInfo.setAge(dataBean.getAge());
                    userInfo.setGender(dataBean.getGender());
                    userInfo.setUsername(dataBean.getUsername());
                    userInfo.setNobility_level(dataBean.getNobility_level());
                    userInfo.setTruenameverify(dataBean.getTruenameverify());
                    userInfo.setAvatar_verify(dataBean.getAvatar_verify());
                    userCache.saveUser(userInfo);
                }
            }
        }
        // A non-empty page re-enables load-more and, when isFirstPage is false, advances
        // pageIndex: after a refresh pageIndex is 1, a non-empty result with isFirstPage false
        // makes it 2, and the next load-more asks for page 2. An empty page disables load-more and
        // marks no more data.
        if (CollectionUtils.isNotEmpty(dataBeans)) {
            if (!isFirstPage) {
                pageIndex++;
            }
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setNoMoreData(true);
        }

        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setPresenter(HeartListContract.HeartListPresenter presenter) {
        this.presenter = presenter;
    }

    private void checkAccostTips(HeartListDataBean.DataBean dataEntity, AccostInfo accostInfo) {
        // The flag key ends with the current user id, so each account sees the dialog until it
        // confirms once; cancel leaves the flag unset, so the dialog appears again on the next
        // accost.
        boolean popedAccostTips = AppConfig.getBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), false);
        if (!popedAccostTips) {
            ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
            // Gender "1" picks one prompt image; any other value picks the other.
            dialog.setTipsImage(dataEntity.getGender().equals("1")? com.obdario.R.drawable.video_prompt_man: com.obdario.R.drawable.video_prompt_woman);
            dialog.setTipsContent(accostInfo == null? "": accostInfo.getDialog().getContent());
            dialog.setOnTipsClickListener(new ChatTipsFragmentDialog.OnTipsClickListener() {
                @Override
                public void onConfirm(String text) {
                    dialog.dismiss();
                    AppConfig.putBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), true);
                    sendAccost(accostInfo, dataEntity);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            sendAccost(accostInfo, dataEntity);
        }
    }

    /**
     * 主动搭讪，发送一个礼物，礼物消息是搭讪文案
     */
    private void sendAccost(AccostInfo accostInfo, HeartListDataBean.DataBean dataEntity) {
        String giftId = accostInfo.getGift_info().getId();
        String msgId = accostInfo.getMsg_info().getId();
        // The stored goldcoin string (default "0") and the gift price are both parsed as numbers;
        // if the balance is lower, say 5 against a price of 10, a charge dialog opens, the list is
        // redrawn and nothing is sent.
        if (StringUtils2.parseNumber(AppConfig.getString("goldcoin", "0")) < StringUtils2.parseNumber(accostInfo.getGift_info().getPrice())) {
            CommonUtils.showChargeDialog(getActivity(), "");
            adapter.notifyDataSetChanged();
            return;
        }

        startSendGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), dataEntity, accostInfo.getMessage_tips());

        // Once the balance check passes the gift message always starts, but the accost request is
        // skipped when the entry belongs to the current user.
        if (!UserManager.getInstance().getUserId().equals(dataEntity.getUserid())) {
            sendAccostRequest(dataEntity, giftId, msgId);
        }
    }

    /**
     * 发送礼物消息
     * @param text 礼物消息内容
     */
    private void startSendGiftService(String text, Gift gift, HeartListDataBean.DataBean dataEntity, UserInfo.MessageTips messageTips) {
        // Returns without sending when the fragment is no longer attached to an activity.
        if (null == getActivity()) {
            return;
        }
        // Sends exactly one gift, with mBlog_id 0 and the accost text carried as the gift message.
        getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", dataEntity.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", text)
                .putExtra("accostMessageTips", messageTips)
                .putExtra("gift_number", "1"));
    }

    /**
     * 主动搭讪接口请求
     */
    private void sendAccostRequest(HeartListDataBean.DataBean dataEntity, String giftId, String msgId) {
        // All callbacks are empty, so success or failure changes nothing on this screen; the
        // "lightlist" source matches the adapter's comeFrom tag.
        new AccostAsyncTask(dataEntity.getUserid(), giftId, msgId, "lightlist", new AsyncCallback<AccostResult>() {
            @Override
            public void onSuccess(AccostResult result) {

            }

            @Override
            public void onFailure(ErrorItem errorItem) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

}
