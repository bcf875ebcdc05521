/*
 * Renders a follow or unfollow button for the chat partner and runs the matching network task when
 * it is tapped. onClick picks DelFollowTask when the partner's isfollowed value is "1" or "2" and
 * AddFollowTask otherwise, passing the FocusItem along so doAfterAscTask can read it back from the
 * result's getObj(). On success the callback updates the item's follow state, refreshes the
 * adapter, posts an EventBusManager event with the partner id and tells the hosting
 * ChatSettingActivity; the unfollow path also writes the new state to UserInfoCache and sends a
 * broadcast. The busy flag blocks further taps until a result of either bean type arrives.
 */
package com.obdario.chat.model.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.nearby.asynctask.AddFollowTask;
import com.obdario.nearby.asynctask.DelFollowTask;
import com.obdario.nearby.entity.AddFollowBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSettingFocusItemBinder extends ItemViewBinder<ChatSettingFocusItemBinder.FocusItem, ChatSettingFocusItemBinder.ViewHolder> implements View.OnClickListener, AsyncTaskCallback {
    /**
     * Local user cache, written only on the unfollow path with the new state and a timestamp.
     */
    private UserInfoCache followDao = new UserInfoCache();
    /**
     * Set from each ViewHolder's itemView, so it holds the context of the holder created most
     * recently; used to reach ChatSettingActivity.
     */
    private Context context;
    /**
     * Id of the user whose button was tapped last; it goes into the FocusStatusData events once
     * the task returns.
     */
    private String userId;
    /**
     * Produces month-day hour:minute timestamps for updateFollowState.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * True from a tap until doAfterAscTask handles an AddFollowBean or DelfollowBean; a result of
     * any other type leaves it set.
     */
    private boolean busy = false;
    @Override
    public void doAfterAscTask(BaseBean baseBeanObject) {
        if (baseBeanObject instanceof AddFollowBean){
            // errno 0 marks success; on any other value the item is left unchanged, but the server
            // message is still shown and busy is cleared.
            if (baseBeanObject.getErrno() == 0){
                AddFollowBean data = (AddFollowBean)baseBeanObject;

                if (data.getObj() instanceof FocusItem){
                    FocusItem item = (FocusItem)data.getObj();
                    // The follow state returned by the server replaces the local one, so the
                    // rebind after notifyDataSetChanged shows the matching button.
                    item.getItem().setIsfollowed(data.getIsfollowed());
                }

                getAdapter().notifyDataSetChanged();
                // The true flag marks a follow; the unfollow path sends the same code with false.
                EventMessage eventMessage = new EventMessage<FocusStatusData>("EVENT_CODE_0016",new FocusStatusData(userId,true));
                EventBusManager.getInstance().sendEvent(eventMessage);

                if (context != null && context instanceof ChatSettingActivity){
                    ((ChatSettingActivity)context).updateFollowState(data.getIsfollowed());
                }
            }
            if (!TextUtils.isEmpty(baseBeanObject.getContent())){
                CommonUtils.showToastOnMainThread(baseBeanObject.getContent());
            }
            busy = false;
        }else if (baseBeanObject instanceof DelfollowBean){
            if (baseBeanObject.getErrno() == 0){
                DelfollowBean data = (DelfollowBean)baseBeanObject;

                if (data.getObj() instanceof FocusItem){
                    FocusItem item = (FocusItem)data.getObj();
                    // State after an unfollow: "1" becomes "3" and any other non-empty value
                    // becomes "0", so a partner at "2" ends at "0"; an empty value is left as is
                    // and nothing is written to the cache.
                    if (!TextUtils.isEmpty(item.getItem().getIsfollowed())){
                        if (item.getItem().getIsfollowed().equals("1")){
                            item.getItem().setIsfollowed("3");
                            followDao.updateFollowState(item.getItem().getUserid(), "3",
                                    dateFormat.format(new Date()));
                        }else {
                            item.getItem().setIsfollowed("0");
                            followDao.updateFollowState(item.getItem().getUserid(), "0",
                                    dateFormat.format(new Date()));
                        }
                    }

                    if (context != null && context instanceof ChatSettingActivity){
                        ((ChatSettingActivity)context).updateFollowState(item.getItem().getIsfollowed());
                    }

                    // Rewrites the following count in the cache from the current user's own
                    // getFollowing value, parsed as a number.
                    followDao.updateFollowingCount(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils2.parseNumber(ApplicationBase.getUserInfo().getFollowing())));
                }
                getAdapter().notifyDataSetChanged();
                EventMessage eventMessage = new EventMessage<FocusStatusData>("EVENT_CODE_0016",new FocusStatusData(userId,false));
                EventBusManager.getInstance().sendEvent(eventMessage);
                // Only the unfollow path sends this broadcast.
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_FOLLOW_CHANGED));
            }
            if (!TextUtils.isEmpty(baseBeanObject.getContent())){
                CommonUtils.showToastOnMainThread(baseBeanObject.getContent());
            }
            busy = false;
        }

    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a request is running, so a double tap starts only one task.
        if (v.getId() == R.id.rel_btn && !busy){
            busy = true;
            FocusItem item = (FocusItem)v.getTag();
            userId = item.getItem().getUserid();
            // "1" and "2" both count as followed, here and in onBindViewHolder; any other value,
            // null included, counts as not followed.
            if ("1".equals(item.getItem().getIsfollowed())
                    || "2".equals(item.getItem().getIsfollowed())){
                new DelFollowTask(this,item).executeTask(new String[]{StringUtils2.safeString(item.getItem().getUserid())});
            }else {
                new AddFollowTask(this,item).executeTask(new String[]{StringUtils2.safeString(item.getItem().getUserid())});
            }
        }
    }

    public static class FocusItem{
        private ChatSettingActivity.IntentBean item;

        public FocusItem(ChatSettingActivity.IntentBean item) {
            this.item = item;
        }

        public ChatSettingActivity.IntentBean getItem() {
            return item;
        }

        public void setItem(ChatSettingActivity.IntentBean item) {
            this.item = item;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FocusItem item) {
        holder.button.setOnClickListener(this);
        // The whole FocusItem is the tag, which onClick reads back and hands to the task.
        holder.button.setTag(item);
        // Same followed test as onClick, so the label always matches the task that a tap will
        // start.
        if ("1".equals(item.getItem().getIsfollowed())
                || "2".equals(item.getItem().getIsfollowed())){
            holder.focusText.setText("取消关注");
            holder.focusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.app_normal_hollowed_out_text));
            holder.loginView.setBackgroundResource(R.drawable.selector_cancel_focus_bg);
        }else {
            holder.focusText.setText("关注");
            holder.focusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.selector_login_button_text));
            holder.loginView.setBackgroundResource(R.drawable.app_normal_genrent_orange);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_focus_chat_setting, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView focusText;
        RelativeLayout button;
        View loginView;

        ViewHolder(View itemView) {
            super(itemView);
            // context is assigned when a holder is created, not on bind; see the field.
            context = itemView.getContext();
            button = itemView.findViewById(R.id.rel_btn);
            focusText = itemView.findViewById(R.id.tv_focus);
            loginView = itemView.findViewById(R.id.view_login);
        }
    }
}
