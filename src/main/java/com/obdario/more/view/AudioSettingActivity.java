/*
 * Shows the audio and video call settings list built from the setting_float_item config held by
 * ApplicationBase, and checks the draw-over-other-apps permission. onCreate builds the GIF helper
 * first, because the adapter and the animation dialog both reuse it. It then fills the list and
 * does one of two things: asks for the permission through a dialog that cannot be cancelled, or
 * plays the background-start animation when the permission is already held. Each later onResume
 * refreshes the list and re-checks the background-start status without opening the animation.
 * CallPullUpUtils supplies an opened flag and a status code, and these decide which rows appear
 * and whether the animation dialog is shown or dismissed.
 */
package com.obdario.more.view;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.view.CommonTitleView;
import com.obdario.R;
import com.obdario.chat.constants.ChatMessageManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.AudioSettingItemBean;
import com.obdario.chat.entity.DialogPopupBean;
import com.obdario.common.util.CallPullUpUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.helper.PermissionJumpHelper;
import com.obdario.more.adapter.AudioSettingAdapter;
import com.obdario.more.view.dialog.ShowAnimationDialog;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音视频通话设置(后台呼叫权限等)
 */
@EventSubscriber
public class AudioSettingActivity extends BaseObdaRioActivity {

    /**
     * Permission prompt built by showRedPacketDialog. It is kept in a field so that onMessageEvent
     * can dismiss it, since the dialog cannot be cancelled and stays open after its OK button is
     * tapped.
     */
    private CustomObdarioDialogs dialog;
    /**
     * False until the first onResume, which follows onCreate. This lets onResume skip the refresh
     * on first display and run it only when the user comes back from another screen, such as the
     * overlay settings page.
     */
    private boolean hasResumed = false;

    /**
     * Runs either the permission prompt or, when the permission is held, the animation check with
     * isAnimation true, so this call never opens both.
     */
    private void checkFloatPermission() {
        if (!hasOverlayPermission()) {
            showRedPacketDialog();
        } else {
            // 已获取到权限
            showBackgroundAnimation(true);
        }
    }

    /**
     * 判断悬浮框权限
     */
    private boolean hasOverlayPermission() {
        // The runtime check exists from API 23. On older releases the permission counts as held,
        // so the prompt is not shown there.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(ApplicationBase.instance);
        }
        return true;
    }

    /**
     * Created in initFaceGif and shared by the adapter and every ShowAnimationDialog. It is
     * stopped and released in onDestroy.
     */
    private FaceGifHelper faceGifHelper;
    private AudioSettingAdapter adapter;

    /**
     * Must run before initView, which hands this helper to the adapter. Autoplay is off, so
     * playback is left to the views that use it.
     */
    private void initFaceGif() {
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setColor(R.color.common_c_0d0dff);
        faceGifHelper.setAutoPlay(false);
        faceGifHelper.setFaceData(ChatMessageManager.getInstance().getFaceData());
        faceGifHelper.init();
    }

    private void showRedPacketDialog() {
        // Returns when the activity is closing or when the config has no popup, so no dialog is
        // attached to a window that is going away.
        if (this.isFinishing() || this.isDestroyed() || ApplicationBase.getAfterBean().getSetting_float_item() == null || ApplicationBase.getAfterBean().getSetting_float_item().getDialog_popup() == null) {
            return;
        }
        DialogPopupBean dialog_popup = ApplicationBase.getAfterBean().getSetting_float_item().getDialog_popup();
        // A per-user boolean preference, false by default, decides whether the "<img_red_packet>"
        // marker is appended to the right button label. For example, a user whose flag is set sees
        // the configured label followed by the marker.
        String right_button = PreferenceHelper.getInstance().getBoolean("me_CALL_SETTING_SHOW_REDPACKET_" + UserManager.getInstance().getUserId(), false) ? dialog_popup.getRight_button() + "<img_red_packet>" : dialog_popup.getRight_button();
        dialog = new CustomObdarioDialogs(this);
        dialog.setTitle(dialog_popup.getTitle());
        dialog.setMessage(StringUtils2.nonNull(dialog_popup.getContent()));
        // With cancel and auto-dismiss both off, choosing OK opens the overlay settings but leaves
        // the dialog up. Only the cancel pick or the bus event closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setAutoDismiss(false);
        // The right-button text is passed first and the left-button text second; the third text is
        // empty.
        dialog.setButtonText(right_button, dialog_popup.getLeft_button(), "");
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, (pick, dialogs, extra1, extra2) -> {
            if (DialogEnum.DialogPick.ok.equals(pick)) {
                PermissionJumpHelper.getInstance().jumpToOverlaySetting(this);
            } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                dialogs.dismiss();
            }
        });
        dialog.show();
    }

    private ShowAnimationDialog animationDialog;

    /**
     * Acts only when the config has a "background_start" item with a non-empty animation and
     * CallPullUpUtils reports opened; otherwise it returns without touching any dialog.
     */
    private void showBackgroundAnimation(boolean isAnimation) {
        if (ApplicationBase.getAfterBean().getSetting_float_item() == null) {
            return;
        }
        if (!CollectionUtils.isNotEmpty(ApplicationBase.getAfterBean().getSetting_float_item().getSetting_item_list())) {
            return;
        }
        List<AudioSettingItemBean> settingListBeans = ApplicationBase.getAfterBean().getSetting_float_item().getSetting_item_list();
        AudioSettingItemBean backgroundSetItem = null;
        // The first matching item wins; later items with the same key are ignored.
        for (AudioSettingItemBean settingItemBean : settingListBeans) {
            if ("background_start".equals(settingItemBean.getKey()) && StringUtils2.isNotEmpty(settingItemBean.getAnimation())) {
                backgroundSetItem = settingItemBean;
                break;
            }
        }
        if (backgroundSetItem == null) {
            return;
        }
        boolean isOpen = CallPullUpUtils.isOpened();
        if (!isOpen) {
            return;
        }

        // Status -1 changes nothing, and 0 closes an animation dialog that is still showing. Any
        // other value opens the animation only when isAnimation is true, so the onResume call,
        // which passes false, can dismiss the dialog but never open it.
        int status = CallPullUpUtils.getStatus();
        switch (status) {
            case -1:
                break;
            case 0:
                if (animationDialog != null && animationDialog.isShowing()) {
                    animationDialog.dismiss();
                }
                break;
            default:
                if (isAnimation) {
                    showAnimationDialog(backgroundSetItem);
                }

                break;
        }
    }

    private void initTitle() {
        CommonTitleView commonTitleView = findViewById(com.mianmian.liao.R.id.commonTitleView);
        commonTitleView.getTv_title().setVisibility(View.VISIBLE);
        commonTitleView.getTv_title().setText("音视频通话设置");
        commonTitleView.getIv_left().setVisibility(View.VISIBLE);
        commonTitleView.getIv_left().setOnClickListener(view -> finish());
    }

    /**
     * Returns before any adapter is created when the config has no item list, leaving adapter
     * null; onResume checks for that.
     */
    private void initView() {
        RecyclerView recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);
        AfterBean.SettingFloatItem settingFloatItem = ApplicationBase.getAfterBean().getSetting_float_item();
        if (settingFloatItem == null || !CollectionUtils.isNotEmpty(settingFloatItem.getSetting_item_list())) {
            return;
        }
        int status = CallPullUpUtils.getStatus();
        boolean isOpen = CallPullUpUtils.isOpened();
        // A status other than 0 or -1 while not yet opened marks the feature as opened. Later
        // reads of isOpened, including the one in showBackgroundAnimation, then see true.
        if (!isOpen && status != 0 && status != -1) {
            CallPullUpUtils.setOpened();
            isOpen = true;
        }
        List<AudioSettingItemBean> list = new ArrayList<>();
        boolean isShowVoip = false;
        for (AudioSettingItemBean item : settingFloatItem.getSetting_item_list()) {
            if (null != item) {
                if ("background_start".equals(item.getKey())) {
                    // The background_start row is hidden when status is -1, and when status is 0
                    // unless already opened. For example, status 0 with isOpen false hides it,
                    // while status 0 with isOpen true, or status 2, shows it. Rows with other keys
                    // always stay, and null items are dropped.
                    if (status != -1 && (status != 0 || isOpen)) {
                        list.add(item);
                    }
                } else {
                    list.add(item);
                }
                // Any item keyed "voip" turns on the adapter's voip flag, regardless of the
                // filtering above.
                if ("voip".equals(item.getKey())) {
                    isShowVoip = true;
                }
            }
        }
        adapter = new AudioSettingAdapter(list, faceGifHelper);
        adapter.setShowVoip(isShowVoip);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_setting);
        // initFaceGif must come before initView. checkFloatPermission runs last, so the list is
        // already filled when the prompt or the animation appears.
        initFaceGif();
        initTitle();
        initView();
        checkFloatPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (faceGifHelper != null) {
            faceGifHelper.stop();
            faceGifHelper.release();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Only this event code with the String payload "2" closes the permission dialog; any other
        // payload is ignored. An exception thrown while dismissing is printed, not rethrown.
        if ("chat_EVENT_CODE_037".equals(event.getEventCode()) && event.getData() instanceof String) {
            try {
                if ("2".equals(event.getData())) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a return, for example from the overlay settings page, the rows are redrawn from
        // current state, and the background-start check runs again without opening an animation.
        if (hasResumed) {
            // 从其他页面返回到此页面
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showBackgroundAnimation(false);
        } else {
            hasResumed = true;
        }
    }

    /**
     * 弹框显示动画
     */
    public void showAnimationDialog(AudioSettingItemBean settingItemBean) {
        if (settingItemBean == null) {
            return;
        }
        // Any animation dialog still showing is dismissed first, so only one is on screen and the
        // field always refers to the newest.
        if (animationDialog != null && animationDialog.isShowing()) {
            animationDialog.dismiss();
        }
        animationDialog = new ShowAnimationDialog(this);
        animationDialog.setData(settingItemBean.getAnimation(), settingItemBean.getTitle(), settingItemBean.getTips(), settingItemBean.getTag(), faceGifHelper);
        animationDialog.show();
    }
}
