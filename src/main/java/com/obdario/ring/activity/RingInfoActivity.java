/*
 * Shows one ring's details in a dialog-styled activity and lets the user buy, give, wear or take
 * off that ring, or jump to a ring store or ring list. Data comes in two ways: a bean passed in
 * the launching Intent, and a fetch through the presenter when the Intent says it carries no
 * network data. Both are drawn by bindRingInfo, and only network data becomes currentBean, which
 * the action buttons need. Presenter callbacks report buy, give and wear results and open
 * server-described dialogs or other screens. Lifecycle steps post EVENT_CODE_0118 events tagged
 * with fromType. The static launchers can fetch first and then start the activity with isNetData
 * set to true.
 */
package com.obdario.ring.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.common.util.NetworkUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ringmodule.asynctask.RingInfoFetchTask;
import com.obdario.ringmodule.cache.RingBitmapCache;
import com.obdario.ringmodule.contract.RingInfoContract;
import com.obdario.ringmodule.contract.RingInfoPresenterImpl;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.ring.adapter.RingDialogBinder;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.PopupInfo;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.obdario.ring.entity.ShowListBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 戒指信息
 */

public class RingInfoActivity extends BaseRingActivity implements View.OnClickListener, RingInfoContract.RingInfoView {
    // 戒指类型
    public static final String TYPE_ONE = "1";

    public static final String TYPE_TWO = "2";

    public static final String TYPE_THREE = "3";

    // 戒指装扮状态
    public static final String FLAG_ON = "1";

    public static final String FLAG_OFF = "0";

    // Bean
    private RingInfoBean intentBean;
    /**
     * Set only from network data, either a fetch result or an Intent bean flagged with isNetData.
     * Until it is set, buy, send and wear clicks return without doing anything, and the result
     * callbacks skip their work.
     */
    private RingInfoBean currentBean;

    // Intent
    private String type, ringId, ringOid, oidA, oidB;

    // 装扮状态
    private String wearStatus = "-1";

    // Bind
    private String sex = "", userId = "", niceName = "";

    // From
    private String fromType = "";

    // presenter
    private RingInfoContract.RingInfoPresenter presenter;

    // UI
    private ConstraintLayout layoutConstrain;
    private ImageView contentImageView, ringMoneyIconView, ringTypeIconView, ringLineView, ringStoreIconView, ringRightIconView, ringIconView;
    private TextView ringNameView, ringMoneyView, ringIntroduceView, buyButton, sendButton, adornButton, ringStoreTextView;
    private NoTouchRecyclerView infoRecycleView;
    private RensaVioSVGAImageView ringSvgaView;

    // 是否显示购买按钮，默认不展示
    private boolean showBuy = false;

    // 信息介绍
    private List<ShowListBean> showList = new ArrayList<>();
    /**
     * Holds a reference to showList, which bindRingInfo clears and refills in place, so the
     * adapter always renders the current show list.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();

    /**
     * Used only to serialize a failed operation's response body before it is handed to
     * CommonDialogActivity.
     */
    private GsonParse jsonConverter = new GsonParse();

    // 是否有网络数据
    private boolean netData = false;

    /**
     * Order matters: the presenter must exist before start(), the views must exist before
     * bindIntentExtras touches them, and the extras must be read before the load decision and the
     * load arguments are used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ring_info);

        // presenter 通过 setPresenter 回传
        new RingInfoPresenterImpl(this);
        // Needs the presenter field to have been assigned through setPresenter while the presenter
        // was being built; if the field is still null, this line throws NullPointerException.
        presenter.start();

        // 初始化view
        initView();

        // 绑定数据
        bindIntentExtras();

        // 是否有网络数据，避免重复联网
        if (!netData) {
            // 加载数据
            presenter.loadRingInfo(type, ringOid, ringId, oidA, oidB, fromType);
        }

        // RecycleView设置
        setupRecyclerView();

        // The close button gets its listener here and not in initView, so it is active no matter
        // which buttons bindIntentExtras hides.
        enableClick(true, findViewOrThrow(R.id.close));
    }

    /**
     * Reads every launch extra into fields, sets which buttons show, and draws the Intent bean.
     * Neither start nor startWithDetails puts isShowBuy, isShowWear or wearStatus, so activities
     * launched through them keep the buy button hidden and wearStatus null.
     */
    private void bindIntentExtras() {
        type = getIntent().getStringExtra("type");
        ringOid = getIntent().getStringExtra("oid");
        ringId = getIntent().getStringExtra("rid");
        oidA = getIntent().getStringExtra("oid_a");
        oidB = getIntent().getStringExtra("oid_b");
        fromType = getIntent().getStringExtra("fromType");
        sex = getIntent().getStringExtra("sex");
        niceName = getIntent().getStringExtra("niceName");
        userId = getIntent().getStringExtra("userId");

        // 是否购买按钮显示
        showBuy = getIntent().getBooleanExtra("isShowBuy", false);

        // 装扮按钮是否显示
        boolean isShowWear = getIntent().getBooleanExtra("isShowWear", false);

        // 是否显示戒指商店
        boolean isRingStore = getIntent().getBooleanExtra("isRingStore", false);

        // 是否包含网络数据，true时不需要再获取数据
        netData = getIntent().getBooleanExtra("isNetData", false);

        // 展示数据
        intentBean = (RingInfoBean) getIntent().getSerializableExtra("bean");

        // 装扮状态， 0 未装扮，1已装扮
        wearStatus = getIntent().getStringExtra("wearStatus");

        // 购买按钮
        setBuyVisible(showBuy);

        // 商城设置
        setStoreVisible(isRingStore);

        // 赠送和装扮显示处理
        if (StringUtils2.isNotEmpty(wearStatus)) {
            // Send and wear buttons change only when a wear status was passed. Otherwise they keep
            // their layout visibility and get no click listener, so tapping them does nothing.
            setSendAdornVisible(isShowWear);
            // 装扮状态处理
            updateWearState(wearStatus.equals("1"));
        }

        // 数据展示
        if (intentBean != null) {
            // A bean flagged as network data becomes currentBean at once; otherwise it is only
            // drawn, and onCreate then asks the presenter for fresh data.
            if (netData) {
                bindRingInfo(intentBean, false);
            } else {
                bindRingInfo(intentBean, true);
            }
        }

        // When coverImageView is non-empty, the dialog switches to giving only. The wear button is
        // hidden, the buy button is relabelled "赠送", and the send button is widened to 160 dp with
        // no right margin and restyled white on orange.
        if (StringUtils2.isNotEmpty(coverImageView)){
            adornButton.setVisibility(View.GONE);
            buyButton.setText("赠送");
            ViewGroup.MarginLayoutParams sendLp = (ViewGroup.MarginLayoutParams) sendButton.getLayoutParams();
            // dip2px turns 160 dp into pixels for this screen's density, for example about 480 px
            // at a density of 3.0.
            sendLp.width = DensityUtils.dip2px(this, 160);
            sendLp.rightMargin = 0;
            sendButton.setLayoutParams(sendLp);
            sendButton.setTextColor(getResources().getColor(R.color.white));
            sendButton.setBackgroundResource(R.drawable.app_normal_genrent_orange);
        }
    }

    /**
     * Runs after bindIntentExtras, which may already have filled showList and called
     * notifyDataSetChanged. Items show anyway because setItems receives that same list.
     */
    private void setupRecyclerView() {
        adapter.setItems(showList);
        adapter.register(ShowListBean.class, new RingDialogBinder());
        infoRecycleView.setAdapter(adapter);
    }

    // 设置点击事件
    private void enableClick(boolean isEnable, View enableView) {
        // Detaching the listener as well as hiding the view keeps a hidden button from reaching
        // onClick.
        if (isEnable) {
            enableView.setOnClickListener(this);
        } else {
            enableView.setOnClickListener(null);
        }
    }

    // 赠送和佩戴按钮 设置 显示隐藏
    private void setSendAdornVisible(boolean visible) {
        setViewVisible(visible, sendButton);
        setViewVisible(visible, adornButton);
        enableClick(visible, sendButton);
        enableClick(visible, adornButton);
    }

    /**
     * Every view except the card goes through findViewOrThrow, so a layout missing one of those
     * ids fails here with a clear message rather than later with a NullPointerException.
     */
    private void initView() {
        contentImageView = (ImageView) findViewOrThrow(R.id.content_image);

        ringNameView = (TextView) findViewOrThrow(R.id.ringName);

        ringMoneyIconView = (ImageView) findViewOrThrow(R.id.ringMoneyIcon);

        ringMoneyView = (TextView) findViewOrThrow(R.id.ringMoney);

        ringTypeIconView = (ImageView) findViewOrThrow(R.id.ringTypeIcon);

        ringLineView = (ImageView) findViewOrThrow(R.id.ringLine);

        ringIntroduceView = (TextView) findViewOrThrow(R.id.ringIntroduce);

        infoRecycleView = (NoTouchRecyclerView) findViewOrThrow(R.id.infoRecycleView);

        buyButton = (TextView) findViewOrThrow(R.id.buyRing);

        sendButton = (TextView) findViewOrThrow(R.id.sendRing);

        adornButton = (TextView) findViewOrThrow(R.id.adornRing);

        ringStoreIconView = (ImageView) findViewOrThrow(R.id.ringStoreIn);

        ringStoreTextView = (TextView) findViewOrThrow(R.id.ringStoreText);

        ringRightIconView = (ImageView) findViewOrThrow(R.id.ringRightIcon);

        ringIconView = (ImageView) findViewOrThrow(R.id.ringIcon);

        ringSvgaView = (RensaVioSVGAImageView) findViewOrThrow(R.id.ringSVGA);

        // 中心 view，设置拦截外层才可以起作用点击事件
        View content_cardview = findViewById(R.id.content_cardview);
        // onClick has no case for the card, so this listener only swallows taps on the card so
        // they don't fall through to the outer layout, whose click closes the dialog.
        content_cardview.setOnClickListener(this);

        // 点击外部事件
        layoutConstrain = (ConstraintLayout) findViewOrThrow(R.id.layout_constrain);
        // A tap on the area around the card reaches this listener and onClick finishes the
        // activity.
        layoutConstrain.setOnClickListener(this);
    }

    /**
     * Runs only when network data has loaded. finish() only schedules closing the activity, so
     * currentBean can still be read while the events below are posted.
     */
    @Override
    public void onOperationFinished(OperationBean data) {
        if (null != currentBean) {
            // 取消弹框
            finish();

            // go_buy equal to "1" chooses EVENT_CODE_0142; any other value, or a null result,
            // chooses EVENT_CODE_0099. Both events carry currentBean.
            if (data != null && "1".equals(data.getGo_buy())) {
                EventBusManager.getInstance().sendEvent(new EventMessage<>(
                        "EVENT_CODE_0142",
                        currentBean));
            } else {
                EventBusManager.getInstance().sendEvent(new EventMessage<>(
                        "EVENT_CODE_0099",
                        currentBean));
            }
        }
    }

    /**
     * Called after a wear or take-off request succeeds. It shows the server message, posts refresh
     * events, reports the ring image now worn, and closes the dialog.
     */
    @Override
    public void onRingOperated(OperationBean data) {
        // 操作成功
        ToastUtil.show(data.content);

        EventBusManager.getInstance().sendEvent(new EventMessage<>(
                "EVENT_CODE_0100"));

        EventBusManager.getInstance().sendEvent(new EventMessage<>(
                "EVENT_CODE_0011"));

        // wearStatus holds the state that was just requested. For example, a ring passed in as "0"
        // (not worn) sets wearStatus to "1", the click sends "1", and here equals(FLAG_ON) is
        // true, so the worn image is posted. A take-off request posts an empty string.
        if (wearStatus.equals(FLAG_ON)){
            if (null != currentBean){
                EventBusManager.getInstance().sendEvent(new EventMessage<>(
                        "me_EVENT_CODE_012",currentBean.getImage()));
            }else {
                EventBusManager.getInstance().sendEvent(new EventMessage<>(
                        "me_EVENT_CODE_012",""));
            }

        }else {
            EventBusManager.getInstance().sendEvent(new EventMessage<>(
                    "me_EVENT_CODE_012",""));
        }

        finish();
    }

    /**
     * Handles the server's reply to a send check. With errno 0 it builds a confirm dialog from
     * popup_info. With another errno and a response body it hands that body to
     * CommonDialogActivity. With no body it toasts the message.
     */
    @Override
    public void handleOperationResult(OperationBean data) {
        if (null != data){
            if(null != data.getData()){
                if (0 == data.errno) {
                    final PopupInfo.PopupInfoBean popupInfo = data.getData().getPopup_info();
                    if (null == popupInfo) {
                        return;
                    }
                    // A popup with no buttons is not shown at all, because at least one button
                    // text is needed.
                    if (popupInfo.getButton() == null || popupInfo.getButton().size() == 0) {
                        return;
                    }
                    String buttonLeft = popupInfo.getButton().get(0).getText();
                    String buttonRight = null;
                    DialogEnum.DialogType dialogType = DialogEnum.DialogType.ok;
                    // With two or more buttons, element 1's text goes first and element 0's text
                    // second, and the dialog becomes ok/cancel. With one button it stays a plain
                    // ok dialog showing element 0's text.
                    if (popupInfo.getButton().size() > 1) {
                        buttonRight = popupInfo.getButton().get(0).getText();
                        buttonLeft = popupInfo.getButton().get(1).getText();
                        dialogType = DialogEnum.DialogType.ok_cancel;
                    }
                    final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
                    dialog.setTitle(popupInfo.getTitle());
                    dialog.setSubTitle(popupInfo.getTitle_sub());
                    dialog.setCancelable(true);
                    dialog.setButtonText(buttonLeft, buttonRight, null);
                    // Only the ok pick acts; any other pick leaves the dialog to its own handling.
                    dialog.setDialogListener(dialogType, (dialogPick, dlg, txtLeft, txtRight) -> {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            dialog.dismiss();
                            boolean showFriends = false;
                            // In give mode (coverImageView non-empty, network data loaded) the
                            // presenter gives the ring directly. In every other case the user
                            // picks a recipient in FriendsActivity, and this dialog closes.
                            if (null != currentBean && StringUtils2.isNotEmpty(coverImageView)){
                                showFriends = true;
                                presenter.giveRing(ringOid, coverImageView);
                            }

                            if (!showFriends){
                                Intent intent = new Intent(RingInfoActivity.this, FriendsActivity.class);
                                intent.putExtra("name", "friend");
                                intent.putExtra("fromPage", MyRingActivity.class.getName());
                                intent.putExtra("bean", currentBean);
                                intent.putExtra("oid", ringOid);
                                startActivity(intent);
                                finish();
                            }

                        }
                    });
                    dialog.show();
                } else if (null != data.getData()) {
                    // The application context is used so the dialog can still be started after
                    // this activity finishes. Starting an activity from a non-activity context
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(ApplicationBase.instance, CommonDialogActivity.class);
                    intent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 1);
                    intent.putExtra("KEY_COMMONDIALOG_RESBODY", jsonConverter.toJson(data.getData()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationBase.instance.startActivity(intent);
                    finish();

                }
            }else {
                // 提示失败原因
                ToastUtil.show(data.content);
            }
        }
    }

    @Override
    public void onOperationIgnored(final OperationBean data) {
    }

    /**
     * Stores the opposite of the current state, because wearStatus is the value the wear button
     * will send. Worn sets "0" and the label "取消佩戴"; not worn sets "1" and the label "佩戴".
     */
    public void updateWearState(boolean isWear) {
        if (isWear) {
            wearStatus = FLAG_OFF;
            adornButton.setText("取消佩戴");
        } else {
            wearStatus = FLAG_ON;
            adornButton.setText("佩戴");
        }
    }

    // 购买按钮 设置显示隐藏
    public void setBuyVisible(boolean visible) {
        // Also called from bindRingInfo, which hides the button again for a limited ring that was
        // shown as buyable.
        setViewVisible(visible, buyButton);
        enableClick(visible, buyButton);
    }

    // 戒指商城入口 设置显示隐藏
    public void setStoreVisible(boolean visible) {
        // The store icon, text and arrow are three separate tap targets; all of them lead to the
        // same onClick branch.
        setViewVisible(visible, ringStoreIconView);
        setViewVisible(visible, ringStoreTextView);
        setViewVisible(visible, ringRightIconView);
        enableClick(visible, ringStoreIconView);
        enableClick(visible, ringStoreTextView);
        enableClick(visible, ringRightIconView);
    }

    /**
     * The generic return type lets callers assign without a cast, but the cast inside is
     * unchecked. A wrong target type therefore fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T extends View> T findViewOrThrow(int id) {
        View v = this.findViewById(id);
        if (null == v)
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(id) + " doesn't exist");
        return (T) v;
    }

    /**
     * Handles every listener set in this activity. buy, send and wear first need a network
     * connection and loaded network data; store taps route by sex and userId; close and outside
     * taps finish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyRing:
                // 网络异常判断
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                // Without network data, currentBean has no rid to buy with, so the tap is ignored
                // silently after the network check.
                if (null == currentBean) {
                    return;
                }

                presenter.buyRing(currentBean.getRid(), coverImageView);

                break;
            case R.id.sendRing:
                // 网络异常判断
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                if (null == currentBean) {
                    return;
                }

                // The third argument is "give" in give mode and empty otherwise. The presenter's
                // answer comes back through handleOperationResult or the popup callbacks.
                if (StringUtils2.isNotEmpty(coverImageView)){
                    presenter.checkSendRing(ringOid, "",
                            "give");
                }else {
                    presenter.checkSendRing(ringOid, "", "");

                }

                break;
            case R.id.adornRing:
                // 网络异常判断
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                if (null == currentBean) {
                    return;
                }

                // Sends the state prepared by updateWearState, so one button both wears and takes
                // off.
                presenter.wearRing(ringOid, wearStatus);

                break;

            case R.id.ringRightIcon:
            case R.id.ringStoreIn:
            case R.id.ringStoreText:
                // Without a sex extra, which start never passes, the store is always opened.
                if (StringUtils2.isEmpty(sex)) {
                    Intent intent = new Intent(RingInfoActivity.this, RingStoreActivity.class);
                    startActivity(intent);
                } else {
                    // Sex "0" counts as the viewer's own list only when both user ids are present
                    // and equal. The same test decides the "我拥有的戒指" label in bindRingInfo, so
                    // label and destination match.
                    if ("0".equals(sex) && ApplicationBase.getUserInfo() != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getUserid()) &&
                            !StringUtils2.isEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                        CommonUtils.startMyRing(this, false);
                    } else if (!StringUtils2.isEmpty(userId) && !StringUtils2.isEmpty(sex)) {
                        Intent intent = new Intent(RingInfoActivity.this, OtherRingActivity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("nickName", niceName);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(RingInfoActivity.this, RingStoreActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.close:
            case R.id.layout_constrain:
                finish();
                break;
        }
    }

    // 请求失败：最终返回的错误
    @Override
    public void onRequestFailed(ErrorItem msg) {

    }

    // 展示
    @Override
    public void showRingPopup(OperationBean data) {
        // Error 619 shows the shared limit dialog and stops. Error 112 shows a two-choice dialog
        // that can follow a deep link. Error 111 shows a single dismiss button. Any other code
        // shows nothing.
        if (null != data && data.getErrno() == 619) {
            CommonUtils.showLimitDialog(this);
            return;
        }

        if (null != data && null != data.getData() && null != data.getData().getPopup_info()) {
            final PopupInfo response = data.getData();
            final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            if (StringUtils2.isNotEmpty(response.getPopup_info().getTitle())) {
                dialog.setTitle(response.getPopup_info().getTitle());
            }
            if (StringUtils2.isNotEmpty(response.getPopup_info().getTitle_sub())) {
                dialog.setSubTitle(response.getPopup_info().getTitle_sub());
            }
            dialog.setCancelable(true);

            // The 112 dialog is shown even with fewer than two buttons. In that case it keeps the
            // cancel type and only title and subtitle are set.
            if (data.getErrno() == 112) {
                String buttonLeft = null;
                String buttonRight = null;
                DialogEnum.DialogType dialogType = DialogEnum.DialogType.cancel;
                if (null != response.getPopup_info().getButton() && response.getPopup_info().getButton().size() >= 2) {
                    buttonLeft = response.getPopup_info().getButton().get(1).getText();
                    buttonRight = response.getPopup_info().getButton().get(0).getText();
                    dialogType = DialogEnum.DialogType.ok_cancel;
                    dialog.setButtonText(buttonLeft, buttonRight, null);
                    dialog.setDialogListener(dialogType, (dialogPick, dlg, txtLeft, txtRight) -> {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            // Uses element 1's tag, the same element whose text was passed first
                            // to setButtonText.
                            DeepLinkHandler.handleUrl(response.getPopup_info().getButton().get(1).getTag(), RingInfoActivity.this);
                        }
                        dialog.dismiss();
                    });
                }
                dialog.show();
            } else if (data.getErrno() == 111) {
                // Unlike 112, a 111 popup without at least one button is never shown. Its only
                // text goes in the second slot with the first left null.
                if (null != response.getPopup_info().getButton() && response.getPopup_info().getButton().size() >= 1) {
                    String buttonLeft = response.getPopup_info().getButton().get(0).getText();
                    DialogEnum.DialogType dialogType = DialogEnum.DialogType.cancel;
                    dialog.setButtonText(null, buttonLeft, null);
                    dialog.setDialogListener(dialogType, (dialogPick, dlg, txtLeft, txtRight) -> {
                        dialog.dismiss();
                    });
                    dialog.show();
                }
            }

        }
    }

    // 请求成功
    @Override
    public void onRingDataLoaded(RingInfoDataBean data) {
        // Runs after a give succeeds. It needs currentBean to rebuild the ring for the chat
        // message, so nothing happens when only Intent data is shown.
        if (null != data && data.getData() != null && null != currentBean) {
            RingInfoBean bean = new RingInfoBean();

            bean.setTale(currentBean.getTale());
            bean.setImage(currentBean.getImage());
            bean.setImage_dynamic(currentBean.getImage_dynamic());
            bean.setName(currentBean.getName());
            // The given ring keeps this ring's display fields but takes the new_oid from the
            // response, so the message points to the recipient's copy.
            bean.setOid(data.getData().getNew_oid());
            bean.setRid(currentBean.getRid());
            // The second argument is fallback text telling older clients to upgrade to see this
            // message.
            ChatMessageManager.getInstance().sendRingMessage(coverImageView,
                    "此条消息仅支持高版本查看，请升级版本", bean);

            EventBusManager.getInstance().sendEvent(new EventMessage<>(
                    "EVENT_CODE_0100"));

            EventBusManager.getInstance().sendEvent(new EventMessage<>(
                    "EVENT_CODE_0011"));

            ToastUtil.show(data.content);

            finish();
        }
    }

    // 展示
    @Override
    public void showRingErrorPopup(OperationBean data) {
        // Same handling as showRingPopup: 619 shows the limit dialog, 112 a deep-link choice, 111
        // a single dismiss button, and other codes nothing.
        if (null != data && data.getErrno() == 619) {
            CommonUtils.showLimitDialog(this);
            return;
        }

        if (null != data && null != data.getData() && null != data.getData().getPopup_info()) {
            final PopupInfo response = data.getData();
            final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            if (StringUtils2.isNotEmpty(response.getPopup_info().getTitle())) {
                dialog.setTitle(response.getPopup_info().getTitle());
            }
            if (StringUtils2.isNotEmpty(response.getPopup_info().getTitle_sub())) {
                dialog.setSubTitle(response.getPopup_info().getTitle_sub());
            }
            dialog.setCancelable(true);

            if (data.getErrno() == 112) {
                String buttonLeft = null;
                String buttonRight = null;
                DialogEnum.DialogType dialogType = DialogEnum.DialogType.cancel;
                if (null != response.getPopup_info().getButton() && response.getPopup_info().getButton().size() >= 2) {
                    buttonLeft = response.getPopup_info().getButton().get(1).getText();
                    buttonRight = response.getPopup_info().getButton().get(0).getText();
                    dialogType = DialogEnum.DialogType.ok_cancel;
                    dialog.setButtonText(buttonLeft, buttonRight, null);
                    dialog.setDialogListener(dialogType, (dialogPick, dlg, txtLeft, txtRight) -> {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            DeepLinkHandler.handleUrl(response.getPopup_info().getButton().get(1).getTag(), RingInfoActivity.this);
                        }
                        dialog.dismiss();
                    });
                }
                dialog.show();
            } else if (data.getErrno() == 111) {
                if (null != response.getPopup_info().getButton() && response.getPopup_info().getButton().size() >= 1) {
                    String buttonLeft = response.getPopup_info().getButton().get(0).getText();
                    DialogEnum.DialogType dialogType = DialogEnum.DialogType.cancel;
                    dialog.setButtonText(null, buttonLeft, null);
                    dialog.setDialogListener(dialogType, (dialogPick, dlg, txtLeft, txtRight) -> {
                        dialog.dismiss();
                    });
                    dialog.show();
                }
            }

        }
    }

    // 戒指信息
    @Override
    public void onRingInfoReceived(RingInfoDataBean data) {
        // A null response leaves the Intent-bean display as it is; a response with null data is
        // ignored inside bindRingInfo.
        if (null == data) {
            return;
        }

        // 网络数据
        RingInfoBean ringInfoBean = data.getData();

        // 绑定数据
        bindRingInfo(ringInfoBean, false);
    }

    /**
     * Draws one bean into every view. isIntent false marks the bean as network data and makes it
     * currentBean. Text fields with empty values keep their previous text, except the price, which
     * is cleared.
     */
    private void bindRingInfo(RingInfoBean bean, boolean isIntent) {
        if (null == bean) {
            return;
        }

        if (!isIntent) {
            currentBean = bean;
        }

        // Uses a bitmap already cached under the detail background URL if there is one. Otherwise
        // it loads the URL, so reopening the dialog does not have to fetch the background again.
        if (null != RingBitmapCache.getInstance().getBitmapMap() && null != RingBitmapCache.getInstance().getBitmapMap().get(bean.getImage_bg_detail())) {
            contentImageView.setImageBitmap(RingBitmapCache.getInstance().getBitmapMap().get(bean.getImage_bg_detail()));
        } else {
            ImageLoader2.getInstance().loadImage(RingInfoActivity.this,
                    bean.getImage_bg_detail(),
                    contentImageView);
        }

        ImageLoader2.getInstance().loadImage(this,
                bean.getImage_type(),
                ringTypeIconView);

        ImageLoader2.getInstance().loadImageWithDefault(this,
                bean.getImage(),
                ringIconView,
                -1);

        ImageLoader2.getInstance().loadImage(this,
                bean.getRing_icon(),
                ringStoreIconView);

        if (StringUtils2.isEmpty(bean.getPrice_icon())) {
            ringMoneyIconView.setVisibility(View.GONE);
        } else {
            ImageLoader2.getInstance().loadImage(this,
                    bean.getPrice_icon(),
                    ringMoneyIconView);
            ringMoneyIconView.setVisibility(View.VISIBLE);
        }

        // If the animation loads, the static ring icon is hidden so the two don't overlap. On
        // error the static icon stays.
        SvgaResourceManager.getInstance().loadSvga(this, bean.getImage_dynamic(),
                ringSvgaView,
                new SvgaResourceManager.SvgaCallback() {
                    @Override
                    public void onSuccess() {
                        if (null == ringIconView)
                            return;

                        // The null check covers a callback arriving after the views are gone;
                        // otherwise the icon is hidden.
                        ringIconView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                    }
                });

        if (StringUtils2.isNotEmpty(bean.getName())) {
            ringNameView.setText(bean.getName());
        }

        if (StringUtils2.isEmpty(bean.getPrice_text())) {
            ringMoneyView.setText("");
        } else {
            ringMoneyView.setText(bean.getPrice_text());
        }

        if (StringUtils2.isNotEmpty(bean.getTale())) {
            ringIntroduceView.setText(bean.getTale());
        }

        // Cleared before refilling so a second bind, such as network data after Intent data,
        // replaces the rows instead of adding to them.
        showList.clear();
        if (null != bean.getShow_list()) {
            showList.addAll(bean.getShow_list());
        }
        adapter.notifyDataSetChanged();

        // 别人拥有的戒指
        if (StringUtils2.isEmpty(sex)) {
            ringStoreTextView.setText("戒指商城");
        } else {
            // Sex "1" gives "他", "2" gives "她", and any other value, including "0" for another
            // user, gives "TA".
            if ("0".equals(sex) && ApplicationBase.getUserInfo() != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getUserid()) &&
                    !StringUtils2.isEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                ringStoreTextView.setText("我拥有的戒指");
            } else if ("1".equals(sex)) {
                ringStoreTextView.setText("他拥有的戒指");
            } else if ("2".equals(sex)) {
                ringStoreTextView.setText("她拥有的戒指");
            } else {
                ringStoreTextView.setText("TA拥有的戒指");
            }
        }

        // 限量
        if (StringUtils2.isNotEmpty(bean.getIs_limited()) && bean.getIs_limited().equals("1") && showBuy) {
            // A ring with is_limited "1" cannot be bought here. The check runs only when buying
            // was allowed, so a hidden buy button is left as it is.
            setBuyVisible(false);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden buttons free their space in the layout.
     */
    private void setViewVisible(boolean visible, View view) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Called by RingInfoPresenterImpl while it is built in onCreate; that call is the only place
     * the presenter field is assigned.
     */
    @Override
    public void setPresenter(RingInfoContract.RingInfoPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stops the presenter and the animation, then posts the destroy event tagged with fromType.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != presenter) {
            presenter.destroy();
        }

        // Exceptions from stopping the animation are swallowed so the destroy event below is still
        // posted.
        try {
            if (null != ringSvgaView){
                ringSvgaView.stopAnimation(true);
            }
        } catch (Exception e) {

        }

        // Events under EVENT_CODE_0118 report this dialog's state as a prefix plus fromType, for
        // example "onDestroy_" + fromType.
        EventBusManager.getInstance().sendEvent(
                new EventMessage<>("EVENT_CODE_0118",
                        "onDestroy_" + fromType));
    }

    /**
     * Launches without user details, so store taps always open the store. netData true makes the
     * activity use the bean as currentBean and skip its own fetch.
     */
    public static void start(String type, String rid, String oid, String oidA, String oidB, Context context, boolean isRingStore,
                             RingInfoBean message, String fromType, boolean netData) {
        Intent intent = new Intent(context, RingInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rid", rid);
        intent.putExtra("oid", oid);
        intent.putExtra("oid_a", oidA);
        intent.putExtra("oid_b", oidB);
        intent.putExtra("isRingStore", isRingStore);
        intent.putExtra("bean", message);
        intent.putExtra("fromType", fromType);
        intent.putExtra("isNetData", netData);
        context.startActivity(intent);
    }

    /**
     * Posts "onResume_" + fromType each time the dialog comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        EventBusManager.getInstance().sendEvent(
                new EventMessage<>("EVENT_CODE_0118",
                        "onResume_" + fromType));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While finishing, the pause event is the fixed "onPause_finish" instead of carrying
        // fromType, so listeners can tell a close from a plain pause.
        if (!isFinishing()) {
            EventBusManager.getInstance().sendEvent(
                    new EventMessage<>("EVENT_CODE_0118",
                            "onPause_" + fromType));
        } else {
            EventBusManager.getInstance().sendEvent(
                    new EventMessage<>("EVENT_CODE_0118",
                            "onPause_finish"));
        }
    }

    /**
     * Like start, but also passes niceName, userId and sex, which drive the store label and where
     * store taps lead.
     */
    public static void startWithDetails(String type, String rid, String oid, String oidA, String oidB, Context context, boolean isRingStore,
                                        RingInfoBean message, String fromType, String niceName, String userId, String sex, boolean netData) {
        Intent intent = new Intent(context, RingInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("rid", rid);
        intent.putExtra("oid", oid);
        intent.putExtra("oid_a", oidA);
        intent.putExtra("oid_b", oidB);
        intent.putExtra("isRingStore", isRingStore);
        intent.putExtra("bean", message);
        intent.putExtra("fromType", fromType);
        intent.putExtra("niceName", niceName);
        intent.putExtra("userId", userId);
        intent.putExtra("sex", sex);
        intent.putExtra("isNetData", netData);
        context.startActivity(intent);
    }

    /**
     * Fetches the ring before opening the dialog and posts "start_" or "error_" + fromType; the
     * task takes oid before rid, the reverse of this method's parameters.
     */
    public static void fetchAndStart(String type, String rid, String oid, String oidA, String oidB, final Context context,
                                     final boolean isRingStore, final String fromType) {

        RingInfoFetchTask dataTask = new RingInfoFetchTask(new AsyncCallback<RingInfoDataBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(RingInfoDataBean ringInfoDataBean) {
                if (null != ringInfoDataBean && null != ringInfoDataBean.getData()) {
                    EventBusManager.getInstance().sendEvent(
                            new EventMessage<>("EVENT_CODE_0118",
                                    "start_" + fromType));

                    // Passes true for netData, so the fetched bean becomes currentBean at once and
                    // onCreate makes no second request.
                    RingInfoActivity.start(type, rid, oid, oidA, oidB, context, isRingStore, ringInfoDataBean.getData(), fromType, true);
                }
            }

            @Override
            public void onFailure(ErrorItem message) {
                if (null != message) {
                    EventBusManager.getInstance().sendEvent(
                            new EventMessage<>("EVENT_CODE_0118",
                                    "error_" + fromType));

                    ToastUtil.show(message.getMessage());
                }
            }
        }, type, oid, rid, oidA, oidB, fromType);

        // Nothing opens until the fetch returns; a failure with a null ErrorItem neither opens the
        // dialog nor shows a toast.
        dataTask.executeTask();
    }

    /**
     * Same fetch-then-launch flow as fetchAndStart, with user details added, but it posts no
     * EVENT_CODE_0118 events.
     */
    public static void fetchAndStartWithDetails(String type, String rid, String oid, String oidA, String oidB,
                                                final Context context, final boolean isRingStore, final String fromType, String niceName, String usrId, String sex) {

        RingInfoFetchTask dataTask = new RingInfoFetchTask(new AsyncCallback<RingInfoDataBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(RingInfoDataBean ringInfoDataBean) {
                if (null != ringInfoDataBean && null != ringInfoDataBean.getData()) {
                    RingInfoActivity.startWithDetails(type, rid, oid, oidA, oidB, context, isRingStore, ringInfoDataBean.getData(), fromType, niceName, usrId, sex, true);
                }
            }

            @Override
            public void onFailure(ErrorItem message) {
                if (null != message) {
                    ToastUtil.show(message.getMessage());
                }
            }
        }, type, oid, rid, oidA, oidB, fromType);

        dataTask.executeTask();
    }

    /**
     * Reads every launch argument from one RingBuilderBean, both for the fetch and for the launch,
     * so the two always match.
     */
    public static void startFromBuilder(Context context, RingBuilderBean ringBuilderBean) {

        RingInfoFetchTask dataTask = new RingInfoFetchTask(new AsyncCallback<RingInfoDataBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(RingInfoDataBean ringInfoDataBean) {
                if (null != ringInfoDataBean && null != ringInfoDataBean.getData()) {
                    // Launches with netData true and the builder's user details; an empty result
                    // or a failure leaves nothing opened.
                    RingInfoActivity.startWithDetails(ringBuilderBean.getType(), ringBuilderBean.getRid(), ringBuilderBean.getOid(),
                            ringBuilderBean.getOid_a(), ringBuilderBean.getOid_b(), context, ringBuilderBean.isRingStore(), ringInfoDataBean.getData(),
                            ringBuilderBean.getFromType(), ringBuilderBean.getNiceName(), ringBuilderBean.getUserId(), ringBuilderBean.getSex(), true);
                }
            }

            @Override
            public void onFailure(ErrorItem message) {
                if (null != message) {
                    ToastUtil.show(message.getMessage());
                }
            }
        }, ringBuilderBean.getType(), ringBuilderBean.getOid(), ringBuilderBean.getRid(),
                ringBuilderBean.getOid_a(), ringBuilderBean.getOid_b(), ringBuilderBean.getFromType());

        dataTask.executeTask();
    }

}
