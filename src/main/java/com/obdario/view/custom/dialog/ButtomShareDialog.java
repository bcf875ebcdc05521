/*
 * Bottom-anchored sheet that lists share targets from a config list in a single-row grid and acts
 * on the tapped entry. Callers set the configs with setShareConfigs before the dialog is first
 * shown, because onCreate builds the grid from the list size at that moment. A tap goes from the
 * adapter listener into onShareItemClick, which picks one of four paths from the entry: a
 * poster-share tag is parsed into a BlogShareData and started, a copy or douyin type copies text
 * and may show a follow-up dialog, and any other tag goes to DeepLinkHandler.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.blog.share.BlogShareData;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.ring.entity.PopupInfo;
import com.obdario.view.activity.InviteFriendActivity;
import com.obdario.view.adapter.InviteFriendShareAdapter;
import com.obdario.view.model.bean.InviteFriendBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ButtomShareDialog extends BaseDialog {

    private View          contentView;
    private RecyclerView  recyclerView;
    private CommonRoundFrameLayout roundLayout;

    /**
     * Refilled in place by setShareConfigs and read by index in onShareItemClick, so a grid
     * position maps straight to an entry.
     */
    private List<InviteFriendBean.DataBean.ShareConfigBean> shareConfigs = new ArrayList<>();
    private InviteFriendShareAdapter shareAdapter;

    @SuppressLint("InflateParams")
    public ButtomShareDialog(@NonNull Context context) {
        // The window tweaks are skipped when window is null; the sheet is pinned to the bottom
        // with a transparent background so only the rounded layout shows.
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }
        // Inflated without a parent here and attached only in onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_friend_buttom, null);
    }

    @SuppressLint("InflateParams")
    public ButtomShareDialog(@NonNull Context context, boolean cancelCallback) {
        // Same setup as the one-argument constructor except for the slower window animation style.
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setWindowAnimations(R.style.half_ad_animate_dialog_slow);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_friend_buttom, null);
    }

    public void setShareConfigs(List<InviteFriendBean.DataBean.ShareConfigBean> beanList) {
        // A null or empty list is ignored, so the previous configs stay; otherwise the contents
        // are replaced, not appended.
        if (beanList != null && beanList.size() != 0) {
            shareConfigs.clear();
            shareConfigs.addAll(beanList);
        }
    }

    private void onShareItemClick(int position) {
        // Out-of-range positions do nothing.
        if (position < shareConfigs.size()) {
            InviteFriendBean.DataBean.ShareConfigBean configBean = shareConfigs.get(position);
            String tag = configBean.getTag();
            if (tag.startsWith("obdario://poster_share")) {
                String[] params = tag.split("&");
                if (params.length > 2) {
                    String tips = params[0].replace("obdario://poster_share?tips=", "");
                    try {
                        // UTF-8 is a charset every Java platform must support, so the catch is not
                        // expected to run; if it did, tips would keep its encoded text.
                        tips = URLDecoder.decode(tips, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    String method = params[1].replace("method=", "");
                    BlogShareData data = new BlogShareData();
                    data.setTips(tips);
                    if (context instanceof Activity) {
                        data.setActivity((Activity) context);
                    }
                    // Two-step mapping: the method string picks an index, then the index picks the
                    // share type, e.g. 'qzone' gives index 3 and type 5, 'weixin_timeline' gives 0
                    // and type 4. An unknown method leaves -1, so start is called with no share
                    // type set.
                    int which = -1;
                    switch (method) {
                        case "weixin_friend":
                            which = 1;
                            break;
                        case "weixin_timeline":
                            which = 0;
                            break;
                        case "qq":
                            which = 2;
                            break;
                        case "qzone":
                            which = 3;
                            break;
                        case "weibo":
                            which = 4;
                            break;
                    }
                    switch (which) {
                        case 0:
                            // 微信朋友圈
                            data.setShareType(4);
                            break;
                        case 1:
                            // 微信好友
                            data.setShareType(1);
                            break;
                        case 2:
                            // QQ好友
                            data.setShareType(2);
                            break;
                        case 3:
                            // QQ空间
                            data.setShareType(5);
                            break;
                        case 4:
                            // 新浪微博
                            data.setShareType(3);
                            break;
                    }
                    // The share is tagged as coming from InviteFriendActivity, uses the
                    // wx_share_key config value (empty when unset) and is started with the
                    // logged-in user's id.
                    data.setFrom(InviteFriendActivity.class.getName());
                    data.setWxShareKey(AppConfig.getString("wx_share_key", ""));
                    data.start(ApplicationBase.getLoginUser().getUserid(), "");
                }
            } else if ("copy".equals(configBean.getType())) {
                // 复制链接
                DensityUtils.copyText(context, configBean.getCopy_text());
                // The text is copied before the popup check, so copying happens even without a
                // popup; a popup needs at least one button, whose first label becomes the single
                // OK button.
                PopupInfo.PopupInfoBean popupInfo = configBean.getPopup_info();
                if (popupInfo == null || popupInfo.getButton().size() == 0) {
                    return;
                }
                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(context);
                dialogs.setTitle(popupInfo.getTitle());
                dialogs.setSubTitle(popupInfo.getTitle_sub());
                dialogs.setCancelable(true);
                dialogs.setButtonText(popupInfo.getButton().get(0).getText(), null, null);
                // The OK pick only dismisses; the dialog can also be cancelled since
                // setCancelable(true) was set.
                dialogs.setDialogType(DialogEnum.DialogType.ok, (pick, dialog, cancelCallback, isDestory) -> {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        dialogs.dismiss();
                    }
                });
                dialogs.show();
            } else if ("douyin".equals(configBean.getType())) {
                // 复制链接并跳转抖音
                // 复制链接到手机
                DensityUtils.copyText(context, configBean.getCopy_text());

                // 提示对话框
                PopupInfo.PopupInfoBean popupInfo = configBean.getPopup_info();
                // Same copy-then-popup rule as the copy branch; the button count then selects a
                // one-button or two-button dialog.
                if (popupInfo == null || popupInfo.getButton().size() == 0) {
                    return;
                }
                final CustomObdarioDialogs dialogs = new CustomObdarioDialogs(context);
                dialogs.setTitle(popupInfo.getTitle());
                dialogs.setSubTitle(popupInfo.getTitle_sub());
                dialogs.setCancelable(true);
                if (popupInfo.getButton().size() == 1) {
                    dialogs.setButtonText(popupInfo.getButton().get(0).getText(), null, null);
                    dialogs.setDialogType(DialogEnum.DialogType.ok, (pick, dialog, cancelCallback, isDestory) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            try {
                                // Opens the fixed URI with ACTION_VIEW; if startActivity throws,
                                // for example when nothing handles it, the exception is printed
                                // and the dialog is still dismissed.
                                Uri uri = Uri.parse("snssdk1128://home");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                context.startActivity(intent);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            dialogs.dismiss();
                        }
                    });
                    dialogs.show();
                } else {
                    // With two or more buttons, index 1 supplies the first setButtonText label and
                    // index 0 the second; further buttons are not shown, and only the OK pick
                    // reacts.
                    dialogs.setButtonText(popupInfo.getButton().get(1).getText(), popupInfo.getButton().get(0).getText(), null);
                    dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, dialog, cancelCallback, isDestory) -> {
                        if (DialogEnum.DialogPick.ok.equals(pick)) {
                            try {
                                Uri uri = Uri.parse("snssdk1128://home");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                context.startActivity(intent);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            dialogs.dismiss();
                        }
                    });
                    dialogs.show();
                }
            } else {
                // 跳转
                DeepLinkHandler.handle(tag, context);
            }
        }
    }

    private void setupShareList() {
        // Runs in onCreate after initViews, because recyclerView is only looked up there.
        shareAdapter = new InviteFriendShareAdapter(shareConfigs);
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onShareItemClick(position);
            }
        });
        // Span count equals the config count, so every entry sits in one row; configs set after
        // creation do not change it.
        GridLayoutManager manager = new GridLayoutManager(getContext(), shareConfigs.size());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(shareAdapter);
    }

    private void initViews() {
        // The close icon and rl_view both dismiss; rl_button gets a no-op listener so touches on
        // it are consumed there instead of dismissing.
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.rl_view).setOnClickListener(view -> dismiss());
        findViewById(R.id.rl_button).setOnClickListener(view -> {});

        recyclerView = (RecyclerView) findViewById(R.id.rv_invite);
        roundLayout = findViewById(R.id.roundFrameLayout);
        // Only the top corners are rounded, 19dp each converted to pixels, matching the
        // bottom-sheet shape.
        roundLayout.setTopLeftRadius(DensityUtils.dp2px(context, 19.0F));
        roundLayout.setTopRightRadius(DensityUtils.dp2px(context, 19.0F));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is the app-wide screen width and height fills the window; the content must be set
        // before initViews looks up views.
        super.setContentView(contentView, new ViewGroup.LayoutParams(ApplicationBase.screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews();

        setupShareList();
    }
}
