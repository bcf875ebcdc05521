/*
 * Builds the general settings list. SettingDataAsyncTask fetches a CommonSettingBean, onSuccess
 * filters each row through applyConfigState and flattens the config groups into the shared items
 * list with spacer rows, and the MultiTypeAdapter renders that list through MoreSettingBinder. The
 * binder gets this activity as both its touch listener and its checked-change listener.
 * onCheckedChanged writes switches that are kept locally straight to AppConfig or to per-user
 * PreferenceHelper keys. The two server-backed switches, accept_sys_accost and accept_today_luck,
 * are taken over on ACTION_DOWN in onTouch, which may ask for confirmation and then sends the new
 * value with SetConfigAsyncTask. Only after a reply with errno 0 does the row's checked flag
 * change, the list refresh and a notice dialog appear.
 */
package com.obdario.more.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.mianmian.liao.R;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.more.adapter.binder.MoreSettingBinder;
import com.obdario.more.asynctask.SettingDataAsyncTask;
import com.obdario.view.BaseFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 通用设置页面
 */
public class CommonSettingActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener, AsyncCallback<CommonSettingBean>, View.OnTouchListener {

    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    /**
     * The adapter reads items directly, so every change to items must be followed by
     * notifyDataSetChanged.
     */
    private MultiTypeAdapter adapter;
    /**
     * One shared instance is placed at the head of each group that has a visible row.
     */
    private SpaceBean topSpace;
    /**
     * One shared 1-pixel divider with 14dp side margins is placed between rows of the same group.
     */
    private SpaceBean dividerSpace;

    /**
     * onSuccess rebuilds this list, and the two setter callbacks change its ConfigData entries in
     * place.
     */
    private Items items = new Items();

    /**
     * Sends accept_today_luck as 1 or 0. On errno 0 it sets the matching row's checked flag to
     * isAccept, refreshes the list, and shows the row's server-supplied open tips when accepting
     * or close tips when refusing. No dialog appears when those tips are null.
     */
    private void setTodayLuckAccept(final boolean isAccept) {
        Map<String, Object> params = new HashMap<>();
        params.put("accept_today_luck", isAccept ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void onSuccess(SetConfigAsyncTask.SetConfigBean bean) {
                // A reply with nonzero errno leaves every row unchanged and shows no dialog.
                if (bean.getErrno() == 0) {
                    CommonSettingBean.ConfigData acceptConfigData = null;
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data =  (CommonSettingBean.ConfigData) item;
                            if ("accept_today_luck".equals(data.getKey())) {
                                acceptConfigData = data;
                                acceptConfigData.setChecked(isAccept);
                                // The loop stops at the first row with this key, so any later row
                                // with the same key keeps its old state.
                                break;
                            }
                        }
                    }
                    // The refresh runs even when no row matched, and in that case no dialog
                    // follows.
                    adapter.notifyDataSetChanged();
                    if (acceptConfigData != null) {
                        if (isAccept) {
                            CommonSettingBean.ConfigData.OpenCloseTips tips = acceptConfigData.getOpen();
                            if (tips != null) {
                                // 弹框
                                CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(CommonSettingActivity.this);
                                customObdarioDialogs.setTitle(StringUtil.nullToEmpty(tips.getTitle()));
                                customObdarioDialogs.setContent(StringUtil.nullToEmpty(tips.getTitle_sub()));
                                customObdarioDialogs.setCancelable(true);
                                // Only the first button gets text, and it uses the tips' button
                                // label.
                                customObdarioDialogs.setButtonText(StringUtil.nullToEmpty(tips.getButton()), null, null);
                                customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
                                    @Override
                                    public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs dialog, Object data1, Object data2) {
                                        if (DialogEnum.DialogPick.ok.equals(which)) {
                                        }
                                    }
                                });
                                customObdarioDialogs.show();
                            }

                        }else {
                            CommonSettingBean.ConfigData.OpenCloseTips tips = acceptConfigData.getClose();
                            if (tips != null) {
                                // 弹框
                                CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(CommonSettingActivity.this);
                                customObdarioDialogs.setTitle(StringUtil.nullToEmpty(tips.getTitle()));
                                customObdarioDialogs.setContent(StringUtil.nullToEmpty(tips.getTitle_sub()));
                                customObdarioDialogs.setCancelable(true);
                                customObdarioDialogs.setButtonText(StringUtil.nullToEmpty(tips.getButton()), null, null);
                                customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
                                    @Override
                                    public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs dialog, Object data1, Object data2) {
                                        if (DialogEnum.DialogPick.ok.equals(which)) {
                                        }
                                    }
                                });
                                customObdarioDialogs.show();
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(ErrorItem error) {
                // Request failures show the error message as a toast, and the rows keep their
                // previous state.
                ToastUtil.show(error.getMessage());
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute();
    }

    /**
     * The sent value follows isRefuse (true sends 1). The row's checked state is set to
     * isRefuse itself, and the dialog reads 已开启 when isRefuse is true.
     */
    private void setSysAccostAccept(final boolean isRefuse) {
        Map<String, Object> params = new HashMap<>();
        params.put("accept_sys_accost", isRefuse ? 1 : 0);
        new SetConfigAsyncTask(params, new AsyncCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void onSuccess(SetConfigAsyncTask.SetConfigBean bean) {
                if (bean.getErrno() == 0) {
                    // Unlike setTodayLuckAccept, this loop has no break, so every row with this
                    // key is updated.
                    for (Object item : items) {
                        if (item instanceof CommonSettingBean.ConfigData) {
                            CommonSettingBean.ConfigData data =  (CommonSettingBean.ConfigData) item;
                            if ("accept_sys_accost".equals(data.getKey())) {
                                data.setChecked(isRefuse);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // 弹框
                    CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(CommonSettingActivity.this);
                    // The dialog text is fixed here rather than taken from server tips, and it is
                    // shown whenever errno is 0.
                    customObdarioDialogs.setContent(isRefuse ? "丘比特牵线已开启" : "丘比特牵线已关闭");
                    customObdarioDialogs.setCancelable(true);
                    customObdarioDialogs.setButtonText("我知道了", null, null);
                    customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogCallback() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs dialog, Object data1, Object data2) {
                            if (DialogEnum.DialogPick.ok.equals(which)) {
                            }
                        }
                    });
                    customObdarioDialogs.show();
                }
            }

            @Override
            public void onError(ErrorItem error) {
                ToastUtil.show(error.getMessage());
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute();
    }

    private void initData() {
        // This activity is the callback, so the results arrive in onSuccess or onError.
        new SettingDataAsyncTask(this).execute();
    }

    private void initTitle() {
        titleView = (CommonTitleView)findViewById(R.id.commonTitleView);

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("通用设置");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        // The left icon closes the page.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        recyclerView = findViewById(com.obdario.R.id.rv);

        adapter = new MultiTypeAdapter(items);
        MoreSettingBinder binder = new MoreSettingBinder();
        // The binder sends each row CheckBox's touches and checked changes here. Both handlers
        // expect the view's tag to be that row's ConfigData.
        binder.setOnTouchListener(this);
        binder.setOnCheckedChangeListener(this);
        adapter.register(CommonSettingBean.ConfigData.class, binder);
        adapter.register(SpaceBean.class, new CommonSpaceBinder());

        // 10dp is converted to pixels for the group's top gap. The divider height is a raw 1
        // pixel, not dp.
        topSpace = new SpaceBean(DensityUtils.dp2px(this, 10), com.obdario.R.color.gray_1);
        dividerSpace = new SpaceBean(1, com.obdario.R.color.gray_2);
        dividerSpace.setMarginLeft(DensityUtils.dp2px(this, 14));
        dividerSpace.setMarginRight(DensityUtils.dp2px(this, 14));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object tag = buttonView.getTag();
        // A view without a ConfigData tag is ignored.
        if (tag instanceof CommonSettingBean.ConfigData) {
            String key = ((CommonSettingBean.ConfigData)tag).getKey();
            switch (key) {
                case "mobileweb_video_autoplay":
                    // Stored as a boolean. applyConfigState reads it back with a default of true.
                    AppConfig.putBoolean("play_on_mobile_network", isChecked);
                    break;
                case "praises_send_message":
                    // The key ends with the current user id, so each account keeps its own "1" or
                    // "0" value. It is read back with a default of "0".
                    PreferenceHelper.getInstance().putString("common_key_blog_send_msg_" + UserManager.getInstance().getUserId(), isChecked ? "1" : "0");
                    break;
                case "chatpage_jifen_earnings":
                    // It is read back with a default of "1", so the switch shows on until it is
                    // turned off.
                    PreferenceHelper.getInstance().putString("common_key_jifen_earnings_" + UserManager.getInstance().getUserId(), isChecked ? "1" : "0");
                    break;
                case "chatpage_redheart_icon":
                    PreferenceHelper.getInstance().putString("common_key_redheart_icon_" + UserManager.getInstance().getUserId(), isChecked ? "1" : "0");
                    break;
                // Nothing is written locally for this key. Its state changes only through onTouch
                // and the server reply.
                case "accept_sys_accost":
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init methods look up views. initView must run before
        // initData so the adapter exists when onSuccess refreshes it.
        setContentView(com.obdario.R.layout.activity_common_setting_new);
        initTitle();
        initView();
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on the two server-backed rows is handled. Returning true for it keeps
        // that event away from the CheckBox's own touch handling, so the row's data changes only
        // in the setter callbacks.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            Object tag = v.getTag();
            if (v instanceof CheckBox && tag instanceof CommonSettingBean.ConfigData) {
                CommonSettingBean.ConfigData data = (CommonSettingBean.ConfigData)tag;
                switch (data.getKey()) {
                    case "accept_sys_accost":
                        // 丘比特牵线，防抖动
                        if (ClickUtils.isFastClick()) {
                            return true;
                        }
                        // Turning the switch off needs confirmation: only a cancel pick sends the
                        // off value, and any other pick sends nothing.
                        if (((CheckBox)v).isChecked()) {
                            // 弹框
                            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
                            customObdarioDialogs.setTitle("温馨提示");
                            customObdarioDialogs.setContent(StringUtil.nullToEmpty(data.getNotice_msg()));
                            customObdarioDialogs.setCancelable(true);
                            customObdarioDialogs.setButtonText("取消", "确定", null);
                            customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs dialog, Object data1, Object data2) {
                                    if (DialogEnum.DialogPick.cancel.equals(which)) {
                                        setSysAccostAccept(false);
                                    }
                                }
                            });
                            customObdarioDialogs.show();
                        }else{
                            // Turning the switch on is sent right away with no prompt.
                            setSysAccostAccept(true);
                        }
                        return true;
                    case "accept_today_luck":
                        // 防抖动
                        if (ClickUtils.isFastClick()) {
                            return true;
                        }
                        if (((CheckBox)v).isChecked()) {
                            // 弹框
                            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
                            customObdarioDialogs.setTitle("温馨提示");
                            customObdarioDialogs.setContent(StringUtil.nullToEmpty(data.getNotice_msg()));
                            // Unlike the accept_sys_accost prompt, this dialog cannot be dismissed
                            // by back or by an outside touch, so the user has to pick a button.
                            customObdarioDialogs.setCanceledOnTouchOutside(false);
                            customObdarioDialogs.setCancelable(false);
                            customObdarioDialogs.setButtonText("取消", "确定", null);
                            customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick which, CustomObdarioDialogs dialog, Object data1, Object data2) {
                                    if (DialogEnum.DialogPick.cancel.equals(which)) {
                                        setTodayLuckAccept(false);
                                    }
                                }
                            });
                            customObdarioDialogs.show();
                        }else{
                            setTodayLuckAccept(true);
                        }
                        return true;
                }
            }
        }
        // Other keys and other actions return false, so the CheckBox toggles normally and
        // onCheckedChanged handles the change.
        return false;
    }

    @Override
    public void onSuccess(CommonSettingBean bean) {
        // A null bean, null config or nonzero errno leaves the current list in place.
        if (bean != null && bean.getConfig() != null && bean.errno == 0) {
            items.clear();
            // Each group adds one top spacer before its first visible row, and a divider after
            // each visible row that is not last in the raw list. For example, with rows [A, B, C]
            // and B hidden, the result is top, A, divider, C. With C hidden it is top, A, divider,
            // B, divider. A group with no visible rows adds nothing.
            for (List<CommonSettingBean.ConfigData> list : bean.getConfig()) {
                boolean isTopAdded = false;
                for (int i=0; i<list.size(); i++) {
                    final CommonSettingBean.ConfigData data = list.get(i);
                    if (applyConfigState(data)) {
                        if (!isTopAdded) {
                            items.add(topSpace);
                            isTopAdded = true;
                        }
                        items.add(data);
                        if (i < list.size() - 1) {
                            items.add(dividerSpace);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false to hide a row. Otherwise it sets the row's checked flag from local storage or
     * from the server status. Keys it does not list are shown with their checked flag as received.
     */
    private boolean applyConfigState(CommonSettingBean.ConfigData data) {
        boolean isShow = true;
        switch (data.getKey()) {
            case "mobileweb_video_autoplay":
                // The row is shown only when the after bean's video_auto_play is "1". Its state
                // then defaults to on if nothing is stored.
                if (!"1".equals(ApplicationBase.getAfterBean().getVideo_auto_play())) {
                    return false;
                }else {
                    data.setChecked(AppConfig.getBoolean("play_on_mobile_network", true));
                }
                break;
            case "praises_send_message":
                // The row starts hidden. It is shown only when the blog guide config is present
                // with enable "1" and a popup conf, and then either the type is "1" with the type1
                // preference "1", or the type is "2" with the notips type2 preference "1". For
                // example, type "2" with that preference at "0" keeps isShow false and hides the
                // row.
                isShow = false;
                if (ApplicationBase.getAfterBean().getBlog_guide_message_conf() != null
                        && "1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_enable())
                        && ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf() != null
                ) {
                    if ("1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf()
                            .getBlog_guide_message_popup_conf().getType())
                    ) {
                        // blog弹窗样式1，已显示
                        isShow = "1".equals(PreferenceHelper.getInstance().getString("common_key_show_blog_message_type1_" + UserManager.getInstance().getUserId(), "0"));
                    }else if ("2".equals(ApplicationBase.getAfterBean()
                            .getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())
                            && "1".equals(PreferenceHelper.getInstance().getString("common_key_show_blog_message_notips_type2_" + UserManager.getInstance().getUserId(), "0"))) {
                        // blog弹窗样式2，已显示
                        isShow = true;
                    }
                }
                if (!isShow) {
                    return false;
                }
                // With the default of "0", the switch is off until the user turns it on.
                data.setChecked("1".equals(PreferenceHelper.getInstance().getString("common_key_blog_send_msg_" + UserManager.getInstance().getUserId(), "0")));
                break;
            case "chatpage_jifen_earnings":
                // With the default of "1", the switch is on until the user turns it off.
                data.setChecked("1".equals(PreferenceHelper.getInstance().getString("common_key_jifen_earnings_" + UserManager.getInstance().getUserId(), "1")));
                break;
            case "chatpage_redheart_icon":
                data.setChecked("1".equals(PreferenceHelper.getInstance().getString("common_key_redheart_icon_" + UserManager.getInstance().getUserId(), "1")));
                break;
            case "accept_sys_accost":
                // Only a server status of "1" checks the row. A null status becomes "" and leaves
                // the row unchecked.
                data.setChecked("1".equals(StringUtil.nullToEmpty(data.getStatus())));
                break;
            case "accept_today_luck":
                data.setChecked("1".equals(StringUtil.nullToEmpty(data.getStatus())));
                break;
        }
        return true;
    }

    @Override
    public void onError(ErrorItem error) {
        // A failed fetch shows a toast and keeps whatever list is already displayed.
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void dobeforeAscTask() {

    }
}
