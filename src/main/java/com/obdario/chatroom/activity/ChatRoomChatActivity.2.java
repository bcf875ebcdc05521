package com.obdario.chatroom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import media.audio.player.AudioPlayer;
import com.obdario.R;
import com.obdario.server.util.ServerConfig;
import com.obdario.event.callback.AsyncTaskCallback;
import com.obdario.event.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.manager.ChatLogReporter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.AudioDownloadTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtils;
import com.obdario.family.activity.FamilyMemberActivity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.room.presenter.ChatRoomPresenter;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.tools.SharePreferenceHelp;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Chat room screen: message list, text/emoji/voice input, @-mention pickers and sequential voice
 * playback. Most listener roles come from the implemented interfaces.
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.KeyboardListener, AsyncTaskCallback, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener, EmojiFragment.OnEmojiPageListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftPanelListener {
    public static final int REQUEST_CODE = 1001;

    private XListView            messageListView;
    private ChatMessageAdapter   chatAdapter;
    private boolean              isFamilyChat;
    private RelativeLayout       rootLayout;
    private int                  selectionStart;
    private int                  pendingCount;
    private TextView             tipTextView;
    public SendBean              sendBean;
    private ImageView            attachmentIcon;
    private LinearLayout         bottomBox;
    private DisplayImageOptions  imageOptions;
    private ShareEntity          shareEntity;
    private View                 overlayView;
    private Button               actionButton2;
    List<String>                 mentionNames;
    private AutoHeightLayout     autoHeightLayout;
    private KeyboardHeightWatcher inputHelper;
    private ChatBottomInputView  bottomInputView;
    private ChatRoomPresenter    chatPresenter;
    private RelativeLayout       bottomLayout2;
    private ImageView            backButton3;
    private TextView             hintView2;
    public EditText              inputEditText;
    private TextView             clearInputView;
    private ChatReplyView        replyView;
    private ImageButton          emojiButton;
    private TextView             titleTextView;
    private MedalAnimEntity      medalAnimEntity;
    private AudioPlayer chatController = new AudioPlayer();
    private long lastClickTime = 0;
    private boolean isPressing = false;
    public ChatRoomMemberCache memberCache = new ChatRoomMemberCache();
    private LinkedHashMap<String, String> keyValueMap = new LinkedHashMap<>();
    public int maxInputLength = 80;
    public int giftAnimDuration = 400;
    private int lastKeyCode = -1;
    private int pageSize = 10;
    private boolean autoScrollEnabled2 = true;
    private boolean autoScrollEnabled = true;

    SimpleTextWatcher inputTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The watcher stays attached here, so setText re-enters afterTextChanged with the
            // replaced text. The cursor is then put at the end.
            if (EmojiManager.getInstance().containsEmoji(s.toString())) {
                String newText = EmojiManager.getInstance().replaceEmoji(s.toString());
                inputEditText.setText(newText);
                inputEditText.setSelection(newText.length());
            } else {
                AppUtils.applyEmojiToText(inputEditText, getResources().getDimension(R.dimen.emoji_size_edittext));

                AppLogs.print("keyCode==" + s.toString()+"=="+"keyCode=="+lastKeyCode);

                // Opens a member picker only when '@' was just typed as the last character.
                // Deleting back to an '@' (last key DEL) does not reopen it. Every picker uses
                // request code 4.
                if (!TextUtils.isEmpty(s.toString()) && '@' == s.toString().charAt(s.length() - 1) && lastKeyCode != KeyEvent.KEYCODE_DEL) {
                    if (memberCache != null && memberCache.memberGroups != null && sendBean != null && sendBean.init != null && !StringUtils2.isBlank(sendBean.init.room_id)) {
                        // roomType 1 picks from room users by room id. roomType 0 picks family
                        // members, taken from sendBean in a family chat, otherwise from the
                        // current user's family only if it has both an id and a role. roomType 2
                        // uses FamilyMemberActivity with memberType 2.
                        if (ChatLogReporter.roomType == 1) {
                            Intent intent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                            intent.putExtra("sendBean", sendBean);
                            intent.putExtra("ROOM_ID", sendBean.init.room_id);
                            intent.putExtra("indexFrom", 1);
                            startActivityForResult(intent, 4);
                        } else if (ChatLogReporter.roomType == 0) {
                            if (isFamilyChat) {
                                Intent intent = new Intent(ChatRoomChatActivity.this, MemberUserListActivity.class);
                                intent.putExtra("familyId", sendBean.init.familyid);
                                intent.putExtra("role", sendBean.init.role);
                                intent.putExtra("KEY_INDEXFROM", 1);
                                startActivityForResult(intent, 4);
                            } else if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getRole())) {
                                Intent intent = new Intent(ChatRoomChatActivity.this, MemberUserListActivity.class);
                                intent.putExtra("familyId", ApplicationBase.getUserInfo().getFamily().getId());
                                intent.putExtra("role", ApplicationBase.getUserInfo().getFamily().getRole());
                                intent.putExtra("KEY_INDEXFROM", 1);
                                startActivityForResult(intent, 4);
                            }
                        } else if (ChatLogReporter.roomType == 2 && sendBean != null && sendBean.init != null) {
                            Intent intent = new Intent(ChatRoomChatActivity.this, FamilyMemberActivity.class);
                            intent.putExtra("familyId", sendBean.init.familyid);
                            intent.putExtra("role", sendBean.init.role);
                            intent.putExtra("KEY_INDEXFROM", 1);
                            intent.putExtra("memberType", 2);
                            startActivityForResult(intent, 4);
                        }
                    }
                } else {
                    // Detach this watcher while the text is rewritten below, so setText and
                    // s.delete do not re-enter afterTextChanged. It is reattached after every
                    // branch.
                    inputEditText.removeTextChangedListener(this);
                    boolean isEmpty = s.length() == 0;
                    boolean isBlank = false;
                    if (isEmpty) {
                        isBlank = true;
                    } else {
                        isBlank = StringUtil.isEmpty(s.toString().trim());
                    }
                    // The clear button shows only when the text has a non-whitespace character.
                    clearInputView.setVisibility(isBlank ? View.GONE : View.VISIBLE);
                    int textLength = s.length();
                    if (shareEntity != null) {
                        selectionStart = inputEditText.getSelectionStart();
                        if (mentionNames != null && mentionNames.size() > 0) {
                            // The text is trimmed before being set back, so leading and trailing
                            // spaces are dropped. The cursor is restored only if it still fits the
                            // shorter text.
                            String inputString = inputEditText.getText().toString().trim();
                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(inputString);
                            for (int i = 0; i < mentionNames.size(); i++) {
                                String nickName = mentionNames.get(i);
                                if (inputString.contains(nickName)) {
                                    // indexOf highlights only the first occurrence of each mention
                                    // name.
                                    stringBuilder.setSpan(new BlueLinkSpan(), inputString.indexOf(nickName)
                                            , inputString.indexOf(nickName) + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                }
                            }
                            inputEditText.setText(stringBuilder);
                            if (selectionStart <= inputString.length()) {
                                inputEditText.setSelection(selectionStart);
                            }
                        }
                        //限制
                    } else if (ChatLogReporter.inputLimitEnabled) {
                        //记录当前光标位置
                        selectionStart = inputEditText.getSelectionStart();
                        pendingCount = inputEditText.getSelectionEnd();
                        // A cursor at 0 is skipped so that selectionStart - 1 is never negative on
                        // the first delete.
                        if (!TextUtils.isEmpty(inputEditText.getText()) && selectionStart != 0 && pendingCount != 0) {
                            String temp2 = inputEditText.getText().toString().trim();
                            try {
                                // Removes the character before the cursor, plus any selected range
                                // on the first pass, until the counted length fits. Any exception
                                // from delete ends the trimming quietly.
                                while (countDisplayLength(s.toString()) > maxInputLength) {
                                    s.delete(selectionStart - 1, pendingCount); // 删除多余输入的字（不会显示出来）
                                    selectionStart--;
                                    pendingCount--;
                                    // With maxInputLength 80 the toast reports 40 characters.
                                    ToastUtils.show("最多只能输入" + maxInputLength / 2 + "个字");
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Rewrites the field only if trimming removed something, to keep the
                        // cursor where the user typed.
                        if (textLength != s.length()) {
                            inputEditText.setText(s);
                            inputEditText.setSelection(selectionStart);
                        }
                    } else {
                        //记录当前光标位置
                        selectionStart = inputEditText.getSelectionStart();
                        pendingCount = inputEditText.getSelectionEnd();
                        if (!TextUtils.isEmpty(inputEditText.getText()) && selectionStart != 0 && pendingCount != 0) {
                            try {
                                // Without the input limit the cap is giftAnimDuration (400 by
                                // default), and nothing is shown to the user.
                                while (countDisplayLength(s.toString()) > giftAnimDuration) {
                                    s.delete(selectionStart - 1, pendingCount); // 删除多余输入的字（不会显示出来）
                                    selectionStart--;
                                    pendingCount--;
                                }
                            } catch (Exception e) {
                            }
                        }
                        if (textLength != s.length()) {
                            inputEditText.setText(s);
                            inputEditText.setSelection(selectionStart);
                        }
                    }
                    inputEditText.addTextChangedListener(this);
                    // The presenter is told about input only while the reply view is hidden.
                    if (replyView.getVisibility() != View.VISIBLE) {
                        chatPresenter.onInputChanged(s.toString());
                    }
                }
            }
        }
    };
    private Handler handler = new Handler();
    private int lastApplyCount = -1;

    /**
     * Colours mention text. Clicking it does nothing.
     */
    private class BlueLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }
    }

    public boolean isPlayingFlag = false;

    private @SuppressLint("HandlerLeak")
    Handler voicePlayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj is expected as Object[]{String, Long}. It is handled only while
                // autoScrollEnabled is true.
                case 12:
                    if (msg.obj != null) {
                        Object[] objArray = (Object[]) msg.obj;
                        if (autoScrollEnabled) {
                            sendSystemNotice(objArray[0].toString(), ((Long)objArray[1]).longValue());
                            hideRecyclerView();
                        }
                    }
                    break;
                // 当前语音播放结束，继续处理后面的语音
                case 25:
                    isPlayingFlag = false;
                    // -1 means nothing is playing. The size check guards against the list having
                    // shrunk since playback started.
                    if (chatAdapter.playingPosition == -1) {
                        return;
                    }
                    if (chatAdapter.getMessages().size() <= chatAdapter.playingPosition) {
                        return;
                    }
                    ChatMessage cm = (ChatMessage) chatAdapter.getMessages().get(chatAdapter.playingPosition);
                    if (cm != null) {
                        cm.setPlayFlag(false);
                    }
                    int i = chatAdapter.playingPosition;
                    // Cleared before refreshing so the finished row redraws as idle.
                    chatAdapter.playingPosition = -1;
                    if (chatAdapter != null)
                        refreshMessageList();
                    for (int position = i + 1; position < chatAdapter.getMessages().size(); position++) {
                        final ChatMessage cm1 = (ChatMessage) chatAdapter.getMessages().get(position);
                        //从上至下找到处于未播放状态的语音并播放
                        if (cm1 != null && cm1.getState() == 4 && cm1.getCommType() == 2) {
                            downloadVoice(position, cm1);
                            break;
                            //以播放后面的音频
                        } else if (cm1 != null && cm1.getState() == 5 && cm1.getCommType() == 2 && !(chatAdapter.footerView == null)
                                && cm.getCreateTime() / (1000 * 60 * 60 * 24) == cm1.getCreateTime() / (1000 * 60 * 60 * 24)) {
                            final int position1 = position;
                            // The 450 ms delay separates the next clip from the refresh above.
                            messageListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    messageListener.playVoice(cm1, position1, chatAdapter);
                                }
                            }, 450);
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Marks the row as playing and stores state 11 both in memory and in the DAO before the
        // download starts. On success the state becomes 5, the local path is stored and the
        // message plays. On failure the state becomes 6 in memory only.
        private void downloadVoice(final int position, final ChatMessage cm) {
            if (cm == null) {
                return;
            }
            if (chatAdapter != null) {
                chatAdapter.playingPosition = position;
            }
            isPlayingFlag = true;
            final String voiceUrl = ServerConfig.parseBody(cm.getBody());
            cm.setState(11);
            ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateState(cm.getMsgID(), 11);

            AudioDownloadTask audioDownloadTask = new AudioDownloadTask(voiceUrl, new DownloadCallback() {
                @Override
                public void onSuccess(String result) {
                    if (chatAdapter != null) {
                        chatAdapter.playingPosition = -1;
                    }
                    isPlayingFlag = false;
                    if (cm != null) {
                        cm.setState(5);
                        cm.setLocalFileName(result);
                    }
                    if (chatAdapter != null)
                        refreshMessageList();
                    if (messageListener != null) {
                        messageListener.playVoice(cm, position, chatAdapter);
                    }
                }

                @Override
                public void onProgress(int percent) {

                }

                @Override
                public void onFailed(int type) {
                    if (chatAdapter != null) {
                        chatAdapter.playingPosition = -1;
                    }
                    isPlayingFlag = false;
                    if (cm != null) {
                        cm.setState(6);
                    }
                    if (chatAdapter != null)
                        refreshMessageList();
                }
            }, true);
            // The file is saved as <audioDir>/<msgID>.amr, so each message maps to one local file.
            audioDownloadTask.setLocalPath(PathConfig.audioDir + "/" + cm.getMsgID() + ".amr");
            audioDownloadTask.start();
            if (chatAdapter != null)
                refreshMessageList();
        }
    };

    private View.OnTouchListener speakTouchListener = new View.OnTouchListener() {

        private long lastDownTime = 0;

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any playing voice is stopped visually before recording can start.
                    clearPlayFlag();
                    // Consumes the touch without recording when the feature flag is on.
                    if (CommonUtils.isFeatureOn()) {
                        return true;
                    }
                    // RECORD_AUDIO is a runtime permission from API 23, so on older versions it is
                    // not checked. If missing, the user is routed to the permission screen and the
                    // touch is consumed.
                    if (Build.VERSION.SDK_INT > 22 && !PermissionUtils.hasPermission(ChatRoomChatActivity.this, "android.permission.RECORD_AUDIO")) {
                        ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO").navigation();
                        return true;
                    }
                    //防暴力点击
                    overlayView.setVisibility(View.INVISIBLE);
                    bottomInputView.setInterceptClick(true);
                    refreshIfNeeded();
                    titleTextView.clearAnimation();
                    titleTextView.setVisibility(View.GONE);
                    // lastClickTime is reset only on UP/CANCEL. A second DOWN within 100 ms
                    // without an UP in between is rejected.
                    if (lastClickTime == 0) {
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        if (System.currentTimeMillis() - lastClickTime < 100) {
                            return false;
                        }
                    }
                    if (v.getId() == R.id.tv_speak) {
                        int[] location = new int[2];
                        emojiButton.getLocationInWindow(location);
                        // Places the press indicator up and left of the emoji button. For example,
                        // with the button at (600, 1800) and size 80×80, it lands at (550, 1720).
                        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, location[0] - emojiButton.getWidth() / 2 - 10, location[1] - emojiButton.getHeight() / 2 - 40);
                        actionButton2.setLayoutParams(params);
                        bottomBox.setVisibility(View.GONE);
                        actionButton2.setVisibility(View.VISIBLE);
                        lastDownTime = System.currentTimeMillis();
                        startPressAnimation();
                        isPressing = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Returning false on MOVE leaves the move to other handlers.
                    if (v.getId() == R.id.tv_speak) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (v.getId() == R.id.tv_speak) {
                        lastClickTime = 0;
                        isPressing = false;
                        // A press shorter than 700 ms only shows the "hold to record" hint, and
                        // playback is stopped.
                        if (System.currentTimeMillis() - lastDownTime < 700) {
                            Toast.makeText(ChatRoomChatActivity.this, "长按录制语音", Toast.LENGTH_SHORT).show();
                        }
                        chatController.stop();
                        actionButton2.setVisibility(View.GONE);
                        bottomLayout2.clearAnimation();
                        bottomLayout2.setVisibility(View.GONE);
                        overlayView.setVisibility(View.VISIBLE);
                        bottomInputView.setInterceptClick(false);
                        lastDownTime = 0;
                    }
                // UP/CANCEL fall through here with no effect. Every handled event returns true.
                default:
                    break;
            }
            return true;
        }
    };

    boolean isLoading = false;
    @SuppressLint("HandlerLeak")
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 2:
                    break;
                // Only 3 acts (hides the title). 1 and 2 are accepted and ignored.
                case 3:
                    titleTextView.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private Animation slideAnimation = null;

}
