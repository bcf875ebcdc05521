/*
 * Shows and edits the signed-in user's message-notification settings. It loads a UserSet record
 * from UserSetDao, or a new UserSet when none is stored, and mirrors its fields into check boxes
 * through refreshSwitches. Most UserSet rows follow the same path: flip the box, write the field,
 * save locally, publish through ActivityStack, then upload with submitUserSet on an
 * UpgradeCheckTask. Other switches are stored elsewhere: the top-popup and gold-sound flags in a
 * cached SettingEntity, per-user flags in PreferenceHelper, and the floating-window switches in
 * ChatInterceptor, which also depend on the overlay permission. Row visibility is decided in init
 * and initData from the server config in ApplicationBase.getAfterBean(), the SDK level and
 * preferences, so onCreate has to bind the views before it reads any data.
 */
package com.obdario.view.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.AppConstants;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.manager.ChatInterceptor;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.manager.ActivityStack;
import com.obdario.common.util.CallUtils;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotifyUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.UpgradeCheckTask;
import com.obdario.control.task.UpgradeTaskListener;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSetRequest;
import com.obdario.pushlib.RomDetector;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.view.BaseActivity;
import com.weihua.tools.SharePreferenceHelp;

/**
 * The activity's own onClick handles only the help row (ll_notice_set), which init registers with
 * this; every other row gets the clickListener field instead.
 */
public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult when asking for the overlay permission;
     * onActivityResult uses them to tell the message flow from the call flow.
     */
    public static final int REQUEST_FLOATING_MSG = 1000;
    public static final int REQUEST_FLOATING_CALL = 1001;
    public static final String SETTINGS_TITLE = "手机及时收消息设置";
    private CommonTitleView             titleView;
    private RelativeLayout              useSystemSoundLayout;
    private CheckBox                    useSystemSoundCheckBox;
    private RelativeLayout              receiveMessageLayout;
    private View                        receiveMsgLayout;
    private CheckBox                    receiveMsgCheckBox;
    private TextView                    msgContentView;
    private CheckBox                    receiveMessageCheckBox;
    private RelativeLayout              setShakeLayout;
    private CheckBox                    setShakeCheckBox;
    private RelativeLayout              receiveMessageNoMessageLayout;
    private CheckBox                    receiveMessageNoMessageCheckBox;
    private TextView                    noticeSetTextView;
    private LinearLayout                receiveMessageCallAllLayout;
    private CheckBox                    receiveMessageCallCheckBox;
    private LinearLayout                allNoticeReset;
    private LinearLayout                resetLayout;
    /**
     * Serializes the whole settingEntity to JSON before it is put into CacheSetup under
     * "KEY_SETTING", so each save rewrites every cached flag, not just the one that changed.
     */
    private GsonParse                  jsonConverter   = new GsonParse();
    private View                        floatingMsgLayout;
    private CheckBox                    floatingMsgCheckBox;
    private View                        floatingCallLayout;
    private CheckBox                    floatingCallCheckBox;
    private ImageView                   lineOneImageView;
    private View                        lineFloatingCallView;
    private View                        lineMsgOneView;
    private RelativeLayout              useSoundOfLayout;
    private ViewGroup                   userFeatureLayout;
    private CheckBox                    userFeatureCheckBox;
    private RelativeLayout topMsgLayout;
    private CheckBox topMsgCheckBox;
    /**
     * Read in onCreate from AppUtil.getMsgPopupSetting(); while it is null, the top-message and
     * gold-sound rows change only their check boxes and nothing is written to the cache.
     */
    private SettingEntity settingEntity;
    private LinearLayout noticeSetLayout;
    private TextView msgNewContentView;
    /**
     * Working copy of the user's settings. Handlers change its fields in place and then save it,
     * and onResume replaces it with a fresh read from UserSetDao.
     */
    private UserSet userSet;
    private RelativeLayout              getGoldSoundLayout;
    private CheckBox                    getGoldSoundCheckBox;
    private RelativeLayout              ringNotifyLayout;
    private CheckBox                    ringNotifyCheckBox;
    private TextView                    ringTitleView;
    private TextView                    ringNotifyDescView;

    /**
     * Sets the shared title bar to an empty title with a back arrow, and the arrow only finishes
     * the activity.
     */
    private void initTitle() {
        this.titleView = (CommonTitleView) findViewById(com.mianmian.liao.R.id.commonTitleView);
        this.titleView.getTv_title().setVisibility(View.VISIBLE);
        this.titleView.getTv_title().setText("");
        this.titleView.getIv_left().setVisibility(View.VISIBLE);
        this.titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        this.titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Finds every row view and decides which optional rows are visible. It has to run after
     * setContentView and before bindClickListeners and initData, which use the fields set here. It
     * ends by loading the stored UserSet into the check boxes.
     */
    private void init() {

        topMsgLayout = (RelativeLayout) findViewById(R.id.rel_top_msg);
        topMsgLayout.setOnClickListener(clickListener);
        topMsgCheckBox = (CheckBox) findViewById(R.id.cb_top_msg);
        lineOneImageView = (ImageView) findViewById(R.id.line_one2);

        getGoldSoundLayout = (RelativeLayout) findViewById(R.id.rel_get_gold_sound);
        getGoldSoundLayout.setOnClickListener(clickListener);
        getGoldSoundCheckBox =  (CheckBox) findViewById(R.id.cb_get_gold_audio);
        noticeSetLayout = (LinearLayout) findViewById(R.id.ll_notice_set);
        // Unlike the other rows, this one is dispatched to the activity's own onClick, not to
        // clickListener.
        noticeSetLayout.setOnClickListener(this);
        noticeSetTextView = (TextView) findViewById(R.id.tv_notice_set);

        msgContentView = (TextView) findViewById(R.id.tv_msg_contant);
        receiveMessageLayout = (RelativeLayout) findViewById(R.id.receive_message_layout);
        receiveMessageCheckBox = (CheckBox) findViewById(R.id.receive_message_checkbox);
        receiveMessageNoMessageLayout = (RelativeLayout) findViewById(R.id.receive_message_nomessage_layout);
        receiveMessageNoMessageCheckBox = (CheckBox) findViewById(R.id.receive_message_nomessage_checkbox);
        useSystemSoundLayout = (RelativeLayout) findViewById(R.id.use_system_sound_layout);
        useSystemSoundCheckBox = (CheckBox) findViewById(R.id.use_system_sound_checkbox);
        setShakeLayout = (RelativeLayout) findViewById(R.id.set_shake_layout);
        setShakeCheckBox = (CheckBox) findViewById(R.id.set_shake_checkbox);

        ringNotifyLayout = (RelativeLayout) findViewById(R.id.rel_ring_notify);
        ringNotifyLayout.setOnClickListener(clickListener);
        ringNotifyCheckBox =  (CheckBox) findViewById(R.id.cb_ring_notify);
        ringTitleView = (TextView) findViewById(R.id.tv_ring_title);
        ringNotifyDescView = (TextView) findViewById(R.id.tv_ring_notify_desc);

        useSoundOfLayout = (RelativeLayout) findViewById(R.id.use_sound_of_layout);

        allNoticeReset = (LinearLayout) findViewById(R.id.ll_notice_system_reset_all);
        resetLayout = (LinearLayout) findViewById(R.id.ll_notice_system_reset);
        resetLayout.setOnClickListener(clickListener);
        receiveMessageCallAllLayout = (LinearLayout) findViewById(R.id.ll_notice_system_call_all);
        receiveMessageCallAllLayout.setOnClickListener(clickListener);
        receiveMessageCallCheckBox = (CheckBox) findViewById(R.id.receive_message_call_checkbox);
        userFeatureLayout = (ViewGroup) findViewById(R.id.user_feature_layout);
        userFeatureLayout.setOnClickListener(clickListener);
        userFeatureCheckBox = (CheckBox) findViewById(R.id.user_feature_checkbox);
        receiveMsgLayout = findViewById(R.id.receive_msg_layout);
        receiveMsgCheckBox = (CheckBox) findViewById(R.id.receive_msg_checkbox);
        lineMsgOneView = findViewById(R.id.line_msg_one2);
        msgNewContentView = (TextView) findViewById(R.id.tv_msg_new_contant);
        receiveMsgLayout.setOnClickListener(clickListener);
        // The personalized-recommendation row and its divider are shown only when the config flag
        // is exactly "1"; a null config, an empty flag or any other value hides both.
        if (ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getShow_personalized_recommend_port()) && "1".equals(ApplicationBase.getAfterBean().getShow_personalized_recommend_port())) {
            userFeatureLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.user_feature_line).setVisibility(View.VISIBLE);
        } else {
            userFeatureLayout.setVisibility(View.GONE);
            findViewById(R.id.user_feature_line).setVisibility(View.GONE);
        }

        // When the system notification settings can't be opened, the whole reset block is hidden;
        // the reset handler checks the same condition and returns early.
        if (!NotifyUtil.canOpenNotificationSettings()) {  //根据系统版本是否能够调动到系统设置
            allNoticeReset.setVisibility(View.GONE);
        }

        // The voice/video row is hidden on API 28 and below, or when the
        // "common_key_show_voice_video_set" preference is "0" (its default "1" keeps it). When
        // that row is gone and the reset block is still visible, the block gets a 20dp top margin,
        // converted to pixels for the device density.
        if (Build.VERSION.SDK_INT <= 28 || "0".equals(PreferenceHelper.getInstance().getString("common_key_show_voice_video_set", "1"))) {   //不需要打电话功能
            receiveMessageCallAllLayout.setVisibility(View.GONE);
            if (allNoticeReset.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) allNoticeReset.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(this, 20);
                allNoticeReset.setLayoutParams(layoutParams);
            }
        }

        // Same rule for the group @-message row: shown with its divider only when the config flag
        // equals "1".
        if (ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getShow_summon_msg_notice()) && "1".equals(ApplicationBase.getAfterBean().getShow_summon_msg_notice())) {
            receiveMsgLayout.setVisibility(View.VISIBLE);
            lineMsgOneView.setVisibility(View.VISIBLE);
        } else {
            receiveMsgLayout.setVisibility(View.GONE);
            lineMsgOneView.setVisibility(View.GONE);
        }

        floatingMsgLayout = findViewById(R.id.rel_floating_msg);
        floatingMsgCheckBox = (CheckBox) findViewById(R.id.cb_floating_msg);
        lineOneImageView = (ImageView) findViewById(R.id.line_one2);
        // The floating-message row needs an off-site config whose message flag is neither "0" nor
        // "3", and API 23 or higher, where Settings.canDrawOverlays exists. Passing false syncs
        // the box without uploading anything.
        if (ApplicationBase.getAfterBean().getOff_site_conf() != null && !"0".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable()) && !"3".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable()) && Build.VERSION.SDK_INT >= 23) {
            floatingMsgLayout.setVisibility(View.VISIBLE);
            floatingMsgLayout.setOnClickListener(clickListener);
            lineOneImageView.setVisibility(View.VISIBLE);
            updateFloatingMsgSwitch(false);
        } else {
            floatingMsgLayout.setVisibility(View.GONE);
            lineOneImageView.setVisibility(View.GONE);
        }

        floatingCallLayout = findViewById(R.id.rel_floating_call);
        floatingCallCheckBox = (CheckBox) findViewById(R.id.cb_floating_call);
        lineFloatingCallView = findViewById(R.id.line_one_floating_call);
        // Same rule for the floating-call row, using the audio/video flag of the off-site config.
        if (ApplicationBase.getAfterBean().getOff_site_conf() != null && !"0".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable()) && !"3".equals(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable()) && Build.VERSION.SDK_INT >= 23) {
            floatingCallLayout.setVisibility(View.VISIBLE);
            floatingCallLayout.setOnClickListener(clickListener);
            lineFloatingCallView.setVisibility(View.VISIBLE);
            updateFloatingCallSwitch(false);
        } else {
            floatingCallLayout.setVisibility(View.GONE);
            lineFloatingCallView.setVisibility(View.GONE);
        }
        // The UserSet passed in the intent extra is replaced here by the stored record for the
        // current user. A missing record becomes a default UserSet, so later field writes and
        // refreshSwitches never see null.
        userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }

        refreshSwitches(userSet);

        // The help row is shown only when the "nearby_KEY_NEW_SHOW_GUIDE" preference is non-empty
        // and not "0"; its default "0" hides the row.
        String isNewShow = "0";
        isNewShow = PreferenceHelper.getInstance().getString("nearby_KEY_NEW_SHOW_GUIDE", "0");
        if (!StringUtils2.isEmpty(isNewShow) && !"0".equals(isNewShow)) {
            if (noticeSetLayout != null) {
                noticeSetLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (noticeSetLayout != null) {
                noticeSetLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the rows that are not backed by UserSet: ring notification, gold sound, top-message
     * popup and user feature. It runs after init, so the UserSet boxes are already set by then.
     */
    private void initData() {

        AfterBean.MessageConf messageConf = ApplicationBase.getAfterBean().getMessage_conf();
        if (messageConf != null) {
            if (null != messageConf.getRing_notification()) {
                // The ring row is shown only when is_show is "1" and hidden for any other value.
                // When ring_notification is null, the row keeps whatever visibility the layout
                // gives it.
                if ("1".equals(messageConf.getRing_notification().getIs_show())) {
                    ringNotifyLayout.setVisibility(View.VISIBLE);
                    ringNotifyDescView.setVisibility(View.VISIBLE);

                    ringTitleView.setText(StringUtil.nullToEmpty(messageConf.getRing_notification().getButton_desc()));
                    ringNotifyDescView.setText(StringUtil.nullToEmpty(messageConf.getRing_notification().getDesc()));
                    // A non-empty per-user preference takes priority, and only "1" checks the box.
                    // An empty or missing value falls back to the server's default_switch; for
                    // example, a saved "" with default_switch "1" leaves the box checked.
                    String ringNotifySwichVal = PreferenceHelper.getInstance().getString("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + UserManager.getInstance().getUserId(), "");
                    if (StringUtil.isNullOrEmpty(ringNotifySwichVal)) {
                        if ("1".equals(messageConf.getRing_notification().getDefault_switch())) {
                            ringNotifyCheckBox.setChecked(true);
                        } else {
                            ringNotifyCheckBox.setChecked(false);
                        }
                    } else {
                        if ("1".equals(ringNotifySwichVal)) {
                            ringNotifyCheckBox.setChecked(true);
                        } else {
                            ringNotifyCheckBox.setChecked(false);
                        }
                    }

                } else {
                    ringNotifyLayout.setVisibility(View.GONE);
                    ringNotifyDescView.setVisibility(View.GONE);
                }
            }
        }

        // The gold-sound box always starts checked when the screen opens, whatever settingEntity
        // holds.
        getGoldSoundCheckBox.setChecked(true);  //默认开启

        MsgPopupConfig msgPopupConfig = CommonUtils.getMsgPopupConfig();

        // The top-message row appears only when show_popup and show_config are both "1". A
        // non-empty cached config_val takes priority over the server's config_val; for example,
        // cached "" with server "1" gives a checked box.
        if ("1".equals(msgPopupConfig.getShow_popup()) && "1".equals(msgPopupConfig.getShow_config())) {  //同时成立，才会展示顶部消息
            topMsgLayout.setVisibility(View.VISIBLE);
            if (null != settingEntity && !StringUtil.isEmpty(settingEntity.getConfig_val())) {
                topMsgCheckBox.setChecked("1".equals(settingEntity.getConfig_val()));
            } else {
                topMsgCheckBox.setChecked("1".equals(msgPopupConfig.getConfig_val()));
            }
        } else {
            topMsgLayout.setVisibility(View.GONE);
        }

        // Per-user flag; it counts as on when it has never been written (default true).
        userFeatureCheckBox.setChecked(PreferenceHelper.getInstance().getBoolean("me_SYSTEM_SETTING_USER_FEATURE_" + UserManager.getInstance().getUserId(), true));

    }

    /**
     * Dispatches row taps by view id. Rows backed by UserSet save the record, hand it to
     * ActivityStack.setUserSet and then call submitUserSet, so the local store, the in-memory copy
     * and the server stay in step.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //手机及时接收新消息通知设置
                case R.id.receive_message_layout:
                    // Turning the switch off needs confirmation. The dialog's ok button only
                    // dismisses, so the switch stays on; any other pick runs toggleReceiveMessage
                    // and turns it off. Turning it on happens at once.
                    if (receiveMessageCheckBox.isChecked()) {
                        final CustomObdarioDialogs mosRemindDialog = new CustomObdarioDialogs(SystemSettingsActivity.this);
                        mosRemindDialog.setMessage("关闭后您将无法及时收到新消息通知，强烈建议不要关闭！");
                        mosRemindDialog.setCancelable(true);
                        mosRemindDialog.setButtonText("", "", null);
                        mosRemindDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick type, CustomObdarioDialogs customObdarioDialogs, Object tag, Object data) {
                                if (type == DialogEnum.DialogPick.ok) {
                                    customObdarioDialogs.dismiss();
                                } else {
                                    toggleReceiveMessage();
                                }
                            }
                        });
                        mosRemindDialog.show();
                    } else {
                        toggleReceiveMessage();
                    }
                    break;
                //手机及时接收新消息通知设置  第二个勾选框：关闭免打扰
                case R.id.receive_message_nomessage_layout:
                    // Stores 1 when the do-not-disturb box ends up checked and 0 when unchecked.
                    // This is the only single-row handler that also calls refreshNotification
                    // after publishing.
                    if (receiveMessageNoMessageCheckBox.isChecked()) {
                        receiveMessageNoMessageCheckBox.setChecked(false);
                        userSet.m_receive_message_nomessage = 0;
                    } else {
                        receiveMessageNoMessageCheckBox.setChecked(true);
                        userSet.m_receive_message_nomessage = 1;
                    }

                    UserSetDao.save(userSet);
                    ActivityStack.getInstance().setUserSet(userSet);
                    ActivityStack.getInstance().refreshNotification();
                    submitUserSet();
                    break;
                //手机及时接收新消息通知设置  第三个勾选框：使用系统音效
                case R.id.use_system_sound_layout:
                    // m_system_sound is inverted: 0 means the system-sound box is checked and 1
                    // means unchecked, and refreshSwitches reads it with the same mapping.
                    // saveSoundAndShake writes only the sound and shake values, not the whole
                    // record.
                    if (useSystemSoundCheckBox.isChecked()) {
                        useSystemSoundCheckBox.setChecked(false);
                        userSet.m_system_sound = 1;
                    } else {
                        useSystemSoundCheckBox.setChecked(true);
                        userSet.m_system_sound = 0;
                    }
                    UserSetDao.saveSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    ActivityStack.getInstance().setUserSet(userSet);
                    submitUserSet();
                    break;
                case R.id.set_shake_layout:
                    // Shake is kept in two places, UserSet.m_shake (1/0) and the
                    // "set2VibratorMode" boolean preference, and both branches write both so they
                    // agree.
                    if (setShakeCheckBox.isChecked()) {
                        setShakeCheckBox.setChecked(false);
                        userSet.m_shake = 0;
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("set2VibratorMode", false);
                    } else {
                        setShakeCheckBox.setChecked(true);
                        userSet.m_shake = 1;
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("set2VibratorMode", true);
                    }
                    UserSetDao.saveSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    ActivityStack.getInstance().setUserSet(userSet);
                    submitUserSet();
                    break;
                case R.id.rel_get_gold_sound:
                    // The gold-sound choice lives only in the cached settingEntity, as "1" when
                    // checked and an empty string otherwise. It is never put into UserSet or
                    // uploaded.
                    if (getGoldSoundCheckBox.isChecked()) {
                        getGoldSoundCheckBox.setChecked(false);
                    } else {
                        getGoldSoundCheckBox.setChecked(true);
                    }
                    if (null != settingEntity) {
                        settingEntity.setGetGoldSound(getGoldSoundCheckBox.isChecked() ? "1" : "");
                        CacheSetup.getInstance().put("KEY_SETTING", jsonConverter.toJson(settingEntity));
                    }
                    break;
                case R.id.rel_ring_notify:
                    if (ringNotifyCheckBox.isChecked()) {
                        ringNotifyCheckBox.setChecked(false);
                        PreferenceHelper.getInstance().putString("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + UserManager.getInstance().getUserId(), "");
                    } else {
                        ringNotifyCheckBox.setChecked(true);
                        PreferenceHelper.getInstance().putString("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + UserManager.getInstance().getUserId(), "");
                    }
                    break;
                case R.id.rel_top_msg:
                    // Stored in the cached settingEntity as "1" when checked or an empty string
                    // when unchecked, the same value initData reads when choosing the box state.
                    if (topMsgCheckBox.isChecked()) {
                        topMsgCheckBox.setChecked(false);
                    } else {
                        topMsgCheckBox.setChecked(true);
                    }
                    if (null != settingEntity) {
                        settingEntity.setConfig_val(topMsgCheckBox.isChecked() ? "1" : "");
                        CacheSetup.getInstance().put("KEY_SETTING", jsonConverter.toJson(settingEntity));
                    }
                    break;
                //使用静音
                case R.id.use_sound_of_layout:

                    // Opens the mute settings screen with request code 1, which is neither of the
                    // floating-window codes, so onActivityResult takes no branch for it. The new
                    // state is picked up when onResume reloads the UserSet.
                    Intent intent = new Intent(SystemSettingsActivity.this, SetMuteActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                //全部设置
                case R.id.ll_notice_system_reset:
                    // Resets every notification switch to its recommended state. Repeated fast
                    // taps are ignored, and nothing happens when the system notification settings
                    // can't be opened.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (!NotifyUtil.canOpenNotificationSettings()) {
                        return;
                    }
                    // Everything between showProgress and dismissProgress runs synchronously on
                    // the click, including the channel rebuild.
                    showProgress();
                    //手机及时接收新消息通知设置
                    receiveMessageCheckBox.setChecked(true);
                    setNewMsgTextColor(true);
                    // Kept in step with its box: receive-message on, do-not-disturb off, shake on,
                    // system sound on (stored as 0), calls on, and group @-messages on.
                    userSet.m_receive_message = 1;
                    //关闭免打扰
                    receiveMessageNoMessageCheckBox.setChecked(false);
                    userSet.m_receive_message_nomessage = 0;
                    //设置震动
                    setShakeCheckBox.setChecked(true);
                    userSet.m_shake = 1;
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("set2VibratorMode", true);
                    //使用系统声音
                    useSystemSoundCheckBox.setChecked(true);
                    userSet.m_system_sound = 0;
                    //手机接收语音/ 视频请求
                    receiveMessageCallCheckBox.setChecked(true);
                    userSet.voice_video_notice = 1;
                    //手机接收群@消息
                    receiveMsgCheckBox.setChecked(true);
                    userSet.summon_msg_notice = 1;
                    // Both saves are made. save writes the whole record, and saveSoundAndShake
                    // writes the sound and shake values that the single-row handlers store through
                    // it.
                    UserSetDao.save(userSet);
                    UserSetDao.saveSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    ActivityStack.getInstance().setUserSet(userSet);
                    //按配置恢复消息浮窗开关
                    applyOverlayPermission(false);
                    //按配置恢复来电浮窗开关
                    applyOverlayPermission(true);

                    // One upload carries every change made by the reset.
                    submitUserSet();
                    //用新的渠道号重建通知渠道
                    if (Build.VERSION.SDK_INT >= 26) {
                        boolean isVivo = NotifyUtil.isVivo();
                        if (!(isVivo && NotifyUtil.isChannelCreated())) {
                            // Bumps the stored channel number: parseInt gives an int, 1 is added,
                            // and appending "" turns it back into a string, so a stored "3"
                            // becomes "4". The old channels are then deleted, the four chat_local
                            // ids are recreated with IMPORTANCE_HIGH, and the new number is saved.
                            String channerNo = StringUtil.parseInt(NotifyUtil.getChannelNo()) + 1 + "";
                            String channel_1 = channerNo + "";
                            NotifyUtil.deleteChannels(SystemSettingsActivity.this);
                            NotifyUtil.createChannel(SystemSettingsActivity.this,
                                    "chat_local_0x1",
                                    channel_1,
                                    "",
                                    NotificationManager.IMPORTANCE_HIGH);
                            NotifyUtil.createChannel(SystemSettingsActivity.this,
                                    "chat_local_0x2",
                                    channel_1,
                                    isVivo ? "" : "",
                                    NotificationManager.IMPORTANCE_HIGH);
                            NotifyUtil.createChannel(SystemSettingsActivity.this,
                                    "chat_local_0x3",
                                    channel_1,
                                    isVivo ? "" : "",
                                    NotificationManager.IMPORTANCE_HIGH);
                            NotifyUtil.createChannel(SystemSettingsActivity.this,
                                    "chat_local_0x4",
                                    channel_1,
                                    isVivo ? "" : "",
                                    NotificationManager.IMPORTANCE_HIGH);
                            NotifyUtil.saveChannelNo(channerNo);
                        }
                    }

                    dismissProgress();
                    // After the work is done and the progress indicator is dismissed, the msg_recv
                    // sound is played and a toast is shown.
                    CallUtils.playSound(ApplicationBase.instance, R.raw.msg_recv, false);
                    ToastUtil.showToast("");
                    // The reset also turns the user-feature flag and the top-message popup back
                    // on. The popup flag is cached only when settingEntity is not null.
                    userFeatureCheckBox.setChecked(true);
                    PreferenceHelper.getInstance().putBoolean("me_SYSTEM_SETTING_USER_FEATURE_" + UserManager.getInstance().getUserId(), true);
                    topMsgCheckBox.setChecked(true);
                    if (null != settingEntity) {
                        settingEntity.setConfig_val(topMsgCheckBox.isChecked() ? "1" : "");
                        CacheSetup.getInstance().put("KEY_SETTING", jsonConverter.toJson(settingEntity));
                    }
                    break;
                //手机接收语音/ 视频请求
                case R.id.ll_notice_system_call_all:
                    // Stores voice_video_notice as 1 or 0 to match the box, then saves the whole
                    // record.
                    if (receiveMessageCallCheckBox.isChecked()) {
                        receiveMessageCallCheckBox.setChecked(false);
                        userSet.voice_video_notice = 0;
                    } else {
                        receiveMessageCallCheckBox.setChecked(true);
                        userSet.voice_video_notice = 1;
                    }
                    UserSetDao.save(userSet);
                    ActivityStack.getInstance().setUserSet(userSet);
                    submitUserSet();
                    break;
                case R.id.receive_msg_layout:
                    // Stores summon_msg_notice as 1 or 0 to match the box, then saves the whole
                    // record.
                    if (receiveMsgCheckBox.isChecked()) {
                        receiveMsgCheckBox.setChecked(false);
                        userSet.summon_msg_notice = 0;
                    } else {
                        receiveMsgCheckBox.setChecked(true);
                        userSet.summon_msg_notice = 1;
                    }
                    UserSetDao.save(userSet);
                    ActivityStack.getInstance().setUserSet(userSet);
                    submitUserSet();
                    break;
                case R.id.rel_floating_msg:
                    // Turning the switch off is always allowed. Turning it on without the overlay
                    // permission opens the system overlay screen for this package and returns at
                    // once, and onActivityResult finishes the change. With the permission already
                    // granted, the switch is set, the box is resynced and the settings are
                    // uploaded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (floatingMsgCheckBox.isChecked()) {
                            ChatInterceptor.getInstance().setFloatingSwitch(false, false);
                            updateFloatingMsgSwitch(true);
                        } else {
                            if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
                                //启动Activity让用户授权
                                Intent floatingIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(floatingIntent, REQUEST_FLOATING_MSG);
                                return;
                            } else {
                                ChatInterceptor.getInstance().setFloatingSwitch(false, true);
                                updateFloatingMsgSwitch(true);
                            }
                        }
                    }
                    break;
                case R.id.rel_floating_call:
                    // Same flow as the message switch, but with true as the first argument to
                    // setFloatingSwitch (the call type) and REQUEST_FLOATING_CALL as the request
                    // code.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (floatingCallCheckBox.isChecked()) {
                            ChatInterceptor.getInstance().setFloatingSwitch(true, false);
                            updateFloatingCallSwitch(true);
                        } else {
                            if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
                                //启动Activity让用户授权
                                Intent floatingIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(floatingIntent, REQUEST_FLOATING_CALL);
                                return;
                            } else {
                                ChatInterceptor.getInstance().setFloatingSwitch(true, true);
                                updateFloatingCallSwitch(true);
                            }
                        }
                    }

                    break;
                case R.id.user_feature_layout:
                    onUserFeatureClicked();
                    break;

            }
        }
    };

    /**
     * Flips the receive-message switch and recolors the label. It then broadcasts
     * ACTION_RECEIVE_MESSAGE_SWITCH with "isOpen" as an int extra (1 or 0, not a boolean), so
     * receivers must read it as an int. Finally it saves, publishes and uploads like the other
     * rows.
     */
    private void toggleReceiveMessage() {
        if (receiveMessageCheckBox.isChecked()) {
            receiveMessageCheckBox.setChecked(false);
            userSet.m_receive_message = 0;
            setNewMsgTextColor(false);
        } else {
            receiveMessageCheckBox.setChecked(true);
            userSet.m_receive_message = 1;
            setNewMsgTextColor(true);
        }
        Intent intent = new Intent(BroadcastActions.ACTION_RECEIVE_MESSAGE_SWITCH);
        intent.putExtra("isOpen", userSet.m_receive_message);
        sendBroadcast(intent);
        UserSetDao.save(userSet);
        ActivityStack.getInstance().setUserSet(userSet);
        submitUserSet();
    }

    /**
     * Picks the help row's title from RomDetector.getSystemType(), using the same type strings as
     * onClick. Any type not listed gets the generic title.
     */
    private void updateNoticeSetTitle() {
        String systemType = RomDetector.getSystemType();
        switch (systemType) {
            case "sys_emui":
                noticeSetTextView.setText("华为手机及时收消息设置");
                break;
            case "sys_flyme":
                noticeSetTextView.setText("魅族手机及时收消息设置");
                break;
            case "sys_miui":
                noticeSetTextView.setText("小米手机及时收消息设置");
                break;
            case "sys_oppo":
                noticeSetTextView.setText("OPPO手机及时收消息设置");
                break;
            case "sys_vivo":
                noticeSetTextView.setText("VIVO手机及时收消息设置");
                break;
            default:
                noticeSetTextView.setText("其他品牌手机及时收消息设置");
        }
    }

    /**
     * Registered through setTaskListener in bindClickListeners; its onExecute does nothing with
     * the message.
     */
    UpgradeTaskListener emptyControlCallback = new UpgradeTaskListener() {
        @Override
        public void onExecute(TaskMessage msg) {

        }
    };

    /**
     * 提交用户消息设置
     */
    private void submitUserSet() {
        // Each call starts a new UpgradeCheckTask whose message holds the current userSet. The
        // upload itself runs in userSetUpdateCallback, and nothing waits for it.
        UpgradeCheckTask controlTask = new UpgradeCheckTask();
        controlTask.setListener(userSetUpdateCallback);
        TaskMessage msg = new TaskMessage(userSet);
        controlTask.addMessage(msg);
        controlTask.start();
    }

    /**
     * Registers clickListener on the five core rows not wired in init, so it has to run after init
     * has found those views.
     */
    private void bindClickListeners() {
        receiveMessageLayout.setOnClickListener(clickListener);
        receiveMessageNoMessageLayout.setOnClickListener(clickListener);
        useSystemSoundLayout.setOnClickListener(clickListener);
        setShakeLayout.setOnClickListener(clickListener);
        useSoundOfLayout.setOnClickListener(clickListener);
        setTaskListener(emptyControlCallback);
    }

    UpgradeTaskListener userSetUpdateCallback = new UpgradeTaskListener() {
        @Override
        public void onExecute(TaskMessage msg) {
            // Cancelled messages are skipped. Otherwise the UserSet carried by the message is sent
            // through UserSetRequest.updateUserSet, and the result is cast to boolean.
            if (msg.cancelled) {
                return;
            }
            boolean uploadSucc = (boolean) UserSetRequest.updateUserSet((UserSet) msg.getData()).getResult();
        }
    };

    /**
     * Turning the feature off needs the dialog's ok, which clears the box and stores false under
     * the per-user key; any other pick leaves it on. Turning it on is immediate and stores true.
     */
    private void onUserFeatureClicked() {
        if (userFeatureCheckBox.isChecked()) {
            final CustomObdarioDialogs mosRemindDialog = new CustomObdarioDialogs(this);
            mosRemindDialog.setTitle(getResources().getString(R.string.user_feature_dialog_title));
            mosRemindDialog.setMessage(getResources().getString(R.string.user_feature_dialog_message));
            mosRemindDialog.setButtonText("", "", null);
            mosRemindDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {

                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object o, Object o1) {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                        userFeatureCheckBox.setChecked(false);
                        PreferenceHelper.getInstance().putBoolean("me_SYSTEM_SETTING_USER_FEATURE_" + UserManager.getInstance().getUserId(), false);
                    }
                }
            });
            mosRemindDialog.show();
        } else {
            userFeatureCheckBox.setChecked(true);
            PreferenceHelper.getInstance().putBoolean("me_SYSTEM_SETTING_USER_FEATURE_" + UserManager.getInstance().getUserId(), true);
        }
    }

    /**
     * The order matters: the layout must be set before initTitle and init look up views,
     * settingEntity must be loaded before initData reads it, and initData runs last so its
     * config-driven states are applied after refreshSwitches.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetActivityBackBound(null);
        userSet = (UserSet) getIntent().getSerializableExtra("userSet");
        setContentView(R.layout.layout_system_set);
        settingEntity = AppUtil.getMsgPopupSetting();
        initTitle();
        init();
        bindClickListeners();

        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_FLOATING_MSG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(SystemSettingsActivity.this)) {
                    ChatInterceptor.getInstance().setFloatingSwitch(false, false);
                    updateFloatingCallSwitch(true);
                    updateFloatingMsgSwitch(false);
                } else {
                    ChatInterceptor.getInstance().setFloatingSwitch(false, true);
                    updateFloatingCallSwitch(true);
                    updateFloatingMsgSwitch(false);
                }
            }
        } else if (requestCode == REQUEST_FLOATING_CALL) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(SystemSettingsActivity.this)) {
                    ChatInterceptor.getInstance().setFloatingSwitch(true, false);
                    updateFloatingCallSwitch(true);
                    updateFloatingMsgSwitch(false);
                } else {
                    ChatInterceptor.getInstance().setFloatingSwitch(true, true);
                    updateFloatingCallSwitch(true);
                    updateFloatingMsgSwitch(false);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notice_set:
                String systemType = RomDetector.getSystemType();
                switch (systemType) {
                    case "sys_emui":
                        Intent huaweiHelpIntent = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        huaweiHelpIntent.putExtra("url", AppConstants.HelpUrls.HUAWEI_HELP_URL);
                        startActivity(huaweiHelpIntent);
                        break;
                    case "sys_flyme":
                        Intent meizuHelpIntent = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        meizuHelpIntent.putExtra("url", AppConstants.HelpUrls.MEIZU_HELP_URL);
                        startActivity(meizuHelpIntent);
                        break;
                    case "sys_miui":
                        Intent xiaomiHelpIntent = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        xiaomiHelpIntent.putExtra("url", AppConstants.HelpUrls.XIAOMI_HELP_URL);
                        startActivity(xiaomiHelpIntent);
                        break;
                    case "sys_oppo":
                        Intent oppoHelpIntent = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        oppoHelpIntent.putExtra("url", AppConstants.HelpUrls.OPPO_HELP_URL);
                        startActivity(oppoHelpIntent);
                        break;
                    case "sys_vivo":
                        Intent vivoHelpIntent = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        vivoHelpIntent.putExtra("url", AppConstants.HelpUrls.VIVO_HELP_URL);
                        startActivity(vivoHelpIntent);
                        break;
                    default:
                        Intent otherHelpIntent = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        otherHelpIntent.putExtra("url", AppConstants.HelpUrls.UNIVERSAL_MODELS_HELP_URL);
                        startActivity(otherHelpIntent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        refreshSwitches(userSet);
    }

    /**
     * When on, the label takes the ColorUtils color. When off, it takes the server's
     * new_msg_notice_color if one is set, and Color.parseColor throws IllegalArgumentException for
     * a malformed value. A null msgContentView makes this do nothing.
     */
    private void setNewMsgTextColor(boolean isOn) {
        if (msgContentView != null) {
            if (isOn) {
                msgContentView.setTextColor(com.rensavio.obdario.commonlibrary.utils.ColorUtils.parseColor(""));
            } else {
                if (ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getNew_msg_notice_color())) {
                    msgContentView.setTextColor(Color.parseColor(ApplicationBase.getAfterBean().getNew_msg_notice_color()));
                } else {
                    msgContentView.setTextColor(com.rensavio.obdario.commonlibrary.utils.ColorUtils.parseColor(""));
                }
            }
        }

    }

    /**
     * Sets one floating switch to the server default from ChatInterceptor: only "1" turns it on,
     * and null or any other value turns it off. It then resyncs the matching box without
     * uploading. Below API 23 it does nothing.
     */
    private void applyOverlayPermission(boolean isCallType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String enablePort = ChatInterceptor.getInstance().getDefaultSwitch(isCallType);
            boolean isApply = "1".equals(enablePort);
            ChatInterceptor.getInstance().setFloatingSwitch(isCallType, isApply);
            if (isCallType) {
                updateFloatingCallSwitch(false);
            } else {
                updateFloatingMsgSwitch(false);
            }
        }
    }

    /**
     * The call box is checked only when the overlay permission is granted and the stored call
     * switch is "1". Without the permission the box shows off whatever is stored. Passing true
     * also uploads the UserSet.
     */
    private void updateFloatingCallSwitch(boolean uploadServer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
                floatingCallCheckBox.setChecked(false);
            } else {
                String switchVal = ChatInterceptor.getInstance().getFloatingSwitch(true);
                boolean switchOn = "1".equals(switchVal);
                floatingCallCheckBox.setChecked(switchOn);
            }
            if (uploadServer) {
                submitUserSet();
            }
        }
    }

    /**
     * Same rule as updateFloatingCallSwitch, applied to the message box with
     * getFloatingSwitch(false).
     */
    private void updateFloatingMsgSwitch(boolean uploadServer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ApplicationBase.instance)) {
                floatingMsgCheckBox.setChecked(false);
            } else {
                String switchVal = ChatInterceptor.getInstance().getFloatingSwitch(false);
                boolean switchOn = "1".equals(switchVal);
                floatingMsgCheckBox.setChecked(switchOn);
            }
            if (uploadServer) {
                submitUserSet();
            }
        }
    }

    /**
     * Maps the UserSet ints onto the boxes. A value of 1 means on and anything else means off,
     * except m_system_sound, where 0 means on. receiveMsgCheckBox is null-checked before use, and
     * the method ends by refreshing the help row's title.
     */
    private void refreshSwitches(UserSet userSet) {
        if (1 == userSet.m_receive_message) {//接收提醒
            receiveMessageCheckBox.setChecked(true);
            setNewMsgTextColor(true);
        } else {
            receiveMessageCheckBox.setChecked(false);
            setNewMsgTextColor(false);
        }
        if (1 == userSet.m_receive_message_nomessage) {//免打扰
            receiveMessageNoMessageCheckBox.setChecked(true);
        } else {
            receiveMessageNoMessageCheckBox.setChecked(false);
        }
        if (userSet.m_system_sound == 0) {
            useSystemSoundCheckBox.setChecked(true);
        } else {
            useSystemSoundCheckBox.setChecked(false);
        }
        if (1 == userSet.m_shake) {
            setShakeCheckBox.setChecked(true);
        } else {
            setShakeCheckBox.setChecked(false);
        }
        if (1 == userSet.voice_video_notice) {//接收语音视频聊天
            receiveMessageCallCheckBox.setChecked(true);
        } else {
            receiveMessageCallCheckBox.setChecked(false);
        }
        if (null != receiveMsgCheckBox) {
            if (1 == userSet.summon_msg_notice) {//接收群@消息
                receiveMsgCheckBox.setChecked(true);
            } else {
                receiveMsgCheckBox.setChecked(false);
            }
        }

        updateNoticeSetTitle();
    }

}
