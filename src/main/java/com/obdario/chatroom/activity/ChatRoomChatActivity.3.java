package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.data.preference.PreferenceHelper;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.NetworkUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import media.audio.recorder.AudioPlayer;
import java.util.ArrayList;
import java.util.List;

@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity
        implements ChatRoomContract.ChatRoomView,
        View.OnClickListener,
        AbsListView.OnScrollListener,
        ChatEventListener,
        FunctionPanelFragment.FunctionPanelListener,
        BigExpressPopWindow.BigExpressListener,
        ExpressPanelFragment.ExpressPanelListener,
        ChatEventCallback,
        AndroidFragmentApplication.Callbacks,
        KeyboardHeightWatcher.KeyboardHeightListener, AsyncTaskCallback,
        EmojiFragment.EmojiActionListener, EmojiFragment.EmojiPanelListener, EmojiFragment.EmojiSelectListener,
        EmojiFragment.EmojiInputListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftRoomListener {

    private GiftLongPressView giftLongPressView;
    private CircleTextProgressbar circleProgressBar;
    private RelativeLayout longPressTipLayout;
    private long pressStartTime;

    private TextView hintTextView;
    private View contentView;
    private KeyboardHeightWatcher keyboardHeightWatcher;
    private ChatBottomInputView bottomInputView;
    private WaveViewSquare2 waveView;
    private String roomId;
    private String giftTargetId;
    private String giftTargetAvatar;
    private List itemList = new ArrayList<>();
    private int pageSize = 10;
    private int maxCount = 100;
    public boolean isPlayingFlag = false;
    boolean pendingFlag = false;
    private ActionCallback giftEventListener = new ActionCallback() {
        @Override
        public void onEvent(int i, Object obj) {
            Logger.log("ChatRoomChatActivity", "送礼物", "eventModel:" + i);
            if (i == 1008) {
                // Makes sure the view exists before refresh, since giftAnimView may still be null.
                ensureGiftAnimView();
                giftAnimView.refresh();
            } else if (i == 1012) {
                // obj must be a LiveGift for 1012 and a ChatMessage for 1013, or the cast throws.
                LiveGift liveGift = (LiveGift) obj;
                showGiftAnimation(liveGift);
            } else if (i == 1013) {
                ChatMessage message = (ChatMessage) obj;
                appendMessage(message);
            } else if(i == 1015){
                // The fragment is closed before the air drop action runs.
                handleFragmentBack();
                onAirDropClicked();
            }
        }

        @Override
        public void onEventWithExtras(int cookieType, Object action, Object receiver, Object giftId) {
            if (cookieType == 20) {
                // action and receiver must be Strings. They are kept as the target of the next
                // gift.
                giftTargetId = (String) action;
                giftTargetAvatar = (String) receiver;
            } else if (cookieType == 117) {
                Logger.log("ChatRoomChatActivity", "送礼物", "117");
                checkLoginOrDialog();
            } else if (cookieType == 118) {
                // action must be an Integer, or the cast throws. Only 0 is handled; other values
                // do nothing.
                if (((Integer) action).intValue() == 0) {
                    if (giftLongPressView != null) {
                        setBannerAndGiftVisibility(View.GONE);
                    }
                    if (circleProgressBar != null){
                        circleProgressBar.stop();
                    }
                    // Stores false under this key before the tip layout is hidden.
                    PreferenceHelper.getInstance().putBoolean("KEY_LONG_PRESS_TIP_BOOLEAN",false);
                    longPressTipLayout.setVisibility(View.GONE);

                    // The banner's full alpha is restored only while the reply view is hidden.
                    if(replyView.getVisibility() != View.VISIBLE ){
                        setBannerAlpha(1);
                    }
                    // Runs last, after the long-press views are cleared.
                    refreshIfPending();
                }

            }

            else if (cookieType == 119) {
                // Opens the gift shop for the given user
                String toUserId =(action == null)?"":(String)action;
                Intent intent = new Intent(ChatRoomChatActivity.this,
                        GiftShopActivity.class);
                intent.putExtra("userId",toUserId);
                intent.putExtra("index",10);
                startActivity(intent);
                // The fragment is closed only after the shop activity has been started.
                handleFragmentBack();
            }
        }
    };


    private VideoChatGiftAnimView giftAnimView;

    private int lastPosition = -1;

    private AudioPlayer.AudioPlayerListener recordListener = new AudioPlayer.AudioPlayerListener() {
        @Override
        public void RecordEventActivated(AudioPlayer.RecordEvent recordEvent, boolean success) {
            if (success) {
                // pressStartTime holds the last elapsed time from RecordTimerChange, in
                // milliseconds. Only recordings longer than 1000 ms are sent; 1000 ms or less
                // falls through to message 8.
                long time = pressStartTime;
                if (time > 1000) {
                    
                    // Message 12 carries the file path and the duration in milliseconds, in that
                    // order.
                    Object[] objArr = new Object[]{recordEvent.getFilePath(), Long.valueOf(time)};
                    if (voicePlayHandler != null) {
                        voicePlayHandler.sendMessage(voicePlayHandler.obtainMessage(12, objArr));
                        // Reset so the next recording's length starts again from
                        // RecordTimerChange, but only when the handler exists.
                        pressStartTime = 0;
                        voicePlayHandler.sendMessage(voicePlayHandler.obtainMessage(14, "LOADING"));
                    }
                }
                else {
                    // Recording too short
                    Message msg = new Message();
                    msg.what = 8;
                    if (voicePlayHandler != null){
                        voicePlayHandler.sendMessage(msg);
                    }
                }
            } else {
                // A failed recording uses the same message 8 as a short one, but carries a text in
                // obj.
                Message msg = new Message();
                msg.what = 8;
                msg.obj = NetworkUtils.getString(R.string.chating_recording_text2);
                if (voicePlayHandler != null){
                    voicePlayHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordEvent recordEvent, long time, float amplitude) {
            pressStartTime = time;
            // Integer division truncates, for example 2500 ms shows as 2 seconds.
            final long seconds = pressStartTime / 1000;
           
    
            // The view updates are posted to voicePlayHandler rather than done inside the recorder
            // callback.
            voicePlayHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Amplitude is scaled by 1.5 before display, for example 0.4 becomes 0.6.
                    waveView.setAmplitude(amplitude * 1.5f);
                    recordTimeText.setText(formatDuration(seconds));
                }
            });
        }

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent event, int state) {
            // States -1 and 2 share message 25, and arg1 keeps the state so the handler can tell
            // them apart. The return skips the state 1 branch.
            if (state == -1 || state == 2) {
                if (voicePlayHandler != null) {
                    Message msg = voicePlayHandler.obtainMessage();
                    msg.what = 25;
                    msg.arg1 = state;
                    voicePlayHandler.sendMessage(msg);
                }
                return;
            }
            if (state == 1) {
                // In this class, isPlayingFlag is only ever set to true here and is not cleared.
                isPlayingFlag = true;
                if (voicePlayHandler != null) {
                    voicePlayHandler.sendEmptyMessage(26);
                }
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent event, long time, float amplitude) {
        }
    };
    private TextView recordTimeText;
    private ChatReplyView replyView;
    private TextView titleTextView;
    private boolean autoScrollEnabled = true;

    int touchEventCount = 0;

    private FrameLayout airDropFrameLayout;
}
