/*
 * Renders each row of the chat settings list from a SettingItem and dispatches its actions by the
 * row's title string. Rows titled LABEL_TOP_CHAT or LABEL_INTIMATE show a checkbox whose changes
 * arrive in onCheckedChanged; every other row shows an arrow and reacts through onClick. Pinning
 * writes the state to RecentMessageDao, AppConfig and ChatRecordManager and posts an update to
 * RecentMsgFragment, while clearing history, inviting verification and blocking post EventMsg
 * messages to NewChatActivity and leave the work to that screen. The same SettingItem is stored as
 * the tag of both the container and the checkbox, so either callback can find its item.
 */
package com.obdario.chat.model.binder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.manager.ChatRecordManager;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.bean.TextCountHolder;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.UmengTracker;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSettingItemBinder extends ItemViewBinder<ChatSettingItemBinder.SettingItem, ChatSettingItemBinder.ViewHolder>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In onBindViewHolder the listener and tag are set before setChecked, so a bind that
        // changes the box's state also passes through here.
        SettingItem item = (SettingItem)buttonView.getTag();
        if (SettingItem.LABEL_TOP_CHAT.equals(item.getTitle())){
            String talkid = item.getItem().getUserid();
            // The pinned flag is kept in three places: the recent-message table as 1 or 0,
            // AppConfig under "chat_msg_top" plus the partner id, and the server sync as "1" or
            // "2"; onBindViewHolder reads back only the AppConfig key.
            RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).updateTopState(talkid,isChecked ? 1 : 0);
            AppConfig.putBoolean("chat_msg_top"+talkid, isChecked);
            ChatRecordManager.getInstance().syncTopState(null,talkid,isChecked ? "1" : "2");

            // The holder carries the partner id as its text and the pinned flag as a count of 1 or
            // 0.
            TextCountHolder textCountHolder = new TextCountHolder();
            textCountHolder.setCount(isChecked ? 1 : 0);
            textCountHolder.setText(talkid);
            EventMsg eventMsg = new EventMsg(1003,textCountHolder);
            EventBus2.getInstance().post(RecentMsgFragment.class.getName(),eventMsg);

        }else if (SettingItem.LABEL_INTIMATE.equals(item.getTitle())){//亲密的人开关
          // Only the in-memory intimacy config changes here and nothing is saved; with a null
          // config the toggle changes no data.
          if (item.getItem().getIntimacyConf() != null){
              item.getItem().getIntimacyConf().setIs_intimacy(isChecked ? "1" : "0");
          }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rel_chat_setting:
                SettingItem item = (SettingItem)v.getTag();
                // Matches the exact title, so a row whose title equals no label constant does
                // nothing on tap.
                switch (StringUtils2.safeString(item.getTitle())){
                    case SettingItem.LABEL_CLEAR_HISTORY:
                        CustomObdarioDialogs dialog = new CustomObdarioDialogs(v.getContext());
                        dialog.setTitle("温馨提示");
                        dialog.setContent("确定删除和"
                                +item.getItem().getNickname()+"的聊天记录吗？");
                        dialog.setCancelable(true);
                        dialog.setButtonText("确定", "取消", null);
                        dialog.setDialogCallback(DialogEnum.DialogType.ok_cancel,
                                new CustomObdarioDialogs.DialogCallback() {
                                    @Override
                                    public void EventActivated(DialogEnum.DialogPick eventType, CustomObdarioDialogs customObdarioDialogs, Object object, Object extra) {
                                        // Only the confirm button acts; the NewChatActivity
                                        // message is posted before the records for this partner
                                        // are deleted with the "all" argument.
                                        if (DialogEnum.DialogPick.ok.equals(eventType)) {
                                            EventBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg<>(4,null));
                                            ChatRecordManager.getInstance().deleteChatRecord(UserManager.getInstance().getUserId(),item.getItem().getUserid(),"all","");
                                        }
                                    }
                                });
                        dialog.show();
                        break;
                    case SettingItem.LABEL_INVITE_VERIFY:
                        EventBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg<>(5,null));
                        break;
                    case SettingItem.LABEL_REPORT:
                        // Tracking call made before the report dialog opens.
                        UmengTracker.reportEventByCode(36);
                        reportUser(v, item.getItem().getUserid());
                        break;
                    case SettingItem.LABEL_BLOCK:
                        UmengTracker.reportEventByCode(37);
                        // Tracking happens on the tap itself, even if the confirmation dialog is
                        // then skipped or cancelled.
                        showSecondHintDialog(v);
                        break;
                    case SettingItem.LABEL_REMARK:
                        DeepLinkHandler.showIntimacyDialog(item.getItem().getUserid(), item.getItem().getRemark(),
                                item.getItem().getNickname(), v.getContext(),"chat_setting");
                        break;
                        default:
                            break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Titles double as row identity: the same constant picks the widget in onBindViewHolder and
     * the action in onClick and onCheckedChanged, so changing a label's text changes which branch
     * a row takes.
     */
    public static class SettingItem{
        public static final String LABEL_TOP_CHAT = "置顶聊天";
        public static final String LABEL_REMARK = "设置备注名";
        public static final String LABEL_INTIMATE = "显示在亲密的人";
        public static final String LABEL_CLEAR_HISTORY = "清空聊天记录";
        public static final String LABEL_INVITE_VERIFY = "邀请对方认证";
        public static final String LABEL_REPORT = "举报";
        public static final String LABEL_BLOCK = "拉黑";

        private String title;
        private ChatSettingActivity.IntentBean item;

        public SettingItem(String title, ChatSettingActivity.IntentBean item) {
            this.title = title;
            this.item = item;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public ChatSettingActivity.IntentBean getItem() {
            return item;
        }

        public void setItem(ChatSettingActivity.IntentBean item) {
            this.item = item;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SettingItem item) {
        // Rows without an IntentBean are left as inflated, with no listener, tag or title set.
        if (item.getItem() != null){
            holder.container.setOnClickListener(this);
            holder.container.setTag(item);
            holder.title.setText(item.getTitle());
            // All optional widgets are hidden first, so a recycled row shows only what its own
            // title needs.
            holder.divider.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.nextIcon.setVisibility(View.GONE);
            //置顶聊天
            if (SettingItem.LABEL_TOP_CHAT.equals(item.getTitle())){
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setOnCheckedChangeListener(this);
                holder.checkBox.setTag(item);
                // Defaults to false, so a partner never pinned shows unchecked.
                boolean checked = AppConfig.getBoolean("chat_msg_top"+item.getItem().getUserid(), false);
                holder.checkBox.setChecked(checked);
            }else if (SettingItem.LABEL_INTIMATE.equals(item.getTitle())){//显示在亲密的人
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setOnCheckedChangeListener(this);
                holder.checkBox.setTag(item);
                boolean checked = (item.getItem().getIntimacyConf() != null && "1".equals(item.getItem().getIntimacyConf().getIs_intimacy()))
                        ? true : false;
                holder.checkBox.setChecked(checked);
            }else {
                holder.nextIcon.setVisibility(View.VISIBLE);
            }

            // Only the LABEL_REPORT row shows the divider.
            if (SettingItem.LABEL_REPORT.equals(item.getTitle())){
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_chat_setting, parent, false);
        return new ViewHolder(root);
    }

    public void reportUser(View view, String userId) {
        // Casts the row's context to Activity, so this works only for a view hosted directly in an
        // Activity.
        ReportParamsBean report = new ReportParamsBean((Activity) view.getContext());
        report.setReportScene("user");
        report.setUserid(userId);
        CommonUtils.showReportDialog(report);
    }

    public void showSecondHintDialog(View v) {

        // Returns without showing a dialog when CommonUtils.isInterceptEnabled() is true.
        if (CommonUtils.isInterceptEnabled()) {
            return;
        }
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(v.getContext());
        dialog.setTitle("确定要拉黑TA吗?");
        dialog.setContent("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        dialog.setCancelable(true);
        dialog.setButtonText("确认", "取消", null);
        dialog.setDialogCallback(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogCallback() {
            @Override
            public void EventActivated(DialogEnum.DialogPick eventType, CustomObdarioDialogs customObdarioDialogs, Object object, Object extra) {
                // The block itself is left to NewChatActivity, which gets the message only after
                // confirm.
                if (eventType.equals(DialogEnum.DialogPick.ok)) {
                    EventBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg<>(6,null));
                }
            }
        });
        dialog.show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView title;
        ImageView nextIcon;
        CheckBox checkBox;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_divider);
            checkBox = itemView.findViewById(R.id.checkBox);
            nextIcon = itemView.findViewById(R.id.iv_next);
            title = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.rel_chat_setting);
        }
    }
}
