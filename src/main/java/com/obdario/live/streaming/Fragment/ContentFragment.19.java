package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.drop.adapter.AirDropAdapter;
import com.obdario.drop.adapter.AirDropHelper;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.view.LivePkAnimationView;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.streaming.view.recorder.AudioEncodeConfig;
import com.obdario.live.streaming.view.recorder.ScreenRecorder;
import com.obdario.live.streaming.view.recorder.StreamView;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.liveroom.contract.AdLiveListener;
import com.obdario.liveroom.manager.ActivityResolver;
import com.obdario.liveroom.manager.LivePkManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback,
        CallbackCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener,
        AdLiveListener.Callback {
    public static int overlayCount = 0;
    private ZanView zanView;
    private RelativeLayout rootLayout;
    private EditText inputEdit;
    private ImageView actionImageView;
    private FrameLayout giftContainer;
    private CastleGiftFrameLayout castleGiftLayout;
    private FrameLayout bottomFrame2;
    private ImageView cameraIcon;
    public RecordView recordView;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions giftOptions = null;
    private DisplayImageOptions roomOptions = null;
    private int unreadCount = 0;
    private AdLiveListener.Presenter liveActionHelper;

    private ListView chatListView;
    private ImageView bannerImage;
    private ImageView giftImageView;
    private View rootView = null;

    private FragmentManager fragmentManager;

    List<LiveGift> giftQueue = new ArrayList<>();
    private int pendingIndex;

    /**
     * Gift animations form a chain: each play method ends by hiding the gift layout and calling
     * processGiftQueue for the next queued gift.
     */
    private void playCastleGift(CastleGiftFrameLayout giftLayout, LiveGift liveGift) {
        giftLayout.setModel(liveGift);
        AnimatorSet animatorSet = giftLayout.buildAnimator();
        // When no animator is built, nothing is played and no end listener is attached, so this
        // method itself does not advance the queue.
        if (animatorSet != null) {
            playNextGift(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Waits 500 ms after the animation ends before hiding the layout and moving
                    // on.
                    giftLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideGiftLayout();
                            processGiftQueue();
                        }
                    }, 500);
                }
            });
        }
    }

    private void playShipGift(ShipGiftFrameLayout giftLayout, LiveGift liveGift) {
        giftLayout.setModel(liveGift);
        AnimatorSet animatorSet = giftLayout.buildAnimator();
        playNextGift(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();
            }
        });
    }

    private void playBikeGift(BikeGiftFrameLayout giftLayout, LiveGift liveGift) {
        giftLayout.setModel(liveGift);
        AnimatorSet animatorSet = giftLayout.buildAnimator();
        playNextGift(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();
            }
        });
    }

    private void playEnterAnim(View view, final ChatRoomMember chatMessage) {
        // Nobility level 3 and above expects the view to be an EnterFrameLayout3; any other view
        // here makes the cast fail.
        if (StringUtils2.toInt(chatMessage.getNobility_level()) >= 3) {
            final EnterFrameLayout3 enterFrameLayout3 = (EnterFrameLayout3) view;
            enterFrameLayout3.setModel(chatMessage);
            AnimatorSet animatorSet = enterFrameLayout3.buildAnimator();
            // Both entry branches call showNobilityEnter when their animation ends.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNobilityEnter();
                }
            });
        } else {
            final EnterFrameLayout enterFrameLayout = (EnterFrameLayout) view;
            enterFrameLayout.setModel(chatMessage);
            AnimatorSet animatorSet = enterFrameLayout.buildAnimator();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNobilityEnter();
                }
            });
        }
    }

    private void playDanmaku(DanmakuFrameLayout danmakuView, ChatMessage chatMessage) {
        danmakuView.setmRecordView(recordView);
        danmakuView.setModel(chatMessage);
        AnimatorSet animatorSet = danmakuView.buildAnimator();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each finished danmaku removes the oldest child of bottomFrame2; the count check
                // keeps an empty frame from throwing.
                if (bottomFrame2.getChildCount() > 0) {
                    bottomFrame2.removeViewAt(0);
                }
            }
        });
    }

    private LivePkAnimationView pkAnimView;

    public LivePkView pkView;
    private View bottomSpaceView;
    private View dividerView;

    @Override
    public void setPresenter(AdLiveListener.Presenter presenter) {
        this.liveActionHelper = presenter;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void onScreenRecordResult(int resultCode, Intent data) {
        // A null projection means screen capture was not granted, so recording never starts.
        MediaProjection projection = recordView.projectionManager.getMediaProjection(resultCode, data);
        if (projection == null) {
            return;
        }

        StreamView v = recordView.getStreamView();
        AudioEncodeConfig audioConfig = null;
        // Audio is captured only when audio permission is already held; otherwise the recorder
        // gets a null audio config.
        if (ActivityResolver.getInstance().hasAudioPermission(getActivity())) {
            audioConfig = recordView.getAudioConfig();
        }
        // The projection is stopped so it is not left running when there is no stream view to
        // record.
        if (v == null) {
            projection.stop();
            return;
        }
        // An empty recordPath becomes an empty file name rather than a null path.
        final File file = new File(StringUtils2.isEmpty(recordView.recordPath)?"":recordView.recordPath);

        recordView.recorder = createScreenRecorder(projection, v, audioConfig, file);
        recordView.onRecordStarted();
        // Marks the host activity as recording; onStop clears the same flag.
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).recording = true;
        }
        if (getActivity() instanceof LivePlayActivity) {
            ((LivePlayActivity) getActivity()).recording = true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ScreenRecorder createScreenRecorder(
            MediaProjection projection,
            StreamView v,
            AudioEncodeConfig audioConfig,
            File file) {
        ScreenRecorder recorder = new ScreenRecorder(
                v,
                audioConfig,
                1,
                projection,
                file.getAbsolutePath());
        recorder.setCallback(new ScreenRecorder.Callback() {
            long startTime = 0;

            // With no attached activity nothing runs here: no UI reset, no file cleanup and no
            // media scan.
            @Override
            public void onStop(Throwable e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordView.onRecordStopped();

                            if (StringUtils2.isNotEmpty(recordView.recordPath)) {
                                // Recordings shorter than 2000 ms are not sent; the user gets a
                                // "too short" toast instead.
                                if(recordView.recordDuration >= 2 * 1000){
                                    AppLogs.log("Alden","onStop");
                                    sendRecordIfExists();
                                }else{
                                    ToastUtil.showShort("录屏时间过短");
                                }

                            }

                            // Clears the host activity's recording flag, matching where
                            // onScreenRecordResult set it.
                            if (getActivity() instanceof PlaybackActivity) {
                                ((PlaybackActivity) getActivity()).recording = false;
                            }
                            if (getActivity() instanceof LivePlayActivity) {
                                ((LivePlayActivity) getActivity()).recording = false;
                            }
                            // Shows the like animation again after onStart hid it for the length
                            // of the recording.
                            zanView.setVisibility(View.VISIBLE);
                        }
                    });
                    // A failed recording deletes its file; a finished one is broadcast to the
                    // media scanner so it becomes visible in media listings.
                    if (e != null) {
                        e.printStackTrace();
                        file.delete();
                    } else {
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).addCategory(Intent.CATEGORY_DEFAULT).setData(Uri.fromFile(file));
                        getActivity().sendBroadcast(intent);
                    }

                }
            }

            @Override
            public void onStart() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zanView.setVisibility(View.GONE);
                    }
                });

            }

            // presentationTimeUs is in microseconds; the first frame sets the baseline, so a frame
            // 5,000,000 µs after it shows as 5000 ms.
            @Override
            public void onRecording(long presentationTimeUs) {

                if (startTime <= 0) {
                    startTime = presentationTimeUs;
                }
                // Divided by 1000 to turn microseconds into the milliseconds passed to setSelect.
                final long timeLong = (presentationTimeUs - startTime) / 1000;
                if (getActivity() != null) {
                    // The record view is only updated on the UI thread, and nothing is posted once
                    // the fragment is detached.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordView.setSelect(timeLong);

                        }
                    });
                }
            }
        });
        return recorder;
    }

    private ImageView pkIcon;

    /**
     * Input filter that caps the chat text by weighted length rather than by character count.
     */
    class TextLimitWatcher implements TextWatcher {
        private int selStart;

        private int selEnd;
        /**
         * Weighted limit: one ASCII character weighs 1, every other character weighs 2, so an
         * emoji made of a surrogate pair weighs 4.
         */
        public int limitCount = 100;//字数限制，1汉字等于2个英文字符，1emoji等于4个英文字符
        public int maxWeight = limitCount;

        public TextLimitWatcher() {
            // The configured live word limit is in whole characters, so it is doubled into weight
            // units; for example a limit of "30" gives 60, and the toast below reports 60 / 2 = 30
            // characters.
            if (null != ApplicationBase.getConfig().getWord_limit()) {
                limitCount = StringUtils2.toInt(ApplicationBase.getConfig().getWord_limit().getLive()) * 2;
            }
            // A missing, unparsable or non-positive setting falls back to a weight of 100.
            limitCount = limitCount > 0 ? limitCount : 100;
            maxWeight = limitCount;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int editStart = s.length();
            selStart = inputEdit.getSelectionStart();
            selEnd = inputEdit.getSelectionEnd();
            // The listener is detached while the text is edited here, so the delete and setText
            // calls below do not call back into this method; it is attached again at the end.
            inputEdit.removeTextChangedListener(textLimitWatcher);
            if (!TextUtils.isEmpty(inputEdit.getText())) {
                String str = inputEdit.getText().toString().trim();
                // Deletes one character before the cursor on each pass until the text fits, so the
                // most recent input is removed first.
                while (weightedLength(s.toString()) > maxWeight) {//当输入字符个数超过限制的大小时，进行截断操作
                    s.delete(selStart - 1, selEnd);
                    selStart--;
                    selEnd--;
                    ToastUtil.showShort("最多只能输入" + (maxWeight / 2) + "个字");
                }
            }
            // setText and cursor restore happen only when characters were actually removed.
            if (editStart != s.length()) {
                inputEdit.setText(s);
                inputEdit.setSelection(selStart);//光标回归为编辑前的位置
            }
            inputEdit.addTextChangedListener(textLimitWatcher);
        }

        // 返回字符串的加权长度
        private int weightedLength(String value) {
            char[] chars = value.toCharArray();
            int len = 0;
            for (int i = 0; i < chars.length; i++) {
                if ((chars[i] >= 0x2e80 && chars[i] <= 0xfe4f) // 中文字符
                        || (chars[i] >= 0xa13f && chars[i] <= 0xaa40)
                        || chars[i] >= 0x80) {
                    len = len + 2;
                } else {
                    len = len + 1;
                }
            }
            return len;
        }
    }

    public boolean isLiveOpen = true;

    private TextLimitWatcher textLimitWatcher = new TextLimitWatcher();
    private boolean inPkMode;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private AirDropAdapter airDropAdapter;
    private LiveMenuFragment liveMenuFragment;
    private RxPermissions rxPermissions;

    @Override
    public void onTick2(long millisUntilFinished) {

    }

    @Override
    public void dobeforeAscTask() {

    }

    private void onStatusChanged(int status, String content) {
    }

    @Override
    public void onExtraReceived(int status, Map<String, Object> extras) {
    }

    @Override
    public void onCommandReceived(int status, Map<String, Object> extras) {
    }

    @Override
    public void onMessageReceived(int status, Map<String, Object> extras) {
    }

    public LiveRoomInfo roomInfo;
    private ImageView closeIcon;

    private String controlCommand;
    private ImageView connectIconView;

    private void clearPending() {

    }

    private boolean canShowGift() {
        return false;
    }

    /**
     * mode identifies the air drop entry to remove once its request finishes.
     */
    @Override
    public void onBeanResult(String mode, BaseBean baseBean) {
        removeAirDrop(mode);
        AirDropHelper.refresh();
    }

    /**
     * On failure the server message s1 is shown and the entry keyed by s is removed.
     */
    @Override
    public void onRequestError(String s, String s1, int i) {
        ToastUtil.showShort(s1);
        removeAirDrop(s);
    }

    /**
     * The menu fragment is created on first use and then reused.
     */
    public void updateLiveMenus(ArrayList<LiveMenu> list) {
        if (liveMenuFragment == null) {
            liveMenuFragment = new LiveMenuFragment();
        }
        liveMenuFragment.setMenuList(list);
        if (CollectionUtils.isNotEmpty(list)) {
            for (LiveMenu item : list) {
                // Only the first "createpk" entry is used; inPkMode and the connect icon are left
                // unchanged while the PK status is "1".
                if ("createpk".equals(item.getKey())) {
                    if (!"1".equals(LivePkManager.getInstance().getPkStatus())) {
                        inPkMode = LivePkManager.getInstance().isPkOpen();
                        if (connectIconView != null) {
                            connectIconView.setVisibility(inPkMode ? View.VISIBLE : View.GONE);
                        }
                    }
                    break;
                }
            }
        }
    }

    private void playFireBalloonGift(FireBalloonSvgaGiftFrameLayout giftLayout,
            LiveGift liveGift) {
        giftLayout.setModel(liveGift);
        playNextGift(giftLayout);
        // SVGA gifts report start and end through AnimationCallback instead of an AnimatorSet; old
        // child views are cleared when playback starts.
        giftLayout.setAnimationListener(new AnimationFrameLayout.AnimationCallback() {
            @Override
            public void onAnimationStart() {
                giftLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {

                giftLayout.setVisibility(View.GONE);
                hideGiftLayout();
                processGiftQueue();
            }
        });
        giftLayout.play(liveGift.getId(), liveGift.getGiftReceiver(),liveGift.getGiftReceiverAvatar());
    }

    private void playAirDropGift(AirDropGiftFrameLayout giftLayout, LiveGift liveGift) {
        playNextGift(giftLayout);
        giftLayout.prepare();
        giftLayout.setAnimationListener(new AnimationFrameLayout.AnimationCallback() {
            @Override
            public void onAnimationStart() {

                giftLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {

                giftLayout.setVisibility(View.GONE);
                hideGiftLayout();
                processGiftQueue();
            }
        });
        giftLayout.play(liveGift.getGiftSenderAvatar(), liveGift.getName(), liveGift.getId());
    }

    @Override
    public void onAirDropCalled(CallAirDropBean data) {
        if (airDropDialog != null) {
            airDropDialog.dismiss();
        }
        if (data == null) {
            return;
        }
        AirDropEntity airDropEntity = new AirDropEntity();
        airDropEntity.setAirdrop_id(data.getAirdrop_id());
        airDropEntity.setAirship_slogan(data.getAirship_slogan());
        airDropEntity.setDelay_time(data.getDelay_time());
        airDropEntity.setExpire_time(data.getExpire_time());
        airDropEntity.setOpen_time(data.getOpen_time());
        airDropEntity.setLevel(data.getLevel());
        airDropEntity.setName(data.getName());
        airDropEntity.setGender_limit(data.getGender_limit());
        airDropEntity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
        airDropEntity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());
        //根据time_set确定空投报状态
        if ("0".equals(data.getTime_set())) {
            airDropEntity.setStatus("2");
        } else {
            airDropEntity.setStatus("1");
        }

        prepareAirDropEntity(airDropEntity);
        // Status "2" entries are marked played and clickable and their gift animation is queued at
        // once; all entries are added to the floating list.
        if ("2".equals(airDropEntity.getStatus())) {
            airDropEntity.setPlayed(true);
            airDropEntity.setClickable(true);
            queueAirDropGift(airDropEntity, false, false);
        }
        // 展示空投报状态悬浮框
        addAirDropEntity(airDropEntity);
    }

    @Override
    public void onPkInitiated(PkInitiateResult result) {
        if (result == null || result.getData() == null) {
            return;
        }

        // Nothing is shown once the context is destroyed.
        if (AppUtils.isContextDestroyed(getContext())) {
            return;
        }
        if (null != result.getData().getPk_time()) {
            LivePkManager.getInstance().setPkTime(result.getData().getPk_time().getValue(), result.getData().getPk_time().getValue_list());
        }
        FragmentUtils.showPkFragment(this.fragmentManager, this, roomInfo, result, messageListener);
        // overlayCount is static, so every instance of this fragment shares the same count.
        overlayCount += 1;
    }

    @Override
    public void onAudioPkResult(AudioMenuPkResult result) {
        if (result != null) {
            ToastUtil.showLong(result.getContent());
        }
        // isLiveOpen flips only when the anchor activity accepts the change; in other activities
        // it stays as it is, and pkView is still set to the current value.
        if (getActivity() instanceof LiveAnchorActivity) {
            if (((LiveAnchorActivity) getActivity()).setPkStreamEnabled(isLiveOpen)) {
                isLiveOpen = !isLiveOpen;
            }
        }
        pkView.setStreamEnabled(isLiveOpen);
    }

    private void addAirDropEntity(AirDropEntity airDropEntity) {
        // Adds nothing unless the activity is alive and the list and adapter exist.
        if (getActivity() != null && airDropList != null && airDropAdapter != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            airDropList.add(airDropEntity);
            // The list is sorted by AirDropEntity's own ordering; the floating view's state
            // changes only when the new entry ends up at the head of the list.
            Collections.sort(airDropList);
            airDropAdapter.setData(airDropList);
            airDropSuspendView.setCount(airDropList.size());
            if (airDropEntity == airDropList.get(0)) {
                if ("1".equals(airDropEntity.getStatus())) {
                    airDropSuspendView.setState(1);
                } else if ("2".equals(airDropEntity.getStatus())) {
                    airDropSuspendView.setState(3);
                }
            }
        }
    }

    private void queueAirDropGift(AirDropEntity airDropEntity, boolean needGift, boolean taskResult) {
        // Builds the air drop gift (anim_type "17") only when taskResult is false; needGift on its
        // own only changes the floating view's state.
        if (!taskResult) {
            LiveGift liveGift = new LiveGift();
            liveGift.setId(airDropEntity.getAirdrop_id());
            liveGift.setPrice("");
            liveGift.setImage(airDropEntity.getAirship_slogan());
            liveGift.setName(airDropEntity.getLevel());
            liveGift.setGiftSenderAvatar(airDropEntity.getCall_avatar());
            liveGift.setMulti("0");
            liveGift.setAnim_type("17");
            liveGift.setGiftNum("");
            if (!StringUtils2.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                this.giftQueue.add(liveGift);
                processGiftQueue();
            }
        }
        if (needGift) {
            airDropSuspendView.setState(3);
        }
    }

    private void queueAirDropCmd(AirDropCmdData airDropCmdData) {
        LiveGift liveGift = new LiveGift();
        liveGift.setPrice(airDropCmdData.getGift_price());
        liveGift.setId(airDropCmdData.getGift_id());
        liveGift.setGiftSenderAvatar(airDropCmdData.getSender_avatar());
        liveGift.setImage(airDropCmdData.getGift_image());
        liveGift.setGiftSender(StringUtil.emptyIfNull(airDropCmdData.getSender_name()));
        liveGift.setGiftCount(airDropCmdData.getGift_num());
        liveGift.setGiftSenderId(airDropCmdData.getSender_userid());
        liveGift.setName(airDropCmdData.getGift_name());

        liveGift.setMulti("0");
        liveGift.setAnim_type(airDropCmdData.getAnim_type());
        liveGift.setGiftReceiverId(airDropCmdData.getReceive_userid());
        liveGift.setGiftReceiverAvatar(airDropCmdData.getReceive_avatar());
        liveGift.setGiftReceiver(airDropCmdData.getReceive_name());
        liveGift.setGiftNum(airDropCmdData.getGift_num());
        // Command-driven air drop gifts are flagged mustPlay, and only a non-empty anim_type other
        // than "0" is queued.
        liveGift.setMustPlay(true);
        prepareLiveGift(liveGift);
        if (!StringUtils2.isEmpty(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
            this.giftQueue.add(liveGift);
            processGiftQueue();
        }
    }

    /**
     * A null list keeps the current entries; an empty list clears them and sets the count to 0.
     * airDropAdapter and airDropSuspendView must already be set.
     */
    public void setAirDropList(List<ServerAirDropListBean> airDropList) {
        if (airDropList == null) {
            return;
        }

        this.airDropList.clear();
        for (ServerAirDropListBean e : airDropList) {
            AirDropEntity airDropEntity = new AirDropEntity();
            airDropEntity.setStatus(e.getStatus());
            airDropEntity.setName(e.getName());
            airDropEntity.setLevel(e.getLevel());
            airDropEntity.setOpen_time(e.getOpen_time());
            airDropEntity.setExpire_time(e.getExpire_time());
            airDropEntity.setDelay_time(e.getDelay_time());
            airDropEntity.setAirship_slogan(e.getAirship_slogan());
            airDropEntity.setCall_avatar(e.getCall_avatar());
            airDropEntity.setCall_nickname(e.getCall_nickname());
            airDropEntity.setGender_limit(e.getGender_limit());
            airDropEntity.setAirdrop_id(e.getAirdrop_id());
            // Status "2" entries arrive already played and clickable, matching onAirDropCalled.
            if ("2".equals(airDropEntity.getStatus())) {
                airDropEntity.setPlayed(true);
                airDropEntity.setClickable(true);
            }
            this.airDropList.add(airDropEntity);
        }

        Collections.sort(this.airDropList);
        airDropAdapter.setData(this.airDropList);
        // When a whole list is loaded, a status "1" head sets state 2, whereas a single added
        // entry uses state 1 in addAirDropEntity.
        if (this.airDropList.size() > 0) {
            AirDropEntity airDropEntity = this.airDropList.get(0);
            if ("1".equals(airDropEntity.getStatus())) {
                airDropSuspendView.setState(2);
            } else if ("2".equals(airDropEntity.getStatus())) {
                airDropSuspendView.setState(3);
            }
        }

        airDropSuspendView.setCount(this.airDropList.size());
    }

    public void showPkPush(PkPushBean fields) {
        // A null push leaves the PK animation view unchanged.
        if (fields != null) {
            pkAnimView.setVisibility(View.VISIBLE);
            pkAnimView.setUserHeader(ApplicationBase.getUserInfo().getAvatar());
            pkAnimView.setUserName(ApplicationBase.getUserInfo().getNickname());
            pkAnimView.setOtherHeader(fields.getAvatar());
            pkAnimView.setOtherName(fields.getNickname());
        }
    }

    private AirDropListDialog airDropDialog;
    private AirDropSuspendView airDropSuspendView;

    private Timer countdownTimer;
}
