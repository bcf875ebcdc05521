/*
 * Shows a bottom-anchored recharge dialog built from a RechargeData object, which must be supplied
 * through setRechargeData before the view is created; without it the fragment dismisses itself at
 * once. onCreateView binds the views and fills a product and payment-method list through a
 * MultiTypeAdapter. When a popup id is set, it refetches the data and redraws. The confirm button
 * either follows a deep link or creates an order for the default-selected product with the chosen
 * pay mode, then passes the order to Alipay (run on an io thread through RxJava) or the WeChat
 * SDK. Closing may first show an exit popup, and dismiss() also tells the hosting activity,
 * depending on its type, to finish, end a call or stop matching.
 */
package com.obdario.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alipay.sdk.app.PayTask;
import com.obdario.R;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.pay.alipay.util.PayResult;
import com.obdario.thirdpay.alipay.util.SignDecoder;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.PayOrderTask;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.common.view.decoration.ItemDecorationAlbumColumns;
import com.obdario.control.init.ApplicationBase;
import com.obdario.recharge.task.RechargePopupRequest;
import com.obdario.popup.manager.PopupManager;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.pay.adapter.CommonRechargePayTypeBinder;
import com.obdario.pay.adapter.PayDataBinder;
import com.obdario.pay.adapter.RechargePayTypeVerBinder;
import com.obdario.pay.adapter.RechargeTopTipsAdapter;
import com.obdario.pay.model.GetRechargePopupBean;
import com.obdario.pay.model.PayDataBean;
import com.obdario.pay.model.RechargeData;
import com.obdario.pay.model.RechargePayTypeVerBean;
import com.obdario.view.globalmessage.GlobalMessageManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weihua.http.NetState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 通用支付dialog
 */
@EventSubscriber
public class RechargeFragmentDialogCommon extends DialogFragment {

    /**
     * Column count of the top tips grid, shared by the layout manager and the item decoration so
     * the spacing matches the columns.
     */
    private static final int       SPAN_COUNT = 3;
    /**
     * Holds the Alipay result subscription so onDestroy can dispose it and stop the result from
     * being delivered after the fragment is gone.
     */
    private              Disposable disposable;
    /**
     * Set when the close button opens the exit popup; once true, later close clicks consult
     * shouldHideInsteadOfDismiss instead of always dismissing.
     */
    private              boolean    popupShown;                           // 是否弹出了二次弹窗
    /**
     * Only affects the new style, where it picks the fallback drawable for the text image in
     * updateViews, so set it before the view is created.
     */
    private boolean dailyFirstCharge;                        // 是否是每日首冲
    /**
     * Created once in initView and released in onDestroy; renders the two recharge tips texts.
     */
    private FaceGifHelper faceGifHelper;

    private View                                    rootView;
    /**
     * When non-empty, requestPopup fetches fresh recharge data for this id after the view is
     * built.
     */
    private String                                  popupId;
    private RelativeLayout                          rootLayout;
    private ImageView                               closeButton, topBgImage, topTipsImage, topTextImage, textImage;
    private RecyclerView                            topTipsRecycler, dataRecycler;
    private RechargeTopTipsAdapter                  topTipsAdapter;
    /**
     * Invoked with 0 from every dismiss() call, whatever triggered it.
     */
    private BaseDialog.DismissCallback              dismissCallback;
    /**
     * Both flags are read only in onCreateDialog, so their setters take effect only if called
     * before the dialog is created.
     */
    private boolean                                 canceledOnTouchOutside = true, backKeyDismissible = true;
    /**
     * Must be set before onCreateView runs; a null value makes onCreateView dismiss immediately.
     */
    private RechargeData                            rechargeData;
    /**
     * The same list instance is handed to topTipsAdapter, so updateViews refills it in place
     * instead of replacing it.
     */
    private List<RechargeData.TopImgBean>           topImgList    = new ArrayList<>();
    private TextView                                ensureButton;
    private TextView                                cornerText;
    private RensaVioSVGAImageView cornerSvgaImage;
    private TextView                                getTextView;
    /**
     * When false, the close button never opens the exit popup and simply dismisses.
     */
    private boolean                                 showSecondPopup = true;
    private MultiTypeAdapter                        multiTypeAdapter;
    /**
     * Backing list of multiTypeAdapter; updateViews rebuilds it as one PayDataBean followed by one
     * pay-type bean, and the confirm click scans it for the default-selected product.
     */
    private List<Object>                            adapterItems    = new ArrayList<>();
    private TextView                                rechargeTipsText;
    private TextView                                rechargeTipsBottomText;
    /**
     * Reused across updates for the older pay-type row; its selected_pay is what the confirm click
     * reads when the vertical style is not in use.
     */
    private RechargePayTypeBean                     payTypeBean     = new RechargePayTypeBean();
    /**
     * Used for the vertical pay-type row; the binder's select listener writes the user's choice
     * back into it, and the confirm click reads it from here.
     */
    private RechargePayTypeVerBean payTypeVerBean = new RechargePayTypeVerBean();
    /**
     * Derived from the data in setRechargeData (true when new_charge_popup_type is 1); it picks
     * the banner drawables and, together with style "1", which pay-type bean is used.
     */
    private boolean                                 newChargePopupType;

    /**
     * Suppresses global in-app messages while the dialog is attached; onDetach turns them back on.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        GlobalMessageManager.getInstance().setSuppressed(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RechargeFragmentDialogCommon.class.isAnnotationPresent(EventSubscriber.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the tracked current activity when the fragment has no activity yet, since
        // the Dialog needs an Activity context.
        Activity activity = getActivity();
        if (activity == null) {
            activity = (Activity) DeviceInfoUtils.getInstance().getCurrentActivityRef().get();
        }
        Dialog dialog = new Dialog(activity, R.style.adDialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // Returning true consumes the back key, so when backKeyDismissible is false the back
            // press is swallowed and the dialog stays open.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return !backKeyDismissible;
            }
            return false;
        });
        // requestFeature has to run before any content is set on the window, which is why it is
        // done here while creating the dialog.
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated even without data, so a view can still be returned from the
        // early-dismiss path.
        rootView = inflater.inflate(R.layout.fragment_dialog_first_recharge_new, container, false);
        if (rechargeData == null) {
            dismiss();
            return rootView;
        }
        // initView must come first because updateViews uses the adapters and views it creates;
        // requestPopup comes last so fetched data redraws an already filled dialog.
        initView(rootView);
        updateViews();
        requestPopup();
        return rootView;
    }

    private void initView(View rootView) {
        rootLayout = rootView.findViewById(R.id.rel_recharge_root);

        closeButton = rootView.findViewById(R.id.iv_close);

        topBgImage = rootView.findViewById(R.id.iv_top_bg);
        topTipsImage = rootView.findViewById(R.id.iv_top_tips);
        topTextImage = rootView.findViewById(R.id.iv_top_text_1);
        textImage = rootView.findViewById(R.id.iv_top_tips_2);
        topTipsRecycler = rootView.findViewById(R.id.rv_top_tips);
        dataRecycler = rootView.findViewById(R.id.rv_data);

        ensureButton = (TextView) rootView.findViewById(com.mianmian.liao.R.id.tv_ensure);

        cornerText = (TextView) rootView.findViewById(com.mianmian.liao.R.id.tv_corner);
        cornerSvgaImage = rootView.findViewById(com.mianmian.liao.R.id.iv_corner);
        getTextView = rootView.findViewById(R.id.tv_get);

        rechargeTipsText = rootView.findViewById(R.id.tv_recharge_tips);
        rechargeTipsBottomText = rootView.findViewById(R.id.tv_recharge_tips_bottom);

        setupTopTipsRecycler();
        setupPayAdapter();

        setupClickListeners();
        // The helper is created only once per fragment, with animation turned off, even if the
        // view is recreated.
        if (faceGifHelper == null) {
            faceGifHelper = new FaceGifHelper(getContext());
            faceGifHelper.setAnimationEnabled(false);
            faceGifHelper.start();
        }
    }

    private void setupClickListeners() {
        closeButton.setOnClickListener(v -> {
            // When the exit popup is allowed and the data carries second-popup content, it is
            // shown over this dialog and cannot be cancelled by back or outside touch; its confirm
            // only closes the popup itself.
            if (showSecondPopup && rechargeData.getSecond_popup() != null && rechargeData.getSecond_popup() != null && getActivity() != null) {
                popupShown = true;
                RechargeExitDialog rechargeExitDialog = new RechargeExitDialog(getActivity(), true);
                rechargeExitDialog.setCancelable(false);
                rechargeExitDialog.setCanceledOnTouchOutside(false);
                rechargeExitDialog.setPopupData(rechargeData.getSecond_popup());
                rechargeExitDialog.setCloseVisible(true);
                rechargeExitDialog.setOnConfirmListener((dialog, which) -> rechargeExitDialog.dismiss());
                rechargeExitDialog.setOnDismissListener(new ExitDismissListener(this));
                rechargeExitDialog.show();
            }
            // Without an exit popup the dialog is dismissed. With one, hosts where dismiss() would
            // finish, hang up or cancel matching get this dialog's content hidden instead, so the
            // popup stays on screen while the fragment lives on.
            if (!popupShown) {
                dismiss();
            } else {
                if (shouldHideInsteadOfDismiss()) {
                    rootLayout.setVisibility(View.GONE);
                } else {
                    dismiss();
                }
            }
        });

        ensureButton.setOnClickListener(v -> {
            // The tag is the ButtonBeanX stored by bindButton; any other tag leaves the click
            // doing nothing.
            Object buttonData = ensureButton.getTag();
            if (buttonData instanceof RechargeData.ButtonBeanX) {
                RechargeData.ButtonBeanX buttonBeanX = (RechargeData.ButtonBeanX) buttonData;
                String        deeplink     = buttonBeanX.getTag();
                // A non-empty button tag is treated as a deep link and takes priority over paying,
                // so no network check or order happens in that case.
                if (StringUtils2.isNotEmpty(deeplink)) {
                    DeepLinkHandler.handleUrl(deeplink, getContext());
                    return;
                }
                if (!NetState.checkNetConnection()) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                String tag     = null;
                ProductListDataBean payInfo = null;
                // Every PayDataBean product is scanned, and the last one with default_selected "1"
                // wins. For example, if the second and fourth products are both flagged, the
                // fourth is ordered. If none is flagged, payInfo stays null and the click does
                // nothing.
                if (ListUtils.isNotEmpty(adapterItems)) {
                    for (Object adapterItem : adapterItems) {
                        if (adapterItem instanceof PayDataBean) {
                            List<ProductListDataBean> tempList = ((PayDataBean) adapterItem).getDataBeans();
                            if (ListUtils.isNotEmpty(tempList)) {
                                for (ProductListDataBean productListDataBean : tempList) {
                                    if ("1".equals(productListDataBean.getDefault_selected())) {
                                        payInfo = productListDataBean;
                                    }
                                }
                            }
                        }
                    }
                }

                // 获取支付方式
                if (newChargePopupType && "1".equals(rechargeData.getStyle())) {
                    // Reads from whichever pay-type bean updateViews put in the list, using the
                    // same condition, so the selection comes from the row that is actually shown.
                    tag = payTypeVerBean.getSelected_pay();
                } else {
                    tag = payTypeBean.getSelected_pay();
                }

                // Orders are created only for the "alipay" and "wxpay" tags and a non-empty
                // product id; any other tag ends the click silently. The id is captured as final
                // for the callbacks.
                if (payInfo != null && StringUtils2.isNotEmpty(payInfo.getId())) {
                    final String productId = payInfo.getId();
                    if ("alipay".equals(tag)) {
                        // PayOrderTask is executed with the product id and pay mode; on success
                        // the returned bean goes to handleOrderResult, which starts the matching
                        // SDK.
                        new PayOrderTask(new AsyncCallback<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean result) {
                                handleOrderResult(productId, result);
                            }

                            @Override
                            public void onError(ErrorItem item) {

                            }

                            @Override
                            public void dobeforeAscTask() {

                            }
                        }).execute(payInfo.getId(), "alipay");
                    } else if ("wxpay".equals(tag)) {
                        new PayOrderTask(new AsyncCallback<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean result) {
                                handleOrderResult(productId, result);
                            }

                            @Override
                            public void onError(ErrorItem item) {

                            }

                            @Override
                            public void dobeforeAscTask() {

                            }
                        }).execute(payInfo.getId(), "wxpay");
                    }
                }
            }
        });
    }

    /**
     * Called from onCreateView and again after a popup refetch, so every list is cleared before it
     * is refilled, and each visibility is set for both outcomes.
     */
    private void updateViews() {
        //样式
        if (newChargePopupType) {
            topTipsImage.setImageResource(R.drawable.img_zxtq);
            topBgImage.setImageResource(R.drawable.img_card_banner1);
            topTextImage.setImageResource(R.drawable.text_shouchong);
            int defaultRes = R.drawable.text_jbyebz;
            // The chosen resource serves both as the placeholder while a remote text image loads
            // and as the image when no URL is given.
            if (dailyFirstCharge) {
                defaultRes = R.drawable.text_jrmfx;
            }
            if (rechargeData != null && StringUtils2.isNotEmpty(rechargeData.getText_img())) {
                ImageLoader2.getInstance().displayImage(getContext(), (Object) rechargeData.getText_img(), textImage, defaultRes);
            } else {
                textImage.setImageResource(defaultRes);
            }
        } else {
            topTipsImage.setImageResource(R.drawable.img_qinnv);
            topBgImage.setImageResource(R.drawable.img_card_banner2);
            topTextImage.setImageResource(R.drawable.text_yebz1);
            if (rechargeData != null && StringUtils2.isNotEmpty(rechargeData.getText_img())) {
                ImageLoader2.getInstance().displayImage(getContext(), (Object) rechargeData.getText_img(), textImage, R.drawable.text_yebz2);
            } else {
                textImage.setImageResource(R.drawable.text_yebz2);
            }

            // The older style shifts the top text image 8dp down and the second text image 39dp
            // right, keeping the other existing margins and zeroing both bottom margins.
            ViewGroup.MarginLayoutParams topTextParams = (ViewGroup.MarginLayoutParams) topTextImage.getLayoutParams();
            int                topTextLeftMargin  = topTextParams.leftMargin;
            int                topTextTopMargin   = DensityUtils.dp2px(topTextImage.getContext(), 8);
            int                topTextRightMargin = topTextParams.rightMargin;
            int                topTextBottomMargin = 0;
            topTextParams.setMargins(topTextLeftMargin, topTextTopMargin, topTextRightMargin, topTextBottomMargin);
            topTextImage.setLayoutParams(topTextParams);

            ViewGroup.MarginLayoutParams params   = (ViewGroup.MarginLayoutParams) textImage.getLayoutParams();
            int                leftMargin  = DensityUtils.dp2px(textImage.getContext(), 39);
            int                topMargin   = params.topMargin;
            int                rightMargin = params.rightMargin;
            int                bottomMargin = 0;
            params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            textImage.setLayoutParams(params);
        }

        if (rechargeData != null) {
            if (rechargeData.getTop_img() != null) {
                // Cleared and refilled in place because topTipsAdapter holds this exact list.
                topImgList.clear();
                topImgList.addAll(rechargeData.getTop_img());
                topTipsAdapter.notifyDataSetChanged();
            }
            // Product data is required to rebuild the list; when it is null, the previous adapter
            // items stay as they were.
            if (rechargeData.getData() != null) {
                adapterItems.clear();
                PayDataBean data = new PayDataBean();
                data.setArrow_tag(rechargeData.getArrow_tag());
                data.setShow_arrow(rechargeData.getShow_arrow());
                data.setDataBeans(rechargeData.getData());
                adapterItems.add(data);
                // The vertical pay-type bean is used only for the new style with style "1"; every
                // other combination uses the dialog variant of the older bean.
                if (newChargePopupType && "1".equals(rechargeData.getStyle())) {
                    payTypeVerBean.setSelected_pay(rechargeData.getSelected_pay());
                    payTypeVerBean.setPay_modes(rechargeData.getPay_modes());
                    payTypeVerBean.setPay_list(rechargeData.getPay_list());
                    payTypeVerBean.setTitle("支付方式");
                    adapterItems.add(payTypeVerBean);
                } else {
                    payTypeBean.setSelected_pay(rechargeData.getSelected_pay());
                    payTypeBean.setPay_modes(rechargeData.getPay_modes());
                    payTypeBean.setPay_list(rechargeData.getPay_list());
                    payTypeBean.setTitle("支付方式");
                    payTypeBean.setDialog(true);
                    adapterItems.add(payTypeBean);
                }
                multiTypeAdapter.notifyDataSetChanged();
            }
            // With two or more buttons, index 1 becomes the main confirm button and index 0 a
            // secondary text link that opens its tag as a deep link. For example, [A, B] shows B
            // on the confirm button and A as the link. With one button, it is the confirm button
            // and the link is hidden.
            if (ListUtils.isNotEmpty(rechargeData.getButton())) {
                if (rechargeData.getButton().size() > 1) {
                    bindButton(rechargeData.getButton().get(1));
                    final RechargeData.ButtonBeanX buttonBeanX = rechargeData.getButton().get(0);
                    if (buttonBeanX != null) {
                        getTextView.setVisibility(View.VISIBLE);
                        getTextView.setText(rechargeData.getButton().get(0).getText());
                        getTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (buttonBeanX != null) {
                                    DeepLinkHandler.handleUrl(buttonBeanX.getTag(), v.getContext());
                                }
                            }
                        });
                    }
                } else {
                    bindButton(rechargeData.getButton().get(0));
                    getTextView.setVisibility(View.GONE);
                }
            }
            // Tips text goes through faceGifHelper, which writes it into the TextView, and each
            // tip view is hidden when its text is empty.
            if (StringUtils2.isNotEmpty(rechargeData.getRecharge_tips())) {
                rechargeTipsText.setVisibility(View.VISIBLE);
                if (faceGifHelper != null) {
                    faceGifHelper.showFaceText(rechargeTipsText, rechargeData.getRecharge_tips(), null);
                }
            } else {
                rechargeTipsText.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(rechargeData.getRecharge_tips_bottom())) {
                rechargeTipsBottomText.setVisibility(View.VISIBLE);
                if (faceGifHelper != null) {
                    faceGifHelper.showFaceText(rechargeTipsBottomText, rechargeData.getRecharge_tips_bottom(), null);
                }
            } else {
                rechargeTipsBottomText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers one binder per item type that updateViews may add; a type added to adapterItems
     * without a binder here would have nothing to render it.
     */
    private void setupPayAdapter() {
        multiTypeAdapter = new MultiTypeAdapter(adapterItems);

        PayDataBinder payDataBinder = new PayDataBinder();
        payDataBinder.setClickListener(url -> {
            DeepLinkHandler.handleUrl(url, getActivity());
        });
        multiTypeAdapter.register(PayDataBean.class,
                payDataBinder);
        multiTypeAdapter.register(RechargePayTypeBean.class,
                new CommonRechargePayTypeBinder());
        multiTypeAdapter.register(SpaceBean.class,
                new CommonSpaceBinder());

        RechargePayTypeVerBinder binder = new RechargePayTypeVerBinder();
        // Writing the choice back into payTypeVerBean is what lets the confirm click see it; the
        // whole list is then refreshed to redraw the selection.
        binder.setSelectListener(payType -> {
            payTypeVerBean.setSelected_pay(payType);
            multiTypeAdapter.notifyDataSetChanged();
        });

        multiTypeAdapter.register(RechargePayTypeVerBean.class,
                binder);

        // Single-column vertical grid with 8dp spacing between the product block and the pay-type
        // row.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(1,
                DensityUtils.dp2px(ApplicationBase.instance, 8), DensityUtils.dp2px(ApplicationBase.instance, 8), false, false);
        dataRecycler.addItemDecoration(itemDecoration);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        dataRecycler.setLayoutManager(layoutManager);
        dataRecycler.setAdapter(multiTypeAdapter);
    }

    private void setupTopTipsRecycler() {
        topTipsAdapter = new RechargeTopTipsAdapter(topImgList);
        GridLayoutManager              layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        // 7dp gutters are computed for the same column count as the layout manager.
        ItemDecorationAlbumColumns decoration    = new ItemDecorationAlbumColumns(DensityUtils.dp2px(ApplicationBase.instance, 7), SPAN_COUNT);
        topTipsRecycler.addItemDecoration(decoration);
        topTipsRecycler.setLayoutManager(layoutManager);
        topTipsRecycler.setAdapter(topTipsAdapter);
    }

    private void requestPopup() {
        // Runs only when a popup id was set; otherwise the data passed through setRechargeData is
        // final.
        if (StringUtils2.isNotEmpty(popupId)) {
            new RechargePopupRequest(new AsyncCallback<GetRechargePopupBean>() {
                @Override
                public void onSuccess(GetRechargePopupBean getRechargePopupBean) {
                    // The response may arrive after the dialog is closed, so the data is replaced
                    // and views redrawn only while the activity is alive, the fragment attached
                    // and the view built. On error the initial data stays shown.
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isDetached() && getRechargePopupBean != null && getRechargePopupBean.getData() != null && rootView != null) {
                        setRechargeData(getRechargePopupBean.getData());
                        updateViews();
                    }
                }

                @Override
                public void onError(ErrorItem errorItem) {

                }

                @Override
                public void dobeforeAscTask() {

                }
            }, popupId).execute();
        }
    }

    /**
     * Read in onCreateDialog, so call this before the dialog is shown.
     */
    public void setBackKeyDismissible(boolean backKeyDismissible) {
        this.backKeyDismissible = backKeyDismissible;
    }

    /**
     * Read in onCreateDialog, so call this before the dialog is shown.
     */
    public void setCanceledOnTouchOutsideEnabled(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Back-key and outside-touch cancels are routed through dismiss() so the callback and host
     * handling below also run for them.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
    }

    @Override
    public void dismiss() {
        try {
            // Allowing state loss lets this run after the activity has saved its state; any
            // exception is printed and the rest of dismiss() still runs.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback fires before the host activity is told anything.
        if (dismissCallback != null) {
            dismissCallback.onDismiss(0);
        }
        // Host handling depends on the activity type. For the call and audio hosts, a zero flag
        // means end the call or finish; a non-zero flag is reset to 0 and the host keeps running.
        // For example, closeReason 2 becomes 0 and the video call stays up, while 0 hangs up.
        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                getActivity().finish();
            } else if (getActivity() instanceof RTCStreamingActivity) {
                if (((RTCStreamingActivity) getActivity()).dialogFlag == 0) {
                    ((RTCStreamingActivity) getActivity()).endCall();
                } else {
                    ((RTCStreamingActivity) getActivity()).dialogFlag = 0;
                }
            } else if (getActivity() instanceof VideoChatActivity) {
                if (((VideoChatActivity) getActivity()).closeReason == 0) {
                    ((VideoChatActivity) getActivity()).hangupCall();
                } else {
                    ((VideoChatActivity) getActivity()).closeReason = 0;
                }
            } else if (getActivity() instanceof BoySearchingActivity) {
                ((BoySearchingActivity) getActivity()).cancelMatching();
            } else if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
                ((BoyVideoTalkSearchingActivity) getActivity()).quitMatching();
            } else if (getActivity() instanceof AudioChatActivity) {
                if (((AudioChatActivity) getActivity()).rechargeFrom == 0) {
                    getActivity().finish();
                } else {
                    ((AudioChatActivity) getActivity()).rechargeFrom = 0;
                }
            }
        }
    }

    /**
     * Any exception from show() is swallowed, and 0 is returned whether or not the dialog was
     * shown.
     */
    public int showSafely(FragmentTransaction transaction, String tag) {
        try {
            show(transaction, tag);
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Must be set before the view is created for requestPopup to use it.
     */
    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public void setShowSecondPopup(boolean showSecondPopup) {
        this.showSecondPopup = showSecondPopup;
    }

    public BaseDialog.DismissCallback getDismissCallback() {
        return dismissCallback;
    }

    public void setDismissCallback(BaseDialog.DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Disposes the pending Alipay subscription, unregisters from EventBus under the same check as
     * onCreate, and stops then frees the face helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (RechargeFragmentDialogCommon.class.isAnnotationPresent(EventSubscriber.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (faceGifHelper != null) {
            faceGifHelper.pause();
            faceGifHelper.release();
        }
    }

    /**
     * Restores global messages suppressed in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        GlobalMessageManager.getInstance().setSuppressed(false);
    }

    /**
     * Delivered on the main thread; only the "EVENT_CODE_0109" code closes the dialog, and
     * exceptions from dismiss are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        if ("EVENT_CODE_0109".equals(eventMessage.getCode())) {
            try {
                dismiss();
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each time the dialog starts, its window is made full width and content height, anchored
        // to the bottom with a transparent background and the half-dialog animation.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                int width  = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;

                window.setLayout(width, height);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.half_ad_animate_dialog);
            }
        }
    }

    /**
     * Read in updateViews, so set it before the view is created.
     */
    public void setDailyFirstCharge(boolean dailyFirstCharge) {
        this.dailyFirstCharge = dailyFirstCharge;
    }

    /**
     * Stores the bean as the confirm button's tag for the click handler. For the corner badge, an
     * SVGA URL wins over corner text, and with neither both badge views are hidden.
     */
    private void bindButton(RechargeData.ButtonBeanX buttonBeanX) {
        ensureButton.setText(buttonBeanX.getText());
        ensureButton.setTag(buttonBeanX);
        String cornerTxt       = buttonBeanX.getCorner();
        String cornerSvgaUrl   = buttonBeanX.getCorner_svga();
        if (StringUtils2.isNotEmpty(cornerSvgaUrl)) {
            cornerSvgaImage.setInterceptDetachedFromWindow(true);
            SvgaResourceManager.getInstance().loadImage(cornerSvgaImage.getContext(), cornerSvgaUrl, cornerSvgaImage);
            cornerSvgaImage.setVisibility(View.VISIBLE);
            cornerText.setVisibility(View.GONE);
        } else if (StringUtils2.isNotEmpty(cornerTxt)) {
            cornerText.setText(cornerTxt);
            cornerText.setVisibility(View.VISIBLE);
            cornerSvgaImage.setVisibility(View.GONE);
        } else {
            cornerSvgaImage.setVisibility(View.GONE);
            cornerText.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before onCreateView and is called again after a popup refetch; the style flag
     * is recomputed each time. A null argument throws on getNew_charge_popup_type.
     */
    public void setRechargeData(RechargeData rechargeData) {
        this.rechargeData = rechargeData;
        newChargePopupType = rechargeData.getNew_charge_popup_type() == 1;
    }

    /**
     * Mirrors dismiss(): returns true exactly where dismiss() would finish the host, end a call or
     * cancel matching. For example, VideoChatActivity with closeReason 0 returns true, while any
     * other value returns false and the close button dismisses.
     */
    private boolean shouldHideInsteadOfDismiss() {
        if (getActivity() != null) {
            if (getActivity() instanceof CommonDialogActivity) {
                return true;
            } else if (getActivity() instanceof RTCStreamingActivity) {
                if (((RTCStreamingActivity) getActivity()).dialogFlag == 0) {
                    return true;
                }
            } else if (getActivity() instanceof VideoChatActivity) {
                if (((VideoChatActivity) getActivity()).closeReason == 0) {
                    return true;
                }
            } else if (getActivity() instanceof BoySearchingActivity) {
                return true;
            } else if (getActivity() instanceof BoyVideoTalkSearchingActivity) {
                return true;
            } else if (getActivity() instanceof AudioChatActivity) {
                if (((AudioChatActivity) getActivity()).rechargeFrom == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void handleOrderResult(String productId, BaseBean bean) {
        // The product id is recorded before the response is checked, and an empty string is
        // recorded as well when the result is not an OrderBean.
        PopupManager.getInstance().recordOrder(productId);
        if (bean instanceof OrderBean) {
            OrderBean orderBean1 = (OrderBean) bean;
            // Only errno 0 proceeds; any other value shows the server's content text as a toast.
            // Missing data or paymode ends silently.
            if (orderBean1.getErrno() == 0) {
                if (orderBean1.getData() == null) {
                    return;
                }
                if (TextUtils.isEmpty(orderBean1.getData().getPaymode())) {
                    return;
                }
                String paymode = orderBean1.getData().getPaymode();
                switch (paymode) {
                    case "alipay":
                        if (!TextUtils.isEmpty(orderBean1.getData().getAlipay_sign())) {
                            // The sign is run through SignDecoder, and the bytes are turned into
                            // the order string with the platform default charset; a null decode
                            // skips payment.
                            byte[] decode = SignDecoder.decode(orderBean1.getData().getAlipay_sign());
                            if (decode != null) {
                                startAlipayPay(new String(decode), productId);
                            }
                        }
                        break;
                    case "wxpay":
                        // WeChat payment starts only when the args exist and carry an app id; the
                        // other fields are passed as received.
                        if (orderBean1.getData().getWxpay_args() != null && !TextUtils.isEmpty(orderBean1.getData().getWxpay_args().getAppid())) {
                            startWechatPay(orderBean1.getData().getWxpay_args().getAppid(), orderBean1.getData().getWxpay_args().getPartnerid(),
                                    orderBean1.getData().getWxpay_args().getPrepayid(), orderBean1.getData().getWxpay_args().getPackage_(), orderBean1.getData().getWxpay_args().getNoncestr(),
                                    orderBean1.getData().getWxpay_args().getTimestamp(), orderBean1.getData().getWxpay_args().getSign());
                        }
                        break;
                    // "unionpay" and unknown pay modes take no action.
                    case "unionpay":
                        break;
                    default:
                        break;
                }
            } else {
                ToastUtil.show(orderBean1.getContent());
            }
        } else {
            PopupManager.getInstance().recordOrder("");
        }
    }

    /**
     * Records pay channel 4 in UserManager, registers the configured app id with the WeChat API,
     * then sends the prepared PayReq; nothing here waits for the payment result.
     */
    private void startWechatPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        UserManager.getInstance().setPayChannel(4);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(ApplicationBase.instance, null);
        msgApi.registerApp(AvatarImageOptions.wxAppId);

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;

        msgApi.sendReq(req);
    }

    private void startAlipayPay(String orderInfo, String orderNo) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on the io scheduler and the
        // result is observed on the main thread. If the fragment has no activity, nothing is
        // emitted and no result arrives.
        disposable = Observable.create(new ObservableOnSubscribe<PayResult>() {
            @Override
            public void subscribe(ObservableEmitter<PayResult> emitter) {
                if (getActivity() != null) {
                    PayTask alipay = new PayTask(getActivity());
                    String result = alipay.pay(orderInfo, false);
                    PayResult payResult = new PayResult(result);
                    emitter.onNext(payResult);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<PayResult>() {
                            @Override
                            public void accept(PayResult payResult) {
                                String resultStatus = payResult.resultStatus;
                                // 判断resultStatus 为“9000”则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    // On success an "EVENT_CODE_0106" event is broadcast, the
                                    // success toast shows only if PopupManager lets this caller
                                    // consume it, and the dialog is dismissed with its host
                                    // handling.
                                    EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0106"));
                                    if (PopupManager.getInstance().consumeSuccessTip(getContext())) {
                                        ToastUtil.show("充值成功");
                                    }
                                    dismiss();
                                } else {
                                    // Any status other than 9000 is logged and told to the user,
                                    // and the dialog stays open.
                                    CommonUtils.logPayResult(payResult);
                                }
                            }
                        });
    }

}
