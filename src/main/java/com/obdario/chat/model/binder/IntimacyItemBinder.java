/*
 * Binds each close-contact row of a list: avatar with frame, remark or nickname, intimacy value
 * and icons, gender and age, a follow tag and an optional voice signature clip. Tapping the clip
 * stops the shared player, then either asks the server to check the clip through
 * RelateSignSoundAsyncTask or goes straight to downloadVoice, whose result arrives at playHandler.
 * The handler and the AudioPlayer listener flip the playing flag of currentBean and refresh the
 * adapter, so updatePlayAnimation redraws the rows. A row tap sends a ring, returns the user to a
 * selecting FriendsActivity or opens the detail page; a long press offers removal or remark
 * editing, and doAfterAscTask applies both async results.
 */
package com.obdario.chat.model.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder.OnItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.activity.IntimacyListActivity;
import com.obdario.chat.asynctask.AddIntimacyBlackAsyncTaskNew;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.StringUtil2;
import com.obdario.control.util.ToastUtils;
import com.obdario.core.net.DownloadTask;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.me.asynctask.RelateSignSoundAsyncTask;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.SendRingActivity;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.cache.UserInfoCache;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import media.audio.player.AudioPlayer;

/**
 * 亲密的人
 */
public class IntimacyItemBinder extends ItemViewBinder<IntimacyBean.IntimacyDataBean, IntimacyItemBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, AsyncTaskCallback {

    /**
     * Set from the view passed to each ViewHolder constructor, so it is null until the first
     * holder is created; onClick, updateTitleCount and the error dialog check it for null and for
     * its activity type before use.
     */
    private Context context;
    /**
     * Bean of the clip tapped last; playHandler and doAfterAscTask act on it rather than on a row
     * position, and onClick clears the playing flag of the previous bean when a different row is
     * tapped.
     */
    private IntimacyBean.IntimacyDataBean currentBean = null;
    /**
     * One player serves every row, and onClick stops it before each new tap, so only one clip
     * plays at a time.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    public IntimacyItemBinder() {

        // All field initialisers run before the constructor body, so playerListener, although
        // declared further down, is already non-null here.
        audioPlayer.listener = playerListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_intimacy, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyBean.IntimacyDataBean item) {
        // Corner radius is 7 dp, converted to pixels for the current screen density.
        ImageLoader2.getInstance().loadRoundImage(ApplicationBase.appContext, StringUtils2.nullToEmpty(item.getAvatar()), holder.avatarView.getAvatarView(), DensityUtils.dp2px(ApplicationBase.appContext, 7.0f));
        holder.itemLayout.setOnClickListener(this);
        holder.itemLayout.setOnLongClickListener(this);
        holder.itemLayout.setTag(item);

        // Reset on every bind because holders are recycled; it is shown again below only when the
        // cached user has a cp list icon.
        holder.cpLevelIcon.setVisibility(View.GONE);
        // A non-empty remark takes precedence over the nickname.
        if (StringUtils2.isNotEmpty(item.getRemark())) {
            holder.nameText.setText(item.getRemark());
        } else {
            holder.nameText.setText(StringUtils2.nullToEmpty(item.getNickname()));
        }
        holder.intimacyText.setText(StringUtils2.nullToEmpty(item.getFriendly()));
        // Only the exact string "1" shows the icon; null or any other value hides it.
        int intimacyIconVisible = "1".equals(item.getFriendly_icon_show()) ? View.VISIBLE : View.GONE;
        holder.intimacyIcon.setVisibility(intimacyIconVisible);

        // Fills the bean from the user cache once; after a hit the bean keeps the user info, so
        // later binds of the same bean skip the lookup.
        if (item.getUserInfo() == null) {
            UserInfo userInfo = userInfoManager.getUserInfo(item.getUserid());
            if (userInfo != null) {
                item.setUserInfo(userInfo);
            }
        }
        AvatarFrameManager.getInstance().loadAvatarFrame(item.getAvatar_frame_image(),item.getAvatar_frame_image_anim(),holder.avatarView,"list_intimacy");
        // Gender "1" picks the male icon; any other value, null included, picks the female one.
        int sex = "1".equals(item.getGender()) ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small;
        holder.sexLayout.setBackgroundResource(sex);

        holder.ageText.setText(StringUtils2.nullToEmpty(item.getAge()));
        // The follow tag shows only when isfollowed is exactly "1".
        holder.friendTagText.setVisibility("1".equals(item.getIsfollowed()) ? View.VISIBLE : View.GONE);
        // Uses the binder-wide context, which is already set because a holder is always created
        // before it is bound.
        bindSignSound(holder, item, context);
        updatePlayAnimation(holder, item);

        holder.itemLayout.setBackgroundResource(R.drawable.more_item_selector3);
        // Repeats the cache lookup; it only does work when the bean still has no user info.
        if (item.getUserInfo() == null) {
            UserInfo userInfo = userInfoManager.getUserInfo(item.getUserid());
            if (userInfo != null) {
                item.setUserInfo(userInfo);
            }
        }
        UserInfo userInfo = item.getUserInfo();
        // A cp list icon replaces the intimacy icon, so at most one of the two is visible.
        if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getCp_list_icon())) {
            holder.cpLevelIcon.setVisibility(View.VISIBLE);
            holder.intimacyIcon.setVisibility(View.GONE);
            ImageLoader2.getInstance().loadImage(holder.cpLevelIcon.getContext(), userInfo.getCp_list_icon(), holder.cpLevelIcon, 0);
        }
        
        // The second intimacy icon keeps its space (INVISIBLE) when either icon is shown and is
        // removed from layout (GONE) when neither is.
        if (holder.cpLevelIcon.getVisibility() == View.VISIBLE  || holder.intimacyIcon.getVisibility() == View.VISIBLE){
            holder.intimacy2Icon.setVisibility(View.INVISIBLE);
        } else {
            holder.intimacy2Icon.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the clip layout only for a non-empty sign sound and tags it with the bean so onClick
     * can find it. The width depends on the length of the time string: null, "9" or "15" give the
     * normal width, while "120" gives the expanded one. The time label shows the value followed by
     * two apostrophes, so "15" becomes 15''.
     */
    private void bindSignSound(ViewHolder holder, IntimacyBean.IntimacyDataBean bean, Context context) {
        if (!TextUtils.isEmpty(bean.getSignsound())) {
            holder.signSoundLayout.setVisibility(View.VISIBLE);
            holder.signSoundLayout.setTag(bean);
            String time = bean.getSignsoundtime();
            ViewGroup.LayoutParams layoutParams = holder.signSoundLayout.getLayoutParams();
            layoutParams.width = context.getResources().getDimensionPixelSize(time == null || time.length() < 3 ? R.dimen.list_view_sound_sign_layout_width : R.dimen.list_view_sound_sign_layout_expand_width);
            holder.signSoundLayout.setLayoutParams(layoutParams);
            if (!StringUtil2.isEmpty(bean.getSignsoundtime())) {
                holder.signSoundTimeText.setVisibility(View.VISIBLE);
                holder.signSoundTimeText.setText(bean.getSignsoundtime() + "''");
            } else {
                holder.signSoundTimeText.setVisibility(View.GONE);
            }
        } else {
            holder.signSoundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the static sound icon and a looping frame animation according to the bean's
     * playing flag, which playHandler sets. Clearing the animation first stops a recycled holder
     * from carrying another row's state.
     */
    private void updatePlayAnimation(ViewHolder holder, IntimacyBean.IntimacyDataBean bean) {
        holder.signSoundAnimIcon.clearAnimation();
        if (bean.isPlaying()) {
            holder.signSoundIcon.setVisibility(View.GONE);
            holder.signSoundAnimIcon.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.appContext.getResources().getDrawable(R.drawable.list_signsound_play);
            // Looping is turned off as one-shot so the frames repeat until the row is rebound with
            // playing false.
            animationDrawable.setOneShot(false);
            holder.signSoundAnimIcon.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            holder.signSoundIcon.setVisibility(View.VISIBLE);
            holder.signSoundAnimIcon.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so its constructor can set the binder's context and register the binder
     * itself as the clip click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView signSoundIcon;

        ImageView signSoundAnimIcon;

        RelativeLayout sexLayout;

        TextView ageText;

        TextView signSoundTimeText;

        TextView friendTagText;

        RelativeLayout itemLayout;

        TextView intimacyText;

        TextView nameText;

        AvatarFrameLoadView avatarView;

        ImageView intimacyIcon;

        RelativeLayout signSoundLayout;
        ImageView cpLevelIcon;
        ImageView intimacy2Icon;

        ViewHolder(View view) {
            super(view);
            // Every new holder overwrites the one context shared by the binder.
            context = view.getContext();
            signSoundIcon = (ImageView) view.findViewById(R.id.iv_user_signsound);
            signSoundAnimIcon = (ImageView) view.findViewById(R.id.iv_user_signsound_anim);
            sexLayout = (RelativeLayout) view.findViewById(com.mianmian.liao.R.id.rel_user_sex);
            ageText = (TextView) view.findViewById(com.mianmian.liao.R.id.tv_user_age);
            signSoundTimeText = (TextView) view.findViewById(R.id.tv_signsound);
            friendTagText = (TextView) view.findViewById(R.id.tv_friend_tag);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rel_intimacy);
            intimacyText = (TextView) view.findViewById(com.mianmian.liao.R.id.tv_intimacy);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            avatarView = (AvatarFrameLoadView) view.findViewById(com.rensavio.im.R.id.iv_icon);
            intimacyIcon = (ImageView) view.findViewById(R.id.iv_intimacy);
            signSoundLayout = (RelativeLayout) view.findViewById(R.id.rl_user_signsound);
            // Only the clip layout is wired once here; the row's click and long-click listeners
            // are set on each bind.
            signSoundLayout.setOnClickListener(IntimacyItemBinder.this);
            cpLevelIcon = (ImageView) view.findViewById(R.id.iv_cp_level);
            intimacy2Icon = (ImageView) view.findViewById(R.id.iv_intimacy_2);
        }
    }

    /**
     * userinfo 管理类
     */
    private UserInfoCache userInfoManager = new UserInfoCache();

    /**
     * 播放用户签名语音
     *
     * @param signSoundUrl
     * @param userid
     */
    public void playUserVoice(final String signSoundUrl, final String userid) {
        // An empty URL does nothing. The check flag defaults to "0", which skips the server check
        // and starts the download or playback directly.
        if (!TextUtils.isEmpty(signSoundUrl)) {
            String check_signsound = AppConfig.getString("check_signsound", "0");// 是否开启签名语音检测（0:关闭；1开启）
            boolean me_USER_PLAY_VOICE = PreferenceHelper.getInstance().getBoolean("me_USER_PLAY_VOICE", true);
            // When the check flag is "1", the server check is always sent. When the
            // me_USER_PLAY_VOICE preference is false, playback starts here at once; otherwise
            // doAfterAscTask plays the sound on errno 0.
            if (StringUtils2.isNotEmpty(check_signsound) && check_signsound.equals("1")) {
                getServiceCheckSign(userid);// 判断是否通过了语音审核，若审核通过下载或播放该语音
                if (!me_USER_PLAY_VOICE) {
                    downOrPlayVoice(signSoundUrl);
                }
            } else {
                downOrPlayVoice(signSoundUrl);
            }
        }
    }

    /**
     * Refreshes all rows first so a row whose flag was just cleared loses its animation, then
     * fetches and plays the clip and maybe shows the first-play toast.
     */
    private void downOrPlayVoice(final String signSoundUrl) {
        getAdapter().notifyDataSetChanged();

        if (StringUtils2.isNotEmpty(signSoundUrl)) {
            downloadVoice(signSoundUrl, playHandler);
        }
        checkShowPlayToast();
    }

    /**
     * 语音播放
     */
    public void playAudio(String url) {
        // Re-enabled before playing because stopPlayAudio disables the player on every stop.
        audioPlayer.setEnabled(true);
        audioPlayer.play(url);
        checkShowPlayToast();
    }

    /**
     * getServiceCheckSign 判断是否通过了语音审核，若审核通过播放该语音
     *
     * @param userid
     */
    private void getServiceCheckSign(String userid) {
        // The result comes back to doAfterAscTask as a RelateSignSoundBean.
        RelateSignSoundAsyncTask asyncTask = new RelateSignSoundAsyncTask(this);
        asyncTask.execute(new String[]{userid});
    }

    //下载语音文件，非网络地址直接通知播放
    public void downloadVoice(String downloadurl, Handler playHandler) {
        // The local save path is the voice directory plus the cache file name derived from the
        // URL.
        String name = MediaManager.getCacheFileName(downloadurl);
        String saveUrl = PathConfig.VOICE_DIR + "/" + name;
        // A URL that does not start with "http" is treated as already local: a MSG_DONE carrying
        // the computed save path is posted at once and nothing is downloaded.
        if (!downloadurl.startsWith("http")) {
            Message message = Message.obtain();
            message.what = DownloadTask.MSG_DONE;
            message.obj = saveUrl;
            playHandler.sendMessage(message);
        } else {
            DownloadTask downloadTask = new DownloadTask(downloadurl, playHandler);
            downloadTask.setUrl(downloadurl);
            downloadTask.setSavePath(saveUrl);
            // playHandler expects MSG_DONE with the save path in obj on success, or MSG_FAILED.
            downloadTask.start();
        }
    }

    //首次播放语音时提示一次
    public boolean checkShowPlayToast() {
        // The flag reads false until the first call, which shows the toast, sets the flag and
        // returns true; every later call returns false.
        if (!SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("FirstPlay")) {
            ToastUtils.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("FirstPlay", true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_signsound:
                IntimacyBean.IntimacyDataBean bean = (IntimacyBean.IntimacyDataBean) v.getTag();

                // Clears the flag on the previously tapped bean so its row stops animating at the
                // next refresh.
                if (currentBean != null && currentBean != bean) {
                    currentBean.setPlaying(false);
                }
                currentBean = bean;
                if (currentBean != null) {
                    // Stopping comes first, so a tap on a clip marked as playing works as a stop:
                    // the flag is cleared and the rows are refreshed instead of playing again.
                    stopPlayAudio();//停止播放音频
                    if (!currentBean.isPlaying()) {
                        playUserVoice(currentBean.getSignsound(), currentBean.getUserid());
                    } else {
                        currentBean.setPlaying(false);
                        getAdapter().notifyDataSetChanged();
                    }
                }
                break;
            case R.id.rel_intimacy:
                // Opened from the ring screen: the tapped user and the activity's ring info and
                // oid are passed to SendRingActivity.
                if (context != null && context instanceof FriendsActivity && ((FriendsActivity) context).getFromPage().equals(MyRingActivity.class.getName())) {
                    if (context != null && MyRingActivity.class.getName().equals(((FriendsActivity) context).getFromPage())) {
                        bean = (IntimacyBean.IntimacyDataBean) v.getTag();
                        Intent intent = new Intent(context, SendRingActivity.class);
                        intent.putExtra("ringBean", ((FriendsActivity) context).getRingInfo());
                        intent.putExtra("oid", ((FriendsActivity) context).getOid());
                        intent.putExtra("username", bean.getNickname());
                        intent.putExtra("userId", bean.getUserid());
                        intent.putExtra("userImage", bean.getAvatar());
                        context.startActivity(intent);
                    }
                } else if (context != null && context instanceof FriendsActivity && "select_user_info".equals(((FriendsActivity) context).getFromPage())) {
                    // Selection mode: fast repeat taps, a null tag and ids that CheckNumberIsMishu
                    // accepts are ignored; otherwise the id and nickname go back with result code
                    // 1001 and the activity closes.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    bean = (IntimacyBean.IntimacyDataBean) v.getTag();
                    if (bean != null && UserConstants.CheckNumberIsMishu(bean.getUserid())) {
                        return;
                    }
                    if (bean == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("userid", bean.getUserid());
                    intent.putExtra("nickname", bean.getNickname());
                    ((FriendsActivity) context).setResult(1001, intent);
                    ((FriendsActivity) context).finish();
                } else {
                    // Default path: opens the user detail page. When the host is
                    // IntimacyListActivity with a pending removal target, that target also
                    // receives the user id and type "1".
                    bean = (IntimacyBean.IntimacyDataBean) v.getTag();
                    Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
                    intent.putExtra("userid", bean.getUserid());
                    intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils2.nullToEmpty(bean.getAvatar()));
                    v.getContext().startActivity(intent);
                    if (context != null && context instanceof IntimacyListActivity) {
                        IntimacyListActivity activity = (IntimacyListActivity) context;
                        IntimacyListActivity.RemovalTarget pendingRemoval = activity.pendingRemoval;
                        if (pendingRemoval != null) {
                            pendingRemoval.setUserId(StringUtils2.nullToEmpty(bean.getUserid()));
                            activity.pendingRemoval.setType("1");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Menu id 1 (remove) is always listed; id 2 (edit remark) is added first, and only when
        // the remark scene "intimacy" is allowed.
        final IntimacyBean.IntimacyDataBean item = (IntimacyBean.IntimacyDataBean) v.getTag();
        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(v.getContext());
        List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        final ListDialogBinder.ListDialogBean bean = new ListDialogBinder.ListDialogBean(1, "把TA移出亲密的人");
        ListDialogBinder.ListDialogBean contact = new ListDialogBinder.ListDialogBean(2, "设置备注名");
        if (CommonUtils.isRemarkSceneAllowed("intimacy")) {
            list.add(contact);
        }
        list.add(bean);
        dialog.setItems(list);
        dialog.setTitle(StringUtils2.nullToEmpty(item.getNickname()));
        dialog.setOnItemClickListener(new OnItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean result) {
                switch (result.getMenuId()) {
                    case 1: {
                        // The request result is handled by doAfterAscTask as an
                        // AddIntimacyBlackBean.
                        new AddIntimacyBlackAsyncTaskNew(IntimacyItemBinder.this).execute(new String[]{StringUtils2.nullToEmpty(item.getUserid())});
                        break;
                    }
                    case 2: {
                        // Without cached user info, a minimal UserInfo is built from the bean's
                        // id, nickname, remark and follow state for the remark editor.
                        UserInfo userInfo = item.getUserInfo();
                        if (userInfo == null) {
                            userInfo = new UserInfo();
                            userInfo.setUserid(item.getUserid());
                            userInfo.setNickname(item.getNickname());
                            userInfo.setRemark(item.getRemark());
                            userInfo.setIsfollowed(item.getIsfollowed());
                        }
                        CommonUtils.startEditRemark(item.getUserid(), v.getContext(), userInfo, "intimacy");
                        break;
                    }
                }
            }
        });
        dialog.show();
        // Returning true consumes the long press, so the row's click handler does not also run.
        return true;
    }


    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the binder. Codes 26 (start) and 25 (stop) come from playerListener and
     * sendStopPlayAudioMessage; MSG_DONE and MSG_FAILED come from downloadVoice.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 开始播放语音
                case 26:
                    if (currentBean != null) {
                        currentBean.setPlaying(true);
                        getAdapter().notifyDataSetChanged();
                    }
                    break;
                // 停止播放语音
                case 25:
                    if (currentBean != null) {
                        currentBean.setPlaying(false);
                        getAdapter().notifyDataSetChanged();
                        // Also disables the player, so the next play must go through playAudio,
                        // which re-enables it.
                        stopPlayAudio();
                    }
                    break;
                case DownloadTask.MSG_DONE:
                    String saveUrl = (String) msg.obj;
                    if (currentBean != null) {
                        // The bean's sign sound is replaced by the local path. Later taps on this
                        // row take the non-http branch of downloadVoice and skip the download.
                        currentBean.setSignsound(saveUrl);
                        if (!TextUtils.isEmpty(saveUrl)) {
                            // Plays the local file, then marks the bean as playing so its row
                            // animates after the refresh.
                            playAudio(saveUrl);
                            currentBean.setPlaying(true);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
                // 语音播放异常
                case DownloadTask.MSG_FAILED:
                    ToastUtils.showToast("网络异常，请检查网络");
                    break;
                default:
                    break;
            }
        }
    };
    AudioPlayer.AudioPlayerListener playerListener = new AudioPlayer.AudioPlayerListener() {
        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent trackEvent, long value, float progress) {
        }

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent trackEvent, int value) {
            // Player event values map to handler codes: -1 and 2 post the stop code, 1 posts the
            // start code, and any other value is ignored. Posting moves the work onto
            // playHandler's thread.
            if (value == -1 || value == 2) {
                sendStopPlayAudioMessage();
            } else if (value == 1) {
                Message msg = new Message();
                msg.what = 26;
                playHandler.sendMessage(msg);
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordEvent recordEvent, long value, float progress) {

        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordEvent recordEvent, boolean success) {

        }
    };

    /**
     * Public, so other code can stop the row animation and the player through the same handler
     * path as a player event.
     */
    public void sendStopPlayAudioMessage() {
        Message msg = new Message();
        msg.what = 25;
        if (null != playHandler) {
            playHandler.sendMessage(msg);
        }
    }

    /**
     * 停止播放语音
     */
    public void stopPlayAudio() {
        audioPlayer.stop();
        audioPlayer.setEnabled(false);
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // On errno 0, removes only the first item whose user id matches the one in the result,
        // with a null id compared as the empty string, then refreshes the list and decrements the
        // title count.
        if (result instanceof AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) {
            AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean resultBean = (AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) result;
            if (result.getErrno() == 0) {
                //删除
                if (CollectionUtils.isNotEmpty(getAdapter().getItems())) {
                    for (int i = 0; i < getAdapter().getItems().size(); i++) {
                        if (getAdapter().getItems().get(i) instanceof IntimacyBean.IntimacyDataBean &&
                                StringUtils2.nullToEmpty(((IntimacyBean.IntimacyDataBean) getAdapter().getItems().get(i)).getUserid()).equals(resultBean.getUserid())) {
                            //更新标题数量
                            getAdapter().getItems().remove(i);
                            getAdapter().notifyDataSetChanged();
                            updateTitleCount();
                            break;
                        }
                    }
                }
            }
        } else if (result instanceof RelateSignSoundBean) {
            RelateSignSoundBean baseBean = (RelateSignSoundBean) result;
            if (baseBean.getErrno() == 0) {
                // Plays the sign sound of the last tapped row, not necessarily that of the user
                // the check was sent for; with me_USER_PLAY_VOICE false it played at the tap.
                if (PreferenceHelper.getInstance().getBoolean("me_USER_PLAY_VOICE", true)) {
                    downOrPlayVoice(currentBean.getSignsound());
                }
            } else {
                // On a check failure, a dialog supplied by the server is shown only if it is
                // present and a context exists.
                if (baseBean.getDialog() != null && context != null) {
                    ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                    buttonDialogHelper.showButton(context, 0, "", baseBean.getDialog());
                }
            }
        }
    }

    /**
     * Lowers the host's total by one and rewrites the title, so a total of 5 becomes 4 and the
     * title ends with "(4)". It does nothing unless the host is IntimacyListActivity and its title
     * view exists.
     */
    private void updateTitleCount() {

        if (context != null && context instanceof IntimacyListActivity) {
            if (((IntimacyListActivity) context).titleText != null) {
                ((IntimacyListActivity) context).totalCount = ((IntimacyListActivity) context).totalCount - 1;
                ((IntimacyListActivity) context).titleText.setText("亲密的人(" + ((IntimacyListActivity) context).totalCount + ")");
            }
        }

    }

}
