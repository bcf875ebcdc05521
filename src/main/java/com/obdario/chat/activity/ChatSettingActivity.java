/*
 * Shows a chat-settings list for one other user, built from a serializable IntentBean that arrives
 * as an intent extra. onCreate reads that extra and closes at once if it is missing; otherwise
 * initView registers a binder for each row class and initData records the starting intimacy flag
 * before the first build. rebuildItems alone decides which rows appear, and main-thread event-bus
 * messages update the bean's remark, fit-degree card or follow state and then rebuild or refresh
 * rows. On finish, the recorded flag is compared with the config's current value; if it changed,
 * one of two async tasks starts, and doAfterAscTask posts the new state only when the task reports
 * errno 0.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.mianmian.liao.R;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.chat.asynctask.AddIntimacyBlackAsyncTaskNew;
import com.obdario.chat.asynctask.RevertIntimacyBlackAsyncTaskNew;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.binder.ChatSettingAvatarItemBinder;
import com.obdario.chat.model.binder.ChatSettingFocusItemBinder;
import com.obdario.chat.model.binder.ChatSettingItemBinder;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.bus.EventBus2;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.blacklist.manager.BlacklistManager;
import com.obdario.nearby.model.binder.userinfo.UserinfoFitDegreeBinder;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.model.bean.RemarkBean;

import java.io.Serializable;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天设置
 */
@EventSubscriber
public class ChatSettingActivity extends BaseObdaRioActivity implements AsyncTaskCallback {

    // data
    private IntentBean intentBean;
    /**
     * Row list backing the adapter; rebuildItems clears and refills this same instance, so the
     * adapter created in initView keeps seeing it without being re-created.
     */
    private Items items = new Items();
    /**
     * Created in initView and notified by rebuildItems, so initView must run before initData or
     * the first rebuild would hit a null adapter.
     */
    private MultiTypeAdapter adapter;
    /**
     * This is the is_intimacy value recorded when the screen first builds its list. finish compares
     * the current config value against it to decide whether a request is needed. It stays "0" when
     * there is no intimacy config.
     */
    private String intimacyState = "0";

    // UI
    private CommonTitleView titleView;
    private RecyclerView recyclerView;

    /**
     * The cast yields null when no "KEY_CHATSETTING" extra was supplied, which onCreate checks
     * before building anything.
     */
    private void readIntentExtra() {
        intentBean = (IntentBean) getIntent().getSerializableExtra("KEY_CHATSETTING");
    }

    /**
     * Every call discards all rows and adds them again in a fixed order: avatar, optional
     * fit-degree card, remark, pin, intimacy, clear history, invite verification, report, block,
     * then the focus row, followed by a full refresh.
     */
    private void rebuildItems() {
        items.clear();

        items.add(new ChatSettingAvatarItemBinder.AvatarItem(intentBean));

        // The fit-degree card is added only when userid is non-empty, a cached ext entity exists,
        // its hehunInfo JSON is non-empty and parses, and the parsed bean's show_in_chat_setting
        // equals "1".
        if (StringUtils2.isNotEmpty(intentBean.userid)){
            UserCacheExtEntity entity = CacheSetup.getInstance().getUserCacheExt(intentBean.userid);
            if (entity != null){
                String hehunInfo = entity.getHehunInfo();
                if (StringUtils2.isNotEmpty(hehunInfo)){
                    UserFitDegreeBean userFitDegreeBean = null;
                    if (!TextUtils.isEmpty(hehunInfo)){
                        userFitDegreeBean = new GsonParse().fromJson(hehunInfo, UserFitDegreeBean.class);
                    }
                    if (userFitDegreeBean != null && "1".equals(userFitDegreeBean.getShow_in_chat_setting())){
                        // Copies the parsed fields into the binder's own bean and marks it as
                        // filled, as shown in chat settings with a bottom line, and carrying this
                        // user's avatar.
                        UserinfoFitDegreeBinder.UserinfoFitDegreeBean fitDegreeBean = new UserinfoFitDegreeBinder.UserinfoFitDegreeBean();
                        fitDegreeBean.setTitle(userFitDegreeBean.getTitle());
                        fitDegreeBean.setStatus(userFitDegreeBean.getStatus());
                        fitDegreeBean.setSub_title(userFitDegreeBean.getSub_title());
                        fitDegreeBean.setTag(userFitDegreeBean.getTag());
                        fitDegreeBean.setInfoBean(userFitDegreeBean.getInfo());
                        fitDegreeBean.setMatching_button_img(userFitDegreeBean.getMatching_button_img());
                        fitDegreeBean.setDataFilled(true);
                        fitDegreeBean.setChatSetting(true);
                        fitDegreeBean.setShowBottomLine(true);
                        fitDegreeBean.setUserAvatar(intentBean.avatar);
                        items.add(fitDegreeBean);
                    }
                }
            }
        }

        // The remark row is hidden when the current user's blacklist contains this userid;
        // nullToEmpty keeps a null id from reaching contains.
        if (!BlacklistManager.of(UserManager.getInstance().getUserInfo())
                .contains(StringUtils2.nullToEmpty(intentBean.getUserid()))) {
            items.add(new ChatSettingItemBinder.SettingItem("设置备注名", intentBean));
        }

        // 仅当存在与该用户的会话时显示置顶聊天
        if (RecentMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid()).getRecentMessageByUser(intentBean.getUserid()) != null) {
            items.add(new ChatSettingItemBinder.SettingItem("置顶聊天", intentBean));
        }

        // The intimacy row is shown only when the config asks for it; intimacyState is recorded
        // once in initData.
        if (intentBean.getIntimacyConf() != null && "1".equals(intentBean.getIntimacyConf().getShow())) {
            items.add(new ChatSettingItemBinder.SettingItem("显示在亲密的人", intentBean));
        }

        items.add(new ChatSettingItemBinder.SettingItem("清空聊天记录", intentBean));

        // The invite-verification row is left out only when avatar_verify is exactly "1"; null or
        // any other value shows it.
        if (!"1".equals(intentBean.getAvatar_verify())) {
            items.add(new ChatSettingItemBinder.SettingItem("邀请对方认证", intentBean));
        }

        items.add(new ChatSettingItemBinder.SettingItem("举报", intentBean));
        items.add(new ChatSettingItemBinder.SettingItem("拉黑", intentBean));
        // Added last and only once; onMessageEvent later finds it by scanning the list for this
        // type.
        items.add(new ChatSettingFocusItemBinder.FocusItem(intentBean));
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends a request only when the current is_intimacy differs from the recorded one. Example:
     * recorded "0", now "1" runs the revert task; recorded "1", now "0" runs the add task. A
     * current value other than "0" or "1", such as null, matches neither branch and sends nothing.
     * nullToEmpty covers a null recorded value copied from the config.
     */
    private void syncIntimacyBlacklist() {
        if (intentBean != null && intentBean.getIntimacyConf() != null && !StringUtil.nullToEmpty(intimacyState).
                equals(intentBean.getIntimacyConf().getIs_intimacy())) {
            if ("1".equals(intentBean.getIntimacyConf().getIs_intimacy())) {
                new RevertIntimacyBlackAsyncTaskNew(this).executeTask(new String[]{StringUtil.nullToEmpty(intentBean.getUserid())});
            } else if ("0".equals(intentBean.getIntimacyConf().getIs_intimacy())) {
                new AddIntimacyBlackAsyncTaskNew(this).executeTask(new String[]{StringUtil.nullToEmpty(intentBean.getUserid())});
            }
        }
    }

    /**
     * The flag is recorded before the first build and only here, so finish compares against the
     * value seen when the screen opened rather than any later one.
     */
    private void initData() {
        if (intentBean.getIntimacyConf() != null) {
            intimacyState = intentBean.getIntimacyConf().getIs_intimacy();
        }
        rebuildItems();
    }

    /**
     * The left icon calls the overridden finish, so leaving by the title bar also runs the
     * intimacy sync.
     */
    private void initTitle() {
        titleView = findViewById(R.id.commonTitleView);

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("聊天设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each of the four row classes that rebuildItems adds has a binder registered here before the
     * adapter is attached.
     */
    private void initView() {
        initTitle();

        recyclerView = findViewById(com.rensavio.im.R.id.recyclerView);

        adapter = new MultiTypeAdapter(items);
        adapter.register(ChatSettingFocusItemBinder.FocusItem.class, new ChatSettingFocusItemBinder());
        adapter.register(ChatSettingAvatarItemBinder.AvatarItem.class, new ChatSettingAvatarItemBinder());
        adapter.register(ChatSettingItemBinder.SettingItem.class, new ChatSettingItemBinder());
        adapter.register(UserinfoFitDegreeBinder.UserinfoFitDegreeBean.class, new UserinfoFitDegreeBinder());

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dobeforeAscTask() {
    }

    /**
     * Which task finished is told apart by the class of its result bean. After the add task it
     * posts "0", after the revert task "1", both as EventMsg code 7 to the NewChatActivity channel
     * and as "EVENT_CODE_0027"; a non-zero errno posts nothing.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) {
            if (baseBean.getErrno() == 0) {
                EventBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg(7, "0"));
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0027", "0"));
            }
        } else if (baseBean instanceof RevertIntimacyBlackAsyncTaskNew.RevertIntimacyBlackBean) {
            if (baseBean.getErrno() == 0) {
                EventBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg(7, "1"));
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0027", "1"));
            }
        }
    }

    /**
     * Every closing path here (title icon, back press, close event) goes through this override.
     * super.finish runs first and the sync follows, with this activity as the callback for the
     * task it starts.
     */
    @Override
    public void finish() {
        super.finish();
        syncIntimacyBlacklist();
    }

    /**
     * Stores the new status in the bean first. "1" or "2" rebuilds the whole list and returns
     * true; any other value, such as "0" or "3", only updates isfollowed on the remark row's item
     * and returns false, leaving the caller to refresh the focus row.
     */
    public boolean updateFollowState(String follow_status) {
        intentBean.setIsfollowed(follow_status);

        // 关注用户，重新构建数据
        if ("1".equals(follow_status) || "2".equals(follow_status)) {
            rebuildItems();
            return true;
        }

        // 取消关注 更新备注项的关注状态
        for (int index = 0; index < items.size(); index++) {
            if (!(items.get(index) instanceof ChatSettingItemBinder.SettingItem)) {
                continue;
            }
            if (!"设置备注名".equals(((ChatSettingItemBinder.SettingItem) items.get(index)).getTitle())) {
                continue;
            }
            ((ChatSettingItemBinder.SettingItem) items.get(index)).getItem().setIsfollowed(follow_status);
            break;
        }
        return false;
    }

    /**
     * Routed to the overridden finish so the back key also runs the intimacy sync.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the title and RecyclerView.
        setContentView(com.obdario.R.layout.activity_chat_setting);

        readIntentExtra();
        if (intentBean == null) {
            // Returns before initView and initData, so the list is never built;
            // syncIntimacyBlacklist checks intentBean for null when finish runs.
            finish();
            return;
        }

        initView();
        initData();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        switch (message.getCode()) {
            case "EVENT_CODE_0127":
                if (message.getData() instanceof UserFitDegreeBean) {
                    if (intentBean != null) {
                        UserFitDegreeBean bean = (UserFitDegreeBean) message.getData();
                        // Only an event for this chat's user triggers a rebuild, which reads the
                        // user cache again so an updated fit-degree entry can appear.
                        if(StringUtils2.isNotEmpty(bean.getUserId()) && bean.getUserId().equals(intentBean.userid)){
                            rebuildItems();
                        }
                    }
                }
                break;
            case "EVENT_CODE_0028":// 更新备注
                if (message.getData() instanceof RemarkBean) {
                    RemarkBean remarkBean = (RemarkBean) message.getData();
                    if (StringUtil.nullToEmpty(intentBean.getUserid()).equals(remarkBean.getUserid())) {
                        // A null remark is stored as an empty string before the rows are rebuilt.
                        intentBean.setRemark(StringUtil.nullToEmpty(remarkBean.getRemark()));
                        rebuildItems();
                    }
                }
                break;
            case "EVENT_CODE_0057":// 关闭当前Activity
                finish();
                break;
            case "EVENT_CODE_0016":
                if (message.getData() instanceof FocusStatusData) {
                    FocusStatusData result = (FocusStatusData) message.getData();
                    // Follow events for other users are ignored; when intentBean is null the check
                    // is skipped.
                    if (intentBean != null && !StringUtil.nullToEmpty(intentBean.getUserid()).equals(result.getUserId())) {
                        return;
                    }
                    // Maps the stored status to its follow or unfollow counterpart: when followed,
                    // "0" becomes "2" and "3" becomes "1"; when unfollowed, "2" becomes "0" and
                    // "1" becomes "3". Other values pass through unchanged. Example: stored "3"
                    // plus a follow event gives "1", so updateFollowState rebuilds.
                    boolean isFollow = result.isFollowed();
                    String follow_status = intentBean.isfollowed;
                    if (isFollow) {
                        if ("0".equals(follow_status)) {
                            follow_status = "2";
                        } else if ("3".equals(follow_status)) {
                            follow_status = "1";
                        }
                    } else {
                        if ("2".equals(follow_status)) {
                            follow_status = "0";
                        } else if ("1".equals(follow_status)) {
                            follow_status = "3";
                        }
                    }

                    ChatSettingFocusItemBinder.FocusItem FocusItem = null;
                    // The loop keeps the last focus row it finds; if none is found, the method
                    // returns before the follow status is stored.
                    for (Object o : items) {
                        if (!(o instanceof ChatSettingFocusItemBinder.FocusItem)) {
                            continue;
                        }
                        FocusItem = (ChatSettingFocusItemBinder.FocusItem) o;
                    }

                    if (null == FocusItem) {
                        return;
                    }

                    // 取消关注 需要刷新UI
                    if (!updateFollowState(follow_status)) {
                        // When no rebuild happened (for example "1" after an unfollow event
                        // becomes "3"), only the focus row is redrawn, at its current index in
                        // items.
                        adapter.notifyItemChanged(items.indexOf(FocusItem));
                    }
                }
                break;
        }
    }

    /**
     * Carries the other user's data in the launching intent as a serializable extra; serializing
     * it also requires UserInfo.IntimacyConf to be serializable. The string flags are compared by
     * equals against values such as "0" and "1", so null never matches any of them.
     */
    public static class IntentBean implements Serializable {
        private String userid;
        private String nickname;
        private String avatar;
        private String avatar_verify;
        private String isfollowed;
        private UserInfo.IntimacyConf intimacyConf; // 亲密的人
        private String remark;   //备注
        private String onlineTime;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public UserInfo.IntimacyConf getIntimacyConf() {
            return intimacyConf;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOnlineTime() {
            return onlineTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }

        public void setIntimacyConf(UserInfo.IntimacyConf intimacyConf) {
            this.intimacyConf = intimacyConf;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnlineTime(String onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
